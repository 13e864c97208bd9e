/*
 * Runs a scheduled CAT job. It loads a workflow graph chosen by the job's selectedBde value and
 * walks it from its start node, then runs the CAT form's own script. Dialog nodes fill
 * optionValues with default option values. Script nodes run JavaScript that can read and change
 * those values and that names the next node; advanceAlongLink and jumpToNode move currentKey and
 * call executeNode again until the loop limit, a failure or a dead end stops the walk. The outcome
 * is written into the job's config map as JOB_EXE_MSG, and script nodes reach optionValues through
 * the static scriptParams map under this instance's paramsToken.
 */
package com.ads.scheduler.jobs;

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
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

import unnamed.BdeLookup;
import unnamed.CFXScriptDao;
import unnamed.CatDialogDao;
import unnamed.CatFilePathResolver;
import unnamed.CatFormDao;
import unnamed.CipherUtil;
import unnamed.EncodingUtil;
import unnamed.ScriptExecutor;

/**
 * Quartz stores the job data back after each run and never runs two executions of the same job
 * detail at once; all walk state below lives in instance fields.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureCatScheduleJob implements Job {
	
	private static final Logger logger = Logger.getLogger(ConfigureCatScheduleJob.class);
	
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String,String>jobConfigParams = null;
	
	/**
	 * Maps option name to value. Dialog nodes and default loading only fill names that have no
	 * value yet, while script helpers may overwrite any name; the final map is handed to the CAT
	 * form's script.
	 */
	private HashMap<String, Object> optionValues = new HashMap<String,Object>();
	private CATForm catForm = new CATForm();;
	private CatFormDao formDao = new CatFormDao();
	private RequestStatus requestStatus = new RequestStatus(true);
	/**
	 * Node JSON from nodeDataArray, indexed by its "key"; a later node with the same key replaces
	 * an earlier one.
	 */
	private LinkedHashMap<String, JSONObject> nodesByKey = new LinkedHashMap<>();
	/**
	 * For each "from" key, the "to" keys of its links in linkDataArray order, with duplicates and
	 * self-links kept; a key with no outgoing link has no entry, which ends the walk in
	 * advanceAlongLink.
	 */
	private LinkedHashMap<String, ArrayList> nextKeysByKey = new LinkedHashMap<>();
	/**
	 * Starts at 1 and executeNode raises it before doing any work; both movers stop once it
	 * reaches maxLoops, so at most maxLoops - 1 nodes run. E.g. with maxLoops 3 the first node
	 * makes it 2, the second makes it 3, and the next move returns at once.
	 */
	private int executedCount = 1;
	private int maxLoops = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
	/**
	 * Key of the node being executed; if it is still empty after the graph scan, no start node was
	 * found and default options are loaded instead of walking.
	 */
	private String currentKey = "";
	/**
	 * Static and shared by every instance of this class; entries are keyed by each instance's
	 * paramsToken, and the generated JavaScript helpers reach it by class name.
	 */
	public static Map<String,Object> scriptParams = Collections.synchronizedMap(new HashMap<String,Object>());
	/**
	 * Embedded as a quoted literal in the generated helpers so they read and write this instance's
	 * entry only.
	 */
	private String paramsToken = ApplicationUtil.generateRandomString(6);
	
	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		this.jobDetail = jobExecutionContext.getJobDetail();
		this.jobDetail.getKey();
		this.jobDataMap = jobDetail.getJobDataMap();
		// runCatConfigureJob reads objectId and selectedBde from this map at once and later writes
		// CAT_NAME and JOB_EXE_MSG into it in place, so it must be present.
		this.jobConfigParams = (Map<String,String>)this.jobDataMap.get("jobConfigParmsMap");
		// Every run keeps its entry in the shared map under its own paramsToken and removes it when done.
		try {
			runCatConfigureJob();
		} finally {
			scriptParams.remove(this.paramsToken);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void runCatConfigureJob() {
		String catFormId = this.jobConfigParams.get("objectId");
		String selectedBde = this.jobConfigParams.get("selectedBde");
		BdeLookup bdeLookup = new BdeLookup();
		// selectedBde is parsed outside the JSON try block, so a non-numeric value throws
		// NumberFormatException out of execute; the finally block there still runs.
		String dialogData = bdeLookup.getWorkflowJson(Integer.parseInt(selectedBde));
		JSONObject workFlowJson;
		JSONObject jsonNavNodes = null;
		try {
			// A JSONException from parsing or from a missing array or field skips everything below
			// and is only logged, so JOB_EXE_MSG is not set for that run.
			workFlowJson = new JSONObject(dialogData);
			JSONArray vertexArr = workFlowJson.getJSONArray("nodeDataArray");
			JSONObject vertexObj = null;
		    for (int i= 0; i < vertexArr.length(); i++)  {
		    	vertexObj = vertexArr.getJSONObject(i);
		    	this.nodesByKey.put(vertexObj.getString("key"), vertexObj);
		    }

			/**
			 * Determine the start and end node
			 **/
			JSONArray edgeArr = workFlowJson.getJSONArray("linkDataArray");
			JSONArray navArr = new JSONArray();
		    // For each node, name gets the node's own key when it links to another node, and
		    // workflowEnd gets its own key when another node links to it; self-links count for
		    // neither. E.g. nodes A, B with link A->B give A NEXT "A", PREVIOUS "" and B NEXT "",
		    // PREVIOUS "B".
		    for (int i= 0; i < vertexArr.length(); i++)  {
		    	String vertexName = vertexArr.getJSONObject(i).getString("key");
		    	String name = "";
		    	String workflowEnd = "";
		    	for (int j= 0; j < edgeArr.length(); j++)  {
					//Current Node has an outgoing link
		    		if(edgeArr.getJSONObject(j).getString("from").equals(vertexName) && (!edgeArr.getJSONObject(j).getString("to").equals(vertexName)))
		    			name = edgeArr.getJSONObject(j).getString("from");
		    		//Current Node has an incoming link
		    		if(!edgeArr.getJSONObject(j).getString("from").equals(vertexName) && (edgeArr.getJSONObject(j).getString("to").equals(vertexName)))
		    			workflowEnd = edgeArr.getJSONObject(j).getString("to");
		    	}
		    	jsonNavNodes=new JSONObject();
		    	jsonNavNodes.put("PREVIOUS_DIALOG", workflowEnd);
		    	jsonNavNodes.put("NEXT_DIALOG", name);
		    	navArr.put(i,jsonNavNodes);
		    }
			//searching for the start node: one without incoming links
			for (int i= 0; i < navArr.length(); i++)  {
				JSONObject iNavNodes = navArr.getJSONObject(i);
				if("".equals(iNavNodes.getString("PREVIOUS_DIALOG"))) {
					if("".equals(iNavNodes.getString("NEXT_DIALOG"))) {
						this.currentKey = vertexArr.getJSONObject(i).getString("key");
					}else {
						this.currentKey = iNavNodes.getString("NEXT_DIALOG");
					}
				}
			}
		    // Links are grouped by source key here; jumpToNode later checks a script's chosen key
		    // against these lists.
		    for (int i= 0; i < edgeArr.length(); i++)  {
		    	String fromKey = edgeArr.getJSONObject(i).getString("from");
		    	String toKey = edgeArr.getJSONObject(i).getString("to");
		    	if(this.nextKeysByKey.get(fromKey) == null) {
		    		ArrayList nextArr = new ArrayList();
		    		this.nextKeysByKey.put(fromKey, nextArr);
		    		nextArr.add(toKey);
		    	}else {
		    		ArrayList nextArr = this.nextKeysByKey.get(fromKey);
		    		nextArr.add(toKey);
		    	}
		    }
		    // Failures while loading the form or its script are only logged, and the run carries
		    // on with whatever catForm holds at that point.
		    try {
		    	this.catForm = formDao.getCatForm(catFormId);
		    	//read file content of the CAT script
		    	String script = ApplicationUtil.readFileContent(CatFilePathResolver.getScriptFilePath(Integer.parseInt(catFormId)));
				String encrypted = this.catForm.getCatEncrypted();
				// An encrypted script ("1", any case) is decoded with EncodingUtil and then
				// decrypted; missing file content becomes "" first so decoding gets a string.
				if (encrypted.equalsIgnoreCase("1")) {
					script = (script == null ? "" : script);
					script = CipherUtil.decrypt(EncodingUtil.decode(script));
				}
				this.catForm.setCatScript(script);
		    	this.jobConfigParams.put("CAT_NAME", this.catForm.getCatName());
		    } catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured in getRunCatDetails ", e);
			}
		    // The walk runs before the CAT script so values gathered by dialog and script nodes
		    // reach it; it starts only from the start node and only while requestStatus is still
		    // successful.
		    if(!"".equals(this.currentKey)) {
			    JSONObject jObject = this.nodesByKey.get(this.currentKey);
			    if(jObject != null && this.requestStatus.isRequestSuccess()) {
			    	executeNode(jObject);
			    }
		    }else {
		    	// With no start node, defaults from every dialog of this CAT form are loaded,
		    	// without filtering by profile.
		    	loadDefaultOptions();
		    }
		    
			// A failure set during the walk (a script node's RequestStatus, no result, or an
			// unreachable jump key) skips the CAT script and reports the status message instead.
			if(requestStatus.isRequestSuccess()) {
		    	
			    try {
					UserDetails userDetails = null;
					try {
						// A failed user lookup is only logged; the script then runs with null user
						// details.
						userDetails = (new UserDao()).getUserDetailsByUserId(this.catForm.getLastModifiedBy());
					} catch(Exception e) {
						logger.log(Priority.ERROR, "Exception Occured in getUserDetailsByUserId ", e);
					}
					// Runs right before the script so it sees the values left by the walk.
					ScriptExecutor.applyFormOptions(this.catForm,this.optionValues);
					Object objectValue = null;
					// valueOf throws for a language name outside the enum; that exception lands in
					// the catch below and its message becomes JOB_EXE_MSG. Javascript and Jython
					// call the script's execute function, and the other languages run the whole
					// script.
					switch(CATForm.ScriptingLanguages.valueOf(this.catForm.getCatScriptLang())) {
				  		case Javascript:
				  			objectValue = ScriptExecutor.invokeFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", this.optionValues, null, userDetails);
				  			break;
				  		case JRuby:
				  			objectValue = ScriptExecutor.runScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(),this.optionValues, null, userDetails);
				  			break;
				  		case Groovy:
				  			objectValue = ScriptExecutor.runScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(),this.optionValues, null, userDetails);
				  			break;
				  		case Jython:
				  			objectValue = ScriptExecutor.invokeFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", this.optionValues, null, userDetails);
				  			break;
				  		case R:
				  			objectValue = ScriptExecutor.runScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(),this.optionValues, null, userDetails);
				  			break;
				  		default:
				  			// the remaining language runs the whole script without an entry function
				  			objectValue = ScriptExecutor.runScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(),this.optionValues, null, userDetails);
				  			break;
					}
					// A RequestStatus result sets this run's status and message; any other result
					// is stored as text, and null as "".
					if (objectValue instanceof RequestStatus) {
						RequestStatus tempReqStatus = (RequestStatus)objectValue;
						this.requestStatus.setRequestSuccess(tempReqStatus.isRequestSuccess());
						this.requestStatus.setStatusMessage(tempReqStatus.getStatusMessage());
						this.jobConfigParams.put("JOB_EXE_MSG",tempReqStatus.getStatusMessage());
					} else {
						this.jobConfigParams.put("JOB_EXE_MSG",objectValue == null ? "" : objectValue.toString());
					}
				} catch (Exception e) {
					this.jobConfigParams.put("JOB_EXE_MSG",e.getMessage());
					logger.log(Priority.ERROR, "Exception Occured in runCat ", e);
				}
		    }else {
		    	this.jobConfigParams.put("JOB_EXE_MSG",this.requestStatus.getStatusMessage());
		    }
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Exception Occured in runCatConfigureJob ", e);
		}
	}
	/**
	 * Moves on from a dialog node only when key has exactly one outgoing link; no links or several
	 * links end the walk with the status unchanged. Each step calls executeNode, which calls back
	 * here or into jumpToNode, so call depth grows by node and is bounded by maxLoops.
	 */
	private void advanceAlongLink(String key) {
		if(executedCount >= this.maxLoops || !this.requestStatus.isRequestSuccess()) {
			return;
		}
	   ArrayList nextLinks = this.nextKeysByKey.get(key);
	   if(nextLinks != null) {
		   if(nextLinks.size()==1) { //only one link
			   // A one-element list prints as "[B]", and stripping the brackets leaves the key
			   // "B".
			   String nextKey = nextLinks.toString().replace("[", "").replace("]","");
			   this.currentKey = nextKey;
			   JSONObject obj = this.nodesByKey.get(this.currentKey);
			   if(obj != null) {
				   executeNode(obj);
			   }
		   }
	   }
	}
	
	/**
	 * Follows the key a script node returned. A link from currentKey to it runs that node;
	 * otherwise, if the returned key has exactly one outgoing link, its single successor runs and
	 * the returned node itself is skipped. E.g. with links A->B and C->D, A's script returning "C"
	 * runs D.
	 */
	private void jumpToNode(String nextKey) {
		if(executedCount >= this.maxLoops || !this.requestStatus.isRequestSuccess()) {
			return;
		}
	   boolean allowedJump = false;
	   ArrayList nextLinks = this.nextKeysByKey.get(this.currentKey);
	   allowedJump = nextLinks != null && nextLinks.contains(nextKey);
	   if(allowedJump) {
		   JSONObject obj = this.nodesByKey.get(nextKey);
		   // A linked key with no node in nodeDataArray ends the walk with the status unchanged.
		   if(obj != null) {
			   this.currentKey = nextKey;
			   executeNode(obj);
		   }
	   } else { //check next link
		   ArrayList futureNextLinks = this.nextKeysByKey.get(nextKey);
		   if(futureNextLinks != null) {
			   // Several outgoing links from the returned key end the walk with the status
			   // unchanged.
			   if(futureNextLinks.size() == 1) { //only one link
				   String futureNextKey = futureNextLinks.toString().replace("[", "").replace("]","");
				   this.currentKey = futureNextKey;
				   JSONObject obj = this.nodesByKey.get(this.currentKey);
				   if(obj != null) {
					   executeNode(obj);
				   }
			   }
		   } else {
			   // Reached when the returned key is neither linked from currentKey nor has any
			   // outgoing link, even if a node with that key exists.
			   this.requestStatus.setRequestSuccess(false);
			   this.requestStatus.setStatusMessage(nextKey + " Not Found in Workflow");
		   }
	   }
	}
	

	
	/**
	 * Runs one node, then hands off to the next move, so the single call from runCatConfigureJob
	 * drives the whole walk. Category "Dialog" (any case) loads option defaults, and every other
	 * category is treated as a script node; JSON and number-format errors are logged and end the
	 * walk at this node.
	 */
	private void executeNode(JSONObject jObject) {
		try {
			executedCount++;
			if(jObject.getString("category").equalsIgnoreCase("Dialog")){			
				CatDialogDao catDialogDao = new CatDialogDao();
				String id = jObject.getString("id");
				String profileName = jObject.getString("profileName");
				List<CFXDialog> catDialogsList = catDialogDao.getDialogsById(Integer.parseInt(id));
				for(CFXDialog catDialog : catDialogsList){
					List<CFXProfile> catDialogProfileList = catDialog.getCatDialogProfileList();
					for(CFXProfile cfxProfile : catDialogProfileList){
						// Only profiles whose name matches the node's profileName, ignoring case,
						// contribute options.
						if(cfxProfile.getProfileName().equalsIgnoreCase(profileName)){
							List<CFXDialogTab> catTabsList = cfxProfile.getCatTabsList();
							for(CFXDialogTab cfxTab : catTabsList){
								List<CATOption> catOptionsList = cfxTab.getCatOptionsList();
								for(CATOption catOption : catOptionsList){
									JSONObject options;
									try {
										options = new JSONObject(catOption.getCatOptionProperties());
										// Both branches store the default only when the name has
										// no value yet, so values from earlier nodes or scripts
										// are kept; properties without defaultValue throw
										// JSONException, which skips just that option.
										if(options.get("defaultValue").toString() != null && !"".equals(options.get("defaultValue").toString())){
											if(optionValues.get(catOption.getCatOptionName()) == null)
												optionValues.put(catOption.getCatOptionName(), options.get("defaultValue").toString());
										}else{
											if(optionValues.get(catOption.getCatOptionName()) == null)
												optionValues.put(catOption.getCatOptionName(), options.get("defaultValue").toString());
										}
									} catch (JSONException e) {
										logger.log(Priority.ERROR, "Exception Occured in excuteElement ", e);
									}
								}
							}
						}
					}
			    }
				// currentKey still holds this node's key here, because every caller sets it before
				// calling executeNode.
				advanceAlongLink(this.currentKey);
			}else{
				CFXScriptDao cfxScriptDao = new CFXScriptDao();
				CFXScript cfxScript  = cfxScriptDao.getScript(Integer.parseInt(jObject.getString("id")));
				String content = cfxScript.getContent() == null ? "" : cfxScript.getContent();
				// The entry holds optionValues itself, so addOption and setOptionValue in the
				// script write into the same map that later nodes and the CAT script read.
				scriptParams.put(paramsToken, this.optionValues);
				// Node scripts always run as JavaScript whatever the form's language; function
				// declarations are hoisted, so the node's code can call the helpers appended after
				// it.
				String scriptContent = content + addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript");
				UserDetails userDetails = null;
				try {
					userDetails = (new UserDao()).getUserDetailsByUserId(cfxScript.getAuditHistory().getLastModifiedBy());
				} catch(Exception e) {
					logger.log(Priority.ERROR, "Exception Occured in getUserDetailsByUserId ", e);
				}
				ScriptExecutor.applyFormOptions(this.catForm,this.optionValues);
				// The node script must define executeFlow, which is called with the current option
				// values.
				Object objectValue = ScriptExecutor.invokeFunction("Javascript", scriptContent, "executeFlow", this.optionValues, null, userDetails);
				// A RequestStatus result ends the walk, successful or not; no result fails the run;
				// any other result is read as the key of the next node.
				if (objectValue instanceof RequestStatus) {
					RequestStatus tempReqStatus = (RequestStatus)objectValue;
					this.requestStatus.setRequestSuccess(tempReqStatus.isRequestSuccess());
					this.requestStatus.setStatusMessage(tempReqStatus.getStatusMessage());
					this.jobConfigParams.put("JOB_EXE_MSG",tempReqStatus.getStatusMessage());
				} else if (objectValue == null) {
					this.requestStatus.setRequestSuccess(false);
					this.requestStatus.setStatusMessage("Script node returned no result");
				} else {
					jumpToNode(objectValue.toString());
				}
			}
		} catch(JSONException | NumberFormatException e){
			logger.log(Priority.ERROR, "Exception Occured in excuteElement ", e);
		}
	}
	
	/**
	 * Applies the same first-value-wins default rule as dialog nodes, but across every dialog and
	 * profile of the form's catId in list order; it does not move the walk.
	 */
	private void loadDefaultOptions() {
			CatDialogDao catDialogDao = new CatDialogDao();
			List<CFXDialog> catDialogsList = catDialogDao.getDialogsByCatId(this.catForm.getCatId());
			if(catDialogsList.size() > 0) {
				for(CFXDialog catDialog : catDialogsList){
					List<CFXProfile> catDialogProfileList = catDialog.getCatDialogProfileList();
					for(CFXProfile cfxProfile : catDialogProfileList){
						List<CFXDialogTab> catTabsList = cfxProfile.getCatTabsList();
						for(CFXDialogTab cfxTab : catTabsList){
							List<CATOption> catOptionsList = cfxTab.getCatOptionsList();
							for(CATOption catOption : catOptionsList){
								JSONObject options;
								try {
									options = new JSONObject(catOption.getCatOptionProperties());
									if(options.get("defaultValue").toString() != null && !"".equals(options.get("defaultValue").toString())){
										if(optionValues.get(catOption.getCatOptionName()) == null)
											optionValues.put(catOption.getCatOptionName(), options.get("defaultValue").toString());
									}else{
										if(optionValues.get(catOption.getCatOptionName()) == null)
											optionValues.put(catOption.getCatOptionName(), options.get("defaultValue").toString());
									}
								} catch (JSONException e) {
									logger.log(Priority.ERROR, "Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", e);
								}
							}
						}
					}
			    }
			}
		
	}

	/**
	 * Only Javascript yields helper code; the other languages yield "", and a name outside the
	 * enum throws IllegalArgumentException. Here it is only called with "Javascript".
	 */
	public String addOption(String scriptLang) {
	    String tmpScript = "";
	    switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
	    case Javascript:
	      tmpScript = JavascriptAddOption();
	      break;
	    case Groovy:
	      tmpScript = GroovyAddOption();
	      break;
	    case Jython:
	      tmpScript = JythonAddOption();
	      break;
	    case JRuby:
	      tmpScript = JRubyAddOption();
	      break;
	    case R:
	      tmpScript = RAddOption();
	      break;	    }
	    return tmpScript;
	  }
	  
	  /**
	   * The generated addOption fetches this run's map from scriptParams by token, creates a
	   * HashMap if there is none, stores the pair and puts the map back.
	   */
	  public String JavascriptAddOption() {
	    String tmpScript=" importPackage(com.ads.api.util); importPackage(com.ads.scheduler.jobs); importPackage(java.lang); "
	    + " function addOption(key,value) { "
	    + " var token = '" + this.paramsToken + "'; "
	    + " var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";
	    return tmpScript;
	  }
	  
	  public String JythonAddOption() {
	    String tmpScript = "";
	    return tmpScript;
	  }
	  
	  public String JRubyAddOption() {
	    String tmpScript = "";
	    return tmpScript;
	  }
	  
	  public String GroovyAddOption() {
	    String tmpScript = "";
	    return tmpScript;
	  }
	  public String RAddOption() {
		    String tmpScript = "";
		    return tmpScript;
		  }
	  /**
	   * Dispatches by the same rules as addOption.
	   */
	  public String setOptionValue(String scriptLang) {
		    String tmpScript = "";
		    switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
		    case Javascript:
		      tmpScript = JavascriptSetOptionValue();
		      break;
		    case Groovy:
		      tmpScript = GroovySetOptionValue();
		      break;
		    case Jython:
		      tmpScript = JythonSetOptionValue();
		      break;
		    case JRuby:
		      tmpScript = JRubySetOptionValue();
		      break;
		    case R:
		      tmpScript = RSetOptionValue();
		      break;
		    }
		    return tmpScript;
		  }
		 
		  /**
		   * The generated setOptionValue behaves exactly like addOption: it stores a key/value
		   * pair in the token's map.
		   */
		  public String JavascriptSetOptionValue() {
		    String tmpScript=  " function setOptionValue(key,value) { var token = '" + this.paramsToken + "';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; " 
		    	    + "paramsMap.put(key,value); ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";
		    return tmpScript;
		  }
		 
		  public String JythonSetOptionValue() {
		    String tmpScript = "";
		    return tmpScript;
		  }
		  
		  public String JRubySetOptionValue() {
		    String tmpScript = "";
		    return tmpScript;
		  }
		  
		  public String GroovySetOptionValue() {
		    String tmpScript = "";
		    return tmpScript;
		  }
		 
		  public String RSetOptionValue() {
		    String tmpScript = "";
		    return tmpScript;
		  }
		  
		  /**
		   * Dispatches by the same rules as addOption.
		   */
		  public String getOptionValue(String scriptLang) {
			    String tmpScript = "";
			    switch (CATForm.ScriptingLanguages.valueOf(scriptLang)) {
			    case Javascript:
			      tmpScript = JavascriptGetOptionValue();
			      break;
			    case Groovy:
			      tmpScript = GroovyGetOptionValue();
			      break;
			    case Jython:
			      tmpScript = JythonGetOptionValue();
			      break;
			    case JRuby:
			      tmpScript = JRubyGetOptionValue();
			      break;
			    case R:
			      tmpScript = RGetOptionValue();
			      break;
			    }
			    return tmpScript;
			  }
			 
			  /**
			   * The generated getOptionValue returns the stored value, or '' when the key is
			   * absent or the token has no map yet.
			   */
			  public String JavascriptGetOptionValue() {
			    String tmpScript=  " function getOptionValue(key) { var token = '" + this.paramsToken + "';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; " 
			    	    + "var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;}";
			    return tmpScript;
			  }
			 
			  public String JythonGetOptionValue() {
			    String tmpScript = "";
			    return tmpScript;
			  }
			  
			  public String JRubyGetOptionValue() {
			    String tmpScript = "";
			    return tmpScript;
			  }
			  
			  public String GroovyGetOptionValue() {
			    String tmpScript = "";
			    return tmpScript;
			  }
			 
			  public String RGetOptionValue() {
			    String tmpScript = "";
			    return tmpScript;
			  }
}
