/*
 * Holds only a nested enum naming the node kinds, from SYSTEM to FIELD.
 */
package com.ads.api.beans.sm;

public class SMNode {

	public enum SMNodeType {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN, COMPONENT, FIELD
	};
}
