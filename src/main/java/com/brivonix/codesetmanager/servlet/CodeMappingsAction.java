/*
 * Serves browser requests for code-mapping categories and codeset maps. Struts DispatchAction
 * calls the handler whose name the request supplies. Each handler reads request parameters or the
 * filled-in form, copies them into value objects with BeanUtils, and calls helper objects it
 * creates for that call. It then either sets request attributes and forwards to a named view, or
 * writes a short text answer straight to the response. The action keeps no fields; the user comes
 * from the session attribute "userDetails". The only state that lasts across requests is the
 * session attribute "errorCodemappingExcelResult": the Excel import writes it, and the
 * error-result download reads it and removes it, so the import must run first.
 */
package com.brivonix.codesetmanager.servlet;

import com.Ostermiller.util.Base64;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.forms.CodeMappingCategoryForm;
import com.brivonix.codesetmanager.forms.CodesetMapForm;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.CategoryUserHelper;
import unnamed.CodeMappingExcelReader;
import unnamed.CodeMappingService;
import unnamed.PublishEnvHelper;

public class CodeMappingsAction extends DispatchAction {

	/**
	 * Method to add a Code Mapping category.
	 */
	public ActionForward addCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Struts has already filled the form from the request. createdBy is set on the form before
		// copying so the new category carries the session user's id.
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		// getSession(false) reads an existing session without creating one; the "userDetails"
		// attribute is expected to be there for any signed-in call.
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		codeMapCategoryForm.setCreatedBy(userDetails.getUserId());
		CategoryUserHelper codemapcatserv = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		// BeanUtils.copyProperties takes the destination first. It copies each property whose name
		// matches from the form into the category value object.
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		RequestStatus requestStatus = null;
		// Failure answers start with one of these two prefixes, and the page tells the error kinds
		// apart by the prefix.
		final String errorDBFailure = "dbfailure";
		final String errorAuthorizationFailed = "authfailure";
		// The answer is one backtick-separated string for the page to split; a success with id 42
		// gives "success`42".
		requestStatus = codemapcatserv.createCategory(ccategory);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getId());
		} else {
			// A status message containing "Create failed" is reported as a database failure with
			// fixed text. Any other failure passes the service's message and status number
			// through, as "authfailure`<message>`<number>".
			if (requestStatus.getStatusMessage().indexOf("Create failed") != -1) {
				request.setAttribute("responseText", errorDBFailure + "`Failed to save category");
			} else {
				request.setAttribute("responseText", errorAuthorizationFailed + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
			}
		}
		// The answer travels as the responseText request attribute to the "responsepage" view, not
		// as direct response output.
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to load Categories for Code Mapping tree structure.
	 */
	public ActionForward loadCodemapCategories(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// The tree view picks the branch to draw from loadFlag. This branch gets the category list
		// together with every map that getAllMaps returns.
		request.setAttribute("codemapCategoryList", categoryUserService.getCategoryList());
		request.setAttribute("loadFlag", "CODEMAPCATEGORIES");
		request.setAttribute("allCodeMaps", codesetMapHelper.getAllMaps());
		return mapping.findForward("codemappingtree");
	}

	/**
	 * Method to load SubCategories for Code Mapping tree structure.
	 */
	public ActionForward loadCodemapSubCategories(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		// Only the category id copied from the form matters for the sub-category lookup.
		request.setAttribute("codemapCategoryList", categoryUserService.getSubCategories(ccategory));
		request.setAttribute("loadFlag", "SUBCATEGORIES");
		// Integer.parseInt needs a numeric id. A missing or non-numeric value throws
		// NumberFormatException before any forward happens.
		request.setAttribute("id", Integer.parseInt(request.getParameter("id")));
		return mapping.findForward("codemappingtree");
	}

	/**
	 * Method to Load Code Mappings under a category
	 */
	public ActionForward loadCodemappings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		int categoryId = 0;
		// The id arrives as a colon-separated node id whose second part is the category. For
		// example, "cat:17" gives 17, while "cat:null" or a value with no colon leaves categoryId
		// at 0. The parameter must be present, because split is called on it.
		String categoryIdVal = request.getParameter("id");
		String[] temp = categoryIdVal.split(":");
		if (temp.length > 1 && !"null".equalsIgnoreCase(temp[1])) {
			categoryId = Integer.parseInt(temp[1]);
		}
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		request.setAttribute("codeMapsList", codesetMapHelper.getAllMapsByCategoryId(categoryId));
		request.setAttribute("loadFlag", "CODEMAPS");
		// The raw node id string, not the parsed number, is echoed back so the tree can attach the
		// loaded maps to the right node.
		request.setAttribute("id", categoryIdVal);
		return mapping.findForward("codemappingtree");
	}

	/**
	 * Method to Get archive Code Mappings under a category
	 */
	public ActionForward getArchiveCodesetMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String categoryIdVal = request.getParameter("id");
		// categoryId goes through ApplicationUtil.parseInt rather than Integer.parseInt. Together
		// with mapName it picks the archived versions to list.
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		ccodesetvo.setCategoryId(categoryId);
		ccodesetvo.setMapName(mapName);
		// Archived maps reuse the "codeMapsList" attribute and the "CODEMAPS" flag of
		// loadCodemappings, so the tree draws them with the same branch.
		request.setAttribute("codeMapsList", categoryUserService.getArchivedMaps(ccodesetvo));
		request.setAttribute("loadFlag", "CODEMAPS");
		request.setAttribute("id", categoryIdVal);
		return mapping.findForward("codemappingtree");
	}

	/**
	 * Method to Get orphan archive Code Mappings under a category
	 */
	public ActionForward getOrphanArchiveCodesetMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String categoryIdVal = request.getParameter("id");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		ccodesetvo.setCategoryId(categoryId);
		ccodesetvo.setMapName(mapName);
		// Unlike the archived listing, orphan archives use their own attribute and loadFlag, so
		// the view can render them separately.
		request.setAttribute("orphanArchiveMapList", categoryUserService.getOrphanArchivedMaps(ccodesetvo));
		request.setAttribute("loadFlag", "ORPHANARCHIVEMAPS");
		request.setAttribute("id", categoryIdVal);
		return mapping.findForward("codemappingtree");
	}

	/**
	 * Method to edit Code Mapping category Name.
	 */
	public ActionForward editCodemapCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		codeMapCategoryForm.setCreatedBy(userDetails.getUserId());
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		RequestStatus status = categoryUserService.updateCategory(ccategory);
		// The answer is the bare text "true" or "false" written to the response body. The forward
		// built from an empty name is not what the client reads.
		PrintWriter writer = response.getWriter();
		writer.print(status.isRequestSuccess());
		return mapping.findForward("");
	}

	/**
	 * Method to delete Code Mapping category.
	 */
	public ActionForward deleteCodemapCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		codeMapCategoryForm.setCreatedBy(userDetails.getUserId());
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		// The session user is stamped on the form before the delete, just as for edits, so the
		// helper receives who asked for it.
		RequestStatus status = categoryUserService.deleteCategory(ccategory);
		PrintWriter writer = response.getWriter();
		writer.print(status.isRequestSuccess());
		return mapping.findForward("");
	}

	/**
	 * Validate Code Mapping Category Name
	 */
	public ActionForward validateCodemapCategoryName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String mode = request.getParameter("mode");
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		// With no mode parameter, the name is checked as a new category. With any mode value,
		// oldName is sent as well and the check is treated as a rename.
		if (mode == null) {
			request.setAttribute("responseText", categoryUserService.validateCategoryName(ccategory));
		} else {
			String oldName = request.getParameter("oldName");
			request.setAttribute("responseText", categoryUserService.validateCategoryNameChange(ccategory, oldName));
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Get Code Mapping category Name and Description
	 */
	public ActionForward getCodemapCategoryNameandDesc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		BeanUtils.copyProperties(ccategory, codeMapCategoryForm);
		ccategory = categoryUserService.getCategoryNameAndDesc(ccategory);
		PrintWriter writer = response.getWriter();
		// Name and description are joined with a colon and then encoded for JavaScript. For
		// example, name "Labs" and description "Lab codes" give "Labs:Lab codes" before encoding.
		writer.print(ESAPI.encoder().encodeForJavaScript((ccategory.getCategoryName() + ":" + ccategory.getDescription())));
		return mapping.findForward("");
	}

	/**
	 * Method to load Code Mappings under a category
	 */
	public ActionForward loadCategoryCodemaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		int categoryId = 0;
		String categoryIdVal = request.getParameter("categoryId");
		// A missing categoryId lists the maps of category 0. A present but non-numeric value
		// throws NumberFormatException.
		if (categoryIdVal != null) {
			categoryId = Integer.parseInt(categoryIdVal);
		}
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		request.setAttribute("codeMapsList", codesetMapHelper.getAllMapsByCategoryId(categoryId));
		// This flag and the "loadcategorycodemaps" view are shared with the archived grid below;
		// loadFlag tells the two apart.
		request.setAttribute("loadFlag", "CATEGORYCODEMAPSGRID");
		return mapping.findForward("loadcategorycodemaps");
	}

	/**
	 * Method to Load archive Code Mappings under a category
	 */
	public ActionForward loadCategoryArchivedCodemaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		ccodesetvo.setCategoryId(categoryId);
		ccodesetvo.setMapName(mapName);
		request.setAttribute("codeMapsArchivedList", categoryUserService.getArchivedMaps(ccodesetvo));
		request.setAttribute("loadFlag", "CATEGORYARCHIVEDCODEMAPSGRID");
		return mapping.findForward("loadcategorycodemaps");
	}

	/**
	 * Method to MOVE Orphan Code Mappings under a category
	 */
	public ActionForward moveOrphanCodemaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		ccodesetvo.setCategoryId(categoryId);
		ccodesetvo.setMapName(mapName);
		// Moving the orphan maps uses the same categoryId and mapName pair that selects them in
		// the archive listings.
		RequestStatus status = categoryUserService.moveOrphanMaps(ccodesetvo);
		PrintWriter writer = response.getWriter();
		writer.print(status.isRequestSuccess());
		return mapping.findForward("");
	}

	/**
	 * Method to forward to the legacy Code Mappings upload page.
	 */
	public ActionForward uploadLegacyCodeMapsFromExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// categoryId is passed to the upload page as the raw string. The import later reads it
		// back from the form.
		request.setAttribute("categoryId", request.getParameter("categoryId"));
		String isLegacy = "true";
		// isLegacy is set as the string "true"; the import handler sets the same string on its
		// result.
		request.setAttribute("isLegacy", isLegacy);
		return mapping.findForward("uploadlegacycodemaps");
	}

	/**
	 * Method to Import Legacy Code Mappings.
	 */
	public ActionForward importLegacyCodeMappingsFromExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// getSession() creates a session when none exists. Without "userDetails" in it, getUserId
		// throws inside the try, and the catch below reports it.
		HttpSession session = request.getSession();
		try {
			UserDetails usrDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = usrDetails.getUserId();
			AttachmentSaver attSaver = new AttachmentSaver();
			CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
			CategoryUserHelper csmService = null;
			// The upload is first saved as a file under APP_PATH. A null or empty file name means
			// the save failed, and the handler returns at once with option "exp" instead of
			// running the import.
			String fileName = attSaver.saveAttachment(codeMapCategoryForm.getAttachdoc(), ApplicationUtil.APP_PATH);
			if (fileName == null || "".equals(fileName)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return mapping.findForward("success");
			}
			// These sixteen column names are handed to the Excel reader in this order as the
			// headers the sheet is expected to carry.
			String expectedHeaders = "MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
			// Arrays.asList returns a fixed-size list backed by the split array, so the reader
			// cannot add to it or remove from it.
			List<String> expectedHeaderList = Arrays.asList(expectedHeaders.split(","));
			CodeMappingExcelReader excelParser = new CodeMappingExcelReader(fileName, expectedHeaderList);
			ArrayList<ArrayList<String>> rows = excelParser.readRows();
			csmService = new CategoryUserHelper();
			// Rows are imported under the form's category. The returned map holds the records that
			// failed, keyed by string; an empty map means every row went in.
			Map<String, List<String>> errorRecords = csmService.importCodeMappings(rows, userId, codeMapCategoryForm.getCategoryId());
			// The error map is kept in the session, not the request, because the download comes
			// later in a separate request. Even an empty map is stored.
			session.setAttribute("errorCodemappingExcelResult", errorRecords);
			request.setAttribute("isLegacy", "true");
			request.setAttribute("option", "codemappingImport");
			// Zero error entries picks the success message. Any entry switches to the
			// partial-success text that points the user at the error download.
			if (errorRecords.size() == 0) {
				request.setAttribute("List", "Code Mappings are imported successfully.");
			} else {
				request.setAttribute("List", "Code Mappings are imported with some errors. Click below for more details");
			}
		} catch (Exception ex) {
			// An exception whose message starts with "Excel: " carries text for the user and is
			// shown as is. Anything else, including an exception with a null message, gets the
			// localized template-mismatch text. isLegacy is not set on this path.
			if (ex.getMessage() != null && ex.getMessage().startsWith("Excel: ")) {
				request.setAttribute("List", ex.getMessage());
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
			}
			request.setAttribute("option", "codemappingImport");
		}
		// Success and failure both go to the "success" view; the outcome is carried only in the
		// "List" and "option" attributes.
		return mapping.findForward("success");
	}

	/**
	 * Method to display Error Maps Excel Result.
	 */
	public ActionForward displayCodemappingsExcelResult(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		// The generic download content type is set before the workbook is built, so a browser
		// saves the body instead of rendering it.
		response.setContentType("application/download");
		ServletOutputStream outputStream = response.getOutputStream();
		// The writer wraps the same output stream the workbook goes to. It is only written to when
		// building or sending the workbook fails.
		OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream, "UTF8");
		PrintWriter writer = new PrintWriter(outputWriter);
		// Unchecked cast of the map left in the session by the import. It is null if no import ran
		// in this session or its result was already downloaded.
		Map<String, List<String>> errorList = (Map<String, List<String>>) session.getAttribute("errorCodemappingExcelResult");
		// Boolean.parseBoolean returns true only for "true" in any case, so a missing isLegacy
		// parameter means false.
		boolean isLegacy = Boolean.parseBoolean(request.getParameter("isLegacy"));
		try {
			Workbook wb = null;
			CategoryUserHelper categoryUserService = new CategoryUserHelper();
			wb = categoryUserService.buildErrorWorkbook(errorList, isLegacy);
			String fileName = "CodeMapping_Error_Import_Result";
			// The workbook is sent as "CodeMapping_Error_Import_Result.xlsx". An IOException while
			// writing comes back as UncheckedIOException and is caught below like any other
			// failure.
			sendWorkbookDownload(wb, response, fileName);
			// The error map is removed only after the workbook was sent, so a failed download can
			// be requested again.
			session.removeAttribute("errorCodemappingExcelResult");
		} catch (Exception ex) {
			writer.println(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
			writer.close();
		} finally {
			writer.close();
			outputWriter.close();
		}
		// The body is already written, so a forward built from null is returned instead of a view.
		return mapping.findForward(null);
	}

	/**
	 * Sets the attachment header and writes the workbook to the response stream. A checked
	 * IOException is turned into UncheckedIOException so callers need not declare it.
	 */
	private static void sendWorkbookDownload(Workbook wb, HttpServletResponse response, String fileName) {
		try {
			// The header must be set before the first byte of the workbook goes out, because
			// headers cannot change once the response is committed.
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
			wb.write(response.getOutputStream());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Method to check whether a Code Mapping can be copied into the selected category.
	 */
	public ActionForward canCopyCodemap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CategoryUserHelper csmService = new CategoryUserHelper();
		String selCatId = request.getParameter("categoryId");
		String status = request.getParameter("status");
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String copiedCodemapName = request.getParameter("copiedMapName");
		String selCopiedCatId = request.getParameter("copiedCatId");
		UserDetails loginUser = (UserDetails) request.getSession(false).getAttribute("userDetails");
		// Two value objects are built for the check. The first describes the target: the selected
		// category, the requested status and the session user. The second describes the map being
		// copied: its id, name and old category.
		CodesetMapVO selectedMapDetails = new CodesetMapVO();
		selectedMapDetails.setCategoryId(ApplicationUtil.parseInt(selCatId));
		selectedMapDetails.setStatus(status);
		selectedMapDetails.setCreateBy(loginUser.getUserId());
		CodesetMapVO copiedMapDetails = new CodesetMapVO();
		copiedMapDetails.setCategoryId(ApplicationUtil.parseInt(selCopiedCatId));
		copiedMapDetails.setMapId(copiedCodemapId);
		copiedMapDetails.setMapName(copiedCodemapName);
		RequestStatus requestStatus = csmService.checkCanCopyMap(selectedMapDetails, copiedMapDetails);
		PrintWriter writer = response.getWriter();
		// The answer is the success flag and id joined with "~", such as "true~15". A null id
		// appears as "false~null", because string concatenation prints null.
		writer.print(ESAPI.encoder().encodeForJavaScript(requestStatus.isRequestSuccess() + "~" + requestStatus.getId()));
		return mapping.findForward("");
	}

	/**
	 * Method to paste a copied Code Mapping into the selected category.
	 */
	public ActionForward pasteMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = response.getWriter();
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String selCopiedCatId = request.getParameter("copiedCatId");
		UserDetails loginUser = (UserDetails) request.getSession(false).getAttribute("userDetails");
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		CodesetMapVO mapVO = new CodesetMapVO();
		// The copied map's details are loaded from its original category before being pointed at
		// the selected one.
		mapVO = codesetMapService.getCodesetMapDetails(copiedCodemapId, ApplicationUtil.parseInt(selCopiedCatId));
		mapVO.setCategoryId(ApplicationUtil.parseInt(request.getParameter("categoryId")));
		// A pasted map starts again at version "1.00". Its source and target codesets and
		// environments are blanked on the map record, because they are copied separately after the
		// insert.
		mapVO.setMapVersion("1.00");
		mapVO.setCsmSourceCodeset("");
		mapVO.setCsmTargetCodeset("");
		mapVO.setCsmSourceSystemEnv("");
		mapVO.setCsmTargetSystemEnv("");
		mapVO.setCreateBy(loginUser.getUserId());
		RequestStatus status = codesetMapService.addMap(mapVO);
		String newCodesetMapId = status.getId();
		// A null id from addMap means no map was created, so no specifications are copied and
		// "false" is printed.
		if (newCodesetMapId != null) {
			// The status tested here is the one loaded from the copied map; this method does not
			// change it. A published map (flag "Y") or a map not "Active" copies its
			// specifications from the read-only store. An unpublished "Active" map copies its live
			// specifications, stamped with the current user. Codesets and environments are copied
			// in both cases.
			if ("Y".equalsIgnoreCase(mapVO.getPublishFlag()) || "Active".equalsIgnoreCase(mapVO.getStatus()) == false) {
				codesetMapService.insertCSMMappingSpecFromReadOnly(copiedCodemapId, newCodesetMapId);
				codesetMapService.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, newCodesetMapId);
			} else {
				codesetMapService.doSelectAndInsertCSMMappingSpec(copiedCodemapId, newCodesetMapId, loginUser.getUserId());
				codesetMapService.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, newCodesetMapId);
			}
		}
		// Prints "true" when the new map id exists, even if the follow-up copy steps failed.
		writer.print(newCodesetMapId != null);
		return mapping.findForward("");
	}

	/**
	 * Method to create a new version of a copied Code Mapping.
	 */
	public ActionForward doMapVersioning(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = response.getWriter();
		String codesetMapName = request.getParameter("codesetMapName");
		String codestMapDes = request.getParameter("codestMapDes");
		String codestMapVersn = request.getParameter("codestMapVersn");
		String codestMapversnlbl = request.getParameter("codestMapversnlbl");
		String codestMapchngddesc = request.getParameter("codestMapchngddesc");
		String categoryid = request.getParameter("categoryId");
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String selCopiedCatId = request.getParameter("copiedCatId");
		String existOldMapId = request.getParameter("existOldMapId");
		UserDetails loginUser = (UserDetails) request.getSession(false).getAttribute("userDetails");
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		CodesetMapVO mapVO = new CodesetMapVO();
		// The copied map's details form the base of the new version; the fields below overwrite
		// the ones that change.
		mapVO = codesetMapService.getCodesetMapDetails(copiedCodemapId, ApplicationUtil.parseInt(selCopiedCatId));
		// A missing version label is stored as an empty string rather than null.
		if (codestMapversnlbl == null) {
			codestMapversnlbl = "";
		}
		// The old status is saved before it is overwritten with "Active", because the branch below
		// must test the copied map's original status.
		String oldMapStatus = mapVO.getStatus();
		// The copied map's mappings are read before the new version exists. They are needed only
		// in the branch that copies specifications from this list.
		List csmList = codesetMapService.getAllMappings(copiedCodemapId);
		// mapId is set to existOldMapId, the earlier version the new one replaces, before
		// addMapVersion runs.
		mapVO.setMapId(existOldMapId);
		mapVO.setMapName(codesetMapName);
		mapVO.setDescription(codestMapDes);
		mapVO.setStatus("Active");
		mapVO.setMapVersion(codestMapVersn);
		mapVO.setVersionLabel(codestMapversnlbl);
		mapVO.setCreateBy(loginUser.getUserId());
		mapVO.setChangedDesc(codestMapchngddesc);
		mapVO.setCategoryId(ApplicationUtil.parseInt(categoryid));
		String newMapId = codesetMapService.addMapVersion(mapVO);
		if (newMapId != null) {
			// Published or inactive source: the new version takes its specifications from the
			// read-only store. The old version's specifications are moved to read-only storage and
			// removed from the live table, then codesets and environments are copied.
			if ("Y".equalsIgnoreCase(mapVO.getPublishFlag()) || "Active".equalsIgnoreCase(oldMapStatus) == false) {
				codesetMapService.insertCSMMappingSpecFromReadOnly(copiedCodemapId, newMapId);
				codesetMapService.insertMapSpecReadOnlyAndDeletefromMapSpec(existOldMapId);
				codesetMapService.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, newMapId);
			} else {
				// Active unpublished source: the specifications read earlier are added under the
				// new id, and codesets and environments are copied with the new-version method.
				boolean isSpecsCopied = codesetMapService.addMapSpecifications(csmList, newMapId, loginUser.getUserId());
				codesetMapService.insertCodesetsAndEnvsNewVersion(copiedCodemapId, newMapId);
				// The old version's specifications are archived only when the copy worked, so a
				// failed copy leaves them live.
				if (isSpecsCopied) {
					codesetMapService.insertMapSpecReadOnlyAndDeletefromMapSpec(existOldMapId);
				}
			}
		}
		// The new map id is the response, encoded for JavaScript; the client uses it to tell
		// whether versioning worked.
		writer.print(ESAPI.encoder().encodeForJavaScript(newMapId));
		return mapping.findForward("");
	}

	/**
	 * Method to Load the Publish Code Map form.
	 */
	public ActionForward publishCodemapForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String codemapId = request.getParameter("mapId");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		// The mapId parameter is trimmed before the lookup and must be present.
		codemapId = codemapId.trim();
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		PublishEnvHelper publishEnvService = new PublishEnvHelper();
		request.setAttribute("envList", publishEnvService.getEnvList());
		// The publish form needs the list of publish environments and the map's current status for
		// its category.
		request.setAttribute("CodesetMap", codesetMapService.getCodesetMapStatus(codemapId, categoryId));
		request.setAttribute("loadFlag", "PUBLISHCODEMAPFORM");
		return mapping.findForward("loadpublishcodemapform");
	}

	/**
	 * Method to Publish Code Map.
	 */
	public ActionForward publishCodemap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = response.getWriter();
		UserDetails usrDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		String result = "false";
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		CodesetMapForm mapForm = (CodesetMapForm) form;
		CodesetMapVO codesetVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetVO, mapForm);
		// Creator and last modifier are set after the form copy, so values sent in the form for
		// these fields are replaced by the session user.
		codesetVO.setCreateBy(usrDetails.getUserId());
		codesetVO.setLastModifiedBy(usrDetails.getUserId());
		// Publishing goes through addNewMapVersion. Its string result replaces the "false" default
		// and is returned to the client encoded for JavaScript.
		result = codesetMapService.addNewMapVersion(codesetVO, usrDetails.getUserId());
		writer.print(ESAPI.encoder().encodeForJavaScript(result));
		return mapping.findForward("");
	}

	/**
	 * Method to load Recent Published Code Map Tree.
	 */
	public ActionForward loadPublishedCodemaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodesetMapForm codemapForm = (CodesetMapForm) form;
		PublishEnvHelper publishEnvService = new PublishEnvHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		BeanUtils.copyProperties(ccodesetvo, codemapForm);
		request.setAttribute("loadFlag", "RECENTPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		// Recent and old published maps share the "publishedtree" view and the
		// "publishedCodemapsList" attribute; only loadFlag tells them apart.
		request.setAttribute("publishedCodemapsList", publishEnvService.getPublishedMaps(ccodesetvo));
		return mapping.findForward("publishedtree");
	}

	/**
	 * Method to load Old Published Code Map Tree.
	 */
	public ActionForward loadOldPublishedCodemaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodesetMapForm codemapForm = (CodesetMapForm) form;
		PublishEnvHelper publishEnvService = new PublishEnvHelper();
		CodesetMapVO ccodesetvo = new CodesetMapVO();
		BeanUtils.copyProperties(ccodesetvo, codemapForm);
		request.setAttribute("loadFlag", "OLDPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("publishedCodemapsList", publishEnvService.getOldPublishedMaps(ccodesetvo));
		return mapping.findForward("publishedtree");
	}

	/**
	 * Method to do Code Mapping Global Search.
	 */
	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String searchString = request.getParameter("searchString");
		String filterOptions = request.getParameter("filterOptions");
		// searchString arrives Base64-encoded and is decoded before being stored. filterOptions
		// arrives plain and is Base64-encoded here, the reverse direction.
		request.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString)));
		request.setAttribute("filterOptions", Base64.encode(filterOptions));
		return mapping.findForward("globalsearch");
	}

	/**
	 * Method to get CodeMapping Category Search Results.
	 */
	public ActionForward getcategorySearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm codeMapCategoryForm = (CodeMappingCategoryForm) form;
		CategoryHelper categoryHelper = new CategoryHelper();
		CategoryVo categoryVo = new CategoryVo();
		String searchOption = request.getParameter("searchoption");
		String searchString = codeMapCategoryForm.getSearchString();
		// The form's search string is Base64 text too and is decoded the same way as in the global
		// search.
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString));
		// The option "Exact", in any case, searches for the decoded text as is. Any other option,
		// or none, wraps it in % wildcards, so "lab" becomes "%lab%".
		if ("Exact".equalsIgnoreCase(searchOption)) {
			codeMapCategoryForm.setSearchString(searchString);
		} else {
			codeMapCategoryForm.setSearchString("%" + searchString + "%");
		}
		BeanUtils.copyProperties(categoryVo, codeMapCategoryForm);
		List<CategoryVo> categoryList = categoryHelper.getCategorySearchResults(categoryVo);
		// Results are kept in the session, not the request, under "csmCategorySearchResultList"
		// for the results view.
		request.getSession().setAttribute("csmCategorySearchResultList", categoryList);
		return mapping.findForward("categorysearchresults");
	}

	/**
	 * Method to Assign Users to Code Mapping Category.
	 */
	public ActionForward assignUsersToCodemapCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		CodeMappingCategoryForm mappingCategoryForm = (CodeMappingCategoryForm) form;
		int categoryId = mappingCategoryForm.getCategoryId();
		CategoryUserHelper categoryservice = new CategoryUserHelper();
		// Both lists come from the helper; the available list is changed in place below, so it
		// must support remove.
		List<String> availableUsersList = categoryservice.getAvailableUsers();
		List<String> selectedUsersList = categoryservice.getAssignedUsers(categoryId);
		// Each assigned user is removed from the available list so no user shows in both boxes.
		// For example, available [a, b, c] and assigned [b] leave available as [a, c]. remove
		// drops only the first match.
		for (int i = 0; i < selectedUsersList.size(); i++) {
			String data = selectedUsersList.get(i);
			if (availableUsersList.contains(data)) {
				availableUsersList.remove(data);
			}
		}
		mappingCategoryForm.setCategoryId(categoryId);
		mappingCategoryForm.setAvailableUsersList(availableUsersList);
		mappingCategoryForm.setSelectedUsersList(selectedUsersList);
		return mapping.findForward("codemapcatassignusers");
	}

	/**
	 * Method to Add Users to Code Mapping Category.
	 */
	public ActionForward addUsersToCodemapCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// get logged in userDetails from session
		UserDetails usrDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		CodeMappingCategoryForm mappingCategoryForm = (CodeMappingCategoryForm) form;
		CodeMappingCategory codemapcategory = new CodeMappingCategory();
		CategoryUserHelper categoryservice = new CategoryUserHelper();
		mappingCategoryForm.setCreatedBy(usrDetails.getUserId());
		mappingCategoryForm.setModifiedBy(usrDetails.getUserId());
		// Both creator and modifier are set to the session user before the copy, so the category
		// passed to addUsersToCategory carries them.
		BeanUtils.copyProperties(codemapcategory, mappingCategoryForm);
		boolean resFlag = categoryservice.addUsersToCategory(codemapcategory);
		PrintWriter writer = response.getWriter();
		writer.print(resFlag);
		return mapping.findForward("");
	}

	/**
	 * Method to get Is User Assigned.
	 */
	public ActionForward isUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeMappingCategoryForm codemapcategoryform = (CodeMappingCategoryForm) form;
		codemapcategoryform.setCreatedBy(userDetails.getUserId());
		CodeMappingCategory codemapcategory = new CodeMappingCategory();
		// Copies from form, which is the same object as codemapcategoryform, so the createdBy just
		// set is included.
		BeanUtils.copyProperties(codemapcategory, form);
		CategoryUserHelper categoryservice = new CategoryUserHelper();
		boolean userAssigned = false;
		// A missing permission name, or a user lacking that permission, answers false. Holders of
		// "com.ads.master" pass without an assignment check. Everyone else passes only if the
		// helper finds them assigned to the category.
		if (codemapcategory.getPermissionName() != null && AppSecurity.isPermitted(codemapcategory.getPermissionName(), userDetails)) {
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				userAssigned = true;
			} else {
				userAssigned = categoryservice.isUserAssignedToCategory(codemapcategory);
			}
		}
		request.setAttribute("responseText", userAssigned);
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to set CSM LOCK Status
	 */
	public ActionForward setCSMMappingLock(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		// mapId must be an integer, or NumberFormatException is thrown. lock is true only for
		// "true" in any case; a missing value unlocks.
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		boolean lockStatus = Boolean.parseBoolean(request.getParameter("lock"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeMappingService csmservice = new CodeMappingService();
		// The service's result string is returned unchanged as responseText.
		String result = csmservice.setMapLock(mapId, userDetails.getUserId(), lockStatus);
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to get CSM LOCK Status.
	 */
	public ActionForward getCSMMappingLockStauts(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String mapIdStr = request.getParameter("mapId");
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		// Unlike the lock setter, the map id is passed on as the raw string.
		String status = codesetMapService.getLockStatus(mapIdStr);
		PrintWriter writer = response.getWriter();
		writer.print(ESAPI.encoder().encodeForJavaScript(status));
		return mapping.findForward("");
	}

	/**
	 * Method to check whether a codeset map is eligible for deletion.
	 */
	public ActionForward isCodesetMapEligibleForDeletion(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CodeMappingCategoryForm mappingCategoryForm = (CodeMappingCategoryForm) form;
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		// The helper returns a string; an empty one means the map can be deleted. Any non-empty
		// text makes the answer false.
		boolean isEligibleForDeletion = codesetMapService.isCodesetMapEligibleForDeletion(mappingCategoryForm.getMapId(), mappingCategoryForm.getCategoryId()).length() == 0;
		PrintWriter writer = response.getWriter();
		writer.print(ESAPI.encoder().encodeForJavaScript(Boolean.toString(isEligibleForDeletion)));
		return mapping.findForward("");
	}

	/**
	 * Method to Load Code Mapping TreeMenu Context Menu.
	 */
	public ActionForward loadCodeMappingTreeContextMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Only forwards to the view; no attributes are set.
		return mapping.findForward("loadcodemappingtreecontextmenu");
	}

	/**
	 * Method to Load Code Mapping Grid ToolBar
	 */
	public ActionForward loadCodeMappingGridToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Only forwards to the toolbar view, whose forward name is used as it stands.
		return mapping.findForward("loadcodemappingridtoolbar");
	}

	/**
	 * Method to Un publish Code Mapping.
	 */
	public ActionForward unPublishCodeMapping(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String categoryIdstr = request.getParameter("categoryId");
		String mapId = request.getParameter("mapId");
		String isArchiveMapstr = request.getParameter("isArchivedMap");
		CodesetMapHelper codesetMapService = new CodesetMapHelper();
		CodesetMapVO csmMapVO = new CodesetMapVO();
		csmMapVO.setMapId(mapId);
		// categoryId must be an integer string, or parseInt throws.
		csmMapVO.setCategoryId(Integer.parseInt(categoryIdstr));
		// The map name is looked up by id before unpublishing, so the helper receives both the id
		// and the name.
		csmMapVO.setMapName(codesetMapService.getMapName(mapId));
		csmMapVO.setLastModifiedBy(((UserDetails) session.getAttribute("userDetails")).getUserId());
		RequestStatus status = new RequestStatus<>(false);
		// The initial false status is replaced by the unpublish result.
		status = codesetMapService.unPublishCodesetMapping(csmMapVO);
		if (status.isRequestSuccess()) {
			// After a successful unpublish, the status is replaced by the result of resetting the
			// specification publish flags. The response therefore reports the reset's outcome.
			status = codesetMapService.resetMapSpecPublishFlag(mapId);
			// The audit entry is written only when isArchivedMap equals "false", ignoring case. A
			// missing parameter writes none.
			if ("false".equalsIgnoreCase(isArchiveMapstr)) {
				// The left operand is a String, so both chars are appended as text; map 101 gives
				// "101`N".
				CodeMappingService.recordAuditEntry(mapId + '`' + 'N');
			}
		}
		request.setAttribute("responseText", status.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to check category eligible or not for delete.
	 */
	public ActionForward isCategoryEligibleForDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String categoryIdstr = request.getParameter("categoryId").trim();
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// The categoryId parameter must be present and numeric once trimmed; both lookups parse
		// the same trimmed value.
		List<CodesetMapVO> codesetMapList = codesetMapHelper.getAllMapsByCategoryId(Integer.parseInt(categoryIdstr.trim()));
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		CodeMappingCategory ccategory = new CodeMappingCategory();
		ccategory.setCategoryId(Integer.parseInt(categoryIdstr.trim()));
		List<CodeMappingCategory> codemapCategoryList = categoryUserService.getSubCategories(ccategory);
		// Deletion is allowed only when the category has no maps and no sub-categories. For
		// example, 0 maps and 1 sub-category answers false.
		request.setAttribute("responseText", (codesetMapList.isEmpty() && codemapCategoryList.isEmpty()));
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to retract Users from CodeMap Category.
	 */
	public ActionForward retractUsersFromCodeMapCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String categoryId = request.getParameter("categoryId");
		boolean retractSuccess = false;
		CategoryUserHelper categoryUserService = new CategoryUserHelper();
		// The category id is passed as the raw string, and the helper's boolean becomes the
		// response text.
		retractSuccess = categoryUserService.retractUsers(categoryId);
		request.setAttribute("responseText", retractSuccess);
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to check is MapId Eligible To Publish Code Map.
	 */
	public ActionForward isCodeMappingEligibleToPublish(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String mapId = request.getParameter("mapId");
		CodesetMapHelper codesetHelper = new CodesetMapHelper();
		// The helper's answer is passed through as responseText without change.
		request.setAttribute("responseText", codesetHelper.isCodeMappingEligibleToPublish(mapId));
		return mapping.findForward("responsepage");
	}

	/**
	 * Method to check publish code map for selected type of map.
	 */
	public ActionForward checkPublishCodeMapping(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String mapId = request.getParameter("mapId");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// Finds the map name of the active version for the given map id; the protected-name check
		// uses that name.
		String mapname = codesetMapHelper.GetActiveVersionCsmMapUsingMapName(mapId);
		HashSet<String> protectedMapNames = new HashSet<String>();
		CodeMappingService csmservice = new CodeMappingService();
		// The empty set made above is replaced by the service's set of protected names.
		protectedMapNames = csmservice.getProtectedMapNames();
		boolean codemapflag = false;
		for (String protectedMapName : protectedMapNames) {
			// Names are compared ignoring case, so "GENDER" matches a protected "Gender". The loop
			// stops at the first match, and the response is true only when a match is found.
			if (mapname.equalsIgnoreCase(protectedMapName)) {
				codemapflag = true;
				break;
			}
		}
		request.setAttribute("responseText", codemapflag);
		return mapping.findForward("responsepage");
	}

}
