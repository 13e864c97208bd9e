package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import java.util.HashMap;

/**
 * Helpers that write SSIS data-flow XML from mapping metadata; the caller assembles the
 * surrounding package.
 */
public class SSISUtil {
    private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

	/**
	 * Appends one OLE DB Destination component per non-null table, for each environment with a
	 * non-blank name, in each target system of the mapping. Nothing is appended when there are no
	 * target systems.
	 */
	private static void appendOleDbDestinations(StringBuilder warningsBuilder, MMMapping mmMapping) {
		// Not reset per table, so it keeps the last non-null column written by the
		// external-metadata loop and is then used for the error output ids.
		MMDBColumn currColumn = null;
		String mappingId = mmMapping.getMappindId();
		
		for (MMDBSystem mmdbSystem : mmMapping.getTargetSystems().values()) {
			if (mmdbSystem != null) {
				for (MMDBEnvironment mmdbEnv : mmdbSystem.getEnvironmentMap().values()) {
					// The environment name is trimmed without a null check, and blank-named
					// environments get no destination.
					if (mmdbEnv != null && mmdbEnv.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable mmdbTable : mmdbEnv.getTableMap().values()) {
							if (mmdbTable != null) {
								// first create the component
								warningsBuilder.append("\n\t\t\t\t\t" + 
				                    "<component id=\"" + mmdbTable.getId() + "\" " +
				                    "name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + "\" " +
                                    "componentClassID=\"{5A0B62E8-D91D-49F5-94A5-7BE58DE508F0}\" " + 
                                    "description=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + "\" " + 
                                    "localeId=\"-1\" " + 
                                    "usesDispositions=\"true\" " + 
                                    "validateExternalMetadata=\"True\" " + 
                                    "version=\"4\" " + 
                                    "pipelineVersion=\"0\" " + 
                                    "contactInfo=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + ";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;4\">");
				                // now iterate to add the properties
								warningsBuilder.append("\n\t\t\t\t\t\t" + 
				                    "<properties>");
				                // Property ids are the table's preserved ids 20 to 30, so each
				                // table keeps stable ids between runs.
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(20) + "\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
				                // OpenRowset takes the raw table name, while the name, description
				                // and contactInfo attributes use the underscore-sanitized form.
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(21) + "\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + mmdbTable.getTableName() + "</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
				                    "<property id=\"" + mmdbTable.getPreservedId(22) + "\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(23) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\"></property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(24) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(25) + "\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(26) + "\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">3</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(27) + "\" name=\"FastLoadKeepIdentity\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the values supplied for identity columns will be copied to the destination. If false, values for identity columns will be auto-generated at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(28) + "\" name=\"FastLoadKeepNulls\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the columns containing null will have null inserted in the destination. If false, columns containing null will have their default values inserted at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(29) + "\" name=\"FastLoadOptions\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies options to be used with fast load.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">TABLOCK,CHECK_CONSTRAINTS</property>");
				                // 2147483647 is Integer.MAX_VALUE.
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" + 
				                    "<property id=\"" + mmdbTable.getPreservedId(30) + "\" name=\"FastLoadMaxInsertCommitSize\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies when commits are issued during data insertion.  A value of 0 specifies that one commit will be issued at the end of data insertion.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">2147483647</property>");
				                warningsBuilder.append("\n\t\t\t\t\t\t" + 
				                    "</properties>");
				                // now add the connections
				                warningsBuilder.append("\n\t\t\t\t\t\t" +
				                    "<connections>");
				                // The environment UUID is wrapped in braces to form the
				                // connectionManagerID.
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" +
			                        "<connection id=\"" + mmdbTable.getPreservedId(31) + "\" " + 
			                        "name=\"OleDbConnection\" " +
			                        "description=\"The OLE DB runtime connection used to access the database.\" " + 
                                    "connectionManagerID=\"{" + mmdbEnv.getUUID() + "}\"" + 
                                    "/>");
                                warningsBuilder.append("\n\t\t\t\t\t\t" + 
					                "</connections>");
					            // now add the input
				                warningsBuilder.append("\n\t\t\t\t\t\t" +
				                    "<inputs>");
				                // Preserved id 32 is also written as synchronousInputId on the
				                // error output, so the two must stay equal.
				                warningsBuilder.append("\n\t\t\t\t\t\t\t" +
				                	"<input id=\"" + mmdbTable.getPreservedId(32) + "\" " + 
				                		"name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + " Input\" " + 
				                		"description=\"\" " + 
				                		"hasSideEffects=\"true\" " + 
				                		"dangling=\"false\" " + 
				                		"errorOrTruncationOperation=\"Insert\" " + 
				                		"errorRowDisposition=\"FailComponent\" " + 
				                		"truncationRowDisposition=\"NotUsed\">");
				                // iterate through columns to add the input columns
				            	warningsBuilder.append("\n\t\t\t\t\t\t\t\t" +
				            		"<inputColumns>");
				            	// Target columns that resolve to no source column are left out of
				            	// inputColumns but still appear in externalMetadataColumns below.
				            	for (MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
				            		if (mmdbColumn != null) {
				            			// The transformation is looked up per mapping id. When
				            			// there is none, the target column stands in as its own
				            			// source.
				            			MMMappingTransformation mmTX = mmdbColumn.getTransformation(mappingId);
				            			MMDBColumn sourceColumn = mmdbColumn;
				            			if (mmTX != null) {
				            				try {
				            					// Any exception is swallowed. sourceColumn then
				            					// keeps the target column it was set to above.
				            					sourceColumn = MMDBColumn.findFirstValidColumn(mmTX.getInputColumns());
				            				} catch (Exception e) {
				            				}
				            			}
				            			// A source with a blank name counts as missing, so the
				            			// transformation's orphan column is used instead.
				            			if (sourceColumn == null || sourceColumn.getColumnName().trim().length() == 0) {
				            				sourceColumn = mmTX.getOrphanColumn();
				            			}
				            			if (sourceColumn != null) {
				            				String lineageId = sourceColumn.getId();
					            			// The pseudo code is read from the source column,
					            			// while the lookup and condition below are read from
					            			// the target column.
					            			String refValue = SSISUtil.findPseudoCode(sourceColumn, mappingId);
					            			String lookupOnRef = SSISUtil.findLookupOn(mmdbColumn, mappingId);
					            			String condRef = SSISUtil.findTransLookupCondition(mmdbColumn, mappingId);
					            			// Both results are trimmed without a null check, while
					            			// refValue is checked for null before use.
					            			if (lookupOnRef.trim().length() > 0 || condRef.trim().length() > 0) {
							            		// The lineage id rules run in order and each later
							            		// match overwrites the earlier one. The default is
							            		// the source id, then 166 for a lookup or condition,
							            		// then 41 for pseudo code or an orphan, then the
							            		// union-all and copy-column rules.
							            		lineageId = "" + sourceColumn.getPreservedId(166);
					            			}
					            			if ((refValue != null && refValue.trim().length() > 0) || sourceColumn.isOrphanFlag()) {
						            			lineageId = "" + sourceColumn.getPreservedId(41);
					            			}
						            		// This tests the source column's own table, not the
						            		// destination table.
						            		if (sourceColumn.getParentTable().isUnionAllRequired()) {
						            			if (sourceColumn.isCopyColumnRequired()) {
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {				
									            		// A negative index leaves the lineage id from the
									            		// earlier rules unchanged.
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			// Derived copies sit after the plain copies of the
									            			// column. For example, a base id of 500 with 2 copy
									            			// columns and index 0 gives 503.
									            			lineageId = "" + (sourceColumn.getPreservedId(140) + sourceColumn.getCopyColumnCount(mappingId) + txIndex + 1);
									            		}
							            			} else {
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			// For example, base 500 and index 1 give 502.
									            			lineageId = "" + (sourceColumn.getPreservedId(110) + txIndex + 1);
									            		}
							            			}
						            			} else {
						            				// Without copy columns, the union-all output uses a
						            				// fixed slot: 56 for a derived value and 52
						            				// otherwise.
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {
						            					lineageId = "" + sourceColumn.getPreservedId(56);
						            				} else {
						            					lineageId = "" + sourceColumn.getPreservedId(52);
						            				}
						            			}
						            		} else {
						            			// Without union-all, a source that needs no copy
						            			// column keeps whatever lineage id the earlier rules
						            			// produced.
						            			if (sourceColumn.isCopyColumnRequired()) {
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {				
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			// Same layout as the union-all case, but based on
									            			// preserved id 71. For example, 71's id plus 2
									            			// copies plus index 0 plus 1.
									            			lineageId = "" + (sourceColumn.getPreservedId(71) + sourceColumn.getCopyColumnCount(mappingId) + txIndex + 1);
									            		}
							            			} else {
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			// Both non-union copy branches share base 71, and
									            			// the derived branch is offset by the copy count.
									            			lineageId = "" + (sourceColumn.getPreservedId(71) + txIndex + 1);
									            		}
							            			}
						            			}
						            		}
						            		
						            		// externalMetadataColumnId must match the id written
						            		// for the same column in externalMetadataColumns,
						            		// which is preserved id 1.
						            		warningsBuilder.append("\n\t\t\t\t\t\t\t\t\t" +
						            			"<inputColumn id=\"" + mmdbColumn.getId() + "\" " + 
						            				"name=\"" + mmdbColumn.getColumnName() + "\" " + 
						            				"description=\"\" " + 
						            				"lineageId=\"" + lineageId + "\" " + 
						            				"usageType=\"readOnly\" " + 
						            				"errorOrTruncationOperation=\"\" " + 
						            				"errorRowDisposition=\"NotUsed\" " + 
						            				"truncationRowDisposition=\"NotUsed\" " + 
						            				"externalMetadataColumnId=\"" + mmdbColumn.getPreservedId(1) + "\" " + 
						            				"mappedColumnId=\"0\"/>");
				            			}
				            		}
				            	}
				            	warningsBuilder.append("\n\t\t\t\t\t\t\t\t" +
				            		"</inputColumns>");
				            	warningsBuilder.append("\n\t\t\t\t\t\t\t\t" +
				            		"<externalMetadataColumns isUsed=\"True\">");
				            	for (MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
				            		if (mmdbColumn != null) {
				            			// Records this column for the error output ids that follow
				            			// the loop.
				            			currColumn = mmdbColumn;
						            	warningsBuilder.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn " +
						            		"id=\"" + mmdbColumn.getPreservedId(1) + "\" " 
						            		+ "name=\"" + mmdbColumn.getColumnName() + "\" " 
						            		+ "description=\"\" " 
						            		+ "precision=\"" + SSISUtil.blankToZero(mmdbColumn.getPrecision()) + "\" " 
							            	+ "scale=\"" + mmdbColumn.getScale() + "\" " 
							            	+ "length=\"" + SSISUtil.getTypeLength(mmdbEnv.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" " 
							            	+ "dataType=\"" + SSISUtil.getTypeName(mmdbEnv.getDBMSType(), mmdbColumn.getDataType()) + "\" " 
							            	+ "codePage=\"" + SSISUtil.getCodePage(mmdbEnv.getDBMSType(), mmdbColumn.getDataType()) + "\" " 
							            	+ "mappedColumnId=\"0\"/>");
				            		}
				            	}
				            	warningsBuilder.append("\n\t\t\t\t\t\t\t\t" +
				            		"</externalMetadataColumns>");
		            		    warningsBuilder.append("\n\t\t\t\t\t\t\t" +
			                        "</input>");
		            		    warningsBuilder.append("\n\t\t\t\t\t\t" +
			                        "</inputs>");
	            		        warningsBuilder.append("\n\t\t\t\t\t\t" +
	                                "<outputs>");
	            		        // Output ids 35 to 37 come from the last column written above, not
	            		        // from the table, so they depend on the column map's iteration
	            		        // order.
	            		        warningsBuilder.append("\n\t\t\t\t\t\t       " +
	                                "<output id=\"" + currColumn.getPreservedId(35) + "\" " + 
	                            	 	"name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + " Error Output\" " + 
	                            	 	"description=\"\" " + 
	                            	 	"exclusionGroup=\"1\" " + 
	                            	 	"synchronousInputId=\"" + mmdbTable.getPreservedId(32) + "\" " + 
	                            	 	"deleteOutputOnPathDetached=\"false\" " + 
	                            	 	"hasSideEffects=\"false\" " + 
	                            	 	"dangling=\"false\" " + 
	                            	 	"isErrorOut=\"true\" " + 
	                            	 	"isSorted=\"false\" " + 
	                            	 	"errorOrTruncationOperation=\"\" " + 
	                            	 	"errorRowDisposition=\"NotUsed\" " + 
	                            	 	"truncationRowDisposition=\"NotUsed\">");  
	            		        warningsBuilder.append("\n\t\t\t\t\t\t              " +
	                                "<outputColumns>");
	            		        warningsBuilder.append("\n\t\t\t\t\t\t                     " +
                                    "<outputColumn " +
                                    	"id=\"" + currColumn.getPreservedId(36) + "\" " + 
                                    	"name=\"ErrorCode\" " + 
                                    	"description=\"\" " + 
                                    	"lineageId=\"403\" " + 
                                    	"precision=\"0\" " + 
                                    	"scale=\"0\" " + 
                                    	"length=\"0\" " + 
                                    	"dataType=\"i4\" " + 
                                    	"codePage=\"0\" " + 
                                    	"sortKeyPosition=\"0\" " + 
                                    	"comparisonFlags=\"0\" " + 
                                    	"specialFlags=\"1\" " + 
                                    	"errorOrTruncationOperation=\"\" " + 
                                    	"errorRowDisposition=\"NotUsed\" " + 
                                    	"truncationRowDisposition=\"NotUsed\" " + 
                                    	"externalMetadataColumnId=\"0\" " + 
                                    	"mappedColumnId=\"0\"/>");
                                warningsBuilder.append("\n\t\t\t\t\t\t                     " +
                                    "<outputColumn " +
                                    	"id=\"" + currColumn.getPreservedId(37) + "\" " + 
                                    	"name=\"ErrorColumn\" " + 
                                    	"description=\"\" " + 
                                    	"lineageId=\"404\" " + 
                                    	"precision=\"0\" " + 
                                    	"scale=\"0\" " + 
                                    	"length=\"0\" " + 
                                    	"dataType=\"i4\" " + 
                                    	"codePage=\"0\" " + 
                                    	"sortKeyPosition=\"0\" " + 
                                    	"comparisonFlags=\"0\" " + 
                                    	"specialFlags=\"2\" " + 
                                    	"errorOrTruncationOperation=\"\" " + 
                                    	"errorRowDisposition=\"NotUsed\" " + 
                                    	"truncationRowDisposition=\"NotUsed\" " + 
                                    	"externalMetadataColumnId=\"0\" " + 
                                    	"mappedColumnId=\"0\"/>");
                                warningsBuilder.append("\n\t\t\t\t\t\t              " +
	                                "</outputColumns>");
                                // The error output has no external metadata of its own.
                                warningsBuilder.append("\n\t\t\t\t\t\t              " +
                                	"<externalMetadataColumns isUsed=\"False\"/>");
                                warningsBuilder.append("\n\t\t\t\t\t\t       " +
	                                "</output>");
                                warningsBuilder.append("\n\t\t\t\t\t\t" +
	                                "</outputs>");
	            		        warningsBuilder.append("\n\t\t\t\t\t" + 
	                                "</component>");
							}
						}
					}
				}
			}
		}
	}
}
