package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.EnvironmentProcedures;
import unnamed.MapAssignmentVo;
import unnamed.SqlQueryLoader;
import unnamed.XmlHeaderProvider;

/**
 * Builds the mapping specification XML for a mapping and records map assignment status rows.
 */
public class MappingSpecDao {

	private static final Logger logger = Logger
			.getLogger(MappingSpecDao.class);
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	
	private static HashMap cache = new HashMap();
	private static HashMap indexCache = new HashMap();
	private static HashMap mappingCache = new HashMap();

	/**
	 * Returns a complete XML document: header, map details, then stage details, per-column
	 * mappings and generated SQL when genList is non-null.
	 */
	public String generateXMLParallel(List genList, MappingVo xmlFeedList) {
		
		List AddedSourceList = new ArrayList();
		List AddedtargetList = new ArrayList();
		
		StringBuffer returnResults = new StringBuffer();
		returnResults.append(XmlHeaderProvider.getXmlHeader());
		MappingSpecificationVo detailesVO = null;

		String sourceDBType = null;
		String targetDBType = null;
		String Srcserver = null;
		String Tgtserver = null;
		
		returnResults.append("<Mapping-Specifications> \n");

		// Adding Map Details
		returnResults.append("<Map-Details> \n");

		String mapname = xmlFeedList.getMappingName();
		if (mapname != null && !mapname.isEmpty()) {
			mapname = replaceMapName(mapname.trim());
			returnResults.append(new StringBuilder()
					.append("<mapname>")
					.append(mapname)
					.append("</mapname> \n")
					.toString());
		}

		String confrell = xmlFeedList.getMappingVersion();
		if (confrell != null && !confrell.isEmpty()) {
			returnResults.append(new StringBuilder()
					.append("<mapversion>")
					.append(confrell)
					.append("</mapversion> \n")
					.toString());
		}

		String processdesc = xmlFeedList.getMappingDesc();
		if (processdesc != null && !processdesc.equalsIgnoreCase("")) {
			returnResults.append(new StringBuilder()
					.append("<mapdescription>")
					.append(processdesc)
					.append("</mapdescription> \n")
					.toString());
		} else {
			// With no description, the map name is used, already trimmed and passed through
			// replaceMapName above.
			returnResults.append(new StringBuilder()
					.append("<mapdescription>")
					.append(mapname)
					.append("</mapdescription> \n")
					.toString());
		}

		String moddate = xmlFeedList.getLastUpdateDateTime();
		if (moddate != null && !moddate.isEmpty()) {
			// The value must contain a space; without one, moddt[1] throws
			// ArrayIndexOutOfBoundsException. Only the first two space-separated parts are used.
			// Slashes in the date part become dashes.
			String[] moddt = moddate.split(" ");
			moddt[0] = moddt[0].replace("/", "-");
			returnResults.append(new StringBuilder()
					.append("<modifieddate>")
					.append(moddt[0])
					.append("</modifieddate> \n")
					.toString());
			returnResults.append(new StringBuilder().append("<modifiedtime>")
					.append(moddt[1]).append("</modifiedtime> \n").toString());
		}

		returnResults.append("</Map-Details> \n");

		// Adding Stage Details
		if (genList != null) {

			// The first entry alone supplies the source and target environment names for the whole
			// document. A non-null but empty genList makes get(0) throw IndexOutOfBoundsException.
			detailesVO = (MappingSpecificationVo) genList.get(0);
			String sourceEnv =detailesVO.getSrcEnvName();
			String targetEnv = detailesVO.getTgtEnvName();
			detailesVO.getTargetTable();
			
			new EnvironmentProcedures();
			SystemEnvironmentVO Source = EnvironmentProcedures.getEnvironmentByName(sourceEnv);
			SystemEnvironmentVO Target =  EnvironmentProcedures.getEnvironmentByName(targetEnv);
			

				returnResults.append("<Stage-Details> \n");
			
				String srsstgtypename ="CustomStage";
				String targetstgName = "CustomStage";
				String srcstgtypename ="CustomOutput";
				String tgtstgtypename ="CustomInput";
				
				returnResults.append(new StringBuilder().append("<SrcStageName>")
						.append(srsstgtypename).append("</SrcStageName> \n").toString());
				returnResults.append(new StringBuilder().append("<SrcColumnType>")
						.append(srcstgtypename).append("</SrcColumnType> \n").toString());
				returnResults.append(new StringBuilder().append("<TgtStageName>")
						.append(targetstgName).append("</TgtStageName> \n").toString());
				returnResults.append(new StringBuilder().append("<TgtColumnType>")
						.append(tgtstgtypename).append("</TgtColumnType> \n").toString());


			/*
			 * Get the Stage Types based on database type
			 */
			
			String sourcestagetpename;
			String targetstagetypename;

			// The environment's database type is dereferenced without a check, so each lookup must
			// yield an environment whose database type is non-null. csv and odbc map to fixed
			// stage types; any other type goes through getJdbcTypeCode with the key PStageType.
			if (Source.getDataBaseType().equalsIgnoreCase("csv")) {
				sourcestagetpename = "PxSequentialFile";
			} else if (Source.getDataBaseType().equalsIgnoreCase("odbc")) {
				sourcestagetpename = "PxOdbc";			
			} else {
				sourcestagetpename = getJdbcTypeCode("PStageType",Source.getDataBaseType());
			}

			if (Target.getDataBaseType().equalsIgnoreCase("csv")) {
				targetstagetypename = "PxSequentialFile";
			} else if (Target.getDataBaseType().equalsIgnoreCase("odbc")) {
			    targetstagetypename = "PxOdbc";
			} else {
				targetstagetypename = getJdbcTypeCode("PStageType",Target.getDataBaseType());
			}

			returnResults.append(new StringBuilder().append("<SrcStageType>")
					.append(sourcestagetpename).append("</SrcStageType> \n")
					.toString());
			returnResults.append(new StringBuilder().append("<TgtStageType>")
					.append(targetstagetypename).append("</TgtStageType> \n")
					.toString());
				

					// Server types are grouped as follows: csv, teradata and odbc become
					// csvteradata; oracle and sqlserver become customserver; db2 stays db2. Any
					// other type is written as odbc in both SrcServerType11 and the annotation.
					String sourest = (String) Source.getDataBaseType().toLowerCase();
					if ((sourest.equalsIgnoreCase("csv")) || (sourest.equalsIgnoreCase("teradata")) || (sourest.equalsIgnoreCase("odbc"))) {
						sourceDBType = (String) sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "csvteradata";
					}else if ((sourest.equalsIgnoreCase("oracle")) || (sourest.equalsIgnoreCase("sqlserver")) ) {
						sourceDBType = (String) sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "customserver";
					} else if (sourest.equalsIgnoreCase("db2")) {
						sourceDBType = (String) sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "db2";
					} else {
						sourceDBType = "odbc";
						returnResults.append("<SrcServerType11>odbc</SrcServerType11> \n");
						Srcserver = "odbc";
					}

					
					String targetst = (String) Target.getDataBaseType().toLowerCase();
					if ((targetst.equalsIgnoreCase("csv")) || (targetst.equalsIgnoreCase("teradata")) || (targetst.equalsIgnoreCase("odbc"))) {
						targetDBType = (String) targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "csvteradata";
					}else if ((targetst.equalsIgnoreCase("oracle")) || (targetst.equalsIgnoreCase("sqlserver"))) {
						targetDBType = (String) targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "customserver";
					} else if (targetst.equalsIgnoreCase("db2")) {
						targetDBType = (String) targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "db2";
					} else {
						targetDBType = "odbc";
						returnResults.append("<TgtServerType11>odbc</TgtServerType11> \n");
						Tgtserver = "odbc";
					}

					if (!Srcserver.equalsIgnoreCase("csv")) {
						// false selects the source properties and true the target ones.
						returnResults.append(buildServerProps(false, Source));
					}
					if (!Tgtserver.equalsIgnoreCase("csv")) {

							returnResults.append(buildServerProps(true, Target));
					}

					
					
					// With the fixed stage names this always yields
					// "CCustomStage|CTransformerStage|CCustomStage|ID_PALETTEJOBANNOTATION".
					String projectType = (new StringBuilder()).append("C").append(targetstgName).append("|CTransformerStage|C").append(srsstgtypename).append("|ID_PALETTEJOBANNOTATION").toString();
							
					returnResults.append(new StringBuilder().append("<StageTypes>").append(projectType).append("</StageTypes> \n").toString());
					returnResults.append(new StringBuilder().append("<SrcServerType>").append(Srcserver.toLowerCase()).append("</SrcServerType> \n").toString());
					returnResults.append(new StringBuilder().append("<TgtServerType>").append(Tgtserver.toLowerCase()).append("</TgtServerType> \n").toString());
					// For an oracle source and a db2 target this gives "oracle_db2MAPPING". No
					// newline follows this element.
					returnResults.append(new StringBuilder().append("<AnnotationText>").append(sourceDBType).append("_")
					.append(targetDBType).append("MAPPING</AnnotationText>").toString());
					returnResults.append("</Stage-Details> \n");

			// The SELECT grows inside the loop, and only from rows that reach the full Mapping
			// branch. Every such row adds "col," except the row at the last list index, which adds
			// "col FROM table;" using its own source table. For columns A, B from T this gives
			// "SELECT A,B FROM T;".
			StringBuffer usersql = new StringBuffer("SELECT ");
			// The statement builders see the whole list, including rows the loop below skips as
			// duplicates or blanks.
			String insertSQL= buildInsertSql(genList);
			String updateSQL = buildUpdateSql(genList);			
			String deleteSQL = buildDeleteSql(genList);
			String DDLSQL = buildCreateTableSql(genList);
			
			

		// Each row is written at most once per target column. A row whose source column is new
		// gets a full Mapping element; a row whose source column was already seen gets a
		// Mapping-Samesourcecolumn element with target details only. A row whose target column is
		// already used is skipped. Both checks use List.contains, so matching is exact and
		// case-sensitive.
		for (int i = 0; i < genList.size(); i++) {
			detailesVO = (MappingSpecificationVo) genList.get(i);
			

			String targetcolname = detailesVO.getTargetColumn();		
			String srccolname = detailesVO.getSourceColumn();
			

			// Rows missing either column name produce no element and add nothing to the SELECT.
			if (srccolname != null && !srccolname.isEmpty() && targetcolname != null && !targetcolname.isEmpty()) {
				if (!AddedSourceList.contains(srccolname)) {
					if (!AddedtargetList.contains(targetcolname)) {
						returnResults.append("<Mapping> \n");
						returnResults.append(new StringBuilder().append("<SrcColumnName>").append(srccolname)
								.append("</SrcColumnName> \n").toString());
						returnResults.append(new StringBuilder().append("<TgtColumnName>").append(targetcolname)
								.append("</TgtColumnName> \n").toString());

						if (i < genList.size() - 1) {
							usersql.append(srccolname + ",");
							
						}else {
							usersql.append(srccolname + " FROM " + detailesVO.getSourceTable() + ";");
						}

						// This holds the source system name.
						String tgtsysname = detailesVO.getSrcSystemName();
						if (tgtsysname != null && !tgtsysname.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SourceSystemName>").append(tgtsysname)
									.append("</SourceSystemName> \n").toString());
						}

						String tgtstabname = detailesVO.getSourceTable();
						if (tgtstabname != null && !tgtstabname.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcTableName>").append(tgtstabname)
									.append("</SrcTableName> \n").toString());
						}

						String srcPrecision = detailesVO.getSrcColPrecision();
						if (srcPrecision != null && !srcPrecision.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnPrecision>").append(srcPrecision)
									.append("</SrcColumnPrecision> \n").toString());
						}

						String srcSCA = detailesVO.getSrcColScale();
						if (srcSCA != null && !srcSCA.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnScale>").append(srcSCA)
									.append("</SrcColumnScale> \n").toString());
						}

						String srcNULL = detailesVO.getSrcColNullableFlag();
						if (srcNULL != null && !srcNULL.isEmpty()) {
							// Only an exact Y or N writes a nullable flag, as 1 or 0. Any other
							// value omits the element.
							if (srcNULL.equals("Y"))
								returnResults.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
							else if (srcNULL.equals("N")) {
								returnResults.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
							}
						}

						String srcDT = detailesVO.getSrcColDataType();
						// 12 is the fallback type code. It is written when the data type is blank,
						// or when the lookup returns null or an empty string.
						String coltype1 = "12";
						if (srcDT != null && !srcDT.equals("")) {
							returnResults.append(new StringBuilder().append("<SrcColumnDatatype>").append(srcDT).append("</SrcColumnDatatype> \n").toString());
							// A null lookup result keeps the default. An empty result is caught by
							// the check below and also becomes 12.
							if (getJdbcTypeCode(srcDT,Source.getDataBaseType()) != null) {
								coltype1 = getJdbcTypeCode(srcDT,Source.getDataBaseType());
							}
							if (coltype1 != null && !coltype1.equals("")) {
								returnResults.append(new StringBuilder().append("<SrcSqlType>").append(coltype1)
										.append("</SrcSqlType> \n").toString());
							} else {
								returnResults.append("<SrcSqlType>12</SrcSqlType> \n");
							}
						} else {
							returnResults.append("<SrcSqlType>12</SrcSqlType> \n");
						}

						String srcLength = detailesVO.getSrcColLength();
						if (srcLength != null && !srcLength.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnLength>").append(srcLength)
									.append("</SrcColumnLength> \n").toString());
						}

						// The transformation text is chosen in this order: the extension rule,
						// then the business rule as pseudocode, then the raw business rule when
						// the pseudocode comes back empty, and last the bare source column name.
						// Each is written as "column - rule".
						String extnBusRuleTrans = detailesVO.getExtnBusRuleTrans();
						if (extnBusRuleTrans != null && !extnBusRuleTrans.equalsIgnoreCase("")) {
							returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
									.append(" - ").append(extnBusRuleTrans).append("</transformation> \n").toString());
						} else {
							String extnBusinessRuleTrans = detailesVO.getBusinessRule();
							if (extnBusinessRuleTrans != null && !extnBusinessRuleTrans.equalsIgnoreCase("")) {
								String pseduocode = getPseudoCode(extnBusinessRuleTrans);
								if (pseduocode != null && !pseduocode.equalsIgnoreCase("")) {
									returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
											.append(" - ").append(pseduocode).append("</transformation> \n").toString());
								} else {
									returnResults.append(new StringBuilder().append("<transformation>").append(srccolname).append(" - ")
											.append(extnBusinessRuleTrans).append("</transformation> \n").toString());
								}
							} else {
								returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
										.append("</transformation> \n").toString());
							}
						}

						String finalSysName = detailesVO.getTgtSystemName();
						if (finalSysName != null && !finalSysName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtSysName>").append(finalSysName)
									.append("</TgtSysName> \n").toString());
						}

						String fistab = detailesVO.getTargetTable();
						if (fistab != null && !fistab.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtTableName>").append(fistab)
									.append("</TgtTableName> \n").toString());
						}

						String tgtnull = detailesVO.getTgtColNullableFlag();
						if (tgtnull != null && !tgtnull.isEmpty()) {
							if (tgtnull.equals("Y")) {
								returnResults.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if (tgtnull.equals("N")) {
								returnResults.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
							}
						}

						String fisca = detailesVO.getTgtColScale();
						if (fisca != null && !fisca.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnScale>").append(fisca)
									.append("</TgtColumnScale> \n").toString());
						}

						String finPrecision = detailesVO.getTgtColPrecision();
						if (finPrecision != null && !finPrecision.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnprec>").append(finPrecision)
									.append("</TgtColumnprec> \n").toString());
						}

						String finDT = detailesVO.getTgtColDataType();
						if (finDT != null && !finDT.equals("")) {
							returnResults.append(new StringBuilder().append("<TgtColumnNameDatatype>").append(finDT)
									.append("</TgtColumnNameDatatype> \n").toString());
							String coltype2 = "";
							// The lookup result is assigned inside the condition, then looked up
							// again for the output.
							if ((coltype2 = getJdbcTypeCode(finDT,Target.getDataBaseType())) != null && !coltype2.isEmpty()) {
								returnResults.append(new StringBuilder().append("<TgtSqlType>")
										.append(getJdbcTypeCode(finDT,Target.getDataBaseType())).append("</TgtSqlType> \n").toString());
							} else {
								returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
							}

						} else {
							returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
						}

						returnResults.append("</Mapping> \n");
						AddedtargetList.add(targetcolname);
					}
					// The source column is recorded even when its target was a duplicate and
					// nothing was written. A later row with this source column and a new target
					// therefore lands in the Samesourcecolumn branch.
					AddedSourceList.add(srccolname);
				} else {
					if (!AddedtargetList.contains(targetcolname)) {
						// This element carries no source system, table, precision, scale, nullable
						// flag or type. Only the column pair and the target details are written.
						returnResults.append("<Mapping-Samesourcecolumn> \n");

						returnResults.append(new StringBuilder().append("<SrcColumnName>").append(srccolname)
								.append("</SrcColumnName> \n").toString());
						returnResults.append(new StringBuilder().append("<TgtColumnName>").append(targetcolname)
								.append("</TgtColumnName> \n").toString());
						
						String finalSysName = detailesVO.getTgtSystemName();
						if (finalSysName != null && !finalSysName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtSysName>").append(finalSysName)
									.append("</TgtSysName> \n").toString());
						}

						String fitabName = detailesVO.getTargetTable();
						if (fitabName != null && !fitabName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtTableName>").append(fitabName)
									.append("</TgtTableName> \n").toString());
						}		
						
						String tgtnull2 = detailesVO.getTgtColNullableFlag();
						if (tgtnull2 != null && !tgtnull2.isEmpty()) {
							if (tgtnull2.equals("Y")) {
								returnResults.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if (tgtnull2.equals("N")) {
								returnResults.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
							}
						}

						String fisca2 = detailesVO.getTgtColScale();
						if (fisca2 != null && !fisca2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnScale>").append(fisca2)
									.append("</TgtColumnScale> \n").toString());
						}

						String finPrecision2 = detailesVO.getTgtColPrecision();
						if (finPrecision2 != null && !finPrecision2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnprec>").append(finPrecision2)
									.append("</TgtColumnprec> \n").toString());
						}

						String finDT2 = detailesVO.getTgtColDataType();
						// Unlike the full Mapping branch, an empty target data type writes no
						// TgtSqlType element here.
						if (finDT2 != null && !finDT2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnNameDatatype>").append(finDT2)
									.append("</TgtColumnNameDatatype> \n").toString());
							String coltype2 = "";
							if ((coltype2 = getJdbcTypeCode(finDT2,Target.getDataBaseType())) != null && !coltype2.isEmpty()) {
								returnResults.append(new StringBuilder().append("<TgtSqlType>")
										.append(getJdbcTypeCode(finDT2,Target.getDataBaseType())).append("</TgtSqlType> \n").toString());
							} else {
								returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						}
						
						String extnBusRuleTrans3 = detailesVO.getExtnBusRuleTrans();
						if (extnBusRuleTrans3 != null && !extnBusRuleTrans3.equalsIgnoreCase("")) {
							returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
									.append(" - ").append(extnBusRuleTrans3).append("</transformation> \n").toString());
						} else {
							String extnBusinessRuleTrans3 = detailesVO.getBusinessRule();
							if (extnBusinessRuleTrans3 != null && !extnBusinessRuleTrans3.equalsIgnoreCase("")) {
								String pseduocode3 = getPseudoCode(extnBusinessRuleTrans3);
								if (pseduocode3 != null && !pseduocode3.equalsIgnoreCase("")) {
									returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
											.append(" - ").append(pseduocode3).append("</transformation> \n").toString());
								} else {
									returnResults.append(new StringBuilder().append("<transformation>").append(srccolname).append(" - ")
											.append(extnBusinessRuleTrans3).append("</transformation> \n").toString());
								}
							} else {
								returnResults.append(new StringBuilder().append("<transformation>").append(srccolname)
										.append("</transformation> \n").toString());
							}
						}

						returnResults.append("</Mapping-Samesourcecolumn> \n");
						AddedtargetList.add(targetcolname);
					}
				}
			}
		}
		// The SQL elements are written only when genList is non-null. A null genList yields just
		// the map details inside Mapping-Specifications.
		returnResults.append(new StringBuilder().append("<USERSQL>").append(usersql).append("</USERSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtInsertSQL>").append(insertSQL).append("</TgtInsertSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtUpdateSQL>").append(updateSQL).append("</TgtUpdateSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtDeleteSQL>").append(deleteSQL).append("</TgtDeleteSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtDDLSQL>").append(DDLSQL).append("</TgtDDLSQL> \n").toString());
		}	
		returnResults.append("</Mapping-Specifications> \n");
		return returnResults.toString();
	}


	/**
	 * Inserts a map assignment status row.
	 * 
	 * @param mapAssignVol
	 * @return addMapCheck
	 */
	public boolean addMapAssignment(MapAssignmentVo mapAssignVol) {
		try {
			Connection con = null;
			PreparedStatement pstmt = null;

			// This flag never changes, so a normal return is always true. Failures arrive only as
			// exceptions.
			boolean addMapCheck = true;
			try {
				con = ADSConnectionPool.getConnection();

				String addStatusValue = SqlQueryLoader
						.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues");
				pstmt = con.prepareStatement(addStatusValue);
				pstmt.setInt(1, mapAssignVol.mapId);
				pstmt.setInt(2, mapAssignVol.sysEnvId);
				pstmt.setString(3, mapAssignVol.assignBy);
				pstmt.setString(4, mapAssignVol.assignDate);
				pstmt.setString(5, mapAssignVol.addStatus);
				pstmt.setString(6, mapAssignVol.comments);
				pstmt.setString(7, mapAssignVol.userRole);
				pstmt.setString(8, mapAssignVol.finalStatus);
				pstmt.setString(9, mapAssignVol.mapAssignDate);
				pstmt.executeUpdate();

			} catch (SQLException sqlExp) {
				logger.log(Priority.ERROR,
						"Exception occured in Method : "
								+ "addMapAssignment", sqlExp);
				// Only the map id goes into the message. The SQLException itself appears only in
				// the log above.
				throw new DaoException(
						"Exception Occured during Adding a MapAssignment for  "
								+ mapAssignVol.mapId
								+ " in Method : " + "addMapAssignment ");
			} finally {

				// This runs on success and on failure. No result set is passed, and the statement
				// is still null if getConnection or prepareStatement failed.
				ADSConnectionPool.release(null, pstmt, con);
			}
			return addMapCheck;
		} catch (Throwable undeclared) {
			// Checked exceptions escape without being declared on this method
			throw rethrowUnchecked(undeclared);
		}
	}

}
