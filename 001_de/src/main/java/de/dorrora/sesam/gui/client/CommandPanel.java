/*
 * A Swing form for editing one command record: a name, a host chosen from a combo box, a user, and
 * the command text, plus owner and type fields that are hidden and disabled. setCommandPanelInfo
 * copies a Command into the widgets and the insert, update and delete flags; getCommandPanelInfo
 * builds a new Command from their current contents. The flags and originalName are not tied to any
 * widget, so they pass through a load and read-back unchanged. Each widget is created lazily by
 * its getter, so either method works whether or not the widget has been shown yet.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.info.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * JPanel providing GUI-Elements to describe any-server-commands.
 */
public class CommandPanel extends JPanel
{
    
    private static final long serialVersionUID = -5056600369598081887L;

    private JTextField textFieldName = null;

    private JLabel labelName = null;

    private JScrollPane scrollPaneCommand = null;

    private JTextArea textAreaCommand = null;

    private JLabel labelClient = null;

    private JComboBox comboBoxHost = null;

    /**
     * Name recorded when a Command was loaded. It is kept apart from the editable name field, so
     * editing that field leaves this value as it was.
     */
    private String originalName = null;

    /**
     * The three operation flags change only through setCommandPanelInfo or their setters. No user
     * input in this panel changes them.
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
     * The default constructor
     */
    public CommandPanel()
    {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize()
    {
        // These two labels must exist before getUpperPanel runs below, because that method adds
        // them to the upper panel and Container.add rejects a null component.
        labelClient = new JLabel();
        labelClient.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelClient.setBounds(new Rectangle(58, 35, 80, 22));
        labelClient.setText(LocalStrings.getString("CommandPanel.Label_Client"));
        labelName = new JLabel();
        labelName.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelName.setBounds(new Rectangle(58, 11, 80, 22));
        labelName.setText(LocalStrings.getString("CommandPanel.Label_Name"));
        // North holds the fixed-position form, center holds the scrollable command text, and east
        // and west hold 20 px padding panels.
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(580, 245));
        this.add(getUpperPanel(), BorderLayout.NORTH);
        this.add(getStatusTextField(), BorderLayout.SOUTH);
        this.add(getRightPad(), BorderLayout.EAST);
        this.add(getLeftPad(), BorderLayout.WEST);
        this.add(getScrollPaneCommand(), BorderLayout.CENTER);
    }

    /**
     * This method initializes textFieldName
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldName()
    {
        // Each getter builds its widget on the first call and returns the same instance after
        // that. Callers outside the panel therefore share the widgets that are on screen.
        if (textFieldName == null)
        {
            textFieldName = new JTextField();
            textFieldName.setFont(new Font("SansSerif", Font.PLAIN, 12));
            textFieldName.setBounds(new Rectangle(148, 11, 240, 22));
        }
        return textFieldName;
    }

    /**
     * This method initializes scrollPaneCommand
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPaneCommand()
    {
        if (scrollPaneCommand == null)
        {
            scrollPaneCommand = new JScrollPane();
            scrollPaneCommand.setBorder(BorderFactory.createTitledBorder(null,
                LocalStrings.getString("CommandPanel.Label_Command"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.PLAIN, 12), Color.black));
            // The text area lives inside the titled scroll pane, so long commands scroll instead
            // of growing the panel.
            scrollPaneCommand.setViewportView(getTextAreaCommand());
        }
        return scrollPaneCommand;
    }

    /**
     * This method initializes textAreaCommand
     * 
     * @return javax.swing.JTextArea
     */
    public JTextArea getTextAreaCommand()
    {
        if (textAreaCommand == null)
        {
            textAreaCommand = new JTextArea();
            textAreaCommand.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // Word wrap together with line wrap breaks long commands at word boundaries, so there
            // is no horizontal scrolling.
            textAreaCommand.setWrapStyleWord(true);
            textAreaCommand.setLineWrap(true);
        }
        return textAreaCommand;
    }

    /**
     * This method initializes comboBoxHost
     * 
     * @return javax.swing.JComboBox
     */
    public JComboBox getComboBoxHost()
    {
        if (comboBoxHost == null)
        {
            comboBoxHost = new JComboBox();
            // The combo box starts empty. Its host entries must be added from outside through this
            // getter before a selection can mean anything.
            comboBoxHost.setBounds(new Rectangle(148, 34, 240, 25));
        }
        return comboBoxHost;
    }

    /**
     * Sets the attributes of a <code>Command</code> object to match the data values entered in this panel.
     * 
     * @return a fully-instantiated <code>Command</code> object that matches the entered data of this panel.
     */
    public Command getCommandPanelInfo()
    {
        // A new Command is built on each call, so later edits in the panel do not change objects
        // already returned.
        Command info = new Command();
        info.setName(this.getTextFieldName().getText());
        info.setOwner(this.getTextFieldOwner().getText());
        info.setType(this.getTextFieldType().getText());
        // The cast requires the combo items to be Strings. With no item selected, getSelectedItem
        // returns null and the host is set to null.
        info.setHost((String) this.getComboBoxHost().getSelectedItem());
        info.setUserName(this.getTextFieldUser().getText());
        info.setCommand(this.getTextAreaCommand().getText());
        info.setDelete(this.isDelete());
        info.setUpdate(this.isUpdate());
        info.setInsert(this.isInsert());
        info.setOriginalName(this.getOriginalName());
        return info;
    }

    /**
     * Initializes the data area of this panel using a <code>Command</code> object.
     * 
     * @param info
     *            Container element to take the panel content from
     */
    public void setCommandPanelInfo(Command info)
    {
        // info must not be null, because each of its getters is called directly.
        this.getTextFieldName().setText(info.getName());
        this.getTextFieldOwner().setText(info.getOwner());
        this.getTextFieldType().setText(info.getType());
        // On a non-editable JComboBox, a host that is not among the items leaves the current
        // selection unchanged rather than clearing it.
        this.getComboBoxHost().setSelectedItem(info.getHost());
        this.getTextFieldUser().setText(info.getUserName());
        this.getTextAreaCommand().setText(info.getCommand());
        this.setDelete(info.isDelete());
        this.setInsert(info.isInsert());
        this.setUpdate(info.isUpdate());
        this.setOriginalName(info.getOriginalName());
    }

    /**
     * Initialize the data area of this panel
     */
    public void init()
    {
        // Resets the form and flags to whatever values a newly constructed Command holds.
        Command info = new Command();
        this.setCommandPanelInfo(info);
    }

    public boolean isDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    public boolean isInsert()
    {
        return insert;
    }

    public void setInsert(boolean insert)
    {
        this.insert = insert;
    }

    public String getOriginalName()
    {
        return originalName;
    }

    public void setOriginalName(String originalName)
    {
        this.originalName = originalName;
    }

    public boolean isUpdate()
    {
        return update;
    }

    public void setUpdate(boolean update)
    {
        this.update = update;
    }

    /**
     * The upper panel uses a null layout, so every child is placed only by the setBounds
     * rectangles given in its getter or here.
     */
    private JPanel getUpperPanel()
    {
        if (upperPanel == null)
        {
            // The owner and type labels and fields are added to the panel but kept hidden and
            // disabled. Their text still goes into and out of Command objects.
            labelType = new JLabel();
            labelType.setBounds(new Rectangle(401, 34, 69, 22));
            labelType.setFont(new Font("SansSerif", Font.PLAIN, 12));
            labelType.setEnabled(false);
            labelType.setText("type");
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new Rectangle(401, 11, 69, 22));
            labelOwner.setFont(new Font("SansSerif", Font.PLAIN, 12));
            labelOwner.setEnabled(false);
            labelOwner.setText("owner");
            labelOwner.setVisible(false);
            labelUser = new JLabel();
            labelUser.setBounds(new Rectangle(58, 59, 80, 22));
            labelUser.setFont(new Font("SansSerif", Font.PLAIN, 12));
            labelUser.setText(LocalStrings.getString("CommandPanel.Label_User"));
            upperPanel = new JPanel();
            upperPanel.setLayout(null);
            // In the north region BorderLayout uses only the preferred height, so the form strip
            // is 99 px tall and stretches to the panel's width.
            upperPanel.setPreferredSize(new Dimension(99, 99));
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
    public JLabel getStatusTextField()
    {
        // No text is set here. Callers write status messages through this public getter.
        if (statusTextField == null)
        {
            statusTextField = new JLabel();
            statusTextField.setForeground(Color.blue);
            statusTextField.setPreferredSize(new Dimension(20, 20));
            statusTextField.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // JTextField.CENTER is the shared SwingConstants value, so it is valid as a JLabel
            // alignment.
            statusTextField.setHorizontalAlignment(JTextField.CENTER);
        }
        return statusTextField;
    }

    /**
     * Its preferred width gives a 20 px margin on the left of the command area. The right pad does
     * the same on the other side.
     */
    private JPanel getLeftPad()
    {
        if (leftPad == null)
        {
            leftPad = new JPanel();
            leftPad.setLayout(null);
            leftPad.setPreferredSize(new Dimension(20, 20));
        }
        return leftPad;
    }

    private JPanel getRightPad()
    {
        if (rightPad == null)
        {
            rightPad = new JPanel();
            rightPad.setLayout(null);
            rightPad.setPreferredSize(new Dimension(20, 20));
        }
        return rightPad;
    }

    public JTextField getTextFieldUser()
    {
        if (textFieldUser == null)
        {
            textFieldUser = new JTextField();
            textFieldUser.setBounds(new Rectangle(148, 60, 240, 22));
        }
        return textFieldUser;
    }

    /**
     * Private and hidden, so owner text reaches this field only through setCommandPanelInfo.
     */
    private JTextField getTextFieldOwner()
    {
        if (textFieldOwner == null)
        {
            textFieldOwner = new JTextField();
            textFieldOwner.setBounds(new Rectangle(481, 11, 69, 22));
            textFieldOwner.setEnabled(false);
            textFieldOwner.setVisible(false);
        }
        return textFieldOwner;
    }

    private JTextField getTextFieldType()
    {
        if (textFieldType == null)
        {
            textFieldType = new JTextField();
            textFieldType.setBounds(new Rectangle(481, 34, 69, 22));
            textFieldType.setEnabled(false);
            textFieldType.setVisible(false);
        }
        return textFieldType;
    }

}
