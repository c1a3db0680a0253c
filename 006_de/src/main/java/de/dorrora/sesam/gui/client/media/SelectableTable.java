/*
 * Wraps a sortable table in a panel that has an on/off check box and a vertical title on the left,
 * the table in the middle and select-all and select-none buttons on the right. The check box
 * drives the rest: its item listener enables or disables the table, the title label and both
 * buttons together, and all four start disabled because their getters create them that way.
 * Components are built lazily by their getters, so initialize just requests the three outer
 * panels; customInit then adds the button icons and leaves the check box unticked. The table,
 * buttons and check box have public getters, while the title and its tooltip go through setTitle
 * and setToolTip.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JVerticalLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectableTable extends JPanel {

	private static final long serialVersionUID = -2040675357414110760L;
	private JScrollPane scrollPane = null;
	private ToolTipSortableTable table = null;
	private JPanel panelSouth = null;
	private JButton buttonSelectAll = null;
	private JButton buttonSelectNone = null;
	private JPanel panelButton = null;
	private JVerticalLabel labelVerticalTitle = null;
	private JPanel panelWest = null;
	private JCheckBox checkBoxOnOff = null;

	/**
	 * This is the default constructor
	 */
	public SelectableTable() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(148, 150));
		this.add(getPanelWest(), BorderLayout.WEST);
		this.add(getScrollPane(), BorderLayout.CENTER);
		// The panel named panelSouth sits on the EAST side and only wraps the button panel.
		this.add(getPanelSouth(), BorderLayout.EAST);
	}

	private void customInit() {
		// The buttons are created with empty text, so these icons are their only visible content.
		getButtonSelectAll().setIcon(ImageRegistry.getInstance().getImageIcon("select_all"));
		getButtonSelectNone().setIcon(ImageRegistry.getInstance().getImageIcon("select_none"));
		// Keeps the check box unticked. The table, label and buttons were already created
		// disabled, so their states match it without the listener having to fire.
		getCheckBoxOnOff().setSelected(false);
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = UIFactory.createJScrollPane();
			scrollPane.setPreferredSize(new Dimension(160, 80));
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}

	/**
	 * This method initializes table
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	public ToolTipSortableTable getTable() {
		if (table == null) {
			table = new ToolTipSortableTable();
			table.setAutoResizeMode(260);
			// Starts disabled to match the unticked check box; the check box listener is what
			// turns it on.
			table.setEnabled(false);
			// Installs a right-click menu on the table header and adds the auto-resize and
			// column-chooser customizers to it.
			TableHeaderPopupMenuInstaller tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(table);
			tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
		}
		return table;
	}

	/**
	 * This method initializes panelSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = UIFactory.createJPanel();
			panelSouth.setLayout(new BorderLayout());
			panelSouth.add(getPanelButton(), java.awt.BorderLayout.EAST);
		}
		return panelSouth;
	}

	/**
	 * This method initializes buttonSelectAll	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSelectAll() {
		if (buttonSelectAll == null) {
			buttonSelectAll = UIFactory.createJButton("");
			buttonSelectAll.setPreferredSize(new Dimension(25, 25));
			buttonSelectAll.setEnabled(false);
			buttonSelectAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectAllTableEntries();
				}
			});
		}
		return buttonSelectAll;
	}

	protected void selectAllTableEntries() {
		// select all entries
		int lastRow = getTable().getRowCount() - 1;
		// An empty table gives lastRow -1, and this guard then skips the call so
		// setRowSelectionInterval never gets the range 0 to -1. With 5 rows the selected interval
		// is 0 to 4.
		if ( lastRow >= 0 ){
			getTable().setRowSelectionInterval(0, lastRow);
		}
	}

	/**
	 * This method initializes buttonSelectNone	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSelectNone() {
		if (buttonSelectNone == null) {
			buttonSelectNone = UIFactory.createJButton("");
			buttonSelectNone.setPreferredSize(new Dimension(25, 25));
			buttonSelectNone.setEnabled(false);
			buttonSelectNone.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deSelectAllTableEntries();
				}
			});
		}
		return buttonSelectNone;
	}

	/**
	 * Clears the selection whether or not the table is enabled, and also works when the table is
	 * empty.
	 */
	protected void deSelectAllTableEntries() {
		// de-select all table entries
		getTable().clearSelection();
	}

	/**
	 * This method initializes panelButton	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelButton() {
		if (panelButton == null) {
			panelButton = UIFactory.createJPanel();
			panelButton.setLayout(new FlowLayout());
			panelButton.setPreferredSize(new Dimension(25, 25));
			panelButton.add(getButtonSelectAll(), null);
			panelButton.add(getButtonSelectNone(), null);
		}
		return panelButton;
	}

	/**
	 * Returns whatever the vertical label shows, which is the placeholder "Title" until setTitle
	 * is called.
	 */
	public String getTitle() {
		return getLabelVerticalTitle().getText();
	}

	public void setTitle(final String title) {
		getLabelVerticalTitle().setText(title);
	}

	/**
	 * This method initializes labelVerticalTitle	
	 * 	
	 * @return de.dorrora.swing.JVerticalLabel	
	 */
	private JVerticalLabel getLabelVerticalTitle() {
		if (labelVerticalTitle == null) {
			labelVerticalTitle = UIFactory.createJVerticalLabel();
			// Disabled like the table so that the title looks greyed out while the check box is
			// unticked.
			labelVerticalTitle.setEnabled(false);
			labelVerticalTitle.setText("Title");
		}
		return labelVerticalTitle;
	}

	/**
	 * This method initializes panelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = UIFactory.createJPanel();
			panelWest.setLayout(new BorderLayout());
			panelWest.add(getCheckBoxOnOff(), java.awt.BorderLayout.NORTH);
			panelWest.add(getLabelVerticalTitle(), java.awt.BorderLayout.CENTER);
		}
		return panelWest;
	}

	/**
	 * This method initializes checkBoxOnOff	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	public JCheckBox getCheckBoxOnOff() {
		if (checkBoxOnOff == null) {
			checkBoxOnOff = UIFactory.createJCheckBox();
			checkBoxOnOff.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Every state change sets all four dependent components from the same flag, so
					// they switch together with the check box.
					boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
					getTable().setEnabled( isSelected );
					getLabelVerticalTitle().setEnabled( isSelected );
					getButtonSelectAll().setEnabled( isSelected );
					getButtonSelectNone().setEnabled( isSelected );
				}
			});
		}
		return checkBoxOnOff;
	}

	/**
	 * 
	 * @param toolTip
	 */
	public void setToolTip(String toolTip) {
		// The tooltip goes on the vertical title label only, not on the table or the buttons.
		getLabelVerticalTitle().setToolTipText( toolTip );
	}
}
