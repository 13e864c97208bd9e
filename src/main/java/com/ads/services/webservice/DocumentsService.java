/*
 * Exposes document add, update, get and delete operations as a JAX-WS SOAP service. Each web
 * method reads its credentials from SOAP headers and its other values from the message body. It
 * then passes them, in the same order, to the DocumentsApi method of the same purpose and returns
 * that method's String as the response. The class has no fields, so calls share no state here and
 * need no set order. Checking credentials, reading the JSON strings and applying outputFormat all
 * happen inside DocumentsApi.
 */
package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.soap.MTOM;

import unnamed.DocumentsApi;

@WebService(serviceName = "DocumentsService")
@MTOM

public class DocumentsService {

    @WebMethod(operationName = "addDocument")    
    public String addDocument(@WebParam(name = "Username",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,
                                 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
                                 @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
                                 @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
         // A new DocumentsApi is built for every call, and its result string is returned unchanged.
         DocumentsApi documentsApi = new DocumentsApi();         
        return documentsApi.addDocument(userName,passWord,outputFormat, nodeType,nodeId,documentObjJson);
    }

    /**
     * Takes the same parameters as addDocument, but the last body element is
     * documentsObjJsonArray, sent as a single String. Only one nodeType and nodeId pair is sent
     * for the whole array.
     */
    @WebMethod(operationName = "addDocuments")
        public String addDocuments(@WebParam(name = "Username",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,
                                   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                   @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                   @XmlElement(required = true) @WebParam(name = "documentsObjJsonArray") String documentsObjJsonArray ){
                                   DocumentsApi documentsApi = new DocumentsApi();
                                   return documentsApi.addDocuments(userName, passWord, outputFormat, nodeType, nodeId, documentsObjJsonArray);
    }

    /**
     * No nodeType, nodeId or document name is sent here. The document to update can therefore only
     * be identified from documentObjJson, as DocumentsApi reads it.
     */
    @WebMethod(operationName = "updateDocumentByJSON")
    public String updateDocumentByJSON(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                , @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.updateDocumentByJSON(userName,passWord,outputFormat,documentObjJson);
    }

    /**
     * Unlike updateDocumentByJSON, the target is named by the nodeType, nodeId and documentName
     * triple, and documentObjJson carries the new content. The seven values are passed on in
     * declaration order, which must match the DocumentsApi signature.
     */
    @WebMethod(operationName = "updateDocumentByNodeType")
    public String updateDocumentByNodeType(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                ,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType
                                ,@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId
                                , @XmlElement(required = true) @WebParam(name = "documentName") String documentName
                                , @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.updateDocumentByNodeType(userName,passWord,outputFormat,nodeType,nodeId,documentName,documentObjJson);
    }

    /**
     * Only filePath, a String, is sent for the file, so no file bytes travel in this message. The
     * path is handed to DocumentsApi as given.
     */
    @WebMethod(operationName = "updateDocumentFile")
    public String updateDocumentFile(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                , @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                , @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType
                                , @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId
                                , @XmlElement(required = true) @WebParam(name = "documentName") String documentName
                               , @XmlElement(required = true) @WebParam(name = "filePath") String filePath ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.updateDocumentFile(userName,passWord,outputFormat,nodeType,nodeId,documentName,filePath);
    }

    /**
     * Batch form of updateDocumentByJSON: one String holds the array of document objects, and no
     * node parameters are sent.
     */
    @WebMethod(operationName = "updateDocuments")
    public String updateDocuments(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                    , @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                    , @XmlElement(required = true) @WebParam(name = "documentObjsJsonArray") String documentObjsJsonArray ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.updateDocuments(userName,passWord,outputFormat,documentObjsJsonArray);
    }

    /**
     * The Java method getDocument is published as "getDocumentById", and clients call it by that
     * operation name. Renaming the Java method leaves the WSDL unchanged, but changing
     * operationName changes what clients must send.
     */
    @WebMethod(operationName = "getDocumentById")
    public String getDocument(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "PassWord",header = true) String passWord
                                ,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true) @WebParam(name = "documentId") int documentId){
        DocumentsApi documentsApi = new DocumentsApi();
        // documentId is an int, so an id outside the int range cannot be requested through this
        // operation.
        return documentsApi.getDocumentById(userName,passWord,outputFormat,documentId);
    }


    /**
     * The argument order (outputFormat, nodeType, nodeId, documentName) must match the
     * DocumentsApi signature.
     */
    @WebMethod(operationName = "getDocumentByName")
    public String getDocumentByName(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord",header = true)String passWord
                                        , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                        ,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                        , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId
                                        ,@XmlElement(required = true)@WebParam(name = "documentName") String documentName ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.getDocumentByName(userName, passWord, outputFormat , nodeType, nodeId, documentName);
    }

    /**
     * Published as "getDocumentsByNode" although the Java method is getDocuments. Only the
     * nodeType and nodeId pair is passed on, with no document name or id.
     */
    @WebMethod(operationName = "getDocumentsByNode")
    public String getDocuments(@WebParam(name = "UserName",header = true)String userName,@WebParam(name = "PassWord",header = true)String passWord
                                   ,@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                   , @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                   , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId ){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.getDocumentsByNode(userName,passWord,outputFormat,nodeType,nodeId);
    }

    /**
     * documentIdsArray arrives as one String, not a typed list, so its format is left to DocumentsApi.
     */
    @WebMethod(operationName = "getDocumentsByDocIds")
    public String getDocumentsByDocIds(@WebParam(name = "UserName",header = true)String userName,@WebParam(name = "PassWord",header = true)String passWord
                                       ,@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                       ,@XmlElement(required = true)@WebParam(name = "documentIdsArray") String documentIdsArray){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.getDocumentsByDocIds(userName,passWord,outputFormat,documentIdsArray);
    }


    /**
     * The docId parameter is published under the element name "documentId", the same name
     * getDocumentById uses, so requests name the element that way rather than after the Java
     * parameter.
     */
    @WebMethod(operationName = "deleteDocument")
    public String deleteDocument(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord", header = true)String passWord
                            , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                            , @XmlElement(required = true)@WebParam(name = "documentId") int docId){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.deleteDocument(userName,passWord,outputFormat,docId);
    }


    /**
     * Requests name this operation "deleteDocumentByName".
     */
    @WebMethod(operationName = "deleteDocumentByName")
    public String deleteDocumentByName(@WebParam(name="UserName",header = true)String userName, @WebParam(name="PassWord",header = true) String passWord
                                , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true)@WebParam(name = "nodeType")String nodeType
                                ,@XmlElement(required = true)@WebParam(name = "nodeId")int nodeId
                                ,@XmlElement(required = true)@WebParam(name = "documentName")String documentName){
        // Identifies the document by the same nodeType, nodeId and documentName triple that
        // getDocumentByName uses, passed in the same order.
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.deleteDocumentByName(userName,passWord,outputFormat,nodeType,nodeId,documentName);
    }

    /**
     * Published as "deleteDocumentsByNode" although the Java method is deleteDocuments. It takes
     * the same node pair as getDocumentsByNode.
     */
    @WebMethod(operationName = "deleteDocumentsByNode")
    public String deleteDocuments(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord",header = true)String passWord
                                  , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                  , @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                  , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.deleteDocumentsByNode(userName,passWord,outputFormat,nodeType,nodeId);
    }

    /**
     * The element on the wire is "documentIdsArray", although the Java parameter is
     * documentNameOrIdsArray. As in getDocumentsByDocIds, the String is passed on whole, and its
     * format is left to DocumentsApi.
     */
    @WebMethod(operationName = "deleteDocumentsByDocIds")
    public String deleteDocumentsByDocIds(@WebParam(name="UserName",header = true) String userName,@WebParam(name = "PassWord",header = true)String passWord
                                          , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                          , @XmlElement(required = true)@WebParam(name = "documentIdsArray") String documentNameOrIdsArray){
        DocumentsApi documentsApi = new DocumentsApi();
        return documentsApi.deleteDocumentsByDocIds(userName,passWord,outputFormat,documentNameOrIdsArray);
    }
}
