/*
 * Builds a panel with a label and three radio buttons for handling a missing index: create it and
 * wait, create it and leave, or create none. The constructor lays out the components first and
 * then groups the buttons, so selecting one deselects the others, with create-and-wait selected at
 * the start. Label texts come from a resource bundle by key. The getters expose the buttons so
 * other code can attach listeners and read the choice.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

/**
 * Panel offering the choices for handling a missing index:
 * create it and wait, create it in background, or create none.
 */
public class HandleIndexRBPanelNB extends javax.swing.JPanel {

	/**
	 * Holds the three choices; it is filled in customInit after initComponents has created the
	 * buttons.
	 */
	private ButtonGroup buttonGroup;
    /**
     * Inner bordered panel that stacks the three buttons below the label.
     */
    private JPanel jPanel1;
    private JRadioButton radioButtonCreateIndexAndLeave;
    private JRadioButton radioButtonCreateIndexAndWait;
    private JRadioButton radioButtonNoIndexAndLeave;
    private JLabel textContentNoIndexLabel;

    /** Creates new form HandleIndexRBPanelNB */
    public HandleIndexRBPanelNB() {
        // initComponents must run first, because customInit groups the buttons that it creates.
        initComponents();

        customInit();
    }

    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        radioButtonCreateIndexAndWait = new JRadioButton();
        radioButtonCreateIndexAndLeave = new JRadioButton();
        radioButtonNoIndexAndLeave = new JRadioButton();
        textContentNoIndexLabel = new JLabel();

        // Both this panel and the inner panel get a titled border with an empty title.
        setBorder(BorderFactory.createTitledBorder(""));

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        // Create-and-wait is already selected when it joins the group, so the group adopts it as
        // its selection. The other two join unselected, so this stays the initial choice.
        radioButtonCreateIndexAndWait.setSelected(true);

        // Every visible text is read from this bundle by key. A missing bundle or key makes the
        // constructor throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");

        radioButtonCreateIndexAndWait.setText(bundle.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT"));

        radioButtonCreateIndexAndLeave.setText(bundle.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE"));

        radioButtonNoIndexAndLeave.setText(bundle.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE"));
        // Clicks on the no-index button go to radioButtonNoIndexAndLeaveActionPerformed.
        radioButtonNoIndexAndLeave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioButtonNoIndexAndLeaveActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Each button sits in its own row after a container gap and stretches with the panel
        // width. The create-and-leave button has zero minimum and preferred width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(radioButtonCreateIndexAndWait, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(radioButtonCreateIndexAndLeave, 0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(radioButtonNoIndexAndLeave, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // A related gap separates the first two buttons and a wider unrelated gap sets the
        // no-index button apart. The trailing gap absorbs extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(radioButtonCreateIndexAndWait, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioButtonCreateIndexAndLeave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(radioButtonNoIndexAndLeave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        textContentNoIndexLabel.setText(bundle.getString("LuceneSearchStrings.CONTENT_TEXT_NOINDEX"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Outer layout: the label and the inner panel are left-aligned in one column, and the
        // inner panel grows to the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(textContentNoIndexLabel))
                .addContainerGap())
        );
        // The label sits above the inner panel with an unrelated gap between them, and the inner
        // panel keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textContentNoIndexLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Has no body; the no-index choice is read from the button's selected state through its
     * getter.
     */
    private void radioButtonNoIndexAndLeaveActionPerformed(ActionEvent evt) {
    }

    private void customInit() {
        // The adding order does not change the initial choice, because only create-and-wait is
        // selected when it is added.
        buttonGroup.add(radioButtonCreateIndexAndLeave);
        buttonGroup.add(radioButtonCreateIndexAndWait);
        buttonGroup.add(radioButtonNoIndexAndLeave);
    }


    /**
     * The getters return the live buttons themselves, so listeners attached by callers and
     * isSelected checks act on the buttons shown here.
     */
    public JRadioButton getRadioButtonCreateIndexAndLeave(){
        return radioButtonCreateIndexAndLeave;
    }

    public JRadioButton getRadioButtonCreateIndexAndWait(){
        return radioButtonCreateIndexAndWait;
    }

    public JRadioButton getRadioButtonNoIndexAndLeave(){
        return radioButtonNoIndexAndLeave;
    }


}
