/*
 * Builds the one-row status bar of the message view, with these columns: a drives field, an
 * interval spinner, a cyclic checkbox, a last-view date label, a license warning label and a
 * read-only license expiration field. The constructor runs initialize, which adds each component
 * by calling its getter. Each getter creates and configures its component on the first call and
 * returns that same instance afterwards. This lets callers read and update the components that are
 * already in the panel.
 */
package de.dorrora.sesam.gui.client.message;

import com.jidesoft.swing.StyledLabel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Diese Klasse implementiert die Status-Bar der Message-View.
 * 
 * @extends {@link JPanel}
 */
public class MessageStatusBar extends JPanel {
	private static final long serialVersionUID = 9146211800992739092L;
	private JLabel labelDrives;
	/**
	 * The six component fields without a label prefix stay null until their getter first runs.
	 * initialize calls all six getters, so none of them is null once construction ends.
	 */
	private JTextField drives;
	private JLabel labelInterval;
	private JSpinner intervall;
	private JLabel labelLastView;
	private JLabel labelDate;
	private JCheckBox cyclicCB;
	private StyledLabel tfLicenseWarning;
	private JTextField tfUpgradeLicenseExpirationDate;

	/**
	 * Initialisiert die Instanz.
	 * 
	 */
	public MessageStatusBar() {
		// The layout and every component exist before customInit runs. customInit is currently
		// empty.
		initialize();
		customInit();
	}

	/**
	 * Initialisiert die GUI-Komponente.
	 * 
	 */
	private void initialize() {
		// Setze die Mindestgröße
		setMinimumSize(new Dimension(450, 24));

		// Löse den Rand ab
		setBorder(null);

		// Nutze 9 Spalten und eine Zeile mit Gewichtung
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are ten entries, for columns 0 to 9, but the components use only columns 0 to 8,
		// so column 9 stays empty. The widths act as minimums; for example, column 1, which holds
		// the drives field, is at least 200 pixels wide.
		gridBagLayout.columnWidths = new int[] { 125, 200, 0, 80, 123, 0, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		// GridBagLayout gives each column the larger of this weight and its components' weightx.
		// Column 7 therefore gets 0.5 and column 8 gets 1.0. Extra width is shared in proportion,
		// so 300 spare pixels give 100 to column 7 and 200 to column 8.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		// The single row has weight 0, so it does not grow taller than its preferred height.
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };

		// Setze das Layout-Manager
		setLayout(gridBagLayout);

		// Initialisiere das Drives-Labels
		labelDrives = UIFactory.createSepLabel(I18n.get("Label.Drives"));
		GridBagConstraints gbc_labelDrives = new GridBagConstraints();
		gbc_labelDrives.fill = GridBagConstraints.BOTH;
		// Only this label and the two license components in columns 7 and 8 have a 5-pixel left
		// inset. The other components have only a 5-pixel gap on the right.
		gbc_labelDrives.insets = new Insets(0, 5, 0, 5);
		gbc_labelDrives.gridx = 0;
		gbc_labelDrives.gridy = 0;
		add(labelDrives, gbc_labelDrives);

		// Initialisiere das Drives-Textfeld
		GridBagConstraints gbc_drives = new GridBagConstraints();
		gbc_drives.fill = GridBagConstraints.BOTH;
		gbc_drives.insets = new Insets(0, 0, 0, 5);
		gbc_drives.gridx = 1;
		gbc_drives.gridy = 0;
		// This is the first call to getDrives, so the text field is created here.
		add(getDrives(), gbc_drives);

		// Initialisiere das Intervall-Labels
		labelInterval = UIFactory.createSepLabel(I18n.get("MessageView.Label.IntervalS"));
		GridBagConstraints gbc_labelInterval = new GridBagConstraints();
		gbc_labelInterval.fill = GridBagConstraints.BOTH;
		gbc_labelInterval.insets = new Insets(0, 0, 0, 5);
		gbc_labelInterval.gridx = 2;
		gbc_labelInterval.gridy = 0;
		add(labelInterval, gbc_labelInterval);

		// Initialisiere den Intervall-Spinner
		GridBagConstraints gbc_intervall = new GridBagConstraints();
		gbc_intervall.fill = GridBagConstraints.BOTH;
		gbc_intervall.insets = new Insets(0, 0, 0, 5);
		gbc_intervall.gridx = 3;
		gbc_intervall.gridy = 0;
		add(getIntervall(), gbc_intervall);

		// Initialisiere die Zyklisch-Checkbox
		GridBagConstraints gbc_cyclicCB = new GridBagConstraints();
		gbc_cyclicCB.fill = GridBagConstraints.BOTH;
		gbc_cyclicCB.insets = new Insets(0, 0, 0, 5);
		gbc_cyclicCB.gridx = 4;
		gbc_cyclicCB.gridy = 0;
		add(getCyclicCB(), gbc_cyclicCB);

		// Initialisiere das Letzte-Ansicht-Label
		labelLastView = UIFactory.createSepLabel(I18n.get("MessageView.Label.LastView"));
		GridBagConstraints gbc_labelLastView = new GridBagConstraints();
		gbc_labelLastView.fill = GridBagConstraints.BOTH;
		gbc_labelLastView.insets = new Insets(0, 0, 0, 5);
		gbc_labelLastView.gridx = 5;
		gbc_labelLastView.gridy = 0;
		add(labelLastView, gbc_labelLastView);

		// Initialisiere das Datum-Label
		GridBagConstraints gbc_textFieldDate = new GridBagConstraints();
		gbc_textFieldDate.fill = GridBagConstraints.BOTH;
		gbc_textFieldDate.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldDate.gridx = 6;
		gbc_textFieldDate.gridy = 0;
		add(getTextFieldDate(), gbc_textFieldDate);

		// Initialisiere den Lizenz-Warnhinweis
		GridBagConstraints gbc_textFieldLicenseWarning = new GridBagConstraints();
		// This weight is outweighed by column 8's layout weight, so the warning label gets one
		// third of the spare width.
		gbc_textFieldLicenseWarning.weightx = 0.5;
		gbc_textFieldLicenseWarning.fill = GridBagConstraints.BOTH;
		gbc_textFieldLicenseWarning.insets = new Insets(0, 5, 0, 5);
		gbc_textFieldLicenseWarning.gridx = 7;
		gbc_textFieldLicenseWarning.gridy = 0;
		add(getTfLicenseWarning(), gbc_textFieldLicenseWarning);

		// Initialisiere das Lizenz-Ablaufdatum-Textfeld
		GridBagConstraints gbc_textFieldUpgradeLicenseExpirationDate = new GridBagConstraints();
		gbc_textFieldUpgradeLicenseExpirationDate.insets = new Insets(0, 5, 0, 5);
		gbc_textFieldUpgradeLicenseExpirationDate.weightx = 0.5;
		gbc_textFieldUpgradeLicenseExpirationDate.fill = GridBagConstraints.BOTH;
		gbc_textFieldUpgradeLicenseExpirationDate.gridx = 8;
		gbc_textFieldUpgradeLicenseExpirationDate.gridy = 0;
		add(getTfUpgradeLicenseExpirationDate(), gbc_textFieldUpgradeLicenseExpirationDate);
	}

	/**
	 * Führt zusätzliche Initialisierungen durch.
	 * 
	 */
	private void customInit() {
		// Do nothing
	}

	/**
	 * Liefert das Laufwerke-Textfeld.
	 * 
	 * @return Das Laufwerke-Textfeld.
	 */
	public JTextField getDrives() {
		// The field starts with the text "*", aligned right, at least 40 pixels wide. Its four
		// columns set its preferred width.
		if (drives == null) {
			drives = UIFactory.createJTextField();
			drives.setText("*");
			drives.setBorder(null);
			drives.setHorizontalAlignment(SwingConstants.RIGHT);
			drives.setMinimumSize(new Dimension(40, 24));
			drives.setColumns(4);
		}
		return drives;
	}

	/**
	 * Liefert den Intervall-Spinner.
	 * 
	 * @return Der Intervall-Spinner.
	 */
	public JSpinner getIntervall() {
		if (intervall == null) {
			intervall = UIFactory.createJSpinner();
			intervall.setBorder(null);
			// The next line casts the editor to DefaultEditor to set three text columns. It works
			// only if UIFactory's spinner uses such an editor; otherwise it throws a
			// ClassCastException.
			intervall.setMinimumSize(new Dimension(60, 24));
			((DefaultEditor) intervall.getEditor()).getTextField().setColumns(3);
		}
		return intervall;
	}

	/**
	 * Liefert das Datum-Label.
	 * 
	 * @return Das Datum-Label.
	 */
	public JLabel getTextFieldDate() {
		// The label starts empty and is centered. Because it is not opaque, the panel's background
		// shows through it.
		if (labelDate == null) {
			labelDate = UIFactory.createJLabel("");
			labelDate.setBorder(null);
			labelDate.setMinimumSize(new Dimension(100, 24));
			labelDate.setHorizontalAlignment(SwingConstants.CENTER);
			labelDate.setOpaque(false);
		}
		return labelDate;
	}

	/**
	 * Liefert das Lizenz-Warnhinweis-Label.
	 * 
	 * @return Das Lizenz-Warnhinweis-Label.
	 */
	public StyledLabel getTfLicenseWarning() {
		// The label is created without text, so the column stays empty until a caller sets the
		// warning.
		if (tfLicenseWarning == null) {
			tfLicenseWarning = UIFactory.createStyledLabel();
			tfLicenseWarning.setBorder(null);
		}
		return tfLicenseWarning;
	}

	/**
	 * Liefert das Lizenz-Ablaufdatum-Textfeld.
	 * 
	 * @return Das Lizenz-Ablaufdatum-Textfeld.
	 */
	public JTextField getTfUpgradeLicenseExpirationDate() {
		if (tfUpgradeLicenseExpirationDate == null) {
			tfUpgradeLicenseExpirationDate = UIFactory.createJTextField();
			// The 30 columns give a wide preferred size, while the minimum keeps at least 150
			// pixels when space is short.
			tfUpgradeLicenseExpirationDate.setColumns(30);
			tfUpgradeLicenseExpirationDate.setBorder(null);
			tfUpgradeLicenseExpirationDate.setMinimumSize(new Dimension(150, 24));
			tfUpgradeLicenseExpirationDate.setHorizontalAlignment(SwingConstants.RIGHT);
			// The disabled-label color and setEditable(false) make the field look and act as
			// read-only text. It still shows its own background because it is opaque.
			tfUpgradeLicenseExpirationDate.setForeground(UIManager.getColor("Label.disabledForeground"));
			tfUpgradeLicenseExpirationDate.setOpaque(true);
			tfUpgradeLicenseExpirationDate.setEditable(false);
		}
		return tfUpgradeLicenseExpirationDate;
	}

	/**
	 * Liefert die Zyklisch-Checkbox.
	 * 
	 * @return Die Zyklisch-Checkbox.
	 */
	public JCheckBox getCyclicCB() {
		if (cyclicCB == null) {
			cyclicCB = UIFactory.createJCheckBox();
			cyclicCB.setText(I18n.get("MessageView.Checkbox.Cyclic"));
			// The mnemonic lets the checkbox be toggled from the keyboard with the look-and-feel's
			// modifier key, usually Alt+Z.
			cyclicCB.setMnemonic('Z');
			cyclicCB.setMinimumSize(new Dimension(80, 24));
		}
		return cyclicCB;
	}
}
