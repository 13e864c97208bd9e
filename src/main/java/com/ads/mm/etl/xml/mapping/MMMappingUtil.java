/*
 * Loads, builds and stores mapping specifications. fillMappings takes a comma-separated list of
 * IDs and turns each specification row into a transformation. Its source and target columns are
 * pooled in shared system maps, which are then post-processed, and each mapping's header fields
 * are read last. createMapping inserts a mapping header under a newly reserved ID, and saveMapping
 * writes one specification row per transformation under that ID, joining each side's column
 * details with newlines. The instance also hands out numbers for unnamed metadata and tracks a tab
 * count for indented text output. Mappings and pooled metadata build up per instance, while
 * appPath and preserveCount are static and shared by every instance.
 */
package com.ads.mm.etl.xml.mapping;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.KeyValueUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.WorkflowEventDispatcher;
import unnamed.SqlQueryLoader;

/**
 * Utility functions to assist information extraction from mappings
 * and the setup and population of mapping objects.
 *
 */
public class MMMappingUtil {
	/**
	 * Receives SEVERE entries for failures. In fillMappings, fillMappingsInfo and
	 * addTableToSupportSystem this log entry is the only trace of an error, because those methods
	 * do not rethrow.
	 */
	private static final Logger logger = Logger.getLogger(MMMappingUtil.class.getName());
	/**
	 * Data access object used to obtain the current date time.
	 */
	private CommonDao commonDao = new CommonDao();
	/**
	 * Date time used as the created and modified date of the saved records.
	 */
	private Timestamp dateTime = commonDao.getDateTime();
	/**
	 * Below three variables (systemCount, environmentCount and tableCount) 
	 * are used for generating unique names for Metadata that has no names.
	 * 
	 */
	private int systemCount = 0;
	/**
	 * Used only while generateUniqueId is false. In unique mode the environment getters and
	 * incrementers read and bump uniqueCount instead, and this value stays as it was.
	 */
	private int environmentCount = 0;
	/**
	 * Unlike the system and environment counters, tableCount and columnCount grow by their class's
	 * preserve count on every increment, even in unique mode where uniqueCount is what gets
	 * returned.
	 */
	private int tableCount = 0;
	/**
	 * Column count used to generate a unique name for Metadata columns
	 * that have no names.
	 */
	private int columnCount = 0;
	/**
	 * When set, all the counters use the shared unique count to generate
	 * names for metadata that has no name.
	 */
	private boolean generateUniqueId = false;
	/**
	 * This variable will be used to generate unique identifier.
	 * 
	 */
	private int uniqueCount = 0;
	/**
	 * This variable will be used to generate GUID for metadata if 
	 * no GUID is defined explicitly.
	 */
	private boolean generateGuid = false;
	/**
	 * 
	 * tabCount is used to define the indentation count to the 
	 * output stream.
	 */
	private int tabCount = 0;
	/**
	 * Application path.
	 */
	private static String appPath = "/";
	/**
	 * To store multiple mappings and its details.
	 * Map: (a) key = MappingId, (b) value = MMMapping class
	 */
	private HashMap<String, MMMapping> mappings = new HashMap<String, MMMapping>();
	/**
	 * This object of MMSystemMap will store the name and details of all the 
	 * source systems and respective details found in all the mappings which
	 * are queried here.
	 */
	private MMSystemMap sourceSystems = new MMSystemMap(this);
	/**
	 * This object of MMSystemMap will store the name and details of all the 
	 * target systems and respective details found in all the mappings which
	 * are queried here.
	 */
	private MMSystemMap targetSystems = new MMSystemMap(this);
	/**
	 * This object of MMSystemMap will store the name and details of all the 
	 * support systems and respective details found in all the mappings which
	 * are queried here.
	 */
	private MMSystemMap supportSystems = new MMSystemMap(this);
	/**
	 * When set, the column length is used in place of the precision.
	 */
	private boolean treatLengthAsPrecision = false;
	/**
	 * Count added to the unique count for every mapping that is filled.
	 */
	private static int preserveCount = 0;
	
	/**
	 * Set once when the instance is built, as an upper-case random UUID, and returned unchanged by
	 * getUUID. Calling generateUUID again gives a different value and does not touch this field.
	 */
	private String uuid = generateUUID();
	
	/**
	 * Leaves the static appPath as it is: "/" unless an earlier constructor call or setAppPath
	 * changed it.
	 */
	public MMMappingUtil() { 
	}
	
	/**
	 * Writes the static appPath, so the new value is seen by every instance, including ones
	 * created before this call.
	 */
	public MMMappingUtil(String appPath) {
		MMMappingUtil.appPath = appPath;
	}

	/**
	 * To get the mapping for the given ID
	 * 
	 * @param mappingId Identifier of the requested mapping
	 * 
	 * @return mapping		the mapping for the given Map Id, or null if none is loaded.
	 *
	 */
	public MMMapping getMapping(String mappingId) {
		// Keys are the ID strings exactly as split from the list given to fillMappings. Input
		// "3,7" stores keys "3" and "7", so a lookup with "03" or " 7" returns null.
		return mappings.get(mappingId);
	}
	
	/**
	 * To create mapping in the metadata
	 * @param mapping Instance representing mapping object
	 */
	public void createMapping(MMMapping mapping, String accessTokenType, String accessToken) {
		// Inserts one header row. Both version and status are fixed, the creator is used as both
		// created and modified user, and the instance-wide dateTime fills both timestamps; most
		// descriptive columns are sent as empty strings.
		Connection connection = null;
		PreparedStatement statement = null;
		// Project, subject, name and creator come from the mapping's info object. Any mapping ID
		// already in that info is not used here; it is replaced only after the insert and the
		// follow-up calls succeed.
		int projectId = mapping.getMappingInfo().getProjectId();
		int subjectId = mapping.getMappingInfo().getSubjectId();
		String mapName = mapping.getMappingInfo().getMapName();
		String createdBy = mapping.getMappingInfo().getCreatedBy();

		try {
			// The ID is reserved before the connection is taken. If the insert fails, the
			// SQLException is logged and rethrown unchecked, the mapping keeps its previous ID,
			// and no workflow event or key values are sent.
			int mappingId = ApplicationUtil.getNextID("MAPPING_DETAILS", "MAP_ID", null);
			connection = ADSConnectionPool.getConnection();
			// The positions bound below must match the column order of the loaded insert
			// statement. The trailing comments name each column, and moving any position shifts
			// the values into the wrong columns.
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion"));

	        statement.setInt(1, mappingId);
	        statement.setString(2, mapName);
	        // The version text is the same for every call, so a mapping created here always starts
	        // at its first version label.
	        statement.setString(3, "1.00");
	        statement.setString(4, "");//changed_description
	        statement.setInt(5, projectId);
	        statement.setString(6, "");//source_extract_query
	        statement.setString(7, "");//source_extract_description
	        statement.setString(8, "");//target_update_strategy
	        statement.setString(9, "");//target_update_strategy_notes
	        statement.setString(10, "");//test_disposition
	        statement.setString(11, "");//testing_notes
	        statement.setString(12, createdBy);
	        statement.setTimestamp(13, dateTime);
	        statement.setString(14, createdBy);
	        statement.setTimestamp(15, dateTime);
	        statement.setString(16, "Active");
	        statement.setString(17, "");//comments_history
	        statement.setString(18, "");//src_system_name_details
	        statement.setString(19, "");//src_env_name_details
	        statement.setString(20, "");//src_table_name_details
	        statement.setString(21, "");//src_col_name_details
	        statement.setString(22, "");//tgt_system_name_details
	        statement.setString(23, "");//tgt_env_name_details
	        statement.setString(24, "");//tgt_table_name_details
	        statement.setString(25, "");//tgt_col_name_details
	        statement.setString(26, "");// user_definition1
	        statement.setString(27, "");// user_definition2
	        statement.setString(28, "");// user_definition3
	        statement.setString(29, ""); //user_definition4
	        statement.setInt(30, subjectId);
	        // Position 31 is bound as SQL NULL with the generic NULL type code, unlike the empty
	        // strings sent for the other unused columns.
	        statement.setNull(31, Types.NULL);
	        statement.setString(32, "1");

			// The returned row count is not read. If this call throws, the workflow dispatch and
			// the key-value step below are skipped.
			statement.executeUpdate();
			/*
			 * Notify workflow about the creation of mapping in the system and
			 * this trigger shall be processed and action will be defined in the
			 * workflow engine accordingly.
			 */
			WorkflowEventDispatcher.dispatch(mappingId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
			
			// getKeyValues must return a non-null map. An empty map skips the key-value call
			// entirely, so no KeyValueUtil is created for that mapping.
			HashMap<String, String> keyValues = mapping.getKeyValues();
			if (keyValues.size() > 0) {
				// The new ID is passed as a decimal string, so 42 becomes "42", under the mapping
				// object type. The token type and token given to createMapping are passed through
				// unchanged.
				new KeyValueUtil(accessTokenType, accessToken).addKeyValueMap(keyValues, AMMObjectTypes.MM_MAPPING_ID, mappingId + "");
			}
			// The ID is written back only at the end. If the dispatch or key-value call throws,
			// the header row exists but the mapping info keeps its previous ID.
			mapping.getMappingInfo().setMappingId(mappingId);
		} catch (SQLException e) {
			// Only the message is logged. The wrapped cause carries the full stack trace to the
			// caller as an unchecked exception.
			logger.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// No result set is opened on this path, so null is passed for it. The release runs on
			// both success and failure.
			ADSConnectionPool.release(null, statement, connection);
		}
	}
	
	/**
	 * To save mapping and metadata in the database
	 * @param mapping Instance representing mapping object
	 */
	public void saveMapping(MMMapping mapping, String accessTokenType, String accessToken) {
		// Writes one specification row per transformation through a single prepared statement
		// whose parameters are rebound for each row. The mapping must already carry its database
		// ID, for example one set by createMapping, because that ID keys every row.
		Connection connection = null;
		PreparedStatement statement = null;
		// mappingId and projectId are read once and bound into every row, so all rows belong to
		// this one mapping and project.
		int mappingId = mapping.getMappingInfo().getMappingId();
		int projectId = mapping.getMappingInfo().getProjectId();
		// Numbers rows from 1 in transformation order and is sent as row_order. Three
		// transformations get 1.0, 2.0 and 3.0, the same float values fillMappings later reads
		// back.
		int rowCount = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"));
			// Every string is reset to empty on each pass, so details never carry over from one
			// transformation to the next.
			for (MMMappingTransformation transformation : mapping.getTransformations()) {
				String src_system_name = "";
				String src_system_env_name = "";
				String src_table_name = "";
				String src_col_name = "";
				String src_col_datatype = "";
				String src_col_length = "";
				String src_col_prec = "";
				String src_col_scale = "";
				String src_col_db_default_val = "";
				String src_col_def = "";
				String src_col_identity_flag = "";
				String src_col_nullable_flag = "";
				String src_col_percent_null_val = "";
				String src_natural_key_flag = "";
				String src_max_val = "";
				String src_min_val = "";
				String src_table_class = "";
				String src_column_class = "";
				String src_business_key_flag = "";
				String src_primary_key_flag = "";

				String tgt_system_name = "";
				String tgt_system_env_name = "";
				String tgt_table_name = "";
				String tgt_col_name = "";
				String tgt_col_datatype = "";
				String tgt_col_length = "";
				String tgt_col_prec = "";
				String tgt_col_scale = "";
				String tgt_col_etl_default_val = "";
				String tgt_col_def = "";
				String tgt_primary_key_flag = "";
				
				String tgt_col_nullable_flag = "";
				String tgt_natural_key_flag = "";
				String tgt_table_class = "";
				String tgt_column_class = "";
				String tgt_business_key_flag = "";
				
				// The creator comes from the mapping, not the transformation, and is stored as
				// both the created and modified user of each row.
				String createdBy = mapping.getMappingInfo().getCreatedBy();
	
				// For each input column, name, data type, length, precision and scale are appended
				// with a trailing newline, so columns A and B give "A\nB\n". The other per-column
				// values are overwritten on each pass, so only the last input column's values are
				// stored.
				for (MMDBColumn sourceColumn : transformation.getInputColumns()) {
					
					// The parent chain may be incomplete. A column without a table adds nothing to
					// the system, environment and table lists, which can then have fewer lines
					// than the column-name list.
					MMDBTable sourceTable = sourceColumn.getParentTable();
					MMDBEnvironment sourceEnvironment = sourceTable == null ? null : sourceTable.getParentEnvironment();
					MMDBSystem sourceSystem = sourceEnvironment == null ? null : sourceEnvironment.getParentSystem();
					
					src_system_name += (sourceSystem == null ? "" : sourceSystem.getSystemName() + "\n" );
					src_system_env_name += (sourceEnvironment == null ? "" : sourceEnvironment.getEnvironmentName() + "\n");
					src_table_name += (sourceTable == null ? "" : sourceTable.getTableName() + "\n");
					// The appended getters are not null-checked. Java string concatenation turns a
					// null value into the text "null" inside the joined list.
					src_col_name += sourceColumn.getColumnName() + "\n";
					src_col_datatype += sourceColumn.getDataType() + "\n";
					src_col_length += sourceColumn.getLength() + "\n";
					src_col_prec += sourceColumn.getPrecision() + "\n";
					src_col_scale += sourceColumn.getScale() + "\n";
					src_col_db_default_val=sourceColumn.getDefaultValue();
					src_col_def=sourceColumn.getDefinitionComments();
					src_col_identity_flag=sourceColumn.getIdentityFlag();
					src_col_nullable_flag= sourceColumn.getNullableFlag();
					src_col_percent_null_val=sourceColumn.getPercenNullValue();
					src_natural_key_flag=sourceColumn.getNaturalKeyFlag();
					src_max_val=sourceColumn.getMaxValue();
					src_min_val=sourceColumn.getMinValue();
					// A missing table gives an empty table class. A null class from an existing
					// table stays null until binding replaces it with an empty string.
					src_table_class=sourceTable == null ? "" : sourceTable.getTableClass();
					src_column_class=sourceColumn.getColumnClass();
					// Boolean getters become Y or N here. The string flags above stay null when
					// unset and get their defaults only when bound.
					src_business_key_flag=(sourceColumn.isBusinessKeyFlag()? "Y": "N");
					src_primary_key_flag = sourceColumn.isPrimaryKey() ? "Y" : "N";
				}
				// Output columns follow the same scheme as input columns: names and sizes are
				// joined with newlines, and every other value comes from the last output column
				// only.
				for (MMDBColumn targetColumn : transformation.getOutputColumns()) {
					
					MMDBTable targetTable = targetColumn.getParentTable();
					MMDBEnvironment targetEnvironment = targetTable == null ? null : targetTable.getParentEnvironment();
					MMDBSystem targetSystem = targetEnvironment == null ? null : targetEnvironment.getParentSystem();
					
					
					tgt_system_name += (targetSystem == null ? "" : targetSystem.getSystemName() + "\n" );
					tgt_system_env_name += (targetEnvironment == null ? "" : targetEnvironment.getEnvironmentName() + "\n" );
					tgt_table_name += (targetTable == null ? "" : targetTable.getTableName() + "\n");
					tgt_col_name = tgt_col_name + targetColumn.getColumnName() + "\n";					
					tgt_col_datatype = tgt_col_datatype + targetColumn.getDataType() + "\n";
					tgt_col_length = tgt_col_length + targetColumn.getLength() + "\n";
					tgt_col_prec = tgt_col_prec + targetColumn.getPrecision() + "\n";
					tgt_col_scale = tgt_col_scale + targetColumn.getScale() + "\n";
					tgt_col_etl_default_val=targetColumn.getDefaultValue();
					tgt_col_def=targetColumn.getDefinitionComments();
					tgt_table_class=targetTable == null ? "" : targetTable.getTableClass();
					tgt_column_class=targetColumn.getColumnClass();
					tgt_business_key_flag=(targetColumn.isBusinessKeyFlag()? "Y": "N");
					tgt_primary_key_flag=(targetColumn.isPrimaryKey() ? "Y" : "N") ;
					tgt_col_nullable_flag=targetColumn.getNullableFlag();
					tgt_natural_key_flag=targetColumn.getNaturalKeyFlag();
				}
	
				
				// Transformation-level texts are read once per row. Each is replaced with an empty
				// string when bound, so none of them is stored as SQL NULL.
				String businessRule = transformation.getBussinessRule();
				// The returned pseudocode is discarded, so this insert writes no pseudocode value.
				transformation.getPsuedoCode();
				String transLookupCondition = transformation.getTransLookupCondition();
				String lookup_column = transformation.getLookupColumn();
				String lookup_on = transformation.getLookupOn();
				String extendedBusinessRule=transformation.getExtendedBusinessRule();
				String mapSpecRowComments=transformation.getRowComments();
				// User values 1 to 4 bind to positions 42 to 45, 6 to 10 to positions 48 to 52,
				// value 5 to position 53, and 11 to 50 to positions 83 to 122. Positions 46 and 47
				// carry the row comments and the target nullable flag.
				String userDefination1=transformation.getUserDefined1();
				String userDefination2=transformation.getUserDefined2();
				String userDefination3=transformation.getUserDefined3();
				String userDefination4=transformation.getUserDefined4();
				String userDefination5=transformation.getUserDefined5();
				String userDefination6=transformation.getUserDefined6();
				String userDefination7=transformation.getUserDefined7();
				String userDefination8=transformation.getUserDefined8();
				String userDefination9=transformation.getUserDefined9();
				String userDefination10=transformation.getUserDefined10();
				String userDefination11=transformation.getUserDefined11();
				String userDefination12=transformation.getUserDefined12();
				String userDefination13=transformation.getUserDefined13();
				String userDefination14=transformation.getUserDefined14();
				String userDefination15=transformation.getUserDefined15();
				String userDefination16=transformation.getUserDefined16();
				String userDefination17=transformation.getUserDefined17();
				String userDefination18=transformation.getUserDefined18();
				String userDefination19=transformation.getUserDefined19();
				String userDefination20=transformation.getUserDefined20();
				String userDefination21=transformation.getUserDefined21();
				String userDefination22=transformation.getUserDefined22();
				String userDefination23=transformation.getUserDefined23();
				String userDefination24=transformation.getUserDefined24();
				String userDefination25=transformation.getUserDefined25();
				String userDefination26=transformation.getUserDefined26();
				String userDefination27=transformation.getUserDefined27();
				String userDefination28=transformation.getUserDefined28();
				String userDefination29=transformation.getUserDefined29();
				String userDefination30=transformation.getUserDefined30();
				String userDefination31=transformation.getUserDefined31();
				String userDefination32=transformation.getUserDefined32();
				String userDefination33=transformation.getUserDefined33();
				String userDefination34=transformation.getUserDefined34();
				String userDefination35=transformation.getUserDefined35();
				String userDefination36=transformation.getUserDefined36();
				String userDefination37=transformation.getUserDefined37();
				String userDefination38=transformation.getUserDefined38();
				String userDefination39=transformation.getUserDefined39();
				String userDefination40=transformation.getUserDefined40();
				String userDefination41=transformation.getUserDefined41();
				String userDefination42=transformation.getUserDefined42();
				String userDefination43=transformation.getUserDefined43();
				String userDefination44=transformation.getUserDefined44();
				String userDefination45=transformation.getUserDefined45();
				String userDefination46=transformation.getUserDefined46();
				String userDefination47=transformation.getUserDefined47();
				String userDefination48=transformation.getUserDefined48();
				String userDefination49=transformation.getUserDefined49();
				String userDefination50=transformation.getUserDefined50();
				String specificationArtifacts=transformation.getSpecificationArtifacts();
				String rdmReferenceTable=transformation.getRdmReferenceTable();
				
				
				// A new sequence ID is reserved for each transformation before its parameters are
				// bound. It keys the specification row and is reused as the object ID for that
				// row's key values. The ID stays reserved even if the insert then fails.
				int mapSeqId = ApplicationUtil.getNextID("MAPPING_SPECIFICATION", "MAP_SEQ_ID", null);

		        //Mapping_specification_ids
		        statement.setInt(1, projectId);//project_id
		        statement.setInt(2, mappingId);//map_id
		        statement.setInt(3, mapSeqId);//map_seq_id

		        statement.setString(4, extendedBusinessRule==null ?"" : extendedBusinessRule);//extended_bus_rule

		        //MAP_LOP_ID
		        statement.setInt(5, -1);

				// The joined lists are never null, because each one starts as an empty string. A
				// transformation with no input columns stores empty strings in all of these
				// positions.
				statement.setString(6, src_system_name);//src_system_id
				statement.setString(7, src_system_env_name);//src_system_env_id
				statement.setString(8, src_table_name);//src_table_id
				statement.setString(9, src_col_name);//src_col_id
				statement.setString(10, src_col_datatype);//src_col_datatype
				statement.setString(11, src_col_length);//src_col_length
				statement.setString(12, src_col_prec);//src_col_precision
				statement.setString(13, src_col_scale);//src_col_scale
				
				statement.setString(14, src_col_db_default_val==null ?"" : src_col_db_default_val);//col_db_default_value
				statement.setString(15, src_col_def==null ?"" : src_col_def);//col_def
				// Flag-like values default to N when null, while free-text values such as
				// defaults, definitions and min or max values default to empty.
				statement.setString(16, src_col_identity_flag==null ?"N" : src_col_identity_flag);//col_identity_flag
				statement.setString(17, src_col_nullable_flag==null ?"N" : src_col_nullable_flag);//col_nullable_flag
				statement.setString(18, src_col_percent_null_val==null ?"" : src_col_percent_null_val);//percent_null_val
 				statement.setString(19, src_natural_key_flag==null ?"N" : src_natural_key_flag);//natural_key_flag
 				statement.setString(20, src_min_val==null ?"" : src_min_val);
				statement.setString(21, src_max_val==null ?"" : src_max_val);
				statement.setInt(22, -1);//LOV_ID

				// Target lists are bound the same way as the source lists, and are empty strings
				// when the transformation has no output columns.
				statement.setString(23, tgt_system_name);//tgt_system_id
				statement.setString(24, tgt_system_env_name);//tgt_system_env_id
				statement.setString(25, tgt_table_name);//tgt_table_id
				statement.setString(26, tgt_col_name);//tgt_col_id
				statement.setString(27, tgt_col_datatype);//tgt_col_datatype
				statement.setString(28, tgt_col_length);//tgt_col_length
				statement.setString(29, tgt_col_prec);//tgt_col_precision
				statement.setString(30, tgt_col_scale);//tgt_col_scale

				statement.setString(31, tgt_col_etl_default_val==null ?"" : tgt_col_etl_default_val );//col_etl_default_value
				statement.setString(32, tgt_col_def==null ?"" : tgt_col_def);//col_def
				statement.setString(33, tgt_natural_key_flag==null ?"N" : tgt_natural_key_flag);//tgt_natural_key_flag
				// No null check is needed here: the target loop set this flag to Y or N, and it
				// stays empty when there are no output columns.
				statement.setString(34, tgt_primary_key_flag); // tgt_primary_key_flag
				
				//Mapping_specification_2_ids
				statement.setString(35, transLookupCondition==null ?"" : transLookupCondition);//TRNSF_LOOKUP_CONDITION
				statement.setString(36, businessRule==null ?"" : businessRule); //business_rule
				// Every row is inserted with status N, whatever state the transformation had when
				// it was loaded.
				statement.setString(37, "N"); //map_specrow_status
				statement.setString(38, createdBy);
				// Both timestamps use the instance-wide dateTime. A header and its rows saved
				// through the same instance therefore carry the same time.
				statement.setTimestamp(39, dateTime);
				statement.setString(40, createdBy);
				statement.setTimestamp(41, dateTime);
				
		        //User Definitions
		        statement.setString(42, userDefination1	==null ?"" : userDefination1);//user_definition1
		        statement.setString(43, userDefination2	==null ?"" : userDefination2);//user_definition2
		        statement.setString(44, userDefination3	==null ?"" : userDefination3);//user_definition3
		        statement.setString(45, userDefination4	==null ?"" : userDefination4);//user_definition4
		        statement.setString(46, mapSpecRowComments==null ?"" : mapSpecRowComments);//map_specrow_comments
		        statement.setString(47, tgt_col_nullable_flag==null ?"N" : tgt_col_nullable_flag);//tgt_null_flag
		        statement.setString(48, userDefination6 	==null ?"" : userDefination6);//user_definition6
		        statement.setString(49, userDefination7 	==null ?"" : userDefination7);//user_definition7
		        statement.setString(50, userDefination8 	==null ?"" : userDefination8);//user_definition8
		        statement.setString(51, userDefination9 	==null ?"" : userDefination9);//user_definition9
		        statement.setString(52, userDefination10 	==null ?"" : userDefination10);//user_definition10
		        statement.setString(53, userDefination5 	==null ?"" : userDefination5);//user_definition5
		        statement.setString(54, "N");//DQ_EXCLUDE_FLAG
		        statement.setString(55, "");//src_system_userid
		        statement.setString(56, "N");//new_to_tgt_field_flag
		        statement.setString(57, "");//src_sys_userpwd
		        statement.setString(58, lookup_on == null ? "" : lookup_on);//lookup_on
		        statement.setString(59, "");//src_environement_type
		        statement.setString(60, "");//src_hostaddress
		        statement.setString(61, "");//src_directory
		        statement.setString(62, "");//src_cursor_name
		        // Pre-increment makes the first row 1 rather than 0, and the value is sent as a
		        // float.
		        statement.setFloat(63, ++rowCount);//row_order
		        statement.setString(64, "");//containsStructuredData
		        statement.setString(65, "");//src_table_num_records
		        statement.setString(66, "");//srcFileProperty1
		        statement.setString(67, lookup_column==null ?"" : lookup_column);//lookup_column
		        statement.setString(68, "");//srcFileProperty2
		        statement.setString(69, "");//tgtFileProperty1
		        statement.setString(70, "");//tgtFileProperty2
		        statement.setString(71, "");//target_Mapping_Type
				statement.setString(72, src_table_class==null ?"" : src_table_class);//src_table_class
				statement.setString(73, tgt_table_class==null ?"" : tgt_table_class);//tgt_table_class
				statement.setString(74, src_column_class==null ?"" : src_column_class);//src_column_class
				statement.setString(75, tgt_column_class==null ?"" : tgt_column_class);//tgt_column_class
				// Business and primary key flags were set to Y or N in the loops, or stay empty
				// when that side has no columns, so no default is applied here.
				statement.setString(76, src_business_key_flag);//src_business_key_flag
				statement.setString(77, tgt_business_key_flag);//tgt_business_key_flag

				/*
				 * SDI indicators are sent empty.
				 */
		        statement.setString(78, "");//source_sdi_flag
		        statement.setString(79, "");//source_sdi_desc
		        statement.setString(80, "");//target_sdi_flag
		        statement.setString(81, "");//targete_sdi_desc
				statement.setString(82, src_primary_key_flag);//src_primary_key_flag
		        statement.setString(83, userDefination11	==null ?"" : userDefination11);//user_definition11
		        statement.setString(84, userDefination12	==null ?"" : userDefination12);//user_definition12
		        statement.setString(85, userDefination13	==null ?"" : userDefination13);//user_definition13
		        statement.setString(86, userDefination14	==null ?"" : userDefination14);//user_definition14
		        statement.setString(87, userDefination15	==null ?"" : userDefination15);//user_definition15
		        statement.setString(88, userDefination16	==null ?"" : userDefination16);//user_definition16
		        statement.setString(89, userDefination17	==null ?"" : userDefination17);//user_definition17
		        statement.setString(90, userDefination18	==null ?"" : userDefination18);//user_definition18
		        statement.setString(91, userDefination19	==null ?"" : userDefination19);//user_definition19
		        statement.setString(92, userDefination20	==null ?"" : userDefination20);//user_definition20

		        statement.setString(93, userDefination21	==null ?"" : userDefination21);//user_definition21
		        statement.setString(94, userDefination22	==null ?"" : userDefination22);//user_definition22
		        statement.setString(95, userDefination23	==null ?"" : userDefination23);//user_definition23
		        statement.setString(96, userDefination24	==null ?"" : userDefination24);//user_definition24
		        statement.setString(97, userDefination25	==null ?"" : userDefination25);//user_definition25
		        statement.setString(98, userDefination26	==null ?"" : userDefination26);//user_definition26
		        statement.setString(99, userDefination27	==null ?"" : userDefination27);//user_definition27
		        statement.setString(100, userDefination28	==null ?"" : userDefination28);//user_definition28
		        statement.setString(101, userDefination29	==null ?"" : userDefination29);//user_definition29
		        statement.setString(102, userDefination30	==null ?"" : userDefination30);//user_definition30

		        statement.setString(103, userDefination31	==null ?"" : userDefination31);//user_definition31
		        statement.setString(104, userDefination32	==null ?"" : userDefination32);//user_definition32
		        statement.setString(105, userDefination33	==null ?"" : userDefination33);//user_definition33
		        statement.setString(106, userDefination34	==null ?"" : userDefination34);//user_definition34
		        statement.setString(107, userDefination35	==null ?"" : userDefination35);//user_definition35
		        statement.setString(108, userDefination36	==null ?"" : userDefination36);//user_definition36
		        statement.setString(109, userDefination37	==null ?"" : userDefination37);//user_definition37
		        statement.setString(110, userDefination38	==null ?"" : userDefination38);//user_definition38
		        statement.setString(111, userDefination39	==null ?"" : userDefination39);//user_definition39
		        statement.setString(112, userDefination40	==null ?"" : userDefination40);//user_definition40

		        statement.setString(113, userDefination41	==null ?"" : userDefination41);//user_definition41
		        statement.setString(114, userDefination42	==null ?"" : userDefination42);//user_definition42
		        statement.setString(115, userDefination43	==null ?"" : userDefination43);//user_definition43
		        statement.setString(116, userDefination44	==null ?"" : userDefination44);//user_definition44
		        statement.setString(117, userDefination45	==null ?"" : userDefination45);//user_definition45
		        statement.setString(118, userDefination46	==null ?"" : userDefination46);//user_definition46
		        statement.setString(119, userDefination47	==null ?"" : userDefination47);//user_definition47
		        statement.setString(120, userDefination48	==null ?"" : userDefination48);//user_definition48
		        statement.setString(121, userDefination49	==null ?"" : userDefination49);//user_definition49
		        statement.setString(122, userDefination50	==null ?"" : userDefination50);//user_definition50
       	
		        statement.setString(123, specificationArtifacts==null ?"" : specificationArtifacts);//spec_artifacts_reference
		        statement.setString(124, rdmReferenceTable==null ?"" : rdmReferenceTable);//reference_table

				// Each row is inserted on its own, with no batching and no commit or rollback
				// here. Whether earlier rows persist after a later failure depends on the
				// connection's commit mode. A failure ends the loop, so later transformations are
				// not written.
				statement.executeUpdate();
				
				// Key values are attached to the row's sequence ID under the mapping-row object
				// type. An empty map skips the call, and the map must not be null.
				HashMap<String, String> keyValues = transformation.getKeyValues();
				if (keyValues.size() > 0) {
					new KeyValueUtil(accessTokenType, accessToken).addKeyValueMap(keyValues, AMMObjectTypes.MM_MAPPING_ROW_ID, mapSeqId + "");
				}				
			}
			
		} catch (Exception e) {
			// Any exception is caught here, including failures from the key-value call and from
			// getNextID. Each is printed, logged and rethrown wrapped, so the caller always sees
			// an unchecked exception.
			e.printStackTrace();
			logger.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// The single statement and connection are released once, after every transformation
			// has been written or the first failure has occurred.
			ADSConnectionPool.release(null, statement, connection);
		}
	}

	/**
	 * To fill mapping objects and its details based on mappingId(s) given:
	 * 
	 * @param mappingIds Identifier of mappings to be queried
	 */
	public void fillMappings(String mappingIds) {
		// Order matters here. Empty mappings are registered first, so that each result row can
		// find its mapping by map_id. System-map post-processing runs only after every row has
		// added its columns to the pools. Headers are read last and overwrite the info fields.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		/*
		 * Break the Set of MapId and initialize the mappings to be queried
		 */
		for (String mappingId: mappingIds.split(",")) {
			if (mappingId != null) {
				MMMapping mapping = new MMMapping(this);
				mapping.getMappingInfo().setMappingId(Integer.parseInt(mappingId));
				// A mapping stored under the same key by an earlier call is replaced by a new
				// empty one. A repeated ID in the list leaves only its last new object.
				mappings.put(mappingId, mapping);
			}
		}
		
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.etl.xml.mapping.mmmapping.selectmappingspecification"));
			
			// The whole comma-separated string is bound as one parameter. Which rows come back
			// depends on how the loaded query uses that single value.
			statement.setString(1, mappingIds);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				String map_id = resultSet.getString("map_id");
				// map_id must match a registered key exactly. A row for an unregistered ID gives
				// null here, and the later getTransformations call then throws, ending the loop
				// through the catch below.
				MMMapping mapping = mappings.get(map_id);
				String businessRule = resultSet.getString("business_rule");
				String extendedbusinessRule = resultSet.getString("extended_bus_rule");
				String csmMappingRef = resultSet.getString("CSM_MAPPING_REFERENCE");
				String specificationArtifacts = resultSet.getString("SPEC_ARTIFACTS_REFERENCE");
				String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
				
				// row_order is read as a float, matching the float that saveMapping writes.
				float row_number = resultSet.getFloat("row_order");
				boolean col_map_complete_flag=ApplicationUtil.parseBoolean(resultSet.getString("col_map_complete_flag"));
				int map_Seq_id = resultSet.getInt("map_seq_id");
				String map_specrowcomments = resultSet.getString("map_specrowcomments");
				String user_defination1 = resultSet.getString("user_defination1");
				String user_defination2 = resultSet.getString("user_defination2");
				String user_defination3 = resultSet.getString("user_defination3");
				String user_defination4 = resultSet.getString("user_defination4");
				String user_defination5 = resultSet.getString("user_defination5");
				String user_defination6 = resultSet.getString("user_defination6");
				String user_defination7 = resultSet.getString("user_defination7");
				String user_defination8 = resultSet.getString("user_defination8");
				String user_defination9 = resultSet.getString("user_defination9");
				String user_defination10 = resultSet.getString("user_defination10");
				String created_by = resultSet.getString("created_by");
				// Timestamps are turned into java.sql.Date values. A null created or modified
				// timestamp makes getTime throw, which also ends the reading of rows through the
				// catch.
				Date created_datetime = new Date(resultSet.getTimestamp("created_datetime").getTime());
				String last_modified_by = resultSet.getString("last_modified_by");
				Date last_modified_date_time = new java.sql.Date(resultSet.getTimestamp("last_modified_date_time").getTime());
				String pseudocode = resultSet.getString("psuedo_code");
				String lookup_on = resultSet.getString("lookup_on");
				String lookup_column = resultSet.getString("lookup_column");
				// Text columns are normalised the same way throughout: null becomes empty and any
				// other value is trimmed, so the setters below never receive null.
				if (lookup_column == null)
					lookup_column = "";
				else
					lookup_column = lookup_column.trim();
				String trnsf_lookup_condition = resultSet.getString("trnsf_lookup_condition"); 
			
				if (businessRule == null) {
					businessRule = "";
				} else {
					businessRule = businessRule.trim();
				}
				if (extendedbusinessRule == null) {
					extendedbusinessRule = "";
				} else {
					extendedbusinessRule = extendedbusinessRule.trim();
				}
				if (pseudocode == null) {
					pseudocode = "";
				} else {
					pseudocode = pseudocode.trim();
				}
				if (lookup_on == null) {
					lookup_on = "";
				} else {
					lookup_on = lookup_on.trim();
				}
				if (trnsf_lookup_condition == null) {
					trnsf_lookup_condition = "";
				} else {
					trnsf_lookup_condition = trnsf_lookup_condition.trim();
				}
				if (csmMappingRef == null) {
					csmMappingRef = "";
				} else {
					csmMappingRef = csmMappingRef.trim();
				}
				if(specificationArtifacts==null){
					specificationArtifacts="";
				}else{
					specificationArtifacts=specificationArtifacts.trim();
				}
				if(rdmReferenceTable==null){
					rdmReferenceTable="";
				}else{
					rdmReferenceTable=rdmReferenceTable.trim();
				}
				if(map_specrowcomments==null){
					map_specrowcomments="";
				}else{
					map_specrowcomments=map_specrowcomments.trim();
				}
				if(user_defination1==null){
					user_defination1="";
				}else{
					user_defination1=user_defination1.trim();
				}
				if(user_defination2==null){
					user_defination2="";
				}else{
					user_defination2=user_defination2.trim();
				}
				if(user_defination3==null){
					user_defination3="";
				}else{
					user_defination3=user_defination3.trim();
				}
				if(user_defination4==null){
					user_defination4="";
				}else{
					user_defination4=user_defination4.trim();
				}
				if(user_defination5==null){
					user_defination5="";
				}else{
					user_defination5=user_defination5.trim();
				}
				if(user_defination6==null){
					user_defination6="";
				}else{
					user_defination6=user_defination6.trim();
				}
				if(user_defination7==null){
					user_defination7="";
				}else{
					user_defination7=user_defination7.trim();
				}
				if(user_defination8==null){
					user_defination8="";
				}else{
					user_defination8=user_defination8.trim();
				}
				if(user_defination9==null){
					user_defination9="";
				}else{
					user_defination9=user_defination9.trim();
				}
				if(user_defination10==null){
					user_defination10="";
				}else{
					user_defination10=user_defination10.trim();
				}
				if(created_by==null){
					created_by="";
				}else{
					created_by=created_by.trim();
				}
				if(last_modified_by==null){
					last_modified_by="";
				}else{
					last_modified_by=last_modified_by.trim();
				}
				
				// Every result row becomes a new transformation, even one with no usable columns.
				// It is linked to its mapping here and added to the mapping's list below.
				MMMappingTransformation transformation = new MMMappingTransformation(mapping);
				transformation.setBussinessRule(businessRule);

				transformation.setExtendedBusinessRule(extendedbusinessRule);				
				transformation.setPseudoCode(pseudocode);
				transformation.setLookupOn(lookup_on);
				transformation.setLookupColumn(lookup_column);
				transformation.setTransLookupCondition(trnsf_lookup_condition);
				// Takes no argument and runs after the three lookup setters above.
				transformation.setLookupUsed();
			
				transformation.setCodesetMappingName(csmMappingRef);
				
				transformation.setSpecificationArtifacts(specificationArtifacts);
				transformation.setRdmReferenceTable(rdmReferenceTable);
				
				transformation.setRowOrder(row_number);
				transformation.setRowStatus(col_map_complete_flag);
				transformation.setSequenceId(map_Seq_id);
				transformation.setRowComments(map_specrowcomments);
				transformation.setUserDefined1(user_defination1);
				transformation.setUserDefined2(user_defination2);
				transformation.setUserDefined3(user_defination3);
				transformation.setUserDefined4(user_defination4);
				transformation.setUserDefined5(user_defination5);
				transformation.setUserDefined6(user_defination6);
				transformation.setUserDefined7(user_defination7);
				transformation.setUserDefined8(user_defination8);
				transformation.setUserDefined9(user_defination9);
				transformation.setUserDefined10(user_defination10);
				
				// Values 11 to 50 are read from columns spelt user_definition, while 1 to 10 come
				// from user_defination. Each getter is called twice, once for the null test and
				// once for the trim.
				transformation.setUserDefined11(resultSet.getString("user_definition11")==null ?"" : resultSet.getString("user_definition11").trim());
				transformation.setUserDefined12(resultSet.getString("user_definition12")==null ?"" : resultSet.getString("user_definition12").trim());
				transformation.setUserDefined13(resultSet.getString("user_definition13")==null ?"" : resultSet.getString("user_definition13").trim());
				transformation.setUserDefined14(resultSet.getString("user_definition14")==null ?"" : resultSet.getString("user_definition14").trim());
				transformation.setUserDefined15(resultSet.getString("user_definition15")==null ?"" : resultSet.getString("user_definition15").trim());
				transformation.setUserDefined16(resultSet.getString("user_definition16")==null ?"" : resultSet.getString("user_definition16").trim());
				transformation.setUserDefined17(resultSet.getString("user_definition17")==null ?"" : resultSet.getString("user_definition17").trim());
				transformation.setUserDefined18(resultSet.getString("user_definition18")==null ?"" : resultSet.getString("user_definition18").trim());
				transformation.setUserDefined19(resultSet.getString("user_definition19")==null ?"" : resultSet.getString("user_definition19").trim());
				transformation.setUserDefined20(resultSet.getString("user_definition20")==null ?"" : resultSet.getString("user_definition20").trim());

				transformation.setUserDefined21(resultSet.getString("user_definition21")==null ?"" : resultSet.getString("user_definition21").trim());
				transformation.setUserDefined22(resultSet.getString("user_definition22")==null ?"" : resultSet.getString("user_definition22").trim());
				transformation.setUserDefined23(resultSet.getString("user_definition23")==null ?"" : resultSet.getString("user_definition23").trim());
				transformation.setUserDefined24(resultSet.getString("user_definition24")==null ?"" : resultSet.getString("user_definition24").trim());
				transformation.setUserDefined25(resultSet.getString("user_definition25")==null ?"" : resultSet.getString("user_definition25").trim());
				transformation.setUserDefined26(resultSet.getString("user_definition26")==null ?"" : resultSet.getString("user_definition26").trim());
				transformation.setUserDefined27(resultSet.getString("user_definition27")==null ?"" : resultSet.getString("user_definition27").trim());
				transformation.setUserDefined28(resultSet.getString("user_definition28")==null ?"" : resultSet.getString("user_definition28").trim());
				transformation.setUserDefined29(resultSet.getString("user_definition29")==null ?"" : resultSet.getString("user_definition29").trim());
				transformation.setUserDefined30(resultSet.getString("user_definition30")==null ?"" : resultSet.getString("user_definition30").trim());

				transformation.setUserDefined31(resultSet.getString("user_definition31")==null ?"" : resultSet.getString("user_definition31").trim());
				transformation.setUserDefined32(resultSet.getString("user_definition32")==null ?"" : resultSet.getString("user_definition32").trim());
				transformation.setUserDefined33(resultSet.getString("user_definition33")==null ?"" : resultSet.getString("user_definition33").trim());
				transformation.setUserDefined34(resultSet.getString("user_definition34")==null ?"" : resultSet.getString("user_definition34").trim());
				transformation.setUserDefined35(resultSet.getString("user_definition35")==null ?"" : resultSet.getString("user_definition35").trim());
				transformation.setUserDefined36(resultSet.getString("user_definition36")==null ?"" : resultSet.getString("user_definition36").trim());
				transformation.setUserDefined37(resultSet.getString("user_definition37")==null ?"" : resultSet.getString("user_definition37").trim());
				transformation.setUserDefined38(resultSet.getString("user_definition38")==null ?"" : resultSet.getString("user_definition38").trim());
				transformation.setUserDefined39(resultSet.getString("user_definition39")==null ?"" : resultSet.getString("user_definition39").trim());
				transformation.setUserDefined40(resultSet.getString("user_definition40")==null ?"" : resultSet.getString("user_definition40").trim());

				transformation.setUserDefined41(resultSet.getString("user_definition41")==null ?"" : resultSet.getString("user_definition41").trim());
				transformation.setUserDefined42(resultSet.getString("user_definition42")==null ?"" : resultSet.getString("user_definition42").trim());
				transformation.setUserDefined43(resultSet.getString("user_definition43")==null ?"" : resultSet.getString("user_definition43").trim());
				transformation.setUserDefined44(resultSet.getString("user_definition44")==null ?"" : resultSet.getString("user_definition44").trim());
				transformation.setUserDefined45(resultSet.getString("user_definition45")==null ?"" : resultSet.getString("user_definition45").trim());
				transformation.setUserDefined46(resultSet.getString("user_definition46")==null ?"" : resultSet.getString("user_definition46").trim());
				transformation.setUserDefined47(resultSet.getString("user_definition47")==null ?"" : resultSet.getString("user_definition47").trim());
				transformation.setUserDefined48(resultSet.getString("user_definition48")==null ?"" : resultSet.getString("user_definition48").trim());
				transformation.setUserDefined49(resultSet.getString("user_definition49")==null ?"" : resultSet.getString("user_definition49").trim());
				transformation.setUserDefined50(resultSet.getString("user_definition50")==null ?"" : resultSet.getString("user_definition50").trim());
								
				transformation.setCreatedBy(created_by);
				transformation.setCreatedDateTime(created_datetime);
				transformation.setLastModifiedBy(last_modified_by);
				transformation.setLastModifiedDateTime(last_modified_date_time);
				
				// The transformation is added before its columns are attached, so it is already in
				// the mapping's list when the source and target loops below fill it.
				mapping.getTransformations().add(transformation);
				
				/*
				 * Source column details of the row
				 */
				
				String src_system_name = resultSet.getString("src_system_name");
				// Source location and type fields feed AppendedColumn below. The data type is
				// lower-cased first, so VARCHAR and varchar are passed on as the same text.
				String src_environment_name = resultSet.getString("src_system_environment_name");
				String src_table_name = resultSet.getString("src_table_name");
				String src_column_name = resultSet.getString("src_column_name");
				String src_col_datatype = resultSet.getString("src_col_datatype");
				
				if (src_col_datatype != null) {
					src_col_datatype = src_col_datatype.toLowerCase();
				}
				
				String src_col_etl_default_value = resultSet.getString("src_col_db_default_value");
				String src_col_def = resultSet.getString("src_col_def");
				String src_col_identity_flag = resultSet.getString("src_col_identity_flag");
				String src_col_length = resultSet.getString("src_col_length");
				String src_max_value = resultSet.getString("src_max_value");
				String src_min_value = resultSet.getString("src_min_value");
				String src_natural_key_flag = resultSet.getString("src_natural_key_flag");
				String src_null_flag = resultSet.getString("src_col_nullable_flag");
				String src_percent_null_value = resultSet.getString("src_percent_null_value");
				String src_col_precision = resultSet.getString("src_col_precision");
				String src_col_scale = resultSet.getString("src_col_scale");
				String srcTableClassName = resultSet.getString("SRC_TABLE_CLASS");
				String srcColumnClassName = resultSet.getString("SRC_COLUMN_CLASS");
				String srcBusinessKeyFlagDetails = resultSet.getString("SRC_BUSINESS_KEY_FLAG");
				String srcTableAlias = resultSet.getString("SRC_TABLE_ALIAS");
				String srcLogicalColumnName = resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
				String srcColumnAlias = resultSet.getString("SRC_COLUMN_ALIAS");
				String srcColumnComments = resultSet.getString("SRC_COLUMN_COMMENTS");
				String srcSDIFlag=resultSet.getString("src_sdi_flag");
				String srcSDIDescription=resultSet.getString("SRC_SDI_DESCRIPTION");
				String srcSDIXPath=resultSet.getString("SRC_XPATH");
				String srcPrimaryKeyFlag = resultSet.getString("src_primary_key_flag");
				// With treatLengthAsPrecision set, the stored length replaces the precision that
				// is passed on. A column with length 20 and precision 10 is then pooled with
				// precision 20.
				String srcLengthOrPrecision=src_col_precision;
				
				if(this.isTreatLengthAsPrecision())
					srcLengthOrPrecision=src_col_length;
				
					
				// Every value is made non-null here, because the trim calls and pool arguments
				// below would otherwise throw or carry null.
				if (src_system_name == null) {
					src_system_name = "";
				}
				if (src_environment_name == null) {
					src_environment_name = "";
				}
				if (src_table_name == null) {
					src_table_name = "";
				}
				if (src_column_name == null) {
					src_column_name = "";
				}
				if(src_col_datatype==null){
					src_col_datatype="";
				}
				if(src_col_etl_default_value==null){
					src_col_etl_default_value="";
				}
				if(src_col_def==null){
					src_col_def="";
				}
				if(src_col_identity_flag==null){
					src_col_identity_flag="";
				}
				if(src_col_length==null){
					src_col_length="";
				}
				if(src_max_value==null){
					src_max_value="";
				}
				if(src_min_value==null){
					src_min_value="";
				}
				if(src_natural_key_flag==null){
					src_natural_key_flag="";
				}
				if(src_null_flag==null){
					src_null_flag="";
				}
				if(src_percent_null_value==null){
					src_percent_null_value="";
				}
				if(srcLengthOrPrecision==null){
					srcLengthOrPrecision="";
				}
				if(src_col_scale==null){
					src_col_scale="";
				}
				if(srcTableClassName==null){
					srcTableClassName="";
				}
				if(srcColumnClassName==null){
					srcColumnClassName="";
				}
				if(srcBusinessKeyFlagDetails==null){
					srcBusinessKeyFlagDetails="";
				}
				if(srcTableAlias==null){
					srcTableAlias="";
				}
				if(srcLogicalColumnName==null){
					srcLogicalColumnName="";
				}
				if(srcColumnAlias==null){
					srcColumnAlias="";
				}
				if(srcColumnComments==null){
					srcColumnComments="";
				}
				if(srcSDIFlag==null){
					srcSDIFlag="";
				}
				if(srcSDIDescription==null){
					srcSDIDescription="";
				}
				if(srcSDIXPath==null){
					srcSDIXPath="";
				}
				if(srcPrimaryKeyFlag == null) {
					srcPrimaryKeyFlag = "";
				}
				
				// The trimmed row fields go to parseColumns. It returns a list of maps read back
				// by the keys used below, so one row may yield several columns, each pooled
				// separately, and null entries are skipped.
				ArrayList<HashMap<String, String>> columnList = MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(src_system_name.trim(), src_environment_name.trim(), src_table_name.trim(), src_column_name.trim(),src_col_datatype.trim(),src_col_length.trim(),srcLengthOrPrecision.trim(),src_col_scale.trim()));
				for (HashMap<String, String> aColumn : columnList) {
					if (aColumn != null) {
						// Columns are created in the source pool, which is shared by all rows and
						// mappings of this instance. Values not taken from the split map, such as
						// defaults, flags and aliases, are applied to every column the row expands
						// to.
						MMDBColumn sourceColumn = getSourceSystems().createColumnInPool(aColumn.get("SYSTEM_NAME"), 
								   aColumn.get("ENVIRONMENT_NAME"), 
								   aColumn.get("TABLE_NAME"), 
								   aColumn.get("COLUMN_NAME"), 
								   aColumn.get("DATATYPE_NAME"), 
								   src_col_etl_default_value, src_col_def, src_col_identity_flag,
								   aColumn.get("LENGTH_NAME"), src_max_value,
								   src_min_value, src_natural_key_flag, src_null_flag,
								   src_percent_null_value,
								   aColumn.get("PRECSION_NAME"),aColumn.get("SCALE_NAME"),
								   srcTableClassName,srcColumnClassName,srcBusinessKeyFlagDetails,
								   srcTableAlias,srcLogicalColumnName,srcColumnAlias,srcColumnComments,srcSDIFlag,srcSDIDescription,srcSDIXPath);
						// The row's primary key flag is applied to each column from this row, even
						// when parseColumns returned several.
						sourceColumn.setPrimaryKeyFlag(srcPrimaryKeyFlag);
						
						// A non-empty pseudocode marks the column's table and environment as
						// derived. The pooled column must have a parent table and environment, or
						// these calls throw and end the loop through the catch.
						if (pseudocode != null && pseudocode.trim().length() > 0) {
							sourceColumn.getParentTable().setColumnDerived(true);
							sourceColumn.getParentTable().getParentEnvironment().setColumnDerived(true);
						}
						
						// Lookup use is marked on source tables only; the target loop has no such
						// step.
						if (trnsf_lookup_condition != null && trnsf_lookup_condition.trim().length() > 0) {
							sourceColumn.getParentTable().setLookupUsed(true);
						}
						// The pooled column, not a copy made here, is attached, so a column used
						// in several rows is the same object in each of them.
						transformation.addSourceColumn(sourceColumn);
					}
				}

				// Target fields follow the same null handling as the source fields. Identity flag,
				// max and min values and percent-null value are not read and are passed to the
				// pool as empty strings.
				String tgt_system_name = resultSet.getString("tgt_system_name");
				String tgt_environment_name = resultSet.getString("tgt_system_environment_name");
				String tgt_table_name = resultSet.getString("tgt_table_name");
				String tgt_column_name = resultSet.getString("tgt_column_name");
				String tgt_col_datatype = resultSet.getString("tgt_col_datatype");
				
				if (tgt_col_datatype != null) {
					tgt_col_datatype = tgt_col_datatype.toLowerCase();
				}
				
				String tgt_col_etl_default_value = resultSet.getString("tgt_col_etl_default_value");
				String tgt_col_def = resultSet.getString("tgt_col_def");
				String tgt_primary_key_flag = resultSet.getString("tgt_primary_key_flag");
				String tgt_col_length = resultSet.getString("tgt_col_length");
				String tgt_natural_key_flag = resultSet.getString("tgt_natural_key_flag");
				String tgt_null_flag = resultSet.getString("tgt_col_nullable_flag");
				String tgt_col_precision = resultSet.getString("tgt_col_precision");
				String tgt_col_scale = resultSet.getString("tgt_col_scale");
				String tgtTableClassName=resultSet.getString("TGT_TABLE_CLASS");
				String tgtColumnClassName=resultSet.getString("TGT_COLUMN_CLASS");
				String tgtBusinessKeyFlagDetails=resultSet.getString("TGT_BUSINESS_KEY_FLAG");
				String tgtTableAlias = resultSet.getString("TGT_TABLE_ALIAS");
				String tgtLogicalColumnName = resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
				String tgtColumnAlias = resultSet.getString("TGT_COLUMN_ALIAS");
				String tgtColumnComments = resultSet.getString("TGT_COLUMN_COMMENTS");
				String tgtSDIFlag=resultSet.getString("tgt_sdi_flag");
				String tgtSDIDescription=resultSet.getString("TGT_SDI_DESCRIPTION");
				String tgtSDIXPath=resultSet.getString("TGT_XPATH");
				String tgtKeyFlag = resultSet.getString("tgt_primary_key_flag");
				// As on the source side, the length replaces the precision when
				// treatLengthAsPrecision is set.
				String tgtLengthOrPrecision=tgt_col_precision;
				
				if(this.isTreatLengthAsPrecision())
					tgtLengthOrPrecision=tgt_col_length;

				if (tgt_system_name == null) {
					tgt_system_name = "";
				}
				if (tgt_environment_name == null) {
					tgt_environment_name = "";
				}
				if (tgt_table_name == null) {
					tgt_table_name = "";
				}
				if (tgt_column_name == null) {
					tgt_column_name = "";
				}
				
				// Default values for the remaining target fields
				if (tgt_col_datatype == null) {
					tgt_col_datatype = "";
				}
				if (tgt_col_etl_default_value == null) {
					tgt_col_etl_default_value = "";
				}
				if (tgt_col_def == null) {
					tgt_col_def = "";
				}
				if (tgt_primary_key_flag == null) {
					tgt_primary_key_flag = "";
				}
				if (tgt_col_length == null) {
					tgt_col_length = "";
				}
				if (tgt_natural_key_flag == null) {
					tgt_natural_key_flag = "";
				}
				if (tgt_null_flag == null) {
					tgt_null_flag = "";
				}
				if (tgtLengthOrPrecision == null) {
					tgtLengthOrPrecision = "";
				}
				if (tgt_col_scale == null) {
					tgt_col_scale = "";
				}
				if(tgtTableClassName==null){
					tgtTableClassName="";	
				}
				if(tgtColumnClassName==null){
					tgtColumnClassName="";	
				}
				if(tgtBusinessKeyFlagDetails==null){
					tgtBusinessKeyFlagDetails="";	
				}
				if(tgtTableAlias==null){
					tgtTableAlias="";	
				}
				if(tgtLogicalColumnName==null){
					tgtLogicalColumnName="";	
				}
				if(tgtColumnAlias==null){
					tgtColumnAlias="";	
				}
				if(tgtColumnComments==null){
					tgtColumnComments="";	
				}
				if(tgtSDIFlag==null){
					tgtSDIFlag="";
				}
				if(tgtSDIDescription==null){
					tgtSDIDescription="";
				}
				if(tgtSDIXPath==null){
					tgtSDIXPath="";
				}
				if(tgtKeyFlag == null) {
					tgtKeyFlag = "";
				}
				
				// Target fields are split the same way as the source fields, so one target row can
				// also add several target columns.
				ArrayList<HashMap<String, String>> tgtcolumnList = MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(tgt_system_name.trim(), tgt_environment_name.trim(), tgt_table_name.trim(), tgt_column_name.trim(), tgt_col_datatype.trim(), tgt_col_length.trim(), tgtLengthOrPrecision.trim(), tgt_col_scale.trim()));
				
				
				for (HashMap<String, String> aColumn : tgtcolumnList) {
					if (aColumn != null) {
						// Target columns go into the target pool, kept apart from source columns
						// with the same names.
						MMDBColumn targetColumn = getTargetSystems().createColumnInPool(aColumn.get("SYSTEM_NAME"), 
								   aColumn.get("ENVIRONMENT_NAME"), 
								   aColumn.get("TABLE_NAME"), 
								   aColumn.get("COLUMN_NAME"), 
								   aColumn.get("DATATYPE_NAME"), 
								   tgt_col_etl_default_value, tgt_col_def, "",
								   aColumn.get("LENGTH_NAME"), "",
								   "", tgt_natural_key_flag, tgt_null_flag,
								   "",
								   aColumn.get("PRECSION_NAME"),aColumn.get("SCALE_NAME"),tgtTableClassName,tgtColumnClassName,tgtBusinessKeyFlagDetails,tgtTableAlias,tgtLogicalColumnName,tgtColumnAlias,tgtColumnComments,tgtSDIFlag,tgtSDIDescription,tgtSDIXPath);
						// tgtKeyFlag reads the same column as tgt_primary_key_flag, so the pooled
						// column gets the row's target primary key flag.
						targetColumn.setPrimaryKeyFlag(tgtKeyFlag);
						if (pseudocode != null && pseudocode.trim().length() > 0) {
							targetColumn.getParentTable().setColumnDerived(true);
							targetColumn.getParentTable().getParentEnvironment().setColumnDerived(true);
						}
						transformation.addTargetColumn(targetColumn);
					}
				}
			}			
		} catch (Exception e) {
			// Errors are logged and swallowed. Mappings keep whatever transformations were built
			// before the failure, and all the post-processing below still runs.
			logger.log(Level.SEVERE, e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}

		// These steps run after the connection is released and in this order for all three maps:
		// environment details, then metadata adjustment, then association with mappings.
		sourceSystems.fillEnvironmentDetails();
		targetSystems.fillEnvironmentDetails();
		supportSystems.fillEnvironmentDetails();
		
		// Each map passes its own unused-column and fill flags. setAddUnsuedMetadata and
		// setFillMetadata must therefore be called before fillMappings to take effect.
		sourceSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.SOURCE_MAP, sourceSystems.isAddUnusedColumns(), sourceSystems.isFillMetadata());
		targetSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.TARGET_MAP, targetSystems.isAddUnusedColumns(), targetSystems.isFillMetadata());
		supportSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.SUPPORT_MAP, supportSystems.isAddUnusedColumns(), supportSystems.isFillMetadata());
		
		sourceSystems.associateMappings(MMSystemMap.Type.SOURCE_MAP);
		targetSystems.associateMappings(MMSystemMap.Type.TARGET_MAP);
		supportSystems.associateMappings(MMSystemMap.Type.SUPPORT_MAP);
		
		// For each mapping, the unique count is advanced by the static preserve count before
		// orphan transformations are filled. With a preserve count of 5 and two mappings,
		// uniqueCount grows by 10 here.
		for (MMMapping mapping: mappings.values()) {
			mapping.getTransformations().fillUnionAllDependencies();
			mapping.getTransformations().fillMultiCastDependencies();
			incrementUniqueCount(MMMappingUtil.getPreserveCount());
			mapping.fillOrphanTransformations();
		}
		
		// Copy-column dependencies are filled only after every mapping has its union-all,
		// multicast and orphan steps done.
		sourceSystems.fillCopyColumnDependencies();
		targetSystems.fillCopyColumnDependencies();
		supportSystems.fillCopyColumnDependencies();
		
		// Headers are read last, so the steps above see each mapping's info with only its ID set,
		// and names arrive only now.
		fillMappingsInfo(mappingIds);
	}	
	
	/**
	 * To fill mapping information into the respective mapping objects
	 * @param mappingIds identifier of mappings to which Mapping info is requested
	 */
	public void fillMappingsInfo(String mappingIds) {
		// Fills header fields only for IDs already registered by fillMappings. Rows for other IDs
		// are ignored, so calling this alone on a fresh instance changes nothing.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.etl.xml.mapping.mmmappinginfo.selectmappinginfo"));
			
			// As in fillMappings, the whole comma-separated list is bound as one parameter.
			statement.setString(1, mappingIds);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				String map_id = resultSet.getString("map_id");
				MMMapping mapping = mappings.get(map_id);
				
				if (mapping != null) {
					MMMappingInfo mappingInfo = mapping.getMappingInfo();
					mappingInfo.setMapName(ApplicationUtil.replaceNonAlphaNumericWith(resultSet.getString("map_name"), "_"));
					mappingInfo.setMapSpecVersion(resultSet.getFloat("map_spec_version"));
					mappingInfo.setMapDescription(resultSet.getString("map_description"));
					mappingInfo.setProjectId(resultSet.getInt("project_id"));
					mappingInfo.setSourceExtractQuery(resultSet.getString("source_extract_query"));
					mappingInfo.setSourceExtractDescription(resultSet.getString("source_extract_description"));
					mappingInfo.setTargetUpdateStrategy(resultSet.getString("target_update_strategy"));
					mappingInfo.setTargetUpgateStrategyNotes(resultSet.getString("trrget_upgate_strategy_notes"));		
					mappingInfo.setTestDisposition(resultSet.getString("test_disposition"));
					mappingInfo.setTestingNotes(resultSet.getString("testing_notes"));									
					mappingInfo.setCreatedBy(resultSet.getString("created_by"));
					// Header dates are read with getDate, while transformation dates are built
					// from getTimestamp values.
					mappingInfo.setCreatedDateTime(resultSet.getDate("created_date_time"));
					mappingInfo.setLastModifiedBy(resultSet.getString("last_modified_by"));
					mappingInfo.setLastModifiedDateTime(resultSet.getDate("last_modified_date_time"));
					mappingInfo.setStatus(resultSet.getString("status"));
					mappingInfo.setVersionlabel(resultSet.getString("versionlabel"));
					mappingInfo.setChangedDescription(resultSet.getString("changed_description"));
				}
			}
		} catch (Exception e) {
			// Failures are logged only. Mappings keep whatever header fields were set before the
			// error.
			logger.log(Level.SEVERE, e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}	


	/**
	 * Delegates to the given map, so the caller chooses which pool, source, target or support,
	 * receives the table.
	 */
	public MMDBTable ensureTableExists(MMSystemMap systems, String system, String environment,
			String directory, String table) {
		return systems.ensureTableExists(system, environment, directory, table);
		
	}
	
	/**
	 * To create supporting system or seeded system name.
	 * This supporting system name shall not be part of traceability path.
	 * The columns of the given table are loaded from the stored metadata.
	 * @param system system name
	 * @param environment environment name
	 * @param directory directory name
	 * @param table table name
	 */
	public void addTableToSupportSystem(String system, String environment, String directory, String table) {
		// Registers the table in the support pool first, then loads each stored column of that
		// table into the same pool.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		try {
			// Runs before the query, so the table is in the support map even when the query
			// returns no columns or fails.
			ensureTableExists(supportSystems, system, environment, directory, table);
			connection = ADSConnectionPool.getConnection();

			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata"));
			
			//Set all the system, environment and table names for the support system
			statement.setString(1, table);
			statement.setString(2, environment);
			statement.setString(3, system);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				String columnName = resultSet.getString("COLUMN_NAME");
				String columnDataType = resultSet.getString("COL_DATATYPE");
				
				if (columnDataType != null) {
					columnDataType = columnDataType.toLowerCase();
				}
				
				String dbDefaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");
				// COLUMN_COMMENTS is read twice and passed both as the definition argument and as
				// the comments argument further along.
				String columnComments = resultSet.getString("COLUMN_COMMENTS");
				String identityFlag = resultSet.getString("COL_IDENTITY_FLAG");
				String columnLength = resultSet.getString("COL_LENGTH");
				String maxVal = resultSet.getString("MAX_VALUE");
				String minVal = resultSet.getString("MIN_VALUE");
				String naturalKeyFlag = resultSet.getString("NATURAL_KEY_FLAG");
				String nullFlag = resultSet.getString("COL_NULLABLE_FLAG");
				String percentNullVal = resultSet.getString("PERCENT_NULL_VALUE");
				String precision = resultSet.getString("COL_PRECISION");
				String colScale = resultSet.getString("COL_SCALE");
				String tableClass=resultSet.getString("TABLE_CLASS");
				String columnClass=resultSet.getString("COLUMN_CLASS");
				String businessKey=resultSet.getString("BUSINESS_KEY_FLAG");
				String tableAlias = resultSet.getString("TABLE_ALIAS");
				String logicalColumnName= resultSet.getString("LOGICAL_COLUMN_NAME");
				String columnAlias=resultSet.getString("COLUMN_ALIAS");
				String columnCommentsDetails=resultSet.getString("COLUMN_COMMENTS");
				String sdiFlag=resultSet.getString("SDI_FLAG");
				String sdiDescription=resultSet.getString("SDI_DESCRIPTION");
				String xpath=resultSet.getString("XPATH");
				
				// Unlike fillMappings, values are neither null-replaced nor trimmed, and names are
				// not split through AppendedColumn. The system, environment and table given to
				// this method are used as they are.
				supportSystems.createColumnInPool(system, environment, table, columnName, columnDataType, dbDefaultValue, columnComments, identityFlag, columnLength, maxVal, minVal, naturalKeyFlag, nullFlag, percentNullVal, precision, colScale,tableClass,columnClass,businessKey,tableAlias,logicalColumnName,columnAlias,columnCommentsDetails,sdiFlag,sdiDescription,xpath);
				
			}
		} catch (Exception e) {
			// Errors are logged only. Columns loaded before the failure stay in the support pool
			// along with the table.
			logger.log(Level.SEVERE, e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		
	}
	
	/**
	 * Method to check if unique ID has to be generated incase of absence of definite names
	 * of data structures like channel, mapping, system or environment etc.
	 * 
	 * @return generateUniqueId status
	 */
	public boolean isGenerateUniqueId() {
		return generateUniqueId;
	}
	/**
	 * Method to define variable which indicates the need of generation of unique ID 
	 * 
	 * @param input true to generate unique IDs
	 */
	public void setGenerateUniqueId(boolean input) {
		this.generateUniqueId = input;
	}
	
	/**
	 * Method to define variable which indicates the need of generation of GUID 
	 * 
	 * @param input true to generate GUIDs
	 */
	public void setGenerateGUID(boolean input) {
		this.generateGuid = input;
	}
	
	/**
	 * In unique mode, systems and environments draw from this one sequence, so their numbers never
	 * repeat across kinds.
	 */
	public int incrementUniqueCount() {
		return ++uniqueCount;
	}
	
	/**
	 * Adds the amount with no bound. A negative amount lowers the count, and int overflow wraps to
	 * negative.
	 */
	public int incrementUniqueCount(int incrementCount) {
		uniqueCount += incrementCount;
		return uniqueCount;
	}

	/**
	 * Returns the last number handed out without advancing it: the shared uniqueCount in unique
	 * mode, otherwise systemCount.
	 */
	public int getSystemCount() {
		if (this.isGenerateUniqueId()) {
			return uniqueCount;
		}
		
		return systemCount;
	}	
	
	/**
	 * nextSystemCount and incrementSystemCount give the same result in both modes. With unique
	 * mode off and systemCount 2, either call returns 3.
	 */
	public int nextSystemCount() {
		if (this.isGenerateUniqueId()) {
			return incrementUniqueCount();
		}
		
		return incrementSystemCount();
	}
	
	public int incrementSystemCount() {
		if (this.isGenerateUniqueId()) {
			return ++uniqueCount;
		}
		
		return ++systemCount;
	}
	
	/**
	 * In unique mode this returns the same value as getSystemCount, getTableCount and
	 * getColumnCount.
	 */
	public int getEnvironmentCount() {
		if (this.isGenerateUniqueId()) {
			return uniqueCount;
		}
		
		return environmentCount;
	}
	
	/**
	 * Same scheme as nextSystemCount: with unique mode on and uniqueCount 4, this returns 5 and
	 * the environment count stays unchanged.
	 */
	public int nextEnvironmentCount() {
		if (this.isGenerateUniqueId()) {
			return incrementUniqueCount();
		}
		
		return incrementEnvironmentCount();
	}
	
	public int incrementEnvironmentCount() {
		if (this.isGenerateUniqueId()) {
			return ++uniqueCount;
		}
		
		return ++environmentCount;
	}

	/**
	 * Reports without adding any preserve count. Only incrementTableCount applies that.
	 */
	public int getTableCount() {
		if (this.isGenerateUniqueId()) {
			return uniqueCount;
		}
		
		return tableCount;
	}
	
	/**
	 * Always goes through incrementTableCount, so the preserve count is added on every call in
	 * both modes.
	 */
	public int nextTableCount() {
		return incrementTableCount();
	}
	
	/**
	 * Both counts first grow by MMDBTable's preserve count, then one of them is pre-incremented.
	 * With preserve count 10, tableCount 0 and unique mode off, this returns 11 and uniqueCount
	 * also grows by 10.
	 */
	public int incrementTableCount() {
		tableCount += MMDBTable.getPreserveCount();
		uniqueCount += MMDBTable.getPreserveCount();
		
		if (this.isGenerateUniqueId()) {
			return ++uniqueCount;
		}
		
		return ++tableCount;
	}

	/**
	 * Reports without adding any preserve count; only incrementColumnCount applies it.
	 */
	public int getColumnCount() {
		if (this.isGenerateUniqueId()) {
			return uniqueCount;
		}
		
		return columnCount;
	}
	
	public int nextColumnCount() {
		return incrementColumnCount();
	}
	
		
	/**
	 * Same scheme as incrementTableCount, using MMDBColumn's preserve count. With preserve count
	 * 3, uniqueCount 5 and unique mode on, this returns 9 and columnCount grows by 3.
	 */
	public int incrementColumnCount() {
		columnCount += MMDBColumn.getPreserveCount();
		uniqueCount += MMDBColumn.getPreserveCount();
		
		if (this.isGenerateUniqueId()) {
			return ++uniqueCount;
		}
		
		return ++columnCount;
	}

	
	/**
	 * Appends one newline and then tabCount tab characters. A zero or negative count appends only
	 * the newline.
	 */
	public static void printTabsInNewLine(StringBuilder sb, int tabCount) {
		sb.append("\n");		
		for (int i=0; i<tabCount; i++) {			
			sb.append("\t");			
		}
	}
	
	/**
	 * Only the main list starts on a fresh indented line. Items are appended in their string form
	 * with no separator, so "a" and "b" add "ab"; a null item adds "null", and a null list throws.
	 */
	public static void printArrayList(ArrayList aList, StringBuilder out, boolean isMainArrayList, int tabCount) {
		if (isMainArrayList) {
			printTabsInNewLine(out, tabCount);
		}
		
		int count = aList.size();
		for (int i=0; i<count; i++) {
			out.append(aList.get(i));
		}		
	}
	
	public boolean isGenerateGUID() {	
		return generateGuid;
	}

	public int getTabCount() {
		return tabCount;
	}
	
	public void setTabCount(int tabCount) {
		this.tabCount = tabCount;
	}

	/**
	 * Increment and decrement are not bounded. Decrementing at zero gives -1, which
	 * printTabsInNewLine treats as no tabs.
	 */
	public void incrementTabCount() {
		this.tabCount ++;
	}
	
	public void decrementTabCount() {
		this.tabCount --;
	}
	
	/**
	 * Each call returns a new random UUID in upper case. The uuid field keeps the value made at
	 * construction.
	 */
	public String generateUUID() {
		return java.util.UUID.randomUUID().toString().toUpperCase();
	}

	public static String getAppPath() {
		return appPath;
	}

	/**
	 * Static, so it changes the path for every instance, just as the one-argument constructor
	 * does.
	 */
	public static void setAppPath(String appPath) {
		MMMappingUtil.appPath = appPath;
	}
	
	/**
	 * Null and invalid objects both give false, so callers need no separate null check.
	 */
	public boolean isValidObject(MMDBValidator object) {
		if(object == null || !object.isValid()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Counts the matches of a regular expression in the input.
	 * 
	 * @param input text to be searched
	 * @param pattern regular expression to be counted
	 * @return number of matches
	 * 
	 * For example input as "...futuresfirst...futuresss" and pattern as "futures" then count will return 2
	 */
	public static int countWordOccurence(String input, String pattern) {
		// The pattern is a regular expression compiled on every call. find continues after each
		// match, so matches do not overlap: "aaa" with pattern "aa" gives 1. An invalid pattern
		// throws PatternSyntaxException, and a null input throws.
		int patternOccurenceCount = 0;
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(input);  
		while(m.find()){
			patternOccurenceCount++;
		}
		return patternOccurenceCount;
	}
	
	/**
	 * Prints the number of occurrences of a value in a sample string.
	 * 
	 * @param args not used
	 */
	public static void main(String []args) {
		// The sample holds three commas, so this prints a count of 3.
		String stringToBeSearched = "MANDT,LIFNR,BUKRS,LNRZB";
		String objectToBeSearched = ",";
		System.out.println("Word Occurences of "+ objectToBeSearched +" in "+stringToBeSearched+": "+ MMMappingUtil.countWordOccurence(stringToBeSearched, objectToBeSearched));
	}
	public boolean isTreatLengthAsPrecision() {
		return treatLengthAsPrecision;
	}

	/**
	 * fillMappings reads this for every row, so it must be set before fillMappings to affect the
	 * columns it builds.
	 */
	public void setTreatLengthAsPrecision(boolean treatLengthAsPrecision) {
		this.treatLengthAsPrecision = treatLengthAsPrecision;
	}

	/**
	 * Static and shared by every instance. fillMappings adds it to uniqueCount once per loaded
	 * mapping.
	 */
	public static int getPreserveCount() {
		return preserveCount;
	}

	public static void setPreserveCount(int preserveCount) {
		MMMappingUtil.preserveCount = preserveCount;
	}

	public MMSystemMap getSourceSystems() {
		return sourceSystems;
	}

	public MMSystemMap getTargetSystems() {
		return targetSystems;
	}

	public MMSystemMap getSupportSystems() {
		return supportSystems;
	}

	/**
	 * fillMappings and addTableToSupportSystem use whichever map is set when they run. Columns
	 * pooled in a replaced map stay with that map.
	 */
	public void setSourceSystems(MMSystemMap sourceSystems) {
		this.sourceSystems = sourceSystems;
	}

	public void setTargetSystems(MMSystemMap targetSystems) {
		this.targetSystems = targetSystems;
	}

	public void setSupportSystems(MMSystemMap supportSystems) {
		this.supportSystems = supportSystems;
	}

	/**
	 * Returns the live values view of the stored mappings. Its iteration order follows the hash
	 * map, not the order of the IDs given to fillMappings.
	 */
	public Iterable<MMMapping> getMappings() {
		return mappings.values();
	}

	/**
	 * Returns the same value for the life of the instance, unlike generateUUID.
	 */
	public String getUUID() {
		return uuid;
	}
	
	/**
	 * Routes the flag to the map chosen by type. The value takes effect when fillMappings calls
	 * fillAlongAdjustingMetadata for that map.
	 */
	public void setAddUnsuedMetadata(MMSystemMap.Type systemMapType, boolean input) {
		switch(systemMapType) {
			case SOURCE_MAP:
				sourceSystems.setAddUnusedColumns(input);
				break;
			case TARGET_MAP:
				targetSystems.setAddUnusedColumns(input);
				break;
			case SUPPORT_MAP:
				supportSystems.setAddUnusedColumns(input);
				break;			
		}
	}
	
	/**
	 * Like setAddUnsuedMetadata, this sets one map's flag. fillMappings reads it at the
	 * metadata-adjustment step.
	 */
	public void setFillMetadata(MMSystemMap.Type systemMapType, boolean input) {
		switch(systemMapType) {
			case SOURCE_MAP:
				sourceSystems.setFillMetadata(input);
				break;
			case TARGET_MAP:
				targetSystems.setFillMetadata(input);
				break;
			case SUPPORT_MAP:
				supportSystems.setFillMetadata(input);
				break;			
		}
	}
}
