/*
 * Stand-in for the application server's tree held in memory, which is not part of the project.
 */
package AppServer.basic;

import java.util.ArrayList;
import java.util.List;

public class PDAppServerRAMTree extends PDAppServerTree {

	private final List<PDAppServerTreeNode> nodes = new ArrayList<PDAppServerTreeNode>();
	private int masterRecordID;

	protected int getMasterRecordID() {
		return masterRecordID;
	}

	protected List<PDAppServerTreeNode> getNodes() {
		return nodes;
	}

	public void setMasterRecordID(int id) {
		masterRecordID = id;
	}

	public void clearTreeNodes() {
		nodes.clear();
	}

	public void clearFilter() {
	}

	public void insertTreeNode(PDAppServerTreeNode node) {
		nodes.add(node);
	}

	public PDAppServerTreeNode getNodeByNodeId(int nodeId) {
		return getSavedAccessedNode(nodeId, null);
	}
}
