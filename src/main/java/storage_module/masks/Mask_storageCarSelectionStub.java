/*
 * Serves as the base class of the "storageCarSelection" mask. Its constructor resolves the list
 * and tree datasources from the session and builds the labels, buttons, HTML viewer and tree table
 * that a subclass fills and renders. Each widget that has an output hook forwards it to a
 * protected method which returns its input unchanged, so a subclass can alter rendering by
 * overriding only that method. show and the four event handlers are left abstract, and valueupdate
 * switches the container to value-update drawing.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerTree;
import AppServer.basic.PDAppServerTreeNode;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLHTMLViewer;
import AppServer.basic.PDAppServerXMLHTMLViewerInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLTreeInfo;
import AppServer.basic.PDAppServerXMLTreeTable;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_storageCarSelectionStub extends PDMaskEquivalent
{
	/**
	 * Resolved from the session by name; nothing in this class reads it after construction.
	 */
	protected PDAppServerList StorageCarInfoRamList;
	/**
	 * The tree table below is bound to this same datasource, so nodes inserted here are what the
	 * table renders.
	 */
	protected PDAppServerTree StorageResultRamTree;
	protected PDAppServerXMLLabel label_title;
	protected PDAppServerXMLLabel label_question_2;
	protected PDAppServerXMLLabel label_question_1;
	protected PDAppServerXMLLabel label_TCLabel14;
	protected PDAppServerXMLButton button_select;
	protected PDAppServerXMLHTMLViewer html_html;
	protected PDAppServerXMLButton button_new;
	protected PDAppServerXMLTreeTable treetable_resultTree;

	public Mask_storageCarSelectionStub(Session session, String _instance) throws PDAppServerException
	{
		// The session must hold a FileManager under "fileManager", because the cast fails for any
		// other type.
		super(_instance,(FileManager)session.getParam("fileManager"));
		StorageCarInfoRamList = getListDatasource(session,"StorageCarInfoRamList");
		StorageResultRamTree = getTreeDatasource(session,"StorageResultRamTree");
		// Each anonymous subclass routes processOutput to an overridable hook, keeping widget
		// construction fixed while output stays customisable.
		label_title = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, /* datasource */ null, "title", "",session.realSessionID)){
			public String processOutput(String inString)
			{
				return title_processOutput(inString);
			}
		};

		label_question_2 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, /* datasource */ null, "question_2", "",session.realSessionID)){
			public String processOutput(String inString)
			{
				return question_2_processOutput(inString);
			}
		};

		label_question_1 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, /* datasource */ null, "question_1", "",session.realSessionID)){
			public String processOutput(String inString)
			{
				return question_1_processOutput(inString);
			}
		};

		label_TCLabel14 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, /* datasource */ null, "TCLabel14", "",session.realSessionID)){
			public String processOutput(String inString)
			{
				return TCLabel14_processOutput(inString);
			}
		};

		// Buttons get no output hook; only their visible state is changed by the subclass.
		button_select = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"select",session.realSessionID));

		html_html = new PDAppServerXMLHTMLViewer(new PDAppServerXMLHTMLViewerInfo(this, /* datasource */ null, "html", "",session.realSessionID)){
			public String processOutput(String inString)
			{
				return html_processOutput(inString);
			}
		};

		button_new = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"new",session.realSessionID));

		// Nodes are keyed by the field "TREE_ID" and show the single column "VALUE", which matches
		// the column name the subclass uses when inserting nodes.
		treetable_resultTree = new PDAppServerXMLTreeTable(new PDAppServerXMLTreeInfo(this,StorageResultRamTree,"resultTree","TREE_ID", new String[] {"VALUE"},session.realSessionID)){
			public String processOutput(String inString)
			{
				return resultTree_processOutput(inString);
			}
			public String[] convertVirtualFieldnames(String[] fieldnames)
			{
				return resultTree_convertVirtualFieldnames(fieldnames);
			}
			public PDAppServerTreeNode convertVirtualTreeNode(PDAppServerTreeNode treeNode)
			{
				return resultTree_convertVirtualTreeNode(treeNode);
			}
		};

	}
	public abstract void show(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException;

	/**
	 * Sets only the draw mode; the widget values to send must already be in the container.
	 */
	public void valueupdate(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException
	{
		external_container.setDrawMode("valueupdate");
	}

	public abstract void onSelect(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException;

	public abstract void onNew(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException;

	public abstract void onSelectRow(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException;

	public abstract void onExpand(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException;

	/**
	 * Identifies this mask by a fixed name, independent of the instance string.
	 */
	public String getMaskName()
	{
		return "storageCarSelection";
	}


	/**
	 * This hook and those below are identity defaults, so output passes through unchanged unless a
	 * subclass overrides it.
	 */
	protected String title_processOutput(String inString)
	{
		return inString;
	}

	protected String question_2_processOutput(String inString)
	{
		return inString;
	}

	protected String question_1_processOutput(String inString)
	{
		return inString;
	}

	protected String TCLabel14_processOutput(String inString)
	{
		return inString;
	}

	protected String html_processOutput(String inString)
	{
		return inString;
	}

	protected String resultTree_processOutput(String inString)
	{
		return inString;
	}

	protected String[] resultTree_convertVirtualFieldnames(String[] fieldnames)
	{
		return fieldnames;
	}

	/**
	 * The node passes through untouched, so the tree shows stored nodes as inserted.
	 */
	protected PDAppServerTreeNode resultTree_convertVirtualTreeNode(PDAppServerTreeNode treeNode)
	{
		return treeNode;
	}

}
