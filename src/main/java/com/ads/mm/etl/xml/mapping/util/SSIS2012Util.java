/*
 * Reads an SSIS 2012 package file (DTSX) into an MMMapping of systems, tables, columns and
 * column-level transformations. parseDTSX unmarshals the XML with JAXB and hands each top-level
 * executable to mapExecutable, which walks nested executables depth first. Within one executable's
 * data-flow pipeline, the output columns of every component are registered first as source
 * columns. mapComponentInputs then creates target columns from the component inputs and links each
 * one to the column its lineage id names. These steps share columns through two maps kept in the
 * mapping's user data under MAP_COLUMNS and MAP_OUTPUT_COLUMNS, keyed by SSIS column id, and after
 * each executable findTransformationsWithoutInput gives every still-unlinked column a one-sided
 * transformation.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.util.ApplicationUtil;
import com.microsoft.sqlserver.dts2012.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts2012.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts2012.ExecutableTypePackage;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts2012.PipelineComponentType;
import com.microsoft.sqlserver.dts2012.PipelineComponentsType;
import com.microsoft.sqlserver.dts2012.PipelineObjectDataType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SSIS2012Util extends SSISUtil {

	static {
		Logger.getLogger(SSIS2012Util.class.getName());
	}

	/**
	 * Parses a DTSX file and reads it into a new MMMapping, delegating each
	 * executable to mapExecutable.
	 */
	public static MMMapping parseDTSX(String dtsx) {
		// The mapping is created before parsing and returned even when reading fails, so callers
		// get a possibly empty mapping rather than null for a missing or malformed file.
		MMMapping avo = new MMMapping(new MMMappingUtil(
				ApplicationUtil.APP_PATH));

		try {

			JAXBContext jaxbContext = JAXBContext
					.newInstance(ExecutableTypePackage.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// external entities and DTDs are not resolved
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// The stream reader and the file stream are closed in nested finally blocks, so both
			// are released even when unmarshalling throws.
			FileInputStream in = new FileInputStream(dtsx);
			JAXBElement jaxbObject;
			try {
				XMLStreamReader xmlReader = xmlInputFactory
						.createXMLStreamReader(in);
				try {
					jaxbObject = (JAXBElement<ExecutableTypePackage>) jaxbUnmarshaller
							.unmarshal(xmlReader);
				} finally {
					xmlReader.close();
				}
			} finally {
				in.close();
			}

			ExecutableTypePackage packageObject = (ExecutableTypePackage) jaxbObject.getValue();

			if (packageObject != null) {
				List<AnyNonPackageExecutableType> executables = (List<AnyNonPackageExecutableType>) (List) packageObject
						.getExecutable();
				// A runtime failure in one executable is printed and skipped, so the remaining
				// top-level executables are still mapped; whatever the failed one already added to
				// avo stays in it.
				for (AnyNonPackageExecutableType executable : executables)
					try {
						mapExecutable(executable, avo);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		} catch (JAXBException ex) {
			Logger.getLogger(SSIS2012Util.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(SSIS2012Util.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (IOException ex) {
			Logger.getLogger(SSIS2012Util.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (XMLStreamException ex) {
			Logger.getLogger(SSIS2012Util.class.getName()).log(Level.SEVERE,
					null, ex);
		}

		return avo;
	}

	// Collects the output columns of the executable's pipeline as source
	// columns, maps the inputs, then recurses into nested executables.
	private static void mapExecutable(AnyNonPackageExecutableType executable,
			MMMapping avo) {
		// ObjectData, Pipeline and Components may each be absent, for example for a task with no
		// data flow; then only the unlinked-column pass and the recursion below run.
		ExecutableObjectDataType eo = executable.getObjectData();
		if (eo != null) {
			PipelineObjectDataType p = eo.getPipeline();
			if (p != null) {
				PipelineComponentsType pcs = p.getComponents();
				if (pcs != null) {
					List<PipelineComponentType> components = pcs
							.getComponent();
					if (components != null) {
						MMSystemMap systems = avo.getSupportSystems();
						
						// The user-data map is created on first use and reused across every
						// executable and helper, so the column maps outlive a single call.
						HashMap userDataHashMap = (HashMap)avo.getUserData();
						if (userDataHashMap == null){
							userDataHashMap = new HashMap();
							avo.setUserData(userDataHashMap);
						}
						
						// MAP_COLUMNS collects every registered column by SSIS id (outputs,
						// external metadata columns and input columns), while MAP_OUTPUT_COLUMNS
						// holds only output columns and later decides which side of a one-sided
						// transformation a column lands on.
						HashMap<String, MMDBColumn> map_columns = (HashMap)userDataHashMap.get("MAP_COLUMNS");
						if (map_columns == null){
							map_columns = new HashMap();
							userDataHashMap.put("MAP_COLUMNS", map_columns);
						}
						
						HashMap<String, MMDBColumn> map_output_columns = (HashMap)userDataHashMap.get("MAP_OUTPUT_COLUMNS");
						if (map_output_columns == null){
							map_output_columns = new HashMap();
							userDataHashMap.put("MAP_OUTPUT_COLUMNS", map_output_columns);
						}
						
						// The task's ObjectName becomes the system name; when the property is
						// missing it is "" and the defaults "Source System" or "Target System" are
						// used instead.
						String objectName = SSIS2012Util.findPropertyValue(
								executable.getProperty(), "ObjectName");

						for (PipelineComponentType component : components) {
							String sourceTableName = component.getName();
							if (component.getProperties() != null) {
								List<PipelineComponentPropertyType> properties = component
										.getProperties().getProperty();
								// The table name comes from the OpenRowset property, e.g.
								// "[dbo].[Orders]"; a component without it yields "" here and
								// falls back to the component name on the next check.
								sourceTableName = SSIS2012Util
										.findPipelinePropertyValue(
												properties, "OpenRowset");
							}
							if (sourceTableName == null || sourceTableName.trim().length() == 0) {
								sourceTableName = component.getName();
							}

							// add source columns
							PipelineComponentOutputsType outputs = component
									.getOutputs();
							if (outputs != null) {
								List<PipelineComponentOutputType> output = outputs
										.getOutput();
								for (PipelineComponentOutputType o : output) {
									// Outputs such as "OLE DB Source Error Output" end with "Error
									// Output" and are skipped, so error rows never become source
									// columns.
									if((o.getName() != null && o.getName().endsWith("Error Output"))) continue;
									PipelineComponentOutputColumnsType l = o
											.getOutputColumns();
									if (l != null) {
										List<PipelineComponentOutputColumnType> columns = l
												.getOutputColumn();
										for (PipelineComponentOutputColumnType c : columns) {
											// Type, length, precision and scale come from the
											// output column, with the SSIS type name translated by
											// getTypeName; the component name and description are
											// stored alongside.
											MMDBColumn col = systems.createColumnInPool(
													(objectName.equals("") ? "Source System" : objectName),
													"Source Environment",
													sourceTableName,
													c.getName(),
													getTypeName("SSIS", c
															.getDataType().toString()),
													"",
													"",
													"",
													c.getLength() + "",
													"",
													"",
													"",
													"",
													"",
													c.getPrecision() + "",
													c.getScale() + "",
													"",
													"",
													"",
													"",
													component.getName(),
													"",
													"",
													component.getDescription(),
													"", "", "", "", "", "");
											if (col != null) {
												// The same id goes into both maps, so input columns
												// can find this column by lineage id and the later
												// pass knows it is an output.
												map_columns.put(c.getId(), col);
												map_output_columns.put(c.getId(), col);
											}
										}
									}
								}
							}
						}
						// Inputs are mapped only after the outputs of all components are
						// registered, so every lineage id in this pipeline resolves regardless of
						// component order.
						mapComponentInputs(executable, components, avo);
					}
				}
			}
		}
		// This runs for every executable visited, including those without a pipeline, and before
		// the nested executables below are mapped.
		findTransformationsWithoutInput(avo);

		List<AnyNonPackageExecutableType> executables = (List<AnyNonPackageExecutableType>) (List) executable
				.getExecutable();
		// Nested executables share the same user-data maps, so ids registered by an earlier
		// executable stay resolvable in later ones.
		for (AnyNonPackageExecutableType e : executables) {
			mapExecutable(e, avo);
		}
	}

	/**
	 * The first property with a matching name wins; "" is returned when none matches, which
	 * callers treat like a missing value.
	 */
	private static String findPipelinePropertyValue(List<PipelineComponentPropertyType> list, String propertyName) {
		for (PipelineComponentPropertyType property : list) {
			if (property.getName().equals(propertyName))
				return property.getContent().toString();
		}
		return "";
	}

	/**
	 * Compares the string form of each property name and returns the first match's value, or ""
	 * when absent.
	 */
	private static String findPropertyValue(
			List<AnyNonPackageExecutableType.Property> list, String propertyName) {
		for (AnyNonPackageExecutableType.Property p : list) {
			if (p.getName().toString().equals(propertyName))
				return p.getValue().toString();
		}
		return "";
	}

	// Gives every column that has no transformation yet a single-sided one:
	// output columns become sources, all others targets.
	private static void findTransformationsWithoutInput(MMMapping avo) {
		MMSystemMap systems = avo.getSupportSystems();
		MMMappingTransformationMap transformations = avo.getTransformations();
		
		HashMap userDataHashMap = (HashMap)avo.getUserData();
		if (userDataHashMap == null){
			userDataHashMap = new HashMap();
			avo.setUserData(userDataHashMap);
		}
		
		HashMap<String, MMDBColumn> map_output_columns = (HashMap)userDataHashMap.get("MAP_OUTPUT_COLUMNS");
		if (map_output_columns == null){
			map_output_columns = new HashMap();
			userDataHashMap.put("MAP_OUTPUT_COLUMNS", map_output_columns);
		}
		
		// Every column in every environment is checked, not only those from the executable just
		// mapped.
		for (MMDBEnvironment e : systems.getAllEnvironments().values()) {
			for (MMDBTable t : e.getTableMap().values())
				for (MMDBColumn c : t.getColumnMap().values()) {

					// A column counts as unlinked when it has no transformation list for this
					// mapping id or the list is empty; e.g. an output column that no input refers
					// to gets a source-only transformation here.
					if (c.getTransformations(avo.getMappindId()) == null
							|| c.getTransformations(avo.getMappindId()).size() == 0) {
						MMMappingTransformation tr = new MMMappingTransformation(
								avo);
						// containsValue scans all output columns, so this check costs time in
						// proportion to the number of outputs for each column visited.
						if (map_output_columns.containsValue(c))
							tr.addSourceColumn(c);
						else
							tr.addTargetColumn(c);
						transformations.add(tr);
					}
				}
		}
	}

	// Creates target columns from the component inputs and links them to
	// their source columns.
	private static void mapComponentInputs(AnyNonPackageExecutableType executable,
			List<PipelineComponentType> components, MMMapping avo) {
		MMSystemMap systems = avo.getSupportSystems();
		
		HashMap userDataHashMap = (HashMap)avo.getUserData();
		if (userDataHashMap == null){
			userDataHashMap = new HashMap();
			avo.setUserData(userDataHashMap);
		}
		
		HashMap<String, MMDBColumn> map_columns = (HashMap)userDataHashMap.get("MAP_COLUMNS");
		if (map_columns == null){
			map_columns = new HashMap();
			userDataHashMap.put("MAP_COLUMNS", map_columns);
		}
		
		MMMappingTransformationMap transformations = avo.getTransformations();
		
		String objectName = SSIS2012Util.findPropertyValue(
				executable.getProperty(), "ObjectName");

		for (PipelineComponentType component : components) {
			// The target table name follows the same OpenRowset-then-component-name rule as the
			// source side in mapExecutable.
			String targetTableName = component.getName();

			if (component.getProperties() != null) {
				List<PipelineComponentPropertyType> list = component
						.getProperties().getProperty();
				targetTableName = SSIS2012Util.findPipelinePropertyValue(
						list, "OpenRowset");
			}
			if (targetTableName == null || targetTableName.trim().length() == 0) {
				targetTableName = component.getName();
			}

			PipelineComponentInputsType inputs = component.getInputs();
			if (inputs != null) {
				List<PipelineComponentInputType> input = inputs.getInput();

				for (PipelineComponentInputType o : input) {
					PipelineComponentInputColumnsType inputColumns;
					PipelineComponentMetadataColumnsType externalMetadataColumns = o
							.getExternalMetadataColumns();

					// External metadata columns are created before the input columns are read, so
					// an input column can find its target through externalMetadataColumnId.
					if (externalMetadataColumns != null) {
						for (PipelineComponentMetadataColumnType externalColumn : (List<PipelineComponentMetadataColumnType>) (List) externalMetadataColumns
								.getExternalMetadataColumn()) {
							MMDBColumn col = systems.createColumnInPool(
									(objectName.equals("") ? "Target System"
											: objectName), "Target Environment",
									targetTableName, externalColumn.getName(),
									getTypeName("SSIS", externalColumn
											.getDataType().toString()), "", "",
									"", externalColumn.getLength() + "", "",
									"", "", "", "",
									externalColumn.getPrecision() + "",
									externalColumn.getScale() + "", "", "", "",
									"", component.getName(), "", "",
									component.getDescription(), "", "", "", "",
									"", "");
							if (col != null) {
								map_columns.put(externalColumn.getId(), col);

							}
						}
					}

					inputColumns = o.getInputColumns();
					if (inputColumns != null) {
						List<PipelineComponentInputColumnType> inputColumn = inputColumns
								.getInputColumn();
						for (PipelineComponentInputColumnType c : inputColumn) {
							// For an input column with lineageId 12 and externalMetadataColumnId
							// 30, col is the target built from external column 30 and sourceCol
							// the output column registered under id 12.
							MMDBColumn col = map_columns.get(c
									.getExternalMetadataColumnId());

							MMDBColumn sourceCol = map_columns
									.get(c.getLineageId());

							// When a source exists but no external target does, a target column is
							// built from the source's type, length, precision and scale, named
							// after the input column or, if that name is empty, after the source
							// column.
							if (sourceCol != null && col == null) {
								col = systems
										.createColumnInPool(
												(objectName.equals("") ? "Target System"
														: objectName),
												"Target Environment",
												targetTableName,
												(c.getName().length() > 0 ? c
														.getName() : sourceCol
														.getColumnName()),
												getTypeName("SSIS", sourceCol
														.getDataType()
														.toString()),
												"",
												"",
												"",
												sourceCol.getLength() + "",
												"",
												"",
												"",
												"",
												"",
												sourceCol.getPrecision() + "",
												sourceCol.getScale() + "",
												"",
												"",
												"",
												"",
												component.getName(),
												"",
												"",
												component.getDescription(),
												"", "", "", "", "", "");
							}

							// The target is also stored under the input column's own id; the
							// transformation links source to target, or holds only the target when
							// no source column was found.
							if (col != null) {
								map_columns.put(c.getId(), col);
								MMMappingTransformation t = new MMMappingTransformation(
										avo);
								if (sourceCol != null)
									t.addSourceColumn(sourceCol);
								t.addTargetColumn(col);
								transformations.add(t);
							}

						}
					}
				}
			}
		}
		userDataHashMap.put("MAP_COLUMNS", map_columns);
	}
}
