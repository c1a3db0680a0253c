/*
 * Builds a titled filter panel of labelled inputs for a VM task list, stacked one control per row.
 * Each input is created lazily by its getter, and both the horizontal and the vertical layout
 * groups call those getters. Both groups therefore receive the same component instance, which
 * GroupLayout needs for every component. Callers fill and read the controls through the public
 * getters, and call updateVisibility to hide the filters that only apply to vCenter or ESX
 * servers. The operating-system combo turns its all-Linux and all-Windows entries into regular
 * expressions when they are selected.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.grid.QuickTableFilterField;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.ArrayUtils;

public class VMTaskManagerFilterPane extends JPanel {
	private static final long serialVersionUID = 3813573984911745827L;
	private CheckBoxListComboBox cblcbPowerState;
	/**
	 * Declared as the inner subclass so operating-system selections get the label-to-pattern
	 * rewrite.
	 */
	private VMCheckBoxListComboBox cblcbOperSystem;
	private CheckBoxListComboBox cblcbFolder;
	private CheckBoxListComboBox cblcbVAPP;
	private CheckBoxListComboBox cblcbEsx;
	private CheckBoxListComboBox cblcbDataStore;
	private JComboBox<String> cbAttributeName;
	private JComboBox<String> cbAttributeValue;
	private JLabel lblAttribute;
	private JLabel lblExclude;
	private JTextField tfExclude;
	/**
	 * A JIDE quick table filter field, unlike the plain exclude text field; getTfInclude sets it
	 * to match by regular expression.
	 */
	private QuickTableFilterField tfInclude;
	/**
	 * Kept as a field, like the folder, vApp and ESX labels, because updateVisibility toggles it;
	 * labels that are never hidden stay local to the constructor.
	 */
	private JLabel lblFilterByDataCenter;
	private JComboBox<String> cblcbDataCenter;
	private CheckBoxListComboBox cblcbTag;
	private JLabel lblFolder;
	private JLabel lblVapp;
	private JLabel lblEsx;

	public VMTaskManagerFilterPane() {
		setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// A width of 300 leaves room inside the titled border for a 274-pixel control plus its
		// 5-pixel left and 9-pixel right gaps, 288 in total.
		setPreferredSize(new Dimension(300, 476));

		JLabel lblFilterByPowerState = new JLabel(I18n.get("VMDockableTaskManager.Column.PowerState"));
		JLabel lblOperSystem = new JLabel(I18n.get("VMDockableTaskManager.Column.Opersystem"));
		lblFolder = new JLabel(I18n.get("VMDockableTaskManager.Column.Folder"));
		lblVapp = new JLabel(I18n.get("VMDockableTaskManager.Column.VApp"));
		lblEsx = new JLabel(I18n.get("VMDockableTaskManager.Column.Esx"));
		JLabel lblDataStore = new JLabel(I18n.get("VMDockableTaskManager.Column.Datastore"));
		JLabel lblTag = new JLabel(I18n.get("VMDockableTaskManager.Column.Tags"));
		JLabel lblAttributeName = new JLabel(I18n.get("VMDockableTaskManager.Label.Filter.Attribute.Name"));
		JLabel lblAttributeValue = new JLabel(I18n.get("VMDockableTaskManager.Label.Filter.Attribute.Value"));
		JLabel lblInclude = new JLabel(I18n.get("VMDockableTaskManager.Label.Filter.Include"));
		lblFilterByDataCenter = new JLabel(I18n.get("VMDockableTaskManager.Column.DataCenter"));
		GroupLayout groupLayout = new GroupLayout(this);
		// Each label and each control gets its own sequential row, so the parallel group lines
		// everything up at the leading edge. Controls have a preferred width of 274 and a maximum
		// of Short.MAX_VALUE, so they stretch as the panel widens while keeping the 9-pixel right
		// gap. The attribute rows are the exception: label and combo sit side by side, and the
		// combo's minimum of 0 lets it shrink to fit next to the label.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(4)
					.addComponent(lblInclude, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getTfInclude(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(4)
					.addComponent(getLblExclude(), GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getTfExclude(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(4)
					.addComponent(lblFilterByDataCenter, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCbDataCenter(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblFilterByPowerState))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbPowerState(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblOperSystem))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCbOperSystem(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblFolder, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbFolder(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblVapp, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbVApp(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblEsx, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbEsx(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblDataStore, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbDataStore(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(lblTag, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addComponent(getCblcbTag(), GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(4)
					.addComponent(getLblAttribute(), GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(14)
					.addComponent(lblAttributeName)
					.addGap(4)
					.addComponent(getCbAttributeName(), 0, 230, Short.MAX_VALUE)
					.addGap(9))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(15)
					.addComponent(lblAttributeValue)
					.addGap(4)
					.addComponent(getCbAttributeValue(), 0, 232, Short.MAX_VALUE)
					.addGap(9))
		);
		// cblcbDataCenter is added here by field, not by getter. It is non-null only because the
		// horizontal group above already called getCbDataCenter(), so that group must be built
		// first. The attribute labels sit beside their combos in parallel groups, offset 5 and 3
		// pixels to line up with the combo text.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(2)
					.addComponent(lblInclude)
					.addGap(6)
					.addComponent(getTfInclude(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(getLblExclude())
					.addGap(6)
					.addComponent(getTfExclude(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblFilterByDataCenter)
					.addGap(6)
					.addComponent(cblcbDataCenter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblFilterByPowerState)
					.addGap(6)
					.addComponent(getCblcbPowerState(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addComponent(lblOperSystem)
					.addGap(6)
					.addComponent(getCbOperSystem(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblFolder)
					.addGap(6)
					.addComponent(getCblcbFolder(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblVapp)
					.addGap(6)
					.addComponent(getCblcbVApp(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblEsx)
					.addGap(6)
					.addComponent(getCblcbEsx(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblDataStore)
					.addGap(6)
					.addComponent(getCblcbDataStore(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addComponent(lblTag)
					.addGap(6)
					.addComponent(getCblcbTag(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(13)
					.addComponent(getLblAttribute())
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(5)
							.addComponent(lblAttributeName))
						.addComponent(getCbAttributeName(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(7)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(3)
							.addComponent(lblAttributeValue))
						.addComponent(getCbAttributeValue(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
		// Installs the layout once both groups are complete; every component placed horizontally
		// also appears in the vertical group.
		setLayout(groupLayout);
	}


	/**
	 * Like the other getters, it creates the control on the first call and returns the same
	 * instance afterwards; that is what lets the layout code call it twice.
	 */
	public CheckBoxListComboBox getCblcbPowerState() {
		if (cblcbPowerState == null) {
			cblcbPowerState = new CheckBoxListComboBox();
		}
		return cblcbPowerState;
	}



	/**
	 * Returns the subclass instance under the base type, so callers get the pattern rewrite
	 * without knowing about the subclass.
	 */
	public CheckBoxListComboBox getCbOperSystem() {
		if (cblcbOperSystem == null) {
			cblcbOperSystem = new VMCheckBoxListComboBox();
		}
		return cblcbOperSystem;
	}



	public CheckBoxListComboBox getCblcbFolder() {
		if (cblcbFolder == null) {
			cblcbFolder = new CheckBoxListComboBox();
		}
		return cblcbFolder;
	}


	public CheckBoxListComboBox getCblcbVApp() {
		if (cblcbVAPP == null) {
			cblcbVAPP = new CheckBoxListComboBox();
		}
		return cblcbVAPP;
	}

	public CheckBoxListComboBox getCblcbTag() {
		if (cblcbTag == null) {
			cblcbTag = new CheckBoxListComboBox();
		}
		return cblcbTag;
	}

	/**
	 * Data center, folder, vApp and ESX host exist on vCenter and ESX servers only (server type
	 * vCenter or ESX, or an ESX operating system, as VMTaskManager.isVCenter); for other servers
	 * these filters are hidden.
	 */
	public void updateVisibility(final VmServerType vmServerType, final OperSystems operSystem) {
		// A null operSystem is allowed and only skips the operating-system test. A server whose
		// type is neither vCenter nor ESX but whose operating system type is ESX_SERVER still
		// counts as vCenter. The data store and tag filters are left visible in every case.
		final boolean vCenter = VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)
				|| (operSystem != null && OperatingSystemType.ESX_SERVER.equals(operSystem.getType()));
		lblFilterByDataCenter.setVisible(vCenter);
		getCbDataCenter().setVisible(vCenter);
		lblFolder.setVisible(vCenter);
		getCblcbFolder().setVisible(vCenter);
		lblVapp.setVisible(vCenter);
		getCblcbVApp().setVisible(vCenter);
		lblEsx.setVisible(vCenter);
		getCblcbEsx().setVisible(vCenter);
	}

	public CheckBoxListComboBox getCblcbEsx() {
		if (cblcbEsx == null) {
			cblcbEsx = new CheckBoxListComboBox();
		}
		return cblcbEsx;
	}

	public CheckBoxListComboBox getCblcbDataStore() {
		if (cblcbDataStore == null) {
			cblcbDataStore = new CheckBoxListComboBox();
		}
		return cblcbDataStore;
	}

	/**
	 * Starts empty; callers supply the attribute names.
	 */
	public JComboBox<String> getCbAttributeName() {
		if (cbAttributeName == null) {
			cbAttributeName = new JComboBox<>();
		}
		return cbAttributeName;
	}


	/**
	 * Starts empty; callers supply the values.
	 */
	public JComboBox<String> getCbAttributeValue() {
		if (cbAttributeValue == null) {
			cbAttributeValue = new JComboBox<>();
		}
		return cbAttributeValue;
	}

	private JLabel getLblAttribute() {
		if (lblAttribute == null) {
			// Fixed English text, not looked up through I18n like the other labels.
			lblAttribute = new JLabel("Attribute:");
		}
		return lblAttribute;
	}

	/**
	 * A checkbox-list combo that replaces the all-Linux and all-Windows labels with regular
	 * expressions before storing the selection.
	 */
	class VMCheckBoxListComboBox extends CheckBoxListComboBox {

		private static final long serialVersionUID = -7598618717474254767L;

		@Override
		public void setSelectedItem(Object paramObject) {
			// The argument must be an Object array, and anything else fails this cast. The array
			// is changed in place, so the caller's array and the one passed to super both end up
			// holding the pattern.
			Object[] obj = (Object[]) paramObject;
			if (ArrayUtils.isNotEmpty(obj)) {
				// Only the first entry is checked. For example, {ALL_WINDOWS_LABEL, x} becomes
				// {"Microsoft.*", x}, while {x, ALL_LINUX_LABEL} is passed on unchanged. A first
				// entry that is not a String fails the cast, and a null one throws on equals.
				final String selection = (String) obj[0];
				if (selection.equals(VMTaskManagerConstants.ALL_LINUX_LABEL)) {
					obj[0] = ".*Linux.*";
				} else if (selection.equals(VMTaskManagerConstants.ALL_WINDOWS_LABEL)) {
					obj[0] = "Microsoft.*";
				}
			}
			// Runs for null and empty arrays too, so those reach the base class unchanged.
			super.setSelectedItem(paramObject);
		}

		@Override
		public Object[] getSelectedObjects() {
			return super.getSelectedObjects();
		}
	}


	private JLabel getLblExclude() {
		if(lblExclude ==null) {
			// The exclude label carries a tooltip, which the include label does not.
			lblExclude = new JLabel(I18n.get("VMDockableTaskManager.Label.Filter.Exclude"));
			lblExclude.setToolTipText(I18n.get("VMDockableTaskManager.ToolTip.FilterByExclude"));
		}
		return lblExclude;
	}
	public JTextField getTfExclude() {
		if(tfExclude==null) {
			tfExclude = new JTextField();
			// Ten columns set its preferred width, but the layout stretches it to the available
			// width anyway.
			tfExclude.setColumns(10);
		}
		return tfExclude;
	}

	public JComboBox<String> getCbDataCenter() {
		if(cblcbDataCenter==null) {
			// A plain single-selection combo, unlike the checkbox-list filters.
			cblcbDataCenter = new JComboBox<>();
		}
		return cblcbDataCenter;
	}

	public QuickTableFilterField getTfInclude() {
		if (tfInclude == null) {
			tfInclude = new QuickTableFilterField();
			tfInclude.setColumns(10);
			tfInclude = new QuickTableFilterField();
			// Only column index 1 of the table the field is attached to is searched.
			tfInclude.setSearchingColumnIndices(new int[]{1});
			// Input is read as a regular expression, so a plain entry such as Linux also matches
			// within longer text.
			tfInclude.setRegexEnabled(true);
			// Matching is case-sensitive, so linux does not match Linux.
			tfInclude.setCaseSensitive(true);
			// Removes the field's icon, leaving only the text area.
			tfInclude.setIcon(null);

		}
		return tfInclude;
	}
}
