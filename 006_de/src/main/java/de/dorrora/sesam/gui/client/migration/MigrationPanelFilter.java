/*
 * Builds a panel titled "Filter" that places seven child components in a GroupLayout grid: the
 * state, FDI, count, task and special panels plus a migrated checkbox and a delete checkbox. Each
 * child is created by its getter on the first call and cached in a field. The constructor calls
 * every getter once while building the horizontal group and again for the vertical group, and the
 * cache makes both calls return the same instance. That matters because GroupLayout needs every
 * component in both axis groups. The task and special panels have public getters, so code outside
 * the package can reach them.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The Class MigrationPanelFilter.
 */
public class MigrationPanelFilter extends JPanel {

    private static final long serialVersionUID = 1572486706293378903L;
    /**
     * Each child field stays null until its getter first runs; read children through the getters
     * rather than the fields so the instance is created before use.
     */
    private MigrationPanelState migrationPanelState;
    private MigrationPanelFDI migrationPanelFDI;
    private MigrationPanelCount migrationPanelCount;
    private MigrationPanelTask migrationPanelTask;
    private JCheckBox checkBoxMigratedFlag;
    private MigrationPanelSpecial migrationPanelSpecial;
    private JCheckBox checkboxDeleteFlag;

    public MigrationPanelFilter() {
        // The border title "Filter" is a literal, while the two checkbox captions come from
        // LocalStrings.
        setBorder(new TitledBorder(new LineBorder(Color.darkGray), "Filter", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), SepColor.BLUE));
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontal axis, left to right: an 11 px gap, then a column with the state panel over
        // the task panel, then an unrelated-size gap. Next comes a column with a row of two
        // sub-columns (migrated checkbox over FDI, count over delete checkbox) above the special
        // panel. A trailing gap of at least 70 px absorbs extra width. Groups built with
        // resizable=false keep their own width and stretch their children to it.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(11)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(getMigrationPanelState(), Alignment.TRAILING, 0, 0, Short.MAX_VALUE)
                        .addComponent(getMigrationPanelTask(), Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(getCheckBoxMigratedFlag(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(getMigrationPanelFDI(), GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(getMigrationPanelCount(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(getCheckboxDeleteFlag(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(getMigrationPanelSpecial(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(70, Short.MAX_VALUE))
        );
        // Vertical axis: the state, FDI and count panels share a first row, each fixed at 54 px,
        // followed by an 8 px gap. The second row puts the 121 px task panel beside a stack of the
        // two checkboxes on one baseline, with the 97 px special panel below them. Heights are
        // fixed through PREFERRED_SIZE at both ends, so changing them means editing these numbers.
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(11)
        			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
        				.addComponent(getMigrationPanelState(), GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getMigrationPanelFDI(), GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getMigrationPanelCount(), GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
        			.addGap(8)
        			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
        				.addComponent(getMigrationPanelTask(), GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
        						.addComponent(getCheckBoxMigratedFlag())
        						.addComponent(getCheckboxDeleteFlag()))
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(getMigrationPanelSpecial(), GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
        			.addContainerGap(38, Short.MAX_VALUE))
        );
        // Set only after both groups are built, so that all seven components are already in both
        // axes.
        setLayout(groupLayout);

    }

    /**
     * Gets the migration state panel.
     *
     * @return the migration state panel
     */
    MigrationPanelState getMigrationPanelState() {
        // The getters are not synchronized, so they should run on the Swing event thread like the
        // constructor.
        if (migrationPanelState == null) {
            migrationPanelState = new MigrationPanelState();
        }
        return migrationPanelState;
    }

    /**
     * Gets the migration fdi panel.
     *
     * @return the migration fdi panel
     */
    MigrationPanelFDI getMigrationPanelFDI() {
        if (migrationPanelFDI == null) {
            migrationPanelFDI = new MigrationPanelFDI();
        }
        return migrationPanelFDI;
    }

    /**
     * Gets the migration panel count.
     *
     * @return the migration panel count
     */
    MigrationPanelCount getMigrationPanelCount() {
        if (migrationPanelCount == null) {
            migrationPanelCount = new MigrationPanelCount();
        }
        return migrationPanelCount;
    }

    /**
     * Gets the migration task panel.
     *
     * @return the migration task panel
     */
    public MigrationPanelTask getMigrationPanelTask() {
        if (migrationPanelTask == null) {
            migrationPanelTask = new MigrationPanelTask();
        }
        return migrationPanelTask;
    }

    /**
     * Gets the check box migrated flag.
     *
     * @return the check box migrated flag
     */
    JCheckBox getCheckBoxMigratedFlag() {
        if (checkBoxMigratedFlag == null) {
            checkBoxMigratedFlag = new JCheckBox();
            checkBoxMigratedFlag.setText(LocalStrings.getString("MigrationTaskPanel.Migrated_flag"));
            checkBoxMigratedFlag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
            // The migrated checkbox starts selected, while the delete checkbox below starts
            // unselected.
            checkBoxMigratedFlag.setSelected(true);
        }
        return checkBoxMigratedFlag;
    }

    /**
     * Gets the migration special panel.
     *
     * @return the migration special panel
     */
    public MigrationPanelSpecial getMigrationPanelSpecial() {
        if (migrationPanelSpecial == null) {
            migrationPanelSpecial = new MigrationPanelSpecial();
        }
        return migrationPanelSpecial;
    }

    /**
     * Gets the checkbox delete flag.
     *
     * @return the checkbox delete flag
     */
    JCheckBox getCheckboxDeleteFlag() {
        if (checkboxDeleteFlag == null) {
            checkboxDeleteFlag = new JCheckBox();
            checkboxDeleteFlag.setText(LocalStrings.getString("MigrationTaskPanel.Delete_flag"));
            checkboxDeleteFlag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        }
        return checkboxDeleteFlag;
    }
}
