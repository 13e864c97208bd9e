/*
 * Builds ERwin r9 XML models in code and checks what ERWin9Util makes of them, both through the
 * System Manager upload servlets and through direct calls to loadEnvironment and main. attribute
 * and entity assemble the XML pieces, and columns reads a stored table's column names back as
 * JSON. The upload test loads two entities with keys, a synonym and a view, and checks table
 * types, column order, keys and decimal scale. It then re-uploads SALE with a new definition using
 * updateExisting, polling until the definition appears. The remaining tests cover the fixed path
 * that main reads and the column order of a logical view.
 */
package com.ads.mm.xml.erwin9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/** SMI: an ERwin r9 model read by ERWin9Util (entities with keys and a relationship, a synonym, a view), as the ERwin r9 upload stores it. */
public class ERWin9UtilTest extends SmTestSupport {

	/**
	 * The name is written both as Name and as User_Formatted_Physical_Name; more is inserted
	 * unchanged inside AttributeProps, which is how a Parent_Attribute_Ref is attached.
	 */
	static String attribute(String id, String name, String type, String more) {
		return "<Attribute id=\"" + id + "\" name=\"" + name + "\"><AttributeProps><Name>" + name + "</Name><User_Formatted_Physical_Name>" + name
				+ "</User_Formatted_Physical_Name><Physical_Data_Type>" + type + "</Physical_Data_Type><Long_Id>" + id + "</Long_Id>" + more
				+ "</AttributeProps></Attribute>";
	}

	/**
	 * The entity name also serves as its id and Long_Id; more goes after Attribute_Groups and
	 * holds key groups or synonyms. The update step later matches "<Long_Id>SALE</Long_Id>", which
	 * occurs only in the SALE entity's properties because attribute Long_Ids are braced ids.
	 */
	static String entity(String name, String attributes, String more) {
		return "<Entity id=\"" + name + "\" name=\"" + name + "\"><EntityProps><Name>" + name + "</Name><User_Formatted_Physical_Name>" + name
				+ "</User_Formatted_Physical_Name><Long_Id>" + name + "</Long_Id></EntityProps><Attribute_Groups>" + attributes + "</Attribute_Groups>" + more
				+ "</Entity>";
	}

	/**
	 * Environment and table names are passed Base64-encoded through b64, and tableId supplies the
	 * stored table's id; the response body is a JSON array whose objects' columnName values are
	 * returned in array order.
	 */
	List<String> columns(String systemId, String table) throws Exception {
		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("ER9KEYS"),
				"tableName", b64(table), "tableId", tableId(systemId, "ER9KEYS", table));
		List<String> names = new ArrayList<String>();
		JSONArray columns = new JSONArray(body);
		for (int i = 0; i < columns.length(); i++)
			names.add(columns.getJSONObject(i).getString("columnName"));
		return names;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadEnvironmentReadsKeysRelationshipsSynonymsAndViews() throws Exception {
		String systemId = saveSystem("SMI_ER9SYS");
		String envId = saveEnvironment(systemId, "ER9KEYS", "Development");
		// Attribute ids are braced strings such as {c1}, and all cross-references use these ids,
		// not names. The synonym ORDERS is declared in SALE's extra content, while the view
		// BIG_SALES sits in View_Groups outside all entities.
		String model = "<ERwin xmlns=\"http://www.ca.com/erwin/data\"><Model><Entity_Groups>"
				+ entity("CLIENT", attribute("{c1}", "CLIENT_NO", "INTEGER", "") + attribute("{c2}", "CLIENT_NAME", "VARCHAR(40)", ""),
						"<Key_Group_Groups><Key_Group><Key_GroupProps><Key_Group_Type>PK</Key_Group_Type></Key_GroupProps><Key_Group_Member_Groups>"
								+ "<Key_Group_Member><Key_Group_MemberProps><Attribute_Ref>{c1}</Attribute_Ref></Key_Group_MemberProps></Key_Group_Member>"
								+ "</Key_Group_Member_Groups></Key_Group></Key_Group_Groups>")
				+ entity("SALE", attribute("{s2}", "SALE_NO", "INTEGER", "") + attribute("{s3}", "CLIENT_NO", "INTEGER",
						"<Parent_Attribute_Ref>{c1}</Parent_Attribute_Ref>") + attribute("{s4}", "AMOUNT", "DECIMAL(10,2)", ""),
						"<Synonym_Groups><Synonym name=\"ORDERS\"><SynonymProps><Name>ORDERS</Name><User_Formatted_Physical_Name>ORDERS"
								+ "</User_Formatted_Physical_Name><Long_Id>{o1}</Long_Id></SynonymProps></Synonym></Synonym_Groups>")
				+ "</Entity_Groups><View_Groups><View name=\"BIG_SALES\"><ViewProps><Name>BIG_SALES</Name><User_Formatted_Physical_Name>BIG_SALES"
				+ "</User_Formatted_Physical_Name><Long_Id>{v1}</Long_Id></ViewProps><Attribute_Groups>" + attribute("{v2}", "SALE_NO", "INTEGER", "")
				+ "</Attribute_Groups></View></View_Groups></Model></ERwin>";
		File file = new File("target/test-uploads/" + System.nanoTime() + "/model9keys.xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), model.getBytes(StandardCharsets.UTF_8));
		call("/SystemManager.ads", "action", "menuToolbar");
		session.setAttribute("completePath", file.getAbsolutePath());

		// Tables are selected by plain name; a synonym is labelled "ORDERS (SALE)(SYNONYM)" with
		// its entity, and a view is labelled "BIG_SALES (VIEW)".
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataERWin9", "systemId", systemId, "systemName", "SMI_ER9SYS",
				"sysEnvironmentName", "ER9KEYS", "sce_id", envId, "modelType", "PHYSICAL",
				"selectedMetadataList", "CLIENT,SALE,ORDERS (SALE)(SYNONYM),BIG_SALES (VIEW)", "importAction", "deleteAndReload");
		assertTrue(answer, answer.startsWith("true`"));
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "ER9KEYS", "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			names.add(t.getTableName() + ":" + t.getType() + ":" + t.getActualTableName());
		// The expected list is in name order; only the synonym has an actual table name, SALE, the
		// entity it was declared in.
		assertEquals(Arrays.asList("BIG_SALES:VIEW:", "CLIENT:TABLE:", "ORDERS:SYNONYM:SALE", "SALE:TABLE:"), names);
		// The synonym holds SALE's three columns in their declared order, while the view holds
		// only its own SALE_NO.
		assertEquals(Arrays.asList("SALE_NO", "CLIENT_NO", "AMOUNT"), columns(systemId, "ORDERS"));
		assertEquals(Arrays.asList("SALE_NO"), columns(systemId, "BIG_SALES"));

		// The primary key group marks CLIENT_NO of CLIENT; the attribute's parent reference makes SALE.CLIENT_NO (and the synonym's copy) a foreign key to it.
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ER9KEYS", "tableName", "CLIENT", "columnName", "CLIENT_NO");
		assertEquals("true", ((TableColumnVo) attr("columnVo")).getIsPrimaryKey());
		for (String table : new String[] { "SALE", "ORDERS" }) {
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ER9KEYS", "tableName", table, "columnName",
					"CLIENT_NO");
			TableColumnVo column = (TableColumnVo) attr("columnVo");
			assertEquals("true", column.getIsForeignKey());
			assertEquals("CLIENT", column.getFk_table_Name());
			assertEquals("CLIENT_NO", column.getFk_column_Name());
		}
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ER9KEYS", "tableName", "SALE", "columnName", "AMOUNT");
		TableColumnVo amount = (TableColumnVo) attr("columnVo");
		// DECIMAL(10,2) is stored as the base type DECIMAL with scale 2.
		assertEquals("DECIMAL", amount.getColumnDataType());
		assertEquals("2", amount.getColumnScale());

		// The same model again, updating what is stored: the entity's new definition reaches the stored table.
		Files.write(file.toPath(), model.replace("<Long_Id>SALE</Long_Id>", "<Long_Id>SALE</Long_Id><Definition>Till receipts</Definition>")
				.getBytes(StandardCharsets.UTF_8));
		session.setAttribute("completePath", file.getAbsolutePath());
		answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataERWin9", "systemId", systemId, "systemName", "SMI_ER9SYS", "sysEnvironmentName",
				"ER9KEYS", "sce_id", envId, "modelType", "PHYSICAL", "selectedMetadataList", "SALE", "importAction", "updateExisting");
		assertTrue(answer, answer.startsWith("true`"));
		String definition = null;
		// Checks up to 50 times, 100 ms apart (about 5 seconds), because the definition may be
		// stored after the upload answers; the loop stops as soon as it reads "Till receipts".
		for (int i = 0; i < 50 && !"Till receipts".equals(definition); i++) {
			Thread.sleep(100);
			call("/SystemManager.ads", "action", "loadTablePropertiesForm", "systemId", systemId, "envName", "ER9KEYS", "tableName", "SALE");
			definition = ((TablesVo) attr("tableVoObj")).getTableDefinition();
		}
		assertEquals("Till receipts", definition);
	}

	@Test
	public void mainReadsTheModelAtItsFixedPath() throws Exception {
		// main reads "C:\ERwin\...\DuplicatePKColumn.xml", which off Windows is a file of that name in the working directory.
		File file = new File("C:\\ERwin\\Dumps\\SAR\\Models\\ERwin\\DuplicatePKColumn.xml");
		// Two entities without keys: DEPOT with one column, and VAN with two.
		Files.write(file.toPath(), ("<ERwin xmlns=\"http://www.ca.com/erwin/data\"><Model><Entity_Groups>" + entity("DEPOT", attribute("{d1}", "DEPOT_NO", "INTEGER", ""), "")
				+ entity("VAN", attribute("{v1}", "VAN_NO", "INTEGER", "") + attribute("{v2}", "PLATE", "CHAR(8)", ""), "") + "</Entity_Groups></Model></ERwin>")
						.getBytes(StandardCharsets.UTF_8));
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		try {
			// Output is redirected inside the try, so the finally always restores System.out and
			// deletes the file at the fixed path, even if main throws.
			System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
			ERWin9Util.main(new String[0]);
		} finally {
			System.setOut(out);
			file.delete();
		}
		String text = printed.toString("UTF-8");
		// Only presence is checked: the model type line and the names DEPOT, VAN and PLATE must
		// each appear somewhere in the printed text.
		assertTrue(text, text.contains("Model Type: PHYSICAL") && text.contains("DEPOT") && text.contains("VAN") && text.contains("PLATE"));
	}

	@Test
	public void aLogicalViewOrdersItsColumnsByItsChildRelationshipReferences() throws Exception {
		File file = new File("target/test-uploads/" + System.nanoTime() + "/model9view.xml");
		file.getParentFile().mkdirs();
		// The view lists {v3} at index 0 and {v2} at index 1, the reverse of the attribute order,
		// so AMOUNT ({v3}) is expected at insert order 0 and SALE_NO ({v2}) at 1.
		Files.write(file.toPath(), ("<ERwin xmlns=\"http://www.ca.com/erwin/data\"><Model><View_Groups><View name=\"V_SALES\"><ViewProps><Name>V_SALES</Name>"
				+ "<Long_Id>{v1}</Long_Id><Child_Relationships_Ref_Array><Child_Relationships_Ref index=\"0\">{v3}</Child_Relationships_Ref>"
				+ "<Child_Relationships_Ref index=\"1\">{v2}</Child_Relationships_Ref></Child_Relationships_Ref_Array></ViewProps><Attribute_Groups>"
				+ attribute("{v2}", "SALE_NO", "INTEGER", "") + attribute("{v3}", "AMOUNT", "INTEGER", "") + "</Attribute_Groups></View></View_Groups></Model></ERwin>")
						.getBytes(StandardCharsets.UTF_8));
		// Called directly with system id 1 and the LOGICAL model type; the returned DBEnvironment
		// is walked through its table and column maps.
		com.ads.mm.db.dao.DBEnvironment environment = ERWin9Util.loadEnvironment(1, "ER9VIEW", "SMI", file.getAbsolutePath(),
				com.ads.mm.db.util.DBHelper.ModelType.LOGICAL, false, null, false, false);
		StringBuilder order = new StringBuilder();
		for (com.ads.mm.db.dao.DBTable table : environment.getTableMap().values())
			for (com.ads.mm.db.dao.DBColumn column : table.getColumnMap().values())
				order.append(column.getColumnName()).append('=').append(column.getInsertOrder()).append(' ');
		// contains is used instead of an exact string, so the check passes whatever order the maps
		// iterate in.
		assertTrue(order.toString(), order.toString().contains("AMOUNT=0") && order.toString().contains("SALE_NO=1"));
	}
}
