/*
 * Builds a tab panel with three radio buttons in one ButtonGroup, so selecting one clears the
 * others, and the path button starts selected. The title and icon go to the FloorTabPanel
 * constructor. Button texts come from the LocalStrings bundle, and the getters let callers read
 * which button is selected.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class RWBackupTypePanel extends FloorTabPanel
	{

	private static final long serialVersionUID = -7835419612725456810L;

	/**
	 * The title and icon are static, so they are computed once when the class loads and are ready
	 * for the super constructor before initComponents runs.
	 */
	private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Backup_type");
	private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

	public RWBackupTypePanel ()
		{
		super(_title, _icon);
		initComponents();
		}


    private void initComponents()
			{
		 buttonGroup = new ButtonGroup();
	   resultsBackupTypeRB = new JRadioButton();
		 dumpFlagRB = new JRadioButton();
		 pathRB = new JRadioButton();

		 // Membership in the single group is what makes the three buttons exclusive; a button left
		 // out of the group could be selected alongside the others.
		 buttonGroup.add(resultsBackupTypeRB);
		 ResourceBundle l_bundle = ResourceBundle.getBundle ("de/dorrora/sesam/gui/client/resources/LocalStrings"); //NOI18N

		 resultsBackupTypeRB.setText(l_bundle.getString("RWExpertOptsDialog.Radio_Get_from_backup")); // NOI18N

		 buttonGroup.add(dumpFlagRB);
		 dumpFlagRB.setText(l_bundle.getString("RWExpertOptsDialog.Radio_Dump_flag")); // NOI18N

		 buttonGroup.add(pathRB);
		 // Selecting pathRB here sets the default choice; the other two start unselected.
		 pathRB.setSelected(true);
		 pathRB.setText(l_bundle.getString("RWExpertOptsDialog.Radio_As_path_backup")); // NOI18N

		 GroupLayout layout = new GroupLayout(this);
		 this.setLayout(layout);
		 // Horizontally all three buttons line up at the left edge, followed by a trailing gap of
		 // at least 263 pixels that grows with the panel's width.
		 layout.setHorizontalGroup(
			 layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			 .addGroup(layout.createSequentialGroup()
				 .addContainerGap()
				 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					 .addComponent(pathRB)
					 .addComponent(resultsBackupTypeRB)
					 .addComponent(dumpFlagRB))
				 .addContainerGap(263, Short.MAX_VALUE))

		 );
		 // Vertically the order is path, results and dump, with an unrelated-component gap between
		 // each, and any leftover height stays empty below.
		 layout.setVerticalGroup(
			 layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			 .addGroup(layout.createSequentialGroup()
				 .addContainerGap()
				 .addComponent(pathRB)
				 .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				 .addComponent(resultsBackupTypeRB)
				 .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				 .addComponent(dumpFlagRB)
				 .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		 );
			}

	public JRadioButton getDumpFlagRB() {
    return dumpFlagRB;
  }

	public JRadioButton getPathRB() {
    return pathRB;
  }

  public JRadioButton getResultsBackupTypeRB() {
    return resultsBackupTypeRB;
  }


	 private javax.swing.ButtonGroup buttonGroup;
	 private JRadioButton resultsBackupTypeRB;
   private JRadioButton dumpFlagRB;
	 private JRadioButton pathRB;

	}
