/*
 * Calls the MAPPING_ETL_PREVIEW service directly through ScriptExecutor after AppHarness.start,
 * passing two JSON arrays. MAPPING pairs each target with its source and rule, and DATA holds the
 * source rows. It checks the grid that comes back: one read-only column per target, and one row
 * per source row with each target's rule applied.
 */
package com.brivonix.mappingmanager.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.testsupport.AppHarness;

import unnamed.ScriptExecutor;
import unnamed.ServiceNameRegistry;

/**
 * MM: the ETL preview (MappingHelper.getMappingPreview) runs the bundled MAPPING_ETL_PREVIEW template on
 * the mapping's rules and the source rows; this begins at that service call, with the values it passes.
 */
public class MappingPreviewTemplateTest {

	@Test
	public void previewGivesOneGridColumnPerTargetFilledByItsRule() throws Exception {
		AppHarness.start();
		HashMap<String, String> execInfo = new HashMap<String, String>();
		// Each rule refers to the source row as r; the second joins two fields, so the row with ID
		// 1, FIRST Ann and LAST Lee gives data ["1","Ann Lee"].
		execInfo.put("MAPPING", new JSONArray().put(new JSONObject().put("target", "CUST_ID").put("source", "ID").put("businessrule", "r.ID"))
				.put(new JSONObject().put("target", "FULL_NAME").put("source", "FIRST,LAST").put("businessrule", "r.FIRST + ' ' + r.LAST")).toString());
		execInfo.put("DATA", new JSONArray().put(new JSONObject().put("ID", "1").put("FIRST", "Ann").put("LAST", "Lee"))
				.put(new JSONObject().put("ID", "2").put("FIRST", "Bo").put("LAST", "Kim")).toString());

		@SuppressWarnings("unchecked")
		Map<String, String> grid = (Map<String, String>) ScriptExecutor.executeService(ServiceNameRegistry.resolveName("MAPPING_ETL_PREVIEW"), "execute", execInfo);

		assertEquals("CUST_ID,FULL_NAME", grid.get("columns"));
		assertEquals("ro,ro", grid.get("coltypes"));
		// Row ids are numbers counting from 1 in input order, while every data value is a string.
		assertEquals("{\"rows\":[{\"id\":1,\"data\":[\"1\",\"Ann Lee\"]},{\"id\":2,\"data\":[\"2\",\"Bo Kim\"]}]}", grid.get("data"));
	}
}
