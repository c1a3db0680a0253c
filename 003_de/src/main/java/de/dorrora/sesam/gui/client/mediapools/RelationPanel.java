/*
 * Edits one relation between a mediapool and a location. It shows a priority spinner limited to 1
 * to 999 and a comment field in a 360 by 60 panel, and stores three unseen values: mediapool,
 * location and an insert flag. setInfo copies a MediapoolRelation into these fields and widgets.
 * getInfo builds a new MediapoolRelation from their current state, turning the spinner number into
 * a string. The spinner and text field are created once by their getters, so both methods act on
 * the instances added in initialize().
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * 
 * Panel to display and edit the relations between mediapool and locations
 * 
 */
public class RelationPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JLabel eolLabel = null;
    private JSpinner prio = null;
    private JLabel directoryLabel = null;
    private JTextField komment = null;
    private SpinnerNumberModel priorityModel = null;
    /**
     * Empty-string defaults mean getInfo() called before any setInfo() yields empty values rather
     * than null.
     */
    private String mediapool = "";
    private String mediapoolLocation = "";
    /**
     * Passed from setInfo through to getInfo unchanged; nothing else in the panel alters it.
     */
    private boolean insert = false;

    /**
     * 
     * Default constructor
     */
    public RelationPanel() {
	super();
	initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	eolLabel = new JLabel();
	// Two rows 25 pixels apart: priority at y 8 and comment at y 33, with labels at x 9 and inputs
	// at x 174.
	eolLabel.setBounds(new Rectangle(9, 8, 160, 22));
	eolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Priority"));
	this.setLayout(null);
	// Setting the preferred size as well lets a parent layout manager that reads preferred sizes
	// reserve 360 by 60.
	this.setPreferredSize(new Dimension(360, 60));
	this.setSize(new Dimension(360, 60));
	this.setLocation(new Point(0, 0));
	this.add(eolLabel, null);
	this.add(getPrio(), null);
	this.add(getDirectoryLabel(), null);
	this.add(getKomment(), null);
    }

    /**
     * This method initializes directoryLabel
     * 
     * @return javax.swing.JLabel
     */
    public JLabel getDirectoryLabel() {
	if (directoryLabel == null) {
	    directoryLabel = new JLabel();
	    directoryLabel.setBounds(new Rectangle(9, 33, 160, 22));
	    directoryLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    // Labels the comment row at y 33, beside komment.
	    directoryLabel.setText(LocalStrings.getString("LocationPanel.Label_Comment"));
	}
	return directoryLabel;
    }

    /**
     * This method initializes prio
     * 
     * @return javax.swing.JSpinner
     */
    public JSpinner getPrio() {
	if (prio == null) {
	    prio = new JSpinner();
	    prio.setBounds(new Rectangle(174, 8, 179, 22));
	    prio.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    // The shared model restricts the spinner to whole numbers from 1 to 999.
	    prio.setModel(getPriorityModel());
	}
	return prio;
    }

    /**
     * This method initializes komment
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getKomment() {
	if (komment == null) {
	    komment = new JTextField();
	    komment.setBounds(new Rectangle(174, 33, 179, 22));
	}
	return komment;
    }

    /**
     * This method initializes priorityModel
     * 
     * @return javax.swing.SpinnerNumberModel
     */
    private SpinnerNumberModel getPriorityModel() {
	if (priorityModel == null) {
	    // Starts at 1 and steps by 1 within the inclusive bounds 1 and 999; the arrows stop at
	    // those limits.
	    priorityModel = new SpinnerNumberModel(1, 1, 999, 1);
	}
	return priorityModel;
    }

    /**
     * Returns a MediapoolRelation with the current data of the RelationPanel
     * 
     * @return the relation built from the panel's values
     */
    public MediapoolRelation getInfo() {
	MediapoolRelation info = new MediapoolRelation();
	info.setMediapool(getMediapool());
	info.setMediapoolLocation(getMediapoolLocation());
	// The spinner holds an Integer, so toString gives its decimal text; for example, priority 12
	// is stored as "12".
	info.setPriority(getPrio().getValue().toString());
	info.setKomment(getKomment().getText());
	info.setInsert(isInsert());
	return info;
    }

    /**
     * Sets the values of the panel from the given relation
     */
    public void setInfo(MediapoolRelation info) {
	// These values are not shown in the panel; they are kept only so getInfo() can return them.
	setMediapool(info.getMediapool());
	setMediapoolLocation(info.getMediapoolLocation());
	int i = 0;
	try {
	    // The priority arrives as text and is parsed for the spinner; for example, "12" becomes
	    // 12.
	    i = Integer.parseInt(info.getPriority());
	} catch (NumberFormatException nfe) {
	}
	getPrio().setValue(new Integer(i));
	getKomment().setText(info.getKomment());
	setInsert(info.isInsert());
    }

    public String getMediapool() {
	return mediapool;
    }

    public void setMediapool(String mediapool) {
	this.mediapool = mediapool;
    }

    public String getMediapoolLocation() {
	return mediapoolLocation;
    }

    public void setMediapoolLocation(String mediapoolLocation) {
	this.mediapoolLocation = mediapoolLocation;
    }

    public boolean isInsert() {
	return insert;
    }

    public void setInsert(boolean insert) {
	this.insert = insert;
    }

}
