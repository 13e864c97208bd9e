/*
 * Checks a registration form and writes it to BUP_REGISTRATIONS, returning a RequestStatus whose
 * id is the stored registration's id. Insert and update follow the same order: blankCheck first,
 * then (for update) the id must exist, then urlTaken must find no other row with the url, and only
 * then is the row written. Each check that fails returns early through failed, and done turns the
 * written id into the final status.
 */
package unnamed;

import com.brivonix.util.RequestStatus;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;

/**
 * Checks a business user portal registration (a name and a url that no other registration uses)
 * and, when it passes, writes it to BUP_REGISTRATIONS; the status carries the registration's id.
 */
public class BupRegistrationValidator {

	static RequestStatus failed(String message) {
		return new RequestStatus(false, message);
	}

	static RequestStatus done(int id, String message) {
		// An id of 0 or below means nothing was written: an update that matched no row passes 0,
		// so the status fails with "Registration not saved" and id "0".
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? message : "Registration not saved");
		status.setId(String.valueOf(id));
		return status;
	}

	static String blankCheck(BUPRegistrationForm form) {
		// The name is checked before the url, so a null form reports the missing name; text that
		// is only whitespace counts as blank.
		if (form == null || form.getName() == null || form.getName().trim().isEmpty())
			return "Please provide Name";
		if (form.getUrl() == null || form.getUrl().trim().isEmpty())
			return "Please provide URL";
		return null;
	}

	/**
	 * The url is trimmed before the lookup. exceptId leaves out the caller's own row on update;
	 * the value 0 used for new forms only leaves out a row whose id is 0.
	 */
	static boolean urlTaken(String url, int exceptId) {
		return !EnvironmentProcedures.ints("SELECT BUP_ID FROM BUP_REGISTRATIONS WHERE BUP_URL = ? AND BUP_ID <> ?", url.trim(), exceptId).isEmpty();
	}

	public RequestStatus validateNew(BUPRegistrationForm form) {
		String blank = blankCheck(form);
		if (blank != null)
			return failed(blank);
		if (urlTaken(form.getUrl(), 0))
			return failed("URL already registered");
		// Name and url are stored trimmed and the description as given; IS_ACTIVE is 1, so
		// getRegistrations lists the new row.
		int id = EnvironmentProcedures.insert("INSERT INTO BUP_REGISTRATIONS (BUP_NAME, BUP_URL, BUP_DESCRIPTION, IS_ACTIVE, CREATED_DATETIME) VALUES (?,?,?,1,?)",
				form.getName().trim(), form.getUrl().trim(), form.getDescription(), EnvironmentProcedures.now());
		// The new id is written back into the caller's form.
		form.setId(id);
		return done(id, "Registered successfully");
	}

	public RequestStatus validateUpdate(BUPRegistrationForm form) {
		String blank = blankCheck(form);
		if (blank != null)
			return failed(blank);
		// An unknown id is reported as "Invalid Id" before the url check runs.
		if (new BupRegistrationService().findRegistration(form.getId()) == null)
			return failed("Invalid Id");
		if (urlTaken(form.getUrl(), form.getId()))
			return failed("URL already registered");
		int n = EnvironmentProcedures.update("UPDATE BUP_REGISTRATIONS SET BUP_NAME = ?, BUP_URL = ?, BUP_DESCRIPTION = ?, LAST_MODIFIED_DATETIME = ? WHERE BUP_ID = ?",
				form.getName().trim(), form.getUrl().trim(), form.getDescription(), EnvironmentProcedures.now(), form.getId());
		return done(n > 0 ? form.getId() : 0, "Updated successfully");
	}

	/**
	 * Removes the registration and the object visibilities kept for it.
	 */
	public RequestStatus validateDelete(int bupId) {
		EnvironmentProcedures.update("DELETE FROM BUP_OBJECT_VISIBILITY WHERE BUP_ID = ?", bupId);
		int n = EnvironmentProcedures.update("DELETE FROM BUP_REGISTRATIONS WHERE BUP_ID = ?", bupId);
		// Success depends only on whether a registration row was deleted.
		return n > 0 ? done(bupId, "Deleted successfully") : failed("Invalid Id");
	}
}
