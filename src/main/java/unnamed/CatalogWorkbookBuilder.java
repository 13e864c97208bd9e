package unnamed;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel reports of the catalogs and objects of custom types.
 */
public class CatalogWorkbookBuilder {

	/**
	 * The catalogs of a type among the given ids, with the catalogs below them down to depth
	 * levels (all levels when recursive), each with its key values.
	 */
	public List<BGMCategoryForm> loadCategoryForms(int catalogTypeId, List<Integer> catalogIds, int depth, boolean recursive) {
		Set<Integer> ids = new LinkedHashSet<Integer>(catalogIds);
		List<Integer> level = new ArrayList<Integer>(catalogIds);
		for (int d = 0; (recursive || d < depth) && !level.isEmpty(); d++) {
			List<Object> params = new ArrayList<Object>();
			String where = BGTermService.in("PARENT_CATALOG_ID", level, params);
			level = EnvironmentProcedures.ints("SELECT CATALOG_ID FROM BGM_CATALOG WHERE 1 = 1" + where, params.toArray());
			level.removeAll(ids);
			ids.addAll(level);
		}
		if (ids.isEmpty())
			return new ArrayList<BGMCategoryForm>();
		List<Object> params = new ArrayList<Object>();
		params.add(catalogTypeId);
		String where = BGTermService.in("CATALOG_ID", new ArrayList<Integer>(ids), params);
		List<BGMCategoryForm> categories = CategoryManager.categories("CATALOG_TYPE_ID = ?" + where + " ORDER BY CATALOG_NAME", params.toArray());
		for (BGMCategoryForm c : categories)
			c.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(c.getCategoryId()), String.valueOf(catalogTypeId)));
		return categories;
	}

	/**
	 * A sheet (named by the entity title) of the objects, one of their key values, and one of
	 * the catalogs (of the catalogs type) that hold them.
	 */
	public Workbook buildCatalogSheet(int catalogsTypeId, int objectTypeId, XSSFWorkbook workbook, List<CustomObject> objects, String entityTitle) {
		String title = entityTitle == null || entityTitle.trim().isEmpty() ? "Objects" : entityTitle.trim();
		List<List<String>> records = new ArrayList<List<String>>();
		List<List<String>> keyValues = new ArrayList<List<String>>();
		List<Integer> catalogIds = new ArrayList<Integer>();
		for (CustomObject o : objects) {
			records.add(Arrays.asList(o.getHierarchy(), o.getName(), o.getDescription()));
			for (KeyValue kv : ArtifactKeyValueService.getKeyValues(String.valueOf(o.getId()), String.valueOf(objectTypeId)))
				keyValues.add(Arrays.asList(o.getHierarchy() + "/" + o.getName(), kv.getKey(), kv.getValue()));
			if (!catalogIds.contains(o.getCatalogId()))
				catalogIds.add(o.getCatalogId());
		}
		BGTermService.sheet(workbook, title, Arrays.asList("Catalog", "Name", "Description"), records);
		BGTermService.sheet(workbook, title + " Properties", Arrays.asList(title, "Key", "Value"), keyValues);
		return CategoryManager.appendCategorySheet(workbook, loadCategoryForms(catalogsTypeId, catalogIds, 0, false));
	}
}
