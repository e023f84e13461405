/*
 * Builds the widgets of the storageConfiguration mask and routes their output hooks to protected
 * methods a subclass can override. The constructor binds the StorageConfigRamList data source,
 * then creates a label, a combobox that reads its entries from that list, and an HTML viewer. Each
 * is an anonymous subclass that forwards processOutput, and the combobox also forwards its field
 * name and row conversions, to methods that by default return their input unchanged. show and
 * onInformation are abstract and left to the subclass.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerXMLComboboxList;
import AppServer.basic.PDAppServerXMLComboboxListInfo;
import AppServer.basic.PDAppServerXMLHTMLViewer;
import AppServer.basic.PDAppServerXMLHTMLViewerInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_storageConfigurationStub extends PDMaskEquivalent {
  /**
   * The subclass casts this to PDAppServerRAMList, so the data source registered under this name
   * must be of that type.
   */
  protected PDAppServerList StorageConfigRamList;
  protected PDAppServerXMLLabel label_TCLabel1;
  protected PDAppServerXMLComboboxList combobox_config;
  protected PDAppServerXMLHTMLViewer html_details;

  public Mask_storageConfigurationStub(Session in_session, String in_maskName) throws
      PDAppServerException {
    // The FileManager is read from the session parameter fileManager; a value of another type
    // makes the cast throw.
    super(in_maskName, (FileManager) in_session.getParam("fileManager"));
    this.StorageConfigRamList = getListDatasource(in_session, "StorageConfigRamList");

    label_TCLabel1 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel1", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return TCLabel1_processOutput(value);
      }
    };

    // The combobox reads StorageConfigRamList using ID and VALUE, where VALUE is the only field
    // the subclass puts into each row.
    combobox_config = new PDAppServerXMLComboboxList(new PDAppServerXMLComboboxListInfo(this, this.StorageConfigRamList, "config", "ID", "VALUE", in_session.realSessionID)) {
      public String processOutput(String value) {
        return config_processOutput(value);
      }

      public String[] convertVirtualFieldnames(String[] fieldnames) {
        return config_convertVirtualFieldnames(fieldnames);
      }

      public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow) {
        return config_convertVirtualListRow(listRow);
      }
    };

    html_details = new PDAppServerXMLHTMLViewer(new PDAppServerXMLHTMLViewerInfo(this, null, "details", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return details_processOutput(value);
      }
    };

  }

  /**
   * The mask name is fixed and does not depend on the instance name passed to the constructor.
   */
  public String getMaskName() {
    return "storageConfiguration";
  }

  public abstract void show(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException;

/*
Interaktion mit der Mask
-----------------------------
*/

  public void valueupdate(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    // Only marks the response as a value update; no widget value is changed.
    callingPluginContainer.setDrawMode("valueupdate");
  }

  public abstract void onInformation(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException;

/*
XML-Output Manipulationen
-----------------------------
*/

protected String TCLabel1_processOutput(String value) {
	return value;
}

protected String config_processOutput(String value) {
	return value;
}

/**
 * Returns the same array, not a copy.
 */
protected String[] config_convertVirtualFieldnames(String[] fieldnames) {
	return fieldnames;
}

protected PDAppServerListRow config_convertVirtualListRow(PDAppServerListRow listRow) {
	return listRow;
}

protected String details_processOutput(String value) {
	return value;
}

}
