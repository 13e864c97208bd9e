/*
 * Exports one shared two-row map through each ETL action of MappingServlet: DataStage 7.5 and 8.x,
 * SSIS, ODI, and the Informatica hub, satellite, link and template outputs. Each export answers
 * with a zip, which entries() unpacks and requires to hold exactly one file. file() further pins
 * that file's name to the project, map name and version. Further tests make their own maps to
 * cover password omission, XML escaping, multi-column rules and SSIS lineage ids. They also check
 * that an export leaves other users' files in the shared export folders alone.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ads.forms.MappingManagerForm;
import com.brivonix.dwr.DWRManager;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ApplicationUtil;

/** ETL: a map written out for each ETL tool from the map's export menu: DataStage, SSIS, ODI and the Informatica templates. */
public class EtlExportsTest {

	private static final String MS = "/MappingServlet.ads";
	private static String projectId;
	private static String mapId;

	@BeforeClass
	public static void aMapWithTwoRows() throws Exception {
		projectId = MmFixture.project();
		mapId = MmFixture.map(projectId, "", "EtlOut");
		// The second row carries the business rule upper(EMP_NAME). The first row has no rule,
		// which the ODI test relies on to see the plain table.column expression.
		MmFixture.rows(projectId, mapId, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" },
				new String[] { "EMP", "EMP_NAME", "DIM_EMP", "FULL_NAME", "upper(EMP_NAME)" });
		MmFixture.sql("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_QUERY = ? WHERE MAP_ID = ?", "SELECT EMP_ID, EMP_NAME FROM EMP", Integer.parseInt(mapId));
	}

	/** The zip's entries by name; the answer must be a zip. */
	static Map<String, String> entries(MockHttpServletResponse response) throws Exception {
		// A TreeMap keeps entries sorted by name, so the names listed in a failure message are
		// stable.
		Map<String, String> files = new TreeMap<String, String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				// IOUtils.toString reads only up to the end of the current entry, because
				// ZipInputStream signals end of stream at each entry boundary.
				files.put(entry.getName(), IOUtils.toString(in, "UTF-8"));
			}
		}
		// Exactly one entry is required. The failure message adds the servlet's "List" message so
		// that a failed export shows why.
		assertEquals(attr("List") + " " + files.keySet(), 1, files.size());
		return files;
	}

	/** The one file of the zip, checked to be named after project, map and version. */
	private static String file(MockHttpServletResponse response, String prefix, String suffix) throws Exception {
		Map.Entry<String, String> file = entries(response).entrySet().iterator().next();
		// For example, project 42 with an empty prefix and ".xml" gives "MMProj42_EtlOut_1.0.xml",
		// and the ODI export adds "MAP_" in front.
		assertEquals(prefix + "MMProj" + projectId + "_EtlOut_1.0" + suffix, file.getKey());
		return file.getValue();
	}

	@Test
	public void theExportMenusShowTheMapsExtractSqlAndSources() throws Exception {
		assertEquals("/jsp/mm/exportds.jsp", call(MS, "action", "exportType", "projId", projectId, "mapId", mapId).getForwardedUrl());
		MappingManagerForm form = (MappingManagerForm) attr("MappingManagerForm");
		assertEquals("SELECT EMP_ID, EMP_NAME FROM EMP", form.getSourceSql());
		assertEquals(mapId, form.getMapId());
		assertEquals("false", form.getMapType());

		call(MS, "action", "getEligibilityForDS8", "projId", projectId, "mapId", mapId);
		// The eligibility answer is the flag and the map's extract query joined by a backtick.
		assertEquals("false`SELECT EMP_ID, EMP_NAME FROM EMP", attr("responseText"));

		assertEquals("/jsp/mm/exportssis.jsp", call(MS, "action", "exportToSSIS", "projId", projectId, "mapId", mapId).getForwardedUrl());
		assertEquals(projectId, ((MappingManagerForm) attr("MappingManagerForm")).getProjectId());

		// This action reads the map id from "mapid" in lower case, unlike the other actions here.
		assertEquals("/jsp/mm/exceltype.jsp", call(MS, "action", "exportExcelType", "projectId", projectId, "mapid", mapId, "additionalFieldFlag", "true")
				.getForwardedUrl());
		assertEquals(mapId, ((MappingManagerForm) attr("MappingManagerForm")).getMapId());
		assertEquals("true", attr("additionalFieldFlag"));
		// a user who never chose offers the visible columns; the choice the Excel export keeps is offered next time
		String user = "xls_" + System.nanoTime();
		MmFixture.callIn(AppHarness.signedInSession(user, "Administrator"), MS, "action", "exportExcelType", "projectId", projectId, "mapid", mapId);
		assertEquals("exportVisibleCols", ((MappingManagerForm) attr("MappingManagerForm")).getExportExcelOption());
		// Storing "false" for the visible-columns setting makes the next request offer all columns
		// instead.
		DWRManager.setExportExcelPermission(user, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", "false");
		MmFixture.callIn(AppHarness.signedInSession(user, "Administrator"), MS, "action", "exportExcelType", "projectId", projectId, "mapid", mapId);
		assertEquals("exportAllCols", ((MappingManagerForm) attr("MappingManagerForm")).getExportExcelOption());
	}

	@Test
	public void dataStageJobsOfBothVersionsAreZipped() throws Exception {
		String job7 = file(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", mapId, "dstgVersionOption", "DSTGVersion7.5", "exportType",
				"ServerJob"), "", ".xml");
		String job8 = file(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", mapId, "dstgVersionOption", "DSTGVersion8.x", "exportType",
				"ParallelJob", "srcType", "true"), "", ".xml");
		// the SQL option reads the sources through the map's extract query
		String sql8 = file(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", mapId, "dstgVersionOption", "DSTGVersion8.x", "exportType",
				"ServerJob", "dstgExportOption", "DSTGSQLXML"), "", ".xml");
		// The (?s) flag lets .* cross line breaks, so the USERSQL name and value properties may
		// sit on separate lines.
		assertTrue(sql8, sql8.matches("(?s).*<Property Name=\"Name\">USERSQL</Property>\\s*<Property Name=\"Value\">SELECT EMP_ID, EMP_NAME FROM EMP</Property>.*"));
		for (String job : new String[] { job7, job8, sql8 }) {
			assertTrue(job, job.contains("<DSExport>") && job.contains("<Job Identifier=\"EtlOut\">") && job.contains("DIM_EMP") && job.contains("FULL_NAME"));
		}
		// a missing map id is refused before anything is written
		call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", "0", "dstgVersionOption", "DSTGVersion8.x");
		assertEquals("importFailed", attr("option"));
		assertTrue(String.valueOf(attr("List")).endsWith(" - Invalid Mapping Id"));
	}

	@Test
	public void dataStageJobsLeaveTheEnvironmentsDatabasePasswordOut() throws Exception {
		String map = MmFixture.map(projectId, "", "EtlPwd");
		MmFixture.rows(projectId, map, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" });
		// The environment holds user etl_user and password Secret-1, and both rows of the new map
		// are pointed at it for source and target.
		MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('PwdSys')");
		MmFixture.sql("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DBMS_NAME, USER_NAME, PASSWORD)"
				+ " SELECT SYSTEM_ID, 'PwdEnv', 'Oracle', 'ORCL', 'etl_user', 'Secret-1' FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = 'PwdSys'");
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_NAME = 'PwdSys', SRC_SYSTEM_ENVIRONMENT_NAME = 'PwdEnv', TGT_SYSTEM_NAME = 'PwdSys',"
				+ " TGT_SYSTEM_ENVIRONMENT_NAME = 'PwdEnv' WHERE MAP_ID = ?", Integer.parseInt(map));
		// Both DataStage versions must keep the user, write an empty PASSWORD value, and never
		// contain the stored password.
		for (String version : new String[] { "DSTGVersion7.5", "DSTGVersion8.x" }) {
			String job = entries(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", map, "dstgVersionOption", version, "exportType",
					"ServerJob")).values().iterator().next();
			// the stage keeps its user and a PASSWORD property, left empty for the DataStage user to fill in
			assertTrue(job, job.contains("etl_user") && job.matches("(?s).*<Property Name=\"Name\">PASSWORD</Property>\\s*<Property Name=\"Value\"></Property>.*")
					&& !job.contains("Secret-1"));
		}
	}

	@Test
	public void anSsisPackageReadsItsSourceThroughTheExtractSql() throws Exception {
		String dtsx = file(call(MS, "action", "exportToSSISDTSX", "projectId", projectId, "mapId", mapId, "ssisExportOption", "SSISSQLXML"), "", ".dtsx");
		// With the SSISSQLXML option, the source component's SqlCommand property holds the map's
		// extract query.
		assertTrue(dtsx, dtsx.matches("(?s).*name=\"SqlCommand\"[^>]*>SELECT EMP_ID, EMP_NAME FROM EMP</property>.*") && dtsx.contains("FULL_NAME"));
	}

	@Test
	public void odiAndTheInformaticaTemplatesAreZipped() throws Exception {
		String odi = file(call(MS, "action", "exportODIXML", "projId", projectId, "mapId", mapId), "MAP_", ".xml");
		// The source is modelled as "SrcEnv". A row with a business rule uses it as the
		// expression, and a row without one uses TABLE.COLUMN, as EMP.EMP_ID shows.
		assertTrue(odi, odi.contains("<Interface Name=\"EtlOut_DIM_EMP\">") && odi.contains("<SourceDatastore Model=\"SrcEnv\" Name=\"EMP\"/>")
				&& odi.contains("<Mapping TargetColumn=\"EMP_KEY\" DataType=\"\" Expression=\"EMP.EMP_ID\"/>")
				&& odi.contains("<Mapping TargetColumn=\"FULL_NAME\" DataType=\"\" Expression=\"upper(EMP_NAME)\"/>"));

		// The hub export takes "projectId" while the satellite export takes "projId".
		String hub = file(call(MS, "action", "exportXmlHub", "projectId", projectId, "mapId", mapId), "", ".xml");
		String sat = file(call(MS, "action", "exportXmlLSat", "projId", projectId, "mapId", mapId), "", ".xml");
		assertTrue(hub, hub.contains("<MAPPING NAME=\"m_HUB_DIM_EMP_EMP\"") && hub.contains("<TARGETFIELD NAME=\"LOAD_DATE\""));
		assertTrue(sat, sat.contains("<MAPPING NAME=\"m_LSAT_DIM_EMP_EMP\"") && sat.contains("<TARGETFIELD NAME=\"RECORD_SOURCE\""));

		String link = file(call(MS, "action", "exportInformaticaLink", "projId", projectId, "mapId", mapId), "", ".xml");
		// The template action is told which exporter class to use through the "class" parameter.
		String template = file(call(MS, "action", "exportInformaticaTemplate", "projId", projectId, "mapId", mapId, "class", "unnamed.InformaticaExporter"),
				"", ".xml");
		for (String xml : new String[] { link, template }) {
			assertTrue(xml, xml.contains("<MAPPING DESCRIPTION=\"m\" ISVALID=\"NO\" NAME=\"EtlOut\"") && xml.contains("NAME=\"FULL_NAME\""));
		}
		// only an ETL exporter class is made from the request's class name
		call(MS, "action", "exportInformaticaTemplate", "projId", projectId, "mapId", mapId, "class", "java.lang.String");
		assertEquals("importFailed", attr("option"));
		// The refusal names the rejected class in its message.
		assertTrue(String.valueOf(attr("List")).endsWith("java.lang.String is not an ETLExporter"));
	}

	@Test
	public void anExportZipsOnlyTheFileItWrote() throws Exception {
		// another user's exports have just written their files to the export folders
		File[] others = { new File(ApplicationUtil.APP_PATH + "INFOMATICAXML", "Other_Map_1.0.xml"), new File(ApplicationUtil.APP_PATH + "DSTG", "Other_Map_1.0.xml"),
				new File(ApplicationUtil.APP_PATH + "SSISDTSX", "Other_Map_1.0.dtsx") };
		for (File other : others) {
			FileUtils.writeStringToFile(other, "<other/>", "UTF-8");
		}
		try {
			// Each entry gives the action, the name of its project-id parameter, and the expected
			// file prefix. "class" is sent with every call.
			for (String[] export : new String[][] { { "exportXml", "projId", "" }, { "exportODIXML", "projId", "MAP_" }, { "exportXmlHub", "projectId", "" },
					{ "exportXmlLSat", "projId", "" }, { "exportInformaticaLink", "projId", "" }, { "exportInformaticaTemplate", "projId", "" } }) {
				file(call(MS, "action", export[0], export[1], projectId, "mapId", mapId, "class", "unnamed.InformaticaExporter"), export[2], ".xml");
			}
			file(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", mapId, "dstgVersionOption", "DSTGVersion8.x", "exportType", "ServerJob"), "", ".xml");
			for (String option : new String[] { "SSISDefaultXML", "SSISSQLXML" }) {
				file(call(MS, "action", "exportToSSISDTSX", "projectId", projectId, "mapId", mapId, "ssisExportOption", option), "", ".dtsx");
			}
			for (File other : others) {
				assertTrue(other.exists());
			}
		} finally {
			// The decoys are removed even when an assertion fails, so they do not linger in the
			// shared folders.
			for (File other : others) {
				other.delete();
			}
		}
	}

	@Test
	public void aHubRuleOfTwoSourceColumnsReadsBothThroughTheExpressionPorts() throws Exception {
		String both = MmFixture.map(projectId, "", "EtlTwoCols");
		// The source column cell holds two names separated by a newline. The hub expression must
		// refer to both through IN_-prefixed expression ports.
		MmFixture.rows(projectId, both, new String[] { "EMP", "FIRST_NAME\nLAST_NAME", "DIM_EMP", "FULL_NAME", "FIRST_NAME || LAST_NAME" });
		String hub = entries(call(MS, "action", "exportXmlHub", "projectId", projectId, "mapId", both)).values().iterator().next();
		assertTrue(hub, hub.contains("EXPRESSION=\"IN_FIRST_NAME || IN_LAST_NAME\"") && hub.contains("<TRANSFORMFIELD NAME=\"IN_LAST_NAME\""));
	}

	@Test
	public void aMapWithoutExtractSqlGoesToInformaticaWithAnEmptyQuery() throws Exception {
		String plain = MmFixture.map(projectId, "", "EtlNoSql");
		MmFixture.rows(projectId, plain, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" });
		String link = entries(call(MS, "action", "exportInformaticaLink", "projId", projectId, "mapId", plain)).values().iterator().next();
		// The map has no extract query, so the source qualifier's Sql Query attribute is written
		// with an empty value.
		assertTrue(link, link.contains("<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"\"/>"));
	}

	@Test
	public void aRuleWithPseudoCodeAndAQueryWithALessThanGiveWellFormedJobs() throws Exception {
		String map = MmFixture.map(projectId, "", "EtlLessThan");
		MmFixture.rows(projectId, map, new String[] { "EMP", "EMP_NAME", "DIM_EMP", "FULL_NAME" });
		// The pseudo code UPPER and a query containing "<" test how rules and queries are escaped
		// in the written XML.
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET PSUEDO_CODE = ? WHERE MAP_ID = ?", "UPPER", Integer.parseInt(map));
		MmFixture.sql("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_QUERY = ? WHERE MAP_ID = ?", "SELECT EMP_NAME FROM EMP WHERE EMP_ID < 10", Integer.parseInt(map));
		String job7 = entries(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", map, "dstgVersionOption", "DSTGVersion7.5", "exportType",
				"ServerJob")).values().iterator().next();
		String job8 = entries(call(MS, "action", "exportToDSTG", "projectId", projectId, "mapId", map, "dstgVersionOption", "DSTGVersion8.x", "exportType",
				"ServerJob", "dstgExportOption", "DSTGSQLXML")).values().iterator().next();
		String dtsx = entries(call(MS, "action", "exportToSSISDTSX", "projectId", projectId, "mapId", map, "ssisExportOption", "SSISSQLXML")).values()
				.iterator().next();
		for (String job : new String[] { job7, job8, dtsx }) {
			// the query's comparison is escaped, so the file parses as XML
			javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(job)));
			assertTrue(job, job.contains("EMP_ID &lt; 10"));
		}
		// the parsed derivation closes its call like the derivation
		for (String job : new String[] { job7, job8 }) {
			// S_EMP_Link is expected as the source link name inside the parsed derivation.
			assertTrue(job, job.contains("<Property Name=\"ParsedDerivation\">UPPER(S_EMP_Link.EMP_NAME)</Property>"));
		}
	}

	@Test
	public void anSsisPackageOfTwoSourcesAndTwoTargetsGivesEachOutputColumnItsOwnLineage() throws Exception {
		String map = MmFixture.map(projectId, "", "EtlTwoByTwo");
		MmFixture.rows(projectId, map, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" }, new String[] { "DEPT", "DEPT_ID", "DIM_DEPT", "DEPT_KEY" });
		String dtsx = entries(call(MS, "action", "exportToSSISDTSX", "projectId", projectId, "mapId", map, "ssisExportOption", "SSISDefaultXML")).values()
				.iterator().next();
		java.util.List<String> lineages = new java.util.ArrayList<String>();
		// Collects the lineageId attribute of every outputColumn element in the package.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<outputColumn [^>]*lineageId=\"([^\"]*)\"").matcher(dtsx);
		while (m.find())
			lineages.add(m.group(1));
		assertTrue(dtsx, lineages.size() > 4);
		// The set and list sizes match only when no two output columns share a lineage id.
		assertEquals(lineages.toString(), new java.util.HashSet<String>(lineages).size(), lineages.size());
	}
}
