/*
 * Stores documents together with the client and car they belong to, checking earlier saves for
 * duplicates before it writes anything. saveInformation copies the request into the *ToSave fields
 * and runs checkClient and/or checkCar. Each check either saves at once or opens a selection or
 * input mask, and the mask calls back into this same instance to continue the flow.
 * onCarToSaveSelected is the last step: it writes the client, the car, the client-car relation,
 * the storage record and its document text, then reports to the stored
 * InternalStorageCallBackInterface. The datasource fields are shared by all methods, so queries
 * clear the list filters before setting their own.
 */
package storage_module.application;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.Session;
import AppServer.business_logic.Application.CLASSIFIED_MODEL;
import AppServer.business_logic.Application.DOCUMENT;
import AppServer.business_logic.Application.EMPTY_MODEL;
import AppServer.business_logic.Application.IDENTIFICATION;
import AppServer.business_logic.Application.MANUFACTURER;
import AppServer.business_logic.Application.MODEL;
import AppServer.business_logic.Application.PROPERTY;
import AppServer.business_logic.Application.SYSTEM;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.PDMaskControlEquivalent;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.ConfigurationInfo;
import AppServer.interface_logic.InternalClientInfoReceiverInterface;
import AppServer.interface_logic.InternalClientInfoSenderInterface;
import AppServer.interface_logic.InternalConfigurationInfoProviderInterface;
import AppServer.interface_logic.InternalPartInfoReceiverInterface;
import AppServer.interface_logic.InternalPartInfoSenderInterface;
import AppServer.interface_logic.InternalStorageCallBackInterface;
import AppServer.interface_logic.InternalStorageControlCallbackInterface;
import AppServer.interface_logic.InternalStorageControlInterface;
import AppServer.interface_logic.InternalStorageInterface;
import AppServer.interface_logic.PartInfo;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import storage_module.data.StorageCarInfo;
import storage_module.interfaces.InternalStorageClientCarDataMaskCallBackInterface;
import storage_module.interfaces.InternalStorageClientCarDataMaskInterface;
import storage_module.interfaces.InternalStorageClientDetailMaskCallBackInterface;
import storage_module.interfaces.InternalStorageClientDetailMaskInterface;
import storage_module.interfaces.InternalStorageSaveSelectedCarCallBackInterface;
import storage_module.interfaces.InternalStorageSaveSelectedCarInterface;
import storage_module.interfaces.InternalStorageSaveSelectedClientInfoCallBackInterface;
import storage_module.interfaces.InternalStorageSaveSelectedClientInfoInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskInterface;

public class StorageModuleApplication extends ModuleApplication implements
		InternalStorageInterface, InternalClientInfoReceiverInterface,
		InternalClientInfoSenderInterface, InternalPartInfoReceiverInterface,
		InternalPartInfoSenderInterface,
		InternalConfigurationInfoProviderInterface,
		InternalStorageSaveSelectedCarCallBackInterface,
		InternalStorageSaveSelectedClientInfoCallBackInterface,
		InternalStorageClientCarDataMaskCallBackInterface,
		InternalStorageClientDetailMaskCallBackInterface,
		InternalStorageSearchClientMaskCallBackInterface {

//**********************************************************************

	private StorageCarInfo carInfo = null;
	/**
	 * Set by saveClientInfo after a successful write, and by setClientInformation,
	 * onClientSelected and onSaveClientDetailMask. getClientInformation returns it.
	 */
	private CLIENT_INFO clientInfo = null;
	/**
	 * Holds the last storage record that saveStorageInformation wrote successfully.
	 * getStorageInformation hands it out only while the module is active.
	 */
	private STORAGE_INFO storageInfo = null;

	/**
	 * The *ToSave fields hold one pending save across mask round trips. saveInformation overwrites
	 * them all, so a second save started before the masks answer replaces the first request's
	 * data.
	 */
	private StorageCarInfo carInfoToSave = null;
	private DOCUMENT documentToSave = null;
	private CLIENT_INFO clientInfoToSave = null;
	private STORAGE_INFO storageInfoToSave = null;
	/**
	 * Receives the final success, error or cancel of the current save or mask. saveInformation,
	 * showClientDetailInformationMask and showClientSearchMask each replace it.
	 */
	private InternalStorageCallBackInterface storageCallBack = null;

	/**
	 * Values of the storage.config configuration parameter. CONFIG_SAVE_ONLY_CAR is the fallback
	 * when the parameter is absent. Only NOT_ACTIVE and HIDDEN make isStorageModuleActive false,
	 * while HIDDEN and SILENT both suppress the configuration page.
	 */
	public static int CONFIG_NOT_ACTIVE = 1;
	public static int CONFIG_SAVE_ONLY_CAR = 2;
	public static int CONFIG_SAVE_ALL = 3;
	public static int CONFIG_HIDDEN = 4;
	public static int CONFIG_SILENT = 5;

	/**
	 * Status passed to the save methods. TYPE_EDIT updates the record named by the object's ID;
	 * any other value inserts a new row.
	 */
	public static final int TYPE_EDIT = 1;
	public static final int TYPE_NEW = 2;

	private static final int CHECK_CAR_DATA_NOT_FOUND = 0;
	private static final int CHECK_CAR_DATA_EQUAL = 1;

	/**
	 * Statuses of the pending client and car. They are reset to TYPE_NEW at the start of each
	 * saveInformation and promoted to TYPE_EDIT once a stored match or a freshly inserted row
	 * exists, so the final save updates instead of inserting twice.
	 */
	private int clientStatus = TYPE_NEW;
	private int carStatus = TYPE_NEW;

	/**
	 * clientCarData and the two selection masks belong to the save flow, and
	 * closeConflictSolverMasks closes exactly these three when a save ends. The detail and search
	 * masks below are opened and closed by their own public methods and callbacks.
	 */
	private PDMaskEquivalent clientCarData = null;
	private PDMaskEquivalent clientSelectionMask = null;
	private PDMaskEquivalent carSelectionMask = null;
	private PDMaskEquivalent clientDetailInfoMask;
	private PDMaskEquivalent clientSearchMask;

	/**
	 * One list/record datasource pair per table: car, client, storage data, stored document text
	 * and client-car relation. The list side is filtered and queried, and the record side inserts,
	 * edits or reads a single row by ID.
	 */
	private PDAppServerList storageCarInfoList = null;
	private PDAppServerRecord storageCarInfoRecord = null;

	private PDAppServerList storageClientInfoList = null;
	private PDAppServerRecord storageClientInfoRecord = null;

	private PDAppServerList storageDataInfoList = null;
	private PDAppServerRecord storageDataInfoRecord = null;

	private PDAppServerList storageDocumentInfoList = null;
	private PDAppServerRecord storageDocumentInfoRecord = null;

	private PDAppServerList storageClientCarRelList = null;
	private PDAppServerRecord storageClientCarRelRecord = null;

// ********************************ApplicationInfo***************************
   public String getVersionString() {
      return "1.1";
   }

   public String getModuleAppString() {
      return "storage_module";
   }

	/**
	 * Uses this query to prime the datasources, printing any failure. The answer depends only on
	 * the storage_module.enabled system property, which defaults to true.
	 */
	public boolean isStorageInterfacePermissionSet(Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		try {
			initDatasources(session);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getBool(System.getProperty("storage_module.enabled", "true"));
	}

	/**
	 * Returns null for the HIDDEN or SILENT modes and an empty array when the system property
	 * disables the module. Otherwise it returns one configuration page.
	 */
	public ConfigurationInfo[] getConfigurationInfos(Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		if (CONFIG_HIDDEN == getInt(application.getConfigurationParameter(session, "storage.config")))
		{
			return null;
		}
		if (CONFIG_SILENT == getInt(application.getConfigurationParameter(session, "storage.config")))
		{
			return null;
		}

		if (!getBool(System.getProperty("storage_module.enabled", "true"))) {
			return new ConfigurationInfo[0];
		}

		// Mask creation is deferred through two anonymous subclasses. The framework first asks for
		// the mask info, and its getMaskInstance then asks the application for the configuration
		// mask under the requested instance name.
		ConfigurationInfo configInfo = new ConfigurationInfo(
				3,
				application.getLabel("#storage_module#")) {

			public PDMaskInformation getMaskInfo(Session session,
					Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

				return new PDMaskInformation(
						StorageModuleApplication.this.application,
						"",
						"",
						570, 500)
				{

					public PDMaskEquivalent getMaskInstance(String instanceName,
							Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
							throws PDAppServerException {

						PDMaskEquivalent mask = StorageModuleApplication.this.application
								.getMask(
										session,
										"storage_module.masks.Mask_storageConfigurationImpl",
										instanceName);

						return mask;
					}
				};
			}
		};

		return new ConfigurationInfo[] { configInfo };
	}

// ********************************StorageInterface**************************

	public void saveInformation(String maskInstance, DOCUMENT document, CLIENT_INFO clientInfo,
								STORAGE_INFO storageInfo, InternalStorageCallBackInterface callBack,
								Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{

		// Reads the mode, falling back to CONFIG_SAVE_ONLY_CAR, and writes the value straight
		// back. A session that never set storage.config therefore has the default stored from now
		// on.
		int config_type = getInt(application.getConfigurationParameter(session, "storage.config", CONFIG_SAVE_ONLY_CAR+""));
		application.setConfigurationParameter(session, "storage.config", config_type+"");

		// When the module is inactive, any open conflict masks are still closed and an error is
		// reported, so a caller with a callback always gets an answer. Exceptions on this path are
		// swallowed.
		if (!isStorageModuleActive(session, params, xmlContainer))
		{
			try {
				closeConflictSolverMasks(session, params, xmlContainer);

				if (callBack != null)
				{
					callBack.onSaveResultError(session, params, xmlContainer);
				}
			} catch (Exception e) {
			}
			return;
		}

		// A new request starts from scratch: both statuses are reset and the whole request is
		// copied into the fields that the checks and the later mask callbacks read.
		clientStatus = TYPE_NEW;
		carStatus = TYPE_NEW;

		documentToSave = document;
		// This may yield null for a document without car data. The car check below is then
		// skipped.
		carInfoToSave = StorageCarInfo.getCarInfoForDocument(document);

		clientInfoToSave = clientInfo;
		storageInfoToSave = storageInfo;

		storageCallBack = callBack;

		//check resources
		try
		{
			// Datasource failures are ignored here. If a datasource is still missing, the
			// resulting exception is raised inside the checks, and checkClient and checkCar turn
			// it into onSaveResultError.
			initDatasources(session);
		}
		catch (Exception e)
		{
		}

		// Decision order. A supplied client goes through client matching, which continues to the
		// car on its own. Without a client, SAVE_ALL mode asks the user for client and car data.
		// Otherwise the car is matched. Only when there is no car, or checkCar throws, is the
		// storage record saved alone.
		if (clientInfo != null)
		{
			try
			{
				checkClient(maskInstance, clientInfo, session, params, xmlContainer);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		} else
		{
			if (config_type == CONFIG_SAVE_ALL)
			{
				try
				{
					showClientInputMask(maskInstance, session, params, xmlContainer);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return;
			}
			if (carInfoToSave != null)
			{
				try
				{
					checkCar(maskInstance, carInfoToSave, session, params, xmlContainer);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (storageInfo != null)
			{
				try
				{
					closeConflictSolverMasks(session, params, xmlContainer);

					// A storage ID above zero means the record already exists, so it is edited; 0
					// or a negative ID inserts. Example: storageInfo.ID 17 gives TYPE_EDIT on
					// record 17. The record keeps the CAR_ID and CLIENT_ID the caller supplied.
					int save_res = saveStorageInformation(document, storageInfo, (storageInfo.ID>0)?TYPE_EDIT:TYPE_NEW, session);

					if (save_res > 0)
					{
						if (storageCallBack != null)
						{
							storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
						}
					}
					else
					{
						if (storageCallBack != null)
						{
							storageCallBack.onSaveResultError(session, params, xmlContainer);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Finds stored, non-deleted clients that may be the same person. It then reuses one, asks the
	 * user to pick through the client selection mask, or inserts a new client, and continues into
	 * checkCar when a car is pending. Any exception is logged and becomes onSaveResultError.
	 */
	private void checkClient(String maskInstance, CLIENT_INFO clientInfo, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
																																				throws PDAppServerException
	{
		try
		{
			// Filters stay on the shared list between calls, so they are cleared first. DELETED=0
			// keeps soft-deleted clients out of every lookup in this method.
			storageClientInfoList.clearFilter();
			storageClientInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[]{"0"});

			PDAppServerListRow[] rows = new PDAppServerListRow[0];
			boolean clientDataFound = false;
			//STEP 1: search by name to find possible client matches
			if (
					clientInfo.NAME1 != null && !"".equals(clientInfo.NAME1) &&
					clientInfo.NAME2 != null && !"".equals(clientInfo.NAME2) &&
					clientInfo.CITYCODE != null && !"".equals(clientInfo.CITYCODE)
				) {
				// The strict search runs only when NAME1, NAME2 and CITYCODE are all non-empty. It
				// filters the two name columns with both names and CITYCODE with the given code;
				// otherwise rows stays empty and the fallback below runs.
				storageClientInfoList.setFilter(new String[] { "NAME1", "NAME2" },
															 PDAppServerList.FILTER_EQUAL,
															 new String[] { clientInfo.NAME1, clientInfo.NAME2 });
				storageClientInfoList.setFilter("CITYCODE",
															 PDAppServerList.FILTER_EQUAL,
															 new String[] { clientInfo.CITYCODE });
				rows = storageClientInfoList.getBlockDataByIndex(0, -1);
			}

			// clientDataFound ends true in three cases: the strict search hit, the NAME1 fallback
			// hit, or NAME1 is empty so no fallback was possible. It is false only when a
			// non-empty NAME1 finds nothing.
			if (rows.length == 0)
			{
				//STEP 1b: if client is undefined -> then switch to name only (check NAME1)
				//(if client is defined then we might check it)
				if (clientInfo.NAME1 != null && !"".equals(clientInfo.NAME1))
				{
					// The fallback rebuilds the filter from scratch and passes NAME1 as the only
					// value for the two name columns.
					storageClientInfoList.clearFilter();
					storageClientInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[]{"0"});
					storageClientInfoList.setFilter(new String[] { "NAME1", "NAME2" },
								  									 PDAppServerList.FILTER_EQUAL,
								  									 new String[] { clientInfo.NAME1 });

					rows = storageClientInfoList.getBlockDataByIndex(0, -1);
					if (rows.length > 0)
					{
						clientDataFound = true;
					}
					else
					{
						clientDataFound = false;
					}
				}
				else
				{
					clientDataFound = true;
				}
			}
			else
			{
				clientDataFound = true;
			}

			//STEP 2: check equality of more information fields:
			//    1.) Street -> start with (upper max to street length)
			//    2.) City -> equal
			//    3.) Phone -> equal (remove everything except a-z 0-9 before compare)
			//    4.) Phone2 -> equal (remove everything except a-z 0-9 before compare)
			//    5.) Kundennummer -> equal

			Vector<PDAppServerListRow> vecMatches = new Vector<PDAppServerListRow>();
			// Each of the five passes narrows rows only when it keeps at least one row. A pass
			// with no hit leaves rows unchanged and its success flag false, so later passes still
			// work on the wider set.
			boolean filterPhone1Success = false;
			boolean filterPhone2Success = false;
			boolean filterClientNumberSuccess = false;
			boolean filterStreetSuccess = false;
			boolean filterCitySuccess = false;

			//1.)
			if (clientInfo.STREET != null && !"".equals(clientInfo.STREET))
			{
				for (int i = 0; i < rows.length; i++)
				{
					String dbStreet = rows[i].getData("STREET");
					if (dbStreet != null && !"".equals(dbStreet))
					{
						// The comparison is case-insensitive, and the shorter street must be a
						// prefix of the longer one, checked in either direction. Example: input
						// "Main St" matches stored "Main Street 5" and the reverse also matches;
						// streets of equal length must be equal.
						if (dbStreet.length() > clientInfo.STREET.length())
						{
							if (dbStreet.toLowerCase().startsWith(clientInfo.STREET.toLowerCase()))
							{
								vecMatches.addElement(rows[i]);
							}
						}
						else
						{
							if (clientInfo.STREET.toLowerCase().startsWith(dbStreet.toLowerCase()))
							{
								vecMatches.addElement(rows[i]);
							}
						}
					}
				}
			}
			// toArray with a zero-length array returns a new array holding just the kept rows.
			if (vecMatches.size() > 0)
			{
				filterStreetSuccess = true;
				rows = vecMatches.toArray(new PDAppServerListRow[0]);
			}
			// The match vector is reused by every pass, so it must be emptied before the next one
			// starts.
			vecMatches.clear();

			//2.)
			if (clientInfo.CITY != null && !"".equals(clientInfo.CITY))
			{
				for (int i = 0; i < rows.length; i++)
				{
					String dbCity = rows[i].getData("CITY");
					if (dbCity != null && !"".equals(dbCity))
					{
						if (dbCity.equalsIgnoreCase(clientInfo.CITY))
						{
							vecMatches.addElement(rows[i]);
						}
					}
				}
			}
			if (vecMatches.size() > 0)
			{
				filterCitySuccess = true;
				rows = vecMatches.toArray(new PDAppServerListRow[0]);
			}
			vecMatches.clear();

			//3.)
			if (clientInfo.TEL1 != null && !"".equals(clientInfo.TEL1))
			{
				for (int i = 0; i < rows.length; i++)
				{
					String dbPhone = rows[i].getData("TEL1");
					if (dbPhone != null && !"".equals(dbPhone))
					{
						// Both numbers are compared after toBasicChars, so differences in
						// punctuation and spacing vanish. Example: "030/123-45" and "030 12345"
						// both become "03012345".
						if (toBasicChars(dbPhone).equalsIgnoreCase(toBasicChars(clientInfo.TEL1)))
						{
							vecMatches.addElement(rows[i]);
						}
					}
				}
			}
			if (vecMatches.size() > 0)
			{
				filterPhone1Success = true;
				rows = vecMatches.toArray(new PDAppServerListRow[0]);
			}
			vecMatches.clear();

			//4.)
			if (clientInfo.TEL2 != null && !"".equals(clientInfo.TEL2))
			{
				for (int i = 0; i < rows.length; i++)
				{
					String dbPhone = rows[i].getData("TEL2");
					if (dbPhone != null && !"".equals(dbPhone))
					{
						if (toBasicChars(dbPhone).equalsIgnoreCase(toBasicChars(clientInfo.TEL2)))
						{
							vecMatches.addElement(rows[i]);
						}
					}
				}
			}
			if (vecMatches.size() > 0)
			{
				filterPhone2Success = true;
				rows = vecMatches.toArray(new PDAppServerListRow[0]);
			}
			vecMatches.clear();

			//5.)
			if (clientInfo.NR != null && !"".equals(clientInfo.NR))
			{
				for (int i = 0; i < rows.length; i++)
				{
					// The client number field NR is stored in the CLIENT_NR column.
					String dbNr = rows[i].getData("CLIENT_NR");
					if (dbNr != null && !"".equals(dbNr))
					{
						if (dbNr.equalsIgnoreCase(clientInfo.NR))
						{
							vecMatches.addElement(rows[i]);
						}
					}
				}
			}
			if (vecMatches.size() > 0)
			{
				filterClientNumberSuccess = true;
				rows = vecMatches.toArray(new PDAppServerListRow[0]);
			}
			vecMatches.clear();


			// Exactly one candidate is left. If any supplied field failed its pass, the candidate
			// contradicts the input and the user must confirm. The row is reused only when every
			// supplied field matched, at least one pass succeeded and the name search found data.
			if (rows.length == 1)
			{
				// Example: input with STREET and TEL1, and one row whose street matches but whose
				// phone differs. filterStreetSuccess is true and filterPhone1Success is false, so
				// the selection mask opens.
				if (
						(clientInfo.TEL1 != null && !"".equals(clientInfo.TEL1) && !filterPhone1Success) ||
						(clientInfo.TEL2 != null && !"".equals(clientInfo.TEL2) && !filterPhone2Success) ||
						(clientInfo.STREET != null && !"".equals(clientInfo.STREET) && !filterStreetSuccess) ||
						(clientInfo.CITY != null && !"".equals(clientInfo.CITY) && !filterCitySuccess) ||
						(clientInfo.NR != null && !"".equals(clientInfo.NR) && !filterClientNumberSuccess)
					)
				{
					log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[STORAGE_MODULE] AUSWAHL ANZEIGEN 1");
					requestUserConfirmationForClient(maskInstance, clientInfo, rows, session, params, xmlContainer);
				}
				else
				{
					// Example: input with only NAME1 and one stored row with that name. No pass
					// ran, every flag is false, and the user is still asked.
					if (((filterStreetSuccess) ||
								(filterCitySuccess) ||
								(filterPhone1Success) ||
								(filterPhone2Success) ||
								(filterClientNumberSuccess)) &&
							  (clientDataFound == true)
						)
					{
						log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[STORAGE_MODULE] GEFUNDEN");
						// Reuse: the stored row's ID is written into clientInfo. On both call
						// paths shown, clientInfo is the same object as clientInfoToSave, so that
						// ID survives the merge. mergeClients then fills empty fields from the
						// stored client.
						this.clientStatus = TYPE_EDIT;
						clientInfo.ID = rows[0].row_id+"";
						CLIENT_INFO oldClient = getClientInfo(rows[0].row_id, session, params, xmlContainer);
						clientInfoToSave = mergeClients(oldClient, clientInfoToSave);
						
						if (this.carInfoToSave != null)
						{
							// checkCar copies the client ID into storageInfoToSave. The final
							// onCarToSaveSelected saves the merged client with TYPE_EDIT.
							checkCar(maskInstance, carInfoToSave, session, params, xmlContainer);
						}
						else
						{
							closeConflictSolverMasks(session, params, xmlContainer);

							// Without a car only the client is updated. No storage record or
							// document text is written on this path.
							int save_res = saveClientInfo(this.clientInfoToSave, clientStatus, session);

							if (save_res > 0)
							{
								if (storageCallBack != null)
								{
									storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
								}
							}
							else
							{
								if (storageCallBack != null)
								{
									storageCallBack.onSaveResultError(session, params, xmlContainer);
								}
							}
						}
					}
					else
					{
						log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[STORAGE_MODULE] AUSWAHL ANZEIGEN 1");
						requestUserConfirmationForClient(maskInstance, clientInfo, rows, session, params, xmlContainer);
					}
				}
			}
			else if (rows.length > 1)
			{
				// Several candidates remain, so the user chooses, whatever the passes found.
				log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[STORAGE_MODULE] AUSWAHL ANZEIGEN 3");
				requestUserConfirmationForClient(maskInstance, clientInfo, rows, session, params, xmlContainer);
			}
			else
			{
				// No candidate is left, so the client is treated as new.
				log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[STORAGE_MODULE] NEU");

				//insert
				this.clientStatus = TYPE_NEW;

				//tell system to check etc. if the car is not null
				if (this.carInfoToSave != null)
				{
					// The client is inserted before the car check so its generated ID can go into
					// the relation and the storage record. The status becomes TYPE_EDIT so that
					// onCarToSaveSelected updates this row instead of inserting a second one.
					int clientID = saveClientInfo(this.clientInfoToSave, clientStatus, session);
					if (clientID > 0)
					{
						clientInfoToSave.ID = clientID+"";
						this.clientStatus = TYPE_EDIT;

						checkCar(maskInstance, this.carInfoToSave, session, params, xmlContainer);
					}
					else
					{
						storageCallBack.onSaveResultError(session, params, xmlContainer);
					}
				}
				else
				{
					closeConflictSolverMasks(session, params, xmlContainer);

					int clientID = saveClientInfo(this.clientInfoToSave, TYPE_NEW, session);
					if (clientID > 0)
					{
						if (storageCallBack != null)
						{
							storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
						}
					}
					else
					{
						if (storageCallBack != null)
						{
							storageCallBack.onSaveResultError(session, params, xmlContainer);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "----------------------------------------------------------");
			log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "[ERROR STORAGE_MODULE] "+e.getMessage());
			log(session.realSessionID, this.getClass().getSimpleName(), "checkClient", 4, "----------------------------------------------------------");

			e.printStackTrace();
			try
			{
				if (storageCallBack != null)
				{
					storageCallBack.onSaveResultError(session, params, xmlContainer);
				}
			}
			catch (Exception e2)
			{
			}
		}
	}

	/**
	 * Finds stored cars matching carInfoToSave by plate and/or VIN and then merges, saves as new,
	 * or opens the car selection mask. storageInfoToSave must be set before the call: every saving
	 * branch writes CAR_ID into it and saves it with TYPE_NEW. Exceptions inside the try are
	 * printed and end in onSaveResultError.
	 */
	private void checkCar(String maskInstance, StorageCarInfo carInfoToSave,
												Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
																																		throws PDAppServerException
	{
		// Copies the client's ID first, so every save path below links the storage record to the
		// client. The String ID is converted for the int field.
		if (clientInfoToSave != null)
		{
			storageInfoToSave.CLIENT_ID = getInt(clientInfoToSave.ID);
		}

		// A document whose system holds an EMPTY_MODEL has no vehicle model. Nothing is saved and
		// the caller gets an error.
		if (carInfoToSave.document != null)
		{
			if (carInfoToSave.document.getSystem().getModel() instanceof EMPTY_MODEL)
			{
				//since the model is not set dont save anything
				storageCallBack.onSaveResultError(session, params, xmlContainer);
				return;
			}
		}

		try
		{
			// Plate and VIN filters are combined on one list. The no-match branch below then
			// queries VIN alone and plate alone, so a hit here means a car matching everything
			// that was given.
			storageCarInfoList.clearFilter();
			storageCarInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[]{"0"});

			boolean filterAddedPlate = false;
			boolean filterAddedVIN = false;
			// A null field adds no filter, but an empty string still does.
			if (carInfoToSave.NORM_PLATE != null)
			{
				filterAddedPlate = true;
				storageCarInfoList.setFilter("NORM_PLATE",
																		 PDAppServerList.FILTER_EQUAL,
																		 new String[] { carInfoToSave.NORM_PLATE });
			}
			if (carInfoToSave.VIN != null)
			{
				filterAddedVIN = true;
				storageCarInfoList.setFilter("VIN",
																		 PDAppServerList.FILTER_EQUAL,
																		 new String[] { carInfoToSave.VIN });
			}

			if (!filterAddedPlate && !filterAddedVIN)
			{
				//neither plate nor vin given, save as new car
				onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
			}
			else
			{
				//check if the plate or the vin is equal
				boolean matchFound = false;
				StorageCarInfo[] carInfoRows = new StorageCarInfo[0];
				PDAppServerListRow[] rows = storageCarInfoList.getBlockDataByIndex(0, -1);

				// Each row is converted to StorageCarInfo for the comparisons and for the
				// confirmation mask.
				if (rows != null && rows.length > 0)
				{
					matchFound = true;

					Vector<StorageCarInfo> tmp = new Vector<StorageCarInfo>();
					for (PDAppServerListRow row : rows)
					{
						tmp.add(StorageCarInfo.getCarInfoForListRow(row));
					}
					carInfoRows = tmp.toArray(new StorageCarInfo[0]);
				}
				else
				{
					matchFound = false;
				}

				if (matchFound)
				{
					// Plate and VIN both matched. Each matching row is merged into the new car in
					// turn: the last row's ID wins, and each empty field takes the value of the
					// first row that has one. The result then updates that record.
					if (filterAddedPlate && filterAddedVIN)
					{
						//merge ID of existing cars
						for (StorageCarInfo carFromDB : carInfoRows)
						{
							if (carFromDB!= null)
							{
								carInfoToSave = mergeCars(carFromDB, carInfoToSave);
							}
						}

						//save car immediate (after merge), since both informations match
						onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_EDIT, session, params, xmlContainer);
					}
					else if (filterAddedVIN)
					{
						requestUserConfirmationForCar(maskInstance, carInfoToSave, carInfoRows, clientInfoToSave, session, params, xmlContainer);
					}
					else if (filterAddedPlate)
					{
						//check if the basic information are equal (manufacturer, model, liter, fuel type, engine code)

						//if they are not equal then store seperate, else ask what user wants to do
						boolean isSame = false;
						// isSameCar is checked against each stored car with this plate, and one
						// identical model is enough.
						for (StorageCarInfo carFromDB : carInfoRows)
						{
							if (isSameCar(carInfoToSave, carFromDB))
							{
								isSame = true;
								break;
							}
						}
						if (isSame) //same cars
						{
							// With a client the user confirms. Without one, the car is inserted as
							// a new row even though an identical car exists, so a plate-only match
							// never updates a stored car automatically.
							if (clientInfoToSave != null)
							{
								requestUserConfirmationForCar(maskInstance, carInfoToSave, carInfoRows, clientInfoToSave, session, params, xmlContainer);
								return;
							}
							onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
						}
						else //differnet cars
						{
							onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
						}
					}
				}
				else
				{
					// Plate and VIN were both given, but no car has both. A VIN-only hit goes to
					// the user; otherwise a plate-only hit follows the isSameCar rules above; with
					// neither hit the car is new.
					if (filterAddedPlate && filterAddedVIN)
					{
						//check if new car is "completly" different
						rows = getCarsByVIN(carInfoToSave.VIN);
						if (rows != null && rows.length > 0)
						{
							matchFound = true;
							Vector<StorageCarInfo> tmp = new Vector<StorageCarInfo>();
							for (PDAppServerListRow row : rows)
							{
								tmp.add(StorageCarInfo.getCarInfoForListRow(row));
							}
							carInfoRows = tmp.toArray(new StorageCarInfo[0]);

							requestUserConfirmationForCar(maskInstance, carInfoToSave, carInfoRows, clientInfoToSave, session, params, xmlContainer);
							return;
						}
						else
						{
							matchFound = false;
						}

						rows = getCarsByPlate(carInfoToSave.NORM_PLATE);
						Vector<StorageCarInfo> tmp = new Vector<StorageCarInfo>();
						for (PDAppServerListRow row : rows)
						{
							tmp.add(StorageCarInfo.getCarInfoForListRow(row));
						}
						carInfoRows = tmp.toArray(new StorageCarInfo[0]);
						if (rows != null && rows.length > 0)
						{
							matchFound = true;

							//check basic information
							boolean isSame = false;
							for (StorageCarInfo carFromDB : carInfoRows)
							{
								if (isSameCar(carInfoToSave, carFromDB))
								{
									isSame = true;
									break;
								}
							}

							if (isSame) //same cars
							{
								if (clientInfoToSave != null)
								{
									requestUserConfirmationForCar(maskInstance, carInfoToSave, carInfoRows, clientInfoToSave, session, params, xmlContainer);
									return;
								}
								onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
							}
							else //differnet cars
							{
								onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
							}
							return;
						}
						else
						{
							matchFound = false;
						}

						//car is completly different so insert as new
						onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
					}
					else if (filterAddedVIN)
					{
						//no match found, save as new car
						onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
					}
					else if (filterAddedPlate)
					{
						//no match found, save as new car
						onCarToSaveSelected(maskInstance, carInfoToSave, TYPE_NEW, session, params, xmlContainer);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (storageCallBack != null)
				{
					storageCallBack.onSaveResultError(session, params, xmlContainer);
				}
			}
			catch (Exception e2)
			{
			}
		}
	}

	/**
	 * Two cars count as the same model when manufacturer ID, name and type, model ID and model
	 * name are all equal. Liter, fuel type and normalized engine code count only when both sides
	 * have a value. Example: same model, liter null on one side and "1.6" on the other gives true.
	 */
	private boolean isSameCar(StorageCarInfo newCar, StorageCarInfo oldCar)
	{
		if (oldCar.MANUFACTURER_ID != newCar.MANUFACTURER_ID) return false;
		if (!oldCar.MANUFACTURER_NAME.equals(newCar.MANUFACTURER_NAME)) return false;
		if (oldCar.MANUFACTURER_TYPE != newCar.MANUFACTURER_TYPE) return false;

		if (oldCar.MODEL_ID != newCar.MODEL_ID) return false;
		if (!oldCar.MODEL_NAME.equals(newCar.MODEL_NAME)) return false;

		if ((oldCar.SELECTED_LITER != null && newCar.SELECTED_LITER != null) &&
			  !oldCar.SELECTED_LITER.equals(newCar.SELECTED_LITER)) return false;
		if ((oldCar.getFuelType() != null) &&
				(newCar.getFuelType()!= null) &&
			  	!oldCar.getFuelType().equals(newCar.getFuelType())) return false;
		if ((oldCar.NORM_ENGINE_CODE != null) &&
				(newCar.NORM_ENGINE_CODE != null) &&
				!oldCar.NORM_ENGINE_CODE.equals(newCar.NORM_ENGINE_CODE)) return false;
		return true;
	}

	/**
	 * Inserts every car column from carToSave. Null strings become empty, DELETED becomes "1" or
	 * "0", and numbers are written as decimal text. The data array must stay in the same order as
	 * the field-name array below. On success the new ID is written into carToSave, and that same
	 * object is returned; otherwise null.
	 */
	private StorageCarInfo saveCarAsNew(StorageCarInfo carToSave)
	{
		String data[] = new String[] {
																	carToSave.MANUFACTURER_ID+"",
																	checkNull(carToSave.MANUFACTURER_NAME),
																	carToSave.MANUFACTURER_TYPE +"",
																	carToSave.MODEL_ID +"",
																	checkNull(carToSave.MODEL_NAME),
																	carToSave.MODEL_START_YEAR+"",
																	carToSave.MODEL_END_YEAR+"",
																	checkNull(carToSave.getFuelType()),
																	carToSave.SELECTED_YEAR+"",
																	checkNull(carToSave.SELECTED_ENGINE_CODE),
																	checkNull(carToSave.SELECTED_LITER),
																	checkNull(carToSave.SELECTED_KW),
																	checkNull(carToSave.SELECTED_PS),
																	checkNull(carToSave.PLATE),
																	checkNull(carToSave.VIN),
																	checkNull(carToSave.KBA_ZU_1),
																	checkNull(carToSave.KBA_ZU_2),
																	checkNull(carToSave.KBA_ZU_3),
																	carToSave.MILEAGE+"",
																	carToSave.MILEAGE_DATE+"",
																	checkNull(carToSave.NORM_PLATE),
																	checkNull(carToSave.NORM_ENGINE_CODE),
																	carToSave.DATA_PROVIDER+"",
																	(carToSave.DELETED)?"1":"0",
																	carToSave.LAST_UPDATE+""
																};
		int recordID = storageCarInfoRecord.newRecord(new String[] {
																																"MANUFACTURER_ID",
																																"MANUFACTURER_NAME",
																																"MANUFACTURER_TYPE",
																																"MODEL_ID",
																																"MODEL_NAME",
																																"MODEL_START_YEAR",
																																"MODEL_END_YEAR",
																																"FUEL_TYPE",
																																"SELECTED_YEAR",
																																"SELECTED_ENGINE_CODE",
																																"SELECTED_LITER",
																																"SELECTED_KW",
																																"SELECTED_PS",
																																"PLATE",
																																"VIN",
																																"KBA_ZU_1",
																																"KBA_ZU_2",
																																"KBA_ZU_3",
																																"MILEAGE",
																																"MILEAGE_DATE",
																																"NORM_PLATE",
																																"NORM_ENGINE_CODE",
																																"DATA_PROVIDER",
																																"DELETED",
																																"LAST_UPDATE"
																															},
																																data, 0);

		if (recordID > 0)
		{
			carToSave.ID = recordID;
			return carToSave;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Overwrites the same columns in the same order as saveCarAsNew for record carToUpdate.ID.
	 * LAST_UPDATE is always the current time, and the object's own LAST_UPDATE is left unchanged.
	 * Returns the argument on success, null otherwise.
	 */
	public StorageCarInfo updateCarInDatabase(StorageCarInfo carToUpdate) {
		int recordID = storageCarInfoRecord.editRecord_(
				carToUpdate.ID,
				new String[] {
						"MANUFACTURER_ID",
						"MANUFACTURER_NAME",
						"MANUFACTURER_TYPE",
						"MODEL_ID",
						"MODEL_NAME",
						"MODEL_START_YEAR",
						"MODEL_END_YEAR",
						"FUEL_TYPE",
						"SELECTED_YEAR",
						"SELECTED_ENGINE_CODE",
						"SELECTED_LITER",
						"SELECTED_KW",
						"SELECTED_PS",
						"PLATE",
						"VIN",
						"KBA_ZU_1",
						"KBA_ZU_2",
						"KBA_ZU_3",
						"MILEAGE",
						"MILEAGE_DATE",
						"NORM_PLATE",
						"NORM_ENGINE_CODE",
						"DATA_PROVIDER",
						"DELETED",
						"LAST_UPDATE"
				},
				new String[] {
						carToUpdate.MANUFACTURER_ID+"",
						checkNull(carToUpdate.MANUFACTURER_NAME),
						carToUpdate.MANUFACTURER_TYPE +"",
						carToUpdate.MODEL_ID +"",
						checkNull(carToUpdate.MODEL_NAME),
						carToUpdate.MODEL_START_YEAR+"",
						carToUpdate.MODEL_END_YEAR+"",
						checkNull(carToUpdate.getFuelType()),
						carToUpdate.SELECTED_YEAR+"",
						checkNull(carToUpdate.SELECTED_ENGINE_CODE),
						checkNull(carToUpdate.SELECTED_LITER),
						checkNull(carToUpdate.SELECTED_KW),
						checkNull(carToUpdate.SELECTED_PS),
						checkNull(carToUpdate.PLATE),
						checkNull(carToUpdate.VIN),
						checkNull(carToUpdate.KBA_ZU_1),
						checkNull(carToUpdate.KBA_ZU_2),
						checkNull(carToUpdate.KBA_ZU_3),
						carToUpdate.MILEAGE+"",
						carToUpdate.MILEAGE_DATE+"",
						checkNull(carToUpdate.NORM_PLATE),
						checkNull(carToUpdate.NORM_ENGINE_CODE),
						carToUpdate.DATA_PROVIDER+"",
						(carToUpdate.DELETED)?"1":"0",
						System.currentTimeMillis() + ""
				});

		if (recordID > 0)
		{
			return carToUpdate;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Opens the car selection mask with the new car, the candidate rows, the current clientStatus
	 * and the client, and registers this instance as the mask's callback. If getMask returns null,
	 * nothing is shown and the save ends with no callback at all.
	 */
	private void requestUserConfirmationForCar(String maskInstance, StorageCarInfo carToSave, StorageCarInfo[] carInfoRows, CLIENT_INFO clientToSave, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {
		
		carSelectionMask = application.getMask(
				session, 
				"storage_module.masks.Mask_storageCarSelectionImpl",
				"storageCarSelection");

		if (carSelectionMask != null) {

			((InternalStorageSaveSelectedCarInterface) carSelectionMask).setInformationToDisplay(
					maskInstance, carToSave, carInfoRows, this.clientStatus, clientToSave, session, params, xmlContainer);

			((InternalStorageSaveSelectedCarInterface) carSelectionMask).setInternalStorageSaveSelectedCarCallBackInterface(
					this, session, params, xmlContainer);

			carSelectionMask.showInternalMaskWindow(
					maskInstance, -1, -1, 750, 500, session, params, xmlContainer);
		}
	}

	/**
	 * Final step of a car save. It writes the client with clientStatus, the car (update for
	 * TYPE_EDIT, insert for TYPE_NEW), the relation if missing, and the storage record with its
	 * document. It then closes the conflict masks and reports once. A failing step only sets
	 * error, so the later steps still run.
	 */
	@Override
	public void onCarToSaveSelected(String maskInstance, StorageCarInfo carInfoToSave, int carInfoStatus, Session session,
									Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		boolean error = false;
		this.carStatus = carInfoStatus;
		this.carInfoToSave = carInfoToSave;

		int recordID = 0;
		if (clientInfoToSave != null)
		{
			// The client is saved with the status decided earlier, so a client that checkClient
			// already inserted is updated here, not inserted twice.
			recordID = saveClientInfo(clientInfoToSave, clientStatus, session);
			if (recordID <= 0)
			{
				log(session.realSessionID, this.getClass().getSimpleName(), "onDocumentToSaveSelected", 4, "[ERROR] could not save client information");
				error = true;
			} else
			{
				clientInfoToSave.ID = recordID + "";
			}
		}

		if (carStatus == TYPE_EDIT)    //selected given car
		{
			// Any carInfoStatus other than TYPE_EDIT or TYPE_NEW leaves the car unsaved and the
			// field unchanged.
			this.carInfoToSave = updateCarInDatabase(carInfoToSave);
		} else if (carStatus == TYPE_NEW) //add new car
		{
			this.carInfoToSave = saveCarAsNew(carInfoToSave);
		}

		if (this.carInfoToSave == null)
		{
			error = true;
		}

		// saveCarAsNew and updateCarInDatabase return the object they were given, so the parameter
		// carInfoToSave carries the ID used for the relation and the storage record.
		if (this.carInfoToSave != null)
		{
			if (clientInfoToSave != null)
			{
				boolean create_relation = false;
				// Looks for an existing relation between this client and this car so that repeated
				// saves do not duplicate it. A null or empty result means there is none.
				storageClientCarRelList.clearFilter();
				storageClientCarRelList.setFilter("STORAGE_CLIENT_ID", PDAppServerList.FILTER_EQUAL, new String[]{clientInfoToSave.ID});
				storageClientCarRelList.setFilter("STORAGE_CAR_ID", PDAppServerList.FILTER_EQUAL, new String[]{carInfoToSave.ID + ""});
				PDAppServerListRow[] rows = storageClientCarRelList.getBlockDataByIndex(0, -1, new String[]{"STORAGE_CLIENT_ID"});
				if (rows == null)
				{
					create_relation = true;
				} else
				{
					if (rows.length == 0)
					{
						create_relation = true;
					}
				}
				rows = null;
				if (create_relation)
				{
					recordID = storageClientCarRelRecord.newRecord(new String[]{"STORAGE_CLIENT_ID", "STORAGE_CAR_ID"},
							new String[]{clientInfoToSave.ID, carInfoToSave.ID + ""}, 0);
					if (recordID <= 0)
					{
						error = true;
						log(session.realSessionID, this.getClass().getSimpleName(), "onDocumentToSaveSelected", 4, "[ERROR] could not save car information");
					}
				}
			}
		}
		// storageInfoToSave must be set by now. CAR_ID comes from the parameter, not the field, so
		// it is still readable when a failed save has set the field to null.
		if (clientInfoToSave != null)
		{
			storageInfoToSave.CLIENT_ID = getInt(clientInfoToSave.ID);
		}
		storageInfoToSave.CAR_ID = carInfoToSave.ID;
		// An insert ignores this value, because saveStorageInformation writes its own current
		// time; an edit stores it.
		storageInfoToSave.SAVE_DATE = System.currentTimeMillis();

		recordID = saveStorageInformation(documentToSave, storageInfoToSave, (storageInfoToSave.ID > 0) ? TYPE_EDIT : TYPE_NEW, session);
		if (recordID <= 0)
		{
			error = true;
			log(session.realSessionID, this.getClass().getSimpleName(), "onDocumentToSaveSelected", 4, "[ERROR] could not save storage information");
		}

		// The masks are closed on success and on error alike, before the result is reported.
		closeConflictSolverMasks(session, params, xmlContainer);

		if (error)
		{
			if (storageCallBack != null)
			{
				storageCallBack.onSaveResultError(session, params, xmlContainer);
			}
		} else
		{
			if (storageCallBack != null)
			{
				storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
			}
		}
	}

	/**
	 * Opens the client selection mask with the input client and the candidate rows, and registers
	 * this instance as its callback. If getMask returns null, the save ends without any callback.
	 */
	private void requestUserConfirmationForClient(String maskInstance, CLIENT_INFO clientToSave, PDAppServerListRow[] clientRows, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		clientSelectionMask = application.getMask(
				session, 
				"storage_module.masks.Mask_storageClientSelectionImpl",
				"storageClientSelection");

		if (clientSelectionMask != null) {

			((InternalStorageSaveSelectedClientInfoInterface) clientSelectionMask).setInformationToDisplay(
					maskInstance, clientToSave, clientRows, session, params, xmlContainer);

			((InternalStorageSaveSelectedClientInfoInterface) clientSelectionMask).setInternalStorageSaveSelectedClientInfoCallBackInterface(
					this, session, params, xmlContainer);

			clientSelectionMask.showInternalMaskWindow(
					maskInstance, -1, -1, 750, 500, session, params, xmlContainer);
		}
	}

	/**
	 * Resumes after the user's choice in the client mask: the chosen client and status replace the
	 * pending ones. With a pending car the car check runs next and eventually saves the client
	 * too. Without a car the client alone is saved and reported.
	 */
	@Override
	public void onClientInfoToSaveSelected(String maskInstance, CLIENT_INFO clientInfo, int clientStatus, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		this.clientStatus = clientStatus;
		clientInfoToSave = clientInfo;

		if (carInfoToSave != null)
		{
			checkCar(maskInstance, carInfoToSave, session, params, xmlContainer);
		} else
		{
			closeConflictSolverMasks(session, params, xmlContainer);

			int save_res = saveClientInfo(clientInfoToSave, clientStatus, session);

			if (save_res > 0)
			{
				if (storageCallBack != null)
				{
					storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
				}
			} else
			{
				if (storageCallBack != null)
				{
					log(session.realSessionID, this.getClass().getSimpleName(), "onClientInfoToSaveSelected", 4, "[ERROR] could not save client information");
					storageCallBack.onSaveResultError(session, params, xmlContainer);
				}
			}
		}
	}

	/**
	 * Returns non-deleted cars with exactly this VIN, or an empty array when the query throws. The
	 * filter it sets replaces whatever the shared list had before, so a caller cannot rely on an
	 * earlier filter afterwards.
	 */
	private PDAppServerListRow[] getCarsByVIN(String vin)
	{
		try
		{
			storageCarInfoList.clearFilter();

			storageCarInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[]{"0"});
			storageCarInfoList.setFilter("VIN",
					PDAppServerList.FILTER_EQUAL,
					new String[]{vin});
			return storageCarInfoList.getBlockDataByIndex(0, -1);

		} catch (Exception e)
		{
			e.printStackTrace();
			return new PDAppServerListRow[0];
		}
	}

	/**
	 * Same as getCarsByVIN but on NORM_PLATE, so the caller must pass the normalized plate.
	 */
	private PDAppServerListRow[] getCarsByPlate(String normPlate)
	{
		try
		{
			storageCarInfoList.clearFilter();

			storageCarInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[]{"0"});
			storageCarInfoList.setFilter("NORM_PLATE",
					PDAppServerList.FILTER_EQUAL,
					new String[]{normPlate});
			return storageCarInfoList.getBlockDataByIndex(0, -1);

		} catch (Exception e)
		{
			e.printStackTrace();
			return new PDAppServerListRow[0];
		}
	}

	/**
	 * Reads one car row by record ID. Any exception gives null.
	 */
	public StorageCarInfo getCarByID(int carID)
	{
		try
		{
			return StorageCarInfo.getCarInfoForListRow(storageCarInfoRecord.getListRowByRecordID(carID));
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps nulls out of the value arrays written to the record datasource.
	 */
	private String checkNull(String value) {
		if (value == null)
			return "";
		return value;
	}

	/**
	 * Closes whichever of the three save-flow masks were opened. The fields are not cleared, so
	 * each later call invokes close on them again.
	 */
	private void closeConflictSolverMasks(Session session, Hashtable params,
										  XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException
	{
		if (clientSelectionMask != null)
		{
			clientSelectionMask.closeInternalMaskWindow(session, params, xmlContainer);
		}
		if (carSelectionMask != null)
		{
			carSelectionMask.closeInternalMaskWindow(session, params, xmlContainer);
		}
		if (clientCarData != null)
		{
			clientCarData.closeInternalMaskWindow(session, params, xmlContainer);
		}

	}

	/**
	 * Edits or inserts the storage row. On success it remembers the record in storageInfo and adds
	 * a new document row. An edit writes SAVE_DATE from the object; an insert writes the current
	 * time and DELETED=0. A null DATA becomes empty and a null DATA_PROVIDER becomes
	 * storage_module.
	 */
	public int saveStorageInformation(DOCUMENT documentToSave,
									  STORAGE_INFO storageInfo, int storageStatus, Session session)
			throws PDAppServerException {
		int record_id = 0;

		if (storageStatus == TYPE_EDIT) {
			record_id = storageDataInfoRecord
					.editRecord_(
							storageInfo.ID,
							new String[] {
									"CAR_ID",
									"CLIENT_ID",
									"DATA_TYPE",
									"SAVE_DATE",
									"DATA",
									"DATA_PROVIDER",
									"VERSION"
							},
							new String[] {
									storageInfo.CAR_ID
											+ "",
									storageInfo.CLIENT_ID
											+ "",
										storageInfo.DATA_TYPE + "",
									storageInfo.SAVE_DATE + "",
									(storageInfo.DATA == null ? ""
											: storageInfo.DATA),
									(storageInfo.DATA_PROVIDER == null ? "storage_module"
											: storageInfo.DATA_PROVIDER),
									storageInfo.VERSION + ""
							});
		} else {
			record_id = storageDataInfoRecord
					.newRecord(
							new String[] {
									"CAR_ID",
									"CLIENT_ID",
									"DATA_TYPE",
									"SAVE_DATE",
									"DATA",
									"DATA_PROVIDER",
									"VERSION",
									"DELETED"
							},
							new String[] {
									storageInfo.CAR_ID
											+ "",
									storageInfo.CLIENT_ID
											+ "",
										storageInfo.DATA_TYPE + "",
									System.currentTimeMillis() + "",
									(storageInfo.DATA == null ? ""
											: storageInfo.DATA),
									(storageInfo.DATA_PROVIDER == null ? "storage_module"
											: storageInfo.DATA_PROVIDER),
									storageInfo.VERSION + "",
									"0"
							}, 0);
		}
		// The ID is set even on failure, so after a failed edit the ID is no longer positive and a
		// retry through the callers above would insert.
		storageInfo.ID = record_id;

		if (record_id > 0) {
			this.storageInfo = storageInfo;
			saveDocument(documentToSave, storageInfo, session);
		}
		return record_id;
	}

	/**
	 * Inserts one document row for every successful storage save, edits included. The row holds
	 * the storage ID, the serialized document, the model identifications, and the manufacturer's
	 * then the model's selected properties under two header lines. A failed insert throws
	 * PDAppServerException out of saveStorageInformation.
	 */
	private void saveDocument(DOCUMENT document, STORAGE_INFO storageInfo,
							  Session session) throws PDAppServerException {
		int record_id = 0;

		// The document must have a system with a model here; getManufacturer is called on that
		// model as well.
		MODEL model = document.getSystem().getModel();
		MANUFACTURER manufacturer = model.getManufacturer();

		String fieldNames[] = { "STORAGE_DATA_ID", "PROPERTIES",
				"IDENTIFICATIONS", "SELECTED_PROPERTIES" };
		StringBuffer saveSelectedProperties = new StringBuffer();

		saveSelectedProperties.append("[MANUFACTURER_SELECTED_PROPERTIES]"
				+ "\r\n");
		saveSelectedProperties
				.append(getSelectedPropertiesAsString(manufacturer
						.getSelectedProperties()));

		saveSelectedProperties.append("[MODEL_SELECTED_PROPERTIES]" + "\r\n");
		saveSelectedProperties.append(getSelectedPropertiesAsString(model
				.getSelectedProperties()));

		String data[] = {
				storageInfo.ID + "",
				getPropertiesAsString(document),
				getIdentificationsAsString(model.getIdentifications()),
				saveSelectedProperties.toString()
		};

		record_id = storageDocumentInfoRecord.newRecord(fieldNames, data, 0);

		if (record_id <= 0)
			throw new PDAppServerException(
					"error saveing document in database");
	}

	/**
	 * Serializes the document as lines ending in CRLF, with fields split by "§". First comes the
	 * system's id, type and name; then a "#" line with the document's type, name, link,
	 * first-added date and provider; then one "##type§name§value" line per property.
	 * createDocument relies on the system line coming first.
	 */
	private String getPropertiesAsString(DOCUMENT document) {
		StringBuffer buffer = new StringBuffer();
		SYSTEM system = document.getSystem();

		buffer.append(system.getId());
		buffer.append("§");
		buffer.append(system.getType());
		buffer.append("§");
		buffer.append(system.getName());
		buffer.append("\r\n");

		buffer.append("#");

		buffer.append(document.getType());
		buffer.append("§");
		buffer.append(document.getName());
		buffer.append("§");
		buffer.append(document.getLink());
		buffer.append("§");
		buffer.append(document.getFirstAddedDate());
		buffer.append("§");
		buffer.append(document.getProvider());
		buffer.append("\r\n");

		PROPERTY[] props = document.getProperties();
		for (PROPERTY prop : props) {
			buffer.append("##");
			buffer.append(prop.getType());
			buffer.append("§");
			buffer.append(prop.getName());
			buffer.append("§");
			buffer.append(prop.getValue());
			buffer.append("\r\n");
		}

		return buffer.toString();
	}

	/**
	 * Uses the same "##type§name§value" line format as the properties, with no header line.
	 */
	private String getSelectedPropertiesAsString(PROPERTY[] selectedProps) {
		StringBuffer buffer = new StringBuffer();

		for (PROPERTY prop : selectedProps) {
			buffer.append("##");
			buffer.append(prop.getType());
			buffer.append("§");
			buffer.append(prop.getName());
			buffer.append("§");
			buffer.append(prop.getValue());
			buffer.append("\r\n");
		}

		return buffer.toString();
	}

	/**
	 * Writes one line per identification as system§type§value§normalized value, with no prefix.
	 */
	private String getIdentificationsAsString(
			IDENTIFICATION[] identifications) {
		StringBuffer buffer = new StringBuffer();

		for (IDENTIFICATION identification : identifications) {
			buffer.append(identification.getSystem());
			buffer.append("§");
			buffer.append(identification.getType());
			buffer.append("§");
			buffer.append(identification.getValue());
			buffer.append("§");
			buffer.append(identification.getValueNormalized());
			buffer.append("\r\n");
		}

		return buffer.toString();
	}

	/**
	 * Collects the distinct client IDs related to the car and loads those clients through
	 * getClientInfos, which adds DELETED=0. When there are no relations it returns an empty array
	 * early.
	 */
	public CLIENT_INFO[] getClientInfosByCarID(int carID, Session session,
												 Hashtable params,
												 XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {


		storageClientCarRelList.clearFilter();

		storageClientCarRelList.setFilter("STORAGE_CAR_ID",
																		 PDAppServerList.FILTER_EQUAL,
																		 new String[] { carID + "" });
		// The empty field name with FILTER_DISTINCT and the column STORAGE_CLIENT_ID asks for
		// distinct client IDs.
		storageClientCarRelList.setFilter("",
																		 PDAppServerList.FILTER_DISTINCT,
																		 new String[] { "STORAGE_CLIENT_ID" });

		PDAppServerListRow[] client_ids = storageClientCarRelList.getBlockDataByIndex(0, -1,
																																									 new String[] { "STORAGE_CLIENT_ID" });

		if (client_ids.length == 0)
		{
			return new CLIENT_INFO[0];
		}

		String[] clientFilter = new String[client_ids.length];
		for (int i = 0; i < client_ids.length; i++)
		{
			clientFilter[i] = client_ids[i].getData("STORAGE_CLIENT_ID");
		}

    return getClientInfos(new StorageFilter[] { new StorageFilter(new String[] { "@RecordID" }, PDAppServerList.FILTER_EQUAL, clientFilter) }, null,
                                session, params, xmlContainer);
	}

  /**
   * Rebuilds order and filter from scratch: the given field orders in sequence, then DELETED=0,
   * then each StorageFilter; null arrays are skipped. Each row goes through createClientInfo, so
   * entries can be null for rows without data.
   */
  public CLIENT_INFO[] getClientInfos(StorageFilter[] storageFilters, StorageFieldOrder[] storageFieldOrders, Session session,
                           Hashtable params,
                           XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		storageClientInfoList.clearFieldOrder();
		storageClientInfoList.clearFilter();

		if (storageFieldOrders != null) {
      for (StorageFieldOrder storageFieldOrder : storageFieldOrders) {
        storageClientInfoList.setFieldOrder(storageFieldOrder.getFieldName(), storageFieldOrder.getOrderType());
      }
		}

		storageClientInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL,
				new String[] { "0" });

    if (storageFilters != null) {
      for (StorageFilter storageFilter : storageFilters) {
        storageClientInfoList.setFilter(storageFilter.getFilterNames(), storageFilter.getFilterType(), storageFilter.getFilterValues());
      }
    }

    PDAppServerListRow[] rows = storageClientInfoList.getBlockDataByIndex(0, -1);

    CLIENT_INFO[] clients = new CLIENT_INFO[rows.length];
    for (int i = 0; i < rows.length; i++) {
      clients[i] = createClientInfo(rows[i]);
    }

		return clients;
	}


	/**
	 * Runs the same distinct-client relation query for several car IDs at once and returns the raw
	 * ID strings. The client table, and with it its DELETED flag, is never consulted.
	 */
	public String[] getClientIDs(String[] carIDs, Session session,
								  Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException
	{

		storageClientCarRelList.clearFilter();

		storageClientCarRelList.setFilter("STORAGE_CAR_ID", PDAppServerList.FILTER_EQUAL, carIDs);

		storageClientCarRelList.setFilter("",
				PDAppServerList.FILTER_DISTINCT,
				new String[] { "STORAGE_CLIENT_ID" });

		PDAppServerListRow[] client_ids = storageClientCarRelList.getBlockDataByIndex(0, -1,
				new String[] { "STORAGE_CLIENT_ID" });

		String[] clientFilter = new String[client_ids.length];
		for (int i = 0; i < client_ids.length; i++) {
			clientFilter[i] = client_ids[i].getData("STORAGE_CLIENT_ID");
		}

		return clientFilter;
	}

	/**
	 * Returns the distinct car IDs linked to the client. row_data[0] is STORAGE_CAR_ID because it
	 * is the only column requested.
	 */
	public String[] getCarIDs(int client_id, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {

		storageClientCarRelList.clearFilter();

		storageClientCarRelList.setFilter("STORAGE_CLIENT_ID",
																		 PDAppServerList.FILTER_EQUAL,
																		 new String[] { client_id+"" });

		storageClientCarRelList.setFilter("",
																		 PDAppServerList.FILTER_DISTINCT,
																		 new String[] { "STORAGE_CAR_ID" });

		PDAppServerListRow[] car_ids = storageClientCarRelList.getBlockDataByIndex(0, -1,
																																							 new String[] { "STORAGE_CAR_ID" });
		
		String[] carIDs = new String[car_ids.length];
		for (int i = 0; i < car_ids.length; i++)
		{
			carIDs[i] = car_ids[i].row_data[0];
		}
		return carIDs;
	}

	/**
	 * Opens the combined client/car input mask prefilled with the pending client, car and
	 * document, both as TYPE_NEW, with this instance registered as its callback.
	 */
	private void showClientInputMask(String maskInstance, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		clientCarData = application.getMask(
				session,
				"storage_module.masks.Mask_clientcardatamaskImpl",
				"clientcardatamask");

		((InternalStorageClientCarDataMaskInterface) clientCarData).setParameter(
				clientInfoToSave, TYPE_NEW, carInfoToSave,TYPE_NEW, this.documentToSave, session, params, xmlContainer);

		((InternalStorageClientCarDataMaskInterface) clientCarData).setInternalStorageClientCarDataMaskCallBackInterface(
				this, session, params, xmlContainer);

		clientCarData.showInternalMaskWindow(maskInstance, -1, -1, 540, 570, session, params, xmlContainer);
	}

	/**
	 * Resumes after the input mask. With saveWithOutClient the pending client is dropped and only
	 * the car check runs, or success is reported at once when no car was entered. Otherwise the
	 * entered client goes through checkClient. A null client ends the save as a success with
	 * nothing stored.
	 */
	@Override
	public void onClientCarDataInputFinished(String maskInstance, CLIENT_INFO clientInfo,
										  int clientStatus, StorageCarInfo carInfo, int carStatus, boolean saveWithOutClient, DOCUMENT documentToSave,
										  Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		if (clientCarData != null)
		{
			clientCarData.closeInternalMaskWindow(session, params, xmlContainer);
		}

		if (saveWithOutClient) //check the car and nothing more
		{
			clientInfoToSave = null;
			clientStatus = TYPE_NEW;

			if (carInfo == null)
			{
				closeConflictSolverMasks(session, params, xmlContainer);

				if (storageCallBack != null)
				{
					storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
				}
				return;
			} else
			{
				this.documentToSave = documentToSave;

				// carInfo is passed in directly; the carInfoToSave field is only updated later by
				// onCarToSaveSelected.
				checkCar(maskInstance, carInfo, session, params, xmlContainer);
			}
		} else //check client and continue with car as always
		{
			if (clientInfo == null)
			{
				closeConflictSolverMasks(session, params, xmlContainer);

				if (storageCallBack != null)
				{
					storageCallBack.onSaveResultSuccess(session, params, xmlContainer);
				}
				return;
			} else
			{
				this.clientStatus = clientStatus;
				this.carStatus = carStatus;

				clientInfoToSave = clientInfo;
				this.documentToSave = documentToSave;

				checkClient(maskInstance, clientInfoToSave, session, params, xmlContainer);
			}
		}
	}

	/**
	 * Closes the input mask and reports onSaveResultCancel. Nothing is saved.
	 */
	@Override
	public void onCancelClientCarDataMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		clientCarData.closeInternalMaskWindow(session, params, xmlContainer);
		if (storageCallBack != null)
		{
			storageCallBack.onSaveResultCancel(session, params, xmlContainer);
		}
	}

	public void onCarSelected(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		log(session.realSessionID, this.getClass().getSimpleName(), "onCarSelected", 4, "[CAR_SELECTED]");
	}

	/**
	 * Active for every configured value except CONFIG_NOT_ACTIVE and CONFIG_HIDDEN. A missing
	 * parameter counts as CONFIG_SAVE_ONLY_CAR and is therefore active. Example: 5 (SILENT) gives
	 * true.
	 */
	public boolean isStorageModuleActive(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {
		int config_type = getInt(application.getConfigurationParameter(session, "storage.config", CONFIG_SAVE_ONLY_CAR+""));

		if ((config_type != CONFIG_NOT_ACTIVE) && (config_type != CONFIG_HIDDEN)) return true;

		return false;
	}

	public CLIENT_INFO[] listClientInfos(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		// -1 for both IDs means no restriction.
		return listClientInfos(-1, -1, session, params, xmlContainer);
	}

	/**
	 * document_id is matched against STORAGE_CAR_ID in the relation table. With client_id > 0 only
	 * that client is returned, possibly null. Otherwise, with document_id > 0, it returns the
	 * related non-deleted clients; with neither, all non-deleted clients ordered by NAME1.
	 */
	public CLIENT_INFO[] listClientInfos(int document_id, int client_id, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		initDatasources(session);

		log(session.realSessionID, "StorageModuleApplication", "list", 4, "[TYPE] STORE_TYPE_CLIENT_INFO \t [DOCUMENT_ID] "+document_id+" \t [CLIENT_ID] "+client_id);

		if (!isStorageModuleActive(session, params, xmlContainer)) return new CLIENT_INFO[0];

		storageClientInfoList.clearFilter();

		CLIENT_INFO client_infos[] = null;

		if (client_id <= 0) {
			String[] clientFilter = null;
			PDAppServerListRow[] clientRows = null;
			if (document_id > 0) {
				storageClientCarRelList.clearFilter();
				storageClientCarRelList.setFilter("STORAGE_CAR_ID",
						PDAppServerList.FILTER_EQUAL,
						new String[] { document_id + "" });
				storageClientCarRelList.setFilter("",
						PDAppServerList.FILTER_DISTINCT,
						new String[] { "STORAGE_CLIENT_ID" });
				PDAppServerListRow[] client_ids = storageClientCarRelList.getBlockDataByIndex(0, -1,
						new String[] { "STORAGE_CLIENT_ID" });
				if (client_ids.length == 0) {
					return new CLIENT_INFO[0];
				}

				clientFilter = new String[client_ids.length];
				for (int i = 0; i < client_ids.length; i++) {
					// row_data[0] is STORAGE_CLIENT_ID because it is the only column requested.
					clientFilter[i] = client_ids[i].row_data[0];
				}

				storageClientInfoList.clearFilter();
				storageClientInfoList.clearFieldOrder();

				storageClientInfoList.setFilter("@RecordID",
						PDAppServerList.FILTER_EQUAL, clientFilter);
				storageClientInfoList.setFilter("DELETED",
						PDAppServerList.FILTER_EQUAL, new String[] { "0" });

				clientRows = storageClientInfoList
						.getBlockDataByIndex(0, -1);
			}

			// The ordered, unrestricted query is built in every case, but it is only run when no
			// car ID was given, because clientFilter is null exactly then.
			storageClientInfoList.clearFilter();
			storageClientInfoList.clearFieldOrder();

			storageClientInfoList.setFieldOrder("NAME1", PDAppServerList.ORDER_ASC);
			storageClientInfoList.setFilter("DELETED",
					PDAppServerList.FILTER_EQUAL, new String[] { "0" });

			if (clientFilter == null)
			{
				clientRows = storageClientInfoList.getBlockDataByIndex(0, -1);
			}

			client_infos = new CLIENT_INFO[clientRows.length];

			for (int i = 0; i < clientRows.length; i++) {
				client_infos[i] = createClientInfo(clientRows[i]);
			}
			return client_infos;
		}

		client_infos = new CLIENT_INFO[1];
		client_infos[0] = getClientInfo(client_id, session, params, xmlContainer);
		return client_infos;
	}

	private StorageCarInfo[] listCars(Session session, Hashtable params,
							  XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException
	{
		return listCars(-1, -1, session, params, xmlContainer);
	}

	/**
	 * car_id > 0 returns just that car through getCarByID, which may be null. With client_id > 0
	 * it loads that client's non-deleted cars, and if the client has none it falls back to all
	 * non-deleted cars. Without either ID it returns all non-deleted cars.
	 */
	private StorageCarInfo[] listCars(int car_id, int client_id, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		initDatasources(session);

		log(session.realSessionID, "StorageModuleApplication", "listCars", 4, "[TYPE] STORE_TYPE_DOCUMENT \t [CAR_ID] "+car_id+" \t [CLIENT_ID] "+client_id);

		if (!isStorageModuleActive(session, params, xmlContainer)) return new StorageCarInfo[0];

		StorageCarInfo carInfos[] = null;

		if (car_id <= 0) {
			String[] documentFilter = null;
			PDAppServerListRow[] carInfoRows = null;
			if (client_id > 0) {
				documentFilter = getCarIDs(client_id, session, params, xmlContainer);

				storageCarInfoList.clearFilter();

				storageCarInfoList.setFilter("@RecordID",
						PDAppServerList.FILTER_EQUAL, documentFilter);
				storageCarInfoList.setFilter("DELETED",
						PDAppServerList.FILTER_EQUAL, new String[] { "0" });

				carInfoRows = storageCarInfoList
						.getBlockDataByIndex(0, -1);
			}

			if (carInfoRows == null || carInfoRows.length == 0) {
				storageCarInfoList.clearFilter();
				storageCarInfoList.setFilter("DELETED",
						PDAppServerList.FILTER_EQUAL, new String[] { "0" });

				carInfoRows = storageCarInfoList.getBlockDataByIndex(0, -1);
			}

			carInfos = new StorageCarInfo[carInfoRows.length];

			for (int i = 0; i < carInfos.length; i++) {
				carInfos[i] = StorageCarInfo.getCarInfoForListRow(carInfoRows[i]);
			}

			return carInfos;
		}

		carInfos = new StorageCarInfo[1];
		carInfos[0] = getCarByID(car_id);
		return carInfos;
	}

  public StorageCarInfo[] getCars(String[] carIDs, StorageFilter[] carFilters, Session session, Hashtable params,
                                  XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
    // -1 means no limit on the number of results.
    return getCars(carIDs, carFilters, -1, session, params, xmlContainer);
  }

	/**
	 * Applies DELETED=0 plus the given filters. Rows that getCarInfoForListRow turns into null are
	 * dropped before the limit is applied.
	 */
	public StorageCarInfo[] getCars(String[] carIDs, StorageFilter[] carFilters, int maxResult, Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		Vector<StorageCarInfo> carInfos = new Vector<StorageCarInfo>();
		storageCarInfoList.clearFilter();

		storageCarInfoList.setFilter("DELETED",
				PDAppServerList.FILTER_EQUAL, new String[] { "0" });

    if (carFilters != null) {
      for (StorageFilter storageFilter : carFilters) {
        storageCarInfoList.setFilter(storageFilter.getFilterNames(), storageFilter.getFilterType(), storageFilter.getFilterValues());
      }
    }

		PDAppServerListRow[] rows = storageCarInfoList.getBlockDataByIndex(0, -1);

		if (rows != null) {
			for (PDAppServerListRow row : rows) {
				StorageCarInfo carInfo = StorageCarInfo
						.getCarInfoForListRow(row);

				if (carInfo != null)
				{
					carInfos.add(carInfo);
				}

			}
		}

		return getMaxResultDocuments(carInfos.toArray(new StorageCarInfo[0]),
				maxResult);
	}

	/**
	 * Keeps the first maxResult cars in query order; zero or a negative limit keeps them all.
	 * Example: 5 cars with maxResult 2 keeps cars 0 and 1.
	 */
	private StorageCarInfo[] getMaxResultDocuments(StorageCarInfo[] cars,
			int maxResult) {
		Vector<StorageCarInfo> newCars = new Vector<StorageCarInfo>();

		for (int i = 0; i < cars.length; i++) {
			if (maxResult > 0) {
				if (maxResult == i)
					break;
			}

			newCars.add(cars[i]);
		}

		return newCars.toArray(new StorageCarInfo[0]);
	}

	/**
	 * FILTER_EQUAL needs equal, non-empty values. FILTER_LIKE needs value2 to occur inside value1,
	 * with both non-empty. Any other filter type gives false.
	 */
	private boolean isValueFiltered(String value1, String value2,
			int filterType) {
		if (filterType == PDAppServerList.FILTER_EQUAL) {
			if (value1.equals(value2) && !"".equals(value1)) {
				return true;
			}
		} else if (filterType == PDAppServerList.FILTER_LIKE) {
			if (value1.indexOf(value2) != -1 && !"".equals(value1)
					&& !"".equals(value2)) {
				return true;
			}
		}

		return false;
	}

	public STORAGE_INFO[] listStorageInfos(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		// -1 for car and client means no restriction.
		return listStorageInfos(-1, -1, session, params, xmlContainer);
	}

	public int[] getSupportedStorageTypes() {
		return new int[] { -1 };
	}

	public STORAGE_INFO[] listStorageInfos(int car_id, int client_id, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		return listStorageInfos(car_id, client_id, -1, session, params, xmlContainer);
	}

	/**
	 * Each positive argument adds an equality filter. Two orders are set: DATA_TYPE ascending
	 * first, SAVE_DATE descending second. The requested column list fixes the row_data indexes
	 * read below, from 0 for CAR_ID to 6 for VERSION.
	 */
	public STORAGE_INFO[] listStorageInfos(int car_id, int client_id, int data_type,
										  Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{

		initDatasources(session);

		log(session.realSessionID, "StorageModuleApplication", "list", 4, "[TYPE] STORE_TYPE_STORAGE_INFO \t [DOCUMENT_ID] "+car_id+" \t [CLIENT_ID] "+client_id+ " \t [DATA_TYPE] "+data_type);

		if (!isStorageModuleActive(session, params, xmlContainer)) return new STORAGE_INFO[0];

		storageDataInfoList.clearFilter();

		storageDataInfoList.clearFieldOrder();

		storageDataInfoList.setFieldOrder("DATA_TYPE", PDAppServerList.ORDER_ASC);
		storageDataInfoList.setFilter("DELETED",
				PDAppServerList.FILTER_EQUAL, new String[] { "0" });

		if (car_id > 0) {
			storageDataInfoList.setFilter("CAR_ID",
					PDAppServerList.FILTER_EQUAL, new String[] { car_id + "" });
		}
		if (client_id > 0) {
			storageDataInfoList.setFilter("CLIENT_ID",
					PDAppServerList.FILTER_EQUAL,
					new String[] { client_id + "" });
		}
		if (data_type > 0) {
			storageDataInfoList.setFilter("DATA_TYPE",
					PDAppServerList.FILTER_EQUAL,
					new String[] { data_type+"" });
		}

		storageDataInfoList.setFieldOrder("SAVE_DATE", PDAppServerList.ORDER_DESC);

		PDAppServerListRow[] rows = storageDataInfoList.getBlockDataByIndex(0,
				-1, new String[] { "CAR_ID", "CLIENT_ID", "DATA_TYPE",
						"SAVE_DATE", "DATA", "DATA_PROVIDER", "VERSION" });

		STORAGE_INFO data_infos[] = new STORAGE_INFO[rows.length];

		for (int i = 0; i < rows.length; i++) {
			STORAGE_INFO data_info = new STORAGE_INFO();

			data_info.ID = rows[i].row_id;
			data_info.CAR_ID = getInt(rows[i].row_data[0]);
			data_info.CLIENT_ID = getInt(rows[i].row_data[1]);
			data_info.DATA_TYPE = getInt(rows[i].row_data[2]);
			data_info.SAVE_DATE = getLong(rows[i].row_data[3]);
			data_info.DATA = rows[i].row_data[4];
			data_info.DATA_PROVIDER = rows[i].row_data[5];
			data_info.VERSION = getInt(rows[i].row_data[6]);

			data_infos[i] = data_info;
		}

		return data_infos;
	}

	/**
	 * Soft-deletes only: the car row and each of its storage records get DELETED=1 through
	 * deleteStorageInformation. Nothing is physically removed, and the client relations are left
	 * in place.
	 */
	public void deleteSavedCarInformation(StorageCarInfo carInfo, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {

		if (carInfo == null)
			return;

		initDatasources(session);

		storageCarInfoRecord.editRecord_(carInfo.ID,
				new String[] { "DELETED" }, new String[] { "1" });

		STORAGE_INFO[] data = listStorageInfos(carInfo.ID, -1, session, params, xmlContainer);

		for (STORAGE_INFO info : data) {
			deleteStorageInformation(info.ID, info.DOCUMENT_ID, session,
					params, xmlContainer);
		}
	}

	/**
	 * Soft-deletes the client, optionally its cars with their storage records, then physically
	 * deletes its relation rows. A null client, or one without an ID, returns silently.
	 */
	public void deleteSavedClientInfo(CLIENT_INFO clientInfo, boolean deleteCars,
			Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {

		if (clientInfo == null)
			return;

		log(session.realSessionID, this.getClass().getSimpleName(), "deleteSavedClientInfo", 4, "[DELETE] CLIENT_INFO id: "+clientInfo.ID);

		if (clientInfo.ID == null)
			return;

		initDatasources(session);

		int clientID = getInt(clientInfo.ID);

		storageClientInfoRecord.editRecord_(clientID,new String[] { "DELETED" }, new String[] { "1" });

    if (deleteCars) {
      for (String carID : getCarIDs(clientID, session, params, xmlContainer)) {
        deleteCarInformation(getInt(carID), session, params, xmlContainer);
      }
    }
		deleteClientCarRelation(clientID, session, params, xmlContainer);
	}

	public void deleteSavedStorageInfo(STORAGE_INFO storageInfo, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException {

		// Only a null record or ID -1 returns early; every other ID is passed on.
		if (storageInfo == null)
			return;
		else if (storageInfo.ID == -1)
			return;

		initDatasources(session);

		log(session.realSessionID, this.getClass().getSimpleName(), "deleteSavedStorageInfo", 4, "[DELETE] STORAGE_INFO id: "+storageInfo.ID);

		deleteStorageInformation(storageInfo.ID, storageInfo.DOCUMENT_ID, session,
				params, xmlContainer);
	}

	/**
	 * Maps storage data types to label keys. Types 2 and 3 share the diagnosis label, and any
	 * other value gets #UNKNOWN#.
	 */
	public String getStorageTypeDescription(int type) {
		switch (type) {
		case 1:
			return application.getLabel("#EXHAUST_TEST#");
		case 2:
		case 3:
			return application.getLabel("#DIAGNOSIS#");
		case 10:
			return application.getLabel("#FLIGHTRECORDER#");
		default:
			return application.getLabel("#UNKNOWN#");
		}
	}

	public boolean notifyOfNewStorageInformation(Session session) throws PDAppServerException {
		return true;
	}

// *************************************PartInterface************************

  public void setSelectedDocument(DOCUMENT documentToSave) {
    // saveInformation reassigns this field along with the other pending-save fields, so a value
    // set here lasts only until the next save starts.
    this.documentToSave = documentToSave;
  }

  public void setSelectedClientInfo(CLIENT_INFO clientInfo) {
    this.clientInfoToSave = clientInfo;
  }

  public void setSelectedStorageInfo(STORAGE_INFO storageInfo) {
    this.storageInfoToSave = storageInfo;
  }

	public void setPartInformation(PartInfo partInfo, Session session) throws PDAppServerException {
	}

	public boolean notifyOfNewPartInformation(Session session) throws PDAppServerException {
		return false;
	}

	public PartInfo getPartInformation(Session session) throws PDAppServerException {
		return null;
	}

// ********************** datasource methods *************************

	public void initDatasources(Session session) throws PDAppServerException {
		// Each datasource is fetched only while its field is null. The ones obtained through the
		// first session passed in are kept for the lifetime of this instance.
		if (storageCarInfoList == null)
			storageCarInfoList = PDMaskControlEquivalent.getListDatasource(
					session, "StorageCarInfoList");
		if (storageCarInfoRecord == null)
			storageCarInfoRecord = PDMaskControlEquivalent.getRecordDatasource(
					session, "StorageCarInfoRecord");
		if (storageClientInfoList == null)
			storageClientInfoList = PDMaskControlEquivalent.getListDatasource(
					session, "StorageClientInfoList");
		if (storageClientInfoRecord == null)
			storageClientInfoRecord = PDMaskControlEquivalent
					.getRecordDatasource(session, "StorageClientInfoRecord");
		if (storageDataInfoList == null)
			storageDataInfoList = PDMaskControlEquivalent.getListDatasource(
					session, "StorageDataInfoList");
		if (storageDataInfoRecord == null)
			storageDataInfoRecord = PDMaskControlEquivalent
					.getRecordDatasource(session, "StorageDataInfoRecord");
		if (storageClientCarRelList == null)
			storageClientCarRelList = PDMaskControlEquivalent
					.getListDatasource(session, "StorageClientCarRelList");
		if (storageClientCarRelRecord == null)
			storageClientCarRelRecord = PDMaskControlEquivalent
					.getRecordDatasource(session, "StorageClientCarRelRecord");
		if (storageDocumentInfoList == null)
			storageDocumentInfoList = PDMaskControlEquivalent
					.getListDatasource(session, "StorageDocumentList");
		if (storageDocumentInfoRecord == null)
			storageDocumentInfoRecord = PDMaskControlEquivalent
					.getRecordDatasource(session, "StorageDocumentRecord");
	}

	/**
	 * Copies the named columns into a new CLIENT_INFO, with the row ID as a String ID. A null row,
	 * or one with no data, gives null.
	 */
	public CLIENT_INFO createClientInfo(PDAppServerListRow data) {
		CLIENT_INFO client_info = new CLIENT_INFO();

		if (data != null) {
			if (data.row_data.length > 0) {
				client_info.ID = data.row_id + "";
				client_info.NR = data.getData("CLIENT_NR");
				client_info.TITLE = data.getData("TITLE");
				client_info.NAME1 = data.getData("NAME1");
				client_info.NAME2 = data.getData("NAME2");
				client_info.NAME3 = data.getData("NAME3");
				client_info.NAME4 = data.getData("NAME4");
				client_info.STREET = data.getData("STREET");
				client_info.CITYCODE = data.getData("CITYCODE");
				client_info.CITY = data.getData("CITY");
				client_info.TEL1 = data.getData("TEL1");
				client_info.TEL2 = data.getData("TEL2");
				client_info.TEL3 = data.getData("TEL3");
				client_info.TEL4 = data.getData("TEL4");
				client_info.FAX1 = data.getData("FAX1");
				client_info.FAX2 = data.getData("FAX2");
				client_info.EMAIL1 = data.getData("EMAIL1");
				client_info.EMAIL2 = data.getData("EMAIL2");
				client_info.WEB1 = data.getData("WEB1");
				client_info.WEB2 = data.getData("WEB2");
				client_info.COMMENT = data.getData("COMMENT");
				client_info.DATA_PROVIDER = data.getData("DATA_PROVIDER");

				return client_info;
			}
		}

		return null;
	}

	/**
	 * Reads the client columns of one record. The index order in the field-name array must match
	 * the assignments below, and a record that yields no fields gives null.
	 */
	public CLIENT_INFO getClientInfo(int clientID, Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		CLIENT_INFO client_info = new CLIENT_INFO();
		String client_fields[] = storageClientInfoRecord.getFieldsByRecordID(
				new String[] { "CLIENT_NR", "TITLE", "NAME1", "NAME2",
						"NAME3", "NAME4", "STREET", "CITYCODE", "CITY",
						"TEL1", "TEL2", "TEL3", "TEL4", "FAX1", "FAX2",
						"EMAIL1", "EMAIL2", "WEB1", "WEB2", "COMMENT",
						"DATA_PROVIDER" }, clientID);

		if (client_fields != null) {
			client_info.ID = clientID + "";
			client_info.NR = client_fields[0];
			client_info.TITLE = client_fields[1];
			client_info.NAME1 = client_fields[2];
			client_info.NAME2 = client_fields[3];
			client_info.NAME3 = client_fields[4];
			client_info.NAME4 = client_fields[5];
			client_info.STREET = client_fields[6];
			client_info.CITYCODE = client_fields[7];
			client_info.CITY = client_fields[8];
			client_info.TEL1 = client_fields[9];
			client_info.TEL2 = client_fields[10];
			client_info.TEL3 = client_fields[11];
			client_info.TEL4 = client_fields[12];
			client_info.FAX1 = client_fields[13];
			client_info.FAX2 = client_fields[14];
			client_info.EMAIL1 = client_fields[15];
			client_info.EMAIL2 = client_fields[16];
			client_info.WEB1 = client_fields[17];
			client_info.WEB2 = client_fields[18];
			client_info.COMMENT = client_fields[19];
			client_info.DATA_PROVIDER = client_fields[20];

			return client_info;
		}

		return null;
	}

	/**
	 * Unlike getClientInfo, it returns an empty STORAGE_INFO instead of null when the record
	 * yields no fields.
	 */
	public STORAGE_INFO getStorageInfo_DATA(int storageID, Session session, Hashtable params,
											  XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		STORAGE_INFO info  = new STORAGE_INFO();

		String storage_fields[] = storageDataInfoRecord.getFieldsByRecordID(new String[] { "CAR_ID",
																																							 "CLIENT_ID",
																																							 "DATA_TYPE",
																																							 "SAVE_DATE",
																																							 "DATA",
																																							 "DATA_PROVIDER",
																																							 "VERSION" }, storageID);


		if (storage_fields != null)
		{
			info.ID = storageID;
			info.CAR_ID = getInt(storage_fields[0]);
			info.CLIENT_ID = getInt(storage_fields[1]);
			info.DATA_TYPE = getInt(storage_fields[2]);
			info.SAVE_DATE = getLong(storage_fields[3]);
			info.DATA = storage_fields[4];
			info.DATA_PROVIDER = storage_fields[5];
			info.VERSION = getInt(storage_fields[6]);
		}

		return info;
	}


	/**
	 * Moves storage records from oldClientID to newClientID, limited to carID when it is positive.
	 * It stops at the first failed edit, so the rows edited before it stay changed.
	 */
	public void updateRelations(int carID, int oldClientID, int newClientID, Session session) throws PDAppServerException
	{
		storageDataInfoList.clearFilter();
		if (carID > 0) {
			storageDataInfoList.setFilter("CAR_ID",
					PDAppServerList.FILTER_EQUAL, new String[] { carID + "" });
		}
		storageDataInfoList.setFilter("CLIENT_ID",
				PDAppServerList.FILTER_EQUAL,
				new String[] { oldClientID + "" });

		PDAppServerListRow[] rows = storageDataInfoList.getBlockDataByIndex(0,
				-1, new String[] { "CLIENT_ID" });
		if (rows != null && rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				int record_id = storageDataInfoRecord.editRecord_(
						rows[i].row_id, new String[] { "CLIENT_ID" },
						new String[] { newClientID + "" });

				if (record_id <= 0) {
					log(session.realSessionID, this.getClass()
									.getSimpleName(), "updateRelations",
							4,
							"[ERROR] changing relations");
					return;
				}
			}
		}
	}

	/**
	 * Reassigns the relation rows of oldClientID, narrowed to carID when it is positive, to
	 * newClientID. If no row exists, it creates the relation carID–newClientID and only then moves
	 * the storage records through updateRelations. When rows do exist, storage records are not
	 * touched here.
	 */
	public void updateClientCarRelations(int carID, int oldClientID,
			int newClientID, Session session) throws PDAppServerException {
		storageClientCarRelList.clearFilter();

		if (carID > 0) {
			storageClientCarRelList.setFilter("STORAGE_CAR_ID",
					PDAppServerList.FILTER_EQUAL,
					new String[] { carID + "" });
		}
		storageClientCarRelList.setFilter("STORAGE_CLIENT_ID",
				PDAppServerList.FILTER_EQUAL,
				new String[] { oldClientID + "" });

		PDAppServerListRow[] rows = storageClientCarRelList.getBlockDataByIndex(0,
				-1, new String[] { "STORAGE_CLIENT_ID", "STORAGE_CAR_ID" });

		if (rows != null && rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				// Without a car ID each relation keeps its own car.
				int record_id = storageClientCarRelRecord.editRecord_(
						rows[i].row_id,
						new String[] { "STORAGE_CAR_ID",
								"STORAGE_CLIENT_ID" }, new String[] {
								(carID > 0 ? carID + "" : rows[i].row_data[1]), newClientID + "" });

				if (record_id <= 0) {
					log(session.realSessionID, this.getClass()
							.getSimpleName(), "updateClientDocumentRelations",
							4,
							"[ERROR] changing relations 1");
					return;
				}
			}
		} else {
			int record_id = storageClientCarRelRecord.newRecord(
					new String[] { "STORAGE_CAR_ID",
							"STORAGE_CLIENT_ID" }, new String[] {
							carID + "", newClientID + "" }, 0);

			if (record_id <= 0)
			{
				log(session.realSessionID, this.getClass().getSimpleName(), "updateClientDocumentRelations", 4, "[ERROR] changing relations 2");
			} else
			{
				updateRelations(carID, oldClientID, newClientID, session);
			}

		}
	}

	/**
	 * Returns -1 for a null client and 0 when the mode is NOT_ACTIVE or HIDDEN, and callers treat
	 * both as failure. Otherwise it returns the edited or inserted record ID. TYPE_EDIT updates
	 * the record named by clientInfo.ID; any other status inserts with DELETED=0. Nulls become
	 * empty, a null DATA_PROVIDER becomes storage_module, and LAST_UPDATE is the current time.
	 */
	public int saveClientInfo(CLIENT_INFO clientInfo, int clientStatus,
			Session session) throws PDAppServerException {

		if (clientInfo == null)
			return -1;

		initDatasources(session);

		int config_type = getInt(application.getConfigurationParameter(session, "storage.config", CONFIG_SAVE_ONLY_CAR+""));
		application.setConfigurationParameter(session, "storage.config", config_type+"");

		if ((config_type == CONFIG_NOT_ACTIVE) || (config_type == CONFIG_HIDDEN))
		{
			return 0;
		}

		int record_id = -1;


		if (clientStatus == TYPE_EDIT)
		{
			record_id = storageClientInfoRecord.editRecord_(getInt(clientInfo.ID), new String[] { "CLIENT_NR",
					"TITLE", "NAME1", "NAME2", "NAME3",
					"NAME4", "STREET", "CITYCODE", "CITY",
					"TEL1", "TEL2", "TEL3", "TEL4",
					"FAX1", "FAX2", "EMAIL1", "EMAIL2",
					"WEB1", "WEB2", "COMMENT", "LAST_UPDATE", "DATA_PROVIDER" }, new String[] {
					(clientInfo.NR == null ? "" : clientInfo.NR),
					(clientInfo.TITLE == null ? "" : clientInfo.TITLE),
					(clientInfo.NAME1 == null ? "" : clientInfo.NAME1),
					(clientInfo.NAME2 == null ? "" : clientInfo.NAME2),
					(clientInfo.NAME3 == null ? "" : clientInfo.NAME3),
					(clientInfo.NAME4 == null ? "" : clientInfo.NAME4),
					(clientInfo.STREET == null ? "" : clientInfo.STREET),
					(clientInfo.CITYCODE == null ? "" : clientInfo.CITYCODE),
					(clientInfo.CITY == null ? "" : clientInfo.CITY),
					(clientInfo.TEL1 == null ? "" : clientInfo.TEL1),
					(clientInfo.TEL2 == null ? "" : clientInfo.TEL2),
					(clientInfo.TEL3 == null ? "" : clientInfo.TEL3),
					(clientInfo.TEL4 == null ? "" : clientInfo.TEL4),
					(clientInfo.FAX1 == null ? "" : clientInfo.FAX1),
					(clientInfo.FAX2 == null ? "" : clientInfo.FAX2),
					(clientInfo.EMAIL1 == null ? "" : clientInfo.EMAIL1),
					(clientInfo.EMAIL2 == null ? "" : clientInfo.EMAIL2),
					(clientInfo.WEB1 == null ? "" : clientInfo.WEB1),
					(clientInfo.WEB2 == null ? "" : clientInfo.WEB2),
					(clientInfo.COMMENT == null ? "" : clientInfo.COMMENT),
					System.currentTimeMillis() + "",
					(clientInfo.DATA_PROVIDER == null ? "storage_module"
							: clientInfo.DATA_PROVIDER) });
		}
		else {
				record_id = storageClientInfoRecord.newRecord(
						new String[] { "CLIENT_NR",
								"TITLE", "NAME1", "NAME2", "NAME3",
								"NAME4", "STREET", "CITYCODE", "CITY",
								"TEL1", "TEL2", "TEL3", "TEL4",
								"FAX1", "FAX2", "EMAIL1", "EMAIL2",
								"WEB1", "WEB2", "COMMENT", "DELETED",
								"LAST_UPDATE", "DATA_PROVIDER" },
						new String[] {
								(clientInfo.NR == null ? "" : clientInfo.NR),
								(clientInfo.TITLE == null ? "" : clientInfo.TITLE),
								(clientInfo.NAME1 == null ? "" : clientInfo.NAME1),
								(clientInfo.NAME2 == null ? "" : clientInfo.NAME2),
								(clientInfo.NAME3 == null ? "" : clientInfo.NAME3),
								(clientInfo.NAME4 == null ? "" : clientInfo.NAME4),
								(clientInfo.STREET == null ? "" : clientInfo.STREET),
								(clientInfo.CITYCODE == null ? "" : clientInfo.CITYCODE),
								(clientInfo.CITY == null ? "" : clientInfo.CITY),
								(clientInfo.TEL1 == null ? "" : clientInfo.TEL1),
								(clientInfo.TEL2 == null ? "" : clientInfo.TEL2),
								(clientInfo.TEL3 == null ? "" : clientInfo.TEL3),
								(clientInfo.TEL4 == null ? "" : clientInfo.TEL4),
								(clientInfo.FAX1 == null ? "" : clientInfo.FAX1),
								(clientInfo.FAX2 == null ? "" : clientInfo.FAX2),
								(clientInfo.EMAIL1 == null ? "" : clientInfo.EMAIL1),
								(clientInfo.EMAIL2 == null ? "" : clientInfo.EMAIL2),
								(clientInfo.WEB1 == null ? "" : clientInfo.WEB1),
								(clientInfo.WEB2 == null ? "" : clientInfo.WEB2),
								(clientInfo.COMMENT == null ? "" : clientInfo.COMMENT),
								"0",
								System.currentTimeMillis() + "",
								(clientInfo.DATA_PROVIDER == null ? "storage_module"
										: clientInfo.DATA_PROVIDER) }, 0);
        }

		if (record_id > 0)
		{
			// On success the given object itself becomes the current clientInfo, so the ID
			// assigned here is also visible to the caller.
			this.clientInfo = clientInfo;
			this.clientInfo.ID = record_id + "";
		}
		return record_id;
	}

	/**
	 * Returns null when the module is inactive or the car is null; otherwise it returns
	 * updateCarInDatabase's result.
	 */
	public StorageCarInfo updateCarInformation(StorageCarInfo carInfoToSave,
											Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		int config_type = getInt(application.getConfigurationParameter(session, "storage.config", CONFIG_SAVE_ONLY_CAR+""));
		application.setConfigurationParameter(session, "storage.config", config_type+"");

		initDatasources(session);

		if (!isStorageModuleActive(session, params, xmlContainer)) return null;

		if (carInfoToSave == null) return null;

		return updateCarInDatabase(carInfoToSave);
	}

	/**
	 * Normalizes a string for comparison. It upper-cases the string and keeps only ASCII digits,
	 * ASCII letters and six listed non-ASCII code points. Null or empty input gives an empty
	 * string. Example: " +49 (30) 12-34 " becomes "49301234".
	 */
	public static String toBasicChars(String in)
	{
		if (in == null) return "";
		if ("".equals(in)) return "";

		in = in.toUpperCase();

		StringBuffer out = new StringBuffer();
		for (int i=0;i<in.length();i++)
		{
			int code = (int)in.charAt(i);
			if ((code > 47) && (code < 58))
			{	
				out.append(Character.toUpperCase(in.charAt(i))); //0-9
			}
			else if ((code > 64) && (code < 91))
			{
				out.append(Character.toUpperCase(in.charAt(i))); //A-Z
			}
			else if ((code > 96) && (code < 123))
			{
				out.append(Character.toUpperCase(in.charAt(i))); //a-z
			}
			else
			{
				//umlauts
				if ((code == 196) || (code == 214) || (code == 220) || (code == 228) || (code == 246) || (code == 252))
				{
					out.append(Character.toUpperCase(in.charAt(i)));
				}
			}
		}
		
		return out.toString();
	}

	/**
	 * Null or empty input gives an empty string; otherwise at most length characters are kept.
	 * Example: "ABCDEF" with 4 gives "ABCD".
	 */
	private String cutToLength(String input, int length)
	{
		if (input == null) return "";
		if ("".equals(input)) return "";
		
		if (input.length() < length) return input;
		
		return input.substring(0, length);
	}
	
	/**
	 * Same soft delete as deleteSavedCarInformation, but without the null check or datasource
	 * setup, so initDatasources must already have run.
	 */
	private void deleteCarInformation(int id, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer)
					throws PDAppServerException
	{

		log(session.realSessionID, this.getClass().getSimpleName(),
				"deleteDocumentInformation", 4,
				"[DELETE] DOCUMENT");

		storageCarInfoRecord.editRecord_(id, new String[] { "DELETED" },
				new String[] { "1" });

    STORAGE_INFO[] data = listStorageInfos(id, -1, session, params, xmlContainer);

		for (int j = 0; j < data.length; j++)
		{
			deleteStorageInformation(data[j].ID, data[j].DOCUMENT_ID,
					session, params, xmlContainer);
		}
	}

	/**
	 * Soft-deletes the client and its cars. Unlike deleteSavedClientInfo, it leaves the relation
	 * rows in place.
	 */
	private void deleteClientInformation(int id, Session session,
										 Hashtable params,
										 XMLDisplayPluginContainer xmlContainer)
			throws PDAppServerException
	{
		log(session.realSessionID, this.getClass().getSimpleName(), "deleteClientInformation", 4, "[DELETE] CLIENT_INFO");

		storageClientInfoRecord.editRecord_(id, new String[]{"DELETED"}, new String[]{"1"});

    for (String carID : getCarIDs(id, session, params, xmlContainer)) {
      deleteCarInformation(getInt(carID), session, params, xmlContainer);
    }
	}
	
	/**
	 * Marks both the storage row and the document row DELETED=1. The document row is addressed by
	 * the document_id given, not looked up from storage_id.
	 */
	private void deleteStorageInformation(int storage_id, int document_id,
			Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
					throws PDAppServerException
	{

		log(session.realSessionID, this.getClass().getSimpleName(),
				"deleteStorageInformation", 4,
				"[DELETE] STORAGE_INFO AND DOCUMENT");

		storageDataInfoRecord.editRecord_(storage_id,
				new String[] { "DELETED" }, new String[] { "1" });
		storageDocumentInfoRecord.editRecord_(document_id,
				new String[] { "DELETED" }, new String[] { "1" });
	}

	/**
	 * Inserts a relation row without checking for an existing one. Returns the new ID, or -1 when
	 * the insert throws.
	 */
	public int createRelation(int carID, int clientID, Session session)
	{
		try
		{
			return storageClientCarRelRecord.newRecord(new String[] { "STORAGE_CLIENT_ID", "STORAGE_CAR_ID" },
			new String[] { clientID + "", carID + ""}, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Physically deletes the relation rows that the query returns for the client, unlike the soft
	 * deletes elsewhere in this class.
	 */
	public void deleteClientCarRelation(int clientID, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		initDatasources(session);

		storageClientCarRelList.clearFilter();
		storageClientCarRelList.setFilter("STORAGE_CLIENT_ID", PDAppServerList.FILTER_EQUAL, new String[]{clientID+""});
		storageClientCarRelList.setFilter("", PDAppServerList.FILTER_DISTINCT, new String[]{"STORAGE_CAR_ID"});
		PDAppServerListRow[] relRows = storageClientCarRelList.getBlockDataByIndex(0, -1);
		if (relRows != null && relRows.length > 0)
		{
			for (int j=0;j<relRows.length;j++)
			{
				storageClientCarRelRecord.deleteRecord_(relRows[j].row_id);
			}
		}
	}

	/**
	 * Describes the search mask for lazy creation. Each instance the framework creates gets the
	 * given callback wired in before it is returned.
	 */
	public PDMaskInformation getStorageControlMask(
			final InternalStorageControlCallbackInterface callback,
			Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
					throws PDAppServerException {

		PDMaskInformation maskInfo = new PDMaskInformation(
				application,
				"storage_module.masks.Mask_storageSearchMaskImpl",
				"Storage-Auswahl", 700, 550) {
			public PDMaskEquivalent getMaskInstance(String instanceName,
					Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
							throws PDAppServerException {

				PDMaskEquivalent mask = StorageModuleApplication.this.application
						.getMask(session,
								"storage_module.masks.Mask_storageSearchMaskImpl",
								instanceName);

				((InternalStorageControlInterface) mask)
						.setInternalStorageControlCallbackInterface(
								callback, session, params, xmlContainer);

				return mask;
			}
		};

		return maskInfo;
	}

	/**
	 * A null client opens the detail mask empty, in TYPE_NEW mode; otherwise the given client is
	 * edited. The callback is stored for onSaveClientDetailMask and onCancelClientDetailMask, and
	 * the mask itself reports to this instance.
	 */
	public void showClientDetailInformationMask(String maskInstance, InternalStorageCallBackInterface callback, CLIENT_INFO clInfo, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
				{
					this.storageCallBack = callback;

					int cStatus = TYPE_EDIT;
					if (clInfo == null)
					{
						clInfo = new CLIENT_INFO();
						cStatus = TYPE_NEW;
					}

					showClientDetailInformationMask_Internal(maskInstance, this, clInfo, cStatus, session, params, xmlContainer);
				}

	/**
	 * The callback argument is what the mask reports to; the public overload passes this instance.
	 */
	public void showClientDetailInformationMask_Internal(String maskInstance, InternalStorageClientDetailMaskCallBackInterface callback, CLIENT_INFO clInfo, int clientStatus,
			Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
				{
					clientDetailInfoMask = application.getMask(session,
							"storage_module.masks.Mask_client_detailinformationImpl",
							"clientdetailinformation");

					((InternalStorageClientDetailMaskInterface) clientDetailInfoMask)
							.setParameter(clInfo, clientStatus, session, params, xmlContainer);

					((InternalStorageClientDetailMaskInterface) clientDetailInfoMask)
							.setInternalStorageClientDetailMaskCallBackInterface(callback, session, params, xmlContainer);

					clientDetailInfoMask.showInternalMaskWindow(maskInstance, -1, -1, 530, 530,
							session, params, xmlContainer);
				}

	/**
	 * Needs a detail mask opened by showClientDetailInformationMask_Internal first.
	 */
	public void closeClientDetailMask_Internal(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		clientDetailInfoMask.closeInternalMaskWindow(session, params, xmlContainer);
	}

	/**
	 * Saves nothing itself: it records the client and status, closes the mask, and forwards the
	 * outcome to the stored callback, which must be set.
	 */
	@Override
	public void onSaveClientDetailMask(boolean success, CLIENT_INFO clientInfo, int clientStatus, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
			{
				this.clientInfo = clientInfo;
				this.clientStatus = clientStatus;
				closeClientDetailMask_Internal(session, params, xmlContainer);

				if (success)
				{
					storageCallBack.onSaveResultSuccess(session, params,xmlContainer);
				}
				else
				{
					storageCallBack.onSaveResultError(session, params,xmlContainer);
				}
			}

	@Override
	public void onCancelClientDetailMask(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		closeClientDetailMask_Internal(session, params, xmlContainer);
		if (storageCallBack != null)
		{
			storageCallBack.onSaveResultCancel(session, params, xmlContainer);
		}

	}

	/**
	 * Opens the client search mask with this instance as its callback. This instance then forwards
	 * selection and closing to the given callback.
	 */
	public void showClientSearchMask(String maskInstance, InternalStorageCallBackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		this.storageCallBack = callback;
		clientSearchMask = application.getMask(session,
				"storage_module.masks.Mask_storageSearchClientImpl",
				"storageSearchClient");

		((InternalStorageSearchClientMaskInterface) clientSearchMask).setInternalStorageSearchClientMaskCallBackInterface(this, session, params, xmlContainer);

		clientSearchMask.showInternalMaskWindow(maskInstance, -1, -1, 600, 400, session, params, xmlContainer);
	}

	/**
	 * The chosen client is loaded into clientInfo before the callback fires, so the callback can
	 * read it through getClientInformation.
	 */
	@Override
	public void onClientSelected(int clientID, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		clientSearchMask.closeInternalMaskWindow(session, params, xmlContainer);

		clientInfo = getClientInfo(clientID, session, params, xmlContainer);

		storageCallBack.onClientSelected(session, params, xmlContainer);
	}

	/**
	 * Closes the search mask and forwards the close to the stored callback.
	 */
	@Override
	public void close(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		clientSearchMask.closeInternalMaskWindow(session, params, xmlContainer);
		storageCallBack.onCloseClientSelectMask(session, params, xmlContainer);
	}

	public int getStorageInterfacePriority() {
		return 1;
	}

	/**
	 * Fills each null or empty field of newClient from oldClient and returns newClient itself; a
	 * non-empty new value always wins. Example: old TEL1 "123" with new TEL1 "" gives "123", while
	 * a new "456" stays "456".
	 */
	public CLIENT_INFO mergeClients(CLIENT_INFO oldClient, CLIENT_INFO newClient)
	{
		//merge all information from old and new
		newClient.CITY = getMergedValue(oldClient.CITY, newClient.CITY);
		newClient.CITYCODE = getMergedValue(oldClient.CITYCODE, newClient.CITYCODE);
		newClient.COMMENT = getMergedValue(oldClient.COMMENT, newClient.COMMENT);
		newClient.DATA_PROVIDER = getMergedValue(oldClient.DATA_PROVIDER, newClient.DATA_PROVIDER);
		newClient.EMAIL1 = getMergedValue(oldClient.EMAIL1, newClient.EMAIL1);
		newClient.EMAIL2 = getMergedValue(oldClient.EMAIL2, newClient.EMAIL2);
		newClient.FAX1 = getMergedValue(oldClient.FAX1, newClient.FAX1);
		newClient.FAX2 = getMergedValue(oldClient.FAX2, newClient.FAX2);
		newClient.ID = getMergedValue(oldClient.ID,newClient.ID);
		newClient.NAME1 = getMergedValue(oldClient.NAME1, newClient.NAME1);
		newClient.NAME2 = getMergedValue(oldClient.NAME2, newClient.NAME2);
		newClient.NAME3 = getMergedValue(oldClient.NAME3, newClient.NAME3);
		newClient.NAME4 = getMergedValue(oldClient.NAME4, newClient.NAME4);
		newClient.NR = getMergedValue(oldClient.NR, newClient.NR);
		newClient.STREET = getMergedValue(oldClient.STREET, newClient.STREET);
		newClient.TEL1 = getMergedValue(oldClient.TEL1, newClient.TEL1);
		newClient.TEL2 = getMergedValue(oldClient.TEL2, newClient.TEL2);
		newClient.TEL3 = getMergedValue(oldClient.TEL3, newClient.TEL3);
		newClient.TEL4 = getMergedValue(oldClient.TEL4, newClient.TEL4);
		newClient.TITLE = getMergedValue(oldClient.TITLE, newClient.TITLE);
		newClient.WEB1 = getMergedValue(oldClient.WEB1, newClient.WEB1);
		newClient.WEB2 = getMergedValue(oldClient.WEB2, newClient.WEB2);
		
		return newClient;
	}

	/**
	 * Applies the same rule to cars, except that the ID always comes from oldCar and DELETED is
	 * true if either side is. Int and long fields count as missing when 0 and are filled only from
	 * a positive old value.
	 */
	public StorageCarInfo mergeCars(StorageCarInfo oldCar, StorageCarInfo newCar)
	{
		//merge all information from old and new
		newCar.ID = oldCar.ID;
		newCar.MANUFACTURER_ID = getMergedValue(oldCar.MANUFACTURER_ID, newCar.MANUFACTURER_ID);
		newCar.MANUFACTURER_NAME = getMergedValue(oldCar.MANUFACTURER_NAME, newCar.MANUFACTURER_NAME);
		newCar.MANUFACTURER_TYPE= getMergedValue(oldCar.MANUFACTURER_TYPE, newCar.MANUFACTURER_TYPE);
		newCar.MODEL_ID = getMergedValue(oldCar.MODEL_ID, newCar.MODEL_ID);
		newCar.MODEL_NAME = getMergedValue(oldCar.MODEL_NAME, newCar.MODEL_NAME);
		newCar.MODEL_START_YEAR = getMergedValue(oldCar.MODEL_START_YEAR, newCar.MODEL_START_YEAR);
		newCar.MODEL_END_YEAR = getMergedValue(oldCar.MODEL_END_YEAR, newCar.MODEL_END_YEAR);
		newCar.setFuelType(getMergedValue(oldCar.getFuelType(), newCar.getFuelType()));
		newCar.SELECTED_YEAR = getMergedValue(oldCar.SELECTED_YEAR, newCar.SELECTED_YEAR);
		newCar.SELECTED_LITER = getMergedValue(oldCar.SELECTED_LITER , newCar.SELECTED_LITER);
		newCar.SELECTED_KW= getMergedValue(oldCar.SELECTED_KW , newCar.SELECTED_KW);
		newCar.SELECTED_PS = getMergedValue(oldCar.SELECTED_PS, newCar.SELECTED_PS);
		newCar.SELECTED_ENGINE_CODE = getMergedValue(oldCar.SELECTED_ENGINE_CODE, newCar.SELECTED_ENGINE_CODE);
		newCar.MILEAGE = getMergedValue(oldCar.MILEAGE, newCar.MILEAGE);
		newCar.MILEAGE_DATE = getMergedValue(oldCar.MILEAGE_DATE, newCar.MILEAGE_DATE);
		newCar.KBA_ZU_1 = getMergedValue(oldCar.KBA_ZU_1, newCar.KBA_ZU_1);
		newCar.KBA_ZU_2 = getMergedValue(oldCar.KBA_ZU_2, newCar.KBA_ZU_2);
		newCar.KBA_ZU_3 = getMergedValue(oldCar.KBA_ZU_3, newCar.KBA_ZU_3);
		newCar.PLATE = getMergedValue(oldCar.PLATE, newCar.PLATE);
		newCar.VIN = getMergedValue(oldCar.VIN, newCar.VIN);
		
		newCar.NORM_PLATE = getMergedValue(oldCar.NORM_PLATE, newCar.NORM_PLATE);
		newCar.NORM_ENGINE_CODE = getMergedValue(oldCar.NORM_ENGINE_CODE, newCar.NORM_ENGINE_CODE);
		newCar.DATA_PROVIDER = getMergedValue(oldCar.DATA_PROVIDER, newCar.DATA_PROVIDER);

		newCar.DELETED = newCar.DELETED ? newCar.DELETED : oldCar.DELETED;
		newCar.LAST_UPDATE = getMergedValue(oldCar.LAST_UPDATE, newCar.LAST_UPDATE);
		
		return newCar;
	}

	/**
	 * Returns oldValue only when newValue is null or empty and oldValue is not. When both are
	 * empty, newValue is returned unchanged, so a null stays null.
	 */
	private String getMergedValue(String oldValue, String newValue)
	{
		if ((newValue == null) || "".equals(newValue))
		{
			if ((oldValue != null) && !"".equals(oldValue))
			{
				return oldValue;
			}
		}
		return newValue;
	}

	/**
	 * 0 counts as missing, and a negative new value is kept. Example: old 5 with new 0 gives 5;
	 * old -1 with new 0 gives 0.
	 */
	private int getMergedValue(int oldValue, int newValue)
	{
		if (newValue == 0)
		{
			if (oldValue > 0)
			{
				return oldValue;
			}
		}
		return newValue;
	}

	private long getMergedValue(long oldValue, long newValue)
	{
		if (newValue == 0)
		{
			if (oldValue > 0)
			{
				return oldValue;
			}
		}
		return newValue;
	}

	/**
	 * Returns the last successfully saved storage record while the module is active, otherwise
	 * null.
	 */
	public STORAGE_INFO getStorageInformation(Session session) throws PDAppServerException {
		int config_type = getInt(application.getConfigurationParameter(session, "storage.config", CONFIG_SAVE_ONLY_CAR+""));

		if ((config_type != CONFIG_NOT_ACTIVE) && (config_type != CONFIG_HIDDEN))
		{
			return storageInfo;
		}

		return null;
	}

	public CLIENT_INFO getClientInformation(Session session) throws PDAppServerException {
		return clientInfo;
	}

	public boolean notifyOfNewClientInformation(Session session) throws PDAppServerException {
		return true;
	}

	public void setClientInformation(CLIENT_INFO clientInfo, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		this.clientInfo = clientInfo;
	}

  /**
   * Filters non-deleted records of the car, narrowed to one type when dataType > 0. Columns are
   * read by name here, and the CAR_ID column is put into DOCUMENT_ID of each result.
   */
  public STORAGE_INFO[] getStorageInfoByCar(StorageCarInfo carInfo, int dataType, Session session, Hashtable params,
                                            XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {


		storageDataInfoList.clearFilter();
		storageDataInfoList.clearFieldOrder();

		storageDataInfoList.setFieldOrder("DATA_TYPE", PDAppServerList.ORDER_ASC);
		storageDataInfoList.setFieldOrder("SAVE_DATE", PDAppServerList.ORDER_DESC);

		storageDataInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL, new String[] { "0" });

		storageDataInfoList.setFilter("CAR_ID", PDAppServerList.FILTER_EQUAL, new String[] { carInfo.ID + "" });

    if (dataType > 0) {
      storageDataInfoList.setFilter("DATA_TYPE", PDAppServerList.FILTER_EQUAL, new String[] { dataType + "" });
    }

    PDAppServerListRow[] rows = storageDataInfoList.getBlockDataByIndex(0, -1);

    STORAGE_INFO[] infos = new STORAGE_INFO[rows.length];
    for (int i = 0; i < rows.length; i++) {

			infos[i] = new STORAGE_INFO();

			infos[i].ID = rows[i].row_id;
			infos[i].DOCUMENT_ID = getInt(rows[i].getData("CAR_ID"));
			infos[i].CLIENT_ID = getInt(rows[i].getData("CLIENT_ID"));
			infos[i].DATA_TYPE = getInt(rows[i].getData("DATA_TYPE"));
			infos[i].SAVE_DATE = getLong(rows[i].getData("SAVE_DATE"));
			infos[i].DATA = rows[i].getData("DATA");
			infos[i].DATA_PROVIDER = rows[i].getData("DATA_PROVIDER");
			infos[i].VERSION = getInt(rows[i].getData("VERSION"));
    }

    return infos;
	}

  /**
   * Rebuilds a DOCUMENT from the first document row of the storage record, or returns null when
   * there is none. The stored text is split on CRLF and the model is looked up by
   * carInfo.MODEL_ID. The classified model is chosen by FUEL_TYPE from the selected properties, or
   * from the full property lines when that finds none.
   */
  public DOCUMENT getDocumentByStorageID(int storageID, StorageCarInfo carInfo, Session session, Hashtable params,
                                         XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {

		storageDocumentInfoList.clearFilter();
		storageDocumentInfoList.setFilter("STORAGE_DATA_ID", PDAppServerList.FILTER_EQUAL, new String[] { storageID + "" });
		PDAppServerListRow[] rows = storageDocumentInfoList.getBlockDataByIndex(0, -1);

		for (int i = 0; i < rows.length; i++) {
			MODEL model = application.getModelById(carInfo.MODEL_ID, session);
			String[] properties = getStringArray(rows[i].getData("PROPERTIES"), "\r\n");
			String[] selectedProperties = getStringArray(rows[i].getData("SELECTED_PROPERTIES"), "\r\n");

			CLASSIFIED_MODEL clasModel = getClassifiedModel(model, selectedProperties, session);
			if (clasModel == null)
			{
				clasModel = getClassifiedModel(model, properties, session);
			}

			DOCUMENT document = createDocument(rows[i].row_id, clasModel, properties, selectedProperties, session);

			return document;
		}

		return null;
	}

  /**
   * Parses each saved line into a PROPERTY against a placeholder document. It returns the first
   * classified model whose FUEL_TYPE selected property equals a saved FUEL_TYPE value, and null
   * when none matches or parsing throws.
   */
  private CLASSIFIED_MODEL getClassifiedModel(MODEL model, String[] selectedProperties, Session session) {
		try
		{
			Vector<PROPERTY> savedModelSelectedProperties = new Vector<PROPERTY>();
			for (String propLine : selectedProperties) {
				savedModelSelectedProperties.add(this.application.new PROPERTY(this.application.new DOCUMENT("",  0,  "",  0, this.application.new EMPTY_SYSTEM(45, session)), propLine));
			}

			for (CLASSIFIED_MODEL classMod : model.getClassifiedModels(session)) {
				for (PROPERTY modelProp : classMod.getSelectedProperties()) {
					if (modelProp.getName().equals("FUEL_TYPE")) {
						for (PROPERTY p : savedModelSelectedProperties) {
							if (modelProp.getName().equals(p.getName())) {
								if (modelProp.getValue().equals(p.getValue())) return classMod;
							}
						}
					}
				}
			}

			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    return null;
	}

  /**
   * The first property line is the system line written by getPropertiesAsString, so it builds the
   * SYSTEM and is dropped for the DOCUMENT. The selected lines are added to the classified model,
   * and the document ID is stored last. A null model gives null.
   */
  private DOCUMENT createDocument(int documentID, CLASSIFIED_MODEL model, String[] propertyLines, String[] selectedPropertiesModel, Session session) {
		if (model != null) {
      SYSTEM system = this.application.new SYSTEM(model, propertyLines, session);
      String[] propLines = Arrays.copyOfRange(propertyLines, 1, propertyLines.length);
      DOCUMENT document = this.application.new DOCUMENT(system, propLines);

      for (String propLine : selectedPropertiesModel) {
        model.addSelectedProperty(this.application.new PROPERTY(document, propLine));
      }

      setDocumentID(document, documentID, session);

      return document;
		}

		return null;
	}

  /**
   * Stores the ID as a DOCUMENT_ID selected property on the model, where getIDFromDocument reads
   * it back. Failures are only logged through checkError.
   */
  private void setDocumentID(DOCUMENT document, int documentID, Session session) {
		try {
			MODEL model = document.getSystem().getModel();
			model.addSelectedProperty(this.application.new PROPERTY(document, 1, "DOCUMENT_ID", documentID+""));
		}
    catch (Exception e) {
			checkError("setDocumentID", document, session, e);
		}
	}

  /**
   * Returns the DOCUMENT_ID selected property as an int, passing "-1" as the lookup's default, and
   * returns -1 on any exception.
   */
  public int getIDFromDocument(DOCUMENT document, Session session) {
		try {
			return getInt(document.getSystem().getModel().getSelectedProperty("DOCUMENT_ID", "-1"));
		}
    catch (Exception e) {
			checkError("getIDFromDocument", document, session, e);
		}
		return -1;
	}

  /**
   * Logs which link in the chain document, system, model is null, testing from the outside in.
   * Only when none is null is the stack trace printed.
   */
  private void checkError(String methodName, DOCUMENT document, Session session, Exception ex) {
		if (document == null) {
			log(session.realSessionID, this.getClass().getSimpleName(), methodName, 2, "document is null");
		}
		else if (document.getSystem() == null) {
			log(session.realSessionID, this.getClass().getSimpleName(), methodName, 2, "document.getSystem() is null");
		}
		else if (document.getSystem().getModel() == null) {
			log(session.realSessionID, this.getClass().getSimpleName(), methodName, 2, "document.getSystem().getModel() is null");
		}
    else {
			log(session.realSessionID, this.getClass().getSimpleName(), methodName, 2, "unknown error");
      ex.printStackTrace();
		}
	}

  /**
   * Builds a document that has no stored text. The car's fields become selected properties of its
   * model, each added only when set: strings must be non-null and the numbers positive. The model
   * is then wrapped in an EMPTY_SYSTEM and a DOCUMENT with no property lines.
   */
  public DOCUMENT createDocumentOfCar(StorageCarInfo carInfo, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
  {
    this.application.getManaufacturerById(carInfo.MANUFACTURER_ID, session);
    MODEL model = this.application.getModelById(carInfo.MODEL_ID, session);

		if (carInfo.getMotorFuelType() != null)
		{
			model.addSelectedProperty(this.application.new PROPERTY(null, 0, "FUEL_TYPE", carInfo.getMotorFuelType()));
		}

		if (carInfo.MILEAGE > 0)
		{
			model.addSelectedProperty(this.application.new PROPERTY(null, 0, "MILAGE", carInfo.MILEAGE+""));
		}
    if (carInfo.SELECTED_PS != null) {
      model.addSelectedProperty(this.application.new PROPERTY(null, 0, "PS", carInfo.SELECTED_PS));
    }
    if (carInfo.SELECTED_KW != null) {
      model.addSelectedProperty(this.application.new PROPERTY(null, 0, "KW", carInfo.SELECTED_KW));
    }
    if (carInfo.SELECTED_ENGINE_CODE != null) {
      model.addSelectedProperty(this.application.new PROPERTY(null, 0, "MOTOR_CODE", carInfo.SELECTED_ENGINE_CODE));
		}
    if (carInfo.SELECTED_LITER != null) {
			model.addSelectedProperty(this.application.new PROPERTY(null, 0, "LITER", carInfo.SELECTED_LITER));
		}
    if (carInfo.PLATE != null) {
      model.addSelectedProperty(this.application.new PROPERTY(null, 0, "PLATE_NUMBER", carInfo.PLATE));
    }
    if (carInfo.SELECTED_YEAR > 0) {
			model.addSelectedProperty(this.application.new PROPERTY(null, 0, "YEAR", carInfo.SELECTED_YEAR+""));
    }
    if (carInfo.VIN != null) {
			model.addSelectedProperty(this.application.new PROPERTY(null, 0, "VIN", carInfo.VIN));
    }

    SYSTEM system = this.application.new EMPTY_SYSTEM(45, model, session);
    DOCUMENT document = this.application.new DOCUMENT(system, new String[0]);

    return document;
  }

	/**
	 * Plate, manufacturer and model always appear, with a null shown as "null"; year, engine code
	 * and VIN appear only when set. Every part ends with " / ", so the text ends with a separator.
	 * Example: "PLATE / MAKE - MODEL / 2010 / ".
	 */
	public String getCarDescriptionForTable(StorageCarInfo carInfo)
	{
		String desc = "";
		desc += carInfo.PLATE + " / ";
		desc += carInfo.MANUFACTURER_NAME + " - ";
		desc += carInfo.MODEL_NAME + " / ";
		if (carInfo.SELECTED_YEAR > 0)
		{
			desc += carInfo.SELECTED_YEAR + " / ";
		}
		if (carInfo.SELECTED_ENGINE_CODE != null && !"".equals(carInfo.SELECTED_ENGINE_CODE))
		{
			desc += carInfo.SELECTED_ENGINE_CODE + " / ";
		}
		if (carInfo.VIN != null && !"".equals(carInfo.VIN))
		{
			desc += carInfo.VIN + " / ";
		}

		return desc;
	}

	/**
	 * Joins title, names, street, city code and city, skipping null or empty parts. With
	 * everything set the result is "Title Name1 Name2 / Street / Code City".
	 */
	public String getClientDescriptionForTable(CLIENT_INFO clientInfo)
	{
		String desc = "";
		if (clientInfo.TITLE != null && !"".equals(clientInfo.TITLE))
		{
			desc += clientInfo.TITLE + " ";
		}
		if (clientInfo.NAME1 != null && !"".equals(clientInfo.NAME1))
		{
			desc += clientInfo.NAME1 + " ";
		}
		if (clientInfo.NAME2 != null && !"".equals(clientInfo.NAME2))
		{
			desc += clientInfo.NAME2 + " / ";
		}
		if (clientInfo.STREET != null && !"".equals(clientInfo.STREET))
		{
			desc += clientInfo.STREET + " / ";
		}
		if (clientInfo.CITYCODE != null && !"".equals(clientInfo.CITYCODE))
		{
			desc += clientInfo.CITYCODE + " ";
		}
		if (clientInfo.CITY != null && !"".equals(clientInfo.CITY))
		{
			desc += clientInfo.CITY;
		}

		return desc;
	}
}
