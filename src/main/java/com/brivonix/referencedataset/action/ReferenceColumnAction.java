/*
 * Serves the HTTP requests for reference dataset columns and their values, one public method per
 * request, chosen by the Struts dispatch parameter. Each method reads request parameters or the
 * bound form, copies form fields into a DTO with BeanUtils.copyProperties, calls a new
 * ReferenceColumnServiceImpl, and then either sets request attributes and forwards to a named view
 * or writes text straight to the response. The HTTP session is the shared state: several methods
 * read the logged-in user from "userDetails", and dbScanPreview stores "DB_SCAN_OUTPUT" and
 * "dbscandata", which importDBScanResult later reads and removes, so a preview must come before
 * its import. Replies to asynchronous calls are backtick-separated strings that start with a
 * status word.
 */
package com.brivonix.referencedataset.action;

import com.Ostermiller.util.Base64;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.referencedataset.actionform.ReferenceColumnForm;
import com.brivonix.referencedataset.actionform.ReferenceColumnValueForm;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ArchiveTableService;
import unnamed.ArchiveTableServiceImpl;
import unnamed.CategoryTreeDao;
import unnamed.ReferenceColumnService;
import unnamed.ReferenceColumnServiceImpl;

/**
 * Each public method has the DispatchAction signature, so Struts can route a request to it by the
 * method name given in the mapping's dispatch parameter.
 */
public class ReferenceColumnAction extends DispatchAction {

	/**
	 * Passes the raw "columns" parameter through unparsed, together with the caller's user id, and
	 * turns the resulting status into one of three "responseText" prefixes.
	 */
	public ActionForward addReferenceColumns(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ReferenceColumnService referenceDatasetService = new ReferenceColumnServiceImpl();
		// Precondition: a session must already exist and hold "userDetails", because
		// getSession(false) does not create one and the result is used at once.
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		RequestStatus status =referenceDatasetService.addColumns(request.getParameter("columns"),user.getUserId());
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "success`"+ status.getStatusMessage());
		} else if(status.getStatusMessage().indexOf("Create failed") == -1 ) {
			request.setAttribute("responseText", "authfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
		} else {
			request.setAttribute("responseText", "dbfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
		}
		return mapping.findForward("responsepage");

	}

	
/**
 * The "id" parameter must have the form "x:y", and the part after the colon is the dataset id; for
 * example, "5:42" loads the columns of dataset 42. An id without a colon makes the split index
 * throw.
 */
public ActionForward loadReferenceColumns(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	String id = request.getParameter("id");
   ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
	List refColumnsList = columnService.getReferenceColumnsList(Integer.parseInt(id.split(":")[1]));
	request.setAttribute("refColumnsList", refColumnsList);
	request.setAttribute("loadFlag", "REFCOLUMNS");
	// The full id is echoed back with the "REFCOLUMNS" flag, so the shared "referencedstree" view
	// knows which node and which kind of content it received.
	request.setAttribute("id",id);
	return mapping.findForward("referencedstree");

	}

	/**
	 * Writes the service's JSON for the dataset directly into the response body instead of
	 * rendering a view.
	 */
	public ActionForward getReferenceColumns(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		PrintWriter writer=response.getWriter();
	    int referenceDatasetId= Integer.parseInt(request.getParameter("referenceDatasetId"));
	    writer.print(columnService.getReferenceColumnsJson(referenceDatasetId));
		return mapping.findForward(null);
		
	}
	
	/**
	 * Builds the grid for one dataset: the column list, either the stored rows or a blank template
	 * for adding, and the next row order number.
	 */
	public ActionForward loadReferenceColumnsGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		 String addData=request.getParameter("addData");
		 ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		 int referenceDatasetId= Integer.parseInt(request.getParameter("referenceDatasetId"));
		 String isDatasetLocked=request.getParameter("isDatasetLocked");		 
		 // "isDatasetLocked" and "addData" reach the service as raw strings, which may be null if
		 // the parameter is absent.
		 List referenceColumnsList = columnService.getReferenceColumnsGrid(referenceDatasetId,isDatasetLocked,addData);
		 request.setAttribute("referenceColumnsList", referenceColumnsList);
		 ReferenceDatasetForm datasetForm=new ReferenceDatasetForm();
		 ReferenceDataset dataset=new ReferenceDataset();
		 datasetForm.setReferenceTableId(Integer.parseInt(request.getParameter("referenceDatasetId")));
		 // The column count is the list size minus four, so the four extra grid entries are left
		 // out; a list of 7 entries gives a count of 3.
		 datasetForm.setColumnsCount(referenceColumnsList.size()-4);
		 // The form serves only to build the dataset DTO, whose properties are copied from the
		 // same-named form properties before it is used for the value lookup.
		 BeanUtils.copyProperties(dataset, datasetForm);
		 // Only an "addData" equal to "false", in any letter case, loads the stored values. Any
		 // other value, including a missing parameter, gets the empty template from
		 // getReferenceColumnValuesForAdd.
		 if("false".equalsIgnoreCase(addData))
		 request.setAttribute("referenceColumnValuesList",	columnService.getReferenceColumnValues(dataset, referenceColumnsList));
		 else{
			 request.setAttribute("referenceColumnValuesList",	columnService.getReferenceColumnValuesForAdd(referenceColumnsList));
		 }
		int maxRowOrder=columnService.getMaxRowOrder(datasetForm.getReferenceTableId());
		// The view receives one more than the current maximum row order, so a new row takes the
		// next free slot; for example, a maximum of 12 gives 13.
		request.setAttribute("roworderno",maxRowOrder+1);
		request.setAttribute("isDatasetLocked", request.getParameter("isDatasetLocked"));
		request.setAttribute("addData", request.getParameter("addData"));
		return mapping.findForward("referencecolumns");
	}

	/**
	 * Copies the posted form into a value DTO and saves it under the session user's id.
	 */
	public ActionForward addReferenceColumnValues(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		ReferenceColumnValueForm columnform = (ReferenceColumnValueForm) form;
		ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(referenceColumnValue,columnform);
		ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		RequestStatus status = columnService.addReferenceColumnValue(referenceColumnValue, user.getUserId());
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText",
					"true`" + status.getStatusMessage());
		} else {
			// On failure the attribute is the Boolean false, not a string, while success sends
			// "true`" followed by the status message.
			request.setAttribute("responseText", false);
		}
		return mapping.findForward("responsepage");
	}
	
	public ActionForward modifyReferenceColumnValue(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		ReferenceColumnValueForm columnform = (ReferenceColumnValueForm) form;
		ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// modifiedBy is set on the form before the copy, so the DTO passed to the update carries
		// the user id.
		columnform.setModifiedBy(user.getUserId());
		ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(referenceColumnValue,columnform);
		RequestStatus status = columnService.updateReferenceColumnValue(referenceColumnValue);
		// The response is only the Boolean success flag, with no message.
		request.setAttribute("responseText", status.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes the value that the posted form identifies. Unlike add and modify, it takes no user
	 * id from the session.
	 */
	public ActionForward deleteReferenceColumnValues(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		ReferenceColumnValueForm columnform = (ReferenceColumnValueForm) form;
		ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(referenceColumnValue,columnform);	
		ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		RequestStatus status = columnService.deleteReferenceColumnValue(referenceColumnValue);
		request.setAttribute("responseText", status.isRequestSuccess());
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Writes the result straight to the response and returns null, so Struts performs no forward
	 * afterwards.
	 */
	public ActionForward deleteReferenceColumn(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)throws Exception {
		ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String columntodelete=request.getParameter("columntodelete");
		RequestStatus status = columnService.deleteReferenceColumn(columntodelete,user.getUserId());
		PrintWriter writer=response.getWriter();
		if (status.isRequestSuccess()) {
			writer.print("true`"+status.getStatusMessage());
		} else {
			writer.print("false");
		}
		return null;
	}
	
	/**
	 * Supplies the view with the dataset's columns that can take codesets, together with every
	 * codeset, so the two can be paired in the grid.
	 */
	public ActionForward loadAssociateCodesetsGrid(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ReferenceColumnForm columnForm=(ReferenceColumnForm)form;
		ReferenceColumnService refColumnService=new ReferenceColumnServiceImpl();
		CodesetHelper codesetHelper=new CodesetHelper(); 
		// The "view" parameter is passed back unchanged for the page to use.
		request.setAttribute("view", request.getParameter("view"));
		List referenceColumnsList=refColumnService.getColumnsForCodesets(columnForm.getReferenceTableId());
		List codesetList=CodesetHelper.getAllCodesets();
		request.setAttribute("referenceColumnsList",referenceColumnsList);
		request.setAttribute("codesetsList",codesetList);
		return mapping.findForward("associatecodesets");
	}
	
	/**
	 * Only shows the codeset association page; its data comes from later calls such as
	 * loadAssociateCodesetsGrid.
	 */
	public ActionForward loadAssociateCodesetsPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		return mapping.findForward("associatecodesetspage");
	}
	
	public ActionForward doAssociateCodesets(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ReferenceColumnService refColumnService=new ReferenceColumnServiceImpl();
		// The service formats the reply, and its text is forwarded unchanged.
		String responseText=refColumnService.associateCodesets(request.getParameter("associatedcodesets"));
		request.setAttribute("responseText",responseText);
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Runs a column search whose search string arrives Base64-encoded; the results go into the
	 * session for the results view.
	 */
	public ActionForward getReferenceColumnsSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		ReferenceColumnForm refColumnForm=(ReferenceColumnForm)form;
		ReferenceColumn refColumn = new ReferenceColumn();
		String searchOption = request.getParameter("searchoption");
		String searchString=Base64.decode(refColumnForm.getSearchString());
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(searchString);
		// Only the option "Exact", in any letter case, keeps the string as it is. Any other
		// option, including a missing one, wraps it in percent signs, so "abc" becomes "%abc%".
		if("Exact".equalsIgnoreCase(searchOption))
		   refColumnForm.setSearchString(searchString);
		else
		   refColumnForm.setSearchString("%"+searchString+"%");
		ReferenceColumnService referenceColumnService = new ReferenceColumnServiceImpl();
		// The copy must follow setSearchString so that the DTO receives the decoded and wrapped
		// string, not the encoded input.
		BeanUtils.copyProperties(refColumn, refColumnForm);
		List searchResult=referenceColumnService.searchReferenceColumns(refColumn);
		// The results are kept in the session rather than the request, so they remain available to
		// later requests of the results page.
		request.getSession().setAttribute("refColumnSearchResultList", searchResult);
        return mapping.findForward("refcolumnsearchresults");
	}
	
	/**
	 * Works like the column search, but for column values, and stores its results under a separate
	 * session key.
	 */
	public ActionForward getReferenceColumnValuesSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ReferenceColumnValueForm refColumnValueForm = (ReferenceColumnValueForm) form;
		ReferenceColumnValue refColumnValue = new ReferenceColumnValue();
		String searchOption = request.getParameter("searchoption");
		String searchString=Base64.decode(refColumnValueForm.getSearchString());
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(searchString);
		if("Exact".equalsIgnoreCase(searchOption))
			refColumnValueForm.setSearchString(searchString);
		else
			refColumnValueForm.setSearchString("%"+searchString+"%");
		
		// Copied after the search string is rewritten, for the same reason as in the column
		// search.
		BeanUtils.copyProperties(refColumnValue, refColumnValueForm);
		ReferenceColumnService referenceColumnService = new ReferenceColumnServiceImpl();
		List searchResult=referenceColumnService.searchReferenceColumnValues(refColumnValue);
		request.getSession().setAttribute("refColValueSearchResultList", searchResult);
        return mapping.findForward("refcolumnvaluesearchresults");
	}
	
	/**
	 * Imports the rows held in the session under "dataList" into the dataset described by the
	 * posted form.
	 */
	public ActionForward importTableDataFromExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		ReferenceColumnValueForm refColumnValueForm = (ReferenceColumnValueForm)form;
		ReferenceColumnValue refColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(refColumnValue, refColumnValueForm); 
		ReferenceColumnService referenceColumnService = new ReferenceColumnServiceImpl();
		HttpSession httpSession = request.getSession(false);
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		// The list is read before the attributes are removed, because removal would otherwise lose
		// it; the removal happens even when the import later fails.
		List dataList = (List)request.getSession().getAttribute("dataList");
		session.removeAttribute("referenceColumnsList");
		// The key "maxRowOder" is removed under the exact spelling with which it is stored.
		session.removeAttribute("maxRowOder");
		session.removeAttribute("dataList");
		session.removeAttribute("headerSize");
		
		RequestStatus status = referenceColumnService.importExcelData(refColumnValue,dataList, userDetails);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "true`"+ status.getStatusMessage());
		} else {
			request.setAttribute("responseText", false );
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Imports the rows left in the session by dbScanPreview; without an earlier preview the list
	 * is null.
	 */
	public ActionForward importDBScanResult(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		ReferenceColumnValueForm refColumnValueForm = (ReferenceColumnValueForm) form;
		ReferenceColumnValue refColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(refColumnValue, refColumnValueForm);
		ReferenceColumnService referenceColumnService = new ReferenceColumnServiceImpl();
		
		HttpSession httpSession = request.getSession(false);
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		List dataList = (List)session.getAttribute("dbscandata");
		
		RequestStatus status = referenceColumnService.importDbScanData(refColumnValue, userDetails, dataList);
		// Both scan attributes are removed after the import whatever its result, so each preview
		// can be imported only once.
		session.removeAttribute("dbscandata");
		session.removeAttribute("DB_SCAN_OUTPUT");
		
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "true`"+ status.getStatusMessage());
		} else {
			request.setAttribute("responseText", false );
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * The query, database URL and environment id arrive Base64-encoded; each is decoded and
	 * cleaned of HTML escapes only when present, and a missing one stays null.
	 */
	public ActionForward validateQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String query = request.getParameter("query") == null ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("query")));
		String driverName = request.getParameter("driverName");
		String dbUrl = request.getParameter("dbUrl") == null ? request.getParameter("dbUrl") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("dbUrl")));
		String user = request.getParameter("username");
		String password = request.getParameter("password");
		String environmentId = request.getParameter("environmentId") == null ? request.getParameter("environmentId") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("environmentId")));
		// "systemId" is required here, since trim is called on it directly.
		String systemId = request.getParameter("systemId").trim();
	
		new CategoryTreeDao(); 
		// The validation result is Base64-encoded before it becomes the "responseText".
		request.setAttribute("responseText", Base64.encode(CategoryTreeDao.validateQuery(query, driverName, user, password, dbUrl, environmentId, systemId)));
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Tests a database connection whose details come either from stored settings for an
	 * environment or from the request itself.
	 */
	public ActionForward quickConnection(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String driverName = null, dbUrl = null, user = null, password = null;
		String environmentId = request.getParameter("environmentid");
		String systemId = request.getParameter("systemId");
		String columnMapping = request.getParameter("colMapping");
		if(columnMapping != null) {
			// URL-encoded "%3D" is turned back into "=" before decoding, because "=" is Base64
			// padding and the decoder needs it.
			columnMapping = columnMapping.replaceAll("%3D", "=");
			columnMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(columnMapping));
		}
		HashMap connectionDetails;
		String errorMessage = null, forward = null; 
		CategoryTreeDao scanDao = new CategoryTreeDao();
		// A present "environmentid" has priority: the driver, URL, user name and password are then
		// looked up for that system and environment, and the DB* request parameters are ignored.
		if(environmentId != null) {
			connectionDetails = CategoryTreeDao.getDbConnectionDetails(systemId, environmentId);
			driverName = (String)connectionDetails.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = (String)connectionDetails.get("DB_SCAN_DB_URL");
			user = (String)connectionDetails.get("DB_SCAN_DB_USER_NAME");
			password = (String)connectionDetails.get("DB_SCAN_DB_PASSWORD");
		}else{
			driverName = request.getParameter("DBDriverName");
			String rawDbUrl = request.getParameter("DBUrl");
			rawDbUrl = Base64.decode(rawDbUrl);
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(rawDbUrl);
			user = request.getParameter("DBUserName");
			password = request.getParameter("DBPassword");
		}
		// The forward name stays null unless testConnection returns null, in which case it is
		// "errorpage".
		errorMessage = CategoryTreeDao.testConnection(driverName, dbUrl, user, password);
		if(errorMessage == null) {
			forward = "errorpage";
		}
		return mapping.findForward(forward);
	}
	
	/**
	 * Runs the posted SQL against the chosen database to preview its rows, and stores the data in
	 * the session so that importDBScanResult can import it afterwards.
	 */
	public ActionForward dbScanPreview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String codesetId = request.getParameter("codesetId");
		String environmentId = request.getParameter("environmentid");
		String systemId = request.getParameter("systemId");
		String sql = request.getParameter("sql");
		// Unlike "colMapping", the "sql" parameter is decoded without a null check, so it must be
		// sent.
		sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(sql));
		String columnMapping = request.getParameter("colMapping");
		if(columnMapping != null) {
			columnMapping = columnMapping.replaceAll("%3D", "=");
			columnMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(columnMapping));
		}
		String driverName = null, dbUrl = null, user = null, password = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		HashMap connectionDetails;
		List dbScanData = null;
		HashMap dbScanOutput = new HashMap();
		
		CategoryTreeDao categoryTreeDao = new CategoryTreeDao();
		
		// The connection details are chosen exactly as in quickConnection: from the stored
		// environment settings when an environment id is given, otherwise from the request.
		if(environmentId != null) {
			connectionDetails = CategoryTreeDao.getDbConnectionDetails(systemId, environmentId);
			driverName = (String)connectionDetails.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = (String)connectionDetails.get("DB_SCAN_DB_URL");
			user = (String)connectionDetails.get("DB_SCAN_DB_USER_NAME");
			password = (String)connectionDetails.get("DB_SCAN_DB_PASSWORD");
		}else{
			driverName = request.getParameter("DBDriverName");
			String rawDbUrl = request.getParameter("DBUrl");
			rawDbUrl = Base64.decode(rawDbUrl);
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(rawDbUrl);
			user = request.getParameter("DBUserName");
			password = request.getParameter("DBPassword");
		}

		// A null header map means no result description was obtained; then nothing is queried or
		// stored, and the same view is shown without the scan attributes.
		HashMap headers = CategoryTreeDao.getDbScanHeaders(driverName, dbUrl, user, password, sql);
		if(headers != null) {
			dbScanData = categoryTreeDao.getDbScanData(driverName, dbUrl, user, password, sql);
			dbScanOutput.put("DB_SCAN_DATA", dbScanData);
			// The header map's entries are copied one by one into the output under the same keys,
			// next to the row data.
			dbScanOutput.put("DB_SCAN_HEADER", headers.get("DB_SCAN_HEADER"));
			dbScanOutput.put("DB_SCAN_COL_TYPE", headers.get("DB_SCAN_COL_TYPE"));
			dbScanOutput.put("DB_SCAN_COL_WIDTH", headers.get("DB_SCAN_COL_WIDTH"));
			dbScanOutput.put("DB_SCAN_COL_ALIGN", headers.get("DB_SCAN_COL_ALIGN"));
			dbScanOutput.put("DB_SCAN_COL_VALIGN", headers.get("DB_SCAN_COL_VALIGN"));
			if(environmentId != null) {
				// "ENVIRONMENT_NAME" holds the environment id as it was received, and only when
				// one was given.
				dbScanOutput.put("ENVIRONMENT_NAME", environmentId);
			}
			
			dbScanOutput.put("LOGIN_USER", userDetails.getUserId());
			dbScanOutput.put("CODESET_ID", codesetId);
			dbScanOutput.put("DB_SCAN_HEADER_LENGTH",headers.get("DB_SCAN_HEADER_LENGTH"));
			// The whole output map goes into the session, and the import clears it afterwards.
			session.setAttribute("DB_SCAN_OUTPUT", dbScanOutput);
			ReferenceColumnService referenceColumnService= new ReferenceColumnServiceImpl();
			List referenceColumnsList = referenceColumnService.getReferenceColumnsList(Integer.parseInt(request.getParameter("referenceDatasetId")));
			request.setAttribute("referenceColumnsList", referenceColumnsList);
			// The request parameter "referenceDatasetId" is required here and is parsed twice,
			// once for the columns and once for the maximum row order.
			int maxRowOrder = referenceColumnService.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId")));
			request.setAttribute("maxRowOder",maxRowOrder);
			// The same row list is stored again under "dbscandata", the key that
			// importDBScanResult reads.
			session.setAttribute("dbscandata",dbScanOutput.get("DB_SCAN_DATA"));
		}
		return mapping.findForward("rdmdbscanview");
	}
	
/**
 * Like loadReferenceColumns, but it also finds the dataset's archive entry: the part of the id
 * before the colon and the "isArchive" and "referenceTableName" parameters select the archive
 * datasets.
 */
public ActionForward loadReferenceColumnsWithArchiveTables(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	String id = request.getParameter("id");
   ReferenceColumnService columnService= new ReferenceColumnServiceImpl();
   List refColumnsList = columnService.getReferenceColumnsList(Integer.parseInt(id.split(":")[1]));
   ArchiveTableService archiveService= new ArchiveTableServiceImpl();
   List<ReferenceDataset> archDatasets=archiveService.getArchiveReferenceDatasets(Integer.parseInt(id.split(":")[0]), Boolean.parseBoolean(request.getParameter("isArchive")), request.getParameter("referenceTableName"));
   
	// Keeps the archive dataset whose table id equals the part of the id after the colon. If
	// several match, findAny may return any of them; if none matches, "refDataset" is null.
	ReferenceDataset refDataset=archDatasets.stream().filter(dataset -> {
		if(dataset.getReferenceTableId()==Integer.parseInt(id.split(":")[1]))
			return true;
		return false;
	}).findAny().orElse(null);
	request.setAttribute("refDataset", refDataset);
	request.setAttribute("loadFlag", "REFCOLUMNSWITHARCHIVE");
	request.setAttribute("refColumnsList", refColumnsList);
	request.setAttribute("id",id);
	return mapping.findForward("referencedstree");

	}

}
