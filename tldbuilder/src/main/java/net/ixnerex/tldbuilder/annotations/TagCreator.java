/*
 * Turns one annotated class into a Tag bean by reflection. create first asks createTag for the
 * tag, taken from the TaglibTag annotation on a public constructor, and returns null if no
 * constructor carries it. Only then does it scan the class's declared methods, and createAttribute
 * turns each one marked with TaglibAttribute into an Attribute. Methods without the annotation are
 * skipped. An annotated method whose name cannot yield an attribute name aborts the whole class
 * with a TldBuilderException.
 */
package net.ixnerex.tldbuilder.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.ixnerex.tldbuilder.TldBuilderException;
import net.ixnerex.tldbuilder.beans.Attribute;
import net.ixnerex.tldbuilder.beans.Tag;
import net.ixnerex.tldbuilder.beans.Variable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TagCreator {
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Create a Tag out of a class using the annotations
	 * 
	 * @param c class to build Tag from.
	 * @return Tag object
	 * @throws IllegalArgumentException If the class given is null
	 * @throws TldBuilderException throws TldBuilderException if we run into trouble
	 */
	public Tag create(Class<?> c) throws IllegalArgumentException,
			TldBuilderException {
		if (c == null) {
			throw new IllegalArgumentException("Class given is null!");
		}

		// A null here means no public constructor is annotated, so the class is not a tag and its
		// methods are never inspected.
		Tag tag = createTag(c);
		if (tag == null) {
			log
					.debug("create(): Could not create tag from class! Returning null.");
			return null;
		}

		// getDeclaredMethods includes private methods but not inherited ones, so only setters
		// declared in this class itself can become attributes.
		Method[] methods = c.getDeclaredMethods();
		for (Method method : methods) {
			Attribute attribute = createAttribute(method);

			if (attribute != null) {
				log.debug("create(): Adding attribute : "
						+ attribute.toString());
				tag.addAttribute(attribute);
			}
		}

		return tag;
	}

	private Tag createTag(Class<?> c) throws TldBuilderException {
		Tag tag = new Tag();
		// Only public constructors are searched. The first one found with TaglibTag supplies every
		// tag property, and the loop returns at that point.
		Constructor<?>[] constructors = c.getConstructors();

		for (Constructor<?> constructor : constructors) {
			Annotation[] annotations = constructor.getAnnotations();
			for (Annotation annotation : annotations) {
				if (annotation.annotationType() == TaglibTag.class) {
					TaglibTag taglibTag = (TaglibTag) annotation;

					tag.setBodyContent(taglibTag.bodyContent());
					tag.setDescription(taglibTag.description());
					tag.setDisplayName(taglibTag.displayName());
					tag.setExample(taglibTag.example());
					tag.setLargeIcon(taglibTag.largeIcon());
					tag.setSmallIcon(taglibTag.smallIcon());
					tag.setName(taglibTag.shortName());
					// The tag-class is the annotated class's canonical name, not a value taken
					// from the annotation.
					tag.setTagClass(c.getCanonicalName());
					tag.setTeiClass(taglibTag.teiClass());

					if (taglibTag.variables().length > 0) {
						for (TaglibVariable tv : taglibTag.variables()) {
							// Each TaglibVariable in the annotation's array becomes its own
							// Variable bean, copied field by field.
							Variable variable = new Variable();

							variable.setName(tv.name());
							variable.setNameFromAttribute(tv
									.nameFromAttribute());
							variable.setScope(tv.scope());
							variable.setVariableClass(tv.variableClass());
							variable.setDeclare(tv.declare());
							variable.setDescription(tv.description());

							tag.addVariable(variable);
						}
					}

					return tag;
				}
			}
		}

		log
				.debug("createTag(): "
						+ c.getCanonicalName()
						+ " has not a TaglibTag annotation on "
						+ "java.lang.annotation.ElementType.TYPE level. This is required. Returning null.");
		return null;
	}

	private Attribute createAttribute(Method method)
			throws TldBuilderException {
		TaglibAttribute ta = method.getAnnotation(TaglibAttribute.class);
		if (ta == null) {
			log.debug("createAttribute(): The " + method.getName()
					+ " method has not TaglibAttribute annotation set.");
			return null;
		}

		Attribute attribute = new Attribute();

		attribute.setDescription(ta.description());

		// An empty name, the annotation's default, means the name is derived from the setter:
		// setMaxRows gives MaxRows after stripping, then maxRows after lowering the first letter.
		// A method named just set, or any name not starting with set, throws.
		if ("".equals(ta.name())) {
			String an = method.getName();

			// got a "set" prefixed method?
			if (!an.startsWith("set") || an.length() <= 3) {
				throw new TldBuilderException(
						"Could not get attribute name from method. The method name should start with 'set', or you should set the name manually!");
			}

			// strip away "set"
			an = an.substring(3);

			// make first letter lower case
			an = an.substring(0, 1).toLowerCase() + an.substring(1);

			attribute.setName(an);
		} else {
			attribute.setName(ta.name());
		}

		attribute.setRequired(ta.required());
		attribute.setRtexprvalue(ta.rtexprvalue());

		return attribute;
	}
}
