/*
 * Builds a fixed introductory page: a column of centered, black, plain 11-point Tahoma labels
 * whose texts are looked up from RWStrings by key, framed by blank spacer labels above and below.
 * The constructor runs initialize once, which fixes the panel's size, installs a GridBagLayout and
 * adds each label with its own GridBagConstraintsD. The panel holds no state beyond its labels and
 * exposes no methods, so the page content changes only through initialize or the string resources.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Introduction panel of the restore wizard.
 *
 */
public class RWJPanel1 extends JPanel {

	/**
	 * Changing this value makes previously serialized instances of the panel fail to deserialize.
	 */
	private static final long serialVersionUID = 8339936967419568528L;

	/**
	 * One label per text line or spacer, created with the panel; initialize only sets their text,
	 * fonts and placement.
	 */
	JLabel topSpacerLabel = new JLabel();
	JLabel introLabel = new JLabel();
	JLabel filesLabel = new JLabel();
	JLabel restoreLabel = new JLabel();
	JLabel entryLabel = new JLabel();
	JLabel periodLabel = new JLabel();
	JLabel narrowLabel = new JLabel();
	JLabel fileNamesLabel = new JLabel();
	JLabel partLabel = new JLabel();
	JLabel searchHintLabel = new JLabel();
	JLabel backedUpLabel = new JLabel();
	JLabel bottomSpacerLabel = new JLabel();
	JLabel footerSpacerLabel = new JLabel();

	public RWJPanel1() {
		super();
		initialize();
	}

	private void initialize() {
		// Both size and preferred size are set to 595 x 350 because a parent layout manager sizes
		// the panel from its preferred size, while setSize only holds until such a layout runs.
		this.setSize(new java.awt.Dimension(595, 350));
		this.setPreferredSize(new java.awt.Dimension(595, 350));
		// Once GridBagLayout is installed, the setBounds calls below are overwritten whenever the
		// panel is laid out; real placement comes from the constraint objects passed to add.
		this.setLayout(new GridBagLayout());

		// A single space rather than an empty string gives the spacer the height of one text line,
		// so it reserves vertical room; a label with empty text would collapse to no height.
		this.topSpacerLabel.setText(" ");
		// Each label is added with HORIZONTAL fill and CENTER anchor, so it stretches to the panel
		// width and its centered text stays in the middle.
		this.add(this.topSpacerLabel, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 514, 7));
		// Style 0 is Font.PLAIN; every label in this panel uses the same plain 11-point Tahoma.
		this.topSpacerLabel.setFont(new Font("Tahoma", 0, 11));
		// These bounds stack the labels 22 pixels apart from y = 28 (28, 50, 72 … 270), each 595
		// wide to match the panel, and are replaced by GridBagLayout once it lays the panel out.
		this.topSpacerLabel.setBounds(0, 28, 595, 22);

		this.introLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The displayed wording comes from the resource behind this key, not from the key itself.
		this.introLabel.setText(RWStrings
				.getString("RestoreWizard.Dieser_Assistent_unterst_u00FCtzt_Sie_bei_der_Suche_nach_den_r_u00FCckzusichernden_17")); //$NON-NLS-1$
		this.add(this.introLabel, new GridBagConstraintsD(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 113, 7));
		// Text labels set a black foreground explicitly; the spacer labels skip this because they
		// only show a space.
		this.introLabel.setForeground(Color.black);
		this.introLabel.setFont(new Font("Tahoma", 0, 11));
		this.introLabel.setBounds(0, 50, 595, 22);

		this.filesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.filesLabel
				.setText(RWStrings
						.getString("RestoreWizard.Dateien,_der_Auswahl_des_entsprechenden_R_u00FCcksicherungsauftrags_und_dem_19")); //$NON-NLS-1$
		this.add(this.filesLabel, new GridBagConstraintsD(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 93, 7));
		this.filesLabel.setForeground(Color.black);
		this.filesLabel.setFont(new Font("Tahoma", 0, 11));
		this.filesLabel.setBounds(0, 72, 595, 22);

		this.restoreLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.restoreLabel.setText(RWStrings
				.getString("RestoreWizard.Aufsetzen_der_R_u00FCcksicherung._21")); //$NON-NLS-1$
		this.add(this.restoreLabel, new GridBagConstraintsD(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 354, 7));
		this.restoreLabel.setForeground(Color.black);
		this.restoreLabel.setFont(new Font("Tahoma", 0, 11));
		this.restoreLabel.setBounds(0, 94, 595, 22);

		this.entryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.entryLabel
				.setText(RWStrings
						.getString("RestoreWizard.Es_gibt_zwei_M_u00F6glichkeiten_des_Einstiegs__Falls_sie_den_Namen_des_Auftrags_23")); //$NON-NLS-1$
		this.add(this.entryLabel, new GridBagConstraintsD(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 102, 7));
		this.entryLabel.setForeground(Color.black);
		this.entryLabel.setFont(new Font("Tahoma", 0, 11));
		this.entryLabel.setBounds(0, 116, 595, 22);

		this.periodLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.periodLabel
				.setText(RWStrings
						.getString("RestoreWizard.oder_den_Zeitraum,_wann_die_Sicherung_stattgefunden_hat_wissen,_beginnen_25")); //$NON-NLS-1$
		this.add(this.periodLabel, new GridBagConstraintsD(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 102, 7));
		this.periodLabel.setForeground(Color.black);
		this.periodLabel.setFont(new Font("Tahoma", 0, 11));
		this.periodLabel.setBounds(0, 138, 595, 22);

		this.narrowLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.narrowLabel
				.setText(RWStrings
						.getString("RestoreWizard.Sie_die_Eingrenzung_mit___nach_Auftragsname_oder_Datum__._27")); //$NON-NLS-1$
		this.add(this.narrowLabel, new GridBagConstraintsD(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 196, 7));
		this.narrowLabel.setForeground(Color.black);
		this.narrowLabel.setFont(new Font("Tahoma", 0, 11));
		this.narrowLabel.setBounds(0, 160, 595, 22);

		this.fileNamesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.fileNamesLabel
				.setText(RWStrings
						.getString("RestoreWizard.Falls_sie_lediglich_den_oder_die_Namen_der_r_u00FCckzusichernden_Dateien_(oder_29")); //$NON-NLS-1$
		this.add(this.fileNamesLabel, new GridBagConstraintsD(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 106, 7));
		this.fileNamesLabel.setForeground(Color.black);
		this.fileNamesLabel.setFont(new Font("Tahoma", 0, 11));
		this.fileNamesLabel.setBounds(0, 182, 595, 22);

		this.partLabel
				.setHorizontalAlignment(SwingConstants.CENTER);
		this.partLabel
				.setText(RWStrings
						.getString("RestoreWizard.einen_Teil_davon)_wissen,_beginnen_Sie_mit___nach_Dateinamen_zum_R_u00FCcksichern_31")); //$NON-NLS-1$
		this.add(this.partLabel, new GridBagConstraintsD(0, 8, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 77, 7));
		this.partLabel.setForeground(Color.black);
		this.partLabel.setFont(new Font("Tahoma", 0, 11));
		this.partLabel.setBounds(0, 204, 595, 22);

		this.searchHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.searchHintLabel.setText(RWStrings
				.getString("RestoreWizard.suchen__._SEP_sesam_erstellt_dann_eine_Liste_mit_allen_Auftr_u00E4gen,_bei_denen_33")); //$NON-NLS-1$
		this.add(this.searchHintLabel, new GridBagConstraintsD(0, 9, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 77, 7));
		this.searchHintLabel.setForeground(Color.black);
		this.searchHintLabel.setFont(new Font("Tahoma", 0, 11));
		this.searchHintLabel.setBounds(0, 226, 595, 22);

		this.backedUpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.backedUpLabel
				.setText(RWStrings
						.getString("RestoreWizard.die_angegebene(n)_Datei(en)_gesichert_wurde(n)._35")); //$NON-NLS-1$
		this.add(this.backedUpLabel, new GridBagConstraintsD(0, 10, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 249, 7));
		this.backedUpLabel.setForeground(Color.black);
		this.backedUpLabel.setFont(new Font("Tahoma", 0, 11));
		this.backedUpLabel.setBounds(0, 248, 595, 22);

		// The bottom spacer closes the text block and repeats the blank-label pattern of the top
		// spacer.
		this.bottomSpacerLabel.setText(" ");
		this.add(this.bottomSpacerLabel, new GridBagConstraintsD(0, 11, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 514, 7));
		this.bottomSpacerLabel.setFont(new Font("Tahoma", 0, 11));
		this.bottomSpacerLabel.setBounds(0, 270, 595, 22);

		this.footerSpacerLabel.setText(" ");
		// The second constraint argument jumps from 11 to 13, and no component uses 12; the insets
		// add 6 pixels above and 1 below this spacer, giving the footer a slightly larger gap.
		this.add(this.footerSpacerLabel, new GridBagConstraintsD(0, 13, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 1, 0), 514, 7));
		this.footerSpacerLabel.setFont(new Font("Tahoma", 0, 11));
		// Its y of 298 lies 28 below the previous label instead of 22, matching the extra footer
		// gap; like the others it is superseded by the layout.
		this.footerSpacerLabel.setBounds(0, 298, 595, 22);
	}

}
