/*
 * Builds the widgets of the storageClientSelection mask and routes their output hooks to methods a
 * subclass can override. The constructor binds two list data sources by name, then creates three
 * labels, two buttons, an HTML viewer and a result list. The labels, the viewer and the list are
 * anonymous subclasses that forward processOutput, and for the list also field name and row
 * conversion, to protected methods which by default return their input unchanged. show and the
 * three event handlers are abstract, so all rendering and event behaviour comes from the subclass.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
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

/**
 * Subclasses must implement show, onSelect, onNew and onSelectRow.
 */
public abstract class Mask_storageClientSelectionStub extends PDMaskEquivalent {
  /**
   * The subclass casts this to PDAppServerRAMList, so the data source registered under this name
   * must be of that type or those casts throw.
   */
  protected PDAppServerList StorageClientInfoRamList;
  protected PDAppServerList StorageClientInfoList;
  protected PDAppServerXMLLabel label_title;
  protected PDAppServerXMLLabel label_question_2;
  protected PDAppServerXMLLabel label_question_1;
  protected PDAppServerXMLButton button_select;
  protected PDAppServerXMLHTMLViewer html_html;
  protected PDAppServerXMLButton button_new;
  protected PDAppServerXMLList list_result;

  public Mask_storageClientSelectionStub(Session in_session, String in_maskName) throws
      PDAppServerException {
    // The FileManager is read from the session parameter fileManager; a value of another type
    // makes the cast throw.
    super(in_maskName, (FileManager) in_session.getParam("fileManager"));
    this.StorageClientInfoRamList = getListDatasource(in_session, "StorageClientInfoRamList");
    this.StorageClientInfoList = getListDatasource(in_session, "StorageClientInfoList");

    label_title = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "title", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return title_processOutput(value);
      }
    };

    label_question_2 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "question_2", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return question_2_processOutput(value);
      }
    };

    label_question_1 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "question_1", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return question_1_processOutput(value);
      }
    };

    // Unlike the labels and the viewer, the buttons get no processOutput hook.
    button_select = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "select", in_session.realSessionID));

    html_html = new PDAppServerXMLHTMLViewer(new PDAppServerXMLHTMLViewerInfo(this, null, "html", "", in_session.realSessionID)) {
      public String processOutput(String value) {
        return html_processOutput(value);
      }
    };

    button_new = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "new", in_session.realSessionID));

    // The eight field names given here are the same ones the subclass copies into every row of
    // StorageClientInfoRamList.
    list_result = new PDAppServerXMLList(new PDAppServerXMLListInfo(this, this.StorageClientInfoRamList, "result", "ID", new String[] {"CLIENT_NR", "TITLE", "NAME1", "NAME2", "STREET", "CITYCODE", "CITY", "TEL1",}, 40, in_session.realSessionID)) {
      public String processOutput(String value) {
        return result_processOutput(value);
      }

      // Both conversion hooks forward to the result_ methods below, so a subclass can change field
      // names or rows by overriding those instead of this anonymous class.
      public String[] convertVirtualFieldnames(String[] fieldnames) {
        return result_convertVirtualFieldnames(fieldnames);
      }

      public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow) {
        return result_convertVirtualListRow(listRow);
      }
    };

  }

  /**
   * The mask name is fixed and does not depend on the instance name passed to the constructor.
   */
  public String getMaskName() {
    return "storageClientSelection";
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

  public abstract void onSelect(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException;

  public abstract void onNew(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException;

  public abstract void onSelectRow(Session callingSession, Hashtable callingParams, XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException;

/*
XML-Output Manipulationen
-----------------------------
*/

protected String title_processOutput(String value) {
	return value;
}

protected String question_2_processOutput(String value) {
	return value;
}

protected String question_1_processOutput(String value) {
	return value;
}

protected String html_processOutput(String value) {
	return value;
}

protected String result_processOutput(String value) {
	return value;
}

/**
 * Returns the same array, not a copy.
 */
protected String[] result_convertVirtualFieldnames(String[] fieldnames) {
	return fieldnames;
}

protected PDAppServerListRow result_convertVirtualListRow(PDAppServerListRow listRow) {
	return listRow;
}

}
