/*
 * Imports a package zip through MappingServlet's uploadXml action and checks the mapping rows it
 * stores. importPackage writes a zip with one .dtsx entry to a temporary file, points the
 * session's completePath at it, and returns the option attribute the action sets. The test first
 * imports a file that is not a package, then the real package under the same map name. It reads
 * MAPPING_SPECIFICATION back, expecting the source and target columns with the package types i4,
 * str and wstr turned into int, varchar and nvarchar.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** ETL: an SSIS package of the 2012/2014 format (Microsoft.Package) imported as a mapping, its types through SSIS2SqlServer. */
public class SsisPackageImportTest {

	/** A data flow from [dbo].[EMP] (EMP_ID i4, EMP_NAME str) into [dbo].[DIM_EMP] (EMP_KEY, FULL_NAME). */
	static final String PACKAGE_2014 = "<?xml version=\"1.0\"?>\n"
			+ "<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"Microsoft.Package\"><DTS:Executables>"
			+ "<DTS:Executable DTS:ExecutableType=\"Microsoft.Pipeline\"><DTS:ObjectData><pipeline><components>"
			+ "<component name=\"Src\"><properties><property name=\"OpenRowset\">[dbo].[EMP]</property></properties><outputs>"
			+ "<output name=\"OLE DB Source Output\"><outputColumns>"
			+ "<outputColumn refId=\"S.EMP_ID\" name=\"EMP_ID\" dataType=\"i4\" length=\"0\" precision=\"0\" scale=\"0\"/>"
			+ "<outputColumn refId=\"S.EMP_NAME\" name=\"EMP_NAME\" dataType=\"str\" length=\"50\" precision=\"0\" scale=\"0\"/>"
			+ "</outputColumns></output><output name=\"OLE DB Source Error Output\"><outputColumns>"
			+ "<outputColumn refId=\"S.ErrorCode\" name=\"ErrorCode\" dataType=\"i4\"/></outputColumns></output></outputs></component>"
			+ "<component name=\"Dst\"><properties><property name=\"OpenRowset\">[dbo].[DIM_EMP]</property></properties><inputs><input>"
			+ "<inputColumns><inputColumn refId=\"D.1\" lineageId=\"S.EMP_ID\" externalMetadataColumnId=\"D.EMP_KEY\"/>"
			+ "<inputColumn refId=\"D.2\" lineageId=\"S.EMP_NAME\" externalMetadataColumnId=\"D.FULL_NAME\"/></inputColumns>"
			+ "<externalMetadataColumns><externalMetadataColumn refId=\"D.EMP_KEY\" name=\"EMP_KEY\" dataType=\"i4\" length=\"0\"/>"
			+ "<externalMetadataColumn refId=\"D.FULL_NAME\" name=\"FULL_NAME\" dataType=\"wstr\" length=\"60\"/></externalMetadataColumns>"
			+ "</input></inputs></component></components></pipeline></DTS:ObjectData></DTS:Executable></DTS:Executables></DTS:Executable>";

	/** Uploads a zip of the one package under the map's name into the project; answers the page's option. */
	private static String importPackage(String projectId, String mapName, String dtsx) throws Exception {
		File zip = File.createTempFile("ssis2014", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entry is named after the map, and the test later looks up MAPPING_DETAILS by
			// this same name.
			out.putNextEntry(new ZipEntry(mapName + ".dtsx"));
			out.write(dtsx.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		MockHttpSession session = MmFixture.admin();
		// uploadXml reads the archive through the session attribute completePath, not from a
		// multipart body.
		session.setAttribute("completePath", zip.getAbsolutePath());
		// subjectId is -1 and addFlag and deleteMap are empty. importedType is SSIS2008 even
		// though the package uses the newer format.
		MmFixture.callIn(session, "/MappingServlet.ads", "action", "uploadXml", "projectId", projectId, "subjectId", "-1", "importedType", "SSIS2008",
				"addFlag", "", "deleteMap", "");
		// String.valueOf gives "null" when the action sets no option.
		return String.valueOf(MmFixture.attr("option"));
	}

	@Test
	public void aPackageOfTheNewFormatIsImportedAsAMappingWithSqlServerTypes() throws Exception {
		String projectId = MmFixture.project();
		String mapName = MmFixture.unique("Ssis2014");
		// a file that is no package is skipped, and the import reports that nothing came in
		assertEquals("importFailed", importPackage(projectId, mapName, "<notapackage/>"));
		// The same map name is reused. The query below expects exactly two rows, so the failed
		// import before it must have stored none.
		assertEquals("ssisImportSuccess", importPackage(projectId, mapName, PACKAGE_2014));

		// Joins the specifications to their map so they can be filtered by project and map name.
		// Ordering by target column puts EMP_KEY before FULL_NAME.
		List<List<String>> rows = MmFixture.query("SELECT MS.SRC_TABLE_NAME, MS.SRC_COLUMN_NAME, MS.SRC_COL_DATATYPE, MS.TGT_TABLE_NAME, MS.TGT_COLUMN_NAME, "
				+ "MS.TGT_COL_DATATYPE FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ? AND MD.MAP_NAME = ? "
				+ "ORDER BY MS.TGT_COLUMN_NAME", Integer.parseInt(projectId), mapName);
		// Only the two source columns that feed destination inputs through lineageId appear.
		// ErrorCode from the error output is absent, and the [dbo] brackets are gone from the
		// table names.
		assertEquals(Arrays.asList(Arrays.asList("EMP", "EMP_ID", "int", "DIM_EMP", "EMP_KEY", "int"),
				Arrays.asList("EMP", "EMP_NAME", "varchar", "DIM_EMP", "FULL_NAME", "nvarchar")), rows);
	}
}
