/*
 * Wraps a sortable table in a panel with an on/off checkbox and a vertical title on the left and
 * select-all and select-none icon buttons on the right. The checkbox listener is the one place
 * that switches the table, the title and both buttons between active and inactive, recoloring the
 * table text black or gray. Components are built lazily by their getters and cached, and the
 * section starts inactive because those getters create the table, buttons and title disabled.
 * Selection works through the table's own row selection, while the title and tooltip live on the
 * vertical label.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JVerticalLabel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SelectableTable extends JPanel {

	private static final long serialVersionUID = 1L;

	// GUI
	private javax.swing.JScrollPane scrollPane = null;
	private ToolTipSortableTable table = null;
	private JPanel panelSouth = null;
	private JButton buttonSelectAll = null;
	private JButton buttonSelectNone = null;
	private JPanel panelButton = null;
	private JVerticalLabel labelVerticalTitle = null;
	private JPanel panelWest = null;
	private JCheckBox checkBoxOnOff = null;
	private JideButton buttonMemFilter;

	public SelectableTable() {
		super();
		initialize();
		customInit();
	}

	private void initialize() {

		this.setSize(148, 150);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(148, 150));
		this.add(getPanelWest(), java.awt.BorderLayout.WEST);
		this.add(getScrollPane(), java.awt.BorderLayout.CENTER);
		// The panel held in panelSouth is placed on the EAST side, so the selection buttons sit to
		// the right of the table.
		this.add(getPanelSouth(), java.awt.BorderLayout.EAST);
	}

	private void customInit() {

		ImageLoader imageLoader = new ImageLoader();

		// Icons are loaded through the default Toolkit from URLs resolved by ImageLoader and set
		// here rather than in the button getters.
		Image selectAllImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_all.gif"));
		getButtonSelectAll().setIcon(new ImageIcon(selectAllImage));

		Image selectNoneImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_none.gif"));
		getButtonSelectNone().setIcon(new ImageIcon(selectNoneImage));

		// The box is already unselected, so this fires no item event; the inactive look comes from
		// the getters, and the table's gray text is only applied once the box has been toggled.
		getCheckBoxOnOff().setSelected(false);
	}

	private javax.swing.JScrollPane getScrollPane() {

		if (scrollPane == null) {
			scrollPane = new javax.swing.JScrollPane();
			scrollPane.setPreferredSize(new java.awt.Dimension(160, 80));
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}

	public ToolTipSortableTable getTable() {

		if (table == null) {
			table = new ToolTipSortableTable();
			TableHeaderPopupMenuInstaller tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(table);
			// Add AutoRsizePopupMenuCustomizer so that you can right click and choose Auto-fill Widths from popup menu.
			tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			// Add TableColumnChooserPopupMenuCustomizer so that you can right click and choose hide/show columns from popup menu.
			tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
			// Starts disabled to match the unselected on/off checkbox; only that checkbox's
			// listener enables it.
			table.setEnabled(false);
			table.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return table;
	}

	private JPanel getPanelSouth() {

		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new BorderLayout());
			panelSouth.add(getPanelButton(), java.awt.BorderLayout.EAST);
		}
		return panelSouth;
	}

	public JButton getButtonSelectAll() {

		if (buttonSelectAll == null) {
			buttonSelectAll = new JButton();
			buttonSelectAll.setPreferredSize(new Dimension(25, 25));
			buttonSelectAll.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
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

		int first = 0;
		// For 5 rows this selects rows 0 to 4; an empty table gives -1 and the guard skips the
		// call, since JTable rejects a selection interval outside its rows.
		int last = getTable().getRowCount() - 1;

		if (last >= 0) {
			getTable().setRowSelectionInterval(first, last);
		}
	}

	public JButton getButtonSelectNone() {

		if (buttonSelectNone == null) {
			buttonSelectNone = new JButton();
			buttonSelectNone.setPreferredSize(new Dimension(25, 25));
			buttonSelectNone.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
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

		getTable().clearSelection();
	}

	private JPanel getPanelButton() {

		if (panelButton == null) {
			panelButton = new JPanel();
			panelButton.setLayout(new FlowLayout());
			panelButton.setPreferredSize(new Dimension(25, 25));
			panelButton.add(getButtonSelectAll(), null);
			panelButton.add(getButtonSelectNone(), null);
		}
		return panelButton;
	}

	public String getTitle() {

		return getLabelVerticalTitle().getText();
	}

	public void setTitle(String title) {

		getLabelVerticalTitle().setText(title);
	}

	private JVerticalLabel getLabelVerticalTitle() {

		if (labelVerticalTitle == null) {
			labelVerticalTitle = new JVerticalLabel();
			// Disabled at first like the table and re-enabled together with it by the checkbox
			// listener; "Title" shows until setTitle replaces it.
			labelVerticalTitle.setEnabled(false);
			labelVerticalTitle.setText("Title");
			labelVerticalTitle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return labelVerticalTitle;
	}

	private JPanel getPanelWest() {

		if (panelWest == null) {
			panelWest = new JPanel();
			panelWest.setLayout(new BorderLayout());
			panelWest.add(getCheckBoxOnOff(), java.awt.BorderLayout.NORTH);
			panelWest.add(getLabelVerticalTitle(), java.awt.BorderLayout.CENTER);
		}
		return panelWest;
	}

	public JCheckBox getCheckBoxOnOff() {

		if (checkBoxOnOff == null) {
			checkBoxOnOff = new JCheckBox();
			checkBoxOnOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			checkBoxOnOff.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {

					// Only a SELECTED event turns the section on and DESELECTED turns it off, so
					// the enabled flags follow the checkbox on every toggle.
					boolean on = e.getStateChange() == ItemEvent.SELECTED ? true : false;

					getTable().setEnabled(on);
					if (on) {
						getTable().setForeground(Color.black);
					} else {
						getTable().setForeground(Color.gray);
					}

					getLabelVerticalTitle().setEnabled(on);
					getButtonSelectAll().setEnabled(on);
					getButtonSelectNone().setEnabled(on);
				}
			});
		}
		return checkBoxOnOff;
	}

	/**
	 * Built on first call and reused afterwards; initialize does not place it in this panel.
	 */
	public JideButton getButtonMemFilter() {
		if (this.buttonMemFilter == null) {
			this.buttonMemFilter = new JideButton();
			this.buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			this.buttonMemFilter.setBorderPainted(false);
			this.buttonMemFilter.setOpaque(false);
			this.buttonMemFilter.setForeground(Color.white);
			this.buttonMemFilter
					.setButtonStyle(3);
			this.buttonMemFilter.setText(LocalStrings
					.getString("MediaFilterPanel.Button_Mem_Filter"));
		}
		return this.buttonMemFilter;
	}

	/**
	 * The tooltip is set on the vertical title label only, not on the table.
	 */
	public void setToolTip(String toolTip) {

		getLabelVerticalTitle().setToolTipText(toolTip);
	}

}
