package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.APIConstants.RSMFillOptions;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.ResourceManagerUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.testsupport.AppHarness;

/**
 * API: getRoles and getRolesWithOptions (and the answer of getRole/getRoleWithOptions) of the
 * resource manager SOAP service, from the point the permission lets them through: RoleLookup
 * turns each cached role into a Role, which the ...As forms render as JSON or XML.
 */
public class ResourceManagerServiceBehindLicenceTest {

	@Test
	public void theRolesAreAnsweredWithTheirOptionsAsJsonAndXml() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		try {
			new ResourceManagerUtil(token).getRolesAs(RSMFillOptions.ROLE_DETAILS.toInt(), "JSON");
			org.junit.Assert.fail("the licence let the roles through");
		} catch (IllegalStateException refused) {
			assertEquals("Dont have permission(s) for: Resource Manager", refused.getMessage());
		}

		// the loop of RoleLookup.getRoles once permitted
		List<Role> roles = new ArrayList<Role>();
		for (RolesVo vo : RoleCacheRefresher.getCachedRoles())
			roles.add(RoleLookup.toRole(vo, RSMFillOptions.ROLE_PERMISSIONS.toInt()));
		assertFalse(roles.isEmpty());
		String json = WebServiceSession.render(roles, "JSON");
		assertTrue(json, json.startsWith("[") && json.contains("\"Administrator\"") && json.contains("com.ads.mm.permission.sm.list"));
		Role admin = RoleLookup.toRole(PermissionLoader.getRoleByName("ADMINISTRATOR"), RSMFillOptions.ROLE_DETAILS.toInt());
		assertTrue(admin.getPermissions().isEmpty());
		String xml = WebServiceSession.render(admin, "XML");
		assertTrue(xml, xml.contains("Administrator") && xml.startsWith("<"));
	}
}
