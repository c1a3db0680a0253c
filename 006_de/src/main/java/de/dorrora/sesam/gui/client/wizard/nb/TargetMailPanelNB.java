/*
 * Builds a Swing panel with two titled sub-panels side by side. The left one chooses the original
 * mail user or another user typed into a text field, and the right one chooses the original folder
 * or another typed folder. Each pair of radio buttons has its own ButtonGroup, so the two choices
 * are independent, and the original option starts selected on both sides. The constructor lays
 * everything out in initComponents and then calls customInit. Callers read the selections and
 * typed names through the getters, which return the live components.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.LEADING;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class TargetMailPanelNB extends JPanel {

	private ButtonGroup buttonGroupFolder;
	private ButtonGroup buttonGroupMailUser;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextField newMailFolder;
	private JRadioButton newMailFolderRB;
	private JTextField newMailUser;
	private JRadioButton newMailUserRB;
	private JRadioButton originalMailFolderRB;
	private JRadioButton originalMailUserRB;

	public TargetMailPanelNB() {
		initComponents();
		customInit();
	}

	/**
	 * Creates every component first, then gives each sub-panel its own GroupLayout, and finally
	 * places the two sub-panels in this panel's layout.
	 */
	private void initComponents() {
		GroupLayout layout;
		buttonGroupMailUser = new ButtonGroup();
		buttonGroupFolder = new ButtonGroup();
		jPanel1 = new JPanel();
		originalMailUserRB = new JRadioButton();
		newMailUserRB = new JRadioButton();
		newMailUser = new JTextField();
		jPanel2 = new JPanel();
		originalMailFolderRB = new JRadioButton();
		newMailFolderRB = new JRadioButton();
		newMailFolder = new JTextField();

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));

		buttonGroupMailUser.add(originalMailUserRB);
		originalMailUserRB.setSelected(true);
		// Loads the bundle once here and reuses it for the labels of both sub-panels below.
		ResourceBundle wizStr=ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
		originalMailUserRB.setLabel(wizStr.getString("RestoreWizard.Original_Mailbenutzer_97")); // NOI18N

		buttonGroupMailUser.add(newMailUserRB);
		newMailUserRB.setLabel(wizStr.getString("RestoreWizard.anderer_Mailbenutzer__99")); // NOI18N

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Puts the original-user button on its own row, and the other-user button on the next row
		// followed by the name field, which starts at 200 pixels and grows with the sub-panel.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(LEADING)
								.addComponent(originalMailUserRB)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(newMailUserRB)
										.addPreferredGap(	ComponentPlacement.RELATED)
										.addComponent(newMailUser, DEFAULT_SIZE, 200, Short.MAX_VALUE)))
										.addContainerGap())
				);
		// Linking the widths gives both radio buttons the width of the longer label, so the two
		// options line up as one column.
		jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {newMailUserRB, originalMailUserRB});

		// Places the name field in a baseline group with the other-user button, so the typed text
		// lines up with that button's label.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(originalMailUserRB)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(BASELINE)
								.addComponent(newMailUserRB)
								.addComponent(newMailUser, 	GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				);
		// Linking the heights makes both rows equally tall even if one label renders taller.
		jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {newMailUserRB, originalMailUserRB});

		jPanel2.setBorder(BorderFactory.createTitledBorder(""));

		buttonGroupFolder.add(originalMailFolderRB);
		originalMailFolderRB.setSelected(true);
		originalMailFolderRB.setText(wizStr.getString("RestoreWizard.Original_Ordner_101")); // NOI18N

		buttonGroupFolder.add(newMailFolderRB);
		newMailFolderRB.setText(wizStr.getString("RestoreWizard.anderer_Ordner__103")); // NOI18N

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Uses the same arrangement for folders, with 220 pixels as the field's starting width and
		// no leading container gap.
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(LEADING)
								.addComponent(originalMailFolderRB)
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addComponent(newMailFolderRB)
										.addPreferredGap(	ComponentPlacement.RELATED)
										.addComponent(newMailFolder, DEFAULT_SIZE, 220, Short.MAX_VALUE)))
										.addContainerGap())
				);
		// Linking widths and then heights keeps the two folder options the same size, just as for
		// the mail user options.
		jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {newMailFolderRB, originalMailFolderRB});

		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(originalMailFolderRB)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(BASELINE)
								.addComponent(newMailFolderRB)
								.addComponent(newMailFolder, 	GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				);
		jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {newMailFolderRB, originalMailFolderRB});

		layout = new GroupLayout(this);
		this.setLayout(layout);
		// Places the left sub-panel at 205 pixels and the right at 219, both growing with the
		// panel, with a related gap between them.
		layout.setHorizontalGroup(
				layout.createParallelGroup(LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel1, DEFAULT_SIZE, 205, Short.MAX_VALUE)
						.addPreferredGap(	ComponentPlacement.RELATED)
						.addComponent(jPanel2, DEFAULT_SIZE, 219, Short.MAX_VALUE)
						.addContainerGap())
				);
		// The false argument makes the parallel group non-resizable, so both sub-panels keep their
		// preferred height instead of stretching to fill the panel.
		layout.setVerticalGroup(
				layout.createParallelGroup(LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(LEADING, false)
								.addComponent(jPanel1, 	GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jPanel2, 	GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
				);
		// Gives both sub-panels the height of the taller one, so their borders end on the same
		// line.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {jPanel2, jPanel1});
	}
	private void customInit(){
	}

	/**
	 * Only one button in the mail user group can be selected at a time, so checking isSelected on
	 * this one or on getNewMailUserRB tells which option is active.
	 */
	public JRadioButton getOriginalMailUserRB() {
		return originalMailUserRB;
	}

	public JRadioButton getNewMailUserRB() {
		return newMailUserRB;
	}

	/**
	 * Returns the field itself, so its text is whatever was last typed; nothing here clears it
	 * when the original user is selected.
	 */
	public JTextField getNewMailUser() {
		return newMailUser;
	}

	/**
	 * The folder buttons form a separate group from the user buttons, so a folder choice never
	 * changes the user choice.
	 */
	public JRadioButton getOriginalMailFolderRB() {
		return originalMailFolderRB;
	}

	public JRadioButton getNewMailFolderRB() {
		return newMailFolderRB;
	}

	public JTextField getNewMailFolder() {
		return newMailFolder;
	}
}
