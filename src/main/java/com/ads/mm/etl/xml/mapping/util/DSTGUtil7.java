/*
 * Turns an MMMapping into the text of a DSExport XML job definition. toXML resets the class's
 * static state, records the job type and an optional source extract query, and writes the header
 * and container records. appendStageLists then walks the source and target systems, assigns stage
 * ids (VOS, VOT, VOTr, VOJn1), fills the static stage-to-table maps and sets the join flag. The
 * later append methods read those maps and flags to write stage, pin and column records in a fixed
 * order, so they depend on appendStageLists having run first within the same synchronized toXML
 * call.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Holds no instance state: every field is static, written during one toXML call and read by the
 * private append helpers during that same call. Only toXML is public, and it is synchronized on
 * the class, so one export's maps and flags are never mixed with another's while it runs.
 */
public class DSTGUtil7
{
  /**
   * Maps a column data type name, as a key in the loaded properties file, to the SqlType text
   * written into column records. It is filled once by the static initializer. Any column whose
   * type is not a key here is written with SqlType 12 instead.
   */
  private static HashMap<String, String>   sqlTypeMap        = new HashMap<String, String>();
  /**
   * Set by every toXML call: "0" when the job type name is SERVERJOB in any case, otherwise "3".
   * Helpers compare it with "3" to pick parallel-style records and fall back to server-style
   * records for any other value.
   */
  private static String                    jobType           = "3";             //0 for server : 3 for px  
  /**
   * Resolves an environment's DBMS type to the stage kind used both in the StageTypes list and in
   * the dispatch in appendStages. Lookups are case-sensitive HashMap gets, and appendStages falls
   * back to the DEFAULT entry when a type has no entry.
   */
  private static final HashMap             stageTypeByDbms   = new HashMap();   //DBMS type -> DataStage stage type
  
  /**
   * Keyed by source stage id (VOS0, VOS1, ...) in insertion order; appendStages iterates it for
   * SOURCE stages, and its size also gates TARGET output. When only targets were found it holds
   * one synthetic table named EMPTY under a VOS id.
   */
  private static LinkedHashMap sourceTables 		= new LinkedHashMap(); 	// source stage id -> source table
  /**
   * Keyed by target stage id (VOT...) in insertion order. When sources exist but no target table
   * was found it holds one synthetic table named EMPTY.
   */
  private static LinkedHashMap targetTables 		= new LinkedHashMap();	// target stage id -> target table
  /**
   * Insertion order fixes transformer order: appendTransformers, appendJoinStage and the join
   * input pins all iterate this map, so its k-th entry is paired with join input pin k. Each value
   * is the source table the transformer reads.
   */
  private static LinkedHashMap transformerTables 	= new LinkedHashMap();	// transformer stage id -> source table attached to it
  /**
   * Read by appendLookupStages: each key is a lookup stage id, and each value is a HashMap whose
   * first key is a source stage id and whose value is an Integer used to number the lookup's
   * output partner.
   */
  private static LinkedHashMap lookupStages 		= new LinkedHashMap();
  /**
   * Read by appendDrsStages under the same outer keys as lookupPartners; the value becomes the
   * Partner of the DRS output link.
   */
  private static LinkedHashMap partnerNames   		= new LinkedHashMap();   
  private static LinkedHashMap tableLinks     		= new LinkedHashMap();   
  /**
   * Maps a source stage id to a LinkedHashMap of partner stage id to table. appendLookupStages
   * reads its first entry for the second lookup input, and appendDrsStages writes one DRS stage
   * per inner entry.
   */
  private static LinkedHashMap lookupPartners 		= new LinkedHashMap();  
  /**
   * Stays true until appendStageLists meets a non-null table in a named environment on that side.
   * The two flags decide whether unattached stages are added, whether transformers are created,
   * and which Partner properties the link writers emit.
   */
  private static boolean 	   sourceEmpty 			= true;
  private static boolean 	   targetEmpty 			= true;
  /**
   * True only when the mapping has more than one source table and a non-blank extract query. It
   * gives each transformer a single output feeding the join stage and makes toXML add the join
   * stage and the final transformer.
   */
  private static boolean 	   joinMode   = false;
  /**
   * Set to VOJn1 by appendStageLists in join mode; used as the join record identifier, as the
   * prefix of its pins, and as the Partner of transformer outputs in join mode.
   */
  private static String 	   joinStageName  		= "";
  /**
   * Collects, separated by |, the P2 output pin of each transformer written in join mode.
   */
  private static String 	   outputPinList  		= "";
  /**
   * Set by appendJoinStage to the pin numbered one past the last input pin, e.g. VOJn1P2 for one
   * input, and passed to appendJoinOutput.
   */
  private static String 	   joinOutputPin  		= "";
  /**
   * Stage id of the transformer that follows the join stage, computed in appendStageLists from the
   * stage count. In join mode, target input links use it as their Partner.
   */
  private static String 	   joinTransformerName  = "";
  /**
   * After toXML runs, holds the extract query as plain text with HTML stripped and with
   * ApplicationUtil's backslash and double-quote handling applied. The helpers read it only when
   * hasExtractQuery is true.
   */
  private static String 	   sourceExtractQuery   = "";
  /**
   * True when the extract query still has text after HTML stripping and trimming. It drives the
   * single-source-stage layout, the TABLE and USERSQL values, and the MULTI_TABLES_DATASET link
   * names.
   */
  private static boolean 	   hasExtractQuery = false;  
  
  static {
	    // Values fall into groups that appendStages dispatches on: CCustomStage for file-like and
	    // ODBC-style types, CCustomStage.DRS for database types, and the two unattached palette
	    // ids, which map to themselves.
	    stageTypeByDbms.put( "DEFAULT", "CCustomStage" );
	    stageTypeByDbms.put( "ERWin", "CCustomStage");
	    stageTypeByDbms.put( "SqlServer", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "SqlServerWindows", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "Oracle", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "DB2", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "Sybase", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "Teradata", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "Odbc", "CCustomStage" );
	    // Netezza is put again further down, and a HashMap keeps only the last value put, so
	    // lookups for Netezza return CCustomStage rather than this entry.
	    stageTypeByDbms.put( "Netezza","CCustomStage.DRS" );
	    stageTypeByDbms.put( "CSV", "CCustomStage" );		    
	    // These keys are not DBMS names: appendStageLists sets them as the DBMS type of the
	    // synthetic EMPTY environments, so that appendStages routes those stages to the unattached
	    // record writers.
	    stageTypeByDbms.put( "ID_PALETTEUNATTACHEDSRC", "ID_PALETTEUNATTACHEDSRC" );
	    stageTypeByDbms.put( "ID_PALETTEUNATTACHEDDST", "ID_PALETTEUNATTACHEDDST" );
	    stageTypeByDbms.put( "MS Excel File", "CCustomStage");
	    stageTypeByDbms.put( "CWM_XMI_v1.1", "CCustomStage");
	    stageTypeByDbms.put( "XSD", "CCustomStage");
	    stageTypeByDbms.put( "Pervasive", "CCustomStage" );
	    stageTypeByDbms.put( "Greenplum", "CCustomStage" );
	    stageTypeByDbms.put( "Vertica", "CCustomStage" );
	    stageTypeByDbms.put( "MDB", "CCustomStage" );
	    stageTypeByDbms.put( "MySQL", "CCustomStage.DRS" );
	    stageTypeByDbms.put( "NeoView", "CCustomStage" );
	    // Replaces the earlier Netezza entry, so a Netezza source in a parallel job is written as
	    // an inline PxOdbc stage rather than through appendCustomStage.
	    stageTypeByDbms.put( "Netezza", "CCustomStage" );
	    stageTypeByDbms.put( "JSON", "CCustomStage" );
	    stageTypeByDbms.put( "DSV", "CCustomStage" );
	    stageTypeByDbms.put( "XMI", "CCustomStage" );

	    // Only the SqlServer type file is loaded, once at class initialization, so sqlTypeMap
	    // holds the same entries for every mapping whatever DBMS types its tables use.
	    loadTypeMappings( "SqlServer" );
  }
  
  /**
   * Reads a properties file from the application's WEB-INF/classes tree and copies every key and
   * value into sqlTypeMap, adding to whatever it already holds and overwriting equal keys. Any
   * failure, a missing file included, is printed and swallowed, so sqlTypeMap may stay empty and
   * every column then falls back to SqlType 12.
   */
  private static void loadTypeMappings(String dbType) {  
  	try{
  		Properties typeMap = new Properties();
  		// The file name comes from replacing DBTYPE in the template with dbType, so SqlServer
  		// gives SqlServer2DSTG.properties under the com/ads/mm/etl/xml/prop folder below the
  		// application path.
  		FileInputStream in = new FileInputStream( MMMappingUtil.getAppPath() + "/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + "DBTYPE2DSTG.properties".replaceAll( "DBTYPE", dbType ) );
  		try {
  			typeMap.load( in );
  		} finally {
  			// Closed even when load throws; the exception then still reaches the outer catch and
  			// is printed.
  			in.close();
  		}
  		
  		HashMap producerMap = new HashMap();
  		Iterator it = typeMap.keySet().iterator(); 
  		while (it.hasNext()) {
  			Object keyObject = it.next();
  			// Each key is copied as text together with its property value.
  			String key = keyObject != null ? keyObject.toString() : "";
  			String value = typeMap.getProperty( key );
  			sqlTypeMap.put(key, value); 
  		}
  	}catch(Exception e){
  		e.printStackTrace();
  	}
  }
  
  /**
   * Builds the whole export text for one mapping. All static state is reset first, because every
   * helper reads fields left by appendStageLists; the method is synchronized on the class so two
   * exports never interleave those writes. Any job type name other than SERVERJOB, compared
   * ignoring case, gives a parallel job. Exceptions from appendStageLists, such as a table whose
   * environment has no DBMS type, reach the caller and no text is returned.
   */
  public static synchronized String toXML( MMMapping mapping, String jobTypeName ) throws Exception {
	// The maps are cleared at the start of each call rather than at its end, so after return they
	// keep the last mapping's tables until the next call.
	sourceTables.clear();
	targetTables.clear();
	transformerTables.clear();
	lookupStages.clear();
	partnerNames.clear();
	tableLinks.clear();
	lookupPartners.clear(); 
	sourceEmpty = true;
	targetEmpty = true; 
	joinMode = false; 
	joinStageName = ""; 
	outputPinList = ""; 
	joinOutputPin = "";
	joinTransformerName = "";
	sourceExtractQuery = "";
	hasExtractQuery = false;
	
  	// jobTypeName must not be null, since equalsIgnoreCase is called on it directly.
  	if( jobTypeName.equalsIgnoreCase( "SERVERJOB" ) ) {				
  		jobType = "0";	// 0 for server 3 for parallel
	}else {
		jobType = "3";	// 0 for server 3 for parallel	
	}
	
	// getMappingInfo must return a non-null object. A query stored as the literal text null, in
	// any case, is treated the same as no query.
	sourceExtractQuery = mapping.getMappingInfo().getSourceExtractQuery();
	if(null == sourceExtractQuery ||sourceExtractQuery.equalsIgnoreCase("null") ){
		sourceExtractQuery = "";
	}
	
	// HTML is stripped before the emptiness test, so text that is only markup and whitespace after
	// stripping leaves hasExtractQuery false. The stored value is the stripped text after
	// replaceBackslashandDoubleQuotes, and it is not trimmed.
	if(null != sourceExtractQuery && ApplicationUtil.getPlainTextFromHTML(sourceExtractQuery).trim().length() > 0 ){
		sourceExtractQuery = ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.getPlainTextFromHTML(sourceExtractQuery));
		hasExtractQuery = true;
	}else{
		hasExtractQuery = false;
	}
  	
  	// Header Section
	StringBuilder builder = new StringBuilder(); 
	// Header records come first. The mapping name is inserted as it is, untrimmed in the Job
	// Identifier and trimmed in the Name property, without XML escaping.
	builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	builder.append("<DSExport>\n");
	builder.append("    <Header CharacterSet=\"ENGLISH\" ExportingTool=\"Ascential DataStage Export\"  />\n");
	builder.append("    <Job Identifier=\""+mapping.getMappingInfo().getMappingName()+"\">\n");
	
	//back ground of the job
	builder.append("        <Record Identifier=\"ROOT\" Type=\"JobDefn\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">" + mapping.getMappingInfo().getMappingName().trim() + "</Property>\n");
	builder.append("            <Property Name=\"Container\">VO</Property>\n");
	builder.append("            <Property Name=\"JobVersion\">50.0.0</Property>\n");
	builder.append("            <Property Name=\"ControlAfterSubr\">0</Property>\n");
	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">AdvancedRuntimeOptions</Property>\n");
	builder.append("                    <Property Name=\"Value\">#DSProjectARTOptions#</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
	// The only value in the ROOT record that depends on the call; every other property here is
	// fixed text.
	builder.append("            <Property Name=\"JobType\">" + jobType + "</Property>\n");
	builder.append("            <Property Name=\"Category\">ZALNOREX</Property>\n");
	builder.append("            <Property Name=\"IsTemplate\">0</Property>\n");
	builder.append("            <Property Name=\"CenturyBreakYear\">30</Property>\n");
	builder.append("            <Property Name=\"NextAliasID\">2</Property>\n");
	builder.append("            <Property Name=\"ParameterFileDDName\">DD00001</Property>\n");
	builder.append("            <Property Name=\"ReservedWordCheck\">1</Property>\n");
	builder.append("            <Property Name=\"Uploadable\">0</Property>\n");
	builder.append("            <Property Name=\"PgmCustomizationFlag\">0</Property>\n");
	builder.append("            <Property Name=\"JobReportFlag\">0</Property>\n");
	builder.append("            <Property Name=\"AllowMultipleInvocations\">0</Property>\n");
	builder.append("            <Property Name=\"Act2ActOverideDefaults\">0</Property>\n");
	builder.append("            <Property Name=\"Act2ActEnableRowBuffer\">0</Property>\n");
	builder.append("            <Property Name=\"Act2ActUseIPC\">0</Property>\n");
	builder.append("            <Property Name=\"EnableCacheSharing\">0</Property>\n");
	builder.append("            <Property Name=\"RuntimeColumnPropagation\">0</Property>\n");
	builder.append("            <Property Name=\"RelStagesInJobStatus\">-1</Property>\n");
	builder.append("            <Property Name=\"WebServiceEnabled\">0</Property>\n");
	builder.append("            <Property Name=\"CopyLibPrefix\">ARDT</Property>\n");
	builder.append("        </Record>\n");
	
	//the stages exists in the view of the job
	builder.append("        <Record Identifier=\"VO\" Type=\"ContainerView\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">Job</Property>\n");
	builder.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
	
	// Must run before any stage writer: it fills sourceTables, targetTables and transformerTables
	// and sets sourceEmpty, targetEmpty, joinMode, joinStageName and joinTransformerName. When the
	// mapping lacks sources, targets or transformations it returns early, the maps stay empty, and
	// the stage writers below add nothing.
	appendStageLists(builder, mapping);	//input/output/target stages are identified and appended 
	
	builder.append("            <Property Name=\"SnapToGrid\">1</Property>\n");
	builder.append("            <Property Name=\"GridLines\">0</Property>\n");
	builder.append("            <Property Name=\"ZoomValue\">100</Property>\n");
	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
	builder.append("            <Property Name=\"ContainerViewSizing\">0029 0029 0832 0461 0000 0001 0000 0000</Property>\n");
	builder.append("        </Record>\n");
	
	
	// Records follow a fixed order: sources, then lookup and DRS stages, then targets and
	// transformers, with the join stage and its output transformer last and only in join mode.
	// TARGET output also needs sourceTables to be non-empty.
	appendStages( builder, mapping, "SOURCE" ); //input/source environment stages are configured
	appendLookupStages(builder, mapping); 
	appendDrsStages(builder, mapping); 
	appendStages( builder, mapping, "TARGET" ); //output/target environment stages are configured
	appendTransformers( builder, mapping ); //transformers are configured
	// Both calls read joinStageName and joinTransformerName set by appendStageLists, and
	// appendJoinStage sets joinOutputPin before it calls appendJoinOutput, so the two calls stay
	// in this order.
	if(joinMode){ 
		appendJoinStage(builder, mapping); 
		appendOutputTransformer(builder, mapping);
	}
	builder.append("    </Job>\n");
	builder.append("</DSExport>");
	
	return builder.toString();
}

/**
 * Assigns stage ids and canvas positions and writes four |-separated lists plus NextStageID. The
 * k-th entries of StageList, StageXPos, StageYPos and StageTypes describe the same stage. Example:
 * one SqlServer source and one target in a parallel job without a query give VOS0|VOT1|VOTr1, x
 * 50|850|300, y 150|150|100, types CCustomStage.DRS|CCustomStage.DRS|CTransformerStage, and
 * NextStageID 4.
 */
private static void appendStageLists(StringBuilder builder, MMMapping mapping) throws Exception{
	int tableIndex = 0;
	String stageList = "";
	int x = 150;
	String xPosList = "";
	String yPosList = "";
	String stageTypes = "";
	boolean itemExists = false;
	
	// Sources, targets and transformations must all be non-empty; otherwise nothing, not even an
	// empty StageList, is written into the ContainerView.
	if(mapping.getSourceSystems().isEmpty() || mapping.getTargetSystems().isEmpty() || mapping.getTransformations().isEmpty()){
		itemExists = false;
	}else{
		itemExists = true;
	}
	 
	if( itemExists ){} else { return; }
	
	
	// The walk goes system, then environment, then table, in each collection's iteration order,
	// which fixes which table becomes VOS0. The transformer loop and hasMultipleSourceTables
	// repeat this walk with the same filters (non-null system, named environment, non-null table),
	// so their counts and orders match this one.
	if( !mapping.getSourceSystems().isEmpty() ) {
		for( MMDBSystem sourceSystem: mapping.getSourceSystems().values() ) {
			if( sourceSystem != null ) {
				Collection envList = sourceSystem.getEnvironmentMap().values();
				for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
					MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
					if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
						Collection tblList = environment.getTableMap().values();
						for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
							MMDBTable table = ( MMDBTable )tblIter.next();
							if( table != null ) {
								
								// A table whose environment has no DBMS type aborts the whole
								// export with an exception.
								if(environment.getDBMSType() == null)
									throw new Exception("Environment not found in source system " );
								sourceEmpty = false;
								// In the first-source branch the local x serves as the y
								// coordinate, so the first source sits at (50, 150); later sources
								// move down 150 each.
								if( tableIndex == 0 ) {
									stageList += "VOS" + tableIndex;	//+1 is not added here
									xPosList += 50;
									yPosList += x;
									// With an extract query the first source's stage kind ignores
									// its own DBMS type unless it is CSV: parallel jobs take the
									// SqlServer entry (CCustomStage.DRS) and server jobs the
									// DEFAULT entry (CCustomStage). A CSV source takes the CSV
									// entry in parallel jobs and CSeqFileStage in server jobs.
									if( hasExtractQuery ) {
										if( environment.getDBMSType().equalsIgnoreCase("CSV")) {
											if( jobType.equalsIgnoreCase( "3" ) ) {
												stageTypes += stageTypeByDbms.get( environment.getDBMSType() );
											}else {
												stageTypes += "CSeqFileStage";
											}
										}else if( jobType.equalsIgnoreCase( "3" ) ) {
											stageTypes += stageTypeByDbms.get("SqlServer");
										}else {
											stageTypes += stageTypeByDbms.get( "DEFAULT" );
										}
									} else {
										if( jobType.equalsIgnoreCase( "3" ) ) {
											stageTypes += stageTypeByDbms.get( environment.getDBMSType() );
										}else if( environment.getDBMSType().equalsIgnoreCase("CSV")) {
											stageTypes += "CSeqFileStage";
										} else {
											stageTypes += stageTypeByDbms.get( "DEFAULT" );
										}
									}
									sourceTables.put( "VOS"+tableIndex, table );
								} else {
									// With an extract query only the first source table becomes a
									// stage; later source tables add nothing to the lists or to
									// sourceTables, but tableIndex still counts them. Example:
									// three source tables with a query give StageList VOS0 and
									// leave tableIndex at 3.
									if( hasExtractQuery ) {
									}else {
										stageList += "|VOS" + tableIndex;
										xPosList += "|50";
										// Sources after the first move down 150 each, to y 300,
										// 450 and so on, all at x 50.
										x = x + 150;
										yPosList += "|" + x;
										if( jobType.equalsIgnoreCase( "3" ) ) {
											stageTypes += "|" +  stageTypeByDbms.get(environment.getDBMSType());
										}else if( environment.getDBMSType().equalsIgnoreCase("CSV")) {
											stageTypes += "|CSeqFileStage";
										}
										else {
											stageTypes += "|" +  stageTypeByDbms.get("DEFAULT");
										}
										sourceTables.put( "VOS"+tableIndex, table );
									}
								}
								tableIndex++;
							}
						}
					}
				}
			}
		}
	}
	// Targets form a column at x 850, starting at y 50; y grows by 100 for each target after a
	// first VOT0.
	x = 850;
	int y = 50;
	// targetIndex numbers target stages from 1 apart from tableIndex, so with sources present the
	// targets are VOT1, VOT2, ..., matching the VOT<n> partners that appendTrxOutput and
	// appendAllOutputTrx write.
	int targetIndex = 1;
	if( !mapping.getTargetSystems().isEmpty() ) {
		for( MMDBSystem targetSystem: mapping.getTargetSystems().values() ) {
			if( targetSystem != null ) {
				Collection envList = targetSystem.getEnvironmentMap().values();
				for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
					MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
					if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
						Collection tblList = environment.getTableMap().values();
						for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
							MMDBTable table = ( MMDBTable )tblIter.next();
							if( table != null ) {
								
								if(environment.getDBMSType() == null)
									throw new Exception("Environment not found in target system " );
								targetEmpty = false;
								// tableIndex is still 0 here only when no source table was found,
								// so the first target becomes VOT0 at (850, 50), with no leading
								// separator.
								if( tableIndex == 0 ) {
									stageList += "VOT" + tableIndex; //+1 is not added here
									xPosList += 850;
									yPosList += y;
									if( jobType.equalsIgnoreCase( "3" ) ) {
										if(environment.getDBMSType() == null)
											throw new Exception("Environment not found in target system " );	
										stageTypes += stageTypeByDbms.get( environment.getDBMSType() );
									}else if( environment.getDBMSType().equalsIgnoreCase("CSV")) {
										stageTypes += "CSeqFileStage";
									}else {
										stageTypes += stageTypeByDbms.get( "DEFAULT" );
									}
									targetTables.put( "VOT"+tableIndex, table );
								} else {
									// With sources present every target takes this branch, gets
									// its id from targetIndex and steps y by 100, so with one
									// source the targets land at y 150, 250, 350.
									stageList += "|VOT" + targetIndex;
									xPosList += "|850";
									y = y + 100;
									yPosList += "|" + y;
									if( jobType.equalsIgnoreCase( "3" ) ) {
										if(environment.getDBMSType() == null)
											throw new Exception("Environment not found in target system " );
										stageTypes += "|" + stageTypeByDbms.get(environment.getDBMSType());
									}else if( environment.getDBMSType().equalsIgnoreCase("CSV")) {
										stageTypes += "|CSeqFileStage";
									}else {
										stageTypes += "|" + stageTypeByDbms.get("DEFAULT");
									}
									targetTables.put( "VOT"+targetIndex, table );
								}
								targetIndex++;
								tableIndex++;
							}
						}
					}
				}
			}
		}
	}

	// The two blocks below add one synthetic unattached stage when only one side has tables; when
	// neither side has any, the lists stay empty.
	if( !sourceEmpty ) {
		// sources without targets get an unattached destination stage
		if( targetEmpty ) {
			stageList += "|VOT" + tableIndex;
			x = x + 100;
			xPosList += "|950";
			y = y + 100;
			yPosList += "|" + y;
			stageTypes += "|" + "ID_PALETTEUNATTACHEDDST";
			// The synthetic table and environment named EMPTY carry the unattached DBMS type so
			// that appendStages writes an UnattachedDst record for them. The id reuses tableIndex,
			// so one source gives VOT1 at (950, 150).
			MMDBTable table = new MMDBTable( mapping.getMappingUtil(), "EMPTY" );
			MMDBEnvironment environment = new MMDBEnvironment( mapping.getMappingUtil(), "EMPTY" );
			environment.setDBMSType( "ID_PALETTEUNATTACHEDDST" );
			table.setParentEnvironment( environment );
			targetTables.put( "VOT"+tableIndex, table ); 
		}
	} 
	
	// targets without sources get an unattached source stage
	if( sourceEmpty && !targetEmpty ) {
		stageList += "|VOS" + tableIndex;
		x = x + 100;
		xPosList += "|" + x;
		y = y + 100;
		yPosList += "|" + y;
		stageTypes += "|" + "ID_PALETTEUNATTACHEDSRC";
		MMDBTable table = new MMDBTable( mapping.getMappingUtil(), "EMPTY" );
		MMDBEnvironment environment = new MMDBEnvironment( mapping.getMappingUtil(), "EMPTY" );
		environment.setDBMSType( "ID_PALETTEUNATTACHEDSRC" );
		table.setParentEnvironment( environment );
		sourceTables.put( "VOS" + tableIndex, table );
	}
 
	// From here x holds the transformers' y coordinate, stepping by 100 from 100, with every
	// transformer at x 300.
	x = 0;
	int transformerIndex = 1;
	
	//transformers are identified & added based on source tables
	if( (!sourceEmpty && !targetEmpty) ) {
		// One transformer per source table, VOTr1, VOTr2, ..., each mapped to its source table in
		// transformerTables, so transformer k reads from source stage VOS(k-1). Transformers are
		// created only when both sides were found.
		if( !mapping.getSourceSystems().isEmpty() ) {
			for( MMDBSystem sourceSystem: mapping.getSourceSystems().values() ) {
				if( sourceSystem != null ) {
					Collection envList = sourceSystem.getEnvironmentMap().values();
					for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
						MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
						if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
							Collection tblList = environment.getTableMap().values();
							for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
								MMDBTable table = ( MMDBTable )tblIter.next();
								if( table != null ) {
									stageList += "|" + "VOTr" + transformerIndex;
									xPosList += "|" + 300;
									x = x + 100;
									yPosList += "|" + x;
									stageTypes += "|" + "CTransformerStage";
									transformerTables.put( "VOTr"+transformerIndex, table );
									// In join mode the first transformer ends the walk: this break
									// and the two below leave exactly one transformer, VOTr1, and
									// transformerIndex at 1. Otherwise transformerIndex ends one
									// past the transformer count.
									if( hasMultipleSourceTables(mapping) && hasExtractQuery ) { break; } else { transformerIndex++; }
								}
							}
							if( hasMultipleSourceTables(mapping) && hasExtractQuery ) {	break; } 
						}
					}
					if( hasMultipleSourceTables(mapping) && hasExtractQuery ) {	break; } 
				}
			}
		}
	}
 
	//JOIN functionality
	if( (hasMultipleSourceTables(mapping) && hasExtractQuery) ) { joinMode = true ; } else { joinMode = false; } 
	
	
	// Join mode adds the join stage VOJn1 at (500, 250) and a second transformer at (600, 325)
	// whose id is tableIndex plus transformerIndex, which is 1 here. Example: three sources and
	// two targets give tableIndex 5 and the id VOTr6, with StageList
	// VOS0|VOT1|VOT2|VOTr1|VOJn1|VOTr6.
	if( joinMode ) {
		stageList += "|" + "VOJn1";
		xPosList += "|" + 500;
		yPosList += "|" + 250;
		stageTypes += "|" + "CCustomStage";
		joinStageName = "VOJn1";
		
		tableIndex = tableIndex + transformerIndex;	//index of the transformer after the join stage
		
		stageList += "|" + "VOTr" + tableIndex;
		xPosList += "|" + 600;
		yPosList += "|" + 325;
		stageTypes += "|" + "CTransformerStage";  
		joinTransformerName = "VOTr" + tableIndex;		//to store it
	}
	// NextStageID is the running count plus 2: one source and one target give 2 + 2 = 4, and the
	// join example above gives 6 + 2 = 8. Outside join mode the transformers and the synthetic
	// unattached stages do not add to the count.
	tableIndex = tableIndex + 2;
	builder.append("             <Property Name=\"StageList\">" + stageList + "</Property>\n");
	builder.append("             <Property Name=\"StageXPos\">" + xPosList + "</Property>\n");
	builder.append("             <Property Name=\"StageYPos\">" + yPosList + "</Property>\n");
	builder.append("             <Property Name=\"StageTypes\">" + stageTypes + "</Property>\n");
	builder.append("             <Property Name=\"NextStageID\">" + tableIndex + "</Property>\n");
}


/**
 * Writes one stage record plus its link record for each entry of sourceTables, or of targetTables
 * for any other stageType. The kind comes from stageTypeByDbms with DEFAULT as fallback: file-like
 * types go to appendSeqFileStage, other CCustomStage types become PxOdbc stages in parallel jobs
 * or go to appendCustomStage otherwise, CCustomStage.DRS types go to appendCustomStage, and the
 * two palette ids become unattached records.
 */
private static void appendStages( StringBuilder builder, MMMapping mapping, String stageType ) {
	
	// The guard tests sourceTables even for TARGET, so targets are written only when some source,
	// real or synthetic, was registered; appendStageLists registers the synthetic source whenever
	// only targets were found.
	if( sourceTables.size() != 0 ) {
		int tableIndex = 0;
		Iterator iter;
		if( stageType.equalsIgnoreCase( "SOURCE" ) ) { 
			iter = sourceTables.keySet().iterator();
		}else { 
			iter = targetTables.keySet().iterator(); 
		}
		
		// Starts at 1 and rises per stage, so for DRS and sequential file sources the n-th
		// source's output link names VOTr<n> as Partner, the transformer appendStageLists created
		// for that same table.
		tableIndex = 1;
		while( iter.hasNext() ) {
			// The key is the stage id, not an environment name; it becomes the record Identifier
			// and the prefix of the P1 pin.
			String environment = ( String )iter.next();
			MMDBTable table;
			if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
				table = ( MMDBTable )sourceTables.get( environment );
			} else {
				table = ( MMDBTable )targetTables.get( environment );
			}
			
			MMDBEnvironment parentEnv = table.getParentEnvironment();
			//create common stage tag, then based on stage append the mid part
			
			String stageName = "";
			// The DBMS type is not null here, since appendStageLists throws for a null type and
			// sets a type on the synthetic environments.
			stageName = ( String )stageTypeByDbms.get( parentEnv.getDBMSType() );
			if( stageName == null ) {
				stageName = ( String )stageTypeByDbms.get( "DEFAULT" );
			}
			if( stageName.equalsIgnoreCase( "CSeqFileStage" ) ) {
				appendSeqFileStage( builder, mapping, environment, table, stageType, tableIndex );
			} else if( stageName.equalsIgnoreCase( "CCustomStage" ) )
			{
				// These file-like types become sequential file stages even though they share the
				// CCustomStage kind with ODBC-style types.
				if( parentEnv.getDBMSType().equalsIgnoreCase("CSV") ||
						parentEnv.getDBMSType().equalsIgnoreCase("MDB") ||
						parentEnv.getDBMSType().equalsIgnoreCase("XSD") ||
						parentEnv.getDBMSType().equalsIgnoreCase( "CWM_XMI_v1.1" ) ||
						parentEnv.getDBMSType().equalsIgnoreCase( "ERWin" ) ||
						parentEnv.getDBMSType().equalsIgnoreCase( "XMI" ) ||
						parentEnv.getDBMSType().equalsIgnoreCase( "DSV" ) ||
						parentEnv.getDBMSType().equalsIgnoreCase( "JSON" ) ) {
					
					appendSeqFileStage( builder, mapping, environment, table, stageType, tableIndex );	
				} else {
					// Any other CCustomStage type in a parallel job, such as Odbc, Greenplum or an
					// unknown type resolved through DEFAULT, is written inline as a PxOdbc stage.
					// Server jobs send the same types to appendCustomStage.
					if( jobType.equalsIgnoreCase( "3" ) ) {
						builder.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + environment + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
						builder.append("            <Property Name=\"Name\">" + table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "</Property>\n");
						builder.append("            <Property Name=\"NextID\">2</Property>\n");
						if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
							builder.append("         <Property Name=\"OutputPins\">" + environment + "P1</Property>\n");
						}else if( stageType.equalsIgnoreCase( "TARGET" ) ) {
							builder.append("         <Property Name=\"InputPins\">" + environment + "P1</Property>\n");
						}
						builder.append("            <Property Name=\"StageType\">PxOdbc</Property>\n");
						builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
				 
						builder.append("               <SubRecord>\n");
						builder.append("                   <Property Name=\"Name\">db_cs</Property>\n");
						builder.append("               </SubRecord>\n");
						builder.append("            </Collection>\n");
						builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
						builder.append("                <SubRecord>\n");
						builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
						builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
						builder.append("                </SubRecord>\n");
						builder.append("                <SubRecord>\n");
						builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
						builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
						builder.append("                </SubRecord>\n");
						builder.append("            </Collection>\n");
				 
						builder.append("        </Record>\n");
						
						// A PxOdbc source gets its output link from appendSourceLink; a PxOdbc
						// target gets an odbcwrite input link written inline below.
						if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
							appendSourceLink( builder, environment+"P1", table );
						} else if( stageType.equalsIgnoreCase( "TARGET" ) ) {
							builder.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + environment+"P1" + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
							builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "Link</Property>\n");
							// This inline target link names VOS0 as Partner, whatever the number
							// of sources.
							builder.append("            <Property Name=\"Partner\">VOS0</Property>\n");
							builder.append("            <Property Name=\"LinkType\">1</Property>\n");
							builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
							builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
							builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
							builder.append("               <SubRecord>\n");
							builder.append("                   <Property Name=\"Name\">operator</Property>\n");
							builder.append("                   <Property Name=\"Value\">odbcwrite</Property>\n");
							builder.append("               </SubRecord>\n");
							builder.append("               <SubRecord>\n");
							builder.append("                   <Property Name=\"Name\">data_source</Property>\n");
							builder.append("                   <Property Name=\"Value\">TARGET_DSN_NAME</Property>\n");
							builder.append("               </SubRecord>\n");
							builder.append("               <SubRecord>\n");
							builder.append("                   <Property Name=\"Name\">tablename</Property>\n");
							// The table name sits between fixed backslash-numbered markers,
							// written verbatim; appendSourceLink builds its tablename value with
							// the same layout.
							builder.append("                   <Property Name=\"Value\">" + 
									           "\\(2)" + "\\(2)0\\(1)" + "\\(3)" + "tablename" + "\\(2)" + table.getTableName() + "\\(2)0\\(1)" + "\\(3)" + "\\(3)" +"table" + "\\(2)" + "\\(2)0" +"</Property>\n");
							builder.append("               </SubRecord>\n");
							builder.append("               <SubRecord>\n");
							builder.append("                   <Property Name=\"Name\">mode</Property>\n");
							builder.append("                   <Property Name=\"Value\">append</Property>\n");
							builder.append("               </SubRecord>\n");
							builder.append("               <SubRecord>\n");
							builder.append("                   <Property Name=\"Name\">truncate</Property>\n");
							builder.append("                   <Property Name=\"Value\">\\20</Property>\n");
							builder.append("               </SubRecord>\n");
							builder.append("            </Collection>\n");
							builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
							builder.append("                <SubRecord>\n");
							builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
							builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
							builder.append("                    <Property Name=\"Value\">0</Property>\n");
							builder.append("                </SubRecord>\n");
							builder.append("            </Collection>\n");
							builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
							builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
							builder.append("        </Record>\n"); 
						}
					} else {
						// Server jobs write these ODBC-style types as DRS stages, the same as
						// CCustomStage.DRS types.
						appendCustomStage( builder, mapping, environment, table, stageType, tableIndex );
					}
				}
			}else if( stageName.equalsIgnoreCase( "CCustomStage.DRS" ) ) {
				appendCustomStage( builder, mapping, environment, table, stageType, tableIndex );
			}
			else if( stageName.equalsIgnoreCase( "ID_PALETTEUNATTACHEDSRC" ) ) {
				// Each unattached palette record gets a single StdPin named DSLink1 whose Partner
				// is VOS0.
				builder.append("        <Record Identifier=\"" + environment + "\" Type=\"UnattachedSrc\" Readonly=\"0\">\n");
				builder.append("            <Property Name=\"NextID\">2</Property>\n");
				builder.append("            <Property Name=\"OutputPins\">" + environment + "P1</Property>\n");
				builder.append("        </Record>\n");
				builder.append("        <Record Identifier=\"" + environment + "P1" + "\" Type=\"StdPin\" Readonly=\"0\">\n");
				builder.append("            <Property Name=\"Name\">DSLink1</Property>\n");
				builder.append("            <Property Name=\"Partner\">VOS0</Property>\n");
				builder.append("            <Property Name=\"LinkType\">1</Property>\n");
				builder.append("        </Record>\n");
			} else if( stageName.equalsIgnoreCase( "ID_PALETTEUNATTACHEDDST" ) ) {
				builder.append("        <Record Identifier=\"" + environment + "\" Type=\"UnattachedDst\" Readonly=\"0\">\n");
				builder.append("            <Property Name=\"NextID\">2</Property>\n");
				builder.append("            <Property Name=\"InputPins\">" + environment + "P1</Property>\n");
				builder.append("        </Record>\n");
				builder.append("        <Record Identifier=\"" + environment + "P1" + "\" Type=\"StdPin\" Readonly=\"0\">\n");
				builder.append("            <Property Name=\"Name\">DSLink1</Property>\n");
				builder.append("            <Property Name=\"Partner\">VOS0</Property>\n");
				builder.append("            <Property Name=\"LinkType\">1</Property>\n");
				builder.append("        </Record>\n");
			}
			// Rises for every entry, unattached ones included, so numbering follows map insertion
			// order.
			tableIndex++;
		}
	}
}

/**
 * Writes a DRS stage record for a source or target table, stage type DRSPX in parallel jobs and
 * DRS otherwise, with connection values taken from the table's parent environment. A source stage
 * then gets its output link from appendCustomOutput, which uses tableIndex for the transformer
 * partner; a target stage gets an insert-mode input link written here.
 */
private static void appendCustomStage( StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, String stageType, int tableIndex )
{
	builder.append("        <Record Identifier=\"" + environment + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
	// In join mode every source stage is named MULTI_TABLES_DATASET instead of environment_table;
	// target stages keep their own names.
	if( hasExtractQuery && hasMultipleSourceTables(mapping) && stageType.equalsIgnoreCase( "SOURCE" ) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "</Property>\n");
	}else {
		builder.append("            <Property Name=\"Name\">" + table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "</Property>\n");
	}
	builder.append("            <Property Name=\"NextID\">2</Property>\n");
	if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
		builder.append("         <Property Name=\"OutputPins\">" + environment + "P1</Property>\n");
	}else if( stageType.equalsIgnoreCase( "TARGET" ) ) {
		builder.append("         <Property Name=\"InputPins\">" + environment + "P1</Property>\n");
	}
	if( jobType.equalsIgnoreCase( "3" ) ) {
		builder.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
	}else {
		builder.append("            <Property Name=\"StageType\">DRS</Property>\n");
	}
	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
	builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDBMSType() + "</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
	// DATABASE joins host address, port and DBMS name with |; the PASSWORD value that follows is
	// left empty.
	builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getHostAddress() + "|" + table.getParentEnvironment().getHostPort() + "|" 
	                + table.getParentEnvironment().getDBMSName()+ "</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">USERID</Property>\n");
	builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDbUserName() + "</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
	builder.append("                   <Property Name=\"Value\"></Property>\n");
    builder.append("               </SubRecord>\n");
    
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">CHARSET</Property>\n");
    builder.append("               </SubRecord>\n");

    builder.append("            </Collection>\n");
	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">Constraint</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
	builder.append("        </Record>\n");
	
	// The output and input link records share the stage id with a P1 suffix, matching the
	// OutputPins or InputPins value written above.
	if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
		appendCustomOutput( builder, mapping, environment+"P1", table, tableIndex, environment );
	} else if( stageType.equalsIgnoreCase( "TARGET" ) ) {
		builder.append("        <Record Identifier=\"" + environment+"P1" + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		
			builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");
			
	 	// Partner selection: VOS0 when no target table was found, the join transformer in join
	 	// mode, and VOTr1 otherwise, so each target links from the first transformer. With targets
	 	// but no sources no Partner property is written.
	 	if( targetEmpty ) {
	 		builder.append("            <Property Name=\"Partner\">VOS0</Property>\n");
	 	}
	 	if( (!sourceEmpty && !targetEmpty) ) {
	 		if( joinMode ) {
	 			builder.append("          <Property Name=\"Partner\">" + joinTransformerName + "</Property>\n");	 			
	 		} else {
	 			builder.append("          <Property Name=\"Partner\">VOTr" + 1 + "</Property>\n");
	 		}
	 	}

	 	builder.append("            <Property Name=\"LinkType\">1</Property>\n");
	 	builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
	 	builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
	 	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");

	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">TABLE</Property>\n");
	 	
	     builder.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n");
	 	
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">No</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		// Apart from the table name in USERSQL, the insert statement and the DDL values below are
		// fixed text.
		builder.append("                   <Property Name=\"Value\">INSERT INTO (" + table.getTableName() + ") VALUES (?)</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">1</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">TRANSSIZE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">0</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">CREATETABLE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">No</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">GENCREATEDDL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">USERCREATEDDL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\" PreFormatted=\"1\">CREATE TABLE TEST ( userId INTEGER NOT NULL )</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">DROPTABLE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">No</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">GENDROPDDL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">USERDROPDDL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">DROP TABLE TEST</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">STORAGERULE</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">DODELETE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">No</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">DOUPDATE</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">Insert rows</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">TREATWARNASFATAL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">NO</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">YES</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("               <SubRecord>\n");
	 	builder.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
	 	builder.append("                   <Property Name=\"Value\">YES</Property>\n");
	 	builder.append("               </SubRecord>\n");
	 	builder.append("            </Collection>\n");
	 	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	 	builder.append("                <SubRecord>\n");
	 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	 	builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
	 	builder.append("                    <Property Name=\"Value\">1</Property>\n");
	 	builder.append("                </SubRecord>\n");
	 	builder.append("            </Collection>\n");
	 	builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
	 	builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
	 	
	 	builder.append("        </Record>\n");
	}
}

/**
 * Writes the output link of a DRS source stage. TABLE and USERSQL come from the extract query when
 * there is one and from the table name otherwise, and GENSQL follows that choice. tableIndex
 * selects the VOTr<n> partner.
 */
private static void appendCustomOutput(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, int tableIndex, String envName )
{
	builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	// The MULTI_TABLES_DATASET_Link name follows the same condition that appendTrxInput and
	// appendTrxOutput use, so derivations written there name this link.
	if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET"  + "_Link</Property>\n");
	}else {
		builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
	}
 	// VOT1 when no source table was found, VOTr<tableIndex> when both sides exist; with sources
 	// but no targets no Partner is written.
 	if( sourceEmpty ) { 
 	    builder.append("          <Property Name=\"Partner\">VOT1</Property>\n");
 	}
 	if( (!sourceEmpty && !targetEmpty) ) {
 		builder.append("          <Property Name=\"Partner\">VOTr" + tableIndex + "</Property>\n");
 	}
 	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");

 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">TABLE</Property>\n"); 	
 	 if( hasExtractQuery ) {
 		 // table part of the extract query: text between "from" and "where"
 		 StringBuilder query = new StringBuilder();
 		 query.append("                   <Property Name=\"Value\">");
 		 
 		 String qry_frm = "";
 				// The query is split on the whole word from in any case and the piece after the
 				// first one is split on where, keeping the text between them as TABLE. Example:
 				// SELECT a FROM t1, t2 WHERE x = 1 gives " t1, t2 " with its spaces. No from gives
 				// an empty value, no where keeps everything after from, and a second from ends the
 				// kept text.
 				String[] from = sourceExtractQuery.split("(?i)\\bfrom\\b");
 				
 		 		if(from.length > 1){
 		 			if(null != from[1]){
 		 				String[] whr = from[1].split("(?i)\\bwhere\\b");
 		 				qry_frm = whr[0];
 		 			}
 		 		}
 		 // Only query-derived text passes through escapeXml; table and column names elsewhere are
 		 // inserted as they are.
 		 query.append(escapeXml(qry_frm));
 		 query.append("</Property>\n");
 		 builder.append(query.toString());
 	 } else {
 		 builder.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n"); 	 	
 	    
 	} 
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
 	builder.append("                   <Property Name=\"Value\">No</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
 	
 	// GENSQL is No exactly when USERSQL below holds the extract query, and Yes when it holds the
 	// generated SELECT * FROM statement.
 	if( hasExtractQuery ) {
 		builder.append("                   <Property Name=\"Value\">No</Property>\n");
 	}else {
 		builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
 	}
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
 	
 	if( hasExtractQuery ) {
     	StringBuilder query = new StringBuilder();
     	query.append("                   <Property Name=\"Value\">");
     	query.append(escapeXml(sourceExtractQuery));
     	query.append("</Property>\n");
     	builder.append(query.toString());
 	}else {
 		// Without a query the statement reads every column of the one table, by its name as
 		// stored.
 		builder.append("                   <Property Name=\"Value\">SELECT * FROM " + table.getTableName() + "</Property>\n");
 	}
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
 	builder.append("                   <Property Name=\"Value\">1</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
 	builder.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
 	builder.append("                   <Property Name=\"Value\">YES</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
 	builder.append("                   <Property Name=\"Value\">YES</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("               <SubRecord>\n");
 	builder.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>\n");
 	builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
 	builder.append("               </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");

	// with an extract query the columns of all source tables are listed
	if( !hasExtractQuery ) {
		// Without a query the output lists this table's columns, each with its bare column name as
		// Derivation. With a query the else branch lists the columns of every source table,
		// qualified as table.column.
		MMColumnMap columns = null;
		columns = table.getColumnMap();
		MMDBColumn column = null;
		for( Iterator iter = columns.values().iterator(); iter.hasNext(); ) {
			column = ( MMDBColumn )iter.next();
			if( column != null ) {
				builder.append("               <SubRecord>\n");
				builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
				// Type text comes from sqlTypeMap keyed by the column's data type; an unmapped
				// type, or an empty map after a failed load, gives 12.
				if( sqlTypeMap.get( column.getDataType() ) != null ) {
					builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
				}else {
					builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
				builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
		    	    
		    	    // Only a flag equal to Y, in any case, makes the column nullable; any other
		    	    // text writes 0.
		    	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
		    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
		    	    }else {
		    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
		    	    }

		    	    builder.append("                   <Property Name=\"Derivation\">" + column.getColumnName().trim() + "</Property>\n");
		    	    builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
		    	    builder.append("                   <Property Name=\"PadChar\"/>\n");
		    	    builder.append("               </SubRecord>\n");
			}
		}	    
	}else{
		// Uses the same system, environment and table filters as appendStageLists, so the columns
		// listed belong to every source table it counted.
		if( !mapping.getSourceSystems().isEmpty() ){
			for( MMDBSystem businessSystem: mapping.getSourceSystems().values() )
			{
				if( businessSystem != null )
				{
					Collection environmentCol = businessSystem.getEnvironmentMap().values();
					for( Iterator iter = environmentCol.iterator(); iter.hasNext(); ){
						MMDBEnvironment environment1 = ( MMDBEnvironment )iter.next();
						if (environment1 != null && environment1.getEnvironmentName().trim().length() != 0) {
							Collection tableCol = environment1.getTableMap().values();
							for( Iterator tableIter = tableCol.iterator(); tableIter.hasNext(); ){
								MMDBTable table1 = ( MMDBTable )tableIter.next();
								if( table1 != null ) {
									MMColumnMap columns = table1.getColumnMap();
									MMDBColumn column = null;
									for( Iterator columnIter = columns.values().iterator(); columnIter.hasNext(); ) {
										column = ( MMDBColumn )columnIter.next();
										if( column != null ) {
											builder.append("               <SubRecord>\n");
											builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
											if( sqlTypeMap.get( column.getDataType() ) != null ) {
												builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
											}else {
												builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
											}
											builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
											builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
									    	    
									    	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
									    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
									    	    }else {
									    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
									    	    }

									    	    // Derivations here are table.column, with both parts
									    	    // trimmed.
									    	    builder.append("                   <Property Name=\"Derivation\">" + table1.getTableName().trim() + "." + column.getColumnName().trim() + "</Property>\n");
									    	    builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
									    	    builder.append("                   <Property Name=\"PadChar\"/>\n");
									    	    builder.append("               </SubRecord>\n");
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	 
 	builder.append("            </Collection>\n");
 	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
 	builder.append("                    <Property Name=\"Value\">50</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">0</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
 	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
 	builder.append("        </Record>\n");
}


/**
 * Writes a sequential file stage for file-like sources and targets: a CustomStage of type
 * PxSequentialFile in parallel jobs, a SeqFileStage in server jobs. Sources hand off to
 * appendSeqFileOutput; targets get an input link written here with the file name, delimiter and
 * overwrite settings for the chosen job type.
 */
private static void appendSeqFileStage( StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, String stageType, int tableIndex )
{
    if( jobType.equalsIgnoreCase( "3" ) ) {
	    builder.append("        <Record Identifier=\"" + environment + "\" Type=\"CustomStage\" Readonly=\"0\">\n");	   	
	}else {
	   	builder.append("        <Record Identifier=\"" + environment + "\" Type=\"SeqFileStage\" Readonly=\"0\">\n");
	}
   
    // The MULTI_TABLES_DATASET name applies to sources only, and only in join mode.
    if( hasExtractQuery && hasMultipleSourceTables(mapping) && stageType.equalsIgnoreCase( "SOURCE" ) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "</Property>\n");
    }else {
    	builder.append("            <Property Name=\"Name\">" + table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "</Property>\n");
    }

    builder.append("            <Property Name=\"NextID\">2</Property>\n");
	if( stageType.equalsIgnoreCase( "SOURCE" ) ) {
		builder.append("         <Property Name=\"OutputPins\">" + environment + "P1</Property>\n");
	}else if( stageType.equalsIgnoreCase( "TARGET" ) ) {
		builder.append("         <Property Name=\"InputPins\">" + environment + "P1</Property>\n");
	}

    if( jobType.equalsIgnoreCase( "3" ) ) {
	    builder.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
	}else {
		builder.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
	}
    
    // Parallel stages carry only the MetaBag; server stages carry the file format flags instead.
    if( jobType.equalsIgnoreCase( "3" ) ) {
	    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("            </Collection>\n");
	}else {
		builder.append("            <Property Name=\"UnixFormat\">2</Property>\n");
	    builder.append("            <Property Name=\"PipeStage\">0</Property>\n");
	    builder.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
	    builder.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
	    builder.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
	    builder.append("            <Property Name=\"WithFilter\">0</Property>\n");
	}
    builder.append("        </Record>\n");
    
    if( stageType.equalsIgnoreCase( "SOURCE" ) )
	{
		appendSeqFileOutput( builder, mapping, environment+"P1", table, tableIndex, environment );
	} else if( stageType.equalsIgnoreCase( "TARGET" ) )
	{
		if( jobType.equalsIgnoreCase( "3" ) ) {
			builder.append("        <Record Identifier=\"" + environment + "P1" + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		}else {
			builder.append("        <Record Identifier=\"" + environment + "P1" + "\" Type=\"SeqInput\" Readonly=\"0\">\n");
		}
					
	    	builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");	 		
	 	// VOS0 is Partner when sources exist but no target table was found; with both sides the
	 	// partner is the join transformer in join mode and VOTr1 otherwise.
	 	if( targetEmpty && !sourceEmpty ) {
	 		builder.append("            <Property Name=\"Partner\">VOS0</Property>\n");
	 	}
	 	if( (!sourceEmpty && !targetEmpty) ) {	 		
	 		if( joinMode ) {
	 			builder.append("          <Property Name=\"Partner\">" + joinTransformerName + "</Property>\n");
	 		} else {
	 			builder.append("          <Property Name=\"Partner\">VOTr" + 1 + "</Property>\n");
	 		}
	 	}
	 	
	    // Parallel targets write their file settings as CustomProperty subrecords, server targets
	    // as plain properties; the MetaBag after this block is written for both.
	    if( jobType.equalsIgnoreCase( "3" ) ) {
		 	builder.append("            <Property Name=\"LinkType\">1</Property>\n");
			builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
			builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
			builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
	
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">schema</Property>\n");
			builder.append("               </SubRecord>\n");
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">file</Property>\n");
			// The file value wraps the fixed file name between the same kind of verbatim backslash
			// markers used for tablename values.
			builder.append("                   <Property Name=\"Value\">" + "\\(2)" + "\\(2)0\\(1)" + "\\(3)" + "file" + "\\(2)" + "DEFINE_FILE_NAME" + "\\(2)0" +"</Property>\n");
			   								
			builder.append("               </SubRecord>\n");
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">append\\overwrite</Property>\n");
			builder.append("                   <Property Name=\"Value\">overwrite</Property>\n");
			builder.append("               </SubRecord>\n");
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">nocleanup</Property>\n");
			builder.append("                   <Property Name=\"Value\">False</Property>\n");
			builder.append("               </SubRecord>\n");
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">rejects</Property>\n");
			builder.append("                   <Property Name=\"Value\">continue</Property>\n");
			builder.append("               </SubRecord>\n");
			builder.append("               <SubRecord>\n");
			builder.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
			builder.append("                   <Property Name=\"Value\">True</Property>\n");
			builder.append("               </SubRecord>\n");
			builder.append("            </Collection>\n");
	    }else {
	    	builder.append("          <Property Name=\"FileName\">" + "DEFINE_FILE_NAME" + "</Property>\n");
		 	builder.append("          <Property Name=\"Delimiter\">,</Property>\n");
		 	builder.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
		 	builder.append("          <Property Name=\"ColHeaders\">0</Property>\n");
		 	builder.append("          <Property Name=\"FixedWidth\">0</Property>\n");
		 	builder.append("          <Property Name=\"ColSpace\">0</Property>\n");
		 	builder.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
		 	builder.append("          <Property Name=\"Writetime\">0</Property>\n");
		 	builder.append("          <Property Name=\"Append\">0</Property>\n");
		 	builder.append("          <Property Name=\"Backup\">0</Property>\n");
	    }
	    
	    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		builder.append("                    <Property Name=\"Value\">1</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
		builder.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("            </Collection>\n");
	     
		// The transaction properties are written only on the parallel input link.
		if( jobType.equalsIgnoreCase( "3" ) ) {					
			builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
			builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		}
		
		builder.append("        </Record>\n"); 
	}

}

/**
 * Writes the output link of a sequential file source: CustomOutput with file properties in
 * parallel jobs, SeqOutput with delimiter properties in server jobs. Columns always come from this
 * one table; unlike appendCustomOutput, an extract query does not widen them.
 */
private static void appendSeqFileOutput(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, int tableIndex, String envName )
{
    if( jobType.equalsIgnoreCase( "3" ) ) {
	 	builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	}else {
		builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"SeqOutput\" Readonly=\"0\">\n");
	}
	
	// Join mode renames the link so transformer derivations can refer to
	// MULTI_TABLES_DATASET_Link.
	if( hasExtractQuery  && hasMultipleSourceTables(mapping) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Link</Property>\n");		
	}else {
		builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");	
	}
 	// Partner rules match appendCustomOutput: VOT1 with targets but no sources, VOTr<tableIndex>
 	// with both, none otherwise.
 	if( sourceEmpty && !targetEmpty ) { 
 	      builder.append("          <Property Name=\"Partner\">VOT1</Property>\n");
 	}
 	if( (!sourceEmpty && !targetEmpty) ) {
 		builder.append("          <Property Name=\"Partner\">VOTr" + tableIndex + "</Property>\n");
 	}
 	
 	// File settings are CustomProperty subrecords in parallel jobs and plain properties in server
 	// jobs, as on the target side.
 	if( jobType.equalsIgnoreCase( "3" ) ) {
 		builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");

	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">schema</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">selection</Property>\n");
	     builder.append("                   <Property Name=\"Value\">file</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">file\\(20)</Property>\n");
	     builder.append("                   <Property Name=\"Value\">" + "\\(2)" + "\\(2)0\\(1)" + "\\(3)" + "file" + " " + "\\(2)" + "DEFINE_FILE_NAME"+"\\(2)0" +"</Property>\n");	    
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">keepPartitions</Property>\n");
	     builder.append("                   <Property Name=\"Value\">False</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">missingFile</Property>\n");
	     builder.append("                   <Property Name=\"Value\">0</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">rejects</Property>\n");
	     builder.append("                   <Property Name=\"Value\">continue</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">reportProgress</Property>\n");
	     builder.append("                   <Property Name=\"Value\">continue</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("               <SubRecord>\n");
	     builder.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
	     builder.append("                   <Property Name=\"Value\">True</Property>\n");
	     builder.append("               </SubRecord>\n");
	     builder.append("            </Collection>\n");
	}else {
		builder.append("          <Property Name=\"FileName\">" + "DEFINE_FILE_NAME" + "</Property>\n");
 	    builder.append("          <Property Name=\"ColDelim\">,</Property>\n");
 	    builder.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
 	    builder.append("          <Property Name=\"ColHeaders\">0</Property>\n");
 	    builder.append("          <Property Name=\"FixedWidth\">0</Property>\n");
 	    builder.append("          <Property Name=\"ColSpace\">0</Property>\n");
 	    builder.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
 	    builder.append("          <Property Name=\"Readtimeout\">0</Property>\n");
	}
       
 	builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
	// Every column of the table is listed, skipping null entries, with type, precision, scale and
	// nullable values built as in the other column writers.
	MMColumnMap columns = null;
	columns = table.getColumnMap();
	MMDBColumn column = null;
	for( Iterator iter = columns.values().iterator(); iter.hasNext(); ) {
		column = ( MMDBColumn )iter.next();
		if( column != null ) {
	 		builder.append("               <SubRecord>\n");
	 		builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
	 		if( sqlTypeMap.get( column.getDataType() ) != null ) {
	 			builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
			}else {
				builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
			}
	 		builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
	 		builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
	     	    
	     	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) { 
	     	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
	     	    }else {
	     	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
	     	    }
	    	    	
				// Parallel columns carry a Derivation with the trimmed name; server columns carry
				// a ColumnReference with the name untrimmed.
				if( jobType.equalsIgnoreCase( "3" ) ) {
	 		    	builder.append("                   <Property Name=\"Derivation\">" + column.getColumnName().trim() + "</Property>\n");
				}else {
					builder.append("                   <Property Name=\"ColumnReference\">" + column.getColumnName() + "</Property>\n");
				}
	     	    
	     	    builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
	     	    builder.append("                   <Property Name=\"PadChar\"/>\n");
	     	    builder.append("               </SubRecord>\n");
			}
		}
	    	
	builder.append("            </Collection>\n");
	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
	    builder.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
	    builder.append("                </SubRecord>\n");

	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
	    builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
	    builder.append("                    <Property Name=\"Value\">50</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
	    builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
	    builder.append("                </SubRecord>\n");
	    builder.append("                <SubRecord>\n");
	    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	    builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
	    builder.append("                    <Property Name=\"Value\">0</Property>\n");
	    builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
	builder.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
	builder.append("        </Record>\n");
}


/**
 * Writes, for each transformer in transformerTables order, the stage record, its input link and
 * its output links. Outside join mode each transformer fans out to every target table through pins
 * P2, P3, ...; in join mode it has one output pin P2 whose link goes to the join stage. tableIndex
 * counts transformers from 0 and gives the input link's VOS partner.
 */
private static void appendTransformers( StringBuilder builder, MMMapping mapping ) {
	int tableIndex = 0;
	String partnerPinID = "";
	MMDBTable table = null;
	// The map key is the transformer id; it names the record and prefixes every pin.
	for( Iterator iter = transformerTables.keySet().iterator(); iter.hasNext(); ) {	//each transformer stage id maps to its source table
		String transformerID = (String )iter.next();
		builder.append("        <Record Identifier=\"" + transformerID+ "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
		builder.append("            <Property Name=\"Name\">Transformer_" + transformerID + "</Property>\n");
		builder.append("            <Property Name=\"NextID\">3</Property>\n");
		builder.append("            <Property Name=\"InputPins\">" + transformerID + "P1</Property>\n");
		
		LinkedHashMap outputLinkMap = new LinkedHashMap();  
		// Output pins start at P2 because P1 is the input pin; three target tables give
		// VOTr1P2|VOTr1P3|VOTr1P4.
		int tableIndexTemp = 2;
		if( !joinMode ) {
			String outputPins = "";
			// The target walk uses the same filters as appendStageLists, so pin P(n+1) carries the
			// n-th target table and its output link partners VOT<n>.
			if( !mapping.getTargetSystems().isEmpty() ) {
				for( MMDBSystem targetSystem: mapping.getTargetSystems().values() ) {
					if( targetSystem != null ) {
						Collection envList = targetSystem.getEnvironmentMap().values();
						for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
							MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
							if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
								Collection tblList = environment.getTableMap().values();
								for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
									table = ( MMDBTable )tblIter.next();
									if( table != null ) {
										if( tableIndexTemp == 2 ) {
											outputPins += transformerID + "P" + tableIndexTemp;
											outputLinkMap.put( transformerID + "P" + tableIndexTemp, table );
										}else {
											outputPins += "|" + transformerID + "P" + tableIndexTemp;
											outputLinkMap.put( transformerID + "P" + tableIndexTemp, table );
										}
										tableIndexTemp = tableIndexTemp + 1;
									}
								}
							}
						}
					}
				}
			}
			builder.append("            <Property Name=\"OutputPins\">" + outputPins + "</Property>\n");
		}else {
			// In join mode each transformer's P2 pin is also added to outputPinList, separated by
			// |.
			if( outputPinList.equalsIgnoreCase( "" ) ) {
				outputPinList += transformerID + "P" + 2;
			}else {
				outputPinList += "|" + transformerID + "P" + 2;
			}
			builder.append("            <Property Name=\"OutputPins\">" + transformerID + "P" + 2 + "</Property>\n"); 
		}
		builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
		// Every transformer record carries the same fixed TrxClassName value.
		builder.append("                    <Property Name=\"Value\">V0S5_repos_Transformer_5</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("            </Collection>\n");
		builder.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
		builder.append("        </Record>\n");
			 
	   	//Appending transformer input
	   	partnerPinID = transformerID+"P"+1;
		// table held target tables in the loop above, so it is reset to this transformer's source
		// table before the input link is written.
		table = (MMDBTable)transformerTables.get( transformerID );
		// tableIndex is 0 for the first transformer, 1 for the second and so on, so each one reads
		// from VOS0, VOS1, ..., the source stage holding the same table.
		appendTrxInput(builder, mapping, partnerPinID, table, tableIndex);
		
		if( !joinMode ) {
			int outputIndex = 1;
			for( Iterator iter1 = outputLinkMap.keySet().iterator(); iter1.hasNext(); ) {
				String pinID = (String)iter1.next();
				MMDBTable targetTable = (MMDBTable)outputLinkMap.get( pinID );
				// outputIndex starts at 1 for pin P2, so pin P(k+1) partners VOTk.
				appendTrxOutput( builder, mapping, pinID, (MMDBTable)transformerTables.get( transformerID ), targetTable, outputIndex );
				outputIndex = outputIndex + 1;
			}
		} else {
			// In join mode the source table is passed as both table and target table, so the
			// output lists that source table's columns and is named T_<source>_Join_Link.
			appendTrxOutput( builder, mapping, transformerID + "P" + 2, (MMDBTable)transformerTables.get( transformerID ), (MMDBTable)transformerTables.get( transformerID), 1 );
		}
		 
        tableIndex = tableIndex + 1;
    }
}

/**
 * Writes one transformer output link, with its columns found by scanning every transformation in
 * the mapping. Each transformation adds at most one column, and only when that column's table name
 * equals targetTable's, ignoring case. Derivations refer to the transformer's input link,
 * S_<table>_Link or MULTI_TABLES_DATASET_Link, built with the same rule appendTrxInput uses for
 * that link's name.
 */
private static void appendTrxOutput(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table,
		MMDBTable targetTable, int tableIndexTemp) {
	builder.append("        <Record Identifier=\"" + environment + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
	if( joinMode ) {	
		builder.append("            <Property Name=\"Name\">T_" + targetTable.getTableName() + "_Join_Link</Property>\n");
	}else {
		builder.append("            <Property Name=\"Name\">T_" + targetTable.getTableName() + "_Link</Property>\n");
	}  	

	// In join mode every transformer output feeds the join stage; otherwise tableIndexTemp n gives
	// Partner VOT<n>.
	if( joinMode ) {
		builder.append("            <Property Name=\"Partner\">" + joinStageName + "</Property>\n");
	}else {
		builder.append("            <Property Name=\"Partner\">VOT" + tableIndexTemp + "</Property>\n");
	}
    builder.append("            <Property Name=\"RowLimit\">0</Property>\n");
    builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    //adding the target columns with the source column derivations  - iterate the transformations to get the attributes
    MMMappingTransformationMap trMap = mapping.getTransformations();
    for( Iterator iter = trMap.iterator(); iter.hasNext(); ) {
	    MMMappingTransformation transformation = ( MMMappingTransformation )iter.next();
		if( transformation != null ) {
			// The first valid input column is kept for the derivation in every mode; which column
			// names the output depends on joinMode below.
			MMDBColumn inputColumn1 = MMDBColumn.findFirstValidColumn( transformation.getInputColumns() );
			MMDBColumn inputColumn = null;
			// In join mode the output column is the first valid input column, so the link to the
			// join stage carries source columns; otherwise it is the first valid output column of
			// the transformation.
			if( joinMode ) {
				inputColumn = inputColumn1;
			}else {
				inputColumn = MMDBColumn.findFirstValidColumn( transformation.getOutputColumns() );
			}
		    if( inputColumn != null ) { 
				MMDBTable targetTable1 = inputColumn.getParentTable();
				// Matching is by table name, ignoring case, not by table object.
				if( targetTable1.getTableName().equalsIgnoreCase( targetTable.getTableName() ) ) {
					builder.append("               <SubRecord>\n");
					builder.append("                   <Property Name=\"Name\">" + inputColumn.getColumnName() + "</Property>\n");
					if( sqlTypeMap.get( inputColumn.getDataType() ) != null ) {
						builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( inputColumn.getDataType() ) + "</Property>\n");
					}else {
						builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
					}
					builder.append("                   <Property Name=\"Precision\">" + inputColumn.getLength() + "</Property>\n");
					builder.append("                   <Property Name=\"Scale\">" + inputColumn.getScale() + "</Property>\n");
	 	    	        
	 	    	    if( inputColumn.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
	 	    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
	 	    	    }else {
	 	    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
	 	    	    }
						 	    		 	    	    
				    // A non-empty pseudo code is used as a function name over all input columns.
				    // Example: UPPER with inputs A and B and source table EMP gives
				    // UPPER(S_EMP_Link.A,S_EMP_Link.B). Each argument uses the transformer's own
				    // source link name, whatever table the input column belongs to.
				    if( transformation.getPsuedoCode().length() > 0 ) {
				    	
				    	builder.append("                   <Property Name=\"Derivation\">" + transformation.getPsuedoCode().trim() + "(");
				    	
				    	// A comma goes after every argument except the last, so one input column
				    	// gives UPPER(S_EMP_Link.A).
				    	for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
							MMDBColumn column = transformation.getInputColumns().get( i );
							
					    	if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
					    		builder.append("MULTI_TABLES_DATASET" + "_Link." + column.getColumnName());
					    	}else {
					    		builder.append("S_" + table.getTableName() + "_Link." + column.getColumnName());
					    	}
					    	
						    if( i != transformation.getInputColumns().size()-1 ) {
					        	builder.append(",");
					        }
					    }
					    builder.append(")</Property>\n");
					    
						// ParsedDerivation repeats the expression with the pseudo code untrimmed;
						// SourceColumn below lists the same references separated by semicolons
						// instead of commas.
						builder.append("                   <Property Name=\"ParsedDerivation\">" + transformation.getPsuedoCode() + "(");
					    
						for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
							MMDBColumn column = transformation.getInputColumns().get( i );
							if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
					    		builder.append("MULTI_TABLES_DATASET"+"_Link."+column.getColumnName());
					    	}else {
					    		builder.append("S_"+table.getTableName()+"_Link."+column.getColumnName());
					    	}
					    	
						    if( i != transformation.getInputColumns().size()-1 ) {
						    	builder.append(",");
						    }
						}
						builder.append(")</Property>\n");
	
						builder.append("                   <Property Name=\"SourceColumn\">");
					    for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
							MMDBColumn column = transformation.getInputColumns().get( i );
							if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
					    		builder.append("MULTI_TABLES_DATASET"+"_Link."+column.getColumnName());
					    	}else {
					    		builder.append("S_"+table.getTableName()+"_Link."+column.getColumnName());
					    	}
					    	
					    	if( i != transformation.getInputColumns().size()-1 ) {
								builder.append(";");
					       	}
					    }
					    builder.append("</Property>\n");
				    }else {
				    	// Without pseudo code the derivation is a straight copy of the first valid
				    	// input column through the input link.
				    	if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
				    		
				    		builder.append("                   <Property Name=\"Derivation\">"+"MULTI_TABLES_DATASET"+"_Link."+inputColumn1.getColumnName().trim()+"</Property>\n");
							builder.append("                   <Property Name=\"ParsedDerivation\">"+"MULTI_TABLES_DATASET"+"_Link."+inputColumn1.getColumnName()+"</Property>\n");
							builder.append("                   <Property Name=\"SourceColumn\">"+"MULTI_TABLES_DATASET"+"_Link."+inputColumn1.getColumnName()+"</Property>\n");
					    }else {
				    	
							// When no valid input column exists the column is written without
							// derivation properties.
							if( inputColumn1 != null ) {
								builder.append("                   <Property Name=\"Derivation\">S_"+table.getTableName()+"_Link."+inputColumn1.getColumnName().trim()+"</Property>\n");
								builder.append("                   <Property Name=\"ParsedDerivation\">S_"+table.getTableName()+"_Link."+inputColumn1.getColumnName()+"</Property>\n");
								builder.append("                   <Property Name=\"SourceColumn\">S_"+table.getTableName()+"_Link."+inputColumn1.getColumnName()+"</Property>\n");
							}
					    }
				    }

					// Every output column closes with key position 0 and an empty pad character.
					builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					builder.append("                   <Property Name=\"PadChar\"/>\n");
					builder.append("               </SubRecord>\n");
				}
			}
		}
	}
    builder.append("            </Collection>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
    builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
    builder.append("                    <Property Name=\"Value\">50</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
    builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
    builder.append("                    <Property Name=\"Value\">0</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("            </Collection>\n");
	builder.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
	builder.append("        </Record>\n");
}


/**
 * Writes the join stage record and one input link per transformer, then delegates the output link.
 * Inputs are numbered VOJn1P1, VOJn1P2, ... in transformerTables order and the output pin takes
 * the next number; with the single transformer left by appendStageLists in join mode, the input is
 * VOJn1P1 and the output VOJn1P2.
 */
private static void appendJoinStage( StringBuilder builder, MMMapping mapping ){
	
	builder.append("        <Record Identifier=\"" + joinStageName + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">Join_" + joinStageName + "</Property>\n");
	builder.append("            <Property Name=\"NextID\">8</Property>\n");
    String inPins = "";
    int jointableIndex = 1;
    for( Iterator iter = transformerTables.keySet().iterator(); iter.hasNext(); ) {
    	// The key itself is not used here; the loop only counts transformers to number the pins.
    	Object temp = iter.next();
    	if( jointableIndex == 1 ) {
    		inPins += joinStageName+"P"+jointableIndex;
    	} else {
    		inPins += "|"+joinStageName+"P"+jointableIndex;	
    	}
    	jointableIndex = jointableIndex + 1;
    }
	builder.append("            <Property Name=\"InputPins\">" + inPins + "</Property>\n");
    
	//to store o/p of join stage
	joinOutputPin = joinStageName+"P"+jointableIndex;
	// joinOutputPin, set just above from the pin counter, is written here and later passed to
	// appendJoinOutput.
	builder.append("            <Property Name=\"OutputPins\">" + joinOutputPin + "</Property>\n");
	builder.append("            <Property Name=\"StageType\">PxJoin</Property>\n");
	builder.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Name\">operator</Property>\n");
	// The operator is a left outer join and the key value is fixed text, not taken from the
	// mapping.
	builder.append("                    <Property Name=\"Value\">leftouterjoin</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Name\">key</Property>\n");
	builder.append("                    <Property Name=\"Value\">DEFINE_COMMON_KEY</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
	builder.append("            <Property Name=\"NextRecordID\">0</Property>\n");  
	builder.append("        </Record>\n"); 
	    
	// Restarting at 1 keeps each input link's identifier equal to the pin at the same position in
	// InputPins above.
	jointableIndex = 1;  
	String identifier = ""; String environment = ""; MMDBTable table = null;
	for( Iterator iter = transformerTables.keySet().iterator(); iter.hasNext(); ) {	//one join input per transformer
		identifier = joinStageName+"P"+jointableIndex;
		environment = (String)iter.next();
		
		table = (MMDBTable)transformerTables.get( environment );
		// Each join input partners its transformer, and its name T_<source>_Join_Link matches the
		// name appendTrxOutput gave that transformer's output in join mode; appendJoinOutput's
		// derivations use the same form.
		builder.append("        <Record Identifier=\"" + identifier + "\" Type=\"CustomInput\" Readonly=\"0\">\n");			
		builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Join_Link</Property>\n");
		builder.append("            <Property Name=\"Partner\">" + environment +"</Property>\n");
		
		builder.append("            <Property Name=\"LinkType\">1</Property>\n");
		builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		builder.append("                <SubRecord>\n");
		builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		builder.append("                    <Property Name=\"Value\">0</Property>\n");
		builder.append("                </SubRecord>\n");
		builder.append("            </Collection>\n");
		builder.append("            <Property Name=\"TransactionSize\">0</Property>\n");
		builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		builder.append("        </Record>\n");
		jointableIndex = jointableIndex + 1;
	}
	  
	appendJoinOutput( builder, mapping, joinOutputPin );	
}

/**
 * Writes the join output link ALL_Join_Link toward the join transformer, listing one column per
 * transformation: its first valid input column, from any source table. Derivations use
 * T_<table>_Join_Link with each input column's own parent table, the naming appendJoinStage gives
 * the join inputs.
 */
private static void appendJoinOutput(StringBuilder builder, MMMapping mapping, String identifier) {
	builder.append("        <Record Identifier=\"" + identifier + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
	builder.append("            <Property Name=\"Partner\">" + joinTransformerName + "</Property>\n");
	builder.append("            <Collection Type=\"OutputColumn\" Name=\"Columns\">\n");

    MMMappingTransformationMap trMap = mapping.getTransformations();
    // Every transformation with a valid input column contributes, with no filter on table.
    for( Iterator iter = trMap.iterator(); iter.hasNext(); ) {
    	MMMappingTransformation transformation = ( MMMappingTransformation )iter.next();
    	if( transformation != null ) {
    		MMDBColumn column = MMDBColumn.findFirstValidColumn( transformation.getInputColumns() );
    		if( column != null ) {
    			builder.append("               <SubRecord>\n");
    			builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
    			if( sqlTypeMap.get( column.getDataType() ) != null ) {
    				builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
				}else {
					builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
    			builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
    			builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
	        	    
	        	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
	        	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
	        	    }else {
	        	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
	        	    }
					// With pseudo code, e.g. CONCAT over column A of EMP and column B of DEPT, the
					// derivation is CONCAT(T_EMP_Join_Link.A,T_DEPT_Join_Link.B), each argument
					// qualified by its own table.
					if( transformation.getPsuedoCode().length() > 0 ) {
					    	
					    builder.append("                   <Property Name=\"Derivation\">" + transformation.getPsuedoCode().trim() + "(");
					    	
					    for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
					    	// column is reassigned while the expressions are built; the Name and
					    	// type properties were already written from the first valid input
					    	// column.
					    	column = transformation.getInputColumns().get( i );
							builder.append("T_" + column.getParentTable().getTableName() + "_Join_Link." + column.getColumnName());
							if( i != transformation.getInputColumns().size()-1 ) {
							    builder.append(",");
							}
					    }
					    builder.append(")</Property>\n");
					    
						builder.append("                   <Property Name=\"ParsedDerivation\">" + transformation.getPsuedoCode().trim() + "(");
					    
						for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
							column = transformation.getInputColumns().get( i );
							builder.append("T_" + column.getParentTable().getTableName() + "_Join_Link." + column.getColumnName());
							if( i != transformation.getInputColumns().size()-1 ) {
						        	builder.append(",");
						    }
						}
						builder.append(")</Property>\n");
						
						builder.append("                   <Property Name=\"SourceColumn\">");
						for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
							column = transformation.getInputColumns().get( i );
							builder.append("T_" + column.getParentTable().getTableName()+"_Join_Link." + column.getColumnName());
							if( i != transformation.getInputColumns().size()-1 ) {
							   builder.append(";");
							}
					    }
					    builder.append("</Property>\n");
					}else {
						// Without pseudo code the first valid input column is copied through its
						// own table's join link.
						builder.append("                   <Property Name=\"Derivation\">T_" + column.getParentTable().getTableName().trim() + "_Join_Link." + column.getColumnName().trim() + "</Property>\n");
						builder.append("                   <Property Name=\"ParsedDerivation\">T_" + column.getParentTable().getTableName() + "_Join_Link." + column.getColumnName() + "</Property>\n");
						builder.append("                   <Property Name=\"SourceColumn\">T_" + column.getParentTable().getTableName() + "_Join_Link." + column.getColumnName() + "</Property>\n");
					}
					builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					builder.append("                   <Property Name=\"PadChar\"/>\n");
					builder.append("               </SubRecord>\n"); 
	    	}
    	}	
    }
    builder.append("            </Collection>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
    builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
    builder.append("                    <Property Name=\"Value\">50</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
    builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("                <SubRecord>\n");
    builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
    builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
    builder.append("                    <Property Name=\"Value\">0</Property>\n");
    builder.append("                </SubRecord>\n");
    builder.append("            </Collection>\n");
    builder.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
    builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
    builder.append("        </Record>\n");
}


/**
 * Writes the transformer after the join stage: one input link ALL_Join_Link from the join stage
 * and one output link per target table. Pins follow the layout of appendTransformers, P1 in and
 * P2, P3, ... out, and the n-th output link partners VOT<n>.
 */
private static void appendOutputTransformer( StringBuilder builder, MMMapping mapping ){
	
	builder.append("        <Record Identifier=\"" + joinTransformerName + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">Transformer_" + joinTransformerName + "</Property>\n");
	builder.append("            <Property Name=\"NextID\">9</Property>\n");
	builder.append("            <Property Name=\"InputPins\">" + joinTransformerName + "P1</Property>\n");
	 
	LinkedHashMap outputLinkMap = new LinkedHashMap();  
	// Uses the same target walk and filters as appendStageLists, so output pin P(n+1) carries the
	// n-th target table.
	int tableIndexOut = 2;
	String outputPins = "";
	if( !mapping.getTargetSystems().isEmpty() ) {
		for( MMDBSystem targetSystem: mapping.getTargetSystems().values() ) {
			if( targetSystem != null ) {
				Collection envList = targetSystem.getEnvironmentMap().values();
				for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
					MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
					if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
						Collection tblList = environment.getTableMap().values();
						for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
							MMDBTable table = ( MMDBTable )tblIter.next();
							if( table != null ) {
								if( tableIndexOut == 2 ) {
									outputPins += joinTransformerName + "P" + tableIndexOut;
									outputLinkMap.put( joinTransformerName + "P" + tableIndexOut, table );
								}else {
									outputPins += "|" + joinTransformerName + "P" + tableIndexOut;
									outputLinkMap.put( joinTransformerName + "P" + tableIndexOut, table );
								}
								tableIndexOut = tableIndexOut + 1;
							}
						}
					}
				}
			}
		}
	}
	// With no target tables this writes an empty OutputPins value and no output links follow.
	builder.append("            <Property Name=\"OutputPins\">" + outputPins + "</Property>\n");
		
	builder.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
	builder.append("        </Record>\n");
		 
	//    	Appending transformer input
	String partnerPinID = joinTransformerName+"P"+1;
		
	// The input link name ALL_Join_Link equals the join output link name, and the derivations in
	// appendAllOutputTrx use that same prefix.
	builder.append("        <Record Identifier=\"" + partnerPinID + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");	 		
    builder.append("            <Property Name=\"Partner\">" + joinStageName + "</Property>\n");	 		    	    	
 	        
     builder.append("            <Property Name=\"LinkType\">1</Property>\n");
     builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
     builder.append("        </Record>\n");
    //Appending transformer input end
			
	int pinID = 1;
	// pinID counts from 1, so the first output, pin P2, partners VOT1.
	for( Iterator iter1 = outputLinkMap.keySet().iterator(); iter1.hasNext(); ) {
		String pinID1 = (String)iter1.next();
		MMDBTable targetTable = (MMDBTable)outputLinkMap.get( pinID1 );
		appendAllOutputTrx( builder, mapping, pinID1, targetTable, pinID );
				
		pinID = pinID + 1;
	}
}

/**
 * Writes a final output link for one target table. Each transformation whose first valid output
 * column belongs to that table, by name ignoring case, adds that output column with a derivation
 * over ALL_Join_Link: the pseudo code applied to all input columns, or a copy of the first valid
 * input column. With neither, the column carries no derivation properties.
 */
private static void appendAllOutputTrx(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, int tableIndexTemp ) {
	builder.append("        <Record Identifier=\"" + environment + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");	
	builder.append("            <Property Name=\"Partner\">VOT" + tableIndexTemp + "</Property>\n");
    builder.append("            <Property Name=\"RowLimit\">0</Property>\n");
    builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");

    //adding the target columns with the source column derivations  - iterate the transformations to get the attributes
    MMMappingTransformationMap trMap = mapping.getTransformations();
    for( Iterator iter = trMap.iterator(); iter.hasNext(); ) {

    	MMMappingTransformation transformation = ( MMMappingTransformation )iter.next();
		if( transformation != null ) {
			MMDBColumn inputColumn = MMDBColumn.findFirstValidColumn( transformation.getInputColumns() );
			MMDBColumn ouputColumn = MMDBColumn.findFirstValidColumn( transformation.getOutputColumns() );
		    // The output column decides both whether this transformation belongs to the link and
		    // the column's name and type.
		    if( ouputColumn != null && ouputColumn.getParentTable().getTableName().equalsIgnoreCase( table.getTableName() ) ) {
				builder.append("               <SubRecord>\n");
				builder.append("                   <Property Name=\"Name\">" + ouputColumn.getColumnName() + "</Property>\n");
				if( sqlTypeMap.get( ouputColumn.getDataType() ) != null ) {
					builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( ouputColumn.getDataType() ) + "</Property>\n");
				}else {
					builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				builder.append("                   <Property Name=\"Precision\">" + ouputColumn.getLength() + "</Property>\n");
				builder.append("                   <Property Name=\"Scale\">" + ouputColumn.getScale() + "</Property>\n");
 	    	        
 	    	    if( ouputColumn.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
 	    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
 	    	    }else {
 	    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
 	    	    }
				
			    // Example: pseudo code TRIM with input column NAME gives the Derivation
			    // TRIM(ALL_Join_Link.NAME); every input column of the transformation becomes an
			    // argument, whatever its table.
			    if( transformation.getPsuedoCode().length() > 0 ) {
			    	
			    	builder.append("                   <Property Name=\"Derivation\">" + transformation.getPsuedoCode().trim() + "(");
			    	
			    	for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
						MMDBColumn column = transformation.getInputColumns().get( i );
				    	builder.append("ALL_Join_Link." + column.getColumnName());
				    	
					    if( i != transformation.getInputColumns().size()-1 ) {
				        	builder.append(",");
				        }
				    }
				    builder.append(")</Property>\n");
				    
					builder.append("                   <Property Name=\"ParsedDerivation\">" + transformation.getPsuedoCode() + "(");
				    
					for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
						MMDBColumn column = transformation.getInputColumns().get( i );
				    	builder.append("ALL_Join_Link." + column.getColumnName());
					    if( i != transformation.getInputColumns().size()-1 ) {
					    	builder.append(",");
					    }
					}
					builder.append(")</Property>\n");

					builder.append("                   <Property Name=\"SourceColumn\">");
				    for( int i=0; i<transformation.getInputColumns().size(); i++ ) {
						MMDBColumn column = transformation.getInputColumns().get( i );
				    	builder.append("ALL_Join_Link." + column.getColumnName());
				    	
				    	if( i != transformation.getInputColumns().size()-1 ) {
							builder.append(";");
				       	}
				    }
				    builder.append("</Property>\n");
			    }else if( inputColumn != null ) {
			    	builder.append("                   <Property Name=\"Derivation\">ALL_Join_Link." + inputColumn.getColumnName().trim() + "</Property>\n");
					builder.append("                   <Property Name=\"ParsedDerivation\">ALL_Join_Link." + inputColumn.getColumnName() + "</Property>\n");
					builder.append("                   <Property Name=\"SourceColumn\">ALL_Join_Link." + inputColumn.getColumnName() + "</Property>\n");			    	
			    }

				builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
				builder.append("                   <Property Name=\"PadChar\"/>\n");
				builder.append("               </SubRecord>\n");
		    }
		}
    }

 	builder.append("            </Collection>\n");
 	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
 	builder.append("                    <Property Name=\"Value\">50</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">0</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
 	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
 	builder.append("        </Record>\n");

}


/**
 * Writes a transformer's input link. Its name follows the same rule as the source output links
 * written by appendCustomOutput and appendSeqFileOutput, and its Partner is VOS<tableIndex>, so
 * callers pass the transformer's zero-based position.
 */
private static void appendTrxInput(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, int tableIndex ) {
	builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"TrxInput\" Readonly=\"0\">\n");
	if( hasExtractQuery  && hasMultipleSourceTables(mapping) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Link</Property>\n");
	}else {
		builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");	
	}
 	 	        
    // With one source stage per transformer, position k gives the source stage holding the same
    // table; in join mode the only transformer reads VOS0.
    builder.append("            <Property Name=\"Partner\">VOS" + tableIndex + "</Property>\n");
    builder.append("            <Property Name=\"LinkType\">1</Property>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	builder.append("                <SubRecord>\n");
	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
	builder.append("                    <Property Name=\"Value\">1</Property>\n");
	builder.append("                </SubRecord>\n");
	builder.append("            </Collection>\n");
    builder.append("        </Record>\n"); 
}


/**
 * Writes the output link of a parallel PxOdbc source stage, with table selection and every column
 * of the table. Unlike appendCustomOutput it ignores any extract query and writes no Derivation.
 */
private static void appendSourceLink( StringBuilder builder, String environment, MMDBTable table ) {
	builder.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + environment + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
	// The Partner here is written as VOS1 whatever stage follows.
	builder.append("            <Property Name=\"Partner\">VOS1</Property>\n");
    builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");

    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">selection</Property>\n");
    builder.append("                   <Property Name=\"Value\">table</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">data_source</Property>\n");
	builder.append("                   <Property Name=\"Value\">SOURCE_DSN_NAME</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">tablename</Property>\n");
	// Same verbatim marker layout as the odbcwrite tablename value in appendStages, with this
	// table's name between the markers.
	builder.append("                   <Property Name=\"Value\">" + 
			           "\\(2)" + "\\(2)0\\(1)" + "\\(3)" + "tablename" + "\\(2)" + table.getTableName() + "\\(2)0\\(1)" + "\\(3)" + "\\(3)" +"table" + "\\(2)" + "\\(2)0" +"</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("            </Collection>\n");
    builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    MMColumnMap columns = null;
    columns = table.getColumnMap();
    MMDBColumn column = null;
    // Columns carry the same name, type, precision, scale and nullable values as elsewhere, plus a
    // block of fixed zero-valued layout properties.
    for( Iterator iter = columns.values().iterator(); iter.hasNext(); ) {
    	column = ( MMDBColumn )iter.next();
    	if( column != null ) {
    		builder.append("               <SubRecord>\n");
    		builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
    		if( sqlTypeMap.get( column.getDataType() ) != null ) {
				builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
			}else {
				builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
			}
    		builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
    		builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
            if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) { 
            	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
	    	}else {
	    		builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
	    	}
            builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
            builder.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
            builder.append("                   <Property Name=\"Group\">0</Property>\n");
            builder.append("                   <Property Name=\"SortKey\">0</Property>\n");
            builder.append("                   <Property Name=\"SortType\">0</Property>\n");
            builder.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
            builder.append("                   <Property Name=\"LevelNo\">0</Property>\n");
            builder.append("                   <Property Name=\"Occurs\">0</Property>\n");
            builder.append("                   <Property Name=\"PadNulls\">0</Property>\n");
            builder.append("                   <Property Name=\"SignOption\">0</Property>\n");
            builder.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
            builder.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
            builder.append("                   <Property Name=\"PadChar\"/>\n");
            builder.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
            builder.append("               </SubRecord>\n");
    	}
    }
    builder.append("            </Collection>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
 	builder.append("                    <Property Name=\"Value\">50</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">0</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
 	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
 	builder.append("        </Record>\n");
}

/**
 * For each lookupStages entry, writes a PxLookup stage with two input links, P1 from the source
 * stage named by the entry's first key and P2 from the first partner in lookupPartners for that
 * source, and one output link P3 from appendLookupOutput. Nothing is written when lookupStages is
 * empty.
 */
private static void appendLookupStages( StringBuilder builder, MMMapping mapping ) {
    if( lookupStages.size() > 0 ) {
	 	for( Iterator iterator = lookupStages.keySet().iterator(); iterator.hasNext(); ) {
		 String transformStageID = (String)iterator.next();
		 HashMap lookupStageMap = ( HashMap )lookupStages.get( transformStageID );		//for each lookup
		 // Reads only the first key the inner map's iterator yields; with one entry that is its
		 // only key.
		 String tableNameKey = (String)lookupStageMap.keySet().iterator().next();
		 MMDBTable table = ( MMDBTable )sourceTables.get( tableNameKey );
		 // The stored Integer plus 1 numbers the transformer the lookup output feeds: a stored 0
		 // gives Partner VOTr1.
		 int noOfOutputLinks = ( ((Integer)( lookupStageMap.get( tableNameKey ) )).intValue() ) + 1;
		 
		 builder.append("        <Record Identifier=\"" + transformStageID + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		 if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
			 builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Lookup" + "</Property>\n");
	     }else {
	     	// Outside join mode the key must be a source stage id present in sourceTables, since
	     	// the stage name is built from that table.
	     	builder.append("            <Property Name=\"Name\">" + table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "_Lookup" + "</Property>\n");
	     }
	 	 builder.append("            <Property Name=\"NextID\">4</Property>\n");
	 	 
	 	 // Pins are fixed per lookup stage: P1 and P2 in, P3 out, matching the three link records
	 	 // written below.
	 	 builder.append("            <Property Name=\"InputPins\">" + transformStageID + "P1|" + transformStageID + "P2</Property>\n");
	 	 builder.append("            <Property Name=\"OutputPins\">" + transformStageID + "P3</Property>\n");
	 	 builder.append("            <Property Name=\"StageType\">PxLookup</Property>\n");
	 	 builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
	 	 builder.append("                <SubRecord>\n");
	 	 builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	 	 builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
	 	 builder.append("                </SubRecord>\n");
	 	 builder.append("                <SubRecord>\n");
	 	 builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	 	 builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
	 	 builder.append("                </SubRecord>\n");
	 	 builder.append("                <SubRecord>\n");
	 	 builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
	 	 builder.append("                    <Property Name=\"Name\">LookupOperator</Property>\n");
	 	 builder.append("                    <Property Name=\"Value\">lookup</Property>\n");
	 	 builder.append("                </SubRecord>\n");
	 	 builder.append("            </Collection>\n");
	 	 builder.append("        </Record>\n");
	 	 
		 builder.append("        <Record Identifier=\"" + transformStageID + "P1" + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		 if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
		 	builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Link</Property>\n");
		 }else {
		 	builder.append("            <Property Name=\"Name\">T_" + table.getTableName() + "_Link</Property>\n");		 	
		 }
		 	// The first input partners the source stage whose id was the inner map's key.
		 	builder.append("            <Property Name=\"Partner\">" + tableNameKey + "</Property>\n");
		 	builder.append("            <Property Name=\"LinkType\">1</Property>\n");
		 	builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		 	builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		 	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
	
		 	builder.append("               <SubRecord>\n");
		 	builder.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		 	builder.append("                   <Property Name=\"Value\">false</Property>\n");
		 	builder.append("               </SubRecord>\n");
		 	builder.append("            </Collection>\n");
		 	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		 	builder.append("                <SubRecord>\n");
		 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		 	builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		 	builder.append("                    <Property Name=\"Value\">1</Property>\n");
		 	builder.append("                </SubRecord>\n");
		 	builder.append("            </Collection>\n");
		 	builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		 	builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		 	builder.append("        </Record>\n");
		 	 
		 	// lookupPartners must hold a non-empty map under the same source key; its first
		 	// partner stage id and table define the second input.
		 	LinkedHashMap inputPartnerMap = ( LinkedHashMap )lookupPartners.get( tableNameKey );
		 	String partnerKey = (String)( inputPartnerMap.keySet().iterator() ).next();
		 	MMDBTable partnerTable = (MMDBTable)inputPartnerMap.get( partnerKey );
		 	builder.append("        <Record Identifier=\"" + transformStageID + "P2" + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		 	builder.append("            <Property Name=\"Name\">T_" + partnerTable.getTableName() + "_Link</Property>\n");
		 	builder.append("            <Property Name=\"Partner\">" + partnerKey + "</Property>\n");
		 	builder.append("            <Property Name=\"LinkType\">1</Property>\n");
		 	builder.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		 	builder.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		 	builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
	
		 	builder.append("               <SubRecord>\n");
		 	builder.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		 	builder.append("                   <Property Name=\"Value\">false</Property>\n");
		 	builder.append("               </SubRecord>\n");
		 	builder.append("            </Collection>\n");
		 	builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		 	builder.append("                <SubRecord>\n");
		 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
		 	builder.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		 	builder.append("                    <Property Name=\"Value\">1</Property>\n");
		 	builder.append("                </SubRecord>\n");
		 	builder.append("            </Collection>\n");
		 	builder.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		 	builder.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		 	builder.append("        </Record>\n");
	 	 
	 	 //For Output/Target side of Lookup
	 	 appendLookupOutput(builder, mapping, transformStageID+"P3", table, noOfOutputLinks);
	 }
	}
}


/**
 * Writes the lookup output link toward VOTr<tableIndexTemp> with every column of the source table,
 * each derived straight from the source link: S_<table>_Link.<column>, or
 * MULTI_TABLES_DATASET_Link.<column> in join mode.
 */
private static void appendLookupOutput(StringBuilder builder, MMMapping mapping, String environment, MMDBTable table, int tableIndexTemp ) {
	builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
		builder.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "_Link_lookup</Property>\n");	
	}else {
		builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link_lookup</Property>\n");	
	}
	builder.append("            <Property Name=\"Partner\">VOTr" + tableIndexTemp + "</Property>\n");
    builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    MMColumnMap columns = null;
    columns = table.getColumnMap();
    MMDBColumn column = null;
    for( Iterator iter = columns.values().iterator(); iter.hasNext(); ) {
    	column = ( MMDBColumn )iter.next();
    	if( column != null ) {
    		builder.append("               <SubRecord>\n");
    		builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
    		if( sqlTypeMap.get( column.getDataType() ) != null ) {
				builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
			}else {
				builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
			}
    		builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
    		builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
    	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
    	    }else {
    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
    	    }

    	    // Derivation trims the column name; ParsedDerivation and SourceColumn keep it as
    	    // stored.
    	    if( hasExtractQuery && hasMultipleSourceTables(mapping) ) {
    	    	builder.append("                   <Property Name=\"Derivation\">"+"MULTI_TABLES_DATASET"+"_Link."+column.getColumnName().trim()+"</Property>\n");
    	    	builder.append("                   <Property Name=\"ParsedDerivation\">"+"MULTI_TABLES_DATASET"+"_Link."+column.getColumnName()+"</Property>\n");
    	    	builder.append("                   <Property Name=\"SourceColumn\">"+"MULTI_TABLES_DATASET"+"_Link."+column.getColumnName()+"</Property>\n");
    	    }else {
    	    	builder.append("                   <Property Name=\"Derivation\">S_"+table.getTableName()+"_Link."+column.getColumnName().trim()+"</Property>\n");
    	    	builder.append("                   <Property Name=\"ParsedDerivation\">S_"+table.getTableName()+"_Link."+column.getColumnName()+"</Property>\n");
    	    	builder.append("                   <Property Name=\"SourceColumn\">S_"+table.getTableName()+"_Link."+column.getColumnName()+"</Property>\n");
    	    }
    	    
    	    builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
    	    builder.append("                   <Property Name=\"PadChar\"/>\n");
    	    builder.append("               </SubRecord>\n");
    	}
    }
    
    builder.append("            </Collection>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
 	builder.append("                    <Property Name=\"Value\">50</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">0</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
 	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
 	builder.append("        </Record>\n");
}


/**
 * Writes a DRS stage and its output link for every partner table in lookupPartners, keyed by
 * partner stage id. Each output link's Partner comes from partnerNames under the outer key, so the
 * two maps share keys; DRSPX or DRS follows jobType as in appendCustomStage.
 */
private static void appendDrsStages( StringBuilder builder, MMMapping mapping ) {
    
    if( lookupPartners.size() > 0 ) {
    	for( Iterator iterator = lookupPartners.keySet().iterator(); iterator.hasNext(); ) {
			String transformStageID = (String)iterator.next();
			LinkedHashMap inputPartnerMap = ( LinkedHashMap ) lookupPartners.get( transformStageID );
			if( inputPartnerMap.size() > 0 ) {
				// Every inner entry becomes its own stage, unlike appendLookupStages, which reads
				// only the first.
				for( Iterator iter = inputPartnerMap.keySet().iterator(); iter.hasNext(); ) {
					String tableNameKey = (String)iter.next();
					MMDBTable table = ( MMDBTable )inputPartnerMap.get( tableNameKey );
	
					// A source-only stage: it gets an OutputPins property and no InputPins, and
					// its connection values come from the table's parent environment, with
					// PASSWORD empty.
					builder.append("        <Record Identifier=\"" + tableNameKey + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
					builder.append("            <Property Name=\"Name\">" + table.getParentEnvironment().getEnvironmentName() + "_" + table.getTableName() + "</Property>\n");
					builder.append("            <Property Name=\"NextID\">2</Property>\n");
					builder.append("            <Property Name=\"OutputPins\">" + tableNameKey + "P1</Property>\n");
					if( jobType.equalsIgnoreCase( "3" ) ) {
					    builder.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
					}else {
						builder.append("            <Property Name=\"StageType\">DRS</Property>\n");
					}
					builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
						
				    builder.append("               <SubRecord>\n");
				    builder.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
					builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDBMSType() + "</Property>\n");
				    builder.append("               </SubRecord>\n");
				    builder.append("               <SubRecord>\n");
				    builder.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
					builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getHostAddress() + "|" + table.getParentEnvironment().getHostPort() + "|" 
					                + table.getParentEnvironment().getDBMSName()+ "</Property>\n");
				    builder.append("               </SubRecord>\n");
				    builder.append("               <SubRecord>\n");
				    builder.append("                   <Property Name=\"Name\">USERID</Property>\n");
					builder.append("                   <Property Name=\"Value\">" + table.getParentEnvironment().getDbUserName() + "</Property>\n");
				    builder.append("               </SubRecord>\n");
				    builder.append("               <SubRecord>\n");
				    builder.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
					builder.append("                   <Property Name=\"Value\"></Property>\n");
				    builder.append("               </SubRecord>\n");
				    
				    builder.append("               <SubRecord>\n");
				    builder.append("                   <Property Name=\"Name\">CHARSET</Property>\n");
				    builder.append("               </SubRecord>\n");

				    builder.append("            </Collection>\n");
					builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
					builder.append("                <SubRecord>\n");
					builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
					builder.append("                    <Property Name=\"Name\">Execmode</Property>\n");
					builder.append("                </SubRecord>\n");
					builder.append("                <SubRecord>\n");
					builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
					builder.append("                    <Property Name=\"Name\">Preserve</Property>\n");
					builder.append("                </SubRecord>\n");
					builder.append("                <SubRecord>\n");
					builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
					builder.append("                    <Property Name=\"Name\">Constraint</Property>\n");
					builder.append("                </SubRecord>\n");
					builder.append("            </Collection>\n");
					builder.append("        </Record>\n");
					 
					// The output pin is the partner stage id plus P1, matching the OutputPins
					// value above.
					appendDrsOutput( builder, tableNameKey+"P1", table, (String)partnerNames.get( transformStageID ) );
				}
			}
			
		 }
	}
}

/**
 * Writes a DRS output link that reads the whole table with SELECT * FROM the table name and lists
 * every column with its bare name as Derivation; no extract query is consulted.
 */
private static void appendDrsOutput(StringBuilder builder, String environment, MMDBTable table, String partnerName )
{
	builder.append("        <Record Identifier=\"" + environment+ "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	builder.append("            <Property Name=\"Name\">S_" + table.getTableName() + "_Link</Property>\n");
 	builder.append("            <Property Name=\"Partner\">" + partnerName + "</Property>\n");
    builder.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");

    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">TABLE</Property>\n");
    builder.append("                   <Property Name=\"Value\">" + table.getTableName() + "</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
    builder.append("                   <Property Name=\"Value\">No</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
    builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
	builder.append("                   <Property Name=\"Value\">SELECT * FROM " + table.getTableName() + "</Property>\n");	
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
    builder.append("                   <Property Name=\"Value\">1</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
    builder.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
    builder.append("                   <Property Name=\"Value\">YES</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
    builder.append("                   <Property Name=\"Value\">YES</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("               <SubRecord>\n");
    builder.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>\n");
    builder.append("                   <Property Name=\"Value\">Yes</Property>\n");
    builder.append("               </SubRecord>\n");
    builder.append("            </Collection>\n");
    builder.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    MMColumnMap columns = null;
    columns = table.getColumnMap();
    MMDBColumn column = null;
    for( Iterator iter = columns.values().iterator(); iter.hasNext(); ) {
    	column = ( MMDBColumn )iter.next();
    	if( column != null ) {
    		builder.append("               <SubRecord>\n");
    		builder.append("                   <Property Name=\"Name\">" + column.getColumnName() + "</Property>\n");
    		if( sqlTypeMap.get( column.getDataType() ) != null ) {
				builder.append("                   <Property Name=\"SqlType\">" + sqlTypeMap.get( column.getDataType() ) + "</Property>\n");
			}else {
				builder.append("                   <Property Name=\"SqlType\">12</Property>\n");
			}
    		builder.append("                   <Property Name=\"Precision\">" + column.getLength() + "</Property>\n");
    		builder.append("                   <Property Name=\"Scale\">" + column.getScale() + "</Property>\n");
    	    if( column.getNullableFlag().equalsIgnoreCase( "Y" ) ) {
    	    	builder.append("                   <Property Name=\"Nullable\">1</Property>\n");
    	    }else {
    	    	builder.append("                   <Property Name=\"Nullable\">0</Property>\n"); 
    	    }
    	    
    	    // The derivation is the trimmed column name with no link prefix.
    	    builder.append("                   <Property Name=\"Derivation\">" + column.getColumnName().trim() + "</Property>\n");
    	    builder.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
    	    builder.append("                   <Property Name=\"PadChar\"/>\n");
    	    builder.append("               </SubRecord>\n");
    	}
    }
    builder.append("            </Collection>\n");
    builder.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufMode</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
 	builder.append("                    <Property Name=\"Value\">1048576</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
 	builder.append("                    <Property Name=\"Value\">50</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">3145728</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("                <SubRecord>\n");
 	builder.append("                    <Property Name=\"Owner\">APT</Property>\n");
 	builder.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
 	builder.append("                    <Property Name=\"Value\">0</Property>\n");
 	builder.append("                </SubRecord>\n");
 	builder.append("            </Collection>\n");
 	builder.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
 	builder.append("            <Property Name=\"TopTextPos\">200</Property>\n");
 	builder.append("        </Record>\n");
}

/**
 * Escapes only &, < and >; & is replaced first so the & inside the entities produced next is not
 * escaped again. Example: a<b & c becomes a&lt;b &amp; c. Quotes pass through unchanged; in this
 * class it is used only for element text.
 */
private static String escapeXml( String text ) {
	return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
}

/**
 * Method to find if there is more than one source table
 */
private static boolean hasMultipleSourceTables( MMMapping mapping ) {
	// Counts each non-null table in each named environment of each non-null source system, and the
	// result is true from two tables up. Example: one system with two environments of one table
	// each gives 2, so true. The walk repeats on every call, and callers invoke it per stage, per
	// link and per column.
	boolean tableexists = false;
	int tableIndex = 0;
	if( !mapping.getSourceSystems().isEmpty() ) {
		for( MMDBSystem sourceSystem: mapping.getSourceSystems().values() ) {
			if( sourceSystem != null ) {
				Collection envList = sourceSystem.getEnvironmentMap().values();
				for( Iterator envIter = envList.iterator(); envIter.hasNext(); ) {
					MMDBEnvironment environment = ( MMDBEnvironment )envIter.next();
					// The blank-name filter matches the one in appendStageLists, so join mode and
					// the stage layout agree on the source count.
					if( environment != null && environment.getEnvironmentName().trim().length() != 0 ) {
						Collection tblList = environment.getTableMap().values();
						for( Iterator tblIter = tblList.iterator(); tblIter.hasNext(); ) {
							MMDBTable table = ( MMDBTable )tblIter.next();
							if( table != null ) {
								tableIndex = tableIndex + 1; 		
							}
						}
					}
				}
			}
		}
	}
	// One table, or none, gives false.
	if( tableIndex > 1 ) {
		tableexists = true;
	}else {
		tableexists = false;
	}
	return tableexists;
}
}
