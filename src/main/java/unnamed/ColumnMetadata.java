package unnamed;

/**
 * One column of a scanned table as JDBC metadata reports it. The flags are "Y" or "N".
 */
public class ColumnMetadata {

	public String columnName;
	public String dataType;
	public String precision;
	public int length;
	public int scale;
	public boolean nullable;
	public String identityFlag = "N";
	public String defaultValue;
	public String primaryKeyFlag = "N";
	public String foreignKeyFlag = "N";
	public String foreignKeyTable;
	public String foreignKeyColumn;
	public String comments;
	public String definition;
}
