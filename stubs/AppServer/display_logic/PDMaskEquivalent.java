/*
 * Stand-in for the application server's base class of masks, which is not part of the project.
 * A mask keeps its widgets by name, its parameters, and whether it is open as a window (noted in
 * the response). Its layout is a plain element that names the mask and its widgets. A callback
 * name "<mask instance>.<method>" calls that method of that mask with the session, the
 * parameters and the response.
 */
package AppServer.display_logic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLControl;
import AppServer.basic.Session;
import AppServer.business_logic.Application;

public abstract class PDMaskEquivalent extends PDMaskControlEquivalent {

	public Application application;
	public String instance;
	private String parentInstance;
	private final Map<String, PDAppServerXMLControl> controls = new LinkedHashMap<String, PDAppServerXMLControl>();
	private final Hashtable<String, Object> maskParams = new Hashtable<String, Object>();

	public PDMaskEquivalent(String instance, FileManager fileManager) {
		this.instance = instance;
	}

	public abstract String getMaskName();

	public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

	public String getInstance() {
		return instance;
	}

	public void registerControl(String name, PDAppServerXMLControl control) {
		controls.put(name, control);
	}

	/** The widget of this name; null when the mask has none. */
	public PDAppServerXMLControl getControl(String name) {
		return controls.get(name);
	}

	public String getMaskLayout() {
		return "<mask name=\"" + getMaskName() + "\" instance=\"" + instance + "\" widgets=\"" + String.join(" ", controls.keySet()) + "\"/>";
	}

	public Object getMaskParam(String name) {
		return maskParams.get(name);
	}

	public int getMaskIntParam(String name) {
		Object value = maskParams.get(name);
		return value instanceof Integer ? (Integer) value : getInt(value == null ? null : value.toString());
	}

	public String getMaskStringParam(String name) {
		Object value = maskParams.get(name);
		return value == null ? null : value.toString();
	}

	public void addMaskParam(String name, Object value) {
		maskParams.put(name, value);
	}

	public void rmvMaskParam(String name) {
		maskParams.remove(name);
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

	public void closeMaskWindow(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		closeInternalMaskWindow(session, params, xmlContainer);
	}

	public void callbackFunction(String callbackName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		int dot = callbackName.lastIndexOf('.');
		PDMaskEquivalent mask = application.getMask(callbackName.substring(0, dot));
		if (mask == null)
			throw new PDAppServerException("no mask " + callbackName.substring(0, dot));
		try {
			mask.getClass().getMethod(callbackName.substring(dot + 1), Session.class, Hashtable.class, XMLDisplayPluginContainer.class).invoke(mask, session, params, xmlContainer);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new PDAppServerException("no handler " + callbackName);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof PDAppServerException ? (PDAppServerException) e.getCause() : new PDAppServerException(e.getCause().toString());
		}
	}

	public String convertLongToDateString(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public void log(String sessionId, String className, String methodName, int level, String message) {
		System.err.println("[" + level + "] " + className + "." + methodName + ": " + message);
	}
}
