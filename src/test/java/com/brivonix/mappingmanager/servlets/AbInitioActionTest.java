/*
 * Uploads an Ab Initio graph file through the AbInitioAction servlet and checks the
 * MAPPING_DETAILS and MAPPING_SPECIFICATION rows it creates. The test writes the graph to a
 * temporary file and puts its absolute path in the session as "completePath". It then calls the
 * upload action and reads back the "List" request attribute, which holds the outcome message. It
 * also checks that a file that is not well-formed XML is reported as a failure.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** ETL: an Ab Initio graph (XML) read into a new map with a row per output field. */
public class AbInitioActionTest {

	/**
	 * Two record layouts feed a Reformat between an input table CUSTOMER and an output table
	 * DIM_CUSTOMER. The output layout tgt_rec declares two fields, cust_id and total, so two
	 * specification rows are expected. The transform's right-hand sides are what end up as
	 * business rules.
	 */
	private static final String GRAPH = "<graph name='load'>"
			+ "<record name='src_rec'>record string(\",\") id; decimal(10) amount; end</record>"
			+ "<record name='tgt_rec'>record string(\",\") cust_id; decimal(12) total; end</record>"
			+ "<component name='in_cust' type='Input Table' table='CUSTOMER'/>"
			+ "<component name='fmt' type='Reformat'><transform>out.cust_id :: in.id; out.total :: in.amount * 2;</transform></component>"
			+ "<component name='out_cust' type='Output Table' table='DIM_CUSTOMER'/>"
			+ "<flow name='f1' from='in_cust.out' to='fmt.in' record='src_rec'/>"
			+ "<flow name='f2' from='fmt.out' to='out_cust.in' record='tgt_rec'/></graph>";

	/**
	 * String.valueOf turns a missing "List" attribute into "null" rather than throwing, so a
	 * failed call still gives a string to assert on.
	 */
	private static String upload(String projectId, File file) throws Exception {
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", file.getAbsolutePath());
		MmFixture.callIn(session, "/AbInitioAction.ads", "action", "uploadAbInitioXML", "projectId", projectId, "subjectId", "-1");
		return String.valueOf(MmFixture.attr("List"));
	}

	@Test
	public void aGraphBecomesAMapWithARowPerOutputField() throws Exception {
		String projectId = MmFixture.project();
		File dir = Files.createTempDirectory("abinitio").toFile();
		File graph = new File(dir, "load_customers.xml");
		Files.write(graph.toPath(), GRAPH.getBytes("UTF-8"));

		assertEquals("Mapping specifications uploaded successfully.", upload(projectId, graph));
		List<List<String>> rows = query("SELECT MD.MAP_NAME, MS.SRC_TABLE_NAME, MS.SRC_COLUMN_NAME, MS.TGT_TABLE_NAME, MS.TGT_COLUMN_NAME, MS.BUSINESS_RULE "
				+ "FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ? ORDER BY MS.TGT_COLUMN_NAME",
				Integer.parseInt(projectId));
		assertEquals(rows.toString(), 2, rows.size());
		// the mapping model writes each source and target value as a line ending in "\n"
		rows.forEach(row -> row.replaceAll(value -> value == null ? null : value.trim()));
		// The rows are ordered by target column, and "cust_id" sorts before "total", so row 0 is
		// the identity mapping. The map name is the file name without ".xml".
		assertEquals(java.util.Arrays.asList("load_customers", "CUSTOMER", "id", "DIM_CUSTOMER", "cust_id"), rows.get(0).subList(0, 5));
		assertEquals("total", rows.get(1).get(4));
		assertTrue(rows.get(1).get(5), rows.get(1).get(5).contains("in.amount * 2"));

		File broken = new File(dir, "broken.xml");
		// A bare "<graph>" tag is never closed, so the upload's message must contain "fail".
		Files.write(broken.toPath(), "<graph>".getBytes("UTF-8"));
		assertTrue(upload(projectId, broken).contains("fail"));
	}
}
