/*
 * Before each row is rendered, paints that row's KEY_DESCRIPTION cell light blue, then hands the
 * row to the base behavior.
 */
package com.brivonix.mappingmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.GridDataItem;

public class GridRenderBehavior extends ConnectorBehavior {
    public GridRenderBehavior() {
    }
    @Override
    public void beforeRender(DataItem item) {
       // Any item that is not a GridDataItem throws ClassCastException here.
       GridDataItem griditem = (GridDataItem)item;
       griditem.set_cell_style("KEY_DESCRIPTION"," background-color:#DEEDFF");
      
       super.beforeRender(griditem);
    }
}
