package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import unnamed.DataDictionaryBuilder;

/**
 * Java class MappingServlet : This class is being used for doing Mapping Manager
 * Functionalities.
 */

public class MappingServlet extends DispatchAction {

	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	/**
	 * Builds a preview grid from the first sheet of the file whose path is stored in the session
	 * under "completePath". Requires an existing session and a non-null isLegacyMaps parameter,
	 * since both are dereferenced without a null check.
	 */
	public ActionForward previewMappingGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		MappingManagerForm managerForm = (MappingManagerForm) form;
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subjectId = request.getParameter("subId");
		String enableHeader = request.getParameter("aEnableHeader");
		String skipHeader = request.getParameter("aSkipHeader");
		String isLegacyMaps = request.getParameter("isLegacyMaps");
		String importFileName = request.getParameter("importFileName");
		String loginUser = request.getParameter("loginuser");
		String deleteAndReload = request.getParameter("deleteandreload");
		String versionAndReload = request.getParameter("versionandreload");
		String mapName = "";
		String fileName;
		// Both branches read the same session path. Only the non-legacy branch looks up a map
		// name; legacy maps keep an empty name.
		if (isLegacyMaps.equalsIgnoreCase("true")) {
			ApplicationUtil.getProjectName(projectId);
			fileName = (String) session.getAttribute("completePath");
		} else {
			MappingHelper mappingHelper = new MappingHelper();
			mapName = mappingHelper.getmapName(mapId, projectId);
			fileName = (String) session.getAttribute("completePath");
		}
		managerForm.setMapName(mapName);
		managerForm.setProjectId(projectId);
		managerForm.setSubjectId(subjectId);
		managerForm.setMapId(mapId);
		managerForm.setImportedFileName(importFileName);
		managerForm.setEnableHeaderSelection(enableHeader);
		managerForm.setSkipHeaderSelection(skipHeader);
		managerForm.setLoginUser(loginUser);
		BeanUtils.copyProperties(form, managerForm);
		try {
			DataDictionaryBuilder dataDictionaryBuilder = new DataDictionaryBuilder(fileName);
			List<Object> mapGridAttribs = new ArrayList<Object>();
			List<String> validColumns;
			if (isLegacyMaps.equalsIgnoreCase("true")) {
				// Only membership is tested, so the order of names does not matter. The legacy
				// list also accepts a MAP_NAME header, which the other list would mark NOT_IN_USE.
				validColumns = Arrays
						.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG"
								.split(","));
			} else {
				validColumns = Arrays
						.asList("EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG"
								.split(","));
			}
			// Only the first sheet is read; any other sheets are ignored.
			Sheet sheet = dataDictionaryBuilder.workbook.getSheetAt(0);
			Iterator iterator = sheet.rowIterator();
			int count = 0;
			short columnCount = 0;
			while (iterator.hasNext()) {
				ArrayList<String> rowValues = new ArrayList<String>();
				Row currentRow = (Row) iterator.next();
				ArrayList cellValues = DataDictionaryBuilder.readRowValues(currentRow);
				int colIndex = 0;
				// The width is taken only from row 0. If the sheet has no row 0, columnCount stays
				// 0 and every row becomes an empty list.
				if (currentRow.getRowNum() == 0) {
					cellValues = DataDictionaryBuilder.normalizeHeaders(cellValues);
					// getLastCellNum is one past the last cell index. For header cells in A to E
					// it gives 5, and every later row is cut or padded to 5 entries.
					columnCount = currentRow.getLastCellNum();
				}
				for (int col = 0; col < columnCount; col++) {
					if (colIndex < columnCount) {
						if (colIndex < cellValues.size()) {
							String value = (String) cellValues.get(colIndex);
							// Unknown headers are replaced in place rather than dropped, so data
							// cells stay aligned with their header column.
							if (currentRow.getRowNum() == 0) {
								// header cells that are not known columns are marked as unused
								if (!validColumns.contains(value)) {
									rowValues.add("NOT_IN_USE");
								} else {
									rowValues.add(value);
								}
							} else {
								rowValues.add(value);
							}
						} else {
							// Short rows are padded with a blank so every row has exactly
							// columnCount entries.
							rowValues.add(" ");
						}
					}
					colIndex++;
				}
				mapGridAttribs.add(rowValues);
				// the preview shows only the first rows of the sheet
				if (count == 100) {
					break;
				}
				count++;
			}
			// The request parameters are echoed back so the preview page can resubmit them with
			// the next action.
			request.setAttribute("mapGridAttribs", mapGridAttribs);
			request.setAttribute("importedFileName", importFileName);
			request.setAttribute("mapName", mapName);
			request.setAttribute("loginUser", loginUser);
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projectId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("aEnableHeader", enableHeader);
			request.setAttribute("aSkipHeader", skipHeader);
			request.setAttribute("isLegacyMaps", isLegacyMaps);
			request.setAttribute("deleteandreload", deleteAndReload);
			request.setAttribute("versionandreload", versionAndReload);
			return mapping.findForward("mappingpreview");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at previewMappingGrid Method ", e);
			return mapping.findForward("mappingpreview");
		}
	}

	//To upload the data dictionary and set the result message on the form.
	public ActionForward uploadBp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		HttpSession session = request.getSession(false);
		MappingManagerForm managerForm = (MappingManagerForm) form;
		// Both outcomes set option "exp" and forward to "success". Only the language key of the
		// message differs.
		if(!uploadDataDictionary(request)) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadwhiledatadic"));
			managerForm.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			managerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadwhiledatadic"));
			BeanUtils.copyProperties(form, managerForm);
			return mapping.findForward("success");
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succesoccruploaddatadic"));
		managerForm.setSuccessOption("exp");
		request.setAttribute("option", "exp");
		managerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succesoccruploaddatadic"));
		BeanUtils.copyProperties(form, managerForm);
		return mapping.findForward("success");
	}

}
