/*
 * The root bean of a TLD: library-wide settings, an optional validator and an ordered list of
 * tags. isValid requires a version, a short name and a uri, then checks the validator if one is
 * set and every tag, so the library fails if any part fails.
 */
package net.ixnerex.tldbuilder.beans;

import java.util.ArrayList;
import java.util.List;

import net.ixnerex.tldbuilder.Util;
import net.ixnerex.tldbuilder.enumerations.JspVersion;

/**
 * Bean for describing a tag library, the root of the TLD document
 */
public class Taglib implements BeanValidator {
	private String tLibVersion;
	/**
	 * Defaults to JSP 1.2, the version the builder tests expect in the TLD header.
	 */
	private JspVersion jspVersion = JspVersion.JSP_1_2;
	private String shortName;
	private String uri;
	private String description;
	private String displayName;
	private String smallIcon;
	private String largeIcon;
	private String listener;
	private Validator validator;
	/**
	 * An ArrayList, so tags keep the order they were added and duplicates are not merged, unlike
	 * Tag's maps keyed by name.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	
	public String getTLibVersion() {
		return tLibVersion;
	}
	public void setTLibVersion(String tLibVersion) {
		this.tLibVersion = tLibVersion;
	}
	public JspVersion getJspVersion() {
		return jspVersion;
	}
	public void setJspVersion(JspVersion jspVersion) {
		this.jspVersion = jspVersion;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getListener() {
		return listener;
	}
	public void setListener(String listener) {
		this.listener = listener;
	}
	public Validator getValidator() {
		return validator;
	}
	public void setValidator(Validator validator) {
		this.validator = validator;
	}
	/**
	 * The tags in the order they were added.
	 */
	public List<Tag> getTags() {
		// The live list is returned, so changing it changes this taglib.
		return tags;
	}
	public void addTag(Tag tag) {
		this.tags.add(tag);
	}
	public boolean isValid() {
		// A taglib without tags is valid: TldBuilder checks it before adding any.
		if(Util.isEmpty(this.tLibVersion) || Util.isEmpty(this.shortName) || Util.isEmpty(this.uri)) {
			return false;
		}
		// A missing validator is allowed. Only a validator that is set must be valid.
		if(this.validator != null && !this.validator.isValid()) {
			return false;
		}
		// Tags are checked in list order, and the first invalid one ends the check.
		for(Tag tag : this.tags) {
			if(!tag.isValid()) {
				return false;
			}
		}
		return true;
	}
}
