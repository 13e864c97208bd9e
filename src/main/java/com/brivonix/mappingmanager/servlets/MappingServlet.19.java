package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.KeyValueManager;
import unnamed.MappingDataService;
import unnamed.ExcelExportService;

public class MappingServlet extends DispatchAction {

	final static Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward getProjectTransformations(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		PrintWriter out = null;
		MappingHelper helper = null;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projectId");
		String projectName = ApplicationUtil.getProjectName(projectId);
		String transNameFromDB = "";
		helper = new MappingHelper();
		transNameFromDB = helper.getTransNameByProjectName(projectName);
		if (transNameFromDB == null) {
			transNameFromDB = "";
		}
		out = response.getWriter();
		out.print(ESAPI.encoder().encodeForJavaScript(transNameFromDB));
		return mapping.findForward("");
	}

	public ActionForward insertUpdateGetMapSpecLock(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		MappingHelper helper = null;
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projectId");
		String lockType = request.getParameter("lockType");
		String[] lockSplitData = lockType.split(":");
		String lockAction = lockSplitData[0];
		String ammUSer = "";
		if (lockSplitData.length != 1) {
			ammUSer = lockSplitData[1];
		}
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", "");
		helper = new MappingHelper();

		if (lockAction.equalsIgnoreCase("editSpec")) {
			String str = helper.insertSpecificationLock(projectId, mapId,
					session.getId() + (ammUSer.equalsIgnoreCase("") ? "" : "@" + ammUSer), loginUser);
			request.setAttribute("responseText", str);
		} else if (lockAction.equalsIgnoreCase("saveNExit")) {
			String str = helper.updateSpecificationLock(projectId, mapId,
					session.getId() + (ammUSer.equalsIgnoreCase("") ? "" : "@" + ammUSer), loginUser);
			request.setAttribute("responseText", str);
		}
		String userNameWithEditSessionId = helper.getSpecificationLockForUser(projectId, mapId, null);
		request.setAttribute("responseText", userNameWithEditSessionId);
		return mapping.findForward("responsepage");
	}

	public ActionForward getTransformationPermissions(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		new MappingHelper();
		String userId = request.getParameter("loginUser");
		String strPermission = MappingHelper.getTransformationPermissions(userId);
		request.setAttribute("responseText", strPermission);
		return mapping.findForward("responsepage");
	}

	public ActionForward updateUserPreferences(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		new MappingHelper();
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String key = request.getParameter("preferenceName");
		String value = request.getParameter("preferenceValue");
		MappingHelper.updateUserPreferences(userId, key, value);
		request.setAttribute("responseText", "");
		return mapping.findForward("responsepage");
	}

	public ActionForward setMappingLock(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		int projId = Integer.parseInt(request.getParameter("projId"));
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		String sessionId = request.getParameter("sessionId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean lock = Boolean.parseBoolean(request.getParameter("lock"));
		new MappingDataService();
		CommonDao commonDao = new CommonDao();
		Timestamp currTimeInMillis = commonDao.getDateTime();
		String toString = commonDao.getDateString(currTimeInMillis);
		MappingDataService.setMappingLock(projId, mapId, sessionId, userId, lock, currTimeInMillis);
		request.setAttribute("responseText", "true" + "`" + toString);
		return mapping.findForward("responsepage");
	}

	public ActionForward loadMappingAllMapsForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subjectId);
		MappingHelper helper = new MappingHelper();
		List<TransformationVo> transNames = helper.transName(ApplicationUtil.getProjectName(projId));
		List<String> transName = new ArrayList<String>();
		if (transNames != null) {
			for (int i = 0; i < transNames.size(); i++) {
				TransformationVo tvo = (TransformationVo) transNames.get(i);
				String trName = tvo.getTransformationName();
				if (trName != null && !"".equals(trName)) {
					transName.add(trName);
				}
			}
		}
		Set<String> sourceTables = new LinkedHashSet<String>();
		Set<String> targetTables = new LinkedHashSet<String>();
		request.getAttribute("mapId");
		List<MappingSpecificationVo> srcTgtTables = MappingHelper.getSrcTgtTables(projId, subjectId);
		if (srcTgtTables != null) {
			for (int i = 0; i < srcTgtTables.size(); i++) {
				MappingSpecificationVo msvo = (MappingSpecificationVo) srcTgtTables.get(i);
				String sourceTable = msvo.getSourceTable();
				String targetTable = msvo.getTargetTable();
				if (sourceTable != null && !"".equals(sourceTable)) {
					if (sourceTable.contains("\n")) {
						for (String st : sourceTable.split("\n")) {
							sourceTables.add(st.trim());
						}
					} else {
						sourceTables.add(sourceTable.trim());
					}
				}
				if (targetTable != null && !"".equals(targetTable)) {
					if (targetTable.contains("\n")) {
						for (String tt : targetTable.split("\n")) {
							targetTables.add(tt.trim());
						}
					} else {
						targetTables.add(targetTable.trim());
					}
				}
			}
		}

		mappingManagerForm.setTrasformList(transName);
		List<String> srcTables = new ArrayList<String>(sourceTables);
		List<String> tgtTables = new ArrayList<String>(targetTables);
		mappingManagerForm.setSourceTableList(srcTables);
		mappingManagerForm.setTargetTableList(tgtTables);

		Map<String, String> projectAndSubjectDescription = helper.getProjectAndSubjectDescription(projId, subjectId);
		String projectDescription = (String) projectAndSubjectDescription.get("projectDescription");
		String subjectDescription = (String) projectAndSubjectDescription.get("subjectDescription");
		String projectDescriptionShort = null;
		String subjectDescriptionShort = null;
		if (projectDescription != null) {
			String projectDescriptionText = ApplicationUtil.getPlainTextFromHTML(projectDescription, "");
			projectDescriptionShort = projectDescriptionText.substring(0, Math.min(projectDescriptionText.length(), 30));
		}
		if (subjectDescription != null) {
			String subjectDescriptionText = ApplicationUtil.getPlainTextFromHTML(subjectDescription, "");
			subjectDescriptionShort = subjectDescriptionText.substring(0, Math.min(subjectDescriptionText.length(), 30));
		}
		// the editor gets the full HTML descriptions, the page gets short plain-text ones
		request.setAttribute("projDescForCkEditor", projectDescription);
		request.setAttribute("subjDescForCkEditor", subjectDescription);
		request.setAttribute("projectDescription", projectDescriptionShort);
		request.setAttribute("subjectDescription", subjectDescriptionShort);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		return mapping.findForward("loadmappingallmapsform");
	}

	public ActionForward isMapIdPermitToDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapType = request.getParameter("mapType");
		MappingHelper helper = new MappingHelper();
		String mapIdPermitToDelete = helper.isMapIdPermitToDelete(mapId, mapType);
		boolean isPermit = false;
		if (projectId != null) {
			String mapName = MappingHelper.getmapName(mapId);
			isPermit = MappingHelper.isArchivedMapsPublished(projectId, mapName, subjectId);
		}
		request.setAttribute("responseText", mapIdPermitToDelete + "`" + isPermit);
		return mapping.findForward("responsepage");
	}

	public ActionForward loadMMToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("mmtoolbar");
	}

	public ActionForward loadDsktpMMToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String moduleName = request.getParameter("module");
		String moduleshrtcut = request.getParameter("modshrtcut");
		request.setAttribute("moduleName", moduleName);
		request.setAttribute("moduleshrtcut", moduleshrtcut);
		return mapping.findForward("dsktpmmtoolbar");
	}

	public ActionForward loadComplexRuleGridXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String mapId = request.getParameter("mapId");
		String mapSeqId = request.getParameter("mapSeqId");
		MappingDataService helper = new MappingDataService();
		request.setAttribute("complexRulesList", helper.getComplexRules(mapId, mapSeqId));
		return mapping.findForward("complexrule");
	}

	public ActionForward getHeaderOrderPref(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String customHeaderPref = null;
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		customHeaderPref = databaseUtilDAO.getColPreference("HEADER_ORDER_PREFERENCE_" + userId);
		request.setAttribute("responseText", customHeaderPref);

		return mapping.findForward("responsepage");

	}

	public ActionForward getEndToEndSummaryHeaderOrderPref(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String customHeaderPref = null;
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		customHeaderPref = databaseUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_" + userId);
		request.setAttribute("responseText", customHeaderPref);

		return mapping.findForward("responsepage");

	}

	public ActionForward getEndToEndLineageHeaderOrderPref(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String customHeaderPref = null;
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		customHeaderPref = databaseUtilDAO.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_" + userId);
		request.setAttribute("responseText", customHeaderPref);
		return mapping.findForward("responsepage");

	}

	public ActionForward getHeaderColPref(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String customHeaderPref = null;
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		customHeaderPref = databaseUtilDAO.getColPreference("HEADER_VISIBILITY_PREFERENCE_" + userId);
		request.setAttribute("responseText", customHeaderPref);

		return mapping.findForward("responsepage");

	}
	public ActionForward saveMapGridExtBoxPermission(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingDataService mappingDataService = new MappingDataService();
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		mappingDataService.saveMapGridExtBoxPermission(request.getParameter("businessRule"),
				request.getParameter("extBusinessRule"), request.getParameter("transLookupCondition"), userId,
				request.getParameter("userDefinitionFileds"));
		return mapping.findForward("");
	}
	public ActionForward isOracleDB(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		boolean isOracleDb = false;
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			isOracleDb = true;
		}

		request.setAttribute("responseText", isOracleDb);
		return mapping.findForward("responsepage");
	}

	public ActionForward getProjectMapsList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		subjectId = ("-1".equalsIgnoreCase(subjectId)) ? null : subjectId;
		List<MappingVo> allMaps = MappingHelper.getAllMaps(projectId, subjectId, null);
		Iterator<MappingVo> iterator = allMaps.iterator();
		String mappingNames = "";
		while (iterator.hasNext()) {
			MappingVo mappingVo = iterator.next();
			mappingNames += mappingVo.getMappingName() + "~" + mappingVo.getMapId() + ",";
		}
		request.setAttribute("responseText", mappingNames);
		return mapping.findForward("responsepage");
	}

	public ActionForward getProjectMapsListForPaste(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		List<MappingVo> allMaps = MappingHelper.getProjectMapsListForPaste(projectId, subjectId);
		Iterator<MappingVo> iterator = allMaps.iterator();
		String mappingNames = "";
		while (iterator.hasNext()) {
			MappingVo mappingVo = iterator.next();
			mappingNames += mappingVo.getMappingName() + "~" + mappingVo.getMapId() + ",";
		}
		request.setAttribute("responseText", mappingNames);
		return mapping.findForward("responsepage");
	}

	public ActionForward deleteSelectedRow(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		final String mapSequenceIds = request.getParameter("mapSequenceIds");
		final List<String> mapSeqIdList = Arrays.asList(mapSequenceIds.split(","));
		final String mapId = request.getParameter("mapId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean isDeleted = false;
		try {
			MappingDataService mappingDataService = new MappingDataService();
			databaseUtilDAO.clearMapFormatByMapSeqId(mapSeqIdList, mapId);
			KeyValueManager keyValueManager = new KeyValueManager();
			keyValueManager.deleteKeyValues(mapSeqIdList, AMMObjectTypes.MM_MAPPING_ROW_ID, null, false);
			isDeleted = mappingDataService.deleteMappingRows(mapSeqIdList, mapId);
			mappingDataService.updateLastModified(mapId, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception Occured in deleteSelectedRow method,for mapId:" + mapId), e);
		}
		request.setAttribute("responseText", isDeleted);
		return mapping.findForward("responsepage");
	}

	public ActionForward clearAllFontFormatPreference(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String userPrefKey = request.getParameter("userPrefKey");
		databaseUtilDAO.clearAllFontFormatPreference(userPrefKey);
		request.setAttribute("responseText", "success");
		return mapping.findForward("responsepage");
	}

	public ActionForward resetColumnOrdering(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String userPrefKey = request.getParameter("userPrefKey");
		databaseUtilDAO.resetColumnOrdering(userPrefKey);
		request.setAttribute("responseText", "success");
		return mapping.findForward("responsepage");
	}

	public ActionForward resetColumnVisibility(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		DWRManager resourceManagerHelper = null;
		String userPrefKey = request.getParameter("userPrefKey");

		final String colPreference = DWRManager.getColPreference("HEADER_ORDER_PREFERENCE_" + userPrefKey);
		List<String> preferenceList = new ArrayList<String>();
		if (colPreference != null) {
			SmartTokenizer st = new SmartTokenizer(colPreference, ",");
			while (st.hasMoreTokens()) {
				String atVal = st.nextToken();
				String key = atVal.split(":")[0];
				String value = atVal.split(":")[1];
				if (Integer.parseInt(value) == 0) {
					if (key.equals("-")) {
						preferenceList.add(key + ":" + "0");
					} else {
						preferenceList.add(key + ":" + "100");
					}
				} else {
					preferenceList.add(key + ":" + value);
				}
			}
		}

		databaseUtilDAO.resetColumnVisibility(userPrefKey);
		resourceManagerHelper = new DWRManager();
		resourceManagerHelper.setColPreference(preferenceList, "HEADER_ORDER_PREFERENCE_" + userPrefKey);
		request.setAttribute("responseText", "success");
		return mapping.findForward("responsepage");
	}

	public ActionForward mappingGridToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("mapgridtoolbar");
	}

	public ActionForward mmConfigToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("mmconfigtoolbar");
	}

	public ActionForward mappingTargetToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("maptgttoolbar");
	}

	public ActionForward mappingGridContextMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String mapStatus = request.getParameter("mapStatus");
		request.setAttribute("mapStatus", mapStatus);
		return mapping.findForward("mapgridctxtmenu");
	}

	public ActionForward saveComplexRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String complexRule = request.getParameter("complexRule");
		String modulePreference = "SETTINGS_MAPPING_COMPLEX_RULE";
		databaseUtilDAO.insertORUpdateUserPreference(userId, modulePreference, complexRule);
		request.setAttribute("responseText", "success");
		return mapping.findForward("responsepage");
	}

	public ActionForward getComplexRuleFlag(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String modulePreference = "SETTINGS_MAPPING_COMPLEX_RULE";
		String allowComplexRule = databaseUtilDAO.getUserPreference(userId, modulePreference);
		if (allowComplexRule == null || allowComplexRule.length() == 0) {
			allowComplexRule = "false";
		}
		request.setAttribute("responseText", allowComplexRule);
		return mapping.findForward("responsepage");

	}

	public ActionForward getMappingsList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MappingDataService mappingService = new MappingDataService();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null || "".equals(subjectId.trim())) {
			subjectId = "-1";
		}
		final String listOfMappings = mappingService.getMappings(projectId, subjectId);
		request.setAttribute("responseText", listOfMappings);
		return mapping.findForward("responsepage");
	}

	public ActionForward exportGlobalSearchResult(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		Map<String, List<Object>> globalSearchListResult = new LinkedHashMap<String, List<Object>>();
		List<Object> results = null;
		ExcelExportService excelExportService = null;
		Workbook workbook;

		String fileName = "MappingManager_GlobalSearch";
		List<String> tabsList = new ArrayList<String>();
		HttpSession session = request.getSession();
		String availableTabs = request.getParameter("availableTabs");
		if (availableTabs != null && !"".equals(availableTabs)) {
			String[] split = availableTabs.split(",");
			for (String str : split) {
				tabsList.add(str);
			}

			for (String tabId : tabsList) {
				if ("tabOne".equalsIgnoreCase(tabId)) {
					results = (List<Object>) session.getAttribute("metadataSearchList");
					globalSearchListResult.put("Metadata", results);
				}
				if ("tabTwo".equalsIgnoreCase(tabId)) {
					results = (List<Object>) session.getAttribute("mappingInforSearchList");
					globalSearchListResult.put("Mapping Information", results);
				}
				if ("tabThree".equalsIgnoreCase(tabId)) {
					results = (List<Object>) session.getAttribute("specificationSearchList");
					globalSearchListResult.put("Specification", results);
				}
				if ("tabFour".equalsIgnoreCase(tabId)) {
					results = (List<Object>) session.getAttribute("specOverviewSearchList");
					globalSearchListResult.put("Specification Overview", results);
				}
				if ("tabFive".equalsIgnoreCase(tabId)) {
					results = (List<Object>) session.getAttribute("transformationSearchList");
					globalSearchListResult.put("Transformations", results);
				}
			}
		}
		response.setContentType("application/download");
		excelExportService = new ExcelExportService();
		workbook = excelExportService.createWorkbook(globalSearchListResult);
		sendExcelToUser(workbook, response, fileName);
		return mapping.findForward(null);
	}

	public ActionForward loadMappingTreeXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		List<HashMap<String, String>> projectsList = null;
		DWRManager resourceManagerHelper = new DWRManager();
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			projectsList = resourceManagerHelper.getAllProjects("Projects");
		} else {
			projectsList = resourceManagerHelper.getAllProjectsOnUserId(userId);
		}
		request.setAttribute("projectsList", projectsList);
		return mapping.findForward("mappingtreexml");
	}


}
