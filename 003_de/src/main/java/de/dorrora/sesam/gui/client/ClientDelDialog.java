/*
 * Explains why a client cannot be deleted by listing the loaders, drives and tasks that still
 * refer to it, each in its own scrolled list. The four-argument constructor stores the database
 * connection, sets a title naming the client, and fills the lists. The lists are filled through a
 * ClientDataAccess built lazily from that connection. The only button, OK, and closing the window
 * both save the dialog bounds through Placer and then dispose it.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.ClientDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClientDelDialog extends JDialog
{

    private static final long serialVersionUID = 8710578400749721164L;
    /**
     * Connection used to build dataAccess. Replacing it through setServerConnection drops the
     * cached access object.
     */
    LocalDBConns dbConnection;
    private ClientDataAccess dataAccess = null;

    /**
     * The widget fields are declared below the constructors, but field initializers run before any
     * constructor body, so the widgets already exist here.
     */
    public ClientDelDialog(SepFrame parent)
    {
        super( parent );
        setModal( true );
        getContentPane().setLayout( null );
        setSize( 460, 311 );
        setVisible( false );
        labelClient.setText( LocalStrings.getString( "ClientDelDialog.Label_Following_Entries_Client" ) );
        getContentPane().add( labelClient );
        labelClient.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        labelClient.setBounds( 5, 9, 449, 28 );
        JLabel1.setText( LocalStrings.getString( "ClientDelDialog.Text_Remove_Active_Entries" ) );
        getContentPane().add( JLabel1 );
        JLabel1.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        JLabel1.setBounds( 5, 220, 449, 23 );
        // The three lists sit side by side at x 13, 160 and 307. Each is 140 wide, which leaves a
        // 7 pixel gap between them inside the bordered panel spanning x 5..454 and y 48..212.
        scrollPane1.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        scrollPane1.setOpaque( true );
        getContentPane().add( scrollPane1 );
        scrollPane1.setBounds( 13, 85, 140, 120 );
        scrollPane1.getViewport().add( aktLoaderList );
        aktLoaderList.setBounds( 0, 0, 122, 117 );
        scrollPane2.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        scrollPane2.setOpaque( true );
        getContentPane().add( scrollPane2 );
        scrollPane2.setBounds( 160, 85, 140, 120 );
        scrollPane2.getViewport().add( aktDrivesList );
        aktDrivesList.setBounds( 0, 0, 122, 117 );
        ScrollPane3.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        ScrollPane3.setOpaque( true );
        getContentPane().add( ScrollPane3 );
        ScrollPane3.setBounds( 307, 85, 140, 120 );
        ScrollPane3.getViewport().add( aktTasksList );
        aktTasksList.setBounds( 0, 0, 122, 117 );
        loaderLabel.setText( LocalStrings.getString( "ClientDelDialog.Text_Loaders" ) );
        getContentPane().add( loaderLabel );
        loaderLabel.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        loaderLabel.setBounds( 14, 56, 122, 23 );
        JLabel2.setText( LocalStrings.getString( "ClientDelDialog.Text_Drives" ) );
        getContentPane().add( JLabel2 );
        JLabel2.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        JLabel2.setBounds( 161, 56, 122, 23 );
        JLabel3.setText( LocalStrings.getString( "ClientDelDialog.Text_Tasks" ) );
        getContentPane().add( JLabel3 );
        JLabel3.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        JLabel3.setBounds( 308, 56, 122, 23 );
        JPanel1.setBorder( lineBorder1 );
        JPanel1.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
        getContentPane().add( JPanel1 );
        JPanel1.setBounds( 5, 48, 449, 164 );
        buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
        getContentPane().add( buttonPanel );
        buttonPanel.setBounds( 5, 252, 449, 35 );
        OKButton.setText( LocalStrings.getString( "ClientDelDialog.Button_Ok" ) );
        OKButton.setActionCommand( LocalStrings.getString( "ClientDelDialog.Button_Cancel" ) );
        buttonPanel.add( OKButton );
        OKButton.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        OKButton.setBounds( 393, 5, 51, 25 );
        SymAction lSymAction = new SymAction();
        // Only OKButton gets a listener, and SymAction ignores any other source.
        OKButton.addActionListener( lSymAction );
        SymWindow aSymWindow = new SymWindow( this );
        this.addWindowListener( aSymWindow );
        // Restores bounds saved by an earlier doDisposeAction. The dialog is centered only when no
        // saved bounds are available.
        if ( !Placer.retrieveBounds( this ) )
        {
            centerScreen();
        }
    }

    public ClientDelDialog()
    {
        this( (SepFrame)null );
    }

    public ClientDelDialog(SepFrame parent, String sTitle, String iconValue, LocalDBConns dbConnection)
    {
        this( parent );

        // Must be assigned before populateScrollPanes, because the first getDataAccess call
        // captures whatever connection is current at that moment.
        this.dbConnection = dbConnection;
        // The title is a localized prefix, then the client name from sTitle, then a localized
        // suffix.
        setTitle( new StringBuffer().append( LocalStrings.getString( "ClientDelDialog.Title_Delete_Client" ) )
                                    .append( sTitle ).append( LocalStrings.getString( "ClientDelDialog.Title_Deleting_Denied" ) )
                                    .toString() );

        // iconValue identifies the client whose loaders, drives and tasks are listed.
        populateScrollPanes( iconValue );
    }

    /** Make the dialog visible. */
    public void setVisible(boolean b)
    {
        if ( b )
        {
            // Showing always places the dialog at 50,50, which replaces any location set by Placer
            // or centerScreen.
            setLocation( 50, 50 );
        }
        super.setVisible( b );
    }

    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Centers by halving the free space with integer division. A 1024x768 screen and a 460x311
        // dialog give 282,228.
        setLocation( ( dim.width - abounds.width ) / 2, ( dim.height - abounds.height ) / 2 );
        requestFocus();
    }

    public static void main(String args[])
    {
        (new ClientDelDialog()).setVisible( true );
    }

    /** Make sure the frame is of the right size when it's made visible. */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // Applies the same one-time inset growth as CalendarDialog: the size set before the peer
        // exists becomes the content size.
        super.addNotify();

        if ( frameSizeAdjusted )
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }

    boolean frameSizeAdjusted = false;
    JLabel labelClient = new JLabel();
    JLabel JLabel1 = new JLabel();
    JScrollPane scrollPane1 = new JScrollPane();
    JList aktLoaderList = new JList();
    JScrollPane scrollPane2 = new JScrollPane();
    JList aktDrivesList = new JList();
    JScrollPane ScrollPane3 = new JScrollPane();
    JList aktTasksList = new JList();
    JLabel loaderLabel = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel3 = new JLabel();
    JPanel JPanel1 = new JPanel();
    LineBorder lineBorder1 = new LineBorder();
    JPanel buttonPanel = new JPanel();
    JButton OKButton = new JButton();

    public void populateScrollPanes(String iconValue)
    {
        // Each array is copied into a fresh Vector for its own list, and an empty array gives an
        // empty list. The arrays must not be null, because their length is read.
        Vector v = new Vector();

        // Three separate lookups by iconValue, all made through the same cached data access
        // object.
        String[] loaderNums = getDataAccess().getLoaderNumsFromHwLoaders( iconValue );
        for (int i = 0; i < loaderNums.length; i++)
            v.addElement( loaderNums[i] );
        aktLoaderList.setListData( v );

        v = new Vector();
        String[] driveNums = getDataAccess().getDriveNumsFromHwDrives( iconValue );
        for (int i = 0; i < driveNums.length; i++)
            v.addElement( driveNums[i] );
        aktDrivesList.setListData( v );

        v = new Vector();
        String[] tasks = getDataAccess().getTasksFromTask( iconValue );
        for (int i = 0; i < tasks.length; i++)
            v.addElement( tasks[i] );
        aktTasksList.setListData( v );
    }


    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if ( object == OKButton )
                OKButton_actionPerformed( event );
        }
    }

    /**
     * OK only closes the dialog; the code shown deletes and changes nothing.
     */
    void OKButton_actionPerformed(ActionEvent event)
    {
        OKButton_actionPerformed_Interaction1( event );
    }

    void OKButton_actionPerformed_Interaction1(ActionEvent event)
    {
        doDisposeAction();
    }

    /**
     * Static listener that holds the dialog explicitly. Both handlers ignore events from other
     * windows.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final ClientDelDialog clientDelDialog;

        SymWindow(ClientDelDialog clientDelDialog)
        {
            this.clientDelDialog = clientDelDialog;
        }


        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if ( object == clientDelDialog )
                clientDelDialog.ClientDelDialog_windowOpened( event );
        }


        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if ( object == clientDelDialog )
                clientDelDialog.ClientDelDialog_windowClosing( event );
        }
    }

    void ClientDelDialog_windowOpened(WindowEvent event)
    {
        try
        {
            // Moves keyboard focus to OK when the window opens, and ignores any exception.
            OKButton.requestFocus();
        }
        catch (Exception ex)
        {
        }
    }

    void ClientDelDialog_windowClosing(WindowEvent event)
    {
        // Closing the window saves the bounds and disposes the dialog exactly as OK does.
        doDisposeAction();
    }

    /* UTILITY METHODS */

    private void doDisposeAction()
    {
        try
        {
            // Bounds are saved before dispose so that the next dialog can restore them through
            // retrieveBounds. A failure in either step is swallowed.
            Placer.saveBounds( this );
            this.dispose();
        }
        catch (Exception _ex)
        {
        }
    }

    String getCVSId()
    {
        // Returns a fixed revision identifier string.
        return "$Id: ClientDelDialog.java,v 1.19 2008/11/10 16:35:43 wf Exp $";
    }

    public ClientDataAccess getDataAccess()
    {
        if ( dataAccess == null )
        {
            // Created on first use with the connection current at that time, then reused on later
            // calls.
            dataAccess = new ClientDataAccess( getServerConnection() );
        }
        return dataAccess;
    }

    public void setDataAccess(ClientDataAccess dataAccess)
    {
        // Passing null makes the next getDataAccess call build a new instance.
        this.dataAccess = dataAccess;
    }

    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;
        // Clears the cached access object so the new connection takes effect on the next use.
        setDataAccess( null );
    }
}
