/*
 * A tab for choosing storage pools. A RelationPanel for priority and comment sits at the top, and
 * a two-list chooser with add, add-all, remove and clear buttons fills the rest. The chooser is
 * wired to two StringListModel instances, and the public model getters return those same
 * instances, so callers fill the available list and read the chosen one through them. Every part
 * is built lazily, and the constructor forces each into existence through the chooser and north
 * panel getters.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepListChooser;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;

public class StoragePoolTab extends JPanel {

	private static final long serialVersionUID = 1L;
	private SepListChooser storagePoolChooser = null;
	private TitledBorder availableBorder = null;
	private TitledBorder selectedBorder = null;
	private TitledBorder mainBorder = null;
	private RelationPanel relationPanel = null;
	private JPanel northPanel = null;
	private StringListModel availableListModel = null;
	private StringListModel selectedListModel = null;

	/**
	 * This is the default constructor
	 */
	public StoragePoolTab() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
    // The north panel keeps its preferred height, and the chooser in the center takes all
    // remaining space.
    this.setSize(450, 360);
    this.setLayout(new BorderLayout());
    this.add(getNorthPanel(), BorderLayout.NORTH);
    this.add(getStoragePoolChooser(), BorderLayout.CENTER);

	}

	/**
	 * This method initializes storagePoolChooser
	 * 
	 * @return de.dorrora.swing.SepListChooser
	 */
	SepListChooser getStoragePoolChooser() {
		if (storagePoolChooser == null) {
      storagePoolChooser = new SepListChooser();

      // Button captions come from the setter names: > adds the selection, >> adds all, < removes
      // and << clears. The trailing spaces are part of the label text.
      storagePoolChooser.setRemoveLabel("< ");
      storagePoolChooser.setAddAllLabel(">>");
      storagePoolChooser.setClearLabel("<< ");
      storagePoolChooser.setAddLabel(">");
      storagePoolChooser.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      storagePoolChooser.setAvailableBorder(getAvailableBorder());
      storagePoolChooser.setSelectedBorder(getSelectedBorder());
      // These are the same lazily created models the public getters return, so contents placed in
      // them go to the chooser.
      storagePoolChooser.setAvailableListModel(getAvailableListModel());
      storagePoolChooser.setSelectedListModel(getSelectedListModel());
      storagePoolChooser.setBorder(getMainBorder());
		}
		return storagePoolChooser;
	}

	/**
	 * This method initializes availableBorder
	 * 
	 * @return com.symantec.itools.javax.swing.borders.TitledBorder
	 */
	private TitledBorder getAvailableBorder() {
		if (availableBorder == null) {
      availableBorder = new TitledBorder();
      availableBorder.setTitle(I18n.get("TaskGroupDialog.Border.PickList"));
      availableBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return availableBorder;
	}

	/**
	 * This method initializes selectedBorder
	 * 
	 * @return com.symantec.itools.javax.swing.borders.TitledBorder
	 */
	private TitledBorder getSelectedBorder() {
		if (selectedBorder == null) {
      selectedBorder = new TitledBorder();
      selectedBorder.setTitle(I18n.get("TaskGroupDialog.Border.Picked"));
      selectedBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return selectedBorder;
	}

	/**
	 * This method initializes mainBorder
	 * 
	 * @return com.symantec.itools.javax.swing.borders.TitledBorder
	 */
	private TitledBorder getMainBorder() {
		if (mainBorder == null) {
      mainBorder = new TitledBorder();
      mainBorder.setTitle(I18n.get("MediaPoolDialog.StoragePools"));
      mainBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mainBorder;
	}

	/**
	 * This method initializes relationPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.mediapools.RelationPanel
	 */
	RelationPanel getRelationPanel() {
		if (relationPanel == null) {
      relationPanel = new RelationPanel();
      // A preferred height of 64 replaces the panel's own 60, leaving room below its 55 px of
      // rows. The north panel's vertical group holds it at exactly this height.
      relationPanel.setPreferredSize(new Dimension(360, 64));
		}
		return relationPanel;
	}

	/**
	 * This method initializes northPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNorthPanel() {
		if (northPanel == null) {
      northPanel = new JPanel();
      northPanel.setPreferredSize(new Dimension(220, 72));
      GroupLayout gl_northPanel = new GroupLayout(northPanel);
      // Horizontally, the relation panel starts 5 px in and stretches, always leaving 85 px free
      // on the right.
      gl_northPanel.setHorizontalGroup(
      	gl_northPanel.createParallelGroup(Alignment.LEADING)
      		.addGroup(gl_northPanel.createSequentialGroup()
      			.addGap(5)
      			.addComponent(getRelationPanel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      			.addGap(85))
      );
      // Vertically, it is fixed at its preferred 64 px after a 5 px gap. That makes 69 px, within
      // this panel's 72 px preferred height.
      gl_northPanel.setVerticalGroup(
      	gl_northPanel.createParallelGroup(Alignment.LEADING)
      		.addGroup(gl_northPanel.createSequentialGroup()
      			.addGap(5)
      			.addComponent(getRelationPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      );
      northPanel.setLayout(gl_northPanel);
		}
		return northPanel;
	}
	
	/**
	 * @return the availableListModel
	 */
	public StringListModel getAvailableListModel() {
		// Created on the first call, which happens while the chooser is wired at construction;
		// every later call returns that same model.
		if (availableListModel==null)
			availableListModel = new StringListModel();
		return availableListModel;
	}

	/**
	 * @return the selectedListModel
	 */
	public StringListModel getSelectedListModel() {
		if (selectedListModel==null)
			selectedListModel = new StringListModel();
		return selectedListModel;
	}

}
