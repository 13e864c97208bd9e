/*
 * Turns one business term into BGM_TERM column values and inserts or updates that row, loads a
 * term through the shared joined query in BGTermService, and builds Excel workbooks for it.
 * values() yields the 27 values in COLUMNS order, and saveTermData appends the audit user, the
 * time and, for an update, the id. The report reuses BGTermService.termSheets and sheet, then adds
 * an Associations sheet.
 */
package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reading and writing one business term (BGM_TERM) and its Excel report.
 */
public class BGTermDataService {

	/**
	 * Must stay in the same order as values(); the UPDATE turns each comma into " = ?,", so a
	 * column added here without its value shifts every later parameter.
	 */
	static final String COLUMNS = "CATALOG_ID, BUSINESS_TERM_NAME, DEFINITION, DESCRIPTION, NOTES, ACRONYM, PUBLISH, TERM_IMAGE, STATUS_ID, "
			+ "DATA_CLASSIFICATION_TYPE_ID, DATA_OBJECT_TYPE_ID, DATA_COLLECTION_TYPE_ID, MEANING_CATEGORY_TYPE_ID, DATA_STEWARD_ID, WORKFLOW_STATUS, "
			+ "SOURCE_ID, SOURCE_REFERENCE, USER_DEFINED_FIELD_1, USER_DEFINED_FIELD_2, USER_DEFINED_FIELD_3, USER_DEFINED_FIELD_4, USER_DEFINED_FIELD_5, "
			+ "USER_DEFINED_FIELD_6, USER_DEFINED_FIELD_7, USER_DEFINED_FIELD_8, USER_DEFINED_FIELD_9, USER_DEFINED_FIELD_10";

	private static Object[] values(BusinessTerm t) {
		// Acronym "Y" in either case or "1" is stored as "Y", anything else as "N"; publish
		// becomes "Y" only for "Y" in either case.
		return new Object[] { t.getCatalogId(), t.getBusinessTermName(), t.getDefinition(), t.getDescription(), t.getNotes(),
				"Y".equalsIgnoreCase(t.getAcronym()) || "1".equals(t.getAcronym()) ? "Y" : "N", "Y".equalsIgnoreCase(t.getPublish()) ? "Y" : "N",
				t.getTermImage(), id(t.getStatusId()), id(t.getDataClassificationTypeId()), id(t.getDataObjectTypeId()), id(t.getDataCollectionTypeId()),
				id(t.getMeaningCategoryTypeId()), id(t.getDataStewardId()), t.getWorkflowStatus(), t.getSourceId(), t.getSourceReference(),
				t.getUserDefinedField_1(), t.getUserDefinedField_2(), t.getUserDefinedField_3(), t.getUserDefinedField_4(), t.getUserDefinedField_5(),
				t.getUserDefinedField_6(), t.getUserDefinedField_7(), t.getUserDefinedField_8(), t.getUserDefinedField_9(), t.getUserDefinedField_10() };
	}

	/**
	 * Unset ids are stored as -1; for example a status id of 0 becomes -1.
	 */
	private static int id(int id) {
		return id <= 0 ? -1 : id;
	}

	/**
	 * Adds the term (id 0) or updates it; the term's id is the status' user object.
	 */
	public RequestStatus<Integer> saveTermData(BusinessTerm term) {
		AuditHistory audit = term.getAuditHistory();
		// With no audit user, the insert stores a null CREATED_BY, while the update keeps the old
		// LAST_MODIFIED_BY through COALESCE.
		String user = audit == null ? null : audit.getLastModifiedBy();
		List<Object> params = new ArrayList<Object>(Arrays.asList(values(term)));
		int id = term.getBusinessTermId();
		// An id of 0 or less means a new row, and id then takes the value that insert returns.
		if (id <= 0) {
			params.add(user);
			params.add(EnvironmentProcedures.now());
			id = EnvironmentProcedures.insert("INSERT INTO BGM_TERM (" + COLUMNS + ", CREATED_BY, CREATED_DATETIME) VALUES ("
					+ EnvironmentProcedures.marks(params.size()) + ")", params.toArray());
		} else {
			params.add(user);
			params.add(EnvironmentProcedures.now());
			params.add(id);
			// "A, B" becomes "A = ?, B", and the appended " = ?" covers the last column; when no
			// row matches, id is set to -1 so the status reports failure.
			if (EnvironmentProcedures.update("UPDATE BGM_TERM SET " + COLUMNS.replace(",", " = ?,") + " = ?, LAST_MODIFIED_BY = COALESCE(?, LAST_MODIFIED_BY), "
					+ "LAST_MODIFIED_DATETIME = ? WHERE BUSINESS_TERM_ID = ?", params.toArray()) == 0)
				id = -1;
		}
		// Success depends only on a positive id, which is also returned as both the user object
		// and the text id.
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Business Term saved" : "Business Term not saved");
		status.setUserObject(id);
		status.setId(String.valueOf(id));
		return status;
	}

	/**
	 * The term with the names of its values; null when there is none.
	 */
	public BusinessTerm getTermById(int termId) {
		List<BusinessTerm> terms = BGTermService.terms(" AND T.BUSINESS_TERM_ID = ?", termId);
		return terms.isEmpty() ? null : terms.get(0);
	}

	/**
	 * The report of one term: its fields, key values and associations.
	 */
	public Workbook downloadTermReport(String termId, UserDetails userDetails) {
		BusinessTerm term = new BGTermService(userDetails).getTerm(EnvironmentProcedures.toInt(termId));
		Workbook workbook = new XSSFWorkbook();
		List<BusinessTerm> terms = new ArrayList<BusinessTerm>();
		if (term != null)
			terms.add(term);
		BGTermService.termSheets(workbook, terms);
		// Each association becomes a row of type, hierarchy and name; a missing term leaves this
		// sheet with just its header.
		List<List<String>> links = new ArrayList<List<String>>();
		if (term != null) {
			for (com.ads.businessglossary.vo.AssociatedBusinessTerms a : term.getAssociatedBusinessTermsList())
				links.add(Arrays.asList("Business Term", a.getTermHierarchy(), a.getBusinessTermName()));
			for (com.ads.businessglossary.vo.AssociatedTechnicalMetadata a : term.getAssociatedTechnicalMetadatList())
				links.add(Arrays.asList("Column", a.getSysName() + "/" + a.getEnvName() + "/" + a.getTableName(), a.getObjectName()));
			for (com.ads.api.beans.bgm.BusinessPolicy p : term.getAssociatedBusinesPolicies())
				links.add(Arrays.asList("Business Policy", p.getPolicyHierarchy(), p.getName()));
		}
		// Added after the "Business Terms" and "Business Term Properties" sheets that termSheets
		// created.
		return BGTermService.sheet(workbook, "Associations", Arrays.asList("Type", "Hierarchy", "Name"), links);
	}

	/**
	 * The empty term report (the headers), a template to fill.
	 */
	public Workbook getDefaultTermReport() {
		// An empty term list gives both sheets with only their header rows.
		return BGTermService.termSheets(new XSSFWorkbook(), new ArrayList<BusinessTerm>());
	}
}
