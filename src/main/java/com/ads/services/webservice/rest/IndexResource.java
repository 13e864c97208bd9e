/*
 * Exposes create, update, delete and lookup of SMIndex records under /indexes, in JSON or XML.
 * Every handler first passes the servlet request and Authorization header to
 * ApplicationUtil.authenticateAPI. On success, the status's user object, turned into a string,
 * names the user for SystemManagerHelper.getIndexManager; the returned manager does the work and
 * is then handed to SystemManagerHelper.releaseManager. A failed login throws a checked Exception,
 * which @SneakyThrows lets escape without a throws clause so an exception mapper can build the
 * error response. The GET handler picks one of six manager lookups from which query parameters are
 * present.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.sm.SMIndex;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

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
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

import unnamed.SystemManagerHelper;

@Path("/indexes")
public class IndexResource
{
  @POST
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus createIndex(@Context HttpServletRequest httpServletRequest, SMIndex index, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    // The status variable is reused: on success it is replaced by the manager's own result, so the
    // caller never receives the authentication status itself.
    RequestStatus status = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if (status.isRequestSuccess())
    {
      String userName = String.valueOf(status.getUserObject());
      SystemManagerUtil manager = SystemManagerHelper.getIndexManager(userName);
      status = manager.addIndex(index);
      // The same SMIndex instance given to addIndex is attached, so the response body echoes it
      // back to the client.
      status.setUserObject(index);
      SystemManagerHelper.releaseManager(manager);
    }
    else
    {
      throw new Exception("Login Failed Unauthorized User Access");
    }

    return status;
  }

  @PUT
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus updateIndex(@Context HttpServletRequest httpServletRequest, SMIndex index, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    RequestStatus status = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if (status.isRequestSuccess())
    {
      String userName = String.valueOf(status.getUserObject());
      SystemManagerUtil manager = SystemManagerHelper.getIndexManager(userName);
      status = manager.updateIndex(index);
      SystemManagerHelper.releaseManager(manager);
    }
    else
    {
      throw new Exception("Login Failed Unauthorized User Access");
    }

    return status;
  }

  @DELETE
  @Path("/{indexId}")
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public RequestStatus deleteIndex(@Context HttpServletRequest httpServletRequest, @PathParam("indexId") Integer indexId, @HeaderParam("Authorization") String tokenString)
  {
    new SystemManagerHelper();
    RequestStatus status = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if (status.isRequestSuccess())
    {
      String userName = String.valueOf(status.getUserObject());
      SystemManagerUtil manager = SystemManagerHelper.getIndexManager(userName);
      status = manager.deleteIndexById(indexId);
      SystemManagerHelper.releaseManager(manager);
    }
    else
    {
      throw new Exception("Login Failed Unauthorized User Access");
    }

    return status;
  }

  @GET
  @Produces({ "application/json", "application/xml" })
  @SneakyThrows
  public Response getIndexes(@Context HttpServletRequest httpServletRequest, @HeaderParam("Authorization") String tokenString, @QueryParam("indexId") Integer indexId, @QueryParam("tableId") Integer tableId, @QueryParam("indexName") String indexName, @QueryParam("fillOptions") Integer fillOptions)
  {
    new SystemManagerHelper();
    Response response = null;
    RequestStatus status = ApplicationUtil.authenticateAPI(httpServletRequest, tokenString);
    if (status.isRequestSuccess())
    {
      String userName = String.valueOf(status.getUserObject());
      SystemManagerUtil manager = SystemManagerHelper.getIndexManager(userName);

      // Branch order sets priority: indexId wins over every table-based parameter, and each
      // three-argument form is tried before its shorter one. For example indexId=5&tableId=3 calls
      // getIndex(5), tableId=3&indexName=idx1&fillOptions=2 calls getIndex(3, "idx1", 2), and
      // tableId=3 alone lists that table's indexes.
      if ((indexId != null) && (fillOptions != null))
      {
        SMIndex index = manager.getIndex(indexId.intValue(), fillOptions.intValue());
        response = Response.ok(index).build();
      }
      else if (indexId != null)
      {
        SMIndex index = manager.getIndex(indexId.intValue());
        response = Response.ok(index).build();
      }
      else if ((tableId != null) && (indexName != null) && (fillOptions != null))
      {
        SMIndex index = manager.getIndex(tableId.intValue(), indexName, fillOptions.intValue());
        response = Response.ok(index).build();
      }
      else if ((tableId != null) && (indexName != null))
      {
        SMIndex index = manager.getIndex(tableId.intValue(), indexName);
        response = Response.ok(index).build();
      }
      else if ((tableId != null) && (fillOptions != null))
      {
        List<SMIndex> list = manager.getIndexes(tableId.intValue(), fillOptions.intValue());
        response = Response.ok(list).build();
      }
      else if (tableId != null)
      {
        List<SMIndex> list = manager.getIndexes(tableId.intValue());
        // The anonymous GenericEntity subclass keeps the List<SMIndex> element type past erasure,
        // so the JSON or XML writer can see what the list holds.
        GenericEntity<List<SMIndex>> entity = new GenericEntity<List<SMIndex>>(list) {  };
        response = Response.ok(entity).build();
      }

      SystemManagerHelper.releaseManager(manager);
    }
    else
    {
      throw new Exception("Login Failed Unauthorized User Access");
    }

    // When neither indexId nor tableId is given, no branch runs and this is still null.
    return response;
  }
}
