/*
 * A bean for one scripting variable a tag exposes. It is valid once it has a non-empty name,
 * whatever its other fields hold.
 */
package net.ixnerex.tldbuilder.beans;

import net.ixnerex.tldbuilder.Util;
import net.ixnerex.tldbuilder.enumerations.VariableScope;

/**
 * Bean for describing a scripting Variable of a tag
 */
public class Variable implements BeanValidator {
	private String name;
	private boolean nameFromAttribute;
	private String variableClass;
	/**
	 * Starts true, so only an explicit false changes it. The loop tag in the builder tests sets
	 * false and gets <declare>false</declare>.
	 */
	private boolean declare = true;
	/**
	 * There is no default scope, so it stays null unless set.
	 */
	private VariableScope scope;
	private String description;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * True when the name is that of the attribute whose value names the variable.
	 */
	public boolean getNameFromAttribute() {
		return nameFromAttribute;
	}
	public void setNameFromAttribute(boolean nameFromAttribute) {
		this.nameFromAttribute = nameFromAttribute;
	}
	public String getVariableClass() {
		return variableClass;
	}
	public void setVariableClass(String variableClass) {
		this.variableClass = variableClass;
	}
	public boolean isDeclare() {
		return declare;
	}
	public void setDeclare(boolean declare) {
		this.declare = declare;
	}
	public VariableScope getScope() {
		return scope;
	}
	public void setScope(VariableScope scope) {
		this.scope = scope;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isValid() {
		return !Util.isEmpty(this.name);
	}
}
