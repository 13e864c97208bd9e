// Stand-in for the dhtmlx server-side connector: callbacks a connector runs while loading data.
package com.dhtmlx.connector;

import java.util.ArrayList;

/**
 * Callbacks attached with {@code connector.event.attach(..)}. Every method does nothing here;
 * subclasses override the ones they need. Order of calls for one render: beforeSort, beforeFilter
 * (both always, even with empty lists; the lists may be changed in place), the query, then
 * beforeRender once per row before it is written.
 */
public class ConnectorBehavior {

	public void beforeSort(ArrayList<SortingRule> rules) {
	}

	public void beforeFilter(ArrayList<FilteringRule> rules) {
	}

	public void beforeRender(DataItem item) {
	}
}
