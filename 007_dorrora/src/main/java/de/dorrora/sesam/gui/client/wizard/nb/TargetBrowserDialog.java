/*
 * Modal picker that shows a PanelBrowser over the wizard's database connection, with OK and Cancel
 * buttons. The dialog restores its saved bounds when it opens and otherwise centers itself, and
 * both buttons save its bounds before disposing it. Only OK writes the choice back into the
 * wizard: a selected row picks the new-target option, and no selection picks the original target.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TargetBrowserDialog extends JDialog {
	private static final long serialVersionUID = 5487891899802278347L;
 	RestoreWizard restoreWizard;

	private JButton OK = new JButton();

	private JCancelButton Cancel = new JCancelButton();

	private JPanel buttonPanel = new JPanel();
	private PanelBrowser cliBroPanel = null;

	public TargetBrowserDialog( RestoreWizard wizard) {
		restoreWizard = wizard;
		setTitle(RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91")); //$NON-NLS-1$
		OK.setBounds(166,5,49,25);
		OK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		OK.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Ok")); //$NON-NLS-1$
		Cancel.setBounds(332,5,79,25);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		Cancel.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Cancel")); //$NON-NLS-1$
		buttonPanel.setBounds(0,225,416,35);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		buttonPanel.add(OK);
		buttonPanel.add(Cancel);
		this.getContentPane().setLayout(new BorderLayout(0,0));
		// Sets the default size before the saved bounds are read, so it applies only when none
		// were stored. Centering uses it: on a 1920x1080 screen the dialog lands at (603, 354).
		this.setSize(714,372); // standard
		this.getContentPane().add("Center", getCliBroPanel());
		this.getContentPane().add("South", buttonPanel);
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public PanelBrowser getCliBroPanel() {
		if (cliBroPanel == null) {
			cliBroPanel = new PanelBrowser(restoreWizard, RestoreWizard.getDbConnection());
		}
		return cliBroPanel;
	}

	/**
	 * One listener serves both buttons and tells them apart by the identity of the event source.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
			if (object == TargetBrowserDialog.this.Cancel)
			{
				Cancel_actionPerformed(event);
			}
			else if (object == TargetBrowserDialog.this.OK)
			{
				OK_actionPerformed(event);
			}
		}
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try
		{
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e) {
		}
	}

	/**
	 * The options are applied before the dialog is disposed, while the browser panel still holds
	 * the selection.
	 */
	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		doApplyOptions();
		try
		{
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e) {
		}
	}

	/**
	 * The restore path is overwritten with the browser's single path even when no row is selected.
	 */
	void doApplyOptions()
	{
		final boolean rowSelected = getCliBroPanel().getSelectedRowCount()>0;
		if (rowSelected)
			getWizard().getRestoreWizardDialog().getRWComponents().getTargetPathPanel().getToNewTargetRB().setSelected( true );
		else
			getWizard().getRestoreWizardDialog().getRWComponents().getTargetPathPanel().getToOriginalTargetRB().setSelected( true );
		getWizard().getRestoreWizardDialog().getRWComponents().getRestorePath().setText( getCliBroPanel().getSinglePath() );
	}

	private RestoreWizard getWizard() {
		return restoreWizard;
	}
}
