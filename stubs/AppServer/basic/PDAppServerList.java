/*
 * Stand-in for the application server's list datasource, which is not part of the project.
 * Subclasses hand in all their rows; this class applies the filters (EQUAL: any of the values;
 * LIKE: a substring, ignoring case; GREATER_NUM: a number above the value; DISTINCT: the first row
 * of each value of one column), the field orders and the block asked for. A filter over several
 * columns matches when any of them matches; a later filter on the same column(s) replaces the
 * earlier one.
 */
package AppServer.basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PDAppServerList extends PDBasicObject {

	public static final int FILTER_EQUAL = 1;
	public static final int FILTER_LIKE = 2;
	public static final int FILTER_DISTINCT = 3;
	public static final int FILTER_GREATER_NUM = 4;
	public static final int ORDER_ASC = 1;
	public static final int ORDER_DESC = 2;

	private final List<PDAppServerXMLControl> widgets = new ArrayList<PDAppServerXMLControl>();
	private final Map<String, Object[]> filters = new LinkedHashMap<String, Object[]>();
	private final List<Object[]> orders = new ArrayList<Object[]>();

	/** All rows of the source, before filters and orders. */
	protected abstract PDAppServerListRow[] getAllRows() throws PDAppServerException;

	/** A widget that shows this list's rows. */
	void bind(PDAppServerXMLControl widget) {
		widgets.add(widget);
	}

	/** The rows, rendered by each widget bound to this list. */
	public String show(Hashtable params) throws PDAppServerException {
		PDAppServerListRow[] rows = getBlockDataByIndex(0, -1);
		StringBuilder sb = new StringBuilder();
		for (PDAppServerXMLControl widget : widgets)
			sb.append(sb.length() > 0 ? "\n" : "").append(widget.renderRows(rows));
		return sb.toString();
	}

	public void clearFilter() {
		filters.clear();
	}

	public void clearFieldOrder() {
		orders.clear();
	}

	public void setFilter(String fieldName, int filterType, String[] values) {
		setFilter(new String[] { fieldName }, filterType, values);
	}

	public void setFilter(String[] fieldNames, int filterType, String[] values) {
		String key = filterType == FILTER_DISTINCT ? "" : String.join("\t", fieldNames);
		filters.put(key, new Object[] { fieldNames, filterType, values });
	}

	public void setFieldOrder(String fieldName, int orderType) {
		orders.add(new Object[] { fieldName, orderType });
	}

	public PDAppServerListRow[] getBlockDataByIndex(int start, int count) throws PDAppServerException {
		List<PDAppServerListRow> rows = new ArrayList<PDAppServerListRow>();
		Set<String> distinct = new HashSet<String>();
		for (PDAppServerListRow row : getAllRows()) {
			boolean keep = true;
			for (Object[] f : filters.values()) {
				String[] names = (String[]) f[0];
				int type = (Integer) f[1];
				String[] values = (String[]) f[2];
				if (type == FILTER_DISTINCT)
					keep = distinct.add(String.valueOf(row.getData(values[0])));
				else
					keep = matches(row, names, type, values);
				if (!keep)
					break;
			}
			if (keep)
				rows.add(row);
		}
		PDAppServerListRow[] result = rows.toArray(new PDAppServerListRow[0]);
		Arrays.sort(result, new Comparator<PDAppServerListRow>() {
			public int compare(PDAppServerListRow a, PDAppServerListRow b) {
				for (Object[] o : orders) {
					int c = compareValues(a.getData((String) o[0]), b.getData((String) o[0]));
					if (c != 0)
						return (Integer) o[1] == ORDER_DESC ? -c : c;
				}
				return 0;
			}
		});
		int from = Math.min(Math.max(start, 0), result.length);
		int to = count < 0 ? result.length : Math.min(result.length, from + count);
		return Arrays.copyOfRange(result, from, to);
	}

	public PDAppServerListRow[] getBlockDataByIndex(int start, int count, String[] fieldNames) throws PDAppServerException {
		PDAppServerListRow[] rows = getBlockDataByIndex(start, count);
		PDAppServerListRow[] result = new PDAppServerListRow[rows.length];
		for (int i = 0; i < rows.length; i++) {
			String[] data = new String[fieldNames.length];
			for (int j = 0; j < fieldNames.length; j++)
				data[j] = rows[i].getData(fieldNames[j]);
			result[i] = new PDAppServerListRow(rows[i].row_id, data, fieldNames, rows[i].object);
		}
		return result;
	}

	private static boolean matches(PDAppServerListRow row, String[] names, int type, String[] values) {
		for (String name : names) {
			String data = row.getData(name);
			if (data == null)
				continue;
			for (String value : values) {
				if (value == null)
					continue;
				if (type == FILTER_EQUAL && data.equals(value))
					return true;
				if (type == FILTER_LIKE && data.toLowerCase().contains(value.toLowerCase()))
					return true;
				if (type == FILTER_GREATER_NUM && getLong(data) > getLong(value))
					return true;
			}
		}
		return false;
	}

	/** Numbers compare as numbers, other texts as texts. */
	private static int compareValues(String a, String b) {
		a = a == null ? "" : a;
		b = b == null ? "" : b;
		try {
			return Long.compare(Long.parseLong(a), Long.parseLong(b));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}
}
