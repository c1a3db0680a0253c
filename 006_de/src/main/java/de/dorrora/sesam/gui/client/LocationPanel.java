/*
 * A form panel with an image button on the left, a column of five labels and a column of five
 * inputs: name, parent combo box, description, contact and note. Each component is created on the
 * first call of its getter and kept in a field. Because both the horizontal and the vertical
 * GroupLayout groups call the getters, they receive the same instance, as GroupLayout requires for
 * a component placed in both dimensions. The package-visible getters for the five inputs let
 * LocationDialog read, fill and listen to them, while the labels and the image button stay
 * private.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.Locations;
import de.dorrora.swing.SepComboBox;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class LocationPanel extends JPanel {

	private static final long serialVersionUID = -730048164156740136L;
	/**
	 * Each component field stays null until its getter first runs.
	 */
	private JButton locationBitmap;
	private JLabel labelName;
	private JTextField locationName;
	private JLabel labelStandort;
	private SepComboBox<Locations> cbParentLocation;
	private JLabel labelBeschreibung;
	private JTextField describe;
	private JLabel labelKontakt;
	private JTextField contact;
	private JLabel labelNotizen;
	private JTextField komment;

	/**
	 * Create the panel.
	 */
	public LocationPanel() {
		// The layout is bound to this panel but installed only after both of its groups are
		// defined.
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontal order: container gap, image button fixed at 111 wide, unrelated gap,
		// left-aligned labels, related gap, then inputs that prefer 243 and can stretch up to
		// Short.MAX_VALUE to take extra width, then a closing gap.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getLabelName())
						.addComponent(getLabelStandort())
						.addComponent(getLabelKontakt())
						.addComponent(getLabelBeschreibung())
						.addComponent(getLabelNotizen()))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(getLocationName(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
						.addComponent(getCbParentLocation(), Alignment.LEADING, 0, 243, Short.MAX_VALUE)
						.addComponent(getContact(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
						.addComponent(getDescribe(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
						.addComponent(getKomment(), GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertical order: the image button, 230 tall, runs parallel to a column that starts 26
		// pixels down and holds five baseline-aligned label/input rows (name, parent, description,
		// contact, note); the bottom gap is at least 59 and absorbs any extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getLabelName())
								.addComponent(getLocationName(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getLabelStandort())
								.addComponent(getCbParentLocation(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getDescribe(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLabelBeschreibung()))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getLabelKontakt())
								.addComponent(getContact(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getKomment(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLabelNotizen()))))
					.addContainerGap(59, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	private JButton getLocationBitmap() {
		// Lazy creation; every later call returns the same button.
		if (locationBitmap == null) {
			// The constructor text stays on the button next to the icon, and the hidden border
			// makes the button look like a plain image.
			locationBitmap = new JButton("locationBitmap");
			locationBitmap.setBorderPainted(false);
			ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/locationdialog.gif");
			locationBitmap.setIcon(imageIcon1);
		}
		return locationBitmap;
	}

	private JLabel getLabelName() {
		if (labelName == null) {
			labelName = new JLabel();
			labelName.setText(LocalStrings.getString("LocationDialog.Label_Name"));
			labelName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelName;
	}

	/**
	 * @return the locationName
	 */
	JTextField getLocationName() {
		if (locationName == null) {
			locationName = new JTextField();
			// A minimum width of 6 lets the field shrink almost completely, while the height of 27
			// matches the other rows.
			locationName.setMinimumSize(new Dimension(6, 27));
			locationName.setPreferredSize(new Dimension(200, 27));
		}
		return locationName;
	}

	private JLabel getLabelStandort() {
		if (labelStandort == null) {
			labelStandort = new JLabel();
			labelStandort.setText(LocalStrings.getString("LocationDialog.Label_In"));
			labelStandort.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelStandort;
	}

	/**
	 * @return the cbParentLocation
	 */
	SepComboBox<Locations> getCbParentLocation() {
		if (cbParentLocation == null) {
			// The string passed to SepComboBox is used as it stands.
			cbParentLocation = new SepComboBox<>("LocationPanel_Locations");
			// The preferred size of 200x27 matches the text fields; the minimum of 8x26 lets the
			// combo box shrink with the layout.
			cbParentLocation.setPreferredSize(new Dimension(200, 27));
			cbParentLocation.setMinimumSize(new Dimension(8, 26));
		}
		return cbParentLocation;
	}

	private JLabel getLabelBeschreibung() {
		if (labelBeschreibung == null) {
			labelBeschreibung = new JLabel();
			labelBeschreibung.setText(LocalStrings.getString("LocationDialog.Label_Description"));
			labelBeschreibung.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBeschreibung;
	}

	/**
	 * @return the describe
	 */
	JTextField getDescribe() {
		if (describe == null) {
			describe = new JTextField();
			// Same sizing as the name field, so all text rows line up at a height of 27.
			describe.setPreferredSize(new Dimension(200, 27));
			describe.setMinimumSize(new Dimension(6, 27));
		}
		return describe;
	}

	private JLabel getLabelKontakt() {
		if (labelKontakt == null) {
			labelKontakt = new JLabel();
			labelKontakt.setText(LocalStrings.getString("LocationDialog.Label_Contact"));
			labelKontakt.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelKontakt;
	}

	/**
	 * @return the contact
	 */
	JTextField getContact() {
		if (contact == null) {
			contact = new JTextField();
			contact.setPreferredSize(new Dimension(200, 27));
			contact.setMinimumSize(new Dimension(6, 27));
		}
		return contact;
	}

	private JLabel getLabelNotizen() {
		if (labelNotizen == null) {
			labelNotizen = new JLabel();
			labelNotizen.setText(LocalStrings.getString("LocationDialog.Label_Note"));
			labelNotizen.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelNotizen;
	}

	/**
	 * @return the komment
	 */
	JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			komment.setMinimumSize(new Dimension(6, 27));
			komment.setPreferredSize(new Dimension(200, 27));
		}
		return komment;
	}

}
