/*
 * Drives the save flow through the host's text protocol: each line names a mask instance and a
 * handler, or is a save followed by key=value fields, and the reply holds the window, list and
 * result markup the module produces. The tests cover the configuration page, the client and car
 * selection windows a save opens when it cannot decide alone, the client and car input mask with
 * its client search, and a car pick list that calls back into another mask.
 */
package storage_module.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import AppServer.Host;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import storage_module.ModuleFixture;

/** The configuration page and the masks of the save flow, driven as the start drives them. */
class SaveFlowMasksTest extends ModuleFixture {

	/**
	 * Client fields appended to save lines, with the same street, postcode and city as the
	 * fixture's client helper.
	 */
	static final String HANS = " NAME1=Hans NAME2=Müller STREET=Hauptstr. 1 CITYCODE=50667 CITY=Köln";

	@BeforeEach
	void start() throws Exception {
		// Runs after the fixture's setup, as JUnit runs superclass setup first, so the host exists
		// when it starts.
		host.start();
	}

	int clients() throws Exception {
		// Its own container, so the listing adds nothing to the host's output.
		return module.listClientInfos(host.session, host.params, new XMLDisplayPluginContainer()).length;
	}

	String[] plates() throws Exception {
		return java.util.stream.Stream.of(module.getCars(null, null, host.session, host.params, null)).map(c -> c.PLATE).toArray(String[]::new);
	}

	@Test
	void configurationPageKeepsTheChoice() throws Exception {
		String page = answer("config");
		// Value 2 is preselected and the option list has a row for saving car and client.
		assertTrue(page.contains("<comboboxlist name=\"config\" state=\"enabled\" value=\"2\">"), page);
		assertTrue(page.contains("#SAVE_CAR_AND_CLIENT#</row>"), page);
		// Choosing 3 is answered with message 11062 and kept: a new Host on the same root reads 3
		// back.
		assertTrue(answer("storageConfiguration onInformation config=3").contains("message 11062"));
		assertEquals("3", new Host(root.toString()).application.getConfigurationParameter(host.session, "storage.config"));
		answer("storageConfiguration onInformation config=4");
		// After choosing 4 there is no configuration page.
		assertEquals("no configuration page", answer("config"));
		// Unknown instances and handlers are answered with plain texts rather than exceptions.
		assertEquals("unknown mask instance: nobody", answer("nobody onSave"));
		assertEquals("unknown handler of storageConfiguration: onNothing", answer("storageConfiguration onNothing"));
	}

	@Test
	void clientSelectionPicksTheStoredClientOrANewOne() throws Exception {
		assertTrue(answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=V1 TEL1=0221 1 DATA_TYPE=2" + HANS).contains("<saveresult>success"));
		// Same car and names but another phone: the client selection window opens over host and
		// lists the stored client.
		String selection = answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=V1 TEL1=0999 DATA_TYPE=2" + HANS);
		assertTrue(selection.contains("<window instance=\"storageClientSelection\" parent=\"host\" state=\"open\"/>"), selection);
		assertTrue(selection.contains("<row id=\"1\"> |  | Hans | Müller | Hauptstr. 1 | 50667 | Köln | 0221 1</row>"), selection);
		// Picking row 1 closes the window and finishes the save, and the stored client takes the
		// new phone.
		String done = answer("storageClientSelection onSelect result=1");
		assertTrue(done.contains("<window instance=\"storageClientSelection\" state=\"closed\"/>\n<saveresult>success"), done);
		assertEquals(1, clients());
		assertEquals("0999", module.getClientInfo(1, host.session, null, null).TEL1);

		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=V1 TEL1=0111 DATA_TYPE=2" + HANS);
		// onNew stores the typed client as a new one; the car is reused, and each of the three
		// saves added an entry.
		assertTrue(answer("storageClientSelection onNew").contains("<saveresult>success"));
		assertEquals(2, clients());
		assertEquals(1, plates().length);
		assertEquals(3, module.listStorageInfos(host.session, host.params, null).length);
	}

	@Test
	void carSelectionMergesIntoTheStoredCarOrAddsOne() throws Exception {
		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=V1 KW=77 DATA_TYPE=2");
		// The same VIN under another plate opens the car selection, whose tree lists the stored
		// car as node 200001.
		String selection = answer("save MODEL=100 PLATE_NUMBER=M-X 9 VIN=V1 DATA_TYPE=2");
		assertTrue(selection.contains("<window instance=\"storageCarSelection\" parent=\"host\" state=\"open\"/>"), selection);
		assertTrue(selection.contains("<node id=\"200001\">K-AB 1 / Volkswagen - Golf V / V1 / </node>"), selection);
		// picking the stored car marks the plate that differs from it
		String row = answer("storageCarSelection onSelectRow resultTree=200001");
		// The plate that differs arrives HTML-escaped inside a font tag with a colour.
		assertTrue(row.contains("&lt;font color=&quot;#FF0000&quot;&gt;M-X 9"), row);
		assertTrue(row.contains("<button name=\"select\" state=\"enabled\""), row);
		assertTrue(answer("storageCarSelection onSelect resultTree=200001").contains("<saveresult>success"));
		assertEquals("M-X 9", plates()[0]);
		// The stored car takes the new plate and keeps its KW.
		assertEquals("77", module.getCarByID(1).SELECTED_KW);

		answer("save MODEL=200 PLATE_NUMBER=B-Y 2 VIN=V1 DATA_TYPE=2");
		// onNew closes the window and stores a second car.
		assertTrue(answer("storageCarSelection onNew").contains("<window instance=\"storageCarSelection\" state=\"closed\"/>\n<saveresult>success"));
		assertEquals(2, plates().length);
	}

	@Test
	void clientCarInputWithClientSearch() throws Exception {
		answer("save MODEL=100 PLATE_NUMBER=K-AB 1 VIN=V1 TEL1=1 DATA_TYPE=2" + HANS);
		// From value 3 on, a save opens the input mask instead of storing at once.
		host.application.setConfigurationParameter(host.session, "storage.config", "3");

		String input = answer("save MODEL=200 PLATE_NUMBER=B-Y 2 VIN=V2 DATA_TYPE=1");
		assertTrue(input.contains("<window instance=\"clientcardatamask\" parent=\"host\" state=\"open\"/>"), input);
		assertTrue(input.contains("<edit name=\"plate\" state=\"enabled\" value=\"B-Y 2\"/>"), input);
		// Saving the mask with no client data is refused with a message.
		assertTrue(answer("clientcardatamask onSave").contains("<message>#AW_REPORT_ADDPARTS_FORCED#</message>"));
		assertTrue(answer("clientcardatamask onClientList").contains("<window instance=\"storageSearchClient\" parent=\"clientcardatamask\" state=\"open\"/>"));
		// The search matches a name fragment; a name that matches nothing gives an empty list.
		assertTrue(answer("storageSearchClient onSearchClient clientName=ül").contains("<row id=\"1\"> | Hans | Müller | Hauptstr. 1 | Köln</row>"));
		assertTrue(answer("storageSearchClient onSearchClient clientName=xyz").contains("<list name=\"clientInfo\" state=\"enabled\" value=\"\"/>"));
		// Picking a found client fills the mask's name fields.
		assertTrue(answer("storageSearchClient onSelect clientInfo=1").contains("<edit name=\"firstname\" state=\"enabled\" value=\"Hans\"/>"));
		answer("clientcardatamask onSave mobilephone=0170 1");
		// The typed mobile number leads to the client selection; picking the stored client makes
		// the new car that client's second car.
		assertTrue(answer("storageClientSelection onSelect result=1").contains("<saveresult>success"));
		assertEquals(1, clients());
		assertEquals("2", module.getCarIDs(1, host.session, host.params, null)[1]);

		// a plate typed without a client is found by its search form and reused by a later save
		answer("save MODEL=300 PLATE_NUMBER=H-Z 3 VIN=V3 DATA_TYPE=1");
		// withoutClient=1 stores the car under the plate typed into the mask, not the document's
		// plate.
		assertTrue(answer("clientcardatamask onSave withoutClient=1 plate=B-Z 8").contains("<saveresult>success"));
		assertEquals(3, plates().length);
		assertEquals(0, module.getClientInfosByCarID(3, host.session, host.params, null).length);
		// The search form finds the car by its plate without dash or space.
		String found = answer("storageSearchMask onSearch search=BZ8");
		assertTrue(found.contains(">B-Z 8 / "), found);
		host.application.setConfigurationParameter(host.session, "storage.config", "2");
		answer("save MODEL=300 PLATE_NUMBER=B-Z 8 VIN=V3 DATA_TYPE=1");
		// On direct saving again, the same plate and VIN reuse the stored car.
		assertEquals(3, plates().length);

		// the next client typed in gets an empty mobile field
		host.application.setConfigurationParameter(host.session, "storage.config", "3");
		String next = answer("save MODEL=200 PLATE_NUMBER=M-Q 5 VIN=V5 DATA_TYPE=1");
		assertTrue(next.contains("<edit name=\"mobilephone\" state=\"enabled\" value=\"\"/>"), next);
		answer("clientcardatamask onSave withoutClient=0 firstname=Eva name=Schmidt street=Ring 2 zip=10115 city=Berlin");
		// The first client kept the mobile number as TEL2, while the new client got none.
		assertEquals("0170 1", module.getClientInfo(1, host.session, null, null).TEL2);
		assertEquals("", module.getClientInfo(2, host.session, null, null).TEL2);
	}

	/** Another module's mask that takes the pick of the car pick list. */
	public static class PickingMask extends PDMaskEquivalent {
		/**
		 * Stays null until the pick list calls back.
		 */
		String picked;

		public PickingMask(Session session, String instance) {
			super(instance, null);
		}

		public String getMaskName() {
			return "picking";
		}

		public void show(Session s, Hashtable p, XMLDisplayPluginContainer c) {
		}

		public void onCarPicked(Session s, Hashtable p, XMLDisplayPluginContainer c) throws PDAppServerException {
			// The chosen car id is read as a string parameter from the pick list's own mask.
			picked = application.getMask("storageSearchCar").getMaskStringParam("Mask_storageSearchCarImpl.selectedCarID");
		}
	}

	@Test
	void carPickListCallsTheCallerWithThePick() throws Exception {
		// Built through getMask from the class name, under the instance name "picking".
		PickingMask caller = (PickingMask) host.application.getMask(host.session, PickingMask.class.getName(), "picking");
		PDMaskEquivalent pickList = host.application.getMask(host.session, "storage_module.masks.Mask_storageSearchCarImpl", "storageSearchCar");
		String[] fields = { "PLATE", "MAN_DESC", "BODY_DESC", "CAR_DESC", "CHASSIS_NUMBER" };
		// The rows are handed in as a mask parameter; their field names match the columns shown.
		pickList.addMaskParam("Mask_storageSearchCarImpl.carList", new PDAppServerListRow[] { new PDAppServerListRow(7, new String[] { "K-AB 1", "VW", "", "Golf", "V1" }, fields),
				new PDAppServerListRow(9, new String[] { "B-Y 2", "Opel", "", "Astra", "V2" }, fields) });
		// The callback names the calling instance and its handler, separated by a dot.
		pickList.addMaskParam("Mask_storageSearchCarImpl.Callback", "picking.onCarPicked");
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		pickList.showInternalMaskWindow("picking", -1, -1, 500, 300, host.session, host.params, c);
		assertTrue(c.toString().contains("<row id=\"9\">B-Y 2 | Opel |  | Astra | V2</row>"), c.toString());
		// shown again, each car is listed once
		c = new XMLDisplayPluginContainer();
		pickList.showInternalMaskWindow("picking", -1, -1, 500, 300, host.session, host.params, c);
		// Splitting at row 9's tag gives exactly two parts only when the tag occurs once.
		assertEquals(2, c.toString().split("<row id=\"9\">").length, c.toString());

		assertNull(caller.picked);
		String done = answer("storageSearchCar onSelect carInfo=9");
		// The callback runs only on onSelect and receives the picked row's id.
		assertEquals("9", caller.picked);
		assertTrue(done.contains("<window instance=\"storageSearchCar\" state=\"closed\"/>"), done);
	}
}
