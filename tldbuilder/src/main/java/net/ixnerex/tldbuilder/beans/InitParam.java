/*
 * A bean for one init-param of a TLD validator, valid only when both its name and its value are
 * non-empty.
 */
package net.ixnerex.tldbuilder.beans;

import net.ixnerex.tldbuilder.Util;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for describing an init-param of a Validator
 */
public class InitParam implements BeanValidator {
	private String name;
	private String value;
	private String description;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isValid() {
		// An empty value fails too. A param named depth with no value is invalid, and the builder
		// tests show this makes a Taglib holding it invalid.
		return !Util.isEmpty(this.name) && !Util.isEmpty(this.value);
	}
	
	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this);
		// The labels use the TLD element names param-name and param-value rather than the field
		// names.
		sb.append("param-name", this.name)
			.append("param-value", this.value)
			.append("description", this.description);
		return sb.toString();
	}
}
