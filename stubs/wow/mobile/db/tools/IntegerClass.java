/*
 * Stand-in for the int holder of the local-database library, which is not part of the project:
 * an out parameter for record ids.
 */
package wow.mobile.db.tools;

public class IntegerClass {

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
