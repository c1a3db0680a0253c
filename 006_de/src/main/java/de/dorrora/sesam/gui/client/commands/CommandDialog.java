/*
 * Dialog for creating or editing one Commands entry through RMIDataAccess. Constructors build the
 * UI, hook listeners and restore or center the bounds. The four-argument constructor then stores
 * the connection and chooses new or edit mode; when editing, it keeps the passed command as
 * original and collects input into a fresh Commands. On window open it sets the title, loads
 * clients into the combo box and fills fields from original or the given template. OK validates
 * through populateCommand, then saves, renames and updates, or updates, and closes only on
 * success; Cancel and window closing save bounds and dispose.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class CommandDialog
    extends
    JDialog {

  /**
   * Title for the validation error box; commandDialogWindowOpened declares a local sTitle that
   * shadows this field for the window title.
   */
  private final String sTitle = LocalStrings.getString(
      "CommandDialog.Title_Settings_for_email_support");

  private static final long serialVersionUID = 1L;

  private JPanel jContentPane = null;
  private DefaultButtonPanel buttonPanel = null;
  private CommandSettingsPanel commandSettingsPanel = null;
  private final SymWindow lSymWindow = new SymWindow();
  private final SymAction lSymAction = new SymAction();

  private LocalDBConns dbConnection;
  /**
   * Defaults to true, so dialogs built with the Frame or no-argument constructor run in new-entry
   * mode.
   */
  private boolean isNewEntry = true;
  private RMIDataAccess dataAccess = null;
  /**
   * command receives the user's input through populateCommand; original, when non-null, is the
   * entry being edited and is only read here.
   */
  private Commands command;
  private Commands original;

  /**
   * Constructor
   *
   * @param owner
   */
  public CommandDialog(Frame owner) {
    super(owner);
    initialize();
    customInit();
  }

  /**
   * Constructor
   */
  public CommandDialog() {
    this((Frame) null);
  }

  /**
   * Constructor
   * 
   * @param parent
   * @param dbConnection
   * @param cmds
   * @param newEntry
   */
  /**
   * Edits the given command, or creates a new one when it is null.
   */
  public CommandDialog(JFrame parent, LocalDBConns dbConnection, Commands cmds) {
    this(parent, dbConnection, cmds, cmds == null);
  }

  public CommandDialog(JFrame parent,
      LocalDBConns dbConnection,
      Commands cmds,
      boolean newEntry) {
    // this(parent) runs initialize and customInit before dbConnection is set; neither reaches
    // getDataAccess, which is first used from the window-opened handler after these fields are
    // stored.
    this(parent);
    this.dbConnection = dbConnection;
    command = cmds;
    isNewEntry = newEntry;
    // If newEntry is false but cmds is null, original stays null, so apply takes the save path
    // while validation still reads type and owner from the fields.
    if (!newEntry) {
      this.original = cmds;
      command = new Commands();
    }
  }

  /**
   * The custom initialisation method
   */
  private void customInit() {
    addWindowListener(lSymWindow);
    // One SymAction serves both buttons and tells them apart by event source.
    getButtonPanel().getButtonOk().addActionListener(lSymAction);
    getButtonPanel().getButtonCancel().addActionListener(lSymAction);
    // initialize has already set the 560 by 374 size, so when no stored bounds are applied,
    // centerScreen works with that size.
    if (!Placer.retrieveBounds(this))
      centerScreen();
  }

  /**
   * The initialize method
   *
   */
  private void initialize() {
    this.setSize(560, 374);
    this.setContentPane(getJContentPane());
  }

  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
      jContentPane.add(getCommandPanel(), BorderLayout.CENTER);
    }
    return jContentPane;
  }

  private DefaultButtonPanel getButtonPanel() {
    if (buttonPanel == null) {
      // OK and Cancel buttons
      int[] showButtons = {
          4,
          5,
      };
      buttonPanel = new DefaultButtonPanel(showButtons);
    }
    return buttonPanel;
  }

  private CommandSettingsPanel getCommandPanel() {
    if (commandSettingsPanel == null) {
      commandSettingsPanel = new CommandSettingsPanel();
    }
    return commandSettingsPanel;
  }

  private class SymAction
      implements
      ActionListener {
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == getButtonPanel().getButtonOk())
        okActionPerformed(event);
      else if (object == getButtonPanel().getButtonCancel())
        cancelActionPerformed(event);
    }
  }

  /**
   * Okay button
   * @param event
   */
  private void okActionPerformed(ActionEvent event) {
    // A false result from validation or the server leaves the dialog open so the user can correct
    // input.
    boolean success = applyActionPerformed(event);
    if (success)
      doDisposeAction();
  }

  /**
   * Saves, renames or updates the command
   * @param event
   * @return true on success
   */
  private boolean applyActionPerformed(ActionEvent event) {
    // populateCommand both validates and copies field values into getCommand(); nothing reaches
    // the server when it returns false.
    boolean success = populateCommand();
    if (success) {
      // Three paths. With no original, the entry is saved as a one-element list. If the name
      // changed, the entry is renamed and then updated. Otherwise the whole command is updated.
      if (original == null) {
        List<Commands> commands = new ArrayList<Commands>();
        commands.add(getCommand());
        success = getDataAccess().saveCommands(commands);
      } else if (!original.getName().equals(getCommand().getName())) {
        List<String[]> rename = new ArrayList<String[]>();
        // Each rename entry is a pair of old name, then new name; this list holds just one pair.
        rename.add(new String[] { original.getName(), getCommand().getName() });
        success = getDataAccess().renameCommands(rename);
        if (success) {
          // Runs only after a successful rename and sends the command, which already carries the
          // new name; a null return counts as failure.
          success = getDataAccess().updateCommand(getCommand()) != null;
        }
      } else {
        Commands saved = getDataAccess().updateCommand(getCommand());
        success = saved != null;
      }
    }
    return success;
  }

  /**
   * The command populator
   * 
   * @return populated
   */
  private boolean populateCommand() {

    // Every failure is appended as its own line and shown together in one error box; for example,
    // a blank name and a blank user name give two lines, and getCommand() is left untouched.
    StringBuffer sb = new StringBuffer();
    boolean setRequestFocus = false;

    // tfName
    String name = getCommandPanel().getTfName().getText().trim();
    if (StringUtils.isBlank(name)) {
      sb.append(
          LocalStrings.getString("CommandDialog.Dialog_Error_command_name_empty")
              + "\n");
      getCommandPanel().getTfName().requestFocus();
      // Only the name checks set this flag; the later checks read it but never set it.
      setRequestFocus = true;
    } else {
      if (isNewEntry) {
        // The duplicate check runs only for new entries and asks the server for an existing
        // command of that name.
        if (existsCommandName(name)) {
          sb.append(
              LocalStrings.getString(
                  "CommandDialog.Dialog_Please_rename_the_command") + "\n");
          getCommandPanel().getTaCommand().requestFocus();
          setRequestFocus = true;
        }
      }
    }

    // taCommand
    String command = getCommandPanel().getTaCommand().getText().trim();
    if (StringUtils.isBlank(command)) {
      sb.append(LocalStrings.getString("CommandDialog.Dialog_Error_command_empty") + "\n");
      if (!setRequestFocus) {
        getCommandPanel().getTaCommand().requestFocus();
      }
    }

    // cbClient
    String host = getCommandPanel().getClientCB().getSelectedLabel().trim();
    if (StringUtils.isBlank(host)) {
      sb.append(LocalStrings.getString("CommandDialog.Dialog_Error_host_empty") + "\n");
      if (!setRequestFocus) {
        getCommandPanel().getTaCommand().requestFocus();
      }
    }

    // tfUserName
    String userName = getCommandPanel().getTfUserName().getText().trim();
    if (StringUtils.isBlank(userName)) {
      sb.append(LocalStrings.getString("CommandDialog.Dialog_Error_username_empty") + "\n");
      if (!setRequestFocus) {
        getCommandPanel().getTfUserName().requestFocus();
      }
    }

    // tfType
    String sType = "";
    // New entries get the fixed type string "X" and, below, the current GUI user as owner; edits
    // must have non-blank type and owner fields.
    if (isNewEntry) {
      sType = "X";
    } else {
      sType = getCommandPanel().getTfType().getText().trim();
      if (StringUtils.isBlank(sType)) {
        sb.append(LocalStrings.getString("CommandDialog.Dialog_Error_type_empty") + "\n");
        if (!setRequestFocus) {
          getCommandPanel().getTfType().requestFocus();
        }
      }
    }

    // tfOwner
    String owner = "";
    if (isNewEntry) {
      owner = LocalGuiSettings.get().getUser();
    } else {
      owner = getCommandPanel().getTfOwner().getText().trim();
      if (StringUtils.isBlank(owner)) {
        sb.append(LocalStrings.getString("CommandDialog.Dialog_Error_owner_empty")
            + "\n");
        if (!setRequestFocus) {
          getCommandPanel().getTfOwner().requestFocus();
        }
      }
    }

    // check for error
    String msg = sb.toString();
    if (msg != null && msg.length() > 0) {
      JXOptionPane.showMessageDialog(this, msg, sTitle,
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // populate command
    getCommand().setName(name);
    // These setters run only when no message was collected, so a failed validation never leaves
    // the command partly filled.
    getCommand().setCommand(command);
    getCommand().setHost(host);
    getCommand().setUserName(userName);
    getCommand().setType(CommandType.fromString(sType));
    getCommand().setOwner(owner);

    return true;
  }

  /**
   * Cancel button
   * @param event
   */
  private void cancelActionPerformed(ActionEvent event) {
    doDisposeAction();
  }

  /**
   * Dispose the dialog
   */
  private void doDisposeAction() {
    try {
      // Bounds are saved before dispose so a later dialog can restore them; an exception from
      // either call is swallowed, and if saveBounds throws, dispose is not reached.
      Placer.saveBounds(this);
      dispose();
    } catch (Exception ex) {
      // ignored
    }
  }

  private class SymWindow
      extends
      WindowAdapter {
    @Override
    public void windowOpened(WindowEvent event) {
      Object object = event.getSource();
      // The source check limits handling to this dialog's own window events.
      if (object == CommandDialog.this)
        commandDialogWindowOpened(event);
    }

    @Override
    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      if (object == CommandDialog.this)
        commandDialogWindowClosing(event);
    }

  }

  /**
   * Handles the window opened event
   * @param event
   */
  private void commandDialogWindowOpened(WindowEvent event) {
    String sTitle = LocalStrings.getString(
        "CommandPanel.Label_Command");
    if (isNewEntry)
      sTitle = LocalStrings.getString("CommandPanel.Label_New_Command");
    // In no-master mode the plain title is used; otherwise the server label, the server name from
    // dbConnection and a closing bracket are appended.
    if (ServerConnectionManager.isNoMasterMode())
      setTitle(sTitle);
    else {
      setTitle(sTitle + LocalStrings.getString("DialogCommand.Title_Server")
          + " " + dbConnection.getServerName() + "]");
    }
    setName(sTitle);
    // Clients are loaded before fillDialog, so setSelectedLabel chooses among the filled combo box
    // items.
    fillClientCB();

    fillDialog();
  }

  /**
   * Handles the window closing event
   * @param event
   */
  private void commandDialogWindowClosing(WindowEvent event) {
    doDisposeAction();
  }

  /**
   * Fill the client combo box
   */
  public void fillClientCB() {
    List<Clients> items = getDataAccess().getClients();
    getCommandPanel().getClientCB().setItems(items);
  }

  /**
   * Set the dialog's components
   */
  private void fillDialog() {
    // Edit mode copies all six fields from original; a new entry with a template copies only host,
    // user name and command text, and populateCommand supplies type and owner.
    if (original != null) {
      getCommandPanel().getTfName().setText(original.getName());
      getCommandPanel().getClientCB().setSelectedLabel(original.getHost());
      getCommandPanel().getTfUserName().setText(original.getUserName());
      getCommandPanel().getTaCommand().setText(original.getCommand());
      getCommandPanel().getTfType().setText(original.getType().toString());
      getCommandPanel().getTfOwner().setText(original.getOwner());
    } else if (command != null && isNewEntry) {
      getCommandPanel().getClientCB().setSelectedLabel(command.getHost());
      getCommandPanel().getTfUserName().setText(command.getUserName());
      getCommandPanel().getTaCommand().setText(command.getCommand());
    }
  }

  private boolean existsCommandName(String commandName) {
    // Any non-null result counts as the name being taken.
    Commands defaultCmd = getDataAccess().getCommand(commandName);
    return defaultCmd != null;
  }

  private RMIDataAccess getDataAccess() {
    // Built on first use from dbConnection, so it must not be reached before the constructor has
    // stored the connection.
    if (dataAccess == null) {
      dataAccess = new RMIDataAccess(getServerConnection());
    }
    return dataAccess;
  }

  private LocalDBConns getServerConnection() {
    return dbConnection;
  }

  private Commands getCommand() {
    // Creates the target for new entries opened with a null command.
    if (command == null) {
      command = new Commands();
    }
    return command;
  }

  /**
   * Centers the dialog on the default screen.
   */
  private void centerScreen() {
    Dimension dim = getToolkit().getScreenSize();
    Rectangle abounds = getBounds();
    // For example, a 1920 by 1080 screen and a 560 by 374 dialog give x = 680 and y = 353.
    int x = (dim.width - abounds.width) / 2;
    int y = (dim.height - abounds.height) / 2;
    setLocation(x, y);
    requestFocus();
  }
}
