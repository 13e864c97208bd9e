package unnamed;

import com.ads.api.util.CodesetManagerUtil;

/**
 * The Codeset Manager web service's code value updates for a caller given by user name and
 * password (see WebServiceSession).
 */
public class CodesetValueUpdater {

	public String updateCodeValue(String userName, String password, String outputFormat, String codeValue, boolean updateExtendedProperties) {
		return WebServiceSession.call(userName, password, outputFormat,
				token -> new CodesetManagerUtil(token).updateCodeValueAs(codeValue, updateExtendedProperties, outputFormat));
	}

	public String updateCodeValues(String userName, String password, String outputFormat, String codeValues, boolean updateExtendedProperties) {
		return WebServiceSession.call(userName, password, outputFormat,
				token -> new CodesetManagerUtil(token).updateCodeValuesAs(codeValues, updateExtendedProperties, outputFormat));
	}
}
