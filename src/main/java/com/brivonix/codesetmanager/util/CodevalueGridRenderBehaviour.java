/*
 * Shapes code-value rows and queries for a DHTMLX connector grid. Rendering blanks placeholder
 * dates and null descriptions, maps the active and delete flags to 1 or 0, and fills an empty
 * extended-properties cell with a View link. Filtering rewrites seven column filters into
 * upper-cased CCV expressions. Sorting replaces whatever the grid asked for with a fixed
 * two-column order.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

public class CodevalueGridRenderBehaviour extends ConnectorBehavior {

	@Override
	public void beforeRender(DataItem item) {
		GridDataItem dataItem=(GridDataItem)item;
		// The literal is on the left, so a null date is kept and only the exact text 01/01/1900 is
		// blanked.
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("START_DATE")))
			dataItem.set_value("START_DATE", "");
		
		if ("01/01/1900".equalsIgnoreCase(dataItem.get_value("END_DATE")))
			dataItem.set_value("END_DATE", "");	
		
		if (dataItem.get_value("CODE_DESC")==null)
			dataItem.set_value("CODE_DESC", "");
		
		// Only Y, in either case, counts as set. N, an empty string or any other text becomes 0,
		// and the same rule applies to DELETE_FLAG below.
		if (dataItem.get_value("ACTIVE_FLAG").equalsIgnoreCase("Y"))
			dataItem.set_value("ACTIVE_FLAG", "1");
		else
			dataItem.set_value("ACTIVE_FLAG", "0");
		
		if (dataItem.get_value("DELETE_FLAG").equalsIgnoreCase("Y"))
			dataItem.set_value("DELETE_FLAG", "1");
		else
			dataItem.set_value("DELETE_FLAG", "0");	
		
		// A blank or whitespace-only cell becomes a link whose onclick passes the code id, codeset
		// status and publish flag, joined by tildes, to extendedPropertiesView in the page. For
		// example, these values could give 42~A~Y. A cell with content is left unchanged.
		if (dataItem.get_value("EXTENDED_PRPERTIES").trim().equals("")) {
			dataItem.set_value("EXTENDED_PRPERTIES", "<a href='#' style='color: #0645AD;' onclick='extendedPropertiesView(\""+dataItem.get_value("CODE_ID")+"~"+dataItem.get_value("CODESET_STATUS")
				+"~"+dataItem.get_value("CODESET_PUBLISH_FLAG")+"\")'>View</a>");			
		}
	}
	
	@Override
	public void beforeFilter(ArrayList<FilteringRule> rules) {
		if (rules.size() > 7) {
			// Index 0 is kept and indices 1 to 7 are read, so only a list of eight or more rules
			// is rewritten.
			FilteringRule rule0=rules.get(1),rule1=rules.get(2),rule2=rules.get(3),
					rule3=rules.get(4),rule4=rules.get(5),rule5=rules.get(6),rule6=rules.get(7);
			FilteringRule ruleNew0,ruleNew1,ruleNew2,ruleNew3,ruleNew4,ruleNew5,ruleNew6;
			ruleNew0 = new FilteringRule(("UPPER(CCV."+rule0.name+")"), rule0.value.toUpperCase(), rule0.operation);
			// COALESCE makes a null column compare as a single space instead of as null, before
			// both sides are upper-cased.
			ruleNew1 = new FilteringRule(("UPPER(COALESCE(CCV."+rule1.name+",NULL,' '))"), rule1.value.toUpperCase(), rule1.operation);
			ruleNew2 = new FilteringRule(("UPPER(CCV."+rule2.name+")"), rule2.value.toUpperCase(), rule2.operation);
			ruleNew3 = new FilteringRule(("UPPER(CCV."+rule3.name+")"), rule3.value.toUpperCase(), rule3.operation);
			ruleNew4 = new FilteringRule(("UPPER(CCV."+rule4.name+")"), rule4.value.toUpperCase(), rule4.operation);
			ruleNew5 = new FilteringRule(("UPPER(CCV."+rule5.name+")"), rule5.value.toUpperCase(), rule5.operation);
			ruleNew6 = new FilteringRule(("UPPER(CCV."+rule6.name+")"), rule6.value.toUpperCase(), rule6.operation);
			
			// insert the rewritten rules in front of the originals, then drop the originals
			rules.add(1, ruleNew0);
			rules.add(2, ruleNew1);
			rules.add(3, ruleNew2);
			rules.add(4, ruleNew3);
			rules.add(5, ruleNew4);
			rules.add(6, ruleNew5);
			rules.add(7, ruleNew6);
			
			// Removing in descending order keeps the lower indices stable. The seven originals,
			// moved to 8 through 14 by the inserts, are dropped, which leaves the rewritten rules
			// at 1 through 7.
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
	
	@Override
	public void beforeSort(ArrayList<SortingRule> rules){
		SortingRule rule1 = new SortingRule("CODE_NAME", "ASC");
		SortingRule rule2 = new SortingRule("CODE_STND_VALUE", "ASC");
		// Removing the list from itself empties it. Any sort the user picked is discarded, and
		// rows are always ordered by CODE_NAME, then CODE_STND_VALUE.
		rules.removeAll(rules);
		rules.add(rule1);
		rules.add(rule2);
		super.beforeSort(rules);
	}
}
