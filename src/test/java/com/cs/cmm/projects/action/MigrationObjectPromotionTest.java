/*
 * Builds a release whose one migration object is a Mapping Manager map, then checks promoting that
 * map to a release environment: validation, its Excel error reports, the assignment of promoted
 * environments, the lock check and the promotion itself. release() makes a release-side project, a
 * Mapping Manager project with a subject and a two-row map, source and target systems each with
 * Dev and QA environments, and a QA release environment, and stores their ids in instance fields.
 * validate(), objects() and the assertions read those fields, so release() must run first in each
 * promotion test. After every test syncIdentities moves the identity counters of the tables that
 * were given explicit ids.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.util.ApplicationConstants;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.projects.dao.MigrationObject;

/** CMM: a release's Mapping Manager maps promoted to a release environment: checked, their error reports, the promotion map, the promotion. */
public class MigrationObjectPromotionTest extends SmTestSupport {

	/**
	 * A per-instance suffix from nanoTime, so systems, projects and environments made here do not
	 * clash with rows from earlier runs.
	 */
	private final String tag = "LPr" + System.nanoTime();
	/**
	 * Set by release(); they stay null in tests that do not call it.
	 */
	private String project, subject, mapId, releaseId, rmEnvId, promoteMap;
	/**
	 * System Manager environment ids; each Dev id is the environment the map rows name, and each
	 * QA id is the one it is promoted to.
	 */
	private String srcDev, srcQa, tgtDev, tgtQa;

	/** The maps made here take explicit ids (IDGenerator); the identities move past them as at the next open of the database, for tests that insert by identity. */
	@After
	public void syncIdentities() throws Exception {
		// Each array entry holds a table and its id column with the inner quotes already in place,
		// so wrapping it in quotes gives two SQL arguments, for example CALL
		// AMM_SYNC_IDENTITY('PROJECT', 'PROJ_ID').
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.Statement st = con.createStatement()) {
			for (String t : new String[] { "PROJECT', 'PROJ_ID", "SUBJECT_DETAILS', 'SUBJECT_ID", "MAPPING_DETAILS', 'MAP_ID", "MAPPING_SPECIFICATION', 'MAP_SEQ_ID",
					"MAPPING_DOCUMENTS', 'MAP_DOC_ID", "MAPPING_CHANGE_LOG', 'CHANGE_LOG_ID" })
				st.execute("CALL AMM_SYNC_IDENTITY('" + t + "')");
			// Commits explicitly only when the pooled connection is not in auto-commit mode, so
			// the calls take effect before the connection is closed.
			if (!con.getAutoCommit())
				con.commit();
		}
	}

	/** A Mapping Manager project (PROJECT, id from IDGenerator as the program takes it); the release projects are another table. */
	private static String mmProject(String name) throws Exception {
		// The key is drawn from the same generator the program uses and inserted as an explicit
		// id, which is why syncIdentities must move the PROJECT identity afterwards.
		String id = String.valueOf(com.brivonix.resourcemanager.dao.IDGenerator.getNextKey(com.brivonix.resourcemanager.util.ICCConstants.PROJECT_TYPE));
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, CREATED_BY) VALUES (?, ?, 'admin')")) {
			ps.setString(1, id);
			ps.setString(2, name);
			ps.executeUpdate();
			if (!con.getAutoCommit())
				con.commit();
		}
		return id;
	}

	/**
	 * Builds one mapping grid row as JSON and returns it as a quoted JSON string. Every public
	 * String constant whose name starts with MAPPING_GRID_COLUMN_ first gets the text "null";
	 * project, map id, an empty sequence id and the creator are then set, and kv pairs go on last,
	 * overwriting either. kv must alternate key and value; an odd count throws at kv[i + 1].
	 */
	private String row(String... kv) throws Exception {
		JSONObject row = new JSONObject();
		// getFields returns public fields only, and get(null) reads each constant as a static
		// field.
		for (Field f : ApplicationConstants.class.getFields())
			if (f.getName().startsWith("MAPPING_GRID_COLUMN_") && f.getType() == String.class)
				row.put((String) f.get(null), "null");
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_PROJECTID, project).put(ApplicationConstants.MAPPING_GRID_COLUMN_MAPID, mapId)
				.put(ApplicationConstants.MAPPING_GRID_COLUMN_MAPSEQID, "").put(ApplicationConstants.MAPPING_GRID_COLUMN_CREATEDBY, "admin");
		for (int i = 0; i < kv.length; i += 2)
			row.put(kv[i], kv[i + 1]);
		// Quoting turns the object into a JSON string literal, so two rows joined with a comma
		// form the list of JSON strings that mapGridValuesNew takes.
		return JSONObject.quote(row.toString());
	}

	/** A project with a map reading <tag>S.Dev and writing <tag>T.Dev, both systems with Dev and QA in System Manager; a release holding the map; a QA release environment. */
	private void release() throws Exception {
		ReleaseManagerTest.call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		// The release-side project is looked up by name, since it lives in a different table from
		// the Mapping Manager project created next.
		int rmProject = ReleaseManagerTest.projectId(tag);
		project = mmProject(tag);
		call("/MappingServlet.ads", "action", "addSubject", "projectId", project, "subjectId", "", "subjectName", tag + "s", "subjectDesc", "d");
		// The new subject id is the field after the first backtick of the response text.
		subject = String.valueOf(attr("responseText")).split("`")[1];
		call("/MappingServlet.ads", "action", "addMapping", "projId", project, "subId", subject, "mapName", tag + "m", "mapDescription", "m");
		// Takes the field after the first backtick and keeps only the part before its first comma
		// as the map id.
		mapId = String.valueOf(attr("responseText")).split("`")[1].split(",")[0];
		String src = tag + "S", tgt = tag + "T";
		// Two rows with the same source table A and target table B, columns X to Y and Z to W,
		// both in the Dev environments of the two systems.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mapId, "mapGridValues", "", "mapGridValuesNew",
				row("SRCSYSNAME", src, "SRCENVNAME", "Dev", "SRCTABNAME", "A", "SRCCOLNAME", "X", "TGTSYSNAME", tgt, "TGTENVNAME", "Dev", "TGTTABNAME", "B", "TGTCOLNAME", "Y")
						+ "," + row("SRCSYSNAME", src, "SRCENVNAME", "Dev", "SRCTABNAME", "A", "SRCCOLNAME", "Z", "TGTSYSNAME", tgt, "TGTENVNAME", "Dev", "TGTTABNAME", "B", "TGTCOLNAME", "W"));
		// The systems are saved under the same names the map rows use, so validation can match
		// each row's system and environment.
		String srcSys = saveSystem(src), tgtSys = saveSystem(tgt);
		srcDev = saveEnvironment(srcSys, "Dev", "Development");
		srcQa = saveEnvironment(srcSys, "QA", "Test");
		tgtDev = saveEnvironment(tgtSys, "Dev", "Development");
		tgtQa = saveEnvironment(tgtSys, "QA", "Test");

		ReleaseManagerTest.call("/ReleaseAction.ads", "action", "create", "projectId", String.valueOf(rmProject), "releaseName", "R", "releaseDate", "12/31/2026");
		releaseId = String.valueOf(ReleaseManagerTest.releaseId(rmProject, "R"));
		// Each entry is colon-separated project, subject, map id, map name and version; the
		// promotion map asserted below adds the object id and a trailing 0.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectTypeId", "1",
				"mapType", "mapping", "migrationObjectNames", project + ":" + subject + ":" + mapId + ":" + tag + "m:1.0");
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag + "qa", "description", "qa", "environmentType", "QA");
		call("/MigrationObjectAction.ads", "action", "getEnvironmentsToPromote");
		// Each result entry ends in ":name:type" with the id first; only this run's QA environment
		// matches, and if none does rmEnvId stays null.
		for (String e : String.valueOf(attr("result")).split(","))
			if (e.endsWith(":" + tag + "qa:QA"))
				rmEnvId = e.split(":")[0];

		// The release holds exactly one object, the map added above.
		MigrationObject object = objects().get(0);
		call("/MigrationObjectAction.ads", "action", "getMigrationObjectForPromotion", "migrationObjectId", String.valueOf(object.getMigrationObjectId()));
		Map<?, ?> details = (Map<?, ?>) attr("migObjectDetails");
		promoteMap = (String) details.get("promoteMap");
		assertEquals(project + ":" + subject + ":" + mapId + ":" + tag + "m:1.0:" + object.getMigrationObjectId() + ":0", promoteMap);
	}

	/**
	 * Lists the mapping objects of the release that can be promoted; the cast copy lets callers
	 * index them as MigrationObject.
	 */
	private List<MigrationObject> objects() throws Exception {
		call("/MigrationObjectAction.ads", "action", "getMMMappingsListForPromotion", "releaseId", releaseId, "PROJECTID", project);
		List<MigrationObject> objects = new ArrayList<MigrationObject>();
		for (Object o : (List<?>) attr("migObjectVoList"))
			objects.add((MigrationObject) o);
		return objects;
	}

	/**
	 * Returns the response body of validatePromote; the tests expect "false", "true" or
	 * "mapSpecLockError".
	 */
	private String validate() throws Exception {
		return call("/MigrationObjectAction.ads", "action", "validatePromote", "promoteMapsList", promoteMap, "rmEnvId", rmEnvId, "rmEnvName", tag + "qa", "rmEnvType", "QA");
	}

	/**
	 * Runs a report action and reads the inherited response bytes as a workbook, turning each row
	 * of the first sheet into its cells joined by '|'. Every cell up to the row's last must exist
	 * and hold text, or getCell or getStringCellValue fails.
	 */
	private List<String> sheet(String method) throws Exception {
		call("/MigrationObjectAction.ads", "action", method);
		Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(bytes)).getSheetAt(0);
		List<String> rows = new ArrayList<String>();
		for (Row r : sheet) {
			StringBuilder line = new StringBuilder();
			// getLastCellNum is one past the last cell index, so c < it reads every cell.
			for (int c = 0; c < r.getLastCellNum(); c++)
				line.append(c == 0 ? "" : "|").append(r.getCell(c).getStringCellValue());
			rows.add(line.toString());
		}
		return rows;
	}

	@Test
	public void mapsAreCheckedAgainstThePromotionMapAndTheirLocksWithTheirErrorReports() throws Exception {
		release();
		// No promoted environments are assigned yet, so validation fails for both Dev
		// environments.
		assertEquals("false", validate());
		List<String> report = sheet("downloadMapsAgainistSystemEnvsReport");
		// Sorted because row order is not fixed; the header sorts last, as the data rows begin
		// with the tag's 'L' and 'M' sorts after it.
		Collections.sort(report);
		assertEquals("[" + tag + "m|" + tag + "S|Dev, " + tag + "m|" + tag + "T|Dev, Map Name|System Name|System Environment Name]", report.toString());
		call("/MigrationObjectAction.ads", "action", "loadFailureEnvironmentsGrid");
		List<String> failed = new ArrayList<String>();
		for (Object e : (List<?>) attr("errorPromoteList"))
			failed.add(((Environment) e).getSysName() + "." + ((Environment) e).getSysEnvId());
		Collections.sort(failed);
		assertEquals("[" + tag + "S." + srcDev + ", " + tag + "T." + tgtDev + "]", failed.toString());

		// Assigns the two QA environments as promoted for the two failed Dev ones, after which
		// validation passes.
		call("/MigrationObjectAction.ads", "action", "savePromotedEnvs", "rmEnvId", rmEnvId, "rmEnvType", "QA", "promotedEnvsList", srcQa + "," + tgtQa,
				"failedEnvsList", srcDev + "," + tgtDev);
		assertEquals("Promote Environments Successfully Assigned", attr("result"));
		assertEquals("true", validate());
		// The id 0 matches no environment, so the assignment is refused with the message checked
		// below.
		call("/MigrationObjectAction.ads", "action", "savePromotedEnvs", "rmEnvId", rmEnvId, "rmEnvType", "QA", "promotedEnvsList", srcQa, "failedEnvsList", "0");
		assertEquals("Failed Environments are not existed in Metadata Manager", attr("result"));

		// A specification lock on the map makes validation report the lock, the lock report lists
		// the map, and promotion fails.
		MappingHelper.insertSpecificationLock(project, mapId, "S1", "admin");
		assertEquals("mapSpecLockError", validate());
		assertEquals("[Map Name, " + tag + "m]", sheet("downloadMapSpecLockErrorReport").toString());
		// In promoteInfo the fields are separated by '~'; the first becomes the object's version
		// label and the last its migration target, as the next test checks.
		call("/MigrationObjectAction.ads", "action", "promoteAll", "mapIdsToPublish", promoteMap, "promoteInfo", "v2~notes~12/31/2026~" + rmEnvId + ":QA~promoted~" + tag + "qa",
				"promoteToProjectId", "-1", "promoteToSubjectId", "-1");
		assertEquals("Promotion failed", attr("result"));
	}

	@Test
	public void promotionMakesTheMapsNextVersionInTheEnvironmentAndTheObjectFollowsIt() throws Exception {
		release();
		// No promoted environments are assigned before this promotion, and it still succeeds.
		call("/MigrationObjectAction.ads", "action", "promoteAll", "mapIdsToPublish", promoteMap, "promoteInfo", "v2~notes~12/31/2026~" + rmEnvId + ":QA~promoted~" + tag + "qa",
				"promoteToProjectId", "-1", "promoteToSubjectId", "-1");
		assertEquals("Successfully Promoted", attr("result"));
		MigrationObject object = objects().get(0);
		// The object now points at a new map whose version goes from 1.0 to 1.01.
		assertEquals("1.01", object.getVersion());
		assertEquals("v2", object.getVersionLabel());
		assertEquals(tag + "qa", object.getMigrationObjectMigrationTo());
		// The object's mapping id is the new map, which must appear among the subject's maps at
		// version 1.01.
		String newMap = String.valueOf(object.getMappingId());
		List<String> versions = new ArrayList<String>();
		for (Object m : MappingHelper.getAllMaps(project, subject, "false"))
			versions.add(((MappingVo) m).getMapId() + ":" + ((MappingVo) m).getMappingVersion());
		assertEquals(true, versions.contains(newMap + ":1.01"));
		// Two entries are expected for the new map id.
		assertEquals(2, MappingHelper.getMapByName(project, newMap, false).size());
	}

	/** Promoted DEV to QA, the map reads and writes the QA environments of the promotion map; promoted to PROD, it is placed there and published, and the object shows its version. */
	@Test
	public void promotionAppliesThePromotionMapAndPlacesTheMapInTheEnvironment() throws Exception {
		release();
		// With the QA environments assigned, both promoted specification rows must read and write
		// QA, so the count below is 2.
		call("/MigrationObjectAction.ads", "action", "savePromotedEnvs", "rmEnvId", rmEnvId, "rmEnvType", "QA", "promotedEnvsList", srcQa + "," + tgtQa,
				"failedEnvsList", srcDev + "," + tgtDev);
		call("/MigrationObjectAction.ads", "action", "promoteAll", "mapIdsToPublish", promoteMap, "promoteInfo", "v2~notes~12/31/2026~" + rmEnvId + ":QA~promoted~" + tag + "qa",
				"promoteToProjectId", "-1", "promoteToSubjectId", "-1");
		assertEquals("2", value("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_SYSTEM_ENVIRONMENT_NAME = 'QA' AND TGT_SYSTEM_ENVIRONMENT_NAME = 'QA'",
				objects().get(0).getMappingId()));

		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag + "prod", "description", "prod", "environmentType", "PROD");
		call("/MigrationObjectAction.ads", "action", "getEnvironmentsToPromote");
		// Found the same way as rmEnvId; it stays null if no PROD environment with this run's name
		// is listed.
		String prodEnvId = null;
		for (String e : String.valueOf(attr("result")).split(","))
			if (e.endsWith(":" + tag + "prod:PROD"))
				prodEnvId = e.split(":")[0];
		String toProject = mmProject(tag + "p");
		// The promotion map is read again, because after the QA promotion the object points at the
		// new map and its id.
		call("/MigrationObjectAction.ads", "action", "getMigrationObjectForPromotion", "migrationObjectId", String.valueOf(objects().get(0).getMigrationObjectId()));
		call("/MigrationObjectAction.ads", "action", "promoteAll", "mapIdsToPublish", (String) ((Map<?, ?>) attr("migObjectDetails")).get("promoteMap"), "promoteInfo",
				"v3~notes~12/31/2026~" + prodEnvId + ":PROD~promoted~" + tag + "prod", "promoteToProjectId", toProject, "promoteToSubjectId", "-1");
		assertEquals("Successfully Promoted", attr("result"));
		MigrationObject object = objects().get(0);
		// The PROD promotion records the release environment on the new map's details row.
		assertEquals(prodEnvId, value("SELECT RM_ENVIRONMENT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", object.getMappingId()));
		// Compares in one string that the object's version equals the map's current version and
		// that a published history row exists for that version.
		assertEquals(MappingHelper.getMapDetails(String.valueOf(object.getMappingId())).getMappingVersion() + " published", object.getVersion() + " "
				+ value("SELECT 'published' FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ? AND ISPUBLISHED = 'Y' AND MAP_SPEC_VERSION = ?", object.getMappingId(), object.getVersion()));
	}

	@Test
	public void projectsAndTheirSubjectsAreOfferedToPromoteInto() throws Exception {
		ReleaseManagerTest.call("/ProjectAction.ads", "action", "listing");
		String mmProject = mmProject(tag + "p");
		call("/MappingServlet.ads", "action", "addSubject", "projectId", mmProject, "subjectId", "", "subjectName", tag + "s", "subjectDesc", "d");
		subject = String.valueOf(attr("responseText")).split("`")[1];
		// The subject is listed as id, name and path, here a single level under the root.
		call("/MigrationObjectAction.ads", "action", "getSubjectsInProject", "projectName", tag + "p");
		assertEquals(subject + ":" + tag + "s - (/" + tag + "s)", attr("result"));
		call("/MigrationObjectAction.ads", "action", "getProjectsToPromote");
		// The project list is JSON, and this run's project must appear with its id and name.
		assertEquals(true, String.valueOf(attr("result")).contains("{\"PROJID\":\"" + mmProject + "\",\"PROJNAME\":\"" + tag + "p\"}"));
	}

	@Test
	public void subjectsOfAProjectWithParenthesesInItsNameShowTheirPath() throws Exception {
		// Parentheses in the project name must not stop the lookup by name; the subject line has
		// the same form as in the test above.
		String mmProject = mmProject(tag + " (EU)");
		call("/MappingServlet.ads", "action", "addSubject", "projectId", mmProject, "subjectId", "", "subjectName", tag + "s", "subjectDesc", "d");
		subject = String.valueOf(attr("responseText")).split("`")[1];
		call("/MigrationObjectAction.ads", "action", "getSubjectsInProject", "projectName", tag + " (EU)");
		assertEquals(subject + ":" + tag + "s - (/" + tag + "s)", attr("result"));
	}
}
