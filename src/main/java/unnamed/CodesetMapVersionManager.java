package unnamed;

import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules for new versions of codesets and code mappings: a new version is saved when there is
 * no other version of the same name yet, or when one of them is published.
 */
public class CodesetMapVersionManager {

	/**
	 * The versions of the vo's codeset (same category and name).
	 */
	public static List<CodesetVo> findMatchingCodesets(CodesetVo codesetVo) throws DaoException {
		return CodesetDao.getMatchingCodesets(codesetVo);
	}

	public boolean isAnyPublished(List<CodesetVo> codesets) {
		for (CodesetVo codeset : codesets)
			if ("Y".equalsIgnoreCase(codeset.getCodesetpublishflag()))
				return true;
		return false;
	}

	/**
	 * The other versions of the vo's code mapping (same name in its category), as
	 * "mapId:publishFlag".
	 */
	public static List<String> findConflicts(CodesetMapVO codesetMapVO) throws DaoException {
		List<String> conflicts = new ArrayList<String>();
		for (CodesetMapVO vo : CodeMappingService.maps("WHERE M.CATEGORY_ID = ? AND UPPER(M.CSM_MAP_NAME) = ?", codesetMapVO.getCategoryId(),
				CodesetDao.str(codesetMapVO.getMapName()).trim().toUpperCase()))
			conflicts.add(vo.getMapId() + ":" + vo.getPublishFlag());
		return conflicts;
	}

	/**
	 * True when one of the versions (as findConflicts gives them) is published.
	 */
	public static boolean hasBlockingConflicts(List<String> conflicts) {
		for (String conflict : conflicts)
			if (conflict.endsWith(":Y") || conflict.endsWith(":y"))
				return true;
		return false;
	}

	/**
	 * Archives the current versions of the vo's code mapping, before the new version is added.
	 */
	public static RequestStatus saveVersion(CodesetMapVO codesetMapVO) {
		try {
			int n = CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET IS_ARCHIVED = 'Y', CSM_MAP_MODIFIED_DATE = ? WHERE CATEGORY_ID = ? AND UPPER(CSM_MAP_NAME) = ?",
					CodesetDao.now(), codesetMapVO.getCategoryId(), CodesetDao.str(codesetMapVO.getMapName()).trim().toUpperCase());
			return new RequestStatus(true, n + " version(s) archived");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}
}
