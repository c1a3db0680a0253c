/*
 * Assembles a tab with a RelationPanel across the top and a DualList filling the rest, each in its
 * own lazily built holder panel. initialize builds both holders, and the package-private getters
 * give the same relation panel and dual list to other classes in the package. setDualList later
 * swaps the dual list for a new one built from a string array; the new list keeps the old borders
 * and grid cell.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import com.jidesoft.list.DualList;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringDualListModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class StoragePoolTab extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Created by getRelationPanel and placed only inside northPanel.
     */
    private RelationPanel relationPanel;
    private JPanel northPanel;
    private StringListModel availableListModel;
    private StringListModel selectedListModel;
    private JPanel dualListPanel;
    private DualList dualList;
    private StringDualListModel dualListModel;

    /**
     * Create the panel.
     */
    public StoragePoolTab() {
        initialize();
    }

    private void initialize() {
        setLayout(new BorderLayout());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getDualListPanel(), BorderLayout.CENTER);

    }

    RelationPanel getRelationPanel() {
        if (this.relationPanel == null) {
            this.relationPanel = new RelationPanel();
            // A preferred height of 64 replaces the 60 that RelationPanel sets for itself, and the
            // north GroupLayout uses this preferred height as the panel's fixed vertical size.
            this.relationPanel.setPreferredSize(new Dimension(360, 64));
        }
        return this.relationPanel;
    }

    private JPanel getNorthPanel() {
        if (this.northPanel == null) {
            this.northPanel = UIFactory.createJPanel();
            this.northPanel.setPreferredSize(new Dimension(220, 72));
            GroupLayout gl_northPanel = new GroupLayout(this.northPanel);
            // Horizontally the relation panel sits 5 pixels from the left with an 85-pixel gap on
            // its right. It may grow up to Short.MAX_VALUE, so it stretches with the tab width.
            gl_northPanel.setHorizontalGroup(
                    gl_northPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(gl_northPanel.createSequentialGroup()
                                    .addGap(5)
                                    .addComponent(this.getRelationPanel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGap(85))
            );
            // Vertically it starts 5 pixels down, and both its minimum and maximum sizes are
            // pinned to its preferred size, so it neither grows nor shrinks.
            gl_northPanel.setVerticalGroup(
                    gl_northPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(gl_northPanel.createSequentialGroup()
                                    .addGap(5)
                                    .addComponent(this.getRelationPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );
            this.northPanel.setLayout(gl_northPanel);
        }
        return this.northPanel;
    }

    public StringListModel getAvailableListModel() {
        if (this.availableListModel == null) {
            // The model is created on the first call and filled with three fixed entries. Later
            // calls return the same model and add nothing more.
            this.availableListModel = new StringListModel();
            this.availableListModel.addElement("A");
            this.availableListModel.addElement("B");
            this.availableListModel.addElement("C");
        }
        return this.availableListModel;
    }

    public StringListModel getSelectedListModel() {
        if (this.selectedListModel == null) {
            // As with the available model, the three entries are added only once, on the first
            // call.
            this.selectedListModel = new StringListModel();
            this.selectedListModel.addElement("a");
            this.selectedListModel.addElement("b");
            this.selectedListModel.addElement("c");
        }
        return this.selectedListModel;
    }

    private JPanel getDualListPanel() {
        if (this.dualListPanel == null) {
            this.dualListPanel = UIFactory.createJPanel();
            // With an explicit 20 by 20 minimum, the tab's BorderLayout counts only this small
            // size, not the dual list's own minimum, when it computes the tab's minimum size.
            this.dualListPanel.setMinimumSize(new Dimension(20, 20));
            GridBagLayout gbl_dualListPanel = new GridBagLayout();
            // A single cell with weight 1.0 in both directions, so the dual list, set to fill
            // BOTH, takes up the whole panel.
            gbl_dualListPanel.columnWidths = new int[]{0, 0};
            gbl_dualListPanel.rowHeights = new int[]{0, 0};
            gbl_dualListPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
            gbl_dualListPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
            this.dualListPanel.setLayout(gbl_dualListPanel);
            GridBagConstraints gbc_dualList = new GridBagConstraints();
            gbc_dualList.fill = GridBagConstraints.BOTH;
            gbc_dualList.gridx = 0;
            gbc_dualList.gridy = 0;
            this.dualListPanel.add(getDualList(), gbc_dualList);
        }
        return this.dualListPanel;
    }

    DualList getDualList() {
        if (this.dualList == null) {
            this.dualList = new DualList();
            // The left pane lists what can be picked and the right pane what has been picked. Both
            // get titled etched borders, and setDualList copies these borders to any list that
            // replaces this one.
            this.dualList.getOriginalListPane()
            .setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), I18n.get("TaskGroupDialog.Border.PickList")));

            this.dualList.getSelectedListPane()
            .setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), I18n.get("TaskGroupDialog.Border.Picked")));
            this.dualList.setModel(this.getDualListModel());
        }
        return this.dualList;
    }

    public StringDualListModel getDualListModel() {
        if (this.dualListModel == null) {
            this.dualListModel = new StringDualListModel();
        }
        return this.dualListModel;
    }

    public void setDualList(String[] array) {
        // The current list is fetched first, and created if needed, because its borders and grid
        // constraints must be copied before the field is overwritten.
        DualList oldList = getDualList();
        // The new list is built from the array alone; the StringDualListModel from
        // getDualListModel is not set on it.
        this.dualList = new DualList(array);
        this.dualList.getOriginalListPane().setBorder(oldList.getOriginalListPane().getBorder());
        this.dualList.getSelectedListPane().setBorder(oldList.getSelectedListPane().getBorder());
        JPanel panel = getDualListPanel();
        // The constraints must be read while the old list is still in the layout. GridBagLayout
        // returns a copy of them, so the new list lands in the same cell with the same fill.
        GridBagConstraints gbc = ((GridBagLayout) panel.getLayout()).getConstraints(oldList);
        panel.remove(oldList);
        panel.add(this.dualList, gbc);
        // Revalidating lays out the new list, and repainting redraws the area the old list
        // covered.
        panel.revalidate();
        panel.repaint();
    }

}
