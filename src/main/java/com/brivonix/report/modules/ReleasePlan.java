/*
 * Builds the release plan report on each request by editing a JasperReports design in memory,
 * compiling it and its subreports to .jasper files under /reports, and then filling it.
 * getJasperPrint loads the master design and adds detail bands: one for the release named in the
 * request, or one for each release of a project. Each band holds a calendar subreport, three
 * pie-chart subreports fed by per-name RO_COUNT values from the database, and a details subreport
 * over a live result set. Master parameters connect each band's elements to their values. Details
 * result sets stay open until the fill ends and are released in finally.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.projects.dao.Release;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignPieSeries;
import net.sf.jasperreports.charts.type.EdgeEnum;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.VerticalAlignEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import unnamed.ReleaseService;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

/**
 * A ReportModule whose master and subreport designs are changed and recompiled on every
 * getJasperPrint call instead of coming from one fixed compiled file. The helpers at the end
 * escape release names and values that are written into file paths and expression text.
 */
public class ReleasePlan extends ReportModule {

    /**
     * Created eagerly when the class loads and handed out by getInstance. The constructor is
     * public, so other instances can still exist, and each one has its own lock for the
     * synchronized getJasperPrint.
     */
    private static ReleasePlan instance = new ReleasePlan();

    public static ReleasePlan getInstance() {
        return instance;
    }

    /**
     * Sets the inherited report fields. jasperFileName is the file getJasperPrint loads back after
     * compiling, and it matches the name the master design is compiled to, so each fill uses the
     * design built in that call. DOC and RTF export are turned off for this report.
     */
    public ReleasePlan() {

        this.reportName = "REPORTRELEASEPLAN";
        this.reportFriendlyName = "Report_Release_Plan";
        this.downloadFileName = "Release_Plan_Report";
        this.jasperFileName = "ReleasePlanReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }
    
    @Override
    public String getOptionsPanel(HttpServletRequest request, String imageFolder) {
        // This report has no options panel, so any request and image folder get an empty string.
        return "";
    }

    /**
     * Returns the filled report, or null if any step throws, because every exception is caught and
     * only printed. The isProjectLevelReport request parameter picks the path: one band per
     * release of projectId, or a single band for the release described by request parameters. The
     * method is synchronized, so calls on one instance run one at a time. Each call rewrites the
     * compiled files under /reports that the fill then reads, and the single-release path always
     * uses the same file names.
     */
    @Override
    public synchronized JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection conn) {
        // ApplicationUtil.parseBoolean reads the flag; any value it does not treat as true leads
        // to the single-release branch below.
        boolean isProjectLevelReport = ApplicationUtil.parseBoolean(request.getParameter("isProjectLevelReport"));
        // statement and result are reused by the three chart queries in turn. Each query's pair is
        // released before the next query is prepared, and finally releases whatever they held
        // last.
        PreparedStatement statement = null;
        ResultSet result = null;
        // statementRel and relObjResult hold the newest details query. Its result set is wrapped
        // in a JRResultSetDataSource that is read only during fillReport, so it must stay open
        // until the fill returns.
        PreparedStatement statementRel = null;
        ResultSet relObjResult = null;
        // Details statements from earlier releases are stored here, with their result sets at the
        // same indexes in relObjResults, so finally can release each pair after the fill.
        List<PreparedStatement> relStatements = new ArrayList<>();
        List<ResultSet> relObjResults = new ArrayList<>();
        // The five subreport design files are resolved once per call. Their designs are loaded
        // again from these files for every band, because each band adds fields and charts to its
        // own copies before compiling them.
        File releaseCalendarFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar.jrxml"));
        File releaseStatusFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Status.jrxml"));
        File releaseOwnerFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Owner.jrxml"));
        File releaseTypeFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Type.jrxml"));
        File releasePlanDetailsFile = new File(context.getRealPath("/reports/ReleasePlanDetailsReport.jrxml"));
        try {

            // Collects every value the master report reads through $P{...}: the strings and data
            // sources for each band, then SUBREPORT_DIR and the footer values after the branch.
            Map<String, Object> parameters = new HashMap<>();
            
            // Each of these holds a single map from field name to count for one chart subreport. A
            // new list is assigned only when the matching query returns rows.
            Collection releaseStatusData = null;
            Collection relownerData = null;
            Collection relTypeData = null;
            
            File releasePlanFile = new File(context.getRealPath("/reports/ReleasePlanReport.jrxml"));
            // The master design is read from XML on every call, so parameters and bands added
            // below never pile up from earlier requests.
            JasperDesign releasePlanDesign =  JRXmlLoader.load(releasePlanFile);
            
            // Bands for the releases are inserted into this detail section. The cast depends on
            // the loaded design returning a JRDesignSection.
            JRDesignSection section = (JRDesignSection) releasePlanDesign.getDetailSection();
            
            // Project path: one band per release. Each master parameter name gets the release name
            // as a suffix so the bands do not clash; for example, release Alpha uses
            // RELEASENAME_Alpha, RELEASE_PLAN_SUMMARY_STATUS_Alpha and so on.
            if (isProjectLevelReport) {
                // Integer.parseInt throws NumberFormatException if projectId is missing or not
                // numeric. That exception reaches the catch block, and the method returns null.
                int projectId = Integer.parseInt(request.getParameter("projectId"));
                String loginUserName = request.getParameter("loginUser");

                ReleaseService releaseService = new ReleaseService();
                // ReleaseService returns the releases for this project and login user. Their list
                // order becomes the band order, because each band is inserted at its loop index.
                List<Release> list = releaseService.getReleasesByProject(projectId, null, loginUserName);

                // Release names must be distinct within the project. A repeated name would produce
                // repeated suffixed parameter names, and JasperDesign.addParameter rejects a
                // duplicate with a JRException that ends the call in the catch block.
                for (int index = 0; index < list.size(); index++) {
                    Release bObj = list.get(index);
                    
                    // A fresh copy of each subreport design is loaded on every pass. The fields
                    // and charts added to these copies then belong to this release only, and each
                    // copy is compiled to a file named after the release.
                    JasperDesign releaseCalendarDesign =  JRXmlLoader.load(releaseCalendarFile);
                    JasperDesign releaseStatusDesign =  JRXmlLoader.load(releaseStatusFile);
                    JasperDesign releaseOwnerDesign =  JRXmlLoader.load(releaseOwnerFile);
                    JasperDesign releaseTypeDesign =  JRXmlLoader.load(releaseTypeFile);
                    JasperDesign releasePlanDetailsDesign =  JRXmlLoader.load(releasePlanDetailsFile);
                    
                    // Height 100 holds the elements placed below: the lowest, the details
                    // subreport, ends at y 70 + 25 = 95. Subreport contents can grow the band when
                    // it is filled.
                    JRDesignBand releasePlanBand = new JRDesignBand();
                    releasePlanBand.setHeight(100);

                    /*
                     * Summary
                     */
                    JRDesignStaticText summaryTextControl = new JRDesignStaticText();
                    // Opaque blue header bar at y 0 across the 1260-unit band width, 25 units
                    // high. The calendar and chart subreports in this path start below it at y 30.
                    summaryTextControl.setText("Summary ");

                    summaryTextControl.setBackcolor(new Color(112, 168, 218));
                    summaryTextControl.setForecolor(Color.WHITE);
                    summaryTextControl.setMode(ModeEnum.OPAQUE);
                    summaryTextControl.setHeight(25);
                    summaryTextControl.setWidth(1260);
                    summaryTextControl.setFontName("Century Gothic");
                    summaryTextControl.setFontSize(11);
                    summaryTextControl.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
                    summaryTextControl.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                    summaryTextControl.setBold(Boolean.TRUE);

                    releasePlanBand.addElement(summaryTextControl);

                    // A 1-unit-high opaque white strip starting at x 25. No Y is set, so it sits
                    // at y 0 along the top edge of the header bar.
                    JRDesignStaticText lineText = new JRDesignStaticText();
                    lineText.setBackcolor(Color.WHITE);
                    lineText.setForecolor(Color.WHITE);
                    lineText.setMode(ModeEnum.OPAQUE);
                    lineText.setHeight(1);
                    lineText.setWidth(1260);
                    lineText.setX(25);
                    releasePlanBand.addElement(lineText);

                    // Declares this release's master parameters. Four hold JRDataSource values
                    // (the status, owner and type summaries and the details rows) and eight hold
                    // strings for the calendar. Each value is put into the parameters map under
                    // the same name near the end of the pass.
                    JRDesignParameter releasePlanSummaryStatusParam = new JRDesignParameter();
                    releasePlanSummaryStatusParam.setName("RELEASE_PLAN_SUMMARY_STATUS_" + bObj.getReleaseName());
                    releasePlanSummaryStatusParam.setValueClass(JRDataSource.class);
                    releasePlanDesign.addParameter(releasePlanSummaryStatusParam);
                    
                    JRDesignParameter releasePlanSummaryOwnerParam = new JRDesignParameter();
                    releasePlanSummaryOwnerParam.setName("RELEASE_PLAN_SUMMARY_OWNER_" + bObj.getReleaseName());
                    releasePlanSummaryOwnerParam.setValueClass(JRDataSource.class);
                    releasePlanDesign.addParameter(releasePlanSummaryOwnerParam);
                    
                    JRDesignParameter releasePlanSummaryTypeParam = new JRDesignParameter();
                    releasePlanSummaryTypeParam.setName("RELEASE_PLAN_SUMMARY_TYPE_" + bObj.getReleaseName());
                    releasePlanSummaryTypeParam.setValueClass(JRDataSource.class);
                    releasePlanDesign.addParameter(releasePlanSummaryTypeParam);
                    
                    JRDesignParameter releasePlanDetailsDsParam = new JRDesignParameter();
                    releasePlanDetailsDsParam.setName("RELEASE_PLAN_DTLS_RS_" + bObj.getReleaseName());
                    releasePlanDetailsDsParam.setValueClass(JRDataSource.class);
                    releasePlanDesign.addParameter(releasePlanDetailsDsParam);
                    
                    JRDesignParameter releaseNameParam = new JRDesignParameter();
                    releaseNameParam.setName("RELEASENAME_" + bObj.getReleaseName());
                    releaseNameParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseNameParam);
                    
                    JRDesignParameter changeControlNoParam = new JRDesignParameter();
                    changeControlNoParam.setName("CHANGECONTROLNO_" + bObj.getReleaseName());
                    changeControlNoParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(changeControlNoParam);
                    
                    JRDesignParameter releaseDescParam = new JRDesignParameter();
                    releaseDescParam.setName("RELEASEDESC_" + bObj.getReleaseName());
                    releaseDescParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseDescParam);
                    
                    // MONTHANDYEAR, RELEASEDATE and RELEASEDAY are filled later with text derived
                    // from the parsed release date, not from the request.
                    JRDesignParameter monthAndYearParam = new JRDesignParameter();
                    monthAndYearParam.setName("MONTHANDYEAR_" + bObj.getReleaseName());
                    monthAndYearParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(monthAndYearParam);
                    
                    JRDesignParameter releaseDateParam = new JRDesignParameter();
                    releaseDateParam.setName("RELEASEDATE_" + bObj.getReleaseName());
                    releaseDateParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseDateParam);
                    
                    JRDesignParameter releaseDayParam = new JRDesignParameter();
                    releaseDayParam.setName("RELEASEDAY_" + bObj.getReleaseName());
                    releaseDayParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseDayParam);

                    JRDesignParameter releaseOwnerParam = new JRDesignParameter();
                    releaseOwnerParam.setName("RELEASEOWNER_" + bObj.getReleaseName());
                    releaseOwnerParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseOwnerParam);
                    
                    JRDesignParameter releaseStatusParam = new JRDesignParameter();
                    releaseStatusParam.setName("RELEASESTATUS_" + bObj.getReleaseName());
                    releaseStatusParam.setValueClass(String.class);
                    releasePlanDesign.addParameter(releaseStatusParam);
                    
                    // Calendar subreport in the left column, x 0 to 350, under the header. FLOAT
                    // lets it move down if elements above it stretch during the fill.
                    JRDesignSubreport releaseCalendarSubReport = new JRDesignSubreport(releasePlanDesign);

                    releaseCalendarSubReport.setX(0);
                    releaseCalendarSubReport.setY(30);
                    releaseCalendarSubReport.setHeight(25);
                    releaseCalendarSubReport.setWidth(350);
                    releaseCalendarSubReport.setPositionType(PositionTypeEnum.FLOAT);

                    JRDesignExpression expression = new JRDesignExpression();
                    // The file path is an expression string evaluated at fill time. With
                    // SUBREPORT_DIR set to <reports dir>/ and a release named A/B, it resolves to
                    // <reports dir>/ReleasePlanSummaryReport_Calendar_A_B.jasper, the file
                    // compiled a few lines below.
                    expression.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Calendar_" + safeFileName(bObj.getReleaseName()) + ".jasper" + "\"");
                    releaseCalendarSubReport.setExpression(expression);
                    
                    // Hands the master report's own connection to the calendar subreport, so any
                    // query in that design runs against the same database.
                    JRDesignExpression subReportExp = new JRDesignExpression();
                    subReportExp.setValueClass(Connection.class);
                    subReportExp.setText("$P{REPORT_CONNECTION}");
                    releaseCalendarSubReport.setConnectionExpression(subReportExp);
                    // Each of the eight subreport parameters keeps its plain name, such as
                    // RELEASENAME, inside the calendar design and reads the suffixed master
                    // parameter, such as $P{RELEASENAME_Alpha}. The calendar design itself
                    // therefore stays the same for every release.
                    JRDesignSubreportParameter releaseNameSubParam = new JRDesignSubreportParameter();
                    releaseNameSubParam.setName("RELEASENAME");
                    JRDesignExpression releaseNameSubParamExp = new JRDesignExpression();
                    releaseNameSubParamExp.setValueClass(String.class);
                    releaseNameSubParamExp.setText("$P{RELEASENAME_" + bObj.getReleaseName() + "}");
                    releaseNameSubParam.setExpression(releaseNameSubParamExp);
                    releaseCalendarSubReport.addParameter(releaseNameSubParam);
                    
                    JRDesignSubreportParameter changeControlNoSubParam = new JRDesignSubreportParameter();
                    changeControlNoSubParam.setName("CHANGECONTROLNO");
                    JRDesignExpression changeControlNoSubParamExp = new JRDesignExpression();
                    changeControlNoSubParamExp.setValueClass(String.class);
                    changeControlNoSubParamExp.setText("$P{CHANGECONTROLNO_" + bObj.getReleaseName() + "}");
                    changeControlNoSubParam.setExpression(changeControlNoSubParamExp);
                    releaseCalendarSubReport.addParameter(changeControlNoSubParam);
                    
                    JRDesignSubreportParameter releaseDescSubParam = new JRDesignSubreportParameter();
                    releaseDescSubParam.setName("RELEASEDESC");
                    JRDesignExpression releaseDescSubParamExp = new JRDesignExpression();
                    releaseDescSubParamExp.setValueClass(String.class);
                    releaseDescSubParamExp.setText("$P{RELEASEDESC_" + bObj.getReleaseName() + "}");
                    releaseDescSubParam.setExpression(releaseDescSubParamExp);
                    releaseCalendarSubReport.addParameter(releaseDescSubParam);
                    
                    JRDesignSubreportParameter monthAndYearSubParam = new JRDesignSubreportParameter();
                    monthAndYearSubParam.setName("MONTHANDYEAR");
                    JRDesignExpression monthAndYearSubParamExp = new JRDesignExpression();
                    monthAndYearSubParamExp.setValueClass(String.class);
                    monthAndYearSubParamExp.setText("$P{MONTHANDYEAR_" + bObj.getReleaseName() + "}");
                    monthAndYearSubParam.setExpression(monthAndYearSubParamExp);
                    releaseCalendarSubReport.addParameter(monthAndYearSubParam);
                    
                    JRDesignSubreportParameter releaseDateSubParam = new JRDesignSubreportParameter();
                    releaseDateSubParam.setName("RELEASEDATE");
                    JRDesignExpression releaseDateSubParamExp = new JRDesignExpression();
                    releaseDateSubParamExp.setValueClass(String.class);
                    releaseDateSubParamExp.setText("$P{RELEASEDATE_" + bObj.getReleaseName() + "}");
                    releaseDateSubParam.setExpression(releaseDateSubParamExp);
                    releaseCalendarSubReport.addParameter(releaseDateSubParam);
                    
                    JRDesignSubreportParameter releaseDaySubParam = new JRDesignSubreportParameter();
                    releaseDaySubParam.setName("RELEASEDAY");
                    JRDesignExpression releaseDaySubParamExp = new JRDesignExpression();
                    releaseDaySubParamExp.setValueClass(String.class);
                    releaseDaySubParamExp.setText("$P{RELEASEDAY_" + bObj.getReleaseName() + "}");
                    releaseDaySubParam.setExpression(releaseDaySubParamExp);
                    releaseCalendarSubReport.addParameter(releaseDaySubParam);
                    
                    JRDesignSubreportParameter releaseOwnerSubParam = new JRDesignSubreportParameter();
                    releaseOwnerSubParam.setName("RELEASEOWNER");
                    JRDesignExpression releaseOwnerSubParamExp = new JRDesignExpression();
                    releaseOwnerSubParamExp.setValueClass(String.class);
                    releaseOwnerSubParamExp.setText("$P{RELEASEOWNER_" + bObj.getReleaseName() + "}");
                    releaseOwnerSubParam.setExpression(releaseOwnerSubParamExp);
                    releaseCalendarSubReport.addParameter(releaseOwnerSubParam);
                    
                    JRDesignSubreportParameter releaseStatusSubParam = new JRDesignSubreportParameter();
                    releaseStatusSubParam.setName("RELEASESTATUS");
                    JRDesignExpression releaseStatusSubParamExp = new JRDesignExpression();
                    releaseStatusSubParamExp.setValueClass(String.class);
                    releaseStatusSubParamExp.setText("$P{RELEASESTATUS_" + bObj.getReleaseName() + "}");
                    releaseStatusSubParam.setExpression(releaseStatusSubParamExp);
                    releaseCalendarSubReport.addParameter(releaseStatusSubParam);
                    
                    // The calendar design is compiled unchanged, to a file per release, so each
                    // band's path expression points at its own file. Only the subreport element in
                    // the master carries the release's values.
                    JasperCompileManager.compileReportToFile(releaseCalendarDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Calendar_" + safeFileName(bObj.getReleaseName()) + ".jasper"));
                    
                    releasePlanBand.addElement(releaseCalendarSubReport);
                    
                    // One title font shared by the three pie charts in this band.
                    JRDesignFont chartTitleFont = new JRDesignFont();
                    chartTitleFont.setFontName("Century Gothic");
                    chartTitleFont.setBold(true);
                    chartTitleFont.setFontSize(12);
                    // The status chart goes into the summary band of the status design, which is
                    // printed once after that subreport's single record.
                    JRDesignBand releaseStatusBand = (JRDesignBand) releaseStatusDesign.getSummary();
                    // The result set is scroll-insensitive and read-only so it can move with
                    // last() and beforeFirst(); on a forward-only result set, last() throws an
                    // SQLException.
                    statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.releasestatuspiechartdata"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    // The release id is bound as a string.
                    statement.setString(1, bObj.getReleaseId() + "");
                    result = statement.executeQuery();
                    // last() followed by getRow() tests whether there are any rows: getRow()
                    // returns 0 when there is no current row, which is the case after last() on an
                    // empty result. beforeFirst() then rewinds so the while loop starts at the
                    // first row.
                    result.last();
                    if (result.getRow() != 0) {
                        result.beforeFirst();
                        // A 250 by 200 pie chart at x 5 in the status design. The summary band is
                        // raised to 240 below so the chart fits.
                        JRDesignChart chart = new JRDesignChart(releaseStatusDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        chart.setHeight(200);
                        chart.setWidth(250);
                        chart.setX(5);
                        chart.setTitleColor(Color.RED);
                        chart.setTitleFont(chartTitleFont);
                        chart.setTitlePosition(EdgeEnum.TOP);
                        chart.setTheme("aegean");
                        chart.setLegendPosition(EdgeEnum.BOTTOM);
                        
                        // The cast is valid because the chart was created as CHART_TYPE_PIE3D.
                        // Slice labels are turned off, so each slice's key text, with its count,
                        // appears only in the legend at the bottom.
                        JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();

                        jrDesignPlot.setShowLabels(false);
                        
                        // The ' By Status' heading is drawn in the master band, not the subreport,
                        // at x 375 and y 35. That is 25 units right of the status subreport's x
                        // 350. It is added only when the query returned rows.
                        JRDesignStaticText seriesTitle = new JRDesignStaticText();
                        seriesTitle.setText(" By Status");

                        seriesTitle.setBackcolor(new Color(112, 168, 218));
                        seriesTitle.setForecolor(Color.WHITE);
                        seriesTitle.setMode(ModeEnum.OPAQUE);
                        seriesTitle.setHeight(20);
                        seriesTitle.setWidth(250);
                        seriesTitle.setFontName("Century Gothic");
                        seriesTitle.setFontSize(11);
                        seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                        seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                        seriesTitle.setX(375);
                        seriesTitle.setY(35);
                        releasePlanBand.addElement(seriesTitle);
                        
                        // Five slice colors assigned by series index 0 to 4. clearSeriesColors
                        // first removes any colors already set on the plot.
                        List seriesColors = new ArrayList();

                        jrDesignPlot.clearSeriesColors();

                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                        jrDesignPlot.setSeriesColors(seriesColors);

                        // The dataset the chart already holds; pie series are added to it row by
                        // row and it is set back on the chart after the loop.
                        JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();
                        
                        // A new list that will hold one map. A JRMapCollectionDataSource over it
                        // yields a single record whose fields are all the per-status counts.
                        releaseStatusData = new ArrayList();
                        
                        Map releaseStatusDataMap = new HashMap();
                        
                        // Each row becomes one slice. Newlines and spaces in the status name
                        // become underscores and _STATUS is appended, so 'In Progress' becomes
                        // In_Progress_STATUS. That same name is declared as a Number field, used
                        // in the series expressions and used as the map key, which is how the
                        // record's value reaches the slice.
                        while (result.next()) {
                            JRDesignField field = new JRDesignField();
                            field.setName(result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS"));
                            field.setValueClassName("java.lang.Number");
                            releaseStatusDesign.addField(field);

                            JRDesignPieSeries series = new JRDesignPieSeries();
                            // The key is the original name, escaped for a string literal, followed
                            // by the count: with RO_COUNT 7 the legend entry reads 'In Progress -
                            // 7'. The value expression is the field itself.
                            series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATIONSTATUSNAME")) + " - \"+$F{" + result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS") + "}"));
                            dataSet.addPieSeries(series);
                            
                            // RO_COUNT is read with getInt, so the map holds Integer values for
                            // the Number fields. Two names that become the same field name put
                            // their counts under one key, and the later count replaces the earlier
                            // one.
                            releaseStatusDataMap.put(result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS"), result.getInt("RO_COUNT"));
                        }
                        
                        // The single map is the only element of releaseStatusData.
                        releaseStatusData.add(releaseStatusDataMap);
                        
                        // Released once the rows have been copied, because the chart now reads
                        // from the map and not from the result set.
                        ADSConnectionPool.release(result, statement);
                        chart.setDataset(dataSet);
                        releaseStatusBand.addElement(chart);
                        // The summary band is raised to 240 to hold the 200-high chart, and
                        // setSummary stores the edited band on the design.
                        releaseStatusBand.setHeight(240);
                        releaseStatusDesign.setSummary(releaseStatusBand);
                    } else {
                        // With no rows, no field, chart or heading is added and the status design
                        // is compiled as it was loaded.
                        ADSConnectionPool.release(result, statement);
                    }
                    
                    // Compiled whether or not a chart was added, so the subreport path expression
                    // below always finds a file for this release.
                    JasperCompileManager.compileReportToFile(releaseStatusDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Status_" + safeFileName(bObj.getReleaseName()) + ".jasper"));
                    
                    // Status subreport at x 350, beside the calendar, 250 wide.
                    JRDesignSubreport releaseStatusSubReport = new JRDesignSubreport(releasePlanDesign);

                    releaseStatusSubReport.setX(350);
                    releaseStatusSubReport.setY(30);
                    releaseStatusSubReport.setHeight(25);
                    releaseStatusSubReport.setWidth(250);
                    releaseStatusSubReport.setPositionType(PositionTypeEnum.FLOAT);

                    // The subreport's rows come from the single-map collection stored under
                    // RELEASE_PLAN_SUMMARY_STATUS_<name>.
                    JRDesignExpression statusDSExp = new JRDesignExpression();
                    statusDSExp.setValueClass(JRMapCollectionDataSource.class);
                    statusDSExp.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + bObj.getReleaseName() + "}");
                    releaseStatusSubReport.setDataSourceExpression(statusDSExp);
                    
                    // Points at the status file just compiled for this release, with / and \ in
                    // the name replaced by underscores.
                    JRDesignExpression expressionStatus = new JRDesignExpression();
                    expressionStatus.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Status_" + safeFileName(bObj.getReleaseName()) + ".jasper" + "\"");
                    releaseStatusSubReport.setExpression(expressionStatus);
                    
                    JRDesignSubreportParameter srSubParam = new JRDesignSubreportParameter();
                    srSubParam.setName("RELEASE_PLAN_SUMMARY_STATUS_" + bObj.getReleaseName());
                    JRDesignExpression expSubParam = new JRDesignExpression();
                    expSubParam.setValueClass(JRDataSource.class);
                    expSubParam.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + bObj.getReleaseName() + "}");
                    releaseStatusSubReport.addParameter(srSubParam);
                    
                    releasePlanBand.addElement(releaseStatusSubReport);
                    
                    // Same steps as the status chart, for counts per object owner: fields end in
                    // _OWNER, the ' By Owner' heading is at x 625 and the subreport at x 600.
                    JRDesignBand releaseOwnersBand = (JRDesignBand) releaseOwnerDesign.getSummary();
                    statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    statement.setString(1, bObj.getReleaseId() + "");
                    result = statement.executeQuery();
                    // Same empty check as before: getRow() after last() is 0 only when the owner
                    // query returned no rows.
                    result.last();
                    if (result.getRow() != 0) {
                        result.beforeFirst();
                        // The owner chart gets the shared title font, the same size and legend
                        // position as the status chart, and is placed at x 5 inside the owner
                        // design.
                        JRDesignChart chart = new JRDesignChart(releaseOwnerDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        chart.setHeight(200);
                        chart.setWidth(250);
                        chart.setX(5);
                        chart.setTitleFont(chartTitleFont);
                        chart.setTheme("aegean");
                        chart.setLegendPosition(EdgeEnum.BOTTOM);
                        
                        JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();

                        jrDesignPlot.setShowLabels(false);

                        JRDesignStaticText seriesTitle = new JRDesignStaticText();
                        seriesTitle.setText(" By Owner");

                        seriesTitle.setBackcolor(new Color(112, 168, 218));
                        seriesTitle.setForecolor(Color.WHITE);
                        seriesTitle.setMode(ModeEnum.OPAQUE);
                        seriesTitle.setHeight(20);
                        seriesTitle.setWidth(250);
                        seriesTitle.setFontName("Century Gothic");
                        seriesTitle.setFontSize(11);
                        seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                        seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                        seriesTitle.setX(625);
                        seriesTitle.setY(35);
                        releasePlanBand.addElement(seriesTitle);

                        // Five slice colors by series index, matching the other two charts.
                        List seriesColors = new ArrayList();

                        jrDesignPlot.clearSeriesColors();
                        
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                        jrDesignPlot.setSeriesColors(seriesColors);

                        JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();

                        relownerData = new ArrayList();
                        
                        Map relOwnerMap = new HashMap();
                        
                        while (result.next()) {
                            JRDesignField field = new JRDesignField();
                            // The owner name is turned into a field name the same way: 'Team One'
                            // becomes Team_One_OWNER, a Number field in the owner design.
                            field.setName(result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER"));
                            field.setValueClassName("java.lang.Number");
                            releaseOwnerDesign.addField(field);

                            
                            JRDesignPieSeries series = new JRDesignPieSeries();
                            // The legend key joins the escaped owner name and its count, for
                            // example 'Team One - 4'.
                            series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATION_OBJECT_OWNER")) + " - \"+$F{" + result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER") + "}"));
                            dataSet.addPieSeries(series);
                            
                            // The count is stored under the field name, so the single record
                            // supplies each slice's value.
                            relOwnerMap.put(result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER"), result.getInt("RO_COUNT"));
                        }
                        
                        // relownerData is replaced only on this path; its single map feeds
                        // RELEASE_PLAN_SUMMARY_OWNER_<name>.
                        relownerData.add(relOwnerMap);
                        
                        ADSConnectionPool.release(result, statement);
                        chart.setDataset(dataSet);
                        releaseOwnersBand.addElement(chart);
                        releaseOwnersBand.setHeight(240);
                        releaseOwnerDesign.setSummary(releaseOwnersBand);
                    } else {
                        ADSConnectionPool.release(result, statement);
                    }
                    // Compiled to ReleasePlanSummaryReport_Owner_<safe name>.jasper, the file the
                    // owner subreport's path expression points to.
                    JasperCompileManager.compileReportToFile(releaseOwnerDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Owner_" + safeFileName(bObj.getReleaseName()) + ".jasper"));

                    // Owner subreport at x 600, to the right of the status column.
                    JRDesignSubreport releaseOwnerSubReport = new JRDesignSubreport(releasePlanDesign);

                    releaseOwnerSubReport.setX(600);
                    releaseOwnerSubReport.setY(30);
                    releaseOwnerSubReport.setHeight(25);
                    releaseOwnerSubReport.setWidth(250);
                    releaseOwnerSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    
                    // Reads the owner map collection through the suffixed master parameter.
                    JRDesignExpression ownerDSExp = new JRDesignExpression();
                    ownerDSExp.setValueClass(JRMapCollectionDataSource.class);
                    ownerDSExp.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + bObj.getReleaseName() + "}");
                    releaseOwnerSubReport.setDataSourceExpression(ownerDSExp);
                    
                    JRDesignExpression expressionOwner = new JRDesignExpression();
                    expressionOwner.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Owner_" + safeFileName(bObj.getReleaseName()) + ".jasper" + "\"");
                    releaseOwnerSubReport.setExpression(expressionOwner);
                    
                    JRDesignSubreportParameter relOwnerParam = new JRDesignSubreportParameter();
                    relOwnerParam.setName("RELEASE_PLAN_SUMMARY_OWNER_" + bObj.getReleaseName());
                    JRDesignExpression expRelOwnerParam = new JRDesignExpression();
                    expRelOwnerParam.setValueClass(JRDataSource.class);
                    expRelOwnerParam.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + bObj.getReleaseName() + "}");
                    releaseOwnerSubReport.addParameter(relOwnerParam);

                    releasePlanBand.addElement(releaseOwnerSubReport);
                    
                    // Counts per object type, following the same pattern: _TYPE fields, the ' By
                    // Type' heading at x 875, and the subreport at x 850, which with width 250
                    // ends at x 1100.
                    JRDesignBand releaseTypeBand = (JRDesignBand) releaseTypeDesign.getSummary();
                    statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    statement.setString(1, bObj.getReleaseId() + "");
                    result = statement.executeQuery();
                    result.last();
                    // Only when the type query returns rows are a chart and heading added.
                    if (result.getRow() != 0) {
                        result.beforeFirst();
                        JRDesignChart chart = new JRDesignChart(releaseTypeDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        chart.setHeight(200);
                        chart.setWidth(250);
                        chart.setX(5);
                        chart.setTitleFont(chartTitleFont);
                        
                        chart.setTheme("aegean");
                        chart.setLegendPosition(EdgeEnum.BOTTOM);
                        
                        JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();

                        jrDesignPlot.setShowLabels(false);
                        
                        chart.setTitlePosition(EdgeEnum.TOP);
                        
                        JRDesignStaticText seriesTitle = new JRDesignStaticText();
                        seriesTitle.setText(" By Type");

                        seriesTitle.setBackcolor(new Color(112, 168, 218));
                        seriesTitle.setForecolor(Color.WHITE);
                        seriesTitle.setMode(ModeEnum.OPAQUE);
                        seriesTitle.setHeight(20);
                        seriesTitle.setWidth(250);
                        seriesTitle.setFontName("Century Gothic");
                        seriesTitle.setFontSize(11);
                        seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                        seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                        seriesTitle.setX(875);
                        seriesTitle.setY(35);
                        releasePlanBand.addElement(seriesTitle);

                        List seriesColors = new ArrayList();

                        jrDesignPlot.clearSeriesColors();

                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                        jrDesignPlot.setSeriesColors(seriesColors);

                        JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();
                        
                        relTypeData = new ArrayList();
                        
                        Map relTypeMap = new HashMap();
                        
                        // Type names become fields such as Object_Type_TYPE from 'Object Type'.
                        // Each one feeds a series and a map entry holding its RO_COUNT.
                        while (result.next()) {
                            JRDesignField field = new JRDesignField();
                            field.setName(result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE"));
                            field.setValueClassName("java.lang.Number");
                            releaseTypeDesign.addField(field);

                            JRDesignPieSeries series = new JRDesignPieSeries();
                            series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATIONOBJECTTYPENAME")) + " - \"+$F{" + result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE") + "}"));
                            dataSet.addPieSeries(series);
                            relTypeMap.put(result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE"), result.getInt("RO_COUNT"));
                        }
                        
                        relTypeData.add(relTypeMap);
                        
                        ADSConnectionPool.release(result, statement);
                        
                        chart.setDataset(dataSet);
                        releaseTypeBand.addElement(chart);
                        releaseTypeBand.setHeight(240);
                        releaseTypeDesign.setSummary(releaseTypeBand);
                    } else {
                        ADSConnectionPool.release(result, statement);
                    }
                    // Compiled whether or not rows were found, to
                    // ReleasePlanSummaryReport_Type_<safe name>.jasper.
                    JasperCompileManager.compileReportToFile(releaseTypeDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Type_" + safeFileName(bObj.getReleaseName()) + ".jasper"));

                    // Type subreport at x 850, the rightmost of the four summary columns.
                    JRDesignSubreport releaseTypeSubReport = new JRDesignSubreport(releasePlanDesign);

                    releaseTypeSubReport.setX(850);
                    releaseTypeSubReport.setY(30);
                    releaseTypeSubReport.setHeight(25);
                    releaseTypeSubReport.setWidth(250);
                    releaseTypeSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    
                    // Reads the type map collection through RELEASE_PLAN_SUMMARY_TYPE_<name>.
                    JRDesignExpression typeDSExp = new JRDesignExpression();
                    typeDSExp.setValueClass(JRMapCollectionDataSource.class);
                    typeDSExp.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + bObj.getReleaseName() + "}");
                    releaseTypeSubReport.setDataSourceExpression(typeDSExp);
                    
                    JRDesignExpression expressionType = new JRDesignExpression();
                    expressionType.setValueClass(String.class);
                    expressionType.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Type_" + safeFileName(bObj.getReleaseName()) + ".jasper" + "\"");
                    releaseTypeSubReport.setExpression(expressionType);
                    
                    // Passes the type data source into the subreport under a parameter of the same
                    // name, as well as using it as the data source.
                    JRDesignSubreportParameter relTypeParam = new JRDesignSubreportParameter();
                    relTypeParam.setName("RELEASE_PLAN_SUMMARY_TYPE_" + bObj.getReleaseName());
                    JRDesignExpression expRelTypeParam = new JRDesignExpression();
                    expRelTypeParam.setValueClass(JRDataSource.class);
                    expRelTypeParam.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + bObj.getReleaseName() + "}");
                    relTypeParam.setExpression(expRelTypeParam);
                    releaseTypeSubReport.addParameter(relTypeParam);

                    releasePlanBand.addElement(releaseTypeSubReport);
                    
                    // The details design is compiled unchanged. Its rows come from the result set
                    // stored under RELEASE_PLAN_DTLS_RS_<name>.
                    JasperCompileManager.compileReportToFile(releasePlanDetailsDesign, context.getRealPath("/reports/" + "ReleasePlanDetailsReport_" + safeFileName(bObj.getReleaseName()) + ".jasper"));
                    JRDesignSubreport releasePlanDetailsSubReport = new JRDesignSubreport(releasePlanDesign);

                    // Details subreport, 1200 wide, at y 70 under the summary row whose subreports
                    // start at y 30. x -18 places it 18 units left of the band origin.
                    releasePlanDetailsSubReport.setX(-18);
                    releasePlanDetailsSubReport.setY(70);
                    releasePlanDetailsSubReport.setHeight(25);
                    releasePlanDetailsSubReport.setWidth(1200);
                    releasePlanDetailsSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    
                    // The subreport iterates the JRResultSetDataSource stored for this release.
                    JRDesignExpression detailsDSExp = new JRDesignExpression();
                    detailsDSExp.setValueClass(JRResultSetDataSource.class);
                    detailsDSExp.setText("$P{RELEASE_PLAN_DTLS_RS_" + bObj.getReleaseName() + "}");
                    releasePlanDetailsSubReport.setDataSourceExpression(detailsDSExp);
                    
                    JRDesignExpression expressionDetails = new JRDesignExpression();
                    expressionDetails.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanDetailsReport_" + safeFileName(bObj.getReleaseName()) + ".jasper" + "\"");
                    releasePlanDetailsSubReport.setExpression(expressionDetails);
                    
                    // The same data source is also passed into the subreport as a parameter of the
                    // same name.
                    JRDesignSubreportParameter ds2SubParam = new JRDesignSubreportParameter();
                    ds2SubParam.setName("RELEASE_PLAN_DTLS_RS_" + bObj.getReleaseName());
                    JRDesignExpression expSubParam2 = new JRDesignExpression();
                    expSubParam2.setValueClass(JRResultSetDataSource.class);
                    expSubParam2.setText("$P{RELEASE_PLAN_DTLS_RS_" + bObj.getReleaseName() + "}");
                    ds2SubParam.setExpression(expSubParam2);
                    releasePlanDetailsSubReport.addParameter(ds2SubParam);
                    releasePlanBand.addElement(releasePlanDetailsSubReport);
                    
                    // Before this release's details query is opened, the previous one is moved
                    // into the lists. Its result set still backs an earlier band's data source and
                    // must stay open until the fill.
                    if (statementRel != null) {
                        relStatements.add(statementRel);
                        relObjResults.add(relObjResult);
                        statementRel = null;
                        relObjResult = null;
                    }
                    // Query text comes from SqlQueryLoader. RM_MIGRATION_OBJECT_ID is bound at
                    // positions 1 and 3, and the release id as an int at position 2.
                    statementRel = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid"));
                    statementRel.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                    statementRel.setInt(2, bObj.getReleaseId());
                    statementRel.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                    relObjResult = statementRel.executeQuery();
                    
                    // Inserting at the loop index keeps the bands in release order, ahead of any
                    // bands the loaded design already had.
                    section.addBand(index, releasePlanBand);
                    
                    // Release dates must be in MM/dd/yyyy form; a ParseException ends the call in
                    // the catch block.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

                    Date releaseDate = sdf.parse(bObj.getReleaseDate());
                    
                    parameters.put("RELEASENAME_" + bObj.getReleaseName(), bObj.getReleaseName());
                    parameters.put("CHANGECONTROLNO_" + bObj.getReleaseName(), bObj.getChangeControllNumber());
                    parameters.put("RELEASEDESC_" + bObj.getReleaseName(), bObj.getReleaseDescription());
                    // getMonth() counts from 0 and indexes the short month names of the default
                    // locale, and getYear() counts from 1900, so a March release gives 'Mar '
                    // followed by the four-digit year.
                    parameters.put("MONTHANDYEAR_" + bObj.getReleaseName(), new DateFormatSymbols().
                                            getShortMonths()[releaseDate.getMonth()] + " " + (releaseDate.getYear() +1900));
                    // getDate() is the day of the month without padding, so the 9th gives '9', not
                    // '09'.
                    parameters.put("RELEASEDATE_" + bObj.getReleaseName(), releaseDate.getDate() + "");
                    // getDay() is 0 for Sunday, while getShortWeekdays() leaves index 0 empty and
                    // puts Sunday at index 1. The +1 aligns them, so a Sunday release gives the
                    // locale's short name for Sunday.
                    parameters.put("RELEASEDAY_" + bObj.getReleaseName(), new DateFormatSymbols().
                                                getShortWeekdays()[releaseDate.getDay() + 1]);
                    parameters.put("RELEASEOWNER_" + bObj.getReleaseName(), bObj.getReleaseOwner());
                    // The status text comes from the release's migration status object, not from
                    // the status query.
                    parameters.put("RELEASESTATUS_" + bObj.getReleaseName(), bObj.getMigrationStatus().getMigrationStatusName());
                    // Wraps the collections built by the three chart queries. The names match the
                    // parameters declared above, which is how each band's subreports find their
                    // own data.
                    parameters.put("RELEASE_PLAN_SUMMARY_STATUS_" + bObj.getReleaseName(), new JRMapCollectionDataSource(releaseStatusData));
                    parameters.put("RELEASE_PLAN_SUMMARY_OWNER_" + bObj.getReleaseName(), new JRMapCollectionDataSource(relownerData));
                    parameters.put("RELEASE_PLAN_SUMMARY_TYPE_" + bObj.getReleaseName(), new JRMapCollectionDataSource(relTypeData));
                    // This data source reads relObjResult during the fill. That result set stays
                    // referenced from relObjResult or the stored lists until finally.
                    parameters.put("RELEASE_PLAN_DTLS_RS_" + bObj.getReleaseName(), new JRResultSetDataSource(relObjResult));
                    
                } // end for
            } // end if
            else {
                // Single-release path: every value comes from request parameters, names have no
                // suffix, and one band 250 high is inserted at index 0.
                JRDesignBand releasePlanBand = new JRDesignBand();
                releasePlanBand.setHeight(250);

                // The release id stays a string and is bound as one in all four queries below.
                String releaseId = request.getParameter("releaseId");
                String releaseName = request.getParameter("releaseName");
                String changeControlNo = request.getParameter("changeControlNo");
                String releaseDesc = request.getParameter("releaseDesc");
                String releaseDate = request.getParameter("releaseDate");
                // Month and year, day and date arrive preformatted in the request, unlike the
                // project path, which derives them from a parsed date.
                String releaseMonthAndYear = request.getParameter("releaseMonthAndYear");
                String releaseDay = request.getParameter("releaseDay");
                String releaseOwner = request.getParameter("releaseOwner");
                String releaseStatus = request.getParameter("releaseStatus");
                
                // Loaded once, because only one band is built in this path.
                JasperDesign releaseCalendarDesign =  JRXmlLoader.load(releaseCalendarFile);
                JasperDesign releaseStatusDesign =  JRXmlLoader.load(releaseStatusFile);
                JasperDesign releaseOwnerDesign =  JRXmlLoader.load(releaseOwnerFile);
                JasperDesign releaseTypeDesign =  JRXmlLoader.load(releaseTypeFile);
                JasperDesign releasePlanDetailsDesign =  JRXmlLoader.load(releasePlanDetailsFile);

                /*
                 * Summary
                 */
                JRDesignStaticText summaryTextControl = new JRDesignStaticText();
                // Same header bar as the project path: 25 high and 1260 wide at y 0.
                summaryTextControl.setText("Summary ");

                summaryTextControl.setBackcolor(new Color(112, 168, 218));
                summaryTextControl.setForecolor(Color.WHITE);
                summaryTextControl.setMode(ModeEnum.OPAQUE);
                summaryTextControl.setHeight(25);
                summaryTextControl.setWidth(1260);
                summaryTextControl.setFontName("Century Gothic");
                summaryTextControl.setFontSize(11);
                summaryTextControl.setBold(Boolean.TRUE);
                summaryTextControl.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
                summaryTextControl.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                releasePlanBand.addElement(summaryTextControl);
                
                JRDesignStaticText lineText = new JRDesignStaticText();
                lineText.setBackcolor(Color.WHITE);
                lineText.setForecolor(Color.WHITE);
                lineText.setMode(ModeEnum.OPAQUE);
                lineText.setHeight(1);
                lineText.setWidth(1260);
                lineText.setX(25);
                releasePlanBand.addElement(lineText);
                
                /*
                * Release Plan Calender
                */
                JRDesignSubreport releaseCalendarSubReport = new JRDesignSubreport(releasePlanDesign);

                // Calendar subreport at y 20 in this path, rather than y 30 as in the project
                // loop.
                releaseCalendarSubReport.setX(0);
                releaseCalendarSubReport.setY(20);
                releaseCalendarSubReport.setHeight(25);
                releaseCalendarSubReport.setWidth(350);
                releaseCalendarSubReport.setPositionType(PositionTypeEnum.FLOAT);

                JRDesignExpression expression = new JRDesignExpression();
                // No suffix here: every single-release call compiles to and reads the same
                // ReleasePlanSummaryReport_Calendar.jasper.
                expression.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Calendar" + ".jasper" + "\"");
                releaseCalendarSubReport.setExpression(expression);
                
                // Passes the master's connection to the calendar subreport, as in the project
                // path.
                JRDesignExpression subReportExp = new JRDesignExpression();
                subReportExp.setValueClass(Connection.class);
                subReportExp.setText("$P{REPORT_CONNECTION}");
                releaseCalendarSubReport.setConnectionExpression(subReportExp);
                // Subreport parameters map one-to-one onto the unsuffixed master parameters,
                // RELEASENAME to $P{RELEASENAME} and so on for all eight.
                JRDesignSubreportParameter releaseNameSubParam = new JRDesignSubreportParameter();
                releaseNameSubParam.setName("RELEASENAME");
                JRDesignExpression releaseNameSubParamExp = new JRDesignExpression();
                releaseNameSubParamExp.setValueClass(String.class);
                releaseNameSubParamExp.setText("$P{RELEASENAME}");
                releaseNameSubParam.setExpression(releaseNameSubParamExp);
                releaseCalendarSubReport.addParameter(releaseNameSubParam);
                
                JRDesignSubreportParameter changeControlNoSubParam = new JRDesignSubreportParameter();
                changeControlNoSubParam.setName("CHANGECONTROLNO");
                JRDesignExpression changeControlNoSubParamExp = new JRDesignExpression();
                changeControlNoSubParamExp.setValueClass(String.class);
                changeControlNoSubParamExp.setText("$P{CHANGECONTROLNO}");
                changeControlNoSubParam.setExpression(changeControlNoSubParamExp);
                releaseCalendarSubReport.addParameter(changeControlNoSubParam);
                
                JRDesignSubreportParameter releaseDescSubParam = new JRDesignSubreportParameter();
                releaseDescSubParam.setName("RELEASEDESC");
                JRDesignExpression releaseDescSubParamExp = new JRDesignExpression();
                releaseDescSubParamExp.setValueClass(String.class);
                releaseDescSubParamExp.setText("$P{RELEASEDESC}");
                releaseDescSubParam.setExpression(releaseDescSubParamExp);
                releaseCalendarSubReport.addParameter(releaseDescSubParam);
                
                JRDesignSubreportParameter monthAndYearSubParam = new JRDesignSubreportParameter();
                monthAndYearSubParam.setName("MONTHANDYEAR");
                JRDesignExpression monthAndYearSubParamExp = new JRDesignExpression();
                monthAndYearSubParamExp.setValueClass(String.class);
                monthAndYearSubParamExp.setText("$P{MONTHANDYEAR}");
                monthAndYearSubParam.setExpression(monthAndYearSubParamExp);
                releaseCalendarSubReport.addParameter(monthAndYearSubParam);
                
                JRDesignSubreportParameter releaseDateSubParam = new JRDesignSubreportParameter();
                releaseDateSubParam.setName("RELEASEDATE");
                JRDesignExpression releaseDateSubParamExp = new JRDesignExpression();
                releaseDateSubParamExp.setValueClass(String.class);
                releaseDateSubParamExp.setText("$P{RELEASEDATE}");
                releaseDateSubParam.setExpression(releaseDateSubParamExp);
                releaseCalendarSubReport.addParameter(releaseDateSubParam);
                
                JRDesignSubreportParameter releaseDaySubParam = new JRDesignSubreportParameter();
                releaseDaySubParam.setName("RELEASEDAY");
                JRDesignExpression releaseDaySubParamExp = new JRDesignExpression();
                releaseDaySubParamExp.setValueClass(String.class);
                releaseDaySubParamExp.setText("$P{RELEASEDAY}");
                releaseDaySubParam.setExpression(releaseDaySubParamExp);
                releaseCalendarSubReport.addParameter(releaseDaySubParam);
                
                JRDesignSubreportParameter releaseOwnerSubParam = new JRDesignSubreportParameter();
                releaseOwnerSubParam.setName("RELEASEOWNER");
                JRDesignExpression releaseOwnerSubParamExp = new JRDesignExpression();
                releaseOwnerSubParamExp.setValueClass(String.class);
                releaseOwnerSubParamExp.setText("$P{RELEASEOWNER}");
                releaseOwnerSubParam.setExpression(releaseOwnerSubParamExp);
                releaseCalendarSubReport.addParameter(releaseOwnerSubParam);
                
                JRDesignSubreportParameter releaseStatusSubParam = new JRDesignSubreportParameter();
                releaseStatusSubParam.setName("RELEASESTATUS");
                JRDesignExpression releaseStatusSubParamExp = new JRDesignExpression();
                releaseStatusSubParamExp.setValueClass(String.class);
                releaseStatusSubParamExp.setText("$P{RELEASESTATUS}");
                releaseStatusSubParam.setExpression(releaseStatusSubParamExp);
                releaseCalendarSubReport.addParameter(releaseStatusSubParam);

                // Compiled to the shared calendar file name before the master report refers to it.
                JasperCompileManager.compileReportToFile(releaseCalendarDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Calendar" + ".jasper"));

                releasePlanBand.addElement(releaseCalendarSubReport);
                /*
                * Release Plan Calender Ends
                */
                
                JRDesignFont chartTitleFont = new JRDesignFont();
                // One title font shared by the three charts in this band.
                chartTitleFont.setFontName("Century Gothic");
                chartTitleFont.setBold(true);
                chartTitleFont.setFontSize(12);
                JRDesignBand releaseStatusBand = (JRDesignBand) releaseStatusDesign.getSummary();
                // Same status chart query as in the project loop, bound to the releaseId string
                // from the request.
                statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.releasestatuspiechartdata"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                statement.setString(1, releaseId + "");
                result = statement.executeQuery();
                result.last();
                // The chart, heading, fields and map are built only when getRow() after last() is
                // non-zero.
                if (result.getRow() != 0) {
                    result.beforeFirst();
                    JRDesignChart chart = new JRDesignChart(releaseStatusDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    chart.setHeight(200);
                    chart.setWidth(250);
                    chart.setX(5);
                    chart.setTitleColor(Color.RED);
                    chart.setTitleFont(chartTitleFont);
                    chart.setTitlePosition(EdgeEnum.TOP);
                    chart.setTheme("aegean");
                    chart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();

                    jrDesignPlot.setShowLabels(false);
                    
                    JRDesignStaticText seriesTitle = new JRDesignStaticText();
                    seriesTitle.setText(" By Status");

                    seriesTitle.setBackcolor(new Color(112, 168, 218));
                    seriesTitle.setForecolor(Color.WHITE);
                    seriesTitle.setMode(ModeEnum.OPAQUE);
                    seriesTitle.setHeight(20);
                    seriesTitle.setWidth(250);
                    seriesTitle.setFontName("Century Gothic");
                    seriesTitle.setFontSize(11);
                    seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                    seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                    seriesTitle.setX(375);
                    seriesTitle.setY(35);
                    releasePlanBand.addElement(seriesTitle);

                    List seriesColors = new ArrayList();

                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                    jrDesignPlot.setSeriesColors(seriesColors);

                    // The dataset the chart already holds; a series is added to it for each row
                    // below.
                    JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();

                    releaseStatusData = new ArrayList();
                    
                    Map releaseStatusDataMap = new HashMap();
                    
                    // Same field naming as the project path: newlines and spaces become
                    // underscores and _STATUS is appended. There is no release suffix, because
                    // only one status design is built per call.
                    while (result.next()) {
                        JRDesignField field = new JRDesignField();
                        field.setName(result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS"));
                        field.setValueClassName("java.lang.Number");
                        releaseStatusDesign.addField(field);

                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATIONSTATUSNAME")) + " - \"+$F{" + result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS") + "}"));
                        dataSet.addPieSeries(series);
                        
                        releaseStatusDataMap.put(result.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_STATUS"), result.getInt("RO_COUNT"));
                    }
                    releaseStatusData.add(releaseStatusDataMap);
                    
                    // Released once the counts are in the map.
                    ADSConnectionPool.release(result, statement);
                    chart.setDataset(dataSet);
                    releaseStatusBand.addElement(chart);
                    releaseStatusBand.setHeight(240);
                    releaseStatusDesign.setSummary(releaseStatusBand);
                } else {
                    ADSConnectionPool.release(result, statement);
                }
                
                // Written to the fixed ReleasePlanSummaryReport_Status.jasper on every
                // single-release call.
                JasperCompileManager.compileReportToFile(releaseStatusDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Status" + ".jasper"));
                
                // Status subreport at x 350 and y 20.
                JRDesignSubreport releaseStatusSubReport = new JRDesignSubreport(releasePlanDesign);

                releaseStatusSubReport.setX(350);
                releaseStatusSubReport.setY(20);
                releaseStatusSubReport.setHeight(25);
                releaseStatusSubReport.setWidth(250);
                releaseStatusSubReport.setPositionType(PositionTypeEnum.FLOAT);

                // Data source taken from the unsuffixed RELEASE_PLAN_SUMMARY_STATUS parameter.
                JRDesignExpression statusDSExp = new JRDesignExpression();
                statusDSExp.setValueClass(JRMapCollectionDataSource.class);
                statusDSExp.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
                releaseStatusSubReport.setDataSourceExpression(statusDSExp);
                
                JRDesignExpression expressionStatus = new JRDesignExpression();
                expressionStatus.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Status" + ".jasper" + "\"");
                releaseStatusSubReport.setExpression(expressionStatus);
                
                JRDesignSubreportParameter srSubParam = new JRDesignSubreportParameter();
                srSubParam.setName("RELEASE_PLAN_SUMMARY_STATUS");
                JRDesignExpression expSubParam = new JRDesignExpression();
                expSubParam.setValueClass(JRDataSource.class);
                expSubParam.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
                releaseStatusSubReport.addParameter(srSubParam);
                
                releasePlanBand.addElement(releaseStatusSubReport);

                // Owner chart, built exactly as the status chart with _OWNER field names.
                JRDesignBand releaseOwnersBand = (JRDesignBand) releaseOwnerDesign.getSummary();
                // The owner query is bound to the request's release id.
                statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                statement.setString(1, releaseId + "");
                result = statement.executeQuery();
                result.last();
                if (result.getRow() != 0) {
                    result.beforeFirst();
                    JRDesignChart chart = new JRDesignChart(releaseOwnerDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    chart.setHeight(200);
                    chart.setWidth(250);
                    chart.setX(5);
                    chart.setTitleFont(chartTitleFont);
                    chart.setTheme("aegean");
                    chart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();
                    jrDesignPlot.setShowLabels(false);
                    
                    JRDesignStaticText seriesTitle = new JRDesignStaticText();
                    seriesTitle.setText(" By Owner");

                    seriesTitle.setBackcolor(new Color(112, 168, 218));
                    seriesTitle.setForecolor(Color.WHITE);
                    seriesTitle.setMode(ModeEnum.OPAQUE);
                    seriesTitle.setHeight(20);
                    seriesTitle.setWidth(250);
                    seriesTitle.setFontName("Century Gothic");
                    seriesTitle.setFontSize(11);
                    seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                    seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                    seriesTitle.setX(625);
                    seriesTitle.setY(35);
                    releasePlanBand.addElement(seriesTitle);

                    List seriesColors = new ArrayList();

                    jrDesignPlot.clearSeriesColors();
                    
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                    jrDesignPlot.setSeriesColors(seriesColors);

                    JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();

                    relownerData = new ArrayList();
                    
                    Map relOwnerMap = new HashMap();
                    
                    // Each owner row adds a Number field, a pie series and a map entry holding its
                    // RO_COUNT.
                    while (result.next()) {
                        JRDesignField field = new JRDesignField();
                        field.setName(result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER"));
                        field.setValueClassName("java.lang.Number");
                        releaseOwnerDesign.addField(field);

                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATION_OBJECT_OWNER")) + " - \"+$F{" + result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER") + "}"));
                        dataSet.addPieSeries(series);
                        
                        relOwnerMap.put(result.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_").replaceAll(" ", "_").concat("_OWNER"), result.getInt("RO_COUNT"));
                    }

                    relownerData.add(relOwnerMap);
                    
                    ADSConnectionPool.release(result, statement);
                    chart.setDataset(dataSet);
                    releaseOwnersBand.addElement(chart);
                    releaseOwnersBand.setHeight(240);
                    releaseOwnerDesign.setSummary(releaseOwnersBand);
                } else {
                    ADSConnectionPool.release(result, statement);
                }
                
                // Written to the fixed owner file name.
                JasperCompileManager.compileReportToFile(releaseOwnerDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Owner" + ".jasper"));

                // Owner subreport at x 600 and y 20.
                JRDesignSubreport releaseOwnerSubReport = new JRDesignSubreport(releasePlanDesign);

                releaseOwnerSubReport.setX(600);
                releaseOwnerSubReport.setY(20);
                releaseOwnerSubReport.setHeight(25);
                releaseOwnerSubReport.setWidth(250);
                releaseOwnerSubReport.setPositionType(PositionTypeEnum.FLOAT);
                
                JRDesignExpression ownerDSExp = new JRDesignExpression();
                ownerDSExp.setValueClass(JRMapCollectionDataSource.class);
                ownerDSExp.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
                releaseOwnerSubReport.setDataSourceExpression(ownerDSExp);
                
                JRDesignExpression expressionOwner = new JRDesignExpression();
                expressionOwner.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Owner" + ".jasper" + "\"");
                releaseOwnerSubReport.setExpression(expressionOwner);
                
                JRDesignSubreportParameter relOwnerParam = new JRDesignSubreportParameter();
                relOwnerParam.setName("RELEASE_PLAN_SUMMARY_OWNER");
                JRDesignExpression expRelOwnerParam = new JRDesignExpression();
                expRelOwnerParam.setValueClass(JRDataSource.class);
                expRelOwnerParam.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
                releaseOwnerSubReport.addParameter(relOwnerParam);

                releasePlanBand.addElement(releaseOwnerSubReport);

                // Type chart, built the same way with _TYPE field names.
                JRDesignBand releaseTypeBand = (JRDesignBand) releaseTypeDesign.getSummary();
                statement = conn.prepareStatement(SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                statement.setString(1, releaseId + "");
                result = statement.executeQuery();
                result.last();
                // Rows present: the chart, heading and map are built.
                if (result.getRow() != 0) {
                    result.beforeFirst();
                    JRDesignChart chart = new JRDesignChart(releaseTypeDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    chart.setHeight(200);
                    chart.setWidth(250);
                    chart.setX(5);
                    chart.setTitleFont(chartTitleFont);

                    chart.setTheme("aegean");
                    chart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot jrDesignPlot = (JRDesignPie3DPlot) chart.getPlot();
                    jrDesignPlot.setShowLabels(false);
                        
                    chart.setTitlePosition(EdgeEnum.TOP);
                    
                    JRDesignStaticText seriesTitle = new JRDesignStaticText();
                    seriesTitle.setText(" By Type");

                    seriesTitle.setBackcolor(new Color(112, 168, 218));
                    seriesTitle.setForecolor(Color.WHITE);
                    seriesTitle.setMode(ModeEnum.OPAQUE);
                    seriesTitle.setHeight(20);
                    seriesTitle.setWidth(250);
                    seriesTitle.setFontName("Century Gothic");
                    seriesTitle.setFontSize(11);
                    seriesTitle.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
                    seriesTitle.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
                    seriesTitle.setX(875);
                    seriesTitle.setY(35);
                    releasePlanBand.addElement(seriesTitle);

                    List seriesColors = new ArrayList();

                    jrDesignPlot.clearSeriesColors();

                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));//Red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));//Green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));//Yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));//Blue

                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));//Cyan

                    jrDesignPlot.setSeriesColors(seriesColors);

                    JRDesignPieDataset dataSet = (JRDesignPieDataset) chart.getDataset();

                    relTypeData = new ArrayList();
                    
                    Map relTypeMap = new HashMap();
                    
                    // Each type row adds a Number field, a series and a count entry.
                    while (result.next()) {
                        JRDesignField field = new JRDesignField();
                        field.setName(result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE"));
                        field.setValueClassName("java.lang.Number");
                        releaseTypeDesign.addField(field);

                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + toJavaLiteral(result.getString("MIGRATIONOBJECTTYPENAME")) + " - \"+$F{" + result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE") + "}"));
                        dataSet.addPieSeries(series);
                        relTypeMap.put(result.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_").replaceAll(" ", "_").concat("_TYPE"), result.getInt("RO_COUNT"));
                    }
                    
                    relTypeData.add(relTypeMap);
                    
                    ADSConnectionPool.release(result, statement);
                    chart.setDataset(dataSet);
                    releaseTypeBand.addElement(chart);
                    releaseTypeBand.setHeight(240);
                    releaseTypeDesign.setSummary(releaseTypeBand);
                }
                // The type design is compiled to the fixed file name whether or not rows were
                // found.
                JasperCompileManager.compileReportToFile(releaseTypeDesign, context.getRealPath("/reports/" + "ReleasePlanSummaryReport_Type" + ".jasper"));

                // Type subreport at x 850 and y 20.
                JRDesignSubreport releaseTypeSubReport = new JRDesignSubreport(releasePlanDesign);

                releaseTypeSubReport.setX(850);
                releaseTypeSubReport.setY(20);
                releaseTypeSubReport.setHeight(25);
                releaseTypeSubReport.setWidth(250);
                releaseTypeSubReport.setPositionType(PositionTypeEnum.FLOAT);
                
                JRDesignExpression typeDSExp = new JRDesignExpression();
                typeDSExp.setValueClass(JRMapCollectionDataSource.class);
                typeDSExp.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
                releaseTypeSubReport.setDataSourceExpression(typeDSExp);
                
                JRDesignExpression expressionType = new JRDesignExpression();
                expressionType.setValueClass(String.class);
                expressionType.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanSummaryReport_Type" + ".jasper" + "\"");
                releaseTypeSubReport.setExpression(expressionType);
                
                JRDesignSubreportParameter relTypeParam = new JRDesignSubreportParameter();
                relTypeParam.setName("RELEASE_PLAN_SUMMARY_TYPE");
                JRDesignExpression expRelTypeParam = new JRDesignExpression();
                expRelTypeParam.setValueClass(JRDataSource.class);
                expRelTypeParam.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
                relTypeParam.setExpression(expRelTypeParam);
                releaseTypeSubReport.addParameter(relTypeParam);

                releasePlanBand.addElement(releaseTypeSubReport);
                
                // The details design is compiled unchanged to the fixed
                // ReleasePlanDetailsReport.jasper.
                JasperCompileManager.compileReportToFile(releasePlanDetailsDesign, context.getRealPath("/reports/" + "ReleasePlanDetailsReport" + ".jasper"));
                
                // Details subreport at y 70, 1200 wide, starting at x -18.
                JRDesignSubreport releasePlanDetailsSubReport = new JRDesignSubreport(releasePlanDesign);

                releasePlanDetailsSubReport.setX(-18);
                releasePlanDetailsSubReport.setY(70);
                releasePlanDetailsSubReport.setHeight(25);
                releasePlanDetailsSubReport.setWidth(1200);
                releasePlanDetailsSubReport.setPositionType(PositionTypeEnum.FLOAT);
                
                // The details rows come from the unsuffixed RELEASE_PLAN_DTLS_RS data source.
                JRDesignExpression detailsDSExp = new JRDesignExpression();
                detailsDSExp.setValueClass(JRResultSetDataSource.class);
                detailsDSExp.setText("$P{RELEASE_PLAN_DTLS_RS}");
                releasePlanDetailsSubReport.setDataSourceExpression(detailsDSExp);
                
                JRDesignExpression expressionDetails = new JRDesignExpression();
                expressionDetails.setText("$P{SUBREPORT_DIR} + \"" + "ReleasePlanDetailsReport" + ".jasper" + "\"");
                releasePlanDetailsSubReport.setExpression(expressionDetails);
                
                JRDesignSubreportParameter ds2SubParam = new JRDesignSubreportParameter();
                ds2SubParam.setName("RELEASE_PLAN_DTLS_RS");
                JRDesignExpression expSubParam2 = new JRDesignExpression();
                expSubParam2.setValueClass(JRResultSetDataSource.class);
                expSubParam2.setText("$P{RELEASE_PLAN_DTLS_RS}");
                ds2SubParam.setExpression(expSubParam2);
                releasePlanDetailsSubReport.addParameter(ds2SubParam);
                
                releasePlanBand.addElement(releasePlanDetailsSubReport);
                // The same details query as in the loop, but the release id is bound as a string
                // at position 2. The result set stays open until finally.
                statementRel = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid"));
                statementRel.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                statementRel.setString(2, releaseId);
                statementRel.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                relObjResult = statementRel.executeQuery();
                
                // The single band becomes the first band of the detail section.
                section.addBand(0, releasePlanBand);
                
                // The calendar's eight string values, passed through exactly as the request
                // supplied them.
                parameters.put("RELEASENAME", releaseName);
                parameters.put("CHANGECONTROLNO", changeControlNo);
                parameters.put("RELEASEDESC", releaseDesc);
                parameters.put("MONTHANDYEAR", releaseMonthAndYear);
                parameters.put("RELEASEDATE", releaseDate);
                parameters.put("RELEASEDAY", releaseDay);
                parameters.put("RELEASESTATUS", releaseStatus);
                parameters.put("RELEASEOWNER", releaseOwner);

                // Data sources for the details rows and the three chart summaries, under the names
                // the subreport expressions read.
                parameters.put("RELEASE_PLAN_DTLS_RS", new JRResultSetDataSource(relObjResult));
                parameters.put("RELEASE_PLAN_SUMMARY_STATUS", new JRMapCollectionDataSource(releaseStatusData));
                parameters.put("RELEASE_PLAN_SUMMARY_OWNER", new JRMapCollectionDataSource(relownerData));
                parameters.put("RELEASE_PLAN_SUMMARY_TYPE", new JRMapCollectionDataSource(relTypeData));

            }
            
            // Compiled only after every band and parameter has been added, because compilation
            // captures the design as it stands. The output name equals jasperFileName, which is
            // loaded next.
            JasperCompileManager.compileReportToFile(releasePlanDesign, context.getRealPath("/reports/" + "ReleasePlanReport" + ".jasper"));
            
            // If the file is missing, a JRRuntimeException is thrown with a localized message that
            // names the file. It is a RuntimeException, so the catch below handles it and the
            // caller gets null.
            File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(
                    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            } // end if

            // The compiled master is loaded back from the file that was just written.
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // The master file's directory plus '/', the prefix each subreport expression adds its
            // file name to; for example, <reports dir>/ + ReleasePlanSummaryReport_Type.jasper.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");

            // The value from Authorizer.getCompanyName, plus a fixed footer string stored under
            // ANALYTIXFOOTER, both read by the master design.
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00A9 2018 Sample Software Ltd. All rights reserved");
            // The pagination flag from ReportModuleManager.isIgnorePagination for this request.
            // IS_IGNORE_PAGINATION is the built-in JasperReports parameter that turns page breaks
            // off.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            // conn serves the master report and, through REPORT_CONNECTION, the calendar
            // subreports. The chart and details subreports read the data sources stored in
            // parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, conn);

            return jasperPrint;
        } catch (Exception ex) {
            // Any failure, including SQL, XML loading, compilation, date parsing or the
            // missing-file check, is printed here and the method returns null.
            ex.printStackTrace();
        } finally {
            // This runs after the fill, so the details result sets it reads are closed only once
            // it is done.
            ADSConnectionPool.release(result, statement);
            ADSConnectionPool.release(relObjResult, statementRel);
            // Releases the pairs stored by earlier loop passes, matched by index.
            for (int i = 0; i < relStatements.size(); i++) {
                ADSConnectionPool.release(relObjResults.get(i), relStatements.get(i));
            }
        }
        // Reached only when the try block threw.
        return null;
    }

    /**
     * Replaces each forward slash and backslash with an underscore, so a release name cannot add
     * directory levels to a compiled file path: 'R1/R2' becomes 'R1_R2'. Other characters pass
     * through unchanged. A null name throws NullPointerException.
     */
    private static String safeFileName(String name) {
        return name.replaceAll("[\\\\/]", "_");
    }

    /**
     * Escapes a value for use inside a double-quoted string in a chart key expression: the text
     * Say "hi" becomes Say \"hi\", and a line break becomes the two characters \n. Backslashes are
     * doubled first, so the backslashes added in front of quotes are not doubled again.
     */
    private static String toJavaLiteral(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Not implemented: this entry point always throws UnsupportedOperationException, and the
     * report is built only through getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request, ServletContext context, Connection conn) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
