/*
 * Edits one relation between a media pool and a location. The user sees a priority spinner and a
 * comment field; the pool name, location name and insert flag are kept in plain fields that are
 * never shown. setInfo copies a MediapoolRelation into these fields and controls. getInfo builds a
 * new MediapoolRelation from the current state, so a relation round-trips through the panel with
 * only priority and comment open to editing.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class RelationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * This label shows the priority caption, and directoryLabel shows the comment caption.
	 */
	private JLabel eolLabel = null;
	private JSpinner prio = null;
	private JLabel directoryLabel = null;
	private JTextField komment = null;
	private SpinnerNumberModel priorityModel = null;
	/**
	 * Hidden state. The fields hold empty strings and false until setInfo or the setters change
	 * them, and getInfo passes them on unchanged.
	 */
	private String mediapool = "";
	private String mediapoolLocation = "";
	private boolean insert = false;

	public RelationPanel() {
		super();
		initialize();
	}

	private void initialize() {
		eolLabel = new JLabel();
		eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Priority"));
		// Preferred size and actual size are both 360 by 60, so a parent layout that asks for the
		// preferred size gets the same box.
		this.setPreferredSize(new Dimension(360, 60));
		this.setSize(new Dimension(360, 60));
		this.setLocation(new Point(0,0));
		GroupLayout groupLayout = new GroupLayout(this);
		// Two rows, each a 160-wide label, a gap of 5, and an input that prefers 179 but may
		// stretch. The sum 9 + 160 + 5 + 179 + 7 = 360 matches the panel width set above.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addGap(9)
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(groupLayout.createSequentialGroup()
						.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addGap(5)
						.addComponent(getPrio(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
					.addGroup(groupLayout.createSequentialGroup()
						.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addGap(5)
						.addComponent(getKomment(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)))
				.addGap(7)));
		// Rows are 22 high, with an 8-pixel top gap and 3 pixels between rows: 8 + 22 + 3 + 22 =
		// 55 of the 60-pixel height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addGap(8)
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(getPrio(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				.addGap(3)
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(getKomment(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))));
		this.setLayout(groupLayout);
	}

	/**
	 * This method initializes directoryLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getDirectoryLabel() {
		if (directoryLabel == null) {
			directoryLabel = new JLabel();
			directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			directoryLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			directoryLabel.setText(LocalStrings.getString("LocationPanel.Label_Comment"));
		}
		return directoryLabel;
	}

	public JSpinner getPrio() {
		if (prio == null) {
			prio = new JSpinner();
			prio.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			komment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return komment;
	}
	/**
	 * Priorities start at 1 and run from 1 to 999 in steps of 1. The spinner arrows stop at these
	 * bounds.
	 */
	private SpinnerNumberModel getPriorityModel() {
		if (priorityModel == null) {
			priorityModel = new SpinnerNumberModel(1, 1, 999, 1);
		}
		return priorityModel;
	}
  /**
   * Builds a new object on each call. The priority is the spinner value as text, so a spinner
   * showing 12 yields "12".
   */
  public MediapoolRelation getInfo() {
    MediapoolRelation info = new MediapoolRelation();
    info.setMediapool(getMediapool());
    info.setMediapoolLocation(getMediapoolLocation());
    info.setPriority(getPrio().getValue().toString());
    info.setComment(getKomment().getText());
    info.setInsert(isInsert());
    return info;
  }

  /**
   * If Integer.parseInt rejects the priority string, including null, i stays 0 and that 0 is
   * passed to the spinner as is. For example, "7" sets the spinner to 7, while "abc" sets it to 0,
   * and getInfo then returns "0".
   */
  public void setInfo(MediapoolRelation info) {
    setMediapool(info.getMediapool());
    setMediapoolLocation(info.getMediapoolLocation());
    int i = 0;
    try {
      i = Integer.parseInt(info.getPriority());
    }
    catch (NumberFormatException nfe) {
      // unparsable priority: keep 0
    }
    getPrio().setValue(new Integer(i));
    getKomment().setText(info.getComment());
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
