/*
 * Builds the form for a location's properties: a section header, then labelled rows for name,
 * parent location, description, contact and note. The constructor calls the inherited
 * initialize(), and doInitialize lays these out in a grid on an inner panel placed in the centre
 * of a BorderLayout. Each input and label is created lazily by its getter and cached in its field.
 * The getters are public, so callers that read or fill the form get the same instances that
 * doInitialize placed on screen. Nothing here loads values into the fields or items into the combo
 * box.
 */
package de.dorrora.sesam.gui.client.topology.dialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.Locations;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class LocationPanel extends AbstractMessagePanel {

	private static final long	serialVersionUID	= -730048164156740136L;

	    /**
	     * Unlike the other components this header has no lazy getter; it is only assigned inside
	     * doInitialize, so it stays null until that method has run.
	     */
	    private SectionHeaderLabel lblLocation;

	    private JTextField contact;

	    private JTextField describe;

		private JTextField comment;

		private JTextField locationName;

		/**
		 * Typed to Locations, but no items are added in this class; whoever uses the panel must
		 * fill it through getCbParentLocation.
		 */
		private SepComboBox<Locations> cbParentLocation;

		private SepLabel labelBeschreibung;

		private SepLabel labelKontakt;

		private SepLabel labelName;

		private SepLabel labelNotizen;

		private SepLabel labelStandort;

	public LocationPanel() {
		// The getters below also work before initialization finishes, because each creates its
		// component on first call.
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		// Sets an initial size of 533x262. The grid panel sits in CENTER, so it takes all the
		// space the BorderLayout gives.
		setSize(533, 262);
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10px left margin, column 1 a 15px indent, column 2 holds the labels,
		// column 3 the inputs and column 4 a 5px right margin.
		gridBagLayout.columnWidths = new int[] {10, 15, 0, 0, 5, 0};
		// Row 0 is a 10px top margin, row 1 the header, rows 2 to 6 the five label/input pairs and
		// row 7 a 5px bottom margin.
		gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 5, 0};
		// Column 3 is the only column with real weight, so extra width goes to the input fields
		// while labels keep their preferred width.
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE};
		// All real rows have zero weight, so they keep their preferred height and any extra
		// vertical space falls below the form instead of stretching the fields.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gridBagLayout);

		lblLocation = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
		GridBagConstraints gbc_lblLocation = new GridBagConstraints();
		// Spanning three columns from column 1 puts the header over the indent, label and input
		// columns, so labels starting in column 2 appear indented under it.
		gbc_lblLocation.gridwidth = 3;
		gbc_lblLocation.fill = GridBagConstraints.BOTH;
		// Each cell leaves 5px below and to its right, which spaces neighbouring rows and columns;
		// the same insets recur for every component.
		gbc_lblLocation.insets = new Insets(0, 0, 5, 5);
		gbc_lblLocation.gridx = 1;
		gbc_lblLocation.gridy = 1;
		panel.add(lblLocation, gbc_lblLocation);

		GridBagConstraints gbc_labelName = new GridBagConstraints();
		gbc_labelName.fill = GridBagConstraints.BOTH;
		gbc_labelName.insets = new Insets(0, 0, 5, 5);
		gbc_labelName.gridx = 2;
		gbc_labelName.gridy = 2;
		// Going through the getter stores the label in its field, so later calls return this same
		// on-screen instance.
		panel.add(getLabelName(), gbc_labelName);

		GridBagConstraints gbc_locationName = new GridBagConstraints();
		gbc_locationName.fill = GridBagConstraints.BOTH;
		gbc_locationName.insets = new Insets(0, 0, 5, 5);
		gbc_locationName.gridx = 3;
		gbc_locationName.gridy = 2;
		panel.add(getLocationName(), gbc_locationName);

		GridBagConstraints gbc_labelStandort = new GridBagConstraints();
		gbc_labelStandort.fill = GridBagConstraints.BOTH;
		gbc_labelStandort.insets = new Insets(0, 0, 5, 5);
		gbc_labelStandort.gridx = 2;
		gbc_labelStandort.gridy = 3;
		panel.add(getLabelStandort(), gbc_labelStandort);

		GridBagConstraints gbc_cbParentLocation = new GridBagConstraints();
		gbc_cbParentLocation.fill = GridBagConstraints.BOTH;
		gbc_cbParentLocation.insets = new Insets(0, 0, 5, 5);
		gbc_cbParentLocation.gridx = 3;
		gbc_cbParentLocation.gridy = 3;
		panel.add(getCbParentLocation(), gbc_cbParentLocation);

		GridBagConstraints gbc_labelBeschreibung = new GridBagConstraints();
		gbc_labelBeschreibung.fill = GridBagConstraints.BOTH;
		gbc_labelBeschreibung.insets = new Insets(0, 0, 5, 5);
		gbc_labelBeschreibung.gridx = 2;
		gbc_labelBeschreibung.gridy = 4;
		panel.add(getLabelBeschreibung(), gbc_labelBeschreibung);

		GridBagConstraints gbc_describe = new GridBagConstraints();
		gbc_describe.fill = GridBagConstraints.BOTH;
		gbc_describe.insets = new Insets(0, 0, 5, 5);
		gbc_describe.gridx = 3;
		gbc_describe.gridy = 4;
		panel.add(getDescribe(), gbc_describe);

		GridBagConstraints gbc_labelKontakt = new GridBagConstraints();
		gbc_labelKontakt.fill = GridBagConstraints.BOTH;
		gbc_labelKontakt.insets = new Insets(0, 0, 5, 5);
		gbc_labelKontakt.gridx = 2;
		gbc_labelKontakt.gridy = 5;
		panel.add(getLabelKontakt(), gbc_labelKontakt);

		GridBagConstraints gbc_contact = new GridBagConstraints();
		gbc_contact.fill = GridBagConstraints.BOTH;
		gbc_contact.insets = new Insets(0, 0, 5, 5);
		gbc_contact.gridx = 3;
		gbc_contact.gridy = 5;
		panel.add(getContact(), gbc_contact);

		GridBagConstraints gbc_labelNotizen = new GridBagConstraints();
		gbc_labelNotizen.fill = GridBagConstraints.BOTH;
		gbc_labelNotizen.insets = new Insets(0, 0, 5, 5);
		gbc_labelNotizen.gridx = 2;
		gbc_labelNotizen.gridy = 6;
		panel.add(getLabelNotizen(), gbc_labelNotizen);

		GridBagConstraints gbc_komment = new GridBagConstraints();
		gbc_komment.insets = new Insets(0, 0, 5, 5);
		gbc_komment.fill = GridBagConstraints.BOTH;
		gbc_komment.gridx = 3;
		gbc_komment.gridy = 6;
		panel.add(getComment(), gbc_komment);
	}

	public SepLabel getLabelName() {
		if (labelName == null) {
			// The text comes from I18n by key, so the visible wording depends on the loaded
			// language resources.
			labelName = UIFactory.createSepLabel(I18n.get("LocationDialog.Label.Name"));
		}
		return labelName;
	}

	public JTextField getLocationName() {
		if (locationName == null) {
			locationName = UIFactory.createJTextField();
		}
		return locationName;
	}

	public SepLabel getLabelStandort() {
		if (labelStandort == null) {
			labelStandort = UIFactory.createSepLabel(I18n.get("LocationDialog.Label.In"));
		}
		return labelStandort;
	}

	public SepComboBox<Locations> getCbParentLocation() {
		if (cbParentLocation == null) {
			// The cast makes the call resolve to an overload whose parameter accepts a String,
			// passing null for it.
			cbParentLocation = UIFactory.createSepComboBox((String) null);
		}
		return cbParentLocation;
	}

	public SepLabel getLabelBeschreibung() {
		if (labelBeschreibung == null) {
			labelBeschreibung = UIFactory.createSepLabel(I18n.get("LocationDialog.Label.Description"));
		}
		return labelBeschreibung;
	}

	public JTextField getDescribe() {
		if (describe == null) {
			describe = UIFactory.createJTextField();
		}
		return describe;
	}

	public SepLabel getLabelKontakt() {
		if (labelKontakt == null) {
			labelKontakt = UIFactory.createSepLabel(I18n.get("LocationDialog.Label.Contact"));
		}
		return labelKontakt;
	}

	public JTextField getContact() {
		if (contact == null) {
			contact = UIFactory.createJTextField();
		}
		return contact;
	}

	public SepLabel getLabelNotizen() {
		if (labelNotizen == null) {
			labelNotizen = UIFactory.createSepLabel(I18n.get("LocationDialog.Label.Note"));
		}
		return labelNotizen;
	}

	public JTextField getComment() {
		if (comment == null) {
			comment = UIFactory.createJTextField();
		}
		return comment;
	}
}
