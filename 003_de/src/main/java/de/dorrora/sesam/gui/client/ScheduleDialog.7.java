package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {

	private String currentSchedule;
	private String selectedIconName;
	private String selectedItemName;
	private String dialogType;
	/**
	 * This is the localized combo entry for "take the oldest medium". Selecting it writes the text
	 * "null" instead of a label.
	 */
	private String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST");

	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	
	private Table scheduleTable;
	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table mediaPoolsEventsTable;
	private Table commandEventsTable;
	private Table termsTable;

	TabTree treePanel;

	/**
	 * This is the column key under which the command event's user is stored.
	 */
	private String userColumnName = "user_name";
	private boolean useSuppressColumn = false;
	
	private static boolean gbTrace = false; // true=Debuginformationen fuer Testzwecke ausgeben

	private String new_name = "";

	JComboBox scheduleCB = new JComboBox<>();
	JTextField scheduleTextField = new JTextField();
	JComboBox taskfdicCB = new JComboBox<>();
	JComboBox onoffCB = new JComboBox<>();
	JComboBox taskMedienPoolCB = new JComboBox<>();
	JRadioButton taskAuftragRB = new JRadioButton();
	JComboBox taskAuftragCB = new JComboBox<>();
	JComboBox taskAuftragsgruppeCB = new JComboBox<>();
	JComboBox laufwerkCB = new JComboBox<>();
	JComboBox medienPoolCB = new JComboBox<>();
	JComboBox bandlabelCB = new JComboBox<>();
	JComboBox ersatzlabelCB = new JComboBox<>();
	NumAdjuster anzahlAdjuster = new NumAdjuster();
	NumAdjuster mediaLevelAdjuster = new NumAdjuster();
	JCheckBox mediaSuppressCB = new JCheckBox();
	NumAdjuster cmdLevelAdjuster = new NumAdjuster();
	JCheckBox cmdSuppressCB = new JCheckBox();
	JTextField cmdObject = new JTextField();
	JTextField cmdCommand = new JTextField();
	JTextField cmdUser = new JTextField();
	StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

  /**
   * Adds a node under the given parent with the label "Prio(<priority>) <object>" taken from the
   * event table. This is only done for the three property dialog types; any other type adds a node
   * with empty text, type and id.
   */
  private void addTreeObject(IconNode fixParent) {
    IconNode parent = fixParent;
    String text = "";
		String type = "";
		String id = "";
		if (dialogType.equals("taskProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) taskEventsTable.col.get("object");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) mediaPoolsEventsTable.col.get("object");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("commandProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") "
          + (String) commandEventsTable.col.get("object");
			type = "commandevent";
			id = (String) commandEventsTable.col.get("id");
		}
		treePanel.addObject(parent, text, true, type, id);
	}

	/**
	 * Adds the node for a newly created entry under the current tree node. For any type not listed
	 * here, parent stays null and the other values stay empty.
	 */
	private void addTreeObject() {
		IconNode parent = null;
		String text = ""; 
		String type = "";
		String id = "";

		if (dialogType.equals("scheduleNew")) {
			parent = treePanel.getCurrentNode();
			text = (String) scheduleTable.col.get("name");
			type = "schedule";
		}
		// The label shows the schedule name instead of the event object.
		if (dialogType.equals("taskNewAuftrag")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) scheduleTable.col.get("name");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("taskNew")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) taskEventsTable.col.get("object");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("restoreNew")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") + ") "
          + (String) restoreEventsTable.col.get("object");
			type = "restoreevent";
			id = (String) restoreEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsNew")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) mediaPoolsEventsTable.col.get("object");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsNewComponent")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) scheduleTable.col.get("name");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("commandNew")) {
			parent = treePanel.getCurrentNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") "
          + (String) commandEventsTable.col.get("object");
			type = "commandevent";
			id = (String) commandEventsTable.col.get("id");
		}
		treePanel.addObject(parent, text, type ,id);
		// A new schedule is also added to the schedule combo so it can be selected right away.
		if (dialogType.equals("scheduleNew")) {
			scheduleCB.addItem(text);
		}
	}

	private void putValuesToTables() {
		if (gbTrace) System.out.println("ScheduleDialog.putValuesToTables() currentSchedule: " + currentSchedule);
		if (gbTrace) System.out.println("ScheduleDialog.putValuesToTables() scheduleTable: " + scheduleTable);
		
		// This must run before the put below so a new schedule is stored under the typed name and
		// not under the previous currentSchedule.
		if (dialogType.equals("scheduleNew")) {
			currentSchedule = scheduleTextField.getText();
		}
		scheduleTable.col.put("name", currentSchedule);

		// For a rename, the schedule row keeps the old name (selectedItemName) as its key and
		// new_name holds the edited text, while the event and terms tables below already get the
		// new text through currentSchedule.
		if (dialogType.equals("scheduleProp")) {
			currentSchedule = scheduleTextField.getText();
			new_name = currentSchedule;
			scheduleTable.col.put("name", selectedItemName);
		}

		putValuesToScheduleTable();

		// Only one event table is filled per call; if several flags are set, task wins over
		// restore, then media, then command.
		if (showingTaskEventTab) {
			putValuesToTaskEventsTable(currentSchedule);
		} else if (showingRestoreEventTab) {
			putValuesToRestoreEventsTable(currentSchedule);
		} else if (showingMediaEventTab) {
			putValuesToMediaPoolsEventsTable(currentSchedule);
		} else if (showingCommandEventTab) {
			putValuesToCommandEventsTable(currentSchedule);
		}

		termsTable.col.put("schedule", currentSchedule);
	}
	
	private void putValuesToCommandEventsTable(String currentSchedule) {

		String ok = LocalStrings
				.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields");

		// If any text field is empty or no client is chosen, only a message is shown and no column
		// is written, so the table keeps its earlier values and the caller is not told.
		if (cmdCommand.getText().equals("") || cmdUser.getText().equals("")
				|| cmdObject.getText().equals("")) {
			JOptionPane.showMessageDialog(this, ok,
					LocalStrings.getString("ScheduleDialog.Dialog_Command_event"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			if (cmdClientCBModel.getSelectedItem() == null) {
				JOptionPane
						.showMessageDialog(
								this,
								ok,
								LocalStrings
										.getString("ScheduleDialog.Dialog_Command_event"),
								JOptionPane.INFORMATION_MESSAGE);
			} else {
				commandEventsTable.col.put("schedule", currentSchedule);
				commandEventsTable.col.put("object", cmdObject.getText());

				commandEventsTable.col
						.put("priority", new Integer(cmdLevelAdjuster.getValue())
								.toString());

				// The suppress column is only written when useSuppressColumn is set, and then as
				// "1" or "0".
				if (useSuppressColumn) {
					if (cmdSuppressCB.isSelected()) {
						commandEventsTable.col.put("suppress", "1");
					} else {
						commandEventsTable.col.put("suppress", "0");
					}
				}

				commandEventsTable.col.put("owner", Globals.getClipped("user"));

				commandEventsTable.col.put("host",
						cmdClientCBModel.getSelectedItem());
				commandEventsTable.col.put(userColumnName, cmdUser.getText());

				commandEventsTable.col.put("command", cmdCommand.getText());
			}
		}
	}

	private void putValuesToMediaPoolsEventsTable(String currentSchedule) {
		mediaPoolsEventsTable.col.put("schedule", currentSchedule);

		mediaPoolsEventsTable.col.put("priority",
				new Integer(mediaLevelAdjuster.getValue()).toString());

    if (useSuppressColumn) {
      if (mediaSuppressCB.isSelected()) {
        mediaPoolsEventsTable.col.put("suppress", "1");
      } else {
				mediaPoolsEventsTable.col.put("suppress", "0");
			}
		}

		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));

		// Laufwerk
    String sDrive = (String) laufwerkCB.getSelectedItem();
    // A missing or single-space drive means no fixed drive: grp_flag becomes "1" and the drive
    // column gets the literal text "null", not a Java null.
    if (sDrive == null) {
      mediaPoolsEventsTable.col.put("grp_flag", "1");
			mediaPoolsEventsTable.col.put("drive", "null");
    } else if (sDrive.compareTo(" ") == 0) {
      mediaPoolsEventsTable.col.put("grp_flag", "1");
			mediaPoolsEventsTable.col.put("drive", "null");
		} else {
			mediaPoolsEventsTable.col.put("grp_flag", "0");
			mediaPoolsEventsTable.col.put("drive", sDrive);
		}

		mediaPoolsEventsTable.col.put("m_count",
				new Integer(anzahlAdjuster.getValue()).toString());

		// Bandlabel
		String s = (String) bandlabelCB.getSelectedItem();
		// Choosing the localized GETOLDEST entry stores the text "null"; with no selection the
		// label column is left as it was.
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediaPoolsEventsTable.col.put("label", "null");
			} else {
				mediaPoolsEventsTable.col.put("label", s);
			}
		}

		// Ersatzlabel
		s = (String) ersatzlabelCB.getSelectedItem();
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediaPoolsEventsTable.col.put("emergency", "null");
			} else {
				mediaPoolsEventsTable.col.put("emergency", s);
			}
		}
		// For a component event the pool comes from the tree selection rather than from the pool
		// combo.
		if (dialogType.equals("mediapoolsNewComponent")) {
			mediaPoolsEventsTable.col.put("object", selectedItemName);
		} else {
			mediaPoolsEventsTable.col.put("object",(String) medienPoolCB.getSelectedItem());
		}
	}

	private void putValuesToRestoreEventsTable(String currentSchedule) {

		Table t = restoreEventsTable;
		RestoreTaskEventPanel p = getRestoreTaskEventPanel();

		t.col.put("object", p.getRestoreTaskname());
		t.col.put("schedule", currentSchedule);
		t.col.put("priority", getTaskLevel());
		t.col.put("owner", Globals.getClipped("user"));
		// Unlike the other event tables, suppress is written here whatever useSuppressColumn says.
		t.col.put("suppress", getSuppress());
		t.col.put("drive_num", getDrive());
		t.col.put("i_name", getInterface());
		t.col.put("listmode", new String(""));

		t.col.put("absolute_flag", p.getAbsoluteFlag());
		t.col.put("saveset_start", p.getSavesetStart());
		t.col.put("saveset_end", p.getSavesetEnd());
		t.col.put("min_max", p.getMinMax());

		t.col.put("date_start", p.getSichtagStart());
		t.col.put("date_end", p.getSichtagEnd());

		t.col.put("state", p.getStatus());
		t.col.put("CFDI_type", p.getCFDITtypes());
		t.col.put("media_pools", p.getPools());
		t.col.put("media_tolerance", p.getToleranz());
		t.col.put("media_preference", p.getPreferenz());
	}

	private void putValuesToTaskEventsTable(String currentSchedule) {
		taskEventsTable.col.put("schedule", currentSchedule);
		taskEventsTable.col.put("priority", getTaskLevel());
		if (useSuppressColumn) {
			taskEventsTable.col.put("suppress", getSuppress());
		}
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		String s = (String) taskfdicCB.getSelectedItem();
		String fdiTyp = "";
		// The combo text must match exactly, including the trailing space in "INC ". Any other
		// text leaves fdi_typ unset.
		if (s.equals("FULL")) {
			fdiTyp = "F";
		} else if (s.equals("DIFF")) {
			fdiTyp = "D";
		} else if (s.equals("INC ")) {
			fdiTyp = "I";
		} else if (s.equals("COPY")) {
			fdiTyp = "C";
		}
		// The online/offline choice adds a second letter, e.g. FULL + online gives "FH" and COPY +
		// offline gives "CC"; any other choice keeps the single letter.
		if (!fdiTyp.equals("")) {
			if (onoffCB.getSelectedItem() != null) {
				String onoff = onoffCB.getSelectedItem().toString();
				if (onoff.equals("online")) {
					fdiTyp = fdiTyp + "H";
				} else if (onoff.equals("offline")) {
					fdiTyp = fdiTyp + "C";
				}
			}
			taskEventsTable.col.put("fdi_typ", fdiTyp);
		}

		String m = (String) taskMedienPoolCB.getSelectedItem();
		// With no pool chosen, the first combo entry is used instead.
		if (m != null && !m.equals("")) {
			taskEventsTable.col.put("media_pool", m);
		} else {
			taskEventsTable.col.put("media_pool",
					taskMedienPoolCB.getItemAt(0));
		}
		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());

		// Here only grp_flag is set; the object column is not written.
		if (dialogType.equals("newTermForSchedu")) {
			if (gbTrace) System.out.println("putValuesToTables() selectedIconName="+selectedIconName);
			taskEventsTable.col.put("grp_flag", "0");
            String itemName = treePanel.getSelectedNodeString();//sel node=Auftrag
            String iconValue = treePanel.getCurrentNode().getIconValue();//task, tskgroup
			if (gbTrace) System.out.println("putValuesToTables() itemName="+itemName);
			if (gbTrace) System.out.println("putValuesToTables() iconValue="+iconValue);
		} else if (dialogType.equals("taskNewAuftrag")) {
			// An icon other than "task" or "tskgroup" leaves grp_flag unchanged.
			if (selectedIconName.equals("task")) {
				taskEventsTable.col.put("grp_flag", "0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEventsTable.col.put("grp_flag", "1");
			}
			taskEventsTable.col.put("object", selectedItemName);
		} else if (dialogType.equals("taskNew")) {
			// The radio button decides whether the object is a single task (grp_flag "0") or a
			// task group ("1").
			if (taskAuftragRB.isSelected()) {
				taskEventsTable.col.put("grp_flag", "0");
				taskEventsTable.col.put("object",(String) taskAuftragCB.getSelectedItem());
			} else {
				taskEventsTable.col.put("grp_flag", "1");
				taskEventsTable.col.put("object",(String) taskAuftragsgruppeCB.getSelectedItem());
			}
		}
	}

}
