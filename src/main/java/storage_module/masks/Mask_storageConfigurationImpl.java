/*
 * Lets the user choose one of three storage modes and shows a description of the chosen one. show
 * fills the combobox list with one row per mode and preselects the stored storage.config
 * parameter, defaulting to the save-only-car mode. It then renders the mask and calls
 * onInformation. onInformation writes the combobox value back to storage.config and rebuilds the
 * description HTML, so each call saves the current choice before describing it.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;

public class Mask_storageConfigurationImpl extends Mask_storageConfigurationStub {
  public Mask_storageConfigurationImpl(Session in_session, String in_instance) throws PDAppServerException {
    super(in_session, in_instance);
  }

  /**
   * Rows are cleared first so repeated shows keep exactly three entries; each row's id is a mode
   * constant and its single VALUE field is the matching label.
   */
  public void show(Session callingSession, Hashtable callingParams,
                   XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    ((PDAppServerRAMList) this.StorageConfigRamList).clearListRows();

    ((PDAppServerRAMList) this.StorageConfigRamList).insertListRow(new PDAppServerListRow(StorageModuleApplication.
        CONFIG_NOT_ACTIVE, new
        String[] {
        application.getLabel("#STORAGE_MODULE_NOT_ACTIVE#")
        }, new String[]{"VALUE" }));
    ((PDAppServerRAMList) this.StorageConfigRamList).insertListRow(new PDAppServerListRow(StorageModuleApplication.
        CONFIG_SAVE_ONLY_CAR, new
        String[] {
        application.getLabel("#SAVE_CAR_WITHOUT_CLIENT#")
        }, new String[]{"VALUE" }));
    ((PDAppServerRAMList) this.StorageConfigRamList).insertListRow(new PDAppServerListRow(StorageModuleApplication.
        CONFIG_SAVE_ALL, new String[] {
        application.getLabel("#SAVE_CAR_AND_CLIENT#")
        }, new String[]{"VALUE" }));

    // The stored parameter becomes the selection; with none stored, CONFIG_SAVE_ONLY_CAR is used,
    // turned into a string.
    combobox_config.setValue(application.getConfigurationParameter(callingSession, "storage.config",
        ""+StorageModuleApplication.CONFIG_SAVE_ONLY_CAR));

    //  Daten in Strukuren schreiben
    callingPluginContainer.insertValue(this.StorageConfigRamList.show(callingParams));
    callingPluginContainer.insertValue(this.html_details.show(callingParams));

    // Add HTML-Master as the main mask
    callingPluginContainer.insertMask(getMaskLayout());

    // This also saves the preselected value, so opening the mask writes storage.config even when
    // nothing is changed.
    this.onInformation(callingSession, callingParams, callingPluginContainer);
  }

  public void onInformation(Session callingSession, Hashtable callingParams,
                            XMLDisplayPluginContainer callingPluginContainer) throws
      PDAppServerException {
    String theCurrentSelected = combobox_config.getValue();
    application.setConfigurationParameter(callingSession, "storage.config", theCurrentSelected);

    //  Dokumentation aufbereiten
    String htmlSource = "<HTML><BODY><FONT face=\"Arial\">";
    // A value that matches none of the three modes leaves the description empty between the font
    // tags.
    if (getInt(theCurrentSelected) == StorageModuleApplication.CONFIG_NOT_ACTIVE) {
      htmlSource += "<b>" + application.getLabel("#STORAGE_MODULE_NOT_ACTIVE#") +
          "</b><br><br>";
      htmlSource += application.getMessage(11060);
    }
    else if (getInt(theCurrentSelected) == StorageModuleApplication.
             CONFIG_SAVE_ONLY_CAR) {
      htmlSource += "<b>" + application.getLabel("#SAVE_CAR_WITHOUT_CLIENT#") +
          "</b><br><br>";
      htmlSource += application.getMessage(11061);
    }
    else if (getInt(theCurrentSelected) == StorageModuleApplication.
             CONFIG_SAVE_ALL) {
      htmlSource += "<b>" + application.getLabel("#SAVE_CAR_AND_CLIENT#") +
          "</b><br><br>";
      htmlSource += application.getMessage(11062);
    }
    htmlSource += "</FONT></BODY></HTML>";
    
    html_details.setValue(htmlSource);
    callingPluginContainer.insertValue(this.html_details.show(callingParams));
    callingPluginContainer.setDrawMode("valueupdate");
  }
}
