/*
 * Reads an SSIS 2005 package file (DTSX XML) with JAXB and turns its data-flow pipelines into an
 * MMMapping of source columns, target columns and column-to-column transformations. parseDTSX
 * unmarshals the package and hands each top-level executable to mapExecutable, which recurses
 * depth first. For each pipeline, output columns are registered as sources, then
 * mapComponentInputs registers input-side targets and links them by lineage id, then
 * findTransformationsWithoutInput gives still-unlinked columns a one-sided transformation. All
 * steps share one HashMap stored as the mapping's user data, holding "MAP_COLUMNS" (SSIS column id
 * to MMDBColumn) and "MAP_OUTPUT_COLUMNS" (output ids only).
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
import com.microsoft.sqlserver.dts.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;
import com.microsoft.sqlserver.dts.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentInputType;
import com.microsoft.sqlserver.dts.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts.PipelineComponentType;
import com.microsoft.sqlserver.dts.PipelineComponentsType;
import com.microsoft.sqlserver.dts.PipelineObjectDataType;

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
 * getTypeName, called without a qualifier below, is inherited through SSISUtil.
 */
public class SSIS2005Util extends SSISUtil {

    /**
     * Used only for the warning when closing the input stream fails; the catch blocks in parseDTSX
     * fetch the logger with the same name again.
     */
    private static Logger msLogger = Logger.getLogger(SSIS2005Util.class.getName());

    //----- Parses the SSIS DTSX file and extracts the metadata source-target mapping -----//
    @SuppressWarnings("unchecked")
    public static MMMapping parseDTSX(String pFileName) {
        //Read DTSX XML file
        MMMapping pMapping = null;
        // The mapping is created before any parsing, so for the three exception types caught below
        // the method still returns this mapping, left unfilled.
        MMMappingUtil pMappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
        pMapping = new MMMapping(pMappingUtil);

        try {
            // The context is bound to the package root type; the unmarshalled result comes back
            // wrapped in a JAXBElement whose value is that package.
            JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);

            Unmarshaller u = jaxbContext.createUnmarshaller();
            // Read through a reader with DTDs and external entities disabled
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The stream is opened outside the inner try, so a FileNotFoundException skips both
            // finally blocks and goes straight to its catch below.
            FileInputStream pFileStream = new FileInputStream(pFileName);
            JAXBElement element;
            // The reader is closed first, then the stream; a failure closing the stream is only
            // logged as a warning and does not replace the unmarshal result or its exception.
            try {
                XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(pFileStream);
                try {
                    element = (JAXBElement) u.unmarshal(xmlReader);
                } finally {
                    xmlReader.close();
                }
            } finally {
                try {
                    pFileStream.close();
                } catch (IOException ex) {
                    msLogger.log(Level.WARNING, null, ex);
                }
            }
            // The root element must unmarshal to ExecutableTypePackage; otherwise this cast throws
            // a ClassCastException, which is not among the caught types.
            ExecutableTypePackage pExecPackageType = (ExecutableTypePackage) element.getValue();

            if (pExecPackageType != null) {
                // The double cast through raw List only retypes the list for the loop, so each
                // element must really be an AnyNonPackageExecutableType or the loop throws.
                List<AnyNonPackageExecutableType> pExecutables = (List<AnyNonPackageExecutableType>) (List) pExecPackageType.getExecutable();
                for (AnyNonPackageExecutableType pExec : pExecutables) {
                    // Each top-level executable is mapped in its own try, so an exception in one
                    // prints its stack trace and the remaining executables are still mapped into
                    // the same mapping.
                    try {
                        mapExecutable(pExec, pMapping);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } catch (JAXBException ex) {
            // For these three checked failures the error is logged at SEVERE and the method falls
            // through to return the mapping built so far.
            Logger.getLogger(SSIS2005Util.class.getName()).log(Level.SEVERE, null, ex);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(SSIS2005Util.class.getName()).log(Level.SEVERE, null, ex);

        } catch (XMLStreamException ex) {
            Logger.getLogger(SSIS2005Util.class.getName()).log(Level.SEVERE, null, ex);

        }

        return pMapping;
    }

    /**
     * Maps one executable and then, depth first, each of its children into pMapping. Columns
     * registered for a parent stay in the shared id maps, so a child's inputs can link to them.
     * The no-input pass runs again after every executable.
     */
    @SuppressWarnings("unchecked")
    private static void mapExecutable(AnyNonPackageExecutableType pParentExecutable, MMMapping pMapping) {
        //----- Map the source and target components -----//
        ExecutableObjectDataType pExecObjectData = pParentExecutable.getObjectData();
        // Any level of the object data may be absent, for example for a task without a pipeline;
        // then only the no-input pass and the child recursion run.
        if (pExecObjectData != null) {
            PipelineObjectDataType pPipelineObjectData = pExecObjectData.getPipeline();
            if (pPipelineObjectData != null) {
                PipelineComponentsType pPipelineComps = pPipelineObjectData.getComponents();
                if (pPipelineComps != null) {
                    List<PipelineComponentType> pCompList = pPipelineComps.getComponent();
                    if (pCompList != null) {
                        MMSystemMap pSupportSystemsMap = pMapping.getSupportSystems();

                        // User data is created lazily and reused across every executable and
                        // recursion level. The other two helpers repeat the same get-or-create
                        // step, so any of them can run first.
                        Object obj = pMapping.getUserData();
                        HashMap<String, Object> userDataMap = (HashMap<String, Object>) obj;
                        if (userDataMap == null) {
                            userDataMap = new HashMap<String, Object>();
                            pMapping.setUserData(userDataMap);
                        }

                        HashMap<String, MMDBColumn> lookupCols = (HashMap<String, MMDBColumn>) userDataMap.get("MAP_COLUMNS");
                        if (lookupCols == null) {
                            lookupCols = new HashMap<String, MMDBColumn>();
                            userDataMap.put("MAP_COLUMNS", lookupCols);
                        }

                        HashMap<String, MMDBColumn> lookupOutputCols = (HashMap<String, MMDBColumn>) userDataMap.get("MAP_OUTPUT_COLUMNS");
                        if (lookupOutputCols == null) {
                            lookupOutputCols = new HashMap<String, MMDBColumn>();
                            userDataMap.put("MAP_OUTPUT_COLUMNS", lookupOutputCols);
                        }

                        // An executable with no ObjectName property yields an empty string, so its
                        // columns fall back to the system name "Source System".
                        String parentExecName = getPropertyValue(pParentExecutable.getProperty(), "ObjectName");
                        for (PipelineComponentType pComp : pCompList) {
                            // The table name comes from the component's OpenRowset property when
                            // it is present and not blank, for example "[dbo].[Orders]". Otherwise
                            // the component's name is used, including when the component has no
                            // properties or the property is missing, since that lookup then
                            // returns an empty string.
                            String tableName = pComp.getName();
                            if (pComp.getProperties() != null) {
                                tableName = getComponentPropertyValue(pComp.getProperties().getProperty(), "OpenRowset");
                                if (tableName == null || tableName.trim().length() == 0) {
                                    tableName = pComp.getName();
                                }
                            } else {
                                tableName = pComp.getName();
                            }

                            MMDBColumn pDBColumn = null;
                            PipelineComponentOutputsType pOutputs = pComp.getOutputs();
                            if (pOutputs != null) {
                                List<PipelineComponentOutputType> pOutputList = pOutputs.getOutput();
                                // Outputs whose name ends in "Error Output" are skipped, so their
                                // columns are never registered as sources.
                                for (PipelineComponentOutputType pOutput : pOutputList) {
                                    //This is an Error Output
                                    if (pOutput.getName() != null && pOutput.getName().endsWith("Error Output")) {
                                        continue;
                                    }

                                    PipelineComponentOutputColumnsType pOutputCols = pOutput.getOutputColumns();
                                    if (pOutputCols != null) {
                                        List<PipelineComponentOutputColumnType> oColList = pOutputCols.getOutputColumn();
                                        for (PipelineComponentOutputColumnType pOCol : oColList) {
                                            // Every non-error output column becomes a column in
                                            // the support-system pool under the executable's
                                            // system, "Source Environment" and the table name
                                            // above. The SSIS data type is converted through
                                            // getTypeName, and length, precision and scale are
                                            // turned into strings, so a length of 50 is passed as
                                            // "50". The positional empty strings leave the other
                                            // attributes blank.
                                            pDBColumn = pSupportSystemsMap.createColumnInPool(
                                                    (parentExecName.equals("") ? "Source System" : parentExecName),
                                                    "Source Environment",
                                                    tableName,
                                                    pOCol.getName(),
                                                    getTypeName("SSIS", pOCol.getDataType().toString()),
                                                    "",
                                                    "",
                                                    "",
                                                    pOCol.getLength() + "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    pOCol.getPrecision() + "",
                                                    pOCol.getScale() + "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    pComp.getName(),
                                                    "",
                                                    "",
                                                    pComp.getDescription(),
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "");
                                            // A non-null column is stored under its SSIS output id
                                            // in both maps. MAP_COLUMNS lets later inputs resolve
                                            // it by lineage id, and MAP_OUTPUT_COLUMNS marks it as
                                            // a source in findTransformationsWithoutInput.
                                            if (pDBColumn != null) {
                                                lookupCols.put(pOCol.getId(), pDBColumn);
                                                lookupOutputCols.put(pOCol.getId(), pDBColumn);
                                                
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Inputs are mapped only after the outputs of every component in this
                        // pipeline are registered, so a lineage id resolves whatever the order of
                        // components in the list.
                        mapComponentInputs(pParentExecutable, pCompList, pMapping);
                    }
                }
            }
        }

        // Runs after each executable, whether or not it had a pipeline, over the whole accumulated
        // pool.
        findTransformationsWithoutInput(pMapping);

        //Do this for all of the child executables
        List<AnyNonPackageExecutableType> pExecutables = (List<AnyNonPackageExecutableType>) (List) pParentExecutable.getExecutable();
        for (AnyNonPackageExecutableType pExec : pExecutables) {
            mapExecutable(pExec, pMapping);
        }
    }

    /**
     * A linear scan returns the first property whose name, taken through toString, equals
     * pPropertyName; a missing name yields an empty string, not null.
     */
    private static String getPropertyValue(
            List<AnyNonPackageExecutableType.Property> pProperties,
            String pPropertyName) {
        for (AnyNonPackageExecutableType.Property pProperty : pProperties) {
            if (pProperty.getName().toString().equals(pPropertyName)) {
                return pProperty.getValue().toString();
            }
        }

        return "";
    }

    /**
     * The same lookup for pipeline component properties, returning the content's string form, or
     * an empty string when no property matches.
     */
    private static String getComponentPropertyValue(List<PipelineComponentPropertyType> pProperties, String pPropertyName) {
        for (PipelineComponentPropertyType pProperty : pProperties) {
            if (pProperty.getName().equals(pPropertyName)) {
                return pProperty.getContent().toString();
            }
        }

        return "";
    }

    /**
     * Gives each support-system column that has no transformation for this mapping id a one-sided
     * MMMappingTransformation, so unlinked columns still appear in the mapping. A column found
     * among the MAP_OUTPUT_COLUMNS values becomes the source side. Any other column, such as an
     * external metadata column that no input linked to, becomes the target side.
     */
    @SuppressWarnings("unchecked")
    private static void findTransformationsWithoutInput(MMMapping pMapping) {
        MMSystemMap pSupportSystems = pMapping.getSupportSystems();
        MMMappingTransformationMap pTransformationsMap = pMapping.getTransformations();
        Object obj = pMapping.getUserData();
        HashMap<String, Object> userDataMap = (HashMap<String, Object>) obj;
        if (userDataMap == null) {
            userDataMap = new HashMap<String, Object>();
            pMapping.setUserData(userDataMap);
        }

        HashMap<String, MMDBColumn> outputMap = (HashMap<String, MMDBColumn>) userDataMap.get("MAP_OUTPUT_COLUMNS");
        if (outputMap == null) {
            outputMap = new HashMap<String, MMDBColumn>();
            userDataMap.put("MAP_OUTPUT_COLUMNS", outputMap);
        }

        // Walks every environment, table and column in the pool, not only those added by the
        // current executable, so earlier pipelines are revisited on each call.
        HashMap<String, MMDBEnvironment> mmDBEnvMap = pSupportSystems.getAllEnvironments();
        for (MMDBEnvironment pEnv : mmDBEnvMap.values()) {
            for (MMDBTable pTable : pEnv.getTableMap().values()) {
                for (MMDBColumn pColumn : pTable.getColumnMap().values()) {
                    // Only columns with a null or empty transformation collection for this mapping
                    // id are handled here.
                    if (pColumn.getTransformations(pMapping.getMappindId()) == null || pColumn.getTransformations(pMapping.getMappindId()).size() == 0) {
                        MMMappingTransformation pTran = new MMMappingTransformation(pMapping);
                        // containsValue scans every value and compares with equals, so this check
                        // is linear in the number of output columns.
                        if (outputMap.containsValue(pColumn)) {
                            pTran.addSourceColumn(pColumn);
                        } else {
                            pTran.addTargetColumn(pColumn);
                        }
                        pTransformationsMap.add(pTran);
                    }
                }
            }
        }
    }

    /**
     * Registers the input side of each component as target columns and links each input column to
     * the upstream column it reads. Ids are resolved through MAP_COLUMNS, which already holds this
     * pipeline's output columns. Target columns created here are not added to MAP_OUTPUT_COLUMNS,
     * so the no-input pass treats them as targets.
     */
    @SuppressWarnings("unchecked")
    private static void mapComponentInputs(AnyNonPackageExecutableType pParentExecutable, List<PipelineComponentType> pCompList, MMMapping pMapping) {
        MMSystemMap pSupportSystemsMap = pMapping.getSupportSystems();
        MMDBColumn pColumnIn = null;
        MMDBColumn pColumnOut = null;

        Object obj = pMapping.getUserData();
        HashMap<String, Object> userDataMap = (HashMap<String, Object>) obj;
        if (userDataMap == null) {
            userDataMap = new HashMap<String, Object>();
            pMapping.setUserData(userDataMap);
        }

        HashMap<String, MMDBColumn> lookupCols = (HashMap<String, MMDBColumn>) userDataMap.get("MAP_COLUMNS");
        if (lookupCols == null) {
            lookupCols = new HashMap<String, MMDBColumn>();
            userDataMap.put("MAP_COLUMNS", lookupCols);
        }
        MMMappingTransformationMap pTransformationsMap = pMapping.getTransformations();

        // Same fallback as for outputs, but to "Target System" when the executable has no
        // ObjectName.
        String parentExecName = getPropertyValue(pParentExecutable.getProperty(), "ObjectName");
        for (PipelineComponentType pComp : pCompList) {
            // Same table-name rule as in mapExecutable: OpenRowset when present and not blank,
            // otherwise the component name.
            String tableName = pComp.getName();
            if (pComp.getProperties() != null) {
                tableName = getComponentPropertyValue(pComp.getProperties().getProperty(), "OpenRowset");
                if (tableName == null || tableName.trim().length() == 0) {
                    tableName = pComp.getName();
                }
            } else {
                tableName = pComp.getName();
            }

            PipelineComponentInputsType pInputs = pComp.getInputs();
            if (pInputs != null) {
                List<PipelineComponentInputType> pInputList = pInputs.getInput();
                for (PipelineComponentInputType pInput : pInputList) {
                    // Each external metadata column is registered as a target column under its id,
                    // so input columns can find it through getExternalMetadataColumnId.
                    PipelineComponentMetadataColumnsType extMetadataColumns = pInput.getExternalMetadataColumns();
                    if (extMetadataColumns != null) {
                        List<PipelineComponentMetadataColumnType> metadataColList = (List<PipelineComponentMetadataColumnType>) (List) extMetadataColumns.getExternalMetadataColumn();
                        for (PipelineComponentMetadataColumnType metadataCol : metadataColList) {
                            MMDBColumn pDBCol = pSupportSystemsMap.createColumnInPool(
                                    (parentExecName.equals("") ? "Target System" : parentExecName),
                                    "Target Environment",
                                    tableName,
                                    metadataCol.getName(),
                                    getTypeName("SSIS", metadataCol.getDataType().toString()),
                                    "",
                                    "",
                                    "",
                                    metadataCol.getLength() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    metadataCol.getPrecision() + "",
                                    metadataCol.getScale() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    pComp.getName(),
                                    "",
                                    "",
                                    pComp.getDescription(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "");
                            // Only the general id map is updated, so these ids are never treated
                            // as outputs.
                            if (pDBCol != null) {
                                lookupCols.put(metadataCol.getId(), pDBCol);
                            }
                        }
                    }

                    //Lineage means, the propagated column which goes to the output directly untouched
                    PipelineComponentInputColumnsType inputCols = pInput.getInputColumns();
                    if (inputCols != null) {
                        List<PipelineComponentInputColumnType> inputColList = inputCols.getInputColumn();
                        // pColumnIn is the external metadata column this input column writes to,
                        // and pColumnOut is the upstream output it reads by lineage id. Example:
                        // an output column with id 12 named CustName is registered first; a
                        // destination input with lineage id 12 and external metadata id 30, where
                        // 30 is the registered CUST_NAME column, yields a transformation from
                        // CustName to CUST_NAME.
                        for (PipelineComponentInputColumnType inputCol : inputColList) {
                            pColumnIn = lookupCols.get(inputCol.getExternalMetadataColumnId());
                            pColumnOut = lookupCols.get(inputCol.getLineageId());

                            // When the upstream column is known but no external metadata column
                            // matches, a target column is made in this component's table. It is
                            // named after the input column, or after the upstream column if that
                            // name is empty, and copies the upstream data type, length, precision
                            // and scale.
                            if (pColumnOut != null && pColumnIn == null) {
                                pColumnIn = pSupportSystemsMap.createColumnInPool(
                                        (parentExecName.equals("") ? "Target System" : parentExecName),
                                        "Target Environment",
                                        tableName,
                                        (inputCol.getName().length() > 0 ? inputCol.getName() : pColumnOut.getColumnName()),
                                        getTypeName("SSIS", pColumnOut.getDataType().toString()),
                                        "",
                                        "",
                                        "",
                                        pColumnOut.getLength() + "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        pColumnOut.getPrecision() + "",
                                        pColumnOut.getScale() + "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        pComp.getName(),
                                        "",
                                        "",
                                        pComp.getDescription(),
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "");
                            }

                            // The resolved target is also stored under the input column's own id,
                            // so later lookups by that id find it. The transformation always gets
                            // this target; the source is added only when the lineage id resolved.
                            // An input column with neither id resolved produces nothing.
                            if (pColumnIn != null) {
                                lookupCols.put(inputCol.getId(), pColumnIn);
                                MMMappingTransformation pTran = new MMMappingTransformation(pMapping);
                                if (pColumnOut != null) {
                                    pTran.addSourceColumn(pColumnOut);
                                }
                                pTran.addTargetColumn(pColumnIn);
                                pTransformationsMap.add(pTran);
                            }

                        }
                    }

                }
            }
        }

        userDataMap.put("MAP_COLUMNS", lookupCols);
    }
}
