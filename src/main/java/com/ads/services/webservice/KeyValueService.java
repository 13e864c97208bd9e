package com.ads.services.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import unnamed.KeyValueApi;

/**
 * Every operation has the same shape. The "Username" and "Password" SOAP header values come first
 * and outputFormat third. The remaining arguments follow in declared order and go to a new KeyValueApi
 * built for that call. The class has no fields, so requests share no state here. Nothing is
 * caught, so any exception from KeyValueApi leaves the operation unchanged.
 */
@WebService(serviceName = "KeyValueService")
public class KeyValueService {
	
	
	/**
	 * Adds a key value.
	 * @param outputFormat XML or JSON
	 * @param key Name of the key
	 * @param value Value of the key
	 * @param objectTypeId Object Type, use the reference @see APIConstants
	 * @param objectId Object Id
	 * @return KeyValuIdentifierWrapper object XML or JSON
	 */
	@WebMethod(operationName = "addKeyValue")
    public String addKeyValue(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true)@WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        return keyValueApi.addKeyValue(Username, Password, outputFormat, key, value, objectTypeId, objectId);
    }
	
	
    /**
     * Adds key / value data for a specific object.
     *
     * @param outputFormat XML or JSON
     * @param keyValueMapJson Map containing key / value pairs in JSON format
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectId Object Id
     * @return List of objects in XML or JSON
     */
    @WebMethod(operationName = "addKeyValuesForObjectId")
    public String addKeyValuesForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyvalueMapJson") String keyValueMapJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The wire name is "keyvalueMapJson" with a lowercase v, unlike
        // "keyValueMapJson" in addKeyValuesForObjectTypeIdsMap. Clients must send each name
        // exactly as declared.
        return keyValueApi.addKeyValuesForObjectId(Username, Password, outputFormat, keyValueMapJson, objectTypeId, objectId);
    }
    
    /**
     * Adds a key / value data for a multiple object ids.
     * 
     * @param outputFormat XML or JSON
     * @param key Name of the key
     * @param value Value of the key
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectIdListJsonStr list of Object ids in JSON format
     * @return list of KeyValue object in XML or JSON
     */
    @WebMethod(operationName = "addKeyValueForObjectIds")
    public String addKeyValueForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJsonStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The parameters match addKeyValue except the last. That one is sent as "objectIdListJson"
        // and passed on as one String, as received.
        return keyValueApi.addKeyValueForObjectIds(Username, Password, outputFormat, key, value, objectTypeId, objectIdListJsonStr);
    }

    /**
     * Adds key / value data for multiple specific objects
     *
     * @param outputFormat XML or JSON
     * @param keyvalueMapJson Map containing key / value pairs in JSON format
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectIdListJsonStr list of Object Ids in JSON format
     * @return List of objects in XML or JSON
     */
    @WebMethod(operationName = "addKeyValuesForObjectIds")
    public String addKeyValuesForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyvalueMapJson") String keyvalueMapJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJsonStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // Both JSON strings share one Java type, so swapping keyvalueMapJson and
        // objectIdListJsonStr would still compile.
        return keyValueApi.addKeyValuesForObjectIds(Username, Password, outputFormat, keyvalueMapJson, objectTypeId, objectIdListJsonStr);
    }

    /**
     * Adds the key values collection for ObjectIds Map.
     *
     * @param outputFormat XML or JSON
     * @param keyValueMapJson Map object in JSON. JSON format is the key value pairs where key name and value main key's value.
     * @param objectTypeIdsListOfObjectIdsJson Contains Map of ObjectType with list of Object Ids.
     * @return List of Key values added for Object Ids added in XML or JSON
     */
    @WebMethod(operationName = "addKeyValuesForObjectTypeIdsMap")
    public String addKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValueMapJson") String keyValueMapJson, @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String objectTypeIdsListOfObjectIdsJson) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The map arrives under "ObjectTypeIdsListOfObjectIdsJson" with a capital
        // O, the same wire name that addKeyValueForObjectTypeIdsMap uses.
        return keyValueApi.addKeyValuesForObjectTypeIdsMap(Username, Password, outputFormat, keyValueMapJson, objectTypeIdsListOfObjectIdsJson);
    }

    /**
     * 
     * @param outputFormat XML or JSON
     * @param key Name of the key
     * @param value Value of the key
     * @param objectTypeIdsListOfObjectIdsJsonStr object type IDs map XML or JSON String
     * @return List of Key values added for Object Ids added in XML or JSON
     */
    @WebMethod(operationName = "addKeyValueForObjectTypeIdsMap")
    public String addKeyValueForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Key") String key, @XmlElement(required = true) @WebParam(name = "Value") String value, @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String objectTypeIdsListOfObjectIdsJsonStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // Here the wire names are "Key" and "Value" with capitals, unlike "key" and "value" in the
        // other add operations. Only the WebParam names form the contract, not the Java parameter
        // names.
        return keyValueApi.addKeyValueForObjectTypeIdsMap(Username, Password, outputFormat, key, value, objectTypeIdsListOfObjectIdsJsonStr);
    }

    /**
     * 
     * @param outputFormat XML or JSON
     * @param keyValue KeyValueObject XML or JSON
     * @return APIResult object identifer with providied or new ID in XML or JSON
     */
    @WebMethod(operationName = "addKeyValueObject")
    public String addKeyValueObject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValue) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The whole object travels as one String under "KeyValue", so this
        // operation sees none of its fields.
        return keyValueApi.addKeyValueObject(Username, Password, outputFormat, keyValue);
    }

    /**
     * An entity can have one or more a key items. KeyValue object has properties as Key, value. Object has objectTypeId
     * and ObjectId fields for an identifier
     *
     * @param outputFormat XML or JSON
     * @param keyValue KeyValueObject XML or JSON
     * @return APIResult object identifer with providied or new ID in XML or JSON
     */
    @WebMethod(operationName = "addKeyValueObjectByObjectId")
    public String addKeyValueObjectByObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValue, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The signature and wire names match addKeyValueObjects, but this calls
        // addKeyValueObjectByObjectId instead of addKeyValueObjects, so a change to one does not
        // reach the other. The wire names here are "objectType" and
        // "ObjectId", not "objectTypeId" and "objectId".
        return keyValueApi.addKeyValueObjectByObjectId(Username, Password, outputFormat, keyValue, objectType, objectId);
    }

    /**
     * Adds a collection of key value objects.
     *
     * @param outputFormat XML or JSON
     * @param keyValue KeyValueObject XML or JSON
     * @return APIResult object identifier
     */
    @WebMethod(operationName = "addKeyValueObjects")
    public String addKeyValueObjects(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValue, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // See addKeyValueObjectByObjectId for the twin signature.
        return keyValueApi.addKeyValueObjects(Username, Password, outputFormat, keyValue, objectType, objectId);
        
    }

    /**
     * Get the details of all key values related to an object.
     *
     * @param outputFormat XML or JSON
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectId Object Id
     * @return List of KeyValue objects XML or JSON
     */
    @WebMethod(operationName = "getAllKeyValuesForObjectId")
    public String getAllKeyValuesForObjectId(@WebParam(name = "Username", header = true) String Username,@WebParam(name = "Password", header = true) String Password,@XmlElement(required = true)  @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // getKeyValuesForObjectId takes identical parameters and wire names but calls
        // getKeyValuesForObjectId, not getAllKeyValuesForObjectId.
        // The two operations are told apart only by the member they call.
        return keyValueApi.getAllKeyValuesForObjectId(Username, Password, outputFormat, objectTypeId, objectId);
    }
    
    /**
     * Get key Ids by name
     *
     * @param outputFormat XML or JSON
     * @param key Name of the key
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectId Object Id
     * @return KeyValueIds map in XML or JSON
     */
    @WebMethod(operationName = "getKeyIdsByName")
    public String getKeyIdsByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // getKeyIdsByNames has the same shape. At this layer the two differ only in the wire name
        // ("key" versus "keys") and in the member they call.
        return keyValueApi.getKeyIdsByName(Username, Password, outputFormat, key, objectTypeId, objectId);
    }

    /**
     * Gets the key value ids by name for object ids.
     *
     * @param outputFormat XML or JSON
     * @param key Name of the key to retrieve
     * @param objectTypeId Object Type is the object type to fetch the values
     * @param objectIdListJsonStr list of Object ids to fetch their respective values
     * @return List of object ids with their values in XML or JSON
     */
    @WebMethod(operationName = "getKeyIdsForObjectIds")
    public String getKeyIdsForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "listobjectIdJson") String objectIdListJsonStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The id list is read from "listobjectIdJson", not "objectIdListJson" as in the add
        // operations. A client reusing that name would send an element this operation does not
        // declare.
        return keyValueApi.getKeyIdsForObjectIds(Username, Password, outputFormat, key, objectTypeId, objectIdListJsonStr);
    }

    /**
     * Get the details of all key values related to an object.
     *
     * @param outputFormat XML or JSON
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectId Object Id
     * @return List of KeyValue objects XML or JSON
     */
    @WebMethod(operationName = "getKeyValuesForObjectId")
    public String getKeyValuesForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
       // See getAllKeyValuesForObjectId.
       return keyValueApi.getKeyValuesForObjectId(Username, Password, outputFormat, objectTypeId, objectId);
    }

    /**
     * Gets the key values for all given object ids.
     *
     * @param outputFormat XML or JSON
     * @param objectTypeIdsWithIdsListJson list of Object Type IDs with Object Ids map in XML or JSON
     * @return List of KeyValues objects in XML or JSON
     */
    @WebMethod(operationName = "getAllKeyValuesForObjectTypeIdsMap")
    public String getAllKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsMapWithObjectIdsListJson") String objectTypeIdsWithIdsListJson) {
        KeyValueApi keyValueApi = new KeyValueApi();
        return keyValueApi.getAllKeyValuesForObjectTypeIdsMap(Username, Password, outputFormat, objectTypeIdsWithIdsListJson);
    }

    /**
     * Get key Id by object id
     *
     * @param outputFormat XML or JSON
     * @param objectType Object Type, use the reference @see APIConstants
     * @param objectId Object ID
     * @return List of KeyValueIdentifier
     */
    @WebMethod(operationName = "getKeyIdsForObjectId")
    public String getKeyIdsForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectType, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The Java parameter is objectType, but the wire name is "objectTypeId". Renaming the Java
        // parameter leaves the contract as it is; renaming the WebParam changes it.
        return keyValueApi.getKeyIdsForObjectId(Username, Password, outputFormat, objectType, objectId);
    }

    /**
     * Get key Ids by names
     *
     * @param outputFormat XML or JSON
     * @param key List of Names of the key
     * @param objectTypeId Object Type, use the reference @see APIConstants
     * @param objectId Object Id
     * @return KeyValueIds map in XML or JSON
     */
    @WebMethod(operationName = "getKeyIdsByNames")
    public String getKeyIdsByNames(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keys") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The "keys" element is passed on as a single String, whatever list form
        // the client used.
        return keyValueApi.getKeyIdsByNames(Username, Password, outputFormat, key, objectTypeId, objectId);
    }

    /**
     * Gets the key ids for object type ids map.
     *
     * @param outputFormat XML or JSON
     * @param objectTypeListObjectId list of Object types with Object IDs
     * @return List of KeyValueIdentifiers in XML or JSON
     */
    @WebMethod(operationName = "getAllKeyIdsForObjectTypeIdsMap")
    public String getAllKeyIdsForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String objectTypeListObjectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The wire name "ObjectTypeIdListObjectId" is shared with
        // updateKeyValueByIdsForObjectTypeIdsMap.
        return keyValueApi.getAllKeyIdsForObjectTypeIdsMap(Username, Password, outputFormat, objectTypeListObjectId);
    }

    /**
     * Gets the key value object.
     *
     * @param outputFormat XML or JSON
     * @param objectType Object Type
     * @param objectId Object Id
     * @return KeyValue object in XML or JSON
     */
    @WebMethod(operationName = "getKeyValueObject")
    public String getKeyValueObject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // As in the object add operations, the wire names are "objectType" and
        // "ObjectId".
        return keyValueApi.getKeyValueObject(Username, Password, outputFormat, objectType, objectId);
    }

    /**
     * Gets the key value objects.
     *
     * @param outputFormat xml / json of ObjectIdentifierList
     * @param objectType Object Type Id
     * @param objectIdListStr objectIdListStr
     * @return KeyValues collection
     */
    @WebMethod(operationName = "getKeyValueObjects")
    public String getKeyValueObjects(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "ObjectIdsList") String objectIdListStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The id list arrives under "ObjectIdsList".
        return keyValueApi.getKeyValueObjects(Username, Password, outputFormat, objectType, objectIdListStr);
    }

    /**
     * Updates the keyValue object.
     *
     * @param outputFormat xml or json for APIResult
     * @param keyId keyId Id
     * @param value Value of the key which to be updated
     * @param objectTypeId object Type Id
     * @param objectId object Id
     */
    @WebMethod(operationName = "updateKeyValueById")
    public String updateKeyValueById(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyId") String keyId, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // keyId and value are both String, so swapping them still compiles.
        return keyValueApi.updateKeyValueById(Username, Password, outputFormat, keyId, value, objectTypeId, objectId);
    }

    /**
     * Update key value by id for object ids.
     *
     * @param outputFormat xml or json of APIResult object
     * @param keyId Key Id which needs to be updated
     * @param value Value to Update for the key
     * @param objectTypeId Object Type ID
     * @param objectIdListStr List of Object Ids to update the key for
     * @return APIResult object identifier XML or JSON
     */
    @WebMethod(operationName = "updateKeyValueByIdForObjectIds")
    public String updateKeyValueByIdForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyId") String keyId, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String objectIdListStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The list arrives under "listobjectIdsJson", the same name that
        // deleteAllKeyValuesForObjectIds uses.
        return keyValueApi.updateKeyValueByIdForObjectIds(Username, Password, outputFormat, keyId, value, objectTypeId, objectIdListStr);
    }

    /**
     * Update key value by ids for specific object id.
     *
     * @param outputFormat xml or json format for APIResult object
     * @param keyIdValueMapJsonStr Map for containing the key Id - Value pair
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectId")
    public String updateKeyValueByIdsForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJsonStr, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The key id to value map comes as one String from "KeyIdValueMapJson".
        return keyValueApi.updateKeyValueByIdsForObjectId(Username, Password, outputFormat, keyIdValueMapJsonStr, objectTypeId, objectId);
    }

    /**
     * Updates key value by ids for supplied object ids.
     *
     * @param outputFormat xml or json format for APIResult object
     * @param keyIdValueMapJsonStr Map for containing the key Id - Value pair
     * @param objectTypeId Object Type Id
     * @param objectIdsStr Object id list
     * @return APIResult object identifier XML or JSON
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectIds")
    public String updateKeyValueByIdsForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJsonStr, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIdsStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The wire names match updateKeyValueByIdsForObjectId except the list,
        // which is read from "objectIds" rather than a name ending in Json.
        return keyValueApi.updateKeyValueByIdsForObjectIds(Username, Password, outputFormat, keyIdValueMapJsonStr, objectTypeId, objectIdsStr);
    }

    /**
     * Updates key values by specific IDs for object type IDs Map's list of object ids.
     *
     * @param outputFormat xml or json format for for APIResult
     * @param keyIdValueStr Map containing the key Id - Value pair
     * @param objectTypeListObjectIdStr list of Object Types with Object Ids
     * @return APIResult object identifier XML or JSON
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectTypeIdsMap")
    public String updateKeyValueByIdsForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyIdValue") String keyIdValueStr, @XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String objectTypeListObjectIdStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The map is read from "KeyIdValue" here, not from "KeyIdValueMapJson" as
        // in the two operations above.
        return keyValueApi.updateKeyValueByIdsForObjectTypeIdsMap(Username, Password, outputFormat, keyIdValueStr, objectTypeListObjectIdStr);
    }

    /**
     * Update key value object.
     *
     * @param outputFormat xml or json of APIResult object in response
     * @param keyValueStr KeyValue object XML or JSON
     * @return APIResult object identifier XML or JSON
     */
    @WebMethod(operationName = "updateKeyValueObject")
    public String updateKeyValueObject(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValueStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // updateKeyValueObjects has the same signature and wire names but calls
        // updateKeyValueObjects.
        return keyValueApi.updateKeyValueObject(Username, Password, outputFormat, keyValueStr);
    }

    /**
     * Update method for batch update.
     *
     * @param outputFormat xml or json of APIResult object in response
     * @param keyValueStr KeyValue object XML or JSON
     * @return APIResult object identifiers XML or JSON
     */
    @WebMethod(operationName = "updateKeyValueObjects")
    public String updateKeyValueObjects(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValueStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // See updateKeyValueObject.
        return keyValueApi.updateKeyValueObjects(Username, Password, outputFormat, keyValueStr);
    }

    /**
     * Delete key value by name.
     *
     * @param outputFormat xml or json format for response
     * @param key the key name which needs to be deleted
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     */
    @WebMethod(operationName = "deleteKeyValueByName")
    public String deleteKeyValueByName(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // deleteKeyValuesByNameForObjectId has the same shape but reads
        // "listkeysJson" and calls deleteKeyValuesByNameForObjectId.
        return keyValueApi.deleteKeyValueByName(Username, Password, outputFormat, key, objectTypeId, objectId);
    }

    /**
     * Deletes the key values by names for object id.
     *
     * @param outputFormat xml or json format for response
     * @param keyNamesJson keyName a list of keyNames which needs to be deleted
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @return APIResult object identifiers
     */
    @WebMethod(operationName = "deleteKeyValuesByNameForObjectId")
    public String deleteKeyValuesByNameForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "listkeysJson") String keyNamesJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
       // The key names arrive as one String under "listkeysJson".
       return keyValueApi.deleteKeyValuesByNameForObjectId(Username, Password, outputFormat, keyNamesJson, objectTypeId, objectId);
    }

    /**
     *
     * @param outputFormat xml or json format for response
     * @param keyIdsMapStr Map containing key Id which needs to be deleted
     * @return APIResult object identifiers
     */
    @WebMethod(operationName = "deleteKeyValueByIds")
    public String deleteKeyValueByIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyIdsMapJson") String keyIdsMapStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The only payload is the "keyIdsMapJson" String, with no object type or
        // id alongside it.
        return keyValueApi.deleteKeyValueByIds(Username, Password, outputFormat, keyIdsMapStr);
    }

    /**
     *  All keys and values will be deleted for a specific object
     * @param outputFormat xml or json format for response
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @return APIResult object identifier
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectId")
    public String deleteAllKeyValuesForObjectId(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
        KeyValueApi keyValueApi = new KeyValueApi();
        return keyValueApi.deleteAllKeyValuesForObjectId(Username, Password, outputFormat, objectTypeId, objectId);
    }

    /**
     * Deletes all keys and their values for list of objects specified by id.
     *
     * @param outputFormat xml or json format for response
     * @param objectTypeId Object Type Id
     * @param objectIdListStr listobjectIdsJson
     * @return APIResult object identifiers
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectIds")
    public String deleteAllKeyValuesForObjectIds(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String objectIdListStr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // It reads "listobjectIdsJson", as updateKeyValueByIdForObjectIds does.
        return keyValueApi.deleteAllKeyValuesForObjectIds(Username, Password, outputFormat, objectTypeId, objectIdListStr);
    }

    /**
     * Deletes all keys and values corresponding to objects which are provided in hash map with
     * object type ID and object IDs list.
     *
     * @param outputFormat xml or json format for response
     * @param objectTypeIdsListWithObjectIdsJsonstr object Type ID with List Of Object Ids Map in XML or JSON
     * @return APIResult object identifiers
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectTypeIdsMap")
    public String deleteAllKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String Username, @WebParam(name = "Password", header = true) String Password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "MapOfObjectTypeIdsWithListOfObjectIdsJson") String objectTypeIdsListWithObjectIdsJsonstr) {
        KeyValueApi keyValueApi = new KeyValueApi();
        // The map arrives under "MapOfObjectTypeIdsWithListOfObjectIdsJson", a
        // name no other operation uses.
        return keyValueApi.deleteAllKeyValuesForObjectTypeIdsMap(Username, Password, outputFormat, objectTypeIdsListWithObjectIdsJsonstr);
    }
}
