package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads an uploaded code values workbook (see CodeMappingExcelReader.readSheet). The records are
 * keyed as the code value import reads them: the CODE_VALUE column as CODE_STND_VALUE and
 * CODE_DESCRIPTION as CODE_DESC, the other headers as they are.
 */
public class CodeExcelReader {

	private final String filePath;
	private final List<String> expectedHeaders;

	public CodeExcelReader(String filePath, List<String> expectedHeaders) {
		this.filePath = filePath;
		this.expectedHeaders = expectedHeaders;
	}

	/**
	 * The records of the workbook (Hashtable&lt;String, String&gt; each); with checkHeaders every
	 * expected header must be there.
	 */
	public ArrayList readRows(boolean checkHeaders) throws Exception {
		ArrayList<Hashtable<String, String>> rows = CodeMappingExcelReader.readSheet(filePath, expectedHeaders, checkHeaders);
		for (Hashtable<String, String> row : rows) {
			if (row.containsKey("CODE_VALUE"))
				row.put("CODE_STND_VALUE", row.remove("CODE_VALUE"));
			if (row.containsKey("CODE_DESCRIPTION"))
				row.put("CODE_DESC", row.remove("CODE_DESCRIPTION"));
		}
		return rows;
	}
}
