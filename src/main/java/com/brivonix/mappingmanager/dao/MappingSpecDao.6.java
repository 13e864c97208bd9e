package com.brivonix.mappingmanager.dao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import unnamed.XmlHelper;
import unnamed.SystemEnvironmentDao;

/**
 * Builds the mapping-specification XML for one mapping, including stage details, per-column
 * mappings and generated SQL text.
 */
public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private static HashMap primaryLookup = new HashMap<>();
	private static HashMap secondaryLookup = new HashMap<>();

	/**
	 * Map-Details is always written, while Stage-Details, the mappings, the SQL elements and the
	 * closing root tag are written only when listOfMaps is non-null.
	 */
	public String generateXMLServer(List listOfMaps, MappingVo mapVo) {

		StringBuffer xml = new StringBuffer();
		String columnTransformation = "";

		xml.append(XmlHelper.getXmlHeader());
		xml.append("<Mapping-Specifications> \n");
		xml.append("<Map-Details> \n");

		// These lists drive de-duplication. A row becomes a full <Mapping> only when neither its
		// source nor its target column has been seen. It becomes a <Mapping-Samesourcecolumn> when
		// only its source column has been seen. It is dropped when its target column has been
		// seen.
		List processedOriginalColumn = new ArrayList();
		List processedTargetColumn = new ArrayList();

		String mapName = mapVo.getMappingName();
		if (mapName != null && !mapName.isEmpty()) {
			mapName = replaceMapName(mapName.trim());
			xml.append("<mapname>" + escapeXml(mapName) + "</mapname> \n");
		}

		String mapversion = mapVo.getMappingVersion();
		if (mapversion != null && !mapversion.isEmpty()) {
			xml.append("<mapversion>" + escapeXml(mapversion) + "</mapversion> \n");
		}

		String mapdesc = mapVo.getMappingDesc();
		if (mapdesc != null && !mapdesc.equalsIgnoreCase("")) {
			xml.append("<mapdescription>" + escapeXml(mapdesc)
					+ "</mapdescription> \n");
		} else {
			// With no description, the trimmed and replaced map name is used instead, and a null
			// name is written as the text "null".
			xml.append("<mapdescription>" + escapeXml(mapName)
					+ "</mapdescription> \n");
		}

		String mappingLastUpdatedDateTime = mapVo.getLastUpdateDateTime();
		String lastUpdatedDateTime[];
		if (mappingLastUpdatedDateTime != null
				&& !mappingLastUpdatedDateTime.isEmpty()) {

			// The timestamp is split on a single space: the first token is the date, with '/'
			// turned into '-', and the second token is the time.
			lastUpdatedDateTime = mappingLastUpdatedDateTime
					.split(" ");
			lastUpdatedDateTime[0] = lastUpdatedDateTime[0].replace("/", "-");
			xml.append("<modifieddate>" + escapeXml(lastUpdatedDateTime[0])
					+ "</modifieddate> \n");
			xml.append("<modifiedtime>" + escapeXml(lastUpdatedDateTime[1])
					+ "</modifiedtime> \n");
		}

		xml.append("</Map-Details> \n");

		if (listOfMaps != null) {
			// The first row alone decides the source and target environments for the whole
			// specification.
			MappingSpecificationVo msVo = (MappingSpecificationVo) listOfMaps
					.get(0);

			String srcEnvName = msVo.getSrcEnvName();
			String tgtEnvName = msVo.getTgtEnvName();

			new SystemEnvironmentDao();
			SystemEnvironmentVO srcEnv = SystemEnvironmentDao
					.getSystemEnvironment(srcEnvName);
			SystemEnvironmentVO tgtEnv = SystemEnvironmentDao
					.getSystemEnvironment(tgtEnvName);

			xml.append("<Stage-Details> \n");
			String srcStageName = "CustomStage";
			String tgtStageName = "CustomStage";
			String srcColumnType = "CustomOutput";
			String tgtColumnType = "CustomInput";

			// A source of "sqlserver" maps to the ODBC stage like "odbc". On the target side only
			// "odbc" does, so a "sqlserver" target falls through to the custom stage.
			if (srcEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				srcStageName = "SeqFileStage";
				srcColumnType = "SeqOutput";
			} else if (srcEnv.getDataBaseType().equalsIgnoreCase("odbc")
					|| srcEnv.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageName = "ODBCStage";
				srcColumnType = "ODBCOutput";
			}

			if (tgtEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageName = "SeqFileStage";
				tgtColumnType = "SeqInput";
			} else if (tgtEnv.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageName = "ODBCStage";
				tgtColumnType = "ODBCInput";
			}

			xml
					.append("<SrcStageName>" + srcStageName
							+ "</SrcStageName> \n");
			xml.append("<SrcColumnType>" + srcColumnType
					+ "</SrcColumnType> \n");
			xml
					.append("<TgtStageName>" + tgtStageName
							+ "</TgtStageName> \n");
			xml.append("<TgtColumnType>" + tgtColumnType
					+ "</TgtColumnType> \n");

			String srcStageType = "";
			String tgtStageType = "";

			if (srcEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				srcStageType = "CSeqFileStage";
			} else if (srcEnv.getDataBaseType().equalsIgnoreCase("odbc")
					|| srcEnv.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageType = "CODBCStage";
			} else {
				// Database types without a fixed stage class get their stage type from the
				// "StageType" lookup.
				srcStageType = getJdbcTypeCode("StageType", srcEnv
						.getDataBaseType());
			}

			if (tgtEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageType = "CSeqFileStage";
			} else if (tgtEnv.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageType = "CODBCStage";
			} else {
				tgtStageType = getJdbcTypeCode("StageType", tgtEnv
						.getDataBaseType());
			}

			xml.append("<SrcStageType>" + srcStageType
					+ "</SrcStageType> \n");
			xml.append("<TgtStageType>" + tgtStageType
					+ "</TgtStageType> \n");

			String srcServerType = "";
			String tgtServerType = "";

			// SrcServerType11 keeps the raw lowercase type for csv, oracle, db2 and teradata, and
			// reports anything else as odbc. srcServerType is then reduced to the category written
			// in <SrcServerType>.
			srcServerType = srcEnv.getDataBaseType().toLowerCase();
			if (srcServerType.equalsIgnoreCase("csv")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
			} else if (srcServerType.equalsIgnoreCase("oracle")
					|| srcServerType.equalsIgnoreCase("db2")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
				srcServerType = "customserver";
			} else if (srcServerType.equalsIgnoreCase("teradata")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
				srcServerType = "teradata";
			} else {
				xml.append("<SrcServerType11>odbc</SrcServerType11> \n");
				srcServerType = "odbc";
			}

			tgtServerType = tgtEnv.getDataBaseType().toLowerCase();

			// Unlike the source side, a "sqlserver" target is grouped with oracle and db2 under
			// customserver.
			if (tgtServerType.equalsIgnoreCase("csv")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
			} else if (tgtServerType.equalsIgnoreCase("oracle")
					|| tgtServerType.equalsIgnoreCase("db2")
					|| tgtServerType.equalsIgnoreCase("sqlserver")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
				tgtServerType = "customserver";
			} else if (tgtServerType.equalsIgnoreCase("teradata")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
				tgtServerType = "teradata";
			} else {
				xml.append("<TgtServerType11>odbc</TgtServerType11> \n");
				tgtServerType = "odbc";
			}

			// Only non-csv endpoints get a server properties block, because a file stage has no
			// host or login.
			if (!srcServerType.equalsIgnoreCase("csv")) {
				xml.append(buildServerProps(false, srcEnv));
			}
			
			if (!tgtServerType.equalsIgnoreCase("csv")) {
				xml.append(buildServerProps(true, tgtEnv));
			}

			// The order is target stage, transformer, source stage, annotation. For example, a csv
			// source and an odbc target give
			// "CODBCStage|CTransformerStage|CSeqFileStage|ID_PALETTEJOBANNOTATION".
			String stageTypes = "C" + tgtStageName
					+ "|CTransformerStage|C" + srcStageName
					+ "|ID_PALETTEJOBANNOTATION";

			xml.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			xml.append("<SrcServerType>" + srcServerType.toLowerCase()
					+ "</SrcServerType> \n");
			xml.append("<TgtServerType>" + tgtServerType.toLowerCase()
					+ "</TgtServerType> \n");

			xml.append("</Stage-Details> \n");

			// Only rows that produce a full <Mapping> add a column here. The row at the last list
			// index closes the statement with its own source table, e.g. columns A and B from T
			// give "SELECT A,B FROM T;".
			StringBuffer usersql = new StringBuffer("SELECT ");
			String sqlInsert = "";

			// The insert, update, delete and DDL text is built from the whole list, independent of
			// the de-duplication below.
			sqlInsert = buildInsertSql(listOfMaps);
			String updateSql = "";
			updateSql = buildUpdateSql(listOfMaps);
			String deleteSql = "";
			deleteSql = buildDeleteSql(listOfMaps);
			String ddlSql = "";
			ddlSql = buildCreateTableSql(listOfMaps);

			for (int i = 0; i < listOfMaps.size(); i++) {
				msVo = (MappingSpecificationVo) listOfMaps.get(i);

				String toColumnId = msVo.getTargetColumn();
				String originalCol = msVo.getSourceColumn();

				/*
				 * Check whether the mandatory information available in the
				 * table or not.
				 */
				if (!(originalCol != null && !originalCol.isEmpty()
						&& toColumnId != null && !toColumnId.isEmpty())) {
					// Rows without both a source and a target column add nothing to the XML or to
					// the SELECT.
					continue;
				}
				if (!processedOriginalColumn.contains(originalCol)) {
					if (!processedTargetColumn.contains(toColumnId)) {
						xml.append("<Mapping> \n");
						xml.append("<SrcColumnName>" + escapeXml(originalCol)
								+ "</SrcColumnName> \n");
						xml.append("<TgtColumnName>" + escapeXml(toColumnId)
								+ "</TgtColumnName> \n");
						// Building User SQL
						if (i < (listOfMaps.size() - 1)) {
							usersql.append(originalCol + ",");
						} else {
							usersql.append(originalCol + " FROM "
									+ msVo.getSourceTable() + ";");
						}

						String sourceSystem = msVo.getSrcSystemName();

						if (sourceSystem != null && !sourceSystem.isEmpty()) {
							xml.append("<SourceSystemName>" + escapeXml(sourceSystem)
									+ "</SourceSystemName> \n");
						}

						String sourcetable = msVo.getSourceTable();

						if (sourcetable != null && !sourcetable.isEmpty()) {
							xml.append("<SrcTableName>" + escapeXml(sourcetable)
									+ "</SrcTableName> \n");
						}

						String sourcePrecision = msVo.getSrcColPrecision();

						if (sourcePrecision != null && !sourcePrecision.isEmpty()) {
							xml.append("<SrcColumnPrecision>" + escapeXml(sourcePrecision)
									+ "</SrcColumnPrecision> \n");
						}
						
						String sourceColScale = msVo.getSrcColScale();

						if (sourceColScale != null && !sourceColScale.isEmpty()) {
							xml.append("<SrcColumnScale>" + escapeXml(sourceColScale)
									+ "</SrcColumnScale> \n");
						}

						String srcNullable = msVo.getSrcColNullableFlag();
						if (srcNullable != null && !srcNullable.isEmpty()) {
							if(srcNullable.equals("Y")) {
								xml.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
							} else if(srcNullable.equals("N")) {
								xml.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");								
							}						
						}						

						String srcCoType = msVo.getSrcColDataType();
						if (srcCoType != null && !srcCoType.equals("")) {
							
							xml.append("<SrcColumnDatatype>" + escapeXml(srcCoType)
									+ "</SrcColumnDatatype> \n");

							// Getting SQL Type Code
							String typeCode = "";
							// SrcSqlType falls back to 12 when the data type is empty or the
							// lookup yields null or an empty code.
							if (getJdbcTypeCode(srcCoType, srcEnv
									.getDataBaseType()) != null) {
								typeCode = getJdbcTypeCode(srcCoType, srcEnv
										.getDataBaseType());
							} else {
								typeCode = "12";
							}
							if (typeCode != null && !typeCode.equals("")) {
								xml.append("<SrcSqlType>" + typeCode
										+ "</SrcSqlType> \n");
							} else {
								xml.append("<SrcSqlType>12</SrcSqlType> \n");
							}
						} else {
							xml.append("<SrcSqlType>12</SrcSqlType> \n");
						}
						
						String srcColLength = msVo.getSrcColLength();
						if (srcColLength != null && !srcColLength.isEmpty()) {							
							xml.append("<SrcColumnLength>" + escapeXml(srcColLength)
									+ "</SrcColumnLength> \n");
						}

						// Transformation precedence: extension rule, then the pseudo code derived
						// from the business rule, then the raw business rule, then the bare column
						// name. Each non-bare form is written as "column - rule".
						String exntTransRule = msVo.getExtnBusRuleTrans();
						if (exntTransRule != null
								&& !exntTransRule.equalsIgnoreCase("")) {
							columnTransformation = originalCol + " - "
									+ exntTransRule;
							xml
									.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
						} else {
							String busnRule = msVo.getBusinessRule();

							if (busnRule != null
									&& !busnRule.equalsIgnoreCase("")) {
								String pseudoCode = MappingSpecDao
										.getPseudoCode(busnRule);
								if (pseudoCode != null
										&& !pseudoCode.equalsIgnoreCase("")) {
									columnTransformation = originalCol + " - "
											+ pseudoCode;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								} else {
									columnTransformation = originalCol + " - "
											+ busnRule;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								}
							} else {
								columnTransformation = originalCol;
								xml.append("<transformation>"
										+ escapeXml(columnTransformation)
										+ "</transformation> \n");
							}
						}

						String targetSystem = msVo.getTgtSystemName();

						if (targetSystem != null && !targetSystem.isEmpty()) {
							xml.append("<TgtSysName>" + escapeXml(targetSystem)
									+ "</TgtSysName> \n");
						}

						String targetTable = msVo.getTargetTable();

						if (targetTable != null && !targetTable.isEmpty()) {
							xml.append("<TgtTableName>" + escapeXml(targetTable)
									+ "</TgtTableName> \n");
						}
						
						String tgtNullable = msVo.getTgtColNullableFlag();
						if (tgtNullable != null && !tgtNullable.isEmpty()) {
							if(tgtNullable.equals("Y")) {
								xml.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if(tgtNullable.equals("N")) {
								xml.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");								
							}						
						}						

						String targetScale = msVo.getTgtColScale();

						if (targetScale != null && !targetScale.isEmpty()) {
							xml.append("<TgtColumnScale>" + escapeXml(targetScale)
									+ "</TgtColumnScale> \n");
						}
						
						String targetPrecision = msVo.getTgtColPrecision();

						if (targetPrecision != null && !targetPrecision.isEmpty()) {
							xml.append("<TgtColumnprec>" + escapeXml(targetPrecision)
									+ "</TgtColumnprec> \n");
						}

						String targetColType = msVo.getTgtColDataType();
						if (targetColType != null && !targetColType.equals("")) {
							xml
									.append("<TgtColumnNameDatatype>"
											+ escapeXml(targetColType)
											+ "</TgtColumnNameDatatype> \n");

							// Getting SQL Type Code of Target Column
							String typeCode = "";
							typeCode = getJdbcTypeCode(targetColType, tgtEnv
									.getDataBaseType());
							if (typeCode != null && !typeCode.isEmpty()) {

								xml.append("<TgtSqlType>"
										+ getJdbcTypeCode(targetColType, tgtEnv
												.getDataBaseType())
										+ "</TgtSqlType> \n");
							} else {
								xml.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						} else {
							// A full <Mapping> always carries a TgtSqlType, defaulting to 12 when
							// the target type is missing.
							xml.append("<TgtSqlType>12</TgtSqlType> \n");
						}
						xml.append("</Mapping> \n");

						// The target is recorded only after its mapping is written. A later row
						// with the same target is then skipped in either branch.
						processedTargetColumn.add(toColumnId);
					}
					// The source is recorded even when the target was already taken, so a later
					// row with this source goes to the same-source branch.
					processedOriginalColumn.add(originalCol);
				} else {
					if (!processedTargetColumn.contains(toColumnId)) {
						xml.append("<Mapping-Samesourcecolumn> \n");
						xml.append("<SrcColumnName>" + escapeXml(originalCol)
								+ "</SrcColumnName> \n");
						xml.append("<TgtColumnName>" + escapeXml(toColumnId)
								+ "</TgtColumnName> \n");

						String targetSystem = msVo.getTgtSystemName();

						if (targetSystem != null && !targetSystem.isEmpty()) {
							xml.append("<TgtSysName>" + escapeXml(targetSystem)
									+ "</TgtSysName> \n");
						}

						String targetTable = msVo.getTargetTable();

						if (targetTable != null && !targetTable.isEmpty()) {
							xml.append("<TgtTableName>" + escapeXml(targetTable)
									+ "</TgtTableName> \n");
						}
						
						String tgtNullable = msVo.getTgtColNullableFlag();
						if (tgtNullable != null && !tgtNullable.isEmpty()) {
							if(tgtNullable.equals("Y")) {
								xml.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if(tgtNullable.equals("N")) {
								xml.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");								
							}						
						}						

						String targetScale = msVo.getTgtColScale();

						if (targetScale != null && !targetScale.isEmpty()) {
							xml.append("<TgtColumnScale>" + escapeXml(targetScale)
									+ "</TgtColumnScale> \n");
						}
						
						String targetPrecision = msVo.getTgtColPrecision();

						if (targetPrecision != null && !targetPrecision.isEmpty()) {
							xml.append("<TgtColumnprec>" + escapeXml(targetPrecision)
									+ "</TgtColumnprec> \n");
						}
						String targetColType = msVo.getTgtColDataType();
						// Here a missing target type writes no TgtSqlType at all, unlike the full
						// <Mapping> branch.
						if (targetColType != null && !targetColType.isEmpty()) {
							xml
									.append("<TgtColumnNameDatatype>"
											+ escapeXml(targetColType)
											+ "</TgtColumnNameDatatype> \n");

							// Getting SQL Type Code of Target Column
							String typeCode = "";
							typeCode = getJdbcTypeCode(targetColType, tgtEnv
									.getDataBaseType());
							if (typeCode != null && !typeCode.isEmpty()) {

								xml.append("<TgtSqlType>"
										+ getJdbcTypeCode(targetColType, tgtEnv
												.getDataBaseType())
										+ "</TgtSqlType> \n");
							} else {
								xml.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						}

						String exntTransRule = msVo.getExtnBusRuleTrans();
						if (exntTransRule != null
								&& !exntTransRule.equalsIgnoreCase("")) {
							columnTransformation = originalCol + " - "
									+ exntTransRule;
							xml
									.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
						} else {
							String busnRule = msVo.getBusinessRule();

							if (busnRule != null
									&& !busnRule.equalsIgnoreCase("")) {
								String pseudoCode = MappingSpecDao
										.getPseudoCode(busnRule);
								if (pseudoCode != null
										&& !pseudoCode.equalsIgnoreCase("")) {
									columnTransformation = originalCol + " - "
											+ pseudoCode;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								} else {
									columnTransformation = originalCol + " - "
											+ busnRule;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								}
							} else {
								columnTransformation = originalCol;
								xml.append("<transformation>"
										+ escapeXml(columnTransformation)
										+ "</transformation> \n");
							}
						}
						xml.append("</Mapping-Samesourcecolumn> \n");
						processedTargetColumn.add(toColumnId);
					}
				}
			}

			// Every generated SQL string is escaped because it can contain quotes and comparison
			// operators.
			xml.append("<USERSQL>" + escapeXml(usersql) + "</USERSQL> \n");
			xml.append("<TgtInsertSQL>" + escapeXml(sqlInsert) + "</TgtInsertSQL> \n");
			xml.append("<TgtUpdateSQL>" + escapeXml(updateSql) + "</TgtUpdateSQL> \n");
			xml.append("<TgtDeleteSQL>" + escapeXml(deleteSql) + "</TgtDeleteSQL> \n");
			xml.append("<TgtDDLSQL>" + escapeXml(ddlSql) + "</TgtDDLSQL> \n");
			xml.append("</Mapping-Specifications> \n");
		}
		return xml.toString();
	}

	/**
	 * Writes host and port as "host,port" under a Src or Tgt prefixed element, followed by
	 * database name, user and secret code.
	 */
	private static String buildServerProps(boolean isTarget, SystemEnvironmentVO systemEnvironment) {
		StringBuilder sb = new StringBuilder();
		
		String varPrefix = "Src";
		if(isTarget) {
			varPrefix = "Tgt";
		}		

		sb.append("<" + varPrefix + "ServerProps> \n");
		sb.append("<servername>" + escapeXml(systemEnvironment.getIpAddress()) + "," + escapeXml(systemEnvironment.getPort()) + "</servername> \n");
		sb.append("<database>" + escapeXml(systemEnvironment.getDBMSName()) + "</database> \n");
		sb.append("<username>" + escapeXml(systemEnvironment.getUserName()) + "</username> \n");
		sb.append("<password>" + escapeXml(systemEnvironment.getSecretCode()) + "</password> \n");
		sb.append("</" + varPrefix + "ServerProps> \n");
		return sb.toString();
	}

	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// '&' is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. "a<b&c" becomes "a&lt;b&amp;c". String.valueOf turns a null value into
		// "null".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
