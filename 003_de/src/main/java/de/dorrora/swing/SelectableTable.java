/*
 * Presents a JTable with an on/off check box and a vertical title on the left and two icon
 * buttons, select all and select none, on the right. The table, the title and both buttons start
 * disabled; the check box listener switches all of them together and sets the table text to black
 * or grey. The buttons change only the table's row selection, never its data. Callers reach the
 * table through getTable() to give it a model, and each child is built on first use by its getter.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SelectableTable extends JPanel {
	
    private static final long serialVersionUID = 1L;
	
	private JScrollPane scrollPane = null;
	private JTable table = null;
	private JPanel panelSouth = null;
	private JButton buttonSelectAll = null;
	private JButton buttonSelectNone = null;
	private JPanel panelButton = null;
	private JVerticalLabel labelVerticalTitle = null;
	private JPanel panelWest = null;
	private JCheckBox checkBoxOnOff = null;
	
	
	
    public SelectableTable() {
        super();
        initialize();
        // customInit sets the button icons from images found through ImageLoader. Its
        // setSelected(false) on an unselected check box fires no item event, so the disabled start
        // state comes from the getters' own setEnabled(false) calls.
        customInit();
    }

    private void initialize() {
        this.setSize(148, 220);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(148, 220));
        this.add(getPanelWest(), BorderLayout.WEST);
        this.add(getScrollPane(), BorderLayout.CENTER);
        // The panel held in panelSouth, which carries the buttons, is placed on the east side.
        this.add(getPanelSouth(), BorderLayout.EAST);
    }

    private void customInit() {
        ImageLoader imageLoader = new ImageLoader();
        // Toolkit.getImage loads the image lazily, so the icon appears once the image data
        // arrives.
        Image selectAllImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_all.gif"));	
		getButtonSelectAll().setIcon( new ImageIcon(selectAllImage) );
		Image selectNoneImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_none.gif"));	
		getButtonSelectNone().setIcon( new ImageIcon(selectNoneImage) );
		getCheckBoxOnOff().setSelected(false);
        
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setPreferredSize(new Dimension(160, 80));
            scrollPane.setViewportView(getTable());
        }
        return scrollPane;
    }

    public JTable getTable() {
        if (table == null) {
            table = new JTable();
            // Disabled until the check box is on, so the user cannot pick rows while the table is
            // off.
            table.setEnabled(false);
            table.setFont(new Font("Tahoma", Font.PLAIN, 11));
            table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        return table;
    }

    private JPanel getPanelSouth() {
        if (panelSouth == null) {
            panelSouth = new JPanel();
            panelSouth.setLayout(new BorderLayout());
            panelSouth.add(getPanelButton(), BorderLayout.EAST);
        }
        return panelSouth;
    }

    public JButton getButtonSelectAll() {
        if (buttonSelectAll == null) {
            buttonSelectAll = new JButton();
            buttonSelectAll.setPreferredSize(new Dimension(25, 25));
            buttonSelectAll.setFont(new Font("Tahoma", Font.PLAIN, 11));
            buttonSelectAll.setEnabled(false);
            buttonSelectAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectAllTableEntries();
                }
            });
        }
        return buttonSelectAll;
    }

    protected void selectAllTableEntries() {
        int index = getTable().getRowCount()-1;
        // Example: 5 rows give the interval 0 to 4; an empty table gives -1 and is skipped, since
        // setRowSelectionInterval throws on a row outside the table.
        if (index >= 0) {
        	getTable().setRowSelectionInterval(0, index);
        }
    }

    public JButton getButtonSelectNone() {
        if (buttonSelectNone == null) {
            buttonSelectNone = new JButton();
            buttonSelectNone.setPreferredSize(new Dimension(25, 25));
            buttonSelectNone.setFont(new Font("Tahoma", Font.PLAIN, 11));
            buttonSelectNone.setEnabled(false);
            buttonSelectNone.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deSelectAllTableEntries();
                }
            });
        }
        return buttonSelectNone;
    }

    protected void deSelectAllTableEntries() {
    	getTable().clearSelection();
    }

    private JPanel getPanelButton() {
        if (panelButton == null) {
            panelButton = new JPanel();
            panelButton.setLayout(new FlowLayout());
            // Preferred size is 25x25 while the FlowLayout holds two 25x25 buttons plus gaps.
            panelButton.setPreferredSize(new Dimension(25, 25));
            panelButton.add(getButtonSelectAll(), null);
            panelButton.add(getButtonSelectNone(), null);
        }
        return panelButton;
    }

    public String getTitle() {
    	return getLabelVerticalTitle().getText();
    }
    
    public void setTitle( String title ) {
    	getLabelVerticalTitle().setText( title );
    }
    
    private JVerticalLabel getLabelVerticalTitle() {
        if (labelVerticalTitle == null) {
            labelVerticalTitle = new JVerticalLabel();
            // Starts disabled to match the unchecked box.
            labelVerticalTitle.setEnabled( false );
            labelVerticalTitle.setText("Title");
            labelVerticalTitle.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return labelVerticalTitle;
    }

    private JPanel getPanelWest() {
        if (panelWest == null) {
            panelWest = new JPanel();
            panelWest.setLayout(new BorderLayout());
            panelWest.add(getCheckBoxOnOff(), BorderLayout.NORTH);
            panelWest.add(getLabelVerticalTitle(), BorderLayout.CENTER);
        }
        return panelWest;
    }

    public JCheckBox getCheckBoxOnOff() {
        if (checkBoxOnOff == null) {
            checkBoxOnOff = new JCheckBox();
            checkBoxOnOff.setFont(new Font("Tahoma", Font.PLAIN, 11));
            checkBoxOnOff.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The event is SELECTED when the box is checked and DESELECTED when it is
                    // cleared, so on follows the box.
                    boolean on = e.getStateChange() == ItemEvent.SELECTED;
                    getTable().setEnabled(on);
                    if (on) {
                    	// The explicit colour marks the on or off state in the cell text.
                    	getTable().setForeground( Color.black );
                    } else {
                    	getTable().setForeground( Color.gray );                        
                    }
                    // Title and both buttons are switched with the table so the whole column
                    // follows one switch.
                    getLabelVerticalTitle().setEnabled(on);
                    getButtonSelectAll().setEnabled(on);
                    getButtonSelectNone().setEnabled(on);
                }
            });
        }
        return checkBoxOnOff;
    }

    /**
     * The tip is shown only on the vertical title label.
     */
    public void setToolTip( String toolTip ) {
    	getLabelVerticalTitle().setToolTipText( toolTip );
    }
}
