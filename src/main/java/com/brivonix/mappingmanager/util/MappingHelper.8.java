package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.MappingDataService;
import unnamed.MappingMailTask;
import unnamed.WorkflowActionHelper;

public class MappingHelper {
	public static final Logger logger = Logger
			.getLogger(MappingHelper.class.getName());

	public String label;

	public UserDetails userDetails;



	/**
	 * Merges the mapping specs picked by sequence id into a target map, either as a new version of
	 * the existing map or as a new map. On success the status carries the target map id.
	 */
	public final RequestStatus mergeMappings(MappingManagerForm mappingManagerForm,UserDetails userDetails) {
		MappingDataService mappingDataService = new MappingDataService();
		RequestStatus requestStatus = new RequestStatus();
		String newMapId="";
		try{
			
			// validates that the ids are numeric
			Integer.parseInt(mappingManagerForm.getProjectId());
			// Both parses serve only as checks. A non-numeric id throws, and the catch below turns
			// that into a failed status before any data is read or written.
			Integer.parseInt(mappingManagerForm.getMapId());
			// split drops trailing empty entries, so "4,5," yields two ids, but an empty string
			// yields one empty id. Entries are not trimmed.
			String [] mergesequenceIdList = mappingManagerForm.getMergeSequenceIds().split(",");
	     
			List mergeSequenceIdsListTemp = Arrays.asList(mergesequenceIdList);
	        List mergeSequenceIdsListFinal = new ArrayList();
	        List mergeSequenceIdsListVerticalPartition = new ArrayList();
	        // split the sequence ids into chunks of 1000
	        for (Iterator i = mergeSequenceIdsListTemp.iterator(); i.hasNext();)
	        {
	  
	        	mergeSequenceIdsListVerticalPartition.add(i.next());
	        	
	            // Ids are grouped into lists of at most 1000, e.g. 2500 ids give chunks of 1000,
	            // 1000 and 500. The service receives the list of chunks, not a flat list.
	            if(mergeSequenceIdsListVerticalPartition.size() == 1000){
	            	mergeSequenceIdsListFinal.add(mergeSequenceIdsListVerticalPartition);
	            	mergeSequenceIdsListVerticalPartition = new ArrayList();            	
	            }
	        }  
	        // Keeps the final partial chunk; without this, any ids past the last full 1000 would
	        // be dropped.
	        if(!mergeSequenceIdsListVerticalPartition.isEmpty())
	        {  
	        	mergeSequenceIdsListFinal.add(mergeSequenceIdsListVerticalPartition);
	        }
	        List sourceMappingSpecs = mappingDataService.getMappingSpecsBySequenceIds(mergeSequenceIdsListFinal,userDetails.getUserId());             
			
            // "override" versions the existing map and writes the specs into that same map id.
            // "newversion" saves a new map from the form and writes into its id. Any other merge
            // type writes nothing and returns the status as constructed.
            if("override".equalsIgnoreCase(mappingManagerForm.getMergeType())){
            	
            	// The version must be added before the specs go in; if it fails, no specs are
            	// written and success is never set.
            	boolean verAdded= mappingDataService.addMapVersion(mappingManagerForm.getProjectId(),mappingManagerForm.getMapId());
            	
            	if(verAdded){
                    boolean specsAdded= insertMapTargetsWithExistingDetails(sourceMappingSpecs,mappingManagerForm.getProjectId(), mappingManagerForm.getMapId(),userDetails);
            		
                    if(specsAdded){ 
                    	requestStatus.setRequestSuccess(true);
                    	requestStatus.setId(mappingManagerForm.getMapId());
                    	
                    	// A workflow UPDATED action is recorded only when at least one spec was
                    	// merged. The newversion branch records none.
                    	if(!sourceMappingSpecs.isEmpty())
                        {
                    		WorkflowActionHelper wfhelper=new WorkflowActionHelper();
                    		wfhelper.recordAction(Integer.valueOf(mappingManagerForm.getMapId()),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED);
                        }
                    }
            	}                    		
            }else if("newversion".equalsIgnoreCase(mappingManagerForm.getMergeType())){
          	
            	newMapId= saveMapFromForm(mappingManagerForm,userDetails);
            	
                boolean specsAdded= insertMapTargetsWithExistingDetails(sourceMappingSpecs,mappingManagerForm.getProjectId(), newMapId,userDetails);
				   
		        if(specsAdded){ 
		        	requestStatus.setRequestSuccess(true);
		        	requestStatus.setId(newMapId);
		        }            			            		
            }     
			
			
		}catch (Exception e) {
			// Only the message is logged, not the stack trace, and every failure, including
			// invalid ids, collapses into one unsuccessful status.
			logger.log(Priority.ERROR,e.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	public static RequestStatus saveMMEmailDetails(Properties properties) {

		// Starts as FAILURE so that an exception from the save returns failure. Otherwise the
		// save's own status is returned.
		RequestStatus requestStatus = RequestStatus.FAILURE;
		String SEND_EMAIL_ON_NEW_MAP_CREATION="";
		String ADD_COMMENTS_ON_NEW_MAP_CREATION="";
		String SEND_EMAIL_ON_NEW_VERSION_CREATION="";
		String ADD_COMMENTS_ON_NEW_VERSION_CREATION="";
		String SEND_EMAIL_ON_COPY_MAP="";
		String ADD_COMMENTS_ON_COPY_MAP="";
		String SEND_EMAIL_ON_MERGE_MAP="";
		String ADD_COMMENTS_ON_MERGE_MAP="";
		String SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION="";
		String ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION="";
		String SEND_EMAIL_ON_BASE_LINE="";
		String ADD_COMMENTS_ON_BASE_LINE="";
		String SEND_EMAIL_ON_SAVE_MAPPING="";
		String ADD_COMMENTS_ON_SAVE_MAPPING="";
		
		// Only the exact string "0" turns a flag off. A missing key, "1" or even "false" all
		// become "true", so callers must send 0/1 values, not values already converted to
		// booleans.
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"))){
			SEND_EMAIL_ON_NEW_MAP_CREATION="false";
		}else{
			SEND_EMAIL_ON_NEW_MAP_CREATION="true";
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"))){
			ADD_COMMENTS_ON_NEW_MAP_CREATION="false";
		}else{
			ADD_COMMENTS_ON_NEW_MAP_CREATION="true";			
		}
		
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"))){
			SEND_EMAIL_ON_NEW_VERSION_CREATION="false";
		}else{
			SEND_EMAIL_ON_NEW_VERSION_CREATION="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"))){
			ADD_COMMENTS_ON_NEW_VERSION_CREATION="false";
		}else{
			ADD_COMMENTS_ON_NEW_VERSION_CREATION="true";			
		}
	
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_COPY_MAP"))){
			SEND_EMAIL_ON_COPY_MAP="false";
		}else{
			SEND_EMAIL_ON_COPY_MAP="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_COPY_MAP"))){
			ADD_COMMENTS_ON_COPY_MAP="false";
		}else{
			ADD_COMMENTS_ON_COPY_MAP="true";			
		}
		
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_MERGE_MAP"))){
			SEND_EMAIL_ON_MERGE_MAP="false";
		}else{
			SEND_EMAIL_ON_MERGE_MAP="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_MERGE_MAP"))){
			ADD_COMMENTS_ON_MERGE_MAP="false";
		}else{
			ADD_COMMENTS_ON_MERGE_MAP="true";			
		}
		
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"))){
			SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION="false";
		}else{
			SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"))){
			ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION="false";
		}else{
			ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION="true";			
		}
		
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_BASE_LINE"))){
			SEND_EMAIL_ON_BASE_LINE="false";
		}else{
			SEND_EMAIL_ON_BASE_LINE="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_BASE_LINE"))){
			ADD_COMMENTS_ON_BASE_LINE="false";
		}else{
			ADD_COMMENTS_ON_BASE_LINE="true";			
		}
		
		if("0".equalsIgnoreCase(properties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"))){
			SEND_EMAIL_ON_SAVE_MAPPING="false";
		}else{
			SEND_EMAIL_ON_SAVE_MAPPING="true";			
		}
		if("0".equalsIgnoreCase(properties.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"))){
			ADD_COMMENTS_ON_SAVE_MAPPING="false";
		}else{
			ADD_COMMENTS_ON_SAVE_MAPPING="true";			
		}
		// The caller's Properties object is overwritten in place with "true"/"false" strings. It
		// holds the converted values after this returns, whether or not the save succeeds.
		properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", SEND_EMAIL_ON_NEW_MAP_CREATION);
		properties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", ADD_COMMENTS_ON_NEW_MAP_CREATION);
		properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", SEND_EMAIL_ON_NEW_VERSION_CREATION);
		properties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", ADD_COMMENTS_ON_NEW_VERSION_CREATION);
		properties.setProperty("SEND_EMAIL_ON_COPY_MAP", SEND_EMAIL_ON_COPY_MAP);
		properties.setProperty("ADD_COMMENTS_ON_COPY_MAP", ADD_COMMENTS_ON_COPY_MAP);
		properties.setProperty("SEND_EMAIL_ON_MERGE_MAP", SEND_EMAIL_ON_MERGE_MAP);
		properties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", ADD_COMMENTS_ON_MERGE_MAP);
		properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION);
		properties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION);
		properties.setProperty("SEND_EMAIL_ON_BASE_LINE", SEND_EMAIL_ON_BASE_LINE);
		properties.setProperty("ADD_COMMENTS_ON_BASE_LINE", ADD_COMMENTS_ON_BASE_LINE);
		properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", SEND_EMAIL_ON_SAVE_MAPPING);
		properties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", ADD_COMMENTS_ON_SAVE_MAPPING);
		
		new MappingDataService();
		try {			
			requestStatus= MappingDataService.saveEmailProperties(properties);
			// The email settings are refreshed under "MM" only after the save reports success, so
			// a failed save leaves the running settings unchanged.
			if(requestStatus.isRequestSuccess()){
			EmailUtil.updateEmailProperties(properties,"MM");}
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}

		return requestStatus;
	}

	/**
	 * Saves the properties exactly as given, with none of the 0-to-false conversion done for the
	 * MM settings. The "RM" settings are refreshed only on success.
	 */
	public static RequestStatus saveRMEmailDetails(Properties properties) {

		RequestStatus requestStatus = RequestStatus.FAILURE;
		
		new MappingDataService();
		try {			
			requestStatus= MappingDataService.saveEmailProperties(properties);
			if(requestStatus.isRequestSuccess()){
			EmailUtil.updateEmailProperties(properties,"RM");}
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}

		return requestStatus;
	}

	/**
	 * Builds mail only for the "savemap" action. For any other action the VO stays null and the
	 * recipient list empty, so no mail is sent.
	 */
	public final void sendMapSaveNotification(String targetMapId,
			String sourceMapId, String mailNotificationAction,String message,String insertedSequenceIds,String UpdatedSequenceIds,String shareLinkUrl) {

		// The target map must resolve; getMapDetails returns null when the lookup throws, and the
		// getters below would then fail.
		MappingVo targetMappingVo = getMapDetails(targetMapId);
		getMapDetails(sourceMapId);
		MappingMailNotificationVO mappingMailNotificationVO = null;
		ProjectHelper projectHelper = new ProjectHelper();
		List<UserVo> userId = null;
		List<String> userEmailList = new ArrayList<>();

		if ("savemap".equalsIgnoreCase(mailNotificationAction)) {
			mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());		
			// Strips list brackets from the id strings, e.g. "[12, 15]" becomes "12, 15". Both id
			// arguments must be non-null here.
			mappingMailNotificationVO.setTargetInsertedMappingSequenceId(insertedSequenceIds.replace("[", "").replace("]", ""));
			mappingMailNotificationVO.setTargetUpdatedMappingSequenceId(UpdatedSequenceIds.replace("[", "").replace("]", ""));
			mappingMailNotificationVO.setShareLinkUrl(shareLinkUrl);
			mappingMailNotificationVO.setComments(message);

			// Recipients are every user of the target map's project.
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));
		}

		if (userId != null) {
			Iterator<UserVo> iterator = userId.iterator();
			while (iterator.hasNext()) {
				UserVo userVo = (UserVo) iterator.next();
				userEmailList.add(userVo.getUserEmailAddr());
			}
		}
		
		sendMailAsync(mappingMailNotificationVO,userEmailList,mailNotificationAction);
	}
	
	/**
	 * Sends one notification for newmap, newversion, copy, merge or upload; only copy and merge
	 * also fill the source map fields. Unknown actions send nothing. Recipients always come from
	 * the target map's project.
	 */
	public final void sendMapNotification(String targetMapId,
			String sourceMapId, String mailNotificationAction,String message) {

		MappingVo targetMappingVo = getMapDetails(targetMapId);
		MappingVo sourceMappingVo = getMapDetails(sourceMapId);
		MappingMailNotificationVO mappingMailNotificationVO = null;
		ProjectHelper projectHelper = new ProjectHelper();
		List<UserVo> userId = null;
		List<String> userEmailList = new ArrayList<>();

		if ("newmap".equalsIgnoreCase(mailNotificationAction)) {
			mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());		
			mappingMailNotificationVO.setComments(message);
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));
		}else if ("newversion".equalsIgnoreCase(mailNotificationAction)) {
			mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());	
			mappingMailNotificationVO.setComments(message);
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));
		}else if ("copy".equalsIgnoreCase(mailNotificationAction)) {
			
			mappingMailNotificationVO = new MappingMailNotificationVO();
			
			mappingMailNotificationVO.setSourceProjectName(sourceMappingVo.getProjName());
			mappingMailNotificationVO.setSourceSubjectName(sourceMappingVo.getSubHeirName());
			mappingMailNotificationVO.setSourceMappingName(sourceMappingVo.getMappingName());
			mappingMailNotificationVO.setSourceMappingId(sourceMappingVo.getMapId());
			mappingMailNotificationVO.setSourceMappingVersion(sourceMappingVo.getMappingVersion());
			mappingMailNotificationVO.setSourceMappingCreatedBy(sourceMappingVo.getCreatedBy());
			mappingMailNotificationVO.setSourceMappingCreatedDate(sourceMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setSourceMappingModifiedBy(sourceMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setSourceMappingModifiedDate(sourceMappingVo.getLastUpdateDateTime());

			
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());
			mappingMailNotificationVO.setComments(message);
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));

		}else if ("merge".equalsIgnoreCase(mailNotificationAction)) {
			
			mappingMailNotificationVO = new MappingMailNotificationVO();
			
			mappingMailNotificationVO.setSourceProjectName(sourceMappingVo.getProjName());
			mappingMailNotificationVO.setSourceSubjectName(sourceMappingVo.getSubHeirName());
			mappingMailNotificationVO.setSourceMappingName(sourceMappingVo.getMappingName());
			mappingMailNotificationVO.setSourceMappingId(sourceMappingVo.getMapId());
			mappingMailNotificationVO.setSourceMappingVersion(sourceMappingVo.getMappingVersion());
			mappingMailNotificationVO.setSourceMappingCreatedBy(sourceMappingVo.getCreatedBy());
			mappingMailNotificationVO.setSourceMappingCreatedDate(sourceMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setSourceMappingModifiedBy(sourceMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setSourceMappingModifiedDate(sourceMappingVo.getLastUpdateDateTime());

			
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());
			mappingMailNotificationVO.setComments(message);
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));

		}else if ("upload".equalsIgnoreCase(mailNotificationAction)) {
			mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setTargetProjectName(targetMappingVo.getProjName());
			mappingMailNotificationVO.setTargetSubjectName(targetMappingVo.getSubHeirName());
			mappingMailNotificationVO.setTargetMappingName(targetMappingVo.getMappingName());
			mappingMailNotificationVO.setTargetMappingId(targetMappingVo.getMapId());
			mappingMailNotificationVO.setTargetMappingVersion(targetMappingVo.getMappingVersion());
			mappingMailNotificationVO.setTargetMappingCreatedBy(targetMappingVo.getCreatedBy());
			mappingMailNotificationVO.setTargetMappingCreatedDate(targetMappingVo.getCreateDateTime());
			mappingMailNotificationVO.setTargetMappingModifiedBy(targetMappingVo.getLastUpdatedBy());
			mappingMailNotificationVO.setTargetMappingModifiedDate(targetMappingVo.getLastUpdateDateTime());
			mappingMailNotificationVO.setComments(message);
			userId = projectHelper.getProjectUsers(projectHelper.getProjectById(targetMappingVo
					.getProjId()));
		}

		if (userId != null) {
			Iterator<UserVo> iterator = userId.iterator();
			while (iterator.hasNext()) {
				UserVo userVo = (UserVo) iterator.next();
				userEmailList.add(userVo.getUserEmailAddr());
			}
		}
		
		sendMailAsync(mappingMailNotificationVO,userEmailList,mailNotificationAction);
	}	
	/**
	 * Starts a new thread per call and returns at once, so errors in the mail task never reach the
	 * caller. Nothing is started for an empty address list, which keeps the null VO of an
	 * unmatched action away from the task.
	 */
	public void sendMailAsync(MappingMailNotificationVO mappingMailNotificationVO, List<String> userEmails, String notificationAction)
	  {
	    if (userEmails.size() > 0)
	    {
	      MappingMailTask mailTask = new MappingMailTask(this, notificationAction, mappingMailNotificationVO, userEmails);
	      Thread mailThread = new Thread(mailTask);
	      mailThread.start();
	    }
	  }
	/**
	 * Returns null, after logging, when the fetch throws; callers must handle null.
	 */
	public static MappingVo getMapDetails(String mapId){		
		MappingVo mappingVo = null;
		new MappingDataService();
		try {
			mappingVo = MappingDataService.fetchMapDetails(mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		
		return mappingVo;
	}

	/**
	 * Returns "" rather than null when the lookup throws.
	 */
	public static String getLastUpdatedDate(String mapId){		
		String lastUpdatedDate="";
		MappingDataService mappingDataService = new MappingDataService();
		try {			
			lastUpdatedDate=  mappingDataService.getLastUpdatedDate(mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}		
		return lastUpdatedDate;
	}
	
	

	@SneakyThrows
	public final HashMap<String, String> insertSsisMappingDetails(ArrayList<HashMap<String, String>> row,
			String projId, String subjId, String userName) {
				HashMap<String, String> mappingInfoList = new HashMap<String, String>();
			MappingVo mappingVo= new MappingVo();
			List<MappingSpecificationVo>    mappingSpecList =new ArrayList<MappingSpecificationVo>();
    	    try {

				for (int i = 0; i < row.size(); i++) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					HashMap<String, String> hm = (HashMap<String, String>) row
							.get(i);

					// Only the first row sets the map-level fields; later rows contribute specs
					// only.
					if (i == 0) {
						String mapName =hm.get("Mapname");
						if(mapName==null){
							mapName = hm.get("Mapname#");
						}
						mappingVo.setMappingName(mapName);
						// A map created on the insert path always starts at version "1.00".
						mappingVo.setMappingVersion("1.00");
						mappingVo.setSourceExtractQuery("");// hardcoded
						mappingVo.setStatus("Active");// hardcoded

				    	mappingVo.setProjId(projId);
				    	mappingVo.setSubjId(subjId);

					}

					mappingSpecificationVo.setSrcSystemName((String) hm.get("SourceSystemName"));
					mappingSpecificationVo.setSrcEnvName((String) hm.get("SourceEnvironmentName"));					
					
					String sourceTable = (String) hm.get("TableName#");
					String sourceColumn = (String) hm.get("Columnname#");
					String targetTable = (String) hm.get("TableName");
					String targetColumn = (String) hm.get("Columnname");
					String sqlCommandVariableQuery = (String) hm.get("SqlCommandVariableQuery#");

					String sqlCommandVariable = (String) hm.get("SqlCommandVariable#");

				

					// Null names become "" and spaces become underscores, e.g. "Order Date"
					// becomes "Order_Date".
					if (sourceTable == null)
						sourceTable = "";
					else
						sourceTable = sourceTable.replaceAll(" ", "_");

					if (sourceColumn == null)
						sourceColumn = "";
					else
						sourceColumn = sourceColumn.replaceAll(" ", "_");

					if (targetTable == null)
						targetTable = "";
					else
						targetTable = targetTable.replaceAll(" ", "_");

					if (targetColumn == null)
						targetColumn = "";
					else
						targetColumn = targetColumn.replaceAll(" ", "_");

					if (sqlCommandVariable == null)
						sqlCommandVariable = "";

					if (sqlCommandVariableQuery == null)
						sqlCommandVariableQuery = "";

					// With no source table but an SSIS variable, the variable name minus its
					// "User::" prefix becomes the source table, e.g. "User::Orders" gives
					// "Orders". The lookup below is non-null because the variable was just found
					// non-empty, and spaces in it are not replaced.
					if (sourceTable.equalsIgnoreCase("")
							&& !sqlCommandVariable.equalsIgnoreCase("")) {
						sourceTable = hm.get("SqlCommandVariable#");
						sourceTable = sourceTable.replace("User::", "");
						mappingSpecificationVo.setSourceTable(sourceTable);
					} else
						mappingSpecificationVo.setSourceTable(sourceTable);

					mappingSpecificationVo.setSourceColumn(sourceColumn);

					mappingSpecificationVo
							.setSrcColDataType((String) hm.get("DataType#"));
					// "%" means no value and is stored as "" for length, scale and target data
					// type. Precision also treats null and the text "null" as "".
					mappingSpecificationVo
							.setSrcColLength((hm.get("Length#") != null && (((String) hm
									.get("Length#")).equalsIgnoreCase("%"))) ? ""
									: (String) hm.get("Length#"));
					mappingSpecificationVo
							.setSrcColPrecision((hm.get("Precision#") == null || (((String) hm
									.get("Precision#")).equalsIgnoreCase("null"))) ? ""
									: ((hm.get("Precision#") != null && ((String) hm
											.get("Precision#"))
											.equalsIgnoreCase("%")) ? "" : (String) hm
											.get("Precision#")));

					mappingSpecificationVo.setSrcColScale((hm.get("Scale#") != null && (((String) hm
							.get("Scale#")).equalsIgnoreCase("%"))) ? ""
							: (String) hm.get("Scale#"));

					// Each row with a variable query overwrites the map's extract query and
					// description, so the last such row wins. The description joins variable and
					// query, e.g. "V  :\nSELECT 1".
					if (!"".equals(sqlCommandVariableQuery)) {

						mappingVo
								.setSourceExtractQuery((String) hm.get("SourceExtractSQL#"));
						mappingVo
								.setSourceQueryDesc(sqlCommandVariable
										+ "  :\n" + sqlCommandVariableQuery);
					}
					mappingSpecificationVo.setBusinessRule((String) hm.get("Businessrule"));
					mappingSpecificationVo.setTrnsfLookupCondition((String) hm.get("LookupCondition"));
					mappingSpecificationVo.setLookUp((String) hm.get("LookupOn"));
					mappingSpecificationVo.setLookUpColumn((String) hm.get("LookupReferenceColumn"));

					mappingSpecificationVo.setTgtSystemName((String) hm.get("TargetSystemName"));
					mappingSpecificationVo.setTgtEnvName((String) hm.get("TargetEnvironmentName"));

					mappingSpecificationVo.setTargetColumn(targetColumn);
					mappingSpecificationVo.setTargetTable(targetTable);

					mappingSpecificationVo
							.setTgtColDataType((hm.get("DataType") != null && (((String) hm
									.get("DataType")).equalsIgnoreCase("%"))) ? ""
									: (String) hm.get("DataType"));

					mappingSpecificationVo
							.setTgtColLength((hm.get("Length") != null && (((String) hm
									.get("Length")).equalsIgnoreCase("%"))) ? ""
									: (String) hm.get("Length"));

					mappingSpecificationVo
							.setTgtColPrecision((hm.get("Precision") == null || (((String) hm
									.get("Precision")).equalsIgnoreCase("null"))) ? ""
									: ((hm.get("Precision") != null && ((String) hm
											.get("Precision"))
											.equalsIgnoreCase("%")) ? "" : (String) hm
											.get("Precision")));

					mappingSpecificationVo.setTgtColScale((hm.get("Scale") != null && (((String) hm
							.get("Scale")).equalsIgnoreCase("%"))) ? ""
							: (String) hm.get("Scale"));

					mappingSpecificationVo.setCreatedBy(userName);
					mappingSpecificationVo.setLastModifiedBY(userName);

					

					mappingSpecList.add(mappingSpecificationVo);
					
				}
				String changeLogDescription="Mapping Specs uploaded from SSIS XML";
				

				MappingDataService mappingDataService= new MappingDataService();

				String mapName1 = mappingVo.getMappingName();
				if (mapName1 != null && mapName1.length() > 0) {
					String mapIdTemp="";
					String[] arrTemp;
					
							String mapDuplicateStatus = MappingDataService.findDuplicateMapName(mapName1, projId, subjId);		
							
							// A non-empty result means a map of this name already exists in the
							// project and subject. It gets a new version instead of a second map.
							if (mapDuplicateStatus != null
									&& mapDuplicateStatus.length() > 0) {
								
								// an existing map with this name gets a new version
								String ifMapName= MappingDataService.findMapInfo(mappingVo.getMappingName(),projId,subjId);
								// The map info string is split on ":" and its first part is taken
								// as the existing map id.
								arrTemp = ifMapName.split(":");
								mapIdTemp=arrTemp[0];
								mappingVo.setMapId(mapIdTemp);								
								String newMapId= insertImportedMap(mappingVo,changeLogDescription,userName);
								boolean specsAdded= mappingDataService.insertMappingSpecs(mappingSpecList,projId, newMapId);

								if(specsAdded){
									
								mappingInfoList.put("mapId", newMapId);
								// The reported name here is the duplicate-check result, and the
								// status text reaches the caller exactly as written.
								mappingInfoList.put("mapName", mapDuplicateStatus);
								mappingInfoList.put("mapStatus", "'  versioned ,");
								}
							}else{
									
								String insertedMapName=mappingVo.getMappingName();
								mappingVo.setCreatedBy(userName);
								mappingVo.setLastUpdatedBy(userName);
								
								// The new-map path records the assignment and a change-log entry
								// before inserting specs. Both are written even if the spec insert
								// then fails.
								RequestStatus requestStatus = insertMap(mappingVo);	
								
								String mapId1 = requestStatus.getId();								
								addMapAssignment(projId, mapId1,userName);
								setMapChangeLog(changeLogDescription, mapId1,userName);
								boolean status= mappingDataService.insertMappingSpecs(mappingSpecList, projId, mapId1);
								
								if(status){
									
									mappingInfoList.put("mapId", mapId1);
									mappingInfoList.put("mapName", insertedMapName);
									mappingInfoList.put("mapStatus", "inserted");
								}


							}


					
				}

				return mappingInfoList;
		    	  
				} catch (Exception e) {
					e.printStackTrace();
					logger.log(Priority.ERROR,"Exception occured in method : insertSSISMappingDetailsList " +e.getMessage());
						throw new DaoException(
								"Exception occured in method : insertSSISMappingDetailsList");

					}
	}
	
}
