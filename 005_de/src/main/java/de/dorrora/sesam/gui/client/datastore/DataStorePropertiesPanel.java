/*
 * Builds a Swing form that shows one data store's properties as labelled text fields and text
 * panes, and lets callers fill and read them through getters. The constructor runs initComponents,
 * which creates every component, attaches filtering documents to the name, capacity and water-mark
 * fields, makes the status fields and message pane read-only, sets localized label texts and
 * arranges everything in a two-column GroupLayout. Callers hold no copy of the data: the getters
 * return the live components, so any text written to or read from them is what the panel displays.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.swing.LimitedStringControlDocument;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

/**
 * Editable inputs are the name, capacity, both water marks and the comment pane; filled, last
 * action, timestamp, access mode, state and the message pane are set read-only, so they only
 * display values that callers put into them.
 */
public class DataStorePropertiesPanel extends JPanel {
	/**
	 * JPanel is Serializable, so a fixed id keeps serialized instances compatible across builds
	 * that keep the same fields.
	 */
	private static final long serialVersionUID = -654024530303056598L;

	/**
	 * Until initComponents has run, every component field is null; running it in the constructor
	 * makes sure the getters never return null for a constructed panel.
	 */
	public DataStorePropertiesPanel() {
		initComponents();
		customInit();
	}

	/**
	 * Every component is created before any is configured, because setLabelFor, setDocument and
	 * setViewportView all need the other component to already exist.
	 */
	private void initComponents() {
		nameControlDocument = new LimitedStringControlDocument();
		capacityControlDocument = new LimitedStringControlDocument();
		loWaterMarkControlDocument = new LimitedStringControlDocument();
		hiWaterMarkControlDocument = new LimitedStringControlDocument();
		commentControlDocument = new LimitedStringControlDocument();
		labelName = new JLabel();
		tfName = new JTextField();
		labelMessage = new JLabel();
		labelCapacity = new JLabel();
		tfCapacity = new JTextField();
		labelLowWaterMark = new JLabel();
		tfLowWaterMark = new JTextField();
		labelHighWaterMark = new JLabel();
		tfHighWaterMark = new JTextField();
		labelFilled = new JLabel();
		tfFilled = new JTextField();
		labelLastAction = new JLabel();
		tfLastAction = new JTextField();
		labelTimeStamp = new JLabel();
		tfTimestamp = new JTextField();
		labelAccessMode = new JLabel();
		tfAccessMode = new JTextField();
		labelState = new JLabel();
		tfState = new JTextField();
		scrollPaneComment = new JScrollPane();
		tpComment = new JTextPane();
		scrollPaneMessage = new JScrollPane();
		tpMessage = new JTextPane();
		labelComment = new JLabel();

		// ---- nameControlDocument ----
		nameControlDocument.setFilter("[^a-zA-Z0-9_-]");
		// The name filter pattern matches any one character that is not a letter, digit,
		// underscore or hyphen, so a name such as "store_01-a" holds no match; the limit caps the
		// name document at 32.
		nameControlDocument.setLimit(32);
		nameControlDocument.setMode(0);

		// ---- capacityControlDocument ----
		capacityControlDocument.setFilter("^-{0,1}[0-9]*\\.{0,1}[0-9]*");
		// This pattern allows an optional minus, digits, at most one dot and more digits, so
		// "-12.5", "3." and even an empty string or a lone "." match in full, while "1.2.3" does
		// not; the same pattern is used for both water marks.
		capacityControlDocument.setMode(0);

		// ---- loWaterMarkControlDocument ----
		loWaterMarkControlDocument.setFilter("^-{0,1}[0-9]*\\.{0,1}[0-9]*");
		loWaterMarkControlDocument.setMode(0);

		// ---- hiWaterMarkControlDocument ----
		hiWaterMarkControlDocument.setFilter("^-{0,1}[0-9]*\\.{0,1}[0-9]*");
		hiWaterMarkControlDocument.setMode(0);

		// ---- commentControlDocument ----
		commentControlDocument.setLimit(255);

		// ---- labelName ----
		labelName.setLabelFor(tfName);
		// The bundle is loaded once and reused for every label; ResourceBundle throws
		// MissingResourceException if the bundle or any key read below is absent, and that would
		// abort construction of the panel.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		labelName.setText(bundle.getString("ComponentDataStore.Column_Name"));

		// ---- tfName ----
		tfName.setDocument(nameControlDocument);

		// ---- labelMessage ----
		labelMessage.setText(bundle.getString("ComponentDataStore.Column_Msg"));

		// ---- labelCapacity ----
		labelCapacity.setLabelFor(tfCapacity);
		// Linking a label to its field with setLabelFor lets Swing move focus to the field through
		// the label's mnemonic and tells assistive tools which field the label names; every
		// editable and read-only field gets such a link except the two text panes.
		labelCapacity.setText(bundle.getString("ComponentDataStore.Column_Capacity_GB"));

		// ---- tfCapacity ----
		tfCapacity.setDocument(capacityControlDocument);

		// ---- labelLowWaterMark ----
		labelLowWaterMark.setLabelFor(tfLowWaterMark);
		labelLowWaterMark.setText(bundle.getString("ComponentDataStore.Column_Low_water_mark_GB"));

		// ---- tfLowWaterMark ----
		tfLowWaterMark.setDocument(loWaterMarkControlDocument);

		// ---- labelHighWaterMark ----
		labelHighWaterMark.setLabelFor(tfHighWaterMark);
		labelHighWaterMark.setText(bundle.getString("ComponentDataStore.Column_High_water_mark_GB"));

		// ---- tfHighWaterMark ----
		tfHighWaterMark.setDocument(hiWaterMarkControlDocument);

		// ---- labelFilled ----
		labelFilled.setLabelFor(tfFilled);
		labelFilled.setText(bundle.getString("ComponentDataStore.Column_Filled_GB"));

		// ---- tfFilled ----
		tfFilled.setEditable(false);

		// ---- labelLastAction ----
		labelLastAction.setLabelFor(tfLastAction);
		labelLastAction.setText(bundle.getString("ComponentDataStore.Column_Last_action"));

		// ---- tfLastAction ----
		tfLastAction.setEditable(false);

		// ---- labelTimeStamp ----
		labelTimeStamp.setLabelFor(tfTimestamp);
		labelTimeStamp.setText(bundle.getString("ComponentDataStore.Column_Timestamp"));

		// ---- tfTimestamp ----
		tfTimestamp.setEditable(false);

		// ---- labelAccessMode ----
		labelAccessMode.setLabelFor(tfAccessMode);
		labelAccessMode.setText(bundle.getString("ComponentDataStore.Column_Access_mode"));

		// ---- tfAccessMode ----
		tfAccessMode.setEditable(false);

		// ---- labelState ----
		labelState.setLabelFor(tfState);
		labelState.setText(bundle.getString("ComponentDataStore.Column_Status"));

		// ---- tfState ----
		tfState.setEditable(false);

		// ======== scrollPaneComment ========
		{
			// The comment pane sits inside a scroll pane, so long comments scroll instead of
			// stretching the layout.
			scrollPaneComment.setViewportView(tpComment);
		}

		// ---- tpMessage ----
		tpMessage.setEditable(false);
		// The read-only message pane is wrapped the same way as the comment pane and gets the same
		// 29-pixel preferred height in the vertical layout.
		scrollPaneMessage.setViewportView(tpMessage);

		// ---- labelComment ----
		labelComment.setText(bundle.getString("ComponentDataStore.Column_Comment"));

		// Horizontally the panel has two columns: labels right-aligned in one, fields and scroll
		// panes left-aligned in the other, each field 264 pixels by default and free to grow to
		// Short.MAX_VALUE, so extra width goes to the fields; only the comment label has a fixed
		// width of 45.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(labelState).addComponent(labelAccessMode)
										.addComponent(labelTimeStamp).addComponent(labelLastAction).addComponent(labelFilled)
										.addComponent(labelLowWaterMark).addComponent(labelHighWaterMark).addComponent(labelCapacity)
										.addComponent(labelMessage).addComponent(labelName).addComponent(labelComment, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPaneComment, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE).addComponent(tfLastAction, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(scrollPaneMessage, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE).addComponent(tfFilled, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfHighWaterMark, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfLowWaterMark, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfTimestamp, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfAccessMode, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfState, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfCapacity, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
								.addComponent(tfName, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)).addContainerGap()));
		// Vertically the rows run name, message, capacity, high water mark, low water mark,
		// filled, last action, timestamp, access mode, state, comment, so high comes before low
		// even though the fields are created the other way round. Single-line rows align label and
		// field on their baseline, 18-pixel gaps split the rows into groups, and the message label
		// is pushed down 8 pixels to line up with its pane.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(labelName))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(8, 8, 8).addComponent(labelMessage))
										.addComponent(scrollPaneMessage, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfCapacity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelCapacity)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfHighWaterMark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelHighWaterMark)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfLowWaterMark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelLowWaterMark)).addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfFilled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelFilled)).addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfLastAction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelLastAction)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfTimestamp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelTimeStamp, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfAccessMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelAccessMode)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfState, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelState)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPaneComment, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
								.addComponent(labelComment)).addContainerGap()));
	}

	/**
	 * These component fields are declared after the methods that use them, which Java permits for
	 * instance fields; each is assigned exactly once, in initComponents.
	 */
	private JLabel labelName;
	private JTextField tfName;
	private JLabel labelMessage;
	private JLabel labelCapacity;
	private JTextField tfCapacity;
	private JLabel labelLowWaterMark;
	private JTextField tfLowWaterMark;
	private JLabel labelHighWaterMark;
	private JTextField tfHighWaterMark;
	private JLabel labelFilled;
	private JTextField tfFilled;
	private JLabel labelLastAction;
	private JTextField tfLastAction;
	private JLabel labelTimeStamp;
	private JTextField tfTimestamp;
	private JLabel labelAccessMode;
	private JTextField tfAccessMode;
	private JLabel labelState;
	private JTextField tfState;
	private JScrollPane scrollPaneComment;
	private JTextPane tpComment;
	private JScrollPane scrollPaneMessage;
	private JTextPane tpMessage;
	private JLabel labelComment;
	/**
	 * Each document stays attached to its text field, so the filter and length limit apply to all
	 * later edits, whether typed by the user or set in code through setText.
	 */
	private LimitedStringControlDocument nameControlDocument;
	private LimitedStringControlDocument capacityControlDocument;
	private LimitedStringControlDocument loWaterMarkControlDocument;
	private LimitedStringControlDocument hiWaterMarkControlDocument;
	private LimitedStringControlDocument commentControlDocument;

	/**
	 * Each getter hands out the live component rather than its text, so callers read and write
	 * values straight through these components.
	 */
	public JTextField getTfAccessMode() {
		return tfAccessMode;
	}

	public JTextField getTfCapacity() {
		return tfCapacity;
	}

	public JTextPane getTpComment() {
		return tpComment;
	}

	public JTextField getTfFilled() {
		return tfFilled;
	}

	public JTextField getTfHighWaterMark() {
		return tfHighWaterMark;
	}

	public JTextField getTfLastAction() {
		return tfLastAction;
	}

	public JTextField getTfLowWaterMark() {
		return tfLowWaterMark;
	}

	public JTextPane getTpMessage() {
		return tpMessage;
	}

	public JTextField getTfName() {
		return tfName;
	}

	public JTextField getTfState() {
		return tfState;
	}

	public JTextField getTfTimestamp() {
		return tfTimestamp;
	}

	private void customInit() {
	}
}
