package unnamed;

import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;

/**
 * Exports a mapping as an Informatica PowerCenter XML (POWERMART) document through InformaticaUtil.
 */
public class InformaticaExporter implements ETLExporter {

	public String generateXML(MMMapping mapping) {
		if (mapping == null) {
			return null;
		}
		return InformaticaUtil.toXML(mapping);
	}
}
