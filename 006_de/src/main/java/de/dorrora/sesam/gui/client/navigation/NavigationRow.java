/*
 * Wraps an IconNode as an expandable grid row. Column 0 holds the row itself, so the cell shows
 * toString, which is the node's icon name. Rows sort by that name without regard to case. Two rows
 * are equal when their names and their parents match.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.gui.client.IconNode;

import javax.swing.Icon;

public final class NavigationRow extends DefaultExpandableRow implements Comparable<NavigationRow>{
    
    /**
     * Asserted non-null in the constructor; name, icon and toString all read from it.
     */
    private final IconNode node;

    public NavigationRow(IconNode node) {
        assert node != null;
        this.node = node;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        try {
            switch (columnIndex) {
            case 0:
                return this;
            }
        } catch (SecurityException e) {
            //do nothing
        }
        return null;
    }
    
    public IconNode getNode() {
        return node;
    }

    public String getName() {return node.getIconName();}
    public Icon getIcon() {return node.getIcon();}
    
    @Override
    public int compareTo(NavigationRow o) {
        // Orders by icon name ignoring case, so "backup" and "Backup" compare as 0, although
        // equals, which is case-sensitive, would call them different.
        return getName().compareToIgnoreCase(o.getName());
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof NavigationRow) {
            NavigationRow _this = this;
            NavigationRow other = (NavigationRow) obj;
            // A name that is null on one side only makes the rows unequal; the same check follows
            // for the parent.
            if((_this.getName() == null && other.getName() != null) || (_this.getName() != null && other.getName() == null))
                return false;
            if((_this.getParent() == null && other.getParent() != null) || (_this.getParent() != null && other.getParent() == null))
                return false;
            
            // Past the checks above, either both sides are null or both are set, so each
            // comparison runs only when this side's value is non-null.
            boolean equals = true;
            if(this.getName() != null) equals &= _this.getName().equals(other.getName());
            if(this.getParent() != null) equals &= _this.getParent().equals(other.getParent());
            return equals;
        }
        else
            return super.equals(obj);
    }
    
    @Override
    public int hashCode() {
        // Combines the same two values equals uses, name and parent, so rows that are equal hash
        // alike.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + ((getParent() == null) ? 0 : getParent().hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        return node.getIconName();
    }
}
