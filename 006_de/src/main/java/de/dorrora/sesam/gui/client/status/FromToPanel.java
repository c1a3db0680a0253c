/*
 * Builds a form with a date section (from and to combo boxes), a filter section (location and
 * client combo boxes) and an all-servers checkbox that starts hidden. Except for the date header,
 * which is created with the field, each component is created lazily by its public getter on first
 * call. initialize calls every getter once while placing the component in the grid, so later calls
 * from outside return the same instances. The panel registers no listeners of its own; reading and
 * changing the selections goes through the getters.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FromToPanel extends JPanel {
	private static final long serialVersionUID = -2201936716746842728L;

	private JCheckBox allServers;
	private SepComboBoxNew<Locations> locationCB;
	private SepComboBoxNew<Clients> clientCB;
	private SepComboBoxNew<SepDate> fromCB;
	private SepComboBoxNew<SepDate> toCB;
	private SepLabel locationLabel;
	private SepLabel clientLabel;
	private SepLabel labelFrom;
	private SepLabel labelTo;
	/**
	 * Created when the field is initialized and placed directly by initialize; unlike the other
	 * components it has no getter.
	 */
	private final SectionHeaderLabel lblDates = UIFactory
			.createSectionHeaderLabel(I18n.get("TaskByStatus.Label.Date"));
	private SectionHeaderLabel lblFilter;

	/**
	 * Create the panel
	 */
	public FromToPanel() {
		initialize();
	}

	/**
	 * Initialize the contents of the panel
	 */
	private void initialize() {
		// Column 0 is a 15px indent reached only by the section headers spanning from it, column 2
		// is a 5px gap between labels and combo boxes, and column 3 takes all extra width so the
		// combo boxes stretch. Rows 0 to 6 hold, in order, the date header, from, to, filter
		// header, location, client and the checkbox.
		GridBagLayout gbl_panelDates = new GridBagLayout();
		gbl_panelDates.columnWidths = new int[] { 15, 0, 5, 0, 5, 0 };
		gbl_panelDates.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panelDates.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panelDates.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gbl_panelDates);

		GridBagConstraints gbc_lblDates = new GridBagConstraints();
		// Spans columns 0 to 3, so the header starts left of the indented labels below it.
		gbc_lblDates.gridwidth = 4;
		gbc_lblDates.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDates.insets = new Insets(0, 0, 5, 5);
		gbc_lblDates.gridx = 0;
		gbc_lblDates.gridy = 0;
		add(lblDates, gbc_lblDates);
		GridBagConstraints gbc_labelFrom = new GridBagConstraints();
		gbc_labelFrom.anchor = GridBagConstraints.EAST;
		gbc_labelFrom.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelFrom.insets = new Insets(0, 0, 5, 5);
		gbc_labelFrom.gridx = 1;
		gbc_labelFrom.gridy = 1;
		add(getLabelFrom(), gbc_labelFrom);
		GridBagConstraints gbc_fromCB = new GridBagConstraints();
		gbc_fromCB.fill = GridBagConstraints.BOTH;
		gbc_fromCB.insets = new Insets(0, 0, 5, 5);
		gbc_fromCB.gridx = 3;
		gbc_fromCB.gridy = 1;
		add(getFromCB(), gbc_fromCB);
		GridBagConstraints gbc_labelTo = new GridBagConstraints();
		gbc_labelTo.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelTo.insets = new Insets(0, 0, 5, 5);
		gbc_labelTo.gridx = 1;
		gbc_labelTo.gridy = 2;
		add(getLabelTo(), gbc_labelTo);
		GridBagConstraints gbc_toCB = new GridBagConstraints();
		gbc_toCB.insets = new Insets(0, 0, 5, 5);
		gbc_toCB.fill = GridBagConstraints.BOTH;
		gbc_toCB.gridx = 3;
		gbc_toCB.gridy = 2;
		add(getToCB(), gbc_toCB);
		GridBagConstraints gbc_lblFilter = new GridBagConstraints();
		gbc_lblFilter.fill = GridBagConstraints.BOTH;
		gbc_lblFilter.gridwidth = 4;
		gbc_lblFilter.insets = new Insets(0, 0, 5, 5);
		gbc_lblFilter.gridx = 0;
		gbc_lblFilter.gridy = 3;
		// Second section header, placed like the date header across columns 0 to 3.
		add(getLblFilter(), gbc_lblFilter);
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_locationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_locationLabel.gridx = 1;
		gbc_locationLabel.gridy = 4;
		add(getLocationLabel(), gbc_locationLabel);
		GridBagConstraints gbc_locationCB = new GridBagConstraints();
		gbc_locationCB.fill = GridBagConstraints.BOTH;
		gbc_locationCB.insets = new Insets(0, 0, 5, 5);
		gbc_locationCB.gridx = 3;
		gbc_locationCB.gridy = 4;
		add(getLocationCB(), gbc_locationCB);
		GridBagConstraints gbc_clientLabel = new GridBagConstraints();
		gbc_clientLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clientLabel.gridx = 1;
		gbc_clientLabel.gridy = 5;
		add(getClientLabel(), gbc_clientLabel);
		GridBagConstraints gbc_clientCB = new GridBagConstraints();
		gbc_clientCB.fill = GridBagConstraints.BOTH;
		gbc_clientCB.insets = new Insets(0, 0, 5, 5);
		gbc_clientCB.gridx = 3;
		gbc_clientCB.gridy = 5;
		add(getClientCB(), gbc_clientCB);
		// Spans columns 1 to 3 with a 5px top inset. While hidden, GridBagLayout ignores the
		// checkbox, so row 6 takes no space until a caller makes it visible.
		GridBagConstraints gbc_allServers = new GridBagConstraints();
		gbc_allServers.insets = new Insets(5, 0, 0, 5);
		gbc_allServers.fill = GridBagConstraints.VERTICAL;
		gbc_allServers.gridwidth = 3;
		gbc_allServers.gridx = 1;
		gbc_allServers.gridy = 6;
		add(getAllServers(), gbc_allServers);
	}

	/**
	 * Declared as JLabel although the stored object is a SepLabel; the from and to labels keep the
	 * factory's default alignment.
	 */
	public JLabel getLabelFrom() {
		if (labelFrom == null) {
			labelFrom = UIFactory.createSepLabel(I18n.get("Label.From"));
		}
		return labelFrom;
	}

	public JLabel getLabelTo() {
		if (labelTo == null) {
			labelTo = UIFactory.createSepLabel(I18n.get("Label.To"));
		}
		return labelTo;
	}

	/**
	 * @return the fromCB
	 */
	public SepComboBoxNew<SepDate> getFromCB() {
		if (fromCB == null) {
			// Both date combo boxes use the same SepDate sorter, so their entries follow one
			// ordering.
			fromCB = UIFactory.createSepComboBoxNew(SepDate.sorter());
		}
		return fromCB;
	}

	/**
	 * @return the toCB
	 */
	public SepComboBoxNew<SepDate> getToCB() {
		if (toCB == null) {
			toCB = UIFactory.createSepComboBoxNew(SepDate.sorter());
		}
		return toCB;
	}

	/**
	 * @return the clientCB
	 */
	public SepComboBoxNew<Clients> getClientCB() {
		if (clientCB == null) {
			// Unlike the location combo box, the client combo box is given a sorter as well as the
			// Clients("") argument.
			clientCB = UIFactory.createSepComboBoxNew(new Clients(""), Clients.sorter());
		}
		return clientCB;
	}

	/**
	 * @return the locationCB
	 */
	public SepComboBoxNew<Locations> getLocationCB() {
		if (locationCB == null) {
			locationCB = UIFactory.createSepComboBoxNew(new Locations());
		}
		return locationCB;
	}

	/**
	 * @return the allServers
	 */
	public JCheckBox getAllServers() {
		// Sets the localized text and the component name "allServers"; the checkbox stays
		// invisible until a caller shows it.
		if (allServers == null) {
			allServers = UIFactory.createJCheckBox();
			allServers.setText(I18n.get("TaskByStatus.Checkbox.AllServer"));
			allServers.setName("allServers");
			allServers.setVisible(false);
		}
		return allServers;
	}

	/**
	 * @return the clientLabel
	 */
	public JLabel getClientLabel() {
		// Text and text position are left-aligned, the same as the location label.
		if (clientLabel == null) {
			clientLabel = UIFactory.createSepLabel(I18n.get("TaskByStatus.Label.Client"));
			clientLabel.setHorizontalAlignment(SwingConstants.LEFT);
			clientLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		}
		return clientLabel;
	}

	/**
	 * @return the locationLabel
	 */
	public JLabel getLocationLabel() {
		if (locationLabel == null) {
			locationLabel = UIFactory.createSepLabel(I18n.get("Label.Location"));
			locationLabel.setHorizontalAlignment(SwingConstants.LEFT);
			locationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		}
		return locationLabel;
	}

	/**
	 * Lazily creates the filter section header, placed in row 3 by initialize.
	 */
	public SectionHeaderLabel getLblFilter() {
		if (lblFilter == null) {
			lblFilter = UIFactory.createSectionHeaderLabel(I18n.get("Label.Filter"));
		}
		return lblFilter;
	}
}
