package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;

import java.util.LinkedList;
import java.util.List;

/**
 * The registered business user portals (BUP_REGISTRATIONS).
 */
public class BupRegistrationService {

	private static final String SELECT = "SELECT BUP_ID, BUP_NAME, BUP_URL, BUP_DESCRIPTION FROM BUP_REGISTRATIONS ";

	// the user the service works for
	public UserDetails userDetails;

	/**
	 * The active registrations, by name.
	 */
	public static LinkedList<BUPRegistrationForm> getRegistrations() {
		return new LinkedList<BUPRegistrationForm>(select("WHERE ISNULL(IS_ACTIVE, 1) = 1 ORDER BY BUP_NAME"));
	}

	public List<BUPRegistrationForm> listRegistered() {
		return getRegistrations();
	}

	/**
	 * The registration of that id, or null.
	 */
	public BUPRegistrationForm findRegistration(int bupId) {
		List<BUPRegistrationForm> forms = select("WHERE BUP_ID = ?", bupId);
		return forms.isEmpty() ? null : forms.get(0);
	}

	/**
	 * Succeeds when a portal is registered with that url.
	 */
	public RequestStatus checkUrlExists(String url) {
		boolean exists = !select("WHERE BUP_URL = ?", url).isEmpty();
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(exists);
		status.setStatusMessage(exists ? "URL already registered" : "URL not registered");
		return status;
	}

	private static List<BUPRegistrationForm> select(String where, Object... params) {
		return EnvironmentProcedures.query(SELECT + where, rs -> {
			BUPRegistrationForm form = new BUPRegistrationForm();
			form.setId(rs.getInt("BUP_ID"));
			form.setName(rs.getString("BUP_NAME"));
			form.setUrl(rs.getString("BUP_URL"));
			form.setDescription(rs.getString("BUP_DESCRIPTION"));
			return form;
		}, params);
	}

	/**
	 * Opens the portal's url: succeeds when it answers below 400; the user object is the HTTP code.
	 */
	public RequestStatus testConnection(String url) {
		try {
			java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			connection.disconnect();
			RequestStatus status = new RequestStatus(code < 400, code < 400 ? "Connection successful" : "Connection failed");
			status.setUserObject(code);
			return status;
		} catch (java.io.IOException | IllegalArgumentException e) {
			return new RequestStatus(false, "Connection failed: " + e.getMessage());
		}
	}

	/**
	 * Succeeds when every visibility names an object (id and type id above 0).
	 */
	public RequestStatus validateVisibilities(List<com.quarazo.dg.bup.registrations.vo.ObjectVisibility> visibilities) {
		for (com.quarazo.dg.bup.registrations.vo.ObjectVisibility v : visibilities)
			if (v.getObjectId() <= 0 || v.getObjectTypeId() <= 0)
				return new RequestStatus(false, "Invalid object " + v.getObjectName());
		return new RequestStatus(true, visibilities.size() + " visibilities valid");
	}

	/**
	 * Stores whether each object is shown in the portals (BUP_OBJECT_VISIBILITY).
	 */
	public RequestStatus saveVisibilities(List<com.quarazo.dg.bup.registrations.vo.ObjectVisibility> visibilities) {
		for (com.quarazo.dg.bup.registrations.vo.ObjectVisibility v : visibilities) {
			EnvironmentProcedures.update("DELETE FROM BUP_OBJECT_VISIBILITY WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", v.getObjectTypeId(), v.getObjectId());
			EnvironmentProcedures.update("INSERT INTO BUP_OBJECT_VISIBILITY (OBJECT_TYPE_ID, OBJECT_ID, VISIBLE) VALUES (?,?,?)", v.getObjectTypeId(), v.getObjectId(),
					v.isEnabled() ? 1 : 0);
		}
		return new RequestStatus(true, visibilities.size() + " visibilities saved");
	}

	/**
	 * The visibilities stored for the objects of the type; for systems, every system (shown unless
	 * stored as hidden) with its name.
	 */
	public List<com.quarazo.dg.bup.registrations.vo.ObjectVisibility> findVisibilities(String objectTypeId) {
		int type = EnvironmentProcedures.toInt(objectTypeId);
		if (String.valueOf(type).equals(com.ads.api.beans.common.AMMObjectTypes.SM_SYSTEM_ID))
			return EnvironmentProcedures.query("SELECT S.SYSTEM_ID, S.SYSTEM_NAME, V.VISIBLE FROM " + EnvironmentProcedures.SYS + " S LEFT JOIN BUP_OBJECT_VISIBILITY V "
					+ "ON V.OBJECT_ID = S.SYSTEM_ID AND V.OBJECT_TYPE_ID = ? ORDER BY S.SYSTEM_NAME", rs -> new com.quarazo.dg.bup.registrations.vo.ObjectVisibility(
							rs.getString("SYSTEM_NAME"), rs.getInt("SYSTEM_ID"), type, rs.getObject("VISIBLE") == null || rs.getInt("VISIBLE") != 0), type);
		return EnvironmentProcedures.query("SELECT OBJECT_ID, VISIBLE FROM BUP_OBJECT_VISIBILITY WHERE OBJECT_TYPE_ID = ? ORDER BY OBJECT_ID",
				rs -> new com.quarazo.dg.bup.registrations.vo.ObjectVisibility(null, rs.getInt("OBJECT_ID"), type, rs.getInt("VISIBLE") != 0), type);
	}
}
