/*
 * Uploads a CWM 1.1 XMI file through the System Manager servlets and reads the stored tables and
 * columns back through the same servlets. The XMI declares INTEGER as a simple type with id t1. It
 * defines a BRANCH table with a description and a primary key on BRANCH_ID, and a TELLER table
 * whose foreign key points to key pk1 through its uniqueKey attribute. The upload must answer with
 * a string starting with "true`"; the table list and the column property forms are then read from
 * request attributes.
 */
package com.ads.mm.xml.cwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/** SMI: a CWM 1.1 model read by CWMUtil with its comments, primary key and foreign key, as the CWM upload stores it. */
public class CWMUtilTest extends SmTestSupport {

	/**
	 * The owned-element container nests the schema in the catalog, the tables in the schema, and
	 * the descriptions and keys in each table.
	 */
	static final String OWNED = "CWM:Namespace.ownedElement";

	/**
	 * The column's name equals its xmi.id, so a key feature's xmi.idref such as BRANCH_ID refers
	 * to the column by its name.
	 */
	static String column(String id, String type) {
		return "<CWMRDB:Column xmi.id=\"" + id + "\" name=\"" + id + "\" type=\"" + type + "\" isNullable=\"columnNoNulls\"/>";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void createEnvironmentReadsCommentsAndKeys() throws Exception {
		String systemId = saveSystem("SMI_CWMSYS");
		String envId = saveEnvironment(systemId, "CWMKEYS", "Development");
		String xmi = "<XMI xmi.version=\"1.1\"><XMI.content><CWMRDB:SQLSimpleType xmi.id=\"t1\" name=\"INTEGER\"/>"
				+ "<CWMRDB:Catalog xmi.id=\"c1\" name=\"CAT\"><" + OWNED + "><CWMRDB:Schema xmi.id=\"s1\" name=\"DBO\"><" + OWNED + ">"
				+ "<CWMRDB:Table xmi.id=\"BRANCH\" name=\"BRANCH\"><CWM:Classifier.feature>" + column("BRANCH_ID", "t1") + "</CWM:Classifier.feature><" + OWNED
				+ "><CWM:Description xmi.id=\"d1\" modelElement=\"BRANCH\" body=\"Bank branches\"/><CWMRDB:PrimaryKey xmi.id=\"pk1\" name=\"PK_BRANCH\">"
				+ "<CWM:UniqueKey.feature><CWM:StructuralFeature xmi.idref=\"BRANCH_ID\"/></CWM:UniqueKey.feature></CWMRDB:PrimaryKey></" + OWNED + "></CWMRDB:Table>"
				+ "<CWMRDB:Table xmi.id=\"TELLER\" name=\"TELLER\"><CWM:Classifier.feature>" + column("TELLER_ID", "t1") + column("TELLER_BRANCH", "t1")
				+ "</CWM:Classifier.feature><" + OWNED + "><CWMRDB:ForeignKey xmi.id=\"fk1\" name=\"FK_TELLER_BRANCH\" uniqueKey=\"pk1\">"
				+ "<CWM:KeyRelationship.feature><CWM:StructuralFeature xmi.idref=\"TELLER_BRANCH\"/></CWM:KeyRelationship.feature></CWMRDB:ForeignKey></" + OWNED
				+ "></CWMRDB:Table></" + OWNED + "></CWMRDB:Schema></" + OWNED + "></CWMRDB:Catalog></XMI.content></XMI>";
		// The nanoTime folder gives each run its own path under target, so a file from an earlier
		// run is not picked up.
		File file = new File("target/test-uploads/" + System.nanoTime() + "/keys.xmi");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xmi.getBytes(StandardCharsets.UTF_8));
		call("/SystemManager.ads", "action", "menuToolbar");
		// The session attribute completePath tells the upload call below where the XMI file is; it
		// is set after the menuToolbar call.
		session.setAttribute("completePath", file.getAbsolutePath());

		// selectedMetadataList names the tables to load, separated by commas; importAction chooses
		// deleteAndReload.
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataCWM_v1_1", "systemId", systemId, "systemName", "SMI_CWMSYS",
				"sysEnvironmentName", "CWMKEYS", "sce_id", envId, "selectedMetadataList", "BRANCH,TELLER", "importAction", "deleteAndReload");
		assertTrue(answer, answer.startsWith("true`"));
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "CWMKEYS", "id", "t", "dataview", "ENTITY");
		StringBuilder tables = new StringBuilder();
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			tables.append(t.getTableName()).append(':').append(t.getTableComments()).append(' ');
		// TELLER has no description, so its comment prints as "null" or empty; the expected value
		// "TELLER: " asks for empty, with the loop's trailing space.
		assertEquals("BRANCH:Bank branches TELLER: ", tables.toString());
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "CWMKEYS", "tableName", "BRANCH", "columnName", "BRANCH_ID");
		TableColumnVo column = (TableColumnVo) attr("columnVo");
		assertEquals("true", column.getIsPrimaryKey());
		// The expected type is INTEGER, the name of simple type t1, and not the id that the
		// column's type attribute holds.
		assertEquals("INTEGER", column.getColumnDataType());
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "CWMKEYS", "tableName", "TELLER", "columnName",
				"TELLER_BRANCH");
		column = (TableColumnVo) attr("columnVo");
		assertEquals("true", column.getIsForeignKey());
		// The foreign key names only pk1; the expected table and column come from that key's
		// feature, BRANCH_ID of BRANCH.
		assertEquals("BRANCH", column.getFk_table_Name());
		assertEquals("BRANCH_ID", column.getFk_column_Name());
	}
}
