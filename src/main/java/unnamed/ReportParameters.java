package unnamed;

/**
 * The values that drive a report built without a report request of its own: the advanced report
 * downloader fills one and hands it to ReportModule.getJasperPrintReport for every mapping or
 * project it exports.
 */
public class ReportParameters {

	/** The id of the object the report is about (a mapping id for the test case reports). */
	public String id;

	/** The id of the mapping the report is about. */
	public String mappingId;

	/** The mapping ids of the export, comma separated. */
	public String mapIds;

	/** The id of the subject the mappings belong to. */
	public String subjectId;

	/** The language bundle of the session, e.g. English_en. */
	public String language;

	/** The language bundle the report labels are read in, e.g. English_en. */
	public String languageBundle;
}
