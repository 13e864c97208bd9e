package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.ads.api.beans.csm.CodeValue;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

/**
 * API: updateCodeValue and updateCodeValues of the codeset manager SOAP service, from the point
 * the permission lets them through (CodesetManagerService.updateCodeValues -> CodeHelper), with
 * the code values read from JSON as the ...As forms read them; a locked codeset keeps its codes.
 */
public class CodesetManagerServiceBehindLicenceTest {

	@Test
	public void aCodeValueReadFromJsonIsUpdatedAndALockedCodesetKeepsItsCodes() throws Exception {
		AppHarness.start();
		int open = EnvironmentProcedures.insert("INSERT INTO CSM_CODESET (CODESET_NAME) VALUES (?)", "Colours " + System.nanoTime());
		int locked = EnvironmentProcedures.insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_LOCK_STATUS, CODESET_LOCKED_BY) VALUES (?,?,?)",
				"Sizes " + System.nanoTime(), "Y", "editor");
		int red = EnvironmentProcedures.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_VALUE) VALUES (?,?,?)", open, "R", "Red");
		int small = EnvironmentProcedures.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_VALUE) VALUES (?,?,?)", locked, "S", "Small");

		// updateCodeValue: one value, as CodesetManagerService.updateCodeValueAs reads it
		CodeValue one = WebServiceSession.read("{\"id\":" + red + ",\"name\":\"R\",\"value\":\"Crimson\",\"active\":true}", CodeValue.class);
		RequestStatus updated = new CodeHelper().updateCodeValues(Arrays.asList(one), false);
		assertTrue(updated.getStatusMessage(), updated.isRequestSuccess());
		assertEquals("[Crimson]", EnvironmentProcedures.strings("SELECT CODE_VALUE FROM CSM_CODE_VALUE WHERE CODE_ID = ?", red).toString());

		// updateCodeValues: the code of the locked codeset is left as it was and reported
		RequestStatus some = new CodeHelper().updateCodeValues(WebServiceSession.readList("[{\"id\":" + red + ",\"name\":\"R\",\"value\":\"Scarlet\",\"active\":true},"
				+ "{\"id\":" + small + ",\"name\":\"S\",\"value\":\"Tiny\",\"active\":true}]", CodeValue.class), false);
		assertEquals("{LOCKED_CODESET_IDS=[" + locked + ":editor]}", String.valueOf(some.getUserObject()));
		assertEquals("[R=Scarlet, S=Small]", EnvironmentProcedures.strings("SELECT CODE_NAME || '=' || CODE_VALUE FROM CSM_CODE_VALUE WHERE CODE_ID IN (?,?) ORDER BY CODE_NAME",
				red, small).toString());
	}
}
