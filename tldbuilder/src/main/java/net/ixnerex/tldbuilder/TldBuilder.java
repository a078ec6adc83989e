package net.ixnerex.tldbuilder;

import java.io.Writer;
import java.util.List;

import net.ixnerex.tldbuilder.annotations.TagCreator;
import net.ixnerex.tldbuilder.beans.Tag;
import net.ixnerex.tldbuilder.beans.Taglib;
import net.ixnerex.tldbuilder.builder.Builder;
import net.ixnerex.tldbuilder.builder.Builder_1_2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entry point: turns annotated tag classes into Tag beans, adds them to the given Taglib and
 * writes the result as a JSP 1.2 TLD through Builder_1_2.
 */
public class TldBuilder {
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Using the TldBuilder class the JSP-tag library descriptor file is
	 * created from simple tag methods. This method will look for the TaglibTag
	 * annotation in tag constructors and the TaglibAttribute annotation in
	 * methods that will be used as Attributes. Check the other classes in this
	 * package for more details.
	 * 
	 * @param writer The stream destination to where the tld file will be written.
	 * 		  The writer will NOT be closed, so that's up to you.
	 * @param taglib The Taglib object you want to create a taglib from
	 * @param classes A List of classes that contain the TaglibTag annotation.
	 * @throws IllegalArgumentException If the input parameters is null or the Taglib isn't valid.
	 * @throws TldBuilderException if something else goes wrong.
	 */
	public void buildTld(Writer writer, Taglib taglib, List<Class<?>> classes)
			throws IllegalArgumentException, TldBuilderException {
		if (writer == null) {
			throw new IllegalArgumentException(
					"buildTld(): Writer given as argument is null.");
		}
		if (taglib == null) {
			throw new IllegalArgumentException(
					"buildTld(): Taglib given as argument is null.");
		}
		// This checks the taglib as passed in, before any tag from classes has been added to it.
		if (!taglib.isValid()) {
			throw new IllegalArgumentException(
					"buildTld(): Taglib object given as argument is invalid. You should validate it by running the isValid() method before trying to build it.");
		}
		if (classes == null) {
			throw new IllegalArgumentException(
					"buildTld(): List of classes given as argument is null");
		}

		// Integrate classes into Taglib !
		TagCreator tagCreator = new TagCreator();

		// An empty list is allowed. Tags are added to the caller's Taglib object itself, not to a
		// copy.
		for(Class<?> tagClass : classes) {
			Tag tag = tagCreator.create(tagClass);
			// A class with no TaglibTag constructor, or whose tag fails isValid(), is only logged
			// and skipped. A TldBuilderException from create() still aborts the whole build.
			if(tag != null && tag.isValid()) {
				log.debug("buildTld(): Adding tag found in "+tagClass.getCanonicalName()+":");
				log.debug(tag.toString());
				taglib.addTag(tag);
			} else {
				log.debug("buildTld(): Could not create a tag from the "+tagClass.toString()+" class. Skipping tag!");
			}
		}

		Builder builder = new Builder_1_2();

		try {
			builder.build(taglib, writer);
		} catch (TldBuilderException e) {
			throw new TldBuilderException("Got error from builder", e);
		}
	}
}
