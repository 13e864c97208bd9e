package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;
import unnamed.DataDictionaryBuilder;
import unnamed.AttachmentSaver;

/**
 * Mapping Servlet Class
 * 
 */
public class MappingServlet extends DispatchAction {

    /**
     * DispatchAction routes each request to the public method named by the mapping's dispatch
     * parameter. Every public method here therefore keeps the Struts execute signature.
     */
    static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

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
                    // since it started, only at the moment the next table row is met.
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
                    String temp2 = row.getCell(5).toString();
                    objColumn.setColumnName(temp2);
                }
                if (row.getCell(6) != null) {

                    String temp3 = row.getCell(6).toString();
                    objColumn.setColumnComments(temp3);
                }
                if (row.getCell(7) != null) {

                    String temp4 = row.getCell(7).toString();
                    objColumn.setLogicalColumnName(temp4);
                }
                if (row.getCell(8) != null) {

                    String temp5 = row.getCell(8).toString();
                    objColumn.setSdiFlag(temp5);
                }
                if (row.getCell(9) != null) {

                    String temp6 = row.getCell(9).toString();
                    objColumn.setSdiDescription(temp6);
                }
                if (row.getCell(10) != null) {

                    String temp7 = row.getCell(10).toString();
                    objColumn.setColumnDataType(temp7);
                }
                if (row.getCell(11) != null) {

                    String temp8 = row.getCell(11).toString();
                    objColumn.setColumnLength(temp8);
                }
                if (row.getCell(12) != null) {

                    String temp9 = row.getCell(12).toString();
                    objColumn.setColumnDBDefaultValue(temp9);
                }
                if (row.getCell(13) != null) {

                    String temp10 = row.getCell(13).toString();
                    objColumn.setColumnETLDefaultValue(temp10);
                }
                if (row.getCell(14) != null) {

                    String temp11 = row.getCell(14).toString();
                    objColumn.setColumnIdentityFlag(temp11);
                }
                if (row.getCell(15) != null) {

                    String temp12 = row.getCell(15).toString();
                    objColumn.setMinValue(temp12);
                }
                if (row.getCell(16) != null) {

                    String temp13 = row.getCell(16).toString();
                    objColumn.setMaxValue(temp13);
                }
                if (row.getCell(17) != null) {

                    String temp14 = row.getCell(17).toString();
                    objColumn.setPercentNullValue(temp14);
                }
                if (row.getCell(18) != null) {

                    String temp15 = row.getCell(18).toString();
                    objColumn.setColumnScale(temp15);
                }
                if (row.getCell(19) != null) {

                    String temp16 = row.getCell(19).toString();
                    objColumn.setNaturalKeyFlag(temp16);
                }
                if (row.getCell(20) != null) {

                    String temp17 = row.getCell(20).toString();
                    objColumn.setColumnPrecision(temp17);
                }
                if (row.getCell(21) != null) {

                    String temp18 = row.getCell(21).toString();
                    objColumn.setIsPrimaryKey(temp18);
                }
                if (row.getCell(22) != null) {

                    String temp19 = row.getCell(22).toString();
                    objColumn.setIsNullable(temp19);
                }

                if (row.getCell(23) != null) {

                    String temp20 = row.getCell(23).toString();
                    objColumn.setIsForeignKey(temp20);
                }
                if (row.getCell(24) != null) {

                    String temp21 = row.getCell(24).toString();
                    objColumn.setFk_table_Name(temp21);
                }
                if (row.getCell(25) != null) {

                    String temp22 = row.getCell(25).toString();
                    objColumn.setFk_column_Name(temp22);
                }
                if (row.getCell(26) != null) {

                    String temp23 = row.getCell(26).toString();
                    objColumn.setLastModifiedBy(temp23);
                }
                if (row.getCell(27) != null) {

                    String temp24 = row.getCell(27).toString();
                    objColumn.setLastModifiedDateTime(temp24);
                }
                if (row.getCell(28) != null) {

                    String temp25 = row.getCell(28).toString();
                    objColumn.setCreatedBy(temp25);
                }
                if (row.getCell(29) != null) {

                    String temp26 = row.getCell(29).toString();
                    objColumn.setCreatedDateTime(temp26);
                }
                colList.add(objColumn);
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
}
