package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.soap.MTOM;

import unnamed.jq;

/**
 * MTOM is enabled for the whole endpoint. It only changes how binary (base64Binary) content
 * travels, as MIME parts. Every parameter declared here is a String or an int. No field is held,
 * so nothing is kept between requests in this class.
 */
@WebService(serviceName = "DocumentsService")
@MTOM

public class DocumentsService {

    /**
     * Credentials are SOAP header elements, not body parts. This method and addDocuments read
     * "Username" and "Password". Most other operations read "UserName" and "PassWord", and the
     * update operations read "UserName" and "Password". These names are part of the published
     * contract, so renaming any of them changes what clients must send.
     */
    @WebMethod(operationName = "addDocument")    
    public String addDocument(@WebParam(name = "Username",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,
                                 @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,
                                 @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,
                                 @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
         // A new jq is built for every call, and its result string is returned unchanged.
         jq dObj = new jq();         
        // Each operation picks its jq method only by argument count and types. For example, a() is
        // called here with six arguments and at other call sites with four, five and seven.
        // Adding, dropping or retyping an argument can bind a different overload and still
        // compile.
        return dObj.a(userName,passWord,outputFormat, nodeType,nodeId,documentObjJson);
    }

    @WebMethod(operationName = "addDocuments")
        public String addDocuments(@WebParam(name = "Username",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,
                                   @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                   @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                   @XmlElement(required = true) @WebParam(name = "documentsObjJsonArray") String documentsObjJsonArray ){
                                   jq dObj = new jq();
                                   return dObj.b(userName, passWord, outputFormat, nodeType, nodeId, documentsObjJsonArray);
    }

    /**
     * Two a() calls take four arguments and differ only in the last type. This one ends in the
     * documentObjJson String, and getDocumentById ends in the int documentId. Changing a String to
     * an int, or the reverse, silently switches between them.
     */
    @WebMethod(operationName = "updateDocumentByJSON")
    public String updateDocumentByJSON(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                , @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
        jq dObj = new jq();
        return dObj.a(userName,passWord,outputFormat,documentObjJson);
    }

    @WebMethod(operationName = "updateDocumentByNodeType")
    public String updateDocumentByNodeType(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                ,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType
                                ,@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId
                                , @XmlElement(required = true) @WebParam(name = "documentName") String documentName
                                , @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson ){
        jq dObj = new jq();
        return dObj.a(userName,passWord,outputFormat,nodeType,nodeId,documentName,documentObjJson);
    }

    @WebMethod(operationName = "updateDocumentFile")
    public String updateDocumentFile(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                , @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                , @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType
                                , @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId
                                , @XmlElement(required = true) @WebParam(name = "documentName") String documentName
                               , @XmlElement(required = true) @WebParam(name = "filePath") String filePath ){
        jq dObj = new jq();
        return dObj.b(userName,passWord,outputFormat,nodeType,nodeId,documentName,filePath);
    }

    @WebMethod(operationName = "updateDocuments")
    public String updateDocuments(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "Password",header = true) String passWord
                                    , @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                    , @XmlElement(required = true) @WebParam(name = "documentObjsJsonArray") String documentObjsJsonArray ){
        jq dObj = new jq();
        return dObj.b(userName,passWord,outputFormat,documentObjsJsonArray);
    }

    /**
     * Clients call this operation as "getDocumentById", not by the Java method name. The same
     * holds for getDocumentsByNode and deleteDocumentsByNode.
     */
    @WebMethod(operationName = "getDocumentById")
    public String getDocument(@WebParam(name = "UserName",header = true) String userName,@WebParam(name = "PassWord",header = true) String passWord
                                ,@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true) @WebParam(name = "documentId") int documentId){
        jq dObj = new jq();
        return dObj.a(userName,passWord,outputFormat,documentId);
    }


    /**
     * c() is used here with six arguments and in getDocumentsByDocIds with four. The argument
     * order (outputFormat, nodeType, nodeId, documentName) must match the jq signature.
     */
    @WebMethod(operationName = "getDocumentByName")
    public String getDocumentByName(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord",header = true)String passWord
                                        , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                        ,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                        , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId
                                        ,@XmlElement(required = true)@WebParam(name = "documentName") String documentName ){
        jq dObj = new jq();
        return dObj.c(userName, passWord, outputFormat , nodeType, nodeId, documentName);
    }

    @WebMethod(operationName = "getDocumentsByNode")
    public String getDocuments(@WebParam(name = "UserName",header = true)String userName,@WebParam(name = "PassWord",header = true)String passWord
                                   ,@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                   , @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                   , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId ){
        jq dObj = new jq();
        return dObj.a(userName,passWord,outputFormat,nodeType,nodeId);
    }

    /**
     * documentIdsArray arrives as one String, not a typed list, so its format is left to jq.
     */
    @WebMethod(operationName = "getDocumentsByDocIds")
    public String getDocumentsByDocIds(@WebParam(name = "UserName",header = true)String userName,@WebParam(name = "PassWord",header = true)String passWord
                                       ,@XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                       ,@XmlElement(required = true)@WebParam(name = "documentIdsArray") String documentIdsArray){
        jq dObj = new jq();
        return dObj.c(userName,passWord,outputFormat,documentIdsArray);
    }


    @WebMethod(operationName = "deleteDocument")
    public String deleteDocument(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord", header = true)String passWord
                            , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                            , @XmlElement(required = true)@WebParam(name = "documentId") int docId){
        jq dObj = new jq();
        return dObj.b(userName,passWord,outputFormat,docId);
    }


    /**
     * Requests name this operation "deleteDocumentByName". d() takes six arguments here and four
     * in deleteDocumentsByDocIds.
     */
    @WebMethod(operationName = "deleteDocumentByName")
    public String deleteDocumentByName(@WebParam(name="UserName",header = true)String userName, @WebParam(name="PassWord",header = true) String passWord
                                , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                ,@XmlElement(required = true)@WebParam(name = "nodeType")String nodeType
                                ,@XmlElement(required = true)@WebParam(name = "nodeId")int nodeId
                                ,@XmlElement(required = true)@WebParam(name = "documentName")String documentName){
        jq dObj = new jq();
        return dObj.d(userName,passWord,outputFormat,nodeType,nodeId,documentName);
    }

    @WebMethod(operationName = "deleteDocumentsByNode")
    public String deleteDocuments(@WebParam(name = "UserName",header = true)String userName, @WebParam(name = "PassWord",header = true)String passWord
                                  , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                  , @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType
                                  , @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId){
        jq dObj = new jq();
        return dObj.b(userName,passWord,outputFormat,nodeType,nodeId);
    }

    /**
     * On the wire the element is "documentIdsArray". The Java parameter name does not appear in
     * the contract.
     */
    @WebMethod(operationName = "deleteDocumentsByDocIds")
    public String deleteDocumentsByDocIds(@WebParam(name="UserName",header = true) String userName,@WebParam(name = "PassWord",header = true)String passWord
                                          , @XmlElement(required = true)@WebParam(name = "outputFormat") String outputFormat
                                          , @XmlElement(required = true)@WebParam(name = "documentIdsArray") String documentNameOrIdsArray){
        jq dObj = new jq();
        return dObj.d(userName,passWord,outputFormat,documentNameOrIdsArray);
    }
}
