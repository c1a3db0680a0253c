/*
 * Builds a view of four scrollable tables, for slots, drives, transport and ports, with large
 * arrow icons between them and a read-only status line below. The slot table fills the left half
 * with a left-right arrow to its east. The right half stacks the drive, transport and port tables,
 * with an up-down arrow under drive and under transport. The constructor runs initialize, which
 * creates the arrow labels and assembles the nested panels through lazy getters, and then
 * customInit, which sets icons and colors on those parts. The tables, their scroll panes and the
 * status field are reached through protected getters, and nothing here fills the tables.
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
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

public class ArchivDialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each pane and table field stays null until its getter first runs; from then on the getter
	 * returns that one instance.
	 */
	private JScrollPane slotPane = null;
	
	private JXTable slotTable = null;
	
	private JScrollPane drivePane = null;
	
	private JXTable driveTable = null;
	
	private JScrollPane transportPane = null;
	
	private JXTable transportTable = null;
	
	private JScrollPane portPane = null;
	
	private JXTable portTable = null;
	
	/**
	 * The arrow labels are created directly in initialize, not lazily. The arrow panels add these
	 * fields as they are, so the labels must exist before getJPanelMain runs.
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
	 * Order matters here. initialize must build the arrow labels and the panel tree before
	 * customInit sets icons on the labels and colors on the panes; otherwise customInit would
	 * reach null labels.
	 */
	public ArchivDialogPanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		
		// The up and down labels share one up-down icon instance, while the left-right icon is
		// used once.
		ImageIcon bigArrowLeftRightIcon =
			new ImageIcon(imageIcons.getImage("bigarrowleftright"));
		ImageIcon bigArrowUpDownIcon =
			new ImageIcon(imageIcons.getImage("bigarrowupdown"));
		
		bigArrowUpLabel.setIcon(bigArrowUpDownIcon);
		bigArrowRightLabel.setIcon(bigArrowLeftRightIcon);
		bigArrowDownLabel.setIcon(bigArrowUpDownIcon);

		// The viewport background is a darker control color, so the area below the last row
		// differs from the rows, which use the dark shadow color. The same pair of colors is
		// applied to all four panes.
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
	 * The labels ask for 50 by 50 and carry empty text, so only the icon set later in customInit
	 * is shown.
	 */
	private void initialize() {
		bigArrowDownLabel = new JLabel();
		bigArrowDownLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		bigArrowDownLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowDownLabel.setText("");
		bigArrowUpLabel = new JLabel();
		bigArrowUpLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		bigArrowUpLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowUpLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		bigArrowUpLabel.setText("");
		bigArrowRightLabel = new JLabel();
		bigArrowRightLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		bigArrowRightLabel.setPreferredSize(new Dimension(50, 50));
		bigArrowRightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bigArrowRightLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		bigArrowRightLabel.setText("");
		// This fixed size is only a starting size, and the parent's layout may change it.
		this.setSize(595, 413);
		this.setLayout(new BorderLayout());
		this.add(getJPanelMain(), BorderLayout.CENTER);
		this.add(getStatusPanel(), BorderLayout.SOUTH);
	}

	/**
	 * The slot pane always shows a vertical scroll bar and has no border. Its preferred size of
	 * 260 by 400 asks for far more room than the 100 by 100 of the three right-hand panes.
	 */
	protected JScrollPane getSlotPane() {
		if (slotPane == null) {
			slotPane = new JScrollPane();
			slotPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			slotPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			slotPane.setBorder(null);
			slotPane.setViewportView(getSlotTable());
			slotPane.setPreferredSize(new Dimension(260, 400));
		}
		return slotPane;
	}
	
	protected JXTable getSlotTable() {
		if (slotTable == null) {
			slotTable = new JXTable();
			slotTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return slotTable;
	}
	
	/**
	 * The drive, transport and port panes follow one pattern: the default font, a preferred size
	 * of 100 by 100, their own table as the view, and a vertical scroll bar that is always shown.
	 */
	protected JScrollPane getDrivePane() {
		if (drivePane == null) {
			drivePane = new JScrollPane();
			drivePane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			drivePane.setPreferredSize(new Dimension(100, 100));
			drivePane.setViewportView(getDriveTable());
			drivePane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return drivePane;
	}

	protected JXTable getDriveTable() {
		if (driveTable == null) {
			driveTable = new JXTable();
			driveTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return driveTable;
	}

	protected JScrollPane getTransportPane() {
		if (transportPane == null) {
			transportPane = new JScrollPane();
			transportPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			transportPane.setPreferredSize(new Dimension(100, 100));
			transportPane.setViewportView(getTransportTable());
			transportPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return transportPane;
	}

	protected JXTable getTransportTable() {
		if (transportTable == null) {
			transportTable = new JXTable();
			transportTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return transportTable;
	}

	protected JScrollPane getPortPane() {
		if (portPane == null) {
			portPane = new JScrollPane();
			portPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			portPane.setPreferredSize(new Dimension(100, 100));
			portPane.setViewportView(getPortTable());
			portPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return portPane;
	}

	protected JXTable getPortTable() {
		if (portTable == null) {
			portTable = new JXTable();
			portTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return portTable;
	}

	/**
	 * The status panel asks for a height of 20, and its 16-pixel-high text field sits in the north
	 * region.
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
	 * The field is not editable and starts empty. Because the getter is protected, subclasses and
	 * the package can set its text.
	 */
	protected JTextField getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = new JTextField();
			statusTextField.setPreferredSize(new Dimension(580, 16));
			statusTextField.setText("");
			statusTextField.setEditable(false);
			statusTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
		}
		return statusTextField;
	}

	/**
	 * Each arrow panel asks for 64 by 64 and stretches its label over the center region.
	 */
	private JPanel getJPanelArrowRight() {
		if (jPanelArrowRight == null) {
			jPanelArrowRight = new JPanel();
			jPanelArrowRight.setLayout(new BorderLayout());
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

	/**
	 * The transport panel carries the down arrow under its own pane. The drive pane's up arrow is
	 * added one level higher, in getJPanelDriveAndArrow.
	 */
	private JPanel getJPanelTransport() {
		if (jPanelTransport == null) {
			jPanelTransport = new JPanel();
			jPanelTransport.setLayout(new BorderLayout());
			jPanelTransport.add(getTransportPane(), BorderLayout.CENTER);
			jPanelTransport.add(getJPanelArrowDown(), BorderLayout.SOUTH);
		}
		return jPanelTransport;
	}

	/**
	 * The preferred size of 171 by 207 fixes the drive block's request in the vertical stack, and
	 * the up arrow sits below the drive pane.
	 */
	private JPanel getJPanelDriveAndArrow() {
		if (jPanelDriveAndArrow == null) {
			jPanelDriveAndArrow = new JPanel();
			jPanelDriveAndArrow.setLayout(new BorderLayout());
			jPanelDriveAndArrow.setPreferredSize(new Dimension(171, 207));
			jPanelDriveAndArrow.add(getJPanelDrive(), BorderLayout.CENTER);
			jPanelDriveAndArrow.add(getJPanelArrowUp(), BorderLayout.SOUTH);
		}
		return jPanelDriveAndArrow;
	}

	/**
	 * Only wraps the transport panel, which already includes its down arrow.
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
	 * BoxLayout needs its target in the constructor. The inner getJPanelRight call returns the
	 * field just assigned, so it does not recurse. Children stack top to bottom: drive with arrow,
	 * transport with arrow, then port.
	 */
	private JPanel getJPanelRight() {
		if (jPanelRight == null) {
			jPanelRight = new JPanel();
			jPanelRight.setLayout(new BoxLayout(getJPanelRight(), BoxLayout.Y_AXIS));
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

	/**
	 * The slot pane fills the center, and the left-right arrow takes the east edge, between the
	 * slots and the right-hand stack.
	 */
	private JPanel getJPanelLeft() {
		if (jPanelLeft == null) {
			jPanelLeft = new JPanel();
			jPanelLeft.setLayout(new BorderLayout());
			jPanelLeft.add(getJPanelSlot(), BorderLayout.CENTER);
			jPanelLeft.add(getJPanelArrowRight(), BorderLayout.EAST);
		}
		return jPanelLeft;
	}

	/**
	 * Uses the same self-reference as getJPanelRight, which is safe because the field is set
	 * first. The left and right halves are laid out along the x axis.
	 */
	private JPanel getJPanelMain() {
		if (jPanelMain == null) {
			jPanelMain = new JPanel();
			jPanelMain.setLayout(new BoxLayout(getJPanelMain(),BoxLayout.X_AXIS));
			jPanelMain.add(getJPanelLeft(), null);
			jPanelMain.add(getJPanelRight(), null);
		}
		return jPanelMain;
	}

}
