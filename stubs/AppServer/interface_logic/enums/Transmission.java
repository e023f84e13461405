/*
 * Stand-in for the application server's transmission types, which are not part of the project.
 */
package AppServer.interface_logic.enums;

public enum Transmission {
	MANUAL(1, "#MANUAL#"), AUTOMATIC(2, "#AUTOMATIC#");

	private final int id;
	private final String desc;

	Transmission(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	public int getID() {
		return id;
	}

	public String getDesc() {
		return desc;
	}
}
