/*
 * Stand-in for the application server's tree datasource, which is not part of the project: nodes
 * below a master record id, shown in tree order by the tree widgets bound to it.
 */
package AppServer.basic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class PDAppServerTree {

	private final List<PDAppServerXMLTreeTable> widgets = new ArrayList<PDAppServerXMLTreeTable>();

	/** The id under which the top nodes hang. */
	protected abstract int getMasterRecordID();

	/** All nodes, in the order they were inserted. */
	protected abstract List<PDAppServerTreeNode> getNodes();

	void bind(PDAppServerXMLControl widget) {
		widgets.add((PDAppServerXMLTreeTable) widget);
	}

	/** The node with this id; null when there is none. */
	public PDAppServerTreeNode getSavedAccessedNode(int nodeId, String[] fieldNames) {
		for (PDAppServerTreeNode n : getNodes())
			if (n.node_id == nodeId)
				return n;
		return null;
	}

	public String show(Hashtable params) {
		List<PDAppServerTreeNode> ordered = new ArrayList<PDAppServerTreeNode>();
		List<Integer> depths = new ArrayList<Integer>();
		collect(getMasterRecordID(), 0, ordered, depths);
		StringBuilder sb = new StringBuilder();
		for (PDAppServerXMLTreeTable widget : widgets)
			sb.append(sb.length() > 0 ? "\n" : "").append(widget.renderNodes(ordered, depths));
		return sb.toString();
	}

	private void collect(int parentId, int depth, List<PDAppServerTreeNode> ordered, List<Integer> depths) {
		for (PDAppServerTreeNode n : getNodes())
			if (n.parent_id == parentId && n.node_id != parentId) {
				ordered.add(n);
				depths.add(depth);
				collect(n.node_id, depth + 1, ordered, depths);
			}
	}
}
