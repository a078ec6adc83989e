package net.ixnerex.tldbuilder.builder;

import java.io.Writer;

import net.ixnerex.tldbuilder.TldBuilderException;
import net.ixnerex.tldbuilder.beans.Taglib;

/**
 * Writes a Taglib as a TLD document. The writer is left open, so the caller flushes and closes it.
 */
public interface Builder {

	/**
	 * Given a Taglib bean object and a Writer object this
	 * method will create the XML contained in the Taglib bean object.
	 * 
	 * @param taglib Taglib object which the TLD file will be created on
	 * the bases of
	 * @param writer Writer object that the XML document will be written to
	 * (the writer is not closed).
	 */
	public void build(Taglib taglib, Writer writer) throws TldBuilderException;
}
