/*
 * Stores one pattern string together with its occurrence count, an order number and an int
 * objectType. It can optionally be tied to a column through stcmId and to a stored row through id.
 * The constructors differ only in how many of those two identifiers they fill; the rest stay at 0.
 */
package com.brivonix.systemmanager.vo;

public class ColumnDataProfilePattern {

	private long id;
	private int stcmId;
	private int objectType;
	private String pattern;
	private long count;
	/**
	 * order is kept exactly as given; nothing here sorts entries or checks that numbers are unique
	 * within a list.
	 */
	private int order;

	public ColumnDataProfilePattern() {
		super();
	}

	/**
	 * Leaves id and stcmId at 0, so a pattern built here is tied to no column until setStcmId is
	 * called.
	 */
	public ColumnDataProfilePattern(int objectType, String pattern, long count,
			int order) {
		super();
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public ColumnDataProfilePattern(int stcmId, int objectType, String pattern,
			long count, int order) {
		super();
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public ColumnDataProfilePattern(long id, int stcmId, int objectType,
			String pattern, long count, int order) {
		super();
		this.id = id;
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
