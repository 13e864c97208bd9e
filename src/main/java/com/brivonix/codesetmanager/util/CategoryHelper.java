/*
 * Wraps CategoryDao and CodesetDao calls for category work. Most methods turn DAO failures into
 * fallback values such as false, an empty list, null or a new RequestStatus. The batch update, id
 * lookup, batch delete and lookup by ids let DAO exceptions through. It also builds the published
 * codeset tree as XML. getPublishedCategories loads the flat category and subcategory lists and
 * the published codesets, then links children to parents by id. getCategoriesTreeXml walks that
 * structure recursively and calls getCategoryCodesetsTreeXml for each category's codesets and
 * their archived versions. Names are XML-escaped; ids are written as given.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

import unnamed.CategoryDao;
import unnamed.CodeDao;
import unnamed.CodesetDao;

/**
 * Helper for category operations and for building the category tree XML.
 */
public class CategoryHelper {

	private static final Logger logger = Logger.getLogger(CategoryHelper.class
			.getName());

	/**
	 * Only a DaoException is mapped to RequestStatus.FAILURE; any status the DAO returns,
	 * including null, is passed through.
	 */
	public RequestStatus addCategory(CategoryVo category) {

		CategoryDao categoryData = new CategoryDao();
		RequestStatus requestStatus = null;
		try {
			requestStatus = categoryData.addCategory(category);
		} catch (DaoException e) {
			return RequestStatus.FAILURE;
		}
		return requestStatus;
	}


	/**
	 * Catches every Exception, so any DAO failure reads as an unsuccessful edit.
	 */
	public boolean editCategory(CategoryVo category) {
		CategoryDao categoryData = new CategoryDao();
		try {
			return categoryData.editCategory(category);
		} catch (Exception e) {
			return false;
		}

	}


	/**
	 * A DaoException is swallowed and the empty list created above is returned, so a failure looks
	 * the same as having no categories.
	 */
	public List<CategoryVo> getAllCategories(boolean b) {
		CategoryDao categoryData;
		List<CategoryVo> listCategories = new ArrayList<CategoryVo>();

		categoryData = new CategoryDao();

		try {
			listCategories = categoryData.getAllCategories(b);
		} catch (DaoException e) {
		}
		return listCategories;

	}

	/**
	 * A DaoException gives false, the same result as a refused delete.
	 */
	public boolean deleteCategory(String categoryId) {

		CategoryDao categoryData = new CategoryDao();
		try {
			return categoryData.deleteCategory(categoryId);
		} catch (DaoException e) {
		}
		return false;

	}

	public boolean deleteCodeset(String categoryId, String codesetId) {

		CategoryDao categoryData = new CategoryDao();
		CodeDao codeData = new CodeDao();
		try {
			return categoryData.deleteCodeset(categoryId, codesetId);
		} catch (DaoException e) {
		}
		return false;

	}


	/**
	 * On a DaoException the blank CategoryVo created above is returned rather than null.
	 */
	public CategoryVo getCategoryDetails(String categoryId) {
		CategoryDao categoryData = new CategoryDao();
		CategoryVo categoryVo = new CategoryVo();

		try {
			categoryVo = categoryData.getCategoryDetails(categoryId);
		} catch (DaoException e) {
		}
		return categoryVo;

	}

	/**
	 * Returns null on any exception, so callers must check the result before writing the workbook.
	 */
	public Workbook exportCategoriesToExcel() {
		CategoryDao categoryData = new CategoryDao();
		try {
			return CategoryDao.exportCategoriesToExcel();
		} catch (Exception e) {

			return null;
		}
	}


	public List getSubCategories() {
		CategoryDao categoryData = new CategoryDao();
		List subcategory = new ArrayList();
		try {
			subcategory = CategoryDao.getSubCategories();
		} catch (DaoException e) {

			return new ArrayList();
		}
		return subcategory;
	}

	public List<CategoryVo> getParentAndSubCategories() {
		CategoryDao categoryData = new CategoryDao();
		List<CategoryVo> parentsubCategoryList = new ArrayList<CategoryVo>();
		try {
			parentsubCategoryList = CategoryDao.getParentAndSubCategories();
		} catch (DaoException e) {

			return new ArrayList<CategoryVo>();
		}
		return parentsubCategoryList;
	}

	public boolean isCategoryEligibleForCodesetmapMetaTree(String categoryId)
	{
		CategoryDao categoryData = new CategoryDao();
		try {
			return CategoryDao.isCategoryEligibleForCodesetmapMetaTree(categoryId);
		} catch (DaoException e) {
			return false;
		}

	}

 
	/**
	 * Asks the DAO for the children of one parent; the two-argument overload further down filters
	 * an in-memory list instead.
	 */
	public List<CategoryVo> getSubCategories(String givenParentCategoryID, boolean hasSubCate) {
		CategoryDao categoryData = new CategoryDao();
		List<CategoryVo> subCatgryLst = new ArrayList<>();

		try {
			subCatgryLst = categoryData.getSubCategories(givenParentCategoryID, hasSubCate);
		} catch (DaoException e) {

			return new ArrayList<>();
		}

		return subCatgryLst;
	}


	/**
	 * To check if category name already exists in Database.
	 *
	 * @param categoryName
	 * @param action
	 * @param oldName
	 * @param categoryType
	 * @return
	 */
	public boolean validateCategory(String categoryName, String action, String oldName, int categoryType) {
		CategoryDao categoryData = new CategoryDao();

		try {
			// The candidate and old names are trimmed and upper-cased before lookup, so "  Finance
			// " is checked as "FINANCE"; a match is found only if the list holds the name in that
			// form.
			List<String> categoryList = CategoryDao.getCategoryNames(categoryType);

			// For "show", true means the name is free; a null action throws here and the catch
			// answers false.
			if (action.equalsIgnoreCase("show")) {
				if (categoryList.contains(categoryName.trim().toUpperCase())) {
					return false;
				} else {
					return true;
				}
			} else if ("edit".equalsIgnoreCase(action)) {
				// Removing the old name first lets an edit keep its own name, so renaming
				// "Finance" to " finance " gives true; remove drops only the first equal entry.
				categoryList.remove(oldName.trim().toUpperCase());

				if (!categoryList.contains(categoryName.trim().toUpperCase())) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		// Any action other than "show" or "edit" reaches here and is accepted without a check.
		return true;
	}

	/**
	 * Deletes the current version of a codeset.
	 *
	 * @param categoryId
	 * @param codesetId
	 * @return
	 */
	public RequestStatus deleteCodesetCurrentVer(String categoryId, String codesetId) {
		CategoryDao categoryData = new CategoryDao();
		try {
			// On a DaoException a newly constructed RequestStatus is returned in place of the
			// DAO's.
			return categoryData.deleteCodesetCurrentVer(categoryId, codesetId);
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	public List<CategoryVo> getCategorySearchResults(CategoryVo vo) {

		CategoryDao categoryDao = new CategoryDao();
		try {
			return CategoryDao.getCategorySearchResults(vo);

		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}

	public List <String>getCategoryUsersById(String categoryId) {
		CategoryDao categoryDao = new CategoryDao();
		try {
			// A null or non-numeric id throws NumberFormatException, which is caught and gives an
			// empty list.
			return CategoryDao.getCategoryUsersById(Integer.parseInt(categoryId));
		} catch (Exception e) {
			return new ArrayList <String>();
		}
	}

	public boolean addUsertoCategory(CategoryVo vo) {
		CategoryDao categoryDao = new CategoryDao();
		// StringTokenizer skips empty tokens, so "u1,,u2," yields [u1, u2]; this runs before the
		// try, so a null selected-users string throws to the caller.
		StringTokenizer st = new StringTokenizer(vo.getSelectedUsers(), ",");
		List<String> selectedUserIdsList = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			selectedUserIdsList.add(st.nextToken());
		}
		vo.setSelectedUsersList(selectedUserIdsList);
		try {
		return CategoryDao.addUsersToCategory(vo);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Checks if specified user is an allocated user
	 */
	public boolean isUserAssigned(CategoryVo vo) {
		boolean isUserAssigned = false;

		// Relies on the empty-list fallback above, so a bad category id yields false; names are
		// compared with getCreateBy ignoring case, stopping at the first hit.
		List <String>ls = getCategoryUsersById(vo.getCategoryId());
		Iterator<String> itr = ls.iterator();
		while (itr.hasNext()) {
			String name = itr.next().toString();
			if (name.equalsIgnoreCase(vo.getCreateBy())) {
				isUserAssigned = true;
				break;
			}
		}

		return isUserAssigned;
	}

	/**
	 * Removes the users assigned to an existing category
	 * @param categoryId
	 * @return
	 */
	public boolean retractUsersFromCategory(String categoryId) {
		// Any exception gives false.
		CategoryDao categoryDao = new CategoryDao();
		try {
			return CategoryDao.retractUsersFromCategory(categoryId);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Publish Mapping - Construct the Published Categories TreeXML
	 *
	 * @param publishflag
	 * @param branchobjecttype
	 * @return
	 */
	public String getPublishCodesetCategoryTree(String publishflag, String branchobjecttype) {
		List<CategoryVo> publishedCategories = null;
		StringBuilder linksXml = new StringBuilder();

		try {
			// If this returns null, getCategoriesTreeXml writes nothing and the tree holds only
			// the two fixed root items.
			publishedCategories = getPublishedCategories(publishflag, branchobjecttype);
			// Fixed wrapper: tree id 0, then the Enterprise Codesets item, then the Codesets item
			// with id -1 that holds the category items; the two closing item tags below match
			// these.
			linksXml.append("\n<tree id=\"0\">");
			linksXml.append("\n<item text='Enterprise Codesets' id='ENTERPRISECODESETS' call='1' child='1' open='1'  im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Codesets'>");
			linksXml.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");
			linksXml.append("\n<item text='Codesets' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='Codesets'>");
			linksXml.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");
			linksXml.append(getCategoriesTreeXml(publishedCategories, true));
			linksXml.append("\n</item>");
			linksXml.append("\n</item>");

			linksXml.append("\n</tree>");
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getPublishCodesetCategoryTree ").append(e.getMessage()).toString(), e);
		}

		return linksXml.toString();
	}

	/**
	 * Construct the Categories Item nodes with their codesets and subcategories.
	 *
	 * @param branchlist
	 * @param category
	 * @return
	 */
	public String getCategoriesTreeXml(List<CategoryVo> branchlist, boolean category) {

		StringBuilder linksXml = new StringBuilder();
		if(branchlist != null) {
			// The flag is true only for the top call; the recursive call below passes false, so
			// every nested level gets the subcategory icon and TYPE SUBCATEGORY.
			String objecttype = category ? "projectIcon.png" : "newSubject.png";

			for (CategoryVo branch : branchlist) {
				linksXml.append("\n<item text='"+ StringEscapeUtils.escapeXml(branch.getCategoryName())+ "' id='"
						+ branch.getCategoryId() + "' call='1' child='1'" + "  im0='"
						+ objecttype + "' im1='" + objecttype + "' im2='" + objecttype + "' >");
				linksXml.append("\n<userdata name='TYPE'>"
						+ (category ? "CATEGORY" : "SUBCATEGORY") + "</userdata>");
				linksXml.append("\n<userdata name='NAME'>" +StringEscapeUtils.escapeXml(branch.getCategoryName())+ "</userdata>");

				// A Codesets child, with an id such as "Codesets:12" for category 12, is written
				// only when the category has at least one codeset.
				if(branch.getCodesetList() != null && !branch.getCodesetList().isEmpty()) {
					linksXml.append("\n<item text='Codesets' id='" +"Codesets:"+ branch.getCategoryId()+ "'"
							+ " call='1' child='1' " +" im0='cs.png' im1='cs.png' im2='cs.png' tooltip='Codesets'>");
					linksXml.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
					/* Construct the Codesets with badges and other branches under the node Category */
					linksXml.append(getCategoryCodesetsTreeXml(branch.getCodesetList(), true));
					linksXml.append("\n</item>");
				}

				// Subcategories are written after the Codesets node and before this item closes,
				// so they nest inside it; a null list adds nothing.
				linksXml.append(getCategoriesTreeXml(branch.getSubcategoryslist(), false));

				/* Append Item */
				linksXml.append("\n</item>");
			}
		}
		return linksXml.toString();
	}

	/**
	 * Construct the Branches Item nodes, navigatable items into markers/subjects
	 *
	 * @param branchlist
	 * @return
	 */
	public String getSubCategoriesTreeXml(List<CategoryVo> branchlist) {

		StringBuilder linksXml = new StringBuilder();
		if(branchlist != null) {	

			// Unlike getCategoriesTreeXml, this always writes the Codesets node, even for a null
			// or empty codeset list, adds a tooltip, and does not descend into further
			// subcategories.
			for (CategoryVo branch : branchlist) {
				
				linksXml.append("\n<item text='"+ StringEscapeUtils.escapeXml(branch.getCategoryName())+ "' id='"+ branch.getCategoryId() +""
						+ "' call='1' child='1'" +"  im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip='"
						+ StringEscapeUtils.escapeXml(branch.getCategoryName()) + "'>");
				linksXml.append("\n<userdata name='TYPE'>SUBCATEGORY</userdata>");
				linksXml.append("\n<userdata name='NAME'>" +StringEscapeUtils.escapeXml(branch.getCategoryName())+ "</userdata>");

				linksXml.append("\n<item text='Codesets' id='" +"Codesets:"+ branch.getCategoryId()+ "'"
						+ " call='1' child='1' " +" im0='cs.png' im1='cs.png' im2='cs.png' tooltip='Codesets'>");
				linksXml.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
				
				/* Construct the Codesets with badges and other branches under the node subject */
				linksXml.append(getCategoryCodesetsTreeXml(branch.getCodesetList(), true));
				linksXml.append("\n</item>");
				
				/* Append Item */
				linksXml.append("\n</item>");
			}
		}
		return linksXml.toString();
	}


	/**
	 * Construct the Codeset tree Item nodes, with an Archive node for active codesets.
	 *
	 * @param codesets
	 * @param active
	 * @return
	 */
	public String getCategoryCodesetsTreeXml(List<CodesetVo> codesets, boolean active) {

		StringBuilder linksXml = new StringBuilder();
		if(codesets != null) {
			for (CodesetVo codeset : codesets) {
				// A publish flag of "Y", in any case, picks the published icon; a non-null
				// configuration id marks the item checked.
				String codesetsIcon = "Y".equalsIgnoreCase(codeset.getCodesetpublishflag()) ? "Publish2.png" : "mapping.png";

				String checkAtt = codeset.getConfigurationId() != null ? "checked='1'" : "";

				// The item id joins category and codeset ids, so category 12 and codeset 345 give
				// "12:345"; the text shows the version as "Name(3)".
				String idlable = codeset.getCategoryId()+":"+codeset.getCodesetId();
				linksXml.append("\n<item text='"+ StringEscapeUtils.escapeXml(codeset.getCodesetName())+"("+codeset.getCodesetversion() +")"
						+ "' id='"+ idlable + "' call='1' child='1' " +checkAtt + " im0='"
						+ codesetsIcon + "' im1='" + codesetsIcon + "' im2='" + codesetsIcon + "' >");
				linksXml.append("\n<userdata name='TYPE'>"+(active ? "ACTIVECODESET" :"PASSIVECODESET")+"</userdata>");
				linksXml.append("\n<userdata name='NAME'>" +StringEscapeUtils.escapeXml(codeset.getCodesetName())+ "</userdata>");
				// ISARCHIVE carries the active flag itself: true for current codesets and false
				// for archived ones.
				linksXml.append("\n<userdata name='ISARCHIVE'>" + active + "</userdata>");

				if(active){
					/* Construct the archived Codesets under the Archive node */
					if(codeset.getCodesetList() != null && !codeset.getCodesetList().isEmpty()) { 
						// The Archive node id prefixes the parent item id, for example
						// "Archive:12:345".
						linksXml.append("\n<item text='Archive' id='"+"Archive:"+idlable+"' call='1' child='1'  im0='archives.png' im1='archives.png' im2='archives.png'>");
						linksXml.append("\n<userdata name='TYPE'>ARCHIVENODE</userdata>");
						// Archived versions are rendered with active false, so they get TYPE
						// PASSIVECODESET and never an Archive node of their own; the recursion
						// goes only one level deep.
						linksXml.append(getCategoryCodesetsTreeXml(codeset.getCodesetList(), false));	
						linksXml.append("\n</item>");
					}
				}

				/* Append Item */
				linksXml.append("\n</item>");
			}
		}
		return linksXml.toString();
	}


	/**
	 * Construct Published Categories
	 *
	 * For each category get the subcategories and codesets
	 *
	 * @param publishflag
	 * @param branchobjecttype
	 * @return
	 */
	public List<CategoryVo> getPublishedCategories(String publishflag, String branchobjecttype) {
		List<CategoryVo> categories = null;
		try {	
			CategoryDao categoryData = new CategoryDao();
			Map<String, List<CategoryVo>> categoryMap = categoryData.getCategoriesAndSubCategories();

			// Reads the top-level list under "CATEGORIES" and the flat child list under
			// "SUBCATEGORIES"; a missing key leaves null, the stream below throws, and the catch
			// logs it.
			categories = categoryMap.get("CATEGORIES");
			List<CategoryVo> subCategories = categoryMap.get("SUBCATEGORIES");

			CodesetDao codesetdata = new CodesetDao();
			List<CodesetVo> codesets = CodesetDao.getPublishedCodesets(publishflag, branchobjecttype);

			// Each subcategory gets its own children from the same flat list, so deeper levels
			// link through shared object references; the top-level categories are then linked the
			// same way.
			subCategories.stream().forEach(categoryVo -> {
				categoryVo.setSubcategoryslist(getSubCategories(subCategories, categoryVo.getCategoryId()));
				categoryVo.setCodesetList(getCodesets(codesets, categoryVo.getCategoryId()));
			});


			categories.stream().forEach(categoryVo -> {
				categoryVo.setSubcategoryslist(getSubCategories(subCategories, categoryVo.getCategoryId()));
				categoryVo.setCodesetList(getCodesets(codesets, categoryVo.getCategoryId()));
			});
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getPublishedCategories ").append(e.getMessage()).toString(), e);
		}
		// After a caught exception this may be null or only partly linked.
		return categories;
	}

	public List<CategoryVo> getSubCategories(List<CategoryVo> subCategories, String subCATID) {
		List<CategoryVo> subcategoryList = null;
		try {
			 // Keeps elements whose parent id equals the given id. A null parent id in any element
			 // throws, and the method then returns null, which the tree builders treat as no
			 // children.
			 subcategoryList = subCategories.stream().filter(branch -> branch.getParentCategoryId().equals(subCATID))
					.collect(Collectors.toList());
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getSubCategories ").append(e.getMessage()).toString(), e);
		}
		return subcategoryList;
	}

	public List<CodesetVo> getCodesets(List<CodesetVo> codesets, String subCATID) {
		List<CodesetVo> codesetList = null;
		try {	
			// Uses the same filter on category id; a null list or a null id in an element yields
			// null, which the non-empty check in getCategoriesTreeXml handles.
			codesetList = codesets.stream()
					.filter(codeset -> codeset.getCategoryId().equals(subCATID))
					.collect(Collectors.toList());
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getSubCategories ").append(e.getMessage()).toString(), e);
		}
		return codesetList;
	}


	/**
	 * Construct the Published Categories TreeXML filtered by object type.
	 *
	 * @param objectType
	 * @param publishflag
	 * @return
	 */
	public String getPublishCodesetCategoryTreeByObjectTypeId(String objectType, String publishflag) {
		List<CategoryVo> publishedCategoriesByObjectTypeId = null;
		StringBuilder linksXml = new StringBuilder();

		try {	
			// Arguments come object type first, the reverse order of
			// getPublishCodesetCategoryTree; the wrapper built around the result is the same.
			publishedCategoriesByObjectTypeId = getPublishedCategoriesByObjectTypeId(objectType, publishflag);
			linksXml.append("\n<tree id=\"0\">");
			linksXml.append("\n<item text='Enterprise Codesets' id='ENTERPRISECODESETS' call='1' child='1' open='1'  im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Codesets'>");
			linksXml.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");
			linksXml.append("\n<item text='Codesets' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='Codesets'>");
			linksXml.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");
			linksXml.append(getCategoriesTreeXml(publishedCategoriesByObjectTypeId, true));
			linksXml.append("\n</item>");
			linksXml.append("\n</item>");

			linksXml.append("\n</tree>");
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getPublishCodesetCategoryTreeByObjectTypeId ").append(e.getMessage()).toString(), e);
		}

		return linksXml.toString();
	}

	public List<CategoryVo> getPublishedCategoriesByObjectTypeId(String objectType, String publishflag) {
		List<CategoryVo> categories = null;
		try {	
			CategoryDao categoryData = new CategoryDao();
			Map<String, List<CategoryVo>> categoryMap = categoryData.getCategoriesAndSubCategories();

			categories = categoryMap.get("CATEGORIES");
			List<CategoryVo> subCategories = categoryMap.get("SUBCATEGORIES");

			CodesetDao codesetdata = new CodesetDao();
			// The only difference from getPublishedCategories is this codeset query, filtered by
			// object type.
			List<CodesetVo> codesets = CodesetDao.getPublishedCodesetsByObjectTypeId(objectType, publishflag);

			subCategories.stream().forEach(categoryVo -> {
				categoryVo.setSubcategoryslist(getSubCategories(subCategories, categoryVo.getCategoryId()));
				categoryVo.setCodesetList(getCodesets(codesets, categoryVo.getCategoryId()));
			});


			categories.stream().forEach(categoryVo -> {
				categoryVo.setSubcategoryslist(getSubCategories(subCategories, categoryVo.getCategoryId()));
				categoryVo.setCodesetList(getCodesets(codesets, categoryVo.getCategoryId()));
			});
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception occured in method getPublishedCategoriesByObjectTypeId ").append(e.getMessage()).toString(), e);
		}
		return categories;
	}

	/**
	 * Batch add categories.
	 * 
	 * @param categories
	 * @param conn
	 * @param ismodelconfig 
	 * @return
	 */
	public RequestStatus addCategories(List<CategoryVo> categories, Connection conn, boolean ismodelconfig) {

		CategoryDao categoryData = new CategoryDao();
		try {
			// On a DaoException the stack trace is printed and a newly constructed RequestStatus
			// is returned; the caller's connection is neither closed nor committed here.
			return CategoryDao.addCategories(categories, conn, ismodelconfig);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return new RequestStatus();
	}

	/**
	 *  Batch update the categories.
	 * 
	 * @param categories
	 * @param conn
	 * @param ismodelconfig
	 * @return
	 */
	public RequestStatus updateCategories(List<Category> categories, Connection conn, boolean ismodelconfig) {

		CategoryDao categoryData = new CategoryDao();
		// No exception handling here: anything the DAO throws reaches the caller.
		return CategoryDao.updateCategories(categories, conn, ismodelconfig);
	}

	/**
	 * Gets Category ID by category type and name.
	 * 
	 * @param categoryType
	 * @param categorName
	 * @return
	 */
	public int getCategoryId(int categoryType, String categorName) {

		CategoryDao categoryData = new CategoryDao();
		// The DAO result is returned as is, with no fallback value.
		return CategoryDao.getCategoryId(categoryType, categorName);
	}

	/**
	 * Batch delete the categories.
	 * 
	 * @param categoryIds
	 * @return
	 */
	public RequestStatus deleteCategories(List<Integer> categoryIds) {
		CategoryDao categoryData = new CategoryDao();
		// Whatever the DAO throws propagates to the caller.
		return CategoryDao.deleteCategories(categoryIds);
	}

	/**
	 * Gets Category objects by their IDs.
	 * 
	 * @param categoryIds
	 * @return
	 */
	public List<Category> getCategories(List<Integer> categoryIds) {

		CategoryDao categoryData = new CategoryDao();
		// The DAO's list is returned directly, with no empty-list fallback.
		return CategoryDao.getCategories(categoryIds);
	}
}
