/*
 * Shows a hits table in a scroll pane, with an initially empty label above it and another below
 * it, arranged in a BorderLayout. The getters create components lazily, and the north and south
 * labels exist only once their panels are built, which the constructor does through initialize.
 * Pressing space in the table flips a Boolean column for every selected row. setHitsTable swaps
 * another table into the same scroll pane.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

public class ResultPanel extends JPanel {
	private static final long serialVersionUID = 1L;
    private JPanel panelNorth = null;
    private JPanel panelSouth = null;
    private JPanel panelCenter = null;
    private JScrollPane scrollPane = null;
    private JXTable hitsTable = null;
    private JLabel labelNorth = null;
    private JLabel labelSouth = null;

    public static void main(String[] args) {
    }

    private JPanel getPanelNorth() {
        if (panelNorth == null) {
            labelNorth = new JLabel();
            labelNorth.setText("");
            labelNorth.setFont(new java.awt.Font("Tahoma", 0, 11));
            panelNorth = new JPanel();
            panelNorth.setLayout(new FlowLayout());
            panelNorth.setPreferredSize(new java.awt.Dimension(24,24));
            panelNorth.add(labelNorth, null);
        }
        return panelNorth;
    }

    private JPanel getPanelSouth() {
        if (panelSouth == null) {
            labelSouth = new JLabel();
            labelSouth.setText("");
            labelSouth.setFont(new java.awt.Font("Tahoma", 0, 11));
            panelSouth = new JPanel();
            panelSouth.setLayout(new FlowLayout());
            panelSouth.setPreferredSize(new java.awt.Dimension(24,24));
            panelSouth.add(labelSouth, null);
        }
        return panelSouth;
    }

    private JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = new JPanel();
            panelCenter.setLayout(new BorderLayout());
            panelCenter.add(getScrollPane(), BorderLayout.CENTER);
        }
        return panelCenter;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getHitsTable());
        }
        return scrollPane;
    }

    public JXTable getHitsTable() {
        if (hitsTable == null) {
        	hitsTable = new JXTable();
        	hitsTable.setName("hitsTable");
        	// Character.getType tests for the Unicode space-separator category, so the ordinary
        	// space and other space-separator characters, such as the non-breaking space, trigger
        	// the toggle.
        	hitsTable.addKeyListener(new KeyAdapter() {
        		@Override
				public void keyTyped(KeyEvent e) {
        			// space toggles the selection column of the selected rows
        			if (Character.getType(e.getKeyChar()) ==  Character.SPACE_SEPARATOR)
        				toggleSelectedCol();
        		};
        	});
        }
        return hitsTable;
    }
    
    /**
     * Column index, in view coordinates, of the Boolean column that toggleSelectedCol flips.
     */
    private int selectCol=0;
    /**
     * Walks every model row and checks it against the selected rows. A row found among them gets
     * the inverse of its current value, and a null or non-TRUE value becomes true. Example:
     * selected rows {1,3} holding TRUE and null end as false and true. Each cell in that column
     * must hold a Boolean or null, because any other value makes the cast throw
     * ClassCastException.
     */
    protected void toggleSelectedCol() {
		Boolean b=false;
		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
    		int[] selectedRows = getHitsTable().getSelectedRows();
    		for (int i = 0; i < selectedRows.length; i++) {
				if (row == selectedRows[i]) {
					if (Boolean.TRUE.equals((Boolean) getHitsTable().getValueAt(row, selectCol) )) {
						b=false;
					}
					else {
						b=true;
					}
					getHitsTable().setValueAt(b, row, selectCol);
				}
			}
		}
		getHitsTable().repaint();
	}
    
    public ResultPanel() {
        super();
        initialize();
    }

    /**
     * BorderLayout gives the north and south panels their 24-pixel preferred height, so the centre
     * table gets the rest of the 334-pixel height.
     */
    private void initialize() {
        this.setSize(560, 334);
        this.setLayout(new BorderLayout());
        this.add(getPanelNorth(), BorderLayout.NORTH);
        this.add(getPanelSouth(), BorderLayout.SOUTH);
        this.add(getPanelCenter(), BorderLayout.CENTER);
    }

    public JLabel getLabelNorth() {
		return labelNorth;
	}

	public JLabel getLabelSouth() {
		return labelSouth;
	}

	/**
	 * The field is replaced and the scroll pane built in the constructor shows the new table.
	 * The key listener stays with the earlier table.
	 */
	public void setHitsTable(JXTable tableHits) {
		this.hitsTable = tableHits;
		getScrollPane().setViewportView(getHitsTable());
	}
}
