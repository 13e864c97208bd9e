package com.ads.xpath.db;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;

/** SMI: the data preview of an XSD environment: the rows of one element of its XML data file, read into an XDBTable. */
public class XDBTableTest extends SmTestSupport {

	@Test
	public void xsdPreviewShowsTheRowsOfTheElement() throws Exception {
		String systemId = saveSystem("SMI_XMLSYS");
		saveEnvironment(systemId, "SMI_XMLENV", "Development");
		// The XML data file as systemEnvFileUpload (a multipart upload) hands it to the helper.
		SystemEnvironmentVO data = new SystemEnvironmentVO();
		data.setSystemId(systemId);
		data.setSystemName("SMI_XMLSYS");
		data.setSysEnvironmentName("SMI_XMLENV");
		data.setDataFileName("orders.xml");
		data.setData(("<orders><order id=\"1\"><sku>A-1</sku><qty>2</qty></order><order id=\"2\"><sku>B-7</sku></order>"
				+ "<note><sku>not a row</sku></note></orders>").getBytes(StandardCharsets.UTF_8));
		new SystemResourceHelper().addXSDDataFile(data);

		call("/MappingServlet.ads", "action", "getXSDPreviewReport", "reports", systemId + ":SMI_XMLSYS:SMI_XMLENV:orders:order", "sysMngrPreviewData", "YES");
		assertEquals("/jsp/mm/sysmanagerxsdpreview.jsp", forward);
		assertEquals("[[&#x40;id, sku, qty], [1, A-1, 2], [2, B-7, ]]", String.valueOf(attr("tableData")));
		assertEquals(3, attr("columnCount"));
		assertEquals(2, attr("rowCount"));
		assertEquals("<row id='0'><cell> 1</cell><cell> A-1</cell><cell> 2</cell></row><row id='1'><cell> 2</cell><cell> B-7</cell><cell> </cell></row>",
				attr("gridRows"));

		// An environment without a data file.
		saveEnvironment(systemId, "SMI_XMLNONE", "Development");
		call("/MappingServlet.ads", "action", "getXSDPreviewReport", "reports", systemId + ":SMI_XMLSYS:SMI_XMLNONE:orders:order", "sysMngrPreviewData", "YES");
		assertEquals("Required XML file is not available please upload XML file", attr("msg"));
	}
}
