package unnamed;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationSettingsVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The nodes of the mapping tree component (ComponentsServlet): the subjects directly below a
 * subject of a project (the top-level subjects for no subject), and the Active maps held there,
 * labelled as the user's application settings say.
 */
public class MappingTreeLoader {

	private static final Logger logger = Logger.getLogger(MappingTreeLoader.class);

	/**
	 * The subjects directly below the subject (top level when none): maps of subjectId,
	 * subjectName, parentSubjectId; empty when they cannot be read.
	 */
	public List getSubjects(String projectId, String subjectId) {
		try {
			return MappingDataService.getSubjectsByNode(projectId, subjectId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSubjects for project: " + projectId + " subject: " + subjectId, e);
			return new ArrayList();
		}
	}

	/**
	 * The Active maps of the subject (of the project outside any subject when none), in name
	 * order, each with its tree label (mapNameWithVersion): the bare name with the setting "no
	 * label", the name and the user's version label with the user-based label (the version when
	 * there is no label), else the name and the map version.
	 */
	public List getMappings(String projectId, String subjectId, ApplicationSettingsVO settingsVo) {
		List<MappingVo> maps = new ArrayList<MappingVo>();
		try {
			for (Object map : new MappingDataService().getProjectMapsForPaste(projectId, subjectId))
				maps.add((MappingVo) map);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in method getMappings for project: " + projectId + " subject: " + subjectId, e);
			return maps;
		}
		for (MappingVo map : maps) {
			String label = map.getMappingVersion();
			if (settingsVo != null && settingsVo.isUserBasedVersionLabel() && map.getVersionLabel() != null && !map.getVersionLabel().trim().isEmpty())
				label = map.getVersionLabel();
			map.setMapNameWithVersion(settingsVo != null && settingsVo.isNoLabel() ? map.getMappingName() : map.getMappingName() + " (" + label + ")");
		}
		return maps;
	}
}
