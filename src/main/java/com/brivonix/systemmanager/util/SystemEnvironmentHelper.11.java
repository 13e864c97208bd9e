package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import unnamed.ColumnCodesetDao;
import unnamed.ConfigurationDao;
import unnamed.SqlQueryLoader;

/**
 * Brings code values for one system environment into the codeset store. It creates categories and
 * codesets as needed, adds or updates the values, saves their extended properties and links their
 * codesets to the environment's columns.
 */
public class SystemEnvironmentHelper {
	
	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

	/**
	 * The permission checks below are made for this user.
	 */
	private UserDetails userDetails;
	
	/**
	 * Categories nest as system, then environment, then each value's category name. When
	 * keepExistingValues is false, stored values of the matched codesets are deleted first and
	 * matched values are updated. When it is true, nothing is deleted or updated and existing
	 * column links are kept. updateValue or updateSubCode allows stored extended properties to be
	 * rebound. commitOnSave is passed to each save.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RequestStatus handleCodeValues(List<CodeVo> listOfCodes, DBEnvironment environment, String loggedInUserId,
			Connection mmdbConnection, boolean commitOnSave, boolean saveCodeValues, boolean keepExistingValues,
			boolean updateValue, boolean updateSubCode, boolean ignoreEnvironmentFile) {

		//Status returned to the caller
		RequestStatus requestStatus = new RequestStatus();

		try {

			//Get the list of categories
			CategoryHelper categoryHelper = new CategoryHelper();
			// Category names must be unique at each level read here. The toMap calls throw
			// IllegalStateException on a repeated name and NullPointerException on a null id, and
			// the catch at the end then stops the run.
			List<CategoryVo> listofCategories = categoryHelper.getAllCategories(false);

			//Create a category working list
			List<CategoryVo> workinglistofCategories = new ArrayList<>();

			//Create a category map : categoryName, categoryID
			Map<String, String> categoryIdAndNameMap = listofCategories.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));

			//Compare Category Name With Name List, if contain retrieve, if not create
			String systemCategoryId = categoryIdAndNameMap.get(environment.getSystem().getSystemName());

			//Check if category is permitted
			boolean isCodeSetCategoryPermitted = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add", userDetails);

			//Create Category if not exist
			if(systemCategoryId == null){

				RequestStatus categoryStatus = new RequestStatus();

				if(!isCodeSetCategoryPermitted){

					categoryStatus.setRequestSuccess(false);
					categoryStatus.setStatusMessage("User doesn't had required Permission to create Category");
					return categoryStatus;
				}

				//If category name is empty or if it doesn't exist, insert category
				CategoryVo codeCategory = new CategoryVo();
				codeCategory.setCategoryName(environment.getSystem().getSystemName());
				codeCategory.setParentCategoryId("0");
				codeCategory.setCreateBy(loggedInUserId);

				//Add Category to the database
				RequestStatus addCategoryStatus = categoryHelper.addCategory(codeCategory);

				if(addCategoryStatus.isRequestSuccess()){

					//Set the categoryId
					systemCategoryId = codeCategory.getCategoryId();

				} else {

					return addCategoryStatus;
				}
			}

			//Get the subcategories under the parent category-ID
			List<CategoryVo> listofSystemSubCategories = categoryHelper.getSubCategories(systemCategoryId, false);

			//Update categoryIdAndNameMap list
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(listofSystemSubCategories.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Compare SubCategory Name With Name List, if contain retrieve, if not create
			String systemEnvCategoryId = categoryIdAndNameMap.get(environment.getEnvironmentName());

			//Check if subcategory is permitted
			boolean isCodeSetSubCategoryPermitted = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat", userDetails);

			//Create SubCategory if not exist
			if(systemEnvCategoryId == null){

				// The environment becomes a subcategory of the system category. The same
				// permission also gates creating the value categories further down.
				RequestStatus subCategoryStatus = new RequestStatus();

				if(!isCodeSetSubCategoryPermitted){

					subCategoryStatus.setRequestSuccess(false);
					subCategoryStatus.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return subCategoryStatus;
				}

				//If subcategory name is empty or does not exist...
				CategoryVo codeSubCategory = new CategoryVo();
				codeSubCategory.setCategoryName(environment.getEnvironmentName());
				codeSubCategory.setParentCategoryId(systemCategoryId);
				codeSubCategory.setCreateBy(loggedInUserId);

				//Add subcategory to the DB
				RequestStatus addSubCategoryStatus = categoryHelper.addCategory(codeSubCategory);

				if(addSubCategoryStatus.isRequestSuccess()){

					systemEnvCategoryId = codeSubCategory.getCategoryId();

				} else {

					return addSubCategoryStatus;
				}
			}

			//Get subcategories under the parent subcategory
			List<CategoryVo> subCategoryList = categoryHelper.getSubCategories(systemEnvCategoryId, false);

			//Update the subcategory Map
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(subCategoryList.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Initialize categoryid in Codevo
			listOfCodes.stream().forEach(codeVo -> {

				// Codes with no category name keep any category id they came with until the later
				// pass resets it.
				if(codeVo.getCategoryName() != null)
					codeVo.setCategoryId(categoryIdAndNameMap.get(codeVo.getCategoryName()));

			});

			//Get the codes whose category does not exist yet
			List<CodeVo> listOfCodeIdsZeroCategoryId = listOfCodes.stream()
					.filter(codeVo -> codeVo.getCategoryId() == null)
					.collect(Collectors.toList());

			//Check if we need to create subcategories
			Map<String, CategoryVo> categoryNameMapWithCategory = new HashMap<>();

			// Missing categories are created only with the subcategory permission. Otherwise those
			// codes keep a null category id.
			if(listOfCodeIdsZeroCategoryId != null && !listOfCodeIdsZeroCategoryId.isEmpty() && isCodeSetSubCategoryPermitted){

				//Category Object List
				List<CategoryVo> listOfCategoriestoBeCreated = new ArrayList<>();

				for(CodeVo codeVo : listOfCodeIdsZeroCategoryId){

					//Add category to subcategory map
					if(codeVo.getCategoryName() != null){

						//Initialize category
						CategoryVo categoryVo = categoryNameMapWithCategory.get(codeVo.getCategoryName());

						// One CategoryVo per name is reused through the map, so each new category
						// is queued once with all its codesets. Codes without a codeset name queue
						// nothing for their category.
						if(categoryVo == null){

							categoryVo = new CategoryVo();
							categoryVo.setParentCategoryId(systemEnvCategoryId);
						}

						//Add category name to the category-vo
						categoryVo.setCategoryName(codeVo.getCategoryName());

						if(codeVo.getCodesetName() != null){

							//Add code to category vo
							List<CodesetVo> codesetVos = categoryVo.getCodesetList();

							//Initialize it if it does not exist
							if(codesetVos == null){

								codesetVos = new ArrayList<>();
							}

							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(codeVo.getCodesetName());
							codesetVo.setCreateBy(loggedInUserId);

							codesetVos.add(codesetVo);
							categoryVo.setCodesetList(codesetVos);

							categoryNameMapWithCategory.put(codeVo.getCategoryName(), categoryVo);

							//Set the createdby
							if(!listOfCategoriestoBeCreated.contains(categoryVo)){

								categoryVo.setCreateBy(loggedInUserId);
								listOfCategoriestoBeCreated.add(categoryVo);
							}

						}
					}
				}

				//Insert the categories
				RequestStatus addCategoriesStatus = categoryHelper.addCategories(listOfCategoriestoBeCreated, mmdbConnection, commitOnSave);

				if(addCategoriesStatus.isRequestSuccess()){

				}

				//Get the subcategories under the parent subcategory
				subCategoryList = categoryHelper.getSubCategories(systemEnvCategoryId, false);
			}

			//Update the subcategory Map
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(subCategoryList.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Get all the category IDs in the code value..
			listOfCodes.stream().forEach(codeVo -> {

				// Every code's category id is reset from the refreshed map. A code whose category
				// could not be created ends up with null.
				String categoryId = categoryIdAndNameMap.get(codeVo.getCategoryName());

				codeVo.setCategoryId(categoryId);

				CategoryVo newCategoryVo = categoryNameMapWithCategory.get(codeVo.getCategoryName());

				if(newCategoryVo == null){

					newCategoryVo = new CategoryVo();
					newCategoryVo.setCategoryName(codeVo.getCategoryName());
				}

				if(codeVo.getCodesetName() != null){

					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(codeVo.getCodesetName());

					List<CodesetVo> codesetVos = newCategoryVo.getCodesetList();

					if(codesetVos == null){

						codesetVos = new ArrayList<>();
					}

					codesetVos.add(codesetVo);
					newCategoryVo.setCodesetList(codesetVos);
				}

				newCategoryVo.setCategoryId(categoryId);

				categoryNameMapWithCategory.put(codeVo.getCategoryName(), newCategoryVo);

				if(!workinglistofCategories.contains(newCategoryVo)){

					workinglistofCategories.add(newCategoryVo);
				}
			});

			//Codes that have a category ID
			List<CodeVo> listOfCodeIdsGreatherThanZero = listOfCodes.stream()
					.filter(codeVo -> codeVo.getCategoryId() != null)
					.collect(Collectors.toList());

			//Code set object
			CodesetHelper codesetHelper = new CodesetHelper();

			//List of codeset objects...
			List<CodesetVo> listOfAllCodeSets = codesetHelper.getCodesetsWithConnection(categoryIdAndNameMap.values().toString(), false, mmdbConnection, commitOnSave);

			//List of codeset to be created
			List<CodesetVo> listOfCodeSetstoCreate = new ArrayList<>();

			// This cast only works because the LinkedHashMap::new supplier yields a HashMap
			// subclass. A supplier such as TreeMap::new would fail with ClassCastException.
			// groupingBy also throws NullPointerException if a loaded codeset has a null category
			// id.
			HashMap<String, List<CodesetVo>> categoryIdWithCodeSetsMap = (HashMap<String, List<CodesetVo>>) listOfAllCodeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));

			//Check if the keep these values flag is set
			if(!keepExistingValues){

				List<Integer> deleteListofCodeIds = new ArrayList<>();

				//Delete Code values, Get the codeset objects where the codevalue objects exists if keep these values is false
				listOfCodes.stream().forEach(codeValueVo -> {

					if(codeValueVo.getCategoryName() != null && codeValueVo.getCodesetName() != null){

						List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryIdAndNameMap.get(codeValueVo.getCategoryName()));

						if(listOfCodesets == null){

							listOfCodesets = new ArrayList<>();
						}

						CodesetVo codesetVo = listOfCodesets.stream()
								.filter(codeset -> codeset.getCodesetName().equals(codeValueVo.getCodesetName()))
								.findAny().orElse(null);

						if(codesetVo != null){

							// Codeset ids must be numeric. A NumberFormatException ends the run
							// through the catch below.
							int deleteCodeId = Integer.parseInt(codesetVo.getCodesetId());

							//Add it to the delete list if it does not exist
							if(!deleteListofCodeIds.contains(deleteCodeId)){

								deleteListofCodeIds.add(deleteCodeId);
							}
						}
					}
				});

				//Check permission before deleting the code values
				boolean isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				// The result of the delete becomes the returned status unless a later step
				// replaces it.
				if(!deleteListofCodeIds.isEmpty() && isCodePermitted){

					//instantiate code object
					CodeHelper codeHelper = new CodeHelper();

					//Delete the code values
					requestStatus = codeHelper.deleteCodeValues(deleteListofCodeIds);

					// Every incoming code loses its code id here, including codes whose codeset
					// was not found.
					listOfCodes.stream().forEach(codeId -> {

						codeId.setCodeId("");
					});
				}
			}

			listOfCodes.stream().forEach(codeVo -> {

				if(codeVo.getCategoryName() != null && codeVo.getCodesetName() != null){

					//Get category from the database...
					List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryIdAndNameMap.get(codeVo.getCategoryName()));

					if(listOfCodesets == null){

						listOfCodesets = new ArrayList<>();
					}

					//Get the code set object if the name of the codeset exists
					CodesetVo codesetVo = listOfCodesets.stream()
							.filter(x -> x.getCodesetName().equals(codeVo.getCodesetName()))
							.findAny().orElse(null);

					//Check the listofCodesetsNameandId
					if(codesetVo != null){

						codeVo.setCodesetId(codesetVo.getCodesetId());

					} else {

						// New codesets are deduplicated on category id plus name, so codes that
						// share a codeset queue it only once.
						CodesetVo newCodesetVo = listOfCodeSetstoCreate.stream()
								.filter(codeset -> {
									if(codeset.getCategoryId().equals(categoryIdAndNameMap.get(codeVo.getCategoryName()))
											&& codeset.getCodesetName().equals(codeVo.getCodesetName())){

										return true;

									}
									return false;
								})
								.findAny()
								.orElse(null);

						if(newCodesetVo == null){

							//If it does not exist
							CodesetVo codesetVoForCategoryValue = new CodesetVo();
							codesetVoForCategoryValue.setCodesetName(codeVo.getCodesetName());
							codesetVoForCategoryValue.setCategoryId(categoryIdAndNameMap.get(codeVo.getCategoryName()));
							codesetVoForCategoryValue.setCategoryName(codeVo.getCategoryName());
							codesetVoForCategoryValue.setCreateBy(loggedInUserId);

							//Add codeset to list of codeset
							listOfCodeSetstoCreate.add(codesetVoForCategoryValue);
						}
					}
				}
			});

			//Bulk insert the codeset names
			boolean showError = true;
			boolean isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

			//Check if the codeset name to be created is not empty and we can create them
			if(!listOfCodeSetstoCreate.isEmpty() && isCodePermitted){

				//Add codesets to the mmdb
				RequestStatus saveCodesetsStatus = CodesetHelper.saveCodesetsWithConnection(listOfCodeSetstoCreate, mmdbConnection, commitOnSave);

				// showError stays true when nothing needed creating or creating was not permitted.
				// Only a failed save turns it false, which skips adding and updating code values.
				showError = saveCodesetsStatus.isRequestSuccess();
			}

			HashMap<String, CodeVo> codeValuesMap = new HashMap<>();

			//Fetch the codesets..with their code value...
			if(showError){

				//List of code values
				List<CodeVo> listOfCodeValuestoAdd = new ArrayList<>();
				List<CodeVo> listOfCodeValuestoUpdate = new ArrayList<>();

				//Codesets with their code values
				List<CodesetVo> listOfCodeSetsWithCode = codesetHelper.getCodesetsWithConnection(
						categoryIdAndNameMap.values().toString(), true, mmdbConnection, commitOnSave);

				//categoryIdWithCodeSetsMap
				categoryIdWithCodeSetsMap.putAll(listOfCodeSetsWithCode.stream().collect(Collectors.groupingBy(
						CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

				//Sort each code value into the add or the update list
				listOfCodes.stream().forEach(codeValueVo -> {

						if(codeValueVo.getCategoryName() == null || codeValueVo.getCodesetName() == null)
							return;
				
						//Get the list of codesets that meet these criteria and categoryIdandNameMap
						List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(
								categoryIdAndNameMap.get(codeValueVo.getCategoryName()));

						if(listOfCodesets == null)
							listOfCodesets = new ArrayList<>();

						//Find the codeset by name
						CodesetVo codesetVo = listOfCodesets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeValueVo.getCodesetName()))
								.findAny().orElse(null);

						// Retired codesets take no values. A null status here throws
						// NullPointerException.
						if(codesetVo == null || codesetVo.getCodesetstatus().equalsIgnoreCase("Retire"))
							return;

						//Re-assign code
						codeValueVo.setCodesetId(codesetVo.getCodesetId());
						// The codeset id stands in as the code id until a stored match replaces
						// it. Unmatched values still carry it when they are passed to
						// addCodeValues.
						codeValueVo.setCodeId(codesetVo.getCodesetId());

						//Assign if they are null
						if(codeValueVo.getSystemEnvName() == null)
							codeValueVo.setSystemEnvName("");
						if(codeValueVo.getSystemName() == null)
							codeValueVo.setSystemName("");
						if(codeValueVo.getCodeValue() == null)
							codeValueVo.setCodeValue("");

						codesetVo.getCodeVos().stream().forEach(code -> {

							if(code.getCodeName() == null)
								code.setCodeName("");
							if(code.getCodeValue() == null)
								code.setCodeValue("");
							if(code.getSystemEnvName() == null)
								code.setSystemEnvName("");
							if(code.getSystemName() == null)
								code.setSystemName("");
						});

						//Get the code Values if available....
						CodeVo codeV = codesetVo.getCodeVos().stream()
							.filter(code -> {

								// Matching is exact and case-sensitive on name, value, system
								// environment and system name. Incoming code names are not blanked
								// above, so a null name never matches and that value is added as
								// new.
								if(code.getCodeName().equals(codeValueVo.getCodeName())
										&& code.getCodeName().equals(codeValueVo.getCodeName())
										&& code.getCodeValue().equals(codeValueVo.getCodeValue())
										&& code.getSystemEnvName().equals(codeValueVo.getSystemEnvName())
										&& code.getSystemName().equals(codeValueVo.getSystemName()))
									return true;				

								return false;
							})
							.findAny().orElse(null);

						if(codeV != null) {

							codeValueVo.setCodeId(codeV.getCodeId());

							// Only the first incoming value that matches a given stored code is
							// queued for update. Later matches just replace the map entry, so the
							// map ends up holding the last one while the update uses the first.
							if(codeValuesMap.get(codeV.getCodeId()) == null && !listOfCodeValuestoUpdate.contains(codeValueVo)){

								//Assign if they are null
								if(codeValueVo.getStartDate() == null)
									codeValueVo.setStartDate("");
								if(codeValueVo.getEndDate() == null)
									codeValueVo.setEndDate("");

								//Set the last modified by...
								codeValueVo.setLastModifiedBy(loggedInUserId);

								listOfCodeValuestoUpdate.add(codeValueVo);
							}

							codeValuesMap.put(codeV.getCodeId(), codeValueVo);
							return;
						}

						//No matching code value, add it to the code Value list...

						//Set the activeFlag
						codeValueVo.setActiveFlag("Y");

						//Set the delete Flag
						codeValueVo.setDeleteFlag("N");

						//Created By
						codeValueVo.setCreatedBy(loggedInUserId);

						//Assign if they are null
						if(codeValueVo.getStartDate() == null)
							codeValueVo.setStartDate("");
						if(codeValueVo.getEndDate() == null)
							codeValueVo.setEndDate("");


						listOfCodeValuestoAdd.add(codeValueVo);
				});

				//Check Permissions for adding code values........
				boolean isCodeValuePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				//Bulk Insert the Code Values
				CodeHelper codeHelper = new CodeHelper();

				if(!listOfCodeValuestoAdd.isEmpty() && isCodeValuePermitted){

					RequestStatus addCodeValuesStatus = codeHelper.addCodeValues(listOfCodeValuestoAdd, mmdbConnection, commitOnSave);

					if(!addCodeValuesStatus.isRequestSuccess()){

						return addCodeValuesStatus;
					}
				}

				//Bulk Update the code Values
				if(!listOfCodeValuestoUpdate.isEmpty() && isCodePermitted && !keepExistingValues){

					RequestStatus updateCodeValuesStatus = codeHelper.updateCodeValues(listOfCodeValuestoUpdate, mmdbConnection, commitOnSave);

					if(!updateCodeValuesStatus.isRequestSuccess()){

						return updateCodeValuesStatus;
					}
				}

			}

			//Get the codeset objects.. again
			List<CodesetVo> listOfCodeSetsWithCode = codesetHelper.getCodesetsWithConnection(
					categoryIdAndNameMap.values().toString(), true, mmdbConnection, commitOnSave);

			//categoryIdWithCodeSetsMap
			categoryIdWithCodeSetsMap.putAll(listOfCodeSetsWithCode.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

			//Map each stored code value to its code value object
			listOfCodes.stream().forEach(codeValueVo -> { //loop through the codeValueVo and get the codesets

				// This pass reads the reloaded codesets, so values added above now carry their
				// stored code ids into codeValuesMap for the extended properties.
				if(codeValueVo.getCategoryName() == null || codeValueVo.getCodesetName() == null)
					return;

				//Get the list of codesets that meet these criteria and categoryIdandNameMap
				String categoryId = categoryIdAndNameMap.get(codeValueVo.getCategoryName());

				if(categoryId == null)
					return;

				List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryId);

				if(listOfCodesets == null)
					return;

				//Find the codeset by name
				CodesetVo codesetVo = listOfCodesets.stream()
						.filter(codeSet -> codeSet.getCodesetName().equals(codeValueVo.getCodesetName()))
						.findAny().orElse(null);

				if(codesetVo == null || codesetVo.getCodesetstatus().equalsIgnoreCase("Retire"))
					return;

				//Re-assign code
				codeValueVo.setCodesetId(codesetVo.getCodesetId());
				codeValueVo.setCodeId(codesetVo.getCodesetId());

				//Assign if they are null
				if(codeValueVo.getSystemEnvName() == null)
					codeValueVo.setSystemEnvName("");
				if(codeValueVo.getSystemName() == null)
					codeValueVo.setSystemName("");
				if(codeValueVo.getCodeValue() == null)
					codeValueVo.setCodeValue("");

				codesetVo.getCodeVos().stream().forEach(code -> {

					if(code.getCodeName() == null)
						code.setCodeName("");
					if(code.getCodeValue() == null)
						code.setCodeValue("");
					if(code.getSystemEnvName() == null)
						code.setSystemEnvName("");
					if(code.getSystemName() == null)
						code.setSystemName("");
				});

				//Get the code Values if available....
				CodeVo codeV = codesetVo.getCodeVos().stream()
						.filter(code -> {

							if(code.getCodeName().equals(codeValueVo.getCodeName())
									&& code.getCodeName().equals(codeValueVo.getCodeName())
									&& code.getCodeValue().equals(codeValueVo.getCodeValue())
									&& code.getSystemEnvName().equals(codeValueVo.getSystemEnvName())
									&& code.getSystemName().equals(codeValueVo.getSystemName()))
								return true;				

							return false;
						})
						.findAny()
						.orElse(null);

				if(codeV != null) {

					codeValueVo.setCodeId(codeV.getCodeId());
					codeValuesMap.put(codeV.getCodeId(), codeValueVo);
				}
			});

			//Save the extended properties of the code values
			if(saveCodeValues) {

				KeyValueDao keyValueDao = new KeyValueDao();

					// The ids are sent in the collection's toString form, so code ids 101 and 102
					// become "[101, 102]" and an empty map becomes "[]". The codeset lookups above
					// pass category ids in the same form.
					List<KeyValue> keyValues = keyValueDao.exportAllKeyvaluesByObjIds(codeValuesMap.keySet().toString(), AMMObjectTypes.CSM_CODE_VALUE_ID, mmdbConnection, commitOnSave);

					for (KeyValue eachExtendedProperty : keyValues) {

						CodeVo codeValueVo = codeValuesMap.get(eachExtendedProperty.getObjectId());

						if(codeValueVo != null) {

							if(eachExtendedProperty.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {

								List<KeyValue> keyValueList = codeValueVo.getExtendedProperties();

								// Keys are compared case-insensitively. Copying the stored id onto
								// the incoming property makes it an update rather than an insert
								// below.
								keyValueList.stream().filter(keyValue -> {

									if(keyValue.getKey() != null && eachExtendedProperty.getKey() != null) {

										if(keyValue.getKey().equalsIgnoreCase(eachExtendedProperty.getKey())) {

											return true;
										}
									}

									return false;

								}).forEach(keyValue -> {

									keyValue.setId(eachExtendedProperty.getId());
								});
							}
						}
					}

					//Statements for the batched key value inserts and updates
					PreparedStatement preparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledskeyvalue"));

					PreparedStatement keyValuePreparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));

					PreparedStatement subKeyvaluePreparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));

					// Each counter tracks the rows added to one batch, and a batch runs only when
					// its counter is above zero.
					int recordCount = 0;
					int subrecordCount = 0;
					int parentrecordcount = 0;

					//bind
					for (CodeVo eachCodeValueVo : listOfCodes) {

						//List of code value extended properties
						List<KeyValue> eachCodeValueKeyValues = eachCodeValueVo.getExtendedProperties();

						for (KeyValue eachKeyValue : eachCodeValueKeyValues) {

							eachKeyValue.setObjectId(eachCodeValueVo.getCodeId());
							eachKeyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);

							// An id of 0 means no stored property matched, so it is inserted.
							// Stored ones are rebound only when updateValue or updateSubCode is
							// set, and are otherwise left untouched.
							if(eachKeyValue.getId() == 0) { //Insert keyvalue

								//Bind insert keyvalue...
								bindKeyValue(eachKeyValue, preparedStatement, "INSERT", loggedInUserId); //insert
								recordCount = recordCount + 1;

								// Only the two insert statements are passed for a new property.
								HashMap<String, Integer> hashMap = saveSubKeyValues(eachKeyValue, subKeyvaluePreparedStatement, preparedStatement,
										null, "INSERT", loggedInUserId);

								// The returned map must hold every key read here, since a missing
								// key unboxes null and throws.
								subrecordCount = subrecordCount + hashMap.get("subKeyValueInsertCount");
								recordCount =  recordCount + hashMap.get("keyValueInsertCount");

								continue;
							}

							if(updateValue || updateSubCode) { //Update Keyvalue

								bindKeyValue(eachKeyValue, keyValuePreparedStatement, "UPDATE", loggedInUserId);

								parentrecordcount = parentrecordcount + 1;

								HashMap<String, Integer> hashMap = saveSubKeyValues(eachKeyValue, subKeyvaluePreparedStatement, preparedStatement,
										keyValuePreparedStatement, "UPDATE", loggedInUserId);

								subrecordCount = subrecordCount + hashMap.get("subKeyValueInsertCount");
								parentrecordcount = parentrecordcount + hashMap.get("keyValueUpdateCount");
								recordCount = recordCount + hashMap.get("keyValueInsertCount");
							}
						}
					}

					// The batches run in a fixed order: key value updates, then key value inserts,
					// then sub key value inserts.
					if(parentrecordcount > 0) //updation
						keyValuePreparedStatement.executeBatch();

					if(recordCount > 0) //insertion                 
						preparedStatement.executeBatch();

					if(subrecordCount > 0)  //sub key value insertion
						subKeyvaluePreparedStatement.executeBatch();
			}

			HashMap<String, List<String>> stcmIdAndCodesetIds = new HashMap<>();

			// Columns are read from tables, views and synonyms.
			DBTable.TableType[] objectTypes = new DBTable.TableType[3];
			objectTypes[0] = DBTable.TableType.TABLE;
			objectTypes[1] = DBTable.TableType.VIEW;
			objectTypes[2] = DBTable.TableType.SYNONYM;

			//instantiate request status
			RequestStatus columnStatus = new RequestStatus();

			Map<String, DBSchema> schemaMap = environment.getSchemas();

			//Get the values of the STCM ID
			for(DBSchema dbSchema : schemaMap.values()) {

				for (DBTable dbTable : dbSchema.getTables(objectTypes)) {

					for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

						// Only columns marked NEW, RETIRED, MODIFIED or SYNONYM contribute codeset
						// links. Columns with any other operation are skipped.
						switch (dbColumn.getDBOperation()) {

						case NEW:
						case RETIRED:
						case MODIFIED:
						case SYNONYM:
						{

							dbColumn.getValidValues().stream().forEach(x -> {

								//Skip values without a code or codeset id
								if(x.getCodeId() == null || x.getCodeId().equals("") || x.getCodesetId() == null || x.getCodesetId().equals("")){

									columnStatus.setRequestSuccess(true);

									x.getProcessStatus().setRequestSuccess(false);

									return;
								}

								// STCM ids are used as string keys, so 42 becomes "42". Each
								// column holds a given codeset id only once.
								List<String> codeSetIds = stcmIdAndCodesetIds.get(dbColumn.getSTCMId() + "");

								if(codeSetIds == null){

									codeSetIds = new ArrayList<>();
								}

								if(!codeSetIds.contains(x.getCodesetId())){

									codeSetIds.add(x.getCodesetId());
								}

								stcmIdAndCodesetIds.put(dbColumn.getSTCMId() + "", codeSetIds);

							});
						}
						break;
						}
					}
				}
			}

			//Save the codeset ids of each column
			ConfigurationDao configurationDao = new ConfigurationDao();

			for(String stcmId :  stcmIdAndCodesetIds.keySet()){

				// With keepExistingValues, the codeset ids already linked to the column are kept
				// alongside the new ones. Otherwise the saved list holds only the ids collected
				// above.
				if(keepExistingValues) {

					ColumnCodesetDao columnCodesetDao = new ColumnCodesetDao();

					//Get the codeset ids that already exist...
					List<String> allreadyExist = columnCodesetDao.getCodesetIds(stcmId, "SM_COLUMN");

					List<String> listOfallCodesetsIds = stcmIdAndCodesetIds.get(stcmId);

					if(!allreadyExist.isEmpty()) {

						for(String codesetId : allreadyExist) {

							if(!listOfallCodesetsIds.contains(codesetId)){

								listOfallCodesetsIds.add(codesetId);
							}
						}
						
						stcmIdAndCodesetIds.put(stcmId, listOfallCodesetsIds);
					}
				}

				requestStatus = configurationDao.saveCodesetIds(stcmId, "SM_COLUMN", stcmIdAndCodesetIds.get(stcmId), mmdbConnection, commitOnSave);
			}

			// Reaching this point marks the result successful, whatever the column saves returned.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {

			// Any exception stops all further steps. The method then returns requestStatus as it
			// was last assigned.
			e.printStackTrace();
		}

		return requestStatus;	
	}
}
