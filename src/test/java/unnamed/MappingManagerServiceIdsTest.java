/*
 * Checks that mapping ids stay distinct when mappings are written through
 * `MappingManagerService.insertMapping` and also by a direct MAPPING_DETAILS insert whose MAP_ID
 * comes from `IDGenerator` with the document key type. The test interleaves the two paths
 * (service, generator, service) and expects strictly rising ids. It then reads the last row back
 * by its id, to confirm that the id the service returned is the one stored under its name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/**
 * MM: mappings saved by the services and by the mapping manager's own code (ids from IDGenerator, MAX + 1)
 * draw their ids from one source, so neither takes an id the other handed out.
 */
public class MappingManagerServiceIdsTest {

	@Test
	public void mappingsSavedByBothPathsGetDistinctIds() throws Exception {
		AppHarness.start();
		// The session is registered under a fixed token, and the `MappingManagerUtil` given to the
		// service is built with that same token.
		ActionSessionManager.registerSession("SH-ID-Token", AppHarness.signedInSession("admin", "Administrator"));
		MappingManagerService service = new MappingManagerService(new MappingManagerUtil("SH-ID-Token"));
		int first = service.insertMapping(new Mapping(), 1, 0, "SH-ID-First", 1f);
		// This id is drawn between the two service inserts. Any id source the service used apart
		// from this generator would show up as a repeated or out-of-order id in the check below.
		int explicit = (int) IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE);
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'SH-ID-Explicit', 1)")) {
			ps.setInt(1, explicit);
			ps.executeUpdate();
		}
		int second = service.insertMapping(new Mapping(), 1, 0, "SH-ID-Second", 1f);

		// The message lists all three ids, so a failure shows which pair is out of order.
		assertTrue(first + " " + explicit + " " + second, first < explicit && explicit < second);
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?")) {
			ps.setInt(1, second);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals("SH-ID-Second", rs.getString(1));
			}
		}
	}
}
