/*
 * Builds two shared fixtures and checks what SystemManagerEnvironments and ReportDownloader derive
 * from them. The first is a three-table chain in SMQ_IMPSYS mapped through the mapping servlets.
 * The second is the R5 systems, whose projects, maps and rows are inserted straight into PROJECT,
 * MAPPING_DETAILS and MAPPING_SPECIFICATION. The checks cover direct and indirect impact grids,
 * lineage up and down, rule, lookup and extract SQL grids, count maps, the workbook download and
 * the HTML report. The fixtures sit in static fields and each builder returns at once when its
 * guard is set, so tests share one copy whatever order they run in. The grid, r5Grid and attrAfter
 * helpers add the action and scope parameters, post, and flatten the resulting list attribute into
 * text.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;

/** SM: the impact-analysis and lineage grids of an environment's tables and columns, over mappings that use them. */
public class ImpactAnalysisGridsTest extends SmTestSupport {

	/**
	 * Set once by mapping(); a non-null mapId means the chain fixture exists.
	 */
	static String projectId, mapId;
	/**
	 * Ids of SMQ_IMPSYS and of its three tables and three columns, as the servlet reports them
	 * after each is created.
	 */
	static String systemId, srcTid, midTid, tgtTid, srcCid, midCid, tgtCid;

	/**
	 * Environment SMQENV of system SMQ_IMPSYS with SRC_T.COL_A, MID_T.COL_M and TGT_T.COL_B, and a map of two rows over them:
	 * SRC_T.COL_A -> MID_T.COL_M (lookup on COL_A) and MID_T.COL_M -> TGT_T.COL_B (rule upper(MID_T.COL_M)).
	 */
	void mapping() throws Exception {
		// The static guard means the first test that asks builds the fixture and later tests reuse
		// it.
		if (mapId != null)
			return;
		systemId = saveSystem("SMQ_IMPSYS");
		String envId = saveEnvironment(systemId, "SMQENV", "Development");
		String[][] cols = { { "SRC_T", "COL_A" }, { "MID_T", "COL_M" }, { "TGT_T", "COL_B" } };
		// ids holds table ids at 0 to 2 and the matching column ids at 3 to 5; for example ids[1]
		// is MID_T and ids[4] is COL_M.
		String[] ids = new String[6];
		for (int i = 0; i < 3; i++) {
			addTable(systemId, "SMQ_IMPSYS", envId, "SMQENV", cols[i][0]);
			ids[i] = tableId(systemId, "SMQENV", cols[i][0]);
			addColumn(systemId, envId, "SMQENV", ids[i], cols[i][0], cols[i][1], "INT");
			// The column id is the whole body of the getColumnId reply.
			ids[i + 3] = call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMQ_IMPSYS", "environmentName", "SMQENV", "tableName", cols[i][0],
					"columnName", cols[i][1]);
		}
		srcTid = ids[0]; midTid = ids[1]; tgtTid = ids[2]; srcCid = ids[3]; midCid = ids[4]; tgtCid = ids[5];
		// AppHarness is started before IDGenerator hands out the project key and before the
		// mapping servlets are called.
		AppHarness.start();
		long id = IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, ?, ?, ?)")) {
			ps.setLong(1, id);
			ps.setString(2, "SMQProj" + id);
			ps.setString(3, "impact");
			ps.setString(4, "admin");
			ps.executeUpdate();
			// Commits only when autocommit is off, so the project row is committed before the
			// servlets work with it.
			if (!con.getAutoCommit())
				con.commit();
		}
		projectId = String.valueOf(id);
		// addSubject answers a backtick-separated reply whose second field is the new subject id.
		String subjectId = call("/MappingServlet.ads", "action", "addSubject", "projectId", projectId, "subjectId", "", "subjectName", "SMQSub", "subjectDesc", "d")
				.split("`")[1];
		// addMapping's second field is a comma list that begins with the map id.
		mapId = call("/MappingServlet.ads", "action", "addMapping", "projId", projectId, "subId", subjectId, "mapName", "SMQMap", "mapDescription", "m")
				.split("`")[1].split(",")[0];
		// Two rows, comma-joined in mapGridValuesNew: COL_A to COL_M with LOOKUPON COL_A, and
		// COL_M to COL_B with business rule upper(MID_T.COL_M).
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mapId, "mapGridValues", "", "mapGridValuesNew",
				row("SRC_T", "COL_A", "MID_T", "COL_M", "LOOKUPON", "COL_A") + "," + row("MID_T", "COL_M", "TGT_T", "COL_B", "BUSINESSRULE", "upper(MID_T.COL_M)"));
	}

	/** A mapping grid row as the grid posts it: every grid column, "null" where empty. */
	String row(String srcTable, String srcColumn, String tgtTable, String tgtColumn, String... more) throws Exception {
		JSONObject row = new JSONObject();
		// Every public String constant named MAPPING_GRID_COLUMN_* becomes a key set to the text
		// null, so the row carries every column the grid knows.
		for (Field f : ApplicationConstants.class.getFields())
			if (f.getName().startsWith("MAPPING_GRID_COLUMN_") && f.getType() == String.class)
				row.put((String) f.get(null), "null");
		// The map, audit and source and target names then overwrite those defaults; an empty
		// MAPSEQID marks a new row.
		String[] kv = { ApplicationConstants.MAPPING_GRID_COLUMN_PROJECTID, projectId, ApplicationConstants.MAPPING_GRID_COLUMN_MAPID, mapId,
				ApplicationConstants.MAPPING_GRID_COLUMN_MAPSEQID, "", ApplicationConstants.MAPPING_GRID_COLUMN_CREATEDBY, "admin",
				ApplicationConstants.MAPPING_GRID_COLUMN_LASTMODIFIEDBY, "admin", "SRCSYSNAME", "SMQ_IMPSYS", "SRCENVNAME", "SMQENV", "SRCTABNAME", srcTable,
				"SRCCOLNAME", srcColumn, "TGTSYSNAME", "SMQ_IMPSYS", "TGTENVNAME", "SMQENV", "TGTTABNAME", tgtTable, "TGTCOLNAME", tgtColumn };
		for (int i = 0; i < kv.length; i += 2)
			row.put(kv[i], kv[i + 1]);
		// The extra arguments are key-value pairs, such as LOOKUPON followed by COL_A.
		for (int i = 0; i < more.length; i += 2)
			row.put(more[i], more[i + 1]);
		// The row is sent as a quoted JSON string, a string nested inside the outer value.
		return JSONObject.quote(row.toString());
	}

	String grid(String action, String listName, String... kv) throws Exception {
		// The pairs in kv follow the fixed action, systemName SMQ_IMPSYS and envName SMQENV.
		String[] args = new String[kv.length + 6];
		System.arraycopy(new String[] { "action", action, "systemName", "SMQ_IMPSYS", "envName", "SMQENV" }, 0, args, 0, 6);
		System.arraycopy(kv, 0, args, 6, kv.length);
		call("/SystemManagerEnvironments.ads", args);
		StringBuilder sb = new StringBuilder();
		// The list may hold maps or MappingSpecificationVo objects. Each becomes
		// src.column>tgt.column, the results are comma-joined, and an empty list gives "".
		for (Object o : (List<?>) attr(listName)) {
			Map<?, ?> m = o instanceof Map ? (Map<?, ?>) o : null;
			MappingSpecificationVo v = o instanceof MappingSpecificationVo ? (MappingSpecificationVo) o : null;
			sb.append(sb.length() == 0 ? "" : ",").append(m != null ? m.get("srcTableName") + "." + m.get("srcColumnName") + ">" + m.get("tgtTableName") + "." + m.get("tgtColumnName")
					: v.getSourceTable() + "." + v.getSourceColumn() + ">" + v.getTargetTable() + "." + v.getTargetColumn());
		}
		return sb.toString();
	}

	@Test
	public void directImpactGridsListTheMappingRowsReadingOrLoadingTheColumnOrTable() throws Exception {
		mapping();
		// By ids, COL_M feeds COL_B as a source and is fed by COL_A as a target.
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getImpactAsSourceMM", "impactsourcelist", "tableName", midTid, "columnName", midCid));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getImpactAsTargetMM", "impactsourcelist", "tableName", midTid, "columnName", midCid));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getTableImpactAsSourceMM", "impactsourcelist", "tableName", midTid));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getTableImpactAsTargetForMM", "impactsourcelist", "tableName", midTid));
		// SRC_T.COL_A is never a target, so this grid is empty.
		assertEquals("", grid("getImpactAsTargetForMM", "impactsourcelist", "tableName", srcTid, "columnName", srcCid));
		// The multi-select screen and the statistics take the names.
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getImpactAsSourceForMultiple", "impactsourcelist", "tableName", "MID_T", "columnName", "COL_M"));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getImpactAsTargetForMultiple", "impacttargetlist", "tableName", "MID_T", "columnName", "COL_M"));
		call("/SystemManagerEnvironments.ads", "action", "loadDirectImpactStatistics", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "SRC_T",
				"columnName", "COL_A");
		// COL_A is the source of one row and the target of none.
		assertEquals("{As_Source=1, As_Target=0}", attr("loadimpactstatics").toString());
	}

	@Test
	public void lineageGridsFollowTheColumnOneMappingUpOrDown() throws Exception {
		mapping();
		// Upstream of COL_B is only the row one mapping away that loads COL_M, not the chain back
		// to COL_A.
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getUpstreamgridforMap", "getUpstreamgridforMap", "tableName", tgtTid, "columnName", tgtCid, "projIds", projectId,
				"moduleNameForGlobalSearch", "Mapping Manager"));
		assertEquals("/jsp/sm/getupstreamgridformap.jsp", forward);
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getDownstreamgridforMap", "getDownstreamgridforMap", "tableName", srcTid, "columnName", srcCid, "projIds",
				projectId, "moduleNameForGlobalSearch", "Metadata Manager"));
		assertEquals("/jsp/sm/getdownstreamgridforsm.jsp", forward);
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getTableUpstreamgridforMap", "getUpstreamgridforMap", "tableName", tgtTid, "projIds", projectId,
				"moduleNameForGlobalSearch", "Mapping Manager"));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getUpstreamgridForMultiple", "getUpstreamgrid", "tableName", "TGT_T", "columnName", "COL_B"));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getDownstreamgridForColumn", "getDownstreamgrid", "tableName", "SRC_T", "columnName", "COL_A"));
		// SRC_T.COL_A starts the chain, so nothing is upstream of it.
		assertEquals("", grid("getUpstreamgridForColumn", "getUpstreamgrid", "tableName", "SRC_T", "columnName", "COL_A"));
	}

	@Test
	public void ruleAndLookupGridsListTheRowsNamingTheColumn() throws Exception {
		mapping();
		// The rule grid finds the row whose rule upper(MID_T.COL_M) names COL_M; the lookup grid
		// finds the row with LOOKUPON COL_A.
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getBusniesrulegrid", "getBusniesrule", "tableName", midTid, "columnName", midCid, "mapid", mapId));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getLookupgrid", "getLookupforMap", "tableName", srcTid, "columnName", srcCid, "mapid", mapId));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getTableBusniesrulegrid", "getBusniesrule", "tableName", midTid, "mapid", mapId));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getBusniesrulegridForMultiple", "getBusniesrule", "columnName", "COL_M"));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getLookupgridForMultiple", "getLookupforMap", "columnName", "COL_A"));
		// No map in this fixture has extract SQL naming COL_M.
		assertEquals(0, ((List<?>) attrAfter("getSqlExtarctgrid", "getSqlExtarctforMap", "columnName", midCid)).size());
		call("/SystemManagerEnvironments.ads", "action", "loadOtherImpactStatistics", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T",
				"columnName", "COL_M");
		// COL_M is named in one rule and in no lookup or extract SQL.
		assertEquals("{BusinessRule_Impact=1, SourceextractSQL_Impact=0, LookUp_Impact=0}", attr("loadimpactstatics").toString());
	}

	/**
	 * Like grid but with no fixed scope: the caller supplies every parameter after the action, and
	 * the named attribute is returned as it is.
	 */
	Object attrAfter(String action, String name, String... kv) throws Exception {
		String[] args = new String[kv.length + 2];
		args[0] = "action";
		args[1] = action;
		System.arraycopy(kv, 0, args, 2, kv.length);
		call("/SystemManagerEnvironments.ads", args);
		return attr(name);
	}

	@Test
	public void impactAnalysisDownloadIsAWorkbookOfTheColumnsImpact() throws Exception {
		mapping();
		call("/SystemManagerEnvironments.ads", "action", "downloadImpactAnalysis", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T",
				"columnName", "COL_M");
		// bytes holds the download. As the assertions place them, the first data row is row 2 on
		// the impact sheets and row 1 on the rule sheet.
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			Row asSource = wb.getSheet("Impact As Source").getRow(2);
			// Cells read in order: source table, source column, map name, target column, target
			// table, environment and rule.
			assertEquals("MID_T COL_M SMQMap COL_B TGT_T SMQENV upper(MID_T.COL_M)", asSource.getCell(2) + " " + asSource.getCell(3) + " " + asSource.getCell(5)
					+ " " + asSource.getCell(6) + " " + asSource.getCell(7) + " " + asSource.getCell(8) + " " + asSource.getCell(10));
			Row asTarget = wb.getSheet("Impact As Target").getRow(2);
			assertEquals("COL_A SRC_T", asTarget.getCell(6) + " " + asTarget.getCell(7));
			assertEquals("upper(MID_T.COL_M)", wb.getSheet("Business Rule Impact").getRow(1).getCell(6).toString());
		}
	}

	@Test
	public void consolidatedImpactReportShowsTheColumnsCounts() throws Exception {
		mapping();
		// The report pages name the column and table; the counts and grids are those of the named column only.
		call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysis", "reportType", "html", "systemName", "SMQ_IMPSYS", "systemId", systemId,
				"environmentName", "SMQENV", "tableName", "MID_T", "columnName", "COL_M", "columnImpact", "true");
		// Tags become spaces and whitespace runs collapse, so the report's text can be matched as
		// plain phrases.
		String html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// MID_T.COL_M is the source of one row and the target of one, and is named in one rule.
		assertTrue(html, html.contains("asSourceCount: 1 asTargetCount: 1") && html.contains("inBusinessRuleCount: 1 inSourceExtractSQLCount: 0 inLookupsCount: 0"));
		// From the last In Lookups heading on, no mapId text appears, because COL_M is in no
		// lookup.
		assertFalse(html, html.substring(html.lastIndexOf("In Lookups")).contains("mapId"));
		// The table's report: its direct counts, by the table's name; a system that is not there counts nothing.
		call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysisTable", "reportType", "html", "systemName", "SMQ_IMPSYS", "systemId", systemId,
				"environmentName", "SMQENV", "tableName", "MID_T", "tableImpact", "true");
		html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(html, html.contains("asSourceCount: 1 asTargetCount: 1"));
		call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysisTable", "reportType", "html", "systemName", "SMQ_NOSYS", "systemId", systemId,
				"environmentName", "SMQENV", "tableName", "MID_T", "tableImpact", "true");
		html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// With a system name that does not exist, the indirect section counts zero everywhere.
		assertTrue(html, html.substring(html.indexOf("Indirect Impact")).contains("inBusinessRuleCount: 0 inSourceExtractSQLCount: 0 inLookupsCount: 0"));
		// The impact page's counts by names.
		assertEquals("{As Source=1, As Target=0, Upstream Impact=0, Downstream Impact=1, In Business Rule=0, In Lookups=1, In Source Extract SQL=0}",
				String.valueOf(attrAfter("getCountDetails", "countdetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "SRC_T", "columnName", "COL_A")));
	}

	@Test
	public void mapScopedImpactFindsTheColumnOrTableByNameAsById() throws Exception {
		mapping();
		// Names instead of ids, with mapid narrowing to the one map, give the same row as the id
		// lookups.
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getImpactAsSourceMM", "impactsourcelist", "tableName", "MID_T", "columnName", "COL_M", "mapid", mapId));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getTableImpactAsSourceMM", "impactsourcelist", "tableName", "MID_T", "mapid", mapId));
		call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysis", "reportType", "html", "systemName", "SMQ_IMPSYS", "systemId", systemId,
				"environmentName", "SMQENV", "tableName", "MID_T", "columnName", "COL_M", "columnImpact", "true", "mapids", mapId);
		String html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// Between the Used as Source and Used as Target headings, the row shows the project, the
		// map name twice and the dotted full column name.
		assertTrue(html, html.substring(html.indexOf("Used as Source"), html.indexOf("Used as Target")).matches(".*SMQProj\\d+ SMQMap SMQMap SMQ_IMPSYS\\.SMQENV\\.MID_T\\.COL_M .*"));
	}

	@Test
	public void ruleLookupAndExtractImpactAreTheAskedColumnsOnly() throws Exception {
		mapping();
		// The rows inserted below carry mapId but name BRENV's system, so SMQ_IMPSYS's own chain
		// is untouched.
		String sys = saveSystem("SMQ_BRSYS"), env = saveEnvironment(sys, "BRENV", "Development");
		addTable(sys, "SMQ_BRSYS", env, "BRENV", "ORDERS");
		addColumn(sys, env, "BRENV", tableId(sys, "BRENV", "ORDERS"), "ORDERS", "SMQAMT", "DECIMAL");
		// ORDERS.SMQAMT's row, and another system's INVOICE.SMQAMT with a rule and a lookup naming it.
		String spec = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, BUSINESS_RULE, LOOKUP_ON, "
				+ "TRNSF_LOOKUP_CONDITION) VALUES (?, ?, 'BRENV', ?, 'SMQAMT', ?, ?, ?)";
		ReportViewerTest.insert(spec, mapId, "SMQ_BRSYS", "ORDERS", "round(ORDERS.SMQAMT)", null, null);
		ReportViewerTest.insert(spec, mapId, "SMQ_BROTHER", "INVOICE", "ROUND(INVOICE.SMQAMT)", "INVOICE", "INVOICE.SMQAMT > 0");
		// The extract SQL is set on the existing map, so mapId now also has SQL naming SMQAMT.
		ReportViewerTest.insert("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_QUERY = 'select SMQAMT from ORDERS' WHERE MAP_ID = ?", mapId);
		// The real system sees its own rule and SQL but not INVOICE's. A name with no system
		// counts nothing and lists no SMQAMT.
		for (String system : new String[] { "SMQ_BRSYS", "SMQ_NO_SUCH_SYS" }) {
			call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysis", "reportType", "html", "systemName", system, "systemId", sys,
					"environmentName", "BRENV", "tableName", "ORDERS", "columnName", "SMQAMT", "columnImpact", "true");
			// grids is the text from the In Business Rules heading to the end.
			String html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "), grids = html.substring(html.indexOf("In Business Rules"));
			if (system.equals("SMQ_BRSYS"))
				assertTrue(html, html.contains("inBusinessRuleCount: 1 inSourceExtractSQLCount: 1 inLookupsCount: 0") && grids.contains("srcTableName: ORDERS")
						&& grids.contains("select SMQAMT from ORDERS") && !grids.contains("INVOICE"));
			else
				assertTrue(html, html.contains("inBusinessRuleCount: 0 inSourceExtractSQLCount: 0 inLookupsCount: 0") && !grids.contains("SMQAMT"));
		}
	}

	static String crmId;
	/**
	 * r5Map1 stays 0 until r5() has run and serves as that builder's guard.
	 */
	static int r5Project, r5Map1, r5Map2;

	/**
	 * Systems R5_CRM (DEV with CUSTOMER and ORDERS, PROD) and R5_BILL (DEV with INVOICE), and project R5_PROJ with two maps:
	 * R5_MAP1 (extract SQL "select SMQAMT from ORDERS") and R5_MAP2 ("select CUST_ID from CUSTOMER"), their rows below.
	 */
	void r5() throws Exception {
		if (r5Map1 != 0)
			return;
		crmId = saveSystem("R5_CRM");
		String crmDev = saveEnvironment(crmId, "DEV", "Development"), bill = saveSystem("R5_BILL"), billDev = saveEnvironment(bill, "DEV", "Development");
		// R5_CRM has DEV and PROD and R5_BILL has only DEV; every table lives in a DEV
		// environment.
		saveEnvironment(crmId, "PROD", "Production");
		// Each array holds the system id, environment id, system name and table, then the table's
		// columns from index 4 on.
		String[][] tables = { { crmId, crmDev, "R5_CRM", "CUSTOMER", "CUST_ID", "NOTE" }, { crmId, crmDev, "R5_CRM", "ORDERS", "CUST_ID", "ORDER_ID", "SMQAMT", "AMT" },
				{ bill, billDev, "R5_BILL", "INVOICE", "SMQAMT" } };
		for (String[] t : tables) {
			addTable(t[0], t[2], t[1], "DEV", t[3]);
			String tid = tableId(t[0], "DEV", t[3]);
			for (int i = 4; i < t.length; i++)
				addColumn(t[0], t[1], "DEV", tid, t[3], t[i], "INT");
		}
		// The project and both maps are inserted straight into their tables rather than through
		// the mapping servlets.
		r5Project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'R5_PROJ')");
		String map = "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, SOURCE_EXTRACT_QUERY) VALUES (?, ?, ?, ?)";
		r5Map1 = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, map, "R5_MAP1", r5Project, "select SMQAMT from ORDERS");
		r5Map2 = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, map, "R5_MAP2", r5Project, "select CUST_ID from CUSTOMER");
		// The source environment is always DEV and the target system always R5_CRM; the parameters
		// fill in the rest.
		String spec = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME, "
				+ "TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, LOOKUP_ON, TRNSF_LOOKUP_CONDITION) VALUES (?, ?, ?, 'DEV', ?, ?, 'R5_CRM', ?, ?, ?, ?, ?, ?)";
		// The condition names both ORDERS.CUST_ID and CUSTOMER.CUST_ID, so it can count for either
		// table.
		String lookup = "ORDERS.CUST_ID = CUSTOMER.CUST_ID";
		// R5_MAP1 has three rows: CUSTOMER.CUST_ID to ORDERS.CUST_ID by rule, ORDERS.SMQAMT to
		// PROD by rule, and CUSTOMER.NOTE to ORDER_ID by a lookup on ORDERS.
		ReportViewerTest.insert(spec, r5Map1, r5Project, "R5_CRM", "CUSTOMER", "CUST_ID", "DEV", "ORDERS", "CUST_ID", "copy CUSTOMER.CUST_ID", null, null);
		ReportViewerTest.insert(spec, r5Map1, r5Project, "R5_CRM", "ORDERS", "SMQAMT", "PROD", "ORDERS", "SMQAMT", "round(ORDERS.SMQAMT)", null, null);
		ReportViewerTest.insert(spec, r5Map1, r5Project, "R5_CRM", "CUSTOMER", "NOTE", "DEV", "ORDERS", "ORDER_ID", null, "ORDERS", lookup);
		// R5_MAP2 has two rows: CUSTOMER.CUST_ID with a rule and the ORDERS lookup, and R5_BILL's
		// INVOICE.SMQAMT with a rule and an INVOICE lookup.
		ReportViewerTest.insert(spec, r5Map2, r5Project, "R5_CRM", "CUSTOMER", "CUST_ID", "PROD", "CUSTOMER", "CUST_ID", "CUSTOMER.CUST_ID", "ORDERS", lookup);
		ReportViewerTest.insert(spec, r5Map2, r5Project, "R5_BILL", "INVOICE", "SMQAMT", "DEV", "ORDERS", "AMT", "ROUND(INVOICE.SMQAMT)", "INVOICE", "INVOICE.SMQAMT > 0");
	}

	/** The impact page's count of the kind for the column (or, without one, the table) of R5's system and DEV. */
	Object count(String kind, String system, String table, String column) throws Exception {
		// Without a column, the table summary is requested with an empty columnName. The returned
		// map is read by the kind's key, for example In Lookups.
		return ((Map<?, ?>) attrAfter(column == null ? "getTableDirectSummary" : "getCountDetails", "countdetails", "systemName", system, "envName", "DEV", "tableName",
				table, "columnName", column == null ? "" : column)).get(kind);
	}

	/** A grid of R5_CRM.DEV's column (or table) as source table and column, one a row; extract SQL grids give the SQL. */
	String r5Grid(String action, String listName, String table, String... kv) throws Exception {
		// The scope is fixed to R5_CRM and DEV; kv adds the column and any narrowing.
		call("/SystemManagerEnvironments.ads", concat(new String[] { "action", action, "systemName", "R5_CRM", "envName", "DEV", "tableName", table }, kv));
		StringBuilder sb = new StringBuilder();
		// Maps become mapName:srcTable.srcColumn; any other entry is read as a MappingVo and gives
		// its extract SQL.
		for (Object o : (List<?>) attr(listName))
			sb.append(sb.length() == 0 ? "" : ",").append(o instanceof Map ? ((Map<?, ?>) o).get("mapName") + ":" + ((Map<?, ?>) o).get("srcTableName") + "."
					+ ((Map<?, ?>) o).get("srcColumnName") : ((com.brivonix.mappingmanager.vo.MappingVo) o).getSourceExtractQuery());
		return sb.toString();
	}

	static String[] concat(String[] a, String[] b) {
		// Copies a at full length, then places b after it; neither input array changes.
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void impactWithMapOrProjectIdsTakesOnlyThoseMapsOrProjectsRows() throws Exception {
		r5();
		mapping();
		// m1 narrows to R5_MAP1, and both is the comma list of the two map ids.
		String m1 = String.valueOf(r5Map1), both = r5Map1 + "," + r5Map2;
		call("/ReportDownloader.ads", "action", "downloadReportConsolidatedImpactAnalysis", "reportType", "html", "systemName", "R5_CRM", "systemId", crmId,
				"environmentName", "DEV", "tableName", "CUSTOMER", "columnName", "CUST_ID", "columnImpact", "true", "mapids", m1);
		String html = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// Only R5_MAP1 counts: CUST_ID is the source of its first row, named by the rule copy
		// CUSTOMER.CUST_ID and by the lookup condition. R5_MAP2's rows and SQL stay out.
		assertTrue(html, html.contains("asSourceCount: 1 ") && html.contains("inBusinessRuleCount: 1 inSourceExtractSQLCount: 0 inLookupsCount: 1")
				&& !html.contains("R5_MAP2") && !html.contains("select CUST_ID"));
		assertEquals("R5_MAP1:CUSTOMER.CUST_ID", r5Grid("getImpactAsSourceMM", "impactsourcelist", "CUSTOMER", "columnName", "CUST_ID", "mapid", m1));
		assertEquals("R5_MAP1:CUSTOMER.CUST_ID", r5Grid("getBusniesrulegrid", "getBusniesrule", "CUSTOMER", "columnName", "CUST_ID", "mapid", m1));
		// The lookup grid lists the row whose condition names CUST_ID; that row's source column is
		// CUSTOMER.NOTE.
		assertEquals("R5_MAP1:CUSTOMER.NOTE", r5Grid("getLookupgrid", "getLookupforMap", "CUSTOMER", "columnName", "CUST_ID", "mapid", m1));
		assertEquals("", r5Grid("getSqlExtarctgrid", "getSqlExtarctforMap", "CUSTOMER", "columnName", "CUST_ID", "mapid", m1));
		// R5_MAP1's SQL reads ORDERS, so CUSTOMER's SQL appears only once R5_MAP2 is in the list.
		assertEquals("select CUST_ID from CUSTOMER", r5Grid("getSqlExtarctgrid", "getSqlExtarctforMap", "CUSTOMER", "columnName", "CUST_ID", "mapid", both));
		// The mapid value Undefined brings both maps' rows, just as with no narrowing.
		assertEquals("R5_MAP1:CUSTOMER.CUST_ID,R5_MAP2:CUSTOMER.CUST_ID", r5Grid("getImpactAsSourceMM", "impactsourcelist", "CUSTOMER", "columnName", "CUST_ID", "mapid", "Undefined"));
		assertEquals("{As Source=1, As Target=0, Upstream Impact=0, Downstream Impact=0, In Business Rule=1, In Lookups=1, In Source Extract SQL=0}", String.valueOf(
				attrAfter("getCountDetailsMM", "countdetails", "systemName", "R5_CRM", "envName", "DEV", "tableName", "CUSTOMER", "columnName", "CUST_ID", "mapid", m1)));
		// Project ids narrow the lineage: SMQ_IMPSYS's rows are not in R5_PROJ.
		assertEquals("", grid("getUpstreamgridforMap", "getUpstreamgridforMap", "tableName", tgtTid, "columnName", tgtCid, "projIds", String.valueOf(r5Project),
				"moduleNameForGlobalSearch", "Mapping Manager"));
		// Compared with the unnarrowed counts for SRC_T.COL_A, Downstream Impact drops from 1 to 0
		// under R5_PROJ, while As Source and In Lookups stay at 1.
		assertEquals("{As Source=1, As Target=0, Upstream Impact=0, Downstream Impact=0, In Business Rule=0, In Lookups=1, In Source Extract SQL=0}", String.valueOf(attrAfter(
				"getCountDetailsindirect", "countdetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", srcTid, "columnName", srcCid, "mapid", mapId, "projIds", String.valueOf(r5Project))));
	}

	@Test
	public void lookupsCountForTheTableTheyReadAndTheTableTheyLookUp() throws Exception {
		r5();
		// Each count is 2: ORDERS.CUST_ID and CUSTOMER.CUST_ID are both named in the condition of
		// two lookup rows, one per map, and the ORDERS table counts the same two rows.
		assertEquals("2 2 2", count("In Lookups", "R5_CRM", "ORDERS", "CUST_ID") + " " + count("In Lookups", "R5_CRM", "ORDERS", null) + " "
				+ count("In Lookups", "R5_CRM", "CUSTOMER", "CUST_ID"));
		// Both grids list those two lookup rows by their sources, CUSTOMER.NOTE and
		// CUSTOMER.CUST_ID.
		assertEquals("R5_MAP1:CUSTOMER.NOTE,R5_MAP2:CUSTOMER.CUST_ID", r5Grid("getLookupgrid", "getLookupforMap", "ORDERS", "columnName", "CUST_ID"));
		assertEquals("R5_MAP1:CUSTOMER.NOTE,R5_MAP2:CUSTOMER.CUST_ID", r5Grid("getTableLookupgrid", "getLookupforMap", "ORDERS"));
	}

	@Test
	public void rulesAndExtractSqlNameTheColumnAsAWholeWord() throws Exception {
		r5();
		// AMT counts nothing even though SMQAMT contains it, because matching is on the whole
		// word. ORDERS.SMQAMT has one rule and one extract SQL; INVOICE's rule belongs to R5_BILL.
		assertEquals("0 0 1 1", count("In Business Rule", "R5_CRM", "ORDERS", "AMT") + " " + count("In Source Extract SQL", "R5_CRM", "ORDERS", "AMT") + " "
				+ count("In Business Rule", "R5_CRM", "ORDERS", "SMQAMT") + " " + count("In Source Extract SQL", "R5_CRM", "ORDERS", "SMQAMT"));
		assertEquals("", r5Grid("getBusniesrulegrid", "getBusniesrule", "ORDERS", "columnName", "AMT") + r5Grid("getSqlExtarctgrid", "getSqlExtarctforMap", "ORDERS", "columnName", "AMT"));
	}

	@Test
	public void impactByTheColumnNameAloneNamesItAsAWholeWord() throws Exception {
		r5();
		// R5's rules, extract SQL and INVOICE lookup name SMQAMT; none names AMT.
		call("/SystemManagerEnvironments.ads", "action", "loadOtherImpactStatistics", "systemName", "R5_CRM", "envName", "DEV", "tableName", "ORDERS", "columnName", "AMT");
		// named gathers the statistics and every rule, lookup and SQL that the by-name grids
		// return for AMT.
		StringBuilder named = new StringBuilder(attr("loadimpactstatics").toString());
		for (String[] g : new String[][] { { "getBusniesrulegridForMultiple", "getBusniesrule" }, { "getSqlExtarctgridForMultiple", "getSqlExtarctforMap" },
				{ "getLookupgridForMultiple", "getLookupforMap" } })
			for (Object o : (List<?>) attrAfter(g[0], g[1], "columnName", "AMT"))
				named.append(o instanceof MappingSpecificationVo ? ((MappingSpecificationVo) o).getBusinessRule() + " " + ((MappingSpecificationVo) o).getLookUp()
						: ((com.brivonix.mappingmanager.vo.MappingVo) o).getSourceExtractQuery());
		assertFalse(named.toString(), named.toString().contains("SMQAMT") || named.toString().contains("INVOICE"));
		// The workbook's rule, SQL and lookup sheets alike; SMQAMT's SQL sheet shows the map's project, its lookup sheet the lookup's condition and table.
		for (String column : new String[] { "AMT", "SMQAMT" }) {
			call("/SystemManagerEnvironments.ads", "action", "downloadImpactAnalysis", "systemName", "R5_CRM", "envName", "DEV", "tableName", "ORDERS", "columnName", column);
			StringBuilder sheets = new StringBuilder();
			try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
				// Every cell of the three sheets is appended with a space, so phrases can be
				// checked across neighbouring cells.
				for (String sheet : new String[] { "Business Rule Impact", "Source SQL Impact", "LookUp Impact" })
					for (Row row : wb.getSheet(sheet))
						row.forEach(cell -> sheets.append(cell).append(' '));
			}
			assertTrue(sheets.toString(), column.equals("AMT") ? !sheets.toString().contains("SMQAMT") : sheets.toString().contains("R5_MAP2 INVOICE.SMQAMT > 0 INVOICE")
					&& sheets.toString().contains("R5_PROJ R5_MAP1 select SMQAMT from ORDERS"));
		}
	}

	@Test
	public void extractSqlCountsForTheMapsReadingTheAskedTable() throws Exception {
		r5();
		// R5_MAP2's SQL reads CUSTOMER and R5_MAP1's SQL names SMQAMT, not CUST_ID, so the first
		// two counts are 0. ORDERS.SMQAMT counts R5_MAP1's SQL once.
		assertEquals("0 0 1", count("In Source Extract SQL", "R5_BILL", "INVOICE", "SMQAMT") + " " + count("In Source Extract SQL", "R5_CRM", "ORDERS", "CUST_ID") + " "
				+ count("In Source Extract SQL", "R5_CRM", "ORDERS", "SMQAMT"));
		assertEquals("", r5Grid("getSqlExtarctgrid", "getSqlExtarctforMap", "ORDERS", "columnName", "CUST_ID"));
		call("/SystemManagerEnvironments.ads", "action", "getSqlExtarctgrid", "systemName", "R5_BILL", "envName", "DEV", "tableName", "INVOICE", "columnName", "SMQAMT");
		// The grid agrees with the zero count for R5_BILL's INVOICE.
		assertEquals(0, ((List<?>) attr("getSqlExtarctforMap")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void impactScreensCountAndListTheColumnsAndTablesMappings() throws Exception {
		mapping();
		// The ForMM variants give the same rows as the direct grids by ids.
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getImpactAsSourceForMM", "impactsourcelist", "tableName", midTid, "columnName", midCid));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getTableImpactAsSourceForMM", "impactsourcelist", "tableName", midTid));
		assertEquals("SRC_T.COL_A>MID_T.COL_M", grid("getTableImpactAsTargetMM", "impactsourcelist", "tableName", midTid, "mapid", mapId));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getDownstreamgridForMultiple", "getDownstreamgrid", "tableName", "SRC_T", "columnName", "COL_A"));
		assertEquals("MID_T.COL_M>TGT_T.COL_B", grid("getTableDownstreamgridforMap", "getDownstreamgridforMap", "tableName", srcTid, "projIds", projectId,
				"moduleNameForGlobalSearch", "Mapping Manager"));
		// At table level under mapId, SRC_T's lookup and extract SQL grids are empty.
		assertEquals("", grid("getTableLookupgrid", "getLookupforMap", "tableName", srcTid, "mapid", mapId));
		assertEquals("", grid("getTableSqlExtarctgrid", "getSqlExtarctforMap", "tableName", srcTid, "mapid", mapId));
		assertEquals("", grid("getSqlExtarctgridForMultiple", "getSqlExtarctforMap", "columnName", "COL_A"));
		call("/SystemManagerEnvironments.ads", "action", "getImpactAsSource", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T", "columnName",
				"COL_M", "columnImpact", "true");
		// columnImpact true gives ImpactOn Column, with the target in
		// system.environment.table.column form.
		assertEquals("Column SMQ_IMPSYS.SMQENV.TGT_T.COL_B", attr("ImpactOn") + " "
				+ ((List<com.brivonix.systemmanager.vo.ImpactAnalysisVO>) attr("impactsourcelist")).get(0).getTargetDetails());
		call("/SystemManagerEnvironments.ads", "action", "getImpactAsTarget", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T", "columnName",
				"COL_M", "tableImpact", "true");
		// tableImpact true gives ImpactOn Table, and the source details name COL_A.
		assertEquals("Table SMQ_IMPSYS.SMQENV.SRC_T.COL_A", attr("ImpactOn") + " "
				+ ((List<com.brivonix.systemmanager.vo.ImpactAnalysisVO>) attr("impacttargetlist")).get(0).getSourceDetails());

		// MID_T.COL_M is the source of one row, the target of one and named in one rule; all three
		// count actions must agree.
		String mid = "{As Source=1, As Target=1, Upstream Impact=0, Downstream Impact=0, In Business Rule=1, In Lookups=0, In Source Extract SQL=0}";
		for (String action : new String[] { "getCountDetails", "getCountDetailsMM", "getCountDetailsindirect" })
			assertEquals(action, mid, String.valueOf(attrAfter(action, "countdetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", midTid,
					"columnName", midCid, "mapid", mapId, "projIds", projectId)));
		// From SRC_T, the indirect summary counts one downstream step through COL_M.
		assertEquals("{As Source=1, As Target=0, Upstream Impact=0, Downstream Impact=1, In Business Rule=0, In Lookups=0, In Source Extract SQL=0}", String.valueOf(attrAfter(
				"getindirectimpactsummary", "countdetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", srcTid, "mapid", mapId, "projIds", projectId)));
		// Both table summaries, requested by name, match MID_T's column counts.
		for (String action : new String[] { "getTableDirectSummary", "getTableDirectSummaryMM" })
			assertEquals(action, "{As Source=1, As Target=1, Upstream Impact=0, Downstream Impact=0, In Business Rule=1, In Lookups=0, In Source Extract SQL=0}", String.valueOf(attrAfter(action,
					"countdetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T", "mapid", mapId)));
		call("/SystemManagerEnvironments.ads", "action", "loadIndirectImactStatistics", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "SRC_T",
				"columnName", "COL_A");
		// The indirect statistics use their own keys, Upstream_Impact and DownStream_Impact.
		assertEquals("{Upstream_Impact=0, DownStream_Impact=1}", attr("loadimpactstatics").toString());

		// The properties panes of the impact screen: the column and the table with their audit fields.
		attrAfter("getColumnDetails", "columndetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", midTid, "columnName", midCid);
		assertEquals("COL_M", ((com.brivonix.systemmanager.vo.TableColumnVo) attr("columndetails")).getColumnName());
		attrAfter("getTableDetails", "columndetails", "systemName", "SMQ_IMPSYS", "envName", "SMQENV", "tableName", "MID_T");
		assertEquals(midTid, ((com.brivonix.systemmanager.vo.TableColumnVo) attr("columndetails")).getStm_id());
		// The system id is the whole body of the reply.
		assertEquals(systemId, call("/SystemManagerEnvironments.ads", "action", "getSystemIdforimpactcolumnproperties", "systemName", "SMQ_IMPSYS"));
	}
}
