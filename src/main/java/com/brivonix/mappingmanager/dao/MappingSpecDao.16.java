package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.SqlQueryLoader;

/**
 * Data Access Object for MappingSpecification
 */
public class MappingSpecDao {
	
	private static final Logger logger=Logger.getLogger(MappingSpecDao.class);
	
	private static HashMap cache = new HashMap();
	
	
	
	/**
	 * This method is utilized to compare two versions of a MappingSpecification
	 * @param mapIdOne id of the first map
	 * @param mapIdTwo id of the second map
	 * @return the rows grouped under "changed", "onlyinsource", "onlyintarget" and "notchanged"
	 */
	public Map<String,List<MappingSpecificationVo>> compareMaps(Integer mapIdOne,Integer mapIdTwo){
		try {
			// The three handles start as null because the finally block can be reached before any
			// of them is set, for example when getConnection or prepareStatement fails.
			Connection connection =null;
			ResultSet resultSet = null;
			PreparedStatement statement=null;
			// LinkedHashMap keeps the keys in the order they are put below, so a caller iterating
			// the result sees changed, onlyinsource, onlyintarget, notchanged in that order.
			Map<String,List<MappingSpecificationVo>> data=new LinkedHashMap<String, List<MappingSpecificationVo>>();
			try {
				// The lists are created before any database work, so the loop can call data.get
				// without a null check. The key strings used in the loop must match these four
				// exactly, or data.get returns null and the add throws NullPointerException.
				data.put("changed", new ArrayList<MappingSpecificationVo>());
				data.put("onlyinsource", new ArrayList<MappingSpecificationVo>());
				data.put("onlyintarget", new ArrayList<MappingSpecificationVo>());
				data.put("notchanged", new ArrayList<MappingSpecificationVo>());
				// The connection comes from ADSConnectionPool and is handed back through
				// ADSConnectionPool.release in the finally block, together with the statement and
				// result set.
				connection = ADSConnectionPool.getConnection();
				// The query text is looked up by this key on every call. Its four placeholders
				// take the two ids twice, so the setInt calls below must keep this count and
				// order.
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.report.modules.mappingcomparision.comparetoqueryformerge"));
				// setInt unboxes the Integer, so a null id throws NullPointerException here. That
				// is not an SQLException, so it skips the log and DaoException wrapping below,
				// though the finally block still runs.
				statement.setInt(1, mapIdOne);
				statement.setInt(2, mapIdTwo);
				// The second pair repeats the first in the same order: positions 1 and 3 take
				// mapIdOne, positions 2 and 4 take mapIdTwo.
				statement.setInt(3, mapIdOne);
				statement.setInt(4, mapIdTwo);
				resultSet = statement.executeQuery();
				// Each row becomes one entry, except a row with both sides present and some
				// difference, which becomes two adjacent entries in "changed". An empty result
				// leaves all four lists empty.
				while(resultSet.next()){
					MappingSpecificationVo vo=new MappingSpecificationVo();
					// The literal is the receiver, so a null ROW_CHANGED does not throw; it fails
					// the test and sends the row to the else branch. The match ignores case, so
					// "no change" counts too. Unchanged rows are built from the V2_ columns only
					// and no *Changed flag is set, so those flags keep whatever the value object
					// starts with.
					if("NO CHANGE".equalsIgnoreCase(resultSet.getString("ROW_CHANGED"))){//no change happened				 
						vo.setProjName(resultSet.getString("V2_PROJ_NAME"));
						// A null subject hierarchy becomes an empty string here and in every other
						// branch. All other columns are passed through as returned, null included.
						vo.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
						vo.setMapName(resultSet.getString("V2_MAP_NAME"));
						vo.setMapversion(resultSet.getString("V2_MAP_VERSION"));
						vo.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
						vo.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
						vo.setSourceTable(resultSet.getString("V2_SRC_TBL"));
						vo.setSourceColumn(resultSet.getString("V2_SRC_COL"));
						vo.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
						vo.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
						vo.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
						vo.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
						vo.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
						vo.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
						vo.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
						vo.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
						vo.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
						vo.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						vo.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
						vo.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
						vo.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
						vo.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
						vo.setTargetTable(resultSet.getString("V2_TGT_TBL"));
						vo.setTargetColumn(resultSet.getString("V2_TGT_COL"));
						vo.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
						vo.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
						vo.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
						vo.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
						vo.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
						vo.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
						vo.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
						vo.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
						vo.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
						vo.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						vo.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
						vo.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
						vo.setBusinessRule(resultSet.getString("V2_BR"));
						vo.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
						vo.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
						vo.setLookUp(resultSet.getString("V2_LKP_ON"));
						vo.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
						vo.setUserDefin1(resultSet.getString("V2_UD1"));
						vo.setUserDefin2(resultSet.getString("V2_UD2"));
						vo.setUserDefin3(resultSet.getString("V2_UD3"));
						vo.setUserDefin4(resultSet.getString("V2_UD4"));
						vo.setUserDefin5(resultSet.getString("V2_UD5"));
						vo.setUserDefin6(resultSet.getString("V2_UD6"));
						vo.setUserDefin7(resultSet.getString("V2_UD7"));
						vo.setUserDefin8(resultSet.getString("V2_UD8"));
						vo.setUserDefin9(resultSet.getString("V2_UD9"));
						vo.setUserDefin10(resultSet.getString("V2_UD10"));
						vo.setUserDefin11(resultSet.getString("V2_UD11"));
						vo.setUserDefin12(resultSet.getString("V2_UD12"));
						vo.setUserDefin13(resultSet.getString("V2_UD13"));
						vo.setUserDefin14(resultSet.getString("V2_UD14"));
						vo.setUserDefin15(resultSet.getString("V2_UD15"));
						vo.setUserDefin16(resultSet.getString("V2_UD16"));
						vo.setUserDefin17(resultSet.getString("V2_UD17"));
						vo.setUserDefin18(resultSet.getString("V2_UD18"));
						vo.setUserDefin19(resultSet.getString("V2_UD19"));
						vo.setUserDefin20(resultSet.getString("V2_UD20"));
						vo.setUserDefin21(resultSet.getString("V2_UD21"));
						vo.setUserDefin22(resultSet.getString("V2_UD22"));
						vo.setUserDefin23(resultSet.getString("V2_UD23"));
						vo.setUserDefin24(resultSet.getString("V2_UD24"));
						vo.setUserDefin25(resultSet.getString("V2_UD25"));
						vo.setUserDefin26(resultSet.getString("V2_UD26"));
						vo.setUserDefin27(resultSet.getString("V2_UD27"));
						vo.setUserDefin28(resultSet.getString("V2_UD28"));
						vo.setUserDefin29(resultSet.getString("V2_UD29"));
						vo.setUserDefin30(resultSet.getString("V2_UD30"));
						vo.setUserDefin31(resultSet.getString("V2_UD31"));
						vo.setUserDefin32(resultSet.getString("V2_UD32"));
						vo.setUserDefin33(resultSet.getString("V2_UD33"));
						vo.setUserDefin34(resultSet.getString("V2_UD34"));
						vo.setUserDefin35(resultSet.getString("V2_UD35"));
						vo.setUserDefin36(resultSet.getString("V2_UD36"));
						vo.setUserDefin37(resultSet.getString("V2_UD37"));
						vo.setUserDefin38(resultSet.getString("V2_UD38"));
						vo.setUserDefin39(resultSet.getString("V2_UD39"));
						vo.setUserDefin40(resultSet.getString("V2_UD40"));
						vo.setUserDefin41(resultSet.getString("V2_UD41"));
						vo.setUserDefin42(resultSet.getString("V2_UD42"));
						vo.setUserDefin43(resultSet.getString("V2_UD43"));
						vo.setUserDefin44(resultSet.getString("V2_UD44"));
						vo.setUserDefin45(resultSet.getString("V2_UD45"));
						vo.setUserDefin46(resultSet.getString("V2_UD46"));
						vo.setUserDefin47(resultSet.getString("V2_UD47"));
						vo.setUserDefin48(resultSet.getString("V2_UD48"));
						vo.setUserDefin49(resultSet.getString("V2_UD49"));
						vo.setUserDefin50(resultSet.getString("V2_UD50"));
						vo.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
						vo.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
						data.get("notchanged").add(vo);
					}
					else{//there is some change
						// vo is filled from the V1_ columns first, with a change flag per field.
						// The checks further down then decide whether V2_ values replace these or
						// a second entry is built beside it.
						vo.setProjName(resultSet.getString("V1_PROJ_NAME"));
						vo.setSubjecthierarchy(resultSet.getString("V1_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V1_SUBJECT_HIERARCHY"));
						vo.setMapName(resultSet.getString("V1_MAP_NAME"));
						vo.setMapversion(resultSet.getString("V1_MAP_VERSION"));
						vo.setSrcSystemName(resultSet.getString("V1_SRC_SYS"));
						// This is the flag rule for every field: true unless the *_CHANGED column
						// equals "NO CHANGE" ignoring case. For example "no change" gives false,
						// "CHANGED" gives true, and a null column gives true.
						vo.setSrcSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SYS_CHANGED")));
						vo.setSrcEnvName(resultSet.getString("V1_SRC_ENV"));
						vo.setSrcEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_ENV_CHANGED")));
						vo.setSourceTable(resultSet.getString("V1_SRC_TBL"));
						vo.setSourceTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TBL_CHANGED")));
						vo.setSourceColumn(resultSet.getString("V1_SRC_COL"));
						vo.setSourceColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COL_CHANGED")));
						vo.setSrcColDataType(resultSet.getString("V1_SRC_DATATYPE"));
						vo.setSrcColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DATATYPE_CHANGED")));
						vo.setSrcColLength(resultSet.getString("V1_SRC_LEN"));
						vo.setSrcColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LEN_CHANGED")));
						vo.setSrcColPrecision(resultSet.getString("V1_SRC_PRSCN"));
						vo.setSrcColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_PRSCN_CHANGED")));
						vo.setSrcColScale(resultSet.getString("V1_SRC_SCALE"));
						vo.setSrcColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SCALE_CHANGED")));
						vo.setSrcColDef(resultSet.getString("V1_SRC_DEF"));
						vo.setSrcColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DEF_CHANGED")));
						vo.setSrcColComments(resultSet.getString("V1_SRC_COMM"));
						vo.setSrcColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COMM_CHANGED")));
						vo.setSrcLogColName(resultSet.getString("V1_SRC_LOG_COLNAME"));
						vo.setSrcLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LOG_COLNAME_CHANGED")));
						vo.setSrcTableClass(resultSet.getString("V1_SRC_TABLE_CLASS"));
						vo.setSrcTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_CLASS_CHANGED")));
						vo.setSrcColumnClass(resultSet.getString("V1_SRC_COLUMN_CLASS"));
						vo.setSrcColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_CLASS_CHANGED")));
						vo.setSrcBusKeyFlag(resultSet.getString("V1_SRC_BUSINESS_KEY_FLAG"));
						vo.setSrcBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_BUSINESS_KEY_FLAG_CHANGED")));
						vo.setSrcTableAlias(resultSet.getString("V1_SRC_TABLE_ALIAS"));
						vo.setSrcTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_ALIAS_CHANGED")));
						vo.setSrcColumnAlias(resultSet.getString("V1_SRC_COLUMN_ALIAS"));
						vo.setSrcColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_ALIAS_CHANGED")));
						vo.setTgtSystemName(resultSet.getString("V1_TGT_SYS"));
						vo.setTgtSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SYS_CHANGED")));
						vo.setTgtEnvName(resultSet.getString("V1_TGT_ENV"));
						vo.setTgtEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_ENV_CHANGED")));
						vo.setTargetTable(resultSet.getString("V1_TGT_TBL"));
						vo.setTargetTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TBL_CHANGED")));
						vo.setTargetColumn(resultSet.getString("V1_TGT_COL"));
						vo.setTargetColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COL_CHANGED")));
						// Here the target class, alias and key flag columns are read before the
						// target datatype, unlike the V2_ fills. Each setter writes its own field,
						// so the order within this block has no effect.
						vo.setTgtTableClass(resultSet.getString("V1_TGT_TABLE_CLASS"));
						vo.setTgtTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_CLASS_CHANGED")));
						vo.setTgtColumnClass(resultSet.getString("V1_TGT_COLUMN_CLASS"));
						vo.setTgtColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_CLASS_CHANGED")));
						vo.setTgtBusKeyFlag(resultSet.getString("V1_TGT_BUSINESS_KEY_FLAG"));
						vo.setTgtBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_BUSINESS_KEY_FLAG_CHANGED")));
						vo.setTgtTableAlias(resultSet.getString("V1_TGT_TABLE_ALIAS"));
						vo.setTgtTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_ALIAS_CHANGED")));
						vo.setTgtColumnAlias(resultSet.getString("V1_TGT_COLUMN_ALIAS"));
						vo.setTgtColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_ALIAS_CHANGED")));
						vo.setTgtColDataType(resultSet.getString("V1_TGT_DATATYPE"));
						vo.setTgtColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DATATYPE_CHANGED")));
						vo.setTgtColLength(resultSet.getString("V1_TGT_LEN"));
						vo.setTgtColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LEN_CHANGED")));
						vo.setTgtColPrecision(resultSet.getString("V1_TGT_PRSCN"));
						vo.setTgtColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_PRSCN_CHANGED")));
						vo.setTgtColScale(resultSet.getString("V1_TGT_SCALE"));
						vo.setTgtColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SCALE_CHANGED")));
						vo.setTgtColDef(resultSet.getString("V1_TGT_DEF"));
						vo.setTgtColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DEF_CHANGED")));
						vo.setTgtColComments(resultSet.getString("V1_TGT_COMM"));
						vo.setTgtColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COMM_CHANGED")));
						vo.setTgtLogColName(resultSet.getString("V1_TGT_LOG_COLNAME"));
						vo.setTgtLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LOG_COLNAME_CHANGED")));
						vo.setBusinessRule(resultSet.getString("V1_BR"));
						vo.setBusinessRuleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("BR_CHANGED")));
						vo.setExtnBusRuleTrans(resultSet.getString("V1_EBR"));
						vo.setExtnBusRuleTransChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("EBR_CHANGED")));
						vo.setLookUpColumn(resultSet.getString("V1_LKP_CON"));
						vo.setLookUpColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_CON_CHANGED")));
						vo.setLookUp(resultSet.getString("V1_LKP_ON"));
						vo.setLookUpChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_ON_CHANGED")));
						vo.setTrnsfLookupCondition(resultSet.getString("V1_LKP_REF"));
						vo.setTrnsfLookupConditionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_REF_CHANGED")));
						vo.setUserDefin1(resultSet.getString("V1_UD1"));
						vo.setUserDefin1Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD1_CHANGED")));
						vo.setUserDefin2(resultSet.getString("V1_UD2"));
						vo.setUserDefin2Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD2_CHANGED")));
						vo.setUserDefin3(resultSet.getString("V1_UD3"));
						vo.setUserDefin3Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD3_CHANGED")));
						vo.setUserDefin4(resultSet.getString("V1_UD4"));
						vo.setUserDefin4Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD4_CHANGED")));
						vo.setUserDefin5(resultSet.getString("V1_UD5"));
						vo.setUserDefin5Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD5_CHANGED")));
						vo.setUserDefin6(resultSet.getString("V1_UD6"));
						vo.setUserDefin6Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD6_CHANGED")));
						vo.setUserDefin7(resultSet.getString("V1_UD7"));
						vo.setUserDefin7Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD7_CHANGED")));
						vo.setUserDefin8(resultSet.getString("V1_UD8"));
						vo.setUserDefin8Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD8_CHANGED")));
						vo.setUserDefin9(resultSet.getString("V1_UD9"));
						vo.setUserDefin9Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD9_CHANGED")));
						vo.setUserDefin10(resultSet.getString("V1_UD10"));
						vo.setUserDefin10Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD10_CHANGED")));
						vo.setUserDefin11(resultSet.getString("V1_UD11"));
						vo.setUserDefin11Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD11_CHANGED")));
						vo.setUserDefin12(resultSet.getString("V1_UD12"));
						vo.setUserDefin12Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD12_CHANGED")));
						vo.setUserDefin13(resultSet.getString("V1_UD13"));
						vo.setUserDefin13Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD13_CHANGED")));
						vo.setUserDefin14(resultSet.getString("V1_UD14"));
						vo.setUserDefin14Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD14_CHANGED")));
						vo.setUserDefin15(resultSet.getString("V1_UD15"));
						vo.setUserDefin15Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD15_CHANGED")));
						vo.setUserDefin16(resultSet.getString("V1_UD16"));
						vo.setUserDefin16Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD16_CHANGED")));
						vo.setUserDefin17(resultSet.getString("V1_UD17"));
						vo.setUserDefin17Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD17_CHANGED")));
						vo.setUserDefin18(resultSet.getString("V1_UD18"));
						vo.setUserDefin18Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD18_CHANGED")));
						vo.setUserDefin19(resultSet.getString("V1_UD19"));
						vo.setUserDefin19Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD19_CHANGED")));
						vo.setUserDefin20(resultSet.getString("V1_UD20"));
						vo.setUserDefin20Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD20_CHANGED")));
						vo.setUserDefin21(resultSet.getString("V1_UD21"));
						vo.setUserDefin21Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD21_CHANGED")));
						vo.setUserDefin22(resultSet.getString("V1_UD22"));
						vo.setUserDefin22Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD22_CHANGED")));
						vo.setUserDefin23(resultSet.getString("V1_UD23"));
						vo.setUserDefin23Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD23_CHANGED")));
						vo.setUserDefin24(resultSet.getString("V1_UD24"));
						vo.setUserDefin24Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD24_CHANGED")));
						vo.setUserDefin25(resultSet.getString("V1_UD25"));
						vo.setUserDefin25Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD25_CHANGED")));
						vo.setUserDefin26(resultSet.getString("V1_UD26"));
						vo.setUserDefin26Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD26_CHANGED")));
						vo.setUserDefin27(resultSet.getString("V1_UD27"));
						vo.setUserDefin27Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD27_CHANGED")));
						vo.setUserDefin28(resultSet.getString("V1_UD28"));
						vo.setUserDefin28Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD28_CHANGED")));
						vo.setUserDefin29(resultSet.getString("V1_UD29"));
						vo.setUserDefin29Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD29_CHANGED")));
						vo.setUserDefin30(resultSet.getString("V1_UD30"));
						vo.setUserDefin30Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD30_CHANGED")));
						vo.setUserDefin31(resultSet.getString("V1_UD31"));
						vo.setUserDefin31Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD31_CHANGED")));
						vo.setUserDefin32(resultSet.getString("V1_UD32"));
						vo.setUserDefin32Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD32_CHANGED")));
						vo.setUserDefin33(resultSet.getString("V1_UD33"));
						vo.setUserDefin33Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD33_CHANGED")));
						vo.setUserDefin34(resultSet.getString("V1_UD34"));
						vo.setUserDefin34Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD34_CHANGED")));
						vo.setUserDefin35(resultSet.getString("V1_UD35"));
						vo.setUserDefin35Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD35_CHANGED")));
						vo.setUserDefin36(resultSet.getString("V1_UD36"));
						vo.setUserDefin36Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD36_CHANGED")));
						vo.setUserDefin37(resultSet.getString("V1_UD37"));
						vo.setUserDefin37Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD37_CHANGED")));
						vo.setUserDefin38(resultSet.getString("V1_UD38"));
						vo.setUserDefin38Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD38_CHANGED")));
						vo.setUserDefin39(resultSet.getString("V1_UD39"));
						vo.setUserDefin39Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD39_CHANGED")));
						vo.setUserDefin40(resultSet.getString("V1_UD40"));
						vo.setUserDefin40Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD40_CHANGED")));
						vo.setUserDefin41(resultSet.getString("V1_UD41"));
						vo.setUserDefin41Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD41_CHANGED")));
						vo.setUserDefin42(resultSet.getString("V1_UD42"));
						vo.setUserDefin42Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD42_CHANGED")));
						vo.setUserDefin43(resultSet.getString("V1_UD43"));
						vo.setUserDefin43Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD43_CHANGED")));
						vo.setUserDefin44(resultSet.getString("V1_UD44"));
						vo.setUserDefin44Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD44_CHANGED")));
						vo.setUserDefin45(resultSet.getString("V1_UD45"));
						vo.setUserDefin45Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD45_CHANGED")));
						
						vo.setUserDefin46(resultSet.getString("V1_UD46"));
						vo.setUserDefin46Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD46_CHANGED")));
						vo.setUserDefin47(resultSet.getString("V1_UD47"));
						vo.setUserDefin47Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD47_CHANGED")));
						vo.setUserDefin48(resultSet.getString("V1_UD48"));
						vo.setUserDefin48Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD48_CHANGED")));
						vo.setUserDefin49(resultSet.getString("V1_UD49"));
						vo.setUserDefin49Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD49_CHANGED")));
						vo.setUserDefin50(resultSet.getString("V1_UD50"));
						vo.setUserDefin50Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD50_CHANGED")));
						
						
						vo.setMapSpecRowComments(resultSet.getString("V1_MSRC"));
						vo.setMapSpecRowCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("MSRC_CHANGED")));
						// At this point vo holds every V1_ value and flag. The test below checks
						// V1_MAP_VERSION first, so a row where both map versions are null also
						// goes to "onlyintarget".
						vo.setMapSequenceId(resultSet.getString("V1_SEQ_ID"));
						// Only the two map version columns decide which side is present. A null in
						// any other V1_ or V2_ column does not change the branch taken.
						if(resultSet.getString("V1_MAP_VERSION")==null){//the row exists only in the second map
							
							// This overwrite must come after the V1_ fill above. It replaces
							// values only, so the *Changed flags set during the V1_ pass stay on
							// vo as they were.
							vo.setProjName(resultSet.getString("V2_PROJ_NAME"));
							vo.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
							vo.setMapName(resultSet.getString("V2_MAP_NAME"));
							vo.setMapversion(resultSet.getString("V2_MAP_VERSION"));
							vo.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
							vo.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
							vo.setSourceTable(resultSet.getString("V2_SRC_TBL"));
							vo.setSourceColumn(resultSet.getString("V2_SRC_COL"));
							vo.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
							vo.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
							vo.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
							vo.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
							vo.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
							vo.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
							vo.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
							vo.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
							vo.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
							vo.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
							vo.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
							vo.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
							vo.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
							vo.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
							vo.setTargetTable(resultSet.getString("V2_TGT_TBL"));
							vo.setTargetColumn(resultSet.getString("V2_TGT_COL"));
							vo.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
							vo.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
							vo.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
							vo.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
							vo.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
							vo.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
							vo.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
							vo.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
							vo.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
							vo.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
							vo.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
							vo.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
							vo.setBusinessRule(resultSet.getString("V2_BR"));
							vo.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
							vo.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
							vo.setLookUp(resultSet.getString("V2_LKP_ON"));
							vo.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
							vo.setUserDefin1(resultSet.getString("V2_UD1"));
							vo.setUserDefin2(resultSet.getString("V2_UD2"));
							vo.setUserDefin3(resultSet.getString("V2_UD3"));
							vo.setUserDefin4(resultSet.getString("V2_UD4"));
							vo.setUserDefin5(resultSet.getString("V2_UD5"));
							vo.setUserDefin6(resultSet.getString("V2_UD6"));
							vo.setUserDefin7(resultSet.getString("V2_UD7"));
							vo.setUserDefin8(resultSet.getString("V2_UD8"));
							vo.setUserDefin9(resultSet.getString("V2_UD9"));
							vo.setUserDefin10(resultSet.getString("V2_UD10"));
							vo.setUserDefin11(resultSet.getString("V2_UD11"));
							vo.setUserDefin12(resultSet.getString("V2_UD12"));
							vo.setUserDefin13(resultSet.getString("V2_UD13"));
							vo.setUserDefin14(resultSet.getString("V2_UD14"));
							vo.setUserDefin15(resultSet.getString("V2_UD15"));
							vo.setUserDefin16(resultSet.getString("V2_UD16"));
							vo.setUserDefin17(resultSet.getString("V2_UD17"));
							vo.setUserDefin18(resultSet.getString("V2_UD18"));
							vo.setUserDefin19(resultSet.getString("V2_UD19"));
							vo.setUserDefin20(resultSet.getString("V2_UD20"));
							vo.setUserDefin21(resultSet.getString("V2_UD21"));
							vo.setUserDefin22(resultSet.getString("V2_UD22"));
							vo.setUserDefin23(resultSet.getString("V2_UD23"));
							vo.setUserDefin24(resultSet.getString("V2_UD24"));
							vo.setUserDefin25(resultSet.getString("V2_UD25"));
							vo.setUserDefin26(resultSet.getString("V2_UD26"));
							vo.setUserDefin27(resultSet.getString("V2_UD27"));
							vo.setUserDefin28(resultSet.getString("V2_UD28"));
							vo.setUserDefin29(resultSet.getString("V2_UD29"));
							vo.setUserDefin30(resultSet.getString("V2_UD30"));
							vo.setUserDefin31(resultSet.getString("V2_UD31"));
							vo.setUserDefin32(resultSet.getString("V2_UD32"));
							vo.setUserDefin33(resultSet.getString("V2_UD33"));
							vo.setUserDefin34(resultSet.getString("V2_UD34"));
							vo.setUserDefin35(resultSet.getString("V2_UD35"));
							vo.setUserDefin36(resultSet.getString("V2_UD36"));
							vo.setUserDefin37(resultSet.getString("V2_UD37"));
							vo.setUserDefin38(resultSet.getString("V2_UD38"));
							vo.setUserDefin39(resultSet.getString("V2_UD39"));
							vo.setUserDefin40(resultSet.getString("V2_UD40"));
							vo.setUserDefin41(resultSet.getString("V2_UD41"));
							vo.setUserDefin42(resultSet.getString("V2_UD42"));
							vo.setUserDefin43(resultSet.getString("V2_UD43"));
							vo.setUserDefin44(resultSet.getString("V2_UD44"));
							vo.setUserDefin45(resultSet.getString("V2_UD45"));
														
							vo.setUserDefin46(resultSet.getString("V2_UD46"));
							vo.setUserDefin47(resultSet.getString("V2_UD47"));
							vo.setUserDefin48(resultSet.getString("V2_UD48"));
							vo.setUserDefin49(resultSet.getString("V2_UD49"));
							vo.setUserDefin50(resultSet.getString("V2_UD50"));
							
							vo.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
							vo.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
							// The entry is stored with V2_ values and the flags computed in the
							// V1_ pass.
							data.get("onlyintarget").add(vo);
						}
						else if(resultSet.getString("V2_MAP_VERSION")==null){//the row exists only in the first map
							// The entry keeps the V1_ values and flags exactly as filled above;
							// nothing from the V2_ columns is read for it.
							data.get("onlyinsource").add(vo);
						}
						else{// other wise there might be a change
							
							// vo2 carries the V2_ values and reads the same *_CHANGED columns as
							// vo, so both entries of a pair mark the same fields as changed.
							MappingSpecificationVo vo2=new MappingSpecificationVo();
							vo2.setProjName(resultSet.getString("V2_PROJ_NAME"));
							vo2.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
							vo2.setMapName(resultSet.getString("V2_MAP_NAME"));
							vo2.setMapversion(resultSet.getString("V2_MAP_VERSION"));
							vo2.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
							vo2.setSrcSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SYS_CHANGED")));
							vo2.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
							vo2.setSrcEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_ENV_CHANGED")));
							vo2.setSourceTable(resultSet.getString("V2_SRC_TBL"));
							vo2.setSourceTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TBL_CHANGED")));
							vo2.setSourceColumn(resultSet.getString("V2_SRC_COL"));
							vo2.setSourceColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COL_CHANGED")));
							vo2.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
							vo2.setSrcColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DATATYPE_CHANGED")));
							vo2.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
							vo2.setSrcColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LEN_CHANGED")));
							vo2.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
							vo2.setSrcColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_PRSCN_CHANGED")));
							vo2.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
							vo2.setSrcColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SCALE_CHANGED")));
							vo2.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
							vo2.setSrcColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DEF_CHANGED")));
							vo2.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
							vo2.setSrcColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COMM_CHANGED")));
							vo2.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
							vo2.setSrcLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LOG_COLNAME_CHANGED")));
							vo2.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
							vo2.setSrcTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_CLASS_CHANGED")));
							vo2.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
							vo2.setSrcColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_CLASS_CHANGED")));
							vo2.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
							vo2.setSrcBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_BUSINESS_KEY_FLAG_CHANGED")));
							vo2.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
							vo2.setSrcTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_ALIAS_CHANGED")));
							vo2.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
							vo2.setSrcColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_ALIAS_CHANGED")));
							vo2.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
							vo2.setTgtSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SYS_CHANGED")));
							vo2.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
							vo2.setTgtEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_ENV_CHANGED")));
							vo2.setTargetTable(resultSet.getString("V2_TGT_TBL"));
							vo2.setTargetTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TBL_CHANGED")));
							vo2.setTargetColumn(resultSet.getString("V2_TGT_COL"));
							vo2.setTargetColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COL_CHANGED")));
							vo2.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
							vo2.setTgtColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DATATYPE_CHANGED")));
							vo2.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
							vo2.setTgtColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LEN_CHANGED")));
							vo2.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
							vo2.setTgtColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_PRSCN_CHANGED")));
							vo2.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
							vo2.setTgtColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SCALE_CHANGED")));
							vo2.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
							vo2.setTgtColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DEF_CHANGED")));
							vo2.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
							vo2.setTgtColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COMM_CHANGED")));
							vo2.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
							vo2.setTgtLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LOG_COLNAME_CHANGED")));
							vo2.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
							vo2.setTgtTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_CLASS_CHANGED")));
							vo2.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
							vo2.setTgtColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_CLASS_CHANGED")));
							vo2.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
							vo2.setTgtBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_BUSINESS_KEY_FLAG_CHANGED")));
							vo2.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
							vo2.setTgtTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_ALIAS_CHANGED")));
							vo2.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
							vo2.setTgtColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_ALIAS_CHANGED")));
							vo2.setBusinessRule(resultSet.getString("V2_BR"));
							vo2.setBusinessRuleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("BR_CHANGED")));
							vo2.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
							vo2.setExtnBusRuleTransChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("EBR_CHANGED")));
							vo2.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
							vo2.setLookUpColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_CON_CHANGED")));
							vo2.setLookUp(resultSet.getString("V2_LKP_ON"));
							vo2.setLookUpChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_ON_CHANGED")));
							vo2.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
							vo2.setTrnsfLookupConditionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_REF_CHANGED")));
							vo2.setUserDefin1(resultSet.getString("V2_UD1"));
							vo2.setUserDefin1Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD1_CHANGED")));
							vo2.setUserDefin2(resultSet.getString("V2_UD2"));
							vo2.setUserDefin2Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD2_CHANGED")));
							vo2.setUserDefin3(resultSet.getString("V2_UD3"));
							vo2.setUserDefin3Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD3_CHANGED")));
							vo2.setUserDefin4(resultSet.getString("V2_UD4"));
							vo2.setUserDefin4Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD4_CHANGED")));
							vo2.setUserDefin5(resultSet.getString("V2_UD5"));
							vo2.setUserDefin5Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD5_CHANGED")));
							vo2.setUserDefin6(resultSet.getString("V2_UD6"));
							vo2.setUserDefin6Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD6_CHANGED")));
							vo2.setUserDefin7(resultSet.getString("V2_UD7"));
							vo2.setUserDefin7Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD7_CHANGED")));
							vo2.setUserDefin8(resultSet.getString("V2_UD8"));
							vo2.setUserDefin8Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD8_CHANGED")));
							vo2.setUserDefin9(resultSet.getString("V2_UD9"));
							vo2.setUserDefin9Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD9_CHANGED")));
							vo2.setUserDefin10(resultSet.getString("V2_UD10"));
							vo2.setUserDefin10Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD10_CHANGED")));
							vo2.setUserDefin11(resultSet.getString("V2_UD11"));
							vo2.setUserDefin11Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD11_CHANGED")));
							vo2.setUserDefin12(resultSet.getString("V2_UD12"));
							vo2.setUserDefin12Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD12_CHANGED")));
							vo2.setUserDefin13(resultSet.getString("V2_UD13"));
							vo2.setUserDefin13Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD13_CHANGED")));
							vo2.setUserDefin14(resultSet.getString("V2_UD14"));
							vo2.setUserDefin14Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD14_CHANGED")));
							vo2.setUserDefin15(resultSet.getString("V2_UD15"));
							vo2.setUserDefin15Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD15_CHANGED")));
							vo2.setUserDefin16(resultSet.getString("V2_UD16"));
							vo2.setUserDefin16Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD16_CHANGED")));
							vo2.setUserDefin17(resultSet.getString("V2_UD17"));
							vo2.setUserDefin17Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD17_CHANGED")));
							vo2.setUserDefin18(resultSet.getString("V2_UD18"));
							vo2.setUserDefin18Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD18_CHANGED")));
							vo2.setUserDefin19(resultSet.getString("V2_UD19"));
							vo2.setUserDefin19Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD19_CHANGED")));
							vo2.setUserDefin20(resultSet.getString("V2_UD20"));
							vo2.setUserDefin20Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD20_CHANGED")));
							vo2.setUserDefin21(resultSet.getString("V2_UD21"));
							vo2.setUserDefin21Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD21_CHANGED")));
							vo2.setUserDefin22(resultSet.getString("V2_UD22"));
							vo2.setUserDefin22Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD22_CHANGED")));
							vo2.setUserDefin23(resultSet.getString("V2_UD23"));
							vo2.setUserDefin23Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD23_CHANGED")));
							vo2.setUserDefin24(resultSet.getString("V2_UD24"));
							vo2.setUserDefin24Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD24_CHANGED")));
							vo2.setUserDefin25(resultSet.getString("V2_UD25"));
							vo2.setUserDefin25Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD25_CHANGED")));
							vo2.setUserDefin26(resultSet.getString("V2_UD26"));
							vo2.setUserDefin26Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD26_CHANGED")));
							vo2.setUserDefin27(resultSet.getString("V2_UD27"));
							vo2.setUserDefin27Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD27_CHANGED")));
							vo2.setUserDefin28(resultSet.getString("V2_UD28"));
							vo2.setUserDefin28Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD28_CHANGED")));
							vo2.setUserDefin29(resultSet.getString("V2_UD29"));
							vo2.setUserDefin29Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD29_CHANGED")));
							vo2.setUserDefin30(resultSet.getString("V2_UD30"));
							vo2.setUserDefin30Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD30_CHANGED")));
							vo2.setUserDefin31(resultSet.getString("V2_UD31"));
							vo2.setUserDefin31Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD31_CHANGED")));
							vo2.setUserDefin32(resultSet.getString("V2_UD32"));
							vo2.setUserDefin32Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD32_CHANGED")));
							vo2.setUserDefin33(resultSet.getString("V2_UD33"));
							vo2.setUserDefin33Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD33_CHANGED")));
							vo2.setUserDefin34(resultSet.getString("V2_UD34"));
							vo2.setUserDefin34Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD34_CHANGED")));
							vo2.setUserDefin35(resultSet.getString("V2_UD35"));
							vo2.setUserDefin35Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD35_CHANGED")));
							vo2.setUserDefin36(resultSet.getString("V2_UD36"));
							vo2.setUserDefin36Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD36_CHANGED")));
							vo2.setUserDefin37(resultSet.getString("V2_UD37"));
							vo2.setUserDefin37Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD37_CHANGED")));
							vo2.setUserDefin38(resultSet.getString("V2_UD38"));
							vo2.setUserDefin38Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD38_CHANGED")));
							vo2.setUserDefin39(resultSet.getString("V2_UD39"));
							vo2.setUserDefin39Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD39_CHANGED")));
							vo2.setUserDefin40(resultSet.getString("V2_UD40"));
							vo2.setUserDefin40Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD40_CHANGED")));
							vo2.setUserDefin41(resultSet.getString("V2_UD41"));
							vo2.setUserDefin41Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD41_CHANGED")));
							vo2.setUserDefin42(resultSet.getString("V2_UD42"));
							vo2.setUserDefin42Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD42_CHANGED")));
							vo2.setUserDefin43(resultSet.getString("V2_UD43"));
							vo2.setUserDefin43Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD43_CHANGED")));
							vo2.setUserDefin44(resultSet.getString("V2_UD44"));
							vo2.setUserDefin44Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD44_CHANGED")));
							vo2.setUserDefin45(resultSet.getString("V2_UD45"));
							vo2.setUserDefin45Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD45_CHANGED")));
							
							
							vo2.setUserDefin46(resultSet.getString("V2_UD46"));
							vo2.setUserDefin46Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD46_CHANGED")));
							vo2.setUserDefin47(resultSet.getString("V2_UD47"));
							vo2.setUserDefin47Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD47_CHANGED")));
							vo2.setUserDefin48(resultSet.getString("V2_UD48"));
							vo2.setUserDefin48Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD48_CHANGED")));
							vo2.setUserDefin49(resultSet.getString("V2_UD49"));
							vo2.setUserDefin49Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD49_CHANGED")));
							vo2.setUserDefin50(resultSet.getString("V2_UD50"));
							vo2.setUserDefin50Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD50_CHANGED")));
							
							
							vo2.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
							vo2.setMapSpecRowCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("MSRC_CHANGED")));
							vo2.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
							// The order matters: the V2_ entry is added before the V1_ entry.
							// "changed" therefore always has an even size, with pairs at indexes
							// 2k (V2_) and 2k+1 (V1_). For example, three changed rows give six
							// entries, with V2_ sides at 0, 2 and 4 and V1_ sides at 1, 3 and 5.
							data.get("changed").add(vo2);
							data.get("changed").add(vo);
						}	 
					}
					
				}
			} catch (SQLException e) {
				// The full SQLException with its stack trace goes only to the log. The
				// DaoException below is built from a string, so callers get the ids and the SQL
				// message text but not the original exception as a cause.
				logger.log(Priority.ERROR,"Exception occured in method : compareMaps with  mapidone : " + mapIdOne + ", mapidtwo : "+ mapIdTwo +"  ",e );
				throw new DaoException("Exception occured in method : compareMaps with  mapidone : " + mapIdOne + ", mapidtwo : "+ mapIdTwo +"  "+e.getMessage());
			}
			finally{
				// This runs on success and on any exception. Any of the three handles may still be
				// null here if getConnection, prepareStatement or executeQuery failed.
				ADSConnectionPool.release(resultSet,statement,connection);
			}
			
			// The map is built fresh on each call and kept in no field, so each caller gets its
			// own result.
			return data;
		} catch (Throwable undeclared$) {
			// rethrows checked exceptions without declaring them
			throw rethrow$(undeclared$);
		}
	}
	

}
