/*
 * Shows a form for entering or editing one client's contact data and one car's plate and mileage,
 * then hands the result back to a registered callback. Input comes either from setParameter or, if
 * that was never called, from mask parameters read in show. The client list button opens a search
 * mask that reports back through onClientSelected, which refills the client fields. onSave checks
 * the required fields, writes the edits into the held client and car objects and passes them on;
 * onCancel passes the held objects on without reading the fields. The callback must be registered
 * before save or cancel is used.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.data.StorageCarInfo;
import storage_module.interfaces.InternalStorageClientCarDataMaskCallBackInterface;
import storage_module.interfaces.InternalStorageClientCarDataMaskInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskInterface;

/**
 * Acts both as the client/car entry mask and as the receiver of the client search mask's selection
 * callback.
 */
public class Mask_clientcardatamaskImpl extends Mask_clientcardatamaskStub implements
		InternalStorageSearchClientMaskCallBackInterface, InternalStorageClientCarDataMaskInterface
{
	/**
	 * Looked up on every show; onClientSelected relies on it, so show must have run before a
	 * client can be picked from the list.
	 */
	private StorageModuleApplication myApp=null;

	/**
	 * Client, car and document travel through the mask and are handed back unchanged in identity
	 * to the callback, with only the client and car fields edited in place.
	 */
	private CommunicationInterfaceApplication.CLIENT_INFO clientToSave=null;
	private StorageCarInfo carToSave=null;
	private Application.DOCUMENT documentToSave=null;
	
	/**
	 * Status codes passed back to the callback; onClientSelected sets clientStatus to
	 * StorageModuleApplication.TYPE_NEW or TYPE_EDIT.
	 */
	private int clientStatus=0;
	private int carStatus=0;

	/**
	 * Kept so the search window can be closed on selection or when this mask closes.
	 */
	private PDMaskEquivalent clientMask=null;

	private InternalStorageClientCarDataMaskCallBackInterface callBack;
	/**
	 * Only ever set to true (in setParameter), so once the interface has supplied values this
	 * instance never reads them from mask parameters again.
	 */
	private boolean parameterSetByInterface=false;

	public Mask_clientcardatamaskImpl(Session session, String instance) throws PDAppServerException
	{
		super(session, instance);
	}

	@Override
	public void show(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer)throws PDAppServerException
	{
		// Resolved here rather than in the constructor, so the module application is fetched fresh
		// for each display.
		myApp=(StorageModuleApplication)super.application.getRegisteredModuleApplication("storage_module");
	
		// Without a prior setParameter call, the values come from mask parameters instead.
		if(!parameterSetByInterface)
		{
			this.clientToSave=(CommunicationInterfaceApplication.CLIENT_INFO)super.getMaskParam("clientToSave");
			this.carToSave=(StorageCarInfo)super.getMaskParam("carToSave");
			this.documentToSave=(Application.DOCUMENT)super.getMaskParam("documentToSave");
			this.clientStatus=super.getMaskIntParam("clientStatus");
			this.carStatus=super.getMaskIntParam("carStatus");
		}
		// Focus lands on cancel rather than save, so pressing enter does not save by default.
		this.button_cancelBtn.requestFocus();
		this.button_saveBtn.setValue(super.application.getLabel("#OK#"));
		// Every field is cleared first so values from an earlier showing do not survive when the
		// new client or car lacks them.
		this.edit_title.setValue("");
		this.edit_firstname.setValue("");
		this.edit_name.setValue("");
		this.edit_street.setValue("");
		this.edit_zip.setValue("");
		this.edit_city.setValue("");
		this.edit_clienttel.setValue("");
		this.edit_mobilephone.setValue("");
		this.edit_clientnumber.setValue("");
		this.edit_plate.setValue("");
		this.edit_mileage.setValue("");
		this.edit_clientfax.setValue("");
		this.edit_email.setValue("");
		// A null client, or a null attribute, leaves the matching field blank after the clearing
		// above.
		if(clientToSave!=null)
		{
			if(clientToSave.TITLE!=null) edit_title.setValue(clientToSave.TITLE);
			if(clientToSave.NAME1!=null) edit_firstname.setValue(clientToSave.NAME1);
			if(clientToSave.NAME2!=null) edit_name.setValue(clientToSave.NAME2);
			if(clientToSave.STREET!=null) edit_street.setValue(clientToSave.STREET);
			if(clientToSave.CITYCODE!=null) edit_zip.setValue(clientToSave.CITYCODE);
			if(clientToSave.CITY!=null) edit_city.setValue(clientToSave.CITY);
			if(clientToSave.TEL1!=null) edit_clienttel.setValue(clientToSave.TEL1);
			if(clientToSave.TEL2!=null) edit_mobilephone.setValue(clientToSave.TEL2);
			if(clientToSave.FAX1!=null) edit_clientfax.setValue(clientToSave.FAX1);
			if(clientToSave.EMAIL1!=null) edit_email.setValue(clientToSave.EMAIL1);
			if(clientToSave.NR!=null) edit_clientnumber.setValue(clientToSave.NR);
		}
		if(carToSave!=null)
		{
			if(carToSave.PLATE!=null) edit_plate.setValue(carToSave.PLATE);
			// A mileage of 0 or below is shown as an empty field rather than "0".
			if(carToSave.MILEAGE>0) edit_mileage.setValue(carToSave.MILEAGE+"");
		}
		// Parameters are removed once read, so they are consumed by this showing only.
		super.rmvMaskParam("clientToSave");
		super.rmvMaskParam("carToSave");
		super.rmvMaskParam("documentToSave");
		super.rmvMaskParam("clientStatus");
		super.rmvMaskParam("carStatus");
		
		// The warning text is fetched from the application's message table by its id.
		this.memo_warning.setValue(super.application.getMessage(11063));
		
		// Each control's rendered state is queued before the layout itself is inserted.
		displayContainer.insertValue(this.edit_title.show(request));
		displayContainer.insertValue(this.edit_clientnumber.show(request));
		displayContainer.insertValue(this.edit_firstname.show(request));
		displayContainer.insertValue(this.edit_name.show(request));
		displayContainer.insertValue(this.edit_street.show(request));
		displayContainer.insertValue(this.edit_zip.show(request));
		displayContainer.insertValue(this.edit_city.show(request));
		displayContainer.insertValue(this.edit_clienttel.show(request));
		displayContainer.insertValue(this.edit_mobilephone.show(request));
		displayContainer.insertValue(this.edit_clientfax.show(request));
		displayContainer.insertValue(this.edit_email.show(request));
		displayContainer.insertValue(this.edit_plate.show(request));
		displayContainer.insertValue(this.edit_mileage.show(request));
		displayContainer.insertValue(this.memo_warning.show(request));
		displayContainer.insertValue(this.button_saveBtn.show(request));
		displayContainer.insertValue(this.button_cancelBtn.show(request));
		displayContainer.insertValue(this.button_clientlist.show(request));
		
		displayContainer.insertMask(super.getMaskLayout());
	}


	@Override
	public void onCancel(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		try
		{
			// Passes the objects as received, ignoring any typed edits, with the without-client
			// flag false; any exception from the callback is swallowed, so cancel never reports an
			// error.
			callBack.onClientCarDataInputFinished(super.getInstance(), this.clientToSave, this.clientStatus, this.carToSave, this.carStatus,false,this.documentToSave,session,request,displayContainer);
		}
		catch(Exception ex)
		{
		}
	}

	@Override
	public void onSave(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// The checkbox reports "1" when ticked.
		boolean withoutClient=this.checkbox_withoutClient.getValue().equals("1");
		if(withoutClient)
		{
			// With no client, only the plate is required.
			if("".equals(this.edit_plate.getValue()))
			{
				displayContainer.setMessage(super.application.getLabel("#AW_REPORT_ADDPARTS_FORCED#"));
				return;
			}
		}
		else
		{
			// With a client, plate, first name, name, street, zip and city are all required; for
			// example a filled form with an empty city shows the message and returns before
			// anything is changed or handed back.
			if("".equals(this.edit_plate.getValue()) || "".equals(this.edit_firstname.getValue()) || "".equals(this.edit_name.getValue()) ||
					"".equals(this.edit_street.getValue()) || "".equals(this.edit_zip.getValue()) || "".equals(this.edit_city.getValue())  
					)
			{
				displayContainer.setMessage(super.application.getLabel("#AW_REPORT_ADDPARTS_FORCED#"));
				return;
			}
		}
		if(!withoutClient)
		{
			// Validation above guarantees first name and name are non-empty here, so a missing
			// client object is always created.
			if(clientToSave==null)
			{
				if(!"".equals(this.edit_firstname.getValue()) && !"".equals(this.edit_name.getValue()))
				{
					clientToSave=new CommunicationInterfaceApplication.CLIENT_INFO();
				}
			}
			// All client fields are overwritten from the form, including for a client loaded from
			// the list, so blank optional fields replace stored values with "".
			clientToSave.TITLE=this.edit_title.getValue();
			clientToSave.NAME1=this.edit_firstname.getValue();
			clientToSave.NAME2=this.edit_name.getValue();
			clientToSave.STREET=this.edit_street.getValue();
			clientToSave.CITYCODE=this.edit_zip.getValue();
			clientToSave.CITY=this.edit_city.getValue();
			clientToSave.TEL1=this.edit_clienttel.getValue();
			clientToSave.TEL2=this.edit_mobilephone.getValue();
			clientToSave.FAX1=this.edit_clientfax.getValue();
			clientToSave.EMAIL1=this.edit_email.getValue();
			clientToSave.NR=this.edit_clientnumber.getValue();
		}
		// Car data is written only into a car object that was supplied; no new car is created, so
		// a plate typed with no car object is not carried back.
		if(carToSave!=null)
		{
			carToSave.PLATE=this.edit_plate.getValue();
			// The normalized plate is recomputed from the edited plate so both stay consistent.
			carToSave.NORM_PLATE=StorageCarInfo.toBasicChars(carToSave.PLATE);
			int mileage=super.getInt(this.edit_mileage.getValue());
			// The mileage date is stamped only on a change, e.g. 52000 edited to 52300 sets the
			// current time, while an unchanged 52000 keeps the old date.
			if(carToSave.MILEAGE!=mileage) carToSave.MILEAGE_DATE=System.currentTimeMillis();
			carToSave.MILEAGE=mileage;
		}
		// In without-client mode clientToSave is passed as it was received or last selected, but
		// the flag tells the callback to ignore it.
		callBack.onClientCarDataInputFinished(super.getInstance(), clientToSave, clientStatus, carToSave, carStatus,withoutClient,this.documentToSave,session,request,displayContainer);
	}

	@Override
	public void onClientList(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// The search mask is obtained by class name and instance name, then given this mask as its
		// callback so a selection arrives in onClientSelected.
		this.clientMask=super.application.getMask(session, "storage_module.masks.Mask_storageSearchClientImpl", "storageSearchClient");
		((InternalStorageSearchClientMaskInterface)this.clientMask).setInternalStorageSearchClientMaskCallBackInterface(this, session, request, displayContainer);
		// The search mask opens as an internal window of 600 by 400 attached to this mask's
		// instance.
		this.clientMask.showInternalMaskWindow(super.getInstance(), -1, -1, 600, 400, session, request, displayContainer);
	}
	
	@Override
	public void onClientSelected(int clientID, Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// 2: no client chosen from the list
		this.clientStatus=StorageModuleApplication.TYPE_NEW;
		// The search window is closed before any return so it disappears even when nothing was
		// chosen.
		if(this.clientMask!=null) this.clientMask.closeInternalMaskWindow(session, request, displayContainer);
		// A negative id leaves the status at TYPE_NEW and the form untouched.
		if(clientID<0) return;
		// Uses the module application resolved in show.
		clientToSave=myApp.getClientInfo(clientID, session, request, displayContainer);
		// 1: existing client chosen from the list
		this.clientStatus=StorageModuleApplication.TYPE_EDIT;
		// Unlike show, fields are not cleared first, so a null attribute on the selected client
		// keeps whatever the form already held.
		if(clientToSave!=null)
		{
			if(clientToSave.TITLE!=null) edit_title.setValue(clientToSave.TITLE);
			if(clientToSave.NAME1!=null) edit_firstname.setValue(clientToSave.NAME1);
			if(clientToSave.NAME2!=null) edit_name.setValue(clientToSave.NAME2);
			if(clientToSave.STREET!=null) edit_street.setValue(clientToSave.STREET);
			if(clientToSave.CITYCODE!=null) edit_zip.setValue(clientToSave.CITYCODE);
			if(clientToSave.CITY!=null) edit_city.setValue(clientToSave.CITY);
			if(clientToSave.TEL1!=null) edit_clienttel.setValue(clientToSave.TEL1);
			if(clientToSave.TEL2!=null) edit_mobilephone.setValue(clientToSave.TEL2);
			if(clientToSave.FAX1!=null) edit_clientfax.setValue(clientToSave.FAX1);
			if(clientToSave.EMAIL1!=null) edit_email.setValue(clientToSave.EMAIL1);
			if(clientToSave.NR!=null) edit_clientnumber.setValue(clientToSave.NR);
		}
		// Only the client fields and buttons are re-sent; plate and mileage are unaffected by a
		// client selection.
		displayContainer.insertValue(this.edit_title.show(request));
		displayContainer.insertValue(this.edit_clientnumber.show(request));
		displayContainer.insertValue(this.edit_firstname.show(request));
		displayContainer.insertValue(this.edit_name.show(request));
		displayContainer.insertValue(this.edit_street.show(request));
		displayContainer.insertValue(this.edit_zip.show(request));
		displayContainer.insertValue(this.edit_city.show(request));
		displayContainer.insertValue(this.edit_clienttel.show(request));
		displayContainer.insertValue(this.edit_mobilephone.show(request));
		displayContainer.insertValue(this.edit_clientfax.show(request));
		displayContainer.insertValue(this.edit_email.show(request));
		displayContainer.insertValue(this.button_saveBtn.show(request));
		displayContainer.insertValue(this.button_cancelBtn.show(request));
		displayContainer.insertValue(this.button_clientlist.show(request));
		// Value-update mode refreshes the listed controls in place instead of redrawing the whole
		// mask.
		displayContainer.setDrawMode("valueupdate");
	}

	@Override
	public void close(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// Closes a search window left open when this mask closes.
		if(this.clientMask!=null) this.clientMask.closeInternalMaskWindow(session, request, displayContainer);
	}

	@Override
	public void onSelectWithoutClient(Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// Toggles the client-related controls; the plate field is not in either list, so it stays
		// editable, matching the plate-only check in onSave.
		String value=checkbox_withoutClient.getValue();
		this.log(session.realSessionID,this.getClass().getSimpleName(),"onSelectWithoutClient",4," [VALUE] "+value);
		if("1".equals(value))
		{
			this.edit_city.setVisibleStateDisabled();
			this.edit_clientfax.setVisibleStateDisabled();
			this.edit_clientnumber.setVisibleStateDisabled();
			this.edit_clienttel.setVisibleStateDisabled();
			this.edit_email.setVisibleStateDisabled();
			this.edit_firstname.setVisibleStateDisabled();
			this.edit_mileage.setVisibleStateDisabled();
			this.edit_mobilephone.setVisibleStateDisabled();
			this.edit_name.setVisibleStateDisabled();
			this.edit_street.setVisibleStateDisabled();
			this.edit_title.setVisibleStateDisabled();
			this.edit_zip.setVisibleStateDisabled();
			this.label_l1.setVisibleStateDisabled();
			this.label_l2.setVisibleStateDisabled();
			this.label_l3.setVisibleStateDisabled();
			this.label_l4.setVisibleStateDisabled();
			this.label_l5.setVisibleStateDisabled();
			this.label_l6.setVisibleStateDisabled();
			this.label_l7.setVisibleStateDisabled();
			this.label_l8.setVisibleStateDisabled();
			this.label_l9.setVisibleStateDisabled();
			this.label_l10.setVisibleStateDisabled();
			this.label_l11.setVisibleStateDisabled();
			this.button_clientlist.setVisibleStateDisabled();
		}
		else
		{
			this.edit_city.setVisibleStateEnabled();
			this.edit_clientfax.setVisibleStateEnabled();
			this.edit_clientnumber.setVisibleStateEnabled();
			this.edit_clienttel.setVisibleStateEnabled();
			this.edit_email.setVisibleStateEnabled();
			this.edit_firstname.setVisibleStateEnabled();
			this.edit_mileage.setVisibleStateEnabled();
			this.edit_mobilephone.setVisibleStateEnabled();
			this.edit_name.setVisibleStateEnabled();
			this.edit_street.setVisibleStateEnabled();
			this.edit_title.setVisibleStateEnabled();
			this.edit_zip.setVisibleStateEnabled();
			this.label_l1.setVisibleStateEnabled();
			this.label_l2.setVisibleStateEnabled();
			this.label_l3.setVisibleStateEnabled();
			this.label_l4.setVisibleStateEnabled();
			this.label_l5.setVisibleStateEnabled();
			this.label_l6.setVisibleStateEnabled();
			this.label_l7.setVisibleStateEnabled();
			this.label_l8.setVisibleStateEnabled();
			this.label_l9.setVisibleStateEnabled();
			this.label_l10.setVisibleStateEnabled();
			this.label_l11.setVisibleStateEnabled();
			this.button_clientlist.setVisibleStateEnabled();
		}
		// The changed controls are re-sent so the new enabled or disabled state reaches the
		// display.
		displayContainer.insertValue(this.edit_title.show(request));
		displayContainer.insertValue(this.edit_clientnumber.show(request));
		displayContainer.insertValue(this.edit_firstname.show(request));
		displayContainer.insertValue(this.edit_name.show(request));
		displayContainer.insertValue(this.edit_street.show(request));
		displayContainer.insertValue(this.edit_zip.show(request));
		displayContainer.insertValue(this.edit_city.show(request));
		displayContainer.insertValue(this.edit_clienttel.show(request));
		displayContainer.insertValue(this.edit_mobilephone.show(request));
		displayContainer.insertValue(this.edit_clientfax.show(request));
		displayContainer.insertValue(this.edit_email.show(request));
		displayContainer.insertValue(this.label_l1.show(request));
		displayContainer.insertValue(this.label_l2.show(request));
		displayContainer.insertValue(this.label_l3.show(request));
		displayContainer.insertValue(this.label_l4.show(request));
		displayContainer.insertValue(this.label_l5.show(request));
		displayContainer.insertValue(this.label_l6.show(request));
		displayContainer.insertValue(this.label_l7.show(request));
		displayContainer.insertValue(this.label_l8.show(request));
		displayContainer.insertValue(this.label_l9.show(request));
		displayContainer.insertValue(this.label_l10.show(request));
		displayContainer.insertValue(this.label_l11.show(request));
		displayContainer.insertValue(this.button_clientlist.show(request));
		displayContainer.setDrawMode("valueupdate");
	}

	@Override
	public void setInternalStorageClientCarDataMaskCallBackInterface(InternalStorageClientCarDataMaskCallBackInterface iface, Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// This receiver gets the result from both onSave and onCancel.
		this.callBack=iface;
	}

	@Override
	public void setParameter(CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, StorageCarInfo carInfo, int carStatus,Application.DOCUMENT doc,Session session, Hashtable request, XMLDisplayPluginContainer displayContainer) throws PDAppServerException
	{
		// Must be called before show for these values to be used; the flag makes show skip the
		// mask parameters.
		this.parameterSetByInterface=true;
		this.clientToSave=clientInfo;
		this.clientStatus=clientStatus;
		this.carToSave=carInfo;
		this.documentToSave=doc;
		this.carStatus=carStatus;
	}
}
