package com.ads.mm.etl.xml.mapping;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.ApplicationUtil;

/** ETL: a stored mapping read into the export model by MMMappingUtil. */
public class MMMappingUtilTest {

	@Test
	public void aFilledMappingCarriesItsUpdateStrategyNotes() throws Exception {
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'ETL-Info-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE,
				"INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, TARGET_UPDATE_STRATEGY, TRRGET_UPGATE_STRATEGY_NOTES) VALUES (?, ?, ?, ?, ?)",
				"ETL_Info_Map", project, "Upsert", "Match on CUST_KEY");

		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		util.fillMappings(String.valueOf(map));
		MMMappingInfo info = util.getMapping(String.valueOf(map)).getMappingInfo();

		assertEquals("ETL_Info_Map Upsert Match on CUST_KEY", info.getMapName() + " " + info.getTargetUpdateStrategy() + " " + info.getTargetUpgateStrategyNotes());
	}
}
