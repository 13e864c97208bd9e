/*
 * Runs a CAT. It reads a workflow graph of dialog and script nodes stored as JSON and walks it
 * from a start node, gathering option values into a shared variable map. It then runs the CAT's
 * own script with those variables. RunSelectedWorkflow builds the node and link maps, picks the
 * start node, loads the script text (decrypting it if needed) and starts the walk through
 * executeNode. executeNode recurses through proceedFrom and jumpToNode until a node has no single
 * next step, the step limit is reached or requestStatus turns false. Script nodes run JavaScript
 * with generated helper functions appended, which reach the variable map through the static
 * scriptParams map under this instance's random token, and results are collected in outputParams
 * as CAT_NAME and JOB_EXE_MSG.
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

/**
 * Fields are filled during a run and never cleared, so a second call on the same instance starts
 * with the first call's nodes, appended link lists, variables and step count.
 */
public class RunCATWorkflow {

	/**
	 * Results for the caller: CAT_NAME is set before the walk, and JOB_EXE_MSG is set by whichever
	 * step ends the run.
	 */
	private Map<String,String> outputParams = new HashMap<>();
	
	/**
	 * Variables handed to every script. Option defaults fill it only for names that are absent,
	 * and this same map object is stored in scriptParams under scriptToken, so addOption and
	 * setOptionValue calls in script nodes write straight into it.
	 */
	private HashMap<String, Object> scriptVariables = new HashMap<String, Object>();
    private CATForm catForm = new CATForm();
    private CatFormDao catFormLoader = new CatFormDao();
    /**
     * Starts as success; any failed step sets it false, which halts further node execution and
     * skips the main script.
     */
    private RequestStatus requestStatus = new RequestStatus<>(true);
    /**
     * Node JSON keyed by its key field, in array order; a repeated key keeps the later node.
     */
    private LinkedHashMap<String, JSONObject> workflowNodes = new LinkedHashMap<>();
    /**
     * Outgoing edges, mapping each from-key to its to-keys in link order. A repeated link is added
     * twice, giving a list of size two, which proceedFrom and jumpToNode treat as a branch and
     * stop at.
     */
    private LinkedHashMap<String, ArrayList> nodeLinks = new LinkedHashMap<>();
    /**
     * Starts at 1 and each executeNode adds 1, and the walk continues only while it is below
     * maxLoops. With a limit of 3, the start node runs (count 2), one follower runs (count 3), and
     * then 3 < 3 fails, so at most maxLoops - 1 nodes run.
     */
    private int executedSteps = 1;
    private int maxLoops = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
    /**
     * Key of the node being run; it stays empty when no start node is found, which sends the run
     * to loadDefaultOptions instead of a walk.
     */
    private String currentNodeKey = "";
    
    /**
     * Static and shared by all instances, so concurrent runs stay apart only through their
     * distinct tokens; the generated script functions reach it by class name.
     */
    public static HashMap<String,Object> scriptParams = new HashMap<String,Object>();
    private String scriptToken = "";
    public RunCATWorkflow() {
		super();
		// Six random characters that key this run's entry in scriptParams and are embedded as a
		// quoted literal in the generated JavaScript helpers.
		scriptToken = ApplicationUtil.generateRandomString(6);
	}
    
    /**
     * Main Method to execute the Workflow
     *
     * @param catId CFX ID
     * @param workFlowID Workflow Instance Id
     */
    public void RunSelectedWorkflow(int catId, int workFlowID) {

        // Order matters: the node map, link map and start key must exist before the walk, and the
        // main script runs only after the walk has filled scriptVariables.
        try {

            BdeLookup bdeLookup = new BdeLookup();
            String workflowJson = bdeLookup.getWorkflowJson(workFlowID);
            JSONObject rootJsonObject = new JSONObject(workflowJson);
            JSONArray nodeDataArray = rootJsonObject.getJSONArray("nodeDataArray");

            // A node without a key string makes getString throw JSONException, which aborts the
            // whole run through the outer catch.
            for (int i = 0; i < nodeDataArray.length(); i++) {
                workflowNodes.put(nodeDataArray.getJSONObject(i).getString("key"), nodeDataArray.getJSONObject(i));
            }
            JSONArray linkDataArray = rootJsonObject.getJSONArray("linkDataArray");

            JSONArray nodesWithPreviousNext = new JSONArray();

            // For each node every link is scanned. An outgoing link to another node sets
            // nextDialog to the from value, which is this node's own key, and an incoming link
            // from another node sets previousDialog to the to value, again this node's key;
            // self-loops touch neither.
            for (int i = 0; i < nodeDataArray.length(); i++) {
                String nodeKey = nodeDataArray.getJSONObject(i).getString("key");
                String nextDialog = "";
                String previousDialog = "";

                for (int j = 0; j < linkDataArray.length(); j++) {
                    if (linkDataArray.getJSONObject(j).getString("from").equals(nodeKey) && !linkDataArray.getJSONObject(j).getString("to").equals(nodeKey)) {
                        nextDialog = linkDataArray.getJSONObject(j).getString("from");
                    }

                    if (!linkDataArray.getJSONObject(j).getString("from").equals(nodeKey) && linkDataArray.getJSONObject(j).getString("to").equals(nodeKey)) {
                        previousDialog = linkDataArray.getJSONObject(j).getString("to");
                    }
                }

                // Entries line up with nodeDataArray by index, which the start-node loop relies
                // on.
                JSONObject newJsonObject = new JSONObject();

                newJsonObject.put("PREVIOUS_DIALOG", previousDialog);
                newJsonObject.put("NEXT_DIALOG", nextDialog);
                nodesWithPreviousNext.put(newJsonObject);
            }

            // A node with no incoming link from another node becomes the start, and since
            // NEXT_DIALOG, when set, holds that same node's key, both branches choose it. If
            // several nodes qualify the last in array order wins; if every node has a predecessor,
            // currentNodeKey stays empty. Example: links A→B and B→C leave A with an empty
            // PREVIOUS_DIALOG, so A is the start.
            for (int i = 0; i < nodesWithPreviousNext.length(); i++) {
                JSONObject indexJsonObject = nodesWithPreviousNext.getJSONObject(i);

                if ("".equals(indexJsonObject.getString("PREVIOUS_DIALOG"))) {
                    if ("".equals(indexJsonObject.getString("NEXT_DIALOG"))) {
                        currentNodeKey = nodeDataArray.getJSONObject(i).getString("key");
                    } else {
                        currentNodeKey = indexJsonObject.getString("NEXT_DIALOG");
                    }
                }
            }

            // The first link from a key creates its list, and later links from the same key append
            // to it.
            for (int i = 0; i < linkDataArray.length(); i++) {
                String from = linkDataArray.getJSONObject(i).getString("from");
                String to = linkDataArray.getJSONObject(i).getString("to");
                ArrayList tempList = null;
                if (nodeLinks.get(from) == null) {
                    tempList = new ArrayList();
                    nodeLinks.put(from, tempList);
                    tempList.add(to);
                } else {
                    tempList = nodeLinks.get(from);
                    tempList.add(to);
                }
            }

            catForm = catFormLoader.getCatFormById("" + catId);

            String catScriptFilePath = CatFilePathResolver.getCatScriptPath(catId);

            File file = new File(catScriptFilePath);
            String decryptedScript = "";
            // A missing file leaves the script empty. An encrypted flag of "1", in any case, means
            // the file holds encoded ciphertext, which is decoded and then decrypted.
            if (file.exists()) {
                decryptedScript = ApplicationUtil.readFileContent(catScriptFilePath);
                String cfxEncrypted = catForm.getCatEncrypted();
                if (cfxEncrypted.equalsIgnoreCase("1")) {
                    decryptedScript = CipherUtil.decrypt(EncodingUtil.decode((decryptedScript == null) ? "" : decryptedScript));
                }
            }
            catForm.setCatScript(decryptedScript);

            outputParams.put("CAT_NAME",catForm.getCatName());
            // A start key with no matching node, or a status that is already false, skips the walk
            // without raising any error.
            if (!"".equals(currentNodeKey)) {
                JSONObject startNode = workflowNodes.get(currentNodeKey);
                if (startNode != null && requestStatus.isRequestSuccess()) {
                    executeNode(startNode);
                }
            } else {
                // No start node: defaults come from every dialog of the CAT across all profiles,
                // not from one dialog's named profile.
                loadDefaultOptions();
            }

            if (requestStatus.isRequestSuccess()) {
                try {

                    // The CAT's last modifier is passed to the executor along with the variables.
                    UserDetails details = new UserDao().getUserDetailsByUserId(catForm.getLastModifiedBy());

                    ScriptExecutor.bindFormVariables(catForm, scriptVariables);

                    Object finalOutputBeanResult = null;

                    // valueOf throws for a language name outside the enum; that exception, like
                    // any exception from the script, lands in the catch below and becomes
                    // JOB_EXE_MSG.
                    switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang())) {
                        // Javascript and Jython call a function named execute, while the other
                        // cases evaluate the script text as a whole.
                        case Javascript:
                            finalOutputBeanResult = ScriptExecutor.invokeFunction(catForm.getCatScriptLang(), catForm.getCatScript(), "execute", scriptVariables, null,
                                    details);
                            break;
                        case JRuby:
                            finalOutputBeanResult = ScriptExecutor.evaluateScript(catForm.getCatScriptLang(), catForm.getCatScript(), scriptVariables, null, details);
                            break;
                        case Groovy:
                            finalOutputBeanResult = ScriptExecutor.evaluateScript(catForm.getCatScriptLang(), catForm.getCatScript(), scriptVariables, null, details);
                            break;
                        case Jython:
                            finalOutputBeanResult = ScriptExecutor.invokeFunction(catForm.getCatScriptLang(), catForm.getCatScript(), "execute", scriptVariables, null,
                                    details);
                            break;
                        case R:
                            finalOutputBeanResult = ScriptExecutor.evaluateScript(catForm.getCatScriptLang(), catForm.getCatScript(), scriptVariables, null, details);
                            break;
                        default:
                            // any other supported language is evaluated without an entry function
                            finalOutputBeanResult = ScriptExecutor.evaluateScript(catForm.getCatScriptLang(), catForm.getCatScript(), scriptVariables, null, details);
                            break;
                    }

                    // A returned RequestStatus overwrites this run's status and supplies the
                    // message. Any other value is reported by its toString, and null is reported
                    // as an empty message.
                    if (finalOutputBeanResult instanceof RequestStatus) {
                        RequestStatus reqSts = ((RequestStatus) finalOutputBeanResult);
                        requestStatus.setRequestSuccess(reqSts.isRequestSuccess());
                        requestStatus.setStatusMessage(reqSts.getStatusMessage());
                        outputParams.put("JOB_EXE_MSG",reqSts.getStatusMessage());
                        System.out.println(catForm.getCatName() + " CAT Execute Output:-" + reqSts.getStatusMessage());
                    } else {
                        outputParams.put("JOB_EXE_MSG",(finalOutputBeanResult == null) ? "" : finalOutputBeanResult.toString());
                        System.out.println(catForm.getCatName() + " CAT Execute Output:-" + finalOutputBeanResult);
                    }
                } catch (Exception e) {
                	// The failure is only logged and reported; requestStatus is left unchanged.
                	outputParams.put("JOB_EXE_MSG",e.getMessage());
                    DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in runCat ", e);

                }
            } else {
            	// The walk failed, so the main script is skipped and the walk's status message is
            	// reported instead.
            	outputParams.put("JOB_EXE_MSG", requestStatus.getStatusMessage());
            	System.out.println(catForm.getCatName() + " CAT Execute Output:-" + requestStatus.getStatusMessage());
            }

        } catch (JSONException | DaoException e) {
            // Only JSON and DAO errors are caught here, and they are logged, not recorded in
            // outputParams.
            DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in RunSelectedWorkflow ", e);
        } finally {
            // Drops this run's entry from the shared static map whatever happened, so it does not
            // outlive the run.
            scriptParams.remove(scriptToken);
        }
    }

    /**
     * Continues the walk after a dialog node, but only when the node has exactly one outgoing
     * link. No links, several links, a reached step limit or a failed status all end the walk
     * without an error.
     */
    private void proceedFrom(String nodeKey) {
        ArrayList nextNodes;

        if (executedSteps < maxLoops && requestStatus.isRequestSuccess()) {

             nextNodes = nodeLinks.get(nodeKey);

            if (nextNodes != null) {

                if (nextNodes.size() == 1) {
                    // A one-element list prints as [B], so stripping the brackets yields the key
                    // B.
                    currentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
                    JSONObject goToNode = workflowNodes.get(currentNodeKey);
                    if (goToNode != null) {
                        executeNode(goToNode);
                    }
                }
            }
        }
    }

    /**
     * Moves to the node a script named. If that node is a direct successor of the current node, it
     * runs. Otherwise the walk goes on from its single successor without running the named node
     * itself; a name with two or more links just stops the walk, and a name with no outgoing links
     * fails the run with a not-found message.
     */
    private void jumpToNode(String nodeKey) {

        if (executedSteps < maxLoops && requestStatus.isRequestSuccess()) {

            boolean isAdjacent = false;
            // Adjacency is checked against currentNodeKey, which still names the script node that
            // returned nodeKey.
            ArrayList nextNodes = nodeLinks.get(currentNodeKey);

            if (nextNodes != null && nextNodes.contains(nodeKey)) {
                isAdjacent = true;
            }

            if (isAdjacent) {
                JSONObject goToNode = workflowNodes.get(nodeKey);
                if (goToNode != null) {
                    currentNodeKey = nodeKey;
                    executeNode(goToNode);
                }
            } else {
                nextNodes = nodeLinks.get(nodeKey);
                if (nextNodes != null) {
                    if (nextNodes.size() == 1) {
                        currentNodeKey = nextNodes.toString().replace("[", "").replace("]", "");
                        JSONObject goToNode = workflowNodes.get(currentNodeKey);
                        if (goToNode != null) {
                            executeNode(goToNode);
                        }
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(nodeKey + " Not Found in Workflow");
                }
            }
        }
    }

    /**
     * Runs one node. Dialog nodes merge option defaults into scriptVariables and continue through
     * proceedFrom; other nodes run their stored script and let its result decide the next step.
     * The calls recurse, so each step adds stack depth until the walk ends.
     */
    private void executeNode(JSONObject node) {
    	
        try {
            // Counted before any work, so a node that fails still uses up a step.
            executedSteps++;
            
            if (node.getString("category").equalsIgnoreCase("Dialog")) {
                String dialogId = node.getString("id");
                String profilename = node.getString("profileName");
                
                CatDialogDao dao = new CatDialogDao();
                // The id is parsed as an integer; a non-numeric id throws NumberFormatException,
                // which is caught at the end without changing requestStatus.
                List<CFXDialog> dialogList = dao.getDialogsById(Integer.parseInt(dialogId));
                
                for(CFXDialog dialog : dialogList){
                	List<CFXProfile> profileList = dialog.getCatDialogProfileList();
                	for(CFXProfile profile : profileList){
                		// Only the profile named by the node's profileName, compared ignoring
                		// case, contributes options.
                		if(profile.getProfileName().equalsIgnoreCase(profilename)){
                			List<CFXDialogTab> tabList = profile.getCatTabsList();
                			for(CFXDialogTab tab : tabList){
                				List<CATOption> optionlist = tab.getCatOptionsList();
                				for(CATOption option : optionlist){
                					try {
                						JSONObject jobj = new JSONObject(option.getCatOptionProperties());
                						// Both branches store the defaultValue text when the
                						// option name has no value yet. So an empty default is
                						// stored as "", and values set earlier in the walk are
                						// never replaced. An option without a defaultValue key
                						// throws JSONException and is skipped after logging.
                						if ((jobj.get("defaultValue").toString() != null) && !(("").equals(jobj.get("defaultValue").toString()))) {
                							if (scriptVariables.get(option.getCatOptionName()) == null) {
                                                scriptVariables.put(option.getCatOptionName(), jobj.get("defaultValue").toString());
                                            }
                                        } else {
                                            if (scriptVariables.get(option.getCatOptionName()) == null) {
                                                scriptVariables.put(option.getCatOptionName(), jobj.get("defaultValue").toString());
                                            }
                                        }
                					}catch(JSONException e){
                						DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in excuteElement ", e);
                					}
                					
                				}
                			}
                		}
                	}
                }
                                
                // The caller set currentNodeKey to this node's key, so the walk continues from
                // here.
                proceedFrom(currentNodeKey);
            } else {
                // Any category other than Dialog is handled as a script node.
                CFXScriptDao obj = new CFXScriptDao();
                CFXScript beanObj = obj.getScriptById(Integer.parseInt(node.getString("id")));
                String content = (beanObj.getContent() == null) ? "" : beanObj.getContent();
                String customTabContent = content;
                // Registers scriptVariables itself under this run's token, so the generated
                // helpers read and write the same map the dialog defaults filled.
                scriptParams.put(scriptToken, scriptVariables);
                // Helpers are always generated for JavaScript and appended after the node's
                // script, so its executeFlow function can call addOption, setOptionValue and
                // getOptionValue.
                customTabContent = customTabContent + addOption("Javascript") + setOptionValue("Javascript")
                        + getOptionValue("Javascript");
                try {
                    UserDetails details = new UserDao().getUserDetailsByUserId(beanObj.getAuditHistory().getLastModifiedBy());

                    ScriptExecutor.bindFormVariables(catForm, scriptVariables);

                    // A RequestStatus result ends the walk with that status. A null result fails
                    // the run. Any other result is taken as the key of the node to jump to.
                    Object finalOutputBeanResult = ScriptExecutor.invokeFunction("Javascript", customTabContent, "executeFlow", scriptVariables, null, details);

                    if (finalOutputBeanResult instanceof RequestStatus) {
                        RequestStatus reqSts = ((RequestStatus) finalOutputBeanResult);
                        requestStatus.setRequestSuccess(reqSts.isRequestSuccess());
                        requestStatus.setStatusMessage(reqSts.getStatusMessage());
                        outputParams.put("JOB_EXE_MSG",requestStatus.getStatusMessage());
                    } else if (finalOutputBeanResult == null) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Script node returned no result");
                    } else {
                        jumpToNode(finalOutputBeanResult.toString());
                    }
                } catch (Exception e) {
                	// Any failure while running the node script fails the whole run with the
                	// exception's message.
                	requestStatus.setRequestSuccess(false);
                	requestStatus.setStatusMessage(e.getMessage());
                	DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in excuteElement ", e);

                }
            }
        } catch (JSONException | NumberFormatException e) {
            // Malformed node JSON or a bad id is only logged; the status stays successful, so the
            // main script still runs.
            DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in excuteElement ", e);

        }
    }
    
    /**
     * Fallback for a workflow with no start node; it fills scriptVariables with the same
     * absent-only rule as dialog nodes.
     */
    private void loadDefaultOptions(){
    	CatDialogDao catDialogDao = new CatDialogDao();
		List<CFXDialog> dialogList = catDialogDao.getDialogsByCatId(catForm.getCatId());
		
		if(dialogList.size() > 0){
			for(CFXDialog dialog : dialogList){
				List<CFXProfile> profileList = dialog.getCatDialogProfileList();
				for(CFXProfile profile : profileList){
					List<CFXDialogTab> tabList = profile.getCatTabsList();
					for(CFXDialogTab tab : tabList){
						List<CATOption> optionList = tab.getCatOptionsList();
						for(CATOption option : optionList){
							try {
								JSONObject jobj = new JSONObject(option.getCatOptionProperties());
								// Same rule as in executeNode: only absent names get the default
								// text, an empty text included.
								if ((jobj.get("defaultValue").toString() != null) && !(("").equals(jobj.get("defaultValue").toString()))) {
									if (scriptVariables.get(option.getCatOptionName()) == null) {
		                                scriptVariables.put(option.getCatOptionName(), jobj.get("defaultValue").toString());
		                            }
		                        } else {
		                            if (scriptVariables.get(option.getCatOptionName()) == null) {
		                                scriptVariables.put(option.getCatOptionName(), jobj.get("defaultValue").toString());
		                            }
		                        }
							} catch (JSONException e) {
								DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", e);
							}
							
						}
					}
				}
			}
		}
    }
      
    /**
     * Returns source text defining addOption for the given language. Only Javascript yields code,
     * and a name outside the enum makes valueOf throw.
     */
    public String addOption(String scriptLanguage){
		switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
			case Jython:
				return JythonAddOption();
			case JRuby:
				return JRubyAddOption();
			case Groovy:
				return GroovyAddOption();
			case R:
				return RAddOption();
			case Javascript:
				return JavascriptAddOption();
			default :
				return "";
		}
	}
	 
	/**
	 * The generated function finds this run's map in the static scriptParams by the quoted token,
	 * creates a HashMap if none is stored, puts the pair and stores the map back.
	 */
	public String JavascriptAddOption(){		
		String script = " importPackage(com.ads.api.util); "
				+ "importPackage(com.ads.cfx.helper); "
				+ "importPackage(java.lang); "
				+ "function addOption(key,value) { "
			 	+ " var token = '" + scriptToken + "'; "
			 	+ " var paramsMap = RunCATWorkflow.scriptParams.get(token); "
			 	+ "paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
			 	+ " paramsMap.put(key,value); "
			 	+ "RunCATWorkflow.scriptParams.put(token, paramsMap);"
			 	+ "}";
		
		return script;
	}
	 
	 /**
	  * Returns no code, so there is no addOption helper for Jython; the JRuby, Groovy and R
	  * versions below behave the same way.
	  */
	 public String	JythonAddOption(){
		return "";
	}
	 
	 public String	JRubyAddOption(){
		 return "";
	 }
	 
	 public String	GroovyAddOption(){
		return "";
	}
	 
	 public String	RAddOption(){
		return "";
	}
	 
	 /**
	  * Dispatches like addOption, and again only Javascript yields code.
	  */
	 public String setOptionValue(String scriptLanguage){
			switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
				case Jython:
					return JythonSetOptionValue();
				case JRuby:
					return JRubySetOptionValue();
				case Groovy:
					return GroovySetOptionValue();
				case R:
					return RSetOptionValue();
				case Javascript:
					return JavascriptSetOptionValue();
				default :
					return "";
			}
		}
		 
		/**
		 * The body matches the addOption helper under another name, so either call stores a key
		 * and value in the run's map.
		 */
		public String JavascriptSetOptionValue(){		
			String script =  " function setOptionValue(key,value) {"
					+ " var token = '" + scriptToken + "'; "
				 	+ " var paramsMap = RunCATWorkflow.scriptParams.get(token);" 
				 	+ " paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
				 	+ " paramsMap.put(key,value); "
				 	+ "RunCATWorkflow.scriptParams.put(token, paramsMap);"
				 	+ "}";
			
			return script;
		}
		 
		 public String JythonSetOptionValue(){
			return "";
		}
		 
		 public String JRubySetOptionValue(){
			 return "";
		 }
		 
		 public String GroovySetOptionValue(){
			return "";
		}
		 
		 public String RSetOptionValue(){
			return "";
		}
		 
		 /**
		  * Dispatches like addOption, this time for the read helper.
		  */
		 public String getOptionValue(String scriptLanguage){
				switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
					case Jython:
						return JythonGetOptionValue();
					case JRuby:
						return JRubyGetOptionValue();
					case Groovy:
						return GroovyGetOptionValue();
					case R:
						return RGetOptionValue();
					case Javascript:
						return JavascriptGetOptionValue();
					default :
						return "";
				}
			}
			 
			/**
			 * The read helper returns an empty string, not null, when the key or the whole map is
			 * missing.
			 */
			public String JavascriptGetOptionValue(){
				String script =  " function getOptionValue(key) {"
						+ " var token = '" + scriptToken + "'; "
					 	+ " var paramsMap = RunCATWorkflow.scriptParams.get(token);"
					 	+ " paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;"
					 	+ " var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key);"
					 	+ " return getvalue;"
					 	+ "}";
				
				return script;
			}
			 
			 /**
			  * The read helpers for languages other than JavaScript are empty as well.
			  */
			 public String JythonGetOptionValue(){
				return "";
			}
			 
			 public String JRubyGetOptionValue(){
				 return "";
			 }
			 
			 public String GroovyGetOptionValue(){
				return "";
			}
			 
			 public String RGetOptionValue(){
				return "";
			}

}
