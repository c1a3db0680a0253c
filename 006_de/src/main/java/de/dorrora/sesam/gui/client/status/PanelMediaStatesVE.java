/*
 * Shows five state filter check boxes (active, queued, success, warning, error) in a two-column
 * grid inside a box layout. Each box is created lazily by its getter with a localized label and
 * starts disabled. Building the grid calls every getter, so all five boxes exist once the
 * constructor returns. Callers then switch enabled and selected state for all boxes together, or
 * read them through the getters or getControls.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel de cases à cocher pour les filtres d'état.<br>
 */

public class PanelMediaStatesVE extends JPanel {
	private static final long serialVersionUID = -1947519385952447552L;
	/**
	 * These are filled in by the lazy getters below; code inside the class reads them through
	 * those getters so that they are never null.
	 */
	private JCheckBox cbSuccess;
	private JCheckBox cbError;
	private JCheckBox cbWarning;
	private JCheckBox cbQueued;
	private JCheckBox cbActive;
	private JPanel panelCheckBoxes;

	/**
	 * Constructeur
	 */
	public PanelMediaStatesVE() {
		// initialize must run first because it creates the boxes; customInit then disables them
		// all, so the panel starts with every box disabled and unselected.
		initialize();
		customInit();
	}

	private void customInit() {
		switchEnableCbs(false);
	}

	private void initialize() {
		setLayout(new JideBoxLayout(this, 3, 1));
		add(getPanelCheckBoxes(), null);
	}

	/**
	 * Active (andernfalls disabled) alle Checkboxen
	 * 
	 * @param b
	 *            if enabled
	 */
	public void switchEnableCbs(boolean b) {
		// Changes only the enabled state; the current selection is kept and is set separately
		// through switchSelectCbs.
		getCbSuccess().setEnabled(b);
		getCbWarning().setEnabled(b);
		getCbError().setEnabled(b);
		getCbQueued().setEnabled(b);
		getCbActive().setEnabled(b);
	}

	/**
	 * Selektiert (andernfalls deselektiert) alle Checkboxen
	 * 
	 * @param b
	 *            if selected
	 */
	public void switchSelectCbs(boolean b) {
		getCbSuccess().setSelected(b);
		getCbWarning().setSelected(b);
		getCbError().setSelected(b);
		getCbQueued().setSelected(b);
		getCbActive().setSelected(b);
	}

	private JPanel getPanelCheckBoxes() {
		// Built only once; later calls return the same panel, so the boxes are added a single
		// time.
		if (panelCheckBoxes == null) {
			panelCheckBoxes = UIFactory.createJPanel();
			GridBagLayout gbl_panelCheckBoxes = new GridBagLayout();
			// Column 0 is a 15-pixel left indent and column 3 a 5-pixel right gap. Columns 1 and 2
			// both have weight 1.0 and share extra width equally. The last entry in each array
			// belongs to an unused trailing column or row.
			gbl_panelCheckBoxes.columnWidths = new int[] { 15, 0, 0, 5, 0 };
			gbl_panelCheckBoxes.rowHeights = new int[] { 0, 0, 0, 0 };
			gbl_panelCheckBoxes.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
			gbl_panelCheckBoxes.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panelCheckBoxes.setLayout(gbl_panelCheckBoxes);
			// Grid placement: row 0 holds Active and Queued, row 1 holds Success and Warning, and
			// row 2 holds Error alone in column 1.
			GridBagConstraints gbc_cbActive = new GridBagConstraints();
			gbc_cbActive.fill = GridBagConstraints.BOTH;
			gbc_cbActive.insets = new Insets(0, 0, 5, 5);
			gbc_cbActive.gridx = 1;
			gbc_cbActive.gridy = 0;
			panelCheckBoxes.add(getCbActive(), gbc_cbActive);
			GridBagConstraints gbc_cbQueued = new GridBagConstraints();
			gbc_cbQueued.fill = GridBagConstraints.BOTH;
			gbc_cbQueued.insets = new Insets(0, 0, 5, 5);
			gbc_cbQueued.gridx = 2;
			gbc_cbQueued.gridy = 0;
			panelCheckBoxes.add(getCbQueued(), gbc_cbQueued);
			GridBagConstraints gbc_cbSuccess = new GridBagConstraints();
			gbc_cbSuccess.fill = GridBagConstraints.BOTH;
			gbc_cbSuccess.insets = new Insets(0, 0, 5, 5);
			gbc_cbSuccess.gridx = 1;
			gbc_cbSuccess.gridy = 1;
			panelCheckBoxes.add(getCbSuccess(), gbc_cbSuccess);
			GridBagConstraints gbc_cbWarning = new GridBagConstraints();
			gbc_cbWarning.fill = GridBagConstraints.BOTH;
			gbc_cbWarning.insets = new Insets(0, 0, 5, 5);
			gbc_cbWarning.gridx = 2;
			gbc_cbWarning.gridy = 1;
			panelCheckBoxes.add(getCbWarning(), gbc_cbWarning);
			GridBagConstraints gbc_cbError = new GridBagConstraints();
			gbc_cbError.fill = GridBagConstraints.BOTH;
			// The last row has no bottom inset, while the rows above use 5 pixels.
			gbc_cbError.insets = new Insets(0, 0, 0, 5);
			gbc_cbError.gridx = 1;
			gbc_cbError.gridy = 2;
			panelCheckBoxes.add(getCbError(), gbc_cbError);
		}
		return panelCheckBoxes;
	}

	/**
	 * Case à cocher pour l'état réussi
	 * 
	 * @return the cbSuccess
	 */
	public JCheckBox getCbSuccess() {
		// Created on the first call and disabled until switchEnableCbs(true); the four getters
		// below follow the same pattern.
		if (cbSuccess == null) {
			cbSuccess = UIFactory.createJCheckBox();
			cbSuccess.setText(I18n.get("Column.Success"));
			cbSuccess.setEnabled(false);
		}
		return cbSuccess;
	}

	/**
	 * Case à cocher pour l'état erroné
	 * 
	 * @return the cbError
	 */
	public JCheckBox getCbError() {
		if (cbError == null) {
			cbError = UIFactory.createJCheckBox();
			cbError.setText(I18n.get("Column.Error"));
			cbError.setEnabled(false);
		}
		return cbError;
	}

	/**
	 * Case à cocher pour l'état avec avertissement
	 * 
	 * @return the cbWarning
	 */
	public JCheckBox getCbWarning() {
		if (cbWarning == null) {
			cbWarning = UIFactory.createJCheckBox();
			cbWarning.setText(I18n.get("Label.Warning"));
			cbWarning.setEnabled(false);
		}
		return cbWarning;
	}

	/**
	 * Case à cocher pour l'état en queue
	 * 
	 * @return the cbQueued
	 */
	public JCheckBox getCbQueued() {
		if (cbQueued == null) {
			cbQueued = UIFactory.createJCheckBox();
			cbQueued.setText(I18n.get("Label.Queued"));
			cbQueued.setEnabled(false);
		}
		return cbQueued;
	}

	/**
	 * Case à cocher pour l'état actif
	 * 
	 * @return the cbActive
	 */
	public JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = UIFactory.createJCheckBox();
			cbActive.setText(I18n.get("Label.Active"));
			cbActive.setEnabled(false);
		}
		return cbActive;
	}

	public JComponent[] getControls() {
		// A new array on each call, in the order Active, Success, Warning, Error, Queued, which
		// differs from the grid order.
		return new JComponent[] { getCbActive(), getCbSuccess(), getCbWarning(), getCbError(), getCbQueued() };
	}
}
