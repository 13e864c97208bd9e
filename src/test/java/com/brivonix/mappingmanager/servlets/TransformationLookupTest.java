/*
 * Checks the lookups of TransformationServlet against a transformation added through the DWR
 * addTransformation call, plus a mapping whose rows call it in a business rule. The first test
 * finds it by a name prefix and by a rule expression, then through the mapping rows that use it.
 * It also finds it in its edit form, for lineage and among selected transformations. The second
 * checks that, of two names, only the one a rule uses is listed. The third reads the header of the
 * downloaded Excel template and stores and reads back an ETL preference.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.mappingmanager.vo.TransformationVo;

/** MM: a transformation looked up by the rule editor, its forms, impact, lineage, template and the ETL preference. */
public class TransformationLookupTest {

	/**
	 * Path of the servlet that every lookup in this class is sent to.
	 */
	private static final String TS = "/TransformationServlet.ads";

	@Test
	public void aRuleFindsItsTransformationFormsImpactAndLineage() throws Exception {
		String name = MmFixture.unique("Strip");
		JSONObject t = new JSONObject().put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "strip(x)").put("INTENDED_USE_DESC", "strips").put("TRANSFORMATION_SCOPE", "")
				.put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "").put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
		String pid = MmFixture.project();
		String mid = MmFixture.map(pid, MmFixture.subject(pid, MmFixture.unique("Sub")), MmFixture.unique("Map"));
		// Only the first row's rule calls the transformation, as name + "(ID)"; the second row has
		// no rule, so the specification check can expect CUST_ID but not CUST_NAME.
		MmFixture.rows(pid, mid, new String[] {"CUST", "ID", "DIM_CUST", "CUST_ID", name + "(ID)"}, new String[] {"CUST", "NAME", "DIM_CUST", "CUST_NAME"});

		// The last character is dropped, so the lookup must match on a prefix of the name and
		// still return the full name.
		call(TS, "action", "getBusinessRule", "businessrule", name.substring(0, name.length() - 1));
		assertTrue(((java.util.List<?>) attr("businessRuleName")).contains(name));
		// The rule text "name(ID)" must come back as a list holding only the transformation name
		// it calls.
		call(TS, "action", "loadTransformationImpact", "businessrule", name + "(ID)", "searchType", "name");
		assertEquals(java.util.Collections.singletonList(name), attr("businessRule"));
		call(TS, "action", "requiredMappingSpecification", "transformationName", name);
		String rows = String.valueOf(attr("getAllMapSpecification"));
		// The rows are checked as the text form of the attribute; the comma after the map id keeps
		// a longer id that starts with the same digits from matching.
		assertTrue(rows, rows.contains("MAP_ID=" + mid + ",") && rows.contains("TGT_COLUMN_NAME=CUST_ID") && !rows.contains("CUST_NAME"));
		call(TS, "action", "editTrasformationForm", "transName", name, "formMode", "edit");
		assertEquals("strip(x)", ((TransformationVo) attr("transvo")).getPseudoCode());
		// Lineage takes the project name, so it is read from PROJECT by the id the fixture
		// returned.
		call(TS, "action", "getTransformationForLineage", "transName", name, "projectName", MmFixture.query("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", Integer.parseInt(pid)).get(0).get(0));
		assertEquals("strips", new JSONObject(text()).getString("intendedUse"));
		assertTrue(call(TS, "action", "getSelectTransformations", "selectTransf", name).getContentAsString().contains(name));
	}

	@Test
	public void onlyTheTransformationsARuleUsesAreListedBeforeDeletion() throws Exception {
		String name = MmFixture.unique("Pad");
		String pid = MmFixture.project();
		MmFixture.rows(pid, MmFixture.map(pid, MmFixture.subject(pid, MmFixture.unique("Sub")), MmFixture.unique("Map")),
				new String[] {"CUST", "ID", "DIM_CUST", "CUST_ID", name + "Left(ID)"});
		// Asks about two names, the first a prefix of the second, and only name + "Left" is used
		// by a rule. Once every name + "Left" is removed from the answer, no plain name may
		// remain, which shows the unused one was not listed.
		String listed = call(TS, "action", "getSelectTransformations", "selectTransf", name + "," + name + "Left").getContentAsString();
		assertTrue(listed, listed.contains(name + "Left") && !listed.replace(name + "Left", "").contains(name));
	}

	@Test
	public void templateAndEtlPreference() throws Exception {
		// The template bytes are parsed with POI; WorkbookFactory works out the file format from
		// the content.
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(call(TS, "action", "downloadTransformationTemplate").getContentAsByteArray()))) {
			StringBuilder head = new StringBuilder();
			// The header cells are joined with '|' so the first three titles are compared in
			// order.
			wb.getSheetAt(0).getRow(0).forEach(c -> head.append(c).append('|'));
			assertTrue(head.toString(), head.toString().startsWith("Transformation Name|Intended Use|Pseudo Code|"));
		}
		String pref = MmFixture.unique("etlPref");
		// A comma-separated value stored under a unique preference name must be read back exactly
		// as saved.
		call(TS, "action", "saveTransETLs", "prefName", pref, "prefVal", "Informatica,SSIS");
		call(TS, "action", "getTransETLs", "prefName", pref);
		assertEquals("Informatica,SSIS", text());
	}
}
