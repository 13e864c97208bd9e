package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.MappingDataService;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;
import unnamed.MapAssignmentVo;
import unnamed.PendingCounter;
import unnamed.SubNameHelper;
import unnamed.WorkflowActionHelper;
import com.ads.api.beans.kv.KeyValue;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.brivonix.jaxb.MappingSpecificationListVo;
import unnamed.KeyValueManager;
import unnamed.MapUser;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import java.sql.Timestamp;
import java.util.Properties;
import org.json.JSONArray;
import unnamed.LineProcessor;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.SaferFile;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.CellStyle;
import unnamed.OdiXmlGenerator;
import unnamed.MappingXmlWriter;
import unnamed.ScriptExecutor;
import unnamed.CatFormDao;
import unnamed.AttachmentSaver;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.util.SmartTokenizer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map.Entry;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.LinkedHashMap;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import unnamed.ExtendableTestCaseService;
import com.ads.api.util.EmailUtil;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserVo;
import lombok.SneakyThrows;
import unnamed.MappingMailTask;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import java.util.Collections;
import java.util.StringTokenizer;
import org.apache.commons.beanutils.BeanComparator;
import unnamed.DwrTreeService;
import com.ads.api.util.ActionUtil;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import java.sql.Connection;
import java.sql.PreparedStatement;
import unnamed.ConfigurationResolver;
import unnamed.PreviewQueryRunner;
import unnamed.ServiceNameRegistry;
import unnamed.SqlQueryLoader;
import unnamed.ActionSessionManager;
import unnamed.WorkflowImpactService;
import java.util.LinkedList;
import unnamed.MappingRecord;
import org.apache.commons.lang.StringEscapeUtils;
import com.brivonix.util.LanguageUtil;
import unnamed.ProjectDao;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import java.text.SimpleDateFormat;
import com.ads.api.beans.common.Document;
import java.util.Optional;

/**
 * Wrappers over the mapping data services plus the header lists for each sheet layout. Each
 * wrapper builds a new service or DAO per call and turns a checked DaoException into a null or
 * false result instead of passing it on, so callers have to check what comes back.
 */
public class MappingHelper {
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	/**
	 * Column order is part of each layout. This list has no SRC_PRIMARY_KEY_FLAG, unlike the other
	 * mapping lists below, so a column's position here does not match its position in any of them.
	 */
	public static final String HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN";
	/**
	 * Like HEADERS_STRING, but with SRC_PRIMARY_KEY_FLAG after SRC_NATURAL_KEY_FLAG, USER_DEFINED
	 * up to 50, and audit, class and alias columns appended after LOOKUP_REFERENCE_COLUMN.
	 */
	public static final String EXCEL_HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG";
	public static final String SOURCE_EXTRACT_EXCEL_HEADER = "SQL_QUERY,SQL_DESCRIPTIION";
	/**
	 * Differs from EXCEL_HEADERS_STRING by the leading MAP_NAME and by SRC_PRIMARY_KEY_FLAG placed
	 * at the very end instead of after SRC_NATURAL_KEY_FLAG.
	 */
	public static final String HEADERS_STRING_LEGACYMAPS = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG";
	
	public static final String SYSTEM_ENV_TEMPLATE_HEADER_STRING = "TABLE_NAME,TABLE_DEF,TABLE_COMMENTS,LOGICAL_TABLE_NAME,COLUMN_NAME,COL_DEF,LOGICAL_COLUMN_NAME,COL_DATATYPE,COL_DATA_DOMAIN,COL_LENGTH,COL_PRECISION,COL_DB_DEFAULT_VALUE,COL_ETL_DEFAULT_VALUE,COL_IDENTITY_FLAG,COL_NULLABLE_FLAG,MIN_VALUE,MAX_VALUE,PERCENT_NULL_VALUE,COL_SCALE,PRIMARY_KEY_FLAG,NATURAL_KEY_FLAG,FOREIGN_KEY_FLAG,FK_TABLE_NAME,FK_COLUMN_NAME,SDI_FLAG,SDI_DESCRIPTION,COLUMN_COMMENTS,TABLE_USER_DEFINITION1,TABLE_USER_DEFINITION2,TABLE_USER_DEFINITION3,TABLE_USER_DEFINITION4,TABLE_USER_DEFINITION5,TABLE_USER_DEFINITION6,TABLE_USER_DEFINITION7,TABLE_USER_DEFINITION8,TABLE_USER_DEFINITION9,TABLE_USER_DEFINITION10,TABLE_USED_IN_GAP_ANALYTSIS,COLUMN_USER_DEFINITION1,COLUMN_USER_DEFINITION2,COLUMN_USER_DEFINITION3,COLUMN_USER_DEFINITION4,COLUMN_USER_DEFINITION5,COLUMN_USER_DEFINITION6,COLUMN_USER_DEFINITION7,COLUMN_USER_DEFINITION8,COLUMN_USER_DEFINITION9,COLUMN_USER_DEFINITION10,COLUMN_USED_IN_GAP_ANALYSIS,FILE_TYPE,FILE_STARTING_POSITION,TABLE_CLASS,TABLE_ALIAS,COLUMN_CLASS,COLUMN_ALIAS,BUSINESS_KEY_FLAG,INSERT_ORDER";
	/**
	 * Also starts with MAP_NAME, but SRC_PRIMARY_KEY_FLAG follows SRC_COLUMN_IDENTITY_FLAG,
	 * TGT_XPATH precedes SRC_XPATH and ROW_ORDER comes after both, so it does not line up with the
	 * legacy list.
	 */
	public static final String HEADERS_STRING_FOR_TEMPLATE = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,TGT_XPATH,SRC_XPATH,ROW_ORDER,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG";
	public static final String TESTING_NOTES_EXCEL_HEADER = "TESTING_DISPOSITION,TESTING_NOTES";
	public static final String TARGET_UPDATE_STRATEGY_EXCEL_HEADER = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
	/**
	 * Some names here and in ASSIGNMENTS_EXCEL_HEADER contain spaces, so entries are separated by
	 * commas alone.
	 */
	public static final String MAP_SPEC_OVERVIEW_EXCEL_HEADER = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
	public static final String ASSIGNMENTS_EXCEL_HEADER = "ASSIGNED TO,STATUS";
	public static final String LEVEL_OF_EFFORT_EXCEL_HEADER = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
	public static final String USER_DEFINED_EXCEL_HEADER = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
	public static final String EXTENDED_PROPERTIES_HEADER = "KEY,VALUE";

    /**
     * Only runMapService reads this field, and it must be set before that call.
     */
    public UserDetails userDetails;
	// Selected columns as "name:visibleFlag" pairs separated by commas
	     public String label=null;

	public MappingHelper(UserDetails userDetails) {

		this.userDetails = userDetails;
	}
	
	/**
	 * userDetails stays null with this constructor.
	 */
	public MappingHelper(){
		
	}

	/**
	 * Returns null when the DAO throws; only the exception message is logged.
	 */
	public static MappingVo getMapSpecName(String map_name, String map_seq_id) {
		MappingVo mappingvo = null;
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			mappingvo = mappingdao.getMapSpecName(map_name, map_seq_id);
		} catch (DaoException E) {

			logger.log(Priority.ERROR, E.getMessage());
		}
		return mappingvo;
	}
	
	@SuppressWarnings("static-access")
	public static boolean isSpecDefined(String map_spec_id, String version) {
		boolean flag = false;
		MappingDataService mappingdataService = new MappingDataService();
		try {
			// A DaoException is swallowed without logging and false is returned, so a failed
			// lookup looks the same as a spec that is not defined.
			flag =  mappingdataService.isSpecDefined(map_spec_id, version);
		} catch (DaoException e) {
		}
		return flag;
	}

	
	public static List getMapspecific1(String mapName, String mapVersion) {
		List retListMapspec = null;
		MappingDataService classObj = new MappingDataService();
		try {
			// Null on failure, with the message logged.
			retListMapspec = classObj.getMapSpecific(mapName, mapVersion);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return retListMapspec;
	}
	
	@SuppressWarnings("static-access")
	public static String getProjName(String s) {
		
		MappingDataService mdService = new MappingDataService();
		String ProdName = null;		
		try {
			// Failures are not logged and yield null.
			ProdName = mdService.getProjectName(s);
		} catch (DaoException e) {
		}
			return ProdName;
	}
	
	public static List getMapByName(String mapName, String map_seq_id, boolean flag) {
		List retListMap = null;
		MappingDataService classObj = new MappingDataService();
		try {
			// Null on failure, with the message logged; flag is passed through unchanged.
			retListMap = classObj.getMapByName(mapName, map_seq_id, flag);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return retListMap;
	}

	public final List loadMapGrid(String mapspeciId,
			String selectedSubstateInstanceId, int mode, int sumcolIndex) {
		MappingDataService mapdataservice = new MappingDataService();
		List retList = null;
		try {
			// mode -1 is served by a separate data query
			if (mode == -1) {
				// Only -1 takes this path; every other value, other negatives included, goes to
				// the per-mode query.
				retList = mapdataservice.loadMapGridForAllModes(mapspeciId,
						selectedSubstateInstanceId, mode, sumcolIndex);
			} else {
				retList = mapdataservice.loadMapGridForMode(mapspeciId,
						selectedSubstateInstanceId, mode, sumcolIndex);
			}
		} catch (DaoException e) {
			// On a data error the grid is never built and null is returned; the FATAL log line
			// carries only the message, not the stack trace.
			logger.log(Priority.FATAL, e.getMessage());
			return null;
		}
		// The raw rows are reshaped with the same mode, sumcolIndex and ids that picked the query,
		// so the query and the grid builder must agree on what each mode means.
		return buildGridForMap(retList, mode, sumcolIndex, mapspeciId,
				selectedSubstateInstanceId);
	}
	
	@SuppressWarnings("static-access")
	public static List getMappingSpecificationsByMapId(String map_name, String orderByString, String direction, String map_seq_id) {
		MappingDataService classObj = new MappingDataService();
		List listMapSpecs = null;
		try {
			// Null on a DaoException, with nothing logged.
			listMapSpecs = classObj.getMappingSpecificationsByMapId(map_name, orderByString, direction, map_seq_id);
		} catch (DaoException e) {			
			return null;
		}
		return listMapSpecs;
	}
	
	@SuppressWarnings("static-access")
	public static List getMappingTargetDetails(String projName, String projId){
		MappingDataService classObj = new MappingDataService();
		List listMapSpecs = null;
		 
		try {
			listMapSpecs = classObj.getMappingTargetDetails(projName,projId);
		} catch (Exception e) {			
			// Any Exception, runtime ones included, ends here as null with nothing logged, so a
			// null result can mean the query failed.
			return null;
		}
		return listMapSpecs;
	  
	}

/*
 * Gateway between the mapping screens and the data layer. Each call builds its own service or DAO,
 * logs a DaoException and returns a fallback value instead of throwing: null, false, an empty map
 * or workbook, or a blank MessageVo. Only loadMappingManagerForm reads instance state.
 */
	public String value;

	
	/**
	 * Builds one row of strings per spec record for the mapping grid. Cells are positional, so
	 * adding, removing or reordering an add call shifts every later column.
	 */
	public static List<List<String>> buildGridForMap(List mappingSpecificationList, int pageNumber, int rowsPerPage,String projId,String subId){
		String seqName = pageNumber +"";
		List<List<String>> dataList = new ArrayList<List<String>>();
		
		int minNumInThePageForTheRightSideGridFinal=0;
		int remainRecords=0;
		// a negative page number starts the numbering at the page holding the sequence start
		if(seqName.contains("-") || pageNumber == -1){
			MappingDataService mappingDataService = new MappingDataService();		
			try {
				minNumInThePageForTheRightSideGridFinal = mappingDataService.getSequenceStart(projId,subId);
				// Rounds the sequence start down to the first row of its page. For example, a
				// start of 57 with 20 rows per page leaves 17 as the remainder, so numbering
				// begins at 41. A rowsPerPage of zero throws ArithmeticException on this path
				// only.
				remainRecords=minNumInThePageForTheRightSideGridFinal%rowsPerPage;
				minNumInThePageForTheRightSideGridFinal=minNumInThePageForTheRightSideGridFinal-remainRecords;
			} 
			catch (DaoException e) {
				// A failed lookup leaves the base at zero, so numbering falls back to the
				// page-based formula below.
				logger.log(Priority.ERROR, e.getMessage());
			}
		}
		//while do the mapping for all spec records
		for(int j = 0; j < mappingSpecificationList.size(); j++){
			// Same value for every row: pageNumber 2 with 20 rows per page gives 41, and row j
			// shows 41 + j.
			int orderClms = pageNumber*rowsPerPage +1;
			List<String> cellList = new ArrayList<String>();
			MappingSpecificationVo mappingSpec = (MappingSpecificationVo) mappingSpecificationList.get(j);
			cellList.add("");
			
			// Zero here means either no sequence lookup or a start that rounded down to zero, as a
			// start of 15 with 20 rows per page does. Both use the page-based numbering.
			if(minNumInThePageForTheRightSideGridFinal!=0){
				cellList.add((minNumInThePageForTheRightSideGridFinal+j+1)+"");
			}
			else{
				cellList.add((orderClms+j)+"");
			}
			
			cellList.add(mappingSpec.getTgtSystemName());
			cellList.add(mappingSpec.getTgtEnvName());
			cellList.add(mappingSpec.getTargetTable());
			cellList.add(mappingSpec.getTargetColumn());
			cellList.add(mappingSpec.getTgtColDataType());
			cellList.add(mappingSpec.getTgtColLength());
			cellList.add(mappingSpec.getTgtColPrecision());
			cellList.add(mappingSpec.getTgtColScale());
			cellList.add(mappingSpec.getTgtColNullableFlag());
			cellList.add(mappingSpec.getTgtColETLDefaultValue());
			cellList.add(mappingSpec.getTgtColDef());
			cellList.add(mappingSpec.getTgtColComments());
			cellList.add(mappingSpec.getTgtNaturalKeyFlag());
			cellList.add(mappingSpec.getTgtPrimaryKeyFlag());
			cellList.add(mappingSpec.getTgtSdiFlag());
			cellList.add(mappingSpec.getTgtSdiDesc());
			cellList.add(mappingSpec.getBusinessRule());
			cellList.add(mappingSpec.getExtnBusRuleTrans());
			cellList.add(mappingSpec.getLookUpColumn());
			cellList.add(mappingSpec.getLookUp());
			cellList.add(mappingSpec.getTrnsfLookupCondition());
			cellList.add(mappingSpec.getSrcSystemName());		
			cellList.add(mappingSpec.getSrcEnvName());
			cellList.add(mappingSpec.getSourceTable());
			cellList.add(mappingSpec.getSourceColumn());
			cellList.add(mappingSpec.getSrcColDataType());		
			cellList.add(mappingSpec.getSrcColLength());	
			cellList.add(mappingSpec.getSrcColPrecision());		
			cellList.add(mappingSpec.getSrcColScale());		
			cellList.add(mappingSpec.getSrcColDBDefaultValue());	
			cellList.add(mappingSpec.getSrcColDef());
			cellList.add(mappingSpec.getSrcColComments());
			cellList.add(mappingSpec.getSrcColIdentityFlag());
			cellList.add(mappingSpec.getSrcColNullableFlag());
			cellList.add(mappingSpec.getSrcPercentNullValue());
			cellList.add(mappingSpec.getSrcNaturalKeyFlag());
			cellList.add(mappingSpec.getSrcSdiFlag());
			cellList.add(mappingSpec.getSrcSdiDesc());
			cellList.add(mappingSpec.getSrcMinValue());
			cellList.add(mappingSpec.getSrcMaxValue());
			cellList.add(mappingSpec.getMapCompleteFlag());	
			cellList.add(mappingSpec.getLastModifiedBY());	
			cellList.add(mappingSpec.getLastModifiedDateTime());
			cellList.add(mappingSpec.getCreatedBy());	
			cellList.add(mappingSpec.getCreatedDate());	
			
			cellList.add(mappingSpec.getMapSequenceId());
			cellList.add(mappingSpec.getUserDefin1());
			cellList.add(mappingSpec.getUserDefin2());
			cellList.add(mappingSpec.getUserDefin3());
			cellList.add(mappingSpec.getUserDefin4());
			cellList.add(mappingSpec.getUserDefin5());
			cellList.add(mappingSpec.getUserDefin6());
			cellList.add(mappingSpec.getUserDefin7());
			cellList.add(mappingSpec.getUserDefin8());
			cellList.add(mappingSpec.getUserDefin9());
			cellList.add(mappingSpec.getUserDefin10());
			cellList.add(mappingSpec.getMapSpecRowComments());
			
			dataList.add(cellList);
		}
		return dataList;		
	}
	
	/**
	 * 	This method calls getMapsByNameAndTargetTable   method which will
	 * 	fetch the maps with the given name and target table
	 * 
	 * @param 	targetTable			- Name of the target table.
	 * @return	mappingList			- List of maps found, or null on error
	 */
	public static List getMapByNameByTargetTable(String mappingName,String projectId,String targetTable) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getMapsByNameAndTargetTable(mappingName,projectId,targetTable);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
			return null;
		}
	}
	
	
	
	/**
	 * 	This method calls  insertSpecifications  which will  insert the 
	 *  mapping specification base on the list specification records.
	 */
	
	public static boolean insertMappingSpecification(List mappingSpecificationList,String mapId, String userName) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.insertSpecifications(mappingSpecificationList,mapId,userName);
		} catch (DaoException e) {
			// The failure is not logged; callers see only false.
			return false;
		}		
	}
	
	/**
	 * This method will insert the bulk upload spreadsheet th mapping specification 
	 * 
	 * @param arrExcelRowList - input array list of hashtable
	 * @param projId - Project Id
	 * @param mapId - Mapping Id
	 * @param userName - UserName
	 * @return - message of the import
	 */
	public static MessageVo insertMappingSpecificationFromList(ArrayList<Hashtable<String, String>> arrExcelRowList,
			String projId, String mapId, 
			String userName, Hashtable<String, String> enabledPropertiesHT){
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.insertSpecificationsFromList(arrExcelRowList,projId,mapId,userName,enabledPropertiesHT);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		} 
		return new MessageVo();
	}
	
	/**
	 * Creates one map per distinct MAP_NAME in the sheet and inserts that map's rows as its
	 * specification. Each row must carry MAP_NAME and EXCEL_ROW_INDEX. The returned flag turns
	 * false if any name is too long or any map reports problem rows.
	 */
	public static MessageVo uploadLegacyMapsFromExcel(ArrayList<Hashtable<String, String>> arrExcelRowList,
			String projId, String subId, String userName){
		
		MessageVo masterMessageVo = null;
		MappingDataService mappingDataService = new MappingDataService();
		
		try{
			
			// Case-insensitive sets and renamings, so "Orders" and "ORDERS" count as the same map
			// name, both against the project and within the sheet.
			Set<String> mapNameList = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> filteredMapsSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> duplicatesSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> maps = new HashMap<String,String>();
			Map<String,String> renamedMaps= new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			
			masterMessageVo = new MessageVo();
			masterMessageVo.setNoOfRecords(new ArrayList<String>());
			masterMessageVo.setFlag(true);
			
			List<String> lengthExceededMapsList = new ArrayList<String>();
			List<String> existingSpecMapsList = new ArrayList<String>();
			MappingHelper mappingHelper = new MappingHelper();
			HashMap<String,Integer> mapExcelRowNoHM = new HashMap<String, Integer>();
			
			// A blank subject becomes "-1", which then means "no subject filter" when existing
			// maps are read.
			subId = (subId == null || subId.length() == 0) ? "-1" : subId;
			
			String subjectFilter = "-1".equalsIgnoreCase(subId) ? null : subId;
			
			//get all the maps in the specific project to see if there are duplicate map names
			List allMapsList = getAllMaps(projId,subjectFilter,null);
			
			
			//Get the maps into a Set
			for(Object obj:allMapsList){
				MappingVo mappingVo = (MappingVo)obj;
				mapNameList.add(mappingVo.getMappingName());
			}			
			
			//split the valid map names into new ones and duplicates
			for (Hashtable<String, String> mapxslTable : arrExcelRowList) {
				String mapName = mapxslTable.get("MAP_NAME").toString();
				// Only letters, digits, whitespace, underscore and hyphen are accepted. A row
				// whose name fails this test never reaches either set, so no map is created for
				// it. An empty name passes here and is dropped further down.
				Pattern p = Pattern.compile("^[a-zA-Z0-9\\s_-]*$");
				Matcher m = p.matcher(mapName);
				if (m.matches()) {
					// When a name appears on several rows, the last row's index is kept.
					mapExcelRowNoHM.put(mapName,
							ApplicationUtil.parseInt(mapxslTable.get("EXCEL_ROW_INDEX")));
					if (!mapNameList.contains(mapName)) {
						filteredMapsSet.add(mapName);
					} else {
						duplicatesSet.add(mapName);
					}
				}

			}
			
			//rename maps
			String newMapName = null;
			// Each name that already exists gets a new one. A numeric suffix after the last
			// underscore is incremented: "Orders_3" becomes "Orders_4". Otherwise "_1" is
			// appended: "Orders" becomes "Orders_1", and "Orders_v" becomes "Orders_v_1".
			// uniqueMapName then checks the candidate against the project's names.
			for(String mapName:duplicatesSet){
				if(mapName.lastIndexOf("_")!=-1){
					String mapNameMinusSuffix = mapName.substring(0,mapName.lastIndexOf("_"));
					String mapNameModifier = mapName.substring(mapName.lastIndexOf("_")+1,mapName.length());
					if(ApplicationUtil.isNumeric(mapNameModifier)){
						int mapNameModifierFinal = Integer.parseInt(mapNameModifier)+1;
						newMapName = mapNameMinusSuffix+"_"+mapNameModifierFinal;
						newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
						filteredMapsSet.add(newMapName);
						renamedMaps.put(mapName,newMapName);
					}
					else{
						newMapName = mapName+"_1";
						newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
						filteredMapsSet.add(newMapName);
						renamedMaps.put(mapName,newMapName);
					}
				}
				else{
					newMapName = mapName+"_1";
					newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
					filteredMapsSet.add(newMapName);
					renamedMaps.put(mapName,newMapName);
				}
			}
			
			RequestStatus requestStatus = null;
			
			// Over-long names are reported by row number instead of being inserted. A renamed name
			// ending in "_1" is reported with the row of the name before "_1" was appended.
			for(String mapName:filteredMapsSet){
				if(mapName.length() > 250){
					lengthExceededMapsList.add(mapName);
					if(mapExcelRowNoHM.containsKey(mapName)){
						masterMessageVo.getNoOfRecords().add(String.valueOf(mapExcelRowNoHM.get(mapName)));
					}else if(mapName.endsWith("_1")){
						masterMessageVo.getNoOfRecords().add(String.valueOf(mapExcelRowNoHM.get(mapName.substring(0, mapName.length()-2))));
					}
				}else if(!mapName.equalsIgnoreCase("")){
					MappingVo mappingVo = new MappingVo();
					mappingVo.setMappingName(mapName);
					mappingVo.setProjId(projId);
					mappingVo.setSubjId(subId);
					mappingVo.setMappingDesc("");
					mappingVo.setCreatedBy(userName);
					mappingVo.setMappingVersion("1.0");
					mappingVo.setLastUpdatedBy(userName);
					// insertMapping returns the new map id. The id and projId must parse as
					// integers for the assignment below.
					requestStatus= mappingDataService.insertMapping(mappingVo);
					
					String mapId = requestStatus.getId();
					maps.put(mapId,mapName);
					MapAssignmentVo mapAssignmentVo = new MapAssignmentVo();
					mapAssignmentVo.mId = Integer.parseInt(mapId);
					mapAssignmentVo.prjId = Integer.parseInt(projId);
					mapAssignmentVo.assignedBy = userName;
					// The uploading user is assigned to each new map as its designer, with status
					// "In Progress".
					mapAssignmentVo.role = "Mapping Designer";
					mapAssignmentVo.status = "In Progress";
					mapAssignmentVo.assignedToUserId = userName;
					mapAssignmentVo.assignmentDetails = "User " +userName+"("+userName+")"+" has been assigned to the mapping on "+ mappingDataService.currentDate;
					mapAssignmentVo.remarks = "";
					mapAssignmentVo.extn = "";
		
					MappingSpecDao mappingSpecDao= new MappingSpecDao();
					mappingSpecDao.addMapAssignment(mapAssignmentVo);
				}
			}
			
			
			// For each created map, the sheet rows belonging to it are collected and inserted as
			// its specification.
			for(String mapId:maps.keySet()){
				ArrayList<Hashtable<String,String>> filteredArrExcelRowList = new ArrayList<Hashtable<String,String>>();
				
				for(Hashtable<String,String> excelHT:arrExcelRowList){
					if(renamedMaps.keySet().contains(excelHT.get("MAP_NAME").toString())){
						if(renamedMaps.get(excelHT.get("MAP_NAME").toString()).equalsIgnoreCase(maps.get(mapId))){
							// Rows are copied because MAP_NAME and EXCEL_ROW_INDEX are removed
							// below. Removing them from the originals would break the name
							// matching for the next map.
							Hashtable<String,String> clonedHT = new Hashtable<String,String>(excelHT); 
							filteredArrExcelRowList.add(clonedHT);
						}
					}
					else{
						// Rows are matched to the created map by name, ignoring case.
						if(excelHT.get("MAP_NAME").toString().equalsIgnoreCase(maps.get(mapId))){
							Hashtable<String,String> clonedHT = new Hashtable<String,String>(excelHT); 
							filteredArrExcelRowList.add(clonedHT);
						}
					}
				}
				
				// A sentinel above any expected row index. After the loop it holds the first sheet
				// row of this map.
				int minimumExcelRowIndex = 1000000000;
				int presentExcelRowIndex = 0;
				Hashtable<String,String> mapxslTable1= null;
				ArrayList<Hashtable<String,String>> finalArrExcelRowList = new ArrayList<Hashtable<String,String>>();
				for(Hashtable<String,String> excelHT:filteredArrExcelRowList){
					mapxslTable1 = excelHT;
					presentExcelRowIndex = ApplicationUtil.parseInt(mapxslTable1.get("EXCEL_ROW_INDEX"));
					if(minimumExcelRowIndex > presentExcelRowIndex){
						minimumExcelRowIndex = presentExcelRowIndex;
					}
					// Only specification fields are passed to the insert.
					mapxslTable1.remove("MAP_NAME");
					mapxslTable1.remove("EXCEL_ROW_INDEX");
					finalArrExcelRowList.add(mapxslTable1);
				}
				
				
				// An empty table of enabled properties is passed on every legacy insert.
				Hashtable<String,String> blankHashatable=new Hashtable<String,String>();
				MessageVo messageVo = mappingDataService.insertSpecificationsFromList(finalArrExcelRowList,projId,mapId,userName,blankHashatable);
				
				// Any per-row problem numbers are collapsed into this map's first sheet row. The
				// result is added to the master message and marks the upload as not fully
				// successful.
				if(!CollectionUtils.isEmpty(messageVo.getNoOfRecords())){
					messageVo.getNoOfRecords().clear();
					messageVo.getNoOfRecords().add(String.valueOf(minimumExcelRowIndex));
					masterMessageVo.getMessageVos().add(messageVo);
					masterMessageVo.setFlag(false);
				}
				if(messageVo.getNoOfRecords().size()>0){
					existingSpecMapsList.add(maps.get(mapId) + " " + messageVo.getNoOfRecords());
				}
			}
			if(lengthExceededMapsList.size()>0){
				masterMessageVo.setFlag(false);
				masterMessageVo.setErrorMessage("Map Name(s) should not exceed 250 characters");
			}
			if(existingSpecMapsList.size()>0){
				masterMessageVo.setFlag(false);
				if(!maps.keySet().isEmpty() && StringUtils.isEmpty(masterMessageVo.getErrorMessage())){
					masterMessageVo.setErrorMessage("");
				}
			}
		}catch(DaoException daoException){
			logger.log(Priority.ERROR, daoException.getMessage());
			// A DaoException discards the collected messages. Maps and assignments inserted before
			// the failure are not rolled back here.
			return new MessageVo();
		}
		return masterMessageVo;
	}
	
	/**
	 * 	This method is used to delete a mapping specification based on the given mapping id
	 * 
	 * @param 	mappingIds 		- mapping id
	 * @param 	projId 			- project id of the map
	 * @param 	subId 			- subject id of the map
	 * @param 	userName 		- User who is deleting the map
	 * @return 	result of the delete, or null on error
	 */
	public static String deleteMapping(String mappingIds , String projId , String subId ,String userName) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		MappingDataService mappingService = new MappingDataService();
		ChatHelper chatHelper = new ChatHelper(); 
		try {
			DatabaseUtil.deleteMapSpecKeyValueByMapId(mappingIds, AMMObjectTypes.MM_MAPPING_ROW_ID);

			ArrayList<Integer> objIdArr=new ArrayList<Integer>();
			objIdArr.add(Integer.parseInt(mappingIds));
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeyValues(objIdArr, AMMObjectTypes.MM_MAPPING_ID,null, false);
			// Removing the Graphical Changes from DB
			keyValueDao.deleteKeyValues(objIdArr,AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID,null, false);
			//Remove any references to the maps
			MappingDataService.removeMapReferences(mappingIds);	
			// Deleting the Chat related to this map when the map is deleted
			ChatHelper.deleteObjectChatThreads(Integer.parseInt(mappingIds),"MapLevel");
			
			WorkflowActionHelper workflowActionHelper = new WorkflowActionHelper();
			ArrayList<Integer> mapIds = new ArrayList<Integer>();
			mapIds.add(ApplicationUtil.parseInt(mappingIds));
			// Records a DELETED action for the map in the workflow before the map row is removed.
			WorkflowActionHelper.performWorkflowAction(
														mapIds,
														Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID),
														WorkflowNode.ActionPerformed.DELETED, 
														null,false
													  );
			
			return mappingSpecificationDAO.deleteMap(mappingIds , projId , subId , userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	/**
	 * Role-aware delete. It calls only the DAO and does none of the key-value, chat or workflow
	 * cleanup done by the other overload.
	 */
	public static boolean deleteMapping(String mappingIds , String projId , String subId ,String userName, String userRole) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.deleteMap(mappingIds , projId , subId , userName ,userRole);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}

	/**
	 *  This method is used for getting the spec template sheet.
	 *	@return String
	 */
	public static String downLoadMapSpecificationTemplate() {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getSpecTemplate();
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;

	}
	/**
	 *  This method is used for getting the spec template sheet.
	 *	@return Workbook
	 */
	public static Workbook downLoadMapSpecificationTemplateToExcel() {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getSpecTemplateWorkbook();
		} catch (DaoException e) {
			// An empty workbook on error, so callers always receive a workbook to write out.
			return new XSSFWorkbook();
		}
	}
	
	public static Workbook downLoadLegacyMapSpecificationTemplateToExcel(){
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getLegacyTemplateWorkbook();
		} catch (DaoException e) {
			return new XSSFWorkbook();
		}
	}
	
	
	/**
	 *  This method is used for getting the  specification property
	 *	@return HashMap<String, HashMap>
	 */
	public static HashMap<String, HashMap> getPropertyDetails() {
		MappingDataService mappingService = new MappingDataService();
		try{
		 	return mappingService.loadPropertyDetails();
		 	
		} catch (Exception e) {
			 return new HashMap<String, HashMap>();
		}
	}
	
	/**
	 * 	This method is used to get the mapping specification based on the given sequence id 
	 * 
	 * @param 	seqId 			- sequence id
	 * @return 	mapping specification list
	 */
	public static List getMapBySeqId(String seqId) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getMapsBySeqId(seqId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	
	public static List<TransformationVo> transName(String transId){
		MappingDataService mappingDataService = new MappingDataService();
		try{
		return mappingDataService.getTransformations(transId);
		} catch (DaoException e) {
			return null;
		}
	}
	
	/**
	 * 	This method is used to get all the mapping specification in the project
	 * 
	 * @param 	projectId 		- project id
	 * @param 	subjectId 		- subject id
	 * @return 	mapsList        - mapping specification list
	 */
	
	
	public static List getAllMaps(String projectId,String subjectId,String userName) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getAllMapsForProject(projectId,subjectId,userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	/**
	 * 	This method is used to get all the mapping specification in the project used for paste functionality.
	 * 
	 * @param 	projId 			- project id
	 * @param 	subId 			- subject id
	 * @return 	mapsList        - mapping specification list
	 */
	public static List getProjectMapsListForPaste(String projId,String subId) {
		MappingDataService mappingDataService = new MappingDataService();
		try{
			return  mappingDataService.getProjectMapsForPaste(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	/**
	 * This method will call   MappingDataService insertMapping(MappingVo  mapping)   method for 
	 * 	inserting  the mapping specification
	 * 
	 * @param mapping
	 * @return RequestStatus requestStatus
	 */
	public static RequestStatus insertMap(MappingVo mapping) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.insertMapping(mapping);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	public static RequestStatus insertSubject(SubjectVo subject) {
		SubNameHelper subnamehelper=null;
		RequestStatus requestStatus = new RequestStatus<String>();
		// The subject text is escaped before logging so its contents are written as Java-escaped
		// text.
		logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo "+subject.toString()));
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.insertSubjectArea(subject);
		} catch (DaoException e) {
			// On failure the returned status carries the exception message instead of a thrown
			// error.
			logger.log(Priority.ERROR, e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(e.getLocalizedMessage());
		}
		return requestStatus;
		}

	/**
	 * 	This method is used to get the project name and subject name
	 * 
	 * @param 	projId 			- project id
	 * @param 	subId 			- subject id
	 * @return 	map with the project name and subject name
	 */
	public static Map<String, String> getProjectAndSubjectDescription(String projId,String subId) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getProjectSubjectDescriptions(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		// An empty map rather than null, so callers can look up keys without a null check.
		return new WeakHashMap();
	}
	
	
	public static Map<String, SubjectVo> getAllSubjectsInProject(String projId) {
		SubNameHelper subnamehelper=null;
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.getSubjectsByProject(projId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return new WeakHashMap();
	}
	
	public static boolean updateSubjectArea(SubjectVo subject) {
		SubNameHelper subnamehelper=null;
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.updateSubjectAreaRecord(subject);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
			return false;
		}
	}
	/**
	 *  This method searches the mapping records matching the given search values
	 *  and returns them as a list
	 *	@return List
	 */
	public static List searchMaps(MappingSpecificationVo searchVo) {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.searchMappingSpecs(searchVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	
	/**
	 * 	This method is invoked for loading Mapping Manager configuration.
	 * 
	 * @param 	mapId 			- map id
	 * @param 	roleEvent		- role event
	 * @return 	mapSpecForm		- map Specification form
	 * 
	 */
	public final MappingManagerForm loadMappingManagerForm(String mapId, String roleEvent) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		MappingManagerForm mappingManagerForm = null;
		try {
			mappingManagerForm = mapSpecDaoObj.getMappingManagerDetails(mapId, roleEvent);
			PendingCounter pendingCounter = new PendingCounter(this.userDetails);
			JSONObject jsonObj = pendingCounter.getMapWorkflowStatus(mappingManagerForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
			// The status is set only when the response carries "statusTitle"; otherwise the form
			// keeps its existing value.
			if(jsonObj.has("statusTitle")){
				mappingManagerForm.setWorkFlowStatus(jsonObj.getString("statusTitle"));
			}
		} catch (JSONException | DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingManagerForm;
	}

	public static boolean editMapSpecOverView(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		
			try {
				success = mapSpecDaoObj.editMapSpecOverView(mapVo);
			} catch (DaoException e) {
				logger.log(Priority.ERROR, e.getMessage());
			}
	
		return success;
	}

	public static boolean editMapSpecSql(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingSourceExtractQuery(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	public static boolean editMapSpecTesting(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingTesting(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	public static boolean editMapSpecUpgateStrategy(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingUpdateStrategy(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	/**
	 *  This method will used to getting the all Distinct source_table and target_table
	 * @return List
	 */
	public static List getSrcTgtTables(String projId,String subId) {
		MappingDataService mappingService = new MappingDataService();
		List list=null;
		try{
			return mappingService.getSourceTargetTables(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return list;
	}

	/**
	 *  This method will used to getting the  all business rule
	 * @return List
	 */
	public static List getBusinessRule() {
		MappingDataService mappingService = new MappingDataService();
		List businessRuleList=null;
		try{
			return mappingService.getBusinessRules();
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return businessRuleList;
	}
	

	public static RequestStatus addMapDoc(MappingDocVo mappingDocVo) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.addMapDoc(mappingDocVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		
		// A shared failure constant is returned, not a new status.
		return RequestStatus.FAILURE;
	}
	
	public static boolean addMapAssignment(MapAssignmentVo mapAssignment) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.addMapAssignment(mapAssignment);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static boolean deleteMapDoc(String mapId, String docId) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.deleteMapDoc(mapId, docId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}

	public static boolean editArchiveMapNames(String prevMapName, String archiveMapName, String mapId, String userName) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.editArchiveMapNames(prevMapName, archiveMapName, mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}

/*
 * Static wrappers around MappingSpecDao, MappingDataService and the key value lookups. Most of
 * them catch the DAO exception, log it and return a default (null, false, 0, "" or an empty list)
 * instead of throwing. The two save methods at the end are the exception: they propagate failures.
 */

	
	/**
	 * @param mapDoc for saving Mapping Document contents into database
	 * @return boolean for success or fail of save(updates)
	 */
	public static boolean updateMapDoc(MappingDocVo mapDoc){
		boolean mapSuccess = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapSuccess = mapSpecDao.updateMapDoc(mapDoc);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mapSuccess;
	}

	/**
	 * @param projId project id
	 * @return List of mapping documents of the project, empty on failure
	 */
	@SuppressWarnings("unchecked")
	public static List getAllMapDocs(String projId) {
		// The empty list is returned if the DAO throws.
		List mapintDocs = new ArrayList();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapintDocs = mapSpecDao.getAllMapDocs(projId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapintDocs;
	}
	
	/**
	 * Method returns List of MapAssignmentVo for ProjectId, subjectId
	 * @param projId
	 * @param subjId
	 * @return List of MapAssignmentVo
	 */
	public static List<MapAssignmentVo> getAllMapAssignments (String projId, String subjId) {
		List<MapAssignmentVo> mapList = new ArrayList<MapAssignmentVo>();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapList = mapSpecDao.getMapAssignments(projId, subjId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapList;
	}

	/**
	 * @param mapDocId mapping document id
	 * @return List of mapping documents, empty on failure
	 */
	@SuppressWarnings("unchecked")
	public static List getMapDocById(String mapDocId) {
		List mapintDocs = new ArrayList();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller only sees an empty list.
			mapintDocs = mapSpecDao.getMapDocById(mapDocId);
		} catch (DaoException daoExcp) {
			// falls back to the empty list
		}
		return mapintDocs;
	}

	public static MappingManagerForm getMapDocDetailsId(String mapDocId) {
		MappingManagerForm form = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller receives a new, empty form.
			form = mapSpecDao.getMapDocDetailsId(mapDocId);
		} catch (DaoException daoExcep) {
			// falls back to an empty form
		}
		return form;
	}

	public static MappingManagerForm getMapDocDetailsId(String projId,
			String mapDocId) {
		MappingManagerForm form = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller receives a new, empty form.
			form = mapSpecDao.getMapDocDetailsId(projId, mapDocId);
		} catch (DaoException daoExcep) {
			// falls back to an empty form
		}
		return form;
	}
	public static String getMapDocURL(String projId, String mapDocId) {
		String mapDocUrl = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapDocUrl = mapSpecDao.getMapDocURL(projId, mapDocId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapDocUrl;
	}

	public static MappingVo getMapDetails(int mappingId, int projId) {
		MappingVo mapVo = new MappingVo();
		MappingDataService mapInterSer = new MappingDataService();
		try {
			mapVo = mapInterSer.getMappingDetails(mappingId, projId);;
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapVo;
	}

	public static boolean chageStatus(int mappingId, int statusCode) {
		boolean mapStatus = false;
		MappingDataService mapInterSer = new MappingDataService();
		try {
			// The third argument is passed as null here.
			mapStatus = mapInterSer.changeMappingStatus(mappingId, statusCode, null);
		} catch (DaoException excp) {
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return mapStatus;
	}

	/**
	 * This is an instance method because it passes the userDetails field to the service. That
	 * field must be set before the call. A DAO failure returns false without logging.
	 */
	public final boolean saveMapUserList(List mapUsersList,
			String mapId, String projectId) {
		MappingDataService mapInter = new MappingDataService();
		boolean mapStatus;
		try {
			mapStatus = mapInter.saveMappingUsers(mapUsersList, mapId, projectId, userDetails);
		} catch (DaoException daoExcep) {
			mapStatus = false;
		}
		return mapStatus;
	}
	
	public static String getMapStatus(String mapId, String projectId) {
		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingStatus(mapId, projectId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;

	}
	
	public static List getMapDocuments(String mapId) {
		List mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = mapInter.getMappingDocuments(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;

	}
	
	/** 
	 * @param docId - Here docId is the docId for mapping Doc
	 * @param keyValObjTypeId - Here objectTypeId is Mapping document type
	 * @return List of KeyValue
	 * keyValTab for map.
	 */
	public static List exportKeyValueTab(String docId,String keyValObjTypeId) {
	KeyValueDao kvd = new KeyValueDao();
	List result=null;
	try {
		KeyValue keyValue=new KeyValue();
	keyValue.setObjectTypeId(keyValObjTypeId);
	KeyValueManager kv=new KeyValueManager();
	keyValue.setObjectId(docId);
	// The lookup is limited to values held on the object itself, not ones inherited from a parent
	// (setFromParent(false)).
	keyValue.setFromParent(false);
	result=kv.getObjectKeyValues(keyValue);
	} catch (Exception excp) {
		logger.log(Priority.ERROR,
				"Exception Occured during Method retrievemapkeyvalue ", excp);
	}
	return result;
}
	
	public static String activateLatestMap(String mapId, String subName,
			String projectId) {
		// On failure this returns "" rather than null.
		String mapName = "";
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = mapInter.activateLatestMapping(mapId, subName, projectId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String getmapName(String mapId, String projId) {
		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingName(mapId, projId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String getMapVersion(String mapId) {
		String mapVersion = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapVersion = MappingDataService.getMappingVersion(mapId);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapVersion;
	}
	
	public static String isMapSpecificationDataExisting(String mapId) {
		String mapVersion = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapVersion = MappingDataService.isMappingDataExisting(mapId);
		} catch (DaoException daoExcp) {
			// On a DAO failure this returns "," rather than null, so callers always get a string.
			mapVersion = ",";
		}
		return mapVersion;
	}
		
	public static void deleteMapSpecifications(String mappingId) {
		MappingDataService mapInter = new MappingDataService();
	
		try {
			MappingDataService.deleteMappingSpecifications(mappingId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		
	}
	
	public static String getmapName(String mapId) {

		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingNameById(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static List getMapIdForMapNameProject(String mapName, String projId, String subName, String subjToken){
		List mapDetails = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapDetails = mapSpecDao.getMapIdForMapNameProject(mapName, projId, subName, subjToken);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapDetails;
	}
	
	public static List getMapNamesForProject(String projId, String fileName, String seqId){
		List mapDetails = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapDetails = mapSpecDao.getMapNamesForProject(projId, fileName, seqId);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapDetails;
	}
	
	public static String getMapNamebyMapId(String mapId){
		String mapName = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapName = mapSpecDao.getMapNamebyMapId(mapId);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapName;
	}
	
	public static boolean istester(String projId, String userId){
		boolean isTester = false;
		MappingDataService mapInter = new MappingDataService();
		try {
			// A failed lookup counts as not a tester.
			isTester = MappingDataService.isTester(projId, userId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return isTester;
	}
	
	public static boolean isProjAdmin(String projId, String userId){
		boolean isAdmin = false;
		MappingDataService mapInter = new MappingDataService();
		try {
			isAdmin = MappingDataService.isProjectAdmin(projId, userId);
		} catch (DaoException daoExcep) {
			// A failed lookup counts as not an admin and is not logged.
			isAdmin = false;
		}
		return isAdmin;
	}
	public static List getMappingUser(String mapId){
		List mapUsers = new ArrayList();
		MappingDataService dataService = new MappingDataService();
		try {
			mapUsers = MappingDataService.getMappingUsers(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapUsers;
	}
	
	public static boolean saveMapUsersWithCcListExtraContent(String mappingId,
			String userId, String projectId,ArrayList<MapUser> mapUserList, String body, String subject,
			String replyTo, String ext1, String ext2, boolean mandAttach, boolean isForward) {

		MappingDataService dataService = new MappingDataService();
		boolean iscontent = false;
		try {
			iscontent = dataService.saveMappingUsersWithCcList(mappingId, userId, projectId, mapUserList, body, subject,
					replyTo, ext1,ext2, mandAttach);
		} catch (DaoException daoExp) {
			logger.log(Priority.ERROR, daoExp.getMessage());
		}
		return iscontent;
	}
	
	public static int getSpecificationsCount(String projId, String userId){
		int specCount = 0;
		MappingDataService dataService = new MappingDataService();
		try {
			// A failed count is reported as 0.
			specCount = MappingDataService.getSpecificationsCount(projId, userId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return specCount;
	}
	
	public static List getArchiveMaps(String projId, String subName, String seqId){
		List archiveMaps = new ArrayList();
		MappingDataService dataService = new MappingDataService();
		try {
			archiveMaps = MappingDataService.getArchiveMappings(projId, subName, seqId);
		} catch (DaoException daoExp) {
			logger.log(Priority.ERROR, daoExp.getMessage());
		}
		return archiveMaps;
	}
	
	public static List compareMapDocs(String mapDoc1Id, String mapDoc2Id){
		List compareMapDocs = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// The raw comparison of the two documents is passed straight into compareDocResult.
			// The returned list is that second step's output, or null if either step fails.
			compareMapDocs = mapSpecDao.compareDocResult(mapSpecDao.compareMapDocs(mapDoc1Id, mapDoc2Id));
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return compareMapDocs;
	}
	
	public static boolean insertSpecificationLock(String projId, String sub_id, String map_ver_no, String user_id){
		boolean isInsert = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Any exception, not only DAO ones, makes this return false.
			isInsert = mapSpecDao.insertSpecificationLock(projId, sub_id, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return isInsert;
	}

	public static boolean updateSpecificationLock(String projId, String sub_id, String map_ver_no, String user_id){
		boolean isUpdated = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Any exception, not only DAO ones, makes this return false.
			isUpdated = mapSpecDao.updateSpecificationLock(projId, sub_id, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return isUpdated;
	}
	
	public static String getSpecificationLock(String projId, String map_ver_no){
		String locked = "N";
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Only the part before the first colon is returned. Any exception, including one from
			// a null lock result, leaves the default "N".
			locked = mapSpecDao.getSpecificationLock(projId, map_ver_no).split(":")[0];
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return locked;
	}
	
	public static String getSpecificationLockForUser(String projId, String map_ver_no, String user_id){
		// This is "" unless the lookup succeeds, but becomes "N" on any exception. Callers can see
		// either value when no lock is returned.
		String locked = "";
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			locked = mapSpecDao.getSpecificationLockForUser(projId, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
			locked = "N";
		}
		return locked;
	}
	
	public static List getMapByProjIdMapId2(String projId, String mapId) {
		List mappingInfo = null;
		MappingDataService dataService = new MappingDataService();
		try {
			mappingInfo = dataService.getMappingByProjectIdMapId(projId, mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mappingInfo;
	}
	
	public static String generateXMLParallel(List srcList, MappingVo mappingVo) {
		String status = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			status = dataService.generateXMLParallel(srcList, mappingVo);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return status;
	}
	
	public static String generateXMLServer(List srcList, MappingVo mappingVo) {
		String status = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			status = dataService.generateXMLServer(srcList, mappingVo);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return status;
	}
	
	public static String replaceMapName(String mapNm) {
		String mapName = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			mapName = dataService.replaceMapName(mapNm);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String replaceSubName(String subNm) {
		String subName = null;
		SubNameHelper snHelper = new SubNameHelper();
		try {
			subName = snHelper.replaceSubjectName(subNm);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return subName;
	}
	
	/**
	 * Saves a mapping specification with its sources and targets.
	 * 
	 * @param mapList
	 * @param projectId
	 * @param subjectId
	 * @param generateSeq
	 * @param action
	 * @param user
	 * @return String - map Id
	 */
	public final String saveMapSpecification(MappingSpecificationListVo mapList, String projectId, String subjectId,
			String generateSeq, String action, String user) throws DaoException
	{
		String mappingId = null;
		try {
			List mapSource = mapList.getSourceVo();
			List mapTarget = mapList.getTargetVo();
			MappingVo mappingVo = mapList.getMappingVo();

			MappingDataService mapService = new MappingDataService();
			//Checking for subject.. this field can be optional..
			if(subjectId == null || subjectId.equalsIgnoreCase("null") || subjectId.length() == 0){
				subjectId = "-1";
			}
			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subjectId);
			mappingVo.setAddFlag(generateSeq);
			mappingVo.setCreatedBy(user);
			mappingVo.setLastUpdatedBy(user);
			
			// For a delete action, get the Max MapVersion for the given MapName for the same Subject and delete it first
			if(action.equalsIgnoreCase("deletemap")){
				// The result is read as "first:version", split on the colon. A first field of "0"
				// means nothing is stored under this name, subject and project, so there is
				// nothing to delete.
				String mapNameSubName = MappingDataService.getMaxMapVersion(mappingVo.getMappingName(),projectId, subjectId);	
				String mapName = "";
				String mapVer = "";
				String[] mapArr = mapNameSubName.split(":");
				mapName = mapArr[0];
				mapVer = mapArr[1];
				boolean deleteSuccess = false;
				RequestStatus deleteReq = null;
				if("0".equals(mapName)){
					deleteSuccess = true;
				}else{			
					deleteReq = MappingDataService.deleteMapSpecification(mapName, projectId, mapVer);
					if(deleteReq.isRequestSuccess()){
						deleteSuccess = true;
					}
				}
				// A failed delete throws before anything is saved, so the old version is never
				// replaced with a half-written one. The exception reaches the catch below and goes
				// through rethrow.
				if(!deleteSuccess){
					if(deleteReq !=null){
						throw new DaoException("Mapping Specification upload failed" + deleteReq.getStatusDescription());
					}else {
						throw new DaoException("Mapping Specification upload failed");
					}
					
				} 
				// A stored version of "1.00" or the literal text "null" gives "1.00". Any other
				// version is reused, so "7:2.00" deletes version 2.00 and then saves the new
				// content as 2.00.
				if(mapVer.equalsIgnoreCase("1.00") ||  mapVer.equals("null")){
					mappingVo.setMappingVersion("1.00");
				}else{
					mappingVo.setMappingVersion(mapVer);
				}
				
				// The version row is saved first because its id is what the details and the linked
				// source and target data are attached to.
				mappingId = mapService.saveMappingVersion(mappingVo);
				MappingDataService.saveSpecificationDetails(mappingId, mappingVo, mapList);
				List mappingDataIds = mapService.saveMappingData(mapSource, mapTarget, user);
				mapService.linkMappingData(mappingDataIds, projectId, mappingId);
			} else {
				String mapName = mappingVo.getMappingName();
				// A new mapping with a non-empty name is refused if the name already exists in
				// this project and subject. An empty or null name skips the check.
				if(mapName != null && mapName.length() > 0){
					String map = MappingDataService.findExistingMapName(mapName, projectId, subjectId);
					if(map != null && map.length() >0){
						throw new DaoException("MapName already exists    "+map);
					}
				}
				// The id from addMapping keys the assignment, details and data links that follow.
				// The assignment is created before any details are saved.
				RequestStatus requestStatus = mapService.addMapping(mappingVo);
				mappingId = requestStatus.getId();
				addMapAssignment(projectId, mappingId, user);
				MappingDataService.saveSpecificationDetails(mappingId, mappingVo, mapList);
				List mappingDataIds = mapService.saveMappingData(mapSource, mapTarget, user);
				mapService.linkMappingData(mappingDataIds, projectId, mappingId);
			}
		} catch (Exception daoExcep) {
			throw rethrow(daoExcep);
		}
		return mappingId;
	}
	
	/**
	 * Save XML Specification in database using DatabaseUtil class
	 * @param mapDoc
	 * @param projectId
	 * @param subjectId
	 * @param generateSeq
	 * @param action
	 * @param user
	 * @return map Id
	 */
	public final String saveMapDocument(MappingDocument.Mapping mapDoc, String projectId, String subjectId, String generateSeq, String action, String user) throws DaoException {
		String mappingId = null;
		try {
			
			MappingVo mappingVo = new MappingVo();
			MappingDataService mapService = new MappingDataService();
			
			MappingDetailsDocument.MappingDetails mapDet = mapDoc.getMappingDetails();
			LevelOfEffortDocument.LevelOfEffort levelOfEffort = mapDet.getLevelOfEffort();
			OverviewDocument.Overview overview = mapDet.getOverview();
			SourceExtractSqlDocument.SourceExtractSql sourceSets = mapDet.getSourceExtractSql();
			TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy = mapDet.getTargetUpdateStrategy();
			TestingNotesDocument.TestingNotes testNotes = mapDet.getTestingNotes();
						
			ActualLevelOfEffortDocument.ActualLevelOfEffort actualLevelOfEffort = levelOfEffort.getActualLevelOfEffort();
			PlannedLevelOfEffortDocument.PlannedLevelOfEffort plannedLevelOfEffort = levelOfEffort.getPlannedLevelOfEffort();
			
			
			//Checking for subject.. this field can be optional..
			if(subjectId == null || subjectId.equalsIgnoreCase("null") || subjectId.length() == 0){
				subjectId = "-1";
			}
			mappingVo.setProjId(projectId);
			
			if(subjectId != null ){
				mappingVo.setSubjId(subjectId);
			} else {
				mappingVo.setSubjId("");
			}
			mappingVo.setAddFlag(generateSeq);
			mappingVo.setCreatedBy(user);
			
			// A new document always starts at "1.00". Only the delete branch can carry over an
			// existing version.
			mappingVo.setMappingVersion("1.00");
			mappingVo.setLastUpdatedBy(user);
			mappingVo.setMappingName(overview.getSpecificationName());
			
			mappingVo.setMappingDesc(overview.getMappingDescription());
			mappingVo.setVersionLabel(overview.getVersionLabel());
			mappingVo.setXmlJobRef(overview.getJobNameXRef());
			mappingVo.setCreateDateTime(overview.getCreatedDateTime());
			mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());
			mappingVo.setSourceExtractQuery(sourceSets.getSQLQuery());
			mappingVo.setSourceQueryDesc(sourceSets.getSQLQueryDesc());
			mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
			mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());
			mappingVo.setTestDisposition(testNotes.getTestingNotesStatus());
			mappingVo.setTestingNotes(testNotes.getTestingNotesDesc());
			// The effort values are converted with String.valueOf before they are stored on the
			// value object.
			mappingVo.setActualETLEffort(String.valueOf(actualLevelOfEffort.getETLEffort()));
			mappingVo.setActualMappingEffort(String.valueOf(actualLevelOfEffort.getMappingEffort()));
			mappingVo.setActualNotes(actualLevelOfEffort.getNotes());
			mappingVo.setPlanETLEffort(String.valueOf(plannedLevelOfEffort.getETLEffort()));
			mappingVo.setPlanMappingEffort(String.valueOf(plannedLevelOfEffort.getMappingEffort()));
			mappingVo.setPlanNotes(plannedLevelOfEffort.getNotes());
			
			// For a delete action, get the Max MapVersion for the given MapName for the same Subject and delete it first
			if(action.equalsIgnoreCase("deletemap")){
				// Same "first:version" handling as in saveMapSpecification. A first field of "0"
				// means there is no earlier version to delete.
				String mapNameSubName = MappingDataService.getMaxMapVersion(mappingVo.getMappingName(), projectId, subjectId);	
				String mapName = "";
				String mapVer = "";
				String[] mapArr = mapNameSubName.split(":");
				mapName = mapArr[0];
				mapVer = mapArr[1];
				boolean deleteSuccess = false;
				RequestStatus deleteReq = null;
				if("0".equals(mapName)){
					deleteSuccess = true;
				}else{			
					deleteReq = MappingDataService.deleteMapSpecification(mapName, projectId, mapVer);
					if(deleteReq.isRequestSuccess()){
						deleteSuccess = true;
					}
				}
				if(!deleteSuccess){
					if(deleteReq !=null){
						throw new DaoException("Mapping Specification upload failed" + deleteReq.getStatusDescription());
					}else {
						throw new DaoException("Mapping Specification upload failed");
					}
					
				} 
				if(mapVer.equalsIgnoreCase("1.00") ||  mapVer.equals("null")){
					mappingVo.setMappingVersion("1.00");
				}else{
					mappingVo.setMappingVersion(mapVer);
				}
				
				// When an existing version is replaced, the creator is taken from the document
				// overview instead of the uploading user, and the last update time is cleared.
				mappingVo.setCreatedBy(overview.getCreatedBy());
				mappingVo.setLastUpdateDateTime(null);
				mappingId = mapService.saveMappingVersion(mappingVo);
				saveMappingDetails(mapDoc, mappingId, projectId, user);
				// The user object of the returned status is cast to the list of saved mapping data
				// ids. Those ids are then linked to the mapping id created above.
				RequestStatus mapStatus = DatabaseUtil.saveMapping(mapDoc, user);
				mapService.linkMappingData((List)mapStatus.getUserObject(), projectId, mappingId);
			} else {
				String mapName = mappingVo.getMappingName();
				if(mapName != null && mapName.length() > 0){
					String map = MappingDataService.findExistingMapName(mapName, projectId, subjectId);
					if(map != null && map.length() >0){
						throw new DaoException("MapName already exists    "+map);
					}
				}
				RequestStatus requestStatus = mapService.addMapping(mappingVo);
				mappingId = requestStatus.getId();
				addMapAssignment(projectId, mappingId, user);
				saveMappingDetails(mapDoc, mappingId, projectId, user);
				
				RequestStatus mapStatus = DatabaseUtil.saveMapping(mapDoc, user);
				mapService.linkMappingData((List)mapStatus.getUserObject(), projectId, mappingId);
			}
		} catch (Exception daoExcep) {
			throw rethrow(daoExcep);
		}
		return mappingId;
	}

/*
 * Static helpers over MappingSpecDao and MappingDataService. Most methods catch the data-layer
 * exception, log it, and return a fallback (null, false or an empty object) instead of throwing.
 */

    private static void saveMappingDetails(MappingDocument.Mapping mapping, String mapId, String versionId, String modifiedBy) {
        CommonDao commonDao = new CommonDao();

        Timestamp ts = commonDao.getDateTime();
        AssignmentsDocument.Assignments assignments = mapping.getMappingDetails().getAssignments();
        MappingApproverDocument.MappingApprover mappingApprover = assignments.getMappingApprover();
        MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.getMappingDesigner();
        MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
        MappingTesterDocument.MappingTester mappingTester = assignments.getMappingTester();
        MappingSpecDao mdao = new MappingSpecDao();
        MapAssignmentVo vo = null;
        DocumentDocument.Document documentDetails = null;
        MappingDocVo mapDocObj = null;
        LogDocument.Log docChangeLog = null;
        try {
            // Four passes write one assignment row per role, in the order Designer (0), Approver
            // (1), ETL Developer (2), then Tester, which the default branch handles for i == 3.
            // All four rows share the same map, version, modifier, change notes, CC list and
            // custom notes.
            for (int i = 0; i < 4; i++) {
                vo = new MapAssignmentVo();
                vo.mapId = Integer.parseInt(mapId);
                vo.versionId = Integer.parseInt(versionId);
                vo.modifiedBy = modifiedBy;
                vo.assignmentChanges = assignments.getAssignmentChanges();
                vo.distributionCcList = assignments.getDistributionCCList();
                vo.customNotes = assignments.getCustomNotes();
                switch (i) {
                    default:
                        vo.assignedTo = mappingTester.getAssignedTo();
                        vo.assignmentRole = "Mapping Tester";
                        vo.status = mappingTester.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 0:
                        vo.assignedTo = mappingDesigner.getAssignedTo();
                        vo.assignmentRole = "Mapping Designer";
                        vo.status = mappingDesigner.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 1:
                        vo.assignedTo = mappingApprover.getAssignedTo();
                        vo.assignmentRole = "Mapping Approver";
                        vo.status = mappingApprover.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 2:
                        vo.assignedTo = mappingETLDeveloper.getAssignedTo();
                        vo.assignmentRole = "Mapping ETL Developer";
                        vo.status = mappingETLDeveloper.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                }
            }
            IDGenerator idg = null;
            for (DocumentDocument.Document documentSpecDetails : mapping.getMappingDetails().getDocuments().getDocumentArray()) {
                documentDetails = documentSpecDetails;
                idg = IDGenerator.getInstance();
                // Each attached document takes its own new key from the shared generator before
                // its row is built.
                String mapChangeDocNextId = new StringBuilder().append(idg.getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE)).toString();
                mapDocObj = new MappingDocVo();
                mapDocObj.setApprovalFlag(documentDetails.getApprovalRequiredFlag());
                mapDocObj.setApprovedBy(documentDetails.getApprovedBy());
                mapDocObj.setAprovalDate(documentDetails.getApprovalDate());
                mapDocObj.setCreatedBy(documentDetails.getCreatedBy());
                // Created and last-modified are both set to the one database time read at the
                // start, so every document saved in this call carries the same timestamp.
                mapDocObj.setCreatedDate(ts.toString());
                mapDocObj.setDocumentStatus(documentDetails.getDocumentStatus());
                mapDocObj.setLastModifiedBy(documentDetails.getLastModifiedBy());
                mapDocObj.setLastModifiedDatetime(ts.toString());
                mapDocObj.setMapDocId(mapChangeDocNextId);
                mapDocObj.setMapDocIntededUseDescr(documentDetails.getDocumentDescription());
                mapDocObj.setMapDocName(documentDetails.getDocumentName());
                mapDocObj.setAttachDoc(documentDetails.getDocumentObject());
                mapDocObj.setMapDocOwner(documentDetails.getDocumentOwner());
                // The type is the text after the last dot, so "spec.v2.xlsx" gives "xlsx". A name
                // with no dot gives lastIndexOf of -1, so the whole name is kept ("readme" stays
                // "readme"). A null object gives "".
                mapDocObj.setMapDocType(documentDetails.getDocumentObject() != null ? documentDetails.getDocumentObject().substring(documentDetails.getDocumentObject().lastIndexOf(".") + 1) : "");
                mapDocObj.setDocumentLink(documentDetails.getDocumentLink());
                mapDocObj.setMapId(mapId);
                mdao.addMapDoc(mapDocObj);
            }
            for (LogDocument.Log documentSpecDetails : mapping.getMappingDetails().getChangeLog().getLogArray()) {
                docChangeLog = documentSpecDetails;
                mdao.setMapChangeLog(docChangeLog.getLogDescription(), mapId, modifiedBy);
            }

        } catch (Exception E) {
            logger.log(Priority.ERROR, "Exception while saving the assignments, documents and change log of map " + mapId, E);
        }
    }

    public final String saveMapping(MappingSpecificationListVoInformatica voList, String projectId, String subjectId, String reloadTableFlag, String serieActn, String modifiedBy) throws DaoException {
        try {
            String mapId = null;
            List sourceList = voList.getSourceVo();
            List targetList = voList.getTargetVo();

            // A null subject, an empty one, or the text "null" in any case is stored as "-1".
            subjectId = subjectId != null && !subjectId.equalsIgnoreCase("null") && subjectId.length() != 0 ? subjectId : "-1";
            MappingVo voObj = voList.getMappingVo();

            MappingDataService mappingSpecService = new MappingDataService();

            voObj.setProjId(projectId);
            voObj.setSubjId(subjectId);
            voObj.setAddFlag(reloadTableFlag);
            voObj.setCreatedBy(modifiedBy);

            if (serieActn.equalsIgnoreCase("deletemap")) {
                String mapIdAndVersion = MappingDataService.getMapIdAndVersion(voObj.getMappingName(), projectId, subjectId);
                // The lookup result must hold a colon, as in "12:2.00". Without one, reading
                // mapInfo[1] throws, and the catch below passes that on.
                String mapInfo[] = mapIdAndVersion.split(":");
                String actualMapName = mapInfo[0];
                String version = mapInfo[1];
                boolean result = false;
                if (!"0".equals(actualMapName)) {
                    result = MappingDataService.deleteMapping(actualMapName, projectId, version).isRequestSuccess();
                }

                // Because result can only be true when a map id was found, this holds either when
                // no map exists ("0") or when the existing map was deleted. If the delete fails,
                // nothing is saved and mapId stays null.
                if (("0".equals(actualMapName) && !result) || result) {
                    // A found version of "1.00" or the literal text "null" both become "1.00". Any
                    // other value, such as "2.00", is kept, so the new map replaces the deleted
                    // one at the same version.
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        voObj.setMappingVersion("1.00");
                    } else {
                        voObj.setMappingVersion(version);
                    }
                    // Unlike the add path below, this path does not call addMapAssignment.
                    mapId = mappingSpecService.addMappingWithVersion(voObj);
                    mappingSpecService.saveSourceTargetDetails(mappingSpecService.buildSourceTargetDetails(sourceList, targetList, modifiedBy), projectId, mapId);
                }
            } else {
                String mapName = voObj.getMappingName();
                String mapIdAndVersion = null;
                // The duplicate-name check runs only for a non-empty name. A null or empty name
                // goes straight to addMapping.
                if (mapName != null && mapName.length() > 0) {
                    mapIdAndVersion = MappingDataService.findExistingMap(mapName, projectId, subjectId);

                    if (mapIdAndVersion != null && mapIdAndVersion.length() > 0) {
                        // An existing map with this name aborts the add before anything is
                        // written.
                        throw new DaoException("MapName already exists    " + mapIdAndVersion);
                    }
                }

                RequestStatus serviceResponse = mappingSpecService.addMapping(voObj);

                mapId = serviceResponse.getId();
                addMapAssignment(projectId, mapId, modifiedBy);
                mappingSpecService.saveSourceTargetDetails(mappingSpecService.buildSourceTargetDetails(sourceList, targetList, modifiedBy), projectId, mapId);
            }

            return mapId;
        } catch (Throwable undeclared$) {
            // checked exceptions are passed on without being declared
            throw rethrow$(undeclared$);
        }
    }

    public static boolean editLevelOfEffort(MappingVo voObj) {
        boolean result = false;
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            // Returns false when the update throws a DaoException.
            result = specDaoObj.editLevelOfEffort(voObj);

        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static void setMapChangeLog(String mapChangeLog, String mapId, String createdBy) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            specDaoObj.setMapChangeLog(mapChangeLog, mapId, createdBy);
        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static List getMapChangeLogList(String projectId, String mapId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        List mapChangeLogList = null;
        try {

            // Returns null, not an empty list, when the query fails.
            mapChangeLogList = specDaoObj.getMapChangeLogList(projectId, mapId);
        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return mapChangeLogList;
    }

    public static void updateMapChangeLog(String mapChangeLog, String mapId, String createdBy, String logId, String projectId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {

            specDaoObj.updateMapChangeLog(mapChangeLog, mapId, createdBy, logId, projectId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static void setMapChangeLogList(List specialNotesList, String mapId, String createdBy) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {

            specDaoObj.setMapChangeLogList(specialNotesList, mapId, createdBy);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static void deleteChangeLogsForSpecificMap(String mapId, String projectId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            specDaoObj.deleteChangeLogsForSpecificMap(mapId, projectId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static Workbook exportChangeLogForMap(String mapId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForMapToExcel(mapId);

        } catch (Exception e) {
            // On failure the caller still gets a workbook, just an empty one, so it need not check
            // for null.
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static Workbook exportChangeLogForProject(String projectId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForProjectToExcel(projectId);

        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static Workbook exportChangeLogForSubject(String subjectId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForSubjectToExcel(subjectId);

        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static JSONArray generateDataLineageReport(ImpactAnalysis impactAnalysis, String direction, String projectId) {
        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        JSONArray dataLineageMappings = null;
        try {
            // Any direction other than "forward" (case ignored) runs the reverse lineage query. A
            // null direction throws, because only DaoException is caught.
            if (direction.equalsIgnoreCase("forward")) {
                dataLineageMappings = mappingSpecDaoObj.forwardDataLineageMappings(impactAnalysis, projectId);
            } else {
                dataLineageMappings = mappingSpecDaoObj.reverseDataLineageMappings(impactAnalysis, projectId);
            }
        } catch (DaoException de) {
            // On failure the caller gets an empty array instead of null.
            dataLineageMappings = new JSONArray();
            logger.error("Error in generateDataLineageReport ", de);
        }
        return dataLineageMappings;
    }

    public static JSONArray generateDualDataLineageReport(ImpactAnalysis impactAnalysis, String projectId) {
        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        JSONArray dataLineageMappings = null;
        try {

            dataLineageMappings = mappingSpecDaoObj.dualDataLineageMappings(impactAnalysis, projectId);

        } catch (DaoException de) {
            dataLineageMappings = new JSONArray();
            logger.error("Error in generateDualDataLineageReport ", de);
        }
        return dataLineageMappings;
    }

    public static String getPsudoCodeByTransName(String transformationId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        String result = null;
        try {

            result = specDaoObj.getPsudoCodeByTransName(transformationId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static String getIntededDescByTransName(String transformationId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        String result = null;
        try {

            result = specDaoObj.getIntededDescByTransName(transformationId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static StringBuilder getParentPathForSubject(int parentId, int childId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        StringBuilder resource = null;
        try {

            resource = mappingSpecDaoObj.getParentPathForSubject(parentId, childId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return resource;
    }

    public final String runMapService(String transformationName, String transformationType, String versionId) {

        MappingDataService mappingSpecService = new MappingDataService();
        String accessString = null;
        try {

            // Returns null if the lookup fails. The stack trace is printed, not logged.
            accessString = mappingSpecService.getAccessString(transformationName, transformationType, versionId, userDetails);

        } catch (Exception d) {
            d.printStackTrace();
        }

        return accessString;

    }

    public static boolean importLanguageProperties(Properties propertyDetails, String userName, HashMap<String, HashMap> fileNameMap) {
        boolean isImported = false;
        MappingDataService mappingSpecService = new MappingDataService();
        try {
            // Any exception is reported as false, not imported, without logging.
            isImported = mappingSpecService.importLanguageProperties(propertyDetails, userName, fileNameMap);
        } catch (Exception e) {
            isImported = false;
        }
        return isImported;
    }

    private static List buildExcelExportRows(String projectId, String subjectId, String hierarchyId, String mapVersion, String targetSubjectId, String targetTableId, String mappingId, String exportedAs, int rowCount, HashMap<String, String> propertiesfilterMap, List<String> columnNamesList) {

        List umdRowsList = null;
        MappingDataService mappingSpecServiceObj = new MappingDataService();
        try {
            umdRowsList = new ArrayList();
            List headersList = new ArrayList();
            // "ExportintoSingleSheet" adds five leading context columns, "ExportAll" adds only
            // MAP_NAME, and any other value adds none. The comparisons ignore case.
            if (exportedAs.equalsIgnoreCase("ExportintoSingleSheet")) {
                headersList.add("PROJECT_NAME");
                headersList.add("SUBJECT_NAME");
                headersList.add("SUBJECT_HIERARCHY");
                headersList.add("MAP_VERSION");
                headersList.add("MAP_NAME");
            } else if (exportedAs.equalsIgnoreCase("ExportAll")) {
                headersList.add("MAP_NAME");
            }
            List propertiesList = ApplicationUtil.excelHeaderList(columnNamesList);
            headersList.addAll(propertiesList);
            // The header row is added only for the first batch (rowCount == 0), so repeated calls
            // for later rows do not repeat it.
            if (rowCount == 0) {
                umdRowsList.add(headersList);
            }
            umdRowsList.addAll(mappingSpecServiceObj.getExportRows(projectId, subjectId, hierarchyId, mapVersion, targetSubjectId, targetTableId, mappingId, exportedAs, propertiesfilterMap, columnNamesList));
        } catch (DaoException de) {
            // Returns null on a DaoException, so callers can tell a failure apart from an empty
            // result. Other runtime exceptions are not caught here.
            umdRowsList = null;
        }
        return umdRowsList;
    }

    public static Properties getEmailPropertyDetails() {
        MappingDataService mappingDataServiceObj = new MappingDataService();
        Properties emailPropertyDetails = null;
        try {
            emailPropertyDetails = MappingDataService.getEmailProperties();
            // The stored password is replaced with its decrypted form before the properties are
            // returned. On any failure an empty Properties object is returned instead of null.
            String password = emailPropertyDetails.getProperty("FROM_EMAIL_PWD");
            String decryptedPwd = new LineProcessor().decrypt(password);
            emailPropertyDetails.setProperty("FROM_EMAIL_PWD", decryptedPwd);
        } catch (Exception e) {
            emailPropertyDetails = new Properties();
            logger.log(Priority.ERROR, e.getMessage());
        }
        return emailPropertyDetails;
    }

    public static RequestStatus saveEmailDetails(Properties propertyDetails) {
        String autentication = "";
        String strautentication = "";
        autentication = propertyDetails.getProperty("EMAIL_USE_SSL");
        strautentication = propertyDetails.getProperty("EMAIL_USE_TSL");
        // Only "0" turns a flag off. Any other value, including a missing property (null), becomes
        // "true", so an absent SSL or TLS setting counts as enabled.
        autentication = "0".equalsIgnoreCase(autentication) ? "false" : "true";
        strautentication = "0".equalsIgnoreCase(strautentication) ? "false" : "true";
        propertyDetails.setProperty("EMAIL_USE_SSL", autentication);
        propertyDetails.setProperty("EMAIL_USE_TSL", strautentication);
        // The caller's Properties object is changed in place. After this call it holds the
        // encrypted password and "true"/"false" flags. Encryption and flag rewriting run outside
        // the try, so failures there reach the caller.
        String password = propertyDetails.getProperty("FROM_EMAIL_PWD");
        String encryptedpWD = new LineProcessor().encrypt(password);
        propertyDetails.setProperty("FROM_EMAIL_PWD", encryptedpWD);
        MappingDataService dataService = new MappingDataService();
        RequestStatus returnResponse = new RequestStatus();
        try {
            returnResponse = MappingDataService.saveEmailProperties(propertyDetails);
            HashMap<String, String> insertPropertyMap = new HashMap<String, String>();
            List<String> IdList = new ArrayList<String>();

            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");

            if (autentication.equalsIgnoreCase("true")) {
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", propertyDetails.getProperty("HOST_PORT"));
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", propertyDetails.getProperty("HOST_PORT"));
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
            }
            if (strautentication.equalsIgnoreCase("true")) {
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
            }

            // All six SMTP property rows are deleted first, and then only the ones matching the
            // current flags are inserted. Turning SSL off therefore removes the port and
            // socket-factory rows left from an earlier save.
            if (!IdList.isEmpty()) {
                returnResponse = MappingDataService.deleteProperties(IdList);
            }
            if (!insertPropertyMap.isEmpty()) {
                returnResponse = MappingDataService.insertProperties(insertPropertyMap);
            }
        } catch (Exception de) {
            returnResponse = RequestStatus.FAILURE;
            logger.log(Priority.ERROR, de.getMessage());
        }
        // The status reflects only the last step that ran, or FAILURE if any step threw.
        return returnResponse;
    }

    public static boolean isMapPublished(String mapId, String envName) {
        MappingDataService dataService = new MappingDataService();
        boolean isPublished = false;

        try {

            // A lookup failure is reported as not published.
            isPublished = MappingDataService.isMapPublished(mapId, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }

        return isPublished;
    }

    public static boolean isArchivedMapsPublished(String archiveId, String mapName, String envName) {
        MappingDataService dataService = new MappingDataService();
        boolean isPublished = false;

        try {

            isPublished = MappingDataService.isArchivedMapsPublished(archiveId, mapName, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }

        return isPublished;
    }

    public static boolean unPublishMap(String mapId, String mapName, String envName) {
        boolean isUnPublish = false;
        MappingDataService dataService = new MappingDataService();
        try {
            isUnPublish = dataService.unPublishMap(mapId, mapName, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }
        return isUnPublish;
    }

    public static List<String> getEnvNamesWithOutProdEnv(String projectId) {
        List<String> envNamesList = null;
        MappingDataService dataService = new MappingDataService();
        try {
            // Returns null when the lookup fails.
            envNamesList = dataService.getEnvNamesWithOutProdEnv(projectId);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }
        return envNamesList;
    }

	private static boolean isSingleNameElement(final String value) {
		if (value == null) {
			return true;
		}
		return value.indexOf('/') < 0 && value.indexOf('\\') < 0
				&& value.indexOf(File.separatorChar) < 0
				&& value.indexOf(File.pathSeparatorChar) < 0
				&& value.indexOf('\0') < 0;
	}
	
	/**
	 * Exports the selected mappings (Excel, Mapping Manager XML or ETL library output)
	 * into a temporary folder and writes the result as a zip.
	 */
	public final void exportMappings(final String exportFor, final String user, final String tool,
			final String dstgOption, final String dstgVersion, String option,
			final String preforMappingId, final String targetNodePath, final String isCode,
			final MappingManagerForm mappingManagerForm,
			final OutputStream outputstream, HashMap<String, String>exportExcelParams,HttpSession session) {
		File dtFile=null;
		String folder = "";
		StringBuilder fileName=null;
		String subjectFolderName = "";
		BufferedOutputStream outStream = null;
		ZipOutputStream outputZipStream=null;
		 
		Workbook wb  = null;
		String hierarchyValue = "1"; 
		HashSet<File> attachmentFolderList = new HashSet<File>();
		try {
			String exportExcelOption = "";			
			if("Excel".equalsIgnoreCase(exportFor)){
				exportExcelOption = exportExcelParams.get("map");
			}
			
			final String mappingIdsString =exportExcelParams.get("mapids");			
			String exportHierarchy = exportExcelParams.get("hierarchy");
            if(exportHierarchy==null){
            	exportHierarchy = hierarchyValue;
            }
		    String mapIds[] = mappingIdsString.split(",");
			String projectName = "";
			String uploadedFilePath      = exportExcelParams.get("filePath");
			String tempProjectId       = exportExcelParams.get("projectId");
			if("undefined".equalsIgnoreCase(tempProjectId)){tempProjectId="0";}	
			
			String tempSubjectId      = exportExcelParams.get("subjectId");
			if("undefined".equalsIgnoreCase(tempSubjectId)){tempSubjectId="0";}
			
			String tempMapId            = exportExcelParams.get("mapId");
			if("undefined".equalsIgnoreCase(tempMapId)){tempMapId="0";}
			
			String systems;
			String enviornments;
			String tables;
			String columns;
		
			if(mappingManagerForm==null){
			    systems                  = exportExcelParams.get("systems");
			    enviornments             = exportExcelParams.get("environments");
			    tables                   = exportExcelParams.get("tables");
				columns                  = exportExcelParams.get("columns");
				}
			else {
				systems                    = mappingManagerForm.getSystems();
				enviornments               = mappingManagerForm.getEnvironments();
				tables                     = mappingManagerForm.getTables();
				columns                    = mappingManagerForm.getColumns();
			}
		
			String sysId                 = exportExcelParams.get("systemId");
			String sysName               = exportExcelParams.get("systemName");
			
			String environmentName       = exportExcelParams.get("environmentName");
			String tableName             = exportExcelParams.get("tableName");
			String columnName            = exportExcelParams.get("columnName");	
				
			if("Excel".equalsIgnoreCase(exportFor) && exportExcelOption.equals("ExportintoSingleSheet")){			
					exportHierarchy = "0";
					wb = new XSSFWorkbook();

					wb.createSheet("Project sheet");					
					final CellStyle cs = wb.createCellStyle();
					cs.setWrapText(true);
		    }
			else if(exportExcelOption.equals("ExportintMultipleSheet")){
				exportHierarchy = "0";
				wb = new XSSFWorkbook();
			}
			
			
			AttachmentSaver attachmentSaver = new AttachmentSaver();
			final String sessionId     = exportExcelParams.get("sessionid");
			if (!isSingleNameElement(sessionId)) {
				throw new IllegalArgumentException("Invalid session id for export folder");
			}
			String path                = ApplicationUtil.APP_PATH + "TempExportFolder" + sessionId;
									
		   if(exportFor.equalsIgnoreCase("etlLibrary")){			   			  						
		       exportHierarchy = "1";			   					   
			   Date date = new Date();		
			   String customlibraryPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
			   new StringBuilder().append(ApplicationUtil.AMM_FILE_SEPERATOR).append("_").append(date.getTime());
			   customlibraryPath = customlibraryPath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
			   path = customlibraryPath;
		   }
									
			if(ApplicationUtil.parseBoolean(isCode) && tool.equalsIgnoreCase("INFORMATICA")){
				String[] mpsMappingIds   = mappingIdsString.split(",");
				String mapId             = null;			
				exportHierarchy = "0";
				for(int i = 0; i < mpsMappingIds.length; i++){
					if(mapId == null)
					mapId = mpsMappingIds[i].split(":")[3];
					else
					mapId += ","+mpsMappingIds[i].split(":")[3];	
				}
				
				dtFile = new SaferFile(path);
				if (!dtFile.exists()){
					dtFile.mkdirs();	
					}
				attachmentFolderList.add(dtFile);
				
				final MMMappingUtil util               = new MMMappingUtil(ApplicationUtil.APP_PATH);
				util.setGenerateUniqueId(true);
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);				
				util.setTreatLengthAsPrecision(true);
				util.fillMappings(mapId);
								
				String xml          = InformaticaUtil.toXML(util);					
				if(xml!=null){
					final byte[] data = xml.getBytes();		
					FileOutputStream fos                  = new FileOutputStream(new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR +  "Informatica.xml"));
					fos.write(data, 0, data.length); 
					fos.flush();
					fos.close();
				}				               
			}
			
			else if(mapIds.length > 0 ){
			
				dtFile = new SaferFile(path);
				if(("Excel").equalsIgnoreCase(exportFor) && exportExcelOption.equals("ExportintoSingleSheet")){
					if(dtFile.exists()){
						attachmentSaver.deleteFolder(path);										
			        }
					attachmentFolderList.add(dtFile);
			    }
				
				for (int j = 0; j < mapIds.length; j++) {
					try {																
						folder                 = path;					
						fileName               = new StringBuilder();
						String[] data          = mapIds[j].split(":");
						String projectId       = data[1];					
						String subjectId       = data[2];
						String mappingId       = data[3];					
						projectName            = getProjName(projectId);
                        
                        MappingVo mappingVO    = getMapSpecName(mappingId, projectId);
                        String mappingVersion  = mappingVO.getMappingVersion();
                        if(mappingVersion == null){
                        	mappingVersion = "";
                        }
                        
                        String mappingName     = mappingVO.getMappingName();
                        if(mappingName == null){
                        	mappingName = "";
                        }
                         
						StringBuilder parentPath  = new StringBuilder();
						
						if ("-1".equals(subjectId.trim())) {
							if ("1".equals(exportHierarchy) && ("ExportAll".equals(exportExcelOption)
									|| exportFor.equalsIgnoreCase("MappingManagerXML") 
									|| exportFor.equalsIgnoreCase("etlLibrary"))) {
								folder = path	+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName;											}
							else{
								
								folder = path ;	
								parentPath.append("-");
								subjectFolderName = "-";
								
							}
						} else {
						
							final StringBuilder mappingSpecFolder = getParentPathForSubject(Integer.parseInt(subjectId),Integer.parseInt(projectId));
							parentPath=mappingSpecFolder;
							if(mappingSpecFolder!=null){
								if ("1".equals(exportHierarchy) && ("ExportAll".equals(exportExcelOption)
										|| exportFor.equalsIgnoreCase("MappingManagerXML") 
										|| exportFor.equalsIgnoreCase("etlLibrary"))) {
								
								folder =  path	+ ApplicationUtil.AMM_FILE_SEPERATOR+ mappingSpecFolder.toString();								
								
								}
								else{
									folder = path ;	
								}
								
								int index   = mappingSpecFolder.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);
								subjectFolderName = mappingSpecFolder.substring(index+1);
							}
						}
						dtFile = new SaferFile(folder);
						if (!dtFile.exists()){
							dtFile.mkdirs();	
							}
						
						attachmentFolderList.add(dtFile);
						fileName.append(mappingName);
						fileName.append("_");
						fileName.append(mappingVersion);
						if ("MappingManagerXML".equalsIgnoreCase(exportFor)){
							try
							{
                                MappingDocument.Mapping mappingdoc = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
                                outStream = new BufferedOutputStream(new FileOutputStream(new SaferFile(dtFile.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString()+ ".xml")));                           
                                MappingXmlWriter.write(mappingdoc, outStream);
			                    outStream.flush();
			                    outStream.close();
							}
							catch (FileNotFoundException fileNotFoundException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										fileNotFoundException);
							} catch (IOException ioException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										ioException);
							} catch (Exception sqlException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										sqlException);
							}
		            	}
		            	else if ("Excel".equalsIgnoreCase(exportFor)){
		            		List mappingProperties = new ArrayList();
		                    mappingProperties.add(projectId);
		                    mappingProperties.add(mappingId);
		                    mappingProperties.add(projectName);
		                    mappingProperties.add(mappingName);
		                    mappingProperties.add(mappingVersion);
		                    mappingProperties.add(exportExcelOption);
		                    mappingProperties.add(subjectFolderName);
		                    mappingProperties.add(parentPath.toString());
		                    String userId    = exportExcelParams.get("userId");
		                    String mapExport = exportExcelParams.get("exportExcelOption");
		                    boolean isAllCode = "on".equalsIgnoreCase(exportExcelParams.get("psudocode"));
		                    
		                    wb = exportWorkbook(userId,mapExport,isAllCode,mappingProperties,j,wb);		
		                 										
						   if(exportExcelOption.equals("ExportAll")){
							FileOutputStream fileOut = new FileOutputStream(new SaferFile(dtFile.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString()+ ".xlsx"));
				            wb.write(fileOut);
				            fileOut.flush();
				            fileOut.close();
						    }
		            	}
		            	else if ("etlLibrary".equalsIgnoreCase(exportFor)){
		            		String catScript = null;
		            		byte[] data1 ;
		            		String extn = null;
		            		if(tool.equalsIgnoreCase("CUSTOM")){
	                         final CatFormDao catFormDao = new CatFormDao();
	                         CATForm catForm         = new CATForm();
	                          catForm                 = catFormDao.loadCatForm(user);	                       
	                          catForm.setMappingId(Integer.parseInt(mappingId));
	                          catForm.setMapId(Integer.parseInt(tempMapId));
	                          catForm.setProjectId(Integer.parseInt(tempProjectId));
	                          catForm.setSubjectId(Integer.parseInt(tempSubjectId));
	                          catForm.setUploadedFilePath(uploadedFilePath);
	                          catForm.setSystemArray(systems);
	                          catForm.setEnvArray(enviornments);
	                          catForm.setTableArray(tables);
	                          catForm.setColumnArray(columns);	                         
	                          catForm.setSystemId(sysId);
	                          catForm.setSystemName(sysName);
	                          catForm.setEnvName(environmentName);
	                          catForm.setTableName(tableName);
	                          catForm.setColumnName(columnName);
	                          catForm.setMapIdsArray(mappingIdsString);
	            			 
	            		      StringBuilder name = new StringBuilder().append(".");	            		    	  
	            		      String scriptFile  = catForm.getOutputFileExt();
	            		      name = name.append(scriptFile);
	            		      extn = name.toString();
	            		    	  
	            		      catForm.setCatScript(ScriptExecutor.generateScript(catForm));
	            		    	 
						      final CATForm dForm = ScriptExecutor.executeScript(catForm, exportExcelParams,session, null);
						      catScript = dForm.getScriptOutput();
						      
						      if(dForm.isErrorHit()){
							     String Eoutput  = dForm.getErrorOutput();
						    	 catScript = catScript + "~" + Eoutput;
						      }	            		      
		            		}
		            		else if(tool.equalsIgnoreCase("SSIS")){		
		            			 extn = ".dtsx";
		            			 MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
									util.setGenerateUniqueId(true);
									util.setGenerateGUID(true);
							
									MMDBTable.setPreserveCount(250);
									MMDBColumn.setPreserveCount(500);
									MMMappingUtil.setPreserveCount(250);							
									util.fillMappings(mappingId);
									
									MMMapping mmMappings = util.getMapping(mappingId);
									
									if(dstgOption.equalsIgnoreCase("SSISDefaultXML")){
									catScript = SSISUtil.toXML(mmMappings);
									}			
									else if(dstgOption.equalsIgnoreCase("SSISSQLXML")){											
										mmMappings.clubSourceSystems(true);
										mmMappings.setUseSQLExtractQuery(true);
										catScript = SSISUtil.toXML(mmMappings);
										
									}
								}
		            		
		            		
		            		else if(tool.equalsIgnoreCase("DATASTAGE")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
								util.setGenerateUniqueId(true);
								util.setGenerateGUID(true);
																                       					
								MMDBTable.setPreserveCount(120);
								MMDBColumn.setPreserveCount(200);
								MMMappingUtil.setPreserveCount(100);
								util.fillMappings(mappingId);						
								final MMMapping mapping = util.getMapping(mappingId);  																			
								if(option == null){
									option = "DSTGDefaultXML";
								}																	
								if (option.equals("DSTGSQLXML")){
									mapping.clubSourceSystemsForDataStage(true);
									mapping.setUseSQLExtractQuery(true);
								}
								final String jobType = exportExcelParams.get("jobType");
								if(dstgVersion.equalsIgnoreCase("DSTGVersion7.5")){
								catScript = DSTGUtil7.toXML(mapping,jobType);
								}
								else if(dstgVersion.equalsIgnoreCase("DSTGVersion8.x")){
								catScript =   DSTGUtil.toXML(mapping,jobType,preforMappingId,targetNodePath);
		            		}
								
		            		}
		            		else if(tool.equalsIgnoreCase("INFORMATICA")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
								util.setGenerateUniqueId(true);
								util.setGenerateGUID(true);
																                       					
								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);
								util.setTreatLengthAsPrecision(true);
								util.fillMappings(mappingId);
								final MMMapping mmMappings = util.getMapping(mappingId);								
								catScript = InformaticaUtil.toXML(mmMappings);								
		            			
		            		}
		            		else if(tool.equalsIgnoreCase("ODI")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		                        util.setGenerateUniqueId(true);
		                        util.setGenerateGUID(true);
		                        util.setTreatLengthAsPrecision(true);
		                            
		                        MMDBTable.setPreserveCount(5);
		                        MMDBColumn.setPreserveCount(5);
		                        MMMappingUtil.setPreserveCount(5);
		                            
		                        util.fillMappings(mappingId);
								
								final MMMapping mmMappings = util.getMapping(mappingId);								
								OdiXmlGenerator generator 	= new OdiXmlGenerator();
								catScript      				= generator.generateXml(mmMappings);										
		            			
		            		}
                            
		                
		                    if(catScript != null){		               
			                    data1 = catScript.getBytes();
			                    FileOutputStream fos = new FileOutputStream(new SaferFile(folder+ApplicationUtil.AMM_FILE_SEPERATOR +fileName.toString()+ extn));
				                fos.write(data1, 0, data1.length); 
				                fos.flush();
				                fos.close();
		                    }			
		            	}				            	
						
					} 
					catch (Exception exception) {					
						final SaferFile logFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR+"Summary.log");
						FileOutputStream fos = new FileOutputStream(logFile,true);
						String lineSeparator = System.getProperty("line.separator");
						StringBuilder line = new StringBuilder(" Fail : ").append(fileName.toString()).append(" : ").append(exception.getMessage());
						line.append(lineSeparator);
						final byte[] data = line.toString().getBytes();
						fos.write(data);
						fos.flush();
					    fos.close();
					}
					
				}
				

				if(("Excel").equalsIgnoreCase(exportFor) && (exportExcelOption.equals("ExportintoSingleSheet") || exportExcelOption.equals("ExportintMultipleSheet"))){
					final SaferFile excelFile = new SaferFile(folder+ApplicationUtil.AMM_FILE_SEPERATOR+"Mappings.xlsx");
					FileOutputStream fileOut1 = new FileOutputStream(excelFile);
					wb.write(fileOut1);
					fileOut1.close();
				}
			}
			
		    	outputZipStream = new ZipOutputStream(outputstream);	
			    if("1".equals(exportHierarchy)){
					Date date = new Date();				
					String zipFileName = path + ApplicationUtil.AMM_FILE_SEPERATOR + projectName +"_"+ date.getTime()+".zip";
					outputZipStream = new ZipOutputStream(new FileOutputStream(new SaferFile(zipFileName)));	
					attachmentSaver.zipFolder(path,outputZipStream);
					// the response carries the zip's location relative to the export folder
					String filePaths[] = path.split("\\\\");
					String slicedPaths[] = filePaths[filePaths.length-1].split("/");
					String projectNamePath = null;
					if(slicedPaths.length>1){
					projectNamePath = slicedPaths[slicedPaths.length-1];	
					}
					else
					{
						projectNamePath = filePaths[filePaths.length-1];
					}
					String sipedFileName = projectNamePath + "//"+projectName +"_"+ date.getTime()+".zip";
					byte[] sdt = sipedFileName.getBytes();				
					outputstream.write(sdt);
												
					String projectPath = path + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;	
					final SaferFile f2 = new SaferFile(projectPath);
					if(f2.exists()){
						attachmentSaver.deleteFolder(projectPath);				
				    }															
					
					final SaferFile f1 = new SaferFile(path);
					File[] fList = f1.listFiles();
					for (int i = 0; i < fList.length; i++) {
					if("Summary.log".equalsIgnoreCase(fList[i].getName())){						
					fList[i].delete();
					}
					}						
			    }
				else{
					attachmentSaver.zipFolderContents(path, outputZipStream);	
			}			
			
			 dtFile.deleteOnExit();
			 outputZipStream.flush(); 
				
			 for(File folderPath:attachmentFolderList){										
				 File file = folderPath;
				 if(file.exists()){
					 attachmentSaver.deleteFolder(file.getAbsolutePath());
					 
				   }
				 }
			
		} catch (Exception exception) {
			logger.log(Priority.ERROR,
					"Exception in ExportAll Method", exception);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ioException) {
					logger.log(Priority.ERROR,
							"IOException in ExportAll Method", ioException);
				}
				
			}
			
			if (outputZipStream != null) {
				try {
					outputZipStream.close();
				} catch (IOException ioException) {
					logger.log(Priority.ERROR,
							"IOException in ExportAll Method", ioException);
				}
			}
			
		}
	}

/*
 * Builds the Excel sheets for mapping-specification exports and the supporting tabs (release info,
 * key values, map documents, change log) with Apache POI.
 */
	
					
	/**
	 * The list must hold at least eight entries, in this order: project name, version, subject,
	 * map set, map version, export type, map doc id and map doc name. For "ExportAll" the passed
	 * workbook is ignored and a new one is returned. The other two export types add to the passed
	 * workbook.
	 */
	public final Workbook exportWorkbook(String fileName,String header,boolean exportProjectVersionChecked ,List<String> list, int rowIndex,Workbook wb) {


		Sheet sheet = null;		
		
		CellStyle wrapped_style = null; 
		
		List rows = null;

		int cellIndex;

		boolean buildColumnsHeader = false;
		
		String projectName = list.get(0);
		String version = list.get(1);
		String subject = list.get(2);
		String mapSet = list.get(3);
		String mapVer = list.get(4);
		String typeOfExport = list.get(5);
		String mapDocId = list.get(6);
		String mapDocName = list.get(7);
			
		// Only "exportVisibleCols" limits the export to the visible columns in fixed order. Any
		// other header value, including "exportAllCols", uses the selected-first ordering over all
		// columns.
		if(header.equalsIgnoreCase("exportVisibleCols")) {
			buildColumnsHeader = true;	
		} else if(header.equalsIgnoreCase("exportAllCols")) {
			buildColumnsHeader = false;
		}


		int currentRowIndex = 0;
	
			if (typeOfExport.equals("ExportAll")) {
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}
				else{
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}				
				// A fresh workbook is created here, so "ExportAll" must run before any
				// "ExportintoSingleSheet" call that appends to its "Project sheet".
				wb = new XSSFWorkbook();			
				sheet = wb.createSheet("Project sheet");	
				
				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();														
				wrapped_style.setWrapText(true);				
			} else if (typeOfExport.equals("ExportintMultipleSheet")) {
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				} else {
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}

				// Each call adds one sheet named "<project>_<version>", so two calls with the same
				// pair on one workbook would try to create a duplicate sheet name.
				sheet = wb.createSheet(projectName + "_" + version);

				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();
				wrapped_style.setWrapText(true);

				Font font = wb.createFont();
				font.setFontHeightInPoints((short)10);
				font.setFontName("Arial Black");
				wrapped_style.setFont(font);

				Row rowheader = sheet.createRow(0);
				// Row 0 is a title row merged across columns 0 to 19, which is why data rows in
				// this mode start at row 1.
				sheet.addMergedRegion(new CellRangeAddress(0,  0,  0, 19));
				Cell c = rowheader.createCell(0);
				// A map doc name of "-" means there is no document, so the title falls back to the
				// subject. For example, subject "Sales", map set "M1" and version "2" give
				// "Sales_M1_2".
				if("-".equalsIgnoreCase(mapDocName.toString())){
					c.setCellValue(subject + "_" + mapSet + "_" + mapVer);	
				} else {
					c.setCellValue(mapDocName.toString().replace(ApplicationUtil.AMM_FILE_SEPERATOR, "_") + "_" + mapSet + "_" + mapVer );
				}
				if (c != null)								
					c.setCellStyle(wrapped_style);

			} else if (typeOfExport.equals("ExportintoSingleSheet")) {
				// Precondition: the workbook already has a "Project sheet". Rows are appended
				// after the rows already on it, and rowIndex is passed through as the master sheet
				// row number.
				sheet = wb.getSheet("Project sheet");
				/*
				 * Below lines for change the width of the column
				 */
				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();														
				wrapped_style.setWrapText(true);	
				// get size of records in sheet	
				
				currentRowIndex = sheet.getPhysicalNumberOfRows();
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , rowIndex, exportProjectVersionChecked);
				} else {
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , rowIndex, exportProjectVersionChecked);
				}

			}		
			
		
		// Both branches write the rows the same way; only the column set and order of rows differ.
		if (buildColumnsHeader) {
						
			for (int rowIdex =0; rowIdex< rows.size(); rowIdex++){					
				
				Row row1 = null;
				if (typeOfExport.equals("ExportintoSingleSheet")){
					row1 = sheet.createRow((short) currentRowIndex);
				}			
				else if (typeOfExport.equals("ExportintMultipleSheet")){
					// This is offset by one to leave room for the merged title row.
					row1 = sheet.createRow((short) rowIdex + 1);
				}
				else {
					row1 = sheet.createRow((short) rowIdex);
				}
				ArrayList<String> columns = (ArrayList<String>) rows.get(rowIdex);
				// An empty column list still creates a row but does not advance currentRowIndex,
				// so in single-sheet mode the next row is created at the same index.
				if (columns.size() > 0) {
					for (int col = 0; col < columns.size(); col++) {
						Cell cell = row1.createCell((short) col);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue(columns.get(col) + "");
						wrapped_style.setWrapText(true);

					}
					currentRowIndex++;
				}
			}
		} else {

			for (int rowIdex =0; rowIdex< rows.size(); rowIdex++){					
				Row row1 = null;
				if (typeOfExport.equals("ExportintoSingleSheet")){
					row1 = sheet.createRow((short) currentRowIndex);
				}			
				else if (typeOfExport.equals("ExportintMultipleSheet")){
					row1 = sheet.createRow((short) rowIdex + 1);
				}
				else {
					row1 = sheet.createRow((short) rowIdex);
				}

				ArrayList<String> columns = (ArrayList<String>) rows.get(rowIdex);
				if (columns.size() > 0) {
					for (cellIndex = 0; cellIndex < columns.size(); cellIndex++) {
						Cell cell = row1.createCell((short) cellIndex);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue(columns.get(cellIndex) + "");
						wrapped_style.setWrapText(true);

					}
					currentRowIndex++;
				}
			}
		}
		
			if (rows == null)
				wb = null;
	
		
		return wb;
		
	}
	
	/**
	 * Exports the columns marked visible in label, in the fixed order of the selection; with no
	 * label, every column in the fixed order below.
	 */
	public final List buildMappingExportRows(String fileName,String version, String mapSet, String mapVer, String subject, String mapDocId, String mapDocName,String typeOfExport, int masterSheetRowNum, boolean exportProjectVersionChecked) {
		
		String RELEASE_COLUMNS = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder";

		// The pseudocode column is appended last and also added to the selection further down, so
		// it survives filtering.
		if (exportProjectVersionChecked)
			RELEASE_COLUMNS += ",Psuedocode";

		String[] colNames = RELEASE_COLUMNS.split(",");
		List columnList = Arrays.asList(colNames);

		List selectedHeaderList = new ArrayList();

		String selectedcolumns = this.label;

		// Each label token must be "name:flag" with an integer flag. A token without ":" or with a
		// non-numeric flag throws and aborts the export. Flags of 0 or less hide the column.
		if(selectedcolumns!=null && selectedcolumns.length() > 0){

			SmartTokenizer colTokens = new SmartTokenizer(selectedcolumns, ",");

			while (colTokens.hasMoreTokens()) {
				String token = colTokens.nextToken();
				String columnName = token.split(":")[0];
				int visibleFlag = Integer.parseInt(token.split(":")[1]);
				if (visibleFlag > 0) {
					selectedHeaderList.add(columnName);
				}
			}
			if (exportProjectVersionChecked)
				selectedHeaderList.add("Psuedocode");
		}else{
			// An empty or null label exports every column, so an all-hidden label is different
			// from no label.
			selectedHeaderList = columnList;
		}		

		// The header map is always built from the full column list, whatever the selection.
		return buildExcelExportRows(fileName,version, mapSet, mapVer, subject, mapDocId, mapDocName ,typeOfExport,masterSheetRowNum, ApplicationUtil.actualHeaderHMList(columnList),selectedHeaderList);		


	}
		
	
	/**
	 * Exports every column, with the ones marked visible in label moved to the front in label
	 * order and the rest kept in the fixed order below.
	 */
	public final List buildMappingExportRowsSelectedFirst(String fileName,String version, String mapSet, String mapVer, String subject, String mapDocId, String mapDocName,String typeOfExport, int masterSheetRowNum, boolean exportProjectVersionChecked) {
		
		String RELEASE_COLUMNS = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId";

		if (exportProjectVersionChecked)
			RELEASE_COLUMNS += ",Psuedocode";

		String[] colNames = RELEASE_COLUMNS.split(",");
		// This is copied into an ArrayList because removeAll and addAll need a modifiable list,
		// which Arrays.asList does not give.
		List columnList = new ArrayList(Arrays.asList(colNames));

		List selectedHeaderList = new ArrayList();

		String selectedcolumns = this.label;

		if(selectedcolumns!=null && selectedcolumns.length() > 0){

			SmartTokenizer colTokens = new SmartTokenizer(selectedcolumns, ",");

			while (colTokens.hasMoreTokens()) {
				String token = colTokens.nextToken();
				String columnName = token.split(":")[0];
				int visibleFlag = Integer.parseInt(token.split(":")[1]);
				if (visibleFlag > 0) {
					selectedHeaderList.add(columnName);
				}
			}
			if (exportProjectVersionChecked)
				selectedHeaderList.add("Psuedocode");
		}	

		// Selected columns go first, followed by all remaining columns
		columnList.removeAll(selectedHeaderList);						
		// For example, columns A,B,C with selection C,A become C,A,B. A selected name that is not
		// in the fixed list is still placed at the front.
		columnList.addAll(0,selectedHeaderList);		
		
		return buildExcelExportRows(fileName,version, mapSet, mapVer, subject, mapDocId, mapDocName ,typeOfExport,masterSheetRowNum, ApplicationUtil.actualHeaderHMList(columnList), columnList);		


	}

	/**
	 * Any failure is logged by message only and returned as an empty string, so callers cannot
	 * tell an error from an empty log.
	 */
	public static String getChangeLogDetaisAsGrid(String mapSpecID){
		MappingSpecDao dao = new MappingSpecDao();

		try{
			return dao.getChangeLogDetaisAsGrid(mapSpecID);
		}catch(Exception e){
			logger.log(Priority.ERROR,e.getMessage());
		}

		return "";
	}
	
	/**
	 * A failure is logged and returned as false, the same value as an unsuccessful edit.
	 */
	public static boolean editUserDefinedNotes(String siLNo,String userDefinedFields,String userDefinedAnswers ){
		MappingSpecDao dao = new MappingSpecDao();
		try{
			return dao.editUserDefinedNotes(siLNo,userDefinedFields,userDefinedAnswers);
		}catch(Exception e){
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	}

	/**
	 * This writes column names on row 0 and the matching values on row 1. The list needs at least
	 * as many String entries as columnList.
	 */
	public static void createRowsCellsForExportTabs(Sheet masterSheet,List list, List columnList){

		int srlNum=0;

		Row rowReleasePropertiesHeaders = masterSheet.createRow(srlNum);
		srlNum++;
		Row rowReleasePropertiesValues = masterSheet.createRow(srlNum);
		srlNum++;
		for(int j=0;j<columnList.size();j++){
			Cell cell = rowReleasePropertiesHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
			Cell cell1 = rowReleasePropertiesValues.createCell((short) j);
			cell1.setCellType(Cell.CELL_TYPE_STRING);
			cell1.setCellValue((String)list.get(j));				
		}	

	}	
	/**
	 * Writes one map entry per row, with the key in column 0 and the value in column 1, in the
	 * map's iteration order.
	 */
	public static void createRowsCellsForExportTabsReleaseInfo(Sheet masterSheet,Map<String,String> releaseInfo){

		// iterate through  map and add
		int rowIndex = 0;
		Row rowReleasePropertiesHeaders = masterSheet.createRow(rowIndex);
		rowIndex++;
		Row rowReleasePropertiesValues = masterSheet.createRow(rowIndex);
		Set <Entry<String,String>> entry = releaseInfo.entrySet();

		// This restarts at row 0, so the entries are written from the top of the sheet over the
		// two rows created above.
		rowIndex = 0;
		for(Iterator <Entry<String,String>> itr= entry.iterator();itr.hasNext();){
			Entry <String,String> entry1 = itr.next();
			Row row = masterSheet.createRow(rowIndex);
			String key = entry1.getKey();
			String value = entry1.getValue();
			Cell cellHeader = row.createCell(0);
			cellHeader.setCellType(Cell.CELL_TYPE_STRING);
			cellHeader.setCellValue(entry1.getKey());
			Cell cellValue = row.createCell(1);
			cellValue.setCellType(Cell.CELL_TYPE_STRING);
			cellValue.setCellValue(entry1.getValue());				
			rowIndex++;
		}
	}
	
	/**
	 * Bolds column 0 and wraps column 1 for rows 0 to cnt-1. Missing rows are skipped, but every
	 * existing row must have cells 0 and 1.
	 */
	public static void setWorkbookSheetStyle(Workbook wb, Sheet masterSheet, int cnt){

		CellStyle wrapped_style_Rel_keys = wb.createCellStyle();
		wrapped_style_Rel_keys.setWrapText(true);
		wrapped_style_Rel_keys.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		wrapped_style_Rel_keys.setFont(font);

		CellStyle wrapped_style_Rel_values = wb.createCellStyle();
		wrapped_style_Rel_values.setWrapText(true);
		wrapped_style_Rel_values.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		for(int i = 0; i < cnt; i++){

			Row r = masterSheet.getRow(i);

			if(r != null)	{
				r.getCell(0).setCellStyle(wrapped_style_Rel_keys);
				r.getCell(1).setCellStyle(wrapped_style_Rel_values);			
			}
		}

	}
	
	/**
	 * lastColumn is exclusive and lastRow inclusive. For example, 4 and 10 style header cells 0-3
	 * on row 0 and content rows 1-10. Row 0 must exist with all those cells.
	 */
	public static void setWorkbookSheetStyle(Workbook wb, Sheet masterSheet, int lastColumn, int lastRow){

		Row rowCols = masterSheet.getRow(0);
		CellStyle wrapped_style_header = wb.createCellStyle();
		wrapped_style_header.setWrapText(true);
		wrapped_style_header.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		wrapped_style_header.setFont(font);

		for(int j = 0; j < lastColumn; j++){
			rowCols.getCell(j).setCellStyle(wrapped_style_header);
		}

		CellStyle wrapped_style_content = wb.createCellStyle();
		wrapped_style_content.setWrapText(true);
		wrapped_style_content.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		for(int i = 1; i <= lastRow; i++){

			Row r = masterSheet.getRow(i);

			for(int j = 0; j < lastColumn; j++){
				if(r != null)					
					r.getCell(j).setCellStyle(wrapped_style_content);
			}
		}

	}
	
	/**
	 * Every row from 0 to cnt-1 must exist with cells 0 and 1. New styles are created for each
	 * row.
	 */
	public static void setWorkbookUserDefinedSheetStyle(Workbook wb, Sheet masterSheet, int cnt){

		for(int i = 0; i < cnt; i++){

			Row r = masterSheet.getRow(i);

			CellStyle wrapped_style_header = wb.createCellStyle();
			wrapped_style_header.setWrapText(true);
			wrapped_style_header.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			wrapped_style_header.setFont(font);

			r.getCell(0).setCellStyle(wrapped_style_header);

			CellStyle wrapped_style_content = wb.createCellStyle();
			wrapped_style_content.setWrapText(true);
			wrapped_style_content.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

			r.getCell(1).setCellStyle(wrapped_style_content);			
		}

	}

	/**
	 * Row 0 holds the headers. Each key value is followed directly by its children. For example, a
	 * parent on row 1 with two children puts them on rows 2 and 3, and the next parent on row 4.
	 * Only one level of nesting is written, and each UI type must be non-null.
	 */
	public static void exportKeyValueTab(Sheet masterSheet, List<KeyValue> keyValueList, List columnList){

		int rowIndex = 0;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < keyValueList.size(); j++){
			rowIndex++;
			Row row = masterSheet.createRow(rowIndex);
			KeyValue keyValue = keyValueList.get(j);

			List values = new ArrayList();
			values.add(keyValue.getKey());
			values.add(keyValue.getValue());
			values.add(keyValue.getUIType().toString());
			values.add(keyValue.getParentKey());

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}

			// nested key values are written on the rows that follow their parent
			if(keyValue.getKeyValues() != null){
				for(KeyValue childKeyValue : keyValue.getKeyValues()){
					rowIndex++;
					Row childRow = masterSheet.createRow(rowIndex);

					List childValues = new ArrayList();
					childValues.add(childKeyValue.getKey());
					childValues.add(childKeyValue.getValue());
					childValues.add(childKeyValue.getUIType().toString());
					childValues.add(childKeyValue.getParentKey());

					for(int k = 0; k < childValues.size(); k++){
						Cell cell = childRow.createCell((short) k);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue((String)childValues.get(k));
					}
				}
			}
		}

	}

	public static void createRowsCellsMapDocsTabExport(Sheet masterSheet, List mapDocList, List columnList){

		int srlNum = 1;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < mapDocList.size(); j++){
			Row row = masterSheet.createRow(j + 1);
			MappingDocVo mappingDocVo = (MappingDocVo) mapDocList.get(j);

			List values = new ArrayList();
			// The serial number starts at 1 and always equals the row index.
			values.add("" + srlNum);
			values.add(mappingDocVo.getMapDocName());
			values.add(mappingDocVo.getDocumentStatus());
			// HTML is stripped from the intended-use description before it goes into the cell.
			values.add(ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocIntededUseDescr()));

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}
			srlNum++;
		}

	}

	/**
	 * This uses the same layout as the map-docs tab, with a serial number, change text, modifier
	 * and modified date. All of these must be Strings because of the cast below.
	 */
	public static void createRowsCellsChangeLogTabExport(Sheet masterSheet, List changeLogList, List columnList){

		int srlNum = 1;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < changeLogList.size(); j++){
			Row row = masterSheet.createRow(j + 1);
			MappingChangedLogVo changedLogVo = (MappingChangedLogVo) changeLogList.get(j);

			List values = new ArrayList();
			values.add("" + srlNum);
			values.add(changedLogVo.getChangedLog());
			values.add(changedLogVo.getModifiedBy());
			values.add(changedLogVo.getModifiedDate());

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}
			srlNum++;
		}

	}
	     
		/**
		 * Writes the assignment tab: header in row 0, one row per assignment from row 1, then
		 * three label/value rows at fixed indexes 6, 7 and 8. An empty list leaves only the
		 * header.
		 */
		public final void populateAssignmentSheet(Sheet sheet, List<MapAssignmentVo> assignmentList) {
			List<String> rows = new ArrayList<>();
			List<String> rows2 = new ArrayList<>();
			List<String> rows3 = new ArrayList<>();
			Row r=sheet.createRow(0);
			Cell c=r.createCell(0);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("");
				c=r.createCell(1);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("ASSIGNED TO");
	    	    c=r.createCell(2);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("STATUS");
			if(assignmentList.size()>0)
				 {
					   for(int i=0;i<assignmentList.size();i++)
					   {
			    	    // Assignment i goes to sheet row i+1, below the header.
			    	    Row row= sheet.createRow(i+1);
						   MapAssignmentVo vo = assignmentList.get(i);
						   // A role matching none of the four names leaves this list empty, so the
						   // row is created but gets no cells.
						   List row1 = new ArrayList();
						   if("Mapping Designer".equalsIgnoreCase(vo.role))
						   {
							row1.add("Mapping Designer");
							row1.add(vo.assignedTo);
							row1.add(vo.status);
						   }
						   else if("Mapping Approver".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping Approver");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   else if("Mapping ETL Developer".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping ETL Developer");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   else if("Mapping Tester".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping Tester");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   writeValidatedRow(row, row1);
					   }
					 // The distribution list, notes and change text are read from the first
					 // assignment only.
					 MapAssignmentVo vo = assignmentList.get(0);
					 	Row row3 = sheet.createRow(5);
					    Row row4 = sheet.createRow(6);
						rows2.add("DISTRIBUTION/CCLIST");
						rows2.add(vo.ccList);
						
						 // These rows hold two cells, so writeValidatedRow adds no status dropdown
						 // to them.
						 writeValidatedRow(row4, rows2);
						Row row5 =sheet.createRow(7);
						rows3.add("CUSTOM_NOTES");
						rows3.add(vo.customNotes);
						
						 writeValidatedRow(row5, rows3);
						Row row6 =sheet.createRow(8);
						rows.add("ASSIGNMENT_CHANGES");
						rows.add(vo.assignmentChanges);
						
						writeValidatedRow(row6, rows);
				 }
	    	}
			/**
			 * Writes each string into its own cell. Only the third cell of a three-cell row, the
			 * status column of an assignment row, gets a dropdown limited to the five status
			 * values.
			 */
			private static void writeValidatedRow(Row row, List<String> rows) {
				Sheet sheet = row.getSheet();
				Cell cell;
				List<String> levelList = new ArrayList<>();
				levelList.add("Complete");
				levelList.add("Pending Review");
				levelList.add("In Progress");
				levelList.add("On Hold");
				levelList.add("Not Started");
				DataValidationHelper dvHelper = sheet.getDataValidationHelper();
				// The constraint is built once per row and reused for every validation that row
				// adds.
				DataValidationConstraint constraint = dvHelper.createExplicitListConstraint(levelList.toArray(new String[levelList.size()]));
				for (int cellIndex = 0; cellIndex < rows.size(); cellIndex++) {
					cell = row.createCell((short) cellIndex);
					cell.setCellType(Cell.CELL_TYPE_STRING);
					cell.setCellValue(rows.get(cellIndex));
					// Row size 3 separates assignment rows from the two-cell label/value rows.
					if (cellIndex == 2 && rows.size() == 3) {
						// The validation range covers exactly one cell: this row, column 2.
						DataValidation dataValidation = dvHelper.createValidation(constraint, new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2));
						dataValidation.setShowErrorBox(true);
						sheet.addValidationData(dataValidation);
					}
				}
			}
			/**
			 * Must run after populateAssignmentSheet, because row 0 and its cells 0 to 2 are used
			 * without null checks.
			 */
			public static void setStyleForAssignment(Workbook wb,Sheet sh){
				//wrap text
				Row row = sh.getRow(0);
				// One style is shared by all header cells rather than created per cell, since a
				// workbook caps how many cell styles it can hold.
				CellStyle Style = wb.createCellStyle(); //Create new style            
				Style.setWrapText(true); //Set wordwrap
			
				Style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				Font headerFont = wb.createFont();
				headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				Style.setFont(headerFont);
				 for(int i=0;i<3;i++){
				row.getCell(i).setCellStyle(Style);
				 }
				 
				 CellStyle Style1 = wb.createCellStyle(); //Create new style            
				Style1.setWrapText(true); //Set wordwrap
				
				Style1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				// Rows 1 to 8 cover the assignment rows and the footer rows. Missing rows and
				// cells are skipped.
				for(int i=1;i<=8;i++){
					row = sh.getRow(i);
					if(row!=null){
					for(int j=0;j<3;j++){
				 if(row.getCell(j)!=null)
				 row.getCell(j).setCellStyle(Style1);
					
					}
					}
				}
			}
	/**
	 * Lays out a 4 by 3 grid: a header row, then mapping effort, ETL effort and notes, each with a
	 * planned and an actual column.
	 */
	public static void exportLevelOfEffortTab(Sheet sheet,MappingVo mappingVo) {
			Row row0 = sheet.createRow(0);
	        Row row1 = sheet.createRow(1);
			Row row2 = sheet.createRow(2);
			Row row3 = sheet.createRow(3);
			
            Cell c = row0.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("");
    	    
    	    c = row0.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("PLANNED_LEVEL_OF_EFFORT");
    	    
    	    c = row0.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("ACTUAL_LEVEL_OF_EFFORT");
    	    
    	    
    	    c = row1.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("MAPPING_EFFORT(DAYS)");
    	    
    	    c = row1.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanMappingEffort());
    	    
    	    c = row1.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualMappingEffort());
    	    
    	    
    	    c = row2.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("ETL_EFFORT(DAYS)");
    	    
    	    c = row2.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanETLEffort());
    	    
    	    c = row2.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualETLEffort());
    	    
    	    
    	    
    	    c = row3.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("NOTES");
    	    
    	    c = row3.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanNotes());
    	    
    	    c = row3.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualNotes());
    	    
    	  
			}
			/**
			 * Must run after exportLevelOfEffortTab. Rows 0 to 3 and their cells 0 to 2 are styled
			 * with no null check on the cells.
			 */
			public static void setStyleForExportLevel(Sheet sh,Workbook wb){
				
				Row row = sh.getRow(0);
				CellStyle Style = wb.createCellStyle(); //Create new style            
				Style.setWrapText(true); //Set wordwrap				
				Style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				Font headerFont = wb.createFont();
				headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				Style.setFont(headerFont);
				 for(int i=0;i<3;i++){
						row.getCell(i).setCellStyle(Style);
				}
				 
				 CellStyle Style1 = wb.createCellStyle(); //Create new style            
				Style1.setWrapText(true); //Set wordwrap
				
				Style1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				// Rows 1 to 3 are the three data rows written by exportLevelOfEffortTab.
				for(int i=1;i<=3;i++){
					row = sh.getRow(i);
					if(row!=null){
					for(int j=0;j<3;j++){
				 if(row!=null)
				 row.getCell(j).setCellStyle(Style1);
					
				}}
				}
			}
                                                                                  
			/**
			 * Writes one row per map entry from row 0, key in column 0 with the header style and
			 * value in column 1. Row order follows the map's iteration order. Keys and values must
			 * be Strings or the casts throw.
			 */
			public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userFieldMap, CellStyle style) {
			    Set set = userFieldMap.entrySet();
			    Iterator iterator = set.iterator();
			    // A short counter limits this to 32767 rows.
			    short cellValueCount = 0;
			    while (iterator.hasNext()) {
			       Row row = sheet.createRow(cellValueCount);
			       Map.Entry me = (Map.Entry) iterator.next();
			       String fieldNameValue = (String) me.getKey();
			       Cell cell = row.createCell(0);
			       cell.setCellType(Cell.CELL_TYPE_STRING);
			       cell.setCellValue(fieldNameValue);            	 
			       cell.setCellStyle(style);
			       String userFieldvalue = (String) me.getValue();
			       Cell cell1 = row.createCell(1);
			       cell1.setCellType(Cell.CELL_TYPE_STRING);
			       cell1.setCellValue(userFieldvalue);
			       cellValueCount ++;
			    }
			 }
			/**
			 * Same as the overload above, but rows start at rowNum instead of 0.
			 */
			public static void createRowsCellsForUserDefinedTabs(short rowNum,Sheet sheet, Map userFieldMap, CellStyle style) {
			    Set set = userFieldMap.entrySet();
			    Iterator iterator = set.iterator();
			    while (iterator.hasNext()) {
			       Row row = sheet.createRow(rowNum);
			       Map.Entry me = (Map.Entry) iterator.next();
			       String fieldNameValue = (String) me.getKey();
			       Cell cell = row.createCell(0);
			       cell.setCellType(Cell.CELL_TYPE_STRING);
			       cell.setCellValue(fieldNameValue);
			       cell.setCellStyle(style);
			       String userFieldvalue = (String) me.getValue();
			       Cell cell1 = row.createCell(1);
			       cell1.setCellType(Cell.CELL_TYPE_STRING);
			       cell1.setCellValue(userFieldvalue);
			       rowNum ++;
			    }
			 }
			/**
			 * Returns null when the service call fails; the error is only logged.
			 */
			public static Map<String, List> loadProjectsListGrid(String projectId){
				MappingDataService mappingDataService = new MappingDataService();
				try {
					return mappingDataService.getProjectsListGrid(projectId);
				} catch (Exception e) {
					logger.log(Priority.ERROR, e.getMessage());
				}
				return null;
			}
			public static List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO formSettings,String parentId,String searchCriteria){
				List<ProjectDetailsVo> mapTree = null;
				try{
					MappingDataService mappingDataService = new MappingDataService();
					// The parent id is passed through with a null third argument.
					mapTree = mappingDataService.getMapTree(formSettings,parentId,null);
				}catch (Exception e) {
					logger.log(Priority.ERROR, e.getMessage());
				}
				return mapTree;
			}
			public static List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO formSettings)
			{
				List<ProjectDetailsVo> mapTree = null;
				try
				{
				MappingDataService mappingDataService=new MappingDataService();
				// Fixed tree type with no parent id, which fetches the whole publish tree. Returns
				// null on failure.
				mapTree = mappingDataService.getMapTree(formSettings,"PUBLISHTREE",null);
				}
				catch (Exception e)
				{
				logger.log(Priority.ERROR, e.getMessage());	
				}
				return mapTree;
			}
			public static List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO formSettings,String parentId)
			{
				List<ProjectDetailsVo> mapTree = null;
				try
				{
				MappingDataService mappingDataService=new MappingDataService();
				mapTree = mappingDataService.getMapTree(formSettings,"PUBLISHTREE",parentId);
				}
				catch (Exception e)
				{
				logger.log(Priority.ERROR, e.getMessage());	
				}
				return mapTree;
			}
	public static boolean isSpecificationEmpty(String id){
		try {
			MappingDataService mappingDataService = new MappingDataService();
			// Any failure reads as false, meaning not empty.
			return mappingDataService.isSpecificationEmpty(id);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;		
	}
	public static String getTransNameByProjectName(String projectId){
		MappingDataService mappingDataService = new MappingDataService();
		try {
			// A DaoException yields null without being logged.
			return mappingDataService.getTransNameByProjectName(projectId);
		} catch (DaoException e) {
			
		}
		return null;
	}
	/**
	 * Copies a map into a new record and re-points its targets, change log, documents,
	 * assignments, key values and test cases to the new id. Returns the new id, or an empty string
	 * when the insert gives no id.
	 */
	public final String saveMapFromForm(MappingManagerForm form,UserDetails loginUserDetails){
		RequestStatus requestStatus = new RequestStatus();
		String projId = form.getProjectId();
		// Project and map ids must be numeric; a blank or non-numeric value throws before anything
		// is saved.
		int projectId =  Integer.parseInt(projId);
		int mapId = Integer.parseInt(form.getMapId());
		// A blank subject id is stored as -1.
		int subjectId = -1;
		if(form.getSubjectId()!=null && !form.getSubjectId().equals("")){
			subjectId =  Integer.parseInt(form.getSubjectId());
		}		
		String mapName = form.getMapName();
		String mapVersion = form.getMapVersion();
		String mapDesc = form.getMapDesc();	
		String versionLabel = form.getVersionLabel();
		String changedDesc = form.getChangeDesc();
		String globaltId = null;
		MappingDocVo mappingDocVo = new MappingDocVo(); 
		// Everything belonging to the source map is read here, before the new record is inserted,
		// so these lists refer to the source map.
		MappingVo mappingVo = MappingHelper.getMapDetails(projectId, mapId);
		List transList = MappingHelper.getMapByName(form.getProjectId(), form.getMapId(), false);
		List changeLogList = MappingHelper.getMapChangeLogList(form.getMapId(), loginUserDetails.getUserId());
		List mapDocs = MappingHelper.getAllMapDocs(form.getMapId());
		
		List allMapAssignments = MappingHelper.getAllMapAssignments(form.getProjectId(), form.getMapId());
		mappingVo.setMapId(form.getMapId());
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(loginUserDetails.getUserId());
		mappingVo.setChangedDesc(changedDesc);
		mappingVo.setSubjId(String.valueOf(subjectId));
		mappingVo.setPublishStatus(form.getPublishStatus());
		mappingVo.setPublishNotes(form.getPublishNotes());
		mappingVo.setEffectiveDate(form.getEffectiveDate());
		if(form.getOperation().equals("makeMapActive")){
			mappingVo.setStatus("Active");	
			mappingVo.setId(form.getId());	
			mappingVo.setOperation("makeMapActive");
		}
		// A non-empty target map id redirects the copy: project, map and subject ids all switch to
		// the target, and a Passive status becomes Active.
		if(!"".equals(form.getTargetMapId())){
			mappingVo.setProjId(form.getTargetProjId());
			mappingVo.setMapId(form.getTargetMapId());
			mappingVo.setSubjId(form.getTargetSubId());	
			projId = form.getTargetProjId();
			mapId = "".equals(form.getTargetMapId())?0:Integer.parseInt(form.getTargetMapId());
			projectId = "".equals(projId)?0:Integer.parseInt(projId);
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())){
				mappingVo.setStatus("Active");
			}
			
		}
		requestStatus = insertMapWithExistingDetails(mappingVo);
		globaltId = requestStatus.getId();
		// All copying below runs only when the insert returned an id.
		if(globaltId!=null){
				MappingHelper.setMapChangeLogList(changeLogList, globaltId, loginUserDetails.getUserId());
					boolean succeeded = true;
					// Targets are copied only when no merge type is set. With a merge type,
					// succeeded stays true and the status change still runs.
					if("".equals(form.getMergeType())){
						succeeded = insertMapTargetsWithExistingDetails(transList, projId, globaltId, loginUserDetails);
					}
					if(succeeded){
						// For makeMapActive, the status change applies to the map id taken from
						// form.getId(); otherwise it applies to mapId, which is the target map
						// when one was given.
						MappingHelper.chageStatus(projectId, form.getOperation().equals("makeMapActive")?ApplicationUtil.parseInt(form.getId()):mapId);	
					}
					if(mapDocs!= null ){
						for(int i=0; i<mapDocs.size();i++){
								mappingDocVo = (MappingDocVo)mapDocs.get(i);
								mappingDocVo.setMapId(globaltId);
								MappingHelper.addMapDoc(mappingDocVo);
						}					 
						}
					
				          
						if(allMapAssignments!= null &&allMapAssignments.size()>0){
						
						// Both variables refer to the same object, so the source assignment is
						// changed in place and then added under the new map id.
						for(MapAssignmentVo mapDesigVo : (List<MapAssignmentVo>)allMapAssignments){
							MapAssignmentVo mapAssignVo = mapDesigVo;
							mapAssignVo.createdBy = loginUserDetails.getUserId();
							mapDesigVo.mapId = Integer.parseInt(globaltId);
							MappingHelper.addMapAssignment(mapDesigVo);
						}
					
					}
					
				try{	
					KeyValue kv = new KeyValue();
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueManager keyValueManager=new KeyValueManager(loginUserDetails);
					// Key values are read from the source map id and saved under the new id.
					kv.setObjectId(form.getMapId());
					kv.setFromParent(false);
					kv.setFormatRefValues(false);
					List<KeyValue> allKeyValues=keyValueManager.retrieveKeyValues(kv);
					allKeyValues.stream().forEach(kv1->{
						// Ids are set to 0 so the copies carry no record ids from the source map.
						// Sub key values are taken from getKeyValues only when there is no master
						// config.
						kv1.setId(0);
						if(kv1.getMasterConfig()==null && kv1.getKeyValues()!=null && !kv1.getKeyValues().isEmpty()){
							kv1.setSubKeyValues(kv1.getKeyValues());
							kv1.getSubKeyValues().stream().forEach(kv2->{
								kv2.setId(0);
							});
						}
					});
					kv.setObjectId(globaltId);
					kv.setParentObjectId(globaltId);
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					keyValueManager.saveKeyValues(kv,allKeyValues);
				}
				catch(Exception e){
					logger.log(Priority.ERROR,"Exception Occured during Method retrievemapkeyvalue ",e);
				}
				try{
					ExtendableTestCaseService extTestCaseService = new ExtendableTestCaseService();
					String projectName = getProjName(projId);
					extTestCaseService.copyTestCases(form.getMapId(), globaltId, loginUserDetails.getUserId(), projectName);
				}
				catch(Exception e)
				{
					logger.log(Priority.ERROR,"Exception Occured during copying the Extendable testcases to the new map",e);
				}
			
				
		}
		return globaltId!=null?globaltId:"";
		}
	/**
	 * Each date serves as both text and value. On failure the dates collected so far are returned.
	 */
	public static List<ComboUtil> getEffectiveDates(){
		List<ComboUtil> effectivedatelist = new ArrayList<ComboUtil>();
		try{
			MappingDataService mapDataService = new MappingDataService();
    		List<String> datevaluelist = mapDataService.getEffectiveDates();
    		for(String date : datevaluelist){
    			ComboUtil combo = new ComboUtil();
                combo.setText(date);
                combo.setValue(date);
                effectivedatelist.add(combo);
    		}
    	}
    	catch(Exception e){
    		logger.log(Priority.ERROR, e.getMessage());
    	}
		return effectivedatelist;
	}
	public static List<ProjectDetailsVo> editPublishMapTree(ApplicationSettingsVO formSettings,String parentId)
	{
		List<ProjectDetailsVo> mapTree = null;
		 try
		 {
		 MappingDataService mappingDataService = new MappingDataService();
		 mapTree = mappingDataService.getMapTree(formSettings,"EDITPUBLISHTREE",parentId);
		 }
		 catch(Exception e)
		 {
		 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return mapTree;
	}
	public static boolean editPublishedMapEffectiveDate(String mapId,String projectId,String source,String effectiveDate)
	{
		 try
		 {
		 MappingDataService mappingDataService = new MappingDataService();
		 return mappingDataService.editPublishedMapEffectiveDate(mapId,projectId,source,effectiveDate);
		 }
		 catch(Exception e)
		 {
		 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return false;
	}
	/**
	 * Fills the form for the next version of an Active map. For any other status the form comes
	 * back unchanged.
	 */
	public final MappingManagerForm prepareNextVersion(MappingManagerForm form,String projectId,String subjectId,String mapId) {
		
		 
		
		// makeMapActive is treated as Active without reading the map status.
		String versionLable = form.getOperation().equalsIgnoreCase("makeMapActive") ? "Active" : getMapStatus(mapId,projectId);
		 try{
			if(versionLable.equalsIgnoreCase("Active")){
				MappingVo existingMapVo = MappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
				String statusID = existingMapVo.getStatusId();
				form.setMapId(mapId);
				form.setProjectId(projectId);
				form.setSubjectId(subjectId);
				form.setStatusId(statusID);
				form.setMapName(existingMapVo.getMappingName());
				form.setMapDesc(existingMapVo.getMappingDesc());
				double currentMapVersion = 0.0;
				if(form.getOperation().equalsIgnoreCase("makeMapActive")){
					MappingDataService ms = new MappingDataService();
					// Under makeMapActive, the version base is the map currently Active under this
					// name, and its id goes into the form.
					MappingVo mappingVo = ms.getMapByStatus(projectId, subjectId, form.getMapName(), "Active");
					form.setId(mappingVo.getMapId());
					 currentMapVersion = Double.parseDouble(mappingVo.getMappingVersion());
				}
				else{
					currentMapVersion = Double.parseDouble(existingMapVo.getMappingVersion()); 
				}
					
				form.setCurrentVersion(currentMapVersion+"");
				// The version rises by 0.01 and is rounded to four decimals, since Math.pow(100,
				// 2) is 10000. For example 1.1 + 0.01 gives 1.1100000000000001, which rounds to
				// 1.11.
				double newMapVersion = currentMapVersion +0.01;
				newMapVersion = (double)Math.round(newMapVersion * Math.pow(100, 2)) / Math.pow(100, 2);
				form.setMapVersion(newMapVersion+"");			
			}
		 }
		 catch (Exception e) {
			 // An error is logged and the form is returned with whatever fields were already set.
			 logger.log(Priority.ERROR, e.getMessage());	
		}
		return form;
			
	}
	/**
	 * Joins three preferences with a backtick, in the order business rule, extended business rule,
	 * lookup. A missing preference is appended as the text "null".
	 */
	public static String getTransformationPermissions(String userId){
		StringBuilder result = new StringBuilder("");
		DatabaseUtilDAO dbUtil =  new DatabaseUtilDAO();
		String bffPermission = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
		result.append(bffPermission).append("`");
		String bffPermissionExt = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
		result.append(bffPermissionExt).append("`");
		String lookupPermission = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");
		result.append(lookupPermission);
		return result.toString();
	}
	public static void 
	updateUserPreferences(String userId,String key,String val){
	
		DatabaseUtilDAO dbUtil =  new DatabaseUtilDAO();
		String permissionTag = null;
		// Any key other than busRule or extBusRule, including null, updates the lookup permission.
		if("busRule".equalsIgnoreCase(key)){
			permissionTag = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		}
		else if("extBusRule".equalsIgnoreCase(key)){
			permissionTag = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		}
		else{
			permissionTag = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		}
		dbUtil.insertORUpdateUserPreference(userId,permissionTag,val);
	}
	
	public static String isMapIdPermitToDelete(String mapId,String projId){
		try{
			MappingDataService service = new MappingDataService();
			return service.isMapIdPermitToDelete(mapId,projId);
			
		}
		catch(Exception e){
			logger.log(Priority.ERROR, e.getMessage());
		}
		// Null means the check itself failed, not that deletion is refused.
		return null;
	}
	
	public static boolean isImportedMapValidToPublish(String mapId){
		try{
			MappingDataService service = new MappingDataService();
			return service.isImportedMapValidToPublish(mapId);
			
		}
		catch(Exception e){
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static boolean updateUserDefinedFields(String mapId, MappingVo mappingVo,String userId)
	{
		MappingSpecDao specDao =  new MappingSpecDao();
		try {
			return specDao.updateUserDefinedFields(mapId, mappingVo, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static String getRmMapIdCount(String importedMapId){
		MappingSpecDao specDao =  new MappingSpecDao();
		try {
			return specDao.getRmMapIdCount(importedMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		// "N" is also the result when the lookup fails.
		return "N";
	}
	public static Map<String,List<MappingSpecificationVo>> compareMaps(String fromMapIdStr,String toMapIdStr){
		MappingSpecDao specDao = new MappingSpecDao();
		try {
			// Ids are trimmed before parsing. A bad id, like any other failure, silently yields an
			// empty map.
			return specDao.compareMaps(Integer.parseInt(fromMapIdStr.trim()), Integer.parseInt(toMapIdStr.trim()));
		} catch (Exception e) {
		}
		return new LinkedHashMap<String, List<MappingSpecificationVo>>();
	}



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
				UserVo userVo = iterator.next();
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
				UserVo userVo = iterator.next();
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
					HashMap<String, String> hm = row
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

					mappingSpecificationVo.setSrcSystemName(hm.get("SourceSystemName"));
					mappingSpecificationVo.setSrcEnvName(hm.get("SourceEnvironmentName"));					
					
					String sourceTable = hm.get("TableName#");
					String sourceColumn = hm.get("Columnname#");
					String targetTable = hm.get("TableName");
					String targetColumn = hm.get("Columnname");
					String sqlCommandVariableQuery = hm.get("SqlCommandVariableQuery#");

					String sqlCommandVariable = hm.get("SqlCommandVariable#");

				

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
							.setSrcColDataType(hm.get("DataType#"));
					// "%" means no value and is stored as "" for length, scale and target data
					// type. Precision also treats null and the text "null" as "".
					mappingSpecificationVo
							.setSrcColLength((hm.get("Length#") != null && (hm
									.get("Length#").equalsIgnoreCase("%"))) ? ""
									: hm.get("Length#"));
					mappingSpecificationVo
							.setSrcColPrecision((hm.get("Precision#") == null || (hm
									.get("Precision#").equalsIgnoreCase("null"))) ? ""
									: ((hm.get("Precision#") != null && hm
											.get("Precision#")
											.equalsIgnoreCase("%")) ? "" : hm
											.get("Precision#")));

					mappingSpecificationVo.setSrcColScale((hm.get("Scale#") != null && (hm
							.get("Scale#").equalsIgnoreCase("%"))) ? ""
							: hm.get("Scale#"));

					// Each row with a variable query overwrites the map's extract query and
					// description, so the last such row wins. The description joins variable and
					// query, e.g. "V  :\nSELECT 1".
					if (!"".equals(sqlCommandVariableQuery)) {

						mappingVo
								.setSourceExtractQuery(hm.get("SourceExtractSQL#"));
						mappingVo
								.setSourceQueryDesc(sqlCommandVariable
										+ "  :\n" + sqlCommandVariableQuery);
					}
					mappingSpecificationVo.setBusinessRule(hm.get("Businessrule"));
					mappingSpecificationVo.setTrnsfLookupCondition(hm.get("LookupCondition"));
					mappingSpecificationVo.setLookUp(hm.get("LookupOn"));
					mappingSpecificationVo.setLookUpColumn(hm.get("LookupReferenceColumn"));

					mappingSpecificationVo.setTgtSystemName(hm.get("TargetSystemName"));
					mappingSpecificationVo.setTgtEnvName(hm.get("TargetEnvironmentName"));

					mappingSpecificationVo.setTargetColumn(targetColumn);
					mappingSpecificationVo.setTargetTable(targetTable);

					mappingSpecificationVo
							.setTgtColDataType((hm.get("DataType") != null && (hm
									.get("DataType").equalsIgnoreCase("%"))) ? ""
									: hm.get("DataType"));

					mappingSpecificationVo
							.setTgtColLength((hm.get("Length") != null && (hm
									.get("Length").equalsIgnoreCase("%"))) ? ""
									: hm.get("Length"));

					mappingSpecificationVo
							.setTgtColPrecision((hm.get("Precision") == null || (hm
									.get("Precision").equalsIgnoreCase("null"))) ? ""
									: ((hm.get("Precision") != null && hm
											.get("Precision")
											.equalsIgnoreCase("%")) ? "" : hm
											.get("Precision")));

					mappingSpecificationVo.setTgtColScale((hm.get("Scale") != null && (hm
							.get("Scale").equalsIgnoreCase("%"))) ? ""
							: hm.get("Scale"));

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
	
	
	private String insertImportedMap(MappingVo mApp, String changeLogDesc, String userId){
		
		RequestStatus requestStatus = new RequestStatus();
		String currMapId = "";
		String curr_proj_id = mApp.getProjId();
		int currentProjId=Integer.parseInt(curr_proj_id);
		String curr_map_id = mApp.getMapId();
		int currentMapId=Integer.parseInt(curr_map_id);
		String currentSubjId = mApp.getSubjId();
			if(currentSubjId!=null && !currentSubjId.equals("")){
			int currentTreeSubjId = Integer.parseInt(currentSubjId);
			}
		String currentSqeQuery = mApp.getSourceExtractQuery();
		MappingVo mappingVo ;
		MappingDocVo mappingDocVo = new MappingDocVo();
		List mapchange_log_list = getMapChangeLogList(curr_map_id, userId);
		List allMapDocs = getAllMapDocs(curr_map_id);
		List allAssignments = getAllMapAssignments(curr_proj_id, curr_map_id);
		
		mappingVo = getMapDetails(currentProjId, currentMapId);
		
		// Next version: current version plus 0.01, rounded to two decimals
		double versionDub = Double.parseDouble(mappingVo.getMappingVersion());
		versionDub = versionDub + 0.01;
		double mapVersion = Math.round(versionDub * Math.pow(100, 2)) / Math.pow(100, 2);
		mappingVo.setMapId(curr_map_id);
		mappingVo.setMappingVersion(mapVersion+"");
		mappingVo.setSourceExtractQuery(currentSqeQuery);
		mappingVo.setChangedDesc("Imported from SSIS Rev");
    	mappingVo.setCreatedBy(userId);
    	mappingVo.setLastUpdatedBy(userId);
		requestStatus = insertMap(mappingVo);
		currMapId = requestStatus.getId();
		
		if(currMapId!=null){
			
			setMapChangeLogList(mapchange_log_list, currMapId,userId);
			setMapChangeLog(changeLogDesc, currMapId,userId);
			chageStatus(currentProjId, currentMapId);
			
			if (allMapDocs != null) {
				for (int i = 0; i < allMapDocs.size(); i++) {
					mappingDocVo = (MappingDocVo) allMapDocs.get(i);
					mappingDocVo.setMapId(currMapId);
					addMapDoc(mappingDocVo);
				}
			}
			if (allAssignments != null && allAssignments.size() > 0) {
				for (MapAssignmentVo assignment: (List<MapAssignmentVo>) allAssignments) {
					MapAssignmentVo assignmentVo = assignment;
					assignment.createdBy = userId;
					assignmentVo.mapId=Integer.parseInt(currMapId);
					addMapAssignment(assignmentVo);
				}
			}
		
		} else{
			return "";
		}
		
		return currMapId;
	}
	
	public static String buildSMXSDPreviewGrid(XDBTable xdbTable){ 
		Map ds = xdbTable.getData();
		
		StringBuilder sb = new StringBuilder("");
		
		int rowCount = xdbTable.getRowCount();
		
		for (int i = 0; i<rowCount; i++){
			sb.append("<row id='" + i + "'>");
			Iterator columnIter = xdbTable.getColumns().iterator();
			
			while (columnIter.hasNext()){
				XDBColumn column = (XDBColumn)columnIter.next();
				ArrayList columnIterValues = (ArrayList)ds.get(column.getName());
				String colValue = (String)columnIterValues.get(i);
				String nonInputFragment = "<cell> "+StringEscapeUtils.escapeXml(colValue)+"</cell>";
				sb.append(nonInputFragment);
			}
			sb.append("</row>");
		
		}
		
		return sb.toString();
	}
	public final List<MappingsCopyVo> getCopyMapsList(String copiedNodes, String targetNode, String sendMailOnCopy) {
		
		List<MappingsCopyVo> copyMapsList = new ArrayList<MappingsCopyVo>();
		String targetProjectId = targetNode.split(":")[1];
		try {
			MappingSpecDao dao = new MappingSpecDao();
			String[] PastedProjectList = copiedNodes.split(",");
			HashMap mappingHirchyCache = new HashMap();
			HashMap targetMapsList = new HashMap();
			String targetMapsNameList = getMapNameList(targetNode);
			
			if (!targetMapsNameList.equalsIgnoreCase("")) {
			String[] targetMaps=targetMapsNameList.split(",");
			for (String map: targetMaps) {
				String[] eachMap = map.split("~");
				targetMapsList.put(eachMap[0].toLowerCase(), eachMap[1]);
			}
			}
			// For each Project/Map
			for (String eachSelectedObjectId : PastedProjectList) {
				MappingsCopyVo copyMapsVo = new MappingsCopyVo();
				String[] nodeIdArr = eachSelectedObjectId.split(":");
				String srcProjId = nodeIdArr[1];
				String subjId = nodeIdArr[2];
				String mapId= nodeIdArr[3];
				String hirchy ;
				if(!subjId.equalsIgnoreCase("-1")){
					
					if(!mappingHirchyCache.containsKey(srcProjId+":"+subjId)){
						
						hirchy= dao.getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(srcProjId)).toString();
						
						mappingHirchyCache.put(srcProjId+":"+subjId, hirchy);
						
					} else {
						hirchy= (String)mappingHirchyCache.get(srcProjId+":"+subjId);
						
					}
					
				} else {
					
					
					if(!mappingHirchyCache.containsKey(srcProjId)){
						
						hirchy= getProjName(srcProjId);
						mappingHirchyCache.put(srcProjId, hirchy);
						
					}  else {
						hirchy= (String)mappingHirchyCache.get(srcProjId);
					}
				
				}
				
				boolean isMapPresentInTargetProject=false;
				String mapName = getmapName(mapId, srcProjId);
				
				//Check for the presence of Map in the target project list 
				if ((targetMapsList.containsKey(mapName.toLowerCase()))){
					isMapPresentInTargetProject=true;
					String trgMapId= (String) targetMapsList.get(mapName.toLowerCase());
					String mapLockedByUser = getSpecificationLockForUser(targetProjectId, trgMapId, null);
					String isMapLinked = getRmMapIdCount(trgMapId);
					boolean isMapPublished = isMapPublished(targetProjectId, trgMapId);
					if (!mapLockedByUser.equalsIgnoreCase("N")) {
						copyMapsVo.setMapCopyDesc("Target Map is currently locked");
					} else {
						if(isMapPublished){
							copyMapsVo.setMapCopyDesc("Target map is published");
						}else{
							if(!isMapLinked.equalsIgnoreCase("N")){
								copyMapsVo.setMapCopyDesc("Mapping is linked to a Release");
							}else{
								copyMapsVo.setMapCopyDesc("Already exists in the current project");
							}
						}
					}
					
					copyMapsVo.setSrcMapExisted("true");
				} else {
					copyMapsVo.setMapCopyDesc("Map is not existed in target");
					copyMapsVo.setSrcMapExisted("false");
				}

				copyMapsVo.setMapName(mapName);
				copyMapsVo.setProjectHirchy(hirchy);
				copyMapsVo.setSendMailOnCopy(sendMailOnCopy);
				copyMapsVo.setNewMapRB("false");
				copyMapsVo.setNewVersionRB("false");
				copyMapsVo.setNewVersionRB("false");
				copyMapsVo.setSrcNodeId(eachSelectedObjectId);
				copyMapsList.add(copyMapsVo);
			}
			Collections.sort(copyMapsList, new BeanComparator("projectHirchy"));
		} catch (Exception ex) {
			logger.log(
					Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : getCopyMapsList with copiedNodes: "
									+ copiedNodes
									+ " targetNode: "
									+ targetNode
									+ ", sendEmailOnCopyMap: "
									+ sendMailOnCopy),
					ex);
			return null;
		}
		return copyMapsList;
	}
	public final String getMapNameList(String targetNode) {
		String mapsList = "";
		String targetProjectId = targetNode.split(":")[1];
		String targetSubjectId = targetNode.split(":")[2];
		String treeNodeId = "-1".equals(targetSubjectId) ? null
				: targetSubjectId;
		List<MappingVo> alllMapList = getAllMaps(targetProjectId, treeNodeId,
				"" + !"-1".equals(targetSubjectId));
		for (MappingVo map : alllMapList) {
			mapsList += map.getMappingName() + "~" + map.getMapId() + ",";
		}
		return mapsList;
	}
	public static List<MappingsCopyVo> doMapsPastingHelper(String mapCopyGridJSONData, 
			String targetNode, 
			String sendMailQueueType,  
			String sendEmailOnCopyMapsFlagVal,
			UserDetails userDetails) {
		MappingHelper mappingHelper = new MappingHelper();
		List<MappingsCopyVo> mappingsCopyList = new ArrayList<MappingsCopyVo>();
		try
		{
			JSONArray rampsJArray = new JSONArray(mapCopyGridJSONData);
			for (int i = 0; i < rampsJArray.length(); i++)
			{
				MappingsCopyVo mappingsCopyVo = new MappingsCopyVo();
				JSONObject jsonObj = rampsJArray.getJSONObject(i);
				mappingsCopyVo.setSrcNodeId(jsonObj.getString("copyMapJSONId"));
				mappingsCopyVo.setMapName(jsonObj.getString("copyMapJSONMapName"));
				mappingsCopyVo.setOperationType(jsonObj.getString("copyMapJSONRBType"));
				mappingsCopyVo.setOperationFormData(jsonObj.getString("copyMapJSONFormData"));
				mappingsCopyVo.setCopyMapEmailComments(jsonObj.getString("copyMapJSONMapComm"));
				mappingsCopyVo.setProjectHirchy(jsonObj.getString("copyMapJSONProjectsHirchy"));
				mappingsCopyVo.setNewMapName(jsonObj.getString("copyMapJSONNewName")); 
				mappingsCopyList.add(mappingsCopyVo);
			}		
			mappingsCopyList = mappingHelper.executeMapCopies(mappingsCopyList, targetNode, sendMailQueueType, sendEmailOnCopyMapsFlagVal, userDetails);			
		} 
		catch(Exception ex){
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava("Exception occured in method : doMapsPastingHelper with targetNode: " + targetNode + ", actionType: " + sendMailQueueType + ", sendEmailOnCopyMap: " + sendEmailOnCopyMapsFlagVal), ex);
			return null;
		}
		return mappingsCopyList;
	}

	private List<MappingsCopyVo> executeMapCopies(List<MappingsCopyVo> mapCopyList, String targetNode, String actionType, String sendMailOnCopy, UserDetails userDetails) {
		MappingManagerForm versionForm = null;
		List<MappingsCopyVo> rampCopyList = new ArrayList<MappingsCopyVo>();
		try {
			String returnProjectId=null;
			DwrTreeService dts = new DwrTreeService();
			for (MappingsCopyVo mapCopyVo : mapCopyList) {
				String srcNodeId = mapCopyVo.getSrcNodeId();
				String mapName = mapCopyVo.getMapName();
				String operationType = mapCopyVo.getOperationType();
				String formData = mapCopyVo.getOperationFormData();
				String copyMapComments = mapCopyVo.getCopyMapEmailComments();
				String projHirchy = mapCopyVo.getProjectHirchy();
				MappingsCopyVo pCopyVo = new MappingsCopyVo();
				if (operationType.equalsIgnoreCase("replaceMap")) {
					returnProjectId=dts.replaceMap(srcNodeId, targetNode, "replace", actionType, userDetails);
				} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
					versionForm = buildVersionForm(formData, targetNode, srcNodeId, mapName);
					returnProjectId = saveMapFromForm(versionForm, userDetails);
				} else if (operationType.equalsIgnoreCase("renameMap")) {
					returnProjectId=DwrTreeService.pasteMap(srcNodeId, targetNode, mapCopyVo.getNewMapName(), actionType, userDetails);
				} else {
					returnProjectId=DwrTreeService.pasteMap(srcNodeId, targetNode, mapName, actionType, userDetails);
				}
				if (returnProjectId != null && "true".equalsIgnoreCase(sendMailOnCopy)) {
					String[] nodes= srcNodeId.split(":");
					String projMapId=nodes[3];
					sendMapNotification(returnProjectId, projMapId,"copy", copyMapComments);
				}

				if (returnProjectId != null) {
					pCopyVo.setResultStatus("true");
					if (operationType.equalsIgnoreCase("replaceMap")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully replaced");
					} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully versioned to version <b>" + versionForm.getMapVersion() + "</b>");
					} else if (operationType.equalsIgnoreCase("renameMap")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully renamed as <b>" + mapCopyVo.getNewMapName() + "</b>");
					} else {
					pCopyVo.setResultMessage("<b>" + mapName
							+ "</b> Is Successfully Copied");
					}
				} else {
					pCopyVo.setResultStatus("false");
					if (operationType.equalsIgnoreCase("replaceMap")) {
						pCopyVo.setResultMessage("Mapping <b>"
								+ mapName
								+ "</b> cannot be replaced");
					} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
						pCopyVo.setResultMessage("Versioning of Mapping <b>" + mapName
								+ "</b> to version <b>" + versionForm.getMapVersion() + "</b> failed");
					} else if (operationType.equalsIgnoreCase("renameMap")) {
						pCopyVo.setResultMessage("Renaming Mapping <b>" + mapName
								+ "</b> to <b>" + mapCopyVo.getNewMapName() + "</b> failed");
					} else {
					pCopyVo.setResultMessage("Mapping <b>"
							+ mapName
							+ "</b> could not be copied");
				}
				}
				pCopyVo.setSrcNodeId(srcNodeId);
				pCopyVo.setProjectHirchy(projHirchy);
				pCopyVo.setMapName(mapName);
				pCopyVo.setOperationType(operationType);
				rampCopyList.add(pCopyVo);
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : doMapsPasting with Target Node: " + targetNode + " Action Type: " + actionType),
					ex);
		}
		return rampCopyList;
	}

	private static MappingManagerForm buildVersionForm(String formData, String targetNode, String srcNode, String remapName) {
		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		new MappingDataService();
		MappingVo mappingVo;
		String targetProjectId = targetNode.split(":")[1];
		String subjectId = targetNode.split(":")[2];
		String srcProjectId = srcNode.split(":")[1];
		String srcSubjectId = srcNode.split(":")[2];
		String mapId = srcNode.split(":")[3];
		mappingManagerForm.setProjectId(srcProjectId);
		mappingManagerForm.setSubjectId(srcSubjectId);
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setTargetProjId(targetProjectId);
		mappingManagerForm.setTargetSubId(subjectId);
		try {
				JSONObject jsonObj = new JSONObject(formData);
				mappingManagerForm.setVersionLabel(jsonObj.getString("cpVersionLabel"));
				mappingManagerForm.setChangeDesc(jsonObj.getString("cpChangeDesc"));
				String versionType = jsonObj.getString("cpVerType");
				if (versionType.equalsIgnoreCase("current")) {
					mappingManagerForm.setMapName(jsonObj.getString("cpMapName"));
					mappingManagerForm.setMapVersion(jsonObj.getString("cpMapVersion"));
					mappingManagerForm.setMapDesc(jsonObj.getString("cpMapDesc1"));
					mappingManagerForm.setEmailComments(jsonObj.getString("cpEmailComments"));
					mappingManagerForm.setTargetMapId(jsonObj.getString("cpMapId"));
					} else if (versionType.equalsIgnoreCase("all")) {
						
						mappingVo =  MappingDataService.getActiveMap(targetProjectId,subjectId, remapName,"Active");
						
						double versionDub = Double.parseDouble(mappingVo.getMappingVersion());
						versionDub = versionDub + 0.01;
						double mapVersion = Math.round(versionDub * Math.pow(100, 2)) / Math.pow(100, 2);
						mappingManagerForm.setMapName(remapName);
						mappingManagerForm.setMapVersion(mapVersion+"");
						mappingManagerForm.setMapDesc(mappingVo.getMappingDesc());
						mappingManagerForm.setTargetMapId(mappingVo.getMapId());
					}
		
		}catch (Exception e) {
			logger.log(Priority.ERROR, new StringBuilder("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: ").append(formData).toString(), e);
		}
		
		return mappingManagerForm;
	}

	public final List<MappingsDeleteVo> getDeleteMapsList(String SelectedNodes) {
		MappingSpecDao dao = new MappingSpecDao();
		List<MappingsDeleteVo> deleteMapsList = new ArrayList<MappingsDeleteVo>();
		try {
			HashMap mappingHirchyCache = new HashMap();
			String[] PastedProjectList = SelectedNodes.split(",");

			for (String eachSelectedObjectId : PastedProjectList) {
				MappingsDeleteVo deleteMapsVo = new MappingsDeleteVo();
				String[] nodeIdArr = eachSelectedObjectId.split(":");
				String projectId = nodeIdArr[1];
				String subjId = nodeIdArr[2];
				String mapId = nodeIdArr[3];
				String hirchy ="";
				
				String mapName = getmapName(mapId, projectId);
				
				if(!subjId.equalsIgnoreCase("-1")){
					
					if(!mappingHirchyCache.containsKey(projectId+":"+subjId)){
						
						hirchy= dao.getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projectId)).toString();
						mappingHirchyCache.put(projectId+":"+subjId, hirchy);
					} else {
						hirchy= (String)mappingHirchyCache.get(projectId+":"+subjId);
					}
					
					
				} else {
					
					if(!mappingHirchyCache.containsKey(projectId)){
						
						hirchy= getProjName(projectId);
						mappingHirchyCache.put(projectId, hirchy);
						
					}  else {
						hirchy= (String)mappingHirchyCache.get(projectId);
					}
					
				}
				
						
				String isMapLockedToUser=getSpecificationLockForUser(projectId, mapId, null);
				String isMapLinked = getRmMapIdCount(mapId);
				if(!isMapLockedToUser.equalsIgnoreCase("N")){
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Map is currently locked");
				}else if(!isMapLinked.equalsIgnoreCase("N")){
					deleteMapsVo.setIsMapIllegal("true"); 
					deleteMapsVo.setMapDeleteDesc("Mapping is linked to a Release");
					}
				else if(isMapPublished(projectId, mapId)){
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Map is published");
					} 
				else if(isArchivedMapsPublished(projectId,mapName,subjId))	{
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Archived Maps are published");
				}
				deleteMapsVo.setMapName(mapName);
				deleteMapsVo.setNodeId(eachSelectedObjectId);
				deleteMapsVo.setProjectHirchy(hirchy);
				deleteMapsList.add(deleteMapsVo);
				
			}
		} catch (NumberFormatException ex) {
			logger.log(
					Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : getDeleteMapsList with Selected Nodes List: "
									+ SelectedNodes),
					ex);
			return null;
		}
		return deleteMapsList;
	}	
	public static List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO mappingManagerObjects){
		List<ProjectDetailsVo> mapTree = null;
		  try
		  {
		      new MappingDataService();
		      mapTree = MappingDataService.getMapTree(mappingManagerObjects,"DELETEMAPTREE",null);
		  }
		  catch (Exception ex)
		  {
		      logger.log(Priority.ERROR, "Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", ex);
		  }
		  return mapTree;
	}
	
	public final List<MappingsDeleteVo> getDeleteMapsFromJson(String mapDeleteGridJSONData, String userToken) {
		List<MappingsDeleteVo> deleteMapsList = new ArrayList<MappingsDeleteVo>();
		try
		{
			JSONArray rampsJArray = new JSONArray(mapDeleteGridJSONData);
			for (int i = 0; i < rampsJArray.length(); i++)
			{
				MappingsDeleteVo deleteMapsVo = new MappingsDeleteVo();
				JSONObject jsonObj = rampsJArray.getJSONObject(i);
				deleteMapsVo.setNodeId(jsonObj.getString("deleteMapsJSONId"));
				deleteMapsVo.setMapName(jsonObj.getString("deleteMapsJSONMapName"));
				deleteMapsVo.setProjectHirchy(jsonObj.getString("deleteMapsJSONProjectsHirchy"));
				deleteMapsVo.setOperationType(jsonObj.getString("deleteMapJSONRBType"));
				deleteMapsVo.setMapDeleteDesc(jsonObj.getString("deleteMapJSONUserData"));
				deleteMapsList.add(deleteMapsVo);
			}		
			deleteMapsList = executeMapDeletions(deleteMapsList, userToken);			
		} 
		catch(Exception ex){
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + mapDeleteGridJSONData), ex);
			return null;
		}
		return deleteMapsList;
	}
	
	public final List<MappingsDeleteVo> executeMapDeletions(List<MappingsDeleteVo> deleteMapsList, String userId){
		List<MappingsDeleteVo> mapDeleteList = new ArrayList<MappingsDeleteVo>();
		try {
				for (MappingsDeleteVo deleteMapsVo : deleteMapsList) {
					MappingsDeleteVo pDeleteVo = new MappingsDeleteVo();
					String nodeId = deleteMapsVo.getNodeId();
					String mapName = deleteMapsVo.getMapName();
					String operationType = deleteMapsVo.getOperationType();
					String projHirchy = deleteMapsVo.getProjectHirchy();
					String projectId = nodeId.split(":")[1];
					String subjId = nodeId.split(":")[2];
					String mapId = nodeId.split(":")[3];

			if (operationType.equalsIgnoreCase("deleteCurrentVersion")) {
				String returnValue = deleteMapping(mapId,mapName, userId, subjId);
				deleteChangeLogsForSpecificMap(mapId, userId);
				String deleteStatusFlag="";
				// The result is a list of flag:value pairs; the last flag decides
				StringTokenizer st = new StringTokenizer(returnValue, ":");
				while (st.hasMoreTokens()) {
					deleteStatusFlag = st.nextToken();
					st.nextToken(); 
				}
				if (deleteStatusFlag.equals("true")) {
					String activeMapId = activateLatestMap(mapName, projectId, subjId);
					if (activeMapId != null) {
						activeMapId.equals("");
					}
					pDeleteVo.setResultStatus("true");
					pDeleteVo.setResultMessage("The current version of the Mapping <b>" + mapName + "</b> is successfully deleted ");
				} else {
					pDeleteVo.setResultStatus("false");
					pDeleteVo.setResultMessage("Deletion failed for Mapping <b>"+ mapName + " </b>;");
				}
			} else if (operationType.equalsIgnoreCase("deleteAllVersions")) {
					boolean deleteAllVersionsFlag = deleteMapping(mapId, mapName, projectId, userId, subjId);
					if (deleteAllVersionsFlag) {
						pDeleteVo.setResultStatus("true");
						pDeleteVo.setResultMessage("All versions are successfully deleted for Mapping <b>" + mapName+ "</b>");
					} else {
						pDeleteVo.setResultStatus("false");
						pDeleteVo.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>");

					}
				} else {
					pDeleteVo.setResultStatus("false");
					if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("map is published")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as the map is published");
					} else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("map is currently locked")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as the map is currently locked");
					}else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("mapping is linked to a release")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as map is linked to a release");
					}else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("archived maps are published")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as archived maps are published");
					}
				}
				pDeleteVo.setNodeId(nodeId);
				pDeleteVo.setMapName(mapName);
				pDeleteVo.setProjectHirchy(projHirchy);
				mapDeleteList.add(pDeleteVo);
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR,"Exception occured in method : doMapsDelete ", ex);
			return null;
		}
		return mapDeleteList;
	}

/*
 * A helper class for mapping manager.
 */
	
	
	public static JSONArray generateTableDataLineageReport(ImpactAnalysis impactAnalysis,String option,String selProjIds)
	{
		JSONArray jsonArray=new JSONArray();
		MappingSpecDao mappingSpecDao=new MappingSpecDao();
		try 
		{
			if(option.equalsIgnoreCase("forward"))
			{
				jsonArray=mappingSpecDao.tableForwardDataLineageMappings(impactAnalysis,selProjIds);
			}
			else if(option.equalsIgnoreCase("dual"))
			{
				jsonArray=mappingSpecDao.tableDualDataLineageMappings(impactAnalysis,selProjIds);
			}
			else
			{
				jsonArray=mappingSpecDao.tableReverseDataLineageMappings(impactAnalysis,selProjIds);
			}
		} 
		catch(DaoException ex)
		{
			logger.error(ApplicationUtil.escapeJava("Error in generateTableDataLineageReport with projIds: " + selProjIds + " option: " + option),ex);
		}
		return jsonArray;
	}
	
	
	
	// Writes each selected mapping as an XML file into a temp folder tree and zips it.
	public final void exportMapsAsXml(OutputStream out,HashMap<String,String> parameterMap,String psudoCode)
	{
		 
		ZipOutputStream zos=null;
		BufferedOutputStream fos=null;
		File dir = null;
		String zipPath=null;
		String mapNode=null;
		String mapNodesHierarchy=null;
		HashSet<File> deleteFolderSet=new HashSet<File>();
		try
		{
			String mapIds=parameterMap.get("mapids");
			mapNodesHierarchy=parameterMap.get("hierarchy");	
			mapNodesHierarchy=mapNodesHierarchy==null?"1":mapNodesHierarchy;
			String selectedMapIds[] = mapIds.split(",");
			String selProjId = "";
			String path = "";
			"undefined".equalsIgnoreCase(parameterMap.get("projectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("subjectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("mapId"));
				
			AttachmentSaver att=new AttachmentSaver();
			String appPath = ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"temp"+ApplicationUtil.AMM_FILE_SEPERATOR+ApplicationUtil.AMM_FILE_SEPERATOR;
			
			path=appPath;
			if(selectedMapIds.length > 0)
			{
				dir = new SaferFile(path);	
				for(int count=0; count<selectedMapIds.length; count++){
					path=appPath;	
					StringBuilder filenameString=new StringBuilder();
					String subjId = "";
					String mappingName="";
					String mappingVersion="";
					StringBuilder parentPath=null;
					String[] subjSplit = selectedMapIds[count].split(":");
					String projId = subjSplit[1];
					subjId = subjSplit[2];
					String mapeId = subjSplit[3];
					MappingVo mappingSpecVo=null;
					selProjId=getProjName(projId);
					mappingSpecVo=MappingHelper.getMapSpecName(mapeId, projId);
					mappingVersion=mappingSpecVo.getMappingVersion();
					mappingVersion=mappingVersion==null?"":mappingVersion;
					mappingName=mappingSpecVo.getMappingName(); 
					mappingName=mappingName==null?"":mappingName;
					if(!("-1".equals(subjId.trim())))
					{
						
						parentPath=getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projId));
						if(parentPath!=null){
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+parentPath.toString();
							parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1, parentPath.length());
						}
					}
					else{
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					}
					
					dir = new SaferFile(path);
					if(!dir.exists())	
						dir.mkdirs();
					deleteFolderSet.add(dir);
	
					filenameString.append(selProjId+"_");
					filenameString.append(mappingName+"_");
					filenameString.append(mappingVersion);
					
					try
					{
						MappingDocument.Mapping map=DatabaseUtil.loadMapping(Integer.parseInt(mapeId));
						fos=new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+filenameString.toString()+".xml")));
						MappingXmlWriter.writeMapping(map, fos);
						fos.flush();
						fos.close();
					}
					catch (FileNotFoundException e) 
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					} 
					catch(IOException e)
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					}
					catch(Exception e)
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					}
					
				}
			}

			
			zos=new ZipOutputStream(out);
			if(psudoCode!=null && psudoCode.equalsIgnoreCase("NO"))
			{
				if("1".equals(mapNodesHierarchy)){

					att.zipFolder(appPath, zos);
				}
				else{

					att.addFolderEntriesToZip(appPath, zos);
				}
				dir.deleteOnExit();
				zos.flush();
				for (File file : deleteFolderSet) {
					if(file.exists())
						att.deleteFolder(file.getAbsolutePath());
				}
				
			}
			else
			{
				if("1".equals(mapNodesHierarchy)){
					Date d = new Date();
					zipPath = appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId+"_"+d.getTime()+".zip";
					zos=new ZipOutputStream(new FileOutputStream(new SaferFile(zipPath)));
					att.zipFolder(appPath, zos);
					String zipArr[] =  appPath.split("\\\\");
						String[] zipPath1 = zipArr[zipArr.length-1].split("/");
					if(zipPath1.length > 1 ){
						mapNode = zipPath1[zipPath1.length-1];
					}
					else{
						mapNode = zipArr[zipArr.length-1];
					}
					mapNode = mapNode+"//"+selProjId+"_"+d.getTime()+".zip";
					out.write(mapNode.getBytes());
					String  pathName= appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					File f = new SaferFile(pathName);
					if(f.exists()){
						att.deleteFolder(pathName);
					}
				}
				else{
					att.addFolderEntriesToZip(appPath, zos);
				}
		
				dir.deleteOnExit();
				zos.flush();
				for (File file : deleteFolderSet) {
					if(file.exists())
						att.deleteFolder(file.getAbsolutePath());
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
		}
		finally
		{

			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
			if(zos!=null){
				try {
					zos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
		}
	}
	
	// Writes each selected mapping as an Excel workbook into a session temp folder and zips it.
	public final void exportMapsAsExcel(OutputStream out,HashMap<String,String> parameterMap,String psudoCode)
	{
		 
		File dir=null;
		String parentFolderName = "";
		ZipOutputStream zos=null;
		Workbook wb = null;
		try
		{
			String mapIds=parameterMap.get("mapids");
			String mapNodesHierarchy=parameterMap.get("hierarchy");	
			mapNodesHierarchy=mapNodesHierarchy==null?"1":mapNodesHierarchy;
			String selectedMapIds[] = mapIds.split(",");
			String selProjId = "";
			String path = "";
			"undefined".equalsIgnoreCase(parameterMap.get("projectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("subjectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("mapId"));
			AttachmentSaver att=new AttachmentSaver();				
			String sessionId=parameterMap.get("sessionid");
			if(sessionId!=null && (sessionId.indexOf('/')>=0 || sessionId.indexOf('\\')>=0 || sessionId.indexOf(File.separatorChar)>=0))
			{
				throw new IOException("Invalid session id for export folder");
			}
			String appPath = ApplicationUtil.APP_PATH+"TempExportFolder"+sessionId;
			path=appPath;		
			if(selectedMapIds.length > 0)
			{
				
				dir = new SaferFile(path);	
				if(dir.exists())
				{
					att.deleteFolder(path);
				}
				for(int count=0; count<selectedMapIds.length; count++){
					path=appPath;	
					String mapeId = "";
					String mappingVersion="";
					String[] subjSplit = selectedMapIds[count].split(":");
					String projId = subjSplit[1];
					String subjId = subjSplit[2];
					mapeId = subjSplit[3];
					MappingVo mappingSpecVo=null;
					selProjId=getProjName(projId);
					mappingSpecVo=MappingHelper.getMapSpecName(mapeId, projId);
					mappingVersion=mappingSpecVo.getMappingVersion();
					mappingVersion=mappingVersion==null?"":mappingVersion;
					String mappingName=mappingSpecVo.getMappingName(); 
					mappingName=mappingName==null?"":mappingName;
					StringBuilder parentPath=new StringBuilder();
					if(!("-1".equals(subjId.trim())))
					{
						
						parentPath=getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projId));
						if(parentPath!=null){
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+parentPath.toString();
							parentFolderName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1, parentPath.length());
						}
					}
					else{
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					}
				
					dir = new SaferFile(path);
					if(!dir.exists())	
						dir.mkdirs();
					
					StringBuilder filenameString=new StringBuilder();
					filenameString.append(selProjId+"_");
					filenameString.append(mappingName +"_");
					filenameString.append(mappingVersion);
		
					List<String> args=new ArrayList<String>();
					args.add(projId);
					args.add(mapeId);
					args.add(selProjId);
					args.add(mappingName);
					args.add(mappingVersion);
					args.add(psudoCode);
					args.add(parentFolderName);
					args.add(parentPath.toString());
					
					wb = exportWorkbook(parameterMap.get("userId"),parameterMap.get("exportExcelOption"),"on".equalsIgnoreCase(parameterMap.get("psudocode"))?true:false,args,count,wb);
					FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+filenameString.toString()+".xlsx"));
					wb.write(fileOut);
					fileOut.flush();
					fileOut.close();
					
				}	
			}	
			zos=new ZipOutputStream(out);
			if("1".equals(mapNodesHierarchy)){
				att.addFolderToZip(appPath, zos);
			}
			else{
				att.addFolderEntriesToZip(appPath, zos);
			}
			dir.deleteOnExit();
			zos.flush();
			att.deleteFolder(dir.getAbsolutePath());
		
			
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
		}
		finally
		{
			if(zos!=null){
				try {
					zos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
		}
	}


	
	public static String getProjandMapNameByMapId(String mapId) {
		new MappingDataService();
		try {
			MappingVo mappingVo=MappingDataService.getMappingById(mapId);
			return mappingVo.getProjName()+"_"+mappingVo.getMappingName();
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return "";
		}
	}
	
	
	public final List<MappingsCopyVo> getMoveMapsList(String copiedMapId,String copyToNodeId,String operationType)
	{
		List<MappingsCopyVo> mapResultList =new ArrayList<MappingsCopyVo>();
		 
		String[] toNode=copyToNodeId.split(":");
		String toProjId=toNode[1];
		String toSubId=toNode[2];
		try 
		{
			MappingSpecDao mappingSpecDao=new MappingSpecDao();
			String[] copiedMapIds=copiedMapId.split(",");
			HashMap<String,String> stubNamesMap = new HashMap<String,String>();
			HashMap<String,String> mapNamesMap = new HashMap<String,String>();
			String mapNames = getMapNameList(copyToNodeId);
			if(!mapNames.equalsIgnoreCase("")){
				String[] mName =  mapNames.split(",");
				for(String mapName:mName){
					String[] mapnames = mapName.split("~");
					mapNamesMap.put(mapnames[0].toLowerCase(), mapnames[1]);
				}
			}
		
			
			for(String copiedMapDetails1:copiedMapIds) 
			{
				int isInvalid=0;
				MappingsCopyVo mappingsCopyVo=new MappingsCopyVo();
				String[] copyFromMapdetails1=copiedMapDetails1.split(":");
				String copyFromProjId=copyFromMapdetails1[1];
				String copyFromSubjId=copyFromMapdetails1[2];
				String copyFromMapId=copyFromMapdetails1[3];
				String source="";
				if(!copyFromSubjId.equalsIgnoreCase("-1"))
				{
					if(!stubNamesMap.containsKey(copyFromProjId + ":" + copyFromSubjId)){
						source=mappingSpecDao.getParentPathForSubject(Integer.parseInt(copyFromSubjId), Integer.parseInt(copyFromProjId)).toString();
						stubNamesMap.put(copyFromProjId + ":" + copyFromSubjId, source);
					}else{
						source = stubNamesMap.get(copyFromProjId + ":" + copyFromSubjId);
					}
				}else if(!stubNamesMap.containsKey(copyFromProjId)){
						source=getProjName(copyFromProjId);
						stubNamesMap.put(copyFromProjId, source);
					}else{
						source = stubNamesMap.get(copyFromProjId);
					}
				
				boolean isMovetoSameDir=false;
				if(operationType.equalsIgnoreCase("PROJECTMAPPING") && copyFromProjId.equals(toProjId) && copyFromSubjId.equals("-1"))
					isMovetoSameDir=true;
				if(operationType.equalsIgnoreCase("SUBJECTMAPPING") && copyFromSubjId.equals(toSubId))
					isMovetoSameDir=true;
				String fromMapName = getmapName(copyFromMapId,copyFromProjId);
			
				if(isMovetoSameDir==false){
					String specificationLockResult = getSpecificationLockForUser(copyFromProjId, copyFromMapId, null);
					String rmMapIdCount=getRmMapIdCount(copyFromMapId);
		
					if(!specificationLockResult.equalsIgnoreCase("N"))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Source map is currently locked");
					}
					else if(isMapPublished(copyFromProjId, copyFromMapId))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Source map is published");
					}
					else if(!rmMapIdCount.equalsIgnoreCase("N"))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Mapping is linked to a Release");
					}
		
					if(isInvalid == 0)
					{
						int flag=0;
						boolean ifExist = mapNamesMap.containsKey(fromMapName.toLowerCase());
						if(ifExist){
							flag=1;
							String toMap=mapNamesMap.get(fromMapName.toLowerCase());
		
							String specificationLockResult2 = getSpecificationLockForUser(toProjId, toMap, null);
							String rmMapIdCount2 = getRmMapIdCount(toMap);
		
							if(!specificationLockResult2.equalsIgnoreCase("N"))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Target map is currently locked");
							}
							else if(!rmMapIdCount2.equalsIgnoreCase("N"))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Mapping is linked to a Release");
							}
							else if (isMapPublished(toProjId, toMap))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Target map is published");
							}
							else
							{
								mappingsCopyVo.setMapCopyDesc("Already exists in the current project");
							}
							mappingsCopyVo.setSrcMapExisted("true");
						}
		
						if(flag==0){
							mappingsCopyVo.setMapCopyDesc("Map is not existed in target");
							mappingsCopyVo.setSrcMapExisted("false");
						}
					}
				}else{
					mappingsCopyVo.setIsMapIllegal("true");
					mappingsCopyVo.setMapCopyDesc("Map is moving to same project (or) subject");
					mappingsCopyVo.setSrcMapExisted("true");
				}
		
				mappingsCopyVo.setMapName(fromMapName);
				mappingsCopyVo.setProjectHirchy(source);
				mappingsCopyVo.setNewMapRB("false");
				mappingsCopyVo.setNewVersionRB("false");
				mappingsCopyVo.setNewVersionRB("false");
				mappingsCopyVo.setSrcNodeId(copiedMapDetails1);
				mapResultList.add(mappingsCopyVo);
			}
		
			Collections.sort( mapResultList, new BeanComparator( "projectHirchy" ) );
			return mapResultList;
		} 
		catch (Exception e)
		{
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : getMoveMapsList with copiedNodes: " + copiedMapId + " targetNode: " + copyToNodeId),e);
			return null;
		}
	}
	
	public static List<MappingsCopyVo> doMapsMovingHelper(String mapObject,String targetNodeIds,String operationType,UserDetails ud)
	{
		new MappingHelper();
		List<MappingsCopyVo> mapVoList=new ArrayList<MappingsCopyVo>();
		try {
			JSONArray mapArray=new JSONArray(mapObject);
			for (int i = 0; i < mapArray.length(); i++) 
			{
				MappingsCopyVo mappingsCopyVo=new MappingsCopyVo();
				JSONObject mapJsoObject = mapArray.getJSONObject(i);
				mappingsCopyVo.setSrcNodeId(mapJsoObject.getString("moveMapJSONId"));
				mappingsCopyVo.setMapName(mapJsoObject.getString("moveMapJSONMapName"));
				mappingsCopyVo.setOperationType(mapJsoObject.getString("moveMapJSONRBType"));
				mappingsCopyVo.setOperationFormData(mapJsoObject.getString("moveMapJSONFormData"));
				mappingsCopyVo.setProjectHirchy(mapJsoObject.getString("moveMapJSONProjectsHirchy"));
				mappingsCopyVo.setNewMapName(mapJsoObject.getString("moveMapJSONNewName"));
				mappingsCopyVo.setMapCopyDesc(mapJsoObject.getString("moveMapJSONDesc"));
				mapVoList.add(mappingsCopyVo);
			}
			return processMapsMoving(mapVoList,targetNodeIds,operationType,ud);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : doMapsMovingHelper with targetNode: " + targetNodeIds + ", actionType: " + operationType), e);
		}
		return null;
		
	}
	
	private static List<MappingsCopyVo> processMapsMoving(List<MappingsCopyVo> mapVoList,String targetNodeIds,String operationType,UserDetails ud)
	{
		List<MappingsCopyVo> moveMapResultList = new ArrayList<MappingsCopyVo>();
		try
		{
			DwrTreeService dwrTreeService=new DwrTreeService();
			for(MappingsCopyVo mappingsCopyVo:mapVoList) 
			{
			
				String srcNodeId=mappingsCopyVo.getSrcNodeId();
				String mapName=mappingsCopyVo.getMapName();
				String rbType=mappingsCopyVo.getOperationType();
				String projectHirchy=mappingsCopyVo.getProjectHirchy();
				MappingsCopyVo finalMappingsCopyVo=new MappingsCopyVo();
				
				String isCopySuccess=null;
				if(rbType.equalsIgnoreCase("replaceMap"))
				{
					isCopySuccess=dwrTreeService.copyMap(srcNodeId,targetNodeIds,"replace", operationType, ud);
				}
				else if(rbType.equalsIgnoreCase("renameMap"))
				{
					isCopySuccess=DwrTreeService.renameMap(srcNodeId, targetNodeIds, mappingsCopyVo.getNewMapName(), operationType, ud);
				}
				else if(rbType.equalsIgnoreCase("newMap"))
				{
					isCopySuccess=dwrTreeService.copyMap(srcNodeId,targetNodeIds,"", operationType, ud);
				}
				if(isCopySuccess!=null)
				{
					finalMappingsCopyVo.setResultStatus("true");
					if(rbType.equalsIgnoreCase("replaceMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> is successfully replaced.");
					else if(rbType.equalsIgnoreCase("renameMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> is successfully renamed as <b>"+mappingsCopyVo.getNewMapName()+"</b>.");
					else 
						finalMappingsCopyVo.setResultMessage("<b>"+mapName+"</b> Is Successfully Moved.");
				}
				else
				{
					finalMappingsCopyVo.setResultStatus("false");
					if(rbType.equalsIgnoreCase("replaceMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> cannot be replaced.");
					else if(rbType.equalsIgnoreCase("renameMap"))
						finalMappingsCopyVo.setResultMessage("Renaming Mapping <b>"+mapName+"</b> to <b>;"+mappingsCopyVo.getNewMapName()+"</b> failed.");
					else if(rbType.equalsIgnoreCase("newMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> could not be Moved.");
					else 
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> could not be Moved("+mappingsCopyVo.getMapCopyDesc()+").");
				}
				finalMappingsCopyVo.setSrcNodeId(srcNodeId);
				finalMappingsCopyVo.setProjectHirchy(projectHirchy);
				finalMappingsCopyVo.setMapName(mapName);
				finalMappingsCopyVo.setOperationType(rbType);
				moveMapResultList.add(finalMappingsCopyVo);
			}
			
		} catch (Exception e) 
		{
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : doMapsMoving with Target Node: " + targetNodeIds + " Action Type: " + operationType),e);
		
		}
		return moveMapResultList;
	}
	
	/**
	 * This method is used to get sujects if exists, for the given node
	 * @param projectId
	 * @param nodeId
	 * @return the subjects, or an empty list on error
	 */
	public static List<Map<String, String>> getSubjsOrderforSelNode(String projectId,String nodeId)
	{
		new MappingDataService();
		try
		{	
			return MappingDataService.getSubjectsByNode(projectId,nodeId);
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<Map<String, String>>();
		}
	}

/*
 * Mapping-manager helper methods for subject ordering, mapping state, map
 * assignments and source previews.
 */

	public String userName;

	/**
	 * reorder the subj
	 * 
	 * @param rowOrderJSON json array of subjId along with subjRowOrder
	 * @param loginUser    the logged-in user
	 * 
	 * @return the result of the reorder, or "false" on failure
	 * 
	 */

	public static String doSubjectReOrdering(String rowOrderJSON, String loginUser) {
		// Each array element becomes its own one-entry map of subjId to subjRowOrder, kept in
		// array order, so a repeated subjId gives two entries rather than overwriting the first. A
		// malformed array, or an element missing either key, stops the whole reorder before the
		// service is called, and the string "false" is returned.
		MappingDataService mmDataService = new MappingDataService();
		try {
			JSONArray arr = new JSONArray(rowOrderJSON);
			List<Map<String, String>> subjOrderList = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new LinkedHashMap<String, String>();
				JSONObject subObj = arr.getJSONObject(i);

				String subjId = subObj.getString("subjId");
				String subjRowOrder = subObj.getString("subjRowOrder");
				map.put(subjId, subjRowOrder);
				subjOrderList.add(map);
			}
			return mmDataService.reorderSubjects(subjOrderList, loginUser);

		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: " + rowOrderJSON + " loginUser: " + loginUser + e.getMessage()));
		}
		return "false";
	}

	/**
	 * Retrieves subject ordering preference for the project
	 * 
	 * @param projId         Project Id the subject belongs to
	 * @param aceAppUserName The user for whom we are retrieving the preference
	 * 
	 * @return Record Ordering Preference
	 * 
	 */

	public static String getSubjectOrderingPref(String projId, String aceAppUserName) {
		MappingDataService mmDataService = new MappingDataService();
		// Stays empty when the lookup throws, so callers get "" rather than null on failure.
		String orderPreference = "";
		try {
			orderPreference = mmDataService.getSubjectOrder(projId, aceAppUserName);

		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method getSubjectOrderingPref() with projId: " + projId + " subjId: " + aceAppUserName + e.getMessage()));
		}
		return orderPreference;
	}

	/**
	 * Saves subject ordering preference for the project
	 * 
	 * @param projId          Project Id
	 * @param aceAppUserName  The user
	 * @param orderPreference The user definded order preference
	 * 
	 */

	public static void setSubjectOrderingPref(String projId, String aceAppUserName, String orderPreference) {
		MappingDataService mmDataService = new MappingDataService();
		try {
			mmDataService.saveSubjectOrder(projId, aceAppUserName, orderPreference);
		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method setSubjectOrderingPref() with projId: " + projId + " subjId: " + aceAppUserName + e.getMessage()));
		}
	}

	/**
	 * Load Systems and Envronment Details Form ID
	 * 
	 * @param systemId systemId of the SystemEnvBoot selected
	 * @param envId    envId of the SystemEnvBoot selected
	 * @param form     System Environment form
	 * @return the System Environment Form with values
	 * 
	 */
	public static MappingManagerForm getSystemEnvDetailsById(String systemId, String envId, MappingManagerForm form) {
		MappingDataService mmDataService = new MappingDataService();
		LineProcessor lineProcessor = new LineProcessor();
		try {
			form = mmDataService.loadSystemEnv(systemId, envId, form);
			// The secret code is decrypted in place on the loaded form. A null code is left as it
			// is.
			if (form.getSecretCode() != null) {
				form.setSecretCode(lineProcessor.decryptValue(form.getSecretCode()));
			}
			return form;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured at method getSystemEnvDetailsById" + e);
		}
		// Reached when loading or decryption throws. A new empty form is returned instead of the
		// one passed in, so any values the caller had set on it are lost.
		return new MappingManagerForm();
	}

	/**
	 * Gets the mapping counts and percentages by analysis status
	 * 
	 * @return the json containing the counts for projects
	 * 
	 */
	public static JSONObject getMMDashboardProjectCounts() {
		JSONObject projectCount = null;
		MappingDataService mmDataService = new MappingDataService();
		try {
			projectCount = mmDataService.getProjectCounts();
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured at method getMMDashboardProjectCounts() " + e.getMessage());
			// The empty object is used only when the service throws. A null returned by the
			// service is passed through as null.
			projectCount = new JSONObject();
		}
		return projectCount;
	}

	/**
	 * Import Details into Map Spec Overview tab
	 * 
	 * @param subProjectID       Currently Selected subProjectId of User
	 * @param filePath           The Map to be uploaded
	 * @param recordId           The mapid
	 * @param sheetName          The sheetname in the excel sheet
	 * @param headerRowData      The field names in the template
	 * @param overviewParamsData The Parameter table data
	 * @param loginUser          The logged-in AceAppUserName
	 * 
	 */
	public static Map<String, String> updateExcelUploadMapSpecOverViewTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> overviewParamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			// On failure the caller's map is returned unchanged, so an import error shows only in
			// the log. The other tab imports below behave the same way.
			overviewParamsData = mmDataService.importOverviewTab(filePath, sheetName, headerRowData, overviewParamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return overviewParamsData;
	}

	/**
	 * Import Details into Target Update Strategy tab
	 * 
	 * @param subProjectID          Currently Selected subProjectId of User
	 * @param filePath              The Map to be uploaded
	 * @param recordId              The mapid
	 * @param sheetName             The sheetname in the excel sheet
	 * @param headerRowData         The field names in the template
	 * @param targetupdateParamData The Parameter table data
	 * @param loginUser             The logged-in AceAppUserName
	 * 
	 * @return Map TargetUpdateParamaters
	 */
	public static Map<String, String> updateExcelUploadTargetUpdateSTrategyTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> targetupdateParamData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			targetupdateParamData = mmDataService.importTargetUpdateStrategyTab(filePath, headerRowData, targetupdateParamData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return targetupdateParamData;
	}

	/**
	 * Import Details into Test Notes tab
	 * 
	 * @param subProjectID        Currently Selected subProjectId of User
	 * @param filePath            The Map to be uploaded
	 * @param recordId            The mapid
	 * @param sheetName           The sheetname in the excel sheet
	 * @param headerRowData       The field names in the template
	 * @param testnotesparamsData The Parameter table data
	 * @param loginUser           The logged-in AceAppUserName
	 * 
	 * @return Map Test Notes Paramaters
	 */
	public static Map<String, String> updateExcelUploadTestNotesTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> testnotesparamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			testnotesparamsData = mmDataService.importTestNotesTab(filePath, headerRowData, testnotesparamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return testnotesparamsData;
	}

	/**
	 * Import Details into Assignments tab
	 * 
	 * @param subProjectID         Currently Selected subProjectId of User
	 * @param filePath             The Map to be uploaded
	 * @param recordId             The mapid
	 * @param sheetName            The sheetname in the excel sheet
	 * @param mapRecords           The MapMaster records
	 * @param assignmentparamsData The Parameter table data
	 * @param loginUser            The logged-in AceAppUserName
	 * 
	 * @return Map Assignment Paramaters
	 */
	public static Map<String, String> updateExcelUploadAssignmentsTab(String subProjectID, String filePath, String recordId, String sheetName, Map<String, Map<String, List>> mapRecords, Map<String, String> assignmentparamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			assignmentparamsData = mmDataService.importAssignmentsTab(subProjectID, filePath, sheetName,mapRecords, assignmentparamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return assignmentparamsData;
	}

	/**
	 * Import Details into Level of Effort tab
	 * 
	 * @param subProjectID     Currently Selected subProjectId of User
	 * @param filePath         The Map to be uploaded
	 * @param recordId         The mapid
	 * @param sheetName        The sheetname in the excel sheet
	 * @param headerRowData    The field names in the template
	 * @param loeImportData    The Parameter table data
	 * @param loginUser        The logged-in AceAppUserName
	 * 
	 * @return Map Level Of Effort Paramaters
	 */
	public static Map<String, String> updateExcelLevelofEffortTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> loeImportData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			loeImportData = mmDataService.importLevelOfEffortTab(filePath, headerRowData, loeImportData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return loeImportData;

	}

	/**
	 * Import Details into User Defined tab
	 * 
	 * @param subProjectID       Currently Selected subProjectId of User
	 * @param filePath           The Map to be uploaded
	 * @param recordId           The mapid
	 * @param sheetName          The sheetname in the excel sheet
	 * @param headerRowData      The field names in the template
	 * @param userDefinedDetails The Parameter table data
	 * @param loginUser          The logged-in AceAppUserName
	 * 
	 * @return Map User Defined Paramaters
	 */
	public static Map<String, String> updateExcelUploadMappingUserdefinedTabs(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> userDefinedDetails, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			userDefinedDetails = mmDataService.importUserDefinedTabs(filePath, headerRowData, userDefinedDetails, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return userDefinedDetails;
	}

	/**
	 * Gets all mapping states
	 * 
	 * @return the mapping states, or null on failure
	 */
	public static List<String> getAllMappingStates() {

		MappingDataService mmDataService = new MappingDataService();
		// Null, not an empty list, when the lookup fails, and callers must check for it. The
		// sub-state and state-detail lookups below do the same.
		List<String> mappingStates = null;
		try {
			mappingStates = mmDataService.getMappingStates();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingStates;
	}

	/**
	 * Gets all mapping sub states
	 * 
	 * @return the mapping sub states, or null on failure
	 */
	public static List<String> getAllMappingSubStates() {

		MappingDataService mmDataService = new MappingDataService();
		List<String> mappingSubStates = null;
		try {
			mappingSubStates = mmDataService.getMappingSubStates();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingSubStates;
	}

	/**
	 * Sets the mapping to the default publish state and moves its workflow on to
	 * the next node.
	 * 
	 * @param form the form holding the map id
	 */
	public final void updatePublishMapState(MappingManagerForm form) {

		// Built from the instance's userDetails, and the service's userId then drives the workflow
		// action.
		MappingDataService mmDataService = new MappingDataService(userDetails);
		try {
			String defaultPublishState = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
			MappingManagerForm objForm = form;
			MappingDataService objService = mmDataService;
			Connection con = null;
			PreparedStatement ps = null;
			String sessionId = "";
			try {
				con = ADSConnectionPool.getConnection();
				// The state update runs first. If the workflow step then fails, the exception is
				// logged below and this method issues no rollback of the new state.
				String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
				ps = con.prepareStatement(query);
				ps.setString(1, defaultPublishState);
				ps.setString(2, objForm.getMapId());
				ps.executeUpdate();
				WorkflowImpactService objWorkflowImpactService = new WorkflowImpactService();
				JSONObject workflowStateObject = objWorkflowImpactService.getWorkflowStatus(objForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
				// The workflow is advanced only when the mapping has a non-empty status that
				// carries a statusTitle. Otherwise only the state is changed.
				if (workflowStateObject != null) {
					if (workflowStateObject.length() > 0 && workflowStateObject.has("statusTitle")) {
						WorkflowNode wfNode =  new WorkflowNode();
						// Integer.parseInt on these JSON strings and on the map id throws for
						// non-numeric values. That ends in the catch below, after the state update
						// has already run.
						wfNode.setOldWorkflowNodeId(Integer.parseInt(workflowStateObject.getString("WFN_ID")));
						wfNode.setObjectId(Integer.parseInt(objForm.getMapId()));
						wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
						wfNode.setNodeType("A");
						WorkflowActionHelper objWorkflowHelper = new WorkflowActionHelper(objService.userId);
						// Node type "A" is used both to find the next node and as the type of the
						// transition passed to onAction.
						WorkflowNode wfNextNode = objWorkflowHelper.getNextNode(Integer.parseInt(workflowStateObject.getString("workFlowId")), "A");
						wfNode.setNodeId(wfNextNode.getNodeId());
						wfNode.setToNode(wfNextNode.getNodeName());
						wfNode.setToStatus(wfNextNode.getStatusTitle());
						wfNode.setWfId(Integer.parseInt(workflowStateObject.getString("workFlowId")));
						wfNode.setFromNode(workflowStateObject.getString("NODE_NAME"));
						wfNode.setFromStatus(workflowStateObject.getString("statusTitle"));
						wfNode.setNodeName(workflowStateObject.getString("statusTitle"));
						wfNode.setOldWorkflowNodeName(workflowStateObject.getString("fromNode"));
						wfNode.setWfgId(Integer.parseInt(workflowStateObject.getString("wfgId")));
						// A 9-character random session id scopes the action to the service's user.
						// It is opened just before onAction and closed in finally.
						sessionId=ApplicationUtil.generateRandomString(9);
						ActionSessionManager.startSession(sessionId, objService.userId);
						ActionUtil actionUtil = new ActionUtil(sessionId);
						actionUtil.onAction(wfNode);
					}
					
				}

			} catch (Exception e) {
				MappingDataService.logger.log(Priority.ERROR, "Exception Occured during Getting the UpdatePublishMapState", e);
			} finally {
				ADSConnectionPool.release(null, ps, con);
				// Also runs when no session was started, in which case it is called with the empty
				// id.
				ActionSessionManager.endSession(sessionId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}

	}

	/**
	 * Get All State Details
	 * 
	 * @return JSONArray
	 */
	public static JSONArray getAllStateDetails() {

		MappingDataService mmDataService = new MappingDataService();
		JSONArray stateMap = null;
		try {
			stateMap = mmDataService.getStateDetails();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return stateMap;
	}

	/**
	 * Returns false both when the service reports false and when the rename throws.
	 */
	public static boolean updateMapStateName(String stateName, String subState, String stateIDD, String userId,
			String filePath, String description) {
		MappingDataService mmDataService = new MappingDataService();
		boolean flag = false;
		try {
			flag = mmDataService.renameMapState(stateName, subState, stateIDD, userId, filePath, description);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return flag;
	}

	/**
	 * Add a Map Assignment
	 * 
	 * @param recordMasterId      The Master Record Id of which the assignment type
	 *                            is to be added
	 * @param assignmentTypeId    Then TypeId of assignment
	 * @param loginUserAceAppName The User Added the Assignment to be considered
	 *                            under RefdbUser On Audit
	 */
	public static void addMapAssignment(String recordMasterId, String assignmentTypeId, String loginUserAceAppName) {
		try {
			// The login user is assigned to the mapping with a fixed role and status. A
			// non-numeric id, or a user lookup that returns null, throws before the insert, so no
			// assignment is written and the error is only logged.
			MapAssignmentVo objBootMapAssignment = new MapAssignmentVo();
			// every caller passes (projectId, mapId, user)
			objBootMapAssignment.assignmentTypeId = Integer.parseInt(recordMasterId);
			objBootMapAssignment.mapId = Integer.parseInt(assignmentTypeId);
			objBootMapAssignment.loginUser = loginUserAceAppName;
			objBootMapAssignment.roleName = "Mapping Designer";

			objBootMapAssignment.status = "In Progress";
			objBootMapAssignment.assignedUser = loginUserAceAppName;
			UserDao objSubprojectDaoObj = new UserDao();
			UserDetails objUserDetails = objSubprojectDaoObj.getUserDetailsByUserId(loginUserAceAppName);
			objBootMapAssignment.assignmentDetails =
					"User " + objUserDetails.getUserFullName() + "(" + loginUserAceAppName + ") has been assigned to the mapping on " + new CommonDao().getDateTime();
			objBootMapAssignment.remarks = "";
			objBootMapAssignment.comments = "";
			MappingSpecDao objMappingSpecDao = new MappingSpecDao();
			objMappingSpecDao.addMapAssignment(objBootMapAssignment);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Load a Mapping Master with all details from database
	 * 
	 * @param recordId the mapping id
	 * @return MMMapping object
	 */
	private static MMMapping loadMapping(int recordId) {
		// Ids of zero or below return null without touching the database. Any load failure also
		// yields null, which getMappingPreview reports as "No Source(s) Available".
		MMMapping mapping = null;

		if (recordId > 0) {
			try {
				MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
				mappingUtil.setGenerateUniqueId(true);
				mappingUtil.setGenerateGUID(true);
				// These preserve counts are static, so they affect every later use of these
				// classes in the process, not just this load. Columns get twice the table count,
				// 500.
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(250 * 2);
				MMMappingUtil.setPreserveCount(250);

				mappingUtil.setTreatLengthAsPrecision(true);

				mappingUtil.fillMappings(recordId + "");
				mapping = mappingUtil.getMapping(recordId + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mapping;
	}

	/**
	 * Run the source extract query from database and get the result set in JSON
	 * format
	 * 
	 * @param mapping     The MMMapping object for which preview to be listed
	 * @param noOfRecords The result set will contain top this number of rows
	 * @return String JSONArray
	 */
	private static String getSourcePreviewData(MMMapping mapping, int noOfRecords) {
		// The stored extract query is used when it has text after HTML is stripped. Otherwise a
		// SELECT is built from every source column. The preview runs against systemName and
		// environmentName as left by the last loop pass, so with several sources only the last
		// system and environment are queried.
		MMMappingInfo mappingInfo = mapping.getMappingInfo();

		String sourceColumns = "";
		String sourceTables = "";
		MMDBSystem mmDbSystem = null;
		MMDBEnvironment mmDbEnvironment = null;
		MMDBTable mmDBTable = null;
		MMDBColumn mmDbColumn = null;
		Iterator mmDbSystemMapItr = null;
		Iterator mmDbEnvironMapItr = null;
		Iterator mmDbTableMapItr = null;
		Iterator mmDbColumnMapItr = null;
		String systemName = "";
		String environmentName = "";
		String fullyQualifiedName = "";

		int rowLimit = noOfRecords;
		String mappingSourceQuery = mappingInfo.getSourceExtractQuery();
		String plainSourceQuery = ApplicationUtil.getPlainTextFromHTML(mappingSourceQuery);

		mmDbSystemMapItr = mapping.getSourceSystems().values().iterator();

		while (mmDbSystemMapItr.hasNext()) {
			mmDbSystem = (MMDBSystem) mmDbSystemMapItr.next();
			systemName = mmDbSystem.getSystemName();

			mmDbEnvironMapItr = mmDbSystem.getEnvironmentMap().values().iterator();

			while (mmDbEnvironMapItr.hasNext()) {
				mmDbEnvironment = (MMDBEnvironment) mmDbEnvironMapItr.next();

				// The open and close quote characters for this environment's DBMS. Each table is
				// quoted with the characters of its own environment.
				String[] escapeChars = ApplicationUtil.getDatabaseEscapeCharacters(mmDbEnvironment.getDBMSType());
				environmentName = mmDbEnvironment.getEnvironmentName();

				mmDbTableMapItr = mmDbEnvironment.getTableMap().values().iterator();

				while (mmDbTableMapItr.hasNext()) {
					mmDBTable = (MMDBTable) mmDbTableMapItr.next();

					if (mmDBTable.getSchemaName() == null || "".equals(mmDBTable.getSchemaName())) {
						sourceTables += escapeChars[0] + mmDBTable.getTableName() + escapeChars[1] + ", ";
						fullyQualifiedName = escapeChars[0] + mmDBTable.getTableName() + escapeChars[1];
					} else {
						sourceTables += escapeChars[0] + mmDBTable.getSchemaName() + escapeChars[1] + "." + escapeChars[0] + mmDBTable.getTableName() + escapeChars[1] + ", ";
						fullyQualifiedName = escapeChars[0] + mmDBTable.getSchemaName() + escapeChars[1] + "." + escapeChars[0] + mmDBTable.getTableName() + escapeChars[1];
					}

					mmDbColumnMapItr = mmDBTable.getColumnMap().values().iterator();

					while (mmDbColumnMapItr.hasNext()) {
						mmDbColumn = (MMDBColumn) mmDbColumnMapItr.next();

						sourceColumns += fullyQualifiedName + "." + escapeChars[0] + mmDbColumn.getColumnName() + escapeChars[1] + ", ";
					}
				}
			}
		}

		// Drops the trailing ", " left by the last append. A list that stayed empty is left as it
		// is.
		if (sourceColumns.length() > 2) {
			sourceColumns = sourceColumns.substring(0, sourceColumns.length() - 2);
		}

		if (sourceTables.length() > 2) {
			sourceTables = sourceTables.substring(0, sourceTables.length() - 2);
		}

		if (plainSourceQuery == null || plainSourceQuery.trim().equals("")) {
			// Example with double-quote escape characters and one table T in schema S with columns
			// A and B: SELECT "S"."T"."A", "S"."T"."B" FROM "S"."T".
			plainSourceQuery = "SELECT " + sourceColumns + " FROM " + sourceTables;
		}

		PreviewQueryRunner queryRunner = new PreviewQueryRunner();
		JSONArray queryResults = null;

		try {
			ConfigurationResolver cfgLoader = new ConfigurationResolver();

			queryResults = queryRunner.runPreview(cfgLoader.resolveDatabase(systemName), environmentName, plainSourceQuery, rowLimit, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the runner throws or returns null, the caller gets "[]", which getMappingPreview
		// treats as having no error.
		return (queryResults != null ? queryResults.toString() : "[]");
	}

	/**
	 * Generate the JSON compatible with ETL module for the preview
	 * 
	 * @param mapping The MMMapping object
	 * @return String JSONArray
	 */
	private static String getTransformationsJson(MMMapping mapping) {
		// Emits one object with target, source and businessrule for each non-blank output column
		// of each transformation. Source names are joined by commas without spaces. In the rule,
		// "%n" is replaced by "r." plus the n-th input column name. A rule with no "%" gets only
		// the first input appended in parentheses. For example, "%1 || %2" with inputs A and B
		// gives "r.A || r.B", and "TRIM" with inputs A and B gives "TRIM(r.A)".
		Iterator mmbusinessRuleIterator = mapping.getTransformations().iterator();
		MMMappingTransformation businessRule = null;

		JSONArray jArray = new JSONArray();

		while (mmbusinessRuleIterator.hasNext()) {
			businessRule = (MMMappingTransformation) mmbusinessRuleIterator.next();

			// The try covers a single transformation, so an exception skips only that
			// transformation's remaining columns.
			try {
				Iterator targetColumnItr = businessRule.getOutputColumns().iterator();
				MMDBColumn sourceColumn = null;
				MMDBColumn targetColumn = null;
				String businessRuleText = "";

				while (targetColumnItr.hasNext()) {
					targetColumn = (MMDBColumn) targetColumnItr.next();

					JSONObject jObject = new JSONObject();

					String sourceColumnStr = "";
					String targetColumnName = targetColumn.getColumnName();
					// Reset for each output column, so every column substitutes into the original
					// rule text.
					businessRuleText = businessRule.getBussinessRule();
					boolean appendedSourceToBusinessRule = false;

					if (targetColumnName.trim().length() > 0) {
						jObject.put("target", targetColumnName);
						Iterator sourceColumnItr = businessRule.getInputColumns().iterator();

						int count = 1;

						while (sourceColumnItr.hasNext()) {
							sourceColumn = (MMDBColumn) sourceColumnItr.next();

							sourceColumnStr += ((count == 1) ? sourceColumn.getColumnName() : ("," + sourceColumn.getColumnName()));

							if (businessRuleText.indexOf("%") == -1 && !appendedSourceToBusinessRule) {
								businessRuleText += "(r." + sourceColumn.getColumnName() + ")";
								appendedSourceToBusinessRule = true;
							} else {
								businessRuleText = businessRuleText.replaceAll("%" + count, "r." + sourceColumn.getColumnName());
								appendedSourceToBusinessRule = true;
							}

							count++;
						}

						jObject.put("source", sourceColumnStr);

						if (sourceColumnStr.trim().length() > 0) {
							businessRuleText = businessRuleText.trim().equals("") ? ("r." + sourceColumnStr) : businessRuleText;
							jObject.put("businessrule", businessRuleText);
						} else {
							// With no input columns the rule is a string holding two double
							// quotes, an empty string literal.
							jObject.put("businessrule", "\"\""); // when we dont
																	// have
																	// source
																	// column
						}

						jArray.put(jObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jArray.toString();
	}

	/**
	 * Runs the ETL preview of a mapping on its source data
	 * 
	 * @param recordMasterId the mapping id
	 * @param previewSize    the number of source rows to preview
	 * @return the grid data of the preview, or a message grid on failure
	 */
	public final HashMap<String, String> getMappingPreview(int recordMasterId, int previewSize) {
		// Every outcome returns the same grid keys: columns, colaligns, coltypes, colsorts and
		// data. Failures become a single "Message" column with one row of id 1001.
		MMMapping mMapping = loadMapping(recordMasterId);

		if (mMapping == null) {
			HashMap<String, String> resultSet = new HashMap<String, String>();
			resultSet.put("columns", "Message");
			resultSet.put("colaligns", "center");
			resultSet.put("coltypes", "ro");
			resultSet.put("colsorts", "str");
			resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");

			return resultSet;
		} else {
			// Both payloads are built before the source result is checked. The transformation JSON
			// goes unused when an error code is found.
			String transformationJson = getTransformationsJson(mMapping);
			String sourcePreviewJson = getSourcePreviewData(mMapping, previewSize);
			try {
				String errCode = "";
				JSONArray existingkeyjson = new JSONArray(sourcePreviewJson);
				if (existingkeyjson.length() > 0) {
					Object obj = existingkeyjson.get(0);
					JSONObject jobj = (JSONObject) obj;
					// The error keys are found by searching the whole JSON text but read from the
					// first element only. If a key sits only in another element, get throws, the
					// exception is logged and the preview still goes on to the ETL call. The order
					// of the checks decides which code is shown when several appear.
					if (obj != null && sourcePreviewJson.contains("INVALID_CONNECTION_DETAILS")) {
						errCode = jobj.get("INVALID_CONNECTION_DETAILS").toString();
					} else if (obj != null && sourcePreviewJson.contains("QUERY_EXECUTION_FAIL")) {
						errCode = jobj.get("QUERY_EXECUTION_FAIL").toString();
					} else if (obj != null && sourcePreviewJson.contains("INVALID_SYSTEM_NAME")) {
						errCode = jobj.get("INVALID_SYSTEM_NAME").toString();
					} else if (obj != null && sourcePreviewJson.contains("INVALID_ENVIRONMENT_NAME")) {
						errCode = jobj.get("INVALID_ENVIRONMENT_NAME").toString();
					}
					if (!errCode.equals("")) {
						HashMap<String, String> resultSet = new HashMap<String, String>();
						resultSet.put("columns", "Message");
						resultSet.put("colaligns", "center");
						resultSet.put("coltypes", "ro");
						resultSet.put("colsorts", "str");
						resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>" + errCode + "</div>\"]}]}");
						return resultSet;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			HashMap<String, String> execInfo = new HashMap<String, String>();
			execInfo.put("MAPPING", transformationJson);
			execInfo.put("DATA", sourcePreviewJson);

			// A HashMap result is returned to the caller as the grid itself. A RequestStatus
			// becomes a message grid, and any other result becomes "Unknown Error".
			Object etlResult = ScriptExecutor.executeService(ServiceNameRegistry.resolveName("MAPPING_ETL_PREVIEW"), "execute", execInfo);

			if (etlResult instanceof HashMap) {
				return (HashMap<String, String>) etlResult;
			} else if (etlResult instanceof RequestStatus) {
				RequestStatus requestStatus = (RequestStatus) etlResult;

				HashMap<String, String> resultSet = new HashMap<String, String>();
				resultSet.put("columns", "Message");
				resultSet.put("colaligns", "center");
				resultSet.put("coltypes", "ro");
				resultSet.put("colsorts", "str");
				// quote escapes the status message and wraps it in quotes, so the data string
				// stays valid JSON.
				resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[" + JSONObject.quote(requestStatus.getStatusMessage()) + "]}]}");

				return resultSet;
			} else {
				HashMap<String, String> resultSet = new HashMap<String, String>();
				resultSet.put("columns", "Message");
				resultSet.put("colaligns", "center");
				resultSet.put("coltypes", "ro");
				resultSet.put("colsorts", "str");
				resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");

				return resultSet;
			}
		}
	}

	/**
	 * Every element must carry all of the listed keys. One missing key throws before the service
	 * is called, so nothing is updated and false is returned.
	 */
	public static boolean updateLangProperties(String jSonArray) {

		MappingDataService mmDataService = new MappingDataService();

		try {

			List<Map<String, String>> langUpdatedList = new ArrayList<Map<String, String>>();
			JSONArray arr = new JSONArray(jSonArray);
			for (int i = 0; i < arr.length(); i++) {

				Map<String, String> map = new HashMap<String, String>();
				JSONObject langUpdatedObj = arr.getJSONObject(i);

				map.put("PARENTKEYID", langUpdatedObj.getString("PARENTKEYID"));
				map.put("KEYID", langUpdatedObj.getString("KEYID"));

				map.put(ApplicationConstants.CONST_LANGUAGE_DEFAULT, langUpdatedObj.getString("ENGLISH"));
				map.put(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV, langUpdatedObj.getString("CHINESE"));
				map.put(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR, langUpdatedObj.getString("FRENCH"));
				map.put(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE, langUpdatedObj.getString("GERMAN"));
				map.put(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE, langUpdatedObj.getString("HEBREW"));
				map.put(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT, langUpdatedObj.getString("PORTUGESE"));
				map.put(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU, langUpdatedObj.getString("RUSSIAN"));
				map.put(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES, langUpdatedObj.getString("SPANISH"));
				map.put(ApplicationConstants.CONST_KEY_DESCRIPTION, langUpdatedObj.getString("KEY_DESCRIPTION"));

				langUpdatedList.add(map);

			}

			return mmDataService.updateLanguageProperties(langUpdatedList);

		} catch (Exception e) {

			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in method : updateLangProperties with langSetUpdatedJson: " + jSonArray), e);

		}

		return false;
	}

	/**
	 * Returns null on DaoException. Unchecked exceptions are not caught here and reach the caller.
	 */
	public static RequestStatus insertMapWithExistingDetails(MappingVo objMappingVo) {

		MappingDataService objMapVo = new MappingDataService();
		RequestStatus status = null;
		try {

			status = objMapVo.insertMapWithDetails(objMappingVo);
			return status;
		} catch (DaoException e) {

			e.printStackTrace();
			logger.log(Priority.ERROR, e.getMessage());

		}

		return null;
	}

	/**
	 * Returns false on DaoException. The stack trace is printed, and nothing goes to the class
	 * logger.
	 */
	public static boolean insertMapTargetsWithExistingDetails(List targetIds, String SubProjId, String newMapId, UserDetails objLogin) {

		MappingDataService objMapVo = new MappingDataService();
		try {

			return objMapVo.insertMapTargetsWithDetails(targetIds, SubProjId, newMapId, objLogin);
		} catch (DaoException e) {

			e.printStackTrace();

		}

		return false;
	}

	/**
	 * Returns an empty list when the service throws, so callers can tell a failure from no results
	 * only by the log.
	 */
	public static List<MappingVo> getLastModifiedMappingsByUser (String userName, String projIdParam)
	{
		List mappings = new ArrayList();

		try
		{
			MappingDataService service = new MappingDataService();
			mappings = service.findLastModifiedMappings(userName, projIdParam);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getLastModifiedMappingsByUser ").append(e.getMessage()).toString(),e);
		}
		return mappings;
	}

	/**
	 * On failure an empty ordered map is returned.
	 */
	public static Map<String,List<Map<String,String>>> getSourceNTargetForMappingSummaryReport(String mapId)
	{
		Map srcNTgtRowMap = new LinkedHashMap();
		try
		{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			srcNTgtRowMap = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getSourceNTargetForMappingSummaryReport ").append(e.getMessage()).toString(),e);
		}
		return srcNTgtRowMap;
	}

	/**
	 * On failure this returns null, not an empty map.
	 */
	public static Map<String, String> getMappingSpecRowDetails(String mapId)
	{
		Map getMappingSpecRowDetails = null;
		try
		{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			getMappingSpecRowDetails = mappingSpecDao.getMappingSpecRowDetails(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getLastModifiedMappingsByUser ").append(e.getMessage()).toString(),e);
		}
		return getMappingSpecRowDetails;
	}

	/**
	 * Returns null on any exception; only the message is logged, without the stack trace.
	 */
	public static MappingVo getMapDetailsForMappingSummaryReport(String mapId)
	{
		MappingDataService service = new MappingDataService();

		try
		{
			return service.findMapDetailsForSummary(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	public static MappingVo getAdditionalUserDefinedFields(String mapId)
	{
		MappingDataService service = new MappingDataService();

		try
		{
			return service.findAdditionalUserDefinedFields(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	/**
	 * Expands each spec row, whose column fields hold newline-separated values, into aligned
	 * source/target entries under SPECIFICATIONSLIST, next to MAPSEQID, BUSINESSRULE and
	 * EXTENDEDBUSRULETRANSFORMATION. Any exception, including a null field, ends the loop, and the
	 * rows completed so far are returned.
	 */
	public static List<Map<String, Object>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String mapVersion)
	{
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<? extends Map> mappingSpecDetails = null;
		List resultant = new ArrayList();
		try
		{
			mappingSpecDetails = mappingSpecDao.getMappingSpecDetailsForMappingSummaryReport(mapId, mapVersion);
			String tgtSysName,tgtEnvName,tgtTabName,tgtColName,tgtColDataType,tgtColLen,tgtColPrecision,tgtColScale ;
			String srcSysName,srcEnvName,srcTabName,srcColName,srcColDataType,srcColLen,srcColPrecision,srcColScale ;
			for(Map mappingSpecDetailsRow : mappingSpecDetails)
			{
				Map resultantRow = new LinkedHashMap();
				List mapDetailsList = new ArrayList();
				// String.split drops trailing empty strings, so "A\nB\n" gives two values, while
				// "" gives one empty value.
				List tgtSysNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTSYSNAME")).split("\n"));
				List tgtEnvNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTENVNAME")).split("\n"));
				List tgtTabNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTTABNAME")).split("\n"));
				List tgtColNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLNAME")).split("\n"));
				List tgtColDataTypesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLDATATYPE")).split("\n"));
				List tgtColLensList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLLEN")).split("\n"));
				List tgtColPrecisionsList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLPRECISION")).split("\n"));
				List tgtColScalesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLSCALE")).split("\n"));

				List srcSysNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCSYSNAME")).split("\n"));
				List srcEnvNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCENVNAME")).split("\n"));
				List srcTabNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCTABNAME")).split("\n"));
				List srcColNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLNAME")).split("\n"));
				List srcColDataTypesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLDATATYPE")).split("\n"));
				List srcColLensList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLLEN")).split("\n"));
				List srcColPrecisionsList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLPRECISION")).split("\n"));
				List srcColScalesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLSCALE")).split("\n"));

				int[] arraySize = {tgtSysNamesList.size(),tgtEnvNamesList.size(),tgtTabNamesList.size(),tgtColNamesList.size(),tgtColDataTypesList.size(),
						tgtColLensList.size(),tgtColPrecisionsList.size(),tgtColScalesList.size(),srcSysNamesList.size(),srcEnvNamesList.size(),srcTabNamesList.size(),
						srcColNamesList.size(),srcColDataTypesList.size(),srcColLensList.size(),srcColPrecisionsList.size(),srcColScalesList.size()};

				// The longest list sets the number of entries, and shorter lists are padded with
				// "". TGTCOLNAME "A\nB" with SRCCOLNAME "X" gives (A, X) and (B, "").
				int maxArraySize=0;
				for(int i=0;i<arraySize.length;i++)
				{
					if(arraySize[i] > maxArraySize)
					{
						maxArraySize = arraySize[i];
					}
				}
				for(int i=0;i<maxArraySize;i++)
				{
					Map mapDetails = new LinkedHashMap();
					tgtSysName = (tgtSysNamesList.size() <= i)?"":(String)tgtSysNamesList.get(i);
					mapDetails.put("TGTSYSNAME", tgtSysName);

					tgtEnvName = (tgtEnvNamesList.size() <= i)?"":(String)tgtEnvNamesList.get(i);
					mapDetails.put("TGTENVNAME",tgtEnvName);

					tgtTabName = (tgtTabNamesList.size() <= i)?"":(String)tgtTabNamesList.get(i);
					mapDetails.put("TGTTABNAME", tgtTabName);

					tgtColName = (tgtColNamesList.size() <= i)?"":(String)tgtColNamesList.get(i);
					mapDetails.put("TGTCOLNAME", tgtColName);

					tgtColDataType = (tgtColDataTypesList.size() <= i)?"":(String)tgtColDataTypesList.get(i);
					// Only data type, length, precision and scale are trimmed; system,
					// environment, table and column names keep their whitespace.
					mapDetails.put("TGTCOLDATATYPE", tgtColDataType.trim());

					tgtColLen = (tgtColLensList.size() <= i)?"":(String)tgtColLensList.get(i);
					mapDetails.put("TGTCOLLEN", tgtColLen.trim());

					tgtColPrecision = (tgtColPrecisionsList.size() <= i)?"":(String)tgtColPrecisionsList.get(i);
					mapDetails.put("TGTCOLPRECISION", tgtColPrecision.trim());

					tgtColScale = (tgtColScalesList.size() <= i)?"":(String)tgtColScalesList.get(i);
					mapDetails.put("TGTCOLSCALE", tgtColScale.trim());

					srcSysName = (srcSysNamesList.size() <= i)?"":(String)srcSysNamesList.get(i);
					mapDetails.put("SRCSYSNAME", srcSysName);

					srcEnvName = (srcEnvNamesList.size() <= i)?"":(String)srcEnvNamesList.get(i);
					mapDetails.put("SRCENVNAME", srcEnvName);

					srcTabName = (srcTabNamesList.size() <= i)?"":(String)srcTabNamesList.get(i);
					mapDetails.put("SRCTABNAME", srcTabName);

					srcColName = (srcColNamesList.size() <= i)?"":(String)srcColNamesList.get(i);
					mapDetails.put("SRCCOLNAME", srcColName);

					srcColDataType = (srcColDataTypesList.size() <= i)?"":(String)srcColDataTypesList.get(i);
					mapDetails.put("SRCCOLDATATYPE", srcColDataType.trim());

					srcColLen = (srcColLensList.size() <= i)?"":(String)srcColLensList.get(i);
					mapDetails.put("SRCCOLLEN", srcColLen.trim());

					srcColPrecision = (srcColPrecisionsList.size() <= i)?"":(String)srcColPrecisionsList.get(i);
					mapDetails.put("SRCCOLPRECISION", srcColPrecision.trim());

					srcColScale = (srcColScalesList.size() <= i)?"":(String)srcColScalesList.get(i);
					mapDetails.put("SRCCOLSCALE", srcColScale.trim());

					mapDetailsList.add(mapDetails);
				}
				resultantRow.put("SPECIFICATIONSLIST", mapDetailsList);
				resultantRow.put("MAPSEQID", mappingSpecDetailsRow.get("MAPSEQID"));
				resultantRow.put("BUSINESSRULE", mappingSpecDetailsRow.get("BUSINESSRULE"));
				resultantRow.put("EXTENDEDBUSRULETRANSFORMATION", mappingSpecDetailsRow.get("EXTENDEDBUSRULETRANSFORMATION"));

				resultant.add(resultantRow);
			}
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
			e.printStackTrace();
		}
		return resultant;

	}

	/**
	 * Only DaoException becomes null; other exceptions reach the caller.
	 */
	public static SubjectVo getSubjectDetails(String subjectId)
	{
		MappingDataService service = new MappingDataService();
		try
		{
			return service.findSubjectDetails(subjectId);
		}
		catch(DaoException de)
		{
			return null;
		}
	}
	/**
	 * Builds one <rows> document from the lineage paths of every in-scope root record of the
	 * source selection, each cut to the target selection. Parameters ending in 2 describe the
	 * target side. Any exception is logged and the text built so far is returned, which may be
	 * empty or lack the closing tag.
	 */
	public final String loadEndToEndMappingSummaryGridXml(String levelParam, String projIdParam, String subjectIdParam, String mapIdParam, String levelParam2, String projIdParam2, String subjectIdParam2, String mapIdParam2, String templateParam,String businessRuleAsFocus,String xPathType)
	{
		MappingSpecDao objMapSpecDao = new MappingSpecDao();
		LinkedList sourceRootRecords = new LinkedList();
		LinkedList sourceSubRootRecords = new LinkedList();
		StringBuilder xmlStringBuffer = new StringBuilder();
		String tgtParentPath = "";
		String srcParentPath = "";
		int rowStartFrom=0;
		try
		{
			LinkedList records = objMapSpecDao.loadEndToEndLineageDetails(levelParam, projIdParam, subjectIdParam, mapIdParam);
			String srcProject,tgtProject;
			// A subject id of -1 means project level: there is no parent path, and the project
			// name comes from the project id. A non-numeric id throws NumberFormatException,
			// handled by the catch below. A subject lookup returning null also ends there, through
			// getParentPath.
			if(Integer.parseInt(subjectIdParam) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(subjectIdParam);
				srcParentPath = subjectVo.getParentPath();
				srcProject = subjectVo.getProjName();
				// Only one leading slash is stripped from the parent path.
				if(srcParentPath.startsWith("/"))
					srcParentPath= srcParentPath.substring(1);
			}
			else
				srcProject = getProjName(projIdParam);
			if(Integer.parseInt(subjectIdParam2) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(subjectIdParam2);
				tgtParentPath = subjectVo.getParentPath();
				tgtProject = subjectVo.getProjName();
				if(tgtParentPath.startsWith("/"))
					tgtParentPath= tgtParentPath.substring(1);
			}
			else
				tgtProject = getProjName(projIdParam2);
			for(Iterator iterator = records.iterator(); iterator.hasNext();)
			{
				MappingRecord mappingRecord = (MappingRecord)iterator.next();
				// Records with an empty parentSrcColumn start a chain. They become roots only when
				// they fall in the source scope; otherwise they are dropped. All other records
				// stay candidates whatever their scope.
				if("".equals(mappingRecord.parentSrcColumn))
				{
					// "Project" matches on project id only; "Subjects" and "Mappings" also require
					// the subject id.
					if("Project".equals(levelParam) && mappingRecord.projectId == Integer.parseInt(projIdParam))
						sourceRootRecords.add(mappingRecord);
					else
					if(("Subjects".equals(levelParam) || "Mappings".equals(levelParam)) && mappingRecord.subjectId == Integer.parseInt(subjectIdParam) && mappingRecord.projectId == Integer.parseInt(projIdParam))
						sourceRootRecords.add(mappingRecord);
				} else
				{
					sourceSubRootRecords.add(mappingRecord);
				}
			}

			xmlStringBuffer.append("<rows>");
			int sourceRootRecordsSize = sourceRootRecords.size();
			for(int i = 0; i < sourceRootRecordsSize; i++)
			{
				MappingRecord sourceRootRecord = (MappingRecord)sourceRootRecords.get(i);
				List lineagePaths = new LinkedList();
				String tgtXPathStr = resolveXPath(sourceRootRecord, xPathType, "tgtXPath");
				String sourceRootRecordTgtPath = (new StringBuilder()).append(sourceRootRecord.tgtSystem).append(".").append(sourceRootRecord.tgtEnv).append(".").append(sourceRootRecord.tgtTable).append(".").append(sourceRootRecord.tgtColumn).append(tgtXPathStr).toString();
				String parentSrcColumn = sourceRootRecord.srcColumn;
				LinkedList lineagePath = new LinkedList();
				// Each root gets its own source-path map, seeded with the root's source path and
				// id, and a fresh visited list, so nothing carries over between roots.
				Map cycleDanglerMap = new LinkedHashMap();
				LinkedList cycleDanglerList = new LinkedList();
				cycleDanglerList.add(Integer.valueOf(sourceRootRecord.recordId));
				String srcXPathStr = resolveXPath(sourceRootRecord, xPathType, "srcXPath");
				String srcPath = (new StringBuilder()).append(sourceRootRecord.srcSystem).append(".").append(sourceRootRecord.srcEnv).append(".").append(sourceRootRecord.srcTable).append(".").append(sourceRootRecord.srcColumn).append(srcXPathStr).toString();
				cycleDanglerMap.put(srcPath, cycleDanglerList);
				lineagePath.add(sourceRootRecord);
				lineagePaths.add(lineagePath);
				// Children must read from the root's target path and name the root's source column
				// as parent.
				buildLineagePaths(sourceSubRootRecords, lineagePaths, new ArrayList(), sourceRootRecordTgtPath, parentSrcColumn,xPathType,cycleDanglerMap);
				lineagePaths = truncateToScope(lineagePaths, projIdParam2, subjectIdParam2, levelParam2);
				appendLineageRows(lineagePaths, projIdParam2, subjectIdParam2, levelParam2, tgtProject, tgtParentPath, srcProject, srcParentPath, rowStartFrom, xmlStringBuffer, templateParam);
				// The row offset grows by this root's path count, so offsets run on across roots:
				// 3 paths and then 2 give offsets 0, 3 and then 5.
				rowStartFrom += lineagePaths.size();
			}

			xmlStringBuffer.append("</rows>");
		}
		catch(Exception e)
		{
			logger.error("Error in loadEndToEndMappingSummaryGridXml ",e);
		}
		return xmlStringBuffer.toString();
	}

	// Cuts each lineage path after its last node that lies in the target scope; paths without such a node are kept whole.
	private static List<List<MappingRecord> > truncateToScope(List<List<MappingRecord> > lineagePaths, String tgtProjIdNo, String tgtSubjectIdNo, String tgtTemplate)
	{
		List updatedLineagePaths = new LinkedList();
		for(Iterator iterator = lineagePaths.iterator(); iterator.hasNext();)
		{
			List lineageNodes = (List)iterator.next();
			// Null paths are left out of the result.
			if(lineageNodes == null)
				continue;

			boolean scopeFound = false;
			// Scanning from the end keeps the longest prefix that ends in scope. For nodes in
			// projects p1, p2, p1 and target project p2, the path becomes its first two nodes.
			for(int i = lineageNodes.size() - 1; i >= 0; i--)
			{
				MappingRecord node = (MappingRecord)lineageNodes.get(i);
				// "Project" compares only the project id. "Subject" and "Mappings" need both
				// subject and project to match. Any other template matches nothing, so every path
				// is kept whole.
				if("Project".equals(tgtTemplate))
				{
					if(node.projectId != Integer.parseInt(tgtProjIdNo))
						continue;
					// subList is a view, so it is copied; returned lists never share structure
					// with the input.
					updatedLineagePaths.add(new LinkedList(lineageNodes.subList(0, i + 1)));
					scopeFound = true;
					break;
				}
				if(("Subject".equals(tgtTemplate) || "Mappings".equals(tgtTemplate)) && node.subjectId == Integer.parseInt(tgtSubjectIdNo) && node.projectId == Integer.parseInt(tgtProjIdNo))
				{
					updatedLineagePaths.add(new LinkedList(lineageNodes.subList(0, i + 1)));
					scopeFound = true;
					break;
				}
			}

			if(!scopeFound)
			{
				updatedLineagePaths.add(new LinkedList(lineageNodes));
			}
		}

		return updatedLineagePaths;
	}

	// Follows records whose source is the given target path and extends the last lineage path with them;
	// a source reached again starts a new path copied up to the node that led to it.
	private void buildLineagePaths(LinkedList<MappingRecord> sourceSubRootRecords, List<List<MappingRecord> > consolidatedLineagePaths, ArrayList cycleDanglerList, String tgtPath, String parentSrcColumn,String xPathType,Map<String,List<Integer>> cycleDanglerMap)
    {
        for(int i = 0; i < sourceSubRootRecords.size(); i++)
        {
            MappingRecord aRecord = sourceSubRootRecords.get(i);
            // cycleDanglerList is shared by the whole recursion under one root, so a record is
            // appended at most once per root. This bounds the recursion when mappings form a
            // cycle.
            if(!cycleDanglerList.contains(Integer.valueOf(aRecord.recordId)))
            {
                String srcXPathStr = resolveXPath(aRecord, xPathType, "srcXPath");
                String srcPath = (new StringBuilder()).append(aRecord.srcSystem).append(".").append(aRecord.srcEnv).append(".").append(aRecord.srcTable).append(".").append(aRecord.srcColumn).append(srcXPathStr).toString();
                String parentSrcCol = aRecord.parentSrcColumn;
                // A record continues the chain only if it reads from the path the previous node
                // wrote to and names the previous node's source column as its parent. Both must
                // match.
                if(tgtPath.equals(srcPath) && parentSrcCol.equals(parentSrcColumn))
                {
                    String srcColumn = aRecord.srcColumn;
                    String tgtXpathStr = resolveXPath(aRecord, xPathType, "tgtXPath");
                    // The first record reaching a source path is only registered. A different
                    // record reaching the same source path later means the lineage branches there.
                    if(!(cycleDanglerMap.containsKey(srcPath)))
                    {
                        List cycleDanglerIds = new LinkedList<Integer>();
                        cycleDanglerIds.add(Integer.valueOf(aRecord.recordId));
                        cycleDanglerMap.put(srcPath,cycleDanglerIds);
                    }
                    else
                    {
                        List cycleDanglerIds = (List)cycleDanglerMap.get(srcPath);
                        if(!(cycleDanglerIds.contains(Integer.valueOf(aRecord.recordId))))
                        {
                            cycleDanglerIds.add(Integer.valueOf(aRecord.recordId));

                            boolean isSplitBranchFound = false;

                            // The branch starts as a copy of the first path, in list order, that
                            // holds a node writing to this source path, cut after that node. The
                            // copy is added at the end, so the appends below extend it.
                            for(List<MappingRecord> splitPath : consolidatedLineagePaths)
                            {
                                for(int j = 0; j < splitPath.size(); j++)
                                {
                                    MappingRecord splitNode = splitPath.get(j);
                                    String splitTgtPath = (new StringBuilder()).append(splitNode.tgtSystem).append(".").append(splitNode.tgtEnv).append(".").append(splitNode.tgtTable).append(".").append(splitNode.tgtColumn).append(resolveXPath(splitNode, xPathType, "tgtXPath")).toString();
                                    if(splitTgtPath.equals(srcPath))
                                    {
                                        isSplitBranchFound = true;
                                        consolidatedLineagePaths.add(new LinkedList<MappingRecord>(splitPath.subList(0, j + 1)));
                                        break;
                                    }
                                }
                                if(isSplitBranchFound) break;
                            }

                            // With no such node the method returns at once, and the remaining
                            // candidates of this call are not visited.
                            if(!(isSplitBranchFound))
                            {
                                System.out.println("Not found split node");
                                return;
                            }
                        }
                    }
                    String tmpTgtPath = (new StringBuilder()).append(aRecord.tgtSystem).append(".").append(aRecord.tgtEnv).append(".").append(aRecord.tgtTable).append(".").append(aRecord.tgtColumn).append(tgtXpathStr).toString();
                    // Appends always go to the last path in the list; after a branch copy, that is
                    // the copy.
                    List tmpLineagePath = consolidatedLineagePaths.get(consolidatedLineagePaths.size() - 1);
                    tmpLineagePath.add(aRecord);
                    // The record is marked visited before recursing so the child call cannot pick
                    // it again. Its target path and source column become the next match keys.
                    cycleDanglerList.add(Integer.valueOf(aRecord.recordId));
                    buildLineagePaths(sourceSubRootRecords, consolidatedLineagePaths, cycleDanglerList, tmpTgtPath, srcColumn,xPathType,cycleDanglerMap);
                }
            }
        }

    }

    /**
     * Returns the suffix added to a system.env.table.column path. With templateKey "xPath" the
     * field named by columnKey is used, so source and target each get their own xPath. Any other
     * key selects that field directly, so source and target get the same suffix. A null or unknown
     * field yields "". Otherwise a dot is prefixed: a tgtXPath of "a/b" gives ".a/b".
     */
    private static String resolveXPath(MappingRecord mappingRecord, String templateKey, String columnKey)
    {
        Map xPathMappings = new HashMap();
        xPathMappings.put("srcXPath", mappingRecord.srcXPath);
        xPathMappings.put("tgtXPath", mappingRecord.tgtXPath);
        xPathMappings.put("userDefined1", mappingRecord.userDefined1);
        xPathMappings.put("userDefined2", mappingRecord.userDefined2);
        xPathMappings.put("userDefined3", mappingRecord.userDefined3);
        xPathMappings.put("userDefined4", mappingRecord.userDefined4);
        xPathMappings.put("userDefined5", mappingRecord.userDefined5);
        xPathMappings.put("userDefined6", mappingRecord.userDefined6);
        xPathMappings.put("userDefined7", mappingRecord.userDefined7);
        xPathMappings.put("userDefined8", mappingRecord.userDefined8);
        xPathMappings.put("userDefined9", mappingRecord.userDefined9);
        xPathMappings.put("userDefined10", mappingRecord.userDefined10);
        xPathMappings.put("userDefined11", mappingRecord.userDefined11);
        xPathMappings.put("userDefined12", mappingRecord.userDefined12);
        xPathMappings.put("userDefined13", mappingRecord.userDefined13);
        xPathMappings.put("userDefined14", mappingRecord.userDefined14);
        xPathMappings.put("userDefined15", mappingRecord.userDefined15);
        xPathMappings.put("userDefined16", mappingRecord.userDefined16);
        xPathMappings.put("userDefined17", mappingRecord.userDefined17);
        xPathMappings.put("userDefined18", mappingRecord.userDefined18);
        xPathMappings.put("userDefined19", mappingRecord.userDefined19);
        xPathMappings.put("userDefined20", mappingRecord.userDefined20);
        xPathMappings.put("userDefined21", mappingRecord.userDefined21);
        xPathMappings.put("userDefined22", mappingRecord.userDefined22);
        xPathMappings.put("userDefined23", mappingRecord.userDefined23);
        xPathMappings.put("userDefined24", mappingRecord.userDefined24);
        xPathMappings.put("userDefined25", mappingRecord.userDefined25);
        xPathMappings.put("userDefined26", mappingRecord.userDefined26);
        xPathMappings.put("userDefined27", mappingRecord.userDefined27);
        xPathMappings.put("userDefined28", mappingRecord.userDefined28);
        xPathMappings.put("userDefined29", mappingRecord.userDefined29);
        xPathMappings.put("userDefined30", mappingRecord.userDefined30);
        xPathMappings.put("userDefined31", mappingRecord.userDefined31);
        xPathMappings.put("userDefined32", mappingRecord.userDefined32);
        xPathMappings.put("userDefined33", mappingRecord.userDefined33);
        xPathMappings.put("userDefined34", mappingRecord.userDefined34);
        xPathMappings.put("userDefined35", mappingRecord.userDefined35);
        xPathMappings.put("userDefined36", mappingRecord.userDefined36);
        xPathMappings.put("userDefined37", mappingRecord.userDefined37);
        xPathMappings.put("userDefined38", mappingRecord.userDefined38);
        xPathMappings.put("userDefined39", mappingRecord.userDefined39);
        xPathMappings.put("userDefined40", mappingRecord.userDefined40);
        xPathMappings.put("userDefined41", mappingRecord.userDefined41);
        xPathMappings.put("userDefined42", mappingRecord.userDefined42);
        xPathMappings.put("userDefined43", mappingRecord.userDefined43);
        xPathMappings.put("userDefined44", mappingRecord.userDefined44);
        xPathMappings.put("userDefined45", mappingRecord.userDefined45);
        xPathMappings.put("userDefined46", mappingRecord.userDefined46);
        xPathMappings.put("userDefined47", mappingRecord.userDefined47);
        xPathMappings.put("userDefined48", mappingRecord.userDefined48);
        xPathMappings.put("userDefined49", mappingRecord.userDefined49);
        xPathMappings.put("userDefined50", mappingRecord.userDefined50);

        String xPathValue = "xPath".equals(templateKey) ? (String)xPathMappings.get(columnKey) : (String)xPathMappings.get(templateKey);
        return xPathValue == null ? "" : (new StringBuilder()).append(".").append(xPathValue).toString();
    }

/*
 * Builds grid XML rows for the end-to-end lineage of mapping record chains.
 */

	/**
	 * Escapes for a single-quoted JavaScript string first, then for HTML. This matches the order
	 * the browser undoes them: it decodes the onclick attribute first, then parses the result as
	 * script.
	 */
	private static String toOnclickStringArgument(final String value) {
		return StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(value));
	}

	/**
	 * For each chain in mappingRecords, appends one row to mappingDataBuilder. The row holds a
	 * userdata element with the escaped JSON of every record in the chain, then one cell per
	 * column named in columnNameValue. The source side comes from the chain's first record and the
	 * target side from its last, the latter only when the scope test passes. Rows are numbered
	 * from lineageRowCounter + 1.
	 */
	private static void appendLineageRows(
			final List<List<MappingRecord>> mappingRecords, final String projectIdFromUI,
			final String subjectIdFromUI, final String scopeSelection, final String targetProjectName,
			final String targetSubjectName, final String sourceProjectName, final String sourceSubjectName,
			int lineageRowCounter, final StringBuilder mappingDataBuilder, final String columnNameValue) {
		Map<String, Object> mappingDataMap;
		List<MappingRecord> mappingRecordsPerId;
		JSONArray lineageDataArray;
		JSONObject lineageDataObject;
		MappingRecord mr;
		String lineageData;
		// A null list appends nothing.
		for (int i = 0; mappingRecords != null && i < mappingRecords.size(); i++) {
			// After the inner loop, mr is the last record of the chain, and the target side below
			// reads from it.
			mr = null;
			// Incremented before the try, so a chain that throws still uses up a number and later
			// rows skip it. The counter is a parameter copy, so the caller's value is not
			// advanced.
			lineageRowCounter++;
			try {
				lineageDataArray = new JSONArray();
				mappingRecordsPerId = mappingRecords.get(i);
				for (int j = 0; mappingRecordsPerId != null && j < mappingRecordsPerId.size(); j++) {
					mr = mappingRecordsPerId.get(j);
					lineageDataObject = new JSONObject();
					// The object is added before it is filled. The array holds the reference, so
					// the puts below still reach the serialized output.
					lineageDataArray.put(lineageDataObject);
					// Sno here counts from 1 within the chain and is separate from the row
					// counter.
					lineageDataObject.put("Sno", j + 1);
					lineageDataObject.put("ProjectName", mr.projectName);
					lineageDataObject.put("MapId", mr.mapId);
					lineageDataObject.put("MapName", mr.mapName);
					lineageDataObject.put("SourceSystem", mr.sourceSystem);
					lineageDataObject.put("SourceEnvironment", mr.sourceEnvironment);
					lineageDataObject.put("SourceTable", mr.sourceTable);
					lineageDataObject.put("SourceColumn", mr.sourceColumn);
					// Free-text fields and the XPaths are XML-escaped before going into the JSON;
					// the plain identifiers are put as they are.
					lineageDataObject.put("BusinessRule", StringEscapeUtils.escapeXml(mr.businessRule));
					lineageDataObject.put("ExtendedBusinessRule", StringEscapeUtils.escapeXml(mr.extendedBusinessRule));
					lineageDataObject.put("TargetColumn", mr.targetColumn);
					lineageDataObject.put("TargetTable", mr.targetTable);
					lineageDataObject.put("TargetEnvironment", mr.targetEnvironment);
					lineageDataObject.put("TargetSystem", mr.targetSystem);
					lineageDataObject.put("UserDefined1", StringEscapeUtils.escapeXml(mr.userDefined1));
					lineageDataObject.put("UserDefined2", StringEscapeUtils.escapeXml(mr.userDefined2));
					lineageDataObject.put("UserDefined3", StringEscapeUtils.escapeXml(mr.userDefined3));
					lineageDataObject.put("UserDefined4", StringEscapeUtils.escapeXml(mr.userDefined4));
					lineageDataObject.put("UserDefined5", StringEscapeUtils.escapeXml(mr.userDefined5));
					lineageDataObject.put("UserDefined6", StringEscapeUtils.escapeXml(mr.userDefined6));
					lineageDataObject.put("UserDefined7", StringEscapeUtils.escapeXml(mr.userDefined7));
					lineageDataObject.put("UserDefined8", StringEscapeUtils.escapeXml(mr.userDefined8));
					lineageDataObject.put("UserDefined9", StringEscapeUtils.escapeXml(mr.userDefined9));
					lineageDataObject.put("UserDefined10", StringEscapeUtils.escapeXml(mr.userDefined10));
					lineageDataObject.put("UserDefined11", StringEscapeUtils.escapeXml(mr.userDefined11));
					lineageDataObject.put("UserDefined12", StringEscapeUtils.escapeXml(mr.userDefined12));
					lineageDataObject.put("UserDefined13", StringEscapeUtils.escapeXml(mr.userDefined13));
					lineageDataObject.put("UserDefined14", StringEscapeUtils.escapeXml(mr.userDefined14));
					lineageDataObject.put("UserDefined15", StringEscapeUtils.escapeXml(mr.userDefined15));
					lineageDataObject.put("UserDefined16", StringEscapeUtils.escapeXml(mr.userDefined16));
					lineageDataObject.put("UserDefined17", StringEscapeUtils.escapeXml(mr.userDefined17));
					lineageDataObject.put("UserDefined18", StringEscapeUtils.escapeXml(mr.userDefined18));
					lineageDataObject.put("UserDefined19", StringEscapeUtils.escapeXml(mr.userDefined19));
					lineageDataObject.put("UserDefined20", StringEscapeUtils.escapeXml(mr.userDefined20));
					lineageDataObject.put("UserDefined21", StringEscapeUtils.escapeXml(mr.userDefined21));
					lineageDataObject.put("UserDefined22", StringEscapeUtils.escapeXml(mr.userDefined22));
					lineageDataObject.put("UserDefined23", StringEscapeUtils.escapeXml(mr.userDefined23));
					lineageDataObject.put("UserDefined24", StringEscapeUtils.escapeXml(mr.userDefined24));
					lineageDataObject.put("UserDefined25", StringEscapeUtils.escapeXml(mr.userDefined25));
					lineageDataObject.put("UserDefined26", StringEscapeUtils.escapeXml(mr.userDefined26));
					lineageDataObject.put("UserDefined27", StringEscapeUtils.escapeXml(mr.userDefined27));
					lineageDataObject.put("UserDefined28", StringEscapeUtils.escapeXml(mr.userDefined28));
					lineageDataObject.put("UserDefined29", StringEscapeUtils.escapeXml(mr.userDefined29));
					lineageDataObject.put("UserDefined30", StringEscapeUtils.escapeXml(mr.userDefined30));
					lineageDataObject.put("UserDefined31", StringEscapeUtils.escapeXml(mr.userDefined31));
					lineageDataObject.put("UserDefined32", StringEscapeUtils.escapeXml(mr.userDefined32));
					lineageDataObject.put("UserDefined33", StringEscapeUtils.escapeXml(mr.userDefined33));
					lineageDataObject.put("UserDefined34", StringEscapeUtils.escapeXml(mr.userDefined34));
					lineageDataObject.put("UserDefined35", StringEscapeUtils.escapeXml(mr.userDefined35));
					lineageDataObject.put("UserDefined36", StringEscapeUtils.escapeXml(mr.userDefined36));
					lineageDataObject.put("UserDefined37", StringEscapeUtils.escapeXml(mr.userDefined37));
					lineageDataObject.put("UserDefined38", StringEscapeUtils.escapeXml(mr.userDefined38));
					lineageDataObject.put("UserDefined39", StringEscapeUtils.escapeXml(mr.userDefined39));
					lineageDataObject.put("UserDefined40", StringEscapeUtils.escapeXml(mr.userDefined40));	
					lineageDataObject.put("UserDefined41", StringEscapeUtils.escapeXml(mr.userDefined41));
					lineageDataObject.put("UserDefined42", StringEscapeUtils.escapeXml(mr.userDefined42));
					lineageDataObject.put("UserDefined43", StringEscapeUtils.escapeXml(mr.userDefined43));
					lineageDataObject.put("UserDefined44", StringEscapeUtils.escapeXml(mr.userDefined44));
					lineageDataObject.put("UserDefined45", StringEscapeUtils.escapeXml(mr.userDefined45));
					lineageDataObject.put("UserDefined46", StringEscapeUtils.escapeXml(mr.userDefined46));
					lineageDataObject.put("UserDefined47", StringEscapeUtils.escapeXml(mr.userDefined47));
					lineageDataObject.put("UserDefined48", StringEscapeUtils.escapeXml(mr.userDefined48));
					lineageDataObject.put("UserDefined49", StringEscapeUtils.escapeXml(mr.userDefined49));
					lineageDataObject.put("UserDefined50", StringEscapeUtils.escapeXml(mr.userDefined50));
					lineageDataObject.put("SourceXPath", StringEscapeUtils.escapeXml(mr.sourceXPath));
					lineageDataObject.put("TargetXPath", StringEscapeUtils.escapeXml(mr.targetXPath));
				}
				// The JSON text is escaped once more so it can sit as character data inside
				// userdata. Fields that already went through escapeXml are therefore escaped
				// twice. For example, a rule "a<b" is stored in the JSON as "a&lt;b" and written
				// out as "a&amp;lt;b", so a client that parses the XML finds "a&lt;b" inside the
				// JSON.
				lineageData = StringEscapeUtils.escapeXml(lineageDataArray.toString());
				// Source columns come from the first record of the chain, target columns from the last one (mr).
				final MappingRecord firstRecord = mappingRecordsPerId.get(0);
				// A fresh map per chain, so no value from one row carries into the next.
				mappingDataMap = new HashMap<String, Object>();
				mappingDataMap.put("Sno", lineageRowCounter);
				// The image passes the same counter that names this row's userdata element, which
				// ties the button to the JSON chain. For example, with a starting counter of 0,
				// the third row gets onClickEndToEndLineage(3) and lineageData3.
				mappingDataMap.put("lineageBtn",
						"<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + lineageRowCounter
								+ ")\"></img>");
				mappingDataMap.put("SourceProject", sourceProjectName);
				mappingDataMap.put("SourceSubject", sourceSubjectName);
				mappingDataMap.put("SourceSystem", firstRecord.sourceSystem);
				mappingDataMap.put("SourceEnvironment", firstRecord.sourceEnvironment);
				mappingDataMap.put("SourceTable", firstRecord.sourceTable);
				mappingDataMap.put("SourceColumn", firstRecord.sourceColumn);
				mappingDataMap.put("SourceUserDefined1", firstRecord.userDefined1);
				mappingDataMap.put("SourceUserDefined2", firstRecord.userDefined2);
				mappingDataMap.put("SourceXPath", firstRecord.sourceXPath);
				// The valid-values link is built only when all four parts are non-empty. A null
				// part is not equal to "" and so still passes. The argument joins the parts with
				// colons, as in "SYS:ENV:TBL:COL".
				if (!"".equals(firstRecord.sourceSystem) && !"".equals(firstRecord.sourceEnvironment)
						&& !"".equals(firstRecord.sourceTable) && !"".equals(firstRecord.sourceColumn))
					mappingDataMap.put("SourceValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
									+ toOnclickStringArgument(firstRecord.sourceSystem + ":" + firstRecord.sourceEnvironment + ":"
									+ firstRecord.sourceTable + ":" + firstRecord.sourceColumn) + "')\">Click Here</a>");
				else
					mappingDataMap.put("SourceValidValues", "");
				// Target values come only from chains of at least two records. A single-record
				// chain gets blank target fields and shows its source side only.
				if (mappingRecordsPerId.size() > 1) {
					 // && binds tighter than ||, so the trailing projectId test applies only to
					 // the Subject and Mappings scopes, while Project scope checks projectId
					 // alone. Any other scope leaves the target side blank. A non-numeric ID makes
					 // Integer.parseInt throw, and the catch below then drops the whole row.
					 if (("Project".equals(scopeSelection)
								&& mr.projectId == Integer.parseInt(projectIdFromUI))
							|| (("Subject".equals(scopeSelection) || "Mappings".equals(scopeSelection))
									&& mr.subjectId == Integer.parseInt(subjectIdFromUI))
									&& mr.projectId == Integer.parseInt(projectIdFromUI)) {
						mappingDataMap.put("TargetColumn", mr.targetColumn);
						mappingDataMap.put("TargetUserDefined1", mr.userDefined1);
						mappingDataMap.put("TargetUserDefined2", mr.userDefined2);
						mappingDataMap.put("TargetTable", mr.targetTable);
						mappingDataMap.put("TargetEnvironment", mr.targetEnvironment);
						mappingDataMap.put("TargetSystem", mr.targetSystem);
						mappingDataMap.put("TargetSubject", targetSubjectName);
						mappingDataMap.put("TargetProject", targetProjectName);
						mappingDataMap.put("TargetXPath", mr.targetXPath);
						if (!"".equals(mr.targetSystem) && !"".equals(mr.targetEnvironment) && !"".equals(mr.targetTable)
								&& !"".equals(mr.targetColumn))
							mappingDataMap.put("TargetValidValues",
									"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
											+ toOnclickStringArgument(mr.targetSystem + ":" + mr.targetEnvironment + ":" + mr.targetTable + ":"
											+ mr.targetColumn) + "')\">Click Here</a>");
						else
							mappingDataMap.put("TargetValidValues", "");
					} else {
						// Blanks are put instead of leaving the keys absent, because the cell loop
						// reads every requested key and calls toString on it.
						mappingDataMap.put("TargetColumn", "");
						mappingDataMap.put("TargetUserDefined1", "");
						mappingDataMap.put("TargetUserDefined2", "");
						mappingDataMap.put("TargetTable", "");
						mappingDataMap.put("TargetEnvironment", "");
						mappingDataMap.put("TargetSystem", "");
						mappingDataMap.put("TargetSubject", "");
						mappingDataMap.put("TargetProject", "");
						mappingDataMap.put("TargetXPath", "");
						mappingDataMap.put("TargetValidValues", "");
					}
				} else {
					mappingDataMap.put("TargetColumn", "");
					mappingDataMap.put("TargetUserDefined1", "");
					mappingDataMap.put("TargetUserDefined2", "");
					mappingDataMap.put("TargetTable", "");
					mappingDataMap.put("TargetEnvironment", "");
					mappingDataMap.put("TargetSystem", "");
					mappingDataMap.put("TargetSubject", "");
					mappingDataMap.put("TargetProject", "");
					mappingDataMap.put("TargetXPath", "");
					mappingDataMap.put("TargetValidValues", "");
				}
				// Put order is irrelevant in the HashMap; cell order comes only from
				// columnNameValue.
				mappingDataMap.put("SourceUserDefined3", firstRecord.userDefined3);
				mappingDataMap.put("SourceUserDefined4", firstRecord.userDefined4);
				mappingDataMap.put("SourceUserDefined5", firstRecord.userDefined5);
				mappingDataMap.put("SourceUserDefined6", firstRecord.userDefined6);
				mappingDataMap.put("SourceUserDefined7", firstRecord.userDefined7);
				mappingDataMap.put("SourceUserDefined8", firstRecord.userDefined8);
				mappingDataMap.put("SourceUserDefined9", firstRecord.userDefined9);
				mappingDataMap.put("SourceUserDefined10", firstRecord.userDefined10);
				mappingDataMap.put("SourceUserDefined11", firstRecord.userDefined11);
				mappingDataMap.put("SourceUserDefined12", firstRecord.userDefined12);
				mappingDataMap.put("SourceUserDefined13", firstRecord.userDefined13);
				mappingDataMap.put("SourceUserDefined14", firstRecord.userDefined14);
				mappingDataMap.put("SourceUserDefined15", firstRecord.userDefined15);
				mappingDataMap.put("SourceUserDefined16", firstRecord.userDefined16);
				mappingDataMap.put("SourceUserDefined17", firstRecord.userDefined17);
				mappingDataMap.put("SourceUserDefined18", firstRecord.userDefined18);
				mappingDataMap.put("SourceUserDefined19", firstRecord.userDefined19);
				mappingDataMap.put("SourceUserDefined20", firstRecord.userDefined20);
				mappingDataMap.put("SourceUserDefined21", firstRecord.userDefined21);
				mappingDataMap.put("SourceUserDefined22", firstRecord.userDefined22);
				mappingDataMap.put("SourceUserDefined23", firstRecord.userDefined23);
				mappingDataMap.put("SourceUserDefined24", firstRecord.userDefined24);
				mappingDataMap.put("SourceUserDefined25", firstRecord.userDefined25);
				mappingDataMap.put("SourceUserDefined26", firstRecord.userDefined26);
				mappingDataMap.put("SourceUserDefined27", firstRecord.userDefined27);
				mappingDataMap.put("SourceUserDefined28", firstRecord.userDefined28);
				mappingDataMap.put("SourceUserDefined29", firstRecord.userDefined29);
				mappingDataMap.put("SourceUserDefined30", firstRecord.userDefined30);
				mappingDataMap.put("SourceUserDefined31", firstRecord.userDefined31);
				mappingDataMap.put("SourceUserDefined32", firstRecord.userDefined32);
				mappingDataMap.put("SourceUserDefined33", firstRecord.userDefined33);
				mappingDataMap.put("SourceUserDefined34", firstRecord.userDefined34);
				mappingDataMap.put("SourceUserDefined35", firstRecord.userDefined35);
				mappingDataMap.put("SourceUserDefined36", firstRecord.userDefined36);
				mappingDataMap.put("SourceUserDefined37", firstRecord.userDefined37);
				mappingDataMap.put("SourceUserDefined38", firstRecord.userDefined38);
				mappingDataMap.put("SourceUserDefined39", firstRecord.userDefined39);
				mappingDataMap.put("SourceUserDefined40", firstRecord.userDefined40);
				mappingDataMap.put("SourceUserDefined41", firstRecord.userDefined41);
				mappingDataMap.put("SourceUserDefined42", firstRecord.userDefined42);
				mappingDataMap.put("SourceUserDefined43", firstRecord.userDefined43);
				mappingDataMap.put("SourceUserDefined44", firstRecord.userDefined44);
				mappingDataMap.put("SourceUserDefined45", firstRecord.userDefined45);
				mappingDataMap.put("SourceUserDefined46", firstRecord.userDefined46);
				mappingDataMap.put("SourceUserDefined47", firstRecord.userDefined47);
				mappingDataMap.put("SourceUserDefined48", firstRecord.userDefined48);
				mappingDataMap.put("SourceUserDefined49", firstRecord.userDefined49);
				mappingDataMap.put("SourceUserDefined50", firstRecord.userDefined50);
				if (mappingRecordsPerId.size() > 1) {
					// This condition must stay identical to the one in the first target block.
					// That keeps the target columns and TargetUserDefined3 to 50 either all filled
					// from mr or all blank.
					if (("Project".equals(scopeSelection)
							&& mr.projectId == Integer.parseInt(projectIdFromUI))
						|| (("Subject".equals(scopeSelection) || "Mappings".equals(scopeSelection))
								&& mr.subjectId == Integer.parseInt(subjectIdFromUI))
								&& mr.projectId == Integer.parseInt(projectIdFromUI)) {
						mappingDataMap.put("TargetUserDefined3", mr.userDefined3);
						mappingDataMap.put("TargetUserDefined4", mr.userDefined4);
						mappingDataMap.put("TargetUserDefined5", mr.userDefined5);
						mappingDataMap.put("TargetUserDefined6", mr.userDefined6);
						mappingDataMap.put("TargetUserDefined7", mr.userDefined7);
						mappingDataMap.put("TargetUserDefined8", mr.userDefined8);
						mappingDataMap.put("TargetUserDefined9", mr.userDefined9);
						mappingDataMap.put("TargetUserDefined10", mr.userDefined10);
						mappingDataMap.put("TargetUserDefined11", mr.userDefined11);
						mappingDataMap.put("TargetUserDefined12", mr.userDefined12);
						mappingDataMap.put("TargetUserDefined13", mr.userDefined13);
						mappingDataMap.put("TargetUserDefined14", mr.userDefined14);
						mappingDataMap.put("TargetUserDefined15", mr.userDefined15);
						mappingDataMap.put("TargetUserDefined16", mr.userDefined16);
						mappingDataMap.put("TargetUserDefined17", mr.userDefined17);
						mappingDataMap.put("TargetUserDefined18", mr.userDefined18);
						mappingDataMap.put("TargetUserDefined19", mr.userDefined19);
						mappingDataMap.put("TargetUserDefined20", mr.userDefined20);
						mappingDataMap.put("TargetUserDefined21", mr.userDefined21);
						mappingDataMap.put("TargetUserDefined22", mr.userDefined22);
						mappingDataMap.put("TargetUserDefined23", mr.userDefined23);
						mappingDataMap.put("TargetUserDefined24", mr.userDefined24);
						mappingDataMap.put("TargetUserDefined25", mr.userDefined25);
						mappingDataMap.put("TargetUserDefined26", mr.userDefined26);
						mappingDataMap.put("TargetUserDefined27", mr.userDefined27);
						mappingDataMap.put("TargetUserDefined28", mr.userDefined28);
						mappingDataMap.put("TargetUserDefined29", mr.userDefined29);
						mappingDataMap.put("TargetUserDefined30", mr.userDefined30);
						mappingDataMap.put("TargetUserDefined31", mr.userDefined31);
						mappingDataMap.put("TargetUserDefined32", mr.userDefined32);
						mappingDataMap.put("TargetUserDefined33", mr.userDefined33);
						mappingDataMap.put("TargetUserDefined34", mr.userDefined34);
						mappingDataMap.put("TargetUserDefined35", mr.userDefined35);
						mappingDataMap.put("TargetUserDefined36", mr.userDefined36);
						mappingDataMap.put("TargetUserDefined37", mr.userDefined37);
						mappingDataMap.put("TargetUserDefined38", mr.userDefined38);
						mappingDataMap.put("TargetUserDefined39", mr.userDefined39);
						mappingDataMap.put("TargetUserDefined40", mr.userDefined40);
						mappingDataMap.put("TargetUserDefined41", mr.userDefined41);
						mappingDataMap.put("TargetUserDefined42", mr.userDefined42);
						mappingDataMap.put("TargetUserDefined43", mr.userDefined43);
						mappingDataMap.put("TargetUserDefined44", mr.userDefined44);
						mappingDataMap.put("TargetUserDefined45", mr.userDefined45);
						mappingDataMap.put("TargetUserDefined46", mr.userDefined46);
						mappingDataMap.put("TargetUserDefined47", mr.userDefined47);
						mappingDataMap.put("TargetUserDefined48", mr.userDefined48);
						mappingDataMap.put("TargetUserDefined49", mr.userDefined49);
						mappingDataMap.put("TargetUserDefined50", mr.userDefined50);
					} else {
						mappingDataMap.put("TargetUserDefined3", "");
						mappingDataMap.put("TargetUserDefined4", "");
						mappingDataMap.put("TargetUserDefined5", "");
						mappingDataMap.put("TargetUserDefined6", "");
						mappingDataMap.put("TargetUserDefined7", "");
						mappingDataMap.put("TargetUserDefined8", "");
						mappingDataMap.put("TargetUserDefined9", "");
						mappingDataMap.put("TargetUserDefined10", "");
						mappingDataMap.put("TargetUserDefined11", "");
						mappingDataMap.put("TargetUserDefined12", "");
						mappingDataMap.put("TargetUserDefined13", "");
						mappingDataMap.put("TargetUserDefined14", "");
						mappingDataMap.put("TargetUserDefined15", "");
						mappingDataMap.put("TargetUserDefined16", "");
						mappingDataMap.put("TargetUserDefined17", "");
						mappingDataMap.put("TargetUserDefined18", "");
						mappingDataMap.put("TargetUserDefined19", "");
						mappingDataMap.put("TargetUserDefined20", "");
						mappingDataMap.put("TargetUserDefined21", "");
						mappingDataMap.put("TargetUserDefined22", "");
						mappingDataMap.put("TargetUserDefined23", "");
						mappingDataMap.put("TargetUserDefined24", "");
						mappingDataMap.put("TargetUserDefined25", "");
						mappingDataMap.put("TargetUserDefined26", "");
						mappingDataMap.put("TargetUserDefined27", "");
						mappingDataMap.put("TargetUserDefined28", "");
						mappingDataMap.put("TargetUserDefined29", "");
						mappingDataMap.put("TargetUserDefined30", "");
						mappingDataMap.put("TargetUserDefined31", "");
						mappingDataMap.put("TargetUserDefined32", "");
						mappingDataMap.put("TargetUserDefined33", "");
						mappingDataMap.put("TargetUserDefined34", "");
						mappingDataMap.put("TargetUserDefined35", "");
						mappingDataMap.put("TargetUserDefined36", "");
						mappingDataMap.put("TargetUserDefined37", "");
						mappingDataMap.put("TargetUserDefined38", "");
						mappingDataMap.put("TargetUserDefined39", "");
						mappingDataMap.put("TargetUserDefined40", "");
						mappingDataMap.put("TargetUserDefined41", "");
						mappingDataMap.put("TargetUserDefined42", "");
						mappingDataMap.put("TargetUserDefined43", "");
						mappingDataMap.put("TargetUserDefined44", "");
						mappingDataMap.put("TargetUserDefined45", "");
						mappingDataMap.put("TargetUserDefined46", "");
						mappingDataMap.put("TargetUserDefined47", "");
						mappingDataMap.put("TargetUserDefined48", "");
						mappingDataMap.put("TargetUserDefined49", "");
						mappingDataMap.put("TargetUserDefined50", "");
					}
				} else {
					mappingDataMap.put("TargetUserDefined3", "");
					mappingDataMap.put("TargetUserDefined4", "");
					mappingDataMap.put("TargetUserDefined5", "");
					mappingDataMap.put("TargetUserDefined6", "");
					mappingDataMap.put("TargetUserDefined7", "");
					mappingDataMap.put("TargetUserDefined8", "");
					mappingDataMap.put("TargetUserDefined9", "");
					mappingDataMap.put("TargetUserDefined10", "");
					mappingDataMap.put("TargetUserDefined11", "");
					mappingDataMap.put("TargetUserDefined12", "");
					mappingDataMap.put("TargetUserDefined13", "");
					mappingDataMap.put("TargetUserDefined14", "");
					mappingDataMap.put("TargetUserDefined15", "");
					mappingDataMap.put("TargetUserDefined16", "");
					mappingDataMap.put("TargetUserDefined17", "");
					mappingDataMap.put("TargetUserDefined18", "");
					mappingDataMap.put("TargetUserDefined19", "");
					mappingDataMap.put("TargetUserDefined20", "");
					mappingDataMap.put("TargetUserDefined21", "");
					mappingDataMap.put("TargetUserDefined22", "");
					mappingDataMap.put("TargetUserDefined23", "");
					mappingDataMap.put("TargetUserDefined24", "");
					mappingDataMap.put("TargetUserDefined25", "");
					mappingDataMap.put("TargetUserDefined26", "");
					mappingDataMap.put("TargetUserDefined27", "");
					mappingDataMap.put("TargetUserDefined28", "");
					mappingDataMap.put("TargetUserDefined29", "");
					mappingDataMap.put("TargetUserDefined30", "");
					mappingDataMap.put("TargetUserDefined31", "");
					mappingDataMap.put("TargetUserDefined32", "");
					mappingDataMap.put("TargetUserDefined33", "");
					mappingDataMap.put("TargetUserDefined34", "");
					mappingDataMap.put("TargetUserDefined35", "");
					mappingDataMap.put("TargetUserDefined36", "");
					mappingDataMap.put("TargetUserDefined37", "");
					mappingDataMap.put("TargetUserDefined38", "");
					mappingDataMap.put("TargetUserDefined39", "");
					mappingDataMap.put("TargetUserDefined40", "");
					mappingDataMap.put("TargetUserDefined41", "");
					mappingDataMap.put("TargetUserDefined42", "");
					mappingDataMap.put("TargetUserDefined43", "");
					mappingDataMap.put("TargetUserDefined44", "");
					mappingDataMap.put("TargetUserDefined45", "");
					mappingDataMap.put("TargetUserDefined46", "");
					mappingDataMap.put("TargetUserDefined47", "");
					mappingDataMap.put("TargetUserDefined48", "");
					mappingDataMap.put("TargetUserDefined49", "");
					mappingDataMap.put("TargetUserDefined50", "");
				}
				mappingDataBuilder.append("<row>");
				mappingDataBuilder.append(
						"<userdata name=\"lineageData" + lineageRowCounter + "\">" + lineageData + "</userdata>");
				// Each entry of columnNameValue is "key" or "key:extra". Only the part before the
				// first colon is used, and the entry order sets the cell order. Every key must be
				// one put into mappingDataMap with a non-null value. Otherwise toString throws
				// after "<row>" and some cells are already in the builder.
				for (String columnName : columnNameValue.split(",")) {
					columnName = columnName.split(":")[0];
					if ("SourceColumn".equals(columnName)) {
						// Every cell value, including the image and link markup, is XML-escaped so
						// it stays text inside the cell. SourceColumn and TargetColumn cells get
						// their own colours.
						mappingDataBuilder.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					} else if ("TargetColumn".equals(columnName)) {
						mappingDataBuilder.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					} else {
						mappingDataBuilder.append("<cell class=\"ammGrid\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					}
				}
				mappingDataBuilder.append("</row>");
			} catch (Exception e) {
				// A failing chain is only printed, and the loop continues with the next chain.
				e.printStackTrace();
			}
		}
	}

/*
 * This is a helper class in mapping manager
 */


	/**
	 * This function build the Tree for the specified hierarchy of the projects
	 * @param projectId
	 * @param applicationSettings 
	 * @param view 
	 * @param isStaus 
	 * @return Treexml format for the hierarchy of Projects
	 */
	
	public final String buildProjectTree(final String projectId,
			final ApplicationSettingsVO applicationSettings, String view,
			boolean isStaus, boolean isAll) {
		// On any exception the text built so far is still returned, so it can stop partway without
		// its closing tags.
		final StringBuilder buffer = new StringBuilder();
		try {
			// LinkedHashMap keeps the order in which the service returned rows, so tree nodes
			// appear in that order.
			Map<String, SubjectVo> parentMap = new LinkedHashMap<String, SubjectVo>(); 
			Map<String,List<String>> subChildMap = new LinkedHashMap<String, List<String>>(); 
			Map<String, List<SubjectVo>>  subjectHashmap = new LinkedHashMap<String, List<SubjectVo>>(); 
			Map<String, List<MappingVo>>  mappingHashmap = new LinkedHashMap<String, List<MappingVo>>();
			Map<String, List<MappingVo>> mapHashmap = new LinkedHashMap<String, List<MappingVo>>(); 
			MappingDataService mappingDataService = new MappingDataService();
			ProjectDao projectDao = new ProjectDao();
			ProjectDetailsVo projectDetailsVo = projectDao.getProjectDetails(projectId).getProjectDetailsVO();
			List<SubjectVo> subjectVoList = mappingDataService.getSubjects(projectId,isAll);
			List<MappingVo> mappingVoList = mappingDataService.getMappings(projectId,applicationSettings,isStaus,isAll);
			for (SubjectVo subjectVo: subjectVoList){
				// Keyed by subject id; a repeated id keeps only the last subject but still gets
				// its own entry in its parent's child list.
				parentMap.put(subjectVo.getSubId(), subjectVo);
				// This scans the whole subject list once per subject, so cost grows with the
				// square of the subject count.
				List<String> thirdList = findChildSubjectIds(subjectVo.getSubId(), subjectVoList);
				if(!thirdList.isEmpty()){
					subChildMap.put(subjectVo.getSubId(), thirdList);
				}
				// Only top-level subjects, whose parent id is "-1", are grouped here; nested ones
				// are reached through subChildMap.
				if("-1".equals(subjectVo.getParentSubId())){
					if( subjectHashmap.containsKey(subjectVo.getProjId()) ){
						List<SubjectVo> tempList = subjectHashmap.get(subjectVo.getProjId());
						tempList.add(subjectVo);
						subjectHashmap.put(subjectVo.getProjId(), tempList);
					}
					else {
						List<SubjectVo> tempList = new ArrayList<SubjectVo>();
						tempList.add(subjectVo);
						subjectHashmap.put(subjectVo.getProjId(), tempList);
					}
				}
			}
			
			for(MappingVo mappingVo : mappingVoList){
				// A subject id of "-1" marks a mapping attached directly to the project rather
				// than to a subject.
				if("-1".equals(mappingVo.getSubjId())){
					if( mappingHashmap.containsKey(mappingVo.getProjId()) ){
						List<MappingVo> tempList = mappingHashmap.get(mappingVo.getProjId());
						tempList.add(mappingVo);
						mappingHashmap.put(mappingVo.getProjId(), tempList);
					}
					else {
						List<MappingVo> tempList = new ArrayList<MappingVo>();
						tempList.add(mappingVo);
						mappingHashmap.put(mappingVo.getProjId(), tempList);
					}
				}
				else {
					if( mapHashmap.containsKey(mappingVo.getSubjId()) ){
						List<MappingVo> tempList = mapHashmap.get(mappingVo.getSubjId());
						tempList.add(mappingVo);
						mapHashmap.put(mappingVo.getSubjId(), tempList);
					}
					else {
						List<MappingVo> tempList = new ArrayList<MappingVo>();
						tempList.add(mappingVo);
						mapHashmap.put(mappingVo.getSubjId(), tempList);
					}
				}
			}
			// Node ids follow "Type:projectId:subjectId:mapId", with -1 filling any level that
			// does not apply.
			buffer.append("\n<tree id=\"Project:"+projectDetailsVo.getProjId()+":-1:-1\">");
			List<MappingVo> subList1 =  mappingHashmap.get(projectDetailsVo.getProjId());
			List<SubjectVo >subList2 =  subjectHashmap.get(projectDetailsVo.getProjId());
			// Passing "-1" as the subject id makes buildMappingsItem emit the project-level
			// Mappings node.
			buffer.append(buildMappingsItem(subList1, projectDetailsVo.getProjId(),"-1", view));
			// A null list here, when the project has no top-level subjects, simply yields no
			// subject items.
			buffer.append(buildSubjectItems(subList2, parentMap, mapHashmap, subChildMap, view, isAll));
			buffer.append("\n</tree>");
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return buffer.toString();
	}
	private String buildSubjectItems(final List<SubjectVo> subjetList, Map<String, SubjectVo> parentMap,
			final Map<String, List<MappingVo>> mapHashmap, Map<String, List<String>> subChildMap, String view, boolean isAll) {
		final String cmenu = "";
		int label1 = 0;
		final StringBuilder buffer = new StringBuilder();
		SubjectVo subjectVo =null;
		if(subjetList !=null && subjetList.size()>0){
			for (final Iterator<SubjectVo> iterator = subjetList.iterator(); iterator.hasNext();) {
				subjectVo = iterator.next();
				if(subjectVo != null ){
					// label1 is declared outside the loop and is only set when isAll is false;
					// when isAll is true the check below passes through isAll alone.
					if(!isAll){
						// The name is split on punctuation and its last piece read as a number:
						// "Orders_2" gives 2 and is shown, "Orders" gives one piece and 0 and is
						// hidden. A trailing piece that is not a number throws
						// NumberFormatException, which reaches the catch in buildProjectTree.
						String[] parseLabel = subjectVo.getSubName().split("\\p{Punct}");
						label1 = parseLabel.length > 1 ? Integer.parseInt(parseLabel[parseLabel.length-1]): 0;
					}
					if(label1 > 0 || isAll){
						final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
						buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
						buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
						buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
						buffer.append("\n<userdata name='PARENTSUBJECTID'>-1</userdata>");
						buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(),view));
						buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
						buffer.append("\n</item>");
					}
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Recurses once per tree level following subChildMap with no visited set, so parent links must
	 * not form a cycle.
	 */
	private String buildChildSubjectItems(final String parentId, Map<String, SubjectVo> parentMap, Map<String, List<MappingVo>> mapHashmap, 
			final Map<String, List<String>> subChildMap, String view, boolean isAll) {
		final String cmenu = "";
		int label1 = 0;
		final StringBuilder buffer = new StringBuilder();
		SubjectVo subjectVo = null;
		if (parentId != null) {
			final List<String> childsList = subChildMap.get(parentId);
			if(childsList!=null && childsList.size()>0){
				for(final Iterator<String>iterator = childsList.iterator() ; iterator.hasNext();){
					String subjId = iterator.next();
					subjectVo = parentMap.get(subjId);
					if(subjectVo != null){
						// With isAll every child is shown; otherwise the same numeric-suffix rule
						// as for top-level subjects applies.
						if(isAll){
							final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
							buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
							buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
							buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
							buffer.append("\n<userdata name='PARENTSUBJECTID'>"+parentId+"</userdata>");
							buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(), view));
							buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
							buffer.append("\n</item>");
						}
						if(!isAll){
							String[] parseLabel = subjectVo.getSubName().split("\\p{Punct}");
							label1 = parseLabel.length > 1 ? Integer.parseInt(parseLabel[parseLabel.length-1]): 0;
							// A hidden child also hides all of its descendants, since the
							// recursion below runs only inside this branch.
							if(label1 > 0 ){
								final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
								buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
								buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
								buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
								buffer.append("\n<userdata name='PARENTSUBJECTID'>"+parentId+"</userdata>");
								buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(),view));
								buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
								buffer.append("\n</item>");
							}
						}
					}
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Always opens one Mappings node and closes it at the end, nesting each mapping inside it,
	 * even when the list is null or empty.
	 */
	private String buildMappingsItem(final List<MappingVo> thirdList, final String projectId,final String subjectId,String view) {
		final String cmenu = "";
		final StringBuilder buffer = new StringBuilder();
		// A null or "-1" subject id selects the project-level node; any other id selects a
		// subject-level one.
		if (subjectId != null && !"-1".equals(subjectId)) {
			buffer.append("\n<item id='Mappings:" + projectId + ":"+ subjectId + ":-1' call='1' child='0' "+ cmenu+ " im0='mappings.png' im1='mappings.png' im2='mappings.png'  tooltip=\"Mappings\" >");
			buffer.append("\n<itemtext>Mappings</itemtext>");
			buffer.append("\n<userdata name='MAPTREE'>SUBJECTMAPPING</userdata>");
			buffer.append("\n<userdata name='TYPE'>SUBJECTMAPPING</userdata>");
		} else {
			buffer.append("\n<item id='Mappings:" + projectId + ":-1:-1' call='1' child='0' "+ cmenu +" im0='mappings.png' im1='mappings.png' im2='mappings.png' tooltip=\"Mappings\">");
			buffer.append("\n<itemtext>Mappings</itemtext>");
			buffer.append("\n<userdata name='MAPTREE'>PROJECTMAPPING</userdata>");
			buffer.append("\n<userdata name='TYPE'>PROJECTMAPPING</userdata>");
		}
		MappingVo  mappingVo = null;	
		if(thirdList!=null && thirdList.size()>0){
	    	for (Iterator<MappingVo> iterator = thirdList.iterator(); iterator.hasNext();) {
	    		mappingVo =  iterator.next();
	    		if(mappingVo != null ){
	    			String strIcon = "mapping.png";
	    			if("Y".equalsIgnoreCase(mappingVo.getPublishStatus())){
	    				strIcon = "Publish2.png";
	    			}

	    			// view must not be null. Any view other than "Passive" emits active mapping
	    			// nodes; only "All" also nests their archive.
	    			if(!view.equalsIgnoreCase("Passive") ){
	    				buffer.append("\n<item id='ActiveMap:"+mappingVo.getProjId()
	    						+":"+mappingVo.getSubjId()
	    						+":"+mappingVo.getMapId()
	    						+"' call='1' child='0' "+cmenu+" im0='"+strIcon+"' im1='"+strIcon+"' im2='"+strIcon+"' tooltip=\""+escapeXml(mappingVo.getMapNameWithVersion())+"\">");
    					buffer.append("\n<itemtext>"+ escapeXml(mappingVo.getMapNameWithVersion()) + "</itemtext>");
    					buffer.append("\n<userdata name='name'>"+escapeXml(mappingVo.getMappingName())+"</userdata>");
    					buffer.append("\n<userdata name='projname'>"+escapeXml(mappingVo.getProjName())+"</userdata>");
    					buffer.append("\n<userdata name='version'>"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
    					buffer.append("\n<userdata name='TYPE'>ACTIVEMAPPING</userdata>");
    					if("-1".equals(mappingVo.getSubjId())){
    						buffer.append("\n<userdata name='MAPTREE'>PROJECTMAP</userdata>");
    						buffer.append("\n<userdata name='TYPE'>PROJECTMAP</userdata>");
    						// MAPINFO joins project id, map id, name and version with ':'; the
    						// subject form appends the subject id as a fifth part.
    						buffer.append("\n<userdata name='MAPINFO'>"+mappingVo.getProjId()+":"+mappingVo.getMapId()+":"+escapeXml(mappingVo.getMappingName())+":"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
    					} else {
    						buffer.append("\n<userdata name='MAPTREE'>SUBJECTMAP</userdata>");
    						buffer.append("\n<userdata name='TYPE'>SUBJECTMAP</userdata>");
    						buffer.append("\n<userdata name='MAPINFO'>"+mappingVo.getProjId()+":"+mappingVo.getMapId()+":"+escapeXml(mappingVo.getMappingName())+":"+escapeXml(mappingVo.getMappingVersion())+":"+mappingVo.getSubjId()+"</userdata>");
    					}
    					if(mappingVo.getMapList() != null && view.equalsIgnoreCase("All"))
    					{
    						buffer.append(buildArchiveItem(mappingVo.getMapList(), mappingVo.getProjId(), mappingVo.getSubjId(), mappingVo.getMapId()));
    					}
    					buffer.append("\n</item>");
	    			} else
	    			{
	    				// In the "Passive" view the active mapping itself is left out and only its
	    				// archive node is written.
	    				if(mappingVo.getMapList() != null && view.equalsIgnoreCase("Passive"))
    					{
    						buffer.append(buildArchiveItem(mappingVo.getMapList(), mappingVo.getProjId(), mappingVo.getSubjId(), mappingVo.getMapId()));
    					}
	    			}
	    		}
	    	}
		}
		buffer.append("\n</item>");
		return buffer.toString();
	}
	/**
	 * Opens an Archive node named by the owning mapping's ids and nests one PassiveMap node for
	 * each archived version.
	 */
	private static String buildArchiveItem(List<MappingVo> Archivelist, String projectId, String subjId, String mappingId)
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append("\n<item id='" +"Archive"+":"+ projectId+":" + subjId +":"+ mappingId+ "' call='1' child='0' " + " im0='archives.png' im1='archives.png' im2='archives.png' tooltip=\"Mappings\">");
		buffer.append("\n<itemtext>Archive</itemtext>");
		buffer.append("\n<userdata name='MAPTREE'>PASSIVEMAPPING</userdata>");
		buffer.append("\n<userdata name='TYPE'>PASSIVEMAPPING</userdata>");
		for (Iterator<MappingVo> iterator = Archivelist.iterator(); iterator.hasNext();) 
		{
			MappingVo mappingVo = iterator.next();
			String strIcon = "mapping.png";
			if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
				strIcon = "Publish2.png";
			}
			buffer.append("\n<item id='" +"PassiveMap"+":"+ mappingVo.getProjId()+":" + mappingVo.getSubjId() +":"+ mappingVo.getMapId() +"' call='1' child='0' "+" im0='"+strIcon+"' im1='"+strIcon+"' im2='"+strIcon+"' tooltip=\""+escapeXml(mappingVo.getMapNameWithVersion())+"\">");
			buffer.append("\n<itemtext>" + escapeXml(mappingVo.getMapNameWithVersion()) + "</itemtext>"  );
			buffer.append("\n<userdata name='name'>"+escapeXml(mappingVo.getMappingName())+"</userdata>");
			buffer.append("\n<userdata name='projname'>"+escapeXml(mappingVo.getProjName())+"</userdata>");
			buffer.append("\n<userdata name='version'>"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
			buffer.append("\n</item>");
		}
		buffer.append("\n</item>");
		return buffer.toString();
	}
	/**
	 * Escapes both quote kinds because the generated attributes use both single and double quotes.
	 * For example, a<b becomes a&lt;b. A null value becomes the text "null".
	 */
	private static String escapeXml(final Object value) {
		final String text = String.valueOf(value);
		final StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	/**
	 * Returns ids of subjects whose parent id matches langKey, ignoring case.
	 */
	private static List<String> findChildSubjectIds(String langKey, List<SubjectVo> levelList) {
		List<String> thirdList = new ArrayList<String>();
		SubjectVo subjectVo = null;
	    try
	      {
	          Iterator<SubjectVo> iterator = levelList.iterator();
	          while (iterator.hasNext()) {
	        	subjectVo = iterator.next();
	            // A null parent id throws here; the catch below then returns only the children
	            // found before it.
	            if (subjectVo.getParentSubId().equalsIgnoreCase(langKey)) {
		    		  thirdList.add(subjectVo.getSubId());
		    	  }
	          }
	      }
	      catch (Exception obj)
	      {
	        logger.log(Priority.ERROR, "Error occured in getChildsForLangKey getChildsForSubject " + obj.getMessage()); 
	      }
	      return thirdList;
	}
	
	/**
	 * Only the five recognised keys, matched ignoring case, produce a sheet; other keys are
	 * skipped. Sheets follow the map's iteration order.
	 */
	public final Workbook getGlobalSearchDataWorkbook(final Map<String,List<Map<String, Object>>> globalSearchData,final boolean showDefaultTabDetails) {
	    Workbook workbook = null;
	    try {
	        workbook = new XSSFWorkbook();
	        Font boldFont = workbook.createFont();
			boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			final Set <String> globalSearchKeySet = globalSearchData.keySet();
			for (String globalSearchKey : globalSearchKeySet) {
				if ("Specification Details".equalsIgnoreCase(globalSearchKey)) {
					fillSheetData(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
				if ("User Defined Details".equalsIgnoreCase(globalSearchKey)) {
					fillSheetData(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey),showDefaultTabDetails);
				}
				if ("Mapping Specification".equalsIgnoreCase(globalSearchKey)) {
					fillMappingSpecSheet(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
				
				if ("Map Spec Docs".equalsIgnoreCase(globalSearchKey)) {
					fillDocumentSheet(workbook.createSheet(globalSearchKey),
							globalSearchData.get(globalSearchKey));
				}
				if ("Extended Properties".equalsIgnoreCase(globalSearchKey)) {
					fillKeyValueSheet(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
			}
	    } 
	    catch(Exception ex){
	    	logger.log(Priority.ERROR,"Exception occured in getGlobalSearchDataWorkbook ",ex);
	    }
		// On failure this returns whatever sheets were built so far, or null if the workbook
		// itself could not be created.
		return workbook;
	}
	
	/**
	 * Each map value must be a MappingVo; any other type throws ClassCastException, which the
	 * catch below logs.
	 */
	private static void fillSheetData(final Sheet sheet , final List <Map<String, Object>> globalSearchData) {
		   Font boldFont = sheet.getWorkbook().createFont();
		   CommonDao adsCommman = new CommonDao();
		   boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		   CellStyle boldStyle = sheet.getWorkbook().createCellStyle();
		   boldStyle.setWrapText(false);
		   boldStyle.setFont(boldFont);
		   CellStyle defaultStyle = sheet.getWorkbook().createCellStyle();
		   defaultStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		   defaultStyle.setWrapText(false);
		   try {
			   for (Iterator<Map<String, Object>> rowIterator = globalSearchData.iterator(); rowIterator.hasNext();) {
				   Map<String, Object> globalSearchMap = rowIterator.next();
				   for (Iterator<Map.Entry<String, Object>> iterator = globalSearchMap.entrySet().iterator(); iterator.hasNext();) {
					   final Map.Entry<String, Object> entry = iterator.next();
					   final MappingVo mappingVo = (MappingVo)entry.getValue();
					   // LinkedHashMap keeps the labels in insertion order, which fixes the order
					   // they are written in.
					   final Map<String, Object> cellValueMap = new LinkedHashMap <String, Object>();
					   // Column labels come from the default language, not the user's. If two
					   // labels resolve to the same text, the later value replaces the earlier
					   // one.
					   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecficname"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingName()));
					   cellValueMap.put("Map Id",mappingVo.getMapId());
					   cellValueMap.put("Version",mappingVo.getMappingVersion());
					   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecverlab"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getVersionLabel()));
					   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecdesc"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecsqlqry"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecsqlquerydesc"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.tm.tgtudstrtgy"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspeccreateby"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getCreatedBy()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspeccreatedttime"),adsCommman.getFormatedDate(mappingVo.getCreateDateTime()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecmodifyby"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getLastUpdatedBy()));
			   		   cellValueMap.put(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecmodifydttime"),adsCommman.getFormatedDate(mappingVo.getLastUpdateDateTime()));
			   		   createRowsCellsForUserDefinedTabs((short)0, sheet, cellValueMap,defaultStyle);
			   		}
			   }
			   // POI widths are in 1/256 of a character: 5500 is about 21 characters and 20500
			   // about 80. These run only if every row was written without error.
			   sheet.setColumnWidth(0, 5500);
			   sheet.setColumnWidth(1, 20500);
		   } catch(Exception ex){
		       ex.printStackTrace();
		       logger.log(Priority.ERROR,"Exception occured in method:fillSheetData ",ex);
		    }
	}

/*
 * Helper that writes a mapping's user-defined notes and fields to a spreadsheet sheet as
 * label/value pairs.
 */

    /**
     * Writes two blocks per MappingVo: notes 1-4 (plus fields 1-20 when isAdditionalAdded) from
     * row offset 0, then note 5 (plus fields 21-40) from the offset held in ten. An empty list
     * writes no data and only sets the column widths.
     */
    private static void fillSheetData(Sheet sheet, List<Map<String, Object>> mappingDetailsList, boolean isAdditionalAdded) {
        
        // Each call adds a new font and two cell styles to the workbook, so calling this for many
        // sheets of one workbook keeps growing its style table.
        Font boldFont = sheet.getWorkbook().createFont();
        boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

        CellStyle labelStyle = sheet.getWorkbook().createCellStyle();
        labelStyle.setWrapText(false);
        labelStyle.setFont(boldFont);

        CellStyle dataStyle = sheet.getWorkbook().createCellStyle();
        dataStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        dataStyle.setWrapText(false);
        short ten = 24;
        Map usManufacturerMap;
        Iterator mapItr;
        Map.Entry pairs;
        try {
            // The first block always starts at offset 0.
            short headingOffSet = 0;
            // Row offset of the second block depends on whether the additional fields are written
            if (isAdditionalAdded == true) {
                ten = 24;
            } else {
                // The second offset equals the number of entries in the first map: 4 notes alone,
                // or 4 notes + 20 additional fields = 24.
                ten = 4;
            }
            // Any failure inside this loop, including a null list or a value that is not a
            // MappingVo, ends in the catch below, leaving the sheet partly filled.
            mapItr = mappingDetailsList.iterator();
            while (mapItr.hasNext()) {
                // Each list element is a map whose values must be MappingVo; its keys are not
                // used.
                Map map = (Map) mapItr.next();
                Iterator<Map.Entry<String, MappingVo>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    pairs = it.next();
                    MappingVo mappingVoOBJ = (MappingVo) pairs.getValue();
                    // LinkedHashMap keeps insertion order, so rows come out in the order of the
                    // put calls below. Keys are the resolved label texts, so if two properties
                    // resolve to the same text, the later value replaces the earlier one and keeps
                    // the earlier position.
                    usManufacturerMap = new LinkedHashMap();
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes1()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes2()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes3()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes4()));
                    // The tab4 label numbered n reads userDefinedField n, for n from 1 to 20.
                    if (isAdditionalAdded == true) {
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField1()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField2()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField3()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField4()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField5()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField6()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField7()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField8()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField9()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField10()));

                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField11()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField12()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField13()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField14()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField15()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField16()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField17()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField18()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField19()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField20()));
                    }
                    // Second block, written at offset ten. It always holds note 5, so it has at
                    // least one entry even without the additional fields.
                    Map userDefinedInfoMap = new LinkedHashMap();

                    userDefinedInfoMap.put(LanguageUtil.getLangProperty
                            (ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined5"),
                            ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes5()));

                    // Here the numbering shifts: the tab5 label numbered n reads userDefinedField
                    // n+20, so label 1 reads field 21 and label 20 reads field 40.
                    if (isAdditionalAdded == true) {
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField21()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField22()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField23()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField24()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField25()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField26()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField27()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField28()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField29()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField30()));

                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField31()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField32()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField33()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField34()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField35()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField36()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField37()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField38()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField39()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField40()));
                    }
                    // Both calls use the same offsets for every MappingVo in the list; nothing
                    // advances them between entries.
                    createRowsCellsForUserDefinedTabs(headingOffSet, sheet, usManufacturerMap, dataStyle);
                    // ten must stay in step with the entry count of usManufacturerMap. Adding or
                    // removing a put in the first block means changing 24 or 4 above.
                    createRowsCellsForUserDefinedTabs(ten, sheet, userDefinedInfoMap, dataStyle);
                }
            }
            // POI column widths are in 1/256 of a character width: 5500 is about 21 characters for
            // the label column and 20500 about 80 for the value column. The widths are set once
            // after all rows are written and are skipped if an exception occurs first.
            sheet.setColumnWidth(0, 5500);
            sheet.setColumnWidth(1, 20500);
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the caller gets no signal that the sheet
            // is incomplete.
            ex.printStackTrace();
            logger.log(Priority.ERROR,"Exception occured in method:fillSheetData ",ex);
        }
    }

	private void fillMappingSpecSheet(Sheet sheet,List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		// The three merged title bands must cover the same columns as the layout below: 0-4 for
		// the target fields, 5-6 for the two rule columns and 7-11 for the source fields. Changing
		// the column order means changing these ranges too.
		sheet.addMergedRegion(new CellRangeAddress(0,0,0,4));//target details
		sheet.addMergedRegion(new CellRangeAddress(0,0,5,6));//transformations
		sheet.addMergedRegion(new CellRangeAddress(0,0,7,11));//source details
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		CellStyle headers = sheet.getWorkbook().createCellStyle();
		headers.setWrapText(false);
		headers.setFont(font);
		headers.setAlignment(CellStyle.ALIGN_CENTER);
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(true);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Target Details");
		cell= row.createCell(5);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Transformations");
		cell= row.createCell(7);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Source Details");
		
		// Column indexes come only from position in this list, so its order must match the
		// prefixed list used for the data rows. Otherwise headers and data end up under different
		// columns.
		String keysArray = "System,Environment,Table,Column,Data Type(L/P/S),"
				+ "Bussiness Rule,Extended Bussiness Rule,"
				+ "System,Environment,Table,Column,Data Type(L/P/S)";//Keys for mapping the data
		String keys[] = keysArray.split(",");
		Integer keycounter = 0;
		Map<String,Integer> keyMap = new HashMap<String,Integer>();
		row = sheet.createRow(1);
		
		for(String key : keys){
			keyMap.put(key,keycounter);
				cell = row.createCell(keycounter);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellStyle(cellStyle);
				cell.setCellValue(key);
			keycounter++;
		}
		
		//Column indexes keyed by target/source prefixed names, used for the data rows
		keysArray = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),"
				+ "Bussiness Rule,Extended Bussiness Rule,"
				+ "SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";
		// This gives TSystem=0 through TData Type(L/P/S)=4, Bussiness Rule=5, Extended Bussiness
		// Rule=6 and SSystem=7 through SData Type(L/P/S)=11. These match the header row and the
		// merged bands.
		String rowkeys[] = keysArray.split(",");
		keycounter=0;
		Map<String,Integer> rowkeyMap = new HashMap<String,Integer>();
		for(String key : rowkeys){
			rowkeyMap.put(key,keycounter);
			keycounter++;
		}
		
		
		try{
			int rowCount=2;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				String tgtSysNames = "";
				List<String> tgtSysNamesList = new ArrayList<String>();
				List<String> tgtEnvNamesList = new ArrayList<String>();
				List<String> tgtTabNamesList = new ArrayList<String>();
				List<String> tgtColNamesList = new ArrayList<String>();
				List<String> tgtDataTypesList = new ArrayList<String>();
				
				List<String> srcSysNamesList = new ArrayList<String>();
				List<String> srcEnvNamesList = new ArrayList<String>();
				List<String> srcTabNamesList = new ArrayList<String>();
				List<String> srcColNamesList = new ArrayList<String>();
				List<String> srcDataTypesList = new ArrayList<String>();
				// Each mapping spec gets one sheet row. Data starts at row 2, below the title band
				// row and the column header row.
				row = sheet.createRow(rowCount++);//Creating child row
				// A missing SPECIFICATIONSLIST throws here. The outer catch then stops the sheet
				// at this spec, and rows already written stay.
				List<Map<String,Object>> mappingSpecsList =(List<Map<String,Object>>) mappingSpec.get("SPECIFICATIONSLIST");	
				for(Map<String,Object> mappingSpecMap: mappingSpecsList){
					//Target details
					tgtSysNamesList.add((String)mappingSpecMap.get("TGTSYSNAME"));
					tgtEnvNamesList.add((String)mappingSpecMap.get("TGTENVNAME"));
					tgtTabNamesList.add((String)mappingSpecMap.get("TGTTABNAME"));
					tgtColNamesList.add((String)mappingSpecMap.get("TGTCOLNAME"));
					// When all four type fields are blank the entry is an empty line. Otherwise it
					// is written as TYPE(LEN,PRECISION,SCALE) with blanks kept, so
					// "VARCHAR","50","","" gives "VARCHAR(50,,)". A null in any of the four throws
					// and ends the sheet at this spec.
					if(((String)mappingSpecMap.get("TGTCOLDATATYPE")).trim().equals("") 
							&& ((String)mappingSpecMap.get("TGTCOLLEN")).trim().equals("")
							&& ((String)mappingSpecMap.get("TGTCOLPRECISION")).trim().equals("")
							&& ((String)mappingSpecMap.get("TGTCOLSCALE")).trim().equals("")){
						tgtDataTypesList.add("");
					}else{
						tgtDataTypesList.add(((String)mappingSpecMap.get("TGTCOLDATATYPE")).trim()+"("+((String)mappingSpecMap.get("TGTCOLLEN")).trim()+","
								+((String)mappingSpecMap.get("TGTCOLPRECISION")).trim()+","+((String)mappingSpecMap.get("TGTCOLSCALE")).trim()+")");
					}
					
					//Source details
					srcSysNamesList.add((String)mappingSpecMap.get("SRCSYSNAME"));
					srcEnvNamesList.add((String)mappingSpecMap.get("SRCENVNAME"));
					srcTabNamesList.add((String)mappingSpecMap.get("SRCTABNAME"));
					srcColNamesList.add((String)mappingSpecMap.get("SRCCOLNAME"));
					if(((String)mappingSpecMap.get("SRCCOLDATATYPE")).trim().equals("") 
							&& ((String)mappingSpecMap.get("SRCCOLLEN")).trim().equals("")
							&& ((String)mappingSpecMap.get("SRCCOLPRECISION")).trim().equals("")
							&& ((String)mappingSpecMap.get("SRCCOLSCALE")).trim().equals("")){
						srcDataTypesList.add("");
					}else{
						srcDataTypesList.add(((String)mappingSpecMap.get("SRCCOLDATATYPE")).trim()+"("+((String)mappingSpecMap.get("SRCCOLLEN")).trim()+","
								+((String)mappingSpecMap.get("SRCCOLPRECISION")).trim()+","+((String)mappingSpecMap.get("SRCCOLSCALE")).trim()+")");
					}
				}
				
				//Target details
				Cell tgtSysCell = row.createCell(rowkeyMap.get("TSystem"));
				// Each entry adds exactly one line to every target and source list. So line n of
				// each cell belongs to the same entry, and every line, including the last, ends in
				// "\n". The wrap style is what makes these lines show separately.
				for(String name : tgtSysNamesList){
					tgtSysNames=tgtSysNames+name+"\n";
				}
				writeCell(tgtSysCell,tgtSysNames,wrap);
				
				String tgtEnvNames = "";
				Cell tgtEnvCell = row.createCell(rowkeyMap.get("TEnvironment"));
				for(String name : tgtEnvNamesList){
					tgtEnvNames=tgtEnvNames+name+"\n";
				}
				writeCell(tgtEnvCell,tgtEnvNames,wrap);
				
				String tgtTabNames = "";
				Cell tgtTabCell = row.createCell(rowkeyMap.get("TTable"));
				for(String name : tgtTabNamesList){
					tgtTabNames=tgtTabNames+name+"\n";
				}
				writeCell(tgtTabCell,tgtTabNames,wrap);
				
				String tgtColNames = "";
				Cell tgtColCell = row.createCell(rowkeyMap.get("TColumn"));
				for(String name : tgtColNamesList){
					tgtColNames=tgtColNames+name+"\n";
				}
				writeCell(tgtColCell,tgtColNames,wrap);
				
				String tgtDataTypes = "";
				Cell tgtDataTypeCell = row.createCell(rowkeyMap.get("TData Type(L/P/S)"));
				for(String name : tgtDataTypesList){
					tgtDataTypes=tgtDataTypes+name+"\n";
				}
				writeCell(tgtDataTypeCell,tgtDataTypes,wrap);
				
				//Source details
				
				String srcSysNames = "";
				Cell srcSysCell = row.createCell(rowkeyMap.get("SSystem"));
				for(String name : srcSysNamesList){
					srcSysNames=srcSysNames+name+"\n";
				}
				writeCell(srcSysCell,srcSysNames,wrap);
				
				String srcEnvNames = "";
				Cell srcEnvCell = row.createCell(rowkeyMap.get("SEnvironment"));
				for(String name : srcEnvNamesList){
					srcEnvNames=srcEnvNames+name+"\n";
				}
				writeCell(srcEnvCell,srcEnvNames,wrap);
				
				String srcTabNames = "";
				Cell srcTabCell = row.createCell(rowkeyMap.get("STable"));
				for(String name : srcTabNamesList){
					srcTabNames=srcTabNames+name+"\n";
				}
				writeCell(srcTabCell,srcTabNames,wrap);
				
				String srcColNames = "";
				Cell srcColCell = row.createCell(rowkeyMap.get("SColumn"));
				for(String name : srcColNamesList){
					srcColNames=srcColNames+name+"\n";
				}
				writeCell(srcColCell,srcColNames,wrap);
				
				String srcDataTypes = "";
				Cell srcDataTypeCell = row.createCell(rowkeyMap.get("SData Type(L/P/S)"));
				for(String name : srcDataTypesList){
					srcDataTypes=srcDataTypes+name+"\n";
				}
				writeCell(srcDataTypeCell,srcDataTypes,wrap);
				
				//Business Rule
				Cell busRuleCell = row.createCell(rowkeyMap.get("Bussiness Rule"));
				// The rule columns come from the spec itself, not from its entries. They hold one
				// value per row, not one line per entry.
				writeCell(busRuleCell,(String)mappingSpec.get("BUSINESSRULE"),wrap);
				
				Cell extBusRuleCell = row.createCell(rowkeyMap.get("Extended Bussiness Rule"));
				writeCell(extBusRuleCell,(String)mappingSpec.get("EXTENDEDBUSRULETRANSFORMATION"),wrap);
				
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	private void fillDocumentSheet(Sheet sheet, List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(false);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.docname"));
		
		cell= row.createCell(1);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Document Link");
		
		cell=row.createCell(2);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.docstatus"));
		
		cell= row.createCell(3);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.intendusedesc"));
		
		
		try{
			// This sheet has a single header row, so data starts at row 1.
			int rowCount=1;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				Iterator<?> it = mappingSpec.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry)it.next();
					
					// Every value in each map is expected to be a List<MappingDocVo>, which is the
					// shape built for "Map Spec Docs": map id to list. Any other value type throws
					// and ends the sheet.
					List<MappingDocVo> mappingDocVoList = (List<MappingDocVo>)pair.getValue();
					for(int i=0;i<mappingDocVoList.size();i++){
						
						MappingDocVo docListvo = mappingDocVoList.get(i);
						
						row = sheet.createRow(rowCount++);//Creating child row
						
						cell=row.createCell(0);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getMapDocName()), wrap);
						
						cell=row.createCell(1);
						writeCell(cell,ApplicationUtil.getPlainTextFromHTML(docListvo.getDocumentLink()),wrap);
						
						cell=row.createCell(2);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getDocumentStatus()), wrap);
						
						cell=row.createCell(3);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getMapDocIntededUseDescr()), wrap);
					}
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	private void fillKeyValueSheet(Sheet sheet, List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(false);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Key");
		
		cell= row.createCell(1);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Value");
		
		try{
			int rowCount=1;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				Iterator<?> it = mappingSpec.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry)it.next();
					
					// Every value in each map is expected to be a List<KeyValue>, which is the
					// shape built for "Extended Properties": map id to list.
					List<KeyValue> keyValueList = (List<KeyValue>)pair.getValue();
					for(int i=0;i<keyValueList.size();i++){
						
						KeyValue keyValue = keyValueList.get(i);
						
						row = sheet.createRow(rowCount++);//Creating child row
						
						cell=row.createCell(0);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(keyValue.getKey()), wrap);
						
						cell=row.createCell(1);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(keyValue.getValue()), wrap);
					}
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	/**
	 * This forces string type and the given style before setting the value, so every data cell is
	 * written as text.
	 */
	private static void writeCell(Cell cell ,String value,CellStyle style){
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(style);
		cell.setCellValue(value);
	}

	/**
	 * The LinkedHashMap keeps sections in insertion order, so callers see them in the order they
	 * are put below. On an exception before the map is created this returns null. After that point
	 * it returns whatever sections were added before the failure.
	 */
	public final Map<String,List<Map<String,Object>>> getMappingDetailsForExport(String mapVersion,String mapId)  {
		Map<String, List<Map<String, Object>>> mappingDetailsMap = null;
		List<Map<String, Object>> propertyMap=null;
		try{
		MappingDataService dataService = new MappingDataService();
		MappingSpecDao dao = new MappingSpecDao();
		mappingDetailsMap = new LinkedHashMap<String,List<Map<String,Object>>>();
		// A non-numeric mapVersion or mapId throws here, which leaves the map empty. The service
		// takes the version first and the id second.
		MappingVo vo  = dataService.getMapping(Integer.parseInt(mapVersion), Integer.parseInt(mapId));
		vo.setMapId(mapId);
		Map<String, Object> vorow = new LinkedHashMap<String,Object>();
		vorow.put(mapId, vo);
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(vorow);
		
		// Both sections share the same list instance, which holds a single map of mapId to the
		// MappingVo.
		mappingDetailsMap.put("Specification Details",propertyMap);
		mappingDetailsMap.put("User Defined Details", propertyMap);
		List<Map<String,Object>> mappingSpecList = getMappingSpecDetailsForMappingSummaryReport(mapId,mapVersion);
		mappingDetailsMap.put("Mapping Specification", mappingSpecList);
		
		List<MappingDocVo> mappingDocVoList = dao.getAllMapDocs(mapId);
		Map<String, Object> mappingDocVoRow = new LinkedHashMap<String,Object>();
		mappingDocVoRow.put(mapId, mappingDocVoList);
		
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(mappingDocVoRow);
		mappingDetailsMap.put("Map Spec Docs", propertyMap);
		
		KeyValueDao keyValueDao = new KeyValueDao();
		List<KeyValue> keyValueList = keyValueDao.retrieveKeyValue(mapId, AMMObjectTypes.MM_MAPPING_ID);
		Map<String, Object> keyValueMap = new LinkedHashMap<String,Object>();
		keyValueMap.put(mapId, keyValueList);
		
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(keyValueMap);
		mappingDetailsMap.put("Extended Properties", propertyMap);
		
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:getMappingDetailsForExport ",e);
		}
		return mappingDetailsMap;
	}
	
	public static JSONObject generateLineage(String calltype,String level,String mstSystem,String GtstSystem,String GtstEnvironment,String GtstTable,String GtstColumns ){
		MappingSpecDao dao = new MappingSpecDao();
		JSONObject	lineage=new JSONObject();
		try{
			// These defaults, an empty "lineage" array and "list" object, are returned only when a
			// lookup throws or calltype is null. A switch on a null String throws inside the try.
			lineage.put("lineage", new JSONArray());
			lineage.put("list", new JSONObject());
			 switch(calltype){
				case "0":
					lineage= dao.getSystemLineage(GtstSystem,mstSystem,level); 
					break;
				case "1":
					lineage= dao.getEnvironmentLineage(GtstSystem,GtstEnvironment,mstSystem,level);
					break;
				case "2":
					lineage= dao.getTableDualLineage(GtstSystem,GtstEnvironment,GtstTable,level,mstSystem);
					break;
				case "3":
					// For column level the result is wrapped under "lineage" with no "list" key,
					// unlike the other levels, which return the object as the method gives it.
					lineage=new JSONObject().put("lineage", dao.getColumnDualLineage(GtstSystem,GtstEnvironment,GtstTable,GtstColumns , level,mstSystem));
					break;
				default:
					// An unknown calltype returns an object with no keys at all.
					lineage=new JSONObject();
					break;
			 
			 }
		}catch(Exception e){
			logger.error("Error in generateLineage ", e);
		}
		
		return lineage;
	}
	public static JSONObject getTableWithColumns( Map userVos ,String sysName){
		
		MappingSpecDao dao = new MappingSpecDao();
		 JSONObject tablecols =new JSONObject();
		 try{	
		 // On any failure the empty object created above is returned instead.
		 tablecols= dao.getTablesWithColumnsValues(userVos,sysName); 
		 }catch(Exception e){
			 e.printStackTrace();
			 logger.error("Error in getTableWithColumns ", e);
		 }
		 return tablecols;
	 }

/*
 * Builds the JSON model for the graphical mapping designer from a stored mapping and its saved
 * layout values.
 */

    /**
     * Returns table nodes with their column lists, direct links for one-to-one transformations,
     * hub nodes and links for multi-column ones, orphans that have only one side, and the layout
     * mode.
     */
    public final JSONObject getGraphicalDesignerJson(String mappingName) {

        try {


            MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            mappingUtil.setGenerateUniqueId(true);
            mappingUtil.setGenerateGUID(true);
            // These are static settings, so they apply beyond this mappingUtil instance and
            // nothing here resets them.
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);

            mappingUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
            mappingUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
            mappingUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);

            mappingUtil.fillMappings(mappingName);

            // If this yields null, the next line throws and the method returns an empty object.
            MMMapping mapping = mappingUtil.getMapping(mappingName);

            StringBuilder query = new StringBuilder();
            MMMappingTransformationMap transformationMap = mapping.getTransformations();

            JSONArray links = new JSONArray();
            JSONArray appendLinks = new JSONArray();
            JSONArray appendNodes = new JSONArray();
            JSONObject appendlink = null;
            JSONObject appendNode = null;

            MappingSpecDao mappingSpecDao = new MappingSpecDao();
            // Maps system name to system id. The values are the ids used as the first part of each
            // table entry.
            Map<String, String> allSystems = mappingSpecDao.getAllSystems();
            List<String> retriveTableDetails = new ArrayList();

            JSONArray tempList = null;
            JSONArray nodes = new JSONArray();
            JSONObject nodeList = new JSONObject();
            // Maps system id to name for every referenced system. It is passed with tableData to
            // getTableWithColumns.
            Map<String, String> retriveSystems = new HashMap();
            String tableData = "";

            JSONObject retriveTables = new JSONObject();

            LinkedHashMap<String, String> columnMapping = null;
            ArrayList<MMDBColumn> inputColumns = null;
            ArrayList<MMDBColumn> outputColumns = null;
            // Holds property groups only for hub transformations, keyed by sequence id.
            LinkedHashMap<Integer, LinkedHashMap<String, LinkedHashMap<String, String>>> trasformations = new LinkedHashMap<Integer, LinkedHashMap<String, LinkedHashMap<String, String>>>();
            LinkedHashMap<String, LinkedHashMap<String, String>> transformationData = null;
            LinkedHashMap<String, String> targetProperties = null;
            LinkedHashMap<String, String> sourceProperties = null;
            LinkedHashMap<String, String> transProperties = null;
            LinkedHashMap<String, String> lookupProperties = null;
            LinkedHashMap<String, String> userDefinedProperties = null;
            LinkedHashMap<String, String> misecProperties = null;

            KeyValueDao keyValueDao = new KeyValueDao();
            List<KeyValue> results = keyValueDao.retrieveKeyValue(mappingName, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);


            HashMap<String, String> gc = new HashMap<String, String>();
            for (KeyValue rst : results) {

                // LAYOUT_MODE is kept as "value:id" and returned as-is in LayoutMode. Every other
                // key, including table node keys and append_<sequenceId>, maps to a JSON string
                // with "loc" and "size" that is parsed when that node is placed.
                if (rst.getKey().equalsIgnoreCase("LAYOUT_MODE"))
                    gc.put(rst.getKey(), rst.getValue() + ":" + rst.getId());

                else
                    gc.put(rst.getKey(), rst.getValue());
            }

            // Orphans are grouped by the side they do have. The map keeps source before target.
            LinkedHashMap<String, JSONArray> nodesWithNoLink = new LinkedHashMap<String, JSONArray>();
            JSONArray sourceTab = new JSONArray();
            JSONArray targetTab = new JSONArray();
            JSONObject tableData2 = null;

            nodesWithNoLink.put("source", sourceTab);
            nodesWithNoLink.put("target", targetTab);
            // Property maps are rebuilt for each transformation, and each one is placed into
            // links, orphans or appendMappings before its columns are read.
            for (int k = 0; k < transformationMap.size(); k++) {

                MMMappingTransformation mmMappingTransformation = transformationMap.get(k);

                inputColumns = mmMappingTransformation.getInputColumns();
                outputColumns = mmMappingTransformation.getOutputColumns();

                JSONObject objNode = new JSONObject();
                // Set to 1 once a hub exists, so the column loops below emit hub links instead of
                // a direct link.
                int appendAdded = 0;

                transformationData = new LinkedHashMap<String, LinkedHashMap<String, String>>();

                targetProperties = new LinkedHashMap<String, String>();
                sourceProperties = new LinkedHashMap<String, String>();
                transProperties = new LinkedHashMap<String, String>();
                lookupProperties = new LinkedHashMap<String, String>();
                userDefinedProperties = new LinkedHashMap<String, String>();
                misecProperties = new LinkedHashMap<String, String>();

                transformationData.put("targetProperties", targetProperties);
                transformationData.put("sourceProperties", sourceProperties);
                // The key is emitted with exactly this spelling, and renaming it changes the JSON
                // produced.
                transformationData.put("tarnsProperties", transProperties);
                transformationData.put("lookupProperties", lookupProperties);
                transformationData.put("userDefinedProperties", userDefinedProperties);
                transformationData.put("misecProperties", misecProperties);

                transProperties.put("Business Rule", mmMappingTransformation.getBussinessRule());
                transProperties.put("Extended Business Rule Transformation", mmMappingTransformation.getExtendedBusinessRule());

                lookupProperties.put("Lookup Reference Column", mmMappingTransformation.getLookupColumn());
                lookupProperties.put("Lookup On", mmMappingTransformation.getLookupOn());
                lookupProperties.put("Trans Lookup Condition", mmMappingTransformation.getTransLookupCondition());


                userDefinedProperties.put("User Defined-1", mmMappingTransformation.getUserDefined1());
                userDefinedProperties.put("User Defined-2", mmMappingTransformation.getUserDefined2());
                userDefinedProperties.put("User Defined-3", mmMappingTransformation.getUserDefined3());
                userDefinedProperties.put("User Defined-4", mmMappingTransformation.getUserDefined4());
                userDefinedProperties.put("User Defined-5", mmMappingTransformation.getUserDefined5());
                userDefinedProperties.put("User Defined-6", mmMappingTransformation.getUserDefined6());
                userDefinedProperties.put("User Defined-7", mmMappingTransformation.getUserDefined7());
                userDefinedProperties.put("User Defined-8", mmMappingTransformation.getUserDefined8());
                userDefinedProperties.put("User Defined-9", mmMappingTransformation.getUserDefined9());
                userDefinedProperties.put("User Defined-10", mmMappingTransformation.getUserDefined10());
                userDefinedProperties.put("User Defined-11", mmMappingTransformation.getUserDefined11());
                userDefinedProperties.put("User Defined-12", mmMappingTransformation.getUserDefined12());
                userDefinedProperties.put("User Defined-13", mmMappingTransformation.getUserDefined13());
                userDefinedProperties.put("User Defined-14", mmMappingTransformation.getUserDefined14());
                userDefinedProperties.put("User Defined-15", mmMappingTransformation.getUserDefined15());
                userDefinedProperties.put("User Defined-16", mmMappingTransformation.getUserDefined16());
                userDefinedProperties.put("User Defined-17", mmMappingTransformation.getUserDefined17());
                userDefinedProperties.put("User Defined-18", mmMappingTransformation.getUserDefined18());
                userDefinedProperties.put("User Defined-19", mmMappingTransformation.getUserDefined19());
                userDefinedProperties.put("User Defined-20", mmMappingTransformation.getUserDefined20());
                userDefinedProperties.put("User Defined-21", mmMappingTransformation.getUserDefined21());
                userDefinedProperties.put("User Defined-22", mmMappingTransformation.getUserDefined22());
                userDefinedProperties.put("User Defined-23", mmMappingTransformation.getUserDefined23());
                userDefinedProperties.put("User Defined-24", mmMappingTransformation.getUserDefined24());
                userDefinedProperties.put("User Defined-25", mmMappingTransformation.getUserDefined25());
                userDefinedProperties.put("User Defined-26", mmMappingTransformation.getUserDefined26());
                userDefinedProperties.put("User Defined-27", mmMappingTransformation.getUserDefined27());
                userDefinedProperties.put("User Defined-28", mmMappingTransformation.getUserDefined28());
                userDefinedProperties.put("User Defined-29", mmMappingTransformation.getUserDefined29());
                userDefinedProperties.put("User Defined-30", mmMappingTransformation.getUserDefined30());
                userDefinedProperties.put("User Defined-31", mmMappingTransformation.getUserDefined31());
                userDefinedProperties.put("User Defined-32", mmMappingTransformation.getUserDefined32());
                userDefinedProperties.put("User Defined-33", mmMappingTransformation.getUserDefined33());
                userDefinedProperties.put("User Defined-34", mmMappingTransformation.getUserDefined34());
                userDefinedProperties.put("User Defined-35", mmMappingTransformation.getUserDefined35());
                userDefinedProperties.put("User Defined-36", mmMappingTransformation.getUserDefined36());
                userDefinedProperties.put("User Defined-37", mmMappingTransformation.getUserDefined37());
                userDefinedProperties.put("User Defined-38", mmMappingTransformation.getUserDefined38());
                userDefinedProperties.put("User Defined-39", mmMappingTransformation.getUserDefined39());
                userDefinedProperties.put("User Defined-40", mmMappingTransformation.getUserDefined40());
                userDefinedProperties.put("User Defined-41", mmMappingTransformation.getUserDefined41());
                userDefinedProperties.put("User Defined-42", mmMappingTransformation.getUserDefined42());
                userDefinedProperties.put("User Defined-43", mmMappingTransformation.getUserDefined43());
                userDefinedProperties.put("User Defined-44", mmMappingTransformation.getUserDefined44());
                userDefinedProperties.put("User Defined-45", mmMappingTransformation.getUserDefined45());
                userDefinedProperties.put("User Defined-46", mmMappingTransformation.getUserDefined46());
                userDefinedProperties.put("User Defined-47", mmMappingTransformation.getUserDefined47());
                userDefinedProperties.put("User Defined-48", mmMappingTransformation.getUserDefined48());
                userDefinedProperties.put("User Defined-49", mmMappingTransformation.getUserDefined49());
                userDefinedProperties.put("User Defined-50", mmMappingTransformation.getUserDefined50());


                // Code for Mapping-Related Miscellaneous Properties
                misecProperties.put("CSM Mapping", mmMappingTransformation.getCodesetMappingName());
                misecProperties.put("Specification Artifacts", mmMappingTransformation.getSpecificationArtifacts());
                misecProperties.put("Reference Table", mmMappingTransformation.getRdmReferenceTable());
                // Booleans are sent as "Y"/"N" throughout.
                misecProperties.put("Status", mmMappingTransformation.isRowStatus() ? "Y" : "N");
                misecProperties.put("Last Modified By", mmMappingTransformation.getLastModifiedBy());
                // Both timestamps must be non-null. format throws on null, and the outer catch
                // then makes the whole call return an empty object.
                misecProperties.put("Last Modified Date Time", dateFormat.format(mmMappingTransformation.getLastModifiedDateTime()));
                misecProperties.put("Created By", mmMappingTransformation.getCreatedBy());
                misecProperties.put("Created Date", dateFormat.format(mmMappingTransformation.getCreatedDateTime()));
                misecProperties.put("Map Sequence Id", mmMappingTransformation.getSequenceId() + "");
                misecProperties.put("Mapping Spec Row Comments", mmMappingTransformation.getRowComments());
                misecProperties.put("Row Order", mmMappingTransformation.getRowOrder() + "");


                // A transformation with more than one input or output column is drawn through a
                // hub node keyed "append_<sequenceId>". Setting appendAdded then routes every one
                // of its columns through the hub, even on a side that has a single column.
                if (inputColumns.size() > 1 || outputColumns.size() > 1) {

                    appendNode = new JSONObject();
                    appendNode.put("category", "transformation");
                    // This key must match the to/from written on the hub links below and the gc
                    // key that holds the hub's saved position.
                    appendNode.put("key", "append_" + mmMappingTransformation.getSequenceId());
                    appendNode.put("mapSpecId", mmMappingTransformation.getSequenceId());
                    appendNode.put("color", "black");
                    appendNode.put("text", "A");

                    JSONObject aa = null;
                    // Only loc is taken from the default or saved layout, so the hub node carries
                    // no size.
                    if (gc.get(appendNode.getString("key")) == null)
                        aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}");
                    else
                        aa = new JSONObject(gc.get(appendNode.getString("key")));
                    appendNode.put("loc", aa.get("loc"));
                    appendNodes.put(appendNode);

                    appendAdded = 1;
                    // Only hub transformations go into appendMappings, keyed by sequence id. A
                    // repeated id replaces the earlier entry.
                    trasformations.put(mmMappingTransformation.getSequenceId(), transformationData);
                } else if (inputColumns.size() == 0 || outputColumns.size() == 0) {

                    if (inputColumns.size() == 0)
                        targetTab.put(transformationData);
                    else
                        sourceTab.put(transformationData);
                } else {
                    // The array keeps this same objNode instance, so the mapping data and the
                    // from/to fields added afterwards still show up in links.
                    links.put(objNode);
                    objNode.put("mapping", transformationData);
                }


                for (int i = 0; i < inputColumns.size(); i++) {
                    MMDBColumn inputCol = inputColumns.get(i);

                    MMDBTable mmInputTable = inputCol.getParentTable();

                    MMDBEnvironment mmInputEnvironment = mmInputTable.getParentEnvironment();

                    MMDBSystem mmInputSystem = mmInputEnvironment.getParentSystem();
                    // An unknown system is stored under a null key, which HashMap permits.
                    retriveSystems.put(allSystems.get(mmInputSystem.getSystemName()),
                            (mmInputSystem.getSystemName()));


                    // A system missing from allSystems is sent with id "-1".
                    String id = allSystems.get(mmInputSystem.getSystemName()) == null ? "-1" : allSystems.get(mmInputSystem.getSystemName());

                    // Each table is added to tableData once. The dedupe key includes the system
                    // name, but a tableData entry is id:environment:table followed by a comma,
                    // e.g. "12:DEV:ORDERS,".
                    if (!retriveTableDetails.contains(id + ":" + mmInputSystem.getSystemName().trim() + ":"
                            + mmInputEnvironment.getEnvironmentName().trim() + ":"
                            + mmInputTable.getCompleteName().trim())) {
                        retriveTableDetails.add(id + ":" + mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim().trim() + ":"
                                + mmInputTable.getCompleteName().trim());

                        tableData = tableData + id + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim() + ",";
                    }

                    // A direct link needs exactly one input column and no hub. The node key is
                    // SYSTEM:ENV:TABLE and the port key adds the column. Both are trimmed and
                    // upper-cased to match the node keys in retriveTables.
                    if (inputColumns.size() == 1 && appendAdded == 0) {
                        objNode.put("from", (mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim() + ":"
                                + mmInputTable.getCompleteName().trim()).toUpperCase());
                        objNode.put("fromPort", (mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim() + ":"
                                + mmInputTable.getCompleteName().trim() + ":" + inputCol.getColumnName().trim()).toUpperCase());
                    } else {
                        // For hub transformations each input column gets its own link into the
                        // hub.
                        appendlink = new JSONObject();
                        appendlink.put("to", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("toPort", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("mapSpecId", mmMappingTransformation.getSequenceId());

                        appendlink.put("from", (mmInputSystem.getSystemName().trim() + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim()).toUpperCase());
                        appendlink.put("fromPort", (mmInputSystem.getSystemName().trim() + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim() + ":" + inputCol.getColumnName().trim()).toUpperCase());

                        appendLinks.put(appendlink);
                    }

                    // The naming and type fields, from System Name through Column Scale, are
                    // newline-joined across all input columns. For example, inputs A and B give
                    // "A\nB".
                    sourceProperties.put("System Name",
                            (sourceProperties.get("System Name") == null ? "" : sourceProperties.get("System Name") + "\n") + (mmInputSystem.getSystemName() == null ? "" : mmInputSystem.getSystemName()));
                    sourceProperties.put("Environment Name",
                            (sourceProperties.get("Environment Name") == null ? "" : sourceProperties.get("Environment Name") + "\n") + (mmInputEnvironment.getEnvironmentName() == null ? "" : mmInputEnvironment.getEnvironmentName()));


                    sourceProperties.put("Table Name",
                            (sourceProperties.get("Table Name") == null ? "" : sourceProperties.get("Table Name") + "\n") + (mmInputTable.getCompleteName() == null ? "" : mmInputTable.getCompleteName()));

                    sourceProperties.put("Column Name",
                            (sourceProperties.get("Column Name") == null ? "" : sourceProperties.get("Column Name") + "\n") + (inputCol.getColumnName() == null ? "" : inputCol.getColumnName()));
                    sourceProperties.put("Column Data Type",
                            (sourceProperties.get("Column Data Type") == null ? "" : sourceProperties.get("Column Data Type") + "\n") + (inputCol.getDataType() == null ? "" : inputCol.getDataType()));
                    sourceProperties.put("Column Length",
                            (sourceProperties.get("Column Length") == null ? "" : sourceProperties.get("Column Length") + "\n") + (inputCol.getLength() == null ? "" : inputCol.getLength()));
                    sourceProperties.put("Column Precision",
                            (sourceProperties.get("Column Precision") == null ? "" : sourceProperties.get("Column Precision") + "\n") + (inputCol.getPrecision() == null ? "" : inputCol.getPrecision()));
                    sourceProperties.put("Column Scale",
                            (sourceProperties.get("Column Scale") == null ? "" : sourceProperties.get("Column Scale") + "\n") + (inputCol.getScale() == null ? "" : inputCol.getScale()));
                    // From here on each field is overwritten per column, so it holds only the last
                    // input column's value.
                    sourceProperties.put("Column Definition", inputCol.getDefinitionComments() == null ? "" : inputCol.getDefinitionComments());
                    sourceProperties.put("Column Comments", inputCol.getColumnComments() == null ? "" : inputCol.getColumnComments());
                    sourceProperties.put("Column Nullable Flag", inputCol.getNullableFlag());
                    sourceProperties.put("Column DB Default Value", inputCol.getDefaultValue() == null ? "" : inputCol.getDefaultValue());
                    sourceProperties.put("Natural Key Flag", inputCol.getNaturalKeyFlag());
                    sourceProperties.put("Primary Key Flag", inputCol.isPrimaryKey() ? "Y" : "N");
                    sourceProperties.put("Logical Column", inputCol.getLogicalColumnName() == null ? "" : inputCol.getLogicalColumnName());
                    sourceProperties.put("SDI Flag", inputCol.isSDIFlag() ? "Y" : "N");
                    sourceProperties.put("SDI Description", inputCol.getSDIDescription() == null ? "" : inputCol.getSDIDescription());
                    sourceProperties.put("XPath", inputCol.getXPath() == null ? "" : inputCol.getXPath());
                    sourceProperties.put("Table Class", mmInputTable.getTableClass() == null ? "" : mmInputTable.getTableClass());
                    sourceProperties.put("Table Alias", mmInputTable.getTableAlias() == null ? "" : mmInputTable.getTableAlias());
                    sourceProperties.put("Column Class", inputCol.getColumnClass() == null ? "" : inputCol.getColumnClass());
                    sourceProperties.put("Column Alias", inputCol.getColumnAlias() == null ? "" : inputCol.getColumnAlias());
                    sourceProperties.put("Business Key Flag", inputCol.isBusinessKeyFlag() ? "Y" : "N");
                    sourceProperties.put("Column Identity Flag", inputCol.getIdentityFlag());

                    sourceProperties.put("Percent Null Value", inputCol.getPercenNullValue() == null ? "" : inputCol.getPercenNullValue());
                    sourceProperties.put("Min Value", inputCol.getMinValue() == null ? "" : inputCol.getMinValue());
                    sourceProperties.put("Max Value", inputCol.getMaxValue() == null ? "" : inputCol.getMaxValue());


                }

                for (int i = 0; i < outputColumns.size(); i++) {
                    MMDBColumn outputCol = outputColumns.get(i);

                    MMDBTable mmOutputTable = outputCol.getParentTable();

                    MMDBEnvironment mmOutputEnvironment = mmOutputTable.getParentEnvironment();

                    MMDBSystem mmOutputSystem = mmOutputEnvironment.getParentSystem();

                    // This is the system id, or "-1", exactly as on the input side.
                    String key1 = allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName()) == null ? "-1"
                            : allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName());
                    retriveSystems.put(allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName()),
                            (mmOutputEnvironment.getParentSystem().getSystemName()));

                    if (!retriveTableDetails.contains(
                            key1 + ":" + mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                    + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                    + mmOutputTable.getCompleteName().trim())) {
                        retriveTableDetails.add(key1 + ":" + mmOutputEnvironment.getParentSystem().getSystemName().trim()
                                + ":" + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim());

                        tableData = tableData + key1 + ":" + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ",";
                    }

                    // This mirrors the input side: one output column and no hub set the direct
                    // link's target.
                    if (outputColumns.size() == 1 && appendAdded == 0) {
                        objNode.put("to", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim()).toUpperCase());
                        objNode.put("toPort", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ":" + outputCol.getColumnName().trim())
                                .toUpperCase());
                    } else {

                        // For hub transformations each output column gets its own link from the
                        // hub.
                        appendlink = new JSONObject();
                        appendlink.put("from", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("fromPort", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("mapSpecId", mmMappingTransformation.getSequenceId());


                        appendlink.put("to",
                                (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                        + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                        + mmOutputTable.getCompleteName().trim()).toUpperCase());
                        appendlink.put("toPort", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ":" + outputCol.getColumnName().trim())
                                .toUpperCase());
                        appendLinks.put(appendlink);
                    }

                    targetProperties.put("System Name",
                            (targetProperties.get("System Name") == null ? ""
                                    : targetProperties.get("System Name") + "\n")
                                    + (mmOutputEnvironment.getParentSystem().getSystemName() == null ? ""
                                    : mmOutputEnvironment.getParentSystem().getSystemName()));
                    targetProperties.put("Environment Name",
                            (targetProperties.get("Environment Name") == null ? ""
                                    : targetProperties.get("Environment Name") + "\n")
                                    + (mmOutputEnvironment.getEnvironmentName() == null ? ""
                                    : mmOutputEnvironment.getEnvironmentName()));
                    targetProperties.put("Table Name",
                            (targetProperties.get("Table Name") == null ? ""
                                    : targetProperties.get("Table Name") + "\n")
                                    + (mmOutputTable.getCompleteName() == null ? ""
                                    : mmOutputTable.getCompleteName()));
                    targetProperties.put("Column Name",
                            (targetProperties.get("Column Name") == null ? ""
                                    : targetProperties.get("Column Name") + "\n")
                                    + (outputCol.getColumnName() == null ? ""
                                    : outputCol.getColumnName()));
                    targetProperties.put("Column Data Type",
                            (targetProperties.get("Column Data Type") == null ? ""
                                    : targetProperties.get("Column Data Type") + "\n")
                                    + (outputCol.getDataType() == null ? ""
                                    : outputCol.getDataType()));
                    targetProperties.put("Column Length",
                            (targetProperties.get("Column Length") == null ? ""
                                    : targetProperties.get("Column Length") + "\n")
                                    + (outputCol.getLength() == null ? ""
                                    : outputCol.getLength()));
                    targetProperties.put("Column Precision",
                            (targetProperties.get("Column Precision") == null ? ""
                                    : targetProperties.get("Column Precision") + "\n")
                                    + (outputCol.getPrecision() == null ? ""
                                    : outputCol.getPrecision()));
                    targetProperties.put("Column Scale",
                            (targetProperties.get("Column Scale") == null ? ""
                                    : targetProperties.get("Column Scale") + "\n")
                                    + (outputCol.getScale() == null ? ""
                                    : outputCol.getScale()));
                    targetProperties.put("Column Definition",
                            outputCol.getDefinitionComments() == null ? ""
                                    : outputCol.getDefinitionComments());
                    targetProperties.put("Column Comments",
                            outputCol.getColumnComments() == null ? ""
                                    : outputCol.getColumnComments());
                    targetProperties.put("Column Nullable Flag", outputCol.getNullableFlag());
                    // The target side uses "Column ETL Default Value" and has no identity or
                    // profiling fields, unlike the source side.
                    targetProperties.put("Column ETL Default Value",
                            outputCol.getDefaultValue() == null ? ""
                                    : outputCol.getDefaultValue());
                    targetProperties.put("Natural Key Flag", outputCol.getNaturalKeyFlag());
                    targetProperties.put("Primary Key Flag", outputCol.isPrimaryKey() ? "Y" : "N");
                    targetProperties.put("Logical Column", outputCol.getLogicalColumnName() == null ? ""
                            : outputCol.getLogicalColumnName());
                    targetProperties.put("SDI Flag", outputCol.isSDIFlag() ? "Y" : "N");
                    targetProperties.put("SDI Description",
                            outputCol.getSDIDescription() == null ? ""
                                    : outputCol.getSDIDescription());
                    targetProperties.put("XPath",
                            outputCol.getXPath() == null ? ""
                                    : outputCol.getXPath());
                    targetProperties.put("Table Class",
                            mmOutputTable.getTableClass() == null ? "" : mmOutputTable.getTableClass());
                    targetProperties.put("Table Alias",
                            mmOutputTable.getTableAlias() == null ? "" : mmOutputTable.getTableAlias());

                    targetProperties.put("Column Class",
                            outputCol.getColumnClass() == null ? ""
                                    : outputCol.getColumnClass());
                    targetProperties.put("Column Alias",
                            outputCol.getColumnAlias() == null ? ""
                                    : outputCol.getColumnAlias());
                    targetProperties.put("Business Key Flag", outputCol.isBusinessKeyFlag() ? "Y" : "N");

                }
            }

            // The lookup is skipped when no table was collected. retriveTables then stays empty,
            // and every table in the loops below is built in the catch branch.
            if (!tableData.equalsIgnoreCase("")) {
                retriveTables = getTableWithColumns(retriveSystems, tableData);
            }


            // Every table of the mapping's source systems gets a node, not only the tables reached
            // through transformations.
            for (Object sourceSystemId : mapping.getSourceSystems().keySet()) {
                MMDBSystem mmDBSystem = mapping.getSourceSystems().get(sourceSystemId);

                for (Object environId : mmDBSystem.getEnvironmentMap().keySet()) {
                    MMDBEnvironment mmDbEnvironment = mmDBSystem.getEnvironmentMap().get(environId);

                    for (Object tableId : mmDbEnvironment.getTableMap().keySet()) {
                        MMDBTable mmDbTable = mmDbEnvironment.getTableMap().get(tableId);

                        nodeList = new JSONObject();
                        tempList = new JSONArray();
                        try {

                            // JSONObject.get throws when the key is absent, so a table that
                            // getTableWithColumns did not return falls into the catch below, which
                            // builds the node from the mapping's own metadata. The key must stay
                            // the trimmed, upper-cased SYSTEM:ENV:TABLE form that the links use.
                            tableData2 = (JSONObject) retriveTables
                                    .get((mmDBSystem.getSystemName().trim() + ":" + mmDbEnvironment.getEnvironmentName().trim()
                                            + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());

                            JSONObject aa = null;
                            if (gc.get(tableData2.getString("key")) == null) {

                                // The default height is 20 per column, capped at 200. For example,
                                // 4 columns give "NaN 80" and 15 give "NaN 200". A saved entry in
                                // gc replaces both loc and size.
                                int gh = tableData2.getJSONArray("list").length() > 10 ? 200
                                        : tableData2.getJSONArray("list").length() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(tableData2.getString("key")));


                            tableData2.put("loc", aa.get("loc"));
                            tableData2.put("size", aa.get("size"));


                            // tempList is now the node's own list instance, so anything appended
                            // to it appears in the node stored in retriveTables.
                            tempList = tableData2.getJSONArray("list");
                            Map<String, String> columns = new HashMap<String, String>();
                            for (int i = 0; i < tempList.length(); i++) {

                                columns.put(tempList.getJSONObject(i).getString("key"),
                                        tempList.getJSONObject(i).getString("key"));

                            }

                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                // Only columns missing from the returned list are appended. A
                                // table seen more than once therefore keeps one entry per column.
                                if (columns.get((mmDBSystem.getSystemName().trim() + ":"
                                        + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName()
                                        .trim() + ":" + inputCol.getColumnName().trim()).toUpperCase()) == null) {


                                    appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                                }

                            }
                        } catch (Exception mm) {
                            // The node is registered before it is filled. The map holds this same
                            // instance, so the puts that follow still reach nodes.
                            retriveTables.put((mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase(),
                                    nodeList);


                            nodeList.put("key", (mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());
                            nodeList.put("system", mmDBSystem.getSystemName());
                            nodeList.put("environment", mmDbEnvironment.getEnvironmentName());
                            nodeList.put("table", mmDbTable.getCompleteName());
                            nodeList.put("name", mmDbTable.getCompleteName());
                            nodeList.put("tablealias", mmDbTable.getTableAlias());
                            nodeList.put("tableclass", mmDbTable.getTableClass());
                            // The list stored in the node is tempList itself, so the columns
                            // appended below end up in it.
                            nodeList.put("list", tempList);


                            JSONObject aa = null;
                            if (gc.get(nodeList.getString("key")) == null) {
                                // Same sizing rule, counted from the mapping's own columns: 3
                                // columns give "NaN 60".
                                int gh = mmDbTable.getColumnMap().size() > 10 ? 200
                                        : mmDbTable.getColumnMap().size() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(nodeList.getString("key")));

                            nodeList.put("loc", aa.get("loc"));
                            nodeList.put("size", aa.get("size"));


                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                            }

                        }
                    }
                }
            }

            // This is the same pass as for source systems. A table that is both source and target
            // is already in retriveTables after the first pass, so here it is found and only the
            // columns it lacks are added.
            for (Object targetSystemId : mapping.getTargetSystems().keySet()) {
                MMDBSystem mmDBSystem = mapping.getTargetSystems().get(targetSystemId);

                for (Object environId : mmDBSystem.getEnvironmentMap().keySet()) {
                    MMDBEnvironment mmDbEnvironment = mmDBSystem.getEnvironmentMap().get(environId);

                    for (Object tableId : mmDbEnvironment.getTableMap().keySet()) {
                        MMDBTable mmDbTable = mmDbEnvironment.getTableMap().get(tableId);

                        nodeList = new JSONObject();
                        tempList = new JSONArray();
                        try {
                            tableData2 = (JSONObject) retriveTables
                                    .get((mmDBSystem.getSystemName().trim() + ":" + mmDbEnvironment.getEnvironmentName().trim()
                                            + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());


                            JSONObject aa = null;
                            if (gc.get(tableData2.getString("key")) == null) {
                                int gh = tableData2.getJSONArray("list").length() > 10 ? 200
                                        : tableData2.getJSONArray("list").length() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(tableData2.getString("key")));


                            tableData2.put("loc", aa.get("loc"));
                            tableData2.put("size", aa.get("size"));


                            tempList = tableData2.getJSONArray("list");
                            Map<String, String> columns = new HashMap<String, String>();
                            for (int i = 0; i < tempList.length(); i++) {

                                columns.put(tempList.getJSONObject(i).getString("key"),
                                        tempList.getJSONObject(i).getString("key"));

                            }

                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                columnMapping = new LinkedHashMap<String, String>();

                                if (columns.get((mmDBSystem.getSystemName().trim() + ":"
                                        + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName()
                                        .trim() + ":" + inputCol.getColumnName().trim()).toUpperCase()) == null) {

                                    appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);
                                }

                            }
                        } catch (Exception nn) {

                            retriveTables.put((mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase(), nodeList);
                            nodeList.put("key", (mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());
                            nodeList.put("name", mmDbTable.getCompleteName());
                            nodeList.put("system", mmDBSystem.getSystemName());
                            nodeList.put("environment", mmDbEnvironment.getEnvironmentName());
                            nodeList.put("table", mmDbTable.getCompleteName());
                            nodeList.put("tablealias", mmDbTable.getTableAlias());
                            nodeList.put("tableclass", mmDbTable.getTableClass());
                            nodeList.put("list", tempList);


                            JSONObject aa = null;
                            if (gc.get(nodeList.getString("key")) == null) {
                                int gh = mmDbTable.getColumnMap().size() > 10 ? 200
                                        : mmDbTable.getColumnMap().size() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(nodeList.getString("key")));

                            nodeList.put("loc", aa.get("loc"));
                            nodeList.put("size", aa.get("size"));


                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                columnMapping = new LinkedHashMap<String, String>();
                                appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                            }

                        }
                    }
                }
            }

            // Every table node ends up here, whether getTableWithColumns returned it or it was
            // built locally.
            Iterator<String> iterator = retriveTables.keys();
            while (iterator.hasNext()) {

                nodes.put(retriveTables.get(iterator.next()));
            }


            nodeList = new JSONObject();
            nodeList.put("nodes", nodes);
            nodeList.put("appendMappings", trasformations);
            nodeList.put("appendLinks", appendLinks);
            nodeList.put("appendNodes", appendNodes);
            nodeList.put("links", links);
            nodeList.put("orphans", nodesWithNoLink);
            // This is "AUTO" when no layout mode was saved, otherwise the "value:id" string built
            // above.
            nodeList.put("LayoutMode", gc.get("LAYOUT_MODE") == null ? "AUTO" : gc.get("LAYOUT_MODE"));
            return nodeList;


        } catch (
                Exception e) {
            e.printStackTrace();
            logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
        }
        // Any failure yields an empty object rather than null, and the partial result is dropped.
        return new JSONObject();
    }

	/**
	 * Builds one JSON entry for a column, with an upper-case "key", the raw "name" and a
	 * "properties" map, and appends it to jsonArray.
	 */
	private static void appendColumnMapping(MMDBSystem dataSystem,
			MMDBEnvironment dataEnvironment, MMDBTable table,
			MMDBColumn column, JSONArray jsonArray) {
		// Properties keep their insertion order.

		Map<String, Object> listProperties = new LinkedHashMap<String, Object>();

		JSONObject jsonObj = new JSONObject();
		try {
			// Each name is trimmed and the key upper-cased, so " Sales ", "dev", "dbo.Orders",
			// "Id" gives "SALES:DEV:DBO.ORDERS:ID". A null name throws NullPointerException, which
			// the JSONException catch below does not stop.
			String columnKey = dataSystem.getSystemName().trim() + ":"
					+ dataEnvironment.getEnvironmentName().trim() + ":"
					+ table.getCompleteName().trim() + ":"
					+ column.getColumnName().trim();
			columnKey = columnKey.toUpperCase();

			jsonObj.put("key", columnKey);
			// Unlike the key, the name keeps its original spacing and case.
			jsonObj.put("name", column.getColumnName());

			listProperties.put("System Name", dataSystem.getSystemName());
			listProperties.put("Environment Name",
					dataEnvironment.getEnvironmentName());
			listProperties.put("Table Name", table.getCompleteName());
			listProperties.put("Column Name", column.getColumnName());
			listProperties.put("Column Data Type", column.getDataType());
			listProperties.put("Column Length", column.getLength());
			listProperties.put("Column Precision", column.getPrecision());
			listProperties.put("Column Scale", column.getScale());
			listProperties.put("Column Definition",
					column.getDefinitionComments());
			listProperties.put("Column Comments", column.getColumnComments());
			listProperties.put("Column Nullable Flag",
					column.getNullableFlag());
			listProperties.put("Column DB Default Value",
					column.getDefaultValue());
			listProperties.put("Column ETL Default Value",
					column.getDefaultValue());
			listProperties.put("Natural Key Flag",
					column.getNaturalKeyFlag());
			// Boolean flags are written as "Y" or "N". Other flags go in exactly as the column
			// returns them.
			listProperties.put("Primary Key Flag",
					column.isPrimaryKey() ? "Y" : "N");
			listProperties.put("Logical Column",
					column.getLogicalColumnName());
			listProperties.put("SDI Flag", column.isSDIFlag() ? "Y" : "N");
			listProperties
					.put("SDI Description", column.getSDIDescription());
			listProperties.put("XPath", column.getXPath());
			listProperties.put("Table Class", table.getTableClass());
			listProperties.put("Table Alias", table.getTableAlias());
			listProperties.put("Column Class", column.getColumnClass());
			listProperties.put("Column Alias", column.getColumnAlias());
			listProperties.put("Business Key Flag",
					column.isBusinessKeyFlag() ? "Y" : "N");
			listProperties.put("Column Identity Flag", column.getIdentityFlag());
			listProperties.put("Percent Null Value",column.getPercenNullValue());
			listProperties.put("Min Value",column.getMinValue());
			listProperties.put("Max Value",column.getMaxValue());
			
			
			
			// org.json copies a map when it is put, so the properties go in once filled
			jsonObj.put("properties", listProperties);
			// The entry is appended only after every put has run, so a JSONException leaves
			// jsonArray unchanged.
			jsonArray.put(jsonObj);
		} catch (JSONException e) {
			// The column is left out of the array.
		}
	}
	
	// Returns null when the ids cannot be fetched.
	public static List<String> getCsmMappingsIds(String fileName,String cds){
		MappingDataService mappingDataService = new MappingDataService();
		// Stays null if the fetch throws, so callers must check for null rather than an empty
		// list.
		List<String> cmsMappingsIdsList = null;
		try {
			cmsMappingsIdsList = mappingDataService.fetchCsmMappingIds(fileName, cds);
		} catch (Exception e) {
			// Only the exception message is logged, and the stack trace is dropped.
			logger.log(Priority.ERROR, e.getMessage());
		}
		return cmsMappingsIdsList;
		
	}
	
	/**
	 * Each export helper makes a new MappingDataService and returns whatever sheet the service
	 * gives back, which the caller should use in place of the one it passed in.
	 */
	public static Sheet getCsmMappingsDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,List<String> cmsMappingsIdsList) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeCsmMappingsDetails(sheetMappings, headerRowStyle, cmsMappingsIdsList);
		return sheetMappings;		
	}
	
	public static Sheet getTargetTablesDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,CellStyle dataRowStyle ) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeTargetTablesDetails(sheetMappings, headerRowStyle, mappingName,dataRowStyle);
		return sheetMappings;		
		
	}
	
	public static Sheet getSourceTablesDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,CellStyle dataRowStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeSourceTablesDetails(sheetMappings, headerRowStyle, mappingName, dataRowStyle);
		return sheetMappings;		
		
	}
	
	public static Sheet getBusinessRuleDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,
			CellStyle bodyStyle, CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeBusinessRuleDetails(sheetMappings, headerRowStyle, mappingName, bodyStyle,titleCellStyle);
		return sheetMappings;		
		
	}

	public static Sheet getLookupDetailsToExport(Sheet lookupSheet, CellStyle headerRowStyle,String mappingName,CellStyle dataStyle, CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		lookupSheet = mappingDataService.writeLookupDetails(lookupSheet, headerRowStyle, mappingName,dataStyle,titleCellStyle);
		return lookupSheet;

	}

	public static Sheet getPossibleTruncationDeatilsToExport(Sheet sheet, CellStyle headerRowStyle,String mappingName,CellStyle dataStyle,CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheet = mappingDataService.writePossibleTruncationDetails(sheet, headerRowStyle, mappingName, dataStyle,titleCellStyle);
		return sheet;
	}

/*
 * This is the helper class for Mapping module
 */

    /*
     * This method writes the mm grid column header names and respective db column names to Map
     * @return Map<String, HashMap> MapOfHashMaps
     */
    public static Map<String, HashMap> getMMGridColumnsMap() 
    {
        // Both inner maps are built fresh on each call, so a caller may change them without
        // affecting other callers. They share one set of grid keys. A key added to one map needs
        // an entry in the other, or a lookup by that key returns null from the map that lacks it.
        Map<String, HashMap> mapOfHashMaps = new HashMap<String, HashMap>();

        HashMap mmGridColumnHeaderNamesMap = new HashMap();

        HashMap mmGridColumnsDBUtilNamesMap = new HashMap();

        // Values cannot be derived from the keys. "TgtColLen" maps to "TGT_COLUMN_LENGTH" here but
        // to "tgt_col_length" in the second map, so each pair has to be kept in step by hand.
        mmGridColumnHeaderNamesMap.put("TgtSysName", "TGT_SYSTEM_NAME");

        mmGridColumnHeaderNamesMap.put("TgtEnvName", "TGT_SYSTEM_ENVIRONMENT_NAME");

        mmGridColumnHeaderNamesMap.put("TgtTabName", "TGT_TABLE_NAME");

        mmGridColumnHeaderNamesMap.put("TgtColName", "TGT_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("TgtColDataType", "TGT_COLUMN_DATA_TYPE");

        mmGridColumnHeaderNamesMap.put("TgtColLen", "TGT_COLUMN_LENGTH");

        mmGridColumnHeaderNamesMap.put("TgtColPrecision", "TGT_COLUMN_PRECISION");

        mmGridColumnHeaderNamesMap.put("TgtColScale", "TGT_COLUMN_SCALE");

        mmGridColumnHeaderNamesMap.put("TgtColNullableFlag", "TGT_COLUMN_NULLABLE_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtColETLDefaultValue", "TGT_COLUMN_ETL_DEFAULT_VALUE");

        mmGridColumnHeaderNamesMap.put("TgtColDef", "TGT_COLUMN_DEFINITION");

        mmGridColumnHeaderNamesMap.put("TgtColComments", "TGT_COLUMN_COMMENTS");

        mmGridColumnHeaderNamesMap.put("TgtNaturalKeyFlag", "TGT_NATURAL_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtPrimaryKeyFlag", "TGT_PRIMARY_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("TgtSdiFlag", "TGT_SDI_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");

        mmGridColumnHeaderNamesMap.put("TgtXPath", "TGT_XPATH");

        mmGridColumnHeaderNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");

        mmGridColumnHeaderNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");

        mmGridColumnHeaderNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");

        mmGridColumnHeaderNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");

        mmGridColumnHeaderNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("CSMMapping", "CSM_MAPPING");

        mmGridColumnHeaderNamesMap.put("SpecificationArtifacts", "SPECIFICATION_ARTIFACTS");

        mmGridColumnHeaderNamesMap.put("ReferenceTable", "REFERENCE_TABLE");

        mmGridColumnHeaderNamesMap.put("BusinessRule", "BUSINESS_RULE");

        mmGridColumnHeaderNamesMap.put("ExtendedBusRuleTransformation", "EXTENDED_BUS_RULE_TRANSFORMATION");

        mmGridColumnHeaderNamesMap.put("LookupReferenceColumn", "LOOKUP_REFERENCE_COLUMN");

        mmGridColumnHeaderNamesMap.put("LookupOn", "LOOKUP_ON");

        mmGridColumnHeaderNamesMap.put("TransLookupCondition", "TRANS_LOOKUP_CONDITION");

        mmGridColumnHeaderNamesMap.put("SrcSysName", "SRC_SYSTEM_NAME");

        mmGridColumnHeaderNamesMap.put("SrcEnvName", "SRC_SYSTEM_ENVIRONMENT_NAME");

        mmGridColumnHeaderNamesMap.put("SrcTabName", "SRC_TABLE_NAME");

        mmGridColumnHeaderNamesMap.put("SrcColName", "SRC_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("SrcColDataType", "SRC_COLUMN_DATA_TYPE");

        mmGridColumnHeaderNamesMap.put("SrcColLen", "SRC_COLUMN_LENGTH");

        mmGridColumnHeaderNamesMap.put("SrcColPrecision", "SRC_COLUMN_PRECISION");

        mmGridColumnHeaderNamesMap.put("SrcColScale", "SRC_COLUMN_SCALE");

        mmGridColumnHeaderNamesMap.put("SrcColDBDefaultValue", "SRC_COLUMN_DB_DEFAULT_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcColDef", "SRC_COLUMN_DEFINITION");

        mmGridColumnHeaderNamesMap.put("SrcColComments", "SRC_COLUMN_COMMENTS");

        mmGridColumnHeaderNamesMap.put("SrcColIdentityFlag", "SRC_COLUMN_IDENTITY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcColNullableFlag", "SRC_COLUMN_NULLABLE_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcPercentNullValue", "SRC_PERCENT_NULL_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcNaturalKeyFlag", "SRC_NATURAL_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcPrimaryKeyFlag", "SRC_PRIMARY_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("SrcSdiFlag", "SRC_SDI_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");

        mmGridColumnHeaderNamesMap.put("SrcXPath", "SRC_XPATH");

        mmGridColumnHeaderNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");

        mmGridColumnHeaderNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");

        mmGridColumnHeaderNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");

        mmGridColumnHeaderNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");

        mmGridColumnHeaderNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcMinValue", "SRC_MIN_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcMaxValue", "SRC_MAX_VALUE");

        mmGridColumnHeaderNamesMap.put("Status", "STATUS");

        mmGridColumnHeaderNamesMap.put("LastModifiedBy", "LAST_MODIFIED_BY");

        mmGridColumnHeaderNamesMap.put("LastmodifiedDateTime", "LAST_MODIFIED_DATETIME");

        mmGridColumnHeaderNamesMap.put("CreatedBy", "CREATED_BY");

        mmGridColumnHeaderNamesMap.put("CreatedDate", "CREATED_DATETIME");

        mmGridColumnHeaderNamesMap.put("MapSeqId", "MAP_SEQ_ID");

        // Headers for the user-defined columns are looked up from language properties each time
        // this method runs, unlike the fixed names above. Keys 1 to 10 are spelled
        // "UserDefination" and keys 11 to 50 "UserDefinition"; callers must use the exact
        // spelling.
        mmGridColumnHeaderNamesMap.put("UserDefination1", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone"));

        mmGridColumnHeaderNamesMap.put("UserDefination2", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo"));

        mmGridColumnHeaderNamesMap.put("UserDefination3", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree"));

        mmGridColumnHeaderNamesMap.put("UserDefination4", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour"));

        mmGridColumnHeaderNamesMap.put("UserDefination5", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive"));

        mmGridColumnHeaderNamesMap.put("UserDefination6", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix"));

        mmGridColumnHeaderNamesMap.put("UserDefination7", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven"));

        mmGridColumnHeaderNamesMap.put("UserDefination8", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight"));

        mmGridColumnHeaderNamesMap.put("UserDefination9", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine"));

        mmGridColumnHeaderNamesMap.put("UserDefination10", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften"));

        // From 11 onward the key spelling changes to "UserDefinition". The matching entries in the
        // second map follow the same split.
        mmGridColumnHeaderNamesMap.put("UserDefinition11", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition12", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve"));

        mmGridColumnHeaderNamesMap.put("UserDefinition13", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition14", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition15", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition16", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition17", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition18", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition19", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition20", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition21", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition22", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition23", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition24", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition25", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition26", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition27", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition28", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition29", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition30", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition31", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition32", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition33", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition34", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition35", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition36", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition37", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition38", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition39", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition40", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition41", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition42", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition43", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition44", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition45", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition46", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition47", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition48", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition49", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition50", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty"));

        mmGridColumnHeaderNamesMap.put("MappingSpecRowComments", "MAPPING_SPEC_ROW_COMMENTS");

        mmGridColumnHeaderNamesMap.put("RowOrder", "ROW_ORDER");

        // This second map holds the DB util names, keyed by the same grid keys. Case is not
        // uniform across values, e.g. "tgt_sdi_flag" sits next to "TGT_SDI_DESCRIPTION", and each
        // value is used exactly as written. Several differ from the header map: "CSMMapping" gives
        // "CSM_MAPPING_REFERENCE" and "Status" gives "col_map_complete_flag".
        mmGridColumnsDBUtilNamesMap.put("TgtSysName", "tgt_system_name");

        mmGridColumnsDBUtilNamesMap.put("TgtEnvName", "tgt_system_environment_name");

        mmGridColumnsDBUtilNamesMap.put("TgtTabName", "tgt_table_name");

        mmGridColumnsDBUtilNamesMap.put("TgtColName", "tgt_column_name");

        mmGridColumnsDBUtilNamesMap.put("TgtColDataType", "tgt_col_datatype");

        mmGridColumnsDBUtilNamesMap.put("TgtColLen", "tgt_col_length");

        mmGridColumnsDBUtilNamesMap.put("TgtColPrecision", "tgt_col_precision");

        mmGridColumnsDBUtilNamesMap.put("TgtColScale", "tgt_col_scale");

        mmGridColumnsDBUtilNamesMap.put("TgtColNullableFlag", "tgt_col_nullable_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtColETLDefaultValue", "tgt_col_etl_default_value");

        mmGridColumnsDBUtilNamesMap.put("TgtColDef", "tgt_col_def");

        mmGridColumnsDBUtilNamesMap.put("TgtColComments", "tgt_column_comments");

        mmGridColumnsDBUtilNamesMap.put("TgtNaturalKeyFlag", "tgt_natural_key_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtPrimaryKeyFlag", "tgt_primary_key_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");

        mmGridColumnsDBUtilNamesMap.put("TgtSdiFlag", "tgt_sdi_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");

        mmGridColumnsDBUtilNamesMap.put("TgtXPath", "TGT_XPATH");

        mmGridColumnsDBUtilNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");

        mmGridColumnsDBUtilNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");

        mmGridColumnsDBUtilNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");

        mmGridColumnsDBUtilNamesMap.put("CSMMapping", "CSM_MAPPING_REFERENCE");

        mmGridColumnsDBUtilNamesMap.put("SpecificationArtifacts", "SPEC_ARTIFACTS_REFERENCE");

        mmGridColumnsDBUtilNamesMap.put("ReferenceTable", "REFERENCE_TABLE");

        mmGridColumnsDBUtilNamesMap.put("BusinessRule", "business_rule");

        mmGridColumnsDBUtilNamesMap.put("ExtendedBusRuleTransformation", "extended_bus_rule");

        mmGridColumnsDBUtilNamesMap.put("LookupReferenceColumn", "lookup_column");

        mmGridColumnsDBUtilNamesMap.put("LookupOn", "lookup_on");

        mmGridColumnsDBUtilNamesMap.put("TransLookupCondition", "trnsf_lookup_condition");

        mmGridColumnsDBUtilNamesMap.put("SrcSysName", "src_system_name");

        mmGridColumnsDBUtilNamesMap.put("SrcEnvName", "src_system_environment_name");

        mmGridColumnsDBUtilNamesMap.put("SrcTabName", "src_table_name");

        mmGridColumnsDBUtilNamesMap.put("SrcColName", "src_column_name");

        mmGridColumnsDBUtilNamesMap.put("SrcColDataType", "src_col_datatype");

        mmGridColumnsDBUtilNamesMap.put("SrcColLen", "src_col_length");

        mmGridColumnsDBUtilNamesMap.put("SrcColPrecision", "src_col_precision");

        mmGridColumnsDBUtilNamesMap.put("SrcColScale", "src_col_scale");

        mmGridColumnsDBUtilNamesMap.put("SrcColDBDefaultValue", "src_col_db_default_value");

        mmGridColumnsDBUtilNamesMap.put("SrcColDef", "src_col_def");

        mmGridColumnsDBUtilNamesMap.put("SrcColComments", "src_column_comments");

        mmGridColumnsDBUtilNamesMap.put("SrcColIdentityFlag", "src_col_identity_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcColNullableFlag", "src_col_nullable_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcPercentNullValue", "src_percent_null_value");

        mmGridColumnsDBUtilNamesMap.put("SrcNaturalKeyFlag", "src_natural_key_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcPrimaryKeyFlag", "src_primary_key_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");

        mmGridColumnsDBUtilNamesMap.put("SrcSdiFlag", "src_sdi_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");

        mmGridColumnsDBUtilNamesMap.put("SrcXPath", "SRC_XPATH");

        mmGridColumnsDBUtilNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");

        mmGridColumnsDBUtilNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");

        mmGridColumnsDBUtilNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");

        mmGridColumnsDBUtilNamesMap.put("SrcMinValue", "src_min_value");

        mmGridColumnsDBUtilNamesMap.put("SrcMaxValue", "src_max_value");

        mmGridColumnsDBUtilNamesMap.put("Status", "col_map_complete_flag");

        mmGridColumnsDBUtilNamesMap.put("LastModifiedBy", "last_modified_by");

        mmGridColumnsDBUtilNamesMap.put("LastmodifiedDateTime", "last_modified_date_time");

        mmGridColumnsDBUtilNamesMap.put("CreatedBy", "created_by");

        mmGridColumnsDBUtilNamesMap.put("CreatedDate", "created_datetime");

        mmGridColumnsDBUtilNamesMap.put("MapSeqId", "map_seq_id");

        // Values for 1 to 10 use "user_defination" and values from 11 use "user_definition",
        // following the key spelling.
        mmGridColumnsDBUtilNamesMap.put("UserDefination1", "user_defination1");

        mmGridColumnsDBUtilNamesMap.put("UserDefination2", "user_defination2");

        mmGridColumnsDBUtilNamesMap.put("UserDefination3", "user_defination3");

        mmGridColumnsDBUtilNamesMap.put("UserDefination4", "user_defination4");

        mmGridColumnsDBUtilNamesMap.put("UserDefination5", "user_defination5");

        mmGridColumnsDBUtilNamesMap.put("UserDefination6", "user_defination6");

        mmGridColumnsDBUtilNamesMap.put("UserDefination7", "user_defination7");

        mmGridColumnsDBUtilNamesMap.put("UserDefination8", "user_defination8");

        mmGridColumnsDBUtilNamesMap.put("UserDefination9", "user_defination9");

        mmGridColumnsDBUtilNamesMap.put("UserDefination10", "user_defination10");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition11", "user_definition11");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition12", "user_definition12");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition13", "user_definition13");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition14", "user_definition14");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition15", "user_definition15");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition16", "user_definition16");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition17", "user_definition17");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition18", "user_definition18");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition19", "user_definition19");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition20", "user_definition20");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition21", "user_definition21");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition22", "user_definition22");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition23", "user_definition23");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition24", "user_definition24");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition25", "user_definition25");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition26", "user_definition26");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition27", "user_definition27");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition28", "user_definition28");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition29", "user_definition29");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition30", "user_definition30");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition31", "user_definition31");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition32", "user_definition32");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition33", "user_definition33");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition34", "user_definition34");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition35", "user_definition35");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition36", "user_definition36");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition37", "user_definition37");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition38", "user_definition38");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition39", "user_definition39");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition40", "user_definition40");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition41", "user_definition41");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition42", "user_definition42");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition43", "user_definition43");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition44", "user_definition44");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition45", "user_definition45");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition46", "user_definition46");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition47", "user_definition47");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition48", "user_definition48");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition49", "user_definition49");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition50", "user_definition50");

        mmGridColumnsDBUtilNamesMap.put("MappingSpecRowComments", "map_specrowcomments");

        mmGridColumnsDBUtilNamesMap.put("RowOrder", "row_order");

        // Callers read the inner maps back by these two exact key strings, so renaming either key
        // changes the lookup they must use.
        mapOfHashMaps.put("mmGridColumnHeaderNamesMap", mmGridColumnHeaderNamesMap);

        mapOfHashMaps.put("mmGridColumnsDBUtilNamesMap", mmGridColumnsDBUtilNamesMap);

        return mapOfHashMaps;

    }

    
	/**
	 * This method loads the grid xml for End To End Lineage
	 * @param hParams request parameters; the resolved subject and project names are added to it
	 * @return String the grid rows xml, or an empty string when there are no lineage details
	 */
	public final String getEndToEndLineageGridXml(HashMap<String, String> hParams ) 
	{
		Map gridMap;
		String srcProjName="";
		String tgtProjName="";
		String srcSubjName="";
		String tgtSubjName="";
		
		StringBuilder stringBuffer = new StringBuilder();
		
		int pos=0;
		// These ids are read before the DAO call but parsed only after the empty check, so
		// malformed ids do not fail a request that finds no lineage details.
		String srcSubjectId = hParams.get("srcSubjectId");
		String srcProjectId = hParams.get("srcProjectId");
		String tgtProjectId = hParams.get("tgtProjectId");
		String tgtSubjectId = hParams.get("tgtSubjectId");
		
		try
		{
			// A new DAO is created on every call, and nothing is kept between calls.
			MappingSpecDao mappingSpecDao = new MappingSpecDao ();
			gridMap = mappingSpecDao.loadEndToEndLineageDetails(hParams);
			
			// With no lineage details the method returns an empty string rather than an empty rows
			// element. In that case hParams does not get the subject and project names.
			if(gridMap.isEmpty()) {
				return "";
			}
			
			// posStart must hold an integer. If it is missing or not numeric, the parse throws,
			// the catch below logs it, and the method returns an empty string because nothing has
			// been appended yet. It is parsed only after the empty check, so a request that finds
			// no lineage details never needs posStart.
			pos = Integer.parseInt(hParams.get("posStart"));
			
			String tempStr = "";
			// A subject id of -1 means the source side has no subject. Then the project name is
			// looked up by srcProjectId and srcSubjName stays empty. The id must be numeric; null
			// or other text throws and ends the method through the catch below.
			if(Integer.parseInt(srcSubjectId) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(srcSubjectId);
			    String parent_id = subjectVo.getParentPath();
			    // Only one leading slash is removed, so a parent path of "/Sales/Orders" becomes
			    // "Sales/Orders" and "//A" becomes "/A".
			    tempStr = parent_id.startsWith("/")?parent_id.substring(1):parent_id;
			    srcSubjName=tempStr;
			    // When there is a subject, the project name comes from the subject details, and
			    // srcProjectId is not used on this branch.
			    srcProjName = subjectVo.getProjName();
			} else 
			{
				srcProjName = getProjName(srcProjectId);
			}
			
			// Same rule as the source side: -1 means no target subject, and the project name comes
			// from tgtProjectId.
			if(Integer.parseInt(tgtSubjectId) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(tgtSubjectId);
				String parent_id = subjectVo.getParentPath();
				tgtProjName= subjectVo.getProjName();
				tempStr = parent_id.startsWith("/")?parent_id.substring(1):parent_id;
				tgtSubjName=tempStr;
			
			} else 
			{
				tgtProjName= getProjName(tgtProjectId);
			}
				
			// The resolved names are written into hParams before any row is built, because every
			// row receives hParams. All four keys are set on this path. A side without a subject
			// gets an empty string for its subject name. The caller's map is changed in place.
			hParams.put("srcSubjName", srcSubjName);
			hParams.put("tgtSubjName", tgtSubjName);
			hParams.put("srcProjName", srcProjName);
			hParams.put("tgtProjName", tgtProjName);
			
			stringBuffer.append("<rows>");
			
			// Rows come out in the key order of the map the DAO returned; nothing here sorts them,
			// so row order depends on that map's type. Each row gets the next position, so a
			// posStart of "20" with three entries gives positions 20, 21 and 22.
			for (String key : (Set<String>) gridMap.keySet()) 
			{		        
		        Map columnMap = (Map) gridMap.get(key);
		        // pos++ passes the current position and then advances it for the next row.
		        appendLineageGridRow(columnMap, stringBuffer, hParams, pos++);		        
		    }	
			stringBuffer.append("</rows>");						
			
		} catch (Exception ex) 
		{ 
			// Exceptions are logged and not rethrown. The caller receives the buffer as it stands,
			// which is empty if the failure came before the rows element was opened.
			logger.error( "Error in loadEndToEndMappingSummaryGridXml ", ex );
		}		
		return stringBuffer.toString();
		
	}

/*
 * Static entry points that each create a fresh MappingSpecDao or MappingDataService per call, plus
 * the building of end-to-end lineage grid rows.
 */

    /**
     * Appends one <row> of grid XML for a single end-to-end lineage chain. Source cells come from
     * the first unit and target cells from the last. The full chain travels as escaped JSON in the
     * row's userdata. rowNum becomes the row id, the Sno cell and the lineage button argument.
     * prefMap supplies the header order and the project and subject names.
     */
    private static void appendLineageGridRow(Map<Integer, MappingRecord> lineageData,StringBuilder gridRowsXml,HashMap<String, String> prefMap,int rowNum){

        JSONArray jsonData=new JSONArray();
        JSONObject json=null;
        // Numbers the units within this chain from 1. This is separate from rowNum, which numbers
        // chains in the grid.
        int serialNum=1;
        String endToEndSummaryHeaderOrderPref=prefMap.get("endToEndSummaryHeaderOrderPref");
        String srcSubjName=prefMap.get("srcSubjName");
        String tgtSubjName=prefMap.get("tgtSubjName");
        String srcProjName=prefMap.get("srcProjName");
        String tgtProjName=prefMap.get("tgtProjName");

        try {
            //create lineage json data, one entry per mapping unit
            for(Integer key:lineageData.keySet()){
                MappingRecord r=lineageData.get(key);
                json=new JSONObject();
                // The array keeps the object reference, so fields put after this line still appear
                // in the output.
                jsonData.put(json);
                json.put("Sno",serialNum);
                json.put("ProjectName", r.projectName);
                json.put("MapId",r.mapId);
                json.put("MapName",r.mapName);
                json.put("SourceSystem",r.sourceSystem);
                json.put("SourceEnvironment",r.sourceEnvironment);
                json.put("SourceTable",r.sourceTable);
                json.put("SourceColumn",r.sourceColumn);
                // Rule, user-defined and XPath fields are XML-escaped here. Names, systems, tables
                // and columns go in raw and get only the outer escape at jsonText.
                json.put("BusinessRule",StringEscapeUtils.escapeXml(r.businessRule));
                json.put("ExtendedBusinessRule",StringEscapeUtils.escapeXml(r.extendedBusinessRule));
                json.put("TargetColumn",r.targetColumn);
                json.put("TargetTable",r.targetTable);
                json.put("TargetEnvironment",r.targetEnvironment);
                json.put("TargetSystem",r.targetSystem);
                

                json.put("UserDefined1",StringEscapeUtils.escapeXml(r.userDefined1));
                json.put("UserDefined2",StringEscapeUtils.escapeXml(r.userDefined2));
                json.put("UserDefined3",StringEscapeUtils.escapeXml(r.userDefined3));
                json.put("UserDefined4",StringEscapeUtils.escapeXml(r.userDefined4));
                json.put("UserDefined5",StringEscapeUtils.escapeXml(r.userDefined5));
                json.put("UserDefined6",StringEscapeUtils.escapeXml(r.userDefined6));
                json.put("UserDefined7",StringEscapeUtils.escapeXml(r.userDefined7));
                json.put("UserDefined8",StringEscapeUtils.escapeXml(r.userDefined8));
                json.put("UserDefined9",StringEscapeUtils.escapeXml(r.userDefined9));
                json.put("UserDefined10",StringEscapeUtils.escapeXml(r.userDefined10));
                json.put("UserDefined11",StringEscapeUtils.escapeXml(r.userDefined11));
                json.put("UserDefined12",StringEscapeUtils.escapeXml(r.userDefined12));
                json.put("UserDefined13",StringEscapeUtils.escapeXml(r.userDefined13));
                json.put("UserDefined14",StringEscapeUtils.escapeXml(r.userDefined14));
                json.put("UserDefined15",StringEscapeUtils.escapeXml(r.userDefined15));
                json.put("UserDefined16",StringEscapeUtils.escapeXml(r.userDefined16));
                json.put("UserDefined17",StringEscapeUtils.escapeXml(r.userDefined17));
                json.put("UserDefined18",StringEscapeUtils.escapeXml(r.userDefined18));
                json.put("UserDefined19",StringEscapeUtils.escapeXml(r.userDefined19));
                json.put("UserDefined20",StringEscapeUtils.escapeXml(r.userDefined20));
                json.put("UserDefined21",StringEscapeUtils.escapeXml(r.userDefined21));
                json.put("UserDefined22",StringEscapeUtils.escapeXml(r.userDefined22));
                json.put("UserDefined23",StringEscapeUtils.escapeXml(r.userDefined23));
                json.put("UserDefined24",StringEscapeUtils.escapeXml(r.userDefined24));
                json.put("UserDefined25",StringEscapeUtils.escapeXml(r.userDefined25));
                json.put("UserDefined26",StringEscapeUtils.escapeXml(r.userDefined26));
                json.put("UserDefined27",StringEscapeUtils.escapeXml(r.userDefined27));
                json.put("UserDefined28",StringEscapeUtils.escapeXml(r.userDefined28));
                json.put("UserDefined29",StringEscapeUtils.escapeXml(r.userDefined29));
                json.put("UserDefined30",StringEscapeUtils.escapeXml(r.userDefined30));
                json.put("UserDefined31",StringEscapeUtils.escapeXml(r.userDefined31));
                json.put("UserDefined32",StringEscapeUtils.escapeXml(r.userDefined32));
                json.put("UserDefined33",StringEscapeUtils.escapeXml(r.userDefined33));
                json.put("UserDefined34",StringEscapeUtils.escapeXml(r.userDefined34));
                json.put("UserDefined35",StringEscapeUtils.escapeXml(r.userDefined35));
                json.put("UserDefined36",StringEscapeUtils.escapeXml(r.userDefined36));
                json.put("UserDefined37",StringEscapeUtils.escapeXml(r.userDefined37));
                json.put("UserDefined38",StringEscapeUtils.escapeXml(r.userDefined38));
                json.put("UserDefined39",StringEscapeUtils.escapeXml(r.userDefined39));
                json.put("UserDefined40",StringEscapeUtils.escapeXml(r.userDefined40));
                json.put("UserDefined41",StringEscapeUtils.escapeXml(r.userDefined41));
                json.put("UserDefined42",StringEscapeUtils.escapeXml(r.userDefined42));
                json.put("UserDefined43",StringEscapeUtils.escapeXml(r.userDefined43));
                json.put("UserDefined44",StringEscapeUtils.escapeXml(r.userDefined44));
                json.put("UserDefined45",StringEscapeUtils.escapeXml(r.userDefined45));
                json.put("UserDefined46",StringEscapeUtils.escapeXml(r.userDefined46));
                json.put("UserDefined47",StringEscapeUtils.escapeXml(r.userDefined47));
                json.put("UserDefined48",StringEscapeUtils.escapeXml(r.userDefined48));
                json.put("UserDefined49",StringEscapeUtils.escapeXml(r.userDefined49));
                json.put("UserDefined50",StringEscapeUtils.escapeXml(r.userDefined50));

                json.put("SourceXPath", StringEscapeUtils.escapeXml(r.sourceXPath));
                json.put("TargetXPath", StringEscapeUtils.escapeXml(r.targetXPath));
                serialNum++;
            }

            // The whole array is XML-escaped so it can sit as text inside the userdata element,
            // and an XML parser undoes exactly one layer. Fields already escaped in the loop are
            // therefore escaped twice. An "&" in a business rule becomes "&amp;amp;" here and
            // reads back as "&amp;" in the parsed JSON.
            String jsonText=StringEscapeUtils.escapeXml(jsonData.toString());


            //create grid data

            MappingRecord firstUnit=null,lastUnit=null;
            // Source and target are the first and last keys in the map's own iteration order, so
            // the caller's map must iterate from the source unit to the target unit. An empty map
            // makes keyArr[0] throw. The catch below then leaves gridRowsXml untouched.
            Integer[] keyArr=new Integer[lineageData.size()];
            keyArr=lineageData.keySet().toArray(keyArr);
            firstUnit=lineageData.get(keyArr[0]); //Source

            lastUnit=lineageData.get(keyArr[lineageData.size()-1]);//Target
            Map dataRow=new HashMap();
            dataRow.put("Sno",rowNum);
            // rowNum is an int, so it can be concatenated into the handler without escaping.
            dataRow.put("lineageBtn","<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage("+rowNum+")\"></img>");

            dataRow.put("SourceProject",srcProjName);
            dataRow.put("SourceSubject",srcSubjName);
            dataRow.put("SourceSystem",firstUnit.sourceSystem);
            dataRow.put("SourceEnvironment",firstUnit.sourceEnvironment);
            dataRow.put("SourceTable",firstUnit.sourceTable);
            dataRow.put("SourceColumn",firstUnit.sourceColumn);
            dataRow.put("SourceXPath",firstUnit.sourceXPath);
            // The link is built only when none of the four parts is the empty string. Its argument
            // is system:environment:table:column joined with colons.
            if("".equals(firstUnit.sourceSystem)||"".equals(firstUnit.sourceEnvironment)||"".equals(firstUnit.sourceTable)||"".equals(firstUnit.sourceColumn)){
                dataRow.put("SourceValidValues","");
            }else{

                dataRow.put("SourceValidValues","<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+toOnclickStringArg(firstUnit.sourceSystem+":"+firstUnit.sourceEnvironment+":"+firstUnit.sourceTable+":"+firstUnit.sourceColumn)+"')\">Click Here</a>");
            }

            dataRow.put("SourceUserDefined1",firstUnit.userDefined1);
            dataRow.put("SourceUserDefined2",firstUnit.userDefined2);
            dataRow.put("SourceUserDefined3",firstUnit.userDefined3);
            dataRow.put("SourceUserDefined4",firstUnit.userDefined4);
            dataRow.put("SourceUserDefined5",firstUnit.userDefined5);
            dataRow.put("SourceUserDefined6",firstUnit.userDefined6);
            dataRow.put("SourceUserDefined7",firstUnit.userDefined7);
            dataRow.put("SourceUserDefined8",firstUnit.userDefined8);
            dataRow.put("SourceUserDefined9",firstUnit.userDefined9);
            dataRow.put("SourceUserDefined10",firstUnit.userDefined10);
            dataRow.put("SourceUserDefined11",firstUnit.userDefined11);
            dataRow.put("SourceUserDefined12",firstUnit.userDefined12);
            dataRow.put("SourceUserDefined13",firstUnit.userDefined13);
            dataRow.put("SourceUserDefined14",firstUnit.userDefined14);
            dataRow.put("SourceUserDefined15",firstUnit.userDefined15);
            dataRow.put("SourceUserDefined16",firstUnit.userDefined16);
            dataRow.put("SourceUserDefined17",firstUnit.userDefined17);
            dataRow.put("SourceUserDefined18",firstUnit.userDefined18);
            dataRow.put("SourceUserDefined19",firstUnit.userDefined19);
            dataRow.put("SourceUserDefined20",firstUnit.userDefined20);
            dataRow.put("SourceUserDefined21",firstUnit.userDefined21);
            dataRow.put("SourceUserDefined22",firstUnit.userDefined22);
            dataRow.put("SourceUserDefined23",firstUnit.userDefined23);
            dataRow.put("SourceUserDefined24",firstUnit.userDefined24);
            dataRow.put("SourceUserDefined25",firstUnit.userDefined25);
            dataRow.put("SourceUserDefined26",firstUnit.userDefined26);
            dataRow.put("SourceUserDefined27",firstUnit.userDefined27);
            dataRow.put("SourceUserDefined28",firstUnit.userDefined28);
            dataRow.put("SourceUserDefined29",firstUnit.userDefined29);
            dataRow.put("SourceUserDefined30",firstUnit.userDefined30);
            dataRow.put("SourceUserDefined31",firstUnit.userDefined31);
            dataRow.put("SourceUserDefined32",firstUnit.userDefined32);
            dataRow.put("SourceUserDefined33",firstUnit.userDefined33);
            dataRow.put("SourceUserDefined34",firstUnit.userDefined34);
            dataRow.put("SourceUserDefined35",firstUnit.userDefined35);
            dataRow.put("SourceUserDefined36",firstUnit.userDefined36);
            dataRow.put("SourceUserDefined37",firstUnit.userDefined37);
            dataRow.put("SourceUserDefined38",firstUnit.userDefined38);
            dataRow.put("SourceUserDefined39",firstUnit.userDefined39);
            dataRow.put("SourceUserDefined40",firstUnit.userDefined40);
            dataRow.put("SourceUserDefined41",firstUnit.userDefined41);
            dataRow.put("SourceUserDefined42",firstUnit.userDefined42);
            dataRow.put("SourceUserDefined43",firstUnit.userDefined43);
            dataRow.put("SourceUserDefined44",firstUnit.userDefined44);
            dataRow.put("SourceUserDefined45",firstUnit.userDefined45);
            dataRow.put("SourceUserDefined46",firstUnit.userDefined46);
            dataRow.put("SourceUserDefined47",firstUnit.userDefined47);
            dataRow.put("SourceUserDefined48",firstUnit.userDefined48);
            dataRow.put("SourceUserDefined49",firstUnit.userDefined49);
            dataRow.put("SourceUserDefined50",firstUnit.userDefined50);


            // When the last unit's target is not mapped, the target fields and the target project
            // and subject from prefMap are all blanked.
            if(lastUnit.targetMapped){
                dataRow.put("TargetColumn",lastUnit.targetColumn);
                dataRow.put("TargetTable",lastUnit.targetTable);
                dataRow.put("TargetEnvironment",lastUnit.targetEnvironment);
                dataRow.put("TargetSystem",lastUnit.targetSystem);

                dataRow.put("TargetSubject",tgtSubjName);
                dataRow.put("TargetProject",tgtProjName);
                dataRow.put("TargetXPath",lastUnit.targetXPath);

                if("".equals(lastUnit.targetSystem)||"".equals(lastUnit.targetEnvironment)||"".equals(lastUnit.targetTable)||"".equals(lastUnit.targetColumn)){
                    dataRow.put("TargetValidValues","");
                }else{
                    dataRow.put("TargetValidValues","<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+toOnclickStringArg(lastUnit.targetSystem+":"+lastUnit.targetEnvironment+":"+lastUnit.targetTable+":"+lastUnit.targetColumn)+"')\">Click Here</a>");
                }
                dataRow.put("TargetUserDefined1",lastUnit.userDefined1);
                dataRow.put("TargetUserDefined2",lastUnit.userDefined2);
                dataRow.put("TargetUserDefined3",lastUnit.userDefined3);
                dataRow.put("TargetUserDefined4",lastUnit.userDefined4);
                dataRow.put("TargetUserDefined5",lastUnit.userDefined5);
                dataRow.put("TargetUserDefined6",lastUnit.userDefined6);
                dataRow.put("TargetUserDefined7",lastUnit.userDefined7);
                dataRow.put("TargetUserDefined8",lastUnit.userDefined8);
                dataRow.put("TargetUserDefined9",lastUnit.userDefined9);
                dataRow.put("TargetUserDefined10",lastUnit.userDefined10);
                dataRow.put("TargetUserDefined11",lastUnit.userDefined11);
                dataRow.put("TargetUserDefined12",lastUnit.userDefined12);
                dataRow.put("TargetUserDefined13",lastUnit.userDefined13);
                dataRow.put("TargetUserDefined14",lastUnit.userDefined14);
                dataRow.put("TargetUserDefined15",lastUnit.userDefined15);
                dataRow.put("TargetUserDefined16",lastUnit.userDefined16);
                dataRow.put("TargetUserDefined17",lastUnit.userDefined17);
                dataRow.put("TargetUserDefined18",lastUnit.userDefined18);
                dataRow.put("TargetUserDefined19",lastUnit.userDefined19);
                dataRow.put("TargetUserDefined20",lastUnit.userDefined20);
                dataRow.put("TargetUserDefined21",lastUnit.userDefined21);
                dataRow.put("TargetUserDefined22",lastUnit.userDefined22);
                dataRow.put("TargetUserDefined23",lastUnit.userDefined23);
                dataRow.put("TargetUserDefined24",lastUnit.userDefined24);
                dataRow.put("TargetUserDefined25",lastUnit.userDefined25);
                dataRow.put("TargetUserDefined26",lastUnit.userDefined26);
                dataRow.put("TargetUserDefined27",lastUnit.userDefined27);
                dataRow.put("TargetUserDefined28",lastUnit.userDefined28);
                dataRow.put("TargetUserDefined29",lastUnit.userDefined29);
                dataRow.put("TargetUserDefined30",lastUnit.userDefined30);
                dataRow.put("TargetUserDefined31",lastUnit.userDefined31);
                dataRow.put("TargetUserDefined32",lastUnit.userDefined32);
                dataRow.put("TargetUserDefined33",lastUnit.userDefined33);
                dataRow.put("TargetUserDefined34",lastUnit.userDefined34);
                dataRow.put("TargetUserDefined35",lastUnit.userDefined35);
                dataRow.put("TargetUserDefined36",lastUnit.userDefined36);
                dataRow.put("TargetUserDefined37",lastUnit.userDefined37);
                dataRow.put("TargetUserDefined38",lastUnit.userDefined38);
                dataRow.put("TargetUserDefined39",lastUnit.userDefined39);
                dataRow.put("TargetUserDefined40",lastUnit.userDefined40);
                dataRow.put("TargetUserDefined41",lastUnit.userDefined41);
                dataRow.put("TargetUserDefined42",lastUnit.userDefined42);
                dataRow.put("TargetUserDefined43",lastUnit.userDefined43);
                dataRow.put("TargetUserDefined44",lastUnit.userDefined44);
                dataRow.put("TargetUserDefined45",lastUnit.userDefined45);
                dataRow.put("TargetUserDefined46",lastUnit.userDefined46);
                dataRow.put("TargetUserDefined47",lastUnit.userDefined47);
                dataRow.put("TargetUserDefined48",lastUnit.userDefined48);
                dataRow.put("TargetUserDefined49",lastUnit.userDefined49);
                dataRow.put("TargetUserDefined50",lastUnit.userDefined50);
            }else{
                dataRow.put("TargetColumn","");
                dataRow.put("TargetTable","");
                dataRow.put("TargetEnvironment","");
                dataRow.put("TargetSystem","");
                dataRow.put("TargetSubject","");
                dataRow.put("TargetProject","");
                dataRow.put("TargetXPath","");
                dataRow.put("TargetValidValues","");
                dataRow.put("TargetUserDefined1","");
                dataRow.put("TargetUserDefined2","");
                dataRow.put("TargetUserDefined3","");
                dataRow.put("TargetUserDefined4","");
                dataRow.put("TargetUserDefined5","");
                dataRow.put("TargetUserDefined6","");
                dataRow.put("TargetUserDefined7","");
                dataRow.put("TargetUserDefined8","");
                dataRow.put("TargetUserDefined9","");
                dataRow.put("TargetUserDefined10","");
                dataRow.put("TargetUserDefined11","");
                dataRow.put("TargetUserDefined12","");
                dataRow.put("TargetUserDefined13","");
                dataRow.put("TargetUserDefined14","");
                dataRow.put("TargetUserDefined15","");
                dataRow.put("TargetUserDefined16","");
                dataRow.put("TargetUserDefined17","");
                dataRow.put("TargetUserDefined18","");
                dataRow.put("TargetUserDefined19","");
                dataRow.put("TargetUserDefined20","");
                dataRow.put("TargetUserDefined21","");
                dataRow.put("TargetUserDefined22","");
                dataRow.put("TargetUserDefined23","");
                dataRow.put("TargetUserDefined24","");
                dataRow.put("TargetUserDefined25","");
                dataRow.put("TargetUserDefined26","");
                dataRow.put("TargetUserDefined27","");
                dataRow.put("TargetUserDefined28","");
                dataRow.put("TargetUserDefined29","");
                dataRow.put("TargetUserDefined30","");
                dataRow.put("TargetUserDefined31","");
                dataRow.put("TargetUserDefined32","");
                dataRow.put("TargetUserDefined33","");
                dataRow.put("TargetUserDefined34","");
                dataRow.put("TargetUserDefined35","");
                dataRow.put("TargetUserDefined36","");
                dataRow.put("TargetUserDefined37","");
                dataRow.put("TargetUserDefined38","");
                dataRow.put("TargetUserDefined39","");
                dataRow.put("TargetUserDefined40","");
                dataRow.put("TargetUserDefined41","");
                dataRow.put("TargetUserDefined42","");
                dataRow.put("TargetUserDefined43","");
                dataRow.put("TargetUserDefined44","");
                dataRow.put("TargetUserDefined45","");
                dataRow.put("TargetUserDefined46","");
                dataRow.put("TargetUserDefined47","");
                dataRow.put("TargetUserDefined48","");
                dataRow.put("TargetUserDefined49","");
                dataRow.put("TargetUserDefined50","");
            }

            gridRowsXml.append("<row id='"+rowNum+"'>");
            gridRowsXml.append("<userdata name=\"lineageData\">").append(jsonText).append("</userdata>");
            //cells follow the header order preference; each entry is "key:..."
            for(String columnKey:endToEndSummaryHeaderOrderPref.split(",")){

                // Only the part before the first colon is the dataRow key, so "TargetTable:x"
                // looks up "TargetTable". An entry with no colon is used whole.
                columnKey=columnKey.split(":")[0];
                // SourceColumn and TargetColumn cells get their own text colours; every other cell
                // gets only the shared class.
                if("SourceColumn".equals(columnKey)){
                    gridRowsXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }else if("TargetColumn".equals(columnKey)){
                    gridRowsXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }else{
                    gridRowsXml.append("<cell class=\"ammGrid\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }

            }

            gridRowsXml.append("</row>");



        } catch (Exception dse) {
            dse.printStackTrace();

        }

    }

    /**
     * The JavaScript escape must run first and the HTML escape second, because the browser decodes
     * the HTML attribute before it parses the JavaScript string literal. For a"b, escapeJavaScript
     * gives a\"b and escapeHtml then gives a\&quot;b. The attribute decodes that back to a\"b,
     * which is a valid literal. The finished link is escaped once more as cell text in the cell
     * loop.
     */
    private static String toOnclickStringArg(String value){
        return StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(value));
    }

    public static Workbook exportEndToEndSummaryGridToExcel(Map<String,String> requestParams){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        return mappingSpecDao.exportEndToEndSummaryGridToExcel(requestParams);

    }

    public static JSONObject getReleaseView(String releaseId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.getReleaseView(releaseId);
    }



    /**
     * Returns false both when the DAO reports false and when it throws. Only the exception message
     * is logged.
     */
    public static boolean saveMappingSpecArtifacts(String requestType, String projectId, String subjectId){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        boolean bFlag = false;
        try {
            bFlag = mappingSpecDao.saveMappingSpecArtifacts(requestType, projectId, subjectId);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, ex.getMessage());
        }
        return bFlag;

    }




    /**
     * Returns "" when the DAO throws, so callers cannot tell an error from an empty result.
     */
    public static String getMappingSpecArtifacts(String requestType, String projectId){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        String responseValue = "";
        try {
            responseValue = mappingSpecDao.getMappingSpecArtifacts(requestType, projectId);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, ex.getMessage());
        }
        return responseValue;
    }



    public static boolean isMappingsAvailableInSubject(int projectId,int subjectId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingsAvailableInSubject(projectId,subjectId);
    }

    public static boolean isMappingsAvailableInProject(int projectId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingsAvailableInProject(projectId);
    }

    public static RequestStatus addMappingDocuments(int projectId, List<Document> documents){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.addMappingDocuments(projectId,documents);
    }

    public static RequestStatus isMappingDocumentExist(int projectId,String documentName,int documentId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingDocumentExist(projectId,documentName,documentId);
    }
    public static Document getDocument(int projectId,String documentName){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.getDocument(projectId,documentName);
    }

    public static RequestStatus deleteMappingDocument(int projectId,String documentName){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.deleteMappingDocument(projectId,documentName);
    }

    public static RequestStatus updateMappingDocument(Document document){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.updateMappingDocument(document);
    }


    /**
     * Returns null when the service throws DaoException; other exceptions reach the caller.
     */
    public static List getAllMapsWithPaging(Map<String,Object> queryParams, Optional<Map<String,String>> filterColumns){
        MappingDataService mappingDataService=new MappingDataService();
        try {
            return mappingDataService.getAllMapsWithPaging(queryParams,filterColumns);
        } catch (DaoException e1) {
            logger.log(Priority.ERROR, e1.getMessage());
        }
        return null;
    }

    public static Logger getLogger() {
        return logger;
    }

	/**
	 * Rethrows any throwable unchanged without declaring it (what @SneakyThrows generates).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		throw (T) t;
	}

	private static RuntimeException rethrow(Throwable t) {
		return rethrow$(t);
	}

	/**
	 * Baselines a project: every Active mapping of the project gets a new version at the same
	 * baseline number, the next whole number above the highest version in the project (maps at 1.03
	 * and 2.10 give 3.0), with the given version label and change description. The copies are made
	 * by saveMapFromForm for the user of this helper.
	 *
	 * @return "true:" + the id of the last new version + ":" + the baseline number, or "false" when
	 *         no mapping was versioned
	 */
	public final String generateReport(String projectId, String versionLabel, String description) {
		List maps = getAllMaps(projectId, null, null);
		if (maps == null || maps.isEmpty() || userDetails == null) {
			return "false";
		}
		double highest = 0;
		for (Object map : maps) {
			try {
				highest = Math.max(highest, Double.parseDouble(((MappingVo) map).getMappingVersion()));
			} catch (NumberFormatException | NullPointerException e) {
				// a map without a readable version does not raise the baseline
			}
		}
		String baseline = String.valueOf(Math.floor(highest) + 1);
		String lastMapId = "";
		for (Object map : maps) {
			MappingVo mappingVo = (MappingVo) map;
			if (!"Active".equalsIgnoreCase(mappingVo.getStatus())) {
				continue;
			}
			try {
				MappingManagerForm form = new MappingManagerForm();
				String subjectId = mappingVo.getSubjId() == null || "".equals(mappingVo.getSubjId()) ? "-1" : mappingVo.getSubjId();
				prepareNextVersion(form, projectId, subjectId, mappingVo.getMapId());
				form.setMapVersion(baseline);
				form.setVersionLabel(versionLabel);
				form.setChangeDesc(description);
				String newMapId = saveMapFromForm(form, userDetails);
				if (newMapId != null && !"".equals(newMapId)) {
					lastMapId = newMapId;
				}
			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured in generateReport while versioning map " + mappingVo.getMapId(), e);
			}
		}
		return "".equals(lastMapId) ? "false" : "true:" + lastMapId + ":" + baseline;
	}

	/**
	 * Publishes the map the form names as a new version (the form's version, label, change
	 * description, notes and effective date), as MappingPublishAction.publishMapping does.
	 *
	 * @return the id of the published version, or an empty string when nothing was saved
	 */
	public final String publishMap(MappingManagerForm form, UserDetails loginUserDetails) {
		form.setPublishStatus("Y");
		return saveMapFromForm(form, loginUserDetails);
	}

	/**
	 * After a map is promoted to production: moves its publish state to the default publish state
	 * and its workflow on to the next node.
	 */
	public final void processProdMapping(MappingManagerForm form) {
		updatePublishMapState(form);
	}
}//end of the class.
