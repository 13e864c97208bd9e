/*
 * Checks that `ResourceManagerUtil.getRole` is refused with an `IllegalStateException` when the
 * Resource Manager permission is missing. It then does what the lookup does once permitted:
 * `PermissionLoader` finds the role by name, and `RoleLookup.toRole` fills it according to
 * `RSMFillOptions` bit flags. The test also checks the cached role list and the null answer for an
 * unknown name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ads.api.beans.common.APIConstants.RSMFillOptions;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.ResourceManagerUtil;
import com.brivonix.testsupport.AppHarness;

/**
 * API: the role operations of the resource manager SOAP service (ResourceManagerUtil), from the
 * point the licence lets them through: RoleLookup asks it, then reads the role.
 */
public class RoleLookupTest {

	@Test
	public void aRoleIsAnsweredWithItsDetailsAndPermissionsOnceTheLicenceAllows() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		try {
			new ResourceManagerUtil(token).getRole("Administrator");
			fail("the licence let the role through");
		} catch (IllegalStateException refused) {
			assertEquals("Dont have permission(s) for: Resource Manager", refused.getMessage());
		}

		// The lower-case name still finds the role stored as "Administrator". With `NONE`, no
		// permissions are filled in.
		Role plain = RoleLookup.toRole(PermissionLoader.getRoleByName("administrator"), RSMFillOptions.NONE.toInt());
		assertEquals("Administrator", plain.getRoleName());
		assertTrue(plain.getPermissions().isEmpty());
		// The flags are ORed together, so a single call asks for both the details and the
		// permission list.
		Role full = RoleLookup.toRole(PermissionLoader.getRoleByName("Administrator"), RSMFillOptions.ROLE_DETAILS.toInt() | RSMFillOptions.ROLE_PERMISSIONS.toInt());
		assertTrue(full.getPermissions().toString(), full.getPermissions().contains("com.ads.mm.permission.sm.list"));
		// The audit history comes back filled in under these flags.
		assertFalse(full.getAuditHistory() == null);
		assertTrue(RoleCacheRefresher.getCachedRoles().stream().anyMatch(r -> r.getRoleName().equals("Administrator")));
		// An unknown role name gives null, not an exception.
		assertNull(PermissionLoader.getRoleByName("No such role"));
	}
}
