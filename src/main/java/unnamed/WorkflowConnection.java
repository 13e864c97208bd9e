package unnamed;

import com.brivonix.cat.dao.CFXComponent;

/**
 * One link of a CATfX workflow diagram (an entry of its linkDataArray): from the node with one key
 * to the node with another, numbered in diagram order.
 */
public class WorkflowConnection extends CFXComponent {

	private final String from;
	private final String to;

	public WorkflowConnection(int id, String from, String to) {
		super(from + "->" + to, Type.WORKFLOW_CONNECTION);
		setId(id);
		this.from = from;
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}
}
