/*
 * Seeds project, mapping and column profile rows through ReportViewerTest, then reads the mapping
 * back through MMMappingUtil and checks the model it builds. insertWithId returns the generated
 * id, and that id is passed on as the foreign key of the next row. Each test calls fillMappings
 * and then getMapping with the same map id string. One test checks that header fields of
 * MAPPING_DETAILS reach MMMappingInfo. The other checks that a target column gets its max, min and
 * percent-null values from the System Manager metadata of its own system, environment and table,
 * and not from the source values on the same specification row.
 */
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
		// The id returned here is the project id that the mapping insert below takes as its
		// PROJECT_ID.
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'ETL-Info-Project')");
		// The first placeholder takes the new map id; the others take the trailing arguments in
		// order: name, project id, strategy and notes.
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE,
				"INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, TARGET_UPDATE_STRATEGY, TRRGET_UPGATE_STRATEGY_NOTES) VALUES (?, ?, ?, ?, ?)",
				"ETL_Info_Map", project, "Upsert", "Match on CUST_KEY");

		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		util.fillMappings(String.valueOf(map));
		MMMappingInfo info = util.getMapping(String.valueOf(map)).getMappingInfo();

		// Joining the three fields with spaces lets one assertion check all of them; a null field
		// would show up as "null" in the compared text.
		assertEquals("ETL_Info_Map Upsert Match on CUST_KEY", info.getMapName() + " " + info.getTargetUpdateStrategy() + " " + info.getTargetUpgateStrategyNotes());
	}

	@Test
	public void aTargetColumnTakesItsOwnProfileNotTheSourceColumns() throws Exception {
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'ETL-Profile-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'ETL_Profile_Map', ?)", project);
		// The specification row names its source and target system, environment and table as text;
		// the source profile 900/10/25 is written inline here, and no target profile is given on
		// this row.
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_MAX_VALUE, SRC_MIN_VALUE, SRC_PERCENT_NULL_VALUE,"
				+ " TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, CREATED_DATETIME, LAST_MODIFIED_DATE_TIME)"
				+ " VALUES (?, ?, 1, 'PrfSrcSys', 'PrfSrcEnv', 'PRF_SRC', 'AMOUNT', '900', '10', '25', 'PrfTgtSys', 'PrfTgtEnv', 'PRF_TGT', 'AMOUNT', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", map, project);
		// the target column's profile as System Manager holds it
		int system = ReportViewerTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('PrfTgtSys')");
		// The environment and table names match the target side of the specification row; system
		// is the generated id of the system row just inserted.
		int table = ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, 'PrfTgtEnv', 'PRF_TGT')", system);
		// The profile 50/1/5 differs from the source's 900/10/25, so the second assertion can show
		// which side each value came from.
		ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, COLUMN_NAME, MAX_VALUE, MIN_VALUE, PERCENT_NULL_VALUE) VALUES (?, 'AMOUNT', '50', '1', '5')", table);

		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		util.fillMappings(String.valueOf(map));
		// The single specification row becomes transformation 0; its first input column is the
		// source AMOUNT and its first output column is the target AMOUNT.
		MMMappingTransformation row = util.getMapping(String.valueOf(map)).getTransformations().get(0);
		MMDBColumn source = row.getInputColumns().get(0), target = row.getOutputColumns().get(0);

		assertEquals("900 10 25", source.getMaxValue() + " " + source.getMinValue() + " " + source.getPercenNullValue());
		assertEquals("50 1 5", target.getMaxValue() + " " + target.getMinValue() + " " + target.getPercenNullValue());
	}
}
