/*
 * Builds a titled selection panel. On the left, an on/off checkbox sits above a vertical title. A
 * table in a scroll pane fills the centre, and select-all and select-none buttons sit on the
 * right. The table, title and both buttons start disabled and follow the checkbox through its item
 * listener. The public getters give callers the table to fill and the checkbox to read or listen
 * to, while the two buttons only change the table's row selection.
 */
package de.dorrora.sesam.gui.client.media.filter;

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
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectionTableFilterPanel extends JPanel {

	private static final long serialVersionUID = -2040675357414110760L;
	private JScrollPane scrollPane;
	private ToolTipSortableTable table;
	private JPanel panelSouth;
	private JButton buttonSelectAll;
	private JButton buttonSelectNone;
	private JPanel panelButton;
	private JVerticalLabel labelVerticalTitle;
	private JPanel panelWest;
	private JCheckBox checkBoxOnOff;

	/**
	 * This is the default constructor
	 */
	public SelectionTableFilterPanel() {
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
		add(getPanelWest(), BorderLayout.WEST);
		add(getScrollPane(), BorderLayout.CENTER);
		// The button panel held in panelSouth goes into the EAST region, to the right of the
		// table.
		add(getPanelSouth(), BorderLayout.EAST);
	}

	private void customInit() {
		// Icons are looked up by name in the shared image registry; the buttons were created with
		// empty text, so the icon is their only face.
		getButtonSelectAll().setIcon(ImageRegistry.getInstance().getImageIcon("cb_included"));
		getButtonSelectNone().setIcon(ImageRegistry.getInstance().getImageIcon("cb_unselected"));
		// Leaves the panel switched off. The controls it governs were already created disabled in
		// their getters, so they agree with the unchecked box even if no item event fires here.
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
			// Stays disabled until the on/off checkbox is checked.
			table.setEnabled(false);
			// Adds entries to the table header's popup menu for column auto-resizing and for
			// choosing which columns are shown.
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(table);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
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
			panelSouth.add(getPanelButton(), BorderLayout.EAST);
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
			// Disabled at creation so the button matches the unchecked on/off box; the checkbox
			// listener enables it.
			buttonSelectAll.setEnabled(false);
			buttonSelectAll.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selectAllTableEntries();
				}
			});
		}
		return buttonSelectAll;
	}

	protected void selectAllTableEntries() {
		// Selects rows 0 to rowCount - 1, for example 0 to 3 for four rows. An empty table gives
		// -1, and the guard skips the call, which JTable would otherwise reject with an
		// IllegalArgumentException.
		int index1 = getTable().getRowCount() - 1;
		if (index1 >= 0) {
			getTable().setRowSelectionInterval(0, index1);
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
			buttonSelectNone.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					deSelectAllTableEntries();
				}
			});
		}
		return buttonSelectNone;
	}

	protected void deSelectAllTableEntries() {
		// Only the selection is cleared; the rows stay in the table.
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
	 * The title lives only as the vertical label's text, which starts as Title until setTitle is
	 * called.
	 */
	public String getTitle() {
		return getLabelVerticalTitle().getText();
	}

	public void setTitle(String title) {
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
			panelWest.add(getCheckBoxOnOff(), BorderLayout.NORTH);
			panelWest.add(getLabelVerticalTitle(), BorderLayout.CENTER);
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
			checkBoxOnOff.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Reads the new state from the event, so one handler serves both directions:
					// SELECTED enables and DESELECTED disables the table, the title and both
					// buttons.
					boolean on = e.getStateChange() == ItemEvent.SELECTED;
					getTable().setEnabled(on);
					getLabelVerticalTitle().setEnabled(on);
					getButtonSelectAll().setEnabled(on);
					getButtonSelectNone().setEnabled(on);
				}
			});
		}
		return checkBoxOnOff;
	}

	public void setToolTip(String toolTip) {
		// The tooltip is set on the vertical title label only, not on the whole panel.
		getLabelVerticalTitle().setToolTipText(toolTip);
	}

}
