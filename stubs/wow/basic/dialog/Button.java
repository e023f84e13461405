/*
 * Stand-in for a dialog button of the display library, which is not part of the project.
 */
package wow.basic.dialog;

public class Button {

	public final String label;

	public Button(String label) {
		this.label = label;
	}
}
