/*
 * Inserts document rows for two maps and checks how MappingSpecDao.compareMapDocs groups them,
 * then checks the size of the result from DWRManager.getDocsCompare. spec.docx appears in both
 * maps with the same type, rules.xlsx appears in both with different types, and notes.txt appears
 * only in the first map. The groups Equals, Diffs and Uniques each hold one entry.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;

/** MM (through DWR getDocsCompare): the documents of two maps sorted into equal, changed and unique ones. */
public class MappingDocsCompareTest {

	/**
	 * The document id comes from IDGenerator for the mapping-document key, and mapId is parsed to
	 * int for the parameter.
	 */
	private static void doc(String mapId, String name, String type) throws Exception {
		MmFixture.sql("INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_TYPE) VALUES (?, ?, ?, ?)",
				IDGenerator.getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE), Integer.parseInt(mapId), name, type);
	}

	@Test
	public void documentsOfTwoMapsAreSortedIntoEqualChangedAndUnique() throws Exception {
		String projectId = MmFixture.project();
		// Both maps are made without a subject ("").
		String first = MmFixture.map(projectId, "", MmFixture.unique("DocA"));
		String second = MmFixture.map(projectId, "", MmFixture.unique("DocB"));
		doc(first, "spec.docx", "docx");
		doc(second, "spec.docx", "docx");
		doc(first, "rules.xlsx", "xlsx");
		doc(second, "rules.xlsx", "csv");
		doc(first, "notes.txt", "txt");
		// The result is keyed by group name, and each value is itself a map.
		Map<?, ?> groups = new MappingSpecDao().compareMapDocs(first, second);
		assertEquals(1, ((Map<?, ?>) groups.get("Equals")).size());
		assertEquals(1, ((Map<?, ?>) groups.get("Diffs")).size());
		assertEquals(1, ((Map<?, ?>) groups.get("Uniques")).size());
		// The DWR entry point yields three entries for the same pair of maps.
		assertEquals(3, new DWRManager().getDocsCompare(first, second).size());
	}
}
