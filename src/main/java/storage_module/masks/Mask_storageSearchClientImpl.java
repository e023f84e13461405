/*
 * Implements the client search mask on top of its generated stub. show resets
 * StorageClientInfoList to non-deleted rows, builds the HTML hint and greys out select.
 * onSearchClient narrows the list by name or number, onSelectRow enables select once a row is
 * chosen, and onSelect hands the chosen ID to the registered callback. onNewClient opens the
 * client detail mask through the storage module application, with this object as the detail
 * callback. A new client's ID therefore reaches the search callback when the detail mask is saved.
 * setInternalStorageSearchClientMaskCallBackInterface must be called before any close, select or
 * save event, and show before onNewClient or the detail callbacks, because myApp is only set in
 * show.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.interfaces.InternalStorageClientDetailMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskCallBackInterface;
import storage_module.interfaces.InternalStorageSearchClientMaskInterface;

public class Mask_storageSearchClientImpl extends Mask_storageSearchClientStub implements InternalStorageSearchClientMaskInterface,InternalStorageClientDetailMaskCallBackInterface
{
/**
 * Null until the setter runs, yet onClose, onSelect and onSaveClientDetailMask call it without a
 * check.
 */
private InternalStorageSearchClientMaskCallBackInterface	callBack;	
/**
 * Assigned in show, so any method that uses it before show has run hits a null reference.
 */
private StorageModuleApplication myApp;

/**
 * Read only by show, so it must be set before show runs for the new button and the second hint
 * line to follow it.
 */
private boolean disableNewClient=false;
private int selectedClientID=-1;

public 	Mask_storageSearchClientImpl(Session session,String instance) throws PDAppServerException
	{
	super(session,instance);
	}

public void show(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
		myApp=(StorageModuleApplication)application.getRegisteredModuleApplication("storage_module");
		// Clearing filters and ordering first drops any name or number filter left over from an
		// earlier search before the DELETED filter is set again.
		StorageClientInfoList.clearFilter();
		StorageClientInfoList.clearFieldOrder();
		
		// Only rows whose DELETED column equals "0" are listed.
		StorageClientInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL,new String[]{"0"});
		
		String html="<HTML><BODY><FONT face=\"Arial\">";
		
		// Message 11056 is always the first line, and 11057 is added after a line break only while
		// new clients are allowed.
		html+=application.getMessage(11056);
	
	if(!disableNewClient)
		{
		html+="<br>";
		html+=application.getMessage(11057);
		}
		
		html+="</FONT></BODY></HTML>";
		html_message.setValue(html);
		
		html_message.setVisibleStateDisabled();
		
		// The new button is sent only when it has to be hidden; otherwise it is not inserted and
		// keeps its state from the layout.
		if(disableNewClient)
			{
			button_new.setVisibleStateHidden();
			xmlBuffer.insertValue(button_new.show(htParam));
			}
		
		// Select starts disabled, and only onSelectRow enables it after it sees a non-empty list
		// value.
		button_select.setVisibleStateDisabled();
			
		xmlBuffer.insertValue(button_select.show(htParam));
		xmlBuffer.insertValue(html_message.show(htParam));
		xmlBuffer.insertValue(StorageClientInfoList.show(htParam));
		// The layout is inserted after all widget values.
		xmlBuffer.insertMask(getMaskLayout());
	}

public void onClose(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	this.callBack.close(session,htParam,xmlBuffer);
	}

public void onSelect(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	///funcion llamada al pulsar el boton select
	String c=list_clientInfo.getValue();
	// The list value is the key of the chosen row, which show and onSelectRow allow only once a
	// row is selected, and getInt turns it into the ID passed to the callback.
	this.callBack.onClientSelected(getInt(c),session,htParam,xmlBuffer);
	}

public void onNewClient(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	//crear un cliente
	myApp.showClientDetailInformationMask_Internal(getInstance(),this,new CommunicationInterfaceApplication.CLIENT_INFO(),StorageModuleApplication.TYPE_NEW,session,htParam,xmlBuffer);
	}

public void onSearchClient(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	
	String clientName=edit_clientName.getValue();
	String clientNumber=edit_clientNumber.getValue();
	
	this.searchClient(clientName,clientNumber,session,htParam,xmlBuffer);
	}

/**
 * Each non-empty term adds its own LIKE filter, so both apply together; for example, name "Smi"
 * with an empty number filters only NAME1/NAME2, plus DELETED.
 */
private void searchClient(String clientName,String clientNumber,Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer)throws PDAppServerException 
	{
	StorageClientInfoList.clearFilter();
	StorageClientInfoList.clearFieldOrder();
	
	if(clientName!=null && !"".equals(clientName))
		{
		//filtrar por nombre
		StorageClientInfoList.setFilter(new String[]{"NAME1","NAME2"}, PDAppServerList.FILTER_LIKE,new String[]{clientName});
		}
		
	if(clientNumber!=null && !"".equals(clientNumber))
		{
		//filtrar por numero de cliente
		StorageClientInfoList.setFilter("CLIENT_NR", PDAppServerList.FILTER_LIKE,new String[]{clientNumber});
		}	
	
	
	// This has to be re-added on every search because clearFilter above removed it.
	StorageClientInfoList.setFilter("DELETED", PDAppServerList.FILTER_EQUAL,new String[]{"0"});
	
	// A new result set may not contain the previous selection, so select is disabled again until a
	// row is picked.
	button_select.setVisibleStateDisabled();
	
	xmlBuffer.insertValue(button_select.show(htParam));
	xmlBuffer.insertValue(StorageClientInfoList.show(htParam));
	
	// The "valueupdate" mode sends only the inserted values rather than a full mask.
	xmlBuffer.setDrawMode("valueupdate");
	}


public void onSelectRow(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	String c=list_clientInfo.getValue();
	
	// A null or empty value means no row is selected.
	if(c==null || "".equals(c))
		{
		button_select.setVisibleStateDisabled();
		}
	else
		{
		button_select.setVisibleStateEnabled();
		}
	
	xmlBuffer.insertValue(button_select.show(htParam));
	xmlBuffer.setDrawMode("valueupdate");
	}

public void setInternalStorageSearchClientMaskCallBackInterface(InternalStorageSearchClientMaskCallBackInterface callBack, Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	this.callBack=callBack;	
	}

public void disableNewClient(boolean disableNewClient, Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	this.disableNewClient=disableNewClient;
	}

/****/
/** internalStorageClientDetailMask CallBack functions */
/****/
public void onSaveClientDetailMask(boolean save, CommunicationInterfaceApplication.CLIENT_INFO client_info, int operationType, Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	// The application stores the client first, then the search callback receives client_info.ID,
	// and that happens whether save is true or false.
	this.myApp.onSaveClientDetailMask(save, client_info, operationType, session, htParam, xmlBuffer);
	this.callBack.onClientSelected(getInt(client_info.ID),session,htParam,xmlBuffer);
	}

public void onCancelClientDetailMask(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException
	{
	// Cancelling only closes the detail mask; the search callback is not told, so the search mask
	// stays open.
	myApp.closeClientDetailMask_Internal(session,htParam,xmlBuffer);
	}
}
