/*
 * Stand-in for a dialog answer of the display library, which is not part of the project: input
 * 3 is the first of the dialog's buttons, 4 the second.
 */
package wow.basic.dialog;

public class InputResult {

	public int input;
}
