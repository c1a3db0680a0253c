/*
 * Builds a panel of three labeled number spinners in rows with GroupLayout and exposes the
 * spinners, package-private, to TableSettingsDialog, which loads and saves their values.
 * Components are created lazily by their getters, so the layout calls in initialize both create
 * and place them, and later getter calls return the same instances. The panel also offers three
 * tooltip strings, each joined once from localized parts and then cached.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TableSettingsPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;
	
	/**
	 * Tooltip caches; each stays null until its getter first builds the string.
	 */
	private String toolTipProvideBrokenBackups = null;
	private String toolTipOpenFilterInSeparateWindow = null;
	private String toolTipAnimationForFilter = null;
	
	
	private JLabel lblResultSizeRequest;
	private JLabel lblResultSizeInitial ;
	private JSpinner spinnerResultSizeRequest;
	private JLabel lblResultTiming;
	private JSpinner spinnerResultTiming;
	private JSpinner spinnerResultSizeInitial;

	
	public TableSettingsPanel() {
		initialize();
	}

	private void initialize() {
		setSize(new Dimension(387, 214));
		// The laid-out rows need 10+157+10+60 = 237 pixels of width and 11+24+11+24+11+24 = 105 of
		// height, which fits inside this 260x122 preferred size.
		setPreferredSize(new Dimension(260, 122));
		
		GroupLayout groupLayout = new GroupLayout(this);
		// Each row is a sequence of a 10 px indent, the label fixed at 157 px, a 10 px gap and the
		// spinner fixed at 60 px, and all rows share one leading edge.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(groupLayout.createSequentialGroup()
								.addComponent(getLblResultSizeInitial(), GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
								.addGap(10)
								.addComponent(getSpinnerResultSizeInitial(), GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
							.addGroup(groupLayout.createSequentialGroup()
								.addComponent(getLblResultSizeRequest(), GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
								.addGap(10)
								.addComponent(getSpinnerResultSizeRequest(), GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
							.addGroup(groupLayout.createSequentialGroup()
								.addComponent(getLblResultTiming(), GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
								.addGap(10)
								.addComponent(getSpinnerResultTiming(), GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))))
		);
		// Rows are 24 px high spinners with 11 px gaps before each; every label is pushed down 5
		// px so it sits level with its spinner.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(11)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(5)
							.addComponent(getLblResultSizeInitial()))
						.addComponent(getSpinnerResultSizeInitial(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
					.addGap(11)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(5)
							.addComponent(getLblResultSizeRequest()))
						.addComponent(getSpinnerResultSizeRequest(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
					.addGap(11)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(5)
							.addComponent(getLblResultTiming()))
						.addComponent(getSpinnerResultTiming(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
				)
		);
		// GroupLayout adds the components named in its groups to this panel, so no explicit add
		// calls are needed.
		setLayout(groupLayout);

	}
	
	
	/**
	 * Joins the seven localized parts in order on the first call; later calls return the cached
	 * string.
	 */
	public String getToolTipOpenFilterInSeparateWindow() {
		if (toolTipOpenFilterInSeparateWindow == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_1"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_2"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_3"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_4"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_5"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Open_filter_in_separate_window_6"));
			toolTipOpenFilterInSeparateWindow = sb.toString();
		}
		return toolTipOpenFilterInSeparateWindow;
	}
	
	
	/**
	 * Two localized parts, joined once and cached like the other tooltips.
	 */
	public String getToolTipAnimationForFilter() {
		if (toolTipAnimationForFilter == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Animation_for_filter_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Animation_for_filter_1"));
			toolTipAnimationForFilter = sb.toString();
		}
		return toolTipAnimationForFilter;
	}
	
	public String getToolTipProvideBrokenBackups() {
		if (toolTipProvideBrokenBackups == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_0"));
			sb.append(LocalStrings.getString("DefaultsDialog.Tooltip_Provide_broken_backups_1"));
			toolTipProvideBrokenBackups = sb.toString();
		}
		return toolTipProvideBrokenBackups;
	}
	
	/**
	 * Labels are created lazily with their localized text, in the same way as the spinners.
	 */
	private JLabel getLblResultSizeInitial() {
		if (lblResultSizeInitial == null) {
			lblResultSizeInitial = new JLabel(LocalStrings.getString("ExtraPanel.Label_result_size_initial"));
		}
		return lblResultSizeInitial;
	}
	
	
	/**
	 * Starts at 600 in the range 1 to 10000 with step 1; stepping with the arrows stops at those
	 * bounds.
	 */
	JSpinner getSpinnerResultSizeInitial() {
		if (spinnerResultSizeInitial == null) {
			int initValue = 600;
			int minValue = 1;
			int maxValue = 10000;
			int stepSize = 1;
			SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue,
					maxValue, stepSize);
			spinnerResultSizeInitial = new JSpinner(model);
		}
		return spinnerResultSizeInitial;
	}
	

	private JLabel getLblResultSizeRequest() {
		if (lblResultSizeRequest == null) {
			lblResultSizeRequest = new JLabel(LocalStrings.getString("ExtraPanel.Label_result_size_request"));
			
		}
		return lblResultSizeRequest;
	}
	/**
	 * Starts at 3000 in the range 1 to 300000 with step 1.
	 */
	JSpinner getSpinnerResultSizeRequest() {
		if (spinnerResultSizeRequest == null) {
			int initValue = 3000;
			int minValue = 1;
			int maxValue = 300000;
			int stepSize = 1;
			SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue,
					maxValue, stepSize);
			spinnerResultSizeRequest = new JSpinner(model);
		}
		return spinnerResultSizeRequest;
	}
	
	

	private JLabel getLblResultTiming() {
		if (lblResultTiming == null) {
			lblResultTiming = new JLabel(LocalStrings.getString("ExtraPanel.Label_result_timing"));
		}
		return lblResultTiming;
	}
	
	/**
	 * Starts at 1000 in the range 10 to 10000 with step 1; its minimum is 10, unlike the two size
	 * spinners.
	 */
	JSpinner getSpinnerResultTiming() {
		if (spinnerResultTiming == null) {
			int initValue = 1000;
			int minValue = 10;
			int maxValue = 10000;
			int stepSize = 1;
			SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue,
					maxValue, stepSize);
			spinnerResultTiming = new JSpinner(model);
		}
		return spinnerResultTiming;
	}

}
