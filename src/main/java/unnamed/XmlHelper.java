package unnamed;

/**
 * The XML declaration that starts the mapping specification documents written by MappingSpecDao.
 */
public class XmlHelper {

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	public static String getXmlHeader() {
		return XML_HEADER;
	}
}
