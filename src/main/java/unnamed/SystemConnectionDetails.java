package unnamed;

/**
 * The stored connection record of one environment (SYS_CON_ENVIRONMENTS), with the password
 * already decrypted. The pool and option values are those of DATABASE_OPTIONS; a 0 count means
 * "not set".
 */
public class SystemConnectionDetails {

	public String ipAddress;
	public String userName;
	public String password;
	public String databaseType;
	public String url;
	public String driver;
	public String authenticationType;
	public String kerberosPrincipal;
	public int sshPort;
	public String schema;
	public String systemNumber;
	public String destination;
	public String client;
	public int maxConnections;
	public int minConnections;
	public int partitions;
	public String transactionIsolation;
	public String readOnly;
	public String autoCommit;
	public String connectionPoolType;
	public String testConnectionQuery;
	public String includeSynonyms;
}
