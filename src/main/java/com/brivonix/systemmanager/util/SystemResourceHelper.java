/*
 * Passes system document and environment operations mostly to static calls on DataFileXsdExporter
 * and MetaDataLoader, and turns DaoException into a fallback value instead of an exception. The
 * fallback differs by method: an empty list or map, a new RequestStatus, VO or form, false, null,
 * or ",". The environment deletion methods chain cleanup across technical properties, metadata
 * tables and columns, key values, the environment record, form scopes, pending counters and
 * workflow actions. The add and edit environment methods encode the secret code on the caller's
 * form before it is saved.
 */
package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.SystemDocumentForm;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ADSFormHandler;
import unnamed.ADSFormOperations;
import unnamed.DataFileXsdExporter;
import unnamed.EnvironmentReferenceHelper;
import unnamed.LineProcessor;
import unnamed.PendingCounter;
import unnamed.WorkflowActionHelper;

/**
 * Helper class that delegates system document and environment operations to
 * {@link DataFileXsdExporter}.
 */
public class SystemResourceHelper {

	/**
	 * Set once by the constructor and null when the no-argument constructor is used. Only the two
	 * environment deletion methods read it, passing it to PendingCounter and WorkflowActionHelper.
	 */
	private final UserDetails userDetails;

	public SystemResourceHelper() {
		userDetails = null;
	}

	public SystemResourceHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RequestStatus addSystemDocuments(SystemDocumentForm systemDocumentForm) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// A DaoException yields a freshly built RequestStatus instead of the error. Its fields
			// are whatever the RequestStatus constructor sets.
			return DataFileXsdExporter.addSystemDocuments(systemDocumentForm);
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	public boolean updateSystemDocument(SystemDocumentForm systemDocumentForm) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.updateSystemDocument(systemDocumentForm);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean deleteSystemDoc(String systemId, String sysDocName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.deleteSystemDoc(systemId, sysDocName);
		} catch (DaoException e) {
			return false;
		}
	}

	public List getAllSystemDocuments(String systemId) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// On failure this returns an empty list, so an environment with no documents and a
			// failed lookup look the same to the caller.
			return DataFileXsdExporter.getAllSystemDocuments(systemId);
		} catch (DaoException e) {
			return new ArrayList();
		}

	}

	public SystemDocumentVO getSystemDocById(String systemDocumentId) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// Failure returns an empty SystemDocumentVO rather than null, so a null check cannot
			// detect it.
			return DataFileXsdExporter.getSystemDocById(systemDocumentId);
		} catch (DaoException e) {
			return new SystemDocumentVO();
		}
	}

	public SystemDocumentForm getSystemDocDetailsById(String systemDocId, SystemDocumentForm systemDocumentForm) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// On failure a new form is returned, not the one passed in.
			return DataFileXsdExporter.getSystemDocDetailsById(systemDocId, systemDocumentForm);
		} catch (DaoException e) {
			return new SystemDocumentForm();
		}
	}

	public RequestStatus addSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm) {
		try {
			// Delegates with no data file and an empty file name. Any exception from the overload,
			// runtime ones included, becomes a new RequestStatus.
			return addSystemEnvironment(systemEnvironmentForm, null, "");
		} catch (Exception e) {
			return new RequestStatus();
		}
	}

	public RequestStatus addSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm, byte[] ifrsDataFile,
			String ifrsDataFileName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		LineProcessor lineProcessor = new LineProcessor();
		try {
			// The plain secret code on the caller's form is replaced by its encoded form and stays
			// replaced. Passing the same form again would encode the already encoded value. A null
			// code is stored as is.
			if (systemEnvironmentForm.getSecretCode() != null)
				systemEnvironmentForm.setSecretCode(lineProcessor
						.encode(systemEnvironmentForm.getSecretCode()));
			return dataFileXsdExporter.addSystemEnvironment(systemEnvironmentForm, ifrsDataFile, ifrsDataFileName);
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	public boolean deleteSystemEnvironment(String systemName, String environmentName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// Every later step depends on this id. Integer.parseInt throws NumberFormatException
			// on a non-numeric or null id, and that exception is not caught here.
			String environmentId = DataFileXsdExporter.getEnvironmentId(systemName, environmentName);
			 SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			 systemEnvironmentHelper.procedureTodeleteTechProp("" + environmentId,"SM_ENVIRONMENT",null,false);
		
			// Columns are deleted before tables for this one environment id.
			MetaDataLoader.deleteSystemTableColumn("" + systemName, environmentName, Integer.parseInt(environmentId));
			MetaDataLoader.deleteSystemTables("" + systemName, environmentName, Integer.parseInt(environmentId));

			List keysList = new ArrayList();
			keysList.add(Integer.parseInt(environmentId));
			new KeyValueDao().deleteKeyValues(keysList,AMMObjectTypes.SM_ENVIRONMENT_ID, null,false);
 
			// The environment record itself goes only after its technical properties, tables,
			// columns and key values are removed.
			dataFileXsdExporter.deleteSystemEnvironment(systemName, environmentName);

			ADSObjectToObjectScope adsObjectToObjectScope = new ADSObjectToObjectScope();
			adsObjectToObjectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			adsObjectToObjectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			adsObjectToObjectScope.setScopeObjectId(environmentId);
			// The id is given as the single string scope id and is also added as an Integer to the
			// scope id list.
			adsObjectToObjectScope.getScopeObjectIds().add(Integer.parseInt(environmentId));
			ADSFormHandler adsFormHandler = new ADSFormHandler();
			ADSFormOperations.deleteByScope(adsObjectToObjectScope);
	         PendingCounter pendingCounter = new PendingCounter(userDetails);
	         WorkflowActionHelper workflowActionHelper = new WorkflowActionHelper(userDetails);
	         // The environment id goes through ApplicationUtil.parseInt, while the object type id
	         // comes from parsing the SM_ENVIRONMENT_ID constant with Integer.parseInt.
	         pendingCounter.deletePendingCounter(ApplicationUtil.parseInt(environmentId),Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
	         workflowActionHelper.recordAction(ApplicationUtil.parseInt(environmentId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED); 
			return true;
		} catch (DaoException | SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//DELETING ALL ENVIRONMENTS
		public boolean deleteAllSystemEnvironments(String systemName, String environmentName) {
			// Runs the same cleanup chain over every id that getEnvironmentIds returns. Here the
			// environment records go before the key values, and objects of type SM_TABLE scoped to
			// those environments are also deleted.
			DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
			try {
				// This single id only fills setScopeObjectId. Every other step here uses the full
				// list environmentIds.
				String environmentId = DataFileXsdExporter.getEnvironmentId(systemName, environmentName);
				 List environmentIds = DataFileXsdExporter.getEnvironmentIds(systemName, environmentName);
				 // Turns the id list into a comma-separated string. For example, [3, 7] becomes
				 // "[3, 7]" and then "3, 7", and an empty list becomes "".
				 String idList=environmentIds.toString().replace("[","").replace("]","");
				 SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
				 systemEnvironmentHelper.procedureTodeleteTechProp(idList,"SM_ENVIRONMENT",null,false);
				MetaDataLoader.deleteAllSystemTableColumns("" + systemName, environmentName);
				MetaDataLoader.deleteAllSystemTables("" + systemName, environmentName);
				DataFileXsdExporter.deleteAllSystemEnvironments(systemName, environmentName);
 
				new KeyValueDao().deleteKeyValues(environmentIds,AMMObjectTypes.SM_ENVIRONMENT_ID, null,false);
				
				ADSObjectToObjectScope adsObjectToObjectScope = new ADSObjectToObjectScope();
				adsObjectToObjectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				adsObjectToObjectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				adsObjectToObjectScope.setScopeObjectId(environmentId);
				adsObjectToObjectScope.setScopeObjectIds(environmentIds);
				ADSFormHandler adsFormHandler = new ADSFormHandler();
				ADSFormOperations.deleteByScope(adsObjectToObjectScope);
		         new PendingCounter(userDetails);
		         WorkflowActionHelper workflowActionHelper = new WorkflowActionHelper(userDetails);
		  // Pending counters are removed for the whole id list in one call, and one DELETED
		  // workflow action is recorded for that same list.
		  PendingCounter.deletePendingCounters(environmentIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
		  workflowActionHelper.recordAction(environmentIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED); 
	         // Ids are converted to strings for this call; for example, [3, 7] becomes ["3", "7"].
	         EnvironmentReferenceHelper.deleteObjectsByScope(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, (List<String>) environmentIds.stream().map(i -> String.valueOf(i)).collect(Collectors.toList()));
			    return true;
			} catch (DaoException | SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
	/**
	 * This function deletes all the data documents related to particular
	 * environment.
	 * 
	 * @param systemName
	 *            set the name of system.
	 * @param environmentName
	 *            set the name of environment.
	 * @return boolean status
	 */
	public boolean deleteSystemEnvironmentDocs(String systemName, String environmentName) {

		try {
			// The path is DOCUMENT_PATH/Systems/<systemName>/Environments/<environmentName>, built
			// with the application's file separator.
			String folderPath = ICCConstants.DOCUMENT_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + environmentName;

			File file = new SaferFile(folderPath);
			// Returns true only when the folder itself is removed. It returns false when the
			// folder is missing, is not a directory, or the final delete fails, and also on any
			// exception.
			if (file.exists() && file.isDirectory()) {
				File filesList[] = file.listFiles();
				// Only entries directly inside the folder are deleted, and each delete result is
				// ignored. A non-empty subfolder survives, which makes the final folder delete
				// return false.
				for (File f : filesList) {
					if (f.exists())
						f.delete();
				}
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean editSystemEnvironment(SystemEnvironmentForm formObject, String oldName) {
		try {
			// Delegates with no file and an empty file name, and maps any exception to false.
			return editSystemEnvironment(formObject, oldName, null, "");
		} catch (Exception e) {
			return false;
		}
	}

	public boolean editSystemEnvironment(SystemEnvironmentForm formObject, String oldName, byte[] byteArrayFile, String byteArrayFileName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			LineProcessor lineProcessor = new LineProcessor();
			// Encodes the caller's secret code in place, the same way as in addSystemEnvironment.
			if (formObject.getSecretCode() != null)
				formObject.setSecretCode(lineProcessor.encode(formObject.getSecretCode()));
			return dataFileXsdExporter.editSystemEnvironment(formObject, oldName, byteArrayFile, byteArrayFileName);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void addXSDDataFile(SystemEnvironmentVO systemEnvironment) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// Unlike the other methods, any exception here is rethrown wrapped in
			// RuntimeException, so the failure reaches the caller.
			DataFileXsdExporter.addXSDDataFile(systemEnvironment);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void addModelFile(SystemEnvironmentVO systemEnvironment) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// Failures are only printed, so the caller cannot tell whether the model file was
			// added.
			DataFileXsdExporter.addModelFile(systemEnvironment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List getAllEnvNames(String systemId) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.getAllEnvNames(systemId);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	public boolean uploadMetaDataTables(List tableList, String systemName, String environmentName, String changeOrdinalPosition,
			boolean excelFile, List allAttributes, String allowDelTables, boolean allowDeleteNotAvailableCol) {
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try {
			// The loading time is updated first, before either path runs and whether or not the
			// upload later succeeds.
			MetaDataLoader.updatesystemloadingtime(systemName, environmentName, changeOrdinalPosition);
			// The Excel path fully replaces the metadata: all columns and tables for this
			// environment are deleted, then tables are inserted. Columns are inserted only if the
			// table insert returned true; otherwise execution falls through to the final return
			// false, with the old rows already gone.
			if (excelFile) {
				DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
				String environmentId = DataFileXsdExporter.getEnvironmentId(systemName, environmentName);
				MetaDataLoader.deleteSystemTableColumn(systemName, environmentName, Integer.parseInt(environmentId));
				MetaDataLoader.deleteSystemTables(systemName, environmentName, Integer.parseInt(environmentId));
				boolean flag = MetaDataLoader.insertIntoSystemMetaData(tableList, systemName, environmentName, changeOrdinalPosition, allAttributes);
				if (flag)
					return metaDataLoader.insertIntoSystemMetaDataColumns(tableList, systemName, environmentName, changeOrdinalPosition, allAttributes);

			} else {

				if(allowDelTables.equalsIgnoreCase("N") && excelFile) {
					
					MetaDataLoader.invalidateSystemEnvTables(systemName, environmentName);
					MetaDataLoader.invalidateSystemEnvTableColumns(systemName, environmentName);
					
				}
				// The other path updates or inserts tables first and touches columns only if that
				// step returns true. allowDelTables is passed on to both calls.
				boolean flag = MetaDataLoader.updateRInsertIntoSystemMetaData(tableList, systemName, environmentName, changeOrdinalPosition, allAttributes, allowDelTables);
				if (flag) {
					return MetaDataLoader.updateRInsertIntoSystemMetaDataTableColumns(tableList, systemName, environmentName, changeOrdinalPosition, allAttributes, allowDelTables);
				} else
					return false;
			}
		} catch (Exception e) {
			// Any exception, including one after the deletes above, ends in false.
			return false;
		}
		return false;
	}

	public String getSystemDocURL(String systemDocId, String environmentId) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.getSystemDocURL(systemDocId, environmentId);
		} catch (DaoException e) {
			return null;
		}
	}

	public String getSystemName(String systemId) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.getSystemName(systemId);
		} catch (DaoException e) {
			return null;
		}
	}

	public String isEnvironmentEligibleToDelete(String systemName, String systemEnvironment) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.isEnvironmentEligibleToDelete(systemName, systemEnvironment);
		} catch (DaoException e) {
			// A DaoException yields the string "," rather than null.
			return ",";
		}
	}

	public HashMap<String, String> getAllProdEnvDetails() {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.getAllProdEnvDetails();
		} catch (DaoException e) {
			// On failure this returns an empty map, which looks the same as having no production
			// environments.
			return new HashMap<String, String>();
		}
	}

	/**
	 * This function checks whether the system document name exists or not
	 * 
	 * @param systemDocName
	 * @param systemId
	 * @return boolean value 'false' if name already exists else 'true'
	 */
	public boolean validateSysteDocName(String systemDocName, String systemId) {

		// A failed lookup reports the name as already existing.
		List sysDocumentList;
		try {
			// Reads the full document list for the system and checks names one by one in memory.
			sysDocumentList = DataFileXsdExporter.getAllSystemDocuments(systemId);
		} catch (DaoException e) {
			return false;
		}

		for (Object sysDocument : sysDocumentList) {
			SystemDocumentVO sysDocVO = (SystemDocumentVO) sysDocument;
			// The comparison ignores case, so a new name "Spec" against an existing "SPEC" returns
			// false.
			if (sysDocVO.getSysDocName().equalsIgnoreCase(systemDocName))
				return false;
		}

		return true;
	}

	/**
	 * Checks if documentName exists or not in the system
	 * 
	 * @param documentName
	 * @param systemId
	 * @return true if document exists else false
	 */
	public boolean isDocNameExist(String documentName, int systemId) {

		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			// A DaoException reads as "does not exist".
			return DataFileXsdExporter.isDocNameExist(documentName, systemId);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean updateSysEnviNames(String sysName, String sysEnvName, int sysId) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try {
			return DataFileXsdExporter.updateSysEnviNames(sysName, sysEnvName, sysId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * This method and the int-based ones below pass the exporter's result straight through, with
	 * no catch and no fallback value.
	 */
	public RequestStatus addSystemDocuments(int systemId, List<Document> documents) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		return DataFileXsdExporter.addDocuments(systemId, documents);
	}

	public RequestStatus isSystemDocumentExist(int systemId, String documentName, int version) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		return DataFileXsdExporter.isSystemDocumentExist(systemId, documentName, version);
	}

	public Document getDocument(int systemId, String documentName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		return DataFileXsdExporter.getDocument(systemId, documentName);
	}

	public RequestStatus deleteSystemDocument(int systemId, String documentName) {
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		return DataFileXsdExporter.deleteSystemDocument(systemId, documentName);
	}
}
