/*
 * Builds a customization dialog with one tab holding a PlacementPanel above a right-aligned close
 * button, all created lazily by the getters on first use. The constructor sizes and titles the
 * dialog, then selects the radio button for Placer's current placement mode, restores the saved
 * bounds or centers the dialog, and registers one shared CustomizeController on the panel's
 * controls. The public getters expose those controls through this dialog. Closing saves the bounds
 * through Placer before disposing.
 */
package de.dorrora.swing.scrollabledesktop;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class CustomizeDialog extends JDialog {

	private static final long	serialVersionUID	= 1L;
	private JPanel				jContentPane		= null;

	private JPanel				panelButtons		= null;

	private JCancelButton		cancelButton		= null;

	private JTabbedPane			tabbedPane			= null;

	private PlacementPanel		placementPanel		= null;

	private CustomizeController	customizeController	= null;

	/**
	 * Assigned only at the end of the constructor, so it is still null while initialize and
	 * customInit run.
	 */
	Frame						parent;

	/**
	 * Creates the customize dialog for the given parent frame.
	 * @param parent
	 */
	public CustomizeDialog(Frame parent) {
		super(parent);
		initialize();
		// Runs after initialize, so the 324x412 size is already set when centerScreen falls back
		// to centering.
		customInit();
		setParentFrame(parent);
	}

	/**
	 * Restores placement and bounds and registers the controller as listener.
	 */
	private void customInit() {
		// Selects the radio button before the controller is registered, so this setup fires no
		// item events into the controller.
		initPlacementMode();
		if (!Placer.retrieveBounds(this))
			centerScreen();

		// The same lazily created controller instance is registered on all eight controls: three
		// buttons take it as an ActionListener, and three radio buttons and two checkboxes take it
		// as an ItemListener.
		getPlacementPanel().getButtonResetCurrentSettings().addActionListener(
				getCustomizeController());
		getPlacementPanel().getButtonRestoreProfile().addActionListener(
				getCustomizeController());
		getPlacementPanel().getButtonStoreProfile().addActionListener(
				getCustomizeController());
		getPlacementPanel().getRadioButtonPlacementCentered().addItemListener(
				getCustomizeController());
		getPlacementPanel().getRadioButtonPlacementLocal().addItemListener(
				getCustomizeController());
		getPlacementPanel().getRadioButtonPlacementRemote().addItemListener(
				getCustomizeController());
		getPlacementPanel().getCheckBoxRecordPositions().addItemListener(
				getCustomizeController());
		getPlacementPanel().getCheckBoxUseProfilePositions().addItemListener(
				getCustomizeController());

	}

	/**
	 * Initializes the SelectionPanel - Placement mode
	 */
	private void initPlacementMode() {
		// If the mode matches none of the three constants, the radio buttons stay as
		// PlacementPanel created them.
		int mode = Placer.getPlacementMode();
		if (mode == PlacementConstants.CENTERED) {
			getPlacementPanel().getRadioButtonPlacementCentered().setSelected(
					true);
		}
		if (mode == PlacementConstants.LOCAL) {
			getPlacementPanel().getRadioButtonPlacementLocal().setSelected(
					true);
		}
		if (mode == PlacementConstants.REMOTE) {
			getPlacementPanel().getRadioButtonPlacementRemote().setSelected(
					true);
		}
	}

	/**
	 * initRecordingMode - initialize, if windowspositions should be recorded or not.
	 * @param isRecording
	 */
	public void initRecordingMode(boolean isRecording) {
		getPlacementPanel().getCheckBoxRecordPositions().setSelected(
				isRecording);
	}

	public void initProfileMode(int profileMode) {
		// Only USE_PROFILE_1 selects the checkbox; any other mode value clears it.
		boolean useProfile = (profileMode == PlacementConstants.USE_PROFILE_1);
		getPlacementPanel().getCheckBoxUseProfilePositions().setSelected(
				useProfile);
	}

	/**
	 * centers this object in the middle of the screen
	 */
	public void centerScreen() {
		// Centers from the current bounds. For example, on a 1280x1024 screen a 324x412 dialog is
		// placed at x = (1280-324)/2 = 478 and y = (1024-412)/2 = 306.
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = this.getBounds();

		this.setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(324, 412);
		this.setTitle(LocalStrings.getString("CustomizeDialog.Title_Customize"));
		this.setContentPane(getJContentPane());

	}

	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelButtons(), BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelButtons
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelButtons = new JPanel();
			panelButtons.setLayout(flowLayout);
			// In the SOUTH slot of the BorderLayout only the 35-pixel height takes effect, because
			// the width is stretched to the dialog's width.
			panelButtons.setPreferredSize(new Dimension(35, 35));
			panelButtons.add(getCancelButton(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JCancelButton();
			cancelButton.setText(LocalStrings.getString("CustomizeDialog.Button_Close"));
			cancelButton.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return cancelButton;
	}

	protected void doDisposeAction() {
		try {
			// Bounds are saved before dispose, so the next dialog built with Placer.retrieveBounds
			// reopens at this position.
			Placer.saveBounds(this);
			this.dispose();

		} catch (Exception ex) {
		}

	}

	/**
	 * This method initializes tabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane
					.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			tabbedPane.addTab(LocalStrings.getString("CustomizeDialog.Window_position_reuse"), null, getPlacementPanel(), null);
		}
		return tabbedPane;
	}

	/**
	 * This method initializes PlacementPanel
	 * 
	 * @return PlacementPanel
	 */
	private PlacementPanel getPlacementPanel() {
		if (placementPanel == null) {
			placementPanel = new PlacementPanel();
		}
		return placementPanel;
	}

	/**
	 * This method initializes CustomizeController
	 * 
	 * @return CustomizeController
	 */
	public CustomizeController getCustomizeController() {
		// Lazy creation keeps a single controller per dialog, whether it is reached from
		// customInit or from outside callers.
		if (customizeController == null) {
			customizeController = new CustomizeController(this);
		}
		return customizeController;
	}

	public JButton getButtonResetCurrentSettings() {
		return getPlacementPanel().getButtonResetCurrentSettings();
	}

	public JButton getButtonRestoreProfile() {
		return getPlacementPanel().getButtonRestoreProfile();
	}

	public JButton getButtonStoreProfile() {
		return getPlacementPanel().getButtonStoreProfile();
	}

	public JRadioButton getRadioButtonPlacementCentered() {
		return getPlacementPanel().getRadioButtonPlacementCentered();
	}

	public JRadioButton getRadioButtonPlacementLocal() {
		return getPlacementPanel().getRadioButtonPlacementLocal();
	}

	public JRadioButton getRadioButtonPlacementRemote() {
		return getPlacementPanel().getRadioButtonPlacementRemote();
	}

	public JCheckBox getCheckBoxRecordPositions() {
		return getPlacementPanel().getCheckBoxRecordPositions();
	}

	public JCheckBox getCheckBoxUseProfilePositions() {
		return getPlacementPanel().getCheckBoxUseProfilePositions();
	}

	/**
	 * @return Returns the parent.
	 */
	public Frame getParentFrame() {
		return parent;
	}

	/**
	 * @param parent The parent to set.
	 */
	public void setParentFrame(Frame parent) {
		this.parent = parent;
	}
}
