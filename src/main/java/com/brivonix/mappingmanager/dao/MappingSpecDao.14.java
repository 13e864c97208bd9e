package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.io.StringWriter;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.WorkflowActionHelper;
import unnamed.SqlQueryLoader;

/**
 * Data access for mapping specification records. Each method borrows a pooled connection and
 * releases it in finally, except clearAllMapTabPreferences, which works on the caller's
 * connection.
 */
public class MappingSpecDao {

    private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
    private static HashMap cache = new HashMap();
    private static HashMap indexCache = new HashMap();

    /**
     * Returns the same form it was given. With no matching row, distCCList is left unchanged; with
     * several, the last row wins. A non-numeric map or project id throws NumberFormatException,
     * which this method does not catch.
     */
    public MappingManagerForm getCCListStatus(MappingManagerForm mmForm) {
        PreparedStatement ps = null;
        Connection con = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));

            // The map id goes to the first placeholder and the project id to the second.
            ps.setInt(1, Integer.parseInt(mmForm.getMapId()));
            ps.setInt(2, Integer.parseInt(mmForm.getProjectId()));
            rs = ps.executeQuery();
            while (rs.next()) {
                mmForm.setDistCCList(rs.getString("EMAIL_CCLIST"));
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getCcListAssignStatus with projectId : " + mmForm.getProjectId() + " , mapId : " + mmForm.getMapId(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return mmForm;
    }

    /**
     * Same contract as getCCListStatus, but it fills extraContent: the form is returned as given,
     * and the last row wins.
     */
    public MappingManagerForm getExtraContentStatus(MappingManagerForm mmForm) {
        PreparedStatement ps = null;
        Connection con = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));

            ps.setInt(1, Integer.parseInt(mmForm.getMapId()));
            ps.setInt(2, Integer.parseInt(mmForm.getProjectId()));
            rs = ps.executeQuery();
            while (rs.next()) {
                mmForm.setExtraContent(rs.getString("EMAIL_EXTRA_CONTENT"));
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getExtraContentAssignStatus with projectId : " + mmForm.getProjectId() + " , mapId : " + mmForm.getMapId(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return mmForm;
    }

    /**
     * Returns null when no document matches the id. If several rows match, the last one wins. SQL
     * failures are logged and rethrown as DaoException rather than returned as null.
     */
    public MappingManagerForm getMapDocDetailsId(String mapDocDetailsId) {
        try {
            MappingManagerForm mmForm = null;
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            // The id is parsed before a connection is taken, so a non-numeric id throws
            // NumberFormatException without borrowing a pooled connection.
            int mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
            try {
                con = ADSConnectionPool.getConnection();
                mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
                ps.setInt(1, mapDocDetailsIdInt);
                rs = ps.executeQuery();

                while (rs.next()) {
                    String mapDocName = rs.getString("MAP_DOC_NAME");
                    String mapDocType = rs.getString("MAP_DOC_TYPE");
                    String mapDocInstendtedUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String mapDocOwner = rs.getString("MAP_DOC_OWNER");
                    int mapId = rs.getInt("MAP_ID");
                    int mapDocId = rs.getInt("MAP_DOC_ID");
                    Timestamp ts = rs.getTimestamp("CREATED_DATE_TIME");
                    String strDate = CommonDao.getDateString(ts);
                    String lastModBy = rs.getString("LAST_MODIFIED_BY");
                    ts = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String strLastModDate = CommonDao.getDateString(ts);
                    String createdBy = rs.getString("CREATED_BY");
                    String attachDoc = rs.getString("MAP_DOC_OBJECT");
                    String approvalReqFLag = rs.getString("APPROVAL_REQD_FLAG");
                    String approvalBy = rs.getString("APPROVED_BY");
                    ts = rs.getTimestamp("APROVAL_DATETIME");
                    String approvalTime = CommonDao.getDateString(ts);
                    String documentStatus = rs.getString("DOCUMENT_STATUS");

                    String objDoc = "";
                    // Only Y or y becomes "true"; any other value, including null, becomes
                    // "false".
                    if ("Y".equalsIgnoreCase(approvalReqFLag)) {
                        objDoc = "true";
                    } else {
                        objDoc = "false";
                    }
                    mmForm = new MappingManagerForm();
                    mmForm.setMapDocId(mapDocId + "");
                    mmForm.setMapDocName(mapDocName);
                    mmForm.setMapDocType(mapDocType);
                    mmForm.setApprovedBy(approvalBy);
                    mmForm.setApprovalTime(approvalTime);
                    mmForm.setCreatedBy(createdBy);
                    mmForm.setCreatedDateTime(strDate);
                    mmForm.setDocumentStatus(documentStatus);
                    mmForm.setLastModifiedBy(lastModBy);
                    mmForm.setLastModifiedDateTime(strLastModDate);
                    mmForm.setMapDocOwner(mapDocOwner);
                    mmForm.setMapDocIntededUseDescr(mapDocInstendtedUseDescr);
                    mmForm.setMapId(mapId + "");
                    mmForm.setApprovalReqdFlag(objDoc);
                    mmForm.setAttachdoc(attachDoc);
                    mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                }

            } catch (SQLException e) {
                logger.log(Priority.ERROR, "Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : " + mapDocDetailsIdInt, e);

                throw new DaoException("Exception Occured during get " + mapDocDetailsIdInt + "in Method : getMapDocById" + e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return mmForm;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Binds the document id first and the map id second, in the order the query's placeholders
     * expect.
     */
    public MappingManagerForm getMapDocDetailsId(String mapId, String mapDocDetailsId) {
        try {
            MappingManagerForm mmForm = null;
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            int mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
            try {
                con = ADSConnectionPool.getConnection();
                mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapiddocid"));
                ps.setInt(1, mapDocDetailsIdInt);
                ps.setInt(2, Integer.parseInt(mapId));
                rs = ps.executeQuery();

                while (rs.next()) {
                    String mapDocName = rs.getString("MAP_DOC_NAME");
                    String mapDocType = rs.getString("MAP_DOC_TYPE");
                    String mapDocInstendtedUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String mapDocOwner = rs.getString("MAP_DOC_OWNER");
                    rs.getInt("MAP_ID");
                    int mapDocId = rs.getInt("MAP_DOC_ID");
                    Timestamp ts = rs.getTimestamp("CREATED_DATE_TIME");
                    String strDate = CommonDao.getDateString(ts);
                    String lastModBy = rs.getString("LAST_MODIFIED_BY");
                    ts = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String strLastModDate = CommonDao.getDateString(ts);
                    String createdBy = rs.getString("CREATED_BY");
                    String attachDoc = rs.getString("MAP_DOC_OBJECT");
                    String approvalReqFLag = rs.getString("APPROVAL_REQD_FLAG");
                    String approvalBy = rs.getString("APPROVED_BY");
                    ts = rs.getTimestamp("APROVAL_DATETIME");
                    String approvalTime = CommonDao.getDateString(ts);
                    String documentStatus = rs.getString("DOCUMENT_STATUS");

                    String objDoc = "";
                    if ("Y".equalsIgnoreCase(approvalReqFLag)) {
                        objDoc = "true";
                    } else {
                        objDoc = "false";
                    }
                    mmForm = new MappingManagerForm();
                    mmForm.setMapDocId(mapDocId + "");
                    mmForm.setMapDocName(mapDocName);
                    mmForm.setMapDocType(mapDocType);
                    mmForm.setApprovedBy(approvalBy);
                    mmForm.setApprovalTime(approvalTime);
                    mmForm.setCreatedBy(createdBy);
                    mmForm.setCreatedDateTime(strDate);
                    mmForm.setDocumentStatus(documentStatus);
                    mmForm.setLastModifiedBy(lastModBy);
                    mmForm.setLastModifiedDateTime(strLastModDate);
                    mmForm.setMapDocOwner(mapDocOwner);
                    mmForm.setMapDocIntededUseDescr(mapDocInstendtedUseDescr);
                    // The form's map id comes from the argument. The query already restricted rows
                    // to that map through the second parameter.
                    mmForm.setMapId(mapId + "");
                    mmForm.setApprovalReqdFlag(objDoc);
                    mmForm.setAttachdoc(attachDoc);
                    mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                }

            } catch (SQLException e) {
                logger.log(Priority.ERROR, "Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : " + mapDocDetailsIdInt, e);

                throw new DaoException("Exception Occured during get " + mapDocDetailsIdInt + "in Method : getMapDocById" + e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return mmForm;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Updates one column of the mapping row and returns true when at least one row changed. Field
     * names that are not plain identifiers return false without touching the database.
     */
    public boolean editUserDefinedNotes(String mapId, String fieldName, String fieldValue) {
        boolean returnValue = false;
        int noOfAffetedRecords = 0;
        Connection con = null;
        PreparedStatement ps = null;
        String querySql = "";
        try {
            con = ADSConnectionPool.getConnection();
            // the column name cannot be bound as a parameter, so only plain identifiers are accepted
            if (fieldName == null || !fieldName.matches("[A-Za-z0-9_]+")) {
                // This early return still passes through the finally block, so the connection
                // taken above is released.
                return false;
            }
            // The column name is joined into the SQL text directly. The pattern check above limits
            // it to one identifier such as NOTES_1 and rejects spaces, quotes, commas and
            // semicolons.
            querySql = "UPDATE MAPPING_DETAILS SET " + fieldName + " = ?  WHERE MAP_ID = ?";
            ps = con.prepareStatement(querySql);
            ps.setString(1, fieldValue);
            ps.setInt(2, Integer.parseInt(mapId));
            noOfAffetedRecords = ps.executeUpdate();

            if (noOfAffetedRecords > 0) {
                returnValue = true;
                WorkflowActionHelper helper = new WorkflowActionHelper();
                // An UPDATED workflow action is recorded only when a row actually changed, and it
                // is written on the same connection as the update.
                helper.recordAction(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : editMappingTesting", e);
            returnValue = true;
        } finally {
            ADSConnectionPool.release(null, ps, con);

        }
        return returnValue;
    }

    /**
     * Builds the change log as a "rows" grid document. Each row's id is CHANGE_LOG_ID, and its
     * cells are, in order: running number, id, description, spec version, modifier, modified time.
     */
    public String getChangeLogDetaisAsGrid(String mapId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();

            Element root = doc.createElement("rows");
            doc.appendChild(root);

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforgrid"));
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            rsmd.getColumnCount();
            String cellValue = null;
            // The running number starts at 1 and follows query order, so three change log rows get
            // cells 1, 2 and 3.
            Integer rslcount = 1;
            while (rs.next()) {
                Element row = doc.createElement("row");
                row.setAttribute("id", rs.getString("CHANGE_LOG_ID"));
                root.appendChild(row);
                Element cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode(String.valueOf(rslcount++)));
                row.appendChild(cell);
                cellValue = rs.getString("CHANGE_LOG_ID");
                cell = doc.createElement("cell");
                // Null values in these first columns become empty text, so every row keeps the
                // same cell count.
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);

                cellValue = rs.getString("CHANGE_LOG_DESCRIPTION");
                cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);
                cellValue = rs.getString("map_spec_version");
                cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);

                cell = doc.createElement("cell");
                // CDATA keeps characters such as < or & in these values as literal text. A null in
                // either of the last two columns raises an exception that ends the loop; rows
                // built before it are still returned.
                cell.appendChild(doc.createCDATASection(rs.getString("last_modified_by").toString()));
                row.appendChild(cell);

                cell = doc.createElement("cell");
                cell.appendChild(doc.createCDATASection(rs.getString("last_modified_date_time").toString()));
                row.appendChild(cell);

            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getChangeLogDetaisAsGrid", e);
            e.printStackTrace();
        } finally {
            ADSConnectionPool.release(rs, ps, con);
            // whatever was built so far is always returned
            return getDocumentAsXml(doc);
        }
    }

    /**
     * Serialises a DOM document to a string without an XML declaration, in UTF-8, indented by four
     * spaces.
     */
    public String getDocumentAsXml(Document doc) {
        Transformer transformer;
        StringWriter sw = null;

        try {
            DOMSource domSource = new DOMSource(doc);
            TransformerFactory tf = TransformerFactory.newInstance();
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // This key is read by the JDK's built-in Xalan-based transformer; other transformer
            // implementations may ignore it and indent differently.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            sw = new StringWriter();
            transformer.transform(domSource, new StreamResult(sw));

        } catch (TransformerConfigurationException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getDocumentAsXml", e);
            java.util.logging.Logger.getLogger(MappingSpecDao.class.getName()).log(Level.SEVERE, null, e);
        } catch (TransformerException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getDocumentAsXml", e);
            java.util.logging.Logger.getLogger(MappingSpecDao.class.getName()).log(Level.SEVERE, null, e);

        }
        return sw.toString();

    }


    /**
     * Each update runs only when its flag is y or Y. Both updates share one connection, so with
     * both flags set the source update runs before the target update.
     */
    public void autoUpdateSourceTarget(MappingVo mapvo) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();

            if ("y".equalsIgnoreCase(mapvo.getAutoUpdateSource())) {
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromspecoverview"));
                ps.setString(1, mapvo.getMapId());
                ps.executeUpdate();
                // The first statement is released before ps is reassigned; otherwise only the
                // second statement would reach the finally block.
                ADSConnectionPool.release(ps);

            }
            if ("y".equalsIgnoreCase(mapvo.getAutoUpdateTarget())) {
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromspecoverview"));
                ps.setString(1, mapvo.getMapId());

                ps.executeUpdate();

            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(null, ps, con);
        }
    }

    /**
     * All four values are upper-cased before binding, so abc binds as ABC. A null argument throws
     * before binding; the exception is logged and the target update is skipped.
     */
    public void autoUpdateSourceTarget(String mapId, String objectArchitecture, String techProductTitle, String objectVersion, String objectName) {
        PreparedStatement objSourceps = null;
        Connection objSourceConn = null;
        PreparedStatement objTargetps = null;

        try {

            objSourceConn = ADSConnectionPool.getConnection();

            objSourceps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromtechprop"));
            objSourceps.setString(1, objectArchitecture.toUpperCase());
            objSourceps.setString(2, techProductTitle.toUpperCase());
            objSourceps.setString(3, objectVersion.toUpperCase());
            objSourceps.setString(4, objectName.toUpperCase());
            objSourceps.executeUpdate();
            // The source statement is released before the target statement is prepared on the same
            // connection.
            ADSConnectionPool.release(objSourceps);
            // The target update runs only if the source update finished without an exception.
            objTargetps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromtechprop"));
            objTargetps.setString(1, objectArchitecture.toUpperCase());
            objTargetps.setString(2, techProductTitle.toUpperCase());
            objTargetps.setString(3, objectVersion.toUpperCase());
            objTargetps.setString(4, objectName.toUpperCase());
            objTargetps.executeUpdate();

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(objSourceps);
            ADSConnectionPool.release(null, objTargetps, objSourceConn);
        }
    }

    /**
     * Same flow as the five-argument version, but with three values. A failure in the source
     * update skips the target update.
     */
    public void autoUpdateSourceTarget(String mapId, String objectArchitecture, String busProductTitle, String objectVersion) {
        PreparedStatement objSourceps = null;
        Connection objSourceConn = null;
        PreparedStatement objTargetps = null;

        try {

            objSourceConn = ADSConnectionPool.getConnection();

            objSourceps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefrombusprop"));
            // Values are upper-cased before binding, matching the technical-property variant.
            objSourceps.setString(1, objectArchitecture.toUpperCase());
            objSourceps.setString(2, busProductTitle.toUpperCase());
            objSourceps.setString(3, objectVersion.toUpperCase());
            objSourceps.executeUpdate();
            ADSConnectionPool.release(objSourceps);
            objTargetps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfrombusprop"));

            objTargetps.setString(1, objectArchitecture.toUpperCase());
            objTargetps.setString(2, busProductTitle.toUpperCase());
            objTargetps.setString(3, objectVersion.toUpperCase());
            objTargetps.executeUpdate();

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(objSourceps);
            ADSConnectionPool.release(null, objTargetps, objSourceConn);
        }
    }

    // clears the stored mapping tab preferences of the given maps
    public void clearAllMapTabPreferences(List mapIds, String userBean, Connection con) {

        PreparedStatement ps = null;
        // A null list throws here, before the try. The caller owns the connection and it is never
        // closed here; only the statement is released.
        int length = mapIds.size();
        try {
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.util.databaseutildao.dltusrprefwhruidlike"));
            for (int i = 0; i < length; i++) {
                // Builds a pattern per map: map 42 gives MAPPING_TAB_PREFERENCE_%_MAP_42, where %
                // stands for any tab part. The id is at the end with no wildcard after it, so map
                // 4 does not also match MAP_42.
                ps.setString(1, "MAPPING_TAB_PREFERENCE_%_MAP_" + mapIds.get(i));
                ps.addBatch();
                // Each batch entry's value is fixed at addBatch, so clearing the parameters here
                // does not affect entries already queued.
                ps.clearParameters();
            }
            // All deletes go to the database in one batch round trip on the caller's connection.
            // Any commit or rollback is left to the caller.
            ps.executeBatch();

        } catch (BatchUpdateException b) {
            // A driver may stop at the first failed delete, so this array can be shorter than
            // mapIds. One error entry is logged per entry marked EXECUTE_FAILED, and the rest of
            // the list is not retried.
            int[] recordRes = b.getUpdateCounts();
            for (int j = 0; j < recordRes.length; j++) {
                if (recordRes[j] == Statement.EXECUTE_FAILED) {
                    logger.log(Priority.ERROR, "Exception occured in Method : clearAllMapTabPreferences  ", b);
                }
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method :clearAllMapTabPreferences ", e);
        } finally {
            ADSConnectionPool.release(ps);
        }
    }
}
