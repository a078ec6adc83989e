/*
 * A JSP tag handler that prints a greeting for its name attribute and then stores that name as a
 * page attribute under the same name as the scripting variable its annotation declares.
 */
package example.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.ixnerex.tldbuilder.annotations.TaglibAttribute;
import net.ixnerex.tldbuilder.annotations.TaglibTag;
import net.ixnerex.tldbuilder.annotations.TaglibVariable;
import net.ixnerex.tldbuilder.enumerations.BodyContent;

/**
 * Writes a greeting and puts the greeted name in the page as "greeted".
 */
public class HelloTag extends TagSupport {
	/**
	 * The tag prints this value only when setName is never called.
	 */
	private String name = "world";

	@TaglibTag(shortName = "hello", bodyContent = BodyContent.EMPTY, description = "Says hello",
			variables = @TaglibVariable(name = "greeted", variableClass = "java.lang.String"))
	public HelloTag() {
	}

	@TaglibAttribute(required = true, rtexprvalue = true, description = "Who to greet")
	public void setName(String name) {
		this.name = name;
	}

	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().print("Hello, " + name);
		} catch (IOException e) {
			throw new JspException(e);
		}
		// The attribute is set after the greeting is written, so a failed write leaves it unset.
		// The key matches the variable named in the constructor's annotation.
		pageContext.setAttribute("greeted", name);
		// The tag declares an empty body, so none is evaluated.
		return SKIP_BODY;
	}
}
