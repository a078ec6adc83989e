/*
 * Bean describing a taglib validator: its class name, an optional description and a list of init
 * params, which Builder_1_2 writes out as the validator element. isValid accepts it only when the
 * class name is non-empty and every init param reports itself valid, and an empty list passes.
 */
package net.ixnerex.tldbuilder.beans;

import java.util.ArrayList;
import java.util.List;

import net.ixnerex.tldbuilder.Util;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for describing a Validator 
 */
public class Validator implements BeanValidator {
	private String validatorClass;
	private String description;
	private List<InitParam> initParams = new ArrayList<InitParam>();
	
	public String getValidatorClass() {
		return validatorClass;
	}
	public void setValidatorClass(String validatorClass) {
		this.validatorClass = validatorClass;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<InitParam> getInitParams() {
		return initParams;
	}
	/**
	 * Null params are silently ignored, so this method never adds a null entry to the list.
	 */
	public void addInitParam(InitParam initParam) {
		if(initParam == null) {
			return;
		}
		this.initParams.add(initParam);
	}
	/**
	 * A null list is ignored and the current list is kept. Otherwise the given list itself becomes
	 * the field, so later changes to it show up here.
	 */
	public void setInitParams(List<InitParam> initParams) {
		if(initParams == null) {
			return;
		}
		this.initParams = initParams;
	}
	public boolean isValid() {
		if(Util.isEmpty(this.validatorClass)) {
			return false;
		}
		
		for(InitParam initParam : this.initParams) {
			if(!initParam.isValid()) {
				return false;
			}
		}
		
		return true;
	}
	
	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this);
		sb.append("validator-class",this.validatorClass)
			.append("description",this.description);
		for(InitParam initParam : this.initParams) {
			sb.append(initParam.toString());
		}
		return sb.toString();
	}
}
