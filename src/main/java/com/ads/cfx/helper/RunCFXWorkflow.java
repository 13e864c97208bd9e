/*
 * Runs a stored workflow graph whose nodes are either CATs or flow scripts, walking it from a
 * computed start node. runSelectedWorkflow parses the graph JSON into a key-to-node map and a
 * from-to adjacency map. executeNode runs a node and hands off to moveToNextNode or jumpToNode,
 * which call executeNode again, so the walk is a chain of nested calls capped by an execution
 * counter. A CAT node may carry its own default workflow, walked the same way by the
 * default-prefixed methods, which fill optionValues before runCatScript runs the CAT's script and
 * appends its result to the JOB_EXE_MSG entry of requestParams.
 */
package com.ads.cfx.helper;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BdeLookup;
import unnamed.CFXScriptDao;
import unnamed.CatDialogDao;
import unnamed.CatFilePathResolver;
import unnamed.CatFormDao;
import unnamed.CipherUtil;
import unnamed.EncodingUtil;
import unnamed.ScriptExecutor;

public class RunCFXWorkflow {

	/**
	 * The CAT being run. It is replaced for each CAT node and passed to
	 * ScriptExecutor.setFormOptions before every script, so a flow-script node sees the last CAT
	 * loaded before it.
	 */
	private CATForm catForm = new CATForm();
	private CatFormDao catFormDao = new CatFormDao();
	/**
	 * Overall success flag for the main walk. Once it is false, moveToNextNode and jumpToNode
	 * stop. Only a flow-script RequestStatus, a missing start node or an unknown jump target sets
	 * it.
	 */
	private RequestStatus workflowStatus = new RequestStatus(true);
	/**
	 * Main workflow nodes keyed by their "key" value, in JSON array order. A repeated key keeps
	 * the last node with that key.
	 */
	private LinkedHashMap<String, JSONObject> workflowNodes = new LinkedHashMap<>();
	/**
	 * Adjacency list mapping each from-key to its to-keys in link order, with duplicates kept.
	 * moveToNextNode only follows a key that has exactly one successor.
	 */
	private LinkedHashMap<String, ArrayList> workflowLinks = new LinkedHashMap<>();
	private String currentNodeKey = "";
	/**
	 * Incremented before every executed node and checked before every move, so starting from 1 at
	 * most maxExecutions - 1 nodes run. With a limit of 5, the fourth node leaves the count at 5
	 * and the walk stops there.
	 */
	private int executionCount=1;
	private int maxExecutions = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
	/**
	 * Success flag for the current CAT and its default workflow. executeNode checks it to decide
	 * whether the CAT script runs.
	 */
	private RequestStatus catStatus = new RequestStatus(true);
	/**
	 * The default-prefixed fields have the same roles as the main-workflow fields, but for the
	 * current CAT's default workflow. executeNode resets all of them except defaultMaxExecutions
	 * for each CAT node.
	 */
	private LinkedHashMap<String, JSONObject> defaultWorkflowNodes = new LinkedHashMap<>();
	private LinkedHashMap<String, ArrayList> defaultWorkflowLinks = new LinkedHashMap<>();
	/**
	 * Option name to value, shared by every node in the run and never cleared. Defaults are filled
	 * only for names still absent, so values set by earlier scripts or CATs carry forward.
	 */
	private HashMap<String, Object> optionValues = new HashMap<>();
	private String defaultCurrentNodeKey = "";
	private int defaultExecutionCount=1;
	private int defaultMaxExecutions = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;

	/**
	 * Static, so it is shared by every instance. Each instance stores optionValues under its own
	 * token and removes that entry when runSelectedWorkflow ends.
	 */
	public static HashMap<String, Object> scriptParams = new HashMap<>();
	/**
	 * Random seven-character key for this instance. It is placed in single quotes inside the
	 * generated JavaScript helpers so they find this run's entry in scriptParams.
	 */
	private String scriptToken = ApplicationUtil.generateRandomString(7);
	
	/**
	 * Receives CAT_NAME and the accumulated JOB_EXE_MSG. When only the int overload is called,
	 * this is the instance's own empty map.
	 */
	private Map<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Run the CFX Workflow
	 * @param requestParams
	 */
	public void runSelectedWorkflow(Map<String, String> requestParams) {
		// Stored before running so that executeNode, executeDefaultNode and runCatScript write
		// their results back into the caller's map.
		this.requestParams = requestParams;
		// objectId must be present and numeric. Otherwise parseInt throws NumberFormatException,
		// which is not caught here.
		int objectId = Integer.parseInt(requestParams.get("objectId"));
		runSelectedWorkflow(objectId);
	}

	/**
	 * Run the CFX Workflow
	 * @param workflowId
	 */
	public void runSelectedWorkflow(int workflowId) {
		BdeLookup bdeLookUp = new BdeLookup();
		// Invalid JSON, or a missing nodeDataArray or linkDataArray, raises JSONException. It is
		// logged below and ends the run without changing workflowStatus.
		String workflowString = bdeLookUp.getWorkflowJson(workflowId);
		try {
			JSONObject workflowObject = new JSONObject(workflowString);

			JSONArray nodeDataArrary = workflowObject.getJSONArray("nodeDataArray");
			for(int nodeCount=0;  nodeCount < nodeDataArrary.length(); nodeCount++) {
				workflowNodes.put(nodeDataArrary.getJSONObject(nodeCount).getString("key"), nodeDataArrary.getJSONObject(nodeCount));
			}

			JSONArray linkDataArray = workflowObject.getJSONArray("linkDataArray");
			JSONArray nodeLinkFlowArray = new JSONArray();
			// For each node, scans every link. NEXT_DIALOG gets the link's from value, which is
			// the node's own key, when the node links to another node. PREVIOUS_DIALOG gets the
			// node's own key when another node links to it. Self-links count for neither.
			for(int nodeCount=0;  nodeCount < nodeDataArrary.length(); nodeCount++) {

				String nodeKey = nodeDataArrary.getJSONObject(nodeCount).getString("key");
				String  nextDialog = "";
				String previousDialog = "";
				for(int i = 0; i < linkDataArray.length(); i++){

					if( (linkDataArray.getJSONObject(i).getString("from").equals(nodeKey)) && !(linkDataArray.getJSONObject(i).getString("to").equals(nodeKey)))
						nextDialog = linkDataArray.getJSONObject(i).getString("from");
					if(!(linkDataArray.getJSONObject(i).getString("from").equals(nodeKey)) && ((linkDataArray.getJSONObject(i).getString("to").equals(nodeKey))))
						previousDialog = linkDataArray.getJSONObject(i).getString("to");

				}
				JSONObject nodeLink = new JSONObject();
				nodeLink.put("PREVIOUS_DIALOG", previousDialog);
				nodeLink.put("NEXT_DIALOG", nextDialog);
				nodeLinkFlowArray.put(nodeCount, nodeLink);
			}

			// Picks the start node among nodes with no incoming link from another node. Since
			// NEXT_DIALOG holds the node's own key, both branches yield that node's key, and the
			// last such node in array order wins. For links A->B and B->C, only A qualifies and
			// becomes currentNodeKey.
			for(int i = 0; i < nodeLinkFlowArray.length(); i++){
				JSONObject nodeLink = nodeLinkFlowArray.getJSONObject(i);

				if("".equals(nodeLink.getString("PREVIOUS_DIALOG"))) { //1st node of N1->N2->N3  

					if("".equals(nodeLink.getString("NEXT_DIALOG"))) {// node has no links
						currentNodeKey = nodeDataArrary.getJSONObject(i).getString("key");
					}else {
						currentNodeKey = nodeLink.getString("NEXT_DIALOG");
					}
				}
			}

			// Builds the from-to adjacency. For links A->B, A->C and B->C this gives {A=[B, C],
			// B=[C]}.
			for(int linkCount=0;  linkCount < linkDataArray.length(); linkCount++) {
				String fromNode = linkDataArray.getJSONObject(linkCount).getString("from");
				String toNode = linkDataArray.getJSONObject(linkCount).getString("to");
				if(workflowLinks.get(fromNode) == null) { // first time
					ArrayList adjecency = new ArrayList();
					workflowLinks.put(fromNode, adjecency);
					adjecency.add(toNode);
				}else {// only from Node already present
					ArrayList adjecency = workflowLinks.get(fromNode);
					adjecency.add(toNode);
				}
			}

			// An empty key means every node has an incoming link, for example in a cycle A->B->A.
			// In that case the run fails without executing anything.
			if(!"".equals(currentNodeKey)) {
				JSONObject nodeData = workflowNodes.get(currentNodeKey);
				if(nodeData != null) {
					if(workflowStatus.isRequestSuccess()){
						// Starts the nested chain. This call returns only after the whole walk has
						// finished.
						executeNode(nodeData);
					}

				}else {
					workflowStatus.setRequestSuccess(false);
					workflowStatus.setStatusMessage("No Node Found To Execute");
				}
			}else{
				workflowStatus.setRequestSuccess(false);
				workflowStatus.setStatusMessage("CAT Workflow execution failed");
			}

		} catch (JSONException e) {
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in runCatConfigureJob ",e);
		} finally {
			// Runs on every exit path, so the static map doesn't keep this run's options once the
			// walk is over.
			scriptParams.remove(scriptToken);
		}
	}

	/**
	 * Move to the next step in workflow
	 * @param currentStep
	 */
	private void moveToNextNode(String currentStep){
		// Continues only while under the execution limit and with no failure. A node with several
		// successors, or with none, ends the walk here, since only a single successor is followed.
		if(executionCount < maxExecutions ) {
			if(workflowStatus.isRequestSuccess()){
				ArrayList nextNodes = workflowLinks.get(currentStep);
				if(nextNodes != null) {
					if(nextNodes.size() == 1) {
						// A one-element list prints as [N2], so stripping the brackets gives the
						// key N2.
						currentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
						JSONObject tobeExecutedNode = workflowNodes.get(currentNodeKey);
						// An unknown target key ends the walk silently, without marking failure.
						if(tobeExecutedNode != null) {
							executeNode(tobeExecutedNode);
						}
					}
				}
			}
		}
	}  

	/**
	 * Jump to the specified step regardless of the current step position in workflow.
	 * @param jumpToNode
	 */
	private void jumpToNode(String jumpToNode){
		if(executionCount < maxExecutions ){
			if(workflowStatus.isRequestSuccess()){
				
				// The jump target is first looked up among the current node's direct successors.
				// If it is one of them, it is run as named.
				ArrayList nextNodes = workflowLinks.get(currentNodeKey);
				
				if(nextNodes != null && nextNodes.contains(jumpToNode)){					
					JSONObject tobeExecutedNode = workflowNodes.get(jumpToNode);
					if(tobeExecutedNode != null) {
						currentNodeKey = jumpToNode;
						executeNode(tobeExecutedNode);
					}
					return;
				}
				
				// Otherwise the name is treated as a node whose single successor runs next, so the
				// named node itself is skipped. For example, with link X->Y, jumping to X from a
				// node not linked to X runs Y. A name with no outgoing links fails the workflow;
				// one with several successors stops it silently.
				nextNodes = workflowLinks.get(jumpToNode);				
				if(nextNodes != null) {
					if(nextNodes.size() == 1) {						
						currentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
						JSONObject tobeExecutedNode = workflowNodes.get(currentNodeKey);
						if(tobeExecutedNode != null) {
							executeNode(tobeExecutedNode);
						}
					}
				}else {					
					workflowStatus.setRequestSuccess(false);
					workflowStatus.setStatusMessage(jumpToNode+" Not Found in Workflow");
				}
			}
		}
	}

	/**
	 * Execute a workflow node: either a CAT (with its default workflow) or a flow script.
	 * @param nodeData
	 */
	private void executeNode(JSONObject nodeData){
		try {
			// Counted before running, so the limit checks in moveToNextNode and jumpToNode see
			// this node.
			executionCount++;
			// Category is compared ignoring case. Any category other than CAT is treated as the id
			// of a flow script.
			if(nodeData.getString("category").equalsIgnoreCase("CAT")) {
				
				
				// Fresh per-CAT state, so the previous CAT's default workflow, status and counter
				// don't carry into this one. optionValues is not reset, so option values carry
				// across CATs.
				catForm = new CATForm();
				defaultWorkflowNodes = new LinkedHashMap<>();
				defaultWorkflowLinks = new LinkedHashMap<>();
				catStatus = new RequestStatus(true);
				defaultCurrentNodeKey = "";
				defaultExecutionCount = 1;
							
				try {
					String catId = nodeData.getString("id");
					String defalutWorkflowId = nodeData.getString("defalutWorkflowId");
					catForm = catFormDao.getCatForm(catId);
					
					// A default workflow id of 0 or less takes the branch that loads every dialog
					// default and runs the script directly. A non-numeric id throws
					// NumberFormatException, caught below, which skips this CAT but still moves to
					// the next node.
					if(defalutWorkflowId != null && ((Integer.parseInt(defalutWorkflowId) > 0))) {
						
						BdeLookup bdeLookUp = new BdeLookup();
						String workflowString = bdeLookUp.getWorkflowJson(Integer.parseInt(defalutWorkflowId));
						JSONObject workflowObject = new JSONObject(workflowString);
						
						JSONArray nodeDataArrary = workflowObject.getJSONArray("nodeDataArray");
						for(int nodeCount=0;  nodeCount < nodeDataArrary.length(); nodeCount++) {
							defaultWorkflowNodes.put(nodeDataArrary.getJSONObject(nodeCount).getString("key"), nodeDataArrary.getJSONObject(nodeCount));
						}

						JSONArray linkDataArray = workflowObject.getJSONArray("linkDataArray");
						JSONArray nodeLinkFlowArray = new JSONArray();
						// Same start-node scan as in runSelectedWorkflow, here applied to the
						// CAT's default workflow.
						for(int nodeCount=0;  nodeCount < nodeDataArrary.length(); nodeCount++) {

							String nodeKey = nodeDataArrary.getJSONObject(nodeCount).getString("key");
							String  nextDialog = "";
							String previousDialog = "";
							for(int i = 0; i < linkDataArray.length(); i++){

								if( (linkDataArray.getJSONObject(i).getString("from").equals(nodeKey)) && !(linkDataArray.getJSONObject(i).getString("to").equals(nodeKey)))
									nextDialog = linkDataArray.getJSONObject(i).getString("from");
								if(!(linkDataArray.getJSONObject(i).getString("from").equals(nodeKey)) && ((linkDataArray.getJSONObject(i).getString("to").equals(nodeKey))))
									previousDialog = linkDataArray.getJSONObject(i).getString("to");

							}
							JSONObject nodeLink = new JSONObject();
							nodeLink.put("PREVIOUS_DIALOG", previousDialog);
							nodeLink.put("NEXT_DIALOG", nextDialog);
							nodeLinkFlowArray.put(nodeCount, nodeLink);
						}
						for(int i = 0; i < nodeLinkFlowArray.length(); i++){
							JSONObject nodeLink = nodeLinkFlowArray.getJSONObject(i);
							
							if("".equals(nodeLink.getString("PREVIOUS_DIALOG"))) { //1st node of N1->N2->N3  
								
								if("".equals(nodeLink.getString("NEXT_DIALOG"))) {// node has no links
									defaultCurrentNodeKey = nodeDataArrary.getJSONObject(i).getString("key");
								}else {
									defaultCurrentNodeKey = nodeLink.getString("NEXT_DIALOG");
								}
							}
						}

						for(int linkCount=0;  linkCount < linkDataArray.length(); linkCount++) {
							String fromNode = linkDataArray.getJSONObject(linkCount).getString("from");
							String toNode = linkDataArray.getJSONObject(linkCount).getString("to");
							if(defaultWorkflowLinks.get(fromNode) == null) { // first time
								ArrayList adjecency = new ArrayList();
								defaultWorkflowLinks.put(fromNode, adjecency);
								adjecency.add(toNode);
							}else {// only from Node already present
								ArrayList adjecency = defaultWorkflowLinks.get(fromNode);
								adjecency.add(toNode);
							}
						}
						
						// The script text comes from a file path resolved from the CAT id, and it
						// replaces whatever script the form held. A missing file leaves the script
						// as an empty string.
						String catFilePath = CatFilePathResolver.getCatFilePath(Integer.parseInt(catId));
						String content = "";
						File filePath = new File(catFilePath);
						if(filePath.exists()){
							content = ApplicationUtil.readFileContent(catFilePath);
							String isEncrypted = catForm.getCatEncrypted();
				            // When the CAT is flagged as encrypted with "1", the file content is
				            // decoded and then decrypted before use.
				            if(isEncrypted.equalsIgnoreCase("1")){
				            	content = CipherUtil.decrypt(EncodingUtil.decode((content == null ? "" : content)));
				            }
						}
						catForm.setCatScript(content);
						// Overwritten by each CAT node, so after the walk it names the last CAT
						// that used a default workflow.
						requestParams.put("CAT_NAME", catForm.getCatName());
						

						
						// With a start node, the default workflow fills the options; without one,
						// all dialog defaults are loaded instead. A start key missing from the
						// node map loads nothing.
						if(!"".equals(defaultCurrentNodeKey)) {
							JSONObject defaultNodeData = defaultWorkflowNodes.get(defaultCurrentNodeKey);
							if(defaultNodeData != null) {
								if(catStatus.isRequestSuccess()){
									executeDefaultNode(defaultNodeData);
								}

							}
						}else{								
							loadDefaultOptions();
						}
						
						// If the default workflow failed, the CAT script is skipped and the
						// failure message is appended to JOB_EXE_MSG instead.
						if(catStatus.isRequestSuccess()) {
							runCatScript();
						}else {
							String msg = requestParams.get("JOB_EXE_MSG") == null ?
									catForm.getCatName() + " CAT Execute Output:-"+ catStatus.getStatusMessage()
								  : requestParams.get("JOB_EXE_MSG") + "<br />" +catForm.getCatName() + " CAT Execute Output:-"+ catStatus.getStatusMessage();	
							requestParams.put("JOB_EXE_MSG", msg);
						}
					}else {
							
						CatDialogDao catDialogDao = new CatDialogDao();
						List<CFXDialog> catDialogList = catDialogDao.getDialogsByCatId(catForm.getCatId());

						// Fills the default of every option in every dialog, profile and tab of
						// the CAT, keeping any value already present.
						if(catDialogList.size() > 0) {
							for(CFXDialog catDialog : catDialogList) {

								List<CFXProfile> catDialogProfileList = catDialog.getCatDialogProfileList();
								for(CFXProfile catDialogProfile : catDialogProfileList) {

									List<CFXDialogTab> catTabList = catDialogProfile.getCatTabsList();
									for(CFXDialogTab catTab : catTabList) {
										List<CATOption> catOptionsList = catTab.getCatOptionsList();
										for(CATOption catOption : catOptionsList) {

											try {
												JSONObject catOptionProperties = new JSONObject(catOption.getCatOptionProperties());
												// Both branches store defaultValue as a string, and
												// only when the option has no value yet. A missing
												// defaultValue key throws JSONException, which is
												// logged and affects only that option.
												if(catOptionProperties.get("defaultValue").toString() == null || "".equals(catOptionProperties.get("defaultValue").toString())) {
													if(optionValues.get(catOption.getCatOptionName()) == null) {
														optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
													}
												}else {
													if(optionValues.get(catOption.getCatOptionName()) == null) {
														optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
													}
												}
											}catch (JSONException e) {
												DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in RunSelectedCats ", e);
											}
										}
									}
								}
							}
						}

						runCatScript();
					}

				} catch (JSONException e) {
					DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in runCatConfigureJob ", e);
				} catch (DaoException e) {
					DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in runCatConfigureJob ", e);
				} catch (NumberFormatException e) {
					DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in runCatConfigureJob ", e);
				}			
				// Runs after the CAT whatever happened inside it, since the inner catches absorb
				// its errors. Only workflowStatus decides whether the walk goes on, and the CAT
				// branch never changes it.
				moveToNextNode(currentNodeKey);
				
			}else{

				// The node id names a stored flow script. A null script body is treated as empty.
				CFXScriptDao catConfiguration = new CFXScriptDao();
				CFXScript catConfig = catConfiguration.getScript(Integer.parseInt(nodeData.getString("id")));

				String runableCode = catConfig.getContent() == null ? "" : catConfig.getContent();
				
				//adding options
				scriptParams.put(scriptToken, optionValues);
				
				// The shared optionValues map has just been stored under this run's token, so the
				// JavaScript helpers appended here read and write it directly. Helpers are always
				// generated for JavaScript, and the script is always executed as JavaScript.
				String addOption = addOption("Javascript");
				runableCode += addOption;

				String setOptionValue = setOptionValue("Javascript");
				runableCode += setOptionValue;

				String getOptionValue = getOptionValue("Javascript");
				runableCode += getOptionValue;

				try {
					UserDao userDao = new UserDao();
					// The script runs as the user who last modified it.
					UserDetails userDetails = userDao.getUserDetailsByUserId(catConfig.getAuditHistory().getLastModifiedBy());		
					
					ScriptExecutor.setFormOptions(catForm, optionValues);
					// Calls the script's executeFlow function. A RequestStatus result sets the
					// walk's status and ends this branch without moving on. Any other result is
					// read as the key of the node to go to next.
					Object scriptOutput =  ScriptExecutor.executeFunction("Javascript",runableCode,"executeFlow", optionValues, null, userDetails);
					if(scriptOutput instanceof RequestStatus) {
						RequestStatus requestResponse = (RequestStatus)scriptOutput;
						workflowStatus.setRequestSuccess(requestResponse.isRequestSuccess());
						workflowStatus.setStatusMessage(requestResponse.getStatusMessage());
					}else{
						jumpToNode(scriptOutput.toString());
					}	
				} catch (Exception e) {
					// Any failure, including a null script result, is logged and ends the walk
					// without marking it failed.
					DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in getUserDetailsByUserId ", e);
					return;
				}	
			}

		} catch (JSONException e) {
			// A node without a category or id, or with a non-numeric script id, is logged and ends
			// the walk here.
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteElement ", e);
		} catch (NumberFormatException e) {
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteElement ", e);
		}

	}
	
	public String addOption(String scriptLang) {
		String returnValue = "";
		
		// valueOf throws IllegalArgumentException for a name that isn't a ScriptingLanguages
		// constant. Only the JavaScript case produces code; the other languages get an empty
		// string.
		switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
			case Javascript:
				returnValue = JavascriptAddOption();
				break;
			case Jython:
				returnValue = JythonAddOption();
				break;
			case JRuby:
				returnValue = JRubyAddOption();
				break;
			case Groovy:
				returnValue = GroovyAddOption();
				break;
			case R:
				returnValue = RAddOption();
				break;	
			default:
				returnValue = "";
		}		
		return returnValue;
	}
	
	public String JavascriptAddOption() {
		// Generates a JavaScript addOption(key, value) that writes into this run's scriptParams
		// entry. If the entry is missing, it creates a new map and stores it back under the token.
		String javascriptAddOption = " importPackage(com.ads.api.util);"
									+" importPackage(com.ads.cfx.helper); importPackage(java.lang);"
									+" function addOption(key,value) { "
									+" var token = '"+scriptToken+"'; "
									+" var paramsMap = RunCFXWorkflow.scriptParams.get(token);"
									+" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
									+" paramsMap.put(key,value);"
									+" RunCFXWorkflow.scriptParams.put(token, paramsMap);"
									+"}";		
		return javascriptAddOption;
	}
	
	/**
	 * Returns an empty string, so scripts in this language and the next three get no addOption
	 * helper.
	 */
	public String JythonAddOption() {
		String jythonAddOption = "";
		return jythonAddOption;	
	}
	
	public String JRubyAddOption() {
		String jrubyAddOption = "";
		return jrubyAddOption;	
	}
	
	public String GroovyAddOption() {
		String groovyAddOption = "";
		return groovyAddOption;	
	}
	
	public String RAddOption() {
		String rAddOption = "";
		return rAddOption;	
	}
	
	public String setOptionValue(String scriptLang) {
		String returnValue = "";
		
		// Same dispatch as addOption. The generated setOptionValue has the same body as addOption.
		switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
			case Javascript:
				returnValue = JavascriptSetOptionValue();
				break;
			case Jython:
				returnValue = JythonSetOptionValue();
				break;
			case JRuby:
				returnValue = JRubySetOptionValue();
				break;
			case Groovy:
				returnValue = GroovySetOptionValue();
				break;
			case R:
				returnValue = RSetOptionValue();
				break;	
			default:
				returnValue = "";
		}		
		return returnValue;
	}
	
	public String JavascriptSetOptionValue() {

		// Writes key and value into the map stored under this run's token, which is optionValues
		// itself when called from a flow script run by this class.
		String javascriptSetOptionValue = " function setOptionValue(key,value) {"
											+" var token = '"+scriptToken+"'; "
											+" var paramsMap = RunCFXWorkflow.scriptParams.get(token);"
											+" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
											+" paramsMap.put(key,value);"
											+" RunCFXWorkflow.scriptParams.put(token, paramsMap);"
											+"}";
		return javascriptSetOptionValue;
	}	
	
	/**
	 * Returns an empty string, as do the next three variants, so only JavaScript gets a
	 * setOptionValue helper.
	 */
	public String JythonSetOptionValue() {

		String jythonSetOptionValue = "";
		return jythonSetOptionValue;
	}
	
	public String JRubySetOptionValue() {

		String jrubySetOptionValue = "";
		return jrubySetOptionValue;
	}
	
	public String GroovySetOptionValue() {

		String groovySetOptionValue = "";
		return groovySetOptionValue;
	}
	
	public String RSetOptionValue() {

		String rSetOptionValue = "";
		return rSetOptionValue;
	}
		
	public String getOptionValue(String scriptLang) {
		String returnValue = "";
		
		// Same dispatch as addOption, with only JavaScript producing a helper.
		switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
			case Javascript:
				returnValue = JavascriptGetOptionValue();
				break;
			case Jython:
				returnValue = JythonGetOptionValue();
				break;
			case JRuby:
				returnValue = JRubyGetOptionValue();
				break;
			case Groovy:
				returnValue = GroovyGetOptionValue();
				break;
			case R:
				returnValue = RGetOptionValue();
				break;	
			default:
				returnValue = "";
		}		
		return returnValue;
	}

	public String JavascriptGetOptionValue() {

		// The generated getOptionValue returns the stored value, or an empty string when the key
		// or the token's entry is absent.
		String javascriptGetOptionValue = " function getOptionValue(key) {"
											+" var token = '"+scriptToken+"'; "
											+" var paramsMap = RunCFXWorkflow.scriptParams.get(token);"
											+" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
											+" var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key);"
											+" return getvalue;"
											+"}";
		return javascriptGetOptionValue;
	}	
	
	/**
	 * Returns an empty string, as do the next three variants, so only JavaScript gets a
	 * getOptionValue helper.
	 */
	public String JythonGetOptionValue() {

		String jythonGetOptionValue = "";
		return jythonGetOptionValue;
	}
	
	public String JRubyGetOptionValue() {

		String jrubyGetOptionValue = "";
		return jrubyGetOptionValue;
	}
	
	public String GroovyGetOptionValue() {

		String groovyGetOptionValue = "";
		return groovyGetOptionValue;
	}
	
	public String RGetOptionValue() {

		String rGetOptionValue = "";
		return rGetOptionValue;
	}	
	
	
	
	
	/**
	 * Move to the next step in the CAT's default workflow
	 * @param currentStep
	 */
	private void moveToNextDefaultNode(String currentStep){
		// defaultExecutionCount is reset for every CAT node, so this limit covers the
		// default-workflow nodes of one CAT.
		if(defaultExecutionCount < defaultMaxExecutions ) {
			// Mirrors moveToNextNode using the default-workflow maps and catStatus. With several
			// successors or none, the default walk ends and control returns to executeNode, which
			// then decides whether the CAT script runs.
			if(catStatus.isRequestSuccess()){
				ArrayList nextNodes = defaultWorkflowLinks.get(currentStep);
				if(nextNodes != null) {
					if(nextNodes.size() == 1) {
						defaultCurrentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
						JSONObject defaultTobeExecutedNode = defaultWorkflowNodes.get(defaultCurrentNodeKey);
						if(defaultTobeExecutedNode != null) {
							executeDefaultNode(defaultTobeExecutedNode);
						}
					}
				}
			}
		}
	}  

	/**
	 * Jump to the specified step in the CAT's default workflow.
	 * @param jumpToNode
	 */
	private void jumpToDefaultNode(String jumpToNode){
		if(defaultExecutionCount < defaultMaxExecutions ){
			if(catStatus.isRequestSuccess()){
				
				// Same two-step lookup as jumpToNode. A direct successor of the current default
				// node runs as named; otherwise the named node's single successor runs. A name
				// with no outgoing links fails catStatus, so the CAT script is skipped.
				ArrayList defaultNextNodes = defaultWorkflowLinks.get(defaultCurrentNodeKey);
				if(defaultNextNodes != null && defaultNextNodes.contains(jumpToNode)){
					
					JSONObject defaultTobeExecutedNode = defaultWorkflowNodes.get(jumpToNode);
					if(defaultTobeExecutedNode != null) {
						defaultCurrentNodeKey = jumpToNode;
						executeDefaultNode(defaultTobeExecutedNode);
					}										
					return;
				}
				
				ArrayList nextNodes = defaultWorkflowLinks.get(jumpToNode);				
				if(nextNodes != null) {
					if(nextNodes.size() == 1) {						
						defaultCurrentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
						JSONObject tobeExecutedNode = defaultWorkflowNodes.get(defaultCurrentNodeKey);
						if(tobeExecutedNode != null) {
							executeDefaultNode(tobeExecutedNode);
						}
					}
				}else {					
					catStatus.setRequestSuccess(false);
					catStatus.setStatusMessage(jumpToNode+" Not Found in Workflow");
				}
			}
		}
	}

	/**
	 * Execute a node of the CAT's default workflow: either a dialog profile or a flow script.
	 * @param nodeData
	 */
	private void executeDefaultNode(JSONObject nodeData){
		try {
			// Counted before running, so it is included in the limit check of the next default
			// move or jump.
			defaultExecutionCount++;
			// A Dialog node fills option defaults from one profile. Every other category is
			// treated as a flow script id.
			if(nodeData.getString("category").equalsIgnoreCase("Dialog")) {
				
				String catId = nodeData.getString("id");
				String profileName = nodeData.getString("profileName");
				
				CatDialogDao catDialogDao = new CatDialogDao();
				// Dialogs are fetched with getDialogsById using the node's id. loadDefaultOptions
				// instead uses getDialogsByCatId with the form's CAT id.
				List<CFXDialog> catDialogList = catDialogDao.getDialogsById(Integer.parseInt(catId));

				for(CFXDialog catDialog : catDialogList) {

					List<CFXProfile> catDialogProfileList = catDialog.getCatDialogProfileList();
					for(CFXProfile catDialogProfile : catDialogProfileList) {

						// Only the profile whose name matches the node's profileName, ignoring
						// case, contributes defaults. Values already present are kept.
						if(catDialogProfile.getProfileName().equalsIgnoreCase(profileName)) {

							List<CFXDialogTab> catTabList = catDialogProfile.getCatTabsList();
							for(CFXDialogTab catTab : catTabList) {
								List<CATOption> catOptionsList = catTab.getCatOptionsList();
								for(CATOption catOption : catOptionsList) {

									try {
										JSONObject catOptionProperties = new JSONObject(catOption.getCatOptionProperties());
										if(catOptionProperties.get("defaultValue").toString() == null || "".equals(catOptionProperties.get("defaultValue").toString())) {
											if(optionValues.get(catOption.getCatOptionName()) == null) {
												optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
											}
										}else {
											if(optionValues.get(catOption.getCatOptionName()) == null) {
												optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
											}
										}
									}catch (JSONException e) {
										DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteElement ", e);
									}
								}
							}
						}
					}
				}
				// defaultCurrentNodeKey already holds this node's key, set by the caller before
				// this method was called.
				moveToNextDefaultNode(defaultCurrentNodeKey);
				
			}else{

				CFXScriptDao catConfiguration = new CFXScriptDao();
				CFXScript catConfig = catConfiguration.getScript(Integer.parseInt(nodeData.getString("id")));

				String runableCode = catConfig.getContent() == null ? "" : catConfig.getContent();
				
				//adding options
				scriptParams.put(scriptToken, optionValues);
				
				String addOption = addOption("Javascript");
				runableCode += addOption;

				String setOptionValue = setOptionValue("Javascript");
				runableCode += setOptionValue;

				String getOptionValue = getOptionValue("Javascript");
				runableCode += getOptionValue;

				try {
					UserDao userDao = new UserDao();
					UserDetails userDetails = userDao.getUserDetailsByUserId(catConfig.getAuditHistory().getLastModifiedBy());								
					// The flow script sees the current CAT form and the shared options.
					ScriptExecutor.setFormOptions(catForm, optionValues);
					Object scriptOutput =  ScriptExecutor.executeFunction("Javascript",runableCode,"executeFlow", optionValues, null, userDetails);
					// A RequestStatus result sets catStatus, appends its message to JOB_EXE_MSG
					// and ends the default walk. Any other result is a node key to jump to.
					if(scriptOutput instanceof RequestStatus) {
						RequestStatus requestResponse = (RequestStatus)scriptOutput;
						catStatus.setRequestSuccess(requestResponse.isRequestSuccess());
						catStatus.setStatusMessage(requestResponse.getStatusMessage());
						String msg = requestParams.get("JOB_EXE_MSG") == null ?
										catForm.getCatName() + " CAT Execute Output:-"+ requestResponse.getStatusMessage()
									  : requestParams.get("JOB_EXE_MSG") + "<br />" +catForm.getCatName() + " CAT Execute Output:-"+ requestResponse.getStatusMessage();	
						requestParams.put("JOB_EXE_MSG", msg);					
					}else{	
						jumpToDefaultNode(scriptOutput.toString());
					}			
				} catch (Exception e) {
					DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in getUserDetailsByUserId ", e);
					// Unlike the main-workflow script branch, a failure here marks catStatus as
					// failed. executeNode then skips the CAT script and records the message.
					catStatus.setRequestSuccess(false);
					catStatus.setStatusMessage(e.getMessage());
					return;
				}	
			}

		} catch (JSONException e) {
			// Bad node JSON or a non-numeric id is logged and ends the default walk with catStatus
			// unchanged.
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteElement ", e);
		} catch (NumberFormatException e) {
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteElement ", e);
		}

	}
	
	/**
	 * Fill in the default values of all the CAT's dialog options not yet set.
	 */
	private void loadDefaultOptions() {
		// Used when the default workflow has no start node. Walks every dialog, profile, tab and
		// option of the CAT. A value already present always wins over the default, and an
		// unreadable properties string skips only that option.
		CatDialogDao catDialogDao = new CatDialogDao();
		List<CFXDialog> catDialogList = catDialogDao.getDialogsByCatId(catForm.getCatId());

		if(catDialogList.size() > 0) {
			for(CFXDialog catDialog : catDialogList) {

				List<CFXProfile> catDialogProfileList = catDialog.getCatDialogProfileList();
				for(CFXProfile catDialogProfile : catDialogProfileList) {

					List<CFXDialogTab> catTabList = catDialogProfile.getCatTabsList();
					for(CFXDialogTab catTab : catTabList) {
						List<CATOption> catOptionsList = catTab.getCatOptionsList();
						for(CATOption catOption : catOptionsList) {

							try {
								JSONObject catOptionProperties = new JSONObject(catOption.getCatOptionProperties());
								if(catOptionProperties.get("defaultValue").toString() == null || "".equals(catOptionProperties.get("defaultValue").toString())) {
									if(optionValues.get(catOption.getCatOptionName()) == null) {
										optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
									}
								}else {
									if(optionValues.get(catOption.getCatOptionName()) == null) {
										optionValues.put(catOption.getCatOptionName(), catOptionProperties.get("defaultValue").toString());
									}
								}
							}catch (JSONException e) {
								DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in excuteCatTemplateOptionswithOutWorkflow ",e);
							}				
						}
					}
				}
			}
		}
	}
	
	/**
	 * Run the CAT script and record its output
	 */
	private void runCatScript(){

		Object catScriptOutput = null;
		try {
			UserDao userDao = new UserDao();
			// The script runs as the user who last modified the CAT form.
			UserDetails userDetails = userDao.getUserDetailsByUserId(catForm.getLastModifiedBy());

			ScriptExecutor.setFormOptions(catForm, optionValues);
			
			// Javascript and Jython call the script's execute function; the other listed languages
			// run the whole script. An unknown language name throws IllegalArgumentException from
			// valueOf, which is caught below and recorded in JOB_EXE_MSG.
			switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang())) {
			case Javascript:
				catScriptOutput = ScriptExecutor.executeFunction(catForm.getCatScriptLang(), catForm.getCatScript(), "execute", optionValues, null, userDetails);				
				break;
				
			case Jython:
				catScriptOutput = ScriptExecutor.executeFunction(catForm.getCatScriptLang(), catForm.getCatScript(), "execute", optionValues, null, userDetails);
				break;				
				
			case JRuby:
				catScriptOutput =  ScriptExecutor.executeScript(catForm.getCatScriptLang(), catForm.getCatScript(), optionValues, null, userDetails);
				break;
				
			case Groovy:
				catScriptOutput =  ScriptExecutor.executeScript(catForm.getCatScriptLang(), catForm.getCatScript(), optionValues, null, userDetails);
				break;
				
			case R:
				catScriptOutput =  ScriptExecutor.executeScript(catForm.getCatScriptLang(), catForm.getCatScript(), optionValues, null, userDetails);
				break;
				
			case XSLT:
				catScriptOutput =  ScriptExecutor.executeScript(catForm.getCatScriptLang(), catForm.getCatScript(), optionValues, null, userDetails);
				break;
				
			
			}
			// A RequestStatus result also updates catStatus. executeNode doesn't read catStatus
			// after this call, so here it affects only the message.
			if(catScriptOutput instanceof RequestStatus) {
				RequestStatus requestResponse = (RequestStatus)catScriptOutput;	
				catStatus.setRequestSuccess(requestResponse.isRequestSuccess());
				catStatus.setStatusMessage(requestResponse.getStatusMessage());
				
				// Messages accumulate with a <br /> separator. For example, after CATs A and B
				// return ok and done, JOB_EXE_MSG is "A CAT Execute Output:-ok<br />B CAT Execute
				// Output:-done".
				String msg = requestParams.get("JOB_EXE_MSG") == null ?
						catForm.getCatName() + " CAT Execute Output:-"+ requestResponse.getStatusMessage()
					  : requestParams.get("JOB_EXE_MSG") + "<br />" +catForm.getCatName() + " CAT Execute Output:-"+ requestResponse.getStatusMessage();	
				requestParams.put("JOB_EXE_MSG", msg);
				System.out.println(catForm.getCatName() + " CAT Execute Output:-"+ requestResponse.getStatusMessage());
			}else{	
				// Any other result is appended via toString, and a null result is appended as an
				// empty string.
				String msg = requestParams.get("JOB_EXE_MSG") == null ?
						catForm.getCatName() + " CAT Execute Output:-"+ (catScriptOutput == null ? "" : catScriptOutput.toString())
					  : requestParams.get("JOB_EXE_MSG") + "<br />" +catForm.getCatName() + " CAT Execute Output:-"+ (catScriptOutput == null ? "" : catScriptOutput.toString());	
				requestParams.put("JOB_EXE_MSG", msg);
				if(catScriptOutput == null){
					System.out.println(catForm.getCatName() + " CAT Execute Output:-"+ catScriptOutput);		
				}else{
					System.out.println(catForm.getCatName() + " CAT Execute Output:-"+ (catScriptOutput == null ? "" : catScriptOutput.toString()));						
				}				
			}

		} catch (Exception e) {
			// Exceptions from the user lookup, the language lookup or the script are appended with
			// their message and logged, while catStatus keeps its value.
			String msg = requestParams.get("JOB_EXE_MSG") == null ?
					catForm.getCatName() + " CAT Execute Output:-"+ e.getMessage()
				  : requestParams.get("JOB_EXE_MSG") + "<br />" +catForm.getCatName() + " CAT Execute Output:-"+ e.getMessage();	
			requestParams.put("JOB_EXE_MSG", msg);
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in runCat ", e);
		}
	}
}
