/*
 * Renders a Taglib bean as a JSP 1.2 tag library descriptor. build checks its inputs and creates a
 * fresh DOM Document in the document field. It appends elements in the order the 1.2 DTD expects:
 * the library header, the optional validator and listener, then one tag element per Tag with its
 * variables and attributes. It then serializes the tree through a Transformer to the caller's
 * Writer, with indentation, UTF-8 and the 1.2 DOCTYPE. createTextElement and createCDATAElement
 * build nodes on that shared document, so they work only after build has set it.
 */
package net.ixnerex.tldbuilder.builder;

import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.ixnerex.tldbuilder.TldBuilderException;
import net.ixnerex.tldbuilder.Util;
import net.ixnerex.tldbuilder.beans.Attribute;
import net.ixnerex.tldbuilder.beans.InitParam;
import net.ixnerex.tldbuilder.beans.Tag;
import net.ixnerex.tldbuilder.beans.Taglib;
import net.ixnerex.tldbuilder.beans.Validator;
import net.ixnerex.tldbuilder.beans.Variable;
import net.ixnerex.tldbuilder.enumerations.BodyContent;
import net.ixnerex.tldbuilder.enumerations.VariableScope;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the TLD XML file. The Document is first built of Elements using
 * createElement and friends, then it is written using a provided Writer.
 * 
 */
public class Builder_1_2 implements Builder {
	private static final String SCHEMA_NS = "http://www.w3.org/2001/XMLSchema";
	private final Log log = LogFactory.getLog(getClass());
	/**
	 * Holds the DOM of the descriptor being built. It is replaced at the start of every build call
	 * and read by both element helpers.
	 */
	private Document document;

	/**
	 * Accepts a valid Taglib object and creates a TLD document out of that
	 * object.
	 * 
	 * @throws TldBuilderException
	 *             if input is incorrect or if we could not write the doc
	 *             (TransformException)
	 */
	public void build(Taglib taglib, Writer writer) throws TldBuilderException {
		// Unlike TldBuilder, which reports bad arguments with IllegalArgumentException, this
		// method reports null or invalid input as TldBuilderException, and it checks taglib before
		// writer.
		if (taglib == null) {
			throw new TldBuilderException(
					"Can't create tld file out of nothing!. Input taglib is null!");
		}
		if (!taglib.isValid()) {
			log.error("build(): Given taglib object is not valid!");
			throw new TldBuilderException(
					"The taglib object given is not valid!");
		}
		if (writer == null) {
			throw new TldBuilderException(
					"build(): We need a Writer to do the job");
		}

		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			// A new document per call means a reused builder never carries elements over from a
			// previous build.
			document = builder.newDocument();
			document.setXmlVersion("1.0");
		} catch (ParserConfigurationException e) {
			throw new TldBuilderException("Parser configuration error", e);
		}

		if (document == null) {
			throw new TldBuilderException("Could not create Document");
		}

		Node tlib = document.createElement("taglib");

		// The four header elements are always written, and Util.notNull turns a missing value into
		// an empty element rather than dropping it.
		tlib.appendChild(createTextElement("tlib-version", Util
				.notNull(taglib.getTLibVersion())));
		tlib.appendChild(createTextElement("jsp-version", Util.notNull(taglib
				.getJspVersion().toString())));
		tlib.appendChild(createTextElement("short-name", Util.notNull(taglib
				.getShortName())));
		tlib
				.appendChild(createTextElement("uri", Util.notNull(taglib
						.getUri())));

		if (!Util.isEmpty(taglib.getDisplayName())) {
			tlib.appendChild(createTextElement("display-name", taglib
					.getDisplayName()));
		}
		if (!Util.isEmpty(taglib.getSmallIcon())) {
			tlib.appendChild(createTextElement("small-icon", taglib
					.getSmallIcon()));
		}
		if (!Util.isEmpty(taglib.getLargeIcon())) {
			tlib.appendChild(createTextElement("large-icon", taglib
					.getLargeIcon()));
		}
		// Always written, like the header fields, but after the display name and icons as the
		// 1.2 DTD orders them.
		tlib.appendChild(createCDATAElement("description", Util.notNull(taglib
				.getDescription())));

		// The validator element appears only when a Validator is set and has a class name. Inside
		// it, each init-param always gets a name and a value, and the descriptions come after the
		// params.
		if (taglib.getValidator() != null
				&& taglib.getValidator().getValidatorClass() != null) {
			Validator v = taglib.getValidator();
			Element validator = document.createElement("validator");
			validator.appendChild(createTextElement("validator-class", v
					.getValidatorClass()));
			
			if (v.getInitParams() != null && v.getInitParams().size() > 0) {
				for (InitParam ip : v.getInitParams()) {
					Element initParam = document.createElement("init-param");
					
					initParam.appendChild(createTextElement("param-name", ip.getName()));
					initParam.appendChild(createTextElement("param-value", ip.getValue()));
					
					if (!Util.isEmpty(ip.getDescription())) {
						initParam.appendChild(createCDATAElement("description",	ip.getDescription()));
					}
					
					validator.appendChild(initParam);
				}
			}
			
			if (!Util.isEmpty(v.getDescription())) {
				validator.appendChild(createCDATAElement("description", v.getDescription()));
			}

			tlib.appendChild(validator);
		}

		if (!Util.isEmpty(taglib.getListener())) {
			Element listener = document.createElement("listener");
			listener.appendChild(createTextElement("listener-class", taglib
					.getListener()));
			tlib.appendChild(listener);
		}

		// Children of each tag are appended in DTD order: name, tag-class, tei-class,
		// body-content, display-name, icons, description, variables, attributes, example.
		for (Tag tagBean : taglib.getTags()) {
			Element tag = document.createElement("tag");
			tag.appendChild(createTextElement("name", Util.notNull(tagBean.getName())));
			tag.appendChild(createTextElement("tag-class", Util.notNull(tagBean.getTagClass())));
			
			if (!Util.isEmpty(tagBean.getTeiClass())) {
				tag.appendChild(createTextElement("tei-class", tagBean.getTeiClass()));
			}

			// body-content is left out for the default (JSP), which an omitted element means, and
			// written as the enum's toString() for every other value.
			if (tagBean.getBodyContent() != BodyContent.getDefault()) {
				tag.appendChild(createTextElement("body-content", tagBean
						.getBodyContent().toString()));
			}

			// display-name is always written for a tag, empty when unset, unlike the library-level
			// one, which is omitted when empty.
			tag.appendChild(createTextElement("display-name",
					Util.notNull(tagBean.getDisplayName())));

			if (!Util.isEmpty(tagBean.getSmallIcon())) {
				tag.appendChild(createTextElement("small-icon", tagBean
						.getSmallIcon()));
			}
			if (!Util.isEmpty(tagBean.getLargeIcon())) {
				tag.appendChild(createTextElement("large-icon", tagBean
						.getLargeIcon()));
			}

			if (!Util.isEmpty(tagBean.getDescription())) {
				tag.appendChild(createCDATAElement("description", tagBean
						.getDescription()));
			}

			// The variable elements follow the iteration order of getVariables().values().
			for (Variable variableBean : tagBean.getVariables().values()) {
				Element variable = document.createElement("variable");
				
				// The name flag picks the element: with nameFromAttribute true the name is written
				// as name-from-attribute, otherwise as name-given. A null name writes neither.
				if (variableBean.getName() != null) {
					if (variableBean.getNameFromAttribute()) {
						variable.appendChild(createTextElement("name-from-attribute", variableBean.getName()));
					} else {
						variable.appendChild(createTextElement("name-given", variableBean.getName()));
					}
				}
				
				if (!Util.isEmpty(variableBean.getVariableClass())) {
					variable.appendChild(createTextElement("variable-class", variableBean.getVariableClass()));
				}
				
				// declare is written only when false, since TaglibVariable defaults it to true.
				if (!variableBean.isDeclare()) {
					variable.appendChild(createTextElement("declare", "false"));
				}
				
				// scope is omitted when null or equal to VariableScope.getDefault(), and otherwise
				// written as the enum's toString().
				if (variableBean.getScope() != null && variableBean.getScope() != VariableScope.getDefault()) {
					variable.appendChild(createTextElement("scope", variableBean.getScope().toString()));
				}
				
				if (!Util.isEmpty(variableBean.getDescription())) {
					variable.appendChild(createCDATAElement("description", variableBean.getDescription()));
				}
				
				tag.appendChild(variable);
			}

			for (Attribute attributeBean : tagBean.getAttributes().values()) {
				Element attribute = document.createElement("attribute");
				
				attribute.appendChild(createTextElement("name", Util
						.notNull(attributeBean.getName())));
				
				// required and rtexprvalue appear only when true, so a false flag simply omits the
				// element.
				if (attributeBean.isRequired()) {
					attribute.appendChild(createTextElement("required",
							"true"));
				}
				if (attributeBean.isRtexprvalue()) {
					attribute.appendChild(createTextElement("rtexprvalue",
							"true"));
				}
				if (!Util.isEmpty(attributeBean.getType())) {
					attribute.appendChild(createTextElement("type",
							attributeBean.getType()));
				}
				if (!Util.isEmpty(attributeBean.getDescription())) {
					attribute.appendChild(createCDATAElement("description",
							attributeBean.getDescription()));
				}
				
				tag.appendChild(attribute);
			}

			if (!Util.isEmpty(tagBean.getExample())) {
				tag.appendChild(createCDATAElement("example", tagBean
						.getExample()));
			}
			
			tlib.appendChild(tag);
		}

		document.appendChild(tlib);

		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			// Together with INDENT set to yes below, this makes nested elements step in four
			// spaces per level.
			tf.setAttribute("indent-number", new Integer(4));

			Transformer transformer = tf.newTransformer();

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The public and system identifiers become the DOCTYPE declaration at the top of the
			// output, naming the JSP 1.2 taglib DTD.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,
					"-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN");
			transformer
					.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
							"http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd");

			Source source = new DOMSource(document);

			// The result wraps the caller's Writer, and nothing here closes it, which is left to
			// the caller.
			Result result = new StreamResult(writer);

			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			throw new TldBuilderException("Transformer configuration error", e);
		} catch (TransformerException e) {
			e.printStackTrace();
			throw new TldBuilderException("Transformer error", e);
		}

	}

	/**
	 * Null content becomes an empty element. The text is stored as a text node, so characters such
	 * as < and & are escaped when serialized.
	 */
	private Element createTextElement(String name, String content) {
		if (content == null) {
			content = "";
		}
		Element e = document.createElement(name);
		e.setTextContent(content);
		return e;
	}

	/**
	 * Create an element and put the content inside it as a CDATA section
	 * 
	 * @param name Name of the tag you want to create
	 * @param content Content you want inside the tag
	 * @return the created element
	 */
	private Element createCDATAElement(String name, String content) {
		// CDATA keeps descriptions and examples verbatim, so markup in them is written unescaped.
		Element e = document.createElement(name);
		e.appendChild(document.createCDATASection(content));
		return e;
	}
}
