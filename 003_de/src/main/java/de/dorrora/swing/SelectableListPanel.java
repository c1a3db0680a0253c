/*
 * Shows a titled, scrollable list of ListData items, each carrying its own selected flag apart
 * from the list's highlight selection, drawn by a CheckListCellRenderer. The space key, or a click
 * in the leftmost 20 pixels, toggles the flag of every highlighted row; setAllSelected sets every
 * flag at once. Both paths repaint, recount the flags and fire a "selected" property change from
 * oldSelectionCount to the new count, then store the new count. Every model element is cast to
 * ListData, so the list must hold only ListData objects.
 */
package de.dorrora.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class SelectableListPanel extends JPanel {
    
	private static final long serialVersionUID = 1L;
	private JLabel              jLabelTitle     = null;
    private JScrollPane         jScrollPane     = null;
    private JList               jList           = null;
    private KeyListener         keyListener     = null;
    private MouseAdapter        mouseAdapter    = null;
    
    /**
     * One renderer for all rows, created on first use with no icon.
     */
    private CheckListCellRenderer renderer      = null;
    
    /**
     * Updated only by setAllSelected and invertSelected; setListData leaves it unchanged.
     */
    private int                 oldSelectionCount = 0;
	protected Icon icon = null;
    
    public SelectableListPanel() {
        super();
        initialize();
    }
    
    private void initialize() {
        jLabelTitle = new JLabel();
        jLabelTitle.setText("Title");
        jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelTitle.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setSize(200, 200);
        this.setLayout( new BorderLayout() );
        this.add( jLabelTitle , BorderLayout.NORTH);
        this.add( getJScrollPane(), BorderLayout.CENTER );
    }

    public void setAllSelected(boolean state) {
        for (int i=0; i < getJList().getModel().getSize(); i++) {
            ListData ld = (ListData) getJList().getModel().getElementAt(i);
            ld.setSelected( state );
        }
        // The flags live in the items and the model sends no change event, so the list must be
        // repainted by hand.
        getJList().repaint();
        int newSelectionCount = getSelectionCount();
        // JComponent fires nothing when the two ints are equal, so listeners hear only real count
        // changes.
        firePropertyChange("selected", oldSelectionCount, newSelectionCount);
        oldSelectionCount = newSelectionCount;
    }

    public int getListSize() {
        return getJList().getModel().getSize();
    }
    
    /**
     * Counts the items' flags, not the rows highlighted in the JList.
     */
    public int getSelectionCount() {
    	int selected=0;
    	for (int i=0; i<getJList().getModel().getSize(); i++) {
    		ListData ld = (ListData)getJList().getModel().getElementAt(i);
    		if( ld.isSelected() ) {
                selected++;
    		}
    	}
        return selected;
    }
    
    public void setListData(ListData[] listData) {
        // The list shows the caller's own ListData objects, so flag changes made here are visible
        // through that array.
        getJList().setListData(listData);
    }
    
    /**
     * Keeps list order; returns an empty array when no flag is set.
     */
    public ListData[] getSelectedListData() {
        Vector v = new Vector();
        for (int i=0; i < getJList().getModel().getSize(); i++) {
            ListData ld = (ListData) getJList().getModel().getElementAt(i);
            if (ld.isSelected()) {
                v.addElement( ld );
            }
        }
        ListData[] listData = new ListData[ v.size() ];
        v.copyInto( listData );
        return listData;
    }
    
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView( getJList() );
        }
        return jScrollPane;
    }
    
    private JList getJList() {
        if (jList == null) {
            jList = new JList();
            jList.setCellRenderer( getRenderer() );
            jList.addKeyListener( getKeyListener() );
            jList.addMouseListener( getMouseListener() );
        }
        return jList;
    }
    
    private KeyListener getKeyListener() {
        if (keyListener == null) {
            keyListener = new KeyListener() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyChar() == ' ') {
                        invertSelected();
                    }
                }
                public void keyReleased(KeyEvent e) {
                }
                public void keyTyped(KeyEvent e) {
                }
            };
        }
        return keyListener;
    }

    protected void invertSelected() {
        // Acts only on the highlighted rows. Example: rows 1 and 3 highlighted with flags true and
        // false become false and true, so the count stays the same and no event fires.
        int[] indices = getJList().getSelectedIndices();
        for (int i=0; i<indices.length; i++) {
            ListData ld = (ListData) getJList().getModel().getElementAt(indices[i]);
            ld.invertSelected();
        }
        getJList().repaint();
        int newSelectionCount = getSelectionCount();
        firePropertyChange("selected", oldSelectionCount, newSelectionCount);
        oldSelectionCount = newSelectionCount;
    }

    String getCVSId() {
        return "$Id: SelectableListPanel.java,v 1.2 2007/03/28 15:58:16 devuser Exp $";
    }
    
    private MouseAdapter getMouseListener() {
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // clicks on the check box area toggle the selection
                    if (e.getX() < 20) {
                        invertSelected();
                    }                    
                }
            };
        }
        return mouseAdapter;
    }
        
    private CheckListCellRenderer getRenderer() {
        if (renderer == null) {
            renderer = new CheckListCellRenderer( null );
        }
        return renderer;
    }
    
    /**
     * The icon is stored in the renderer, which draws it for the rows.
     */
    public void setRendererIcon( Icon icon ) {
    	getRenderer().setDefaultIcon( icon );
    }
    
    public Icon getRendererIcon() {
    	return getRenderer().getDefaultIcon();
    }
    
    public void setTitle( String string ) {
    	jLabelTitle.setText( string );
    }

}
