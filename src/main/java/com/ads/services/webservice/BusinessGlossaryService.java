/*
 * Exposes one SOAP operation, publishTerm, that passes header credentials, the required
 * outputFormat and an integer business term id to a new BusinessGlossaryPublisher and returns its
 * text. @MTOM lets the endpoint carry binary content as optimized attachments.
 */
package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.soap.MTOM;

import unnamed.BusinessGlossaryPublisher;

@MTOM
@WebService(serviceName = "BusinessGlossaryService")
public class BusinessGlossaryService {

	@WebMethod(operationName="publishTerm")
	public String publishTerm(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat, 
			@XmlElement(required=true) @WebParam(name="businessTermId")int businessTermId){

		return new BusinessGlossaryPublisher().publish(userName, password, outputFormat, businessTermId);
	}
}
