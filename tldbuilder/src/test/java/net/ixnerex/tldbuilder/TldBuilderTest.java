/*
 * Tests TldBuilder and the beans. Small annotated classes go through buildTld into a StringWriter,
 * whitespace between elements is stripped, and the XML text is checked with substring matches and
 * counts. One build is also parsed with a validating parser against the 1.2 DTD, loaded from the
 * classpath. Other tests cover the argument checks, the classes that yield no tag, and the isValid
 * rules of the beans.
 */
package net.ixnerex.tldbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.ixnerex.tldbuilder.annotations.TagCreator;
import net.ixnerex.tldbuilder.annotations.TaglibAttribute;
import net.ixnerex.tldbuilder.annotations.TaglibTag;
import net.ixnerex.tldbuilder.annotations.TaglibVariable;
import net.ixnerex.tldbuilder.beans.Attribute;
import net.ixnerex.tldbuilder.beans.InitParam;
import net.ixnerex.tldbuilder.beans.Tag;
import net.ixnerex.tldbuilder.beans.Taglib;
import net.ixnerex.tldbuilder.beans.Validator;
import net.ixnerex.tldbuilder.beans.Variable;
import net.ixnerex.tldbuilder.builder.Builder_1_2;
import net.ixnerex.tldbuilder.enumerations.BodyContent;
import net.ixnerex.tldbuilder.enumerations.VariableScope;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class TldBuilderTest {

	/**
	 * Covers a tag with a variable, an attribute named after its setter, an attribute with an
	 * explicit name, and an unannotated setter that must not become an attribute.
	 */
	public static class LoopTag {
		@TaglibTag(shortName = "loop", bodyContent = BodyContent.EMPTY, description = "Loops", example = "<t:loop/>",
				variables = @TaglibVariable(name = "index", variableClass = "java.lang.Integer",
						declare = false, scope = VariableScope.AT_END))
		public LoopTag() {
		}

		/**
		 * No name is given, so the expected attribute name maxRows comes from the setter name
		 * setMaxRows.
		 */
		@TaglibAttribute(required = true, rtexprvalue = true)
		public void setMaxRows(int maxRows) {
		}

		/**
		 * The explicit name step is used instead of the setter name.
		 */
		@TaglibAttribute(name = "step", description = "Step size")
		public void setIncrement(int increment) {
		}

		public void setIgnored(String ignored) {
		}
	}

	public static class PlainTag {
		@TaglibTag(shortName = "plain")
		public PlainTag() {
		}
	}

	/**
	 * Its annotated method is not named like a setter, and building with this class must throw
	 * TldBuilderException.
	 */
	public static class UnnamedAttributeTag {
		@TaglibTag(shortName = "unnamed")
		public UnnamedAttributeTag() {
		}

		@TaglibAttribute
		public void maxRows(int maxRows) {
		}
	}

	/**
	 * Sets the three fields Taglib.isValid requires, so each test starts from a valid library.
	 */
	private static Taglib taglib() {
		Taglib taglib = new Taglib();
		taglib.setTLibVersion("1.0");
		taglib.setShortName("t");
		taglib.setUri("http://example.org/t");
		return taglib;
	}

	private static String build(Taglib taglib, Class<?>... classes) throws TldBuilderException {
		StringWriter writer = new StringWriter();
		new TldBuilder().buildTld(writer, taglib, Arrays.<Class<?>>asList(classes));
		// Whitespace between tags is removed so the expected strings can be written on one line.
		return writer.toString().replaceAll(">\\s+<", "><");
	}

	private static int count(String text, String part) {
		// Counts non-overlapping literal occurrences. Pattern.quote keeps markup from being read
		// as regex, and limit -1 keeps trailing empty pieces. For example, "<a><a>" split on "<a>"
		// gives 3 pieces, so the count is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void buildsTldFromAnnotatedClasses() throws Exception {
		Taglib taglib = taglib();
		Validator validator = new Validator();
		validator.setValidatorClass("x.Check");
		InitParam param = new InitParam();
		param.setName("depth");
		param.setValue("3");
		validator.addInitParam(param);
		taglib.setValidator(validator);

		String xml = build(taglib, LoopTag.class, PlainTag.class);

		assertTrue(xml, xml.contains("<taglib><tlib-version>1.0</tlib-version><jsp-version>1.2</jsp-version>"
				+ "<short-name>t</short-name><uri>http://example.org/t</uri>"));
		assertTrue(xml, xml.contains("<validator><validator-class>x.Check</validator-class><init-param>"
				+ "<param-name>depth</param-name><param-value>3</param-value></init-param></validator>"));
		assertTrue(xml, xml.contains("<tag><name>loop</name><tag-class>" + LoopTag.class.getCanonicalName()
				+ "</tag-class><body-content>empty</body-content>"));
		assertTrue(xml, xml.contains("<attribute><name>maxRows</name><required>true</required>"
				+ "<rtexprvalue>true</rtexprvalue></attribute>"));
		assertTrue(xml, xml.contains("<attribute><name>step</name><description><![CDATA[Step size]]></description></attribute>"));
		// There are exactly two attributes because setIgnored has no annotation.
		assertEquals(2, count(xml, "<attribute>"));
		assertTrue(xml, xml.contains("<variable><name-given>index</name-given><variable-class>java.lang.Integer"
				+ "</variable-class><declare>false</declare><scope>AT_END</scope></variable>"));
		// The default body content is the one left out.
		assertTrue(xml, xml.contains("<tag><name>plain</name><tag-class>" + PlainTag.class.getCanonicalName()
				+ "</tag-class><display-name/></tag>"));

		// With every optional element set, the TLD must be valid against the 1.2 DTD it declares.
		taglib = taglib();
		taglib.setDisplayName("T");
		taglib.setSmallIcon("t.gif");
		taglib.setListener("x.Listener");
		validator.setDescription("Checks");
		taglib.setValidator(validator);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		DocumentBuilder parser = factory.newDocumentBuilder();
		// Every public or system id resolves to the DTD on the classpath, so validation needs no
		// network.
		parser.setEntityResolver((publicId, systemId) -> new InputSource(
				TldBuilderTest.class.getResourceAsStream("/javax/servlet/jsp/resources/web-jsptaglibrary_1_2.dtd")));
		// DefaultHandler ignores validity errors, so rethrowing them makes any DTD violation fail
		// the test.
		parser.setErrorHandler(new DefaultHandler() {
			@Override
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		parser.parse(new InputSource(new StringReader(build(taglib, LoopTag.class))));
	}

	@Test
	public void skipsClassesThatGiveNoValidTag() throws Exception {
		// A local annotated class. Together with Object, which has no annotation, it must give no
		// tag.
		class LocalTag {
			@TaglibTag(shortName = "local")
			public LocalTag() {
			}
		}
		Taglib taglib = taglib();
		String xml = build(taglib, Object.class, LocalTag.class);
		assertEquals(0, count(xml, "<tag>"));
		// The skipped classes leave the passed taglib's tag list empty as well as the output.
		assertTrue(taglib.getTags().isEmpty());
	}

	@Test
	public void refusesBadInput() throws Exception {
		final TldBuilder tldBuilder = new TldBuilder();
		final StringWriter writer = new StringWriter();
		final List<Class<?>> none = Collections.emptyList();
		final Taglib noUri = taglib();
		noUri.setUri(null);

		assertThrows(IllegalArgumentException.class, () -> tldBuilder.buildTld(null, taglib(), none));
		assertThrows(IllegalArgumentException.class, () -> tldBuilder.buildTld(writer, null, none));
		// A taglib missing its uri is refused by buildTld as a bad argument, but by Builder_1_2 as
		// a TldBuilderException.
		assertThrows(IllegalArgumentException.class, () -> tldBuilder.buildTld(writer, noUri, none));
		assertThrows(IllegalArgumentException.class, () -> tldBuilder.buildTld(writer, taglib(), null));
		assertThrows(IllegalArgumentException.class, () -> new TagCreator().create(null));
		// One bad class fails the whole build, even though PlainTag alone would succeed.
		assertThrows(TldBuilderException.class, () -> build(taglib(), PlainTag.class, UnnamedAttributeTag.class));
		assertThrows(TldBuilderException.class, () -> new Builder_1_2().build(noUri, writer));
		assertThrows(TldBuilderException.class, () -> new Builder_1_2().build(null, writer));
		// None of the failed calls wrote anything to the shared writer.
		assertEquals("", writer.toString());
	}

	@Test
	public void beanValidityRules() {
		Taglib taglib = taglib();
		assertTrue(taglib.isValid());
		taglib.setShortName("");
		assertFalse(taglib.isValid());

		Validator validator = new Validator();
		// A Validator without a validator class is invalid.
		assertFalse(validator.isValid());
		validator.setValidatorClass("x.Check");
		InitParam param = new InitParam();
		param.setName("depth");
		validator.addInitParam(param);
		taglib = taglib();
		taglib.setValidator(validator);
		// depth has no value yet, so the param and therefore the taglib are invalid until the
		// value 3 is set.
		assertFalse(param.isValid());
		assertFalse(taglib.isValid());
		param.setValue("3");
		assertTrue(taglib.isValid());

		Tag tag = new Tag();
		tag.setName("loop");
		taglib.addTag(tag);
		// A tag with only a name is invalid because it lacks its tag class.
		assertFalse(tag.isValid());
		assertFalse(taglib.isValid());
		tag.setTagClass("x.LoopTag");
		assertTrue(taglib.isValid());
		// An Attribute with no name is stored under the null key and makes the tag invalid.
		tag.addAttribute(new Attribute());
		assertFalse(tag.isValid());

		tag = new Tag();
		tag.setName("loop");
		tag.setTagClass("x.LoopTag");
		// A Variable with no name makes the tag invalid in the same way.
		tag.addVariable(new Variable());
		assertFalse(tag.isValid());
	}
}
