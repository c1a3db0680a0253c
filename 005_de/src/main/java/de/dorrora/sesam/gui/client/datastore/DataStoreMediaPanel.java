/*
 * Builds a panel with two sortable tables stacked in a vertical split pane and a row of buttons
 * below them. Each component is made by a lazy getter that creates it on the first call and
 * returns the same instance after that. The constructor's call to initialize pulls in the whole
 * tree: content pane, then north panel, split pane, labelled table panels, scroll panes and
 * tables, then the south panel and its three buttons. The protected and public getters hand out
 * the tables and buttons so callers can fill the models and attach listeners. Two of the buttons
 * start hidden.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class DataStoreMediaPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel panelNorth = null;
	private TableScrollPane tableMediaPoolScrollPane = null;
	private TableScrollPane tableMediaScrollPane = null;
	private JPanel jContentPane = null;
	private JPanel panelSouth = null;
	private JButton buttonCreatePool = null;
	private JButton buttonCreateArea = null;
	/**
	 * Both header labels are created inside getPanelNorth, not in the panel getters that place
	 * them.
	 */
	private JLabel labelMediaPoolsTable = null;
	private JLabel labelMediaTable = null;
	private SortableTable tableMediaPools = null;
	private SortableTable tableMedia = null;
	private JPanel panelLabelMediaPools = null;
	private JPanel panelLabelMedia = null;
	private JSplitPane jSplitPane = null;
	private JButton buttonDeleteMedia = null;

	/**
	 * This is the default constructor
	 */
	public DataStoreMediaPanel() {
		super();
		// Builds the full component tree at once, so every lazy getter has produced its component
		// by the time the constructor returns.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(485, 287);
        // Stacks children vertically, and the content pane is the only child.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(getJContentPane(), null);
	}

	/**
	 * This method initializes panelNorth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			// The labels must exist before getJSplitPane runs below, because getPanelLabelMP and
			// getPanelLabelMedia read these fields directly instead of calling a getter; calling
			// those panel getters first would pass null to add.
			labelMediaTable = new JLabel();
			labelMediaTable.setText(LocalStrings.getString("ComponentDataStore.Header_Table_media")); //$NON-NLS-1$
			labelMediaTable.setHorizontalAlignment(SwingConstants.CENTER);
			labelMediaTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelMediaPoolsTable = new JLabel();
			labelMediaPoolsTable.setText(LocalStrings.getString("ComponentDataStore.Header_Table_mediapools")); //$NON-NLS-1$
			labelMediaPoolsTable.setHorizontalAlignment(SwingConstants.CENTER);
			labelMediaPoolsTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			panelNorth = new JPanel();
			// panelNorth is already assigned at this point, so this call returns the new panel
			// rather than recursing.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(), BoxLayout.Y_AXIS));
			panelNorth.setPreferredSize(new Dimension(48, 48));
			panelNorth.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getJSplitPane(), null);
		}
		return panelNorth;
	}

	/**
	 * This method initializes tableMediaPoolScrollPane	
	 * 	
	 * @return com.jidesoft.grid.TableScrollPane	
	 */	
	private TableScrollPane getTableMediaPoolScrollPane() {
		if (tableMediaPoolScrollPane == null) {
			tableMediaPoolScrollPane = new com.jidesoft.grid.TableScrollPane();
			// After the table becomes the viewport view, the pane's row header table and main
			// table are both told not to paint grid lines into the empty area below the last row.
			tableMediaPoolScrollPane.setViewportView(getTableMediaPools());
			((JideTable) tableMediaPoolScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) tableMediaPoolScrollPane.getMainTable()).setFillGrids(false);
		}
		return tableMediaPoolScrollPane;
	}

	/**
	 * This method initializes tableMediaScrollPane	
	 * 	
	 * @return com.jidesoft.grid.TableScrollPane	
	 */
	private TableScrollPane getTableMediaScrollPane() {
		if (tableMediaScrollPane == null) {
			tableMediaScrollPane = new com.jidesoft.grid.TableScrollPane();
			// Set up the same way as the media pool pane above.
			tableMediaScrollPane.setViewportView(getTableMedia());
			((JideTable) tableMediaScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) tableMediaScrollPane.getMainTable()).setFillGrids(false);
		}
		return tableMediaScrollPane;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The split pane area takes the centre and grows with the panel, while the button row
			// keeps its 32-pixel preferred height at the bottom.
			jContentPane.add(getPanelNorth(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new FlowLayout());
			panelSouth.setPreferredSize(new Dimension(32, 32));
			panelSouth.setComponentOrientation(java.awt.ComponentOrientation.UNKNOWN);
			panelSouth.add(getButtonCreatePool(), null);
			panelSouth.add(getButtonCreateArea(), null);
			// The button returned here is stored in buttonDeleteMedia and is the only one of the
			// three left visible.
			panelSouth.add(getButtonDeleteArea(), null);
		}
		return panelSouth;
	}

	/**
	 * This method initializes buttonCreatePool	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getButtonCreatePool() {
		if (buttonCreatePool == null) {
			buttonCreatePool = new JButton();
			buttonCreatePool.setText(LocalStrings.getString("ComponentDataStore.Button_Create_pool")); //$NON-NLS-1$
			buttonCreatePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Starts hidden, so a caller must call setVisible(true) on the returned button to show
			// it.
			buttonCreatePool.setVisible(false);
		}
		return buttonCreatePool;
	}

	/**
	 * This method initializes buttonCreateArea	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getButtonCreateArea() {
		if (buttonCreateArea == null) {
			buttonCreateArea = new JButton();
			buttonCreateArea.setText(LocalStrings.getString("ComponentDataStore.Button_Create_area")); //$NON-NLS-1$
			buttonCreateArea.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Starts both disabled and hidden, so showing it also needs a setEnabled(true) call.
			buttonCreateArea.setEnabled(false);
			buttonCreateArea.setVisible(false);
		}
		return buttonCreateArea;
	}

	/**
	 * This method initializes tableMediaPools	
	 * 	
	 * @return com.jidesoft.grid.SortableTable	
	 */
	protected SortableTable getTableMediaPools() {
		if (tableMediaPools == null) {
			// Created with no model, so callers must set one before any rows appear.
			tableMediaPools = new com.jidesoft.grid.SortableTable();
		}
		return tableMediaPools;
	}

	/**
	 * This method initializes tableMedia	
	 * 	
	 * @return com.jidesoft.grid.SortableTable	
	 */
	protected SortableTable getTableMedia() {
		if (tableMedia == null) {
			tableMedia = new com.jidesoft.grid.SortableTable();
		}
		return tableMedia;
	}

	/**
	 * This method initializes panelLabelMP	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelLabelMP() {
		if (panelLabelMediaPools == null) {
			panelLabelMediaPools = new JPanel();
			panelLabelMediaPools.setLayout(new BorderLayout());
			// The label sits above the table as a header, and the scroll pane fills the rest.
			panelLabelMediaPools.add(labelMediaPoolsTable, BorderLayout.NORTH);
			panelLabelMediaPools.add(getTableMediaPoolScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelMediaPools;
	}

	/**
	 * This method initializes panelLabelMedia	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelLabelMedia() {
		if (panelLabelMedia == null) {
			panelLabelMedia = new JPanel();
			panelLabelMedia.setLayout(new BorderLayout());
			panelLabelMedia.add(labelMediaTable, BorderLayout.NORTH);
			panelLabelMedia.add(getTableMediaScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelMedia;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The divider starts 120 pixels from the top, so the media pools table gets that
			// height and the media table gets the remainder.
			jSplitPane.setDividerLocation(120);
			jSplitPane.setBottomComponent(getPanelLabelMedia());
			jSplitPane.setTopComponent(getPanelLabelMP());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes buttonDeleteArea	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonDeleteArea() {
		if (buttonDeleteMedia == null) {
			buttonDeleteMedia = new JButton();
			// The text comes from a MediaDialog key, unlike the other buttons, which use
			// ComponentDataStore keys.
			buttonDeleteMedia.setText(LocalStrings.getString("MediaDialog.Button_Delete_area")); //$NON-NLS-1$
			buttonDeleteMedia.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return buttonDeleteMedia;
	}
}
