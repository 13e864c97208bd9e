package unnamed;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * What a metadata import works on: the system environment, the chosen tables, views and synonyms,
 * their columns as read from the source, and the import options. connection is the source
 * connection while reading and the repository connection while writing.
 */
public class ImportRequest {

	public Connection connection;
	public int systemId;
	public String systemName;
	public String systemEnvName;
	public String refreshedBy;
	public String databaseType;
	public String filePath;
	public boolean replaceExisting;
	public boolean loadColumnComments;
	public String includeSynonyms;
	public boolean loadingSynonyms;
	public String currentTableName;
	public List tableNames;
	public List viewNames;
	public List synonyms;
	public Map tableColumns;
	public Map viewColumns;
	public Map synonymColumns;
}
