/*
 * Stand-in for the application server's response to its display client, which is not part of
 * the project: it collects what masks and the host insert, in order, and prints as the lines
 * collected.
 */
package AppServer.display_logic;

import java.util.ArrayList;
import java.util.List;

public class XMLDisplayPluginContainer {

	private final List<String> parts = new ArrayList<String>();
	private String drawMode = "";

	public void insertValue(String value) {
		parts.add(value);
	}

	public void insertMask(String maskLayout) {
		parts.add(maskLayout);
	}

	public void setDrawMode(String mode) {
		drawMode = mode;
	}

	public void setDrawModeValueupdate() {
		setDrawMode("valueupdate");
	}

	public void setMessage(String message) {
		parts.add("<message>" + message + "</message>");
	}

	public List<String> getParts() {
		return parts;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("<container drawmode=\"" + drawMode + "\">\n");
		for (String part : parts)
			sb.append(part).append('\n');
		return sb.append("</container>").toString();
	}
}
