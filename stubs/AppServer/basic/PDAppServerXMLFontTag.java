/*
 * Stand-in for the font of a list cell of the application server, which is not part of the
 * project.
 */
package AppServer.basic;

public class PDAppServerXMLFontTag {

	public static final int fsBOLD = 1;

	public final String color;
	public final String fontName;
	public final int size;
	public final int style;

	public PDAppServerXMLFontTag(String color, String fontName, int size, int style) {
		this.color = color;
		this.fontName = fontName;
		this.size = size;
		this.style = style;
	}
}
