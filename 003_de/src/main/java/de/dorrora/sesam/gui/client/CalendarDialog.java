/*
 * Shows a modal date picker and returns the chosen date as text to whichever caller it was built
 * for. The JCalendar reports each change through propertyChange, which stores a medium-style date
 * string in timestamp and also shows it as the title. The OK and Cancel buttons and the closing of
 * the window each go through a BasicAction, and one SymAction listener picks what to run by event
 * source. Saving writes timestamp into the first non-null target among a text field and three
 * kinds of owner, passing whichField to an owner so it knows which field to fill, and then
 * disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import CalendarBean.JCalendar;

import de.dorrora.sesam.gui.client.media.FilterEOLPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.swing.JXOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Dies ist der Dialog, der bei Aufruf des Kalenders angezeigt wird.
 **/
public class CalendarDialog extends JDialog implements PropertyChangeListener
{
    private static final long serialVersionUID = -822698925423414622L;
    JFrame parent;
    /**
     * Each caller-specific constructor sets exactly one of these four targets. The plain
     * constructors set none of them, so saving then only closes the dialog.
     */
    UpdateableJDialog father = null;
    ScheduleDialog gSDMParent = null;
    FilterEOLPanel filterEOLPanel = null;
    JTextField fieldToFill = null;
    /**
     * Key passed to the owner's updateTextField so the owner can tell which of its date fields to
     * fill. It stays null when fieldToFill is the target.
     */
    String whichField;
    boolean frameSizeAdjusted = false;
    JCalendar jcalendar = new JCalendar();
    private Calendar calendar;
    /**
     * Stays null until the user changes the date in the calendar. An untouched dialog therefore
     * saves nothing, and closing it asks no question.
     */
    private String timestamp = null;
    private JPanel buttonPanel = null;
    private JButton jButtonSave = null;
    private JButton jButtonCancel = null;
    BasicAction exitAction = new BasicAction();
    BasicAction cancelAction = new BasicAction();
    BasicAction saveAction = new BasicAction();
    LineBorder lineBorder1 = new LineBorder( Color.white );

    public CalendarDialog(JFrame parent)
    {
        super( parent );
        this.parent = parent;
        setModal( true );
        // With no layout manager every child needs explicit bounds. The calendar covers x 3..176
        // and y 7..227, and the button panel sits below it from y 229.
        getContentPane().setLayout( null );
        setSize( 178, 260 );
        setVisible( false );
        getContentPane().add( jcalendar );
        // The calendar starts on the current date. The listener is added after setCalendar, so
        // that initial value never sets timestamp; only a change made by the user does.
        calendar = Calendar.getInstance();
        jcalendar.setCalendar( calendar );
        jcalendar.setBounds( 3, 7, 173, 220 );
        jcalendar.addPropertyChangeListener( this );
        getContentPane().add( getButtonPanel() );

        // Closing the window does not dispose the dialog directly. SymWindow forwards the close to
        // exitAction, which may ask whether to keep the picked date.
        SymWindow aSymWindow = new SymWindow( this );
        this.addWindowListener( aSymWindow );

        // One SymAction serves all three actions and tells them apart by the event source.
        SymAction lSymAction = new SymAction();
        exitAction.addActionListener( lSymAction );
        cancelAction.addActionListener( lSymAction );
        saveAction.addActionListener( lSymAction );
    }

    public CalendarDialog()
    {
        this( (JFrame)null );
    }

    public CalendarDialog(JFrame parent, UpdateableJDialog caller, String whichField, String sTitle, int x, int y)
    {
        this( parent );
        // The title given here is replaced by the formatted date as soon as the user picks one.
        this.setLocation( x, y );
        setTitle( sTitle );
        father = caller;
        this.whichField = whichField;
    }

    public CalendarDialog(JFrame parent, ScheduleDialog caller, String whichField, String sTitle, int x, int y)
    {
        this( parent );
        this.setLocation( x, y );
        setTitle( sTitle );
        gSDMParent = caller;
        this.whichField = whichField;
    }

    public CalendarDialog(JFrame parent, FilterEOLPanel caller, String whichField, String sTitle, int x, int y)
    {
        this( parent );
        this.setLocation( x, y );
        setTitle( sTitle );
        filterEOLPanel = caller;
        this.whichField = whichField;
    }

    public CalendarDialog(JFrame parent, JTextField caller, String sTitle, int x, int y)
    {
        this( parent );
        this.setLocation( x, y );
        setTitle( sTitle );
        // The date is written straight into this field on save, so whichField is left null.
        fieldToFill = caller;
    }

    /** Make the dialog visible. */
    public void setVisible(boolean b)
    {
        super.setVisible( b );
    }

    /** Make sure the frame is of the right size when it's made visible. */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        // Size is read before super.addNotify because the insets are known only once the native
        // peer exists. The stored size is then treated as the content size and grown by the
        // insets.
        super.addNotify();
        if ( frameSizeAdjusted )
            return;
        // The flag stops a later addNotify, such as a re-show after dispose, from adding the
        // insets again. For example, insets of 4, 4, 23 and 4 turn 178x260 into 186x287.
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        // Adjust size of frame according to the insets
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only the calendar property is handled; other property changes from JCalendar are
        // ignored.
        if ( evt.getPropertyName().equals( "calendar" ) )
        { // check the property name
            calendar = (Calendar)evt.getNewValue();
            // Uses the default locale's medium style, which is the same text later written into
            // the target field. The repaint refreshes the dialog after the title change.
            DateFormat df = DateFormat.getDateInstance( DateFormat.MEDIUM, Locale.getDefault() );
            timestamp = df.format( calendar.getTime() );
            setTitle( timestamp );
            repaint();
        }
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Builds the OK/Cancel panel on the first call and returns the same instance on later calls.
     */
    private JPanel getButtonPanel()
    {
        if ( buttonPanel == null )
        {
            buttonPanel = new JPanel();
            buttonPanel.setBounds( new Rectangle( 3, 229, 173, 31 ) );
            buttonPanel.setBorder( lineBorder1 );
            buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 2, 2 ) );
            buttonPanel.add( getJButtonSave(), null );
            buttonPanel.add( getJButtonCancel(), null );
        }
        return buttonPanel;
    }

    private JButton getJButtonSave()
    {
        if ( jButtonSave == null )
        {
            jButtonSave = new JButton();
            jButtonSave.setAction( saveAction );
            jButtonSave.setBounds( new Rectangle( 0, 0, 80, 25 ) );
            // setText comes after setAction because setAction copies the action's name into the
            // button text, which would overwrite the localized label.
            jButtonSave.setText( LocalStrings.getString( "CalendarDialog.Button_Ok" ) );
        }
        return jButtonSave;
    }

    private JButton getJButtonCancel()
    {
        if ( jButtonCancel == null )
        {
            jButtonCancel = new JButton();
            jButtonCancel.setAction( cancelAction );
            jButtonCancel.setBounds( new Rectangle( 0, 0, 80, 25 ) );
            jButtonCancel.setText( LocalStrings.getString( "CalendarDialog.Button_Cancel" ) );
        }
        return jButtonCancel;
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            // Dispatches on the identity of the event source; an event from any other source does
            // nothing.
            if ( object == exitAction )
                exitAction_actionPerformed( event );
            else if ( object == cancelAction )
                cancelAction_actionPerformed( event );
            else if ( object == saveAction )
                saveAction_actionPerformed( event );
        }

        private void exitAction_actionPerformed(ActionEvent event)
        {
            // Without a picked date there is nothing to keep, so closing acts like Cancel.
            if ( getTimestamp() == null )
            {
                cancelAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "cancel" ) );
            }
            else
            {
                String string1 = LocalStrings.getString( "CalendarDialog.Button_Yes" );
                String string2 = LocalStrings.getString( "CalendarDialog.Button_No" );
                Object[] options =
                    {
                        string1,
                        string2 };
                // No is the preselected option.
                Object initialValue = string2;
                int reply =
                    JXOptionPane.showOptionDialog( CalendarDialog.this, LocalStrings.getString( "CalendarDialog.SaveChanges" ),
                                                   LocalStrings.getString( "CalendarDialog.ApplyDate" ), JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null, options, initialValue );
                // A reply of 1 or -1 discards the date, and any other reply, such as 0, saves it.
                // With the options array as built here, index 1 is No.
                if ( reply == 1 || reply == -1 )
                {
                    cancelAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "cancel" ) );
                }
                else
                {
                    saveAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "save" ) );
                }
            }
        }

        private void cancelAction_actionPerformed(ActionEvent event)
        {
            doDispose();
        }

        private void saveAction_actionPerformed(ActionEvent event)
        {
            // Checked again because OK can be pressed before any date was picked.
            if ( getTimestamp() == null )
            {
                doDispose();
            }
            else
            {
                // Only the first non-null target receives the date, checked in this fixed order.
                // The dialog is disposed whether or not any target was set.
                if ( fieldToFill != null )
                {
                    fieldToFill.setText( timestamp );
                }
                else if ( father != null )
                {
                    ( (UpdateableJDialog)father ).updateTextField( whichField, timestamp );
                }
                else if ( gSDMParent != null )
                {
                    gSDMParent.updateTextField( whichField, timestamp );
                }
                else if ( filterEOLPanel != null )
                {
                    filterEOLPanel.updateTextField( whichField, timestamp );
                }
                doDispose();
            }
        }

        private void doDispose()
        {
            try
            {
                // An exception thrown by dispose is swallowed and does not reach the action's
                // caller.
                CalendarDialog.this.dispose();
            }
            catch (Exception _ex)
            {
            }
        }
    }

    /**
     * Static nested listener that holds the dialog in an explicit field rather than through an
     * outer instance.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final CalendarDialog calendarDialog;

        SymWindow(CalendarDialog calendarDialog)
        {
            this.calendarDialog = calendarDialog;
        }

        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if ( object == calendarDialog )
                CalendarDialog_windowOpened( event );
        }

        private void CalendarDialog_windowOpened(WindowEvent event)
        {
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if ( object == calendarDialog )
                CalendarDialog_windowClosing( event );
        }

        private void CalendarDialog_windowClosing(WindowEvent event)
        {
            // Closing the window is routed through exitAction so the user can be asked whether to
            // keep a picked date.
            calendarDialog.exitAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "exit" ) );
        }
    }

    String getCVSId()
    {
        // Returns a fixed revision identifier string.
        return "$Id: CalendarDialog.java,v 1.18 2008/12/10 15:20:55 wf Exp $";
    }
}
