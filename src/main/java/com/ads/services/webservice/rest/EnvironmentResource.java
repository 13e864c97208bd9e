/*
 * Serves the /environments REST resource, where clients create, read, update, delete, scan, save
 * and clone environments and manage data assets and their form-driven properties. Every endpoint
 * first passes the servlet request and Authorization header to ApplicationUtil.authenticateAPI and
 * throws when that fails. On success it borrows a SystemManagerUtil for the authenticated user
 * object, delegates the work to it or to a helper, and hands the util back through
 * releaseSystemManagerUtil. Endpoints that return String serialize their result with Jackson and,
 * when the Accept header equals application/xml, pass the JSON through
 * CATRequestHelper.convertJsonToXml; the others let JAX-RS serialize the returned bean.
 */
package com.ads.services.webservice.rest;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import unnamed.ADSFormHandler;
import unnamed.CATRequestHelper;
import unnamed.SystemManagerHelper;
import unnamed.EnvironmentProcedures;

@Path("/environments")
public class EnvironmentResource
{
    /**
     * Creates an environment from the posted body. The util's RequestStatus is returned with the
     * posted SMEnvironment attached as its user object, so the client receives the environment
     * alongside the status, in whichever of JSON or XML the framework negotiates.
     */
    @POST
    @Produces({"application/json", "application/xml"})
    public RequestStatus createEnvironment(@Context final HttpServletRequest request, final SMEnvironment environment, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        RequestStatus requestStatusResponse = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            // String.valueOf turns the authenticated user object into the key that selects the
            // caller's SystemManagerUtil.
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            requestStatusResponse = systemManagerUtil.createEnvironment(environment);
            requestStatusResponse.setUserObject(environment);
            // The util is handed back once the create call returns; every endpoint that borrows a
            // util pairs getSystemManagerUtil with this release.
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            // A failed login is reported by throwing, so the client never sees the RequestStatus
            // from authenticateAPI; every endpoint in this resource handles it the same way.
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Looks up environments in one of three modes, chosen by which query parameters are set and
     * checked in this order. systemId above zero together with environmentName returns that one
     * environment. systemId above zero alone returns the system's list. environmentId above zero
     * returns that environment. For example, systemId=5 with environmentId=9 and no name returns
     * the list for system 5 and ignores 9. When none of the conditions hold, no branch runs and
     * the method returns null.
     */
    @GET
    @Produces({"application/json", "application/xml"})
    public Response getEnvironments(@Context final HttpServletRequest request, @QueryParam("systemId") final Integer systemId, @QueryParam("environmentId") final Integer environmentId, @QueryParam("environmentName") final String environmentName, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        Response response = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            // A systemId of zero or below counts as absent, so the request falls through to the
            // environmentId test.
            if (systemId != null && systemId > 0 && environmentName != null) {
                final SMEnvironment environment = systemManagerUtil.getEnvironmentBySystemId(systemId, environmentName);
                response = Response.ok(environment).build();
            }
            else if (systemId != null && systemId > 0) {
                final ArrayList<SMEnvironment> environments = systemManagerUtil.getEnvironments(systemId);
                response = Response.ok(environments).build();
            }
            else if (environmentId != null && environmentId > 0) {
                final SMEnvironment environment = systemManagerUtil.getEnvironment(environmentId);
                response = Response.ok(environment).build();
            }
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }
    
    /**
     * Takes an environment as a POST body rather than an id and returns the DBProperties that the
     * util derives for it, in JSON or XML as negotiated by the framework.
     */
    @POST
    @Path("/connectionproperties")
    @Produces({"application/json", "application/xml"})
    public DBProperties getEnvironmentConnectionProperties(@Context final HttpServletRequest request, final SMEnvironment environment, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        DBProperties dbProperties = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            dbProperties = systemManagerUtil.getEnvironmentConnectionProperties(environment);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return dbProperties;
    }
    
    /**
     * Replaces an environment with the posted SMEnvironment and returns the util's status
     * unchanged.
     */
    @PUT
    @Produces({"application/json", "application/xml"})
    public RequestStatus updateEnvironment(@Context final HttpServletRequest request, final SMEnvironment environment, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        RequestStatus requestStatusResponse = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            requestStatusResponse = systemManagerUtil.updateEnvironment(environment);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Deletes the environment named by the environmentId query parameter; the Integer is passed
     * through exactly as received, so the util decides how a request without the parameter is
     * treated.
     */
    @DELETE
    @Produces({"application/json", "application/xml"})
    public RequestStatus deleteEnvironment(@Context final HttpServletRequest request, @QueryParam("environmentId") final Integer environmentId, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        RequestStatus requestStatusResponse = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            requestStatusResponse = systemManagerUtil.deleteEnvironment(environmentId);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Loads a DBEnvironment by system id and environment name; the useRefrenceId flag binds as
     * false when absent, as JAX-RS does for a primitive boolean. The bean is serialized by hand
     * with a fresh Jackson ObjectMapper so that the same string can be converted to XML.
     */
    @GET
    @Path("/load")
    @Produces({"application/json", "application/xml"})
    public String loadEnvironment(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final Integer systemId, @QueryParam("environmentName") final String environmentName, @QueryParam("useRefrenceId") final boolean useRefrenceId, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        DBEnvironment environment = null;
        SystemManagerUtil systemManagerUtil = null;
        String environmentJson = "";
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            environment = systemManagerUtil.loadEnvironment(systemId, environmentName, useRefrenceId);
            // Release happens before serialization; the rest of the method only uses the loaded
            // bean.
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            final ObjectMapper mapper = new ObjectMapper();
            environmentJson = mapper.writeValueAsString(environment);
            // Only an Accept header equal to application/xml, ignoring case, triggers conversion.
            // A header listing several types, such as "application/xml, text/xml", does not match,
            // and the client gets JSON.
            if ("application/xml".equalsIgnoreCase(accept)) {
                environmentJson = CATRequestHelper.convertJsonToXml(environmentJson);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return environmentJson;
    }
    
    /**
     * Scans a database described by the posted DBHelper and returns the resulting DBEnvironment as
     * JSON or XML. Unlike loadEnvironment, the util is released only after serialization and
     * conversion finish.
     */
    @POST
    @Path("/scan")
    @Produces({"application/json", "application/xml"})
    public String scanEnvironment(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, final DBHelper dbHelper, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        DBEnvironment environment = null;
        SystemManagerUtil systemManagerUtil = null;
        String envJson = "";
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            environment = systemManagerUtil.scanEnvironment(dbHelper);
            final ObjectMapper mapper = new ObjectMapper();
            envJson = mapper.writeValueAsString(environment);
            if ("application/xml".equalsIgnoreCase(accept)) {
                envJson = CATRequestHelper.convertJsonToXml(envJson);
            }
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return envJson;
    }
    
    /**
     * Persists a posted DBEnvironment. The operation query parameter is bound to the
     * DBProperties.Operation enum and passed as isUpdate, together with the useReferenceId flag,
     * to the util's saveEnvironment. This endpoint reads useReferenceId while /load reads
     * useRefrenceId, so clients must send each name exactly as written.
     */
    @POST
    @Path("/save")
    @Produces({"application/json", "application/xml"})
    public RequestStatus saveEnvironment(@Context final HttpServletRequest request, final DBEnvironment environment, @QueryParam("operation") final DBProperties.Operation isUpdate, @QueryParam("useReferenceId") final boolean useReferenceId, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        RequestStatus requestStatusResponse = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            requestStatusResponse = systemManagerUtil.saveEnvironment(environment, isUpdate, useReferenceId);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Copies the environment named srcEnvironmentName in system srcSystemId to tgtEnvironmentName
     * in system tgtSystemId, and returns the util's status.
     */
    @POST
    @Path("/clone")
    @Produces({"application/json", "application/xml"})
    public RequestStatus cloneEnvironment(@Context final HttpServletRequest request, @QueryParam("srcSystemId") final Integer srcSystemId, @QueryParam("srcEnvironmentName") final String srcEnvironmentName, @QueryParam("tgtSystemId") final Integer tgtSystemId, @QueryParam("tgtEnvironmentName") final String tgtEnvironmentName, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        RequestStatus requestStatusResponse = null;
        SystemManagerUtil systemManagerUtil = null;
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            // The casts unbox the Integer query parameters, so a request missing srcSystemId or
            // tgtSystemId throws a NullPointerException here.
            requestStatusResponse = systemManagerUtil.cloneEnvironment((int)srcSystemId, srcEnvironmentName, (int)tgtSystemId, tgtEnvironmentName);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Returns the util's configuration JSON for creating a data asset in the given system,
     * filtered by the visibility and isHTML query values. It is served at /getNewDataSetCofig.
     * isHTML is a Boolean, so it reaches the util as null when the parameter is absent.
     */
    @GET
    @Path("/getNewDataSetCofig")
    @Produces({"application/json", "application/xml"})
    public String loadNewDataAssetCofig(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final Integer sysId, @QueryParam("visibility") final String visibility, @QueryParam("isHTML") final Boolean isHTML, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        JSONObject envJson = null;
        SystemManagerUtil systemManagerUtil = null;
        String envDetails = "";
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            envJson = systemManagerUtil.loadNewDataAssetCofig(sysId, isHTML, visibility);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            // The JSONObject is rendered with its own toString instead of Jackson, since it is
            // already JSON.
            envDetails = envJson.toString();
            if ("application/xml".equalsIgnoreCase(accept)) {
                envDetails = CATRequestHelper.convertJsonToXml(envDetails);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return envDetails;
    }
    
    /**
     * Creates a data asset in the given system from a raw JSON string body. The body is parsed
     * inside the try, so a malformed payload that makes the JSONObject constructor throw still
     * reaches the finally and returns the util before the exception propagates.
     */
    @POST
    @Path("/saveNewDataAsset")
    @Produces({"application/json", "application/xml"})
    public String saveNewDataAsset(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final Integer sysId, final String strEnv, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String requestStatusResponse = "";
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            RequestStatus requestStatusResponseObject = null;
            try {
                final JSONObject envJson = new JSONObject(strEnv);
                requestStatusResponseObject = systemManagerUtil.saveNewDataAsset(sysId, envJson);
            }
            finally {
                SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            }
            final ObjectMapper mapper = new ObjectMapper();
            // The returned RequestStatus is serialized to a String here so it can be converted to
            // XML when the Accept header asks for it.
            requestStatusResponse = mapper.writeValueAsString(requestStatusResponseObject);
            if ("application/xml".equalsIgnoreCase(accept)) {
                requestStatusResponse = CATRequestHelper.convertJsonToXml(requestStatusResponse);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Follows the same flow as saveNewDataAsset, but applies the parsed JSON body to the existing
     * environment identified by environmentId within systemId.
     */
    @POST
    @Path("/updateDataAsset")
    @Produces({"application/json", "application/xml"})
    public String updateDataAsset(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final Integer sysId, @QueryParam("environmentId") final Integer envId, final String strEnv, @HeaderParam("Authorization") final String token) throws Exception {
        final SystemManagerHelper smHelper = new SystemManagerHelper();
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String requestStatusResponse = "";
        if (requestStatus.isRequestSuccess()) {
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            RequestStatus requestStatusResponseObject = null;
            try {
                final JSONObject envJson = new JSONObject(strEnv);
                requestStatusResponseObject = systemManagerUtil.updateDataAsset(sysId, envId, envJson);
            }
            finally {
                SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            }
            final ObjectMapper mapper = new ObjectMapper();
            requestStatusResponse = mapper.writeValueAsString(requestStatusResponseObject);
            if ("application/xml".equalsIgnoreCase(accept)) {
                requestStatusResponse = CATRequestHelper.convertJsonToXml(requestStatusResponse);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return requestStatusResponse;
    }
    
    /**
     * Builds the property view of one environment for its data-asset form. The environment is
     * serialized to JSON, and the form's com.ads.sm.techprop field definitions, sorted by display
     * order, choose which properties appear; each form key is mapped to a property name through
     * ApplicationConstants.FIELD_NAME_MAP. The response holds envDetails, the selected values
     * keyed with dots turned to underscores, and fieldDetails, the order-to-keys grouping.
     */
    @GET
    @Path("/getDataAssetDetails")
    @Produces({"application/json", "application/xml"})
    public String getDataAssetDetails(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("id") final int environmentId, @HeaderParam("Authorization") final String token) throws Exception {
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String envDetails = "";
        if (requestStatus.isRequestSuccess()) {
            final SystemManagerHelper smHelper = new SystemManagerHelper();
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            final SMEnvironment environment = systemManagerUtil.getEnvironment(environmentId);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            final ObjectMapper envmapper = new ObjectMapper();
            final String envJson = envmapper.writeValueAsString(environment);
            // Serializing the bean and reparsing it as a JSONObject lets the lookups below use the
            // mapped property names as JSON keys rather than bean getters.
            final JSONObject jobj = new JSONObject(envJson);
            final Map<String, Object> newMap = new LinkedHashMap<String, Object>();
            final LinkedHashMap<String, String> fields = ApplicationConstants.FIELD_NAME_MAP;
            // The form is located by a scope that attaches the form object type to the
            // environment's system, with the system id as a string and an empty object id; the
            // title string then picks the form within that scope.
            final ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            scope.setScopeObjectId(new StringBuilder().append(environment.getSystemId()).toString());
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
            scope.setObjectId("");
            final ADSFormHandler formHandler = new ADSFormHandler();
            final ADSForm form = formHandler.getForm(scope, "Environment Properties - Metadata Manager");
            final Map<String, Object> formFields = (Map) form.getFormFields();
            // Only the com.ads.sm.techprop section of the form's fields is used; each entry is
            // itself a map of attributes such as order and visibility.
            final Map<String, Object> fieldDetails = (Map<String, Object>)formFields.get("com.ads.sm.techprop");
            // group the form field keys by their display order; fields without an order go last
            final SortedMap<Integer, List<String>> fieldOrderMap = new TreeMap<Integer, List<String>>();
            for (final String key : fieldDetails.keySet()) {
                final Map<String, Object> map = (Map<String, Object>)fieldDetails.get(key);
                // A field with no order key gets 999999, which places it after any field with a
                // smaller order, and parseFloat is given the same value as its fallback. The int
                // cast truncates, so an order of "2.7" becomes 2 and shares a bucket with an order
                // of 2.
                int order = 999999;
                if (map.containsKey("order")) {
                    order = (int)ApplicationUtil.parseFloat(map.get("order"), 999999.0f);
                }
                // Keys sharing an order are collected in one list, in the iteration order of
                // fieldDetails. The TreeMap keeps buckets in ascending order, so the next loop
                // visits fields lowest order first.
                final List<String> keys = (fieldOrderMap.get(order) == null) ? new ArrayList<String>() : fieldOrderMap.get(order);
                keys.add(key);
                fieldOrderMap.put(order, keys);
            }
            // copy the visible fields whose mapped property is present in the environment
            for (final int order : fieldOrderMap.keySet()) {
                final List<String> keys = fieldOrderMap.get(order);
                for (final String key : keys) {
                    // A key is skipped when FIELD_NAME_MAP has no mapping for it or when the
                    // environment JSON has no property of the mapped name, so unmapped form fields
                    // never reach envDetails.
                    if (fields.get(key) == null || !jobj.has(fields.get(key)) || !fieldDetails.containsKey(key)) {
                        continue;
                    }
                    final Map<String, Object> map = (Map<String, Object>)fieldDetails.get(key);
                    // Only fields whose visibility attribute is present and parses as true are
                    // copied; a field without visibility is treated as hidden.
                    if (!map.containsKey("visibility") || !ApplicationUtil.parseBooleanPossible(map.getOrDefault("visibility", "false").toString())) {
                        continue;
                    }
                    // For example, a key "a.b.c" mapped to property "p" is stored as "a_b_c"
                    // holding the environment's p value, and a JSON null becomes an empty string.
                    // Because newMap is a LinkedHashMap, its entries keep the display order.
                    newMap.put(key.replaceAll("\\.", "_"), jobj.isNull(fields.get(key)) ? "" : jobj.get(fields.get(key)));
                }
            }
            // The draft flag is added after the loop under a fixed key, so it is always present
            // and replaces any copied field that produced the same key.
            newMap.put("com_ads_mm_stb_draft", environment.getDraft());
            final JSONObject responseJson = new JSONObject();
            responseJson.put("envDetails", new JSONObject(envmapper.writeValueAsString(newMap)));
            // fieldDetails returns the whole order grouping, including hidden and unmapped keys.
            // Jackson writes the Integer orders as string keys, so clients read them as "1", "2"
            // and so on.
            responseJson.put("fieldDetails", new JSONObject(envmapper.writeValueAsString(fieldOrderMap)));
            envDetails = responseJson.toString();
            if ("application/xml".equalsIgnoreCase(accept)) {
                envDetails = CATRequestHelper.convertJsonToXml(envDetails);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return envDetails;
    }
    
    /**
     * Lists a system's data assets for the visible filter and returns them as JSON or XML. The two
     * trailing false arguments are fixed by this endpoint and cannot be set by clients, and
     * systemId binds as 0 when omitted.
     */
    @GET
    @Path("/loadDataAssets")
    @Produces({"application/json", "application/xml"})
    public String loadDataAssets(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final int systemId, @QueryParam("visible") final String visible, @HeaderParam("Authorization") final String token) throws Exception {
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String responseJson = "";
        if (requestStatus.isRequestSuccess()) {
            final SystemManagerHelper smHelper = new SystemManagerHelper();
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            final List<SMEnvironment> environments = systemManagerUtil.loadDataAssets(systemId, visible, false, false);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            final ObjectMapper mapper = new ObjectMapper();
            responseJson = mapper.writeValueAsString(environments);
            if ("application/xml".equalsIgnoreCase(accept)) {
                responseJson = CATRequestHelper.convertJsonToXml(responseJson);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return responseJson;
    }
    
    /**
     * Checks a proposed environment name against a system. The environmentName query parameter
     * must carry the name Base64 encoded; it is decoded with the Ostermiller Base64 utility, and
     * both the name and the system id are passed as strings to SystemEnvironmentHelper. Whatever
     * the helper returns is turned into its string form and sent as the body, and no
     * SystemManagerUtil is borrowed.
     */
    @GET
    @Path("/validateNewDataAssetName")
    @Produces({"text/xml", "application/xml"})
    public String validateSystemEnvName(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final int systemId, @QueryParam("environmentName") final String encodedEnvironmentName, @HeaderParam("Authorization") final String token) throws Exception {
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        String responseString = "";
        if (requestStatus.isRequestSuccess()) {
            final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
            final String decodedEnvName = Base64.decode(encodedEnvironmentName);
            responseString = new StringBuilder().append(systemEnvironmentHelper.validateSystemEnvName(decodedEnvName, new StringBuilder().append(systemId).toString())).toString();
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return responseString;
    }
    
    /**
     * Runs a paged, sorted search over a system's data assets. The query parameters are packed
     * into one JSON object for the util's dataAssetsSearch. length becomes pageSize, start is
     * passed as the string startingPosition, pivot is always true, and searchString is URL-decoded
     * and parsed into searchDetails.
     */
    @GET
    @Path("/dataAssetsSearch")
    @Produces({"application/json", "application/xml"})
    public String dataAssetsSearch(@Context final HttpServletRequest request, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final int systemId, @QueryParam("visible") final String visible, @QueryParam("paginationActive") final boolean paginationActive, @QueryParam("length") final long length, @QueryParam("start") final String start, @QueryParam("fillExtendedProperties") final boolean fillExtendedProperties, @QueryParam("onlyHeader") final boolean onlyHeader, @QueryParam("searchString") final String searchString, @QueryParam("sortOn") final String sortOn, @QueryParam("sortType") final String sortType, @QueryParam("isHTML") final boolean isHTML, @QueryParam("skipLabels") final boolean skipLabels, @HeaderParam("Authorization") final String token) throws Exception {
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String envDetails = "";
        if (requestStatus.isRequestSuccess()) {
            final SystemManagerHelper smHelper = new SystemManagerHelper();
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            LinkedHashMap<String, Object> allEnvironments = null;
            try {
                final JSONObject inputParameterJson = new JSONObject();
                inputParameterJson.put("visible", visible);
                inputParameterJson.put("fillExtendedProperties", fillExtendedProperties);
                inputParameterJson.put("pivot", true);
                inputParameterJson.put("paginationActive", paginationActive);
                inputParameterJson.put("onlyHeader", onlyHeader);
                inputParameterJson.put("sortOn", sortOn);
                inputParameterJson.put("sortType", sortType);
                inputParameterJson.put("isHTML", isHTML);
                inputParameterJson.put("skipLabels", skipLabels);
                inputParameterJson.put("systemId", systemId);
                inputParameterJson.put("pageSize", length);
                inputParameterJson.put("startingPosition", start);
                // searchString must decode to a JSON object; if the JSONObject constructor throws,
                // the finally block still returns the util before the error propagates. The
                // single-argument URLDecoder.decode uses the platform default encoding.
                final JSONObject searchDetailsJson = new JSONObject(URLDecoder.decode(searchString));
                inputParameterJson.put("searchDetails", searchDetailsJson);
                allEnvironments = systemManagerUtil.dataAssetsSearch(inputParameterJson);
            }
            finally {
                SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            }
            final ObjectMapper mapper = new ObjectMapper();
            // The search result is a LinkedHashMap, so Jackson writes its entries in the order the
            // util inserted them.
            envDetails = mapper.writeValueAsString(allEnvironments);
            if ("application/xml".equalsIgnoreCase(accept)) {
                envDetails = CATRequestHelper.convertJsonToXml(envDetails);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return envDetails;
    }
    
    @GET
    @Path("/prodEnvironments")
    public String getProductionEnvironments(@Context final HttpServletRequest request, @HeaderParam("Authorization") final String token, @HeaderParam("Accept") final String accept, @QueryParam("systemId") final String systemId) throws Exception {
        final RequestStatus requestStatus = ApplicationUtil.authenticateAPI(request, token);
        SystemManagerUtil systemManagerUtil = null;
        String environmentJson = "";
        if (requestStatus.isRequestSuccess()) {
            final SystemManagerHelper smHelper = new SystemManagerHelper();
            systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(requestStatus.getUserObject()));
            final EnvironmentProcedures envProcedure = new EnvironmentProcedures(null);
            final List<SMEnvironment> environments = envProcedure.getProductionEnvironments(systemId);
            SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
            final ObjectMapper mapper = new ObjectMapper();
            environmentJson = mapper.writeValueAsString(environments);
            if ("application/xml".equalsIgnoreCase(accept)) {
                environmentJson = CATRequestHelper.convertJsonToXml(environmentJson);
            }
        }
        else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return environmentJson;
    }
}
