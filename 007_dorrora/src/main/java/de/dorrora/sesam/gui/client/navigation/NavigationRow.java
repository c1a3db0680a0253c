/*
 * Wraps one IconNode as an expandable JIDE row of the navigation tree, giving it the node's name
 * and icon and ordering rows case-insensitively by name. Its single column returns the row itself
 * for the renderer, and its is*Node checks tell NavigationPanel which fixed NavigationNodes
 * categories get profile or log children.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.gui.client.IconNode;

import java.util.HashMap;

import javax.swing.Icon;

public class NavigationRow extends DefaultExpandableRow implements Comparable<NavigationRow>{

	/**
	 * The given node is stored as is, so the row shares it with its creator.
	 */
	private final IconNode _node;
    
    /**
     * Shared by all rows and filled by retrieveIcon.
     */
    static HashMap<NavigationRow, Icon> _icons = new HashMap<NavigationRow, Icon>();
    
    /**
     * Fixed at construction, so a later change to the node's icon does not change what getIcon
     * returns.
     */
    private final Icon _icon;
    
    

    
    public NavigationRow(IconNode node) {
        _node = node;
        _icon = retrieveIcon();
    }

    @Override
    public Object getValueAt(int columnIndex) {
        try {
            switch (columnIndex) {
            case 0:
                // Column 0 returns the row itself, so the cell renderer gets name and icon
                // together; any other column yields null.
                return this;
            }
        } catch (SecurityException se) {
        }

        return null;
    }
    
    protected NavigationRow createNavigationRow(IconNode node) {
    	return new NavigationRow(node);
    }
    
    public IconNode getNode() {
        return _node;
    }
    
    public String getName() {
        return _node.getIconName();
    }
    
    public Icon getIcon() {
        return _icon;
    }

    private Icon retrieveIcon() {
        // Looks in the shared map first; otherwise takes the node's icon and stores it under this
        // row.
        Icon icon = _icons.get(this);
        if (icon == null) {
            icon = getIcon(getNode());
            _icons.put(this, icon);
        }
        return icon;
    }
    
    public static Icon getIcon(IconNode node) {
        return node.getIcon();
    }
    
    public static String getName(IconNode node) {
        return node.getIconName();
    }
    
    @Override
    public int compareTo(NavigationRow o) {
        NavigationRow nodeRow = o;

        // Case-insensitive name order, used when the table sorts: rows named Backups and backups
        // compare equal, and a null name in this row throws.
        return getName().compareToIgnoreCase(nodeRow.getName());
    }
    
    @Override
    public String toString() {
        return _node.getIconName();
    }
    
    public boolean isBackupNode() {
        // Compares by identity with the shared NavigationNodes instance, not by name.
        return _node == NavigationNodes.backups;
    }

    public boolean isRestoreNode() {
        return _node == NavigationNodes.restore;
    }

    public boolean isMigrationNode() {
        return _node == NavigationNodes.migration;
    }

    public boolean isMediaActionsNode() {
        return _node == NavigationNodes.mediaActions;
    }

    public boolean isInterfaceLogNode() {
        return _node == NavigationNodes.rootInterfaceLog;
    }
}
