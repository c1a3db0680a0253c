/*
 * Builds a Swing tab panel of restore options: a verbose-level combo box, a free-text restore
 * options area, three mutually exclusive radio buttons choosing what to restore, and a generation
 * checkbox. The constructor passes a localized title and icon to FloorTabPanel, then creates and
 * lays out every child in initComponents, so all components exist before any getter is called.
 * Callers read or drive the controls through the getters. The shown code attaches no listeners and
 * keeps no state beyond the component references.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class RWVerbosePanel
		extends FloorTabPanel
{

	private static final long serialVersionUID = 2144270689936746349L;
	/**
	 * Title and icon are static, so they are looked up once when the class loads and shared by
	 * every instance; both are handed to the FloorTabPanel constructor.
	 */
	private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options");
	private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

	/**
	 * Holds the three radio buttons so that selecting one deselects the others.
	 */
	private ButtonGroup buttonGroup;
	private JRadioButton completeRB;
	private JRadioButton diskinfoRB;
	private JCheckBox generationCB;
	private JSeparator jSeparator2;
	private JRadioButton notCompleteRB;
	private JTextArea restoreOptionsArea;
	private JLabel restoreOptionsLabel;
	private JScrollPane restoreOptionsScrollPane;
	private JComboBox verboseCB;

	private JLabel verboseLabel;

	public RWVerbosePanel()
	{
		// The superclass gets title and icon first; the child components are created only
		// afterwards, in initComponents.
		super(_title, _icon);
		initComponents();
	}

	public JTextArea getRestoreOptionsArea()
	{
		return restoreOptionsArea;
	}
	
	public JComboBox getVerboseCB()
	{
		return verboseCB;
	}

	/**
	 * The suppression covers the raw JComboBox and DefaultComboBoxModel use below.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{
		buttonGroup = new ButtonGroup();
		verboseLabel = new JLabel();
		verboseCB = new JComboBox();
		restoreOptionsLabel = new JLabel();
		restoreOptionsScrollPane = new JScrollPane();
		restoreOptionsArea = new JTextArea();
		completeRB = new JRadioButton();
		notCompleteRB = new JRadioButton();
		diskinfoRB = new JRadioButton();
		jSeparator2 = new JSeparator();
		generationCB = new JCheckBox();

		// Labels come from two bundles: LocalStrings for the verbose and options labels,
		// RestoreWizStrings for the radio buttons and checkbox. ResourceBundle.getString throws
		// MissingResourceException for an absent key, which would abort construction of the panel.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		verboseLabel.setText(bundle.getString("RWExpertOptsDialog.Label_Verbose_level"));

		// The combo starts with four fixed entries; a caller that needs other values replaces the
		// model through getVerboseCB.
		verboseCB.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		verboseCB.setToolTipText(bundle.getString("RWExpertOptsDialog.Combobox_<html>"));

		restoreOptionsLabel.setText(bundle.getString("TaskDialog.Label_Restore_options"));

		// The 20 columns by 5 rows set the text area's preferred size, which the scroll pane takes
		// on and the vertical layout then fixes as its height.
		restoreOptionsArea.setColumns(20);
		restoreOptionsArea.setRows(5);
		restoreOptionsScrollPane.setViewportView(restoreOptionsArea);

		buttonGroup.add(completeRB);
		// completeRB starts selected, so the group begins with exactly one choice; diskinfoRB is
		// disabled below, so the user can pick it only if a caller enables it.
		completeRB.setSelected(true);
		ResourceBundle bundle1 = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
		completeRB.setText(bundle1.getString("RestoreWizard.complete_saveset"));

		buttonGroup.add(notCompleteRB);
		notCompleteRB.setText(bundle1.getString("RestoreWizard.selected_list_74"));

		buttonGroup.add(diskinfoRB);
		diskinfoRB.setText(bundle1.getString("RestoreWizard.Restore_of_diskinfo"));
		diskinfoRB.setEnabled(false);

		generationCB.setText(bundle1.getString("RestoreWizard.Generations-Restore_61"));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally every component sits in one leading-aligned column between container gaps;
		// the separator and scroll pane start at 310 pixels preferred and may stretch to
		// Short.MAX_VALUE, while the verbose label and combo share one row with an 18-pixel gap.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE).addComponent(restoreOptionsScrollPane, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(verboseLabel).addGap(18, 18, 18).addComponent(verboseCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(restoreOptionsLabel).addComponent(generationCB).addComponent(completeRB).addComponent(notCompleteRB).addComponent(diskinfoRB)).addContainerGap()));
		// Vertically the label and combo align on their baseline, followed by the options label,
		// the text area, the three radio buttons, a 15-pixel gap, the separator, the checkbox and
		// a 12-pixel bottom gap. The separator (preferred height 8) is the only part that can
		// grow, so extra height collects above the checkbox.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(verboseLabel).addComponent(verboseCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(restoreOptionsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(restoreOptionsScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(completeRB).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(notCompleteRB).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(diskinfoRB).addGap(15, 15, 15).addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 8, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(generationCB).addGap(12, 12, 12)));
	}

	/**
	 * @return the completeRB
	 */
	public JRadioButton getCompleteRB()
	{
		return completeRB;
	}

	/**
	 * @param completeRB
	 *            the completeRB to set
	 */
	public void setCompleteRB(JRadioButton completeRB)
	{
		// Only the field is replaced; the button created in initComponents stays in the layout and
		// in buttonGroup, and the new one is neither shown nor grouped by this panel.
		this.completeRB = completeRB;
	}

	/**
	 * @return the diskinfoRB
	 */
	public JRadioButton getDiskinfoRB()
	{
		return diskinfoRB;
	}

	/**
	 * @param diskinfoRB
	 *            the diskinfoRB to set
	 */
	public void setDiskinfoRB(JRadioButton diskinfoRB)
	{
		this.diskinfoRB = diskinfoRB;
	}

	/**
	 * @return the notCompleteRB
	 */
	public JRadioButton getNotCompleteRB()
	{
		return notCompleteRB;
	}

	/**
	 * @param notCompleteRB
	 *            the notCompleteRB to set
	 */
	public void setNotCompleteRB(JRadioButton notCompleteRB)
	{
		this.notCompleteRB = notCompleteRB;
	}

	public JCheckBox getGenerationCB() {
		return generationCB;
	}

	public void setGenerationCB(JCheckBox generationCB) {
		// As with the radio-button setters, the laid-out checkbox stays in the panel; only the
		// field reference changes.
		this.generationCB = generationCB;
	}

}
