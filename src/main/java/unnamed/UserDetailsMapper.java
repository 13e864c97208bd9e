package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

/**
 * Completes the details of a signed-in user from the repository.
 */
public interface UserDetailsMapper {

	/**
	 * Fills the given details with the user's stored data (name, e-mail, default role, language,
	 * landing module, theme) and returns them; the roles are left as they are.
	 */
	UserDetails mapDetails(UserDetails details);

	/**
	 * As mapDetails, and sets the roles that the application knows among the role names of the
	 * details; the roles stay null when it knows none of them.
	 */
	UserDetails enrich(UserDetails details);

	/**
	 * The stored user with the page the user lands on as target.
	 */
	UserVo toUserVo(UserDetails details);
}
