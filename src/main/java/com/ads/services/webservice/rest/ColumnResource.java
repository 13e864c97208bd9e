/*
 * Exposes column create, update, delete and lookup, plus a column's indexes, over REST at
 * /columns, returning JSON or XML. Every method keeps one order: authenticate the request and its
 * Authorization header with ApplicationUtil.authenticateAPI, turn the authenticated user object
 * into a string to borrow a SystemManagerUtil from SystemManagerHelper, make the work calls on it
 * inside try, and release it in finally. A failed authentication throws a plain Exception before
 * any util is borrowed, so that path has nothing to release.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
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
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import unnamed.SystemManagerHelper;

@Path("/columns")
public class ColumnResource {

	/*
	 * create a column for a table with below details:POST
	 * http://localhost:8080/services/webservice/columns
	 * {"dbId":2,"indexId":0,"name":"column30","tableId":16,"scale":5,"precision":3,"nullable":true
	 * , "identity":false,"dbDetailsId":0,"foreignKey":false,"dataTypeId":20,"position":2}
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus createColumn(@Context HttpServletRequest request, SMColumn column,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String authorization) throws Exception {
		RequestStatus requestStatus = null;
		SystemManagerUtil systemManagerUtil = null;
		SystemManagerHelper helper = new SystemManagerHelper();
		// Authentication runs before anything else; its user object, converted with
		// String.valueOf, is the key for borrowing the SystemManagerUtil on the next line.
		RequestStatus authRequestStatus = ApplicationUtil.authenticateAPI(request, authorization);
		if (authRequestStatus.isRequestSuccess()) {
			systemManagerUtil = SystemManagerHelper.getSystemManagerUtil(String.valueOf(authRequestStatus.getUserObject()));
			try {
			requestStatus = systemManagerUtil.createColumn(column);
			// The returned status carries the submitted column object as its user object, so the
			// caller gets the column back together with the outcome.
			requestStatus.setUserObject(column);
			} finally {
				// Releasing in finally returns the util to SystemManagerHelper even when
				// createColumn throws, pairing each getSystemManagerUtil call with one release.
				SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
			}
		} else {
			// Rejection is signalled by throwing rather than by a failed RequestStatus, so what
			// the client sees depends on how the container handles the exception.
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return requestStatus;
	}

	/*
	 * for updating a column PUT
	 * http://localhost:8080/services/webservice/columns
	 * {"id":6231,"tableId":2552,"dbId":4,"name"
	 * :"refTest","indexId":0,"dataTypeId":1,"primaryKey":false,"nullable":true,"
	 * identity":false,"scale":0,"position":1,"foreignKey":false,"dbDetailsId":0}
	 */
	@PUT
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus updateColumn(@Context HttpServletRequest request, SMColumn column,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String authorization,
			@QueryParam("useReferenceId") boolean useReferenceId) throws Exception {
		RequestStatus requestStatus = null;
		new SystemManagerHelper();
		RequestStatus authRequestStatus = ApplicationUtil.authenticateAPI(request, authorization);
		if (authRequestStatus.isRequestSuccess()) {
			SystemManagerUtil systemManagerUtil = SystemManagerHelper
					.getSystemManagerUtil(String.valueOf(authRequestStatus.getUserObject()));
			try {
			// useReferenceId comes from the query string; when it is absent, JAX-RS binds a
			// primitive boolean to false, so a plain PUT updates with useReferenceId false.
			requestStatus = systemManagerUtil.updateColumn(column, useReferenceId);
			} finally {
				SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
			}
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return requestStatus;
	}

	/*
	 * for deleting the column DELETE
	 * http://localhost:8080/services/webservice/columns/1
	 */
	@DELETE
	@Path("{columnId}")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus deleteColumn(@Context HttpServletRequest request, @PathParam("columnId") Integer columnId,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String authorization) throws Exception {
		RequestStatus requestStatus = null;
		new SystemManagerHelper();
		RequestStatus authRequestStatus = ApplicationUtil.authenticateAPI(request, authorization);
		if (authRequestStatus.isRequestSuccess()) {
			SystemManagerUtil systemManagerUtil = SystemManagerHelper
					.getSystemManagerUtil(String.valueOf(authRequestStatus.getUserObject()));
			try {
			// The id comes only from the path segment; the DELETE request reads no body.
			requestStatus = systemManagerUtil.deleteColumn(columnId);
			} finally {
				SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
			}
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return requestStatus;
	}

	/*
	 * for getting column details by column id GET
	 * http://localhost:8080/services/webservice/columns?columnId=2099
	 */
	/*
	 * for getting column details by tableId,column name GET
	 * http://localhost:8080/services/webservice/columns?tableId=123&columnName=
	 * test
	 */
	/*
	 * for getting column list by tableId GET
	 * http://localhost:8080/services/webservice/columns?tableId=123
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Response getColumns(@Context HttpServletRequest request,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String authorization, @QueryParam("columnId") Integer columnId,
			@QueryParam("tableId") Integer tableId, @QueryParam("columnName") String columnName) throws Exception {
		// Starts null and is set only by one of the three branches below.
		Response response = null;
		new SystemManagerHelper();
		RequestStatus authRequestStatus = ApplicationUtil.authenticateAPI(request, authorization);
		if (authRequestStatus.isRequestSuccess()) {
			SystemManagerUtil systemManagerUtil = SystemManagerHelper
					.getSystemManagerUtil(String.valueOf(authRequestStatus.getUserObject()));
			try {
			// Branches are tried in priority order: a positive columnId wins even when tableId is
			// also sent, so ?columnId=2099&tableId=123 fetches column 2099; tableId with
			// columnName returns one column; tableId alone returns the table's whole column list.
			if (columnId != null && columnId > 0) {
				SMColumn column = systemManagerUtil.getColumn(columnId);
				response = Response.ok(column).build();
			} else if (tableId != null && tableId > 0 && columnName != null) {
				SMColumn column = systemManagerUtil.getColumnByTableId(tableId, columnName);
				response = Response.ok(column).build();
			} else if (tableId != null && tableId > 0) {
				List<SMColumn> columnList = systemManagerUtil.getTableColumns(tableId);
				response = Response.ok(columnList).build();
			}
			} finally {
				SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
			}
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		// When no branch matched, for example no parameters or only zero or negative ids, response
		// is still null when it is returned.
		return response;
	}

	/*
	 * for getting indexes for column GET
	 * http://localhost:8080/services/webservice/columns/2363/indexes?
	 * fillOptions=1
	 */
	/*
	 * for getting index by column id GET
	 * http://localhost:8080/services/webservice/columns/2363/indexes
	 */
	@GET
	@Path("/{columnId}/indexes")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Response getIndexes(@Context HttpServletRequest request, @PathParam("columnId") Integer columnId,
			@QueryParam("fillOptions") Integer fillOptions, SMIndex indexDetails,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String authorization) throws Exception {
		Response response = null;
		new SystemManagerHelper();
		RequestStatus authRequestStatus = ApplicationUtil.authenticateAPI(request, authorization);
		if (authRequestStatus.isRequestSuccess()) {
			SystemManagerUtil systemManagerUtil = SystemManagerHelper
					.getSystemManagerUtil(String.valueOf(authRequestStatus.getUserObject()));
			try {
			// fillOptions picks the three-argument getIndexes overload;
			// /columns/2363/indexes?fillOptions=1 passes 1, while omitting it uses the
			// two-argument call. A null columnId leaves response null.
			if (columnId != null && fillOptions != null) {
				// Node.NodeType.SM_COLUMN tells getIndexes to treat the id as a column id rather
				// than another node kind.
				List<SMIndex> indexList = systemManagerUtil.getIndexes(Node.NodeType.SM_COLUMN, columnId.intValue(),
						fillOptions.intValue());
				response = Response.ok(indexList).build();
			} else if (columnId != null) {
				List<SMIndex> indexList = systemManagerUtil.getIndexes(Node.NodeType.SM_COLUMN, columnId.intValue());
				response = Response.ok(indexList).build();
			}
			} finally {
				SystemManagerHelper.releaseSystemManagerUtil(systemManagerUtil);
			}
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return response;
	}
}
