package de.dorrora.sesam.gui.client.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class contains a GUI-panel which shown up if restore of mails should be done.
 * It combines 2 components :
 * 1) RadioButtonGroup for choice of user folder
 * 2) RadioButtonGroup for choice of folder
 * The components which initialized in this panel are used for read back.
 */
public class TargetMailPanel extends JPanel
{
	private static final long serialVersionUID = 3907870553939021608L;
	
 	private MailUserButtonGroup mailUserButtonGroup = null;
	private MailFolderButtonGroup mailFolderButtonGroup = null;

	
	public String getCVSId() {
		return("$Id: TargetMailPanel.java,v 1.10 2009/06/05 09:09:06 jdoe Exp $");
	}	
	
	/**
	 * This is the default constructor
	 */
	public TargetMailPanel()
	{
		super();
		initialize();
		customInit();
	}

	/**
	 * This method customize the new object.
	 */
	private void customInit()
	{
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		// A right inset of 87 on column 1 and a left inset of 46 on column 0 set the horizontal
		// margins of the two groups.
		gridBagConstraints1.insets = new Insets(0, 4, 2, 87);
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipady = 0;
		gridBagConstraints1.anchor = GridBagConstraints.CENTER;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridx = 1;
		

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 46, 2, 3);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(null, RWStrings.getString("RestoreWizard.Ziel_141"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(51, 51, 51)));
		// The bounds only take effect when the parent has no layout manager. A layout manager
		// would override them.
		this.setBounds(new java.awt.Rectangle(2,150,590,98));


		// Both cells fill their area but have zero weights. GridBagLayout then centers the
		// two-column grid and does not stretch it.
		this.add(getMailUserButtonGroup(), gridBagConstraints); // 1. Spalte
		this.add(getMailFolderButtonGroup(), gridBagConstraints1); // 2. Spalte
		
	}

	
	/**
	 * This method returns the radiobutton to set the restore of mails to the
	 * original user
	 *
	 * @return JRadioButton
	 */
	JRadioButton getOriginalMailUserRB()
	{
		// The getters below delegate to the button groups, creating them on first use. The panel
		// keeps no buttons of its own.
		return this.getMailUserButtonGroup().getOriginalMailUserRB();
	}
	/**
	 * This method returns the radiobutton to set the restore of mails to a new
	 * user
	 *
	 * @return JRadioButton
	 */
	JRadioButton getNewMailUserRB()
	{
		return this.getMailUserButtonGroup().getNewMailUserRB();
	}
	
	/**
	 * This method returns the input field for new mail users
	 *
	 * @return JTextField
	 */
	JTextField getNewMailUser()
	{
		return this.getMailUserButtonGroup().getNewMailUser();
	}
	/**
	 * This method returns the radiobutton to set the restore of mails to the
	 * original folder 
	 *
	 * @return JRadioButton
	 */
	JRadioButton getOriginalMailFolderRB()
	{
		return this.getMailFolderButtonGroup().getOriginalMailFolderRB();
	}
	/**
	 * This method returns the radiobutton to set the restore of mails to a new
	 * folder
	 *
	 * @return JRadioButton
	 */
	JRadioButton getNewMailFolderRB()
	{
		return this.getMailFolderButtonGroup().getNewMailFolderRB();
	}
	
	/**
	 * This method returns the input field for new mail folders
	 *
	 * @return JTextField
	 */
	JTextField getNewMailFolder()
	{
		return this.getMailFolderButtonGroup().getNewMailFolder();
	}
	
	/**
	 * This method initializes MailUserButtonGroup
	 *
	 * @return MailUserButtonGroup
	 */
	MailUserButtonGroup getMailUserButtonGroup()
	{
		if ( mailUserButtonGroup == null ) {
			mailUserButtonGroup = new MailUserButtonGroup();
			mailUserButtonGroup.setVisible(true);
		}
		return mailUserButtonGroup;
	}
	/**
	 * This method initializes MailFolderButtonGroup
	 *
	 * @return MailFolderButtonGroup
	 */
	MailFolderButtonGroup getMailFolderButtonGroup()
	{
		if ( mailFolderButtonGroup == null ) {
			mailFolderButtonGroup = new MailFolderButtonGroup();
			mailFolderButtonGroup.setOpaque(true);
			mailFolderButtonGroup.setVisible(true);
		}
		return mailFolderButtonGroup;
	}
	
}
