package unnamed;

import com.ads.api.beans.csm.CodeValue;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Code value updates of the Codeset Manager API (CodesetManagerUtil): the values go through
 * CodeHelper.updateCodeValues, which skips unknown ids, codes of locked codesets and duplicates and
 * reports them in the user object; the extended properties are saved too when asked. The ...As
 * forms take the values as JSON and give the status in the render type (JSON, or XML).
 */
public class CodesetManagerService {

	/**
	 * The permission that the code value pages ask for the codes of a codeset.
	 */
	static final String CODE_PERMISSION = "com.ads.mm.permission.cm.entcds.cats.codeset.code.view";

	public final CodesetManagerUtil util;

	public CodesetManagerService(CodesetManagerUtil util) {
		this.util = util;
	}

	public RequestStatus updateCodeValue(CodeValue codeValue) {
		return updateCodeValue(codeValue, false);
	}

	public RequestStatus updateCodeValues(List<CodeValue> codeValues) {
		return updateCodeValues(codeValues, false);
	}

	public RequestStatus updateCodeValue(CodeValue codeValue, boolean updateExtendedProperties) {
		List<CodeValue> codeValues = new ArrayList<CodeValue>();
		codeValues.add(codeValue);
		return updateCodeValues(codeValues, updateExtendedProperties);
	}

	public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean updateExtendedProperties) {
		if (!ActionSessionManager.hasPermission(util, CODE_PERMISSION))
			return util.permissionDeniedStatus(CODE_PERMISSION);
		if (codeValues == null || codeValues.isEmpty())
			return new RequestStatus(false, "No code values given");
		return new CodeHelper().updateCodeValues(codeValues, updateExtendedProperties);
	}

	public String updateCodeValueAs(String codeValue, boolean updateExtendedProperties, String renderType) {
		return WebServiceSession.render(updateCodeValue(WebServiceSession.read(codeValue, CodeValue.class), updateExtendedProperties), renderType);
	}

	public String updateCodeValuesAs(String codeValues, boolean updateExtendedProperties, String renderType) {
		return WebServiceSession.render(updateCodeValues(WebServiceSession.readList(codeValues, CodeValue.class), updateExtendedProperties), renderType);
	}
}
