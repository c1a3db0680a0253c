/*
 * Builds a fixed-position form for drive settings: a picture button on the left, a column of
 * labels at x=132 and a column of input widgets at x=290, each input 235 px wide, with rows 25 px
 * apart. The constructor runs initialize() and then customInit(). initialize() creates the labels
 * directly and the inputs through lazy getters, then adds everything to the panel. customInit()
 * then sets the icon and the spinner model on those same instances, so it has to run after
 * initialize(). The package-private getters hand the input widgets to other classes in this
 * package.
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
    private JLabel pathLabel = null;
    private JPopupTextPane path = null;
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
	 * Looked up once from the UI defaults under the text-field key, before the constructor body
	 * runs, so it is already set when the getters apply it. The same Border instance is shared by
	 * the five JPopupTextPane fields.
	 */
	private Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border");
	private JButton buttonReset = null;
    private JLabel ejectFlagLabel = null;
    private JComboBox ejectFlagCB = null;

	/**
	 * This is the default constructor
	 */
	public DriveOptionPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * The getters return the instances that initialize() already added, so the icon and model set
	 * here change widgets that are already on the panel rather than creating new ones.
	 */
	private void customInit(){
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));
	    getDriveBitmap2().setIcon(imageIcon1);

		// Starts at 0, allows 0 through 999, and steps by 1. It replaces the default unbounded
		// model that new JSpinner() created in getMediaTimeout(), so values outside that range are
		// refused.
		SpinnerNumberModel model = new SpinnerNumberModel(0,0,999,1);
		getMediaTimeout().setModel(model);


	}

	/**
	 * @return the pathLabel
	 */
	public JLabel getPathLabel() {
		return pathLabel;
	}

	/**
	 * @return the smsNrLabel
	 */
	public JLabel getSmsNrLabel() {
		return smsNrLabel;
	}

	/**
	 * @return the mediaTimeoutLabel
	 */
	public JLabel getMediaTimeoutLabel() {
		return mediaTimeoutLabel;
	}

	/**
	 * @return the mountCmdLabel
	 */
	public JLabel getMountCmdLabel() {
		return mountCmdLabel;
	}

	/**
	 * @return the umountCmdLabel
	 */
	public JLabel getUmountCmdLabel() {
		return umountCmdLabel;
	}

	/**
	 * @return the ejectCmdLabel
	 */
	public JLabel getEjectCmdLabel() {
		return ejectCmdLabel;
	}

	/**
	 * @return the devicePathLabel
	 */
	public JLabel getDevicePathLabel() {
		return devicePathLabel;
	}

	/**
	 * @return the textFieldBorder
	 */
	public Border getTextFieldBorder() {
		return textFieldBorder;
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        // Label rows sit at y=18 (SMS no), 43 (media timeout), 68 (path), 93 (device path), 118
        // (eject flag), 168, 193 and 218 (mount, umount and eject commands). No row uses y=143.
        // Each label sits on the same y as its input in the getters.
        ejectFlagLabel = new JLabel();
        ejectFlagLabel.setBounds(new Rectangle(132, 118, 148, 22));
        ejectFlagLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Eject_flag"));
        ejectFlagLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        devicePathLabel = new JLabel();
        devicePathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Device_path"));
        // setSize plus setLocation gives the same result as the setBounds calls used for the other
        // labels. Under the null layout, a component that gets neither keeps a zero size and does
        // not appear.
        devicePathLabel.setSize(new Dimension(148, 22));
        devicePathLabel.setLocation(new Point(132, 93));
        devicePathLabel.setEnabled(true);
        devicePathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

        ejectCmdLabel = new JLabel();
        ejectCmdLabel.setBounds(new Rectangle(132, 218, 148, 22));
        ejectCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Eject_cmd"));
        ejectCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        umountCmdLabel = new JLabel();
        umountCmdLabel.setBounds(new Rectangle(132, 193, 148, 22));
        umountCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Umount_cmd"));
        umountCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        mountCmdLabel = new JLabel();
        mountCmdLabel.setBounds(new Rectangle(132, 168, 148, 22));
        mountCmdLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Mount_cmd"));
        mountCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        mediaTimeoutLabel = new JLabel();
        mediaTimeoutLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Media_timeout"));
        mediaTimeoutLabel.setSize(new Dimension(148, 22));
        mediaTimeoutLabel.setLocation(new Point(132, 43));
        mediaTimeoutLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        smsNrLabel = new JLabel();
        smsNrLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        smsNrLabel.setSize(new Dimension(148, 22));
        smsNrLabel.setLocation(new Point(132, 18));
        // Shown greyed out to match smsNr, which its getter also creates disabled.
        smsNrLabel.setEnabled(false);
        smsNrLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_no"));
        pathLabel = new JLabel();
        pathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        pathLabel.setSize(new Dimension(148, 22));
        pathLabel.setLocation(new Point(132, 68));
        pathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Path_for_changeable_media"));
        // With no layout manager, the panel never repositions children, so each component's own
        // bounds decide where it appears.
        this.setLayout(null);
		// A parent's layout manager reads the preferred size of 538x254. The 538x327 size set on
		// the next line only applies until such a parent resizes the panel.
		this.setPreferredSize(new Dimension(538, 254));
		this.setSize(new Dimension(538, 327));
		this.setLocation(new Point(0, 0));
		// Each getX() call creates its widget on first use. Adding through the getters guarantees
		// that the instances on the panel are the ones later returned to callers.
		this.add(getDriveBitmap2(), null);
		this.add(smsNrLabel, null);
		this.add(getSmsNr(), null);
		this.add(pathLabel, null);
		this.add(getPath(), null);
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
		// Lazy creation: the first call builds and positions the button, and every later call
		// returns the same instance. The other input getters follow the same pattern.
		if (driveBitmap2 == null) {
			driveBitmap2 = new JButton();
			// Spans from y=18 to y=248 on the left, covering the height of all the label rows.
			driveBitmap2.setBounds(new Rectangle(10, 18, 111, 230));
			driveBitmap2.setBorderPainted(false);
		}
		return driveBitmap2;
	}

	/**
	 * This method initializes path
	 *
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getPath() {
		if (path == null) {
			path = new JPopupTextPane();
			path.setBounds(new Rectangle(290, 68, 235, 22)); 
			path.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			path.setBorder(textFieldBorder);
			// Created disabled, like the other JPopupTextPane fields and smsNr. Nothing in this
			// panel enables them, so they stay read-only until a caller turns them on.
			path.setEnabled(false);
		}
		return path;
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
			// This font is set on the spinner before customInit() replaces its model.
			mediaTimeout.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return mediaTimeout;
	}

	/**
	 * This method initializes mountCmd
	 *
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getMountCmd() {
		if (mountCmd == null) {
			mountCmd = new JPopupTextPane();
			mountCmd.setBounds(new Rectangle(290, 168, 235, 22));
			mountCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			mountCmd.setBorder(textFieldBorder);
			mountCmd.setEnabled(false);
		}
		return mountCmd;
	}

	/**
	 * This method initializes umountCmd
	 *
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getUmountCmd() {
		if (umountCmd == null) {
			umountCmd = new JPopupTextPane();
			umountCmd.setBounds(new Rectangle(290, 193, 235, 22));
			umountCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			umountCmd.setBorder(textFieldBorder);
			umountCmd.setEnabled(false);
		}
		return umountCmd;
	}

	/**
	 * This method initializes ejectCmd
	 *
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getEjectCmd() {
		if (ejectCmd == null) {
			ejectCmd = new JPopupTextPane();
			ejectCmd.setBounds(new Rectangle(290, 218, 235, 22));
			ejectCmd.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			ejectCmd.setBorder(textFieldBorder);
			ejectCmd.setEnabled(false);
		}
		return ejectCmd;
	}

	/**
	 * This method initializes devicePath
	 *
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getDevicePath() {
		if (devicePath == null) {
			devicePath = new JPopupTextPane();
			devicePath.setBounds(new Rectangle(290, 93, 235, 22));
			devicePath.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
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
			buttonReset.setText(LocalStrings.getString("DriveDialog.Button_Set_to_standard"));
			// Placed on the row after the eject command at y=243, in the input column. The panel
			// does not attach an action here; callers reach the button through this getter.
			buttonReset.setBounds(new Rectangle(290, 243, 235, 22));
			buttonReset.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return buttonReset;
	}

	/**
	 * This method initializes ejectFlagCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getEjectFlagCB() {
		if (ejectFlagCB == null) {
			// Created with no items, so whatever fills the list has to add them through this
			// getter. If more than two entries are added, the popup shows only two at a time and
			// scrolls.
			ejectFlagCB = new JComboBox<>();
			ejectFlagCB.setBounds(new Rectangle(290, 118, 235, 22));
			ejectFlagCB.setMaximumRowCount(2);
			ejectFlagCB.setToolTipText(LocalStrings.getString("DriveDialog.Tooltip_Eject_flag"));
			ejectFlagCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		}
		return ejectFlagCB;
	}

	/**
	 * @return the ejectFlagLabel
	 */
	public JLabel getEjectFlagLabel() {
		return ejectFlagLabel;
	}

}
