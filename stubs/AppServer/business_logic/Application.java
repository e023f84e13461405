/*
 * Stand-in for the application server's application object, which is not part of the project:
 * labels (given back as their key), configuration parameters kept in a file per root dir, the
 * registered modules, the masks by instance name, one open dialog per mask instance (answer 3
 * is its first button, 4 its second), and a small vehicle catalogue read from catalogue.txt
 * beside this file. The vehicle and client handed to it are noted in the response. Its inner classes are the vehicle documents the modules
 * exchange; built from text lines they read exactly the lines the storage module writes
 * ("id§type§name" for a system, "#type§name§link§date§provider" for a document,
 * "##type§name§value" for a property).
 */
package AppServer.business_logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

public class Application {

	private final Map<String, ModuleApplication> modules = new LinkedHashMap<String, ModuleApplication>();
	private final Map<String, PDMaskEquivalent> masks = new LinkedHashMap<String, PDMaskEquivalent>();
	private final List<String[]> catalogue = new ArrayList<String[]>();
	private final Map<String, Object[]> dialogs = new LinkedHashMap<String, Object[]>();
	private InputResult dialogResult = new InputResult();

	public Application() {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(Application.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
			for (String line = r.readLine(); line != null; line = r.readLine())
				if (!line.startsWith("#") && line.trim().length() > 0)
					catalogue.add(line.split(";", -1));
		} catch (IOException e) {
			throw new IllegalStateException("no vehicle catalogue: " + e);
		}
	}

	public String getLabel(String key) {
		return key;
	}

	public String getMessage(int messageId) {
		return "message " + messageId;
	}

	// ---------------------------------------------------------------- configuration

	private File configFile(Session session) {
		return new File(session.getStringParam("root_dir"), "application.config");
	}

	private Properties readConfiguration(Session session) {
		Properties p = new Properties();
		File f = configFile(session);
		if (f.exists())
			try (FileReader r = new FileReader(f, StandardCharsets.UTF_8)) {
				p.load(r);
			} catch (IOException e) {
				System.err.println("cannot read " + f + ": " + e);
			}
		return p;
	}

	public String getConfigurationParameter(Session session, String name) {
		return readConfiguration(session).getProperty(name);
	}

	public String getConfigurationParameter(Session session, String name, String defaultValue) {
		return readConfiguration(session).getProperty(name, defaultValue);
	}

	public void setConfigurationParameter(Session session, String name, String value) throws PDAppServerException {
		Properties p = readConfiguration(session);
		p.setProperty(name, value);
		configFile(session).getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(configFile(session), StandardCharsets.UTF_8)) {
			p.store(w, "configuration parameters");
		} catch (IOException e) {
			throw new PDAppServerException("cannot write " + configFile(session) + ": " + e);
		}
	}

	// ---------------------------------------------------------------- modules and masks

	/** The host registers each module it loads under its name and hands it this application. */
	public void registerModuleApplication(String name, ModuleApplication module) {
		module.application = this;
		modules.put(name, module);
	}

	public ModuleApplication getRegisteredModuleApplication(String name) {
		return modules.get(name);
	}

	/** The mask of this instance name, created by its class's (Session, String) constructor when there is none. */
	public PDMaskEquivalent getMask(Session session, String maskClassName, String instanceName) throws PDAppServerException {
		PDMaskEquivalent mask = masks.get(instanceName);
		if (mask == null) {
			try {
				mask = (PDMaskEquivalent) Class.forName(maskClassName).getConstructor(Session.class, String.class).newInstance(session, instanceName);
			} catch (ClassNotFoundException e) {
				return null;
			} catch (ReflectiveOperationException e) {
				throw new PDAppServerException("cannot create mask " + maskClassName + ": " + e.getCause());
			}
			mask.application = this;
			masks.put(instanceName, mask);
		}
		return mask;
	}

	public PDMaskEquivalent getMask(String instanceName) {
		return masks.get(instanceName);
	}

	public Vector<ModuleApplication> getRegisteredModuleApplications(Class[] interfaces) {
		Vector<ModuleApplication> result = new Vector<ModuleApplication>();
		for (ModuleApplication m : modules.values()) {
			boolean all = true;
			for (Class c : interfaces)
				all &= c.isInstance(m);
			if (all)
				result.add(m);
		}
		return result;
	}

	// ---------------------------------------------------------------- display

	public String getCSSFileInformation(String cssPath, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		return "<link rel=\"stylesheet\" href=\"" + cssPath + "\">";
	}

	public String getStorageTypeDescription(int storageType) {
		return getLabel("#STORAGE_TYPE_" + storageType + "#");
	}

	public void sendMessage(String instance, String message, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		xmlContainer.setMessage(message);
	}

	public void selectVehicle(CLASSIFIED_MODEL model, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		StringBuilder sb = new StringBuilder("<vehicle model=\"" + model.getId() + "\" name=\"" + model.getName() + "\">");
		for (PROPERTY p : model.getSelectedProperties())
			sb.append(' ').append(p.getName()).append('=').append(p.getValue());
		xmlContainer.insertValue(sb.append("</vehicle>").toString());
	}

	public void setClientInformation(CommunicationInterfaceApplication.CLIENT_INFO clientInfo, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		xmlContainer.insertValue(clientInfo == null ? "<client/>" : "<client id=\"" + clientInfo.ID + "\">" + clientInfo.NAME1 + " " + clientInfo.NAME2 + "</client>");
	}

	/** The 15 argument form: a title, a message and two buttons. */
	public void showMaskDialog(String instance, boolean modal, boolean b2, String title, Object o5, String message, Object o7, Object o8, Object o9, Button button1, Button button2, String callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		showMaskDialog(instance, modal, b2, title + ": " + message, o5, o7, o8, button1, button2, callback, session, params, xmlContainer);
	}

	/** The 13 argument form: one text and two buttons. */
	public void showMaskDialog(String instance, boolean modal, boolean b2, String text, Object o5, Object o6, Object o7, Button button1, Button button2, String callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		dialogs.remove(instance);
		dialogs.put(instance, new Object[] { callback, masks.get(instance) });
		xmlContainer.insertValue("<dialog instance=\"" + instance + "\" buttons=\"1=" + button1.label + " 2=" + button2.label + "\">" + text + "</dialog>");
	}

	public void hideDialogInstance(String instance, String dialogName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		if (dialogs.remove(instance) != null)
			xmlContainer.insertValue("<dialog instance=\"" + instance + "\" state=\"closed\"/>");
	}

	public InputResult getDialogInputResult() {
		return dialogResult;
	}

	/** The user answers the dialog shown last with its button 1 or 2: its callback runs, reading the answer. */
	public void answerDialog(int button, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		if (dialogs.isEmpty())
			throw new PDAppServerException("no open dialog");
		Object[] dialog = dialogs.values().toArray(new Object[0][])[dialogs.size() - 1];
		dialogResult.input = button + 2;
		try {
			((PDMaskEquivalent) dialog[1]).callbackFunction((String) dialog[0], session, params, xmlContainer);
		} finally {
			dialogResult = new InputResult();
		}
	}

	// ---------------------------------------------------------------- vehicle catalogue

	private String[] entry(String kind, int id) {
		for (String[] e : catalogue)
			if (e[0].equals(kind) && e[1].equals(id + ""))
				return e;
		return null;
	}

	/** A new object of the model with this id each time; an EMPTY_MODEL when the catalogue lacks it. */
	public MODEL getModelById(int modelId, Session session) {
		String[] e = entry("model", modelId);
		return e == null ? new EMPTY_MODEL() : new MODEL(e);
	}

	public MANUFACTURER getManaufacturerById(int manufacturerId, Session session) {
		String[] e = entry("manufacturer", manufacturerId);
		return e == null ? null : new MANUFACTURER(e);
	}

	public class MANUFACTURER {
		private final String[] entry;

		MANUFACTURER(String[] entry) {
			this.entry = entry;
		}

		public int getId() {
			return Integer.parseInt(entry[1]);
		}

		public String getName() {
			return entry[2];
		}

		public int getType() {
			return Integer.parseInt(entry[3]);
		}

		public PROPERTY[] getSelectedProperties() {
			return new PROPERTY[0];
		}
	}

	public class MODEL {
		final String[] entry;
		private final Map<String, PROPERTY> selected = new LinkedHashMap<String, PROPERTY>();

		MODEL(String[] entry) {
			this.entry = entry;
		}

		public int getId() {
			return Integer.parseInt(entry[1]);
		}

		public String getName() {
			return entry[3];
		}

		public int getType() {
			return Integer.parseInt(entry[4]);
		}

		public int getStartYear() {
			return Integer.parseInt(entry[5]);
		}

		public int getEndYear() {
			return Integer.parseInt(entry[6]);
		}

		public MANUFACTURER getManufacturer() {
			return getManaufacturerById(Integer.parseInt(entry[2]), null);
		}

		public PROPERTY[] getSelectedProperties() {
			return selected.values().toArray(new PROPERTY[0]);
		}

		public String getSelectedProperty(String name, String defaultValue) {
			PROPERTY p = selected.get(name);
			return p == null ? defaultValue : p.getValue();
		}

		/** Sets the property of that name; a property without a name is none and is left out. */
		public void addSelectedProperty(PROPERTY property) {
			if (property.getName() != null)
				selected.put(property.getName(), property);
		}

		public IDENTIFICATION[] getIdentifications() {
			return new IDENTIFICATION[0];
		}

		/** The model's variants in the catalogue, each with its own selected properties. */
		public CLASSIFIED_MODEL[] getClassifiedModels(Session session) {
			List<CLASSIFIED_MODEL> result = new ArrayList<CLASSIFIED_MODEL>();
			for (String[] e : catalogue)
				if (e[0].equals("variant") && e[1].equals(entry[1])) {
					CLASSIFIED_MODEL m = new CLASSIFIED_MODEL(entry);
					for (String nameValue : e[2].split(",")) {
						String[] nv = nameValue.split("=", 2);
						m.addSelectedProperty(new PROPERTY(null, 0, nv[0], nv[1]));
					}
					result.add(m);
				}
			return result.toArray(new CLASSIFIED_MODEL[0]);
		}
	}

	/** The model of a system with no model chosen. */
	public class EMPTY_MODEL extends MODEL {
		EMPTY_MODEL() {
			super(new String[] { "model", "0", "0", "", "0", "0", "0" });
		}

		public MANUFACTURER getManufacturer() {
			return new MANUFACTURER(new String[] { "manufacturer", "0", "", "0" });
		}
	}

	public class CLASSIFIED_MODEL extends MODEL {
		CLASSIFIED_MODEL(String[] entry) {
			super(entry);
		}
	}

	/** The catalogue holds no identifications; the type is only named. */
	public class IDENTIFICATION {
		public String getSystem() {
			return "";
		}

		public String getType() {
			return "";
		}

		public String getValue() {
			return "";
		}

		public String getValueNormalized() {
			return "";
		}
	}

	// ---------------------------------------------------------------- documents

	public class PROPERTY {
		private final int type;
		private final String name;
		private final String value;

		public PROPERTY(DOCUMENT document, int type, String name, String value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}

		/** A property from its line "##type§name§value"; any other line gives a property without a name. */
		public PROPERTY(DOCUMENT document, String line) {
			String[] f = line.startsWith("##") ? line.substring(2).split("§", 3) : new String[0];
			this.type = f.length == 3 ? parseInt(f[0]) : 0;
			this.name = f.length == 3 ? f[1] : null;
			this.value = f.length == 3 ? f[2] : null;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public class SYSTEM {
		private final int id;
		private final int type;
		private final String name;
		private final MODEL model;

		SYSTEM(int id, int type, String name, MODEL model) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.model = model;
		}

		/** A system from the lines of a saved document, the first being "id§type§name". */
		public SYSTEM(CLASSIFIED_MODEL model, String[] propertyLines, Session session) {
			this(parseInt(field(propertyLines, 0)), parseInt(field(propertyLines, 1)), field(propertyLines, 2), model);
		}

		public MODEL getModel() {
			return model;
		}

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}

	public class EMPTY_SYSTEM extends SYSTEM {
		public EMPTY_SYSTEM(int systemType, Session session) {
			this(systemType, new EMPTY_MODEL(), session);
		}

		public EMPTY_SYSTEM(int systemType, MODEL model, Session session) {
			super(0, systemType, "", model);
		}
	}

	public class DOCUMENT {
		private final SYSTEM system;
		private String name = "";
		private int type;
		private String link = "";
		private int provider;
		private long firstAddedDate = System.currentTimeMillis();
		private final List<PROPERTY> properties = new ArrayList<PROPERTY>();

		public DOCUMENT(String name, int type, String link, int provider, SYSTEM system) {
			this.name = name;
			this.type = type;
			this.link = link;
			this.provider = provider;
			this.system = system;
		}

		/** A document from its lines: "#type§name§link§date§provider", then its "##" property lines. */
		public DOCUMENT(SYSTEM system, String[] propertyLines) {
			this.system = system;
			for (String line : propertyLines) {
				if (line.startsWith("##"))
					properties.add(new PROPERTY(this, line));
				else if (line.startsWith("#")) {
					String[] f = line.substring(1).split("§", -1);
					type = parseInt(f[0]);
					name = f.length > 1 ? f[1] : "";
					link = f.length > 2 ? f[2] : "";
					firstAddedDate = f.length > 3 ? Long.parseLong(f[3]) : 0;
					provider = f.length > 4 ? parseInt(f[4]) : 0;
				}
			}
		}

		public SYSTEM getSystem() {
			return system;
		}

		public int getProvider() {
			return provider;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getLink() {
			return link;
		}

		public long getFirstAddedDate() {
			return firstAddedDate;
		}

		public PROPERTY[] getProperties() {
			return properties.toArray(new PROPERTY[0]);
		}
	}

	private static String field(String[] lines, int index) {
		String[] f = lines.length == 0 ? new String[0] : lines[0].split("§", -1);
		return index < f.length ? f[index] : "";
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
