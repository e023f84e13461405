/*
 * Calls the storage module's public methods directly: saving documents with clients and entries,
 * matching new data to stored cars and clients, the queries offered to other modules, rebuilding
 * saved documents, edits, moves and deletes, merging records, and the configuration switch. Every
 * test starts on the fixture's empty root, so stored ids start at 1 and follow the order of the
 * saves, which the assertions rely on.
 */
package storage_module.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import AppServer.basic.PDAppServerList;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import storage_module.ModuleFixture;
import storage_module.data.StorageCarInfo;

class StorageModuleApplicationTest extends ModuleFixture {

	List<String> plates() throws Exception {
		// Plates of every stored car, in the order getCars returns them with no filter.
		return Stream.of(module.getCars(null, null, session, params, container)).map(c -> c.PLATE).collect(Collectors.toList());
	}

	CLIENT_INFO[] clients() throws Exception {
		return module.listClientInfos(session, params, container);
	}

	@Test
	void saveStoresClientCarRelationEntryAndDocumentAndReusesThem() throws Exception {
		// The second save repeats plate and VIN, writes the phone with a dash instead of a space
		// and adds a mileage, so client and car are reused and the car's mileage becomes 5000.
		save(document(100, "PLATE_NUMBER", "K-AB 12", "VIN", "WVW1", "FUEL_TYPE", "Diesel"), client("Hans", "Müller", "0221 1"), entry(2, "first"));
		save(document(100, "PLATE_NUMBER", "K-AB 12", "VIN", "WVW1", "FUEL_TYPE", "Diesel", "MILAGE", "5000"), client("Hans", "Müller", "0221-1"), entry(3, "second"));

		assertEquals(List.of("success", "success"), results());
		assertEquals(1, clients().length);
		StorageCarInfo[] cars = module.getCars(null, null, session, params, container);
		assertEquals(1, cars.length);
		assertEquals(5000, cars[0].MILEAGE);
		// NORM_PLATE drops the dash and the space: K-AB 12 becomes KAB12.
		assertEquals("KAB12", cars[0].NORM_PLATE);
		assertEquals("Müller", module.getClientInfosByCarID(cars[0].ID, session, params, container)[0].NAME2);
		STORAGE_INFO[] entries = module.listStorageInfos(session, params, container);
		// Each save adds its own entry; entries[1] is the second one, linked to the reused car and
		// client and marked with storage_module as its provider.
		assertEquals(2, entries.length);
		assertEquals(cars[0].ID, entries[1].CAR_ID);
		assertEquals(getInt(clients()[0].ID), entries[1].CLIENT_ID);
		assertEquals("second", entries[1].DATA);
		assertEquals("storage_module", entries[1].DATA_PROVIDER);
		// The last saved entry is also available from the session.
		STORAGE_INFO last = module.getStorageInformation(session);
		assertEquals(entries[1].ID, last.ID);
		assertEquals("second", last.DATA);
	}

	/**
	 * Client ids are strings, while entries hold the client id as an int.
	 */
	static int getInt(String s) {
		return Integer.parseInt(s);
	}

	@Test
	void saveRefusesEmptyModelsAndInactiveModules() throws Exception {
		// A document on model 999 is refused with an error result.
		save(document(999, "PLATE_NUMBER", "X"), null, entry(1, ""));
		assertEquals(List.of("error"), results());

		// With configuration value 1, a save on a valid model is refused too.
		app.setConfigurationParameter(session, "storage.config", "1");
		save(document(100, "PLATE_NUMBER", "K-AB 12"), client("Hans", "Müller", "1"), entry(1, ""));
		assertEquals(List.of("error", "error"), results());
		app.setConfigurationParameter(session, "storage.config", "2");
		// Back on value 2, neither refused save left a car, a client or an entry behind.
		assertEquals(0, plates().size() + clients().length + module.listStorageInfos(session, params, container).length);
	}

	@Test
	void carMatchingByPlateAndVin() throws Exception {
		// neither plate nor VIN: a new car each time
		save(document(100), null, entry(1, ""));
		save(document(200), null, entry(1, ""));
		assertEquals(2, plates().size());
		// plate and VIN together: merged into the stored car
		save(document(100, "PLATE_NUMBER", "K-AB 1", "VIN", "V1", "KW", "77"), null, entry(1, ""));
		save(document(100, "PLATE_NUMBER", "k-ab 1", "VIN", "V1", "LITER", "1.9"), null, entry(1, ""));
		// The merged car is the third stored, at index 2; it keeps KW from the first save and
		// LITER from the second, although the second plate was lower-case.
		StorageCarInfo merged = module.getCars(null, null, session, params, container)[2];
		assertEquals(3, plates().size());
		assertEquals("77", merged.SELECTED_KW);
		assertEquals("1.9", merged.SELECTED_LITER);
		// the same plate on another model is another car, stored beside it
		save(document(300, "PLATE_NUMBER", "K-AB 1"), null, entry(1, ""));
		assertEquals(4, plates().size());
		// the same VIN under another plate, or the same plate and model with a client, goes to the user
		save(document(100, "PLATE_NUMBER", "M-X 9", "VIN", "V1"), null, entry(1, ""));
		save(document(300, "PLATE_NUMBER", "K-AB 1"), client("Eva", "Schmidt", "2"), entry(1, ""));
		assertEquals(4, plates().size());
		// Seven saves leave five results in the container, so two of them add none.
		assertEquals(List.of("success", "success", "success", "success", "success"), results());
	}

	@Test
	void clientMatchingCascade() throws Exception {
		CLIENT_INFO stored = client("Hans", "Müller", "030/123-45");
		stored.NR = "K1";
		// Stored directly with TYPE_NEW, without the save flow; the first client gets id 1.
		module.saveClientInfo(stored, StorageModuleApplication.TYPE_NEW, session);
		CLIENT_INFO other = client("Hans", "Meier", "1");
		other.CITY = "Bonn";
		module.saveClientInfo(other, StorageModuleApplication.TYPE_NEW, session);

		// street prefix, city, phone through toBasicChars and number all agree: the stored client
		CLIENT_INFO same = client("Hans", "Müller", "030 12345");
		same.STREET = "hauptstr";
		same.NR = "K1";
		// A save with only a client, no document and no entry.
		save(null, same, null);
		assertEquals(List.of("success"), results());
		assertEquals(2, clients().length);
		// The matched client takes the newly typed phone text.
		assertEquals("030 12345", module.getClientInfo(1, session, params, container).TEL1);
		// another phone number: the user is asked, nothing is stored
		save(null, client("Hans", "Müller", "0999"), null);
		assertEquals(2, clients().length);
		// an unknown name: a new client
		save(null, client("Eva", "Schmidt", "2"), null);
		assertEquals(3, clients().length);
		// Slash and dash are dropped: 030/123-45 becomes 03012345.
		assertEquals("03012345", StorageModuleApplication.toBasicChars("030/123-45"));
	}

	@Test
	void queriesForOtherModules() throws Exception {
		save(document(100, "PLATE_NUMBER", "K-AB 1", "VIN", "V1"), client("Hans", "Müller", "1"), entry(2, "a"));
		save(document(200, "PLATE_NUMBER", "K-AB 2", "VIN", "V2"), client("Hans", "Müller", "1"), entry(1, "b"));
		// Three cars, the first two on the first client and the third on the second client.
		save(document(300, "PLATE_NUMBER", "B-X 3", "VIN", "V3"), client("Eva", "Schmidt", "2"), entry(2, "c"));

		// The second client is listed first, so the list is not in id order.
		assertEquals("Eva", clients()[0].NAME1);
		// The LIKE filter matches a lower-case fragment of the stored surname, so it ignores case.
		CLIENT_INFO[] found = module.getClientInfos(new StorageFilter[] { new StorageFilter(new String[] { "NAME2" }, PDAppServerList.FILTER_LIKE, new String[] { "mül" }) },
				new StorageFieldOrder[] { new StorageFieldOrder("NAME1", PDAppServerList.ORDER_DESC) }, session, params, container);
		assertEquals(1, found.length);
		assertArrayEquals(new String[] { "1" }, module.getClientIDs(new String[] { "1", "2" }, session, params, container));
		// Client 1's cars, in id order.
		assertArrayEquals(new String[] { "1", "2" }, module.getCarIDs(1, session, params, container));
		assertEquals(List.of("K-AB 2"), Stream.of(module.getCars(null, new StorageFilter[] { new StorageFilter(new String[] { "PLATE" }, PDAppServerList.FILTER_LIKE, new String[] { "AB 2" }) }, session, params, container)).map(c -> c.PLATE).collect(Collectors.toList()));
		assertEquals(2, module.getCars(null, null, 2, session, params, container).length);

		STORAGE_INFO[] all = module.listStorageInfos(session, params, container);
		// The single entry of type 1 comes first, then both entries of type 2 with the newer one
		// first.
		assertArrayEquals(new int[] { 1, 2, 2 }, Stream.of(all).mapToInt(s -> s.DATA_TYPE).toArray());
		assertTrue(all[1].SAVE_DATE >= all[2].SAVE_DATE);
		assertEquals(2, module.listStorageInfos(-1, 1, session, params, container).length);
		assertEquals("c", module.listStorageInfos(3, -1, 2, session, params, container)[0].DATA);
		STORAGE_INFO byCar = module.getStorageInfoByCar(module.getCarByID(2), -1, session, params, container)[0];
		assertEquals("b", byCar.DATA);
		assertEquals(2, byCar.DOCUMENT_ID);
		assertEquals("a", module.getStorageInfo_DATA(1, session, params, container).DATA);
		// An unknown id gives an entry whose ID is -1 rather than null.
		assertEquals(-1, module.getStorageInfo_DATA(99, session, params, container).ID);
		assertEquals("Schmidt", module.getClientInfo(2, session, params, container).NAME2);
		assertEquals("B-X 3", module.getCarByID(3).PLATE);
		// Maker and model names come from catalogue model 100, not from the saved document.
		assertEquals("Volkswagen", module.getCarByID(1).MANUFACTURER_NAME);
		assertEquals("Golf V", module.getCarByID(1).MODEL_NAME);
		// Plate, maker and model joined by " - ", VIN and an empty last part, all separated by " /
		// ".
		assertEquals("K-AB 1 / Volkswagen - Golf V / V1 / ", module.getCarDescriptionForTable(module.getCarByID(1)));
		assertEquals("Hans Müller / Hauptstr. 1 / 50667 Köln", module.getClientDescriptionForTable(module.getClientInfo(1, session, params, container)));
		// Type 3 gives a text key in #...# form.
		assertEquals("#DIAGNOSIS#", module.getStorageTypeDescription(3));
	}

	@Test
	void savedDocumentIsRebuiltAndCarsGiveDocuments() throws Exception {
		Application.DOCUMENT doc = document(100, "PLATE_NUMBER", "K-AB 1", "FUEL_TYPE", "Diesel", "YEAR", "2005");
		save(doc, null, entry(2, "x"));
		// The document is rebuilt from entry 1 and car 1 with its name, link, date, system type
		// and selected properties.
		Application.DOCUMENT rebuilt = module.getDocumentByStorageID(1, module.getCarByID(1), session, params, container);
		assertEquals("Report", rebuilt.getName());
		assertEquals("report.pdf", rebuilt.getLink());
		assertEquals(doc.getFirstAddedDate(), rebuilt.getFirstAddedDate());
		assertEquals(45, rebuilt.getSystem().getType());
		Application.MODEL model = rebuilt.getSystem().getModel();
		assertEquals("Golf V", model.getName());
		assertEquals("Diesel", model.getSelectedProperty("FUEL_TYPE", ""));
		assertEquals("K-AB 1", model.getSelectedProperty("PLATE_NUMBER", ""));
		assertEquals("2005", model.getSelectedProperty("YEAR", ""));
		// The rebuilt document maps back to entry 1.
		assertEquals(1, module.getIDFromDocument(rebuilt, session));
		// An unknown entry id gives null.
		assertNull(module.getDocumentByStorageID(7, module.getCarByID(1), session, params, container));

		// A document made from the car alone carries the car's stored properties.
		Application.MODEL ofCar = module.createDocumentOfCar(module.getCarByID(1), session, params, container).getSystem().getModel();
		assertEquals("Diesel", ofCar.getSelectedProperty("FUEL_TYPE", ""));
		assertEquals("2005", ofCar.getSelectedProperty("YEAR", ""));
		assertEquals("K-AB 1", ofCar.getSelectedProperty("PLATE_NUMBER", ""));
	}

	@Test
	void changesAndDeletes() throws Exception {
		save(document(100, "PLATE_NUMBER", "K-AB 1", "VIN", "V1"), client("Hans", "Müller", "1"), entry(2, "a"));
		save(document(200, "PLATE_NUMBER", "K-AB 2", "VIN", "V2"), client("Hans", "Müller", "1"), entry(1, "b"));
		save(document(300, "PLATE_NUMBER", "B-X 3", "VIN", "V3"), client("Eva", "Schmidt", "2"), entry(2, "c"));
		// The fourth car is saved without a client.
		save(document(300, "PLATE_NUMBER", "B-Y 4", "VIN", "V4"), null, entry(2, "d"));

		CLIENT_INFO eva = module.getClientInfo(2, session, params, container);
		eva.CITY = "Bonn";
		// TYPE_EDIT changes the stored client and returns its id.
		assertEquals(2, module.saveClientInfo(eva, StorageModuleApplication.TYPE_EDIT, session));
		assertEquals("Bonn", module.getClientInfo(2, session, params, container).CITY);
		StorageCarInfo car = module.getCarByID(4);
		car.MILEAGE = 1234;
		module.updateCarInformation(car, session, params, container);
		assertEquals(1234, module.getCarByID(4).MILEAGE);
		// The new link between car 4 and client 2 gets a positive id.
		assertTrue(module.createRelation(4, 2, session) > 0);
		assertArrayEquals(new String[] { "3", "4" }, module.getCarIDs(2, session, params, container));
		// car 3 and its entry move from Eva to Hans
		module.updateClientCarRelations(3, 2, 1, session);
		module.updateRelations(3, 2, 1, session);
		assertArrayEquals(new String[] { "1", "2", "3" }, module.getCarIDs(1, session, params, container));
		// The entry of car 3 now belongs to client 1.
		assertEquals(1, module.listStorageInfos(3, -1, session, params, container)[0].CLIENT_ID);
		// a car id of 0 or less moves all of Eva's relations and keeps their cars
		module.updateClientCarRelations(-1, 2, 1, session);
		assertArrayEquals(new String[] { "1", "2", "3", "4" }, module.getCarIDs(1, session, params, container));

		module.deleteSavedStorageInfo(module.listStorageInfos(1, -1, session, params, container)[0], session, params, container);
		// Deleting the entry of car 1 leaves three entries.
		assertEquals(3, module.listStorageInfos(session, params, container).length);
		module.deleteSavedCarInformation(module.getCarByID(4), session, params, container);
		assertEquals(List.of("K-AB 1", "K-AB 2", "B-X 3"), plates());
		// a client deleted without its cars leaves them without a client
		module.deleteSavedClientInfo(module.getClientInfo(2, session, params, container), false, session, params, container);
		assertEquals(1, clients().length);
		// a client deleted with its cars takes exactly those
		save(document(300, "PLATE_NUMBER", "B-Z 5", "VIN", "V5"), client("Eva", "Schmidt", "3"), entry(2, "e"));
		module.deleteSavedClientInfo(module.getClientInfo(1, session, params, container), true, session, params, container);
		// Client 1 had cars 1 to 3, car 4 being gone; those cars and their entries are deleted
		// with it, and only the new car and its entry remain.
		assertEquals(List.of("B-Z 5"), plates());
		assertEquals(0, module.getCarIDs(1, session, params, container).length);
		assertEquals(1, module.listStorageInfos(session, params, container).length);
		// a client without cars takes no other client's cars
		CLIENT_INFO otto = client("Otto", "Neu", "4");
		module.saveClientInfo(otto, StorageModuleApplication.TYPE_NEW, session);
		module.deleteSavedClientInfo(otto, true, session, params, container);
		assertEquals(List.of("B-Z 5"), plates());
		assertEquals(1, module.listStorageInfos(session, params, container).length);
	}

	@Test
	void clientExchangeMergingAndConfiguration() throws Exception {
		CLIENT_INFO current = client("Hans", "Müller", "1");
		module.setClientInformation(current, session, params, container);
		// The client given to setClientInformation is returned equal from the session.
		assertEquals(current, module.getClientInformation(session));

		CLIENT_INFO old = client("Hans", "Müller", "1");
		old.EMAIL1 = "h@m.de";
		CLIENT_INFO newer = client("Hans", "", "2");
		// Where the newer client's field is empty the old value stays, otherwise the newer value
		// wins: NAME2 and EMAIL1 from the old client, TEL1 from the newer one.
		CLIENT_INFO merged = module.mergeClients(old, newer);
		assertEquals("Müller", merged.NAME2);
		assertEquals("2", merged.TEL1);
		assertEquals("h@m.de", merged.EMAIL1);
		StorageCarInfo oldCar = new StorageCarInfo();
		oldCar.ID = 7;
		oldCar.MILEAGE = 100;
		oldCar.VIN = "V";
		StorageCarInfo newCar = new StorageCarInfo();
		newCar.PLATE = "P";
		// ID, MILEAGE and VIN are unset on the new car and kept from the old one; the new car's
		// plate replaces the old one's empty plate.
		StorageCarInfo car = module.mergeCars(oldCar, newCar);
		assertEquals(7, car.ID);
		assertEquals(100, car.MILEAGE);
		assertEquals("V", car.VIN);
		assertEquals("P", car.PLATE);

		// With the default configuration the permission is set and the first configuration entry
		// has a mask.
		assertTrue(module.isStorageInterfacePermissionSet(session, params, container));
		assertNotNull(module.getConfigurationInfos(session, params, container)[0].getMaskInfo(session, params, container));
		// Configuration values 4 and 5 each remove every configuration entry, leaving null.
		for (String hidden : new String[] { "4", "5" }) {
			app.setConfigurationParameter(session, "storage.config", hidden);
			assertNull(module.getConfigurationInfos(session, params, container));
		}
	}
}
