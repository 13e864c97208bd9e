package unnamed;

import com.ads.xpath.db.XDBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an XDBTable into the rows a preview page prints: the first row holds the column names, each
 * following row the values of one table row. Every row, the header row included, passes through
 * rowHandlers in order.
 */
public class TableDataConverter {

	public List<TableRowHandler> rowHandlers = new ArrayList<TableRowHandler>();

	public List<List<String>> convert(XDBTable table) {
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> header = new ArrayList<String>();
		for (int c = 0; c < table.getColCount(); c++) {
			header.add(table.getColumnName(c));
		}
		rows.add(handle(header));
		for (int r = 0; r < table.getRowCount(); r++) {
			List<String> row = new ArrayList<String>();
			for (int c = 0; c < table.getColCount(); c++) {
				row.add(table.getColumnData(r, c));
			}
			rows.add(handle(row));
		}
		return rows;
	}

	private List<String> handle(List<String> row) {
		List<String> handled = row;
		for (TableRowHandler handler : rowHandlers) {
			handled = handler.handle(handled);
		}
		return handled;
	}
}
