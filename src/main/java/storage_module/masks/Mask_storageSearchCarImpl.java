package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Pop-up mask that lists cars passed in by the caller and reports the chosen car through a named
 * callback.
 */
public class Mask_storageSearchCarImpl extends Mask_storageSearchCarStub {

  public Mask_storageSearchCarImpl(Session in_session, String in_instance) throws
      PDAppServerException {
    super(in_session, in_instance);
  }

  /**
   * The car rows must be put in the mask parameter Mask_storageSearchCarImpl.carList before show
   * is called.
   */
  public void show(Session callingSession, Hashtable callingParams,
                   XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    //  Bekommene Strukur in den RAM schreiben
    PDAppServerListRow dataRow[] = (PDAppServerListRow[]) getMaskParam("Mask_storageSearchCarImpl.carList");
    // A null parameter shows an empty list. The RAM list is emptied first, so showing the mask
    // again lists each car once.
    ((PDAppServerRAMList) StorageCarInfoRamList).clearListRows();
    if (dataRow != null) {
      for (int i = 0; i < dataRow.length; i++) {
        ((PDAppServerRAMList) StorageCarInfoRamList).insertListRow(dataRow[i]);
      }
    }
    //  Daten in Strukuren schreiben
    callingPluginContainer.insertValue(this.StorageCarInfoRamList.show(callingParams));
    // Add HTML-Master as the main mask
    callingPluginContainer.insertMask(getMaskLayout());
  }

  /**
   * Closes the window without setting a selection or calling the callback.
   */
  public void onClose(Session callingSession, Hashtable callingParams,
                      XMLDisplayPluginContainer callingPluginContainer) throws
      PDAppServerException {
    //  Wegschalten
      closeMaskWindow(callingSession, callingParams, callingPluginContainer);
  }

  /**
   * The selected ID is stored before the callback runs, so the callback can read it from
   * Mask_storageSearchCarImpl.selectedCarID. The window closes only after the callback returns.
   */
  public void onSelect(Session callingSession, Hashtable callingParams,
                      XMLDisplayPluginContainer callingPluginContainer) throws PDAppServerException {
    // Getting the selected car-id
    String carID =  list_carInfo.getValue();
    // Setting the selected car-id to the parameters
    addMaskParam("Mask_storageSearchCarImpl.selectedCarID", carID);
    // callback
    callbackFunction(getMaskStringParam("Mask_storageSearchCarImpl.Callback"), callingSession, callingParams, callingPluginContainer);
    // closing the mask
    closeMaskWindow(callingSession, callingParams, callingPluginContainer);
  }
}
