/*
 * Exercises the mapping service past its permission checks: projects and subjects, specification
 * rows, versions, clones, baselines, locks, publishing, merges, moves, renames, uploads and
 * exports. service opens an admin session and wraps a MappingManagerUtil. place writes a project,
 * its admin assignment and one top-level subject straight into the tables and returns their ids.
 * row builds a row that copies one column name from source to target. Each test builds its own
 * project with a nanoTime-suffixed name, chains service calls and reads results back through the
 * service, its static lookups or direct SQL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.common.APIConstants.SelectionCriteria;
import com.ads.api.beans.common.APIConstants.VersionMode;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

/**
 * API: the MappingManagerService SOAP operations the licence refuses, from the point behind each
 * check (MappingManagerUtil's permission question): the service calls the util makes once
 * permitted, with the values it passes. The user reaches the project by being assigned to it.
 */
public class MappingManagerServiceBehindLicenceTest {

	/**
	 * Opens an admin session token and builds the service over a util bound to it.
	 */
	static MappingManagerService service() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new MappingManagerService(new MappingManagerUtil(token));
	}

	/** A project (assigned to admin, as createProject writes it) with a subject "Sales <name>"; gives { projectId, subjectId }. */
	static int[] place(String name) throws Exception {
		// Project and subject ids are drawn from IDGenerator under their own types rather than
		// chosen by hand.
		int projectId = (int) IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		EnvironmentProcedures.insert("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?,?,?,?)", projectId, name, "d", "admin");
		// Assigns admin to the project; getProjects later expects exactly this one resource.
		EnvironmentProcedures.update("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, CREATED_BY) VALUES (?,?,?)", projectId, "admin", "admin");
		int subjectId = (int) IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE);
		// The subject is top level with parent -1, and its path is just its name; the subject
		// rename test depends on that path shape.
		EnvironmentProcedures.insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, SUBJECT_DESCRIPTION, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_PATH, CREATED_BY) VALUES (?,?,?,?,-1,?,?)",
				subjectId, "Sales " + name, "s", projectId, "Sales " + name, "admin");
		return new int[] { projectId, subjectId };
	}

	/**
	 * Source and target columns share the name, e.g. row("ID") maps SRC.ID to TGT.ID.
	 */
	static MappingSpecificationRow row(String column) {
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceTableName("SRC");
		row.setSourceColumnName(column);
		row.setTargetTableName("TGT");
		row.setTargetColumnName(column);
		return row;
	}

	@Test
	public void projectsAndSubjectsAreListedAndFoundByName() throws Exception {
		MappingManagerService service = service();
		String name = "BL Proj " + System.nanoTime();
		int[] p = place(name);
		// getProjects: the util's call once permitted
		assertTrue(service.getProjects(false, false, true, true, true).stream().anyMatch(x -> x.getProjectName().equals(name) && x.getProjectResources().size() == 1));
		// getSubjectsByProjectId / getSubjectId / getSubjectIdByName / getSubjectById
		assertEquals(1, MappingManagerService.getSubjects(p[0]).size());
		// Lookup by name within the project finds the subject; an unknown name gives -1.
		assertEquals(p[1], MappingManagerService.getSubjectId(p[0], NodeType.MM_PROJECT, "Sales " + name));
		assertEquals(p[1], MappingManagerService.getSubject(p[1]).getSubjectId());
		assertEquals(-1, MappingManagerService.getSubjectId(p[0], NodeType.MM_PROJECT, "Nothing"));
		// deleteProject: a project without mappings goes with its subjects
		assertTrue(service.deleteProject(p[0]).isRequestSuccess());
		assertEquals(null, service.getProject(p[0]));
		assertEquals(0, MappingManagerService.getSubjects(p[0]).size());
		assertFalse(service.deleteProject(p[0]).isRequestSuccess());
	}

	@Test
	public void mappingRowsAreAddedUpdatedReadByIdsAndDeleted() throws Exception {
		MappingManagerService service = service();
		int[] p = place("BL Rows " + System.nanoTime());
		// Inserts version 1 of LOAD_A under the project and subject; the returned int is the
		// mapping id.
		int mapId = service.insertMapping(new Mapping(), p[0], p[1], "LOAD_A", 1f);
		// addMappingSpecification
		assertTrue(service.addMappingSpecification(mapId, row("ID")).isRequestSuccess());
		assertTrue(service.addMappingSpecification(mapId, row("NAME")).isRequestSuccess());
		// getMappingSpecificationsWithMapSeqIds: the util's getMappingSpecifications(list) groups by project
		List<MappingSpecificationRow> rows = service.getMappingSpecifications(Arrays.asList(mapId), p[0]);
		// The unknown id -9 adds no group, so only mapId's project is a key.
		assertEquals(Arrays.asList(p[0]), new ArrayList<>(MappingManagerService.groupIdsByNode(Arrays.asList(mapId, -9)).keySet()));
		assertEquals(2, rows.size());
		// updateMappingSpecification(s)
		rows.get(1).setTargetColumnName("FULL_NAME");
		assertTrue(service.updateMappingSpecifications(Arrays.asList(rows.get(1))).isRequestSuccess());
		assertEquals("FULL_NAME", service.getMappingSpecifications(mapId).get(1).getTargetColumnName());
		MappingSpecificationRow missing = row("X");
		// Sequence id -5 matches no row, so the update fails.
		missing.setMappingSequenceId(-5);
		assertFalse(service.updateMappingSpecifications(Arrays.asList(missing)).isRequestSuccess());
		// deleteMappingSpecificationRow(s) / deleteMappingSpecificationsWithMapSeqIds
		RequestStatus deleted = service.deleteMappingSpecificationRows(Arrays.asList(rows.get(0)));
		assertTrue(deleted.getStatusMessage(), deleted.isRequestSuccess());
		assertEquals("FULL_NAME", service.getMappingSpecifications(mapId).get(0).getTargetColumnName());
		// An id that matches nothing, -7, comes back in the user object.
		assertEquals(Arrays.asList(-7), service.deleteMappingSpecifications(Arrays.asList(-7)).getUserObject());
		// deleteMappingSpecifications (all of a mapping)
		service.addMappingSpecification(mapId, row("CODE"));
		// Deleting by mapping id clears every remaining row, here the single CODE row.
		assertTrue(service.deleteMappingSpecifications(mapId).isRequestSuccess());
		assertEquals(0, service.getMappingSpecifications(mapId).size());
	}

	@Test
	public void mappingsAreVersionedClonedBaselinedAndExported() throws Exception {
		MappingManagerService service = service();
		String projectName = "BL Ver " + System.nanoTime();
		int[] p = place(projectName);
		int mapId = service.insertMapping(new Mapping(), p[0], p[1], "LOAD_B", 1f);
		service.addMappingSpecification(mapId, row("ID"));
		// versionMapping
		Mapping change = new Mapping();
		change.setMappingId(mapId);
		change.setChangedDescription("second cut");
		RequestStatus versioned = service.versionMapping(change);
		int v2 = (Integer) versioned.getUserObject();
		// Versioning 1.0 gives 2.0, and the user object above is that version's mapping id.
		assertEquals(2f, service.getMapping(v2).getMappingSpecVersion(), 0f);
		// Lookup by name under the subject resolves to the newest version, v2.
		assertEquals(v2, service.getMappingId(p[1], "LOAD_B", NodeType.MM_SUBJECT));
		// getMappingWithSpecifications
		assertEquals("ID", service.getMapping(v2, true, false).getMappingSpecifications().get(0).getSourceColumnName());
		assertFalse(service.versionMapping(new Mapping()).isRequestSuccess());
		// cloneMappingWithNewVersion / cloneMappingByName: a copy into the project under a new name
		RequestStatus cloned = service.cloneMapping(p[1], NodeType.MM_SUBJECT, "LOAD_B", false, "LOAD_B_COPY", p[0], NodeType.MM_PROJECT, "admin");
		assertTrue(cloned.getStatusMessage(), cloned.isRequestSuccess());
		assertEquals(1, service.getMappingSpecifications((Integer) cloned.getUserObject()).size());
		// With the flag false the taken name LOAD_B_COPY is refused; the same call with true below
		// makes the copy its next version.
		assertFalse(service.cloneMapping(v2, false, "LOAD_B_COPY", p[0], NodeType.MM_PROJECT, "admin").isRequestSuccess());
		// baselineProject labels the current versions
		assertEquals(2, MappingManagerService.baselineProject(p[0], "R1", "release", null).getUserObject());
		assertEquals("R1", service.getMapping(v2).getVersionLabel());
		// cloneMappingWithNewVersion: a same-named copy becomes its next version
		RequestStatus again = service.cloneMapping(v2, true, "LOAD_B_COPY", p[0], NodeType.MM_PROJECT, "admin");
		Mapping copy2 = service.getMapping((Integer) again.getUserObject());
		assertEquals(2f, copy2.getMappingSpecVersion(), 0f);
		// deleteMappingByMapId selects the versions by its version mode
		assertEquals(2, MappingManagerService.versions(copy2, VersionMode.ALL_VERSIONS, 0).size());
		assertEquals(Arrays.asList(cloned.getUserObject()), MappingManagerService.versions(copy2, VersionMode.SPECIFIC_VERSION, 1f));
		// exportMappingXml writes the project's mappings
		RequestStatus xml = service.exportMappingXml(NodeType.MM_PROJECT, p[0], SelectionCriteria.ALL);
		// The export reports its file through the OUTPUT_FILE_PATH entry of the user object map.
		String text = new String(Files.readAllBytes(Paths.get(((Map<?, ?>) xml.getUserObject()).get("OUTPUT_FILE_PATH").toString())), "UTF-8");
		// "LOAD_B<" matches only where the name ends an element's text, so LOAD_B_COPY alone
		// cannot satisfy it.
		assertTrue(text, text.contains("LOAD_B_COPY") && text.contains("LOAD_B<"));
		// exportMappingToExcelWithMapName
		RequestStatus excel = service.exportMappingToExcel(p[1], NodeType.MM_SUBJECT, "LOAD_B", false, "admin");
		assertTrue(excel.getStatusMessage(), excel.isRequestSuccess());
		assertTrue(Files.size(Paths.get(((Map<?, ?>) excel.getUserObject()).get("OUTPUT_FILE_PATH").toString())) > 0);
		assertFalse(service.exportMappingToExcel(p[1], NodeType.MM_SUBJECT, "NOPE", false, "admin").isRequestSuccess());
	}

	@Test
	public void renamingAMappingRenamesItsOtherVersions() throws Exception {
		MappingManagerService service = service();
		int[] p = place("BL Ren " + System.nanoTime());
		int v1 = service.insertMapping(new Mapping(), p[0], p[1], "LOAD_R", 1f);
		Mapping change = new Mapping();
		change.setMappingId(v1);
		int v2 = (Integer) service.versionMapping(change).getUserObject();
		Mapping edit = service.getMapping(v2);
		edit.setMappingName("LOAD_S");
		// Renaming version 2 renames version 1 too, and both stay linked as versions of one
		// mapping.
		assertTrue(service.updateMappingPermitted(edit).isRequestSuccess());
		assertEquals("LOAD_S", service.getMapping(v1).getMappingName());
		assertEquals(2, MappingManagerService.versions(service.getMapping(v2), VersionMode.ALL_VERSIONS, 0).size());
	}

	@Test
	public void renamingASubjectRenamesThePathsUnderIt() throws Exception {
		MappingManagerService service = service();
		String name = "BL Path " + System.nanoTime();
		int[] p = place(name);
		// A child subject under the placed subject, with a path built from its parent's path.
		int child = (int) IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE);
		EnvironmentProcedures.insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_PATH, CREATED_BY) VALUES (?,?,?,?,?,?)",
				child, "Daily", p[0], p[1], "Sales " + name + "/Daily", "admin");
		com.ads.api.beans.mm.Subject sales = MappingManagerService.getSubject(p[1]);
		sales.setSubjectName("Revenue");
		// Renaming the parent sets its own path to the new name and replaces the prefix of the
		// child's path, so Sales <name>/Daily becomes Revenue/Daily.
		assertTrue(service.updateSubject(sales).isRequestSuccess());
		assertEquals("Revenue", MappingManagerService.getSubject(p[1]).getSubjectPath());
		assertEquals("Revenue/Daily", MappingManagerService.getSubject(child).getSubjectPath());
	}

	@Test
	public void mappingsAreCreatedUpdatedLockedPublishedMergedMovedAndDeleted() throws Exception {
		MappingManagerService service = service();
		int[] p = place("BL Life " + System.nanoTime());
		int[] other = place("BL Other " + System.nanoTime());
		// createMapping / createMappingWithSpecifications: the service asks the permission, then does this
		assertFalse(service.createMapping(new Mapping(), true).isRequestSuccess());
		Mapping mapping = new Mapping();
		mapping.setMappingName("LOAD_C");
		mapping.setProjectId(p[0]);
		mapping.setSubjectId(p[1]);
		mapping.setMappingSpecifications(new ArrayList<>(Arrays.asList(row("ID"), row("AMOUNT"))));
		// Created with its two rows in one call; the user object is the new mapping id.
		int mapId = (Integer) service.createMappingPermitted(mapping, true).getUserObject();
		assertEquals(2, service.getMappingSpecifications(mapId).size());
		// Creating the same name again fails with this message, and a mapping without a name is
		// refused as well.
		assertEquals("Mapping LOAD_C already exists", service.createMappingPermitted(mapping, false).getStatusMessage());
		assertEquals("Please provide Mapping Name", service.createMappingPermitted(new Mapping(), false).getStatusMessage());
		// updateMapping
		Mapping edit = service.getMapping(mapId);
		edit.setMappingDescription("daily load");
		assertTrue(service.updateMappingPermitted(edit).isRequestSuccess());
		assertEquals("daily load", service.getMapping(mapId).getMappingDescription());
		// setMappingLock: a locked mapping refuses edits
		assertTrue(service.setMappingLockPermitted(mapId, true).isRequestSuccess());
		assertTrue(service.getMapping(mapId).isLocked());
		assertEquals("Mapping LOAD_C is locked", service.updateMappingPermitted(edit).getStatusMessage());
		assertTrue(service.setMappingLockPermitted(mapId, false).isRequestSuccess());
		assertFalse(service.setMappingLockPermitted(-3, true).isRequestSuccess());
		// publishMapping / publishMappings, unPublishMap
		assertTrue(service.publishMappingPermitted(mapId, new java.util.Date(), "first", "notes").isRequestSuccess());
		assertTrue(service.getMapping(mapId).isPublished());
		assertEquals(Arrays.asList("first"), EnvironmentProcedures.query("SELECT CHANGED_DESCRIPTION FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ?", rs -> rs.getString(1), mapId));
		assertTrue(service.unPublishMapPermitted(mapId).isRequestSuccess());
		assertFalse(service.getMapping(mapId).isPublished());
		// Unpublishing a mapping that is not published fails.
		assertFalse(service.unPublishMapPermitted(mapId).isRequestSuccess());
		// mergeMapping: the source's rows added to the target
		int target = service.insertMapping(new Mapping(), p[0], 0, "LOAD_D", 1f);
		service.addMappingSpecification(target, row("KEY"));
		// Merging adds mapId's two rows to the target's one, giving 3, and stores the note as the
		// target's changed description; an unknown source -1 fails.
		assertTrue(service.mergeMappingPermitted(mapId, target, false, "merged").isRequestSuccess());
		assertEquals(3, service.getMappingSpecifications(target).size());
		assertEquals("merged", service.getMapping(target).getChangedDescription());
		assertFalse(service.mergeMappingPermitted(-1, target, false, "").isRequestSuccess());
		// moveMapping: into the other project under a new name
		assertTrue(service.moveMappingPermitted(target, other[0], NodeType.MM_PROJECT, false, "LOAD_E").isRequestSuccess());
		assertEquals(target, service.getMappingId(other[0], "LOAD_E", NodeType.MM_PROJECT));
		assertEquals(-1, service.getMappingId(p[0], "LOAD_D", NodeType.MM_PROJECT));
		// The three specification rows move too: their PROJ_ID now names the other project.
		assertEquals(3, EnvironmentProcedures.ints("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND PROJ_ID = ?", target, other[0]).size());
		// deleteMapping / deleteMappingByMapId: rows go with it
		assertTrue(service.deleteMappingPermitted(mapId).isRequestSuccess());
		assertEquals(0, service.getMappings(p[1], NodeType.MM_SUBJECT).size());
		assertEquals(0, service.getMappingSpecifications(mapId).size());
		assertFalse(service.deleteMappingPermitted(mapId).isRequestSuccess());
	}

	@Test
	public void mappingsAreUploadedExportedListedBySubjectAndDocumented() throws Exception {
		MappingManagerService service = service();
		String name = "BL Up " + System.nanoTime();
		int[] p = place(name);
		int mapId = service.insertMapping(new Mapping(), p[0], p[1], "LOAD_F", 1f);
		service.addMappingSpecification(mapId, row("OLD"));
		// uploadMappingByMapId: the util's call once permitted, from a CSV replacing the rows
		java.io.File csv = java.io.File.createTempFile("upload", ".csv");
		// The quoted second field holds a comma, so the import must keep "NAME, FULL" as one
		// value.
		Files.write(csv.toPath(), Arrays.asList("Source Table,Source Column,Target Table,Target Column", "SRC,ID,TGT,ID", "SRC,\"NAME, FULL\",TGT,NAME"));
		com.ads.api.beans.mm.helper.MappingImportHelper upload = new com.ads.api.beans.mm.helper.MappingImportHelper();
		upload.setImportFileType(com.ads.api.beans.mm.helper.MappingImportHelper.ImportFileType.MM_CSV);
		upload.setFilePath(csv.getPath());
		// Replacing existing rows drops OLD and leaves the two CSV rows.
		upload.setReplaceExisting(true);
		assertTrue(service.uploadMapping(service.getMappingForUpload(mapId, false, false), upload).isRequestSuccess());
		List<MappingSpecificationRow> rows = service.getMappingSpecifications(mapId);
		assertEquals(2, rows.size());
		assertEquals("NAME, FULL", rows.get(1).getSourceColumnName());
		assertFalse(service.uploadMapping(service.getMappingForUpload(-2, false, false), upload).isRequestSuccess());
		// exportMappingToExcel (by id): the map details the util reads, written to a workbook
		String file = MappingManagerService.exportMappingDetailsToExcel(com.brivonix.mappingmanager.util.MappingHelper.getMapDetails(mapId + ""), false, false, false, false, "admin");
		try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.File(file))) {
			StringBuilder cells = new StringBuilder();
			for (org.apache.poi.ss.usermodel.Sheet sheet : wb)
				for (org.apache.poi.ss.usermodel.Row r : sheet)
					r.forEach(c -> cells.append(c.toString()).append('|'));
			assertTrue(cells.toString(), cells.toString().contains("NAME, FULL"));
		}
		// getMappingsBySubjectName
		List<Mapping> inSubject = service.getMappings(MappingManagerService.getMappingIdsInSubject("sales " + name), true, false);
		assertEquals(1, inSubject.size());
		assertEquals("LOAD_F", inSubject.get(0).getMappingName());
		// getMappingDocuments lists what addMappingDocument stored
		assertTrue(service.addMappingDocument(mapId, new com.ads.api.beans.common.Document().setDocumentName("spec.docx")).isRequestSuccess());
		assertEquals("spec.docx", MappingManagerService.getMappingDocuments(mapId).get(0).getDocumentName());
	}
}
