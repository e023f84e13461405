/*
 * Stand-in for the application server's owner of named datasources, which is not part of the
 * project. The datasources come from the definitions the modules ship as "datasources.txt"
 * (see the storage module's file for its lines). In a source, %name% is filled from the session,
 * else from the system property. A table whose files are missing is created empty. Each call
 * gives a new datasource, with its own filters.
 */
package AppServer.display_logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.PDAppServerRAMTree;
import AppServer.basic.PDAppServerTree;
import AppServer.basic.PDAppServerLocalDBList;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import wow.mobile.db.DBException;
import wow.mobile.db.LocalDBTable;
import wow.mobile.db.rawdata.RawDataTools;

public class PDMaskControlEquivalent extends PDBasicObject {

	private static List<String[]> definitions;

	static synchronized List<String[]> definitions() throws PDAppServerException {
		if (definitions == null) {
			List<String[]> lines = new ArrayList<String[]>();
			try {
				Enumeration<URL> files = PDMaskControlEquivalent.class.getClassLoader().getResources("datasources.txt");
				while (files.hasMoreElements())
					try (BufferedReader r = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
						for (String line = r.readLine(); line != null; line = r.readLine())
							if (!line.startsWith("#") && line.trim().length() > 0)
								lines.add(line.trim().split("\\s+"));
					}
			} catch (IOException e) {
				throw new PDAppServerException("cannot read the datasource definitions: " + e);
			}
			definitions = lines;
		}
		return definitions;
	}

	/** The definition line of this kind and name, or an exception naming the datasource. */
	static String[] definition(String kind, String name) throws PDAppServerException {
		for (String[] d : definitions())
			if (d[0].equals(kind) && d[1].equals(name))
				return d;
		throw new PDAppServerException("no " + kind + " datasource " + name);
	}

	/** The field names of a table definition. */
	private static String[] fieldNames(String[] table) {
		String[] names = new String[table.length - 2];
		for (int i = 0; i < names.length; i++)
			names[i] = table[i + 2].split(":")[0];
		return names;
	}

	/** The table's object name with %name% filled in; the table is created when its files are missing. */
	private static String openTable(Session session, String source) throws PDAppServerException {
		String[] table = definition("table", source);
		StringBuilder object = new StringBuilder();
		String[] parts = source.split("%", -1);
		for (int i = 0; i < parts.length; i++) {
			String value = i % 2 == 0 ? parts[i] : session.getStringParam(parts[i]);
			object.append(i % 2 == 0 || (value != null && value.length() > 0) ? value : System.getProperty(parts[i]));
		}
		String base = object.substring("LOCALDB:".length());
		File config = RawDataTools.toFile(base + ".config");
		if (!config.exists())
			try {
				int[] kinds = new int[table.length - 2];
				for (int i = 0; i < kinds.length; i++)
					kinds[i] = getInt(table[i + 2].split(":")[1]);
				config.getParentFile().mkdirs();
				LocalDBTable.create(base, fieldNames(table), kinds);
			} catch (DBException e) {
				throw new PDAppServerException(e.getMessage());
			}
		return object.toString();
	}

	public static PDAppServerList getListDatasource(Session session, String name) throws PDAppServerException {
		for (String[] d : definitions())
			if (d[0].equals("ramlist") && d[1].equals(name))
				return new PDAppServerRAMList();
		String source = definition("list", name)[2];
		return new PDAppServerLocalDBList(new PDAppServerListInfo(null, openTable(session, source), fieldNames(definition("table", source)), name, 1, 1));
	}

	public static PDAppServerTree getTreeDatasource(Session session, String name) throws PDAppServerException {
		definition("ramtree", name);
		return new PDAppServerRAMTree();
	}

	public static PDAppServerRecord getRecordDatasource(Session session, String name) throws PDAppServerException {
		return new PDAppServerRecord(openTable(session, definition("record", name)[2]));
	}
}
