/*
 * A Swing form for editing one Commands record: name, host choice, user name and command text,
 * plus owner and type fields that are created hidden and disabled but still carry data.
 * setCommandPanelInfo copies a record into the widgets and records its name as the original name.
 * getCommandPanelInfo builds a new record from the widgets, filtering the name and turning line
 * breaks in the command into blanks first. Each widget is created on the first call to its getter,
 * so the constructor's layout code creates them and later calls return the same instances. The
 * delete, update and insert flags are stored here only for callers to set and read.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CommandPanel extends JPanel {
	private static final long serialVersionUID = -5056600369598081887L;
	private SubSectionHeaderLabel lblCommand = UIFactory.createSubSectionHeaderLabel(I18n.get("CommandPanel.Label.Command"));
	
	/**
	 * Character limit handed to the LimitedStringControlDocument that backs the command text area.
	 */
	protected static final int MAX_COMMAND_LENGTH=255;
	
	private JTextField textFieldName = null;
	private SepLabel labelName = null;
	private JScrollPane scrollPaneCommand = null;
	private JTextArea textAreaCommand = null;
	private SepLabel labelClient = null;
	private JComboBox<?> comboBoxHost = null;

    /**
     * Name of the record last passed to setCommandPanelInfo; editing the name field does not
     * change it.
     */
    private String originalName = null;
    /**
     * These three flags are only written and read through their setters and getters; nothing else
     * in this class looks at them.
     */
    private boolean delete = false;
    private boolean update = false;
    private boolean insert = false;

    /**
     * Created lazily by getStatusTextField and never added to this panel's layout, so placing it
     * is up to the caller.
     */
    private JLabel statusTextField = null;
	private SepLabel labelUser = null;
	private JTextField textFieldUser = null;
	private SepLabel labelOwner = null;
	private SepLabel labelType = null;
	private JTextField textFieldOwner = null;
	private JTextField textFieldType = null;

	/**
	 * This is the default constructor
	 */
	public CommandPanel() {
		super();

		setMinimumSize(new Dimension(480,320));
		setPreferredSize(new Dimension(560,400));
	
		GridBagLayout gbl_upperPanel = new GridBagLayout();
		// Columns 0 and 5 are 10-pixel margins, and columns 2 and 4 have weight 1.0, so both field
		// columns share extra width. Row 5, which holds the command scroll pane, is the only row
		// with a nonzero weight (Double.MIN_VALUE). GridBagLayout shares extra height by weight,
		// so that row gets all of it.
		gbl_upperPanel.columnWidths = new int[] {10, 0, 0, 0, 0, 10, 0};
		gbl_upperPanel.rowHeights = new int[] {10, 0, 0, 0, 5, 0, 10};
		gbl_upperPanel.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_upperPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0};
		setLayout(gbl_upperPanel);

		labelName = UIFactory.createSepLabel(I18n.get("Label.Name"));
		GridBagConstraints gbc_labelName = new GridBagConstraints();
		gbc_labelName.anchor = GridBagConstraints.EAST;
		gbc_labelName.fill = GridBagConstraints.VERTICAL;
		gbc_labelName.insets = new Insets(0, 0, 5, 5);
		gbc_labelName.gridx = 1;
		gbc_labelName.gridy = 1;
		add(labelName, gbc_labelName);
		
		GridBagConstraints gbc_textFieldName = new GridBagConstraints();
		gbc_textFieldName.fill = GridBagConstraints.BOTH;
		gbc_textFieldName.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldName.gridx = 2;
		gbc_textFieldName.gridy = 1;
		add(getTextFieldName(),gbc_textFieldName);

		// The owner and type labels use literal text and start disabled and invisible, like their
		// fields, so columns 3 and 4 show nothing.
		labelOwner = UIFactory.createSepLabel("owner");
		labelOwner.setEnabled(false);
		labelOwner.setVisible(false);
		GridBagConstraints gbc_labelOwner = new GridBagConstraints();
		gbc_labelOwner.anchor = GridBagConstraints.EAST;
		gbc_labelOwner.fill = GridBagConstraints.VERTICAL;
		gbc_labelOwner.insets = new Insets(0, 0, 5, 5);
		gbc_labelOwner.gridx = 3;
		gbc_labelOwner.gridy = 1;
		add(labelOwner, gbc_labelOwner);
		
		GridBagConstraints gbc_textFieldOwner = new GridBagConstraints();
		gbc_textFieldOwner.fill = GridBagConstraints.BOTH;
		gbc_textFieldOwner.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldOwner.gridx = 4;
		gbc_textFieldOwner.gridy = 1;
		add(getTextFieldOwner(),gbc_textFieldOwner);

		// Created here but added to the layout only after the client row, in column 3 of row 2.
		labelType = UIFactory.createSepLabel("type");
		labelType.setEnabled(false);
		labelType.setVisible(false);
		
		labelClient = UIFactory.createSepLabel(I18n.get("CommandPanel.Label.Client"));
		GridBagConstraints gbc_labelClient = new GridBagConstraints();
		gbc_labelClient.anchor = GridBagConstraints.EAST;
		gbc_labelClient.fill = GridBagConstraints.VERTICAL;
		gbc_labelClient.insets = new Insets(0, 0, 5, 5);
		gbc_labelClient.gridx = 1;
		gbc_labelClient.gridy = 2;
		add(labelClient, gbc_labelClient);
		
		GridBagConstraints gbc_comboBoxHost = new GridBagConstraints();
		gbc_comboBoxHost.fill = GridBagConstraints.BOTH;
		gbc_comboBoxHost.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxHost.gridx = 2;
		gbc_comboBoxHost.gridy = 2;
		add(getComboBoxHost(),gbc_comboBoxHost);
		
		GridBagConstraints gbc_labelType = new GridBagConstraints();
		gbc_labelType.anchor = GridBagConstraints.EAST;
		gbc_labelType.fill = GridBagConstraints.VERTICAL;
		gbc_labelType.insets = new Insets(0, 0, 5, 5);
		gbc_labelType.gridx = 3;
		gbc_labelType.gridy = 2;
		add(labelType, gbc_labelType);
		
		GridBagConstraints gbc_textFieldType = new GridBagConstraints();
		// Unlike the other fields, the type field fills only horizontally and is anchored to the
		// top of its cell.
		gbc_textFieldType.anchor = GridBagConstraints.NORTH;
		gbc_textFieldType.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldType.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldType.gridx = 4;
		gbc_textFieldType.gridy = 2;
		add(getTextFieldType(),gbc_textFieldType);

	
		labelUser = UIFactory.createSepLabel(I18n.get("Label.User"));
		GridBagConstraints gbc_labelUser = new GridBagConstraints();
		gbc_labelUser.anchor = GridBagConstraints.EAST;
		gbc_labelUser.fill = GridBagConstraints.VERTICAL;
		gbc_labelUser.insets = new Insets(0, 0, 5, 5);
		gbc_labelUser.gridx = 1;
		gbc_labelUser.gridy = 3;
		add(labelUser, gbc_labelUser);

		GridBagConstraints gbc_textFieldUser = new GridBagConstraints();
		gbc_textFieldUser.fill = GridBagConstraints.BOTH;
		gbc_textFieldUser.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldUser.gridx = 2;
		gbc_textFieldUser.gridy = 3;
		add(getTextFieldUser(),gbc_textFieldUser);

		// The header and the scroll pane below it span columns 1 to 4, across both field columns.
		GridBagConstraints gbc_lblCommand = new GridBagConstraints();
		gbc_lblCommand.gridwidth = 4;
		gbc_lblCommand.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblCommand.insets = new Insets(0, 0, 5, 5);
		gbc_lblCommand.gridx = 1;
		gbc_lblCommand.gridy = 4;
		add(lblCommand,gbc_lblCommand);		

		GridBagConstraints gbc_CommandScrollPane = new GridBagConstraints();
		gbc_CommandScrollPane.gridwidth = 4;
		gbc_CommandScrollPane.fill = GridBagConstraints.BOTH;
		gbc_CommandScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_CommandScrollPane.gridx = 1;
		gbc_CommandScrollPane.gridy = 5;
		add(getScrollPaneCommand(),gbc_CommandScrollPane);
	}

	/**
	 * Creates the field on the first call; the constructor's call makes sure it exists before any
	 * caller uses it.
	 */
	public JTextField getTextFieldName() {
		if (textFieldName == null) {
			textFieldName = UIFactory.createJTextField();
		}
		return textFieldName;
	}

	public JScrollPane getScrollPaneCommand() {
		if (scrollPaneCommand == null) {
			scrollPaneCommand = UIFactory.createJScrollPane();
			// Calling getTextAreaCommand here creates the text area if it does not exist yet, so
			// the viewport never gets null.
			scrollPaneCommand.setViewportView(getTextAreaCommand());
		}
		return scrollPaneCommand;
	}

	public JTextArea getTextAreaCommand() {
		if (textAreaCommand == null) {
			textAreaCommand = UIFactory.createJTextArea();
			textAreaCommand.setWrapStyleWord(true);
			textAreaCommand.setLineWrap(true);
            // Replaces the default document, so all text later placed in the area, typed or set,
            // goes through the limited document.
            textAreaCommand.setDocument(new LimitedStringControlDocument(MAX_COMMAND_LENGTH));
			// Runs on every typed key. Text that is pasted or set with setText is flattened only
			// at the next typed key, or when getCommandPanelInfo calls correctCommandText.
			textAreaCommand.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					correctCommandText();
				}
			});
		}
		return textAreaCommand;
	}

	public JComboBox<?> getComboBoxHost() {
		if (comboBoxHost == null) {
			comboBoxHost = UIFactory.createJComboBox();
		}
		return comboBoxHost;
	}
	
    /**
     * Returns a new Commands object on each call. Owner and type are read from the hidden fields,
     * so values loaded by setCommandPanelInfo come back unchanged. The type text written with
     * toString is parsed again with CommandType.fromString.
     */
    public Commands getCommandPanelInfo() {
        
        Commands info = new Commands();
        
        info.setName(StringControl.standardStringFilter(this.getTextFieldName().getText()));
        info.setOwner(getTextFieldOwner().getText());
        info.setType(CommandType.fromString(getTextFieldType().getText()));
        // The selected host is cast to String, so the combo must hold only String items (or have
        // no selection, giving null); any other type throws ClassCastException here.
        info.setHost((String) this.getComboBoxHost().getSelectedItem());
        
        info.setUserName(this.getTextFieldUser().getText());
        
        // Flattening here makes the returned command free of CR and LF even when no key was typed
        // after a paste; it also rewrites the text area itself.
        correctCommandText();
        info.setCommand(this.getTextAreaCommand().getText());
        
        return info;
        
    }

    /**
     * Expects a non-null command whose type is non-null, because the type is turned into text with
     * toString.
     */
    public void setCommandPanelInfo(Commands command) {

        this.getTextFieldName().setText(command.getName());
        this.getTextFieldOwner().setText(command.getOwner());
        this.getTextFieldType().setText(command.getType().toString());
        // For a combo that is not editable, Swing ignores a host that is not among its items and
        // keeps the previous selection.
        this.getComboBoxHost().setSelectedItem(command.getHost());
        this.getTextFieldUser().setText(command.getUserName());
        this.getTextAreaCommand().setText(command.getCommand());
        // The original name comes from the record, not from the name field, so it ignores any
        // filtering that getCommandPanelInfo would apply.
        this.setOriginalName(command.getName());
    }
    
    /**
     * Resets the form by loading a default-constructed Commands record, which also resets the
     * original name.
     */
    public void init() {
    	setCommandPanelInfo(new Commands());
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
     * A centered, blue 20x20 label created on first use; the color comes from the UIManager key
     * Sesam.Color.Blue.
     */
    public JLabel getStatusTextField() {
        if (statusTextField == null) {
            statusTextField = UIFactory.createJLabel("");
            statusTextField.setForeground(UIManager.getColor("Sesam.Color.Blue"));
            statusTextField.setPreferredSize(new Dimension(20, 20));
            statusTextField.setHorizontalAlignment(SwingConstants.CENTER);            
        }
        
        return statusTextField;
    }
	public JTextField getTextFieldUser() {
		if (textFieldUser == null) {
			textFieldUser = UIFactory.createJTextField();
		}
		return textFieldUser;
	}

	/**
	 * Private and created hidden and disabled; it only carries the owner between
	 * setCommandPanelInfo and getCommandPanelInfo.
	 */
	private JTextField getTextFieldOwner() {
		if (textFieldOwner == null) {
			textFieldOwner = UIFactory.createJTextField();
			textFieldOwner.setEnabled(false);
			textFieldOwner.setVisible(false);
		}
		return textFieldOwner;
	}

	private JTextField getTextFieldType() {
		if (textFieldType == null) {
			textFieldType = UIFactory.createJTextField();
			textFieldType.setEnabled(false);
			textFieldType.setVisible(false);
		}
		return textFieldType;
	}

	private final static char LF = '\n'; // Ctrl-J, ^J
	private final static char CR = '\r'; // Ctrl-M, ^M
	
	// Replaces line breaks in the command text with blanks
	private void correctCommandText() {
			String text = getTextAreaCommand().getText();
			boolean mustReplaceCR = text.indexOf(CR)>=0;
			boolean mustReplaceLF = text.indexOf(LF)>=0;
			if (mustReplaceCR)
				text = text.replace(CR, ' ');
			if (mustReplaceLF)
				text = text.replace(LF, ' ');
			if (mustReplaceCR || mustReplaceLF)
				getTextAreaCommand().setText(text);
	}

}
