/*
 * Builds a tab in which the user moves storage pool names between a pick list and a picked list,
 * with a relation panel above them. The constructor calls initialize, which places the north panel
 * at the top and the list chooser in the centre. Each component is built by its getter on the
 * first call and kept in its field, so later calls return the same instance. The two public list
 * models are the same objects handed to the chooser, so code that fills or reads them works on
 * exactly what the chooser shows.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class StoragePoolTab extends JPanel {

	private static final long serialVersionUID = 1L;
	private JListChooser storagePoolChooser = null;
	private TitledBorder availableBorder = null;
	private TitledBorder selectedBorder = null;
	private TitledBorder mainBorder = null;
	/**
	 * The north panel's layout and package callers both use this panel through getRelationPanel,
	 * so they always share one instance.
	 */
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
	 * @return void
	 */
	private void initialize() {
        // This is only an initial size; once the tab sits in a container, that container's layout
        // decides the real bounds.
        this.setSize(450, 360);
        BorderLayout layout = new BorderLayout();
        this.setLayout(layout);
        this.add(getNorthPanel(), BorderLayout.NORTH);
        this.add(getStoragePoolChooser(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes storagePoolChooser	
	 * 	
	 * @return de.dorrora.swing.JListChooser	
	 */
	JListChooser getStoragePoolChooser() {
		// The chooser takes its models from the lazy getters, so if a caller asked for a model
		// earlier, the chooser receives that same object; all labels, borders and models are set
		// before the chooser is first returned.
		if (storagePoolChooser == null) {
			storagePoolChooser = new JListChooser();
			storagePoolChooser.setRemoveLabel("< ");
			storagePoolChooser.setAddAllLabel(">>");
			storagePoolChooser.setClearLabel("<< ");
			storagePoolChooser.setAddLabel(">");
			storagePoolChooser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			storagePoolChooser.setAvailableBorder(getAvailableBorder());
			storagePoolChooser.setSelectedBorder(getSelectedBorder());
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
			// The title is looked up by key on the first call only, so the border keeps the string
			// of the locale active at that moment.
			availableBorder.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Pick_list")); // Pick list: 
			availableBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			selectedBorder.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Picked")); // Picked: 
			selectedBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			mainBorder.setTitle(LocalStrings.getString("MediaPoolDialog.Storage_Pools")); // Storage Pools
			mainBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			// The north panel's vertical group uses only the height of 64; its horizontal group
			// may stretch the width beyond 360.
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
			// A height of 72 covers the 5 pixel top gap plus the relation panel's preferred 64,
			// which is 69 pixels with 3 to spare; BorderLayout.NORTH uses this preferred height.
			northPanel.setPreferredSize(new Dimension(220, 72));
			GroupLayout gl_northPanel = new GroupLayout(northPanel);
			// Horizontally there is a 5 pixel left gap, then the relation panel free to grow up to
			// Short.MAX_VALUE, then a fixed 85 pixel right gap, so a 450 wide tab gives the panel
			// 450 - 5 - 85 = 360 pixels.
			gl_northPanel.setHorizontalGroup(
				gl_northPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_northPanel.createSequentialGroup()
						.addGap(5)
						.addComponent(getRelationPanel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(85))
			);
			// Vertically the minimum, preferred and maximum are all the preferred size, so the
			// relation panel stays 64 high instead of stretching.
			gl_northPanel.setVerticalGroup(
				gl_northPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_northPanel.createSequentialGroup()
						.addGap(5)
						.addComponent(getRelationPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			);
			northPanel.setLayout(gl_northPanel);
		}
		return northPanel;
	}

	/**
	 * This method initializes availableListModel	
	 * 	
	 * @return de.dorrora.swing.models.StringListModel	
	 */
	public StringListModel getAvailableListModel() {
		// Public so callers can load the available names; it is created empty on the first call.
		if (availableListModel == null) {
			availableListModel = new StringListModel();
		}
		return availableListModel;
	}

	/**
	 * This method initializes selectedListModel	
	 * 	
	 * @return de.dorrora.swing.models.StringListModel	
	 */
	public StringListModel getSelectedListModel() {
		// Holds the picked names and is shared with the chooser in the same way as the available
		// model.
		if (selectedListModel == null) {
			selectedListModel = new StringListModel();
		}
		return selectedListModel;
	}

}
