/*
 * Parses one console line into a lowercase command name and up to two arguments, records it in the
 * session's history and answers with a RequestStatus carrying a JSON print or clear action. The
 * user comes from the session token, or from a UserDetails kept in the context under USER_DETAILS.
 * The projects and subjects commands need a user and check the com.ads.master permission before
 * listing. Any exception turns into a failed print with its message, and writeResponse serializes
 * the JSON answer for the client.
 */
package unnamed;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * Runs the commands typed into the mapping manager console. A command is a name followed by
 * arguments separated by blanks. The answer is a RequestStatus whose user object, when it is a
 * JSONObject, is sent as is ({"action": "print"|"clear", "data": text}); otherwise its status
 * message is printed.
 */
public class CommandProcessor {

	private static Logger logger = Logger.getLogger(CommandProcessor.class.getName());

	static final String HELP = "help                 this list\n"
			+ "whoami               the signed-in user\n"
			+ "projects             the projects you can see (id:name)\n"
			+ "subjects PROJECT_ID  the subjects of a project\n"
			+ "set NAME VALUE       keep a value in the console session\n"
			+ "get NAME             show a kept value\n"
			+ "unset NAME           forget a kept value\n"
			+ "env                  all kept values\n"
			+ "history              the commands run in this session\n"
			+ "clear                clear the screen";

	/**
	 * @param tokenType the kind of token (BaseUtil.TokenType name) that stands for the user
	 * @param token     the token under which the caller registered the user's session
	 */
	public static RequestStatus processCommand(String command, CommandContext context, String tokenType, String token) {
		// A null or blank line gets an empty successful print and is not added to the history.
		String line = command == null ? "" : command.trim();
		if (line.length() == 0) {
			return print(true, "");
		}
		// The limit of 3 keeps the rest of the line in the last argument: "set greeting hello
		// world" gives ["set", "greeting", "hello world"], so set values may hold blanks.
		String[] args = line.split("\\s+", 3);
		// Only the command name is lowercased; attribute names and values keep their case.
		String name = args[0].toLowerCase();
		// The line is recorded before dispatch, so unknown and failing commands also appear in
		// history.
		context.addHistory(line);
		try {
			UserDetails user = ActionSessionManager.fetchUserDetails(token);
			// When the token finds no user, a UserDetails the console kept under USER_DETAILS
			// stands in.
			if (user == null && context.getAttributeValue("USER_DETAILS") instanceof UserDetails) {
				user = (UserDetails) context.getAttributeValue("USER_DETAILS");
			}
			if ("help".equals(name)) {
				return print(true, HELP);
			}
			if ("clear".equals(name)) {
				JSONObject answer = new JSONObject();
				answer.put("action", "clear");
				answer.put("data", "");
				RequestStatus<JSONObject> status = new RequestStatus<JSONObject>(true);
				status.setUserObject(answer);
				return status;
			}
			if ("whoami".equals(name)) {
				if (user == null) {
					return print(false, "Not signed in");
				}
				return print(true, user.getUserId() + " (" + user.getUserFullName() + "), role " + user.getRoleId());
			}
			if ("set".equals(name)) {
				if (args.length < 3) {
					return print(false, "Usage: set NAME VALUE");
				}
				context.addAttribute(new SessionAttribute(args[1], args[2]));
				return print(true, args[1] + " = " + args[2]);
			}
			if ("get".equals(name)) {
				if (args.length < 2) {
					return print(false, "Usage: get NAME");
				}
				SessionAttribute attribute = context.getAttribute(args[1]);
				return print(attribute != null, attribute == null ? args[1] + " is not set" : String.valueOf(attribute.getValue()));
			}
			if ("unset".equals(name)) {
				if (args.length < 2) {
					return print(false, "Usage: unset NAME");
				}
				boolean removed = context.removeAttribute(args[1]) != null;
				return print(removed, removed ? args[1] + " removed" : args[1] + " is not set");
			}
			if ("env".equals(name)) {
				return print(true, join(context.getAttributes()));
			}
			if ("history".equals(name)) {
				return print(true, join(context.getHistory()));
			}
			if ("projects".equals(name)) {
				if (user == null) {
					return print(false, "Not signed in");
				}
				DwrTreeService service = new DwrTreeService();
				// Holders of com.ads.master list every project; everyone else gets only the
				// projects tied to their user id.
				List<String> projects = AppSecurity.isPermitted("com.ads.master", user) ? service.getAllProjects(user.getUserId())
						: service.getAllProjectsOnUserId(user.getUserId());
				return print(true, join(projects));
			}
			if ("subjects".equals(name)) {
				if (user == null) {
					return print(false, "Not signed in");
				}
				if (args.length < 2) {
					return print(false, "Usage: subjects PROJECT_ID");
				}
				// Without the master permission, a project id not among the user's projects is
				// answered with an empty "[]" marked as success, not with an error.
				if (!AppSecurity.isPermitted("com.ads.master", user)
						&& !isVisible(new DwrTreeService().getAllProjectsOnUserId(user.getUserId()), args[1])) {
					return print(true, "[]");
				}
				return print(true, new DwrTreeService().getSubjects(args[1]));
			}
			// Reached by any name not matched above; the original spelling of the name is echoed
			// back.
			return print(false, "Unknown command: " + args[0] + ". Type help for the list of commands.");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while running console command " + name, e);
			return print(false, "Command failed: " + e.getMessage());
		}
	}

	/**
	 * Writes the answer as UTF-8 JSON.
	 */
	public static void writeResponse(JSONObject response, OutputStream out, String command) throws IOException {
		// The command is added only when absent, so a value the caller already put wins; a null
		// command becomes "".
		if (!response.has("command")) {
			response.put("command", command == null ? "" : command);
		}
		out.write(response.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static RequestStatus print(boolean success, String text) {
		// The text serves as both the status message and the JSON data, with null data written as
		// "".
		RequestStatus<JSONObject> status = new RequestStatus<JSONObject>(success, text);
		JSONObject answer = new JSONObject();
		answer.put("action", "print");
		answer.put("data", text == null ? "" : text);
		status.setUserObject(answer);
		return status;
	}

	private static boolean isVisible(List<String> projects, String projectId) {
		if (projects != null) {
			for (String project : projects) {
				// Projects are "id:name" strings, so an id matches the whole entry or its prefix
				// up to the colon: "12" matches "12:Sales" but not "123:Ops".
				if (project != null && (project.equals(projectId) || project.startsWith(projectId + ":"))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Joins the items with newlines, writing null items as "null"; a null or empty list gives "".
	 */
	private static String join(List<?> items) {
		StringBuilder text = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(item);
			}
		}
		return text.toString();
	}
}
