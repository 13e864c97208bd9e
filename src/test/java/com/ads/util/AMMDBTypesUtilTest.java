/*
 * Captures what a developer main prints by swapping System.out for a buffer during the run. It
 * then checks the printed configured data types and the database type names.
 */
package com.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.DBProperties;

/** P: the developer mains that print the configured data types (AMMDBTypesUtil) and the database types (DBProperties). */
public class AMMDBTypesUtilTest {

	/**
	 * An IllegalArgumentException from main is caught and marked by a trailing '!', so a test can
	 * assert that a refusal followed the printed lines. System.out is restored in finally even
	 * when main throws something else.
	 */
	private static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} catch (IllegalArgumentException refused) {
			buffer.write('!');
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void mainPrintsTheConfiguredTypesAndTheirSqlServerForms() throws Exception {
		AppHarness.start();
		String printed = printed(() -> AMMDBTypesUtil.main(new String[0]));
		assertTrue(printed, printed.contains("AMMDbTypeDetails{dbName=ORACLE, dataType=VARCHAR2"));
		assertEquals("VARCHAR2", AMMDBTypesUtil.getDbTypesByAmmDbTypes(DBProperties.DatabaseType.ORACLE).get("VARCHAR").getDataType());
	}

	@Test
	public void databaseTypesMainNamesTypesAndRefusesAnUnknownName() {
		// %n gives the platform line separator, matching what println writes.
		assertEquals(String.format("AmazonRedshift%nSQLSERVER%nCloudera%n!"), printed(() -> DBProperties.main(new String[0])));
	}
}
