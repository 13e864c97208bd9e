/*
 * Acts as one broad entry point whose public methods, many of them static, take strings, lists and
 * JSON text from a browser client and pass them on to mapping, codeset, category, system-metadata,
 * user-preference and license helpers. Most methods build a fresh helper, service or DAO on each
 * call, so the class keeps no state of its own beyond its logger. Many methods catch exceptions,
 * log them and return null, an empty value or false rather than throwing. A few methods build and
 * run SQL themselves on pooled connections and release them in a finally block. Composite values
 * travel as delimited strings, with colons, backticks, tildes and dollar signs between fields;
 * several methods both build and parse these layouts, so the formats must stay in step. The
 * license methods create and then re-time a Quartz job whose run time is worked out from the
 * evaluation end date.
 */
package com.brivonix.dwr;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

import unnamed.QuartzSchedulerHolder;
import unnamed.CodeDao;
import unnamed.CodeMappingService;
import unnamed.CategoryTreeDao;
import unnamed.DwrTreeService;
import unnamed.MappingDataService;
import unnamed.TransformationBatchManager;
import unnamed.ConfigurationResolver;
import unnamed.EnvironmentProcedures;
import unnamed.EnvironmentReferenceHelper;
import unnamed.PluginListProvider;
import unnamed.SqlQueryLoader;

public class DWRManager {
	/**
	 * The class's only static state, a log4j logger that most catch blocks write to;
	 * setMappingLock logs through java.util.logging instead.
	 */
	private static final Logger logger = Logger.getLogger(DWRManager.class);

	/**
	 * Hands map deletion to the tree service and returns its JSON reply unchanged. Any exception
	 * is logged and the empty string set above is returned, so a failed call looks the same as a
	 * service that replied with nothing.
	 */
	public String deleteMap(String mapId, String userId){
		String json = "";
		try {
			DwrTreeService treeServ = new DwrTreeService();
			json = treeServ.deleteMap(mapId,userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in deleteMap method,for mapId:" + userId),e);
		}
		return json; 
	}

	/**
	 * Method to get Direct Children For Map meta data Given an array Of ICC Meta Data Types
	 * @param nodeId
	 * @param systemTypeTags
	 * @param objectTypeTags
	 * @param treeId
	 * @param projectId
	 */
	public JSONArray getMetadataTreeNodes(String nodeId,String systemTypeTags, String objectTypeTags,String treeId,String projectId){
		// Convenience overload that always passes editBox as false to the six-argument version,
		// keeping projectId for project scoping.
		return this.getMetadataTreeNodes(nodeId, systemTypeTags, objectTypeTags, treeId, false, projectId);
	} 
	/**
	 * Builds a new tree service per call and returns the JSON array of child nodes it produces. On
	 * any exception the node id is logged and null is returned, so callers must handle a null
	 * array.
	 */
	public JSONArray getMetadataTreeNodes(String nodeId ,String systemTypeTags, String objectTypeTags, String treeId,
			boolean editBox, String projectId){
		JSONArray array = null;
		try {
			DwrTreeService treeServ = new DwrTreeService();

			array = treeServ.getMetadataTreeNodes(nodeId,systemTypeTags,objectTypeTags,treeId,editBox,projectId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId,e);
		}
		return array;
	}
	
    public JSONArray getMetadataTreeNodesByConfiguration(String nodeId,String systemTypeTags, String objectTypeTags,String treeId, boolean editBox,String projectId){
    	JSONArray array =null;
    	ConfigurationResolver resolver = new ConfigurationResolver();
		try {
			DwrTreeService treeServ = new DwrTreeService();
			// nodeId is colon separated, and its first and third fields, together with the object
			// type tags, pick a configured path type; for "A:B:C" the resolver gets "A" and "C".
			// An id with fewer than three fields throws inside the try, which is logged, and the
			// method returns null.
			String[] str = nodeId.split(":");
			String pathType= resolver.resolveValue(str[0], str[2], objectTypeTags);
			// The literal is the receiver of equalsIgnoreCase, so a null path type reaches the
			// null test without throwing. Null or ALLTABLES keeps the project-scoped lookup, and
			// any other path type uses the service overload that takes no projectId.
			if("ALLTABLES".equalsIgnoreCase(pathType) || pathType==null){
				array = treeServ.getMetadataTreeNodes(nodeId,systemTypeTags,objectTypeTags,treeId,editBox,projectId);
			}else{
				array = treeServ.getMetadataTreeNodes(nodeId,systemTypeTags,objectTypeTags,treeId,editBox);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId),e);
		}
		return array;
	}

	/**
	 * Thin delegation to the tree service; errors are logged with the node name and null is
	 * returned.
	 */
	public JSONArray getChildrenForTreeNode(String name,String publishFlag){
		JSONArray array = null;
		try {
			DwrTreeService treeServ = new DwrTreeService();

			array = treeServ.getChildrenForTreeNode(name,publishFlag);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getChildrenForTreeNode method,for systemEnvID: " + name),e);
		}
		return array;
	}

	/**
	 * Loads the rows of one map version, passing false as getMapByName's last argument, and then
	 * shapes them into grid rows through buildGridForMap with fixed extra arguments. Exceptions
	 * from either helper are not caught here.
	 */
	public List getGridData(String mapId, String versionId){	
		MappingHelper mappingHelper =  new MappingHelper();
		List<MappingSpecificationVo> list=mappingHelper.getMapByName(mapId,versionId,false);
		return mappingHelper.buildGridForMap(list, 1,1,"","");
	}

	/**
	 * Turns a comma-separated list of node ids into technical-property text. Each entry is split
	 * on colons, and the fields it yields go to formatTechProp; the formatted pieces are joined
	 * with commas.
	 */
	public String getTechProp(String prop, boolean edit){
		String systemName = null,systemType = null,tableName = null, seqId=null ;
		String json = "";
		EnvironmentProcedures envProc =new EnvironmentProcedures();
		SmartTokenizer st=new SmartTokenizer(prop,",");
		boolean flag=true;
		int m=0;
		// Field positions within an entry are: 0 system name, 1 skipped, 2 system type, 3 table
		// name, 4 sequence id. The four locals are declared outside the loop, so a short entry
		// reuses values from the entry before it: after "S1:x:ORA:EMP:12", the entry "S2:y:DB2" is
		// formatted with table EMP and sequence 12.
		while(st.hasMoreTokens()){ 
			SmartTokenizer fieldTokenizer=new SmartTokenizer(st.nextToken(),":");
			m=0;     
			while(fieldTokenizer.hasMoreTokens()){
				switch(m){
				case 0:systemName=fieldTokenizer.nextToken(); break;
				case 1:fieldTokenizer.nextToken(); break;
				case 2:systemType=fieldTokenizer.nextToken(); break; 
				case 3:tableName=fieldTokenizer.nextToken(); break;
				case 4:seqId=fieldTokenizer.nextToken(); break;
				}
				m++;
			}	
			// flag marks the first entry so commas go only between entries; an empty prop skips
			// the loop and returns the empty string.
			if(flag){
				json += envProc.formatTechProp(systemName, systemType, tableName, seqId);	
				flag=false;
			}else{
				json += "," + envProc.formatTechProp(systemName, systemType, tableName, seqId);	
			}		
		}
		return json;
	}

	/**
	 * Parses entries exactly like getTechProp, with the same carry-over of fields between short
	 * entries, but formats each one with formatTechPropAsJson. The pieces are joined with commas
	 * and no enclosing brackets are added.
	 */
	public String getTechPropAsJsonObj(String prop, boolean edit){
		String systemName = null,systemType = null,tableName = null, seqId=null ;
		String json = "";
		EnvironmentProcedures envProc =new EnvironmentProcedures();
		SmartTokenizer st=new SmartTokenizer(prop,",");
		boolean flag=true;
		int m=0;
		while(st.hasMoreTokens()){ 
			SmartTokenizer fieldTokenizer=new SmartTokenizer(st.nextToken(),":");
			m=0;     
			while(fieldTokenizer.hasMoreTokens()){
				switch(m){
				case 0:systemName=fieldTokenizer.nextToken(); break;
				case 1:fieldTokenizer.nextToken(); break;
				case 2:systemType=fieldTokenizer.nextToken(); break; 
				case 3:tableName=fieldTokenizer.nextToken(); break;
				case 4:seqId=fieldTokenizer.nextToken(); break;
				}
				m++;
			}	
			if(flag){
				json += envProc.formatTechPropAsJson(systemName, systemType, tableName, seqId);	
				flag=false;
			}else{
				json += "," + envProc.formatTechPropAsJson(systemName, systemType, tableName, seqId);	
			}
		}
		return json;
	}


	public String addTransformation(String transfor,String projId){

		List<TransformationVo> tList = new ArrayList<TransformationVo>();
		RequestStatus requestStatus = new RequestStatus();
		TransformationVo trnVo = new TransformationVo();	
		// The constructor throws on malformed text and org.json's get throws JSONException for a
		// missing key; neither is caught here, so every key read below must be present. A JSON
		// null reads back as the text "null".
		JSONObject json = new JSONObject(transfor);

		String transfName = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME).toString();
		String  pseudoCode  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE).toString();
		String intendedUN   = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC).toString();
		String transfScope  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE).toString();	
		String oldTransfName  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME).toString();
		String gridState  = json.get(ApplicationConstants.TRANSFORMATION_GRID_STATE).toString();
		String projectId = json.get("PROJECTID").toString();
		String isPublished  = json.get(ApplicationConstants.TRANSFORMATION_STATE_ISPUBLISHED).toString();
		String etltool  = json.get("ETL_TOOL").toString();
		String projectName = null;
		// The project name is looked up only when the PROJECTID field is non-empty; otherwise
		// projectName stays null.
		if(!projectId.equals("") && projectId != null){
			projectName = ApplicationUtil.getProjectName(projectId);
		}
		trnVo.setTransformationName(transfName);	
		trnVo.setPseudoCode(pseudoCode);
		trnVo.setIntendedUse(intendedUN);
		trnVo.setIsPublished(isPublished);
		trnVo.setEtlTool(etltool);
		
		// A blank scope gets a default that depends on the grid: the "Transformations" grid stores
		// "-1", and any other grid stores the project name, which is null when PROJECTID was
		// empty. A scope that is not blank is kept as given.
		if(gridState.equalsIgnoreCase("Transformations")){
			trnVo.setTransformationScope(transfScope.trim().equals("") ? "-1" : transfScope);
		}else{
			trnVo.setTransformationScope(transfScope.trim().equals("") ? projectName : transfScope);
		}
		// The old name is set only when the field is non-empty; otherwise the VO keeps its own
		// default for it.
		if(!oldTransfName.equals("")){
			trnVo.setOldTransformationName(oldTransfName);
		}
		tList.add(trnVo);

		TransformationBatchManager batchManager = new TransformationBatchManager();
		try {
			// The save uses the projId argument, not the PROJECTID value read from the JSON.
			// Exceptions are logged, and the status object created above is then what decides the
			// reply.
			requestStatus = batchManager.saveTransformations(tList,projId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getChildrenForTreeNode method,for transValues: " + transfor),e);
		}
		// The reply is backtick-delimited: "success`" on success, otherwise a kind, the message
		// and the status number. A message containing "Created Failed" is reported as dbfailure
		// and any other failure as authfailure; for example, message "Created Failed" with number
		// 3 yields "dbfailure`Created Failed`3".
		if(requestStatus.isRequestSuccess() == true){
			return "success`";
		}else{
			if(requestStatus.getStatusMessage().indexOf("Created Failed") == -1){
				return "authfailure`"+requestStatus.getStatusMessage()+"`"+ requestStatus.getStatusNumber();
			}else{
				return "dbfailure`"+requestStatus.getStatusMessage()+"`"+ requestStatus.getStatusNumber();
			}
		}
	}

	/**
	 * Returns the tree service's subject JSON for the node, or null after logging when the service
	 * throws.
	 */
	public String getSubjects(String node){
		String treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getSubjects(node);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in getSubjects method,for node" + node,e);
		}
		return treeJSON;
	}

	/**
	 * Each of these project-list lookups builds a new tree service, returns its list as given, and
	 * returns null after logging on any exception.
	 */
	public List<String> getAllProjects(String userId){
		List<String>  treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getAllProjects(userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in getAllProjects method,for node" + userId,e);
		}
		return treeJSON;
	}

	public List<String> getAllProjectsOnUserId(String loginUser){
		List<String>  treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getAllProjectsOnUserId(loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getAllProjectsOnUserId method,for UsersId" + loginUser),e);
		}
		return treeJSON;
	}
	
	/**
	 * Same null-on-error pattern as the project lists above, asking the service for maps drawn
	 * from the user's projects.
	 */
	public List<String> getActiveAndNotEmptyMapsFromProjects(String userId){
		List<String>  treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getActiveAndNotEmptyMapsFromProjects(userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getActiveAndNotEmptyMapsFromProjects method,for node" + userId),e);
		}
		return treeJSON;
	}

	/**
	 * Stores a list of column preference entries under the key passed as userId.
	 * resetColumnVisibility calls it with a composed "HEADER_ORDER_PREFERENCE_" key rather than a
	 * plain user id.
	 */
	public String setColPreference(List colPreference,String userId){
		String result = null;
		try {
			DwrTreeService service = new DwrTreeService();
			result = service.setColPreference(colPreference, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in setColPreference method,for colValue " + colPreference,e);
		}
		return result;
	}

	/**
	 * Static so that callers can read preferences without an instance; resetColumnVisibility reads
	 * the saved header order through it. Errors are logged and null is returned.
	 */
	public static String getColPreference(String userId){
		String result = null;
		try {
			result = DwrTreeService.getColPreference(userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getColPreference method,for userName " + userId),e);
		}
		return result;
	}

	//to get Mapping Spec Details from JSON Format Data
	public MappingSpecificationVo buildMapVOJSON(String mappingGridColumns){

		// Copies every mapping-grid column of one JSON row into a MappingSpecificationVo. org.json
		// renders JSON null as the text "null", so each text field below is compared with "null"
		// and replaced by the empty string. get throws JSONException for a missing key, so the row
		// must carry every column.
		MappingSpecificationVo mappingVO=new MappingSpecificationVo();
		JSONObject json = new JSONObject(mappingGridColumns);

		String tgtSysName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTSYSNAME).toString(); 
		if (tgtSysName.equalsIgnoreCase("null"))
			tgtSysName = "";
		mappingVO.setTgtSystemName(tgtSysName);
		String tgtEnvName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTENVNAME).toString(); 
		if (tgtEnvName.equalsIgnoreCase("null"))
			tgtEnvName = "";
		mappingVO.setTgtEnvName(tgtEnvName);

		String tgtTableName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTTABNAME).toString(); 
		if (tgtTableName.equalsIgnoreCase("null"))
			tgtTableName = "";
		mappingVO.setTargetTable(tgtTableName);


		String tgtColName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLNAME).toString(); 
		if (tgtColName.equalsIgnoreCase("null"))
			tgtColName = "";
		mappingVO.setTargetColumn(tgtColName);



		String tgtColDataType =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLDATATYPE).toString(); 
		if (tgtColDataType.equalsIgnoreCase("null"))
			tgtColDataType = "";
		mappingVO.setTgtColDataType(tgtColDataType);
		String tgtColLen =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLLEN).toString(); 
		if (tgtColLen.equalsIgnoreCase("null"))
			tgtColLen = "";
		mappingVO.setTgtColLength(tgtColLen);


		String tgtColPrecision =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLPRECISION).toString(); 
		if (tgtColPrecision.equalsIgnoreCase("null"))
			tgtColPrecision = "";
		mappingVO.setTgtColPrecision(tgtColPrecision);

		String tgtColScale =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLSCALE).toString(); 
		if (tgtColScale.equalsIgnoreCase("null"))
			tgtColScale = "";
		mappingVO.setTgtColScale(tgtColScale);

		String tgtColNullableFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLNULLABLEFLAG).toString();
		// Flag columns are normalised to Y or N: "null" or "0" becomes N, "1" becomes Y, and any
		// other value, such as an existing "Y", passes through unchanged. The same rule is
		// repeated for every flag below.
		if(tgtColNullableFlag.equalsIgnoreCase("null") || tgtColNullableFlag.equalsIgnoreCase("0")){
			tgtColNullableFlag="N";
		}else if(tgtColNullableFlag.equalsIgnoreCase("1")){
			tgtColNullableFlag="Y";
		}
		mappingVO.setTgtColNullableFlag(tgtColNullableFlag);


		String tgtColETLDefaultValue =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLETLDEFAULTVALUE).toString(); 
		if (tgtColETLDefaultValue.equalsIgnoreCase("null"))
			tgtColETLDefaultValue = "";
		mappingVO.setTgtColETLDefaultValue(tgtColETLDefaultValue);

		String tgtColDef =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLDEF).toString(); 
		if (tgtColDef.equalsIgnoreCase("null"))
			tgtColDef = "";
		mappingVO.setTgtColDef(tgtColDef);

		String tgtColComments =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTCOLCOMMENTS).toString(); 
		if (tgtColComments.equalsIgnoreCase("null"))
			tgtColComments = "";
		mappingVO.setTgtColComments(tgtColComments);

		String tgtNaturalKeyFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTNATURALKEYFLAG).toString(); 
		if(tgtNaturalKeyFlag.equalsIgnoreCase("null") || tgtNaturalKeyFlag.equalsIgnoreCase("0")){
			tgtNaturalKeyFlag="N";
		}else if(tgtNaturalKeyFlag.equalsIgnoreCase("1")){
			tgtNaturalKeyFlag="Y";
		}
		mappingVO.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);

		String tgtPrimarykeyFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTPRIMARYKEYFLAG).toString();
		if(tgtPrimarykeyFlag.equalsIgnoreCase("null") || tgtPrimarykeyFlag.equalsIgnoreCase("0")){
			tgtPrimarykeyFlag="N";
		}else if(tgtPrimarykeyFlag.equalsIgnoreCase("1")){
			tgtPrimarykeyFlag="Y";
		}
		mappingVO.setTgtPrimaryKeyFlag(tgtPrimarykeyFlag);

		String tgtLogicalColName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTLOGICALCOLNAME).toString(); 
		if (tgtLogicalColName.equalsIgnoreCase("null"))
			tgtLogicalColName = "";
		mappingVO.setTgtLogColName(tgtLogicalColName);

		String tgtSdiFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTSDIFLAG).toString();
		if(tgtSdiFlag.equalsIgnoreCase("null") || tgtSdiFlag.equalsIgnoreCase("0")){
			tgtSdiFlag="N";
		}else if(tgtSdiFlag.equalsIgnoreCase("1")){
			tgtSdiFlag="Y";
		}

		mappingVO.setTgtSdiFlag(tgtSdiFlag);

		String tgtSdiDesc =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TGTSDIDESCRIPTION).toString(); 
		if (tgtSdiDesc.equalsIgnoreCase("null"))
			tgtSdiDesc = "";
		mappingVO.setTgtSdiDesc(tgtSdiDesc);

		String csmMapping =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_CSMMAPPING).toString(); 
		if (csmMapping.equalsIgnoreCase("null"))
			csmMapping = "";
		mappingVO.setCsmMapping(csmMapping);

		String specificationArtifacts =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SPECIFICATIONARTIFACTS).toString(); 
		if (specificationArtifacts.equalsIgnoreCase("null"))
			specificationArtifacts = "";
		mappingVO.setSpecificationArtifacts(specificationArtifacts);

		String businessRule =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_BUSINESSRULE).toString();
		if (businessRule.equalsIgnoreCase("null"))
			businessRule = "";
		mappingVO.setBusinessRule(businessRule);

		String trnsfLookupCondition =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TRANSLOOKUPCONDITION).toString(); 
		if (trnsfLookupCondition.equalsIgnoreCase("null"))
			trnsfLookupCondition = "";
		mappingVO.setTrnsfLookupCondition(trnsfLookupCondition);

		String extnBusRuleTrans =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_EXTENDEDBUSRULETRANSFORMATION).toString();
		if (extnBusRuleTrans.equalsIgnoreCase("null"))
			extnBusRuleTrans = "";
		mappingVO.setExtnBusRuleTrans(extnBusRuleTrans);        

		String lookupCol =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_LOOKUPREFERENCECOLUMN).toString(); 
		if (lookupCol.equalsIgnoreCase("null"))
			lookupCol = "";
		mappingVO.setLookUpColumn(lookupCol);

		String lookupOn =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_LOOKUPON).toString(); 
		if (lookupOn.equalsIgnoreCase("null"))
			lookupOn = "";
		mappingVO.setLookUp(lookupOn);

		String srcSysName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCSYSNAME).toString();
		if (srcSysName.equalsIgnoreCase("null"))
			srcSysName = "";
		mappingVO.setSrcSystemName(srcSysName);


		String srcEnvName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCENVNAME).toString();
		if (srcEnvName.equalsIgnoreCase("null"))
			srcEnvName = "";
		mappingVO.setSrcEnvName(srcEnvName);

		String srcTabName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCTABNAME).toString();
		if (srcTabName.equalsIgnoreCase("null"))
			srcTabName = "";
		mappingVO.setSourceTable(srcTabName); 

		String srcColName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLNAME).toString();
		if (srcColName.equalsIgnoreCase("null"))
			srcColName = "";
		mappingVO.setSourceColumn(srcColName);

		String srcColDataType =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLDATATYPE).toString(); 
		if (srcColDataType.equalsIgnoreCase("null"))
			srcColDataType = "";
		mappingVO.setSrcColDataType(srcColDataType); 

		String srcColLen =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLLEN).toString(); 
		if (srcColLen.equalsIgnoreCase("null"))
			srcColLen = "";
		mappingVO.setSrcColLength(srcColLen); 

		String srcColPrecision =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLPRECISION).toString();
		if (srcColPrecision.equalsIgnoreCase("null"))
			srcColPrecision = "";
		mappingVO.setSrcColPrecision(srcColPrecision);

		String srcColScale =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLSCALE).toString(); 
		if (srcColScale.equalsIgnoreCase("null"))
			srcColScale = "";
		mappingVO.setSrcColScale(srcColScale);

		String srcColDBDefaultValue =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLDBDEFAULTVALUE).toString(); 
		if (srcColDBDefaultValue.equalsIgnoreCase("null"))
			srcColDBDefaultValue = "";
		mappingVO.setSrcColDBDefaultValue(srcColDBDefaultValue);

		String srcColDef =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLDEF).toString(); 
		if (srcColDef.equalsIgnoreCase("null"))
			srcColDef = "";
		mappingVO.setSrcColDef(srcColDef);

		String srcColComments =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLCOMMENTS).toString(); 
		if (srcColComments.equalsIgnoreCase("null"))
			srcColComments = "";
		mappingVO.setSrcColComments(srcColComments);

		String srcColIdentityFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLIDENTITYFLAG).toString();
		if(srcColIdentityFlag.equalsIgnoreCase("null") || srcColIdentityFlag.equalsIgnoreCase("0")){
			srcColIdentityFlag="N";
		}else if(srcColIdentityFlag.equalsIgnoreCase("1")){
			srcColIdentityFlag="Y";
		}
		mappingVO.setSrcColIdentityFlag(srcColIdentityFlag);

		String srcColNullableFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCCOLNULLABLEFLAG).toString();
		if(srcColNullableFlag.equalsIgnoreCase("null") || srcColNullableFlag.equalsIgnoreCase("0")){
			srcColNullableFlag="N";
		}else if(srcColNullableFlag.equalsIgnoreCase("1")){
			srcColNullableFlag="Y";
		}
		mappingVO.setSrcColNullableFlag(srcColNullableFlag);

		String srcPercentNullValue =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCPERCENTNULLVALUE).toString(); 
		if (srcPercentNullValue.equalsIgnoreCase("null"))
			srcPercentNullValue = "";
		mappingVO.setSrcPercentNullValue(srcPercentNullValue);

		String srcNaturalKeyFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCNATURALKEYFLAG).toString();
		if(srcNaturalKeyFlag.equalsIgnoreCase("null") || srcNaturalKeyFlag.equalsIgnoreCase("0")){
			srcNaturalKeyFlag="N";
		}else if(srcNaturalKeyFlag.equalsIgnoreCase("1")){
			srcNaturalKeyFlag="Y";
		}
		mappingVO.setSrcNaturalKeyFlag(srcNaturalKeyFlag);

		String srcLogicalColName =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCLOGICALCOLNAME).toString(); 
		if (srcLogicalColName.equalsIgnoreCase("null"))
			srcLogicalColName = "";
		mappingVO.setSrcLogColName(srcLogicalColName);

		String srcSdiFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCSDIFLAG).toString();
		if(srcSdiFlag.equalsIgnoreCase("null") || srcSdiFlag.equalsIgnoreCase("0")){
			srcSdiFlag="N";
		}else if(srcSdiFlag.equalsIgnoreCase("1")){
			srcSdiFlag="Y";
		}
		mappingVO.setSrcSdiFlag(srcSdiFlag);

		String srcSdiDesc =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCSDIDESCRIPTION).toString(); 
		if (srcSdiDesc.equalsIgnoreCase("null"))
			srcSdiDesc = "";
		mappingVO.setSrcSdiDesc(srcSdiDesc);

		String srcMinValue =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCMINVALUE).toString(); 
		if (srcMinValue.equalsIgnoreCase("null"))
			srcMinValue = "";
		mappingVO.setSrcMinValue(srcMinValue);

		String srcMaxValue =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SRCMAXVALUE).toString(); 
		if (srcMaxValue.equalsIgnoreCase("null"))
			srcMaxValue = "";
		mappingVO.setSrcMaxValue(srcMaxValue);

		//Mapping Spec. Meta details

		String status =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_STATUS).toString();
		// The row's completion status follows the same 0/1 to N/Y rule and is stored as the
		// map-complete flag.
		if(status.equalsIgnoreCase("null")|| status.equalsIgnoreCase("0")){
			status="N";
		}else if(status.equalsIgnoreCase("1")){
			status="Y";
		}
		mappingVO.setMapCompleteFlag(status);

		String mapSeqId =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_MAPSEQID).toString();
		if(mapSeqId.equalsIgnoreCase("null")){
			mapSeqId = "";
		}
		mappingVO.setMapSequenceId(mapSeqId);

		String userDef1 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION1).toString(); 
		if (userDef1.equalsIgnoreCase("null"))
			userDef1 = "";
		mappingVO.setUserDefin1(userDef1);

		String userDef2 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION2).toString(); 
		if (userDef2.equalsIgnoreCase("null"))
			userDef2 = "";
		mappingVO.setUserDefin2(userDef2);

		String userDef3 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION3).toString(); 
		if (userDef3.equalsIgnoreCase("null"))
			userDef3 = "";
		mappingVO.setUserDefin3(userDef3);

		String userDef4 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION4).toString(); 
		if (userDef4.equalsIgnoreCase("null"))
			userDef4 = "";
		mappingVO.setUserDefin4(userDef4);

		String userDef5 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION5).toString(); 
		if (userDef5.equalsIgnoreCase("null"))
			userDef5 = "";
		mappingVO.setUserDefin5(userDef5);

		String userDef6 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION6).toString(); 
		if (userDef6.equalsIgnoreCase("null"))
			userDef6 = "";
		mappingVO.setUserDefin6(userDef6);
		String userDef7 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION7).toString(); 
		if (userDef7.equalsIgnoreCase("null"))
			userDef7 = "";
		mappingVO.setUserDefin7(userDef7);

		String userDef8 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION8).toString(); 
		if (userDef8.equalsIgnoreCase("null"))
			userDef8 = "";
		mappingVO.setUserDefin8(userDef8);

		String userDef9 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION9).toString(); 
		if (userDef9.equalsIgnoreCase("null"))
			userDef9 = "";
		mappingVO.setUserDefin9(userDef9);

		String userDef10 =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_USERDEFINATION10).toString(); 
		if (userDef10.equalsIgnoreCase("null"))
			userDef10 = "";
		mappingVO.setUserDefin10(userDef10);

		String mapSpecRowComments =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_MAPPINGSPECROWCOMMENTS).toString();
		if(mapSpecRowComments.equalsIgnoreCase("null")){
			mapSpecRowComments = "";
		}
		mappingVO.setMapSpecRowComments(mapSpecRowComments);

		// Unlike the text fields, a "null" or empty row order becomes "0" rather than the empty
		// string.
		String rowOrder =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_ROWORDER).toString();
		if(rowOrder.equalsIgnoreCase("null") || rowOrder.equalsIgnoreCase("")){
			rowOrder = "0";
		}
		mappingVO.setRowOrder(rowOrder);

		// Project id and map id are copied with no "null" check, so a JSON null arrives here as
		// the text "null".
		mappingVO.setProjId(json.get(ApplicationConstants.MAPPING_GRID_COLUMN_PROJECTID).toString());

		mappingVO.setMapId(json.get(ApplicationConstants.MAPPING_GRID_COLUMN_MAPID).toString());
		// The XPath, class and alias columns follow the same "null"-to-empty rule as the earlier
		// text fields.
		String sourceXPath =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_X_PATH).toString(); 
		if(sourceXPath == null || sourceXPath.equalsIgnoreCase("null"))
			sourceXPath = "";
		mappingVO.setSourceXPath(sourceXPath); 

		String targetXPath =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_X_PATH).toString(); 
		if(targetXPath == null || targetXPath.equalsIgnoreCase("null"))
			targetXPath = "";
		mappingVO.setTargetXPath(targetXPath); 

		String tgtTableClass =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_TABLE_CLASS).toString(); 
		if(tgtTableClass == null || tgtTableClass.equalsIgnoreCase("null"))
			tgtTableClass = "";
		mappingVO.setTgtTableClass(tgtTableClass);           
		String tgtTableAlias =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_TABLE_ALIAS).toString(); 
		if(tgtTableAlias == null || tgtTableAlias.equalsIgnoreCase("null"))
			tgtTableAlias = "";
		mappingVO.setTgtTableAlias(tgtTableAlias); 

		String tgtColumnClass =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_COLUMN_CLASS).toString(); 
		if(tgtColumnClass == null || tgtColumnClass.equalsIgnoreCase("null"))
			tgtColumnClass = "";
		mappingVO.setTgtColumnClass(tgtColumnClass);           
		String tgtColumnAlias =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_COLUMN_ALIAS).toString(); 
		if(tgtColumnAlias == null || tgtColumnAlias.equalsIgnoreCase("null"))
			tgtColumnAlias = "";
		mappingVO.setTgtColumnAlias(tgtColumnAlias);                   

		// The business-key flags use the same 0/1 to N/Y normalisation as the other flags.
		String tgtBusKeyFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_TARGET_BUSINESS_KEY_FLAG).toString();
		if(tgtBusKeyFlag.equalsIgnoreCase("null") || tgtBusKeyFlag.equalsIgnoreCase("0")){
			tgtBusKeyFlag="N";
		}else if(tgtBusKeyFlag.equalsIgnoreCase("1")){
			tgtBusKeyFlag="Y";
		}
		mappingVO.setTgtBusKeyFlag(tgtBusKeyFlag);

		String srcTableClass =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_TABLE_CLASS).toString(); 
		if(srcTableClass == null || srcTableClass.equalsIgnoreCase("null"))
			srcTableClass = "";
		mappingVO.setSrcTableClass(srcTableClass);           
		String srcTableAlias =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_TABLE_ALIAS).toString(); 
		if(srcTableAlias == null || srcTableAlias.equalsIgnoreCase("null"))
			srcTableAlias = "";
		mappingVO.setSrcTableAlias(srcTableAlias); 

		String srcColumnClass =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_COLUMN_CLASS).toString(); 
		if(srcColumnClass == null || srcColumnClass.equalsIgnoreCase("null"))
			srcColumnClass = "";
		mappingVO.setSrcColumnClass(srcColumnClass);           
		String srcColumnAlias =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_COLUMN_ALIAS).toString(); 
		if(srcColumnAlias == null || srcColumnAlias.equalsIgnoreCase("null"))
			srcColumnAlias = "";
		mappingVO.setSrcColumnAlias(srcColumnAlias);                   

		String srcBusKeyFlag =json.get(ApplicationConstants.MAPPING_GRID_COLUMN_SOURCE_BUSINESS_KEY_FLAG).toString();
		if(srcBusKeyFlag.equalsIgnoreCase("null") || srcBusKeyFlag.equalsIgnoreCase("0")){
			srcBusKeyFlag="N";
		}else if(srcBusKeyFlag.equalsIgnoreCase("1")){
			srcBusKeyFlag="Y";
		}
		mappingVO.setSrcBusKeyFlag(srcBusKeyFlag);

		// Audit user names are copied exactly as sent, with no "null" replacement.
		mappingVO.setCreatedBy(json.get(ApplicationConstants.MAPPING_GRID_COLUMN_CREATEDBY).toString()); 
		mappingVO.setLastModifiedBY(json.get(ApplicationConstants.MAPPING_GRID_COLUMN_LASTMODIFIEDBY).toString());

		return mappingVO;
	}
	//adding mapping spec. details
	public String addMappingSpecificationsJSON(List gridRowdata, List maps, UserDetails userDetails){	
		// Passes the grid rows, map list and user details to the tree service and returns its
		// reply string. On any exception it logs and returns the literal "false".
		try {
			DwrTreeService service = new DwrTreeService();
			return service.addMappingSpecifications(gridRowdata, maps, userDetails);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in isExitInMapSpec1 method,for transName:" + gridRowdata,e);
		}
		return "false";
	}

	public String isExitInMapSpec1(List transformationNames){	
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Reports which business rules mention any of the given transformation names. Each name is
		// matched as a substring, wrapped in %, against both BUSINESS_RULE and EXTENDED_BUS_RULE,
		// and each distinct matching BUSINESS_RULE is appended as " - name" plus a newline.
		StringBuffer bufResult = new StringBuffer();
		try {
			con = ADSConnectionPool.getConnection();
			StringBuffer query = new StringBuffer();
			query.append("select distinct BUSINESS_RULE from MAPPING_SPECIFICATION where BUSINESS_RULE like ");
			// The first loop writes one placeholder per name for BUSINESS_RULE, joined by OR, and
			// the second repeats that for EXTENDED_BUS_RULE. With n names there are 2n
			// placeholders; for two names the text ends "like ? OR BUSINESS_RULE like ? OR
			// EXTENDED_BUS_RULE Like ? OR EXTENDED_BUS_RULE Like ?".
			for(int i=0, len=transformationNames.size(); i<len; i++){
				if(i<len-1)
					query.append("? OR BUSINESS_RULE like ");
				else
					query.append("?");	
			}
			
			query.append(" OR EXTENDED_BUS_RULE Like ");
			for(int i=0, len=transformationNames.size(); i<len; i++){
				if(i<len-1)
					query.append("? OR EXTENDED_BUS_RULE Like ");
				else
					query.append("?");	
			}			
			ps = con.prepareStatement(query.toString());
			// Name i is bound twice, at positions i+1 and i+1+n; with n=3 the second name fills
			// positions 2 and 5.
			for(int i=0; i<transformationNames.size(); i++){
				String from = (String) transformationNames.get(i);
				ps.setString(i+1, "%"+ from +"%");
				ps.setString(i+1+transformationNames.size(), "%"+ from +"%");
			}
			rs = ps.executeQuery();
			while(rs.next()){
				String trName = rs.getString("BUSINESS_RULE");
				bufResult.append(" - ").append(trName); 
				bufResult.append("\n"); 
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in isExitInMapSpec1 method,for transName:" + transformationNames,e);
		}  finally{
			ADSConnectionPool.release(rs, ps, con);
		}
		return bufResult.toString(); 
	}


	public boolean isExitInMapSpec(List transformationIds){
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		// Deletes each TRANSFORMATIONS row whose TRANSF_NAME is in the list. It returns true when
		// at least one row was removed and false when none matched.
		try {
			con = ADSConnectionPool.getConnection();
			StringBuffer query = new StringBuffer();
			query.append("delete from TRANSFORMATIONS where TRANSF_NAME in(");
			int len = transformationIds.size();
			// Writes one placeholder per name into the IN list; three names give "in(?,?,? )".
			for(int i=0; i<len; i++){
				if(i<len-1)
					query.append("?,");
				else
					query.append("?");	
			}
			query.append(" )");
			ps = con.prepareStatement(query.toString());
			for(int i=0; i<len; i++){
				String from = (String) transformationIds.get(i);
				if(from != null || !from.equals("")){
					ps.setString(i+1, from);
				}
			}
			// executeUpdate returns the number of deleted rows, and zero leaves result false.
			int rows = ps.executeUpdate();
			if(rows > 0){
				result = true;	
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in isExitInMapSpec method,for transName:" + transformationIds,e);
			// SQL failures are logged and then rethrown as DaoException through sneakyThrow, which
			// lets a checked exception leave a method that declares none. Any other exception is
			// only logged, and false is returned.
			throw sneakyThrow(new DaoException(e.getMessage()));
		} catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in isExitInMapSpec method,for transName:" + transformationIds,e);
		} finally{
			// No result set is opened here, so only the statement and connection are handed back
			// to the pool.
			ADSConnectionPool.release(null, ps, con);
		}
		return result; 
	}

	public void insertTransformationHistory(String transfor,String projId)
	{
		List<TransformationVo> tList = new ArrayList<TransformationVo>();

		TransformationVo trnVo = new TransformationVo();	
		// Reads the same transformation fields as addTransformation except grid state, publish
		// state, ETL tool and project. The scope is stored exactly as given, without the
		// blank-scope defaults.
		JSONObject json = new JSONObject(transfor);
		String transfName = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME).toString();
		String  pseudoCode  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE).toString();
		String intendedUN   = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC).toString();
		String transfScope  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE).toString();	
		String oldTransfName  = json.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME).toString();

		trnVo.setTransformationName(transfName);	
		trnVo.setPseudoCode(pseudoCode);
		trnVo.setIntendedUse(intendedUN);
		trnVo.setTransformationScope(transfScope);
		if(!oldTransfName.equals("")){
			trnVo.setOldTransformationName(oldTransfName);
		}
		tList.add(trnVo);

		TransformationBatchManager batchManager = new TransformationBatchManager();

		// Failures are logged and swallowed; the method returns nothing, so the caller gets no
		// sign that history was not saved.
		try {
			batchManager.saveTransformationHistory(tList, projId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e);
		}
	}
	/**
	 * Same IN-list delete as isExitInMapSpec, applied to TRANSFORMATIONS_HISTORY, with the same
	 * true-if-any-row result and the same split between rethrown SQL errors and logged other
	 * errors.
	 */
	public boolean deleteTransformationHistory(List transfId){
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			StringBuffer query = new StringBuffer();
			query.append("delete from TRANSFORMATIONS_HISTORY where TRANSF_NAME in(");
			int len = transfId.size();
			for(int i=0; i<len; i++){
				if(i<len-1)
					query.append("?,");
				else
					query.append("?");	
			}
			query.append(" )");
			ps = con.prepareStatement(query.toString());
			for(int i=0; i<len; i++){
				String from = (String) transfId.get(i);
				if(from != null || !from.equals("")){
					ps.setString(i+1, from);
				}
			}
			int rows = ps.executeUpdate();
			if(rows > 0){
				result = true;	
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in deleteTransformationHistory method",e);
			throw sneakyThrow(new DaoException(e.getMessage()));
		} 
		catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in deleteTransformationHistory method",e);
		}
		finally{
			ADSConnectionPool.release(null, ps, con);
		}
		return result; 
	}


	/**
	 * Forwards the status flag update for a map to the tree service; errors are logged and not
	 * reported back.
	 */
	public void upDateStatusFlag(String result,String mapId){

		try {
			DwrTreeService treeServ = new DwrTreeService();
			treeServ.updateStatusFlag(result, mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in upDateStatusFlag method,for mapId:" + mapId),e);
		}
	}
	/**
	 * Forwards a list of status results for a map to the tree service; errors are logged and not
	 * reported back.
	 */
	public void checkStatusFlag(List result,String mapId){

		try {
			DwrTreeService treeServ = new DwrTreeService();
			treeServ.checkStatusFlag(result, mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in checkStatusFlag method",e);
		}
	}

	/**
	 * Returns MappingHelper's comparison of two maps; exceptions are not caught here.
	 */
	public List getDocsCompare(String mapId, String mapId1){
		MappingHelper mappingHelper =  new MappingHelper();	
		return mappingHelper.compareMapDocs(mapId, mapId1);
	}

	public int getSpecificationsCount(String mapId,String userId){		
		MappingHelper mappingHelper =  new MappingHelper();	
		return mappingHelper.getSpecificationsCount(mapId,userId);
	}
	
	/**
	 * Each lock method builds a new MappingHelper and returns its answer directly, so lock state
	 * lives in that helper's storage and not in this class.
	 */
	public boolean insertSpecificationLock(String mapId,String userId,String projId,String lockStatus){
		MappingHelper mappingHelper = new MappingHelper();
		return mappingHelper.insertSpecificationLock(mapId,userId,projId,lockStatus);
	}
	
	public boolean updateSpecificationLock(String mapId,String userId,String flag,String toggleFlag){
		MappingHelper mappingHelper = new MappingHelper();
		return mappingHelper.updateSpecificationLock(mapId,userId,flag,toggleFlag);
	}
	
	public String getSpecificationLock(String mapName,String flag){
		MappingHelper mappingHelper = new MappingHelper();
		return mappingHelper.getSpecificationLock(mapName, flag);
	}
	 
	public String getSpecificationLockForUser(String mapName,String userId,String flag){
		MappingHelper mappingHelper = new MappingHelper();
		return mappingHelper.getSpecificationLockForUser(mapName, userId,flag);
	}
	
	/**
	 * mapId and projectId must be decimal integer strings. A NumberFormatException is not a
	 * DaoException, so it is not caught here and reaches the caller. Boolean.parseBoolean makes
	 * toggleFlag true only for "true" in any case, and the last argument to lockMapping is null.
	 */
	public boolean setMappingLock(String mapId, String projectId, String lockType, String lockedBy, String toggleFlag) {
		try {
			MappingDataService service = new MappingDataService();
			return service.lockMapping(Integer.parseInt(mapId), Integer.parseInt(projectId), lockType, lockedBy, Boolean.parseBoolean(toggleFlag),null);
		} catch (DaoException ex) {
			// A DaoException is logged through java.util.logging at SEVERE with a null message,
			// and the method then returns false.
			java.util.logging.Logger.getLogger(DWRManager.class.getName()).log(Level.SEVERE, null, ex);
		}
		return false;
	}
	
	public boolean uploadLicense(String rawFileContent){
		try {
			// Loads the license text and reports whether that worked. Only on success is the
			// expiry notifier re-timed, with the popup-days preference used as the lead time
			// before the evaluation end date.
			boolean sucess = Authorizer.loadAuthorization(rawFileContent,true);
			Map<String,String> jobParmMap;
			if(sucess){
				jobParmMap= new HashMap<String,String>();
				jobParmMap.put("duration", DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
				// These are the keys reScheduleLicenseExpiryNotifierJob reads: jobName and
				// jobGroupName find the existing job and trigger, duration sets the lead time, and
				// period and scheduleSnooze are copied into the job data.
				jobParmMap.put("period", "once");
				jobParmMap.put("scheduleSnooze", "true");
				jobParmMap.put("jobName", "LICENSE_EXPIRY_NOTIFICATION");
				jobParmMap.put("jobGroupName", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
				reScheduleLicenseExpiryNotifierJob(jobParmMap);
			}
			return sucess;
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in uploadLicense method,for license: " + rawFileContent),e);
		}
		return false;
	}
	
	public static void scheduleLicenseExpiryNotifierJob(){
		try {
			// Creates the license expiry job only when no job with this name and group exists yet,
			// so repeated calls do not add a second one.
			if(!QuartzSchedulerHolder.scheduler.checkExists(new JobKey("LICENSE_EXPIRY_NOTIFICATION", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID)))){
				Map jobConfigParmsMap = new HashMap();
				jobConfigParmsMap.put("jobName", "LICENSE_EXPIRY_NOTIFICATION");
				jobConfigParmsMap.put("objectTypeId", AMMObjectTypes.AMM_LICENSE_ID);
				jobConfigParmsMap.put("period", "once");
				jobConfigParmsMap.put("scheduleSnooze", "true");
				jobConfigParmsMap.put("snoozeDays", "3");
				/* compute scheduledDateTime as Evaluation end date minus duration*/
				int durationDays =ApplicationUtil.parseInt(DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
				Calendar evaluationEndDate = Authorizer.getEvaluationEndDate();
				int evaluationDays  = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), evaluationEndDate);
				Calendar evaluationEndDateForScheduling = (Calendar) evaluationEndDate.clone();
				
				// The lead time is capped at one less than the days remaining. With a 30-day
				// preference and 10 days left, delta becomes 9 and the job is set for the end date
				// minus 9 days; with 5 preferred and 10 left, it is set for 5 days before the end.
				int delta=durationDays;
				if(durationDays>evaluationDays){
					delta = evaluationDays-1;
				}
				// The clone keeps the Calendar from Authorizer unchanged while the scheduling copy
				// is moved back by delta days.
				evaluationEndDateForScheduling.add(Calendar.DAY_OF_YEAR, (-1*(delta)));
				// The time is written as month-day-year hours:minutes and passed to the scheduling
				// helper under scheduledDateTime, together with the once period and the snooze
				// settings.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
				jobConfigParmsMap.put("scheduledDateTime", dateFormat.format(evaluationEndDateForScheduling.getTime()));
				new EnvironmentReferenceHelper().scheduleJob(jobConfigParmsMap);
			}
		} catch (Exception ex) {
			// Any failure, including a missing evaluation end date or a scheduler error, is logged
			// and not reported back.
			logger.log(Priority.ERROR,"Exception Occured in scheduleLicenseExpiryNotifierJob method " + ex.getMessage(),ex);
		}
	}
	
	public void reScheduleLicenseExpiryNotifierJob(Map<String,String> jobConfigParmsMap ) {
		try {
			// Needs the job and its trigger to exist already under jobName and jobGroupName, as
			// scheduleLicenseExpiryNotifierJob creates them. Quartz returns null for a missing
			// trigger or job, the next call then throws, and the error is only logged.
			Scheduler scheduler = QuartzSchedulerHolder.scheduler;
			JobKey jobKey = new JobKey(jobConfigParmsMap.get("jobName"), jobConfigParmsMap.get("jobGroupName"));
			TriggerKey triggerKey = new TriggerKey(jobConfigParmsMap.get("jobName"), jobConfigParmsMap.get("jobGroupName"));
			Trigger trigger = scheduler.getTrigger(triggerKey);
			TriggerBuilder tb = trigger.getTriggerBuilder();
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			JobDataMap map = jobDetail.getJobDataMap();
			
			/* compute scheduledDateTime as Evaluation end date minus duration*/
			Calendar evaluationEndDate = Authorizer.getEvaluationEndDate();
			Calendar evaluationEndDateForScheduling = (Calendar) evaluationEndDate.clone();
			
			// Here the full duration is subtracted from the evaluation end date, without the cap
			// that scheduleLicenseExpiryNotifierJob applies.
			int delta=ApplicationUtil.parseInt(jobConfigParmsMap.get("duration"));
			evaluationEndDateForScheduling.add(Calendar.DAY_OF_YEAR, (-1*(delta)));
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			//Set temp data on to map
			String scheduledDateTime = dateFormat.format(evaluationEndDateForScheduling.getTime());
			// The caller's map is updated in place with the computed time and is then stored whole
			// in the job data, alongside the individual period, time and snooze keys.
			jobConfigParmsMap.put("scheduledDateTime", scheduledDateTime);
			
			map.put("period", jobConfigParmsMap.get("period"));
			map.put("scheduledDateTime", scheduledDateTime);
			map.put("scheduleSnooze", jobConfigParmsMap.get("scheduleSnooze"));
			map.put("jobConfigParmsMap", jobConfigParmsMap);
			
			// Scheduling recurring job.
			scheduler.addJob(jobDetail, true);
			// addJob with replace set to true saves the changed data map first. The trigger is
			// then rebuilt from the old trigger's builder, keeping its key, with a cron schedule
			// derived from period and scheduledDateTime, and rescheduleJob swaps it in under that
			// key.
			trigger = tb.withIdentity(triggerKey).withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobConfigParmsMap.get("period"), jobConfigParmsMap.get("scheduledDateTime")))).build();
			scheduler.rescheduleJob(trigger.getKey(), trigger);
			
		} catch (Exception ex) {
			logger.log(Priority.ERROR,"Exception Occured in reScheduleLicenseExpiryNotifierJob method " + ex.getMessage(),ex);
		}
	}
	
	public boolean renewLicense(String rawFileContent){
		// Runs the expiry check before the license is reloaded from the supplied text. Failures
		// are logged and reported as false. Unlike uploadLicense, this method does not re-time the
		// notifier job.
		Authorizer.isLicenseExpired();
		try {
			return Authorizer.loadAuthorization(rawFileContent,true);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in renewLicense method,for license:" + rawFileContent,e);
		}
		return false;
	}

	public boolean invalidateAllSessions(){
		// Returns Authorizer's own result for logging out and invalidating every session.
		return Authorizer.logoutAndInvalidateAllSessions ();
	}

	public String getAuthenticationLastError(){
		// Returns the static field as Authorizer last set it; nothing in this class clears it.
		return Authorizer.LAST_AUTHENTICATION_ERROR;
	}

	/** 
	 * Column Reordering
	 */
	public void setColumnOrderingPreference(String loginUser, String colStr){
		// Hands the column order string to the tree service for the user; errors are logged and
		// nothing is returned.
		try {
			DwrTreeService treeServ = new DwrTreeService();
			treeServ.setColumnOrderingPreference(loginUser, colStr);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in setColumnOrderingPreference method,for loginUser:" + loginUser),e);
		}
	}

	public String getColumnOrderingPreference(String loginUser){
		// Starts as the empty string so that a failing service call yields "" rather than null.
		String userColOrderPref = "";
		try {
			DwrTreeService treeServ = new DwrTreeService();
			userColOrderPref = treeServ.getColumnOrderingPreference(loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getColumnOrderingPreference method,for loginUser:" + loginUser),e);
		}
		return userColOrderPref;
	}
	
	public String getUserMultiPreferences(String loginUser,String column,String rowId,String colIndex,String gridNumber,String mapId){
		// The preference accessors below each build a new DatabaseUtilDAO and pass the arguments
		// straight through.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getUserMultiPreference(loginUser, column, rowId, colIndex, gridNumber, mapId);
	}
	
	public void setUserMultiPreferences(String loginUser,String prefrenceId,String preferenceValue,String column,String rowId,String colIndex){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.setUserMultiPreference(loginUser, prefrenceId, preferenceValue, column, rowId, colIndex);
	}
	
	/**
	 * Static single-value preference read; getExcludeCommonRows goes through it.
	 */
	public static String getUserPreference(String userId, String prefrenceId) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getUserPreference(userId, prefrenceId);
	}
	public String getRowColumnPreference(String loginUser,String column){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getRowColumnPreference(loginUser, column);
	}
	
	public void clearAllFontFormatPreference(String loginUser){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.clearAllFontFormatPreference(loginUser);
	}
	
	public void clearFontFormatPreference(String loginUser,String mapId){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.clearFontFormatPreference(loginUser,mapId);
	}

	/**
	 * Static insert-or-update of one preference; setExcludeCommonRows writes through it.
	 */
	public static void setUserPreference(String userId, String prefrenceId,
			String preferenceValue) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.insertORUpdateUserPreference(userId, prefrenceId, preferenceValue);
	}

	// Clear Mapping Grid Functionality
	public int clearMappingTargetDetails(List detailsToClear) {
		// The three clear methods return the DAO's int result for the rows described in
		// detailsToClear; they differ only in which side of the mapping rows they clear.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.clearMappingTargetDetails(detailsToClear);
	}

	public int clearMappingSourceDetails(List detailsToClear) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.clearMappingSourceDetails(detailsToClear);
	}

	public int clearMappingSourceNTargetDetails(List detailsToClear) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.clearMappingSourceNTargetDetails(detailsToClear);
	}

	public String getMappingGridHeader(String zoom, String loginUser) {
		return "";
	}
	
	public void resetColumnOrdering(String loginUser){
		DatabaseUtilDAO dao=new DatabaseUtilDAO();
		dao.resetColumnOrdering(loginUser);
	}
	
	public void resetColumnVisibility(String loginUser){
		// The saved header order is a comma-separated list of "header:width" entries, read under
		// the key "HEADER_ORDER_PREFERENCE_" plus the login user.
		String hdrPrefArr=getColPreference("HEADER_ORDER_PREFERENCE_"+loginUser);
		List<String> hdrPref=new ArrayList<String>();
		DatabaseUtilDAO dao=new DatabaseUtilDAO();
		// When no order has been saved, hdrPref stays empty and an empty list is written back
		// below.
		if(hdrPrefArr!=null){
			SmartTokenizer st=new SmartTokenizer(hdrPrefArr,",");
			while(st.hasMoreTokens()){
				 String val=st.nextToken();
				 // Each entry must contain a colon and an integer width; otherwise the split or
				 // parseInt throws, and nothing catches it here.
				 String header=val.split(":")[0];
				 String w=val.split(":")[1];
				 // Hidden columns, with width 0, are given width 100 again, except the "-" header,
				 // which keeps 0; other widths are kept. For example, "A:0,-:0,B:80" becomes
				 // ["A:100", "-:0", "B:80"].
				 if(Integer.parseInt(w)==0){
					 if(header.equals("-"))
						 hdrPref.add(header+":0");
					 else
					      hdrPref.add(header+":100");
				 }else{
					 hdrPref.add(header+":"+w);
				 }
			}		
		}
		// The DAO reset runs first, and the rebuilt header list is then saved under the same
		// composed key through setColPreference.
		dao.resetColumnVisibility(loginUser);
		setColPreference(hdrPref,"HEADER_ORDER_PREFERENCE_"+loginUser);	
	}
	public boolean  deleteCategory(String categoryId){
		// Delegates to CategoryHelper; isCategoryEligibleForDelete is the separate check for
		// whether the category still holds codesets.
		Boolean result;
		CategoryHelper helper = new CategoryHelper();
		result = helper.deleteCategory(categoryId);
		return result;
	}
	
	public boolean  deleteCodeset(String categoryId,String codesetId){
		Boolean result;
		CategoryHelper helper = new CategoryHelper();
		result = helper.deleteCodeset(categoryId,codesetId);
		return result;
	}

	//To create new row for a code tobe created
	public static String insertCodeValueRow(String sysId,String codesetVersion){
		// Asks CodeDao to create a code value row for the given system id and returns its string
		// reply.
		String result;
		CodeDao dao =  new CodeDao();
		result =  dao.createCodeValueRow(sysId);
		return result;
	}
	
	//To create a new code
	public static String insertCodeValue(String str){
		// Passes the encoded code string straight to CodeDao and returns the DAO's reply.
		String result;
		CodeDao dao =  new CodeDao();
		result =  dao.createCodeValue(str);
		return result;
	}
	
	/**
	 * Fetching codeset names associated to a Category Node in the CS Tree
	 * @param categoryNode
	 * @param categoryName
	 * @return
	 */
	public List getChildrenForCSMTreeNode(String categoryNode,String categoryName){
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		String subjectId = null,categoryId = null,codesetId = null;
		// Node fields are: 0 category id, 1 skipped, 2 subject id, 3 codeset id, 4 skipped. A
		// two-field node such as "15:Finance" sets only the category id.
		SmartTokenizer val = new SmartTokenizer(categoryNode,":");
		int i = 0;
		while(val.hasMoreTokens()){
			switch(i){
			case 0: categoryId = val.nextToken(); break;
			case 1: val.nextToken(); break;
			case 2: subjectId = val.nextToken(); break;
			case 3: codesetId = val.nextToken(); break;
			case 4: val.nextToken(); break;

			}
			i++;
		}	
		try {
			con = ADSConnectionPool.getConnection();

			// Only a node without subject and codeset fields is expanded into its codesets; any
			// deeper node returns an empty list. The category id must parse as an int, because a
			// NumberFormatException is not caught here.
			if(subjectId == null  && codesetId == null ){
				ps = con.prepareStatement("SELECT CODESET_ID, CODESET_NAME FROM CSM_CODESET WHERE CATEGORY_ID = ?");
				ps.setInt(1,Integer.parseInt(categoryId));
				rs = ps.executeQuery();
				while(rs.next()){
					// Each child is returned as "codesetId$codesetName".
					result.add(rs.getString("CODESET_ID")+"$" + rs.getString("CODESET_NAME"));
				}
			} 	
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in getChildrenForCSMTreeNode method",e);
		}
		finally{
			ADSConnectionPool.release(rs, ps, con);
		}
		return result;
	}
	public static List getAllCodesets(String categoryId,String categoryName){
		List result = new ArrayList();
		CodesetHelper helper = new CodesetHelper();
		List codesets = helper.getCodesets(categoryId, "codesFlag");
		
		// The first element is the category header "id:name", followed by one "id~name~" entry for
		// each codeset that the "codesFlag" lookup returns.
		result.add(categoryId + ":" + categoryName);
		for(int i = 0;i<codesets.size();i++){
			CodesetVo vo = (CodesetVo)codesets.get(i);
			result.add(vo.getCodesetId()+"~"+vo.getCodesetName()+"~");
		}
		
		return result;
	}
	public static List loadAllCodes(String categorynodeId,String categoryName,String codesetNodeId,String codesetNodeName){
		
		List result = new ArrayList();
		CodeHelper helper = new CodeHelper();
		List codes = helper.getAllCodes(codesetNodeId);
		
		// The header "category:name:codeset:name:" is added only when the codeset has codes, so an
		// empty codeset gives an empty list.
		if(codes.size() > 0)
		result.add(categorynodeId+":"+categoryName+":"+codesetNodeId+":"+codesetNodeName+":");
	
		for(int i = 0;i<codes.size();i++){
			CodeVo vo = (CodeVo)codes.get(i);
			String testText = "";
			String envText = "";
			// && binds tighter than ||, so this reads as: no environment and no system name, with
			// a system id of "" or "0". Such codes get a single space as their system text.
			if(vo.getSystemEnvName().equals("") && vo.getSystemName().equals("") && vo.getSystemId().equals("")
					||vo.getSystemEnvName().equals("") && vo.getSystemName().equals("") && vo.getSystemId().equals("0")){
				testText = " ";
			}else if(vo.getSystemEnvName().equals("")){
				// Without an environment, the system name is shown and the text is "system`id";
				// with one, the environment is shown and the text is "system`env`id".
				envText = vo.getSystemName();
				testText = vo.getSystemName()+"`"+vo.getSystemId();
			}else{
				envText = vo.getSystemEnvName();
				testText = vo.getSystemName()+"`"+vo.getSystemEnvName()+"`"+vo.getSystemId();
			}
			// Each code row is tilde separated: id, name, value, description, shown system or
			// environment, codeset name, category name, then "codesetId`" followed by the system
			// text.
			result.add(vo.getCodeId()+"~"+vo.getCodeName()+"~"+vo.getCodeValue()+"~"+vo.getDescription()
									+"~"+envText+"~"+codesetNodeName+"~"+categoryName+"~"+codesetNodeId+"`"+testText);
			
		}
		
		return result;
	}
	
	public static boolean saveCodesetMappings(List<Integer> sourceMappingIds,List<Integer> targetSystemIds,List<Integer> targetCodesetIds,List<Integer> targetCodeIds,String userName){
		// Passes the four id lists and the user name unchanged to CodesetMapHelper and returns its
		// answer.
		boolean saved = false;
		CodesetMapHelper helper = new CodesetMapHelper();
		saved = helper.saveCodesetMappings(sourceMappingIds, targetSystemIds, targetCodesetIds, targetCodeIds,userName);
		return saved;
		
	}
	public static boolean updateCodesetMappings(List<Integer> sourceMappingIds,List<Integer> targetSystemIds,List<Integer> targetCodesetIds,List<Integer> targetCodeIds,String userName){
		boolean updated = false;
		CodesetMapHelper helper = new CodesetMapHelper();
		updated = helper.updateCodesetMappings(sourceMappingIds, targetSystemIds, targetCodesetIds, targetCodeIds, userName);
		return updated;
		
	}
	
	public static List<List<String>> getAllMappingSpecifications(String mapId){
		// Turns each spec VO into a 20-column string row whose layout
		// validateMappingSpecifications depends on: column 7 must stay the target code id.
		List<List<String>> result = new ArrayList<List<String>>();
		CodesetMapHelper helper = new CodesetMapHelper();
		List specList = helper.getAllMappingSpecifications(mapId);
		int rowNumber = 1;
		for (int i=0;i<specList.size();i++){
			List<String> columnList = new ArrayList<String>();
			CodesetMappingSpecVo vo = (CodesetMappingSpecVo)specList.get(i);
			// Column 0 is a row number counting from 1 in list order, not a stored id.
			columnList.add(0,""+(rowNumber++));
			columnList.add(1,vo.getSourceSystem());
			columnList.add(2,vo.getSourceCategory());
			columnList.add(3,vo.getSourceCodeset());
			// Line breaks inside descriptions are turned into spaces so that each description
			// stays within one grid cell.
			columnList.add(4,vo.getSourceCodeDesc().replaceAll("[\n\r]"," "));
			columnList.add(5,vo.getSourceCodeValue());
			columnList.add(6,vo.getSourceCodeId());
			columnList.add(7,vo.getTargetCodeId());
			columnList.add(8,vo.getTargetCodeValue());
			columnList.add(9,vo.getTargetCodeDesc().replaceAll("[\n\r]"," "));
			columnList.add(10,vo.getTargetCodeset());
			columnList.add(11,vo.getTargetCategory());
			columnList.add(12,vo.getTargetSystem());
			columnList.add(13,vo.getPublishFlag());
			columnList.add(14,vo.getDeleteFlag());
			columnList.add(15,vo.getSeqId());
			columnList.add(16,vo.getCreatedBy());
			columnList.add(17,vo.getCreatedDate());
			columnList.add(18,vo.getModifiedBy());
			columnList.add(19,vo.getModifiedDate());
			result.add(columnList);
		}
		return result;
		
	}
	public static int getMaxSeqIdForCodesetMapSpecification(){
		// Returns the helper's highest sequence id, starting from 0 as the local default.
		int seqId = 0;
		CodesetMapHelper helper = new CodesetMapHelper();
		seqId = helper.getMaxSeqIdForCodesetMapSpecification();
		return seqId;
	}
	public static boolean deleteCodesetMappingSpec(List<Integer> mappingIds){
		boolean flag = false;
		// Delete failures are logged and reported as false.
		try {
			CodeMappingService service = new CodeMappingService();
			flag = service.deleteCodesetMappingSpecs(mappingIds);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in deleteCodesetMappingSpec method",e);
		}
		return flag;
	}
	public static List<List<String>> getAllMappingSpecDetails(){
		List<List<String>> result = new ArrayList<List<String>>();
		CodesetMapHelper helper = new CodesetMapHelper();
		result = helper.getAllMappingSpecDetails();
		return result;
	}
	public boolean deleteCodesetMap(String mapId,String versionId,String userName,String mapName){
		// Records the version status through saveMapVersionStatus; note that the helper takes
		// mapName before userName, the reverse of this method's parameter order.
		boolean result ;
		CodesetMapHelper helper = new CodesetMapHelper();
		result = helper.saveMapVersionStatus(mapId,versionId,mapName,userName);
		return result;
		
	}
	public List<String> getCodesetMapVersions(String mapName){
	    List<String> result = null; 
		CodesetMapHelper helper = new CodesetMapHelper();
		result = helper.getCodesetMapVersions(mapName);
		return result;

	}
	
	public List getCodesetMapStatus(String mapName,int categoryId){
		// mapName must be a numeric map id; a NumberFormatException here is thrown before the try
		// and reaches the caller.
		int mapId = Integer.parseInt(mapName);
		Connection con = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
		String isMapActive = null;
		List result = new ArrayList();
	    try{
	    	// con is always null at this point, so a connection is always taken from the pool.
	    	if(con == null){
	    		con = ADSConnectionPool.getConnection();
	    	}
	    	
	    	ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid" ));
	    	ps.setInt(1,mapId);
	    	rs = ps.executeQuery();
	    	while(rs.next()){
	    		isMapActive = rs.getString("CSM_MAP_STATUS");
	    	}
	    	// Only an "Active" map yields data; any other status gives an empty list.
	    	if(isMapActive.equalsIgnoreCase("Active")){
	    	CodesetMapVO vo = null;
	    	CodesetMapHelper helper = new CodesetMapHelper();
	    	vo = helper.getCodesetMapDetails(mapName,categoryId);
	    	String mapName1 = vo.getMapName();
	    	String mapVersion = vo.getMapVersion();
	    	String description = vo.getDescription();
	    	String versionLabel = vo.getVersionLabel();
	    	versionLabel=ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);
	    	vo.getChangedDesc();
	    	// The next version is the current one plus 0.01, rounded to four decimal places, since
	    	// 100 squared is 10000. For example, 1.09 becomes 1.1, which is added to the list as
	    	// "1.1".
	    	double version = Double.parseDouble(mapVersion);
	    	double newVersion = version + 0.01;
	    	newVersion = Math.round(newVersion * Math.pow(Double.parseDouble("100"), 2)) / Math.pow(100, 2);
	    	// The list holds, in order: status, map name, description, escaped version label and
	    	// proposed next version.
	    	result.add(isMapActive);
	    	result.add(mapName1);
	    	result.add(description);
	    	result.add(versionLabel);
	    	result.add(newVersion+"");
	    	}
	    }catch(Exception e){
	    	logger.log(Priority.ERROR,"Exception Occured in getCodesetMapStatus method,for mapId:" + mapName,e);
	    	// Any failure returns null rather than an empty list; the finally block still releases
	    	// the resources.
	    	return null;
	    }
	    finally{

			ADSConnectionPool.release(rs, ps, con);
		}
		return result;
		
	}
	
	public static String checkInSpecification(String tagetCode,String targetCodeset,String codeValue,String sourceCodeId){
		String result = "";
		CodesetMapHelper helper = new CodesetMapHelper();
		List targetAndSourceIds = helper.getAllTargetAndSourceIds();
		String codeset = null;
		// A two-part codeValue "a:b" is rewritten as "a::b", so that isDuplicateCode later splits
		// it into system "a" with an empty environment; other values are used as they are.
		String[] codesetId = codeValue.split(":");
		if(codesetId.length == 2){
			codeset = codesetId[0]+":"+":"+codesetId[1];
		}else{
			codeset = codeValue;
		}
		// "spec" is appended once for each matching id in the list, so a code that appears twice
		// gives "specspec".
		Iterator itr = targetAndSourceIds.iterator();
		while(itr.hasNext()){
			String str = (String)itr.next();
			if(tagetCode.equalsIgnoreCase(str)){
				result = result + "spec"; 
			}
		}
		// Arguments are passed by position into isDuplicateCode's parameters: the source code id
		// is the value compared, the codeset string supplies system and environment, targetCodeset
		// selects the code list, and the target code gives the code name. The results are
		// "spec:duplicate", "spec:", ":duplicate" or "".
		if(isDuplicateCode(sourceCodeId,codeset,targetCodeset,tagetCode)){
			result = result+":"+"duplicate";
		}else{
			if(!result.equalsIgnoreCase("")){
				result = result+":";
			}
		}
		return result;
	}
	/**
	 * Save external grid box toggle
	 * @param loginUser
	 * @param prefrenceId
	 * @param preferenceValue
	 */
	public void setMappingGridExtBoxPermission(String loginUser,String prefrenceId,String preferenceValue){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		// Writes the toggle as an ordinary user preference under prefrenceId.
		dao.insertORUpdateUserPreference(loginUser, prefrenceId, preferenceValue);
	}
	/**
	 * Reads the application settings for the given property
	 * @param mappingProperty
	 */
	public static ApplicationSettingsVO getChangeLogPermission(String mappingProperty){
		// Returns the settings row for the given property key; getFlexFieldsPermission below does
		// exactly the same lookup.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getApplicationSettings(mappingProperty);
	}
	/**
	 * Reads the application settings for the given property
	 * @param mappingProperty
	 */
	public static ApplicationSettingsVO getFlexFieldsPermission(String mappingProperty){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getApplicationSettings(mappingProperty);
	}
	/**
	 * View external grid box toggle
	 * @param loginUser
	 * @param prefrenceId
	 */
	public static String getMappingGridExtBoxPermission(String loginUser,String prefrenceId){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getUserPreference(loginUser, prefrenceId);
	}
	public static ApplicationSettingsVO getVersionPermission(String loginUser){
		// The login user string is passed as the application settings key.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.getApplicationSettings(loginUser);
	}
	/**
	 * Save Version Toggle
	 * @param loginUser
	 * @param prefrenceId
	 * @param preferenceValue
	 */
	public void setVersionPermission(String loginUser,String prefrenceId,String preferenceValue){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		// Uses the DAO's version-preference writer rather than the general user-preference one.
		dao.insertORUpdateVersionPreference(loginUser, prefrenceId, preferenceValue);
	}
	/**
	 * Save Export to Excel Toggle
	 * @param loginUser
	 * @param prefrenceId
	 * @param preferenceValue
	 */
	public static void setExportExcelPermission(String loginUser,String prefrenceId,String preferenceValue){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.insertORUpdateUserPreference(loginUser, prefrenceId, preferenceValue);
	}
	/**
	 * Compare tab
	 * to setExcludeCommonRows Checkbox
	 * @param loginUser
	 * @param checked
	 */
	public static void setExcludeCommonRows(String loginUser,boolean checked){
		// The checkbox state is stored as the text "true" or "false" under this fixed preference
		// id, which getExcludeCommonRows reads back.
		String prefId = "COMPARETO_EXCLUDE_COMMON_ROWS";
		setUserPreference(loginUser, prefId, checked+"");
	}
	/**
	 * Compare tab
	 * to get ExcludeCommonRows Checkbox Checked status
	 * @param loginUser
	 */
	public String getExcludeCommonRows(String loginUser){
		String prefId = "COMPARETO_EXCLUDE_COMMON_ROWS";
		return getUserPreference(loginUser, prefId);
	}
	public static void setMapChangeLog(String mapId,String versionId,String changeLog){
		// The setter is static and the getter an instance method; both build a new MappingHelper
		// per call.
		MappingHelper helper = new MappingHelper();
		helper.setMapChangeLog(mapId, versionId, changeLog);
	}
	public List getMapChangeLogList(String mapId,String versionId){
		MappingHelper helper = new MappingHelper();
		return helper.getMapChangeLogList(mapId, versionId);
	}
	public void updateMapChangeLog(String detailsJSON,String changedColRows,String changedColIdxes,String changedColIds,String loginUser){
		MappingHelper helper = new MappingHelper();
		helper.updateMapChangeLog(detailsJSON, changedColRows, changedColIdxes, changedColIds, loginUser);
	}
	/**
	 * To check Category is eligible to be deleted
	 * @param categoryId
	 */
	public static boolean isCategoryEligibleForDelete(String categoryId){
		// True only when the "validation" codeset lookup returns no codesets for the category.
		boolean flag = false;
		CodesetHelper helper = new CodesetHelper();
		List codesets = helper.getCodesets(categoryId, "validation");
		if(codesets.size() > 0){
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	}
	/**
	 * To check a codeset is eligible to be deleted
	 * @param codesetId
	 */
	public static boolean isCodesetEligibleForDeletion(String codesetId){
		// Returns true as soon as any code in the codeset appears among the mapped target and
		// source ids; it returns false when none does, including for a codeset with no codes.
		CodeHelper helper = new CodeHelper();
		boolean flag = false;
		CodesetMapHelper c_helper = new CodesetMapHelper();
		List codes = new ArrayList();
		
		List targetsanSourcelist = c_helper.getAllTargetAndSourceIds();
		codes = helper.getAllCodes(codesetId);
		Iterator codeItr = codes.iterator();
		
		// Nested scan: every code is compared with every mapped id, ignoring case, until the first
		// match.
		while(codeItr.hasNext()){
			CodeVo codeVo = (CodeVo)codeItr.next();
			Iterator itr = targetsanSourcelist.iterator();
			while(itr.hasNext()){
				String str = (String) itr.next();
				String Id = codeVo.getCodeId();
				if(Id.equalsIgnoreCase(str)){
					flag = true;
					return flag;
				}
			}
			
		}	
		return flag;
	
	}
	public List<CodesetMapVO> getAssociatedMapNamesForCode(String codesetMapId){
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.getAssociatedMapNamesForCode(codesetMapId);
	}
	public static List getAllMaps(){
		// Each map is returned as "mapId$mapName", the same dollar layout used for codesets in
		// getChildrenForCSMTreeNode.
		List result =  new ArrayList();
		CodesetMapHelper helper =  new CodesetMapHelper();
		List codesetMaps = helper.getAllMaps();
		for(int i = 0;i<codesetMaps.size();i++){
			CodesetMapVO vo = (CodesetMapVO)codesetMaps.get(i);
			result.add(vo.getMapId()+"$" + vo.getMapName());
		}
		return result;
	}
	public static String getPsudoCodeByTransName(String transfName){
		MappingHelper helper =  new MappingHelper();
		return helper.getPsudoCodeByTransName(transfName);
	} 
	/**
	 * Intended Use Description
	 *
	 * @param transfName
	 * @return
	 */
	public static String getIntededDescByTransName(String transfName){
		// Returns the helper's intended-use description for the transformation name, as
		// getPsudoCodeByTransName does for the pseudo code.
		MappingHelper helper =  new MappingHelper();	
		return helper.getIntededDescByTransName(transfName);
	} 
	
	/**
	 * To get the values for validation
	 * @param codesetId
	 * @return
	 */
	public static String getCodesetDetails(String codesetId){
		// Returns the helper's string value for the codeset id.
		CodesetHelper helper = new CodesetHelper();
		return helper.getCodesetValue(codesetId);
	}

	// Saving the category Details in CSM_Category Table,
	// Returns Category Id if saved successfully
	public static String saveCategoryDetails(String categoryName,String categoryDescription,String loginUser) {
		// A null description is stored as the empty string. An empty string returned instead of an
		// id signals failure.
		CategoryVo catVo = new CategoryVo();
		
		catVo.setCategoryName(categoryName);
		
		if(categoryDescription==null){
			catVo.setDescription("");
		}else{
			catVo.setDescription(categoryDescription);
		}
		
		catVo.setCreateBy(loginUser);
		catVo.setLastModifiedBy(loginUser);
		catVo.setParentCategoryId("0"); // If no parentCat provided, then its child of Root
		
		CategoryHelper catHelper = new CategoryHelper();
		RequestStatus reqSts = catHelper.addCategory(catVo);
		if(reqSts.isRequestSuccess()){
			return reqSts.getId();
		}  else
		{
			return "";
		}
	
	}

	// Saving the Codeset Details in CSM_CODESET Table,
	// Returns Codeset Id if saved successfylly
	public static String saveCodesetDetails(String codesetName,String codesetDescription,String loginUser,String categoryId) {
		// Same pattern as saveCategoryDetails: a null description becomes empty, and the helper's
		// id is returned on success, otherwise "".
		CodesetVo csVo = new CodesetVo();
		
		csVo.setCodesetName(codesetName);
		
		if(codesetDescription==null){
			csVo.setDescription("");
		}else{
			csVo.setDescription(codesetDescription);
		}
		
		csVo.setCreateBy(loginUser);
		csVo.setLastModifiedBy(loginUser);
		
		CodesetHelper cHelper = new CodesetHelper();
		RequestStatus reqSts = cHelper.saveCodeset(csVo,categoryId);
		
		if(reqSts.isRequestSuccess()){
			return reqSts.getId();
		}  else
		{
			return "";
		}
	
	}
	
	//Editting an Existing Category
	public static boolean editCategoryDetails(String categoryId,String categoryName,String categoryDescription,String loginUser) {
		// Unlike the save path, a null description is passed through as is, and both audit fields
		// are set to the current user.
		CategoryVo catVo = new CategoryVo();
		CategoryHelper catHelper = new CategoryHelper();
		
		catVo.setCategoryId(categoryId);
		catVo.setCategoryName(categoryName);
		catVo.setDescription(categoryDescription);
		
		catVo.setCreateBy(loginUser);
		catVo.setLastModifiedBy(loginUser);
		
		return catHelper.editCategory(catVo);
	
	}
	
	//Editting an Existing Codeset
	public static RequestStatus editCodesetDetails(String codesetId,String codesetName,String codesetDescription,String loginUser) {
		// Passes the VO, with the existing codeset id set, to CodesetHelper.addCodeset and returns
		// its status object.
		CodesetVo csVo = new CodesetVo();
		
		csVo.setCodesetId(codesetId);
		csVo.setCodesetName(codesetName);
		csVo.setDescription(codesetDescription);
		
		csVo.setCreateBy(loginUser);
		csVo.setLastModifiedBy(loginUser);
		
		CodesetHelper cHelper = new CodesetHelper();
		return cHelper.addCodeset(csVo);
	
	}
	
	public static long getNextCodeId(){
		// Draws the next key of the code type from the shared IDGenerator.
		return IDGenerator.getInstance().getNextKey(ICCConstants.CODE_TYPE);
	}
	
	/**
	 * DWR method to validate Category On Show & Edit Method
	 * @param categoryId
	 * @param operation
	 * @param categoryName
	 * @return
	 */
	public static boolean validateCategory(String categoryId,String operation,String categoryName) {
		// Checks a proposed category name against all parent and sub categories, ignoring case and
		// surrounding spaces, after replaceBackslashandDoubleQuotes is applied to each stored
		// name; the first argument carries the proposed name.
		boolean validate=true;
		CategoryHelper helper = new CategoryHelper();
		List catList =	helper.getParentAndSubCategories();
		
		// "show" fails on any match. "edit" fails only when the match is some other category, one
		// whose name differs from categoryName. Any other operation returns true.
		if(operation.equalsIgnoreCase("show")){
			for(int i=0;i<catList.size();i++){
				CategoryVo catVo = (CategoryVo) catList.get(i);
				String catName=ApplicationUtil.replaceBackslashandDoubleQuotes(catVo.getCategoryName());
				if(categoryId.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase())){
					validate = false;
				}
			}
		} else{
			if("edit".equalsIgnoreCase(operation)){ // Edit
				
				for(int i=0;i<catList.size();i++){
					CategoryVo catVo = (CategoryVo) catList.get(i);
					String catName=ApplicationUtil.replaceBackslashandDoubleQuotes(catVo.getCategoryName());
					if(categoryId.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase())){
						if(!categoryName.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase()))
							validate = false;
					}
				}
			}
			
		}
		
		return validate;
	}

	/**
	 * DWR method to validate Codeset On Show & Edit Method
	 * @param codesetId
	 * @param categoryId
	 * @param operation
	 * @param codesetName
	 * @return
	 */
	public static boolean validateCodeset(String codesetId,String categoryId,String operation,String codesetName) {
		CodesetHelper cHelper = new CodesetHelper();
		List csList = cHelper.getCodesets(categoryId, "validation");
		
		String csName="";
		String  csNameUpperCase="";
		// Both names are trimmed and upper-cased before comparing, and nulls become "", so a null
		// codesetId is compared as the empty string.
		String csId=(codesetId!=null)?codesetId.trim().toUpperCase():"";
		codesetName=(codesetName != null)?codesetName.trim().toUpperCase():"";
		Iterator csItr = csList.iterator();
		
		// "show" fails on any codeset in the category with the same name; "edit" fails only when
		// that codeset's name differs from codesetName. Other operations return true.
		if(operation.equalsIgnoreCase("show")){
			while(csItr.hasNext()){
				CodesetVo csVo = (CodesetVo)csItr.next();
				csName=csVo.getCodesetName();
				csNameUpperCase =(csName != null)?csName.trim().toUpperCase():"";

				if(csId.equals(csNameUpperCase)){
					return false;
				}
			}	
		}else if("edit".equalsIgnoreCase(operation)){
			while(csItr.hasNext()){
				CodesetVo csVo = (CodesetVo)csItr.next();
				csName=csVo.getCodesetName();
				csNameUpperCase =(csName != null)?csName.trim().toUpperCase():"";
				if(csId.equals(csNameUpperCase) && !codesetName.equals(csNameUpperCase)){
					return false;
				}
			}
		}
		return true;
	}
	public static List getCodesetsAndEnvironments(){
		CodesetVo cVo = new CodesetVo();
		// Returns a two-element list: first codeset entries "id:name:category", then system
		// entries "sysId::sysName" and "sysId:env:sysName".
		List result = new ArrayList();
		try{
		List codesetSysEnvList = new ArrayList();
		List systemEnvList = new ArrayList(); 
		CodeHelper helper= new CodeHelper();
		Map m = helper.getSystemEnvs();
		Set set = m.keySet();
		Iterator itr = set.iterator();
		while(itr.hasNext()){
			String key = (String)itr.next();
			// Map keys are "sysName:sysId". Every system gets its bare "sysId::sysName" entry, and
			// each environment adds one more; for example, key "CRM:7" with [DEV] gives "7::CRM"
			// and "7:DEV:CRM".
			String[] sysType = key.split(":");
			String sysName = sysType[0];
			String sysId = sysType[1];
			ArrayList envs = (ArrayList) m.get(key);
			// A system whose environment list is null adds no entry at all, while an empty list
			// still adds the bare system entry.
			if(envs != null){
			if(envs.size() == 0){
				systemEnvList.add(sysId + "::" + sysName);
				
			}else{
			if(!systemEnvList.contains(sysId + "::" + sysName)){
				systemEnvList.add(sysId + "::" + sysName);
			}
			for(int i=0;i<envs.size();i++){
				if(!systemEnvList.contains(sysId +":"+(String)envs.get(i)  + ":" + sysName)) {
					systemEnvList.add(sysId +":"+(String)envs.get(i)  + ":" + sysName);
				}
			}
		  }
		}
	}
		CodesetHelper cHelper = new CodesetHelper();
		List codesetCatlist = cHelper.getAllCodesets();
		for(int i = 0;i<codesetCatlist.size();i++){
			cVo = (CodesetVo)codesetCatlist.get(i);
			codesetSysEnvList.add(cVo.getCodesetId()+":" + cVo.getCodesetName()+":" +  cVo.getCategoryName());
		}
		
		// If anything throws before these adds, the list may come back empty, and callers that
		// index it then fail.
		result.add(codesetSysEnvList);
		result.add(systemEnvList);
	}catch(Exception e){
		logger.log(Priority.ERROR,"Exception Occured in getCodesetsAndEnvironments method",e);
	}
		return result;
	}
	public static String saveCodesetMapDetails(String mapName,String mapDescription,String loginUser,String categoryId,String sourceCodeset,String sourceSysEnv,String targetCodeset,String targetSysEnv,String automapping){
		CodesetMapVO csmVo = new CodesetMapVO();
		
		// The name is trimmed, the version starts at "1.00", and automapping is true only for
		// "true" in any case. The codeset and environment strings are stored as delimited text
		// without parsing.
		csmVo.setMapName(mapName.trim());
		
		if(mapDescription==null){
			csmVo.setDescription("");
		}else{
			csmVo.setDescription(mapDescription);
		}
		
		csmVo.setCreateBy(loginUser);
		csmVo.setMapVersion("1.00");
		csmVo.setCsmSourceCodeset(sourceCodeset);
		csmVo.setCsmTargetCodeset(targetCodeset);
		csmVo.setCsmSourceSystemEnv(sourceSysEnv);
		csmVo.setCsmTargetSystemEnv(targetSysEnv);
		csmVo.setIsAutoMapped(Boolean.valueOf(automapping));
		csmVo.setCategoryId(ApplicationUtil.parseInt(categoryId));
		
		CodesetMapHelper cHelper = new CodesetMapHelper();
		RequestStatus reqSts = cHelper.addMap(csmVo);
		
		// The reply uses the same backtick format as addTransformation, except that success
		// carries the new map id, as in "success`42".
		if(reqSts.isRequestSuccess()){
			return "success`"+reqSts.getId();
		}  else
		{
			if(reqSts.getStatusMessage().indexOf("Created Failed") == -1){
				return "authfailure`"+reqSts.getStatusMessage()+"`"+ reqSts.getStatusNumber();
			}else{
				return "dbfailure`"+reqSts.getStatusMessage()+"`"+ reqSts.getStatusNumber();
			}
		}
	
	}
	public static boolean validateCodesetMap(String mapName,String operation,String mid,int categoryId){
		boolean validation = true;
		CodesetMapHelper cHelper = new CodesetMapHelper();
		List mapList = null;
		// These console prints go to standard output, not the logger.
		System.out.println("catogryId: " + categoryId );
		mapList = cHelper.getAllMapsByCategoryId(categoryId);
		
		for(int i = 0; i < mapList.size(); i++){
			CodesetMapVO csmVO = (CodesetMapVO)mapList.get(i);
			
				String name = csmVO.getMapName();
				System.out.println("MapName: " + name);
				// "show" fails when any map in the category has the same trimmed name, ignoring
				// case. "edit" fails when that matching map's name also differs from mid, so mid
				// is compared as a name.
				if(operation.equalsIgnoreCase("show")){
					if(mapName.trim().toUpperCase().equalsIgnoreCase(name.trim().toUpperCase())){
						validation = false;
					}
				}else if("edit".equalsIgnoreCase(operation)){
						if(mapName.trim().toUpperCase().equalsIgnoreCase(name.trim().toUpperCase())){
							if(!mid.trim().toUpperCase().equalsIgnoreCase(name.trim().toUpperCase())){
							validation = false;
						}
					}
				}
			
		}
		
		return validation;

	}
	public static List getTargetCodes(String sourceCodeId,String mapId){
		// Returns the helper's target codes, or an empty list after logging when it throws.
		List result = new ArrayList();
		try {
			CodesetMapHelper helper = new CodesetMapHelper();
			result = helper.getTargetCodes(sourceCodeId, mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured in getTargetCodes method,for mapId:" + sourceCodeId,e);
		}
		return result;
	}
	public static JSONArray getTargetCodeDetais(String targetCodeId){
		CodeVo cVo = null;
		// The array order is fixed: value, description, codeset, category, environment (or system
		// name when the environment is empty), id, name and codeset version.
		JSONArray codesJsonArray = new JSONArray();
		try {
		CodeHelper helper = new CodeHelper();
			cVo = helper.getCodeDetails(targetCodeId);
			
			codesJsonArray.put(cVo.getCodeValue());
			codesJsonArray.put(cVo.getDescription());
			codesJsonArray.put(cVo.getCodesetName());
			codesJsonArray.put(cVo.getCategoryName());
			codesJsonArray.put("".equalsIgnoreCase(cVo.getSystemEnvName())? cVo.getSystemName() : cVo.getSystemEnvName());
			codesJsonArray.put(cVo.getCodeId());
			codesJsonArray.put(cVo.getCodeName());
			codesJsonArray.put(cVo.getCodesetVersion());
			
		return codesJsonArray;
	} catch (Exception e) {
		logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getTargetCodes method,for mapId:" + targetCodeId),e);
	}
	return new JSONArray();
	}
	public static boolean saveCodeMappings(List<String> sourceCodeIds,List<String> targetCodeIds,List<String> codesetIds,List<String> systemEnvs,String mapId,String userId){
		boolean flag = false;
		CodesetMapHelper helper = new CodesetMapHelper();
		// When all three id lists are empty there is nothing to save, and true is returned without
		// touching the helper.
		if(sourceCodeIds.size() > 0 || targetCodeIds.size() > 0 || codesetIds.size() > 0)
		{
			if(systemEnvs.size() > 0)
			{
				// When environments are supplied, they are added to the map first, and the
				// mappings are saved only if that succeeded; otherwise false is returned.
				boolean envsAdded = addCodesetsAndEnviroments(systemEnvs, mapId);
				if(envsAdded){
					flag = helper.saveCodesetMappings(sourceCodeIds, targetCodeIds, codesetIds, userId, mapId);
				}
			}else{
				flag = helper.saveCodesetMappings(sourceCodeIds, targetCodeIds, codesetIds, userId, mapId);
			}
			
		}else
		{
			flag = true;
		}
		return flag;
	}
	public static void unPublishCodeMapping(String mapId){
		CodesetMapHelper helper = new CodesetMapHelper();
		helper.unPublishCodeMapping(mapId);
	}
	//Check published maps tab
	public static boolean checkPublish(String mapName,int categoryId){
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.checkPublish(mapName,categoryId);
	}
		
	public static void updateCodesetMappingSpec(String codeset,String codeId,String systemEnvName,String codeValue){
		List codes = new ArrayList();
		CodeVo vo = new CodeVo();
		String systemEnv=" ";
		String systemName;
		String systemId;
		// systemEnvName is "system:id" or "system:environment:id"
		String[] sysId = systemEnvName.split(":");
		// A two-part value leaves the environment as a single space, not the empty string.
		if(sysId.length == 2){
			systemName = sysId[0];
			systemId = sysId[1];
		}else{
			systemName = sysId[0];
			systemEnv =sysId[1];
			systemId = sysId[2];
		}
		
		vo.setSystemEnvName(systemEnv);
		vo.setSystemId(systemId);
		vo.setSystemName(systemName);
		vo.setCodeId(codeId);
		codes.add(vo);
		CodesetMapHelper helper = new CodesetMapHelper();
		// Steps run in this order: find the logically deleted maps for the code, clear their
		// logical delete, collect the maps linked to this codeset and code, then write the new
		// code value to their specs.
		List codesetMapIds = helper.getLogicallyDeletedMaps(codeId);
		helper.updateLogicalDeleteForCodeMappings(codesetMapIds);
		List codeMapIds = helper.getCodesetMaps(codeset, codes);
		helper.updateCodesetMappingSpec(codeMapIds, codeValue);
	}
	
	public static void updateDeleteFlagForSpec(String sourceCode,String delete){
		CodesetMapHelper helper = new CodesetMapHelper();
		// Passes the delete text straight to the helper; this class applies no Y/N normalisation
		// to it.
		helper.updateDeleteFlagForSpec(sourceCode, delete);
	}
	
	public String addMapVersion(String oldMapId,String mapName,String desc,String changedDesc,String mapVersion,String versionLabel,String codesetMapSeqId,String loginUser,int categoryId){
		String newMapId = null;
		try{
		CodesetMapHelper helper = new CodesetMapHelper();
		// Starts from the stored details of the old map and overrides name, description, version,
		// label, creator, change text and category; a null label is stored as "".
		CodesetMapVO csmVO = helper.getCodesetMapDetails(oldMapId,categoryId);
		if(versionLabel == null){
			versionLabel = "";
		}
		csmVO.setMapId(oldMapId);
		csmVO.setMapName(mapName);
		csmVO.setDescription(desc);
		csmVO.setMapVersion(mapVersion);
		csmVO.setVersionLabel(versionLabel);
		csmVO.setCreateBy(loginUser);
		csmVO.setChangedDesc(changedDesc);
		csmVO.setCategoryId(categoryId);
		newMapId = helper.addMapVersion(csmVO);
		// A null id means no version was created and nothing is copied. For an unpublished ("N")
		// map, the specs are copied to the new map and the old specs are then moved to read-only;
		// a published map copies from read-only instead.
		if(newMapId != null ){
		if("N".equalsIgnoreCase(csmVO.getPublishFlag())){
			helper.doSelectAndInsertCSMMappingSpec(oldMapId,newMapId,loginUser);	
			helper.doSelectAndinsertCodesetsAndEnvs(oldMapId,newMapId);
			helper.insertMapSpecReadOnlyAndDeletefromMapSpec(oldMapId);
		}else{
			helper.insertCSMMappingSpecFromReadOnly(oldMapId,newMapId);
			helper.doSelectAndinsertCodesetsAndEnvs(oldMapId,newMapId);
		}
		}
		}catch(Exception e){
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in addMapVersion method,for mapName:" + mapName),e);
		}
		// An exception after the version was created still returns the new id, so callers cannot
		// tell whether the copy steps finished.
		return newMapId;
	}
	
	public static boolean updateCodesetMapDetails(String mid,String mapName,String desc,String loginUser,String sourceCodesetLabels,String sourceSystemEnv,String targetCodesetLabels,String targetTeamEnv,String categoryId){
		// The name is trimmed and categoryId is parsed with ApplicationUtil.parseInt; the codeset
		// and environment strings are stored as sent.
		boolean updated = false;
		CodesetMapVO vo = new CodesetMapVO();
		vo.setMapId(mid);
		vo.setCategoryId(ApplicationUtil.parseInt(categoryId));
		vo.setMapName(mapName.trim());
		vo.setDescription(desc);
		vo.setLastModifiedBy(loginUser);
		vo.setCsmSourceCodeset(sourceCodesetLabels);
		vo.setCsmTargetCodeset(targetCodesetLabels);
		vo.setCsmSourceSystemEnv(sourceSystemEnv);
		vo.setCsmTargetSystemEnv(targetTeamEnv);
		CodesetMapHelper helper = new CodesetMapHelper();
		updated = helper.updateCodesetMapDetails(vo);
		
		return updated;
	}
	
	public static List getCodesetMapDetails(String mapId,int categoryId){
		
		// Returns five lists: [name, version, description], then source codesets, target codesets,
		// source environments and target environments, each split on backticks.
		List result = new ArrayList();
		List codesetMapDetails = new ArrayList();
		CodesetMapHelper helper = new CodesetMapHelper();
		CodesetMapVO vo = helper.getCodesetMapDetails(mapId,categoryId);
		codesetMapDetails.add(vo.getMapName());
		codesetMapDetails.add(vo.getMapVersion());
		codesetMapDetails.add(vo.getDescription());
		result.add(codesetMapDetails);
		// An empty stored string becomes an empty list, because splitting "" would give a
		// one-element list holding "".
		if(!vo.getCsmSourceCodeset().equalsIgnoreCase("")){
			result.add(Arrays.asList(vo.getCsmSourceCodeset().split("`")));
		}else{
			result.add(new ArrayList());
		}
		if(!vo.getCsmTargetCodeset().equalsIgnoreCase("")){
			result.add(Arrays.asList(vo.getCsmTargetCodeset().split("`")));
		}else{
			result.add(new ArrayList());
		}
		if(!vo.getCsmSourceSystemEnv().equalsIgnoreCase("")){
			result.add(Arrays.asList(vo.getCsmSourceSystemEnv().split("`")));
		}else{
			result.add(new ArrayList());
		}
		if(!vo.getCsmTargetSystemEnv().equalsIgnoreCase("")){
			result.add(Arrays.asList(vo.getCsmTargetSystemEnv().split("`")));
		}else{
			result.add(new ArrayList());
		}
		
		return result;
	}
	public static List restCodesetsAndEnvs(String mapId,int categoryId){
		List restList = new ArrayList();
		List codesetsEnvs = getCodesetMapDetails(mapId,categoryId);

		// Indices follow getCodesetMapDetails: 1 source codesets, 2 target codesets, 3 source
		// environments, 4 target environments.
		List sourceCodesets = (List) codesetsEnvs.get(1);
		List sourceEnvs = (List) codesetsEnvs.get(3);
		List targetCodesets = (List) codesetsEnvs.get(2);
		List targetEnvs = (List) codesetsEnvs.get(4);
		List allCodesets = new ArrayList();
		List allEnvs =  new ArrayList();
		List allSourceEnvs = new ArrayList();
		List allSourceCodesets = new ArrayList();
		List allSourceCodesetsEnvs = getCodesetsAndEnvironments();
		allSourceCodesets = (List) allSourceCodesetsEnvs.get(0);
		allSourceEnvs = (List) allSourceCodesetsEnvs.get(1);
		allEnvs = (List) allSourceCodesetsEnvs.get(1);
		allCodesets = (List) allSourceCodesetsEnvs.get(0);

		Iterator sourceCodesetsItr = allCodesets.iterator();
		Iterator tragetCodesetsItr = allCodesets.iterator();
		Iterator sourceEnvsItr = allSourceEnvs.iterator();
		Iterator tragetEnvsItr = allEnvs.iterator();
		List availableSourceCodesets = new ArrayList();
		List availableSourceEnvs = new ArrayList();
		List availableTragetCodesets = new ArrayList();
		List availableTragetEnvs = new ArrayList();
		// Each available list is the full catalogue minus what the map already uses, compared as
		// exact strings, so stored entries must keep the "id:name:category" and
		// "sysId:env:sysName" layouts.
		while(sourceCodesetsItr.hasNext()){
			String str = (String)sourceCodesetsItr.next();
			if(!sourceCodesets.contains(str)){
				availableSourceCodesets.add(str);
			}
		}
		while(tragetCodesetsItr.hasNext()){
			String str = (String) tragetCodesetsItr.next();
			if(!targetCodesets.contains(str)){
				availableTragetCodesets.add(str);
			}
		}
		while(sourceEnvsItr.hasNext()){
			String str = (String) sourceEnvsItr.next();
			if(!sourceEnvs.contains(str)){
				availableSourceEnvs.add(str);
			}
		}
		while(tragetEnvsItr.hasNext()){
			String str = (String) tragetEnvsItr.next();
			if(!targetEnvs.contains(str)){
				availableTragetEnvs.add(str);
			}
		}
		restList.add(availableSourceCodesets);
		restList.add(availableSourceEnvs);
		restList.add(availableTragetCodesets);
		restList.add(availableTragetEnvs);
		return restList;
	}
	
	public static List<String> checkEditTargetdetails(String targetCodesets,String targetEnvs,String mapId){
		CodesetMapHelper helper = new CodesetMapHelper();
		CodesetMapVO vo = helper.getCsmMapDetails(mapId);
		List<String> csmSysEnvList = new ArrayList<String>();
		List<String> csmCodesetsList = new ArrayList<String>();
		List<String> csmFilteredCodesets = new ArrayList<String>();
		List<String> csmFilteredSysEnvs = new ArrayList<String>();
		if(vo != null){
			
			// Stored target codesets are backtick-separated entries whose id precedes the first
			// colon; entries without a colon are dropped.
			List<String> csmSysEnv = Arrays.asList(vo.getCsmTargetSystemEnv().split("`"));
			
			List<String> modifiedSysEnv = Arrays.asList(targetEnvs.split("`"));
			
			List<String> csmCodeset = Arrays.asList(vo.getCsmTargetCodeset().split("`"));
			List<String> csmCodesets = new ArrayList<String>();
			List<String> modifiedCodesets = Arrays.asList(targetCodesets.split("`"));
			Iterator<String> csmCodesetItr = csmCodeset.iterator();
			while(csmCodesetItr.hasNext()){
				String str = csmCodesetItr.next();
				String[] parts = str.split(":");
				if(str.indexOf(":") != -1){
					csmCodesets.add(parts[0]);
				}
				
			}
			// csmCodesetsList collects the stored codeset ids missing from the edited list, that
			// is, the removed ones. For example, stored "5:A:C`6:B:C" edited to "5" gives [6].
			Iterator<String> csmItr = csmCodesets.iterator();
			while(csmItr.hasNext()){
				String str = csmItr.next();
				if(!modifiedCodesets.contains(str)){
					csmCodesetsList.add(str);
				}
			}
			// Removed environments are gathered the same way, skipping blank stored entries.
			Iterator<String> csmsysEnvItr = csmSysEnv.iterator();
			while(csmsysEnvItr.hasNext()){
				String str = csmsysEnvItr.next();
				if(!"".equalsIgnoreCase(str.trim())){
					if(!modifiedSysEnv.contains(str)){
						csmSysEnvList.add(str);
					}
				}
				
			}
			
			// The edited lists are passed on without empty items, so "" from splitting an empty
			// string is not treated as a codeset or environment.
			Iterator<String> filteredCodesetsItr =  modifiedCodesets.iterator();
			while(filteredCodesetsItr.hasNext()){
				String str = filteredCodesetsItr.next();
				if(!"".equalsIgnoreCase(str)){
					csmFilteredCodesets.add(str);
				}
			}
			Iterator<String> filteredSysEnvItr =  modifiedSysEnv.iterator();
			while(filteredSysEnvItr.hasNext()){
				String str = filteredSysEnvItr.next();
				if(!"".equalsIgnoreCase(str)){
					csmFilteredSysEnvs.add(str);
				}
			}
		}
		// When the map is not found, all four lists stay empty and the helper is still called.
		return helper.getMappedTargetCodes(csmFilteredCodesets, csmCodesetsList, csmFilteredSysEnvs, csmSysEnvList, mapId);
	}
	public static boolean deleteTargetMapping(String mapId,List<String> systemEnvIds){
		
		CodesetMapHelper helper = new CodesetMapHelper();
		// Passes the map id and environment ids straight to the helper and returns its answer.
		return helper.deleteTargetMapping(mapId, systemEnvIds);
		
	}
	
	public static List<List<String>> validateMappingSpecifications(String mapName){
		List<List<String>> mapspecList = new ArrayList<List<String>>();
		List<List<String>> result = getAllMappingSpecifications(mapName);
		Iterator<List<String>> itr = result.iterator();
		while(itr.hasNext()){
			List<String> spec = itr.next();
			// Keeps only the spec rows whose target code id, column 7 of
			// getAllMappingSpecifications, is empty, meaning the rows still lacking a target code.
			if(spec.get(7).equalsIgnoreCase("")){
				mapspecList.add(spec);
			}
			
		}
		return mapspecList;
	}
	public static boolean isEligibleToDelete(String codeId){
		// Thin pass-through to CodesetMapHelper.isEligibleToDelete for one code id.
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.isEligibleToDelete(codeId);
		
	}
	public static boolean isValidSystemEnvironement(String systemTeamEnvironment){
		List codesetList = new ArrayList();
		boolean flag = false;
		List codesetsandEnvList = getCodesetsAndEnvironments();
		// Compares, ignoring case, with the system entries in element 1 of
		// getCodesetsAndEnvironments, so the argument must use the "sysId::sysName" or
		// "sysId:env:sysName" layout.
		codesetList = (List) codesetsandEnvList.get(1);
		Iterator itr = codesetList.iterator();
		while(itr.hasNext()){
			String str = (String) itr.next();
			if(systemTeamEnvironment.equalsIgnoreCase(str))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public static void updateCodeSystemName(String codeId){
		CodeHelper helper = new CodeHelper();
		helper.updateCodeSystemName(codeId);
	}
	
	//Saving frame sizes for mapping manager App. grids
	public void setFrameResizePreference(String loginUser,String prefrenceId,String preferenceValue){
		// Saves a layout size string as an ordinary user preference under the given id.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.insertORUpdateUserPreference(loginUser, prefrenceId, preferenceValue);
	}
	public static String getFrameResizePreference(String userId) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		
		String mapGridFormat;
		String mapTabsFormat;
		String metadataFormat;
		
		mapGridFormat = dao.getUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
		// Each of the three layout sizes falls back to a fixed default when unset or empty. The
		// three are joined with "~", in the order map grid, map tabs, metadata.
		if(mapGridFormat == null  || mapGridFormat.equals("")){
			mapGridFormat = "251,646";
		}
		mapTabsFormat = dao.getUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
		if(mapTabsFormat == null  || mapTabsFormat.equals("")){
			mapTabsFormat = "861,343";
		}
		metadataFormat = dao.getUserPreference(userId, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
		if(metadataFormat == null  || metadataFormat.equals("")){
			metadataFormat = "861,298";
		}
		return mapGridFormat + "~" + mapTabsFormat + "~" + metadataFormat;
	}
	public void setXSDViewType(String loginUser,String viewType){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		// Only the two known view types are saved; any other value is ignored.
		if(viewType.equals(ApplicationConstants.METADATA_VIEW_TYPE_KEY_ENTITY_VIEW)){
			dao.insertORUpdateUserPreference(loginUser, ApplicationConstants.METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION, ApplicationConstants.METADATA_VIEW_TYPE_KEY_ENTITY_VIEW);
		}else if(viewType.equals(ApplicationConstants.METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW)){
			dao.insertORUpdateUserPreference(loginUser, ApplicationConstants.METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION, ApplicationConstants.METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW);
		}
	}
	public String getXSDViewType(String userId){
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String result = null;
		result = dao.getUserPreference(userId, ApplicationConstants.METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION);
		// Always returns a string, turning a missing preference into "".
		if(result == null  || result.equals("")){
			result = "";
		}
		return result;
	}
	public static String saveSubCategoryDetails(String categoryName,String categoryDescription,String loginUser,String parentCategoryId) {
		CategoryVo catVo = new CategoryVo();
		// The id is drawn from IDGenerator before the insert and returned on success. On failure
		// "" is returned, and the drawn id is not used again.
		String categoryId = IDGenerator.getInstance().getNextKey(ICCConstants.CATEGORY_TYPE)+"";
		catVo.setCategoryId(categoryId);
		catVo.setCategoryName(categoryName);
		
		if(categoryDescription==null){
			catVo.setDescription("");
		}else{
			catVo.setDescription(categoryDescription);
		}
		
		catVo.setCreateBy(loginUser);
		catVo.setLastModifiedBy(loginUser);
		catVo.setParentCategoryId(parentCategoryId); 
		
		CategoryHelper catHelper = new CategoryHelper();
		RequestStatus reqSts = catHelper.addCategory(catVo);
		if(reqSts.isRequestSuccess()){
			return categoryId;
		}  else
		{
			return "";
		}
	
	}
	public static List<String> getSubCategories(){
		CategoryHelper helper = new CategoryHelper();
		// Returns the helper's list of sub-category strings; getFilteredSubCategories narrows this
		// same list.
		return helper.getSubCategories();
	}
	public static boolean deleteTarget(String codesetId, List<String> list,String mapId) {
		CodesetMapHelper helper = new CodesetMapHelper();
		// Passes the codeset id, list and map id to the helper and returns its answer.
		return helper.deleteTarget(codesetId, list,mapId);
		
	}
	/**
	 * filtering eligible node
	 * @return
	 */
	public static List<String> getFilteredSubCategories(){
		List<String> filteredTreeNodes = new ArrayList<String>();
		CategoryHelper helper = new CategoryHelper();
		List<String> allTreeNodes = helper.getSubCategories();
		Iterator<String> itr = allTreeNodes.iterator();
		while(itr.hasNext()){
			String str = itr.next();
			// Each node string must hold at least two backtick-separated fields; the second is
			// what the eligibility check receives.
			String[] parts = str.split("`");
			if(helper.isCategoryEligibleForCodesetmapMetaTree(parts[1])){
				filteredTreeNodes.add(str);
			}
		}
		return filteredTreeNodes;
	}
	/**
	 * ValidateMap
	 * @param categoryId
	 * @param srcSetIds
	 * @param tgtSetIds
	 * @param srcEnvIds
	 * @param tgtEnvIds
	 * @param userId
	 * @param mode
	 * @return
	 */
	public static String validateQuery(String categoryId,String srcSetIds,String tgtSetIds,String srcEnvIds,String tgtEnvIds,String userId,String mode){
		CategoryTreeDao dao = new CategoryTreeDao();
		// Returns the text that CategoryTreeDao builds from the selected ids, user and mode,
		// passed unchanged.
		return dao.buildValidationQuery( categoryId,  srcSetIds,  tgtSetIds,  srcEnvIds,  tgtEnvIds,  userId,mode);
	}
	public static String getSystemIdBySystemName(String systemName){
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
	// Looks up a system id by its name through SystemEnvironmentHelper.
	return	helper.getSystemIdByName(systemName);
	}
	public static boolean updateLogicalDeleteForCodeMappings(List<String> mapIds){
		// Clears or sets logical delete on the given map ids through the helper and returns its
		// result.
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.updateLogicalDeleteForCodeMappings(mapIds);
	}
	public static boolean checkLogicalDeleteForCsmMappingSpec(String codeId){
		// Asks the mapping service whether the code is logically deleted.
		CodeMappingService service = new CodeMappingService();
		return service.isLogicallyDeleted(codeId);
	}
	/**
	 * check for duplicate code before update
	 * @param codesetId
	 * @param codeValue
	 * @param codeId
	 * @return
	 */
	public static boolean checkDuplication(String codesetId,String codeValue,String codeId){
		// A duplicate is another code in the codeset with the same system name, environment, code
		// name and value, all compared ignoring case, with the value trimmed. The existing code,
		// found by id, supplies the system, environment and name.
		boolean flag = false;
		CodeHelper codeHelper = new CodeHelper();
		CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
		
		List list = codeHelper.getCodesList(codesetId.trim());
		Iterator itr = list.iterator();
		while(itr.hasNext()){
			CodeVo vo = (CodeVo)itr.next();
			if(vo.getSystemName().equalsIgnoreCase(codeVo.getSystemName()) && vo.getSystemEnvName().equalsIgnoreCase(codeVo.getSystemEnvName()) && vo.getCodeValue().equalsIgnoreCase(codeValue.trim()) && vo.getCodeName().equalsIgnoreCase(codeVo.getCodeName())){
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	/**
	 * @param codesetId
	 * @return
	 */
	public JSONArray getLogicalDeletedCodes(String codesetId){
		// Builds one JSON array per logically deleted code in the codeset, with 21 entries in a
		// fixed order.
		CodeHelper helper = new CodeHelper();
		List codesList = helper.getLogicalDeletedCodes(codesetId);
		String flag;
		JSONArray codesArray = new JSONArray();
		Iterator itr = codesList.iterator();
		while(itr.hasNext()){
			CodeVo vo = (CodeVo) itr.next();
			JSONArray codeObj = new JSONArray();
			codeObj.put(vo.getCodeId());
			codeObj.put(vo.getCodeName());
			codeObj.put(vo.getCodeValue());
			codeObj.put(vo.getDescription());
			codeObj.put(vo.getCodesetName());
			// The environment name is shown when set, otherwise the system name.
			codeObj.put(vo.getSystemEnvName().equalsIgnoreCase("")? vo.getSystemName() : vo.getSystemEnvName());
			// The active and delete flags become "1" for "y" in any case and "0" for anything
			// else.
			flag=(vo.getActiveFlag().equalsIgnoreCase("y"))?"1":"0";
			codeObj.put(flag);
			flag=(vo.getDeleteFlag().equalsIgnoreCase("y"))?"1":"0";
			codeObj.put(flag);
			// The system key is "name:env:id" when there is an environment, "name:id" without one,
			// and "" when the system name is also empty.
			codeObj.put((vo.getSystemEnvName().equalsIgnoreCase("") )?( vo.getSystemName().equalsIgnoreCase("")? "" :  vo.getSystemName()+":"+vo.getSystemId()) : (vo.getSystemName()+":"+vo.getSystemEnvName()+":"+vo.getSystemId()));
			codeObj.put(vo.getStartDate());
			codeObj.put(vo.getEndDate());
			codeObj.put(vo.getUserDefinedField1());
			codeObj.put(vo.getUserDefinedField2());
			codeObj.put(vo.getUserDefinedField3());
			codeObj.put(vo.getUserDefinedField4());
			codeObj.put(vo.getUserDefinedField5());
			codeObj.put(vo.getUserDefinedField6());
			codeObj.put(vo.getUserDefinedField7());
			codeObj.put(vo.getUserDefinedField8());
			codeObj.put(vo.getUserDefinedField9());
			codeObj.put(vo.getUserDefinedField10());
			codesArray.put(codeObj);
		}
		return codesArray;
	}
	
	/**
	 * To restore Logically deleted codes
	 * @param codeIds
	 * @param codesetId
	 * @param loginUser
	 * @return
	 */
	public static boolean restoreLogicallyDeletedCodes(List<String> codeIds,String codesetId,String loginUser){
		// Note that the helper takes loginUser before codesetId, the reverse of this method's
		// parameter order.
		CodeHelper helper = new CodeHelper();
		return helper.restoreLogicallyDeletedCodes(codeIds, loginUser, codesetId);
	}
	
	
	/**
	 * Adds the target codesets and environments that are not yet part of the map
	 * @param codesetIds
	 * @param mapId
	 */
	public static boolean addCodesetsAndEnviroments(List<String> codesetIds,String mapId){
		// Each incoming entry is backtick separated: field 0 is a codeset value, and fields 1 to 3
		// describe the system environment. New values are collected only when neither this call
		// nor the map's stored targets already hold them.
		List<String> systemList = new ArrayList<String>();
		List<String> systemEnvironments = new ArrayList<String>();
		
		CodesetMapHelper helper = new CodesetMapHelper();
		CodesetMapVO map = new CodesetMapVO();
		map = helper.getCsmMapDetails(mapId);
		
		List<String> targetSystemList = new ArrayList<String>(); 
		List<String> targetSystemEnvironmentList = new ArrayList<String>();
		String[]  s;
		
		// Stored target codesets contribute their part before the first colon, which is what field
		// 0 of each entry is compared against.
		if(!map.getCsmTargetCodeset().equals("")){
			List<String> targetCodesets = Arrays.asList(map.getCsmTargetCodeset().split("`"));
			Iterator<String> temItr = targetCodesets.iterator();
			
			while(temItr.hasNext()){
				String target = temItr.next();
				String name = target.split(":")[0];
				targetSystemList.add(name);
			}
		}
		
		if(!map.getCsmTargetSystemEnv().equals("")){
		 s = map.getCsmTargetSystemEnv().split("`");
			for (String ss : s){
				targetSystemEnvironmentList.add(ss);
			}
		}
		
		Iterator<String> itr = codesetIds.iterator();
		while(itr.hasNext()){
			String str = itr.next();
			String[] strArr = str.split("`");
			if(!systemList.contains(strArr[0])){
				if(!targetSystemList.contains(strArr[0])){
					systemList.add(strArr[0]);
				}
			}
			
			// Four or more fields build "f1:f2:f3"; for example, "12`7`DEV`CRM" adds codeset 12
			// and environment "7:DEV:CRM". Entries with two or fewer fields add no environment.
			if(strArr.length > 3){
				if(!systemEnvironments.contains(strArr[1]+":"+strArr[2]+":"+strArr[3])){
					if(!targetSystemEnvironmentList.contains(strArr[1]+":"+strArr[2]+":"+strArr[3])){
						systemEnvironments.add(strArr[1]+":"+strArr[2]+":"+strArr[3]);
					}
				}
			}else if(strArr.length == 3){
				// A three-field entry such as "12`7`CRM" is collected as "7:CRM" but checked
				// against the stored form "7::CRM".
				if(!systemEnvironments.contains(strArr[1]+":"+strArr[2]) ){
					if(!targetSystemEnvironmentList.contains(strArr[1]+"::"+strArr[2])){
						systemEnvironments.add(strArr[1]+":"+strArr[2]);
					}
				}
			}
		}
		
		// The helper receives only the new codesets and environments found above.
		return helper.addTaregetCodesetAndEnvitonmentDetails(mapId, systemList, systemEnvironments);
	}
	
	public static void deleteCodemappingsFromAssociatedMaps(String codeId){
		// Each of the code and mapping removal methods below forwards its ids unchanged to
		// CodeHelper or CodesetMapHelper.
		CodesetMapHelper helper =  new CodesetMapHelper();
		helper.deleteCodemappingsFromAssociatedMaps(codeId);
	}
	
	public static void deleteCodes(List<String> codeId){
		CodeHelper helper = new CodeHelper();
		helper.deleteCodes(codeId);
	}
	
	public static boolean deleteCodeMappings(List<String> codeId){
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.deleteCodeMappings(codeId);
	}
	
	public static boolean isEligibleToBeInActive(String codeId){
		// The code id is trimmed before the helper check.
		CodesetMapHelper helper = new CodesetMapHelper();
		return helper.isEligibleToBeInActive(codeId.trim());
		
	}
	
	public static boolean deletePlugin(String pluginId){
		// Both plugin methods pass straight through to PluginListProvider's static methods.
		return PluginListProvider.removePlugin(pluginId);
	}
	
	public static boolean savePluginRowIds(String Ids){
		return PluginListProvider.savePluginRows(Ids);
	}
	//Advanced Business Properties Grid
	public boolean updateSystemDetails(String systemJSON,String userId){
		// Each update method parses its JSON into the matching VO with the converter below and
		// returns the helper's result.
		SystemDetailsVO systemDeatilsVo = updateSysDefJSON(systemJSON);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		return helper.updateSystemDetails(systemDeatilsVo, userId);
	}
	
	public boolean updateSystemEnvDetails(String systemEnvJSON,String userId){
		SystemEnvironmentVO systemEnvVo = updateSysEnvJSON(systemEnvJSON);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		return helper.updateSystemEnvDetails(systemEnvVo, userId);
	}
	
	public boolean updateSystemTableMetadata(String sysTableJSON,String userId){
		TablesVo sysTableVo = updateSysTableJSON(sysTableJSON);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		return helper.updateSystemTableMetadata(sysTableVo, userId);
		
	}
	
	public boolean updateSystemTableColumnMetadata(String sysTableColumnJSON,String userId){
		TableColumnVo sysTableColumnVo = updateSysTableColumnJSON(sysTableColumnJSON);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		return helper.updateSystemTableColumnMetadata(sysTableColumnVo, userId);
	}
	
	public SystemDetailsVO updateSysDefJSON(String systemJSON){
		SystemDetailsVO systemDeatilsVo = new SystemDetailsVO();
		// Reads three required keys; a missing key makes org.json throw, and nothing catches it
		// here.
		JSONObject systemObj = new JSONObject(systemJSON);
		
		String systemDesc = systemObj.get(ApplicationConstants.SYSTEM_DEFINITION_DETAILS_SYSTEM_DESCRIPTION).toString();
		String businessPurpose = systemObj.get(ApplicationConstants.SYSTEM_DEFINITION_DETAILS_BUSINESS_PURPOSE).toString();
		String sysId = systemObj.get("systemId").toString();
		
		systemDeatilsVo.setSystemDescr(systemDesc);
		systemDeatilsVo.setBusinessPurpose(businessPurpose);
		systemDeatilsVo.setSystemId(sysId);
	return systemDeatilsVo;
	}
	
	public SystemEnvironmentVO updateSysEnvJSON(String systemEnvJSON){
		SystemEnvironmentVO systemEnvVo = new SystemEnvironmentVO();
		// Reads the intended-use description, system id and environment name; all three keys are
		// required.
		JSONObject systemEnvObj = new JSONObject(systemEnvJSON);
		
		String intendedUseDescription = systemEnvObj.get(ApplicationConstants.SYS_CON_ENVIRONMENTS_INTENDED_USE_DESCRIPTION).toString();
		String sysId = systemEnvObj.get("systemId").toString();
		String envName = systemEnvObj.get("environmentName").toString();
		
		systemEnvVo.setEnvIntendedUseDescr(intendedUseDescription);
		systemEnvVo.setSystemId(sysId);
		systemEnvVo.setSysEnvironmentName(envName);
		
	return systemEnvVo;
	}
	
	public TablesVo updateSysTableJSON(String sysTableJSON){
		TablesVo sysTableVo = new TablesVo();
		// Copies each metadata key as text; the identifying keys at the end are trimmed, and the
		// descriptive ones are kept as sent, so a JSON null arrives as "null".
		JSONObject sysTableObj = new JSONObject(sysTableJSON);
		
		String comments = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_TABLE_DEFINITION).toString();
		String tableComments = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_TABLE_COMMENTS).toString();
		String logicalTableName = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME).toString();
		String usedInGapAnalysis = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS).toString();
		String userDefined1 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION1).toString();
		String userDefined2 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION2).toString();
		String userDefined3 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION3).toString();
		String userDefined4 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION4).toString();
		String userDefined5 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION5).toString();
		String tableClass = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_TABLE_CLASS).toString();
		String tableAlias = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_TABLE_ALIAS).toString();
		String userDefined6 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION6).toString();
		String userDefined7 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION7).toString();
		String userDefined8 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION8).toString();
		String userDefined9 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION9).toString();
		String userDefined10 = sysTableObj.get(ApplicationConstants.SYSTEM_TABLE_METADATA_USER_DEFINITION10).toString();
		String systemId = sysTableObj.get("systemId").toString().trim();
		String envName = sysTableObj.get("environmentName").toString().trim();
		String tableName = sysTableObj.get("tableName").toString().trim();
		String stmId = sysTableObj.get("stmId").toString().trim();
		String status = sysTableObj.get("WF_STATUS").toString().trim();
		
		sysTableVo.setComments(comments);
		sysTableVo.setTableComments(tableComments);
		sysTableVo.setLogicalTableName(logicalTableName);
		sysTableVo.setUsedGapAnalytis(usedInGapAnalysis);
		sysTableVo.setUserDefined1(userDefined1);
		sysTableVo.setUserDefined2(userDefined2);
		sysTableVo.setUserDefined3(userDefined3);
		sysTableVo.setUserDefined4(userDefined4);
		sysTableVo.setUserDefined5(userDefined5);
		sysTableVo.setTableClass(tableClass);
		sysTableVo.setTableAlias(tableAlias);
		sysTableVo.setUserDefined6(userDefined6);
		sysTableVo.setUserDefined7(userDefined7);
		sysTableVo.setUserDefined8(userDefined8);
		sysTableVo.setUserDefined9(userDefined9);
		sysTableVo.setUserDefined10(userDefined10);
		sysTableVo.setSystemId(systemId);
		sysTableVo.setEnvName(envName);
		sysTableVo.setTableName(tableName);
		sysTableVo.setStmId(stmId);
		sysTableVo.setStatus(status);
		
	return sysTableVo;
	}
	
	public TableColumnVo updateSysTableColumnJSON(String sysTableColJSON){
		TableColumnVo sysTableColVo = new TableColumnVo();
		// Same approach as the table converter: descriptive values are copied untrimmed, and the
		// identifying ones are trimmed.
		JSONObject sysTableColObj = new JSONObject(sysTableColJSON);
		
		String columnDefinition = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_COLUMN_DEFINITION).toString();
		String columnComments = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_COLUMN_COMMENTS).toString();
		String logicalColumnName = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_LOGICAL_COLUMN_NAME).toString();
		String usedInGapAnalysis = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USED_IN_GAP_ANALYSIS).toString();
		String sdiFlag = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SDI_FLAG).toString();
		String sdiDescription = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SDI_DESCRIPTION).toString();
		String userDefined1 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION1).toString();
		String userDefined2 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION2).toString();
		String userDefined3 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION3).toString();
		String userDefined4 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION4).toString();
		String userDefined5 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION5).toString();
		String columnClass = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_COLUMN_CLASS).toString();
		String columnAlias = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS).toString();
		String businessKeyFlag = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_BUSINESS_KEY_FLAG).toString();
		String userDefined6 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6).toString();
		String userDefined7 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7).toString();
		String userDefined8 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8).toString();
		String userDefined9 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9).toString();
		String userDefined10 = sysTableColObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10).toString();
		String systemId = sysTableColObj.get("systemId").toString().trim();
		String envName = sysTableColObj.get("environmentName").toString().trim();
		String tableName = sysTableColObj.get("tableName").toString().trim();
		String columnName = sysTableColObj.get("columnName").toString().trim();
		String stcmid = sysTableColObj.get("stcmid").toString().trim();
		String status = sysTableColObj.get("WF_STATUS").toString().trim();
		
		sysTableColVo.setColumnDefination(columnDefinition);
		sysTableColVo.setColumnComments(columnComments);
		sysTableColVo.setLogicalColumnName(logicalColumnName);
		sysTableColVo.setUsedInGapAnalysis(usedInGapAnalysis);
		sysTableColVo.setSdiFlag(sdiFlag);
		sysTableColVo.setSdiDescription(sdiDescription);
		sysTableColVo.setUserDef1(userDefined1);
		sysTableColVo.setUserDef2(userDefined2);
		sysTableColVo.setUserDef3(userDefined3);
		sysTableColVo.setUserDef4(userDefined4);
		sysTableColVo.setUserDef5(userDefined5);
		sysTableColVo.setColumnClass(columnClass);
		sysTableColVo.setColumnAlias(columnAlias);
		sysTableColVo.setBusinessKeyFlag(businessKeyFlag);
		sysTableColVo.setUserDef6(userDefined6);
		sysTableColVo.setUserDef7(userDefined7);
		sysTableColVo.setUserDef8(userDefined8);
		sysTableColVo.setUserDef9(userDefined9);
		sysTableColVo.setUserDef10(userDefined10);
		sysTableColVo.setSystemId(systemId);
		sysTableColVo.setSysEnvName(envName);
		sysTableColVo.setTableName(tableName);
		sysTableColVo.setColumnName(columnName);
		sysTableColVo.setStcmid(stcmid);
		sysTableColVo.setStatus(status);
		
	return sysTableColVo;
	}
	
	public boolean AdvancedBusinessProperties(String advancedBusinessPropertiesJSON,String projectId,String userId){
		String systemDetailsJSON = null,systemEnvJSON = null,systemTableMetaJSON = null, systemTableColMetadataJSON = null;
		String loginUser = null;
		// Each of the four sections and the login user is optional; missing ones stay null, and
		// their update is skipped.
		JSONObject advancedBusinessPropertiesObj = new JSONObject(advancedBusinessPropertiesJSON);
		if(advancedBusinessPropertiesObj.has(ApplicationConstants.ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS)){
			systemDetailsJSON = advancedBusinessPropertiesObj.get(ApplicationConstants.ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS).toString();
		}
		if(advancedBusinessPropertiesObj.has(ApplicationConstants.ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS)){
			systemEnvJSON = advancedBusinessPropertiesObj.get(ApplicationConstants.ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS).toString();
		}
		if(advancedBusinessPropertiesObj.has(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA)){
			systemTableMetaJSON = advancedBusinessPropertiesObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA).toString();
		}
		if(advancedBusinessPropertiesObj.has(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA)){
			systemTableColMetadataJSON = advancedBusinessPropertiesObj.get(ApplicationConstants.SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA).toString();
		}
		if(advancedBusinessPropertiesObj.has(ApplicationConstants.JSON_METADATA_LOGINUSER)){
			loginUser = advancedBusinessPropertiesObj.get(ApplicationConstants.JSON_METADATA_LOGINUSER).toString();
		}
		
		// The updates use the login user from the JSON, which may be null, while the metadata
		// reload below uses the userId argument. The results of the updates are ignored.
		if(systemDetailsJSON != null){
			this.updateSystemDetails(systemDetailsJSON,loginUser);
		}
		if(systemEnvJSON != null){
			this.updateSystemEnvDetails(systemEnvJSON,loginUser);
		}
		if(systemTableMetaJSON != null){
			this.updateSystemTableMetadata(systemTableMetaJSON,loginUser);
		}
		if(systemTableColMetadataJSON != null){
			this.updateSystemTableColumnMetadata(systemTableColMetadataJSON,loginUser);
		}
		
		// After the updates, source metadata and then target metadata are refreshed for the
		// project, and the method returns true unless something threw on the way.
		MetaDataLoader m = new MetaDataLoader();
		
		
		m.autoUpdateSourceMetadata(projectId, userId);
		m.autoUpdateTargetMetadata(projectId, userId);
		return true;
	}
	public static boolean validateCode(String codeName,String codeValue,String systemId){
		CodeHelper helper = new CodeHelper();
		List codesList = helper.getCodesList(codeName.trim());
		boolean status = true;
		// systemId must have the form "system:env"; without a second part, the index below throws.
		String[] sysId = systemId.split(":");
		Iterator itr = codesList.iterator();
		while(itr.hasNext()){
			CodeVo vo = (CodeVo)itr.next();
			// A code is rejected when the list for codeName already holds the same system,
			// environment and value, all compared ignoring case.
			if(vo.getSystemName().equalsIgnoreCase(sysId[0].trim()) && vo.getSystemEnvName().equalsIgnoreCase(sysId[1].trim()) && vo.getCodeValue().equalsIgnoreCase(codeValue.trim())){
				
				status = false;
				break;
			}
		}
		return status;
	}
	public static List getSystemEnvironments(){
		// Builds the same system entries as the second list of getCodesetsAndEnvironments and
		// wraps them in a one-element list; errors leave the list empty.
		List result = new ArrayList();
		try{
		List systemEnvList = new ArrayList(); 
		CodeHelper helper= new CodeHelper();
		Map m = helper.getSystemEnvs();
		Set set = m.keySet();
		Iterator itr = set.iterator();
		while(itr.hasNext()){
			String key = (String)itr.next();
			String[] sysType = key.split(":");
			String sysName = sysType[0];
			String sysId = sysType[1];
			ArrayList envs = (ArrayList) m.get(key);
			if(envs != null){
			if(envs.size() == 0){
				systemEnvList.add(sysId + "::" + sysName);
				
			}else{
			if(!systemEnvList.contains(sysId + "::" + sysName)){
				systemEnvList.add(sysId + "::" + sysName);
			}
			for(int i=0;i<envs.size();i++){
				if(!systemEnvList.contains(sysId +":"+(String)envs.get(i)  + ":" + sysName)) {
					systemEnvList.add(sysId +":"+(String)envs.get(i)  + ":" + sysName);
				}
			}
		  }
		}
	}
		result.add(systemEnvList);
	}catch(Exception e){
		logger.log(Priority.ERROR, e);
	}
		return result;
	}

	public static String getChangeLogDetaisAsGrid(String mapId){
		// Returns MappingHelper's change-log text for the map.
		MappingHelper helper =  new MappingHelper();
		return helper.getChangeLogDetaisAsGrid(mapId);
	} 
	public static boolean isDuplicateCode(String codeName,String systemId,String codeValue,String code){
		boolean flag = false;
		CodeHelper helper = new CodeHelper();
		List codesList = helper.getCodesList(codeValue);
		// systemId must contain a colon; its two parts are compared with the code's system name
		// and environment.
		String[] sysId = systemId.split(":");
		CodeHelper detailsHelper = new CodeHelper();
		CodeVo codeDetails = detailsHelper.getCodeDetails(code.trim());
		Iterator itr = codesList.iterator();
		while(itr.hasNext()){
			CodeVo vo = (CodeVo) itr.next();
			// Matches a code in the codeValue list whose value equals codeName, whose system and
			// environment match, and whose code name equals that of the code looked up by the code
			// argument.
			if(vo.getCodeValue().equalsIgnoreCase(codeName) && sysId[0].equalsIgnoreCase(vo.getSystemName()) && sysId[1].equalsIgnoreCase(vo.getSystemEnvName()) && vo.getCodeName().equalsIgnoreCase(codeDetails.getCodeName())){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Setting change log permission for perticular user
	 * @param userId
	 * @param prefrenceId
	 * @param value
	 */
	public void setChangeLogPermission(String userId,String prefrenceId,String value){
		// Passes the permission straight to the tree service; nothing is returned.
		DwrTreeService service = new DwrTreeService();
		service.setChangeLogPermission(userId, prefrenceId, value);
	}
	
	/**
	 * Setting Flex Field permission for a particular user
	 * @param userId
	 * @param prefrenceId
	 * @param value
	 */
	public void setFlexFieldPermission(String userId,String prefrenceId,String value){
		// Passes the flex field permission straight to the tree service; nothing is returned.
		DwrTreeService service = new DwrTreeService();
		service.setFlexFieldPermission(userId, prefrenceId, value);
	}
	
	public String getDataBaseType(String userName,String password){
		// Returns whatever database type string the tree service reports for these credentials.
		DwrTreeService service = new DwrTreeService();
		return service.getDataBaseType(userName, password);
	}
	public String getSubjectsByProjId(String userName,String projId){
		// Returns the subject JSON for the user and project, or null after logging on error.
		String treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getSubjectsByProjId(userName,projId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getSubjectsByProjId method,for node" + userName+" projId: "+projId),e);
		}
		return treeJSON;
	}
	/**
	 * to get the published in one tab in mapping tree
	 * @param loginUName
	 */
	public List<String> getPublishedProjectsTree(String loginUName){
		// Returns the published projects list, or null after logging when the service throws.
		List<String>  treeJSON = null;
		try {
			DwrTreeService service = new DwrTreeService();
			treeJSON = service.getPublishedProjects(loginUName);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in getPublishedProjectsTree method,for node" + loginUName),e);
		}
		return treeJSON;
	}

	// Rethrows a checked exception without declaring it on the caller
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Callers use it as "throw sneakyThrow(e)", so T is inferred as RuntimeException and the
		// compiler asks for no throws clause. The cast is unchecked and erased at run time, so the
		// original exception is thrown unchanged, and the return type only serves the throw
		// statement at the call site.
		throw (T) thrown;
	}
}
