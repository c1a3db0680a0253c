package de.dorrora.sesam.gui.client.datastores.properties;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame for editing data store properties; its listeners set the changed flag and may enable the
 * save buttons.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private boolean changed;
	private int panelType = 10;
	private boolean canWrite = true;

	private class ListSelection implements ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			// Row 0 can never be deleted: the button needs a non-empty selection whose lowest
			// index is above 0, plus write access.
			getButtonPanel().getButtonDeleteDrive().setEnabled(!lsm.isSelectionEmpty() && (lsm.getMinSelectionIndex() > 0 && canWrite));
		}
	}

	
	private class NewDSItemListener implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent event) {
			try {
				// Deselect events are ignored, so each combo box change is handled once, for the
				// newly selected item.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					Object object = event.getSource();
					if (object == getPropertiesPanel().getCheckBoxCreateDrive()) {
						createDrive_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxRds()) {
						rds_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxGrpName()) {
						radioButtonUseExistingDriveGroup_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxStoreTypes()) {
						cbStoreTypes_itemStateChanged(event);
					}
				}
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
		}
	}

	private class SymKey extends KeyAdapter {

		@Override
		public void keyTyped(final KeyEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity() || object == getPropertiesPanel().getTpComment() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getTfFilled() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark() ||
					object == getPropertiesPanel().getTfName() || object == getPropertiesPanel().getTfUsed() ||
					object == getPropertiesPanel().getTfTotal() || object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath()) {
					changed = true;
					mayActivateSaveButtons();
				}
				else if (object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
				else if (object == getPropertiesPanel().getTfName()) {
					// A key listener runs before the typed character reaches the field, so the
					// text is read later, once the field holds the new name.
					SwingUtilities.invokeLater(() -> {
						String oldDG = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
						String name = getPropertiesPanel().getTfName().getText();
						boolean b = compare(oldDG, name);
						// The drive group field takes the new name only when compare accepts the
						// old group and the name.
						if (b) {
							getPropertiesPanel().getTextFieldNewDriveGroup().setText(name);
						}
					});
				}
			}
		}
	}

	private class SymActionListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			// Any action marks the frame changed, but only when panelType is 10.
			if (panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	private class SymWindow extends WindowAdapter {

		@Override
		public void windowOpened(final WindowEvent event) {
			Object object = event.getSource();
			// Only events from this frame are forwarded.
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowClosing(event);
			}
		}
	}

	private class SymChange implements ChangeListener {

		@Override
		public void stateChanged(final ChangeEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	private class SymCaret implements CaretListener {

		@Override
		public void caretUpdate(final CaretEvent event) {
			Object object = event.getSource();
			// Caret updates also fire when the caret only moves, so clicking into one of these
			// fields already marks the frame changed.
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity() || object == getPropertiesPanel().getTpComment() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getTfFilled() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark() ||
					object == getPropertiesPanel().getTfName() || object == getPropertiesPanel().getTfUsed() ||
					object == getPropertiesPanel().getTfTotal() || object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath() || object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					changed = true;
					mayActivateSaveButtons();
				}
				// Editing the new group name selects the matching radio button, so the typed name
				// is the one used.
				if (object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
			}
		}
	}

	private class SymMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent event) {
			final Object object = event.getSource();

			// On the drives table, only a left double click with panelType 20 is handled; single
			// clicks pass through.
			if (panelType == 20 && getPropertiesPanel().getTableDrives().equals(object)) {
				if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() > 1) {
					tableDrives_mousePressed(event);
				}
			}
			else if (object == getDataStoreMediaPanel().getTableMediaPools()) {
				tableMediaPool_mousePressed(event);
			}
			else if (object == getDataStoreMediaPanel().getTableMedia()) {
				tableMedia_mousePressed(event);
			}
		}
	}
}
