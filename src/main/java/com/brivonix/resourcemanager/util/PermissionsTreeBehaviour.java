/*
 * Sets each permission tree node's checkbox just before the dhtmlx connector renders it: checked
 * when the node's ENABLED value equals "1", unchecked for any other value.
 */
package com.brivonix.resourcemanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.TreeDataItem;

public class PermissionsTreeBehaviour extends ConnectorBehavior{
    @Override
    public void beforeRender(DataItem raw) {
        TreeDataItem node = (TreeDataItem)raw;
        if (node.get_value("ENABLED").equals("1")){
        	node.set_check_state(true);
        }else{
        	node.set_check_state(false);
        }
    }
}
