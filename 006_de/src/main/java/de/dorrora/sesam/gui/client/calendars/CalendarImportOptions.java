/*
 * Shows a modal dialog that asks whether imported calendar events should overwrite existing ones
 * or skip them, and writes the answer back into the owning CalendarDialog. The constructor builds
 * the grid layout, wires two listeners, then calls setVisible(true); because the dialog is modal,
 * that call blocks until OK or Cancel disposes it. As a result the owner's overwrite and jump-over
 * flags are already set when the constructor returns. The two radio buttons are in no ButtonGroup,
 * so the item listener keeps them mutually exclusive by hand. Each component comes from a lazy
 * getter that creates it on its first call.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.CalendarDialog;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class CalendarImportOptions extends JDialog  {
	private static final long serialVersionUID = -5529300687100440612L;
	/**
	 * Owner whose flags receive the result; it is also the parent window passed to super.
	 */
	private CalendarDialog calendarDialog; 
	
	private SectionHeaderLabel subHeadImportOptions;
	private JLabel lblInfoIcon;
	private JTextPane tpInfo;
	private JRadioButton rbOverwrite;
	private JRadioButton rbJumpOver;
	private JPanel panel;
	private JButton btnOK;
	private JButton btnCancel;

	/**
	 * Create the dialog.
	 */
	public CalendarImportOptions(CalendarDialog calendarDialog) {
		super(calendarDialog);
		this.calendarDialog = calendarDialog;
		setMinimumSize(new Dimension(400, 280));
		// Any stored bounds are restored first; only when retrieveBounds reports false is the
		// dialog centered on the screen instead.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// Modality must be set before setVisible(true) at the end of the constructor, or the
		// constructor would return before the user answers.
		setModal(true);
		setTitle(I18n.get("CalendarImportOptionsDialog.Title.EventsExists"));
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Columns 0 and 3 are 10-pixel margins, column 1 holds the icon, and column 2 (weight 1.0)
		// takes all extra width for the text and radio buttons.
		gbl_contentPanel.columnWidths = new int[]{10, 15, 0, 10};
		gbl_contentPanel.rowHeights = new int[]{10, 0, 50, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0};
		// Rows 0 and 5 both carry weight 1.0, so extra height is split between the top margin and
		// the gap above the button row, keeping the content centered vertically.
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gbl_contentPanel);
		{
			GridBagConstraints gbc_lblImportOption = new GridBagConstraints();
			gbc_lblImportOption.gridwidth = 2;
			gbc_lblImportOption.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblImportOption.insets = new Insets(0, 0, 5, 5);
			gbc_lblImportOption.gridx = 1;
			gbc_lblImportOption.gridy = 1;
			getContentPane().add(getSubHeadImportOption(), gbc_lblImportOption);
		}
		{
			GridBagConstraints gbc_lblInfoIcon = new GridBagConstraints();
			gbc_lblInfoIcon.anchor = GridBagConstraints.NORTH;
			gbc_lblInfoIcon.insets = new Insets(5, 10, 0, 10);
			gbc_lblInfoIcon.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblInfoIcon.gridx = 1;
			gbc_lblInfoIcon.gridy = 2;
			getContentPane().add(getLblInfoIcon(), gbc_lblInfoIcon);
		}
		{
			GridBagConstraints gbc_tpInfoArea = new GridBagConstraints();
			gbc_tpInfoArea.gridwidth = 2;
			gbc_tpInfoArea.insets = new Insets(0, 0, 5, 5);
			gbc_tpInfoArea.fill = GridBagConstraints.BOTH;
			gbc_tpInfoArea.gridx = 2;
			gbc_tpInfoArea.gridy = 2;
			getContentPane().add(getTpInfoArea(), gbc_tpInfoArea);
		}
		{
			GridBagConstraints gbc_pathRB = new GridBagConstraints();
			gbc_pathRB.fill = GridBagConstraints.BOTH;
			gbc_pathRB.insets = new Insets(0, 0, 5, 5);
			gbc_pathRB.gridx = 2;
			gbc_pathRB.gridy = 3;
			getContentPane().add(getRbOverwrite(), gbc_pathRB);
		}
		{
			GridBagConstraints gbc_dumpFlagRB = new GridBagConstraints();
			gbc_dumpFlagRB.insets = new Insets(0, 0, 5, 5);
			gbc_dumpFlagRB.fill = GridBagConstraints.BOTH;
			gbc_dumpFlagRB.gridx = 2;
			gbc_dumpFlagRB.gridy = 4;
			getContentPane().add(getRbJumpOver(), gbc_dumpFlagRB);
		}
		{
			// The button panel spans all four columns in row 6 and right-aligns OK and Cancel
			// through its FlowLayout.
			JPanel buttonPane = getPanel();
			{
				buttonPane.add(getBtnOK());
			}
			{
				buttonPane.add(getBtnCancel());
			}
			GridBagConstraints gbc_buttonPane = new GridBagConstraints();
			gbc_buttonPane.gridwidth = 4;
			gbc_buttonPane.fill = GridBagConstraints.BOTH;
			gbc_buttonPane.gridx = 0;
			gbc_buttonPane.gridy = 6;
			getContentPane().add(buttonPane, gbc_buttonPane);
		}
		// The same listener instance serves both radio buttons and dispatches on the event source.
		SymItem symItem = new SymItem();
		getRbOverwrite().addItemListener(symItem);
		getRbJumpOver().addItemListener(symItem);

		SymAction symAction = new SymAction();
		getBtnOK().addActionListener(symAction);
		getBtnCancel().addActionListener(symAction);

		// Blocks here until a button handler calls dispose, because the dialog is modal.
		setVisible(true);
	}

	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (getRbOverwrite().equals(object))
				rbOverwrite_actionPerformed(event);
			else if (getRbJumpOver().equals(object))
				rbJumpOver_actionPerformed(event);
		}
	}

	/**
	 * Keeps the pair exclusive without a ButtonGroup: selecting overwrite clears jump-over, and
	 * deselecting it selects jump-over. Clicking a selected button therefore moves the selection
	 * to the other one. The events stop after one round, because Swing fires an ItemEvent only
	 * when the state actually changes.
	 */
	private void rbOverwrite_actionPerformed(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED) {
			getRbJumpOver().setSelected(false);
		} else if(event.getStateChange() == ItemEvent.DESELECTED) {
			getRbJumpOver().setSelected(true);
		}
	}

	private void rbJumpOver_actionPerformed(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED) {
			getRbOverwrite().setSelected(false);
		} else if(event.getStateChange() == ItemEvent.DESELECTED) {
			getRbOverwrite().setSelected(true);
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (getBtnOK().equals(object)) {
				ok_actionPerformed();
			}
			else if (getBtnCancel().equals(object)) {
				cancel_actionPerformed();
			}
		}
	}

	/**
	 * The item listener keeps exactly one button selected, so one branch normally runs. If neither
	 * button were selected, the owner's flags would be left as they were.
	 */
	private void ok_actionPerformed() {
		if(getRbOverwrite().isSelected()) {
			calendarDialog.setOverwriteFlag(true);
			calendarDialog.setJumpOverFlag(false);
		} else if(getRbJumpOver().isSelected()) {
			calendarDialog.setOverwriteFlag(false);
			calendarDialog.setJumpOverFlag(true);
		}
		
		dispose();
	}

	/**
	 * Clearing both flags tells the owner that neither option was chosen.
	 */
	private void cancel_actionPerformed() {
		calendarDialog.setOverwriteFlag(false);
		calendarDialog.setJumpOverFlag(false);
		
		dispose();
	}

	public SectionHeaderLabel getSubHeadImportOption() {
		if(subHeadImportOptions == null) {
			subHeadImportOptions = UIFactory.createSectionHeaderLabel(I18n.get("CalendarImportOptionsDialog.HeaderOptions"));
		}
		return subHeadImportOptions;
	}

	protected JTextPane getTpInfoArea() {
		if (tpInfo == null) {
			// The pane is read-only and uses the option-pane background, so it looks like a
			// message rather than an input field.
			tpInfo = UIFactory.createJTextPane(false);
			tpInfo.setText(I18n.get("CalendarImportOptionsDialog.Message.EventsExist"));
			tpInfo.setEditable(false);
			tpInfo.setBackground(UIManager.getColor("OptionPane.background"));

		}
		return tpInfo;
	}
	
	protected JLabel getLblInfoIcon() {
		if (lblInfoIcon == null) {
			// The icon is requested by name and size 16 from the shared image registry; the empty
			// text leaves only the icon visible.
			lblInfoIcon = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("help", 16, "infoHelp"));
			lblInfoIcon.setText("");
		}
		return lblInfoIcon;
	}

	public JRadioButton getRbOverwrite() {
		if(rbOverwrite == null) {
			rbOverwrite = UIFactory.createJRadioButton(I18n.get("CalendarImportOptionsDialog.RadioButtonOverwrite"));
			// Overwrite is the preselected default, so pressing OK straight away chooses
			// overwrite.
			rbOverwrite.setSelected(true);
		}
		return rbOverwrite;
	}

	public JRadioButton getRbJumpOver() {
		if(rbJumpOver == null) {
			rbJumpOver = UIFactory.createJRadioButton(I18n.get("CalendarImportOptionsDialog.RadioButtonJumpOver"));
		}
		return rbJumpOver;
	}

	private JPanel getPanel() {
		if(panel == null) {
			panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		}
		return panel;
	}

	protected JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = UIFactory.createOkButton();
			btnOK.setText(I18n.get("Button.Ok"));
		}
		return btnOK;
	}
	
	protected JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
			btnCancel.setText(I18n.get("Button.Cancel"));
		}
		return btnCancel;
	}
}
