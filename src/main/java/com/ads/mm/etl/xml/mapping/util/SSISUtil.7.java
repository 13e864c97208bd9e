package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;

/**
 * Builds fragments of SSIS package XML by appending text to a StringBuilder the caller owns. The
 * tab indentation is written into the string literals, so nested elements keep their depth only
 * while those literals stay as they are.
 */
public class SSISUtil {

	private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

	/**
	 * Appends the "Source Union All" component when any source table of the mapping needs a union.
	 */
	private static void appendUnionAllComponent(StringBuilder sb, MMMapping mappingObj) {
		MMMapping mapping = mappingObj;
		boolean isUnionAllComponentRequired = false;
		// This first pass only decides whether the component is needed at all. It must use the
		// same filters as the later passes, or a component with no table inputs could be written.
		// An environment whose name is null throws here, because the name is trimmed without a
		// null check.
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								isUnionAllComponentRequired = true;
							}
						}
					}
				}
			}
		}
		// When no table needs a union, nothing is appended and sb is left unchanged.
		if (isUnionAllComponentRequired == false) {
			return;
		}
		String mappindId = mapping.getMappindId();
		// The component id uses the mapping's preserved offset 3, and the Union All output uses
		// offset 1. The componentClassID and contactInfo strings identify the Union All pipeline
		// component, so they must stay verbatim.
		sb.append("\n<component id=\"" + mapping.getPreservedId(3)
				+ "\" name=\"Source Union All\" componentClassID=\"{4D9F9B7C-84D9-4335-ADB0-2542A7E35422}\" "
				+ "description=\"Merges multiple datasets.\" localeId=\"-1\" usesDispositions=\"false\" "
				+ "validateExternalMetadata=\"True\" version=\"1\" pipelineVersion=\"0\" contactInfo=\"Union All;"
				+ "Microsoft Corporation; Microsoft SqlServer v10; "
				+ "(C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;1\">");
		sb.append("\n\t\t\t\t\t\t<inputs>");
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								// Each qualifying table becomes one input, whose id is the table's
								// own offset 50. The table name is passed through sanitizeName
								// with "_" before it goes into the input name, but output column
								// names further down are used unchanged.
								sb.append("\n\t\t\t\t\t\t\t<input id=\""
										+ table.getPreservedId(50)
										+ "\" name=\""
										+ SSISUtil.sanitizeName(table.getTableName(), "_")
										+ " Union All Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
								sb.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
								for (MMDBColumn column : table.getColumnMap().values()) {
									if (column != null) {
										// The property value getPreservedId(52) is the id of the
										// output column written for this column in the output
										// pass. The derived (56), copy (110 + i) and derived copy
										// (140 + i) properties pair with their outputs in the same
										// way.
										sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
												+ column.getPreservedId(50)
												+ "\" name=\"\" description=\"\" lineageId=\"" + column.getId() + "\" usageType=\"readOnly\" "
												+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
												+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
												+ "mappedColumnId=\"0\">")
												.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
												.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
														+ column.getPreservedId(51)
														+ "\" name=\"OutputColumnLineageID\" dataType=\""
														+ getExpressionDataType(environmentObj.getDBMSType(), column.getDataType())
														+ "\" state=\"default\" isArray=\"false\" "
														+"description=\"Output column lineage ID\" typeConverter=\"\""
														+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
														+ column.getPreservedId(52)
														+ "</property>")
												.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
												.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
										// In a derived table the column gets a second input for
										// its derived value. Without pseudo code the column keeps
										// its plain input but gets neither a derived input nor
										// copy inputs.
										if (table.isColumnDerived()) {
											String pseudoCode = findPseudoCode(column, mappindId);
											if (pseudoCode != null && pseudoCode.trim().length() > 0) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ column.getPreservedId(54)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ column.getPreservedId(41)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ column.getPreservedId(55)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ column.getPreservedId(56) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											} else {
												// a derived column without pseudo code also gets no copy columns
												continue;
											}
										}
										// Copy inputs follow the derived input, first the plain
										// copies and then the derived copies. A count of zero or
										// less writes none.
										if (table.isCopyColumnRequired()) {
											int configCopyColumnCount = column.getCopyColumnCount(mappindId);
											for (int i = 1; i <= configCopyColumnCount; i++) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ (column.getPreservedId(90) + i)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ (column.getPreservedId(71) + i)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ (column.getPreservedId(100) + i)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ (column.getPreservedId(110) + i) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											}
											int configDrivedCopyColumnCount = column.getCopyDerviedColumnCount(mappindId);
											for (int i = 1; i <= configDrivedCopyColumnCount; i++) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ (column.getPreservedId(120) + i)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ (column.getPreservedId(71) + configCopyColumnCount + i)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ (column.getPreservedId(130) + i)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ (column.getPreservedId(140) + i) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											}
										}
									}
								}
								// Orphan columns get an input only when they have pseudo code, and
								// they reuse the derived offsets 54, 41, 55 and 56. The output
								// pass applies the same test, so inputs and outputs stay in step.
								for (MMDBColumn column : table.getOrphanColumnsMap().values()) {
									if (column != null) {
										String pseudoCode = findPseudoCode(column, mappindId);
										if (pseudoCode != null
												&& pseudoCode.trim().length() > 0) {
											sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
													+ column.getPreservedId(54)
													+ "\" name=\"\" description=\"\" lineageId=\""
													+ column.getPreservedId(41)
													+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
													+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
													.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
													.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
															+ column.getPreservedId(55)
															+ "\" name=\"OutputColumnLineageID\" dataType=\""
															+ getExpressionDataType(environmentObj.getDBMSType(),
																	column.getDataType())
															+ "\" state=\"default\" isArray=\"false\" "
															+"description=\"Output column lineage ID\" typeConverter=\"\""
															+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
															+ column.getPreservedId(56) + "</property>")
													.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
													.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
										}
									}
								}
								sb
										.append("\n\t\t\t\t\t\t\t\t</inputColumns>\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
										.append("\n\t\t\t\t\t\t\t</input>");
							}
						}
					}
				}
			}
		}
		// A trailing input with no columns is always appended after the table inputs. Each call
		// takes a new id from incrementUniqueCount, so building the component twice uses up two
		// counter values.
		sb.append("\n\t\t\t\t\t\t\t<input id=\""
				+ mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"Union All Input\" description=\"\" hasSideEffects=\"true\" dangling=\"true\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append(
						"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>\n\t\t\t\t\t\t<outputs>");
		sb
				.append("\n\t\t\t\t\t\t\t<output id=\""
						+ mapping.getPreservedId(1)
						+ "\" name=\"Union All Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
		// This output pass must filter systems, environments, tables and columns exactly as the
		// input pass does. That keeps every input column paired with its output column; changing
		// the filter in one pass alone breaks the pairing.
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								for (MMDBColumn column : table.getColumnMap().values()) {
									if (column != null) {
										String lookOnCondition = findLookupOn(column, mappindId);
										String transformationCondition = findTransLookupCondition(
												column, mappindId);
										// A non-blank lookup-on or transformation condition adds
										// the LKP_ prefix to the output name and switches its
										// lineage to getPreservedId(166), while the id stays at
										// 52. Both finder results are trimmed directly, so neither
										// finder may return null.
										if (lookOnCondition.trim().length() <= 0 && transformationCondition
												.trim().length() <= 0) {
											sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
													+ column.getPreservedId(52)
													+ "\" name=\""
													+ column.getColumnName()
													+ "\" description=\"\" lineageId=\""
													+ column.getPreservedId(52)
													+ "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\""
													+ SSISUtil.getTypeName(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" codePage=\""
													+ SSISUtil.getCodePage(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
										} else {
											sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
													+ column.getPreservedId(52)
													+ "\" name=\"LKP_"
													+ column.getColumnName()
													+ "\" description=\"\" lineageId=\""
													+ column.getPreservedId(166)
													+ "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\""
													+ SSISUtil.getTypeName(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" codePage=\""
													+ SSISUtil.getCodePage(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
										}
										// This mirrors the derived test in the input pass, so a
										// derived output exists exactly when the derived input was
										// written.
										if (table.isColumnDerived()) {
											String pseudoCode = findPseudoCode(column, mappindId);
											if (pseudoCode != null
													&& pseudoCode.trim().length() > 0) {
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition = SSISUtil
														.findTransLookupCondition(column, mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													// Derived and copy outputs declare length 100, while
													// plain outputs declare length 0.
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ column.getPreservedId(56)
																	+ "\" name=\"DEV_"
																	+ column.getColumnName()
																	+ "\" description=\"\" lineageId=\""
																	+ column.getPreservedId(56)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ column.getPreservedId(56)
															+ "\" name=\"DEV_LKP_"
															+ column.getColumnName()
															+ "\" description=\"\" lineageId=\""
															+ column.getPreservedId(56)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											} else {
												// a derived column without pseudo code also gets no copy columns
												continue;
											}
										}
										if (table.isCopyColumnRequired()) {
											int configCopyColumnCount = column.getCopyColumnCount(mappindId);
											for (int i = 1; i <= configCopyColumnCount; i++) {
												// The conditions are fetched again for every copy,
												// with the same arguments. As a result, all copies
												// of one column make the same LKP_ naming choice.
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition = SSISUtil
														.findTransLookupCondition(column, mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ (column.getPreservedId(110) + i)
																	+ "\" name=\"CPY_DEV_"
																	+ column.getColumnName()
																	+ "_"
																	+ i
																	+ "\" description=\"\" lineageId=\""
																	+ (column.getPreservedId(110) + i)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ (column.getPreservedId(110) + i)
															+ "\" name=\"CPY_DEV_LKP_"
															+ column.getColumnName()
															+ "_"
															+ i
															+ "\" description=\"\" lineageId=\""
															+ (column.getPreservedId(110) + i)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											}
											int configDrivedCopyColumnCount = column
													.getCopyDerviedColumnCount(mappindId);
											for (int i = 1; i <= configDrivedCopyColumnCount; i++) {
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition =
														SSISUtil.findTransLookupCondition(column,
																mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ (column.getPreservedId(140) + i)
																	+ "\" name=\"CPY_DEV_"
																	+ column.getColumnName()
																	+ "_"
																	+ i
																	+ "\" description=\"\" lineageId=\""
																	+ (column.getPreservedId(140) + i)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ (column.getPreservedId(140) + i)
															+ "\" name=\"CPY_DEV_LKP_"
															+ column.getColumnName()
															+ "_"
															+ i
															+ "\" description=\"\" lineageId=\""
															+ (column.getPreservedId(140) + i)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											}
										}
									}
								}
								for (MMDBColumn column : table.getOrphanColumnsMap().values()) {
									if (column != null) {
										String pseudoCode = findPseudoCode(column, mappindId);
										if (pseudoCode != null
												&& pseudoCode.trim().length() > 0) {
											String lookOnCondition = SSISUtil.findLookupOn(
													column, mappindId);
											String transformationCondition =
													SSISUtil.findTransLookupCondition(
													column, mappindId);
											if (lookOnCondition.trim().length() <= 0 && transformationCondition.trim
													().length() <= 0) {
												sb
														.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																+ column.getPreservedId(56)
																+ "\" name=\"DEV_"
																+ column.getColumnName()
																+ "\" description=\"\" lineageId=\""
																+ column.getPreservedId(56)
																+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																+ SSISUtil.getTypeName(environmentObj
																.getDBMSType(), column.getDataType())
																+ "\" codePage=\""
																+ SSISUtil.getCodePage(environmentObj
																.getDBMSType(), column.getDataType())
																+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
											} else {
												sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
														+ column.getPreservedId(56)
														+ "\" name=\"DEV_LKP_"
														+ column.getColumnName()
														+ "\" description=\"\" lineageId=\""
														+ column.getPreservedId(56)
														+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
														+ SSISUtil.getTypeName(environmentObj.getDBMSType
														(), column.getDataType())
														+ "\" codePage=\""
														+ SSISUtil.getCodePage(environmentObj.getDBMSType
														(), column.getDataType())
														+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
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
		// Closing tags must follow the same nesting as the opening ones: outputColumns, then
		// output, then outputs, then component.
		sb.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append(
				"\n\t\t\t\t\t\t\t</output>\n\t\t\t\t\t\t</outputs>");
		sb.append("\n\t\t\t\t\t</component>");
	}
}
