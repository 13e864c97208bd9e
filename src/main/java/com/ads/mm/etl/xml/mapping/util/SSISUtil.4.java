package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;

/**
 * Static utility methods for generating SSIS package xml.
 */
public class SSISUtil {

	private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache = null;
	
	/* Derived Columns */
	private static void appendDerivedColumns(StringBuilder buffer, MMMapping mapping){
		// Appends one Derived Column transformation component to buffer for each derived table of
		// every source system and environment, and appends nothing when no table qualifies. Null
		// systems, environments, tables and columns are skipped.
		String mappindId = mapping.getMappindId();	
		
		for(MMDBSystem mmdbSystem : mapping.getSourceSystems().values()){
			MMDBSystem system = mmdbSystem;
			if(system == null){
				continue;
			}	
			for(MMDBEnvironment mmdbEnv : system.getEnvironmentMap().values()){
				MMDBEnvironment environment = mmdbEnv;
				// Environments with a blank name are skipped. getEnvironmentName must not return
				// null.
				if(environment == null || environment.getEnvironmentName().trim().length() == 0){
					continue;
				}
				for(MMDBTable mmdbTable : environment.getTableMap().values()){
					MMDBTable table = mmdbTable;
					// Only tables flagged as column-derived produce a component, one per table.
					if(table == null || !table.isColumnDerived()){
						continue;
					}
					//append header
					buffer.append("\n<component id=\""+table.getPreservedId(40)+"\" name=\""+sanitizeName(table.getTableName(), "_")+" Derived Columns\" componentClassID=\"{2932025B-AB99-40F6-B5B8-783A73F80E24}\" description=\"Updates column values using expressions\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"0\" pipelineVersion=\"0\" contactInfo=\"Derived Column;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">");
					buffer.append("\n\t\t\t\t\t\t<inputs>");
					buffer.append("\n\t\t\t\t\t\t\t<input id=\""+table.getPreservedId(41)+"\" name=\"Derived Column Input\" description=\"Input to the Derived Column Transformation\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
					//append input columns
					for(MMDBColumn mmdbColumn : table.getColumnMap().values()){
						MMDBColumn column = mmdbColumn;
						if(column != null){
							String derivationLogic = findPseudoCode(column, mappindId);
							// Only columns with non-blank pseudo code become input columns. The
							// output loop applies the same filter, so each input has a matching
							// derived output.
							if(derivationLogic != null && derivationLogic.trim().length() > 0){
								String lkpj = findLookupOn(column, mappindId);
								String trans = findTransLookupCondition(column, mappindId);
								// This is the same lookup test as in the output loop. The
								// lineageId chosen here must be the id the expression refers to.
								if(lkpj.trim().length() > 0 || trans.trim().length() > 0){
									buffer.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+column.getPreservedId(40)+"\" name=\"\" description=\"\" lineageId=\""+column.getPreservedId(166)+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}else{
									buffer.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+column.getPreservedId(40)+"\" name=\"\" description=\"\" lineageId=\""+column.getId()+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
						}
					}
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t</inputColumns>");
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</input>");
					buffer.append("\n\t\t\t\t\t\t</inputs>");
					//append header
					buffer.append("\n\t\t\t\t\t\t<outputs>");
					// Both the default and the error output point synchronousInputId at the input
					// id built from getPreservedId(41), and both share exclusionGroup 1. Changing
					// the argument for the input id means changing it in all three places.
					buffer.append("\n\t\t\t\t\t\t\t<output id=\""+table.getPreservedId(42)+"\" name=\"Derived Column Output\" description=\"Default Output of the Derived Column Transformation\" exclusionGroup=\"1\" synchronousInputId=\""+table.getPreservedId(41)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
					//append output columns
					for(MMDBColumn mmdbDColumn : table.getColumnMap().values()){
						MMDBColumn column = mmdbDColumn;
						if(column != null){
							String derivationLogic = findPseudoCode(column, mappindId);
							if(derivationLogic != null && derivationLogic.trim().length() > 0){
								String lkpj = findLookupOn(column, mappindId);
								String trans = findTransLookupCondition(column, mappindId);
								// A column with a lookup-on or transformation lookup condition is
								// referenced by getPreservedId(166) instead of getId(). This
								// choice must match the input column's lineageId written in the
								// input loop, or the expression names a lineage that is not an
								// input. Both finders must return non-null, since their results
								// are trimmed without a check.
								boolean lkpSwitch = lkpj.trim().length() > 0 || trans.trim().length() > 0;
								
								String lineageId = derivationLogic;
								String expression = derivationLogic;
								if(derivationLogic != null){
									int index = 1;
									// Placeholders %1, %2, ... are numbered by each input column's
									// position in the transformation's input list, so reordering
									// that list changes which column each placeholder means.
									// Expression gets "#" plus an id and FriendlyExpression gets
									// the column name: "UPPER(%1)" with an input column of id 12
									// named NAME gives "UPPER(#12)" and "UPPER(NAME)".
									// getTransformation must not return null for a column that has
									// pseudo code.
									for(MMDBColumn column1 : column.getTransformation(mappindId).getInputColumns()){
										if(lkpSwitch){
											lineageId = lineageId.replaceAll("%"+index, "#"+column1.getPreservedId(166));
										}else{
											lineageId = lineageId.replaceAll("%"+index, "#"+column1.getId());
										}
										expression = expression.replaceAll("%"+index, column1.getColumnName());
										index++;
									}
									
									// When no placeholder matched, the logic is taken as a bare
									// function name and wrapped around the column itself, so
									// "TRIM" becomes "TRIM(#<id>)" and "TRIM(NAME)". The test
									// compares only the friendly text, so it also fires when the
									// transformation has no input columns.
									if(expression.equals(derivationLogic)){
										if(lkpSwitch){
											lineageId = derivationLogic+"(#"+column.getPreservedId(166)+")";
										}else{
											lineageId = derivationLogic+"(#"+column.getId()+")";
										}
										expression = derivationLogic+"("+column.getColumnName()+")";
									}
								}
								if(lkpSwitch){
									// Lookup columns are named with the DEV_LKP_ prefix and others
									// with DEV_. The output column id and lineageId are the same
									// value.
									buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_LKP_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+lineageId+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+expression+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}else{
									buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+lineageId+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+expression+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
							}
						}
					}
					//process orphan columns
					for(MMDBColumn mmdbOColumn : table.getOrphanColumnsMap().values()){
						MMDBColumn column = mmdbOColumn;
						if(column == null){
							continue;
						}
						String derivationLogic = findPseudoCode(column, mappindId);
						if(derivationLogic == null || derivationLogic.trim().length() <= 0){
							derivationLogic = "";
						}
						String lkpj = findLookupOn(column, mappindId);
						String trans = findTransLookupCondition(column, mappindId);
						if(lkpj.trim().length() > 0 || trans.trim().length() > 0){
							buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_LKP_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
						}else{
							buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
						}
					}
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</output>");
					//append header
					buffer.append("\n\t\t\t\t\t\t\t<output id=\""+table.getPreservedId(43)+"\" name=\"Derived Column Error Output\" description=\"Error Output of the Derived Column Transformation\" exclusionGroup=\"1\" synchronousInputId=\""+table.getPreservedId(41)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
					buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+table.getPreservedId(44)+"\" name=\"ErrorCode\" description=\"\" lineageId=\""+table.getPreservedId(44)+"\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
					buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+table.getPreservedId(45)+"\" name=\"ErrorColumn\" description=\"\" lineageId=\""+table.getPreservedId(45)+"\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
					buffer.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</output>");								
					buffer.append("\n\t\t\t\t\t\t</outputs>");
					//append footer
					buffer.append("\n\t\t\t\t\t</component>");
					
				}
			}
		}
		
	}
	
	
}
