/*
 * Lays out a tab for assigning storage pools, with a relation panel across the top and a two-list
 * chooser on the left. Entries are picked between an available list and a selected list using the
 * >, >>, < and << controls. Each part is built lazily, once, by its getter. initialize first calls
 * the north panel getter, which creates the relation panel, and then the chooser getter, which
 * pulls in the three borders and both list models. The list models are public, and the chooser is
 * handed these same instances.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JPanel;

public class StoragePoolTab extends JPanel {

	private static final long serialVersionUID = 1L;
	private JListChooser storagePoolChooser = null;
	private TitledBorder availableBorder = null;
	private TitledBorder selectedBorder = null;
	private TitledBorder mainBorder = null;
	private RelationPanel relationPanel = null;
	private JPanel northPanel = null;
	private StringListModel availableListModel = null;
	private StringListModel selectedListModel = null;

	public StoragePoolTab() {
		super();
		initialize();
	}

	private void initialize() {
		setSize(450, 360);
		// Nothing is added to the CENTER region. The chooser sits in WEST, so it keeps its
		// preferred width.
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getStoragePoolChooser(), BorderLayout.WEST);
	}

	/**
	 * This method initializes storagePoolChooser
	 * 
	 * @return de.dorrora.swing.JListChooser
	 */
	JListChooser getStoragePoolChooser() {
		// The getter runs the whole setup only on the first call. Later calls return the
		// configured chooser unchanged.
		if (storagePoolChooser == null) {
			storagePoolChooser = new JListChooser();
			// The trailing spaces in "< " and "<< " are part of the label text.
			storagePoolChooser.setRemoveLabel("< "); //$NON-NLS-1$
			storagePoolChooser.setAddAllLabel(">>"); //$NON-NLS-1$
			storagePoolChooser.setClearLabel("<< "); //$NON-NLS-1$
			storagePoolChooser.setAddLabel(">"); //$NON-NLS-1$
			storagePoolChooser.setAvailableBorder(getAvailableBorder());
			storagePoolChooser.setSelectedBorder(getSelectedBorder());
			// The chooser receives the same model objects that getAvailableListModel and
			// getSelectedListModel return. Code that fills those models therefore works on the
			// instances the chooser holds.
			storagePoolChooser.setAvailableListModel(getAvailableListModel());
			storagePoolChooser.setSelectedListModel(getSelectedListModel());
			storagePoolChooser.setBorder(getMainBorder());
		}
		return storagePoolChooser;
	}

	private TitledBorder getAvailableBorder() {
		if (availableBorder == null) {
			availableBorder = new TitledBorder();
			// The pick-list titles reuse the TaskGroupDialog keys, while the outer border uses a
			// MediaPoolDialog key.
			availableBorder.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Pick_list")); //$NON-NLS-1$
			availableBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return availableBorder;
	}

	private TitledBorder getSelectedBorder() {
		if (selectedBorder == null) {
			selectedBorder = new TitledBorder();
			selectedBorder.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Picked")); //$NON-NLS-1$
			selectedBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return selectedBorder;
	}

	private TitledBorder getMainBorder() {
		if (mainBorder == null) {
			mainBorder = new TitledBorder();
			mainBorder.setTitle(LocalStrings.getString("MediaPoolDialog.Storage_Pools")); //$NON-NLS-1$
			mainBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mainBorder;
	}

	RelationPanel getRelationPanel() {
		if (relationPanel == null) {
			relationPanel = new RelationPanel();
			// This preferred size is fixed once, when the relation panel is first created.
			relationPanel.setPreferredSize(new Dimension(360, 64));
		}
		return relationPanel;
	}

	private JPanel getNorthPanel() {
		if (northPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			northPanel = new JPanel();
			northPanel.setLayout(flowLayout1);
			// In the NORTH region BorderLayout stretches the panel to the tab's width and uses
			// only its preferred height. So of 220 by 72, only the height of 72 takes effect, even
			// though the relation panel inside asks for a width of 360.
			northPanel.setPreferredSize(new Dimension(220, 72));
			northPanel.add(getRelationPanel(), null);
		}
		return northPanel;
	}

	public StringListModel getAvailableListModel() {
		// The model is created on first use, whether the first caller is the chooser or outside
		// code. Both then share one instance.
		if (availableListModel == null) {
			availableListModel = new StringListModel();
		}
		return availableListModel;
	}

	public StringListModel getSelectedListModel() {
		if (selectedListModel == null) {
			selectedListModel = new StringListModel();
		}
		return selectedListModel;
	}

} //  @jve:decl-index=0:visual-constraint="10,10"
