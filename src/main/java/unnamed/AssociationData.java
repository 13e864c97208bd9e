package unnamed;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.ads.businessglossary.vo.BusinessTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the objects associated with an object (the list itself), and, when they are
 * glossary objects or columns, the objects read: the list of their type is filled, the others
 * stay empty.
 */
public class AssociationData extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public List<BusinessRule> businessRules = new ArrayList<BusinessRule>();
	public List<AssociatedTechnicalMetadata> technicalMetadata = new ArrayList<AssociatedTechnicalMetadata>();
	public List<BusinessTerm> businessTerms = new ArrayList<BusinessTerm>();
	public List<BusinessPolicy> businessPolicies = new ArrayList<BusinessPolicy>();

	public AssociationData(List<String> ids, String targetTypeId) {
		super(ids);
		if (AMMObjectTypes.BGM_RULE_ID.equals(targetTypeId))
			businessRules = BGRuleService.rules(ids);
		else if (AMMObjectTypes.SM_COLUMN_ID.equals(targetTypeId))
			technicalMetadata = AssociatedTechnicalMetadataManager.getTechnicalMetadata(ids);
		else if (AMMObjectTypes.BGM_TERM_ID.equals(targetTypeId))
			businessTerms = BGTermService.termsByIds(ids);
		else if (AMMObjectTypes.BGM_POLICY_ID.equals(targetTypeId))
			businessPolicies = BGPolicyService.policies(ids);
	}
}
