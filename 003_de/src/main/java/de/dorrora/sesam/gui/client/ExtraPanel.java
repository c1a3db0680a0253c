/*
 * Builds a fixed-size settings panel with three check boxes and a button at absolute pixel
 * positions. The constructor runs initialize, which adds each control through its lazy getter.
 * Each getter creates its control on the first call and returns that same instance afterwards, so
 * package code can reach the boxes through the getters. Labels and tooltips are joined from
 * several LocalStrings keys and cached in string fields by their own lazy getters. No listeners
 * are attached here, so this class itself does nothing when a control is used.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ExtraPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;

	/**
	 * Control fields stay null until their getter builds them; code must use the getters, not the
	 * fields.
	 */
	private JCheckBox updateTickerCB = null;

	private JCheckBox brokenBackupsCB = null;

	private JCheckBox filterInSeparateWindowCB = null;

	/**
	 * Text caches: once built, the same string is returned even if LocalStrings would now give
	 * something different.
	 */
	private String toolTipUpdateTicker = null;

	private String toolTipProvideBrokenBackups = null;

	private String toolTipOpenFilterInSeparateWindow = null;

	private String cbTextUpdateTicker = null;

	private String cbTextProvideBrokenBackups = null;

	private String cbTextOpenFilterInSeparateWindow = null;

	/**
	 * Left at the default null, so the same lazy pattern as the check boxes applies.
	 */
	private JButton buttonDriveGroupDefaultInterfaces;

	/**
	 * This is the default constructor
	 */
	public ExtraPanel() {
		super();
		// initialize calls every control getter, so all controls exist once the constructor
		// returns.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * 
	 */
	private void initialize() {
		// With no layout manager, only the setLocation and setSize calls in the getters decide
		// placement; a layout manager would ignore them.
		setLayout(null);
		setSize(new Dimension(387, 214));
		// A null-layout panel cannot work out a preferred size from its children, so it is set
		// explicitly for the parent's layout.
		setPreferredSize(new Dimension(387, 214));
		add(getUpdateTickerCB(), null);
		add(getBrokenBackupsCB(), null);
		add(getFilterInSeparateWindowCB(), null);
		add(getButtonDriveGroupDefaultInterfaces(), null);
	}

	/**
	 * This method initializes updateTickerCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getUpdateTickerCB() {
		// Lazy creation: repeated calls return the one box already added to the panel, never a
		// second one.
		if (updateTickerCB == null) {
			updateTickerCB = new JCheckBox();
			updateTickerCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Boxes are 48 pixels high and stacked on 48-pixel steps: y = 12, then 12 + 48 = 60,
			// then 60 + 48 = 108.
			updateTickerCB.setLocation(new Point(25, 12));
			// Width 350 from x = 25 reaches x = 375, inside the panel's 387-pixel width.
			updateTickerCB.setSize(new Dimension(350, 48));
			// Calling the text getters here builds and caches the localized strings when the box
			// is first created.
			updateTickerCB.setToolTipText(getToolTipUpdateTicker());
			updateTickerCB.setText(getCbTextUpdateTicker());
		}
		return updateTickerCB;
	}

	/**
	 * This method initializes brokenBackupsCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getBrokenBackupsCB() {
		if (brokenBackupsCB == null) {
			brokenBackupsCB = new JCheckBox();
			brokenBackupsCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			brokenBackupsCB.setToolTipText(getToolTipProvideBrokenBackups());
			brokenBackupsCB.setSize(new Dimension(350, 48));
			brokenBackupsCB.setLocation(new Point(25, 60));
			brokenBackupsCB.setText(getCbTextProvideBrokenBackups());
		}
		return brokenBackupsCB;
	}

	/**
	 * This method initializes filterInSeparateWindowCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getFilterInSeparateWindowCB() {
		if (filterInSeparateWindowCB == null) {
			filterInSeparateWindowCB = new JCheckBox();
			filterInSeparateWindowCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			filterInSeparateWindowCB.setSize(new Dimension(350, 48));
			filterInSeparateWindowCB.setLocation(new Point(25, 108));
			filterInSeparateWindowCB.setToolTipText(getToolTipOpenFilterInSeparateWindow());
			filterInSeparateWindowCB.setText(getCbTextOpenFilterInSeparateWindow());
		}
		return filterInSeparateWindowCB;
	}

	public String getToolTipUpdateTicker() {
		if (toolTipUpdateTicker == null) {
			// Fragments are appended with no separator, so any spacing between them must be in the
			// fragments themselves.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_1")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_2")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_3")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_4")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_5")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_6")); //$NON-NLS-1$
			// Caching here means the seven lookups run only on the first call.
			toolTipUpdateTicker = sb.toString();
		}
		return toolTipUpdateTicker;
	}

	public String getToolTipOpenFilterInSeparateWindow() {
		if (toolTipOpenFilterInSeparateWindow == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_1")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_2")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_3")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_4")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_5")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_6")); //$NON-NLS-1$
			toolTipOpenFilterInSeparateWindow = sb.toString();
		}
		return toolTipOpenFilterInSeparateWindow;
	}

	public String getToolTipProvideBrokenBackups() {
		if (toolTipProvideBrokenBackups == null) {
			StringBuffer sb = new StringBuffer();
			// Same join-and-cache pattern as above, but with two fragments.
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_1")); //$NON-NLS-1$
			toolTipProvideBrokenBackups = sb.toString();
		}
		return toolTipProvideBrokenBackups;
	}

	public String getCbTextOpenFilterInSeparateWindow() {
		if (cbTextOpenFilterInSeparateWindow == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_1")); //$NON-NLS-1$
			cbTextOpenFilterInSeparateWindow = sb.toString();
		}
		return cbTextOpenFilterInSeparateWindow;
	}

	public String getCbTextProvideBrokenBackups() {
		if (cbTextProvideBrokenBackups == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_1")); //$NON-NLS-1$
			cbTextProvideBrokenBackups = sb.toString();
		}
		return cbTextProvideBrokenBackups;
	}

	public String getCbTextUpdateTicker() {
		if (cbTextUpdateTicker == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_1")); //$NON-NLS-1$
			cbTextUpdateTicker = sb.toString();
		}
		return cbTextUpdateTicker;
	}

	JButton getButtonDriveGroupDefaultInterfaces() {
		if (buttonDriveGroupDefaultInterfaces == null) {
			buttonDriveGroupDefaultInterfaces = new JButton();
			// The last box ends at 108 + 48 = 156, leaving a 16-pixel gap; the 25-pixel button
			// then ends at 197, inside the panel's 214-pixel height.
			buttonDriveGroupDefaultInterfaces.setLocation(new Point(25, 172));
			buttonDriveGroupDefaultInterfaces
					.setText(LocalStrings.getString("DefaultsDialog.Label_User_specific")); //$NON-NLS-1$
			buttonDriveGroupDefaultInterfaces.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonDriveGroupDefaultInterfaces.setSize(new Dimension(350, 25));
		}
		return buttonDriveGroupDefaultInterfaces;
	}

} // @jve:decl-index=0:visual-constraint="10,141"
