/*
 * Builds the base-properties section of a task dialog as a Swing panel. It holds labelled fields
 * for the task name, backup type, client, source and exclude lists, the exclude matching mode, a
 * Hyper-V exclude choice and a user comment. The constructor first runs initialize, which creates
 * nearly every component through lazy getters while placing them in a GroupLayout. It then runs
 * customInit, which puts the radio buttons into groups so each set allows one choice. Editable
 * fields are reached through protected and public getters, while the labels and the outer border
 * stay private.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.LabelListCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * TDTaskBasePanel.java
 *
 * Contains base elements of a task
 */
public class TDTaskBasePanel extends JPanel {

    /**
     * Explicit serial version id, needed because JPanel is Serializable.
     */
    private static final long serialVersionUID = -5990958068725228889L;

    /**
     * Each component field from here to taskTextField stays null until its getter first runs. The
     * getter then creates it once and returns the same instance on every later call, so code
     * should use the getter rather than the field.
     */
    private JLabel kommentLabel = null;
    private JLabel excludeListLabel = null;
    private JLabel sourceLabel = null;
    private JLabel clientLabel = null;
    private JLabel backupTypeLabel = null;
    private JLabel taskLabel = null;
    private JComboBox<String> taskCB = null;
    private JTextField backupType = null;
    private JComboBox<Clients> clientNameCB = null;
    private TDMultilineStringComboBox sourceMultilineCB = null;
    private JButton cliBroButton = null;
    private TDMultilineStringComboBox excludeMultilineCB = null;
    private JTextField tfUserComment = null;
    private TaskTypesComboBox typeCB = null;
    private TitledBorder baseBorder = null;
    private JTextField taskTextField = null;
	/**
	 * The two exclude-mode buttons are created lazily by their getters, the two ButtonGroups in
	 * customInit, and the Hyper-V panel and its three buttons directly in initialize.
	 */
	private JRadioButton rbPatternExclude;
	private JRadioButton rbRegExpExclude;
	private ButtonGroup buttonGroup;
	private ButtonGroup buttonGroupExludeHyperV;
	private JPanel panelHyperVExclude;
	private JRadioButton rbHyperVExcludeNone;
	private JRadioButton rbHyperVExcludeLocalVM;
	private JRadioButton rbHyperVExcludeClusteredVM;

    /**
     * Order matters: customInit reads the Hyper-V buttons through getters that only return the
     * fields initialize sets. If customInit ran first, those getters would hand back null instead
     * of the buttons.
     */
    public TDTaskBasePanel() {
        initialize();
        customInit();
    }

    private void initialize() {
        // Starting bounds, used only when a parent has no layout manager, since a parent's layout
        // manager resets them. The width of 434 equals the widest horizontal row, for example 22 +
        // 88 + 12 + 288 + 24 = 434.
        setBounds(new Rectangle(0, 0, 434, 209));
        setBorder(getBaseBorder());

        // A fresh JPanel's default layout is a FlowLayout, which is why the cast holds. Left
        // alignment keeps the three Hyper-V buttons packed against the titled border's leading
        // edge.
        panelHyperVExclude = new JPanel();
        FlowLayout fl_panelHyperVExclude = (FlowLayout) panelHyperVExclude.getLayout();
        fl_panelHyperVExclude.setAlignment(FlowLayout.LEFT);
        // Swing's own TitledBorder is written out in full because the imported name TitledBorder
        // refers to the other library's class used for baseBorder. The //$NON-NLS-1$ markers tell
        // Eclipse's string externalization check to leave that literal alone.
        panelHyperVExclude.setBorder(new javax.swing.border.TitledBorder(null, LocalStrings.getString("TDTaskBasePanel.HyperV_exclude_border"), //$NON-NLS-1$
        		javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null, null));
        // GroupLayout needs every component placed in both the horizontal and the vertical group.
        // The lazy getters make both placements refer to the same instance.
        GroupLayout groupLayout = new GroupLayout(this);
        // Every row starts with a 22-pixel margin, then an 88-pixel label, a 12-pixel gap and a
        // field column that stretches up to Short.MAX_VALUE. The task combo and task text field
        // share one cell, and so do typeCB and backupType. Under the source and exclude labels,
        // the combos and exclude-mode buttons take 266, then a 2 gap and the 22-wide browse
        // button. That adds up to 290, the width of the Hyper-V panel and comment field, so their
        // right edges line up.
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(22)
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addComponent(getTaskLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        					.addGap(12)
        					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        						.addGroup(groupLayout.createSequentialGroup()
        							.addGap(48)
        							.addComponent(getTaskCB(), 0, 240, Short.MAX_VALUE))
        						.addComponent(getTaskTextField(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
        					.addGap(24))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addComponent(getBackupTypeLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        					.addGap(12)
        					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        						.addComponent(getTypeCB(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
        						.addComponent(getBackupType(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
        					.addGap(24))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addComponent(getClientLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        					.addGap(12)
        					.addComponent(getClientNameCB(), 0, 288, Short.MAX_VALUE)
        					.addGap(24))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        						.addGroup(groupLayout.createSequentialGroup()
        							.addComponent(getKommentLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        							.addGap(12)
        							.addComponent(getTFUserComment(), GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
        						.addGroup(groupLayout.createSequentialGroup()
        							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        								.addComponent(getSourceLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        								.addComponent(getExcludeListLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
        							.addGap(12)
        							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        								.addComponent(panelHyperVExclude, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
        								.addGroup(groupLayout.createSequentialGroup()
        									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        										.addComponent(getSourceMultilineCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
        										.addComponent(getExcludeMultilineCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
        										.addGroup(groupLayout.createSequentialGroup()
        											.addComponent(getRbPatternExclude())
        											.addPreferredGap(ComponentPlacement.UNRELATED)
        											.addComponent(getRbRegExpExclude())))
        									.addGap(2)
        									.addComponent(getCliBroButton(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))))
        					.addGap(22))))
        );
        // Rows run top to bottom: task, backup type, client, source/exclude, mode buttons, Hyper-V
        // panel and comment, with an 11-pixel top margin and a 22-pixel bottom margin. The
        // source/exclude group is not resizable, so its height comes from its contents. The labels
        // take 22 + 1 + 22 = 45, the combos fill that height around a flexible gap, and the browse
        // button, with an unbounded maximum, stretches to span both combo rows.
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(11)
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addComponent(getTaskLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getTaskCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getTaskTextField(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGap(1)
        					.addComponent(getBackupTypeLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
        				.addComponent(getTypeCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGap(1)
        					.addComponent(getBackupType(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addComponent(getClientLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getClientNameCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
        			.addGap(12)
    				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
            			.addGroup(groupLayout.createSequentialGroup()
            				.addComponent(getSourceLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
            				.addGap(1)
            				.addComponent(getExcludeListLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
            			.addGroup(groupLayout.createSequentialGroup()
            				.addComponent(getSourceMultilineCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
            				.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            				.addComponent(getExcludeMultilineCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
            			.addComponent(getCliBroButton(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(ComponentPlacement.UNRELATED)
    				.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
    					.addComponent(getRbPatternExclude())
    					.addComponent(getRbRegExpExclude()))
    				.addPreferredGap(ComponentPlacement.RELATED)
    				.addComponent(panelHyperVExclude, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
    				.addPreferredGap(ComponentPlacement.UNRELATED)
    				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
    					.addComponent(getKommentLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
    					.addComponent(getTFUserComment(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
    				.addGap(22))
        );
        // The Hyper-V buttons go into the FlowLayout panel, not the GroupLayout. Selecting None
        // here means the group built in customInit starts with None chosen.
        rbHyperVExcludeNone = new JRadioButton(LocalStrings.getString("TDTaskBasePanel.rdbtnNone.text")); //$NON-NLS-1$
        rbHyperVExcludeNone.setSelected(true);
        panelHyperVExclude.add(rbHyperVExcludeNone);
        rbHyperVExcludeLocalVM = new JRadioButton(LocalStrings.getString("TDTaskBasePanel.rdbtnLocalVms.text")); //$NON-NLS-1$
        panelHyperVExclude.add(rbHyperVExcludeLocalVM);
        rbHyperVExcludeClusteredVM = new JRadioButton(LocalStrings.getString("TDTaskBasePanel.rdbtnClusteredVms.text")); //$NON-NLS-1$
        panelHyperVExclude.add(rbHyperVExcludeClusteredVM);
        // GroupLayout's addComponent has already added each component to this panel, so no
        // separate add calls are needed. Installing the layout here makes the panel arrange them.
        setLayout(groupLayout);
    }

    /**
     * Each ButtonGroup allows at most one selected button in its set: pattern versus regular
     * expression, and none, local or clustered for Hyper-V. Pattern and None start out selected
     * from their creation code.
     */
    private void customInit() {
        buttonGroup = new ButtonGroup();
        buttonGroup.add(getRbPatternExclude());
        buttonGroup.add(getRbRegExpExclude());
        
        buttonGroupExludeHyperV = new ButtonGroup();
        buttonGroupExludeHyperV.add(getRbHyperVExcludeNoneVM());
        buttonGroupExludeHyperV.add(getRbHyperVExcludeLocalVM());
        buttonGroupExludeHyperV.add(getRbHyperVExcludeClusteredVM());
    }

    /**
     * This method initializes taskLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getTaskLabel() {
        // All five label getters follow this pattern: create on first call, apply the default
        // SepFont and take the text from LocalStrings by key.
        if (taskLabel == null) {
            taskLabel = new JLabel();
            taskLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // Right alignment keeps the text flush with the 12-pixel gap before the field column,
            // because every label shares the same 88-pixel width.
            taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            taskLabel.setText(LocalStrings.getString("TaskDialog.Label_Task_name")); //$NON-NLS-1$
        }
        return taskLabel;
    }

    /**
     * This method initializes backupTypeLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getBackupTypeLabel() {
        if (backupTypeLabel == null) {
            backupTypeLabel = new JLabel();
            backupTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            backupTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            backupTypeLabel.setText(LocalStrings.getString("TaskDialog.Label_Backup_type")); //$NON-NLS-1$
        }
        return backupTypeLabel;
    }

    /**
     * This method initializes clientLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getClientLabel() {
        if (clientLabel == null) {
            clientLabel = new JLabel();
            clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            clientLabel.setText(LocalStrings.getString("TaskDialog.Label_Client")); //$NON-NLS-1$
        }
        return clientLabel;
    }

    /**
     * This method initializes sourceLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getSourceLabel() {
        if (sourceLabel == null) {
            sourceLabel = new JLabel();
            sourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            sourceLabel.setText(LocalStrings.getString("TaskDialog.Label_Source")); //$NON-NLS-1$
        }
        return sourceLabel;
    }

    /**
     * This method initializes excludeListLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getExcludeListLabel() {
        if (excludeListLabel == null) {
            excludeListLabel = new JLabel();
            excludeListLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            excludeListLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            excludeListLabel.setText(LocalStrings.getString("TaskDialog.Label_Exclude_list")); //$NON-NLS-1$
        }
        return excludeListLabel;
    }

    /**
     * This method initializes kommentLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getKommentLabel() {
        if (kommentLabel == null) {
            kommentLabel = new JLabel();
            kommentLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            kommentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            kommentLabel.setText(LocalStrings.getString("TaskDialog.Label_Comment")); //$NON-NLS-1$
        }
        return kommentLabel;
    }

    /**
     * This method initializes taskCB
     *
     * @return javax.swing.JComboBox
     */
    protected JComboBox<String> getTaskCB() {
        // Created disabled and hidden. It shares the task-name cell with taskTextField, so the
        // text field is what shows unless a caller turns this combo on.
        if (taskCB == null) {
            taskCB = new JComboBox<String>();
            taskCB.setEnabled(false);
            taskCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            taskCB.setVisible(false);
        }
        return taskCB;
    }

    /**
     * This method initializes backupType
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getBackupType() {
        // Holds the backup type as text and shares its cell with typeCB. In the vertical layout it
        // sits 1 pixel lower than the combo, like its label.
        if (backupType == null) {
            backupType = new JTextField();
            backupType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return backupType;
    }

    /**
     * This method initializes clientNameCB
     *
     * @return javax.swing.JComboBox
     */
    protected JComboBox<Clients> getClientNameCB() {
        // Items are Clients model objects rather than strings.
        if (clientNameCB == null) {
            clientNameCB = new JComboBox<Clients>();
            // The combo's current renderer is handed to a LabelListCellRenderer, and that new
            // renderer replaces it on the combo.
            clientNameCB.setRenderer(new LabelListCellRenderer<Clients>(clientNameCB.getRenderer()));
            clientNameCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return clientNameCB;
    }

    /**
     * This method initializes sourceMultilineCB
     *
     * @return de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox
     */
    protected TDMultilineStringComboBox getSourceMultilineCB() {
        if (sourceMultilineCB == null) {
            // The constructor argument is a localized title, and the source and exclude combos use
            // different keys for it.
            sourceMultilineCB = new TDMultilineStringComboBox(LocalStrings.getString("TaskDialog.Source_List_Editor")); //$NON-NLS-1$
            sourceMultilineCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return sourceMultilineCB;
    }

    /**
     * This method initializes cliBroButton
     *
     * @return javax.swing.JButton
     */
    protected JButton getCliBroButton() {
        // Holds only a fixed tooltip and the font here. It gets no icon, text or action in this
        // code.
        if (cliBroButton == null) {
            cliBroButton = new JButton();
            // The tooltip is a literal, not a LocalStrings key, so it is not translated.
            cliBroButton.setToolTipText("Browser"); //$NON-NLS-1$
            cliBroButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return cliBroButton;
    }

    /**
     * This method initializes excludeMultilineCB
     *
     * @return de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox
     */
    protected TDMultilineStringComboBox getExcludeMultilineCB() {
        if (excludeMultilineCB == null) {
            // Same setup as the source combo, but with the exclude list editor's localized title.
            excludeMultilineCB = new TDMultilineStringComboBox(LocalStrings.getString("TaskDialog.Exclude_List_Editor")); //$NON-NLS-1$
            excludeMultilineCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return excludeMultilineCB;
    }

    /**
     * This method initializes tfUserComment
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getTFUserComment() {
        // Free-text comment field in the last row, laid out at 290 wide and 22 high.
        if (tfUserComment == null) {
            tfUserComment = new JTextField();
            tfUserComment.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return tfUserComment;
    }

    /**
     * This method initializes typeCB
     *
     * @return de.dorrora.sesam.gui.client.task.TaskTypesComboBox
     */
    protected TaskTypesComboBox getTypeCB() {
        // Unlike the other fields, it gets no SepFont here, only a preferred size.
        if (typeCB == null) {
            typeCB = new TaskTypesComboBox();
            // The horizontal layout gives its own preferred width of 288, so the 240 here is not
            // used for width. The vertical layout uses the component's preferred height, so this
            // row is 24 tall rather than 22.
            typeCB.setPreferredSize(new Dimension(240, 24));
        }
        return typeCB;
    }

    /**
     * This method initializes baseBorder
     *
     * @return com.symantec.itools.javax.swing.borders.TitledBorder
     */
    private TitledBorder getBaseBorder() {
        // Uses the imported TitledBorder class, not Swing's. initialize sets it as this panel's
        // outer border through this getter.
        if (baseBorder == null) {
            baseBorder = new TitledBorder();
            baseBorder.setTitleColor(Color.black);
            baseBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties")); //$NON-NLS-1$
        }
        return baseBorder;
    }

    /**
     * This method initializes taskTextField
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getTaskTextField() {
        // Visible holder of the task name, sharing its cell with the hidden taskCB.
        if (taskTextField == null) {
            taskTextField = new JTextField();
            taskTextField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return taskTextField;
    }

	/**
	 * @wbp.factory
	 */
	protected JRadioButton getRbPatternExclude() {
		// Selected at creation, so pattern matching is the starting exclude mode. The labels come
		// from keys prefixed PanelSouth rather than TDTaskBasePanel.
		if (rbPatternExclude == null) {
			rbPatternExclude = new JRadioButton(LocalStrings.getString("PanelSouth.rdbtnNewRadioButton.text")); //$NON-NLS-1$
			rbPatternExclude.setSelected(true);
		}
		return rbPatternExclude;
	}

	/**
	 * @wbp.factory
	 */
	protected JRadioButton getRbRegExpExclude() {
		// Starts unselected; the group built in customInit clears the pattern button when this one
		// is chosen.
		if (rbRegExpExclude == null) {
			rbRegExpExclude = new JRadioButton(LocalStrings.getString("PanelSouth.rdbtnNewRadioButton_1.text")); //$NON-NLS-1$
		}
		return rbRegExpExclude;
	}

	/**
	 * These four getters never create anything. They return what initialize stored, so they give
	 * null if called before the constructor's initialize step has run.
	 */
	public JPanel getPanelHyperVExclude() {
		return panelHyperVExclude;
	}
	public JRadioButton getRbHyperVExcludeNoneVM() {
		return rbHyperVExcludeNone;
	}
	public JRadioButton getRbHyperVExcludeLocalVM() {
		return rbHyperVExcludeLocalVM;
	}
	/**
	 * The clustered option is the third of the three buttons in the Hyper-V exclude group.
	 */
	public JRadioButton getRbHyperVExcludeClusteredVM() {
		return rbHyperVExcludeClusteredVM;
	}
}
