/*
 * Stand-in for a node of the application server's trees, which is not part of the project: its
 * id, its parent's id, its shown values and an object of the caller's.
 */
package AppServer.basic;

public class PDAppServerTreeNode {

	public int node_id;
	public int parent_id;
	public boolean node_hasChildren;
	public boolean node_isExpanded;
	public String[] node_data;
	public String[] node_fieldnames;
	public Object object;

	public PDAppServerTreeNode(int nodeId, int parentId, int i3, int i4, boolean hasChildren, String[] data, String[] fieldNames) {
		this(nodeId, parentId, i3, i4, hasChildren, data, fieldNames, null);
	}

	public PDAppServerTreeNode(int nodeId, int parentId, int i3, int i4, boolean hasChildren, String[] data, String[] fieldNames, Object object) {
		this(nodeId, parentId, i3, i4, 0, hasChildren, false, data, fieldNames, object);
	}

	public PDAppServerTreeNode(int nodeId, int parentId, int i3, int i4, int i5, boolean hasChildren, boolean isExpanded, String[] data, String[] fieldNames) {
		this(nodeId, parentId, i3, i4, i5, hasChildren, isExpanded, data, fieldNames, null);
	}

	public PDAppServerTreeNode(int nodeId, int parentId, int i3, int i4, int i5, boolean hasChildren, boolean isExpanded, String[] data, String[] fieldNames, Object object) {
		this.node_id = nodeId;
		this.parent_id = parentId;
		this.node_hasChildren = hasChildren;
		this.node_isExpanded = isExpanded;
		this.node_data = data;
		this.node_fieldnames = fieldNames;
		this.object = object;
	}

	/** The shown value of a field, null when the node lacks it. */
	public String getData(String fieldName) {
		for (int i = 0; i < node_fieldnames.length && i < node_data.length; i++)
			if (node_fieldnames[i].equals(fieldName))
				return node_data[i];
		return null;
	}
}
