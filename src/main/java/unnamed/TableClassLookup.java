package unnamed;

import java.util.List;

/**
 * The table classes of the System Manager settings (table TABLE_CLASS), offered on the table
 * properties forms.
 */
public class TableClassLookup {

	/**
	 * The class names in name order.
	 */
	public static List<String> getTableClasses() {
		return EnvironmentProcedures.strings("SELECT CLASS_NAME FROM TABLE_CLASS ORDER BY CLASS_NAME");
	}
}
