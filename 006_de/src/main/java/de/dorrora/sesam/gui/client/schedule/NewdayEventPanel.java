/*
 * Builds a grid-bag Swing panel for a newday event, with a priority spinner, a suppress check box,
 * a check-box tree of event groups to suppress, an options field and a length-limited note. The
 * suppress check box drives both the tree and the spinner. When it is selected, the five group
 * nodes are inserted under the root and the spinner minimum rises to 2. When it is cleared, the
 * nodes are removed and the minimum drops to 0. Flags enter through setSelectedSuppressFlags,
 * which maps each flag to a path over the shared node objects, and leave through
 * getSelectedSuppressFlags, which maps checked row indexes back to flags. Most components are
 * created lazily by getters; the constructor lays them out first and then installs the spinner
 * model.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.swing.CheckBoxTree;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.type.SuppressFlag;
import de.dorrora.sesam.model.type.SuppressFlags;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import net.sf.oval.constraint.Length;

public class NewdayEventPanel extends JPanel {

	private static final long serialVersionUID = -3325200706790488191L;
	private SubSectionHeaderLabel lblSequenceControl;
	private JSpinner newdayLevelAdjuster;
	private JCheckBox newdaySuppressCB;
	private SepLabel newdayPrioLabel;
	private JLabel basicMessageLabel;
	private SepLabel lblNewdaySuppressCB;
	/**
	 * Unlike the other components, this one is created when the field initializer runs, so it
	 * exists before initialize puts the tree into it.
	 */
	private JScrollPane tableScrollPaneSuppressFlags = UIFactory.createJScrollPane();
    private CheckBoxTree treeSuppressFlags;
	private JTextField tfOptions;
	private JScrollPane noteScrollPane;
	private JTextPane noteTextArea;
    /**
     * The six nodes are kept as fixed instances because the check box listener inserts and removes
     * these same objects, and setSelectedSuppressFlags builds TreePaths from them. Field
     * initializers run before the constructor body, so they exist before any getter builds the
     * tree.
     */
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode(I18n.get("NewdayEventPanel.Label.AllEvents"));
    final DefaultMutableTreeNode backup= new DefaultMutableTreeNode(I18n.get("FdiTypString.Backup"));
    final DefaultMutableTreeNode  media = new DefaultMutableTreeNode(I18n.get("AllResultsTypString.media"));
    final DefaultMutableTreeNode  restore = new DefaultMutableTreeNode(I18n.get("AllResultsTypString.RestoreResults"));
    final DefaultMutableTreeNode  command = new DefaultMutableTreeNode(I18n.get("AllResultsTypString.execute"));
    final DefaultMutableTreeNode migrationRep = new DefaultMutableTreeNode(I18n.get("Label.Migration"));

    public NewdayEventPanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// The initial value is 1, the range is 0 to 99 and the step is 1. The suppress check box
		// listener later moves the minimum between 0 and 2 on this same model object.
		SpinnerNumberModel newdayLevelModel = new SpinnerNumberModel(1, 0, 99, 1);
		getNewdayLevelAdjuster().setModel(newdayLevelModel);
	}

	private void initialize() {
		setMinimumSize(UIFactory.scaleDimension(new Dimension(320, 160)));
		GridBagLayout gbl_newdayLevelPanel = new GridBagLayout();
		// Only columns 3 and 4 take extra width, and only rows 4 and 6 take extra height.
		// Components placed at gridy 7 to 9 lie beyond these arrays, and GridBagLayout gives such
		// rows their preferred size and zero weight.
		gbl_newdayLevelPanel.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
		gbl_newdayLevelPanel.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 5, 0 };
		gbl_newdayLevelPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_newdayLevelPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gbl_newdayLevelPanel);

		lblSequenceControl = UIFactory.createSubSectionHeaderLabel(I18n.get("ScheduleDialog.Border.SequenceControl"));
		GridBagConstraints gbc_lblSequenceControl = new GridBagConstraints();
		gbc_lblSequenceControl.gridwidth = 4;
		gbc_lblSequenceControl.fill = GridBagConstraints.BOTH;
		gbc_lblSequenceControl.insets = new Insets(0, 0, 5, 5);
		gbc_lblSequenceControl.gridx = 1;
		gbc_lblSequenceControl.gridy = 1;
		add(lblSequenceControl, gbc_lblSequenceControl);

		newdayPrioLabel = UIFactory.createSepLabel(I18n.get("Column.Priority"));
		newdayPrioLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		GridBagConstraints gbc_newdayPrioLabel = new GridBagConstraints();
		gbc_newdayPrioLabel.fill = GridBagConstraints.BOTH;
		gbc_newdayPrioLabel.insets = new Insets(0, 0, 5, 5);
		gbc_newdayPrioLabel.gridx = 2;
		gbc_newdayPrioLabel.gridy = 2;
		add(newdayPrioLabel, gbc_newdayPrioLabel);

		GridBagConstraints gbc_newdayLevelAdjuster = new GridBagConstraints();
		gbc_newdayLevelAdjuster.fill = GridBagConstraints.BOTH;
		gbc_newdayLevelAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_newdayLevelAdjuster.gridx = 3;
		gbc_newdayLevelAdjuster.gridy = 2;
		add(getNewdayLevelAdjuster(), gbc_newdayLevelAdjuster);

		GridBagConstraints gbc_newdaySuppressCB = new GridBagConstraints();
		gbc_newdaySuppressCB.fill = GridBagConstraints.BOTH;
		gbc_newdaySuppressCB.insets = new Insets(0, 0, 5, 5);
		gbc_newdaySuppressCB.gridx = 4;
		gbc_newdaySuppressCB.gridy = 2;
		add(getNewdaySuppressCB(), gbc_newdaySuppressCB);

		GridBagConstraints gbc_lblNewdaySuppressCB = new GridBagConstraints();
		gbc_lblNewdaySuppressCB.fill = GridBagConstraints.BOTH;
		gbc_lblNewdaySuppressCB.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewdaySuppressCB.gridx = 2;
		gbc_lblNewdaySuppressCB.gridy = 3;
		add(getLblNewdaySuppressCB(), gbc_lblNewdaySuppressCB);

        // The tree spans columns 3 to 4 and rows 3 to 4, so its lower row, which has weight 1,
        // lets it grow with the panel.
        tableScrollPaneSuppressFlags.setViewportView(getTreeSuppressFlags());
        GridBagConstraints gbc_tableScrollPaneSuppressFlags = new GridBagConstraints();
        gbc_tableScrollPaneSuppressFlags.gridheight = 2;
        gbc_tableScrollPaneSuppressFlags.insets = new Insets(0, 0, 5, 5);
        gbc_tableScrollPaneSuppressFlags.fill = GridBagConstraints.BOTH;
        gbc_tableScrollPaneSuppressFlags.gridwidth = 2;
        gbc_tableScrollPaneSuppressFlags.gridx = 3;
        gbc_tableScrollPaneSuppressFlags.gridy = 3;
		add(tableScrollPaneSuppressFlags, gbc_tableScrollPaneSuppressFlags);

		basicMessageLabel = UIFactory.createJLabel(I18n.get("NewdayEventPanel.Label.NewdayMustExist"));
		basicMessageLabel.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		FontUtils.applyDerivedFont(basicMessageLabel, Font.BOLD);
		// The label starts hidden and only showBasicMessage makes it visible.
		basicMessageLabel.setVisible(false);
		GridBagConstraints gbc_basicMessageLabel = new GridBagConstraints();
		gbc_basicMessageLabel.insets = new Insets(0, 0, 5, 5);
		gbc_basicMessageLabel.fill = GridBagConstraints.BOTH;
		gbc_basicMessageLabel.anchor = GridBagConstraints.WEST;
		gbc_basicMessageLabel.gridwidth = 3;
		gbc_basicMessageLabel.gridx = 2;
		gbc_basicMessageLabel.gridy = 5;
		add(basicMessageLabel, gbc_basicMessageLabel);

		SepLabel optionsLabel = UIFactory.createSepLabel(I18n.get("Label.Options"));
		GridBagConstraints gbc_optionsLabel = new GridBagConstraints();
		gbc_optionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_optionsLabel.fill = GridBagConstraints.BOTH;
		gbc_optionsLabel.gridx = 2;
		gbc_optionsLabel.gridy = 7;
		add(optionsLabel, gbc_optionsLabel);
		GridBagConstraints gbc_tfOptions = new GridBagConstraints();
		gbc_tfOptions.insets = new Insets(0, 0, 5, 5);
		gbc_tfOptions.fill = GridBagConstraints.BOTH;
		gbc_tfOptions.gridwidth = 2;
		gbc_tfOptions.gridx = 3;
		gbc_tfOptions.gridy = 7;
		add(getTfOptions(), gbc_tfOptions);

		SectionHeaderLabel noteHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.gridwidth = 4;
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 1;
		gbc_noteHeaderLabel.gridy = 8;
		add(noteHeaderLabel, gbc_noteHeaderLabel);
		GridBagConstraints gbc_noteTextArea = new GridBagConstraints();
		gbc_noteTextArea.fill = GridBagConstraints.BOTH;
		gbc_noteTextArea.gridwidth = 3;
		gbc_noteTextArea.insets = new Insets(0, 0, 5, 5);
		gbc_noteTextArea.gridx = 2;
		gbc_noteTextArea.gridy = 9;
		add(getNoteScrollPane(), gbc_noteTextArea);
	}
	/**
	 * Lazily created, so initialize and customInit both reach the same spinner, and customInit's
	 * model lands on the one already added to the layout.
	 */
	JSpinner getNewdayLevelAdjuster() {
		if (newdayLevelAdjuster == null) {
			newdayLevelAdjuster = UIFactory.createJSpinner();
			newdayLevelAdjuster.setOpaque(false);
		}
		return newdayLevelAdjuster;
	}

	JCheckBox getNewdaySuppressCB() {
		if (newdaySuppressCB == null) {
			newdaySuppressCB = UIFactory.createJCheckBox(I18n.get("Label.BlockingDate"));
			newdaySuppressCB.setEnabled(true);
			newdaySuppressCB.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// The tree may not exist yet. In that case only the spinner is adjusted, and
					// getTreeSuppressFlags later reads the check box state when it builds the
					// model.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						if(treeSuppressFlags != null){
							DefaultTreeModel model = (DefaultTreeModel)treeSuppressFlags.getModel();
							// Indexes 0 to 4 fix the child order that getSelectedSuppressFlags
							// relies on, with root at row 0 followed by these nodes at rows 1 to
							// 5.
							model.insertNodeInto(backup, root, 0);
							model.insertNodeInto(media, root, 1);
							model.insertNodeInto(restore, root, 2);
							model.insertNodeInto(command, root, 3);
							model.insertNodeInto(migrationRep, root, 4);
							model.reload();
						}
						// The value is raised before the minimum, so the model never holds a value
						// under its new minimum. For example, a value of 1 becomes 2 and then the
						// minimum becomes 2, while a value of 7 stays 7.
						Object value = getNewdayLevelAdjuster().getValue();
						if (value instanceof Integer && (Integer) value < 2) {
							getNewdayLevelAdjuster().setValue(2);
						}
						((SpinnerNumberModel) getNewdayLevelAdjuster().getModel()).setMinimum(2);
					} else {
						if(treeSuppressFlags != null){
							DefaultTreeModel model = (DefaultTreeModel)treeSuppressFlags.getModel();
							// Removal relies on the nodes having been inserted.
							// DefaultTreeModel.removeNodeFromParent throws
							// IllegalArgumentException for a node that has no parent, so the tree
							// contents must mirror the check box state.
							model.removeNodeFromParent(backup);
							model.removeNodeFromParent(media);
							model.removeNodeFromParent(restore);
							model.removeNodeFromParent(command);
							model.removeNodeFromParent(migrationRep);
							model.reload();
						}
						((SpinnerNumberModel) getNewdayLevelAdjuster().getModel()).setMinimum(0);
					}
				}
				});
		}
		return newdaySuppressCB;
	}
	/**
	 * The label is assigned in initialize, not lazily, so this returns null only if it is called
	 * before the constructor finishes.
	 */
	public Component getBasicMessageLabel() {
		return basicMessageLabel;
	}
	public JLabel getLblNewdaySuppressCB() {
		if (lblNewdaySuppressCB == null) {
			lblNewdaySuppressCB = UIFactory.createSepLabel(I18n.get("NewdayEventPanel.Label.NoCancelOfSesamActivities"));
			lblNewdaySuppressCB.setHorizontalAlignment(SwingConstants.TRAILING);
			lblNewdaySuppressCB.setEnabled(true);
		}
		return lblNewdaySuppressCB;
	}

	/**
	 * The children are inserted only when the check box already exists and is selected, so a newly
	 * built tree matches the check box. Without that, it shows the root alone.
	 */
	public CheckBoxTree getTreeSuppressFlags() {
		if (treeSuppressFlags == null) {
			treeSuppressFlags = new CheckBoxTree();
			treeSuppressFlags.setMinimumSize(UIFactory.scaleDimension(new Dimension(100, 50)));
	        DefaultTreeModel model= new DefaultTreeModel(root);
			if (newdaySuppressCB != null && newdaySuppressCB.isSelected()) {
		        model.insertNodeInto(backup, root, 0);
		        model.insertNodeInto(media, root, 1);
		        model.insertNodeInto(restore, root, 2);
		        model.insertNodeInto(command, root, 3);
		        model.insertNodeInto(migrationRep, root, 4);
			}
			treeSuppressFlags.setModel(model);
			treeSuppressFlags.setCellRenderer(new DefaultTreeCellRenderer());
			treeSuppressFlags.setEnabled(true);
		}
		return treeSuppressFlags;
	}

    /**
     * Each row is drawn as plain enabled black text taken from the node's toString, which is the
     * I18n label the node was built with. The cast holds because the model contains only
     * DefaultMutableTreeNode instances.
     */
    class DefaultTreeCellRenderer extends JLabel implements TreeCellRenderer
    {
		private static final long serialVersionUID = 3738703466220178019L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			setEnabled(true);
			setForeground(Color.BLACK);
        	setText(((DefaultMutableTreeNode)value).toString());
            return this;
		}
    }

    /**
     * A null argument or a null flag list leaves the current selection untouched. Otherwise the
     * whole selection is replaced by the collected paths, so any flag missing from the list ends
     * up unchecked.
     */
    void setSelectedSuppressFlags(SuppressFlags suppressFlags){
    	if(suppressFlags != null && suppressFlags.getSuppressFlags() != null ){
    		List<TreePath> TreePathList = new ArrayList<TreePath>();
    		for (SuppressFlag flag : suppressFlags.getSuppressFlags()){
    			switch (flag) {
				case ALL_EVENTS:
					// ALL_EVENTS maps to the root path by itself, while each other flag maps to
					// the root followed by its child node.
					TreePathList.add(new TreePath(new Object[] {root}));
					break;
				case BACKUP:
					TreePathList.add(new TreePath(new Object[] {root,backup}));
					break;
				case MEDIA:

					TreePathList.add(new TreePath(new Object[] {root, media}));
					break;
				case RESTORE:
					TreePathList.add(new TreePath(new Object[] {root,restore}));
					break;
				case COMMAND:
					TreePathList.add(new TreePath(new Object[] {root,command}));
					break;
				case MIGRATION_REPLICATION:
					TreePathList.add(new TreePath(new Object[] {root,migrationRep}));
					break;
				}
			}
    		// The paths only match nodes that are currently in the model, which means the group
    		// nodes exist only while the suppress check box is selected.
    		getTreeSuppressFlags().getCheckBoxTreeSelectionModel().setSelectionPaths(TreePathList.toArray(new TreePath[TreePathList.size()]));
    	}
    }

    /**
     * The result is read back by visible row index, not by node. Row 0 is the root and rows 1 to 5
     * are the children in insertion order. For example, checked rows {1, 3} give BACKUP and
     * RESTORE, and any row index above 5 is ignored.
     */
    SuppressFlags getSelectedSuppressFlags(){
    	SuppressFlags retVal = new SuppressFlags();
    	int[] rows = getTreeSuppressFlags().getCheckBoxTreeSelectionModel().getSelectionRows();
    	for(int row : rows){
    		switch (row) {
    		case 0:
    			retVal.addValue(SuppressFlag.ALL_EVENTS);
    			break;
    		case 1:
    			retVal.addValue(SuppressFlag.BACKUP);
    			break;
    		case 2:
    			retVal.addValue(SuppressFlag.MEDIA);
    			break;
    		case 3:
    			retVal.addValue(SuppressFlag.RESTORE);
    			break;
    		case 4:
    			retVal.addValue(SuppressFlag.COMMAND);
    			break;
    		case 5:
    			retVal.addValue(SuppressFlag.MIGRATION_REPLICATION);
    			break;
    		default:
    			break;
    		}
    	}
    	return retVal;
    }

	public JTextField getTfOptions() {
		if (tfOptions == null) {
			tfOptions = UIFactory.createJTextField();
		}
		return tfOptions;
	}

	public JScrollPane getNoteScrollPane() {
		if (noteScrollPane == null) {
			noteScrollPane = UIFactory.createJScrollPane();
			noteScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			noteScrollPane.setViewportView(getNoteTextArea());
		}
		return noteScrollPane;
	}

	/**
	 * The note length follows @Length on NewdayEvents.usercomment, as for the other event panels.
	 */
	public JTextPane getNoteTextArea() {
		if (noteTextArea == null) {
			noteTextArea = UIFactory.createJTextPane(true);
			try {
				// The limit comes from the @Length annotation on NewdayEvents.usercomment, read by
				// reflection. If the annotation is absent, its max is 0 or less, or the lookup
				// throws, the text pane keeps its default document with no limit.
				Field field = NewdayEvents.class.getDeclaredField("usercomment");
				Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					noteTextArea.setDocument(new LimitedStringControlStyledDocument(l.max()));
				}
			} catch (NoSuchFieldException | SecurityException e) {
				// no limit
			}
		}
		return noteTextArea;
	}

	/**
	 * Shows the message that the basic newday event must exist.
	 */
	void showBasicMessage() {
		// This relies on initialize having already assigned the label.
		basicMessageLabel.setVisible(true);
	}

	/**
	 * The suppress check box adds or removes the single flags of the tree; the panel is laid out
	 * again for the changed tree.
	 */
	void onWidgetVisibilityChanged(boolean suppress) {
		// revalidate queues a new layout pass and repaint redraws, so a change in the tree's
		// height is reflected on screen.
		revalidate();
		repaint();
	}
}
