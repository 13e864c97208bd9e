package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** MM: end-to-end lineage of a project or subject, chained through the maps' rows. */
public class MappingLineageTest {

	private static final String MS = "/MappingServlet.ads";

	/** The grid XML as the action writes it, JavaScript-escaped (\xHH). */
	static String unescaped(String body) {
		Matcher m = Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(body);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		return m.appendTail(out).toString().replace("&quot;", "\"");
	}

	@Test
	public void endToEndLineageChainsTheMapsOfAProjectAndOfASubject() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Sales"));
		String staging = MmFixture.map(projectId, subjectId, "Stage");
		String warehouse = MmFixture.map(projectId, subjectId, "Load");
		MmFixture.rows(projectId, staging, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" }, new String[] { "SRC_ORD", "AMT", "STG_ORD", "AMOUNT" });
		String row = MmFixture.gridRow(projectId, warehouse, null, "SRCSYSNAME", "TgtSys", "SRCENVNAME", "TgtEnv", "SRCTABNAME", "STG_ORD", "SRCCOLNAME", "ORD_ID",
				"TGTSYSNAME", "DwSys", "TGTENVNAME", "DwEnv", "TGTTABNAME", "DW_ORD", "TGTCOLNAME", "ORD_KEY");
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", warehouse, "mapGridValues", "", "mapGridValuesNew", row);

		String project = unescaped(call(MS, "action", "endToEndMappingLineage", "srcNodeName", "Project", "projectId", projectId, "subjectId", "-1", "mapId", "-1",
				"tgtNodeName", "Project", "tgtProjectId", projectId, "tgtSubjectId", "-1", "tgtMapId", "-1").getContentAsString());
		// two chains: SRC_ORD.ORD_ID through Stage and Load to DW_ORD.ORD_KEY, and SRC_ORD.AMT to STG_ORD.AMOUNT
		assertEquals(2, project.split("<row>", -1).length - 1);
		String first = project.substring(0, project.indexOf("</row>"));
		assertTrue(first, first.contains("\"MapName\":\"Stage\"") && first.contains("\"MapName\":\"Load\"") && first.contains(">DW_ORD<"));

		String subject = unescaped(call(MS, "action", "endToEndMappingLineage", "srcNodeName", "Subjects", "projectId", projectId, "subjectId", subjectId, "mapId",
				"-1", "tgtNodeName", "Subjects", "tgtProjectId", projectId, "tgtSubjectId", subjectId, "tgtMapId", "-1").getContentAsString());
		assertEquals(2, subject.split("<row>", -1).length - 1);
		assertTrue(subject, subject.contains("<cell class=\"ammGrid\">Sales"));
	}
}
