/*
 * Writes a small package to a temp file and checks how SSIS2012Util.parseDTSX links each
 * destination column back to its source. Columns are joined by numeric ids: an inputColumn's
 * lineageId names a source outputColumn, and its externalMetadataColumnId names the destination's
 * external column. The task's ObjectName property becomes the system name reached through each
 * source column's table, environment and system parents. Each source-to-target pair is rendered as
 * text, then the list is sorted and compared.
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
import com.brivonix.testsupport.AppHarness;

/** ETL: SSIS2012Util reads a package whose columns are joined by numeric ids and whose task names its system by DTS:Property ObjectName. */
public class SSIS2012UtilTest {

	@Test
	public void aDataFlowBecomesSourceToTargetTransformationsWithSqlServerTypes() throws Exception {
		// Started before parsing so that the type maps can load from the application path, as the
		// same call in SSISUtilTest notes.
		AppHarness.start();
		// Input column 7 carries lineageId 3 (ORDER_ID) to external column 9 (ORDER_KEY); input
		// column 8 carries lineageId 4 (AMOUNT) to external column 10 (ORDER_AMOUNT).
		String dtsx = "<?xml version=\"1.0\"?>\n"
				+ "<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"SSIS.Package.3\"><DTS:Executables>"
				+ "<DTS:Executable><DTS:Property DTS:Name=\"ObjectName\">Load Sales</DTS:Property><DTS:ObjectData><pipeline><components>"
				+ "<component id=\"1\" name=\"Src\"><properties><property name=\"OpenRowset\">ORDERS</property></properties><outputs><output id=\"2\" name=\"Out\">"
				+ "<outputColumns><outputColumn id=\"3\" name=\"ORDER_ID\" dataType=\"i8\" length=\"0\"/><outputColumn id=\"4\" name=\"AMOUNT\" dataType=\"cy\"/>"
				+ "</outputColumns></output></outputs></component>"
				+ "<component id=\"5\" name=\"Dst\"><properties><property name=\"OpenRowset\">FACT_ORDERS</property></properties><inputs><input id=\"6\">"
				+ "<inputColumns><inputColumn id=\"7\" lineageId=\"3\" externalMetadataColumnId=\"9\"/><inputColumn id=\"8\" lineageId=\"4\" externalMetadataColumnId=\"10\"/>"
				+ "</inputColumns><externalMetadataColumns><externalMetadataColumn id=\"9\" name=\"ORDER_KEY\" dataType=\"i8\"/>"
				+ "<externalMetadataColumn id=\"10\" name=\"ORDER_AMOUNT\" dataType=\"numeric\"/></externalMetadataColumns></input></inputs></component>"
				+ "</components></pipeline></DTS:ObjectData></DTS:Executable></DTS:Executables></DTS:Executable>";
		File file = File.createTempFile("ssis2012", ".dtsx");
		Files.write(file.toPath(), dtsx.getBytes(StandardCharsets.UTF_8));

		MMMapping mapping = SSIS2012Util.parseDTSX(file.getPath());
		List<String> links = new ArrayList<String>();
		for (MMMappingTransformation t : mapping.getTransformations()) {
			// Only transformations with both sides filled are rendered; any transformation with an
			// empty side is skipped.
			if (!t.getInputColumns().isEmpty() && !t.getOutputColumns().isEmpty()) {
				MMDBColumn s = t.getInputColumns().get(0);
				MMDBColumn d = t.getOutputColumns().get(0);
				links.add(s.getParentTable().getParentEnvironment().getParentSystem().getSystemName() + ":" + s.getParentTable().getTableName() + "."
						+ s.getColumnName() + " " + s.getDataType() + " -> " + d.getParentTable().getTableName() + "." + d.getColumnName() + " " + d.getDataType());
			}
		}
		// Sorting makes the compared string independent of the order in which the parser returns
		// transformations.
		Collections.sort(links);
		// The expected types show the translation: i8 becomes bigint on both sides, cy becomes
		// money, and numeric stays numeric.
		assertEquals("[Load Sales:ORDERS.AMOUNT money -> FACT_ORDERS.ORDER_AMOUNT numeric, Load Sales:ORDERS.ORDER_ID bigint -> FACT_ORDERS.ORDER_KEY bigint]",
				links.toString());
	}
}
