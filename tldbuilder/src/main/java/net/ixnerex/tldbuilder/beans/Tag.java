/*
 * A mutable bean for one tag element: scalar TLD fields plus attributes and variables held in maps
 * keyed by their names. isValid checks the tag's own name and class and then every attribute and
 * variable, so one bad child makes the whole tag invalid. The getters return the live maps, so
 * callers can change them without going through the add methods.
 */
package net.ixnerex.tldbuilder.beans;

import java.util.HashMap;
import java.util.Map;

import net.ixnerex.tldbuilder.Util;
import net.ixnerex.tldbuilder.enumerations.BodyContent;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for describing a Tag, with its attributes and variables keyed by name
 */
public class Tag implements BeanValidator {
	private String name;
	private String tagClass;
	private String teiClass;
	/**
	 * Starts at BodyContent.getDefault(), so a tag whose body content is never set still has one.
	 */
	private BodyContent bodyContent = BodyContent.getDefault();
	private String displayName;
	private String smallIcon;
	private String largeIcon;
	private String description;
	private String example;
	/**
	 * These are HashMaps, so iteration over attributes and variables does not follow the order
	 * they were added.
	 */
	private Map<String, Attribute> attributes = new HashMap<String, Attribute>();
	private Map<String, Variable> variables = new HashMap<String, Variable>();
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTagClass() {
		return tagClass;
	}
	public void setTagClass(String tagClass) {
		this.tagClass = tagClass;
	}
	public String getTeiClass() {
		return teiClass;
	}
	public void setTeiClass(String teiClass) {
		this.teiClass = teiClass;
	}
	public BodyContent getBodyContent() {
		return bodyContent;
	}
	public void setBodyContent(BodyContent bodyContent) {
		this.bodyContent = bodyContent;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getSmallIcon() {
		return smallIcon;
	}
	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}
	public String getLargeIcon() {
		return largeIcon;
	}
	public void setLargeIcon(String largeIcon) {
		this.largeIcon = largeIcon;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getExample() {
		return example;
	}
	public void setExample(String example) {
		this.example = example;
	}
	public Map<String, Attribute> getAttributes() {
		return attributes;
	}
	/**
	 * An attribute with the name of an earlier one replaces it.
	 */
	public void addAttribute(Attribute attribute) {
		// An attribute with a null or empty name is still stored under that key and later makes
		// isValid false. A null attribute throws NullPointerException here.
		this.attributes.put(attribute.getName(), attribute);
	}
	public Map<String, Variable> getVariables() {
		return variables;
	}
	public void addVariable(Variable variable) {
		// Keyed the same way as attributes: a later variable with an equal name replaces the
		// earlier one.
		this.variables.put(variable.getName(), variable);
	}
	public boolean isValid() {
		// A tag without attributes or variables is valid once both name and tag class are
		// non-empty.
		if(Util.isEmpty(this.name) || Util.isEmpty(this.tagClass)) {
			return false;
		}
		for(Attribute attribute : this.attributes.values()) {
			if(!attribute.isValid()) {
				return false;
			}
		}
		for(Variable variable : this.variables.values()) {
			if(!variable.isValid()) {
				return false;
			}
		}
		return true;
	}
	
	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this);
		sb.append("name", this.name)
			.append("tag-class", this.tagClass)
			.append("tei-class", this.teiClass)
			.append("body-content", this.bodyContent)
			.append("display-name", this.displayName)
			.append("description", this.description);
		// Variables, icons and example are left out of the string. Each attribute is appended
		// through its own toString.
		for(Attribute attribute : this.attributes.values()) {
			sb.append(attribute.toString());
		}
		return sb.toString();
	}
}
