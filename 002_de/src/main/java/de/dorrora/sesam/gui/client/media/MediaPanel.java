/*
 * Lays out a media table with a toolbar strip above it and a filter panel that slides in from the
 * right. initialize places the collapsible filter pane east, the scrollable sortable table in the
 * centre and the toolbar-plus-toggle bar north. Each part is created lazily by its getter, so
 * repeated calls share one instance. The Filter button drives the collapsible pane's own toggle
 * action. The table header's popup gets a column chooser whose extra reset item restores the
 * default columns and then hides four of them.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXCollapsiblePane.Direction;
import org.jdesktop.swingx.JXPanel;

/**
 * <p>Titel: MediaPanel </p>
 * <p>Beschreibung: DropDown Dialog fr die Daten der Medien</p>
 */
public class MediaPanel extends JPanel {

	private static final long serialVersionUID = 7828040985108330121L;

	private TableScrollPane medienScrollPane = null;
	private SortableTable medienTable = null;
	private Dimension minimumSize = new Dimension(0, 0);

	private JXCollapsiblePane collapsiblePane = null;
	private MediaFilterPanel mediaFilterPanel = null;

	private JXPanel panelButtons = null;
	
	private JideButton toggle = null;
	private Action toggleAction = null;
	private MediaToolBar mediaToolBar = null;

	public MediaPanel() {
		initialize();
		customInit();
	}

	private void customInit() {
	}

	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		add(getCollapsiblePane(), BorderLayout.EAST);
		add(getMedienScrollPane(), BorderLayout.CENTER);
		add(getPanelButtons(), BorderLayout.NORTH);
	}

	/**
	 * This method initializes medienScrollPane
	 * 
	 * @return TableScrollPane
	 */
	TableScrollPane getMedienScrollPane() {
		if (medienScrollPane == null) {
			medienScrollPane = new TableScrollPane();
			// The viewport gets the table from getMedienTable, so the scroll pane and any caller
			// of that getter work on the same table.
			medienScrollPane.setViewportView(getMedienTable());
		}
		return medienScrollPane;
	}

	/**
	 * Field initializers run before the constructor body, so this instance already exists when
	 * initialize builds the table and its reset listener.
	 */
	private MediaViewColumns mediaViewColumns = new MediaViewColumns();
	
	/**
	 * This method initializes medienTable
	 * 
	 * @return SortableTable
	 */
	SortableTable getMedienTable() {
		if (medienTable == null) {
			medienTable = new SortableTable();

			// Right-clicking the header opens a menu extended by two customizers: one adds
			// auto-resize entries, the other adds the column chooser plus the reset item built
			// below.
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(medienTable);
          	installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
          	installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer() {
          		@Override
          		public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int column) {
          			super.customizePopupMenu(header, popupMenu, column);
          			JMenuItem reset = new JMenuItem("Reset to Default");
          			reset.addActionListener(new ActionListener() {
          	              @Override
          	              public void actionPerformed(ActionEvent e) {
          	                  // Reset first restores JIDE's default column set and then hides the
          	                  // pool, location and both read-check columns (indices 10 to 13), so
          	                  // those four stay hidden after every reset.
          	                  TableColumnChooser.resetColumnsToDefault(medienTable);
          	                  TableColumnChooser.hideColumns(medienTable, new int[]{mediaViewColumns.getPoolCol(), mediaViewColumns.getLocationCol(), mediaViewColumns.getReadcheckStateCol(), mediaViewColumns.getReadcheckMsgCol()});
          	              }
          	          });
          			// The menu component two places before the end is removed, then reset is
          			// appended. With eight items, for example, index 6 is removed and reset
          			// becomes the last item. The menu the superclass builds must therefore hold at
          			// least two components.
          			int separatorIndex = 0;
          			int itemCount = popupMenu.getComponentCount();
                  separatorIndex = itemCount - 2;
                  popupMenu.remove(separatorIndex);
                  popupMenu.add(reset);
          		}
          	});
			
			medienTable.setName("mediaTable");
			// Turning auto-resize off keeps column widths fixed, so a wide table scrolls
			// horizontally inside the TableScrollPane.
			medienTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			medienTable.setRowMargin(4);
			medienTable.setFont(new Font("Tahoma", 0, 11));
			// Only one media row can be selected at a time.
			medienTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			medienTable.setShowGrid(true);
			medienTable.setShowHorizontalLines(true);
			medienTable.setShowVerticalLines(true);
			medienTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			medienTable.setIntercellSpacing(new Dimension(1, 1));
		}
		return medienTable;
	}

	public void resetFilterPanelVE() {
	}

	public void setDividerLocation(int dl) {
	}

	public int getDividerLocation() {
		return 0;
	}

	/**
	 * This method initializes collapsiblePane
	 * 
	 * @return JXCollapsiblePane
	 */
	JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// The pane collapses toward the right edge and starts collapsed without animation, so
			// the filter panel stays hidden until the toggle is used.
			collapsiblePane.setDirection(Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleMediaPane");
			collapsiblePane.add(getMediaFilterPanel(), BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	/**
	 * This method initializes mediaFilterPanel
	 * 
	 * @return MediaFilterPanel
	 */
	MediaFilterPanel getMediaFilterPanel() {
		if (mediaFilterPanel == null) {
			mediaFilterPanel = new MediaFilterPanel();
		}
		return mediaFilterPanel;
	}

	/**
	 * This method initializes panelButtons
	 * 
	 * @return JXPanel
	 */
	private JXPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JXPanel();
			panelButtons.setLayout(new BorderLayout());
			panelButtons.add(getMediaToolBar(), BorderLayout.WEST);
			panelButtons.add(getToggle(), BorderLayout.EAST);
		}
		return panelButtons;
	}

	/**
	 * This method initializes toggle
	 * 
	 * @return JideButton
	 */
	private JideButton getToggle() {
		if (toggle == null) {
			// The text and mnemonic set after construction override what the action supplies; F is
			// the mnemonic key.
			toggle = new JideButton(getToggleAction());
			toggle.setText("Filter");
			toggle.setMnemonic(KeyEvent.VK_F);
			toggle.setFont(new Font("Tahoma", 0, 11));
		}
		return toggle;
	}

	/**
	 * This method initializes toggleAction
	 * 
	 * @return Action
	 */
	private Action getToggleAction() {
		if (toggleAction == null) {
			// JXCollapsiblePane exposes its expand/collapse action under the key toggle, so the
			// button flips exactly the pane placed east. Calling getCollapsiblePane here also
			// creates that pane if the toolbar were built first.
			toggleAction = getCollapsiblePane().getActionMap().get("toggle");
			// The toggle action shows one of these two tree icons according to the pane's
			// collapsed state.
			toggleAction.putValue("collapseIcon", UIManager.getIcon("Tree.expandedIcon"));
			toggleAction.putValue("expandIcon", UIManager.getIcon("Tree.collapsedIcon"));
		}
		return toggleAction;
	}

	/**
	 * This method initializes mediaToolBar
	 * 
	 * @return MediaToolBar
	 */
	MediaToolBar getMediaToolBar() {
		if (mediaToolBar == null) {
			mediaToolBar = new MediaToolBar();
		}
		return mediaToolBar;
	}

}
