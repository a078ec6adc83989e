package net.ixnerex.tldbuilder.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.ixnerex.tldbuilder.enumerations.BodyContent;

/**
 * Annotation to set up the tag properties in 
 * the tag object. This annotation applies to an constructor!
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.CONSTRUCTOR)
public @interface TaglibTag {
	/**
	 * Get function to extract name for Tag object
	 */
	String shortName();
	
	/**
	 * Get function to extract display name for Tag object
	 */
	String displayName() default "";
	
	/**
	 * Get function to extract example of the tag 
	 */
	String example() default "";
	
	/**
	 * Get function to extract largeIcon for Tag object
	 */
	String largeIcon() default "";
	
	/**
	 * Get function to extract smallIcon for Tag object
	 */
	String smallIcon() default "";
	
	/**
	 * Get function to extract bodyContent for Tag object
	 */
	BodyContent bodyContent() default BodyContent.JSP;
	
	/**
	 * Get function to extract description for Tag object
	 */
	String description() default "";
	
	/**
	 * Get function to extract teiClass for Tag object
	 */
	String teiClass() default "";
	
	/**
	 * Sub annotation for variables
	 */
	TaglibVariable[] variables() default {};
}
