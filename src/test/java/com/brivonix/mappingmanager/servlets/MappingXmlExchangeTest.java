/*
 * Sends maps out of MappingServlet in several formats and reads them back into fresh projects. The
 * formats are Mapping Manager XML, Informatica, the ETL library's combined Informatica file, an
 * SSIS package and DataStage server and parallel jobs. Each export answer is a zip; unzip copies
 * the wanted entry to a temp file. importInto puts that file's path in the session as
 * completePath, calls uploadXml and reads the stored rows back by SQL. Further tests cover the
 * name-clash and overwrite flow, refusal of a wrong file, the contents of a template run's zip and
 * a DOCTYPE entity that must not pull in another file.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** ETL: a specification written as Mapping Manager XML and as Informatica XML, and read back into another project. */
public class MappingXmlExchangeTest {

	private static final String MS = "/MappingServlet.ads";

	/** The first entry of the zip whose name ends with suffix, written to a temp file. */
	private static File unzip(MockHttpServletResponse zip, String suffix) throws Exception {
		// Reads the response body as a zip. The first entry whose name ends with the suffix is
		// copied to a temp file and returned.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (entry.getName().endsWith(suffix)) {
					File file = File.createTempFile("export", suffix);
					// Files.copy stops at the end of the current entry, because ZipInputStream
					// returns end-of-stream there. The temp file keeps the suffix, so importers
					// see the expected extension.
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return file;
				}
			}
		}
		// Reached when no entry matches, including on an empty body. The byte count and the List
		// attribute show what the servlet answered instead.
		throw new AssertionError("no " + suffix + " in the export (" + zip.getContentAsByteArray().length + " bytes) " + MmFixture.attr("List"));
	}

	/**
	 * Creates a map with an empty subject and two rows from EMP to DIM_EMP: EMP_ID to EMP_KEY and
	 * EMP_NAME to FULL_NAME. Ordered by target column, EMP_KEY comes before FULL_NAME, which the
	 * assertions below rely on.
	 */
	private static String mapWithRows(String projectId, String name) throws Exception {
		String mapId = MmFixture.map(projectId, "", name);
		MmFixture.rows(projectId, mapId, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" }, new String[] { "EMP", "EMP_NAME", "DIM_EMP", "FULL_NAME" });
		return mapId;
	}

	/**
	 * uploadXml takes the file path from the session's completePath rather than from a request
	 * parameter, so a fresh admin session carries it. The method returns one row per stored
	 * mapping in the target project as map name, source table and target column. It returns an
	 * empty list when nothing was stored.
	 */
	private static List<List<String>> importInto(String projectId, File file, String type) throws Exception {
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", file.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadXml", "projectId", projectId, "subjectId", "-1", "importedType", type, "addFlag", "", "deleteMap", "");
		return query("SELECT MD.MAP_NAME, MS.SRC_TABLE_NAME, MS.TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID "
				+ "WHERE MD.PROJECT_ID = ? ORDER BY MS.TGT_COLUMN_NAME", Integer.parseInt(projectId));
	}

	@Test
	public void aMapGoesOutAsMappingManagerXmlAndComesBackIntoAnotherProject() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "Employees");
		// mapids entries read M:project:subject:map. -1 stands in the subject place, since
		// mapWithRows made the map with an empty subject.
		File xml = unzip(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids", "M:" + projectId + ":-1:" + mapId), ".xml");
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		assertTrue(text.contains("EMP_KEY"));

		// Importing into a new project means the map name cannot clash with the exported map.
		List<List<String>> rows = importInto(MmFixture.project(), xml, "MappingManagerXML");
		assertEquals(MmFixture.attr("List") + " " + text, 2, rows.size());
		// Row 0 is the EMP_KEY mapping because rows are ordered by target column and EMP_KEY sorts
		// before FULL_NAME.
		assertEquals(java.util.Arrays.asList("Employees", "EMP", "EMP_KEY"), rows.get(0));
		assertEquals("FULL_NAME", rows.get(1).get(2));
	}

	@Test
	public void aMappingManagerXmlWhoseDetailsFailToSaveLogsTheFailure() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "NoTester");
		File xml = unzip(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids", "M:" + projectId + ":-1:" + mapId), ".xml");
		// Removes every MappingTester element, with or without a namespace prefix. (?s) lets .*?
		// cross lines, and the lazy match removes each element separately rather than everything
		// between the first opening and the last closing tag. The map and both rows still import,
		// but saving the remaining details logs an error.
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8").replaceAll("(?s)<(\\w+:)?MappingTester>.*?</(\\w+:)?MappingTester>", "");
		Files.write(xml.toPath(), text.getBytes("UTF-8"));
		java.io.StringWriter log = new java.io.StringWriter();
		// Captures ERROR-level events of MappingHelper's logger into a string. SimpleLayout writes
		// "LEVEL - message", which gives the prefix checked below.
		org.apache.log4j.WriterAppender appender = new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), log);
		appender.setThreshold(org.apache.log4j.Level.ERROR);
		com.brivonix.mappingmanager.util.MappingHelper.logger.addAppender(appender);
		try {
			assertEquals(text, 2, importInto(MmFixture.project(), xml, "MappingManagerXML").size());
		} finally {
			// Removed in finally so that later tests do not write into this writer, even when the
			// import assertion fails.
			com.brivonix.mappingmanager.util.MappingHelper.logger.removeAppender(appender);
		}
		// startsWith requires this failure to be the first error logged during the import.
		assertTrue(log.toString(), log.toString().startsWith("ERROR - Exception while saving the assignments, documents and change log of map"));
	}

	@Test
	public void aMapsDecimalEffortGoesOutAsStored() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "Effort");
		// 1.1 is written straight into the database, and the export must carry it as 1.1, neither
		// rounded nor padded. The match allows any namespace prefix on the element name.
		MmFixture.sql("UPDATE MAPPING_DETAILS SET PLAN_MAPPING_EFFORT = 1.1 WHERE MAP_ID = ?", Integer.valueOf(mapId));
		File xml = unzip(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids", "M:" + projectId + ":-1:" + mapId), ".xml");
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		assertTrue(text, text.contains("MappingEffort>1.1</"));
	}

	@Test
	public void aTemplateRunLeavesAZipOfTheMapFilesAlone() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "Templated");
		// With runTemplate YES the body is a path to a zip on disk relative to APP_PATH. A doubled
		// slash is collapsed before the zip is opened.
		String zip = call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "YES", "mapids", "M:" + projectId + ":-1:" + mapId)
				.getContentAsString();
		List<String> names = new java.util.ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(com.brivonix.util.ApplicationUtil.APP_PATH + zip.replace("//", "/")))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				names.add(entry.getName());
			}
		}
		// the zip lies in the temp folder it zips: it holds the map's file, not itself (nor an earlier run's zip)
		assertTrue(names.toString(), names.contains("MMProj" + projectId + "/MMProj" + projectId + "_Templated_1.0.xml"));
		// No entry may be a zip at all, neither this run's zip nor one left by an earlier run.
		assertTrue(names.toString(), names.stream().noneMatch(name -> name.endsWith(".zip")));

		// an export without a template run then answers a zip of the map's file alone, not the template run's zip beside it
		names.clear();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO",
				"mapids", "M:" + projectId + ":-1:" + mapId).getContentAsByteArray()))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				names.add(entry.getName());
			}
		}
		// An exact list, so the single entry is the map file under its project folder and nothing
		// else.
		assertEquals(java.util.Arrays.asList("MMProj" + projectId + "/MMProj" + projectId + "_Templated_1.0.xml"), names);

		// with another hierarchy (the files at the top of the zip), with or without a template run, neither holds the template run's zip
		for (String runTemplate : new String[] { "NO", "YES" }) {
			names.clear();
			// hierarchy 2 drops the project folder, so the one entry sits at the top of the zip.
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate",
					runTemplate, "hierarchy", "2", "mapids", "M:" + projectId + ":-1:" + mapId).getContentAsByteArray()))) {
				for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
					names.add(entry.getName());
				}
			}
			// runTemplate is the message, so a failure shows which pass broke.
			assertEquals(runTemplate, java.util.Arrays.asList("MMProj" + projectId + "_Templated_1.0.xml"), names);
		}
	}

	@Test
	public void aMapGoesOutAsInformaticaXmlAndComesBackIntoAnotherProject() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "EmployeesInfa");
		// SQL Server types go out through SqlServer2Informatica: the fields keep the database type, the ports take Informatica's
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET SRC_COL_DATATYPE = 'INT', TGT_COL_DATATYPE = 'INT' WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'EMP_ID'", Integer.parseInt(mapId));
		// exportXml answers a zip holding the Informatica XML for the one map.
		File xml = unzip(call(MS, "action", "exportXml", "mapId", mapId, "projId", projectId), ".xml");
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		assertTrue(text, text.contains("POWERMART") && text.contains("DIM_EMP") && text.contains("FULL_NAME"));
		// The target field EMP_KEY keeps the database type int from the INT set above, as field
		// number 1.
		assertTrue(text, text.contains("DATATYPE=\"int\" DESCRIPTION=\"\" FIELDNUMBER=\"1\" KEYTYPE=\"NOT A KEY\" NAME=\"EMP_KEY\""));
		// The transformation ports take Informatica types: EMP_ID's INT becomes integer. EMP_NAME,
		// whose type was not set here, comes out as string.
		assertTrue(text, text.contains("<TRANSFORMFIELD DATATYPE=\"integer\" EXPRESSION=\"EMP_ID\"") && text.contains("<TRANSFORMFIELD DATATYPE=\"string\" EXPRESSION=\"EMP_NAME\""));

		// a file of another kind is refused with the message for it, and nothing is stored
		File other = File.createTempFile("other", ".xml");
		// A root element other than POWERMART.
		Files.write(other.toPath(), "<NOTPOWERMART/>".getBytes("UTF-8"));
		assertEquals(0, importInto(MmFixture.project(), other, "Informatica").size());
		// importFailed is the option reported for the refused file, and the empty row list shows
		// that nothing was stored.
		assertEquals("importFailed", MmFixture.attr("option"));

		List<List<String>> rows = importInto(MmFixture.project(), xml, "Informatica");
		assertEquals(MmFixture.attr("List") + " " + text, 2, rows.size());
		assertEquals(java.util.Arrays.asList("EmployeesInfa", "EMP", "EMP_KEY"), rows.get(0));
		assertEquals("FULL_NAME", rows.get(1).get(2));
	}

	@Test
	public void twoMapsGoOutAsOneInformaticaFileAndEveryMappingComesBack() throws Exception {
		String projectId = MmFixture.project();
		String empId = mapWithRows(projectId, "EmployeesBoth");
		String deptId = MmFixture.map(projectId, "", "DepartmentsBoth");
		MmFixture.rows(projectId, deptId, new String[] { "DEPT", "DEPT_ID", "DIM_DEPT", "DEPT_KEY" });
		// ALL_MAPPINGS: the ETL library writes the chosen maps as the MAPPINGs of one Informatica.xml
		File xml = unzip(call(MS, "action", "exportAll", "exportType", "etlLibrary", "exportTab", "INFORMATICA", "ALL_MAPPINGS", "true", "mapids",
				"M:" + projectId + ":-1:" + empId + ",M:" + projectId + ":-1:" + deptId), "Informatica.xml");
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		// Counts "<MAPPING " openings. split gives one more part than there are matches when the
		// text does not end on one, so two mappings give 3 parts.
		assertEquals(text, 2, text.split("<MAPPING ").length - 1);

		// the import stores one map a file: the rows of both mappings, under the first one's name
		String first = text.replaceFirst("(?s).*?<MAPPING [^>]*NAME=\"(\\w+)\".*", "$1");
		assertTrue(first, first.equals("EmployeesBoth") || first.equals("DepartmentsBoth"));
		List<List<String>> rows = importInto(MmFixture.project(), xml, "Informatica");
		// Three rows ordered by target column (DEPT_KEY, EMP_KEY, FULL_NAME), all stored under the
		// first mapping's name.
		assertEquals(MmFixture.attr("List") + " " + text, java.util.Arrays.asList(java.util.Arrays.asList(first, "DEPT", "DEPT_KEY"),
				java.util.Arrays.asList(first, "EMP", "EMP_KEY"), java.util.Arrays.asList(first, "EMP", "FULL_NAME")), rows);
	}

	@Test
	public void aSecondImportOfTheSameMapAsksAndTheOverwriteReplacesIt() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "EmployeesTwice");
		File infa = unzip(call(MS, "action", "exportXml", "mapId", mapId, "projId", projectId), ".xml");
		File mmXml = unzip(call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids", "M:" + projectId + ":-1:" + mapId),
				".xml");
		// The same clash-and-overwrite check runs for the Informatica file and then for the
		// Mapping Manager XML of the same map.
		importTwiceAndOverwrite(infa, "Informatica");
		importTwiceAndOverwrite(mmXml, "MappingManagerXML");
	}

	/** Imports the file into a new project, then again: the clash is reported, and the overwrite replaces the map. */
	private static void importTwiceAndOverwrite(File file, String type) throws Exception {
		String other = MmFixture.project();
		File copy = File.createTempFile("again", ".xml");
		// The copy is uploaded the second time, so that upload does not depend on what the first
		// import did with its file.
		Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertEquals(2, importInto(other, file, type).size());
		// Deleting FULL_NAME leaves one row. After the overwrite there are two again, which proves
		// the map was rebuilt from the file.
		MmFixture.sql("DELETE FROM MAPPING_SPECIFICATION WHERE TGT_COLUMN_NAME = 'FULL_NAME' AND MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ?)",
				Integer.parseInt(other));
		// the same name again: the page is asked to offer the overwrite, and the file is kept for it
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", copy.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadXml", "projectId", other, "subjectId", "-1", "importedType", type, "addFlag", "", "deleteMap", "");
		// insertimport is the option that asks the page to offer the overwrite.
		assertEquals(type + " " + MmFixture.attr("List"), "insertimport", MmFixture.attr("option"));
		// Still one row: the clashing upload added nothing.
		assertEquals(1, query("SELECT MS.MAP_ID FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ?",
				Integer.parseInt(other)).size());

		// The overwrite reads the file kept in the same session and takes projId, subId and
		// importFileType instead of uploadXml's parameter names. deleteMap is set to deletemap.
		MmFixture.callIn(session, MS, "action", "uploadXmlOverwrite", "projId", other, "subId", "-1", "addFlag", "", "deleteMap", "deletemap", "importFileType",
				type);
		assertEquals(type + " " + MmFixture.attr("List"), "importSuccess", MmFixture.attr("option"));
		List<List<String>> rows = query("SELECT MD.MAP_NAME, MD.MAP_ID, MS.TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD "
				+ "ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ? ORDER BY MS.TGT_COLUMN_NAME", Integer.parseInt(other));
		assertEquals(type + " " + rows, 2, rows.size());
		// Both rows share one MAP_ID, so the map was replaced rather than a second map added
		// beside it.
		assertEquals(rows.get(0).get(1), rows.get(1).get(1));
		assertEquals(java.util.Arrays.asList("EMP_KEY", "FULL_NAME"), java.util.Arrays.asList(rows.get(0).get(2), rows.get(1).get(2)));

		// the kept file is used once
		MmFixture.callIn(session, MS, "action", "uploadXmlOverwrite", "projId", other, "subId", "-1", "addFlag", "", "deleteMap", "deletemap", "importFileType",
				type);
		// A second overwrite finds no kept file and reports exp.
		assertEquals("exp", MmFixture.attr("option"));
	}

	@Test
	public void anUploadedFilesDoctypeReadsNoOtherFile() throws Exception {
		File column = File.createTempFile("column", ".txt");
		Files.write(column.toPath(), "FROM_OTHER_FILE".getBytes("UTF-8"));
		File xml = File.createTempFile("datastage", ".xml");
		// The DOCTYPE declares an entity col whose system identifier is the temp file's URI
		// holding FROM_OTHER_FILE. The entity is then used inside TgtColumnName.
		Files.write(xml.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE Mapping-Specifications [<!ENTITY col SYSTEM \"" + column.toURI() + "\">]>\n"
				+ "<Mapping-Specifications><Map-Details><mapname>Entities</mapname><mapversion>1.00</mapversion></Map-Details><Stage-Details/>"
				+ "<Mapping><SrcTableName>EMP</SrcTableName><SrcColumnName>EMP_ID</SrcColumnName><TgtTableName>DIM_EMP</TgtTableName>"
				+ "<TgtColumnName>KEY&col;</TgtColumnName></Mapping></Mapping-Specifications>").getBytes("UTF-8"));
		List<List<String>> rows = importInto(MmFixture.project(), xml, "DataStage");
		// The target column must read KEY alone, so the other file's text never reached the stored
		// row. The map name Entities comes from mapname.
		assertEquals(MmFixture.attr("List") + " ", java.util.Arrays.asList(java.util.Arrays.asList("Entities", "EMP", "KEY")), rows);
	}

	@Test
	public void anotherToolsUploadedFileIsHandedToItsPageOnce() throws Exception {
		MockHttpSession session = MmFixture.admin();
		// The path need not exist, because this action only hands it on to its page.
		session.setAttribute("completePath", "/tmp/job.dsx");
		MmFixture.callIn(session, MS, "action", "uploadXMLOthers");
		assertEquals("/tmp/job.dsx", MmFixture.attr("filePath"));
		assertEquals("uploadFile", MmFixture.attr("flag"));
		// completePath is removed after the hand-off, so a later upload in the session cannot
		// reuse it.
		assertEquals(null, session.getAttribute("completePath"));
	}

	@Test
	public void aMapGoesOutAsAnSsisPackageAndComesBackIntoAnotherProject() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "EmployeesSsis");
		// Every target column is set to VARCHAR, so FULL_NAME takes the SSIS type checked below.
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET TGT_COL_DATATYPE = 'VARCHAR' WHERE MAP_ID = ?", Integer.parseInt(mapId));
		MockHttpServletResponse zip = call(MS, "action", "exportToSSISDTSX", "projectId", projectId, "mapId", mapId, "ssisExportOption", "SSISDefaultXML");
		File dtsx = unzip(zip, ".dtsx");
		String text = new String(Files.readAllBytes(dtsx.toPath()), "UTF-8");
		assertTrue(text, text.contains("DIM_EMP") && text.contains("FULL_NAME"));
		// SqlServer2SSIS: a SQL Server varchar is an SSIS str of code page 1252
		assertTrue(text, text.matches("(?s).*name=\"FULL_NAME\"[^>]*dataType=\"str\" codePage=\"1252\".*"));

		// The whole exported zip, not the .dtsx alone, is what the SSIS2008 import is given.
		File archive = File.createTempFile("ssis", ".zip");
		Files.write(archive.toPath(), zip.getContentAsByteArray());
		List<List<String>> rows = importInto(MmFixture.project(), archive, "SSIS2008");
		assertEquals(MmFixture.attr("List") + " ", 2, rows.size());
		// Ordered by target column, the first row is EMP_KEY.
		assertEquals("EMP_KEY", rows.get(0).get(2));
	}

	@Test
	public void aMapGoesOutAsDataStageServerAndParallelJobsAndComesBack() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "EmployeesDs");
		// the export reads each row's environments from System Manager: a csv source, an odbc target
		String src = MmFixture.unique("DS_SRC");
		String tgt = MmFixture.unique("DS_TGT");
		for (String[] env : new String[][] { { src, "csv" }, { tgt, "odbc" } }) {
			// Adds a system and then one environment for it with the given database type.
			// MAX(SYSTEM_ID) picks the system just added, since its name is unique.
			MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", env[0]);
			MmFixture.sql("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) SELECT MAX(SYSTEM_ID), ?, ? "
					+ "FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", env[0] + "_ENV", env[1], env[0]);
		}
		// Points every row of the map at the csv source and the odbc target.
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_NAME = ?, SRC_SYSTEM_ENVIRONMENT_NAME = ?, TGT_SYSTEM_NAME = ?, TGT_SYSTEM_ENVIRONMENT_NAME = ? "
				+ "WHERE MAP_ID = ?", src, src + "_ENV", tgt, tgt + "_ENV", Integer.parseInt(mapId));
		// Each pair is a job type and the stage type its export must name.
		for (String[] job : new String[][] { { "ServerJob", "SeqFileStage" }, { "ParallelJob", "PxSequentialFile" } }) {
			// exportDSXml writes the job XML and leaves its folder as path and its file name,
			// without extension, as buffer.
			assertEquals("/jsp/mm/exportdsxml.jsp", call(MS, "action", "exportDSXml", "projectId", projectId, "mapId", mapId, "exporttype", job[0]).getForwardedUrl());
			File xml = new File(String.valueOf(MmFixture.attr("path")), MmFixture.attr("buffer") + ".xml");
			String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
			assertTrue(job[0] + ": " + text, text.contains("DIM_EMP") && text.contains("EMP_NAME") && text.contains("FULL_NAME") && text.contains(job[1]));
			// the download (exportDS) turns that file into the DataStage job; the page keeps its name and the job type in the session
			MockHttpSession session = MmFixture.admin();
			session.setAttribute("sb", MmFixture.attr("buffer"));
			session.setAttribute("exportType", job[0]);
			String dsx = new String(java.nio.file.Files.readAllBytes(unzip(MmFixture.callIn(session, MS, "action", "exportDS"), ".xml").toPath()), "UTF-8");
			// The job must carry the map's name and a stage V0S0 of the expected type, with an
			// optional C before it. FULL_NAME must be derived from EMP_NAME. JobType must be 0 for
			// a server job and 3 for a parallel one.
			assertTrue(job[0] + ": " + dsx, dsx.matches("(?s).*Identifier=\"EmployeesDs\".*Identifier=\"V0S0\"[^>]*Type=\"C?" + job[1] + "\".*")
					&& dsx.matches("(?s).*<Property Name=\"Name\">FULL_NAME</Property>.*<Property Name=\"Derivation\">EMP_NAME</Property>.*")
					&& dsx.contains("<Property Name=\"JobType\">" + (job[0].equals("ServerJob") ? "0" : "3") + "</Property>"));
			// A copy is taken before the import so that importTwiceAndOverwrite gets its own file.
			File again = File.createTempFile("again", ".xml");
			Files.copy(xml.toPath(), again.toPath(), StandardCopyOption.REPLACE_EXISTING);
			List<List<String>> rows = importInto(MmFixture.project(), xml, "DataStage");
			assertEquals(MmFixture.attr("List") + " " + text, 2, rows.size());
			assertEquals(java.util.Arrays.asList("EmployeesDs", "EMP", "EMP_KEY"), rows.get(0));
			importTwiceAndOverwrite(again, "DataStage");
		}
		// a download with no job written first reports the failed export (the page cannot show: the action has closed the answer)
		assertEquals(0, call(MS, "action", "exportDS").getContentAsByteArray().length);
		assertEquals("exp", MmFixture.attr("option"));
	}

	@Test
	public void aParallelJobKeepsABusinessRuleWithALessThanSignAndAnAmpersand() throws Exception {
		String projectId = MmFixture.project();
		String mapId = mapWithRows(projectId, "RulesDs");
		String env = MmFixture.unique("DS_ENV");
		MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", env);
		MmFixture.sql("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) SELECT MAX(SYSTEM_ID), ?, 'csv' "
				+ "FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", env + "_ENV", env);
		// The business rule holds both < and &, which XML must escape.
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_NAME = ?, SRC_SYSTEM_ENVIRONMENT_NAME = ?, TGT_SYSTEM_NAME = ?, TGT_SYSTEM_ENVIRONMENT_NAME = ?, "
				+ "BUSINESS_RULE = ? WHERE MAP_ID = ?", env, env + "_ENV", env, env + "_ENV", "AMT < 10 & FLAG = 'Y'", Integer.parseInt(mapId));
		assertEquals("/jsp/mm/exportdsxml.jsp", call(MS, "action", "exportDSXml", "projectId", projectId, "mapId", mapId, "exporttype", "ParallelJob").getForwardedUrl());
		File xml = new File(String.valueOf(MmFixture.attr("path")), MmFixture.attr("buffer") + ".xml");
		// A standard DOM parser would reject an unescaped < or & here, so a successful parse shows
		// they were escaped.
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		// The transformation text is the source column, " - ", then the rule: EMP_ID - AMT < 10 &
		// FLAG = 'Y'.
		assertEquals("EMP_ID - AMT < 10 & FLAG = 'Y'", doc.getElementsByTagName("transformation").item(0).getTextContent());
	}
}
