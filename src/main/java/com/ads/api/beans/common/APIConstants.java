/*
 * Holds shared constants and small enums for the API beans. These are String keys whose values
 * equal their own names, plus enums for version mode, output format, selection, export, run state,
 * modules, languages and fill options. Several enums offer a static lookup that scans values() and
 * compares the given text case-insensitively with toString(); when nothing matches, it either
 * returns a default constant or throws IllegalArgumentException. Where toString() is overridden,
 * the lookup matches the stored text, not the constant name. The fill-option enums carry 0 or
 * single-bit values, so their toInt() results can be combined with bitwise OR and tested with
 * isTypeFound.
 */
package com.ads.api.beans.common;

public class APIConstants 
{
	/**
	 * Each String constant in this class has a value spelled exactly like its own identifier.
	 */
	public static final String OUTPUT_FILE_PATH = "OUTPUT_FILE_PATH";

	public static final String LOCKED_MAP_IDS = "LOCKED_MAP_IDS";
	
	public static final String PASSIVE_MAP_IDS = "PASSIVE_MAP_IDS";
	
	public static final String PUBLISHED_MAP_IDS = "PUBLISHED_MAP_IDS";
	
	public static final String RELEASE_OBJECT_IDS = "RELEASE_OBJECT_IDS";
	
	public static final String ARCHIVED_PUBLISHED_MAP_IDS = "ARCHIVED_PUBLISHED_MAP_IDS";
	
	public static final String INVALID_TESTCASE_VALIDATION_STEP_NAME = "INVALID_TESTCASE_VALIDATION_STEP_NAME";
	
	public static final String DUPLICATE_TESTCASE_VALIDATION_STEP_NAME = "DUPLICATE_TESTCASE_VALIDATION_STEP_NAME";
	
	public static final String INVALID_TESTCASE_VALIDATION_OBJECT = "INVALID_TESTCASE_VALIDATION_OBJECT";
	
	public static final String INVALID_TESTCASE_VALIDATION_CREATED_BY = "INVALID_TESTCASE_VALIDATION_CREATED_BY";
	
	public static final String INVALID_TESTCASE_VALIDATION_STEP_TYPE = "INVALID_TESTCASE_VALIDATION_STEP_TYPE";
	
	public static final String INVALID_TESTCASE_VALIDATION_STEP_STATUS = "INVALID_TESTCASE_VALIDATION_STEP_STATUS";
	
	public static final String NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES = "NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES";
	
	public static final String INVALID_TESTCASE_IDS = "INVALID_TESTCASE_IDS";
	
	public static final String INVALID_TESTCASE_NAMES = "INVALID_TESTCASE_NAMES";

	public static final String ALREADY_EXISTED_NAMES = "ALREADY_EXISTED_NAMES";
	
	public static final String MAP_NAME_VALIDATION = "MAP_NAME_VALIDATION";
	
	public static final String UPDATE_KEY_COUNT = "UPDATE_KEY_COUNT";

    public static final String DELETE_KEY_COUNT = "DELETE_KEY_COUNT";

    public static final String INVALID_COMBINATION_IDS = "INVALID_COMBINATION_IDS";
 
	public static final String INVALID_IDS = "INVALID_IDS";

	public static final String BUSINESSTERM_ID = "BUSINESSTERM_ID";

	public static final String ASSOCIATED_BUSINESSTERMS = "ASSOCIATED_BUSINESSTERMS";

	public static final String ASSOCIATED_TECHNICALMETADATA = "ASSOCIATED_TECHNICALMETADATA";
	
	public static final String DOCUMENTS_ADDED = "DOCUMENTS_ADDED";
	
	public static final String INVALID_INDEX_IDS = "INVALID_INDEX_IDS";
	
	public static final String INDEX_IDS_NOT_UPDATED = "INDEX_IDS_NOT_UPDATED";
	
	public static final String FAILED_OBJECTS = "FAILED_OBJECTS";
	
	/**
	 * Get list of object IDs if operation got failed
	 */
	public static final String FAILED_IDS = "FAILED_IDS";
	
	public static final String SUCCESS_IDS = "SUCCESS_IDS";
	
	public static final String LOCKED_CODESET_IDS = "LOCKED_CODESET_IDS";
	
	public static enum VersionMode
	{
		ALL_VERSIONS,
		
		CURRENT_VERSION,
		
		SPECIFIC_VERSION;
		
		/**
		 * Null or unknown text, such as "latest", yields CURRENT_VERSION rather than an error,
		 * because equalsIgnoreCase(null) is false for every constant.
		 */
		public static VersionMode getVersionMode(String name)
		{
			for(VersionMode mode:values())
				if(mode.toString().equalsIgnoreCase(name))
					return mode;			
			return CURRENT_VERSION;
		}
	}
	
	/**
	 * Define output format for API response
	 */
	public static enum OutputFormat 
	{	
		XML ("XML"),
		
		JSON ("JSON");
		
		/**
		 * Holds the same text as the constant name, so toString() and name() agree and
		 * getOutputFormat("xml") returns XML.
		 */
		private final String _OutputFormat;
		
		private OutputFormat(final String formatName)
		{
			_OutputFormat = formatName;
		}
		
		public final String toString()
		{
			return _OutputFormat;
		}
		
		public static OutputFormat getOutputFormat(String name)
		{
			for(OutputFormat format:values())
				if(format.toString().equalsIgnoreCase(name))
					return format;
			
			// Unmatched or null input falls back to JSON.
			return OutputFormat.JSON;
		}
	}
	
	public static enum SelectionCriteria
	{
		/**
		 * Returns all the objects, both ACTIVE and PASSIVE.
		 */
		ALL,
		
		/**
		 * Returns only active objects.
		 */
		ACTIVE,
		
		/**
		 * Returns only passive objects.
		 */
		PASSIVE;
		
		public static SelectionCriteria getSelectionCriteria(String name)
		{
			for(SelectionCriteria criteria:values())
				if(criteria.toString().equalsIgnoreCase(name))
					return criteria;
			
			// Null or unmatched text returns ACTIVE, not ALL, so an absent criterion selects
			// ACTIVE.
			return ACTIVE;
		}
	}
	
	public static enum ExportOption
	{
		EXPORT_INTO_MULTIPLE_SHEET("ExportintMultipleSheet"),
		
		EXPORT_ALL("ExportAll"),

		EXPORT_INTO_SINGLE_SHEET("ExportintoSingleSheet");

		/**
		 * Matches the friendly name from toString(), not the constant name: "exportall" gives
		 * EXPORT_ALL, while "EXPORT_ALL" matches nothing and throws an IllegalArgumentException
		 * with no message.
		 */
		public static ExportOption getExportOption(String name)
		{
			for(ExportOption option:values())
				if(option.toString().equalsIgnoreCase(name))
					return option;
			
			throw new IllegalArgumentException();
		}
		
		@Override
		public final String toString()
		{
			// Falls back to name() only when no friendly name was given; each constant here
			// supplies one.
			return this.friendlyName == null? name():friendlyName;
		}
		
		private String friendlyName;
		
		private ExportOption(String friendlyName)
		{
			this.friendlyName = friendlyName;
		}
	}
	
	/**
	 * Defines run state of the application
	 */
	public static enum RunState
	{
		 /**
		 * Application is starting
		 */
		AMM_STARTUP,

		/**
		 * Application is going to stop/exit
		 */
		AMM_SHUTDOWN,

		/**
		 * Internal scheduled job is running
		 */
		SCHEDULED_JOB
	}
	
	/**
	 * Returns true when every bit set in checkFlag is also set in availableFlag; checkFlag is
	 * widened to long first. Example: availableFlag 6 (TABLE_COLUMNS 2 plus
	 * TABLE_EXTENDED_PROPERTIES 4) with checkFlag 2 gives 6 & 2 = 2, which is true. With checkFlag
	 * 3 it gives 2, not 3, which is false. A checkFlag of 0 always returns true.
	 */
	public static boolean isTypeFound( long availableFlag, int checkFlag)
	{
		if( (availableFlag & checkFlag) == checkFlag)
			return true;
		
		return false;
	}
	
	/**
	 * Define various fill options for metadata management
	 */
	public static enum SMFillOptions
	{
		/**
		 * The values are 0 and distinct powers of two, one bit each, so several toInt() results
		 * can be OR'd into one flag.
		 */
		NONE(0),
		
		TABLE_INDEXES(1),
		
		TABLE_COLUMNS(2),
		
		TABLE_EXTENDED_PROPERTIES(4),
		
		COLUMN_INDEXES(8),
		
		COLUMN_EXTENDED_PROPERTIES(16),
		
		COLUMN_VALID_VALUES(32),
		
		VALID_VALUES_EXTENDED_PROPERTIES(64),
		
		INDEX_COLUMN_ASSOCIATES(128);
		
		/**
		 * Matches only one option's exact value, so a combined flag such as 3 (TABLE_INDEXES |
		 * TABLE_COLUMNS) returns NONE.
		 */
		public static SMFillOptions getOption(int value)
		{
			for (SMFillOptions smFillOptions : values())
				if(smFillOptions.toInt() == value)
					return smFillOptions;		
			return NONE;
		}
		
		/**
		 * Return initialized integer value for SMFillOptions
		 * 
		 * @return integer value for SMFillOptions
		 */
		public final int toInt()
		{
			// A negative stored value is swapped for NONE's, so the result is either 0 or the
			// constant's own bit.
			SMFillOptions smFillOptions = this;
			while (smFillOptions.optionsValue < 0)
				smFillOptions = SMFillOptions.NONE;
			
			return smFillOptions.optionsValue;
		}
		
		private SMFillOptions(int value)
		{
			optionsValue = value;
		}
		
		private int optionsValue;		
	}
	
	/**
	 * Enum used to define modules, each with its permission key.
	 */
	public static enum Module
	{
		/**
		 * Each constant carries a permission key that toString() returns and getModule() matches
		 * against.
		 */
		MAPPING_MANAGER("com.ads.mm.permission.mm"),
		
		METADATA_MANAGER("com.ads.mm.permission.sm"),
		
		RESOURCE_MANAGER ("com.ads.mm.permission.rsm"),
		
		CODESET_MANAGER("com.ads.mm.permission.cm"),
		
		RELEASE_MANAGER("com.ads.mm.permission.rm"),
		
		REFERENCE_DATA_MANAGER("com.ads.mm.permission.rdm"),
		
		CODE_AUTOMATION_TEMPLATE_FRAMEWORKS("com.ads.mm.permission.cat"),
		
		TEST_MANAGER("com.ads.mm.permission.tm"),
		
		REQUIREMENTS_MANAGER ("com.ads.mm.permission.rqm"),

		REPORTING_MANAGER ("com.ads.mm.permission.rpm"),
		
		BUSINESS_GLOSSARY_MANAGER ("com.ads.mm.permission.bgm"),
		
		WORKFLOW_MANAGER("com.ads.mm.permission.workflow"),
		
		UNKNOWN ("com.ads.mm.permission.unknown");
		
		private String moduleKey;
		
		private Module(String value)
		{
			moduleKey = value;
		}
		
		@Override
		public final String toString()
		{
			return moduleKey == null? name():moduleKey;
		}
		
		/**
		 * Input is compared case-insensitively to the permission key, not the constant name, so
		 * "MAPPING_MANAGER" returns UNKNOWN, as does null.
		 */
		public static Module getModule(String name)
		{
			for(Module module:values())
				if(module.toString().equalsIgnoreCase(name))
					return module;
			
			return UNKNOWN;
		}
		
		public static String getId(String key)
		{
			// Delegates to MastersBag under the MODULES master type with a caller-given key; the
			// instance overload below passes this constant's own key instead.
			return MastersBag.getId(MastersBag.MasterTypes.MODULES, key);
		}
		
		public final String getId()
		{
			return MastersBag.getId(MastersBag.MasterTypes.MODULES, moduleKey);
		}
	}
	
	/**
	 * Enum used to define Language Preferences.
	 */
	public static enum LanguagePreference
	{
		/**
		 * toString() returns the key string given in each constructor call. This enum has no text
		 * lookup, so parsing needs valueOf on the constant name.
		 */
		ENGLISH ("English_en_US"),
		
		CHINESE ("Chinese_zv"),
		
		HEBREW ("Hebrew_he"),
		
		FRENCH ("French_fr"),
		
		GERMAN ("German_de"),
		
		RUSSIAN ("Russian_ru"),
		
		SPANISH ("Spanish_es"),
		
		PORTUGESE ("Portugese_pt");

		@Override
		public final String toString()
		{
			return languageKey;
		}
		
		private String languageKey;
		
		private LanguagePreference(String value)
		{
			languageKey = value;
		}
	}
	
	/**
	 * Used to define various fill options for CodeSet Management
	 */
	public static enum CSMFillOptions
	{
		/**
		 * Uses the same bit scheme as SMFillOptions: zero plus four single-bit values that can be
		 * combined and tested with isTypeFound.
		 */
		NONE(0),
		
		CODE_VALUES(1),
		
		CODE_VALUE_EXTENDED_PROPERTIES(2),
		
		CODE_SETS(4),
		
		CODE_MAPPINGS(8);

		/**
		 * Only exact single values match, so a combined value such as 5 (CODE_VALUES | CODE_SETS)
		 * returns NONE.
		 */
		public static CSMFillOptions getOption(int value)
		{
			for (CSMFillOptions codeset : values())
				if(codeset.toInt() == value)
					return codeset;		
			return NONE;
		}
		
		/**
		 * Return initialized integer value for CSMFillOptions
		 * 
		 * @return integer value for CSMFillOptions
		 */
		public final int toInt()
		{
			// Starts from this constant and falls back to NONE only if its stored value is
			// negative.
			CSMFillOptions csmFillOptions = this;
			while (csmFillOptions.optionsValue < 0)
				csmFillOptions = CSMFillOptions.NONE;
			
			return csmFillOptions.optionsValue;
		}
		
		
		private CSMFillOptions(int value)
		{
			optionsValue = value;
		}
		
		private int optionsValue;
	}
	
	/**
	 * Define various fill options for role management
	 */
	public static enum RSMFillOptions
	{
		/**
		 * ROLE_DETAILS and ROLE_PERMISSIONS occupy separate bits, so 3 sets both of them.
		 */
		NONE(0),
		
		ROLE_DETAILS(1),
		
		ROLE_PERMISSIONS(2);

		/**
		 * getOption(3) still returns NONE, because only a single option's exact value matches.
		 */
		public static RSMFillOptions getOption(int value)
		{
			for (RSMFillOptions rsmFillOptions : values())
				if(rsmFillOptions.toInt() == value)
					return rsmFillOptions;		
			return NONE;
		}
		
		/**
		 * Return initialized integer value for RSMFillOptions
		 * 
		 * @return integer value for RSMFillOptions
		 */
		public final int toInt()
		{
			RSMFillOptions rsmFillOptions = this;
			// A negative stored value is replaced by NONE's 0; otherwise the constant's own bit is
			// returned.
			while (rsmFillOptions.optionsValue < 0)
				rsmFillOptions = RSMFillOptions.NONE;
			
			return rsmFillOptions.optionsValue;
		}
		
		
		private RSMFillOptions(int value)
		{
			optionsValue = value;
		}
		
		private int optionsValue;
	}
}
