/*
 * Carries a key id, a value id, a key-value id and an optional uploaded file between a Struts form
 * and its actions; validation is left to the Validator framework.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

public class KeyValueForm extends ValidatorActionForm{
	
/**
 * The three id fields default to "", so getters return empty text, not null, when a parameter is
 * missing.
 */
private String keyValueId="";
private String keyId="";
private String valueId="";
/**
 * Starts as null and stays null when the request carries no file part, so callers must check it
 * before reading the upload.
 */
private FormFile attachFile;



public String getKeyValueId() {
	return keyValueId;
}
public void setKeyValueId(String keyValueId) {
	this.keyValueId = keyValueId;
}
public String getKeyId() {
	return keyId;
}
public void setKeyId(String keyId) {
	this.keyId = keyId;
}
public String getValueId() {
	return valueId;
}
public void setValueId(String valueId) {
	this.valueId = valueId;
}

public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	return super.validate(mapping, request);
}

/**
 * Returns the uploaded file which is to be attached.
 */
public FormFile getAttachFile() {
	return attachFile;
}


/**
 * Sets the uploaded file which is to be attached.
 */
public void setAttachFile(FormFile fileName) {
	this.attachFile = fileName;
}



}
