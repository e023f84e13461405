/*
 * Backs a search mask over saved client and car records. It fills a tree whose root-level nodes
 * are clients and whose children are their cars. When a car node is picked, it also fills a flat
 * list of that car's saved entries, grouped by type under header rows. Node and row ids encode the
 * kind of record, so every handler decodes the selected tree or list value by numeric range before
 * acting. The first view, and each refresh after a save, update or delete, runs processCarSearch
 * with empty plate and VIN filters; the search field goes through processSearch, which requires
 * every typed term to occur in a client's or car's text. Deletes take two steps: a handler opens a
 * dialog that names its result method as a string, and that method reads the answer and the
 * still-selected tree node.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.PDAppServerRAMTree;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.PDAppServerTreeNode;
import AppServer.basic.PDAppServerXMLFontTag;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalStorageCallBackInterface;
import AppServer.interface_logic.InternalStorageControlCallbackInterface;
import AppServer.interface_logic.InternalStorageControlInterface;
import AppServer.interface_logic.InternalStorageReceiverInterface;
import AppServer.interface_logic.InternalWindowManagementClientCallbackInterface;
import AppServer.interface_logic.InternalWindowManagementClientInterface;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import storage_module.application.StorageFieldOrder;
import storage_module.application.StorageFilter;
import storage_module.application.StorageModuleApplication;
import storage_module.data.StorageCarInfo;
import storage_module.interfaces.InternalStorageSearchMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchMaskInterface;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;


/**
 * Handlers use the widget and data-list fields inherited from Mask_storageSearchMaskStub (buttons,
 * edit_search, the result tree and lists). The class implements the storage control, search-mask
 * callback, storage callback and window management client interfaces, so it can be passed as
 * `this` to the car and client detail masks and receive their updates.
 */
public class Mask_storageSearchMaskImpl extends Mask_storageSearchMaskStub implements InternalStorageControlInterface, InternalStorageSearchMaskCallBackInterface, InternalStorageCallBackInterface, InternalWindowManagementClientInterface{

  
	// tree node ids: clients are CLIENT_OFFSET + client id, cars are CAR_OFFSET + car id
	private final int CLIENT_OFFSET      = 100000;
	private final int CAR_OFFSET         = 200000;
	/**
	 * Id of the synthetic root-level node that collects cars with no client. It equals
	 * CLIENT_OFFSET + 99999, so it lies inside the client range; this is why client checks exclude
	 * it by value, and why a parent id minus CLIENT_OFFSET of 99999 is mapped to -1.
	 */
	private final int CLIENT_UNKNOWN     = 199999;
	/**
	 * Row cap passed to myApp.getCars in processCarSearch. A result of exactly this many rows is
	 * treated as possibly cut off and shows message_display_count in label_deactivated. It also
	 * fills the #COUNT# placeholder of that message.
	 */
	private final int MAX_RESULT         = 200;
	private int clientID               = -1;
	/**
	 * Car id of the car node last selected in onSelectCarRow or targeted in
	 * onDeleteCarInformation, stored as node id minus CAR_OFFSET; node 200007 gives 7.
	 */
	private int carID                  = -1;
	private StorageModuleApplication myApp 		= null;
  	private PDAppServerRecord StorageCarInfoRecord = null;
  	private PDAppServerRecord StorageClientInfoRecord = null;
  	private PDAppServerRecord StorageDataInfoRecord = null;
  	private PDAppServerRecord StorageClientCarRelRecord = null;
  	
	/**
	 * Receives the cancel notice when the mask closes. It is set only through
	 * setInternalStorageControlCallbackInterface, which therefore has to run before onCloseMask or
	 * onCloseMaskWithParams is triggered.
	 */
	private InternalStorageControlCallbackInterface callback = null;
	/**
	 * Prepared once in show from message 11351, with every #COUNT# replaced by MAX_RESULT (so it
	 * reads 200 there). It stays as returned when the message is null or empty, because the
	 * replacement is skipped then.
	 */
	private String message_display_count = "";
	/**
	 * Car detail mask opened by onShowCarDetails and closed by onCancelClientDetailMask. It is
	 * null until a car's details are first shown, which is why the close handler checks it.
	 */
	private PDMaskEquivalent carMask = null;
	
	/**
	 * Stored by setInternalWindowManagementClientCallbackInterface and handed on in
	 * onSelectStorageRow to the module that provides a saved entry, but only when that module
	 * implements InternalWindowManagementClientInterface.
	 */
	private InternalWindowManagementClientCallbackInterface callbackWindowManagement = null;
	
	public Mask_storageSearchMaskImpl(Session session,String InstanceID) throws PDAppServerException  {
		super(session, InstanceID);
	}
  
	
	/**
	 * Builds the first view. It resolves the storage module application and prepares the count
	 * message, then disables the selection buttons, because nothing is picked yet. Finally it
	 * takes one of two paths: a locked-down view when the module is inactive, or an initial car
	 * search otherwise.
	 */
	public void show(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	    
	    // myApp has to be set here before any other handler runs, since every search, lookup and
	    // delete in this mask goes through it; initDatasources is called before the first query.
	    myApp = (StorageModuleApplication)application.getRegisteredModuleApplication("storage_module");
	    myApp.initDatasources(session);
	    
	    this.message_display_count = application.getMessage(11351);
	    if(message_display_count != null && !"".equals(message_display_count)){
	    	message_display_count = replaceString(message_display_count, "#COUNT#", ""+MAX_RESULT);	 
	    }
	    // The six selection-dependent buttons start disabled, because no tree node or list row is
	    // selected yet. Each one is then pushed into the container so the client shows that state.
	    button_carDetails.setVisibleStateDisabled();
	    button_preview.setVisibleStateDisabled();
	    button_delete.setVisibleStateDisabled();
	    button_select.setVisibleStateDisabled();
	    button_selectCar.setVisibleStateDisabled();
	    button_deleteCar.setVisibleStateDisabled();

	    xmlContainer.insertValue(button_carDetails.show(params));
	    xmlContainer.insertValue(button_preview.show(params));
	    xmlContainer.insertValue(button_delete.show(params));
	    xmlContainer.insertValue(button_select.show(params));
	    xmlContainer.insertValue(button_selectCar.show(params));
	    xmlContainer.insertValue(button_deleteCar.show(params));

		// When the module is inactive, every control is disabled, including search, clear, new
		// client and the search field. The tree holds only a blank placeholder node with id 1
		// under master 99999, so no search or record handler is reachable from the UI.
		if(!myApp.isStorageModuleActive(session, params, xmlContainer)){
			button_carDetails.setVisibleStateDisabled();
			button_newClient.setVisibleStateDisabled();
			button_preview.setVisibleStateDisabled();
			button_delete.setVisibleStateDisabled();
			button_searchBtn.setVisibleStateDisabled();
			button_select.setVisibleStateDisabled();
			button_selectCar.setVisibleStateDisabled();
			button_deleteCar.setVisibleStateDisabled();
			button_clear.setVisibleStateDisabled();			
			edit_search.setVisibleStateDisabled();
			
			
			label_deactivated.setVisibleStateEnabled();
	    	label_deactivated.setValue(application.getLabel("#STORAGE_MODULE_NOT_ACTIVE#"));
	    	xmlContainer.insertValue(label_deactivated.show(params));
		    xmlContainer.insertValue(button_carDetails.show(params));
		    xmlContainer.insertValue(button_newClient.show(params));
		    xmlContainer.insertValue(button_preview.show(params));
		    xmlContainer.insertValue(button_delete.show(params));
		    xmlContainer.insertValue(button_searchBtn.show(params));
		    xmlContainer.insertValue(button_select.show(params));
		    xmlContainer.insertValue(button_selectCar.show(params));
		    xmlContainer.insertValue(button_deleteCar.show(params));
		    xmlContainer.insertValue(button_clear.show(params));
			xmlContainer.insertValue(edit_search.show(params));
			
			((PDAppServerRAMList)StorageResultList).clearListRows();
			((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
			((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
			((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1, 99999,0,0, false,new String[]{""},new String[]{"VALUE"}));
			xmlContainer.insertValue(StorageResultRamTree.show(params));
			xmlContainer.insertValue(list_storageList.show(params));
			xmlContainer.insertMask(getMaskLayout());
			 
			}else{
			
			// In the active case the label is set to a single space, not an empty string;
			// processSearch and processCarSearch use the same value to clear the count notice.
			label_deactivated.setValue(" ");
			label_deactivated.setVisibleStateEnabled();
			xmlContainer.insertValue(label_deactivated.show(params));
			
			
			
			// The layout goes in first. processCarSearch then fills the tree with empty plate and
			// VIN filters and up to MAX_RESULT cars, grouped under their clients.
			xmlContainer.insertMask(getMaskLayout());
			processCarSearch("", "", false,  session,  params,  xmlContainer);
		}
	  }
	
	
	
	/**
	 * Both close variants only forward a cancel to callback; no tree, list or field state of this
	 * mask is reset here.
	 */
	public void onCloseMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		callback.onStorageControl_Cancel(session, params, xmlContainer);
	}
	
	public void onCloseMaskWithParams(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		callback.onStorageControl_Cancel(session, params, xmlContainer);
	}
	/**
	 * Splits the search field on spaces via getStringArray and passes the terms to processSearch.
	 * The showAllCars argument is false here, as in every call in this class.
	 */
	public void onSearch(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		String searchString = edit_search.getValue();
		processSearch(getStringArray(searchString," "), false, session, params, xmlContainer);
	}
	
	/**
	 * Rebuilds the tree from a client-first text search. It first looks up clients whose columns
	 * match the terms, attaching their matching cars. If no client passes, it falls back to a
	 * car-first search over all non-deleted cars. Lists and selection buttons are reset at the
	 * end.
	 */
	private void processSearch(String[] filter, boolean showAllCars, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
    
	// Null or empty term arrays return before anything is cleared, so the previous tree and list
	// stay on screen unchanged.
	if(filter == null) return;
    if(filter.length == 0) return;
	
	((PDAppServerRAMList)StorageResultList).clearListRows();
	((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
	((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
	
	// Each term is kept and also added in its toBasicChars form, so n terms become 2n. For terms A
	// and B the array is A, B, toBasicChars(A), toBasicChars(B). Both the database filters and the
	// in-memory key checks below use this doubled array.
	String[] expandedFilter = new String[filter.length*2];
	for(int i=0;i<filter.length;i++){
		expandedFilter[i] = filter[i];
	}
	for(int i=0;i<filter.length;i++){
		expandedFilter[filter.length+i] = StorageModuleApplication.toBasicChars(filter[i]);
	}
	filter = expandedFilter;
	
	// Clients are requested sorted ascending by NAME1, NAME2, STREET, CITYCODE, CITY, TEL1 and
	// TEL2, and the tree receives client nodes in the order they arrive.
	Vector<StorageFieldOrder> storageFieldOrders = new Vector<StorageFieldOrder>();
	storageFieldOrders.add(new StorageFieldOrder("NAME1",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("NAME2",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("STREET",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("CITYCODE",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("CITY",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("TEL1",PDAppServerList.ORDER_ASC));
	storageFieldOrders.add(new StorageFieldOrder("TEL2",PDAppServerList.ORDER_ASC));
	// Columns searched with FILTER_LIKE for the client query; the in-memory clientKey below is
	// built from the matching twenty fields.
	String[] columns = {"CLIENT_NR",
						"TITLE",
						"NAME1",
						"NAME2",
						"NAME3",
						"NAME4",
						"STREET",
						"CITYCODE",
						"CITY",
						"TEL1",
						"TEL2",
						"TEL3",
						"TEL4",
						"FAX1",
						"FAX2",
						"EMAIL1",
						"EMAIL2",
						"WEB1",
						"WEB2",
						"COMMENT"
						};
	StorageFilter[] storageFilters = new StorageFilter[1];
	storageFilters[0] = new StorageFilter(columns, PDAppServerList.FILTER_LIKE,filter);

	// The database does the coarse match; the loop below then applies
	// checkIfFilterValuesAreInString to each returned client and car to decide what becomes a
	// node.
	CommunicationInterfaceApplication.CLIENT_INFO[] clientInfos = myApp.getClientInfos(storageFilters, storageFieldOrders.toArray(new StorageFieldOrder[0]), session, params, xmlContainer);

	// Client ids that already have a tree node. The table ensures each client is inserted once,
	// and after the main loop an empty table selects the car-first fallback.
	Hashtable<String,String> clientsAdded = new Hashtable<String,String>(); 
	for(CommunicationInterfaceApplication.CLIENT_INFO clientInfo : clientInfos){
		// The key joins NR and all other client fields with underscores. A null field becomes the
		// text null through string concatenation, and that text takes part in the term check like
		// any other.
		String clientKey = clientInfo.NR;
		clientKey = clientKey +"_"+clientInfo.TITLE;
		clientKey = clientKey +"_"+clientInfo.NAME1;
		clientKey = clientKey +"_"+clientInfo.NAME2;
		clientKey = clientKey +"_"+clientInfo.NAME3;
		clientKey = clientKey +"_"+clientInfo.NAME4;
		clientKey = clientKey +"_"+clientInfo.STREET;
		clientKey = clientKey +"_"+clientInfo.CITYCODE;
		clientKey = clientKey +"_"+clientInfo.CITY;
		clientKey = clientKey +"_"+clientInfo.TEL1;
		clientKey = clientKey +"_"+clientInfo.TEL2;
		clientKey = clientKey +"_"+clientInfo.TEL3;
		clientKey = clientKey +"_"+clientInfo.TEL4;
		clientKey = clientKey +"_"+clientInfo.FAX1;
		clientKey = clientKey +"_"+clientInfo.FAX2;
		clientKey = clientKey +"_"+clientInfo.EMAIL1;
		clientKey = clientKey +"_"+clientInfo.EMAIL2;
		clientKey = clientKey +"_"+clientInfo.WEB1;
		clientKey = clientKey +"_"+clientInfo.WEB2;
		clientKey = clientKey +"_"+clientInfo.COMMENT;
		
		
		// A client gets a node only when every entry of the doubled filter occurs in its key,
		// ignoring case. The label has the form NAME1 NAME2 / STREET / CITYCODE CITY.
		if(checkIfFilterValuesAreInString(clientKey, filter)){
			if(!clientsAdded.containsKey(clientInfo.ID)){
				clientsAdded.put(clientInfo.ID,"");
				((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_OFFSET+getInt(clientInfo.ID), 99999,0,0, 0, true,true,new String[]{""+clientInfo.NAME1+" "+clientInfo.NAME2+" / "+clientInfo.STREET+" / "+clientInfo.CITYCODE+" "+clientInfo.CITY},new String[]{"VALUE"}));	
			}
		}
	
		// Cars of every returned client are checked even when the client itself failed the key
		// test. A matching car is inserted with the client node as parent: client id 42 with car
		// id 7 gives node 200007 under 100042.
		StorageCarInfo[] cars = getCarsByClient(clientInfo.ID, expandedFilter,session, params, xmlContainer);
		if(cars == null || cars.length == 0) continue;
		
		for(StorageCarInfo carInfo : cars){
			String carKey = getCarKey(carInfo);
			if(checkIfFilterValuesAreInString(carKey, filter)){
				((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET+carInfo.ID,CLIENT_OFFSET+getInt(clientInfo.ID), 0,0, false,new String[]{myApp.getCarDescriptionForTable(carInfo)},new String[]{"VALUE"},carInfo));
			}
		}
		
		
	}
	// Fallback when no client passed: all non-deleted cars are searched by the filter. Each
	// matching car is attached to each of its clients, with the client node created on first use,
	// or to the CLIENT_UNKNOWN group if it has no client.
	if(clientsAdded.size() == 0){
		StorageCarInfo[] cars = getCarsByClient(null, expandedFilter,session, params, xmlContainer);
		for(StorageCarInfo carInfo : cars){
			String carKey = getCarKey(carInfo);
							
			if(checkIfFilterValuesAreInString(carKey, filter)){
				CommunicationInterfaceApplication.CLIENT_INFO[] clients = myApp.getClientInfosByCarID(carInfo.ID, session, params, xmlContainer);
				int parentID = 0;
				if(clients != null && clients.length != 0){
					for(CommunicationInterfaceApplication.CLIENT_INFO clientInfo : clients){
						parentID = CLIENT_OFFSET + getInt(clientInfo.ID);

						if(!clientsAdded.containsKey(clientInfo.ID)){
							clientsAdded.put(clientInfo.ID,"");
							((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_OFFSET+getInt(clientInfo.ID), 99999,0,0, 0, true,true,new String[]{myApp.getClientDescriptionForTable(clientInfo)},new String[]{"VALUE"},clientInfo));	
						}
						((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET+carInfo.ID,parentID, 0,0, false,new String[]{myApp.getCarDescriptionForTable(carInfo)},new String[]{"VALUE"},carInfo));
					}
				}else{
					// The no-client group node is created when the first ownerless car needs it.
					// It is recorded under the key 199999 so that later ownerless cars reuse it
					// instead of adding another.
					if(!clientsAdded.containsKey(""+CLIENT_UNKNOWN)){
						clientsAdded.put(""+CLIENT_UNKNOWN,"");
						((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_UNKNOWN, 99999,0,0, 0, true,true,new String[]{application.getLabel("#no_client#")},new String[]{"VALUE"}));	
					}
					((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET+carInfo.ID,CLIENT_UNKNOWN, 0,0, false,new String[]{myApp.getCarDescriptionForTable(carInfo)},new String[]{"VALUE"},carInfo));
				}
			}
		}
		
	}
	
	// If not a single client or group node was added, a blank placeholder node with id 1 is
	// inserted. This is the same empty state that show and the cancel handlers use.
	if(clientsAdded.size() == 0){
		((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1, 99999,0,0, false,new String[]{""},new String[]{"VALUE"}));
	}
	
	((PDAppServerRAMList)StorageResultList).clearListRows();
	// The rebuilt tree has no selection, so the entry list is cleared and every
	// selection-dependent button is disabled and re-sent.
	button_preview.setVisibleStateDisabled();
	button_delete.setVisibleStateDisabled();
	button_select.setVisibleStateDisabled();
	button_carDetails.setVisibleStateDisabled();
	button_selectCar.setVisibleStateDisabled();
	button_deleteCar.setVisibleStateDisabled();
	showAllCars = false;
	
	label_deactivated.setValue(" ");
	
	xmlContainer.insertValue(button_preview.show(params));
	xmlContainer.insertValue(button_delete.show(params));
	xmlContainer.insertValue(button_select.show(params));
	xmlContainer.insertValue(button_carDetails.show(params));
	xmlContainer.insertValue(button_selectCar.show(params));
	xmlContainer.insertValue(button_deleteCar.show(params));
	
	xmlContainer.insertValue(label_deactivated.show(params));
	xmlContainer.insertValue(StorageResultList.show(params));
	xmlContainer.insertValue(StorageResultRamTree.show(params));
	// Ends in value-update draw mode after inserting the tree, list, label and button values, as
	// the other refreshing handlers here do.
	xmlContainer.setDrawModeValueupdate();
	return;
	}
	/**
	 * Builds the in-memory match text for a car from its descriptive fields. Engine code and plate
	 * appear both raw and in toBasicChars form, so either form of a typed term can occur in the
	 * key; null fields appear as the text null.
	 */
	private String getCarKey(StorageCarInfo carInfo){
		String carKey = carInfo.MANUFACTURER_NAME;
		carKey = carKey + "_" + carInfo.MODEL_NAME;
		carKey = carKey + "_" + carInfo.SELECTED_LITER;
		carKey = carKey + "_" + carInfo.SELECTED_ENGINE_CODE;
		carKey = carKey + "_" + StorageModuleApplication.toBasicChars(carInfo.SELECTED_ENGINE_CODE);
		carKey = carKey + "_" + carInfo.PLATE;
		carKey = carKey + "_" + StorageModuleApplication.toBasicChars(carInfo.PLATE);
		carKey = carKey + "_" + carInfo.VIN;
		carKey = carKey + "_" + carInfo.SELECTED_YEAR;
		carKey = carKey + "_" + carInfo.KBA_ZU_1;
		carKey = carKey + "_" + carInfo.KBA_ZU_2;
		carKey = carKey + "_" + carInfo.KBA_ZU_3;
		return carKey;
	}
	
	/**
	 * Returns true only when every filter entry occurs somewhere in value, ignoring case; an empty
	 * filter array gives true. For the value Golf_AB123 with terms golf and ab1 the result is
	 * true, and adding the term x makes it false.
	 */
	private boolean checkIfFilterValuesAreInString(String value, String[] filter){
		for(int i=0; i<filter.length; i++){
			if(value.toLowerCase().indexOf(filter[i].toLowerCase())<0){
				return false;
			}
		}
		return true;
	}
	/**
	 * Empties the search field and rebuilds the tree with the same unfiltered car-first search
	 * that show runs.
	 */
	public void onClearSearch(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)throws PDAppServerException{
		edit_search.setValue("");
		xmlContainer.insertValue(edit_search.show(params));
		processCarSearch("", "", false, session, params, xmlContainer);
	}
  	
	/**
	 * Rebuilds the tree car-first. It fetches up to MAX_RESULT cars matching the plate and VIN
	 * LIKE filters, looks up each car's clients, and places the cars under their clients in sorted
	 * client order. Cars without any client go under CLIENT_UNKNOWN. Every caller in this class
	 * passes empty plate and VIN values.
	 */
	private void processCarSearch(String carPlate, String carVin,boolean showAllCars, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)throws PDAppServerException{
		StorageFilter[] carFilters = new StorageFilter[2];
		// The plate filter uses the toBasicChars form of the plate; the VIN filter uses the raw
		// value.
		carFilters[0] = new StorageFilter(new String[]{"PLATE"},PDAppServerList.FILTER_LIKE,new String[]{StorageModuleApplication.toBasicChars(carPlate)});
		carFilters[1] = new StorageFilter(new String[]{"VIN"},PDAppServerList.FILTER_LIKE,new String[]{carVin});
		
		StorageCarInfo[] carInfos = myApp.getCars(null, carFilters, MAX_RESULT, session, params, xmlContainer);
		
				
		// A result of exactly MAX_RESULT rows (200) shows the count notice, since more cars may
		// exist; 199 or fewer sets the label back to a space.
		if(carInfos.length == MAX_RESULT){
			label_deactivated.setValue(message_display_count);
		}else{
			label_deactivated.setValue(" ");
		}
		
		xmlContainer.insertValue(label_deactivated.show(params));
    	
		// With no cars, the list and tree are reset to the blank placeholder, and only the tree is
		// re-sent before returning; the buttons keep whatever state they had.
		if(carInfos.length == 0){
			((PDAppServerRAMList)StorageResultList).clearListRows();
			((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
			((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
			((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1, 99999,0,0, false,new String[]{""},new String[]{"VALUE"}));	
	  		xmlContainer.insertValue(StorageResultRamTree.show(params));
	  		return;
	  	}
		((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
		((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
		((PDAppServerRAMTree)StorageResultRamTree).clearFilter();
		
		// relationsByCar starts with every car by id, and each car placed under a client is
		// removed from it, so whatever remains is the ownerless cars. clientInfoHash maps a sort
		// key to a client, and relationsByClients maps a client id to its cars in car order.
		Hashtable<String, StorageCarInfo> relationsByCar = new Hashtable<String, StorageCarInfo>();
		Hashtable<String, CommunicationInterfaceApplication.CLIENT_INFO> clientInfoHash = new Hashtable<String, CommunicationInterfaceApplication.CLIENT_INFO>();
		Hashtable<String, Vector<StorageCarInfo>> relationsByClients = new Hashtable<String, Vector<StorageCarInfo>>();
		
		Vector<StorageCarInfo> vecDocs = null;
		StorageCarInfo carInfo = null;
		
		for (int i = 0; i < carInfos.length; i++) {
			carInfo = carInfos[i];
			relationsByCar.put(""+carInfo.ID, carInfo);

			CommunicationInterfaceApplication.CLIENT_INFO[] clientInfos = myApp.getClientInfosByCarID(carInfo.ID, session, params, xmlContainer);
			if(clientInfos.length > 0){
      			for (CommunicationInterfaceApplication.CLIENT_INFO clientInfo : clientInfos) {
      				// Sort key built from name, address and two phone fields, so sorting these
      				// strings orders clients by NAME1 first. Two clients that produce the same key
      				// share one map entry, and the one seen later is kept.
      				String key = "" + clientInfo.NAME1 + "_" + clientInfo.NAME2 + "_" + clientInfo.STREET + "_" + clientInfo.CITYCODE + "_" + clientInfo.CITY + "_" + clientInfo.TEL1 + "_" + clientInfo.TEL2;
      				clientInfoHash.put(key, clientInfo);
      				// One vector per client id collects cars across the whole loop, so a client
      				// linked to cars 3 and 8 ends up with both in a single vector.
      				if(relationsByClients.containsKey(clientInfo.ID)){
      					vecDocs = relationsByClients.get(clientInfo.ID);
      				}else{
      					vecDocs = new Vector<StorageCarInfo>();
      				}
      				vecDocs.add(carInfo);
      				relationsByClients.put(clientInfo.ID, vecDocs);
      			}
      		}
		}
		// When no car has any client, every car goes under a single CLIENT_UNKNOWN node in
		// carInfos order.
		if(relationsByClients.size() == 0){
			((PDAppServerRAMList)StorageResultList).clearListRows();
      		((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
			((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
			((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_UNKNOWN, 99999,0,0, true,new String[]{application.getLabel("#no_client#")},new String[]{"VALUE"}));
			for(StorageCarInfo info : carInfos){
				((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(info.ID+CAR_OFFSET, CLIENT_UNKNOWN,0,0,false,new String[]{myApp.getCarDescriptionForTable(info)},new String[]{"VALUE"},info));
      		}
      	}else{
      		
		
			// Hashtable enumeration has no defined order, so the keys are copied into an array and
			// sorted to give an alphabetical client order.
			String[] sortedKeys = new String[ clientInfoHash.size()];
			Enumeration<String> keys = clientInfoHash.keys();
			int counter = 0;
			while(keys.hasMoreElements()){
				sortedKeys[counter++] = keys.nextElement();	
			}
			Arrays.sort(sortedKeys);
			
			// For each sorted key, the client node is inserted first and its cars follow as
			// children, so every parent exists before its children are added.
			for(String key : sortedKeys){
				CommunicationInterfaceApplication.CLIENT_INFO clientInfo = clientInfoHash.get(key);
				vecDocs = relationsByClients.get(clientInfo.ID);
	  			
	  			((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_OFFSET+getInt(clientInfo.ID), 99999,0,0, true,new String[]{""+clientInfo.NAME1+" "+clientInfo.NAME2+" / "+clientInfo.STREET+" / "+clientInfo.CITYCODE+" "+clientInfo.CITY},new String[]{"VALUE"}));	
	  			for(StorageCarInfo info : vecDocs){
	  				((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(info.ID+CAR_OFFSET, getInt(clientInfo.ID)+CLIENT_OFFSET,0,0,false,new String[]{myApp.getCarDescriptionForTable(info)},new String[]{"VALUE"},info));
	  				// Placed cars are removed, so the check below sees only cars without any
	  				// client; a car linked to two clients is still placed under both.
	  				relationsByCar.remove(""+info.ID);
	      		}
			}
			// Leftover cars go under a CLIENT_UNKNOWN node in Hashtable enumeration order, which
			// is not sorted.
			if(relationsByCar.size() > 0){
      			((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_UNKNOWN, 99999,0,0, true,new String[]{application.getLabel("#no_client#")},new String[]{"VALUE"}));
      			Enumeration<String> docKeys = relationsByCar.keys();
				while(docKeys.hasMoreElements()){
					String key = docKeys.nextElement();
					carInfo = relationsByCar.get(key);
					((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET+getInt(key), CLIENT_UNKNOWN,0,0,false,new String[]{myApp.getCarDescriptionForTable(carInfo)},new String[]{"VALUE"},carInfo));
				}
				
      		}
			
		}
		// Rebuilding drops any selection, so all selection-dependent buttons are disabled, the
		// entry list is emptied, and both are re-sent with the label and tree.
		button_preview.setVisibleStateDisabled();
		button_delete.setVisibleStateDisabled();
		button_select.setVisibleStateDisabled();
		button_carDetails.setVisibleStateDisabled();
		button_selectCar.setVisibleStateDisabled();
		button_deleteCar.setVisibleStateDisabled();
		
		((PDAppServerRAMList)StorageResultList).clearListRows();
		showAllCars = false;
		xmlContainer.insertValue(button_preview.show(params));
		xmlContainer.insertValue(button_delete.show(params));
		xmlContainer.insertValue(button_select.show(params));
		xmlContainer.insertValue(button_carDetails.show(params));
		xmlContainer.insertValue(button_selectCar.show(params));
		xmlContainer.insertValue(button_deleteCar.show(params));
		xmlContainer.insertValue(StorageResultList.show(params));
		 
	
		  xmlContainer.insertValue(label_deactivated.show(params));
		xmlContainer.insertValue(((PDAppServerRAMTree)StorageResultRamTree).show(params));
		xmlContainer.setDrawModeValueupdate();
		
	return;
	}
	
	public void onSelectStorage(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{}
	
	public void onExpand(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{}
	
	/**
	 * Client-range nodes (ids 100000 to 199999, CLIENT_UNKNOWN included) that have children are
	 * returned marked as expanded. Car nodes and childless clients are returned unchanged.
	 */
	protected PDAppServerTreeNode resultTree_convertVirtualTreeNode(PDAppServerTreeNode treeNode) {

		if(treeNode.node_hasChildren){
			if(treeNode.node_id >= CLIENT_OFFSET && treeNode.node_id < CAR_OFFSET){
      			treeNode.node_isExpanded = true;
			}
		}
		return treeNode;
	}
	/**
	 * Car of the currently selected car node. It is reset to null on every tree selection and
	 * passed by onPreview to getDocumentByStorageID.
	 */
	private StorageCarInfo selectedCarInfo = null;
	/**
	 * Reacts to a tree selection. A client node enables the client actions; a car node enables the
	 * car actions and loads that car's saved entries into the list. Any other node disables them.
	 * Preview, delete and select are disabled in every case.
	 */
	public void onSelectCarRow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	  int nodeID =  getInt(treetable_resultTree.getValue());
	  
	  selectedCarInfo = null;
	  // The comparison is strictly above CLIENT_OFFSET and excludes CLIENT_UNKNOWN, so node 100000
	  // and the no-client group fall to the last branch, which disables the buttons.
	  if(nodeID > CLIENT_OFFSET && nodeID < CAR_OFFSET && nodeID != CLIENT_UNKNOWN){
		  ((PDAppServerRAMList)StorageResultList).clearListRows();
		  button_carDetails.setValue(application.getLabel("#client_data#"));
		  button_carDetails.setVisibleStateEnabled();
		  button_selectCar.setVisibleStateEnabled();
		  button_deleteCar.setVisibleStateEnabled();
		  
	  }else if(nodeID > CAR_OFFSET && nodeID < 300000){
		  button_carDetails.setValue(application.getLabel("#car_data#"));
		  button_carDetails.setVisibleStateEnabled();
		  button_selectCar.setVisibleStateEnabled();
		  button_deleteCar.setVisibleStateEnabled();
		  PDAppServerTreeNode node = ((PDAppServerRAMTree)StorageResultRamTree).getNodeByNodeId(nodeID);
		  
	 	  // The local clientID shadows the field. A parent of 100042 gives 42, and the no-client
	 	  // parent 199999 gives 99999, which is mapped to -1.
	 	  int clientID = node.parent_id-CLIENT_OFFSET;
  		  carID = nodeID-CAR_OFFSET;
  		  if(clientID == 99999) clientID = -1;
  		  
  		 ((PDAppServerRAMList)StorageResultList).clearListRows();
  			
	     PDAppServerXMLFontTag fonttag = new PDAppServerXMLFontTag("000000","Arial",13,PDAppServerXMLFontTag.fsBOLD);
	     PDAppServerXMLFontTag headertag = new PDAppServerXMLFontTag("000000","Arial",13,PDAppServerXMLFontTag.fsBOLD);
	     String color1 = "F0F0F0";
	     String color2 = "DCDCDC";
	     int headerIndex = 0;
	     String color="";
  		  
	     // The StorageCarInfo was attached to the node when the tree was built, so no database
	     // lookup is needed to get the car here.
	     StorageCarInfo carInfo = (StorageCarInfo)node.object;
	     selectedCarInfo = carInfo;
	     // Saved entries are fetched per type code, one call each. The blocks below add them in
	     // this fixed order of codes: 4, 5, 6, 7, 1, 3, 2, 10, 9.
	     CommunicationInterfaceApplication.STORAGE_INFO[] cost_estimate_infos = myApp.getStorageInfoByCar(carInfo, 4, session, params, xmlContainer);
	     CommunicationInterfaceApplication.STORAGE_INFO[] invoice = myApp.getStorageInfoByCar(carInfo, 5, session, params, xmlContainer);
	     CommunicationInterfaceApplication.STORAGE_INFO[] order = myApp.getStorageInfoByCar(carInfo, 6, session, params, xmlContainer);
	     CommunicationInterfaceApplication.STORAGE_INFO[] supplier_order = myApp.getStorageInfoByCar(carInfo, 7, session, params, xmlContainer);
	     
  		 CommunicationInterfaceApplication.STORAGE_INFO[] emission_infos = myApp.getStorageInfoByCar(carInfo, 1, session, params, xmlContainer);
  		 CommunicationInterfaceApplication.STORAGE_INFO[] serial_diag_infos = myApp.getStorageInfoByCar(carInfo, 3, session, params, xmlContainer);
  		 CommunicationInterfaceApplication.STORAGE_INFO[] parallel_diag_infos = myApp.getStorageInfoByCar(carInfo, 2, session, params, xmlContainer);
  		 CommunicationInterfaceApplication.STORAGE_INFO[] flightrecorder_infos = myApp.getStorageInfoByCar(carInfo, 10, session, params, xmlContainer);
  		 CommunicationInterfaceApplication.STORAGE_INFO[] service_infos = myApp.getStorageInfoByCar(carInfo, 9, session, params, xmlContainer);
  		 
  		
  		 // Each type block gets a header row only when it has at least one entry. Header ids are
  		 // 100000 plus a running count (100000, 100001, and so on), so onSelectStorageRow and
  		 // onPreview, which only act on lower ids, ignore them.
  		 for(int i=0;i<cost_estimate_infos.length;i++){
  			 if(i == 0){
	  		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(4)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
	  		    headerIndex++;
  			 }   
			 color = color1;
  			 // Even indexes use color2 and odd ones color1, so each block restarts its alternation
  			 // with color2. Entry rows show the save date formatted as dd.MM.yyyy / HH:mm.
  			 if(i%2 == 0) color = color2;
  			 ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(cost_estimate_infos[i].ID	,
					 new String[] {convertLongToDateString(cost_estimate_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
  		 }
  		 
  		for(int i=0;i<invoice.length;i++){
 			 if(i == 0){
	  		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(5)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
	  		    headerIndex++;
 			}   
    		color = color1;
    		if(i%2 == 0) color = color2;
    		((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(invoice[i].ID	,
   				 new String[] {convertLongToDateString(invoice[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
   				 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
 		 }
  		
 		for(int i=0;i<order.length;i++){
			 if(i == 0){
 		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(6)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
 		    headerIndex++;
			}   
			color = color1;
			if(i%2 == 0) color = color2;
			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(order[i].ID	,
					 new String[] {convertLongToDateString(order[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
		 }
  		
 		for(int i=0;i<supplier_order.length;i++){
 			 if(i == 0){
 		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(7)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
 		    headerIndex++;
 			}   
 			color = color1;
 			if(i%2 == 0) color = color2;
 			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(supplier_order[i].ID	,
 					 new String[] {convertLongToDateString(supplier_order[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
 					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
 		 }

 		
 		for(int i=0;i<emission_infos.length;i++){
 			 if(i == 0){
 		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(1)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
 		    headerIndex++;
 			}   
 			color = color1;
 			if(i%2 == 0) color = color2;
 			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(emission_infos[i].ID	,
 					 new String[] {convertLongToDateString(emission_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
 					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
 		 }
  		
  		for(int i=0;i<serial_diag_infos.length;i++){
   			 if(i == 0){
   		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(3)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
   		    headerIndex++;
   			}   
   			color = color1;
   			if(i%2 == 0) color = color2;
   			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(serial_diag_infos[i].ID	,
   					 new String[] {convertLongToDateString(serial_diag_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
   					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
   		 }
    		
  		for(int i=0;i<parallel_diag_infos.length;i++){
  			 if(i == 0){
  		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(2)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
  		    headerIndex++;
  			}   
  			color = color1;
  			if(i%2 == 0) color = color2;
  			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(parallel_diag_infos[i].ID	,
  					 new String[] {convertLongToDateString(parallel_diag_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
  					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
  		 }	
  		

  		for(int i=0;i<flightrecorder_infos.length;i++){
  			 if(i == 0){
  		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(10)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
  		    headerIndex++;
  			}   
  			color = color1;
  			if(i%2 == 0) color = color2;
  			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(flightrecorder_infos[i].ID	,
  					 new String[] {convertLongToDateString(flightrecorder_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
  					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
  		 }
 
  		for(int i=0;i<service_infos.length;i++){
  			 if(i == 0){
  		    ((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(headerIndex+100000,new String[]{application.getStorageTypeDescription(9)},new String[]{"VALUE"},new String[]{"5E9EDA"},new PDAppServerXMLFontTag[]{headertag}));
  		    headerIndex++;
  			}   
  			color = color1;
  			if(i%2 == 0) color = color2;
  			((PDAppServerRAMList)StorageResultList).insertListRow(new PDAppServerListRow(service_infos[i].ID	,
  					 new String[] {convertLongToDateString(service_infos[i].SAVE_DATE		, "dd.MM.yyyy / HH:mm"				)},
  					 new String[] {"VALUE"}, new String[] {color}, new PDAppServerXMLFontTag[]{fonttag}));
  		 }
 

  		
  		// Setting 99999 leaves no saved entry selected, because onSelectStorageRow enables its
  		// buttons only for values below 99999.
  		list_storageList.setValue("99999");

  	  }else{
  		((PDAppServerRAMList)StorageResultList).clearListRows();
  		// Any other id, including CLIENT_UNKNOWN and the placeholder node 1, clears the list and
  		// disables the client and car actions.
  		button_carDetails.setValue(application.getLabel("#show#"));
  		button_carDetails.setVisibleStateDisabled();
  		button_selectCar.setVisibleStateDisabled();
  		button_deleteCar.setVisibleStateDisabled();
  		
  	  }
  		
  		// A new tree selection always drops the list selection, so preview, delete and select are
  		// disabled on every path.
  		button_preview.setVisibleStateDisabled();
  		button_delete.setVisibleStateDisabled();
  		button_select.setVisibleStateDisabled();
  		
  		  xmlContainer.insertValue(button_preview.show(params));
  		  xmlContainer.insertValue(button_delete.show(params));
  		  xmlContainer.insertValue(button_select.show(params));

  		  
  		  xmlContainer.insertValue(button_carDetails.show(params));
  		  xmlContainer.insertValue(button_selectCar.show(params));
  		 xmlContainer.insertValue(button_deleteCar.show(params));
  		  
  		  xmlContainer.insertValue(StorageResultList.show(params));

  		  xmlContainer.setDrawModeValueupdate();

	  }
  	
  	/**
  	 * Reacts to a list selection. Real entries enable preview and delete and may enable select,
  	 * depending on the entry's type and provider; header rows and the 99999 marker disable all
  	 * three.
  	 */
  	public void onSelectStorageRow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  	  int value = getInt(list_storageList.getValue());

	  // Values of 99999 and above are header rows or the no-selection marker.
	  if(value < 99999){
		button_preview.setVisibleStateEnabled();
		button_delete.setVisibleStateEnabled();
		CommunicationInterfaceApplication.STORAGE_INFO info = myApp.getStorageInfo_DATA(value, session, params, xmlContainer);
		
		// The provider module is looked up by the entry's DATA_PROVIDER. If it supports window
		// management, it receives this mask's stored window callback before any later preview or
		// select.
		if(application.getRegisteredModuleApplication(info.DATA_PROVIDER) instanceof InternalWindowManagementClientInterface){
			((InternalWindowManagementClientInterface)application.getRegisteredModuleApplication(info.DATA_PROVIDER)).setInternalWindowManagementClientCallbackInterface(callbackWindowManagement, session, params, xmlContainer);
		}
		
		// Select stays disabled for type codes 2, 3, 4, 5, 6, 8, 9 and 10. For any other type, it
		// is enabled only when a module is registered under the entry's provider name.
		if(info.DATA_TYPE == 3 || info.DATA_TYPE == 2 || info.DATA_TYPE == 9 || info.DATA_TYPE == 10 || info.DATA_TYPE == 4 || info.DATA_TYPE == 6 || info.DATA_TYPE == 5 || info.DATA_TYPE == 8){
			button_select.setVisibleStateDisabled();
		}else{
			if(application.getRegisteredModuleApplication(info.DATA_PROVIDER) == null){
				button_select.setVisibleStateDisabled();
			}else{
				button_select.setVisibleStateEnabled();
			}
		}
	  }else{
		button_preview.setVisibleStateDisabled();
	  	button_delete.setVisibleStateDisabled();
	  	button_select.setVisibleStateDisabled();
	  }

	  xmlContainer.insertValue(button_preview.show(params));
	  xmlContainer.insertValue(button_delete.show(params));
	  xmlContainer.insertValue(button_select.show(params));
	  xmlContainer.setDrawModeValueupdate();
      return;
  	}
  	
  	  	
  	  	
	
  	/**
  	 * Shows a saved entry by handing its document, its client and its storage info to a receiver
  	 * module that supports the entry's type.
  	 */
  	public void onPreview(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		
  		int storageID = getInt(list_storageList.getValue());
  		
  		// Header rows (ids from 100000) are skipped; lower ids are loaded as saved entries
  		// together with their document for selectedCarInfo.
  		if(storageID < 100000){
  			CommunicationInterfaceApplication.STORAGE_INFO storageInfo = myApp.getStorageInfo_DATA(storageID, session, params, xmlContainer);
  		 
  			Application.DOCUMENT document = myApp.getDocumentByStorageID(storageID, selectedCarInfo,  session, params, xmlContainer);

  			CommunicationInterfaceApplication.CLIENT_INFO clientInfo = null;
  			// Client info is looked up only for a positive CLIENT_ID; otherwise null is passed on
  			// to the receiver.
  			if(storageInfo.CLIENT_ID > 0){
  				clientInfo = myApp.getClientInfo(storageInfo.CLIENT_ID,  session, params, xmlContainer);
  			}
  			
  			int type = storageInfo.DATA_TYPE;

  			// The first registered receiver whose supported types include the entry's type shows
  			// it, and the method returns at once. If no receiver supports the type, nothing is
  			// shown.
  			Vector<ModuleApplication> vec = application.getRegisteredModuleApplications(new Class[]{InternalStorageReceiverInterface.class});

  			for(ModuleApplication modApp : vec){
  				int[] supportedTypes = ((InternalStorageReceiverInterface)modApp).getSupportedStorageTypes();
  				for(int j=0; j<supportedTypes.length;j++){
  					if(supportedTypes[j] == storageInfo.DATA_TYPE){
  						((InternalStorageReceiverInterface)modApp).showSavedStorageInformation(document, clientInfo, storageInfo, session, params, xmlContainer);
  						return;
  					}
  				}
  			}
  		
  		}
  	}
  	
  	/**
  	 * Opens the client detail mask with null client info and this mask as its callback; updates
  	 * come back through onUpdateClientInformation.
  	 */
  	public void onNewClient(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		myApp.showClientDetailInformationMask(getInstance(), this, null, session, params, xmlContainer);
  		return;
  	}

  	
  	/**
  	 * Hands the selection to the application. A client node sets the client information; a car
  	 * node selects a matching classified vehicle model with the car's details, then sets the
  	 * parent client.
  	 */
  	public void onSelectCar(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		int nodeID = getInt(treetable_resultTree.getValue());
  		
  		
  		// The client id is the node id minus CLIENT_OFFSET (100042 gives 42), and initDatasources
  		// runs before the lookup.
  		if(nodeID >= CLIENT_OFFSET && nodeID < CAR_OFFSET){
  			myApp.initDatasources(session);
  			this.application.setClientInformation(myApp.getClientInfo(nodeID-CLIENT_OFFSET, session, params, xmlContainer), session, params, xmlContainer);
  		}else if(nodeID >= CAR_OFFSET && nodeID < 300000){
  			// The node's object is the StorageCarInfo attached when the tree was built; its
  			// MODEL_ID leads to the base model.
  			PDAppServerTreeNode node = ((PDAppServerRAMTree)StorageResultRamTree).getSavedAccessedNode(nodeID,new String[]{"VALUE"});
  			StorageCarInfo carInfo = (StorageCarInfo)node.object;
  			Application.MODEL model = this.application.getModelById(carInfo.MODEL_ID, session);
  			
  			Application.CLASSIFIED_MODEL myModel = null;
  			
  			// Picks the first classified variant whose id, type and name equal the base model's,
  			// and whose non-empty FUEL_TYPE property equals the car's motor fuel type.
  			Application.CLASSIFIED_MODEL[] classMods = model.getClassifiedModels(session);
  			for(Application.CLASSIFIED_MODEL classMod : classMods){
  				if(classMod.getId() == model.getId() && classMod.getType() == model.getType() && classMod.getName().equals(model.getName())){
  					String classMod_fuelType = classMod.getSelectedProperty("FUEL_TYPE","");
  					if(!"".equals(classMod_fuelType) && classMod_fuelType.equals(carInfo.getMotorFuelType())){
  						myModel = classMod;
  						break;
  					}
  				}
  			}
  			// Without such a model no vehicle is handed on, only the client.
  			if(myModel == null){
  				this.application.setClientInformation(myApp.getClientInfo(node.parent_id-CLIENT_OFFSET, session, params, xmlContainer), session, params, xmlContainer);
  				return;
  			}
    		
    		// Only set values are copied onto the chosen model: mileage and year when positive,
    		// strings when non-null. Each becomes a selected property under the key given here.
    		if(carInfo.MILEAGE > 0){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "MILAGE", ""+ carInfo.MILEAGE));
    		}
    		if(carInfo.SELECTED_PS != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "PS", carInfo.SELECTED_PS));
    		}
    		if(carInfo.SELECTED_KW != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "KW", carInfo.SELECTED_KW));
    		}
    		if(carInfo.SELECTED_ENGINE_CODE != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "MOTOR_CODE", carInfo.SELECTED_ENGINE_CODE));
    		}
    		if(carInfo.SELECTED_LITER != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "LITER", carInfo.SELECTED_LITER));
    		}
    		if(carInfo.PLATE != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "PLATE_NUMBER", carInfo.PLATE ));
    		}
    		if(carInfo.SELECTED_YEAR > 0){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "YEAR", ""+ carInfo.SELECTED_YEAR));
    		}
    		if(carInfo.KBA_ZU_1 != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "KBA_ZU1", carInfo.KBA_ZU_1 ));
    		}
    		if(carInfo.KBA_ZU_2 != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "KBA_ZU2", carInfo.KBA_ZU_2 ));
    		}
    		if(carInfo.KBA_ZU_3 != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "KBA_ZU3", carInfo.KBA_ZU_3 ));
    		}
    		if(carInfo.VIN != null){
    			myModel.addSelectedProperty(this.application.new PROPERTY(null, 0, "VIN", carInfo.VIN ));
    		}
    		
    		// The vehicle is selected before the client information is set. The client id is the
    		// car node's parent id minus CLIENT_OFFSET.
    		this.application.selectVehicle(myModel, session, params, xmlContainer);
    		
    		this.application.setClientInformation(myApp.getClientInfo(node.parent_id-CLIENT_OFFSET, session, params, xmlContainer), session, params, xmlContainer);
  			
  		}
  		return;
  	}
  	
  	/**
  	 * Opens the detail view for the selected node: the client detail mask for a client node, or
  	 * the car detail mask for a car node. Other ids do nothing.
  	 */
  	public void onShowCarDetails(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		int nodeID = getInt(treetable_resultTree.getValue());
  		
	  	 
  		if(nodeID > CLIENT_OFFSET && nodeID < CAR_OFFSET){
	  		myApp.showClientDetailInformationMask(getInstance(), this, myApp.getClientInfo(nodeID-CLIENT_OFFSET, session, params, xmlContainer), session, params, xmlContainer);
	  	}else if(nodeID > CAR_OFFSET && nodeID < 300000){
	  		// The car detail mask is fetched by class and mask name, given the car loaded by id
	  		// and this mask as callback, then shown as a 540 by 540 internal window. carMask keeps
	  		// it so that onCancelClientDetailMask can close it.
	  		carMask = application.getMask(session,"storage_module.masks.Mask_car_detailinformationImpl", "car_detailinformation");
	  		((InternalStorageSearchMaskInterface)carMask).setParameter(myApp.getCarByID(nodeID-CAR_OFFSET), true,session, params, xmlContainer);
	  		((InternalStorageSearchMaskInterface)carMask).setInternalStorageSearchMaskCallBackInterface(this, session, params, xmlContainer);
	  		carMask.showInternalMaskWindow(getInstance(), -1, -1, 540, 540, session, params, xmlContainer);
  		}
  	  		
  		return;
  	}
  	
  	
	/**
	 * Rebuilds the tree, then, if a client detail mask is registered, reads its clientInfo
	 * parameter to find that client's node.
	 */
	public void onUpdateClientInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
		
		PDMaskEquivalent mask = this.application.getMask("clientdetailinformation");
		if(mask != null){
			CommunicationInterfaceApplication.CLIENT_INFO clientInfo = (CommunicationInterfaceApplication.CLIENT_INFO)mask.getMaskParam("clientInfo");
			// Only the node's text is replaced, shortened to NAME1 NAME2, and the method returns
			// early when the client has no node in the rebuilt tree.
			PDAppServerTreeNode node = ((PDAppServerRAMTree)StorageResultRamTree).getSavedAccessedNode(CLIENT_OFFSET+getInt(clientInfo.ID),new String[]{"VALUE"});
			if(node == null) return;
			node.node_data = new String[]{""+clientInfo.NAME1+" "+clientInfo.NAME2};
		}
  	}
	
	public void onUpdateCarInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
  	}
  	
  	/**
  	 * The reload handlers, including both cancel-reload answers, have no effect in this mask.
  	 */
  	public void onReloadValues(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		return;
  	}
  	public void onCancelReload_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		return;
  	}
  	public void onCancelReload_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		return;
  	}
  	
  	
  	/**
  	 * Copies a client list row into a CLIENT_INFO, using the row id as ID and one named column per
  	 * field. It returns null for a null row or a row with no data.
  	 */
  	public CommunicationInterfaceApplication.CLIENT_INFO createClientInfo(PDAppServerListRow data){
  		CommunicationInterfaceApplication.CLIENT_INFO client_info = new CommunicationInterfaceApplication.CLIENT_INFO();
  		if(data != null && data.row_data.length > 0){
  			client_info.ID				= ""+data.row_id;
  			client_info.NR				= data.getData("CLIENT_NR");
  			client_info.TITLE			= data.getData("TITLE");
  			client_info.NAME1			= data.getData("NAME1");
  			client_info.NAME2			= data.getData("NAME2");
  			client_info.NAME3			= data.getData("NAME3");
  			client_info.NAME4			= data.getData("NAME4");
  			client_info.STREET			= data.getData("STREET");
  			client_info.CITYCODE		= data.getData("CITYCODE");
  			client_info.CITY			= data.getData("CITY");
  			client_info.TEL1			= data.getData("TEL1");
  			client_info.TEL2			= data.getData("TEL2");
  			client_info.TEL3			= data.getData("TEL3");
  			client_info.TEL4			= data.getData("TEL4");
  			client_info.FAX1			= data.getData("FAX1");
  			client_info.FAX2			= data.getData("FAX2");
  			client_info.EMAIL1			= data.getData("EMAIL1");
  			client_info.EMAIL2			= data.getData("EMAIL2");
  			client_info.WEB1			= data.getData("WEB1");
  			client_info.WEB2			= data.getData("WEB2");
  			client_info.COMMENT			= data.getData("COMMENT");
  			return client_info;
  		}else{
  			return null;
  		}
  	}
  	
  	/**
  	 * Resolves a car's clients in two queries: first the relation list narrowed to the car id,
  	 * then the client list by all the collected client ids. It returns null when either query
  	 * finds nothing.
  	 */
  	private CommunicationInterfaceApplication.CLIENT_INFO[] getClientsByCar(String carID, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  		
  		// The shared data lists are cleared of filters and orders before each use, so conditions
  		// from an earlier query do not carry over.
  		StorageClientCarRelList.clearFilter();
  		StorageClientCarRelList.clearFieldOrder();
  	    
  		StorageClientCarRelList.setFilter("STORAGE_CAR_ID",PDAppServerList.FILTER_EQUAL,new String[]{carID});
  		StorageClientCarRelList.setFilter("",PDAppServerList.FILTER_DISTINCT,new String[]{"STORAGE_CLIENT_ID"});
  		
	  	PDAppServerListRow[] relRows = StorageClientCarRelList.getBlockDataByIndex(0, -1);
	  	if(relRows == null || relRows.length == 0){
	  		return null;
	  	}
  		String[] clientIDs = new String[relRows.length];
  		for(int i=0; i<relRows.length; i++){
  			clientIDs[i] = relRows[i].getData("STORAGE_CLIENT_ID");
  		}
  		
  	    StorageClientInfoList.clearFilter();
  	    StorageClientInfoList.clearFieldOrder();
  	    
  	    // All client ids go into a single FILTER_EQUAL on @RecordID, so the clients come back in
  	    // one query.
  	    StorageClientInfoList.setFilter("@RecordID",PDAppServerList.FILTER_EQUAL,clientIDs);
  	    PDAppServerListRow[] clientRows = StorageClientInfoList.getBlockDataByIndex(0, -1);

  	    if(clientRows == null || clientRows.length == 0){
	  		return null;
	  	}
		CommunicationInterfaceApplication.CLIENT_INFO[] clients = new CommunicationInterfaceApplication.CLIENT_INFO[clientRows.length];  		
	  	for(int i=0; i<clientRows.length; i++){
	  		clients[i] = createClientInfo(clientRows[i]);
	  	}
  		
	  	return clients;
  	}
  	
  	/**
  	 * Returns the non-deleted cars of a client, optionally narrowed by LIKE terms and sorted by
  	 * plate, manufacturer, model and engine code. A null clientID skips the relation lookup and
  	 * searches all cars.
  	 */
  	private StorageCarInfo[] getCarsByClient(String clientID, String[] filter, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		// Starts empty so that, with a null clientID, no @RecordID filter is set and every
		// non-deleted car is a candidate, as the fallback in processSearch needs.
		String[] carIDs = new String[0];
  		
		if(clientID != null){
			StorageClientCarRelList.clearFilter();
			StorageClientCarRelList.clearFieldOrder();
		  	    
			StorageClientCarRelList.setFilter("STORAGE_CLIENT_ID",PDAppServerList.FILTER_EQUAL,new String[]{clientID});
			StorageClientCarRelList.setFilter("",PDAppServerList.FILTER_DISTINCT,new String[]{"STORAGE_CAR_ID"});
	
			PDAppServerListRow[] relRows = StorageClientCarRelList.getBlockDataByIndex(0, -1);
			// A client without relations gets an empty array, not null, so callers can loop over
			// the result directly.
			if(relRows == null || relRows.length == 0){
				return new StorageCarInfo[0];
			}
			carIDs = new String[relRows.length];
			for(int i=0; i<relRows.length; i++){
				carIDs[i] = relRows[i].getData("STORAGE_CAR_ID");
			}
		}
		StorageCarInfoList.clearFilter();
		StorageCarInfoList.clearFieldOrder();
		StorageCarInfoList.setFieldOrder("PLATE",PDAppServerList.ORDER_ASC);
		StorageCarInfoList.setFieldOrder("MANUFACTURER_NAME",PDAppServerList.ORDER_ASC);
		StorageCarInfoList.setFieldOrder("MODEL_NAME",PDAppServerList.ORDER_ASC);
		StorageCarInfoList.setFieldOrder("SELECTED_ENGINE_CODE",PDAppServerList.ORDER_ASC);
	    // Cars whose DELETED column is not 0 are excluded from every result of this method.
	    StorageCarInfoList.setFilter("DELETED",PDAppServerList.FILTER_EQUAL,new String[]{"0"});
	    if(carIDs.length > 0){
	    	StorageCarInfoList.setFilter("@RecordID",PDAppServerList.FILTER_EQUAL,carIDs);
	    }
	    // The terms are matched with LIKE against descriptive columns, including NORM_ENGINE_CODE
	    // and NORM_PLATE.
	    if(filter != null && filter.length>0){
	    	StorageCarInfoList.setFilter(new String[]{"MANUFACTURER_NAME","MODEL_NAME","KBA_ZU_1","KBA_ZU_2","KBA_ZU_3","NORM_ENGINE_CODE","NORM_PLATE","VIN","SELECTED_YEAR"},PDAppServerList.FILTER_LIKE,filter);
	    }
	    PDAppServerListRow[] carRows = StorageCarInfoList.getBlockDataByIndex(0, -1);
	    if(carRows == null || carRows.length == 0){
	    	return new StorageCarInfo[0];
	    }
	    StorageCarInfo[] cars = new StorageCarInfo[carRows.length];
	    for(int i=0; i<carRows.length; i++){
	    	cars[i] = StorageCarInfo.getCarInfoForListRow(carRows[i]);
	    }
	    return cars;
  	}
  	
	/**
	 * Deletes the client of the selected node whatever the answer; an input of 3 also deletes its
	 * documents. The dialog is hidden first, and the tree is rebuilt afterwards.
	 */
	public void onDeleteClientCarsInformation_Question_Result(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		int nodeID = getInt(treetable_resultTree.getValue());
	  	int clientID = nodeID-CLIENT_OFFSET;
		
		InputResult result = application.getDialogInputResult();
	  	boolean deleteDocuments = false;
	  	if(result.input == 3){
	  		deleteDocuments = true;
	  	}
	  	application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
	  	CommunicationInterfaceApplication.CLIENT_INFO clientInfo = myApp.getClientInfo(clientID,  session, params, xmlContainer);
	  	myApp.deleteSavedClientInfo(clientInfo, deleteDocuments, session, params, xmlContainer);
	  	processCarSearch("", "", false, session, params, xmlContainer);
	  	
	  	return;
	}
	
	/**
	 * After a save, whatever its outcome, the tree is rebuilt from scratch and the current
	 * selection is lost.
	 */
	public void onSaveResultSuccess(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
	}
	
	public void onSaveResultError(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
	}
	
	public void onSaveResultCancel(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
	}
	
	public void onClientSelected(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	}
	
	public void onCloseClientSelectMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	}
	
	public void onUpdateDocument(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		processCarSearch("", "", false, session, params, xmlContainer);
	}
	
	/**
	 * Closes the car detail window if one was opened; carMask keeps its reference afterwards.
	 */
	public void onCancelClientDetailMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		if(carMask != null){
			carMask.closeInternalMaskWindow(session, params, xmlContainer);
		}
	}
	
	public void onCancelCarSearch_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{}
	
	/**
	 * Resets the view to an empty tree with the blank placeholder node and an empty entry list,
	 * and disables five of the selection buttons.
	 */
	public void onCancelCarSearch_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		((PDAppServerRAMList)StorageResultList).clearListRows();
		((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
		((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
		
		button_preview.setVisibleStateDisabled();
		button_delete.setVisibleStateDisabled();
		button_select.setVisibleStateDisabled();
		button_carDetails.setVisibleStateDisabled();
		button_selectCar.setVisibleStateDisabled();
		
		((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1, 99999,0,0, false,new String[]{""},new String[]{"VALUE"}));
		
		xmlContainer.insertValue(button_preview.show(params));
		xmlContainer.insertValue(button_delete.show(params));
		xmlContainer.insertValue(button_select.show(params));
		xmlContainer.insertValue(button_carDetails.show(params));
		xmlContainer.insertValue(button_selectCar.show(params));
		xmlContainer.insertValue(StorageResultRamTree.show(params));
		xmlContainer.insertValue(StorageResultList.show(params));
		// Sets value-update mode through setDrawMode with the string valueupdate instead of
		// setDrawModeValueupdate.
		xmlContainer.setDrawMode("valueupdate");
	}
	
	public void onCancelClientSearch_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{}
	
	/**
	 * Same reset as onCancelCarSearch_Yes, for the client search.
	 */
	public void onCancelClientSearch_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		((PDAppServerRAMList)StorageResultList).clearListRows();
		((PDAppServerRAMTree)StorageResultRamTree).setMasterRecordID(99999);
		((PDAppServerRAMTree)StorageResultRamTree).clearTreeNodes();
		
		button_preview.setVisibleStateDisabled();
		button_delete.setVisibleStateDisabled();
		button_select.setVisibleStateDisabled();
		button_carDetails.setVisibleStateDisabled();
		button_selectCar.setVisibleStateDisabled();
		
		((PDAppServerRAMTree)StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1, 99999,0,0, false,new String[]{""},new String[]{"VALUE"}));
		
		xmlContainer.insertValue(button_preview.show(params));
		xmlContainer.insertValue(button_delete.show(params));
		xmlContainer.insertValue(button_select.show(params));
		xmlContainer.insertValue(button_carDetails.show(params));
		xmlContainer.insertValue(button_selectCar.show(params));
		xmlContainer.insertValue(StorageResultRamTree.show(params));
		xmlContainer.insertValue(StorageResultList.show(params));
		xmlContainer.setDrawMode("valueupdate");
	}
	
	/**
	 * Starts a delete of the selected node. A client node asks with message 11337 and a car node
	 * with 11338, each routing the answer to its own result method; other ids do nothing.
	 */
	public void onDeleteCarInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	  	int nodeID =  getInt(treetable_resultTree.getValue());
	  	
	  	if(nodeID > CLIENT_OFFSET && nodeID < CAR_OFFSET && nodeID != CLIENT_UNKNOWN){
	  		((PDAppServerRAMList)StorageResultList).clearListRows();
			button_carDetails.setValue(application.getLabel("#client_data#"));
			button_carDetails.setVisibleStateEnabled();
			button_selectCar.setVisibleStateEnabled();

			String message = application.getMessage(11337);
			// The result method is named by the string instance +
			// .onDeleteClientInformation_Question_Result, so renaming that method requires
			// changing this string too.
			application.showMaskDialog(getInstance(), true, false,  application.getLabel("#delete#"), null, message, null,  null,  null, new Button(application.getLabel("#yes#")), new Button(application.getLabel("#no#")), ""+getInstance()+".onDeleteClientInformation_Question_Result", session, params, xmlContainer);
			
		}else if(nodeID > CAR_OFFSET && nodeID < 300000){
			button_carDetails.setValue(application.getLabel("#car_data#"));
			button_carDetails.setVisibleStateEnabled();
	  		button_selectCar.setVisibleStateEnabled();
	  		
	  		// Same decoding as onSelectCarRow: carID is stored for the car node, for example
	  		// 200007 gives 7.
	  		int clientID = ((PDAppServerRAMTree)StorageResultRamTree).getNodeByNodeId(nodeID).parent_id-CLIENT_OFFSET;
	  		carID = nodeID-CAR_OFFSET;
	  		if(clientID == 99999) clientID = -1;	
	  		
	  		String message = application.getMessage(11338);
			application.showMaskDialog(getInstance(), true, false,  application.getLabel("#delete#"), null, message, null,  null,  null, new Button(application.getLabel("#yes#")), new Button(application.getLabel("#no#")), ""+getInstance()+".onDeleteCarInformation_Question_Result", session, params, xmlContainer);
	 
			
		}
		return;
		
	}
  	
      /**
       * Reads the tree selection again instead of the carID field, so it depends on the selection
       * staying unchanged while the dialog is open. Any answer other than 3 only hides the dialog.
       */
      public void onDeleteCarInformation_Question_Result(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
  	  	InputResult result = application.getDialogInputResult();
	  	if(result.input == 3){
	  		int nodeID = getInt(treetable_resultTree.getValue());
			int carID = nodeID-CAR_OFFSET;
			myApp.deleteSavedCarInformation(myApp.getCarByID(carID), session, params, xmlContainer);
			processCarSearch("", "", false, session, params, xmlContainer);
		}
	  	application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
	  	return;
  	}
      
    	/**
    	 * On an input of 3, a client with cars gets a second dialog (message 11339) about its
    	 * documents. A client without cars is deleted at once, without its documents.
    	 */
    	public void onDeleteClientInformation_Question_Result(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
    	  	InputResult result = application.getDialogInputResult();
    	  	if(result.input == 3){
    	  		int nodeID = getInt(treetable_resultTree.getValue());
    	  		int clientID = nodeID-CLIENT_OFFSET;
    	  		StorageCarInfo[] cars = getCarsByClient(""+clientID, null, session, params, xmlContainer);
    	  		if(cars != null && cars.length > 0){
    	  			// The first dialog is hidden before the second is shown, and the early return
    	  			// keeps the hide at the end of this method from closing the new dialog.
    	  			application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
    	  			
    	  			String message = application.getMessage(11339);
    				application.showMaskDialog(getInstance(), true, true, application.getLabel("#delete#"), null, message, null,  null,  null, new Button(application.getLabel("#yes#")), new Button(application.getLabel("#no#")), ""+getInstance()+".onDeleteClientDocumentsInformation_Question_Result", session, params, xmlContainer); 
    				return;
    	  		}else{
    	  			CommunicationInterfaceApplication.CLIENT_INFO clientInfo = myApp.getClientInfo(clientID,  session, params, xmlContainer);
    			  	myApp.deleteSavedClientInfo(clientInfo, false, session, params, xmlContainer);
    			  	processCarSearch("", "", false, session, params, xmlContainer);
    	  		}
    		}
    	  	application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
    	  	return;
    	  }
  

    /**
     * Result of the second client dialog: the client is deleted in either case, and only an input
     * of 3 also deletes its documents; the tree is rebuilt afterwards.
     */
    public void onDeleteClientDocumentsInformation_Question_Result(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
	  	int nodeID = getInt(treetable_resultTree.getValue());
	  	int clientID = nodeID-CLIENT_OFFSET;
		
		InputResult result = application.getDialogInputResult();
	  	boolean deleteDocuments = false;
	  	if(result.input == 3){
	  		deleteDocuments = true;
	  	}
	  	application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
	  	CommunicationInterfaceApplication.CLIENT_INFO clientInfo = myApp.getClientInfo(clientID,  session, params, xmlContainer);
	  	myApp.deleteSavedClientInfo(clientInfo, deleteDocuments, session, params, xmlContainer);
	  	processCarSearch("", "", false, session, params, xmlContainer);
	  	
	  	return;
	}
    
	/**
	 * Asks for confirmation before deleting the selected saved entry; the answer goes to
	 * onDeleteStorageInformation_Question_Result.
	 */
	public void onDeleteStorageInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		String message = application.getMessage(11340);
		application.showMaskDialog(getInstance(), true, true,  application.getLabel("#delete#"), null, message, null,  null,  null, new Button(application.getLabel("#yes#")), new Button(application.getLabel("#no#")), ""+getInstance()+".onDeleteStorageInformation_Question_Result", session, params, xmlContainer);
		return;
	}
	/**
	 * Deletes the entry selected in the list when the input is 3, then hides the dialog in every
	 * case.
	 */
	public void onDeleteStorageInformation_Question_Result(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		InputResult result = application.getDialogInputResult();
	  	if(result.input == 3){
			int storageID = getInt(list_storageList.getValue());
			myApp.deleteSavedStorageInfo(myApp.getStorageInfo_DATA(storageID, session, params, xmlContainer), session, params, xmlContainer);
			// Re-running the car selection reloads the list for the still-selected car node; it
			// also disables preview, delete and select.
			onSelectCarRow(session, params, xmlContainer);
			
	  	}
	  	application.hideDialogInstance(getInstance(),"",session,params,xmlContainer);
		return;
	}
	
	/**
	 * Must be called before the mask is closed, because onCloseMask and onCloseMaskWithParams use
	 * the stored callback.
	 */
	public void setInternalStorageControlCallbackInterface(InternalStorageControlCallbackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		this.callback = callback;
	}

	
		/**
		 * Replaces every occurrence of searchFor in source with replaceWith. It returns null for
		 * null input and an empty string for empty input; show uses it to insert MAX_RESULT into
		 * the count message.
		 */
		public String replaceString(String source, String searchFor, String replaceWith){
			if(source == null) return null;
			if("".equals(source)) return "";
			try{ 
				// The extra 2000 is only the initial capacity; the buffer grows as needed.
				StringBuffer buffer = new StringBuffer(source.length()+2000); 
	            int posStart = source.indexOf(searchFor);
	            int posEnd = 0;
	            // Copies the text between matches and appends the replacement for each match,
	            // scanning on from the end of the last one, so matches never overlap: replacing aa
	            // in aaa gives the replacement followed by a.
	            while(posStart >= 0){
	              buffer.append(source.substring(posEnd, posStart));
	              posEnd = posStart + searchFor.length();
	              buffer.append(replaceWith);
	              posStart = source.indexOf(searchFor, posEnd); 
	            }
	            buffer.append(source.substring(posEnd));
	            source = buffer.toString();
	        }catch(Exception e){
	        }
			// If anything throws inside the try block, source still holds the input and is
			// returned unchanged.
			return source;
	    }
	
	
	
	/**
	 * Stores the callback that onSelectStorageRow passes on to provider modules that support
	 * window management.
	 */
	public void setInternalWindowManagementClientCallbackInterface(InternalWindowManagementClientCallbackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
		this.callbackWindowManagement = callback;
	}
}
