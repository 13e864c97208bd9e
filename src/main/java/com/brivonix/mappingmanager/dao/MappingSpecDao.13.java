package com.brivonix.mappingmanager.dao;

import com.ads.forms.MappingManagerForm;
import com.ads.forms.StatusForm;
import com.ads.forms.SubStatusForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.SqlQueryLoader;

/**
 * Data access for mapping specifications. Each method borrows its own pooled connection and hands
 * it back in its finally block, so no connection outlives a call.
 */
public class MappingSpecDao {

    private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

    private static HashMap cache = new HashMap();

    private static HashMap cacheByName = new HashMap();

    /**
     * Loads one mapping specification for a map ID and project ID into a new form. If no row
     * matches, the form comes back empty: the map ID is not set and the status lists are not
     * loaded. mapId and respId must parse as integers.
     */
    public MappingManagerForm getMappingManagerDetails(String mapId, String respId) {
        // DaoException leaves this method unchecked through rethrow
        try {
            // Variables declaration Started
            Connection con = null;
            PreparedStatement pst = null;
            ResultSet rs = null;
            PreparedStatement pst_ms = null;
            ResultSet rs_ms = null;
            PreparedStatement pst_dd = null;
            ResultSet rs_dd = null;
            PreparedStatement pst_pn = null;
            ResultSet rs_pn = null;
            MappingManagerForm mapFrm = new MappingManagerForm();
            String sql = "";
            String sql_s = "";
            String sql_dd = "";
            String sql_pn = "";
            List statusNames = new ArrayList();
            List subStatusnames = new ArrayList();
            // Variables declaration Ended
            try {
                // Every statement in this method runs on this one connection, which is released
                // last in the finally block.
                con = ADSConnectionPool.getConnection();

                sql = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmaptabdetails");

                pst = con.prepareStatement(sql);
                // A null or non-numeric mapId or respId throws NumberFormatException here. That is
                // not an SQLException, so it skips the inner catch, still goes through the finally
                // release, and reaches the outer catch.
                pst.setInt(1, Integer.parseInt(mapId));
                pst.setInt(2, Integer.parseInt(respId));

                rs = pst.executeQuery();
                // Only the first row is read; any further rows for the same map and project are
                // ignored.
                if (rs.next()) {
                    String approverStatus = rs.getString("APPROVER_STATUS");
                    String designerStatus = rs.getString("DESIGNER_STATUS");
                    String developerStatus = rs.getString("ETLDEVELOPER_STATUS");
                    String testerStatus = rs.getString("TESTER_STATUS");

                    String approverUserId = rs.getString("APPROVER_USER_ID");
                    String designerUserId = rs.getString("DESIGNER_USER_ID");
                    String developerUserId = rs.getString("ETLDEVELOPER_USER_ID");
                    String testerUserId = rs.getString("TESTER_USER_ID");

                    String approverFullName = rs
                            .getString("APPROVER_USER_FULL_NAME");
                    String designerFullName = rs
                            .getString("DESIGNER_USER_FULL_NAME");
                    String developerFullName = rs
                            .getString("ETLDEVELOPER_USER_FULL_NAME");
                    String testerFullName = rs.getString("TESTER_USER_FULL_NAME");
                    String assignmentChanges = rs
                            .getString("ASSIGNMENT_CHANGES");
                    String distCCList = rs.getString("EMAIL_CCLIST");
                    String extraContent = rs
                            .getString("EMAIL_EXTRA_CONTENT");

                    String mapName = rs.getString("MAP_NAME");
                    String mapversion = rs.getString("MAP_SPEC_VERSION");
                    String maptDesc = rs.getString("MAP_DESCRIPTION");
                    String sourceSql = rs.getString("SOURCE_EXTRACT_QUERY");
                    String sqlDesc = rs
                            .getString("SOURCE_EXTRACT_DESCRIPTION");
                    String updateStrategy = rs
                            .getString("TARGET_UPDATE_STRATEGY");
                    String updateStrategyDesc = rs
                            .getString("TRRGET_UPGATE_STRATEGY_NOTES");
                    String testDisposition = rs
                            .getString("TEST_DISPOSITION");
                    String testingNotes = rs.getString("TESTING_NOTES");
                    String createdBy = rs.getString("CREATED_BY");
                    String createdDateTime = rs
                            .getString("CREATED_DATE_TIME");
                    String lastModifiedBy = rs
                            .getString("LAST_MODIFIED_BY");
                    String lastModifiedDateTime = rs
                            .getString("LAST_MODIFIED_DATE_TIME");
                    String status = rs.getString("STATUS");
                    String versionLabel = rs.getString("VERSIONLABEL");
                    String changeDesc = rs.getString("CHANGED_DESCRIPTION");
                    String planNotes = rs.getString("PLAN_NOTES");
                    String actualNotes = rs.getString("ACTUAL_NOTES");

                    // getFloat turns SQL NULL into 0.0f, so an empty effort column shows as "0.0"
                    // on the form, not as blank.
                    float planMappingEffort = rs
                            .getFloat("PLAN_MAPPING_EFFORT");
                    float planETLEffort = rs.getFloat("PLAN_ETL_EFFORT");

                    float actualMappingEffort = rs
                            .getFloat("ACTUAL_MAPPING_EFFORT");
                    float actualETLEffort = rs.getFloat("ACTUAL_ETL_EFFORT");

                    String jobXref = rs.getString("JOB_XREF");
                    // User defined Fields
                    String userDefinedNotes1 = rs.getString("USER_DEFINED1");
                    String userDefinedNotes2 = rs.getString("USER_DEFINED2");
                    String userDefinedNotes3 = rs.getString("USER_DEFINED3");
                    String userDefinedNotes4 = rs.getString("USER_DEFINED4");
                    String userDefinedNotes5 = rs.getString("USER_DEFINED5");
                    String userDefinedField1 = rs
                            .getString("USER_DEFINED_FIELD1");
                    String userDefinedField2 = rs
                            .getString("USER_DEFINED_FIELD2");
                    String userDefinedField3 = rs
                            .getString("USER_DEFINED_FIELD3");
                    String userDefinedField4 = rs
                            .getString("USER_DEFINED_FIELD4");
                    String userDefinedField5 = rs
                            .getString("USER_DEFINED_FIELD5");
                    String userDefinedField6 = rs
                            .getString("USER_DEFINED_FIELD6");
                    String userDefinedField7 = rs
                            .getString("USER_DEFINED_FIELD7");
                    String userDefinedField8 = rs
                            .getString("USER_DEFINED_FIELD8");
                    String userDefinedField9 = rs
                            .getString("USER_DEFINED_FIELD9");
                    String userDefinedField10 = rs
                            .getString("USER_DEFINED_FIELD10");
                    String userDefinedField11 = rs
                            .getString("USER_DEFINED_FIELD11");
                    String userDefinedField12 = rs
                            .getString("USER_DEFINED_FIELD12");
                    String userDefinedField13 = rs
                            .getString("USER_DEFINED_FIELD13");
                    String userDefinedField14 = rs
                            .getString("USER_DEFINED_FIELD14");
                    String userDefinedField15 = rs
                            .getString("USER_DEFINED_FIELD15");
                    String userDefinedField16 = rs
                            .getString("USER_DEFINED_FIELD16");
                    String userDefinedField17 = rs
                            .getString("USER_DEFINED_FIELD17");
                    String userDefinedField18 = rs
                            .getString("USER_DEFINED_FIELD18");
                    String userDefinedField19 = rs
                            .getString("USER_DEFINED_FIELD19");
                    String userDefinedField20 = rs
                            .getString("USER_DEFINED_FIELD20");
                    String userDefinedField21 = rs
                            .getString("USER_DEFINED_FIELD21");
                    String userDefinedField22 = rs
                            .getString("USER_DEFINED_FIELD22");
                    String userDefinedField23 = rs
                            .getString("USER_DEFINED_FIELD23");
                    String userDefinedField24 = rs
                            .getString("USER_DEFINED_FIELD24");
                    String userDefinedField25 = rs
                            .getString("USER_DEFINED_FIELD25");
                    String userDefinedField26 = rs
                            .getString("USER_DEFINED_FIELD26");
                    String userDefinedField27 = rs
                            .getString("USER_DEFINED_FIELD27");
                    String userDefinedField28 = rs
                            .getString("USER_DEFINED_FIELD28");
                    String userDefinedField29 = rs
                            .getString("USER_DEFINED_FIELD29");
                    String userDefinedField30 = rs
                            .getString("USER_DEFINED_FIELD30");
                    String userDefinedField31 = rs
                            .getString("USER_DEFINED_FIELD31");
                    String userDefinedField32 = rs
                            .getString("USER_DEFINED_FIELD32");
                    String userDefinedField33 = rs
                            .getString("USER_DEFINED_FIELD33");
                    String userDefinedField34 = rs
                            .getString("USER_DEFINED_FIELD34");
                    String userDefinedField35 = rs
                            .getString("USER_DEFINED_FIELD35");
                    String userDefinedField36 = rs
                            .getString("USER_DEFINED_FIELD36");
                    String userDefinedField37 = rs
                            .getString("USER_DEFINED_FIELD37");
                    String userDefinedField38 = rs
                            .getString("USER_DEFINED_FIELD38");
                    String userDefinedField39 = rs
                            .getString("USER_DEFINED_FIELD39");
                    String userDefinedField40 = rs
                            .getString("USER_DEFINED_FIELD40");

                    // The checkbox values are "on" or "off" strings, not booleans.
                    String autoUpdateSource = "";
                    String autoUpdateTarget = "";
                    String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
                    String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
                    String stateId = rs.getString("STATE_ID");
                    String subStateId = rs.getString("SUBSTATE_ID");
                    // Setting checkboxes
                    if (updateSrcMetadata.equalsIgnoreCase("Y")) {
                        autoUpdateSource = "on";
                    } else {
                        autoUpdateSource = "off";
                    }
                    if (updateTgtMetadata.equalsIgnoreCase("Y")) {
                        autoUpdateTarget = "on";
                    } else {
                        autoUpdateTarget = "off";
                    }
                    mapFrm.setMapId(mapId);
                    mapFrm.setMapName(mapName);
                    mapFrm.setMapDesc(maptDesc);
                    mapFrm.setMapVersion(mapversion);
                    mapFrm.setProjectId(respId);
                    mapFrm.setSourceSql(sourceSql);
                    mapFrm.setSqlDesc(sqlDesc);
                    // A null or whitespace-only strategy falls back to "US", so the form always
                    // gets a value.
                    if ((updateStrategy == null) || (updateStrategy.trim().equals(""))) {
                        updateStrategy = "US";
                    }
                    mapFrm.setUpdateStrategy(updateStrategy);
                    mapFrm.setUpdateStrategyDesc(updateStrategyDesc);
                    // A null or whitespace-only disposition falls back to "U".
                    if ((testDisposition == null) || (testDisposition.trim().equals(""))) {
                        testDisposition = "U";
                    }
                    mapFrm.setTestDisposition(testDisposition);
                    mapFrm.setTestingNotes(testingNotes);
                    mapFrm.setVersionLabel(versionLabel);
                    mapFrm.setChangeDesc(changeDesc);
                    mapFrm.setCreatedBy(createdBy);
                    mapFrm.setLastModifiedBy(lastModifiedBy);
                    mapFrm.setCreatedDateTime(createdDateTime);
                    mapFrm.setLastModifiedDateTime(lastModifiedDateTime);
                    mapFrm.setStatus(status);
                    // For example, a stored 2.5 becomes "2.5" and a stored 3 becomes "3.0". The
                    // unit next to it is always the fixed label "Days".
                    mapFrm.setPlanMappingEffort(String.valueOf(planMappingEffort));
                    mapFrm.setPlanMappingDays("Days");
                    mapFrm.setPlanETLEffort(String.valueOf(planETLEffort));
                    mapFrm.setPlanETLDays("Days");
                    mapFrm.setPlanNotes(planNotes);
                    mapFrm.setActualMappingEffort(String.valueOf(actualMappingEffort));
                    mapFrm.setActualMappingDays("Days");
                    mapFrm.setActualETLEffort(String.valueOf(actualETLEffort));
                    mapFrm.setActualETLDays("Days");
                    mapFrm.setActualNotes(actualNotes);
                    mapFrm.setXmlJobRef(jobXref);
                    mapFrm.setAutoUpdateSource(autoUpdateSource);
                    mapFrm.setAutoUpdateTarget(autoUpdateTarget);
                    mapFrm.setUserDefinedNotes1(userDefinedNotes1);
                    mapFrm.setUserDefinedNotes2(userDefinedNotes2);
                    mapFrm.setUserDefinedNotes3(userDefinedNotes3);
                    mapFrm.setUserDefinedNotes4(userDefinedNotes4);
                    mapFrm.setUserDefinedNotes5(userDefinedNotes5);
                    mapFrm.setUserDefinedField1(userDefinedField1);
                    mapFrm.setUserDefinedField2(userDefinedField2);
                    mapFrm.setUserDefinedField3(userDefinedField3);
                    mapFrm.setUserDefinedField4(userDefinedField4);
                    mapFrm.setUserDefinedField5(userDefinedField5);
                    mapFrm.setUserDefinedField6(userDefinedField6);
                    mapFrm.setUserDefinedField7(userDefinedField7);
                    mapFrm.setUserDefinedField8(userDefinedField8);
                    mapFrm.setUserDefinedField9(userDefinedField9);
                    mapFrm.setUserDefinedField10(userDefinedField10);

                    mapFrm.setUserDefinedField11(userDefinedField11);
                    mapFrm.setUserDefinedField12(userDefinedField12);
                    mapFrm.setUserDefinedField13(userDefinedField13);
                    mapFrm.setUserDefinedField14(userDefinedField14);
                    mapFrm.setUserDefinedField15(userDefinedField15);
                    mapFrm.setUserDefinedField16(userDefinedField16);
                    mapFrm.setUserDefinedField17(userDefinedField17);
                    mapFrm.setUserDefinedField18(userDefinedField18);
                    mapFrm.setUserDefinedField19(userDefinedField19);
                    mapFrm.setUserDefinedField20(userDefinedField20);
                    mapFrm.setUserDefinedField21(userDefinedField21);
                    mapFrm.setUserDefinedField22(userDefinedField22);
                    mapFrm.setUserDefinedField23(userDefinedField23);
                    mapFrm.setUserDefinedField24(userDefinedField24);
                    mapFrm.setUserDefinedField25(userDefinedField25);
                    mapFrm.setUserDefinedField26(userDefinedField26);
                    mapFrm.setUserDefinedField27(userDefinedField27);
                    mapFrm.setUserDefinedField28(userDefinedField28);
                    mapFrm.setUserDefinedField29(userDefinedField29);
                    mapFrm.setUserDefinedField30(userDefinedField30);
                    mapFrm.setUserDefinedField31(userDefinedField31);
                    mapFrm.setUserDefinedField32(userDefinedField32);
                    mapFrm.setUserDefinedField33(userDefinedField33);
                    mapFrm.setUserDefinedField34(userDefinedField34);
                    mapFrm.setUserDefinedField35(userDefinedField35);
                    mapFrm.setUserDefinedField36(userDefinedField36);
                    mapFrm.setUserDefinedField37(userDefinedField37);
                    mapFrm.setUserDefinedField38(userDefinedField38);
                    mapFrm.setUserDefinedField39(userDefinedField39);
                    mapFrm.setUserDefinedField40(userDefinedField40);
                    // The name is shown as full name with the user ID in brackets and no space,
                    // for example "Jane Roe(jroe)". If the full name is blank, the result is empty
                    // even when a user ID is present. A null user ID prints as "(null)". The other
                    // three roles below follow the same rule.
                    if ((designerFullName == null)
                            || (designerFullName.trim().equals(""))) {
                        mapFrm.setDesignerName("");
                    } else {
                        mapFrm.setDesignerName(designerFullName + "("
                                + designerUserId + ")");
                    }
                    if ((approverFullName == null)
                            || (approverFullName.trim().equals(""))) {
                        mapFrm.setApproverName("");
                    } else {
                        mapFrm.setApproverName(approverFullName + "("
                                + approverUserId + ")");
                    }
                    if ((developerFullName == null)
                            || (developerFullName.trim().equals(""))) {
                        mapFrm.setDeveloperName("");
                    } else {
                        mapFrm.setDeveloperName(developerFullName + "("
                                + developerUserId + ")");
                    }
                    if ((testerFullName == null)
                            || (testerFullName.trim().equals(""))) {
                        mapFrm.setTesterName("");
                    } else {
                        mapFrm.setTesterName(testerFullName + "(" + testerUserId
                                + ")");
                    }
                    // Status
                    mapFrm.setDesignerStatus(designerStatus);
                    mapFrm.setApproverStatus(approverStatus);
                    mapFrm.setDeveloperStatus(developerStatus);
                    mapFrm.setTesterStatus(testerStatus);
                    mapFrm.setAssignmentChanges(assignmentChanges);
                    mapFrm.setDistCCList(distCCList);
                    mapFrm.setExtraContent(extraContent);
                    mapFrm.setStatusId(stateId);
                    mapFrm.setSubStatusId(subStateId);
                    // Status names list
                    sql_s = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getstatuslist");

                    pst_ms = con.prepareStatement(sql_s);
                    rs_ms = pst_ms.executeQuery();
                    StatusForm sf = null;
                    while (rs_ms.next()) {
                        sf = new StatusForm();
                        sf.setStatusId(rs_ms.getString("STATE_ID"));
                        sf.setStatusName(rs_ms.getString("STATENAME"));
                        statusNames.add(sf);
                    }
                    mapFrm.setStatusNamesList(statusNames);

                    // Sub status names list
                    sql_dd = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getsubstatuslist");

                    pst_dd = con.prepareStatement(sql_dd);
                    rs_dd = pst_dd.executeQuery();
                    SubStatusForm ss = null;
                    // List order follows the row order of the query.
                    while (rs_dd.next()) {
                        ss = new SubStatusForm();
                        ss.setSubStatusId(rs_dd.getString("SUBSTATE_ID"));
                        ss.setSubStatusName(rs_dd.getString("SUBSTATENAME"));
                        subStatusnames.add(ss);
                    }
                    // Geting Project Name and Release Name.
                    sql_pn = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getrmprojreleasenames");

                    // Unlike the first query, this one binds mapId as a string.
                    pst_pn = con.prepareStatement(sql_pn);
                    pst_pn.setString(1, mapId);
                    rs_pn = pst_pn.executeQuery();
                    // If several rows come back, the last row's project and release names win.
                    // With no rows, both stay unset.
                    while (rs_pn.next()) {
                        mapFrm.setRmProjectName(rs_pn.getString("PROJECTNAME"));
                        mapFrm.setRmReleaseName(rs_pn.getString("RELEASENAME"));
                    }
                    // The sub status list is attached only here, after the project lookup. If that
                    // lookup throws, the form is never returned anyway.
                    mapFrm.setSubStatusNamesList(subStatusnames);
                }
            } catch (SQLException e) {
                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecOverView with param mapId : " + mapId + "  "), e);
                throw new DaoException("Exception occured in Method :getMapSpecOverView with param mapId : " + mapId + "  " + e.getMessage());
            } finally {
                // Resources are released in reverse order of opening, and the connection goes last
                // so that each statement closes before the connection goes back to the pool.
                // Statements that were never opened are still null when passed in.
                ADSConnectionPool.release(rs_pn, pst_pn);
                ADSConnectionPool.release(rs_dd, pst_dd);
                ADSConnectionPool.release(rs_ms, pst_ms);
                ADSConnectionPool.release(rs, pst, con);
            }
            return mapFrm;
        } catch (Throwable thrown) {
            // Every failure, including the DaoException built above and any runtime exception,
            // passes through here.
            throw rethrow(thrown);
        }
    }

    /**
     * Fills the designer name and status on the given form and returns that same instance. The
     * first lookup gives "full name(user ID)". If it finds no row, a second lookup gives the bare
     * user ID. The form's map ID and project ID must parse as integers; otherwise
     * NumberFormatException escapes after the finally release.
     */
    public MappingManagerForm getMappingDesignerDetails(MappingManagerForm mappingForm, String type) {
        // Variables declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();
            // Only the first row of the first lookup is used.
            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setDesignerName(userFullName + "(" + userId + ")");
                mappingForm.setDesignerStatus(status);
            } else {
                // Releasing Resource
                ADSConnectionPool.release(rs, pst);
                // The variables are reused for the second lookup. The first result set and
                // statement had to be released just above, because the finally block only sees the
                // latest references.
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                // With several rows, the last row wins. With none, the designer fields keep
                // whatever the form already held.
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setDesignerName(userId);
                    mappingForm.setDesignerStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Designer Details  : getMappingDesignerDetails with responsible : " + type, e);
            // On an SQLException the form is returned as it stands, possibly half-updated. The
            // finally block still releases everything.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup as the designer method, but it fills the approver name and status. A
     * first-lookup hit gives "full name(user ID)". The fallback gives the bare user ID, and its
     * last row wins. Map ID and project ID must parse as integers.
     */
    public MappingManagerForm getMappingApproverDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();
            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setApproverName(userFullName + "(" + userId + ")");
                mappingForm.setApproverStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setApproverName(userId);
                    mappingForm.setApproverStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Designer Details  : getMappingApproverDetails with responsible : " + type, e);
            // SQL failures are logged and swallowed, and the caller gets the form back unchanged
            // past the point of failure.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup for the ETL developer name and status. A first-lookup hit gives "full
     * name(user ID)". Otherwise the fallback's last row gives the bare user ID. Map ID and project
     * ID must parse as integers.
     */
    public MappingManagerForm getMappingETLDeveloperDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles Declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();

            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setDeveloperName(userFullName + "(" + userId + ")");
                mappingForm.setDeveloperStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setDeveloperName(userId);
                    mappingForm.setDeveloperStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Etl Developer Details  : getMappingETLDeveloperDetails with responsible : " + type, e);
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup for the tester name and status. Map ID and project ID must parse as
     * integers.
     */
    public MappingManagerForm getMappingTesterDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Variables Declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();

            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                // Only the first lookup also stores the bare user ID through setTester. When the
                // fallback path is taken, that field keeps its previous value.
                mappingForm.setTester(userId);
                mappingForm.setTesterName(userFullName + "(" + userId + ")");
                mappingForm.setTesterStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                // The fallback shows the bare user ID, with no full name, and the last row wins.
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setTesterName(userId);
                    mappingForm.setTesterStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Tester Details  : getMappingTesterDetails with responsible : " + type, e);
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Reads the assignment-change value for the map and project into the given form and returns
     * that same instance. Map ID and project ID must parse as integers.
     */
    public MappingManagerForm getMapStatus(MappingManagerForm mappingForm) {
        // Variables declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Variables declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            rs = pst.executeQuery();
            // With several rows, the last row's value is kept. With none, the form's existing
            // value is left untouched.
            while (rs.next()) {
                mappingForm.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception occured in Method : getMapUserStatus with projectId : " + mappingForm.getProjectId() + " , mapId : " + mappingForm.getMapId(), e);
            // SQL failures are logged and swallowed, and the form is returned as is.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }
}
