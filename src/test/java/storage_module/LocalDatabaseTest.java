package storage_module;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerLocalDBList;
import AppServer.basic.Session;
import storage_module.data.BlobBufferArray;
import wow.mobile.db.AppServerFieldDesc;
import wow.mobile.db.AppServerRecordDesc;
import wow.mobile.db.LocalDBTable;
import wow.mobile.db.rawdata.RawDataBlobFile;
import wow.mobile.db.rawdata.RawDataRecordDefinition;
import wow.mobile.db.rawdata.RawDataTableBuffer;

/** The rules the tools rest on: the local database's lists, records and blobs, and the tools' helpers. */
class LocalDatabaseTest {

	@TempDir
	Path dir;
	String table;
	PDAppServerList list;

	/** A client table as CSV_Import lays it out, with five rows. */
	@BeforeEach
	void makeTable() throws Exception {
		table = dir.resolve("CLIENTS").toString();
		RawDataRecordDefinition rd = new RawDataRecordDefinition();
		AppServerRecordDesc desc = new AppServerRecordDesc(101);
		rd.addField("RecordId", 5, 4);
		rd.addField("MasterId", 5, 4);
		String[] names = { "NAME1", "CITY", "AGE" };
		for (int i = 0; i < names.length; i++) {
			rd.addField(names[i], 5, 4);
			desc.addField(new AppServerFieldDesc(names[i], i + 2, 0, i == 2 ? 1 : 100, ""));
		}
		new RawDataTableBuffer(rd).writeToFile(table + ".data");
		desc.saveToFile(table + ".config");
		LocalDBTable t = LocalDBTable.open("LOCALDB:" + table);
		String[][] rows = { { "Meier", "Köln", "40" }, { "Müller", "Berlin", "30" }, { "Schulz", "Köln", "30" }, { "meyer", "Bonn", "50" }, { "Abel", "", "30" } };
		for (String[] row : rows)
			t.insert(names, row, 0);
		list = new PDAppServerLocalDBList(new PDAppServerListInfo(null, "LOCALDB:" + table, names, null, 1, 1));
	}

	/** An instance of a tool whose constructor, which runs the whole tool, is not called. */
	static <T> T bare(Class<T> c) throws Exception {
		return c.cast(sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(c, Object.class.getDeclaredConstructor()).newInstance());
	}

	String[] names(PDAppServerListRow[] rows) {
		String[] n = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			n[i] = rows[i].getData("NAME1");
		return n;
	}

	@Test
	void filtersCombineAndReplace() throws Exception {
		list.setFilter("CITY", PDAppServerList.FILTER_EQUAL, new String[] { "Köln", "Bonn" });
		assertArrayEquals(new String[] { "Meier", "Schulz", "meyer" }, names(list.getBlockDataByIndex(0, -1)));
		list.setFilter("AGE", PDAppServerList.FILTER_EQUAL, new String[] { "30" });
		assertArrayEquals(new String[] { "Schulz" }, names(list.getBlockDataByIndex(0, -1)));
		// a later filter on the same column replaces the earlier one
		list.setFilter("CITY", PDAppServerList.FILTER_EQUAL, new String[] { "Berlin" });
		assertArrayEquals(new String[] { "Müller" }, names(list.getBlockDataByIndex(0, -1)));
		list.clearFilter();
		// LIKE over several columns: any column holding the text, ignoring case
		list.setFilter(new String[] { "NAME1", "CITY" }, PDAppServerList.FILTER_LIKE, new String[] { "ME" });
		assertArrayEquals(new String[] { "Meier", "meyer" }, names(list.getBlockDataByIndex(0, -1)));
		list.clearFilter();
		list.setFilter("@RecordID", PDAppServerList.FILTER_GREATER_NUM, new String[] { "3" });
		assertArrayEquals(new String[] { "meyer", "Abel" }, names(list.getBlockDataByIndex(0, -1)));
		list.clearFilter();
		list.setFilter("", PDAppServerList.FILTER_DISTINCT, new String[] { "AGE" });
		assertArrayEquals(new String[] { "Meier", "Müller", "meyer" }, names(list.getBlockDataByIndex(0, -1)));
	}

	@Test
	void ordersAndBlocks() throws Exception {
		list.setFieldOrder("AGE", PDAppServerList.ORDER_DESC);
		list.setFieldOrder("NAME1", PDAppServerList.ORDER_ASC);
		assertArrayEquals(new String[] { "meyer", "Meier", "Abel", "Müller", "Schulz" }, names(list.getBlockDataByIndex(0, -1)));
		assertArrayEquals(new String[] { "Abel", "Müller" }, names(list.getBlockDataByIndex(2, 2)));
		PDAppServerListRow[] rows = list.getBlockDataByIndex(0, 1, new String[] { "CITY", "@RecordID" });
		assertArrayEquals(new String[] { "Bonn", "4" }, rows[0].row_data);
		assertEquals(4, rows[0].row_id);
	}

	@Test
	void recordsTakeTheNextIdAndRefuseUnknownFields() throws Exception {
		LocalDBTable t = LocalDBTable.open(table);
		assertEquals(3, t.update(3, new String[] { "CITY" }, new String[] { "Hamburg" }));
		assertTrue(t.delete(5));
		assertEquals(5, t.insert(new String[] { "NAME1" }, new String[] { "Neu" }, 0));
		assertEquals(-1, t.insert(new String[] { "NOPE" }, new String[] { "x" }, 0));
		assertEquals(-1, t.update(99, new String[] { "CITY" }, new String[] { "x" }));
		list.setFilter("@RecordID", PDAppServerList.FILTER_EQUAL, new String[] { "3", "5" });
		PDAppServerListRow[] rows = list.getBlockDataByIndex(0, -1);
		assertArrayEquals(new String[] { "Schulz", "Hamburg", "30" }, rows[0].row_data);
		assertArrayEquals(new String[] { "Neu", "", "0" }, rows[1].row_data);
	}

	@Test
	void blobAddressesNameTheirTexts() throws Exception {
		String file = dir.resolve("T.blob").toString();
		RawDataBlobFile blob = new RawDataBlobFile();
		CSV_Import tool = bare(CSV_Import.class);
		tool.openBlob(file, blob, new RawDataRecordDefinition());
		BlobBufferArray buffer = new BlobBufferArray();
		assertEquals(0, tool.addBlob(blob, ""));
		assertEquals(0, tool.addBlob(blob, buffer, ""));
		int a = tool.addBlob(blob, buffer, "Straße");
		assertEquals(a, tool.addBlob(blob, buffer, "Straße"));
		int b = tool.addBlob(blob, "Straße");
		int c = tool.addBlob(blob, "\u20ac");
		assertNotEquals(a, b);
		blob.close();
		assertTrue(a > 0);
		assertEquals("Straße", RawDataBlobFile.getString(RawDataBlobFile.read(file), b));
		assertEquals("\u20ac", RawDataBlobFile.getString(RawDataBlobFile.read(file), c));
		assertEquals(Files.size(dir.resolve("T.blob")), c + 8 + 3);
	}

	@Test
	void replaceSubStringFillsFromSessionThenSystem() {
		Session session = new Session();
		session.setParam("root_dir", "/data");
		System.setProperty("storage_test_dir", "sys");
		assertEquals("LOCALDB:/data\\x", CSV_Import.replaceSubString("LOCALDB:%root_dir%\\x", "%", session));
		assertEquals("a/sys/b", StorageModuleDBRepair.replaceSubString("a/%storage_test_dir%/b", "%", session));
		assertEquals("anullb", CSV_Import.replaceSubString("a%unset_name%b", "%", session));
		assertEquals("ab", StorageModuleDBRepair.replaceSubString("a%b", "%", session));
	}

	@Test
	void getStringArraySplitsIntoFixedSlots() throws Exception {
		Method m = CSV_Import.class.getDeclaredMethod("getStringArray", String.class, char.class, int.class);
		m.setAccessible(true);
		CSV_Import tool = bare(CSV_Import.class);
		assertArrayEquals(new String[] { "1", "a", "", "b" }, (String[]) m.invoke(tool, "1;a;;b", ';', 4));
		assertArrayEquals(new String[] { "x", "", "" }, (String[]) m.invoke(tool, "x", ';', 3));
	}
}
