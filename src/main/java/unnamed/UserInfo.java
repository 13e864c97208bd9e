package unnamed;

/**
 * A user as the report option panels list it: the user id and the full name.
 */
public class UserInfo {

	public String id;

	public String name;
}
