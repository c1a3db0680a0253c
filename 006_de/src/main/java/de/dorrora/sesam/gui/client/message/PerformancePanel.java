package de.dorrora.sesam.gui.client.message;

import com.jidesoft.swing.JideSplitPane;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holds the channel, dynamic data and drive panels in one split pane.
 */
public class PerformancePanel extends JPanel {

	private static final long serialVersionUID = 8515345290847451205L;
	private JideSplitPane splitPane;
	private SmsChannelPanel smsChannelPanel;
	private DynamicDataPanel dynamicDataPanel;
	private DriveDataPanel driveDataPanel;

	/**
	 * This is the default constructor
	 */
	public PerformancePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getSplitPane(), BorderLayout.CENTER);
	}

	/**
	 * Each getter creates its panel once and then returns that same instance, so updates made
	 * through it reach the panel shown in the split pane.
	 */
	DriveDataPanel getDriveDataPanel() {
		if (driveDataPanel == null) {
			driveDataPanel = new DriveDataPanel();
		}
		return driveDataPanel;
	}

	DynamicDataPanel getDynamicDataPanel() {
		if (dynamicDataPanel == null) {
			dynamicDataPanel = new DynamicDataPanel();
		}
		return dynamicDataPanel;
	}

	public SmsChannelPanel getSmsChannelPanel() {
		if (smsChannelPanel == null) {
			smsChannelPanel = new SmsChannelPanel();
			smsChannelPanel.setBorder(null);
		}
		return smsChannelPanel;
	}

	/**
	 * The throughput panel that PlotFrame shows in a window of its own: the dynamic data panel.
	 */
	JPanel getPlotPanel() {
		return getDynamicDataPanel();
	}

	/**
	 * Puts the throughput panel back into the split pane when its PlotFrame closes.
	 */
	public void resetPlotPanel() {
		getSplitPane().insertPane(getPlotPanel(), getSplitPane().indexOfPane(getSmsChannelPanel()) + 1);
		getPlotPanel().setVisible(true);
	}

	/**
	 * Puts the channel panel back into the split pane when its SmsChannelFrame closes.
	 */
	public void resetSmsChannelPanel() {
		getSplitPane().insertPane(getSmsChannelPanel(), 0);
	}

	private JideSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = UIFactory.createJideSplitPane();
			// Panes appear in the order they are added: channels, dynamic data, drives.
			splitPane.addPane(getSmsChannelPanel());
			splitPane.addPane(getDynamicDataPanel());
			splitPane.addPane(getDriveDataPanel());
		}
		return splitPane;
	}
}
