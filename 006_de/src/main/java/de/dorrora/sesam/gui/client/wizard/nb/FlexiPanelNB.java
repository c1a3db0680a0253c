/*
 * Builds a single-column panel: a section header above three non-editable list combo boxes,
 * stacked top to bottom with GridBagLayout. Each component is created lazily by its getter, so the
 * layout code and outside callers share the same instances. The constructor lays out the
 * components first and then runs the custom hook, which does nothing. No items are loaded here;
 * callers fill the combo boxes through the getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class FlexiPanelNB extends JPanel {

	private static final long serialVersionUID = 2368843345426222342L;


	private SectionHeaderLabel lblExecutionOptions = null;
	private ListComboBox cbOver = null;
	private ListComboBox cbTransaction = null;
	private ListComboBox cbOptions = null;

	public FlexiPanelNB() {
		initComponents();
		// Runs after initComponents, so any later code placed here would find every component
		// already created and added.
		customInit();
	}

	private void customInit() {
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0};
		// One column with weight 1.0 lets the components stretch with the panel's width.
		gridBagLayout.columnWeights = new double[] {1.0};
		// Rows 0 to 3 hold the controls. Row 4 stays empty and, as the only row with nonzero
		// weight, takes all spare height, which keeps the controls packed at the top.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblExecutionOptions = new GridBagConstraints();
		gbc_lblExecutionOptions.fill = GridBagConstraints.HORIZONTAL;
		// A 5-pixel bottom inset spaces each row from the next; the last combo box at row 3 has
		// none.
		gbc_lblExecutionOptions.insets = new Insets(0, 0, 5, 0);
		gbc_lblExecutionOptions.gridx = 0;
		gbc_lblExecutionOptions.gridy = 0;
		add(getExecutionOptionsHeader(), gbc_lblExecutionOptions);

		GridBagConstraints gbc_overCB = new GridBagConstraints();
		gbc_overCB.fill = GridBagConstraints.BOTH;
		gbc_overCB.insets = new Insets(0, 0, 5, 0);
		gbc_overCB.gridx = 0;
		gbc_overCB.gridy = 1;
		add(getCbOver(), gbc_overCB);

		GridBagConstraints gbc_transactionCB = new GridBagConstraints();
		gbc_transactionCB.fill = GridBagConstraints.BOTH;
		gbc_transactionCB.insets = new Insets(0, 0, 5, 0);
		gbc_transactionCB.gridx = 0;
		gbc_transactionCB.gridy = 2;
		add(getCbTransaction(), gbc_transactionCB);

		GridBagConstraints gbc_optionsCB = new GridBagConstraints();
		gbc_optionsCB.fill = GridBagConstraints.BOTH;
		gbc_optionsCB.gridx = 0;
		gbc_optionsCB.gridy = 3;
		add(getCbOptions(), gbc_optionsCB);


	}

	public SectionHeaderLabel getExecutionOptionsHeader() {
		// Lazy creation means every call returns the one instance added in initComponents.
		if (lblExecutionOptions == null) {
			lblExecutionOptions = UIFactory.createSectionHeaderLabel(I18n.get("RestoreWizard.Title_Execution_options"));
		}
		return lblExecutionOptions;
	}

	public ListComboBox getCbOver() {
		if (cbOver == null) {
			cbOver = UIFactory.createListComboBox();
			cbOver.setEditable(false);
		}
		return cbOver;
	}

	public ListComboBox getCbTransaction() {
		if (cbTransaction == null) {
			cbTransaction = UIFactory.createListComboBox();
			cbTransaction.setEditable(false);
		}
		return cbTransaction;
	}

	ListComboBox getCbOptions() {
		if (cbOptions == null) {
			cbOptions = UIFactory.createListComboBox();
			cbOptions.setEditable(false);
		}
		return cbOptions;
	}
}
