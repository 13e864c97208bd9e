/*
 * Runs the sample main methods of MMUUID, MMMappingUtil, MMMapping and SqlParser, and checks the
 * lines each one prints to standard output. printed swaps System.out for a UTF-8 buffer during the
 * run and restores it in a finally block, so a failing main does not leave later tests writing
 * into the buffer.
 */
package com.ads.mm.etl.xml.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** ETL: the sample mains of the mapping model print what they compute. */
public class MappingMainsTest {

	private interface Main {
		void run() throws Exception;
	}

	private static List<String> printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// Trimming first and splitting on an optional \r before \n means a trailing newline, or
		// Windows line ends, leave no empty last entry.
		return Arrays.asList(buffer.toString("UTF-8").trim().split("\\r?\\n"));
	}

	@Test
	public void theMainsPrintIdsCountsAndRepeatedTokens() throws Exception {
		List<String> ids = printed(() -> MMUUID.main(new String[0]));
		assertEquals(10, ids.size());
		// Ten lines that give ten entries in a HashSet show that all of the printed ids are
		// distinct.
		assertEquals(10, new HashSet<String>(ids).size());
		// The pattern requires upper-case hex in the 8-4-4-4-12 grouping; the first id is also
		// passed as the message, so a failure shows it.
		assertTrue(ids.get(0), ids.get(0).matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));

		assertEquals(Arrays.asList("Word Occurences of , in MANDT,LIFNR,BUKRS,LNRZB: 3"), printed(() -> MMMappingUtil.main(new String[0])));
		assertEquals("Length: 50", printed(() -> MMMapping.main(new String[0])).get(0));
	}

	@Test
	public void theSqlParserMainPrintsTheColumnsOfItsQuery() throws Exception {
		assertEquals(Arrays.asList("[{TABLE_NAME=, COLUMN_NAME=EmployeeId, COLUMN_ALIAS=EmployeeId}, {TABLE_NAME=, COLUMN_NAME=EmployeeName, COLUMN_ALIAS=EmployeeName}]"), printed(() -> com.ads.mm.etl.xml.mapping.util.SqlParser.main(new String[0])));
	}
}
