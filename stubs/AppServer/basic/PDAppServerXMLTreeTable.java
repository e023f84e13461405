/*
 * Stand-in for the tree table widget of the application server, which is not part of the
 * project: it renders the nodes of its tree datasource, each through convertVirtualTreeNode,
 * indented by depth.
 */
package AppServer.basic;

import java.util.List;

public class PDAppServerXMLTreeTable extends PDAppServerXMLControl {

	public PDAppServerXMLTreeTable(PDAppServerXMLTreeInfo info) {
		super(info);
	}

	public PDAppServerTreeNode convertVirtualTreeNode(PDAppServerTreeNode treeNode) {
		return treeNode;
	}

	/** The widget with the nodes in tree order, each with its depth. */
	public String renderNodes(List<PDAppServerTreeNode> nodes, List<Integer> depths) {
		String[] columns = convertVirtualFieldnames(info.columns);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nodes.size(); i++) {
			PDAppServerTreeNode n = convertVirtualTreeNode(nodes.get(i));
			sb.append("\n  ").append("  ".repeat(depths.get(i))).append("<node id=\"").append(n.node_id).append("\"")
					.append(n.node_isExpanded ? " expanded=\"true\"" : "").append(">");
			for (int c = 0; c < columns.length; c++)
				sb.append(c > 0 ? " | " : "").append(escape(n.getData(columns[c])));
			sb.append("</node>");
		}
		return processOutput(element(sb.toString()));
	}
}
