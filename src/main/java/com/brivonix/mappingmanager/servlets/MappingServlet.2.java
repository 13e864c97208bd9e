package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.ads.xpath.db.XDBTable;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;
import unnamed.PreviewQueryRunner;
import unnamed.TableDataConverter;
import unnamed.TableRowHandler;
import unnamed.XmlPathResolver;
import unnamed.XmlSource;
import unnamed.XmlTableReader;

public class MappingServlet extends DispatchAction {

    static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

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
        MappingManagerForm envDetails = MappingHelper.getSystemEnvDetailsById(envId, sysId, mmf);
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

}
