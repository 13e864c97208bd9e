package unnamed;

import com.brivonix.referencedataset.dto.ReferenceValidation;

import java.util.List;

/**
 * Finds validation rules by the search string of the given rule.
 */
public interface ValidationSearchQuery {

	List<ReferenceValidation> search(ReferenceValidation validation);
}
