/*
 * Shows a modal date picker and hands the chosen date back to the caller that opened it. The
 * embedded JCalendar reports each pick through propertyChange, which formats it into timestamp and
 * shows it in the title. The OK and Cancel buttons and the window-close handler all lead into
 * SymAction. On save, SymAction passes whichField and timestamp to the caller's updateTextField
 * and then disposes the dialog. Closing the window after a pick asks whether to apply the date;
 * closing before any pick just cancels.
 */
package de.dorrora.sesam.gui.client;

import CalendarBean.JCalendar;

import de.dorrora.sesam.gui.client.media.FilterEOLPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.border.LineBorder;

public class CalendarDialog extends JDialog implements PropertyChangeListener {

	private static final long serialVersionUID = -822698925423414622L;
	JFrame parent;
	/**
	 * Each caller constructor sets exactly one of father, gSDMParent and filterEOLPanel. The
	 * JFrame-only and no-argument constructors leave all three null, so saving then only closes
	 * the dialog.
	 */
	UpdateableJDialog father = null;
	ScheduleDialog gSDMParent = null;
	FilterEOLPanel filterEOLPanel = null;
	/**
	 * Passed back unchanged as the first argument of the caller's updateTextField; this class does
	 * not otherwise read it.
	 */
	String whichField;
	boolean frameSizeAdjusted = false;
	JCalendar jcalendar = new JCalendar();
	private Calendar calendar;
	/**
	 * Stays null until the calendar fires a "calendar" change; save and exit treat null as nothing
	 * chosen and just close.
	 */
	private String timestamp = null;
	private JPanel buttonPanel = null;
	private JButton jButtonSave = null;
	private JButton jButtonCancel = null;
	BasicAction exitAction = new BasicAction();
	BasicAction cancelAction = new BasicAction();
	BasicAction saveAction = new BasicAction();
	LineBorder lineBorder1 = new LineBorder(Color.white);


	public CalendarDialog(JFrame parent) {
		super(parent);
		this.parent = parent;
		setModal(true);
		// With no layout manager the children sit at their setBounds positions. The calendar
		// starts at y 7 with height 220, so it ends at y 227, and the button panel starts at y
		// 229.
		getContentPane().setLayout(null);
		setSize(178, 260);
		setVisible(false);
		getContentPane().add(jcalendar);
		calendar = Calendar.getInstance();
		jcalendar.setCalendar(calendar);
		jcalendar.setBounds(3,7,173,220);
		// Registering only after setCalendar means any change event caused by that initial call is
		// not received here.
		jcalendar.addPropertyChangeListener(this);
		getContentPane().add(getButtonPanel());

		SymWindow symWindow = new SymWindow(this);
		this.addWindowListener(symWindow);
		SymAction symAction = new SymAction();
		exitAction.addActionListener(symAction);
		cancelAction.addActionListener(symAction);
		saveAction.addActionListener(symAction);

	}
	public CalendarDialog() {
		this((JFrame) null);
	}
	public CalendarDialog(JFrame parent, UpdateableJDialog caller, String whichField, String sTitle, int x, int y) {
		this(parent);
		this.setLocation(x,y);
		this.setTitle(sTitle);
		father = caller;
		this.whichField = whichField;
	}
	public CalendarDialog(JFrame parent, ScheduleDialog caller, String whichField, String sTitle, int x, int y) {
		this(parent);
		this.setLocation(x,y);
		this.setTitle(sTitle);
		gSDMParent = caller;
		this.whichField = whichField;
	}
	public CalendarDialog(JFrame parent, FilterEOLPanel caller, String whichField, String sTitle, int x, int y) {
		this(parent);
		this.setLocation(x,y);
		this.setTitle(sTitle);
		filterEOLPanel = caller;
		this.whichField = whichField;
	}
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Treats the 178x260 set in the constructor as the content size. The size is read before the
	 * native peer exists, and then the insets the peer reports are added. With insets of 4 left, 4
	 * right, 30 top and 4 bottom, the window becomes 186x294. frameSizeAdjusted stops the insets
	 * being added a second time if addNotify runs again, for example after dispose and re-showing.
	 */
	public void addNotify() {

		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}
	

	/**
	 * Only the "calendar" property is handled. The new Calendar is formatted as a medium-style
	 * date in the default locale, and that same string is both the title and the value save hands
	 * back.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("calendar")) {
			calendar = (Calendar)evt.getNewValue();
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault());
			timestamp = df.format(calendar.getTime());
			setTitle(timestamp);
			repaint();
		}
	}
	
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.setBounds(new java.awt.Rectangle(3,229,173,31));
			buttonPanel.setBorder(lineBorder1);
			buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,2,2));
			buttonPanel.add(getJButtonSave(), null);
			buttonPanel.add(getJButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jButtonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private javax.swing.JButton getJButtonSave() {
		if (jButtonSave == null) {
			jButtonSave = new javax.swing.JButton();
			jButtonSave.setAction(saveAction);
			jButtonSave.setBounds(new java.awt.Rectangle(0,0,80,25));
			// setText must follow setAction, because setAction copies the action's properties,
			// including its name, onto the button and would replace an earlier text.
			jButtonSave.setText(LocalStrings.getString("CalendarDialog.Button_Ok"));
		}
		return jButtonSave;
	}

	/**
	 * This method initializes jButtonCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private javax.swing.JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new javax.swing.JButton();
			jButtonCancel.setAction(cancelAction);
			jButtonCancel.setBounds(new java.awt.Rectangle(0,0,80,25));
			jButtonCancel.setText(LocalStrings.getString("CalendarDialog.Button_Cancel"));
		}
		return jButtonCancel;
	}


	class SymWindow extends java.awt.event.WindowAdapter {
		private final CalendarDialog calendarDialog;

		SymWindow(CalendarDialog adaptee) {
			calendarDialog = adaptee;
		}
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == calendarDialog)
				CalendarDialog_windowOpened(event);
		}

		private void CalendarDialog_windowOpened(java.awt.event.WindowEvent event)
		{
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == calendarDialog)
				CalendarDialog_windowClosing(event);
		}

		private void CalendarDialog_windowClosing(java.awt.event.WindowEvent event)
		{
			// Hands a frame close to exitAction, on which SymAction is registered, so closing
			// after a pick leads to the apply-or-discard prompt.
			this.calendarDialog.exitAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"exit"));
		}
	}
	
	class SymAction implements java.awt.event.ActionListener {
		/**
		 * Dispatches by comparing the event source with the three action fields; an event from any
		 * other source does nothing.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == exitAction)
				exitAction_actionPerformed(event);
			else if (object == cancelAction)
				cancelAction_actionPerformed(event);
			else if (object == saveAction)
				saveAction_actionPerformed(event);
		}

		/**
		 * With no date picked there is nothing to apply, so it cancels without asking. Otherwise
		 * it asks Yes/No with No preselected: No or dismissing the prompt (CLOSED_OPTION) discards
		 * the date, and only Yes saves it.
		 */
		private void exitAction_actionPerformed(ActionEvent event) {
			if (CalendarDialog.this.getTimestamp() == null) {
				cancelAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"cancel"));
				return;
			}
			String yesLabel = LocalStrings.getString("CalendarDialog.Button_Yes");
			String noLabel = LocalStrings.getString("CalendarDialog.Button_No");
			int reply = JOptionPane.showOptionDialog(CalendarDialog.this,
												LocalStrings.getString("CalendarDialog.SaveChanges"),
												LocalStrings.getString("CalendarDialog.ApplyDate"),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE,
												null,
												new Object[] { yesLabel, noLabel },
												noLabel);
			if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION)
				cancelAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"cancel"));
			else
				saveAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"save"));
		}

		private void cancelAction_actionPerformed(ActionEvent event) {
			doDispose();
		}

		/**
		 * Delivers the date to the first non-null caller in the order father, gSDMParent,
		 * filterEOLPanel, then disposes. With no date or no caller it only disposes.
		 */
		private void saveAction_actionPerformed(ActionEvent event) {
			if (CalendarDialog.this.getTimestamp() == null) {
				doDispose();
				return;
			}

			if (father != null) {
				father.updateTextField(whichField,timestamp);
			}
			else if (gSDMParent != null) {
				gSDMParent.updateTextField(whichField,timestamp);
			}
			else if (filterEOLPanel != null) {
				filterEOLPanel.updateTextField(whichField,timestamp);
			}

			doDispose();
		}

		/**
		 * Shared closing step for cancel and save. Any exception from dispose is caught here, so
		 * the action handler returns normally.
		 */
		private void doDispose() {
			try {
				CalendarDialog.this.dispose();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * CVS Identification
	 */
	String getCVSId() {
		return "$Id: CalendarDialog.java,v 1.15 2007/09/10 11:37:36 someuser Exp $";
	}
}
