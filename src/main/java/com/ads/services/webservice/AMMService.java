/*
 * Publishes a SOAP endpoint whose seven operations each report one kind of information: all of it,
 * application, system, virtual machine, its JVM, its JRE, or license. Every operation reads
 * Username and Password from SOAP headers and a required outputFormat from the body, builds a new
 * AMMInfoProvider, and returns that provider's string unchanged. The class keeps no state and
 * checks neither the credentials nor the format itself, so all checking and formatting depends on
 * the provider.
 */
package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.AMMInfoProvider;

@WebService(serviceName = "AMMService")
public class AMMService {

	/**
	 * Operation names are set explicitly, so renaming a Java method does not change the published
	 * contract.
	 */
	@WebMethod(operationName="getAllInfo")
	public String getAllInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){

		AMMInfoProvider infoProvider = new AMMInfoProvider();
		// A fresh provider per request means this class shares nothing between concurrent calls.
		return infoProvider.fetchAllInfo(userName, password, outputFormat);
	}
	
	@WebMethod(operationName="getApplicationInfo")
	public String getApplicationInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchApplicationInfo(userName, password, outputFormat);
	}
	
	@WebMethod(operationName="getSystemInfo")
	public String getSystemInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchSystemInfo(userName, password, outputFormat);
	}
	
	@WebMethod(operationName="getVirtualMachineInfo")
	public String getVirtualMachineInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchVirtualMachineInfo(userName, password, outputFormat);
	}
	
	/**
	 * The JVM and JRE operations map to provider methods spelled with Jvm and Jre.
	 */
	@WebMethod(operationName="getVirtualMachineJVMInfo")
	public String getVirtualMachineJVMInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchVirtualMachineJvmInfo(userName, password, outputFormat);
	}
	
	@WebMethod(operationName="getVirtualMachineJREInfo")
	public String getVirtualMachineJREInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchVirtualMachineJreInfo(userName, password, outputFormat);
	}
	
	@WebMethod(operationName="getLicenseInfo")
	public String getLicenseInfo(@WebParam(header=true,name="Username")String userName,@WebParam(header=true,name="Password")String password, 
			@XmlElement(required=true) @WebParam(name="outputFormat") String outputFormat){
		AMMInfoProvider infoProvider = new AMMInfoProvider();
		return infoProvider.fetchLicenseInfo(userName, password, outputFormat);
	}
}
