/*
 * Exposes two SOAP operations that update code values through a new CodesetValueUpdater: one takes
 * a single value as JSON text, the other a JSON array of values. Both read credentials from
 * headers named UserName, with a capital N, unlike the sibling services' Username header, and
 * return the updater's text. updateExtendedProperties is optional in the schema but is a
 * primitive, so it is never null.
 */
package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.soap.MTOM;

import unnamed.CodesetValueUpdater;

@MTOM
@WebService(serviceName = "CodesetManagerService")
public class CodesetManagerService {

	@WebMethod(operationName="updateCodeValue")
	public String updateCodeValue(@WebParam(header=true,name="UserName")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat,
			@XmlElement(required=true) @WebParam(name="codeValueObjJson") String codeValueJson,
			@XmlElement(required=false) @WebParam(name="updateExtendedProperties") boolean updateExtendedProperties){
		
		return new CodesetValueUpdater().updateCodeValue(userName, password, outputFormat, codeValueJson, updateExtendedProperties);
	}
	
	@WebMethod(operationName="updateCodeValues")
	public String updateCodeValues(@WebParam(header=true,name="UserName")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat,
			@XmlElement(required=true) @WebParam(name="codeValuesObjJsonArray") String codeValuesJsonArray,
			@XmlElement(required=false) @WebParam(name="updateExtendedProperties") boolean updateExtendedProperties){
		
		// The array form differs from the single form only in the updater method it calls.
		return new CodesetValueUpdater().updateCodeValues(userName, password, outputFormat, codeValuesJsonArray, updateExtendedProperties);
	}
}
