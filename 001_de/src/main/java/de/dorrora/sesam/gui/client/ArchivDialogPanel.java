/*
 * Builds a Swing panel that shows four sortable tables, for slots, drives, transports and ports,
 * with arrow pictures between them and a read-only status line at the bottom. The slot table fills
 * the left side with a right-pointing arrow beside it. The drive, transport and port tables are
 * stacked on the right, with an arrow below the drive table and another below the transport table.
 * Each pane, table and wrapper panel is created on the first call to its getter and cached in its
 * field. The protected getters let subclasses reach the same table, pane and status field
 * instances to fill them. The constructor must run initialize before customInit, because
 * customInit sets icons on labels that initialize creates.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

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
import javax.swing.SwingConstants;

/**
 * Panel with the slot, drive, transport and port tables of an archive.
 */
public class ArchivDialogPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each scroll pane holds the table of the same name as its viewport view, and both stay null
	 * until their getter first runs.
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
	 * The arrow labels are created eagerly in initialize and not through getters, because the
	 * arrow panels add these fields directly and would otherwise add null.
	 */
	private JLabel bigArrowRightLabel = null;
	private JLabel bigArrowUpLabel = null;
	private JLabel bigArrowDownLabel = null;
    private JPanel statusPanel = null;
    private JTextField statusTextField = null;

	/**
	 * Wrapper panels that only nest the panes and arrows; all are private and are built lazily
	 * from getJPanelMain downward.
	 */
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
	public ArchivDialogPanel()
	{
		super();
		initialize();
		// Runs after initialize, so the labels and panes it changes already exist.
		customInit();
	}

	/**
	 * Sets the arrow icons and the background colors of the panes and tables.
	 */
	private void customInit()
	{
		// A single up/down icon instance is shared by the up and the down label; only the right
		// arrow uses the left/right icon.
		final ImageIcon bigArrowLeftRightIcon = SesamIconsFactory.getImageIcon("/images/bigarrowleftright.gif");
		final ImageIcon bigArrowUpDownIcon = SesamIconsFactory.getImageIcon("/images/bigarrowupdown.gif");
		bigArrowUpLabel.setIcon(bigArrowUpDownIcon);
		bigArrowRightLabel.setIcon(bigArrowLeftRightIcon);
		bigArrowDownLabel.setIcon(bigArrowUpDownIcon);
		
		// For each pane, the viewport is painted in a darker control color so any space below the
		// last row differs from the table background. The getters only return instances that
		// initialize has already built here.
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
		// The three labels must be assigned before getJPanelMain is called below, because the
		// arrow panels it builds add these fields as they stand.
		bigArrowDownLabel = new JLabel();
		bigArrowDownLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		bigArrowDownLabel.setPreferredSize(new java.awt.Dimension(50,50));
		bigArrowDownLabel.setText("");
		bigArrowUpLabel = new JLabel();
		bigArrowUpLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		bigArrowUpLabel.setPreferredSize(new java.awt.Dimension(50,50));
		bigArrowUpLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		bigArrowUpLabel.setText("");
		bigArrowRightLabel = new JLabel();
		bigArrowRightLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		bigArrowRightLabel.setPreferredSize(new java.awt.Dimension(50,50));
		bigArrowRightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bigArrowRightLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		bigArrowRightLabel.setText("");
		// Sets only an initial size; a parent layout manager may resize the panel later.
		this.setSize(595, 413);
		this.setLayout(new BorderLayout());
		// Building the main panel triggers the whole lazy chain of getters, so every table and
		// pane exists once this line returns.
		this.add(getJPanelMain(), BorderLayout.CENTER);
        this.add(getStatusPanel(), BorderLayout.SOUTH);
		
	}

	/**
	 * This method initializes slotPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getSlotPane() {
		if (slotPane == null) {
			slotPane = new JScrollPane();
			// Only this pane has no border, and it is taller than the others (preferred 260x400
			// against 100x100), so the slot list takes up the left column.
			slotPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			slotPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			slotPane.setBorder(null);
			// Calling getSlotTable here creates the table if needed, so the pane always shows the
			// same instance that getSlotTable returns to callers.
			slotPane.setViewportView(getSlotTable());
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
		if (slotTable == null)
		{
			slotTable = new SortableTable();
			slotTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Each table gets its own striped-row style provider instance rather than a shared
			// one.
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
		if (drivePane == null)
		{
			drivePane = new JScrollPane();
			drivePane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			drivePane.setPreferredSize(new java.awt.Dimension(100,100));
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
	protected SortableTable getDriveTable() {
		if (driveTable == null)
		{
			driveTable = new SortableTable();
			driveTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
		if (transportPane == null)
		{
			transportPane = new JScrollPane();
			transportPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			transportPane.setPreferredSize(new java.awt.Dimension(100,100));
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
	protected SortableTable getTransportTable() {
		if (transportTable == null)
		{
			transportTable = new SortableTable();
			transportTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
		if (portPane == null)
		{
			portPane = new JScrollPane();
			portPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			portPane.setPreferredSize(new java.awt.Dimension(100,100));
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
	protected SortableTable getPortTable() {
		if (portTable == null)
		{
			portTable = new SortableTable();
			portTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			portTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return portTable;
	}

    /**
     * This method initializes statusPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getStatusPanel() {
        if (statusPanel == null) {
            statusPanel = new JPanel();
            statusPanel.setLayout(new BorderLayout());
            // The 20 pixel preferred height fixes the height of the south strip, and the 16 pixel
            // text field sits at its top.
            statusPanel.setPreferredSize(new Dimension(20, 20));
            statusPanel.add(getStatusTextField(), BorderLayout.NORTH);
        }
        return statusPanel;
    }
	
    /**
     * This method initializes statusTextField
     * 
     * @return javax.swing.JTextField
     */
    protected JTextField getStatusTextField() {
        if (statusTextField == null) {
            statusTextField = new JTextField();
            statusTextField.setPreferredSize(new java.awt.Dimension(580,16));
            statusTextField.setText("");
            // Read-only, so the status line changes only when code sets its text through
            // getStatusTextField.
            statusTextField.setEditable(false);
            statusTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        }
        return statusTextField;
    }

	
	/**
	 * This method initializes jPanelArrowRight	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelArrowRight() {
		if (jPanelArrowRight == null) {
			jPanelArrowRight = new JPanel();
			jPanelArrowRight.setLayout(new BorderLayout());
			jPanelArrowRight.setPreferredSize(new java.awt.Dimension(64,64));
			// Adds the label field directly, so the label must have been created in initialize
			// before this getter first runs.
			jPanelArrowRight.add(bigArrowRightLabel, BorderLayout.CENTER);
		}
		return jPanelArrowRight;
	}

	/**
	 * This method initializes jPanelArrowDown	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelArrowDown() {
		if (jPanelArrowDown == null) {
			jPanelArrowDown = new JPanel();
			jPanelArrowDown.setLayout(new BorderLayout());
			jPanelArrowDown.setPreferredSize(new java.awt.Dimension(64,64));
			jPanelArrowDown.add(bigArrowDownLabel, BorderLayout.CENTER);
		}
		return jPanelArrowDown;
	}

	/**
	 * This method initializes jPanelArrowUp	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelArrowUp() {
		if (jPanelArrowUp == null) {
			jPanelArrowUp = new JPanel();
			jPanelArrowUp.setLayout(new BorderLayout());
			jPanelArrowUp.setPreferredSize(new java.awt.Dimension(64,64));
			jPanelArrowUp.add(bigArrowUpLabel, BorderLayout.CENTER);
		}
		return jPanelArrowUp;
	}

	/**
	 * This method initializes jPanelSlot	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelSlot() {
		if (jPanelSlot == null) {
			jPanelSlot = new JPanel();
			jPanelSlot.setLayout(new BorderLayout());
			jPanelSlot.add(getSlotPane(), BorderLayout.CENTER);
		}
		return jPanelSlot;
	}

	/**
	 * This method initializes jPanelDrive	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelDrive() {
		if (jPanelDrive == null) {
			jPanelDrive = new JPanel();
			jPanelDrive.setLayout(new BorderLayout());
			jPanelDrive.add(getDrivePane(), BorderLayout.CENTER);
		}
		return jPanelDrive;
	}

	/**
	 * This method initializes jPanelTransport	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTransport() {
		if (jPanelTransport == null) {
			jPanelTransport = new JPanel();
			jPanelTransport.setLayout(new BorderLayout());
			jPanelTransport.add(getTransportPane(), BorderLayout.CENTER);
			// The down arrow is part of the transport panel itself and sits below the transport
			// table.
			jPanelTransport.add(getJPanelArrowDown(), BorderLayout.SOUTH);
		}
		return jPanelTransport;
	}

	/**
	 * This method initializes jPanelDriveAndArrow	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelDriveAndArrow() {
		if (jPanelDriveAndArrow == null) {
			jPanelDriveAndArrow = new JPanel();
			jPanelDriveAndArrow.setLayout(new BorderLayout());
			// Only this right-hand block has a preferred size set (171x207), which shapes how the
			// vertical BoxLayout of jPanelRight shares its height.
			jPanelDriveAndArrow.setPreferredSize(new java.awt.Dimension(171,207));
			jPanelDriveAndArrow.add(getJPanelDrive(), BorderLayout.CENTER);
			// The up arrow sits below the drive table, between it and the transport block.
			jPanelDriveAndArrow.add(getJPanelArrowUp(), BorderLayout.SOUTH);
		}
		return jPanelDriveAndArrow;
	}

	/**
	 * This method initializes jPanelTransportAndArrow	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTransportAndArrow() {
		if (jPanelTransportAndArrow == null) {
			jPanelTransportAndArrow = new JPanel();
			jPanelTransportAndArrow.setLayout(new BorderLayout());
			// Wraps jPanelTransport alone, since that panel already carries its own down arrow.
			jPanelTransportAndArrow.add(getJPanelTransport(), BorderLayout.CENTER);
		}
		return jPanelTransportAndArrow;
	}

	/**
	 * This method initializes jPanelRight	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelRight() {
		if (jPanelRight == null) {
			jPanelRight = new JPanel();
			// The nested getJPanelRight call returns the field assigned on the line above, so the
			// BoxLayout targets this same panel, which BoxLayout requires of its target.
			jPanelRight.setLayout(new BoxLayout(getJPanelRight(), BoxLayout.Y_AXIS));
			// With a vertical BoxLayout the order of the add calls is the order from top to
			// bottom: drive, transport, port.
			jPanelRight.add(getJPanelDriveAndArrow(), null);
			jPanelRight.add(getJPanelTransportAndArrow(), null);
			jPanelRight.add(getJPanelPort(), null);
		}
		return jPanelRight;
	}

	/**
	 * This method initializes jPanelPort	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelPort() {
		if (jPanelPort == null) {
			jPanelPort = new JPanel();
			jPanelPort.setLayout(new BorderLayout());
			jPanelPort.add(getPortPane(), BorderLayout.CENTER);
		}
		return jPanelPort;
	}

	/**
	 * This method initializes jPanelLeft	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelLeft() {
		if (jPanelLeft == null) {
			jPanelLeft = new JPanel();
			jPanelLeft.setLayout(new BorderLayout());
			jPanelLeft.add(getJPanelSlot(), BorderLayout.CENTER);
			// The right arrow sits east of the slot table, between the left column and the
			// right-hand tables.
			jPanelLeft.add(getJPanelArrowRight(), BorderLayout.EAST);
		}
		return jPanelLeft;
	}

	/**
	 * This method initializes jPanelMain	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelMain() {
		if (jPanelMain == null) {
			jPanelMain = new JPanel();
			// As in getJPanelRight, the inner call returns the field just assigned. Here the X
			// axis places the left column first and the right column after it.
			jPanelMain.setLayout(new BoxLayout(getJPanelMain(), BoxLayout.X_AXIS));
			jPanelMain.add(getJPanelLeft(), null);
			jPanelMain.add(getJPanelRight(), null);
		}
		return jPanelMain;
	}

}
