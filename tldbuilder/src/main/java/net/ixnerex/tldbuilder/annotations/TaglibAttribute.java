package net.ixnerex.tldbuilder.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method carrying this annotation is 
 * used as a tag attribute.
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.METHOD)
public @interface TaglibAttribute {
	/**
	 * Name of the attribute
	 */
	String name() default "";
	
	/**
	 * Description of the attribute
	 */
	String description() default "";
	
	/**
	 * Is this attribute a rtexpr attribute?
	 */
	boolean rtexprvalue() default false;
	
	/**
	 * Is this attribute a required attribute?
	 */
	boolean required() default false;
}
