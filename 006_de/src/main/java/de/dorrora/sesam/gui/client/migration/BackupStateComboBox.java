/*
 * Offers a three-entry combo box of backup outcome states for migration settings, showing each
 * state as a translated phrase through a private renderer. The box owns one renderer instance, and
 * the marked-item accessors pass straight through to it, so marking and drawing share that
 * renderer's state.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;

public class BackupStateComboBox extends JComboBox<StateType> {
	private static final long serialVersionUID = 9017204553160499971L;
	private final BackupStateCBCellRenderer backupStateRenderer = new BackupStateCBCellRenderer();

	public BackupStateComboBox() {
		super();
		setPreferredSize(new Dimension(236, 24));
		// Model order fixes display order: SUCCESSFUL, INFO, CANCELLED, matching indexes 0, 1 and
		// 2 of the renderer's text array.
		DefaultComboBoxModel<StateType> backupStateCBModel = new DefaultComboBoxModel<>();
		backupStateCBModel.addElement(StateType.SUCCESSFUL);
		backupStateCBModel.addElement(StateType.INFO);
		backupStateCBModel.addElement(StateType.CANCELLED);
		setModel(backupStateCBModel);
		setRenderer(backupStateRenderer);
		// A new box starts with INFO, the second entry, selected.
		setSelectedItem(StateType.INFO);
	}

	private static class BackupStateCBCellRenderer extends MarkableCBCellRenderer<StateType> {
		private static final long serialVersionUID = -106573493138017366L;
		private final String[] backupStates = {
				I18n.get("MigrationTaskDialog.String.OnlySuccessful"),
				I18n.get("MigrationTaskDialog.String.SuccessfullyOrWithWarnings"),
				I18n.get("MigrationTaskDialog.String.PartiallyRestorable")
		};

		@Override
		public Component getListCellRendererComponent(JList<? extends StateType> list, StateType value, int index, boolean isSelected, boolean cellHasFocus) {
			// The base call runs first and may set its own label, so the setText calls below must
			// come after it to replace that label. Any state other than the three listed,
			// including null, renders as empty text.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (StateType.SUCCESSFUL.equals(value)) {
				setText(backupStates[0]);
			} else if (StateType.INFO.equals(value)) {
				setText(backupStates[1]);
			} else if (StateType.CANCELLED.equals(value)) {
				setText(backupStates[2]);
			} else {
				setText("");
			}
			return this;
		}
	}

	public final Object getMarkedItem() {
		return backupStateRenderer.getMarkedItem();
	}

	public final void setMarkedItem(final Object item) {
		backupStateRenderer.setMarkedItem(item);
	}
}
