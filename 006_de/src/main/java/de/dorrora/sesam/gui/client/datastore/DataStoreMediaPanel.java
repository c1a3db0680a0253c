/*
 * Builds a panel with two sortable, row-striped tables in a vertical split pane, pools above and
 * media below, each under a centered caption, with a row of buttons beneath. Each child component
 * is created by its getter on the first call and cached in a field, so later calls return the same
 * instance. The constructor's initialize call builds the whole tree through getJContentPane, which
 * reaches the split pane by way of getPanelNorth. The tables and buttons are handed out through
 * protected or public getters; this class sets no table models and no listeners, so other code
 * fills the tables and attaches actions.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class DataStoreMediaPanel extends JPanel 
{
	private static final long serialVersionUID = -3091024725676150225L;
	private JPanel panelNorth = null;
	private TableScrollPane tableMediaPoolScrollPane = null;
	private TableScrollPane tableMediaScrollPane = null;
	private JPanel jContentPane = null;
	private JPanel panelSouth = null;
	private JButton buttonCreatePool = null;
	private JButton buttonCreateArea = null;
	private JLabel labelMediaPoolsTable = null;
	private JLabel labelMediaTable = null;
	private SortableTable tableMediaPools = null;
	private SortableTable tableMedia  = null;
	private JPanel panelLabelMediaPools = null;
	private JPanel panelLabelMedia = null;
	private JSplitPane jSplitPane = null;
	private JButton buttonDeleteMedia = null;

	/**
	 * This is the default constructor
	 */
	public DataStoreMediaPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(485, 287);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Adding the content pane is what creates every child component, through the chain of lazy
        // getters.
        this.add(getJContentPane(), null);
	}

	private JPanel getPanelNorth() 
	{
		// The body runs once, on the first call, which comes from getJContentPane.
		if(panelNorth == null)
		{
			// Both caption labels are created here, before getJSplitPane is reached, because
			// getPanelLabelMP and getPanelLabelMedia read the label fields directly instead of
			// using a getter; if the labels were created later, those panels would pass null to
			// add and fail.
			labelMediaTable = new JLabel();
			labelMediaTable.setText(I18n.get("ComponentDataStore.HeaderTableMedia"));
			labelMediaTable.setHorizontalAlignment(SwingConstants.CENTER);
			labelMediaTable.setFont(new java.awt.Font(SepFont.DEFAULT_FONT_FOR_TABLES,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			labelMediaPoolsTable = new JLabel();
			labelMediaPoolsTable.setText(I18n.get("Label.Pools"));
			labelMediaPoolsTable.setHorizontalAlignment(SwingConstants.CENTER);
			labelMediaPoolsTable.setFont(new java.awt.Font(SepFont.DEFAULT_FONT_FOR_TABLES,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			panelNorth = new JPanel();
			// Calling getPanelNorth here does not recurse: panelNorth was assigned on the line
			// above, so the getter returns it at once, and BoxLayout gets the container it lays
			// out.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(), BoxLayout.Y_AXIS));
			// As the CENTER child of a BorderLayout, this panel is stretched to fill the remaining
			// space, so the small 48 by 48 preferred size does not limit it.
			panelNorth.setPreferredSize(new Dimension(48,48));
			panelNorth.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getJSplitPane(), null);
		}
		return panelNorth;
	}

	private TableScrollPane getTableMediaPoolScrollPane() 
	{
		if (tableMediaPoolScrollPane == null)
		{
			tableMediaPoolScrollPane = new TableScrollPane();
			// The table goes into the viewport first; the two casts that follow expect the scroll
			// pane's row header and main tables to be JideTable instances, and they turn off grid
			// filling on both.
			tableMediaPoolScrollPane.setViewportView(getTableMediaPools());
			((JideTable)tableMediaPoolScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable)tableMediaPoolScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableMediaPoolScrollPane;
	}

	private TableScrollPane getTableMediaScrollPane() 
	{
		if (tableMediaScrollPane == null )
		{
			tableMediaScrollPane = new TableScrollPane();
			// Set up the same way as the pools scroll pane, with grid filling off on both inner
			// tables.
			tableMediaScrollPane.setViewportView(getTableMedia());
			((JideTable)tableMediaScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable)tableMediaScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableMediaScrollPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null) 
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The split pane panel takes the center and grows with the window, while the button
			// row keeps its 32-pixel preferred height at the bottom.
			jContentPane.add(getPanelNorth(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getPanelSouth() 
	{
		if (panelSouth == null)
		{
			panelSouth = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			panelSouth.setLayout(flowLayout);
			panelSouth.setPreferredSize(new Dimension(32, 32));
			panelSouth.setComponentOrientation(ComponentOrientation.UNKNOWN);
			// The order of adding sets the left-to-right order in the FlowLayout; the pool and
			// area buttons start hidden, so only the delete button shows until a caller makes the
			// others visible.
			panelSouth.add(getButtonCreatePool(), null);
			panelSouth.add(getButtonCreateArea(), null);
			panelSouth.add(getButtonDeleteArea(), null);
		}
		return panelSouth;
	}

	protected JButton getButtonCreatePool() {
		if(buttonCreatePool == null)
		{
			buttonCreatePool = new JButton();
			buttonCreatePool.setText(I18n.get("ComponentDataStore.Button.CreatePool"));
			buttonCreatePool.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			buttonCreatePool.setVisible(false);
		}
		return buttonCreatePool;
	}

	protected JButton getButtonCreateArea() {
		
		if(buttonCreateArea == null)
		{
			buttonCreateArea = new JButton();
			buttonCreateArea.setText(I18n.get("ComponentDataStore.Button.CreateArea"));
			buttonCreateArea.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			// Starts both disabled and hidden, so a caller has to enable it and show it before it
			// can be used.
			buttonCreateArea.setEnabled(false);
			buttonCreateArea.setVisible(false);
		}
		return buttonCreateArea;
	}

	protected SortableTable getTableMediaPools() {
		if(tableMediaPools == null)
		{
			tableMediaPools = new SortableTable();
			// Only the row-stripe style is set here; the table model comes from whoever fills the
			// table.
			tableMediaPools.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return tableMediaPools;
	}

	protected SortableTable getTableMedia() {
		if(tableMedia == null)
		{
			tableMedia = new SortableTable();
			tableMedia.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return tableMedia;
	}

	private JPanel getPanelLabelMP() 
	{
		if(panelLabelMediaPools == null)
		{
			panelLabelMediaPools = new JPanel();
			panelLabelMediaPools.setLayout(new BorderLayout());
			// Reads labelMediaPoolsTable directly, so the label must already exist; getPanelNorth
			// creates it before this method is reached.
			panelLabelMediaPools.add(labelMediaPoolsTable, BorderLayout.NORTH);
			panelLabelMediaPools.add(getTableMediaPoolScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelMediaPools;
	}

	private JPanel getPanelLabelMedia() 
	{
		if(panelLabelMedia == null)
		{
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
	private JSplitPane getJSplitPane() 
	{
		if (jSplitPane == null)
		{
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The divider sits 120 pixels from the top, which gives the pools table that height at
			// first and the rest to the media table.
			jSplitPane.setDividerLocation(120);
			jSplitPane.setBottomComponent(getPanelLabelMedia());
			jSplitPane.setTopComponent(getPanelLabelMP());
		}
		return jSplitPane;
	}

	/**
	 * Returns the buttonDeleteMedia field; unlike the two create buttons, it is left visible and
	 * enabled.
	 */
	public JButton getButtonDeleteArea() 
	{
		if(buttonDeleteMedia == null)
		{
			buttonDeleteMedia = new JButton();
			buttonDeleteMedia.setText(I18n.get("MediaDialog.Button.DeleteArea"));
			buttonDeleteMedia.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		}
		return buttonDeleteMedia;
	}

}
