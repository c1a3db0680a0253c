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
 * Splitter Panel in dem sich JTree und die dem Tree-Item zugeordnete Tabelle befinden
 */
public class TopPanelSplitter extends JSplitPane
{
    private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane = null;
	private JScrollableDesktopPane scrollableDesktop = null;
	private JTree tree = null;
	
	/**
	 * This is the default constructor
	 */
	public TopPanelSplitter()
	{
		initialize();
		customInit();
	}
	
	private void customInit()
	{
		// The tree already exists here, because initialize() built it through getScrollPane(), so
		// this configures that same instance.
		getTree().putClientProperty("JTree.icons",makeIcons());	//$NON-NLS-1$
		getTree().setCellRenderer(new IconNodeRenderer());
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// The size only seeds the initial divider position; at 300 px wide, 150 puts the divider
		// in the middle.
		this.setSize(300,200);
		this.setDividerLocation(150);
		this.setRightComponent(getScrollableDesktop());
		this.setBorder(null);
		this.setLeftComponent(getScrollPane());
		this.setDividerSize(8);
		this.setOneTouchExpandable(true);
	}
    /**
     * This method initializes jScrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */
    public JScrollPane getScrollPane()
    {
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			// A zero minimum size lets the divider, and the one-touch arrows, collapse the tree
			// side completely; JSplitPane stops the divider at a component's minimum size.
			scrollPane.setMinimumSize(new Dimension(0,0));
			scrollPane.setViewportView(getTree());
		}
		return scrollPane;
    }
    /**
     * This method initializes jScrollableDesktop	
     * 	
     * @return de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane	
     */
    public JScrollableDesktopPane getScrollableDesktop()
    {
		if (scrollableDesktop == null)
		{
			scrollableDesktop = new JScrollableDesktopPane();
			scrollableDesktop.setOpaque(false);
			scrollableDesktop.setBackground(SystemColor.controlShadow);
		}
		return scrollableDesktop;
    }
    /**
     * This method initializes jTree	
     * 	
     * @return javax.swing.JTree	
     */
    public JTree getTree()
    {
		if (tree == null)
		{
			tree = new JTree();
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			tree.setFont(new Font("Tahoma", Font.PLAIN, 13)); //$NON-NLS-1$
			tree.setRowHeight(20);
		}
		return tree;
    }

    /**
     * Makt die Icons für die sichtbaren Nodes im MainTree
     * 
     * @return
     */
    private Object makeIcons()
    {
    	// Keys are the localized display strings, not the resource keys, so they change with the
    	// language. Hashtable rejects null keys and values, so a missing string or image throws
    	// NullPointerException.
    	Hashtable icons = new Hashtable();
    	// On Windows the group nodes get no entry here; only the leaf entries below are added.
    	if (!System.getProperty("os.name").startsWith("Windows")) //$NON-NLS-1$ //$NON-NLS-2$
    	{
	    	icons.put(LocalStrings.getString("TopPanel.Komponenten_4"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	icons.put(LocalStrings.getString("TopPanel.Auftr_u00E4ge_10"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	icons.put(LocalStrings.getString("TopPanel.Zeitplanung_14"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	icons.put(LocalStrings.getString("TopPanel._nach_Status_19"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	icons.put(LocalStrings.getString("TopPanel.Monitoring_23"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	icons.put(LocalStrings.getString("TopPanel.Protokolle_26"),ImageIcons.get("folder_blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    	icons.put(LocalStrings.getString("TopPanel._Topologie_5"),ImageIcons.get("topology")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Lader_6"),ImageIcons.get("loader")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Laufwerke_7"),ImageIcons.get("drive")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Medienpools_8"),ImageIcons.get("mediapool")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Medien_9"),ImageIcons.get("media")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._nach_Klienten_11"),ImageIcons.get("task")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._nach_Gruppen_12"),ImageIcons.get("tskgroup")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Sicherungspl_u00E4ne_13"),ImageIcons.get("taskevent")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Zeitpl_u00E4ne_15"),ImageIcons.get("schedule")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Termine_16"),ImageIcons.get("event")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Kalenderblatt_17"),ImageIcons.get("book")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel.Sicherungen_18"),ImageIcons.get("backup")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel.R_u00FCcksicherungen_21"),ImageIcons.get("restore")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel.Migrationen_22"),ImageIcons.get("migration")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Prozesse_24"),ImageIcons.get("schedule")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	// If this label resolves to the same text as TopPanel._Laufwerke_7, this later put
    	// replaces that entry, and the node shows the drivegroup icon.
    	icons.put(LocalStrings.getString("TopPanel._Laufwerke_25"),ImageIcons.get("drivegroup")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Status_27"),ImageIcons.get("protocol")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	icons.put(LocalStrings.getString("TopPanel._Tagesprotokoll_28"),ImageIcons.get("protocol")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	return icons;
    }
}
