package unnamed;

import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTerm;

import java.util.List;

/**
 * Lists of business terms.
 */
public class BGTermListService {

	/**
	 * The terms directly in the form's catalog, with their key values.
	 */
	public List<BusinessTerm> getTermsForCatalog(BusinessTermForm form) {
		List<BusinessTerm> terms = BGTermService.terms(" AND T.CATALOG_ID = ? ORDER BY T.BUSINESS_TERM_NAME", form.getCatalogId());
		for (BusinessTerm t : terms)
			t.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(t.getBusinessTermId()), BGTermService.TERM));
		return terms;
	}
}
