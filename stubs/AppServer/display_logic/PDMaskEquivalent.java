/*
 * Stand-in for the application server's base class of masks, which is not part of the project.
 * Opening a mask as a window notes the window in the response and lets the mask show itself.
 */
package AppServer.display_logic;

import java.util.Hashtable;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;

public abstract class PDMaskEquivalent extends PDMaskControlEquivalent {

	public Application application;
	public String instance;
	private String parentInstance;

	public PDMaskEquivalent(String instance, FileManager fileManager) {
		this.instance = instance;
	}

	public String getInstance() {
		return instance;
	}

	public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

	/** The parent instance of the open window, null when the mask is not open. */
	public String getParentInstance() {
		return parentInstance;
	}

	public void showInternalMaskWindow(String parentInstance, int x, int y, int width, int height, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		this.parentInstance = parentInstance;
		xmlContainer.insertValue("<window instance=\"" + instance + "\" parent=\"" + parentInstance + "\" state=\"open\"/>");
		show(session, params, xmlContainer);
	}

	public void closeInternalMaskWindow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		if (parentInstance != null)
			xmlContainer.insertValue("<window instance=\"" + instance + "\" state=\"closed\"/>");
		parentInstance = null;
	}
}
