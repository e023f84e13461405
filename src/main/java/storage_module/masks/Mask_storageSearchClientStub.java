/*
 * Defines the base for the "storageSearchClient" mask. The constructor fetches two list
 * datasources from the session and builds five labels and a client list bound to
 * StorageClientInfoList. It also builds select, close, new and searchClient buttons, an HTML
 * viewer named "message", and the clientName and clientNumber edit fields. Each text-bearing
 * widget is an anonymous subclass that forwards processOutput, and for the list the two
 * virtual-field conversions as well, to a protected hook. Each hook returns its argument unchanged
 * until a subclass overrides it. Subclasses must implement show and the five event handlers
 * declared abstract here.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLEdit;
import AppServer.basic.PDAppServerXMLEditInfo;
import AppServer.basic.PDAppServerXMLHTMLViewer;
import AppServer.basic.PDAppServerXMLHTMLViewerInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLList;
import AppServer.basic.PDAppServerXMLListInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_storageSearchClientStub extends PDMaskEquivalent
{
	/**
	 * Fetched in the constructor, though no widget in this class is bound to it.
	 */
	protected  PDAppServerList					StorageClientInfoRamList = null;
	/**
	 * The client list widget reads from this datasource, so filters set on it, such as the
	 * DELETED, NAME1/NAME2 and CLIENT_NR filters applied by the subclass, decide which rows
	 * appear.
	 */
	protected  PDAppServerList					StorageClientInfoList = null;
	

	protected PDAppServerXMLLabel label_TCLabel1;
	protected PDAppServerXMLLabel label_TCLabel4;
	protected PDAppServerXMLLabel label_TCLabel7;
	protected PDAppServerXMLLabel label_TCLabel2;
	protected PDAppServerXMLLabel label_TCLabel3;
	protected PDAppServerXMLList list_clientInfo;
	protected PDAppServerXMLButton button_select;
	protected PDAppServerXMLButton button_close;
	protected PDAppServerXMLButton button_new;
	protected PDAppServerXMLHTMLViewer html_message;
	protected PDAppServerXMLEdit edit_clientName;
	protected PDAppServerXMLEdit edit_clientNumber;
	protected PDAppServerXMLButton button_searchClient;

	
public 	Mask_storageSearchClientStub(Session session,String instance) throws PDAppServerException
	{
	// The "fileManager" session parameter is cast to FileManager without a type check.
	super(instance,(FileManager)session.getParam("fileManager"));
	StorageClientInfoRamList=getListDatasource(session,"StorageClientInfoRamList");
	// This must come before list_clientInfo is built, since the list info takes this reference at
	// construction.
	StorageClientInfoList=getListDatasource(session,"StorageClientInfoList");

		
	label_TCLabel1=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel1","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel1_processOutput(inString));
			}	
		};


	label_TCLabel4=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel4","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel4_processOutput(inString));
			}	
		};


	label_TCLabel7=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel7","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel7_processOutput(inString));
			}	
		};


	label_TCLabel2=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel2","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel2_processOutput(inString));
			}	
		};


	label_TCLabel3=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel3","",session.realSessionID))
		{
		public String processOutput(String inString)
			{
			return (TCLabel3_processOutput(inString));
			}	
		};


	// The list is keyed on STORAGE_CLIENT_ID, which is what getValue yields to the subclass, and
	// shows CLIENT_NR, NAME1, NAME2, STREET and CITY.
	list_clientInfo=new PDAppServerXMLList(new PDAppServerXMLListInfo(this,StorageClientInfoList,"clientInfo","STORAGE_CLIENT_ID",new String[]{"CLIENT_NR","NAME1","NAME2","STREET","CITY"},40,session.realSessionID)){
	public String processOutput(String inString)
	    {
	    return (clientInfo_processOutput(inString));
	    }
	
	public String[] convertVirtualFieldnames(String[] fieldnames)
            {
            return (clientInfo_convertVirtualFieldnames(fieldnames));
            }
        public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow)
            {
            return (clientInfo_convertVirtualListRow(listRow));
            }
    
	};

		
	button_select=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"select",session.realSessionID));
	button_close=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"close",session.realSessionID));
	button_new=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"new",session.realSessionID));

	// The subclass fills this viewer with a complete HTML document through setValue, and its
	// output passes through message_processOutput.
	html_message=new PDAppServerXMLHTMLViewer(new PDAppServerXMLHTMLViewerInfo(this,null,"message","",session.realSessionID)){
	public String processOutput(String inString)
	    {
	    return (message_processOutput(inString));
	    }
	};

	// The subclass reads this edit and clientNumber in onSearchClient as LIKE search terms, and an
	// empty value adds no filter.
	edit_clientName=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"clientName","",session.realSessionID)){
	public String processOutput(String inString)
	    {
	    return (clientName_processOutput(inString));
	    }
	};

	edit_clientNumber=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"clientNumber","",session.realSessionID)){
	public String processOutput(String inString)
	    {
	    return (clientNumber_processOutput(inString));
	    }
	};

	button_searchClient=new PDAppServerXMLButton(new  PDAppServerXMLButtonInfo(this,"searchClient",session.realSessionID));

	}

public abstract void show(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

public abstract void onSelect(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

public abstract void onClose(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

/**
 * The subclass implements this by opening the client detail mask in new mode.
 */
public abstract void onNewClient(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

public abstract void onSearchClient(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;

/**
 * Called when the list selection changes, and the subclass uses it to enable or disable select.
 */
public abstract void onSelectRow(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer) throws PDAppServerException;


public String getMaskName()
	{
	return("storageSearchClient");
	}


/**
 * Only sets the "valueupdate" draw mode and adds no values to the buffer.
 */
public void valueupdate(Session session, Hashtable htParam, XMLDisplayPluginContainer xmlBuffer)throws PDAppServerException 
	{
	xmlBuffer.setDrawMode("valueupdate");
	}

/**
 * Identity default, like the other label hooks below, for overriding the rendered label text.
 */
protected String TCLabel1_processOutput(String inString)
	{
	return (inString);
	}


protected String TCLabel4_processOutput(String inString)
	{
	return (inString);
	}


protected String TCLabel7_processOutput(String inString)
	{
	return (inString);
	}


protected String TCLabel2_processOutput(String inString)
	{
	return (inString);
	}


protected String TCLabel3_processOutput(String inString)
	{
	return (inString);
	}


protected String clientInfo_processOutput(String inString)
    {
    return (inString);
    }

/**
 * Returning the names as given means no virtual column names are substituted.
 */
protected String[] clientInfo_convertVirtualFieldnames(String[] fieldnames)
    {
    return (fieldnames);
    }

/**
 * Returning the same row means no computed columns are added to client rows.
 */
protected PDAppServerListRow clientInfo_convertVirtualListRow(PDAppServerListRow listRow)
    {
    return (listRow);
    }

/**
 * The default passes the HTML built by the subclass through unchanged.
 */
protected String message_processOutput(String inString)
	{
	return (inString);
	}


/**
 * This and clientNumber_processOutput return their input unchanged, so the edits render their
 * values as they are.
 */
protected String clientName_processOutput(String inString)
	{
	return (inString);
	}


protected String clientNumber_processOutput(String inString)
	{
	return (inString);
	}

}
