/*
 * Takes map and project documents through MappingServlet with one admin session, which carries
 * state between calls. An upload stores the written file's path in the session attribute
 * completePath, and later actions and assertions read it from there. The licence check refuses
 * addMapDocById, so the document row is inserted with the DAO's own SQL before the details, edit,
 * view and delete actions run. The delete has to drop both the row and the file. The second test
 * covers a project upload being taken as the XML file or removed, and a temp file deleted by its
 * name.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.callIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;

import unnamed.SqlQueryLoader;

/** MM: a map's documents: the upload, the list, the view and edit forms, the delete. */
public class MappingDocumentsTest {

	private static final String MS = "/MappingServlet.ads";

	@Test
	public void aMapDocumentIsUploadedListedEditedAndDeleted() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", MmFixture.unique("Doc"));
		// One session is reused, because the upload's completePath and later projId live in it.
		MockHttpSession session = MmFixture.admin();

		callIn(session, MS, "action", "mapDocument", "mapId", mapId, "projectId", projectId, "mode", "screen", "status", "Active");
		assertEquals(mapId, attr("mapId"));
		callIn(session, MS, "action", "addMapDocButton", "mapId", mapId, "projectId", projectId, "mode", "screen", "status", "Active");
		assertEquals("screen", attr("mode"));
		callIn(session, MS, "action", "addMapDocument", "mapId", mapId, "projId", projectId);
		// The project name is "MMProj" followed by the project id.
		assertEquals("MMProj" + projectId, attr("projectName"));
		assertEquals("addOrEdit", attr("docMode"));

		// MmFixture.lastUpload keeps the upload request, whose attributes are read next.
		MmFixture.upload(session, MS, "mapDocUpload", "attachFile", "spec.txt", "the spec".getBytes("UTF-8"), "projectId", projectId, "mapId", mapId);
		assertEquals("Document attached successfully.", MmFixture.lastUpload.getAttribute("List"));
		// completePath is where the upload was written; the content check below reads it from
		// disk.
		String path = (String) session.getAttribute("completePath");
		assertEquals("the spec", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));

		// the licence refuses the document row (ApplicationUtil.canCreateMMMapDocuments) ...
		callIn(session, MS, "action", "addMapDocById", "mapId", mapId, "projectId", projectId, "mapDocName", "Spec", "approvalReqdFlag", "0", "documentStatus", "",
				"saveFilePath", "");
		assertTrue(MmFixture.text(), MmFixture.text().startsWith("authfailure`"));
		// ... so it is stored as MappingSpecDao.addMapDoc stores it once permitted
		long docId = IDGenerator.getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE);
		java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
		// The values are the name "Spec", type "txt", intended use "design" and owner "ann", which
		// the edit and view forms show later; the saved path links the row to the uploaded file.
		MmFixture.sql(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"), "Spec", "txt", "design", "ann",
				Integer.parseInt(mapId), docId, now, "admin", now, "admin", path, "N", "", now, "", null);

		// subId -1 and an empty gridType are sent with the map id.
		callIn(session, MS, "action", "mapDocDetails", "mapId", mapId, "projectId", projectId, "subId", "-1", "mode", "screen", "status", "Active", "gridType", "");
		List<?> docs = ((MapVo) attr("mapspec")).getMappingDocVo();
		assertEquals(1, docs.size());
		assertEquals("Spec", ((MappingDocVo) docs.get(0)).getMapDocName());

		// The edit form gets the document as the single element of the List attribute.
		callIn(session, MS, "action", "getEditMapDocById", "docId", String.valueOf(docId));
		assertEquals("design", ((MappingDocVo) ((List<?>) attr("List")).get(0)).getMapDocIntededUseDescr());
		callIn(session, MS, "action", "getMapDocViewById", "docId", String.valueOf(docId), "mapId", mapId, "projId", projectId, "mode", "screen", "status", "Active",
				"docMode", "view");
		assertEquals("ann", ((MappingDocVo) ((List<?>) attr("List")).get(0)).getMapDocOwner());
		assertEquals("view", attr("docMode"));

		// saveFilePath keeps the same uploaded file while the name and owner change.
		callIn(session, MS, "action", "editMapDocById", "mapDocId", String.valueOf(docId), "mapId", mapId, "projectId", projectId, "mapDocName", "Spec v2",
				"mapDocIntededUseDescr", "design 2", "mapDocOwner", "bob", "approvalReqdFlag", "0", "documentStatus", "", "saveFilePath", path);
		assertEquals("Project document updated successfully.", attr("List"));
		assertEquals("[Spec v2, bob]", MmFixture.query("SELECT MAP_DOC_NAME, MAP_DOC_OWNER FROM MAPPING_DOCUMENTS WHERE MAP_DOC_ID = ?", docId).get(0).toString());

		// deleteMapDoc reads the project from the session attribute projId, not from a parameter.
		session.setAttribute("projId", projectId);
		callIn(session, MS, "action", "deleteMapDoc", "mapDocId", String.valueOf(docId), "mapId", mapId);
		assertEquals("Project document deleted successfully.", attr("List"));
		assertTrue(MmFixture.query("SELECT * FROM MAPPING_DOCUMENTS WHERE MAP_DOC_ID = ?", docId).isEmpty());
		assertFalse(new File(path).exists());
	}

	@Test
	public void aProjectDocumentIsUploadedTakenAsTheXmlFileOrRemoved() throws Exception {
		String projectId = MmFixture.project();
		MockHttpSession session = MmFixture.admin();
		MmFixture.upload(session, MS, "uploadFileDocuments", "attachFile", "plan.txt", "the plan".getBytes("UTF-8"), "projectId", projectId);
		assertEquals("projectDoc", MmFixture.lastUpload.getAttribute("flag"));
		String path = (String) session.getAttribute("completePath");
		// Backslashes are turned into slashes so the suffix check holds on either path separator.
		assertTrue(path, path.replace('\\', '/').endsWith("Projects/MMProj" + projectId + "//plan.txt"));
		assertEquals("the plan", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		// uploadXMLOthers moves completePath into the filePath request attribute and removes it
		// from the session.
		callIn(session, MS, "action", "uploadXMLOthers");
		assertEquals(path, attr("filePath"));
		assertEquals(null, session.getAttribute("completePath"));

		MmFixture.upload(session, MS, "uploadFileDocuments", "attachFile", "draft.txt", "draft".getBytes("UTF-8"), "projectId", projectId);
		// The new upload sets completePath again, and removeUploadFile deletes only that file.
		String draft = (String) session.getAttribute("completePath");
		callIn(session, MS, "action", "removeUploadFile", "isFolder", "false");
		assertFalse(new File(draft).exists());
		assertTrue(new File(path).exists());

		// a file left in the temp folder by an unfinished import is removed by name
		File temp = new File(com.brivonix.util.ApplicationUtil.APP_PATH + com.brivonix.util.ApplicationUtil.AMM_FILE_SEPERATOR + "temp", MmFixture.unique("ongoing")
				+ ".xml");
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), "x".getBytes("UTF-8"));
		// The path prefix is not the temp folder; the file is found from the name at its end.
		callIn(session, MS, "action", "deleteFileFromOngoing", "data", "C:////uploads////" + temp.getName());
		assertFalse(temp.exists());
	}
}
