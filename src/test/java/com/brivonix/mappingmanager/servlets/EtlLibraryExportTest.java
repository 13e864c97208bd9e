/*
 * Checks the ETL library export for several tool settings, each time on the same map with two
 * mapping rows. For each setting, the export call's response body is taken as a zip path under the
 * web application folder. entries() reads only the zip files that end in the tool's suffix. Each
 * setting must yield exactly one such file, named after the map, holding the tool's marker text
 * and the target table and column.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.brivonix.testsupport.AppHarness;

/** ETL: the ETL library export (exportAll of type etlLibrary): one generated job a map, for the chosen tool, in a zip that the answer names. */
public class EtlLibraryExportTest {

	/** The files of the zip that the export leaves under the application path; the response names it. */
	private static Map<String, String> entries(String zipPath, String suffix) throws Exception {
		// A TreeMap keeps the names sorted, so the key set printed in a failure message comes out
		// in a stable order.
		Map<String, String> files = new TreeMap<String, String>();
		// The path in the response is relative, so it is resolved against AppHarness.WEBAPP;
		// try-with-resources closes the zip even when reading throws.
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(AppHarness.WEBAPP, zipPath)))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				// Skipped entries are not read; the next getNextEntry call moves past them.
				if (!entry.getName().endsWith(suffix)) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// ZipInputStream reports end of stream at the end of the current entry, so the
				// copy takes this entry's bytes only.
				IOUtils.copy(in, out);
				files.put(entry.getName(), out.toString("UTF-8"));
			}
		}
		return files;
	}

	@Test
	public void eachToolWritesItsJobForTheMap() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "EmployeesLib");
		MmFixture.rows(projectId, mapId, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" }, new String[] { "EMP", "EMP_NAME", "DIM_EMP", "FULL_NAME" });
		// Each row holds exportTab, exportAction, etlJob, the expected file suffix and a marker
		// the file must contain; the two DataStage rows differ only in etlJob.
		String[][] tools = { { "INFORMATICA", "", "", ".xml", "POWERMART" }, { "SSIS", "SSISDefaultXML", "", ".dtsx", "DTS:Executable" },
				{ "DATASTAGE", "", "DSTGVersion8.x", ".xml", "DSExport" }, { "DATASTAGE", "", "DSTGVersion7.5", ".xml", "DSExport" } };
		for (String[] tool : tools) {
			Map<String, String> files = entries(call("/MappingServlet.ads", "action", "exportAll", "exportType", "etlLibrary", "exportTab", tool[0],
					"exportAction", tool[1], "etlJob", tool[2], "jobType", "ServerJob", "mapids", "M:" + projectId + ":-1:" + mapId).getContentAsString(), tool[3]);
			// The key set goes into the message so that a count other than one shows which files
			// were found.
			assertEquals(tool[0] + " " + files.keySet(), 1, files.size());
			Map.Entry<String, String> file = files.entrySet().iterator().next();
			assertTrue(tool[0] + " " + file.getKey(), file.getKey().endsWith(tool[3]) && file.getKey().contains("EmployeesLib"));
			assertTrue(tool[0] + " " + file.getValue(), file.getValue().contains(tool[4]) && file.getValue().contains("DIM_EMP") && file.getValue().contains("FULL_NAME"));
		}
	}
}
