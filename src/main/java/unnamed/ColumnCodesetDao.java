package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;

import java.util.List;

/**
 * The codesets assigned to an object (ADS_CODESET_CONFIGURATION).
 */
public class ColumnCodesetDao {

	/**
	 * Codeset ids of the object; objectType is the type name ("SM_COLUMN", "SM_TABLE").
	 */
	public List<String> getCodesetIds(String objectId, String objectType) {
		String typeId = "SM_TABLE".equals(objectType) ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID;
		return EnvironmentProcedures.strings("SELECT CODESET_ID FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", Integer.parseInt(typeId),
				Integer.parseInt(objectId));
	}
}
