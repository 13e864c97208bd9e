package unnamed;

import java.util.List;

/**
 * The column classes of the System Manager settings (table COLUMN_CLASS), offered on the column
 * properties forms.
 */
public class ColumnClassLookup {

	/**
	 * The class names in name order.
	 */
	public static List<String> getColumnClasses() {
		return EnvironmentProcedures.strings("SELECT CLASS_NAME FROM COLUMN_CLASS ORDER BY CLASS_NAME");
	}
}
