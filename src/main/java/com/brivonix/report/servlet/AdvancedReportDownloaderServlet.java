/*
 * Builds downloadable zip archives of Jasper reports for the mapping and testcase report actions.
 * Each public action picks a report module by name and hands off to one of two exporters. The
 * exporters check the session, parse the comma-separated `mapids` and `reportFormats` parameters
 * and fill the module's report once per map or once per project. They write one file per format
 * into a per-session temp folder, then stream that folder as a zip into the response. Exports in
 * the same session are serialized on the session object, because they share that folder and the
 * `root` session attribute.
 */
package com.brivonix.report.servlet;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.ReportParameters;

/**
 * Struts `DispatchAction` routes a request to the public method whose name matches the configured
 * dispatch parameter. Every public method here only chooses which report module to use, by its
 * report name and friendly name.
 */
public class AdvancedReportDownloaderServlet extends DispatchAction {

    public AdvancedReportDownloaderServlet() {
    }

    public ActionForward reportMappingSummary(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportMappingReports(mapping, req, res, MappingSummary.getInstance().getReportName(), MappingSummary.getInstance().getReportFriendlyName());
    }

    public ActionForward reportMappingSummaryExtend(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportMappingReports(mapping, req, res, MappingSummaryExtend.getInstance().getReportName(), MappingSummaryExtend.getInstance().getReportFriendlyName());
    }

    public ActionForward reportMappingSpecificationGlossary(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportMappingReports(mapping, req, res, MappingSpecificationGlossary.getInstance().getReportName(), MappingSpecificationGlossary.getInstance().getReportFriendlyName());
    }

    /**
     * Unlike the other actions, this one uses the project-level exporter, which produces one
     * report per project rather than one per map.
     */
    public ActionForward reportTestcaseSpecificationSummary(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportProjectMappingReports(mapping, req, res, TestcaseSpecificationSummary.getInstance().getReportName(), TestcaseSpecificationSummary.getInstance().getReportFriendlyName());
    }

    public ActionForward reportTestcaseSpecification(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportMappingReports(mapping, req, res, TestcaseSpecification.getInstance().getReportName(), TestcaseSpecification.getInstance().getReportFriendlyName());
    }

    public ActionForward reportTestcaseStatus(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) {
        return exportMappingReports(mapping, req, res, TestcaseStatus.getInstance().getReportName(), TestcaseStatus.getInstance().getReportFriendlyName());
    }

    @SneakyThrows
    private static ActionForward exportMappingReports(ActionMapping mapping, final HttpServletRequest req, HttpServletResponse res, String reportname, String frName) {

        Connection conn = null;
        JRAbstractExporter exporter1 = null;
        HttpSession session = req.getSession(false);

        // `getSession(false)` does not create a session, so a caller without one is sent to the
        // login forward before any file or header work starts.
        if (session == null) {
            req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        if (userDetails == null || userDetails.getUserId() == null) {
            req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        // `root` is cleared here and set to "complete" only after the zip has been written. A
        // failed export therefore leaves it null.
        session.setAttribute("root", null);

        String language = (String) req.getSession(false).getAttribute("languageBundle");
        String subjectId = req.getParameter("subjectId");
        ServletContext context = req.getSession().getServletContext();
        ZipOutputStream zipOut = null;
        File temp = null;

        // A null name is turned into an empty string before the module lookup, so the lookup
        // always receives a string. A failed lookup is reported later, inside the try block.
        if (reportname == null) {
            reportname = "";
        }

        ReportModule module = ReportModuleManager.findReportModuleByName(reportname);
        String objectName = req.getParameter("objectName");
        objectName = objectName == null ? "" : req.getParameter("objectName");
        // A missing `objectName` becomes an empty string, which is combined with the friendly name
        // to produce the base name of the downloaded zip.
        objectName = ApplicationUtil.removeWhitespce(objectName, frName);
        // The header name is read from the language bundle, and its value is `filename=<encoded
        // name>.zip`. It is set before anything is written to the response body.
        res.setHeader(LanguageUtil.getLangProperty(req.getSession(false), (ESAPI.encoder().encodeForHTML("com.ads.mm.stb.alert.contendispos"))), "filename=" + Encode.forHtml(objectName) + ".zip");
        MappingHelper mh = new MappingHelper();
        // Locking the session means two exports in the same session never write to or delete the
        // shared `TempFolder<sessionId>` directory at the same time.
        synchronized (session) {

            try {
                // Throwing here still runs the finally block. At this point `conn` is still null
                // when it is passed to release.
                if (module == null) {
                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
                }

                conn = ADSConnectionPool.getConnection();
                String mapids = req.getParameter("mapids");
                String reportFormats = req.getParameter("reportFormats");
                String hierarchy = req.getParameter("hierarchy");
                // For example, `reportFormats` "pdf,excel" yields two formats, so each map gets
                // two output files.
                String[] formats = reportFormats.split(",");
                String[] maps = mapids.split(",");
                // The folder name includes the session id, so concurrent sessions use separate
                // directories.
                String pathName = ApplicationUtil.APP_PATH + "TempFolder" + session.getId();
                ReportParameters parameters = new ReportParameters();
                AttachmentSaver at = new AttachmentSaver();
                if (maps.length > 0) {
                    temp = new File(pathName);
                    // Leftover output from an earlier export in this session is removed, so the
                    // zip holds only this request's files.
                    if (temp.exists()) {
                        at.deleteDirectory(pathName);
                    }
                    for (int mapsCount = 0; mapsCount < maps.length; mapsCount++) {
                        String mapPath = pathName;
                        StringBuilder sb = new StringBuilder();
                        // colon-separated entry: [1] project id, [2] subject id, [3] map id
                        String[] all = maps[mapsCount].split(":");
                        String projectId = all[1];
                        String subjectIdSelected = all[2];
                        String mapId = all[3];
                        String projName = mh.getProjName(projectId);

                        // A null version or name is replaced with an empty string, so the file
                        // name never contains the text "null".
                        MappingVo map = mh.getMapSpecName(mapId, projectId);
                        String mapProtocolName = map.getMappingVersion();

                        if (mapProtocolName == null) {
                            mapProtocolName = "";
                        }
                        String mappingName = map.getMappingName();
                        if (mappingName == null) {
                            mappingName = "";
                        }
                        StringBuilder path = new StringBuilder();
                        // A subject id of "-1" marks an entry without a subject. Otherwise the
                        // subject's parent path decides the folder, and the project name becomes
                        // the text before the first separator. For a path `A<sep>B<sep>C`,
                        // `projName` becomes `A`.
                        if (!"-1".equals(subjectIdSelected.trim())) {
                            path = mh.getParentPathForSubject(Integer.parseInt(subjectIdSelected), Integer.parseInt(projectId));
                            if (path != null) {
                                if ("1".equals(hierarchy)) {
                                    mapPath = mapPath + ApplicationUtil.AMM_FILE_SEPERATOR + path.toString();
                                }
                                projName = path.substring(0, path.indexOf(ApplicationUtil.AMM_FILE_SEPERATOR));
                            }
                        } else if ("1".equals(hierarchy)) {
                            mapPath = mapPath + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }

                        // `mkdirs` also creates any missing parent folders of the nested subject
                        // path.
                        temp = new SaferFile(mapPath);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }

                        // The base file name is `projName_mappingName_version`. For a project
                        // Sales, a mapping Orders and no version, this gives `Sales_Orders_`.
                        sb.append(projName + "_");
                        sb.append(mappingName + "_");
                        sb.append(mapProtocolName);

                        // One parameters object is reused for every map, and each pass overwrites
                        // these fields. `subjectId` here comes from the request parameter, not
                        // from the entry's own subject field.
                        parameters.mapIds = mapId;
                        parameters.subjectId = subjectId;
                        parameters.language = language;
                        parameters.languageBundle = language;
                        parameters.mappingId = mapId;
                        parameters.id = mapId;
                        String name = temp.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString();
                        String Ext = "";
                        // `print` is reset for each map, so every map gets at least one fresh
                        // fill.
                        JasperPrint print = null;
                        for (int i = 0; i < formats.length; i++) {
                            String format = formats[i];
                            req.setAttribute("reportType", format);
                            // The `reportType` attribute is set before each fill. "excel" always
                            // refills, while other formats reuse whatever print this map already
                            // holds. For "pdf,excel,rtf", the report is filled twice, and the rtf
                            // file is exported from the print filled for excel.
                            if (format.equalsIgnoreCase("excel")) {
                                print = module.getJasperPrintReport(parameters, req, context, conn);

                                if (print == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            } else if (print == null) {

                                print = module.getJasperPrintReport(parameters, req, context, conn);
                                if (print == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            }

                            // The extension matches the exporter chosen, and the output file is
                            // the base name plus that extension.
                            if (format.equals("pdf")) {
                                exporter1 = new JRPdfExporter();
                                Ext = ".pdf";
                            } else if (format.equals("excel")) {
                                exporter1 = new JRXlsExporter();
                                Ext = ".xls";
                            } else if (format.equals("docx")) {
                                exporter1 = new JRDocxExporter();
                                Ext = ".docx";
                            } else if (format.equals("rtf")) {
                                exporter1 = new JRRtfExporter();
                                Ext = ".rtf";
                            }
                            // The exporter writes straight to the file on disk. A failure is
                            // logged and rethrown, which stops the remaining formats and maps.
                            try {
                                exporter1.setParameter(JRExporterParameter.JASPER_PRINT, print);
                                exporter1.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, name + Ext);
                                exporter1.exportReport();
                            } catch (JRException ex) {
                                Logger.getLogger(AdvancedReportDownloaderServlet.class.getName()).log(Level.SEVERE, null, ex);
                                throw ex;
                            }
                        }
                    }
                }

                // The zip content type is set and the response stream is wrapped only after every
                // report file exists on disk.
                res.setContentType("application/zip");
                zipOut = new ZipOutputStream(res.getOutputStream());

                // With hierarchy "1", the project and subject folders are kept inside the zip.
                // Otherwise the files are added without their folders.
                if ("1".equalsIgnoreCase(hierarchy)) {
                    at.addDirectoryToZip(pathName, zipOut);
                } else {

                    at.addFlatToZip(pathName, zipOut);

                }

                // The completion marker is set before the stream is flushed and closed.
                session.setAttribute("root", "complete");
                zipOut.flush();
                zipOut.close();

                // After a successful download, the whole per-session folder is removed.
                at.deleteDirectory(pathName);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {

                if (zipOut != null) {
                    zipOut.close();
                }
                // `File.delete` removes only a file or an empty directory, and it returns false
                // instead of throwing.
                if (temp != null) {
                    temp.delete();
                }
                // The connection is released on every path, including when it was never obtained.
                ADSConnectionPool.release(conn);
            }
        }
        return mapping.findForward("");
    }

    /**
     * Exports one report per project, using the comma-joined map ids of every map entry that
     * belongs to that project. It shares its session checks, temp folder, format loop and zipping
     * with `exportMappingReports`.
     */
    @SneakyThrows
    private static ActionForward exportProjectMappingReports(ActionMapping mapping, final HttpServletRequest req, HttpServletResponse res, String reportname, String frName) {
        Connection conn = null;
        JRAbstractExporter exporter1 = null;
        HttpSession session = req.getSession(false);

        if (session == null) {
            req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        if (userDetails == null || userDetails.getUserId() == null) {
            req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        session.setAttribute("root", null);
        ServletContext context = req.getSession().getServletContext();
        ZipOutputStream zipOut = null;
        File temp = null;

        if (reportname == null) {
            reportname = "";
        }

        ReportModule module = ReportModuleManager.findReportModuleByName(reportname);
        String objectName = req.getParameter("objectName");
        // The object and friendly names are HTML-encoded first, and their combined result becomes
        // the zip name in the header below.
        objectName = ApplicationUtil.removeWhitespce(Encode.forHtml(objectName), Encode.forHtml(frName));
        res.setHeader(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.contendispos"), "filename=" + objectName + ".zip");
        MappingHelper mh = new MappingHelper();

        synchronized (session) {
            try {
                if (module == null) {
                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
                }

                conn = ADSConnectionPool.getConnection();
                String mapids = req.getParameter("mapids");
                String reportFormats = req.getParameter("reportFormats");
                String hierarchy = req.getParameter("hierarchy");
                String[] formats = reportFormats.split(",");
                String[] maps = mapids.split(",");
                String pathName = ApplicationUtil.APP_PATH + "TempFolder" + session.getId();
                ReportParameters parameters = new ReportParameters();
                AttachmentSaver at = new AttachmentSaver();
                List<String> projectNames = new ArrayList<String>();
                // A `LinkedHashMap` keeps projects in the order they appear in `mapids`, so
                // reports are generated in request order.
                Map< String, String> mapLst = new LinkedHashMap();
                List<String> mapList = new ArrayList(Arrays.asList(mapids.split(",")));

                if (maps.length > 0) {

                    temp = new File(pathName);

                    if (temp.exists()) {

                        at.deleteDirectory(pathName);
                    }

                    for (int mapsCount = 0; mapsCount < maps.length; mapsCount++) {

                        // Entries that contain "Project" are the keys that map entries are grouped
                        // under.
                        if (maps[mapsCount].contains("Project")) {

                            projectNames.add(maps[mapsCount]);
                        }
                    }

                    // collect the map ids of every project as a comma-separated list
                    for (String project : projectNames) {

                        String mapIds = "";

                        for (String projectDetails : mapList) {

                            // Only entries that contain "ActiveMap" or "PassiveMap" count as maps.
                            // Field [1] is compared case-insensitively with the project's field
                            // [1], and field [3] is the map id that gets collected.
                            if (projectDetails.contains("ActiveMap") || projectDetails.contains("PassiveMap")) {

                                String[] splitedString = project.split(":");
                                String[] projEntryDetails = projectDetails.split(":");

                                if (splitedString[1].equalsIgnoreCase(projEntryDetails[1])) {
                                    mapIds = mapIds + projEntryDetails[3] + ",";
                                }
                            }
                        }

                        // Projects with no matching maps are skipped. Appending "." and removing
                        // ",." drops the trailing comma, so "12,15," becomes "12,15".
                        if (!mapIds.equalsIgnoreCase("")) {

                            mapIds = mapIds + ".";
                            mapLst.put(project, mapIds.replace(",.", ""));
                        }
                    }

                    // Each project produces one folder (in hierarchical mode) and one file per
                    // format.
                    for (Map.Entry< String, String> entry : mapLst.entrySet()) {

                        String mapPath = pathName;
                        StringBuilder sb = new StringBuilder();
                        String[] all = entry.getKey().split(":");
                        String projectId = all[1];

                        String projName = mh.getProjName(projectId);

                        if ("1".equals(hierarchy)) {
                            mapPath = mapPath + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }

                        temp = new SaferFile(mapPath);

                        if (!temp.exists()) {
                            temp.mkdirs();
                        }

                        // The base file name here is just the project name, with no mapping name
                        // or version.
                        sb.append(projName);

                        // Only the id fields are set, with the comma-joined list. Language and
                        // subject fields are left at their object defaults.
                        parameters.mapIds = entry.getValue();
                        parameters.id = entry.getValue();

                        String name = temp.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString();
                        String Ext = "";
                        JasperPrint print = null;
                        for (int i = 0; i < formats.length; i++) {
                            String format = formats[i];
                            req.setAttribute("reportType", format);
                            // As in the per-map exporter, "excel" always refills the report, while
                            // other formats reuse the project's print once one exists.
                            if (format.equalsIgnoreCase("excel")) {
                                print = module.getJasperPrintReport(parameters, req, context, conn);

                                if (print == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            } else if (print == null) {

                                print = module.getJasperPrintReport(parameters, req, context, conn);
                                if (print == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            }

                            // The extension is chosen to match the exporter that writes the file.
                            if (format.equals("pdf")) {
                                exporter1 = new JRPdfExporter();
                                Ext = ".pdf";
                            } else if (format.equals("excel")) {
                                exporter1 = new JRXlsExporter();
                                Ext = ".xls";
                            } else if (format.equals("docx")) {
                                exporter1 = new JRDocxExporter();
                                Ext = ".docx";
                            } else if (format.equals("rtf")) {
                                exporter1 = new JRRtfExporter();
                                Ext = ".rtf";
                            }
                            // A failed export is logged and rethrown, which ends the whole
                            // request.
                            try {
                                exporter1.setParameter(JRExporterParameter.JASPER_PRINT, print);
                                exporter1.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, name + Ext);
                                exporter1.exportReport();
                            } catch (JRException ex) {
                                Logger.getLogger(AdvancedReportDownloaderServlet.class.getName()).log(Level.SEVERE, null, ex);
                                throw ex;
                            }
                        }
                    }
                }

                // The zip is written into the response only after every project's files are on
                // disk.
                res.setContentType("application/zip");
                zipOut = new ZipOutputStream(res.getOutputStream());

                // With hierarchy "1", the project folders are kept in the zip. Otherwise the files
                // are added flat.
                if ("1".equalsIgnoreCase(hierarchy)) {
                    at.addDirectoryToZip(pathName, zipOut);
                } else {

                    at.addFlatToZip(pathName, zipOut);

                }

                // `root` is set to "complete" only on this success path.
                session.setAttribute("root", "complete");
                zipOut.flush();
                zipOut.close();
                // The per-session folder is deleted only after the zip has been closed.
                at.deleteDirectory(pathName);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {

                if (zipOut != null) {
                    zipOut.close();
                }
                if (temp != null) {
                    temp.delete();
                }
                // The connection is released on every path, including when it is still null.
                ADSConnectionPool.release(conn);
            }
        }
        return mapping.findForward("");
    }
}
