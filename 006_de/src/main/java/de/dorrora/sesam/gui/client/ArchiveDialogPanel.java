/*
 * Builds a Swing panel for a media loader: a slot table on the left, and drive, transport and port
 * tables stacked on the right with arrow icons between them, plus a read-only status field across
 * the bottom. Every component is created lazily by its getter on first call, and initialize calls
 * those getters while placing the parts on a GridBagLayout, so later getter calls return the same
 * instances. All four tables share one mouse listener class, which uses each table's name to tell
 * them apart. Pressing the drive table calls setSelectedRow(null) on the port table, and pressing
 * the port table does the same to the drive table.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Media Loader Dialog (Archive Management Library)
 */
public class ArchiveDialogPanel extends JPanel {

	/** field <code>serialVersionUID</code> The serialVersionUID */
	private static final long	serialVersionUID	= 6671722686351766630L;

	/**
	 * Scroll pane around the drive table, with the viewport colour set in getDrivePane.
	 */
	private JScrollPane					drivePane;

	/** field <code>driveTable</code> Drive Table */
	private ToolTipSortableTable		driveTable;

	/** field <code>portPane</code> The port-Pane */
	private JScrollPane					portPane;

	/** field <code>portTable</code> The Port-Table */
	private ToolTipSortableTable		portTable;

	/** field <code>transportPane</code> The transport-Pane */
	private JScrollPane					transportPane;

	/** field <code>transportTable</code> The transport-Table */
	private ToolTipSortableTable		transportTable;

	/** field <code>slotPane</code> The slot-Pane */
	private JScrollPane					slotPane;

	/** field <code>slotTable</code> The slot-Table */
	private ToolTipSortableTable		slotTable;

	/**
	 * Icon labels created by their own getters; the up and down labels use the same image key.
	 */
	private JLabel						bigArrowUpLabel;
	private JLabel						bigArrowDownLabel;
	private JLabel						bigArrowRightLabel;
	private JTextField					statusTextField;

	/**
	 * This is the default constructor
	 */
	public ArchiveDialogPanel() {
		super();
		// Builds and places the whole layout at once, so the panel is complete as soon as it is
		// constructed.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows: rows 0, 3 and 6 are fixed spacers or arrow rows, and rows 2, 5 and 8 carry
		// weight 1.0, so extra height is split equally between the drive, transport and port
		// areas.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 6, 0, 0, 6, 0, 0, 0 };
		// Five columns: column 1 (slots) and column 3 (right-hand stack) both have weight 1.0 and
		// share extra width equally, and column 2 holds the right arrow between them.
		gridBagLayout.columnWidths = new int[] { 5, 0, 6, 0, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0 };
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_slotPane = new GridBagConstraints();
		// Spanning rows 1 to 8 matches the full right-hand stack (drive 1–2, arrow 3, transport
		// 4–5, arrow 6, port 7–8), so the slot table is as tall as all three right-hand tables
		// together.
		gbc_slotPane.gridheight = 8;
		gbc_slotPane.insets = new Insets(0, 0, 5, 5);
		gbc_slotPane.fill = GridBagConstraints.BOTH;
		gbc_slotPane.gridx = 1;
		gbc_slotPane.gridy = 1;
		this.add(getSlotPane(), gbc_slotPane);
		GridBagConstraints gbc_bigArrowRightLabel = new GridBagConstraints();
		// Spans rows 2 to 8 and has no fill, so the arrow icon sits centred at its natural size
		// beside the stack.
		gbc_bigArrowRightLabel.gridheight = 7;
		gbc_bigArrowRightLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bigArrowRightLabel.gridx = 2;
		gbc_bigArrowRightLabel.gridy = 2;
		this.add(getBigArrowRightLabel(), gbc_bigArrowRightLabel);
		GridBagConstraints gbc_drivePane = new GridBagConstraints();
		// Rows 1–2 include weighted row 2, so this pane grows vertically; each other stacked table
		// follows the same pattern.
		gbc_drivePane.gridheight = 2;
		gbc_drivePane.insets = new Insets(0, 0, 5, 5);
		gbc_drivePane.fill = GridBagConstraints.BOTH;
		gbc_drivePane.gridx = 3;
		gbc_drivePane.gridy = 1;
		this.add(getDrivePane(), gbc_drivePane);
		GridBagConstraints gbc_bigArrowUpLabel = new GridBagConstraints();
		gbc_bigArrowUpLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bigArrowUpLabel.gridx = 3;
		gbc_bigArrowUpLabel.gridy = 3;
		this.add(getBigArrowUpLabel(), gbc_bigArrowUpLabel);
		GridBagConstraints gbc_transportPane = new GridBagConstraints();
		gbc_transportPane.gridheight = 2;
		gbc_transportPane.insets = new Insets(0, 0, 5, 5);
		gbc_transportPane.fill = GridBagConstraints.BOTH;
		gbc_transportPane.gridx = 3;
		gbc_transportPane.gridy = 4;
		this.add(getTransportPane(), gbc_transportPane);
		GridBagConstraints gbc_bigArrowDownLabel = new GridBagConstraints();
		gbc_bigArrowDownLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bigArrowDownLabel.gridx = 3;
		gbc_bigArrowDownLabel.gridy = 6;
		this.add(getBigArrowDownLabel(), gbc_bigArrowDownLabel);
		GridBagConstraints gbc_portPane = new GridBagConstraints();
		gbc_portPane.gridheight = 2;
		gbc_portPane.insets = new Insets(0, 0, 5, 5);
		gbc_portPane.fill = GridBagConstraints.BOTH;
		gbc_portPane.gridx = 3;
		gbc_portPane.gridy = 7;
		this.add(getPortPane(), gbc_portPane);
		GridBagConstraints gbc_statusTextField = new GridBagConstraints();
		// Spans columns 1 to 3 in row 9, so the status line runs under both the slot table and the
		// right-hand stack.
		gbc_statusTextField.gridwidth = 3;
		gbc_statusTextField.insets = new Insets(0, 0, 0, 5);
		gbc_statusTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_statusTextField.gridx = 1;
		gbc_statusTextField.gridy = 9;
		this.add(getStatusTextField(), gbc_statusTextField);
	}

	/**
	 * Calling getSlotTable here creates the table before the pane that shows it; the getter is
	 * package-private so classes in the same package can reach it.
	 */
	JScrollPane getSlotPane() {
		if (slotPane == null) {
			slotPane = new JScrollPane();
			slotPane.setViewportView(getSlotTable());
			slotPane.setOpaque(true);
			// The viewport is coloured from a UIManager key, which fills the empty area below the
			// last row; UIManager.getColor returns null if the key is not defined.
			slotPane.getViewport().setBackground(UIManager.getColor("Sesam.Color.Loader.Viewport"));
		}
		return slotPane;
	}

	/**
	 * This method initializes slotTable
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	ToolTipSortableTable getSlotTable() {
		if (slotTable == null) {
			slotTable = UIFactory.createToolTipSortableTable();
			slotTable.addMouseListener(new TableSelectionRowMouseListener());
			slotTable.setName(TableTypeConstants.TableType.LOADER_CONTENT_SLOT.toString());
			// Slots allow several ranges to be selected at once, while the drive table below
			// allows only one row.
			slotTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			slotTable.setAutoResizeMode(260);
		}
		return slotTable;
	}

	/**
	 * This method initializes drivePane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	JScrollPane getDrivePane() {
		if (drivePane == null) {
			drivePane = new JScrollPane();
			drivePane.setViewportView(getDriveTable());
			drivePane.setOpaque(true);
			drivePane.getViewport().setBackground(UIManager.getColor("Sesam.Color.Loader.Viewport"));
		}
		return drivePane;
	}

	ToolTipSortableTable getDriveTable() {
		if (driveTable == null) {
			driveTable = UIFactory.createToolTipSortableTable();
			driveTable.addMouseListener(new TableSelectionRowMouseListener());
			driveTable.setName(TableTypeConstants.TableType.LOADER_CONTENT_DRIVE.toString());
			driveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			driveTable.setAutoResizeMode(260);
		}
		return driveTable;
	}

	/**
	 * This method initializes transportPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	JScrollPane getTransportPane() {
		if (transportPane == null) {
			transportPane = new JScrollPane();
			transportPane.setViewportView(getTransportTable());
			transportPane.setOpaque(true);
			transportPane.getViewport().setBackground(UIManager.getColor("Sesam.Color.Loader.Viewport"));
			transportPane.setMaximumSize(new Dimension(1024, 128));
		}
		return transportPane;
	}

	/**
	 * This method initializes transportTable
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	ToolTipSortableTable getTransportTable() {
		if (transportTable == null) {
			transportTable = UIFactory.createToolTipSortableTable();
			transportTable.addMouseListener(new TableSelectionRowMouseListener());
			transportTable.setName(TableTypeConstants.TableType.LOADER_CONTENT_CHANGER.toString());
			transportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// With both row and column selection turned off, JTable draws no cell as selected,
			// even though a selection mode is set.
			transportTable.setRowSelectionAllowed(false);
			transportTable.setColumnSelectionAllowed(false);
			transportTable.setAutoResizeMode(260);
		}
		return transportTable;
	}

	private JLabel getBigArrowUpLabel() {
		if (bigArrowUpLabel == null) {
			// Up and down arrows reuse the single "bigarrowupdown" image.
			bigArrowUpLabel = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("bigarrowupdown"));
		}
		return bigArrowUpLabel;
	}

	/**
	 * This method initializes portPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	JScrollPane getPortPane() {
		if (portPane == null) {
			portPane = new JScrollPane();
			portPane.setViewportView(getPortTable());
			portPane.setOpaque(true);
			portPane.getViewport().setBackground(UIManager.getColor("Sesam.Color.Loader.Viewport"));
		}
		return portPane;
	}

	/**
	 * This method initializes portTable
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	ToolTipSortableTable getPortTable() {
		if (portTable == null) {
			portTable = UIFactory.createToolTipSortableTable();
			portTable.addMouseListener(new TableSelectionRowMouseListener());
			portTable.setName(TableTypeConstants.TableType.LOADER_CONTENT_PORT.toString());
			portTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			portTable.setAutoResizeMode(260);
		}
		return portTable;
	}

	private JLabel getBigArrowDownLabel() {
		if (bigArrowDownLabel == null) {
			bigArrowDownLabel = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("bigarrowupdown"));
		}
		return bigArrowDownLabel;
	}

	private JLabel getBigArrowRightLabel() {
		if (bigArrowRightLabel == null) {
			bigArrowRightLabel = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("bigarrowleftright"));
		}
		return bigArrowRightLabel;
	}

	/**
	 * This method initializes statusTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = UIFactory.createJTextField("");
			// Read-only and borderless so it reads as a status line; it starts empty and only
			// changes when other code sets its text.
			statusTextField.setEditable(false);
			statusTextField.setBorder(null);
		}
		return statusTextField;
	}

	/**
	 * One new instance is added to each table; it needs no state of its own because it identifies
	 * the table from the event source.
	 */
	private class TableSelectionRowMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			// The cast holds because this listener is only attached to the four tables built in
			// this class.
			JTable table = (JTable) e.getSource();
			String selectedTable = table.getName();
			// Names set in the table getters drive this choice; presses on the slot or transport
			// table match neither branch and change nothing.
			if (TableTypeConstants.TableType.LOADER_CONTENT_DRIVE.toString().equals(selectedTable))
				getPortTable().setSelectedRow(null);
			else if (TableTypeConstants.TableType.LOADER_CONTENT_PORT.toString().equals(selectedTable))
				getDriveTable().setSelectedRow(null);

		}

	}

}
