/*
 * Builds a Swing panel that shows four sortable tables (slot, drive, transport and port) with
 * large arrow icons between them and a read-only status field along the bottom. The constructor
 * calls initialize, which asks for the main and status panels. Those getters in turn call the
 * nested getters, so the whole component tree is built in one pass. Each getter creates its
 * component only while its field is still null and returns the stored instance after that, so
 * every component exists exactly once. customInit runs afterwards and sets icons and colours on
 * components that only exist once initialize has finished.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ArchivDialogPanel extends JPanel {
	private static final long serialVersionUID = -6635236996743519314L;
	/**
	 * Every component field starts null and is filled only by its getter. Inside the class, reach
	 * components through the getters rather than the fields, because a field may still be null.
	 */
	private JScrollPane slotPane = null;
	private SortableTable slotTable = null;
	private JScrollPane drivePane = null;
	private SortableTable driveTable = null;
	private JScrollPane transportPane = null;
	private SortableTable transportTable = null;
	private JScrollPane portPane = null;
	private SortableTable portTable = null;
	/**
	 * The three arrow labels have no getters of their own. Each is created inside its arrow
	 * panel's getter, so it stays null until that getter has run.
	 */
	private JLabel bigArrowRightLabel = null;
	private JLabel bigArrowUpLabel = null;
	private JLabel bigArrowDownLabel = null;
	private JPanel statusPanel = null;
	private JTextField statusTextField = null;
	private JPanel jPanelArrowRight = null;
	private JPanel jPanelArrowDown = null;
	private JPanel jPanelArrowUp = null;
	private JPanel jPanelSlot = null;
	private JPanel jPanelDrive = null;
	private JPanel jPanelTransport = null;
	private JPanel jPanelDriveAndArrow = null;
	private JPanel jPanelTransportAndArrow = null;
	private JPanel jPanelRight = null;
	private JPanel jPanelPort = null;
	private JPanel jPanelLeft = null;
	private JPanel jPanelMain = null;

	/**
	 * The order of these two calls is required. customInit calls setIcon on the arrow labels, and
	 * if it ran first those labels would still be null and the call would throw a
	 * NullPointerException.
	 */
	public ArchivDialogPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Applies the appearance that the layout builders leave at Swing defaults. The up and down
	 * labels share one icon instance, while the right label gets the left-right icon.
	 */
	private void customInit() {
		// Icons are looked up by classpath resource path. What happens when a resource is missing
		// depends on SesamIconsFactory, which this class does not handle.
		ImageIcon bigArrowLeftRightIcon = SesamIconsFactory.getImageIcon("/images/bigarrowleftright.gif");
		ImageIcon bigArrowUpDownIcon = SesamIconsFactory.getImageIcon("/images/bigarrowupdown.gif");

		bigArrowUpLabel.setIcon(bigArrowUpDownIcon);
		bigArrowRightLabel.setIcon(bigArrowLeftRightIcon);
		bigArrowDownLabel.setIcon(bigArrowUpDownIcon);

		// Each scroll pane gets the same treatment: the viewport's darker control colour fills any
		// area the table rows do not cover, and the table body uses the dark-shadow colour. The
		// getters used here return the instances already placed in the layout, so no new
		// components are created.
		getSlotPane().setOpaque(true);
		getSlotPane().getViewport().setBackground(SystemColor.control.darker());
		getSlotTable().setBackground(SystemColor.controlDkShadow);
		getDrivePane().setOpaque(true);
		getDrivePane().getViewport().setBackground(SystemColor.control.darker());
		getDriveTable().setBackground(SystemColor.controlDkShadow);
		getTransportPane().setOpaque(true);
		getTransportPane().getViewport().setBackground(SystemColor.control.darker());
		getTransportTable().setBackground(SystemColor.controlDkShadow);
		getPortPane().setOpaque(true);
		getPortPane().getViewport().setBackground(SystemColor.control.darker());
		getPortTable().setBackground(SystemColor.controlDkShadow);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// BorderLayout gives the main panel all the spare space in the centre. The status panel at
		// the south keeps its preferred height and stretches only in width.
		this.setLayout(new BorderLayout());
		this.add(getJPanelMain(), BorderLayout.CENTER);
		this.add(getStatusPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes slotPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getSlotPane() {
		// This is the lazy-creation pattern every getter follows. The first call builds and
		// configures the component, and later calls return the same object, so putting a component
		// into the layout twice never duplicates it.
		if (slotPane == null) {
			slotPane = new JScrollPane();
			// A scrollbar that is always shown keeps the table's visible width steady. Without it,
			// the width would change as soon as there were more rows than fit.
			slotPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			slotPane.setBorder(null);
			slotPane.setViewportView(getSlotTable());
			// The slot pane asks for 260x400, larger than the 100x100 of the other three panes.
			// This makes the left-hand slot column the tallest and widest table area at its
			// preferred size.
			slotPane.setPreferredSize(new java.awt.Dimension(260,400));
		}
		return slotPane;
	}

	/**
	 * This method initializes slotTable
	 *
	 * @return javax.swing.JTable
	 */
	protected SortableTable getSlotTable() {
		// No table model or columns are set here. The getter is protected, so code beyond this
		// class's private layout builders can reach the table and fill it.
		if (slotTable == null) {
			slotTable = new SortableTable();
			// Each table gets its own style provider instance, which gives the table rows
			// alternating stripes.
			slotTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return slotTable;
	}

	/**
	 * This method initializes drivePane
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getDrivePane() {
		if (drivePane == null) {
			drivePane = new JScrollPane();
			// The 100x100 preferred size is only a starting point. The enclosing GridBag cells use
			// fill BOTH with non-zero weights, so the pane grows with the dialog.
			drivePane.setPreferredSize(new java.awt.Dimension(100,100));
			drivePane.setViewportView(getDriveTable());
			drivePane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return drivePane;
	}

	/**
	 * This method initializes driveTable
	 *
	 * @return javax.swing.JTable
	 */
	protected SortableTable getDriveTable() {
		if (driveTable == null) {
			driveTable = new SortableTable();
			driveTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return driveTable;
	}

	/**
	 * This method initializes transportPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getTransportPane() {
		if (transportPane == null) {
			transportPane = new JScrollPane();
			transportPane.setPreferredSize(new java.awt.Dimension(100,100));
			transportPane.setViewportView(getTransportTable());
			transportPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return transportPane;
	}

	/**
	 * This method initializes transportTable
	 *
	 * @return javax.swing.JTable
	 */
	protected SortableTable getTransportTable() {
		if (transportTable == null) {
			transportTable = new SortableTable();
			transportTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return transportTable;
	}

	/**
	 * This method initializes portPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getPortPane() {
		if (portPane == null) {
			portPane = new JScrollPane();
			portPane.setPreferredSize(new java.awt.Dimension(100,100));
			portPane.setViewportView(getPortTable());
			portPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return portPane;
	}

	/**
	 * This method initializes portTable
	 *
	 * @return javax.swing.JTable
	 */
	protected SortableTable getPortTable() {
		if (portTable == null) {
			portTable = new SortableTable();
			portTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return portTable;
	}

	/**
	 * A single-cell GridBag holds the status field. Column weight 1.0 with fill BOTH stretches the
	 * field across the full width. Row weight 0.0 means extra height is never given to this row,
	 * so the field stays at its preferred height. The trailing Double.MIN_VALUE entries belong to
	 * an unused extra column and row.
	 */
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			statusPanel = new JPanel();
			GridBagLayout gbl_statusPanel = new GridBagLayout();
			gbl_statusPanel.columnWidths = new int[]{0, 0};
			gbl_statusPanel.rowHeights = new int[]{0, 0};
			gbl_statusPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_statusPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			statusPanel.setLayout(gbl_statusPanel);
			GridBagConstraints gbc_statusTextField = new GridBagConstraints();
			gbc_statusTextField.fill = GridBagConstraints.BOTH;
			gbc_statusTextField.gridx = 0;
			gbc_statusTextField.gridy = 0;
			statusPanel.add(getStatusTextField(), gbc_statusTextField);
		}
		return statusPanel;
	}

	/**
	 * This method initializes statusTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getStatusTextField() {
		// The field is created empty and read-only, so users cannot type into it, and it uses the
		// small SepFont size. The getter is protected, so status text can be set through it from
		// outside this class's private builders.
		if (statusTextField == null) {
			statusTextField = new JTextField();
			statusTextField.setText("");
			statusTextField.setEditable(false);
			statusTextField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		}
		return statusTextField;
	}

	/**
	 * Builds a fixed 64x64 cell holding the 50x50 right-arrow label. With weight 1.0 and fill
	 * BOTH, the label expands to fill the whole cell. This is also where bigArrowRightLabel is
	 * first assigned.
	 */
	private JPanel getJPanelArrowRight() {
		if (jPanelArrowRight == null) {
			jPanelArrowRight = new JPanel();
			jPanelArrowRight.setPreferredSize(new Dimension(64, 64));
			GridBagLayout gbl_jPanelArrowRight = new GridBagLayout();
			gbl_jPanelArrowRight.columnWidths = new int[]{0, 0};
			gbl_jPanelArrowRight.rowHeights = new int[]{0, 0};
			gbl_jPanelArrowRight.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelArrowRight.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelArrowRight.setLayout(gbl_jPanelArrowRight);
			bigArrowRightLabel = new JLabel();
			bigArrowRightLabel.setPreferredSize(new Dimension(50, 50));
			// Centring keeps the icon in the middle of the label once fill BOTH has stretched the
			// label past its 50 pixels.
			bigArrowRightLabel.setHorizontalAlignment(SwingConstants.CENTER);
			bigArrowRightLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			bigArrowRightLabel.setText("");
			GridBagConstraints gbc_bigArrowRightLabel = new GridBagConstraints();
			gbc_bigArrowRightLabel.fill = GridBagConstraints.BOTH;
			gbc_bigArrowRightLabel.gridx = 0;
			gbc_bigArrowRightLabel.gridy = 0;
			jPanelArrowRight.add(bigArrowRightLabel, gbc_bigArrowRightLabel);
		}
		return jPanelArrowRight;
	}

	/**
	 * Same 64x64 single-cell structure as the right arrow. This getter is the only place
	 * bigArrowDownLabel is created, and that label ends up under the transport table.
	 */
	private JPanel getJPanelArrowDown() {
		if (jPanelArrowDown == null) {
			jPanelArrowDown = new JPanel();
			jPanelArrowDown.setPreferredSize(new Dimension(64, 64));
			GridBagLayout gbl_jPanelArrowDown = new GridBagLayout();
			gbl_jPanelArrowDown.columnWidths = new int[]{0, 0};
			gbl_jPanelArrowDown.rowHeights = new int[]{0, 0};
			gbl_jPanelArrowDown.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelArrowDown.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelArrowDown.setLayout(gbl_jPanelArrowDown);
			bigArrowDownLabel = new JLabel();
			bigArrowDownLabel.setPreferredSize(new Dimension(50, 50));
			bigArrowDownLabel.setText("");
			GridBagConstraints gbc_bigArrowDownLabel = new GridBagConstraints();
			gbc_bigArrowDownLabel.fill = GridBagConstraints.BOTH;
			gbc_bigArrowDownLabel.gridx = 0;
			gbc_bigArrowDownLabel.gridy = 0;
			jPanelArrowDown.add(bigArrowDownLabel, gbc_bigArrowDownLabel);
		}
		return jPanelArrowDown;
	}

	/**
	 * Same 64x64 single-cell structure again. This getter is the only place bigArrowUpLabel is
	 * created, and that label ends up under the drive table.
	 */
	private JPanel getJPanelArrowUp() {
		if (jPanelArrowUp == null) {
			jPanelArrowUp = new JPanel();
			jPanelArrowUp.setPreferredSize(new Dimension(64, 64));
			GridBagLayout gbl_jPanelArrowUp = new GridBagLayout();
			gbl_jPanelArrowUp.columnWidths = new int[]{0, 0};
			gbl_jPanelArrowUp.rowHeights = new int[]{0, 0};
			gbl_jPanelArrowUp.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelArrowUp.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelArrowUp.setLayout(gbl_jPanelArrowUp);
			bigArrowUpLabel = new JLabel();
			bigArrowUpLabel.setPreferredSize(new Dimension(50, 50));
			bigArrowUpLabel.setDisplayedMnemonic(0);
			bigArrowUpLabel.setText("");
			GridBagConstraints gbc_bigArrowUpLabel = new GridBagConstraints();
			gbc_bigArrowUpLabel.fill = GridBagConstraints.BOTH;
			gbc_bigArrowUpLabel.gridx = 0;
			gbc_bigArrowUpLabel.gridy = 0;
			jPanelArrowUp.add(bigArrowUpLabel, gbc_bigArrowUpLabel);
		}
		return jPanelArrowUp;
	}

	/**
	 * Wraps the slot scroll pane in a single GridBag cell with weight 1.0 in both directions. The
	 * pane therefore takes every pixel its parent gives this panel.
	 */
	private JPanel getJPanelSlot() {
		if (jPanelSlot == null) {
			jPanelSlot = new JPanel();
			GridBagLayout gbl_jPanelSlot = new GridBagLayout();
			gbl_jPanelSlot.columnWidths = new int[]{0, 0};
			gbl_jPanelSlot.rowHeights = new int[]{0, 0};
			gbl_jPanelSlot.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelSlot.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelSlot.setLayout(gbl_jPanelSlot);
			GridBagConstraints gbc_slotPane = new GridBagConstraints();
			gbc_slotPane.fill = GridBagConstraints.BOTH;
			gbc_slotPane.gridx = 0;
			gbc_slotPane.gridy = 0;
			jPanelSlot.add(getSlotPane(), gbc_slotPane);
		}
		return jPanelSlot;
	}

	/**
	 * Same one-cell wrapper as the slot panel, here around the drive scroll pane.
	 */
	private JPanel getJPanelDrive() {
		if (jPanelDrive == null) {
			jPanelDrive = new JPanel();
			GridBagLayout gbl_jPanelDrive = new GridBagLayout();
			gbl_jPanelDrive.columnWidths = new int[]{0, 0};
			gbl_jPanelDrive.rowHeights = new int[]{0, 0};
			gbl_jPanelDrive.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelDrive.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelDrive.setLayout(gbl_jPanelDrive);
			GridBagConstraints gbc_drivePane = new GridBagConstraints();
			gbc_drivePane.fill = GridBagConstraints.BOTH;
			gbc_drivePane.gridx = 0;
			gbc_drivePane.gridy = 0;
			jPanelDrive.add(getDrivePane(), gbc_drivePane);
		}
		return jPanelDrive;
	}

	/**
	 * Stacks the transport pane above the down arrow panel with a 5-pixel gap. Both rows have
	 * weight 1.0, so extra height is split equally: with 100 spare pixels, each row receives about
	 * 50. The arrow cell can therefore grow beyond its 64-pixel preferred height.
	 */
	private JPanel getJPanelTransport() {
		if (jPanelTransport == null) {
			jPanelTransport = new JPanel();
			GridBagLayout gbl_jPanelTransport = new GridBagLayout();
			gbl_jPanelTransport.columnWidths = new int[]{0, 0};
			gbl_jPanelTransport.rowHeights = new int[]{0, 0, 0};
			gbl_jPanelTransport.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelTransport.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
			jPanelTransport.setLayout(gbl_jPanelTransport);
			GridBagConstraints gbc_transportPane = new GridBagConstraints();
			gbc_transportPane.fill = GridBagConstraints.BOTH;
			gbc_transportPane.insets = new Insets(0, 0, 5, 0);
			gbc_transportPane.gridx = 0;
			gbc_transportPane.gridy = 0;
			jPanelTransport.add(getTransportPane(), gbc_transportPane);
			GridBagConstraints gbc_jPanelArrowDown = new GridBagConstraints();
			gbc_jPanelArrowDown.fill = GridBagConstraints.BOTH;
			gbc_jPanelArrowDown.gridx = 0;
			gbc_jPanelArrowDown.gridy = 1;
			jPanelTransport.add(getJPanelArrowDown(), gbc_jPanelArrowDown);
		}
		return jPanelTransport;
	}

	/**
	 * Stacks the drive panel above the up arrow panel, using the same equal row weights and
	 * 5-pixel gap as the transport stack. The 171x207 preferred size sets this block's starting
	 * size within the right column.
	 */
	private JPanel getJPanelDriveAndArrow() {
		if (jPanelDriveAndArrow == null) {
			jPanelDriveAndArrow = new JPanel();
			jPanelDriveAndArrow.setPreferredSize(new Dimension(171, 207));
			GridBagLayout gbl_jPanelDriveAndArrow = new GridBagLayout();
			gbl_jPanelDriveAndArrow.columnWidths = new int[]{0, 0};
			gbl_jPanelDriveAndArrow.rowHeights = new int[]{0, 0, 0};
			gbl_jPanelDriveAndArrow.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelDriveAndArrow.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
			jPanelDriveAndArrow.setLayout(gbl_jPanelDriveAndArrow);
			GridBagConstraints gbc_jPanelDrive = new GridBagConstraints();
			gbc_jPanelDrive.fill = GridBagConstraints.BOTH;
			gbc_jPanelDrive.insets = new Insets(0, 0, 5, 0);
			gbc_jPanelDrive.gridx = 0;
			gbc_jPanelDrive.gridy = 0;
			jPanelDriveAndArrow.add(getJPanelDrive(), gbc_jPanelDrive);
			GridBagConstraints gbc_jPanelArrowUp = new GridBagConstraints();
			gbc_jPanelArrowUp.fill = GridBagConstraints.BOTH;
			gbc_jPanelArrowUp.gridx = 0;
			gbc_jPanelArrowUp.gridy = 1;
			jPanelDriveAndArrow.add(getJPanelArrowUp(), gbc_jPanelArrowUp);
		}
		return jPanelDriveAndArrow;
	}

	/**
	 * The transport stack is the only child, placed at CENTER of a BorderLayout, so it fills this
	 * wrapper completely.
	 */
	private JPanel getJPanelTransportAndArrow() {
		if (jPanelTransportAndArrow == null) {
			jPanelTransportAndArrow = new JPanel();
			jPanelTransportAndArrow.setLayout(new BorderLayout());
			jPanelTransportAndArrow.add(getJPanelTransport(), BorderLayout.CENTER);
		}
		return jPanelTransportAndArrow;
	}

	/**
	 * Builds the right column as three rows from top to bottom: drive with up arrow, transport
	 * with down arrow, then port. The first two rows get a 5-pixel bottom gap. All three rows
	 * weigh 1.0, so spare height is shared equally: with 300 extra pixels, each row gains about
	 * 100.
	 */
	private JPanel getJPanelRight() {
		if (jPanelRight == null) {
			jPanelRight = new JPanel();
			GridBagLayout gbl_jPanelRight = new GridBagLayout();
			gbl_jPanelRight.columnWidths = new int[]{0, 0};
			gbl_jPanelRight.rowHeights = new int[]{0, 0, 0, 0};
			gbl_jPanelRight.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelRight.rowWeights = new double[]{1.0, 1.0, 1.0, Double.MIN_VALUE};
			jPanelRight.setLayout(gbl_jPanelRight);
			GridBagConstraints gbc_jPanelDriveAndArrow = new GridBagConstraints();
			gbc_jPanelDriveAndArrow.fill = GridBagConstraints.BOTH;
			gbc_jPanelDriveAndArrow.insets = new Insets(0, 0, 5, 0);
			gbc_jPanelDriveAndArrow.gridx = 0;
			gbc_jPanelDriveAndArrow.gridy = 0;
			jPanelRight.add(getJPanelDriveAndArrow(), gbc_jPanelDriveAndArrow);
			GridBagConstraints gbc_jPanelTransportAndArrow = new GridBagConstraints();
			gbc_jPanelTransportAndArrow.fill = GridBagConstraints.BOTH;
			gbc_jPanelTransportAndArrow.insets = new Insets(0, 0, 5, 0);
			gbc_jPanelTransportAndArrow.gridx = 0;
			gbc_jPanelTransportAndArrow.gridy = 1;
			jPanelRight.add(getJPanelTransportAndArrow(), gbc_jPanelTransportAndArrow);
			GridBagConstraints gbc_jPanelPort = new GridBagConstraints();
			gbc_jPanelPort.fill = GridBagConstraints.BOTH;
			gbc_jPanelPort.gridx = 0;
			gbc_jPanelPort.gridy = 2;
			jPanelRight.add(getJPanelPort(), gbc_jPanelPort);
		}
		return jPanelRight;
	}

	/**
	 * Same one-cell wrapper as the slot and drive panels, here around the port scroll pane. It
	 * sits in the last row of the right column.
	 */
	private JPanel getJPanelPort() {
		if (jPanelPort == null) {
			jPanelPort = new JPanel();
			GridBagLayout gbl_jPanelPort = new GridBagLayout();
			gbl_jPanelPort.columnWidths = new int[]{0, 0};
			gbl_jPanelPort.rowHeights = new int[]{0, 0};
			gbl_jPanelPort.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_jPanelPort.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelPort.setLayout(gbl_jPanelPort);
			GridBagConstraints gbc_portPane = new GridBagConstraints();
			gbc_portPane.fill = GridBagConstraints.BOTH;
			gbc_portPane.gridx = 0;
			gbc_portPane.gridy = 0;
			jPanelPort.add(getPortPane(), gbc_portPane);
		}
		return jPanelPort;
	}

	/**
	 * Builds the left side as two columns: the slot table, then the right-pointing arrow. The slot
	 * column has weight 1.0 and the arrow column 0.0, so all extra width goes to the slot table.
	 * The arrow keeps its 64-pixel preferred width, separated from the slot table by a 5-pixel
	 * right inset.
	 */
	private JPanel getJPanelLeft() {
		if (jPanelLeft == null) {
			jPanelLeft = new JPanel();
			GridBagLayout gbl_jPanelLeft = new GridBagLayout();
			gbl_jPanelLeft.columnWidths = new int[]{0, 0, 0};
			gbl_jPanelLeft.rowHeights = new int[]{0, 0};
			gbl_jPanelLeft.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			gbl_jPanelLeft.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelLeft.setLayout(gbl_jPanelLeft);
			GridBagConstraints gbc_jPanelSlot = new GridBagConstraints();
			gbc_jPanelSlot.fill = GridBagConstraints.BOTH;
			gbc_jPanelSlot.insets = new Insets(0, 0, 0, 5);
			gbc_jPanelSlot.gridx = 0;
			gbc_jPanelSlot.gridy = 0;
			jPanelLeft.add(getJPanelSlot(), gbc_jPanelSlot);
			GridBagConstraints gbc_jPanelArrowRight = new GridBagConstraints();
			gbc_jPanelArrowRight.fill = GridBagConstraints.BOTH;
			gbc_jPanelArrowRight.gridx = 1;
			gbc_jPanelArrowRight.gridy = 0;
			jPanelLeft.add(getJPanelArrowRight(), gbc_jPanelArrowRight);
		}
		return jPanelLeft;
	}

	/**
	 * Lays the left and right sides out horizontally, left first. BoxLayout sizes each child from
	 * its own minimum, preferred and maximum sizes, with no weights involved.
	 */
	private JPanel getJPanelMain() {
		if (jPanelMain == null) {
			jPanelMain = new JPanel();
			// The nested getJPanelMain() call does not recurse, because the field was assigned on
			// the line above and the getter just returns it. Creating the BoxLayout before the
			// panel exists would fail this way.
			jPanelMain.setLayout(new BoxLayout(getJPanelMain(), BoxLayout.X_AXIS));
			jPanelMain.add(getJPanelLeft(), null);
			jPanelMain.add(getJPanelRight(), null);
		}
		return jPanelMain;
	}

}
