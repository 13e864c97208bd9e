/*
 * Updates code values of a codeset inserted directly into the repository. First it shows that the
 * service refuses the admin session without the codes view permission. Then it calls
 * CodeHelper.updateCodeValues, the call the service makes once permitted, on known ids and on an
 * unknown one. Results are read back by SQL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.csm.CodeValue;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

/**
 * API: the code value updates of the codeset manager SOAP service (CodesetManagerUtil), from the
 * point the licence lets them through: the CodeHelper call CodesetManagerService makes once
 * permitted.
 */
public class CodesetManagerServiceTest {

	/**
	 * Builds an active code value; the id must be an existing CODE_ID for the update to take
	 * effect.
	 */
	private static CodeValue code(int id, String name, String value) {
		CodeValue code = new CodeValue();
		code.setId(id);
		code.setName(name);
		code.setValue(value);
		code.setActive(true);
		return code;
	}

	@Test
	public void codeValuesAreUpdatedInTheirCodeset() throws Exception {
		AppHarness.start();
		// The nanoTime suffix keeps the codeset name new on each run.
		int codeset = EnvironmentProcedures.insert("INSERT INTO CSM_CODESET (CODESET_NAME) VALUES (?)", "Genders " + System.nanoTime());
		int male = EnvironmentProcedures.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_VALUE) VALUES (?,?,?)", codeset, "M", "Male");
		int female = EnvironmentProcedures.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_VALUE) VALUES (?,?,?)", codeset, "F", "Female");

		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		// Even the admin session lacks the codes view permission here, so the service answers with
		// a refusal instead of updating.
		RequestStatus refused = new CodesetManagerService(new CodesetManagerUtil(token)).updateCodeValue(code(male, "M", "Man"));
		assertEquals("Dont have permission(s) for: Enterprise codesets: codes: view", refused.getStatusMessage());
		assertFalse(refused.isRequestSuccess());

		RequestStatus updated = new CodeHelper().updateCodeValues(new ArrayList<CodeValue>(Arrays.asList(code(male, "M", "Man"), code(female, "F", "Woman"))), false);
		assertTrue(updated.getStatusMessage(), updated.isRequestSuccess());
		// Each row is read as name=value and sorted by name, so F comes before M.
		List<String> values = EnvironmentProcedures.strings("SELECT CODE_NAME || '=' || CODE_VALUE FROM CSM_CODE_VALUE WHERE CODESET_ID = ? ORDER BY CODE_NAME", codeset);
		assertEquals("[F=Woman, M=Man]", values.toString());

		RequestStatus unknown = new CodeHelper().updateCodeValues(new ArrayList<CodeValue>(Arrays.asList(code(-7, "X", "Unknown"))), false);
		// An id with no row updates nothing: the message counts 0 and the user object lists the id
		// under INVALID_IDS.
		assertEquals("0 code value(s) updated", unknown.getStatusMessage());
		assertEquals("{INVALID_IDS=[-7]}", String.valueOf(unknown.getUserObject()));
	}
}
