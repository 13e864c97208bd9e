/*
 * Caches workflow action file texts and trigger action forms in static maps for lookup by name.
 * loadActions fills the file map from disk, and loadTriggerForms takes the form map from
 * WorkflowStageManager. Lookups return null until the matching load has run.
 */
package com.zalnorex.mm.util;

import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;

import unnamed.WorkflowStageManager;

public class WorkflowNodesLoader {

	private static final Logger logger = Logger.getLogger(WorkflowNodesLoader.class.getName());

	private static Map<String, String> fileContents = new HashMap<>();
	
	private static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> formsByTrigger = new HashMap<>();

	static {
		new JSONArray();
	}
	
	public enum TRIGGER_TYPE{
		ON_CREATE(0);

		TRIGGER_TYPE(int type) {
		}
	}

	public static void loadActions(String pathSeperator) {
		// Walks WEB-INF/actions under ApplicationUtil.APP_PATH recursively. A failure on one file
		// is logged and the walk goes on.
		try (Stream<Path> paths = Files.walk(Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + pathSeperator + "actions"))) {
			paths.filter(Files::isRegularFile).forEach(filePath -> {
				try {
					String fileContent = FileUtils.readFileToString(new SaferFile(filePath.toString()));
					
					if (fileContent != null) 
					{
						// Files are keyed by bare file name, so a later-walked file in another
						// subdirectory replaces an earlier one with the same name.
						fileContents.put(filePath.getFileName().toString(), fileContent);
					}
				} catch (IOException ex) {
					logger.log(Priority.ERROR, ex.getMessage(), ex);
				}
			});
		} catch (Exception ex) {
			logger.log(Priority.ERROR, ex.getMessage(), ex);
		}
	}
	
	public static void loadTriggerForms(){
		new WorkflowStageManager(null);
		formsByTrigger = WorkflowStageManager.getFormsByTrigger();
	}

	public static String getFileContent(String fileName) {
		return fileContents.get(fileName);
	}
	
	public static WorkflowTriggerActionForm getTriggerActionForm(int triggerType, String actionName){
		WorkflowTriggerActionForm wff = null;
		if(!formsByTrigger.isEmpty()){
			HashMap<String, WorkflowTriggerActionForm> formList = formsByTrigger.get(triggerType);
			WorkflowTriggerActionForm tempWff = formList == null ? null : formList.get(actionName);
			// The form is returned only when its own name also equals actionName; a missing
			// trigger or action gives null.
			if(tempWff != null && tempWff.getName().equals(actionName))
				wff = tempWff;
		}
		return wff;
	}

}
