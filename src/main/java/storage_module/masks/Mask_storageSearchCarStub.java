/*
 * Defines the base for the "storageSearchCar" mask. The constructor reads the file manager and the
 * "StorageCarInfoRamList" datasource from the session, then builds a label, an image, a car list
 * bound to that datasource, and select and close buttons. The label and the list are anonymous
 * subclasses that forward their output and virtual-field hooks to protected methods. Those methods
 * return their input unchanged, so a subclass can alter rendering by overriding them instead of
 * replacing the widgets. Subclasses must supply show, onSelect and onClose.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLImage;
import AppServer.basic.PDAppServerXMLImageInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLList;
import AppServer.basic.PDAppServerXMLListInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_storageSearchCarStub extends PDMaskEquivalent
{
	/**
	 * Stays null until the constructor fetches it, and the car list widget reads its rows from it.
	 */
	protected  PDAppServerList					StorageCarInfoRamList = null;
	

	protected PDAppServerXMLLabel label_TCLabel1;
	protected PDAppServerXMLImage image_TCImage1;
	protected PDAppServerXMLList list_carInfo;
	protected PDAppServerXMLButton button_select;
	protected PDAppServerXMLButton button_close;

	
public 	Mask_storageSearchCarStub(Session session,String instance) throws PDAppServerException
	{
	// The session parameter "fileManager" is cast straight to FileManager, so a value of another
	// type makes construction fail with a ClassCastException.
	super(instance,(FileManager)session.getParam("fileManager"));
	// This must run before list_carInfo is built, because the list info object takes this
	// reference at construction and would otherwise be handed null.
	StorageCarInfoRamList=getListDatasource(session,"StorageCarInfoRamList");

		
	label_TCLabel1=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel1","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel1_processOutput(inString));
			}	
		};


	image_TCImage1=new PDAppServerXMLImage(new PDAppServerXMLImageInfo(this,null,"TCImage1","",session.realSessionID));

	// The list is keyed on the "ID" column and shows PLATE, MAN_DESC, BODY_DESC, CAR_DESC and
	// CHASSIS_NUMBER in that order.
	list_carInfo=new PDAppServerXMLList(new PDAppServerXMLListInfo(this,StorageCarInfoRamList,"carInfo","ID",new String[]{"PLATE","MAN_DESC","BODY_DESC","CAR_DESC","CHASSIS_NUMBER"},40,session.realSessionID)){
	public String processOutput(String inString)
	    {
	    return (carInfo_processOutput(inString));
	    }
	
	public String[] convertVirtualFieldnames(String[] fieldnames)
            {
            return (carInfo_convertVirtualFieldnames(fieldnames));
            }
        public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow)
            {
            return (carInfo_convertVirtualListRow(listRow));
            }
    
	};

		
	button_select=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"select",session.realSessionID));
	button_close=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"close",session.realSessionID));

	}

public abstract void show(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

public abstract void onSelect(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

public abstract void onClose(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;


public String getMaskName()
	{
	return("storageSearchCar");
	}


/**
 * Only switches the buffer to the "valueupdate" draw mode and inserts no widget values.
 */
public void valueupdate(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer)throws PDAppServerException 
	{
	xmlBuffer.setDrawMode("valueupdate");
	}

/**
 * Identity hook for the label text, which subclasses override to change what TCLabel1 renders.
 */
protected String TCLabel1_processOutput(String inString)
	{
	return (inString);
	}


protected String carInfo_processOutput(String inString)
    {
    return (inString);
    }

/**
 * The default leaves the field names untouched, so the list shows exactly the five columns given
 * in the constructor.
 */
protected String[] carInfo_convertVirtualFieldnames(String[] fieldnames)
    {
    return (fieldnames);
    }

/**
 * The default returns the same row object, so no virtual columns are computed unless a subclass
 * overrides this.
 */
protected PDAppServerListRow carInfo_convertVirtualListRow(PDAppServerListRow listRow)
    {
    return (listRow);
    }
}
