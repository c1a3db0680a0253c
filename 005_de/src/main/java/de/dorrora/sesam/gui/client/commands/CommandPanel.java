/*
 * Edit form for one command definition: name field, host combo box and user field in an absolutely
 * positioned upper area, plus hidden, disabled owner and type fields; a wrapping text area for the
 * command text in the center; a status label at the bottom. getCommandPanelInfo gathers the field
 * values, the delete, update and insert flags and the original name into a new Command, and
 * setCommandPanelInfo writes them back; init resets the form from a fresh Command. The command
 * text is held to one line: after each typed key, and again before the text is read, carriage
 * returns and line feeds are replaced with blanks.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.CommandChecker;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CommandPanel extends JPanel {
    private static final long serialVersionUID = -5056600369598081887L;

    /**
     * Read once, when the class loads, from CommandChecker and passed to the command text area's
     * document.
     */
    protected static final int MAX_COMMAND_LENGTH = CommandChecker.getMAX_COMMAND_LENGTH();

    private JTextField textFieldName = null;
    private JLabel labelName = null;
    private JScrollPane scrollPaneCommand = null;
    private JTextArea textAreaCommand = null;
    private JLabel labelClient = null;
    private JComboBox comboBoxHost = null;
    /**
     * Not shown or edited in the form; it is only carried from setCommandPanelInfo to
     * getCommandPanelInfo.
     */
    private String originalName = null;
    /**
     * The three flags have no visible control; they are set through their setters or
     * setCommandPanelInfo and copied into each Command built by getCommandPanelInfo.
     */
    private boolean delete = false;
    private boolean update = false;
    private boolean insert = false;
    private JPanel upperPanel = null;
    private JLabel statusTextField = null;
    private JPanel leftPad = null;
    private JPanel rightPad = null;
    private JLabel labelUser = null;
    private JTextField textFieldUser = null;
    private JLabel labelOwner = null;
    private JLabel labelType = null;
    private JTextField textFieldOwner = null;
    private JTextField textFieldType = null;

    /**
     * The char forms are used for the indexOf checks and the String forms as arguments to
     * StringUtils.replaceString.
     */
    private static final char LF = '\n';
    private static final char CR = '\r';

    private static final String sLF = "\n";
    private static final String sCR = "\r";
    private static final String sSP = " ";

    /**
     * This is the default constructor
     */
    public CommandPanel() {
        initialize();
    }

    /**
     * labelClient and labelName must be created before getUpperPanel runs below, because that
     * method adds both fields to the panel and would otherwise add null.
     */
    private void initialize() {
        labelClient = new JLabel();
        labelClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
        labelClient.setBounds(new java.awt.Rectangle(58, 35, 80, 22));
        labelClient.setText(LocalStrings.getString("CommandPanel.Label_Client"));
        labelName = new JLabel();
        labelName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
        labelName.setBounds(new java.awt.Rectangle(58, 11, 80, 22));
        labelName.setText(LocalStrings.getString("CommandPanel.Label_Name"));
        // Status label at the bottom, 20-pixel pads at both sides, and the scrolled command text
        // filling the rest.
        this.setLayout(new java.awt.BorderLayout());
        this.setSize(new java.awt.Dimension(580, 245));
        this.add(getUpperPanel(), java.awt.BorderLayout.NORTH);
        this.add(getStatusTextField(), java.awt.BorderLayout.SOUTH);
        this.add(getRightPad(), java.awt.BorderLayout.EAST);
        this.add(getLeftPad(), java.awt.BorderLayout.WEST);
        this.add(getScrollPaneCommand(), java.awt.BorderLayout.CENTER);
    }

    public JTextField getTextFieldName() {
        if (textFieldName == null) {
            textFieldName = new JTextField();
            textFieldName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            // setBounds positions the field only because the upper panel has no layout manager; x
            // 148 lines it up with the combo box and the user field.
            textFieldName.setBounds(new java.awt.Rectangle(148, 11, 240, 22));
        }
        return textFieldName;
    }

    private JScrollPane getScrollPaneCommand() {
        if (scrollPaneCommand == null) {
            scrollPaneCommand = new JScrollPane();
            // The title font size is fixed at 11 instead of SepFont.DEFAULT_SIZE.
            scrollPaneCommand.setBorder( BorderFactory.createTitledBorder(null, LocalStrings.getString("CommandPanel.Label_Command"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11), java.awt.Color.black));
            scrollPaneCommand.setViewportView(getTextAreaCommand());
        }
        return scrollPaneCommand;
    }

    public JTextArea getTextAreaCommand() {
        if (textAreaCommand == null) {
            textAreaCommand = new JTextArea();
            textAreaCommand.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            textAreaCommand.setWrapStyleWord(true);
            textAreaCommand.setLineWrap(true);
            // Replaces the default document with one built from MAX_COMMAND_LENGTH.
            textAreaCommand.setDocument(new LimitedStringControlDocument(MAX_COMMAND_LENGTH));
            // Swing passes a key event to listeners before the key's action inserts the character,
            // so a just-typed Enter is removed only on the next key or when getCommandPanelInfo
            // cleans the text again.
            textAreaCommand.addKeyListener( new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    correctCommandText();
                }
            });
        }
        return textAreaCommand;
    }

    public JComboBox getComboBoxHost() {
        if (comboBoxHost == null) {
            comboBoxHost = new JComboBox();
            comboBoxHost.setBounds(new java.awt.Rectangle(148, 34, 240, 25));
        }
        return comboBoxHost;
    }
    /**
     * Only the name goes through StringControl.standardStringFilter; owner, type and user are
     * taken as typed. The host cast requires the combo box items to be Strings and gives null when
     * nothing is selected. correctCommandText runs first so the returned command has no line
     * breaks, and as a side effect the text area itself is updated.
     */
    public Command getCommandPanelInfo() {
        Command info = new Command();
        info.setName(StringControl.standardStringFilter(getTextFieldName().getText()));
        info.setOwner(getTextFieldOwner().getText());
        info.setType(getTextFieldType().getText());
        info.setHost( (String)getComboBoxHost().getSelectedItem() );
        info.setUserName(getTextFieldUser().getText());
        correctCommandText();
        info.setCommand(getTextAreaCommand().getText());

        info.setDelete(isDelete());
        info.setUpdate(isUpdate());
        info.setInsert(isInsert());
        info.setOriginalName(getOriginalName());
        return info;
    }
    /**
     * Each field takes the record's value; for a non-editable combo box, a host that is not in its
     * list leaves the current selection unchanged. Text written here is not cleaned of line breaks
     * until the next key or getCommandPanelInfo.
     */
    public void setCommandPanelInfo(Command info) {
        getTextFieldName().setText(info.getName());
        getTextFieldOwner().setText(info.getOwner());
        getTextFieldType().setText(info.getType());
        getComboBoxHost().setSelectedItem(info.getHost());
        getTextFieldUser().setText(info.getUserName());
        getTextAreaCommand().setText(info.getCommand());
        setDelete(info.isDelete());
        setInsert(info.isInsert());
        setUpdate(info.isUpdate());
        setOriginalName(info.getOriginalName());
    }

    /**
     * Resets every field, flag and the original name to whatever a newly constructed Command
     * holds.
     */
    public void init() {
        Command info = new Command();
        setCommandPanelInfo(info);
    }

    public boolean isDelete() {
        return delete;
    }
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isInsert() {
        return insert;
    }
    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public String getOriginalName() {
        return originalName;
    }
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public boolean isUpdate() {
        return update;
    }
    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * This method initializes upperPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getUpperPanel() {
        // The panel has no layout manager, so every child is placed by its own setBounds. Rows sit
        // at y 11, 34 and 59, each about 22 pixels high, and the 99-pixel preferred height leaves
        // room for them; BorderLayout.NORTH stretches the width, so the 99 width has no effect.
        // The owner and type labels and fields at x 401 and 481 are created hidden and disabled.
        if (upperPanel == null) {
            labelType = new JLabel();
            labelType.setBounds(new java.awt.Rectangle(401, 34, 69, 22));
            labelType.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            labelType.setEnabled(false);
            labelType.setText("type");
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new java.awt.Rectangle(401, 11, 69, 22));
            labelOwner.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            labelOwner.setEnabled(false);
            labelOwner.setText("owner");
            labelOwner.setVisible(false);
            labelUser = new JLabel();
            labelUser.setBounds(new java.awt.Rectangle(58, 59, 80, 22));
            labelUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            labelUser.setText(LocalStrings.getString("CommandPanel.Label_User"));
            upperPanel = new JPanel();
            upperPanel.setLayout(null);
            upperPanel.setPreferredSize(new java.awt.Dimension(99, 99));
            upperPanel.add(labelName, null);
            upperPanel.add(labelClient, null);
            upperPanel.add(getTextFieldName(), null);
            upperPanel.add(getComboBoxHost(), null);
            upperPanel.add(labelUser, null);
            upperPanel.add(getTextFieldUser(), null);
            upperPanel.add(labelOwner, null);
            upperPanel.add(labelType, null);
            upperPanel.add(getTextFieldOwner(), null);
            upperPanel.add(getTextFieldType(), null);
        }
        return upperPanel;
    }

    /**
     * This method initializes statusTextField
     *
     * @return javax.swing.JLabel
     */
    public JLabel getStatusTextField() {
        // BorderLayout.SOUTH uses the preferred height, so the status line is 20 pixels tall; its
        // text starts empty and is set by outside code.
        if (statusTextField == null) {
            statusTextField = new JLabel();
            statusTextField.setForeground(SepColor.blue);
            statusTextField.setPreferredSize(new java.awt.Dimension(20, 20));
            statusTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
            statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return statusTextField;
    }

    /**
     * This method initializes leftPad
     *
     * @return javax.swing.JPanel
     */
    private JPanel getLeftPad() {
        // A 20-pixel-wide empty strip on the west side of the command text.
        if (leftPad == null) {
            leftPad = new JPanel();
            leftPad.setLayout(null);
            leftPad.setPreferredSize(new java.awt.Dimension(20, 20));
        }
        return leftPad;
    }

    /**
     * This method initializes rightPad
     *
     * @return javax.swing.JPanel
     */
    private JPanel getRightPad() {
        // A 20-pixel-wide empty strip on the east side, matching the left pad.
        if (rightPad == null) {
            rightPad = new JPanel();
            rightPad.setLayout(null);
            rightPad.setPreferredSize(new java.awt.Dimension(20, 20));
        }
        return rightPad;
    }

    /**
     * This method initializes textFieldUser
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldUser() {
        if (textFieldUser == null) {
            textFieldUser = new JTextField();
            textFieldUser.setBounds(new java.awt.Rectangle(148, 60, 240, 22));
        }
        return textFieldUser;
    }

    /**
     * This method initializes textFieldOwner
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTextFieldOwner() {
        // Hidden and disabled, so the user never edits the owner; its text is only set and read
        // through the Command record.
        if (textFieldOwner == null) {
            textFieldOwner = new JTextField();
            textFieldOwner.setBounds(new java.awt.Rectangle(481, 11, 69, 22));
            textFieldOwner.setEnabled(false);
            textFieldOwner.setVisible(false);
        }
        return textFieldOwner;
    }

    /**
     * This method initializes textFieldType
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTextFieldType() {
        if (textFieldType == null) {
            textFieldType = new JTextField();
            textFieldType.setBounds(new java.awt.Rectangle(481, 34, 69, 22));
            textFieldType.setEnabled(false);
            textFieldType.setVisible(false);
        }
        return textFieldType;
    }

    // Replaces line breaks in the command text with blanks
    private void correctCommandText() {
        String help = getTextAreaCommand().getText();
        boolean insCR = help.indexOf(CR) >= 0;
        boolean insLF = help.indexOf(LF) >= 0;
        if (insCR) {
            help = StringUtils.replaceString(help, sCR, sSP);
        }
        if (insLF) {
            help = StringUtils.replaceString(help, sLF, sSP);
        }
        if (insCR || insLF) {
            getTextAreaCommand().setText(help);
        }
    }
}
