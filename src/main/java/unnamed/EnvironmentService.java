/*
 * Lists, adds, renames and deletes environment rows through the query, count, run and update
 * helpers imported from ArchiveTableServiceImpl. Add and rename both call nameExists before
 * writing and store the name trimmed. Add answers with a RequestStatus, while rename and delete
 * return the boolean from run as the text "true" or "false".
 */
package unnamed;

import static unnamed.ArchiveTableServiceImpl.count;
import static unnamed.ArchiveTableServiceImpl.now;
import static unnamed.ArchiveTableServiceImpl.query;
import static unnamed.ArchiveTableServiceImpl.run;
import static unnamed.ArchiveTableServiceImpl.update;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * The environments reference tables are published to (RDM_PUBLISH_ENVIRONMENTS). Names are unique
 * ignoring case; an environment a table is published to cannot be deleted.
 */
public class EnvironmentService {

	/**
	 * Every environment in name order, one PublishEnvironment per row, with both dates read as
	 * strings.
	 */
	public static List<PublishEnvironment> getEnvironments() {
		return query("SELECT ID, ENVIRONMENT_NAME, CREATED_BY, CREATED_DATE, LAST_MODIFIED_BY, LAST_MODIFIED_DATE FROM RDM_PUBLISH_ENVIRONMENTS "
				+ "ORDER BY ENVIRONMENT_NAME", rs -> {
					PublishEnvironment environment = new PublishEnvironment();
					environment.setEnvironmentId(rs.getInt("ID"));
					environment.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
					environment.setCreatedBy(rs.getString("CREATED_BY"));
					environment.setCreatedDate(rs.getString("CREATED_DATE"));
					environment.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					environment.setModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
					return environment;
				});
	}

	private static boolean nameExists(PublishEnvironment environment) {
		// "ID <> ?" leaves out the environment's own row, so renaming "prod" to "PROD" is not a
		// clash; a null name is compared as "".
		return count("SELECT COUNT(*) FROM RDM_PUBLISH_ENVIRONMENTS WHERE UPPER(ENVIRONMENT_NAME) = UPPER(?) AND ID <> ?",
				environment.getEnvironmentName() == null ? "" : environment.getEnvironmentName().trim(), environment.getEnvironmentId()) > 0;
	}

	public RequestStatus addPublishEnvironment(PublishEnvironment environment) {
		RequestStatus status = new RequestStatus();
		// -100 is set before any check and stays on the status whether the insert succeeds or not;
		// only requestSuccess tells the outcome.
		status.setStatusNumber(-100);
		if (environment.getEnvironmentName() == null || environment.getEnvironmentName().trim().isEmpty() || nameExists(environment)) {
			status.setStatusMessage("Environment name is empty or already exists : " + environment.getEnvironmentName());
			return status;
		}
		// The trimmed name is stored, the same form nameExists compares against.
		status.setRequestSuccess(run(con -> update(con, "INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?)",
				environment.getEnvironmentName().trim(), environment.getCreatedBy(), now())));
		status.setStatusMessage(status.isRequestSuccess() ? "" : "Create failed!");
		return status;
	}

	/**
	 * Renames the environment: "true", or "false" when the name is empty or taken.
	 */
	public String updatePublishEnvironment(PublishEnvironment environment) {
		if (environment.getEnvironmentName() == null || environment.getEnvironmentName().trim().isEmpty() || nameExists(environment))
			return "false";
		return String.valueOf(run(con -> update(con, "UPDATE RDM_PUBLISH_ENVIRONMENTS SET ENVIRONMENT_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = ? "
				+ "WHERE ID = ?", environment.getEnvironmentName().trim(), environment.getModifiedBy(), now(), environment.getEnvironmentId())));
	}

	/**
	 * Deletes the environment with its publish history: "true", or "false" when a table is
	 * published to it now.
	 */
	public String deletePublishEnvironment(PublishEnvironment environment) {
		// Only current publishes (IS_CURRENT = 'Y') block the delete; older history rows are
		// removed with the environment.
		int environmentId = environment.getEnvironmentId();
		if (count("SELECT COUNT(*) FROM RDM_PUBLISH_HISTORY WHERE ENVIRONMENT_ID = ? AND IS_CURRENT = 'Y'", environmentId) > 0)
			return "false";
		return String.valueOf(run(con -> {
			// History rows go before the environment row, so no history is left with an
			// ENVIRONMENT_ID that no longer exists.
			update(con, "DELETE FROM RDM_PUBLISH_HISTORY WHERE ENVIRONMENT_ID = ?", environmentId);
			update(con, "DELETE FROM RDM_PUBLISH_ENVIRONMENTS WHERE ID = ?", environmentId);
		}));
	}
}
