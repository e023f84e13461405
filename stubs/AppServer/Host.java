/*
 * Stand-in for the application server that loads the storage module, which is not part of the
 * project: a short front to start the module and drive its masks from lines typed in. It loads
 * the module under the name storage_module with a root dir (the first argument, else "run"),
 * beside a module that shows saved entries (PreviewModule), opens the storage control mask and
 * prints the response, then answers each line read:
 *   <instance> <handler> [widget=value ...]   sets the widgets of that mask, calls the handler
 *   dialog <n>                                answers the open dialog with its button n
 *   config                                    opens the configuration page
 *   save <FIELD=value ...>                    saves a document: MODEL is the catalogue model,
 *                                             client fields (NAME1, CITY, ...) make the client,
 *                                             DATA_TYPE and DATA the entry, every other field a
 *                                             selected property of the model (PLATE_NUMBER, VIN, ...)
 * A value runs to the next word holding "=". Each answer is the response printed.
 */
package AppServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLControl;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.ConfigurationInfo;
import AppServer.interface_logic.InternalConfigurationInfoProviderInterface;
import AppServer.interface_logic.InternalStorageCallBackInterface;
import AppServer.interface_logic.InternalStorageControlCallbackInterface;
import AppServer.interface_logic.InternalStorageInterface;

public class Host implements InternalStorageCallBackInterface, InternalStorageControlCallbackInterface {

	public final Application application = new Application();
	public final Session session = new Session();
	public final Hashtable<String, Object> params = new Hashtable<String, Object>();
	public final ModuleApplication module;

	public Host(String rootDir) throws Exception {
		session.setParam("root_dir", new File(rootDir).getAbsolutePath());
		session.setParam("fileManager", new FileManager());
		module = (ModuleApplication) Class.forName("storage_module.application.StorageModuleApplication").getConstructor().newInstance();
		application.registerModuleApplication("storage_module", module);
		application.registerModuleApplication("preview_module", new PreviewModule());
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(args.length > 0 ? args[0] : "run");
		System.out.println(host.start());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (line.trim().length() > 0)
				System.out.println(host.answer(line.trim()));
	}

	/** Opens the storage control mask; the response. */
	public XMLDisplayPluginContainer start() throws PDAppServerException {
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		((InternalStorageInterface) module).getStorageControlMask(this, session, params, c).getMaskInstance("storageSearchMask", session, params, c).show(session, params, c);
		return c;
	}

	/** Carries out one line; the response, or the line saying why it could not. */
	public Object answer(String line) {
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		String[] words = (line + "  ").split(" ", 3);
		try {
			if (words[0].equals("dialog"))
				application.answerDialog(Integer.parseInt(words[1]), session, params, c);
			else if (words[0].equals("config")) {
				ConfigurationInfo[] pages = ((InternalConfigurationInfoProviderInterface) module).getConfigurationInfos(session, params, c);
				if (pages == null || pages.length == 0)
					return "no configuration page";
				pages[0].getMaskInfo(session, params, c).getMaskInstance("storageConfiguration", session, params, c).showInternalMaskWindow("host", -1, -1, 570, 500, session, params, c);
			} else if (words[0].equals("save"))
				save(fields(line.substring(4)), c);
			else {
				PDMaskEquivalent mask = application.getMask(words[0]);
				if (mask == null)
					return "unknown mask instance: " + words[0];
				try {
					mask.getClass().getMethod(words[1], Session.class, Hashtable.class, XMLDisplayPluginContainer.class);
				} catch (NoSuchMethodException e) {
					return "unknown handler of " + words[0] + ": " + words[1];
				}
				for (Map.Entry<String, String> f : fields(words[2]).entrySet()) {
					PDAppServerXMLControl control = mask.getControl(f.getKey());
					if (control == null)
						return "unknown widget of " + words[0] + ": " + f.getKey();
					control.setValue(f.getValue());
				}
				mask.callbackFunction(words[0] + "." + words[1], session, params, c);
			}
		} catch (Exception e) {
			return "error: " + e;
		}
		return c;
	}

	/** NAME=value pairs; a value runs to the next word holding "=". */
	private static Map<String, String> fields(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String name = null;
		for (String word : text.trim().split(" ")) {
			if (word.contains("=")) {
				name = word.substring(0, word.indexOf('='));
				fields.put(name, word.substring(word.indexOf('=') + 1));
			} else if (name != null)
				fields.put(name, fields.get(name) + " " + word);
		}
		return fields;
	}

	private void save(Map<String, String> fields, XMLDisplayPluginContainer c) throws Exception {
		Application.MODEL model = application.getModelById(PDBasicObject.getInt(fields.remove("MODEL")), session);
		CLIENT_INFO client = null;
		STORAGE_INFO entry = new STORAGE_INFO();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			if (has(CLIENT_INFO.class, f.getKey())) {
				client = client == null ? new CLIENT_INFO() : client;
				CLIENT_INFO.class.getField(f.getKey()).set(client, f.getValue());
			} else if (has(STORAGE_INFO.class, f.getKey())) {
				Field field = STORAGE_INFO.class.getField(f.getKey());
				field.set(entry, field.getType() == int.class ? (Object) PDBasicObject.getInt(f.getValue()) : f.getValue());
			} else
				model.addSelectedProperty(application.new PROPERTY(null, 0, f.getKey(), f.getValue()));
		}
		Application.DOCUMENT document = application.new DOCUMENT("document", 1, "", 0, application.new EMPTY_SYSTEM(45, model, session));
		((InternalStorageInterface) module).saveInformation("host", document, client, entry, this, session, params, c);
	}

	private static boolean has(Class<?> type, String name) {
		try {
			type.getField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	public void onSaveResultSuccess(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<saveresult>success</saveresult>");
	}

	public void onSaveResultError(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<saveresult>error</saveresult>");
	}

	public void onSaveResultCancel(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<saveresult>cancel</saveresult>");
	}

	public void onClientSelected(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<clientselected/>");
	}

	public void onCloseClientSelectMask(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<clientsearch state=\"closed\"/>");
	}

	public void onStorageControl_Cancel(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		c.insertValue("<storagecontrol state=\"closed\"/>");
	}
}
