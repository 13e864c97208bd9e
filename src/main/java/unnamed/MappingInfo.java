package unnamed;

/**
 * A mapping as the report option panels list it: its id and name.
 */
public class MappingInfo {

	public int id;

	public String name;
}
