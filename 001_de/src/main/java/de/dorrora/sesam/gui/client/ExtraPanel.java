/*
 * Builds a Swing panel of three checkboxes placed at fixed pixel positions. Each checkbox is
 * created lazily by its getter on the first call. Its label and tooltip come from getters that
 * join localized fragments from LocalStrings and cache the result in a field. The constructor
 * calls initialize, and initialize adds the checkboxes through their getters, so every checkbox
 * and string exists once construction ends. The checkbox getters are package-private, so other
 * classes in this package can read or set the selection state.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ExtraPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;
	/**
	 * Each checkbox field stays null until its getter first runs; reading the field directly
	 * before that sees null, so go through the getter.
	 */
	private JCheckBox updateTickerCB = null;
	private JCheckBox brokenBackupsCB = null;
	private JCheckBox filterInSeparateWindowCB = null;
	
	// Tooltip Strings
	private String toolTipUpdateTicker = null;
    private String toolTipProvideBrokenBackups = null;
    private String toolTipOpenFilterInSeparateWindow = null; 
	// CheckBox Strings
	private String cbTextUpdateTicker = null;
    private String cbTextProvideBrokenBackups = null;
    private String cbTextOpenFilterInSeparateWindow = null;
	
	/**
	 * This is the default constructor
	 */
	public ExtraPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// With a null layout, no manager sizes the children, so each checkbox must set its own
		// bounds or it will have zero size and not show.
		this.setLayout(null);
        this.setSize(new Dimension(387, 214));
        // The preferred size matches the fixed size, so an enclosing layout gives the panel 387 by
        // 214, which is enough to hold every absolutely placed child.
        this.setPreferredSize(new Dimension(387, 214));
        // Adding through the getters builds each checkbox, and with it each label and tooltip
        // string, in this order.
        this.add(getUpdateTickerCB(), null);
		this.add(getBrokenBackupsCB(), null);
		this.add(getFilterInSeparateWindowCB(), null);
	}

	/**
	 * This method initializes updateTickerCB	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getUpdateTickerCB() {
		if (updateTickerCB == null) {
            updateTickerCB = new JCheckBox();
            // The rows stack downward: y from 15 to 65, then 80 to 131, then 146 to 199, with 15
            // pixels between them and below the last. Each row runs from x 25 to 375, which fits
            // inside the 387 width.
            updateTickerCB.setBounds(new Rectangle(25, 15, 350, 50));
            updateTickerCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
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
            brokenBackupsCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            brokenBackupsCB.setToolTipText(getToolTipProvideBrokenBackups());
            // Setting size and location separately has the same effect as a single setBounds with
            // x 25, y 80, width 350 and height 51.
            brokenBackupsCB.setSize(new Dimension(350, 51));
            brokenBackupsCB.setLocation(new Point(25, 80));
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
            filterInSeparateWindowCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            filterInSeparateWindowCB.setSize(new Dimension(350, 53));
            filterInSeparateWindowCB.setLocation(new Point(25, 146));
            filterInSeparateWindowCB.setToolTipText(getToolTipOpenFilterInSeparateWindow());
            filterInSeparateWindowCB.setText(getCbTextOpenFilterInSeparateWindow());
        }
        return filterInSeparateWindowCB;
	}

	/**
	 * @return the toolTipUpdateTicker
	 */
	public String getToolTipUpdateTicker() {
		if ( toolTipUpdateTicker == null ) {
			// Appends the seven fragments in key order 0 to 6 with no separator, so any spacing or
			// markup has to be part of the fragments themselves.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_1"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_2"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_3"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_4"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_5"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_6"));
			this.toolTipUpdateTicker = sb.toString();
		}
		return toolTipUpdateTicker;
	}
	/**
	 * @return the toolTipOpenFilterInSeparateWindow
	 */
	public String getToolTipOpenFilterInSeparateWindow() {
		if ( this.toolTipOpenFilterInSeparateWindow == null ) {
			// Same pattern as the ticker tooltip: seven fragments are joined in key order and
			// cached on the first call.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_1"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_2"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_3"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_4"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_5"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_6"));
			this.toolTipOpenFilterInSeparateWindow = sb.toString();
		}
		return toolTipOpenFilterInSeparateWindow;
	}
	/**
	 * @return the toolTipProvideBrokenBackups
	 */
	public String getToolTipProvideBrokenBackups() {
		if ( this.toolTipProvideBrokenBackups == null ) {
			// Only two fragments make up this tooltip, joined directly in key order.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_1"));
			this.toolTipProvideBrokenBackups = sb.toString();
		}
		return toolTipProvideBrokenBackups;
	}
	/**
	 * @return the cbTextOpenFilterInSeparateWindow
	 */
	public String getCbTextOpenFilterInSeparateWindow() {
		if ( this.cbTextOpenFilterInSeparateWindow == null ) {
			// The label is built from two fragments and cached, so changing the text later means
			// writing the field or calling setText on the checkbox.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_1"));
			this.cbTextOpenFilterInSeparateWindow = sb.toString();
		}
		return cbTextOpenFilterInSeparateWindow;
	}
	/**
	 * @return the cbTextProvideBrokenBackups
	 */
	public String getCbTextProvideBrokenBackups() {
		if ( this.cbTextProvideBrokenBackups == null ) {
			// Two label fragments are joined in order with nothing inserted between them.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_1"));
			this.cbTextProvideBrokenBackups = sb.toString();
		}
		return cbTextProvideBrokenBackups;
	}
	/**
	 * @return the cbTextUpdateTicker
	 */
	public String getCbTextUpdateTicker() {
		if ( this.cbTextUpdateTicker == null ) {
			// Builds the ticker label on the first call; getUpdateTickerCB passes the cached
			// result to setText.
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_1"));
			this.cbTextUpdateTicker = sb.toString();
		}
		return cbTextUpdateTicker;
	}
}
