/*
 * Tree node that carries a three-state check box plus a text note and an icon. The states are 1
 * for checked, 0 for unchecked and -1 for mixed. Checking or unchecking a node through setSelected
 * pushes the same state down to every descendant. On uncheck it also marks any fully checked
 * ancestors as mixed.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JTriStateBox;
import de.dorrora.swing.TriState;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dies ist eine abgeleitete Klasse, die kleine Checkboxen in den Tree integriert.
 **/
public class CheckNode extends DefaultMutableTreeNode implements TriState
{

    private static final long serialVersionUID = 1098493742805868640L;
    protected String nodeInfo; //Info zu jeweiligem Knoten
    protected Icon icon; //Info zu jeweiligem Icon
    /**
     * Each node owns its own JTriStateBox, which the code shown uses only to hold the state value.
     */
    protected JTriStateBox triStateCB = new JTriStateBox();

    public CheckNode()
    {
        this( null );
    }

    public CheckNode(Object userObject)
    {
        this( userObject, true, false );
    }

    public CheckNode(Object userObject, boolean allowsChildren, boolean isSelected)
    {
        super( userObject, allowsChildren );
        setTriState( isSelected );
    }

    /** Function to set check boxes on or off to all sub-nodes */
    public void setSelected(boolean state)
    {
        setTriState( state );

        // Propagates downward unless the box reports the mixed value -1. Every child is cast to
        // CheckNode, so the subtree must hold only CheckNode instances.
        if ( getTriState() != -1 )
        {
            //es wird nach unten propagiert, wenn nicht "trit state"
            if ( children != null )
            {
                Enumeration num = children.elements();
                while (num.hasMoreElements())
                {
                    CheckNode node = (CheckNode)num.nextElement();
                    node.setSelected( state );
                }
            }
        }

        if ( state == false )
        {
            // On uncheck, climbs while the ancestors are fully checked, sets each to -1, and stops
            // at the first one that is not checked. For example, with a checked root above a
            // checked A, unchecking A's child B leaves A and root at -1. Checking a node leaves
            // its ancestors unchanged.
            CheckNode parentNode = (CheckNode)this.getParent();
            if ( parentNode != null )
            {
                while (parentNode != null && parentNode.isSelected() == true)
                {
                    parentNode.setTriState( -1 );
                    parentNode = (CheckNode)parentNode.getParent();
                }
            }
        }
    }

    public boolean isSelected()
    {
        return ( triStateCB.getTriState() == 1 );
    }

    public boolean isInTriState()
    {
        return ( triStateCB.getTriState() == -1 );
    }

    public int getTriState()
    {
        return triStateCB.getTriState();
    }

    public void setTriState(int state)
    {
        triStateCB.setTriState( state );
    }

    public void setTriState(boolean state)
    {
        // Maps true to 1 and false to 0, so this overload never produces the mixed state.
        if ( state == true )
            triStateCB.setTriState( 1 );
        else
            triStateCB.setTriState( 0 );
    }

    public void setNodeInfo(String value)
    {
        nodeInfo = value;
    }

    public String getNodeInfo()
    {
        return nodeInfo;
    }

    public Object getUserObject()
    {
        return super.getUserObject();
    }

    public Icon setIcon(Icon icon)
    {
        // Stores the icon and returns the same icon that was passed in.
        this.icon = icon;
        return icon;
    }

    public Icon getIcon()
    {
        return icon;
    }

    String getCVSId()
    {
        return "$Id: CheckNode.java,v 1.8 2008/11/21 15:26:07 wf Exp $";
    }

}
