/*
 * Exposes a SOAP web service in which every operation is a one-line pass-through to
 * MappingManagerBackend. Each method builds a new backend object, hands it the caller's header
 * credentials, the requested outputFormat and its own body arguments, and returns the backend's
 * String unchanged. The class has no fields, so requests share no state here and the service needs
 * no call order of its own. Parsing of the JSON strings, checking of ids and names, and the
 * meaning of outputFormat are all left to the backend.
 */
package com.ads.services.webservice;

import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.soap.MTOM;

import unnamed.MappingManagerBackend;

@MTOM
@WebService(serviceName = "MappingManagerService")
public class MappingManagerService {

    /**
     * The Username and Password parameters are bound to SOAP headers (header = true), not to body
     * elements, and every operation in this class takes them this way. mmProjectObjJson travels as
     * one opaque string and reaches the backend as it arrived.
     */
    @WebMethod(operationName = "createProject")
    public String createProject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
        // A new backend is built on each request rather than kept in a field, so nothing one call
        // leaves behind is seen by the next, and concurrent requests share no object here.
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        // Nothing is caught here, so an exception from the backend goes back through the JAX-WS
        // runtime as an error response rather than as a returned String.
        return mmBackend.createProject(Username, Password, outputFormat, mmProjectObjJson);
    }

    /**
     * projectId is a primitive int and so is never null when the method runs. The required = true
     * marker only shapes the generated schema; range checks on the id happen, if at all, in the
     * backend.
     */
    @WebMethod(operationName = "getProject")
    public String getProject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProject(Username, Password, outputFormat, projectId);
    }

    /**
     * Looks a project up by the projectName text exactly as sent. No trimming or case change is
     * applied here, so the backend receives the caller's exact string.
     */
    @WebMethod(operationName = "getProjectByName")
    public String getProjectByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProjectByName(Username, Password, outputFormat, projectName);
    }

    /**
     * Takes the same arguments as getProjectByName but calls a different backend method. Both are
     * kept as separate operations, so a client choosing between them depends on the operation name
     * alone.
     */
    @WebMethod(operationName = "getProjectId")
    public String getProjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProjectId(Username, Password, outputFormat, projectName);
    }

    /**
     * Needs only the header credentials and outputFormat. It is the only operation in the class
     * with no body argument besides outputFormat.
     */
    @WebMethod(operationName = "getProjects")
    public String getProjects(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProjects(Username, Password, outputFormat);
    }

    /**
     * Keyed by the numeric projectId, like getProject. The id is forwarded untouched.
     */
    @WebMethod(operationName = "getProjectDocuments")
    public String getProjectDocuments(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProjectDocuments(Username, Password, outputFormat, projectId);
    }

    /**
     * Has the same shape as createProject, one JSON string after outputFormat. Only the backend
     * method called differs, so the two must not be confused when routing requests.
     */
    @WebMethod(operationName = "updateProject")
    public String updateProject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.updateProject(Username, Password, outputFormat, mmProjectObjJson);
    }

    /**
     * Keyed by projectId alone. Whatever the backend does to related records is not visible at
     * this layer, which just returns its String.
     */
    @WebMethod(operationName = "deleteProject")
    public String deleteProject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteProject(Username, Password, outputFormat, projectId);
    }

    /**
     * mmSubjectObjJson is forwarded as text. Unlike createSubjectByName and
     * createSubjectWithDescription, the project and parent ids are not separate parameters here
     * and, if needed, must be carried inside the JSON.
     */
    @WebMethod(operationName = "createSubject")
    public String createSubject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.createSubject(Username, Password, outputFormat, mmSubjectObjJson);  
    }

    /**
     * Takes three lookup keys, projectId, parentSubjectId and subjectName, and passes them in the
     * same order they are declared. Adding a parameter means changing both the signature and the
     * backend call in step.
     */
    @WebMethod(operationName = "getSubject")
    public String getSubject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubject(Username, Password, outputFormat, projectId, parentSubjectId, subjectName);
    }

    /**
     * Keyed by one int, subjectId, forwarded as-is.
     */
    @WebMethod(operationName = "getSubjectById")
    public String getSubjectById(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubjectById(Username, Password, outputFormat, subjectId);
    }

    /**
     * Takes a projectName string rather than an id; getSubjectsByProjectId offers the id-keyed
     * form of this operation.
     */
    @WebMethod(operationName = "getSubjects")
    public String getSubjects(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubjects(Username, Password, outputFormat, projectName);          
    }

    /**
     * Takes parentNodeId, subjectName and nodeType, which is a free string that this class never
     * checks. The same trio appears in getMappingIdByName and getMappingByName.
     */
    @WebMethod(operationName = "getSubjectIdByName")
    public String getSubjectIdByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubjectIdByName(Username, Password, outputFormat, parentNodeId, subjectName, nodeType);
    }

    /**
     * Takes two names, projectName then subjectName, and the backend receives them in that order.
     * Swapping the two strings would still compile because both are String.
     */
    @WebMethod(operationName = "getSubjectId")
    public String getSubjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubjectId(Username, Password, outputFormat, projectName, subjectName);      
    }

    /**
     * The id-keyed form of getSubjects; projectId is a primitive int and cannot arrive as null.
     */
    @WebMethod(operationName = "getSubjectsByProjectId")
    public String getSubjectsByProjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getSubjectsByProjectId(Username, Password, outputFormat, projectId);      
    }

    /**
     * Same shape as createSubject: a single JSON string after outputFormat.
     */
    @WebMethod(operationName = "updateSubject")
    public String updateSubject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.updateSubject(Username, Password, outputFormat, mmSubjectObjJson);      
    }

    /**
     * Keyed by subjectId only.
     */
    @WebMethod(operationName = "deleteSubject")
    public String deleteSubject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteSubject(Username, Password, outputFormat, subjectId);      
    }

    /**
     * mmMappingObjJson is forwarded as text; createMappingWithSpecifications takes the same string
     * plus one flag.
     */
    @WebMethod(operationName = "createMapping")
    public String createMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.createMapping(Username, Password, outputFormat, mmMappingObjJson);
    }

    @WebMethod(operationName = "createMappingWithSpecifications")
    public String createMappingWithSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson, @WebParam(name = "addSpecifications") boolean addSpecifications) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.createMappingWithSpecifications(Username, Password, outputFormat, mmMappingObjJson, addSpecifications);  
    }

    /**
     * Keyed by mappingId.
     */
    @WebMethod(operationName = "getMappingById")
    public String getMappingById(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingById(Username, Password, outputFormat, mappingId);
    }

    /**
     * fillSpecification (singular) is the wire name for this flag, whereas the list operations
     * below call their flag fillSpecifications. Clients must use each name exactly as written,
     * since XML element names are case- and letter-sensitive.
     */
    @WebMethod(operationName = "getMappingWithSpecifications")
    public String getMappingWithSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId, @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingWithSpecifications(Username, Password, outputFormat, mappingId, fillSpecification);
    }

    /**
     * Adds a second flag, fillDocuments, after fillSpecification. The two booleans are passed in
     * declaration order, and swapping them would compile without complaint, so their order must be
     * kept.
     */
    @WebMethod(operationName = "getMappingComplete")
    public String getMappingComplete(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId, @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingComplete(Username, Password, outputFormat, mappingId, fillSpecification, fillDocuments);
    }

    /**
     * Selects by subjectName and carries the two fill flags, which here use the plural name
     * fillSpecifications.
     */
    @WebMethod(operationName = "getMappingsBySubjectName")
    public String getMappingsBySubjectName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingsBySubjectName(Username, Password, outputFormat, subjectName, fillSpecifications, fillDocuments);
    }

    /**
     * Same as getMappingsBySubjectName but keyed by the int subjectId.
     */
    @WebMethod(operationName = "getMappingsBySubjectId")
    public String getMappingsBySubjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingsBySubjectId(Username, Password, outputFormat, subjectId, fillSpecifications, fillDocuments);
    }

    /**
     * Keyed by projectId with the same pair of fill flags, passed in the same order.
     */
    @WebMethod(operationName = "getMappingsByProjectId")
    public String getMappingsByProjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingsByProjectId(Username, Password, outputFormat, projectId, fillSpecifications, fillDocuments);
    }

    /**
     * The name-keyed form of getMappingsByProjectId; projectName is forwarded as sent.
     */
    @WebMethod(operationName = "getMappingsByProjectName")
    public String getMappingsByProjectName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingsByProjectName(Username, Password, outputFormat, projectName, fillSpecifications, fillDocuments);
    }

    /**
     * Takes parentNodeId, mappingName and nodeType in that order, matching getMappingByName, which
     * receives identical arguments.
     */
    @WebMethod(operationName = "getMappingIdByName")
    public String getMappingIdByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingIdByName(Username, Password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Same arguments as getMappingIdByName, routed to a different backend method.
     */
    @WebMethod(operationName = "getMappingByName")
    public String getMappingByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingByName(Username, Password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Keyed by mappingId alone.
     */
    @WebMethod(operationName = "getMappingDocuments")
    public String getMappingDocuments(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingDocuments(Username, Password, outputFormat, mappingId);
    }

    /**
     * Takes projectName then mappingName, two strings whose order must be kept in the backend
     * call.
     */
    @WebMethod(operationName = "getMappingId")
    public String getMappingId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingId(Username, Password, outputFormat, projectName, mappingName);
    }

    /**
     * Takes a parentNodeId and a nodeType string; no name or id of a single mapping is involved.
     */
    @WebMethod(operationName = "getMappings")
    public String getMappings(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappings(Username, Password, outputFormat, parentNodeId, nodeType);
    }

    /**
     * Same single-JSON shape as createMapping.
     */
    @WebMethod(operationName = "updateMapping")
    public String updateMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.updateMapping(Username, Password, outputFormat, mmMappingObjJson);
    }

    /**
     * Deletes by one mappingId. deleteMappingByMapId and deleteMappings also take versionMode and
     * versionNo, which this operation does not.
     */
    @WebMethod(operationName = "deleteMapping")
    public String deleteMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMapping(Username, Password, outputFormat, mappingId);
    }

    /**
     * mapId comes before mmMapSpecRowObjJsonArray, a JSON array held in a single string. Its
     * elements are not counted or checked here, so an empty array or invalid JSON reaches the
     * backend unchanged.
     */
    @WebMethod(operationName = "addMappingSpecifications")
    public String addMappingSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJsonArray") String mmMapSpecRowObjJsonArray) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.addMappingSpecifications(Username, Password, outputFormat, mapId, mmMapSpecRowObjJsonArray);
    }

    /**
     * The single-row form of addMappingSpecifications, taking one JSON object string instead of an
     * array.
     */
    @WebMethod(operationName = "addMappingSpecification")
    public String addMappingSpecification(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJson") String mmMapSpecRowObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.addMappingSpecification(Username, Password, outputFormat, mapId, mmMapSpecRowObjJson);
    }

    /**
     * Keyed by mappingId.
     */
    @WebMethod(operationName = "getMappingSpecifications")
    public String getMappingSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingSpecifications(Username, Password, outputFormat, mappingId);
    }

    /**
     * Keyed by mappingId. deleteMappingSpecification below is keyed by mappingSequenceId instead,
     * and both parameters are plain ints, so a client mixing them up gets no type error.
     */
    @WebMethod(operationName = "deleteMappingSpecifications")
    public String deleteMappingSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingSpecifications(Username, Password, outputFormat, mappingId);
    }

    /**
     * Takes mappingSequenceId, the only parameter of that name in the service.
     */
    @WebMethod(operationName = "deleteMappingSpecification")
    public String deleteMappingSpecification(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSequenceId") int mappingSequenceId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingSpecification(Username, Password, outputFormat, mappingSequenceId);
    }

    /**
     * versionLabel and changeDescription are two free strings that the backend receives in
     * declared order after projectId.
     */
    @WebMethod(operationName = "baselineProject")
    public String baselineProject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "versionLabel") String versionLabel, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.baselineProject(Username, Password, outputFormat, projectId, versionLabel, changeDescription);
    }

    /**
     * Same single-JSON shape as updateMapping, routed to versionMapping in the backend.
     */
    @WebMethod(operationName = "versionMapping")
    public String versionMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.versionMapping(Username, Password, outputFormat, mmMappingObjJson);
    }

    /**
     * effectiveDate is a java.util.Date, which JAXB maps to an xsd:dateTime element, so clients
     * send it in that lexical form. The remaining arguments are passed in declared order.
     */
    @WebMethod(operationName = "publishMapping")
    public String publishMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.publishMapping(Username, Password, outputFormat, mapId, effectiveDate, changeDescription, publishNotes);
    }  

    /**
     * The SOAP order here is nodeId then nodeType, but the backend call passes nodeType before
     * nodeId. Any change to either signature must keep this reordering so the int and String reach
     * the right backend parameters.
     */
    @WebMethod(operationName = "publishMappingByName")
    public String publishMappingByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.publishMappingByName(Username, Password, outputFormat, nodeType, nodeId, mapName, effectiveDate, changeDescription, publishNotes);
    }
    
    /**
     * document is taken as one String and forwarded unchanged with mapId.
     */
    @WebMethod(operationName = "addMappingDocument")
    public String addMappingDocument(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "document") String document) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.addMappingDocument(Username, Password, outputFormat, mapId, document);
    }

    /**
     * Declares nodeType before nodeId, unlike publishMappingByName, and forwards them in that same
     * order.
     */
    @WebMethod(operationName = "addMappingDocumentByMapName")
    public String addMappingDocumentByMapName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "document") String document) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.addMappingDocumentByMapName(Username, Password, outputFormat, nodeType, nodeId, mapName, document);
    }
    
    /**
     * lockStatus is a primitive boolean that goes to the backend together with mapId.
     */
    @WebMethod(operationName = "setMappingLock")
    public String setMappingLock(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.setMappingLock(Username, Password, outputFormat, mapId, lockStatus);
    }

    /**
     * The name-keyed form of setMappingLock, with nodeType, nodeId and mapName in declared order.
     */
    @WebMethod(operationName = "setMappingLockByMapName")
    public String setMappingLockByMapName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.setMappingLockByMapName(Username, Password, outputFormat, nodeType, nodeId, mapName, lockStatus);
    }    

    /**
     * versionNo is a primitive float, so a version such as 1.1 arrives as the nearest float value
     * rather than an exact decimal. nodeId comes before nodeType here and is passed in that order.
     */
    @WebMethod(operationName = "getMapping")
    public String getMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMapping(Username, Password, outputFormat, nodeId, nodeType, mapName, versionNo);
    }

    /**
     * The target node parameter is named tgtnodeType with a lowercase n on the wire, while
     * mergeMappingByName uses tgtNodeType. Each operation's element names must be matched exactly
     * by clients.
     */
    @WebMethod(operationName = "cloneMappingWithNewVersion")
    public String cloneMappingWithNewVersion(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.cloneMappingWithNewVersion(Username, Password, outputFormat, srcMapId, createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }

    @WebMethod(operationName = "cloneMappingByName")
    public String cloneMappingByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcnodeType") String srcnodeType, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.cloneMappingByName(Username, Password, outputFormat, srcnodeType, srcNodeId, srcMapName, createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }    

    /**
     * Carries eleven arguments, source and target each given as node type, node id and map name,
     * then createNewVersion and changeDescription, all forwarded in declared order.
     */
    @WebMethod(operationName = "mergeMappingByName")
    public String mergeMappingByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "tgtNodeType") String tgtNodeType, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtMapName") String tgtMapName, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.mergeMappingByName(Username, Password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtNodeType, tgtNodeId, tgtMapName, createNewVersion, changeDescription);
    }     

    /**
     * The id-keyed form of mergeMappingByName: srcMapId and tgtMapId are both ints, so swapping
     * them would compile yet reverse the merge direction.
     */
    @WebMethod(operationName = "mergeMapping")
    public String mergeMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "tgtMapId") int tgtMapId, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.mergeMapping(Username, Password, outputFormat, srcMapId, tgtMapId, createNewVersion, changeDescription);
    }    

    /**
     * mapSeqIdsJsonArray is one string holding a JSON array, forwarded without parsing.
     */
    @WebMethod(operationName = "deleteMappingSpecificationsWithMapSeqIds")
    public String deleteMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingSpecificationsWithMapSeqIds(Username, Password, outputFormat, mapSeqIdsJsonArray);
    }

    /**
     * mappingIdsJsonArray, versionMode and versionNo are forwarded as received. versionMode is an
     * unchecked string, and versionNo is a float, as in getMapping.
     */
    @WebMethod(operationName = "deleteMappings")
    public String deleteMappings(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingIdsJsonArray") String mappingIdsJsonArray, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappings(Username, Password, outputFormat, mappingIdsJsonArray, versionMode, versionNo);
    }
    
    /**
     * Declares nodeType, nodeId and mapName before the version pair, and keeps that order in the
     * backend call.
     */
    @WebMethod(operationName = "deleteMapByName")
    public String deleteMapByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMapByName(Username, Password, outputFormat, nodeType, nodeId, mapName, versionMode, versionNo);
    }    

    /**
     * Scoped by nodeType and nodeId with the same versionMode and versionNo pair, but with no map
     * name or id.
     */
    @WebMethod(operationName = "deleteMappingsByNodeType")
    public String deleteMappingsByNodeType(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingsByNodeType(Username, Password, outputFormat, nodeType, nodeId, versionMode, versionNo);
    }

    /**
     * The read counterpart of deleteMappingSpecificationsWithMapSeqIds, taking the same kind of
     * JSON-array string.
     */
    @WebMethod(operationName = "getMappingSpecificationsWithMapSeqIds")
    public String getMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingSpecificationsWithMapSeqIds(Username, Password, outputFormat, mapSeqIdsJsonArray);
    }

    @WebMethod(operationName = "updateMappingSpecification")
    public String updateMappingSpecification(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "MappingSpecificationRowObjJson") String mappingSpecificationRowObjJson) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.updateMappingSpecification(Username, Password, outputFormat, mappingSpecificationRowObjJson);
    }

    /**
     * Takes a JSON-array string of rows, the multi-row form of updateMappingSpecification.
     */
    @WebMethod(operationName = "updateMappingSpecifications")
    public String updateMappingSpecifications(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecificationRowJsonArray) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.updateMappingSpecifications(Username, Password, outputFormat, mappingSpecificationRowJsonArray);
    }    

    /**
     * newMapName comes last, after replaceIfExists, and both are forwarded in declared order. This
     * class does not decide what happens when the target already holds a map of that name.
     */
    @WebMethod(operationName = "moveMapping")
    public String moveMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.moveMapping(Username, Password, outputFormat, srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }    

    /**
     * Takes source node type, id and map name plus the same target fields as moveMapping.
     * srcNodeType uses a capital N here, while the target is still tgtnodeType.
     */
    @WebMethod(operationName = "moveMappingWithNewMapName")
    public String moveMappingWithNewMapName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.moveMappingWithNewMapName(Username, Password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }

    /**
     * mapIdsJsonArray is a JSON-array string of ids, followed by the usual fill flag pair.
     */
    @WebMethod(operationName = "getMappingsWithMapIds")
    public String getMappingsWithMapIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getMappingsWithMapIds(Username, Password, outputFormat, mapIdsJsonArray, fillSpecifications, fillDocuments);
    }

    /**
     * The two flags come in the order visibleColumns then includePseudocode; exportAll declares a
     * similarly named pair the other way round.
     */
    @WebMethod(operationName = "exportMappingToExcel")
    public String exportMappingToExcel(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns, @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.exportMappingToExcel(Username, Password, outputFormat, mapId, visibleColumns, includePseudocode);
    }

    /**
     * The name-keyed form of exportMappingToExcel, keeping visibleColumns before
     * includePseudocode.
     */
    @WebMethod(operationName = "exportMappingToExcelWithMapName")
    public String exportMappingToExcelWithMapName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns, @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.exportMappingToExcelWithMapName(Username, Password, outputFormat, nodeType, nodeId, mapName, visibleColumns, includePseudocode);
    }    

    /**
     * includePseudoCode (capital C) comes before visibleColumns here, the reverse of the Excel
     * exports, and is forwarded in that order. selectionCriteria and exportOption are passed as
     * unchecked strings.
     */
    @WebMethod(operationName = "exportAll")
    public String exportAll(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria, @XmlElement(required = true) @WebParam(name = "exportOption") String exportOption, @XmlElement(required = true) @WebParam(name = "includePseudoCode") boolean includePseudoCode, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.exportAll(Username, Password, outputFormat, nodeType, nodeId, selectionCriteria, exportOption, includePseudoCode, visibleColumns);

    }

    /**
     * Shares nodeType, nodeId and selectionCriteria with exportAll but takes no export option or
     * flags.
     */
    @WebMethod(operationName = "exportMappingXml")
    public String exportMappingXml(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.exportMappingXml(Username, Password, outputFormat, nodeType, nodeId, selectionCriteria);
    }    


    /**
     * Keyed by mapId only, with no version argument.
     */
    @WebMethod(operationName = "unPublishMap")
    public String unPublishMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.unPublishMap(Username, Password, outputFormat, mapId);

    }
    
    /**
     * Unlike unPublishMap, this form also takes a float versionNo after the nodeType, nodeId and
     * mapName triple.
     */
    @WebMethod(operationName = "unPublishMapByMapName")
    public String unPublishMapByMapName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.unPublishMapByMapName(Username, Password, outputFormat, nodeType, nodeId, mapName, versionNo);

    }


    /**
     * depth is declared as a String, not an int, so any numeric meaning is given to it by the
     * backend.
     */
    @WebMethod(operationName = "getProjectsWithDepth")
    public String getProjectsWithDepth(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "depth") String depth) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.getProjectsWithDepth(Username, Password, outputFormat, depth);
    }
    
    /**
     * mappingImportHelperJsonObj is a JSON object string sent with a target mapId.
     */
    @WebMethod(operationName = "uploadMappingByMapId")
    public String uploadMappingByMapId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.uploadMappingByMapId(Username, Password, outputFormat, mapId,mappingImportHelperJsonObj);
    }    

    /**
     * Declares nodeId before nodeType, as getMapping does, and forwards them in that order
     * together with the JSON string.
     */
    @WebMethod(operationName = "uploadMapping")
    public String uploadMapping(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.uploadMapping(Username, Password, outputFormat, nodeId, nodeType, mappingImportHelperJsonObj);
    }    
    
    /**
     * Takes a whole row as a JSON object string, unlike deleteMappingSpecification, which takes an
     * int.
     */
    @WebMethod(operationName = "deleteMappingSpecificationRow")
    public String deleteMappingSpecificationRow(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonObj") String mappingSpecificationRowJsonObj) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingSpecificationRow(Username, Password, outputFormat, mappingSpecificationRowJsonObj);
    }  
    
    /**
     * The array form of deleteMappingSpecificationRow.
     */
    @WebMethod(operationName = "deleteMappingSpecificationRows")
    public String deleteMappingSpecificationRows(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecificationRowJsonArray) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingSpecificationRows(Username, Password, outputFormat, mappingSpecificationRowJsonArray);
    }      

    /**
     * Takes nodeType, nodeId, a JSON array of map names and the versionMode and versionNo pair,
     * forwarded in declared order.
     */
    @WebMethod(operationName = "deleteMappingsByListOfMapNames")
    public String deleteMappingsByListOfMapNames(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mapNamesJsonArray") String mapNamesJsonArray, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingsByListOfMapNames(Username, Password, outputFormat, nodeType, nodeId, mapNamesJsonArray, versionMode, versionNo);
    }      
    
    /**
     * Same version pair as deleteMappings but for a single mapId.
     */
    @WebMethod(operationName = "deleteMappingByMapId")
    public String deleteMappingByMapId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.deleteMappingByMapId(Username, Password, outputFormat, mapId, versionMode, versionNo);
    }        


    /**
     * projectId and parentSubjectId are two ints in a row, so passing them swapped would compile;
     * the backend receives them in declared order.
     */
    @WebMethod(operationName = "createSubjectByName")
    public String createSubjectByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.createSubjectByName(Username, Password, outputFormat, projectId,parentSubjectId,subjectName);
    }    

    /**
     * Extends createSubjectByName with a trailing subjectDescription string.
     */
    @WebMethod(operationName = "createSubjectWithDescription")
    public String createSubjectWithDescription(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName, @XmlElement(required = true) @WebParam(name = "subjectDescription") String subjectDescription) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.createSubjectWithDescription(Username, Password, outputFormat, projectId,parentSubjectId,subjectName,subjectDescription);
    } 

    /**
     * The many-map form of publishMapping: mapIdsJsonArray replaces the single mapId, and
     * effectiveDate is again mapped to xsd:dateTime.
     */
    @WebMethod(operationName = "publishMappings")
    public String publishMappings(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingManagerBackend mmBackend = new MappingManagerBackend();
        return mmBackend.publishMappings(Username, Password, outputFormat, mapIdsJsonArray, effectiveDate,changeDescription,publishNotes);
    } 
    
}
