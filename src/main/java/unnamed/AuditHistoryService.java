package unnamed;

import static unnamed.ArchiveTableServiceImpl.now;
import static unnamed.ArchiveTableServiceImpl.query;
import static unnamed.ArchiveTableServiceImpl.run;
import static unnamed.ArchiveTableServiceImpl.update;

import com.brivonix.referencedataset.dto.RDMHistory;

import java.sql.Timestamp;
import java.util.List;

/**
 * The history of the reference data manager (RDM_HISTORY): what was created, renamed or deleted,
 * by whom and when.
 */
public class AuditHistoryService {

	/**
	 * Every entry, latest first.
	 */
	public List<RDMHistory> getAuditHistory() {
		return query("SELECT HISTORY_ID, OLD_NAME, NEW_NAME, CHANGE_DESCRIPTION, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE "
				+ "FROM RDM_HISTORY ORDER BY HISTORY_ID DESC", rs -> {
					RDMHistory history = new RDMHistory();
					history.setHistoryId(rs.getInt("HISTORY_ID"));
					history.setOldName(rs.getString("OLD_NAME"));
					history.setNewName(rs.getString("NEW_NAME"));
					history.setChangeDescription(rs.getString("CHANGE_DESCRIPTION"));
					history.setCreatedBy(rs.getString("CREATED_BY"));
					history.setCreatedDate(rs.getString("CREATED_DATE"));
					history.setModifiedBy(rs.getString("MODIFIED_BY"));
					history.setModifiedDate(rs.getString("MODIFIED_DATE"));
					return history;
				});
	}

	/**
	 * Saves an entry; dates not given (or not in Timestamp.toString form) are now.
	 */
	public boolean saveHistory(RDMHistory history) {
		return run(con -> update(con, "INSERT INTO RDM_HISTORY (OLD_NAME, NEW_NAME, CHANGE_DESCRIPTION, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?)", history.getOldName(), history.getNewName(), history.getChangeDescription(), history.getCreatedBy(),
				timestamp(history.getCreatedDate()), history.getModifiedBy(), timestamp(history.getModifiedDate())));
	}

	/**
	 * Saves an entry of a change made now by userId.
	 */
	static void record(String oldName, String newName, String changeDescription, String userId) {
		RDMHistory history = new RDMHistory();
		history.setOldName(oldName);
		history.setNewName(newName);
		history.setChangeDescription(changeDescription);
		history.setCreatedBy(userId);
		history.setModifiedBy(userId);
		new AuditHistoryService().saveHistory(history);
	}

	private static Timestamp timestamp(String date) {
		try {
			return Timestamp.valueOf(date);
		} catch (RuntimeException e) {
			return now();
		}
	}
}
