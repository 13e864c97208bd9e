/*
 * A mutable set of five boolean options with a getter and setter for each and no other logic;
 * nothing here reads the flags or ties them together.
 */
package com.ads.api.beans.bgm;

public class BGMOptions {
	/**
	 * Every flag starts false, because the fields have no initializers and the empty constructor
	 * assigns nothing, so an option is on only after its setter is called with true.
	 */
	private boolean levelRecursion;

	private boolean fillBusinessTerms;
	private boolean fillAssoiatedBusinessTerms;
	private boolean fillAssoiatedTechMetadata;
	private boolean fillBusinessTermDocuments;

	public BGMOptions() {

	}

	public boolean isLevelRecursion() {
		return levelRecursion;
	}

	public void setLevelRecursion(boolean levelRecursion) {
		this.levelRecursion = levelRecursion;
	}

	public boolean isFillBusinessTerms() {
		return fillBusinessTerms;
	}

	public void setFillBusinessTerms(boolean fillBusinessTerms) {
		this.fillBusinessTerms = fillBusinessTerms;
	}

	public boolean isFillAssoiatedBusinessTerms() {
		return fillAssoiatedBusinessTerms;
	}

	public void setFillAssoiatedBusinessTerms(boolean fillAssoiatedBusinessTerms) {
		this.fillAssoiatedBusinessTerms = fillAssoiatedBusinessTerms;
	}

	public boolean isFillAssoiatedTechMetadata() {
		return fillAssoiatedTechMetadata;
	}

	public void setFillAssoiatedTechMetadata(
			boolean fillAssoiatedTechMetadata) {
		this.fillAssoiatedTechMetadata = fillAssoiatedTechMetadata;
	}

	public boolean isFillBusinessTermDocuments() {
		return fillBusinessTermDocuments;
	}

	public void setFillBusinessTermDocuments(boolean fillBusinessTermDocuments) {
		this.fillBusinessTermDocuments = fillBusinessTermDocuments;
	}

}
