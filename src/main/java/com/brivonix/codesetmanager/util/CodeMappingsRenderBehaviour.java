/*
 * Adapts code-mapping rows and filters for a DHTMLX grid connector. Before each row is rendered,
 * it blanks placeholder dates, turns Y/N flags into 1/0 and can lock the row. Before filtering, it
 * rewrites seven column filters into SQL column expressions. The two constructor arguments steer
 * both paths: editable controls row locking, and directColumns chooses between fixed column names
 * and prefixed names built from the incoming rule names. Both hooks pass the adjusted data on to
 * the ConnectorBehavior base method.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;

import java.util.ArrayList;

public class CodeMappingsRenderBehaviour extends ConnectorBehavior {

	/**
	 * Compared case-insensitively with "false" for every row. The default empty string never
	 * matches, so rows from the no-argument constructor are never locked.
	 */
	private String editable = "";
	/**
	 * When true, filters use fixed column names and ignore the incoming rule names. When false,
	 * the incoming names get a SPEC. or SRCCODES. prefix.
	 */
	private boolean directColumns = false;
	
	
	public CodeMappingsRenderBehaviour() {
		super();
	}
	
	public CodeMappingsRenderBehaviour(String editable, boolean d) {
		this.editable = editable;
		this.directColumns = d;
	}	
	
	@Override
	public void beforeRender(DataItem item) {
		GridDataItem dataItem=(GridDataItem)item;
		
		// The literal comes first, so a null date is left as it is. Only the exact text 01/01/1900
		// is cleared to an empty cell, and the same holds for the three date checks below.
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("SRC_START_DATE")))
			dataItem.set_value("SRC_START_DATE", "");
		
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("SRC_END_DATE")))
			dataItem.set_value("SRC_END_DATE", "");	
		
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("TGT_START_DATE")))
			dataItem.set_value("TGT_START_DATE", "");
		
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("TGT_END_DATE")))
			dataItem.set_value("TGT_END_DATE", "");		
		
		if (editable.equalsIgnoreCase("false"))
			dataItem.set_row_attribute("locked", "1");
		
		if (dataItem.get_value("TGT_CODE_ID").equalsIgnoreCase("0"))
			dataItem.set_value("TGT_CODE_ID", "");
		
		// Matching ignores case, so Y or y becomes 1 and N or n becomes 0. Any other value passes
		// through unchanged.
		if (dataItem.get_value("CSM_MAP_PUBLISH_FLAG").equalsIgnoreCase("Y"))
			dataItem.set_value("CSM_MAP_PUBLISH_FLAG", "1");
		else if (dataItem.get_value("CSM_MAP_PUBLISH_FLAG").equalsIgnoreCase("n"))
			dataItem.set_value("CSM_MAP_PUBLISH_FLAG", "0");
		
		if (dataItem.get_value("CSM_MAP_DELETE_FLAG").equalsIgnoreCase("Y"))
			dataItem.set_value("CSM_MAP_DELETE_FLAG", "1");
		else if (dataItem.get_value("CSM_MAP_DELETE_FLAG").equalsIgnoreCase("n"))
			dataItem.set_value("CSM_MAP_DELETE_FLAG", "0");
		
		super.beforeRender(dataItem);
	}
	
	@Override
	public void beforeFilter(ArrayList<FilteringRule> rules) {
		if (rules.size() > 7) {
			// Index 0 is never touched and indices 1 to 7 are read, so only a list of eight or
			// more rules is rewritten.
			FilteringRule rule0=rules.get(1),rule1=rules.get(2),rule2=rules.get(3),
					rule3=rules.get(4),rule4=rules.get(5),rule5=rules.get(6),rule6=rules.get(7);
			FilteringRule ruleNew0,ruleNew1,ruleNew2,ruleNew3,ruleNew4,ruleNew5,ruleNew6;
			if (directColumns) {
				// The first column is matched on plain MAP_SEQ_ID, yet its value is still
				// upper-cased. The two date rules that follow keep their value exactly as sent.
				ruleNew0 = new FilteringRule("MAP_SEQ_ID", rule0.value.toUpperCase(), rule0.operation);
				ruleNew1 = new FilteringRule("CREATED_DATE", rule1.value, rule1.operation);
				ruleNew2 = new FilteringRule("MODIFIED_DATE", rule2.value, rule2.operation);
				ruleNew3 = new FilteringRule("UPPER(CREATED_BY)", rule3.value.toUpperCase(), rule3.operation);
				ruleNew4 = new FilteringRule("UPPER(MODIFIED_BY)", rule4.value.toUpperCase(), rule4.operation);
				ruleNew5 = new FilteringRule("UPPER(SRC_CODE_VALUE)", rule5.value.toUpperCase(), rule5.operation);
				ruleNew6 = new FilteringRule("UPPER(SRC_CODE_NAME)", rule6.value.toUpperCase(), rule6.operation);
			} else {
				ruleNew0 = new FilteringRule(("SPEC."+rule0.name), rule0.value.toUpperCase(), rule0.operation);
				ruleNew1 = new FilteringRule(("SPEC."+rule1.name), rule1.value, rule1.operation);
				ruleNew2 = new FilteringRule(("SPEC."+rule2.name), rule2.value, rule2.operation);
				ruleNew3 = new FilteringRule(("UPPER(SPEC."+rule3.name+")"), rule3.value.toUpperCase(), rule3.operation);
				ruleNew4 = new FilteringRule(("UPPER(SPEC."+rule4.name+")"), rule4.value.toUpperCase(), rule4.operation);
				ruleNew5 = new FilteringRule(("UPPER(SRCCODES."+rule5.name+")"), rule5.value.toUpperCase(), rule5.operation);
				ruleNew6 = new FilteringRule(("UPPER(SRCCODES."+rule6.name+")"), rule6.value.toUpperCase(), rule6.operation);
				
			}
			// insert the rewritten rules in front of the originals, then drop the originals
			rules.add(1, ruleNew0);
			rules.add(2, ruleNew1);
			rules.add(3, ruleNew2);
			rules.add(4, ruleNew3);
			rules.add(5, ruleNew4);
			rules.add(6, ruleNew5);
			rules.add(7, ruleNew6);
			
			// Removal runs from the highest index down so that each removal leaves the remaining
			// targets in place. With exactly eight rules [r0,a..g], the inserts give
			// [r0,A..G,a..g] of fifteen entries, and these removes leave [r0,A..G]. Any rule that
			// sat past index 7 ends up back at its old index.
			rules.remove(14);
			rules.remove(13);
			rules.remove(12);
			rules.remove(11);
			rules.remove(10);
			rules.remove(9);
			rules.remove(8);
		}
		super.beforeFilter(rules);
	}
}
