/*
 * Exposes SOAP operations, declared through JAX-WS annotations, for adding, reading, updating and
 * deleting test cases and their validation steps, and forwards every one of them to
 * TestManagerClient. Each operation reads Username and Password from SOAP headers and its other
 * arguments from the message body. It then builds a fresh TestManagerClient, passes the arguments
 * on and returns that client's String reply unchanged. The class has no fields, so calls share no
 * state here and need no particular order. Credentials, outputFormat and the strings named as JSON
 * are not checked or parsed in this class.
 */
package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.TestManagerClient;

/**
* This is the main class that provides all the web service APIs for testmanager testcase
*/
@WebService(serviceName = "TestManagerService")
public class TestManagerService {
	
	 /**
     * Service operation used to addTestCaseByNodeId
     */
    @WebMethod(operationName = "addTestCaseByNodeId")
    public String addTestCaseByNodeId(@WebParam(name = "Username", header = true) String username,
    								  @WebParam(name = "Password", header = true) String password,
    								  @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								  @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    								  @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    								  @XmlElement(required = true)@WebParam(name = "testCaseObjJson") String testCaseObjJson) {
    	// A new client is created for each request instead of being kept in a field, so nothing
    	// this class holds carries over between calls or threads.
    	TestManagerClient client = new TestManagerClient();
    	// Here nodeId comes before nodeType in both the SOAP signature and the client call, so the
    	// positions line up one to one. testCaseObjJson is forwarded as raw text.
    	return client.addTestCaseByNodeId(username, password, outputFormat,nodeId, nodeType, testCaseObjJson);    	
    }
    
    /**
     * Service operation used to addValidationStep
     */
    @WebMethod(operationName = "addValidationStep")
    public String addValidationStep(@WebParam(name = "Username", header = true) String username,
    								@WebParam(name = "Password", header = true) String password,
    								@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    								@XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    								@XmlElement(required = true)@WebParam(name = "testCaseName") String testCaseName,
    								@XmlElement(required = true)@WebParam(name = "validationStepObjJson") String validationStepObjJson) {
    	// The same per-request client pattern is used here, so this operation has no dependency on
    	// any earlier call.
    	TestManagerClient client = new TestManagerClient();
    	// The SOAP signature declares nodeType before nodeId, but the client takes nodeId first,
    	// so the two are swapped here. For example, nodeType "X" with nodeId 5 becomes
    	// addValidationStep(user, pass, fmt, 5, "X", name, json). Keep this mapping in step if
    	// either signature changes.
    	return client.addValidationStep(username, password, outputFormat,nodeId, nodeType, testCaseName, validationStepObjJson); 
    }
    
    /**
     * Service operation used to addValidationSteps
     */
    @WebMethod(operationName = "addValidationSteps")
    public String addValidationSteps(@WebParam(name = "Username", header = true) String username,
    								 @WebParam(name = "Password", header = true) String password,
    								 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								 @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    								 @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    								 @XmlElement(required = true)@WebParam(name = "testCaseName") String testCaseName,
    								 @XmlElement(required = true)@WebParam(name = "validationStepJsonArray") String validationStepJsonArray) {
    	// This is a fresh client per call, like the other operations.
    	TestManagerClient client = new TestManagerClient();
    	// As in addValidationStep, nodeType and nodeId swap positions between the SOAP signature
    	// and the client call. validationStepJsonArray travels as one unparsed string, and an
    	// empty or malformed array is not checked here.
    	return client.addValidationSteps(username, password, outputFormat,nodeId, nodeType, testCaseName, validationStepJsonArray);
    }
    
    /**
     * Service operation used to addValidationStepByTestCaseId
     */
    @WebMethod(operationName = "addValidationStepByTestCaseId")
    public String addValidationStepByTestCaseId(@WebParam(name = "Username", header = true) String username,
    											@WebParam(name = "Password", header = true) String password,
    											@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    											@XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    											@XmlElement(required = true)@WebParam(name = "validationStepObjJson") String validationStepObjJson) {
    	// The target test case is identified only by testCaseId, with no node type, node id or
    	// test case name.
    	TestManagerClient client = new TestManagerClient();
    	// testCaseId is a primitive int and goes to the client as is. Zero or negative values get
    	// no range check in this method.
    	return client.addValidationStepByTestCaseId(username, password, outputFormat, testCaseId, validationStepObjJson);
    }
    
    
    /**
     * Service operation used to addValidationStepsByTestCaseId
     */
    @WebMethod(operationName = "addValidationStepsByTestCaseId")
    public String addValidationStepsByTestCaseId(@WebParam(name = "Username", header = true) String username,
    											 @WebParam(name = "Password", header = true) String password,
    											 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    											 @XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    											 @XmlElement(required = true)@WebParam(name = "validationStepsJsonArray") String validationStepsJsonArray) {
    	// This is a fresh client per request, as elsewhere.
    	TestManagerClient client = new TestManagerClient();
    	// This is the plural form of addValidationStepByTestCaseId. The SOAP element is named
    	// validationStepsJsonArray, with an extra "s" compared to the node-based
    	// addValidationSteps, which callers must match exactly.
    	return client.addValidationStepsByTestCaseId(username, password, outputFormat, testCaseId, validationStepsJsonArray);
    }
    
    /**
     * Service operation used to updateTestCase
     */
    @WebMethod(operationName = "updateTestCase")
    public String updateTestCase(@WebParam(name = "Username", header = true) String username,
    							 @WebParam(name = "Password", header = true) String password,
    							 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    							 @XmlElement(required = true)@WebParam(name = "testCaseObjJson") String testCaseObjJson) {
    	// This is a new client instance for this call only.
    	TestManagerClient client = new TestManagerClient();
    	// No node or id argument is taken separately, so whatever identifies the test case to
    	// update must travel inside testCaseObjJson.
    	return client.updateTestCase(username, password, outputFormat, testCaseObjJson); 
    }
    
    /**
     * Service operation used to updateValidationStep
     */
    @WebMethod(operationName = "updateValidationStep")
    public String updateValidationStep(@WebParam(name = "Username", header = true) String username,
    								   @WebParam(name = "Password", header = true) String password,
    								   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								   @XmlElement(required = true)@WebParam(name = "validationStepObjJson") String validationStepObjJson) {
    	// This client is built per request and is not reused.
    	TestManagerClient client = new TestManagerClient();
    	// As with updateTestCase, the step to update is identified only by what
    	// validationStepObjJson carries. This method adds no id of its own.
    	return client.updateValidationStep(username, password, outputFormat, validationStepObjJson);
    }
    
    /**
     * Service operation used to updateValidationSteps
     */
    @WebMethod(operationName = "updateValidationSteps")
    public String updateValidationSteps(@WebParam(name = "Username", header = true) String username,
    									@WebParam(name = "Password", header = true) String password,
    									@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    									@XmlElement(required = true)@WebParam(name = "validationStepJsonArray") String validationStepJsonArray) {
    	// This is a fresh client per call.
    	TestManagerClient client = new TestManagerClient();
    	// This is the multi-step form of updateValidationStep. The whole array goes through as a
    	// single string, unsplit and unchecked here.
    	return client.updateValidationSteps(username, password, outputFormat, validationStepJsonArray);
    }
    
    /**
     * Service operation used to updateValidationStepsByTestCaseId
     */
    @WebMethod(operationName = "updateValidationStepsByTestCaseId")
    public String updateValidationStepsByTestCaseId(@WebParam(name = "Username", header = true) String username,
    												@WebParam(name = "Password", header = true) String password,
    												@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    												@XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    												@XmlElement(required = true)@WebParam(name = "validationStepsJsonArray") String validationStepsJsonArray) {
    	// A new client is used for this request.
    	TestManagerClient client = new TestManagerClient();
    	// Unlike updateValidationSteps, this passes testCaseId alongside the array, so the client
    	// gets both the owning test case and the step data.
    	return client.updateValidationStepsByTestCaseId(username, password, outputFormat, testCaseId, validationStepsJsonArray);
    }
    
    /**
     * Service operation used to getTestCase
     */
    @WebMethod(operationName = "getTestCase")
    public String getTestCase(@WebParam(name = "Username", header = true) String username,
    						  @WebParam(name = "Password", header = true) String password,
    						  @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    						  @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    						  @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    						  @XmlElement(required = true)@WebParam(name = "testCaseName") String testCaseName) {
    	// A fresh client is made per call.
    	TestManagerClient client = new TestManagerClient();
    	// nodeType and nodeId are declared in that order on the SOAP side but passed as nodeId
    	// then nodeType to the client. testCaseName stays in last position.
    	return client.getTestCase(username, password, outputFormat, nodeId, nodeType, testCaseName);
    }
    
    /**
     * Service operation used to getTestCases
     */
    @WebMethod(operationName = "getTestCases")
    public String getTestCases(@WebParam(name = "Username", header = true) String username,
    						   @WebParam(name = "Password", header = true) String password,
    						   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    						   @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    						   @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId) {
    	// This client is created per request.
    	TestManagerClient client = new TestManagerClient();
    	// This is the same node-based lookup as getTestCase without a test case name, again with
    	// nodeType and nodeId reordered for the client.
    	return client.getTestCases(username, password, outputFormat, nodeId, nodeType);
    }
    
    /**
     * Service operation used to getTestCaseByTestCaseId
     */
    @WebMethod(operationName = "getTestCaseByTestCaseId")
    public String getTestCaseByTestCaseId(@WebParam(name = "Username", header = true) String username,
    							 		  @WebParam(name = "Password", header = true) String password,
    							 		  @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    							 		  @XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId) {
    	// This is a new client for this call.
    	TestManagerClient client = new TestManagerClient();
    	// The lookup is keyed only by the int testCaseId. The reply string, whatever outputFormat
    	// it follows, is returned without change.
    	return client.getTestCaseByTestCaseId(username, password, outputFormat, testCaseId);
    }
    
    /**
     * Service operation used to getValidationStep
     */
    @WebMethod(operationName = "getValidationStep")
    public String getValidationStep(@WebParam(name = "Username", header = true) String username,
    							    @WebParam(name = "Password", header = true) String password,
    							    @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    							    @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    							    @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    							    @XmlElement(required = true)@WebParam(name = "testCaseName") String testCaseName,
    							    @XmlElement(required = true)@WebParam(name = "validationStepName") String validationStepName) {
    	// A fresh client is made per request.
    	TestManagerClient client = new TestManagerClient();
    	// This call locates a step by node, test case name and step name. nodeType and nodeId swap
    	// positions on the way to the client, while the two names keep their order.
    	return client.getValidationStep(username, password, outputFormat, nodeId, nodeType, testCaseName, validationStepName);
    }
    
    /**
     * Service operation used to getValidationSteps
     */
    @WebMethod(operationName = "getValidationSteps")
    public String getValidationSteps(@WebParam(name = "Username", header = true) String username,
    							     @WebParam(name = "Password", header = true) String password,
    							     @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    							     @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
    							     @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
    							     @XmlElement(required = true)@WebParam(name = "testCaseName") String testCaseName) {
    	// This is a new client per call.
    	TestManagerClient client = new TestManagerClient();
    	// This matches getValidationStep without validationStepName, with nodeType and nodeId
    	// swapped here as well.
    	return client.getValidationSteps(username, password, outputFormat, nodeId, nodeType, testCaseName);
    }
    
    /**
     * Service operation used to getValidationStepByTestCaseId
     */
    @WebMethod(operationName = "getValidationStepByTestCaseId")
    public String getValidationStepByTestCaseId(@WebParam(name = "Username", header = true) String username,
    											@WebParam(name = "Password", header = true) String password,
    											@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    											@XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    											@XmlElement(required = true)@WebParam(name = "validationStepName") String validationStepName) {
    	// The client is built per request.
    	TestManagerClient client = new TestManagerClient();
    	// This is the id-based form of getValidationStep: testCaseId replaces the node type, node
    	// id and test case name triple, and validationStepName selects the step.
    	return client.getValidationStepByTestCaseId(username, password, outputFormat, testCaseId, validationStepName);
    }
    
    /**
     * Service operation used to getValidationStepsByTestCaseId
     */
    @WebMethod(operationName = "getValidationStepsByTestCaseId")
    public String getValidationStepsByTestCaseId(@WebParam(name = "Username", header = true) String username,
    											 @WebParam(name = "Password", header = true) String password,
    											 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    											 @XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId) {
    	// This is a fresh client per call.
    	TestManagerClient client = new TestManagerClient();
    	// Only testCaseId is forwarded, so the client receives no step name or filter from this
    	// operation.
    	return client.getValidationStepsByTestCaseId(username, password, outputFormat, testCaseId);
    }
    
    /**
     * Service operation used to getTestCasesByIds
     */
    @WebMethod(operationName = "getTestCasesByIds")
    public String getTestCasesByIds(@WebParam(name = "Username", header = true) String username,
    								@WebParam(name = "Password", header = true) String password,
    								@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								@XmlElement(required = true)@WebParam(name = "testCaseIdsJson") String testCaseIdsJson) {
    	// This is a new client for this request.
    	TestManagerClient client = new TestManagerClient();
    	// testCaseIdsJson is one string rather than a list of ints, so the ids are not parsed,
    	// counted or de-duplicated in this method.
    	return client.getTestCasesByIds(username, password, outputFormat, testCaseIdsJson);
    }
    
    /**
     * Service operation used to getValidationStepById
     */
    @WebMethod(operationName = "getValidationStepById")
    public String getValidationStepById(@WebParam(name = "Username", header = true) String username,
    									@WebParam(name = "Password", header = true) String password,
    									@XmlElement(required = true)@WebParam(name = "outputFormat")String outputFormat,
    									@XmlElement(required = true)@WebParam(name = "validationStepId")int validationStepId) {
    	// This client is built per call.
    	TestManagerClient client = new TestManagerClient();
    	// The step is addressed directly by the int validationStepId, with no test case or node
    	// context passed along.
    	return client.getValidationStepById(username, password, outputFormat, validationStepId); 
    }
    
    /**
     * Service operation used to deleteTestCase
     */
    @WebMethod(operationName = "deleteTestCase")
    public String deleteTestCase(@WebParam(name = "Username", header = true) String username,
    							 @WebParam(name = "Password", header = true) String password,
    							 @XmlElement(required = true)@WebParam(name = "outputFormat")String outputFormat,
    							 @XmlElement(required = true)@WebParam(name = "testCaseId")int testCaseId) {
    	// This is a fresh client per request.
    	TestManagerClient client = new TestManagerClient();
    	// Deletion is keyed only by testCaseId, and the client's reply string is returned as is.
    	// Any exception from the client is not caught here, so it propagates out of the operation.
    	return client.deleteTestCase(username, password, outputFormat, testCaseId);
    }
    
    /**
     * Service operation used to deleteTestCases
     */
    @WebMethod(operationName = "deleteTestCases")
    public String deleteTestCases(@WebParam(name = "Username", header = true) String username,
    							  @WebParam(name = "Password", header = true) String password,
    							  @XmlElement(required = true)@WebParam(name = "outputFormat")String outputFormat,
    							  @XmlElement(required = true)@WebParam(name = "testCaseIdsJsonArray")String testCaseIdsJsonArray) {
    	// This is a new client for this call.
    	TestManagerClient client = new TestManagerClient();
    	// This is the bulk form of deleteTestCase. testCaseIdsJsonArray is forwarded unparsed, so
    	// an empty array or duplicate ids reach the client unchanged.
    	return client.deleteTestCases(username, password, outputFormat, testCaseIdsJsonArray);
    }
    
    /**
     * Service operation used to deleteValidationStep
     */
    @WebMethod(operationName = "deleteValidationStep")
    public String deleteValidationStep(@WebParam(name = "Username", header = true) String username,
    								   @WebParam(name = "Password", header = true) String password,
    								   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    								   @XmlElement(required = true)@WebParam(name = "nodeType")String nodeType,
    								   @XmlElement(required = true)@WebParam(name = "nodeId")int nodeId,
    								   @XmlElement(required = true)@WebParam(name = "testCaseName")String testCaseName,
    								   @XmlElement(required = true)@WebParam(name = "stepName")String stepName) {
    	// The client is created per request.
    	TestManagerClient client = new TestManagerClient();
    	// The SOAP element for the step is named stepName here, while the matching get operation
    	// uses validationStepName. nodeType and nodeId are again reordered to nodeId then nodeType
    	// for the client.
    	return client.deleteValidationStep(username, password, outputFormat, nodeId, nodeType, testCaseName, stepName);
    }
    
    /**
     * Service operation used to deleteValidationSteps
     */
    @WebMethod(operationName = "deleteValidationSteps")
    public String deleteValidationSteps(@WebParam(name = "Username", header = true) String username,
    									@WebParam(name = "Password", header = true) String password,
    									@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    									@XmlElement(required = true)@WebParam(name = "nodeType")String nodeType,
    									@XmlElement(required = true)@WebParam(name = "nodeId")int nodeId,
    									@XmlElement(required = true)@WebParam(name = "testCaseName")String testCaseName,
    									@XmlElement(required = true)@WebParam(name = "stepNameJsonArray")String stepNameJsonArray) {
    	// This is a fresh client per call.
    	TestManagerClient client = new TestManagerClient();
    	// This is the multi-step form of deleteValidationStep. stepNameJsonArray goes through as a
    	// single string, with the same nodeId and nodeType swap.
    	return client.deleteValidationSteps(username, password, outputFormat, nodeId, nodeType, testCaseName, stepNameJsonArray);
    }
    
    /**
     * Service operation used to deleteValidationStepsByTestCaseId
     */
    @WebMethod(operationName = "deleteValidationStepsByTestCaseId")
    public String deleteValidationStepsByTestCaseId(@WebParam(name = "Username", header = true) String username,
    												@WebParam(name = "Password", header = true) String password,
    												@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    												@XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId) {
    	// This is a new client for this request.
    	TestManagerClient client = new TestManagerClient();
    	// Only testCaseId is passed, with no step names or ids, so this call carries no selection
    	// of particular steps.
    	return client.deleteValidationStepsByTestCaseId(username, password, outputFormat, testCaseId);
    }
    
    /**
     * Service operation used to deleteValidationStepByTestCaseId
     */
    @WebMethod(operationName = "deleteValidationStepByTestCaseId")
    public String deleteValidationStepByTestCaseId(@WebParam(name = "Username", header = true) String username,
    											   @WebParam(name = "Password", header = true) String password,
    											   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    											   @XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    											   @XmlElement(required = true)@WebParam(name = "stepName") String stepName) {
    	// The client is built per call.
    	TestManagerClient client = new TestManagerClient();
    	// This is the id-based form of deleteValidationStep: testCaseId replaces the node path,
    	// and stepName picks the single step.
    	return client.deleteValidationStepByTestCaseId(username, password, outputFormat, testCaseId, stepName);
    }
    
    /**
     * Service operation used to deleteValidationStepsByListOfStepNames
     */
    @WebMethod(operationName = "deleteValidationStepsByListOfStepNames")
    public String deleteValidationStepsByListOfStepNames(@WebParam(name = "Username", header = true) String username,
    													 @WebParam(name = "Password", header = true) String password,
    													 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    													 @XmlElement(required = true)@WebParam(name = "testCaseId") int testCaseId,
    													 @XmlElement(required = true)@WebParam(name = "stepNamesJsonArray") String stepNamesJsonArray) {
    	// This is a fresh client per request.
    	TestManagerClient client = new TestManagerClient();
    	// This is the same addressing as deleteValidationStepByTestCaseId but with
    	// stepNamesJsonArray. The element name differs from the node-based stepNameJsonArray by
    	// one "s", which callers must match.
    	return client.deleteValidationStepsByListOfStepNames(username, password, outputFormat, testCaseId, stepNamesJsonArray);
    }
    
    /**
     * Service operation used to deleteValidationStepsByIds
     */
    @WebMethod(operationName = "deleteValidationStepsByIds")
    public String deleteValidationStepsByIds(@WebParam(name = "Username", header = true) String username,
    										 @WebParam(name = "Password", header = true) String password,
    										 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    										 @XmlElement(required = true)@WebParam(name = "stepIdsJsonArray") String stepIdsJsonArray) {
    	// This is a new client for this call.
    	TestManagerClient client = new TestManagerClient();
    	// Steps are selected by the ids in stepIdsJsonArray alone. No test case id or node context
    	// is sent with them.
    	return client.deleteValidationStepsByIds(username, password, outputFormat, stepIdsJsonArray);
    }
    
    /**
     * Service operation used to deleteValidationStepById
     */
    @WebMethod(operationName = "deleteValidationStepById")
    public String deleteValidationStepById(@WebParam(name = "Username", header = true) String username,
    									   @WebParam(name = "Password", header = true) String password,
    									   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
    									   @XmlElement(required = true)@WebParam(name = "validationStepId") int validationStepId) {
    	// The client is created per request, as in every operation here.
    	TestManagerClient client = new TestManagerClient();
    	// This is the single-id counterpart of deleteValidationStepsByIds, taking an int. The
    	// client's reply string is returned unchanged.
    	return client.deleteValidationStepById(username, password, outputFormat, validationStepId);
    }
}
