package com.brivonix.mappingmanager.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.MappingRecord;

/**
 * Builds grid XML rows for the end-to-end lineage of mapping record chains.
 */
public class MappingHelper {
	public String label;

	/**
	 * Escapes for a single-quoted JavaScript string first, then for HTML. This matches the order
	 * the browser undoes them: it decodes the onclick attribute first, then parses the result as
	 * script.
	 */
	private static String toOnclickStringArgument(final String value) {
		return StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(value));
	}

	/**
	 * For each chain in mappingRecords, appends one row to mappingDataBuilder. The row holds a
	 * userdata element with the escaped JSON of every record in the chain, then one cell per
	 * column named in columnNameValue. The source side comes from the chain's first record and the
	 * target side from its last, the latter only when the scope test passes. Rows are numbered
	 * from lineageRowCounter + 1.
	 */
	private static void appendLineageRows(
			final List<List<MappingRecord>> mappingRecords, final String projectIdFromUI,
			final String subjectIdFromUI, final String scopeSelection, final String targetProjectName,
			final String targetSubjectName, final String sourceProjectName, final String sourceSubjectName,
			int lineageRowCounter, final StringBuilder mappingDataBuilder, final String columnNameValue) {
		Map<String, Object> mappingDataMap;
		List<MappingRecord> mappingRecordsPerId;
		JSONArray lineageDataArray;
		JSONObject lineageDataObject;
		MappingRecord mr;
		String lineageData;
		// A null list appends nothing.
		for (int i = 0; mappingRecords != null && i < mappingRecords.size(); i++) {
			// After the inner loop, mr is the last record of the chain, and the target side below
			// reads from it.
			mr = null;
			// Incremented before the try, so a chain that throws still uses up a number and later
			// rows skip it. The counter is a parameter copy, so the caller's value is not
			// advanced.
			lineageRowCounter++;
			try {
				lineageDataArray = new JSONArray();
				mappingRecordsPerId = mappingRecords.get(i);
				for (int j = 0; mappingRecordsPerId != null && j < mappingRecordsPerId.size(); j++) {
					mr = mappingRecordsPerId.get(j);
					lineageDataObject = new JSONObject();
					// The object is added before it is filled. The array holds the reference, so
					// the puts below still reach the serialized output.
					lineageDataArray.put(lineageDataObject);
					// Sno here counts from 1 within the chain and is separate from the row
					// counter.
					lineageDataObject.put("Sno", j + 1);
					lineageDataObject.put("ProjectName", mr.projectName);
					lineageDataObject.put("MapId", mr.mapId);
					lineageDataObject.put("MapName", mr.mapName);
					lineageDataObject.put("SourceSystem", mr.sourceSystem);
					lineageDataObject.put("SourceEnvironment", mr.sourceEnvironment);
					lineageDataObject.put("SourceTable", mr.sourceTable);
					lineageDataObject.put("SourceColumn", mr.sourceColumn);
					// Free-text fields and the XPaths are XML-escaped before going into the JSON;
					// the plain identifiers are put as they are.
					lineageDataObject.put("BusinessRule", StringEscapeUtils.escapeXml(mr.businessRule));
					lineageDataObject.put("ExtendedBusinessRule", StringEscapeUtils.escapeXml(mr.extendedBusinessRule));
					lineageDataObject.put("TargetColumn", mr.targetColumn);
					lineageDataObject.put("TargetTable", mr.targetTable);
					lineageDataObject.put("TargetEnvironment", mr.targetEnvironment);
					lineageDataObject.put("TargetSystem", mr.targetSystem);
					lineageDataObject.put("UserDefined1", StringEscapeUtils.escapeXml(mr.userDefined1));
					lineageDataObject.put("UserDefined2", StringEscapeUtils.escapeXml(mr.userDefined2));
					lineageDataObject.put("UserDefined3", StringEscapeUtils.escapeXml(mr.userDefined3));
					lineageDataObject.put("UserDefined4", StringEscapeUtils.escapeXml(mr.userDefined4));
					lineageDataObject.put("UserDefined5", StringEscapeUtils.escapeXml(mr.userDefined5));
					lineageDataObject.put("UserDefined6", StringEscapeUtils.escapeXml(mr.userDefined6));
					lineageDataObject.put("UserDefined7", StringEscapeUtils.escapeXml(mr.userDefined7));
					lineageDataObject.put("UserDefined8", StringEscapeUtils.escapeXml(mr.userDefined8));
					lineageDataObject.put("UserDefined9", StringEscapeUtils.escapeXml(mr.userDefined9));
					lineageDataObject.put("UserDefined10", StringEscapeUtils.escapeXml(mr.userDefined10));
					lineageDataObject.put("UserDefined11", StringEscapeUtils.escapeXml(mr.userDefined11));
					lineageDataObject.put("UserDefined12", StringEscapeUtils.escapeXml(mr.userDefined12));
					lineageDataObject.put("UserDefined13", StringEscapeUtils.escapeXml(mr.userDefined13));
					lineageDataObject.put("UserDefined14", StringEscapeUtils.escapeXml(mr.userDefined14));
					lineageDataObject.put("UserDefined15", StringEscapeUtils.escapeXml(mr.userDefined15));
					lineageDataObject.put("UserDefined16", StringEscapeUtils.escapeXml(mr.userDefined16));
					lineageDataObject.put("UserDefined17", StringEscapeUtils.escapeXml(mr.userDefined17));
					lineageDataObject.put("UserDefined18", StringEscapeUtils.escapeXml(mr.userDefined18));
					lineageDataObject.put("UserDefined19", StringEscapeUtils.escapeXml(mr.userDefined19));
					lineageDataObject.put("UserDefined20", StringEscapeUtils.escapeXml(mr.userDefined20));
					lineageDataObject.put("UserDefined21", StringEscapeUtils.escapeXml(mr.userDefined21));
					lineageDataObject.put("UserDefined22", StringEscapeUtils.escapeXml(mr.userDefined22));
					lineageDataObject.put("UserDefined23", StringEscapeUtils.escapeXml(mr.userDefined23));
					lineageDataObject.put("UserDefined24", StringEscapeUtils.escapeXml(mr.userDefined24));
					lineageDataObject.put("UserDefined25", StringEscapeUtils.escapeXml(mr.userDefined25));
					lineageDataObject.put("UserDefined26", StringEscapeUtils.escapeXml(mr.userDefined26));
					lineageDataObject.put("UserDefined27", StringEscapeUtils.escapeXml(mr.userDefined27));
					lineageDataObject.put("UserDefined28", StringEscapeUtils.escapeXml(mr.userDefined28));
					lineageDataObject.put("UserDefined29", StringEscapeUtils.escapeXml(mr.userDefined29));
					lineageDataObject.put("UserDefined30", StringEscapeUtils.escapeXml(mr.userDefined30));
					lineageDataObject.put("UserDefined31", StringEscapeUtils.escapeXml(mr.userDefined31));
					lineageDataObject.put("UserDefined32", StringEscapeUtils.escapeXml(mr.userDefined32));
					lineageDataObject.put("UserDefined33", StringEscapeUtils.escapeXml(mr.userDefined33));
					lineageDataObject.put("UserDefined34", StringEscapeUtils.escapeXml(mr.userDefined34));
					lineageDataObject.put("UserDefined35", StringEscapeUtils.escapeXml(mr.userDefined35));
					lineageDataObject.put("UserDefined36", StringEscapeUtils.escapeXml(mr.userDefined36));
					lineageDataObject.put("UserDefined37", StringEscapeUtils.escapeXml(mr.userDefined37));
					lineageDataObject.put("UserDefined38", StringEscapeUtils.escapeXml(mr.userDefined38));
					lineageDataObject.put("UserDefined39", StringEscapeUtils.escapeXml(mr.userDefined39));
					lineageDataObject.put("UserDefined40", StringEscapeUtils.escapeXml(mr.userDefined40));	
					lineageDataObject.put("UserDefined41", StringEscapeUtils.escapeXml(mr.userDefined41));
					lineageDataObject.put("UserDefined42", StringEscapeUtils.escapeXml(mr.userDefined42));
					lineageDataObject.put("UserDefined43", StringEscapeUtils.escapeXml(mr.userDefined43));
					lineageDataObject.put("UserDefined44", StringEscapeUtils.escapeXml(mr.userDefined44));
					lineageDataObject.put("UserDefined45", StringEscapeUtils.escapeXml(mr.userDefined45));
					lineageDataObject.put("UserDefined46", StringEscapeUtils.escapeXml(mr.userDefined46));
					lineageDataObject.put("UserDefined47", StringEscapeUtils.escapeXml(mr.userDefined47));
					lineageDataObject.put("UserDefined48", StringEscapeUtils.escapeXml(mr.userDefined48));
					lineageDataObject.put("UserDefined49", StringEscapeUtils.escapeXml(mr.userDefined49));
					lineageDataObject.put("UserDefined50", StringEscapeUtils.escapeXml(mr.userDefined50));
					lineageDataObject.put("SourceXPath", StringEscapeUtils.escapeXml(mr.sourceXPath));
					lineageDataObject.put("TargetXPath", StringEscapeUtils.escapeXml(mr.targetXPath));
				}
				// The JSON text is escaped once more so it can sit as character data inside
				// userdata. Fields that already went through escapeXml are therefore escaped
				// twice. For example, a rule "a<b" is stored in the JSON as "a&lt;b" and written
				// out as "a&amp;lt;b", so a client that parses the XML finds "a&lt;b" inside the
				// JSON.
				lineageData = StringEscapeUtils.escapeXml(lineageDataArray.toString());
				// Source columns come from the first record of the chain, target columns from the last one (mr).
				final MappingRecord firstRecord = mappingRecordsPerId.get(0);
				// A fresh map per chain, so no value from one row carries into the next.
				mappingDataMap = new HashMap<String, Object>();
				mappingDataMap.put("Sno", lineageRowCounter);
				// The image passes the same counter that names this row's userdata element, which
				// ties the button to the JSON chain. For example, with a starting counter of 0,
				// the third row gets onClickEndToEndLineage(3) and lineageData3.
				mappingDataMap.put("lineageBtn",
						"<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + lineageRowCounter
								+ ")\"></img>");
				mappingDataMap.put("SourceProject", sourceProjectName);
				mappingDataMap.put("SourceSubject", sourceSubjectName);
				mappingDataMap.put("SourceSystem", firstRecord.sourceSystem);
				mappingDataMap.put("SourceEnvironment", firstRecord.sourceEnvironment);
				mappingDataMap.put("SourceTable", firstRecord.sourceTable);
				mappingDataMap.put("SourceColumn", firstRecord.sourceColumn);
				mappingDataMap.put("SourceUserDefined1", firstRecord.userDefined1);
				mappingDataMap.put("SourceUserDefined2", firstRecord.userDefined2);
				mappingDataMap.put("SourceXPath", firstRecord.sourceXPath);
				// The valid-values link is built only when all four parts are non-empty. A null
				// part is not equal to "" and so still passes. The argument joins the parts with
				// colons, as in "SYS:ENV:TBL:COL".
				if (!"".equals(firstRecord.sourceSystem) && !"".equals(firstRecord.sourceEnvironment)
						&& !"".equals(firstRecord.sourceTable) && !"".equals(firstRecord.sourceColumn))
					mappingDataMap.put("SourceValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
									+ toOnclickStringArgument(firstRecord.sourceSystem + ":" + firstRecord.sourceEnvironment + ":"
									+ firstRecord.sourceTable + ":" + firstRecord.sourceColumn) + "')\">Click Here</a>");
				else
					mappingDataMap.put("SourceValidValues", "");
				// Target values come only from chains of at least two records. A single-record
				// chain gets blank target fields and shows its source side only.
				if (mappingRecordsPerId.size() > 1) {
					 // && binds tighter than ||, so the trailing projectId test applies only to
					 // the Subject and Mappings scopes, while Project scope checks projectId
					 // alone. Any other scope leaves the target side blank. A non-numeric ID makes
					 // Integer.parseInt throw, and the catch below then drops the whole row.
					 if (("Project".equals(scopeSelection)
								&& mr.projectId == Integer.parseInt(projectIdFromUI))
							|| (("Subject".equals(scopeSelection) || "Mappings".equals(scopeSelection))
									&& mr.subjectId == Integer.parseInt(subjectIdFromUI))
									&& mr.projectId == Integer.parseInt(projectIdFromUI)) {
						mappingDataMap.put("TargetColumn", mr.targetColumn);
						mappingDataMap.put("TargetUserDefined1", mr.userDefined1);
						mappingDataMap.put("TargetUserDefined2", mr.userDefined2);
						mappingDataMap.put("TargetTable", mr.targetTable);
						mappingDataMap.put("TargetEnvironment", mr.targetEnvironment);
						mappingDataMap.put("TargetSystem", mr.targetSystem);
						mappingDataMap.put("TargetSubject", targetSubjectName);
						mappingDataMap.put("TargetProject", targetProjectName);
						mappingDataMap.put("TargetXPath", mr.targetXPath);
						if (!"".equals(mr.targetSystem) && !"".equals(mr.targetEnvironment) && !"".equals(mr.targetTable)
								&& !"".equals(mr.targetColumn))
							mappingDataMap.put("TargetValidValues",
									"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
											+ toOnclickStringArgument(mr.targetSystem + ":" + mr.targetEnvironment + ":" + mr.targetTable + ":"
											+ mr.targetColumn) + "')\">Click Here</a>");
						else
							mappingDataMap.put("TargetValidValues", "");
					} else {
						// Blanks are put instead of leaving the keys absent, because the cell loop
						// reads every requested key and calls toString on it.
						mappingDataMap.put("TargetColumn", "");
						mappingDataMap.put("TargetUserDefined1", "");
						mappingDataMap.put("TargetUserDefined2", "");
						mappingDataMap.put("TargetTable", "");
						mappingDataMap.put("TargetEnvironment", "");
						mappingDataMap.put("TargetSystem", "");
						mappingDataMap.put("TargetSubject", "");
						mappingDataMap.put("TargetProject", "");
						mappingDataMap.put("TargetXPath", "");
						mappingDataMap.put("TargetValidValues", "");
					}
				} else {
					mappingDataMap.put("TargetColumn", "");
					mappingDataMap.put("TargetUserDefined1", "");
					mappingDataMap.put("TargetUserDefined2", "");
					mappingDataMap.put("TargetTable", "");
					mappingDataMap.put("TargetEnvironment", "");
					mappingDataMap.put("TargetSystem", "");
					mappingDataMap.put("TargetSubject", "");
					mappingDataMap.put("TargetProject", "");
					mappingDataMap.put("TargetXPath", "");
					mappingDataMap.put("TargetValidValues", "");
				}
				// Put order is irrelevant in the HashMap; cell order comes only from
				// columnNameValue.
				mappingDataMap.put("SourceUserDefined3", firstRecord.userDefined3);
				mappingDataMap.put("SourceUserDefined4", firstRecord.userDefined4);
				mappingDataMap.put("SourceUserDefined5", firstRecord.userDefined5);
				mappingDataMap.put("SourceUserDefined6", firstRecord.userDefined6);
				mappingDataMap.put("SourceUserDefined7", firstRecord.userDefined7);
				mappingDataMap.put("SourceUserDefined8", firstRecord.userDefined8);
				mappingDataMap.put("SourceUserDefined9", firstRecord.userDefined9);
				mappingDataMap.put("SourceUserDefined10", firstRecord.userDefined10);
				mappingDataMap.put("SourceUserDefined11", firstRecord.userDefined11);
				mappingDataMap.put("SourceUserDefined12", firstRecord.userDefined12);
				mappingDataMap.put("SourceUserDefined13", firstRecord.userDefined13);
				mappingDataMap.put("SourceUserDefined14", firstRecord.userDefined14);
				mappingDataMap.put("SourceUserDefined15", firstRecord.userDefined15);
				mappingDataMap.put("SourceUserDefined16", firstRecord.userDefined16);
				mappingDataMap.put("SourceUserDefined17", firstRecord.userDefined17);
				mappingDataMap.put("SourceUserDefined18", firstRecord.userDefined18);
				mappingDataMap.put("SourceUserDefined19", firstRecord.userDefined19);
				mappingDataMap.put("SourceUserDefined20", firstRecord.userDefined20);
				mappingDataMap.put("SourceUserDefined21", firstRecord.userDefined21);
				mappingDataMap.put("SourceUserDefined22", firstRecord.userDefined22);
				mappingDataMap.put("SourceUserDefined23", firstRecord.userDefined23);
				mappingDataMap.put("SourceUserDefined24", firstRecord.userDefined24);
				mappingDataMap.put("SourceUserDefined25", firstRecord.userDefined25);
				mappingDataMap.put("SourceUserDefined26", firstRecord.userDefined26);
				mappingDataMap.put("SourceUserDefined27", firstRecord.userDefined27);
				mappingDataMap.put("SourceUserDefined28", firstRecord.userDefined28);
				mappingDataMap.put("SourceUserDefined29", firstRecord.userDefined29);
				mappingDataMap.put("SourceUserDefined30", firstRecord.userDefined30);
				mappingDataMap.put("SourceUserDefined31", firstRecord.userDefined31);
				mappingDataMap.put("SourceUserDefined32", firstRecord.userDefined32);
				mappingDataMap.put("SourceUserDefined33", firstRecord.userDefined33);
				mappingDataMap.put("SourceUserDefined34", firstRecord.userDefined34);
				mappingDataMap.put("SourceUserDefined35", firstRecord.userDefined35);
				mappingDataMap.put("SourceUserDefined36", firstRecord.userDefined36);
				mappingDataMap.put("SourceUserDefined37", firstRecord.userDefined37);
				mappingDataMap.put("SourceUserDefined38", firstRecord.userDefined38);
				mappingDataMap.put("SourceUserDefined39", firstRecord.userDefined39);
				mappingDataMap.put("SourceUserDefined40", firstRecord.userDefined40);
				mappingDataMap.put("SourceUserDefined41", firstRecord.userDefined41);
				mappingDataMap.put("SourceUserDefined42", firstRecord.userDefined42);
				mappingDataMap.put("SourceUserDefined43", firstRecord.userDefined43);
				mappingDataMap.put("SourceUserDefined44", firstRecord.userDefined44);
				mappingDataMap.put("SourceUserDefined45", firstRecord.userDefined45);
				mappingDataMap.put("SourceUserDefined46", firstRecord.userDefined46);
				mappingDataMap.put("SourceUserDefined47", firstRecord.userDefined47);
				mappingDataMap.put("SourceUserDefined48", firstRecord.userDefined48);
				mappingDataMap.put("SourceUserDefined49", firstRecord.userDefined49);
				mappingDataMap.put("SourceUserDefined50", firstRecord.userDefined50);
				if (mappingRecordsPerId.size() > 1) {
					// This condition must stay identical to the one in the first target block.
					// That keeps the target columns and TargetUserDefined3 to 50 either all filled
					// from mr or all blank.
					if (("Project".equals(scopeSelection)
							&& mr.projectId == Integer.parseInt(projectIdFromUI))
						|| (("Subject".equals(scopeSelection) || "Mappings".equals(scopeSelection))
								&& mr.subjectId == Integer.parseInt(subjectIdFromUI))
								&& mr.projectId == Integer.parseInt(projectIdFromUI)) {
						mappingDataMap.put("TargetUserDefined3", mr.userDefined3);
						mappingDataMap.put("TargetUserDefined4", mr.userDefined4);
						mappingDataMap.put("TargetUserDefined5", mr.userDefined5);
						mappingDataMap.put("TargetUserDefined6", mr.userDefined6);
						mappingDataMap.put("TargetUserDefined7", mr.userDefined7);
						mappingDataMap.put("TargetUserDefined8", mr.userDefined8);
						mappingDataMap.put("TargetUserDefined9", mr.userDefined9);
						mappingDataMap.put("TargetUserDefined10", mr.userDefined10);
						mappingDataMap.put("TargetUserDefined11", mr.userDefined11);
						mappingDataMap.put("TargetUserDefined12", mr.userDefined12);
						mappingDataMap.put("TargetUserDefined13", mr.userDefined13);
						mappingDataMap.put("TargetUserDefined14", mr.userDefined14);
						mappingDataMap.put("TargetUserDefined15", mr.userDefined15);
						mappingDataMap.put("TargetUserDefined16", mr.userDefined16);
						mappingDataMap.put("TargetUserDefined17", mr.userDefined17);
						mappingDataMap.put("TargetUserDefined18", mr.userDefined18);
						mappingDataMap.put("TargetUserDefined19", mr.userDefined19);
						mappingDataMap.put("TargetUserDefined20", mr.userDefined20);
						mappingDataMap.put("TargetUserDefined21", mr.userDefined21);
						mappingDataMap.put("TargetUserDefined22", mr.userDefined22);
						mappingDataMap.put("TargetUserDefined23", mr.userDefined23);
						mappingDataMap.put("TargetUserDefined24", mr.userDefined24);
						mappingDataMap.put("TargetUserDefined25", mr.userDefined25);
						mappingDataMap.put("TargetUserDefined26", mr.userDefined26);
						mappingDataMap.put("TargetUserDefined27", mr.userDefined27);
						mappingDataMap.put("TargetUserDefined28", mr.userDefined28);
						mappingDataMap.put("TargetUserDefined29", mr.userDefined29);
						mappingDataMap.put("TargetUserDefined30", mr.userDefined30);
						mappingDataMap.put("TargetUserDefined31", mr.userDefined31);
						mappingDataMap.put("TargetUserDefined32", mr.userDefined32);
						mappingDataMap.put("TargetUserDefined33", mr.userDefined33);
						mappingDataMap.put("TargetUserDefined34", mr.userDefined34);
						mappingDataMap.put("TargetUserDefined35", mr.userDefined35);
						mappingDataMap.put("TargetUserDefined36", mr.userDefined36);
						mappingDataMap.put("TargetUserDefined37", mr.userDefined37);
						mappingDataMap.put("TargetUserDefined38", mr.userDefined38);
						mappingDataMap.put("TargetUserDefined39", mr.userDefined39);
						mappingDataMap.put("TargetUserDefined40", mr.userDefined40);
						mappingDataMap.put("TargetUserDefined41", mr.userDefined41);
						mappingDataMap.put("TargetUserDefined42", mr.userDefined42);
						mappingDataMap.put("TargetUserDefined43", mr.userDefined43);
						mappingDataMap.put("TargetUserDefined44", mr.userDefined44);
						mappingDataMap.put("TargetUserDefined45", mr.userDefined45);
						mappingDataMap.put("TargetUserDefined46", mr.userDefined46);
						mappingDataMap.put("TargetUserDefined47", mr.userDefined47);
						mappingDataMap.put("TargetUserDefined48", mr.userDefined48);
						mappingDataMap.put("TargetUserDefined49", mr.userDefined49);
						mappingDataMap.put("TargetUserDefined50", mr.userDefined50);
					} else {
						mappingDataMap.put("TargetUserDefined3", "");
						mappingDataMap.put("TargetUserDefined4", "");
						mappingDataMap.put("TargetUserDefined5", "");
						mappingDataMap.put("TargetUserDefined6", "");
						mappingDataMap.put("TargetUserDefined7", "");
						mappingDataMap.put("TargetUserDefined8", "");
						mappingDataMap.put("TargetUserDefined9", "");
						mappingDataMap.put("TargetUserDefined10", "");
						mappingDataMap.put("TargetUserDefined11", "");
						mappingDataMap.put("TargetUserDefined12", "");
						mappingDataMap.put("TargetUserDefined13", "");
						mappingDataMap.put("TargetUserDefined14", "");
						mappingDataMap.put("TargetUserDefined15", "");
						mappingDataMap.put("TargetUserDefined16", "");
						mappingDataMap.put("TargetUserDefined17", "");
						mappingDataMap.put("TargetUserDefined18", "");
						mappingDataMap.put("TargetUserDefined19", "");
						mappingDataMap.put("TargetUserDefined20", "");
						mappingDataMap.put("TargetUserDefined21", "");
						mappingDataMap.put("TargetUserDefined22", "");
						mappingDataMap.put("TargetUserDefined23", "");
						mappingDataMap.put("TargetUserDefined24", "");
						mappingDataMap.put("TargetUserDefined25", "");
						mappingDataMap.put("TargetUserDefined26", "");
						mappingDataMap.put("TargetUserDefined27", "");
						mappingDataMap.put("TargetUserDefined28", "");
						mappingDataMap.put("TargetUserDefined29", "");
						mappingDataMap.put("TargetUserDefined30", "");
						mappingDataMap.put("TargetUserDefined31", "");
						mappingDataMap.put("TargetUserDefined32", "");
						mappingDataMap.put("TargetUserDefined33", "");
						mappingDataMap.put("TargetUserDefined34", "");
						mappingDataMap.put("TargetUserDefined35", "");
						mappingDataMap.put("TargetUserDefined36", "");
						mappingDataMap.put("TargetUserDefined37", "");
						mappingDataMap.put("TargetUserDefined38", "");
						mappingDataMap.put("TargetUserDefined39", "");
						mappingDataMap.put("TargetUserDefined40", "");
						mappingDataMap.put("TargetUserDefined41", "");
						mappingDataMap.put("TargetUserDefined42", "");
						mappingDataMap.put("TargetUserDefined43", "");
						mappingDataMap.put("TargetUserDefined44", "");
						mappingDataMap.put("TargetUserDefined45", "");
						mappingDataMap.put("TargetUserDefined46", "");
						mappingDataMap.put("TargetUserDefined47", "");
						mappingDataMap.put("TargetUserDefined48", "");
						mappingDataMap.put("TargetUserDefined49", "");
						mappingDataMap.put("TargetUserDefined50", "");
					}
				} else {
					mappingDataMap.put("TargetUserDefined3", "");
					mappingDataMap.put("TargetUserDefined4", "");
					mappingDataMap.put("TargetUserDefined5", "");
					mappingDataMap.put("TargetUserDefined6", "");
					mappingDataMap.put("TargetUserDefined7", "");
					mappingDataMap.put("TargetUserDefined8", "");
					mappingDataMap.put("TargetUserDefined9", "");
					mappingDataMap.put("TargetUserDefined10", "");
					mappingDataMap.put("TargetUserDefined11", "");
					mappingDataMap.put("TargetUserDefined12", "");
					mappingDataMap.put("TargetUserDefined13", "");
					mappingDataMap.put("TargetUserDefined14", "");
					mappingDataMap.put("TargetUserDefined15", "");
					mappingDataMap.put("TargetUserDefined16", "");
					mappingDataMap.put("TargetUserDefined17", "");
					mappingDataMap.put("TargetUserDefined18", "");
					mappingDataMap.put("TargetUserDefined19", "");
					mappingDataMap.put("TargetUserDefined20", "");
					mappingDataMap.put("TargetUserDefined21", "");
					mappingDataMap.put("TargetUserDefined22", "");
					mappingDataMap.put("TargetUserDefined23", "");
					mappingDataMap.put("TargetUserDefined24", "");
					mappingDataMap.put("TargetUserDefined25", "");
					mappingDataMap.put("TargetUserDefined26", "");
					mappingDataMap.put("TargetUserDefined27", "");
					mappingDataMap.put("TargetUserDefined28", "");
					mappingDataMap.put("TargetUserDefined29", "");
					mappingDataMap.put("TargetUserDefined30", "");
					mappingDataMap.put("TargetUserDefined31", "");
					mappingDataMap.put("TargetUserDefined32", "");
					mappingDataMap.put("TargetUserDefined33", "");
					mappingDataMap.put("TargetUserDefined34", "");
					mappingDataMap.put("TargetUserDefined35", "");
					mappingDataMap.put("TargetUserDefined36", "");
					mappingDataMap.put("TargetUserDefined37", "");
					mappingDataMap.put("TargetUserDefined38", "");
					mappingDataMap.put("TargetUserDefined39", "");
					mappingDataMap.put("TargetUserDefined40", "");
					mappingDataMap.put("TargetUserDefined41", "");
					mappingDataMap.put("TargetUserDefined42", "");
					mappingDataMap.put("TargetUserDefined43", "");
					mappingDataMap.put("TargetUserDefined44", "");
					mappingDataMap.put("TargetUserDefined45", "");
					mappingDataMap.put("TargetUserDefined46", "");
					mappingDataMap.put("TargetUserDefined47", "");
					mappingDataMap.put("TargetUserDefined48", "");
					mappingDataMap.put("TargetUserDefined49", "");
					mappingDataMap.put("TargetUserDefined50", "");
				}
				mappingDataBuilder.append("<row>");
				mappingDataBuilder.append(
						"<userdata name=\"lineageData" + lineageRowCounter + "\">" + lineageData + "</userdata>");
				// Each entry of columnNameValue is "key" or "key:extra". Only the part before the
				// first colon is used, and the entry order sets the cell order. Every key must be
				// one put into mappingDataMap with a non-null value. Otherwise toString throws
				// after "<row>" and some cells are already in the builder.
				for (String columnName : columnNameValue.split(",")) {
					columnName = columnName.split(":")[0];
					if ("SourceColumn".equals(columnName)) {
						// Every cell value, including the image and link markup, is XML-escaped so
						// it stays text inside the cell. SourceColumn and TargetColumn cells get
						// their own colours.
						mappingDataBuilder.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					} else if ("TargetColumn".equals(columnName)) {
						mappingDataBuilder.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					} else {
						mappingDataBuilder.append("<cell class=\"ammGrid\">" + StringEscapeUtils.escapeXml(mappingDataMap.get(columnName).toString()) + "</cell>");
					}
				}
				mappingDataBuilder.append("</row>");
			} catch (Exception e) {
				// A failing chain is only printed, and the loop continues with the next chain.
				e.printStackTrace();
			}
		}
	}
}
