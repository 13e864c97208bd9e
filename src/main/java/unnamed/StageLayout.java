package unnamed;

import java.util.Map;

/**
 * Stage numbering of a DataStage job that DSTGUtil works out while writing the job XML: where the
 * transformer and target stages start, and the values one stage writer leaves for the next.
 */
public class StageLayout {

	/** Index of the first target stage (VOS numbering). */
	public int firstTargetIndex;
	/** Index of the first transformer stage. */
	public int firstTransformerIndex;
	/** Index of the last transformer stage. */
	public int transformerEndIndex;
	/** Last input pin number written for the transformer. */
	public int inputPinOffset;
	/** Table and stage of the join input that the transformer input pin is written for. */
	public String joinTableName;
	public String joinStage;
	/** Stage being written by the sequential file stage writer. */
	public String currentStage;
	/** Target input pin id (VOSnP1) to the transformer output pin that feeds it. */
	public Map targetPartners;
}
