/*
 * Lets the user list, add, change, delete and copy the extra execution dates of a schedule, kept
 * in a user_scheds table, from inside a parent schedule dialog that is either a ScheduleDialog or
 * a ScheduleDialogMask. Most state is static and shared by every instance: the parent reference,
 * the combo box, the input fields, the loaded list of 'USR' schedules and the open-table flag. A
 * single-argument constructor must run first to record the parent and load that list. vShow then
 * builds the controls on the parent's panel, and SymAction sends each button press to vShowTable,
 * vUpdateUserScheds or vGetAllUserScheds, followed by vCloseTable. Query results travel as text,
 * with fields split on gcSep and rows split on gcLineSep. vShowTable opens a second instance of
 * this class as a separate window that shows the dates in a table.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class UserDefScheduDialog extends javax.swing.JDialog {

	/**
	 * At most one of gParent and gSDMParent is used: every method tests gParent first and falls
	 * back to gSDMParent. They are static so that the table window built by vShowTable reaches the
	 * same parent and database connection, because its constructors never assign them.
	 */
	static ScheduleDialog gParent = null;
    static ScheduleDialogMask gSDMParent = null;
    /**
     * Zero turns console tracing off. The constructors set it to 1 when Trace.doTrace(7) holds,
     * and main can set any value through "-v".
     */
    static int giTrace = 0;
    javax.swing.JLabel gJLName = new javax.swing.JLabel();
    javax.swing.JLabel gJLDate = new javax.swing.JLabel();
    javax.swing.JLabel gJLCal = new javax.swing.JLabel();
    private ButtonGroup gBG = new ButtonGroup();
    JRadioButton gJRBDate = new JRadioButton();
    JRadioButton gJRBPattern = new JRadioButton();
    javax.swing.JButton gJBModCal = new javax.swing.JButton();
    javax.swing.JButton gJBUpdateCal = new javax.swing.JButton();
    javax.swing.JButton gJBDeleteCal = new javax.swing.JButton();
    javax.swing.JButton gJBGetAll = new javax.swing.JButton();
    /**
     * Static, so the panel instance and the table window share one combo box. vShow refills it
     * with the names from gScheduleNames, and SymItem reacts to its selection.
     */
    static javax.swing.JComboBox gCBUserDef = new javax.swing.JComboBox();
    /**
     * vShow replaces this array. Index 0 holds the date name and index 1 holds the date or offset
     * text read by vUpdateUserScheds. Index 2 is created but never added to the panel. The array
     * is also passed to SetTable.
     */
    static JTextField[] gaJTF = null;
    static SetTable gST = null;
    /**
     * Length of the array vShow allocates for gaJTF. vShow writes indices 0 to 2, so a value below
     * 3 makes it throw ArrayIndexOutOfBoundsException.
     */
    static int giMaxJTF = 3;
    /**
     * The schedule that the table window and the external calendar call work on. vShow,
     * vUpdateUserScheds, vSetSchedule and the combo listener set it.
     */
    static String gSchedule = "";
    /**
     * Rows of the 'USR' schedules query, with fields in SELECT order: name at 0, start_date at 5,
     * end_date at 6, exec at 7, start_time at 8 and duration at 9. vShow reads them by these
     * positions.
     */
    static String gScheduleNames = "";
    /**
     * True while a table window from vShowTable is open. SymAction uses it to decide whether the
     * Show/Hide button opens or closes the table.
     */
    static boolean gbTableUp = false;
    static char gcSep = '|';
    static char gcLineSep = '\n';
    static UserDefScheduDialog gUDSD = null;
    /**
     * Localized label for an execution date. It is the first table column header and is built into
     * several tooltips.
     */
    static String gYourName = LocalStrings.getString("UserDefScheduDialog._Exectuition_date");

    /**
     * Only sets up tracing. It leaves all shared statics as they are.
     */
    public UserDefScheduDialog() {
        super();
        if (Trace.doTrace(7)) {
			giTrace = 1;
		}
    }

    /**
     * Opens the table of the user defined dates of the given schedule.
     */
    public UserDefScheduDialog(ScheduleDialog parent, String schedule, JTextField[] aJTF, int iMaxJTF) {
    	// Constructor for the table window. It overwrites the shared gaJTF and giMaxJTF, then
    	// vSetTable builds and shows the table at once. gParent must already have been set by the
    	// single-argument constructor, because the table reads the database through it.
    	super(parent);
        if (Trace.doTrace(7)) {
			giTrace = 1;
		}

        // The title is the localized prefix with the schedule name appended directly.
        setTitle( LocalStrings.getString("UserDefScheduDialog.Title_User_defined_schedule") + schedule);
        gaJTF = aJTF;
        giMaxJTF = iMaxJTF;
        vSetTable(schedule);
    }

    /**
     * Opens the table of the user defined dates of the given schedule.
     */
    public UserDefScheduDialog(ScheduleDialogMask parent, String schedule, JTextField[] aJTF, int iMaxJTF) {
    	// Same as the ScheduleDialog variant, for a ScheduleDialogMask owner.
    	super(parent);
        if (Trace.doTrace(7)) {
			giTrace = 1;
		}

        setTitle( LocalStrings.getString("UserDefScheduDialog.Title_User_defined_schedule") + schedule);
        gaJTF = aJTF;
        giMaxJTF = iMaxJTF;
        vSetTable(schedule);
    }

    /**
     * Constructor for the panel instance. It records the parent and loads gScheduleNames, both of
     * which vShow needs, so it must run before vShow.
     */
    public UserDefScheduDialog(ScheduleDialog parent) {
    	super(parent);
        if (Trace.doTrace(7)) {
			giTrace = 1;
		}

        if (giTrace > 0) {
			System.out.println("UserDefScheduDialog() ScheduleDialog constructor");
		}
        Statement st = null;

        // Without a connection it returns before gParent is assigned. Later methods then see no
        // parent and skip their database work or popups.
        if (parent.dbConnection == null) {
       		if (giTrace > 0) {
				System.out.println("UserDefScheduDialog() FAIL got no dbConnection for ScheduleDialog constructor");
			}
            return;
        }
        gParent = parent;
        st = parent.dbConnection.getDBConnectionStatement();
        // The column order of this SELECT is the field order vShow and bCheckNewUserScheds rely
        // on. Reordering columns breaks the fixed indices 0 and 5 to 9.
        gScheduleNames = DbUtils.getResult(st,
                "SELECT name,cyc_flag,abs_flag,p_count,p_base,start_date,end_date," +
                "exec,start_time,duration FROM schedules WHERE p_base='USR' ORDER BY name");
    }

    /**
     * Mask variant of the panel constructor. It does not clear gParent, so if a ScheduleDialog was
     * recorded earlier, every method still prefers that one.
     */
    public UserDefScheduDialog(ScheduleDialogMask parent) {
    	super(parent);
        if (Trace.doTrace(7)) {
			giTrace = 1;
		}

        if (giTrace > 0) {
			System.out.println("UserDefScheduDialog() ScheduleDialogMask constructor");
		}
        Statement st = null;

        if (parent.dbConnection == null) {
       		if (giTrace > 0) {
				System.out.println("UserDefScheduDialog() FAIL got no dbConnection for ScheduleDialog constructor");
			}
            return;
        }
        gSDMParent = parent;
        st = parent.dbConnection.getDBConnectionStatement();
        gScheduleNames = DbUtils.getResult(st,
                "SELECT name,cyc_flag,abs_flag,p_count,p_base,start_date,end_date," +
                "exec,start_time,duration FROM schedules WHERE p_base='USR' ORDER BY name");
    }

    // doubles single quotes so the value can be embedded in a quoted SQL literal
    static String sqlEscape(String value) {
        // A null value is returned unchanged.
        if (value == null) {
            return value;
        }
        // Example: O'Brien becomes O''Brien, which stays inside one quoted SQL literal.
        return value.replace("'", "''");
    }

    /**
     * Reports whether the user_scheds table exists. The catalog query is picked from the database
     * type in the "Params" section of the ini file, and the first result field is compared with
     * the expected count.
     */
    static public boolean bIsUserScheds(LocalDBConns dbConnection) {
        // With no connection object it answers false without querying.
        if (dbConnection == null) {
	       	if (giTrace > 0) {
				System.out.println("bIsUserScheds() fail got no db connection");
			}
            return false;
        }
        String buf = "";
        String sql = "SELECT count(*) FROM OA_COLUMNS WHERE (TABLE_NAME='user_scheds')";
        String expected = "5";
        Statement st = null;
        st = dbConnection.getDBConnectionStatement();
        String dbType = SmIniHandler.readInit("Params", "gv_db_type");
        // "postgres" must match exactly, while "sqlite" is compared ignoring case. Any other type,
        // or a missing entry, keeps the OA_COLUMNS query.
        if (dbType != null && dbType.equals("postgres")) {
			sql = "SELECT count(*) FROM pg_tables WHERE tablename='user_scheds'";
			expected = "1";
		}
        if (dbType != null && dbType.equalsIgnoreCase("sqlite")) {
			sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='user_scheds'";
			expected = "1";
		}
        buf = DbUtils.getResult(st, sql);

        if (giTrace > 0) {
			System.out.println("bIsUserScheds() check user_scheds: " + buf);
		}

        // Only the first gcSep-separated field of the result text is compared.
        buf = StringUtils.getQuery(buf, gcSep, 0);
        // OA_COLUMNS must give exactly "5", the five columns user_scheds is read with in
        // getCurUserScheds. The postgres and sqlite catalogs count tables and must give "1".
        // Any other count or text returns false.
        if (buf.equals(expected)) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Shows an error-style message owned by whichever parent is set. With no parent, nothing is
     * shown.
     */
    public void vMsgPopup(String text) {
        if (gParent != null) {
			JOptionPane.showMessageDialog(gParent, text, LocalStrings.getString("UserDefScheduDialog.Dialog_Warning"), JOptionPane.ERROR_MESSAGE);
		} else if (gSDMParent != null) {
			JOptionPane.showMessageDialog(gSDMParent, text, LocalStrings.getString("UserDefScheduDialog.Dialog_Warning"), JOptionPane.ERROR_MESSAGE);
		}
    }

    /**
     * Information-style counterpart of vMsgPopup, with the same choice of owner.
     */
    public void vMsgInfoPopup(String text) {
        if (gParent != null) {
			JOptionPane.showMessageDialog(gParent, text, LocalStrings.getString("UserDefScheduDialog.Dialog_Information"), JOptionPane.INFORMATION_MESSAGE);
		} else if (gSDMParent != null) {
			JOptionPane.showMessageDialog(gSDMParent, text, LocalStrings.getString("UserDefScheduDialog.Dialog_Information"), JOptionPane.INFORMATION_MESSAGE);
		}
    }

    /**
     * Copies every user_scheds row of the schedule selected in the combo box onto the schedule
     * named in the parent's name field. Each row is inserted under the current name, keeping its
     * date name, pattern, next execution and notices.
     */
    public void vGetAllUserScheds() {
        int h = 0;
        String curSchedule = "";
        String text = "";

        if (gParent != null) {
			curSchedule = gParent.scheduleTextField.getText().toString();
		}
        else if (gSDMParent != null) {
			curSchedule = gSDMParent.scheduleTextField.getText().toString();
		}

        // An empty combo box has no selection. The user is warned and nothing is copied.
        if (gCBUserDef.getSelectedItem() == null) {
            text = LocalStrings.getString("UserDefScheduDialog.Msg_No_user_defined_schedule_existing");
            vMsgPopup(text);
            return;
        }
        String selUserScheds = gCBUserDef.getSelectedItem().toString();

        String line = "";
        String name = "";
        boolean bIsUserSched = false;
        if (curSchedule != null && (curSchedule == null || !curSchedule.equals(""))) {
            int iLines = StringUtils.iGetMaxCount(gScheduleNames, gcLineSep);
            for (h = 0; h < iLines; h++) {
                line = StringUtils.getQuery(gScheduleNames, gcLineSep, h);
                name = StringUtils.getQuery(line, gcSep, 0);
                if (name.equals(curSchedule)) {
					bIsUserSched = true;
				}
            }
            String userSched = "";
            String sql = "";
            Statement st = null;
            // The SELECT text comes from localized strings around the escaped source name. Its
            // rows are read below by position, with field 0 skipped and fields 1 to 4 taken as
            // date_name, date_pattern, next_exec and notices.
            sql = LocalStrings.getString("UserDefScheduDialog.Dialog_Select_statement")
                +sqlEscape(selUserScheds)
                +LocalStrings.getString("UserDefScheduDialog.Dialog_ORDER_by_next_exec");
            if (gParent == null && gSDMParent == null) {
               	if (giTrace > 0) {
					System.out.println(LocalStrings.getString("UserDefScheduDialog._vGetAllUserScheds_fail_got_no_db_connection"));
				}
                return;
            }
            // Prefers the ScheduleDialog connection when both parents are set.
            if (gParent != null) {
				st = gParent.dbConnection.getDBConnectionStatement();
			} else if (gSDMParent != null) {
				st = gSDMParent.dbConnection.getDBConnectionStatement();
			}
            userSched = DbUtils.getResult(st, sql);
            if(userSched.equals("")) {
			}
            if (giTrace > 0) {
				System.out.println("vGetAllUserScheds() userSched: " + userSched);
			}
            String date_name = "";
            String date_pattern = "";
            String next_exec = "";
            String notices = "";
            iLines = StringUtils.iGetMaxCount(userSched, gcLineSep);
            // One INSERT is issued per source row. Rows already stored for the current schedule
            // are not touched.
            for (h = 0; h < iLines; h++) {
                line = StringUtils.getQuery(userSched, gcLineSep, h);
                date_name = StringUtils.getQuery(line, gcSep, 1);
                date_pattern = StringUtils.getQuery(line, gcSep, 2);
                next_exec = StringUtils.getQuery(line, gcSep, 3);
                notices = StringUtils.getQuery(line, gcSep, 4);
                // The localized insert prefix is closed here with the five escaped values and
                // "')". For example, a source row with date name Holiday and pattern 12-24 becomes
                // the current schedule's name, then 'Holiday', then '12-24', followed by the next
                // execution and notices.
                sql = LocalStrings.getString("UserDefScheduDialog._Insert_Statement")
                    +sqlEscape(curSchedule)+"','"+sqlEscape(date_name)+"','"+sqlEscape(date_pattern)+"','"
                    +sqlEscape(next_exec)+"','"+sqlEscape(notices)+"')";
                if (giTrace > 0) {
					System.out.println("vGetAllUserScheds() sql: " + sql);
				}
                DbUtils.getResult(st, sql);
            }
            // The confirmation names both schedules. It is shown after the loop whatever each
            // INSERT returned.
            text = LocalStrings.getString("UserDefScheduDialog.Msg_This_schedule")
                   +curSchedule
                   +LocalStrings.getString("UserDefScheduDialog.Msg_Has_got_the_values_of")
                   +selUserScheds
                   +LocalStrings.getString("UserDefScheduDialog.Msg_Applied");
            vMsgInfoPopup(text);
            return;
        } else {
            // Reached when the parent's name field is empty.
            text = LocalStrings.getString("UserDefScheduDialog.Msg_This_schedule_has_no_name");
            vMsgPopup(text);
            return;
        }
    }

    /**
     * Prepares the user-defined tab of the parent. It selects that tab, refills the combo box,
     * copies the start date, end date, exec flag, start time and duration of the matching 'USR'
     * schedule into the parent's controls, shows the next execution, then builds and places this
     * tab's controls and attaches the listeners.
     */
    public void vShow(String schedule) {
        gSchedule = schedule;
        String line = "";
        String name = "";
        String val = "";
        String startDate = "";
        String endDate = "";
        String exec = "";
        String duration = "";
        String startTime = "";
        int iX = 5;
        int iY = 5;

        // val becomes the schedule name typed in the parent. It is both the combo entry to select
        // and the row whose settings are copied.
        if (gParent != null) {
            gParent.pBaseTabbedPane.setSelectedComponent(gParent.gPanelUserDef);
            if (gParent.scheduleTextField.getText() != null) {
				val = gParent.scheduleTextField.getText();
			}
        }
        else if (gSDMParent != null) {
            gSDMParent.pBaseTabbedPane.setSelectedComponent(gSDMParent.gPanelUserDef);
            if (gSDMParent.scheduleTextField.getText() != null) {
				val = gSDMParent.scheduleTextField.getText();
			}
        }
        if (giTrace > 0) {
			System.out.println("UserDefScheduDialog() gCBUserDef.setSelectedItem: '"+val+"'");
		}
        // Clearing first keeps the list from growing on repeated calls.
        gCBUserDef.removeAllItems();
        int iLines = StringUtils.iGetMaxCount(gScheduleNames, gcLineSep);
        for (int h = 0; h < iLines; h++) {
            line = StringUtils.getQuery(gScheduleNames, gcLineSep, h);
            name = StringUtils.getQuery(line, gcSep, 0);
            gCBUserDef.addItem(name);
            // Only a row whose name equals val fills the date and time fields. If no row matches,
            // they stay empty and only the start-time and duration adjusters below receive empty
            // strings.
            if (name.equals(val)) {
                gCBUserDef.setSelectedItem(val);
                startDate = StringUtils.getQuery(line, gcSep, 5);
                endDate = StringUtils.getQuery(line, gcSep, 6);
                exec = StringUtils.getQuery(line, gcSep, 7);
                startTime = StringUtils.getQuery(line, gcSep, 8);
                duration = StringUtils.getQuery(line, gcSep, 9);
            }
        }

        new FormatedDate();
        // Empty values and the text "NULL" or "null" are skipped. Otherwise the stored timestamp
        // text is converted to a Date and shown in the parent's date-time format.
        if(startDate != null && !startDate.equals("") && !startDate.equals("NULL") && !startDate.equals("null")) {
        	Date d = DateUtils.timeStampStrToDate(startDate);
        	String s = DateUtils.dateToDateTimeStr(d);
	        if (gParent != null) {
				gParent.beginTextField.setText(s);
			} else if (gSDMParent != null) {
				gSDMParent.beginTextField.setText(s);
			}
        }
        // A usable end date also ticks the parent's use-end check box.
        if(endDate != null && !endDate.equals("") && !endDate.equals("NULL") && !endDate.equals("null")) {
        	Date d = DateUtils.timeStampStrToDate(endDate);
        	String s = DateUtils.dateToDateTimeStr(d);
        	if (gParent != null) {
                gParent.endTextField.setText(s);
                gParent.useEndCheckBox.setSelected(true);
            } else if (gSDMParent != null) {
                gSDMParent.endTextField.setText(s);
                gSDMParent.useEndCheckBox.setSelected(true);
            }
        }
        // Any non-empty exec value selects the "yes" radio button. An empty value leaves the
        // button as it was.
        if(!exec.equals("")) {
	        if (gParent != null) {
				gParent.yesRB.setSelected(true);
			} else if (gSDMParent != null) {
				gSDMParent.yesRB.setSelected(true);
			}

        }
        // Fills the parent's next-execution label from user_scheds.
        vSetNextExec(val);
        if (giTrace > 0) {
			System.out.println("UserDefScheduDialog() start time: '"+startTime+"'"+" from "+val);
		}
        if (gParent != null) {
			gParent.startAdjuster.setValue(startTime);
		} else if (gSDMParent != null) {
			gSDMParent.startAdjuster.setValue(startTime);
		}

        if (giTrace > 0) {
			System.out.println("UserDefScheduDialog() duration: '"+duration+"'"+" from "+val);
		}
        if (gParent != null) {
			gParent.durationAdjuster.setValue(duration);
		} else if (gSDMParent != null) {
			gSDMParent.durationAdjuster.setValue(duration);
		}

        // A fresh array replaces any one passed in earlier. The three fields are created by hand,
        // so giMaxJTF must be at least 3.
        gaJTF = new javax.swing.JTextField[giMaxJTF];
        gaJTF[0] = new javax.swing.JTextField();
        gaJTF[1] = new javax.swing.JTextField();
        gaJTF[2] = new javax.swing.JTextField();

        gaJTF[0].setText("");
        gaJTF[1].setText("");

        gJLName.setText(LocalStrings.getString("UserDefScheduDialog.Label_Name"));
        gJLDate.setText(LocalStrings.getString("UserDefScheduDialog.Label_Date_offset"));
        gJLCal.setText(LocalStrings.getString("UserDefScheduDialog.Label_List"));

        gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog.Button_Show"));
        gJBUpdateCal.setText(LocalStrings.getString("UserDefScheduDialog.Button_Apply"));
        gJBDeleteCal.setText(LocalStrings.getString("UserDefScheduDialog.Button_Delete"));
        gJBGetAll.setText(LocalStrings.getString("UserDefScheduDialog.Button_Accept_all"));

        gJRBDate.setText(LocalStrings.getString("UserDefScheduDialog.Radio_Date"));
        gJRBPattern.setText(LocalStrings.getString("UserDefScheduDialog.Radio_Offset"));

        // The button group makes "date" and "offset" exclusive, with "date" chosen by default.
        // vUpdateUserScheds may switch them to match what was typed.
        gBG.add(gJRBDate);
        gBG.add(gJRBPattern);
        gJRBDate.setSelected(true);

        // With a null layout, every component is placed only by the setBounds calls below.
        gJLName.setLayout(null);
        gJLDate.setLayout(null);
        gJLCal.setLayout(null);
        gJBModCal.setLayout(null);
        gJBUpdateCal.setLayout(null);
        gJBDeleteCal.setLayout(null);
        gJRBDate.setLayout(null);
        gJRBPattern.setLayout(null);
        gJBGetAll.setLayout(null);

        gJLName.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJLDate.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJLCal.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJBModCal.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJBDeleteCal.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJBUpdateCal.setFont(new Font("Dialog", Font.PLAIN, 10));
        gJRBDate.setFont(new Font("Dialog", Font.PLAIN, 9));
        gJRBPattern.setFont(new Font("Dialog", Font.PLAIN, 9));
        gJBGetAll.setFont(new Font("Dialog", Font.PLAIN, 10));

        // Position und Groesse der Elemente setzen
        gJLName.setBounds(5+iX, 5+iY, 85, 25);
        // Every position is shifted by iX and iY (5 each). For example, the name label ends up at
        // x 10, y 10.
        gJLDate.setBounds(170+iX, 5+iY, 100, 25);

        gaJTF[0].setBounds(5+iX, 25+iY, 85, 25);
        gJRBDate.setBounds(110+iX, 25+iY, 70, 14);
        // The offset button sits 14 pixels under the date button, so the two fill the
        // 28-pixel-tall space beside the name field.
        gJRBPattern.setBounds(110+iX, 25+iY+14, 70, 14);
        gaJTF[1].setBounds(190+iX, 25+iY, 50, 25);
        gJBUpdateCal.setBounds(160+iX, 55+iY, 110, 25);
        gJBDeleteCal.setBounds(280+iX, 55+iY, 100, 25);

        gJLCal.setBounds(5+iX, 70+iY, 85, 25);
        gCBUserDef.setBounds(5+iX, 90+iY, 100, 25);
        gJBModCal.setBounds(120+iX, 90+iY, 100, 25);
        gJBGetAll.setBounds(240+iX, 90+iY, 130, 25);

        // Tooltips der Elemente
        gCBUserDef.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_List_of_all_user_defined_schedules"));
        gaJTF[0].setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Name_of")+gYourName+LocalStrings.getString("UserDefScheduDialog.Tooltip_Es"));
        gaJTF[1].setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Date_formatted_mm_dd_or_days_distance_to_easter_sunday"));
        gJRBDate.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Date_formatted_mm_dd_e_g_12_31_for_new_years_eve"));
        gJRBPattern.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Tagesabstand_zu_ostersonntag"));
        gJBModCal.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Show_or_hide_all")+gYourName+LocalStrings.getString("UserDefScheduDialog.Tooltip_Of_the_selected_schedule_in_list"));
        gJBUpdateCal.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Change_of_create_a_single")+gYourName+LocalStrings.getString("UserDefScheduDialog.Tooltip_for_the_actual_schedule"));
        gJBDeleteCal.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Delete_a_single")+gYourName+LocalStrings.getString("UserDefScheduDialog.Tooltip_For_the_actual_schedule"));
        gJBGetAll.setToolTipText(LocalStrings.getString("UserDefScheduDialog.Tooltip_Alle_werte_eines_zeitplans_der_liste_uebernehmen"));
        // Only gaJTF[0] and gaJTF[1] are added to the panel. gaJTF[2] stays off screen.
        if (gParent != null) {
            gParent.gPanelUserDef.add(gCBUserDef);
            gParent.gPanelUserDef.add(gJLName);
            gParent.gPanelUserDef.add(gJLCal);
            gParent.gPanelUserDef.add(gJLDate);

            gParent.gPanelUserDef.add(gJBModCal);
            gParent.gPanelUserDef.add(gJBDeleteCal);
            gParent.gPanelUserDef.add(gJBUpdateCal);
            gParent.gPanelUserDef.add(gJBGetAll);

            gParent.gPanelUserDef.add(gJRBDate);
            gParent.gPanelUserDef.add(gJRBPattern);

            gParent.gPanelUserDef.add(gaJTF[0]);
            gParent.gPanelUserDef.add(gaJTF[1]);

            gParent.gPanelUserDef.setVisible(true);
        } else if (gSDMParent != null) {
            gSDMParent.gPanelUserDef.add(gCBUserDef);
            gSDMParent.gPanelUserDef.add(gJLName);
            gSDMParent.gPanelUserDef.add(gJLCal);
            gSDMParent.gPanelUserDef.add(gJLDate);

            gSDMParent.gPanelUserDef.add(gJBModCal);
            gSDMParent.gPanelUserDef.add(gJBDeleteCal);
            gSDMParent.gPanelUserDef.add(gJBUpdateCal);
            gSDMParent.gPanelUserDef.add(gJBGetAll);

            gSDMParent.gPanelUserDef.add(gJRBDate);
            gSDMParent.gPanelUserDef.add(gJRBPattern);

            gSDMParent.gPanelUserDef.add(gaJTF[0]);
            gSDMParent.gPanelUserDef.add(gaJTF[1]);

            gSDMParent.gPanelUserDef.setVisible(true);
        }

        // Shows the input controls. The combo box and the Show button are not affected by
        // vSetVisible.
        vSetVisible(true);

        // One shared action class serves all four buttons. SymAction tells them apart by comparing
        // the event source.
        gJBModCal.addActionListener(new SymAction());
        gJBUpdateCal.addActionListener(new SymAction());
        gJBDeleteCal.addActionListener(new SymAction());
        gJBGetAll.addActionListener(new SymAction());
        SymItem lSymItem = new SymItem();
        gCBUserDef.addItemListener(lSymItem);
    }

  /**
   * Decides whether a schedule name may receive user-defined dates. A name already in
   * gScheduleNames returns true at once. A name used by any other entry in the parent's schedule
   * combo shows an error and returns false. Any other name counts as new and returns true. For
   * example, with 'USR' schedules A and B and parent entries A, B and C: A returns true, C returns
   * false, D returns true.
   */
  public static boolean bCheckNewUserScheds(String schedule)
    {
        String line = "";
        String name = "";
        int iLines = StringUtils.iGetMaxCount(gScheduleNames, gcLineSep);
        for(int h=0; h<iLines; h++)
        {
            line = StringUtils.getQuery(gScheduleNames, gcLineSep, h);
            name = StringUtils.getQuery(line, gcSep, 0);
            if(name.equals(schedule))
            {
             	if (giTrace > 0) {
					System.out.println("bCheckNewUserScheds() info schedule "
                                   + schedule + " already exist. skipping.");
				}
                return true;
            }
        }
        // Without a parent the count stays -1, the loop does not run and the method returns true.
        int iCount = -1;
        if (gParent != null) {
			iCount = gParent.scheduleCB.getItemCount();
		} else if (gSDMParent != null) {
			iCount = gSDMParent.scheduleCB.getItemCount();
		}
        for (int i = 0; i < iCount; i ++)
        {
            if (gParent != null) {
	            if (schedule.equals((String) gParent.scheduleCB.getItemAt(i))) {
	                javax.swing.JOptionPane.showMessageDialog(
	                    gParent, LocalStrings.getString("UserDefScheduDialog.Dialog_This_schedule_name")+schedule
	                    +LocalStrings.getString("UserDefScheduDialog.Dialog_Is_already_assigned"),
	                    LocalStrings.getString("UserDefScheduDialog.Dialog_Warning"), JOptionPane.ERROR_MESSAGE);
	                return false;
	            }
            } else if (gSDMParent != null) {
	            if (schedule.equals((String) gSDMParent.scheduleCB.getItemAt(i))) {
	                javax.swing.JOptionPane.showMessageDialog(
	                    gSDMParent, LocalStrings.getString("UserDefScheduDialog.Dialog_This_schedule_name")+schedule
	                    +LocalStrings.getString("UserDefScheduDialog.Dialog_Is_already_assigned"),
	                    LocalStrings.getString("UserDefScheduDialog.Dialog_Warning"), JOptionPane.ERROR_MESSAGE);
	                return false;
	            }
            }

        }
        return true;
    }

    /**
     * Returns the names of all 'USR' schedules as result text, or an empty string when no parent
     * is set.
     */
    public static String getCurSchedules() {
        Statement st = null;
        String ret = "";
        String sql = "SELECT name FROM schedules WHERE p_base='USR' ORDER BY name";
        if (gParent == null && gSDMParent == null) {
	       	if (giTrace > 0) {
				System.out.println("getCurSchedules() fail got no db connection");
			}
            return ret;
        }
        if (gParent != null) {
			st = gParent.dbConnection.getDBConnectionStatement();
		} else if (gSDMParent != null) {
			st = gSDMParent.dbConnection.getDBConnectionStatement();
		}
        ret = DbUtils.getResult(st, sql);
        return ret;
    }

    /**
     * Returns the user-defined dates of one schedule as rows of date_name, converted pattern and
     * next_exec, each field followed by gcSep and each row by gcLineSep. The name column is
     * dropped, so callers read date_name at 0, the pattern at 1 and next_exec at 2. Rows come in
     * next_exec order.
     */
    public static String getCurUserScheds(String schedule) {
        Statement st = null;
        String ret = "";
        String sql = "SELECT name,date_name,date_pattern,next_exec,notices FROM user_scheds WHERE name='"
            +sqlEscape(schedule)+"' ORDER BY next_exec";
        if (gParent == null && gSDMParent == null) {
       		if (giTrace > 0) {
				System.out.println("getCurUserScheds() fail got no db connection");
			}
            return ret;
        }
        if (gParent != null) {
			st = gParent.dbConnection.getDBConnectionStatement();
		} else if (gSDMParent != null) {
			st = gSDMParent.dbConnection.getDBConnectionStatement();
		}
        String buf = DbUtils.getResult(st,sql);
        int iLines = -1;
        int iElements = 0;
        iLines = StringUtils.iGetMaxCount(buf, gcLineSep);
        String line = "";
        String name = "";
        String date_name = "";
        String pattern = "";
        String next_exec = "";
        for(int h=0; h<iLines; h++) {
            line = StringUtils.getQuery(buf, gcLineSep, h);
            name = StringUtils.getQuery(line, gcSep, 0);
            date_name = StringUtils.getQuery(line, gcSep, 1);
            pattern = StringUtils.getQuery(line, gcSep, 2);
            next_exec = StringUtils.getQuery(line, gcSep, 3);
            // Keeps only rows whose name equals the argument exactly.
            if(name.equals(schedule)) {
                String val = setValidPattern(pattern);
                // Rows whose pattern setValidPattern rejects are left out of the result. For
                // example, a stored EASTER+3 row becomes Holiday, then +3, then its next_exec,
                // each followed by a separator.
                if(!val.equals("")) {
                    ret += date_name+gcSep+val+gcSep+next_exec+gcSep+gcLineSep;
                }
                iElements ++;
            }
        }
        return ret;
    }

    /**
     * Opens the table window for gSchedule as a new instance of this class and marks it open. The
     * label of the Show button on the instance held by the parent changes to Hide, and the combo
     * box is then pointed at gSchedule.
     */
    public void vShowTable() {
        if (gParent != null) {
            gUDSD = new UserDefScheduDialog(gParent, gSchedule, gaJTF, giMaxJTF);
            gbTableUp = true;
            gParent.gUDSD.gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog._Hide"));
        } else if (gSDMParent != null) {
            gUDSD = new UserDefScheduDialog(gSDMParent, gSchedule, gaJTF, giMaxJTF);
            gbTableUp = true;
            gSDMParent.gUDSD.gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog._Hide"));
        }
        gCBUserDef.setSelectedItem(gSchedule);
    }

    /**
     * Disposes the table window, if one was opened, and clears the open flag. The flag is only
     * cleared when a parent is set. This instance's Show button gets its original label back.
     */
    public void vCloseTable()
    {
        if(gUDSD != null) {
        	gUDSD.dispose();
        }
        if (gParent != null) {
            gbTableUp = false;
        } else if (gSDMParent != null) {
            gbTableUp = false;
        }
        gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog.Button_Show"));
    }

    /**
     * Turns a stored pattern into the form shown in the table. "E" at index 0 with "+" or "-" at
     * index 6 gives the signed tail, so EASTER+5 gives +5 and EASTER-12 gives -12. Exactly EASTER
     * gives 0. Any 5-character text whose first "-" is at index 2 is returned as is, so 05-01
     * stays 05-01. Everything else gives an empty string. The pattern must not be null.
     */
    static public String setValidPattern(String pattern)
    {
        String val = "";
        int iPos = pattern.indexOf('-');

        // Only index 0 and the sign at index 6 are inspected, so the characters between them are
        // not checked.
        if(pattern.length() > 6
           && pattern.charAt(0) == 'E'
           && pattern.charAt(6) == '+')
        {
            val = "+"+pattern.substring(7,pattern.length());
        }
        else if(pattern.length() > 6
                && pattern.charAt(0) == 'E'
                && pattern.charAt(6) == '-')
        {
            val = "-"+pattern.substring(7,pattern.length());
        }
        else if(pattern.length() > 5
                && pattern.equals("EASTER"))
        {
            val = "0";
        }
        else if(pattern.length() == 5
                && iPos == 2)
        {
            val = pattern;
        }
        return val;
    }

    /**
     * Writes one user-defined date from the two input fields for the schedule named in the parent.
     * Mode "delete" removes the row with that date name. Any other mode inserts it, or updates it
     * if it already exists, then runs the external calendar command and checks that a next
     * execution with a time was stored. On every error path it shows a popup and returns early.
     */
    public void vUpdateUserScheds(String mode)
    {
        int iLines = -1;
        int h = 0;
        String line = "";
        String sql = "";
        String buf = "";
        String pattern = "";
        boolean bUpdateFlag = false;
        String check = "";
        String text = "";
        String timeAdjuster = "";

        if (gParent != null) {
			check = gParent.scheduleTextField.getText().toString();
		} else if (gSDMParent != null) {
			check = gSDMParent.scheduleTextField.getText().toString();
		}
        if(check != null
           && !check.equals(""))
        {
            String schedule = check;
            // A false answer means the name belongs to a non-user schedule, so nothing is written.
            if(!bCheckNewUserScheds(schedule)) {
				return;
			}
            gSchedule = schedule;
            String date_name = gaJTF[0].getText().toString();
            pattern = gaJTF[1].getText().toString();
            String next_exec = "";
            String notices = "";

            if (giTrace > 0) {
				System.out.println("vUpdateUserScheds() date_name='"+date_name+"'"
                                   +" pattern="+"'"+pattern+"'"+" schedule="+"'"+schedule+"'");
			}

            // The date name is the row key, so it is required even when deleting.
            if (date_name.equals("")) {
                System.out.println("vUpdateUserScheds() fail empty element date_name");
                text = LocalStrings.getString("UserDefScheduDialog.Msg_Selected_emtpy_day");
                vMsgPopup(text);
                return;
            }

            if(!mode.equals("delete"))
            {
                // The radio buttons follow the shape of the input. A 5-character text with "-" at
                // index 2 selects date. Text longer than one character that starts with "+" or "-"
                // selects offset. Anything else keeps the user's choice.
                if(pattern != null
                   && pattern.length() == 5
                   && pattern.charAt(2) == '-')
                {
                    gJRBDate.setSelected(true);
                    gJRBPattern.setSelected(false);
                }
                if(pattern != null
                   && pattern.length() > 1
                   && (pattern.charAt(0) == '-'
                       || pattern.charAt(0) == '+'))
                {
                    gJRBDate.setSelected(false);
                    gJRBPattern.setSelected(true);
                }

                if (pattern.equals("")) {
                    System.out.println("vUpdateUserScheds() fail empty element pattern");
                    text = LocalStrings.getString("UserDefScheduDialog.Msg_Selected_empty_date_offset");
                    vMsgPopup(text);
                    return;
                }
                if(gJRBPattern.isSelected())
                {
                     // This value is only a placeholder. It is replaced by the parsed number, or
                     // the method returns on a parse error.
                     int iCheck = -51;

                     try
                     {
                        // The leading "+" is removed because Integer.parseInt on this path expects
                        // digits, with "-" allowed as a sign.
                        if(pattern.charAt(0) == '+') {
							pattern = pattern.substring(1, pattern.length());
						}
                        iCheck = Integer.parseInt(pattern);
                     }
                     catch(NumberFormatException e)
                     {
             	         System.out.println("vUpdateUserScheds() fail use valid number -50...+50");
                         text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_use_valid_number_for_offset");
                         vMsgPopup(text);
                         return;
                     }

                     // The offset in days from Easter Sunday must lie within -50 to +50,
                     // inclusive.
                     if(iCheck > 50 || iCheck < -50)
                     {
                         System.out.println("vUpdateUserScheds() fail pattern="+iCheck
                                             +" is out of range");
                         text = LocalStrings.getString("UserDefScheduDialog.Msg_Offset_is_out_of_range");
                         vMsgPopup(text);
                         return;
                     }

                     // The stored form keeps the sign. For example, -3 becomes EASTER-3, while 7
                     // or +7 becomes EASTER+7, the forms setValidPattern reads back.
                     if(iCheck < 0) {
						pattern = "EASTER"+iCheck;
					} else {
						pattern = "EASTER+"+iCheck;
					}
                 }
                 else
                 {
                     // A date needs a "-" after at least one character, and a total length of 3 to
                     // 5. For example, 5-1 and 12-31 pass, while 5/1 or 123456 are rejected here.
                     int iPos = pattern.indexOf('-');
                     if(iPos < 1
                        || pattern.length() < 3
                        || iPos >= pattern.length()
                        || pattern.length() > 5)
                     {
                         System.out.println("vUpdateUserScheds() fail use mm-dd format");
                         text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_use_date_formatted_mm_dd_sample_05_01_for_1_may");
                         vMsgPopup(text);
                         return;
                     }
                     int iMonth = 0;
                     int iDay = 0;
                     try
                     {
                         iMonth = Integer.parseInt(pattern.substring(0,iPos));
                         iDay = Integer.parseInt(pattern.substring(iPos+1,pattern.length()));
                     }
                     catch(NumberFormatException e)
                     {
                         System.out.println("vUpdateUserScheds() fail use valid month and day number");
                	         text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_use_date_format_Sample_05_01_for_1_may");
                         vMsgPopup(text);
                         return;
                     }
                     // The month must be 1 to 12. The day check below allows 1 to 31 for every
                     // month, so 02-31 passes.
                     if(iMonth > 12 || iMonth < 1)
                     {
                         System.out.println("vUpdateUserScheds() fail valid month format 1-12");
                	         	text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_use_valid_month_format_range1_12");
                        	 vMsgPopup(text);
                         return;
                     }
                     if(iDay > 31 || iDay < 1)
                     {
                         System.out.println("vUpdateUserScheds() fail valid day format 1-31");
                         text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_use_vaid_day_number_format_range1_31");
                         vMsgPopup(text);
                         return;
                     }
                     // Month and day are padded to two digits each. For example, 5-1 becomes
                     // 05-01, 12-5 becomes 12-05, and 5-12 becomes 05-12, giving the 5-character
                     // form setValidPattern accepts.
                     if(iDay < 10
                         && iMonth < 10)
                     {
                         pattern = "0"+iMonth+"-0"+iDay;
                     }
                     else if(iDay < 10
                             && iMonth > 9)
                     {
                         pattern = iMonth+"-0"+iDay;
                     }
                     else if(iDay > 9
                             && iMonth < 10)
                     {
                         pattern = "0"+iMonth+"-"+iDay;
                     }
                     else
                     {
                         pattern = iMonth+"-"+iDay;
                     }
                     if (giTrace > 0) {
						System.out.println("vUpdateUserScheds() info: "+iMonth+"-"+iDay
                                   +" to "+pattern);
					}
                    }
            }
            line = "";
            // Searches the schedule's current rows for the same date name. The first field of each
            // getCurUserScheds row is date_name. Rows with a pattern setValidPattern rejects are
            // not returned, so they are never matched here.
            buf = getCurUserScheds(schedule);
            iLines = StringUtils.iGetMaxCount(buf, gcLineSep);
            String check_name = "";
            for(h=0; h<iLines; h++)
            {
                line = StringUtils.getQuery(buf, gcLineSep, h);
                check_name = StringUtils.getQuery(line, gcSep, 0);
                StringUtils.getQuery(line, gcSep, 1);
                next_exec = StringUtils.getQuery(line, gcSep, 2);
                notices = StringUtils.getQuery(line, gcSep, 3);
                if (giTrace > 0) {
					System.out.println("vUpdateUserScheds() user_scheds: "+line);
				}
                if(!check_name.equals(date_name)) {
					continue;
				} else {
                    if (giTrace > 0) {
						System.out.println("vUpdateUserScheds() user_scheds.date_name="+date_name);
					}
                    bUpdateFlag = true;
                    break;
                }
            }

            // The next_exec column is written with the parent's start-time value. The verification
            // below reads that column back after the external command has run.
            if (gParent != null) {
				timeAdjuster = gParent.startAdjuster.getValue();
			} else if (gSDMParent != null) {
				timeAdjuster = gSDMParent.startAdjuster.getValue();
			}

            if (giTrace > 0) {
				System.out.println("vUpdateUserScheds() startAdjuster="+timeAdjuster);
			}
            // INSERT is the default. UPDATE replaces it when a row with this date name was found,
            // and DELETE overrides both in delete mode.
            sql = "INSERT INTO user_scheds (name,date_name,date_pattern,next_exec) VALUES('"
                    +sqlEscape(schedule)+"','"+sqlEscape(date_name)+"','"+sqlEscape(pattern)+"','"+sqlEscape(timeAdjuster)+"')";
            if (bUpdateFlag)
                sql = "UPDATE user_scheds set date_pattern='"+sqlEscape(pattern)+"',next_exec='"
                        +sqlEscape(timeAdjuster)+"'  WHERE name='"+sqlEscape(schedule)+"' AND date_name='"+sqlEscape(date_name)+"'";
            if(mode.equals("delete")) {
                sql = "DELETE FROM user_scheds WHERE name='"+sqlEscape(schedule)+"' AND date_name='"+sqlEscape(date_name)+"'";
            }
            if (giTrace > 0) {
				System.out.println("vUpdateUserScheds() sql: "+sql);
			}
            Statement st = null;
            if (gParent == null && gSDMParent == null) {
				System.out.println("vUpdateUserScheds() fail got no db connection");
                return;
            }
            if (gParent != null) {
				st = gParent.dbConnection.getDBConnectionStatement();
			} else if (gSDMParent != null) {
				st = gSDMParent.dbConnection.getDBConnectionStatement();
			}
            // The statement is run with doExecute, whereas the queries in this class go through
            // getResult.
            DbUtils.doExecute(st, sql);
            // After an insert or update only, a calendar command is run on the connection's
            // server. Its fields are joined by double quotes and end with gSchedule, with a
            // one-second timeout. If ExeAccess fails to initialise, the command is skipped and the
            // check still runs.
            if(!mode.equals("delete"))
            {
                ExeService exe = null;
                if (gParent != null) {
					exe = new ExeAccess(gParent.dbConnection.getServerName());
				} else if (gSDMParent != null) {
					exe = new ExeAccess(gSDMParent.dbConnection.getServerName());
				}
                if(exe != null && exe.isInitSucessful()) {
					String ctrlSep = "\"";
					String cmd = "sm_sepuler_cal"+ctrlSep+"USR"+ctrlSep+"SESAM"+ctrlSep+gSchedule;
					int iTimeOut_ms = 1000;
					try {
						exe.executeLocal(cmd, iTimeOut_ms);
					} catch (Exception e) {
						System.out.println("vUpdateUserScheds() fail to call ctrl: "+cmd+" "+e.toString());
					}
				}
                // Reads the written row back to confirm it. Three results count as failures: no
                // row at all, a next_exec of literal null or NULL, and a next_exec without ":",
                // meaning it has no time part.
                sql = "SELECT date_name,next_exec FROM user_scheds WHERE name='"+sqlEscape(schedule)+"' AND date_name='"+sqlEscape(date_name)+"'";
                buf = DbUtils.getResult(st, sql);
                check_name = StringUtils.getQuery(buf, gcSep, 0);
                String check_exec = StringUtils.getQuery(buf, gcSep, 1);

                if (giTrace > 0) {
					System.out.println("vUpdateUserScheds() verify: date_name='"+check_name+"'"
                                    +" next_exec="+"'"+check_exec+"'");
				}

                if(check_name.equals("")) {
                    System.out.println("vUpdateUserScheds() fail verifing "+date_name);
                    text = date_name
                           +LocalStrings.getString("UserDefScheduDialog.Msg_Couldnt_be_inserted_in_the_user_defined_schedule")
                           +schedule
                           +LocalStrings.getString("UserDefScheduDialog.Msg_Be_inserted");
                    vMsgPopup(text);
                    return;
                }
                else if(check_exec.equals("null")
                        || check_exec.equals("NULL") )
                {
                    System.out.println("vUpdateUserScheds() fail verifing next_exec");
                    text = LocalStrings.getString("UserDefScheduDialog.Msg_Couldnt_calculate_next_execution")
                           +date_name
                           +LocalStrings.getString("UserDefScheduDialog.Msg_For_user_defined_schedule")
                           +schedule
                           +LocalStrings.getString("UserDefScheduDialog.Msg_German_stuff");
                    vMsgPopup(text);
                    return;
                }
                else if(check_exec.indexOf(':') < 0)
                {
                    System.out.println("vUpdateUserScheds() fail verifing next_exec format");
                    text = LocalStrings.getString("UserDefScheduDialog.Msg_Couldnt_calculate_next_execution")
                           +date_name
                           +LocalStrings.getString("UserDefScheduDialog.Msg_For_user_defined_schedule")
                           +schedule
                           +LocalStrings.getString("UserDefScheduDialog.Msg_The_time_format_is_missing_the_kernel_component")
                           +"sm_sepuler_cal"
                           +LocalStrings.getString("UserDefScheduDialog.Msg_Must_be_replaced_for_this_functionality");
                    vMsgPopup(text);
                    return;
                }
            }
            // The input fields are cleared only when the method runs to the end. Failed checks
            // return earlier and keep the text so it can be corrected.
            gaJTF[0].setText("");
            gaJTF[1].setText("");
        }
        else
        {
            if (giTrace > 0) {
				System.out.println("vUpdateUserScheds() fail empty schedule name");
			}
            text = LocalStrings.getString("UserDefScheduDialog.Msg_Please_enter_a_namen_for_the_schedulede");
            vMsgPopup(text);
        }
    }

    /**
     * Parses a "year-month-day hour:minute" text into a calendar that starts at the current time.
     * Fields are set one by one, so a parse failure keeps the ones already set and leaves the rest
     * at the current time. Seconds and milliseconds are never changed. For example, month text 03
     * sets MONTH to 2.
     */
    public GregorianCalendar setGregorCal(String nextExec) {
        GregorianCalendar GCCal = new GregorianCalendar();
        String myYear = "";
        String myMonth = "";
        String myDay ="";
        String myHour ="";
        String myMin = "";
        String myDate = "";
        String myTime = "";
        if (giTrace > 0) {
			System.out.println("setGregorCal() next_exec: "+nextExec);
		}
        try {
            int iX = 0;
            myDate = StringUtils.getQuery(nextExec, ' ', 0);
            myTime = StringUtils.getQuery(nextExec, ' ', 1);
            myYear = StringUtils.getQuery(myDate, '-', 0);
            iX = Integer.parseInt(myYear);
            GCCal.set(Calendar.YEAR, iX);
            myMonth = StringUtils.getQuery(myDate, '-', 1);
            iX = Integer.parseInt(myMonth);
            GCCal.set(Calendar.MONTH, iX-1); // 0 based
            myDay = StringUtils.getQuery(myDate, '-', 2);
            iX = Integer.parseInt(myDay);
            GCCal.set(Calendar.DAY_OF_MONTH, iX);
            // Hour and minute are set only when a ":" appears after the first character of the
            // whole text. A date-only text keeps the current time of day.
            if (nextExec.indexOf(':') > 0) {
                myHour = StringUtils.getQuery(myTime, ':', 0);
                iX = Integer.parseInt(myHour);
                GCCal.set(Calendar.HOUR_OF_DAY, iX);
                myMin = StringUtils.getQuery(myTime, ':', 1);
                iX = Integer.parseInt(myMin);
                GCCal.set(Calendar.MINUTE, iX);
            }
        }
        catch(Exception e) {
        }
        return GCCal;
    }

    /**
     * Sets the parent's next-execution label to the localized "never" first, then replaces it with
     * the formatted next_exec when the schedule has one. The value is taken from the first row of
     * getCurUserScheds, which comes first in next_exec order.
     */
    public void vSetNextExec(String schedule) {
        String next_exec = getNextExec(schedule);
        if (giTrace > 0) {
			System.out.println("vSetNextExec() next_exec: '"+next_exec+"'"+" from "+schedule);
		}

        if (gParent != null) {
			gParent.nextExecDate.setText(LocalStrings.getString("UserDefScheduDialog._never"));
		} else if (gSDMParent != null) {
			gSDMParent.nextExecDate.setText(LocalStrings.getString("UserDefScheduDialog._never"));
		}
        if (!next_exec.equals(""))
        {
            new FormatedDate();
            Date d = DateUtils.timeStampStrToDate(next_exec);
        	String formNextExec = DateUtils.dateToDateTimeStr(d, 0);

        	if (giTrace > 0) {
				System.out.println("vSetNextExec() formated next_exec: '"+formNextExec+"'"+" from "+schedule);
			}
            if (gParent != null) {
				gParent.nextExecDate.setText(formNextExec);
			} else if (gSDMParent != null) {
				gSDMParent.nextExecDate.setText(formNextExec);
			}
        }
    }

    /**
     * Like getNextExec but keeps only the part before the first space, which is the date without
     * its time. It does not return early on an empty result.
     */
    public String getBaseNextExec(String schedule)
    {
        String curSched = getCurUserScheds(schedule);
        String next_exec = StringUtils.getQuery(curSched, gcLineSep, 0);
        next_exec = StringUtils.getQuery(next_exec, gcSep, 2);
        next_exec = StringUtils.getQuery(next_exec, ' ', 0); // keep date only
        return next_exec;
    }

    /**
     * An empty result returns "" at once, which vSetNextExec treats as no next execution.
     */
    public String getNextExec(String schedule) {
        String curSched = getCurUserScheds(schedule);
        if(curSched.length() == 0) {
			return "";
		}
        String next_exec = StringUtils.getQuery(curSched, gcLineSep, 0);
        next_exec = StringUtils.getQuery(next_exec, gcSep, 2);
        return next_exec;
    }

    /**
     * Extracts one number from a "year-month-day hour:minute" text. The mode is year, month, day,
     * hour or min. An unknown mode or any parse error gives -1. For example, hour mode on text
     * ending in 08:30 takes the part after the space, splits it on ":" and returns 8.
     */
    public int iConvertTime(String mode, String inDate) {
        int iRet = -1;
        String buf = "";
        String year = "";
        String time = "";
        try
        {
            if(mode.equals("year")) {
                buf = StringUtils.getQuery(inDate,'-',0);
                iRet = Integer.parseInt(buf);
            }
            if(mode.equals("month")) {
                buf = StringUtils.getQuery(inDate,'-',1);
                iRet = Integer.parseInt(buf);
            }
            // Day mode cuts at the space first, so the time does not stick to the day field.
            if(mode.equals("day")) {
                year = StringUtils.getQuery(inDate, ' ', 0);
                buf = StringUtils.getQuery(year,'-',2);
                iRet = Integer.parseInt(buf);
            }
            if(mode.equals("hour")) {
                time = StringUtils.getQuery(inDate, ' ', 1);
                buf = StringUtils.getQuery(time,':',0);
                iRet= Integer.parseInt(buf);
            }
            if(mode.equals("min")){
                time = StringUtils.getQuery(inDate, ' ', 1);
                buf = StringUtils.getQuery(time,':',1);
                iRet= Integer.parseInt(buf);
            }
        }
        catch(Exception e) {
        }
        if (giTrace > 0) {
			System.out.println("iConvertTime() mode="+iRet);
		}
        return iRet;
    }

    /**
     * Reparses a "yyyy-MM-dd hh:mm" text and appends the short day-of-week name using the default
     * locale. If parsing fails, the stack trace is printed and the calendar keeps the current
     * time, which is then formatted instead.
     */
    public String getConverted(String inDate) {
        String outDate = "";

        SimpleDateFormat fmt = new SimpleDateFormat();
        Calendar cal = new GregorianCalendar();

        if (giTrace > 0) {
			System.out.println("getConverted() info got: "+inDate);
		}
        fmt.applyPattern("yyyy-MM-dd hh:mm");
        try
        {
            Date date = fmt.parse(inDate);
            cal.setTime(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        fmt.applyPattern("yyyy-MM-dd hh:mm EE");
        outDate = fmt.format(cal.getTime());
        if (giTrace > 0) {
			System.out.println("getConverted() return: "+outDate);
		}
        return outDate;
    }

    /**
     * Shows or hides the input controls of the tab. The combo box and the Show/Hide button are
     * left out, so the list stays usable.
     */
    public void vSetVisible(boolean bVisible) {
        gJLName.setVisible(bVisible);
        gJLDate.setVisible(bVisible);
        gJLCal.setVisible(bVisible);
        gaJTF[0].setVisible(bVisible);
        gaJTF[1].setVisible(bVisible);
        gJRBDate.setVisible(bVisible);
        gJRBPattern.setVisible(bVisible);

        gJBUpdateCal.setVisible(bVisible);
        gJBDeleteCal.setVisible(bVisible);

        gJBGetAll.setVisible(bVisible);
    }

    /**
     * Fills this instance's window with a table of the schedule's dates. The header is three
     * localized column names, each followed by gcSep, and the rows come from getCurUserScheds.
     * Closing the window resets the open flag and the Show label on the instance held by the
     * parent.
     */
    public void vSetTable(String schedule) {
        String lines = getCurUserScheds(schedule);
        String text =
            gYourName+gcSep
            +LocalStrings.getString("UserDefScheduDialog._Date_Offset")+gcSep
            +LocalStrings.getString("UserDefScheduDialog._Next_event")+gcSep;
        gST = new SetTable(text, lines, gaJTF, giMaxJTF);
        // This is set on the SetTable class after the table was built, so it applies to later use
        // of the table.
        SetTable.gbGetFullRow = true;
        JTable JT = gST.getTable();
        getContentPane().add(new JScrollPane(JT));

        WindowListener wndCloser  = new WindowAdapter()
        {

            public void windowClosing(WindowEvent e) {
                if (gParent != null) {
					gbTableUp = false;
					gParent.gUDSD.gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog._Show"));
				} else if (gSDMParent != null) {
					gbTableUp = false;
					gSDMParent.gUDSD.gJBModCal.setText(LocalStrings.getString("UserDefScheduDialog._Show"));
				}
            }
        };
        addWindowListener(wndCloser);

        // The window is centered before it is made visible.
        vCenter();

        setResizable(true);
        setVisible(true);
    }

    /**
     * Only stores the name. Nothing is reloaded until the table is shown again.
     */
    public void vSetSchedule(String schedule) {
        gSchedule = schedule;
    }

    /**
     * Centers the window on the parent, or on the whole screen when no parent is set, and shifts
     * it 20 pixels down. A width under 300 is raised to 400, and a height under 100 is raised to
     * 200.
     */
    public void vCenter()
    {
        Rectangle frameBounds = null;
        if (gParent != null) {
			frameBounds = gParent.getBounds();
		} else if (gSDMParent != null) {
			frameBounds = gSDMParent.getBounds();
		}
        if (frameBounds == null)
        {
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }
        Dimension size = this.getSize();
        int iX = size.width;
        int iY = size.height;
        if(iX < 300) {
			iX = 400;
		}
        if(iY < 100) {
			iY = 200;
		}
        this.setSize(iX, iY);
        this.setLocation(frameBounds.x + (frameBounds.width/2) - (size.width/2),
                20 + frameBounds.y + (frameBounds.height/2) - (size.height/2));
        this.toFront();
    }

    /**
     * Only reads "-v n" to set the trace level and ignores every other argument. A non-numeric n
     * throws NumberFormatException.
     */
    public static void main(String argv[])
    {
        int i = 0;
        for(i = 0; i < argv.length; i++) {
          	if (giTrace > 0) {
				System.out.println("main() " + argv[i]);
			}
            if(argv[i].compareTo("-v") == 0
               && argv.length > i+1) {
				giTrace = Integer.parseInt(argv[i+1]);
			}
            if(argv[i].compareTo("test") == 0) {
			}
        }
    }


    /**
     * Runs one query over its own JDBC connection, loaded through the given driver class name,
     * instead of the parent's connection. The result starts with a row of column labels, and every
     * value is followed by "|" and every row by a newline. For example, columns a and b with one
     * row (1, x) give "a|b|", a newline, "1|x|" and a newline. SQL nulls appear as the text null.
     * Any exception is printed and returns an empty string.
     */
    public static String dbConnectAllData(String dbVia, String dbName,
                                      String user, String pass, String sql)
    {
        Connection db;
        PreparedStatement st;
        ResultSet rs;
        String ret = "";
        String val = "";
        char cColSep = '|';
        char cRowSep = '\n';
        try
        {
            //Load the JDBC driver
            Class.forName(dbVia); // Load the Driver

            //create a database Connection to the given database
            db = DriverManager.getConnection(dbName, user, pass);
            //create a Statement class to execute the SQL statement
            st = db.prepareStatement(sql);

            //execute the SQL statement
            rs = st.executeQuery();

            ResultSetMetaData rsMetaData = rs.getMetaData();
            int iCols = rsMetaData.getColumnCount();

            //fetch headline
            for (int i = 1; i<=iCols; i++)
            {
                val = rsMetaData.getColumnLabel(i);
                ret += val + cColSep;
            }
            ret += cRowSep;
            //fetch each row, if any, from the ResultSet into the result string
            while (rs.next()) {

                for (int i = 1; i<=iCols; i++)
                {
                    val = rs.getString(i);
                    ret += val + cColSep;
                }
                ret += cRowSep;
            }

            //close ResultSet
            rs.close();
            //close statement
            st.close();
            //close connection
            db.close();
            return ret;
        }
        catch (Exception err)
        {
            ret = err.toString();
            System.out.println("dbConnectAllData() " + ret + " for " + sql);
            ret = "";
        }
        return ret;
    }

    public void vTest() {
    }

    /**
     * When a combo entry is chosen, it becomes gSchedule and any open table is closed, so the next
     * Show opens the table for that schedule.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object objSel = null;
            Object object = event.getSource();
            objSel = gCBUserDef.getSelectedItem();
            // A cleared selection fires this listener with no item. It is ignored.
            if(objSel == null) {
				return;
			}
            gSchedule = gCBUserDef.getSelectedItem().toString();
            vCloseTable();
        }
    }

    /**
     * Only prints a trace line when a mouse button is pressed.
     */
    static class SymMouse
    extends java.awt.event.MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            if (giTrace > 0) {
				System.out.println("SymMouse.mousePressed() MouseEvent:");
			}
        }
    }

    /**
     * The Show/Hide button opens the table when gbTableUp is false and closes it when a table
     * instance exists. Apply, Delete and Accept-all each run their action and then close the
     * table, so reopening it shows the new rows. Sources are compared by identity with this
     * instance's own buttons.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if(object == gJBModCal) {
                if (gParent != null) {
                    if (!gbTableUp) {
						vShowTable();
					} else if (gUDSD != null) {
						vCloseTable();
					}
                } else if (gSDMParent != null) {
                    if (!gbTableUp) {
						vShowTable();
					} else if (gUDSD != null) {
						vCloseTable();
					}
                }
            }
            if(object == gJBUpdateCal) {
                vUpdateUserScheds("update");
                vCloseTable();
            }
            if(object == gJBDeleteCal) {
                vUpdateUserScheds("delete");
                vCloseTable();
            }
            if(object == gJBGetAll) {
                vGetAllUserScheds();
                vCloseTable();
            }
        }
    }
}
