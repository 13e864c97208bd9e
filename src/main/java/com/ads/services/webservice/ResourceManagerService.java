package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.ju;

/**
 * Credentials come from the "Username" and "Password" SOAP headers, and a new ju is built per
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
	        ju resourceManagerApi = new ju();
	       // This a takes four Strings. getRolesWithOptions calls an a with three Strings and an
	       // int, so the type of the last argument picks the overload, not the count.
	       return resourceManagerApi.a(Username, Password, outputFormat, roleName);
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
        ju resourceManagerApi = new ju();
        // Five-argument a, taking the role name plus fillOptions as an int.
        return resourceManagerApi.a(Username, Password, outputFormat, roleName, fillOptionsInt);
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
        ju resourceManagerApi = new ju();
       // Four-argument a whose last argument is an int. Passing a String here would select the
       // role-name overload instead.
       return resourceManagerApi.a(Username, Password, outputFormat, fillOptionsInt);
    }

}
