/*
 * Connects a migration dialog's MigrationPanel widgets to the combo-box models and
 * MigrationTask/MigrationEvent objects held in MigrationData. bindAllModels points each combo box
 * at a model in MigrationData, so later fill*CBModel calls on the data show up in the panel. The
 * listeners installed here cascade a source-pool choice into source drive, target pool, target
 * drive, interface name, start media and saveset lists. The fillMask* methods copy a task or event
 * into the widgets, and the fill*FromMask methods copy the widgets back, writing empty choices as
 * the literal string "null". A second group of methods mirrors a task panel into an event panel,
 * and another enables an OK button once every pool and drive is chosen. The only instance state is
 * a localized string and a logger; everything else lives in the panel and data objects passed in.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.cli.CliMigrationEvent;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.MigrationTasksChecker;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MigrationMethods {

	/**
	 * Localized text of the task combo entry that means "take the task from the migration task";
	 * setupComboBoxTaskListener compares the selected item against it, ignoring case.
	 */
	private final String INHERIT_FROM_MIGRATION_TASK = LocalStrings
			.getString("MigrationTaskDialog.String_inherit_from_task"); //$NON-NLS-1$
	/**
	 * Used only by fillMigrationTaskFromMask, to record a NullPointerException raised while the
	 * widgets are read.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The saveset field is shown only when the default expert option is exactly "1"; a null option
	 * or any other value hides it.
	 */
	void switchExpertMode(MigrationPanel mtPanel) {
		String callArg = DefaultsAccess.getDefaultExpertOpt(null);

		if (callArg != null && callArg.equals("1")) { //$NON-NLS-1$
			mtPanel.setSavesetVisible(true);
		} else {
			mtPanel.setSavesetVisible(false);
		}
	}

	/**
	 * Loads the task named by getGivenTaskName into the panel. The dependent combo models are
	 * rebuilt in cascade order (source drives, target pools, target drives, interface names, start
	 * media, savesets) before fillMaskFromMigrationTask selects the stored values, so each value
	 * is already in its list when it is selected. Does nothing when the given name is null or
	 * empty.
	 */
	public void fillMigrationTaskPanel(MigrationPanel mtPanel,
			MigrationData mtData) {
		if (mtData.getGivenTaskName() == null
				|| mtData.getGivenTaskName().length() == 0)
			return;
		mtPanel.getComboBoxMigrationTaskNames().setSelectedItem(
				mtData.getGivenTaskName());
		// The task looked up by name becomes the data's current task; every later fill call in
		// this method reads from it.
		MigrationTask migrationTask = mtData.getMigrationTask(mtData
				.getGivenTaskName());
		mtData.setMigrationTask(migrationTask);
		mtData.fillSourceDriveCBModel(mtData.getMigrationTask()
				.getSourcePool());
		// Clears the old target pool selection before that list is rebuilt for the task's source
		// pool.
		mtPanel.getComboBoxTargetpool().setSelectedItem(null);
		mtData.fillTargetPoolCBModel(mtData.getMigrationTask()
				.getSourcePool());
		// Target drives depend on source pool, target pool and source drive together, so all three
		// come from the stored task rather than from the current widgets.
		mtData.fillTargetDriveCBModel(mtData.getMigrationTask()
				.getSourcePool(), mtData.getMigrationTask()
				.getTargetPool(), mtData.getMigrationTask()
				.getSourceDrive());
		mtData.fillINameCBModel(mtData.getMigrationTask().getTargetDrive());
		mtData.fillStartMediaCBModel(mtData.getMigrationTask()
				.getSourcePool());
		mtData.fillSavesetCBModel(mtData.getMigrationTask().getLabel());

		fillMaskFromMigrationTask(mtPanel, mtData);
		// Selecting values above can run the item listeners from setupPanelListeners, and these
		// set the changed flag. Clearing it here, and then the indicator, makes a freshly loaded
		// task count as unmodified.
		mtData.setChanged(false); // Indicator meldet noch keine Änderung
		mtPanel.resetIndicator(); // Indikator zuruecksetzen
	}

	/**
	 * After this call the panel and mtData share these model objects, so each fill*CBModel call on
	 * mtData changes what the matching combo box lists. It must run before any method that reads a
	 * combo's items or selects by index.
	 */
	public void bindAllModels(MigrationPanel mtPanel, MigrationData mtData) {
		mtPanel.getComboBoxSourcepool().setModel(mtData.sourcePoolCBModel);
		mtPanel.getComboBoxSourcedrive().setModel(mtData.sourceDriveCBModel);
		mtPanel.getComboBoxTargetpool().setModel(mtData.targetPoolCBModel);
		mtPanel.getComboBoxTargetdrive().setModel(mtData.targetDriveCBModel);
		mtPanel.getComboBoxIName().setModel(mtData.iNameCBModel);
		mtPanel.getComboBoxClient().setModel(mtData.clientCBModel);
		mtPanel.getComboBoxStartMedia().setModel(mtData.startMediaCBModel);
		mtPanel.getComboBoxSaveset().setModel(mtData.savesetCBModel);
		mtPanel.getComboBoxTask().setModel(mtData.taskCBModel);
		mtPanel.getComboBoxTaskgroup().setModel(mtData.taskGroupCBModel);
		mtPanel.getComboBoxMigrationTaskNames().setModel(
				mtData.migrationTaskNamesCBModel);
		mtPanel.getComboBoxBasedOn().setModel(mtData.migrationTaskBasedOnCBModel);
	}

	/**
	 * Registers the cascade and check-box listeners once. Calling it twice would add each listener
	 * again, and every event would then be handled twice.
	 */
	public void setupPanelListeners(MigrationPanel mtPanel,
			MigrationData mtData) {
		setupComboBoxSourcePoolListener(mtPanel, mtData);
		setupComboBoxSourceDriveListener(mtPanel, mtData);
		setupComboBoxTargetPoolListener(mtPanel, mtData);
		setupComboBoxTargetDriveListener(mtPanel, mtData);
		setupComboBoxLabelListener(mtPanel, mtData);
		setupComboBoxTaskListener(mtPanel, mtData);
		setupComboBoxTaskGroupListener(mtPanel, mtData);
		setupComboBoxClientListener(mtPanel, mtData);
		setupCheckBoxAuftrag(mtPanel);
		setupCheckBoxAuftragsgruppe(mtPanel);
		setupCheckBoxClient(mtPanel);
	}

	/**
	 * The fillMask* methods cast the renderers of these combo boxes to MarkableCBCellRenderer, so
	 * the renderers installed here must be of that type before those methods run.
	 */
	public void setupPanelRenderer(MigrationPanel mtPanel,
			MigrationPanelRenderer mtRenderer) {
		mtPanel.getComboBoxSourcepool().setRenderer(
				mtRenderer.getSourcepoolRenderer());
		mtPanel.getComboBoxStartMedia().setRenderer(
				mtRenderer.getStartMediaRenderer());
		mtPanel.getComboBoxSourcedrive().setRenderer(
				mtRenderer.getSourcedriveRenderer());
		mtPanel.getComboBoxSaveset().setRenderer(
				mtRenderer.getSavesetRenderer());
		mtPanel.getComboBoxTargetpool().setRenderer(
				mtRenderer.getTargetpoolRenderer());
		mtPanel.getComboBoxTargetdrive().setRenderer(
				mtRenderer.getTargetdriveRenderer());
		mtPanel.getComboBoxIName().setRenderer(mtRenderer.getiNameRenderer());
		mtPanel.getComboBoxTask().setRenderer(mtRenderer.getTaskRenderer());
		mtPanel.getComboBoxTaskgroup().setRenderer(
				mtRenderer.getTaskGroupRenderer());
		mtPanel.getComboBoxClient().setRenderer(mtRenderer.getClientRenderer());
		mtPanel.getComboBoxBasedOn().setRenderer(mtRenderer.getBasedOnRenderer());
	}

	/**
	 * A saveset count of 0 means unlimited and shows the localized "unlimited" text. Any other
	 * value blanks the label. The cast assumes the spinner holds Integer values.
	 */
	protected void setTextForLabelUnlimited(MigrationPanel mtPanel) {
		int val = (Integer) mtPanel.getSpinnerSavesetcount().getValue();
		if (val == 0) { // = unlimited
			mtPanel.getLabelUnlimited().setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited"));
		} else {
			mtPanel.getLabelUnlimited().setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Handles selections in the task combo. Choosing the inherit entry is replaced by the task
	 * name stored in the current migration task.
	 */
	private void setupComboBoxTaskListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getComboBoxTask().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					final String givenTask = (String)mtPanel.getComboBoxTask().getSelectedItem();
					// The replacement is posted with invokeLater, so the combo's selection changes
					// only after it has finished notifying listeners about the current event.
					if (MigrationMethods.this.INHERIT_FROM_MIGRATION_TASK.equalsIgnoreCase(givenTask)) {
						final String tTask = mtData.getMigrationTask().getTask();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								mtPanel.getComboBoxTask().setSelectedItem(tTask);
							}
						});
					}
					// A non-empty selection ticks the task check box. The empty string does not,
					// so the "" that setupCheckBoxAuftrag selects when the box is unticked does
					// not tick it again.
					if (e.getItem() != null
							&& "".compareTo(e.getItem().toString()) != 0) //$NON-NLS-1$
						mtPanel.getCheckBoxAuftrag().setSelected(true);
				}
			}

		});
	}

	/**
	 * Same rule for the task-group combo: any non-empty selected item ticks the task-group check
	 * box, while "" and null leave it alone.
	 */
	private void setupComboBoxTaskGroupListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getComboBoxTaskgroup().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED
						&& e.getItem() != null
						&& "".compareTo(e.getItem().toString()) != 0) //$NON-NLS-1$
					mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
			}

		});
	}

	/**
	 * Same rule for the client combo and its check box.
	 */
	private void setupComboBoxClientListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getComboBoxClient().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED
						&& e.getItem() != null
						&& "".compareTo(e.getItem().toString()) != 0) //$NON-NLS-1$
					mtPanel.getCheckBoxClient().setSelected(true);
			}

		});
	}

	/**
	 * Keeps the task combo in step with its check box: unticking selects the empty entry and
	 * ticking selects the wildcard "*". fillMigrationTaskFromMask and fillMigrationEventFromMask
	 * write "null" for either of those values.
	 */
	private void setupCheckBoxAuftrag(final MigrationPanel mtPanel) {
		mtPanel.getCheckBoxAuftrag().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					mtPanel.getComboBoxTask().setSelectedItem("");
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mtPanel.getComboBoxTask().setSelectedItem("*");
				}
			}

		});
	}

	/**
	 * Task-group counterpart of setupCheckBoxAuftrag: unticked selects "", ticked selects "*".
	 */
	private void setupCheckBoxAuftragsgruppe(final MigrationPanel mtPanel) {
		mtPanel.getCheckBoxAuftragsgruppe().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					mtPanel.getComboBoxTaskgroup().setSelectedItem("");
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mtPanel.getComboBoxTaskgroup().setSelectedItem("*");
				}
			}

		});
	}

	/**
	 * Client counterpart of setupCheckBoxAuftrag: unticked selects "", ticked selects "*".
	 */
	private void setupCheckBoxClient(final MigrationPanel mtPanel) {
		mtPanel.getCheckBoxClient().addItemListener(new ItemListener() {


			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					mtPanel.getComboBoxClient().setSelectedItem("");
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mtPanel.getComboBoxClient().setSelectedItem("*");
				}
			}

		});
	}

	/**
	 * Savesets are listed per start medium (label), so a new start-media choice rebuilds the
	 * saveset list for that label and marks the dialog as changed.
	 */
	private void setupComboBoxLabelListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getComboBoxStartMedia().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String label = (String) mtPanel.getComboBoxStartMedia()
							.getSelectedItem();
					mtData.fillSavesetCBModel(label);
					mtData.setChanged(true);
					mtPanel.updateIndicator();
				}
			}
		});
	}

	/**
	 * A new source drive makes the old target drive and interface lists stale, so both are cleared
	 * and their selections reset. Target drives are then rebuilt from the three current
	 * selections.
	 */
	private void setupComboBoxSourceDriveListener(
			final MigrationPanel mtPanel, final MigrationData mtData) {
		mtPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mtData.targetDriveCBModel.clear();
					mtPanel.getComboBoxTargetdrive().setSelectedItem(null);
					String sourceDrive = (String) mtPanel
							.getComboBoxSourcedrive().getSelectedItem();
					String sourcePool = (String) mtPanel
							.getComboBoxSourcepool().getSelectedItem();
					String targetPool = (String) mtPanel
							.getComboBoxTargetpool().getSelectedItem();
					mtData.fillTargetDriveCBModel(sourcePool, targetPool,
							sourceDrive);

					// After the rebuild, selects the blank first entry in either drive combo that
					// has no selection.
					selectEmptyDrivesAsDefault(mtPanel);

					// Interface names depend on the target drive, which was just reset, so the
					// list stays empty until a target drive is chosen.
					mtData.iNameCBModel.clear();
					mtPanel.getComboBoxIName().setSelectedItem(null);
					mtData.setChanged(true);
					mtPanel.updateIndicator();
				}
			}
		});
	}

	/**
	 * Rebuilds the interface-name list for the chosen target drive and marks the dialog as
	 * changed.
	 */
	private void setupComboBoxTargetDriveListener(
			final MigrationPanel mtPanel, final MigrationData mtData) {
		mtPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String targetDrive = (String) mtPanel
							.getComboBoxTargetdrive().getSelectedItem();
					targetDrive = targetDrive.trim();
					mtData.iNameCBModel.clear();
					mtPanel.getComboBoxIName().setSelectedItem(null);

					String[] iNames = null;
					// A blank target drive has no interfaces, so only the empty entry added below
					// is offered.
					if(targetDrive != null && !targetDrive.trim().isEmpty()) {
						iNames = mtData
								.getINamesFromInterfacesAndHwDrives(targetDrive);
					} else {
						iNames = new String[0];
					}

					mtData.iNameCBModel.setItems(iNames);
					// The list always starts with an empty choice. For example, interfaces
					// {"a","b"} for a drive become {"", "a", "b"}.
					mtData.iNameCBModel.insertElementAt("", 0);

					mtData.setChanged(true);
					mtPanel.updateIndicator();
				}
			}
		});
	}

	/**
	 * @param mtPanel
	 * @param mtData
	 */
	private void setupComboBoxSourcePoolListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// These values are read before any model is refilled. The fill calls further
					// down therefore receive the target pool, drives and label as they stood when
					// the event arrived.
					String sourcepoolName = (String) mtPanel.getComboBoxSourcepool().getSelectedItem();
					String sourcePool = (String) e.getItem();
					String targetPool = (String) mtPanel.getComboBoxTargetpool().getSelectedItem();
					String sourceDrive = (String) mtPanel.getComboBoxSourcedrive().getSelectedItem();
					String targetDrive = (String) mtPanel.getComboBoxTargetdrive().getSelectedItem();
					String label = (String) mtPanel.getComboBoxStartMedia().getSelectedItem();
					mtData.fillSourceDriveCBModel(sourcepoolName);

					// Picks a source drive after the refill. With items ["", "D1", "D2"] the blank
					// entry is skipped and index 1 (D1) is selected. With [""] or ["D1"], index 0
					// is selected. When the list is empty, getItemAt(0) is null and nothing is
					// selected. A selection here runs the source-drive listener, which rebuilds
					// the target drives.
					int countSourceDriveElements = mtPanel.getComboBoxSourcedrive().getItemCount();
					String firstSourceDrive = (String) mtPanel.getComboBoxSourcedrive().getItemAt(0);

					if(firstSourceDrive != null) {
						firstSourceDrive = firstSourceDrive.trim();
						if(firstSourceDrive.isEmpty() && countSourceDriveElements > 1) {
							mtPanel.getComboBoxSourcedrive().setSelectedIndex(1); // init with first selectable drive
						} else {
							mtPanel.getComboBoxSourcedrive().setSelectedIndex(0); // init with first selectable drive (maybe empty)
						}

					}

					// The target pool selection is cleared before its list is rebuilt for the new
					// source pool, so no pool from the old list stays selected.
					mtPanel.getComboBoxTargetpool().setSelectedItem(null);
					mtData.fillTargetPoolCBModel(sourcepoolName);
					mtData.fillTargetDriveCBModel(sourcePool, targetPool, sourceDrive);
					mtData.fillINameCBModel(targetDrive);
					// The start-media selection is likewise cleared before the list is rebuilt for
					// the new pool.
					mtPanel.getComboBoxStartMedia().setSelectedItem(null);
					mtData.fillStartMediaCBModel(sourcepoolName);
					mtData.fillSavesetCBModel(label);
					mtData.setChanged(true);
					mtPanel.updateIndicator();
				}
			}

			private void addItemListener(JComboBox comboBoxSourcedrive,
					ItemListener[] itemListeners) {
				for (ItemListener elem : itemListeners) {
					comboBoxSourcedrive.addItemListener(elem);
				}
			}

			private ItemListener[] removeItemListener(
					JComboBox comboBoxSourcedrive) {

				ItemListener[] itemListeners = comboBoxSourcedrive
						.getItemListeners();

				for (ItemListener elem : itemListeners) {
					comboBoxSourcedrive.removeItemListener(elem);
				}

				return itemListeners;
			}

		});
	}

	/**
	 * A new target pool invalidates the target drives and interfaces. Target drives are rebuilt
	 * from the current selections, and the interface list is reduced to a single blank entry with
	 * nothing selected.
	 */
	private void setupComboBoxTargetPoolListener(
			final MigrationPanel mtPanel, final MigrationData mtData) {
		mtPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mtData.targetDriveCBModel.clear();
					mtPanel.getComboBoxTargetdrive().setSelectedItem(null);
					String sourceDrive = (String) mtPanel
							.getComboBoxSourcedrive().getSelectedItem();
					String sourcePool = (String) mtPanel
							.getComboBoxSourcepool().getSelectedItem();
					String targetPool = (String) mtPanel
							.getComboBoxTargetpool().getSelectedItem();
					mtData.fillTargetDriveCBModel(sourcePool, targetPool,
							sourceDrive);
					String[] iNames = { "" }; //$NON-NLS-1$
					mtData.iNameCBModel.setItems(iNames);
					// Index -1 deselects the blank entry that was just set, so no interface counts
					// as chosen until a target drive is picked.
					mtPanel.getComboBoxIName().setSelectedIndex(-1);

					selectEmptyDrivesAsDefault(mtPanel);

					mtData.setChanged(true);
					mtPanel.updateIndicator();
				}
			}
		});
	}

	/**
	 * For the source and target drive combos, selects index 0 only when that entry is blank or
	 * whitespace and nothing is selected yet. An existing choice is left untouched, and a list
	 * whose first item is a real drive is not changed.
	 */
	private void selectEmptyDrivesAsDefault(final MigrationPanel mtPanel) {
		if(mtPanel.getComboBoxSourcedrive().getItemAt(0) != null
				&& ((String) mtPanel.getComboBoxSourcedrive().getItemAt(0)).trim().isEmpty()
				&& mtPanel.getComboBoxSourcedrive().getSelectedItem() == null) {
			mtPanel.getComboBoxSourcedrive().setSelectedIndex(0); // init source drive with empty drive
		}

		if(mtPanel.getComboBoxTargetdrive().getItemAt(0) != null
				&& ((String) mtPanel.getComboBoxTargetdrive().getItemAt(0)).trim().isEmpty()
				&& mtPanel.getComboBoxTargetdrive().getSelectedItem() == null) {
			mtPanel.getComboBoxTargetdrive().setSelectedIndex(0); // init target drive with empty drive
		}
	}

	/**
	 * Every typed character is checked before it enters the name field.
	 */
	void setupTextFieldMigrationTaskListener(final MigrationPanel mtPanel,
			final MigrationData mtData) {
		mtPanel.getTextFieldMigrationTask().addKeyListener(
				new KeyAdapter() {
					public void keyTyped(KeyEvent e) {
						MigrationMethods.this.checkMigrationTaskInput(mtPanel,
								mtData, e);
					}
				});
	}

	/**
	 * keyTyped runs before the character is inserted, so textLength is the length without it.
	 * Example with a maximum of 10: at 10 characters the next key is tooLong, the text is cut to
	 * 10 and the key is consumed. At 9 characters the key is accepted and the text reaches 10.
	 * Text that got longer some other way is cut back at the next keystroke.
	 */
	protected void checkMigrationTaskInput(MigrationPanel mtPanel,
			MigrationData mtData, KeyEvent event) {
		int textLength = mtPanel.getTextFieldMigrationTask().getText().length();
		char keyChar = event.getKeyChar();
		// Characters rejected by umlautStringControl are consumed with a beep, whatever the
		// current length.
		boolean invalidChar = StringControl.umlautStringControl(keyChar);
		boolean tooLong = textLength >= MigrationTasksChecker.getMaxMigrationTaskNameLength();
		if (tooLong) {
			mtPanel.getTextFieldMigrationTask().setText(
					mtPanel.getTextFieldMigrationTask().getText().substring(0, MigrationTasksChecker.getMaxMigrationTaskNameLength()));
		}
		if (invalidChar || tooLong) {
			mtPanel.getToolkit().beep();
			event.consume();
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and such
	 * text sets the spinner to 0. For the saveset count that reads as unlimited. Example: "-3"
	 * gives -3, "abc" gives 0.
	 */
	private void setSpinnerValue(String text, JSpinner spinner) {

		int number = 0;
		try {
			number = Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}
		spinner.setValue(new Integer(number));
	}

	/**
	 * Copies the current MigrationTask into the widgets. Each combo selection is also stored as
	 * the marked item of its renderer, so the renderer knows the stored value. The combo models
	 * must already contain the values, which fillMigrationTaskPanel ensures.
	 */
	private void fillMaskFromMigrationTask(MigrationPanel mtPanel,
			MigrationData mtData) {
		String name = mtData.getMigrationTask().getName();
		mtPanel.getTextFieldMigrationTask().setText(name);

		String sourcepool = mtData.getMigrationTask().getSourcePool();
		mtPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSourcepool().getRenderer()).setMarkedItem(sourcepool);

		String targetpool = mtData.getMigrationTask().getTargetPool();
		mtPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTargetpool().getRenderer()).setMarkedItem(targetpool);

		// A task without a source drive selects the empty-field entry, so the blank drive is shown
		// instead of leaving the previous selection.
		String sourcedrive = mtData.getMigrationTask().getSourceDrive();
		if (sourcedrive == null)
			sourcedrive = MigrationData.COMBOBOX_EMPTY_FIELD;
		mtPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSourcedrive().getRenderer()).setMarkedItem(sourcedrive);

		// Same null substitution for the target drive.
		String targetdrive = mtData.getMigrationTask().getTargetDrive();
		if (targetdrive == null)
			targetdrive = MigrationData.COMBOBOX_EMPTY_FIELD;
		mtPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTargetdrive().getRenderer()).setMarkedItem(targetdrive);

		String sesamDate = mtData.getMigrationTask().getSesamDate();

		String savesetcnt = mtData.getMigrationTask().getSavesetCnt();
		setSpinnerValue(savesetcnt, mtPanel.getSpinnerSavesetcount());
		setTextForLabelUnlimited(mtPanel);

		String dateStart = mtData.getMigrationTask().getDateStart();
		String dateEnd = mtData.getMigrationTask().getDateEnd();

		// Sicherungstag: relativ oder absolut?
		boolean rbRelativeFlag = false;
		// A start value beginning with "-" or "0" is read as a relative day offset. Anything else,
		// for example "5", is parsed as an absolute timestamp. Empty or null values take the
		// absolute branch.
		if (dateStart != null && dateStart.length() > 0)
			rbRelativeFlag = dateStart.startsWith("-") || dateStart.charAt(0) == '0'; //$NON-NLS-1$

		if (rbRelativeFlag) {
			// In relative mode the date spinners still get the current date, because the min/max
			// limits set below read their calendars.
			mtPanel.getDateSpinnerBegin().setDate(new Date()); // dummy
			mtPanel.getDateSpinnerEnd().setDate(new Date()); // dummy
			mtPanel.getRadioButtonRelSicherungstag().setSelected(true);
			setSpinnerValue(dateStart, mtPanel.getSpinnerSichtagStart());
			setSpinnerValue(dateEnd, mtPanel.getSpinnerSichtagEnd());
		} else {
			mtPanel.getRadioButtonAbsSicherungstag().setSelected(true);
			Date startDate = DateUtils.timeStampStrToDate(dateStart);
			mtPanel.getDateSpinnerBegin().setDate(startDate);
			Date endDate = DateUtils.timeStampStrToDate(dateEnd);
			mtPanel.getDateSpinnerEnd().setDate(endDate);
		}

		// The begin spinner may not move past the end date, and the end spinner may not go before
		// the begin date.
		mtPanel.getDateSpinnerBegin().getDateModel()
				.setMaxDate(mtPanel.getDateSpinnerEnd().getCalendar());
		mtPanel.getDateSpinnerEnd().getDateModel()
				.setMinDate(mtPanel.getDateSpinnerBegin().getCalendar());

		String absoluteFlag = mtData.getMigrationTask().getAbsoluteFlag();
		// "1" selects SESAM_DAYS; null or any other value selects CALENDAR_DAYS.
		// fillMigrationTaskFromMask maps these entries back to "1" and "0".
		if ("1".equals(absoluteFlag)) { //$NON-NLS-1$
			mtPanel.getComboBoxBasedOn().setSelectedItem(
					MigrationData.SESAM_DAYS);
		} else {
			mtPanel.getComboBoxBasedOn().setSelectedItem(
					MigrationData.CALENDAR_DAYS);
		}

		String saveset = mtData.getMigrationTask().getSaveset();
		// A task without a saveset shows the wildcard "*".
		if (saveset == null)
			saveset = "*"; //$NON-NLS-1$
		mtPanel.getComboBoxSaveset().setSelectedItem(saveset);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSaveset().getRenderer()).setMarkedItem(saveset);

		String grpflag = mtData.getMigrationTask().getGrpflag();

		// Task
		String task = mtData.getMigrationTask().getTask();
		// A non-empty task, "*" included, ticks the task check box. Null or empty becomes "" so
		// the blank entry is selected.
		if (task != null && task.length() > 0) {
			mtPanel.getCheckBoxAuftrag().setSelected(true);
		} else
			task = ""; //$NON-NLS-1$
		mtPanel.getComboBoxTask().setSelectedItem(task);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTask().getRenderer()).setMarkedItem(task);

		// Auftragsgruppe
		String taskGroup = mtData.getMigrationTask().getTaskGroup();
		// Same handling for the task group: non-empty ticks its box, otherwise the blank entry is
		// selected.
		if (taskGroup != null && taskGroup.length() > 0) {
			mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
		} else
			taskGroup = ""; //$NON-NLS-1$
		mtPanel.getComboBoxTaskgroup().setSelectedItem(taskGroup);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTaskgroup().getRenderer()).setMarkedItem(taskGroup);

		String backupState = mtData.getMigrationTask().getBackupState();
		// A missing backup state defaults to "1".
		if (backupState == null || backupState.length() == 0) {
			backupState = "1"; //$NON-NLS-1$
		}
		mtPanel.getComboBoxBackupState().setSelectedItem(backupState);
		mtPanel.getComboBoxBackupState().setMarkedItem(backupState);

		String cfdiType = mtData.getMigrationTask().getCfdiType();
		// setCFDITtypes only ticks boxes. Boxes ticked earlier, for example by
		// setupConditionsForNew, stay ticked.
		setCFDITtypes(mtPanel, cfdiType);

		String label = mtData.getMigrationTask().getLabel();
		// A task without a start medium shows the wildcard "*".
		if (label == null)
			label = "*"; //$NON-NLS-1$
		mtPanel.getComboBoxStartMedia().setSelectedItem(label);
		((MarkableCBCellRenderer)mtPanel.getComboBoxStartMedia().getRenderer()).setMarkedItem(label);

		String genmode = mtData.getMigrationTask().getGenmode();

		String sMigratedFlag = mtData.getMigrationTask().getMigratedFlag();
		boolean migratedFlag = false;
		// Only the exact string "1" ticks the migrated box; null and every other value untick it.
		if (sMigratedFlag != null) {
			if ("1".equals(sMigratedFlag)) {
				migratedFlag = true;
			}
		}
		mtPanel.getCheckBoxMigratedFlag().setSelected(migratedFlag);

		String original = mtData.getMigrationTask().getOriginal();

		// Client
		String client = mtData.getMigrationTask().getClient();
		// A non-empty client ticks the client box; null or empty selects the blank entry.
		if (client != null && client.length() > 0) {
			mtPanel.getCheckBoxClient().setSelected(true);
		} else
			client = ""; //$NON-NLS-1$
		mtPanel.getComboBoxClient().setSelectedItem(client);
		((MarkableCBCellRenderer)mtPanel.getComboBoxClient().getRenderer()).setMarkedItem(client);

		String iName = mtData.getMigrationTask().getIName();
		// The interface name is selected as stored, null included.
		mtPanel.getComboBoxIName().setSelectedItem(iName);
		((MarkableCBCellRenderer)mtPanel.getComboBoxIName().getRenderer()).setMarkedItem(iName);

		String filter = mtData.getMigrationTask().getFilter();

		String makeStamp = mtData.getMigrationTask().getMakeStamp();

		// eol
		String eol = mtData.getMigrationTask().getEol();
		mtPanel.setEol(eol);

		String migrationCmd = mtData.getMigrationTask().getMigrationCmd();

		String options = mtData.getMigrationTask().getOptions();

		String userComment = mtData.getMigrationTask().getUserComment();

		mtPanel.getTextAreaUserComment().setText(userComment);
	}

	/**
	 * Fills the widgets for editing a MigrationEvent. The name, target pool, target drive, dates,
	 * saveset, state, label, client (data mover), interface name, comment, priority and suppress
	 * flag come from the event. Source pool, source drive and eol come from the MigrationTask held
	 * alongside it, so getMigrationTask() must not be null.
	 */
	public void fillMaskFromMigrationEvent(MigrationPanel mtPanel,
			MigrationData mtData) {
		String name = mtData.getMigrationEvent().getObject();
		mtPanel.getTextFieldMigrationTask().setText(name);

		String sourcepool = mtData.getMigrationTask().getSourcePool();
		mtPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSourcepool().getRenderer()).setMarkedItem(sourcepool);

		String targetpool = mtData.getMigrationEvent().getTargetPool();
		mtPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTargetpool().getRenderer()).setMarkedItem(targetpool);

		// Unlike fillMaskFromMigrationTask, a null drive is selected as is rather than replaced by
		// the empty-field entry.
		String sourcedrive = mtData.getMigrationTask().getSourceDrive();
		mtPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSourcedrive().getRenderer()).setMarkedItem(sourcedrive);

		String targetdrive = mtData.getMigrationEvent().getTargetDrive();
		mtPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTargetdrive().getRenderer()).setMarkedItem(targetdrive);

		String sesamDate = mtData.getMigrationTask().getSesamDate();

		String savesetcnt = mtData.getMigrationEvent().getSavesetCnt();
		setSpinnerValue(savesetcnt, mtPanel
				.getSpinnerSavesetcount());
		setTextForLabelUnlimited(mtPanel);

		String dateStart = mtData.getMigrationEvent().getDateStart();
		String dateEnd = mtData.getMigrationEvent().getDateEnd();

		// Sicherungstag: relativ oder absolut?
		boolean rbRelativeFlag = false;
		// Same rule as for tasks: a leading "-" or "0" means relative day offsets, anything else
		// an absolute timestamp.
		if (dateStart != null && dateStart.length() > 0)
			rbRelativeFlag = dateStart.startsWith("-") || dateStart.charAt(0) == '0'; //$NON-NLS-1$

		if (rbRelativeFlag) {
			mtPanel.getDateSpinnerBegin().setDate(new Date()); // dummy
			mtPanel.getDateSpinnerEnd().setDate(new Date()); // dummy
			mtPanel.getRadioButtonRelSicherungstag().setSelected(true);

			setSpinnerValue(dateStart, mtPanel.getSpinnerSichtagStart());
			setSpinnerValue(dateEnd, mtPanel.getSpinnerSichtagEnd());
		} else {
			mtPanel.getRadioButtonAbsSicherungstag().setSelected(true);
			Date startDate = DateUtils.timeStampStrToDate(dateStart);
			mtPanel.getDateSpinnerBegin().setDate(startDate);
			Date endDate = DateUtils.timeStampStrToDate(dateEnd);
			mtPanel.getDateSpinnerEnd().setDate(endDate);
		}
		mtPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mtPanel.getDateSpinnerEnd().getCalendar());
		mtPanel.getDateSpinnerEnd().getDateModel().setMinDate(mtPanel.getDateSpinnerBegin().getCalendar());

		String absoluteFlag = mtData.getMigrationEvent().getAbsoluteFlag();
		if ("1".equals(absoluteFlag)) { //$NON-NLS-1$
			mtPanel.getComboBoxBasedOn().setSelectedItem(
					MigrationData.SESAM_DAYS);
		} else {
			mtPanel.getComboBoxBasedOn().setSelectedItem(
					MigrationData.CALENDAR_DAYS);
		}

		String saveset = mtData.getMigrationEvent().getSaveset();
		if (saveset == null)
			saveset = "*"; //$NON-NLS-1$
		mtPanel.getComboBoxSaveset().setSelectedItem(saveset);
		((MarkableCBCellRenderer)mtPanel.getComboBoxSaveset().getRenderer()).setMarkedItem(saveset);

		String grpflag = mtData.getMigrationTask().getGrpflag();

		// Task
		String task = mtData.getMigrationEvent().getTask();
		// Here the wildcard "*" counts as unset, like null or empty: it leaves the task box
		// unticked and selects "". In fillMaskFromMigrationTask, "*" ticks the box.
		if (task != null && !"*".equals(task) && task.length() > 0) { //$NON-NLS-1$
			mtPanel.getCheckBoxAuftrag().setSelected(true);
		} else {
			task = ""; //$NON-NLS-1$
		}
		mtPanel.getComboBoxTask().setSelectedItem(task);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTask().getRenderer()).setMarkedItem(task);

		// Auftragsgruppe
		String taskGroup = mtData.getMigrationEvent().getTaskGroup();
		// Same wildcard handling for the task group.
		if (taskGroup != null && !"*".equals(taskGroup) && taskGroup.length() > 0) { //$NON-NLS-1$
			mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
		} else {
			taskGroup = ""; //$NON-NLS-1$
		}
		mtPanel.getComboBoxTaskgroup().setSelectedItem(taskGroup);
		((MarkableCBCellRenderer)mtPanel.getComboBoxTaskgroup().getRenderer()).setMarkedItem(taskGroup);

		// The event's state fills the backup-state combo, defaulting to "1" when missing.
		String backupState = mtData.getMigrationEvent().getState();
		if (backupState == null || backupState.length() == 0) {
			backupState = "1"; //$NON-NLS-1$
		}
		mtPanel.getComboBoxBackupState().setSelectedItem(backupState);
		mtPanel.getComboBoxBackupState().setMarkedItem(backupState);

		String cfdiType = mtData.getMigrationEvent().getCfdiType();
		setCFDITtypes(mtPanel, cfdiType);

		String label = mtData.getMigrationEvent().getLabel();
		if (label == null)
			label = "*"; //$NON-NLS-1$
		mtPanel.getComboBoxStartMedia().setSelectedItem(label);
		((MarkableCBCellRenderer)mtPanel.getComboBoxStartMedia().getRenderer()).setMarkedItem(label);

		String genmode = mtData.getMigrationTask().getGenmode();

		String sMigratedFlag = mtData.getMigrationEvent().getMigratedFlag();
		boolean migratedFlag = false;
		if (sMigratedFlag != null) {
			if ("1".equals(sMigratedFlag)) {
				migratedFlag = true;
			}
		}
		mtPanel.getCheckBoxMigratedFlag().setSelected(migratedFlag);

		// The delete flag exists only on events; only "1" ticks its box.
		String sDeleteFlag = mtData.getMigrationEvent().getDeleteFlag();
		boolean deletedFlag = false;
		if (sDeleteFlag != null) {
			if ("1".equals(sDeleteFlag)) {
				deletedFlag = true;
			}
		}
		mtPanel.getCheckBoxDeleteFlag().setSelected(deletedFlag);

		String original = mtData.getMigrationTask().getOriginal();

		// Client
		String client = mtData.getMigrationEvent().getDataMover();
		// The event's data mover fills the client combo. "*", null or empty leave the client box
		// unticked.
		if (client != null && !"*".equals(client) && client.length() > 0) { //$NON-NLS-1$
			mtPanel.getCheckBoxClient().setSelected(true);
		} else
			client = ""; //$NON-NLS-1$
		mtPanel.getComboBoxClient().setSelectedItem(client);
		((MarkableCBCellRenderer)mtPanel.getComboBoxClient().getRenderer()).setMarkedItem(client);

		String iName = mtData.getMigrationEvent().getIName();
		mtPanel.getComboBoxIName().setSelectedItem(iName);
		((MarkableCBCellRenderer)mtPanel.getComboBoxIName().getRenderer()).setMarkedItem(iName);

		String filter = mtData.getMigrationTask().getFilter();

		String makeStamp = mtData.getMigrationTask().getMakeStamp();

		// eol
		String eol = mtData.getMigrationTask().getEol();
		mtPanel.setEol(eol);

		String migrationCmd = mtData.getMigrationTask().getMigrationCmd();

		String options = mtData.getMigrationTask().getOptions();

		String userComment = mtData.getMigrationEvent().getUserComment();

		mtPanel.getTextAreaUserComment().setText(userComment);

		String priority = mtData.getMigrationEvent().getPriority();
		// Wenn Priority null oder leer, so wird der Wert auf 1 gesetzt
		if(priority == null || priority.isEmpty()){
			priority = "1";
		}
		mtPanel.getLevelAdjuster().setValue(Integer.valueOf(priority));

		String suppress = mtData.getMigrationEvent().getSuppress();
		boolean suppressFlag = false;
		// Only "1" ticks the suppress box.
		if (suppress != null) {
			if ("1".equals(suppress)) {
				suppressFlag = true;
			}
		}
		mtPanel.getSuppressCB().setSelected(suppressFlag);
	}

	/**
	 * Writes the widgets back into the current MigrationTask. Pool, drive, based-on and
	 * backup-state fields are written only when their combo has a selection, so an unselected
	 * combo keeps the task's old value. Optional fields that are blank, wildcard or unselected are
	 * written as the literal "null". A NullPointerException anywhere stops the copy, leaves the
	 * fields already written in place and is only logged.
	 */
	public void fillMigrationTaskFromMask(MigrationPanel mtPanel,
			MigrationData mtData) {
		try {
			// umlautStringFilter filters the typed name before it is stored.
			String name = StringControl.umlautStringFilter(mtPanel
					.getTextFieldMigrationTask().getText());
			mtData.getMigrationTask().setName(name);

			if (mtPanel.getComboBoxSourcepool().getSelectedIndex() != -1) {
				String sourcepool = mtPanel.getComboBoxSourcepool()
						.getSelectedItem().toString();
				mtData.getMigrationTask().setSourcePool(sourcepool);
			}

			if (mtPanel.getComboBoxTargetpool().getSelectedIndex() != -1) {
				String targetpool = mtPanel.getComboBoxTargetpool()
						.getSelectedItem().toString();
				mtData.getMigrationTask().setTargetPool(targetpool);
			}

			if (mtPanel.getComboBoxSourcedrive().getSelectedIndex() != -1) {
				String sourcedrive = mtPanel.getComboBoxSourcedrive().getSelectedItem().toString();
				// A blank source drive is stored as the literal "null". validateTableValues treats
				// that as missing.
				if(sourcedrive == null || sourcedrive.trim().isEmpty()) {
					sourcedrive = "null";
				}
				mtData.getMigrationTask().setSourceDrive(sourcedrive);
			}

			if (mtPanel.getComboBoxTargetdrive().getSelectedIndex() != -1) {
				String targetdrive = mtPanel.getComboBoxTargetdrive().getSelectedItem().toString();
				if(targetdrive == null || targetdrive.trim().isEmpty()) {
					targetdrive = "null";
				}
				mtData.getMigrationTask().setTargetDrive(targetdrive);
			}

			String savesetCnt = mtPanel.getSpinnerSavesetcount().getValue()
					.toString();
			mtData.getMigrationTask().setSavesetCnt(savesetCnt);

			// The relative day spinners are the default source. In absolute mode they are replaced
			// below by the formatted begin and end dates.
			String dateStart = mtPanel.getSpinnerSichtagStart()
					.getValue().toString();

			String dateEnd = mtPanel.getSpinnerSichtagEnd().getValue()
					.toString();

			// Sicherungstag relativ / absolut
			if (mtPanel.getRadioButtonAbsSicherungstag().isSelected()) {
				Date d = mtPanel.getDateSpinnerBegin().getDate();
				dateStart = DateUtils.dateToTableFormat(d);
				d = mtPanel.getDateSpinnerEnd().getDate();
				dateEnd = DateUtils.dateToTableFormat(d);
			}
			mtData.getMigrationTask().setDateStart(dateStart);
			mtData.getMigrationTask().setDateEnd(dateEnd);

			if (mtPanel.getComboBoxBasedOn().getSelectedIndex() != -1) {

				String absoluteItem = (String) mtPanel.getComboBoxBasedOn()
						.getSelectedItem();
				// Any entry other than CALENDAR_DAYS, including unexpected ones, stores "1".
				// Example: CALENDAR_DAYS gives "0", SESAM_DAYS gives "1".
				String absoluteFlag = "1"; //$NON-NLS-1$
				if (MigrationData.CALENDAR_DAYS.equals(absoluteItem)) {
					absoluteFlag = "0"; //$NON-NLS-1$
				} else if (MigrationData.SESAM_DAYS.equals(absoluteItem)) {
					absoluteFlag = "1"; //$NON-NLS-1$
				}
				mtData.getMigrationTask().setAbsoluteFlag(absoluteFlag);
			}

			if (mtPanel.getComboBoxSaveset().getSelectedItem() != null) {
				String saveset = mtPanel.getComboBoxSaveset()
						.getSelectedItem().toString();
				if ("*".equals(saveset) || saveset.trim().length() == 0) //$NON-NLS-1$
					saveset = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setSaveset(saveset);
			} else {
				mtData.getMigrationTask().setSaveset("null"); //$NON-NLS-1$
			}

			// Gruppen-Flag
			String grpflag = "0"; //$NON-NLS-1$
			// The group flag is "1" only when the panel's grpflag string contains "G". Null or any
			// string without "G" gives "0".
			if ((mtPanel.getGrpflag() != null) && (mtPanel.getGrpflag().contains("G"))) { //$NON-NLS-1$
				grpflag = "1"; //$NON-NLS-1$
			}
			mtData.getMigrationTask().setGrpflag(grpflag);

			// The task is stored only when its check box is ticked and an entry is selected. "*"
			// and blank both mean no task and become "null".
			if (mtPanel.getCheckBoxAuftrag().isSelected()
					&& mtPanel.getComboBoxTask().getSelectedIndex() != -1) {
				String task = mtPanel.getComboBoxTask().getSelectedItem()
						.toString();
				if ("*".equals(task) || task.trim().length() == 0) //$NON-NLS-1$
					task = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setTask(task);
			} else {
				mtData.getMigrationTask().setTask("null"); //$NON-NLS-1$
			}

			if (mtPanel.getCheckBoxAuftragsgruppe().isSelected()
					&& mtPanel.getComboBoxTaskgroup().getSelectedIndex() != -1) {
				String taskGroup = mtPanel.getComboBoxTaskgroup()
						.getSelectedItem().toString();
				if ("*".equals(taskGroup) || taskGroup.trim().length() == 0) //$NON-NLS-1$
					taskGroup = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setTaskGroup(taskGroup);
			} else {
				mtData.getMigrationTask().setTaskGroup("null"); //$NON-NLS-1$
			}

			if (mtPanel.getComboBoxBackupState().getSelectedIndex() != -1) {
				String backupState = (String) mtPanel.getComboBoxBackupState()
						.getSelectedItem();
				mtData.getMigrationTask().setBackupState(backupState);
			}

			// Letters of the ticked data-type boxes, in the order G, C, F, D, I. getCFDITtypes
			// already returns "null" when none are ticked.
			String cfdiType = getCFDITtypes(mtPanel);
			if (cfdiType.trim().length() == 0)
				cfdiType = "null"; //$NON-NLS-1$
			mtData.getMigrationTask().setCfdiType(cfdiType);

			if (mtPanel.getComboBoxStartMedia().getSelectedIndex() != -1) {
				String label = mtPanel.getComboBoxStartMedia()
						.getSelectedItem().toString();
				if ("*".equals(label) || label.trim().length() == 0) //$NON-NLS-1$
					label = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setLabel(label);
			} else {
				mtData.getMigrationTask().setLabel("null"); //$NON-NLS-1$
			}

			// The migrated box maps to "1" when ticked and to "0" otherwise.
			String sMigratedFlag = "0";
			boolean migratedFlag = mtPanel.getCheckBoxMigratedFlag()
					.isSelected();
			if (migratedFlag) {
				sMigratedFlag = "1";
			}
			mtData.getMigrationTask().setMigratedFlag(sMigratedFlag);

			if (mtPanel.getCheckBoxClient().isSelected()
					&& mtPanel.getComboBoxClient().getSelectedIndex() != -1) {
				String client = mtPanel.getComboBoxClient().getSelectedItem()
						.toString();
				if ("*".equals(client) || client.trim().length() == 0) //$NON-NLS-1$
					client = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setClient(client);
			} else {
				mtData.getMigrationTask().setClient("null"); //$NON-NLS-1$
			}

			if (mtPanel.getComboBoxIName().getSelectedIndex() != -1) {
				String iName = mtPanel.getComboBoxIName().getSelectedItem()
						.toString();
				if (iName.trim().length() == 0)
					iName = "null"; //$NON-NLS-1$
				mtData.getMigrationTask().setIName(iName);
			} else {
				mtData.getMigrationTask().setIName("null"); //$NON-NLS-1$
			}

			// The creation stamp is set only once, from the server's clock. A task that already
			// has one keeps it. An empty stamp, for example after a parse failure in
			// getServersTimeStamp, is requested again on the next call.
			if (mtData.getMigrationTask().getMakeStamp() == null
					|| mtData.getMigrationTask().getMakeStamp().length() == 0) {
				String makeStamp = getServersTimeStamp(mtData);
				mtData.getMigrationTask().setMakeStamp(makeStamp);
			}

			// eol
			String eolString = mtPanel.getEol();
			mtData.getMigrationTask().setEol(eolString);

			String userComment = mtPanel.getTextAreaUserComment().getText();
			// An empty or whitespace-only comment is stored as "null".
			if (userComment.trim().length() == 0)
				userComment = "null"; //$NON-NLS-1$
			mtData.getMigrationTask().setUserComment(userComment);
		} catch (NullPointerException e) {
			// fehlende Werte in den ComboBoxen werden nur protokolliert
			sesamLogger.warn("MigrationMethods.fillMigrationTaskFromMask" + e.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the event-editable widgets back into the current MigrationEvent. Name, source pool
	 * and source drive are not written. Blank or wildcard choices become the literal "null", as in
	 * fillMigrationTaskFromMask. A NullPointerException stops the copy silently and leaves earlier
	 * fields written.
	 */
	public void fillMigrationEventFromMask(MigrationPanel mtPanel,
			MigrationData mtData) {
		try {
			if (mtPanel.getComboBoxSaveset().getSelectedItem() != null) {
				String saveset = mtPanel.getComboBoxSaveset()
						.getSelectedItem().toString();
				if ("*".equals(saveset) || saveset.trim().length() == 0) //$NON-NLS-1$
					saveset = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setSaveset(saveset);
			} else {
				mtData.getMigrationEvent().setSaveset("null"); //$NON-NLS-1$
			}

			// Gruppen-Flag
			String grpflag = "0"; //$NON-NLS-1$
			if ((mtPanel.getGrpflag() != null) && (mtPanel.getGrpflag().contains("G"))) { //$NON-NLS-1$
				grpflag = "1"; //$NON-NLS-1$
			}
			mtData.getMigrationEvent().setGrpflag(grpflag);

			if (mtPanel.getCheckBoxAuftrag().isSelected()
					&& mtPanel.getComboBoxTask().getSelectedIndex() != -1) {
				String task = mtPanel.getComboBoxTask().getSelectedItem()
						.toString();
				if ("*".equals(task) || task.trim().length() == 0) //$NON-NLS-1$
					task = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setTask(task);
			} else {
				mtData.getMigrationEvent().setTask("null"); //$NON-NLS-1$
			}

			if (mtPanel.getCheckBoxAuftragsgruppe().isSelected()
					&& mtPanel.getComboBoxTaskgroup().getSelectedIndex() != -1) {
				String taskGroup = mtPanel.getComboBoxTaskgroup()
						.getSelectedItem().toString();
				if ("*".equals(taskGroup) || taskGroup.trim().length() == 0) //$NON-NLS-1$
					taskGroup = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setTaskGroup(taskGroup);
			} else {
				mtData.getMigrationEvent().setTaskGroup("null"); //$NON-NLS-1$
			}

			String savesetCnt = mtPanel.getSpinnerSavesetcount().getValue()
					.toString();
			mtData.getMigrationEvent().setSavesetCnt(savesetCnt);

			if (mtPanel.getComboBoxTargetdrive().getSelectedIndex() != -1) {
				// The target drive is trimmed before the blank check, so a whitespace-only entry
				// is stored as "null".
				String targetdrive = mtPanel.getComboBoxTargetdrive().getSelectedItem().toString();
				targetdrive = targetdrive.trim();
				if(targetdrive == null || targetdrive.isEmpty()) {
					targetdrive = "null";
				}
				mtData.getMigrationEvent().setTargetDrive(targetdrive);
			}

			if (mtPanel.getComboBoxTargetpool().getSelectedIndex() != -1) {
				String targetpool = mtPanel.getComboBoxTargetpool()
						.getSelectedItem().toString();
				mtData.getMigrationEvent().setTargetPool(targetpool);
			}

			if (mtPanel.getComboBoxIName().getSelectedIndex() != -1) {
				String iName = mtPanel.getComboBoxIName().getSelectedItem()
						.toString();
				if (iName.trim().length() == 0)
					iName = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setIName(iName);
			} else {
				mtData.getMigrationEvent().setIName("null"); //$NON-NLS-1$
			}

			if (mtPanel.getCheckBoxMigratedFlag().isSelected()) {
				mtData.getMigrationEvent().setMigratedFlag("1"); //$NON-NLS-1$
			} else {
				mtData.getMigrationEvent().setMigratedFlag("0"); //$NON-NLS-1$
			}

			if (mtPanel.getCheckBoxDeleteFlag().isSelected()) {
				mtData.getMigrationEvent().setDeleteFlag("1"); //$NON-NLS-1$
			} else {
				mtData.getMigrationEvent().setDeleteFlag("0"); //$NON-NLS-1$
			}

			String dateStart = mtPanel.getSpinnerSichtagStart()
					.getValue().toString();
			String dateEnd = mtPanel.getSpinnerSichtagEnd().getValue()
					.toString();

			if (mtPanel.getRadioButtonAbsSicherungstag().isSelected()) {
				Date d = mtPanel.getDateSpinnerBegin().getDate();
				dateStart = DateUtils.dateToTableFormat(d);
				d = mtPanel.getDateSpinnerEnd().getDate();
				dateEnd = DateUtils.dateToTableFormat(d);
			}
			mtData.getMigrationEvent().setDateStart(dateStart);
			mtData.getMigrationEvent().setDateEnd(dateEnd);

			// No selection check here: a null based-on item falls through to "1", the same as
			// SESAM_DAYS.
			String absoluteItem = (String) mtPanel.getComboBoxBasedOn()
					.getSelectedItem();
			String absoluteFlag = "1"; //$NON-NLS-1$
			if (MigrationData.CALENDAR_DAYS.equals(absoluteItem)) {
				absoluteFlag = "0"; //$NON-NLS-1$
			} else if (MigrationData.SESAM_DAYS.equals(absoluteItem)) {
				absoluteFlag = "1"; //$NON-NLS-1$
			}
			mtData.getMigrationEvent().setAbsoluteFlag(absoluteFlag);

			String cfdiType = getCFDITtypes(mtPanel);
			if (cfdiType.trim().length() == 0)
				cfdiType = "null"; //$NON-NLS-1$
			mtData.getMigrationEvent().setCfdiType(cfdiType);

			// The backup state is copied as selected, even when nothing is selected.
			String backupState = (String) mtPanel.getComboBoxBackupState()
					.getSelectedItem();
			mtData.getMigrationEvent().setState(backupState);

			if (mtPanel.getComboBoxStartMedia().getSelectedIndex() != -1) {
				String label = mtPanel.getComboBoxStartMedia()
						.getSelectedItem().toString();
				if ("*".equals(label) || label.trim().length() == 0) //$NON-NLS-1$
					label = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setLabel(label);
			} else {
				mtData.getMigrationEvent().setLabel("null"); //$NON-NLS-1$
			}

			// The client combo feeds the event's data mover; it is written only when the client
			// box is ticked and an entry is selected.
			if (mtPanel.getCheckBoxClient().isSelected()
					&& mtPanel.getComboBoxClient().getSelectedIndex() != -1) {
				String client = mtPanel.getComboBoxClient().getSelectedItem()
						.toString();
				if ("*".equals(client) || client.trim().length() == 0) //$NON-NLS-1$
					client = "null"; //$NON-NLS-1$
				mtData.getMigrationEvent().setDataMover(client);
			} else {
				mtData.getMigrationEvent().setDataMover("null"); //$NON-NLS-1$
			}

			String userComment = mtPanel.getTextAreaUserComment().getText();
			if (userComment.trim().length() == 0)
				userComment = "null"; //$NON-NLS-1$
			mtData.getMigrationEvent().setUserComment(userComment);
		} catch (NullPointerException e) {
			// fehlende Werte in den ComboBoxen werden ignoriert
		}
	}

	/**
	 * True only when both pools resolve to MediaPool objects with equal drive groups. The source
	 * pool's drive group must be non-null, because equals is called on it. Example: source group
	 * "G1" and target group "G1" give true; "G1" and "G2" give false.
	 */
	public boolean isUseSameDriveGroup(MigrationData data, String sourcePool,
			String targetPool) {
		boolean useSameDriveGroup = false;
		MediaPool targetMediaPoolObject = data.getDataAccess().getMediaPool(
				targetPool);
		MediaPool sourceMediaPoolObject = data.getDataAccess().getMediaPool(
				sourcePool);
		String sourcePoolDriveGrp = sourceMediaPoolObject.getDriveGrp();
		String targetPoolDriveGrp = targetMediaPoolObject.getDriveGrp();
		if (sourcePoolDriveGrp.equals(targetPoolDriveGrp)) {
			useSameDriveGroup = true;
		}
		return useSameDriveGroup;
	}

	/**
	 * Checks the current MigrationTask in this order: name, source pool, source drive, target
	 * pool, target drive. At the first gap it appends that field's localized name to the message,
	 * shows it, focuses the widget and returns false. The values are read from the task, so
	 * fillMigrationTaskFromMask must run first to include the user's edits.
	 */
	public boolean validateTableValues(MigrationPanel mtPanel,
			MigrationData mtData) {
		String message = LocalStrings.getString("MigrationTaskPanel.Please_fill_field_"); //$NON-NLS-1$
		String title = LocalStrings.getString("MigrationTaskPanel.Title_missing_parameter"); //$NON-NLS-1$
		String current = null;

		current = mtData.getMigrationTask().getName();
		if (current == null || current.length() == 0) {
			message += LocalStrings.getString("MigrationTaskPanel.Name"); //$NON-NLS-1$
			showWarningMessage(mtData, message, title);
			mtPanel.getTextFieldMigrationTask().requestFocus();
			return false;
		}
		current = mtData.getMigrationTask().getSourcePool();
		if (current == null || current.length() == 0) {
			message += LocalStrings.getString("MigrationTaskPanel.Media_pool") //$NON-NLS-1$
					+ ": " + LocalStrings.getString("MigrationTaskPanel.Pool"); //$NON-NLS-1$ //$NON-NLS-2$
			showWarningMessage(mtData, message, title);
			mtPanel.getComboBoxSourcepool().requestFocus();
			return false;
		}

		current = mtData.getMigrationTask().getSourceDrive();
		String sourcePool = (String) mtPanel.getComboBoxSourcepool()
				.getSelectedItem();
		String targetPool = (String) mtPanel.getComboBoxTargetpool()
				.getSelectedItem();
		// Drives are required only when source and target pool share a drive group. Without a
		// selected target pool the check is false, and missing drives are accepted.
		boolean useSameDriveGroup = targetPool != null && isUseSameDriveGroup(mtData, sourcePool,
				targetPool);
		// The literal "null" that fillMigrationTaskFromMask writes for a blank drive counts as
		// missing. Example: pools in the same drive group with source drive "null" fail here with
		// the "Media pool: Drive" message.
		if ((current == null || current.length() == 0
				|| current.equals("null")) && useSameDriveGroup) { //$NON-NLS-1$
			message += LocalStrings.getString("MigrationTaskPanel.Media_pool") //$NON-NLS-1$
					+ ": " + LocalStrings.getString("MigrationTaskPanel.Drive"); //$NON-NLS-1$ //$NON-NLS-2$
			showWarningMessage(mtData, message, title);
			mtPanel.getComboBoxSourcedrive().requestFocus();
			return false;
		}

		current = mtData.getMigrationTask().getTargetPool();
		if (current == null || current.length() == 0) {
			message += LocalStrings
					.getString("MigrationTaskPanel.Destination") //$NON-NLS-1$
					+ ": " + LocalStrings.getString("MigrationTaskPanel.Pool"); //$NON-NLS-1$ //$NON-NLS-2$
			showWarningMessage(mtData, message, title);
			mtPanel.getComboBoxTargetpool().requestFocus();
			return false;
		}
		current = mtData.getMigrationTask().getTargetDrive();
		if ((current == null || current.length() == 0
				|| current.equals("null")) && useSameDriveGroup) { //$NON-NLS-1$
			message += LocalStrings
					.getString("MigrationTaskPanel.Destination") //$NON-NLS-1$
					+ ": " + LocalStrings.getString("MigrationTaskPanel.Drive"); //$NON-NLS-1$ //$NON-NLS-2$
			showWarningMessage(mtData, message, title);
			mtPanel.getComboBoxTargetdrive().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Falls back to generic localized texts when message or title is empty, and shows the dialog
	 * over the data's parent component as an error message.
	 */
	private void showWarningMessage(MigrationData mtData, String message,
			String title) {
		if (message == null || message.length() == 0)
			message = LocalStrings.getString("Dialog.Complete_please_inputs"); //$NON-NLS-1$
		if (title == null || title.length() == 0)
			title = LocalStrings.getString("MigrationDialog.Error_message_title"); //$NON-NLS-1$
		int messageType = JOptionPane.ERROR_MESSAGE;
		JXOptionPane.showMessageDialog(mtData.parentComponent, message, title,
				messageType);
	}

	/**
	 * The dialog text is the task name framed by two localized fragments.
	 */
	protected void showAlreadyInUseMessage(MigrationData mtData) {
		JXOptionPane.showMessageDialog(mtData.parentComponent,
				LocalStrings.getString("TaskDialog.Dialog_The_task_name") + mtData.getMigrationTask().getName() //$NON-NLS-1$
						+ LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"), //$NON-NLS-1$
				LocalStrings.getString("TaskDialog.Dialog_New_task"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}

	/**
	 * @param btnPanel
	 * @param mtPanel
	 * @param mtData
	 */
	protected void setupFocus(ButtonPanel btnPanel, MigrationPanel mtPanel,
			MigrationData mtData) {
		// Acts only in the "start" context, compared ignoring case. When the task-name combo is
		// visible it gets the focus; otherwise the close button does.
		if ("start".equalsIgnoreCase(mtData.getContext())) { //$NON-NLS-1$
			if (mtPanel.getComboBoxMigrationTaskNames().isVisible()) {
				mtPanel.getComboBoxMigrationTaskNames().requestFocus();
			} else if ("new".equalsIgnoreCase(mtData.getContext())) { //$NON-NLS-1$
				mtPanel.getTextFieldMigrationTask().requestFocus();
			} else {
				btnPanel.getButtonClose().requestFocus();
			}
		}
	}

	/**
	 * @param mtPanel
	 * @param mtData
	 */
	protected void setupConditionsForStart(MigrationPanel mtPanel,
			MigrationData mtData) {
		// When the given task name is the empty-string literal, the name text field is hidden and
		// the task-name combo takes its exact bounds. The given name is then preset from the
		// clipboard entry found by getClippedTask, or null if that entry is not in the list.
		if (mtData.getGivenTaskName() == "") { //$NON-NLS-1$
			mtPanel.getTextFieldMigrationTask().setVisible(false);
			Rectangle r = mtPanel.getTextFieldMigrationTask().getBounds();
			mtPanel.getComboBoxMigrationTaskNames().setBounds(r);
			mtPanel.getComboBoxMigrationTaskNames().setVisible(true);
			mtData.setGivenTaskName(getClippedTask(mtPanel));
		}
	}

	private String getClippedTask(MigrationPanel mtPanel) {
		// The clip key is per server, for example "clippedCTask_" followed by the selected
		// server's name, so each server remembers its own last clipped task.
		String clipKey = "clippedCTask_" + ServerConnectionManager.getServerCBModel().getSelectedItem(); //$NON-NLS-1$
		String clippedTask = ClipHandler.getClipped(clipKey);
		// The cast requires the task-name combo to use a StringComboBoxModel, which bindAllModels
		// provides through migrationTaskNamesCBModel if that model has this type.
		StringComboBoxModel model = (StringComboBoxModel) mtPanel.getComboBoxMigrationTaskNames().getModel();
		String[] items = model.getItems();
		// A clipped name is used only when it is one of the combo's items. A stale or absent entry
		// yields null.
		if (clippedTask == null || !contains(clippedTask, items)) {
			clippedTask = null;
		}
		return clippedTask;
	}

	/**
	 * Linear search using equals; true at the first exact match.
	 */
	private boolean contains(String clippedTask, String[] items) {
		for (String issue : items) {
			if (issue.equals(clippedTask)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param mtPanel
	 */
	protected void setupConditionsForNew(MigrationPanel mtPanel) {
		mtPanel.getCheckBoxC().setSelected(true);
		mtPanel.getCheckBoxF().setSelected(true);
		mtPanel.getCheckBoxD().setSelected(true);
		mtPanel.getCheckBoxI().setSelected(true);
		mtPanel.getComboBoxTask().setSelectedItem("*"); //$NON-NLS-1$
		mtPanel.getComboBoxTaskgroup().setSelectedItem("*"); //$NON-NLS-1$
		mtPanel.getComboBoxClient().setSelectedItem("*"); //$NON-NLS-1$
		mtPanel.getComboBoxBasedOn().setSelectedItem(
				MigrationData.SESAM_DAYS);
	}

	/**
	 * Hebt die Felder blau hervor, deren Wert im Migrationsereignis vom
	 * Migrationsauftrag abweicht.
	 *
	 * @param mtPanel
	 * @param mtData
	 */
	public void overlaySpecialInputFields(MigrationPanel mtPanel,
			MigrationData mtData) {
		MigrationEvent evt = mtData.getMigrationEvent();
		MigrationTask tsk = mtData.getMigrationTask();
		if (evt == null || tsk == null)
			return;
		if (evt.getId() == null || evt.getId().length() == 0)
			return;
		setComponentForeground(evt.getTargetPool(), tsk.getTargetPool(),
				mtPanel.getComboBoxTargetpool());
		setComponentForeground(evt.getTargetDrive(), tsk.getTargetDrive(),
				mtPanel.getComboBoxTargetdrive());
		setComponentForeground(evt.getSaveset(), tsk.getSaveset(), mtPanel
				.getComboBoxSaveset());
		setComponentForeground(evt.getIName(), tsk.getIName(), mtPanel
				.getComboBoxIName());
		setComponentForeground(evt.getDateStart(), tsk.getDateStart(), mtPanel
				.getSpinnerSichtagStart());
		setComponentForeground(evt.getDateEnd(), tsk.getDateEnd(), mtPanel
				.getSpinnerSichtagEnd());
		setComponentForeground(evt.getDataMover(), tsk.getClient(), mtPanel
				.getComboBoxClient());
		setComponentForeground(evt.getLabel(), tsk.getLabel(), mtPanel
				.getComboBoxStartMedia());
		setComponentForeground(evt.getTask(), tsk.getTask(), mtPanel
				.getComboBoxTask());
		setComponentForeground(evt.getTaskGroup(), tsk.getTaskGroup(), mtPanel
				.getComboBoxTaskgroup());
		setComponentForeground(evt.getCfdiType("G"), tsk.getCfdiType("G"), mtPanel
				.getCheckBoxG());
		setComponentForeground(evt.getCfdiType("C"), tsk.getCfdiType("C"), mtPanel
				.getCheckBoxC());
		setComponentForeground(evt.getCfdiType("F"), tsk.getCfdiType("F"), mtPanel
				.getCheckBoxF());
		setComponentForeground(evt.getCfdiType("D"), tsk.getCfdiType("D"), mtPanel
				.getCheckBoxD());
		setComponentForeground(evt.getCfdiType("I"), tsk.getCfdiType("I"), mtPanel
				.getCheckBoxI());
		setComponentForeground(evt.getSavesetCnt(), tsk.getSavesetCnt(),
				mtPanel.getSpinnerSavesetcount());
		setComponentForeground(evt.getUserComment(), tsk.getUserComment(),
				mtPanel.getTextAreaUserComment());
		setComponentForeground(evt.getMigratedFlag(), tsk.getMigratedFlag(),
				mtPanel.getCheckBoxMigratedFlag());
	}

	/**
	 * Boolean overload, used for the per-letter data-type comparison: blue when the values differ,
	 * black when they are equal.
	 */
	private void setComponentForeground(boolean evtValue, boolean tskValue,
			JComponent component) {
		if (evtValue != tskValue) {
			component.setForeground(SepColor.blue);
		} else {
			component.setForeground(Color.black);
		}
	}

	private void setComponentForeground(String evtValue, String tskValue,
			JComponent component) {
		if (mustBeOverlayed(evtValue, tskValue)) {
			component.setForeground(SepColor.blue);
		} else {
			component.setForeground(Color.black);
		}
	}

	/**
	 * True when exactly one side is null, or both are non-null and differ. Examples: ("a","a")
	 * gives false, ("a",null) gives true, (null,null) gives false.
	 */
	private boolean mustBeOverlayed(String evtValue, String tskValue) {
		if ((evtValue != null && (tskValue == null || evtValue
				.compareTo(tskValue) != 0))
				|| (evtValue == null && tskValue != null)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param btnPanel
	 * @param mtData
	 */
	protected void switchButtons(ButtonPanel btnPanel, MigrationData mtData) {
		// The buttons depend on the context string, compared ignoring case. "new" enables create
		// and delete unless the given name is the empty-string literal. "start" disables both.
		// "schedule" hides save, create and delete and shows only close. Any other context leaves
		// the buttons as they are.
		if ("new".equalsIgnoreCase(mtData.getContext())) { //$NON-NLS-1$
			if (mtData.getGivenTaskName() == "") { //$NON-NLS-1$
				btnPanel.getButtonCreate().setEnabled(false);
				btnPanel.getButtonDelete().setEnabled(false);
			} else {
				btnPanel.getButtonCreate().setEnabled(true);
				btnPanel.getButtonDelete().setEnabled(true);
			}
		}
		if ("start".equalsIgnoreCase(mtData.getContext())) { //$NON-NLS-1$
			btnPanel.getButtonCreate().setEnabled(false);
			btnPanel.getButtonDelete().setEnabled(false);
		}
		if ("schedule".equalsIgnoreCase(mtData.getContext())) { //$NON-NLS-1$
			btnPanel.getButtonSave().setVisible(false);
			btnPanel.getButtonCreate().setVisible(false);
			btnPanel.getButtonDelete().setVisible(false);
			btnPanel.getButtonClose().setVisible(true);
		}
	}

	public void setCFDITtypes(MigrationPanel mtPanel, String cfdiType) {
		if (cfdiType == null || cfdiType.length() == 0)
			return;
		if (cfdiType.indexOf("C") > -1) { //$NON-NLS-1$
			mtPanel.getCheckBoxC().setSelected(true);
		}
		if (cfdiType.indexOf("F") > -1) { //$NON-NLS-1$
			mtPanel.getCheckBoxF().setSelected(true);
		}
		if (cfdiType.indexOf("D") > -1) { //$NON-NLS-1$
			mtPanel.getCheckBoxD().setSelected(true);
		}
		if (cfdiType.indexOf("I") > -1) { //$NON-NLS-1$
			mtPanel.getCheckBoxI().setSelected(true);
		}
		if (cfdiType.indexOf("G") > -1) { //$NON-NLS-1$
			mtPanel.getCheckBoxG().setSelected(true);
		}
	}

	private String getCFDITtypes(MigrationPanel mtPanel) {
		StringBuffer sb = new StringBuffer();
		if (mtPanel.getCheckBoxG().isSelected()) {
			sb.append("G"); //$NON-NLS-1$
		}
		if (mtPanel.getCheckBoxC().isSelected()) {
			sb.append("C"); //$NON-NLS-1$
		}
		if (mtPanel.getCheckBoxF().isSelected()) {
			sb.append("F"); //$NON-NLS-1$
		}
		if (mtPanel.getCheckBoxD().isSelected()) {
			sb.append("D"); //$NON-NLS-1$
		}
		if (mtPanel.getCheckBoxI().isSelected()) {
			sb.append("I"); //$NON-NLS-1$
		}
		if (sb.length() > 0)
			return sb.toString();
		else
			return "null"; //$NON-NLS-1$
	}

	/**
	 * Asks the server's clock through the data's database connection, parses that value and
	 * reformats it into the table format. If parsing fails, the ParseException is swallowed and
	 * the empty buffer yields "".
	 */
	private String getServersTimeStamp(MigrationData mtData) {
		TimeService fdate = new CajoTimeAccess(mtData.getDbConnection());
		String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();
		Date d;
		try {
			d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToTableFormat(d));
		} catch (ParseException e) {
		}
		return sb.toString();
	}

	/**
	 * Starts the migration for the task currently in mtData, so the mask must be copied into it
	 * first. No output or error streams are passed. Any exception from startMigration gives false;
	 * otherwise the result is true.
	 */
	protected boolean doStart(MigrationData mtData) {
		PrintStream cliOutputStream = null;
		PrintStream cliErrorStream = null;
		CliMigrationEvent cliMigration = new CliMigrationEvent(mtData
				.getDbConnection(), cliOutputStream, cliErrorStream);
		try {
			cliMigration.startMigration(mtData.getMigrationTask());
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * @param taskPanel
	 *            Quelle des Inhaltsbeschreibers
	 * @param eventPanel
	 *            Ziel des Inhaltsbeschreibers
	 * @param mtData
	 * @param meData
	 */
	public void transferContent(MigrationPanel taskPanel,
			MigrationPanel eventPanel, MigrationData mtData,
			MigrationData meData) {
		// Quellseite
		eventPanel.getTextFieldMigrationTask()
				.setText(
						(String) taskPanel.getComboBoxMigrationTaskNames()
								.getSelectedItem());
		// Selections are copied by index. The event model is first given the task model's items so
		// the same index means the same entry. Each list below follows the same pattern: copy the
		// items, then the selected index, and only when there is one.
		meData.sourcePoolCBModel.setItems(mtData.sourcePoolCBModel.getItems());
		int idx = taskPanel.getComboBoxSourcepool().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxSourcepool().setSelectedIndex(idx);
		meData.startMediaCBModel
				.setItems(mtData.startMediaCBModel.getItems());
		idx = taskPanel.getComboBoxStartMedia().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxStartMedia().setSelectedIndex(idx);
		// The source-drive index is read before meData's list is replaced; both panels show the
		// same items after the copy, so the index still matches.
		idx = taskPanel.getComboBoxSourcedrive().getSelectedIndex();
		meData.sourceDriveCBModel.setItems(mtData.sourceDriveCBModel
				.getItems());
		if (idx > -1)
			eventPanel.getComboBoxSourcedrive().setSelectedIndex(idx);
		meData.savesetCBModel.setItems(mtData.savesetCBModel.getItems());
		idx = taskPanel.getComboBoxSaveset().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxSaveset().setSelectedIndex(idx);
		// Zielseite
		meData.targetPoolCBModel.setItems(mtData.targetPoolCBModel.getItems());
		idx = taskPanel.getComboBoxTargetpool().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxTargetpool().setSelectedIndex(idx);
		meData.targetDriveCBModel.setItems(mtData.targetDriveCBModel
				.getItems());
		idx = taskPanel.getComboBoxTargetdrive().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxTargetdrive().setSelectedIndex(idx);
		meData.iNameCBModel.setItems(mtData.iNameCBModel.getItems());
		idx = taskPanel.getComboBoxIName().getSelectedIndex();
		if (idx > -1)
			eventPanel.getComboBoxIName().setSelectedIndex(idx);
		eventPanel.getDateSpinnerBegin().setDate(
				taskPanel.getDateSpinnerBegin().getDate());
		eventPanel.getSpinnerSichtagStart().setValue(
				taskPanel.getSpinnerSichtagStart().getValue());
		eventPanel.getDateSpinnerEnd().setDate(
				taskPanel.getDateSpinnerEnd().getDate());
		eventPanel.getSpinnerSichtagEnd().setValue(
				taskPanel.getSpinnerSichtagEnd().getValue());
		meData.migrationTaskBasedOnCBModel.setItems(mtData.migrationTaskBasedOnCBModel.getItems());
		// The based-on index is copied without a -1 check; -1 clears the event's selection.
		eventPanel.getComboBoxBasedOn().setSelectedIndex(taskPanel.getComboBoxBasedOn().getSelectedIndex());

		// Only the selected radio button is mirrored. When neither is selected, the event panel
		// keeps its current mode.
		if (taskPanel.getRadioButtonAbsSicherungstag().isSelected()) {
			eventPanel.getRadioButtonAbsSicherungstag().setSelected(true);
		} else if (taskPanel.getRadioButtonRelSicherungstag().isSelected()) {
			eventPanel.getRadioButtonRelSicherungstag().setSelected(true);
		}
		// status
		eventPanel.getComboBoxBackupState().setSelectedIndex(taskPanel.getComboBoxBackupState().getSelectedIndex());
		// Both the selection and the renderer's marked item of the backup state are copied.
		eventPanel.getComboBoxBackupState().setMarkedItem(taskPanel.getComboBoxBackupState().getMarkedItem());
		// cfdi type
		eventPanel.getCheckBoxC().setSelected(
				taskPanel.getCheckBoxC().isSelected());
		eventPanel.getCheckBoxF().setSelected(
				taskPanel.getCheckBoxF().isSelected());
		eventPanel.getCheckBoxD().setSelected(
				taskPanel.getCheckBoxD().isSelected());
		eventPanel.getCheckBoxI().setSelected(
				taskPanel.getCheckBoxI().isSelected());
		eventPanel.getCheckBoxG().setSelected(
				taskPanel.getCheckBoxG().isSelected());
		eventPanel.getCheckBoxMigratedFlag().setSelected(taskPanel.getCheckBoxMigratedFlag().isSelected());
		// Optionale Informationen
		meData.clientCBModel.setItems(mtData.clientCBModel.getItems());
		meData.taskCBModel.setItems(mtData.taskCBModel.getItems());
		meData.taskGroupCBModel.setItems(mtData.taskGroupCBModel.getItems());
		meData.migrationTaskNamesCBModel.setItems(mtData.migrationTaskNamesCBModel.getItems());
		// Kontroll-Flag
		if (taskPanel.getCheckBoxAuftrag().isSelected()) {
			eventPanel.getCheckBoxAuftrag().setSelected(true);
		}
		if (taskPanel.getCheckBoxAuftragsgruppe().isSelected()) {
			eventPanel.getCheckBoxAuftragsgruppe().setSelected(true);
		}
		if (taskPanel.getCheckBoxClient().isSelected()) {
			eventPanel.getCheckBoxClient().setSelected(true);
		}
		// Spinner Savesetanzahl
		eventPanel.getSpinnerSavesetcount().setValue(taskPanel.getSpinnerSavesetcount().getValue());
		eventPanel.getLabelUnlimited().setText(taskPanel.getLabelUnlimited().getText());
		// Restliche ComboBoxen
		eventPanel.getComboBoxTask().setSelectedIndex(
				taskPanel.getComboBoxTask().getSelectedIndex());
		eventPanel.getComboBoxTaskgroup().setSelectedIndex(
				taskPanel.getComboBoxTaskgroup().getSelectedIndex());
		eventPanel.getComboBoxClient().setSelectedIndex(
				taskPanel.getComboBoxClient().getSelectedIndex());
		// Textarea User comment
		eventPanel.getTextAreaUserComment().setText(
				taskPanel.getTextAreaUserComment().getText());
		// The group flag is copied last, as a plain string.
		eventPanel.setGrpflag(taskPanel.getGrpflag());
	}

	/**
	 * @param taskPanel
	 *            Quelle des Inhaltsbeschreibers
	 * @param eventPanel
	 *            Ziel des Inhaltsbeschreibers
	 */
	public void setupTransferListeners(final MigrationPanel taskPanel,
			final MigrationPanel eventPanel) {
		taskPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxSourcepool().setSelectedIndex(
						taskPanel.getComboBoxSourcepool().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxStartMedia().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxStartMedia().setSelectedIndex(
						taskPanel.getComboBoxStartMedia().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxSourcedrive().setSelectedIndex(
						taskPanel.getComboBoxSourcedrive().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxSaveset().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxSaveset().setSelectedIndex(
						taskPanel.getComboBoxSaveset().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxTargetpool().setSelectedIndex(
						taskPanel.getComboBoxTargetpool().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxTargetdrive().setSelectedIndex(
						taskPanel.getComboBoxTargetdrive().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxIName().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxIName().setSelectedIndex(
						taskPanel.getComboBoxIName().getSelectedIndex());
			}
		});
		taskPanel.getDateSpinnerBegin().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getDateSpinnerBegin().setDate(
						taskPanel.getDateSpinnerBegin().getDate());
			}
		});
		// Change listeners copy the relative day spinner values on every change.
		taskPanel.getSpinnerSichtagStart().addChangeListener(
				new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						eventPanel.getSpinnerSichtagStart().setValue(
								taskPanel.getSpinnerSichtagStart().getValue());
					}
				});
		taskPanel.getDateSpinnerEnd().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getDateSpinnerEnd().setDate(
						taskPanel.getDateSpinnerEnd().getDate());
			}
		});
		taskPanel.getSpinnerSichtagEnd().addChangeListener(
				new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						eventPanel.getSpinnerSichtagEnd().setValue(
								taskPanel.getSpinnerSichtagEnd().getValue());
					}
				});
		// When a task-side radio becomes selected, the event panel's radio for the same mode
		// follows it.
		taskPanel.getRadioButtonAbsSicherungstag().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					eventPanel.getRadioButtonAbsSicherungstag().setSelected(taskPanel.getRadioButtonAbsSicherungstag().isSelected());
				}
			}
		});
		taskPanel.getRadioButtonRelSicherungstag().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					eventPanel.getRadioButtonRelSicherungstag().setSelected(taskPanel.getRadioButtonRelSicherungstag().isSelected());
				}
			}
		});
		// The backup state has two listeners: this one copies the index, the next one the
		// renderer's marked item.
		taskPanel.getComboBoxBackupState().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxBackupState().setSelectedIndex(
						taskPanel.getComboBoxBackupState().getSelectedIndex());
			}
		});
		taskPanel.getComboBoxBackupState().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxBackupState().setMarkedItem(taskPanel.getComboBoxBackupState().getMarkedItem());
			}
		});
		taskPanel.getCheckBoxC().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxC().setSelected(
						taskPanel.getCheckBoxC().isSelected());
			}
		});
		taskPanel.getCheckBoxF().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxF().setSelected(
						taskPanel.getCheckBoxF().isSelected());
			}
		});
		taskPanel.getCheckBoxD().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxD().setSelected(
						taskPanel.getCheckBoxD().isSelected());
			}
		});
		taskPanel.getCheckBoxI().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxI().setSelected(
						taskPanel.getCheckBoxI().isSelected());
			}
		});
		taskPanel.getCheckBoxG().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxG().setSelected(
						taskPanel.getCheckBoxG().isSelected());
			}
		});
		// Savesetcount Spinner
		taskPanel.getSpinnerSavesetcount().addChangeListener(
				new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						eventPanel.getSpinnerSavesetcount().setValue(
								taskPanel.getSpinnerSavesetcount().getValue());
					}
				});
		taskPanel.getCheckBoxAuftrag().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxAuftrag().setSelected(
						taskPanel.getCheckBoxAuftrag().isSelected());
			}
		});
		taskPanel.getComboBoxTask().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxTask().setSelectedItem(
						taskPanel.getComboBoxTask().getSelectedItem());
			}
		});
		taskPanel.getCheckBoxAuftragsgruppe().addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						eventPanel.getCheckBoxAuftragsgruppe().setSelected(
								taskPanel.getCheckBoxAuftragsgruppe()
										.isSelected());
					}
				});
		taskPanel.getComboBoxTaskgroup().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxTaskgroup().setSelectedItem(
						taskPanel.getComboBoxTaskgroup().getSelectedItem());
			}
		});
		taskPanel.getCheckBoxClient().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getCheckBoxClient().setSelected(
						taskPanel.getCheckBoxClient().isSelected());
			}
		});
		taskPanel.getComboBoxClient().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxClient().setSelectedItem(
						taskPanel.getComboBoxClient().getSelectedItem());
			}
		});
		// Second listener on start media, copying by item after the index-based one registered
		// above.
		taskPanel.getComboBoxStartMedia().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxStartMedia().setSelectedItem(
						taskPanel.getComboBoxStartMedia().getSelectedItem());
			}
		});
		taskPanel.getComboBoxSaveset().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				eventPanel.getComboBoxSaveset().setSelectedItem(
						taskPanel.getComboBoxSaveset().getSelectedItem());
			}
		});
		// The comment is mirrored on every caret update, so the whole text is copied on each
		// keystroke and cursor move.
		taskPanel.getTextAreaUserComment().addCaretListener(
				new CaretListener() {
					public void caretUpdate(CaretEvent e) {
						eventPanel.getTextAreaUserComment().setText(
								taskPanel.getTextAreaUserComment().getText());
					}
				});
	}

	/**
	 * @param taskPanel
	 *            Quelle des Inhaltsbeschreibers
	 * @param eventPanel
	 *            Ziel des Inhaltsbeschreibers
	 * @param buttonOK
	 */
	public void setupEnableOKListeners(final MigrationPanel taskPanel,
			final MigrationPanel eventPanel, final JButton buttonOK) {
		taskPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		taskPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		taskPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		taskPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		eventPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		eventPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		eventPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
		eventPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					enableOkIfPossible(taskPanel, eventPanel, buttonOK);
				}
			}
		});
	}

	/**
	 * OK is enabled only when all eight pool and drive selections on both panels are non-null and
	 * non-empty. Example: one blank target drive on the event panel disables it. A whitespace
	 * entry counts as non-empty here.
	 */
	protected void enableOkIfPossible(MigrationPanel taskPanel,
			MigrationPanel eventPanel, JButton buttonOK) {
		String taskSourcepool = (String) taskPanel.getComboBoxSourcepool()
				.getSelectedItem();
		String taskSourcedrive = (String) taskPanel.getComboBoxSourcedrive()
				.getSelectedItem();
		String taskTargetpool = (String) taskPanel.getComboBoxTargetpool()
				.getSelectedItem();
		String taskTargetdrive = (String) taskPanel.getComboBoxTargetdrive()
				.getSelectedItem();
		String eventSourcepool = (String) eventPanel.getComboBoxSourcepool()
				.getSelectedItem();
		String eventSourcedrive = (String) eventPanel.getComboBoxSourcedrive()
				.getSelectedItem();
		String eventTargetpool = (String) eventPanel.getComboBoxTargetpool()
				.getSelectedItem();
		String eventTargetdrive = (String) eventPanel.getComboBoxTargetdrive()
				.getSelectedItem();
		if (taskSourcepool == null || taskSourcepool.length() <= 0
				|| taskSourcedrive == null || taskSourcedrive.length() <= 0
				|| taskTargetpool == null || taskTargetpool.length() <= 0
				|| taskTargetdrive == null || taskTargetdrive.length() <= 0
				|| eventSourcepool == null || eventSourcepool.length() <= 0
				|| eventSourcedrive == null || eventSourcedrive.length() <= 0
				|| eventTargetpool == null || eventTargetpool.length() <= 0
				|| eventTargetdrive == null || eventTargetdrive.length() <= 0) {
			buttonOK.setEnabled(false);
		} else {
			buttonOK.setEnabled(true);
		}
	}

	/**
	 * Disables the date, state, task, client, start-media, saveset, comment, priority, source-pool
	 * and interface inputs on the given panel. Target pool, target drive, source drive and saveset
	 * count are not touched here.
	 */
	public void disableInputFieldsForMigrateMediaOrSaveset(
			MigrationPanel taskPanel) {
		taskPanel.getLevelAdjuster().setEnabled(false);
		taskPanel.getComboBoxSourcepool().setEnabled(false);
		taskPanel.getComboBoxIName().setEnabled(false);

		// Sicherungstag
		taskPanel.getRadioButtonAbsSicherungstag().setEnabled(false);
		taskPanel.getDateSpinnerBegin().setEnabled(false);
		taskPanel.getDateSpinnerEnd().setEnabled(false);
		taskPanel.getRadioButtonRelSicherungstag().setEnabled(false);
		taskPanel.getSpinnerSichtagStart().setEnabled(false);
		taskPanel.getSpinnerSichtagEnd().setEnabled(false);
		// Sicherungstag

		// Stati
		taskPanel.getComboBoxBackupState().setEnabled(false);
		// Stati

		// Auftrag
		taskPanel.getCheckBoxAuftrag().setEnabled(false);
		taskPanel.getComboBoxTask().setEnabled(false);
		taskPanel.getCheckBoxAuftragsgruppe().setEnabled(false);
		taskPanel.getComboBoxTaskgroup().setEnabled(false);
		taskPanel.getCheckBoxClient().setEnabled(false);
		taskPanel.getComboBoxClient().setEnabled(false);
		// Auftrag

		// Art der Sicherung
		taskPanel.getComboBoxStartMedia().setEnabled(false);
		taskPanel.getComboBoxSaveset().setEnabled(false);
		// Art der Sicherung

		// Benutzerkommentare
		taskPanel.getTextAreaUserComment().setEnabled(false);
		// Benutzerkommentare
	}

	public void setGrpflag(MigrationPanel taskPanel, String grpflag) {
		taskPanel.setGrpflag(grpflag);
	}

	/**
	 * Keeps the relative range ordered by raising the end to the start. Example: start 5 and end 3
	 * set the end to 5. Both spinners must hold Integer values.
	 */
	public void updateSpinnerSichtagEnd(MigrationPanel taskPanel) {
		taskPanel.getSpinnerSichtagStart().getModel();
		int start = (Integer) taskPanel.getSpinnerSichtagStart().getValue();
		int end = (Integer) taskPanel.getSpinnerSichtagEnd().getValue();

		if (start > end) {
			taskPanel.getSpinnerSichtagEnd().setValue(start);
		}
	}

	/**
	 * The counterpart to updateSpinnerSichtagEnd, for changes to the end: it lowers the start to
	 * the end. Example: start 5 and end 3 set the start to 3.
	 */
	public void updateSpinnerSichtagStart(MigrationPanel taskPanel) {
		taskPanel.getSpinnerSichtagStart().getModel();
		int start = (Integer) taskPanel.getSpinnerSichtagStart().getValue();
		int end = (Integer) taskPanel.getSpinnerSichtagEnd().getValue();

		if (start > end) {
			taskPanel.getSpinnerSichtagStart().setValue(end);
		}
	}

}
