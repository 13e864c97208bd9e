package com.ads.api.beans.mm.helper;

/**
 * What a mapping upload reads: the file (a workbook, or comma separated text) and its kind, the sheet
 * of the rows, and whether the rows replace the mapping's rows or are added to them.
 */
public class MappingImportHelper {

	private ImportFileType importFileType = ImportFileType.XLSX;
	private String filePath = "";
	private String sheetName = "";
	private String mappingName = "";
	private boolean replaceExisting;

	public ImportFileType getImportFileType() {
		return importFileType;
	}

	public void setImportFileType(ImportFileType importFileType) {
		this.importFileType = importFileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public boolean isReplaceExisting() {
		return replaceExisting;
	}

	public void setReplaceExisting(boolean replaceExisting) {
		this.replaceExisting = replaceExisting;
	}

	/**
	 * The kinds of file a mapping can be uploaded from.
	 */
	public static enum ImportFileType {
		XLSX, LEGACY_DB, RS_4, RS_R2_EP3, MM_CSV
	}

}
