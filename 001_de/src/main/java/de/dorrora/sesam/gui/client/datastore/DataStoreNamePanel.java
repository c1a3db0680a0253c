/*
 * Shows a data store's name, store type and message in a titled panel: a text field, a
 * DataStoreTypesComboBox and a read-only text pane in a scroll pane, each with a
 * DefaultOverlayLabel to its left. Label texts and tooltips come from the LocalStrings resource
 * bundle. The constructor runs initComponents before customInit, because customInit sets tooltips
 * on labels that initComponents creates. Callers read and fill the fields through the three
 * getters.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;
import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

public class DataStoreNamePanel extends JPanel {

	private static final long serialVersionUID = 7060458554660223147L;
	private DataStoreTypesComboBox comboBoxStoreTypes;
	private DefaultOverlayLabel labelMessage;
	private DefaultOverlayLabel labelName;
	private DefaultOverlayLabel labelStoreType;
	private JScrollPane scrollPaneMessage;
	private JTextField tfName;
	private JTextPane tpMessage;

	/**
	 * Creates new form DataStoreNamePanel
	 */
	public DataStoreNamePanel() {
		super();
		initComponents();
		customInit();
	}

	/**
	 * Must run after initComponents: the labels are still null before it, and the tooltip calls
	 * would throw a NullPointerException.
	 */
	private void customInit() {
		ResourceBundle rb = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		labelName.setToolTipText(rb.getString("DataStore.labelName"));
		labelStoreType.setToolTipText(rb.getString("DataStore.labelStoreType"));
		labelMessage.setToolTipText(rb.getString("DataStore.labelMessage"));

	}

	private void initComponents() {

		labelName = new DefaultOverlayLabel();
		labelStoreType = new DefaultOverlayLabel();
		labelMessage = new DefaultOverlayLabel();
		tfName = new JTextField();
		scrollPaneMessage = new JScrollPane();
		tpMessage = new JTextPane();
		comboBoxStoreTypes = new DataStoreTypesComboBox();

		// Unlike the labels, the border title is a fixed string and not read from the bundle.
		setBorder(BorderFactory.createTitledBorder("Data Store"));

		ResourceBundle rb = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		labelName.setText(rb.getString("ComponentDataStore.Column_Name"));

		labelStoreType.setText(rb
				.getString("ComponentDataStore.Column_Store_type"));

		labelMessage.setText(rb.getString("ComponentDataStore.Column_Msg"));

		// The pane takes the label's background and is read-only, so the message reads like label
		// text while still scrolling when it is long.
		tpMessage.setBackground(labelMessage.getBackground());
		tpMessage.setEditable(false);
		scrollPaneMessage.setViewportView(tpMessage);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the labels share a non-resizable column whose width follows the widest
		// label, with labelName preferring 77 pixels. The three inputs share a second column
		// preferring 335 pixels that can stretch to Short.MAX_VALUE.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING, false)
										.addComponent(labelName,
												GroupLayout.DEFAULT_SIZE, 77,
												Short.MAX_VALUE)
										.addComponent(labelStoreType,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(labelMessage,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(scrollPaneMessage,
												GroupLayout.DEFAULT_SIZE, 335,
												Short.MAX_VALUE)
										.addComponent(comboBoxStoreTypes,
												GroupLayout.DEFAULT_SIZE, 335,
												Short.MAX_VALUE)
										.addComponent(tfName,
												GroupLayout.DEFAULT_SIZE, 335,
												Short.MAX_VALUE))
						.addContainerGap()));
		// The name and type rows are baseline-aligned at preferred height. After a fixed 8 pixel
		// gap, the message row is leading-aligned, because the scroll pane is multi-line. The pane
		// prefers 44 pixels and takes any extra height up to Short.MAX_VALUE.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(labelName,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(tfName,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(comboBoxStoreTypes,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(labelStoreType,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addGap(8)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(scrollPaneMessage,
												GroupLayout.DEFAULT_SIZE, 44,
												Short.MAX_VALUE)
										.addComponent(labelMessage,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

	}

	/**
	 * Returns the live field, so callers read or set the name directly on it.
	 */
	public JTextField getTfName() {
		return tfName;
	}

	public DataStoreTypesComboBox getComboBoxStoreTypes() {
		return comboBoxStoreTypes;
	}

	/**
	 * The pane is not editable, so callers can only show text through it, not collect it.
	 */
	public JTextPane getTpMessage() {
		return tpMessage;
	}
}
