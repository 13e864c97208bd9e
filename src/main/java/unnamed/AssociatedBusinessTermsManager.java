/*
 * Keeps a business term's links to other business terms in ADS_ASSOCIATIONS, where both sides
 * carry the TERM type id. saveOrUpdate rewrites the whole set for one term: it deletes the old
 * rows, then inserts the new ones with ASSOCIATION_ORDER counting 1, 2, 3.
 * getAssociatedBusinessTerms reads the linked ids through BGTermService and copies each term's
 * fields into an AssociatedBusinessTerms entry. userDetails only fills CREATED_BY and may be null.
 */
package unnamed;

import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The business terms associated with a business term: rows of ADS_ASSOCIATIONS from the term to
 * the other terms (both BGM_TERM), in their order.
 */
public class AssociatedBusinessTermsManager {

	public UserDetails userDetails;

	public AssociatedBusinessTermsManager() {
	}

	public AssociatedBusinessTermsManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Replaces the term's associated terms with the given ones.
	 */
	public RequestStatus saveOrUpdate(int businessTermId, List<AssociatedBusinessTerms> associatedTerms) {
		int type = Integer.parseInt(BGTermService.TERM);
		// Only term-to-term rows of this term are removed, so its links to other object types
		// survive the rewrite.
		EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ?", type, businessTermId, type);
		int order = 0;
		// Ids of 0 or less and links to the term itself are skipped without using up an order
		// number. For term 7 with entries 5, 0 and 7, only 5 is inserted, with order 1, and the
		// message reads "1 business terms associated".
		for (AssociatedBusinessTerms a : associatedTerms)
			if (a.getAssociatedBusinessTermId() > 0 && a.getAssociatedBusinessTermId() != businessTermId)
				EnvironmentProcedures.update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER, "
						+ "CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?,?)", type, businessTermId, type, a.getAssociatedBusinessTermId(), ++order,
						userDetails == null ? null : userDetails.getUserId(), EnvironmentProcedures.now());
		return new RequestStatus(true, order + " business terms associated");
	}

	/**
	 * The terms associated with the term, with their catalogs and hierarchy.
	 */
	public static List<AssociatedBusinessTerms> getAssociatedBusinessTerms(int businessTermId) {
		List<AssociatedBusinessTerms> list = new ArrayList<AssociatedBusinessTerms>();
		// The query term's own id goes into every entry. When nothing is linked, the list is
		// empty.
		for (BusinessTerm t : BGTermService.termsByIds(BGTermService.associated(BGTermService.TERM, businessTermId, BGTermService.TERM))) {
			AssociatedBusinessTerms a = new AssociatedBusinessTerms();
			a.setBusinessTermId(businessTermId);
			a.setAssociatedBusinessTermId(t.getBusinessTermId());
			a.setBusinessTermName(t.getBusinessTermName());
			a.setCategoryId(t.getCatalogId());
			a.setTermHierarchy(t.getTermHierarchy());
			a.setTermIdHierarchy(t.getTermIdHierarchy());
			a.setAuditHistory(t.getAuditHistory());
			list.add(a);
		}
		return list;
	}
}
