/*
 * Shared base of the module tests: before each test it builds a Host on a fresh temporary root
 * folder and keeps the host's application, storage module, session and parameters in public
 * fields. Helpers build catalogue documents, clients and storage entries, hand them to the
 * module's saveInformation, and read back the save results written into one shared display
 * container.
 */
package storage_module;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import AppServer.Host;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import AppServer.display_logic.XMLDisplayPluginContainer;
import storage_module.application.StorageModuleApplication;

/** The module as the host's start joins it, on a fresh root dir. */
public abstract class ModuleFixture {

	/**
	 * JUnit fills this with a new folder before startModule runs, so each test starts on an empty
	 * root.
	 */
	@TempDir
	public Path root;
	public Host host;
	public Application app;
	public StorageModuleApplication module;
	public Session session;
	public Hashtable<String, Object> params;
	/**
	 * One container per test instance, passed to every save, so results() sees every result of the
	 * test.
	 */
	public XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();

	@BeforeEach
	public void startModule() throws Exception {
		host = new Host(root.toString());
		app = host.application;
		// The cast needs the host to be built with the storage module application as its module.
		module = (StorageModuleApplication) host.module;
		session = host.session;
		params = host.params;
	}

	/** A line typed into the start; the response. */
	public String answer(String line) {
		return host.answer(line).toString();
	}

	/** The save results the host was told of so far. */
	public List<String> results() {
		// Keeps the parts that start with <saveresult> and takes the text between that
		// 12-character opening tag and the first closing tag, so <saveresult>success</saveresult>
		// gives success.
		List<String> results = new ArrayList<String>();
		for (String part : container.getParts())
			if (part.startsWith("<saveresult>"))
				results.add(part.substring(12, part.indexOf("</")));
		return results;
	}

	/** A document of a catalogue model with the given selected properties (name, value, ...). */
	public Application.DOCUMENT document(int modelId, String... properties) {
		Application.MODEL model = app.getModelById(modelId, session);
		// Properties come as name and value pairs, so an even count is needed; each pair is added
		// to the model getModelById returns.
		for (int i = 0; i < properties.length; i += 2)
			model.addSelectedProperty(app.new PROPERTY(null, 0, properties[i], properties[i + 1]));
		// Name Report, link report.pdf and system type 45 are the values the tests later expect
		// from rebuilt documents.
		return app.new DOCUMENT("Report", 1, "report.pdf", 0, app.new EMPTY_SYSTEM(45, model, session));
	}

	/**
	 * Street, postcode and city are always the same; only the two names and the first phone number
	 * vary.
	 */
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
		// "host" is the calling instance, which windows opened by the save name as their parent;
		// results go into the shared container that results() reads.
		module.saveInformation("host", document, client, entry, host, session, params, container);
	}
}
