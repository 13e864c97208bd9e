/*
 * Exposes a SOAP web service whose operations cover systems, environments, tables, columns,
 * documents, indexes, codesets, publishing and scanning, and hands every request to
 * SystemManagerHelper. Each operation reads a username and password from SOAP headers and an
 * outputFormat plus operation-specific values from the body. It builds a fresh helper, forwards
 * the values, and returns the helper's string unchanged. The class has no fields, so no state
 * carries over between calls and operations can be called in any order. Ids and names are passed
 * through without any check here.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.Node;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.SystemManagerHelper;

/**
 * The serviceName fixes the name clients see in the WSDL. Each public method's operationName, not
 * its Java name, is what callers invoke, so renaming a Java method leaves the contract intact
 * while changing an operationName breaks existing clients.
 */
@WebService(serviceName = "SystemManagerService")
public class SystemManagerService {

    /**
     * Username and Password are marked header = true, so JAX-WS binds them from SOAP header
     * elements rather than the body. The same pattern repeats in every operation. The text under
     * smSystemObjJson reaches the helper unparsed, alongside outputFormat.
     */
    @WebMethod(operationName = "createSystem")
    public String createSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
        // A new helper is built for each request and dropped after the return, so nothing computed
        // for one call is visible to the next.
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.createSystem(username, password, outputFormat, smSystemObjJson);
    }

    /**
     * The only operation that needs nothing beyond credentials and outputFormat. There is no
     * filter or paging argument, so whatever the helper returns is passed back whole.
     */
    @WebMethod(operationName = "getSystems")
    public String getSystems(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getSystems(username, password, outputFormat);
    }

    /**
     * Takes the same inputs as getSystemId below but calls a different helper method. Callers
     * choose between the two only by operation name, since the request bodies are identical.
     */
    @WebMethod(operationName = "getSystem")
    public String getSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getSystem(username, password, outputFormat, systemName);
    }
    
    /**
     * systemId is bound as a primitive int, so the body must carry a numeric value for the binding
     * to produce one. The value is forwarded without any range check.
     */
    @WebMethod(operationName = "getSystemById")
    public String getSystemById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getSystemById(username, password, outputFormat, systemId);
    }
    
    /**
     * Passes only a system id. The document delete operations further down have both id and name
     * variants, but this read has only the id form.
     */
    @WebMethod(operationName = "getSystemDocuments")
    public String getSystemDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getSystemDocuments(username, password, outputFormat, systemId);
    }
    
    /**
     * Resolves by systemName string and forwards it exactly as received. Whitespace or case
     * differences are left for the helper to deal with.
     */
    @WebMethod(operationName = "getSystemId")
    public String getSystemId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getSystemId(username, password, outputFormat, systemName);
    }

    /**
     * Same argument shape as createSystem, with the same smSystemObjJson element name, so one
     * request body can be reused between the two. Only the operation name decides which helper
     * method runs.
     */
    @WebMethod(operationName = "updateSystem")
    public String updateSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateSystem(username, password, outputFormat, smSystemObjJson);
    }

    /**
     * Deletes by numeric systemId. Any effect on environments, tables or documents beneath the
     * system is determined inside the helper, not here.
     */
    @WebMethod(operationName = "deleteSystem")
    public String deleteSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteSystem(username, password, outputFormat, systemId);
    }

    /**
     * Forwards the smEnvironmentObjJson text untouched. The system the environment belongs to is
     * not a separate argument here, so it can only come from inside that text.
     */
    @WebMethod(operationName = "createEnvironment")
    public String createEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.createEnvironment(username, password, outputFormat, smEnvironmentObjJson);
    }

    /**
     * Despite its name, this takes a systemId, not an environment id. It is the parent key whose
     * environments the helper is asked for.
     */
    @WebMethod(operationName = "getEnvironments")
    public String getEnvironments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironments(username, password, outputFormat, systemId);
    }
    
    /**
     * Looks up by environmentId alone. getEnvironmentById further down takes the same id plus
     * fillMetadata and useReferenceId flags and calls a different helper method.
     */
    @WebMethod(operationName = "getEnvironment")
    public String getEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironment(username, password, outputFormat, environmentId);
    }
    
    /**
     * Needs both systemId and environmentName, because an environment name is only looked up
     * inside a given system. Argument order is kept as systemId then name.
     */
    @WebMethod(operationName = "getEnvironmentByName")
    public String getEnvironmentByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentByName(username, password, outputFormat, systemId, environmentName);
    }

    /**
     * Receives a whole smEnvironmentObjJson string rather than an id, so the caller supplies the
     * environment description from which the helper derives connection properties.
     */
    @WebMethod(operationName = "getEnvironmentConnectionProperties")
    public String getEnvironmentConnectionProperties(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentConnectionProperties(username, password, outputFormat, smEnvironmentObjJson);
    }

    /**
     * Same inputs as getEnvironmentByName (systemId, environmentName) but calls getEnvironmentId
     * on the helper. Identical request bodies are distinguished only by operation name.
     */
    @WebMethod(operationName = "getEnvironmentId")
    public String getEnvironmentId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentId(username, password, outputFormat, systemId, environmentName);
    }
    
    /**
     * Fully name-based variant: a systemName and an environmentName, both strings, forwarded in
     * that order, so no numeric id is needed from the caller.
     */
    @WebMethod(operationName = "getEnvironmentIdByName")
    public String getEnvironmentIdByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentIdByName(username, password, outputFormat, systemName, environmentName);
    }

    /**
     * Unlike the other updates, this takes no useReferenceId flag. Only credentials, outputFormat
     * and the environment text are forwarded.
     */
    @WebMethod(operationName = "updateEnvironmentDetails")
    public String updateEnvironmentDetails(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateEnvironmentDetails(username, password, outputFormat, smEnvironmentObjJson);
    }

    /**
     * Deletes by environmentId. Compare deleteEnvironmentDocumentsById, which takes the same
     * single id but calls a different helper method.
     */
    @WebMethod(operationName = "deleteEnvironment")
    public String deleteEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteEnvironment(username, password, outputFormat, environmentId);
    }
    
    /**
     * Takes a dbHelperObjJson string. The scanEnvironment operation at the end of the class calls
     * this same helper method with the same arguments, so the two operations behave the same.
     */
    @WebMethod(operationName = "loadEnvironmentMetadata")
    public String loadEnvironmentMetadata(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.loadEnvironmentMetadata(username, password, outputFormat, dbHelperObjJson);
    }
    
    /**
     * The flag is bound under the element name useRefrenceId, spelled as it stands; clients must
     * send exactly that element name. It has no required = true marker, unlike the other
     * parameters here.
     */
    @WebMethod(operationName = "loadEnvironmentMetadataById")
    public String loadEnvironmentMetadataById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @WebParam(name = "useRefrenceId") boolean useRefrenceId) {       
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.loadEnvironmentMetadataById(username, password, outputFormat, systemId, environmentName, useRefrenceId);
    }

    /**
     * Forwards dbEnvironmentObjJson, an operation string and useReferenceId in that order. The
     * operation string is not checked against any set of values in this class.
     */
    @WebMethod(operationName = "updateEnvironmentMetadata")
    public String updateEnvironmentMetadata(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbEnvironmentObjJson") String dbEnvironmentObjJson, @XmlElement(required = true)@WebParam(name = "operation") String operation, @WebParam(name = "useReferenceId") boolean useReferenceId) {      
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateEnvironmentMetadata(username, password, outputFormat, dbEnvironmentObjJson,operation, useReferenceId);
    }

    /**
     * Forwards smTableObjJson unchanged. As with createEnvironment, the parent environment is not
     * a separate argument, so it can only be carried inside that text.
     */
    @WebMethod(operationName = "createTable")
    public String createTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.createTable(username, password, outputFormat, smTableObjJson);
    }

    /**
     * fillOptions is a plain int forwarded as is. The same parameter recurs on the column, index
     * and codeset reads below, and its meaning is decided by the helper.
     */
    @WebMethod(operationName = "getTable")
    public String getTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getTable(username, password, outputFormat, tableId, fillOptions);
    }
    
    /**
     * Looks up a table by environmentId plus tableName. The request shape matches getTableId
     * exactly; only the helper method called differs.
     */
    @WebMethod(operationName = "getTableByName")
    public String getTableByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getTableByName(username, password, outputFormat, environmentId, tableName);
    }
    
    /**
     * Same inputs as getTableByName, calling getTableId on the helper instead. Both take
     * environmentId first, then tableName.
     */
    @WebMethod(operationName = "getTableId")
    public String getTableId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getTableId(username, password, outputFormat, environmentId, tableName);
    }
    
    /**
     * Name-only path to a table id: systemName, environmentName and tableName, forwarded in
     * exactly that outer-to-inner order.
     */
    @WebMethod(operationName = "getTableIdByName")
    public String getTableIdByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getTableIdByName(username, password, outputFormat, systemName, environmentName, tableName);
    }

    /**
     * Lists by environmentId only. There is no fillOptions here, unlike getTable and
     * getColumnsById.
     */
    @WebMethod(operationName = "getTables")
    public String getTables(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getTables(username, password, outputFormat, environmentId);
    }

    /**
     * Adds a useReferenceId flag after the table text. Like the other useReferenceId parameters
     * outside getEnvironmentById, it has no required = true marker.
     */
    @WebMethod(operationName = "updateTable")
    public String updateTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateTable(username, password, outputFormat, smTableObjJson, useReferenceId);
    }

    /**
     * Deletes by tableId. Nothing in this class removes the table's columns, indexes or documents
     * first; any such cascade is up to the helper.
     */
    @WebMethod(operationName = "deleteTable")
    public String deleteTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteTable(username, password, outputFormat, tableId);
    }

    /**
     * Forwards smColumnObjJson unchanged. The owning table can only be identified from inside that
     * text, since there is no tableId argument.
     */
    @WebMethod(operationName = "createColumn")
    public String createColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.createColumn(username, password, outputFormat, smColumnObjJson);
    }

    /**
     * Takes columnId with no fillOptions. getColumnById further down takes the same id plus
     * fillOptions and calls a different helper method.
     */
    @WebMethod(operationName = "getColumn")
    public String getColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumn(username, password, outputFormat, columnId);
    }
    
    /**
     * Needs tableId, columnName and fillOptions. A column name is therefore only resolved within
     * one table, and the three values are forwarded in declared order.
     */
    @WebMethod(operationName = "getColumnByName")
    public String getColumnByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumnByName(username, password, outputFormat, tableId, columnName, fillOptions);
    }
    
    /**
     * Same tableId and columnName as getColumnByName but without fillOptions, and calls
     * getColumnId on the helper.
     */
    @WebMethod(operationName = "getColumnId")
    public String getColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumnId(username, password, outputFormat, tableId, columnName);
    }
    
    /**
     * Resolves a column from four names, outermost first: systemName, environmentName, tableName,
     * columnName. All four are forwarded unchanged to getColumnIdByBreadcrumb.
     */
    @WebMethod(operationName = "getColumnIdByBreadcrumb")
    public String getColumnIdByBreadcrumb(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumnIdByBreadcrumb(username, password, outputFormat, systemName, environmentName, tableName, columnName);
    }

    /**
     * Lists columns of tableId without fillOptions. getColumnsById below takes fillOptions as well
     * and calls a separate helper method.
     */
    @WebMethod(operationName = "getColumns")
    public String getColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumns(username, password, outputFormat, tableId);
    }

    /**
     * Mirrors updateTable: column text plus a useReferenceId flag that has no required = true
     * marker, forwarded in that order.
     */
    @WebMethod(operationName = "updateColumn")
    public String updateColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateColumn(username, password, outputFormat, smColumnObjJson, useReferenceId);
    }

    /**
     * Deletes a single column by columnId and returns the helper's string as the response.
     */
    @WebMethod(operationName = "deleteColumn")
    public String deleteColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteColumn(username, password, outputFormat, columnId);
    }

    /**
     * The SOAP parameters are declared nodeType then nodeId, but the helper call passes nodeId
     * before nodeType. Keep that swap in mind when editing either side.
     */
    @WebMethod(operationName = "addDocument")
    public String addDocument(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        // Example: a request with nodeType "SM_TABLE" and nodeId 7 reaches the helper as (…,
        // outputFormat, 7, "SM_TABLE", documentObjJson).
        return helper.addDocument(username, password, outputFormat, nodeId, nodeType, documentObjJson);
    }
    
    /**
     * Declares parentNodeType before parentNodeId, but forwards nodeName, then parentNodeId, then
     * parentNodeType, with the same id-before-type swap as addDocument.
     */
    @WebMethod(operationName = "addDocumentWithNodeName")
    public String addDocumentWithNodeName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName, @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.addDocumentWithNodeName(username, password, outputFormat, nodeName, parentNodeId, parentNodeType, documentObjJson);
    }

    /**
     * Again the id is sent before the type: the helper receives nodeId, nodeType, the reverse of
     * the SOAP parameter order.
     */
    @WebMethod(operationName = "deleteDocuments")
    public String deleteDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteDocuments(username, password, outputFormat, nodeId, nodeType);
    }
    
    /**
     * Forwards nodeName, parentNodeId, parentNodeType, following the same swap as
     * addDocumentWithNodeName, so the two stay consistent.
     */
    @WebMethod(operationName = "deleteDocumentsByNodeName")
    public String deleteDocumentsByNodeName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName, @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteDocumentsByNodeName(username, password, outputFormat, nodeName, parentNodeId, parentNodeType);
    }
    
    /**
     * Deletes documents by systemId. deleteSystemDocumentsBySystemName below does the same lookup
     * by name through a separate helper method.
     */
    @WebMethod(operationName = "deleteSystemDocuments")
    public String deleteSystemDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteSystemDocuments(username, password, outputFormat, systemId);
    }
    
    /**
     * Name-based twin of deleteSystemDocuments. The systemName string is forwarded without
     * trimming or case changes.
     */
    @WebMethod(operationName = "deleteSystemDocumentsBySystemName")
    public String deleteSystemDocumentsBySystemName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteSystemDocumentsBySystemName(username, password, outputFormat, systemName);
    }
    
    /**
     * Takes a single environmentId and calls deleteEnvironmentDocumentsById. Compare
     * deleteEnvironmentDocuments, which locates the environment by systemId and name instead.
     */
    @WebMethod(operationName = "deleteEnvironmentDocumentsById")
    public String deleteEnvironmentDocumentsById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteEnvironmentDocumentsById(username, password, outputFormat, environmentId);
    }
    
    /**
     * Locates the environment by systemId plus environmentName, in that order, then calls
     * deleteEnvironmentDocuments on the helper.
     */
    @WebMethod(operationName = "deleteEnvironmentDocuments")
    public String deleteEnvironmentDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteEnvironmentDocuments(username, password, outputFormat, systemId, environmentName);
    }
    
    /**
     * Unlike the node-level deletes above, this keeps the declared order: nodeType is passed
     * before docId.
     */
    @WebMethod(operationName = "deleteDocumentById")
    public String deleteDocumentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteDocumentById(username, password, outputFormat, nodeType, docId);
    }
    
    /**
     * The SOAP operation is named getDocumentsById while the Java method and the helper method are
     * getDocumentById. Clients must call the operation name, and renaming either Java name does
     * not change it.
     */
    @WebMethod(operationName = "getDocumentsById")
    public String getDocumentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getDocumentById(username, password, outputFormat, nodeType, docId);
    }
    
    /**
     * docIdsJsonArray is a single string, not a list type. Any splitting into ids happens inside
     * the helper, so a malformed array reaches it unchanged.
     */
    @WebMethod(operationName = "getDocumentsByIds")
    public String getDocumentsByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getDocumentsByIds(username, password, outputFormat, nodeType, docIdsJsonArray);
    }
    
    /**
     * Reads documents attached to environmentId, the environment-level counterpart of
     * getSystemDocuments.
     */
    @WebMethod(operationName = "getEnvironmentDocuments")
    public String getEnvironmentDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentDocuments(username, password, outputFormat, environmentId);
    }
    
    /**
     * Takes the same nodeType and docIdsJsonArray pair as getDocumentsByIds, forwarded in the same
     * order to the helper's delete method.
     */
    @WebMethod(operationName = "deleteDocumentsByIds")
    public String deleteDocumentsByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteDocumentsByIds(username, password, outputFormat, nodeType, docIdsJsonArray);        
    }  

    /**
     * The document text arrives under the element name documentJsonObj, a different word order
     * from the documentObjJson used by addDocument. Clients must use each name exactly.
     */
    @WebMethod(operationName = "updateDocument")
    public String updateDocument(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "documentJsonObj") String documentJsonObj) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateDocument(username, password, outputFormat, nodeType, documentJsonObj);
    }

    /**
     * Source and target are both given by names: srcSystemName, srcEnvironmentName, tgtSystemName,
     * tgtEnvironmentName. The four are forwarded in that order, source pair first.
     */
    @WebMethod(operationName = "cloneEnvironment")
    public String cloneEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcSystemName") String srcSystemName, @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName, @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.cloneEnvironment(username, password, outputFormat, srcSystemName, srcEnvironmentName, tgtSystemName, tgtEnvironmentName);
    }
    
    /**
     * Id-based variant: srcSystemId and tgtSystemId are ints, while the environment names stay
     * strings. Order is srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName.
     */
    @WebMethod(operationName = "cloneEnvironmentBySystemId")
    public String cloneEnvironmentBySystemId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcSystemId") int srcSystemId, @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName, @XmlElement(required = true) @WebParam(name = "tgtSystemId") int tgtSystemId, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.cloneEnvironmentBySystemId(username, password, outputFormat, srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
    }
    
    /**
     * Mixed variant: the source is one environmentId, the target is a system name plus an
     * environment name. It therefore needs three locating values rather than four.
     */
    @WebMethod(operationName = "cloneEnvironmentById")
    public String cloneEnvironmentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.cloneEnvironmentById(username, password, outputFormat, environmentId, tgtSystemName, tgtEnvironmentName);
    }

    /**
     * Both boolean flags here are marked required = true, unlike the useReferenceId parameters
     * elsewhere. They are forwarded as fillMetadata then useReferenceId.
     */
    @WebMethod(operationName = "getEnvironmentById")
    public String getEnvironmentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "fillMetadata") boolean fillMetadata, @XmlElement(required = true) @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getEnvironmentById(username, password, outputFormat, environmentId, fillMetadata, useReferenceId);
    }

    /**
     * The fillOptions-taking counterpart of getColumn, calling the separate helper method
     * getColumnById.
     */
    @WebMethod(operationName = "getColumnById")
    public String getColumnById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumnById(username, password, outputFormat, columnId, fillOptions);
    }

    /**
     * Despite the name, this takes a tableId, not column ids, plus fillOptions. Compare
     * getColumns, which takes tableId alone.
     */
    @WebMethod(operationName = "getColumnsById")
    public String getColumnsById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getColumnsById(username, password, outputFormat, tableId, fillOptions);
    }

    /**
     * Needs tableId and indexName to locate the index, plus fillOptions. All three are forwarded
     * in that order.
     */
    @WebMethod(operationName = "getIndexColumns")
    public String getIndexColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndexColumns(username, password, outputFormat, tableId, indexName, fillOptions);
    }

    /**
     * Adds one index from the jsonSMIndex text. The owning node can only be carried inside that
     * text, since there is no id argument.
     */
    @WebMethod(operationName = "addIndex")
    public String addIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex)  {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.addIndex(username, password, outputFormat, jsonSMIndex);
    }

    /**
     * Like addIndex, but with an explicit columnId placed before the index text in the helper
     * call.
     */
    @WebMethod(operationName = "addIndexByColumnId")
    public String addIndexByColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.addIndexByColumnId(username, password, outputFormat, columnId, jsonSMIndex);
    }

    /**
     * Batch form of addIndex: jsonArraySMIndex is one string holding all the entries, passed
     * unchanged to the helper.
     */
    @WebMethod(operationName = "addIndexes")
    public String addIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex)  {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.addIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Batch form of addIndexByColumnId, so every entry in the array string is sent with the single
     * columnId given.
     */
    @WebMethod(operationName = "addIndexesByColumnId")
    public String addIndexesByColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex)  {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.addIndexesByColumnId(username, password, outputFormat, columnId, jsonArraySMIndex);
    }

    /**
     * Updates from a single jsonSMIndex string. There is no separate id argument, so the target
     * index can only be identified from inside the text.
     */
    @WebMethod(operationName = "updateIndex")
    public String updateIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateIndex(username, password, outputFormat, jsonSMIndex);
    }

    /**
     * Batch form of updateIndex, taking the same jsonArraySMIndex element name as addIndexes.
     */
    @WebMethod(operationName = "updateIndexes")
    public String updateIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.updateIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Deletes one index by numeric indexId. deleteIndex below identifies the index by its full
     * text instead.
     */
    @WebMethod(operationName = "deleteIndexById")
    public String deleteIndexById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "indexId") int indexId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteIndexById(username, password, outputFormat, indexId);
    }

    /**
     * Identifies the index to delete by a jsonSMIndex string rather than an id, the same element
     * name used by addIndex and updateIndex.
     */
    @WebMethod(operationName = "deleteIndex")
    public String deleteIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteIndex(username, password, outputFormat, jsonSMIndex);
    }

    /**
     * jsonArrayIndexId is a single string of ids, the batch counterpart of deleteIndexById.
     */
    @WebMethod(operationName = "deleteIndexesByIds")
    public String deleteIndexesByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArrayIndexId") String jsonArrayIndexId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteIndexesByIds(username, password, outputFormat, jsonArrayIndexId);
    }

    /**
     * Batch counterpart of deleteIndex, taking the same jsonArraySMIndex element name as
     * addIndexes and updateIndexes.
     */
    @WebMethod(operationName = "deleteIndexes")
    public String deleteIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Keeps nodeType before nodeId in the helper call, unlike the document operations, which swap
     * them.
     */
    @WebMethod(operationName = "deleteIndexesByNode")
    public String deleteIndexesByNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.deleteIndexesByNode(username, password, outputFormat, nodeType, nodeId);
    }

    /**
     * Reads one index by indexId with fillOptions, forwarded in that order.
     */
    @WebMethod(operationName = "getIndex")
    public String getIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "indexId") int indexId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndex(username, password, outputFormat, indexId, fillOptions);
    }
    
    /**
     * Locates the index by tableId and indexName. The parameters match getIndexColumns exactly,
     * but a different helper method is called.
     */
    @WebMethod(operationName = "getIndexByName")
    public String getIndexByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndexByName(username, password, outputFormat, tableId, indexName, fillOptions);
    }

    /**
     * Lists indexes for tableId with fillOptions. getIndexesByNode below generalises this to any
     * node type.
     */
    @WebMethod(operationName = "getIndexes")
    public String getIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndexes(username, password, outputFormat, tableId, fillOptions);
    }

    /**
     * Generic-node form: nodeType, nodeId and fillOptions, forwarded in declared order.
     */
    @WebMethod(operationName = "getIndexesByNode")
    public String getIndexesByNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndexesByNode(username, password, outputFormat, nodeType, nodeId, fillOptions);
    }
    
    /**
     * Combines the node form with a name: nodeType, nodeId, indexName and fillOptions, all kept in
     * declared order.
     */
    @WebMethod(operationName = "getIndexByNodeByName")
    public String getIndexByNodeByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getIndexByNodeByName(username, password, outputFormat, nodeType, nodeId, indexName, fillOptions);
    }

    /**
     * Reads the codesets assigned to columnId, with fillOptions forwarded as the final argument.
     */
    @WebMethod(operationName = "getAssignedCodesets")
    public String getAssignedCodesets(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getAssignedCodesets(username, password, outputFormat, columnId, fillOptions);
    }

    /**
     * Same columnId and fillOptions inputs as getAssignedCodesets, sent to the helper's
     * getValidValues method instead.
     */
    @WebMethod(operationName = "getValidValues")
    public String getValidValues(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.getValidValues(username, password, outputFormat, columnId, fillOptions);
    }

    /**
     * Assigns one codeset given as jsonCodeset text to columnId. The column id comes before the
     * text in the call.
     */
    @WebMethod(operationName = "assignCodeset")
    public String assignCodeset(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonCodeset") String jsonCodeset) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.assignCodeset(username, password, outputFormat, columnId, jsonCodeset);
    }

    /**
     * Takes codeset descriptions in jsonArrayCodeset. Compare assignCodesets below, which takes an
     * array of codeset ids.
     */
    @WebMethod(operationName = "assignCodesetsByColumnId")
    public String assignCodesetsByColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonArrayCodeset") String jsonArrayCodeset) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.assignCodesetsByColumnId(username, password, outputFormat, columnId, jsonArrayCodeset);
    }

    /**
     * unAssignExisting is the only parameter in the class marked required = false. It is forwarded
     * last, after the id array string.
     */
    @WebMethod(operationName = "assignCodesets")
    public String assignCodesets(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonArrayCodesetsIds") String jsonArrayCodesetsIds, @XmlElement(required = false) @WebParam(name = "unAssignExisting") boolean unAssignExisting) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.assignCodesets(username, password, outputFormat, columnId, jsonArrayCodesetsIds, unAssignExisting);
    }

    /**
     * Works at node level (nodeType, nodeId) rather than column level, so it is not limited to
     * columns by anything in this class.
     */
    @WebMethod(operationName = "unassignExistingCodesets")
    public String unassignExistingCodesets(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.unassignExistingCodesets(username, password, outputFormat, nodeType, nodeId);
    }

    /**
     * Shortcut for publishNode: the node type is fixed to Node.NodeType.SM_TABLE.name(), the
     * constant's own name. A call with tableId 12 equals publishNode with nodeType "SM_TABLE" and
     * nodeId 12.
     */
    @WebMethod(operationName = "publishTable")
    public String publishTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNode(username, password, outputFormat, Node.NodeType.SM_TABLE.name() , tableId);
    }

    /**
     * Column shortcut for publishNode, fixing nodeType to the SM_COLUMN constant's name. Both
     * shortcuts and the generic operation end in the same helper method.
     */
    @WebMethod(operationName = "publishColumn")
    public String publishColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNode(username, password, outputFormat, Node.NodeType.SM_COLUMN.name(), columnId);
    }

    /**
     * Generic form of the publish shortcuts. The nodeType string comes from the caller and is not
     * checked against Node.NodeType here.
     */
    @WebMethod(operationName = "publishNode")
    public String publishNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNode(username, password, outputFormat, nodeType, nodeId);
    }

    /**
     * Batch table shortcut: nodeType is fixed to SM_TABLE's name and tableIdsJsonArray is
     * forwarded as the id array string to publishNodes.
     */
    @WebMethod(operationName = "publishTables")
    public String publishTables(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableIdsJsonArray") String tableIdsJsonArray) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNodes(username, password, outputFormat, Node.NodeType.SM_TABLE.name(), tableIdsJsonArray);        
    }
    
    /**
     * Batch column shortcut, mirroring publishTables with the SM_COLUMN constant's name instead.
     */
    @WebMethod(operationName = "publishColumns")
    public String publishColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnIdsJsonArray") String columnIdsJsonArray) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNodes(username, password, outputFormat, Node.NodeType.SM_COLUMN.name(), columnIdsJsonArray); 
    }

    /**
     * Generic batch publish, the target of both publishTables and publishColumns, with a
     * caller-supplied nodeType string.
     */
    @WebMethod(operationName = "publishNodes")
    public String publishNodes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIdsJsonArray") String nodeIdsJsonArray) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.publishNodes(username, password, outputFormat, nodeType, nodeIdsJsonArray);       
    }

    /**
     * Forwards environmentId, dbHelperJson and dbOperation, in that order. Note the element name
     * dbHelperJson, not dbHelperObjJson as in the two operations nearby.
     */
    @WebMethod(operationName = "scanIntoEnvironment")
    public String scanIntoEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "dbHelperJson") String dbHelperJson, @XmlElement(required = true) @WebParam(name = "dbOperation") String dbOperation) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.scanIntoEnvironment(username, password, outputFormat, environmentId, dbHelperJson, dbOperation);
    }

    /**
     * Has no scan method of its own: it calls loadEnvironmentMetadata with the same arguments, so
     * this operation and loadEnvironmentMetadata return the same result for the same request.
     */
    @WebMethod(operationName = "scanEnvironment")
    public String scanEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {
        SystemManagerHelper helper = new SystemManagerHelper();
        return helper.loadEnvironmentMetadata(username, password, outputFormat, dbHelperObjJson);
    }
}
