/*
 * Connects a migration dialog's Swing panel to a MigrationData holder. It binds the holder's
 * combo-box models and renderers to the panel and registers item listeners that refill dependent
 * lists when a pool, drive or label is chosen. It also copies values between a MigrationTask or
 * MigrationEvent and the panel's fields in both directions; on the way back to the task or event,
 * blank and "*" choices become the literal string "null". A second group copies one panel (the
 * task panel) onto another (the event panel) and enables an OK button only when both panels have
 * all four pool and drive choices. The class holds no dialog state beyond a localized marker
 * string and a logger, so each method receives the panel and data it acts on. The fill methods
 * cast combo renderers to MarkableCBCellRenderer, so renderers of that type must be installed
 * before filling.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.cli.CliMigration;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.MigrationTasksChecker;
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
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Methoden der Migrationsaufträge
 */
public class MigrationMethods {

    /**
     * Localized entry that the task listener compares case-insensitively with the task combo's
     * selection. Choosing it makes the listener reselect the current migration task's own task
     * name in place of this entry.
     */
    private final String INHERIT_FROM_MIGRATION_TASK = LocalStrings.getString("MigrationTaskDialog.String_inherit_from_task");
    /**
     * Used only by fillMigrationTaskFromMask, to log a NullPointerException raised while reading
     * the panel.
     */
    private final SesamLogger sesamLogger  = SesamLogger.getInstanceForClient();

    /**
     * Shows the saveset controls only when the default expert option is exactly "1". A null result
     * or any other value, such as "0" or "yes", hides them.
     */
    void switchExpertMode(MigrationPanel mtPanel) {
        String expertOpt = Defaults.getDefaultExpertOpt(null);
        if(expertOpt != null && expertOpt.equals("1")) {
            mtPanel.setSavesetVisible(true);
        }
        else {
            mtPanel.setSavesetVisible(false);
        }
    }

    /**
     * Loads the task whose name is in getGivenTaskName into mtData and into the panel. The
     * dependent models are refilled in cascade order from the task's stored values (source drive,
     * target pool, target drive, interface names, labels, savesets). This happens before
     * fillMaskFromMigrationTask selects values, so those selections land in lists built for this
     * task.
     */
    public void fillMigrationTaskPanel(MigrationPanel mtPanel, MigrationData mtData) {
        // A null or empty given name leaves both the panel and mtData untouched.
        if(mtData.getGivenTaskName() == null || mtData.getGivenTaskName().length()==0) return;

        // Selects the name in the names combo before the task is looked up, so the combo matches
        // the task being loaded.
        mtPanel.getComboBoxMigrationTaskNames().setSelectedItem(mtData.getGivenTaskName());
        MigrationTask migrationTask = mtData.getMigrationTask(mtData.getGivenTaskName());
        // Stores the looked-up task in mtData; every later getMigrationTask call here, including
        // the inherit branch of the task listener, reads this object, so it must not be null.
        mtData.setMigrationTask(migrationTask);

        // The source drive list depends only on the source pool, so it is rebuilt first.
        mtData.fillSourceDriveCBModel(mtData.getMigrationTask().getSourcePool());

        // Clears the target pool selection before its list is refilled. The target pool listener
        // reacts only to SELECTED, so this reset does not trigger a target drive refill.
        mtPanel.getComboBoxTargetpool().setSelectedItem(null);
        // The target pool list is derived from the source pool, as in the source pool listener.
        mtData.fillTargetPoolCBModel(mtData.getMigrationTask().getSourcePool());

        // The target drive list needs both the task's target pool and its source drive.
        mtData.fillTargetDriveCBModel(mtData.getMigrationTask().getTargetPool(), mtData.getMigrationTask().getSourceDrive());
        // Interface names are derived from the target drive, and savesets from the label on the
        // following lines.
        mtData.fillINameCBModel(mtData.getMigrationTask().getTargetDrive());
        mtData.fillLabelCBModel(mtData.getMigrationTask().getSourcePool());
        mtData.fillSavesetCBModel(mtData.getMigrationTask().getLabel());
        // Selecting values in the mask fires the panel listeners, which set the changed flag.
        fillMaskFromMigrationTask(mtPanel, mtData);

        // Resets the changed flag and indicator after filling, because the listeners fired while
        // filling have marked the data as changed.
        mtData.setChanged(false);
        mtPanel.resetIndicator();
    }

    /**
     * Attaches each of the eleven models held in mtData to its combo box. The listeners refill
     * these same model objects in place, so the combos show the new lists without being rebound.
     */
    public void bindAllModels(MigrationPanel mtPanel, MigrationData mtData) {
        mtPanel.getComboBoxSourcepool().setModel(mtData.sourcePoolCBModel);
        mtPanel.getComboBoxSourcedrive().setModel(mtData.sourceDriveCBModel);
        mtPanel.getComboBoxTargetpool().setModel(mtData.targetPoolCBModel);
        mtPanel.getComboBoxTargetdrive().setModel(mtData.targetDriveCBModel);
        mtPanel.getComboBoxIName().setModel(mtData.iNameCBModel);
        mtPanel.getComboBoxClient().setModel(mtData.clientCBModel);
        mtPanel.getComboBoxLabel().setModel(mtData.labelCBModel);
        mtPanel.getComboBoxSaveset().setModel(mtData.savesetCBModel);
        mtPanel.getComboBoxTask().setModel(mtData.taskCBModel);
        mtPanel.getComboBoxTaskgroup().setModel(mtData.taskGroupCBModel);
        mtPanel.getComboBoxMigrationTaskNames().setModel(mtData.migrationTaskNamesCBModel);
    }

    /**
     * Registers the cascading pool, drive and label listeners and the three combo/check-box pairs.
     * In each pair, a non-empty combo choice ticks the box; ticking the box selects "*" in the
     * combo, and unticking selects "". Because "" does not tick the box and ticking an already
     * ticked box fires nothing, the pairs settle after one round.
     */
    public void setupPanelListeners(MigrationPanel mtPanel, MigrationData mtData) {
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
     * The fill methods later cast these renderers to MarkableCBCellRenderer and call setMarkedItem
     * on them, so the renderer objects supplied here must be of that type.
     */
    public void setupPanelRenderer(MigrationPanel mtPanel, MigrationPanelRenderer mtRenderer) {
        mtPanel.getComboBoxSourcepool().setRenderer(mtRenderer.getSourcepoolRenderer());
        mtPanel.getComboBoxLabel().setRenderer(mtRenderer.getLabelRenderer());
        mtPanel.getComboBoxSourcedrive().setRenderer(mtRenderer.getSourcedriveRenderer());
        mtPanel.getComboBoxSaveset().setRenderer(mtRenderer.getSavesetRenderer());
        mtPanel.getComboBoxTargetpool().setRenderer(mtRenderer.getTargetpoolRenderer());
        mtPanel.getComboBoxTargetdrive().setRenderer(mtRenderer.getTargetdriveRenderer());
        mtPanel.getComboBoxIName().setRenderer(mtRenderer.getiNameRenderer());
        mtPanel.getComboBoxTask().setRenderer(mtRenderer.getTaskRenderer());
        mtPanel.getComboBoxTaskgroup().setRenderer(mtRenderer.getTaskGroupRenderer());
        mtPanel.getComboBoxClient().setRenderer(mtRenderer.getClientRenderer());
    }

    /**
     * The saveset-count spinner must hold an Integer for this cast. A value of 0 shows the
     * localized unlimited text; any other value, such as 3 or -1, clears the label.
     */
    void setTextForLabelUnlimited(MigrationPanel mtPanel) {
        int val = ((Integer) mtPanel.getSpinnerSavesetcount().getValue()).intValue();
        if(val == 0) {
            mtPanel.getLabelUnlimited().setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited"));
        }
        else {
            mtPanel.getLabelUnlimited().setText("");
        }
    }

    /**
     * Reacts only to SELECTED events on the task combo. The inherit entry is replaced by the
     * stored task name, and any non-empty choice ticks the task check box.
     */
    private void setupComboBoxTaskListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxTask().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Cast to String, so the task combo's items are expected to be strings.
                    final String givenTask = (String) mtPanel.getComboBoxTask().getSelectedItem();
                    if(INHERIT_FROM_MIGRATION_TASK.equalsIgnoreCase(givenTask)) {
                        // The task name is captured now, so the deferred runnable uses the value
                        // stored when this selection happened.
                        final String taskName = mtData.getMigrationTask().getTask();
                        // Defers the reselection until the current selection event has been
                        // delivered, so the combo's selection is not changed from inside its own
                        // notification.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                mtPanel.getComboBoxTask().setSelectedItem(taskName);
                            }
                        });
                    }
                    // Any non-empty item ticks the box, including "*". The "" that the box
                    // listener selects on untick does not, so unticking the box does not tick it
                    // again.
                    if("".compareTo(e.getItem().toString()) != 0) {
                        mtPanel.getCheckBoxAuftrag().setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Same pairing as the task combo, without an inherit entry: a non-empty task group choice
     * ticks its check box.
     */
    private void setupComboBoxTaskGroupListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxTaskgroup().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if("".compareTo(e.getItem().toString()) != 0) {
                        mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Same pairing for the client combo: a non-empty client choice ticks the client check box.
     */
    private void setupComboBoxClientListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxClient().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if("".compareTo(e.getItem().toString()) != 0) {
                        mtPanel.getCheckBoxClient().setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Unticking empties the task combo, and ticking selects "*". The "*" then reaches the task
     * listener, which ticks the already ticked box again and so produces no further event.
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
     * Same rule for the task group pair: untick selects "", tick selects "*".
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
     * Same rule for the client pair: untick selects "", tick selects "*".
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
     * A new label refills the saveset list, because savesets are listed per label. It then locks
     * or unlocks the date controls and marks the data as changed.
     */
    private void setupComboBoxLabelListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxLabel().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The label is read from the combo rather than from the event item, so the
                    // refill uses what the combo currently shows.
                    final String label = (String) mtPanel.getComboBoxLabel().getSelectedItem();
                    mtData.fillSavesetCBModel(label);
                    switchButtonGroupPanelDatum(mtPanel, label);
                    mtData.setChanged(true);
                    mtPanel.updateIndicator();
                }
            }
        });
    }

    /**
     * A null, empty or "*"-prefixed label (such as "*" or "*abc") re-enables all six date
     * controls. Any other label, such as "ABC", forces relative mode with a start of -9999 and an
     * end of 0, and disables every date control.
     */
    @SuppressWarnings("boxing")
    private void switchButtonGroupPanelDatum(MigrationPanel mtPanel, final String label) {
        if (label == null || label.length() == 0 || label.startsWith("*")) {
            enableButtonGroupPanelDatum(mtPanel, true);
        } else {
            // a concrete label fixes the date range to all relative backup days
            mtPanel.getRadioButtonAbsSicherungstag().setEnabled(false);
            mtPanel.getDateSpinnerBegin().setEnabled(false);
            mtPanel.getDateSpinnerEnd().setEnabled(false);

            mtPanel.getRadioButtonRelSicherungstag().setSelected(true);
            mtPanel.getRadioButtonRelSicherungstag().setEnabled(false);
            // Autoboxed to Integer, the type that setTextForLabelUnlimited and the spinner readers
            // cast spinner values to.
            Integer startValue = -9999;
            mtPanel.getSpinnerSichtagStart().setValue(startValue);
            mtPanel.getSpinnerSichtagStart().setEnabled(false);
            Integer endValue = 0;
            mtPanel.getSpinnerSichtagEnd().setValue(endValue);
            mtPanel.getSpinnerSichtagEnd().setEnabled(false);
        }
    }

    /**
     * Applies one enabled state to both radios, both date spinners and both day spinners. The
     * shown code calls it only with true.
     */
    private void enableButtonGroupPanelDatum(MigrationPanel mtPanel, boolean flag) {
        if (flag) {
            mtPanel.getRadioButtonAbsSicherungstag().setEnabled(true);
            mtPanel.getDateSpinnerBegin().setEnabled(true);
            mtPanel.getDateSpinnerEnd().setEnabled(true);
            mtPanel.getRadioButtonRelSicherungstag().setEnabled(true);
            mtPanel.getSpinnerSichtagStart().setEnabled(true);
            mtPanel.getSpinnerSichtagEnd().setEnabled(true);
        } else {
            mtPanel.getRadioButtonAbsSicherungstag().setEnabled(false);
            mtPanel.getDateSpinnerBegin().setEnabled(false);
            mtPanel.getDateSpinnerEnd().setEnabled(false);
            mtPanel.getRadioButtonRelSicherungstag().setEnabled(false);
            mtPanel.getSpinnerSichtagStart().setEnabled(false);
            mtPanel.getSpinnerSichtagEnd().setEnabled(false);
        }
    }

    /**
     * A new source drive invalidates the target drive choice, so the target drive list is cleared
     * and rebuilt from the current target pool and the new source drive. The interface list is
     * only emptied here; it is rebuilt once a target drive is selected.
     */
    private void setupComboBoxSourceDriveListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The model is cleared before the selection is reset to null, so the combo
                    // does not keep an item from the old list.
                    mtData.targetDriveCBModel.clear();
                    mtPanel.getComboBoxTargetdrive().setSelectedItem(null);
                    final String sourceDrive = (String) mtPanel.getComboBoxSourcedrive().getSelectedItem();
                    final String targetPool = (String) mtPanel.getComboBoxTargetpool().getSelectedItem();
                    mtData.fillTargetDriveCBModel(targetPool, sourceDrive);
                    // Interface names depend on the target drive, which has just been reset, so
                    // the old names are dropped.
                    mtData.iNameCBModel.clear();
                    mtPanel.getComboBoxIName().setSelectedItem(null);
                    mtData.setChanged(true);
                    mtPanel.updateIndicator();
                }
            }
        });
    }

    /**
     * Rebuilds the interface list for the chosen target drive from
     * getINamesFromInterfacesAndHwDrives.
     */
    private void setupComboBoxTargetDriveListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final String targetDrive = (String) mtPanel.getComboBoxTargetdrive().getSelectedItem();
                    mtData.iNameCBModel.clear();
                    mtPanel.getComboBoxIName().setSelectedItem(null);
                    final String[] iNames = mtData.getINamesFromInterfacesAndHwDrives(targetDrive);
                    mtData.iNameCBModel.setItems(iNames);
                    // A leading "" offers a blank choice. For example, the names {"a","b"} become
                    // {"", "a", "b"}, and choosing "" is saved as "null" by the fill-from-mask
                    // methods.
                    mtData.iNameCBModel.insertElementAt("", 0);
                    mtData.setChanged(true);
                    mtPanel.updateIndicator();
                }
            }

        });
    }

    /**
     * Reads every dependent selection before any model is refilled, because the refills and the
     * target pool reset below can change those combos. The target drive, interface and saveset
     * lists are therefore rebuilt from the selections as they stood before this change.
     */
    private void setupComboBoxSourcePoolListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {

                    final String sourcepoolName = (String) mtPanel.getComboBoxSourcepool().getSelectedItem();
                    final String targetPool = (String) mtPanel.getComboBoxTargetpool().getSelectedItem();
                    final String sourceDrive = (String) mtPanel.getComboBoxSourcedrive().getSelectedItem();
                    final String targetDrive = (String) mtPanel.getComboBoxTargetdrive().getSelectedItem();
                    final String label = (String) mtPanel.getComboBoxLabel().getSelectedItem();

                    mtData.fillSourceDriveCBModel(sourcepoolName);
                    // Resetting the target pool before refilling its list means a target pool from
                    // the previous source pool is not kept.
                    mtPanel.getComboBoxTargetpool().setSelectedItem(null);
                    mtData.fillTargetPoolCBModel(sourcepoolName);
                    mtData.fillTargetDriveCBModel(targetPool, sourceDrive);
                    mtData.fillINameCBModel(targetDrive);
                    mtData.fillLabelCBModel(sourcepoolName);
                    mtData.fillSavesetCBModel(label);
                    mtData.setChanged(true);
                    mtPanel.updateIndicator();
                }
            }
        });
    }

    private void setupComboBoxTargetPoolListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    mtData.targetDriveCBModel.clear();
                    mtPanel.getComboBoxTargetdrive().setSelectedItem(null);
                    final String sourceDrive = (String) mtPanel.getComboBoxSourcedrive().getSelectedItem();
                    final String targetPool = (String) mtPanel.getComboBoxTargetpool().getSelectedItem();
                    mtData.fillTargetDriveCBModel(targetPool, sourceDrive);
                    mtData.setChanged(true);
                    mtPanel.updateIndicator();
                }
            }
        });
    }

    /**
     * Checks each typed character; keyTyped fires before the character reaches the text field, so
     * consuming the event keeps it out.
     */
    void setupTextFieldMigrationTaskListener(final MigrationPanel mtPanel, final MigrationData mtData) {
        mtPanel.getTextFieldMigrationTask().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                checkMigrationTaskInput(mtPanel, mtData, e);
            }
        });
    }

    /**
     * The length is measured before the typed character is inserted. With a maximum of 20, a field
     * holding 19 characters accepts one more, and a field holding 20 refuses the key. Characters
     * that umlautStringControl flags are refused at any length. A refused key beeps and is
     * consumed.
     */
    protected void checkMigrationTaskInput(MigrationPanel mtPanel, MigrationData mtData, KeyEvent event) {
        final int length = mtPanel.getTextFieldMigrationTask().getText().length();
        final char keyChar = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(keyChar);
        final boolean tooLong = length >= MigrationTasksChecker.getMaxMigrationTaskNameLength();
        if(tooLong) {
            // Cuts longer text back to the maximum. With a maximum of 20, pasted text of 25
            // characters keeps its first 20; text of exactly 20 is set unchanged.
            mtPanel.getTextFieldMigrationTask().setText(mtPanel.getTextFieldMigrationTask().getText().substring(0, MigrationTasksChecker.getMaxMigrationTaskNameLength()));
        }
        if (invalidChar || tooLong) {
            mtPanel.getToolkit().beep();
            event.consume();
        }
    }

    /**
     * Parses a decimal string into the spinner. Integer.parseInt throws NumberFormatException on
     * null as well as on non-numeric text, so both null and "abc" yield 0, "12" yields 12 and "-7"
     * yields -7.
     */
    private void setSpinnerValue(final String value, final JSpinner spinner) {
        int number = 0;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            /* ignore wrong characters */
        }
        spinner.setValue(Integer.valueOf(number));
    }

    /**
     * Copies the current task into the panel, and for each combo marks the stored value through
     * its MarkableCBCellRenderer. Pools are selected before drives, and the source pool before the
     * target pool. A changed selection fires the cascading listeners, and those clear the
     * dependent selections that are set afterwards here.
     */
    @SuppressWarnings("boxing")
    private void fillMaskFromMigrationTask(MigrationPanel mtPanel, MigrationData mtData)
    {
        // Name
        final String name = mtData.getMigrationTask().getName();
        mtPanel.getTextFieldMigrationTask().setText(name);

        // Sourcepool
        final String sourcepool = mtData.getMigrationTask().getSourcePool();
        // If this differs from the current selection, the source pool listener fires, refilling
        // dependent lists and clearing the target pool before it is set just below.
        mtPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSourcepool().getRenderer()).setMarkedItem(sourcepool);

        // Targetpool
        final String targetpool = mtData.getMigrationTask().getTargetPool();
        mtPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTargetpool().getRenderer()).setMarkedItem(targetpool);

        // Sourcedrive
        final String sourcedrive = mtData.getMigrationTask().getSourceDrive();
        // A changed source drive clears the target drive and interface selections through its
        // listener, and both are set again further down.
        mtPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSourcedrive().getRenderer()).setMarkedItem(sourcedrive);

        // Targetdrive
        final String targetdrive = mtData.getMigrationTask().getTargetDrive();
        mtPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTargetdrive().getRenderer()).setMarkedItem(targetdrive);

        // SesamDate
        mtData.getMigrationTask().getSesamDate();

        // Savesetcount
        final String savesetcnt = mtData.getMigrationTask().getSavesetCnt();
        // The unlimited label is derived from the spinner, so it is updated right after the
        // spinner is set.
        setSpinnerValue(savesetcnt, mtPanel.getSpinnerSavesetcount());
        setTextForLabelUnlimited(mtPanel);

        // BackupDate-Sicht
        final String dateStart = mtData.getMigrationTask().getDateStart();
        final String dateEnd = mtData.getMigrationTask().getDateEnd();
        final String absoluteFlag = mtData.getMigrationTask().getAbsoluteFlag();
        // A flag of "1" means the start and end are timestamp strings shown in the date spinners.
        // Any other value, including null, means relative day numbers. In that case the date
        // spinners are set to now and the day spinners take parsed values, with non-numbers
        // becoming 0.
        if ("1".equals(absoluteFlag)) {
            mtPanel.getRadioButtonAbsSicherungstag().setSelected(true);
            final Date dateStartValue = DateUtils.timeStampStrToDate(dateStart);
            mtPanel.getDateSpinnerBegin().setDate(dateStartValue);
            final Date dateEndValue = DateUtils.timeStampStrToDate(dateEnd);
            mtPanel.getDateSpinnerEnd().setDate(dateEndValue);
        } else {
            mtPanel.getDateSpinnerBegin().setDate(new Date());
            mtPanel.getDateSpinnerEnd().setDate(new Date());
            mtPanel.getRadioButtonRelSicherungstag().setSelected(true);
            setSpinnerValue(dateStart, mtPanel.getSpinnerSichtagStart());
            setSpinnerValue(dateEnd, mtPanel.getSpinnerSichtagEnd());
        }
        // Links the two date spinners so that begin cannot pass end and end cannot precede begin.
        // This runs after both dates are set, so the bounds use the loaded values.
        mtPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mtPanel.getDateSpinnerEnd().getCalendar());
        mtPanel.getDateSpinnerEnd().getDateModel().setMinDate(mtPanel.getDateSpinnerBegin().getCalendar());

        // Saveset
        String saveset = mtData.getMigrationTask().getSaveset();
        // A null saveset is shown as "*"; fillMigrationTaskFromMask turns "*" back into "null".
        if(saveset == null) saveset = "*";
        mtPanel.getComboBoxSaveset().setSelectedItem(saveset);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSaveset().getRenderer()).setMarkedItem(saveset);

        // Grpflag
        mtData.getMigrationTask().getGrpflag();

        // Task (taskname)
        String task = mtData.getMigrationTask().getTask();
        // A non-empty task ticks the task box, whose listener selects "*" in the task combo; the
        // selection just below then replaces "*" with the stored name. A null or empty task
        // becomes "" and leaves the box as it was.
        if(task != null && task.length()>0) {
            mtPanel.getCheckBoxAuftrag().setSelected(true);
        }
        else {
            task = "";
        }
        mtPanel.getComboBoxTask().setSelectedItem(task);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTask().getRenderer()).setMarkedItem(task);

        // Taskgroup (taskgrpname)
        String taskGroup = mtData.getMigrationTask().getTaskGroup();
        // Same handling for the task group: ticking first, then the stored name overrides the "*"
        // the box listener put in.
        if(taskGroup != null && taskGroup.length()>0) {
            mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
        }
        else {
            taskGroup = "";
        }
        mtPanel.getComboBoxTaskgroup().setSelectedItem(taskGroup);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTaskgroup().getRenderer()).setMarkedItem(taskGroup);

        // BackupState (defaults to 1)
        String backupState = mtData.getMigrationTask().getBackupState();
        // A missing or empty backup state is shown as "1".
        if(backupState == null || backupState.length() == 0) {
            backupState = "1";
        }
        mtPanel.getComboBoxBackupState().setSelectedItem(backupState);
        mtPanel.getComboBoxBackupState().setMarkedItem(backupState);

        // CFDI-Type
        final String cfdiType = mtData.getMigrationTask().getCfdiType();
        setCFDITtypes(mtPanel, cfdiType);

        // Label (Labelname)
        String label = mtData.getMigrationTask().getLabel();
        // A null label is shown as "*". Selecting a label fires the label listener, which refills
        // the saveset list. A concrete label also switches the date controls to relative -9999 to
        // 0, replacing the range loaded above.
        if(label == null) label = "*";
        mtPanel.getComboBoxLabel().setSelectedItem(label);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxLabel().getRenderer()).setMarkedItem(label);

        // Genmode
        mtData.getMigrationTask().getGenmode();

        // Original
        mtData.getMigrationTask().getOriginal();

        // DataMoverName (Clientname)
        String client = mtData.getMigrationTask().getClient();
        // Same pairing as task and task group: the box is ticked first, then the stored client
        // name is selected.
        if(client != null && client.length()>0) {
            mtPanel.getCheckBoxClient().setSelected(true);
        }
        else {
            client = "";
        }
        mtPanel.getComboBoxClient().setSelectedItem(client);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxClient().getRenderer()).setMarkedItem(client);

        // IName
        final String iName = mtData.getMigrationTask().getIName();
        // The interface list was built for the target drive selected above, so the stored
        // interface name is looked up in that list.
        mtPanel.getComboBoxIName().setSelectedItem(iName);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxIName().getRenderer()).setMarkedItem(iName);

        // Filter
        mtData.getMigrationTask().getFilter();

        // Datum&Uhrzeit
        mtData.getMigrationTask().getMakeStamp();

        // EOL
        final String eol = mtData.getMigrationTask().getEol();
        // The panel keeps its own copy of the end-of-life value; fillMigrationTaskFromMask reads
        // it back through getEol.
        mtPanel.setEol(eol);

        // CMD
        mtData.getMigrationTask().getMigrationCmd();

        // Options
        mtData.getMigrationTask().getOptions();

        // Comment
        final String userComment = mtData.getMigrationTask().getUserComment();
        // Sets the comment text as stored.
        mtPanel.getTextAreaUserComment().setText(userComment);

    }

    /**
     * Fills the panel for a migration event. It takes the name, target pool and drive, saveset
     * count, dates, saveset, task fields, state, letters, label, data mover, interface, comment
     * and priority from the event. The source pool, source drive and EOL come from the task, so
     * mtData must hold both objects.
     */
    @SuppressWarnings("boxing")
    public void fillMaskFromMigrationEvent(MigrationPanel mtPanel, MigrationData mtData)
    {
        // Name
        final String name = mtData.getMigrationEvent().getObject();
        // The event's object value is shown in the name field.
        mtPanel.getTextFieldMigrationTask().setText(name);

        // Sourcepool
        final String sourcepool = mtData.getMigrationTask().getSourcePool();
        // Source pool and drive come from the task, so the cascading listeners rebuild the target
        // lists for the task's pool before the event's target values are selected.
        mtPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSourcepool().getRenderer()).setMarkedItem(sourcepool);

        // Targetpool
        final String targetpool = mtData.getMigrationEvent().getTargetPool();
        mtPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTargetpool().getRenderer()).setMarkedItem(targetpool);

        // Sourcedrive
        final String sourcedrive = mtData.getMigrationTask().getSourceDrive();
        mtPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSourcedrive().getRenderer()).setMarkedItem(sourcedrive);

        // Targetdrive
        final String targetdrive = mtData.getMigrationEvent().getTargetDrive();
        mtPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTargetdrive().getRenderer()).setMarkedItem(targetdrive);

        // SesamDate
        mtData.getMigrationTask().getSesamDate();

        // Savesetcount
        final String savesetcnt = mtData.getMigrationEvent().getSavesetCnt();
        // Same count and unlimited-label handling as for a task, with the event's value.
        setSpinnerValue(savesetcnt, mtPanel.getSpinnerSavesetcount());
        setTextForLabelUnlimited(mtPanel);

        // BackupDate-Sicht
        final String dateStart = mtData.getMigrationEvent().getDateStart();
        final String dateEnd = mtData.getMigrationEvent().getDateEnd();
        final String absoluteFlag = mtData.getMigrationEvent().getAbsoluteFlag();
        // Same absolute/relative split as for a task, using the event's flag, start and end.
        if ("1".equals(absoluteFlag)) {
            mtPanel.getRadioButtonAbsSicherungstag().setSelected(true);
            final Date dateStartValue = DateUtils.timeStampStrToDate(dateStart);
            mtPanel.getDateSpinnerBegin().setDate(dateStartValue);
            final Date dateEndValue = DateUtils.timeStampStrToDate(dateEnd);
            mtPanel.getDateSpinnerEnd().setDate(dateEndValue);
        } else {
            mtPanel.getDateSpinnerBegin().setDate(new Date());
            mtPanel.getDateSpinnerEnd().setDate(new Date());
            mtPanel.getRadioButtonRelSicherungstag().setSelected(true);
            setSpinnerValue(dateStart, mtPanel.getSpinnerSichtagStart());
            setSpinnerValue(dateEnd, mtPanel.getSpinnerSichtagEnd());
        }
        // Same date bound linking as for a task, after both dates are set.
        mtPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mtPanel.getDateSpinnerEnd().getCalendar());
        mtPanel.getDateSpinnerEnd().getDateModel().setMinDate(mtPanel.getDateSpinnerBegin().getCalendar());

        // Saveset
        String saveset = mtData.getMigrationEvent().getSaveset();
        if(saveset == null) saveset = "*";
        mtPanel.getComboBoxSaveset().setSelectedItem(saveset);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxSaveset().getRenderer()).setMarkedItem(saveset);

        // Grpflag
        mtData.getMigrationTask().getGrpflag();

        // Task (taskname)
        String task = mtData.getMigrationEvent().getTask();
        if(task != null && task != "*" && task.length()>0) {
            mtPanel.getCheckBoxAuftrag().setSelected(true);
        }
        else {
            task = "";
        }
        mtPanel.getComboBoxTask().setSelectedItem(task);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTask().getRenderer()).setMarkedItem(task);

        // Taskgroup (taskgrpname)
        String taskGroup = mtData.getMigrationEvent().getTaskGroup();
        if(taskGroup != null && taskGroup != "*" && taskGroup.length()>0) {
            mtPanel.getCheckBoxAuftragsgruppe().setSelected(true);
        }
        else {
            taskGroup = "";
        }
        mtPanel.getComboBoxTaskgroup().setSelectedItem(taskGroup);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxTaskgroup().getRenderer()).setMarkedItem(taskGroup);

        // BackupState (defaults to 1)
        String backupState = mtData.getMigrationEvent().getState();
        if(backupState == null || backupState.length() == 0) {
            backupState = "1";
        }
        mtPanel.getComboBoxBackupState().setSelectedItem(backupState);
        mtPanel.getComboBoxBackupState().setMarkedItem(backupState);

        // CFDI-Type
        final String cfdiType = mtData.getMigrationEvent().getCfdiType();
        setCFDITtypes(mtPanel, cfdiType);

        // Label (Labelname)
        String label = mtData.getMigrationEvent().getLabel();
        // As for a task, a null label becomes "*", and selecting a concrete label locks the date
        // range through the label listener.
        if(label == null) label = "*";
        mtPanel.getComboBoxLabel().setSelectedItem(label);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxLabel().getRenderer()).setMarkedItem(label);

        // DataMoverName (Clientname)
        String client = mtData.getMigrationEvent().getDataMover();
        if(client != null && client != "*" && client.length()>0) {
            mtPanel.getCheckBoxClient().setSelected(true);
        }
        else {
            client = "";
        }
        mtPanel.getComboBoxClient().setSelectedItem(client);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxClient().getRenderer()).setMarkedItem(client);

        // IName
        final String iName = mtData.getMigrationEvent().getIName();
        mtPanel.getComboBoxIName().setSelectedItem(iName);
        ((MarkableCBCellRenderer) mtPanel.getComboBoxIName().getRenderer()).setMarkedItem(iName);

        // EOL
        final String eol = mtData.getMigrationTask().getEol();
        // EOL is taken from the task, not from the event.
        mtPanel.setEol(eol);

        // Comment
        final String userComment = mtData.getMigrationEvent().getUserComment();
        mtPanel.getTextAreaUserComment().setText(userComment);

        // The priority must be a decimal integer string: Integer.valueOf throws
        // NumberFormatException on null or non-numeric text, and this method does not catch it.
        final String priority = mtData.getMigrationEvent().getPriority();
        mtPanel.getLevelAdjuster().setValue(Integer.valueOf(priority));

    }

    /**
     * Copies the panel back into the current task, writing the literal "null" for blank choices
     * and for "*" in saveset and label. A NullPointerException while reading, for example when no
     * source pool is selected, is logged as a warning. Fields assigned before that point keep
     * their new values and the remaining fields keep their old ones.
     */
    public void fillMigrationTaskFromMask(MigrationPanel mtPanel, MigrationData mtData)
    {
        try {
            // The name passes through umlautStringFilter before it is stored.
            final String name = StringControl.umlautStringFilter(mtPanel.getTextFieldMigrationTask().getText());
            mtData.getMigrationTask().setName(name);
            final String sourcepool = mtPanel.getComboBoxSourcepool().getSelectedItem().toString();
            mtData.getMigrationTask().setSourcePool(sourcepool);
            // With nothing selected (index -1), the task keeps its previous target pool rather
            // than being cleared; the two drives below follow the same rule.
            if (mtPanel.getComboBoxTargetpool().getSelectedIndex() != -1) {
                final String targetpool = mtPanel.getComboBoxTargetpool().getSelectedItem().toString();
                mtData.getMigrationTask().setTargetPool(targetpool);
            }
            if (mtPanel.getComboBoxSourcedrive().getSelectedIndex() != -1) {
                final String sourcedrive = mtPanel.getComboBoxSourcedrive().getSelectedItem().toString();
                mtData.getMigrationTask().setSourceDrive(sourcedrive);
            }
            if (mtPanel.getComboBoxTargetdrive().getSelectedIndex() != -1) {
                final String targetdrive = mtPanel.getComboBoxTargetdrive().getSelectedItem().toString();
                mtData.getMigrationTask().setTargetDrive(targetdrive);
            }
            // The spinner's Integer is stored as text, for example 0 becomes "0".
            final String savesetCnt = mtPanel.getSpinnerSavesetcount().getValue().toString();
            mtData.getMigrationTask().setSavesetCnt(savesetCnt);
            // Relative day values are read first and replaced only in absolute mode. For example,
            // relative -7 and 0 store dateStart "-7", dateEnd "0" and flag "0". Absolute mode
            // stores both dates in the format from dateToTableFormat with flag "1".
            String dateStart = mtPanel.getSpinnerSichtagStart().getValue().toString();
            String dateEnd = mtPanel.getSpinnerSichtagEnd().getValue().toString();
            String absoluteFlag = "0";
            if (mtPanel.getRadioButtonAbsSicherungstag().isSelected()) {
                absoluteFlag = "1";
                Date d = mtPanel.getDateSpinnerBegin().getDate();
                dateStart = DateUtils.dateToTableFormat(d);
                d = mtPanel.getDateSpinnerEnd().getDate();
                dateEnd = DateUtils.dateToTableFormat(d);
            }
            mtData.getMigrationTask().setAbsoluteFlag(absoluteFlag);
            mtData.getMigrationTask().setDateStart(dateStart);
            mtData.getMigrationTask().setDateEnd(dateEnd);
            if (mtPanel.getComboBoxSaveset().getSelectedIndex() != -1) {
                String saveset = mtPanel.getComboBoxSaveset().getSelectedItem().toString();
                // "*" and whitespace-only savesets, as well as no selection, are all stored as
                // "null".
                if ("*".equals(saveset) || saveset.trim().length() == 0) {
                    saveset = "null";
                }
                mtData.getMigrationTask().setSaveset(saveset);
            } else {
                mtData.getMigrationTask().setSaveset("null");
            }
            String grpflag = "0";
            // The group flag is "1" when the panel's flag text contains "G" (for example "G" or
            // "GX") and "0" when it is null or has no "G".
            if (mtPanel.getGrpflag() != null && mtPanel.getGrpflag().contains("G")) {
                grpflag = "1";
            }
            mtData.getMigrationTask().setGrpflag(grpflag);
            // The task is stored only when its box is ticked and an item is selected. An unticked
            // box stores "null" whatever the combo shows. Blank becomes "null", while "*" is
            // stored as "*", unlike saveset and label.
            if (mtPanel.getCheckBoxAuftrag().isSelected() && mtPanel.getComboBoxTask().getSelectedIndex() != -1) {
                String task = mtPanel.getComboBoxTask().getSelectedItem().toString();
                if (task.trim().length() == 0) {
                    task = "null";
                }
                mtData.getMigrationTask().setTask(task);
            } else {
                mtData.getMigrationTask().setTask("null");
            }
            // Same rule for the task group: ticked box plus a selection, blank becomes "null", "*"
            // is kept.
            if (mtPanel.getCheckBoxAuftragsgruppe().isSelected() && mtPanel.getComboBoxTaskgroup().getSelectedIndex() != -1) {
                String taskGroup = mtPanel.getComboBoxTaskgroup().getSelectedItem().toString();
                if (taskGroup.trim().length() == 0) {
                    taskGroup = "null";
                }
                mtData.getMigrationTask().setTaskGroup(taskGroup);
            } else {
                mtData.getMigrationTask().setTaskGroup("null");
            }
            final String backupState = (String) mtPanel.getComboBoxBackupState().getSelectedItem();
            mtData.getMigrationTask().setBackupState(backupState);
            // getCFDITtypes already yields "null" when no box is ticked. For example, G and D
            // ticked gives "GD".
            String cfdiType = getCFDITtypes(mtPanel);
            if (cfdiType.trim().length() == 0) {
                cfdiType = "null";
            }
            mtData.getMigrationTask().setCfdiType(cfdiType);
            // A "*", blank or missing label is stored as "null", matching the "*" the load methods
            // show for a null label.
            if (mtPanel.getComboBoxLabel().getSelectedIndex() != -1) {
                String label = mtPanel.getComboBoxLabel().getSelectedItem().toString();
                if ("*".equals(label) || label.trim().length() == 0) {
                    label = "null";
                }
                mtData.getMigrationTask().setLabel(label);
            } else {
                mtData.getMigrationTask().setLabel("null");
            }
            // Same rule as the task: the client is stored only with a ticked box and a selection,
            // blank becomes "null".
            if (mtPanel.getCheckBoxClient().isSelected() && mtPanel.getComboBoxClient().getSelectedIndex() != -1) {
                String client = mtPanel.getComboBoxClient().getSelectedItem().toString();
                if (client.trim().length() == 0) {
                    client = "null";
                }
                mtData.getMigrationTask().setClient(client);
            } else {
                mtData.getMigrationTask().setClient("null");
            }
            // The blank entry inserted at the top of the interface list is stored as "null".
            if (mtPanel.getComboBoxIName().getSelectedIndex() != -1) {
                String iName = mtPanel.getComboBoxIName().getSelectedItem().toString();
                if (iName.trim().length() == 0) {
                    iName = "null";
                }
                mtData.getMigrationTask().setIName(iName);
            } else {
                mtData.getMigrationTask().setIName("null");
            }
            //Datum&Uhrzeit
            if(mtData.getMigrationTask().getMakeStamp() == null || mtData.getMigrationTask().getMakeStamp().length() == 0) {
                // The make stamp is set once, from the server's clock, and kept on later saves. If
                // the server time cannot be parsed, "" is stored and the next save tries again.
                String makeStamp = getServersTimeStamp(mtData);
                mtData.getMigrationTask().setMakeStamp(makeStamp);
            }

            // EOL
            String eolString = mtPanel.getEol();
            // The EOL value comes from the panel's own copy rather than from a visible field.
            mtData.getMigrationTask().setEol(eolString);
            // A whitespace-only comment is stored as "null".
            String userComment = mtPanel.getTextAreaUserComment().getText();
            if (userComment.trim().length() == 0) {
                userComment = "null";
            }
            mtData.getMigrationTask().setUserComment(userComment);
        }
        catch(NullPointerException e) {
            // The warning text is the method name followed directly by the exception text.
            sesamLogger.warn("MigrationMethods.fillMigrationTaskFromMask" + e.toString());
        }
    }

    /**
     * Copies the editable panel fields into the current event with the same "null" mapping as for
     * a task. The name, source pool, source drive, EOL and priority are not written.
     */
    public void fillMigrationEventFromMask(MigrationPanel mtPanel, MigrationData mtData) {
        try {
            // Same saveset mapping as for a task: "*", blank or no selection becomes "null".
            if (mtPanel.getComboBoxSaveset().getSelectedIndex() != -1) {
                String saveset = mtPanel.getComboBoxSaveset().getSelectedItem().toString();
                if ("*".equals(saveset) || saveset.trim().length() == 0) {
                    saveset = "null";
                }
                mtData.getMigrationEvent().setSaveset(saveset);
            } else {
                mtData.getMigrationEvent().setSaveset("null");
            }
            String grpflag = "0";
            if (mtPanel.getGrpflag() != null && mtPanel.getGrpflag().contains("G")) {
                grpflag = "1";
            }
            mtData.getMigrationEvent().setGrpflag(grpflag);
            // Task, task group and data mover are written only when their boxes are ticked, as for
            // a task.
            if (mtPanel.getCheckBoxAuftrag().isSelected() && mtPanel.getComboBoxTask().getSelectedIndex() != -1) {
                String task = mtPanel.getComboBoxTask().getSelectedItem().toString();
                if (task.trim().length() == 0) {
                    task = "null";
                }
                mtData.getMigrationEvent().setTask(task);
            } else {
                mtData.getMigrationEvent().setTask("null");
            }
            if (mtPanel.getCheckBoxAuftragsgruppe().isSelected() && mtPanel.getComboBoxTaskgroup().getSelectedIndex() != -1) {
                String taskGroup = mtPanel.getComboBoxTaskgroup().getSelectedItem().toString();
                if (taskGroup.trim().length() == 0) {
                    taskGroup = "null";
                }
                mtData.getMigrationEvent().setTaskGroup(taskGroup);
            } else {
                mtData.getMigrationEvent().setTaskGroup("null");
            }
            final String savesetCnt = mtPanel.getSpinnerSavesetcount().getValue().toString();
            mtData.getMigrationEvent().setSavesetCnt(savesetCnt);
            // With no selection, the event keeps its previous target drive and target pool.
            if (mtPanel.getComboBoxTargetdrive().getSelectedIndex() != -1) {
                final String targetdrive = mtPanel.getComboBoxTargetdrive().getSelectedItem().toString();
                mtData.getMigrationEvent().setTargetDrive(targetdrive);
            }
            if (mtPanel.getComboBoxTargetpool().getSelectedIndex() != -1) {
                final String targetpool = mtPanel.getComboBoxTargetpool().getSelectedItem().toString();
                mtData.getMigrationEvent().setTargetPool(targetpool);
            }
            if (mtPanel.getComboBoxIName().getSelectedIndex() != -1) {
                String iName = mtPanel.getComboBoxIName().getSelectedItem().toString();
                if (iName.trim().length() == 0) {
                    iName = "null";
                }
                mtData.getMigrationEvent().setIName(iName);
            } else {
                mtData.getMigrationEvent().setIName("null");
            }
            // Same relative/absolute date handling as for a task: day numbers with flag "0", or
            // formatted dates with flag "1".
            String absoluteFlag = "0";
            String dateStart = mtPanel.getSpinnerSichtagStart().getValue().toString();
            String dateEnd = mtPanel.getSpinnerSichtagEnd().getValue().toString();

            if (mtPanel.getRadioButtonAbsSicherungstag().isSelected()) {
                absoluteFlag = "1";
                Date d = mtPanel.getDateSpinnerBegin().getDate();
                dateStart = DateUtils.dateToTableFormat(d);
                d = mtPanel.getDateSpinnerEnd().getDate();
                dateEnd = DateUtils.dateToTableFormat(d);
            }
            mtData.getMigrationEvent().setAbsoluteFlag(absoluteFlag);
            mtData.getMigrationEvent().setDateStart(dateStart);
            mtData.getMigrationEvent().setDateEnd(dateEnd);
            String cfdiType = getCFDITtypes(mtPanel);
            if (cfdiType.trim().length() == 0) {
                cfdiType = "null";
            }
            mtData.getMigrationEvent().setCfdiType(cfdiType);
            // The backup state combo is stored as the event's state, the reverse of
            // fillMaskFromMigrationEvent.
            final String backupState = (String) mtPanel.getComboBoxBackupState().getSelectedItem();
            mtData.getMigrationEvent().setState(backupState);
            if (mtPanel.getComboBoxLabel().getSelectedIndex() != -1) {
                String label = mtPanel.getComboBoxLabel().getSelectedItem().toString();
                if ("*".equals(label) || label.trim().length() == 0) {
                    label = "null";
                }
                mtData.getMigrationEvent().setLabel(label);
            } else {
                mtData.getMigrationEvent().setLabel("null");
            }
            if (mtPanel.getCheckBoxClient().isSelected() && mtPanel.getComboBoxClient().getSelectedIndex() != -1) {
                String client = mtPanel.getComboBoxClient().getSelectedItem().toString();
                if (client.trim().length() == 0) {
                    client = "null";
                }
                mtData.getMigrationEvent().setDataMover(client);
            } else {
                mtData.getMigrationEvent().setDataMover("null");
            }
            String userComment = mtPanel.getTextAreaUserComment().getText();
            if (userComment.trim().length() == 0) {
                userComment = "null";
            }
            mtData.getMigrationEvent().setUserComment(userComment);
        } catch (NullPointerException e) {
        }
    }


    /**
     * Checks the values already copied into the task, so it reflects the panel only after
     * fillMigrationTaskFromMask has run. Fields are checked in this order: name, source pool,
     * source drive, target pool, target drive. The first null or empty one shows an error dialog
     * naming the field, puts focus on its control and returns false. It returns true only when all
     * five are set.
     */
    public boolean validateTableValues(MigrationPanel mtPanel, MigrationData mtData)
    {
        // The field name is appended to this prefix. A missing source drive, for example, gives
        // the prefix followed by the media pool text, ": " and the drive text.
        String message = LocalStrings.getString("MigrationTaskPanel.Please_fill_field_");
        String title = LocalStrings.getString("MigrationTaskPanel.Title_missing_parameter");
        String value = null;
        value = mtData.getMigrationTask().getName();
        if(value == null || value.length()==0) {
            message += LocalStrings.getString("MigrationTaskPanel.Name");
            showWarningMessage(mtData, message, title);
            mtPanel.getTextFieldMigrationTask().requestFocus();
            return false;
        }
        value = mtData.getMigrationTask().getSourcePool();
        if(value == null || value.length()==0) {
            message += LocalStrings.getString("MigrationTaskPanel.Media_pool") + ": "+ LocalStrings.getString("MigrationTaskPanel.Pool");
            showWarningMessage(mtData, message, title);
            mtPanel.getComboBoxSourcepool().requestFocus();
            return false;
        }
        value = mtData.getMigrationTask().getSourceDrive();
        if(value == null || value.length()==0) {
            message += LocalStrings.getString("MigrationTaskPanel.Media_pool") + ": "+ LocalStrings.getString("MigrationTaskPanel.Drive");
            showWarningMessage(mtData, message, title);
            mtPanel.getComboBoxSourcedrive().requestFocus();
            return false;
        }
        value = mtData.getMigrationTask().getTargetPool();
        if(value == null || value.length()==0) {
            message += LocalStrings.getString("MigrationTaskPanel.Destination") + ": "+ LocalStrings.getString("MigrationTaskPanel.Pool");
            showWarningMessage(mtData, message, title);
            mtPanel.getComboBoxTargetpool().requestFocus();
            return false;
        }
        value = mtData.getMigrationTask().getTargetDrive();
        if(value == null || value.length()==0) {
            message += LocalStrings.getString("MigrationTaskPanel.Destination") + ": "+ LocalStrings.getString("MigrationTaskPanel.Drive");
            showWarningMessage(mtData, message, title);
            mtPanel.getComboBoxTargetdrive().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Falls back to localized default text for a null or empty message or title. The dialog is
     * always shown as an error, parented to mtData.parentComponent.
     */
    private void showWarningMessage(MigrationData mtData, String message, String title)
    {
        if(message == null || message.length()==0) {
            message = LocalStrings.getString("Dialog.Complete_please_inputs");
        }
        if(title == null || title.length() == 0) {
            title = LocalStrings.getString("MigrationDialog.Error_message_title");
        }
        int messageType = JOptionPane.ERROR_MESSAGE;
        JXOptionPane.showMessageDialog(mtData.parentComponent, message, title, messageType);
    }

    /**
     * The message is the localized lead-in, the task name and the localized "already in use" text,
     * concatenated without separators.
     */
    void showAlreadyInUseMessage(MigrationData mtData)
    {
        JXOptionPane.showMessageDialog(mtData.parentComponent,
                LocalStrings.getString("TaskDialog.Dialog_The_task_name") +
                mtData.getMigrationTask().getName() + LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"),
                LocalStrings.getString("TaskDialog.Dialog_New_task"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Only the "start" context moves focus. There the task-name combo gets it when visible and the
     * close button otherwise; other contexts leave focus alone.
     */
    void setupFocus(ButtonPanel btnPanel, MigrationPanel mtPanel, MigrationData mtData) {
        if("start".equalsIgnoreCase(mtData.getContext())) {
            if (mtPanel.getComboBoxMigrationTaskNames().isVisible()) {
                mtPanel.getComboBoxMigrationTaskNames().requestFocus();
            }
            else if("new".equalsIgnoreCase(mtData.getContext())) {
                mtPanel.getTextFieldMigrationTask().requestFocus();
            }
            else {
                btnPanel.getButtonClose().requestFocus();
            }
        }
    }

    /**
     * When the given task name is the empty string, the name text field is hidden and the
     * task-name combo takes its place. The given name becomes the clipped task for the selected
     * server if that task is in the list, otherwise null.
     */
    void setupConditionsForStart(MigrationPanel mtPanel, MigrationData mtData) {
        if(mtData.getGivenTaskName() == "") {
            mtPanel.getTextFieldMigrationTask().setVisible(false);
            // Copying the bounds places the combo exactly where the hidden text field was.
            Rectangle bounds = mtPanel.getTextFieldMigrationTask().getBounds();
            mtPanel.getComboBoxMigrationTaskNames().setBounds(bounds);
            mtPanel.getComboBoxMigrationTaskNames().setVisible(true);
            mtData.setGivenTaskName(getClippedTask(mtPanel));
        }
    }

    /**
     * Builds the key from the selected server, for example "clippedCTask_srv1", and returns the
     * clipped task only if the names combo lists it; otherwise null. The combo's model must be a
     * StringComboBoxModel for the cast.
     */
    private String getClippedTask(MigrationPanel mtPanel) {
        String key = "clippedCTask_" + Globals.getServerCBModel().getSelectedItem();
        String clippedTask = Globals.getClipped(key);
        StringComboBoxModel model = (StringComboBoxModel)mtPanel.getComboBoxMigrationTaskNames().getModel();
        String[] items = model.getItems();
        if(clippedTask != null && contains(clippedTask, items)) {
            return clippedTask;
        }
        return null;
    }

    /**
     * Linear search with equals. An empty array returns false, and every element must be non-null
     * since equals is called on it.
     */
    boolean contains(String clippedTask, String[] items) {
        for (int i = 0; i < items.length; i++) {
            if(items[i].equals(clippedTask))
                return true;
        }
        return false;
    }

    void setupConditionsForNew(MigrationPanel mtPanel) {
            mtPanel.getCheckBoxC().setSelected(true);
            mtPanel.getCheckBoxF().setSelected(true);
            mtPanel.getCheckBoxD().setSelected(true);
            mtPanel.getCheckBoxI().setSelected(true);

            mtPanel.getComboBoxTask().setSelectedItem("*");
            mtPanel.getComboBoxTaskgroup().setSelectedItem("*");
            mtPanel.getComboBoxClient().setSelectedItem("*");
    }

    @SuppressWarnings("unused")
    private void disableImmutableFields(MigrationPanel mtPanel) {
        mtPanel.getComboBoxSourcepool().setEnabled(false);
        mtPanel.getComboBoxSourcedrive().setEnabled(false);
    }

    @SuppressWarnings("unused")
    private void enableImmutableFields(MigrationPanel mtPanel) {
        mtPanel.getComboBoxSourcepool().setEnabled(true);
        mtPanel.getComboBoxSourcedrive().setEnabled(true);
    }

    /**
     * For an event that has a non-empty id, colours each control blue (SepColor.blue) where the
     * event value differs from the task value and black where they match. The event's data mover
     * is compared with the task's client. Nothing is recoloured when the event or task is null or
     * the event's id is null or empty.
     */
    public void overlaySpecialInputFields(MigrationPanel mtPanel, MigrationData mtData)
    {
            MigrationEvent migrationEvent = mtData.getMigrationEvent();
            MigrationTask migrationTask = mtData.getMigrationTask();
            if(migrationEvent == null || migrationTask == null) return;
            if(migrationEvent.getId()==null || migrationEvent.getId().length() == 0) return;

            setComponentForeground(migrationEvent.getTargetPool(), migrationTask.getTargetPool(), mtPanel.getComboBoxTargetpool());
            setComponentForeground(migrationEvent.getTargetDrive(), migrationTask.getTargetDrive(), mtPanel.getComboBoxTargetdrive());
            setComponentForeground(migrationEvent.getSaveset(), migrationTask.getSaveset(), mtPanel.getComboBoxSaveset());
            setComponentForeground(migrationEvent.getIName(), migrationTask.getIName(), mtPanel.getComboBoxIName());
            setComponentForeground(migrationEvent.getDateStart(), migrationTask.getDateStart(), mtPanel.getSpinnerSichtagStart());
            setComponentForeground(migrationEvent.getDateEnd(), migrationTask.getDateEnd(), mtPanel.getSpinnerSichtagEnd());
            setComponentForeground(migrationEvent.getDataMover(), migrationTask.getClient(), mtPanel.getComboBoxClient());
            setComponentForeground(migrationEvent.getLabel(), migrationTask.getLabel(), mtPanel.getComboBoxLabel());
            setComponentForeground(migrationEvent.getTask(), migrationTask.getTask(), mtPanel.getComboBoxTask());
            setComponentForeground(migrationEvent.getTaskGroup(), migrationTask.getTaskGroup(), mtPanel.getComboBoxTaskgroup());

            // Each letter is compared as a boolean, so a letter present in only one of event and
            // task turns its box blue.
            setComponentForeground(migrationEvent.getCfdiType("G"), migrationTask.getCfdiType("G"), mtPanel.getCheckBoxG());
            setComponentForeground(migrationEvent.getCfdiType("C"), migrationTask.getCfdiType("C"), mtPanel.getCheckBoxC());
            setComponentForeground(migrationEvent.getCfdiType("F"), migrationTask.getCfdiType("F"), mtPanel.getCheckBoxF());
            setComponentForeground(migrationEvent.getCfdiType("D"), migrationTask.getCfdiType("D"), mtPanel.getCheckBoxD());
            setComponentForeground(migrationEvent.getCfdiType("I"), migrationTask.getCfdiType("I"), mtPanel.getCheckBoxI());

            // Saveset count and comment are compared as strings, like the other fields.
            setComponentForeground(migrationEvent.getSavesetCnt(), migrationTask.getSavesetCnt(), mtPanel.getSpinnerSavesetcount());
            setComponentForeground(migrationEvent.getUserComment(), migrationTask.getUserComment(), mtPanel.getTextAreaUserComment());

    }

    /**
     * Blue when the two flags differ, black when both are true or both false.
     */
    private void setComponentForeground(boolean evtValue, boolean tskValue, JComponent component)
    {
        if( evtValue != tskValue) {
            component.setForeground(SepColor.blue);
        }
        else {
            component.setForeground(Color.black);
        }
    }

    /**
     * Delegates the string comparison to mustBeOverlayed and maps its result to blue or black.
     */
    private void setComponentForeground(String evtValue, String tskValue, JComponent component)
    {
        boolean mustBeOverlayed = mustBeOverlayed(evtValue, tskValue);
        if( mustBeOverlayed) {
            component.setForeground(SepColor.blue);
        }
        else {
            component.setForeground(Color.black);
        }
    }

    /**
     * True when exactly one value is null or both are non-null and compareTo finds them different.
     * For example, "P1" vs "P1" gives false, null vs "" gives true, and null vs null gives false.
     */
    private boolean mustBeOverlayed(String evtValue, String tskValue) {
        if((evtValue!=null && (tskValue==null || evtValue.compareTo(tskValue)!=0))
                        || (evtValue==null && tskValue!=null)) {
            return true;
        }
        return false;
    }

    /**
     * Sets buttons by context, matched case-insensitively. "start" disables create and delete, and
     * "schedule" hides save, create and delete and shows close. In "new", create and delete are
     * disabled when the given name is "" and enabled otherwise. Any other context leaves the
     * buttons as they are.
     */
    void switchButtons(ButtonPanel btnPanel, MigrationData mtData)
    {
        if("new".equalsIgnoreCase(mtData.getContext())) {
            if(mtData.getGivenTaskName() == "") {
                btnPanel.getButtonCreate().setEnabled(false);
                btnPanel.getButtonDelete().setEnabled(false);
            }
            else {
                btnPanel.getButtonCreate().setEnabled(true);
                btnPanel.getButtonDelete().setEnabled(true);
            }
        }
        if("start".equalsIgnoreCase(mtData.getContext())) {
            btnPanel.getButtonCreate().setEnabled(false);
            btnPanel.getButtonDelete().setEnabled(false);
        }
        if("schedule".equalsIgnoreCase(mtData.getContext())) {
            btnPanel.getButtonSave().setVisible(false);
            btnPanel.getButtonCreate().setVisible(false);
            btnPanel.getButtonDelete().setVisible(false);
            btnPanel.getButtonClose().setVisible(true);
        }
    }


    public void setCFDITtypes(MigrationPanel mtPanel, String cfdiType) {
        if(cfdiType==null || cfdiType.length() == 0) {
            return;
        }
        if(cfdiType.indexOf("C") > -1) {
            mtPanel.getCheckBoxC().setSelected(true);
        }
        if(cfdiType.indexOf("F") > -1) {
            mtPanel.getCheckBoxF().setSelected(true);
        }
        if(cfdiType.indexOf("D") > -1) {
            mtPanel.getCheckBoxD().setSelected(true);
        }
        if(cfdiType.indexOf("I") > -1) {
            mtPanel.getCheckBoxI().setSelected(true);
        }
        if(cfdiType.indexOf("G") > -1) {
            mtPanel.getCheckBoxG().setSelected(true);
        }
    }

    private String getCFDITtypes(MigrationPanel mtPanel) {
        StringBuffer sb = new StringBuffer();
        if(mtPanel.getCheckBoxG().isSelected()) {
            sb.append("G");
        }
        if(mtPanel.getCheckBoxC().isSelected()) {
            sb.append("C");
        }
        if(mtPanel.getCheckBoxF().isSelected()) {
            sb.append("F");
        }
        if(mtPanel.getCheckBoxD().isSelected()) {
            sb.append("D");
        }
        if(mtPanel.getCheckBoxI().isSelected()) {
            sb.append("I");
        }
        if(sb.length()>0) {
            return sb.toString();
        }
        return "null";
    }

    /**
     * Asks the server for its current time through CajoTimeAccess on the data's database
     * connection, parses it with varStrToDateTime and reformats it with dateToFileNameStr. If
     * parsing fails, the result is "".
     */
    private String getServersTimeStamp(MigrationData mtData) {
        TimeService timeService = new CajoTimeAccess(mtData.getDbConnection());
        String timeVar = timeService.currentDateTime();

        StringBuffer sb = new StringBuffer();
        try {
            Date d = DateUtils.varStrToDateTime(timeVar);
            sb.append(DateUtils.dateToFileNameStr(d));
        }
        catch (ParseException e) {
            // do nothing - leave the time stamp empty
        }
        return sb.toString();
    }

    /**
     * Starts the migration for the current task through CliMigration on the same connection. Any
     * exception makes it return false, and the exception is not passed on.
     */
    boolean doStart(MigrationData mtData) {
        CliMigration cliMigration = new CliMigration(mtData.getDbConnection());
        try {
            cliMigration.startMigration(mtData.getMigrationTask());
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }

    /**
     * Copies the task panel's state onto the event panel. Each item list is copied into meData
     * before the selection is set by index, so the same index names the same item in both combos.
     * Index -1 (nothing selected) is skipped for the pool, drive, label, saveset and interface
     * combos.
     */
    public void transferContent(MigrationPanel taskPanel, MigrationPanel eventPanel, MigrationData mtData, MigrationData meData)
    {
        // The event's name field shows the task selected in the task-names combo, which must hold
        // strings for the cast.
        eventPanel.getTextFieldMigrationTask().setText( (String)taskPanel.getComboBoxMigrationTaskNames().getSelectedItem());
        meData.sourcePoolCBModel.setItems(mtData.sourcePoolCBModel.getItems());
        int idx = taskPanel.getComboBoxSourcepool().getSelectedIndex();
        if(idx > -1) {
            eventPanel.getComboBoxSourcepool().setSelectedIndex(idx);
        }
        meData.labelCBModel.setItems(mtData.labelCBModel.getItems());
        idx = taskPanel.getComboBoxLabel().getSelectedIndex();
        if(idx > -1) {
            eventPanel.getComboBoxLabel().setSelectedIndex(idx);
        }
        // The index is read from the task panel, so reading it before the event list is copied
        // gives the same result.
        idx = taskPanel.getComboBoxSourcedrive().getSelectedIndex();
        meData.sourceDriveCBModel.setItems(mtData.sourceDriveCBModel.getItems());
        if(idx > -1) {
            eventPanel.getComboBoxSourcedrive().setSelectedIndex(idx);
        }
        meData.savesetCBModel.setItems(mtData.savesetCBModel.getItems());
        idx = taskPanel.getComboBoxSaveset().getSelectedIndex();
        if(idx > -1) {
            eventPanel.getComboBoxSaveset().setSelectedIndex(idx);
        }
        meData.targetPoolCBModel.setItems(mtData.targetPoolCBModel.getItems());
        idx = taskPanel.getComboBoxTargetpool().getSelectedIndex();
        if(idx > -1) {
            eventPanel.getComboBoxTargetpool().setSelectedIndex(idx);
        }
        meData.targetDriveCBModel.setItems(mtData.targetDriveCBModel.getItems());
        idx = taskPanel.getComboBoxTargetdrive().getSelectedIndex();
        if (idx > -1) {
            eventPanel.getComboBoxTargetdrive().setSelectedIndex(idx);
        }
        meData.iNameCBModel.setItems(mtData.iNameCBModel.getItems());
        idx = taskPanel.getComboBoxIName().getSelectedIndex();
        if (idx > -1) {
            eventPanel.getComboBoxIName().setSelectedIndex(idx);
        }
        eventPanel.getDateSpinnerBegin().setDate(taskPanel.getDateSpinnerBegin().getDate());
        eventPanel.getSpinnerSichtagStart().setValue(taskPanel.getSpinnerSichtagStart().getValue());
        eventPanel.getDateSpinnerEnd().setDate(taskPanel.getDateSpinnerEnd().getDate());
        eventPanel.getSpinnerSichtagEnd().setValue(taskPanel.getSpinnerSichtagEnd().getValue());

        // Only a selected radio is carried over. If neither task radio is selected, the event
        // radios keep their state.
        if (taskPanel.getRadioButtonAbsSicherungstag().isSelected()) {
            eventPanel.getRadioButtonAbsSicherungstag().setSelected(true);
        }
        else if (taskPanel.getRadioButtonRelSicherungstag().isSelected()) {
            eventPanel.getRadioButtonRelSicherungstag().setSelected(true);
        }
        // Backup state is copied by index and its marked item copied as well, so the event combo
        // highlights the same stored value.
        eventPanel.getComboBoxBackupState().setSelectedIndex(taskPanel.getComboBoxBackupState().getSelectedIndex());
        eventPanel.getComboBoxBackupState().setMarkedItem(taskPanel.getComboBoxBackupState().getMarkedItem());
        eventPanel.getCheckBoxC().setSelected(taskPanel.getCheckBoxC().isSelected());
        eventPanel.getCheckBoxF().setSelected(taskPanel.getCheckBoxF().isSelected());
        eventPanel.getCheckBoxD().setSelected(taskPanel.getCheckBoxD().isSelected());
        eventPanel.getCheckBoxI().setSelected(taskPanel.getCheckBoxI().isSelected());
        eventPanel.getCheckBoxG().setSelected(taskPanel.getCheckBoxG().isSelected());
        meData.clientCBModel.setItems(mtData.clientCBModel.getItems());
        meData.taskCBModel.setItems(mtData.taskCBModel.getItems());
        meData.taskGroupCBModel.setItems(mtData.taskGroupCBModel.getItems());
        meData.migrationTaskNamesCBModel.setItems(mtData.migrationTaskNamesCBModel.getItems());

        // At most one of the three boxes is ticked on the event panel, the first ticked in task,
        // task group, client order. No box is unticked here.
        if (taskPanel.getCheckBoxAuftrag().isSelected()) {
            eventPanel.getCheckBoxAuftrag().setSelected(true);
        }
        else if (taskPanel.getCheckBoxAuftragsgruppe().isSelected()) {
            eventPanel.getCheckBoxAuftragsgruppe().setSelected(true);
        }
        else if (taskPanel.getCheckBoxClient().isSelected()) {
            eventPanel.getCheckBoxClient().setSelected(true);
        }
        eventPanel.getSpinnerSavesetcount().setValue(taskPanel.getSpinnerSavesetcount().getValue());
        eventPanel.getLabelUnlimited().setText(taskPanel.getLabelUnlimited().getText());
        // These combos are copied by index even when it is -1, which clears the event selection
        // since setSelectedIndex accepts -1.
        eventPanel.getComboBoxTask().setSelectedIndex(taskPanel.getComboBoxTask().getSelectedIndex());
        eventPanel.getComboBoxTaskgroup().setSelectedIndex(taskPanel.getComboBoxTaskgroup().getSelectedIndex());
        eventPanel.getComboBoxClient().setSelectedIndex(taskPanel.getComboBoxClient().getSelectedIndex());
        eventPanel.getTextAreaUserComment().setText(taskPanel.getTextAreaUserComment().getText());
    }

    /**
     * Mirrors later changes on the task panel onto the event panel, one way only; edits on the
     * event panel are not copied back. Pool, drive, saveset and interface combos are mirrored by
     * index, which requires both panels' lists to match, as transferContent leaves them. Label and
     * saveset are also mirrored by item, and task, task group and client by item only.
     */
    public void setupTransferListeners(final MigrationPanel taskPanel, final MigrationPanel eventPanel)
    {
        taskPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    // Runs on both SELECTED and DESELECTED events, and each time copies the task
                    // combo's current index, so the event combo ends on the same index.
                    eventPanel.getComboBoxSourcepool().setSelectedIndex(taskPanel.getComboBoxSourcepool().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxLabel().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxLabel().setSelectedIndex(taskPanel.getComboBoxLabel().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxSourcedrive().setSelectedIndex(taskPanel.getComboBoxSourcedrive().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxSaveset().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxSaveset().setSelectedIndex(taskPanel.getComboBoxSaveset().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxTargetpool().setSelectedIndex(taskPanel.getComboBoxTargetpool().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxTargetdrive().setSelectedIndex(taskPanel.getComboBoxTargetdrive().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxIName().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxIName().setSelectedIndex(taskPanel.getComboBoxIName().getSelectedIndex());
            }
        });

        // The date spinners report changes through item listeners, and the new date is copied
        // directly.
        taskPanel.getDateSpinnerBegin().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getDateSpinnerBegin().setDate(taskPanel.getDateSpinnerBegin().getDate());
            }
        });
        // Day spinners report through change listeners; the current value is copied on each
        // change.
        taskPanel.getSpinnerSichtagStart().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                eventPanel.getSpinnerSichtagStart().setValue(taskPanel.getSpinnerSichtagStart().getValue());
            }
        });
        taskPanel.getDateSpinnerEnd().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getDateSpinnerEnd().setDate(taskPanel.getDateSpinnerEnd().getDate());
            }
        });
        taskPanel.getSpinnerSichtagEnd().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                eventPanel.getSpinnerSichtagEnd().setValue(taskPanel.getSpinnerSichtagEnd().getValue());
            }
        });

        // Reacts only to SELECTED. The matching event radio is selected when a task radio is
        // selected; deselection is not copied.
        taskPanel.getRadioButtonAbsSicherungstag().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    eventPanel.getRadioButtonAbsSicherungstag().setSelected(taskPanel.getRadioButtonAbsSicherungstag().isSelected());
                }
            }
        });
        taskPanel.getRadioButtonRelSicherungstag().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    eventPanel.getRadioButtonRelSicherungstag().setSelected(taskPanel.getRadioButtonRelSicherungstag().isSelected());
                }
            }
        });

        // Two listeners on the same combo: this one copies the selected index, the next one the
        // marked item.
        taskPanel.getComboBoxBackupState().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxBackupState().setSelectedIndex(taskPanel.getComboBoxBackupState().getSelectedIndex());
            }
        });
        taskPanel.getComboBoxBackupState().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxBackupState().setMarkedItem(taskPanel.getComboBoxBackupState().getMarkedItem());
            }
        });
        taskPanel.getCheckBoxC().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxC().setSelected(taskPanel.getCheckBoxC().isSelected());
            }
        });
        taskPanel.getCheckBoxF().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxF().setSelected(taskPanel.getCheckBoxF().isSelected());
            }
        });
        taskPanel.getCheckBoxD().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxD().setSelected(taskPanel.getCheckBoxD().isSelected());
            }
        });
        taskPanel.getCheckBoxI().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxI().setSelected(taskPanel.getCheckBoxI().isSelected());
            }
        });
        taskPanel.getCheckBoxG().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxG().setSelected(taskPanel.getCheckBoxG().isSelected());
            }
        });

        // The event's unlimited label is not updated by this listener, only the spinner value.
        taskPanel.getSpinnerSavesetcount().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                eventPanel.getSpinnerSavesetcount().setValue(taskPanel.getSpinnerSavesetcount().getValue());
            }
        });

        taskPanel.getCheckBoxAuftrag().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getCheckBoxAuftrag().setSelected(taskPanel.getCheckBoxAuftrag().isSelected());
            }
        });
        taskPanel.getComboBoxTask().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxTask().setSelectedItem(taskPanel.getComboBoxTask().getSelectedItem());
            }
        });
        taskPanel.getCheckBoxAuftragsgruppe().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getCheckBoxAuftragsgruppe().setSelected(taskPanel.getCheckBoxAuftragsgruppe().isSelected());
            }
        });
        taskPanel.getComboBoxTaskgroup().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxTaskgroup().setSelectedItem(taskPanel.getComboBoxTaskgroup().getSelectedItem());
            }
        });
        taskPanel.getCheckBoxClient().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getCheckBoxClient().setSelected(taskPanel.getCheckBoxClient().isSelected());
            }
        });
        taskPanel.getComboBoxClient().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                eventPanel.getComboBoxClient().setSelectedItem(taskPanel.getComboBoxClient().getSelectedItem());
            }
        });

        // Label and saveset also have index listeners registered above, so a change reaches the
        // event combo by both index and item.
        taskPanel.getComboBoxLabel().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxLabel().setSelectedItem(taskPanel.getComboBoxLabel().getSelectedItem());
            }
        });

        taskPanel.getComboBoxSaveset().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                    eventPanel.getComboBoxSaveset().setSelectedItem(taskPanel.getComboBoxSaveset().getSelectedItem());
            }
        });

        // A caret listener also fires on caret moves without edits; each call replaces the whole
        // event comment with the task comment.
        taskPanel.getTextAreaUserComment().addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                eventPanel.getTextAreaUserComment().setText(taskPanel.getTextAreaUserComment().getText());
            }
        });
    }

    /**
     * Registers eight listeners, on the source pool, source drive, target pool and target drive
     * combos of both panels. Each SELECTED event recomputes whether the OK button may be enabled.
     */
    public void setupEnableOKListeners(final MigrationPanel taskPanel, final MigrationPanel eventPanel, final JButton buttonOK)
    {
        taskPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        taskPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        taskPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        taskPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        eventPanel.getComboBoxSourcepool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        eventPanel.getComboBoxSourcedrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        eventPanel.getComboBoxTargetpool().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });

        eventPanel.getComboBoxTargetdrive().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableOkIfPossible(taskPanel, eventPanel, buttonOK);
                }
            }
        });
    }

    /**
     * Enables OK only when all eight pool and drive selections on both panels are non-null and
     * non-empty. For example, seven filled and the event's target drive empty disables it. The
     * combos must hold strings for the casts.
     */
    protected void enableOkIfPossible(MigrationPanel taskPanel, MigrationPanel eventPanel, JButton buttonOK)
    {
        final String taskSourcepool = (String)taskPanel.getComboBoxSourcepool().getSelectedItem();
        final String taskSourcedrive = (String)taskPanel.getComboBoxSourcedrive().getSelectedItem();
        final String taskTargetpool = (String)taskPanel.getComboBoxTargetpool().getSelectedItem();
        final String taskTargetdrive = (String)taskPanel.getComboBoxTargetdrive().getSelectedItem();
        final String eventSourcepool = (String)eventPanel.getComboBoxSourcepool().getSelectedItem();
        final String eventSourcedrive = (String)eventPanel.getComboBoxSourcedrive().getSelectedItem();
        final String eventTargetpool = (String)eventPanel.getComboBoxTargetpool().getSelectedItem();
        final String eventTargetdrive = (String)eventPanel.getComboBoxTargetdrive().getSelectedItem();

        if( taskSourcepool != null && taskSourcepool.length() > 0 &&
            taskSourcedrive != null && taskSourcedrive.length() > 0 &&
            taskTargetpool != null && taskTargetpool.length() > 0 &&
            taskTargetdrive != null && taskTargetdrive.length() > 0 &&
            eventSourcepool != null && eventSourcepool.length() > 0 &&
            eventSourcedrive != null && eventSourcedrive.length() > 0 &&
            eventTargetpool != null && eventTargetpool.length() > 0 &&
            eventTargetdrive != null && eventTargetdrive.length() > 0 ) {
                buttonOK.setEnabled(true);
        }
        else {
                buttonOK.setEnabled(false);
        }
    }

    /**
     * Disables the level adjuster, the source pool, the interface, all date controls, backup
     * state, the task, task group and client pairs, label, saveset and comment. The source drive,
     * target pool, target drive, saveset count, the letter check boxes and the name field stay
     * editable.
     */
    public void disableInputFieldsForMigrateMediaOrSaveset(MigrationPanel taskPanel)
    {
        taskPanel.getLevelAdjuster().setEnabled(false);
        taskPanel.getComboBoxSourcepool().setEnabled(false);
        taskPanel.getComboBoxIName().setEnabled(false);
        taskPanel.getRadioButtonAbsSicherungstag().setEnabled(false);
        taskPanel.getDateSpinnerBegin().setEnabled(false);
        taskPanel.getDateSpinnerEnd().setEnabled(false);
        taskPanel.getRadioButtonRelSicherungstag().setEnabled(false);
        taskPanel.getSpinnerSichtagStart().setEnabled(false);
        taskPanel.getSpinnerSichtagEnd().setEnabled(false);
        taskPanel.getComboBoxBackupState().setEnabled(false);
        taskPanel.getCheckBoxAuftrag().setEnabled(false);
        taskPanel.getComboBoxTask().setEnabled(false);
        taskPanel.getCheckBoxAuftragsgruppe().setEnabled(false);
        taskPanel.getComboBoxTaskgroup().setEnabled(false);
        taskPanel.getCheckBoxClient().setEnabled(false);
        taskPanel.getComboBoxClient().setEnabled(false);
        taskPanel.getComboBoxLabel().setEnabled(false);
        taskPanel.getComboBoxSaveset().setEnabled(false);
        taskPanel.getTextAreaUserComment().setEnabled(false);

    }

    /**
     * Hands the flag to the panel; the fill-from-mask methods later read it back and store "1"
     * when it contains "G".
     */
    public void setGrpflag(MigrationPanel taskPanel, final String grpflag)
    {
        taskPanel.setGrpflag(grpflag);
    }

}
