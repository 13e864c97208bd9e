package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import lombok.SneakyThrows;

/**
 * Builds fragments of DTSX package XML by appending to a caller-owned StringBuilder, and routes
 * parsing of DTSX files to the parser that matches the package's executable type.
 */
public class SSISUtil {
	
	public interface SSISPackageType {
		
	}
	
	private static HashMap<String,HashMap<String,HashMap<String,String>>> lookupCache;
	
	/**
	 * Writes one Multicast component fed by a single input. It gets one output per target table
	 * that needs multicast, plus one fixed trailing output. Appends nothing when no table needs
	 * it.
	 */
	private static void appendMulticastComponent(StringBuilder dtsx, MMMapping mapping) {
		// The multicast component is only written when at least one target table needs it
		boolean isMultiCastComponentRequired = false;
		// This filter must stay the same as the one in the output loop below. Otherwise the
		// component could be written with no per-table outputs, or tables could be found here but
		// never emitted.
		for(MMDBSystem system : mapping.getTargetSystems().values()) {
			if(system != null) {
				for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
					// Environments with a blank name are skipped in both passes, so their tables
					// never get a multicast output.
					if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isMultiCastRequired())
								isMultiCastComponentRequired = true;
						}
					}
				}
			}
		}
		
		if(isMultiCastComponentRequired == false) return;
		
		dtsx.append("\n<component id=").append('"')
		.append(mapping.getPreservedId(4)).append('"')
		.append(" name=").append('"').append("Target Multicast").append('"')
		.append(" componentClassID=").append('"').append("{1ACA4459-ACE0-496F-814A-8611F9C27E23}").append('"')
		.append(" description=").append('"').append("Creates copies of a dataset.").append('"')
		.append(" localeId=").append('"').append("-1").append('"')
		.append(" usesDispositions=").append('"').append("false").append('"')
		.append(" validateExternalMetadata=").append('"').append("True").append('"')
		.append(" version=").append('"').append('0').append('"')
		.append(" pipelineVersion=").append('"').append('0').append('"')
		.append(" contactInfo=").append('"')
		.append("Multicast;Microsoft Corporation;")
		.append(" Microsoft SqlServer v10;")
		.append(" (C) Microsoft Corporation;")
		.append(" All Rights Reserved;")
		.append(" http://www.microsoft.com/sql/support;0")
		.append('"').append('>')
		.append("\n\t\t\t\t\t\t<inputs>")
		.append("\n\t\t\t\t\t\t\t<input id=").append('"').append(mapping.getPreservedId(5))
			.append('"').append(" name=").append('"').append("Multicast Input").append('"')
			.append(" description=").append('"').append('"')
			.append(" hasSideEffects=").append('"').append("false").append('"')
			.append(" dangling=").append('"').append("false").append('"')
			.append(" errorOrTruncationOperation=").append('"').append('"')
			.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
			.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
			.append('>')
			.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
			.append("\n\t\t\t\t\t\t\t</input>")
		.append("\n\t\t\t\t\t\t</inputs>")
		.append("\n\t\t\t\t\t\t<outputs>");
		
	   for(MMDBSystem system : mapping.getTargetSystems().values()) {
		   if(system != null) {
			   for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
				   if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isMultiCastRequired()) {
								// The sanitized table name is part of the output name, so each
								// table's output gets its own label.
								dtsx.append("\n\t\t\t\t\t\t\t<output id=")
									.append('"').append(tab.getPreservedId(51)).append('"')
									.append(" name=").append('"').append("Multicast Output")
									.append(" - ")
									.append(sanitizeName(tab.getTableName(), "_"))
									.append('"')
									.append(" description=").append('"').append('"')
									.append(" exclusionGroup=").append('"').append('0').append('"')
									.append(" synchronousInputId=").append('"').append(mapping.getPreservedId(5)).append('"')
									.append(" deleteOutputOnPathDetached=").append("\"true\"")
									.append(" hasSideEffects=").append('"').append("false").append('"')
									.append(" dangling=").append('"').append("false").append('"')
									.append(" isErrorOut=").append('"').append("false").append('"')
									.append(" isSorted=").append('"').append("false").append('"')
									.append(" errorOrTruncationOperation=").append('"').append('"')
									.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
									.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
									.append('>')
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=")
										.append('"').append("False").append('"').append("/>")
									.append("\n\t\t\t\t\t\t\t</output>");
							}
						}
				   }
			   }
		   }
	   }
	   
	   // This trailing output is always written once the component exists, whatever the number of
	   // per-table outputs before it.
	   dtsx.append("\n\t\t\t\t\t\t\t<output id=").append('"').append(mapping.getPreservedId(6)).append('"')
	   .append(" name=").append('"').append("Multicast Output").append('"')
	   .append(" description=").append('"').append('"')
	   .append(" exclusionGroup=").append('"').append('0').append('"')
	   .append(" synchronousInputId=").append('"').append("101").append('"')
	   .append(" deleteOutputOnPathDetached=").append("\"true\"")
	   .append(" hasSideEffects=").append('"').append("false").append('"')
	   .append(" dangling=").append('"').append("true").append('"')
	   .append(" isErrorOut=").append('"').append("false").append('"')
	   .append(" isSorted=").append('"').append("false").append('"')
	   .append(" errorOrTruncationOperation=").append('"').append('"')
	   .append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
	   .append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
	   .append('>')
	   .append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=")
	      .append('"').append("False").append('"').append("/>")
	   .append("\n\t\t\t\t\t\t\t</output>")
	   .append("\n\t\t\t\t\t\t</outputs>")
	   .append("\n\t\t\t\t\t</component>");
	}
	
	/**
	 * Writes one Copy Column component per source table that needs one. Copy counts are read per
	 * mapping id, so the same column can produce different copies in different mappings.
	 */
	private static void appendCopyColumnComponents(StringBuilder dtsx, MMMapping mapping) {
		String mappingId = mapping.getMappindId();
		
		for(MMDBSystem system : mapping.getSourceSystems().values()) {
			if(system != null) {
				for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
					if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isCopyColumnRequired()) {
								dtsx.append("\n<component id=")
								.append('"').append(tab.getPreservedId(60)).append('"')
								.append(" name=").append('"')
								.append(sanitizeName(tab.getTableName(), "_"))
								.append(" Copy Column")
								.append('"')
								.append(" componentClassID=").append('"').append("{98F16A65-E02F-4B0F-87D4-C217EA074619}").append('"')
								.append(" description=").append('"').append("Copies columns.").append('"')
								.append(" localeId=").append('"').append("-1").append('"')
								.append(" usesDispositions=").append("\"false\"")
								.append(" validateExternalMetadata=").append("\"True\"")
								.append(" version=").append("\"0\"")
								.append(" pipelineVersion=").append("\"0\"")
								.append(" contactInfo=").append('"').append("Copy Column;")
								.append("Microsoft Corporation;")
								.append(" Microsoft SqlServer v10;")
								.append(" (C) Microsoft Corporation;")
								.append(" All Rights Reserved;")
								.append(" http://www.microsoft.com/sql/support;0").append('"')
								.append('>');
								
								// Input and output columns go into separate builders. Each source
								// column adds to both lists, but the XML needs every inputColumn
								// inside <inputs> before any outputColumn inside <outputs>.
								StringBuilder cpyInputCols = new StringBuilder();
								StringBuilder cpyOutputCols = new StringBuilder();
								cpyInputCols.append("\n<inputColumns>");
								cpyOutputCols.append("\n<outputColumns>");
								for(MMDBColumn col : tab.getColumnMap().values()) {
									if(col != null && col.isCopyColumnRequired()) {
										// A column flagged for copying but with a count of 0 adds
										// neither an input nor an output column. A table with no
										// such columns still gets the component, with empty column
										// lists.
										if(col.getCopyColumnCount(mappingId) > 0) {
											cpyInputCols.append("\n<inputColumn id=").append('"').append(col.getPreservedId(61)).append('"')
											.append(" name=").append('"').append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append(col.getId()).append('"')
											.append(" usageType=").append('"').append("readOnly").append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"').append("/>");
										}
										
										// Direct copies are named CPY_<column>_1 to
										// CPY_<column>_count, numbered from 1. Their ids are the
										// slot-71 id plus i.
										int count = col.getCopyColumnCount(mappingId);
										for(int i = 1; i<=count; i++) {
											cpyOutputCols.append("\n<outputColumn id=").append('"').append((col.getPreservedId(71) + i)).append('"')
											.append(" name=").append('"').append("CPY_").append(col.getColumnName()).append('_').append(i).append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append((col.getPreservedId(71) + i)).append('"')
											.append(" precision=").append('"').append(blankToZero(col.getPrecision())).append('"')
											.append(" scale=").append('"').append('0').append('"')
											.append(" length=").append('"').append(getTypeLength(env.getDBMSType(), col.getDataType(), col.getLength())).append('"')
											.append(" dataType=").append('"').append(getTypeName(env.getDBMSType(), col.getDataType())).append('"')
											.append(" codePage=").append('"').append(getCodePage(env.getDBMSType(), col.getDataType())).append('"')
											.append(" sortKeyPosition=").append('"').append('0').append('"')
											.append(" comparisonFlags=").append('"').append('0').append('"')
											.append(" specialFlags=").append('"').append('0').append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"')
											.append('>')
											.append("\n<properties>")
											.append("\n<property id=").append('"').append(col.getPreservedId(150) + count + i).append('"')
											.append(" name=").append('"').append("copyColumnId").append('"')
											.append(" dataType=").append('"').append(getExpressionDataType(env.getDBMSType(), col.getDataType())).append('"')
											.append(" state=").append('"').append("default").append('"')
											.append(" isArray=").append('"').append("false").append('"')
											.append(" description=").append('"').append("Specifies the lineage identifier of the column to copy.").append('"')
											.append(" typeConverter=").append('"').append('"')
											.append(" UITypeEditor=").append('"').append('"')
											.append(" containsID=").append('"').append("true").append('"')
											.append(" expressionType=").append('"').append("None").append('"')
											.append('>')
											.append(col.getId())
											.append("</property>")
											.append("\n</properties>")
											.append("\n</outputColumn>");
										}
										
										// Derived copies read from a second input column whose
										// lineage id comes from slot 41, not from col.getId().
										if(col.getCopyDerviedColumnCount(mappingId) > 0) {
											cpyInputCols.append("\n<inputColumn id=").append('"').append(col.getPreservedId(62)).append('"')
											.append(" name=").append('"').append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append(col.getPreservedId(41)).append('"')
											.append(" usageType=").append('"').append("readOnly").append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"').append("/>");
										}
										
										int count2 = col.getCopyDerviedColumnCount(mappingId);
										for(int i = 1; i<=count2; i++) {
											// Derived output ids are offset by count, so they
											// continue after the direct copies on the same slot-71
											// base. If the offset were removed, the two id ranges
											// would overlap.
											cpyOutputCols.append("\n<outputColumn id=").append('"').append((col.getPreservedId(71) + count + i)).append('"')
											.append(" name=").append('"').append("CPY_DEV_").append(col.getColumnName()).append('_').append(i).append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append((col.getPreservedId(71) + count + i)).append('"')
											.append(" precision=").append('"').append(blankToZero(col.getPrecision())).append('"')
											.append(" scale=").append('"').append('0').append('"')
											.append(" length=").append('"').append(getTypeLength(env.getDBMSType(), col.getDataType(), col.getLength())).append('"')
											.append(" dataType=").append('"').append(getTypeName(env.getDBMSType(), col.getDataType())).append('"')
											.append(" codePage=").append('"').append(getCodePage(env.getDBMSType(), col.getDataType())).append('"')
											.append(" sortKeyPosition=").append('"').append('0').append('"')
											.append(" comparisonFlags=").append('"').append('0').append('"')
											.append(" specialFlags=").append('"').append('0').append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"')
											.append('>')
											.append("\n<properties>")
											.append("\n<property id=").append('"').append(col.getPreservedId(80) + count2 + i).append('"')
											.append(" name=").append('"').append("copyColumnId").append('"')
											.append(" dataType=").append('"').append(getExpressionDataType(env.getDBMSType(), col.getDataType())).append('"')
											.append(" state=").append('"').append("default").append('"')
											.append(" isArray=").append('"').append("false").append('"')
											.append(" description=").append('"').append("Specifies the lineage identifier of the column to copy.").append('"')
											.append(" typeConverter=").append('"').append('"')
											.append(" UITypeEditor=").append('"').append('"')
											.append(" containsID=").append('"').append("true").append('"')
											.append(" expressionType=").append('"').append("None").append('"')
											.append('>')
											.append(col.getPreservedId(41))
											.append("</property>")
											.append("\n</properties>")
											.append("\n</outputColumn>");
										}
									}
								}
								
								cpyInputCols.append("\n</inputColumns>");
								cpyOutputCols.append("\n</outputColumns>");
								
								// The input id, slot 70, is reused below as the output's
								// synchronousInputId. This ties the output to this input.
								dtsx.append("\n<inputs>")
								.append("\n<input id=").append('"').append(tab.getPreservedId(70)).append('"')
								.append(" name=").append('"').append("Copy Column Input").append('"')
								.append(" description=").append('"').append('"')
								.append(" hasSideEffects=").append('"').append("false").append('"')
								.append(" dangling=").append('"').append("false").append('"')
								.append(" errorOrTruncationOperation=").append('"').append('"')
								.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
								.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
								.append('>')
								.append(cpyInputCols.toString())
								.append("\n<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
								.append("\n</input>")
								.append("\n</inputs>");
								
								dtsx.append("\n<outputs>")
								.append("\n<output id=").append('"').append(tab.getPreservedId(71)).append('"')
								.append(" name=").append('"').append("Copy Column Output").append('"')
								.append(" description=").append('"').append('"')
								.append(" exclusionGroup=").append('"').append('0').append('"')
								.append(" synchronousInputId=").append('"').append(tab.getPreservedId(70)).append('"')
								.append(" deleteOutputOnPathDetached=").append("\"false\"")
								.append(" hasSideEffects=").append('"').append("false").append('"')
								.append(" dangling=").append('"').append("false").append('"')
								.append(" isErrorOut=").append('"').append("false").append('"')
								.append(" isSorted=").append('"').append("false").append('"')
								.append(" errorOrTruncationOperation=").append('"').append('"')
								.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
								.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
								.append('>')
								.append(cpyOutputCols.toString())
								.append("\n<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
								.append("\n</output>")
								.append("\n</outputs>");
								
								dtsx.append("\n</component>");	
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Builds referenceMetadata as escaped XML text (&lt; and &gt;), because the result is embedded
	 * as text inside the package XML. Every column parsed from the query gets an entry.
	 */
	private static String buildReferenceMetadata(MMDBEnvironment env, MMDBColumn column, String selectQuery) {
		StringBuilder ref = new StringBuilder();
		String overriddenColumn = column.getColumnName().toUpperCase();
		ArrayList<HashMap<String, String>> colList = null;
		ref.append("\n&lt;referenceMetadata&gt;&lt;referenceColumns&gt;");
		
		colList = SqlParser.parseColumns(selectQuery);
		int count = colList.size();
		for(int i = 0; i<count; i++) {
			String cname = colList.get(i).get("COLUMN_NAME");
			// The match is a case-sensitive equals against the upper-cased column name. So it only
			// hits when the parsed COLUMN_NAME is upper case too. Each parsed entry must carry a
			// COLUMN_NAME.
			if(cname.equals(overriddenColumn)) {
				ref.append("\n&lt;referenceColumn name=").append('\"').append(column.getColumnName()).append('\"')
				.append(" dataType=").append('\"').append(getCastDataType(env.getDBMSType(), column.getDataType())).append('\"')
				.append(" length=").append('\"').append(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())).append('\"')
				.append(" precision=").append('\"').append("0").append('\"')
				.append(" scale=").append('\"').append("0").append('\"').append(" ")
				.append(" codePage=").append('\"').append("0").append('\"').append("/&gt;");
			} else {
				// Columns other than the overridden one get fixed defaults: DT_STR, length 0, code
				// page 1252.
				ref.append("\n&lt;referenceColumn name=").append('\"').append(cname).append('\"')
				.append(" dataType=").append('\"').append("DT_STR").append('\"')
				.append(" length=").append('\"').append("0").append('\"')
				.append(" precision=").append('\"').append("0").append('\"')
				.append(" scale=").append('\"').append("0").append('\"')
				.append(" codePage=").append('\"').append("1252").append('\"').append("/&gt;");
			}
		}
		
		ref.append("\n&lt;/referenceColumns&gt;&lt;/referenceMetadata&gt;");
		return ref.toString();
	}
	
	
	/**
	 * Appends the element at index 1 of each inner list, with no separator. Every inner list needs
	 * at least two entries, or get(1) throws IndexOutOfBoundsException.
	 */
	private static void appendListValues(StringBuilder sb, ArrayList<ArrayList<String>> list) {
		int size = list.size();
		for(int i = 0; i<size; i++) {
			sb.append(list.get(i).get(1));
		}
	}
	
	
	/**
	 * Keeps a length string within 0 to 4000. For example, "-5" gives "0", "8000" gives "4000" and
	 * "007" gives "7". Null, blank or non-numeric input, including " 12" with a space, gives "0".
	 */
	private static String clampLength(String length) {
		
		try {
			
			int i_length = Integer.parseInt(length);
			if(i_length < 0) return "0";
			if(i_length > 4000) return "4000";
			return (""+i_length);
		} catch (Exception ex) {
			return "0";
		}
		
	}
	
	
	/**
	 * Replaces every '!', '.' and '^' with escapeChar, so "dbo.Orders" with "_" becomes
	 * "dbo_Orders". Null comes back as null.
	 */
	private static String sanitizeName(String name, String escapeChar) {
		if(name != null) {
			// The '^' is literal because it is not first in the class. escapeChar is a replaceAll
			// replacement, so a '$' or '\' in it would be treated specially.
			name = name.replaceAll("[!.^]", escapeChar);
		}
		return name;
	}
	
	/**
	 * Never returns null. It gives "" when the column has no transformation for this mapping or
	 * the value is unset. The next two helpers follow the same rule.
	 */
	private static String findLookupOn(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String lookOn = "";
		if(tr != null) lookOn = tr.getLookupOn();
		if(lookOn == null) return "";
		return lookOn;
	}
	
	private static String findPseudoCode(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String pseudoCode = "";
		if(tr != null) pseudoCode = tr.getPsuedoCode();
		if(pseudoCode == null) return "";
		return pseudoCode;
	}
	
	private static String findTransLookupCondition(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String conditionOn = "";
		if(tr != null) conditionOn = tr.getTransLookupCondition();
		if(conditionOn == null) return "";
		return conditionOn;
	}
	
	/**
	 * Detects the version of DTSX and parses it.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public static MMMapping parseDTSX(String sourceFile) {
		
		File file = new File(sourceFile);
		JAXBContext jaxbContext;
		Unmarshaller jaxbUnmarsheller;
		JAXBElement<ExecutableTypePackage> exec;
		ExecutableTypePackage execPckg;
		
		// The file is unmarshalled here only to read its executable type. The chosen parser is
		// handed the path and reads the file again itself.
		jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
		jaxbUnmarsheller = jaxbContext.createUnmarshaller();
		exec = (JAXBElement<ExecutableTypePackage>) jaxbUnmarsheller.unmarshal(new FileInputStream(sourceFile));
		execPckg = (ExecutableTypePackage)exec.getValue();
		
		String packageType = execPckg.getExecutableType();
		
		// A null executable type makes the string switch throw NullPointerException before any
		// case is tried.
		switch(packageType) {
			
			// MSDTS.Package.1 and SSIS.Package.2 both go to SSIS2005Util.
			case "MSDTS.Package.1" :
				return SSIS2005Util.parseDTSX(sourceFile);
				
			case "SSIS.Package.2" :
				return SSIS2005Util.parseDTSX(sourceFile);
				
			// SSIS.Package.3 and Microsoft.Package both go to SSIS2014Util.
			case "SSIS.Package.3" :
				return SSIS2014Util.parseDTSX(sourceFile);
			
			case "Microsoft.Package" :
				return SSIS2014Util.parseDTSX(sourceFile);
			
			// This is a checked Exception, thrown without a throws clause through @SneakyThrows.
			// Callers must catch Exception to see it.
			default :
				throw new Exception ("Unsupported SSIS Package Type: " + execPckg.getExecutableType());
		}
	}
	
	
	/**
	 * Runs the parser on one local file and prints any failure instead of propagating it.
	 */
	public static void main (String args[]){
		String path = "E:\\Projects\\JavaProjects\\MappingManager\\DTSXSchemaStream\\test\\SS_SL_STr_ST.dtsx";
		
		try {
			SSISUtil.parseDTSX(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
