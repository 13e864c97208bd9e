/*
 * Holds a list of ColumnDataProfile results with a long totalCount and an int positionStart. All
 * three are set separately, and nothing checks the list size against totalCount.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileResponse {

	private long totalCount;
	private int positionStart;
	private List<ColumnDataProfile> columnDataProfiles;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPositionStart() {
		return positionStart;
	}

	public void setPositionStart(int positionStart) {
		this.positionStart = positionStart;
	}

	public List<ColumnDataProfile> getColumnDataProfiles() {
		return columnDataProfiles;
	}

	public void setColumnDataProfiles(
			List<ColumnDataProfile> columnDataProfiles) {
		this.columnDataProfiles = columnDataProfiles;
	}

}
