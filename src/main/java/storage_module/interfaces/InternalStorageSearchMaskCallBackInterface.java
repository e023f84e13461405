package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * This interface is called when something in the
 * <code>InternalStorageSearchMaskInterface</code>-plug-in was done.
 * @see InternalStorageSearchMaskInterface
 */
public interface InternalStorageSearchMaskCallBackInterface  {
    /**
     * Is called when the changes of the mask were put into the database
     * @param actSession                  the actual session
     * @param applicationConfig           the application config under which the
     *      mask was called. This hash table should be passed to new mask
     *      setups if the calling client was not modified
     * @param containerToActivate         the container from where the
     *      cllient-search-mask was called. At this point it should be
     *      activated again
     * @exception PDAppServerException   if something goes wrong during
     *      execution
     */
    public void onUpdateDocument(Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
    /**
     * Should be called if client detail mask is closed without saving the
     * changes
     * @param actSession                  the actual session
     * @param applicationConfig           the application config under which the
     *      mask was called. This hash table should be passed to new mask
     *      setups if the calling client was not modified
     * @param containerToActivate         the container from where the
     *      cllient-search-mask was called. At this point it should be
     *      activated again
     * @exception PDAppServerException   if something goes wrong during
     *      execution
     */
    public void onCancelClientDetailMask(Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
