package unnamed;

/**
 * A user picked on the mapping assignment screen: the user id, the assignment status, the
 * responsibility (Mapping Approver, Mapping Designer, Mapping ETL Developer, Mapping Tester) and
 * whether the assignment mail goes to this user.
 */
public class MapUser {

	private String userId;
	private String status;
	private String responsibility;
	private boolean sendMail;

	public String getUserId() {
		return userId;
	}

	public String getStatus() {
		return status;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public boolean isSendMail() {
		return sendMail;
	}

	public MapUser(String userId, String status, String responsibility, boolean sendMail) {
		this.userId = userId;
		this.status = status;
		this.responsibility = responsibility;
		this.sendMail = sendMail;
	}

}
