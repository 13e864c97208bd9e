/*
 * Writes small VB.NET source files and checks the transformations that VBNetUtil.parseFiles builds
 * from the SQL string literals in them. describe renders a transformation as its input columns, an
 * arrow, its output columns and, when present, the business rule in brackets. The tests sort these
 * strings and compare them as one list.
 */
package com.ads.mm.etl.xml.mapping.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;

/** ETL: a VB.NET project's SQL (com.ads.mm.etl.vb) read into a mapping: each INSERT ... SELECT column a transformation. */
public class VBNetUtilTest {

	/**
	 * Each column is named through its parent table, so the expected strings show the alias c as
	 * CUSTOMER; a null or empty business rule adds nothing.
	 */
	private static String describe(MMMappingTransformation t) {
		StringBuilder text = new StringBuilder();
		for (MMDBColumn c : t.getInputColumns()) {
			text.append(c.getParentTable().getTableName()).append('.').append(c.getColumnName()).append(' ');
		}
		text.append("->");
		for (MMDBColumn c : t.getOutputColumns()) {
			text.append(' ').append(c.getParentTable().getTableName()).append('.').append(c.getColumnName());
		}
		return text.append(t.getBussinessRule() == null || t.getBussinessRule().isEmpty() ? "" : " [" + t.getBussinessRule() + "]").toString();
	}

	@Test
	public void theSqlOfTheSourceFilesBecomesTransformations() throws Exception {
		// The first literal is continued onto a second line with & _ and is followed by a '
		// comment; the line that starts with ' holds SQL that must not be read; the second query
		// has no INSERT, so its column gets a transformation with no output.
		File vb = File.createTempFile("Loader", ".vb");
		Files.write(vb.toPath(), ("Module Loader\n"
				+ "  Sub Load()\n"
				+ "    Dim sql As String = \"INSERT INTO DIM_CUST (CUST_KEY, FULL_NAME) \" & _\n"
				+ "        \"SELECT c.ID, c.FIRST + ' ' + c.LAST FROM CUSTOMER c\" ' the customers\n"
				+ "    ' \"SELECT NOTHING FROM COMMENTED\"\n"
				+ "    Dim q As String = \"SELECT REGION FROM SALES WHERE YEAR = 2020\"\n"
				+ "  End Sub\n"
				+ "End Module\n").getBytes(StandardCharsets.UTF_8));

		// A path to a file that does not exist is passed as well; the expected result shows that
		// it adds no transformations and does not stop the first file from being read.
		MMMapping mapping = VBNetUtil.parseFiles(new String[] { vb.getPath(), new File(vb.getParent(), "missing.vb").getPath() });
		List<String> found = new ArrayList<String>();
		for (MMMappingTransformation t : mapping.getTransformations()) {
			found.add(describe(t));
		}
		Collections.sort(found);
		// SELECT expressions pair with the INSERT columns by position: c.ID goes to CUST_KEY, and
		// the concatenation goes to FULL_NAME with both FIRST and LAST as inputs and the
		// expression kept as its rule.
		assertEquals("[CUSTOMER.FIRST CUSTOMER.LAST -> DIM_CUST.FULL_NAME [c.FIRST + ' ' + c.LAST], CUSTOMER.ID -> DIM_CUST.CUST_KEY, SALES.REGION ->]",
				found.toString());
	}

	@Test
	public void aCommaInAQuotedLiteralKeepsTheExpressionsInLineWithTheTargets() throws Exception {
		File vb = File.createTempFile("Loader", ".vb");
		Files.write(vb.toPath(), ("Module Loader\n"
				+ "  Sub Load()\n"
				+ "    Dim sql As String = \"INSERT INTO DIM_CUST (FULL_NAME, CUST_KEY) SELECT c.LAST + ', ' + c.FIRST, c.ID FROM CUSTOMER c\"\n"
				+ "  End Sub\n"
				+ "End Module\n").getBytes(StandardCharsets.UTF_8));

		MMMapping mapping = VBNetUtil.parseFiles(new String[] { vb.getPath() });
		List<String> found = new ArrayList<String>();
		for (MMMappingTransformation t : mapping.getTransformations()) {
			found.add(describe(t));
		}
		Collections.sort(found);
		// The quoted ', ' must not split the first expression, so there are exactly two
		// expressions for the two target columns; a split there would pair c.ID with the wrong
		// target.
		assertEquals("[CUSTOMER.ID -> DIM_CUST.CUST_KEY, CUSTOMER.LAST CUSTOMER.FIRST -> DIM_CUST.FULL_NAME [c.LAST + ', ' + c.FIRST]]",
				found.toString());
	}
}
