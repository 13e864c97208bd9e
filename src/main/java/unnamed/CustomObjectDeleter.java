/*
 * Deletes a custom object and, only when a row was removed and its type was found, also its key
 * values and its associations under that type.
 */
package unnamed;

import com.brivonix.util.RequestStatus;

import java.util.Arrays;

/**
 * Deletes an object of a custom type with its key values and associations.
 */
public class CustomObjectDeleter {

	public RequestStatus delete(int customObjectId) {
		// The type is read before the delete because the row is gone afterwards.
		String typeId = EnvironmentProcedures.string("SELECT OBJECT_TYPE_ID FROM BGM_CUSTOM_OBJECTS WHERE CUSTOM_OBJECT_ID = ?", customObjectId);
		int n = EnvironmentProcedures.update("DELETE FROM BGM_CUSTOM_OBJECTS WHERE CUSTOM_OBJECT_ID = ?", customObjectId);
		if (n > 0 && typeId != null) {
			new KeyValueManager().deleteKeyValues(typeId, String.valueOf(customObjectId));
			BGTermService.deleteAssociations(typeId, Arrays.asList(customObjectId));
		}
		// n is the count of deleted rows; the status carries the id either way.
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Object deleted" : "Object not found");
		status.setUserObject(customObjectId);
		return status;
	}
}
