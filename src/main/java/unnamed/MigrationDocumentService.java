/*
 * Keeps the release manager's forms in RM_MIGRATION_DOCUMENT. create and update write rows through
 * EnvironmentProcedures and ProjectService.write, view and list read them through the shared
 * SELECT and read, and delete removes a row. File bytes are written only on insert or in update's
 * second statement; reads never return them, only the file name and size.
 */
package unnamed;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.forms.dao.MigrationDocument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The release manager's forms: documents with a name, a description and an uploaded file
 * (RM_MIGRATION_DOCUMENT), downloaded through MigrationDocumentDownload.
 */
public class MigrationDocumentService {

	private static final Logger logger = Logger.getLogger(MigrationDocumentService.class);

	/**
	 * The content column is not selected, so view and list never load the file bytes.
	 */
	private static final String SELECT = "SELECT MIGRATIONDOCUMENTID, MIGRATIONDOCUMENTNAME, MIGRATIONDOCUMENTDESCRIPTION, MIGRATIONDOCUMENTFILENAME, FILE_SIZE "
			+ "FROM RM_MIGRATION_DOCUMENT";

	public RequestStatus create(MigrationDocument document, String userId) {
		byte[] file = document.getMigrationDocumentMigrationDocumentFile();
		try {
			// FILE_SIZE is 0 when no file is given, and the content is then bound as null.
			int id = EnvironmentProcedures.insert("INSERT INTO RM_MIGRATION_DOCUMENT (MIGRATIONDOCUMENTNAME, MIGRATIONDOCUMENTDESCRIPTION, MIGRATIONDOCUMENTFILENAME, "
					+ "MIGRATIONDOCUMENTCONTENT, FILE_SIZE, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", document.getMigrationDocumentName(),
					document.getMigrationDocumentDescription(), document.getMigrationDocumentFileName(), file, file == null ? 0 : file.length, userId);
			RequestStatus status = new RequestStatus(true, "Form created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while creating the form " + document.getMigrationDocumentName(), e);
			// Any failure yields a failed status carrying the exception message and no id.
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Changes name and description, and the file when a new one is given.
	 */
	public RequestStatus update(MigrationDocument document, String userId) {
		byte[] file = document.getMigrationDocumentMigrationDocumentFile();
		RequestStatus status = ProjectService.write("Form updated", "UPDATE RM_MIGRATION_DOCUMENT SET MIGRATIONDOCUMENTNAME = ?, MIGRATIONDOCUMENTDESCRIPTION = ?, "
				+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE MIGRATIONDOCUMENTID = ?", document.getMigrationDocumentName(),
				document.getMigrationDocumentDescription(), userId, document.getMigrationDocumentId());
		// The file is written only after the first update succeeded and when the upload has bytes;
		// if this second write fails, its failed status is returned although the name and
		// description are already changed.
		if (status.isRequestSuccess() && file != null && file.length > 0)
			status = ProjectService.write("Form updated", "UPDATE RM_MIGRATION_DOCUMENT SET MIGRATIONDOCUMENTFILENAME = ?, MIGRATIONDOCUMENTCONTENT = ?, FILE_SIZE = ? "
					+ "WHERE MIGRATIONDOCUMENTID = ?", document.getMigrationDocumentFileName(), file, file.length, document.getMigrationDocumentId());
		return status;
	}

	/**
	 * The form of that id (without its file content), or null.
	 */
	public MigrationDocument view(int migrationDocumentId) {
		return EnvironmentProcedures.first(SELECT + " WHERE MIGRATIONDOCUMENTID = ?", MigrationDocumentService::read, migrationDocumentId);
	}

	/**
	 * Page pageNo (from 0) of the forms by name, rowsPerPage a page; all of them on page 0 when
	 * rowsPerPage is not positive.
	 */
	public List<MigrationDocument> list(int pageNo, int rowsPerPage) {
		// A negative page gives nothing; without a page size only page 0 exists.
		if (pageNo < 0 || (rowsPerPage <= 0 && pageNo > 0))
			return new ArrayList<MigrationDocument>();
		// With paging, pageNo 2 and rowsPerPage 10 skip 20 rows and fetch rows 21 to 30 in name
		// order.
		List<MigrationDocument> documents = rowsPerPage <= 0 ? EnvironmentProcedures.query(SELECT + " ORDER BY MIGRATIONDOCUMENTNAME", MigrationDocumentService::read)
				: EnvironmentProcedures.query(SELECT + " ORDER BY MIGRATIONDOCUMENTNAME OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", MigrationDocumentService::read,
						pageNo * rowsPerPage, rowsPerPage);
		for (int i = 0; i < documents.size(); i++)
			documents.get(i).setSerialNo(pageNo * Math.max(rowsPerPage, 0) + i + 1);
		return documents;
	}

	public RequestStatus delete(int migrationDocumentId, String userId) {
		// Logged before the delete, whatever its outcome.
		logger.info("Form " + migrationDocumentId + " deleted by " + userId);
		return ProjectService.write("Form deleted", "DELETE FROM RM_MIGRATION_DOCUMENT WHERE MIGRATIONDOCUMENTID = ?", migrationDocumentId);
	}

	private static MigrationDocument read(ResultSet rs) throws SQLException {
		MigrationDocument document = new MigrationDocument();
		document.setMigrationDocumentId(rs.getInt("MIGRATIONDOCUMENTID"));
		document.setMigrationDocumentName(rs.getString("MIGRATIONDOCUMENTNAME"));
		document.setMigrationDocumentDescription(rs.getString("MIGRATIONDOCUMENTDESCRIPTION"));
		document.setMigrationDocumentFileName(rs.getString("MIGRATIONDOCUMENTFILENAME"));
		document.setMigrationDocumentFileSize(rs.getLong("FILE_SIZE"));
		return document;
	}
}
