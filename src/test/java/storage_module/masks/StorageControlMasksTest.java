/*
 * Drives the storage control mask, and the client and car detail masks it opens, through the
 * host's line commands. Each answer is the response text, and the tests check that XML along with
 * the module's stored clients, cars and entries. Every test starts from the same six saved
 * documents, then selects rows, answers dialogs and saves forms in a user's order, because a
 * handler acts on whatever the earlier calls selected. Tree node ids encode the row: 100000 plus a
 * client id, 200000 plus a car id, and 199999 for the group of cars without a client.
 */
package storage_module.masks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import storage_module.ModuleFixture;
import storage_module.data.StorageCarInfo;

/** The storage control mask and the detail masks it opens, driven as the start drives them. */
class StorageControlMasksTest extends ModuleFixture {

	/**
	 * These fields are appended to a save line to make the client; the host runs a value on to the
	 * next word holding "=", so "Hauptstr. 1" stays one street.
	 */
	static final String HANS = " NAME1=Hans NAME2=Müller STREET=Hauptstr. 1 CITYCODE=50667 CITY=Köln TEL1=1";
	static final String EVA = " NAME1=Eva NAME2=Schmidt STREET=Ring 2 CITYCODE=10115 CITY=Berlin TEL1=2";

	/** Two clients, three cars with a client and one without, entries of two types. */
	@BeforeEach
	void start() throws Exception {
		// Opens the storageSearchMask instance that the later answer lines address by name.
		host.start();
		// The three saves with one VIN give car 1 with entries 1 to 3; the lines after give car 2
		// with entry 4 for Hans, car 3 with entry 5 for Eva, and car 4 with entry 6 and no client.
		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=WVW0001 FUEL_TYPE=Diesel DATA_TYPE=2 DATA=first" + HANS);
		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=WVW0001 FUEL_TYPE=Diesel DATA_TYPE=1 DATA=exhaust" + HANS);
		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=WVW0001 FUEL_TYPE=Diesel DATA_TYPE=2 DATA=second" + HANS);
		answer("save MODEL=200 PLATE_NUMBER=K-AB 2 VIN=WOP0002 FUEL_TYPE=Petrol DATA_TYPE=2 DATA=astra" + HANS);
		answer("save MODEL=300 PLATE_NUMBER=B-X 3 VIN=WBA0003 FUEL_TYPE=Petrol DATA_TYPE=1 DATA=bmw" + EVA);
		answer("save MODEL=300 PLATE_NUMBER=H-Y 4 VIN=WBA0004 FUEL_TYPE=Diesel DATA_TYPE=2 DATA=alone");
	}

	/** The nodes of the last tree in a response: "id:text" lines, indented by depth. */
	static String tree(String response) {
		// Only the text from the last "<treetable" on is read, so an earlier tree in the same
		// response is ignored; a response without one throws from substring(-1).
		String t = response.substring(response.lastIndexOf("<treetable"));
		StringBuilder sb = new StringBuilder();
		// A node that holds child nodes has "<" in its content and does not match, so the root
		// shows only when it is empty, as "1:".
		Matcher m = Pattern.compile("\n( *)<node id=\"(\\d+)\"[^>]*>([^<]*)</node>").matcher(t);
		while (m.find())
			sb.append(m.group(1).substring(2)).append(m.group(2)).append(':').append(m.group(3).split(" / ")[0]).append('\n');
		return sb.toString();
	}

	@Test
	void treeShowsClientsWithTheirCarsAndSearchKeepsMatches() {
		// With no search, Eva comes before Hans and the group 199999 comes last.
		assertEquals("100002:Eva Schmidt\n  200003:B-X 3\n100001:Hans Müller\n  200001:K-AB 1\n  200002:K-AB 2\n199999:#no_client#\n  200004:H-Y 4\n",
				tree(answer("storageSearchMask onClearSearch")));
		// every word must stand in the car's data, as entered and as basic characters
		assertEquals("100001:Hans Müller\n  200001:K-AB 1\n", tree(answer("storageSearchMask onSearch search=golf kab1")));
		assertEquals("199999:#no_client#\n  200004:H-Y 4\n", tree(answer("storageSearchMask onSearch search=H-Y")));
		// a client whose data hold the words, found before its cars are searched
		assertEquals("100002:Eva Schmidt\n", tree(answer("storageSearchMask onSearch search=berlin")));
		// No car or client holds both words, so only the bare root node, id 1, remains.
		assertEquals("1:\n", tree(answer("storageSearchMask onSearch search=golf berlin")));
		assertTrue(tree(answer("storageSearchMask onClearSearch")).contains("200004:H-Y 4"));
		// Closing reaches the host's onStorageControl_Cancel, which writes this tag.
		assertTrue(answer("storageSearchMask onCloseMask").contains("<storagecontrol state=\"closed\"/>"));
	}

	@Test
	void carRowListsEntriesByTypeNewestFirstAndHandsThemOn() throws Exception {
		answer("storageSearchMask onClearSearch");
		String entries = answer("storageSearchMask onSelectCarRow resultTree=200001");
		Matcher m = Pattern.compile("<row id=\"(\\d+)\">([^<]*)</row>").matcher(entries);
		StringBuilder rows = new StringBuilder();
		while (m.find())
			rows.append(m.group(1)).append(m.group(2).startsWith("#") ? "=" + m.group(2) : "").append(' ');
		// a header row (100000 and up) for each type, then its entries, newest first
		assertEquals("100000=#STORAGE_TYPE_1# 2 100001=#STORAGE_TYPE_2# 3 1 ", rows.toString());
		assertTrue(entries.contains("<button name=\"deleteCar\" state=\"enabled\""), entries);

		// Entry 3 is the one saved with DATA=second, type 2.
		assertTrue(answer("storageSearchMask onSelectStorageRow storageList=3").contains("<button name=\"preview\" state=\"enabled\""));
		// The preview module writes the entry, its client's name, the document and model names and
		// each selected property, so the saved fields come back here.
		String preview = answer("storageSearchMask onPreview");
		assertTrue(preview.contains("<preview entry=\"3\" type=\"2\" data=\"second\" client=\"Hans Müller\">document: Golf V"), preview);
		assertTrue(preview.contains("FUEL_TYPE=Diesel") && preview.contains("PLATE_NUMBER=K-AB 1"), preview);

		String selected = answer("storageSearchMask onSelectCar");
		assertTrue(selected.contains("<vehicle model=\"100\" name=\"Golf V\">"), selected);
		assertTrue(selected.contains("VIN=WVW0001"), selected);
		assertTrue(selected.contains("<client id=\"1\">Hans Müller</client>"), selected);
		// Selecting a client row instead hands on that client.
		answer("storageSearchMask onSelectCarRow resultTree=100002");
		assertTrue(answer("storageSearchMask onSelectCar").contains("<client id=\"2\">Eva Schmidt</client>"));
		// a car found by a text search carries its car too
		answer("storageSearchMask onSearch search=golf");
		answer("storageSearchMask onSelectCarRow resultTree=200001");
		assertTrue(answer("storageSearchMask onSelectCar").contains("<vehicle model=\"100\""));
		// a car whose model has no variant of its fuel type hands on its client alone
		StorageCarInfo car = module.getCarByID(3);
		// Model id 0 is stored before the tree is reloaded, so the selection below reads the
		// changed car.
		car.MODEL_ID = 0;
		module.updateCarInDatabase(car);
		answer("storageSearchMask onClearSearch");
		answer("storageSearchMask onSelectCarRow resultTree=200003");
		selected = answer("storageSearchMask onSelectCar");
		assertTrue(selected.contains("<client id=\"2\">Eva Schmidt</client>") && !selected.contains("<vehicle"), selected);
	}

	@Test
	void deletesAskFirst() throws Exception {
		answer("storageSearchMask onClearSearch");
		answer("storageSearchMask onSelectCarRow resultTree=200001");
		answer("storageSearchMask onSelectStorageRow storageList=1");
		// Nothing is deleted until the dialog is answered: button 2 keeps all six entries, and
		// button 1 then removes one.
		assertTrue(answer("storageSearchMask onDeleteStorageInformation").contains("<dialog instance=\"storageSearchMask\" buttons=\"1=#yes# 2=#no#\">"));
		answer("dialog 2");
		assertEquals(6, module.listStorageInfos(host.session, host.params, null).length);
		answer("storageSearchMask onDeleteStorageInformation");
		assertTrue(answer("dialog 1").contains("<dialog instance=\"storageSearchMask\" state=\"closed\"/>"));
		assertEquals(5, module.listStorageInfos(host.session, host.params, null).length);

		answer("storageSearchMask onSelectCarRow resultTree=200004");
		answer("storageSearchMask onDeleteCarInformation");
		// A car without a client goes after a single yes, and the reloaded tree comes in the
		// dialog's response.
		assertFalse(tree(answer("dialog 1")).contains("H-Y 4"));

		// a client with cars: the second question decides about its cars
		answer("storageSearchMask onSelectCarRow resultTree=100001");
		answer("storageSearchMask onDeleteCarInformation");
		String second = answer("dialog 1");
		assertTrue(second.endsWith("<dialog instance=\"storageSearchMask\" buttons=\"1=#yes# 2=#no#\">#delete#: message 11339</dialog>\n</container>"), second);
		// Answering no keeps Hans's cars, now under 199999, listed 200002 before 200001.
		assertEquals("100002:Eva Schmidt\n  200003:B-X 3\n199999:#no_client#\n  200002:K-AB 2\n  200001:K-AB 1\n", tree(answer("dialog 2")));
		answer("storageSearchMask onSelectCarRow resultTree=100002");
		answer("storageSearchMask onDeleteCarInformation");
		answer("dialog 1");
		// Two yeses for Eva delete her car too; with Hans already gone, no client is left.
		assertFalse(tree(answer("dialog 1")).contains("B-X 3"));
		assertEquals(0, module.listClientInfos(host.session, host.params, null).length);
	}

	@Test
	void clientDetailsNewEditAndCancel() throws Exception {
		answer("storageSearchMask onNewClient");
		assertTrue(answer("clientdetailinformation onSave firstname=Otto").contains("<message>#AW_REPORT_ADDPARTS_FORCED#</message>"));
		// The host sets only the named widgets, so firstname=Otto stays in the form and this save
		// creates client 3, "Otto Neu".
		assertTrue(answer("clientdetailinformation onSave name=Neu street=Weg 1 zip=20095 city=Hamburg").contains("<window instance=\"clientdetailinformation\" state=\"closed\"/>"));
		assertEquals("100003:Otto Neu\n", tree(answer("storageSearchMask onSearch search=otto")));

		answer("storageSearchMask onClearSearch");
		answer("storageSearchMask onSelectCarRow resultTree=100002");
		assertTrue(answer("storageSearchMask onShowCarDetails").contains("<edit name=\"city\" state=\"enabled\" value=\"Berlin\"/>"));
		assertTrue(answer("clientdetailinformation onCancel").contains("<window instance=\"clientdetailinformation\" state=\"closed\"/>"));
		answer("storageSearchMask onShowCarDetails");
		// On a cancel with a change, button 1 discards it and button 2 saves it, as the two checks
		// of the city show.
		assertTrue(answer("clientdetailinformation onCancel city=Potsdam").contains("message 6001</body></html></dialog>"));
		answer("dialog 1");
		assertEquals("Berlin", module.getClientInfo(2, host.session, null, null).CITY);
		answer("storageSearchMask onShowCarDetails");
		answer("clientdetailinformation onCancel city=Potsdam");
		answer("dialog 2");
		assertEquals("Potsdam", module.getClientInfo(2, host.session, null, null).CITY);
		// a new client after an edit gets an empty form
		String form = answer("storageSearchMask onNewClient");
		assertTrue(form.contains("<edit name=\"city\" state=\"enabled\" value=\"\"/>"), form);
		// status 0 shows the given client
		module.showClientDetailInformationMask_Internal("host", module, module.getClientInfo(1, host.session, null, null), 0, host.session, host.params, container);
		assertTrue(container.toString().contains("<edit name=\"city\" state=\"enabled\" value=\"Köln\"/>"), container.toString());
	}

	@Test
	void carDetailsRulesAndClientChange() throws Exception {
		answer("storageSearchMask onClearSearch");
		answer("storageSearchMask onSelectCarRow resultTree=200004");
		String details = answer("storageSearchMask onShowCarDetails");
		assertTrue(details.contains("<edit name=\"chassisnr\" state=\"enabled\" value=\"WBA0004\"/>"), details);
		// Fuel type value 2 stands for Diesel, as the save below also shows.
		assertTrue(details.contains("<comboboxlist name=\"fueltype\" state=\"enabled\" value=\"2\">"), details);
		// The chassis number WBA12 and an empty one are refused, each with its own message.
		assertTrue(answer("car_detailinformation onSave chassisnr=WBA12").contains("<message>message 11054</message>"));
		assertTrue(answer("car_detailinformation onSave chassisnr=").contains("<message>message 11055</message>"));

		assertTrue(answer("car_detailinformation onCancel year=2001").contains("message 6001</body></html></dialog>"));
		answer("dialog 1");
		// Button 1 discarded the year change, so the stored year stays 0.
		assertEquals(0, module.getCarByID(4).SELECTED_YEAR);

		// Eva's car goes to Hans, with its entry
		answer("storageSearchMask onSelectCarRow resultTree=200003");
		answer("storageSearchMask onShowCarDetails");
		// Opens the client search; the client selected there is used by the next save of this car.
		answer("car_detailinformation onClientList");
		assertTrue(answer("storageSearchClient onSearchClient clientName=hans").contains("<row id=\"1\"> | Hans | Müller | Hauptstr. 1 | Köln</row>"));
		answer("storageSearchClient onSelect clientInfo=1");
		answer("car_detailinformation onSave chassisnr=WBA00033 mileage=1500 fueltype=2 plate=K-NEW 1");
		StorageCarInfo car = module.getCarByID(3);
		assertEquals("WBA00033", car.VIN);
		assertEquals(1500, car.MILEAGE);
		// Saving a mileage also stamps its date.
		assertTrue(car.MILEAGE_DATE > 0);
		assertEquals("Diesel", car.getFuelType());
		assertArrayEquals(new String[] { "1", "2", "3" }, module.getCarIDs(1, host.session, host.params, null));
		// The car's entry moves with it to client 1.
		assertEquals(1, module.listStorageInfos(3, -1, host.session, host.params, null)[0].CLIENT_ID);
		assertEquals("100001:Hans Müller\n  200003:K-NEW 1\n", tree(answer("storageSearchMask onSearch search=K-NEW")));

		// the car saved without a client goes to Eva, with its entry; the next car keeps its own client
		answer("storageSearchMask onClearSearch");
		answer("storageSearchMask onSelectCarRow resultTree=200004");
		answer("storageSearchMask onShowCarDetails");
		answer("car_detailinformation onClientList");
		answer("storageSearchClient onSelect clientInfo=2");
		answer("car_detailinformation onSave");
		// Entry 6 is car 4's only entry; its preview now names Eva.
		answer("storageSearchMask onSelectStorageRow storageList=6");
		String preview = answer("storageSearchMask onPreview");
		assertTrue(preview.contains("data=\"alone\" client=\"Eva Schmidt\""), preview);
		answer("storageSearchMask onSelectCarRow resultTree=200001");
		answer("storageSearchMask onShowCarDetails");
		answer("car_detailinformation onSave mileage=900");
		assertArrayEquals(new String[] { "1", "2", "3" }, module.getCarIDs(1, host.session, host.params, null));
	}
}
