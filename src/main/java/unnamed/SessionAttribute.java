package unnamed;

/**
 * A named value that the console keeps for the signed-in user between commands.
 */
public class SessionAttribute {

	private final String name;
	private final Object value;

	public SessionAttribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}


	@Override
	public String toString() {
		return name + " = " + value;
	}
}
