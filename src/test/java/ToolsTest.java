/*
 * Runs each command-line tool through its main method against fixed absolute folders, then checks
 * the tables it wrote by reading them back through the local database classes. fresh empties and
 * recreates a folder, post inserts one row the way the application would, read returns every row
 * limited to the named columns, and run captures what a tool prints. Several tests chain tools:
 * the generator's empty tables become input to the CSV import, and the import's car tables then
 * serve as old and new data for the repair tool. Each test recreates the folders it uses before
 * running a tool.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerLocalDBList;
import storage_module.CSV_Import;
import storage_module.StorageModuleDBRepair;
import storage_module.data.RepairTimesReportDataHolder_Convert;
import wow.mobile.db.AppServerFieldDesc;
import wow.mobile.db.DBRecord;
import wow.mobile.db.LocalDBTable;

/** The stand-alone tools, run in the test's working folder on the paths they name. */
class ToolsTest {

	/**
	 * Written with backslashes and joined by plain string concatenation to backslash file names,
	 * so it forms Windows-style paths; the CSV input files for the import tools are written here.
	 */
	static final String DESKTOP = "C:\\Dokumente und Einstellungen\\exampleuser\\Desktop";
	/**
	 * The desktop folder's storage_module/data subfolder in forward-slash form; the tests read the
	 * CSV import's tables back from here.
	 */
	static final String DESKTOP_DATA = "C:/Dokumente und Einstellungen/exampleuser/Desktop/storage_module/data";
	/**
	 * Folder into which GenerateCarInfoDatabase writes its empty tables, as the first test reads
	 * them from here.
	 */
	static final String GENERATED = "C:/temp/storageDatabases/storage_module/data";

	/**
	 * Deletes the folder tree if it exists and recreates it empty, creating any missing parent
	 * folders too; createDirectories simply returns the path if the folder is still there.
	 */
	static Path fresh(String dir) throws IOException {
		Path p = Paths.get(dir);
		if (Files.exists(p))
			try (Stream<Path> s = Files.walk(p)) {
				// Reverse order puts every child before its parent, so files are deleted before
				// the folders that hold them; File.delete returns false instead of throwing, so
				// anything it cannot delete is silently left behind.
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		return Files.createDirectories(p);
	}

	/**
	 * The table is named by the LOCALDB: prefix plus its path; block 0 with count -1 is how the
	 * tests fetch the whole table, and each row's data comes back in the order of the given field
	 * names.
	 */
	static PDAppServerListRow[] read(String table, String... fields) throws Exception {
		return new PDAppServerLocalDBList(new PDAppServerListInfo(null, "LOCALDB:" + table, fields, null, 0, 0)).getBlockDataByIndex(0, -1);
	}

	/**
	 * Names and values are given comma-separated and rewritten to the separator setData takes,
	 * with one more separator after the last item, so "A,B" becomes A, separator, B, separator; a
	 * value therefore cannot contain a comma. Returns post's result, which the tests expect to be
	 * 0.
	 */
	static int post(String table, String names, String values) {
		// A one-character separator built from the single byte value 27.
		String sep = new String(new byte[] { 27 });
		DBRecord r = new DBRecord();
		r.setObjectName("LOCALDB:" + table);
		r.open(0);
		r.setData(names.replace(",", sep) + sep, values.replace(",", sep) + sep);
		return r.post();
	}

	/**
	 * Redirects System.out into a buffer and System.err into a buffer that is thrown away, then
	 * restores both in the finally block even when the tool throws, and returns everything the
	 * tool printed.
	 */
	static String run(Runnable tool) {
		PrintStream old = System.out, oldErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		try {
			tool.run();
		} finally {
			System.setOut(old);
			System.setErr(oldErr);
		}
		return out.toString();
	}

	@Test
	void generateCarInfoDatabaseWritesThreeEmptyTables() throws Exception {
		// Starting from an empty folder means only the tables this generator run wrote are read.
		fresh(GENERATED);
		run(() -> GenerateCarInfoDatabase.main(new String[0]));
		for (String t : new String[] { "STORAGE_CAR_INFO", "STORAGE_DOCUMENT_INFO", "STORAGE_DATA_INFO" })
			assertEquals(0, read(GENERATED + "/" + t, "DELETED").length);
		// Beyond row counts the layout is checked: 25 fields in the car table, SELECTED_PROPERTIES
		// as the fourth field of the document table, and SAVE_DATE as the sixth field of the data
		// table, stored as a blob.
		assertEquals(25, LocalDBTable.open(GENERATED + "/STORAGE_CAR_INFO").getFields().size());
		assertEquals("SELECTED_PROPERTIES", LocalDBTable.open(GENERATED + "/STORAGE_DOCUMENT_INFO").getFields().get(3).getName());
		AppServerFieldDesc saveDate = LocalDBTable.open(GENERATED + "/STORAGE_DATA_INFO").getFields().get(5);
		assertEquals("SAVE_DATE", saveDate.getName());
		assertEquals(AppServerFieldDesc.KIND_BLOB, saveDate.getKind());
	}

	@Test
	void csvImportConvertsCarsDataAndClients() throws Exception {
		fresh(GENERATED);
		fresh(DESKTOP_DATA);
		run(() -> GenerateCarInfoDatabase.main(new String[0]));
		// The generated empty data table, all three of its files, is copied into the import folder
		// so a row can be posted into it; the import then yields that row in
		// STORAGE_DATA_INFO_NEW.
		for (String ext : new String[] { ".config", ".data", ".blob" })
			Files.copy(Paths.get(GENERATED, "STORAGE_DATA_INFO" + ext), Paths.get(DESKTOP_DATA, "STORAGE_DATA_INFO" + ext));
		// Its SAVE_DATE value comes back below as plain text in the converted table.
		assertEquals(0, post(DESKTOP_DATA + "/STORAGE_DATA_INFO", "CAR_ID,CLIENT_ID,DATA_TYPE,DATA,SAVE_DATE", "3,4,2,document text,1700000000000"));
		// Fields by position: the first gives row id 12, the second MID, the eleventh PLATE, the
		// thirteenth MILEAGE, the fourteenth CAR_YEAR, the seventeenth FUEL_TYPE and the last, the
		// twenty-fourth, DATA_PROVIDER, as the assertions below show.
		Files.write(Paths.get(DESKTOP + "\\Neu2.csv"), "12;M1;VW;Limousine;Golf;0603;123;456;BKC;77kW;K-AB 12;WVW123;12000;2005;2003;2008;Diesel;01.01.2020;manual;;0;today;KAB12;prov\n".getBytes(StandardCharsets.UTF_8));
		// Fields by position: the first gives row id 7, the second CLIENT_NR, the fourth NAME1 and
		// the tenth CITY; the non-ASCII letters are written as UTF-8 and must read back unchanged.
		Files.write(Paths.get(DESKTOP + "\\Neu3.csv"), "7;K100;Herr;Müller;Hans;;;Hauptstr. 1;50667;Köln;0221 1;;;;;;a@b.de;;;;note;1;;\n".getBytes(StandardCharsets.UTF_8));

		String log = run(() -> CSV_Import.main(new String[0]));
		// The tool reports problems on standard output, so any [ERROR] line fails the test and the
		// whole log is shown.
		assertFalse(log.contains("[ERROR]"), log);

		PDAppServerListRow car = read(DESKTOP_DATA + "/STORAGE_CAR_INFO", "MID", "PLATE", "MILEAGE", "CAR_YEAR", "FUEL_TYPE", "DATA_PROVIDER", "SPECIALUPGRADE")[0];
		assertEquals(12, car.row_id);
		// SPECIALUPGRADE is not set by the line and reads back as an empty string.
		assertArrayEquals(new String[] { "M1", "K-AB 12", "12000", "2005", "Diesel", "prov", "" }, car.row_data);
		PDAppServerListRow data = read(DESKTOP_DATA + "/STORAGE_DATA_INFO_NEW", "CAR_ID", "CLIENT_ID", "DATA_TYPE", "SAVE_DATE", "DATA", "DATA_PROVIDER")[0];
		assertArrayEquals(new String[] { "3", "4", "2", "1700000000000", "document text", "" }, data.row_data);
		// In the converted table SAVE_DATE, the fourth field, is stored inline, while the
		// generated table keeps it as a blob.
		assertEquals(AppServerFieldDesc.KIND_INLINE, LocalDBTable.open(DESKTOP_DATA + "/STORAGE_DATA_INFO_NEW").getFields().get(3).getKind());
		PDAppServerListRow client = read(DESKTOP_DATA + "/STORAGE_CLIENT_INFO", "CLIENT_NR", "NAME1", "CITY", "DELETED")[0];
		assertEquals(7, client.row_id);
		// DELETED reads back as 0 for the imported client.
		assertArrayEquals(new String[] { "K100", "Müller", "Köln", "0" }, client.row_data);
	}

	@Test
	void dbRepairMergesOldRowsAndNewRowsAbove448() throws Exception {
		// Fixed working folder of the repair tool; its old_data, new_data and generated_data
		// subfolders are used below.
		String base = "C:/Temp/storage_module/db_repair";
		fresh(base);
		// With the base folder empty, the tool prints an error for the missing old data folder.
		assertTrue(run(() -> StorageModuleDBRepair.main(new String[0])).contains("[ERROR] Directory for old data does not exist!"));

		// Old data: one car with row id 3 is imported from CSV and its table is copied into
		// old_data.
		fresh(DESKTOP_DATA);
		Files.write(Paths.get(DESKTOP + "\\Neu2.csv"), "3;M3;Opel;;;;;;;;B-X 1;;;;;;;;;;0;;BX1;\n".getBytes(StandardCharsets.UTF_8));
		run(() -> CSV_Import.main(new String[0]));
		copyCarTable(base + "/old_data");
		// New data: cars with ids 448 and 500 are imported into an emptied folder and copied into
		// new_data.
		fresh(DESKTOP_DATA);
		Files.write(Paths.get(DESKTOP + "\\Neu2.csv"), "448;M4;Ford;;;;;;;;;;;;;;;;;;0;;;\n500;M5;BMW;;;;;;;;M-Z 4;;;2010;;;;;;;0;;MZ4;dp\n".getBytes(StandardCharsets.UTF_8));
		run(() -> CSV_Import.main(new String[0]));
		copyCarTable(base + "/new_data");

		run(() -> StorageModuleDBRepair.main(new String[0]));
		PDAppServerListRow[] rows = read(base + "/generated_data/STORAGE_CAR_INFO", "MID", "PLATE", "CAR_YEAR", "DATA_PROVIDER");
		// Two rows, old car 3 and new car 500, while new car 448 is dropped, so only new rows with
		// ids above 448 are merged in.
		assertEquals(2, rows.length);
		assertEquals(3, rows[0].row_id);
		// An empty year field reads back as 0 and an empty provider as an empty string.
		assertArrayEquals(new String[] { "M3", "B-X 1", "0", "" }, rows[0].row_data);
		assertEquals(500, rows[1].row_id);
		assertArrayEquals(new String[] { "M5", "M-Z 4", "2010", "dp" }, rows[1].row_data);
	}

	/**
	 * Takes a snapshot of the car table the import last wrote, all three files, so it stays put
	 * when the test empties the import folder before the next run.
	 */
	static void copyCarTable(String dir) throws IOException {
		fresh(dir);
		for (String ext : new String[] { ".config", ".data", ".blob" })
			Files.copy(Paths.get(DESKTOP_DATA, "STORAGE_CAR_INFO" + ext), Paths.get(dir, "STORAGE_CAR_INFO" + ext));
	}

	@Test
	void kleinholzImportWritesClientsCarsAndRelations() throws Exception {
		// The sample input files come from examples/kleinholz, two folders above the working
		// folder, and are copied into a freshly emptied c:/temp.
		Path temp = fresh("c:/temp");
		try (Stream<Path> s = Files.list(Paths.get("../../examples/kleinholz"))) {
			// Using the stream's iterator as an Iterable allows a for-each loop, so IOException
			// from Files.copy propagates without being wrapped in a lambda.
			for (Path p : (Iterable<Path>) s::iterator)
				Files.copy(p, temp.resolve(p.getFileName()));
		}
		// empty first and last fields, a two-digit year
		Files.write(temp.resolve("kleinholz.txt"), "\tHerr\tTom\tKlein\tAllee 4\t80331\tMuenchen\t089 4\tVW\tPolo\tx\tWVWP\t0603\t123\t05\tM-T 1\tBKC\tx\t\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		// The tool writes its tables into c:/temp as well, next to its input.
		run(() -> Kleinholz_Import.main(new String[0]));

		PDAppServerListRow[] clients = read("c:/temp/STORAGE_CLIENT_INFO", "CLIENT_NR", "NAME1", "TEL1");
		assertArrayEquals(new String[] { "K1", "Mueller Hans", "0221 123" }, clients[0].row_data);
		PDAppServerListRow[] cars = read("c:/temp/STORAGE_CAR_INFO", "MID", "FUEL_TYPE", "START_YEAR", "END_YEAR", "CAR_YEAR", "NORM_PLATE");
		// one KBA match gives its MID; two matches are told apart by the engine code
		assertArrayEquals(new String[] { "M100", "Diesel", "2003", "2008", "2005", "KAB123" }, cars[0].row_data);
		assertArrayEquals(new String[] { "M201", "Benzin", "2006", "2010", "2007", "BXY9" }, cars[1].row_data);
		// A car whose MID stays empty also gets an empty FUEL_TYPE and zero start and end years.
		assertArrayEquals(new String[] { "", "", "0", "0", "1999", "HH1" }, cars[2].row_data);
		// The appended line, whose first field is empty, yields an empty CLIENT_NR; NAME1 is the
		// fourth tab field, a space and the third.
		assertArrayEquals(new String[] { "", "Klein Tom", "089 4" }, clients[3].row_data);
		// The two-digit year 05 is stored as 5, not widened to four digits, and NORM_PLATE drops
		// the dash and space of M-T 1.
		assertArrayEquals(new String[] { "M100", "Diesel", "2003", "2008", "5", "MT1" }, cars[3].row_data);
		PDAppServerListRow[] rel = read("c:/temp/STORAGE_CLIENT_CAR_REL", "STORAGE_CLIENT_ID", "STORAGE_CAR_ID");
		// One relation per imported line, each linking the client and the car at the same index.
		assertEquals(4, rel.length);
		for (int i = 0; i < 4; i++)
			assertArrayEquals(new String[] { clients[i].row_id + "", cars[i].row_id + "" }, rel[i].row_data);
	}

	@Test
	void repairTimesReportKeepsValuesNullSafeAndSortsRows() throws Exception {
		RepairTimesReportDataHolder_Convert holder = new RepairTimesReportDataHolder_Convert();
		// A null name is stored as empty, so the getter returns "" rather than null.
		holder.setClient_name(null);
		holder.setWorkEffortUnit("2");
		// Rows go in as ids 5, 1, 3 and come out sorted by row id as 1, 3, 5.
		holder.insertRows(new PDAppServerListRow[] { row(5), row(1), row(3) });
		assertEquals("", holder.getClient_name());
		PDAppServerListRow[] rows = holder.getAwList();
		assertArrayEquals(new int[] { 1, 3, 5 }, new int[] { rows[0].row_id, rows[1].row_id, rows[2].row_id });
		// Resetting sets the work effort unit back to "1" and empties the row list.
		holder.resetAllValues();
		assertEquals("1", holder.getWorkEffortUnit());
		assertEquals(0, holder.getAwList().length);
	}

	/**
	 * A row with only an id and no columns, which is all the sorting by id needs.
	 */
	static PDAppServerListRow row(int id) {
		return new PDAppServerListRow(id, new String[0], new String[0]);
	}
}
