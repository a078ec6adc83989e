package net.ixnerex.tldbuilder.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.ixnerex.tldbuilder.enumerations.VariableScope;

/**
 * Describes a tag variable; each one is turned
 * into a Variable object.
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.ANNOTATION_TYPE)
public @interface TaglibVariable {
	/**
	 * Gives name of the current variable 
	 */
	String name();
	
	/**
	 * Will name of the current variable be extracted from
	 * an attribute?
	 */
	boolean nameFromAttribute() default false;
	
	/**
	 * Gives the Class of the current variable
	 */
	String variableClass() default "";
	
	/**
	 * Tells if the current variable should be declared 
	 * (TEI-style)
	 */
	boolean declare() default true;
	
	/**
	 * Is this a NESTED or AT_BEGIN or AT_END variable?
	 */
	VariableScope scope() default VariableScope.NESTED;
	
	/**
	 * Description of the variable
	 */
	String description() default "";
}
