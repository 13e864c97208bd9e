package unnamed;

import com.brivonix.cat.dao.CFXComponent;

import org.json.JSONObject;

/**
 * One node of a CATfX workflow diagram (an entry of its nodeDataArray): the component it runs (a
 * CAT, a dialog or a script, by type and id), its key in the diagram and, for a dialog, the profile
 * it shows. The node's own JSON is kept as it came.
 */
public class WorkflowComponent extends CFXComponent {

	private String key;
	private String profileName;
	private JSONObject node;

	public WorkflowComponent(JSONObject node) {
		super(node.optString("text", node.optString("name", "")), typeOf(node.optString("category")));
		this.node = node;
		this.key = node.optString("key");
		this.profileName = node.optString("profileName", null);
		setId(node.optInt("id"));
	}

	/**
	 * The component type of a diagram category: "CAT", "Dialog", anything else is a script.
	 */
	public static Type typeOf(String category) {
		if ("CAT".equalsIgnoreCase(category))
			return Type.CAT;
		if ("Dialog".equalsIgnoreCase(category))
			return Type.DIALOG;
		return Type.SCRIPT;
	}

	public String getKey() {
		return key;
	}

	public String getProfileName() {
		return profileName;
	}

	public JSONObject getNode() {
		return node;
	}
}
