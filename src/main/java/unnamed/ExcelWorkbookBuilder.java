/*
 * Writes project, release and release-object records into an in-memory XLSX workbook, one sheet
 * per kind with a bold header row. The five-argument build sorts a mixed list by runtime type and
 * hands the three lists to the six-argument build, which calls sheet once for each non-null list.
 * sheet takes each row's cell values from values, so each header array must list its columns in
 * the same order that values returns them.
 */
package unnamed;

import com.cs.cmm.projects.dao.MigrationObject;
import com.cs.cmm.projects.dao.Project;
import com.cs.cmm.projects.dao.Release;
import com.cs.cmm.util.CMMResourceDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes projects, releases and release objects to a workbook, one sheet each ("Projects",
 * "Releases", "Release Objects") under the given headers; a list that is null gets no sheet.
 */
public class ExcelWorkbookBuilder {

	/**
	 * An empty list still gets a sheet holding only its header row, and the sheets always come in
	 * the order Projects, Releases, Release Objects.
	 */
	public Workbook build(List<Object> projects, List<Object> releases, List<Object> releaseObjects, String[] projectHeaders, String[] releaseHeaders,
			String[] releaseObjectHeaders) {
		Workbook workbook = new XSSFWorkbook();
		if (projects != null)
			sheet(workbook, "Projects", projectHeaders, projects);
		if (releases != null)
			sheet(workbook, "Releases", releaseHeaders, releases);
		if (releaseObjects != null)
			sheet(workbook, "Release Objects", releaseObjectHeaders, releaseObjects);
		return workbook;
	}

	/**
	 * The summary of a project (mode "project": with a projects sheet) or a release, from a list
	 * that mixes the three kinds.
	 */
	public Workbook build(List<Object> summary, String[] projectHeaders, String[] releaseHeaders, String[] releaseObjectHeaders, String mode) {
		List<Object> projects = new ArrayList<Object>();
		List<Object> releases = new ArrayList<Object>();
		List<Object> releaseObjects = new ArrayList<Object>();
		for (Object item : summary)
			(item instanceof Project ? projects : item instanceof Release ? releases : releaseObjects).add(item);
		// For any mode other than "project" (case ignored), the projects list is passed as null,
		// so no Projects sheet is written. Releases and release objects always get a sheet, even
		// when they are empty.
		return build("project".equalsIgnoreCase(mode) ? projects : null, releases, releaseObjects, projectHeaders, releaseHeaders, releaseObjectHeaders);
	}

	private static void sheet(Workbook workbook, String name, String[] headers, List<Object> items) {
		Sheet sheet = workbook.createSheet(name);
		CellStyle bold = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		bold.setFont(font);
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i]);
			header.getCell(i).setCellStyle(bold);
		}
		int rowNum = 1;
		// Each data row gets as many cells as values returns for its item (11 for a project, 21
		// for a release, 13 for a release object), whatever the number of headers.
		for (Object item : items) {
			Row row = sheet.createRow(rowNum++);
			String[] values = values(item);
			for (int i = 0; i < values.length; i++)
				row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
		}
	}

	private static String[] values(Object item) {
		if (item instanceof Project) {
			Project p = (Project) item;
			// A project without resource details is read through a new CMMResourceDetails instead
			// of dereferencing null.
			CMMResourceDetails r = p.getResourceDetails() != null ? p.getResourceDetails() : new CMMResourceDetails();
			return new String[] { p.getProjectName(), p.getProjectDescription(), r.getResourceName(), r.getResourceDescription(), r.getResourceCellPhone(),
					r.getResourceWorkPhone(), r.getResourceEmail(), p.getCreatedBy(), p.getCreatedDate(), p.getModifiedBy(), p.getLastModifiedDate() };
		}
		if (item instanceof Release) {
			Release r = (Release) item;
			return new String[] { r.getProjectName(), r.getReleaseName(), r.getReleaseDescription(), r.getReleaseDate(), r.getChangeControllNumber(),
					r.getMigrationStatus() == null ? null : r.getMigrationStatus().getMigrationStatusName(), r.getReleaseOwner(), r.getUserDefinedField1(),
					r.getUserDefinedField2(), r.getUserDefinedField3(), r.getUserDefinedField4(), r.getUserDefinedField5(), r.getUserDefinedField6(), r.getUserDefinedField7(),
					r.getUserDefinedField8(), r.getUserDefinedField9(), r.getUserDefinedField10(), r.getCreatedBy(), r.getCreatedDate(), r.getModifiedBy(),
					r.getLastModifiedDate() };
		}
		// Every item that is neither a Project nor a Release ends here, so an item of any other
		// type throws ClassCastException.
		MigrationObject o = (MigrationObject) item;
		return new String[] { o.getMigrationObjectName(), o.getVersion(), o.getMigrationStatus() == null ? null : o.getMigrationStatus().getMigrationStatusName(),
				o.getMigrationObjectType(), o.getMigrationObjectLiveDate(), o.getMigrationObjectMigrationDate(), o.getMigrationObjectMigrationFrom(),
				o.getMigrationObjectMigrationTo(), o.getMigrationObjectOwner(), o.getCreatedBy(), o.getCreatedDate(), o.getModifiedBy(), o.getLastModifiedDate() };
	}
}
