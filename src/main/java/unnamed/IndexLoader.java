/*
 * Moves index metadata between DBIndex, SMIndex and the SYSTEM_INDEXES table. Reads group indexes
 * by table id and, when asked, attach their linked columns; updates rewrite the row and replace
 * every column link; deletes drop the links before the row. Column links are the ADS_ASSOCIATIONS
 * rows with object type 5 and associated type 4, so all three paths must keep using that pair.
 */
package unnamed;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBIndex;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Reads and writes the indexes of System Manager tables (SYSTEM_INDEXES, with their columns
 * linked in ADS_ASSOCIATIONS).
 */
public class IndexLoader {

	/**
	 * Copies a scanned index into an SMIndex (without columns) and returns it.
	 */
	public static SMIndex load(DBIndex dbIndex, SMIndex smIndex) {
		smIndex.setId(dbIndex.getId());
		smIndex.setTableId(dbIndex.getTableId());
		smIndex.setOwner(dbIndex.getOwner());
		smIndex.setName(dbIndex.getName());
		smIndex.setType(dbIndex.getType());
		smIndex.setUniqueness(dbIndex.getUniqueness());
		smIndex.setSortOrder(dbIndex.getSortOrder());
		smIndex.setOrdinalPosition(dbIndex.getOrdinalPosition());
		return smIndex;
	}

	/**
	 * The stored indexes of an environment (SM_ENVIRONMENT, by SCE_ID) or of a table (SM_TABLE,
	 * by STM_ID), as DBIndex lists keyed by table id; withColumns adds each index's columns (name
	 * and STCM id) in their order. Read on the caller's connection, released here unless keepOpen.
	 */
	@SneakyThrows
	public HashMap<Integer, List<DBIndex>> loadIndexes(NodeType type, int objectId, int tableId, boolean withColumns, Connection connection, boolean keepOpen) {
		HashMap<Integer, List<DBIndex>> map = new HashMap<Integer, List<DBIndex>>();
		// Any node type other than SM_TABLE filters by SCE_ID.
		String where = type == NodeType.SM_TABLE ? "WHERE STM_ID = ?" : "WHERE SCE_ID = ?";
		try {
			for (java.util.Map<String, Object> row : ArchiveTableServiceImpl.query(connection, "SELECT * FROM SYSTEM_INDEXES " + where + " ORDER BY INDEX_NAME", EnvironmentProcedures::rowMap, objectId)) {
				DBIndex index = new DBIndex();
				index.setId(((Number) row.get("INDEX_ID")).intValue());
				// A null STM_ID is stored as table id 0.
				index.setTableId(row.get("STM_ID") == null ? 0 : ((Number) row.get("STM_ID")).intValue());
				index.setName((String) row.get("INDEX_NAME"));
				index.setType((String) row.get("INDEX_TYPE"));
				index.setUniqueness((String) row.get("IS_UNIQUE"));
				// The owner field carries INDEX_DEFINITION, and updateIndex writes getOwner back
				// into that column, so the value round-trips.
				index.setOwner((String) row.get("INDEX_DEFINITION"));
				// A positive tableId keeps only that table's indexes, so tableId 12 skips an index
				// of table 9; a tableId of 0 or less keeps all of them.
				if (tableId > 0 && index.getTableId() != tableId)
					continue;
				// Each kept index costs one more query for its columns, ordered by
				// ASSOCIATION_ORDER as updateIndex writes it.
				if (withColumns)
					for (DBColumn column : ArchiveTableServiceImpl.query(connection, "SELECT C.STCM_ID, C.COLUMN_NAME FROM ADS_ASSOCIATIONS A JOIN SYSTEM_TABLE_COLUMNS_METADATA C "
							+ "ON C.STCM_ID = A.ASSOCIATED_OBJECT_ID WHERE A.OBJECT_TYPE_ID = 5 AND A.OBJECT_ID = ? AND A.ASSOCIATED_OBJECT_TYPE_ID = 4 ORDER BY A.ASSOCIATION_ORDER", rs -> {
								DBColumn linked = new DBColumn(rs.getString("COLUMN_NAME"));
								linked.setSTCMId(rs.getInt("STCM_ID"));
								return linked;
							}, index.getId()))
						index.addColumn(column);
				// Rows arrive sorted by INDEX_NAME, so each table's list stays in name order.
				map.computeIfAbsent(index.getTableId(), k -> new ArrayList<DBIndex>()).add(index);
			}
		} finally {
			// The connection is released even when a query throws; @SneakyThrows lets the SQL
			// exception escape unchecked.
			if (!keepOpen)
				ADSConnectionPool.release(connection);
		}
		return map;
	}

	/**
	 * Rewrites an index's properties and its column links.
	 */
	public RequestStatus updateIndex(SMIndex index) {
		if (index.getId() <= 0)
			return new RequestStatus(false, "Index id is mandatory");
		int n = EnvironmentProcedures.update("UPDATE SYSTEM_INDEXES SET INDEX_NAME = ?, INDEX_TYPE = ?, IS_UNIQUE = ?, INDEX_DEFINITION = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE INDEX_ID = ?", index.getName(), index.getType(), index.getUniqueness(), index.getOwner(), EnvironmentProcedures.now(), index.getId());
		// When no row matches, the column links are left untouched.
		if (n == 0)
			return new RequestStatus(false, "Index " + index.getId() + " not found");
		// The old links are deleted and new ones inserted in list order at positions 1, 2, 3 and
		// so on, each carrying the index's sort order as its details.
		EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = 5 AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = 4", index.getId());
		int position = 1;
		// A column whose STCM id is 0 or less is linked by its column id instead.
		for (SMColumn c : index.getColumns())
			EnvironmentProcedures.update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER, "
					+ "ASSOCIATION_DETAILS, CREATED_DATETIME) VALUES (5, ?, 4, ?, ?, ?, ?)", index.getId(), c.getSTCMId() > 0 ? c.getSTCMId() : c.getColumnId(), position++,
					index.getSortOrder(), EnvironmentProcedures.now());
		return new RequestStatus(true, "Index updated");
	}

	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		RequestStatus status = new RequestStatus(true, "Indexes updated");
		for (SMIndex index : indexes) {
			RequestStatus s = updateIndex(index);
			// Every index is attempted, and the result is the last failure: with failures on the
			// second and third indexes, the third's status is returned.
			if (!s.isRequestSuccess())
				status = s;
		}
		return status;
	}

	public RequestStatus deleteIndex(SMIndex index) {
		// Links of any associated type are removed before the index row. If the index does not
		// exist, nothing is deleted and the result reports it as not found.
		EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = 5 AND OBJECT_ID = ?", index.getId());
		int n = EnvironmentProcedures.update("DELETE FROM SYSTEM_INDEXES WHERE INDEX_ID = ?", index.getId());
		return new RequestStatus(n > 0, n > 0 ? "Index deleted" : "Index " + index.getId() + " not found");
	}
}
