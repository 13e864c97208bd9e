/*
 * Checks deleteDocument on a table's documents. It adds two documents to a table under object type
 * id 3 and reads the grid. It then deletes one by id and confirms that the grid keeps only the
 * other and that a second delete of the same id answers false.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;

/** SM: a document of a table removed from its documents grid (ObjectDocumentAction.deleteDocument). */
public class ObjectDocumentDeleteTest extends SmTestSupport {

	@SuppressWarnings("unchecked")
	List<ObjectDocumentVO> grid(String tableId) throws Exception {
		call("/ObjectDocumentAction.ads", "action", "loadDocumentsGrid", "objectId", tableId, "objectType", "SM", "objectTypeId", "3");
		return (List<ObjectDocumentVO>) attr("supportfiles");
	}

	@Test
	public void deleteDocumentRemovesItFromTheGrid() throws Exception {
		String sys = saveSystem("SMD_DELSYS");
		String env = saveEnvironment(sys, "DENV", "Development");
		addTable(sys, "SMD_DELSYS", env, "DENV", "D_TAB");
		String table = tableId(sys, "DENV", "D_TAB");
		for (String name : new String[] { "Spec", "Runbook" })
			assertEquals("success`Successfully Added New File", call("/ObjectDocumentAction.ads", "action", "addDocument", "objectDocName", name, "objectId", table,
					"objectTypeId", "3", "objectDocOwner", "ann"));
		List<ObjectDocumentVO> docs = grid(table);
		assertEquals(2, docs.size());
		// The grid order is not relied on: the id is taken from whichever of the two entries is
		// named Spec.
		String spec = docs.get(0).getObjectDocName().equals("Spec") ? docs.get(0).getObjectDocId() : docs.get(1).getObjectDocId();

		assertEquals("true", call("/ObjectDocumentAction.ads", "action", "deleteDocument", "objectDocId", spec, "objectTypeId", "3"));
		docs = grid(table);
		// Size and remaining name are joined into one string so a failure shows both.
		assertEquals("1 Runbook", docs.size() + " " + docs.get(0).getObjectDocName());
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "deleteDocument", "objectDocId", spec, "objectTypeId", "3"));
	}
}
