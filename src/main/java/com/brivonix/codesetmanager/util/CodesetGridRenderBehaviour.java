/*
 * Prepares codeset grid rows and queries for a DHTMLX connector. Each row gets a composite id, and
 * a null description is replaced with an empty one. Six column filters are rewritten against the
 * CC alias. Optional default sort rules from the constructor are appended after the grid's own
 * rules; without them, sorting is left as sent.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

public class CodesetGridRenderBehaviour extends ConnectorBehavior {
	
	/**
	 * Left null by the no-argument constructor, in which case beforeSort adds nothing.
	 */
	private ArrayList<SortingRule> defaultSortRules;
	
	public CodesetGridRenderBehaviour() {
		super();
	}
	
	public CodesetGridRenderBehaviour(ArrayList<SortingRule> defaultSortRules) {
		this.defaultSortRules = defaultSortRules;
	}

	@Override
	public void beforeRender(DataItem item) {
		GridDataItem dataItem=(GridDataItem)item;
		// The row id joins two columns with a colon, so category 3 and codeset 17 give the id
		// 3:17, which carries both keys.
		dataItem.set_id(dataItem.get_value("CATEGORY_ID")+":"+dataItem.get_value("CODESET_ID"));
		
		if (dataItem.get_value("CODESET_DESC")==null)
			dataItem.set_value("CODESET_DESC", "");	
	}
	
	@Override
	public void beforeFilter(ArrayList<FilteringRule> rules) {
		if (rules.size() > 6) {
			// Index 0 is kept and indices 1 to 6 are read, so this runs only when at least seven
			// rules are present.
			FilteringRule rule0=rules.get(1),rule1=rules.get(2),rule2=rules.get(3),rule3=rules.get(4),rule4=rules.get(5),rule5=rules.get(6);
			FilteringRule ruleNew0,ruleNew1,ruleNew2,ruleNew3,ruleNew4,ruleNew5;
			ruleNew0 = new FilteringRule(("UPPER(CC."+rule0.name+")"), rule0.value.toUpperCase(), rule0.operation);
			ruleNew1 = new FilteringRule(("UPPER(CC."+rule1.name+")"), rule1.value.toUpperCase(), rule1.operation);
			// The rules at indices 3 and 5 keep the case of their value and get no UPPER wrap,
			// unlike the other four.
			ruleNew2 = new FilteringRule(("CC."+rule2.name), rule2.value, rule2.operation);
			ruleNew3 = new FilteringRule(("UPPER(CC."+rule3.name+")"), rule3.value.toUpperCase(), rule3.operation);
			ruleNew4 = new FilteringRule(("CC."+rule4.name), rule4.value, rule4.operation);
			ruleNew5 = new FilteringRule(("UPPER(CC."+rule5.name+")"), rule5.value.toUpperCase(), rule5.operation);
			// insert the rewritten rules in front of the originals, then drop the originals
			rules.add(1, ruleNew0);
			rules.add(2, ruleNew1);
			rules.add(3, ruleNew2);
			rules.add(4, ruleNew3);
			rules.add(5, ruleNew4);
			rules.add(6, ruleNew5);
			
			// Removal goes from the highest index first. With seven rules, the originals sit at 7
			// to 12 after the inserts, and each is removed without shifting the ones still to go.
			rules.remove(12);
			rules.remove(11);
			rules.remove(10);
			rules.remove(9);
			rules.remove(8);
			rules.remove(7);
		}
		super.beforeFilter(rules);
	}
	
	@Override
	public void beforeSort(ArrayList<SortingRule> rules) {
		// The grid's own rules stay first and the defaults are appended after them. A null or
		// empty default list leaves the rules untouched.
		if (this.defaultSortRules != null && ! this.defaultSortRules.isEmpty()) {
			rules.addAll(this.defaultSortRules);
		}
	}
}
