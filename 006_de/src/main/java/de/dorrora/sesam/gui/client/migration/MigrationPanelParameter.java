/*
 * Stacks three child panels with GroupLayout: the source and target panels side by side above a
 * date panel that spans their combined width. Each child is built lazily by its getter, and the
 * constructor calls each getter in both the horizontal and vertical groups, so caching keeps one
 * instance per child.
 */
package de.dorrora.sesam.gui.client.migration;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

/**
 * The Class MigrationPanelParameter.
 */
public class MigrationPanelParameter extends JPanel {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -533394518634524827L;
    
    /** The migration panel quelle. */
    private MigrationPanelSource migrationPanelQuelle;
    
    /** The migration panel datum. */
    private MigrationPanelDate migrationPanelDatum;
    
    /** The migration panel ziel. */
    private MigrationPanelTarget migrationPanelZiel;

    /**
     * Create the panel.
     */
    public MigrationPanelParameter() {
        // Clears any border so the children's own borders mark the regions.
        setBorder(null);
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally, source (327 px preferred) and target (330 px preferred) share one row with
        // a related gap between them. The date panel (663 px preferred) sits right-aligned against
        // the trailing container gap and can grow.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(getMigrationPanelDate(), GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getMigrationPanelSource(), GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(getMigrationPanelTarget(), GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Vertically, target and source share a row that is at least 110 px tall because of the
        // source entry. The target is resizable from 0 and stretches to the row height. A related
        // gap follows, then the date panel at its preferred height, then a 4 px bottom gap.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(getMigrationPanelTarget(), 0, 0, Short.MAX_VALUE)
                        .addComponent(getMigrationPanelSource(), GroupLayout.PREFERRED_SIZE, 110, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(getMigrationPanelDate(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(4))
        );
        setLayout(groupLayout);

    }

    /**
     * Gets the migration panel quelle.
     *
     * @return the migration panel quelle
     */
    MigrationPanelSource getMigrationPanelSource() {
		if (migrationPanelQuelle == null) {
			migrationPanelQuelle = new MigrationPanelSource();
		}
		return migrationPanelQuelle;
	}

    /**
     * Gets the migration panel datum.
     *
     * @return the migration panel datum
     */
    MigrationPanelDate getMigrationPanelDate() {
		if (migrationPanelDatum == null) {
			migrationPanelDatum = new MigrationPanelDate();
			// The empty titled border is set once at creation, so the date panel draws the default
			// outline with no caption.
			migrationPanelDatum.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		}
		return migrationPanelDatum;
	}

    /**
     * Gets the migration panel ziel.
     *
     * @return the migration panel ziel
     */
    MigrationPanelTarget getMigrationPanelTarget() {
		if (migrationPanelZiel == null) {
			migrationPanelZiel = new MigrationPanelTarget();
		}
		return migrationPanelZiel;
	}
}
