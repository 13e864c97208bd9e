package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;

import java.sql.Connection;

import lombok.SneakyThrows;

/**
 * Clears what an object's valid values are built from before they are saved again: the codesets
 * assigned to the column (ADS_CODESET_CONFIGURATION).
 */
public class ObjectRefresher {

	/**
	 * objectType is the type name ("SM_COLUMN", "SM_TABLE"); runs on the caller's connection and
	 * commits when asked.
	 */
	@SneakyThrows
	public static int refreshObject(String objectId, String objectType, Connection connection, boolean commit) {
		String typeId = "SM_TABLE".equals(objectType) ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID;
		return EnvironmentProcedures.update(connection, commit, "DELETE FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?",
				Integer.parseInt(typeId), Integer.parseInt(objectId));
	}
}
