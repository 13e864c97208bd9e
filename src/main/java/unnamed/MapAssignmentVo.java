package unnamed;

/**
 * One user assignment of a mapping (MAPPING_STATUS row): the user, the role (Mapping Designer,
 * Mapping Approver, Mapping ETL Developer, Mapping Tester), the status and the notes that go with
 * it. A plain record with public fields; ids start at 0 and text at null.
 */
public class MapAssignmentVo {

	// Map and project
	public int mapId;
	public int mId;
	public int prjId;
	public int projectId;
	public int versionId;
	public int sysEnvId;
	public int assignedToProjectId;
	public int assignmentTypeId;

	// Who is assigned, in which role, with which status
	public String userId;
	public String assignedTo;
	public String assignedToUserId;
	public String assignedUser;
	public String role;
	public String assignmentRole;
	public String roleName;
	public String responsiables;
	public String userRole;
	public String status;
	public String addStatus;
	public String finalStatus;

	// Who assigned and when
	public String assignedBy;
	public String assignBy;
	public String loginUser;
	public String createdBy;
	public String modifiedBy;
	public String assignDate;
	public String mapAssignDate;

	// Notes and mail
	public String assignmentDetails;
	public String assignmentChanges;
	public String remarks;
	public String comments;
	public String extn;
	public String customNotes;
	public String ccList;
	public String distributionCcList;
	public String emailCcList;
	public String emailExtraContent;
}
