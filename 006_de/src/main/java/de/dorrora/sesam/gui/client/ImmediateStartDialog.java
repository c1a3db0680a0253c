/*
 * Modal dialog that asks whether an immediate start keeps the default priority or overwrites it
 * with a spinner value from 0 to 99. showDialog blocks while the application-modal dialog is
 * visible. It returns once OK, Cancel or the window close has set the action code and disposed the
 * dialog. SymAction enables or disables the spinner when a radio button is chosen, and its OK
 * branch derives the action from that enabled state. Components are built lazily by their getters
 * and cached in fields, so each getter always hands back the same instance.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ImmediateStartDialog extends JDialog {

	private static final long serialVersionUID = -5083779769072630688L;

	private JButton btnCloseDialog;
	private JLabel lblPriority;
	private JPanel buttonPanel;
	private JPanel centerPanel;
	private JRadioButton rbOverwritePrio;
	private JRadioButton rbUseDefaultPrio;
	private JSpinner spinnerPriority;
	private SpinnerNumberModel spinnerModel;
	private JButton buttonCancel;

	private final SymAction symAction = new SymAction();

	/**
	 * Starts as CANCEL_OPTION, so the result reads as a cancel unless the OK branch stores another
	 * code.
	 */
	private int action = CANCEL_OPTION;

	/**
	 * These codes come back as the first element of the array from showDialog.
	 */
	public static final int OVERWRITE_PRIO = 0;
	public static final int DEFAULT_PRIO_OPTION = 1;
	public static final int CANCEL_OPTION = 2;

	/**
	 * Create the dialog.
	 */
	public ImmediateStartDialog() {
		initialize();
		customInit();
	}

	private void customInit() {
		// The group makes the two radio buttons mutually exclusive, which is what lets the
		// spinner's enabled state reflect a single choice.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbUseOverwritePrio());
		bg.add(getRbDefaultPrio());
		addWindowListener(new SymWindow());
	};

	private void initialize() {
		setMinimumSize(UIFactory.scaleDimension(new Dimension(320, 200)));
		setTitle(I18n.get("ImmediateStartEventDialog.Title"));
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = UIFactory.createJPanel();
			GridBagLayout gbl_centerPanel = new GridBagLayout();
			// Row and column 0 and the last entries act as fixed gaps. Column 2 takes all extra
			// width so the spinner stretches, and row 4 absorbs extra height so the controls stay
			// at the top.
			gbl_centerPanel.columnWidths = new int[] { 10, 0, 0, 5, 0 };
			gbl_centerPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 5 };
			gbl_centerPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
			gbl_centerPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
			centerPanel.setLayout(gbl_centerPanel);

			GridBagConstraints gbc_rbUseDefaultPrio = new GridBagConstraints();
			gbc_rbUseDefaultPrio.fill = GridBagConstraints.BOTH;
			gbc_rbUseDefaultPrio.insets = new Insets(0, 0, 5, 5);
			gbc_rbUseDefaultPrio.gridwidth = 2;
			gbc_rbUseDefaultPrio.gridx = 1;
			gbc_rbUseDefaultPrio.gridy = 1;
			centerPanel.add(getRbDefaultPrio(), gbc_rbUseDefaultPrio);
			GridBagConstraints gbc_rbOverwritePrio = new GridBagConstraints();
			gbc_rbOverwritePrio.gridwidth = 2;
			gbc_rbOverwritePrio.fill = GridBagConstraints.BOTH;
			gbc_rbOverwritePrio.insets = new Insets(0, 0, 5, 5);
			gbc_rbOverwritePrio.gridx = 1;
			gbc_rbOverwritePrio.gridy = 2;
			centerPanel.add(getRbUseOverwritePrio(), gbc_rbOverwritePrio);

			lblPriority = UIFactory.createJLabel(I18n.get("ImmediateStartEventDialog.Label.Spinner"));
			GridBagConstraints gbc_lblPriority = new GridBagConstraints();
			gbc_lblPriority.fill = GridBagConstraints.BOTH;
			// The 25-pixel left inset indents the label beneath the radio buttons.
			gbc_lblPriority.insets = new Insets(0, 25, 5, 5);
			gbc_lblPriority.gridx = 1;
			gbc_lblPriority.gridy = 3;
			centerPanel.add(lblPriority, gbc_lblPriority);
			GridBagConstraints gbc_spinnerPriority = new GridBagConstraints();
			gbc_spinnerPriority.fill = GridBagConstraints.BOTH;
			gbc_spinnerPriority.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerPriority.gridx = 2;
			gbc_spinnerPriority.gridy = 3;
			centerPanel.add(getSpinnerPriority(), gbc_spinnerPriority);
		}
		return centerPanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UIFactory.createJPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			buttonPanel.add(getButtonOk());
			buttonPanel.add(getButtonCancel());
		}
		return buttonPanel;
	}

	private JRadioButton getRbUseOverwritePrio() {
		if (rbOverwritePrio == null) {
			rbOverwritePrio = UIFactory.createJRadioButton(I18n.get("ImmediateStartEventDialog.CustomPrio"));
			rbOverwritePrio.addActionListener(symAction);
			// Overwrite is preselected, so the dialog opens with the custom-priority option
			// active.
			rbOverwritePrio.setSelected(true);
		}
		return rbOverwritePrio;
	}

	private JRadioButton getRbDefaultPrio() {
		if (rbUseDefaultPrio == null) {
			rbUseDefaultPrio = UIFactory.createJRadioButton(I18n.get("ImmediateStartEventDialog.DefaultPrio"));
			rbUseDefaultPrio.addActionListener(symAction);
		}
		return rbUseDefaultPrio;
	}

	private JButton getButtonOk() {
		if (btnCloseDialog == null) {
			btnCloseDialog = UIFactory.createOkButton();
			btnCloseDialog.addActionListener(symAction);
		}
		return btnCloseDialog;
	}

	private JSpinner getSpinnerPriority() {
		if (spinnerPriority == null) {
			spinnerPriority = UIFactory.createJSpinner();
			spinnerPriority.setName("Priority");
			spinnerPriority.setModel(getSpinnerModel());
		}
		return spinnerPriority;
	}

	private SpinnerNumberModel getSpinnerModel() {
		if (spinnerModel == null) {
			// The model steps by 1 between 0 and 99 and starts at 0, so an untouched spinner
			// reports 0.
			spinnerModel = new SpinnerNumberModel();
			spinnerModel.setMaximum(99);
			spinnerModel.setMinimum(0);
			spinnerModel.setStepSize(1);
			spinnerModel.setValue(0);
		}
		return spinnerModel;
	}

	public int[] showDialog() {
		// Because the dialog is modal, setVisible returns only after dispose, so the lines below
		// read the action and value left by SymAction or SymWindow.
		setVisible(true);
		toFront();
		// The spinner value is returned even for cancel or default priority, so callers must check
		// the action code first; e.g. pressing Cancel without touching the spinner yields {2, 0}.
		// The int cast relies on the model holding Integer values.
		int val = (int) getSpinnerPriority().getValue();
		return new int[] { action, val };
	}

	class SymWindow extends WindowAdapter {

		@Override
		public void windowOpened(WindowEvent e) {
			super.windowOpened(e);

			// Centering runs once the window opens, when the dialog already has its laid-out size.
			Placer.centerScreen(ImmediateStartDialog.this);
		}

		@Override
		public void windowClosing(WindowEvent e) {
			super.windowClosing(e);

			// Closing through the window frame is treated the same as the Cancel button.
			action = CANCEL_OPTION;
			dispose();
		}

	}

	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// One listener serves all four controls, so the branch is chosen by comparing the
			// event source with the cached components.
			if (e.getSource() == getRbUseOverwritePrio()) {
				getSpinnerPriority().setEnabled(true);
			} else if (e.getSource() == getRbDefaultPrio()) {
				getSpinnerPriority().setEnabled(false);
			} else if (e.getSource() == getButtonCancel()) {
				action = CANCEL_OPTION;
				dispose();
			} else if (e.getSource() == getButtonOk()) {
				// The spinner's enabled state decides the result: enabled gives OVERWRITE_PRIO,
				// disabled gives DEFAULT_PRIO_OPTION, so any other code toggling the spinner
				// changes what OK reports.
				if (getSpinnerPriority().isEnabled()) {
					action = OVERWRITE_PRIO;
				} else {
					action = DEFAULT_PRIO_OPTION;
				}
				dispose();
			}

		}

	}

	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = UIFactory.createCancelButton();
			buttonCancel.addActionListener(symAction);
		}
		return buttonCancel;
	}

}
