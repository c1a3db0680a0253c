/*
 * Shows, in a scrollable Swing list, the text that LocalStrings returns for a fixed set of
 * resource keys once the locale has been switched to en_US. Most keys start with "Frame." and two
 * start with "TopPanel.". main builds the window on the event dispatch thread, and only when no
 * arguments are given. The constructor first runs initialize, which builds the chain of content
 * pane, scroll pane and list through lazy getters. It then runs customInit, which sets the locale,
 * attaches the model to that same list and fills it. The getters cache each component in a field,
 * so every call hands back the one instance already placed in the window.
 */
package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.LocaleSetter;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A frame whose whole content is one list, with one row for each lookup made in addListElements.
 */
public class LocalStringsTester extends JFrame {

	/**
	 * A fixed serial version, because JFrame is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each of these component fields stays null until its getter first runs; after that the getter
	 * returns the cached object.
	 */
	private JPanel jContentPane = null;
	private JList jList = null;
	private StringListModel stringListModel = null;
	private JScrollPane jScrollPane = null;

	/**
	 * This is the default constructor
	 */
	public LocalStringsTester() {
		super();
		// initialize must come first: it puts the list into the scroll pane, so the getJList call
		// in customInit reaches the list that is actually on screen rather than creating a second
		// one.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        // The size is in pixels (width 526, height 318); longer content scrolls inside the scroll
        // pane instead of enlarging the window.
        this.setSize(526, 318);
        this.setContentPane(getJContentPane());
        // The title is a literal string and is not looked up through LocalStrings, so it reads the
        // same in every locale.
        this.setTitle("JFrame");
	}

	/**
	 * Sets the locale and fills the list with the localized strings
	 */
	private void customInit() {
		// The locale has to be set before any getString call below, or the lookups would resolve
		// against whatever locale was active before.
		customLocale();
        // The list and the filling code share the model returned by the getter, so the rows added
        // afterwards are the rows this list displays.
        getJList().setModel(getStringListModel());
        addListElements();
	}

	/**
	 * Adds the localized strings referenced by class Frame to the list model
	 */
	private void addListElements() {
		// These two header rows are literal text, not resource keys, so they appear unchanged
		// whatever the locale is.
		getStringListModel().addElement("L o c a l S t r i n g s   f r o m   C l a s s   F r a m e");
		getStringListModel().addElement("- - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
		// Each lookup adds one row, in call order, so the list order matches the order of the
		// calls in this method.
		getStringListModel().addElement(LocalStrings.getString("Frame.Tooltip_Immediate_start_backup"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Tooltip_Backups_by_state"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Tooltip_About_SEP_sesam"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Label_Server"));
		
		// The blank lines separate the keys into groups, roughly one group per menu, and each
		// group starts with its menu key followed by its item keys.
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_File"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_UpdateGUI"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Exit"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Activities"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_New_start_of_the_time_control"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Restore..."));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Immediate_start"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Backup"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Restore"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Migration"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Media_action"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Command"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Restart_backups"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Configuration"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Defaults"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Media_types"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Media_management"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Remote_server"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Users_permissions"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Interfaces"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Pre_interace"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Post_interface"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Alarm_interface"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Disaster_interface"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Notify_interface"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Font_adjustments"));		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Monitoring_memory"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Support"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Email_settings"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Protocol"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Help"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Online_manual"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenu_Online_support"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Register"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Send_protocol"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_Feedback"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_License_info"));
		getStringListModel().addElement(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam"));
		
		// The keys from here on are messages and console texts rather than menu labels, so this
		// part of the list shows startup, error and version texts.
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_SEP_sesam_start"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Operating_system"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_wrong_java_version"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_must_be_at_least"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_Bye"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_fatal_error_on_startup"));
		// The same key is added more than once in this method (this one also appears a few rows
		// above), and every call adds its own row, so the text shows up several times in the list.
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_Bye"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_Exception_setting_lookandfeel"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_Check_parameter_l"));

		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_has_no_ExeService"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started"));
		getStringListModel().addElement(LocalStrings.getString("Frame.No_response_from_any_gui_server_on"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_version_conflict"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Version_of_this_GUI_client"));
		// "Frame._n_n_144" is looked up like any other key; its text appears as its own row
		// between the version message rows.
		getStringListModel().addElement(LocalStrings.getString("Frame._n_n_144"));
		getStringListModel().addElement(LocalStrings.getString("Frame.The_GUI_server_runs_in_the_classic_mode"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_version_conflict"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Version_of_this_GUI_client"));
		getStringListModel().addElement(LocalStrings.getString("Frame._n_n_144"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Version_of_the_GUI_server"));
		getStringListModel().addElement(LocalStrings.getString("Frame._n_n_144"));
		getStringListModel().addElement(LocalStrings.getString("Frame.The_GUI_server_runs_in_the_cajo_mode"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_Please_update_this_client_component"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_ExeService_not_available"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_InfoService_not_available"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_TimeService_not_available"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_DataService_not_available"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
		// This key is also the one on the line above, so the two rows hold the same text.
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
		getStringListModel().addElement(LocalStrings.getString("Frame._gbOnlyIconViewOnButtons_is"));
		getStringListModel().addElement(LocalStrings.getString("Frame._trace_level_is"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Primary_server_is"));
		
		getStringListModel().addElement(LocalStrings.getString("Frame._Operating_system"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Java_version"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Klassenformat"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Java_virtual_machine_vendor"));
		getStringListModel().addElement(LocalStrings.getString("Frame.__167"));		
		getStringListModel().addElement(LocalStrings.getString("Frame.No_permission_1"));
		getStringListModel().addElement(LocalStrings.getString("Frame.No_permission_2"));
		getStringListModel().addElement(LocalStrings.getString("Frame.No_permission_3"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_GUIclient_part_of_sesam_backup_system"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_Usage_java_classpath_frame"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_where_options_include"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Restore"));
		getStringListModel().addElement(LocalStrings.getString("Frame._by_State"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Monitoring"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Processes"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Drives"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Logging"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Status"));
		getStringListModel().addElement(LocalStrings.getString("Frame._Day_protocol"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_InterruptedException_ie"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Dialog_Other_Version_Message"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Dialog_Different_Version_Title"));
		getStringListModel().addElement(LocalStrings.getString("Frame.topPanel_by_state"));
		getStringListModel().addElement(LocalStrings.getString("Frame.topPanel_backups"));
		// These two keys use the "TopPanel." prefix, so not every row comes from the "Frame."
		// group of keys.
		getStringListModel().addElement(LocalStrings.getString("TopPanel.Sicherungen_18"));
		getStringListModel().addElement(LocalStrings.getString("TopPanel._nach_Status_19"));
		getStringListModel().addElement(LocalStrings.getString("Frame.topPanel_Calendar_sheet"));
		getStringListModel().addElement(LocalStrings.getString("Frame.topPanel_Scheduling"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Dialog_Do_you_want_to_restart_the_timecontrol_of_SEP_sesam"));
		getStringListModel().addElement(LocalStrings.getString("Frame.Dialog_Schedule_Server"));
		
		// "Frame.Message_SEP_sesam_start" was already added near the start of the message block,
		// so its text appears twice.
		getStringListModel().addElement(LocalStrings.getString("Frame.Message_SEP_sesam_start"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_ClassNotFoundException"));
		getStringListModel().addElement(LocalStrings.getString("Frame.SystemOut_LocalDBConnection_Can_not_find_RJDriver"));
	}

	/**
	 * Switches the locale to en_US
	 */
	private void customLocale() {
		// The locale is given as one language_country string and is fixed in code, so this tool
		// always shows en_US text whatever the system locale is.
		String argResources = "en_US";
		LocaleSetter.setLocale(argResources);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The first call creates the panel with a BorderLayout and puts the scroll pane in CENTER,
		// so the list fills all the space it is given; later calls return that same panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * @param args command line arguments; the frame is only shown when none are given
	 */
	public static void main(final String[] args) {
		// With one or more arguments, main returns without creating or showing any window.
		if ( args.length == 0 ) {
			// The frame is built inside invokeLater so that all Swing components are created and
			// shown on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LocalStringsTester thisClass = new LocalStringsTester();
					// EXIT_ON_CLOSE ends the JVM when the window is closed, which suits a
					// standalone check tool that has no other windows.
					thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				}
			});
		}
	}

	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		// The list is created without a model; customInit sets the model later, so until then the
		// list is empty.
		if (jList == null) {
			jList = new JList();
		}
		return jList;
	}

	/**
	 * This method initializes stringListModel	
	 * 	
	 * @return de.dorrora.swing.models.StringListModel	
	 */
	private StringListModel getStringListModel() {
		// One model instance is created on the first call and reused, so every addElement call in
		// addListElements writes into the model that is attached to the list.
		if (stringListModel == null) {
			stringListModel = new StringListModel();
		}
		return stringListModel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The list becomes the scroll pane's viewport view, so the rows can be scrolled when
			// the list is longer than the window.
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

    /** <p>Get a description for this code tool</p> */
    public static String getDecription() {
     // A static description that can be read without creating the frame or changing the locale.
     return "Process for checking all tag references of LocalStrings.getString of class Frame";
    }

	
}
