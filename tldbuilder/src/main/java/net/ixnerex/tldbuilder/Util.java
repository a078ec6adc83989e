package net.ixnerex.tldbuilder;

import java.util.ArrayList;
import java.util.Collection;

public class Util {
	private Util() {}
	
	/**
	 * True only for null and ""; a whitespace-only string counts as not empty.
	 */
	public static boolean isEmpty(String val) {
		if(val == null || "".equals(val)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Lets the builder always emit an element, as an empty one when the value is null.
	 */
	public static String notNull(String val) {
		if(val == null) {
			return "";
		} else {
			return val;
		}
	}
	
	/**
	 * Convert a collection to another collection of a different type.
	 * 
	 * Example use:
	 * Collection<String> sourceColl = new ArrayList<String>();
	 * Collection<StringBuffer> bufferlist = copyTypesafe(sourceColl, StringBuffer.class);
	 * 
	 * @param sourceCollection
	 *            the source collection containing elements to be converted
	 * @param targetClass
	 *            the target class as a Class
	 * @return a new collection of objects of the target collection type
	 */
	public static <T> Collection<T> copyTypesafe(
			final Collection<?> sourceCollection, final Class<T> targetClass) {
		// Elements are cast, not converted: the first one not of targetClass throws
		// ClassCastException, and null elements are copied as null.
		final Collection<T> target = new ArrayList<T>(sourceCollection.size());
		for (final Object obj : sourceCollection) {
			target.add(targetClass.cast(obj));
		}
		return target;
	}
}
