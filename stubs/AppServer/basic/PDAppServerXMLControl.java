/*
 * Part of the stand-in for the application server's display widgets, which are not part of the
 * project: what every widget does. A widget registers with its mask by name (so the host can set
 * the value a user entered) and with its datasource (which renders its rows through the widget's
 * convert hooks). It renders as one small XML element with its name, state and value; the value
 * of a list, combobox or tree is the id of the selected row or node.
 */
package AppServer.basic;

import java.util.Hashtable;

public class PDAppServerXMLControl {

	protected final PDAppServerXMLControlInfo info;
	private String value;
	private String state = "enabled";

	protected PDAppServerXMLControl(PDAppServerXMLControlInfo info) {
		this.info = info;
		this.value = info.initialValue == null ? "" : info.initialValue;
		if (info.mask != null)
			info.mask.registerControl(info.name, this);
		if (info.datasource instanceof PDAppServerList)
			((PDAppServerList) info.datasource).bind(this);
		if (info.datasource instanceof PDAppServerTree)
			((PDAppServerTree) info.datasource).bind(this);
	}

	public String show(Hashtable params) {
		return processOutput(element(""));
	}

	/** The widget's element, around the given content. */
	protected String element(String content) {
		Class<?> c = getClass();
		while (!c.getName().startsWith("AppServer.basic."))
			c = c.getSuperclass();
		String type = c.getSimpleName().substring("PDAppServerXML".length()).toLowerCase();
		String head = "<" + type + " name=\"" + escape(info.name) + "\" state=\"" + state + "\" value=\"" + escape(value) + "\"";
		return content.length() == 0 ? head + "/>" : head + ">" + content + "\n</" + type + ">";
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public String getValue() {
		return value;
	}

	public void setVisibleState(String state) {
		this.state = state;
	}

	public void setVisibleStateEnabled() {
		setVisibleState("enabled");
	}

	public void setVisibleStateDisabled() {
		setVisibleState("disabled");
	}

	public void setVisibleStateHidden() {
		setVisibleState("hidden");
	}

	public void requestFocus() {
		if (!state.endsWith(" focus")) state = state + " focus";
	}

	public String processOutput(String value) {
		return value;
	}

	public String[] convertVirtualFieldnames(String[] fieldnames) {
		return fieldnames;
	}

	public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow) {
		return listRow;
	}

	/** The widget with the rows of its datasource, each through convertVirtualListRow. */
	public String renderRows(PDAppServerListRow[] rows) {
		String[] columns = convertVirtualFieldnames(info.columns);
		StringBuilder sb = new StringBuilder();
		for (PDAppServerListRow row : rows) {
			PDAppServerListRow r = convertVirtualListRow(row);
			sb.append("\n  <row id=\"").append(r.row_id).append("\">");
			for (int i = 0; i < columns.length; i++)
				sb.append(i > 0 ? " | " : "").append(escape(r.getData(columns[i])));
			sb.append("</row>");
		}
		return processOutput(element(sb.toString()));
	}

	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
