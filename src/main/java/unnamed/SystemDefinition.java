package unnamed;

/**
 * A system of System Manager as the report option panels list it: its id and name.
 */
public class SystemDefinition {

	public int systemId;

	public String systemName;
}
