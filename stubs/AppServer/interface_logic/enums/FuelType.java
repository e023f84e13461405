/*
 * Stand-in for the application server's fuel types, which are not part of the project. The
 * description is both the label key and the text stored for a car.
 */
package AppServer.interface_logic.enums;

public enum FuelType {
	NONE(0, "#NONE#"), PETROL(1, "Petrol"), DIESEL(2, "Diesel");

	private final int id;
	private final String desc;

	FuelType(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	public int getID() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	/** The type with this description; NONE for any other text. */
	public static FuelType getItem(String desc) {
		for (FuelType f : values())
			if (f.desc.equals(desc))
				return f;
		return NONE;
	}

	public static FuelType getItem(int id) {
		for (FuelType f : values())
			if (f.id == id)
				return f;
		return NONE;
	}
}
