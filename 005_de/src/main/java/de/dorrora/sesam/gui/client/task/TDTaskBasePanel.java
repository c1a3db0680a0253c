/*
 * Builds a titled form of task properties. It has right-aligned labels beside a task name field, a
 * backup type field or type combo, client name and client id combos, source and exclude list
 * combos with a shared side button, two exclude-mode radio buttons and a comment field. The
 * constructor runs initialize, which lays everything out with GroupLayout, and then customInit,
 * which groups the radio buttons. Each component comes from a lazy getter that creates and caches
 * it on first call, so the layout code and outside callers get the same instance. Subclasses and
 * classes in this package reach the fields through those getters to read or fill them.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Color;
import java.awt.Dimension;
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

public class TDTaskBasePanel extends JPanel {

    private static final long serialVersionUID = -5990958068725228889L;
    /**
     * Every component field starts null and is filled by its getter, except the two radio buttons
     * and the button group, which initialize and customInit assign directly.
     */
    private JLabel kommentLabel = null;
    private JLabel excludeListLabel = null;
    private JLabel sourceLabel = null;
    private JLabel clientLabel = null;
    private JLabel backupTypeLabel = null;
    private JLabel taskLabel = null;
    private JComboBox taskCB = null;
    private JTextField backupType = null;
    private JComboBox clientNameCB = null;
    private TDMultilineStringComboBox sourceMultilineCB = null;
    private JButton cliBroButton = null;
    private JComboBox clientIdCB = null;
    private TDMultilineStringComboBox excludeMultilineCB = null;
    private JTextField komment = null;
    private TaskTypesComboBox typeCB = null;
    private TitledBorder baseBorder = null;
    private JTextField taskTextField = null;

    /**
     * These are built directly in initialize rather than by lazy getters, so their getters simply
     * return the field.
     */
    private JRadioButton rbPatternExclude = null;
    private JRadioButton rbRegExpExclude = null;
    /**
     * Holds both exclude-mode radio buttons so that selecting one clears the other.
     */
    private ButtonGroup buttonGroup = null;
    /**
     * This is the default constructor
     */
    public TDTaskBasePanel() {
        super();
        // The order matters: initialize creates the radio buttons that customInit then adds to the
        // button group.
        initialize();
        customInit();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The 434-pixel width matches the preferred width of every layout row. For example, the
        // type row is 22 + 88 + 12 + 288 + 24 = 434, and the client id row is 170 + 240 + 24 =
        // 434.
        this.setBounds(new Rectangle(0, 0, 434, 209));
        // The border is set before layout so its insets count in the container insets that
        // GroupLayout lays out within.
        this.setBorder(getBaseBorder());

        // Pattern mode starts selected and the regular expression button starts unselected; once
        // customInit groups them, at most one of the two is selected.
        rbPatternExclude = new JRadioButton(LocalStrings.getString("PanelSouth.rdbtnNewRadioButton.text"));
        rbPatternExclude.setSelected(true);
        rbRegExpExclude = new JRadioButton(LocalStrings.getString("PanelSouth.rdbtnNewRadioButton_1.text"));

        // GroupLayout needs each component in both the horizontal and the vertical group. Because
        // each getter returns its cached instance, both calls below place the same object.
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally, each labelled row is a 22-pixel margin, an 88-pixel label pinned by
        // PREFERRED_SIZE, a 12-pixel gap, then a field that may grow without limit, so fields
        // start 122 pixels in. The task combo and task text field share one cell, with the combo
        // indented a further 48 pixels. The type combo and the backup type field share another
        // cell. The source and exclude combos (preferred 266) plus a 2-pixel gap and the 22-pixel
        // cliBroButton add up to 290, the comment field's width.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(170)
                    .addComponent(getClientIdCB(), 0, 240, Short.MAX_VALUE)
                    .addGap(24))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(22)
                    .addComponent(getTaskLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addGap(12)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGap(48)
                            .addComponent(getTaskCB(), 0, 240, Short.MAX_VALUE))
                        .addComponent(getTaskTextField(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                    .addGap(24))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(22)
                    .addComponent(getBackupTypeLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addGap(12)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(getTypeCB(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                        .addComponent(getBackupType(), GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                    .addGap(24))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(22)
                    .addComponent(getClientLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addGap(12)
                    .addComponent(getClientNameCB(), 0, 288, Short.MAX_VALUE)
                    .addGap(24))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(22)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getKommentLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addGap(12)
                            .addComponent(getKomment(), GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(getSourceLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addComponent(getExcludeListLabel(), GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                            .addGap(12)
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(getSourceMultilineCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                                .addComponent(getExcludeMultilineCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                                .addGroup(groupLayout.createSequentialGroup()
                                    .addComponent(rbPatternExclude)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(rbRegExpExclude)))
                            .addGap(2)
                            .addComponent(getCliBroButton(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                    .addGap(22))
        );
        // Vertically, the rows run: hidden client id combo, task row, type row, client row, the
        // source and exclude block, the radio buttons, then the comment row, most pinned at 22
        // pixels. The source and exclude group is not resizable, so cliBroButton, allowed to grow
        // to Short.MAX_VALUE, is stretched to the block height. That height is at least 45 from
        // the two labels (22 + 1 + 22), so the button spans both combos while the flexible gap
        // between the combos takes up any extra space.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(11)
                    .addComponent(getClientIdCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(1)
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
                        .addComponent(rbPatternExclude)
                        .addComponent(rbRegExpExclude))
                    .addGap(12)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(getKommentLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getKomment(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addGap(22))
        );
        this.setLayout(groupLayout);
    }

    /**
     * Runs only after initialize, once both radio buttons exist. Joining them in one group makes
     * their selection mutually exclusive, starting from the pattern mode selected in initialize.
     */
    private void customInit(){

        buttonGroup = new ButtonGroup();
        buttonGroup.add(rbPatternExclude);
        buttonGroup.add(rbRegExpExclude);
    }
    /**
     * This method initializes taskLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getTaskLabel() {
        // Created once. Right alignment puts the text against the field column 12 pixels to its
        // right. The other label getters below follow the same pattern with their own localized
        // keys.
        if (taskLabel == null) {
            taskLabel = new JLabel();
            // Each component gets its own plain Font built from SepFont's default name and size.
            taskLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            taskLabel.setText(LocalStrings.getString("TaskDialog.Label_Task_name"));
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
            backupTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            backupTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            backupTypeLabel.setText(LocalStrings.getString("TaskDialog.Label_Backup_type"));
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
            clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            clientLabel.setText(LocalStrings.getString("TaskDialog.Label_Client"));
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
            sourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            sourceLabel.setText(LocalStrings.getString("TaskDialog.Label_Source"));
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
            excludeListLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            excludeListLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            excludeListLabel.setText(LocalStrings.getString("TaskDialog.Label_Exclude_list"));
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
            kommentLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            kommentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            kommentLabel.setText(LocalStrings.getString("TaskDialog.Label_Comment"));
        }
        return kommentLabel;
    }


    /**
     * This method initializes taskCB
     *
     * @return javax.swing.JComboBox
     */
    protected JComboBox getTaskCB() {
        // Starts disabled and hidden. It shares its cell with taskTextField, so by default only
        // the text field shows in the task row.
        if (taskCB == null) {
            taskCB = new JComboBox();
            taskCB.setEnabled(false);
            taskCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            taskCB.setVisible(false);
        }
        return taskCB;
    }

    /**
     * This method initializes backupType
     *
     * @return javax.swing.JTextField
     */
    public JTextField getBackupType() {
        // Public like getClientNameCB, so code outside this package and its subclasses can reach
        // it; it shares the type row's cell with the type combo.
        if (backupType == null) {
            backupType = new JTextField();
            backupType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return backupType;
    }

    /**
     * This method initializes clientNameCB
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox getClientNameCB() {
        if (clientNameCB == null) {
            clientNameCB = new JComboBox();
            clientNameCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return clientNameCB;
    }

    /**
     * This method initializes sourceMultilineCB
     *
     * @return de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox
     */
    protected TDMultilineStringComboBox getSourceMultilineCB() {
        // The constructor receives a localized editor title. The exclude combo below is built the
        // same way with its own title.
        if (sourceMultilineCB == null) {
            sourceMultilineCB = new TDMultilineStringComboBox(LocalStrings.getString("TaskDialog.Source_List_Editor"));
            sourceMultilineCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return sourceMultilineCB;
    }

    /**
     * This method initializes cliBroButton
     *
     * @return javax.swing.JButton
     */
    protected JButton getCliBroButton() {
        // No icon or text is set here; TDTaskPanel supplies its normal and pressed icons. The
        // tooltip is a literal string, not a localized key.
        if (cliBroButton == null) {
            cliBroButton = new JButton();
            cliBroButton.setToolTipText("Browser"); //$NON-NLS-N$
            cliBroButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return cliBroButton;
    }

    /**
     * This method initializes clientIdCB
     *
     * @return javax.swing.JComboBox
     */
    protected JComboBox getClientIdCB() {
        // Hidden from creation; it sits alone in the first row, 170 pixels in, above the task row.
        if (clientIdCB == null) {
            clientIdCB = new JComboBox();
            clientIdCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            clientIdCB.setVisible(false);
        }
        return clientIdCB;
    }

    /**
     * This method initializes excludeMultilineCB
     *
     * @return de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox
     */
    protected TDMultilineStringComboBox getExcludeMultilineCB() {
        if (excludeMultilineCB == null) {
            excludeMultilineCB = new TDMultilineStringComboBox(LocalStrings.getString("TaskDialog.Exclude_List_Editor"));
            excludeMultilineCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return excludeMultilineCB;
    }

    /**
     * This method initializes komment
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getKomment() {
        if (komment == null) {
            komment = new JTextField();
            komment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return komment;
    }

    /**
     * This method initializes typeCB
     *
     * @return de.dorrora.sesam.gui.client.task.TaskTypesComboBox
     */
    protected TaskTypesComboBox getTypeCB() {
        // The preferred size matters only vertically. The layout pins the height to this preferred
        // 24, which makes the type row 24 tall, but it overrides the width with its own preferred
        // 288, which may grow.
        if (typeCB == null) {
            typeCB = new TaskTypesComboBox();
            typeCB.setPreferredSize(new Dimension(240, 24));
        }
        return typeCB;
    }

    /**
     * Used once by initialize as the panel border; the localized title is drawn in the same plain
     * default font as the components.
     */
    private TitledBorder getBaseBorder() {
        if (baseBorder == null) {
            baseBorder = new TitledBorder();
            baseBorder.setTitleColor(Color.black);
            baseBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));
        }
        return baseBorder;
    }

    /**
     * This method initializes taskTextField
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getTaskTextField() {
        // The document receives 32, 0 and a pattern matching any single character other than an
        // ASCII letter, digit, underscore or hyphen. The limits these place on the typed task name
        // are decided by LimitedStringControlDocument.
        if (taskTextField == null) {
            taskTextField = new JTextField();
            taskTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            taskTextField.setDocument(new LimitedStringControlDocument(
                                          32, 0, "[^a-zA-Z0-9_-]"));
        }
        return taskTextField;
    }

    /**
     * Returns the instance initialize created; after construction it is the selected default of
     * the pair.
     */
    public JRadioButton getRbPatternExclude() {
        return rbPatternExclude;
    }



    /**
     * Becomes selected only when picked, since initialize selects the pattern button and the group
     * keeps one of the two.
     */
    public JRadioButton getRbRegExpExclude() {
        return rbRegExpExclude;
    }
}
