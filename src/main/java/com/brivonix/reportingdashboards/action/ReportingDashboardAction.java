/*
 * Serves a reporting dashboard as one Struts dispatch action whose public methods each answer a
 * separate request. Every method builds its own ReportingDashboardQueries, so no state is shared
 * between calls. Each method then takes one of two paths. Chart data is printed straight into the
 * response as JSON and null is returned. Otherwise a List, Map or JSONArray is stored as a request
 * attribute and a named forward renders it. Request parameters such as systemId, projId or
 * loginUser are read as raw strings and handed to the query object unchanged, and a group of
 * methods saves and reads back per-user layout and accordion state.
 */
package com.brivonix.reportingdashboards.action;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.ReportingDashboardQueries;

/**
 * DispatchAction calls the public method whose name matches the value of the request parameter
 * configured on the action mapping, so each method name here is part of the request contract and
 * renaming one changes which request reaches it.
 */
public class ReportingDashboardAction extends DispatchAction
 {
	   /**
	    * Writes chart data as JSON; returning null tells Struts the response has already been
	    * written, so no forward is looked up afterwards.
	    */
	   public ActionForward projectUtilisationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray projectUtilisationData = getData.getProjectUtilisationData();
	     // The content type is set before any output, so the header goes out ahead of the body;
	     // header changes are ignored once the response is committed.
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     // PrintWriter.print(Object) writes the array's toString, which is compact JSON text such
	     // as [] for an empty result, or the word null if the query returned null.
	     pw.print(projectUtilisationData);
	     // Flushing commits the buffered JSON to the client; the writer itself is left open for
	     // the container to close.
	     pw.flush();
	     return null;
	   }
	   /**
	    * Same JSON path as projectUtilisationData, with the project breakup summary as the data
	    * set.
	    */
	   public ActionForward projectBreakupSummaryData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray projectBreakupSummaryData = getData.getProjectBreakupSummaryData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(projectBreakupSummaryData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Writes the mapping classification series as a JSON array, set up and flushed in the same
	    * order as the other chart endpoints.
	    */
	   public ActionForward mappingClassificationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray mappingClassificationData = getData.getMappingClassificationData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mappingClassificationData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON array of mapping assignment data; no request parameter is read, so the query
	    * receives no filter.
	    */
	   public ActionForward mappingAssignmentData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray mappingAssignmentData = getData.getMappingAssignmentData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mappingAssignmentData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON array of mapping state data with no request input; the stateId-filtered rows come
	    * from loadMappingSummarybyState instead.
	    */
	   public ActionForward mappingStateData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray mappingStateData = getData.getMappingStateData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mappingStateData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON for the proactive impact analysis chart; loadProactiveImpactAnalysis is the
	    * projId-filtered list form rendered in the summary grid.
	    */
	   public ActionForward proActiveImpactAnalysisData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray proactiveImpactAnalysisData = getData.getProActiveImpactAnalysisData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(proactiveImpactAnalysisData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON for the orphan sources and targets chart; the projId-filtered details come from
	    * loadProjectOrphanSourcesTargetsDetailsSummaryGrid.
	    */
	   public ActionForward projectOrphanSourcesTargetsData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray projectOrphanSourcesTargetsData = getData.getProjectOrphanSourcesTargetsData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(projectOrphanSourcesTargetsData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON test case status chart; the rows for one statusId are served by
	    * loadMMTCSummarybyStatus.
	    */
	   public ActionForward mmTestCasesStatusChartData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray mmTestCasesStatusChartData = getData.getMmTestCasesStatusChartData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mmTestCasesStatusChartData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON test case chart across projects; the rows for one projectId are served by
	    * loadTCSummarybyProject.
	    */
	   public ActionForward projectTestCasesChartData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray projectTestCasesChartData = getData.getProjectTestCasesChartData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(projectTestCasesChartData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON test case chart by user; the rows for one userId are served by
	    * loadMMTCSummarybyUser.
	    */
	   public ActionForward mmUserTestCasesChartData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray mmUserTestCasesChartData = getData.getMmUserTestCasesChartData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mmUserTestCasesChartData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Unfiltered system overview as JSON; loadSystemOverviewById is the systemId-filtered form
	    * rendered through a forward.
	    */
	   public ActionForward loadSystemOverviewData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray systemOverviewData = getData.getSystemOverviewData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(systemOverviewData);
	     pw.flush();
	     return null;
	   }
	   public ActionForward loadSystemDetailsData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     // getSession(false) returns the existing session without creating one, so the UserDetails
	     // must already be stored under the userDetails attribute when this request arrives.
	     HttpSession session = request.getSession(false);
	     UserDetails Uvo = (UserDetails)session.getAttribute("userDetails");
	     // This is the only method here that passes user details to the query constructor; every
	     // other method uses the no-argument form.
	     ReportingDashboardQueries getData = new ReportingDashboardQueries(Uvo);
	     JSONArray systemDetailsData = getData.getSystemDetails();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(systemDetailsData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Unfiltered system usage in mappings as JSON; systemUsageMappingsData is the
	    * systemId-filtered grid version.
	    */
	   public ActionForward loadSystemUsageInMappingsData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray systemUsageInMappingsData = getData.getSystemUsageInMappingsData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(systemUsageInMappingsData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * JSON series for sensitive system data, written with the same content type and flush as
	    * the other chart endpoints.
	    */
	   public ActionForward loadSystemSensitiveData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONArray systemSensitiveData = getData.getSystemSensitiveData();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(systemSensitiveData);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Grid path: systemId is passed exactly as received, null when the parameter is absent, and
	    * the resulting list is rendered by the view behind the loadsystemoverviewdashboardgrid
	    * forward.
	    */
	   public ActionForward loadSystemOverviewById(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String systemFilterId = request.getParameter("systemId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List systemOverviewList = getData.getSystemOverviewById(systemFilterId);
	     // The attribute name must match the name the forwarded view looks up, so it cannot be
	     // renamed here alone.
	     request.setAttribute("systemOverviewList", systemOverviewList);
	     return mapping.findForward("loadsystemoverviewdashboardgrid");
	   }
	   public ActionForward loadSystemEnvironmentsById(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String systemFilterId = request.getParameter("systemId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     // Unlike the JSON endpoints, this JSONArray is not printed; it is placed in request scope
	     // under systemEnvironments for the forwarded environments view.
	     JSONArray systemEnvironmentsList = getData.getSystemEnvironmentsById(systemFilterId);
	     request.setAttribute("systemEnvironments", systemEnvironmentsList);
	     return mapping.findForward("loadsystemdashboardenvironmentsdetails");
	   }
	   /**
	    * Tables for one systemId, stored as systemTablesList and forwarded to the tables details
	    * view.
	    */
	   public ActionForward loadSystemTablesById(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String systemFilterId = request.getParameter("systemId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List systemTablesList = getData.getSystemTablesById(systemFilterId);
	     request.setAttribute("systemTablesList", systemTablesList);
	     return mapping.findForward("loadsystemdashboardtablesdetails");
	   }
	   /**
	    * Returns a JSONObject rather than an array, so the caller receives one JSON object instead
	    * of a list of rows.
	    */
	   public ActionForward mappingManagerStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     PrintWriter pw = null;
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONObject mappingManagerStatistics = getData.getMappingManagerStatistics();
	     response.setContentType("application/json");
	     pw = response.getWriter();
	     pw.print(mappingManagerStatistics);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Every method from here through loadMMTCSummarybyUser forwards to
	    * reportingdashboardsummarygrid; each stores its rows under a named attribute and sets
	    * reportDashboardFlag, the value that tells apart requests sharing that one forward.
	    */
	   public ActionForward loadIntegrationProjSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List integrationProjSummaryList = getData.getIntegrationProjSummary(projId);
	     request.setAttribute("integrationProjSummaryList", integrationProjSummaryList);
	     // Here the flag value equals the method name, but the orphan and test case methods below
	     // use flag values that differ from their names.
	     request.setAttribute("reportDashboardFlag", "loadIntegrationProjSummary");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Filters by stateId rather than projId; a missing parameter reaches the query as null.
	    */
	   public ActionForward loadMappingSummarybyState(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String stateId = request.getParameter("stateId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List mappingSummarybyStateList = getData.getMappingSummarybyState(stateId);
	     request.setAttribute("mappingSummarybyStateList", mappingSummarybyStateList);
	     request.setAttribute("reportDashboardFlag", "loadMappingSummarybyState");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Mapping status details for one projId, shown through the shared summary grid under the
	    * loadMappingStatusDtls flag.
	    */
	   public ActionForward loadMappingStatusDtls(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List mappingStatusDtlsList = getData.getMappingStatusDtls(projId);
	     request.setAttribute("mappingStatusDtlsList", mappingStatusDtlsList);
	     request.setAttribute("reportDashboardFlag", "loadMappingStatusDtls");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Mappings of one project; the same projId parameter drives the subject, assigned-user and
	    * mapping assignment summaries that follow.
	    */
	   public ActionForward loadProjectSummaryforMappings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List projectMappingsList = getData.getProjectSummaryforMappings(projId);
	     request.setAttribute("projectMappingsList", projectMappingsList);
	     request.setAttribute("reportDashboardFlag", "loadProjectSummaryforMappings");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   public ActionForward loadProjectSummaryforSubjects(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List projectSubjectList = getData.getProjectSummaryforSubjects(projId);
	     request.setAttribute("projectSubjectList", projectSubjectList);
	     request.setAttribute("reportDashboardFlag", "loadProjectSummaryforSubjects");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   public ActionForward loadProjectSummaryforAssignedUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List projectAssignedUsersList = getData.getProjectSummaryforAssignedUsers(projId);
	     request.setAttribute("projectAssignedUsersList", projectAssignedUsersList);
	     request.setAttribute("reportDashboardFlag", "loadProjectSummaryforAssignedUsers");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   public ActionForward loadMappingAssignments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List mappingAssignmentsList = getData.getMappingAssignments(projId);
	     request.setAttribute("mappingAssignmentsList", mappingAssignmentsList);
	     request.setAttribute("reportDashboardFlag", "loadMappingAssignments");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * List form of the proactive impact data, filtered by projId and shown in the shared
	    * summary grid.
	    */
	   public ActionForward loadProactiveImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List proactiveImpactAnalysisList = getData.getProactiveImpactAnalysis(projId);
	     request.setAttribute("proactiveImpactAnalysisList", proactiveImpactAnalysisList);
	     request.setAttribute("reportDashboardFlag", "loadProactiveImpactAnalysis");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Reads three parameters and returns a Map rather than a List; mapOrphanGridHeaderString is
	    * both passed to the query and stored back in request scope, so the view gets the same
	    * header string the query used.
	    */
	   public ActionForward loadProjectOrphanSourcesTargetsDetailsSummaryGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projId = request.getParameter("projId");
	     String detailsType = request.getParameter("detailsType");
	     String mapOrphanGridHeaderString = request.getParameter("mapOrphanGridHeaderString");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     Map orphanMapSpecList = getData.getProjectOrphanSourcesTargetsDetails(projId, mapOrphanGridHeaderString, detailsType);
	     request.setAttribute("mapOrphanGridHeaderString", mapOrphanGridHeaderString);
	     request.setAttribute("orphanMapSpecList", orphanMapSpecList);
	     // This flag is lowercase and does not match the method name, so the view branch for it is
	     // keyed on this exact string.
	     request.setAttribute("reportDashboardFlag", "loadprojectorphansourcestargetssummary");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * The three test case summaries share the tcSummaryList attribute and the loadtcsummary
	    * flag, so they render through one view branch; only the filter differs: statusId here,
	    * projectId and userId in the next two.
	    */
	   public ActionForward loadMMTCSummarybyStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String statusId = request.getParameter("statusId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List tcSummaryList = getData.getMMTCSummarybyStatus(statusId);
	     request.setAttribute("tcSummaryList", tcSummaryList);
	     request.setAttribute("reportDashboardFlag", "loadtcsummary");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Reads projectId, not the projId name used by the other project summaries, so callers must
	    * send this parameter name.
	    */
	   public ActionForward loadTCSummarybyProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String projectId = request.getParameter("projectId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List tcSummaryList = getData.getTCSummarybyProject(projectId);
	     request.setAttribute("tcSummaryList", tcSummaryList);
	     request.setAttribute("reportDashboardFlag", "loadtcsummary");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   public ActionForward loadMMTCSummarybyUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String userId = request.getParameter("userId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List tcSummaryList = getData.getMMTCSummarybyUser(userId);
	     request.setAttribute("tcSummaryList", tcSummaryList);
	     request.setAttribute("reportDashboardFlag", "loadtcsummary");
	     return mapping.findForward("reportingdashboardsummarygrid");
	   }
	   /**
	    * Stores the list under sysDetailsList, a name unlike the variable, and forwards to
	    * systemutilizationgrid instead of the shared summary grid.
	    */
	   public ActionForward systemUtilizationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String systemId = request.getParameter("systemId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List systemUtilizationList = getData.getSystemUtilization(systemId);
	     request.setAttribute("sysDetailsList", systemUtilizationList);
	     return mapping.findForward("systemutilizationgrid");
	   }
	   /**
	    * Stores the list under mappingUsageDetailsList and forwards to its own
	    * systemmappingusagegrid view.
	    */
	   public ActionForward systemUsageMappingsData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String systemId = request.getParameter("systemId");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List systemUsageMappingList = getData.getSystemUsageMappings(systemId);
	     request.setAttribute("mappingUsageDetailsList", systemUsageMappingList);
	     return mapping.findForward("systemmappingusagegrid");
	   }
	   /**
	    * Writes a single JSON object for the system manager dashboard, following the same content
	    * type, print and flush order as mappingManagerStatistics.
	    */
	   public ActionForward loadSystemManagerDashBoardCntrs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     JSONObject loadSystemManagerDbd = getData.getSystemManagerDashBoardCntrs();
	     response.setContentType("application/json");
	     PrintWriter pw = response.getWriter();
	     pw.print(loadSystemManagerDbd);
	     pw.flush();
	     return null;
	   }
	   /**
	    * Stores a layout pattern for the user named by the loginUser request parameter;
	    * lytPatternObj goes to saveMMLytPattern as received, and nothing is written to the
	    * response.
	    */
	   public ActionForward saveMMDashBoardPortalLytPattern(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String lytPatternObj = request.getParameter("lytPatternObj");
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     getData.saveMMLytPattern(lytPatternObj, loginUser);
	     return mapping.findForward("");
	   }
	   /**
	    * Reads back the pattern that saveMMDashBoardPortalLytPattern stored for the same loginUser
	    * value.
	    */
	   public ActionForward getMMDashBoardPortalLytPattern(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     String layoutPattern = getData.getMMDashBoardPortalLytPattern(loginUser);
	     PrintWriter pw = response.getWriter();
	     // The value goes through ESAPI's encodeForJavaScript, which escapes characters that are
	     // special in JavaScript, before it is printed; no content type is set, and the buffered
	     // text is sent when the container completes the response.
	     pw.print(ESAPI.encoder().encodeForJavaScript(layoutPattern));
	     return mapping.findForward("");
	   }
	   /**
	    * Counterpart of saveMMDashBoardPortalLytPattern that stores through saveSMLytPattern with
	    * the same two parameters.
	    */
	   public ActionForward saveSMDashBoardPortalLytPattern(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String lytPatternObj = request.getParameter("lytPatternObj");
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     getData.saveSMLytPattern(lytPatternObj, loginUser);
	     return mapping.findForward("");
	   }
	   /**
	    * Reads the pattern stored through saveSMLytPattern for loginUser and encodes it the same
	    * way as the other read methods.
	    */
	   public ActionForward getSMDashBoardPortalLytPattern(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     String layoutPattern = getData.getSMLytPattern(loginUser);
	     PrintWriter pw = response.getWriter();
	     pw.print(ESAPI.encoder().encodeForJavaScript(layoutPattern));
	     return mapping.findForward("");
	   }
	   /**
	    * Records which accordion cell is open for loginUser; activeCell is passed to the query as
	    * received.
	    */
	   public ActionForward setMMProjectAccrdionOpenCell(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String activeCell = request.getParameter("activeCell");
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     getData.setMMProjectAccrdionOpenCell(activeCell, loginUser);
	     return mapping.findForward("");
	   }
	   /**
	    * Returns the activeCell stored for loginUser, JavaScript-encoded like the layout patterns.
	    */
	   public ActionForward getMMProjectAccrdionOpenCell(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     String activeCell = getData.getMMProjectAccrdionOpenCell(loginUser);
	     PrintWriter pw = response.getWriter();
	     pw.print(ESAPI.encoder().encodeForJavaScript(activeCell));
	     return mapping.findForward("");
	   }
	   /**
	    * Counterpart of setMMProjectAccrdionOpenCell, stored through setSMProjectAccrdionOpenCell.
	    */
	   public ActionForward setSMProjectAccrdionOpenCell(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String activeCell = request.getParameter("activeCell");
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     getData.setSMProjectAccrdionOpenCell(activeCell, loginUser);
	     return mapping.findForward("");
	   }
	   /**
	    * Returns the cell stored through setSMProjectAccrdionOpenCell, encoded before printing.
	    */
	   public ActionForward getSMProjectAccrdionOpenCell(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	   {
	     String loginUser = request.getParameter("loginUser");
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     String activeCell = getData.getSMProjectAccrdionOpenCell(loginUser);
	     PrintWriter pw = response.getWriter();
	     pw.print(ESAPI.encoder().encodeForJavaScript(activeCell));
	     return mapping.findForward("");
	   }
	   /**
	    * Pages target table details in windows of 100 rows that begin at posStart, passing both
	    * window bounds to the query as strings.
	    */
	   public ActionForward loadTargetTableDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String totalCount = request.getParameter("totalCount");
	     String posStart;
	     // A missing posStart starts the window at row 0; an empty string is not null and is kept,
	     // so it reaches the parse below and fails there.
	     if (request.getParameter("posStart") != null)
	     {
	       posStart = request.getParameter("posStart");
	     }
	     else
	     {
	       posStart = "0";
	     }
	     int iTotalCount;
	     // If posStart does not parse and totalCount is also missing or not numeric, the
	     // NumberFormatException thrown inside the catch block leaves the method; a posStart
	     // within 100 of Integer.MAX_VALUE wraps the sum to a negative value.
	     try
	     {
	       // The end of the window is posStart plus 100; for posStart "200" the query receives
	       // "200" and "300".
	       iTotalCount = 100 + Integer.parseInt(posStart);
	     }
	     catch (Exception ex)
	     {
	       // posStart is not a number: fall back to the requested total count
	       iTotalCount = Integer.parseInt(totalCount);
	     }
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     // The end is turned back into a string with +"" because the query takes both bounds as
	     // strings; posStart is passed as its original text even when it failed to parse.
	     List tableList = getData.getTargetTableDetails(posStart, iTotalCount+"");
	     request.setAttribute("tableList", tableList);
	     // totalCount and posStart are echoed to the view as received, not as the parsed numbers.
	     request.setAttribute("totalCount", totalCount);
	     request.setAttribute("posStart", posStart);
	     return mapping.findForward("statisticstabledetails");
	   }
	   /**
	    * Same paging as loadTargetTableDetails but with rows from getSourceTableDetails; both
	    * methods use the statisticstabledetails forward, so one view renders either table.
	    */
	   public ActionForward loadSourceTableDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     String totalCount = request.getParameter("totalCount");
	     String posStart;
	     if (request.getParameter("posStart") != null)
	     {
	       posStart = request.getParameter("posStart");
	     }
	     else
	     {
	       posStart = "0";
	     }
	     int iTotalCount;
	     try
	     {
	       // Same 100-row window: a posStart of "0" gives an end of 100.
	       iTotalCount = 100 + Integer.parseInt(posStart);
	     }
	     catch (Exception ex)
	     {
	       // posStart is not a number: fall back to the requested total count
	       iTotalCount = Integer.parseInt(totalCount);
	     }
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List tableList = getData.getSourceTableDetails(posStart, iTotalCount+"");
	     request.setAttribute("tableList", tableList);
	     request.setAttribute("totalCount", totalCount);
	     request.setAttribute("posStart", posStart);
	     return mapping.findForward("statisticstabledetails");
	   }
	   /**
	    * Takes no parameters; the full user list goes to the statisticsuserdetails view under
	    * userDetailsList.
	    */
	   public ActionForward loadUserDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List userDetailsList = getData.getUserDetails();
	     request.setAttribute("userDetailsList", userDetailsList);
	     return mapping.findForward("statisticsuserdetails");
	   }
	   /**
	    * Unfiltered subject list, stored as subjectDetails and forwarded to
	    * statisticssubjectdetails.
	    */
	   public ActionForward loadSubjectDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List subjectDetails = getData.getSubjectDetails();
	     request.setAttribute("subjectDetails", subjectDetails);
	     return mapping.findForward("statisticssubjectdetails");
	   }
	   /**
	    * The method name is spelled Tuncation while the attribute and forward use truncation;
	    * Struts dispatches on the method name, so callers must send that spelling as it stands.
	    */
	   public ActionForward loadPosibleTuncationDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List posibleTruncationDetails = getData.getPosibleTruncationDetails();
	     request.setAttribute("posibleTruncationDetails", posibleTruncationDetails);
	     return mapping.findForward("statisticsposibletruncationdetails");
	   }
	   /**
	    * Unfiltered mapping details, stored as mappingDetails and forwarded to
	    * statisticsmappingdetails.
	    */
	   public ActionForward loadMappingDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	   {
	     ReportingDashboardQueries getData = new ReportingDashboardQueries();
	     List mappingDetails = getData.getMappingDetails();
	     request.setAttribute("mappingDetails", mappingDetails);
	     return mapping.findForward("statisticsmappingdetails");
	   }
	     
}
