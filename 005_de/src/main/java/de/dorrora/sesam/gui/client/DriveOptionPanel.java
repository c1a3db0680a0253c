/*
 * Builds a fixed-pixel Swing panel of drive settings, with a large icon button on the left and
 * label/control rows on the right for an SMS number, a media timeout, a device path, an eject
 * flag, mount, unmount and eject commands, and a reset button. The constructor runs initialize,
 * which creates the labels, switches to absolute layout and adds every component through lazy
 * getters, and then customInit, which sets the icon and the spinner bounds. The getters hand other
 * code the same component instances that were added here. The panel holds no values of its own.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.dorrora.swing.JPopupTextPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

public class DriveOptionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton driveBitmap2 = null;
	private JLabel smsNrLabel = null;
	private JTextField smsNr = null;
	private JLabel mediaTimeoutLabel = null;
	private JLabel mountCmdLabel = null;
	private JLabel umountCmdLabel = null;
	private JLabel ejectCmdLabel = null;
	private JLabel devicePathLabel = null;
	private JSpinner mediaTimeout = null;
	private JPopupTextPane mountCmd = null;
	private JPopupTextPane umountCmd = null;
	private JPopupTextPane ejectCmd = null;
	private JPopupTextPane devicePath = null;
	/**
	 * Looked up from the look-and-feel defaults when the field initializer runs, which is before
	 * the constructor body, so it is ready when initialize calls the getters. The four
	 * JPopupTextPane controls share this one instance so that they are drawn like text fields.
	 */
	private Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border"); //$NON-NLS-1$
	private JButton buttonReset = null;
	
	private JLabel ejectFlagLabel = null;
	private JComboBox ejectFlagCB = null;
	

	/**
	 * This is the default constructor
	 */
	public DriveOptionPanel() {
		// initialize must run first so that the components exist and are added. customInit then
		// reaches the same instances through the lazy getters.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon icon = null;
		icon = new ImageIcon(imageIcons.getImage("mediadialog")); //$NON-NLS-1$
		
		// customInit für JButton-Panel 2			
		getDriveBitmap2().setIcon(icon);
		// The arguments are value 0, minimum 0, maximum 999 and step 1. The spinner arrows
		// therefore stop at 0 and 999. This model replaces the spinner's default unbounded model.
		SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 999, 1);
		getMediaTimeout().setModel(model);		
	}
	
	private void initialize() {
		ejectFlagLabel = new JLabel();
		ejectFlagLabel.setBounds(new Rectangle(132, 118, 148, 22));
		ejectFlagLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Eject_flag")); //$NON-NLS-1$
		ejectFlagLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		devicePathLabel = new JLabel();
		devicePathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Device_path")); //$NON-NLS-1$
		devicePathLabel.setSize(new Dimension(148, 22));
		devicePathLabel.setLocation(new Point(132, 93));
		devicePathLabel.setEnabled(true);
		devicePathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		ejectCmdLabel = new JLabel();
		ejectCmdLabel.setBounds(new Rectangle(132, 218, 148, 22));
		ejectCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Eject_cmd")); //$NON-NLS-1$
		ejectCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		umountCmdLabel = new JLabel();
		umountCmdLabel.setBounds(new Rectangle(132, 193, 148, 22));
		umountCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Umount_cmd")); //$NON-NLS-1$
		umountCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		mountCmdLabel = new JLabel();
		mountCmdLabel.setBounds(new Rectangle(132, 168, 148, 22));
		mountCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Mount_cmd")); //$NON-NLS-1$
		mountCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		mediaTimeoutLabel = new JLabel();
		mediaTimeoutLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Media_timeout")); //$NON-NLS-1$
		mediaTimeoutLabel.setSize(new Dimension(148, 22));
		mediaTimeoutLabel.setLocation(new Point(132, 43));
		mediaTimeoutLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		smsNrLabel = new JLabel();
		smsNrLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		smsNrLabel.setSize(new Dimension(148, 22));
		smsNrLabel.setLocation(new Point(132, 18));
		smsNrLabel.setEnabled(false);
		smsNrLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_no")); //$NON-NLS-1$
		// With no layout manager, each child is placed only by its own bounds. Labels sit at x=132
		// with width 148 and controls at x=290 with width 235, so the right edge is at 525 inside
		// the 538-pixel width. Rows start at y=18, 43, 93, 118, 168, 193, 218 and 243, each 22
		// pixels high.
		this.setLayout(null);
		// A parent layout reads the preferred size. The setSize call only matters where no layout
		// manager resizes the panel.
		this.setPreferredSize(new Dimension(538, 254));
		this.setSize(new Dimension(538, 327));
		this.setLocation(new Point(0, 0));
		// Under a null layout, add order only sets the painting order. No two of these bounds
		// overlap, so the order has no visible effect.
		this.add(getDriveBitmap2(), null);
		this.add(smsNrLabel, null);
		this.add(getSmsNr(), null);
		this.add(mediaTimeoutLabel, null);
		this.add(mountCmdLabel, null);
		this.add(umountCmdLabel, null);
		this.add(ejectCmdLabel, null);
		this.add(devicePathLabel, null);
		this.add(getMediaTimeout(), null);
		this.add(getMountCmd(), null);
		this.add(getUmountCmd(), null);
		this.add(getEjectCmd(), null);
		this.add(getDevicePath(), null);
		this.add(getButtonReset(), null);
		this.add(ejectFlagLabel, null);
		this.add(getEjectFlagCB(), null);	
	}

	/**
	 * This method initializes driveBitmap2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDriveBitmap2() {
		// The component is created on the first call and reused afterwards. Because initialize
		// calls this getter, later calls return the instance already on the panel.
		if (driveBitmap2 == null) {
			driveBitmap2 = new JButton();
			// Spans the left column from x=10 to 121 and from y=18 to 248, beside all label rows.
			driveBitmap2.setBounds(new Rectangle(10, 18, 111, 230));
			// Without a painted border, the button shows mainly its icon.
			driveBitmap2.setBorderPainted(false);
		}
		return driveBitmap2;
	}

	/**
	 * This method initializes smsNr
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getSmsNr() {
		if (smsNr == null) {
			smsNr = new JTextField();
			smsNr.setBounds(new Rectangle(290, 18, 235, 22));
			// Starts disabled, as its label does. Nothing in this class enables it again.
			smsNr.setEnabled(false);
		}
		return smsNr;
	}

	/**
	 * This method initializes mediaTimeout
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getMediaTimeout() {
		if (mediaTimeout == null) {
			mediaTimeout = new JSpinner();
			mediaTimeout.setBounds(new Rectangle(290, 43, 235, 22));
			mediaTimeout.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return mediaTimeout;
	}

	/**
	 * This method initializes mountCmd
	 * 
	 * @return javax.swing.JTextPane
	 */
	JPopupTextPane getMountCmd() {
		if (mountCmd == null) {
			mountCmd = new JPopupTextPane();
			mountCmd.setBounds(new Rectangle(290, 168, 235, 22));
			// The same tooltip key is used for all four command and path panes.
			mountCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1")); //$NON-NLS-1$
			mountCmd.setBorder(textFieldBorder);
			// All four JPopupTextPane controls are created disabled. Nothing in this class enables
			// them.
			mountCmd.setEnabled(false);
		}
		return mountCmd;
	}

	/**
	 * This method initializes umountCmd
	 * 
	 * @return javax.swing.JTextPane
	 */
	JPopupTextPane getUmountCmd() {
		if (umountCmd == null) {
			umountCmd = new JPopupTextPane();
			umountCmd.setBounds(new Rectangle(290, 193, 235, 22));
			umountCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1")); //$NON-NLS-1$
			umountCmd.setBorder(textFieldBorder);
			umountCmd.setEnabled(false);
		}
		return umountCmd;
	}

	/**
	 * This method initializes ejectCmd
	 * 
	 * @return javax.swing.JTextPane
	 */
	JPopupTextPane getEjectCmd() {
		if (ejectCmd == null) {
			ejectCmd = new JPopupTextPane();
			ejectCmd.setBounds(new Rectangle(290, 218, 235, 22));
			ejectCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1")); //$NON-NLS-1$
			ejectCmd.setBorder(textFieldBorder);
			ejectCmd.setEnabled(false);
		}
		return ejectCmd;
	}

	/**
	 * This method initializes devicePath
	 * 
	 * @return javax.swing.JTextPane
	 */
	JPopupTextPane getDevicePath() {
		if (devicePath == null) {
			devicePath = new JPopupTextPane();
			devicePath.setBounds(new Rectangle(290, 93, 235, 22));
			devicePath.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1")); //$NON-NLS-1$
			devicePath.setBorder(textFieldBorder);
			devicePath.setEnabled(false);
		}
		return devicePath;
	}

	/**
	 * This method initializes buttonReset	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getButtonReset() {
		if (buttonReset == null) {
			buttonReset = new JButton();
			// The button gets only its text and layout here. No action listener is attached in
			// this class.
			buttonReset.setText(LocalStrings.getString("DriveDialog.Button_Set_to_standard")); //$NON-NLS-1$
			buttonReset.setBounds(new Rectangle(290, 243, 235, 22));
			buttonReset.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return buttonReset;
	}

	/**
	 * This method initializes ejectFlagCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	@SuppressWarnings("unchecked")
	JComboBox getEjectFlagCB() {
		if (ejectFlagCB == null) {
			// Created empty. The raw JComboBox type is why unchecked warnings are suppressed on
			// this method.
			ejectFlagCB = new JComboBox();
			ejectFlagCB.setBounds(new Rectangle(290, 118, 235, 22));
			// The drop-down list shows at most two rows before it needs scrolling.
			ejectFlagCB.setMaximumRowCount(2);
			ejectFlagCB.setToolTipText(LocalStrings.getString("DriveDialog.Tooltip_Eject_flag")); //$NON-NLS-1$
			ejectFlagCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return ejectFlagCB;
	}

	/**
	 * The label getters return fields assigned in initialize, so they are non-null once the
	 * constructor has finished.
	 */
	public JLabel getSmsNrLabel() {
		return smsNrLabel;
	}

	public JLabel getMediaTimeoutLabel() {
		return mediaTimeoutLabel;
	}

	public JLabel getMountCmdLabel() {
		return mountCmdLabel;
	}

	public JLabel getUmountCmdLabel() {
		return umountCmdLabel;
	}

	public JLabel getEjectCmdLabel() {
		return ejectCmdLabel;
	}

	public JLabel getDevicePathLabel() {
		return devicePathLabel;
	}

	/**
	 * Returns the same border instance that the four JPopupTextPane controls use.
	 */
	public Border getTextFieldBorder() {
		return textFieldBorder;
	}

	public JLabel getEjectFlagLabel() {
		return ejectFlagLabel;
	}
	
}
