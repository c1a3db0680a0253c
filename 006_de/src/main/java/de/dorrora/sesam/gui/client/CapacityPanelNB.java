/*
 * Shows a storage capacity as a number field next to a unit combo box and keeps a string value in
 * kilobytes in step with them. Caret moves in the field and unit selections both go to
 * updateCapacity, which joins the text and unit, parses them with BlockFormatter and stores the
 * result or "0" on failure. setCapacityValue works the other way, splitting an auto-ranged string
 * into number and unit for the controls.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Capacity panel with capacity value and combobox with units
 * 
 */
public class CapacityPanelNB extends JPanel {

	private static final long serialVersionUID = 8032278954338210670L;
	private final String KB = "KB";
	/**
	 * Held until the first successful update or setCapacityValue call.
	 */
	private String capacityValue = "0 KB";// 0 KB
	private final String INVALID_VALUE = "invalid value";
	private JTextField capacity; // Text with capacity value
	private JComboBox<String> capacityCB;
	private LimitedStringControlDocument limitedStringControlDocument;

	public CapacityPanelNB() {
		super();

		initComponents();
	}

	private void initComponents() {

		limitedStringControlDocument = new LimitedStringControlDocument();
		// The pattern matches every character other than digits, space, dot, comma, minus and the
		// letters K, M, G, T and B.
		limitedStringControlDocument.setFilter("[^KMGTB0-9 \\.,-]");
		limitedStringControlDocument.setMode(0);

		setBorder(BorderFactory.createLineBorder(Color.lightGray));
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0, 0 };
		layout.rowHeights = new int[] { 20, 0 };
		// Only the text column has weight, so it takes all extra width while the combo box keeps
		// its preferred size.
		layout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(layout);

		capacityCB = UIFactory.createJComboBox();
		capacityCB.setModel(new DefaultComboBoxModel<String>(new String[] { "KB", "MB", "GB", "TB", "PB", "EB" }));
		capacityCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				capacityCBItemStateChanged(evt);
			}
		});

		capacity = UIFactory.createJTextField();
		capacity.setDocument(limitedStringControlDocument);
		capacity.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				capacityCaretUpdate(evt);
			}
		});
		GridBagConstraints gbc_capacity = new GridBagConstraints();
		gbc_capacity.fill = GridBagConstraints.BOTH;
		gbc_capacity.insets = new Insets(0, 0, 0, 5);
		gbc_capacity.gridx = 0;
		gbc_capacity.gridy = 0;
		add(capacity, gbc_capacity);

		GridBagConstraints gbc_capacityCB = new GridBagConstraints();
		gbc_capacityCB.fill = GridBagConstraints.BOTH;
		gbc_capacityCB.gridx = 1;
		gbc_capacityCB.gridy = 0;
		add(capacityCB, gbc_capacityCB);

	}

	private void capacityCaretUpdate(CaretEvent evt) {
		updateCapacity();
	}

	private void capacityCBItemStateChanged(ItemEvent evt) {
		// A change of selection fires both DESELECTED and SELECTED, so reacting only to SELECTED
		// runs one update per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			updateCapacity();
		}
	}

	/** updates panel information from user's input */
	private void updateCapacity() {
		
		// A blank field leaves the stored value and tooltip as they were.
		if (capacity.getText().trim().length() == 0)
			return;
		
		try {
			// For example "10" with "MB" selected is parsed as "10 MB".
			String full = capacity.getText() + " " + capacityCB.getSelectedItem();
			String rawCapacity = BlockFormatter.getRawBlocks(full);

			// The tooltip shows the stored value with "KB" appended directly, with no space.
			capacity.setToolTipText(rawCapacity + KB);
			capacityValue = rawCapacity;
		} catch (Exception e) {
			// Any exception from parsing lands here, so the error tooltip, red text and zero value
			// cover every unparsable input.
			capacity.setToolTipText(INVALID_VALUE);
			capacity.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
			capacityValue = "0";
		}
	}

	public JComboBox<String> getCapacityCB() {
		return capacityCB;
	}

	public JTextField getCapacity() {
		return capacity;
	}

	/**
	 * get capacity value in KB
	 * 
	 * @return KB value
	 */
	public String getCapacityValue() {
		return capacityValue;
	}

	/**
	 * set capacity value
	 * 
	 * @param capacityValue
	 *            value in KB
	 */
	public void setCapacityValue(String capacityValue) {
		this.capacityValue = capacityValue;
		MegaBlockFormatter b = new MegaBlockFormatter();
		String full = b.formatBlocksAutoRange(capacityValue);
		// The formatted string must hold a space: "1.5 GB" splits into "1.5" and "GB", while a
		// string with no space makes substring throw StringIndexOutOfBoundsException.
		String val = full.substring(0, full.indexOf(" "));
		String unit = full.substring(full.indexOf(" ") + 1).trim();
		capacity.setText(val);
		// Setting the text can fire the caret listener, and selecting a different unit fires the
		// item listener. Both re-run updateCapacity from the rounded field, so the given value is
		// stored again afterwards.
		capacityCB.setSelectedItem(unit);
		this.capacityValue = capacityValue;

	}
}
