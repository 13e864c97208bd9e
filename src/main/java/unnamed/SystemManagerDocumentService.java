package unnamed;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.RequestStatus;

/**
 * The documents of System Manager objects (system, environment, table, column) for the Documents
 * API, kept through SystemManagerUtil and so under its documents permission.
 */
public class SystemManagerDocumentService {

	public final SystemManagerUtil util;

	public SystemManagerDocumentService(SystemManagerUtil util) {
		this.util = util;
	}

	public RequestStatus addSystemDocument(int objectId, NodeType nodeType, Document document) {
		return util.addDocument(objectId, nodeType, document);
	}
}
