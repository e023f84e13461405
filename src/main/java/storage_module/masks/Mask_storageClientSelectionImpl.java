/*
 * Shows a client that is about to be saved next to a list of stored clients, and lets the user
 * save it as new or match it to a stored client. A caller first passes the client and the
 * candidate rows through setInformationToDisplay and registers a callback. show then renders the
 * client as an HTML table and fills the RAM list from the rows. Choosing a row enables the select
 * button. onNew hands the client on unchanged with TYPE_NEW, while onSelect merges it with the
 * chosen stored client and hands the result on with TYPE_EDIT, both through the same callback
 * together with the mask instance id.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.interfaces.InternalStorageSaveSelectedClientInfoCallBackInterface;
import storage_module.interfaces.InternalStorageSaveSelectedClientInfoInterface;

/**
 * Implementing the save-selected-client interface lets other storage code hand this mask its data
 * and its callback through the two setter methods below.
 */
public class Mask_storageClientSelectionImpl extends Mask_storageClientSelectionStub implements
    InternalStorageSaveSelectedClientInfoInterface {
  //    Application Instance
  private StorageModuleApplication myApp = null;

  //  Infofelder
  private CommunicationInterfaceApplication.CLIENT_INFO clientToSave = null;
  /**
   * Candidate rows to list; null is allowed and leaves the list empty.
   */
  private PDAppServerListRow[] clientRows = null;

  /**
   * Set by setInformationToDisplay and passed back unchanged in every callback call.
   */
  private String maskInstance;

  /**
   * Must be set before onNew or onSelect runs, since both call it without a null check.
   */
  private InternalStorageSaveSelectedClientInfoCallBackInterface callBack;

  public Mask_storageClientSelectionImpl(Session in_session, String in_maskInstance) throws
      PDAppServerException {
    super(in_session, in_maskInstance);
  }

  public void show(Session callingSession, Hashtable callingParams,
                   XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    // Looked up on each show and kept for onSelect, which needs it to load and merge the stored
    // client, so show has to run before onSelect.
    myApp = (StorageModuleApplication) application.getRegisteredModuleApplication("storage_module");

    //  HTML aufbereiten
    StringBuffer htmlBuffer = new StringBuffer();
    htmlBuffer.append("<html>");
    // The stylesheet location is the storage_module.css_path system property followed by
    // /storage.css.
    htmlBuffer.append(application.getCSSFileInformation(System.getProperty(
        "storage_module.css_path") + "/storage.css",
        callingSession, callingParams, callingPluginContainer));
    htmlBuffer.append("<body>");

    htmlBuffer.append("<table width=\"100%\">");
    htmlBuffer.append("<tr>");
    htmlBuffer.append("<td colspan=\"5\"><b>" + application.getLabel("#current_client#") +
                      "</b></td>");
    htmlBuffer.append("</tr>");
    htmlBuffer.append("<tr>");
    htmlBuffer.append("<td><b>" + application.getLabel("#client_nr#") + ":</b></td>");
    // NR and TITLE fall back to a non-breaking space, while the other fields rely on escapeHtml
    // turning null into an empty cell; clientToSave itself must not be null here, so
    // setInformationToDisplay has to come first.
    htmlBuffer.append("<td>" + (clientToSave.NR != null ? escapeHtml(clientToSave.NR) : "&nbsp;") + "</td>");
    htmlBuffer.append("<td>&nbsp;</td>");
    htmlBuffer.append("<td><b>" + application.getLabel("#clienttitle#") + ":</b></td>");
    htmlBuffer.append("<td>" + (clientToSave.TITLE != null ? escapeHtml(clientToSave.TITLE) : "&nbsp;") + "</td>");
    htmlBuffer.append("</tr>");
    htmlBuffer.append("<tr>");
    htmlBuffer.append("<td><b>" + application.getLabel("#clientfirstname#") + ":</b></td>");
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.NAME1) + "</td>");
    htmlBuffer.append("<td>&nbsp;</td>");
    htmlBuffer.append("<td><b>" + application.getLabel("#name#") + ":</b></td>");
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.NAME2) + "</td>");
    htmlBuffer.append("</tr>");
    htmlBuffer.append("<tr>");
    htmlBuffer.append("<td><b>" + application.getLabel("#street#") + ":</b></td>");
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.STREET) + "</td>");
    htmlBuffer.append("<td>&nbsp;</td>");
    htmlBuffer.append("<td><b>" + application.getLabel("#clientcity#") + ":</b></td>");
    // City code and city share one cell separated by a space, so 12345 and Town give 12345 Town.
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.CITYCODE) + " " + escapeHtml(clientToSave.CITY) + "</td>");
    htmlBuffer.append("</tr>");
    htmlBuffer.append("<tr>");
    htmlBuffer.append("<td><b>" + application.getLabel("#telefon#") + ":</b></td>");
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.TEL1) + "</td>");
    htmlBuffer.append("<td>&nbsp;</td>");
    htmlBuffer.append("<td><b>" + application.getLabel("#mobile_phone#") + ":</b></td>");
    htmlBuffer.append("<td>" + escapeHtml(clientToSave.TEL2) + "</td>");
    htmlBuffer.append("</tr>");
    htmlBuffer.append("</table>");

    htmlBuffer.append("</body>");
    htmlBuffer.append("</html>");

    //  Daten in Strukuren schreiben
    html_html.setValue(htmlBuffer.toString());

    //  Erzeugte Masken hinzufuegen
    callingPluginContainer.insertValue(html_html.show(callingParams));

    //  Liste leeren
    ((PDAppServerRAMList) StorageClientInfoRamList).clearFieldOrder();
    ((PDAppServerRAMList) StorageClientInfoRamList).clearFilter();
    ((PDAppServerRAMList) StorageClientInfoRamList).clearListRows();

    //  Kundendaten in die Liste packen
    if (clientRows != null) {
      // The list's rows, filter and field order were cleared just above, so repeated shows list
      // the given rows once each.
      for (int i = 0; i < clientRows.length; i++) {
        // Only these eight fields are copied and the source row_id is kept; the value array and
        // the name array must stay in the same order, and the names match the columns list_result
        // is built with.
        PDAppServerListRow listRow = new PDAppServerListRow(clientRows[i].row_id,
            new String[] {
            clientRows[i].getData("CLIENT_NR"),
            clientRows[i].getData("TITLE"),
            clientRows[i].getData("NAME1"),
            clientRows[i].getData("NAME2"),
            clientRows[i].getData("STREET"),
            clientRows[i].getData("CITYCODE"),
            clientRows[i].getData("CITY"),
            clientRows[i].getData("TEL1")
        },
            new String[] {
            "CLIENT_NR",
            "TITLE",
            "NAME1",
            "NAME2",
            "STREET",
            "CITYCODE",
            "CITY",
            "TEL1"
        });
        ((PDAppServerRAMList) StorageClientInfoRamList).insertListRow(listRow);
      }
    }

    //  Erklaerung
    label_question_1.setValue(application.getMessage(11362));
    label_question_2.setValue(application.getMessage(11363));

    //  Auswahlknopf bis zur Zeilenauswahl sperren
    button_select.setVisibleState("disabled");
    // The select button goes out disabled here; onSelectRow re-renders it enabled.
    callingPluginContainer.insertValue(button_select.show(callingParams));

    //  Erklaerung
    callingPluginContainer.insertValue(label_question_1.show(callingParams));
    callingPluginContainer.insertValue(label_question_2.show(callingParams));

    //  Erzeugte Masken hinzufuegen
    callingPluginContainer.insertValue(this.StorageClientInfoRamList.show(callingParams));

    // Add HTML-Master as the main mask
    callingPluginContainer.insertMask(getMaskLayout());
  }

  /**
   * Runs when a row is picked: enables select and re-sends both buttons as a value update, without
   * inserting the mask layout again.
   */
  public void onSelectRow(Session callingSession, Hashtable callingParams,
                          XMLDisplayPluginContainer callingPluginContainer) throws
      PDAppServerException {
    //  Den Auswahlknopf einschalten
    button_select.setVisibleState("enabled");
    callingPluginContainer.insertValue(button_new.show(callingParams));
    callingPluginContainer.insertValue(button_select.show(callingParams));
    callingPluginContainer.setDrawMode("valueupdate");
  }

  /**
   * Passes clientToSave exactly as given, so the receiver treats it as a new client.
   */
  public void onNew(Session callingSession, Hashtable callingParams,
                    XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    //  2: Kunde wird neu angelegt
    callBack.onClientInfoToSaveSelected(this.maskInstance, this.clientToSave, StorageModuleApplication.TYPE_NEW, callingSession, callingParams, callingPluginContainer);
  }

  /**
   * The list's current value is taken as the id of the stored client, which is loaded through
   * myApp and merged with the client to save.
   */
  public void onSelect(Session callingSession, Hashtable callingParams,
                       XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    //  Select Row - DataID einlesen
    int selectedClient = getInt(list_result.getValue());

    CommunicationInterfaceApplication.CLIENT_INFO oldClientInfo = myApp.getClientInfo(selectedClient, callingSession, callingParams, callingPluginContainer);
    CommunicationInterfaceApplication.CLIENT_INFO newClientInfo = clientToSave;

    // Overwrites clientToSave, so a later show or onNew on this instance uses the merged client
    // instead of the one originally given.
    this.clientToSave = myApp.mergeClients(oldClientInfo, newClientInfo);

    //  1: vorhandener Kunde wurde ausgewaehlt
    callBack.onClientInfoToSaveSelected(this.maskInstance, this.clientToSave, StorageModuleApplication.TYPE_EDIT, callingSession, callingParams, callingPluginContainer);
  }

  /**
   * Only stores its first three arguments; the session and display parameters are not used. It
   * must be called before show.
   */
  public void setInformationToDisplay(String in_maskInstance, CommunicationInterfaceApplication.CLIENT_INFO clientDataToSave, PDAppServerListRow[] storageClientDataRow,
                                      Session callingSession, Hashtable callingParams,
                                      XMLDisplayPluginContainer callingPluginContainer) throws
      PDAppServerException {
    this.maskInstance =in_maskInstance;
    this.clientToSave = clientDataToSave;
    this.clientRows = storageClientDataRow;
  }

  /**
   * Only stores the callback for onNew and onSelect; nothing is called yet.
   */
  public void setInternalStorageSaveSelectedClientInfoCallBackInterface(InternalStorageSaveSelectedClientInfoCallBackInterface in_InternalStorageSaveSelectedClientInfoCallBackInterface,
      Session callingSession, Hashtable callingParams,
      XMLDisplayPluginContainer callingPluginContainer) throws
      PDAppServerException {
    this.callBack = in_InternalStorageSaveSelectedClientInfoCallBackInterface;

  }

  /**
   * Replaces the five HTML-special characters with entities. For example, A&B <x> becomes A&amp;B
   * &lt;x&gt;. Null is returned as an empty string.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return "";
    }
    // Sized to the input length; each special character grows the output, for example one &
    // becomes five characters, and the buffer extends as needed.
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
}
