package unnamed;

/**
 * A synonym chosen for import, named "OWNER.SYNONYM". Until the table it stands for is known, the
 * synonym is its own target.
 */
public class SynonymEntry {

	private final String ownerName;
	private final String synonymName;
	private final String tableOwner;
	private final String tableName;

	public SynonymEntry(String qualifiedName) {
		int dot = qualifiedName.indexOf('.');
		this.ownerName = dot < 0 ? "" : qualifiedName.substring(0, dot);
		this.synonymName = dot < 0 ? qualifiedName : qualifiedName.substring(dot + 1);
		this.tableOwner = ownerName;
		this.tableName = synonymName;
	}

	public SynonymEntry(String ownerName, String synonymName, String tableOwner, String tableName) {
		this.ownerName = ownerName;
		this.synonymName = synonymName;
		this.tableOwner = tableOwner;
		this.tableName = tableName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getSynonymName() {
		return synonymName;
	}

	public String getTableOwner() {
		return tableOwner;
	}

	public String getTableName() {
		return tableName;
	}
}
