/*
 * Runs a console check of LRAccess objects against a GUI server. main first points the client at a
 * fixed master server, port and resource set, confirms that the remote ini service answers and
 * loads the user's settings, then confirms that an LRService initialises before creating three
 * LRAccess objects. It opens a database connection, refreshes the primary and drives primary and
 * secondary through a fixed series of numbered actions, printing states between steps. Only after
 * that are the command-line options parsed into the static g-fields, and a missing -j value ends
 * the run with exit status 1.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class TestLR extends SepFrame {
  static final char SLASH = '/';
  // global parameters
  static Connection gDB = null;
  /**
   * JDBC driver class and URL passed to DbUtils.dbConnection in main, with an empty user name and
   * password.
   */
  static String gDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
  static String gBase = "jdbc:odbc:sesam_db";
  static String gHost = "";
  static String gJob = "";
  static String gType = "";
  static String gName = "";
  static String gParam = "";
  static String gAction = "";
  static char gcSep = '|';
  static char gcKeySep = '=';
  static Hashtable gHash = null;
  static boolean gbDefault = false;
  static int      giStatus = -1;

  private static Hashtable hashtable = new Hashtable();
  private static int internalError = 0;

  /**
   * The steps run in one fixed order, and each of the two startup checks ends the process with
   * System.exit(0) when it fails, so a failed start and a normal run both report status 0.
   */
  public static void main(String argv[])  {
  int       i = 0;

  setArgMasterServer("linux");
  argPort      = 11401;
  System.out.println("set locale");
  argResources = "de";
  // Check if the GUI server is running
  IniService remoteIni = new IniAccess();
  String available = null;
  System.out.println("Globals.init calls remoteIni.isAvailable()...");
  try {
    // Any exception from the availability call, not only a connection failure, is treated as an
    // unreachable GUI server.
    available = remoteIni.isAvailable();
  }
  catch (Exception e) {
    System.out.println(e);
    System.out.println(LocalStrings.getString("Globals.SystemOut_Gui_server_not_running_or_reachable"));
    JOptionPane.showMessageDialog( null,
                                   LocalStrings.getString("Globals._GUI_can_not_be_started")
                                    +LocalStrings.getString("Globals._The_GUI_server_component_is_not_running")
                                    +LocalStrings.getString("Globals._Or_is_currently_not_reachable"),
                                   LocalStrings.getString("Globals._SEP_sesam_connection_error"),
                                   JOptionPane.ERROR_MESSAGE);
    System.exit(0);
  }

  internalError = remoteIni.getInternalError();
  System.out.println("Globals.init.internalError="+internalError);
  // The user's settings are fetched only when the service reports internal error 0; otherwise
  // hashtable keeps its empty initial table.
  if (internalError==0){
    System.out.println("Globals.init calls remoteIni.getHashtable()...");
    System.out.println("for user " + Globals.getClipped("user"));
    hashtable = remoteIni.getHashtable(Globals.getClipped("user"));
    // set file separator, according to workDirPath value
    StringBuffer sb = new StringBuffer();
    char fileSeparator = '/';
    Object workDirPath = new Object();
    workDirPath       = hashtable.get("workDirPath");
    if (workDirPath != null) {
      sb.append(workDirPath.toString());
      // The separator is taken from the last character of workDirPath, so a value such as
      // "/var/sesam/" yields '/', which is then appended once more to the buffer; without a
      // workDirPath it stays '/'.
      fileSeparator = sb.charAt(sb.length() - 1);
    }
    sb.append(fileSeparator);
  }
System.out.println("check LR service");
LRService LRservice = new LRAccess("TST");
  // This check uses its own LRService instance; the LRAccess objects that the test drives are
  // created only after it passes.
  if (!LRservice.isInitSuccessful()) {
    System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_has_no_ExeService"));
    JOptionPane.showMessageDialog(
        null,
        LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started")
        + LocalStrings.getString("Frame.Message_version_conflict")
        + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
        + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")
        + Brand.getString()
        + LocalStrings.getString("Frame._n_n_144")
        + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"),
        LocalStrings.getString("Frame.Message_SEP_sesam_connection_error"),
        JOptionPane.ERROR_MESSAGE);
    System.exit(0);
  }
  System.out.println("new objects LRAccess LRprimary");
  LRAccess LRprimary = new LRAccess("TST");
  System.out.println("new objects LRAccess LRsecondary");
  LRAccess LRsecondary = new LRAccess("TRG");
  new LRAccess("prim");

  // argTrace is applied here before argv is read, so a -v option only changes tracing for the code
  // that follows the action series.
  Trace.setGTrace(argTrace);
  gDB = DbUtils.dbConnection(gDriver, gBase, "", "");
  System.out.println("refresh");
  LRprimary.refresh();
  
  System.out.println("Got state primary: "+LRprimary.getState());
  System.out.println("call getState: ");
  System.out.println("getState: "+LRprimary.getState());
  System.out.println("Got state secondary: "+LRsecondary.getState());
  
  System.out.println("Got state secondary: "+LRsecondary.getState());
  // Calls alternate between secondary and primary in a fixed series of numeric codes, with
  // getState and printState output between some of them.
  LRsecondary.LRaction(0);
  System.out.println("Got state secondary: "+LRsecondary.getState());
  LRsecondary.LRaction(1);
  System.out.println("Got state secondary: "+LRsecondary.getState());
  LRprimary.printState();
  LRsecondary.printState();
  System.out.println("Got state secondary: "+LRsecondary.getState());
  System.out.println("Got state secondary: "+LRsecondary.getState());
  System.out.println("try Transition: A_CONFIGURE");
  LRprimary.LRaction(0);
  LRprimary.LRaction(1);
  LRprimary.printState();
  LRsecondary.LRaction(0);
  LRsecondary.LRaction(1);
  LRsecondary.printState();
  LRprimary.LRaction(10);
  LRprimary.LRaction(11);
  LRsecondary.LRaction(2);
  LRsecondary.LRaction(3);
  LRprimary.LRaction(12);
  LRsecondary.LRaction(4);
  LRsecondary.LRaction(5);
  LRsecondary.LRaction(4);
  LRprimary.LRaction(14);
  LRprimary.LRaction(13);
  LRprimary.LRaction(12);
  LRsecondary.LRaction(6);
  LRsecondary.LRaction(7);
  LRsecondary.LRaction(3);
  LRprimary.LRaction(15);
  LRsecondary.LRaction(8);
  LRsecondary.LRaction(9);

  // An option takes the next argument as its value only when one exists, and that value is also
  // checked as an option itself, so "-j -d" sets gJob to "-d" and also sets gbDefault.
  for (i = 0; i < argv.length; ++i)   {
    if (Trace.actLevel >= 7) {
      System.out.println("Got arg: " + argv[i]);
      MessageView.trace("common.LiveRecovery: " + argv[i]);
  }
 
   if (argv[i].compareTo("-v")==0 && argv.length>i+1) {
      argTrace = argv[i+1];
      Trace.setGTrace(argTrace);
    }
    if (argv[i].compareTo("-d")==0) {
        gbDefault = true;
    }
    if (argv[i].compareTo("-s")==0 && argv.length>i+1) {
      gHost = argv[i+1];
    }
    if (argv[i].compareTo("-a")==0 && argv.length>i+1) {
      gAction = argv[i+1];
    }
    if (argv[i].compareTo("-j")==0 && argv.length>i+1) {
      gJob = argv[i+1];
    }
    if (argv[i].compareTo("-n")==0 && argv.length>i+1) {
      gName = argv[i+1];
    }
    if (argv[i].compareTo("-t")==0 && argv.length>i+1) {
      gType = argv[i+1];
    }
    if (argv[i].compareTo("-p")==0 && argv.length>i+1) {
      gParam = argv[i+1];
    }
    // A "test" argument exits with status 0 at once, so later arguments are never read and the -j
    // check below is skipped.
    if (argv[i].compareTo("test")==0) {
      System.exit(0);
    }
  }
  // gJob is the only option main requires.
  if (gJob.equals(""))  {
      System.out.println("main() fail unknown mode");
      vUsage();
      System.exit(1);
  }
  
  if (gJob.equals("schedules") && !gAction.equals("")) {
  }
  System.exit(0);
  }

//----------------------------------------------------------------------------
  public static void vUsage()
  {
    System.out.println("usage:");
  }
}
