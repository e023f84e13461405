/*
 * Base class for a storage search screen: the constructor looks up one tree datasource and four
 * list datasources by name from the session, then builds the labels, edit field, buttons, tree
 * table, list and toolbar item, binding the tree table and list to two of those datasources.
 * Widgets with output or conversion behaviour are anonymous subclasses that forward each call to a
 * protected hook method, and every hook here returns its input unchanged. A concrete subclass
 * supplies all event handlers and may override any hook to reshape what a widget renders.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerTree;
import AppServer.basic.PDAppServerTreeNode;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLEdit;
import AppServer.basic.PDAppServerXMLEditInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLList;
import AppServer.basic.PDAppServerXMLListInfo;
import AppServer.basic.PDAppServerXMLToolbarItem;
import AppServer.basic.PDAppServerXMLToolbarItemInfo;
import AppServer.basic.PDAppServerXMLTreeInfo;
import AppServer.basic.PDAppServerXMLTreeTable;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Abstract because every handler for the screen's events is left to a subclass, while the widget
 * wiring and default hooks are fixed here.
 */
public abstract class Mask_storageSearchMaskStub extends PDMaskEquivalent
{
  //
  // Datasources
  //
  protected PDAppServerTree         StorageResultRamTree;
  /**
   * Fetched alongside the tree datasource in the constructor; of these four lists, only
   * StorageResultList is bound to a widget here, and the others are left for subclass handlers to
   * use.
   */
  protected PDAppServerList         StorageCarInfoList;
  protected PDAppServerList         StorageClientInfoList;
  protected PDAppServerList         StorageClientCarRelList;
  protected PDAppServerList         StorageResultList;
  
  //
  // Widgets
  //
  protected PDAppServerXMLLabel     label_TCLabel14;
  protected PDAppServerXMLLabel     label_TCLabel8;
  protected PDAppServerXMLLabel     label_deactivated;
  protected PDAppServerXMLEdit      edit_search;
  protected PDAppServerXMLButton    button_searchBtn;
  protected PDAppServerXMLTreeTable treetable_resultTree;
  protected PDAppServerXMLButton    button_preview;
  protected PDAppServerXMLButton    button_newClient;
  protected PDAppServerXMLList      list_storageList;
  protected PDAppServerXMLButton    button_carDetails;
  protected PDAppServerXMLButton    button_deleteCar;
  protected PDAppServerXMLButton    button_delete;
  protected PDAppServerXMLButton    button_clear;
  protected PDAppServerXMLButton    button_selectCar;
  protected PDAppServerXMLButton    button_select;
  
  //
  // Toolbar
  //
  protected PDAppServerXMLToolbarItem toolbaritem_back_button;
  
  public Mask_storageSearchMaskStub(Session session, String instance) throws PDAppServerException
  {
    // The file manager is read from the session parameter "fileManager" and cast; if something of
    // another type is stored under that key, the cast throws ClassCastException before any
    // datasource or widget is created.
    super(instance, (FileManager) session.getParam("fileManager"));
    
    // Datasources must be fetched before the widgets, because the tree table and the list receive
    // StorageResultRamTree and StorageResultList as constructor arguments; moving these lines
    // below them would hand the widgets null fields.
    StorageResultRamTree = getTreeDatasource(session, "StorageResultRamTree");
    StorageCarInfoList = getListDatasource(session, "StorageCarInfoList");
    StorageClientInfoList = getListDatasource(session, "StorageClientInfoList");
    StorageClientCarRelList = getListDatasource(session, "StorageClientCarRelList");
    StorageResultList = getListDatasource(session, "StorageResultList");
    
    // Each output-processing widget is an anonymous subclass whose processOutput only delegates to
    // a matching protected hook, so a subclass changes rendering by overriding that hook rather
    // than rebuilding the widget.
    label_TCLabel14 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel14", "", session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return TCLabel14_processOutput(inString);
      }
    };
    label_TCLabel8 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel8", "", session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return TCLabel8_processOutput(inString);
      }
    };
    label_deactivated = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "deactivated", "", session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return deactivated_processOutput(inString);
      }
    };
    // The edit field follows the same pattern as the labels: a widget name, an empty string and
    // the session's realSessionID go into its info, and output is routed through
    // search_processOutput.
    edit_search = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "search", "", session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return search_processOutput(inString);
      }
    };
    // Plain buttons get no overrides; their info carries only the owning mask, the widget name and
    // the session's realSessionID.
    button_searchBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "searchBtn", session.realSessionID));
    
    // The tree table is bound to StorageResultRamTree and given "TREE_ID" plus a one-element
    // column array {"VALUE"}; all three of its overridable calls are forwarded to resultTree_
    // hooks.
    treetable_resultTree = new PDAppServerXMLTreeTable(new PDAppServerXMLTreeInfo(this, StorageResultRamTree, "resultTree", "TREE_ID", new String[]{"VALUE"}, session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return resultTree_processOutput(inString);
      }
      
      public String[] convertVirtualFieldnames(String[] fieldnames)
      {
      	return resultTree_convertVirtualFieldnames(fieldnames);
      }
      
      public AppServer.basic.PDAppServerTreeNode convertVirtualTreeNode(AppServer.basic.PDAppServerTreeNode treeNode)
      {
      	return resultTree_convertVirtualTreeNode(treeNode);
      }
    };
    button_preview = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "preview", session.realSessionID));
    button_newClient = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "newClient", session.realSessionID));
    // The list is bound to StorageResultList, receives "VALUE" both as a single field argument and
    // as the sole entry of the column array, plus the number 40; its three overridable calls go to
    // storageList_ hooks.
    list_storageList = new PDAppServerXMLList(new PDAppServerXMLListInfo(this, StorageResultList, "storageList", "VALUE", new String[]{"VALUE"}, 40, session.realSessionID))
    {
      public String processOutput(String inString)
      {
      	return storageList_processOutput(inString);
      }
      
      public String[] convertVirtualFieldnames(String[] fieldnames)
      {
      	return storageList_convertVirtualFieldnames(fieldnames);
      }
      
      public AppServer.basic.PDAppServerListRow convertVirtualListRow(AppServer.basic.PDAppServerListRow listRow)
      {
      	return storageList_convertVirtualListRow(listRow);
      }
    };
    button_carDetails = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "carDetails", session.realSessionID));
    button_deleteCar = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "deleteCar", session.realSessionID));
    button_delete = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "delete", session.realSessionID));
    button_clear = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "clear", session.realSessionID));
    button_selectCar = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "selectCar", session.realSessionID));
    button_select = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "select", session.realSessionID));
    
    // The toolbar item is built like the plain buttons, from the mask, its name and the
    // realSessionID, with no overrides.
    toolbaritem_back_button = new PDAppServerXMLToolbarItem(new PDAppServerXMLToolbarItemInfo(this, "back_button", session.realSessionID));
    
    
  }
  
  /**
   * All twenty-three handlers share one signature of session, request parameters and output
   * container, and each may throw PDAppServerException; a concrete subclass must implement every
   * one of them.
   */
  public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onSearch(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onSelectStorage(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onExpand(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onSelectCarRow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onPreview(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onNewClient(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onReloadValues(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onSelectStorageRow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onShowCarDetails(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onSelectCar(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCloseMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelReload_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelReload_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelCarSearch_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelCarSearch_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelClientSearch_Yes(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onCancelClientSearch_No(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onUpdateClientInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onUpdateCarInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onDeleteCarInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onDeleteStorageInformation(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  public abstract void onClearSearch(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
  
  
  /**
   * Returns a fixed literal, so the name is the same for every instance regardless of the instance
   * string passed to the constructor.
   */
  public String getMaskName()
  {
    return "storageSearchMask";
  }
  
  /**
   * Only switches the container's draw mode to "valueupdate"; it reads no parameters and touches
   * no widget or datasource.
   */
  public void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
  {
    xmlContainer.setDrawMode("valueupdate");
  }
  
  /**
   * Default output hook: returns the text unchanged, so the label renders exactly what it is given
   * until a subclass overrides this.
   */
  protected String TCLabel14_processOutput(String inString)
  {
    return inString;
  }

  protected String TCLabel8_processOutput(String inString)
  {
    return inString;
  }

  /**
   * Identity default for the deactivated label, reached through the anonymous label's
   * processOutput.
   */
  protected String deactivated_processOutput(String inString)
  {
    return inString;
  }

  /**
   * Identity default for the search field's output; an override here alters only what is rendered,
   * not the datasources.
   */
  protected String search_processOutput(String inString)
  {
    return inString;
  }

  /**
   * Identity default for the tree table's rendered output.
   */
  protected String resultTree_processOutput(String inString)
  {
    return inString;
  }

  /**
   * Returns the same array instance it receives, so by default the tree table uses its field names
   * as given.
   */
  protected String[] resultTree_convertVirtualFieldnames(String[] fieldnames)
  {
    return fieldnames;
  }

  /**
   * Returns the same node object, so by default every tree node is used without conversion; an
   * override may return a different node.
   */
  protected PDAppServerTreeNode resultTree_convertVirtualTreeNode(PDAppServerTreeNode treeNode)
  {
    return treeNode;
  }

  /**
   * Identity default for the list's rendered output.
   */
  protected String storageList_processOutput(String inString)
  {
    return inString;
  }

  /**
   * Returns the caller's array itself; by default the list's field names pass through untouched.
   */
  protected String[] storageList_convertVirtualFieldnames(String[] fieldnames)
  {
    return fieldnames;
  }

  /**
   * Returns the same row object, so list rows are used as they come unless a subclass substitutes
   * a converted row.
   */
  protected PDAppServerListRow storageList_convertVirtualListRow(PDAppServerListRow listRow)
  {
    return listRow;
  }

}
