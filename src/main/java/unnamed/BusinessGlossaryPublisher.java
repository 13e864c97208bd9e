package unnamed;

/**
 * The web service's publishing of a business term for a caller given by user name and password.
 */
public class BusinessGlossaryPublisher {

	/**
	 * Publishes the term and returns it as the output format asks (JSON, or XML); a refusal when
	 * the user name or password is wrong.
	 */
	public String publish(String userName, String password, String outputFormat, int businessTermId) {
		if (userName == null || password == null || !CATRequestHelper.authenticate(userName, password))
			return "Invalid user name or password";
		return new BusinessGlossaryService().publishTermAs(businessTermId, outputFormat);
	}
}
