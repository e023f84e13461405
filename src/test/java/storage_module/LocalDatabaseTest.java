/*
 * Tests helper methods of the import and repair tools, called on instances built without running
 * their constructors: blob writing through CSV_Import's addBlob overloads, placeholder filling in
 * replaceSubString, and line splitting in the private getStringArray, which is reached by
 * reflection.
 */
package storage_module;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import AppServer.basic.Session;
import storage_module.data.BlobBufferArray;
import wow.mobile.db.rawdata.RawDataBlobFile;
import wow.mobile.db.rawdata.RawDataRecordDefinition;

/** The rules the tools rest on: their blob and text helpers. */
class LocalDatabaseTest {

	/**
	 * A fresh folder per test; it holds the blob file.
	 */
	@TempDir
	Path dir;

	/** An instance of a tool whose constructor, which runs the whole tool, is not called. */
	static <T> T bare(Class<T> c) throws Exception {
		// ReflectionFactory's serialization constructor runs only Object's no-argument
		// constructor, so the instance's fields keep their default values of null and 0; this
		// needs the JDK-internal sun.reflect classes to be reachable at run time.
		return c.cast(sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(c, Object.class.getDeclaredConstructor()).newInstance());
	}

	@Test
	void blobAddressesNameTheirTexts() throws Exception {
		String file = dir.resolve("T.blob").toString();
		RawDataBlobFile blob = new RawDataBlobFile();
		CSV_Import tool = bare(CSV_Import.class);
		// The blob file has to be opened before addBlob can write to it.
		tool.openBlob(file, blob, new RawDataRecordDefinition());
		BlobBufferArray buffer = new BlobBufferArray();
		// An empty text yields address 0, with and without a buffer.
		assertEquals(0, tool.addBlob(blob, ""));
		assertEquals(0, tool.addBlob(blob, buffer, ""));
		int a = tool.addBlob(blob, buffer, "Straße");
		// With a buffer, adding the same text again returns its first address, so the text is
		// stored once.
		assertEquals(a, tool.addBlob(blob, buffer, "Straße"));
		int b = tool.addBlob(blob, "Straße");
		int c = tool.addBlob(blob, "\u20ac");
		// The overload without a buffer gives the same text a different address.
		assertNotEquals(a, b);
		// Closed before reading, so the file on disk holds everything that was written.
		blob.close();
		assertTrue(a > 0);
		// Reading the whole file and looking up an address gives back the text, non-ASCII letters
		// intact.
		assertEquals("Straße", RawDataBlobFile.getString(RawDataBlobFile.read(file), b));
		assertEquals("\u20ac", RawDataBlobFile.getString(RawDataBlobFile.read(file), c));
		// The file ends exactly 11 bytes after the last address c.
		assertEquals(Files.size(dir.resolve("T.blob")), c + 8 + 3);
	}

	@Test
	void replaceSubStringFillsFromSessionThenSystem() {
		Session session = new Session();
		// Session parameters are consulted before system properties.
		session.setParam("root_dir", "/data");
		// A system property stays set for the rest of the JVM run.
		System.setProperty("storage_test_dir", "sys");
		assertEquals("LOCALDB:/data\\x", CSV_Import.replaceSubString("LOCALDB:%root_dir%\\x", "%", session));
		assertEquals("a/sys/b", StorageModuleDBRepair.replaceSubString("a/%storage_test_dir%/b", "%", session));
		// An unknown name is replaced by the text null.
		assertEquals("anullb", CSV_Import.replaceSubString("a%unset_name%b", "%", session));
		// A lone % with no closing sign is removed and the text around it kept.
		assertEquals("ab", StorageModuleDBRepair.replaceSubString("a%b", "%", session));
	}

	@Test
	void getStringArraySplitsIntoFixedSlots() throws Exception {
		// getStringArray is private, so it is looked up by its parameter types and made
		// accessible.
		Method m = CSV_Import.class.getDeclaredMethod("getStringArray", String.class, char.class, int.class);
		m.setAccessible(true);
		CSV_Import tool = bare(CSV_Import.class);
		// Splits at the separator into exactly the requested number of slots and keeps empty
		// fields; when the line has fewer fields, the remaining slots are empty strings, so "x"
		// with 3 slots gives x, "", "".
		assertArrayEquals(new String[] { "1", "a", "", "b" }, (String[]) m.invoke(tool, "1;a;;b", ';', 4));
		assertArrayEquals(new String[] { "x", "", "" }, (String[]) m.invoke(tool, "x", ';', 3));
	}
}
