/*
 * Shows a modal Yes/No warning, owned by the restore wizard, that the chosen item will overwrite a
 * VM, and records which button was pressed. The constructor builds the content lazily through the
 * panel and button getters, sets the title from the VM name, registers the window listener and
 * then positions the dialog. Both buttons share one action listener, which sets the answer and
 * disposes the dialog. The caller shows the dialog and reads getAnswer once the modal call
 * returns.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class OverwriteVMDialog extends JDialog {

	private static final long serialVersionUID = 3427710795728159529L;
	private JPanel jContentPane = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel1 = null;
	private JPanel pnlSouth = null;
	private JPanel pnlCenter = null;
	private JLabel lblIcon = null;
	private JButton buttonYes = null;
	private JButton buttonNo = null;
	/**
	 * Result code: -1 until a button is pressed, 0 for Yes, 1 for No; closing the window any other
	 * way leaves it at -1.
	 */
	private int _answer = -1;

	private SymActionListener symActionListener = new SymActionListener();
	private SymWindow symWindowListener = new SymWindow();
	private String _selectedItem = null;
	private String _vmName = null;
	
	/**
	 * Only builds and positions the dialog; the caller must make it visible, and because it is
	 * modal that call blocks until a button or the window close disposes it.
	 */
	public OverwriteVMDialog(RestoreWizardDialog restoreWizardDialog, String selectedItem, String vmName) {
		super(restoreWizardDialog);
		this._selectedItem = selectedItem;
		this._vmName = vmName;
		initialize();
		customInit();
		// Positioning runs last, once the content pane and minimum size are set.
		Placer.centerScreen(this);
	}

	private void initialize() {
		this.setMinimumSize(new Dimension(600, 240));
		this.setModal(true);
		this.setContentPane(getJContentPane());
		// The VM name is passed as an argument into the localized title text.
		String title = I18n.get("RestoreWizard.Title.OverwritingVMWarning", _vmName); //$NON-NLS-1$
		this.setTitle(title);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	private JPanel getPnlSouth() {
		if(pnlSouth == null) {
			pnlSouth = UIFactory.createJPanel();
			pnlSouth.setBackground(SystemColor.activeCaptionBorder);
			pnlSouth.setBorder(new LineBorder(new Color(255, 0, 0), 2));
			pnlSouth.setLayout(new FlowLayout());
			pnlSouth.add(getButtonYes(), null);
			pnlSouth.add(getButtonNo(), null);
		}
		return pnlSouth;
	}
	
	private JPanel getPnlCenter() {
		if(pnlCenter == null) {
			pnlCenter = UIFactory.createJPanel();
			GridBagLayout gbl_pnlCenter = new GridBagLayout();
			// Three columns: 10-pixel margins around column 1, whose weight of 1.0 takes all extra
			// width; the trailing Double.MIN_VALUE entries belong to the GridBag designer pattern.
			gbl_pnlCenter.columnWidths = new int[]{10, 0, 10, 0};
			// Rows 0 and 6 are 10-pixel top and bottom margins; message rows use 1 to 5.
			gbl_pnlCenter.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 10, 0};
			gbl_pnlCenter.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			gbl_pnlCenter.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			pnlCenter.setLayout(gbl_pnlCenter);
			{
				lblIcon = UIFactory.createJLabel("");
				lblIcon.setIcon(ImageRegistry.getInstance().getImageIcon("warning")); //$NON-NLS-1$
				GridBagConstraints gbc_lblIcon = new GridBagConstraints();
				gbc_lblIcon.fill = GridBagConstraints.BOTH;
				gbc_lblIcon.insets = new Insets(0, 0, 5, 5);
				gbc_lblIcon.gridx = 0;
				// The warning icon sits in column 0 on the same row as the first message, widening
				// the 10-pixel margin column to the icon's width.
				gbc_lblIcon.gridy = 1;
				pnlCenter.add(lblIcon, gbc_lblIcon);
			}
			{
				jLabel1 = UIFactory.createJLabel(I18n.get("RestoreWizard.Message_Option", _selectedItem)); //$NON-NLS-1$
				jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
				GridBagConstraints gbc_jLabel1 = new GridBagConstraints();
				gbc_jLabel1.fill = GridBagConstraints.VERTICAL;
				gbc_jLabel1.insets = new Insets(0, 0, 5, 5);
				gbc_jLabel1.gridx = 1;
				gbc_jLabel1.gridy = 1;
				pnlCenter.add(jLabel1, gbc_jLabel1);
			}
			{
				jLabel2 = UIFactory.createJLabel(I18n.get("RestoreWizard.Message_Overwriting_VM")); //$NON-NLS-1$
				jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
				GridBagConstraints gbc_jLabel2 = new GridBagConstraints();
				gbc_jLabel2.fill = GridBagConstraints.VERTICAL;
				gbc_jLabel2.insets = new Insets(0, 0, 5, 5);
				gbc_jLabel2.gridx = 1;
				gbc_jLabel2.gridy = 2;
				pnlCenter.add(jLabel2, gbc_jLabel2);
			}
			{
				// Delete
				jLabel3 = UIFactory.createJLabel(I18n.get("RestoreWizard.Message_Delete_VM", _vmName)); //$NON-NLS-1$
				jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
				FontUtils.applyDerivedFont(jLabel3, Font.BOLD);
				// The colour is looked up by key from the UIManager defaults, so it depends on the
				// look and feel having that entry.
				jLabel3.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
				GridBagConstraints gbc_jLabel3 = new GridBagConstraints();
				gbc_jLabel3.fill = GridBagConstraints.VERTICAL;
				gbc_jLabel3.insets = new Insets(0, 0, 5, 5);
				gbc_jLabel3.gridx = 1;
				gbc_jLabel3.gridy = 3;
				pnlCenter.add(jLabel3, gbc_jLabel3);
			}
			{
				jLabel4 = UIFactory.createJLabel(I18n.get("RestoreWizard.Message_Should_VM_be_deleted"));
				jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
				GridBagConstraints gbc_jLabel4 = new GridBagConstraints();
				gbc_jLabel4.insets = new Insets(0, 0, 5, 5);
				gbc_jLabel4.fill = GridBagConstraints.VERTICAL;
				gbc_jLabel4.gridx = 1;
				// Row 5 rather than 4 leaves row 4 empty, so the question sits apart from the
				// warning lines above.
				gbc_jLabel4.gridy = 5;
				pnlCenter.add(jLabel4, gbc_jLabel4);
			}
		}
		
		return pnlCenter;
	}
	
	private JButton getButtonYes() {
		if (buttonYes == null) {
			buttonYes = UIFactory.createJButton(I18n.get("Label.Yes")); //$NON-NLS-1$
			// Both buttons share one listener, which tells them apart by event source.
			buttonYes.addActionListener(symActionListener);
		}
		return buttonYes;
	}
	
	private JButton getButtonNo() {
		if (buttonNo == null) {
			buttonNo = UIFactory.createJButton(I18n.get("Label.No")); //$NON-NLS-1$
			buttonNo.addActionListener(symActionListener);
		}
		return buttonNo;
	}
	
	class SymActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			// The getters return the cached button once created, so these identity checks match
			// the instances that fire the event.
			if(src == OverwriteVMDialog.this.getButtonYes())
				OverwriteVMDialog.this.buttonYes_actionPerformed();
			else if (src == OverwriteVMDialog.this.getButtonNo())
				OverwriteVMDialog.this.buttonNo_actionPerformed();
		}
	}

	public void buttonYes_actionPerformed() {
		// Disposing ends the modal wait, so the caller sees this answer as soon as it resumes.
		this._answer = 0;
		this.dispose();
	}
	
	public void buttonNo_actionPerformed() {
		this._answer = 1;
		this.dispose();
	}
	
	public int getAnswer() {
		return _answer;
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			// Keyboard focus starts on No, so the destructive Yes needs an explicit choice.
			getButtonNo().requestFocus();
		}
	}
	private void customInit() {
		// Registered after the content is built and before the dialog is shown, so windowOpened is
		// received on first display.
		addWindowListener(symWindowListener);
	}

}
