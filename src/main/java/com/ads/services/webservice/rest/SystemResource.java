/*
 * Manages SMSystem records and their documents under /systems. Each handler authenticates the
 * request with ApplicationUtil.authenticateAPI and uses the resulting user object as the user name
 * for SystemManagerHelper.getSystemManager. It then calls one manager method and hands the manager
 * to releaseManager. Writes return the manager's RequestStatus as an entity, document lists go
 * back as an entity, and the two system lookups return JSON strings built by a Jackson
 * ObjectMapper. A failed login throws a checked Exception, which @SneakyThrows allows without a
 * throws clause.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

import org.codehaus.jackson.map.ObjectMapper;

import unnamed.SystemManagerHelper;

@Path("/systems")
public class SystemResource
{
  @POST
  @Produces({"application/json","application/xml"})
  @SneakyThrows
  public RequestStatus createSystem(@Context HttpServletRequest httpServletRequest,SMSystem system,@HeaderParam("Authorization") String tokenString){
	  new SystemManagerHelper();
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  RequestStatus responseBean = manager.createSystem(system);
		  // Attaching the submitted system echoes it back to the client in the response body.
		  responseBean.setUserObject(system);
		  SystemManagerHelper.releaseManager(manager);
		  return responseBean;
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
  
  @PUT
  @Produces({"application/json","application/xml"})
  @SneakyThrows
  public RequestStatus updateSystem(@Context HttpServletRequest httpServletRequest,SMSystem system,@HeaderParam("Authorization") String tokenString){
	  new SystemManagerHelper();
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  RequestStatus responseBean = manager.updateSystem(system);
		  SystemManagerHelper.releaseManager(manager);
		  return responseBean;
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
  
  @DELETE
  @Produces({"application/json","application/xml"})
  @SneakyThrows
  public RequestStatus deleteSystem(@Context HttpServletRequest httpServletRequest, @QueryParam("systemId")Integer systemId,@HeaderParam("Authorization") String tokenString){
	  new SystemManagerHelper();
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  RequestStatus responseBean = manager.deleteSystem(systemId);
		  SystemManagerHelper.releaseManager(manager);
		  return responseBean;
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
  
  @GET
  @Produces({"application/json","application/xml"})
  @SneakyThrows
  public String getSystems(@Context HttpServletRequest httpServletRequest, @HeaderParam("Authorization") String tokenString, @QueryParam("systemId")Integer systemId,@QueryParam("systemName")String systemName){
	  new SystemManagerHelper();
	  String responseValue = null;
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  
		  // Lookup priority is a positive systemId, then systemName, and otherwise every system.
		  // So systemId=0&systemName=Sales looks up by name, and a request with no parameters
		  // lists everything.
		  if(systemId != null && systemId > 0){ 
			  // Default ObjectMapper settings are used, so the output follows the SMSystem
			  // getters.
			  responseValue = new ObjectMapper().writeValueAsString(manager.getSystem(systemId.intValue()));
		  }else if(systemName!=null){
			  responseValue = new ObjectMapper().writeValueAsString(manager.getSystem(systemName));
		  }else{
			  ObjectMapper mapper = new ObjectMapper();
			  ArrayList<SMSystem> smSystems = manager.getSystems();
			  
			  responseValue = mapper.writeValueAsString(smSystems);
			  Response.ok(smSystems).build();
		  }
		  SystemManagerHelper.releaseManager(manager);
		  return responseValue;
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
  
  /**
   * JAX-RS prefers paths with more literal characters, so GET /systems/documents matches this
   * method and never reaches the /{systemId} template.
   */
  @GET
  @Path("/documents")
  @Produces({"application/json","application/xml"})
  @SneakyThrows
  public ArrayList<Document> getSystemDocuments(@Context HttpServletRequest httpServletRequest, @QueryParam("systemId")Integer systemId, @HeaderParam("Authorization") String tokenString){
	  new SystemManagerHelper();
	  ArrayList<Document> documents = null;
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  // systemId comes from the query, as in /systems/documents?systemId=4; when it is
		  // omitted, the manager receives null.
		  documents = manager.getSystemDocuments(systemId);
		  SystemManagerHelper.releaseManager(manager);
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
	  return documents;
  }
  
  @GET
  @Produces({"application/json","application/xml"})
  @Path("/{systemId}")
  @SneakyThrows
  public String getSystemById(@Context HttpServletRequest httpServletRequest,@PathParam("systemId")Integer systemId, @HeaderParam("Authorization") String tokenString){
	  new SystemManagerHelper();
	  ObjectMapper mapper = new ObjectMapper();
	  RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
	  if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  // The manager is released before serialization because only the returned SMSystem is
		  // needed to write the JSON.
		  SMSystem sm = manager.getSystem(systemId.intValue());
		  SystemManagerHelper.releaseManager(manager);
		  return mapper.writeValueAsString(sm);
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }
}
