package unnamed;

import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Columns of the system metadata (SYSTEM_TABLE_COLUMNS_METADATA) looked up by id.
 */
public class ColumnDao {

	/**
	 * The columns with these ids, name by id: those of the environment when one is given (its
	 * SCE_ID), and only the valid (active) ones unless includePassive.
	 */
	public Map<Integer, String> getColumnsById(List<Integer> columnIds, String environmentId, boolean includePassive) throws DaoException {
		List<Object> params = new ArrayList<Object>(columnIds);
		String where = "STCM_ID IN (" + CodesetDao.marks(columnIds.size()) + ")";
		if (environmentId != null) {
			where += " AND SCE_ID = ?";
			params.add(CodesetDao.toInt(environmentId));
		}
		if (!includePassive)
			where += " AND COALESCE(VALID, 1) = 1";
		Map<Integer, String> columns = new LinkedHashMap<Integer, String>();
		for (Map<String, String> row : CodesetDao.rows("SELECT STCM_ID, COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE " + where, params.toArray()))
			columns.put(Integer.valueOf(row.get("STCM_ID")), row.get("COLUMN_NAME"));
		return columns;
	}
}
