package net.ixnerex.tldbuilder.beans;

/**
 * TldBuilder and Builder_1_2 both refuse to write a taglib whose isValid() returns false.
 */
public interface BeanValidator {

	/**
	 * Implement this method in your subclasses. It
	 * should return true if all the fields that needs
	 * to be set actually was set.
	 * 
	 * @return true if bean is valid.
	 */
	public boolean isValid();
}
