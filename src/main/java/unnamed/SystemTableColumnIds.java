package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.api.Trigger;

/**
 * The repository's trigger SYSTEM_TABLE_COLUMNS_IDS (db/sm.sql): a column row inserted without its
 * STM_ID (a data dictionary upload names the column's system, environment and table only) takes the
 * STM_ID of the valid table row of that name, and the environment's SCE_ID when that is missing too.
 */
public class SystemTableColumnIds implements Trigger {

	@Override
	public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException {
		if (newRow[1] != null)
			return;
		try (PreparedStatement p = c.prepareStatement("SELECT MAX(STM_ID), (SELECT MAX(SCE_ID) FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ?1 AND SYSTEM_ENVIRONMENT_NAME = ?2) "
				+ "FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ?1 AND SYSTEM_ENV_NAME = ?2 AND TABLE_NAME = ?3 AND VALID = 1")) {
			p.setObject(1, newRow[3]);
			p.setObject(2, newRow[4]);
			p.setObject(3, newRow[5]);
			try (ResultSet r = p.executeQuery()) {
				if (r.next()) {
					newRow[1] = r.getObject(1);
					if (newRow[2] == null)
						newRow[2] = r.getObject(2);
				}
			}
		}
	}
}
