/*
 * Each lineage row holds its values twice: raw fields set by the loaders, and reader fields that
 * keep their defaults until copyLoadedFields runs. That call must come after the loader finishes
 * and before any reader sees the row. The copy is one-way and overwrites every reader field from
 * the loaded ones. A value set directly on a reader field is lost if the copy runs again, and
 * later changes to loaded fields reach readers only through another call. Two loaded values each
 * have two spellings, and the copy settles each pair onto one value before copying it on.
 */
package unnamed;

/**
 * One mapping specification row on a lineage chain, as read by the end-to-end lineage queries of
 * MappingSpecDao. The loaders fill the row fields (srcSystemName ... userDefinition50, found);
 * the lineage grid, export and path builder read the same values under their own names (source*,
 * target..., the short src.../tgt... names, userDefined*, recordId, parentSrcColumn, targetMapped,
 * hasTarget), which copyLoadedFields fills from the loaded ones. Text fields start as "".
 */
public class MappingRecord {

	// Filled by the loaders.
	public int mapId;
	public String mapName = "";
	public String projectName = "";
	public int projectId;
	public int subjectId;
	/**
	 * Copied to recordId by copyLoadedFields; recordId stays 0 until then.
	 */
	public int mapSeqId;
	/** PARENT_SRC: the source column of the previous row on the chain, "" at a chain's start. */
	public String parentSource = "";
	/**
	 * Second spelling of PARENT_SRC. copyLoadedFields uses it only when parentSource is empty,
	 * then overwrites it with the chosen value so both agree.
	 */
	public String parentSrc = "";
	public String srcSystemName = "";
	public String srcSystemEnvironmentName = "";
	public String srcTableName = "";
	public String srcColumnName = "";
	public String tgtSystemName = "";
	public String tgtSystemEnvironmentName = "";
	public String tgtTableName = "";
	public String tgtColumnName = "";
	public String businessRule = "";
	public String extendedBusinessRule = "";
	/**
	 * Paired the same way as parentSrc: extendedBusinessRule wins when both are non-empty, and
	 * afterward both hold the same text.
	 */
	public String extendedBusRule = "";
	/**
	 * Spelled with a lower-case 'p'; copyLoadedFields copies it to srcXPath and sourceXPath.
	 */
	public String srcXpath = "";
	public String tgtXpath = "";
	/**
	 * The fifty userDefinitionN slots map by number onto userDefinedN; nothing is shifted or
	 * merged between numbers.
	 */
	public String userDefinition1 = "";
	public String userDefinition2 = "";
	public String userDefinition3 = "";
	public String userDefinition4 = "";
	public String userDefinition5 = "";
	public String userDefinition6 = "";
	public String userDefinition7 = "";
	public String userDefinition8 = "";
	public String userDefinition9 = "";
	public String userDefinition10 = "";
	public String userDefinition11 = "";
	public String userDefinition12 = "";
	public String userDefinition13 = "";
	public String userDefinition14 = "";
	public String userDefinition15 = "";
	public String userDefinition16 = "";
	public String userDefinition17 = "";
	public String userDefinition18 = "";
	public String userDefinition19 = "";
	public String userDefinition20 = "";
	public String userDefinition21 = "";
	public String userDefinition22 = "";
	public String userDefinition23 = "";
	public String userDefinition24 = "";
	public String userDefinition25 = "";
	public String userDefinition26 = "";
	public String userDefinition27 = "";
	public String userDefinition28 = "";
	public String userDefinition29 = "";
	public String userDefinition30 = "";
	public String userDefinition31 = "";
	public String userDefinition32 = "";
	public String userDefinition33 = "";
	public String userDefinition34 = "";
	public String userDefinition35 = "";
	public String userDefinition36 = "";
	public String userDefinition37 = "";
	public String userDefinition38 = "";
	public String userDefinition39 = "";
	public String userDefinition40 = "";
	public String userDefinition41 = "";
	public String userDefinition42 = "";
	public String userDefinition43 = "";
	public String userDefinition44 = "";
	public String userDefinition45 = "";
	public String userDefinition46 = "";
	public String userDefinition47 = "";
	public String userDefinition48 = "";
	public String userDefinition49 = "";
	public String userDefinition50 = "";
	/** True when the query found the row's target column (Found = 1). */
	public boolean found;

	// Read by the lineage grid, export and path builder.
	public int recordId;
	/**
	 * Set from the reconciled parentSource, so "" still marks the start of a chain.
	 */
	public String parentSrcColumn = "";
	public String srcSystem = "";
	public String srcEnv = "";
	public String srcTable = "";
	public String srcColumn = "";
	public String tgtSystem = "";
	public String tgtEnv = "";
	public String tgtTable = "";
	public String tgtColumn = "";
	public String srcXPath = "";
	public String tgtXPath = "";
	public String sourceSystem = "";
	public String sourceEnvironment = "";
	public String sourceTable = "";
	public String sourceColumn = "";
	public String sourceXPath = "";
	public String targetSystem = "";
	public String targetEnvironment = "";
	public String targetTable = "";
	public String targetColumn = "";
	public String targetXPath = "";
	/**
	 * Both flags copy found; false means the query did not find the row's target column.
	 */
	public boolean targetMapped;
	public boolean hasTarget;
	/**
	 * Reader side of the user definitions; each stays "" until copyLoadedFields runs.
	 */
	public String userDefined1 = "";
	public String userDefined2 = "";
	public String userDefined3 = "";
	public String userDefined4 = "";
	public String userDefined5 = "";
	public String userDefined6 = "";
	public String userDefined7 = "";
	public String userDefined8 = "";
	public String userDefined9 = "";
	public String userDefined10 = "";
	public String userDefined11 = "";
	public String userDefined12 = "";
	public String userDefined13 = "";
	public String userDefined14 = "";
	public String userDefined15 = "";
	public String userDefined16 = "";
	public String userDefined17 = "";
	public String userDefined18 = "";
	public String userDefined19 = "";
	public String userDefined20 = "";
	public String userDefined21 = "";
	public String userDefined22 = "";
	public String userDefined23 = "";
	public String userDefined24 = "";
	public String userDefined25 = "";
	public String userDefined26 = "";
	public String userDefined27 = "";
	public String userDefined28 = "";
	public String userDefined29 = "";
	public String userDefined30 = "";
	public String userDefined31 = "";
	public String userDefined32 = "";
	public String userDefined33 = "";
	public String userDefined34 = "";
	public String userDefined35 = "";
	public String userDefined36 = "";
	public String userDefined37 = "";
	public String userDefined38 = "";
	public String userDefined39 = "";
	public String userDefined40 = "";
	public String userDefined41 = "";
	public String userDefined42 = "";
	public String userDefined43 = "";
	public String userDefined44 = "";
	public String userDefined45 = "";
	public String userDefined46 = "";
	public String userDefined47 = "";
	public String userDefined48 = "";
	public String userDefined49 = "";
	public String userDefined50 = "";

	/**
	 * Copies the loaded values to the names the readers use. The map_seq_id is the record id; the
	 * parent source column is PARENT_SRC, whichever of the two loaders set it; the extended rule
	 * likewise.
	 */
	public void copyLoadedFields() {
		// The record id comes from mapSeqId, not mapId, so rows of one mapping are told apart by
		// their sequence id.
		recordId = mapSeqId;
		// parentSource must not be null here, or length() throws NullPointerException; the ""
		// default keeps it non-null unless a loader assigns null. Example: parentSource "" with
		// parentSrc "CUST_ID" leaves all three PARENT_SRC fields as "CUST_ID", while parentSource
		// "A" with parentSrc "B" overwrites parentSrc with "A".
		if (parentSource.length() == 0) {
			parentSource = parentSrc;
		}
		// Written back so both loaded spellings agree for any later reader of either one.
		parentSrc = parentSource;
		parentSrcColumn = parentSource;
		// Same null precondition and precedence as the parent source: a non-empty
		// extendedBusinessRule is kept and pushed into extendedBusRule.
		if (extendedBusinessRule.length() == 0) {
			extendedBusinessRule = extendedBusRule;
		}
		extendedBusRule = extendedBusinessRule;
		// Each chained assignment evaluates right to left, so the short and long reader names both
		// receive the loaded reference.
		srcSystem = sourceSystem = srcSystemName;
		srcEnv = sourceEnvironment = srcSystemEnvironmentName;
		srcTable = sourceTable = srcTableName;
		srcColumn = sourceColumn = srcColumnName;
		tgtSystem = targetSystem = tgtSystemName;
		tgtEnv = targetEnvironment = tgtSystemEnvironmentName;
		tgtTable = targetTable = tgtTableName;
		tgtColumn = targetColumn = tgtColumnName;
		srcXPath = sourceXPath = srcXpath;
		tgtXPath = targetXPath = tgtXpath;
		// Both flags mirror found; a row whose target column was not found has both false.
		targetMapped = hasTarget = found;
		// Fifty straight copies by matching number. A new slot needs a field on both sides and a
		// line here, or its reader field stays "".
		userDefined1 = userDefinition1;
		userDefined2 = userDefinition2;
		userDefined3 = userDefinition3;
		userDefined4 = userDefinition4;
		userDefined5 = userDefinition5;
		userDefined6 = userDefinition6;
		userDefined7 = userDefinition7;
		userDefined8 = userDefinition8;
		userDefined9 = userDefinition9;
		userDefined10 = userDefinition10;
		userDefined11 = userDefinition11;
		userDefined12 = userDefinition12;
		userDefined13 = userDefinition13;
		userDefined14 = userDefinition14;
		userDefined15 = userDefinition15;
		userDefined16 = userDefinition16;
		userDefined17 = userDefinition17;
		userDefined18 = userDefinition18;
		userDefined19 = userDefinition19;
		userDefined20 = userDefinition20;
		userDefined21 = userDefinition21;
		userDefined22 = userDefinition22;
		userDefined23 = userDefinition23;
		userDefined24 = userDefinition24;
		userDefined25 = userDefinition25;
		userDefined26 = userDefinition26;
		userDefined27 = userDefinition27;
		userDefined28 = userDefinition28;
		userDefined29 = userDefinition29;
		userDefined30 = userDefinition30;
		userDefined31 = userDefinition31;
		userDefined32 = userDefinition32;
		userDefined33 = userDefinition33;
		userDefined34 = userDefinition34;
		userDefined35 = userDefinition35;
		userDefined36 = userDefinition36;
		userDefined37 = userDefinition37;
		userDefined38 = userDefinition38;
		userDefined39 = userDefinition39;
		userDefined40 = userDefinition40;
		userDefined41 = userDefinition41;
		userDefined42 = userDefinition42;
		userDefined43 = userDefinition43;
		userDefined44 = userDefinition44;
		userDefined45 = userDefinition45;
		userDefined46 = userDefinition46;
		userDefined47 = userDefinition47;
		userDefined48 = userDefinition48;
		userDefined49 = userDefinition49;
		userDefined50 = userDefinition50;
	}
}
