package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.ResourceManagerApi;

/**
 * Credentials come from the "Username" and "Password" SOAP headers, and a new ResourceManagerApi is built per
 * call. The class has no fields.
 */
@WebService(serviceName = "ResourceManagerService")
public class ResourceManagerService {

	/**
	 * Get role information of given role name
	 * @param roleName role name
	 * @param outputFormat XML or JSON
	 * @return role object XML or JSON
	 */
	 @WebMethod(operationName = "getRole")
	    public String getRole(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "roleName") String roleName) {
	        ResourceManagerApi resourceManagerApi = new ResourceManagerApi();
	       return resourceManagerApi.getRole(Username, Password, outputFormat, roleName);
	    }

	/**
	 * Get role information of given role name
	 * @param roleName role name
	 * @param outputFormat XML or JSON
	 * @param fillOptionsInt options to say which of the role information are need to be filled
	 * @return role object XML or JSON
	 */
    @WebMethod(operationName = "getRoleWithOptions")
    public String getRoleWithOptions(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "roleName") String roleName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptionsInt) {
        ResourceManagerApi resourceManagerApi = new ResourceManagerApi();
        return resourceManagerApi.getRoleWithOptions(Username, Password, outputFormat, roleName, fillOptionsInt);
    }

    /**
     * Get all role information
     * @param outputFormat XML or JSON
     * @return array of role object XML or JSON
     */
    @WebMethod(operationName = "getRoles")
    public String getRoles(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat) {
        // This reuses getRolesWithOptions with the NONE fill option, so getRoles has no path of
        // its own. Any change to that method also changes this operation.
        return getRolesWithOptions(Username, Password, outputFormat, APIConstants.RSMFillOptions.NONE.toInt());
    }

    /**
     * Get all role information
     * @param outputFormat XML or JSON
     * @param fillOptionsInt options to say which of the role information are need to be filled
     * @return array of role object XML or JSON
     */
    @WebMethod(operationName = "getRolesWithOptions")
    public String getRolesWithOptions(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptionsInt) {
        ResourceManagerApi resourceManagerApi = new ResourceManagerApi();
       return resourceManagerApi.getRolesWithOptions(Username, Password, outputFormat, fillOptionsInt);
    }

}
