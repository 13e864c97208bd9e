/*
 * Manages SMTable records, and lists of a table's indexes, under /tables. Every handler
 * authenticates through ApplicationUtil.authenticateAPI and turns the status's user object into
 * the user name for SystemManagerHelper.getSystemManager. Its manager calls run inside
 * try/finally, so releaseManager runs whether the call returns or throws. Lookups return JAX-RS
 * Response objects built around SMTable or SMIndex values, and writes return the manager's
 * RequestStatus. A failed login throws a checked Exception, which @SneakyThrows allows without a
 * throws clause.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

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

import unnamed.SystemManagerHelper;

@Path("/tables")
public class TableResource
{
  @POST
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus createTable(@Context HttpServletRequest httpServletRequest, SMTable table, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  // The finally block runs after the return value is computed, so the status leaves the
		  // method only once the manager has been handed back. It also runs when createTable
		  // throws.
		  try {
		    RequestStatus responseBean = manager.createTable(table);
		    // Attaching the submitted table echoes it back to the client in the response body.
		    responseBean.setUserObject(table);
		    return responseBean;
		  } finally {
		    SystemManagerHelper.releaseManager(manager);
		  }
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }

  @PUT
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus updateTable(@Context HttpServletRequest httpServletRequest, SMTable table, @HeaderParam("Authorization") String tokenString, @QueryParam("useReferenceId") boolean useReferenceId)
  {
    new SystemManagerHelper();
    RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  try {
		    return manager.updateTable(table,useReferenceId);
		  } finally {
		    SystemManagerHelper.releaseManager(manager);
		  }
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }

  @DELETE
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus deleteTable(@Context HttpServletRequest httpServletRequest, @QueryParam("tableId") Integer tableId, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
		  try {
		    return manager.deleteTable(tableId);
		  } finally {
		    SystemManagerHelper.releaseManager(manager);
		  }
	  }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }
  }

  @GET
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public Response getTables(@Context HttpServletRequest httpServletRequest, @HeaderParam("Authorization") String tokenString, @QueryParam("tableId") Integer tableId, @QueryParam("environmentId") Integer environmentId, @QueryParam("tableName") String tableName)
  {
    new SystemManagerHelper();
    Response tables = null;
    RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
	  
	    try {
	    // Branches are tried in order. A positive tableId wins; otherwise a positive environmentId
	    // with a tableName fetches that one table; otherwise a positive environmentId lists all
	    // its tables. For example, environmentId=4 with no tableName calls
	    // getEnvironmentTables(4), and zero or negative ids match nothing, leaving the response
	    // null.
	    if ( tableId != null && tableId > 0 ) {
	      	SMTable smTable = manager.getTable(tableId.intValue());
	    	tables = Response.ok(smTable).build();
	    } 
	    else if ((environmentId != null && environmentId > 0) && ( tableName != null) )
	    {
	      SMTable smTable = manager.getTableByEnvironmentId(environmentId,tableName);
	      tables = Response.ok(smTable).build();
	    }
	    else if ((environmentId !=null && environmentId > 0))
	    {
	      ArrayList<SMTable> smTables = manager.getEnvironmentTables(environmentId);
	      tables = Response.ok(smTables).build();
	    }
	    } finally {
	    SystemManagerHelper.releaseManager(manager);
	    }
    }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }

    return tables;
  }

  @GET
  @Path("/{tableId}/indexes")
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public Response getIndexes(@Context HttpServletRequest httpServletRequest, @PathParam("tableId") Integer tableId, @QueryParam("fillOptions") Integer fillOptions, SMIndex smIndex, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    Response indexes = null;
    RequestStatus requestStatus = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if(requestStatus.isRequestSuccess()){
		  String userName = String.valueOf(requestStatus.getUserObject());
		  SystemManagerUtil manager = SystemManagerHelper.getSystemManager(userName);
	    
	    try {
	    // A matched path always supplies tableId, so only fillOptions decides which overload runs.
	    if ((tableId != null) && (fillOptions != null))
	    {
	      List<SMIndex> list = manager.getIndexes(tableId.intValue(), fillOptions.intValue());
	      indexes = Response.ok(list).build();
	    }
	    else if (tableId != null)
	    {
	      List<SMIndex> list = manager.getIndexes(tableId.intValue());
	      indexes = Response.ok(list).build();
	    }
	    requestStatus.setUserObject(smIndex);
	    } finally {
	     SystemManagerHelper.releaseManager(manager);
	    }
    }else{
		  throw new Exception("Login Failed Unauthorized User Access");
	  }

    return indexes;
  }
}
