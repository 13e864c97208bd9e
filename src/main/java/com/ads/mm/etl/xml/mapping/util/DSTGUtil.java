/*
 * Builds the XML text of an ETL job export from an MMMapping. The output has a header, a ROOT job
 * record, and a VO container view whose stage lists give each stage an id VOS0, VOS1 and so on,
 * followed by one record per stage and per link pin. toXML resets the static working state, then
 * buildVOSection walks the source and target systems to assign ids and fill sourceTables,
 * targetTables and transformerTables. The write methods read those maps and a StageLayout of index
 * boundaries to emit records whose Partner properties name each other's ids, so their call order
 * matters. All working state is static, and toXML is synchronized on the class, so calls run one
 * at a time.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.WeakHashMap;

import unnamed.StageLayout;

/**
 * Every member is static. A run's maps, flags and jobType stay in place until the next toXML call
 * clears them, and the writers talk to each other through these fields rather than through
 * parameters.
 */
public class DSTGUtil
{
	/**
	 * Maps a data type name to the SqlType code written for each column. It is filled by
	 * loadTypeMappings from the static block. Writers look it up with the column data type
	 * lowercased and passed through ApplicationUtil.replaceDataTypeSpecialCharactersWith, and they
	 * write 12 when no key matches. If the properties file cannot be read, the map stays empty and
	 * every column with a data type is written as 12.
	 */
	private static HashMap<String, String> sqlTypes = new HashMap<String, String>();	
	/**
	 * The job type code written into the ROOT record. toXML sets it to "0" for a server job and
	 * "3" for anything else, and most writers branch on it. It must be set before buildROOTSection
	 * runs. The value is not reset between calls, so it only holds the last caller's choice.
	 */
	private static String jobType = "3";
	/**
	 * Maps an environment's DBMS type name to the stage class string that decides which writer
	 * emits that table: CCustomStage, CCustomStage.DRS, or one of the two unattached placeholders,
	 * which map to themselves. The get calls match keys exactly and are case-sensitive.
	 * writeStages falls back to the DEFAULT entry for an unknown type; buildVOSection concatenates
	 * the raw get result into StageTypes.
	 */
	private static final HashMap stageTypes = new HashMap();
	/**
	 * Static initializers run in textual order. This block therefore runs before the LinkedHashMap
	 * fields declared further down are assigned, so loadTypeMappings may only touch sqlTypes and
	 * fields declared above this block.
	 */
	static 
	{
		stageTypes.put("DEFAULT", "CCustomStage");
		stageTypes.put("ERWin", "CCustomStage");
		stageTypes.put("SqlServer", "CCustomStage.DRS");
		stageTypes.put("SqlServerWindows", "CCustomStage.DRS");
		stageTypes.put("Oracle", "CCustomStage.DRS");
		stageTypes.put("DB2", "CCustomStage.DRS");
		stageTypes.put("Sybase", "CCustomStage.DRS");
		stageTypes.put("Teradata", "CCustomStage.DRS");
		stageTypes.put("ODBC", "CCustomStage");
		stageTypes.put("Netezza", "CCustomStage.DRS");
		stageTypes.put("CSV", "CCustomStage");
		stageTypes.put("ID_PALETTEUNATTACHEDSRC", "ID_PALETTEUNATTACHEDSRC");
		stageTypes.put("ID_PALETTEUNATTACHEDDST", "ID_PALETTEUNATTACHEDDST");
		stageTypes.put("MS Excel File", "CCustomStage");
		stageTypes.put("CWM_XMI_v1.1", "CCustomStage");
		stageTypes.put("XSD", "CCustomStage");
		stageTypes.put("Pervasive", "CCustomStage");
		stageTypes.put("Greenplum", "CCustomStage");
		stageTypes.put("Vertica", "CCustomStage");
		stageTypes.put("MDB", "CCustomStage");
		stageTypes.put("MySQL", "CCustomStage.DRS");
		stageTypes.put("NeoView", "CCustomStage");
		// This second put for Netezza replaces the CCustomStage.DRS value from the earlier put.
		// Netezza tables therefore resolve to CCustomStage, which sends them to the PxOdbc branch
		// in a parallel job and to writeDrsStage in a server job.
		stageTypes.put("Netezza", "CCustomStage");
		stageTypes.put("SAP", "CCustomStage.DRS");
		stageTypes.put("Cloudera", "CCustomStage.DRS");
		stageTypes.put("Hortonworks", "CCustomStage.DRS");
		stageTypes.put("MapR", "CCustomStage.DRS");
		stageTypes.put("DSV", "CCustomStage");
		stageTypes.put("JSON", "CCustomStage");
		stageTypes.put("XMI", "CCustomStage");
		// Only the SqlServer type table is loaded, and only once per class load. Columns of every
		// environment, whatever its DBMS type, get their SqlType from this one table.
		loadTypeMappings("SqlServer");
	}
	
	 /**
	  * Maps a stage id such as VOS0 to its source MMDBTable, in the order buildVOSection met the
	  * tables. writeStages walks it in that order, passing link numbers 1, 2 and so on. That order
	  * must match transformerTables so the Partner ids computed from the link numbers land on the
	  * right transformer. It also holds the unattached source placeholder when only targets exist.
	  */
	 private static LinkedHashMap sourceTables = new LinkedHashMap();
	 /**
	  * Maps a stage id to its target MMDBTable. Target ids continue from the source count, so with
	  * two sources the first target is VOS2. When sources exist but no targets, it holds the EMPTY
	  * placeholder table.
	  */
	 private static LinkedHashMap targetTables = new LinkedHashMap();
	 /**
	  * Maps a transformer stage id to the source table that transformer reads. It is built in a
	  * second walk of the same systems in the same order as sourceTables, so the i-th transformer
	  * pairs with the i-th source.
	  */
	 private static LinkedHashMap transformerTables = new LinkedHashMap();
	 /**
	  * Maps a lookup stage id to a HashMap whose first entry maps a source stage id to an Integer
	  * link number. writeLookups reads only that first entry.
	  */
	 private static LinkedHashMap lookupTables = new LinkedHashMap();
	 /**
	  * Maps a source stage id to the Partner text that writeLookupStages gives to each reference
	  * stage's output link for that source.
	  */
	 private static LinkedHashMap linkPartners = new LinkedHashMap();
	 private static LinkedHashMap joinTables = new LinkedHashMap();
	 /**
	  * Maps a source stage id to a LinkedHashMap of reference stage id to MMDBTable. writeLookups
	  * takes the first entry as the lookup's second input, and writeLookupStages writes a stage
	  * for every entry.
	  */
	 private static LinkedHashMap lookupOutputTables = new LinkedHashMap();
	 
	 /**
	  * Stays true until buildVOSection stores a real source table. Together with noTargetSystems
	  * it decides whether buildVOSection adds an unattached placeholder on the empty side, and
	  * which Partner value each writer emits.
	  */
	 private static boolean noSourceSystems = true;
	 /**
	  * Stays true until buildVOSection stores a real target table. It has the same role as
	  * noSourceSystems, for the target side.
	  */
	 private static boolean noTargetSystems = true;
	 /**
	  * True when more than one source table exists. toXML sets it before buildVOSection, and
	  * buildVOSection recomputes it. It selects one shared transformer (writeTransformerStage plus
	  * writeTrxOutputJoin) instead of one transformer per source (writeTransformers).
	  */
	 private static boolean multiSource = false;
	 /**
	  * Partner text that writeTrxOutput writes as-is for multi-source outputs. toXML resets it to
	  * the empty string at the start of each run.
	  */
	 private static String joinPartner = "";
	 /**
	  * Pipe-joined output pin ids that writeTransformers collects in multi-source mode, for
	  * example "VOS3P2|VOS4P2". toXML clears it at the start of each run.
	  */
	 private static String transformerOutputPins = "";
	 /**
	  * Id of the shared transformer stage. buildVOSection sets it to "VOS" plus the number of
	  * source and target tables counted, so with two sources and one target it is VOS3.
	  */
	 private static String transformerId = "";
	 /**
	  * The mapping's extract query after toXML has converted it from HTML and escaped it for XML.
	  * It is written into USERSQL values; it is the empty string when the mapping has no query.
	  */
	 private static String sourceQuery = "";
	 /**
	  * True when the extract query is non-blank. It makes buildVOSection list only the first
	  * source table. Combined with several source tables, it makes the writers name the stage and
	  * its links MULTI_TABLES_DATASET.
	  */
	 private static boolean hasSourceQuery = false; 
	
	/**
	 * Builds the file name by substituting the lowercased dbType, so "SqlServer" becomes
	 * "sqlserver2DSTG.properties". It reads that file from the prop folder under
	 * MMMappingUtil.getAppPath() and copies each key and value into sqlTypes, overwriting equal
	 * keys and leaving other keys in place. A failure to open or read the file is printed and
	 * swallowed, and sqlTypes is left as it was.
	 */
	private static void loadTypeMappings(String dbType)
	{
	   Properties p = new Properties();
	   String propertiesFile = "DBTYPE2DSTG.properties";
	   try
	   {
		   //different properties are already there for different dbtypes
		   propertiesFile=propertiesFile.replaceAll("DBTYPE", dbType.toLowerCase());
	       // The path is a file system path built from the application root, not a class path
	       // resource. The file must therefore exist on disk under WEB-INF/classes when the class
	       // initializes.
	       FileInputStream in = new FileInputStream(MMMappingUtil.getAppPath()  +"/WEB-INF/classes/com/ads/mm/etl/xml/prop/" +propertiesFile );
	       try
	       {
	           p.load(in);
	       }
	       finally
	       {
	           // Closing in finally releases the stream even when load throws. The exception still
	           // reaches the outer catch.
	           in.close();
	       }
	       HashMap h = new HashMap();
	       Iterator it = p.keySet().iterator();
	       while (it.hasNext()) {
	         Object X = it.next();
	         String key = X == null ? "" : X.toString();
	         String val = p.getProperty(key);
	         // Values are stored as the raw property text. Writers insert them into the SqlType
	         // element unchanged.
	         sqlTypes.put(key, val);
	       }
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
	}
	
	/**
	 * Returns the complete export document for one mapping. mapping.getMappingInfo(), its mapping
	 * name and jobKind must be non-null. sourceDbType and targetDbType are passed to writeStages,
	 * where a non-blank value replaces the per-environment stage class. A source or target
	 * environment with a null DBMS type makes the whole call fail, through sneakyThrow, with an
	 * unchecked checked exception.
	 */
	public static synchronized String toXML(MMMapping mapping, String jobKind,String sourceDbType,String targetDbType)
	{
		// Clearing happens at the start rather than the end. A previous run that threw may
		// therefore have left stale maps, but each call still begins from empty state.
		sourceTables.clear();
		targetTables.clear();
		transformerTables.clear();
		lookupTables.clear();
		linkPartners.clear();
		joinTables.clear();
		lookupOutputTables.clear();
		
		// The flags return to their no-tables defaults, so buildVOSection can switch them off only
		// when it finds real tables.
		noSourceSystems = true;
		noTargetSystems = true;
		multiSource = false;
		joinPartner = "";
		transformerOutputPins = "";
		transformerId = "";
		sourceQuery = "";
		hasSourceQuery = false;
		// "SERVERJOB" in any letter case gives "0"; every other value, including an empty string,
		// gives "3". This must run before buildROOTSection, which writes jobType into the JobType
		// property.
		if(jobKind.equalsIgnoreCase("SERVERJOB"))
		{
			jobType = "0";
		}
		else
		{
			jobType = "3";
		}
		
		sourceQuery = mapping.getMappingInfo().getSourceExtractQuery();
		// The literal text "null", in any case, is treated as no query, the same as a real null.
		if (sourceQuery == null || sourceQuery.equalsIgnoreCase("null"))
		{
			sourceQuery = "";
		}
		if (sourceQuery != null && sourceQuery.trim().length() > 0)
		{
			sourceQuery = ApplicationUtil.getPlainTextFromHTML(sourceQuery);
			sourceQuery = ApplicationUtil.replaceBackslashandDoubleQuotes(sourceQuery);
			// The ampersand is replaced first so that the entities added by the next two
			// replacements are not escaped again. For example, "a<b & c" becomes "a&lt;b &amp; c".
			sourceQuery = sourceQuery.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			hasSourceQuery = true;
		}
		else
		{
			hasSourceQuery = false;
		}
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<DSExport>\n");
		xml.append("    <Header CharacterSet=\"ENGLISH\" ExportingTool=\"Ascential DataStage Export\"  />\n");
		// Runs of whitespace become one underscore, so "Daily  Sales Load" becomes
		// "Daily_Sales_Load". The ROOT record's Name property uses the trimmed name without this
		// replacement.
		xml.append("    <Job Identifier=\"" + mapping.getMappingInfo().getMappingName().replaceAll("\\s+","_") + "\">\n");
		buildROOTSection(xml, mapping);
		// This is computed before buildVOSection because that method tests it, together with
		// jobType "3", when deciding whether to call clubSourceSystemsForDataStage. buildVOSection
		// recomputes it afterwards.
		multiSource = hasMultipleSources(mapping);
		xml.append("        <Record Identifier=\"VO\" Type=\"ContainerView\" Readonly=\"0\">\n");
		xml.append("            <Property Name=\"Name\">Job</Property>\n");
		xml.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
		// Writes StageList, StageXPos, StageYPos, StageTypes and NextStageID into the VO record
		// and returns the index boundaries. It must run before any write method, because it fills
		// the table maps they iterate and the flags they test.
		StageLayout sl = buildVOSection(xml, mapping);	
		xml.append("            <Property Name=\"SnapToGrid\">1</Property>\n");
		xml.append("            <Property Name=\"GridLines\">0</Property>\n");
		xml.append("            <Property Name=\"ZoomValue\">100</Property>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"ContainerViewSizing\">0029 0029 0832 0461 0000 0001 0000 0000</Property>\n");
		xml.append("        </Record>\n");
		// Source stages are written first, with link numbers 1, 2 and so on in sourceTables order.
		// Each source output pin names transformer VOS(link number plus firstTransformerIndex
		// minus 1) as its partner.
		writeStages(xml, mapping, "SOURCE", sl,sourceDbType);
		writeLookups(xml, mapping);
		writeLookupStages(xml, mapping);		
		// The shared transformer is written before the targets because writeTransformerStage
		// stores sl.targetPartners and sl.inputPinOffset. writeSeqFileStage reads targetPartners
		// when it writes target pins in multi-source mode.
		if (multiSource)
		{
			writeTransformerStage(xml, mapping, sl);
		}
		// The target pass is also gated on sourceTables being non-empty inside writeStages, so it
		// writes nothing when no source entry exists.
		writeStages(xml, mapping, "TARGET", sl,targetDbType);
		if (!multiSource)
		{
			// In single-source mode the per-source transformers are written last. Their output
			// names and partners use sl.firstTargetIndex to name the targets written above.
			writeTransformers(xml, mapping, sl);
		}
		xml.append("    </Job>\n");
		xml.append("</DSExport>");
		
		return xml.toString();
	}
	
	/**
	 * Writes the job definition record. It reads jobType, so toXML must set the job type before
	 * calling it.
	 */
	private static void buildROOTSection(StringBuilder xml, MMMapping mapping)
	{
		xml.append("        <Record Identifier=\"ROOT\" Type=\"JobDefn\" Readonly=\"0\">\n");
		// The mapping name is trimmed here but keeps its inner whitespace, unlike the Job
		// Identifier written by toXML.
		xml.append("            <Property Name=\"Name\">" + mapping.getMappingInfo().getMappingName().trim() + "</Property>\n");
		xml.append("            <Property Name=\"Container\">VO</Property>\n");
		xml.append("            <Property Name=\"JobVersion\">56.0.0</Property>\n");
		xml.append("            <Property Name=\"ControlAfterSubr\">0</Property>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">AdvancedRuntimeOptions</Property>\n");
		xml.append("                    <Property Name=\"Value\">#DSProjectARTOptions#</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"JobType\">" + jobType + "</Property>\n");
		xml.append("            <Property Name=\"Category\">ZALNOREX</Property>\n");
		xml.append("            <Property Name=\"IsTemplate\">0</Property>\n");
		xml.append("            <Property Name=\"CenturyBreakYear\">30</Property>\n");
		xml.append("            <Property Name=\"NextAliasID\">2</Property>\n");
		xml.append("            <Property Name=\"ParameterFileDDName\">DD00001</Property>\n");
		xml.append("            <Property Name=\"ReservedWordCheck\">1</Property>\n");
		xml.append("            <Property Name=\"Uploadable\">0</Property>\n");
		xml.append("            <Property Name=\"PgmCustomizationFlag\">0</Property>\n");
		xml.append("            <Property Name=\"JobReportFlag\">0</Property>\n");
		xml.append("            <Property Name=\"AllowMultipleInvocations\">0</Property>\n");
		xml.append("            <Property Name=\"Act2ActOverideDefaults\">0</Property>\n");
		xml.append("            <Property Name=\"Act2ActEnableRowBuffer\">0</Property>\n");
		xml.append("            <Property Name=\"Act2ActUseIPC\">0</Property>\n");
		xml.append("            <Property Name=\"EnableCacheSharing\">0</Property>\n");
		xml.append("            <Property Name=\"RuntimeColumnPropagation\">0</Property>\n");
		xml.append("            <Property Name=\"RelStagesInJobStatus\">-1</Property>\n");
		xml.append("            <Property Name=\"WebServiceEnabled\">0</Property>\n");
		xml.append("            <Property Name=\"CopyLibPrefix\">ARDT</Property>\n");
		xml.append("        </Record>\n");
	}
	
	/**
	 * Assigns stage ids and canvas positions and fills the table maps. Example with two source
	 * tables ORDERS and CUSTOMERS, one target SALES and no query: sources get VOS0 and VOS1, the
	 * target gets VOS2, and transformers get VOS3 and VOS4. transformerId is VOS3, NextStageID is
	 * 5, and the returned layout holds firstTargetIndex 2, firstTransformerIndex 3 and
	 * transformerEndIndex 5. The four stage properties are parallel pipe-joined lists, so every
	 * branch must append to all four together.
	 */
	private static StageLayout buildVOSection(StringBuilder xml, MMMapping mapping)
	{
		String stages = "";
		String stageXPos = "";
		String stageYPos = "";
		String stageTypes1 = "";
		int tableCounter = 0;
		int tableCounter1 = 0;
		int transformerIndex = 0;
		int count = 0;
		int ypos = 150;
		int cnt = tableCounter;
		
		// clubSourceSystemsForDataStage(true) is called only for parallel jobs where toXML found
		// more than one source table. It runs before any of the walks of getSourceSystems below.
		if (jobType.equals("3") && multiSource)
		{
			mapping.clubSourceSystemsForDataStage(true);
		}
		
		// If the mapping lacks source systems, target systems or transformations, none of the
		// stage list properties are written and every map stays empty. The returned layout then
		// holds three zeros and writeStages writes no stages.
		if (mapping.getSourceSystems().isEmpty() || mapping.getTargetSystems().isEmpty() || mapping.getTransformations().isEmpty())
		{
		}
		else
		{
			if (!mapping.getSourceSystems().isEmpty())
			{
				Iterator systemIterator = mapping.getSourceSystems().values().iterator();
				while (systemIterator.hasNext())
				{
					MMDBSystem sourceSystem = (MMDBSystem) systemIterator.next();
					if (sourceSystem != null)
					{
						Iterator environmentIterator = sourceSystem.getEnvironmentMap().values().iterator();
						while (environmentIterator.hasNext())
						{
							MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
							// Null environments and environments with a blank name are skipped.
							// Every walk in this class, including hasMultipleSources and the
							// transformer loops, uses the same rule, so the table counts agree
							// between methods.
							if (env == null || env.getEnvironmentName().trim().length() == 0)
							{
								continue;
							}
							Iterator tableIterator = env.getTableMap().values().iterator();
							while (tableIterator.hasNext())
							{
								MMDBTable table = (MMDBTable) tableIterator.next();
								if (table != null)
								{
									// The null DBMS check runs per table. An environment whose
									// tables are all null passes, and a skipped environment is
									// never checked.
									if (env.getDBMSType() == null)
									{
										throw sneakyThrow(new Exception("Environment not found in source system "));
									}
									noSourceSystems = false;
									// The first counted source becomes VOS0 at x 50, y 150, with
									// no leading pipe in any of the four lists.
									if (count == 0)
									{										
										stages = stages + "VOS" + count;										
										stageXPos = stageXPos + 50;
										stageYPos = stageYPos + ypos;
										// Stage class for the first source. Without a query, a
										// parallel job uses the stageTypes entry for the DBMS,
										// while a server job uses CSeqFileStage for CSV and the
										// DEFAULT class otherwise. With a query, a non-CSV source
										// is listed with the SqlServer class in a parallel job.
										if (!hasSourceQuery)
										{
											if (jobType.equalsIgnoreCase("3"))
											{
												stageTypes1 = stageTypes1 + stageTypes.get(env.getDBMSType());
											}
											else if (env.getDBMSType().equalsIgnoreCase("CSV"))
											{
												stageTypes1 = stageTypes1 + "CSeqFileStage";
											}
											else
											{
												stageTypes1 = stageTypes1 + stageTypes.get("DEFAULT");
											}
										}
										else if (env.getDBMSType().equalsIgnoreCase("CSV"))
										{
											if (jobType.equalsIgnoreCase("3"))
											{
												stageTypes1 = stageTypes1 + stageTypes.get(env.getDBMSType());
											}
											else
											{
												stageTypes1 = stageTypes1 + "CSeqFileStage";
											}
										}
										else
										{
											if (jobType.equalsIgnoreCase("3"))
											{
												stageTypes1 = stageTypes1 + stageTypes.get("SqlServer");
											}
											else
											{
												stageTypes1 = stageTypes1 + stageTypes.get("DEFAULT");
											}
										}
										sourceTables.put("VOS"+count,table);
									}
									else
									{										
										// With a source query, later source tables get no stage
										// entry and no sourceTables entry, yet count still
										// increases at the bottom. Target ids therefore start
										// after the full table count: two sources plus a query
										// list only VOS0 as a source, and the first target becomes
										// VOS2.
										if (!hasSourceQuery)
										{
											stages = stages + "|VOS" + count;											
											stageXPos = stageXPos + "|50";
											// Each later source is placed 150 below the previous
											// one, giving y values 150, 300, 450 and so on, all at
											// x 50.
											ypos = ypos + 150;
											stageYPos = stageYPos + "|" + ypos;
											if (jobType.equalsIgnoreCase("3"))
											{
												stageTypes1 = stageTypes1 + "|" + stageTypes.get(env.getDBMSType());
											}
											else if (env.getDBMSType().equalsIgnoreCase("CSV"))
											{
												stageTypes1 = stageTypes1 + "|CSeqFileStage";
											}
											else
											{
												stageTypes1 = stageTypes1 + "|" + stageTypes.get("DEFAULT");
											}
											sourceTables.put("VOS"+count,table);
										}
									}
									count++;
								}
							}
						}
					}
				}
			}
			// tableCounter1 is the number of source tables counted, including any that a query
			// left unlisted. It becomes sl.firstTargetIndex, the id number of the first target
			// when sources exist; with two sources it is 2.
			tableCounter1 = count;
			int temp_y = 50;
			int temp_x = 850;
			// target stages are numbered on from the source stages
			cnt = count;
			if (!mapping.getTargetSystems().isEmpty())
			{
				Iterator systemIterator = mapping.getTargetSystems().values().iterator();
				while (systemIterator.hasNext())
				{
					MMDBSystem targetSystem = (MMDBSystem) systemIterator.next();
					if (targetSystem != null)
					{
						Iterator environmentIterator = targetSystem.getEnvironmentMap().values().iterator();
						while (environmentIterator.hasNext())
						{
							MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
							if (env == null || env.getEnvironmentName().trim().length() == 0)
							{
								continue;
							}
							Iterator tableIterator = env.getTableMap().values().iterator();
							while (tableIterator.hasNext())
							{
								MMDBTable table = (MMDBTable) tableIterator.next();
								if (table != null)
								{
									if (env.getDBMSType() == null)
									{
										throw sneakyThrow(new Exception("Environment not found in target system "));
									}
									noTargetSystems = false;
									// count is 0 here only when no source table was counted. The
									// first target then becomes VOS0 at x 850, y 50, with no
									// leading pipe.
									if (count == 0)
									{										
										stages = stages + "VOS" + count;										
										stageXPos = stageXPos + 850;
										stageYPos = stageYPos + temp_y;
										if (jobType.equalsIgnoreCase("3"))
										{
											if (env.getDBMSType() == null)
											{
												throw sneakyThrow(new Exception("Environment not found in target system "));
											}
											stageTypes1 = stageTypes1 + stageTypes.get(env.getDBMSType());
										}
										else if (env.getDBMSType().equalsIgnoreCase("CSV"))
										{
											stageTypes1 = stageTypes1 + "CSeqFileStage";
										}
										else
										{
											stageTypes1 = stageTypes1 + stageTypes.get("DEFAULT");
										}
										targetTables.put("VOS"+count,table);
									}
									else
									{
										
											// cnt and count start equal and both increase once per
											// table, so "VOS"+cnt names the same id as "VOS"+count
											// would. Later targets sit at x 850 with y values 150,
											// 250 and so on.
											stages = stages + "|VOS" + cnt;											
											stageXPos = stageXPos + "|850";
											temp_y = temp_y + 100;
											stageYPos = stageYPos + "|" + temp_y;
											if (jobType.equalsIgnoreCase("3"))
											{
												if (env.getDBMSType() == null)
												{
													throw sneakyThrow(new Exception("Environment not found in target system "));
												}
												stageTypes1 = stageTypes1 + "|" + stageTypes.get(env.getDBMSType());
											}
											else if (env.getDBMSType().equalsIgnoreCase("CSV"))
											{
												stageTypes1 = stageTypes1 + "|CSeqFileStage";
											}
											else
											{
												stageTypes1 = stageTypes1 + "|" + stageTypes.get("DEFAULT");
											}
											targetTables.put("VOS"+cnt,table);											
										}
									cnt++;
									count++;
								}
							}
						}
					}
				}
			}
			// With sources but no targets, an unattached destination placeholder VOS{count} is
			// added at x 950. It is backed by a new EMPTY table in an EMPTY environment whose DBMS
			// type is ID_PALETTEUNATTACHEDDST, so writeStages, when dbType is blank, routes it to
			// the UnattachedDst record.
			if ((!noSourceSystems) && (noTargetSystems))
			{
				stages = stages + "|VOS" + count;
				temp_y = temp_y + 100;
				temp_x = temp_x + 100;
				stageXPos = stageXPos + "|950";
				stageYPos = stageYPos + "|" + temp_y;
				stageTypes1 = stageTypes1 + "|ID_PALETTEUNATTACHEDDST";
				String tableName = "EMPTY";
				MMDBTable table = new MMDBTable(mapping.getMappingUtil(), tableName);
				MMDBEnvironment env = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
				env.setDBMSType("ID_PALETTEUNATTACHEDDST");
				table.setParentEnvironment(env);
				targetTables.put("VOS"+count,table);
			}
			// With targets but no sources, an unattached source placeholder is added at x 950 and
			// stored in sourceTables. That entry also satisfies writeStages' sourceTables size
			// check, which lets the target pass run.
			if ((noSourceSystems) && (!noTargetSystems))
			{
				stages = stages + "|VOS" + count;
				temp_y = temp_y + 100;
				temp_x = temp_x + 100;
				stageXPos = stageXPos + "|" + temp_x;
				stageYPos = stageYPos + "|" + temp_y;
				stageTypes1 = stageTypes1 + "|ID_PALETTEUNATTACHEDSRC";
				String tableName = "EMPTY";
				MMDBTable table = new MMDBTable(mapping.getMappingUtil(), tableName);
				MMDBEnvironment env = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
				env.setDBMSType("ID_PALETTEUNATTACHEDSRC");
				table.setParentEnvironment(env);
				sourceTables.put("VOS"+count,table);
			}
			// Transformer y positions start at 100 and grow by 100 per transformer, all at x 300.
			int temp_y1 = 0;
			// transformer stages follow the source and target stages
			transformerIndex = cnt;
			// tableCounter equals the source plus target tables counted, and becomes
			// sl.firstTransformerIndex. With two sources and one target it is 3.
			tableCounter = cnt;
			// Transformers are listed only when both sides have real tables: one CTransformerStage
			// per source table, stored in transformerTables against that table. With ORDERS and
			// CUSTOMERS this gives VOS3 for ORDERS and VOS4 for CUSTOMERS.
			if ((!noSourceSystems) && (!noTargetSystems))
			{
				if (!mapping.getSourceSystems().isEmpty())
				{
					Iterator systemIterator = mapping.getSourceSystems().values().iterator();
					while (systemIterator.hasNext())
					{
						MMDBSystem sourceSystem = (MMDBSystem) systemIterator.next();
						if (sourceSystem != null)
						{
							Iterator environmentIterator = sourceSystem.getEnvironmentMap().values().iterator();
							while (environmentIterator.hasNext())
							{
								MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
								if (env == null || env.getEnvironmentName().trim().length() == 0)
								{
									continue;
								}
								Iterator tableIterator = env.getTableMap().values().iterator();
								while (tableIterator.hasNext())
								{
									MMDBTable table = (MMDBTable) tableIterator.next();
									if (table != null)
									{
										stages = stages + "|VOS" + transformerIndex;
										stageXPos = stageXPos + "|300";
										temp_y1 += 100;
										stageYPos = stageYPos + "|" + temp_y1;
										stageTypes1 = stageTypes1 + "|CTransformerStage";

										transformerTables.put("VOS" + transformerIndex, table);
										// With a source query and several sources, the three
										// breaks stop the walk after the first transformer, before
										// transformerIndex is incremented. Only one transformer is
										// then listed, and transformerEndIndex equals
										// firstTransformerIndex.
										if (hasMultipleSources(mapping)&&hasSourceQuery) break;
										transformerIndex++;
									}
								}
								if (hasMultipleSources(mapping)&&hasSourceQuery) break;
							}
							if (hasMultipleSources(mapping)&&hasSourceQuery) break;
						}
					}
				}
			}
			// The flag is recomputed from the model as it stands after the optional
			// clubSourceSystemsForDataStage call.
			if (hasMultipleSources(mapping))
			{
				multiSource = true;
			}
			else
			{
				multiSource = false;
			}
			if (multiSource)
			{
				// The shared transformer id is "VOS" plus all counted source and target tables.
				// With two sources and one target that is VOS3, which is also the key of the first
				// transformerTables entry.
				transformerId = "VOS" + count;
			}
			// NextStageID is count plus 2, however many transformers or placeholders were listed;
			// count 3 gives 5.
			int nextID = count + 2;
			xml.append("             <Property Name=\"StageList\">" + stages + "</Property>\n");
			xml.append("             <Property Name=\"StageXPos\">" + stageXPos + "</Property>\n");
			xml.append("             <Property Name=\"StageYPos\">" + stageYPos + "</Property>\n");
			xml.append("             <Property Name=\"StageTypes\">" + stageTypes1 + "</Property>\n");
			xml.append("             <Property Name=\"NextStageID\">" + nextID + "</Property>\n");
		}
		// The layout records three boundaries: firstTargetIndex is the source count,
		// firstTransformerIndex is the source plus target count, and transformerEndIndex is one
		// past the last transformer index used. The other layout fields are filled later by the
		// writers.
		StageLayout sl = new StageLayout();
		sl.firstTargetIndex = tableCounter1;
		sl.transformerEndIndex = transformerIndex;
		sl.firstTransformerIndex = tableCounter;
		return sl;
	}
	
	/**
	 * Writes one stage per entry of sourceTables when object is "SOURCE", and of targetTables
	 * otherwise. It passes each table's 1-based position as the link number.
	 */
	private static void writeStages(StringBuilder xml, MMMapping mapping, String object, StageLayout sl,String dbType)
	{
		// Both passes check sourceTables, so with no source entry the target pass writes nothing
		// either.
		if (sourceTables.size() != 0)
		{	
			Iterator it = null;
			if (object.equalsIgnoreCase("SOURCE"))
			{
				it = sourceTables.keySet().iterator();
			}
			else
			{
				it = targetTables.keySet().iterator();
			}
			// The link number starts at 1 and rises for every table, even when no branch below
			// matched and nothing was written. Later tables therefore keep their positional link
			// numbers.
			int count = 1;
			while (it.hasNext())
			{				
				String key2 = (String) it.next();
				
				MMDBTable table = null;
				
				if (object.equalsIgnoreCase("SOURCE"))
				{
					table = (MMDBTable) sourceTables.get(key2);
				}
				else
				{
					table = (MMDBTable) targetTables.get(key2);
				}
				// The tables reach here from buildVOSection, which throws for a null DBMS type
				// before storing a real table, and which gives each placeholder an explicit type.
				MMDBEnvironment env = table.getParentEnvironment();
				
				String stageType = "";
				// A non-blank dbType from the caller replaces the environment's stageTypes entry
				// for every table in the pass. It then has to be one of the stage class strings
				// handled below, or the table is skipped. When dbType is blank, a DBMS type
				// missing from stageTypes takes the DEFAULT entry.
				if(dbType!=null&&!dbType.equals(""))
				{ 		
					stageType=dbType;
				}
				else
				{
					stageType = (String) stageTypes.get(env.getDBMSType());
					if (stageType == null)
					{
						stageType = (String) stageTypes.get("DEFAULT");
					}
				}
				
				// Dispatch on the stage class. CSeqFileStage goes to the sequential file writer.
				// CCustomStage goes to the file writer for file-like DBMS types, and otherwise to
				// a PxOdbc stage in a parallel job or a DRS stage in a server job.
				// CCustomStage.DRS goes to the DRS writer, and the two placeholders get unattached
				// records.
				if (stageType.equalsIgnoreCase("CSeqFileStage"))
				{
					writeSeqFileStage(xml, mapping, key2, table, object, count, sl);
				}
				else if (stageType.equalsIgnoreCase("CCustomStage"))
				{
					// These DBMS names are compared ignoring case, unlike the exact stageTypes
					// lookup, so "csv" is also written as a sequential file.
					if (env.getDBMSType().equalsIgnoreCase("CSV") || env.getDBMSType().equalsIgnoreCase("MDB")
							|| env.getDBMSType().equalsIgnoreCase("XSD") || env.getDBMSType().equalsIgnoreCase("CWM_XMI_v1.1")
							|| env.getDBMSType().equalsIgnoreCase("ERWin") || env.getDBMSType().equalsIgnoreCase("DSV")
							|| env.getDBMSType().equalsIgnoreCase("JSON") || env.getDBMSType().equalsIgnoreCase("XMI"))
					{
						writeSeqFileStage(xml, mapping, key2, table, object, count, sl);
					}					
					else
					{
						// A parallel job with a non-file CCustomStage type gets a PxOdbc stage.
						// Its pins use the fixed data_source texts SOURCE_DSN_NAME and
						// TARGET_DSN_NAME rather than values from the environment.
						if(jobType.equalsIgnoreCase("3"))
						{
							xml.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + key2 + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
							// The stage name joins the environment name and the table name with
							// "_" and passes the result through
							// ApplicationUtil.replaceNonAlphaNumericWith.
							xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName(),"_") + "</Property>\n");
							xml.append("            <Property Name=\"NextID\">2</Property>\n");
							if (object.equalsIgnoreCase("SOURCE"))
							{
								xml.append("         <Property Name=\"OutputPins\">" + key2 + "P1" + "</Property>\n");
							}
							else if (object.equalsIgnoreCase("TARGET"))
							{
								xml.append("         <Property Name=\"InputPins\">" + key2 + "P1" + "</Property>\n");
							}
							xml.append("            <Property Name=\"StageType\">PxOdbc</Property>\n");
							xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
							xml.append("               <SubRecord>\n");
							xml.append("                   <Property Name=\"Name\">db_cs</Property>\n");
							xml.append("               </SubRecord>\n");
							xml.append("            </Collection>\n");
							xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
							xml.append("                <SubRecord>\n");
							xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
							xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
							xml.append("                </SubRecord>\n");
							xml.append("                <SubRecord>\n");
							xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
							xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
							xml.append("                </SubRecord>\n");
							xml.append("            </Collection>\n");
							xml.append("        </Record>\n");
							// The source pin is written by writeSourceOutput, whose Partner is the
							// fixed id VOS1 whatever the layout.
							if (object.equalsIgnoreCase("SOURCE"))	writeSourceOutput(xml, key2 + "P1",table);
							else if (object.equalsIgnoreCase("TARGET"))
							{
								String inputPins = key2 + "P1";
		
								// input pin of the ODBC target stage
								xml.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + inputPins + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
								xml.append("            <Property Name=\"Name\">T_" + table.getTableName() + "Link" + "</Property>\n");
								// This target input always names VOS0 as its partner, independent
								// of the computed layout.
								xml.append("            <Property Name=\"Partner\">VOS0</Property>\n");
								xml.append("            <Property Name=\"LinkType\">1</Property>\n");
								xml.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
								xml.append("            <Property Name=\"LookupFail\">fail</Property>\n");
								xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
								xml.append("               <SubRecord>\n");
								xml.append("                   <Property Name=\"Name\">operator</Property>\n");
								xml.append("                   <Property Name=\"Value\">odbcwrite</Property>\n");
								xml.append("               </SubRecord>\n");
								xml.append("               <SubRecord>\n");
								xml.append("                   <Property Name=\"Name\">data_source</Property>\n");
								xml.append("                   <Property Name=\"Value\">TARGET_DSN_NAME</Property>\n");
								xml.append("               </SubRecord>\n");
								xml.append("               <SubRecord>\n");
								xml.append("                   <Property Name=\"Name\">tablename</Property>\n");
								xml.append("                   <Property Name=\"Value\">" + "\\(2)\\(2)0\\(1)\\(3)tablename\\(2)" + table.getTableName() + "\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>\n");
								xml.append("               </SubRecord>\n");
								xml.append("               <SubRecord>\n");
								xml.append("                   <Property Name=\"Name\">mode</Property>\n");
								xml.append("                   <Property Name=\"Value\">append</Property>\n");
								xml.append("               </SubRecord>\n");
								xml.append("               <SubRecord>\n");
								xml.append("                   <Property Name=\"Name\">truncate</Property>\n");
								xml.append("                   <Property Name=\"Value\">\\20</Property>\n");
								xml.append("               </SubRecord>\n");
								xml.append("            </Collection>\n");
								xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
								xml.append("                <SubRecord>\n");
								xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
								xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
								xml.append("                    <Property Name=\"Value\">0</Property>\n");
								xml.append("                </SubRecord>\n");
								xml.append("            </Collection>\n");
								xml.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
								xml.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
								xml.append("        </Record>\n");
							}
						}
						else
						{
							// A server job writes every non-file CCustomStage table as a DRS
							// stage, like the CCustomStage.DRS branch.
							writeDrsStage(xml, mapping, key2, table, object, count, sl);
						}
					}
				}
				else if (stageType.equalsIgnoreCase("CCustomStage.DRS"))
				{
					writeDrsStage(xml, mapping, key2, table, object, count, sl);
				}		
				else if (stageType.equalsIgnoreCase("ID_PALETTEUNATTACHEDSRC"))
				{
					// Each placeholder gets a stage record and one StdPin named DSLink1 whose
					// Partner is VOS0. The source placeholder uses an output pin and the
					// destination uses an input pin.
					xml.append("        <Record Identifier=\"" + key2 + "\" Type=\"UnattachedSrc\" Readonly=\"0\">\n");
					xml.append("            <Property Name=\"NextID\">2</Property>\n");
					xml.append("            <Property Name=\"OutputPins\">" + key2 + "P1" + "</Property>\n");
					xml.append("        </Record>\n");
					xml.append("        <Record Identifier=\"" + key2 + "P1" + "\" Type=\"StdPin\" Readonly=\"0\">\n");
					xml.append("            <Property Name=\"Name\">DSLink1</Property>\n");
					xml.append("            <Property Name=\"Partner\">VOS0</Property>\n");
					xml.append("            <Property Name=\"LinkType\">1</Property>\n");
					xml.append("        </Record>\n");
				}
				else if (stageType.equalsIgnoreCase("ID_PALETTEUNATTACHEDDST"))
				{
					xml.append("        <Record Identifier=\"" + key2 + "\" Type=\"UnattachedDst\" Readonly=\"0\">\n");
					xml.append("            <Property Name=\"NextID\">2</Property>\n");
					xml.append("            <Property Name=\"InputPins\">" + key2 + "P1" + "</Property>\n");
					xml.append("        </Record>\n");
					xml.append("        <Record Identifier=\"" + key2 + "P1" + "\" Type=\"StdPin\" Readonly=\"0\">\n");
					xml.append("            <Property Name=\"Name\">DSLink1</Property>\n");
					xml.append("            <Property Name=\"Partner\">VOS0</Property>\n");
					xml.append("            <Property Name=\"LinkType\">1</Property>\n");
					xml.append("        </Record>\n");
				}
				count++;
			}
		}
	}
	
	/**
	 * Writes a DRS stage record whose connection properties are taken from the table's parent
	 * environment. For a source, the output pin is written by writeDrsOutput; for a target, the
	 * input pin record is written here.
	 */
	private static void writeDrsStage(StringBuilder xml, MMMapping mapping, String stageName, MMDBTable table, String object, int linkNo, StageLayout sl)
	{
		xml.append("        <Record Identifier=\"" + stageName + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		
		// The stage is named MULTI_TABLES_DATASET only for a source, and only with a query and
		// more than one source table.
		if ((hasSourceQuery && hasMultipleSources(mapping) && object.equalsIgnoreCase("SOURCE")))
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName(),"_") + "</Property>\n");
		}
		xml.append("            <Property Name=\"NextID\">2</Property>\n");
		if (object.equalsIgnoreCase("SOURCE"))
		{
			xml.append("         <Property Name=\"OutputPins\">" + stageName + "P1" + "</Property>\n");
		} else if (object.equalsIgnoreCase("TARGET"))
		{
			xml.append("         <Property Name=\"InputPins\">" + stageName + "P1" + "</Property>\n");
		}
		// Parallel jobs get stage type DRSPX and server jobs get DRS, the same rule that
		// writeLookupStages uses.
		if (jobType.equalsIgnoreCase("3"))
			xml.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
		else
			xml.append("            <Property Name=\"StageType\">DRS</Property>\n");
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
		xml.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDBMSType() + "</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
		// The DATABASE value is host address, port and DBMS name joined by pipes, each taken
		// straight from the environment getters.
		xml.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getHostAddress() + "|" + table.getParentEnvironment().getHostPort() + "|" + table.getParentEnvironment().getDBMSName() + "</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">USERID</Property>\n");
		xml.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDbUserName()+ "</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
		xml.append("                   <Property Name=\"Value\"></Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">CHARSET</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">Constraint</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("        </Record>\n");
		if (object.equalsIgnoreCase("SOURCE"))
		{
			writeDrsOutput(xml, mapping, stageName + "P1", table, linkNo, stageName, sl);
		}
		else if (object.equalsIgnoreCase("TARGET"))
		{
			final String key = stageName + "P1";

			xml.append("        <Record Identifier=\"" + key + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
			// The link name is "T_", the table name, the stage id and "_Link", for example
			// T_SALESVOS2_Link. The transformer output writers build the same text for this
			// target, so both ends of the link carry one name.
			xml.append("            <Property Name=\"Name\">T_" + table.getTableName()	+ stageName + "_Link" + "</Property>\n");
			// When no real target exists the partner is VOS0. When both sides exist, a
			// multi-source job names the shared transformer's P1 pin and a single-source job names
			// a transformer output. When only targets exist, no Partner is written.
			if (noTargetSystems)
			{
				xml.append("            <Property Name=\"Partner\">VOS0</Property>\n");
			}
			if ((!noSourceSystems) && (!noTargetSystems))
			{
				if (multiSource)
				{
					xml.append("          <Property Name=\"Partner\">" + transformerId + "|" + transformerId + "P1" + "</Property>\n");
				}
				else
				{
					// temp counts the transformer slots plus one. With one source ORDERS and one
					// target SALES, the ids are VOS0, VOS1 and transformer VOS2, so the indexes
					// are 2 and 3, temp is 2, and the partner is VOS2|VOS2P2. P2 is the output pin
					// that writeTransformers gives the first target.
					int temp = sl.transformerEndIndex - sl.firstTransformerIndex + 1;
					if (temp > 2)
					{
						xml.append("          <Property Name=\"Partner\">" + stageName	+ "|" + stageName + "P2</Property>\n");
					}
					else
					{
						xml.append("          <Property Name=\"Partner\">VOS" + sl.firstTransformerIndex + "|" + "VOS" + sl.firstTransformerIndex + "P2</Property>\n");
					}
				}
			}
			xml.append("            <Property Name=\"LinkType\">1</Property>\n");
			xml.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
			xml.append("            <Property Name=\"LookupFail\">fail</Property>\n");
			xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">TABLE</Property>\n");
			xml.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
			xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
			xml.append("                   <Property Name=\"Value\">" + "INSERT INTO (" + table.getTableName() + ")" + " VALUES (?)" + "</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
			xml.append("                   <Property Name=\"Value\">1</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">TRANSSIZE</Property>\n");
			xml.append("                   <Property Name=\"Value\">0</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">CREATETABLE</Property>\n");
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">GENCREATEDDL</Property>\n");
			xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">USERCREATEDDL</Property>\n");
			xml.append("                   <Property Name=\"Value\" PreFormatted=\"1\">CREATE TABLE TEST ( userId INTEGER NOT NULL )</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">DROPTABLE</Property>\n");
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">GENDROPDDL</Property>\n");
			xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">USERDROPDDL</Property>\n");
			xml.append("                   <Property Name=\"Value\">DROP TABLE TEST</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">STORAGERULE</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">DODELETE</Property>\n");
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">DOUPDATE</Property>\n");
			xml.append("                   <Property Name=\"Value\">Insert rows</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">TREATWARNASFATAL</Property>\n");
			xml.append("                   <Property Name=\"Value\">NO</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
			xml.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
			xml.append("                   <Property Name=\"Value\">YES</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
			xml.append("                   <Property Name=\"Value\">YES</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("            </Collection>\n");
			xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
			xml.append("                    <Property Name=\"Value\">1</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("            </Collection>\n");
			xml.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
			xml.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
			xml.append("        </Record>\n");
		}
	
	}
	
	/**
	 * Writes a DRS source output pin and its columns. linkNo is the source's 1-based position, and
	 * the partner transformer is VOS(linkNo plus firstTransformerIndex minus 1). With
	 * firstTransformerIndex 3, source 1 links to VOS3 and source 2 links to VOS4, matching
	 * transformerTables order.
	 */
	private static void writeDrsOutput(StringBuilder xml, MMMapping mapping, String outputPin, MMDBTable table, int linkNo, String stageName, StageLayout sl)
	{
		xml.append("        <Record Identifier=\"" + outputPin + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if (hasSourceQuery && hasMultipleSources(mapping))
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
		}
		// With no real source, meaning the placeholder case, the partner is the fixed id VOS1.
		if (noSourceSystems)
		{
			xml.append("          <Property Name=\"Partner\">VOS1</Property>\n");
		}
		if ((!noSourceSystems) && (!noTargetSystems))
		{
			// Both branches write the same Partner text, so the job type and source count do not
			// change it.
			if (jobType.equals("3") && hasMultipleSources(mapping))
			{
				xml.append("          <Property Name=\"Partner\">VOS" + (linkNo + sl.firstTransformerIndex - 1) + "|VO" + "S" + (linkNo + sl.firstTransformerIndex - 1) + "P1</Property>\n");
			}
			else
			{
				xml.append("          <Property Name=\"Partner\">VOS" + (linkNo + sl.firstTransformerIndex - 1) + "|VO" + "S" + (linkNo + sl.firstTransformerIndex - 1) + "P1</Property>\n");
			}
		}
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">TABLE</Property>\n");
		xml.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
		xml.append("                   <Property Name=\"Value\">No</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
		// GENSQL and USERSQL follow mapping.isUseSQLExtractQuery(), independently of
		// hasSourceQuery. When that flag is set, USERSQL holds the escaped sourceQuery, which is
		// empty if the mapping had no query; otherwise it holds SELECT * FROM the table.
		if (mapping.isUseSQLExtractQuery())
		{
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
		}
		else
		{
			xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
		}
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		if (mapping.isUseSQLExtractQuery())
		{
			xml.append("                   <Property Name=\"Value\">" + sourceQuery + "</Property>\n");
		}
		else
		{
			xml.append("                   <Property Name=\"Value\">SELECT * FROM " + table.getTableName() + "</Property>\n");
		}
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
		xml.append("                   <Property Name=\"Value\">1</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
		xml.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
		xml.append("                   <Property Name=\"Value\">YES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
		xml.append("                   <Property Name=\"Value\">YES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>\n");
		xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		// Column names already written are recorded here and compared ignoring case, so the first
		// column with a given name wins. Null and empty names are never written, because
		// checkForDuplicates returns false for them.
		ArrayList duplicateColumns = new ArrayList();
		if (!hasSourceQuery)
		{
			// Without a source query, the columns are this table's own. SqlType is written only
			// when the data type is non-null; Nullable and KeyPosition compare against "Y" with
			// the constant first, so null flags count as 0.
			MMColumnMap map = table.getColumnMap();
			Iterator colIterator = map.values().iterator();
			while (colIterator.hasNext())
			{
				MMDBColumn col = (MMDBColumn) colIterator.next();
				if (col != null && checkForDuplicates(duplicateColumns, col.getColumnName()))
				{
					duplicateColumns.add(col.getColumnName());
					xml.append("               <SubRecord>\n");
					xml.append("                   <Property Name=\"Name\">" + col.getColumnName() + "</Property>\n");
					if (col.getDataType() != null)
					{
						// The lookup key is the data type lowercased and normalized by
						// ApplicationUtil.replaceDataTypeSpecialCharactersWith. A miss writes 12.
						if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
						{
							xml.append("                   <Property Name=\"SqlType\">"
											+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), ""))
											+ "</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
						}
					}
					xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
					xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
					if ("Y".equalsIgnoreCase(col.getNullableFlag()))
					{
						xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
					}
					if ("Y".equalsIgnoreCase(col.getIdentityFlag()))
					{
						xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
					xml.append("                   <Property Name=\"Group\">0</Property>\n");
					xml.append("                   <Property Name=\"SortKey\">0</Property>\n");
					xml.append("                   <Property Name=\"SortType\">0</Property>\n");
					xml.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
					xml.append("                   <Property Name=\"LevelNo\">0</Property>\n");
					xml.append("                   <Property Name=\"Occurs\">0</Property>\n");
					xml.append("                   <Property Name=\"PadNulls\">0</Property>\n");
					xml.append("                   <Property Name=\"SignOption\">0</Property>\n");
					xml.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
					xml.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
					xml.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
					xml.append("                   <Property Name=\"PadChar\"/>\n");
					xml.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
					xml.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
					xml.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
					xml.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
					xml.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
					xml.append("               </SubRecord>\n");
				}
			}
		}
		else if (!mapping.getSourceSystems().isEmpty())
		{
			// with a source query the columns of all source tables form one data set
			Iterator systemIterator = mapping.getSourceSystems().values().iterator();
			while (systemIterator.hasNext())
			{
				MMDBSystem sourceSystem = (MMDBSystem) systemIterator.next();
				if (sourceSystem != null)
				{
					Iterator environmentIterator = sourceSystem.getEnvironmentMap().values().iterator();
					while (environmentIterator.hasNext())
					{
						MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
						if (env == null || env.getEnvironmentName().trim().length() == 0)
						{
							continue;
						}
						Iterator tableIterator = env.getTableMap().values().iterator();
						while (tableIterator.hasNext())
						{
							MMDBTable sourceTable = (MMDBTable) tableIterator.next();
							if (sourceTable != null)
							{
								Iterator colIterator = sourceTable.getColumnMap().values().iterator();
								while (colIterator.hasNext())
								{
									MMDBColumn col = (MMDBColumn) colIterator.next();
									// With a source query, the columns of every source table form
									// one list, deduplicated across tables. If ORDERS and
									// CUSTOMERS both have ID, it appears once, derived from
									// whichever table the walk reaches first.
									if (col != null && checkForDuplicates(duplicateColumns, col.getColumnName()))
									{
										duplicateColumns.add(col.getColumnName());
										if (!col.getColumnName().equals(""))
										{
											xml.append("               <SubRecord>\n");
											xml.append("                   <Property Name=\"Name\">" + col.getColumnName() + "</Property>\n");
											// The data type and nullable flag are dereferenced
											// directly in this branch, so every source column
											// needs both set when a source query is used.
											if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
											{
												xml.append("                   <Property Name=\"SqlType\">"
																+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), ""))
																+ "</Property>\n");
											}
											else
											{
												xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
											}
											xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
											xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
											if (col.getNullableFlag().equalsIgnoreCase("Y"))
											{
												xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
											}
											else
											{
												xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
											}
											// The derivation is the trimmed table name and column
											// name joined by a dot, for example ORDERS.ID.
											xml.append("                   <Property Name=\"Derivation\">" + sourceTable.getTableName().trim() + "." + col.getColumnName().trim() + "</Property>\n");
											if ("Y".equalsIgnoreCase(col.getIdentityFlag()))
											{
												xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
											}
											else
											{
												xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
											}
											xml.append("                   <Property Name=\"PadChar\"/>\n");
											xml.append("               </SubRecord>\n");
										}
									}
								}
							}
						}
					}
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}
	
	/**
	 * Writes a sequential file stage: a CustomStage of type PxSequentialFile for parallel jobs and
	 * a SeqFileStage for server jobs. The source output pin is written by writeSeqFileOutput, and
	 * the target input pin is written here with file properties that depend on the job type.
	 */
	private static void writeSeqFileStage(StringBuilder xml, MMMapping mapping, String stageName, MMDBTable table, String object,	int linkNo, StageLayout sl)
	{
		if(jobType.equalsIgnoreCase("3"))
		{
					
			xml.append("        <Record Identifier=\"" + stageName + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		}
		else  xml.append("        <Record Identifier=\"" + stageName + "\" Type=\"SeqFileStage\" Readonly=\"0\">\n");				
			
		// The name MULTI_TABLES_DATASET is used only for a source with a query and several source
		// tables; every other stage is named after its environment and table.
		if (!(hasSourceQuery && hasMultipleSources(mapping) && object.equalsIgnoreCase("SOURCE")))
		{
			xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName(),"_") + "</Property>\n");
		}
		else 
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
		}	
		xml.append("            <Property Name=\"NextID\">2</Property>\n");			
		if (object.equalsIgnoreCase("SOURCE"))
		{
			xml.append("         <Property Name=\"OutputPins\">" + stageName + "P1" + "</Property>\n");
		} 
		else if (object.equalsIgnoreCase("TARGET"))
		{
			xml.append("         <Property Name=\"InputPins\">" + stageName + "P1" + "</Property>\n");
		}
		
		if(jobType.equalsIgnoreCase("3")) xml.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
		else xml.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
		
		if(jobType.equalsIgnoreCase("3")){			
			xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("            </Collection>\n");
			
		} else{
			xml.append("            <Property Name=\"UnixFormat\">2</Property>\n");
			xml.append("            <Property Name=\"PipeStage\">0</Property>\n");
			xml.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
			xml.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
			xml.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
			xml.append("            <Property Name=\"WithFilter\">0</Property>\n");			
		}
		xml.append("        </Record>\n");

		if (object.equalsIgnoreCase("SOURCE"))
		{
			writeSeqFileOutput(xml, mapping, stageName + "P1", table, linkNo, stageName,sl);
		}
		else if (object.equalsIgnoreCase("TARGET"))
		{
			// sl.currentStage is set to this stage id, then used for the pin id, the link name and
			// the targetPartners key. Afterwards it holds the id of the last target sequential
			// stage written.
			sl.currentStage=stageName;
			if(jobType.equalsIgnoreCase("3")) xml.append("        <Record Identifier=\"" + stageName + "P1"  + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
			else xml.append("        <Record Identifier=\"" + sl.currentStage + "P1"  + "\" Type=\"SeqInput\" Readonly=\"0\">\n");
			xml.append("            <Property Name=\"Name\">T_" + table.getTableName()	+ sl.currentStage + "_Link" + "</Property>\n");
			
			// This rule differs from writeDrsStage: VOS0 is named only when targets are missing
			// and real sources exist.
			if (noTargetSystems && !noSourceSystems)
			{
				xml.append("            <Property Name=\"Partner\">VOS0</Property>\n");
			}					
			if ((!noSourceSystems) && (!noTargetSystems))
			{					
				if (multiSource)
				{				
					// In multi-source mode the partner is the shared transformer plus the output
					// pin that writeTransformerStage stored for this stage's P1 pin. With target
					// VOS2 and transformer VOS3, the key "VOS2P1" gives "VOS3P2", so the partner
					// is VOS3|VOS3P2.
					xml.append("          <Property Name=\"Partner\">" + transformerId + "|" + (String) sl.targetPartners.get(sl.currentStage + "P1") + "</Property>\n");					
				}
				else
				{
					int temp = sl.transformerEndIndex - sl.firstTransformerIndex + 1;
											
					if (temp > 2)
					{
						xml.append("          <Property Name=\"Partner\">" + stageName + "|" + stageName + "P2</Property>\n");						
					}
					else
					{		
						xml.append("          <Property Name=\"Partner\">VOS" + sl.firstTransformerIndex + "|" + "VOS" + sl.firstTransformerIndex + "P2</Property>\n");						
					}
				}
			}							

			if (jobType.equalsIgnoreCase("3"))
			{					
				xml.append("            <Property Name=\"LinkType\">1</Property>\n");
				xml.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
				xml.append("            <Property Name=\"LookupFail\">fail</Property>\n");
				xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">schema</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">file</Property>\n");
				// The file name inside this value is the table name passed through
				// ApplicationUtil.replaceNonAlphaNumericWith with "_". The surrounding text is
				// emitted unchanged.
				xml.append("                   <Property Name=\"Value\">" + "\\(2)\\(2)0\\(1)\\(3)file\\(2)" + ApplicationUtil.replaceNonAlphaNumericWith(table.getTableName(),"_") + "\\(2)0</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">append\\overwrite</Property>\n");
				xml.append("                   <Property Name=\"Value\">overwrite</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">nocleanup</Property>\n");
				xml.append("                   <Property Name=\"Value\">False</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">rejects</Property>\n");
				xml.append("                   <Property Name=\"Value\">continue</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("               <SubRecord>\n");
				xml.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
				xml.append("                   <Property Name=\"Value\">True</Property>\n");
				xml.append("               </SubRecord>\n");
				xml.append("            </Collection>\n");
			}
			else
			{					
				// Server jobs describe the target file through plain properties: the cleaned table
				// name as FileName, a comma delimiter and a double-quote character.
				xml.append("          <Property Name=\"FileName\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getTableName(),"_") + "</Property>\n");
				xml.append("          <Property Name=\"Delimiter\">,</Property>\n");
				xml.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
				xml.append("          <Property Name=\"ColHeaders\">0</Property>\n");
				xml.append("          <Property Name=\"FixedWidth\">0</Property>\n");
				xml.append("          <Property Name=\"ColSpace\">0</Property>\n");
				xml.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");				
				xml.append("          <Property Name=\"Writetime\">0</Property>\n");
				xml.append("          <Property Name=\"Append\">0</Property>\n");
				xml.append("          <Property Name=\"Backup\">0</Property>\n");
			}

			xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
			xml.append("                    <Property Name=\"Value\">1</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
			xml.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("            </Collection>\n");

			if (jobType.equalsIgnoreCase("3"))
			{						
				xml.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
				xml.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
			}					
			xml.append("        </Record>\n");
		}

	}
	
	/**
	 * The stageName parameter here receives the output pin id, such as VOS0P1, and becomes the
	 * record's Identifier.
	 */
	private static void writeSeqFileOutput(StringBuilder xml, MMMapping mapping, String stageName, MMDBTable table, int linkNo, String whichSSource, StageLayout sl)
	{
		
		if(jobType.equalsIgnoreCase("3")) xml.append("        <Record Identifier=\"" + stageName + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		else xml.append("        <Record Identifier=\"" + stageName + "\" Type=\"SeqOutput\" Readonly=\"0\">\n");
		
		if (!(hasSourceQuery && hasMultipleSources(mapping)))
		{
			xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith("S_" + table.getTableName() + "_Link","_")	+ "</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET" + "_Link"+"</Property>\n");
		}
		// With only targets, the partner is the fixed id VOS1. With both sides, it is transformer
		// VOS(linkNo plus firstTransformerIndex minus 1), the same pairing that writeDrsOutput
		// uses.
		if (noSourceSystems && !noTargetSystems)
		{
			xml.append("          <Property Name=\"Partner\">VOS1</Property>\n");
		}
		if ((!noSourceSystems) && (!noTargetSystems))
		{
			
			xml.append("          <Property Name=\"Partner\">VOS" + (linkNo + sl.firstTransformerIndex - 1)	+ "|VO" + "S" + (linkNo + sl.firstTransformerIndex - 1) + "P1</Property>\n");
			
		}
		if(jobType.equalsIgnoreCase("3"))
		{
			xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">schema</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">selection</Property>\n");
			xml.append("                   <Property Name=\"Value\">file</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">file\\(20)</Property>\n");			
			xml.append("                   <Property Name=\"Value\">" + "\\(2)\\(2)0\\(1)\\(3)file \\(2)" +  ApplicationUtil.replaceNonAlphaNumericWith(table.getTableName(),"_")  + "\\(2)0</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">keepPartitions</Property>\n");
			xml.append("                   <Property Name=\"Value\">False</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">missingFile</Property>\n");
			xml.append("                   <Property Name=\"Value\">0</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">rejects</Property>\n");
			xml.append("                   <Property Name=\"Value\">continue</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">reportProgress</Property>\n");
			xml.append("                   <Property Name=\"Value\">continue</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("               <SubRecord>\n");
			xml.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
			xml.append("                   <Property Name=\"Value\">True</Property>\n");
			xml.append("               </SubRecord>\n");
			xml.append("            </Collection>\n");
		}
		else
		{
			xml.append("          <Property Name=\"FileName\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getTableName(),"_") + "</Property>\n");
			xml.append("          <Property Name=\"ColDelim\">,</Property>\n");
			xml.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
			xml.append("          <Property Name=\"ColHeaders\">0</Property>\n");
			xml.append("          <Property Name=\"FixedWidth\">0</Property>\n");
			xml.append("          <Property Name=\"ColSpace\">0</Property>\n");
			xml.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
			xml.append("          <Property Name=\"Readtimeout\">0</Property>\n");
		}
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap map = table.getColumnMap();
		Iterator colIterator = map.values().iterator();
		ArrayList duplicateColumns = new ArrayList();
		// Columns are deduplicated by name, ignoring case. Parallel jobs write a Derivation of the
		// trimmed name, and server jobs write a ColumnReference of the untrimmed name.
		while (colIterator.hasNext())
		{
			boolean isUnique = false;
			MMDBColumn col = (MMDBColumn) colIterator.next();
			if (col != null)
			{
				isUnique = checkForDuplicates(duplicateColumns, col
						.getColumnName());
				if (isUnique)
				{					
					duplicateColumns.add(col.getColumnName());
					xml.append("               <SubRecord>\n");
					xml.append("                   <Property Name=\"Name\">" + col.getColumnName()	+ "</Property>\n");
					if (col.getDataType() != null)
					{
						if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(
								col.getDataType().toLowerCase(), "")) != null)
						{
							xml.append("                   <Property Name=\"SqlType\">"+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col
													.getDataType().toLowerCase(), ""))
											+ "</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
						}
					}
					xml.append("                   <Property Name=\"Precision\">"	+ col.getLength() + "</Property>\n");
					xml.append("                   <Property Name=\"Scale\">" + col.getScale()	+ "</Property>\n");
					if ("Y".equalsIgnoreCase(col.getNullableFlag()))
					{
						xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
					}
					if (jobType.equalsIgnoreCase("3"))
					{
						xml.append("                   <Property Name=\"Derivation\">" + col.getColumnName().trim() + "</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"ColumnReference\">" + col.getColumnName() + "</Property>\n");
					}
					if ("Y".equalsIgnoreCase(col.getIdentityFlag()))
					{
						xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"PadChar\"/>\n");					
					xml.append("               </SubRecord>\n");
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
		xml.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");

	}
	
	/**
	 * Writes one transformer per transformerTables entry, each with input pin P1. In single-source
	 * mode it also writes one output pin per target. toXML calls it only when multiSource is
	 * false.
	 */
	private static void writeTransformers(StringBuilder xml, MMMapping mapping, StageLayout sl)
	{
		int count = 0;
		Iterator it = transformerTables.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			xml.append("        <Record Identifier=\"" + key + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
			xml.append("            <Property Name=\"Name\">Transformer_" + key	+ "</Property>\n");
			xml.append("            <Property Name=\"NextID\">3</Property>\n");
			xml.append("            <Property Name=\"InputPins\">" + key + "P1" + "</Property>\n");
			LinkedHashMap outputTables = new LinkedHashMap();
			String values = "";
			int p = 1;
			// In single-source mode there is one output pin per target table, in target walk
			// order, starting at P2 because P1 is the input. Transformer VOS2 with targets SALES
			// and AUDIT lists "VOS2P2|VOS2P3".
			if (!multiSource)
			{
				p = 2;
				if (!mapping.getTargetSystems().isEmpty())
				{
					Iterator systemIterator = mapping.getTargetSystems().values().iterator();
					while (systemIterator.hasNext())
					{
						MMDBSystem targetSystem = (MMDBSystem) systemIterator.next();
						if (targetSystem != null)
						{
							Iterator environmentIterator = targetSystem.getEnvironmentMap().values().iterator();
							while (environmentIterator.hasNext())
							{
								MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
								if (env == null || env.getEnvironmentName().trim().length() == 0)
								{
									continue;
								}
								Iterator tableIterator = env.getTableMap().values().iterator();
								while (tableIterator.hasNext())
								{
									MMDBTable table = (MMDBTable) tableIterator.next();
									if (table != null)
									{
										if (p == 2)
										{
											values = values + key + "P" + p;
											outputTables.put(key + "P" + p, table);
										}
										else
										{											
											values = values + "|" + key + "P" + p;
											outputTables.put(key + "P" + p, table);
										}
										p++;
									}
								}
							}
						}
					}
				}
				xml.append("            <Property Name=\"OutputPins\">" + values	+ "</Property>\n");
			}
			else
			{
				// In multi-source mode each transformer gets the single output pin keyP2, and the
				// id is also appended to transformerOutputPins.
				if (transformerOutputPins.equalsIgnoreCase(""))
				{
					transformerOutputPins += key + "P2";
				}
				else
				{
					transformerOutputPins += "|" + key + "P2";
				}
				xml.append("            <Property Name=\"OutputPins\">" + key + "P2" + "</Property>\n");
			}
			xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
			xml.append("                    <Property Name=\"Value\">V0S5_repos_Transformer_5</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("            </Collection>\n");
			xml.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
			xml.append("        </Record>\n");
			String inputPins = key + "P1";
			MMDBTable table = (MMDBTable) transformerTables.get(key);
			xml.append("        <Record Identifier=\"" + inputPins + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
			if (hasSourceQuery && hasMultipleSources(mapping))
			{
				xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
			}
			else
			{
				// The input link name is "S_", the source table name and "_Link" passed through
				// ApplicationUtil.replaceNonAlphaNumericWith. With a query and several sources it
				// is MULTI_TABLES_DATASET_Link.
				xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith("S_" + table.getTableName() + "_Link","_") + "</Property>\n");
			}
			// The input partner is VOS{count}, with count running 0, 1 and so on over
			// transformerTables. This pairs the i-th transformer with the i-th source id, which
			// works because sources are numbered from VOS0 in the same order.
			xml.append("            <Property Name=\"Partner\">VOS" + count + "|VOS" + count + "P1 </Property>\n");
			xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			xml.append("                <SubRecord>\n");
			xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
			xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
			xml.append("                    <Property Name=\"Value\">1</Property>\n");
			xml.append("                </SubRecord>\n");
			xml.append("            </Collection>\n");
			xml.append("        </Record>\n");
			if (!multiSource)
			{
				// The output pins are written in the order they were listed, with link numbers 1,
				// 2 and so on. Pin keyP2 therefore goes to the first target,
				// VOS(firstTargetIndex).
				p = 1;
				Iterator outputIt = outputTables.keySet().iterator();
				while (outputIt.hasNext())
				{
					String key1 = (String) outputIt.next();
					MMDBTable outTable = (MMDBTable) transformerTables.get(key);
					MMDBTable table1 = (MMDBTable) outputTables.get(key1);
					writeTrxOutput(xml, mapping, key1, outTable, table1, p,sl);
					p++;
				}
			}
			else
			{
				// In multi-source mode the single output reads columns from this transformer's own
				// source table, used as both the input and output table.
				MMDBTable outTable = (MMDBTable) transformerTables.get(key);
				MMDBTable table1 = (MMDBTable) transformerTables.get(key);
				writeTrxOutput(xml, mapping, key + "P2", outTable, table1, 1,	sl);
			}
			count++;
		}
	}
	
	/**
	 * Writes one transformer output pin and the columns whose mapped target column belongs to the
	 * given table. The column derivations refer to the input link by the name of transformerTable.
	 */
	private static void writeTrxOutput(StringBuilder xml, MMMapping mapping, String outputPin, MMDBTable transformerTable, MMDBTable table, int linkNo, StageLayout sl)
	{
		xml.append("        <Record Identifier=\"" + outputPin + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
		if (multiSource)
		{
			xml.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Join_Link</Property>\n");
		}
		else
		{
			// In single-source mode the name is "T_", the target table, "VOS" plus (linkNo plus
			// firstTargetIndex minus 1) and "_Link". With firstTargetIndex 1, link 1 gives
			// T_SALESVOS1_Link, the same text the target stage writer builds.
			xml.append("            <Property Name=\"Name\">T_" + table.getTableName()	+ "VOS" + (linkNo + sl.firstTargetIndex - 1) + "_Link</Property>\n");
		}
		if (multiSource)
		{
			xml.append("            <Property Name=\"Partner\">" + joinPartner + "</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Partner\">VOS"	+ (linkNo + sl.firstTargetIndex - 1) + "|" + "VOS" + (linkNo + sl.firstTargetIndex - 1) + "P1</Property>\n");
		}
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap transMap = mapping.getTransformations();
		ArrayList duplicate = new ArrayList();
		boolean unique = false;
		Iterator it = transMap.iterator();
		while (it.hasNext())
		{
			MMMappingTransformation mapTran = (MMMappingTransformation) it.next();
			if (mapTran != null)
			{
				// Each transformation supplies its first valid input column. The column written is
				// its first valid output column in single-source mode, and that input column
				// itself in multi-source mode.
				MMDBColumn sourceCol = MMDBColumn.findFirstValidColumn(mapTran.getInputColumns());
				MMDBColumn col;
				
				if (!multiSource)
				{
					col = MMDBColumn.findFirstValidColumn(mapTran.getOutputColumns());
				}
				else
				{
					col = sourceCol;
				}
				
				if (col != null)
				{
					unique = false;
					// Uniqueness is checked only for columns whose parent table name equals this
					// table's name, ignoring case. Same-named columns of other tables therefore do
					// not block this table's columns.
					if (col.getParentTable().getTableName().equalsIgnoreCase(
							table.getTableName()))
					{				
						unique = checkForDuplicates(duplicate, col.getColumnName());
					}			
					
					if (unique)
					{	
						if (col != null)
						{
							duplicate.add(col.getColumnName());
						}

						if (col != null)
						{
							if (col.getParentTable().getTableName()
									.equalsIgnoreCase(table.getTableName()))
							{
								// This changes the model column: a null data type is replaced with
								// "" so that the lowercase lookup below cannot fail on null.
								col.setDataType((col.getDataType() == null ? ""	: col.getDataType()));
								if (!col.getColumnName().equals(""))
								{
									xml.append("               <SubRecord>\n");
									xml.append("                   <Property Name=\"Name\">"	+ col.getColumnName() + "</Property>\n");
									if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(
											col.getDataType().toLowerCase(), "")) != null)
									{
										xml.append("                   <Property Name=\"SqlType\">"
														+ sqlTypes
																.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col
																		.getDataType()
																		.toLowerCase(),
																		"")) + "</Property>\n");
									}
									else
									{
										xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
									}
									xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
									xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
									if (col.getNullableFlag().equalsIgnoreCase("Y"))
									{
										xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
									}
									else
									{
										xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
									}

									// With non-empty pseudo code, Derivation and ParsedDerivation
									// wrap the input columns in a call, and SourceColumn lists
									// them separated by semicolons. Code UPPER on ORDERS inputs
									// NAME and CITY gives
									// UPPER(S_ORDERS_Link.NAME,S_ORDERS_Link.CITY) and
									// S_ORDERS_Link.NAME;S_ORDERS_Link.CITY. Derivation trims the
									// code; ParsedDerivation does not.
									if (mapTran.getPsuedoCode().length() > 0)
									{
										xml.append("                   <Property Name=\"Derivation\">" + mapTran.getPsuedoCode().trim() + "(");
										for (int i = 0; i < mapTran
												.getInputColumns().size(); i++)
										{
											MMDBColumn incol = mapTran.getInputColumns().get(i);
											if (hasSourceQuery&&hasMultipleSources(mapping))
											{
												xml.append("MULTI_TABLES_DATASET_Link."	+ incol.getColumnName());
											}
											else
											{
												xml.append("S_" + transformerTable.getTableName() + "_Link."	+ incol.getColumnName());
											}
											if (i == mapTran.getInputColumns().size() - 1)
											{

											}
											else
											{
												xml.append(",");
											}
										}
										xml.append(")</Property>\n");
										xml.append("                   <Property Name=\"ParsedDerivation\">" + mapTran.getPsuedoCode() + "(");
										for (int i = 0; i < mapTran.getInputColumns().size(); i++)
										{
											MMDBColumn incol = mapTran.getInputColumns().get(i);
											if (hasSourceQuery&&hasMultipleSources(mapping))
											{
												xml.append("MULTI_TABLES_DATASET_Link."	+ incol.getColumnName());
											}
											else 
											{
												xml.append("S_" + transformerTable.getTableName()	+ "_Link." + incol.getColumnName());
											}
											if (i == mapTran.getInputColumns().size() - 1)
											{

											}
											else
											{
												xml.append(",");
											}
										}
										xml.append(")</Property>\n");

										xml.append("                   <Property Name=\"SourceColumn\">");
										for (int i = 0; i < mapTran
												.getInputColumns().size(); i++)
										{
											MMDBColumn incol = mapTran
													.getInputColumns().get(i);
											if (hasSourceQuery&&hasMultipleSources(mapping))
											{
												xml.append("MULTI_TABLES_DATASET_Link."	+ incol.getColumnName());
											}
											else 
											{													
												xml.append("S_" + transformerTable.getTableName() + "_Link." + incol.getColumnName());
											}
											if (i == mapTran.getInputColumns().size() - 1)
											{

											}
											else
											{
												xml.append(";");
											}
										}
										xml.append("</Property>\n");
									}
									else
									{
										// Without pseudo code the column is a straight copy of the
										// first valid input column. When that column is null and
										// the MULTI_TABLES_DATASET case does not apply, no
										// derivation properties are written.
										if (hasSourceQuery&&hasMultipleSources(mapping))
										{										
											xml.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link."
											+ sourceCol.getColumnName().trim()	+ "</Property>\n");
											xml.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link."	+ sourceCol.getColumnName() + "</Property>\n");											
											xml.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + sourceCol.getColumnName() + "</Property>\n");
										}
										else if (sourceCol != null)
										{
											xml.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
											xml.append("                   <Property Name=\"Derivation\">S_"	+ transformerTable.getTableName() + "_Link." + sourceCol.getColumnName() + "</Property>\n");
											xml.append("                   <Property Name=\"Group\">0</Property>\n");
											xml.append("                   <Property Name=\"ParsedDerivation\">S_"	+ transformerTable.getTableName() + "_Link." + sourceCol.getColumnName()	+ "</Property>\n");
											xml.append("                   <Property Name=\"SourceColumn\">S_"	+ transformerTable.getTableName() + "_Link."+ sourceCol.getColumnName() + "</Property>\n");
										}
									}
									if ("Y".equalsIgnoreCase(col.getIdentityFlag()))
									{
										xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
									}
									else
									{
										xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
									}
									xml.append("                   <Property Name=\"SortKey\">0</Property>\n");
									xml.append("                   <Property Name=\"SortType\">0</Property>\n");
									xml.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
									xml.append("                   <Property Name=\"LevelNo\">0</Property>\n");
									xml.append("                   <Property Name=\"Occurs\">0</Property>\n");
									xml.append("                   <Property Name=\"PadNulls\">0</Property>\n");
									xml.append("                   <Property Name=\"SignOption\">0</Property>\n");
									xml.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
									xml.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
									xml.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
									xml.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
									xml.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
									xml.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
									xml.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
									xml.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
									xml.append("                   <Property Name=\"PadChar\"/>\n");
									xml.append("               </SubRecord>\n");
								}
							}
						}
					}
				}
			}
		}

		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}
	
	/**
	 * Writes the single shared transformer used in multi-source mode. Its input pins have one
	 * record per source transformer entry, and its output pins have one per target table. It
	 * stores sl.inputPinOffset and sl.targetPartners, which the target writers read later.
	 */
	private static void writeTransformerStage(StringBuilder xml, MMMapping mapping, StageLayout sl)
	{
			xml.append("        <Record Identifier=\"" + transformerId + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
			xml.append("            <Property Name=\"Name\">Transformer_" + transformerId + "</Property>\n");
			xml.append("            <Property Name=\"NextID\">9</Property>\n");
			if (multiSource)
			{
				// Input pin ids are P1 for the first entry, then P3, P4 and so on, with P2 left
				// for the first output. Three entries on VOS4 give "VOS4P1|VOS4P3|VOS4P4"; a
				// parallel job replaces the list with just "VOS4P1". inputPinOffset becomes the
				// last pin number: 4 here, or 1 with a single entry.
				int pinCounter = 2;
				int pinNo = 1;
				String values = "";
				Iterator it = transformerTables.keySet().iterator();
				while (it.hasNext())
				{
					it.next();
					if (pinCounter == 2)
					{
						pinNo = 1;
					}
					else
					{
						pinNo = pinCounter;						
					}
					if (values.equalsIgnoreCase(""))
					{
						values = transformerId + "P" + pinNo;
					}
					else
					{
						values = values + "|" + transformerId + "P" + pinNo;
					}
					pinCounter++;
				}
				if (jobType.equals("3"))
				{
					values = transformerId + "P1";
				}
				sl.inputPinOffset = pinNo;
				xml.append("            <Property Name=\"InputPins\">" + values	+ "</Property>\n");
			}
			else
			{
				xml.append("            <Property Name=\"InputPins\">" + transformerId + "P1" + "</Property>\n");
			}
			LinkedHashMap outputTables = new LinkedHashMap();
			String values = "";
			// The first target gets P2, and each later target jumps by inputPinOffset. With offset
			// 4 and three targets, p goes 2, then 3 plus 4 gives P7, then 8 plus 4 gives P12.
			// Output ids therefore stay clear of the input ids P3 and P4.
			int p = 2;
			if (!mapping.getTargetSystems().isEmpty())
			{
				Iterator systemIterator = mapping.getTargetSystems().values().iterator();
				while (systemIterator.hasNext())
				{
					MMDBSystem targetSystem = (MMDBSystem) systemIterator.next();
					if (targetSystem != null)
					{
						Iterator environmentIterator = targetSystem.getEnvironmentMap().values().iterator();
						while (environmentIterator.hasNext())
						{
							MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
							if (env == null || env.getEnvironmentName().trim().length() == 0)
							{
								continue;
							}
							Iterator tableIterator = env.getTableMap().values().iterator();
							while (tableIterator.hasNext())
							{
								MMDBTable table = (MMDBTable) tableIterator.next();
								if (table != null)
								{
									if (p == 2)
									{
										values = values + transformerId + "P" + p;
										outputTables.put(transformerId + "P" + p, table);
									}
									else
									{
										p = p + sl.inputPinOffset;
										values = values + "|" + transformerId + "P" + p;
										outputTables.put(transformerId + "P" + p, table);
									}
									p++;
								}
							}
						}
					}
				}
			}
			xml.append("            <Property Name=\"OutputPins\">" + values + "</Property>\n");
			xml.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
			xml.append("        </Record>\n");
			if (multiSource)
			{
				int pinCounter = 2;
				Iterator it = transformerTables.keySet().iterator();
				
				WeakHashMap inputPins = new WeakHashMap();
				while (it.hasNext())
				{
					int pinNo = 1;
					String key = (String) it.next();
					MMDBTable table = (MMDBTable) transformerTables.get(key);
					// sl.joinTableName and sl.joinStage must be set before each writeTrxInput
					// call, because that method reads them for the link name and partner when it
					// is not in the parallel multi-source case.
					sl.joinTableName = table.getTableName();
					sl.joinStage = key;
					if (pinCounter == 2)
					{
						pinNo = 1;
					}
					else
					{
						// This reproduces the numbering used for the InputPins list above (P1,
						// then P3 onward), so the input records carry the same ids.
						pinNo = pinCounter;
					}
					writeTrxInput(xml, mapping, transformerId + "P" + pinNo, sl);
					inputPins.put(key, transformerId + "P" + pinNo);
					pinCounter++;
				}
			}
			else
			{
				// This single P1 input reads joinTableName and joinStage from whatever the layout
				// already holds, since nothing sets them on this path.
				writeTrxInput(xml, mapping, transformerId + "P1", sl);
			}

			// Each target gets an output through writeTrxOutputJoin with link numbers 1, 2 and so
			// on. partners maps the target's input pin id to the transformer output pin: with
			// firstTargetIndex 2, "VOS2P1" maps to "VOS3P2". writeSeqFileStage reads that map as
			// sl.targetPartners.
			Iterator it = outputTables.keySet().iterator();
			int count = 1;
			HashMap partners = new HashMap();
			while (it.hasNext())
			{
				String key = (String) it.next();
				MMDBTable table = (MMDBTable) outputTables.get(key);
				writeTrxOutputJoin(xml, mapping, key, table, count,	sl);
				partners.put("VOS" + (count + sl.firstTargetIndex - 1) + "P1", key);
				count++;
			}
			sl.targetPartners = partners;
	}
	
	private static void writeTrxInput(StringBuilder xml, MMMapping mapping, String inputPin, StageLayout sl)
	{
		xml.append("        <Record Identifier=\"" + inputPin + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
		// For parallel jobs with more than one source table, the input is named
		// MULTI_TABLES_DATASET_Link and its partner is fixed at VOS0|VOS0P1, the first source
		// stage.
		if (jobType.equals("3") && hasMultipleSources(mapping))
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">T_" + sl.joinTableName  + "_Join_Link</Property>\n");
		}
		if (jobType.equals("3") && hasMultipleSources(mapping))
		{
			xml.append("            <Property Name=\"Partner\">VOS0"	+ "|" + "VOS0P1</Property>\n");
		}
		else
		{
			// Otherwise the partner is the stage stored in sl.joinStage and its P2 pin, which is
			// the output pin that writeTransformers gives each transformer in multi-source mode.
			xml.append("            <Property Name=\"Partner\">" + sl.joinStage + "|" + sl.joinStage + "P2</Property>\n");
		}
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		xml.append("                    <Property Name=\"Value\">1</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("        </Record>\n");
	}
	
	/**
	 * Writes one shared-transformer output pin for a target, with the target's columns. Each
	 * derivation refers to the input through the fixed link name ALL_Join_Link, and the partner is
	 * target VOS(linkNo plus firstTargetIndex minus 1).
	 */
	private static void writeTrxOutputJoin(StringBuilder xml, MMMapping mapping, String outputPin, MMDBTable table, int linkNo, StageLayout sl)
	{
		xml.append("        <Record Identifier=\"" + outputPin + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
		xml.append("            <Property Name=\"Name\">T_" + table.getTableName().trim() + "VOS" + (linkNo + sl.firstTargetIndex - 1) + "_Link</Property>\n");
		xml.append("            <Property Name=\"Partner\">VOS" + (linkNo + sl.firstTargetIndex - 1) + "|" + "VOS" + (linkNo + sl.firstTargetIndex - 1) + "P1</Property>\n");
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap transMap = mapping.getTransformations();
		ArrayList duplicate = new ArrayList();
		boolean unique = false;
		Iterator it = transMap.iterator();
		while (it.hasNext())
		{
			MMMappingTransformation mapTran = (MMMappingTransformation) it.next();
			if (mapTran != null)
			{
				// get(0) is used instead of findFirstValidColumn, so every transformation reaching
				// here needs at least one input column and one output column.
				MMDBColumn sourceCol = mapTran.getInputColumns().get(0);
				MMDBColumn col = mapTran.getOutputColumns().get(0);
				// The name is recorded before the table filter below. A column name first met on
				// another table's output column therefore suppresses a same-named column of this
				// table, unlike writeTrxOutput, which filters by table first.
				unique = checkForDuplicates(duplicate, col.getColumnName());
				if (unique)
				{
					duplicate.add(col.getColumnName());
					if (col.getParentTable().getTableName().equalsIgnoreCase(table.getTableName()))
					{
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">" + col.getColumnName()	+ "</Property>\n");
						if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
						{
							xml.append("                   <Property Name=\"SqlType\">"
											+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) + "</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
						}
						xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
						xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
						if (col.getNullableFlag().equalsIgnoreCase("Y"))
						{
							xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
						}
						if (mapTran.getPsuedoCode().length() > 0)
						{
							// With pseudo code, for example UPPER with inputs NAME and CITY,
							// Derivation becomes UPPER(ALL_Join_Link.NAME,ALL_Join_Link.CITY), and
							// SourceColumn lists the inputs separated by semicolons.
							xml.append("                   <Property Name=\"Derivation\">" + mapTran.getPsuedoCode().trim() + "(");
							for (int i = 0; i < mapTran.getInputColumns().size(); i++)
							{
								MMDBColumn incol = mapTran.getInputColumns().get(i);
								xml.append("ALL_Join_Link." + incol.getColumnName());
								if (i == mapTran.getInputColumns().size() - 1)
								{

								}
								else
								{
									xml.append(",");
								}
							}
							xml.append(")</Property>\n");
							xml.append("                   <Property Name=\"ParsedDerivation\">" + mapTran.getPsuedoCode() + "(");
							for (int i = 0; i < mapTran.getInputColumns().size(); i++)
							{
								MMDBColumn incol = mapTran.getInputColumns().get(i);
								xml.append("ALL_Join_Link." + incol.getColumnName());
								if (i == mapTran.getInputColumns().size() - 1)
								{

								}
								else
								{
									xml.append(",");
								}
							}
							xml.append(")</Property>\n");

							xml.append("                   <Property Name=\"SourceColumn\">");
							for (int i = 0; i < mapTran.getInputColumns().size(); i++)
							{
								MMDBColumn incol = mapTran.getInputColumns().get(i);
								xml.append("ALL_Join_Link." + incol.getColumnName());
								if (i == mapTran.getInputColumns().size() - 1)
								{

								}
								else
								{
									xml.append(";");
								}
							}
							xml.append("</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"Derivation\">ALL_Join_Link."
											+ sourceCol.getColumnName().trim()
											+ "</Property>\n");
							xml
									.append("                   <Property Name=\"ParsedDerivation\">ALL_Join_Link."
											+ sourceCol.getColumnName()
											+ "</Property>\n");
							xml
									.append("                   <Property Name=\"SourceColumn\">ALL_Join_Link."
											+ sourceCol.getColumnName()
											+ "</Property>\n");
						}
						if (col.getIdentityFlag().equalsIgnoreCase("Y"))
						{
							xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
						}
						else
						{
							xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
						}
						xml.append("                   <Property Name=\"PadChar\"/>\n");
						xml.append("               </SubRecord>\n");
					}
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}
	
	/**
	 * Writes the output pin of a parallel PxOdbc source stage. It has a fixed partner VOS1, the
	 * table's columns deduplicated by name, and a null data type replaced by "" on the model
	 * column before the SqlType lookup.
	 */
	private static void writeSourceOutput(StringBuilder xml, String key, MMDBTable table)
	{
		xml.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + key + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		xml.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
		xml.append("            <Property Name=\"Partner\">VOS1</Property>\n");
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">selection</Property>\n");
		xml.append("                   <Property Name=\"Value\">table</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">data_source</Property>\n");
		xml.append("                   <Property Name=\"Value\">SOURCE_DSN_NAME</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">tablename</Property>\n");
		xml.append("                   <Property Name=\"Value\">" + "\\(2)\\(2)0\\(1)\\(3)tablename\\(2)" + table.getTableName() + "\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap map = table.getColumnMap();
		Iterator colIterator = map.values().iterator();
		ArrayList duplicateColumns = new ArrayList();
		while (colIterator.hasNext())
		{
			boolean isUnique = false;
			MMDBColumn col = (MMDBColumn) colIterator.next();
			if (col != null)
			{
				isUnique = checkForDuplicates(duplicateColumns, col.getColumnName());
				if (isUnique)
				{
					duplicateColumns.add(col.getColumnName());

					col.setDataType((col.getDataType() == null ? "" : col.getDataType()));
					xml.append("               <SubRecord>\n");
					xml.append("                   <Property Name=\"Name\">" + col.getColumnName()	+ "</Property>\n");						
					if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
					{						
						xml.append("                   <Property Name=\"SqlType\">"
										+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) + "</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
					}
					xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
					xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
					// The nullable and identity flags are dereferenced directly here, so each
					// column written needs both flags set.
					if (col.getNullableFlag().equalsIgnoreCase("Y"))
					{
						xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
					}
					if (col.getIdentityFlag().equalsIgnoreCase("Y"))
					{
						xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
					xml.append("                   <Property Name=\"Group\">0</Property>\n");
					xml.append("                   <Property Name=\"SortKey\">0</Property>\n");
					xml.append("                   <Property Name=\"SortType\">0</Property>\n");
					xml.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
					xml.append("                   <Property Name=\"LevelNo\">0</Property>\n");
					xml.append("                   <Property Name=\"Occurs\">0</Property>\n");
					xml.append("                   <Property Name=\"PadNulls\">0</Property>\n");
					xml.append("                   <Property Name=\"SignOption\">0</Property>\n");
					xml.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
					xml.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
					xml.append("                   <Property Name=\"PadChar\"/>\n");
					xml.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
					xml.append("               </SubRecord>\n");
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}

	/**
	 * Writes one PxLookup stage per lookupTables entry, with input pins P1 for the source and P2
	 * for the reference, and output pin P3. It reads the source table from sourceTables and the
	 * reference table from lookupOutputTables, using the same source id.
	 */
	private static void writeLookups(StringBuilder xml, MMMapping mapping)
	{
		if (lookupTables.size() > 0)
		{
			Iterator it = lookupTables.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				HashMap lookupTable = (HashMap) lookupTables.get(key);
				// The inner map's first key is the source stage id. Its Integer value is a link
				// number that is passed to writeLookupOutput plus one, so 4 gives the partner text
				// "VOS5 ".
				String sourceName = (String) lookupTable.keySet().iterator().next();
				MMDBTable table = (MMDBTable) sourceTables.get(sourceName);
				int linkNo = ((Integer) lookupTable.get(sourceName)).intValue();
				
				xml.append("        <Record Identifier=\"" + key + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
				if (hasSourceQuery && hasMultipleSources(mapping))
				{
					xml.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Lookup" + "</Property>\n");
				}
				else
				{
					xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith(table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "_Lookup","_") + "</Property>\n");
				}
				xml.append("            <Property Name=\"NextID\">4</Property>\n");
				xml.append("            <Property Name=\"InputPins\">" + key + "P1|" + key	+ "P2</Property>\n");
				xml.append("            <Property Name=\"OutputPins\">" + key	+ "P3" + "</Property>\n");
				xml.append("            <Property Name=\"StageType\">PxLookup</Property>\n");
				xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
				xml.append("                <SubRecord>\n");
				xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
				xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
				xml.append("                </SubRecord>\n");
				xml.append("                <SubRecord>\n");
				xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
				xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
				xml.append("                </SubRecord>\n");
				xml.append("                <SubRecord>\n");
				xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
				xml.append("                    <Property Name=\"Name\">LookupOperator</Property>\n");
				xml.append("                    <Property Name=\"Value\">lookup</Property>\n");
				xml.append("                </SubRecord>\n");
				xml.append("            </Collection>\n");
				xml.append("        </Record>\n");
				String inputPin1 = key + "P1";
				writeSourceLookupInput(xml, mapping, inputPin1, table, sourceName);
				// lookupOutputTables must hold a non-empty entry for this source id. Only its
				// first reference stage feeds this lookup's P2 input.
				LinkedHashMap lookupOutputTable = (LinkedHashMap) lookupOutputTables.get(sourceName);
				String key1 = (String) lookupOutputTable.keySet().iterator().next();
				MMDBTable table1 = (MMDBTable) lookupOutputTable.get(key1);
				String inputPin2 = key + "P2";
				writeLookupTableInput(xml, inputPin2, table1, key1);

				writeLookupOutput(xml, mapping, key + "P3", table, ++linkNo);
			}
		}
	}

	/**
	 * Writes a lookup's source input pin. The partner text is taken as given, which is the source
	 * stage id from the lookup entry.
	 */
	private static void writeSourceLookupInput(StringBuilder xml, MMMapping mapping, String inputPin, MMDBTable table, String partner)
	{

		xml.append("        <Record Identifier=\"" + inputPin + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		if (hasSourceQuery && hasMultipleSources(mapping))
		{
			xml.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");
		}
		xml.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		xml.append("            <Property Name=\"LinkType\">1</Property>\n");
		xml.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		xml.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		xml.append("                   <Property Name=\"Value\">false</Property>\n");
		xml.append("               </SubRecord>\n");		
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		xml.append("                    <Property Name=\"Value\">1</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		xml.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		xml.append("        </Record>\n");
	}	

	/**
	 * Writes a lookup's reference input pin, named T_ plus the reference table name and linked to
	 * the reference stage id passed as partner.
	 */
	private static void writeLookupTableInput(StringBuilder xml, String inputPin, MMDBTable table, String partner)
	{
		xml.append("        <Record Identifier=\"" + inputPin + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		xml.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");
		xml.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		xml.append("            <Property Name=\"LinkType\">1</Property>\n");
		xml.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		xml.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		xml.append("                   <Property Name=\"Value\">false</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		xml.append("                    <Property Name=\"Value\">1</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		xml.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		xml.append("        </Record>\n");
	}

	/**
	 * Writes a lookup's output pin. Its columns come from the source table and derive from
	 * S_<table>_Link.<column>, or from MULTI_TABLES_DATASET_Link with a query and several sources.
	 */
	private static void writeLookupOutput(StringBuilder xml, MMMapping mapping, String key, MMDBTable table, int linkNo)
	{
		xml.append("        <Record Identifier=\"" + key + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if (hasSourceQuery && hasMultipleSources(mapping))
		{
			xml.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET_Link_lookup" + "</Property>\n");
		}
		else
		{
			xml.append("            <Property Name=\"Name\">S_" + table.getTableName()	+ "_Link_lookup" + "</Property>\n");
		}
		xml.append("            <Property Name=\"Partner\">VOS" + linkNo + " "+ "</Property>\n");
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap map = table.getColumnMap();
		Iterator colIterator = map.values().iterator();
		ArrayList duplicateColumns = new ArrayList();
		boolean unique = false;
		while (colIterator.hasNext())
		{
			MMDBColumn col = (MMDBColumn) colIterator.next();
			if (col != null)
			{
				unique = checkForDuplicates(duplicateColumns, col.getColumnName());
				if (unique)
				{
					duplicateColumns.add(col.getColumnName());
					xml.append("               <SubRecord>\n");
					xml.append("                   <Property Name=\"Name\">" + col.getColumnName()	+ "</Property>\n");
					// The data type, nullable flag and identity flag are dereferenced directly in
					// this method, so lookup source columns need all three set.
					if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
					{
						xml.append("                   <Property Name=\"SqlType\">"
										+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), ""))
										+ "</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
					}
					xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
					xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
					if (col.getNullableFlag().equalsIgnoreCase("Y"))
					{
						xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
					}
					if (hasSourceQuery && hasMultipleSources(mapping))
					{
						xml.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link."
										+ col.getColumnName().trim()
										+ "</Property>\n");

						xml
								.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link."
										+ col.getColumnName() + "</Property>\n");

						xml.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link."
										+ col.getColumnName() + "</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Derivation\">S_"
										+ table.getTableName() + "_Link." + col.getColumnName().trim() + "</Property>\n");
						xml.append("                   <Property Name=\"ParsedDerivation\">S_"
										+ table.getTableName() + "_Link." + col.getColumnName() + "</Property>\n");
						xml.append("                   <Property Name=\"SourceColumn\">S_"
										+ table.getTableName() + "_Link." + col.getColumnName() + "</Property>\n");
					}
					if (col.getIdentityFlag().equalsIgnoreCase("Y"))
					{
						xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"PadChar\"/>\n");
					xml.append("               </SubRecord>\n");
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}

	/**
	 * For each source id in lookupOutputTables, writes a DRS reference stage per table entry, plus
	 * that stage's output link. The link's partner is the text stored in linkPartners under the
	 * same source id.
	 */
	private static void writeLookupStages(StringBuilder xml, MMMapping mapping)
	{
		if (lookupOutputTables.size() > 0)
		{
			Iterator it = lookupOutputTables.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				LinkedHashMap table = (LinkedHashMap) lookupOutputTables.get(key);
				if (table.size() > 0)
				{
					Iterator tableKeyIterator = table.keySet().iterator();
					while (tableKeyIterator.hasNext())
					{
						String tableKey = (String) tableKeyIterator.next();
						MMDBTable mmTable = (MMDBTable) table.get(tableKey);
						xml.append("        <Record Identifier=\"" + tableKey + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
						xml.append("            <Property Name=\"Name\">" + ApplicationUtil.replaceNonAlphaNumericWith(mmTable.getParentEnvironment().getEnvironmentName() + "_" + mmTable.getTableName(),"_") + "</Property>\n");
						xml.append("            <Property Name=\"NextID\">2</Property>\n");
						xml.append("            <Property Name=\"OutputPins\">" + tableKey + "P1</Property>\n");
						if (jobType.equalsIgnoreCase("3"))
							xml.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
						else
							xml.append("            <Property Name=\"StageType\">DRS</Property>\n");

						xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
						xml.append("                   <Property Name=\"Value\">" + mmTable.getParentEnvironment().getDBMSType() + "</Property>\n");
						xml.append("               </SubRecord>\n");
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
						xml.append("                   <Property Name=\"Value\">" + mmTable.getParentEnvironment().getHostAddress() + "|" + mmTable.getParentEnvironment().getHostPort() + "|" + mmTable.getParentEnvironment().getDBMSName() + "</Property>\n");
						xml.append("               </SubRecord>\n");
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">USERID</Property>\n");
						xml.append("                   <Property Name=\"Value\">" + mmTable.getParentEnvironment().getDbUserName()+ "</Property>\n");
						xml.append("               </SubRecord>\n");
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
						xml.append("                   <Property Name=\"Value\"></Property>\n");
						xml.append("               </SubRecord>\n");
						xml.append("               <SubRecord>\n");
						xml.append("                   <Property Name=\"Name\">CHARSET</Property>\n");
						xml.append("               </SubRecord>\n");
						xml.append("            </Collection>\n");

						xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
						xml.append("                <SubRecord>\n");
						xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
						xml.append("                    <Property Name=\"Name\">Execmode</Property>\n");
						xml.append("                </SubRecord>\n");
						xml.append("                <SubRecord>\n");
						xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
						xml.append("                    <Property Name=\"Name\">Preserve</Property>\n");
						xml.append("                </SubRecord>\n");
						xml.append("                <SubRecord>\n");
						xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
						xml.append("                    <Property Name=\"Name\">Constraint</Property>\n");
						xml.append("                </SubRecord>\n");
						xml.append("            </Collection>\n");
						xml.append("        </Record>\n");

						writeLookupLink(xml, tableKey + "P1", mmTable, (String) linkPartners.get(key), mapping);						
					}
				}
			}
		}
	}
	
	/**
	 * Writes a reference stage's output pin with the DRS read properties and the table's columns.
	 * Each column's derivation is its trimmed name.
	 */
	private static void writeLookupLink(StringBuilder xml, String key, MMDBTable table, String partner, MMMapping mapping)
	{

		xml.append("        <Record Identifier=\"" + key + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		xml.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
		xml.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		xml.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">TABLE</Property>\n");
		xml.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
		xml.append("                   <Property Name=\"Value\">No</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
		// When isUseSQLExtractQuery is set, GENSQL is No and USERSQL is SELECT * FROM the
		// reference table. Otherwise GENSQL is Yes and USERSQL carries the cleaned sourceQuery.
		if (mapping.isUseSQLExtractQuery())
		{
			xml.append("                   <Property Name=\"Value\">No</Property>\n");
		}
		else
		{
			xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
		}
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		if (mapping.isUseSQLExtractQuery())
		{
			xml.append("                   <Property Name=\"Value\">SELECT * FROM " + table.getTableName() + "</Property>\n");
		}
		else
		{
			xml.append("                   <Property Name=\"Value\">" + sourceQuery + "</Property>\n");
		}
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
		xml.append("                   <Property Name=\"Value\">1</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
		xml.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
		xml.append("                   <Property Name=\"Value\">YES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
		xml.append("                   <Property Name=\"Value\">YES</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("               <SubRecord>\n");
		xml.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>\n");
		xml.append("                   <Property Name=\"Value\">Yes</Property>\n");
		xml.append("               </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap map = table.getColumnMap();
		Iterator colIterator = map.values().iterator();
		ArrayList duplicateColumns = new ArrayList();
		boolean unique = false;
		while (colIterator.hasNext())
		{
			MMDBColumn col = (MMDBColumn) colIterator.next();
			if (col != null)
			{
				unique = checkForDuplicates(duplicateColumns, col.getColumnName());
				if (unique)
				{
					duplicateColumns.add(col.getColumnName());
					xml.append("               <SubRecord>\n");
					xml.append("                   <Property Name=\"Name\">" + col.getColumnName()	+ "</Property>\n");
					if (sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), "")) != null)
					{
						xml.append("                   <Property Name=\"SqlType\">"
										+ sqlTypes.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(col.getDataType().toLowerCase(), ""))
										+ "</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"SqlType\">12</Property>\n");
					}
					xml.append("                   <Property Name=\"Precision\">" + col.getLength() + "</Property>\n");
					xml.append("                   <Property Name=\"Scale\">" + col.getScale() + "</Property>\n");
					if (col.getNullableFlag().equalsIgnoreCase("Y"))
					{
						xml.append("                   <Property Name=\"Nullable\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"Nullable\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"Derivation\">" + col.getColumnName().trim() + "</Property>\n");
					if ("Y".equalsIgnoreCase(col.getIdentityFlag()))
					{
						xml.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					}
					else
					{
						xml.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					xml.append("                   <Property Name=\"PadChar\"/>\n");
					xml.append("               </SubRecord>\n");
				}
			}
		}
		xml.append("            </Collection>\n");
		xml.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		xml.append("                    <Property Name=\"Value\">1048576</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		xml.append("                    <Property Name=\"Value\">50</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">3145728</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("                <SubRecord>\n");
		xml.append("                    <Property Name=\"Owner\">APT</Property>\n");
		xml.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		xml.append("                    <Property Name=\"Value\">0</Property>\n");
		xml.append("                </SubRecord>\n");
		xml.append("            </Collection>\n");
		xml.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		xml.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		xml.append("        </Record>\n");
	}	
	
	/**
	 * Counts non-null tables in source environments that are non-null and have a non-blank name,
	 * and returns true for two or more. It walks the whole model on every call, and the writers
	 * call it repeatedly. A system with an unnamed environment and a PROD environment holding two
	 * tables gives true.
	 */
	private static boolean hasMultipleSources(MMMapping mapping)
	{
		boolean flag = false;
		int tableNum = 0;
		if (!mapping.getSourceSystems().isEmpty())
		{
			Iterator systemIterator = mapping.getSourceSystems().values().iterator();
			while (systemIterator.hasNext())
			{
				MMDBSystem sourceSystem = (MMDBSystem) systemIterator.next();
				if (sourceSystem != null)
				{
					Iterator environmentIterator = sourceSystem.getEnvironmentMap().values().iterator();
					while (environmentIterator.hasNext())
					{
						MMDBEnvironment env = (MMDBEnvironment) environmentIterator.next();
						if (env == null || env.getEnvironmentName().trim().length() == 0)
						{
							continue;
						}
						Iterator tableIterator = env.getTableMap().values().iterator();
						while (tableIterator.hasNext())
						{
							MMDBTable table = (MMDBTable) tableIterator.next();
							if (table != null)
							{
								tableNum++;
							}
						}
					}
				}
			}
		}
		if (tableNum > 1)
		{
			flag = true;
		}
		return flag;
	}
	
    /**
     * Returns true only when the name is non-null, non-empty and not already in the list, ignoring
     * case. It never adds the name; callers add it after a true result. With ["ID"] in the list,
     * "id" gives false, "NAME" gives true, and "" or null gives false.
     */
    public static boolean checkForDuplicates(ArrayList duplicates, String originalStr) 
    {
            boolean flag = false;
            if (originalStr != null && !"".equalsIgnoreCase(originalStr)) 
            {
                if (duplicates.size() != 0) 
                {
                    for (int k = 0; k < duplicates.size(); k++) 
                    {
                        // Each stored element is compared through toString, so the list may hold
                        // any objects whose text form is the column name.
                        if (originalStr.equalsIgnoreCase(duplicates.get(k).toString())) 
                        {
                            flag = false;
                            return flag;
                        } 
                    }
                }
                flag = true;
            }
            return flag;
    }

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased and not checked at run time, so the original checked Exception
		// is thrown unchanged. Because the call sites neither catch nor declare it, the compiler
		// infers T as RuntimeException there. The RuntimeException return type lets callers write
		// throw sneakyThrow(...) so the compiler treats the branch as ending.
		throw (T) thrown;
	}
}
