/*
 * Backs a mask that shows one stored car's details and, when opened as editable, lets the user
 * change them and reassign the car to a client. setParameter supplies the car and the edit mode,
 * and setInternalStorageSearchMaskCallBackInterface supplies the owner's callback. onCancel and
 * onSave call that callback without a null check, and onSave writes to the car without one. show
 * fills the pick lists and fields and records a snapshot of the editable values. onCancel compares
 * the current fields with that snapshot and either closes or shows a dialog whose answer comes
 * back to onSave, which discards or validates and stores the changes through the storage module
 * application.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.enums.FuelType;
import AppServer.interface_logic.enums.Transmission;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.data.StorageCarInfo;
import storage_module.interfaces.InternalStorageSearchClientMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskInterface;
import storage_module.interfaces.InternalStorageSearchMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchMaskInterface;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

public class Mask_car_detailinformationImpl extends
		Mask_car_detailinformationStub implements
		InternalStorageSearchMaskInterface,
		InternalStorageSearchClientMaskCallBackInterface {
	/**
	 * Snapshot built in show from VIN, year, the three KBA fields, fuel type ID and mileage,
	 * concatenated in that order; onCancel must build its string in the same order for the
	 * comparison to work.
	 */
	private String initValues = "";
	
	private InternalStorageSearchMaskCallBackInterface callback;
	/**
	 * Set by setParameter; decides in show whether the editable fields, the save button and the
	 * client list button are usable.
	 */
	boolean editable = false;
	/**
	 * True only between onCancel opening the unsaved-changes dialog and onSave handling its
	 * answer, so onSave can tell a dialog answer from a direct save.
	 */
	private boolean dialogShow = false;

	private StorageModuleApplication myApp;
	private StorageCarInfo carInfo = null;

	/**
	 * Client picked through the client list mask; null until onClientSelected runs and reset by
	 * setParameter.
	 */
	private CommunicationInterfaceApplication.CLIENT_INFO newClientInfo = null;
	/**
	 * First client returned for the car in show; the relation update in onSave replaces this
	 * client's link.
	 */
	private CommunicationInterfaceApplication.CLIENT_INFO oldClientInfo = null;

	private Object[] clients = null;

	private PDAppServerRAMList storageFuelTypeRamList = null;
	private PDAppServerRAMList storageTransmissionRamList = null;
	
	/**
	 * Kept so onClientSelected and close can close the client search window opened by
	 * onClientList.
	 */
	private PDMaskEquivalent clientMask;
	
	
	/**
	 * Keeps typed references to the two list objects the stub provides, so show can refill them on
	 * every display.
	 */
	public Mask_car_detailinformationImpl(Session session, String instance)
			throws PDAppServerException {
		super(session, instance);
		
		// Ram-Liste initialisieren
		this.storageFuelTypeRamList = (PDAppServerRAMList) StorageFuelTypeRamList;
		this.storageTransmissionRamList = (PDAppServerRAMList) StorageTransmissionRamList;
		
		
	}

	@Override
	public void show(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		
		// Resolved on every show; onSave and onClientSelected rely on this, so show must run
		// before them.
		this.myApp = (StorageModuleApplication) this.application.getRegisteredModuleApplication("storage_module");
		
		// Liste erzeugen!
		this.storageFuelTypeRamList.clearListRows();
		// Row ID 0 is the "please select" entry; onSave treats a combobox value of "0" as no
		// choice and leaves the car's fuel type unchanged.
		this.storageFuelTypeRamList.insertListRow(new PDAppServerListRow(0, new String[]{this.application.getLabel("#please_select_short#")},new String[]{"VALUE"}, null));
		for(FuelType fuelType:FuelType.values())
		{
			// NONE gets no row, so it cannot be picked.
			if(fuelType != FuelType.NONE)
			{
				this.storageFuelTypeRamList.insertListRow(new PDAppServerListRow(fuelType.getID(), new String[]{this.application.getLabel(fuelType.getDesc())},new String[]{"VALUE"}, fuelType));
			}
		}
		// Liste erzeugen!
		this.storageTransmissionRamList.clearListRows();
		this.storageTransmissionRamList.insertListRow(new PDAppServerListRow(0, new String[]{this.application.getLabel("#please_select_short#")},new String[]{"VALUE"}));
		for(Transmission transmission:Transmission.values())
		{
			this.storageTransmissionRamList.insertListRow(new PDAppServerListRow(transmission.getID(), new String[]{this.application.getLabel(transmission.getDesc())},new String[]{"VALUE"}, transmission));
		}

		button_cancelBtn.requestFocus();
		
		if(carInfo != null)
		{
			// The -1 argument is passed as is; only element 0 of the result is used, so a car
			// linked to several clients has just its first one replaced on save.
			CommunicationInterfaceApplication.CLIENT_INFO[] clientlist = myApp.listClientInfos(carInfo.ID, -1, session, params, xmlContainer);
			
			if(clientlist != null && clientlist.length > 0 ){
				// HIER erfolgt KEINE Auswahl, sondern nimm immer den ersten Satz
				oldClientInfo = clientlist[0];
			} 
		}

		if(carInfo != null)
		{
			if(carInfo.PLATE != null)
			{
				edit_plate.setValue(carInfo.PLATE);
			}
			if(carInfo.MANUFACTURER_NAME != null)
			{
				edit_manufacturer.setValue(carInfo.MANUFACTURER_NAME);
			}
			if(carInfo.MODEL_NAME != null)
			{
				edit_model.setValue(carInfo.MODEL_NAME);
			}
			if(carInfo.SELECTED_LITER != null)
			{
				edit_volume.setValue(carInfo.SELECTED_LITER);
			}
			if(carInfo.SELECTED_ENGINE_CODE != null)
			{
				edit_enginecode.setValue(carInfo.SELECTED_ENGINE_CODE);
			}
			// Year and mileage of 0 or less leave the field empty, and the snapshot below also
			// adds nothing for them, so an untouched empty field still matches.
			if(carInfo.SELECTED_YEAR > 0)
			{
				edit_year.setValue(carInfo.SELECTED_YEAR + "");
			}
			if(carInfo.VIN != null)
			{
				edit_chassisnr.setValue(carInfo.VIN);
			}
			if(carInfo.KBA_ZU_1 != null)
			{
				edit_kba1.setValue(carInfo.KBA_ZU_1);
			}
			if(carInfo.KBA_ZU_2 != null)
			{
				edit_kba2.setValue(carInfo.KBA_ZU_2);
			}
			if(carInfo.KBA_ZU_3 != null)
			{
				edit_kba3.setValue(carInfo.KBA_ZU_3);
			}
			if(carInfo.MILEAGE > 0 )
			{
				edit_mileage.setValue(carInfo.MILEAGE + "");
			}
			if(carInfo.MILEAGE_DATE > 0 )
			{
				edit_mileagedate.setValue(convertLongToDateString(carInfo.MILEAGE_DATE, "dd.MM.yyyy"));
			}
			// The car stores the fuel type as a description string; FuelType.getItem turns it back
			// into the numeric ID the combobox rows use.
			if(carInfo.getFuelType()!= null)
			{
				combobox_fueltype.setValue(FuelType.getItem(carInfo.getFuelType()).getID()+"");
			}
			
			// Example: VIN "WVW1234567", year 2010, empty KBA fields, fuel ID 2 and mileage 50000
			// give "WVW12345672010250000". The plate and transmission are not included, so
			// changing only those does not trigger the prompt in onCancel. When carInfo is null,
			// initValues keeps its previous value.
			initValues = "";
			initValues += carInfo.VIN!= null? carInfo.VIN : "";
			initValues += carInfo.SELECTED_YEAR>0? carInfo.SELECTED_YEAR : "";
			initValues += carInfo.KBA_ZU_1!= null? carInfo.KBA_ZU_1 : "";
			initValues += carInfo.KBA_ZU_2!= null? carInfo.KBA_ZU_2 : "";
			initValues += carInfo.KBA_ZU_3!= null? carInfo.KBA_ZU_3 : "";
			initValues += carInfo.getFuelType()!=null? FuelType.getItem(carInfo.getFuelType()).getID() : "";
			initValues += carInfo.MILEAGE>0? carInfo.MILEAGE : "";
		}

		
		// These fields are read-only in every mode; onSave never reads them back.
		edit_manufacturer.setVisibleStateDisabled();
		edit_model.setVisibleStateDisabled();
		edit_volume.setVisibleStateDisabled();
		edit_enginecode.setVisibleStateDisabled();
		edit_mileagedate.setVisibleStateDisabled();
		
		if(!editable)
		{
			edit_chassisnr.setVisibleStateDisabled();
			edit_kba1.setVisibleStateDisabled();
			edit_kba2.setVisibleStateDisabled();
			edit_kba3.setVisibleStateDisabled();
			edit_mileage.setVisibleStateDisabled();
			edit_plate.setVisibleStateDisabled();
			edit_year.setVisibleStateDisabled();
			combobox_fueltype.setVisibleStateDisabled();
			combobox_transmission.setVisibleStateDisabled();

			button_saveBtn.setVisibleStateHidden();
			button_cancelBtn.requestFocus();
		}

		// KBA-Felder nur fuer Firma 1 anzeigen
		if (session.companyID != 1)
		{
			label_labelKBA1.setVisibleStateHidden();
			label_labelKBA2.setVisibleStateHidden();
			label_labelKBA3.setVisibleStateHidden();
			
			edit_kba1.setVisibleStateHidden();
			edit_kba2.setVisibleStateHidden();
			edit_kba3.setVisibleStateHidden();
			
			xmlContainer.insertValue(label_labelKBA1.show(params));
			xmlContainer.insertValue(label_labelKBA2.show(params));
			xmlContainer.insertValue(label_labelKBA3.show(params));
		}
		
		// Button Kundenliste nur bei editierbarer Maske
		if(editable)
		{
			
			
			button_clientlist.setVisibleStateEnabled();
			
		}
		else
		{
			button_clientlist.setVisibleStateHidden();
		}
		
		xmlContainer.insertValue(button_clientlist.show(params));

		xmlContainer.insertValue(edit_chassisnr.show(params));
		xmlContainer.insertValue(edit_enginecode.show(params));
		xmlContainer.insertValue(edit_kba1.show(params));
		xmlContainer.insertValue(edit_kba2.show(params));
		xmlContainer.insertValue(edit_kba3.show(params));
		xmlContainer.insertValue(edit_manufacturer.show(params));
		xmlContainer.insertValue(edit_mileage.show(params));
		xmlContainer.insertValue(edit_mileagedate.show(params));
		xmlContainer.insertValue(edit_model.show(params));
		xmlContainer.insertValue(edit_plate.show(params));
		xmlContainer.insertValue(edit_volume.show(params));
		xmlContainer.insertValue(edit_year.show(params));

		xmlContainer.insertValue(button_saveBtn.show(params));
		xmlContainer.insertValue(button_cancelBtn.show(params));
		xmlContainer.insertValue(button_clientlist.show(params));
		
		xmlContainer.insertValue(this.storageFuelTypeRamList.show(params));
		xmlContainer.insertValue(this.storageTransmissionRamList.show(params));
		
		xmlContainer.insertMask(this.getMaskLayout());
	}
	
	@Override
	public void onCancel(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException 
	{
		// Rebuilds the string in the same order as initValues in show; fuel type is added only for
		// an ID above 0, matching the snapshot, which adds nothing when no fuel type is stored.
		String newValues = "";
		newValues	+= edit_chassisnr.getValue();
		newValues	+= edit_year.getValue();
		newValues	+= edit_kba1.getValue();
		newValues	+= edit_kba2.getValue();
		newValues	+= edit_kba3.getValue();
		String fueltype = "";
		int _fueltype = getInt(combobox_fueltype.getValue());
		if(_fueltype>0){fueltype = "" + _fueltype;}
		newValues	+= fueltype;
		newValues	+= edit_mileage.getValue();
		
		// The comparison ignores case, so changing only the letter case of a VIN counts as
		// unchanged.
		if(!newValues.equalsIgnoreCase(this.initValues))
		{
			log(session.realSessionID, "Mask_car_detailsinformationImpl", "onCancel", 4, "[INIT VALUES] " + initValues);
			log(session.realSessionID, "Mask_car_detailsinformationImpl", "onCancel", 4, "[NEW VALUES]  " + newValues);
			
			try
			{
				String html = "<html><body>" + this.application.getMessage(6001) + "</body></html>";
				dialogShow = true;
				// The dialog's answer is routed to onSave of this instance, which decides from the
				// input result whether to discard or save.
				this.application.showMaskDialog(getInstance(), true, false, html, null, null, null, new Button(this.application.getLabel("#NO#")), new Button(this.application.getLabel("#YES#")), getInstance() + ".onSave", session, params, xmlContainer);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		} else {
			this.callback.onCancelClientDetailMask(session, params, xmlContainer);			
		}
	}

	@Override
	public void onSave(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException 
	{
		InputResult result = this.application.getDialogInputResult();
		// Input 3 together with a pending dialog discards the edits and closes through the
		// callback. Any other input, or a call not preceded by the dialog, falls through to
		// saving.
		if (result.input == 3 && this.dialogShow)
		{
			this.dialogShow = false;
			this.application.hideDialogInstance(getInstance(), "", session, params, xmlContainer);
			this.callback.onCancelClientDetailMask(session, params, xmlContainer);
		} else {
			this.application.hideDialogInstance(getInstance(), "", session, params, xmlContainer);

			String chassis_nr = edit_chassisnr.getValue();
			// Plate, year and KBA values are written to carInfo before the VIN checks, so they
			// stay on the object even when a check below returns early.
			carInfo.PLATE = edit_plate.getValue();
			carInfo.NORM_PLATE = StorageCarInfo.toBasicChars(carInfo.PLATE);
			carInfo.SELECTED_YEAR = getInt(edit_year.getValue());
			carInfo.KBA_ZU_1 = edit_kba1.getValue();
			carInfo.KBA_ZU_2 = edit_kba2.getValue();
			carInfo.KBA_ZU_3 = edit_kba3.getValue();
			if (chassis_nr != null && !"".equals(chassis_nr))	
			{
				// A non-empty VIN shorter than 7 characters is rejected with message 11054; for
				// example, "ABC123" fails and nothing is stored.
				if(chassis_nr.length() < 7)
				{
					this.application.sendMessage(instance,this.application.getMessage(11054), session,params, xmlContainer);
					return;
				}
				else
				{
					carInfo.VIN = chassis_nr;
				}
			}
			else
			{
				// Clearing a VIN that was already stored is rejected with message 11055; an empty
				// VIN is accepted only if none was stored before.
				if(carInfo.VIN != null && !"".equals(carInfo.VIN))
				{
					this.application.sendMessage(instance,this.application.getMessage(11055), session,params, xmlContainer);
					return;
				}
				else
				{
					// Kann leer sein...
					carInfo.VIN = chassis_nr;
				}
			}
			
			int mileage = this.getInt(edit_mileage.getValue());
			// Example: stored mileage 50000 and entered 51200 set MILEAGE_DATE to the current
			// time; re-entering 50000 keeps the old date.
			if(carInfo.MILEAGE != mileage)
			{
				carInfo.MILEAGE_DATE = System.currentTimeMillis();
			}
			carInfo.MILEAGE = mileage;
			
			
			String fueltype = combobox_fueltype.getValue();
			if(!"0".equals(fueltype))
			{
				carInfo.setFuelType(FuelType.getItem(this.getInt(fueltype)).getDesc());
			}
			
			// Kunde tauschen falls vorhanden
			int old_client_id = oldClientInfo == null ? -1 : getInt(oldClientInfo.ID);
			int new_client_id = newClientInfo == null ? -1 : getInt(newClientInfo.ID==null? "-1" : newClientInfo.ID);
			if(oldClientInfo != null)
			{
				if(newClientInfo != null && new_client_id > 0)
				{
					myApp.updateClientCarRelations(carInfo.ID, old_client_id, new_client_id, session);
					myApp.updateRelations(carInfo.ID, old_client_id, new_client_id,session);
				}
			}
			else
			{
				
				if(newClientInfo != null && new_client_id > 0)
				{
					myApp.updateClientCarRelations(carInfo.ID, -1, new_client_id, session);
					myApp.updateRelations(carInfo.ID, -1,new_client_id,session);
				}
			}
			
			// The car is stored after the relation updates and after every validation has passed.
			myApp.updateCarInformation(carInfo, session, params, xmlContainer);
			xmlContainer.setDrawMode("valueupdate");
			// Exceptions from either callback are swallowed after the car has been stored, so the
			// cancel callback is skipped if onUpdateDocument throws.
			try
			{
				this.callback.onUpdateDocument(session, params, xmlContainer);
				this.callback.onCancelClientDetailMask(session, params, xmlContainer);
			}
			catch(Exception e)
			{
				// Fehler in den Rueckrufen werden ignoriert
			}
		}
	}
	
	@Override
	public void onClientList(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		// Opens the client search mask with this object as its callback, so the choice arrives in
		// onClientSelected; creating new clients is switched off there.
		this.clientMask = this.application.getMask(session, "storage_module.masks.Mask_storageSearchClientImpl", "storageSearchClient");
		((InternalStorageSearchClientMaskInterface)this.clientMask).setInternalStorageSearchClientMaskCallBackInterface(this, session, params, xmlContainer);
		((InternalStorageSearchClientMaskInterface)this.clientMask).disableNewClient(true, session, params, xmlContainer);
		clientMask.showInternalMaskWindow(getInstance(), -1, -1, 600, 400, session, params, xmlContainer);
	}

	@Override
	public void onClientSelected(int clientID, Session session,
			Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		// A negative ID yields an empty CLIENT_INFO rather than null; if its ID is null, onSave
		// maps it to -1 and changes no relation.
		if(clientID < 0)
		{
			newClientInfo = new CommunicationInterfaceApplication.CLIENT_INFO();
		}
		else
		{
			// Aktualisieren...
			newClientInfo = myApp.getClientInfo(clientID, session, params, xmlContainer);
			label_status.setValue(application.getMessage(11039));
			xmlContainer.insertValue(label_status.show(params));
		}
		this.clientMask.closeInternalMaskWindow(session, params, xmlContainer);
		xmlContainer.setDrawMode("valueupdate");
	}

	@Override
	public void close(Session session, Hashtable params,
			XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		// clientMask is set only once onClientList has run, so this check keeps close working for
		// a mask that never opened the client search.
		if(this.clientMask != null)
		{
			this.clientMask.closeInternalMaskWindow(session, params, xmlContainer);
		}
	}

	@Override
	public void setParameter(StorageCarInfo carInfo, boolean editable, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		this.carInfo = carInfo;
		this.editable = editable;
		// Clearing both client infos keeps a selection made for an earlier car from being applied
		// to this one.
		this.newClientInfo = null;
		this.oldClientInfo = null;
		
	}

	@Override
	public void setInternalStorageSearchMaskCallBackInterface(InternalStorageSearchMaskCallBackInterface callBack, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException 
	{
		this.callback = callBack;
	}
}
