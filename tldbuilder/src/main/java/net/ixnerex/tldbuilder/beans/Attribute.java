/*
 * A mutable bean for one tag attribute of the TLD. It is valid once it has a non-empty name, and
 * its toString lists all five fields.
 */
package net.ixnerex.tldbuilder.beans;

import net.ixnerex.tldbuilder.Util;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for describing a tag Attribute
 */
public class Attribute implements BeanValidator {
	private String name;
	private String description;
	/**
	 * Both flags start false until set.
	 */
	private boolean required;
	private boolean rtexprvalue;
	private String type;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public boolean isRtexprvalue() {
		return rtexprvalue;
	}
	public void setRtexprvalue(boolean rtexprvalue) {
		this.rtexprvalue = rtexprvalue;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isValid() {
		// Only the name is checked. Tag keys its attributes by this name, and Tag.isValid fails
		// when any attribute fails here.
		return !Util.isEmpty(this.name);
	}
	
	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this);
		sb.append("name", this.name)
			.append("required", this.required)
			.append("rtexprvalue", this.rtexprvalue)
			.append("type", this.type)
			.append("description", this.description);
		return sb.toString();
	}
}
