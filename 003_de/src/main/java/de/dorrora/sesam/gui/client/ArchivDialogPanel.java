/*
 * Builds a Swing panel with four tables (slot, drive, transport and port), large arrow icons
 * placed between them, and a read-only status line at the bottom. The constructor runs initialize,
 * which creates the three arrow labels and then pulls in the whole component tree through a chain
 * of lazy getters. It then runs customInit, which sets the icons and colours on components that
 * already exist. Each getter creates its component on the first call and stores it in a field, so
 * every later call, from this class or from a subclass through the protected getters, gets the
 * same instance. The tables are built with the default JTable constructor, so they start with an
 * empty default model.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ArchivDialogPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each component field stays null until its getter first runs, and the getters are what fill
	 * these fields.
	 */
	private JScrollPane slotPane = null;
	private JTable slotTable = null;
	private JScrollPane drivePane = null;
	private JTable driveTable = null;
	private JScrollPane transportPane = null;
	private JTable transportTable = null;
	private JScrollPane portPane = null;
	private JTable portTable = null;
	/**
	 * The three arrow labels are assigned directly in initialize, not by lazy getters, so the
	 * arrow panel getters and customInit both depend on initialize having run first.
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
	 * This is the default constructor
	 */
	public ArchivDialogPanel() {
		super();
		// The order matters: customInit sets icons on the arrow labels that initialize creates, so
		// calling it first would throw NullPointerException.
		initialize();
		customInit();
	}

	/**
	 * Applies the look settings that need finished components: it loads two images by key from the
	 * shared ImageIcons instance, wraps them as icons, and colours each scroll pane's viewport and
	 * table.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon bigArrowLeftRightIcon = new ImageIcon(imageIcons.getImage("bigarrowleftright"));
		// One up-down icon object is shared by both the up arrow label and the down arrow label.
		ImageIcon bigArrowUpDownIcon = new ImageIcon(imageIcons.getImage("bigarrowupdown"));
		bigArrowUpLabel.setIcon(bigArrowUpDownIcon);
		bigArrowRightLabel.setIcon(bigArrowLeftRightIcon);
		bigArrowDownLabel.setIcon(bigArrowUpDownIcon);
		
		// The viewport shows through below the last table row, so it gets the darkened control
		// colour while the table body uses the dark shadow colour; the same pattern repeats for
		// all four panes.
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
	 */
	private void initialize() {
		// The arrow labels carry no text; their 50 by 50 size comes only from the preferred size,
		// and their images arrive later in customInit.
		bigArrowDownLabel = new JLabel();
		bigArrowDownLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		bigArrowDownLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowDownLabel.setText("");
		bigArrowUpLabel = new JLabel();
		bigArrowUpLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		bigArrowUpLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowUpLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		bigArrowUpLabel.setText("");
		bigArrowRightLabel = new JLabel();
		bigArrowRightLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		bigArrowRightLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowRightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bigArrowRightLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		bigArrowRightLabel.setText("");
		// The panel starts at 595 by 413. The BorderLayout then puts the main table area in the
		// centre and the status strip along the bottom edge.
		this.setSize(595, 413);
		this.setLayout(new BorderLayout());
		// This single call builds the whole nested tree of panels, panes and tables through the
		// lazy getters.
		this.add(getJPanelMain(), BorderLayout.CENTER);
		this.add(getStatusPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * This method initializes slotPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getSlotPane() {
		// The slot pane is larger than the 100 by 100 drive, transport and port panes, because it
		// fills the whole left column. It is the only pane whose border is removed.
		if (slotPane == null) {
			slotPane = new JScrollPane();
			slotPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			slotPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			slotPane.setBorder(null);
			slotPane.setViewportView(getSlotTable());
			slotPane.setPreferredSize(new Dimension(260, 400));
		}
		return slotPane;
	}
	
	/**
	 * This method initializes slotTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getSlotTable() {
		// Code outside the class can reach this table through the protected getter to set a model
		// or read the selection; the same holds for the other three tables.
		if (slotTable == null) {
			slotTable = new JTable();
			slotTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return slotTable;
	}
	
	/**
	 * This method initializes drivePane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getDrivePane() {
		// Set up like the slot pane except for size and border. The vertical scroll bar is always
		// shown, even when the list is short.
		if (drivePane == null) {
			drivePane = new JScrollPane();
			drivePane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			drivePane.setPreferredSize(new Dimension(100, 100));
			drivePane.setViewportView(getDriveTable());
			drivePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return drivePane;
	}
	
	/**
	 * This method initializes driveTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getDriveTable() {
		if (driveTable == null) {
			driveTable = new JTable();
			driveTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			transportPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			transportPane.setPreferredSize(new Dimension(100, 100));
			transportPane.setViewportView(getTransportTable());
			transportPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return transportPane;
	}
	
	/**
	 * This method initializes transportTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getTransportTable() {
		if (transportTable == null) {
			transportTable = new JTable();
			transportTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			portPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			portPane.setPreferredSize(new Dimension(100, 100));
			portPane.setViewportView(getPortTable());
			portPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return portPane;
	}
	
	/**
	 * This method initializes portTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getPortTable() {
		if (portTable == null) {
			portTable = new JTable();
			portTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return portTable;
	}
	
	/**
	 * The 20 pixel preferred height is enough for the 16 pixel text field at the north edge.
	 */
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			statusPanel = new JPanel();
			statusPanel.setLayout(new BorderLayout());
			statusPanel.setPreferredSize(new Dimension(20, 20));
			statusPanel.add(getStatusTextField(), BorderLayout.NORTH);
		}
		return statusPanel;
	}
	
	/**
	 * Protected, so subclasses can write status messages. The field cannot be edited and uses a
	 * smaller 9 point font.
	 */
	protected JTextField getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = new JTextField();
			statusTextField.setPreferredSize(new Dimension(580, 16));
			statusTextField.setText("");
			statusTextField.setEditable(false);
			statusTextField.setFont(new Font("Tahoma", Font.PLAIN, 9));
		}
		return statusTextField;
	}
	
	/**
	 * Each arrow panel wraps a label created in initialize; calling it before then would try to
	 * add a null label and fail.
	 */
	private JPanel getJPanelArrowRight() {
		if (jPanelArrowRight == null) {
			jPanelArrowRight = new JPanel();
			jPanelArrowRight.setLayout(new BorderLayout());
			// A 64 by 64 panel around the 50 by 50 label, with the label centred by the
			// BorderLayout centre slot.
			jPanelArrowRight.setPreferredSize(new Dimension(64, 64));
			jPanelArrowRight.add(bigArrowRightLabel, BorderLayout.CENTER);
		}
		return jPanelArrowRight;
	}
	
	private JPanel getJPanelArrowDown() {
		if (jPanelArrowDown == null) {
			jPanelArrowDown = new JPanel();
			jPanelArrowDown.setLayout(new BorderLayout());
			jPanelArrowDown.setPreferredSize(new Dimension(64, 64));
			jPanelArrowDown.add(bigArrowDownLabel, BorderLayout.CENTER);
		}
		return jPanelArrowDown;
	}
	
	private JPanel getJPanelArrowUp() {
		if (jPanelArrowUp == null) {
			jPanelArrowUp = new JPanel();
			jPanelArrowUp.setLayout(new BorderLayout());
			jPanelArrowUp.setPreferredSize(new Dimension(64, 64));
			jPanelArrowUp.add(bigArrowUpLabel, BorderLayout.CENTER);
		}
		return jPanelArrowUp;
	}
	
	private JPanel getJPanelSlot() {
		if (jPanelSlot == null) {
			jPanelSlot = new JPanel();
			jPanelSlot.setLayout(new BorderLayout());
			jPanelSlot.add(getSlotPane(), BorderLayout.CENTER);
		}
		return jPanelSlot;
	}
	
	private JPanel getJPanelDrive() {
		if (jPanelDrive == null) {
			jPanelDrive = new JPanel();
			jPanelDrive.setLayout(new BorderLayout());
			jPanelDrive.add(getDrivePane(), BorderLayout.CENTER);
		}
		return jPanelDrive;
	}
	
	private JPanel getJPanelTransport() {
		if (jPanelTransport == null) {
			jPanelTransport = new JPanel();
			jPanelTransport.setLayout(new BorderLayout());
			jPanelTransport.add(getTransportPane(), BorderLayout.CENTER);
			// The down arrow sits under the transport table inside this panel. The up arrow is
			// placed below the drive panel by getJPanelDriveAndArrow.
			jPanelTransport.add(getJPanelArrowDown(), BorderLayout.SOUTH);
		}
		return jPanelTransport;
	}
	
	private JPanel getJPanelDriveAndArrow() {
		if (jPanelDriveAndArrow == null) {
			jPanelDriveAndArrow = new JPanel();
			jPanelDriveAndArrow.setLayout(new BorderLayout());
			// With a preferred size of 171 by 207, the south arrow panel takes its 64 pixel height
			// and the drive pane gets the remaining 143.
			jPanelDriveAndArrow.setPreferredSize(new Dimension(171, 207));
			jPanelDriveAndArrow.add(getJPanelDrive(), BorderLayout.CENTER);
			jPanelDriveAndArrow.add(getJPanelArrowUp(), BorderLayout.SOUTH);
		}
		return jPanelDriveAndArrow;
	}
	
	/**
	 * Wraps only the transport panel in its centre, so it lays out exactly as that panel does.
	 */
	private JPanel getJPanelTransportAndArrow() {
		if (jPanelTransportAndArrow == null) {
			jPanelTransportAndArrow = new JPanel();
			jPanelTransportAndArrow.setLayout(new BorderLayout());
			jPanelTransportAndArrow.add(getJPanelTransport(), BorderLayout.CENTER);
		}
		return jPanelTransportAndArrow;
	}
	
	private JPanel getJPanelRight() {
		if (jPanelRight == null) {
			jPanelRight = new JPanel();
			// The nested call returns the panel just assigned, because the field is already
			// non-null, so BoxLayout gets this same panel as its target rather than causing a
			// second construction.
			jPanelRight.setLayout(new BoxLayout(getJPanelRight(), BoxLayout.Y_AXIS));
			// The children stack from top to bottom: drive with the up arrow, transport with the
			// down arrow, then port.
			jPanelRight.add(getJPanelDriveAndArrow(), null);
			jPanelRight.add(getJPanelTransportAndArrow(), null);
			jPanelRight.add(getJPanelPort(), null);
		}
		return jPanelRight;
	}
	
	private JPanel getJPanelPort() {
		if (jPanelPort == null) {
			jPanelPort = new JPanel();
			jPanelPort.setLayout(new BorderLayout());
			jPanelPort.add(getPortPane(), BorderLayout.CENTER);
		}
		return jPanelPort;
	}
	
	private JPanel getJPanelLeft() {
		if (jPanelLeft == null) {
			jPanelLeft = new JPanel();
			jPanelLeft.setLayout(new BorderLayout());
			jPanelLeft.add(getJPanelSlot(), BorderLayout.CENTER);
			// The right arrow sits at the east edge of the slot column, between the slot table and
			// the right column.
			jPanelLeft.add(getJPanelArrowRight(), BorderLayout.EAST);
		}
		return jPanelLeft;
	}
	
	private JPanel getJPanelMain() {
		if (jPanelMain == null) {
			jPanelMain = new JPanel();
			// This uses the same self-call pattern as getJPanelRight; the X axis places the left
			// column and the right column side by side.
			jPanelMain.setLayout(new BoxLayout(getJPanelMain(), BoxLayout.X_AXIS));
			jPanelMain.add(getJPanelLeft(), null);
			jPanelMain.add(getJPanelRight(), null);
		}
		return jPanelMain;
	}
	
}
