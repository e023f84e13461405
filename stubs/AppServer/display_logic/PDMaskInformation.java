/*
 * Stand-in for the application server's description of a mask it can open later, which is not
 * part of the project.
 */
package AppServer.display_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;

public abstract class PDMaskInformation {

	public final Application application;
	public final String maskClassName;
	public final String title;
	public final int width;
	public final int height;

	public PDMaskInformation(Application application, String maskClassName, String title, int width, int height) {
		this.application = application;
		this.maskClassName = maskClassName;
		this.title = title;
		this.width = width;
		this.height = height;
	}

	public abstract PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
