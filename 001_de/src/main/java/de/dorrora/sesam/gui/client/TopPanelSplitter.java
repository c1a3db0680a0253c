/*
 * Lays out a split pane with a navigation tree inside a scroll pane on the left and a scrollable
 * desktop on the right. Each of the three components is created lazily by its getter on first call
 * and reused afterwards, so every getter returns the same instance. After layout, the constructor
 * stores a table from localized item labels to icons as a client property on the tree and installs
 * an IconNodeRenderer.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * Splitter with a tree on the left and a scrollable desktop on the right.
 */

public class TopPanelSplitter extends JSplitPane
{

	private static final long serialVersionUID = 1L;
	/**
	 * These three stay null until their getters first run.
	 */
	private JScrollPane scrollPane = null;
	private JScrollableDesktopPane scrollableDesktop = null;
	private JTree tree = null;
	
	public TopPanelSplitter() 
	{
		super();
		// initialize must run first: it creates the tree through getScrollPane, so the getTree
		// calls in customInit return that same instance.
		initialize();
		customInit();
	}
	/**
	 * Customize the tree to use the custom cellrenderer.
	 */
	private void customInit() 
	{
		// The icon table goes on the tree under the key "JTree.icons" before the renderer is
		// installed.
		this.getTree().putClientProperty("JTree.icons", makeIcons());
		this.getTree().setCellRenderer(new IconNodeRenderer());
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() 
	{
		// Initial size of 300x200 with the divider at 150 pixels; a parent layout can resize it
		// later.
		this.setSize(300, 200);
		this.setDividerLocation(150);
		this.setRightComponent(getScrollableDesktop());
		this.setBorder(null);
		this.setLeftComponent(getScrollPane());
		this.setDividerSize(8);
		this.setOneTouchExpandable(true);
	}
	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			// A zero minimum size lets the divider collapse the tree side completely.
			scrollPane.setMinimumSize(new Dimension(0, 0));
			scrollPane.setViewportView(getTree());
		}
		return scrollPane;
	}
	/**
	 * This method initializes scrollableDesktop	
	 * 	
	 * @return de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane	
	 */
	public JScrollableDesktopPane getScrollableDesktop() {
		if (scrollableDesktop == null) {
			scrollableDesktop = new JScrollableDesktopPane();
			// The desktop is non-opaque even though a background colour is set.
			scrollableDesktop.setOpaque(false);
			scrollableDesktop.setBackground(java.awt.SystemColor.controlShadow);
		}
		return scrollableDesktop;
	}
	/**
	 * This method initializes tree	
	 * 	
	 * @return javax.swing.JTree	
	 */
	public JTree getTree() {
		if (tree == null) {
			tree = new JTree();
			// With the root hidden and root handles shown, top-level items show as expandable
			// first-level rows.
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			tree.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 14));
			tree.setRowHeight(20);
		}
		return tree;
	}
	/** 
	 * Sets up the lookup table from tree item names to icons taken
	 * from the ImageIcons class.
	 * @return the item-to-icon table
	 */
	private Object makeIcons() 
	{
		// The keys are localized labels, so a node gets an icon only when its text equals the
		// current locale's string exactly. Hashtable rejects null keys and values, so every label
		// and icon lookup here must return non-null, or put throws NullPointerException.
		Hashtable<String, Object> icons = new Hashtable<String, Object>();
		// folder icons are only set outside Windows
		if (!System.getProperty("os.name").startsWith("Windows")) {
			// These six folder entries are added only when os.name does not start with "Windows";
			// on Windows those items get no table entry.
			icons.put(LocalStrings.getString("TopPanel.Komponenten_4"),		ImageIcons.get("folder_blue"));
			icons.put(LocalStrings.getString("TopPanel.Auftr_u00E4ge_10"), 	ImageIcons.get("folder_blue"));
			icons.put(LocalStrings.getString("TopPanel.Zeitplanung_14"),	ImageIcons.get("folder_blue"));
			icons.put(LocalStrings.getString("TopPanel._nach_Status_19"),	ImageIcons.get("folder_blue"));
			icons.put(LocalStrings.getString("TopPanel.Monitoring_23"),		ImageIcons.get("folder_blue"));
			icons.put(LocalStrings.getString("TopPanel.Protokolle_26"),		ImageIcons.get("folder_blue"));
		}
		// These entries apply on every platform. Two labels map to "schedule" and two to
		// "protocol", so distinct items can share one icon.
		icons.put(LocalStrings.getString("TopPanel._Topologie_5"),		ImageIcons.get("topology"));
		icons.put(LocalStrings.getString("TopPanel._Lader_6"),			ImageIcons.get("loader"));
		icons.put(LocalStrings.getString("TopPanel._Laufwerke_7"),		ImageIcons.get("drive"));
		icons.put(LocalStrings.getString("TopPanel._Medienpools_8"),	ImageIcons.get("mediapool"));
		icons.put(LocalStrings.getString("TopPanel._Medien_9"),			ImageIcons.get("media"));
		icons.put(LocalStrings.getString("TopPanel._nach_Klienten_11"),	ImageIcons.get("task"));
		icons.put(LocalStrings.getString("TopPanel._nach_Gruppen_12"),	ImageIcons.get("tskgroup"));
		icons.put(LocalStrings.getString("TopPanel._Sicherungspl_u00E4ne_13"),	ImageIcons.get("taskevent"));
		icons.put(LocalStrings.getString("TopPanel._Zeitpl_u00E4ne_15"),	ImageIcons.get("schedule"));
		icons.put(LocalStrings.getString("TopPanel._Termine_16"),		ImageIcons.get("event"));
		icons.put(LocalStrings.getString("TopPanel._Kalenderblatt_17"),	ImageIcons.get("book"));
		icons.put(LocalStrings.getString("TopPanel.Sicherungen_18"),	ImageIcons.get("backup"));
		icons.put(LocalStrings.getString("TopPanel.R_u00FCcksicherungen_21"),	ImageIcons.get("restore"));
		icons.put(LocalStrings.getString("TopPanel.Migrationen_22"),	ImageIcons.get("migration"));
		icons.put(LocalStrings.getString("TopPanel._Prozesse_24"),		ImageIcons.get("schedule"));
		icons.put(LocalStrings.getString("TopPanel._Laufwerke_25"),		ImageIcons.get("drivegroup"));
		icons.put(LocalStrings.getString("TopPanel._Status_27"),		ImageIcons.get("protocol"));
		icons.put(LocalStrings.getString("TopPanel._Tagesprotokoll_28"),ImageIcons.get("protocol"));
		// Returned as Object because it is only stored as a client property value.
		return icons;
	}

}
