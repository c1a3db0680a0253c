/*
 * Table combo box of virtual machines with name, data center, host name and IP address. setItems
 * rebuilds the rows from summary objects sorted by name. getSelectedVM turns the selected row into
 * a "datacenter/vm" path, and setSelectedElement parses such a path back, selects the matching row
 * and appends a row marked missing when none matches.
 */
package de.dorrora.swing.table.combobox;

import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.components.AbstractSepTableComboBox;

import java.util.List;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Table combo box listing virtual machines with data center, host name and IP address.
 *
 */
public class VMNameCombobox extends AbstractSepTableComboBox {
	private static final long serialVersionUID = -785682771013602175L;
	/**
	 * Column indexes used to read the name and data center back out of the model when building and
	 * parsing the selection path.
	 */
	private static final int COLUMN_VM = 0;
	private static final int COLUMN_DATACENTER = 1;

	private static class TableComboxModel extends AbstractSepTableComboBoxModel{

		private static final long serialVersionUID = 7487309284053329041L;

		public TableComboxModel() {
			super(new Object[][] {},new String[] {I18n.get("Label.Name"),
					I18n.get("Label.DataCenter"),
					I18n.get("Label.HostName"),
					I18n.get("Label.Ip")
				});
		}
	}

	public VMNameCombobox() {
		super(new TableComboxModel());
	}

	public void setItems(final List<IBufferVirtualMachineSummaryObject> items) {
		DefaultContextSensitiveTableModel model = (DefaultContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getTableModel(), DefaultContextSensitiveTableModel.class);
		assert model != null;
		model.setRowCount(0);
		if (CollectionUtils.isNotEmpty(items)) {
			// Sorts the caller's list in place. Null elements and null names come first, then the
			// rest by name, ignoring case only when the system property is true.
			items.sort((o1, o2) ->
			{
				if (o1 == o2)
				{
				  return 0;
				}

				if ((o1 != null) && (o1.getName() == null) && (o2 != null) && (o2.getName() == null))
				{
				  return 0;
				}

				if ((o1 == null) || (o1.getName() == null))
				{
				  return -1;
				}

				if ((o2 != null) && (o2.getName() != null)) {
					final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
					return sortCaseInsensitive? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
				}

				return 1;
			});
			for (IBufferVirtualMachineSummaryObject vm : items) {
				if(StringUtils.isNotBlank(vm.getName())) {
					// Only VMs with a non-blank name get a row; host name and IP become empty
					// strings when the guest OS or its value is missing.
					model.addRow( new Object[] { vm.getName()
							, vm.getDatacenter()
							, vm.getGuestOs()!=null && StringUtils.isNotBlank(vm.getGuestOs().getHostName())?vm.getGuestOs().getHostName():""
							, vm.getGuestOs()!=null && StringUtils.isNotBlank(vm.getGuestOs().getIpAddress())?vm.getGuestOs().getIpAddress():""});
				}
			}
		}
	}

	/**
	 * Returns the selected VM as "datacenter/vm", or null if nothing is selected.
	 */
	public Object getSelectedVM() {
		int row = getSelectedIndex();
		if (row == -1) {
			return null;
		}

		String vmData = (String) getTableModel().getValueAt(row, COLUMN_VM);
		String dataCenterData = (String) getTableModel().getValueAt(row, COLUMN_DATACENTER);
		if(StringUtils.isBlank(dataCenterData) && StringUtils.isBlank(vmData)) {
			return "";
		}else {
			// With data center dc1 and VM web this yields dc1/web; a blank data center yields just
			// web.
			return (StringUtils.isNotBlank(dataCenterData)?dataCenterData+"/":"")+vmData;
		}
	}

	public void setSelectedElement(final String vmName) {

		if(StringUtils.isBlank(vmName)) {
			return;
		}

		// A leading "null/" prefix is removed first. StringTokenizer skips empty tokens, so
		// dc1/web gives data center dc1 and VM web, while web or /web gives VM web with no data
		// center.
		StringTokenizer st = new StringTokenizer(Strings.CS.removeStart(vmName, "null/"), "/");
		String datacenter = st.countTokens()>1 ? st.nextToken(): null;
		String vm = st.nextToken();
		String vm_missing = vm+" ["+I18n.get("Label.Missing")+"]";

		TableModel model = TableModelWrapperUtils.getActualTableModel(getTableModel());
		if(model == null) return;
		int position = -1;
		for(int i = 0; i< model.getRowCount(); i++) {
			String vmData = (String) model.getValueAt(i, COLUMN_VM);
			String dataCenterData = (String) model.getValueAt(i, COLUMN_DATACENTER);
			// A row matches when its name equals the VM or the name with the localized missing
			// suffix, and its data center equals the parsed one or both are blank. A row added as
			// missing earlier is therefore found again rather than duplicated.
			if( Strings.CS.equalsAny(vmData, vm, vm_missing) &&
				(Strings.CS.equals(dataCenterData, datacenter)
					|| (StringUtils.isBlank(dataCenterData) && StringUtils.isBlank(datacenter))) ) {
				position = i;
				break;
			}
		}
		// With no match, a row named with the missing suffix is appended, and position is set to
		// the old row count, which is the index of that new row.
		if(position < 0) {
			IBufferVirtualMachineSummaryObject missing = DefaultBufferVirtualMachineSummaryObject.builder().withName(vm_missing).withDatacenter(datacenter).build();
			position = model.getRowCount();
			if(model instanceof DefaultTableModel) {
				((DefaultTableModel) model).addRow(new Object[] { missing.getName()
						, missing.getDatacenter()
						, missing.getGuestOs()!=null && StringUtils.isNotBlank(missing.getGuestOs().getHostName())?missing.getGuestOs().getHostName():""
						, missing.getGuestOs()!=null && StringUtils.isNotBlank(missing.getGuestOs().getIpAddress())?missing.getGuestOs().getIpAddress():""});
			}
		}

		if(position >= 0) {
			setSelectedIndex(position);
		}
	}
}
