/*
 * Builds a titled panel of eight check boxes for event types, all in the same font, and turns
 * their selection into a list of localized type names. Each box is created lazily by its getter
 * and cached in its field. The add calls in initialize therefore both create the boxes and fix
 * their grid cells, and later getter calls return the same instances. getChecked reads seven of
 * the boxes, while getAssumeAllChecked returns the same seven names without looking at any box.
 * The constructor builds the layout first, then customInit enables seven boxes through switchCbs.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PanelTaskTypesVE2 extends JPanel {
	private static final long serialVersionUID = -1947519385952447552L;
	
	private JCheckBox cbNewDay = null;
	private JCheckBox cbMediaActions = null;
	private JCheckBox cbCommandEvents = null;
	private JCheckBox cbBackup = null;
	private JCheckBox cbStartup = null;
	private JCheckBox cgGroup = null;
	private JCheckBox cbMigrationTask = null;
	private JCheckBox cbRestores = null;

	public PanelTaskTypesVE2() {
		initialize();
		customInit();
	}

	private void customInit() {
		switchCbs(true);
	}
	
	private void initialize() {
		// The grid has four rows of two, filled left to right: NewDay|Startup,
		// Backup|CommandEvents, MediaActions|Group, MTask|Restores. Because rows is set to a
		// nonzero 4, GridLayout derives the column count from the component count, (8+4-1)/4 = 2.
		// So the order of the add calls below alone decides each box's cell.
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.setVgap(0);
		gridLayout1.setHgap(0);
		gridLayout1.setColumns(2);
		gridLayout1.setRows(4);
		setLayout(gridLayout1);
		// The title uses the same font as the boxes, in dark grey. The 10x10 minimum lets an
		// enclosing layout shrink the panel far below its preferred size.
		setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("PanelResultTypes.Border_Events"), TitledBorder.CENTER, //$NON-NLS-1$
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9), new Color(51, 51, 51)));
		setMinimumSize(new Dimension(10, 10));
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		add(getCbNewDay(), null);
		add(getCbStartup(), null);
		add(getCbBackup(), null);
		add(getCbCommandEvents(), null);
		add(getCbMediaActions(), null);
		add(getCbGroup(), null);
		add(getCbMTask(), null);
		add(getCbRestores());
	}

	/**
	 * Enables or disables seven of the boxes together. The Restores box is not included, so its
	 * enabled state is whatever it had otherwise.
	 */
	protected void switchCbs(boolean enable) {
		getCbNewDay().setEnabled(enable);
		getCbStartup().setEnabled(enable);
		getCbMediaActions().setEnabled(enable);
		getCbCommandEvents().setEnabled(enable);
		getCbBackup().setEnabled(enable);
		getCbGroup().setEnabled(enable);
		getCbMTask().setEnabled(enable);
	}

	/**
	 * Lazy getter: the first call creates the box with the SepFont.SIZE_9 font and its localized
	 * label, and each later call returns the cached instance. The other box getters follow the
	 * same pattern.
	 */
	public JCheckBox getCbNewDay() {
		if (cbNewDay == null) {
			cbNewDay = new JCheckBox();
			cbNewDay.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday")); //$NON-NLS-1$
		}

		return cbNewDay;
	}

	public JCheckBox getCbStartup() {
		if (cbStartup == null) {
			cbStartup = new JCheckBox();
			cbStartup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbStartup.setText(LocalStrings.getString("FdiTypString.Startup")); //$NON-NLS-1$
		}

		return cbStartup;
	}

	public JCheckBox getCbMediaActions() {
		if (cbMediaActions == null) {
			cbMediaActions = new JCheckBox();
			cbMediaActions.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media")); //$NON-NLS-1$
		}

		return cbMediaActions;
	}

	public JCheckBox getCbCommandEvents() {
		if (cbCommandEvents == null) {
			cbCommandEvents = new JCheckBox();
			cbCommandEvents.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent")); //$NON-NLS-1$
		}

		return cbCommandEvents;
	}

	public JCheckBox getCbBackup() {
		if (cbBackup == null) {
			cbBackup = new JCheckBox();
			cbBackup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbBackup.setText(LocalStrings.getString("FdiTypString.Backup")); //$NON-NLS-1$
		}

		return cbBackup;
	}

	/**
	 * Builds a new vector holding one localized name per selected box. The order is always NewDay,
	 * Startup, Media, CommandEvent, Backup, Group, MTask, whatever the grid position, and the
	 * vector is empty when nothing is selected. For example, with Startup and Backup selected the
	 * result is [Startup text, Backup text].
	 */
	public Vector<String> getChecked() {
		Vector<String> checked = new Vector<String>();

		if (getCbNewDay().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.Newday")); //$NON-NLS-1$
		}
		if (getCbStartup().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.Startup")); //$NON-NLS-1$
		}
		if (getCbMediaActions().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.Media")); //$NON-NLS-1$
		}
		if (getCbCommandEvents().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.CommandEvent")); //$NON-NLS-1$
		}
		if (getCbBackup().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.Backup")); //$NON-NLS-1$
		}
		if (getCbGroup().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.Group")); //$NON-NLS-1$
		}
		// The entry for this box comes from the FdiTypString.MTask key, while the box's own label
		// comes from ExtraFilterString.MTask in getCbMTask.
		if (getCbMTask().isSelected()) {
			checked.addElement(LocalStrings.getString("FdiTypString.MTask")); //$NON-NLS-1$
		}
		return checked;
	}

	/**
	 * Backed by the field cgGroup.
	 */
	public JCheckBox getCbGroup() {
		if (cgGroup == null) {
			cgGroup = new JCheckBox();
			cgGroup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cgGroup.setText(LocalStrings.getString("FdiTypString.Group")); //$NON-NLS-1$
		}

		return cgGroup;
	}

	public JCheckBox getCbMTask() {
		if (cbMigrationTask == null) {
			cbMigrationTask = new JCheckBox();
			cbMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbMigrationTask.setText(LocalStrings.getString("ExtraFilterString.MTask")); //$NON-NLS-1$
		}

		return cbMigrationTask;
	}

	/**
	 * Unlike the other getters, this one sets the text before the font; the resulting box state is
	 * the same.
	 */
	public JCheckBox getCbRestores() {
		if (cbRestores == null) {
			cbRestores = new JCheckBox();			
			cbRestores.setText(LocalStrings.getString("ExtraFilterString.Restores")); //$NON-NLS-1$
			cbRestores.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		}

		return cbRestores;
	}

	/**
	 * Returns the seven names, in the same order, that getChecked would give if every box it reads
	 * were selected, without consulting any box.
	 */
	public Vector<String> getAssumeAllChecked() {
		Vector<String> checked = new Vector<String>();

		checked.addElement(LocalStrings.getString("FdiTypString.Newday")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.Startup")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.Media")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.CommandEvent")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.Backup")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.Group")); //$NON-NLS-1$
		checked.addElement(LocalStrings.getString("FdiTypString.MTask")); //$NON-NLS-1$

		return checked;
	}

}
