/*
 * Serves three read-only key-value queries under /keyvalues, each returning a JSON string built by
 * Jackson rather than an entity for JAX-RS to convert. Every handler authenticates through
 * ApplicationUtil.authenticateAPI. It then builds its input from query parameters, either a list
 * of ids or a KeyValue template, and asks a new KeyValueManager for the result. The result is
 * serialized with field visibility set to ANY. A failed login throws a checked Exception that
 * @SneakyThrows lets pass without a throws clause.
 */
package com.ads.services.webservice.rest;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import lombok.SneakyThrows;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;

import unnamed.KeyValueManager;

@Path("/keyvalues")
public class KeyValueResource
{
  @GET
  @Produces({"application/json","application/xml"})
  @Path("/getDependencyKeyValues")
  @SneakyThrows
  public String getNewDataSetCofig(@Context HttpServletRequest httpServletRequest,@HeaderParam("Authorization") String tokenString,@HeaderParam("Accept")String accept,@QueryParam("kvIds")String kvIds){
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  ObjectMapper om = new ObjectMapper();
		  KeyValueManager manager = new KeyValueManager(null);
		  // kvIds must be a JSON array of integers in the query string, so kvIds=[3,7] gives the
		  // list [3, 7]; malformed text makes readValue throw.
		  List<Integer> kvIdList = om.readValue(kvIds,new TypeReference<List<Integer>>(){});
		  List<KeyValue> list = manager.getDependencyKeyValues( kvIdList);
		  // Field visibility ANY makes Jackson write every field, private ones included, not only
		  // those reachable through getters. It is set after reading because only the write
		  // depends on it.
		  om.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
		  String responseValue = "";
		  // The serialized text itself is returned, so the @Produces types only label the response
		  // and no XML conversion takes place.
		  responseValue = om.writeValueAsString(list);
		  return responseValue;
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
  
  @GET
	@Produces({"application/json","application/xml"})
	@Path("/getExtendedKeyValuesById")
	@SneakyThrows
	public String getExtendedKeyValuesById(@Context HttpServletRequest httpServletRequest,@HeaderParam("Authorization") String tokenString,@HeaderParam("Accept")String accept,
			@QueryParam("objectId") String objectId,@QueryParam("value") String value,@QueryParam("id") String id,@QueryParam("childId") String childId,
    		@QueryParam("dynamicParams") String dynamicParams,@QueryParam("cellType")String cellType){
		RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
		if(requestStatus.isRequestSuccess()){
			JSONArray jArray = null;
			// dynamicParams is Base64 text that decodes to a JSON array; when it is absent, the
			// manager receives a null array.
			if(dynamicParams!=null)
				jArray = new JSONArray(Base64.decode(dynamicParams));
			// The KeyValue built here is a query template. id and childId come from the string
			// parameters via ApplicationUtil.parseInt, while the object type is fixed to
			// AMMObjectTypes.ADS_KEY_VALUE_ID and HTML output is switched on.
			KeyValue kv = new KeyValue();
			kv.setValue(value);
			kv.setId(ApplicationUtil.parseInt(id));
			kv.setChildId(ApplicationUtil.parseInt(childId));
			kv.setMode(""); 
			kv.setObjectId(objectId);
			kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			kv.setHtml(true);
			kv.setVisibility(1);
			KeyValue keyValue = new KeyValueManager(null).getExtendedKeyValue(kv, jArray,cellType);
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			String responseValue = mapper.writeValueAsString(keyValue);
	    	return responseValue;
		}else{
			throw new Exception("Login Failed Unauthorized User Access");
		}	
	}
  
  @GET
  	@Produces({"application/json","application/xml"})
  	@Path("/getExtendedPropertiesById")
  	@SneakyThrows
  	public String getExtendedPropertiesById(@Context HttpServletRequest httpServletRequest,@HeaderParam("Authorization") String tokenString,@HeaderParam("Accept")String accept,
			@QueryParam("objectId") String objectId,@QueryParam("objectTypeId")String objectTypeId, 
    		@QueryParam("parentObjectId") String parentObjectId,@QueryParam("parentObjectTypeId")String parentObjectTypeId,@QueryParam("parentKey")String parentKey,@QueryParam("isHTML")boolean isHTML,
    		@QueryParam("fromParent")boolean fromParent){
		RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
		if(requestStatus.isRequestSuccess()){
			// Here the object and parent types come from the caller and HTML output follows
			// isHTML. isHTML and fromParent are primitive booleans, so JAX-RS passes false when
			// either parameter is absent.
			KeyValue kv = new KeyValue();
			kv.setObjectId(objectId);
			kv.setParentObjectId(parentObjectId);
			kv.setObjectTypeId(objectTypeId);
			kv.setParentObjectTypeId(parentObjectTypeId);
			kv.setFromParent(fromParent);
			kv.setHtml(isHTML);
			kv.setVisibility(1);
			KeyValueManager keyValueManager  = new KeyValueManager();
			List<KeyValue> keyValues = keyValueManager.getExtendedProperties(kv);
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			String responseValue = mapper.writeValueAsString(keyValues);
	    	return responseValue;
		}else{
			throw new Exception("Login Failed Unauthorized User Access");
		}	
	}
}
