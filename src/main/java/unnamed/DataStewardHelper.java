/*
 * Reads and writes the data steward rows of FORM_FIELD_DATA, always filtered by the DATASTEWARD
 * form field, over pooled connections that are released in finally blocks. Every list lookup,
 * including getDataStewards, getStewards and the duplicate check in exists, reruns the full query
 * in getDataStewardsList. Add and update first reject a case-insensitive name clash, then share
 * write(), which binds the same placeholder positions for both statements. Errors are logged and
 * turned into a partial or empty list, null, or a RequestStatus carrying a failure message instead
 * of being thrown. Use and renaming of a steward in SYSTEM_DEFINITION_DETAILS match on the
 * steward's name, not its id.
 */
package unnamed;

import com.ads.forms.FormFieldData;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The data stewards: form field data of the field DATASTEWARD (table FORM_FIELD_DATA), with the
 * email a steward gets on changes and scans. Systems keep the steward by name
 * (SYSTEM_DEFINITION_DETAILS.DATA_STEWARD_NAME).
 */
public class DataStewardHelper {

	private static final Logger logger = Logger.getLogger(DataStewardHelper.class);

	/**
	 * Both SELECTs use this list, and read() fetches each of these columns by name, so a column
	 * removed here makes every read fail with SQLException.
	 */
	private static final String COLUMNS = "FIELD_DATA_ID, FIELD_DATA, EMAIL_SUBJECT, EMAIL_BODY, EMAIL_REQUIRED, SEND_EMAIL_SM_SUBJECT, SEND_EMAIL_SM_MESSAGE, SEND_EMAIL_ON_METADATA_SCAN";

	/**
	 * Steward id to name, in name order; empty when they cannot be read.
	 */
	public static HashMap<Integer, String> getDataStewards() {
		// LinkedHashMap keeps the FIELD_DATA order of the query, so callers see stewards sorted by
		// name.
		HashMap<Integer, String> stewards = new LinkedHashMap<Integer, String>();
		for (FormFieldData steward : new DataStewardHelper().getDataStewardsList())
			stewards.put(Integer.valueOf(steward.getFieldDataId()), steward.getFieldData());
		return stewards;
	}

	public HashMap<Integer, String> getDataStewardIdsNames() {
		return getDataStewards();
	}

	/**
	 * Steward name to name, for the combos whose chosen value is stored as the steward's name.
	 */
	public HashMap<String, String> getStewards() {
		HashMap<String, String> stewards = new LinkedHashMap<String, String>();
		// Stewards that share a name collapse into a single entry here.
		for (String name : getDataStewards().values())
			stewards.put(name, name);
		return stewards;
	}

	public List<FormFieldData> getDataStewardsList() {
		List<FormFieldData> stewards = new ArrayList<FormFieldData>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT " + COLUMNS + " FROM FORM_FIELD_DATA WHERE FORM_FIELD = ? ORDER BY FIELD_DATA");
			ps.setString(1, ApplicationConstants.FORM_FIELD_DATASTEWARD);
			rs = ps.executeQuery();
			// If a SQLException occurs midway, the rows read so far stay in the list and are
			// returned.
			while (rs.next())
				stewards.add(read(rs));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the data stewards", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return stewards;
	}

	/**
	 * The steward of that id, or null.
	 */
	public FormFieldData getDataSteward(String fieldDataId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT " + COLUMNS + " FROM FORM_FIELD_DATA WHERE FORM_FIELD = ? AND FIELD_DATA_ID = ?");
			ps.setString(1, ApplicationConstants.FORM_FIELD_DATASTEWARD);
			// A non-numeric id throws NumberFormatException, which the catch below logs, so the
			// method returns null.
			ps.setInt(2, Integer.parseInt(fieldDataId));
			rs = ps.executeQuery();
			if (rs.next())
				return read(rs);
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the data steward " + fieldDataId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/**
	 * Fails with status number 1 when a steward of that name exists; "Create failed" otherwise.
	 */
	public RequestStatus addDataSteward(FormFieldData steward, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		// A null exceptId makes any steward with the same name, ignoring case, count as a clash.
		if (exists(steward.getFieldData(), null)) {
			requestStatus.setStatusNumber(1);
			requestStatus.setStatusMessage("Data steward " + steward.getFieldData() + " already exists");
			return requestStatus;
		}
		// The insert has nine placeholders, so write() is told not to bind an id; CREATED_DATETIME
		// comes from the database clock.
		return write("INSERT INTO FORM_FIELD_DATA (FIELD_DATA, EMAIL_SUBJECT, EMAIL_BODY, EMAIL_REQUIRED, SEND_EMAIL_SM_SUBJECT, SEND_EMAIL_SM_MESSAGE, "
				+ "SEND_EMAIL_ON_METADATA_SCAN, CREATED_BY, FORM_FIELD, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", steward, userId, false,
				"Data steward created", "Create failed");
	}

	public RequestStatus updateDataSteward(FormFieldData steward, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		// Passing the steward's own id lets it keep its name in another case: updating id "5" from
		// "Ann" to "ANN" matches row 5 by name but is skipped because its id equals "5".
		if (exists(steward.getFieldData(), steward.getFieldDataId())) {
			requestStatus.setStatusNumber(1);
			requestStatus.setStatusMessage("Data steward " + steward.getFieldData() + " already exists");
			return requestStatus;
		}
		// FIELD_DATA_ID is the tenth placeholder here, which is why write() gets withId true.
		return write("UPDATE FORM_FIELD_DATA SET FIELD_DATA = ?, EMAIL_SUBJECT = ?, EMAIL_BODY = ?, EMAIL_REQUIRED = ?, SEND_EMAIL_SM_SUBJECT = ?, SEND_EMAIL_SM_MESSAGE = ?, "
				+ "SEND_EMAIL_ON_METADATA_SCAN = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE FORM_FIELD = ? AND FIELD_DATA_ID = ?", steward, userId, true,
				"Data steward updated", "Update failed");
	}

	public RequestStatus deleteDataSteward(String fieldDataId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM FORM_FIELD_DATA WHERE FORM_FIELD = ? AND FIELD_DATA_ID = ?");
			ps.setString(1, ApplicationConstants.FORM_FIELD_DATASTEWARD);
			ps.setInt(2, Integer.parseInt(fieldDataId));
			// An id with no matching row deletes nothing and reports "Delete failed" without any
			// exception.
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			requestStatus.setStatusMessage(requestStatus.isRequestSuccess() ? "Data steward deleted" : "Delete failed");
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the data steward " + fieldDataId, e);
			requestStatus.setStatusMessage("Delete failed");
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * Succeeds when a system names this steward.
	 */
	public RequestStatus isDataStewardInUse(String dataStewardName) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Only the column name comes from the constant and is concatenated; the steward name
			// itself is bound as a parameter.
			ps = con.prepareStatement("SELECT COUNT(*) FROM SYSTEM_DEFINITION_DETAILS WHERE " + ApplicationConstants.FORM_FIELD_DATASTEWARD_NAME + " = ?");
			ps.setString(1, dataStewardName);
			rs = ps.executeQuery();
			// Success here means the steward is in use; on an error the success flag is left unset
			// and the message carries the database error text.
			requestStatus.setRequestSuccess(rs.next() && rs.getInt(1) > 0);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while checking the use of the data steward " + dataStewardName, e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return requestStatus;
	}

	/**
	 * Systems that named the steward by its old name name it by the new one.
	 */
	public RequestStatus updateDataStewardReferences(String oldName, String newName) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("UPDATE SYSTEM_DEFINITION_DETAILS SET " + ApplicationConstants.FORM_FIELD_DATASTEWARD_NAME + " = ? WHERE "
					+ ApplicationConstants.FORM_FIELD_DATASTEWARD_NAME + " = ?");
			ps.setString(1, newName);
			ps.setString(2, oldName);
			// The row count is ignored, so a name that no system uses still reports success.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while renaming the data steward " + oldName + " in the systems", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	private boolean exists(String name, String exceptId) {
		for (FormFieldData steward : getDataStewardsList()) {
			// Rows with a null name are skipped and names are compared ignoring case; exceptId is
			// compared with equals, so it must be the same string form read() produces from the
			// int id.
			if (steward.getFieldData() != null && steward.getFieldData().equalsIgnoreCase(name) && !steward.getFieldDataId().equals(exceptId))
				return true;
		}
		return false;
	}

	private RequestStatus write(String sql, FormFieldData steward, String userId, boolean withId, String success, String failure) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, steward.getFieldData());
			ps.setString(2, steward.getEmailSubject());
			ps.setString(3, steward.getEmailBody());
			// The flag is stored as Y or N; read() turns only "Y", in any case, back into true.
			ps.setString(4, steward.isEmailRequired() ? "Y" : "N");
			ps.setString(5, steward.getSendEmailSMSubject());
			ps.setString(6, steward.getSendEmailOnSMMessage());
			ps.setString(7, steward.getSendEmailOnMetadataScan());
			ps.setString(8, userId);
			// Position 9 is the FORM_FIELD column value in the insert but the WHERE filter in the
			// update, so both SQL strings must keep their placeholders in exactly this order.
			ps.setString(9, ApplicationConstants.FORM_FIELD_DATASTEWARD);
			if (withId)
				ps.setInt(10, Integer.parseInt(steward.getFieldDataId()));
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			requestStatus.setStatusMessage(requestStatus.isRequestSuccess() ? success : failure);
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the data steward " + steward.getFieldData(), e);
			requestStatus.setStatusMessage(failure);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	private static FormFieldData read(ResultSet rs) throws SQLException {
		FormFieldData steward = new FormFieldData();
		// The int id is kept as its decimal string, the form that exists() and the
		// Integer.parseInt calls expect.
		steward.setFieldDataId(String.valueOf(rs.getInt("FIELD_DATA_ID")));
		steward.setFieldData(rs.getString("FIELD_DATA"));
		steward.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
		steward.setEmailBody(rs.getString("EMAIL_BODY"));
		steward.setEmailRequired("Y".equalsIgnoreCase(rs.getString("EMAIL_REQUIRED")));
		steward.setSendEmailSMSubject(rs.getString("SEND_EMAIL_SM_SUBJECT"));
		steward.setSendEmailOnSMMessage(rs.getString("SEND_EMAIL_SM_MESSAGE"));
		steward.setSendEmailOnMetadataScan(rs.getString("SEND_EMAIL_ON_METADATA_SCAN"));
		return steward;
	}
}
