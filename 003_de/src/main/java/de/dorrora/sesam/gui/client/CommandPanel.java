/*
 * A Swing form for viewing and editing one Command: its name, host (combo box), user and command
 * text, plus owner and type fields that are created disabled and hidden. getCommandPanelInfo
 * builds a fresh Command from the current widget contents, and setCommandPanelInfo pushes a
 * Command back into them. The delete, insert and update flags and originalName have no widget;
 * they are carried through both calls so they survive a round trip. init resets the form by
 * loading a newly constructed Command. Every component is built lazily by its getter, and
 * initialize places the upper field panel, status label, side pads and command area with a
 * BorderLayout.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.info.Command;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CommandPanel extends JPanel 
{
	private static final long serialVersionUID = -5056600369598081887L;

	private JTextField textFieldName = null;

	private JLabel labelName = null;

	private JScrollPane scrollPaneCommand = null;

	private JTextArea textAreaCommand = null;

	private JLabel labelClient = null;

	/**
	 * Holds the host choices; callers fill it through the public getter, and getCommandPanelInfo
	 * casts the selection to String, so its items must be Strings.
	 */
	private JComboBox comboBoxHost = null;
	
	/**
	 * Copied into and out of Command untouched, so a caller can keep the name the record had
	 * before the user edited the name field.
	 */
	private String originalName = null;
	
	/**
	 * These three flags are plain state, set through setCommandPanelInfo or the setters and read
	 * back by getCommandPanelInfo; nothing in this panel changes them.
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
	 * This is the default constructor
	 */
	public CommandPanel() 
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
		labelClient = new JLabel();
		labelClient.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelClient.setBounds(new java.awt.Rectangle(58,35,80,22));
		labelClient.setText(LocalStrings.getString("CommandPanel.Label_Client"));
		labelName = new JLabel();
		labelName.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelName.setBounds(new java.awt.Rectangle(58,11,80,22));
		labelName.setText(LocalStrings.getString("CommandPanel.Label_Name"));
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(580,245));
		// labelName and labelClient must already exist here, because getUpperPanel adds them to
		// its panel without creating them. With the default 580x245 size, the 99-pixel upper panel
		// and 20-pixel status row leave the centre command area 126 pixels high, and the two
		// 20-pixel pads leave it 540 pixels wide.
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
		// Lazily created, like the other component getters, so the first call from any entry point
		// (layout or data transfer) builds the field and later calls reuse it.
		if (textFieldName == null)
		{
			textFieldName = new JTextField();
			textFieldName.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// The bounds only take effect because the upper panel uses a null layout.
			textFieldName.setBounds(new java.awt.Rectangle(148,11,240,22));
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
			scrollPaneCommand.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("CommandPanel.Label_Command"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), Color.black));
			// The text area is the viewport's only view, so the command text scrolls inside the
			// titled border.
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
			textAreaCommand.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			textAreaCommand.setWrapStyleWord(true);
			// Word wrapping stops long commands from scrolling sideways.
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
			comboBoxHost.setBounds(new java.awt.Rectangle(148,34,240,25));
		}
		return comboBoxHost;
	}
	
	
	/**
	 * Reads every field, including the hidden owner and type fields. If nothing is selected in the
	 * combo box, getSelectedItem returns null, so the host is null.
	 */
	public Command getCommandPanelInfo()
	{
		Command info = new Command();
		info.setName(getTextFieldName().getText());
		info.setOwner(getTextFieldOwner().getText());
		info.setType(getTextFieldType().getText());
		// The cast throws ClassCastException if a non-String item is selected.
		info.setHost((String)getComboBoxHost().getSelectedItem());
		info.setUserName(getTextFieldUser().getText());
		info.setCommand(getTextAreaCommand().getText());
		info.setDelete(isDelete());
		info.setUpdate(isUpdate());
		info.setInsert(isInsert());
		info.setOriginalName(getOriginalName());
		
		return info;
	}

	/**
	 * Loads every value, hidden fields and flags included, into the form. The host is passed to
	 * setSelectedItem, so a non-editable combo box that does not contain that value leaves its
	 * selection unchanged.
	 */
	public void setCommandPanelInfo(Command info)
	{
		getTextFieldName().setText(info.getName());
		getTextFieldOwner().setText(info.getOwner());;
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
	 * Loads whatever defaults a new Command carries, which clears any previously shown record.
	 */
	public void init() 
	{
		Command info = new Command();
		setCommandPanelInfo(info);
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

	private JPanel getUpperPanel()
	{
		if (upperPanel == null)
		{
			// The owner and type labels and fields are created disabled and hidden: they keep
			// their values for the round trip but are never shown to the user.
			labelType = new JLabel();
			labelType.setBounds(new java.awt.Rectangle(401,34,69,22));
			labelType.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			labelType.setEnabled(false);
			labelType.setText("type");
			labelType.setVisible(false);
			labelOwner = new JLabel();
			labelOwner.setBounds(new java.awt.Rectangle(401,11,69,22));
			labelOwner.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			labelOwner.setEnabled(false);
			labelOwner.setText("owner");
			labelOwner.setVisible(false);
			labelUser = new JLabel();
			labelUser.setBounds(new java.awt.Rectangle(58,59,80,22));
			labelUser.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			labelUser.setText(LocalStrings.getString("CommandPanel.Label_User"));
			upperPanel = new JPanel();
			// A null layout puts each child at its explicit bounds. The 99-pixel preferred height
			// becomes the NORTH region's height, which fits the lowest row (user field at y 60,
			// height 22, bottom 82).
			upperPanel.setLayout(null);
			upperPanel.setPreferredSize(new java.awt.Dimension(99,99));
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
	 * A public blue status label in the SOUTH region, 20 pixels high; this panel never sets its
	 * text, so callers do.
	 */
	public JLabel getStatusTextField()
	{
		if (statusTextField == null)
		{
			statusTextField = new JLabel();
			statusTextField.setForeground(Color.blue);
			statusTextField.setPreferredSize(new java.awt.Dimension(20,20));
			statusTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return statusTextField;
	}

	private JPanel getLeftPad()
	{
		if (leftPad == null)
		{
			leftPad = new JPanel();
			leftPad.setLayout(null);
			// Used only as a 20-pixel spacer on the WEST side; its counterpart on the EAST side is
			// identical.
			leftPad.setPreferredSize(new java.awt.Dimension(20,20));
		}
		return leftPad;
	}

	private JPanel getRightPad()
	{
		if (rightPad == null)
		{
			rightPad = new JPanel();
			rightPad.setLayout(null);
			rightPad.setPreferredSize(new java.awt.Dimension(20,20));
		}
		return rightPad;
	}

	public JTextField getTextFieldUser()
	{
		if (textFieldUser == null)
		{
			textFieldUser = new JTextField();
			textFieldUser.setBounds(new java.awt.Rectangle(148,60,240,22));
		}
		return textFieldUser;
	}

	private JTextField getTextFieldOwner()
	{
		if (textFieldOwner == null)
		{
			textFieldOwner = new JTextField();
			textFieldOwner.setBounds(new java.awt.Rectangle(481,11,69,22));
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
			textFieldType.setBounds(new java.awt.Rectangle(481,34,69,22));
			textFieldType.setEnabled(false);
			textFieldType.setVisible(false);
		}
		return textFieldType;
	}

}
