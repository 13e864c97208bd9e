package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The console's state for one HTTP session: its attributes by name and the commands run so far.
 * ConsoleAction keeps it in the session under this class's name.
 */
public class CommandContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, SessionAttribute> attributes = new LinkedHashMap<String, SessionAttribute>();
	private final List<String> history = new ArrayList<String>();

	/**
	 * Adds the attribute, replacing one of the same name.
	 */
	public synchronized void addAttribute(SessionAttribute attribute) {
		attributes.put(attribute.getName(), attribute);
	}

	public synchronized SessionAttribute getAttribute(String name) {
		return attributes.get(name);
	}

	public synchronized Object getAttributeValue(String name) {
		SessionAttribute attribute = attributes.get(name);
		return attribute == null ? null : attribute.getValue();
	}

	public synchronized SessionAttribute removeAttribute(String name) {
		return attributes.remove(name);
	}

	public synchronized List<SessionAttribute> getAttributes() {
		return new ArrayList<SessionAttribute>(attributes.values());
	}

	public synchronized void addHistory(String command) {
		history.add(command);
	}

	public synchronized List<String> getHistory() {
		return new ArrayList<String>(history);
	}

}
