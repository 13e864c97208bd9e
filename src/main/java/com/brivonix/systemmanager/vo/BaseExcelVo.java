/*
 * Holds one row of up to 35 text values, one String field for each letter label from A through Z
 * and then AA through AI, each with a getter and a setter. Every field starts as the empty string,
 * so a getter returns "" rather than null until its setter runs. No method reads, combines or
 * checks the fields; callers fill and read them one at a time. The class is marked Serializable,
 * so instances can go through standard Java serialization.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * The class has no logic beyond plain field access, so any mapping from a position to one of these
 * properties is done by the caller. Adding a column AJ needs a new field plus a getter and setter
 * that follow the same naming pattern.
 */
public class BaseExcelVo implements Serializable {


	/*
	 * Column Names
	 */
	private String AColumn = "";
	private String BColumn = "";
	private String CColumn = "";
	private String DColumn = "";
	private String EColumn = "";
	private String FColumn = "";
	private String GColumn = "";
	private String HColumn = "";
	private String IColumn = "";
	private String JColumn = "";
	private String KColumn = "";
	private String LColumn = "";
	private String MColumn = "";
	private String NColumn = "";
	private String OColumn = "";
	private String PColumn = "";
	private String QColumn = "";
	private String RColumn = "";
	private String SColumn = "";
	private String TColumn = "";
	private String UColumn = "";
	private String VColumn = "";
	private String WColumn = "";
	private String XColumn = "";
	private String YColumn = "";
	private String ZColumn = "";
	/**
	 * AA is the last field in this first block. AB to AI are declared further down, after the AB
	 * and AC accessors that use them, which Java allows because method bodies may refer to fields
	 * declared later in the class.
	 */
	private String AAColumn = "";

	public String getAAColumn() {
		return AAColumn;
	}

	/**
	 * The AA to AI setters need this. because their parameter has the same name as the field and
	 * would otherwise assign to itself. The A to Z setters below avoid this by naming the
	 * parameter column.
	 */
	public void setAAColumn(String AAColumn) {
		this.AAColumn = AAColumn;
	}

	public String getABColumn() {
		return ABColumn;
	}

	public void setABColumn(String ABColumn) {
		this.ABColumn = ABColumn;
	}

	public String getACColumn() {
		return ACColumn;
	}

	public void setACColumn(String ACColumn) {
		this.ACColumn = ACColumn;
	}

	/**
	 * These fields still start as "" even though they are declared after the accessors that use
	 * them. All field initializers run when an instance is constructed, before any accessor can be
	 * called.
	 */
	private String ABColumn = "";
	private String ACColumn = "";
	private String ADColumn = "";
	private String AEColumn = "";
	private String AFColumn = "";
	private String AGColumn = "";
	private String AHColumn = "";
	private String AIColumn = "";

	public String getADColumn() {
		return ADColumn;
	}

	public void setADColumn(String ADColumn) {
		this.ADColumn = ADColumn;
	}

	public String getAEColumn() {
		return AEColumn;
	}

	public void setAEColumn(String AEColumn) {
		this.AEColumn = AEColumn;
	}

	public String getAFColumn() {
		return AFColumn;
	}

	public void setAFColumn(String AFColumn) {
		this.AFColumn = AFColumn;
	}

	public String getAGColumn() {
		return AGColumn;
	}

	public void setAGColumn(String AGColumn) {
		this.AGColumn = AGColumn;
	}

	public String getAHColumn() {
		return AHColumn;
	}

	public void setAHColumn(String AHColumn) {
		this.AHColumn = AHColumn;
	}

	public String getAIColumn() {
		return AIColumn;
	}

	public void setAIColumn(String AIColumn) {
		this.AIColumn = AIColumn;
	}

	
	/**
	 * The A to Z getters return the stored reference as it is, with no trimming and no null
	 * replacement.
	 */
	public String getAColumn() {
		return AColumn;
	}
	public String getBColumn() {
		return BColumn;
	}
	public String getCColumn() {
		return CColumn;
	}
	public String getDColumn() {
		return DColumn;
	}
	public String getEColumn() {
		return EColumn;
	}
	public String getFColumn() {
		return FColumn;
	}
	public String getGColumn() {
		return GColumn;
	}
	public String getHColumn() {
		return HColumn;
	}
	public String getIColumn() {
		return IColumn;
	}
	public String getJColumn() {
		return JColumn;
	}
	public String getKColumn() {
		return KColumn;
	}
	public String getLColumn() {
		return LColumn;
	}
	public String getMColumn() {
		return MColumn;
	}
	public String getNColumn() {
		return NColumn;
	}
	public String getOColumn() {
		return OColumn;
	}
	public String getPColumn() {
		return PColumn;
	}
	public String getQColumn() {
		return QColumn;
	}
	public String getRColumn() {
		return RColumn;
	}
	public String getSColumn() {
		return SColumn;
	}
	public String getTColumn() {
		return TColumn;
	}
	public String getUColumn() {
		return UColumn;
	}
	public String getVColumn() {
		return VColumn;
	}
	public String getWColumn() {
		return WColumn;
	}
	public String getXColumn() {
		return XColumn;
	}
	public String getYColumn() {
		return YColumn;
	}
	public String getZColumn() {
		return ZColumn;
	}
	/**
	 * Each A to Z setter accepts any String, including null, and replaces the earlier value. After
	 * setAColumn(null), getAColumn returns null instead of the initial "".
	 */
	public void setAColumn(String column) {
		AColumn = column;
	}
	public void setBColumn(String column) {
		BColumn = column;
	}
	public void setCColumn(String column) {
		CColumn = column;
	}
	public void setDColumn(String column) {
		DColumn = column;
	}
	public void setEColumn(String column) {
		EColumn = column;
	}
	public void setFColumn(String column) {
		FColumn = column;
	}
	public void setGColumn(String column) {
		GColumn = column;
	}
	public void setHColumn(String column) {
		HColumn = column;
	}
	public void setIColumn(String column) {
		IColumn = column;
	}
	public void setJColumn(String column) {
		JColumn = column;
	}
	public void setKColumn(String column) {
		KColumn = column;
	}
	public void setLColumn(String column) {
		LColumn = column;
	}
	public void setMColumn(String column) {
		MColumn = column;
	}
	public void setNColumn(String column) {
		NColumn = column;
	}
	public void setOColumn(String column) {
		OColumn = column;
	}
	public void setPColumn(String column) {
		PColumn = column;
	}
	public void setQColumn(String column) {
		QColumn = column;
	}
	public void setRColumn(String column) {
		RColumn = column;
	}
	public void setSColumn(String column) {
		SColumn = column;
	}
	public void setTColumn(String column) {
		TColumn = column;
	}
	public void setUColumn(String column) {
		UColumn = column;
	}
	public void setVColumn(String column) {
		VColumn = column;
	}
	public void setWColumn(String column) {
		WColumn = column;
	}
	public void setXColumn(String column) {
		XColumn = column;
	}
	public void setYColumn(String column) {
		YColumn = column;
	}
	public void setZColumn(String column) {
		ZColumn = column;
	}
}
