/*
 * Exercises `SystemManagerHelper`, the code the system manager util reaches once the licence
 * permits. Covered are systems, environments, tables, columns, indexes, documents, environment
 * cloning and publishing, all against the database the harness starts. `createTableWithIndex`
 * builds the shared fixture and is also used by the tests of the next file. It relies on each
 * create call writing the new id back into the object passed in, because the next step reads that
 * id from the object. Names carry a `nanoTime` suffix because a second system with the same name
 * is refused. One test works on in-memory beans alone, to check how duplicate table names are
 * renamed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.common.Node.NodeType;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

/**
 * API: the system manager operations of the SOAP and REST services (SystemManagerUtil), from the
 * point the licence lets them through: the helper the util calls once permitted.
 */
public class SystemManagerHelperTest {

	/** A system with environment "DEV", table "CUSTOMER" (columns ID, NAME) and index PK_CUSTOMER on ID. */
	public static SMTable createTableWithIndex(String systemName) throws Exception {
		// Starting the harness here lets tests call this builder without starting it themselves.
		AppHarness.start();
		SystemManagerHelper helper = new SystemManagerHelper();
		SMSystem system = new SMSystem();
		system.setSystemName(systemName);
		// `createSystem` sets the new system id on `system`, which the environment reads on the
		// next line.
		assertTrue(helper.createSystem(system).isRequestSuccess());
		SMEnvironment environment = new SMEnvironment();
		environment.setSystemId(system.getSystemId());
		environment.setSystemEnvironmentName("DEV");
		// On success, `createEnvironment` sets the environment id on the object, and the table is
		// tied to it.
		RequestStatus created = helper.createEnvironment(environment);
		assertTrue(created.getStatusMessage(), created.isRequestSuccess());
		SMTable table = new SMTable();
		table.setEnvironmentId(environment.getEnvironmentId());
		table.setTableName("CUSTOMER");
		List<SMColumn> columns = new ArrayList<SMColumn>();
		for (String name : new String[] { "ID", "NAME" }) {
			SMColumn column = new SMColumn();
			column.setColumnName(name);
			columns.add(column);
		}
		table.setColumns(columns);
		// The columns are created together with the table, and `getSTMId` then holds the new table
		// id.
		created = helper.createTable(table);
		assertTrue(created.getStatusMessage(), created.isRequestSuccess());
		SMIndex index = new SMIndex();
		index.setTableId(table.getSTMId());
		index.setName("PK_CUSTOMER");
		// The index column is read back from the stored table, so it carries the column id the
		// store gave it, not the bare name-only bean built above.
		index.setColumns(Arrays.asList(helper.getColumnByTableId(table.getSTMId(), "ID")));
		assertTrue(helper.addIndex(index).isRequestSuccess());
		return table;
	}

	@Test
	public void systemsEnvironmentsTablesAndColumnsAreCreatedReadAndDeleted() throws Exception {
		String name = "Billing " + System.nanoTime();
		// `getEnvironmentId`, `getSTMId` and `getSystemId` on the returned table all come from the
		// fixture's create calls.
		SMTable table = createTableWithIndex(name);
		SystemManagerHelper helper = new SystemManagerHelper();
		int systemId = helper.getSystemIdByName(name);
		assertEquals(name, helper.getSystem(systemId).getSystemName());
		assertTrue(helper.getSystems().stream().anyMatch(s -> s.getSystemId() == systemId));
		assertEquals(table.getEnvironmentId(), helper.getEnvironmentId(systemId, "DEV"));
		assertEquals("CUSTOMER", helper.getTableByEnvironmentId(table.getEnvironmentId(), "CUSTOMER").getTableName());
		assertEquals(2, helper.getTableColumns(table.getSTMId()).size());
		assertEquals("PK_CUSTOMER", helper.getIndexes(NodeType.SM_TABLE, table.getSTMId(), 0).get(0).getName());

		SMColumn extra = new SMColumn();
		extra.setTableId(table.getSTMId());
		extra.setColumnName("EMAIL");
		// `createColumn` sets `STCMId` on `extra`, which the delete below uses.
		assertTrue(helper.createColumn(extra).isRequestSuccess());
		assertEquals(3, helper.getTableColumns(table.getSTMId()).size());
		assertTrue(helper.deleteColumn(extra.getSTCMId()).isRequestSuccess());
		assertEquals(2, helper.getTableColumns(table.getSTMId()).size());

		SMSystem system = helper.getSystem(systemId);
		system.setSystemName(name + " renamed");
		assertTrue(helper.updateSystem(system).isRequestSuccess());
		// After the rename, the new name resolves to the same system id.
		assertEquals(systemId, helper.getSystemIdByName(name + " renamed"));

		// The table is deleted before the system, and each lookup afterwards answers null.
		assertTrue(helper.deleteTable(table.getSTMId()).isRequestSuccess());
		assertNull(helper.getTableByEnvironmentId(table.getEnvironmentId(), "CUSTOMER"));
		assertTrue(helper.deleteSystem(systemId).isRequestSuccess());
		assertNull(helper.getSystem(systemId));
	}

	@Test
	public void aSystemNeedsAUniqueNameAndATableAKnownEnvironment() throws Exception {
		AppHarness.start();
		SystemManagerHelper helper = new SystemManagerHelper();
		SMSystem system = new SMSystem();
		system.setSystemName(" ");
		// A name of one space counts as missing.
		assertEquals("System name is mandatory", helper.createSystem(system).getStatusMessage());
		system.setSystemName("Ledger " + System.nanoTime());
		assertTrue(helper.createSystem(system).isRequestSuccess());
		// The same name a second time is refused.
		assertFalse(helper.createSystem(system).isRequestSuccess());
		SMTable table = new SMTable();
		table.setEnvironmentId(-5);
		table.setTableName("T");
		// Environment id -5 does not exist, and the message names it.
		assertEquals("Environment -5 not found", helper.createTable(table).getStatusMessage());
		assertFalse(helper.deleteSystem(-5).isRequestSuccess());
	}

	@Test
	public void documentsOfASystemAreAddedListedAndDeleted() throws Exception {
		AppHarness.start();
		SystemManagerHelper helper = new SystemManagerHelper();
		SMSystem system = new SMSystem();
		system.setSystemName("Documented " + System.nanoTime());
		assertTrue(helper.createSystem(system).isRequestSuccess());
		// Both documents get a reference built from their name, "REF-" plus the file name, which
		// the check further down compares.
		for (String name : new String[] { "design.pdf", "runbook.docx" })
			assertTrue(helper.addDocument(system.getSystemId(), NodeType.SM_SYSTEM, new Document().setDocumentName(name).setDocumentType("Design").setDocumentOwner("Ann").setDocumentReference("REF-" + name))
					.isRequestSuccess());
		// `getSystemDocuments` takes the system id as a string.
		List<Document> documents = helper.getSystemDocuments(String.valueOf(system.getSystemId()));
		assertEquals(2, documents.size());
		Document design = documents.stream().filter(d -> d.getDocumentName().equals("design.pdf")).findFirst().get();
		assertEquals("Ann", design.getDocumentOwner());
		// read back by SystemManagerService and by DocumentsService getDocumentsByDocIds (its records, once permitted)
		assertEquals("REF-design.pdf REF-design.pdf", design.getDocumentReference() + " " + DocumentService.toDocument(
				DocumentService.toVo(ObjectDocumentHelper.getRecordsByIds(Arrays.asList(design.getDocumentId())).get(0)), new Document(), false).getDocumentReference());
		assertTrue(helper.deleteDocument(NodeType.SM_SYSTEM, design.getDocumentId()).isRequestSuccess());
		documents = helper.getSystemDocuments(String.valueOf(system.getSystemId()));
		assertEquals(1, documents.size());
		assertEquals("runbook.docx", documents.get(0).getDocumentName());
	}

	@Test
	public void aDocumentReadAndSentBackKeepsTheApprovalFlagAndDateTheScreenStored() throws Exception {
		AppHarness.start();
		SystemManagerHelper helper = new SystemManagerHelper();
		SMSystem system = new SMSystem();
		system.setSystemName("Approved " + System.nanoTime());
		assertTrue(helper.createSystem(system).isRequestSuccess());
		// added on the screen (ObjectDocumentAction addDocument), approval required, approved by Carl
		org.springframework.mock.web.MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		for (String[] kv : new String[][] { { "action", "addDocument" }, { "objectId", String.valueOf(system.getSystemId()) }, { "objectTypeId", "1" },
				{ "objectDocName", "Spec" }, { "objectDocOwner", "Ann" }, { "objectDocApprovalFlag", "Y" }, { "approvedBy", "Carl" }, { "approvedDate", "2026-12-02 11:00:00" } })
			form.put(kv[0], kv[1]);
		AppHarness.dispatch("/ObjectDocumentAction.ads", session, form);
		// This is the only document of the system, so index 0 is the one just added.
		int id = helper.getSystemDocuments(String.valueOf(system.getSystemId())).get(0).getDocumentId();

		// getDocumentById, the owner changed, sent back with updateDocument (JSON both ways, as the client does)
		Document sent = SystemManagerHelper.in(SystemManagerHelper.out(helper.getDocument(NodeType.SM_SYSTEM, id), "json"), Document.class);
		sent.setDocumentOwner("Bob");
		assertTrue(helper.updateDocument(NodeType.SM_SYSTEM, sent).isRequestSuccess());
		com.brivonix.systemmanager.vo.ObjectDocumentVO stored = ObjectDocumentHelper.getObjectDocument(String.valueOf(id));
		// Only the owner changed. The approval flag and the date the form stored must survive the
		// update.
		assertEquals("Bob Y 2026-12-02 11:00:00.0", stored.getObjectDocOwner() + " " + stored.getObjectDocApprovalFlag() + " " + EnvironmentProcedures.timestamp(stored.getApprovedDate()));

		// addDocument with approval required stores it as the screen does
		RequestStatus added = helper.addDocument(system.getSystemId(), NodeType.SM_SYSTEM, new Document().setDocumentName("Runbook").setApprovalRequired(true));
		assertEquals("Y", ObjectDocumentHelper.getObjectDocument(String.valueOf(added.getUserObject())).getObjectDocApprovalFlag());
	}

	@Test
	public void anEnvironmentIsClonedWithItsTablesAndColumnsThenDeleted() throws Exception {
		String name = "Cloned " + System.nanoTime();
		SMTable table = createTableWithIndex(name);
		SystemManagerHelper helper = new SystemManagerHelper();
		// A successful clone returns the new environment's id as an `Integer` in the user object.
		RequestStatus cloned = helper.cloneEnvironment(table.getSystemId(), "DEV", "QA");
		assertTrue(cloned.getStatusMessage(), cloned.isRequestSuccess());
		int qa = (Integer) cloned.getUserObject();
		assertEquals(qa, helper.getEnvironmentId(table.getSystemId(), "QA"));
		List<SMTable> tables = helper.getEnvironmentTables(String.valueOf(table.getSystemId()), "QA", true);
		assertEquals(1, tables.size());
		assertEquals("CUSTOMER", tables.get(0).getTableName());
		assertEquals(2, tables.get(0).getColumns().size());
		// Cloning to the same target name again is refused.
		assertEquals("Environment QA already exists", helper.cloneEnvironment(table.getSystemId(), "DEV", "QA").getStatusMessage());

		assertTrue(helper.deleteEnvironment(qa).isRequestSuccess());
		// After the delete, the QA environment lists no tables, its id lookup gives a value of
		// zero or less, and DEV still has its one table.
		assertEquals(0, helper.getEnvironmentTables(String.valueOf(table.getSystemId()), "QA", false).size());
		assertTrue(helper.getEnvironmentId(table.getSystemId(), "QA") <= 0);
		assertEquals(1, helper.getEnvironmentTables(String.valueOf(table.getSystemId()), "DEV", false).size());
	}
	@Test
	public void tablesAndColumnsArePublishedAndAnIndexIsDeleted() throws Exception {
		SMTable table = createTableWithIndex("Published " + System.nanoTime());
		SystemManagerHelper helper = new SystemManagerHelper();
		int id = helper.getColumnByTableId(table.getSTMId(), "ID").getSTCMId(), name = helper.getColumnByTableId(table.getSTMId(), "NAME").getSTCMId();
		// The message counts what was published: 1 for the table, 2 for the columns.
		assertEquals("1 objects published", helper.publishTable(table.getSTMId()).getStatusMessage());
		assertEquals("2 objects published", helper.publishColumns(Arrays.asList(id, name)).getStatusMessage());
		assertEquals("Published", EnvironmentProcedures.string("SELECT STATUS FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", table.getSTMId()));
		assertEquals(Arrays.asList(id, name), EnvironmentProcedures.ints("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND STATUS = 'Published' ORDER BY STCM_ID", table.getSTMId()));
		// Publishing an empty column list fails.
		assertFalse(helper.publishColumns(new ArrayList<Integer>()).isRequestSuccess());

		// deleteIndexById of the SOAP service, as the helper does it once permitted
		SMIndex index = helper.getIndex(table.getSTMId(), "PK_CUSTOMER", 0);
		// The index is deleted by its id alone, and a lookup by table and name then answers null.
		assertTrue(helper.deleteIndexById(index.getId()).isRequestSuccess());
		assertNull(helper.getIndex(table.getSTMId(), "PK_CUSTOMER", 0));
	}

	@Test
	public void anIndexIsReadByItsIdAlone() throws Exception {
		SMTable table = createTableWithIndex("IndexById " + System.nanoTime());
		SMIndex index = new SystemManagerHelper().getIndex(table.getSTMId(), "PK_CUSTOMER", 0);
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		// getIndex(indexId) of the SOAP and REST services
		SMIndex read = new com.ads.api.util.SystemManagerUtil(token).getIndex(index.getId());
		// Both sides are built as one string, so a mismatch shows every field at once, and a null
		// read compares as null without throwing.
		assertEquals(index.getId() + " PK_CUSTOMER " + table.getSTMId(), read == null ? null : read.getId() + " " + read.getName() + " " + read.getTableId());
	}

	@Test
	public void aTableAndAColumnAreUpdatedAndReadBack() throws Exception {
		SMTable table = createTableWithIndex("Updated " + System.nanoTime());
		SystemManagerHelper helper = new SystemManagerHelper();
		SMTable stored = helper.getTable(table.getSTMId());
		stored.setTableComments("customers of the shop");
		stored.setLogicalTableName("Customer");
		// On success, `updateTable` answers "Table updated", and the comment and logical name read
		// back changed.
		assertEquals("Table updated", helper.updateTable(stored, false).getStatusMessage());
		assertEquals("customers of the shop", helper.getTable(table.getSTMId()).getTableComments());
		assertEquals("Customer", helper.getTable(table.getSTMId()).getLogicalTableName());
		SMColumn column = helper.getColumnByTableId(table.getSTMId(), "NAME");
		column.setLogicalColumnName("Customer name");
		assertTrue(helper.updateColumn(column, false).isRequestSuccess());
		assertEquals("Customer name", helper.getColumnByTableId(table.getSTMId(), "NAME").getLogicalColumnName());
		// Pointing the same bean at table id -7 gives a not-found message that names the id.
		stored.setSTMId(-7);
		assertEquals("Table -7 not found", helper.updateTable(stored, false).getStatusMessage());
	}

	@Test
	public void aChildTableRenamedForADuplicateNameRenamesItsParentsColumn() {
		SMEnvironment environment = new SMEnvironment();
		SMTable parent = new SMTable("ORDERS");
		SMColumn column = new SMColumn();
		column.setColumnName("ITEM");
		parent.addColumn(column);
		environment.addTable(parent);
		environment.addTable(new SMTable("ITEM"));
		SMTable child = new SMTable("ITEM");
		child.setParentTable(parent);
		environment.addTable(child);
		assertEquals("ITEM1 ITEM1", child.getTableName() + " " + column.getColumnName());
	}
}
