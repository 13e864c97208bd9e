/*
 * Runs a named CAT script on request over SOAP. callCAT authenticates the header credentials,
 * loads the form by name and regenerates its script. It builds parameters from the active options'
 * defaults merged with the caller's JSON, runs the script as the caller, and returns the outcome
 * as JSON text or converted XML.
 */
package com.ads.services.webservice;

import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import org.json.JSONObject;

import unnamed.CATRequestHelper;
import unnamed.ScriptExecutor;
import unnamed.CatFormDao;
import unnamed.PermissionLoader;

@WebService(serviceName = "CATfXService")
public class CATfXService {

	/**
	 * JAX-WS needs a public no-argument constructor to create the endpoint instance.
	 */
	public CATfXService() {

	}

	/**
	 * The result is always the text of a JSON object, turned into XML only when outputFormat
	 * equals "xml" with case ignored. Exceptions are printed and reported under the
	 * "erroroutput:" key. A null outputFormat throws at the end.
	 */
	@WebMethod(operationName = "callCAT")
	public String callCAT(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "catName") String catName,
			@XmlElement(required = true) @WebParam(name = "json") String json,
			@XmlElement(required = true) @WebParam(name = "catProfileName") String catProfileName) {

		JSONObject jobj = new JSONObject();
		JSONObject inputJson = null;
		try {
			boolean authenticated = CATRequestHelper.authenticate(userName,password);
			if (authenticated) {
				try {
					CATForm catForm = new CATForm();
					CatFormDao catFormDao = new CatFormDao();

					int id = catFormDao.findCatIdByName(catName);

					// A non-positive id means no form has that name, answered with "Invalid
					// Template Name" under the output key.
					if (id > 0) {
						catForm = catFormDao.loadFormById(String.valueOf(id));
						try {
							catForm.setCatId(id);
							String whole = ScriptExecutor.generateScript(catForm);
							catForm.setCatScript(whole);
						} catch (IOException e) {
							e.printStackTrace();
						}

						CATRequestHelper cATRequestHelper = new CATRequestHelper();
						// Malformed JSON throws here, and the outer catch then replaces every
						// entry with "Request failed".
						inputJson = new JSONObject(json);
						Map<String, String> parameters = new HashMap<String, String>();
						Map<String, String> inputParams = new HashMap<String, String>();
						
						List<CATOption> options = null;
						// A non-blank profile name selects that profile's options; a null or blank
						// one loads the template's default options.
						if(catProfileName != null && catProfileName.trim().length() > 0){
							options = cATRequestHelper.loadProfileOptions(id, catProfileName);
						}else{
							options = CATRequestHelper.loadOptions(id);
						}
						UserDetails userDetails = new UserDetails();
						userDetails.setUserId(userName);
						LoginDao loginDao = new LoginDao();
						// Roles come from validating the same credentials again and reach
						// selectOptions and runScript through userDetails.
						userDetails.setRolesVo(PermissionLoader.loadRoles(loginDao.validateUser(userName, password)));

						// Without options the input JSON is never merged, so the script runs with
						// an empty parameter map.
						if (options != null) {
							List<CATOption> activeOptions = ScriptExecutor.selectOptions(catForm, options, null, userDetails);
							
							for (CATOption iterable_element : activeOptions) {
								// Each active option contributes its default under its name, e.g.
								// option "region" with default "EU" gives region=EU, before
								// mergeParams combines these with the caller's JSON.
								parameters.put(iterable_element.getCatOptionName(), iterable_element.getCatOptionDefaultValue());
							}
							inputParams.putAll(CATRequestHelper.mergeParams(parameters, inputJson));
						}
						CATForm executedForm = ScriptExecutor.runScript(catForm, inputParams, null, userDetails);
						if (executedForm.isErrorHit()) {
							jobj.put("erroroutput:", executedForm.getErrorOutput());
						} else {
							jobj.put("output", executedForm.getScriptOutput());
						}
					} else {
						jobj.put("output", "Invalid Template Name");
					}
				} catch (DaoException e) {
					e.printStackTrace();
					jobj.put("erroroutput:", "Database access failed");
				}
			} else {
				jobj.put("LoginFailed", "Unauthorized User Access");

			}
		} catch (Exception e) {
			e.printStackTrace();
			jobj = new JSONObject(Collections.singletonMap("erroroutput:", "Request failed"));
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlcall = CATRequestHelper.toXml(jobj.toString());
			return xmlcall;
		} else {
			return jobj.toString();

		}
	}

}
