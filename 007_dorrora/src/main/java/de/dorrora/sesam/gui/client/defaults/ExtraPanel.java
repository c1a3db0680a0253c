/*
 * Builds a fixed 387 by 214 pixel settings panel whose widgets are placed by absolute coordinates.
 * Their labels and tooltips are looked up by key through the client package's LocalStrings. Each
 * widget and each text comes from a getter that creates it on the first call and caches it in a
 * field, so the constructor's initialize call and any later caller share the same instances.
 * Initialize adds two checkboxes, one button, a label and a spinner. The remaining getters build
 * further widgets and texts only when they are called.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Encapsulate the extended GUI defaults dialog panel.
 *
 */
public class ExtraPanel extends JPanel {


	private static final long serialVersionUID = 8030749713026577280L;
	/**
	 * Widget and text fields start null. A null value tells the matching getter that it has not
	 * built that item yet.
	 */
	private JCheckBox updateTickerCB = null;
	private JCheckBox brokenBackupsCB = null;
	private JCheckBox animationForFilterCB = null;
	private String toolTipUpdateTicker = null;
	private String toolTipProvideBrokenBackups = null;
	private String toolTipOpenFilterInSeparateWindow = null;
	private String toolTipAnimationForFilter = null;
	private String cbTextUpdateTicker = null;
	private String cbTextProvideBrokenBackups = null;
	private String cbTextOpenFilterInSeparateWindow = null;
	private String cbTextAnimationForFilter = null;
	private JButton buttonDriveGroupDefaultInterfaces = null;
	private JCheckBox cbDockingSwitch = null;
	private JLabel lblMaxLogLines = null;
	private JSpinner spinnerMaxLogLines = null;

	/**
	 * This is the default constructor.
	 */
	public ExtraPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this.
	 *
	 */
	private void initialize() {
		// The max-log-lines label has no getter, so it is built inline. Its right edge at x
		// 27+181=208 leaves a 10 pixel gap before the spinner at x 218. The shared y of 136 and
		// height of 24 put both on one row.
		lblMaxLogLines = new JLabel();
		lblMaxLogLines.setText(LocalStrings.getString("ExtraPanel.Label_Max_log_lines")); //$NON-NLS-1$
		lblMaxLogLines.setBounds(new Rectangle(27, 136, 181, 24));
		lblMaxLogLines.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// Right alignment pushes the text against the spinner side of the label.
		lblMaxLogLines.setHorizontalAlignment(SwingConstants.RIGHT);

		// With a null layout manager nothing positions or sizes the children. Every child must
		// therefore carry explicit bounds when it is added, or it stays zero-sized and does not
		// show.
		this.setLayout(null);
		this.setSize(new Dimension(387, 214));
		// Pins the preferred size so that a parent's layout manager reserves the full 387 by 214
		// area, instead of whatever a null-layout panel would otherwise report.
		this.setPreferredSize(new Dimension(387, 214));
		// These are the first getter calls, so each one constructs its widget. Later calls from
		// other classes in the package return these same objects.
		this.add(getUpdateTickerCB(), null);
		this.add(getBrokenBackupsCB(), null);

		this.add(getButtonDriveGroupDefaultInterfaces(), null);

		this.add(lblMaxLogLines, null);
		this.add(getSpinnerMaxLogLines(), null);
	}

	/**
	 * This method initializes updateTickerCB.
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getUpdateTickerCB() {
		// The null check makes the checkbox a single instance however often the getter runs.
		if (updateTickerCB == null) {
			updateTickerCB = new JCheckBox();
			updateTickerCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// The ticker box spans y 12 to 60 and the broken-backups box spans y 60 to 108. They
			// are stacked with no gap, and each is 48 pixels high.
			updateTickerCB.setLocation(new Point(25, 12));
			updateTickerCB.setSize(new Dimension(350, 48));
			// The tooltip and the label come from their own caching getters, which assemble them
			// from several resource fragments.
			updateTickerCB.setToolTipText(getToolTipUpdateTicker());
			updateTickerCB.setText(getCbTextUpdateTicker());
		}
		return updateTickerCB;
	}

	/**
	 * This method initializes brokenBackupsCB.
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getBrokenBackupsCB() {
		if (brokenBackupsCB == null) {
			brokenBackupsCB = new JCheckBox();
			brokenBackupsCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			brokenBackupsCB.setToolTipText(getToolTipProvideBrokenBackups());
			brokenBackupsCB.setSize(new Dimension(350, 48));
			brokenBackupsCB.setLocation(new Point(25, 60));
			brokenBackupsCB.setText(getCbTextProvideBrokenBackups());
		}
		return brokenBackupsCB;
	}


	/**
	 * Joins seven localized fragments, keys _0 to _6, in order and adds no separator, so any
	 * spacing or markup must already be inside the fragments. The result is cached, so a locale
	 * change after the first call is not picked up.
	 */
	private String getToolTipUpdateTicker() {
		if (toolTipUpdateTicker==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_1")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_2")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_3")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_4")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_5")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Update_ticker_off_6")); //$NON-NLS-1$
			toolTipUpdateTicker = sb.toString();
			}
		return toolTipUpdateTicker;
	}


	/**
	 * Uses the same seven-fragment pattern as the ticker tooltip, cached in its own field.
	 */
	public String getToolTipOpenFilterInSeparateWindow() {
		if (toolTipOpenFilterInSeparateWindow==null) {
			StringBuffer sb=  new StringBuffer();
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
	/**
	 * Joins two fragments, _0 and _1, on the first call and keeps the result for later calls.
	 */
	public String getToolTipAnimationForFilter() {
		if (toolTipAnimationForFilter==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Animation_for_filter_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Animation_for_filter_1")); //$NON-NLS-1$
			toolTipAnimationForFilter = sb.toString();
			}
		return toolTipAnimationForFilter;
	}


	public String getToolTipProvideBrokenBackups() {
		if (toolTipProvideBrokenBackups==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_1")); //$NON-NLS-1$
			toolTipProvideBrokenBackups = sb.toString();
			}
		return toolTipProvideBrokenBackups;
	}
	/**
	 * The checkbox-text getters below follow the same two-fragment pattern. Each caches its own
	 * string, so its fragments are looked up once per panel instance.
	 */
	private String getCbTextOpenFilterInSeparateWindow() {
		if (cbTextOpenFilterInSeparateWindow==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Open_filter_in_separate_window_1")); //$NON-NLS-1$
			cbTextOpenFilterInSeparateWindow= sb.toString();
			}
		return cbTextOpenFilterInSeparateWindow;
	}

	private String getCbTextAnimationForFilter() {
		if (cbTextAnimationForFilter==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Animation_for_filter_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Animation_for_filter_1")); //$NON-NLS-1$
			cbTextAnimationForFilter = sb.toString();
			}
		return cbTextAnimationForFilter;
	}
	private String getCbTextProvideBrokenBackups() {
		if (cbTextProvideBrokenBackups==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Provide_broken_backups_1")); //$NON-NLS-1$
			cbTextProvideBrokenBackups = sb.toString();
			}
		return cbTextProvideBrokenBackups;
	}


	public String getCbTextUpdateTicker() {
		if (cbTextUpdateTicker==null) {
			StringBuffer sb=  new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_0")); //$NON-NLS-1$
			sb.append(LocalStrings.getString("DefaultsDialog.JCheckBox_Update_ticker_off_1")); //$NON-NLS-1$
			cbTextUpdateTicker = sb.toString();
			}
		return cbTextUpdateTicker;
	}

	/**
	 * This method initializes buttonDriveGroupDefaultInterfaces
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonDriveGroupDefaultInterfaces() {
		// Placed at y 172 to 197, below the log-lines row that ends at 160, which leaves 17 pixels
		// to the panel bottom at 214.
		if (buttonDriveGroupDefaultInterfaces == null) {
			buttonDriveGroupDefaultInterfaces = new JButton();
			buttonDriveGroupDefaultInterfaces.setLocation(new Point(25, 172));
			buttonDriveGroupDefaultInterfaces.setText(LocalStrings.getString("DefaultsDialog.Label_User_specific")); //$NON-NLS-1$
			buttonDriveGroupDefaultInterfaces.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDriveGroupDefaultInterfaces.setSize(new Dimension(350, 25));
		}
		return buttonDriveGroupDefaultInterfaces;
	}

	/**
	 * This method initializes cbDockingSwitch
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCbDockingSwitch() {
		// Would occupy y 112 to 136, between the broken-backups box ending at 108 and the
		// log-lines row starting at 136.
		if (cbDockingSwitch == null) {
			cbDockingSwitch = new JCheckBox();
			cbDockingSwitch.setSize(new Dimension(350, 24));
			cbDockingSwitch.setLocation(new Point(25, 112));
			cbDockingSwitch.setText(LocalStrings.getString("DefaultsDialog.Label_Docking_switch")); //$NON-NLS-1$
			cbDockingSwitch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbDockingSwitch;
	}
	
	/**
	 * This method initializes spinnerMaxLogLines
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getSpinnerMaxLogLines() {
		if (spinnerMaxLogLines == null) {
			// The model starts at its minimum of 60 and moves in steps of 1 up to 3000. The arrow
			// buttons stop at either bound because the model returns no next or previous value
			// beyond them.
			int initValue = 60;
			int minValue = 60;
			int maxValue = 3000;
			int stepSize = 1;
			SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);
			spinnerMaxLogLines = new JSpinner(model);
			// Only bounds are set here, so the spinner keeps its default font, unlike the other
			// widgets.
			spinnerMaxLogLines.setBounds(new Rectangle(218, 136, 60, 24));
		}
		return spinnerMaxLogLines;
	}

}
