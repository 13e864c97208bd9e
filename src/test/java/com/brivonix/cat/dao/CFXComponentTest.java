package com.brivonix.cat.dao;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** WF: the CATfX component types' main prints a type by name and by its one-letter code. */
public class CFXComponentTest {

	@Test
	public void mainPrintsTheTemplateTypeByNameAndByCode() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CFXComponent.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("Bismillah|C|C|", printed.toString("UTF-8").replaceAll("\r?\n", "|"));
	}
}
