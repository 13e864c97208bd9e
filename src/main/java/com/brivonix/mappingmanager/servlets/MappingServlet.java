package com.brivonix.mappingmanager.servlets;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import unnamed.ProjectDao;
import unnamed.AuthHelper;
import com.ads.xpath.db.XDBTable;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;
import unnamed.PreviewQueryRunner;
import unnamed.TableDataConverter;
import unnamed.TableRowHandler;
import unnamed.XmlPathResolver;
import unnamed.XmlSource;
import unnamed.XmlTableReader;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.upload.FormFile;
import unnamed.MapUser;
import com.Ostermiller.util.Base64;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import unnamed.DwrTreeService;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import unnamed.BusinessRuleUtil;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import unnamed.ReleaseViewTypeReference;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import unnamed.LSatXmlGenerator;
import unnamed.XmlHubGenerator;
import unnamed.OdiXmlGenerator;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.brivonix.util.DatabaseUtil;
import unnamed.AuditLogger;
import unnamed.InformaticaExporter;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.Collection;
import com.brivonix.mappingmanager.vo.MessageVo;
import java.util.Enumeration;
import java.util.zip.ZipFile;
import lombok.SneakyThrows;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.springframework.util.CollectionUtils;
import unnamed.DataDictionaryBuilder;
import com.ads.api.beans.kv.KeyValue;
import java.util.Hashtable;
import unnamed.KeyValueManager;
import java.util.Iterator;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.exceptions.DaoException;
import java.nio.file.Path;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import unnamed.AttachmentSaver;
import unnamed.DataStageParser;
import unnamed.MappingXmlWriter;
import unnamed.SsisPackageParser;
import unnamed.SsisArchiveExtractor;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserVo;
import java.util.Properties;
import javax.servlet.ServletOutputStream;
import org.owasp.encoder.Encode;
import unnamed.PluginListProvider;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import com.brivonix.util.ApplicationConstants;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import unnamed.LanguagePropertiesWriter;
import unnamed.BusinessViewHelper;
import unnamed.ExcelExportService;
import unnamed.MappingDataService;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import java.sql.Timestamp;
import java.net.URLDecoder;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFFont;
import unnamed.ProfileComboHelper;
import java.text.SimpleDateFormat;

/**
 * This class would be used for all Transformation related activity including
 * Mapping Manager
 */
@SuppressWarnings({"rawtypes", "unchecked", "restriction"})
public class MappingServlet extends DispatchAction {
    /**
     * DispatchAction routes each request to the public method named by the mapping's dispatch
     * parameter. Every public method here therefore keeps the Struts execute signature.
     */
    static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward mappingManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String shareMap = request.getParameter("shareMap");
		String publishLinkFlag = request.getParameter("publishLinkFlag");
		String sequenceId = request.getParameter("sequenceId");
		String isExportOrCompareClicked = request.getParameter("operation");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		SystemEnvironmentHelper helperobj = new SystemEnvironmentHelper();
		DatabaseUtilDAO dbObj = new DatabaseUtilDAO();
		ProjectDao projectDAO = new ProjectDao();

		String projectScope = ProjectDao.getProjectScope();
		userDetails.setProjectScope(projectScope);
		
		List assignedProjectsList = helperobj.getallAccessibleProjects(uid);
		String busWinFlag = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		String extWinFlag = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		String transWinFlag = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";

		String bizWinFlag = DWRManager.getMappingGridExtBoxPermission(uid, busWinFlag);
		String extendWinFlag = DWRManager.getMappingGridExtBoxPermission(uid, extWinFlag);
		String transWindowFlag = DWRManager.getMappingGridExtBoxPermission(uid, transWinFlag);
		request.setAttribute("busMappingWinFlag", bizWinFlag.equals("") ? (Object) false : bizWinFlag);
		request.setAttribute("extmappingWinFlag", extendWinFlag.equals("") ? (Object) false : extendWinFlag);
		request.setAttribute("transMappingWinFlag", transWindowFlag.equals("") ? (Object) false : transWindowFlag);

		ApplicationSettingsVO appSettingsVo = dbObj.getApplicationSettings(uid);
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(assignedProjectsList);

		userDetails.setEmailProperties(EmailUtil.getEmailProperties());
		request.setAttribute("shareMap", shareMap);
		request.setAttribute("publishLinkFlag", publishLinkFlag);
		request.setAttribute("sequenceId", sequenceId);
		request.setAttribute("operation", isExportOrCompareClicked);
		request.setAttribute("objectId", objectId);
		request.setAttribute("objectTypeId", objectTypeId);
		return mapping.findForward("mappingmanager");
	}

	/**
	 * Forwards to the mapping view with the selected transformation node.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward mappings(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);

		String treeType = request.getParameter("projectId");
		String appTransfNode = request.getParameter("transfNode");
		String subjectId = request.getParameter("subjectId");
		String projectIcon = request.getParameter("isProClicked");
		String mapId = request.getParameter("mapId");
		String target = request.getParameter("target");

		request.setAttribute("transfNode", appTransfNode);
		return mapping.findForward("mapping");
	}

	/**
	 * This method gets all projects for the mapping manager tab.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getAllProjects(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		List roleList = userDetails.getRoles();
		new AuthHelper();
		AuthHelper.assertRole(roleList, "System");
		AuthHelper.assertRole(roleList, "Mapping");

		SystemEnvironmentHelper helperobj = new SystemEnvironmentHelper();
		DatabaseUtilDAO dbObj = new DatabaseUtilDAO();

		List assignedProjectsList = helperobj.getallAccessibleProjects(uid);
		List allProjectsList = helperobj.getallProjects(uid);

		String mapId = request.getParameter("mapId");
		if (mapId == null) {
			mapId = (String) request.getAttribute("mapId");
		}
		String newMapVersionId = (String) request.getAttribute("newMapVersionId");
		if (newMapVersionId != null) {
			mapId = newMapVersionId;
		}
		String version = request.getParameter("version");
		String versionFlag = request.getParameter("verFlag");
		if (versionFlag == null) {
			versionFlag = (String) request.getAttribute("verFlag");
		}
		String insertNewMap = request.getParameter("insertNewMap");
		String insertNewSub = request.getParameter("insertNewSub");

		String projectIdForNewMap = request.getParameter("projectId");
		if (projectIdForNewMap == null) {
			projectIdForNewMap = (String) request.getAttribute("projectId");
		}
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null) {
			subjectId = (String) request.getAttribute("subjectId");
		}

		String count = request.getParameter("count");

		ProjectDao projectDAO = new ProjectDao();
		String projectScope = ProjectDao.getProjectScope();
		request.setAttribute("projectScope", projectScope);
		ApplicationSettingsVO appSettingsVo = dbObj.getApplicationSettings(uid);

		String mappingGridFields = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,"
				+ "TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,"
				+ "TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,"
				+ "TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,"
				+ "TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,"
				+ "TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,"
				+ "BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,"
				+ "TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,"
				+ "SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,"
				+ "SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,"
				+ "SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,"
				+ "SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,"
				+ "SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,"
				+ "SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,"
				+ "Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,"
				+ "CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,"
				+ "UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,"
				+ "UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,"
				+ "UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,"
				+ "UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,"
				+ "UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,"
				+ "UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,"
				+ "UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,"
				+ "UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,"
				+ "UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,"
				+ "UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,"
				+ "UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,"
				+ "MappingSpecRowComments:150,RowOrder:100";
		request.setAttribute("mapGridFields", mappingGridFields);
		request.setAttribute("mappingGridFormat", "MAPPING_GRID_FORMAT");
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(assignedProjectsList);
		request.setAttribute("Projects", allProjectsList);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute(uid, assignedProjectsList);
		request.setAttribute("version", version);
		request.setAttribute("verFlag", versionFlag);
		request.setAttribute("insertNewMap", insertNewMap);
		request.setAttribute("insertNewSub", insertNewSub);
		request.setAttribute("projectIdForNewMap", projectIdForNewMap);
		request.setAttribute("countforLastDel", count);
		request.setAttribute("DEFAULT_UPLOAD_XML_TYPE", dbObj.getUserPreference(uid, "DEFAULT_UPLOAD_XML_TYPE"));
		return mapping.findForward("list");
	}

	/**
	 * This method loads the details of one map (status, lookups, lock state and
	 * change log) and forwards to the map mediator.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getMapByName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingManagerForm frm = new MappingManagerForm();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String proId = request.getParameter("projId");
		String proName = ApplicationUtil.getProjectName(proId);
		String subjectId = request.getParameter("subjectId");
		String sortedColIndex = request.getParameter("sortedColIndex");
		String sortingState = request.getParameter("sortingState");
		String paginationFlag = request.getParameter("paginationFlag");
		String saveContinue = request.getParameter("saveContinue");
		String loggedInUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean isLock = Boolean.parseBoolean(request.getParameter("specificationLock"));
		String specificationLockForUser = "N";
		String lockForUser = null;
		MappingHelper mHelper = new MappingHelper();
		if (isLock) {
			specificationLockForUser = "Y";
		} else {
			lockForUser = MappingHelper.getSpecificationLockForUser(proId, mapId, uid);
			String spLckUserArr[] = lockForUser.split(":");
			specificationLockForUser = spLckUserArr[0];
		}
		// Clear the paging count left by earlier actions
		session.removeAttribute("count");
		List brules = MappingHelper.getBusinessRule();

		List lookuplist = MappingHelper.transName(proName);
		String oldStatus = MappingHelper.getMapStatus(mapId, proId);
		boolean loggedUser = AppSecurity.isUserAssignedToProject(proId, loggedInUserId);
		Boolean istesterflag = false;
		int spcount = MappingHelper.getSpecificationsCount(proId, mapId);
		istesterflag = MappingHelper.istester(proId, loggedInUserId);
		boolean ispjadmin = MappingHelper.isProjAdmin(proId, loggedInUserId);
		List mapChangeLogList = MappingHelper.getMapChangeLogList(mapId, loggedInUserId);
		request.setAttribute("mapChangeLogList", mapChangeLogList);
		request.setAttribute("mapId", mapId);
		request.setAttribute("translist", lookuplist);
		request.setAttribute("projId", proId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("status", oldStatus);
		request.setAttribute("isTester", istesterflag);
		request.setAttribute("specificationLock", specificationLockForUser);
		request.setAttribute("mode", "Full");

		frm.setProjectId(proId);
		frm.setMapId(mapId);
		frm.setSubjectId(subjectId);
		frm.setMode("Full");
		frm.setStatus(oldStatus);
		frm.setSpecificationLock(specificationLockForUser);
		return mapping.findForward("mapmediator");
	}

	/**
	 * This method is used to filter the maps based on target table. This
	 * {lookuptranslation,businessName} and map name.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return function it returns {ActionForward}
	 */
	public ActionForward getMapByNameByTargetTable(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String proId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String targetTabName = request.getParameter("targetTabName");
		MappingHelper mHelper = new MappingHelper();
		List maplist = MappingHelper.getMapByNameByTargetTable(proId, mapId, targetTabName);

		List brules = MappingHelper.getBusinessRule();

		String projectName = ApplicationUtil.getProjectName(proId);
		List lookuplist = MappingHelper.transName(projectName);
		String oldStatus = MappingHelper.getMapStatus(mapId, proId);
		boolean loggedUser = AppSecurity.isUserAssignedToProject(proId, uid);
		if (maplist != null) {
			request.setAttribute("mapId", mapId);
			request.setAttribute("translist", lookuplist);
			request.setAttribute("projectid", proId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("mode", "Filter");
			request.setAttribute("targetTabName", targetTabName);
		}

		return mapping.findForward("mapmediator");
	}

	/**
	 * This method is used to get the maps based on any selected target
	 * nodes.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getAllMapTargets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		return mapping.findForward("mapallmediator");
	}

	/**
	 * This method is used for displaying the target nodes associated in the left
	 * pane of the screen. The list url is loaded in "mappingtargets"
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getMapTargets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		return mapping.findForward("mappingtargets");
	}

	/**
	 * This method would get all the mappings that are linked to all the associated
	 * targets for the particular project.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadMappingTargetsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MappingHelper mMappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		request.setAttribute("mapTargetList", MappingHelper.getMappingTargetDetails(projectId, mapId));
		return mapping.findForward("mappingtargetgrid");
	}

	/**
	 * This method is used to get one page of maps from the database along with
	 * their details. This method forwards the request to "loadallmaps".
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getAllMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		Map<String, Object> sessionMap = new HashMap<String, Object>();
		MappingHelper mppingHelObj = new MappingHelper();
		sessionMap.put("projId", request.getParameter("projId"));
		sessionMap.put("subjectId", request.getParameter("subjectId"));
		sessionMap.put("isProClicked", request.getParameter("isProClicked"));
		int posStart = 0;
		posStart = Objects.isNull(request.getParameter("posStart")) ? 0
				: request.getParameter("posStart").isEmpty() ? 0 : Integer.parseInt(request.getParameter("posStart"));
		int count = 0;
		count = Objects.isNull(request.getParameter("count")) ? 0
				: request.getParameter("count").isEmpty() ? 0 : Integer.parseInt(request.getParameter("count"));
		if (count == 0) {
			count = 25;
		}
		String totalCount = request.getParameter("totalCount");
		String serachparams = request.getParameter("searchCriteria");
		sessionMap.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		sessionMap.put("posStart", posStart);
		sessionMap.put("pageSize", count);
		List mapList = null;
		if (serachparams != null) {
			ObjectMapper mapper = new ObjectMapper();
			Optional<Map<String, String>> searchcriteria = Optional
					.of(mapper.readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
					}));
			mapList = MappingHelper.getAllMapsWithPaging(sessionMap, searchcriteria);
			sessionMap.put("subjectId", null);
		} else {
			mapList = MappingHelper.getAllMapsWithPaging(sessionMap, null);
			sessionMap.put("subjectId", null);
		}
		if (mapList != null) {
			request.setAttribute("getAllMapsList", mapList);
			request.setAttribute("projId", request.getParameter("projId"));
			request.setAttribute("subjectId", request.getParameter("subjectId"));
			request.setAttribute("totalCount", sessionMap.get("totalCount"));
			request.setAttribute("posStart", posStart);
		}
		return mapping.findForward("loadallmaps");
	}
	
	/**
	 * Loading Impact Analysis Report Page
	 *        
	 * @param mapping  ActionMapping 
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getImpactAnalysisReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reports = request.getParameter("reports");
		String objectName = request.getParameter("objectName");
		request.setAttribute("impactReports", getImpactAnalysis(reports));
		request.setAttribute("objectName", objectName);
		return mapping.findForward("impactanalysis");
	}	
	
	/**
	 * Loading Impact Analysis Advance Report Page
	 *        
	 * @param mapping  ActionMapping 
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */	
	public ActionForward getImpactAnalysisAdvanceReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reports = request.getParameter("reports");
		request.setAttribute("impactReports", getImpactAnalysisAdvance(reports));
		return mapping.findForward("impactadvancereport");
	}
	
	/**
	 * Returns Impact Analysis Report 
	 * 	 		 
	 * @param reports colon-separated system id, system, environment, table and column
	 * 
	 * @return ImpactAnalysis
	 */
	public ImpactAnalysis getImpactAnalysis(String reports) {
		ImpactAnalysis reportVO=new ImpactAnalysis();
		StringTokenizer st = new StringTokenizer(reports, ":");
        int i = 0;
        while (st.hasMoreTokens()) {
        	switch (i) {
            case 0:
  		      	reportVO.setSysId(st.nextToken());
  		      	break;
            case 1:
            	reportVO.setSysName(st.nextToken());
            	break;
            case 2:
            	reportVO.setEnvName(st.nextToken());
            	break;                    
            case 3:
            	reportVO.setTabName(st.nextToken());
            	break; 
            case 4:
            	reportVO.setColName(st.nextToken());
            	break;
            }
        	i++;
        }
		return reportVO;
	}
	
	/**
	 * Returns Impact Analysis Advance Report 
	 * 	 		 
	 * @param reports colon-separated system id, system, environment, table and column
	 * 
	 * @return ImpactAnalysis
	 */
	public ImpactAnalysis getImpactAnalysisAdvance(String reports) {
		ImpactAnalysis advReportVO=new ImpactAnalysis();
		StringTokenizer st = new StringTokenizer(reports, ":");
        int i = 0;
        while (st.hasMoreTokens()) {
        	switch (i) {
            case 0:
            	advReportVO.setSysId(st.nextToken());
  		      	break;
            case 1:
            	advReportVO.setSysName(st.nextToken());
            	break;
            case 2:
            	advReportVO.setEnvName(st.nextToken());
            	break;                    
            case 3:
            	advReportVO.setTabName(st.nextToken());
            	break; 
            case 4:
            	advReportVO.setColName(st.nextToken());
            	break;
            }
        	i++;
        }
		return advReportVO;
	}

    public ActionForward getLineageReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        try {
            String nodeIds = request.getParameter("nodeIds");
            String option = request.getParameter("option");
            String colName = request.getParameter("colName");
            String projectId = request.getParameter("projIds");
            JSONArray lineage = new JSONArray();
            JSONArray Rlineage = new JSONArray();
            JSONArray dlineage = new JSONArray();
            boolean reverseBool = true;
            boolean forwardBool = true;
            boolean fromTableLineage = request.getParameter("fromTableLineage") != null;
            ImpactAnalysis impactAnalysis = getImpactAnalysis(nodeIds);
            String sysName = impactAnalysis.getSysName();
            if (sysName == null)
                sysName = "";
            String envName = impactAnalysis.getEnvName();
            if (envName == null)
                envName = "";
            String tabName = impactAnalysis.getTabName();
            if (tabName == null)
                tabName = "";
            String columnName = impactAnalysis.getColName();
            if (columnName == null)
                columnName = "";
            String colKey = sysName.toUpperCase().trim() + ":" + envName.toUpperCase().trim() + ":" + tabName.toUpperCase().trim()
                    + ":" + columnName.toUpperCase().trim();
            MappingHelper mappingHelper = new MappingHelper();
            if (option.equalsIgnoreCase("forward")) {
                lineage = MappingHelper.generateDataLineageReport(getImpactAnalysis(nodeIds), "forward", projectId);
                reverseBool = false;
            } else if (option.equalsIgnoreCase("reverse")) {
                Rlineage = MappingHelper.generateDataLineageReport(getImpactAnalysis(nodeIds), "", projectId);
                forwardBool = false;
            } else if (option.equalsIgnoreCase("dual")) {
                dlineage = MappingHelper.generateDualDataLineageReport(getImpactAnalysis(nodeIds), projectId);
            } else if (option.equalsIgnoreCase("dualSplit")) {
                lineage = MappingHelper.generateDataLineageReport(getImpactAnalysis(nodeIds), "forward", projectId);
                Rlineage = MappingHelper.generateDataLineageReport(getImpactAnalysis(nodeIds), "", projectId);
            }

            if (option.equalsIgnoreCase("dual")) {
                request.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                session.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                session.setAttribute("FlineageMapForReport", lineage);
                request.setAttribute("RlineageMap", ESAPI.encoder().encodeForJavaScript(Rlineage.toString()));
                session.setAttribute("RlineageMap", ESAPI.encoder().encodeForJavaScript(Rlineage.toString()));
                session.setAttribute("RlineageMapForReport", Rlineage);
                request.setAttribute("reverseBool", false);
                request.setAttribute("forwardBool", false);
                request.setAttribute("dualLineageMap", ESAPI.encoder().encodeForJavaScript(dlineage.toString()));
                session.setAttribute("dualLineageMap", ESAPI.encoder().encodeForJavaScript(dlineage.toString()));
                session.setAttribute("dualLineageMapForReport", dlineage);
                request.setAttribute("colName", ESAPI.encoder().encodeForJavaScript(colName));
                request.setAttribute("colKey", colKey);
                session.setAttribute("colKey", colKey);
                request.setAttribute("option", option);
                if (fromTableLineage) {
                    request.setAttribute("fromTableLineage", fromTableLineage);
                    return mapping.findForward("tablecolumnlineage");
                } else {
                    return mapping.findForward("forwardlineage");
                }
            } else {
                if (lineage != null || Rlineage == null) {
                    if (lineage.length() > 0) {
                        forwardBool = true;
                    } else {
                        forwardBool = false;
                    }
                    if (Rlineage.length() > 0) {
                        reverseBool = true;
                    } else {
                        reverseBool = false;
                    }
                    request.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                    session.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                    session.setAttribute("FlineageMapForReport", lineage);
                    request.setAttribute("RlineageMap", ESAPI.encoder().encodeForJavaScript(Rlineage.toString()));
                    session.setAttribute("RlineageMap", ESAPI.encoder().encodeForJavaScript(Rlineage.toString()));
                    session.setAttribute("RlineageMapForReport", Rlineage);
                    request.setAttribute("dualLineageMap", ESAPI.encoder().encodeForJavaScript(dlineage.toString()));
                    session.setAttribute("dualLineageMap", ESAPI.encoder().encodeForJavaScript(dlineage.toString()));
                    session.setAttribute("dualLineageMapForReport", dlineage);
                    request.setAttribute("colName", ESAPI.encoder().encodeForJavaScript(colName));
                    request.setAttribute("colKey", colKey);
                    session.setAttribute("colKey", colKey);
                    request.setAttribute("option", option);
                    request.setAttribute("reverseBool", reverseBool);
                    request.setAttribute("forwardBool", forwardBool);
                    if (fromTableLineage) {
                        request.setAttribute("fromTableLineage", fromTableLineage);
                        return mapping.findForward("tablecolumnlineage");
                    } else {
                        return mapping.findForward("forwardlineage");
                    }
                } else {
                    request.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                    session.setAttribute("FlineageMap", ESAPI.encoder().encodeForJavaScript(lineage.toString()));
                    session.setAttribute("FlineageMapForReport", lineage);
                    return mapping.findForward("datalineage");
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception at getLineageReport Method ", e);
        }
        return mapping.findForward("");
    }

    public ActionForward getCodesetMapSpec(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        CodesetHelper ch = new CodesetHelper();
        String mapid = request.getParameter("mapid");
        String mapname = request.getParameter("mapname");
        String mapidmapname = mapid + "-" + mapname;
        LinkedList maps = CodesetHelper.getMappingSpec(mapidmapname);
        try {
            if (maps != null) {
                request.setAttribute("maps", maps);
                return mapping.findForward("codesetmapspec");
            }
        } catch (Exception e) {
            return mapping.findForward("");
        }
        return mapping.findForward("");
    }

    public ActionForward getPreviewReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String sysId = null;
        String sysName = null;
        String envName = null;
        String tabName = null;
        List resultPreviewList = null;
        String options = null;

        String reports = request.getParameter("reports");
        String databaseType = request.getParameter("databaseType");
        String preview = request.getParameter("preview");
        int recordsPerPage = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
        StringTokenizer reportsTokenizer = new StringTokenizer(reports, ":");
        int i = 0;
        while (reportsTokenizer.hasMoreTokens()) {
            String result = reportsTokenizer.nextToken();
            switch (i) {
                case 0:
                    sysId = result;
                    break;
                case 1:
                    sysName = result;
                    break;
                case 2:
                    envName = result;
                    break;
                case 3:
                    tabName = result;
                    break;
            }
            i++;
        }
        List selectedList = (List) request.getAttribute("selectedColumns");
        PreviewQueryRunner previewRunner = new PreviewQueryRunner();
        if (preview.equalsIgnoreCase("Advanced")) {
            String queryStr = request.getParameter("queryString");
            options = "Advanced";
            if (selectedList != null && !selectedList.isEmpty()) {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, queryStr, false, true, recordsPerPage);
            } else {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, queryStr, recordsPerPage);
            }
        } else if (preview.equalsIgnoreCase("default")) {
            options = "default";
            if (selectedList != null && !selectedList.isEmpty()) {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, PreviewQueryRunner.buildColumnFilter(tabName, selectedList), false, recordsPerPage);
            } else {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, recordsPerPage, databaseType);
            }
        }
        if (resultPreviewList != null && resultPreviewList.size() > 0) {
            List columnNamesList = (List) resultPreviewList.get(0);
            resultPreviewList.remove(0);
            resultPreviewList.remove(0);
            request.setAttribute("ColumnNames", columnNamesList);
            request.setAttribute("sysName", sysName);
            request.setAttribute("envName", envName);
            request.setAttribute("tabName", tabName);
            request.setAttribute("dataPreview", options);
            request.setAttribute("ColumnValues", resultPreviewList);
            if (preview.equalsIgnoreCase("Advanced")) {
                return mapping.findForward("preview");
            } else {
                return mapping.findForward("preview");
            }
        } else {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
            if (preview.equalsIgnoreCase("default"))
                return mapping.findForward("error");
            else
                return mapping.findForward("nopreview");
        }
    }

    public ActionForward checkUserNameAndPwd(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        MappingManagerForm mmf = new MappingManagerForm();
        String sysId = request.getParameter("systemId");
        String envId = request.getParameter("sysEnvName");
        MappingHelper mh = new MappingHelper();
        MappingManagerForm envDetails = MappingHelper.getSystemEnvDetailsById(sysId, envId, mmf);
        String flag = "false";
        if (!"".equals(envDetails.getUserName()) && envDetails.getUserName() != null && !"".equals(envDetails.getSecretCode()) && envDetails.getSecretCode() != null) {
            flag = "true";
        }
        String responseValue = flag + ":" + (envDetails.getUserName() == null ? "" : envDetails.getUserName());
        request.setAttribute("responseText", responseValue);
        return mapping.findForward("responsepage");
    }

    public ActionForward getPreviewReportWithUsernamePassowrd(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String sysId = null;
        String sysName = null;
        String envName = null;
        String tabName = null;
        List resultPreviewList = null;
        String options = null;

        String reports = request.getParameter("reports");
        String databaseType = request.getParameter("databaseType");
        String preview = request.getParameter("preview");
        int recordsPerPage = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
        String previewUsername = request.getParameter("previewUsername");
        String previewPassword = request.getParameter("previewPassword");
        StringTokenizer reportsTokenizer = new StringTokenizer(reports, ":");
        int i = 0;
        while (reportsTokenizer.hasMoreTokens()) {
            String result = reportsTokenizer.nextToken();
            switch (i) {
                case 0:
                    sysId = result;
                    break;
                case 1:
                    sysName = result;
                    break;
                case 2:
                    envName = result;
                    break;
                case 3:
                    tabName = result;
                    break;
            }
            i++;
        }
        List selectedList = (List) request.getAttribute("selectedColumns");
        PreviewQueryRunner previewRunner = new PreviewQueryRunner();
        if (preview.equalsIgnoreCase("Advanced")) {
            String queryStr = request.getParameter("queryString");
            options = "Advanced";
            if (selectedList != null && !selectedList.isEmpty()) {
                resultPreviewList = PreviewQueryRunner.runPreview(sysId, envName, queryStr, true, recordsPerPage, previewUsername, previewPassword);
            } else {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, queryStr, recordsPerPage, previewUsername, previewPassword);
            }
        } else if (preview.equalsIgnoreCase("default")) {
            options = "default";
            if (selectedList != null && !selectedList.isEmpty()) {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, PreviewQueryRunner.buildColumnFilter(tabName, selectedList), false, recordsPerPage,
                        previewUsername, previewPassword);
            } else {
                resultPreviewList = previewRunner.runPreview(sysId, envName, tabName, recordsPerPage, databaseType, previewUsername, previewPassword);
            }
        }
        if (resultPreviewList != null && resultPreviewList.size() > 0) {
            List columnNamesList = (List) resultPreviewList.get(0);
            resultPreviewList.remove(0);
            resultPreviewList.remove(0);

            request.setAttribute("ColumnNames", columnNamesList);
            request.setAttribute("sysName", sysName);
            request.setAttribute("envName", envName);
            request.setAttribute("tabName", tabName);
            request.setAttribute("dataPreview", options);
            request.setAttribute("ColumnValues", resultPreviewList);
            if (preview.equalsIgnoreCase("Advanced")) {
                return mapping.findForward("preview");
            } else {
                return mapping.findForward("preview");
            }
        } else {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
            if (preview.equalsIgnoreCase("default"))
                return mapping.findForward("error");
            else
                return mapping.findForward("nopreview");
        }
    }

    public ActionForward getXSDPreviewReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String reports = request.getParameter("reports");
        if (reports != null)
            reports = reports.replaceAll("'", "&apos;");
        else
            reports = "";
        String sysMngrPreviewData = request.getParameter("sysMngrPreviewData");
        String[] str = reports.split(":");
        String columnNamesStr = "/";
        int i = 3;
        for (; i < str.length; i++)
            columnNamesStr += "/" + str[i];

        try {
            // get the xml source
            XmlSource xmlSrc = new XmlSource(XmlPathResolver.resolve(str[0], str[2]));
            // get the sample data for the xml file
            XDBTable tableObj = XmlTableReader.readTable(xmlSrc, columnNamesStr);
            TableDataConverter converter = new TableDataConverter();
            converter.rowHandlers.add(new TableRowHandler());
            request.setAttribute("tableData", converter.convert(tableObj));

            request.setAttribute("sysName", str[1]);
            request.setAttribute("envName", str[2]);
            request.setAttribute("tabName", columnNamesStr.substring(columnNamesStr.lastIndexOf("/") + 1));
            if (sysMngrPreviewData.equalsIgnoreCase("YES")) {
                MappingHelper mappingHelper = new MappingHelper();
                String gridRows = MappingHelper.buildSMXSDPreviewGrid(tableObj);
                request.setAttribute("XDBTable", tableObj);
                request.setAttribute("gridRows", gridRows);
                request.setAttribute("LoadFlag", "XSDPREVIEW");
                request.setAttribute("columnCount", tableObj.getColCount());
                request.setAttribute("rowCount", tableObj.getRowCount());
                return mapping.findForward("sysmanagerxsdpreview");
            } else {
                return mapping.findForward("xsdpreview");
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("msg", "Required XML file is not available please upload XML file");
            return mapping.findForward("error");
        }

    }

    public ActionForward getMappingTargets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String modeVal = request.getParameter("mode");
        String projId = request.getParameter("projId");
        String subjectId = request.getParameter("subjectId");
        String mapId = request.getParameter("mapId");
        String status = request.getParameter("status");
        String targetTabNameVal = request.getParameter("targetTabName");

        request.setAttribute("mode", modeVal);
        request.setAttribute("projId", projId);
        request.setAttribute("subjectId", subjectId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("status", status);
        request.setAttribute("targetTabName", targetTabNameVal);
        return mapping.findForward("maptarget");
    }

    public ActionForward getAllMappings(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        String projectId = request.getParameter("projId");
        String subjectId = request.getParameter("subjectId");
        String mapId = request.getParameter("mapId");
        MappingHelper mappingHelper = new MappingHelper();
        mappingManagerForm.setProjectId(projectId);
        mappingManagerForm.setSubjectId(subjectId);
        mappingManagerForm.setMapId(mapId);
        List transName1 = MappingHelper.transName(ApplicationUtil.getProjectName(projectId));
        List transList = new ArrayList();
        for (int i = 0; i < transName1.size(); i++) {
            TransformationVo transformationVo = (TransformationVo) transName1.get(i);
            String transName = transformationVo.getTransformationName();
            if (transName != null && !"".equals(transName))
                transList.add(transName);
        }
        List businessList = (List) session.getAttribute("businessList");
        Set<String> srcSet = new LinkedHashSet<String>();
        Set<String> trgSet = new LinkedHashSet<String>();
        request.getAttribute("mapId");
        for (int i = 0; i < businessList.size(); i++) {
            MappingSpecificationVo mappingSpecificationVo = (MappingSpecificationVo) businessList.get(i);
            String sourceTableName = mappingSpecificationVo.getSourceTable();
            String targetTableName = mappingSpecificationVo.getTargetTable();
            if (sourceTableName != null && !"".equals(sourceTableName)) {
                if (sourceTableName.contains("\n")) {
                    String[] srcArray = sourceTableName.split("\n");
                    for (String table : srcArray) {
                        srcSet.add(table.trim());
                    }
                } else {
                    srcSet.add(sourceTableName.trim());
                }
            }
            if (targetTableName != null && !"".equals(targetTableName)) {
                if (targetTableName.contains("\n")) {
                    String[] trgArray = targetTableName.split("\n");
                    for (String table : trgArray) {
                        trgSet.add(table.trim());
                    }
                } else {
                    trgSet.add(targetTableName.trim());
                }
            }
        }
        mappingManagerForm.setTrasformList(transList);
        mappingManagerForm.setSourceTableList(new ArrayList<String>(srcSet));
        mappingManagerForm.setTargetTableList(new ArrayList<String>(trgSet));

        Map map = MappingHelper.getProjectAndSubjectDescription(projectId, subjectId);
        String projectDescForCkEditor = (String) map.get("projectDescription");
        String subjectDescForCkEditor = (String) map.get("subjectDescription");

        String projectDescription = null;
        String subjectDescription = null;
        if (projectDescForCkEditor != null) {
            String temp = ApplicationUtil.getPlainTextFromHTML(projectDescForCkEditor, "");
            projectDescription = temp.substring(0, Math.min(temp.length(), 100));
        }

        if (subjectDescForCkEditor != null) {
            String temp = ApplicationUtil.getPlainTextFromHTML(subjectDescForCkEditor, "");
            subjectDescription = temp.substring(0, Math.min(temp.length(), 100));
        }

        request.setAttribute("projDescForCkEditor", projectDescForCkEditor);
        request.setAttribute("subjDescForCkEditor", subjectDescForCkEditor);
        request.setAttribute("projectDescription", projectDescription);
        request.setAttribute("subjectDescription", subjectDescription);

        request.setAttribute("subjectId", subjectId);
        request.setAttribute("projId", projectId);
        request.setAttribute("mapId", mapId);
        return mapping.findForward("allmaps");
    }

    public ActionForward loadAllMapsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        String isProClicked = request.getParameter("isProClicked");
        MappingHelper mappingHelper = new MappingHelper();
        request.setAttribute("getAllMapsList", MappingHelper.getAllMaps(projectId, subjectId, isProClicked));
        request.setAttribute("projId", projectId);
        request.setAttribute("subjectId", subjectId);
        return mapping.findForward("loadallmaps");
    }

    public ActionForward loadMapDocsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String projectId = request.getParameter("projectId");
        request.setAttribute("projId", projectId);
        return mapping.findForward("loadmapdoc");
    }

    public ActionForward getArchiveMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        String projId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String subjectId = request.getParameter("subjectId");
        mappingManagerForm.setProjectId(projId);
        mappingManagerForm.setMapId(mapId);
        MappingHelper mappingHelper = new MappingHelper();
        String mapName = MappingHelper.getmapName(mapId, projId);
        List archiveMapsList = MappingHelper.getArchiveMaps(mapName, projId, subjectId);
        if (archiveMapsList != null) {
            request.setAttribute("archiveMapsList", archiveMapsList);
            return mapping.findForward("archivemaps");
        }
        return mapping.findForward("");
    }

/*
 * A Struts DispatchAction whose public methods each handle one request and answer with a named
 * forward. Results reach the views as request attributes, and for the upload also through the
 * form's message and success option.
 */

    // functionality for 'Source-To-Targer' tabs
    public ActionForward editMapSpecSourceExtractSql(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;
        // id goes into the "id" request attribute for the viewtab forward. Each tab handler uses
        // its own value: 1, 2, 3, 5 and 6.
        String id = "1";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        // getSession(false) returns null when no session exists. Every handler that reads
        // "userDetails" therefore needs a logged-in session holding that attribute, or a
        // NullPointerException is thrown.
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUserId = uVo.getUserId();

        request.getParameter("atab1");
        String pjtId = form.getProjectId();
        String mapId = form.getMapId();
        String queryString = form.getSourceSql();
        String queryDesc = form.getSqlDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setSourceExtractQuery(queryString);
        mapVo.setSourceQueryDesc(queryDesc);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecSql(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        // A false result from the helper leads to the error forward, with the message placed under
        // the "List" attribute. All the tab edit handlers use this same message key.
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // functionality for 'Target-Update-Stratergy' tabs
    public ActionForward editMapSpecTgtUpdStrategy(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;
        String id = "2";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUserId = uVo.getUserId();
        request.getParameter("atab2");
        String pjtId = form.getProjectId();
        String mapId = form.getMapId();
        // Unlike the other fields, the strategy is read directly from the request parameter rather
        // than from the form.
        String strategy = request.getParameter("updateStrategy");
        String note = form.getUpdateStrategyDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setTargetUpdateStrategy(strategy);
        mapVo.setTargetUpdateStrategyNotes(note);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecUpgateStrategy(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // functionality for 'Testing' tabs
    public ActionForward editMapSpecTesting(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;

        String id = "3";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");

        String currentUserId = uVo.getUserId();
        String mapId = form.getMapId();
        request.getParameter("atab3");
        String pjtId = form.getProjectId();
        String disposition = form.getTestDisposition();
        String notes = form.getTestNotesDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setTestDisposition(disposition);
        mapVo.setTestingNotes(notes);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecTesting(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);

        return map.findForward("error");
    }

    // functionality for 'Users' tabs
    public ActionForward saveMapUsers(ActionMapping map, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) {
        MappingManagerForm form = (MappingManagerForm) actionForm;

        HttpSession session = request.getSession(false);
        String mapId = form.getMapId();
        request.getParameter("atab5");
        String pjtId = form.getProjectId();
        String mapName = form.getMapName();
        String pjtName = ApplicationUtil.getProjectName(pjtId);

        String approver = form.getApproverName();
        String developer = form.getDeveloperName();
        String designer = form.getDesignerName();
        String tester = form.getTesterName();

        // Keep only the text between the parentheses
        if (approver != null && !approver.equals("")){
            // Expects "Display Name (userid)" and keeps the text between the first '(' and the
            // last ')'. For example, "Name (u42)" gives "u42". Without a ')', lastIndexOf is -1
            // and substring throws StringIndexOutOfBoundsException. Without a '(', the text from
            // the start up to ')' is kept. Null and empty values pass through unchanged.
            approver = approver.substring(approver.indexOf('(') + 1, approver.lastIndexOf(')'));
        }
        if (developer != null && !developer.equals("")){
            developer = developer.substring(developer.indexOf('(') + 1, developer.lastIndexOf(')'));
        }
        if (designer != null && !designer.equals("")){
            designer = designer.substring(designer.indexOf('(') + 1, designer.lastIndexOf(')'));
        }
        if (tester != null && !tester.equals("")){
            tester = tester.substring(tester.indexOf('(') + 1, tester.lastIndexOf(')'));
        }
        // MappingRes pairs with the approver, MappingRes1 with the designer, MappingRes2 with the
        // developer and MappingRes3 with the tester. This numbering does not follow the order of
        // the name fields above.
        String approverRes = request.getParameter("MappingRes");
        String designerRes = request.getParameter("MappingRes1");
        String developerRes = request.getParameter("MappingRes2");
        String testerRes = request.getParameter("MappingRes3");

        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUser = uVo.getUserId();
        String approverSta = form.getApproverStatus();
        String designerSta = form.getDesignerStatus();
        String developerSta = form.getDeveloperStatus();
        String testerSta = form.getTesterStatus();
        String assignmentChanges = form.getAssignmentChanges();

        // Null statuses become "" so MapUser and the helper always receive non-null status
        // strings. Names and Res values are not normalized and may still be null.
        if (approverSta == null) {
            approverSta = "";
        }
        if (designerSta == null) {
            designerSta = "";
        }
        if (developerSta == null) {
            developerSta = "";
        }
        if (testerSta == null) {
            testerSta = "";
        }
        if (assignmentChanges == null) {
            assignmentChanges = "";
        }

        String extraContent = form.getExtraContent();
        String distCCList = form.getDistCCList();

        // As with the statuses, missing extra content or CC list is passed on as "" rather than
        // null.
        if (extraContent == null) {
            extraContent = "";
        }

        if (distCCList == null) {
            distCCList = "";
        }

        boolean sendOnlyApproverMail = false;
        boolean sendOnlyDesignerMail = false;
        boolean sendOnlyDeveloperMail = false;
        boolean sendOnlyTesterMail = false;
        boolean sendIncludeCCList = false;
        boolean includeExtraContent = false;

        String sendOnlyApprover = "mappingApprover";
        // A checkbox parameter is sent only when the box is ticked, and it carries the box's value
        // attribute. An unticked box yields null, and equals then returns false.
        if (sendOnlyApprover.equals(request.getParameter("mappingApproverChkBx"))) {
            sendOnlyApproverMail = true;
        }

        String sendOnlyDesignerSta = "mappingDesigner";
        if (sendOnlyDesignerSta.equals(request.getParameter("mappingDesignerChkBx"))) {
            sendOnlyDesignerMail = true;
        }

        String sendOnlyDeveloperSta = "mappingDeveloper";
        if (sendOnlyDeveloperSta.equals(request.getParameter("mappingDeveloperChkBx"))) {
            sendOnlyDeveloperMail = true;
        }

        String sendOnlyTesterSta = "mappingTester";
        if (sendOnlyTesterSta.equals(request.getParameter("mappingTesterChkBx"))) {
            sendOnlyTesterMail = true;
        }

        String ccListCheckbox= "ccList";
        if (ccListCheckbox.equals(request.getParameter("ccListCheckbox"))) {
            sendIncludeCCList = true;
        }

        // "on" is what browsers submit for a checked box that has no value attribute.
        String extraContentCheckbox = "on";
        if(extraContentCheckbox.equals(request.getParameter("extraContentCheckbox"))) {
            includeExtraContent = true;
        }

        // The list always holds four entries in the order approver, designer, developer, tester,
        // even for roles left blank.
        ArrayList userList = new ArrayList();

        MapUser apprvoUser = new MapUser(approver, approverSta, approverRes, sendOnlyApproverMail);
        MapUser desgnUser = new MapUser(designer, designerSta, designerRes, sendOnlyDesignerMail);
        MapUser deveUser = new MapUser(developer, developerSta, developerRes, sendOnlyDeveloperMail);
        MapUser testUser = new MapUser(tester, testerSta, testerRes, sendOnlyTesterMail);

        userList.add(apprvoUser);
        userList.add(desgnUser);
        userList.add(deveUser);
        userList.add(testUser);
        MappingHelper helper = new MappingHelper();
        // The helper's result is not inspected. This handler always returns to the viewtab forward
        // with id "5".
        helper.saveMapUsersWithCcListExtraContent(mapId, pjtId, currentUser,
                userList, assignmentChanges, mapName, pjtName, distCCList,
                extraContent, sendIncludeCCList, includeExtraContent);

        request.setAttribute("mapId", mapId);
        request.setAttribute("projectId", pjtId);
        request.setAttribute("id", "5");
        return map.findForward("viewtab");
    }

    // Level-of-Effort start
    public ActionForward editLevelofEffort(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
    	MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        String mapId = form.getMapId();
        request.getParameter("atab6");
        String pjtId = form.getProjectId();
        String mappingName = form.getMapName();
        String mappingPlanEffort = form.getPlanMappingEffort();
        String mappingPlanUnits = form.getPlanMappingDays();
        String etlPlanEffort = form.getPlanETLEffort();
        String etlPlanUnits = form.getPlanETLDays();
        String planNotes = form.getPlanNotes();
        String mappingActualEffort = form.getActualMappingEffort();
        String mappingActualUnits = form.getActualMappingDays();
        String etlActualEffort = form.getActualETLEffort();
        String etlActualUnits = form.getActualETLDays();
        String actualNotes = form.getActualNotes();
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String lastUpdateUser = uVo.getUserId();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setMappingName(mappingName);
        mapVo.setPlanMappingEffort(mappingPlanEffort);
        mapVo.setPlanMappingUnits(mappingPlanUnits);
        mapVo.setPlanETLEffort(etlPlanEffort);
        mapVo.setPlanETLUnits(etlPlanUnits);
        mapVo.setPlanNotes(planNotes);
        mapVo.setActualMappingEffort(mappingActualEffort);
        mapVo.setActualMappingUnits(mappingActualUnits);
        mapVo.setActualETLEffort(etlActualEffort);
        mapVo.setActualETLUnits(etlActualUnits);
        mapVo.setActualNotes(actualNotes);
        mapVo.setLastUpdatedBy(lastUpdateUser);
        MappingHelper mh = new MappingHelper();
        // Effort and unit values are passed on as the strings the form holds. Nothing is parsed or
        // checked here.
        boolean success = mh.editLevelOfEffort(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", "6");
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // Level-of-Effort end

    public ActionForward mapDocument(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String status = request.getParameter("status");
        String mode = request.getParameter("mode");

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setStatus(status);
        mappingManagerForm.setMode(mode);
        try {
            // copyProperties(dest, orig) copies every readable property of the new form onto the
            // action form. Properties not set here are therefore reset to a fresh form's values.
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }

        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        return mapping.findForward("mapdocument");
    }

    public ActionForward mapDocDetails(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
    	MapVo mapVo = new MapVo();
    	MappingVo mappingVo = new MappingVo();

        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String docId = request.getParameter("subId");
        String status = request.getParameter("status");
        String gridType = request.getParameter("gridType");
        String mode = request.getParameter("mode");
        String handlerObject = request.getParameter("handlerObject");

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        MappingHelper mappingHelper = new MappingHelper();
        List mapDocList = mappingHelper.getAllMapDocs(mapId);
        mappingVo.setMapId(mapId);
        mapVo.setMappingDocVo(mapDocList);
        mapVo.setMappingVO(mappingVo);
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setStatus(status);
        mappingManagerForm.setMode(mode);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }

        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("subId", docId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        request.setAttribute("mapspec", mapVo);
        request.setAttribute("gridType", gridType);
        request.setAttribute("handlerObject", handlerObject);
        // The same MapVo goes to both the request and the session under "mapspec", so it outlives
        // this request.
        request.getSession(false).setAttribute("mapspec", mapVo);
        return mapping.findForward("documentlist");
    }

    
    public ActionForward addMapDocButton(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String status = request.getParameter("status");
        String mode = request.getParameter("mode");
        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        // Mode is passed only as a request attribute here, not set on the form.
        mappingManagerForm.setStatus(status);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        return mapping.findForward("adddocbutton");
    }

    public ActionForward addMapDocument(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String userId = uVo.getUserId();
        // The project id is read from "projId" here, while the other handlers read "projectId".
        String pjtId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String mapName = "";
        String pjtName = "";

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setApprovedBy(userId);
        // Date.toString gives its fixed default format in the server's default time zone, and the
        // form stores it as text.
        Date today = Calendar.getInstance().getTime();
        String time = today.toString();
        mappingManagerForm.setApprovalTime(time);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        MappingVo mappingVo = new MappingVo();
        mappingVo.setMapId(mapId);
        mappingVo.setProjId(pjtId);
        MappingHelper mappingHelper = new MappingHelper();
        List mapDocList = mappingHelper.getAllMapDocs(mapId);
        MapVo mapVo = new MapVo();
        mapVo.setMappingDocVo(mapDocList);
        mapVo.setMappingVO(mappingVo);

        // Names are looked up only when both ids are non-empty. Otherwise empty strings are passed
        // to the view.
        if (mapId != null && !mapId.isEmpty() && pjtId != null
                && !pjtId.isEmpty()) {
            mapName = mappingHelper.getmapName(mapId);
            pjtName = mappingHelper.getProjName(pjtId);
        }
        request.setAttribute("mapspec", mapVo);
        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("mapName", mapName);
        request.setAttribute("projectName", pjtName);
        request.setAttribute("docMode", "addOrEdit");
        return mapping.findForward("viewmapdoc");
    }

    public ActionForward mapAttachment(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        // Ids are written into the submitted form itself rather than copied from a new one, so the
        // form's other fields are kept.
        MappingManagerForm mappingForm = (MappingManagerForm) actionform;
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        mappingForm.setProjectId(pjtId);
        mappingForm.setMapId(mapId);
        return mapping.findForward("mapattach");
    }

    // Stores an uploaded mapping document in the project's document folder
    public ActionForward mapDocUpload(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        try {
            // action is never reassigned, so every outcome, failures included, uses the "success"
            // forward. Results differ only in the message and the "exp" success option.
            String action = "success";
            FileOutputStream outStream = null;
            MappingManagerForm mappingManagerForm = (MappingManagerForm) actionform;
            HttpSession session = request.getSession(false);
            String projId = request.getParameter("projectId");
            String mapId = null;
            // An empty or missing map id on the form falls back to the "mapId" session attribute.
            // "".equals(null) is false, so testing the empty string first cannot throw.
            if ("".equals(mappingManagerForm.getMapId())
                    || mappingManagerForm.getMapId() == null) {
                mapId = (String) session.getAttribute("mapId");
            } else {
                mapId = mappingManagerForm.getMapId();
            }
            MappingHelper mappingHelper = new MappingHelper();
            String mapName = mappingHelper.getmapName(mapId);
            String projName = mappingHelper.getProjName(projId);
            UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
            String docPath = uVo.getDocPath();
            // The folder layout is docPath/Projects/<project name>/<map name>/. It is built from
            // the names MappingHelper returns, not from the ids, and always ends with a separator.
            String pathToDocumentsFolder = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projName
                    + ApplicationUtil.AMM_FILE_SEPERATOR + mapName + ApplicationUtil.AMM_FILE_SEPERATOR;
            File docFile = new SaferFile(pathToDocumentsFolder);

            // Missing folders are created on the first upload for a map. Both a false result from
            // mkdirs and an exception from it end the request here. The message includes docPath
            // and the context path.
            if (!docFile.exists()) {
                try {
                    if (docFile.mkdirs()) {
                        // the folder structure has been created, continue with File upload
                    } else {
                        request.setAttribute(
                                "List",
                                LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                                        + docPath
                                        + LanguageUtil.getLangProperty(
                                                session,
                                                "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                        + request.getContextPath()
                                        + LanguageUtil.getLangProperty(
                                                session,
                                                "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));

                        request.setAttribute("option", "exp");
                        mappingManagerForm.setSuccessOption("exp");
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(
                                session,
                                "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                                + docPath
                                + LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                + request.getContextPath()
                                + LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                        BeanUtils.copyProperties(actionform, mappingManagerForm);
                        return mapping.findForward(action);
                    }
                } catch (Exception e) {
                    request.setAttribute(
                            "List",
                            LanguageUtil.getLangProperty(
                                    session,
                                    "com.ads.mm.stb.alert.uploadfailed")
                                    + e.getMessage()
                                    + LanguageUtil
                                            .getLangProperty(
                                                    session,
                                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                    + request.getContextPath()
                                    + LanguageUtil
                                            .getLangProperty(
                                                    session,
                                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(
                            session, "com.ads.mm.stb.alert.uploadfailed")
                            + e.getMessage()
                            + LanguageUtil.getLangProperty(session,
                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                            + request.getContextPath()
                            + LanguageUtil.getLangProperty(session,
                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    BeanUtils.copyProperties(actionform, mappingManagerForm);
                    return mapping.findForward(action);
                }
            }

            try {
                // Upload the attachment file
                FormFile attachFile = mappingManagerForm.getAttachFile();
                String fileName = attachFile.getFileName();
                // pathToDocumentsFolder already ends with a separator, so this path has two in a
                // row. The canonical form used by isInsideFolder collapses them.
                String completePath = pathToDocumentsFolder + ApplicationUtil.AMM_FILE_SEPERATOR
                        + fileName;
                // The path is stored in the session and on the form before the containment check,
                // so both hold the requested path even when the upload is then rejected.
                session.setAttribute("completePath", completePath);
                mappingManagerForm.setSaveFilePath(completePath);
                File targetFile = new SaferFile(completePath);
                // The check runs before the output stream is opened, so a rejected name never
                // creates or truncates a file. The IOException lands in the catch below and is
                // shown as an upload failure.
                if (!isInsideFolder(docFile, targetFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // getFileData holds the whole upload in memory, and it is written in one call.
                outStream = new FileOutputStream(targetFile);
                byte[] fileData = attachFile.getFileData();
                outStream.write(fileData);
                request.setAttribute(
                        "List",
                        LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.docsuccessattach"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "mmdoc");
                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.docsuccessattach"));
                BeanUtils.copyProperties(actionform, mappingManagerForm);
                return mapping.findForward(action);

            } catch (Exception e) {
                request.setAttribute(
                        "List",
                        LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.uploadfailed")
                                + e.getMessage());
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "mmdoc");
                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
                BeanUtils.copyProperties(actionform, mappingManagerForm);
                return mapping.findForward(action);
            } finally {
                // outStream is declared outside the inner try so this block closes it on success
                // and on failure alike. It is still null when an exception occurs before the
                // stream is opened.
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Tells whether file lies strictly below folder. Both sides are made canonical first, so ".."
     * segments, repeated separators and symbolic links are resolved before comparing. A file name
     * such as "../x" therefore resolves outside the folder and yields false. getCanonicalFile can
     * throw IOException, which the caller's catch reports as a failed upload.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        java.nio.file.Path base = folder.getCanonicalFile().toPath();
        java.nio.file.Path target = file.getCanonicalFile().toPath();
        // Path.startsWith compares whole name elements, not characters, so "/docs/ab" is not
        // treated as the parent of "/docs/abc". The equality test rejects a target that resolves
        // to the folder itself, as an empty file name would.
        return target.startsWith(base) && !target.equals(base);
    }

	public ActionForward addMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);

		String docId;
		UserDetails user;
		final MappingManagerForm mappingForm = (MappingManagerForm) form;
		String mapDocName;
		String mapDocIntededUseDescr;
		String mapDocOwner;
		final String mapId;
		final String mapName;
		String approvedBy;
		String approvalTime;
		String documentStatus;
		String approvalFlag;
		final String projectId;
		String completePath;
		final String userId;

		RequestStatus result;

		completePath = "";

		user = (UserDetails) session.getAttribute("userDetails");
		userId = user.getUserId();
		docId = new StringBuilder().append(
				IDGenerator.getInstance().getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE))
				.toString();
		mapDocName = mappingForm.getMapDocName();
		mapDocIntededUseDescr = mappingForm.getMapDocIntededUseDescr();
		mapDocOwner = mappingForm.getMapDocOwner();
		approvalTime = mappingForm.getApprovalTime();
		if ("1".equalsIgnoreCase(mappingForm.getApprovalReqdFlag())) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}
		mapId = mappingForm.getMapId();
		projectId = mappingForm.getProjectId();
		new MappingHelper();
		mapName = MappingHelper.getmapName(mapId);

		approvedBy = mappingForm.getApprovedBy();
		documentStatus = mappingForm.getDocumentStatus();
		completePath = mappingForm.getSaveFilePath();
		if (completePath == null || completePath.equals("")
				|| completePath.equals(" ")) {
			completePath = (String) session.getAttribute("completePath");
		}
		if (completePath == null) {
			completePath = "";
		}
		String mapDocType = completePath.substring(completePath
				.lastIndexOf(".") + 1);
		if (!(documentStatus.equalsIgnoreCase("Approved"))) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		if (mapDocIntededUseDescr == null) {
			mapDocIntededUseDescr = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (completePath == null) {
			completePath = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (approvalTime == null) {
			approvalTime = "";
		}
		final String createdBy = userId;
		user = (UserDetails) session.getAttribute("userDetails");
		final String lastModifiedBy = user.getUserId();
		final MappingDocVo mapdocvo = new MappingDocVo();
		mapdocvo.setMapDocName(mapDocName);
		mapdocvo.setMapDocType(mapDocType);
		mapdocvo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		mapdocvo.setMapDocOwner(mapDocOwner);
		mapdocvo.setMapDocId(docId);
		mapdocvo.setMapId(mapId);
		mapdocvo.setCreatedBy(createdBy);
		mapdocvo.setAttachDoc(completePath);
		mapdocvo.setApprovedBy(approvedBy);
		mapdocvo.setAprovalDate(approvalTime);
		mapdocvo.setDocumentStatus(documentStatus);
		mapdocvo.setApprovalFlag(approvalFlag);
		mapdocvo.setDocumentLink(mappingForm.getDocumentLink());
		result = MappingHelper.addMapDoc(mapdocvo);
		if (result.isRequestSuccess()) {
			final List<MappingDocVo> list;
			final MappingVo mappingVo;
			mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			mappingVo.setMappingName(mapName);
			mappingVo.setProjId(projectId);
			list = MappingHelper.getAllMapDocs(mapId);
			final MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(list);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mapName);
			request.setAttribute("responseText",
					"success`Mapping Details are Successfully Updated");
			return mapping.findForward("responsepage");
		}

		if (result.getStatusMessage().indexOf("Create failed") != -1) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute(
					"List",
					"dbfailure`"
							+ LanguageUtil
									.getLangProperty(session,
											"com.ads.mm.stb.alert.exceoccutosavemapdoc")
							+ docId);
			return mapping.findForward("error");

		}
		request.setAttribute("responseText",
				"authfailure`" + result.getStatusMessage()
						+ "`" + result.getStatusNumber());
		return mapping.findForward("responsepage");

	}

	public ActionForward getMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {

		final HttpSession session = request.getSession(false);
		final String mapId = (String) request.getAttribute("mapId");
		request.getAttribute("mapDocId");

		new MappingHelper();
		final String mapName = MappingHelper.getmapName(mapId);

		final List<MappingDocVo> list;
		final MappingVo mappingVo;
		mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);

		list = MappingHelper.getAllMapDocs(mapId);
		final MapVo mapVo = new MapVo();
		mapVo.setMappingDocVo(list);
		mapVo.setMappingVO(mappingVo);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mode", "screen");

		return mapping.findForward("doclist");
	}

	public ActionForward deleteMapDoc(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		String mapDocId;
		String mapDocUrl;
		String mapId;
		boolean isDeleted;
		File file;
		mapDocId = request.getParameter("mapDocId");
		mapId = request.getParameter("mapId");
		new MappingHelper();
		mapDocUrl = MappingHelper.getMapDocURL(mapId, mapDocId);
		final String projectId = (String) session.getAttribute("projId");

		isDeleted = MappingHelper.deleteMapDoc(mapId, mapDocId);

		if (mapDocUrl != null && isDeleted) {

			file = new SaferFile(mapDocUrl);
			if (file.exists()) {
				file.delete();
			}
			final List<MappingDocVo> list;
			final MappingVo mappingVo;
			mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			list = MappingHelper.getAllMapDocs(mapId);
			final MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(list);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			request.setAttribute(
					"List",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.susdelprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			request.setAttribute("mapId", mapId);
			request.setAttribute("mapDocId", mapDocId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			return mapping.findForward("getmapdoc");
		}

		request.setAttribute(
				"List",
				LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
		return mapping.findForward("error");
	}

	public ActionForward getEditMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		String docId;
		MappingManagerForm mapDocFormBean;
		List<MappingDocVo> list;

		docId = request.getParameter("docId");
		mapDocFormBean = null;

		new MappingHelper();
		list = MappingHelper.getMapDocById(docId);
		mapDocFormBean = MappingHelper.getMapDocDetailsId(docId);

		// copying the fields from bean class to struts form
		BeanUtils.copyProperties(form, mapDocFormBean);

		request.setAttribute("List", list);
		return mapping.findForward("editmapdoc");
	}

	public ActionForward getMapDocViewById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final HttpSession session = request.getSession(false);
		String docId;
		String status;
		MappingManagerForm mapDocFormBean;

		String mapId = "";
		String projectName = "";
		String mapName = "";
		String projId = "";
		String mode = "";
		String docMode = "";
		List<MappingDocVo> list;

		docId = request.getParameter("docId");
		status = request.getParameter("status");
		mapId = request.getParameter("mapId");
		projId = request.getParameter("projId");
		mode = request.getParameter("mode");
		docMode = request.getParameter("docMode");
		list = null;

		new MappingHelper();
		list = MappingHelper.getMapDocById(docId);

		if (mapId != null && !mapId.isEmpty() && projId != null
				&& !projId.isEmpty()) {
			mapName = MappingHelper.getmapName(mapId);
			projectName = MappingHelper.getProjName(projId);
		}
		mapDocFormBean = MappingHelper.getMapDocDetailsId(mapId, docId);
		mapDocFormBean.setMapId(mapId);
		mapDocFormBean.setMode(mode);

		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}

		// copying the fields from bean class to struts form
		BeanUtils.copyProperties(form, mapDocFormBean);

		request.setAttribute("List", list);
		request.setAttribute("projId", projId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		if ("view".equalsIgnoreCase(docMode)) {
			request.setAttribute("docMode", "view");
		} else {
			// show mapname and project name and make docMode as addOrEdit, for
			// the jsp
			request.setAttribute("mapName", mapName);
			request.setAttribute("projectName", projectName);
			request.setAttribute("docMode", "addOrEdit");

		}
		return mapping.findForward("viewmapdoc");

	}

	public ActionForward editMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final MappingManagerForm mappingForm = (MappingManagerForm) form;
		HttpSession session;

		String mapDocId;

		String mapId;
		String projId;
		String approvedBy;
		String approvalFlag;
		String documentStatus;
		String attachdoc;
		String completePath;
		String approvalTime;
		boolean success;
		final String userId;

		MappingDocVo mapDocVo;

		mapId = "";
		projId = "";
		approvedBy = "";
		approvalFlag = "";
		documentStatus = "";
		attachdoc = "";
		completePath = "";
		approvalTime = "";
		success = true;

		session = request.getSession(false);

		final UserDetails user = (UserDetails) session
				.getAttribute("userDetails");
		userId = user.getUserId();

		final String docName = mappingForm.getMapDocName();
		final String descript = mappingForm.getMapDocIntededUseDescr();
		final String Owner = mappingForm.getMapDocOwner();
		mapDocId = mappingForm.getMapDocId();
		mapId = mappingForm.getMapId();
		projId = mappingForm.getProjectId();
		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}
		approvedBy = mappingForm.getApprovedBy();
		if ("1".equalsIgnoreCase(mappingForm.getApprovalReqdFlag())) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}
		documentStatus = mappingForm.getDocumentStatus();
		attachdoc = mappingForm.getAttachdoc();
		completePath = mappingForm.getSaveFilePath();
		if (completePath == null || completePath.equals("")
				|| completePath.equals(" ")) {
			completePath = (String) session.getAttribute("completePath");
		}
		if (completePath == null) {
			completePath = attachdoc;
		}
		final String mapDocType = completePath.substring(completePath
				.lastIndexOf(".") + 1);

		approvalTime = mappingForm.getApprovalTime();
		if (!(documentStatus.equalsIgnoreCase("Approved"))) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		final String lastmodifiedBy = userId;

		mapDocVo = new MappingDocVo();

		mapDocVo.setMapDocName(docName);
		mapDocVo.setMapDocType(mapDocType);
		mapDocVo.setMapDocIntededUseDescr(descript);
		mapDocVo.setMapDocOwner(Owner);

		mapDocVo.setMapDocId(mapDocId);
		mapDocVo.setMapId(mapId);
		mapDocVo.setAprovalDate(approvalTime);
		mapDocVo.setLastModifiedBy(lastmodifiedBy);
		mapDocVo.setAttachDoc(completePath);

		mapDocVo.setApprovedBy(approvedBy);
		mapDocVo.setDocumentStatus(documentStatus);
		mapDocVo.setApprovalFlag(approvalFlag);
		mapDocVo.setDocumentLink(mappingForm.getDocumentLink());
		final MappingHelper mappingHelper = new MappingHelper();
		success = mappingHelper.updateMapDoc(mapDocVo);
		if (success) {

			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			return mapping.findForward("getmapdoc");

		}
		session.removeAttribute("completePath");
		request.setAttribute(
				"List",
				LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));

		return mapping.findForward("error");
	}

	public ActionForward updateMap(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		MappingManagerForm updateMapForm;

		updateMapForm = new MappingManagerForm();
		boolean isWithInProject = false;
		final String sourceId = request.getParameter("sid").trim();
		final String targetId = request.getParameter("tid").trim();

		final String mapName = request.getParameter("mName").trim();
		final String actionType = request.getParameter("actType").trim();
		String staticContent;
		SmartTokenizer srcs;
		SmartTokenizer tars;
		SmartTokenizer styleNames;
		int srcsCount;
		int tarsCount;
		String strTokens;
		List<String> mappingNames;

		srcs = new SmartTokenizer(sourceId, ":");
		styleNames = new SmartTokenizer(sourceId, ":");
		tars = new SmartTokenizer(targetId, ":");

		// count tokens
		srcsCount = srcs.countTokens();
		tarsCount = tars.countTokens();

		mappingNames = new ArrayList<String>();

		while (styleNames.hasMoreTokens()) {
			strTokens = styleNames.nextToken();
			mappingNames.add(strTokens);
		}

		srcs.nextToken(); // value id --skip
		final String srcProjectId = srcs.nextToken(); // Get project Id
		srcs.nextToken(); // value folder --skip
		srcs.nextToken(); // Get folder Id --skip <This if Folder Type contains
		// folders>
		tars.nextToken(); // value id --skip
		final String destProjectId = tars.nextToken(); // Get project Id
		final String destSubjectId = tars.nextToken();
		// Setting instance variables in the form
		updateMapForm.setTargetId(targetId);
		updateMapForm.setSourceId(sourceId);
		updateMapForm.setActionType(actionType);
		updateMapForm.setMapName(mapName);

		// Copying properties from bean to form
		BeanUtils.copyProperties(form, updateMapForm);
		if (srcProjectId.equals("") || !srcProjectId.equalsIgnoreCase(destProjectId) || (actionType == null || !(actionType.trim().equalsIgnoreCase(
				"CopySelected") || actionType.trim().equalsIgnoreCase(
				"CopyAll")))) {
			staticContent = "Mapping name(" + mapName
					+ ") already exists in destination. "
					+ "Do you want to replace or rename mapping?";

			updateMapForm.setProjectId(destProjectId);
			updateMapForm.setSubjectId(destSubjectId);
		} else {
			isWithInProject = true;
			staticContent = "Mapping name(" + mapName
					+ ") already exists in the Project. "
					+ "Please enter a new Map Name.";
			updateMapForm.setProjectId(srcProjectId);
		}

		request.setAttribute("projectId", updateMapForm.getProjectId());
		request.setAttribute("subjectId", destSubjectId);
		request.setAttribute("staticContent", staticContent);
		request.setAttribute("isWithInProject", isWithInProject);
		request.setAttribute("tid", targetId);
		request.setAttribute("sid", sourceId);
		request.setAttribute("mName", mapName);
		request.setAttribute("actType", actionType);

		return mapping.findForward("updatemap");
	}

	public ActionForward updateMapping(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		MappingManagerForm updateMapForm;
		final HttpSession session = request.getSession(false);
		updateMapForm = (MappingManagerForm) form;
		final String sourceId = updateMapForm.getSourceId();
		final String targetId = updateMapForm.getTargetId();
		final String actionType = updateMapForm.getActionType();

		final String mapName = updateMapForm.getMapName();

		final UserDetails user = (UserDetails) session
				.getAttribute("userDetails");

		final String userID = user.getUserId();

		// Instantiate Objects
		final MappingHelper mappingHelper = new MappingHelper();
		SmartTokenizer srcs;
		SmartTokenizer tars;
		String umap;
		String newMApId;
		String sourceMapid1;

		String destSubjectId;
		String destProjectId;

		srcs = new SmartTokenizer(sourceId, ":");

		tars = new SmartTokenizer(targetId, ":");
		// count tokens
		srcs.countTokens();

		tars.countTokens();

		srcs.nextToken(); // value id --skip

		srcs.nextToken(); // Get project Id

		srcs.nextToken(); // value folder --skip
		sourceMapid1 = srcs.nextToken();
		tars.nextToken(); // value id --skip
		destProjectId = tars.nextToken();
		destSubjectId = tars.nextToken();

		umap = request.getParameter("umap");
		if (umap.equals("Replace")) {
			DwrTreeService treeService = new DwrTreeService();
			newMApId = treeService.copyMapping(sourceId, targetId, umap,
					actionType, user);
			if (newMApId != null) {

				request.setAttribute("mapId", newMApId);
				request.setAttribute("projectId", destProjectId);
				request.setAttribute("subjectId", destSubjectId);
				request.setAttribute("verFlag", "updateMapping");
				request.setAttribute("responseText", newMApId);

				final String sendEmailOnCopyMap = updateMapForm
						.getSendEmailOnCopyMap();

				if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {

					final String emailComments = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(updateMapForm.getEmailComments()));

					mappingHelper.sendMapNotification(newMApId, sourceMapid1,
							"copy", emailComments);
					return mapping.findForward("responsepage");
				} else {
					return mapping.findForward("responsepage");
				}
			}

		} else if (umap.equals("Rename")) {

			new DwrTreeService();
			newMApId = DwrTreeService.renameMapping(sourceId, targetId, mapName,
					actionType, user);

			if (newMApId != null) {

				request.setAttribute("mapId", newMApId);

				request.setAttribute("projectId", destProjectId);
				request.setAttribute("subjectId", destSubjectId);
				request.setAttribute("verFlag", "updateMapping");
				final String sendEmailOnCopyMap = updateMapForm
						.getSendEmailOnCopyMap();
				if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {

					final String emailComments = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(updateMapForm.getEmailComments()));

					mappingHelper.sendMapNotification(newMApId,
							sourceMapid1, "copy", emailComments);
					request.setAttribute("responseText", newMApId);
					return mapping.findForward("responsepage");
				} else {
					request.setAttribute("responseText", newMApId);
					return mapping.findForward("responsepage");

				}

			}

		}
		return mapping.findForward("projectlist");
	}

	public ActionForward exportType(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		String projId;
		String mapId;
		String extractSql;
		String docType;
		MappingManagerForm extractFormBean;
		DatabaseUtilDAO dbUtilDAO;

		extractFormBean = new MappingManagerForm();
		dbUtilDAO = new DatabaseUtilDAO();
		projId = request.getParameter("projId");
		mapId = request.getParameter("mapId");

		extractSql = dbUtilDAO.getExtractSql(Integer.parseInt(mapId));
		if (extractSql != null) {
			extractSql = ApplicationUtil.getPlainTextFromHTML(extractSql);
		}
		docType = dbUtilDAO.isMultiSource(Integer.parseInt(mapId));
		extractFormBean.setMapId(mapId);
		extractFormBean.setProjectId(projId);
		extractFormBean.setSourceSql(extractSql);
		extractFormBean.setMapType(docType);
		BeanUtils.copyProperties(form, extractFormBean);
		return mapping.findForward("exportds");

	}

	public ActionForward exportToDSTG(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = ((MappingManagerForm) form).getProjectId();
		String mapId = ((MappingManagerForm) form).getMapId();
		String srcType = ((MappingManagerForm) form).getSrcType();
		String tgtType = ((MappingManagerForm) form).getTgtType();
		String dstgVersionOption = ((MappingManagerForm) form).getDstgVersionOption();
		String dstgExportOption = ((MappingManagerForm) form).getDstgExportOption();
		String exportType = ((MappingManagerForm) form).getExportType();
		String srcTypeEx = "";
		String tgtTypeEx = "";
		if("true".equalsIgnoreCase(srcType)){
			srcTypeEx = "CSeqFileStage";
		}else{
			srcTypeEx = "";
		}

		if("true".equalsIgnoreCase(tgtType)){
			tgtTypeEx = "CSeqFileStage";
		}else{
			tgtTypeEx = "";
		}
		response.setContentType("application/zip");
		FileOutputStream out = null;
		MappingHelper mHelper = new MappingHelper();
		try{
			synchronized (session) {
				int mappingIdInt = ApplicationUtil.parseInt(mapId);
				if(mappingIdInt <= 0){
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
					request.setAttribute("option", "importFailed");
					((MappingManagerForm)form).setSuccessOption("exp");
					((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
					
					
				}
			String projName = mHelper.getProjName(projectId);
			String dirName = ApplicationUtil.APP_PATH+"DSTG"+ApplicationUtil.AMM_FILE_SEPERATOR+UUID.randomUUID();
			File f = new File(dirName);
			if(!f.exists())
				f.mkdirs();
			MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
			String mappingVersion = mVo.getMappingVersion();
			if(mappingVersion ==null){
				mappingVersion ="";
			}
			String mapName = mVo.getMappingName().trim();

			mapName = MappingHelper.replaceMapName(mapName);
			if(mapName == null){
  			mapName = "";
			}
			StringBuilder mapLocation = new StringBuilder();
			mapLocation.append(projName).append("_");
			mapLocation.append(mapName).append("_");
			mapLocation.append(mappingVersion);
			MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);
			mappingUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(120);
			MMDBColumn.setPreserveCount(200);
			MMMappingUtil.setPreserveCount(100);
			mappingUtil.fillMappings("" + mappingIdInt);
			MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
			
			// default export to dstg type 
			if(dstgExportOption == null)
				dstgExportOption = "DSTGDefaultXML";
			
			// DSTGDefaultXML - use the regular mapping structure 
			// DSTGSQLXML - club the source systems together and use a SQL extract query
			if(dstgExportOption.equals("DSTGSQLXML")){
				mmMapping.clubSourceSystemsForDataStage(true);
				// to tell the dstg util that this is a sql writing
				mmMapping.setUseSQLExtractQuery(true);
			}
			
			String mappingXML = null;

			if (dstgVersionOption.equalsIgnoreCase("DSTGVersion7.5")) {
				// DataStage 7.5.X
				mappingXML = DSTGUtil7.toXML(mmMapping, exportType);
			} else if (dstgVersionOption.equalsIgnoreCase("DSTGVersion8.x")) {
				// DataStage 8.X
				mappingXML = DSTGUtil.toXML(mmMapping, exportType, srcTypeEx, tgtTypeEx);
			}

			if (mappingXML != null) {
				byte[] b = mappingXML.getBytes();
				out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ mapLocation.toString() + ".xml"));
				out.write(b, 0, b.length);
				out.flush();
			}
			out.close();
			response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
			SaferFile f1 = new SaferFile(dirName);
			String[] contents = f1.list();
			OutputStream os = response.getOutputStream();
			ZipOutputStream zos = new ZipOutputStream(os);
			for (int i = 0; i < contents.length; i++) {
				zos.putNextEntry(new ZipEntry(contents[i]));
				BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()
						+ ApplicationUtil.AMM_FILE_SEPERATOR + contents[i]));
				int ch;
				while ((ch = fis.read()) > 0) {
					zos.write(ch);
				}
				fis.close();
				zos.flush();
				zos.closeEntry();
			}
			zos.close();
			os.flush();
			SaferFile f2 = new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ mapLocation.toString() + ".xml");
			if (f2.exists()) {
				f2.delete();
			}
			f.delete();
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Priority.ERROR, "Exception at exportToDSTG Method ",ex);
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
			request.setAttribute("option", "importFailed");
			((MappingManagerForm)form).setSuccessOption("exp");
			((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
			
			BeanUtils.copyProperties(form, ((MappingManagerForm) form));
			return mapping.findForward("success");
		}
		return mapping.findForward("");
	}
	

	/**
	 * @description Prepares the form with the mapping and project ids
	 * and forwards to the SSIS export page
	 **/
	public ActionForward exportToSSIS(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		MappingManagerForm MMForm = new MappingManagerForm();
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		MMForm.setMapId(mapId);
		MMForm.setProjectId(projectId);
		BeanUtils.copyProperties(form, MMForm);
		return mapping.findForward("exportssis");
	}

	
	/**
	 *@description Export to SSIS
	 *@return ActionForward
	 **/
	public ActionForward exportToSSISDTSX(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = ((MappingManagerForm) form).getProjectId();
		String mapId = ((MappingManagerForm) form).getMapId();
		String ssisExportOption = ((MappingManagerForm) form).getSsisExportOption();
		MappingHelper mHelper = new MappingHelper();
		// default export type
		if(ssisExportOption == null)
			ssisExportOption = "SSISDefaultXML";
			
			if(ssisExportOption.equals("SSISDefaultXML")){
				response.setContentType("application/zip");
				FileOutputStream out = null;
				try {
					int mappingIdInt = ApplicationUtil.parseInt(mapId);
					if(mappingIdInt <= 0){
						request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						request.setAttribute("option", "importFailed");

						((MappingManagerForm) form).setSuccessOption("exp");
						((MappingManagerForm) form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						
						BeanUtils.copyProperties(form, ((MappingManagerForm) form));
						return mapping.findForward("success");
						
					}
					String projName = mHelper.getProjName(projectId);
					String dirName = ApplicationUtil.APP_PATH+"SSISDTSX"+ApplicationUtil.AMM_FILE_SEPERATOR+UUID.randomUUID();
					File outDirFile = new File(dirName);
					if(!outDirFile.exists())
						outDirFile.mkdirs();
					MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
					String mappingVersion = mVo.getMappingVersion();
					if(mappingVersion == null){
						mappingVersion = "";
					}
					String mapName = mVo.getMappingName().trim();
					mapName = MappingHelper.replaceMapName(mapName);
					if(mapName == null){
						mapName = "";
					}
					StringBuilder mapLocation = new StringBuilder();
					mapLocation.append(projName).append("_");
					mapLocation.append(mapName).append("_");
					mapLocation.append(mappingVersion);
					MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
					mappingUtil.setGenerateUniqueId(true);
					mappingUtil.setGenerateGUID(true);
					MMDBTable.setPreserveCount(250);
					MMDBColumn.setPreserveCount(500);
					MMMappingUtil.setPreserveCount(250);
					
					
					mappingUtil.fillMappings("" + mappingIdInt);
					MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
					String mappingXML = SSISUtil.toXML(mmMapping);
					if(mappingXML != null){
						byte[] b = mappingXML.getBytes();
						out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString() + ".dtsx"));
						out.write(b, 0, b.length);
						out.flush();
					}
					out.close();
					response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
					File f1 = new File(dirName);
					String[] contents = f1.list();
					OutputStream os = response.getOutputStream();
					ZipOutputStream zos = new ZipOutputStream(os);
					for (int i = 0; i < contents.length; i++) {
						zos.putNextEntry(new ZipEntry(contents[i]));
						BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()+ ApplicationUtil.AMM_FILE_SEPERATOR+ contents[i]));
						int ch;
						while ((ch = fis.read()) > 0) {
							zos.write(ch);
						}
						fis.close();
						zos.flush();
						zos.closeEntry();
					}
					zos.close();
					os.flush();
					File f2 = new SaferFile(dirName+ ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString()+ ".dtsx");
					if (f2.exists()) {
						f2.delete();
					}
					outDirFile.delete();
				} catch (Exception ex) {
					ex.printStackTrace();
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + ex.getMessage());
					request.setAttribute("option", "importFailed");
					
					((MappingManagerForm) form).setSuccessOption("exp");
					((MappingManagerForm) form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + ex.getMessage());
					
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
				}
				
			}else if(ssisExportOption.equals("SSISSQLXML")){
				response.setContentType("application/zip");
				FileOutputStream out = null;
				try {
					int mappingIdInt = ApplicationUtil.parseInt(mapId);
					if(mappingIdInt <= 0){
						request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						request.setAttribute("option", "importFailed");
						((MappingManagerForm)form).setSuccessOption("exp");
						((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						
						BeanUtils.copyProperties(form, ((MappingManagerForm) form));
						return mapping.findForward("success");
					
						
					}
					String projName = mHelper.getProjName(projectId);
					String dirName = ApplicationUtil.APP_PATH+"SSISDTSX"+ApplicationUtil.AMM_FILE_SEPERATOR+UUID.randomUUID();
					File outDirFile = new File(dirName);
					if(!outDirFile.exists())
						outDirFile.mkdirs();
					MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
					String mappingVersion = mVo.getMappingVersion();
					if(mappingVersion == null){
						mappingVersion = "";
					}
					String mapName = mVo.getMappingName().trim();
					mapName = MappingHelper.replaceMapName(mapName);
					if(mapName == null){
						mapName = "";
					}
					StringBuilder mapLocation = new StringBuilder();
					mapLocation.append(projName).append("_");
					mapLocation.append(mapName).append("_");
					mapLocation.append(mappingVersion);
					MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
					mappingUtil.setGenerateUniqueId(true);
					mappingUtil.setGenerateGUID(true);
					MMDBTable.setPreserveCount(250);
					MMDBColumn.setPreserveCount(500);
					MMMappingUtil.setPreserveCount(250);
					mappingUtil.fillMappings("" + mappingIdInt);
					MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
					// this is a sql export, so club all the source systems to one source lookup  
					mmMapping.clubSourceSystems(true);
					
					// tell the ssisUtil that this is a sql export option, so write xml query
					mmMapping.setUseSQLExtractQuery(true);
					
					String mappingXML = SSISUtil.toXML(mmMapping);
					if(mappingXML != null){
						byte[] b = mappingXML.getBytes();
						out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString() + ".dtsx"));
						out.write(b, 0, b.length);
						out.flush();
					}
					out.close();
					response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
					File f1 = new File(dirName);
					String[] contents = f1.list();
					OutputStream os = response.getOutputStream();
					ZipOutputStream zos = new ZipOutputStream(os);
					for (int i = 0; i < contents.length; i++) {
						zos.putNextEntry(new ZipEntry(contents[i]));
						BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()+ ApplicationUtil.AMM_FILE_SEPERATOR+ contents[i]));
						int ch;
						while ((ch = fis.read()) > 0) {
							zos.write(ch);
						}
						fis.close();
						zos.flush();
						zos.closeEntry();
					}
					zos.close();
					os.flush();
					File f2 = new SaferFile(dirName+ ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString()+ ".dtsx");
					if (f2.exists()) {
						f2.delete();
					}
					outDirFile.delete();
					
 
				} catch (Exception ex) {
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
					request.setAttribute("option", "importFailed");
					
					((MappingManagerForm)form).setSuccessOption("exp");
					((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
					
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
				}
				
			}
		return mapping.findForward("exportssis");
	}

	
	public ActionForward businessRuleWin(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
	HttpServletResponse response) {
		String tempBusRule =request.getParameter("tempBusRule");
		String winFlag =request.getParameter("winFlag");
		String projectId =request.getParameter("projectId");
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		
		// project name, ETL and the null-values flag, separated by '`'
		String projectNameAndETL = ApplicationUtil.getProjectNameAndETL(projectId);
		String projectarrey[] = projectNameAndETL.split("`");
		
		String currentETL = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations").get(projectarrey[1]);
		JSONArray jsonArray = BusinessRuleUtil.getRulesJson(projectarrey[0]);
		request.setAttribute("tempBusRule", tempBusRule);
		request.setAttribute("winFlag", winFlag);
		request.setAttribute("jsonArray",jsonArray);
		request.setAttribute("projectETLs", BusinessRuleUtil.getProjectETLs());
		request.setAttribute("currentprojETL",currentETL == null?"":currentETL);
		request.setAttribute("showNullValues",projectarrey[2]);
		request.setAttribute("projectId", projectId);
		return mapping.findForward("businessrule");
	}
	
	public ActionForward exportExcelType(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		MappingManagerForm MMForm = new MappingManagerForm();
		String projectId = request.getParameter("projectId");
		String mapid = request.getParameter("mapid");
		String additionalFieldFlag = request.getParameter("additionalFieldFlag");
		
		MMForm.setProjectId(projectId);
		MMForm.setMapId(mapid);
		
		String preference = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_"+userId;
		String excelPref = DWRManager.getColPreference(preference);
		if(excelPref == null){
			excelPref = "true";
		}
		boolean ebool = Boolean.parseBoolean(excelPref);
		
        if(ebool){
	        
	        MMForm.setExportExcelOption("exportVisibleCols");	
        }else{
        
	        MMForm.setExportExcelOption("exportAllCols");	
        }
	
		
		BeanUtils.copyProperties(form, MMForm);
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		return mapping.findForward("exceltype");
	}

// Struts dispatch action for mapping specification requests.

    /**
     * Export Mapping Details To Excel
     */
    public ActionForward exportTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Builds the mapping export workbook, one tab per area of the mapping, and streams it to
        // the response.
        try {
            PrintWriter out = null;
            OutputStream outputStream = null;
            OutputStreamWriter outWriter = null;
            HttpSession session = request.getSession(false);
            UserDetails UD = (UserDetails) session.getAttribute("userDetails");
            String userId = UD.getUserId();
            ApplicationSettingsVO appSettingsVo = UD.getAppSettingsVo();
            boolean changeLogTabEditMode = appSettingsVo.isChangeLogTabEditMode();
            MappingManagerForm mf = (MappingManagerForm) form;
            String projId = mf.getProjectId();
            String mapId = mf.getMapId();
            String exportOption = mf.getExportExcelOption();
            String visibleColumns = mf.getMmGridVisibleColumns();
            String pseudocodeParam = mf.getPseudocode();
            boolean pseudocodeRequired = "on".equalsIgnoreCase(pseudocodeParam);

            int iProjId = 0;
            int iMapId = 0;
            // The ids stay 0 only when both parameters are absent. If either one is present, both
            // are parsed.
            if (!(projId == null && mapId == null)) {
                iProjId = ApplicationUtil.parseInt(projId);
                iMapId = ApplicationUtil.parseInt(mapId);

            }

            // Any option other than "exportAllCols", compared case-insensitively, exports only the
            // visible columns.
            boolean bExportExcelV = !exportOption.equalsIgnoreCase("exportAllCols");

            // The chosen column mode is saved as a user setting ("true" or "false") before any
            // output is written.
            DWRManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(bExportExcelV));
            response.setContentType("application/download");
            outputStream = response.getOutputStream();
            // Error text goes through this UTF-8 writer, which wraps the same stream the workbook
            // is written to.
            outWriter = new OutputStreamWriter(outputStream, "UTF8");
            out = new PrintWriter(outWriter);
            StringBuilder sbError = new StringBuilder();
            Sheet changeLogSheet = null;

            MappingHelper mappExportHelper = new MappingHelper();
            // Set before either row builder below is called on this same helper instance.
            mappExportHelper.label = visibleColumns;
            try {
                String projName = MappingHelper.getProjName(projId);
                String fileNamePath = ApplicationUtil.APP_PATH + projName;
                MappingVo mappingVo = MappingHelper.getMapSpecName(mapId, projId);
                String version = mappingVo.getMappingVersion();

                // Null parts become "" because StringBuilder would otherwise write the text "null"
                // into the name passed to sendExcelToUser. For example, project "Sales", map
                // "Load" and a null version give "Sales_Load_".
                version = version == null ? "" : version;
                String name = mappingVo.getMappingName();
                name = name == null ? "" : name;

                sbError.append(projName).append("_");
                sbError.append(name).append("_");
                sbError.append(version);


                // XSSFWorkbook produces the .xlsx format.
                Workbook wb = new XSSFWorkbook();
                // Header style: bold, wrapped and vertically centred. It is shared with the main
                // sheet header, the CSM sheet and the user-defined tabs.
                CellStyle cs = wb.createCellStyle();
                cs.setWrapText(true);

                cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                Font font = wb.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                cs.setFont(font);


                MappingVo mappingVO = MappingHelper.getMapDetails(iProjId, iMapId);
                List mappingDocumentVoList = MappingHelper.getMapDocuments(mapId);
                List mappingUserDefinedVoList = MappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
                List mappingGraphicsVoList = MappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);

                MappingSpecDao mappingSpecDao = new MappingSpecDao();
                List assignmentVoList = MappingHelper.getAllMapAssignments(projId, mapId);

                List changeLogs = mappingSpecDao.getExportDataOfChangeLog(mapId, "Map");

                //Creating sheets with names in Workbook
                Sheet firstSheet = wb.createSheet("Mapping Specifications");
                // The tab order in the workbook follows the order of these createSheet calls.
                // Sheet names must be unique within one workbook.
                firstSheet.setDefaultColumnWidth(40);
                Sheet secondSheet = wb.createSheet("CSM Mappings");
                secondSheet.setDefaultColumnWidth(30);
                Sheet thirdSheet = wb.createSheet("Map Spec Overview");
                thirdSheet.setDefaultColumnWidth(30);
                Sheet fourthSheet = wb.createSheet("Source Extract Sql");
                fourthSheet.setDefaultColumnWidth(30);
                Sheet fifthSheet = wb.createSheet("Target Update Strategy");
                fifthSheet.setDefaultColumnWidth(40);
                Sheet sevenSheet = wb.createSheet("Testing Notes");
                sevenSheet.setDefaultColumnWidth(30);
                Sheet eightSheet = wb.createSheet("Map Spec Docs");
                eightSheet.setDefaultColumnWidth(30);
                Sheet nineSheet = wb.createSheet("Assignments");
                nineSheet.setDefaultColumnWidth(30);
                Sheet tenSheet = wb.createSheet("Specification Artifacts");
                tenSheet.setDefaultColumnWidth(30);
                Sheet eleventhSheet = wb.createSheet("Level of Effort");
                eleventhSheet.setDefaultColumnWidth(30);
                Sheet twelvethSheet = wb.createSheet("Release Information");
                twelvethSheet.setDefaultColumnWidth(30);

                // The Change Logs tab is created only in edit mode and lands between Release
                // Information and User Defined1. The same flag guards its population further down,
                // and changeLogSheet stays null otherwise.
                if (changeLogTabEditMode) {
                    changeLogSheet = wb.createSheet("Change Logs");
                    changeLogSheet.setDefaultColumnWidth(30);
                }

                Sheet sixteenthSheet = wb.createSheet("User Defined1");
                sixteenthSheet.setDefaultColumnWidth(30);
                Sheet seventeenthSheet = wb.createSheet("User Defined2");
                seventeenthSheet.setDefaultColumnWidth(30);
                Sheet eighteenthSheet = wb.createSheet("User Defined3");
                eighteenthSheet.setDefaultColumnWidth(30);
                Sheet nineteenthSheet = wb.createSheet("User Defined4");
                nineteenthSheet.setDefaultColumnWidth(30);
                Sheet twentythSheet = wb.createSheet("User Defined5");
                twentythSheet.setDefaultColumnWidth(30);
                Sheet twentyOneSheet = wb.createSheet("Extended Properties");
                twentyOneSheet.setDefaultColumnWidth(20);

                // Body style for data rows on the main sheet: wrapped, centred, and not bold.
                CellStyle styleRuleWrapText = wb.createCellStyle();
                styleRuleWrapText.setWrapText(true);
                styleRuleWrapText.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                wb.createDataFormat();

                int noOfColVisible = 0;
                int noOfColInvisible = 0;
                // Columns holding rule text, whose cell values are XML-unescaped
                HashMap<Integer, String> ruleColumns = new HashMap<Integer, String>();
                List<String> rule = new ArrayList<String>(Arrays.asList("Business Rule", "Extended Business Rule", "Trans lookup Condition", "Lookup On"));

                List<ArrayList<String>> cellsForVisibleColumn = null;
                List<ArrayList<String>> cellsForAllColumns = null;
                if (bExportExcelV) {
                    cellsForVisibleColumn = mappExportHelper.buildMappingExportRows(projId, mapId, name, version, "", "", "", "", 0, pseudocodeRequired);
                    for (int rownum = 0; rownum < cellsForVisibleColumn.size(); rownum++) {
                        // Sheet
                        Row newRow = firstSheet.createRow((short) rownum);
                        ArrayList<String> cellsOfFirstRow = cellsForVisibleColumn.get(rownum);
                        // This ends up as the width of the last row. The styling loops below apply
                        // it to every row, header included, so all rows are expected to have the
                        // same width.
                        noOfColVisible = cellsOfFirstRow.size();
                        for (int i = 0; i < cellsOfFirstRow.size(); i++) {
                            Cell newCell = newRow.createCell((short) i);
                            newCell.setCellType(Cell.CELL_TYPE_STRING);
                            String colName = cellsOfFirstRow.get(i);
                            // Rule columns are found by exact, case-sensitive header text on row 0
                            // only. The map has to be filled from the header before any data row
                            // is read, because later rows look it up by column index.
                            if (rownum == 0 && colName != null && rule.contains(colName)) {
                                ruleColumns.put(i, colName);
                            }
                            // Only data cells under a rule header are XML-unescaped, so "&lt;" is
                            // written as "<". Header cells and all other columns are written as
                            // received.
                            if (rownum != 0 && ruleColumns.get(i) != null) {
                                colName = StringEscapeUtils.unescapeXml(colName);
                            }
                            newCell.setCellValue(colName);
                        }
                    }
                    Row headerRow = firstSheet.getRow(0);
                    for (int y = 0; y < noOfColVisible; y++) {
                        headerRow.getCell(y).setCellStyle(cs);
                    }

                    for (int t = 1; t < cellsForVisibleColumn.size(); t++) {
                        Row row = firstSheet.getRow(t);
                        for (int l = 0; l < noOfColVisible; l++) {
                            // Rows missing from the sheet are skipped.
                            if (row != null) {
                                row.getCell(l).setCellStyle(styleRuleWrapText);
                            }
                        }
                    }
                } else {
                    // This branch fills the same first sheet from the all-columns row builder,
                    // using identical unescape and styling rules.
                    cellsForAllColumns = mappExportHelper.buildMappingExportRowsSelectedFirst(projId, mapId, name, version, "", "", "", "", 0, pseudocodeRequired);
                    for (int rownum = 0; rownum < cellsForAllColumns.size(); rownum++) {
                        // Sheet
                        Row newRow = firstSheet.createRow((short) rownum);
                        // Cell
                        ArrayList<String> cellsOfFirstRow = cellsForAllColumns.get(rownum);
                        noOfColInvisible = cellsOfFirstRow.size();
                        for (int i = 0; i < cellsOfFirstRow.size(); i++) {

                            Cell newCell = newRow.createCell((short) i);
                            newCell.setCellType(Cell.CELL_TYPE_STRING);
                            String colName = cellsOfFirstRow.get(i);
                            if (rownum == 0 && colName != null && rule.contains(colName)) {
                                ruleColumns.put(i, colName);
                            }
                            if (rownum != 0 && ruleColumns.get(i) != null) {
                                colName = StringEscapeUtils.unescapeXml(colName);
                            }
                            newCell.setCellValue(colName);
                        }
                    }
                    Row headerRow = firstSheet.getRow(0);
                    for (int y = 0; y < noOfColInvisible; y++) {
                        headerRow.getCell(y).setCellStyle(cs);
                    }

                    for (int t = 1; t < cellsForAllColumns.size(); t++) {
                        Row row = firstSheet.getRow(t);
                        for (int l = 0; l < noOfColInvisible; l++) {
                            if (row != null) {
                                row.getCell(l).setCellStyle(styleRuleWrapText);
                            }
                        }
                    }
                }

                JSONObject releaseInfo = MappingHelper.getReleaseView(mapId);

                ObjectMapper mapper = new ObjectMapper();
                // Re-reading the release JSON into a LinkedHashMap keeps entry order for the rows
                // written from it. mapIdCount is the number of top-level entries.
                LinkedHashMap releaseInfoMap = (LinkedHashMap) mapper.readValue(releaseInfo.toString()
                        , (TypeReference) new ReleaseViewTypeReference(this));
                MappingHelper.createRowsCellsForExportTabsReleaseInfo(twelvethSheet, releaseInfoMap);
                int mapIdCount = releaseInfoMap.size();
                MappingHelper.setWorkbookSheetStyle(wb, twelvethSheet, mapIdCount);

                // For Map Spec overview sheet (Sheet 3)
                List<String> overviewTabHeaderLine = new ArrayList(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME"
                        .split(",")));// Add header line
                List overviewTabMapOverviewValuesList = new ArrayList();//Add mapping details
                List<String> mappingStates = MappingHelper.getAllMappingStates();
                List<String> mappingSubStates = MappingHelper.getAllMappingSubStates();

                overviewTabMapOverviewValuesList.add(mappingVO.getMappingName());
                overviewTabMapOverviewValuesList.add(mappingVO.getMappingVersion());
                overviewTabMapOverviewValuesList.add(mappingVO.getVersionLabel());
                overviewTabMapOverviewValuesList.add(mappingVO.getHiddenstateName());
                overviewTabMapOverviewValuesList.add(mappingVO.getHiddenSubStateName());
                overviewTabMapOverviewValuesList.add(mappingVO.getXmlJobRef());
                overviewTabMapOverviewValuesList.add(mappingVO.getMappingDesc());
                overviewTabMapOverviewValuesList.add(mappingVO.getCreatedBy());
                overviewTabMapOverviewValuesList.add(mappingVO.getCreateDateTime());
                overviewTabMapOverviewValuesList.add(mappingVO.getLastUpdatedBy());
                overviewTabMapOverviewValuesList.add(mappingVO.getLastUpdateDateTime());

                MappingHelper.createRowsCellsForExportTabs(thirdSheet, overviewTabMapOverviewValuesList, overviewTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, thirdSheet, overviewTabHeaderLine.size(), overviewTabMapOverviewValuesList.size());
                // The sub-state list is padded with one empty entry so its drop-down constraint is
                // never built from an empty array. The state list gets no such padding.
                if (mappingSubStates.size() == 0) {
                    mappingSubStates.add("");
                }
                // Creating Blank cell with drop down option
                DataValidationHelper dvHelper = thirdSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(mappingStates.toArray(new String[mappingStates.size()]));
                // CellRangeAddressList takes zero-based firstRow, lastRow, firstCol, lastCol. Row
                // 1 is the single data row under the header, and column 3 is the STATE NAME cell
                // of the overview header, so the state drop-down covers only that one cell.
                CellRangeAddressList addressList = new CellRangeAddressList(1, 1, 3, 3);

                DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
                // The error box makes Excel reject typed values that are not in the list, instead
                // of only warning.
                validation.setShowErrorBox(true);
                thirdSheet.addValidationData(validation);

                DataValidationConstraint dvConstraintSubState = dvHelper.createExplicitListConstraint(mappingSubStates.toArray(new String[mappingSubStates.size()]));
                // Same single data row, column 4, which is SUB STATE NAME in the overview header.
                // Moving a header entry means changing both column numbers here.
                CellRangeAddressList addressListSubState = new CellRangeAddressList(1, 1, 4, 4);
                DataValidation validationSubState = dvHelper.createValidation(dvConstraintSubState, addressListSubState);
                validationSubState.setShowErrorBox(true);
                thirdSheet.addValidationData(validationSubState);

                // For Source extract Sql sheet (Sheet 4)
                List<String> sqlTabHeaderLine = new ArrayList(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
                List sqlTabMapOverviewValuesList = new ArrayList();
                sqlTabMapOverviewValuesList.add(mappingVO.getSourceExtractQuery());
                sqlTabMapOverviewValuesList.add(mappingVO.getSourceQueryDesc());
                MappingHelper.createRowsCellsForExportTabs(fourthSheet, sqlTabMapOverviewValuesList, sqlTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, fourthSheet, sqlTabHeaderLine.size(), sqlTabMapOverviewValuesList.size());

                // For target update strategy sheet (Sheet 5)
                List<String> targetUpdateStrategyTabHeaderLine = new ArrayList(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
                List targetUpdateStrategyTabOverviewValuesList = new ArrayList();
                String targetUpdateViewValue = mappingVO.getTargetUpdateStrategy();
                targetUpdateViewValue = targetUpdateViewValue == null ? "" : targetUpdateViewValue;
                // Expands the stored code into the label shown in the sheet. Null, empty or
                // unknown codes all become "UnSpecified". Each label must match an entry of
                // lovTargetUpdateStrategy exactly, or the exported cell would fail its own
                // drop-down validation.
                String targetUpdateViewValueFull = "IEU".equalsIgnoreCase(targetUpdateViewValue) ? "Insert else Update"
                        : "UEI".equalsIgnoreCase(targetUpdateViewValue) ? "Update Else Insert"
                        : "INS".equalsIgnoreCase(targetUpdateViewValue) ? "Insert"
                        : "INU".equalsIgnoreCase(targetUpdateViewValue) ? "Incremental Update"
                        : "INC".equalsIgnoreCase(targetUpdateViewValue) ? "Incremental"
                        : targetUpdateViewValue.equalsIgnoreCase("DTI") ? "Delete Then Insert"
                        : "DEL".equalsIgnoreCase(targetUpdateViewValue) ? "Delete"
                        : "BL".equalsIgnoreCase(targetUpdateViewValue) ? "Bulk Load"
                        : "OTH".equalsIgnoreCase(targetUpdateViewValue) ? "Others"
                        : "UnSpecified";

                targetUpdateStrategyTabOverviewValuesList.add(targetUpdateViewValueFull);
                targetUpdateStrategyTabOverviewValuesList.add(mappingVO.getTargetUpdateStrategyNotes());
                MappingHelper.createRowsCellsForExportTabs(fifthSheet, targetUpdateStrategyTabOverviewValuesList, targetUpdateStrategyTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, fifthSheet, targetUpdateStrategyTabHeaderLine.size(), targetUpdateStrategyTabOverviewValuesList.size());

                // The drop-down choices for the strategy cell. Keep this list in step with the
                // labels produced above.
                List<String> lovTargetUpdateStrategy = new ArrayList<String>();
                lovTargetUpdateStrategy.add("Insert else Update");
                lovTargetUpdateStrategy.add("Update Else Insert");
                lovTargetUpdateStrategy.add("Insert");
                lovTargetUpdateStrategy.add("Incremental Update");
                lovTargetUpdateStrategy.add("Incremental");
                lovTargetUpdateStrategy.add("Delete Then Insert");
                lovTargetUpdateStrategy.add("Delete");
                lovTargetUpdateStrategy.add("Bulk Load");
                lovTargetUpdateStrategy.add("Others");
                lovTargetUpdateStrategy.add("UnSpecified");

                DataValidationHelper dvHelper5 = fifthSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint5 = dvHelper5.createExplicitListConstraint(lovTargetUpdateStrategy.toArray(new String[lovTargetUpdateStrategy.size()]));
                // Row 1, column 0 is the TARGET_UPDATE_STRATEGY value cell under its header.
                CellRangeAddressList addressList5 = new CellRangeAddressList(1, 1, 0, 0);

                DataValidation validation5 = dvHelper5.createValidation(dvConstraint5, addressList5);
                validation5.setShowErrorBox(true);
                fifthSheet.addValidationData(validation5);


                // For testing notes sheet (Sheet 6)
                List<String> testingNotesTabHeaderLine = new ArrayList(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
                List testingNotesTabOverviewValuesList = new ArrayList();
                String testDispViewValue = mappingVO.getTestDisposition();
                testDispViewValue = testDispViewValue == null ? "" : testDispViewValue;
                // Null becomes "" and then "UnSpecified". P, F and A match case-insensitively. The
                // labels must match lovTestDisposition below.
                String testDispViewValueFull = "P".equalsIgnoreCase(testDispViewValue) ? "Pass"
                        : "F".equalsIgnoreCase(testDispViewValue) ? "Fail"
                        : "A".equalsIgnoreCase(testDispViewValue) ? "Need Analysis"
                        : "UnSpecified";
                testingNotesTabOverviewValuesList.add(testDispViewValueFull);
                testingNotesTabOverviewValuesList.add(mappingVO.getTestingNotes());
                MappingHelper.createRowsCellsForExportTabs(sevenSheet, testingNotesTabOverviewValuesList, testingNotesTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, sevenSheet, testingNotesTabHeaderLine.size(), testingNotesTabOverviewValuesList.size());

                List<String> lovTestDisposition = new ArrayList<String>();
                lovTestDisposition.add("Pass");
                lovTestDisposition.add("Fail");
                lovTestDisposition.add("Need Analysis");
                lovTestDisposition.add("UnSpecified");

                DataValidationHelper dvHelper7 = sevenSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint7 = dvHelper7.createExplicitListConstraint(lovTestDisposition.toArray(new String[lovTestDisposition.size()]));
                // Row 1, column 0 is the TESTING_DISPOSITION value cell under its header.
                CellRangeAddressList addressList7 = new CellRangeAddressList(1, 1, 0, 0);

                DataValidation validation7 = dvHelper7.createValidation(dvConstraint7, addressList7);
                validation7.setShowErrorBox(true);
                sevenSheet.addValidationData(validation7);


                //Start Mapping document sheet details/(lov) (Seventh Sheet)
                List<String> mappingDocsTabHeaderLine = new ArrayList(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));
                MappingHelper.createRowsCellsMapDocsTabExport(eightSheet, mappingDocumentVoList, mappingDocsTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, eightSheet, mappingDocsTabHeaderLine.size(), mappingDocumentVoList.size());

                // A range whose last row is 0 would sit above the first data row, so no validation
                // is added when there are no documents.
                if (!mappingDocumentVoList.isEmpty()) {
                    List<String> lovDocumentStatus = new ArrayList<String>();
                    lovDocumentStatus.add("Approved");
                    lovDocumentStatus.add("ReadyForReview");
                    lovDocumentStatus.add("InProgress");

                    DataValidationHelper dvHelper8 = eightSheet.getDataValidationHelper();
                    DataValidationConstraint dvConstraint8 = dvHelper8.createExplicitListConstraint(lovDocumentStatus.toArray(new String[lovDocumentStatus.size()]));
                    // Covers one row per document, starting below the header, in column 2
                    // (DOCUMENT_STATUS). For example, 3 documents give rows 1 to 3, which Excel
                    // shows as rows 2 to 4.
                    CellRangeAddressList addressList8 = new CellRangeAddressList(1, mappingDocumentVoList.size(), 2, 2);

                    DataValidation validation8 = dvHelper8.createValidation(dvConstraint8, addressList8);
                    validation8.setShowErrorBox(true);
                    eightSheet.addValidationData(validation8);
                }
                //End Mapping document sheet details/(lov) (Seventh Sheet)

                // Extended Properties tab
                String headerLine = "FIELD,VALUE,TYPE,PARENTFIELD";
                List<String> headerLineList = new ArrayList(Arrays.asList(headerLine.split(",")));
                // The MM_MAPPING_ID key-value list is written to the Extended Properties sheet
                // with a four-column header.
                MappingHelper.exportKeyValueTab(twentyOneSheet, mappingUserDefinedVoList, headerLineList);
                MappingHelper.setWorkbookSheetStyle(wb, twentyOneSheet, headerLineList.size(), mappingUserDefinedVoList.size());
                List<String> headers = new ArrayList(Arrays.asList(headerLine.split(",")));

                MappingHelper.getCsmMappingsDetailsToExport(secondSheet, cs,
                        MappingHelper.getCsmMappingsIds(projId, mapId));

                // Change Log tab
                if (changeLogTabEditMode) {
                    List<String> changeLogTabHeaderLine = new ArrayList(Arrays.asList("SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME".split(",")));
                    MappingHelper.createRowsCellsChangeLogTabExport(changeLogSheet, changeLogs, changeLogTabHeaderLine);
                    MappingHelper.setWorkbookSheetStyle(wb, changeLogSheet, changeLogTabHeaderLine.size(), changeLogs.size());
                }
                // Assignment tab
                mappExportHelper.populateAssignmentSheet(nineSheet, assignmentVoList);
                MappingHelper.setStyleForAssignment(wb, nineSheet);

                //Level of Effort tab
                MappingHelper.exportLevelOfEffortTab(eleventhSheet, mappingVO);
                MappingHelper.setStyleForExportLevel(eleventhSheet, wb);

                String additionalFieldFlagParam = request.getParameter("additionalFieldFlag");
                // Read from the raw request parameter, not the form. A null result counts as false
                // in the check below.
                Boolean additionalFieldFlag = ApplicationUtil.parseBoolean(additionalFieldFlagParam);
                // LinkedHashMap keeps the put order, so rows come out in the order the keys are
                // added, notes first.
                Map userDefinedTab1 = new LinkedHashMap<>();
                userDefinedTab1.put("USER_DEFINED_NOTES1", mappingVO.getUserDefinedNotes1());
                Map userDefinedTab2 = new LinkedHashMap<>();
                userDefinedTab2.put("USER_DEFINED_NOTES2", mappingVO.getUserDefinedNotes2());
                Map userDefinedTab3 = new LinkedHashMap<>();
                userDefinedTab3.put("USER_DEFINED_NOTES3", mappingVO.getUserDefinedNotes3());
                Map userDefinedTab4 = new LinkedHashMap<>();
                userDefinedTab4.put("USER_DEFINED_NOTES4", mappingVO.getUserDefinedNotes4());
                Map userDefinedTab5 = new LinkedHashMap<>();
                userDefinedTab5.put("USER_DEFINED_NOTES5", mappingVO.getUserDefinedNotes5());

                Map exportUserDefinedFieldsSArtifacts = new LinkedHashMap<>();
                exportUserDefinedFieldsSArtifacts.put("Specification Artifacts", mappingVO.getSpecificationArtifacts());

                // Fields 1 to 20 go to tab 4 and fields 21 to 40 go to tab 5. On tab 5 the keys
                // restart at USER_DEFINED_FIELD1, so the key names repeat across the two tabs
                // while the values differ. With the flag set, each tab holds its notes entry plus
                // 20 fields, 21 rows in all.
                if (additionalFieldFlag != null && additionalFieldFlag) {
                    userDefinedTab4.put("USER_DEFINED_FIELD1", mappingVO.getUserDefinedField1());
                    userDefinedTab4.put("USER_DEFINED_FIELD2", mappingVO.getUserDefinedField2());
                    userDefinedTab4.put("USER_DEFINED_FIELD3", mappingVO.getUserDefinedField3());
                    userDefinedTab4.put("USER_DEFINED_FIELD4", mappingVO.getUserDefinedField4());
                    userDefinedTab4.put("USER_DEFINED_FIELD5", mappingVO.getUserDefinedField5());
                    userDefinedTab4.put("USER_DEFINED_FIELD6", mappingVO.getUserDefinedField6());
                    userDefinedTab4.put("USER_DEFINED_FIELD7", mappingVO.getUserDefinedField7());
                    userDefinedTab4.put("USER_DEFINED_FIELD8", mappingVO.getUserDefinedField8());
                    userDefinedTab4.put("USER_DEFINED_FIELD9", mappingVO.getUserDefinedField9());
                    userDefinedTab4.put("USER_DEFINED_FIELD10", mappingVO.getUserDefinedField10());
                    userDefinedTab4.put("USER_DEFINED_FIELD11", mappingVO.getUserDefinedField11());
                    userDefinedTab4.put("USER_DEFINED_FIELD12", mappingVO.getUserDefinedField12());
                    userDefinedTab4.put("USER_DEFINED_FIELD13", mappingVO.getUserDefinedField13());
                    userDefinedTab4.put("USER_DEFINED_FIELD14", mappingVO.getUserDefinedField14());
                    userDefinedTab4.put("USER_DEFINED_FIELD15", mappingVO.getUserDefinedField15());
                    userDefinedTab4.put("USER_DEFINED_FIELD16", mappingVO.getUserDefinedField16());
                    userDefinedTab4.put("USER_DEFINED_FIELD17", mappingVO.getUserDefinedField17());
                    userDefinedTab4.put("USER_DEFINED_FIELD18", mappingVO.getUserDefinedField18());
                    userDefinedTab4.put("USER_DEFINED_FIELD19", mappingVO.getUserDefinedField19());
                    userDefinedTab4.put("USER_DEFINED_FIELD20", mappingVO.getUserDefinedField20());

                    userDefinedTab5.put("USER_DEFINED_FIELD1", mappingVO.getUserDefinedField21());
                    userDefinedTab5.put("USER_DEFINED_FIELD2", mappingVO.getUserDefinedField22());
                    userDefinedTab5.put("USER_DEFINED_FIELD3", mappingVO.getUserDefinedField23());
                    userDefinedTab5.put("USER_DEFINED_FIELD4", mappingVO.getUserDefinedField24());
                    userDefinedTab5.put("USER_DEFINED_FIELD5", mappingVO.getUserDefinedField25());
                    userDefinedTab5.put("USER_DEFINED_FIELD6", mappingVO.getUserDefinedField26());
                    userDefinedTab5.put("USER_DEFINED_FIELD7", mappingVO.getUserDefinedField27());
                    userDefinedTab5.put("USER_DEFINED_FIELD8", mappingVO.getUserDefinedField28());
                    userDefinedTab5.put("USER_DEFINED_FIELD9", mappingVO.getUserDefinedField29());
                    userDefinedTab5.put("USER_DEFINED_FIELD10", mappingVO.getUserDefinedField30());
                    userDefinedTab5.put("USER_DEFINED_FIELD11", mappingVO.getUserDefinedField31());
                    userDefinedTab5.put("USER_DEFINED_FIELD12", mappingVO.getUserDefinedField32());
                    userDefinedTab5.put("USER_DEFINED_FIELD13", mappingVO.getUserDefinedField33());
                    userDefinedTab5.put("USER_DEFINED_FIELD14", mappingVO.getUserDefinedField34());
                    userDefinedTab5.put("USER_DEFINED_FIELD15", mappingVO.getUserDefinedField35());
                    userDefinedTab5.put("USER_DEFINED_FIELD16", mappingVO.getUserDefinedField36());
                    userDefinedTab5.put("USER_DEFINED_FIELD17", mappingVO.getUserDefinedField37());
                    userDefinedTab5.put("USER_DEFINED_FIELD18", mappingVO.getUserDefinedField38());
                    userDefinedTab5.put("USER_DEFINED_FIELD19", mappingVO.getUserDefinedField39());
                    userDefinedTab5.put("USER_DEFINED_FIELD20", mappingVO.getUserDefinedField40());
                }

                //User Defined tab1
                MappingHelper.createRowsCellsForUserDefinedTabs(sixteenthSheet, userDefinedTab1, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, sixteenthSheet, userDefinedTab1.size());

                //User Defined tab2
                MappingHelper.createRowsCellsForUserDefinedTabs(seventeenthSheet, userDefinedTab2, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, seventeenthSheet, userDefinedTab2.size());

                //User Defined tab3
                MappingHelper.createRowsCellsForUserDefinedTabs(eighteenthSheet, userDefinedTab3, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, eighteenthSheet, userDefinedTab3.size());

                //User Defined tab4
                MappingHelper.createRowsCellsForUserDefinedTabs(nineteenthSheet, userDefinedTab4, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, nineteenthSheet, userDefinedTab4.size());

                //User Defined tab5
                MappingHelper.createRowsCellsForUserDefinedTabs(twentythSheet, userDefinedTab5, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, twentythSheet, userDefinedTab5.size());

                // Specification Artifacts tab
                MappingHelper.createRowsCellsForUserDefinedTabs(tenSheet, exportUserDefinedFieldsSArtifacts, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, tenSheet, exportUserDefinedFieldsSArtifacts.size());

                // The workbook is sent only when a main-sheet row list was built by one of the two
                // branches above.
                if (cellsForVisibleColumn != null || cellsForAllColumns != null) {
                    sendExcelToUser(wb, response, sbError.toString());
                }

            } catch (Exception ex) {
                // On failure, a localized message encoded for JavaScript is written to the
                // response in place of the workbook.
                logger.error("Error at Export Excel", ex);
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            } finally {
                // Closes the writer, the underlying writer and the stream whether or not the
                // export succeeded.
                out.close();
                outWriter.close();
                outputStream.close();
            }
            return mapping.findForward("");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

/*
 * Struts DispatchAction: each public method is an action picked by the dispatch parameter set for
 * this mapping. All four exports run the same steps and all return the "success" forward. A
 * failure is told apart only by the "option" request attribute being "importFailed".
 */

	/*
	 * To generate ODI xml files and make them downloadable as zip file.
	 * Checked exceptions from closing the streams are passed on unchecked.
	 */
	public ActionForward exportODIXML(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] xmlFileNames;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		OdiXmlGenerator xmlGenerator=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below stop the export before any directory, database or file work.
			// The error text then ends with " - Invalid Mapping Id".
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdirs();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			// Example: project "Sales", mapping "Load" and version "2" give "Sales_Load_2". A
			// missing version gives "Sales_Load_". The same base names the .xml on disk and the
			// .zip offered to the browser.
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			// These setters are called on the classes, not on mappingUtil. The count of 5
			// therefore reaches past this one export.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			xmlGenerator = new OdiXmlGenerator();
			String xml;
			if((xml=xmlGenerator.generateOdiXML(aMapping))!=null)
				{	
					// getBytes() uses the platform default charset, so the file's encoding follows
					// the server's JVM setting.
					byte[] xmlBytes = xml.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(xmlBytes, 0, xmlBytes.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			// The name is HTML-encoded, so a double quote in it becomes an entity instead of
			// closing the quoted filename value. This header is set before the output stream is
			// taken, so it goes out ahead of the zip bytes.
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file in this request's own folder under INFOMATICAXML is zipped, that is the
			// one just written.
			xmlFileNames = xmlDir.list();
			
			OutputStream outputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(outputStream);

			int i=0;
			int j;
			while (i < xmlFileNames.length) {
				
				// Only the ODI export prefixes entry names with "MAP_". A file written as
				// "Sales_Load_2.xml" appears in the zip as "MAP_Sales_Load_2.xml".
				zipFile.putNextEntry(new ZipEntry("MAP_"+xmlFileNames[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ xmlFileNames[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			// Closing the zip writes its central directory. The client cannot read the archive
			// until this runs.
			zipFile.close();
			outputStream.flush();
			// Deleting the generated file empties the directory, so the delete in the finally
			// block can remove it. File.delete removes a directory only when it is empty.
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			// An exception that has a message is logged, and the message is appended to the
			// localized error text. One without a message is neither logged nor detailed.
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			// This runs on every return, including the early invalid-id return, where tempFile is
			// still null.
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate Informatica xml file and make it downloadable as zip file.
	 */
	public ActionForward exportXml(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] xmlFileNames;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export here, before anything is written to disk.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdirs();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			// Example: "Sales", "Load" and "2" give "Sales_Load_2.xml" on disk and
			// "Sales_Load_2.zip" in the header.
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			
			String xml;
			if((xml=InformaticaUtil.toXML(aMapping))!=null)
				{	
					// The XML goes through replaceInvalidUTF8 before being turned into bytes with
					// the platform default charset.
					xml=ApplicationUtil.replaceInvalidUTF8(xml);
					
					byte[] xmlBytes = xml.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(xmlBytes, 0, xmlBytes.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in this request's own folder is zipped, under its own name with
			// no prefix.
			xmlFileNames = xmlDir.list();
			
			OutputStream outputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(outputStream);

			int i=0;
			int j;
			while (i < xmlFileNames.length) {
				
				zipFile.putNextEntry(new ZipEntry(xmlFileNames[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ xmlFileNames[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			zipFile.close();
			outputStream.flush();
			// Deleting the written file lets the directory delete in finally succeed, since a
			// non-empty directory is not removed.
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate XML hub file and make it downloadable as zip file.
	 */
	public ActionForward exportXmlHub(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] xmlFileNames;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		XmlHubGenerator xmlGenerator=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export before any directory or file work.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			// This action reads the project from "projectId", while the other three exports read
			// "projId". Callers must send the name each action expects.
			String projectId = request.getParameter("projectId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdirs();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);

			// These setters are called on the classes, so the count of 5 is not limited to this
			// mappingUtil.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			xmlGenerator = new XmlHubGenerator();
			String xml;
			if((xml=xmlGenerator.generateXML(aMapping))!=null)
				{	
					byte[] xmlBytes = xml.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(xmlBytes, 0, xmlBytes.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in this request's own folder is zipped, under its own name with
			// no prefix.
			xmlFileNames = xmlDir.list();
			
			OutputStream outputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(outputStream);

			int i=0;
			int j;
			while (i < xmlFileNames.length) {
				
				zipFile.putNextEntry(new ZipEntry(xmlFileNames[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ xmlFileNames[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			zipFile.close();
			outputStream.flush();
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			// Removing the written file lets the directory delete in finally succeed.
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate XML LSAT file and make it downloadable as zip file.
	 */
	public ActionForward exportXmlLSat(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] xmlFileNames;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		LSatXmlGenerator xmlGenerator=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export before any directory or file work.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdirs();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);

			// These setters are called on the classes, so the count of 5 is not limited to this
			// mappingUtil.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			xmlGenerator = new LSatXmlGenerator();
			String xml;
			if((xml=xmlGenerator.generateXML(aMapping))!=null)
				{	
					byte[] xmlBytes = xml.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(xmlBytes, 0, xmlBytes.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in this request's own folder is zipped, under its own name with
			// no prefix.
			xmlFileNames = xmlDir.list();
			
			OutputStream outputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(outputStream);

			int i=0;
			int j;
			while (i < xmlFileNames.length) {
				
				zipFile.putNextEntry(new ZipEntry(xmlFileNames[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ xmlFileNames[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			zipFile.close();
			outputStream.flush();
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			// Removing the written file lets the directory delete in finally succeed.
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	
	/* Export Informatica XML as zip */
	@SuppressWarnings("deprecation")
	public ActionForward exportInformaticaLink(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			File file = null;
			FileOutputStream outFile = null;
			BufferedInputStream bufferedFile = null;
			HttpSession session = request.getSession(false);
			response.setContentType("application/zip");
			try 
			{	
				String inputMapId = request.getParameter("mapId");
				int mapId = ApplicationUtil.parseInt(inputMapId);
				
				if (mapId <= 0) {
		            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
		            request.setAttribute("option", "importFailed");
		            return mapping.findForward("success");
		        }
				
				String projectId   = request.getParameter("projId");
				MappingHelper mHelper=new MappingHelper();
				String projectName = mHelper.getProjName(projectId);
				
				String filePath=ApplicationUtil.APP_PATH+ "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
				file = new File(filePath);
				if(!file.exists()){	file.mkdirs(); }
				MappingVo mvo = mHelper.getMapSpecName(inputMapId, projectId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName().trim();
				mapName = mHelper.replaceMapName(mapName);
				if(mapName==null)
					mapName="";
				
				StringBuilder buffer =new StringBuilder();
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
		        	       
			    MMMappingUtil util= new MMMappingUtil(ApplicationUtil.APP_PATH);
			    util.setGenerateUniqueId(true);// setting unique id generation flag
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);
				util.setTreatLengthAsPrecision(true);
				util.fillMappings("" + mapId);
		       
				MMMapping mapping1 = util.getMapping(""+mapId); 
				InformaticaExporter informaticaXml=new InformaticaExporter();
				String generateXMLStr = informaticaXml.generateXML(mapping1);
				if(generateXMLStr != null){
					byte[] data=generateXMLStr.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString()+".xml"));
					outFile.write(data,0,data.length);
					outFile.flush();
				}
				outFile.close();
				response.setHeader("Content-Disposition","filename=\"" + ESAPI.encoder().encodeForHTML(buffer.toString()) + ".zip\"");
				file=new File(filePath);
				String[] files=file.list();
				OutputStream response_outputStream=response.getOutputStream();
				ZipOutputStream zip=new ZipOutputStream(response_outputStream);
				int i;
				for(int x=0; x < files.length; x++){
					zip.putNextEntry(new ZipEntry(files[x]));
					bufferedFile=new BufferedInputStream(new FileInputStream(file.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR+files[x]));		
				    while((i=bufferedFile.read())>0){
				       zip.write(i);
				    }
				    bufferedFile.close();
				    zip.flush();
				    zip.closeEntry();
				}
				zip.close();
				response_outputStream.flush();
	             
				File newFile = new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString() + ".xml");
				if(newFile.exists()){
					newFile.delete();
				}
			  
			} catch (Exception e) {
	            if (e.getMessage() == null) {
	                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
	                request.setAttribute("option", "importFailed");
	                return mapping.findForward("success");
	            } else {
	                logger.log(Priority.ERROR, "Exception at exportXml Method ", e);
	                String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
	                request.setAttribute("List", keymessage + e.getMessage());
	                request.setAttribute("option", "importFailed");
	                return mapping.findForward("success");
	            }
	        }
			 finally{
			     if(bufferedFile!= null) bufferedFile.close();
				 if(file != null) file.delete();
			
			 }
		return mapping.findForward("success");
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	
	
	/* export Template for Informatica */
	public ActionForward exportInformaticaTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			File file=null;
			FileOutputStream outFile = null;
			BufferedInputStream bufferedFile=null;
			HttpSession session = request.getSession(false);
			response.setContentType("application/zip");
			try {	
				String clazz = request.getParameter("class");
				String inputMapId = request.getParameter("mapId");
				int mapId = ApplicationUtil.parseInt(inputMapId);
		        if (mapId <= 0) {
		            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
		            request.setAttribute("option", "importFailed");
		            return mapping.findForward("success");
		        }
				
				String projectId   = request.getParameter("projId");
				MappingHelper mHelper=new MappingHelper();
				String projectName = mHelper.getProjName(projectId);
				
				String filePath=ApplicationUtil.APP_PATH+ "INFOMATICAXML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
				file = new File(filePath);
				if(!file.exists()){	file.mkdirs(); }
				MappingVo mvo = mHelper.getMapSpecName(inputMapId, projectId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName().trim();
				mapName = mHelper.replaceMapName(mapName);
				if(mapName==null)
					mapName="";
				
				StringBuilder buffer =new StringBuilder();
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
		        	       
			    MMMappingUtil util= new MMMappingUtil(ApplicationUtil.APP_PATH);
			    util.setGenerateUniqueId(true);// setting unique id generation flag
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);
				util.setTreatLengthAsPrecision(true);
				util.fillMappings("" + mapId);
		        
				MMMapping mapping1 = util.getMapping(""+mapId); 
				String generateXMLStr = null;
				ETLExporter informaticaXml = null;
				// only exporter classes may be instantiated from the request parameter
				Class<?> exporterClass = this.getClass().getClassLoader().loadClass(clazz);
				if (!ETLExporter.class.isAssignableFrom(exporterClass)) {
					throw new ClassCastException(clazz + " is not an ETLExporter");
				}
				informaticaXml =  (ETLExporter) exporterClass.newInstance();
				generateXMLStr = informaticaXml.generateXML(mapping1);
				if(generateXMLStr != null){
					byte[] data=generateXMLStr.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString()+".xml"));
					outFile.write(data,0,data.length);
					outFile.flush();
				}
				outFile.close();
				response.setHeader("Content-Disposition","filename=\"" + ESAPI.encoder().encodeForHTML(buffer.toString()) + ".zip\"");
				file=new File(filePath);
				String[] files=file.list();
				OutputStream response_outputStream=response.getOutputStream();
				ZipOutputStream zip=new ZipOutputStream(response_outputStream);
				int i;
				for(int x=0; x < files.length; x++)
				{
					zip.putNextEntry(new ZipEntry(files[x]));
					bufferedFile=new BufferedInputStream(new FileInputStream(file.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR+files[x]));		
				    while((i=bufferedFile.read())>0)
				    {
				       zip.write(i);
				    }
				    bufferedFile.close();
				    zip.flush();
				    zip.closeEntry();
				}
				zip.close();
				response_outputStream.flush();
				File newFile = new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString() + ".xml");
				if(newFile.exists()){
					newFile.delete();
				}
			  
			} 
			catch (Exception e) 
				{
					 if (e.getMessage()==null ) {
						 request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
						 request.setAttribute("option","importFailed");
						 return mapping.findForward("success");
					 }else {
						 logger.log(Priority.ERROR, "Exception at exportXml Method ", e);
						 String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
						 request.setAttribute("List", keymessage + e.getMessage());
						 request.setAttribute("option", "importFailed");
						 return mapping.findForward("success");
					 	}
				}
			 finally{
			     if(bufferedFile!= null) bufferedFile.close();
				 if(file != null) file.delete();
			 }
			
			return mapping.findForward("success");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	
	/* Export Datastage*/
	public ActionForward exportDSXml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			HttpSession session = request.getSession(false);
			MappingManagerForm mappingForm = (MappingManagerForm)form;
		   	MappingHelper mapHelper = new MappingHelper();
		   	SystemEnvironmentHelper envHelper=new SystemEnvironmentHelper();
			FileOutputStream outFile =null;
			StringBuffer buffer = new StringBuffer();
			try {
				String pId = request.getParameter("projectId");
				String mapId = request.getParameter("mapId");
				String exportType = request.getParameter("exporttype");
				String projectName = mapHelper.getProjName(pId);
				
				
				MappingVo mvo = mapHelper.getMapSpecName(mapId, pId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName();
				if(mapName==null)
					mapName="";
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
				
				MappingVo mappingspecVo = MappingHelper.getMapSpecName(mapId,pId);
				List mapRows = MappingHelper.getMapByProjIdMapId2(pId,mapId);
				envHelper.getSrcEnvDetails(mapRows);
				envHelper.getTgtEnvDetails(mapRows);
				String outputFileData = "";
				
				String filePath = ApplicationUtil.APP_PATH;
				
				if(exportType.equals("ServerJob")){
					outputFileData = MappingHelper.generateXMLServer(mapRows, mappingspecVo);
				} else if(exportType.equals("ParallelJob")){
					outputFileData = MappingHelper.generateXMLParallel(mapRows,mappingspecVo);				
				}
				filePath += buffer.toString() + ".xml";
				
				if(outputFileData != null){
					byte[] data=outputFileData.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath));
					outFile.write(data,0,data.length);
					outFile.flush();
					outFile.close();
				}
				request.setAttribute("buffer",buffer);
				request.setAttribute("path",ApplicationUtil.APP_PATH);
				return mapping.findForward("exportdsxml");
			}catch(Exception e){
				logger.log(Priority.ERROR, "Exception at exportDSXml Method ", e);
				String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
				request.setAttribute("List",keymessage);
				request.setAttribute("option", "exp");
				mappingForm.setSuccessOption("exp");
				mappingForm.setMessage(keymessage);
				BeanUtils.copyProperties(form, mappingForm);
				return mapping.findForward("success");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
		
	}

	
	public ActionForward newMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projectId").trim();
		String subjectId = request.getParameter("subjectId").trim();
		String viewOption = request.getParameter("isSelected").trim();
		MappingHelper helper = new MappingHelper();
		List mapList = helper.getAllMaps(projectId,subjectId,viewOption);
		StringBuffer afterReturn = new StringBuffer();
		if(mapList!=null &&  mapList.size()>0)
		{
			for(int i=0;i<mapList.size();i++)
			{
			  MappingVo mapvo = (MappingVo) mapList.get(i);
			String mapname = mapvo.getMappingName();
			mapname =  ApplicationUtil.escapeCharsInDTHMLGridDesc(mapname);
			 afterReturn.append(mapname);
			 afterReturn.append("`");

			}
		}
		
		request.setAttribute("mapNames",afterReturn.toString());
		request.setAttribute("projectId",projectId);
		request.setAttribute("subjectId",subjectId);
		return mapping.findForward("newmap");
	}
	
	public ActionForward addMapping(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			MappingManagerForm mappingForm=(MappingManagerForm)form;
			HttpSession session=request.getSession(false);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			String projId = request.getParameter("projId");
			String subId = request.getParameter("subId");
			StringBuilder strToRet= new StringBuilder();
			String mapName = null;
			if(projId == null )
				projId = "";
			if(subId == null)
				subId = "";
			String saveAndOpenFlag = request.getParameter("addFlag");
			if(saveAndOpenFlag == null )
				saveAndOpenFlag ="";
			mapName = mappingForm.getMapName();
			MappingHelper helper = new MappingHelper();
			mapName = helper.replaceMapName(mapName);
			RequestStatus requestStatus = null;
			String mapId = null;

			String version= "1.00";
			String xmlJobRef = mappingForm.getXmlJobRef();
			String mapDesc = mappingForm.getMapDescription();
			String verLabel = mappingForm.getVersionLabel();
			String autoUpdateSource = mappingForm.getAutoUpdateSource();
			String autoUpdateTarget = mappingForm.getAutoUpdateTarget();

			String autoUpdateSourceStr="N";
			String autoUpdateTargetStr="N";
			
	        if("1".equalsIgnoreCase(autoUpdateSource)){
	        	autoUpdateSourceStr="Y";
	        }
	        if("1".equalsIgnoreCase(autoUpdateTarget)){
	        	autoUpdateTargetStr="Y";
	        }
			MappingVo vo= new MappingVo();
			vo.setMappingName(mapName);
			vo.setMappingDesc(mapDesc);
			vo.setMappingVersion(version);
			vo.setVersionLabel(verLabel);
			vo.setCreatedBy(userId);
			vo.setProjId(projId);
			vo.setSubjId(subId);
			vo.setAddFlag(saveAndOpenFlag);
			vo.setXmlJobRef(xmlJobRef);
			vo.setAutoUpdateSource(autoUpdateSourceStr);
			vo.setAutoUpdateTarget(autoUpdateTargetStr);

			requestStatus=MappingHelper.insertMap(vo);
			mapId =requestStatus.getId();
			MappingHelper.addMapAssignment(projId,mapId,userId);
			strToRet.append(mapId).append(",");
			strToRet.append(mapName).append(",");
			strToRet.append(version).append(",");
			strToRet.append(verLabel);
			request.setAttribute("projectId",projId);
			request.setAttribute("subjectId",subId);
			request.setAttribute("mapId",mapId);
			request.setAttribute("verFlag","newMap");
			
			if(requestStatus.isRequestSuccess())
			{
				if(mapId!=null)
				{
					vo.setMapId(mapId);
					ObjectMapper objectMapper=new ObjectMapper();
					String objStr = objectMapper.writeValueAsString(vo);
					AuditLogger.addHistory(DatabaseUtil.addHistoryTypeId, objStr, Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);

					String sendEmail =mappingForm.getSendEmailOnNewMapCreation();
					if("true".equalsIgnoreCase(sendEmail)){
						helper.sendMapNotification(mapId, "0", "newmap",mappingForm.getEmailComments());
						
					}
					request.setAttribute("responseText","success`" + strToRet.toString() + "`" + LanguageUtil.getLangProperty(session,"com.ads.cm.stb.alert.susaddnewmap"));
				}//if of mapId check
			}// checking request status
			else
			{
				if(requestStatus.getStatusMessage().indexOf("Create failed") == -1)
				{
					request.setAttribute("responseText","authfailure`"+ requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
				}
				else
				{
					request.setAttribute("responseText","dbfailure`"+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.failed"));
				}
			}//else of requestStatus.isRequestSuccess() check
		
			return mapping.findForward("responsepage");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	public ActionForward addMapVersion(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		 MappingManagerForm mappingForm=(MappingManagerForm)form;
		 HttpSession session=request.getSession(false);
		 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		 userDetails.getUserId();
		 MappingHelper helper = new MappingHelper();
		 String sourceId=request.getParameter("sourceId");
		 String targetId =request.getParameter("targetId");
		 String newOrCopy = "newversion";
		 String version ="0";
		 if((sourceId != null && !("".equals(sourceId))) &&(targetId != null && !("".equals(targetId)))){
		 newOrCopy = "copy";
		 SmartTokenizer sourceTokenizer = new SmartTokenizer(sourceId,":");
		 SmartTokenizer sourceTokenizer1 = new SmartTokenizer(sourceId,":");
		 SmartTokenizer targetTokenizer = new SmartTokenizer(targetId,":");
		 int sourceTokenCount = sourceTokenizer.countTokens();
		 int targetTokenCount = targetTokenizer.countTokens();
		 mappingForm.setTargetMapId(mappingForm.getMapId());
		 List<String> sourceIdList = new ArrayList<String>();
		 while(sourceTokenizer1.hasMoreTokens())
		 {
			sourceIdList.add(sourceTokenizer1.nextToken());
		}
		 String sourceType = sourceTokenizer.nextToken();
		 String sourceProjectId = sourceTokenizer.nextToken();
		 String sourceSubjectId = sourceTokenizer.nextToken();
		 String sourceMapId = sourceTokenizer.nextToken();
	 
		 mappingForm.setProjectId(sourceProjectId);
		 mappingForm.setSubjectId(sourceSubjectId);
		 version=sourceMapId;
		 mappingForm.setMapId(sourceMapId);
	 
		 String targetType = targetTokenizer.nextToken();
		 String targetProjectId = targetTokenizer.nextToken();
		 String targetSubjectId = targetTokenizer.nextToken();
	 
		 mappingForm.setTargetProjId(targetProjectId);
		 mappingForm.setTargetSubId(targetSubjectId);
		 }
		 String mapId = helper.saveMapFromForm(mappingForm,userDetails);
		 
		 if(!("".equals(mapId)))
		 {
			 String sendEmail =mappingForm.getSendEmailOnVersionCreation();
			 if("true".equalsIgnoreCase(sendEmail)){
				 helper.sendMapNotification(mapId, version, newOrCopy,mappingForm.getEmailComments());
				}
			 request.setAttribute("responseText",mapId);
			 return mapping.findForward("responsepage");
		 }
		 request.setAttribute("responseText","");
		return mapping.findForward("");
	}

/*
 * <p>
 * Description: This class act as the servlet for the Mapping Module
 * </p>
 */

	public ActionForward newSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String projId = request.getParameter("projId").trim();

		// subject id defaults to -1 when empty
		String subId = request.getParameter("subId").trim();
		if (subId == null || subId.length() == 0)
			subId = "-1";

		String actionMode = "NEW";
		String checkSubjUserFieldFlag = request
				.getParameter("checkSubjUserFieldFlag");

		MappingManagerForm mappingManagerFormobj = new MappingManagerForm();
		MappingSpecDao msDao = new MappingSpecDao();
		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subId);

		BeanUtils.copyProperties(form, mappingManagerFormobj);
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag",
				checkSubjUserFieldFlag);

		List subjNameList = DwrTreeService.getSubjectNames(projId, subId,
				actionMode);
		String totalSubCount = msDao.getSubCountFmProjId(projId);

		if (subjNameList.size() > 0) {
			for (int i = 0; i < subjNameList.size(); i++) {
				subjNameList.set(i, ApplicationUtil
						.escapeCharsInDTHMLGrid((String) subjNameList.get(i)));
			}
		}

		request.setAttribute("getAllSubjList", subjNameList);
		request.setAttribute("MappingManagerForm", mappingManagerFormobj);
		request.setAttribute("totalSubCount", totalSubCount);

		return mapping.findForward("newsubject");
	}

	public ActionForward editSubjectArea(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String subjectId;
		String checkSubjUserFieldFlag;
		String projId = request.getParameter("projId");
		subjectId = request.getParameter("subId");
		checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		projId = (projId == null) ? "" : projId;
		subjectId = (subjectId == null) ? "" : subjectId;

		MappingHelper mappingHelper = new MappingHelper();
		Map mapOfSubjectVOs = MappingHelper.getAllSubjectsInProject(projId
				.trim());
		SubjectVo subVO = (SubjectVo) mapOfSubjectVOs.get(subjectId.trim());
		MappingManagerForm mappingManagerFormobj = (MappingManagerForm) form;

		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subjectId);
		mappingManagerFormobj.setSubjectName(subVO.getsubName());
		mappingManagerFormobj.setSubjectDesc(subVO.getsubDesc());
		mappingManagerFormobj.setUserField1(subVO.getSubUserField1());
		mappingManagerFormobj.setUserField2(subVO.getSubUserField2());
		mappingManagerFormobj.setUserField3(subVO.getSubUserField3());
		mappingManagerFormobj.setUserField4(subVO.getSubUserField4());
		mappingManagerFormobj.setUserField5(subVO.getSubUserField5());
		mappingManagerFormobj.setUserField6(subVO.getSubUserField6());
		mappingManagerFormobj.setUserField7(subVO.getSubUserField7());
		mappingManagerFormobj.setUserField8(subVO.getSubUserField8());
		mappingManagerFormobj.setUserField9(subVO.getSubUserField9());
		mappingManagerFormobj.setUserField10(subVO.getSubUserField10());

		mappingManagerFormobj.setUserField11(subVO.getSubUserField11());
		mappingManagerFormobj.setUserField12(subVO.getSubUserField12());
		mappingManagerFormobj.setUserField13(subVO.getSubUserField13());
		mappingManagerFormobj.setUserField14(subVO.getSubUserField14());
		mappingManagerFormobj.setUserField15(subVO.getSubUserField15());
		mappingManagerFormobj.setCreatedBy(subVO.getCreatedBy());
		mappingManagerFormobj.setCreatedDateTime(subVO.getCreateDateTime());
		mappingManagerFormobj.setLastModifiedBy(subVO.getLastUpdatedBy());
		mappingManagerFormobj.setLastModifiedDateTime(subVO
				.getLastUpdateDateTime());

		mapOfSubjectVOs.remove(subjectId);
		Collection othervalues = mapOfSubjectVOs.values();
		List subNamesList;
		othervalues.iterator();
		String actionMode = "UPDATE";

		subNamesList = DwrTreeService.getSubjectNames(projId, subjectId,
				actionMode);
		if (subNamesList.size() > 0) {
			for (int i = 0; i < subNamesList.size(); i++) {
				subNamesList.set(i, ApplicationUtil
						.escapeCharsInDTHMLGrid((String) subNamesList.get(i)));
			}
		}
		request.setAttribute("editSubjectNames", subNamesList);
		request.setAttribute("checkSubjUserFieldFlag",
				checkSubjUserFieldFlag);

		return mapping.findForward("editsubjectarea");
	}

	public ActionForward updateSubjectArea(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		MappingManagerForm mappingManagerFormobj;

		String checkSubjUserFieldFlag = request
				.getParameter("checkSubjUserFieldFlag");
		mappingManagerFormobj = (MappingManagerForm) form;
		String projId = mappingManagerFormobj.getProjectId();
		String subId = mappingManagerFormobj.getSubjectId();
		String subName = mappingManagerFormobj.getSubjectName();
		MappingHelper mapHelper = new MappingHelper();
		subName = mapHelper.replaceSubName(subName);
		// Description field is not mandatory
		String subjectDesc = mappingManagerFormobj.getSubjectDesc() == null ? ""
				: mappingManagerFormobj.getSubjectDesc();
		subjectDesc = subjectDesc.replaceAll("&nbsp;", " ");

		SubjectVo subVO = new SubjectVo();
		subVO.setsubId(subId);
		subVO.setsubName(subName.trim());
		subVO.setsubDesc(subjectDesc.trim());

		String userField1 = mappingManagerFormobj.getUserField1() == null ? ""
				: mappingManagerFormobj.getUserField1();
		String userField2 = mappingManagerFormobj.getUserField2() == null ? ""
				: mappingManagerFormobj.getUserField2();
		String userField3 = mappingManagerFormobj.getUserField3() == null ? ""
				: mappingManagerFormobj.getUserField3();
		String userField4 = mappingManagerFormobj.getUserField4() == null ? ""
				: mappingManagerFormobj.getUserField4();
		String userField5 = mappingManagerFormobj.getUserField5() == null ? ""
				: mappingManagerFormobj.getUserField5();
		String userField6 = mappingManagerFormobj.getUserField6() == null ? ""
				: mappingManagerFormobj.getUserField6();
		String userField7 = mappingManagerFormobj.getUserField7() == null ? ""
				: mappingManagerFormobj.getUserField7();
		String userField8 = mappingManagerFormobj.getUserField8() == null ? ""
				: mappingManagerFormobj.getUserField8();
		String userField9 = mappingManagerFormobj.getUserField9() == null ? ""
				: mappingManagerFormobj.getUserField9();
		String userField10 = mappingManagerFormobj.getUserField10() == null ? ""
				: mappingManagerFormobj.getUserField10();

		String userField11 = mappingManagerFormobj.getUserField11() == null ? ""
				: mappingManagerFormobj.getUserField11();
		String userField12 = mappingManagerFormobj.getUserField12() == null ? ""
				: mappingManagerFormobj.getUserField12();
		String userField13 = mappingManagerFormobj.getUserField13() == null ? ""
				: mappingManagerFormobj.getUserField13();
		String userField14 = mappingManagerFormobj.getUserField14() == null ? ""
				: mappingManagerFormobj.getUserField14();
		String userField15 = mappingManagerFormobj.getUserField15() == null ? ""
				: mappingManagerFormobj.getUserField15();
		userField1 = userField1.replaceAll("&nbsp;", " ");
		userField2 = userField2.replaceAll("&nbsp;", " ");
		userField3 = userField3.replaceAll("&nbsp;", " ");
		userField4 = userField4.replaceAll("&nbsp;", " ");
		userField5 = userField5.replaceAll("&nbsp;", " ");
		userField6 = userField6.replaceAll("&nbsp;", " ");
		userField7 = userField7.replaceAll("&nbsp;", " ");
		userField8 = userField8.replaceAll("&nbsp;", " ");
		userField9 = userField9.replaceAll("&nbsp;", " ");
		userField10 = userField10.replaceAll("&nbsp;", " ");
		userField11 = userField11.replaceAll("&nbsp;", " ");
		userField12 = userField12.replaceAll("&nbsp;", " ");
		userField13 = userField13.replaceAll("&nbsp;", " ");
		userField14 = userField14.replaceAll("&nbsp;", " ");
		userField15 = userField15.replaceAll("&nbsp;", " ");

		subVO.setSubUserField1(userField1);
		subVO.setSubUserField2(userField2);
		subVO.setSubUserField3(userField3);
		subVO.setSubUserField4(userField4);
		subVO.setSubUserField5(userField5);
		subVO.setSubUserField6(userField6);
		subVO.setSubUserField7(userField7);
		subVO.setSubUserField8(userField8);
		subVO.setSubUserField9(userField9);
		subVO.setSubUserField10(userField10);

		subVO.setSubUserField11(userField11);
		subVO.setSubUserField12(userField12);
		subVO.setSubUserField13(userField13);
		subVO.setSubUserField14(userField14);
		subVO.setSubUserField15(userField15);
		subVO.setLastUpdatedBy(userDetails.getUserId());

		subVO.setAddFlag(checkSubjUserFieldFlag);

		boolean isSubUpdated = mapHelper.updateSubjectArea(subVO);

		if (!isSubUpdated) {
			request
					.setAttribute(
							"message",
							"Subject cannot be updated, as supplied name already exists in the current project");
		}
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);
		return mapping.findForward("");
	}

	public ActionForward viewProjectOrSubjectDesc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String viewDesc = null;
		String description = null;

		viewDesc = request.getParameter("viewDesc");
		if ("viewProjectDesc".equalsIgnoreCase(viewDesc)) {
			description = request.getParameter("projDescForCkEditor");
		} else {
			description = request.getParameter("subjDescForCkEditor");
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil
				.replaceHTMLEscapeCharacters(description));
		return mapping.findForward("viewdescription");
	}

	public ActionForward addSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		MappingManagerForm mappingManagerFormobj = (MappingManagerForm) form;
		String forwardname = null;
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String projId = mappingManagerFormobj.getProjectId();
		String subId = mappingManagerFormobj.getSubjectId();

		String addFlag = request.getParameter("addFlag");
		if (addFlag == null)
			addFlag = "";

		String subName = mappingManagerFormobj.getSubjectName();
		MappingHelper mapHelper = new MappingHelper();
		subName = mapHelper.replaceSubName(subName);

		String subjectDesc = mappingManagerFormobj.getSubjectDesc();
		subjectDesc = subjectDesc.replaceAll("&nbsp;", " ");

		String userField1 = mappingManagerFormobj.getUserField1();
		String userField2 = mappingManagerFormobj.getUserField2();
		String userField3 = mappingManagerFormobj.getUserField3();
		String userField4 = mappingManagerFormobj.getUserField4();
		String userField5 = mappingManagerFormobj.getUserField5();
		String userField6 = mappingManagerFormobj.getUserField6();
		String userField7 = mappingManagerFormobj.getUserField7();
		String userField8 = mappingManagerFormobj.getUserField8();
		String userField9 = mappingManagerFormobj.getUserField9();
		String userField10 = mappingManagerFormobj.getUserField10();
		String userField11 = mappingManagerFormobj.getUserField11();
		String userField12 = mappingManagerFormobj.getUserField12();
		String userField13 = mappingManagerFormobj.getUserField13();
		String userField14 = mappingManagerFormobj.getUserField14();
		String userField15 = mappingManagerFormobj.getUserField15();

		SubjectVo subVO = new SubjectVo();
		subVO.setsubName(subName.trim());
		subVO.setsubDesc(subjectDesc.trim());
		subVO.setSubUserField1(userField1);
		subVO.setSubUserField2(userField2);
		subVO.setSubUserField3(userField3);
		subVO.setSubUserField4(userField4);
		subVO.setSubUserField5(userField5);
		subVO.setSubUserField6(userField6);
		subVO.setSubUserField7(userField7);
		subVO.setSubUserField8(userField8);
		subVO.setSubUserField9(userField9);
		subVO.setSubUserField10(userField10);
		subVO.setSubUserField11(userField11);
		subVO.setSubUserField12(userField12);
		subVO.setSubUserField13(userField13);
		subVO.setSubUserField14(userField14);
		subVO.setSubUserField15(userField15);
		subVO.setCreatedBy(userId);
		subVO.setProjId(projId);
		subVO.setAddFlag(addFlag);
		if (subId != null && !subId.equals("")) {
			subVO.setParentSubId(subId);
		} else {
			subVO.setParentSubId("-1");
		}

		RequestStatus createrequestStatus = MappingHelper.insertSubject(subVO);
		String newSubId = (String) createrequestStatus.getUserObject();
		if (createrequestStatus != null && createrequestStatus.isRequestSuccess()) {
				request.setAttribute("projectId", projId);
				request.setAttribute("subjectId", newSubId);
				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText","success`"+newSubId+"`"+"Successfully insert subject details");
				forwardname = "responsepage";
					
		} else if (createrequestStatus.getStatusMessage().indexOf("Create failed") != -1) {
				request.setAttribute("insertNewSub", "Failed");
				if (createrequestStatus==null)
					request
							.setAttribute("message",
									"Subject cannot be created, as supplied name already exists in the current project");
				else
					request.setAttribute("message",createrequestStatus.getStatusMessage());
				request.setAttribute("projectId", projId);
				request.setAttribute("subjectId", newSubId);

				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText", "dbfailure`"+newSubId);
				forwardname = "responsepage";
		} else if (createrequestStatus.getStatusMessage().indexOf("subName already exists") != -1) {
			request.setAttribute("responseText",""+createrequestStatus.getStatusNumber()+"` " + subName.trim() +" already exists in the current project");
			forwardname = "responsepage";
		} else {
			request.setAttribute("responseText","authfailure`"+createrequestStatus.getStatusMessage()+"`"+createrequestStatus.getStatusNumber());
			forwardname = "responsepage";
		}	
		return mapping.findForward(forwardname);
	}

	// prepares the delete-map page
	public ActionForward deleteMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String mapId = null;
		String projId = null;
		String subId = null;

		MappingManagerForm mappingManagerFormobj;

		projId = request.getParameter("projId").trim();
		subId = request.getParameter("subId").trim();
		mapId = request.getParameter("mapId").trim();
		mappingManagerFormobj = (MappingManagerForm) form;
		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subId);
		mappingManagerFormobj.setMapId(mapId);

		// check whether archived versions of the map are published
		MappingHelper mapHelper = new MappingHelper();
		String mapName = MappingHelper.getMapNamebyMapId(mapId);
		request.setAttribute("isArchivedMapsPublished",
				MappingHelper.isArchivedMapsPublished(projId, mapName, subId));
		return mapping.findForward("deletemap");
	}

	public ActionForward deleteMapping(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String mapId = null;
		String projId = null;
		String userId = null;
		String loadAfterArchiving = null;

		MappingManagerForm mappingManagerFormobj;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		userId = userDetails.getUserId();

		mappingManagerFormobj = (MappingManagerForm) form;

		projId = mappingManagerFormobj.getProjectId();
		mapId = mappingManagerFormobj.getMapId();

		String subId = mappingManagerFormobj.getSubjectId();
		if (subId == null || subId.length() == 0)
			subId = "-1";
		String flag = request.getParameter("map");

		MappingHelper mapHelper = new MappingHelper();
		String mapName = MappingHelper.getmapName(mapId, projId);
		session.removeAttribute("flag");
		if (flag.equals("Current Version")) {
			String status = MappingHelper.deleteMapping(mapId, mapName, userId,
					subId);
			MappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
			String statusOfDeletion = null;
			String statusCount = null;

			// status comes back as "<deleted>:<count>"
			StringTokenizer tokens = new StringTokenizer(status, ":");
			while (tokens.hasMoreTokens()) {

				statusOfDeletion = tokens.nextToken();
				statusCount = tokens.nextToken();
			}
			if (statusOfDeletion.equals("true")) {

				loadAfterArchiving = MappingHelper.activateLatestMap(mapName,
						projId, subId);
				if (loadAfterArchiving == null || loadAfterArchiving.equals("")) {
					loadAfterArchiving = mapId;
				}
				request.setAttribute("flag", new Boolean(true));
				request.setAttribute("count", statusCount);
				request.setAttribute("verFlag", "delete");
			} else {

				request.setAttribute("flag", new Boolean(false));
				request.setAttribute("count", statusCount);
				request.setAttribute("verFlag", "deletefailed");
			}

		} else if (flag.equals("All Versions")) {
			boolean statusofDeletion = MappingHelper.deleteMapping(mapId,
					mapName, projId, userId, subId);
			if (statusofDeletion) {
				request.setAttribute("flag", new Boolean(true));
				request.setAttribute("responseText",mapId+"`deleteAll");
				return mapping.findForward("responsepage");
			} else {
				request.setAttribute("flag", new Boolean(false));
				request.setAttribute("verFlag", "deletefailed");
				request.setAttribute("responseText",mapId+"`deletefailed");
				return mapping.findForward("responsepage");
			}

		}

		if (loadAfterArchiving != null) {
			request.setAttribute("responseText",loadAfterArchiving+"`delete");
		} else {
			request.setAttribute("responseText", "`deletefailed");
		}
		return mapping.findForward("responsepage");
	}
	public ActionForward attachments(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		MappingManagerForm frmObject = new MappingManagerForm();
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String operation = request.getParameter("operation");
		String isFile = request.getParameter("isFile");
		String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
		String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
		
		frmObject.setProjectId(projId);
		frmObject.setMapId(mapId);
		frmObject.setSubjectId(subId);
		frmObject.setOperation(operation);
		BeanUtils.copyProperties(form, frmObject);
		
		MappingHelper mappingHelper = new MappingHelper();
		String projName = "";
		String mapName = "";
		if(projId != null && !"".equals(projId) && !projId.equalsIgnoreCase("undefined")){
			projName = mappingHelper.getProjName(projId);
		}
		
		if(mapId != null &&  !mapId.isEmpty() && !mapId.equalsIgnoreCase("undefined")){
			mapName = mappingHelper.getmapName(mapId, projId); 
		}
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
		request.setAttribute("defaultXMLType",databaseUtilDAO.getUserPreference(userDetails.getUserId(),"DEFAULT_UPLOAD_XML_TYPE"));
		request.setAttribute("projectName", projName);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);
		request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
		request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
		request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
		return mapping.findForward("attachments");
	}

/*
 * This Servlet class holds all the methods with respect to mapping
 */

    /**
     * Uploads legacy map specifications from an Excel file or a zip of Excel files.
     */
    @SneakyThrows
    public ActionForward uploadLegacyMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        // Requires an existing session holding "userDetails"; the session is not created here.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        // The Struts mapping for this action must bind a MappingManagerForm, otherwise this cast
        // fails.
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        String importFilePath = request.getParameter("importedFileName");
        String projId = mappingManagerForm.getProjectId();
        String mapId = mappingManagerForm.getMapId();
        String subId = mappingManagerForm.getSubjectId();
        String mapName = mappingManagerForm.getMapName();
        String completePath = null;
        MessageVo messageVo = null;
        int errPathFlag = 0;
        String projectName = ApplicationUtil.getProjectName(projId);
        String bEnableHeader = mappingManagerForm.getEnableHeaderSelection();
        String bSkipHeader = mappingManagerForm.getSkipHeaderSelection();
        String headerRowNumber = request.getParameter("hdrStr");
        MappingHelper helper = new MappingHelper();

        // Normalised to "" so the branches below only need to compare with the empty string when
        // deciding which parseExcel overload to call.
        if (headerRowNumber == null) {
            headerRowNumber = "";
        }
        completePath = (String) session.getAttribute("completePath");
        // The upload location is read from the session, so the upload step must have stored
        // "completePath" there before this action is called.
        File f = new SaferFile(completePath);
        // When the path does not exist, directories are created for it; if that fails, the
        // response explains the folder problem and the method stops before any parsing.
        if (f.exists() == false) {
            try {
                boolean directoryCreated = f.mkdirs();
                if (!directoryCreated) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            } catch (Exception e) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");
                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }
        }
        try {
            // Without an importedFileName parameter, the last element of completePath serves as
            // the file name and the full path is kept on the form as the save path.
            if (importFilePath == null) {
                importFilePath = f.getName();
                mappingManagerForm.setSaveFilePath(completePath);
            }
            ArrayList columns = null;
            // An empty upload path ends the request with the save-error message; every exit of
            // this method forwards to "success" and sets the request "option" and the form
            // successOption to the same value so the page knows which message to show.
            if (completePath == null || "".equals(completePath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }

            /**
             * the below code is written for getting the header information in the mapping preview Page
             */
            if (Boolean.parseBoolean(bEnableHeader)) {
                request.setAttribute("projId", projId);
                request.setAttribute("subId", subId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("bEnableHeader", bEnableHeader);
                request.setAttribute("bSkipHeader", bSkipHeader);
                request.setAttribute("loginuser", loginUser);
                request.setAttribute("importFilePath", importFilePath);
                mappingManagerForm.setLoginUser(loginUser);
                mappingManagerForm.setImportedFileName(importFilePath);
                mappingManagerForm.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                request.setAttribute("isLegacyMaps", "true");
                return mapping.findForward("success");
            } else {
                // A .zip upload is processed entry by entry from the archive stream; any other
                // extension is parsed directly as one Excel file.
                if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))) {
                    ZipFile zipFile = null;
                    zipFile = new ZipFile(new SaferFile(completePath));
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        String entryName = entry.getName();
                        // The extension is whatever follows the last dot, e.g. "maps/spec.xlsx"
                        // gives "xlsx"; a name with no dot yields the whole name, which then fails
                        // the xls/xlsx test.
                        String fileExtension = entryName.substring(entryName.lastIndexOf(".") + 1, entryName.length());
                        // ZipEntry.getSize() returns -1 when the size is unknown, so this check
                        // skips those entries as well as empty ones and directory entries.
                        double fileSize = entry.getSize();
                        if (fileSize > 0) {
                            if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
                                if (!"".equals(headerRowNumber)) {
                                    // This column list is the expected template layout and is
                                    // repeated verbatim in all four parse branches of this method;
                                    // any change to the template must be made in every copy or zip
                                    // and single-file uploads will parse differently.
                                    List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));

                                    DataDictionaryBuilder builder = new DataDictionaryBuilder(zipFile.getInputStream(entry), headerCols);
                                    columns = builder.parseExcel(true, headerRowNumber);
                                } else {
                                    List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));

                                    DataDictionaryBuilder builder = new DataDictionaryBuilder(zipFile.getInputStream(entry), headerCols);
                                    columns = builder.parseExcel(true, null, headerRowNumber);
                                }
                                // messageVo is replaced for every Excel entry, so only the result
                                // of the last Excel entry in the zip decides which response branch
                                // runs below.
                                messageVo = MappingHelper.uploadLegacyMapsFromExcel(columns, projId, subId, loginUser);
                            }
                        }
                    }
                } else {
                    ArrayList list;
                    DataDictionaryBuilder builder;
                    // A supplied header row number selects the two-argument parseExcel overload;
                    // an empty one selects the overload that takes an extra null argument. The zip
                    // branch above makes the same choice.
                    if (!"".equals(headerRowNumber)) {
                        List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));
                        builder = new DataDictionaryBuilder(completePath, headerCols);
                        list = builder.parseExcel(true, headerRowNumber);
                    } else {
                        List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));
                        builder = new DataDictionaryBuilder(completePath, headerCols);
                        list = builder.parseExcel(true, null, headerRowNumber);
                    }
                    messageVo = MappingHelper.uploadLegacyMapsFromExcel(list, projId, subId, loginUser);

                    // The spreadsheet is annotated only for a single-file upload that produced row
                    // errors, either top-level or per map; zip uploads are never annotated.
                    if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())
                            || !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                        f = new SaferFile(completePath);
                        FileInputStream fis = new FileInputStream(f);
                        // XSSFWorkbook reads only the OOXML .xlsx format, so this annotation step
                        // expects the uploaded single file to be .xlsx even though parsing above
                        // is not limited to it.
                        Workbook workbook = new XSSFWorkbook(fis);
                        CellStyle cellStyle = workbook.createCellStyle();
                        Font font = workbook.createFont();
                        font.setColor(IndexedColors.RED.getIndex());
                        cellStyle.setFont(font);
                        // This flag is what later exposes errPath to the page; it is set once
                        // annotation starts, before the column count is checked.
                        errPathFlag = 1;
                        int columnCount = builder.getColumns().size();
                        if (columnCount > 0) {
                            Sheet sheet = workbook.getSheetAt(0);
                            Row row = sheet.getRow(0);
                            // The Remarks header goes one column past the last parsed column,
                            // always on sheet 0, row 0, whatever header row number was chosen;
                            // with 3 parsed columns (A to C) it lands at index 3, column D.
                            Cell cell = row.createCell(columnCount);
                            cell.setCellValue("Remarks");
                            cell.setCellStyle(cellStyle);
                            if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                                String errMsg = messageVo.getErrorMessage();
                                messageVo.getNoOfRecords()
                                        .stream()
                                        .forEach(
                                                v -> {
                                                    // Row numbers arrive as strings and are used
                                                    // directly as zero-based POI row indexes, so "5"
                                                    // marks the sixth spreadsheet row; values of 0 or
                                                    // less are skipped, which keeps the header row's
                                                    // Remarks label from being overwritten.
                                                    if (ApplicationUtil.parseInt(v) > 0) {
                                                        Row row1 = sheet.getRow(ApplicationUtil
                                                                .parseInt(v));
                                                        Cell  cell1 = row1.createCell(columnCount);
                                                        cell1.setCellValue(errMsg);
                                                    }
                                                });
                            }
                            if (!CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                                messageVo.getMessageVos()
                                        .stream()
                                        .forEach(
                                                record -> {
                                                    String errMsg = record.getErrorMessage();
                                                    // Per-map messages are written after the top-level
                                                    // ones at the same column index, so when both name
                                                    // the same row the per-map text is the one left in
                                                    // the cell.
                                                    record.getNoOfRecords()
                                                            .stream()
                                                            .forEach(
                                                                    v -> {
                                                                        if (ApplicationUtil.parseInt(v) > 0) {
                                                                            Row row12 = sheet
                                                                                    .getRow(ApplicationUtil
                                                                                            .parseInt(v));
                                                                            Cell c = row12
                                                                                    .createCell(columnCount);
                                                                            c.setCellValue("Please check records pertaining to this mapping's specifications. "
                                                                                    + errMsg);
                                                                        }
                                                                    });
                                                });
                            }
                            // The annotated workbook overwrites the uploaded file at completePath,
                            // so the errPath handed to the page points at the same file, now
                            // carrying the Remarks column.
                            workbook.write(new FileOutputStream(new SaferFile(completePath)));
                        }
                    }
                }
                // The four outcomes are checked in this order: a top-level error with row numbers
                // but no per-map messages, then any per-map messages, then a successful flag, then
                // a generic failure. The first branch must stay ahead of the second because it
                // requires the per-map list to be empty, and a null messageVo (for example a zip
                // with no Excel entries) falls through to the generic failure.
                if (messageVo != null
                        && !StringUtils.isEmpty(messageVo.getErrorMessage())
                        && !CollectionUtils.isEmpty(messageVo.getNoOfRecords())
                        && CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    // The error text from the helper is appended after "for Map(s)", so it is
                    // shown to the user as the list of affected map names.
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) " + messageVo.getErrorMessage());
                    mappingManagerForm.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    if (errPathFlag != 0) {
                        // errPath is given relative to the application by removing APP_PATH, e.g.
                        // APP_PATH "/srv/app" and completePath "/srv/app/docs/a.xlsx" give
                        // "/docs/a.xlsx"; it is set only when the annotation step ran.
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APP_PATH, ""));
                    }
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (messageVo != null
                        && !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", mappingManagerForm.getMessage());
                    mappingManagerForm.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    if (errPathFlag != 0) {
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APP_PATH, ""));
                    }
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");

                } else if (messageVo != null && messageVo.getFlag()) {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    mappingManagerForm.setSuccessOption("uploadLegacyMaps");
                    request.setAttribute("option", "uploadLegacyMaps");
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception at Upload Legacy Maps Method ", e);

            // Exceptions whose message starts with "Excel: " are shown to the user as they are;
            // any other failure is reported as a file that does not match the template. The form
            // message is always the template-mismatch text in both cases.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            mappingManagerForm.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            BeanUtils.copyProperties(form, mappingManagerForm);
            return mapping.findForward("success");
        }
    }

    @SuppressWarnings("unused")
    public ActionForward isMapSpecificationDataExisting(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        MappingHelper helper = new MappingHelper();
        String projId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");

        // Only mapId is passed to the helper; the result is returned as plain text through the
        // "responseText" attribute on the "responsepage" forward.
        String text = MappingHelper.isMapSpecificationDataExisting(mapId);
        request.setAttribute("responseText", text);

        return mapping.findForward("responsepage");
    }

/*
 * Struts DispatchAction subclass; the request parameter configured for this action picks the
 * method to run. Every outcome forwards to "success", and the page tells results apart by the
 * "option" attribute and the form's successOption: "exp" for errors, "csv" for success, "errcsv"
 * for row errors, "mappingPreview" for header selection.
 */

    /**
     * Uploads the mapping specification Excel file from the document repository
     * and loads its sheets into the mapping specifications database. Sheets that
     * fail are marked with a "Remarks" column in the uploaded file.
     */
    public ActionForward uploadCsv(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // The session must already exist and hold "userDetails" and "completePath".
        // getSession(false) does not create a session, so a missing session leaves session null
        // here.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        String importedFileName = request.getParameter("importedFileName");
        String deleteAndReload = request.getParameter("deleteandreload");
        String versionAndReload = request.getParameter("versionandreload");

        String projectId = mappingManagerForm.getProjectId();
        String mapId = mappingManagerForm.getMapId();
        String mapName = mappingManagerForm.getMapName();
        String subjectId = mappingManagerForm.getSubjectId();
        MappingHelper mappingHandler = new MappingHelper();
        if (mapName == null || mapName.equals("")) {
            MappingHelper.getmapName(mapId, projectId);
        }
        ApplicationUtil.getProjectName(projectId);
        String enableHeaderSelection = mappingManagerForm.getEnableHeaderSelection();
        String skipHeaderSelection = mappingManagerForm.getSkipHeaderSelection();
        String hdrStr = request.getParameter("hdrStr");
        if (hdrStr == null) {
            hdrStr = "";
        }
        Map tabsLengtHashMap = new HashMap();
        List tabsNotUpdated = new ArrayList();
        // The same session path is checked as a directory here and later opened as the workbook
        // and rewritten.
        String filePath = (String) session.getAttribute("completePath");
        File directory = new SaferFile(filePath);
        // Versioning happens here only when header selection is off. With header selection on, the
        // flag is passed to the preview page instead. After this block mapId is the new version's
        // id, so every later save and delete targets that version.
        if (!Boolean.parseBoolean(enableHeaderSelection) && versionAndReload != null && versionAndReload.equals("yes")) {
            // prepareNextVersion may return a different form object; line 107 and the other
            // copyProperties calls copy it back into the Struts form.
            mappingManagerForm = mappingHandler.prepareNextVersion(mappingManagerForm, projectId, mappingManagerForm.getSubjectId(), mapId);
            mappingManagerForm.setChangeDesc("Upload Excel For " + mappingManagerForm.getMapName() + " By " + userId);
            mapId = mappingHandler.saveMapFromForm(mappingManagerForm, userDetails);

        }
        // If the folder cannot be created, both the false return and an exception end the request
        // with option "exp" before the workbook is read.
        if (!directory.exists()) {

            try {
                if (!directory.mkdirs()) {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    // Copies the working form, which may be a new object after versioning, back
                    // into the Struts form instance the page renders.
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            } catch (Exception e) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");

                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }
        }
        try {

            // With no importedFileName parameter, the last element of completePath is used, and
            // the full path is stored as the save path.
            if (importedFileName == null) {
                importedFileName = directory.getName();
                mappingManagerForm.setSaveFilePath(filePath);
            }
            // An empty or null path stops the upload before any sheet is read.
            if (filePath == null || "".equals(filePath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }

            // With header selection on, nothing is read or saved here. The parameters are passed
            // as request attributes so the preview page can resume the upload with the user's
            // chosen headers.
            if (Boolean.parseBoolean(enableHeaderSelection)) {
                request.setAttribute("projId", projectId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("subjectId", subjectId);
                request.setAttribute("bEnableHeader", enableHeaderSelection);
                request.setAttribute("bSkipHeader", skipHeaderSelection);
                request.setAttribute("loginuser", userId);
                request.setAttribute("importFilePath", importedFileName);
                request.setAttribute("deleteandreload", deleteAndReload);
                request.setAttribute("versionandreload", versionAndReload);
                mappingManagerForm.setLoginUser(userId);
                mappingManagerForm.setImportedFileName(importedFileName);
                mappingManagerForm.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                return mapping.findForward("success");
            }

            // These names are given to DataDictionaryBuilder as the columns accepted for the
            // mapping sheet, so a new mapping column must be listed here too.
            String[] MapSpecHeaders = {"EXTENDED_BUS_RULE_TRANSFORMATION", "SRC_SYSTEM_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME",
                    "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "SRC_COLUMN_DATA_TYPE", "SRC_COLUMN_LENGTH", "SRC_COLUMN_PRECISION", "SRC_COLUMN_SCALE",
                    "SRC_COLUMN_DB_DEFAULT_VALUE", "SRC_COLUMN_DEFINITION", "SRC_COLUMN_IDENTITY_FLAG", "SRC_COLUMN_NULLABLE_FLAG",
                    "SRC_PERCENT_NULL_VALUE", "SRC_NATURAL_KEY_FLAG", "SRC_PRIMARY_KEY_FLAG", "SRC_MIN_VALUE", "SRC_MAX_VALUE",
                    "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME", "TGT_COLUMN_NAME", "TGT_COLUMN_DATA_TYPE", "TGT_COLUMN_LENGTH", "TGT_COLUMN_PRECISION",
                    "TGT_COLUMN_SCALE", "TGT_COLUMN_ETL_DEFAULT_VALUE", "TGT_COLUMN_DEFINITION",
                    "TGT_NATURAL_KEY_FLAG", "TGT_PRIMARY_KEY_FLAG", "TRANS_LOOKUP_CONDITION", "BUSINESS_RULE", "STATUS",
                    "USER_DEFINED1", "USER_DEFINED2", "USER_DEFINED3", "USER_DEFINED4", "USER_DEFINED5",
                    "TGT_COLUMN_NULLABLE_FLAG", "USER_DEFINED6", "USER_DEFINED7", "USER_DEFINED8", "USER_DEFINED9", "USER_DEFINED10",
                    "USER_DEFINED11", "USER_DEFINED12", "USER_DEFINED13", "USER_DEFINED14", "USER_DEFINED15", "USER_DEFINED16",
                    "USER_DEFINED17", "USER_DEFINED18", "USER_DEFINED19", "USER_DEFINED20", "USER_DEFINED21", "USER_DEFINED22",
                    "USER_DEFINED23", "USER_DEFINED24", "USER_DEFINED25", "USER_DEFINED26", "USER_DEFINED27", "USER_DEFINED28",
                    "USER_DEFINED29", "USER_DEFINED30", "USER_DEFINED31", "USER_DEFINED32", "USER_DEFINED33", "USER_DEFINED34",
                    "USER_DEFINED35", "USER_DEFINED36", "USER_DEFINED37", "USER_DEFINED38", "USER_DEFINED39", "USER_DEFINED40",
                    "USER_DEFINED41", "USER_DEFINED42", "USER_DEFINED43", "USER_DEFINED44", "USER_DEFINED45", "USER_DEFINED46",
                    "USER_DEFINED47", "USER_DEFINED48", "USER_DEFINED49", "USER_DEFINED50", "MAPPING_SPEC_ROW_COMMENTS",
                    "SRC_SDI_FLAG", "SRC_SDI_DESCRIPTION", "TGT_SDI_FLAG", "TGT_SDI_DESCRIPTION", "LOOKUP_ON",
                    "TGT_LOGICAL_COLUMN_NAME", "SRC_LOGICAL_COLUMN_NAME", "TGT_COLUMN_COMMENTS", "SRC_COLUMN_COMMENTS",
                    "ROW_ORDER", "CSM_MAPPING", "SPECIFICATION_ARTIFACTS","REFERENCE_TABLE","SRC_XPATH","TGT_XPATH","LOOKUP_REFERENCE_COLUMN","LAST_MODIFIED_BY", "LAST_MODIFIED_DATETIME", "CREATED_BY", "CREATED_DATETIME", "MAP_SEQ_ID",
                    "SRC_TABLE_CLASS", "SRC_TABLE_ALIAS", "SRC_COLUMN_CLASS", "SRC_COLUMN_ALIAS", "SRC_BUSINESS_KEY_FLAG",
                    "TGT_TABLE_CLASS", "TGT_TABLE_ALIAS", "TGT_COLUMN_CLASS", "TGT_COLUMN_ALIAS", "TGT_BUSINESS_KEY_FLAG"};

            List<String> mappingSpecColumns = Arrays.asList(MapSpecHeaders);
            DataDictionaryBuilder dataDictionaryBuilder = new DataDictionaryBuilder(filePath, mappingSpecColumns);

            // hdrStr is an empty string, never null, when the request has no header string.
            ArrayList mapSpecSpreadSheetData = dataDictionaryBuilder.readMappingSpecifications(hdrStr);


            String[] MapSpecSqlQuery = {"SQL_QUERY", "SQL_DESCRIPTIION"};

            List<String> mappingSpecSqlColumns = Arrays.asList(MapSpecSqlQuery);

            String[] MapSpecOverViewHeaders = {"SPECIFICATION_NAME", "MAP_SPECIFICATION_VERSION", "VERSION_LABEL", "STATE NAME", "SUB STATE NAME", "JOB_NAME_XREF", "MAPPING_DESCRIPTION", "CREATED_BY", "CREATED_DATE_TIME", "MODIFIED_BY", "MODIFIED_DATE_TIME"};
            List<String> mappingSpecOverviewColumns = Arrays.asList(MapSpecOverViewHeaders);
            Hashtable mapSpecOverViewData = dataDictionaryBuilder.readMapSpecOverview(mappingSpecOverviewColumns);
            // Each optional tab follows the same rule: an empty sheet adds its name to
            // tabsNotUpdated, and a non-empty sheet goes to a helper that returns the map with an
            // entry keyed by the tab name when that tab fails.
            if (!mapSpecOverViewData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadMapSpecOverViewTab(projectId, mapId, subjectId, userId, mapSpecOverViewData, tabsLengtHashMap, "Map Spec Overview");
            } else {
                tabsNotUpdated.add("Map Spec Overview");
            }

            String[] TargetUpdateStrategyHeaders = {"TARGET_UPDATE_STRATEGY", "TARGET_UPDATE_STRATEGY_DESCRIPTION"};
            List<String> targetUpdateStrategySheetColumns = Arrays.asList(TargetUpdateStrategyHeaders);
            Hashtable targetUpdateStrategySheetData = dataDictionaryBuilder.readTargetUpdateStrategy(targetUpdateStrategySheetColumns);
            if (!targetUpdateStrategySheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projectId, mapId, subjectId, userId, targetUpdateStrategySheetData, tabsLengtHashMap, "Target Update Strategy");
            } else {
                tabsNotUpdated.add("Target Update Strategy");
            }

            String[] TestNotesHeaders = {"TESTING_DISPOSITION", "TESTING_NOTES"};
            List<String> testNotesSheetColumns = Arrays.asList(TestNotesHeaders);
            Hashtable testNotesSheetData = dataDictionaryBuilder.readTestingNotes(testNotesSheetColumns);
            if (!testNotesSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadTestNotesTab(projectId, mapId, subjectId, userId, testNotesSheetData, tabsLengtHashMap, "Testing Notes");
            } else {
                tabsNotUpdated.add("Testing Notes");
            }

            String[] assignmentHeaders = {"ASSIGNED TO", "STATUS"};
            List<String> assignmentsSheetColumns = Arrays.asList(assignmentHeaders);
            Map assignmentsSheetData = dataDictionaryBuilder.readAssignments(assignmentsSheetColumns);
            // An empty Assignments sheet has no else branch, so it is not listed among tabs not
            // updated.
            if (!assignmentsSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadAssignmentsTab(projectId, mapId, subjectId, userId, assignmentsSheetData, tabsLengtHashMap, "Assignments");
            }

            String[] levelEffortHeaders = {"PLANNED_LEVEL_OF_EFFORT", "ACTUAL_LEVEL_OF_EFFORT"};

            List<String> levelEffortColumns = Arrays.asList(levelEffortHeaders);
            Hashtable levelEffortSheetData = dataDictionaryBuilder.readLevelOfEffort(levelEffortColumns);
            if (!levelEffortSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelLevelofEffortTab(projectId, mapId, subjectId, userId, levelEffortSheetData, tabsLengtHashMap, "Level of Effort");
            } else {
                tabsNotUpdated.add("Level of effort");
            }


            String[] userDefinedHeaders = {"USER_DEFINED_NOTES1", "USER_DEFINED_NOTES2", "USER_DEFINED_NOTES3", "USER_DEFINED_NOTES4", "USER_DEFINED_NOTES5"};
            List<String> userDefinedSheetColumns = Arrays.asList(userDefinedHeaders);
            Hashtable userDefinedSheetData = dataDictionaryBuilder.readUserDefinedSheets();
            if (!userDefinedSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadMappingUserdefinedTabs(projectId, mapId, subjectId, userId, userDefinedSheetData, tabsLengtHashMap, "User Defined Sheets");
            } else {
                tabsNotUpdated.add("Userdefined tabs");
            }
            String[] extendedPropertiesHeaders = {"KEY", "VALUE"};
            List<String> extendedPropertiesSheetcolumns = Arrays.asList(extendedPropertiesHeaders);
            // Key-value sheets are saved against mapId, the Extended Properties as MM_MAPPING_ID
            // and the Graphical Properties as MM_GRAPHICAL_PROPERTIES_ID objects. A failed save
            // stores a message under the tab name, and that key drives the Remarks block further
            // down.
            JSONArray extendedPropertiesSheetData = dataDictionaryBuilder.readKeyValueSheet("Extended Properties");
            if (extendedPropertiesSheetData.length() > 0) {
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(mapId);
                KeyValueManager keyValueManager = new KeyValueManager(userDetails);
                keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                RequestStatus LCRequestStatus = keyValueManager.saveKeyValues(keyValue, keyValueManager.buildKeyValues(extendedPropertiesSheetData.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID));
                if (!LCRequestStatus.isRequestSuccess()) {
                    tabsLengtHashMap.put("Extended Properties", "Extended Properties are not uploaded");
                }
            } else {
                tabsNotUpdated.add("Extended Properties");
            }
            String[] GraphicalPropertiesHeaders = {"KEY", "VALUE"};
            List<String> GraphicalPropertiesSheetColumns = Arrays.asList(GraphicalPropertiesHeaders);
            JSONArray GraphicalPropertiesSheetData = dataDictionaryBuilder.readKeyValueSheet("Graphical Properties");
            // An empty Graphical Properties sheet has no else branch and is not listed among tabs
            // not updated.
            if (GraphicalPropertiesSheetData.length() > 0) {
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(mapId);
                KeyValueManager keyValueManager = new KeyValueManager(userDetails);
                keyValue.setObjectTypeId(AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
                RequestStatus LCRequestStatus = keyValueManager.saveKeyValues(keyValue, keyValueManager.buildKeyValues(GraphicalPropertiesSheetData.toString(), mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID));
                if (!LCRequestStatus.isRequestSuccess()) {
                    tabsLengtHashMap.put("Graphical Properties", "Extended Properties are not uploaded");
                }
            }
            // The SQL tab is read before any delete, and its data goes into the same insert call
            // as the mapping rows.
            Hashtable mapSpecSqlSpreadSheetData = dataDictionaryBuilder.readSourceExtractSql(mappingSpecSqlColumns);

            // The delete runs after the auxiliary tabs and key values have been saved and just
            // before the rows are inserted. With versionandreload also set, it clears the new
            // version, not the old one.
            if ("yes".equals(deleteAndReload)) {
                MappingHelper.deleteMapSpecifications(mapId);
            }
            // The result carries a success flag, the list of failed row numbers, one shared error
            // message, and a max-length flag; the branches below depend on all four.
            MessageVo mappingVo = MappingHelper.insertMappingSpecificationFromList(mapSpecSpreadSheetData, projectId, mapId, userId, mapSpecSqlSpreadSheetData);
            if (!mappingVo.getFlag()) {
                tabsNotUpdated.add("Source Extract Sql query");
            }
            int flagIndicator = 0;
            // The uploaded workbook is annotated and rewritten only when a tab helper recorded a
            // failure or the insert reported failed rows. flagIndicator records that this happened
            // so the page can offer the annotated file.
            if (!tabsLengtHashMap.isEmpty() || !CollectionUtils.isEmpty(mappingVo.getNoOfRecords())) {
                // Mark the failed rows and tabs in the uploaded workbook with a red "Remarks" column
                SaferFile fileObject = new SaferFile(filePath);
                FileInputStream fis = new FileInputStream(fileObject);
                Workbook wb = new XSSFWorkbook(fis);
                CellStyle style = wb.createCellStyle();
                Font font = wb.createFont();
                font.setColor(IndexedColors.RED.getIndex());
                style.setFont(font);
                flagIndicator = 1;
                if (!CollectionUtils.isEmpty(mappingVo.getNoOfRecords())) {
                    // The Remarks column index equals the number of headers the builder read, so
                    // it lands just past the last header when headers start at column A; for
                    // example, 105 headers put Remarks at index 105.
                    int headerCount = dataDictionaryBuilder.getHeaders().size();
                    if (headerCount > 0) {
                        // The mapping specification data is read from the first sheet of the
                        // workbook, so the workbook must keep that sheet at index 0.
                        Sheet sheet = wb.getSheetAt(0);
                        Row dbheaderrow = sheet.getRow(0);
                        Cell dberrcell = dbheaderrow.createCell(headerCount);
                        dberrcell.setCellValue("Remarks");
                        dberrcell.setCellStyle(style);
                        mappingVo.getNoOfRecords().stream().forEach(rowNumber -> {
                            // Row numbers from the insert result are zero-based sheet row indexes;
                            // 0 is the header row and is skipped. Every failed row gets the same
                            // error message, and each listed row must already exist in the sheet.
                            if (ApplicationUtil.parseInt(rowNumber) > 0) {
                                Row root = sheet.getRow(ApplicationUtil.parseInt(rowNumber));
                                Cell errorCell = root.createCell(headerCount);
                                errorCell.setCellValue(mappingVo.getErrorMessage());
                            }
                        });
                    }
                    tabsNotUpdated.add("Mapping Specifications");
                }
                // Each keyed block below looks up the sheet with the same string used as the map
                // key, so keys and sheet names must match exactly. Only data row 1 gets the
                // remark, and getRow(1) must exist except in Assignments, which creates it.
                if (tabsLengtHashMap.containsKey("Map Spec Overview")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Map Spec Overview");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    // Column 11 is the first column after the eleven overview headers, at indexes
                    // 0 to 10.
                    Cell errorColumn = header.createCell(11);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(11);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Map Spec Overview")));
                    tabsNotUpdated.add("Map Spec Overview");
                }
                if (tabsLengtHashMap.containsKey("Level of Effort")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Level of Effort");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(4);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(4);
                    // This block writes a fixed message and does not use the text stored in the
                    // map for this tab.
                    errorColumnData.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
                    tabsNotUpdated.add("Level of effort");
                }
                if (tabsLengtHashMap.containsKey("Assignments")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Assignments");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(3);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    if (data == null) {
                        data = MapSpecOverviewSheet.createRow(1);
                    }
                    Cell errorColumnData = data.createCell(3);
                    errorColumnData.setCellValue((String) tabsLengtHashMap.get("Assignments"));
                    tabsNotUpdated.add("Assignments");
                }
                if (tabsLengtHashMap.containsKey("Target Update Strategy")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Target Update Strategy");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Target Update Strategy")));
                    tabsNotUpdated.add("Target Update Strategy");
                }
                if (tabsLengtHashMap.containsKey("Testing Notes")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Testing Notes");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Testing Notes")));
                    tabsNotUpdated.add("Testing Notes");
                }
                if (tabsLengtHashMap.containsKey("Extended Properties")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Extended Properties");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Extended Properties")));
                    tabsNotUpdated.add("Extended Properties");
                }
                // This overwrites the uploaded file in place. errPath sent to the page later
                // points at this same file, relative to APP_PATH.
                wb.write(new FileOutputStream(new SaferFile(filePath)));
            }

            MappingHelper.getMapNamebyMapId(mapId);
            String changeMessage = "Mapping Specs uploaded from Excel";
            MappingHelper.setMapChangeLog(changeMessage, mapId, userId);

            // The outcomes are: max length reached shows the helper's message; success with no
            // failed rows gives "csv"; success with failed rows gives "errcsv"; failed rows
            // without success gives "exp" with the error file; anything else gives a generic "exp"
            // error.
            if (!mappingVo.isMaxLengthReachedFlag()) {
                if (mappingVo.getFlag() && mappingVo.getNoOfRecords().size() <= 0) {
                    if (tabsNotUpdated.isEmpty()) {
                        request.setAttribute("List", "Your mapping specifications  and Additional Mapping information uploaded successfully");
                        mappingManagerForm.setMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
                    } else {
                        // Tab names are joined with commas, and the trailing comma becomes a
                        // space. For example, ["Testing Notes", "Assignments"] yields "...in the
                        // Testing Notes,Assignments  tab(s) not updated." with two spaces before
                        // "tab(s)".
                        String message = "The Mapping Specifications are successfully updated. However, the information in the ";
                        for (String tabName : (List<String>) tabsNotUpdated) {
                            message = message + tabName + ",";
                        }

                        if (message.endsWith(",")) {
                            message = message.substring(0, message.length() - 1) + " ";
                        }
                        message = message + " tab(s) not updated.";
                        request.setAttribute("List", message);
                        // The page attribute gets the composed tab list, but the form message gets
                        // a fixed localized text.
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
                        if (flagIndicator != 0) {
                            // errPath is set only when the workbook was annotated above.
                            request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                        }

                    }
                    mappingManagerForm.setSuccessOption("csv");
                    request.setAttribute("option", "csv");

                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (mappingVo.getFlag() && mappingVo.getNoOfRecords().size() > 0) {
                    if (!tabsNotUpdated.isEmpty()) {
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
                        request.setAttribute("List", mappingManagerForm.getMessage());

                    } else {
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
                        request.setAttribute("List", mappingManagerForm.getMessage());
                    }
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    request.setAttribute("option", "errcsv");
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (!mappingVo.getFlag() && mappingVo.getNoOfRecords().size() > 0) {
                    // The insert failed but reported row numbers, so the annotated file is offered
                    // along with the error option.
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", mappingManagerForm.getMessage());

                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));

                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            } else {
                request.setAttribute("List", mappingVo.getErrorMessage());
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(mappingVo.getErrorMessage());

                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }
        } catch (Exception e) {
          
            logger.log(Priority.ERROR,"Exception at uploadCsv Method ",e);
            // Messages starting with "Excel: " are shown to the user as they are; any other
            // exception shows the template-mismatch text. The form message is always the
            // template-mismatch text.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            mappingManagerForm.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            BeanUtils.copyProperties(form, mappingManagerForm);
            return mapping.findForward("success");
        }
    }

/*
 * Java class MappingServlet : This class is being used for doing Mapping Manager
 * Functionalities.
 */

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

/*
 * Action class transferring the messages between
 * Front Object (Java Script) and Back-end Object (Java) Also it passes the
 * messages between the Data Access Object and model objects and Same for other
 * direction.
 */

	/**
	 * Imports the file saved by uploadFileDocuments as mappings of the chosen type into the form's
	 * project and subject. Every outcome forwards to "success", and the "option" request attribute
	 * tells the page which result to show.
	 */
	@SneakyThrows
	public ActionForward uploadXml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// getSession(false) creates no session, so these actions need an existing session holding
		// userDetails.
		HttpSession session = request.getSession(false);
		MappingManagerForm xForm = (MappingManagerForm) form;
		String projId = xForm.getProjectId();
		String emailComments = xForm.getEmailComments();
		String subId = xForm.getSubjectId();
		// Kept for uploadXmlOverwrite, which mails these comments when the overwrite succeeds and
		// then removes them.
		session.setAttribute("mailComments", emailComments);
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String importType = "";
		String saveFilePath = "";
		String changeLogMessage;
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO dbDAO = new DatabaseUtilDAO();
		try {
			importType = xForm.getImportedType();
			// uploadFileDocuments puts completePath in the session, so the file must be uploaded
			// before this action runs. The finally block removes it, so each upload can be
			// imported only once.
			saveFilePath = (String) session.getAttribute("completePath");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at uploadXml Method ", e);
		}

		// The chosen type is saved as the user's default before the path is checked, so it is
		// remembered even when no file was uploaded.
		dbDAO.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(), "DEFAULT_UPLOAD_XML_TYPE",
				importType);
		String aStringToCheckNoOfEnteries = "<!DOCTYPE POWERMART SYSTEM ";
		new AttachmentSaver().countOccurrences(saveFilePath, aStringToCheckNoOfEnteries);
		if (saveFilePath != null && !"".equals(saveFilePath)) {
			String newMapIds = "";
			try {
				// uploadXmlOverwrite reads this path back when the user confirms overwriting a map
				// with the same name, and removes it afterwards.
				session.setAttribute("saveFilePath", saveFilePath);
				// "DataStage" and "Informatica" must match case exactly, while the later types
				// ignore case. A null type throws and ends in the NullPointerException handler.
				if ((importType.equals("DataStage")) || (importType.equals("Informatica"))) {
					// DataStage and Informatica inputs are rewritten to XMLImportFile.xml under
					// APP_PATH. Their parsers read that file rather than the upload, so the
					// transform must finish first.
					Document document = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importType);
					Source source = new DOMSource(document);
					File saveXmlToFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					Result fileResult = new StreamResult(saveXmlToFile.toURI().getPath());
					TransformerFactory tFactory = TransformerFactory.newInstance();
					Transformer transform1 = tFactory.newTransformer();
					transform1.transform(source, fileResult);
				}

				if (importType.equals("DataStage")) {
					DataStageParser parser = new DataStageParser();
					newMapIds = new MappingHelper().saveMapSpecification(parser.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId,
							addFlag, deleteMap, userId);
					changeLogMessage = "Mapping Specs uploaded from Datastage XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equals("Informatica")) {
					InformaticaJAXB obj = new InformaticaJAXB();
					newMapIds = helper.saveMapping(obj.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId,
							subId, addFlag, deleteMap, userId);
					changeLogMessage = "Mapping Specs uploaded from Informatica XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equalsIgnoreCase("MappingManagerXML")) {
					MappingDocument.Mapping mappingXml = null;
					MappingXmlWriter mappingXmlWrtier = new MappingXmlWriter();
					// This type reads the uploaded file directly and skips the XMLImportFile.xml
					// step.
					mappingXml = mappingXmlWrtier.readMapping(saveFilePath);
					if (mappingXml != null) {
						newMapIds = helper.saveMapDocument(mappingXml, projId, subId, addFlag, deleteMap, userId);
					}
					changeLogMessage = "Mapping Specs uploaded from MappingManager XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equalsIgnoreCase("SSIS2008")) {
					// Locking the session serialises SSIS imports within one session, since the
					// extraction folder below is named after the session id and is deleted when
					// the loop ends.
					synchronized (session) {
						changeLogMessage = "";
						HashMap message = new HashMap();
						String xmlFilePath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_"
								+ session.getId();
						File ssisTempPath = new File(xmlFilePath);
						ssisTempPath.mkdir();
						SsisArchiveExtractor archExtractor = new SsisArchiveExtractor(saveFilePath, ssisTempPath);
						archExtractor.extract();
						// Entries that fail to parse are skipped without a message. newMapIds
						// keeps only the id from the last package that returned one.
						for (File ssisPackg : ssisTempPath.listFiles()) {
							SsisPackageParser ssisPackagePerser = new SsisPackageParser();
							ArrayList mappingGroup = new ArrayList();
							try {
								mappingGroup = ssisPackagePerser.parse(ssisPackg);
							} catch (Exception e) {
								continue;
							}
							if (mappingGroup.size() > 0) {
								message = helper.insertSsisMappingDetails(mappingGroup, projId, subId, userId);
								if (message.get("mapId") != null) {
									newMapIds = (String) message.get("mapId");
								}
								// Each imported package appends "'name'  status ,". For names M1
								// and M2 with statuses S1 and S2 the text becomes "'M1'  S1 ,'M2'
								// S2 ," and the trailing comma is cut below.
								changeLogMessage += "'" + ((String) message.get("mapName")) + "'  "
										+ ((String) message.get("mapStatus")) + " ,";

							}
						}

						ssisTempPath = new File(xmlFilePath);
						if (ssisTempPath.exists()) {
							FileUtils.forceDelete(ssisTempPath);
						}

						// An empty message means no package produced a mapping. Control then falls
						// through to the shared check below, where the still empty newMapIds
						// reports a failed import.
						if (!"".equals(changeLogMessage)) {
							if (changeLogMessage.contains(",")) {
								changeLogMessage = changeLogMessage.substring(0, changeLogMessage.lastIndexOf(","));
							}
							request.setAttribute("List", changeLogMessage);
							request.setAttribute("option", "ssisImportSuccess");
							xForm.setSuccessOption("exp");
							xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
							xForm.setMapId("-1");
							xForm.setSubjectId(subId);
							xForm.setProjectId(projId);
							BeanUtils.copyProperties(form, xForm);
							if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
								System.out.println("upload email : map id : " + newMapIds);
								helper.sendMapNotification(newMapIds, "0", "upload", xForm.getEmailComments());
							}
							return mapping.findForward("success");
						}
					}
				}

				File file = new SaferFile(saveFilePath);
				if (file.exists()) {
					file.delete();
				}
				// An empty id string means nothing was imported. "".equalsIgnoreCase(null) is
				// false, so a null id also reaches the failure branch.
				if (!"".equalsIgnoreCase(newMapIds) && newMapIds != null) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");
					xForm.setSuccessOption("exp");
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					xForm.setMapId(newMapIds);
					xForm.setSubjectId(subId);
					xForm.setProjectId(projId);
					BeanUtils.copyProperties(form, xForm);
					if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email : map id : " + newMapIds);
						helper.sendMapNotification(newMapIds, "0", "upload", xForm.getEmailComments());
					}
					return mapping.findForward("success");
				} else {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					xForm.setSuccessOption("importFailed");
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				}
			} catch (DaoException ex) {
				// A DaoException whose message starts with "MapName" signals a name clash.
				// "insertimport" and importFileType let the page offer the overwrite, which calls
				// uploadXmlOverwrite with these values.
				if (ex.getMessage().startsWith("MapName")) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					xForm.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importType);
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				} else {
					request.setAttribute("List", ex.getMessage());
					request.setAttribute("option", "importFailed");
					xForm.setSuccessOption("import");
					xForm.setMessage(ex.getMessage());
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				}
			}

			catch (NullPointerException ex) {
				request.setAttribute("List", ex.getMessage());
				request.setAttribute("option", "importFailed");
				xForm.setSuccessOption("import");
				xForm.setMessage(ex.getMessage());
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} catch (Exception ex) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				xForm.setSuccessOption("import");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");

			} finally {
				session.removeAttribute("completePath");
			}
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			xForm.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(form, xForm);
			return mapping.findForward("success");
		}

	}

	/**
	 * Repeats the import for the file kept in the session after a name clash in uploadXml.
	 * saveFilePath and mailComments are used once and removed in finally, so a second call reports
	 * an import error.
	 */
	public ActionForward uploadXmlOverwrite(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String saveFilePath;
		String newMapIds = "";
		String importFileType = request.getParameter("importFileType");
		String changeLogMessage;
		DataStageParser parser = null;
		InformaticaJAXB jaxbObj = null;
		String mailComments = (String) session.getAttribute("mailComments");
		MappingHelper helper = new MappingHelper();
		try {
			saveFilePath = (String) session.getAttribute("saveFilePath");
			if (saveFilePath == null || "".equals(saveFilePath)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				return mapping.findForward("success");
			}
			// parser and jaxbObj are only created here, so the DataStage and Informatica branches
			// below depend on this block running first.
			if ((importFileType.equals("DataStage")) || (importFileType.equals("Informatica"))) {
				parser = new DataStageParser();
				jaxbObj = new InformaticaJAXB();
				Document document = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importFileType);
				Source source = new DOMSource(document);
				File saveXmlToFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				Result fileResult = new StreamResult(saveXmlToFile.toURI().getPath());
				TransformerFactory tFactory = TransformerFactory.newInstance();
				Transformer transform1 = tFactory.newTransformer();
				transform1.transform(source, fileResult);

			}

			if (importFileType.equals("DataStage")) {
				newMapIds = helper.saveMapSpecification(parser.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId, addFlag,
						deleteMap, userId);
				MappingHelper.getMapNamebyMapId(newMapIds);

				// Called before setMapChangeLog, so the new entry is written after the removal for
				// these ids.
				MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				changeLogMessage = "Mapping Specs uploaded from XML";
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			} else if (importFileType.equals("Informatica")) {
				newMapIds = helper.saveMapping(jaxbObj.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId,
						addFlag, deleteMap, userId);
				String mapName = MappingHelper.getMapNamebyMapId(newMapIds);
				MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				changeLogMessage = importFileType + " XML is Imported to the Map Name " + mapName;
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			} else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {
				MappingDocument mappingDocument = null;
				mappingDocument = MappingDocument.Factory.parse(new SaferFile(saveFilePath));
				if (mappingDocument != null) {
					newMapIds = helper.saveMapDocument(mappingDocument.getMapping(), projId, subId, addFlag, deleteMap, userId);
					MappingHelper.getMapNamebyMapId(newMapIds);
					MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				}
				changeLogMessage = "Mapping Specs uploaded from MappingManager XML";
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			}
			File file = new SaferFile(saveFilePath);
			if (file.exists()) {
				file.delete();
			}
			if (!"".equalsIgnoreCase(newMapIds) && newMapIds != null) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				MappingManagerForm xForm = (MappingManagerForm) form;
				xForm.setProjectId(projId);
				xForm.setMapId(newMapIds);
				request.setAttribute("subId", subId);
				if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
					System.out.println("upload email overrite : map id : " + newMapIds);
					helper.sendMapNotification(newMapIds, "0", "upload", mailComments.equals("") ? "" : mailComments);
				}
				return mapping.findForward("success");
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
				request.setAttribute("option", "insertFailed");
				return mapping.findForward("success");
			}
		} catch (DaoException e) {
			if (e.getMessage().startsWith("MapName")) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				return mapping.findForward("success");
			} else {
				request.setAttribute("List", e.getMessage());
				request.setAttribute("option", "importFailed");
				return mapping.findForward("success");
			}
		} catch (NullPointerException e) {
			request.setAttribute("List", e.getMessage());
			request.setAttribute("option", "importFailed");
			return mapping.findForward("success");
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			return mapping.findForward("success");
		} finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	/**
	 * Saves the multipart attachment under docPath/Projects/<project name>/ and stores its path in
	 * the session as completePath for uploadXml. Failures are returned in the message together
	 * with the exception text.
	 */
	@SneakyThrows
	public ActionForward uploadFileDocuments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingManagerForm xForm = (MappingManagerForm) form;
		FileOutputStream fout = null;
		((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projId = xForm.getProjectId();
		// An empty project id on the form falls back to the session's projectId. A null one
		// throws.
		if (projId.equals("")) {
			projId = (String) session.getAttribute("projectId");
		}
		String projName = ApplicationUtil.getProjectName(projId);
		request.getContentType();
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			xForm.setSuccessOption("exp");
			xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			BeanUtils.copyProperties(form, xForm);
			return mapping.findForward("success");
		} else {
			String docPath = ((UserDetails) session.getAttribute("userDetails")).getDocPath();
			String completePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ projName + ApplicationUtil.AMM_FILE_SEPERATOR;
			File dirPath = new SaferFile(completePath);
			try {
				FormFile attachementFile = xForm.getAttachFile();
				String attachFileName = attachementFile.getFileName();
				// completePath already ends with a separator. With docPath "/d", project "P" and
				// file "a.xml" this is "/d/Projects/P//a.xml", and canonicalisation above
				// collapses the double separator.
				String saveFilePath = completePath + ApplicationUtil.AMM_FILE_SEPERATOR + attachFileName;
				File saveFile = new SaferFile(saveFilePath);
				Path basePath = dirPath.getCanonicalFile().toPath();
				Path targetPath = saveFile.getCanonicalFile().toPath();
				// Canonical paths reject a name that resolves outside the project folder, such as
				// one climbing with "..", and an empty name that resolves to the folder itself.
				// The check runs before mkdirs, so a rejected name creates nothing.
				if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
					throw new IOException("Invalid file name: " + attachFileName);
				}
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				xForm.setSaveFilePath(saveFilePath);
				fout = new FileOutputStream(saveFile);
				// getFileData holds the whole upload in memory, and it is written in one call.
				// fout is closed in finally on every path.
				fout.write(attachementFile.getFileData());
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
				request.setAttribute("option", "exp");
				xForm.setSuccessOption("exp");
				session.setAttribute("completePath", saveFilePath);
				request.setAttribute("flag", "projectDoc");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} catch (Exception e) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
				request.setAttribute("option", "exp");
				xForm.setSuccessOption("exp");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} finally {
				if (fout != null) {
					fout.close();
				}
			}
		}
	}

	/**
	 * All three trimmed parameters must be present. A missing one throws before anything is
	 * forwarded.
	 */
	public ActionForward importXML(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);

		return mapping.findForward("attachments");
	}

	/**
	 * projId and mapId must be present for the trim to succeed.
	 */
	public ActionForward saveAs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);

		return mapping.findForward("saveas");
	}

	/**
	 * projectId and mapid must be present for the trim to succeed.
	 */
	public ActionForward export(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projectId").trim();
		String mapid = request.getParameter("mapid").trim();
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapid", mapid);
		return mapping.findForward("export");
	}

	public ActionForward exportMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		// A missing objectName is passed on as "", while the other parameters stay null.
		String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", objectName + "");
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);

		return mapping.findForward("exportmaps");
	}

	public ActionForward exportTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String mapcriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("treeType");
		String selectedMapsList = "";
		// selectedMapsList defaults to "" when the parameter is absent.
		if (request.getParameter("selectedMapsList") != null) {
			selectedMapsList = request.getParameter("selectedMapsList");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		userDetails.getAppSettingsVo();
		new MappingHelper();

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("selectedMapsList", selectedMapsList);

		return mapping.findForward("exporttree");
	}
	public ActionForward exportAll (ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		MappingManagerForm mappingManageForm = (MappingManagerForm) form;
		String etlUrl = mappingManageForm.getEtlUrl();
		String exportType = request.getParameter("exportType");
		String exportTab = request.getParameter("exportTab");
		String exportAction = request.getParameter("exportAction");
		String etlJob = request.getParameter("etlJob");
		String dsOption = request.getParameter("dsOption");
		String etlTabId = request.getParameter("etlTabId");
		String srcType = request.getParameter("srcType");
		String tgtType = request.getParameter("tgtType");
		String allMpgs = request.getParameter("ALL_MAPPINGS");
		String runTemplate = request.getParameter("runTemplate");
		String labelJSONStr = request.getParameter("mmGridVisibleColumns");
		if ("true".equalsIgnoreCase(srcType)) {
			srcType = "CSeqFileStage";
		} else {
			srcType = "";
		}
		if ("true".equalsIgnoreCase(tgtType)) {
			tgtType = "CSeqFileStage";
		} else {
			tgtType = "";
		}
		if (allMpgs == null || allMpgs.length() == 0) {
			allMpgs = "false";
		}
		if (etlTabId == null) {
			etlTabId = "";
		}
		if ("Excel".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportAll.zip"));
		} else if ("MappingManagerXML".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportMapDataToXML.zip"));
		}else if ("etlLibrary".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportETLLibrary.zip"));
		}
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.label = labelJSONStr;
		synchronized (session) {
			try {
				HashMap paramsMap = new HashMap<String, String>();
				Enumeration paramNames = request.getParameterNames();
				while (paramNames.hasMoreElements()) {
					String paramName = (String) paramNames.nextElement();
					String paramValue = request.getParameter(paramName);
					if (paramName != null && paramValue != null) {
						paramsMap.put(paramName, paramValue);
					}
				}
				HttpSession ssn = request.getSession(false);
				UserDetails user=(UserDetails)ssn.getAttribute("userDetails");
				String usrId=user.getUserId();
				paramsMap.put("userId", usrId);
				paramsMap.put("sessionid", ssn.getId());

				String mapType = "";
				if ("Excel".equalsIgnoreCase(exportType)) {
					mapType = (String)paramsMap.get("map");
				} else {
					mapType = "";
				}
				if (exportType.equalsIgnoreCase("MappingManagerXML")) {
					mappingHelper.exportMapsAsXml(response.getOutputStream(), paramsMap, runTemplate);
				} else {
					 if (mapType.equals("ExportAll")) {
						mappingHelper.exportMapsAsExcel(response.getOutputStream(), paramsMap, mapType);
					} else {
						mappingHelper.exportMappings(exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, allMpgs, mappingManageForm, response.getOutputStream(), paramsMap, ssn);
					}
				}
			} catch (IOException ex) {
				MappingHelper.logger.log(Priority.ERROR, "Exception in ExportAll Method", ex);
			}
		}
		return mapping.findForward("");
	}	
	
	public ActionForward newVersion(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		String projectId = request.getParameter("project");
		String subjId =  request.getParameter("subjectId") == null ? mappingManageForm.getSubjectId() : request.getParameter("subjectId") ;
		String mapId =  request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.prepareNextVersion(mappingManageForm, projectId, subjId, mapId);
		return mapping.findForward("newversion");
	}	
	
	public ActionForward newBaseline(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = new MappingManagerForm();
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		List mappingVoList = mappingHelper.getAllMaps(projectId,null, null);
		mappingManageForm.setProjectId(projectId);
		mappingManageForm.setLoginUser(user);
		try {
			BeanUtils.copyProperties(form,mappingManageForm);
		} catch (Throwable undeclared) {
			throw sneakyRethrow(undeclared);
		}
		request.setAttribute("projId", projectId);
		request.setAttribute("MappingManagerForm", mappingManageForm);
		if(mappingVoList!=null && mappingVoList.size()!=0)
		return mapping.findForward("baseline");
		else {
			request.setAttribute("message", "Baseline cannot be created as there is no mappings in the selected project");
			return mapping.findForward("nobaseline");
		}
	}
	
	public ActionForward addBaseline(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		String projectId = mappingManageForm.getProjectId();
		String description = request.getParameter("changeDesc");
		String versionLabel = request.getParameter("versionLabel");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		String report = mappingHelper.generateReport(projectId, versionLabel, description);
		if("true".equalsIgnoreCase(mappingManageForm.getSendEmailOnBaseLineCreation()) && report!=null && report.split(":").length==3 ) {
			MappingMailNotificationVO mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setBaseLineVersion(report.split(":")[2]);
			mappingMailNotificationVO.setComments(mappingManageForm.getEmailComments());
			mappingMailNotificationVO.setBaseLineVersionLable(versionLabel);
			mappingMailNotificationVO.setBaseLineDescription(description);
			mappingMailNotificationVO.setProjectBaselinedBy(user);
			mappingMailNotificationVO.setProjectBaselinedDate(MappingHelper.getLastUpdatedDate(report.split(":")[1]));
			ProjectHelper projectHelper = new ProjectHelper();
			List emailList=new ArrayList();
			try{
				ProjectVo projectVo = projectHelper.getProjectById(projectId);
				ProjectDetailsVo projectDetailsVO=projectVo.getProjectDetailsVO();
				mappingMailNotificationVO.setTargetProjectName(projectDetailsVO.getProjName());
				mappingMailNotificationVO.setProjectCreatedBy(projectDetailsVO.getCreatedBy());
				mappingMailNotificationVO.setProjectCreatedDate(projectDetailsVO.getCreatedDatetime());
				List<UserVo> userList = projectHelper.getProjectUsers(projectHelper.getProjectById(projectId));
				if(userList != null) {
					for (UserVo a_user : userList) {
						emailList.add(a_user.getUserEmailAddr());
					}
				}
				mappingHelper.sendMailAsync(mappingMailNotificationVO, emailList, "baseline");
			}catch(Exception e) {
				MappingHelper.logger.log(Priority.ERROR,e.getMessage());
			}
		}
		request.setAttribute("projectId", projectId);
		request.setAttribute("verFlag", "project");
		return mapping.findForward("");
	}
	
	
	public ActionForward uploadTransformations(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String operation = request.getParameter("operation").trim();
		String projId = request.getParameter("projId");
		String transName = request.getParameter("etlTransformation");
		String projName = "";
		MappingHelper mappingHelper = new MappingHelper();
		if(projId != null  && !"".equalsIgnoreCase(projId) && !"undefined".equalsIgnoreCase(projId)){
		 projName = mappingHelper.getProjName(projId);
		}
		request.setAttribute("operation", operation);
		request.setAttribute("etlTransformation", transName);
		request.setAttribute("projectId", projId);
		request.setAttribute("projectName", projName);
		return mapping.findForward("uploadtrans");
	}
	
	public ActionForward exportChangeLog(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		try {
			HttpSession session = request.getSession(false);
			String map_id=request.getParameter("map_id");
			String project_id=request.getParameter("project_id");
			String subject_id=request.getParameter("subject_id");
			response.setContentType("application/download");
			ServletOutputStream out= response.getOutputStream();
			OutputStreamWriter writer=new OutputStreamWriter(out,"UTF8");
			PrintWriter pWriter= new PrintWriter(writer);
			StringBuilder sb=new StringBuilder();
			Workbook wb = null;
			MappingHelper mappingHelper = new MappingHelper();
			try{
				sb.append("Change_Log");
				if(map_id != null){
					wb = MappingHelper.exportChangeLogForMap(map_id);
				}
				if(project_id != null){
					wb = MappingHelper.exportChangeLogForProject(project_id);
				}
				if(subject_id != null){
					wb = MappingHelper.exportChangeLogForSubject(subject_id);
				}
				sendExcelToUser(wb, response, sb.toString());
			}
			catch(Exception e){
				pWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				pWriter.close();
				return null;
			}finally{
				pWriter.close();
				writer.close();
			}
			
			return null;
		} catch (Throwable undeclared) {
			throw sneakyRethrow(undeclared);
		}
	}
	/**
	 * Used for loading the Properties and Plugin tabs/data in Settings page.
	 */
	public ActionForward applicationSettings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String currentActiveTab = request.getParameter("activeTab");
		UserDetails details=(UserDetails)session.getAttribute("userDetails");
		String userId = details.getUserId();
		DatabaseUtilDAO dbDao = new DatabaseUtilDAO();
		request.setAttribute("appSettingsVo", dbDao.getApplicationSettings(userId));
		request.setAttribute("mode", "view");
		
		List pluginsMapList = PluginListProvider.listPlugins(userId);
		details.setPluginList(PluginListProvider.getPluginGridList(userId, true));
		request.setAttribute("activeTab", currentActiveTab);
		request.setAttribute("pluginList", pluginsMapList);
		return mapping.findForward("settings");
	}
	
	public ActionForward emailSettings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		request.setAttribute("mode", "view");
		return mapping.findForward("emailsettings");
	}
	/**
	 * Loads EMail settings page
	 */
	public ActionForward loadEmailSettingsForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		MappingHelper mappingHelper = new MappingHelper();
		Properties emailProp = MappingHelper.getEmailPropertyDetails();
		String emailUseSSL = emailProp.getProperty("EMAIL_USE_SSL");
		String emailUseTSL = emailProp.getProperty("EMAIL_USE_TSL");
		if("false".equalsIgnoreCase(emailUseSSL)){
			emailUseSSL = "0";
		}else{
			emailUseSSL = "1";
		}
		if("false".equalsIgnoreCase(emailUseTSL)){
			emailUseTSL = "0";
		}else{
			emailUseTSL = "1";
		}
		
	mappingManageForm.setUserCreationMessage(emailProp.getProperty("USER_CREATION_MESSAGE"));
	mappingManageForm.setUserCreationSubject(emailProp.getProperty("USER_CREATION_SUBJECT"));
	mappingManageForm.setFromEmail(emailProp.getProperty("FROM_EMAIL"));
	mappingManageForm.setFromEmailPwd(emailProp.getProperty("FROM_EMAIL_PWD"));
	mappingManageForm.setHost(emailProp.getProperty("HOST"));
	mappingManageForm.setHostPort(emailProp.getProperty("HOST_PORT"));
	mappingManageForm.setForgotPasswordSubject(emailProp.getProperty("FORGOT_PASSWORD_SUBJECT"));
	mappingManageForm.setCcMessage(emailProp.getProperty("CC_MESSAGE"));
	mappingManageForm.setCcListMessage(emailProp.getProperty("CCLIST_MESSAGE"));
	mappingManageForm.setAssignmentMessage(emailProp.getProperty("ASSIGNMENT_MESSAGE"));
	mappingManageForm.setAssignmentSubject(emailProp.getProperty("ASSIGNMENT_SUBJECT"));
	mappingManageForm.setEmailMigrationObjectSubject(emailProp.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
	mappingManageForm.setEmailResetPasswordMessage(emailProp.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
	mappingManageForm.setEmailResetPasswordSubject(emailProp.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
	mappingManageForm.setEmailUseSSL(emailUseSSL);
	mappingManageForm.setEmailUseTSL(emailUseTSL);
	mappingManageForm.setEnableAuthentication(emailProp.getProperty("EMAIL_USE_AUTHENTICATION"));
	
	mappingManageForm.setSendEmailOnNewMapCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnSaveMapping("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"))?"1":"0");
	mappingManageForm.setSendEmailOnCopyMap("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP"))?"1":"0");
	mappingManageForm.setSendEmailOnMapMerge("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP"))?"1":"0");
	mappingManageForm.setSendEmailOnVersionCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnUploadXML("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnBaseLineCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE"))?"1":"0");
	
	mappingManageForm.setSendEmailOnNewMapCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnSaveMappingSubject(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
	mappingManageForm.setSendEmailOnCopyMapSubject(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
	mappingManageForm.setSendEmailOnMapMergeSubject(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
	mappingManageForm.setSendEmailOnVersionCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnUploadXMLSubject(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnBaseLineCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
	
	mappingManageForm.setSendEmailOnNewMapCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnSaveMappingMessage(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
	mappingManageForm.setSendEmailOnCopyMapMessage(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
	mappingManageForm.setSendEmailOnMapMergeMessage(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
	mappingManageForm.setSendEmailOnVersionCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnUploadXMLMessage(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnBaseLineCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
	
	mappingManageForm.setAddCommentsOnNewMapCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"))?"1":"0");
	mappingManageForm.setGetAddCommentsOnSaveMapping("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"))?"1":"0");
	mappingManageForm.setAddCommentsOnCopyMap("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_COPY_MAP"))?"1":"0");
	mappingManageForm.setAddCommentsOnMapMerge("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_MERGE_MAP"))?"1":"0");
	mappingManageForm.setAddCommentsOnVersionCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"))?"1":"0");
	mappingManageForm.setAddCommentsOnUploadXML("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
	mappingManageForm.setAddCommentsOnBaseLineCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_BASE_LINE"))?"1":"0");
	
	mappingManageForm.setAdminEmailUsername(emailProp.getProperty("ADMIN_EMAIL_USER_NAME"));
	mappingManageForm.setEmailPreferenceType(emailProp.getProperty("ADS_EMAIL_SETTINGS"));
	request.setAttribute("mode", "view");

		return mapping.findForward("emailformdetails");
	}
	public ActionForward saveEmailDetails(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("FROM_EMAIL", mappingManageForm.getFromEmail());
			emailProperties.setProperty("FROM_EMAIL_PWD", mappingManageForm.getFromEmailPwd());
			emailProperties.setProperty("HOST", mappingManageForm.getHost());
			emailProperties.setProperty("HOST_PORT", mappingManageForm.getHostPort());
			emailProperties.setProperty("EMAIL_USE_SSL", mappingManageForm.getEmailUseSSL());
			emailProperties.setProperty("EMAIL_USE_TSL", mappingManageForm.getEmailUseTSL());
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", mappingManageForm.getAdminEmailUsername());
			emailProperties.setProperty("ADS_EMAIL_SETTINGS", mappingManageForm.getEmailPreferenceType());
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", mappingManageForm.getEnableAuthentication());
			if(MappingHelper.saveEmailDetails(emailProperties).isRequestSuccess()) {
				emailProperties.setProperty("FROM_EMAIL_PWD", mappingManageForm.getFromEmailPwd());
				EmailUtil.updateEmailProperties(emailProperties, "DEFAULT");
			}
		} 
		request.setAttribute("mode", "view");

	return mapping.findForward("");
}

/*
 * Mapping Servlet Class
 * 
 */

    public ActionForward saveMMEmailDetails(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        MappingManagerForm mappingManagerForm = (MappingManagerForm) actionForm;
        new MappingHelper();
        // The request must carry a "type" parameter. Only "save", in any letter case, stores the
        // settings. Every other value just returns the page in view mode.
        if (httpServletRequest.getParameter("type").equalsIgnoreCase("save")) {

            // Properties.setProperty rejects null values, so every form getter below must return a
            // non-null string or the save throws.
            Properties properties = new Properties();
            properties.setProperty("USER_CREATION_MESSAGE", mappingManagerForm.getUserCreationMessage());
            properties.setProperty("USER_CREATION_SUBJECT", mappingManagerForm.getUserCreationSubject());
            properties.setProperty("FORGOT_PASSWORD_SUBJECT", mappingManagerForm.getForgotPasswordSubject());
            properties.setProperty("CC_MESSAGE", mappingManagerForm.getCcMessage());
            properties.setProperty("ASSIGNMENT_SUBJECT", mappingManagerForm.getAssignmentSubject());
            properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", mappingManagerForm.getSendEmailOnNewMapCreation());
            properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT", mappingManagerForm.getSendEmailOnNewMapCreationSubject());
            properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE", mappingManagerForm.getSendEmailOnNewMapCreationMessage());
            properties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", mappingManagerForm.getAddCommentsOnNewMapCreation());

            properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", mappingManagerForm.getSendEmailOnSaveMapping());
            properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", mappingManagerForm.getSendEmailOnSaveMappingSubject());
            properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", mappingManagerForm.getSendEmailOnSaveMappingMessage());
            properties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", mappingManagerForm.getGetAddCommentsOnSaveMapping());

            properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", mappingManagerForm.getSendEmailOnVersionCreation());
            properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT", mappingManagerForm.getSendEmailOnVersionCreationSubject());
            properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE", mappingManagerForm.getSendEmailOnVersionCreationMessage());
            properties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", mappingManagerForm.getAddCommentsOnVersionCreation());

            properties.setProperty("SEND_EMAIL_ON_COPY_MAP", mappingManagerForm.getSendEmailOnCopyMap());
            properties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", mappingManagerForm.getSendEmailOnCopyMapSubject());
            properties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", mappingManagerForm.getSendEmailOnCopyMapMessage());
            properties.setProperty("ADD_COMMENTS_ON_COPY_MAP", mappingManagerForm.getAddCommentsOnCopyMap());

            properties.setProperty("SEND_EMAIL_ON_MERGE_MAP", mappingManagerForm.getSendEmailOnMapMerge());
            properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", mappingManagerForm.getSendEmailOnMapMergeSubject());
            properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", mappingManagerForm.getSendEmailOnMapMergeMessage());
            properties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", mappingManagerForm.getAddCommentsOnMapMerge());

            properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", mappingManagerForm.getSendEmailOnUploadXML());
            properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT", mappingManagerForm.getSendEmailOnUploadXMLSubject());
            properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE", mappingManagerForm.getSendEmailOnUploadXMLMessage());
            properties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", mappingManagerForm.getAddCommentsOnUploadXML());

            properties.setProperty("SEND_EMAIL_ON_BASE_LINE", mappingManagerForm.getSendEmailOnBaseLineCreation());
            properties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT", mappingManagerForm.getSendEmailOnBaseLineCreationSubject());
            properties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE", mappingManagerForm.getSendEmailOnBaseLineCreationMessage());
            properties.setProperty("ADD_COMMENTS_ON_BASE_LINE", mappingManagerForm.getAddCommentsOnBaseLineCreation());

            MappingHelper.saveMMEmailDetails(properties);
        }
        httpServletRequest.setAttribute("mode", "view");
        return actionMapping.findForward("");
    }

    public ActionForward saveRMEmailDetails(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        MappingManagerForm mappingManagerForm = (MappingManagerForm) actionForm;
        new MappingHelper();
        // Same rule as saveMMEmailDetails: only type "save" stores anything, and each of the three
        // values must be non-null.
        if (httpServletRequest.getParameter("type").equalsIgnoreCase("save")) {

            Properties properties = new Properties();
            properties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", mappingManagerForm.getEmailMigrationObjectSubject());
            properties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", mappingManagerForm.getEmailResetPasswordMessage());
            properties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", mappingManagerForm.getEmailResetPasswordSubject());

            MappingHelper.saveRMEmailDetails(properties);
        }
        httpServletRequest.setAttribute("mode", "view");
        return actionMapping.findForward("");
    }

    /**
     * Loads mmsettings tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward mmSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        // These settings-tab actions do no work of their own. They only select the forward that
        // renders the tab.
        return actionMapping.findForward("mmsettings");
    } // end of method mmSettings

    /**
     * Loads csmsettings tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward csmSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("csmsettings");
    } // end of method csmSettings

    /**
     * Loads rsmsettings tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward rsmSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("");
    } // end of method rsmSettings

    /**
     * Loads smsettings tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward smSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("");
    } // end of method smSettings

    /**
     * Loads miscsettings tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward miscellaneousSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("miscsettings");
    } // end of method miscellaneousSettings

    /**
     * Loads plugin list tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward getplugins(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("plugin");
    } // end of method getplugins

    /**
     * Loads loadcsmsetting tab in sys settings page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward loadCSMSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("csmsetting");
    } // end of method loadCSMSettings

    /**
     * Help link page action mapping
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward help(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("help");
    } // End of help method

    /**
     * Code Set Manager
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward codesetManager(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {

        return actionMapping.findForward("codesetmanager");

    }

    /**
     * Impact Analysis
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward impactAnalysisTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {

        // getSession(false) does not create a session, so a request without a session, or without
        // "userDetails", fails on the next lines.
        HttpSession session = httpServletRequest.getSession(false);
        String mapcriteria = httpServletRequest.getParameter("mapcriteria");
        String treeType = httpServletRequest.getParameter("treeType");
        // When no tree type is requested, the default is "exportAll". mapcriteria is passed
        // through to the view even when it is null.
        if (treeType == null) {
            treeType = "exportAll";
        }
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        userDetails.getAppSettingsVo();
        httpServletRequest.setAttribute("treeType", treeType);
        httpServletRequest.setAttribute("mapcriteria", mapcriteria);
        return actionMapping.findForward("exporttree");

    }

    /**
     * This Method is used to export data dictionary
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward exportDS(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        try {
            HttpSession session = httpServletRequest.getSession(false);
            httpServletResponse.setContentType("application/zip");
            // "sb" and "exportType" must already be in the session. sb is used as the base name
            // for the temp file, the download name and the zip entry. For example, sb "Orders"
            // gives Orders_Export.xml on disk, Orders.zip to the client and Orders.xml inside the
            // zip.
            StringBuffer sb = (StringBuffer) session.getAttribute("sb");
            String exportType = (String) session.getAttribute("exportType");
            ServletOutputStream outputStream = httpServletResponse.getOutputStream();
            BufferedOutputStream outStream = new BufferedOutputStream(new DataOutputStream(outputStream));
            BufferedInputStream inStream = null;
            // The zip is written straight onto the response stream, so the content type above must
            // be set before any bytes go out.
            ZipOutputStream zipOutputStream = new ZipOutputStream(httpServletResponse.getOutputStream());

            try {
                DOMSource source = new DOMSource(parseXmlFile(sb, ApplicationUtil.APP_PATH, exportType));
                // The transformed XML is written to a file under APP_PATH first and then streamed
                // back into the zip entry.
                File file = new File(ApplicationUtil.APP_PATH + sb.toString() + "_Export.xml");
                StreamResult streamResult = new StreamResult(file);
                // Use a Transformer for output
                TransformerFactory tFactory = TransformerFactory.newInstance();
                Transformer transformer = tFactory.newTransformer();
                // Transform DOM to file
                transformer.transform(source, streamResult);

                String exportFilePath = ApplicationUtil.APP_PATH + sb.toString() + "_Export.xml";
                // The header name is taken from the language properties rather than hard-coded.
                // The file name is HTML-encoded before being placed in the header.
                httpServletResponse.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"),"filename=" + ESAPI.encoder().encodeForHTML(sb.toString()) + ".zip");
                new File(exportFilePath);
                zipOutputStream.putNextEntry(new ZipEntry(sb.toString() + ".xml"));

                inStream = new BufferedInputStream(new FileInputStream(exportFilePath));

                int i;
                while ((i = inStream.read()) > 0) {
                    zipOutputStream.write(i);
                }

                zipOutputStream.flush();
                zipOutputStream.closeEntry();
                // Closing the zip also finishes the response body, so no forward can render a page
                // after this point.
                zipOutputStream.close();
            } catch (TransformerConfigurationException ex) {
                httpServletRequest.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
                httpServletRequest.setAttribute("option", "exp");
                return actionMapping.findForward("success");
            } catch (TransformerException ex) {
                httpServletRequest.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
                httpServletRequest.setAttribute("option", "exp");
                return actionMapping.findForward("success");
            } catch (Exception ex) {
                httpServletRequest.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
                httpServletRequest.setAttribute("option", "exp");
                return actionMapping.findForward("success");
            } finally {
                outStream.close();
                if (inStream != null) {
                    inStream.close();
                }
            }

            return actionMapping.findForward("");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    } // end of export method

    /**
     * Mapping Version settings
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward mmVesionSettings(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("versionsetting");

    } // end of mmVesionSettings method


    /**
     * This method is used to upload the data dictionary
     * 
     * @param request
     * @return true when the data dictionary was updated
     */
    private static boolean uploadDataDictionary(HttpServletRequest request) {
        SystemEnvironmentHelper helperExport = new SystemEnvironmentHelper();
        try {
            // nodeId must look like key:system:env. A null value, or one with fewer than three
            // colon-separated parts, throws here and is reported only through the log, with a
            // false return.
            String nodeId = request.getParameter("nodeId");

            String nodeKey = nodeId.split(":")[0];
            String nodeSystemName = nodeId.split(":")[1];
            String nodeEnvName = nodeId.split(":")[2];


            HttpSession session = request.getSession(false);
            // This requires an existing session holding "userDetails", because getSession(false)
            // does not create one.
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String userId = userDetails.getUserId();
            String sourceFileName = null;
            AttachmentSaver upLoadFile = new AttachmentSaver();
            sourceFileName = upLoadFile.saveFile(request, ApplicationUtil.APP_PATH);

            // AttachmentSaver reports a failed or empty upload as null or "". Parsing is skipped
            // and the localized error goes to the "List" attribute.
            if (sourceFileName == null || "".equals(sourceFileName)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccruploadwhendatadic"));
                return false;
            }
            DataDictionaryBuilder dataDict = new DataDictionaryBuilder(sourceFileName);
            List<TablesVo> dataDicList = new ArrayList<TablesVo>();

            // Row 0 is a header and is never read as data. An empty sheet makes this call throw,
            // and the catch below turns that into a false return.
            Sheet sheet = dataDict.workbook.getSheetAt(0);
            Iterator rows = sheet.rowIterator();
            TablesVo tablesVo = null;
            List<TableColumnVo> colList = null;
            // to skip the first row
            rows.next();
            // Each row is either a table row or a column row, decided only by cell 2. A non-null
            // cell 2 starts a new table. Any other row is a column of the table most recently
            // started, so column rows must come after their table row.
            while ((rows.hasNext())) {
                Row row = (Row) rows.next();
                Cell cell = row.getCell(2);

                if (cell != null) {
                    // The table built so far is added to dataDicList, with the columns collected
                    // since it started, when the next table row is met (the last one after the loop).
                    if (tablesVo != null) {
                        tablesVo.setColObjList(colList);
                        colList = new ArrayList<TableColumnVo>();
                        dataDicList.add(tablesVo);
                    }
                    tablesVo = new TablesVo();

                    // Cells 0, 1, 3 and 4 of a table row are optional and are left unset on the
                    // TablesVo when empty.
                    if (row.getCell(0) != null) {
                        tablesVo.setSystemName(row.getCell(0).toString());
                    }
                    if (row.getCell(1) != null) {
                        tablesVo.setEnvName(row.getCell(1).toString());
                    }

                    // colList stays null until the first table row. A column row placed above
                    // every table row therefore throws at colList.add, and the upload returns
                    // false.
                    colList = new ArrayList<TableColumnVo>();
                    tablesVo.setTableName(cell.toString());
                    if (row.getCell(3) != null) {
                        tablesVo.setComments(row.getCell(3).toString());
                    }
                    if (row.getCell(4) != null) {
                        String logicalTableName = row.getCell(4).toString();
                        tablesVo.setLogicalTableName(logicalTableName);
                    }
                    continue;
                }
                // A column row with every cell from 5 to 29 empty still adds a TableColumnVo, with
                // no fields set.
                TableColumnVo objColumn = new TableColumnVo();

                if (row.getCell(5) != null) {

                    // Cell.toString renders numeric cells as doubles, so a length typed as 10
                    // arrives as "10.0". The same applies to every numeric column in cells 5 to
                    // 29, which are copied as raw text.
                    objColumn.setColumnName(row.getCell(5).toString());
                }
                if (row.getCell(6) != null) {

                    objColumn.setColumnComments(row.getCell(6).toString());
                }
                if (row.getCell(7) != null) {

                    objColumn.setLogicalColumnName(row.getCell(7).toString());
                }
                if (row.getCell(8) != null) {

                    objColumn.setSdiFlag(row.getCell(8).toString());
                }
                if (row.getCell(9) != null) {

                    objColumn.setSdiDescription(row.getCell(9).toString());
                }
                if (row.getCell(10) != null) {

                    objColumn.setColumnDataType(row.getCell(10).toString());
                }
                if (row.getCell(11) != null) {

                    objColumn.setColumnLength(row.getCell(11).toString());
                }
                if (row.getCell(12) != null) {

                    objColumn.setColumnDBDefaultValue(row.getCell(12).toString());
                }
                if (row.getCell(13) != null) {

                    objColumn.setColumnETLDefaultValue(row.getCell(13).toString());
                }
                if (row.getCell(14) != null) {

                    objColumn.setColumnIdentityFlag(row.getCell(14).toString());
                }
                if (row.getCell(15) != null) {

                    objColumn.setMinValue(row.getCell(15).toString());
                }
                if (row.getCell(16) != null) {

                    objColumn.setMaxValue(row.getCell(16).toString());
                }
                if (row.getCell(17) != null) {

                    objColumn.setPercentNullValue(row.getCell(17).toString());
                }
                if (row.getCell(18) != null) {

                    objColumn.setColumnScale(row.getCell(18).toString());
                }
                if (row.getCell(19) != null) {

                    objColumn.setNaturalKeyFlag(row.getCell(19).toString());
                }
                if (row.getCell(20) != null) {

                    objColumn.setColumnPrecision(row.getCell(20).toString());
                }
                if (row.getCell(21) != null) {

                    objColumn.setIsPrimaryKey(row.getCell(21).toString());
                }
                if (row.getCell(22) != null) {

                    objColumn.setIsNullable(row.getCell(22).toString());
                }

                if (row.getCell(23) != null) {

                    objColumn.setIsForeignKey(row.getCell(23).toString());
                }
                if (row.getCell(24) != null) {

                    objColumn.setFk_table_Name(row.getCell(24).toString());
                }
                if (row.getCell(25) != null) {

                    objColumn.setFk_column_Name(row.getCell(25).toString());
                }
                if (row.getCell(26) != null) {

                    objColumn.setLastModifiedBy(row.getCell(26).toString());
                }
                if (row.getCell(27) != null) {

                    objColumn.setLastModifiedDateTime(row.getCell(27).toString());
                }
                if (row.getCell(28) != null) {

                    objColumn.setCreatedBy(row.getCell(28).toString());
                }
                if (row.getCell(29) != null) {

                    objColumn.setCreatedDateTime(row.getCell(29).toString());
                }
                colList.add(objColumn);
            }
            if (tablesVo != null) { // the last table has no next table row to add it
                tablesVo.setColObjList(colList);
                dataDicList.add(tablesVo);
            }
            // The saved upload is deleted as soon as parsing ends, before validation, so a file
            // that fails validation is not kept either.
            new SaferFile(dataDict.filePath).delete();
            if (dataDicList.size() > 0) {
                String validateMessage = "";
                // Only the first table's system name is compared with the node's system name. If
                // cell 0 was empty on that row, getSystemName() is null and the comparison throws,
                // so the upload fails.
                if (!dataDicList.get(0).getSystemName().equals(nodeSystemName))
                    validateMessage = LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.sysnamedoesnotmatchplsuploadthefiletortsys");
                else if (!dataDicList.get(0).getSystemName().equals(nodeSystemName))
                    validateMessage = LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.envnamenotmatchplsuploadfiletortsys");
                if (!validateMessage.equals("")) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccrparsedatadic") + validateMessage);
                    return false;
                }
                // The node key and environment come from nodeId, not from the sheet. The user id
                // comes from the session.
                return helperExport.updateDataDictionary(dataDicList, nodeKey, nodeEnvName, userId);
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccrparsedatadic"));
                return false;
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception at updateDataDictionary Method ", e);
            return false;
        }

    }

    /**
     * This method is used to download the map specification template as Excel
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward downloadTemplate(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        try {
            HttpSession session = httpServletRequest.getSession(false);
            httpServletResponse.setContentType("application/download");
            ServletOutputStream outputStream = httpServletResponse.getOutputStream();
            // The writer shares the response stream with sendExcelToUser. It is only written to
            // when building or sending the workbook fails, and then the localized error is sent
            // JavaScript-encoded.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
            PrintWriter out = new PrintWriter(outputStreamWriter);
            Workbook wb = null;
            new MappingHelper();
            try {
                // The string passed to sendExcelToUser is used as the download's base name.
                wb = MappingHelper.downLoadMapSpecificationTemplateToExcel();
                sendExcelToUser(wb, httpServletResponse, "Erwin_Map_Spec_Template");
            } catch (Exception Ex) {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            } finally {
                out.close();
                outputStreamWriter.close();
            }
            return actionMapping.findForward(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This method is used to download the legacy map specification template as Excel
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward downloadLegacyTemplate(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        try {
            HttpSession session = httpServletRequest.getSession(false);
            httpServletResponse.setContentType("application/download");
            ServletOutputStream outputStream = httpServletResponse.getOutputStream();
            OutputStreamWriter out1 = new OutputStreamWriter(outputStream, "UTF8");
            PrintWriter out = new PrintWriter(out1);
            Workbook wb = null;
            new MappingHelper();
            try {
                // Same flow as downloadTemplate, with the legacy template and its own download
                // name.
                wb = MappingHelper.downLoadLegacyMapSpecificationTemplateToExcel();
                sendExcelToUser(wb, httpServletResponse, "ADS_Legacy_Map_Spec_Template");
            } catch (Exception Ex) {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            } finally {
                out.close();
                out1.close();
            }
            return actionMapping.findForward(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This method is to load language properties page
     * 
     * @param actionMapping
     * @param actionForm
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ActionForward
     */
    public ActionForward languageProperties(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return actionMapping.findForward("lang");
    }

	public ActionForward importProperties(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			return mapping.findForward("error");
		}
		final String languageId = request.getParameter("languageId");
		new MappingHelper();
		try {
			final Properties properties = new Properties();
			final FormFile formFile = mappingManagerForm.getAttachFile();
			final String fileName = formFile.getFileName();
			final String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
			final File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			final File serverFile = new SaferFile(fileName);
			final String filePath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + serverFile.getName();
			final File mergefile = new SaferFile(filePath);
			final OutputStream stream = new FileOutputStream(mergefile, true);
			stream.write(formFile.getFileData());
			properties.load(new InputStreamReader(new FileInputStream(mergefile), "UTF-8"));
			final HashMap allLangProperties = LanguageUtil
					.loadProperties(request.getSession().getServletContext());
			MappingHelper.importLanguageProperties(properties, languageId, allLangProperties);
			final HashMap languageHashMap = LanguageUtil.loadProperties(request.getSession().getServletContext());
			session.getServletContext().setAttribute(ApplicationConstants.ALL_LANGUAGES_HASH_MAP, languageHashMap);

		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at importProperties Method ", e);
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.languagepropsupd"));
		request.setAttribute("option", "langImport");
		return mapping.findForward("success");
	}

	public ActionForward exportProperties(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String languageId = request.getParameter("languageId");
		final String languageCode = LanguageUtil.getLanguageCode(languageId);
		final String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
		final File dirFile = new File(dirPath);

		if (!dirFile.exists()) {
			new File(dirPath).mkdirs();
		}
		final String filePath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + languageCode + ".properties";
		new LanguagePropertiesWriter();
		LanguagePropertiesWriter.writePropertiesFile(filePath, languageCode);
		sendPropertiesFileToUser(response, filePath, languageCode + ".properties");
		return mapping.findForward("");

	}
	
	@SuppressWarnings("unchecked")
	public ActionForward searchMap(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		response.setContentType("text/html");
		final String projectId = mappingManagerForm.getProjectId();
		final String subjectId = mappingManagerForm.getSubjectId();
		final String targetTableName = mappingManagerForm.getTargetTableName();
		final String transformationName = mappingManagerForm.getTransformationName();
		final String sourceTableName = mappingManagerForm.getSourceTableName();
		final String mapName = mappingManagerForm.getMapName();
		final MappingSpecificationVo mappingVo = new MappingSpecificationVo();
		mappingVo.setTargetTable(targetTableName);
		mappingVo.setBusinessRule(transformationName);
		mappingVo.setSourceTable(sourceTableName);
		mappingVo.setMapName(mapName);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjectId(subjectId);
		String mapSearchTreeNodeId = request.getParameter("mapSearchTreeNodeId");
		mappingVo.setMapSearchTreeNodeId(mapSearchTreeNodeId);
		new MappingHelper();
		final List<?> mapSearchList = MappingHelper.searchMaps(mappingVo);
		if (mapSearchList.size() <= 0) {
			try {
				request.setAttribute("message", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.resnotfound"));
				request.setAttribute("List", mapSearchList);
				request.setAttribute("mapSearchList", mapSearchList);
				request.setAttribute("mapName", mapName);
				
				return mapping.findForward("loadmapsearch");
			} catch (Exception excep) {
				return mapping.findForward("loadallmaps");
			}
		} else {
			try {
				
				request.setAttribute("List", mapSearchList);
				request.setAttribute("mapSearchList", mapSearchList);

				
				return mapping.findForward("loadmapsearch");
			} catch (Exception excp) {
				return mapping.findForward("loadallmaps");
			}
		}
	}
	
	public ActionForward loadMapSearchGrid(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) {       
    	return mapping.findForward("loadmapsearch");
    }
	
	public ActionForward importLangProps(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String languageId = request.getParameter("languageId");
		
		request.setAttribute("languageId", languageId);
		
		return mapping.findForward("importkeys");
	}
	
	private static void sendExcelToUser(final Workbook workbook, final HttpServletResponse response,
            final String fileName) {
        try {
            final String headerKey = "Content-Disposition";
            final String headerValue = new StringBuilder().append("attachment;filename=\"").append(fileName).append(".xlsx\"").toString();
            response.setHeader(headerKey, headerValue);
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            logger.log(Priority.ERROR, "Exception at sendExcelToUser Method ", e);
        }
    }
	
	/**
	 * Parse Xml File
	 * **/
  
  public Document parseXmlFile(final StringBuffer fileName,
            final String xmlFilePath,final String option) {
      try {
        try {
             final TransformerFactory factory = TransformerFactory.newInstance();
              Templates template=null;
                      if(option.equals("ServerJob")){
                        template = factory.
                                 newTemplates(new StreamSource(new FileInputStream(xmlFilePath+ApplicationUtil.AMM_FILE_SEPERATOR+"/dsexportserver.xsl")));
                      }else if(option.equals("ParallelJob")){
                        template = factory.
                                newTemplates(new StreamSource(new FileInputStream(xmlFilePath+ApplicationUtil.AMM_FILE_SEPERATOR+"/dsexportparallel.xsl")));
          
                      }
              
              final Transformer xformer = template.newTransformer();
              final String inputFileStr=xmlFilePath+fileName.toString()+".xml";
              final File inputFile=new File(inputFileStr);
              final StreamSource source =new StreamSource(new FileInputStream(xmlFilePath+fileName.toString()+".xml"));
             final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
             final DocumentBuilder docBuilder = dbf.newDocumentBuilder();
             final Document doc = docBuilder.newDocument();
             xformer.transform(source, new DOMResult(doc));
             return doc;
        } catch (ParserConfigurationException parserErorr) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (FileNotFoundException fileNotFoundedException) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (TransformerConfigurationException transformError) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (TransformerException transformError) {
 
             return null;
        }
      } catch (Throwable undeclared) {
          // rethrows DaoException without declaring it
          throw rethrow(undeclared);
      }
 
     }
  
  /**
  	 * Parse Xml File
  	 * **/
    
    public Document parseXmlFileImport(final String xmlFilePath, final String importXslPath, final String importOption) {
        try {
          try {
                final TransformerFactory factory = TransformerFactory.newInstance();
                 Templates template=null;
                         if(importOption.equals("DataStage")){
                           template = factory.
                                    newTemplates(new StreamSource(new FileInputStream(importXslPath+ApplicationUtil.AMM_FILE_SEPERATOR+"dsimportDataStage.xsl")));
                         }else if(importOption.equals("Informatica")){
                           template = factory.
                                   newTemplates(new StreamSource(new FileInputStream(importXslPath+ApplicationUtil.AMM_FILE_SEPERATOR+"dsimportInformatica.xsl")));
             
                         }
                 
                 final Transformer xformer = template.newTransformer();
                 // The upload is read with external entities and the external DTD (such as the
                 // powrmart.dtd that Informatica exports name) left unloaded.
                 final SAXParserFactory spf = SAXParserFactory.newInstance();
                 spf.setNamespaceAware(true);
                 spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                 spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                 spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                 final Source source =new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new FileInputStream(new SaferFile(xmlFilePath))));
                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                final DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                final Document doc = docBuilder.newDocument();
                xformer.transform(source, new DOMResult(doc));
                return doc;
          } catch (ParserConfigurationException parserErorr) {
        	  throw new DaoException("Error occured. Unable to Import Mapping Specifications");
          } catch (FileNotFoundException fileNotFoundedException) {
        	  throw new DaoException("Error occured. Unable to locate the file path");
          } catch (TransformerConfigurationException transformError) {
        	  throw new DaoException("Error occured. Unable to Import Mapping Specifications");
          } catch (TransformerException transformError) {
              if(transformError.getMessage().indexOf("powrmart.dtd")>-1){
            	  throw new DaoException("Error occured. Unable to locate powrmart.dtd");
              }else{
            	  throw new DaoException("Your mapping specifications file format does not match to the specification template");
              }
          }
        } catch (Throwable undeclared) {
            // rethrows DaoException without declaring it
            throw rethrow(undeclared);
        }
       }

	private static void sendPropertiesFileToUser(final HttpServletResponse response,
			final String filePath, final String fileName) {

		try {
			final File downloadFile = new SaferFile(filePath);
			final byte[] outputByte = new byte[1024];
			final DataInputStream data = new DataInputStream(new FileInputStream(downloadFile));
			response.setContentType("text/html;charset=UTF-8");
			final String headerKey = "Content-Disposition";
			final String headerValue = new StringBuilder().append("attachment;filename=").append(fileName).toString();
			response.setHeader(headerKey, headerValue);
			final OutputStream myOut = response.getOutputStream();
			int cnt = 0;
			while ((cnt = data.read(outputByte)) != -1) {
				myOut.write(outputByte, 0, cnt);
			}
			myOut.flush();
			downloadFile.delete();

		} catch (FileNotFoundException ex) {
			logger.log(Priority.ERROR, "Exception at sendPropertiesFileToUser Method ", ex);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception at sendPropertiesFileToUser Method ", e);
		}
	}

	/**
	 * saves the user defined columns.
	 */
	public ActionForward saveUserDefined(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		final HttpSession session = request.getSession(false);
		final String mapId = mappingManagerForm.getMapId();
		final String projectId = mappingManagerForm.getProjectId();
		final String mapName = mappingManagerForm.getMapName();
		final String userDefinedColumn = mappingManagerForm.getUserDefColumn();

		final String userDefinedNotes1 = mappingManagerForm.getUserDefinedNotes1();
		final String userDefinedNotes2 = mappingManagerForm.getUserDefinedNotes2();
		final String userDefinedNotes3 = mappingManagerForm.getUserDefinedNotes3();
		final String userDefinedNotes4 = mappingManagerForm.getUserDefinedNotes4();
		final String userDefinedNotes5 = mappingManagerForm.getUserDefinedNotes5();
		new MappingHelper();

		final MappingVo mapVO = new MappingVo();
		mapVO.setMapId(mapId);
		if (userDefinedColumn.equals("USER_DEFINED1")) {
			mapVO.setUserDefinedNotes1(userDefinedNotes1);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes1)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "8");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED2")) {
			mapVO.setUserDefinedNotes2(userDefinedNotes2);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes2)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "9");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED3")) {
			mapVO.setUserDefinedNotes3(userDefinedNotes3);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes3)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "10");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED4")) {
			mapVO.setUserDefinedNotes4(userDefinedNotes4);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes4)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "11");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED5")) {
			mapVO.setUserDefinedNotes5(userDefinedNotes5);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes5)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "12");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		}
		return mapping.findForward("");
	}
	
	public ActionForward loadMappingGrid(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String isEditMode = request.getParameter("isEditMode");
		final String fields = request.getParameter("fields");
		final String json = request.getParameter("json");

		new MappingHelper();
		final List mapList = MappingHelper.getMappingSpecificationsByMapId(projectId, mapId, fields, null);
		request.getSession().setAttribute("businessList", MappingHelper.getMappingSpecificationsByMapId(projectId, mapId, null, null));
		final DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		final Map preferences = dbUtil.getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");
		final List postHeaderList = Arrays.asList(fields.split(","));
		final HashMap rowStylesMap = (HashMap) preferences.get("rowsSpec");
		final HashMap colStylesMap = (HashMap) preferences.get("colSpec");
		int mapSeq_Index = -1;
		if (postHeaderList.indexOf("MapSeqId") != -1) {
			mapSeq_Index = postHeaderList.indexOf("MapSeqId") - 2;
		}
		if ("true".equalsIgnoreCase(json)) {
			JSONObject jsonModel = new JSONObject();
			JSONArray rows = new JSONArray();
			int gridRowIndex = 0;
			jsonModel.put("rows", rows);
			for (Object rowObj : mapList) {
				List row = (List) rowObj;
				JSONObject rowJson = new JSONObject();
				rowJson.put("id", gridRowIndex + "");

				rowJson.put("style", rowStylesMap.get((String) row.get(mapSeq_Index)));

				JSONArray cellData = new JSONArray();
				rowJson.put("data", cellData);
				JSONObject rowcountObj = new JSONObject();
				rowcountObj.put("value", "Specification is being reordered");

				cellData.put(rowcountObj);
				rowcountObj = new JSONObject();
				rowcountObj.put("value", "" + (gridRowIndex + 1));
				rowcountObj.put("class", "grdbrdr");

				cellData.put(rowcountObj);
				final HashMap colStyleMap = (HashMap) (colStylesMap.get((String) row.get(mapSeq_Index)) == null ? new HashMap()
						: colStylesMap.get((String) row.get(mapSeq_Index)));
				gridRowIndex++;
				int colindex = 2;
				for (Object obj : row) {
					String cellValue = (String) obj;
					rowcountObj = new JSONObject();
					if (("CSMMapping".equals(postHeaderList.get(colindex))) && !"".equals(cellValue) && cellValue != null) {
						rowcountObj.put("value", new StringBuilder().append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell('").append(
								escapeJsString(cellValue)).append("');\">").append(escapeHtml(cellValue)).append("</a>").toString());
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					} else if ("SpecificationArtifacts".equals(postHeaderList.get(colindex)) && !"".equals(cellValue)
							&& cellValue != null) {

						final String[] artifacts = cellValue.split(",");
						String refValStr = "";
						for (String ref : artifacts) {
							if (ref.contains(":")) {
								final String[] refArr = ref.split(":");
								refValStr += new StringBuilder().append(escapeHtml(refArr[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(
										escapeJsString(ref)).append("');\">").append(escapeHtml(refArr[1])).append(" </a><br>").toString();
							} else
								refValStr += new StringBuilder().append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(
										escapeJsString(ref)).append("');\">").append(escapeHtml(ref)).append(" </a>").toString();
						}
						JSONObject userdata;
						if (rowJson.has("userdata")) {
							userdata = rowJson.getJSONObject("userdata");
						} else {
							userdata = new JSONObject();
						}
						userdata.put("SpecificationArtifacts", cellValue);
						rowJson.put("userdata", userdata);

						rowcountObj.put("value", refValStr);
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					} else if ("ReferenceTable".equals(postHeaderList.get(colindex)) && !"".equals(cellValue) && cellValue != null) {
						final String[] referenceTables = cellValue.split("\n");
						String refValStr = "";
						for (String refTable : referenceTables) {
							refValStr += new StringBuilder().append("TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid('").append(
									escapeJsString(refTable)).append("');\">").append(escapeHtml(refTable)).append("</a><br>").toString();
						}
						JSONObject userdata;
						if (rowJson.has("userdata")) {
							userdata = rowJson.getJSONObject("userdata");
						} else {
							userdata = new JSONObject();
						}
						userdata.put("ReferenceTable", cellValue);
						userdata.put("ReferenceTableMouseOver", cellValue);
						rowJson.put("userdata", userdata);
						rowcountObj.put("value", refValStr);
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");

					} else {
						rowcountObj.put("value", cellValue != null && !"".equalsIgnoreCase(cellValue) ? escapeHtml(cellValue) : "");
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					}
					cellData.put(rowcountObj);
					colindex++;
				}
				rows.put(rowJson);
			}
			if ("true".equals(isEditMode)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("id", "-1");

				rowJson.put("style", "background-color: #FFFFDD;");
				JSONArray cellData = new JSONArray();
				rowJson.put("data", cellData);

				rows.put(rowJson);
			}
			try {
				response.getWriter().write(jsonModel.toString());
			} catch (IOException e) {
				// rethrows the IOException without declaring it
				throw rethrow(e);
			}
			return null;
		}
		request.setAttribute("mapSeqId", mapSeq_Index);
		request.setAttribute("postHeaderList", postHeaderList);
		request.setAttribute("rowStylesMap", rowStylesMap);
		request.setAttribute("colStylesMap", colStylesMap);
		request.setAttribute("mapList", mapList);
		request.setAttribute("isEditMode", isEditMode);
		return mapping.findForward("mappingmanagergrid");
	}

	public ActionForward loadMappingGridTargets(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final List postHeaderList = Arrays.asList(request.getParameter("fields").split(","));
		final String targetTableName = request.getParameter("targetTableName");

		new MappingHelper();
		final List mapList = MappingHelper.getMappingSpecificationsByMapId(projectId, mapId, request
				.getParameter("fields"), targetTableName);
		int mapSeq_Index = -1;
		if (postHeaderList.indexOf("MapSeqId") != -1) {
			mapSeq_Index = postHeaderList.indexOf("MapSeqId") - 2;
		}
		request.setAttribute("mapList", mapList);
		request.setAttribute("mapSeqId", mapSeq_Index);
		request.setAttribute("postHeaderList", postHeaderList);
		return mapping.findForward("mappingmanagergrid");
	}

	private static String escapeHtml(final String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(final String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

/*
 * Handles operations on MappingManager
 */

	public ActionForward getEligibilityForDS8(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String responseText = "";
		DatabaseUtilDAO dataDAO = new DatabaseUtilDAO();
		String sourceSQL = dataDAO.getExtractSql(Integer.parseInt(mapId));
		if(sourceSQL!=null){
			sourceSQL = ApplicationUtil.getPlainTextFromHTML(sourceSQL);
		}
		String srcFileType = dataDAO.isMultiSource(Integer.parseInt(mapId));
		responseText = srcFileType + "`" +  sourceSQL;
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}

	/**
	 * Performs global search
	 */
	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = request.getParameter("searchString");
		String filterOptions = request.getParameter("filterOptions");
		request.setAttribute("searchString",ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString)));
		request.setAttribute("filterOptions",Base64.encode(filterOptions));
		return mapping.findForward("globalsearch");
	}

	/**
	 * Returns the metadata search results
	 */
	public ActionForward getMetadataSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		ExcelExportService srh = new ExcelExportService();
		resultList = srh.searchMetadata(strSearchString,userDetails,searchOption);
		request.setAttribute("searchTabType","METADATAINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("metadataSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	/**
	 * Return the mapping Information SearchResults
	 */
	public ActionForward getMappingInformationSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		ExcelExportService srh = new ExcelExportService();
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchMappingInformation(strSearchString,null,searchOption);
		}else{
			resultList = srh.searchMappingInformation(strSearchString,userId,searchOption);	
		}
		request.setAttribute("searchTabType","MAPPINGINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("mappingInforSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getSpecificationSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchSpecifications(strSearchString,null,searchOption);	
		}else{
			resultList = srh.searchSpecifications(strSearchString,userId,searchOption);
		}
		request.setAttribute("searchTabType","MAPPINGSPECIFICATIONINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("specificationSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getSpecificationOverviewSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchSpecOverview(strSearchString,null,searchOption);	
		}else{
			resultList = srh.searchSpecOverview(strSearchString,userId,searchOption);
		}
		request.setAttribute("searchTabType","MAPPINGDETAILSOVERVIEW");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("specOverviewSearchList",resultList);
		return mapping.findForward("searchresult");
	}


	public ActionForward getTransformationsSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		resultList = srh.searchTransformations(strSearchString,searchOption);
		request.setAttribute("resultList",resultList);
		request.setAttribute("searchTabType","TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getTransformationsSearchResultsNew(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		strSearchString = request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		BusinessRuleUtil ruleVo = new BusinessRuleUtil();
		HashMap finalMap = new HashMap();
		HashMap DBScanData = ruleVo.getScanDetails(strSearchString, searchOption);
		ArrayList newQueryResult = BusinessRuleUtil.executeScanQuery((String) DBScanData.get("QUERY"));
		List resultList = BusinessRuleUtil.toResultList(newQueryResult);
		finalMap.put("DB_SCAN_DATA", newQueryResult);
		finalMap.put( "DB_SCAN_HEADER", DBScanData.get("DB_SCAN_HEADER"));
		finalMap.put( "DB_SCAN_COL_TYPE", DBScanData.get("DB_SCAN_COL_TYPE"));
		finalMap.put( "DB_SCAN_COL_WIDTH", DBScanData.get("DB_SCAN_COL_WIDTH"));
		finalMap.put( "DB_SCAN_COL_ALIGN", DBScanData.get("DB_SCAN_COL_ALIGN"));
		finalMap.put( "DB_SCAN_COL_VALIGN", DBScanData.get("DB_SCAN_COL_VALIGN"));
		finalMap.put("DB_SCAN_HEADER_LENGTH", Integer.parseInt((String) DBScanData.get("DB_SCAN_HEADER_LENGTH")) + 10);


		request.setAttribute("resultList",resultList);

		request.setAttribute("searchTabType","TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList",resultList);
		request.setAttribute("DB_SCAN_OUTPUT",finalMap);
		return mapping.findForward("transfgrid");

	}

	/**
	 * Retrieves the height and width for all the sections in Mapping Manager
	 */
	public ActionForward getMMLayoutResize(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String mapGridSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
		if(mapGridSize == null || "".equals(mapGridSize)){
			mapGridSize = "814,356";
		}
		String mapTabsSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
		if(mapTabsSize == null || "".equals(mapTabsSize)){
			mapTabsSize = "814,285";
		}
		String metadataSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
		if(metadataSize == null || "".equals(metadataSize)){
			metadataSize = "298,646";
		}
		String metadataTreeSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");
		if(metadataTreeSize == null || "".equals(metadataTreeSize)){
			metadataTreeSize = "298,324";
		}
		String metadataPropSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
		if(metadataPropSize == null || "".equals(metadataPropSize)){
			metadataPropSize = "298,317";
		}
		String result = mapGridSize+"~"+mapTabsSize+"~"+metadataSize+"~"+metadataTreeSize+"~"+metadataPropSize;
		try {
			response.getWriter().print(ESAPI.encoder().encodeForJavaScript(result));
		}
		catch (IOException e) {
			throw rethrow$(e);
		}
		return mapping.findForward(null);
	}

	/**
	 * Saves the height and width for all the sections in Mapping Manager, which were set by the user during resize.
	 */
	public ActionForward setMMLayoutResize(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String layoutSizes = request.getParameter("layoutSizes");
		String sizesArr[] = layoutSizes.split("~");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT",sizesArr[0]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT",sizesArr[1]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT",sizesArr[2]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT",sizesArr[3]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT",sizesArr[4]);
		return mapping.findForward(null);
	}

	/**
	 * Loads Mapping Manager Settings
	 */
	public ActionForward settings(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String activeTab = request.getParameter("activeTab");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo = dao.getApplicationSettings(userId);
		request.setAttribute("appSettingsVo",appSettingsVo);
		request.setAttribute("activeTab",activeTab);
		return mapping.findForward("setting");
	}

	/**
	 * Get projects list for the input user.
	 */
	public ActionForward loadProjectListGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId= userDetails.getUserId();
		MappingHelper mh = new MappingHelper();
		request.setAttribute("projectListMap",mh.loadProjectsListGrid(userId));
		return mapping.findForward("projectslist");
	}

	public ActionForward loadMapSpecOverviewForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId= userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isArchiveNode  = request.getParameter("isArchiveNode");
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		MappingHelper helper = new MappingHelper();
		ApplicationSettingsVO appSettingsVo = dao.getApplicationSettings(userId);
		helper.userDetails = userDetails;
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("appSettingsVo",appSettingsVo);
		request.setAttribute("projectId",projectId);
		request.setAttribute("mapId",mapId);
		if(Boolean.parseBoolean(isArchiveNode)){
			return mapping.findForward("loadarchivemapspecform");
		}else{
			return mapping.findForward("loadmapspecform");
		}
	}

	public ActionForward saveMapSpecOverviewForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapSpecFormData = request.getParameter("mapSpecFormData");
		JSONObject mapSpecObject = new JSONObject(mapSpecFormData);
		String mapSpecName  = mapSpecObject.get("mapSpecName").toString();
		String mapSpecVersion  = mapSpecObject.get("mapSpecVersion").toString();
		String sourceMdSyn  = mapSpecObject.get("sourceMDSyn").toString();
		String targetMdSyn  = mapSpecObject.get("targetMDSyn").toString();
		String autoUpdateSource="";
		String autoUpdateTarget="";
		if("1".equalsIgnoreCase(sourceMdSyn)){
			autoUpdateSource="Y";
		}else{
			autoUpdateSource="N";
		}
		if("1".equalsIgnoreCase(targetMdSyn)){
			autoUpdateTarget="Y";
		}else{
			autoUpdateTarget="N";
		}
		String versionLabel = mapSpecObject.get("versionLabel").toString().trim();
		String jobXRef  = mapSpecObject.get("jobXRef").toString();
		String mapDesc = mapSpecObject.get("mapDesc").toString();
		String stateName = mapSpecObject.get("stateName").toString();
		String subStateName = mapSpecObject.get("subStateName").toString();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapSpecName);
		mappingVo.setMappingVersion(mapSpecVersion);
		mappingVo.setMappingDesc(mapDesc);
		mappingVo.setStatusId(stateName);
		mappingVo.setSubStatusId(subStateName);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userId);
		mappingVo.setXmlJobRef(jobXRef);
		mappingVo.setChangedDesc("");
		mappingVo.setAutoUpdateSource(autoUpdateSource);
		mappingVo.setAutoUpdateTarget(autoUpdateTarget);
		MappingHelper mp = new MappingHelper();
		String mapName  = mp.getmapName(mapId,projectId);
		String projectName = ApplicationUtil.getProjectName(projectId);
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		String mappingName = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+mapName;
		String newMappingName = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR+ "Projects"+ ApplicationUtil.AMM_FILE_SEPERATOR+ projectName
				+ ApplicationUtil.AMM_FILE_SEPERATOR+ mapSpecName;
		String projectFolder = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR+ "Projects"+ ApplicationUtil.AMM_FILE_SEPERATOR+ projectName;
		if(!isInsideFolder(projectFolder, newMappingName)){
			request.setAttribute("responseText","Invalid Mapping Name");
			return mapping.findForward("responsepage");
		}

		SaferFile oldF = new SaferFile(mappingName);
		SaferFile newF = new SaferFile(newMappingName);

		if(subjectId == null){
			subjectId = "-1";
		}

		ApplicationUtil.renameDirectory(oldF, newF);
		boolean isSavedSucess = MappingHelper.editMapSpecOverView(mappingVo);
		if(isSavedSucess){
			//Log Edit History
			AuditLogger.logEditHistory(DatabaseUtil.editHistoryTypeId,mapSpecFormData,Integer.parseInt(mapId),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),userId);
		}
		MappingHelper.editArchiveMapNames(mapName,mapSpecName,projectId,subjectId);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public ActionForward loadSrcExtQueryForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("mapId",mapId);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadsrcextsqlform");
	}

	public ActionForward getBusinessViewData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String mapId = request.getParameter("mapId");
		String businessRuleDate=BusinessViewHelper.getBusinessViewData(mapId);
		request.setAttribute("responseText", businessRuleDate);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward exportBusinessViewImage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			String imageData = request.getParameter("imageData");
			byte[] imageByte =  org.apache.commons.codec.binary.Base64.decodeBase64(imageData.getBytes());
			response.setContentType("image/jpeg");
			String businessObjName = request.getParameter("businessObjName") == null ? "" :request.getParameter("businessObjName");
			businessObjName = ApplicationUtil.removeWhitespce(businessObjName,"");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + Encode.forCDATA (businessObjName) +".jpg\"");
			OutputStream out = null;
			try {
				out = response.getOutputStream();
				out.write(imageByte, 0, imageByte.length);
			} catch (Exception e) {
				logger.log(Priority.ERROR, e.getMessage());
			}finally {
				out.flush();
				out.close();
			}
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public ActionForward saveSourceSql(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String sourceSql = mapForm.getSourceSql() ;
		String sqlDesc = mapForm.getSqlDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setSourceExtractQuery(sourceSql);
		mappingVo.setSourceQueryDesc(sqlDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecSql(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	public ActionForward loadTgtUpdStgyForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadtgtupdstgyform");
	}

	public ActionForward saveTargetUpdateStrategy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String updateStrategy = mapForm.getUpdateStrategy() ;
		String updateStrategyDesc = mapForm.getUpdateStrategyDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTargetUpdateStrategy(updateStrategy);
		mappingVo.setTargetUpdateStrategyNotes(updateStrategyDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecUpgateStrategy(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	public ActionForward loadTestingNotesForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadtestingnotesform");
	}

	public ActionForward saveTestingNotes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String testDisposition = mapForm.getTestDisposition() ;
		String testNotesDesc = mapForm.getTestNotesDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testNotesDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecTesting(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");

	}
	public ActionForward loadLevelOfEffortForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();


		MappingManagerForm mf = mappingHelper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm", mf);
		request.setAttribute("projectId", projectId);

		return mapping.findForward("loadlevelofeffortform");
	}

	public ActionForward saveLevelOfEffort(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		MappingManagerForm mf = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String planMappingEffort = mf.getPlanMappingEffort();
		String planETLEffort = mf.getPlanETLEffort();
		String planNotes = mf.getPlanNotes();

		String actualMappingEffort = mf.getActualMappingEffort();
		String actualETLEffort = mf.getActualETLEffort();
		String actualNotes = mf.getActualNotes();

		MappingVo mVo = new MappingVo();
		mVo.setMapId(mapId);
		mVo.setPlanMappingEffort(planMappingEffort);
		mVo.setPlanETLEffort(planETLEffort);
		mVo.setPlanNotes(planNotes);

		mVo.setActualMappingEffort(actualMappingEffort);
		mVo.setActualETLEffort(actualETLEffort);
		mVo.setActualNotes(actualNotes);

		mVo.setLastUpdatedBy(userId);

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editLevelOfEffort(mVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");

		return mapping.findForward("responsepage");
	}

	public ActionForward loadUserDefForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mappingHelper = new MappingHelper();

		MappingManagerForm mf = mappingHelper.loadMappingManagerForm(mapId, projectId);

		request.setAttribute("additionalFieldFlag", Boolean.valueOf(additionalFieldFlag));
		request.setAttribute("MappingManagerForm", mf);
		request.setAttribute("projectId", projectId);

		if (userDefId.equalsIgnoreCase("userDef1"))
			return mapping.findForward("loaduserdef1");
		if (userDefId.equalsIgnoreCase("userDef2"))
			return mapping.findForward("loaduserdef2");
		if (userDefId.equalsIgnoreCase("userDef3"))
			return mapping.findForward("loaduserdef3");
		if (userDefId.equalsIgnoreCase("userDef4"))
			return mapping.findForward("loaduserdef4");
		if (userDefId.equalsIgnoreCase("userDef5")) {
			return mapping.findForward("loaduserdef5");
		}
		return mapping.findForward("");
	}

	public ActionForward saveUserDefinedFields(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		MappingManagerForm mf = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		MappingVo mVo = new MappingVo();
		boolean result = false;

		String mapId = request.getParameter("mapId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		String userDefColumn = mf.getUserDefColumn();
		String userDefinedNotes1 = mf.getUserDefinedNotes1();
		String userDefinedNotes2 = mf.getUserDefinedNotes2();
		String userDefinedNotes3 = mf.getUserDefinedNotes3();
		String userDefinedNotes4 = mf.getUserDefinedNotes4();
		String userDefinedNotes5 = mf.getUserDefinedNotes5();

		String userDefinedField1 = mf.getUserDefinedField1();
		String userDefinedField2 = mf.getUserDefinedField2();
		String userDefinedField3 = mf.getUserDefinedField3();
		String userDefinedField4 = mf.getUserDefinedField4();
		String userDefinedField5 = mf.getUserDefinedField5();
		String userDefinedField6 = mf.getUserDefinedField6();
		String userDefinedField7 = mf.getUserDefinedField7();
		String userDefinedField8 = mf.getUserDefinedField8();
		String userDefinedField9 = mf.getUserDefinedField9();
		String userDefinedField10 = mf.getUserDefinedField10();

		String userDefinedField11 = mf.getUserDefinedField11();
		String userDefinedField12 = mf.getUserDefinedField12();
		String userDefinedField13 = mf.getUserDefinedField13();
		String userDefinedField14 = mf.getUserDefinedField14();
		String userDefinedField15 = mf.getUserDefinedField15();
		String userDefinedField16 = mf.getUserDefinedField16();
		String userDefinedField17 = mf.getUserDefinedField17();
		String userDefinedField18 = mf.getUserDefinedField18();
		String userDefinedField19 = mf.getUserDefinedField19();
		String userDefinedField20 = mf.getUserDefinedField20();

		String userDefinedField21 = mf.getUserDefinedField21();
		String userDefinedField22 = mf.getUserDefinedField22();
		String userDefinedField23 = mf.getUserDefinedField23();
		String userDefinedField24 = mf.getUserDefinedField24();
		String userDefinedField25 = mf.getUserDefinedField25();
		String userDefinedField26 = mf.getUserDefinedField26();
		String userDefinedField27 = mf.getUserDefinedField27();
		String userDefinedField28 = mf.getUserDefinedField28();
		String userDefinedField29 = mf.getUserDefinedField29();
		String userDefinedField30 = mf.getUserDefinedField30();

		String userDefinedField31 = mf.getUserDefinedField31();
		String userDefinedField32 = mf.getUserDefinedField32();
		String userDefinedField33 = mf.getUserDefinedField33();
		String userDefinedField34 = mf.getUserDefinedField34();
		String userDefinedField35 = mf.getUserDefinedField35();
		String userDefinedField36 = mf.getUserDefinedField36();
		String userDefinedField37 = mf.getUserDefinedField37();
		String userDefinedField38 = mf.getUserDefinedField38();
		String userDefinedField39 = mf.getUserDefinedField39();

		String userDefinedField40 = mf.getUserDefinedField40();

		mVo.setUserDefinedField1(userDefinedField1);
		mVo.setUserDefinedField2(userDefinedField2);
		mVo.setUserDefinedField3(userDefinedField3);
		mVo.setUserDefinedField4(userDefinedField4);
		mVo.setUserDefinedField5(userDefinedField5);
		mVo.setUserDefinedField6(userDefinedField6);
		mVo.setUserDefinedField7(userDefinedField7);
		mVo.setUserDefinedField8(userDefinedField8);
		mVo.setUserDefinedField9(userDefinedField9);
		mVo.setUserDefinedField10(userDefinedField10);

		mVo.setUserDefinedField11(userDefinedField11);
		mVo.setUserDefinedField12(userDefinedField12);
		mVo.setUserDefinedField13(userDefinedField13);
		mVo.setUserDefinedField14(userDefinedField14);
		mVo.setUserDefinedField15(userDefinedField15);
		mVo.setUserDefinedField16(userDefinedField16);
		mVo.setUserDefinedField17(userDefinedField17);
		mVo.setUserDefinedField18(userDefinedField18);
		mVo.setUserDefinedField19(userDefinedField19);
		mVo.setUserDefinedField20(userDefinedField20);

		mVo.setUserDefinedField21(userDefinedField21);
		mVo.setUserDefinedField22(userDefinedField22);
		mVo.setUserDefinedField23(userDefinedField23);
		mVo.setUserDefinedField24(userDefinedField24);
		mVo.setUserDefinedField25(userDefinedField25);
		mVo.setUserDefinedField26(userDefinedField26);
		mVo.setUserDefinedField27(userDefinedField27);
		mVo.setUserDefinedField28(userDefinedField28);
		mVo.setUserDefinedField29(userDefinedField29);
		mVo.setUserDefinedField30(userDefinedField30);

		mVo.setUserDefinedField31(userDefinedField31);
		mVo.setUserDefinedField32(userDefinedField32);
		mVo.setUserDefinedField33(userDefinedField33);
		mVo.setUserDefinedField34(userDefinedField34);
		mVo.setUserDefinedField35(userDefinedField35);
		mVo.setUserDefinedField36(userDefinedField36);
		mVo.setUserDefinedField37(userDefinedField37);
		mVo.setUserDefinedField38(userDefinedField38);
		mVo.setUserDefinedField39(userDefinedField39);

		mVo.setUserDefinedField40(userDefinedField40);

		MappingHelper mappingHelper = new MappingHelper();
		if (userDefColumn.equalsIgnoreCase("USER_DEFINED1")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes1);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED2")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes2);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED3")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes3);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED4")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes4);

			if (additionalFieldFlag)
				result = mappingHelper.updateUserDefinedFields(mapId, mVo, userDefColumn);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED5")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes5);

			if (additionalFieldFlag) {
				result = mappingHelper.updateUserDefinedFields(mapId, mVo, userDefColumn);
			}

		}

		if (result) {
			MappingDataService mappingDataService = new MappingDataService();
			mappingDataService.recordMapUpdate(mapId, userId);
		}

		request.setAttribute("responseText", "Mapping Details are Successfully Updated`");
		return mapping.findForward("responsepage");
	}

	public ActionForward setMapChangeLog(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String base64String = request.getParameter("changLog");

		String changeLog = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(base64String));

		String mapId = request.getParameter("mapId");

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapChangeLog(changeLog, mapId, userId);

		return mapping.findForward("responsepage");
	}

	public ActionForward getMapChangeLog(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String oldChangLog = request.getParameter("oldChangLog");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();

		if (oldChangLog != null) {
			String changLog = request.getParameter("changLog");
			String changeLogId = request.getParameter("changeLogId");
			mappingHelper.updateMapChangeLog(oldChangLog, changLog, changeLogId, mapId, userId);
		}
		String changeLogDetails = mappingHelper.getChangeLogDetaisAsGrid(mapId);

		PrintWriter out = response.getWriter();
		out.println(changeLogDetails);

		return mapping.findForward("");
	}

	public ActionForward saveHiddenTabString(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");

		String tabPreferenceCode = "MAPPING_TAB_PREFERENCE";
		String hiddenTab = request.getParameter("hiddenTabs");
		if ((hiddenTab == null) || (hiddenTab.length() == 0)) {
			hiddenTab = "EMPTY";
		}
		String userKey = userId + "_MAP_" + mapId;

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userKey, tabPreferenceCode, hiddenTab);

		return mapping.findForward("");
	}

	public ActionForward getHiddenTabString(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");

		String tabPreferenceCode = "MAPPING_TAB_PREFERENCE";
		String hiddenTab = request.getParameter("hiddenTabs");
		String userKey = userId + "_MAP_" + mapId;

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String prefVal = databaseUtilDAO.getUserPreference(userKey, tabPreferenceCode);

		request.setAttribute("responseText", prefVal);

		return mapping.findForward("responsepage");
	}

	public ActionForward getMapLockAndUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String permName = null;
		userDetails = (UserDetails)session.getAttribute("userDetails");
		boolean result = false;

		permName = request.getParameter("permName");

		if ((permName != null) && (AppSecurity.isPermitted(permName, userDetails))) {
			if (AppSecurity.isPermitted("com.ads.master", userDetails))
				result = true;
			else {
				result = AppSecurity.isPermitted(permName, userDetails, projectId);
			}
		}

		MappingHelper mappingHelper = new MappingHelper();
		String mapLockStatus = mappingHelper.getSpecificationLockForUser(projectId, mapId, null);
		String rmMapIdCount = mappingHelper.getRmMapIdCount(mapId);
		request.setAttribute("responseText", result + "`" + mapLockStatus + "`" + rmMapIdCount);

		return mapping.findForward("responsepage");
	}

	public ActionForward isUserPermitted(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String permName = request.getParameter("permName");
		boolean result = false;

		if (permName != null) {
			result = AppSecurity.isPermitted(permName, userDetails);
		}

		request.setAttribute("responseText", Boolean.valueOf(result));

		return mapping.findForward("responsepage");
	}

	public ActionForward isUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String projectId = request.getParameter("projectId");

		request.setAttribute("responseText", AppSecurity.isUserAssignedToProject(projectId, userId));
		return mapping.findForward("responsepage");
	}

	public ActionForward isUserEligibleToMoveMap(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String srcProjectId = request.getParameter("srcProjectId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String mapId = request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String permName = "com.ads.mm.permission.mm.mappings.move";

		boolean result = false;

		MappingHelper mappingHelper = new MappingHelper();

		if (AppSecurity.isPermitted(permName, userDetails))
		{
			if (AppSecurity.isPermitted("com.ads.master", userDetails))
				result = true;
			else {
				result = AppSecurity.isPermitted(permName, userDetails, tgtProjectId);
			}
		}

		String mapLockStatus = mappingHelper.getSpecificationLock(srcProjectId, mapId);
		String rmMapIdCount = mappingHelper.getRmMapIdCount(mapId);

		request.setAttribute("responseText", result + "`" + mapLockStatus + "`" + rmMapIdCount);
		return mapping.findForward("responsepage");
	}

	public ActionForward loadMapAssignmentsForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mapHelper = new MappingHelper();

		DatabaseUtilDAO dataUtilDAO = new DatabaseUtilDAO();

		ApplicationSettingsVO appSettingVo = dataUtilDAO.getApplicationSettings(userId);

		MappingManagerForm mmForm = mapHelper.loadMappingManagerForm(mapId, projectId);

		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("appSettingsVo", appSettingVo);

		List userList = MappingHelper.getMappingUser(projectId);

		mmForm.setMappingApproverList(userList);
		mmForm.setMappingETLDevelopList(userList);
		mmForm.setMappingDesignerList(userList);
		mmForm.setMappingTesterList(userList);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);

		return mapping.findForward("loadassignmentsform");
	}

	public ActionForward saveMapAssignmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		MappingManagerForm mmForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);

		String mapId = mmForm.getMapId();
		String projectId = mmForm.getProjectId();
		String mapName = mmForm.getMapName();
		String mapDetails = ApplicationUtil.getProjectName(projectId);
		String approverId = mmForm.getApproverName();
		String developerId = mmForm.getDeveloperName();
		String designerId = mmForm.getDesignerName();
		String testerId = mmForm.getTesterName();

		// Keep only the user id written between the parentheses of each selected name
		approverId = (approverId == null) || (approverId.equals("")) ? approverId : approverId.substring(
				approverId.indexOf('(') + 1, approverId.lastIndexOf(')'));
		developerId = (developerId == null) || (developerId.equals("")) ? developerId : developerId.substring(
				developerId.indexOf('(') + 1, developerId.lastIndexOf(')'));
		designerId = (designerId == null) || (designerId.equals("")) ? designerId : designerId.substring(
				designerId.indexOf('(') + 1, designerId.lastIndexOf(')'));
		testerId = (testerId == null) || (testerId.equals("")) ? testerId : testerId.substring(
				testerId.indexOf('(') + 1, testerId.lastIndexOf(')'));

		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String approverStatus = mmForm.getApproverStatus();
		String designerStatus = mmForm.getDesignerStatus();
		String developerStatus = mmForm.getDeveloperStatus();
		String testerStatus = mmForm.getTesterStatus();
		String assignmentHistory = mmForm.getAssignmentChanges();

		approverStatus = approverStatus == null ? "" : approverStatus;
		designerStatus = designerStatus == null ? "" : designerStatus;
		developerStatus = developerStatus == null ? "" : developerStatus;
		testerStatus = testerStatus == null ? "" : testerStatus;
		assignmentHistory = assignmentHistory == null ? "" : assignmentHistory;

		String notes = mmForm.getExtraContent();
		String distCCList = mmForm.getDistCCList();

		notes = notes == null ? "" : notes;
		distCCList = distCCList == null ? "" : distCCList;

		boolean isInActiveAppEmailEnabled = mmForm.isMappingApproverChkBx();
		boolean isInActiveDesEmailEnabled = mmForm.isMappingDesignerChkBx();
		boolean isInActiveDevEmailEnabled = mmForm.isMappingDeveloperChkBx();
		boolean isInActiveTstEmailEnabledenesEnabled = mmForm.isMappingTesterChkBx();

		boolean isCCListEmailEnabled = mmForm.isCcListCheckbox();
		ArrayList userList = new ArrayList();

		if (approverId != null && !approverId.equals("")) {
			userList.add(new MapUser(approverId, approverStatus, "Mapping Approver", isInActiveAppEmailEnabled));
		}

		if (designerId != null && !designerId.equals("")) {
			userList.add(new MapUser(designerId, designerStatus, "Mapping Designer", isInActiveDesEmailEnabled));
		}

		if (developerId != null && !developerId.equals("")) {
			userList.add(new MapUser(developerId, developerStatus, "Mapping ETL Developer", isInActiveDevEmailEnabled));
		}

		if (testerId != null && !testerId.equals("")) {
			userList.add(new MapUser(testerId, testerStatus, "Mapping Tester", isInActiveTstEmailEnabledenesEnabled));
		}

		MappingHelper mappingHelper = new MappingHelper();

		boolean status = mappingHelper.saveMapUsersWithCcListExtraContent(mapId, projectId, userName, userList,
		        assignmentHistory, mapName, mapDetails, distCCList, notes, isCCListEmailEnabled, false);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		if (status) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		} else {
			request.setAttribute("responseText", "Failed to save details");
		}

		return mapping.findForward("responsepage");
	}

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
			boolean str = helper.insertSpecificationLock(projectId, mapId,
					session.getId() + (ammUSer.equalsIgnoreCase("") ? "" : "@" + ammUSer), loginUser);
			request.setAttribute("responseText", str);
		} else if (lockAction.equalsIgnoreCase("saveNExit")) {
			boolean str = helper.updateSpecificationLock(projectId, mapId,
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
				TransformationVo tvo = transNames.get(i);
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
				MappingSpecificationVo msvo = srcTgtTables.get(i);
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
		String projectDescription = projectAndSubjectDescription.get("projectDescription");
		String subjectDescription = projectAndSubjectDescription.get("subjectDescription");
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
		List<String> projectsList = null;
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
	public ActionForward loadGapAnalysisTreeXML(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String loginedUserID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String dataKey =request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		String activeMapsPerFlag = request.getParameter("activeMapFlag");
		boolean activeMapFlag = false;
		List prjList = null;
		
		if (activeMapsPerFlag!=null && activeMapsPerFlag.equalsIgnoreCase("true"))
			activeMapFlag = true;
		
		if (dataKey != null && dataKey.equalsIgnoreCase("root")){
			DWRManager dwrManager = new DWRManager();
			if(!activeMapFlag)
			{
				if(AppSecurity.isPermitted("com.ads.master", ((UserDetails) session.getAttribute("userDetails"))))
					prjList = dwrManager.getAllProjects("Projects");
				else
					prjList = dwrManager.getAllProjectsOnUserId(loginedUserID);
			}else
				prjList = dwrManager.getActiveAndNotEmptyMapsFromProjects(loginedUserID);
			
			request.setAttribute("projectsList", prjList);
		}else if (dataKey != null && dataKey.equalsIgnoreCase("PROJECT")){
			String projectId = request.getParameter("projectId");
			String userTreeXMLStr = new MappingHelper().buildProjectTree(projectId,((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo(),mappingType,activeMapFlag,false);
			request.setAttribute("mappingConfigTreeXMLStr", userTreeXMLStr);
			request.setAttribute("userdata", dataKey);
		}
		return mapping.findForward("mappingstreexml");
	}
	
	public ActionForward loadConfigMapTreeXML(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		DWRManager dwrManager = new DWRManager();
		List prjList = dwrManager.getAllProjects("Projects");
		request.setAttribute("projectsList", prjList);
		return mapping.findForward("maptreeconfig");
	}
	
	public ActionForward loadMappingTreeCtxtMenu(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		return mapping.findForward("maptreectxtmenu");
	}
	
	public ActionForward getSubjects(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
       	DWRManager dwrManager = new DWRManager();
		request.setAttribute("responseText", dwrManager.getSubjects("Subjects"));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText",mappingdataservice.getMappings(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMapVersions(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText",mappingdataservice.getMapVersions(mapId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getTargetsForMapping(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText", mappingdataservice.getTargetsForMapping(mapId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubDtlsForMap(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		int count =   dwrtreeservice.getSubDtlsCount(mapId);
		request.setAttribute("responseText", ""+count);

		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteSubject(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.deleteSubject(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubNameForSubjectId(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.getSubNameForSubjectId(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward mapCountForSubject(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.getMapCountForSubject(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward isMapAlreadyExists(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String sid = request.getParameter("srcProjId");
		String sourceMapId = request.getParameter("srcMapId");
		String tid = request.getParameter("tgtProjId");
		String tgtSubId = request.getParameter("tgtSubId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText",dwrtreeservice.isMapAlreadyExists(sid,sourceMapId,tid,tgtSubId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getmapName(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("srcProjId");
		String sourceMapId = request.getParameter("srcMapId");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.getmapName(sourceMapId,mapId));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward pasteMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingForm=(MappingManagerForm)form;
		String src = request.getParameter("copiedNode");
		String dest = request.getParameter("nodeId");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String user = request.getParameter("userName");
		SmartTokenizer stk = new SmartTokenizer(src,":");
		stk.nextToken();//unused
		stk.nextToken();//unused
		stk.nextToken();//unused
		String fromProjectId = stk.nextToken();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		DwrTreeService   dwrservice = new DwrTreeService();
		String response1 = dwrservice.copyMappings(src, dest, mapName, copyType,userDetails);
		if(response1 !=null){
			if("true".equalsIgnoreCase(mappingForm.getSendEmailOnCopyMap())){
				MappingHelper helper = new MappingHelper();
				String comment = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(mappingForm.getEmailComments()));
				helper.sendMapNotification(response1, fromProjectId, "copy", comment);
			}
		}
		request.setAttribute("responseText",response1);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward updateMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String src = request.getParameter("sid");
		String dest = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String user = request.getParameter("userName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		DwrTreeService   dwrservice = new DwrTreeService();
		request.setAttribute("responseText",dwrservice.updateMappings(src, dest, mapName, copyType,userDetails));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMapsCount(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String projId = request.getParameter("projectId");
		String srcId= request.getParameter("subjectId"); 
		String tmp = request.getParameter("isSubHeir");
		boolean isSubHeir = Boolean.parseBoolean(tmp);
		String mapsCnt = "0";
		MappingDataService mappingService = new MappingDataService();
		if(isSubHeir && srcId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		else if (projId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		else if(srcId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		request.setAttribute("responseText",mapsCnt);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward getSubjHeirarchyIds(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subId = request.getParameter("subjectId");
		MappingDataService mappingService = new MappingDataService();
		request.setAttribute("responseText",mappingService.getSubjHeirarchyIds(subId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward setMMConfig(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String prjCnfgValue = request.getParameter("projConfigValue");
		String mdCnfgValue = request.getParameter("mdConfigValue");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		dbutil.insertORUpdateUserPreference(userId, "CONFIG_PROJECTS", prjCnfgValue);
		dbutil.insertORUpdateUserPreference(userId, "CONFIG_METADATA", mdCnfgValue);
		request.setAttribute("responseText","");
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMMConfig(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		String prjNames = dbutil.getUserPreference(userId, "CONFIG_PROJECTS");
		String mdNames = dbutil.getUserPreference(userId, "CONFIG_METADATA");
		String names = null;
		if(mdNames !=null && prjNames !=null){
			names = prjNames+ "~" +mdNames;
		}
		request.setAttribute("responseText",names);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward GapAnalysisTree(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String mappingCriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("isCheckBoxEnable");
		if(treeType ==null || treeType.length()==0){
			treeType = "exportAll";
		}
		UserDetails loUserDetails = (UserDetails) session.getAttribute("userDetails");
		List prjList = new MappingHelper().getMapTreeForExport(loUserDetails.getAppSettingsVo(),"GAPANALYSISTREE",null);
		request.setAttribute("mapcriteria", mappingCriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("projectVoList", prjList);
		return mapping.findForward("exporttree");
	}
	
	public ActionForward getTechProp(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String names = request.getParameter("selectedNode");
		DWRManager makeAdmin = new DWRManager();
		request.setAttribute("responseText", makeAdmin.getTechProp(names,false));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward saveExportETLWinSize(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String dim = request.getParameter("dimension");
		UserDetails loUserDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = loUserDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		dbutil.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT", dim);
		return mapping.findForward(null);
	}
	
	public ActionForward getMMExportETLResize(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String MMSortOrder = null;
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		MMSortOrder = dbutil.getUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT");
		if(MMSortOrder !=null){
			if("".equals(MMSortOrder)){
			}

		}
		request.setAttribute("responseText",MMSortOrder);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward compareMaps(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String sourcemapid = request.getParameter("sourcemapid");
		String targetmapid = request.getParameter("targetmapid");
		MappingHelper helper = new MappingHelper();
		Map compareResult = helper.compareMaps(sourcemapid,targetmapid);
		request.setAttribute("compareresult",compareResult);
		session.setAttribute("compareresult",compareResult);
		return mapping.findForward("compareresult");
	}

	
	public ActionForward newVersionMap(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingForm = (MappingManagerForm)form;
		String projectId = request.getParameter("project");
		String subjectId = (request.getParameter("subjectId") == null) ? 
				mappingForm.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper helper = new MappingHelper();
		helper.prepareNextVersion(mappingForm, projectId, subjectId, mapId);
		return mapping.findForward("newversionmap");
	}
	
	
	public ActionForward doMergeMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String sourcemapid = request.getParameter("sourcemapid");
		String targetmapid = request.getParameter("targetmapid");
		MappingManagerForm mappingForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String loginedUserID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper  mapHelper = new MappingHelper();
		RequestStatus status = mapHelper.mergeMappings(mappingForm,((UserDetails)session.getAttribute("userDetails")));
		if(status.getId()!=null && !status.getId().isEmpty()){
			MappingDataService mappingService = new MappingDataService();
			mappingService.recordMerge(status.getId(), loginedUserID);
		}
		if(status.isRequestSuccess()){
			if("true".equalsIgnoreCase(mappingForm.getSendEmailOnMapMerge())){
				mapHelper.sendMapNotification(targetmapid, sourcemapid, "merge", mappingForm.getEmailComments());
			}
			request.setAttribute("responseText",status.getId());
			return mapping.findForward("responsepage");
		}
		request.setAttribute("responseText","");
		return mapping.findForward("");
	}
	
	
	public ActionForward uploadXMLOthers(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String filename = (String)request.getSession().getAttribute("completePath");
		try {
			SaferFile file = new SaferFile(filename);
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", filename);
			return mapping.findForward("success");
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}finally{
			request.getSession().removeAttribute("completePath");
		}
	
	}
	
	public ActionForward advancedPropertiesList(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String advancedPropertiesStg = request.getParameter("advancedPropertiesStg");
		String sysName=request.getParameter("systemName");
		String sysEnv=request.getParameter("systemEnvName");
		List mappingConfigList=ApplicationUtil.convertStringToArrayWithSeperator(advancedPropertiesStg,"`");
		Iterator itr=mappingConfigList.iterator();
		DWRManager obj=new DWRManager();
		while(itr.hasNext()){
			String key=(String)itr.next();
			obj.AdvancedBusinessProperties(key,sysName, sysEnv);
		}
		return mapping.findForward("");
	}
	
	public  ActionForward loadExtWinGrid(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		MappingDataService mappingDataServiceObj = new MappingDataService();
		MappingVo mappingVoObj=mappingDataServiceObj.getExtWinSettings(userId);
		
		request.setAttribute("isBusinessRuleChecked", mappingVoObj.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mappingVoObj.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mappingVoObj.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mappingVoObj.isUserDefinitionFieldsExt());
		
		return mapping.findForward("extwingrid");
	}
	
	public ActionForward loadMapTabbarMenu(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		request.setAttribute("tabsToDisplay", request.getParameter("tabsToDisplay"));
		return mapping.findForward("tabmenu");
	}
	
	public ActionForward getTableLineageReportHelper(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String nodeIds = request.getParameter("nodeIds");
		String tabName = request.getParameter("tableName");
		request.setAttribute("tableName", tabName);
		request.setAttribute("nodeId", nodeIds);
		return mapping.findForward("tablelineage");
	}
	
	public ActionForward getTableLineageReport(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		JSONArray flineage = new JSONArray();
		JSONArray rlineage = new JSONArray();
		JSONArray duallineage = new JSONArray();
		HttpSession session = request.getSession(false);
		boolean forward = true;
		boolean reverse = true;
		try {
			String nodeIds = request.getParameter("nodeIds");
			String option = request.getParameter("option");
			String tableName = request.getParameter("tableName");
			String projIds = request.getParameter("projIds");
			MappingHelper helper = new MappingHelper();
			if(option.equalsIgnoreCase("forward")){
				flineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"forward",projIds);
				reverse = false;
			}else if(option.equalsIgnoreCase("reverse")){
				rlineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"",projIds);
				forward = false;
			}else if(option.equalsIgnoreCase("dual")){
				duallineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"dual",projIds);	
			}else if(option.equalsIgnoreCase("dualSplit")){
				flineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"forward",projIds);
				rlineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"",projIds);
			}
	
			ImpactAnalysis impactAnalysis = getImpactAnalysis(nodeIds);
			String sysName = impactAnalysis.getSysName();
			if(sysName==null)
				sysName ="";
			String envName = impactAnalysis.getEnvName();
			if(envName==null)
				envName ="";
			String subName = impactAnalysis.getTabName();
			if(subName==null)
				subName ="";
			String tableName1 ="";
				tableName1 += sysName.toUpperCase().trim(); 
				tableName1 +=":"+envName.toUpperCase().trim();
				tableName1 +=":"+subName.toUpperCase().trim();
			request.setAttribute("tableFlineageMap", ESAPI.encoder().encodeForJavaScript(flineage.toString()));
			session.setAttribute("tableFlineageMap", ESAPI.encoder().encodeForJavaScript(flineage.toString()));
			session.setAttribute("tableFlineageMapForReport", flineage);
			request.setAttribute("tableRlineageMap", ESAPI.encoder().encodeForJavaScript(rlineage.toString()));
			session.setAttribute("tableRlineageMap", ESAPI.encoder().encodeForJavaScript(rlineage.toString()));
			session.setAttribute("tableRlineageMapForReport", rlineage);
			request.setAttribute("tableDuallineageMap", ESAPI.encoder().encodeForJavaScript(duallineage.toString()));
			session.setAttribute("tableDuallineageMap", ESAPI.encoder().encodeForJavaScript(duallineage.toString()));
			session.setAttribute("tableDuallineageMapForReport",duallineage);
			request.setAttribute("tableKey",ESAPI.encoder().encodeForJavaScript(tableName1));
			session.setAttribute("tableKey",ESAPI.encoder().encodeForJavaScript(tableName1));
			request.setAttribute("tableName",ESAPI.encoder().encodeForJavaScript(tableName));
			session.setAttribute("tableOption",option);
			request.setAttribute("nodeId", nodeIds);
			session.setAttribute("tableReverseBool",reverse);
			session.setAttribute("tableForwardBool",forward);
			request.setAttribute("reportModule", request.getParameter("reportModule")==null?"":request.getParameter("reportModule"));
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception at getTableLineageReport Method ",e);
		}
		return mapping.findForward("tablelineage");
	}
	
	public ActionForward removeUploadFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);
		String completePath = (String) session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		try {
			if(isFolder != null && "true".equals(isFolder)){
				String fileName = FilenameUtils.getName(completePath);
				String folderPath = completePath.substring(0, completePath.length() - fileName.length());
				ApplicationUtil.deleteFolder(folderPath);
			}else{
				if("".equals(completePath) || completePath == null){
					// Do Nothing
				}else{
					SaferFile fd = new SaferFile(completePath);
					fd.delete();
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at removeUploadFile Method ",e);
		}finally{
			session.removeAttribute("completePath");
		}		
		return mapping.findForward("");
	}
	
	public ActionForward getSubjsOrderforSelNode(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		final String nodeId = request.getParameter("nodeId");
		final String[] splitNode = nodeId.split(":");
		final String proId = splitNode[1];
		final String subId = splitNode[2];
		String  parentPath;
		MappingHelper mappingHelper =new MappingHelper();
		if(!("-1".equals(subId))){			
			parentPath = MappingHelper.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(proId)).toString();
		}else{
			parentPath = MappingHelper.getProjName(proId);
		}
		String subOrdPref = MappingHelper.getSubjectOrderingPref(proId,subId);
		List subReOrdList = MappingHelper.getSubjsOrderforSelNode(proId,subId);
		request.setAttribute("subReOrderList",subReOrdList);
		request.setAttribute("subParentHirchy",parentPath);
		request.setAttribute("subOrdPref",subOrdPref);
		return mapping.findForward("subjectorderinggrid");
	}
	
	public ActionForward doSubjectReOrdering(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String rowOrderJson = request.getParameter("rowOrderJSON");
		String loginUserID = request.getParameter("loginUser");
		String subjOrdPref = request.getParameter("subjOrdPrefValue");
		final String nodeId = request.getParameter("nodeId");
		final String[] splitNode = nodeId.split(":");
		final String proId = splitNode[1];
		final String subId = splitNode[2];
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setSubjectOrderingPref(proId,subId,subjOrdPref);
		request.setAttribute("responseText",mappingHelper.doSubjectReOrdering(rowOrderJson, loginUserID));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubjectsByProjId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String projId = request.getParameter("projId");
		DWRManager dwrManager = new DWRManager();
		request.setAttribute("responseText",dwrManager.getSubjectsByProjId("Subjects", projId));
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Deletes the file from ongoing.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	public ActionForward deleteFileFromOngoing(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String fileName = request.getParameter("data");
		String[] fileNameArray = fileName.split("////");
		String tempFileName = fileNameArray[fileNameArray.length - 1];
		try {
			String tempPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
			String tempPathDirectory = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
			File folder = new File(tempPathDirectory);
			if (!folder.exists()) {
				return mapping.findForward("");
			}
			File[] listOfFiles = folder.listFiles();
			for (int i = 0; i < listOfFiles.length; i++) {
				if (tempFileName.contains(listOfFiles[i].getName())) {
					listOfFiles[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapping.findForward("");
	}	
	
	public ActionForward getMappingSelectionTreeXML(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		DWRManager dwrManager = new DWRManager();
		final HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)(session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();
		List projectsList;
		if(AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))){
			projectsList =  dwrManager.getAllProjects("Projects");
		}else{
			projectsList = dwrManager.getAllProjectsOnUserId(userId);
		}
		request.setAttribute("projectsList",projectsList);
		return mapping.findForward("mappingselectionxml");
	}
	
	public ActionForward getMMDashboardProjectCounts(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			MappingHelper mappingHelper = new MappingHelper();
			JSONObject jsonObj = mappingHelper.getMMDashboardProjectCounts();
			response.setContentType("application/json");
			PrintWriter out = response.getWriter(); 
			out.print(jsonObj);
			out.flush();
			return null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	
	public ActionForward setStateAppPreferenes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String value = request.getParameter("prefValue");		
		final String key ="PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil dbUtil = new DatabaseUtil();
		dbUtil.setAppPreference( key , value );
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getStateAppPreferenes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String key ="PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil dbUtil = new DatabaseUtil();
		request.setAttribute("responseText", dbUtil.getAppPreferences( key ));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward validateMetadataOnMMGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String systemName = request.getParameter("sysName");
		String envName = request.getParameter("envName");
		String tblName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		new MappingDataService();
		request.setAttribute("responseText",MappingDataService.validateMetadata(systemName, envName, tblName, colName));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getAutoMapPreviewGridHeaderVisibilityPref(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);		
		
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		request.setAttribute("responseText", dbUtilDAO.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId()));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getAllStateDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			MappingHelper mappingHelper = new MappingHelper();
			JSONArray json = mappingHelper.getAllStateDetails();
			
			PrintWriter out = response.getWriter();
			out.print(json.toString());
			out.close();
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	public ActionForward updateMapStateName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);		
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		final String projectId = request.getParameter("projectId");
		final String mapId = request.getParameter("mapIds");
		final String stateId = request.getParameter("state");
		final String checkedValue = request.getParameter("checkedValue");
		final String subId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.updateMapStateName(projectId, subId, mapId, stateId, checkedValue, userId));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward mappingETLPreview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int previewRecordCount;
		String tempCount = request.getParameter("previewRecordCount");
		previewRecordCount = Integer.parseInt(tempCount);
		DatabaseUtilDAO dUtil = new DatabaseUtilDAO();
		dUtil.insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount+"");
		
		MappingHelper mappingHelper = new MappingHelper();
		HashMap resultantMap =mappingHelper.getMappingPreview(Integer.parseInt(mapId),previewRecordCount);
		Iterator it = resultantMap.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			if(key != null && key.equalsIgnoreCase("coltypes")){
				// make the preview grid's editable columns read-only
				String value = (String)resultantMap.get(key);
				if(value != null){
					value = value.replace("ed", "ro");
				}
				resultantMap.put(key, value);
			}
			if(key !=null && key.equals("data")){
				request.setAttribute(key, Base64.encode((String)resultantMap.get(key)));
			} else{
				request.setAttribute(key, resultantMap.get(key));
			}
		}
		return mapping.findForward("MappingETLPreview");
	}
	
	public ActionForward loadLanguageSettingsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		if(id.equals("com.ads")){
			str.append("<rows parent='0'>");
			languagePropertiesWriter.appendRows(LanguagePropertiesWriter.languageNodes.get("com.ads"), str);
			str.append("</rows>");
		}else{
			str.append("<rows parent='").append(ESAPI.encoder().encodeForXMLAttribute(id)).append("'>");
			languagePropertiesWriter.appendRows(LanguagePropertiesWriter.languageNodes.get(id), str);
			str.append("</rows>");
		}
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward loadAllLanguageSettingsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		languagePropertiesWriter.appendAllRows(LanguagePropertiesWriter.languageNodes.get("com.ads"), str);
		str.append("</rows>");
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward loadAllLanguageSettingsGridBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		languagePropertiesWriter.appendAllRows(LanguagePropertiesWriter.languageNodes.get("com.quarazo.bup"), str);
		str.append("</rows>");
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward updateLangProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			String langChangedJSONObj = request.getParameter("langChangedJSONObj");
			langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, "UTF-8");
			MappingHelper mappingHelper = new MappingHelper();
			mappingHelper.updateLangProperties(langChangedJSONObj);
			request.setAttribute("responseText", "");
			return mapping.findForward("responsepage");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public ActionForward endToEndMappingLineage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			final String srcNodeName = request.getParameter("srcNodeName");
			final String srcProjectId = request.getParameter("projectId");		
			final String srcSubjectId = request.getParameter("subjectId");
			final String srcMapId = request.getParameter("mapId");
			final String tgtProjectId = request.getParameter("tgtProjectId");		
			final String tgtSubjectId = request.getParameter("tgtSubjectId");
			final String tgtMapId = request.getParameter("tgtMapId");	
			String tgtNodeName = request.getParameter("tgtNodeName");
			String sourceBusRule = request.getParameter("filteringField") == null ? "":request.getParameter("filteringField");
			
			MappingHelper mappingHelper = new MappingHelper();
			
			String colWidthPreference;		
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			final HttpSession session = request.getSession(false);
			String summaryKey = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId();
			colWidthPreference = databaseUtilDAO.getColPreference(summaryKey);
			if(colWidthPreference == null || "".equals(colWidthPreference))
				colWidthPreference = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
			String detailsKey = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId();
			String lineagePreference = databaseUtilDAO.getColPreference(detailsKey);
			if(lineagePreference == null || "".equals(lineagePreference))
				lineagePreference = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
			String retXml  = mappingHelper.loadEndToEndMappingSummaryGridXml(srcNodeName, srcProjectId, srcSubjectId, srcMapId,tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId,colWidthPreference,lineagePreference,sourceBusRule);
			response.setContentType("application/xml");
			PrintWriter out = response.getWriter();
			out.write(ESAPI.encoder().encodeForJavaScript(retXml));
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public ActionForward getLastModifiedMappingsByUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();		
		final String size = request.getParameter("size");
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO dUtil = new DatabaseUtilDAO();
		dUtil.insertORUpdateUserPreference(userId, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", size);
		request.setAttribute("mappingDetailsList", mappingHelper.getLastModifiedMappingsByUser(userId, size));
		return mapping.findForward("recentmappingsgrid");
	}
	
	public ActionForward loadMappingDetailsSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		final String handlerObj = request.getParameter("handlerObject");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		MappingVo mappingVo = mappingHelper.getMapDetailsForMappingSummaryReport(mapId);
		Map mapInfo = mappingHelper.getSourceNTargetForMappingSummaryReport(mapId);		
		
		request.setAttribute("mappingVo",mappingVo);
		request.setAttribute("mappingSourceTables",mapInfo.get("SOURCE"));
		request.setAttribute("mappingTargetTables",mapInfo.get("TARGET"));
		request.setAttribute("handlerObject",handlerObj);
		request.setAttribute("gridType", "MAPDETAILS");
		return mapping.findForward("mappingdetails");
	}
	public ActionForward loadAdditionalFieldsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		final String gridType = request.getParameter("gridType");
		MappingHelper mappingHelper = new MappingHelper();
		
		MappingVo mappingVo = mappingHelper.getAdditionalUserDefinedFields(mapId);
		request.setAttribute("mappingVo",mappingVo);
		request.setAttribute("gridType",gridType);
		return mapping.findForward("mappingdetails");
	}
	public ActionForward loadSourceNTargetForMappingSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		
		return null;
	}
	
	public ActionForward getMappingSpecRowDetails(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		String mapSeqId = request.getParameter("mapSeqId");
		String detailsType = request.getParameter("detailsType");
		String handlerObject = request.getParameter("handlerObject");
		Map mappingRow = new MappingHelper().getMappingSpecRowDetails(mapSeqId);
		request.setAttribute("mappingRow", mappingRow);
		request.setAttribute("DETAILSTYPE",detailsType);
		request.setAttribute("handlerObject",handlerObject);
		return mapping.findForward("mappingrowinfo");
	}
	
	public ActionForward loadMappingSpecificationGrid(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		List mappingSpecs = new MappingHelper().getMappingSpecDetailsForMappingSummaryReport(mapId,projId);
		String handlerObject = request.getParameter("handlerObject");
		request.setAttribute("mappingRows", mappingSpecs);
		request.setAttribute("handlerObject",handlerObject);
		return mapping.findForward("mappingsummarygrid");
	}
	public ActionForward getUserMappingsPreviewSize(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		DatabaseUtilDAO  duDao = new DatabaseUtilDAO();
		String value = duDao.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_"+userId);
		if(StringUtils.isBlank(value))
			value = "10";
		request.setAttribute("responseText",value);
		return mapping.findForward("responsepage");
	}
	public ActionForward getUserRecentMappingsSize(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		DatabaseUtilDAO  duDao = new DatabaseUtilDAO();
		String value = duDao.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_"+userId);
		if(StringUtils.isBlank(value))
			value = "10";
		request.setAttribute("responseText",value);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward setZoomLevel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		String preferName = request.getParameter("preferName");
		String zoomlevel = request.getParameter("zommlevel");
		DatabaseUtilDAO  dbutlilarr= new DatabaseUtilDAO();
		dbutlilarr.insertORUpdateUserPreference(userId,preferName,zoomlevel);
		
		return actionMapping.findForward("");
	}
	public ActionForward getZoomLevel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		String zoomlevel = "";
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		String preferName = request.getParameter("preferName");
		DatabaseUtilDAO  dbutlilarr= new DatabaseUtilDAO();
		zoomlevel = dbutlilarr.getUserPreference(userId,preferName);
		request.setAttribute("responseText", zoomlevel);
		return actionMapping.findForward("responsepage");
	}
	
	
	public ActionForward exportMappingSummaryDetails(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		boolean addrequired = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mHelper = new MappingHelper();
		Map gridProperies = mHelper.getMappingDetailsForExport(projId,mapId); 
		
		String projName = MappingHelper.getProjName(projId);
		if(projName.length()>50)
			projName = projName.substring(0, 50);
		String mapName = MappingHelper.getmapName(mapId, projId);
		if(mapName.length()>50)
			mapName = mapName.substring(0, 50);
		String mapVersion = MappingHelper.getMapVersion(mapId);
		
		String fileName = projName+"_"+mapName+"_"+mapVersion+"_Mapping_Alternate_View";
	
		response.setContentType("application/download");
		Workbook wb = mHelper.getGlobalSearchDataWorkbook(gridProperies,addrequired);
		
		sendExcelToUser(wb, response, fileName);
		
		return actionMapping.findForward(null);
	}
	
	public ActionForward getLineage(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		String level = request.getParameter("level");
		String type = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		String projIds = request.getParameter("projIds");
		JSONObject lineageJSON = new MappingHelper().generateLineage(level,type,projIds,systemName,envName,tableName,colName);
		response.getWriter().write(lineageJSON.toString());
		return mapping.findForward("");
	}
	
	public ActionForward getTableWithColumns(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		String tableIds = request.getParameter("tableIds");
		
		JSONObject tableWithColumnsJSON = null;
		MappingHelper mappingHelper =  new MappingHelper();
		String tblIdss[] = tableIds.split(",");
		String tblIds = "";
		HashMap tableNames  = new HashMap();
		for(String tableId : tblIdss)
		{
			String tblIdDets[] = tableId.split(":");
			if(tblIdDets.length>=4)
			{
				tblIds = tblIds+tblIdDets[0]+":" +tblIdDets[2]+":" +  tblIdDets[tblIdDets.length-2]+",";
				tableNames.put(tblIdDets[0],tblIdDets[1]);
				
			}
		}
		if(!tblIds.equalsIgnoreCase(""))
		{
			tableWithColumnsJSON =  mappingHelper.getTableWithColumns(tableNames,tblIds);
		}
		else
		{
			tableWithColumnsJSON = new JSONObject();
		}
		
		response.getWriter().write(Base64.encode(tableWithColumnsJSON.toString()));
		return mapping.findForward("");
	}
	
	public ActionForward getMappingSpecficationsJson(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		JSONObject mappingSpecficationsJSON = null;
		MappingHelper mHelper = new MappingHelper();
		String mapId = request.getParameter("mapId");
		mappingSpecficationsJSON = mHelper.getGraphicalDesignerJson(mapId);
		response.getWriter().write(Base64.encode(mappingSpecficationsJSON.toString()));
		return mapping.findForward("");
	}
	public ActionForward loadProfileCombo(ActionMapping actionMapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		ProfileComboHelper  profComboHelper = new ProfileComboHelper();
		String projectId = request.getParameter("projectId");
		List profileSetList = profComboHelper.getProfiles(projectId,userId);
		request.setAttribute("profilesVoList", profileSetList);
		request.setAttribute("loadFlag","PROFILESCOMBO");
		return actionMapping.findForward("comboxml");
	}
	
	public ActionForward exportTargetTablesStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "TargetTables Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getTargetTablesDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle);
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"TargetTablesDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportSourceTablesStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "SourceTables Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor((short) 17);  
		staticHeaderStyle.setFont(staticHeaderfont);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getSourceTablesDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"SourceTablesDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportBusinessRuleStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "BusinessRule Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
		
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getBusinessRuleDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"BusinessRuleDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportMapLookupStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "LookUp Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getLookupDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"LookUpDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportTruncationsStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "Possible Truncations Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getPossibleTruncationDeatilsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"PossibleTruncationsDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportMMGridOrphanSourceOrTargetStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String orphanSrcTgtFlag = request.getParameter("orphanSrcTgtFlag");
		String mmGridHeaderIds = request.getParameter("mmGridHeaderIds");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "";
		if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources"))
			wsname = "Orphan Sources";
		else 
			wsname = "Orphan Targets";
		Sheet currentSheet = wb.createSheet(wsname);
		currentSheet.setDefaultColumnWidth(30);
		Map mmGridColumnsMap = MappingHelper.getMMGridColumnsMap();
		HashMap mmGridColumnHeaderNamesMap = (HashMap)mmGridColumnsMap.get("mmGridColumnHeaderNamesMap");
		HashMap mmGridColumnsDBUtilNamesMap = (HashMap)mmGridColumnsMap.get("mmGridColumnsDBUtilNamesMap");

    	new MappingDataService().fillOrphanSheet(currentSheet, cs, mapId, orphanSrcTgtFlag, mmGridHeaderIds, mmGridColumnHeaderNamesMap, mmGridColumnsDBUtilNamesMap);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources"))
			sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"OrphanSources");
		else 
			sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"OrphanTargets");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	@SneakyThrows
	public ActionForward loadEndToEndMappingLineage(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
	
		String srcNodeName = request.getParameter("srcNodeName");
		String srcProjectId = request.getParameter("projectId");
		String srcSubjectId = request.getParameter("subjectId");
		String srcMapId = request.getParameter("mapId");
		
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtNodeName = request.getParameter("tgtNodeName");
		
		String endToEndSummaryPageNo = request.getParameter("endToEndSummaryPageNo");
		String endToEndSummaryGridBeginRowNo = request.getParameter("endToEndSummaryGridBeginRowNo");
		String defaultPagRecordCount = "25";
		HttpSession session=request.getSession(false);
		HashMap<String,String> reqParams = new HashMap<String,String>();
		reqParams.put("srcNodeName", srcNodeName);
		reqParams.put("srcProjectId", srcProjectId);
		reqParams.put("srcSubjectId", srcSubjectId);
		reqParams.put("srcMapId", srcMapId);
		reqParams.put("tgtNodeName", tgtNodeName);
		reqParams.put("tgtProjectId", tgtProjectId);
		reqParams.put("tgtSubjectId", tgtSubjectId);
		reqParams.put("tgtMapId", tgtMapId);
		String filteringEnabled = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		reqParams.put("filteringField", filteringEnabled == null ? "" : filteringEnabled);
		reqParams.put("defaultPageSizeValue", defaultPagRecordCount);
		reqParams.put("pageNumber", endToEndSummaryPageNo);
		reqParams.put("posStart", endToEndSummaryGridBeginRowNo);
		MappingHelper mappingHelper = new MappingHelper();
		
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		String endToEndSummaryHeaderOrderPref=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
				+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref==null || "".equals(endToEndSummaryHeaderOrderPref)) {
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		}
		
		reqParams.put("endToEndSummaryHeaderOrderPref",endToEndSummaryHeaderOrderPref);	
		String xmlString="";
		xmlString = mappingHelper.getEndToEndLineageGridXml(reqParams);
		response.setContentType("application/xml"); 
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlString));
		return mapping.findForward("");
	}
	
	@SneakyThrows
	public ActionForward exportEndToEndSummaryGridToExcel(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String exportDetailsJSONString = request.getParameter("exportDetailsJSON");
		response.setContentType("application/download");
		ObjectMapper objectMapper = new ObjectMapper();
		HashMap<String,String> responseMap = objectMapper.readValue(exportDetailsJSONString, new TypeReference<HashMap<String,String>>() {});
		String filteringEnabled = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		responseMap.put("filteringField", filteringEnabled == null ? "" : filteringEnabled);
		if("currentPage".equals(responseMap.get("excelExportType"))){
			responseMap.put("defaultPageSizeValue", "25");
		}else{
			responseMap.put("defaultPageSizeValue", "50000000");
		}
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		String endToEndSummaryHeaderOrderPref=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
				+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref==null || "".equals(endToEndSummaryHeaderOrderPref)) {
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		}
		responseMap.put("endToEndSummaryHeaderOrderPref",endToEndSummaryHeaderOrderPref);	
		MappingHelper mappingHelper = new MappingHelper();
		sendExcelToUser(MappingHelper.exportEndToEndSummaryGridToExcel(responseMap),response,"End To End Lineage Summary_"+userId+"_"+new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
		return mapping.findForward("");
	}
	
	public ActionForward saveMappingSpecArtifacts(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String artifactData=request.getParameter("specArtifactData");
		String mapId=request.getParameter("mapId");
		String projectId=request.getParameter("projectId");
		String responseText="Failed To Save Specification Artifact Details";boolean isAdded=false;
		MappingHelper mappingHelper=new MappingHelper();
		isAdded=MappingHelper.saveMappingSpecArtifacts(mapId, projectId, artifactData);
		if(isAdded)
		{
			MappingDataService  mappingDataService=new MappingDataService();
			mappingDataService.markMappingUpdated(mapId, userId);
		}		
				
		if(isAdded)
			responseText = "Mapping Specification Artifact Details are Successfully Updated";
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward getReleaseView(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId=request.getParameter("mid");
		MappingHelper mappingHelper=new MappingHelper();
		JSONObject responseObj=MappingHelper.getReleaseView(mapId);
		response.getWriter().write(responseObj.toString());
		return mapping.findForward("");
	}
	public ActionForward getMappingSpecArtifacts(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId=request.getParameter("mapId");
		String projectId=request.getParameter("projectId");
		MappingHelper mappingHelper=new MappingHelper();
		String specArtifacts=MappingHelper.getMappingSpecArtifacts(mapId, projectId);
		request.setAttribute("responseText", specArtifacts);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward isMappingsAvailableByProjectIdOrSubjectId(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		
		String nodeType = request.getParameter("nodeType");
		String subjectId = request.getParameter("subjectId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();
		boolean isMappingsAvailable = false;
		if("Project".equalsIgnoreCase(nodeType)){
			isMappingsAvailable = MappingHelper.isMappingsAvailableInProject(Integer.parseInt(projectId));
		}else{
			isMappingsAvailable = MappingHelper.isMappingsAvailableInSubject(Integer.parseInt(projectId),Integer.parseInt(subjectId));
		}
		request.setAttribute("responseText",isMappingsAvailable);
		return mapping.findForward("responsepage");
	}

	/**
	 * Rethrows any throwable unchanged without declaring it (what @SneakyThrows generates).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		throw (T) t;
	}

	private static RuntimeException rethrow(Throwable t) {
		return rethrow$(t);
	}

	private static RuntimeException sneakyThrow(Throwable t) {
		return rethrow$(t);
	}

	private static RuntimeException sneakyRethrow(Throwable t) {
		return rethrow$(t);
	}
}//end MappingServlet class
