/*
 * Reads an SSIS 2014 package file into an MMMapping made of source columns, target columns and the
 * transformations that link them. parseDTSX unmarshals the package and passes each top-level
 * executable to processExecutable, which walks its data-flow pipeline and then recurses into
 * nested executables. Inside a pipeline, the output columns of every component are first pooled as
 * source columns. mapTargetColumns then pools destination columns from input metadata and links
 * each input column to the upstream output it references. Two refId-keyed column maps kept in the
 * mapping's user data are shared by all these methods, so lookups also reach columns registered by
 * earlier executables.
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
import com.microsoft.sqlserver.dts2014.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts2014.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts2014.ExecutableTypePackage;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts2014.PipelineComponentType;
import com.microsoft.sqlserver.dts2014.PipelineComponentsType;
import com.microsoft.sqlserver.dts2014.PipelineObjectDataType;
import com.microsoft.sqlserver.dts2014.PropertyExpressionElementType;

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

/**
 * Has only static methods; getTypeName, always called with the "SSIS" dialect, comes from
 * SSISUtil.
 */
public class SSIS2014Util extends SSISUtil {

    static {
        Logger.getLogger(SSIS2014Util.class.getName());
    }

    /**
     * Returns a mapping in every case. On parse, file or stream errors it logs at SEVERE and
     * returns whatever was built before the failure. A root that is not a JAXBElement wrapping
     * ExecutableTypePackage raises ClassCastException, which propagates to the caller. In the
     * finally block the reader is closed before the underlying file stream.
     */
    public static MMMapping parseDTSX(String path) {
        // Created before the try so that it can still be returned when parsing fails.
        MMMapping mapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));
        FileInputStream input = null;
        XMLStreamReader reader = null;
        try {
            // The context is bound to the package root class and is built anew on every call.
            JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // Read the package without DTD or external entity processing
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The path is opened as a plain file; if it is missing, the FileNotFoundException is
            // logged below and an empty mapping is returned.
            input = new FileInputStream(path);
            reader = inputFactory.createXMLStreamReader(input);
            JAXBElement<ExecutableTypePackage> jaxbObject = (JAXBElement<ExecutableTypePackage>) unmarshaller.unmarshal(reader);
            ExecutableTypePackage packageObject = jaxbObject.getValue();

            if (packageObject != null) {
                
                // The raw double cast assumes every element is an AnyNonPackageExecutableType. Any
                // other element fails when the loop variable is assigned, outside the
                // per-executable try.
                List<AnyNonPackageExecutableType> executables = (List<AnyNonPackageExecutableType>) (List) packageObject.getExecutables().getExecutable();
                for (AnyNonPackageExecutableType executable : executables) {
                    // A failure in one top-level executable, or in any executable nested under it,
                    // is printed and the next top-level executable still runs. Columns and
                    // transformations added before the failure stay in the mapping.
                    try {
                        processExecutable(executable, mapping);
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            
        } catch (JAXBException ex) {
            Logger.getLogger(SSIS2014Util.class.getName()).log(Level.SEVERE, null, ex);
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SSIS2014Util.class.getName()).log(Level.SEVERE, null, ex);
            
        } catch (XMLStreamException ex) {
            Logger.getLogger(SSIS2014Util.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (XMLStreamException ex) {
                    Logger.getLogger(SSIS2014Util.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(SSIS2014Util.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return mapping;
    }

    /**
     * Works depth-first: the executable's own pipeline is handled before its children, so children
     * can resolve refIds registered by their parents and by earlier siblings. If any link in
     * objectData, pipeline, components or component list is missing, the pipeline work is skipped,
     * but the unlinked-column pass and the recursion still run.
     */
    private static void processExecutable(AnyNonPackageExecutableType executable, MMMapping mapping) {
        ExecutableObjectDataType objectData = executable.getObjectData();

        if (objectData != null) {
            PipelineObjectDataType pipeline = objectData.getPipeline();
            if (pipeline != null) {
                PipelineComponentsType components = pipeline.getComponents();
                if (components != null) {
                    List<PipelineComponentType> componentList = components.getComponent();
                    if (componentList != null) {
                        // User data is created lazily as a HashMap; the cast assumes that any user
                        // data already present is a HashMap.
                        MMSystemMap systemMap = mapping.getSupportSystems();
                        Object mappingUserData = mapping.getUserData();
                        HashMap userData = null;
                        
                        if (mappingUserData == null) {
                            userData = new HashMap();
                            mapping.setUserData(userData);
                        } else {
                            userData = (HashMap) mappingUserData;
                        }
                        
                        // MAP_COLUMNS maps a refId to a pooled column for output, external
                        // metadata and input columns. MAP_OUTPUT_COLUMNS holds only the output
                        // columns and later marks which pooled columns count as sources.
                        HashMap<String, MMDBColumn> columnMap = (HashMap<String, MMDBColumn>) userData.get("MAP_COLUMNS");
                        
                        if (columnMap == null) {
                            columnMap = new HashMap<>();
                            userData.put("MAP_COLUMNS", columnMap);
                        }
                        
                        HashMap<String, MMDBColumn> columnOutputMap = (HashMap<String, MMDBColumn>) userData.get("MAP_OUTPUT_COLUMNS");
                        
                        if (columnOutputMap == null) {
                            columnOutputMap = new HashMap<>();
                            userData.put("MAP_OUTPUT_COLUMNS", columnOutputMap);
                        }
                        
                        // The ObjectName property expression becomes the system name; when it is
                        // absent the helper returns "", and the default system names below are
                        // used instead.
                        String objectName = getPropertyExpressionValue(executable.getPropertyExpression(), "ObjectName");

                        // This first pass registers the outputs of all components before any input
                        // is read. An input's lineage id can therefore match an output from any
                        // component in this pipeline, whatever its position in the list.
                        for (PipelineComponentType component : componentList) {
                            String tableName = component.getName();
                            
                            if (component.getProperties() != null) {
                                // The table name comes from the OpenRowset property; an empty or
                                // blank value falls back to the component name, and so does a
                                // component without properties.
                                tableName = getPropertyContent(component.getProperties().getProperty(), "OpenRowset");

                                if (tableName == null || tableName.trim().length() == 0) {
                                    tableName = component.getName();
                                }
                            }

                            //Outputs
                            PipelineComponentOutputsType outputs = component.getOutputs();
                            
                            if (outputs != null) {
                                List<PipelineComponentOutputType> outputList = outputs.getOutput();

                                for (PipelineComponentOutputType output : outputList) {
                                    // Outputs whose names end in "Error Output" are skipped, so
                                    // error-row columns never become source columns.
                                    if (output.getName() != null && output.getName().endsWith("Error Output")) {
                                        continue;
                                    }
                                    
                                    PipelineComponentOutputColumnsType outputColumns = output.getOutputColumns();
                                    
                                    if (outputColumns != null) {
                                        List<PipelineComponentOutputColumnType> outputColumnList = outputColumns.getOutputColumn();
                                        
                                        for (PipelineComponentOutputColumnType outputColumn : outputColumnList) {
                                            
                                            // The column goes into the ObjectName system, or
                                            // "Source System" when that is empty, under the fixed
                                            // "Source Environment". Length, precision and scale
                                            // are turned into strings by concatenation, the
                                            // component name and description fill later slots, and
                                            // every other slot is empty.
                                            MMDBColumn col_out = systemMap.createColumnInPool(objectName.equals("") ? "Source System" : objectName, "Source Environment", tableName, outputColumn.getName(), getTypeName("SSIS", outputColumn.getDataType().toString()), "", "", "", outputColumn.getLength() + "", "", "", "", "", "", outputColumn.getPrecision() + "", outputColumn.getScale() + "", "", "", "", "", component.getName(), "", "", component.getDescription(), "", "", "", "", "", "");
                                            
                                            // A null result from the pool is not registered in
                                            // either map.
                                            if (col_out != null) {
                                                // Stored under the output column's refId, which is
                                                // the key that mapTargetColumns looks up with an
                                                // input column's lineage id.
                                                columnMap.put(outputColumn.getRefId(), col_out);
                                                columnOutputMap.put(outputColumn.getRefId(), col_out);
                                            }
                                        }
                                    }
                                }
                            }



                        }
                        
                        // Runs only after every output in this pipeline has been registered.
                        mapTargetColumns(executable, componentList, mapping);

                    }
                }
            }
        }

        // Runs for every executable, even one without a pipeline, and scans the whole pool each
        // time, not only this executable's columns.
        findTransformationsWithoutInput(mapping);

        //Recursive calls for sub-executions
        
        if (executable.getExecutables() != null) {
            // Uses the same raw cast as the top level. The recursion has no try, so an exception
            // in one child skips the remaining siblings and reaches the per-executable catch in
            // parseDTSX.
            List<AnyNonPackageExecutableType> subExecutables = (List<AnyNonPackageExecutableType>) (List) executable.getExecutables().getExecutable();
            
            for (AnyNonPackageExecutableType subExecutable : subExecutables) {
                processExecutable(subExecutable, mapping);
            }
        }
    }

    /**
     * Returns the toString of the value of the first element whose name equals elementName
     * (case-sensitive), or "" when none matches. The list must not be null.
     */
    private static String getPropertyExpressionValue(List<PropertyExpressionElementType> propertyExpression, String elementName) {
        for (PropertyExpressionElementType elem : propertyExpression) {
            if (elem.getName().equals(elementName)) {
                return elem.getValue().toString();
            }
        }

        return "";
    }
    
    /**
     * Like getPropertyExpressionValue, but elements with null names are skipped and the content is
     * returned instead of the value; returns "" when nothing matches.
     */
    private static String getPropertyContent(List<PipelineComponentPropertyType> propertyExpression, String elementName) {
        for (PipelineComponentPropertyType elem : propertyExpression) {
            if (elem.getName() != null && elem.getName().equals(elementName)) {
                return elem.getContent().toString();
            }
        }
        
        return "";
    }
    
    /**
     * Gives each pooled column that has no transformation under this mapping's id a one-column
     * transformation. If the column is a value in MAP_OUTPUT_COLUMNS it becomes the source;
     * otherwise it becomes the target.
     */
    private static void findTransformationsWithoutInput(MMMapping mapping) {
        MMSystemMap systemMap = mapping.getSupportSystems();
        MMMappingTransformationMap transformations = mapping.getTransformations();
        Object mappingUserData = mapping.getUserData();
        HashMap userData = null;
        
        if (mappingUserData == null) {
            userData = new HashMap();
            mapping.setUserData(userData);
        } else {
            userData = (HashMap) mappingUserData;
        }
        
        HashMap<String, MMDBColumn> columnOutputMap = (HashMap<String, MMDBColumn>) userData.get("MAP_OUTPUT_COLUMNS");
        
        if (columnOutputMap == null) {
            columnOutputMap = new HashMap<>();
            userData.put("MAP_OUTPUT_COLUMNS", columnOutputMap);
        }
        
        // Goes through every environment, table and column in the pool, including those added by
        // other executables.
        HashMap<String, MMDBEnvironment> envMap = systemMap.getAllEnvironments();

        for (MMDBEnvironment env : envMap.values()) {
            HashMap<String, MMDBTable> tableMap = env.getTableMap();

            for (MMDBTable table : tableMap.values()) {
                HashMap<String, MMDBColumn> columnMap = table.getColumnMap();

                for (MMDBColumn column : columnMap.values()) {
                    // A null transformation list and an empty one both count as unlinked.
                    if (column.getTransformations(mapping.getMappindId()) == null || column.getTransformations(mapping.getMappindId()).size() == 0) {
                        MMMappingTransformation trs = new MMMappingTransformation(mapping);
                        
                        // containsValue compares by equals, scanning all registered output columns
                        // for each column checked.
                        if (columnOutputMap.containsValue(column)) {
                            trs.addSourceColumn(column);
                            
                        } else {
                            trs.addTargetColumn(column);
                        }
                        
                        transformations.add(trs);
                    }
                }
            }
        }
    }

    /**
     * For each component input, pools its external metadata columns as target columns, then links
     * every input column to the upstream output found under its lineage id. Shares MAP_COLUMNS
     * with processExecutable, so the lookups see outputs from all components in this pipeline and
     * from earlier executables.
     */
    private static void mapTargetColumns(AnyNonPackageExecutableType executable, List<PipelineComponentType> componentList, MMMapping mapping) {
        MMSystemMap systemMap = mapping.getSupportSystems();
        Object mappingUserData = mapping.getUserData();
        HashMap userData = null;
        
        if (mappingUserData == null) {
            userData = new HashMap();
            mapping.setUserData(userData);
        } else {
            userData = (HashMap) mappingUserData;
        }
        
        HashMap<String, MMDBColumn> columnMap = (HashMap<String, MMDBColumn>) userData.get("MAP_COLUMNS");
        
        if (columnMap == null) {
            columnMap = new HashMap<>();
            userData.put("MAP_COLUMNS", columnMap);
        }
        
        MMMappingTransformationMap transformations = mapping.getTransformations();
        
        String objectName = getPropertyExpressionValue(executable.getPropertyExpression(), "ObjectName");

        for (PipelineComponentType component : componentList) {
            String tableName = component.getName();
            
            if (component.getProperties() != null) {
                tableName = getPropertyContent(component.getProperties().getProperty(), "OpenRowset");
                if (tableName == null || tableName.trim().length() == 0) {
                    tableName = component.getName();
                }
            }
            
            //Inputs
            PipelineComponentInputsType inputs = component.getInputs();
            if (inputs != null) {
                List<PipelineComponentInputType> inputList = inputs.getInput();
                for (PipelineComponentInputType input : inputList) {
                    PipelineComponentMetadataColumnsType extMetadCols = input.getExternalMetadataColumns();
                    
                    if (extMetadCols != null) {
                        List<PipelineComponentMetadataColumnType> extCoumnsList = (List<PipelineComponentMetadataColumnType>) (List) extMetadCols.getExternalMetadataColumn();
                        
                        for (PipelineComponentMetadataColumnType extCoumn : extCoumnsList) {
                            
                            // Placed in the ObjectName system, or "Target System" when that is
                            // empty, under "Target Environment", and keyed by the external
                            // metadata column's refId.
                            MMDBColumn col_ext = systemMap.createColumnInPool(objectName.equals("") ? "Target System" : objectName, "Target Environment", tableName, extCoumn.getName(), getTypeName("SSIS", extCoumn.getDataType().toString()), "", "", "", extCoumn.getLength() + "", "", "", "", "", "", extCoumn.getPrecision() + "", extCoumn.getScale() + "", "", "", "", "", component.getName(), "", "", component.getDescription(), "", "", "", "", "", "");
                            
                            if (col_ext != null) {
                                columnMap.put(extCoumn.getRefId(), col_ext);
                            }
                        }
                    }
                    
                    PipelineComponentInputColumnsType inputCols = input.getInputColumns();
                    if (inputCols != null) {
                        List<PipelineComponentInputColumnType> inputCoumnsList = inputCols.getInputColumn();

                        for (PipelineComponentInputColumnType inputColumn : inputCoumnsList) {
                            // Matches against the external metadata refIds stored just above,
                            // whether they came from this component or from earlier ones.
                            MMDBColumn col_ext = columnMap.get(inputColumn.getExternalMetadataColumnId());
                            
                            MMDBColumn col_out = columnMap.get(inputColumn.getLineageId());
                            
                            // When an input has an upstream output but no external metadata
                            // column, a target column is created. It takes the input's name, or
                            // the upstream column's name when the input name is empty, along with
                            // the upstream type, length, precision and scale.
                            if (col_out != null && col_ext == null) {
                                col_ext = systemMap.createColumnInPool(objectName.equals("") ? "Target System" : objectName, "Target Environment", tableName, inputColumn.getName().length() > 0 ? inputColumn.getName() : col_out.getColumnName(), getTypeName("SSIS", col_out.getDataType().toString()), "", "", "", col_out.getLength() + "", "", "", "", "", "", col_out.getPrecision() + "", col_out.getScale() + "", "", "", "", "", component.getName(), "", "", component.getDescription(), "", "", "", "", "", "");
                            }
                            
                            // Example: output refId "A" was registered, and an input column has
                            // lineage id "A" and external metadata id "B". The transformation then
                            // has A's column as source and B's column as target. With only B found
                            // it gets a target alone; with neither found nothing is added.
                            if (col_ext != null) {
                                // Registering the input's own refId lets later lookups by that id
                                // resolve to the same target column.
                                columnMap.put(inputColumn.getRefId(), col_ext);
                                
                                MMMappingTransformation trs = new MMMappingTransformation(mapping);
                                if (col_out != null) {
                                    trs.addSourceColumn(col_out);
                                }
                                trs.addTargetColumn(col_ext);
                                transformations.add(trs);
                            }
                        }
                    }
                }
            }
        }
        
        // Stores the same map instance again under MAP_COLUMNS.
        userData.put("MAP_COLUMNS", columnMap);
    }

}
