/*
 * Builds a titled panel of four labelled rows for a data store's sizes: a read-only field for the
 * filled amount and spinners for capacity, high water mark and low water mark. The constructor
 * first creates and lays out the widgets, then attaches tooltips to the labels. The tooltip step
 * therefore depends on the labels already existing. The border title, the label texts and the
 * tooltips come from two resource bundles. The getters hand the live editors to outside code,
 * which sets and reads their values.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class DataStoreSizesPanel extends JPanel {

	private JSpinner spinnerCapacity;
	/**
	 * Read-only, so the filled amount changes only when code that obtained this field through
	 * getTfFilled sets its text.
	 */
	private JTextField tfFilled;
	private DefaultOverlayLabel labelCapacity;
	private JSpinner spinnerHighWaterMark;
	private JSpinner spinnerLowWaterMark;
	private DefaultOverlayLabel labelFilled;
	private DefaultOverlayLabel labelHighWaterMark;
	private DefaultOverlayLabel labelLowWaterMark;

	/**
	 * initComponents must run first, because customInit dereferences the label fields and would
	 * throw a NullPointerException while they are still null.
	 */
	public DataStoreSizesPanel() {
		super();
		initComponents();
		customInit();
	}

	private void initComponents() {
		labelFilled = new DefaultOverlayLabel();
		labelCapacity = new DefaultOverlayLabel();
		labelHighWaterMark = new DefaultOverlayLabel();
		labelLowWaterMark = new DefaultOverlayLabel();
		tfFilled = new JTextField();
		spinnerCapacity = new JSpinner();
		spinnerHighWaterMark = new JSpinner();
		spinnerLowWaterMark = new JSpinner();

		// ResourceBundle.getBundle throws MissingResourceException if the bundle is absent, and
		// getString does the same for any missing key, so the panel cannot be built without these
		// entries.
		ResourceBundle bundle = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

		setBorder(BorderFactory.createTitledBorder(bundle
				.getString("ByStatusColumns.Element_Size")));

		labelFilled.setText(bundle
				.getString("ComponentDataStore.Column_Filled_GB"));

		labelCapacity.setText(bundle
				.getString("ComponentDataStore.Column_Capacity_GB"));

		labelHighWaterMark
				.setText(bundle
						.getString("ComponentDataStore.Column_High_water_mark_GB"));

		labelLowWaterMark
				.setText(bundle
						.getString("ComponentDataStore.Column_Low_water_mark_GB"));

		// TRAILING follows the component orientation, so in a left-to-right locale the number sits
		// at the right edge.
		tfFilled.setEditable(false);
		tfFilled.setHorizontalAlignment(SwingConstants.TRAILING);

		// The SpinnerNumberModel arguments are value, minimum, maximum and step size; the null
		// minimum leaves no lower bound, and the values are Float objects, so readers of getValue
		// should treat it as a Number rather than an Integer.
		spinnerCapacity.setModel(new SpinnerNumberModel(Float.valueOf(-1),
				null, Float.valueOf(-1), Float.valueOf(-1)));

		spinnerHighWaterMark.setModel(new SpinnerNumberModel(Float.valueOf(-1),
				null, Float.valueOf(-1), Float.valueOf(-1)));

		// Same shape as the two models above, except that the low water mark starts at 0 and 0 is
		// also its maximum.
		spinnerLowWaterMark.setModel(new SpinnerNumberModel(Float.valueOf(0f),
				null, Float.valueOf(0f), Float.valueOf(-1)));

		// Horizontally there are two columns between container gaps. The label group is not
		// resizable, so it stays at its preferred width of 142 and each label, allowed up to
		// Short.MAX_VALUE, stretches to fill it. The editor group grows with the panel from a
		// preferred 270. Order inside these parallel groups does not matter.
		GroupLayout dataStorePanelLayout = new GroupLayout(this);

		dataStorePanelLayout
				.setHorizontalGroup(dataStorePanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								dataStorePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																labelLowWaterMark,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																142,
																Short.MAX_VALUE)
														.addComponent(
																labelHighWaterMark,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																142,
																Short.MAX_VALUE)
														.addComponent(
																labelCapacity,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																142,
																Short.MAX_VALUE)
														.addComponent(
																labelFilled,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																142,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																spinnerCapacity,
																GroupLayout.DEFAULT_SIZE,
																270,
																Short.MAX_VALUE)
														.addComponent(
																tfFilled,
																GroupLayout.DEFAULT_SIZE,
																270,
																Short.MAX_VALUE)
														.addComponent(
																spinnerHighWaterMark,
																GroupLayout.DEFAULT_SIZE,
																270,
																Short.MAX_VALUE)
														.addComponent(
																spinnerLowWaterMark,
																GroupLayout.DEFAULT_SIZE,
																270,
																Short.MAX_VALUE))
										.addContainerGap()));

		// Row order comes from this vertical sequence: filled, capacity, high water mark, low
		// water mark. Each label is held at 20 pixels high beside its editor at the editor's
		// preferred height. Rows are separated by related gaps, with a container gap only below
		// the last row and none above the first.
		dataStorePanelLayout
				.setVerticalGroup(dataStorePanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								dataStorePanelLayout
										.createSequentialGroup()
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																labelFilled,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																tfFilled,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																labelCapacity,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																spinnerCapacity,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																labelHighWaterMark,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																spinnerHighWaterMark,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												dataStorePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																labelLowWaterMark,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																spinnerLowWaterMark,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// Installed after both axes are defined; GroupLayout needs every component in both a
		// horizontal and a vertical group, otherwise laying out throws IllegalStateException.
		setLayout(dataStorePanelLayout);
	}

	/**
	 * Only the labels get tooltips; hovering the field or a spinner shows nothing set by this
	 * panel.
	 */
	private void customInit() {
		ResourceBundle toolTips = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");
		labelCapacity.setToolTipText(toolTips
				.getString("DataStore.labelCapacity"));
		labelHighWaterMark.setToolTipText(toolTips
				.getString("DataStore.labelHighWaterMark"));
		labelLowWaterMark.setToolTipText(toolTips
				.getString("DataStore.labelLowWaterMark"));
		labelFilled.setToolTipText(toolTips
				.getString("DataStore.labelFilled"));
	}

	/**
	 * Returns the same spinner that sits in the panel, so values set or read through it act
	 * directly on the visible control.
	 */
	public JSpinner getSpinnerCapacity() {
		return spinnerCapacity;
	}

	public JSpinner getSpinnerHighWaterMark() {
		return spinnerHighWaterMark;
	}

	public JSpinner getSpinnerLowWaterMark() {
		return spinnerLowWaterMark;
	}

	public JTextField getTfFilled() {
		return tfFilled;
	}
}
