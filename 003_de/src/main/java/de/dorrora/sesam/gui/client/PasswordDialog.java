/*
 * Dialog that asks for a mail account name and password. When the window opens, it prefills both
 * fields from the first account returned by a lazily built MailDataAccess. OK writes the trimmed
 * entries into a MailSupport. OK, Cancel and closing the window all end in doDisposeAction, which
 * records the bounds through Placer and disposes; only OK touches MailSupport. OK needs
 * mailSupport, and prefilling needs dbConnection; only the three-argument constructor sets both.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PasswordDialog extends JDialog
{
	private static final long serialVersionUID = -6519601144244037046L;

	JFrame parent;
	LocalDBConns dbConnection;
	MailSupport mailSupport;

	/** Fast access to the Server's data version of the Mail functions */
	private MailDataAccess dataAccess = null;

	/** Mail Server to search */
	String serverName = null;

	String getCVSId()
	{
		return( "$Id: PasswordDialog.java,v 1.22 2008/11/10 16:35:43 wf Exp $" );
	}

	/**
	 * Field initializers run before this body, so every component used here already exists. The
	 * body builds an absolute layout for the center panel and a right-aligned flow for the
	 * buttons, restores saved bounds or centers the dialog, then wires the listeners.
	 */
	public PasswordDialog( JFrame parent )
	{
		super( parent );
		this.parent = parent;
		setTitle( LocalStrings.getString("PasswordDialog.Title_Email_access_data") ); //$NON-NLS-1$
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		setSize( 289, 179 );
		setVisible( false );
		centerPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
		// With a null layout, the center panel's labels and fields keep exactly the bounds
		// assigned below.
		centerPanel.setLayout( null );
		getContentPane().add( "Center", centerPanel );
		centerPanel.setBounds( 0, 0, 289, 140 );
		info0.setHorizontalAlignment( SwingConstants.CENTER );
		info0.setText( LocalStrings.getString("PasswordDialog.Label_Please_complete_your_access_data") ); //$NON-NLS-1$
		centerPanel.add( info0 );
		info0.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		info0.setBounds( 6, 18, 280, 18 );
		info1.setHorizontalAlignment( SwingConstants.CENTER );
		info1.setText( LocalStrings.getString("PasswordDialog.Label_For_the_determined_email_account") ); //$NON-NLS-1$
		centerPanel.add( info1 );
		info1.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		info1.setBounds( 6, 38, 280, 18 );
		userLabel.setText( LocalStrings.getString("PasswordDialog.Label_Account_name") ); //$NON-NLS-1$
		centerPanel.add( userLabel );
		userLabel.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		userLabel.setBounds( 22, 78, 100, 18 );
		centerPanel.add( benutzer );
		benutzer.setBounds( 128, 78, 140, 18 );
		passwordLabel.setText( LocalStrings.getString("PasswordDialog.Label_Password") ); //$NON-NLS-1$
		centerPanel.add( passwordLabel );
		passwordLabel.setForeground( Color.black );
		passwordLabel.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		passwordLabel.setBounds( 24, 100, 100, 18 );
		centerPanel.add( password );
		password.setBounds( 128, 100, 140, 18 );
		info0.setForeground( Color.black );
		info1.setForeground( Color.black );
		userLabel.setForeground( Color.black );
		buttonPanel.setBorder( etchedBorder1 );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		getContentPane().add( "South", buttonPanel );
		// BorderLayout and FlowLayout replace the bounds set on the button panel and its buttons
		// whenever they lay them out.
		buttonPanel.setBounds( 0, 140, 289, 39 );
		Ok.setText( LocalStrings.getString("PasswordDialog.Button_Ok") ); //$NON-NLS-1$
		Ok.setActionCommand( "OK" );
		buttonPanel.add( Ok );
		Ok.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		Ok.setBounds( 149, 7, 49, 25 );
		Cancel.setText( LocalStrings.getString("PasswordDialog.Button_Cancel") ); //$NON-NLS-1$
		Cancel.setActionCommand( "Abbruch" );
		buttonPanel.add( Cancel );
		Cancel.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		Cancel.setBounds( 203, 7, 79, 25 );

		// In Placer's centered mode retrieveBounds returns false, so the dialog is centered.
		// Otherwise the local or remote placer decides, and centering happens only if it reports
		// failure.
		if(! Placer.retrieveBounds(this))
			this.centerScreen();

		SymAction lSymAction = new SymAction();
		Ok.addActionListener( lSymAction );
		Cancel.addActionListener( lSymAction );

		SymWindow aSymWindow = new SymWindow( this );
		addWindowListener( aSymWindow );

	}	// public. PasswordDialog

	public PasswordDialog()
	{
		this( (JFrame)null );
	}	// public. PasswordDialog

	public PasswordDialog( JFrame parent, MailSupport mailSupport, LocalDBConns dbConnection )
	{
		this( parent );
		this.dbConnection = dbConnection;
		this.mailSupport = mailSupport;
	}	// public PasswordDialog

	public void setVisible( boolean b )
	{
		super.setVisible( b );
	}	// public void setVisible

	/**
	Centers this dialog on the screen.
	*/
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// Example: a 1024x768 screen and a 289x179 dialog give location (367, 294), since integer
		// division drops the halves.
		setLocation( ( dim.width - abounds.width ) / 2, ( dim.height - abounds.height ) / 2 );
		requestFocus();

	}	// public void centerScreen

	public void addNotify()
	{
		// The size is read before super.addNotify creates the native peer, because the insets are
		// only known afterwards.
		Dimension size = getSize();

		super.addNotify();

		// This flag limits the inset growth to one time even if addNotify runs again. Example:
		// insets of left 4, right 4, top 23 and bottom 4 turn 289x179 into 297x206.
		if( frameSizeAdjusted )
			return;

		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );

	}	// public void addNotify

	boolean frameSizeAdjusted = false;

	JButtonGroupPanel centerPanel = new JButtonGroupPanel();
	JLabel info0 = new JLabel();
	JLabel info1 = new JLabel();
	JLabel userLabel = new JLabel();
	JTextField benutzer = new JTextField();
	JLabel passwordLabel = new JLabel();
	JPasswordField password = new JPasswordField();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	EtchedBorder etchedBorder1 = new EtchedBorder();

	void fillDialog()
	{
		Account [] accounts = getDataAccess().getAccounts();

		// A null array leaves both fields untouched; otherwise only the first account is used.
		if( accounts != null )
		{
			Account account = accounts[0];

			benutzer.setText( account.getMailUsername() );
			password.setText( account.getMailPassword() );

		}	// if( accounts != null )

	}	// void fillDialog

	class SymAction implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			Object object = event.getSource();

			// Listeners dispatch by source identity, so only these two buttons trigger an action.
			if( object == Ok )
				Ok_actionPerformed( event );
			else if( object == Cancel )
				Cancel_actionPerformed( event );

		}	// public void actionPerformed
	}	// class SymAction

	void Ok_actionPerformed( ActionEvent event )
	{
		// Both entries are trimmed, stored password first and then user name, and only after that
		// is the dialog disposed.
		mailSupport.setPassword( password.getText().trim() );
		mailSupport.setUsername( benutzer.getText().trim() );

		doDisposeAction();

	}	// void Ok_actionPerformed

	void Cancel_actionPerformed( ActionEvent event )
	{
		// Cancel leaves MailSupport unchanged.
		doDisposeAction();

	}	// void Cancel_actionPerformed

	/**
	 * Being static, this class holds the dialog explicitly and forwards only events whose source
	 * is that same dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final PasswordDialog dialog;

		SymWindow( PasswordDialog dialog )
		{
			this.dialog = dialog;
		}

		public void windowOpened( WindowEvent event )
		{
			Object object = event.getSource();

			if( object == dialog )
				dialog.PasswordDialog_windowOpened( event );
		}

		public void windowClosing( WindowEvent event )
		{
			Object object = event.getSource();

			if( object == dialog )
				dialog.PasswordDialog_windowClosing( event );

		}	// public void windowClosing
	}	// static class SymWindow extends WindowAdapter

	void PasswordDialog_windowOpened( WindowEvent event )
	{
		// Prefilling happens when the window opens rather than in the constructor, so data access
		// is reached only once the dialog is shown.
		fillDialog();
		password.requestFocus();

	}	// PasswordDialog_windowOpened

	void PasswordDialog_windowClosing( WindowEvent event )
	{
		doDisposeAction();
	}

	private void doDisposeAction()
	{
		try
		{
			// Bounds are saved before dispose while the dialog still has its geometry. Placer
			// stores them only in recording mode and not in centered mode. Any exception from
			// either call is discarded, so closing never throws.
			Placer.saveBounds( this );
			dispose();
		}
		catch( Exception exc )
		{
		}

	}	// private void doDisposeAction

	public MailDataAccess getDataAccess() {
		// The data access is created on first use from the current connection and cached for later
		// calls.
		if( dataAccess == null )
			dataAccess = new MailDataAccess( getServerConnection() );
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached data access makes the next getDataAccess call build it against the
		// new connection.
		setDataAccess( null );
	}

	public void setDataAccess(MailDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}	// public class PasswordDialog extends JDialog
