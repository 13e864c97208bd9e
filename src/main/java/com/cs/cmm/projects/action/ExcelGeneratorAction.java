/*
 * Streams search results or a release summary to the browser as an .xlsx download. doGlobalSearch
 * decodes the search string and reads an options string from the request. It picks which of three
 * result lists, stored earlier in the session, to export, and hands them with the three header
 * arrays to ExcelWorkbookBuilder. generateExcelBasedOnRelease instead runs a fresh search for one
 * project and release through GlobalSearchHelper. Both write the workbook straight to the response
 * output stream and pass any failure through sneakyThrow, so checked exceptions escape without
 * being declared.
 */
package com.cs.cmm.projects.action;

import com.Ostermiller.util.Base64;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.ExcelWorkbookBuilder;
import unnamed.GlobalSearchHelper;

public class ExcelGeneratorAction extends DispatchAction {
	/**
	 * Column titles handed to ExcelWorkbookBuilder on every export; all three arrays are passed
	 * even when the list for a section is null.
	 */
	private String projectResourceHeaders[] = new String[] { "Project Name", "Project Description", "Resource Name", "Resource Description", "Resource Cell Phone", "Resource Work Phone", "Resource E-Mail", "Created By", "Created Date", "Modified By", "Modified Date" };
	/**
	 * The ten flex-field labels are looked up through LanguageUtil with an empty first argument
	 * once, when the action instance is created, so they stay fixed for that instance instead of
	 * following each request's user.
	 */
	private String releaseHeaders[] = new String[] { "Project Name", "Release Name", "Release Description", "Release Date", "Change Control Number", "Release Status", "Release Owner", LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield1"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield2"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield3"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield4"),
			LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield5"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield6"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield7"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield8"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield9"), LanguageUtil.getLangPropertyForUser("", "com.ads.rm.flexfields.userdefinedfield10"), "Created By", "Created Date",
			"Modified By", "Modified Date" };
	private String releaseObjectHeaders[] = new String[] { "Object Name", "Object Version", "Object Status", "Object Type", "Live Date", "Migration Date", "Migration From", "Migration To", "Owner", "Created By", "Created Date", "Modified By", "Modified Date" };

	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			// The searchString parameter arrives Base64-encoded; it is decoded first, then has
			// HTML escape sequences replaced, and is echoed back as a request attribute.
			String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("searchString")));
			String searchOptions = request.getParameter("searchOptions");
			String[] filterOptions;
			HttpSession session = request.getSession();
			List<Object> projectSearchList;
			List<Object> rmreleaseSearchList;
			List<Object> releaseObjectList;
			ExcelWorkbookBuilder excelBuilder = null;

			request.setAttribute("searchString", searchString);
			request.setAttribute("filterOptions", searchOptions);
			Date currentDate = new Date();
			// For example, fileName "results" becomes "results_" followed by the current date in
			// MM-dd-yyyy form, and ".xlsx" is appended in the header below.
			String fileName = request.getParameter("fileName") + "_" + new SimpleDateFormat("MM-dd-yyyy").format(currentDate);
			response.setContentType("application/download");
			// Headers are set before any body bytes are written, because they cannot change once
			// the output stream is committed; the name is HTML-encoded by ESAPI.
			response.setHeader("Content-Disposition", "filename=\"" + ESAPI.encoder().encodeForHTML(fileName) + ".xlsx" + "\"");
			GlobalSearchHelper globalSearchHelper = new GlobalSearchHelper();
			// The options are flattened by removing quotes and braces and splitting on commas, so
			// {"a":x,"b":y,"Projects":1,"Releases":0,"ReleaseObjects":1} yields entries 2 to 4 as
			// "Projects:1", "Releases:0", "ReleaseObjects:1". Fewer than five entries throws
			// ArrayIndexOutOfBoundsException, and entries are compared whole, so any added
			// whitespace prevents a match.
			String filterOptionsText = request.getParameter("searchOptions").replace("\"", "");
			filterOptionsText = filterOptionsText.replaceAll("\\{", "");
			filterOptionsText = filterOptionsText.replaceAll("\\}", "");
			filterOptions = filterOptionsText.split(",");

			// Each branch matches one combination of the three 0/1 flags, reads only the session
			// lists whose flag is 1 and passes null for the rest. The lists must have been stored
			// by an earlier search in the same session. All three flags at 0, or any other value,
			// matches no branch.
			if (filterOptions[2].equalsIgnoreCase("Projects:1") && filterOptions[3].equalsIgnoreCase("Releases:1") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:1")) {
				projectSearchList = (List<Object>) session.getAttribute("rmprojectSearchList");
				rmreleaseSearchList = (List<Object>) session.getAttribute("rmreleaseSearchList");
				releaseObjectList = (List<Object>) session.getAttribute("rmreleaseObjectSearchList");
				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(projectSearchList, rmreleaseSearchList, releaseObjectList, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				// The workbook is written directly into the response body; nothing is buffered or
				// closed here.
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:1") && filterOptions[3].equalsIgnoreCase("Releases:1") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:0")) {
				projectSearchList = (List<Object>) session.getAttribute("rmprojectSearchList");
				rmreleaseSearchList = (List<Object>) session.getAttribute("rmreleaseSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(projectSearchList, rmreleaseSearchList, null, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:1") && filterOptions[3].equalsIgnoreCase("Releases:0") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:1")) {
				projectSearchList = (List<Object>) session.getAttribute("rmprojectSearchList");
				releaseObjectList = (List<Object>) session.getAttribute("rmreleaseObjectSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(projectSearchList, null, releaseObjectList, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:0") && filterOptions[3].equalsIgnoreCase("Releases:1") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:1")) {
				rmreleaseSearchList = (List<Object>) session.getAttribute("rmreleaseSearchList");
				releaseObjectList = (List<Object>) session.getAttribute("rmreleaseObjectSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(null, rmreleaseSearchList, releaseObjectList, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:1") && filterOptions[3].equalsIgnoreCase("Releases:0") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:0")) {
				projectSearchList = (List<Object>) session.getAttribute("rmprojectSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(projectSearchList, null, null, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:0") && filterOptions[3].equalsIgnoreCase("Releases:1") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:0")) {
				rmreleaseSearchList = (List<Object>) session.getAttribute("rmreleaseSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(null, rmreleaseSearchList, null, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			} else if (filterOptions[2].equalsIgnoreCase("Projects:0") && filterOptions[3].equalsIgnoreCase("Releases:0") && filterOptions[4].equalsIgnoreCase("ReleaseObjects:1")) {
				releaseObjectList = (List<Object>) session.getAttribute("rmreleaseObjectSearchList");

				Workbook workbook;
				excelBuilder = new ExcelWorkbookBuilder();
				workbook = excelBuilder.build(null, null, releaseObjectList, projectResourceHeaders, releaseHeaders, releaseObjectHeaders);
				workbook.write(response.getOutputStream());
			}
			// Also reached when no branch matched, which leaves a response carrying download
			// headers but an empty body.
			return mapping.findForward("");
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, propagates unchanged; the throw keyword only
			// satisfies the compiler, since sneakyThrow never returns normally.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a summary workbook for one project and release, passing mode to both the search and
	 * the builder. It reads nothing from the session, and its file name ends in "_Summary" with no
	 * date. A projectId or releaseId that is not an integer makes parseInt throw
	 * NumberFormatException, which is rethrown.
	 */
	public ActionForward generateExcelBasedOnRelease(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			String projectId = request.getParameter("projectId");
			String releaseId = request.getParameter("releaseId");
			String mode = request.getParameter("mode");
			GlobalSearchHelper globalSearchHelper;
			List<Object> projectSearchList;
			ExcelWorkbookBuilder excelBuilder;
			Workbook workbook;

			String fileName = request.getParameter("fileName") + "_" + "Summary";
			globalSearchHelper = new GlobalSearchHelper();
			projectSearchList = globalSearchHelper.search(Integer.parseInt(projectId), Integer.parseInt(releaseId), mode);
			excelBuilder = new ExcelWorkbookBuilder();
			workbook = excelBuilder.build(projectSearchList, projectResourceHeaders, releaseHeaders, releaseObjectHeaders, mode);
			// Headers are set only after the search and build succeed, so a failure in either
			// leaves the response untouched.
			response.setContentType("application/download");
			response.setHeader("Content-Disposition", "filename=\"" + ESAPI.encoder().encodeForHTML(fileName) + ".xlsx" + "\"");
			workbook.write(response.getOutputStream());
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as is.
		// Callers infer T as RuntimeException and so need no throws clause.
		throw (T) thrown;
	}
}
