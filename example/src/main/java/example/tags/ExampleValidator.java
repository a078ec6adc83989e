package example.tags;

import javax.servlet.jsp.tagext.TagLibraryValidator;

/**
 * The validator the example's TLD names; it keeps TagLibraryValidator's validate(), which accepts
 * every page.
 */
public class ExampleValidator extends TagLibraryValidator {
}
