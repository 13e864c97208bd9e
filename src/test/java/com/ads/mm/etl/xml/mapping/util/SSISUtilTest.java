/*
 * Checks that SSISUtil.parseDTSX picks a parser from the DTS:ExecutableType value on the root
 * element. The OLD body is read under two older type strings and the NEW body under two newer
 * ones, and column types come out as SQL Server type names. links builds each file from HEAD, a
 * type string and a body, then parses it and returns the sorted source-to-target pairs. An unknown
 * type must fail with a fixed message, and the main method must print its failure to standard
 * error.
 */
package com.ads.mm.etl.xml.mapping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.testsupport.AppHarness;

/** ETL: SSISUtil.parseDTSX reads the package's DTS:ExecutableType and hands the file to the parser of its format. */
public class SSISUtilTest {

	/**
	 * Ends inside the open ExecutableType attribute value; each body begins with the closing
	 * quote, so HEAD + type + body forms a complete attribute.
	 */
	private static final String HEAD = "<?xml version=\"1.0\"?>\n<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"";

	/** The 2005/2008 layout: tasks right under the package, columns joined by numeric ids. */
	private static final String OLD = "\"><DTS:Executable><DTS:Property DTS:Name=\"ObjectName\">Old</DTS:Property><DTS:ObjectData><pipeline><components>"
			+ "<component id=\"1\" name=\"Src\"><properties><property name=\"OpenRowset\">A</property></properties><outputs><output id=\"2\" name=\"Out\">"
			+ "<outputColumns><outputColumn id=\"3\" name=\"X\" dataType=\"i4\"/></outputColumns></output></outputs></component>"
			+ "<component id=\"5\" name=\"Dst\"><properties><property name=\"OpenRowset\">B</property></properties><inputs><input id=\"6\"><inputColumns>"
			+ "<inputColumn id=\"7\" lineageId=\"3\" externalMetadataColumnId=\"9\"/></inputColumns><externalMetadataColumns>"
			+ "<externalMetadataColumn id=\"9\" name=\"Y\" dataType=\"i4\"/></externalMetadataColumns></input></inputs></component>"
			+ "</components></pipeline></DTS:ObjectData></DTS:Executable></DTS:Executable>";

	/** The 2012/2014 layout: tasks inside DTS:Executables, columns joined by refId paths. */
	private static final String NEW = "\"><DTS:Executables><DTS:Executable><DTS:ObjectData><pipeline><components>"
			+ "<component name=\"Src\"><properties><property name=\"OpenRowset\">C</property></properties><outputs><output name=\"Out\">"
			+ "<outputColumns><outputColumn refId=\"S.X\" name=\"X\" dataType=\"str\" length=\"10\"/></outputColumns></output></outputs></component>"
			+ "<component name=\"Dst\"><properties><property name=\"OpenRowset\">D</property></properties><inputs><input><inputColumns>"
			+ "<inputColumn refId=\"D.1\" lineageId=\"S.X\" externalMetadataColumnId=\"D.Y\"/></inputColumns><externalMetadataColumns>"
			+ "<externalMetadataColumn refId=\"D.Y\" name=\"Y\" dataType=\"wstr\" length=\"10\"/></externalMetadataColumns></input></inputs></component>"
			+ "</components></pipeline></DTS:ObjectData></DTS:Executable></DTS:Executables></DTS:Executable>";

	/**
	 * Returns "[]" when no transformation has both input and output columns, so an empty parse
	 * shows up as an empty list and not as an error.
	 */
	private static String links(String type, String body) throws Exception {
		AppHarness.start(); // the type maps load from the application path
		File file = File.createTempFile("ssis", ".dtsx");
		Files.write(file.toPath(), (HEAD + type + body).getBytes(StandardCharsets.UTF_8));
		List<String> links = new ArrayList<String>();
		for (MMMappingTransformation t : SSISUtil.parseDTSX(file.getPath()).getTransformations()) {
			if (!t.getInputColumns().isEmpty() && !t.getOutputColumns().isEmpty()) {
				MMDBColumn s = t.getInputColumns().get(0);
				MMDBColumn d = t.getOutputColumns().get(0);
				links.add(s.getParentTable().getTableName() + "." + s.getColumnName() + " " + s.getDataType() + " -> " + d.getParentTable().getTableName()
						+ "." + d.getColumnName() + " " + d.getDataType());
			}
		}
		// Sorted so that the compared text does not depend on the parser's transformation order.
		Collections.sort(links);
		return links.toString();
	}

	@Test
	public void eachPackageTypeIsReadByTheParserOfItsFormat() throws Exception {
		// In the old layout i4 maps to int on both sides, so both older type strings give "[A.X
		// int -> B.Y int]".
		assertEquals("[A.X int -> B.Y int]", links("MSDTS.Package.1", OLD));
		assertEquals("[A.X int -> B.Y int]", links("SSIS.Package.2", OLD));
		// SSIS 2012 (SSIS.Package.3) writes the same refId layout as 2014, and goes to SSIS2014Util
		assertEquals("[C.X varchar -> D.Y nvarchar]", links("SSIS.Package.3", NEW));
		// In the new layout str of length 10 becomes varchar and wstr becomes nvarchar, joined
		// through the refId values S.X and D.Y.
		assertEquals("[C.X varchar -> D.Y nvarchar]", links("Microsoft.Package", NEW));
	}

	@Test
	public void anUnknownPackageTypeIsRefusedAndTheMainPrintsWhatFailed() throws Exception {
		try {
			// AssertionError is an Error, not an Exception, so if the type were accepted it would
			// escape the catch below and fail the test.
			links("SSIS.Package.9", NEW);
			throw new AssertionError("an unknown package type was read");
		} catch (Exception e) {
			// The message must match exactly, and it includes the rejected type string.
			assertEquals("Unsupported SSIS Package Type: SSIS.Package.9", e.getMessage());
		}
		// the main parses a file on its author's machine; here it is missing and the failure is printed
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so the trace printed by main
		// is captured and later tests print normally.
		System.setErr(new PrintStream(buffer, true, "UTF-8"));
		try {
			SSISUtil.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		// The buffer is also the assertion message, so a failure shows what was printed;
		// startsWith requires the exception class name to come first, as in a printed stack trace.
		assertTrue(buffer.toString("UTF-8"), buffer.toString("UTF-8").startsWith("java.io.FileNotFoundException"));
	}
}
