package storage_module;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalStorageCallBackInterface;
import storage_module.application.StorageModuleApplication;

/** The module as the host joins it, on a fresh root dir, and a caller that notes its callbacks. */
public abstract class ModuleFixture {

	@TempDir
	public Path root;
	public Application app;
	public StorageModuleApplication module;
	public Session session;
	public Hashtable<String, Object> params = new Hashtable<String, Object>();
	public XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();
	public final List<String> results = new ArrayList<String>();

	public final InternalStorageCallBackInterface caller = new InternalStorageCallBackInterface() {
		public void onSaveResultSuccess(Session s, Hashtable p, XMLDisplayPluginContainer c) {
			results.add("success");
		}

		public void onSaveResultError(Session s, Hashtable p, XMLDisplayPluginContainer c) {
			results.add("error");
		}

		public void onSaveResultCancel(Session s, Hashtable p, XMLDisplayPluginContainer c) {
			results.add("cancel");
		}

		public void onClientSelected(Session s, Hashtable p, XMLDisplayPluginContainer c) {
			results.add("clientSelected");
		}

		public void onCloseClientSelectMask(Session s, Hashtable p, XMLDisplayPluginContainer c) {
			results.add("clientSearchClosed");
		}
	};

	@BeforeEach
	public void startModule() throws Exception {
		app = new Application();
		module = new StorageModuleApplication();
		app.registerModuleApplication("storage_module", module);
		session = new Session();
		session.setParam("root_dir", root.toString());
	}

	/** A document of a catalogue model with the given selected properties (name, value, ...). */
	public Application.DOCUMENT document(int modelId, String... properties) {
		Application.MODEL model = app.getModelById(modelId, session);
		for (int i = 0; i < properties.length; i += 2)
			model.addSelectedProperty(app.new PROPERTY(null, 0, properties[i], properties[i + 1]));
		return app.new DOCUMENT("Report", 1, "report.pdf", 0, app.new EMPTY_SYSTEM(45, model, session));
	}

	public static CLIENT_INFO client(String name1, String name2, String tel1) {
		CLIENT_INFO c = new CLIENT_INFO();
		c.NAME1 = name1;
		c.NAME2 = name2;
		c.STREET = "Hauptstr. 1";
		c.CITYCODE = "50667";
		c.CITY = "Köln";
		c.TEL1 = tel1;
		return c;
	}

	public static STORAGE_INFO entry(int dataType, String data) {
		STORAGE_INFO s = new STORAGE_INFO();
		s.DATA_TYPE = dataType;
		s.DATA = data;
		return s;
	}

	public void save(Application.DOCUMENT document, CLIENT_INFO client, STORAGE_INFO entry) throws Exception {
		module.saveInformation("host", document, client, entry, caller, session, params, container);
	}
}
