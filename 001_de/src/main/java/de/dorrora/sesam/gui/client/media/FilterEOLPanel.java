/*
 * Row of date filter controls: a checkbox that switches the filter on, a spinner choosing between
 * two localized modes, a date text field and a button that opens a calendar dialog. The three date
 * controls start disabled and are enabled or disabled together with the checkbox. Components are
 * created lazily by their getters and placed left to right in a flow layout by initialize. A date
 * written through updateTextField is announced to listeners registered on this panel as a
 * "date_changed" property change.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.swing.SpinnerCircularListModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class FilterEOLPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JSpinner jSpinner = null;
	private JTextField textFieldDate = null;
	private JButton buttonDate = null;
	private JCheckBox checkBoxActive = null;
	
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * This is the default constructor
	 */
	public FilterEOLPanel() {
		super();
		initialize();
		// Runs after initialize has created the controls; disabling them matches the checkbox,
		// which starts unselected.
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(290, 28);
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.setPreferredSize(new Dimension(290, 28));
		this.add(getCheckBoxActive(), null);
		this.add(getJSpinner(), null);
		this.add(getTextFieldDate(), null);
		this.add(getButtonDate(), null);
	}
	
	/*
	 * Internal initialisation
	 */
	private void customInit() {
        // set icon
        ImageLoader imageLoader = new ImageLoader();
        Image arrowdown = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/arrowdown.gif"));
        getButtonDate().setIcon(new ImageIcon(arrowdown));
        getJSpinner().setEnabled(false);
        getTextFieldDate().setEnabled(false);
        getButtonDate().setEnabled(false);
	}
	
	/**
	 * This method initializes jSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
    JSpinner getJSpinner() {
		if (jSpinner == null) {
			// The spinner offers exactly these two localized entries.
			SpinnerCircularListModel listModel = new SpinnerCircularListModel(new String[]{LocalStrings.getString("FilterEOLPanel.Free_from"), LocalStrings.getString("FilterEOLPanel.Locked_until")});
			jSpinner = new JSpinner(listModel);
			jSpinner.setPreferredSize(new Dimension(160, 22));
			jSpinner.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jSpinner;
	}

	/**
	 * This method initializes textFieldDate	
	 * 	
	 * @return javax.swing.JTextField	
	 */
    JTextField getTextFieldDate() {
		if (textFieldDate == null) {
			textFieldDate = new JTextField();
			textFieldDate.setText(LocalStrings.getString("FilterEOLPanel.Today"));
			textFieldDate.setPreferredSize(new Dimension(72, 22));
		}
		return textFieldDate;
	}

	/**
	 * This method initializes buttonDate	
	 * 	
	 * @return javax.swing.JButton	
	 */
    private JButton getButtonDate() {
		if (buttonDate == null) {
			buttonDate = new JButton();
			buttonDate.setFont(new Font("SansSerif", Font.PLAIN, 12));
			buttonDate.setPreferredSize(new Dimension(22, 22));
			buttonDate.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					buttonDate_actionPerformed(e); 
				}
			});
		}
		return buttonDate;
	}
	
	/**
	 * Opens a JDialog with a calendar widget
	 * 
	 * @param e
	 */
    protected void buttonDate_actionPerformed(ActionEvent e) {
        // The panel must sit inside a SepFrame or FilterFrame, because the first loop climbs
        // getParent until it reaches one of them.
        Component comp = getTextFieldDate();
        int x = 0, y = 0;
        Component root = this;
        while (!(root instanceof SepFrame) 
        		&& !(root instanceof FilterFrame)) {
        	root = root.getParent();
        }
        // Each component's location is relative to its parent, so summing them up to the root,
        // then adding the root's own location and 21 pixels, gives a point just below the text
        // field. Example: a field at (100, 3) in a panel at (10, 40) placed directly in a root at
        // (200, 150) gives x = 100 + 10 + 200 = 310 and y = 3 + 40 + 150 + 21 = 214.
        while (comp != root) {
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
        }
        x += comp.getLocation().x;
        y += comp.getLocation().y + 21;
        // This panel is handed to the dialog together with the computed position.
        CalendarDialog dlg = new CalendarDialog(Globals.getParent(), this, "",
                LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
        dlg.show();
    }


	/**
	 * This method initializes checkBoxActive	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getCheckBoxActive() {
		if (checkBoxActive == null) {
			checkBoxActive = new JCheckBox();
			checkBoxActive.setFont(new Font("SansSerif", Font.PLAIN, 12));
			checkBoxActive.addItemListener(new ItemListener() { 
				public void itemStateChanged(ItemEvent e) {    
					// The three date controls are enabled only while the checkbox is selected.
					getJSpinner().setEnabled(checkBoxActive.isSelected());
					getTextFieldDate().setEnabled(checkBoxActive.isSelected());
					getButtonDate().setEnabled(checkBoxActive.isSelected());
				}
			});
		}
		return checkBoxActive;
	}
	

    /**
     * Callback for updating the text field with a date value
     * @param whichField the field identifier (not used)
     * @param timestamp the datetime value
     */
    public void updateTextField(String whichField, String timestamp) {
		// The old text is captured first so listeners receive both values; PropertyChangeSupport
		// fires nothing when old and new are equal and non-null.
		String before = getTextFieldDate().getText();
    	getTextFieldDate().setText(timestamp);
		changes.firePropertyChange("date_changed", before, timestamp);
	}
    
    /**
     * Overrides the inherited registration, so listeners added here are held by changes and
     * receive the date_changed events fired by updateTextField.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    	changes.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
    	changes.removePropertyChangeListener(l);
    }
    
}
