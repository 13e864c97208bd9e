/*
 * Creates a codeset map with rows through the CodeMappingsActionTest helpers, then asks
 * MappingServlet's getCodesetMapSpec action for it. Each CodesetMappingSpecVo it returns is
 * flattened to "sourceCodeset:value->targetCodeset:value" and compared as one list.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivonix.codesetmanager.servlet.CodeMappingsActionTest;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;

/** MM: a code mapping's rows, as the mapping grid shows them for a codeset lookup. */
public class MappingCodesetMapSpecTest {

	@Test
	public void theCodeMappingsRowsAreShownSourceToTarget() throws Exception {
		// Signs in before the code-mapping helpers run.
		CodeMappingsActionTest.signIn();
		String prefix = MmFixture.unique("MmCs");
		// mapWithRows returns an array whose first element is the map id that is posted as mapid.
		String map = CodeMappingsActionTest.mapWithRows(prefix, CodeMappingsActionTest.mapCategory(prefix + "Cat", "0"))[0];
		// The parameters here are lowercase mapid and mapname.
		assertEquals("/jsp/mm/codesetmapspec.jsp", call("/MappingServlet.ads", "action", "getCodesetMapSpec", "mapid", map, "mapname", prefix + "Map")
				.getForwardedUrl());
		List<String> rows = new ArrayList<String>();
		for (Object o : (List<?>) attr("maps")) {
			CodesetMappingSpecVo row = (CodesetMappingSpecVo) o;
			rows.add(row.getSourceCodeset() + ":" + row.getSourceCodeValue() + "->" + row.getTargetCodeset() + ":" + row.getTargetCodeValue());
		}
		// Two rows in this order, M to 1 and F to 2, with the codeset names built from the prefix.
		assertEquals("[" + prefix + "Source:M->" + prefix + "Target:1, " + prefix + "Source:F->" + prefix + "Target:2]", rows.toString());
	}
}
