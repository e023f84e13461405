/*
 * Stand-in for the application server's exchange types between modules, which are not part of
 * the project: a client and a stored entry.
 */
package AppServer.business_logic;

public class CommunicationInterfaceApplication {

	/** A client; ID is the record id as text, null when not stored yet. */
	public static class CLIENT_INFO {
		public String ID;
		public String NR;
		public String TITLE;
		public String NAME1;
		public String NAME2;
		public String NAME3;
		public String NAME4;
		public String STREET;
		public String CITYCODE;
		public String CITY;
		public String TEL1;
		public String TEL2;
		public String TEL3;
		public String TEL4;
		public String FAX1;
		public String FAX2;
		public String EMAIL1;
		public String EMAIL2;
		public String WEB1;
		public String WEB2;
		public String COMMENT;
		public String DATA_PROVIDER;
	}

	/** An entry saved for a car: its type, date, data and the module that saved it. */
	public static class STORAGE_INFO {
		public int ID = -1;
		public int CAR_ID;
		public int CLIENT_ID = -1;
		public int DOCUMENT_ID;
		public int DATA_TYPE;
		public long SAVE_DATE;
		public String DATA;
		public String DATA_PROVIDER;
		public int VERSION;
	}
}
