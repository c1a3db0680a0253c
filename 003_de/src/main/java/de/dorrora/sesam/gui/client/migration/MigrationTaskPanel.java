/*
 * Builds a fixed-position Swing form for editing a migration task, with a name row, a parameter
 * section for source, destination and date range, a filter section for task, backup type, backup
 * state and copy count, and a notes area. The constructor runs initialize, which asks a chain of
 * lazy getters to create and nest the panels, and then customInit, which groups the radio buttons,
 * installs spinner models and attaches date verifiers to the already created fields. Each getter
 * creates its component on the first call and returns the same instance afterwards, so other
 * classes in the package read and fill the form through the package-visible getters. Listeners on
 * the date fields, date spinners and name dropdown keep related widgets in step.
 */
package de.dorrora.sesam.gui.client.migration;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.DateStringInputVerifier;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel and most nested panels use a null layout, so every child keeps exactly the bounds set
 * in its getter. Vertically the form is stacked as the name row at y 10, parameters from 39 to
 * 279, filter from 284 to 480 and notes from 488 to 552, all inside the 616 by 561 size set in
 * initialize.
 */
public class MigrationTaskPanel extends JPanel {

	private static final long serialVersionUID = -601267843899640995L;
	/**
	 * Each component field starts null and is filled by the first call to its getter. Labels
	 * without a getter are created inside the code that places them: labelSourcepool and
	 * labelSourcedrive in initialize, labelBis and labelBis1 in getJButtonGroupPanelDatum,
	 * labelLabel and labelSaveset in getPanelQuelle, and labelTargetpool, labelTargetdrive and
	 * labelIName in getPanelZiel.
	 */
	private JLabel labelMigrationTask = null;
	private JLabel labelSourcepool = null;
	private JLabel labelSourcedrive = null;
	private JButtonGroupPanel jButtonGroupPanelDatum = null;
	private JRadioButton radioButtonAbsSicherungstag = null;
	private JTextField textFieldBegin = null;
	private JLabel labelBis1 = null;
	private JTextField textFieldEnd = null;
	private JRadioButton radioButtonRelSicherungstag = null;
	private JSpinner spinnerSichtagStart = null;
	private JLabel labelBis = null;
	private JSpinner spinnerSichtagEnd = null;
	private JButton buttonBegin = null;
	/**
	 * Holds the instance returned by ImageIcons.getInstance after the first call to getImageIcons,
	 * so both arrow buttons read their icon from the same object.
	 */
	private ImageIcons imageIcons = null;
	private JButton buttonEnd = null;
	private JPanel panelFDI = null;
	private JCheckBox checkBoxC = null;
	private JCheckBox checkBoxF = null;
	private JCheckBox checkBoxD = null;
	private JCheckBox checkBoxI = null;
	private JCheckBox checkBoxG = null;
	private JTextField textFieldMigrationTask = null;
	private JPanel panelQuelle = null;
	private JComboBox comboBoxSourcepool = null;
	private JComboBox comboBoxSourcedrive = null;
	private JPanel panelZiel = null;
	private JLabel labelTargetpool = null;
	private JLabel labelTargetdrive = null;
	private JComboBox comboBoxTargetpool = null;
	private JComboBox comboBoxTargetdrive = null;
	private JPanel panelClient = null;
	private JLabel labelIName = null;
	private JComboBox comboBoxClient = null;
	private JComboBox comboBoxIName = null;
	private JLabel labelLabel = null;
	private JLabel labelSaveset = null;
	private JComboBox comboBoxLabel = null;
	private JComboBox comboBoxSaveset = null;
	private JPanel panelTask = null;
	private JComboBox comboBoxTask = null;
	private JComboBox comboBoxTaskgroup = null;
	private JRadioButton radioButtonAuftrag = null;
	private JRadioButton radioButtonAuftragsgruppe = null;
	private JPanel panelFilter = null;
	private JPanel panelParameter = null;
	private JPanel panelNotizen = null;
	private JScrollPane scrollPaneNotizen = null;
	private JTextArea textAreaUserComment = null;
	private JPanel panelCount = null;
	private JSpinner spinnerSavesetcount = null;
	/**
	 * The button groups make radio buttons mutually exclusive but do not place them; membership is
	 * set in customInit, independent of which panel shows each button.
	 */
	private ButtonGroup buttonGroupTask = null;
	private ButtonGroup buttonGroupDate = null;
	/**
	 * Occupies the same bounds as textFieldMigrationTask, and its item listener copies the chosen
	 * name into that field.
	 */
	private JComboBox comboBoxMigrationTaskNames = null;
	private JPanel panelState = null;
	private BackupStateComboBox comboBoxBackupState = null;
	private JPanel panelSelection = null;
	private JRadioButton radioButtonMediaPool = null;
	private JRadioButton radioButtonMedia = null;
	private JRadioButton radioButtonSaveset = null;
	private JRadioButton radioButtonExpert = null;
	private ButtonGroup buttonGroupSelection = null;
	private JRadioButton radioButtonClient = null;
	private JLabel lblUnlimited = null;
	/**
	 * This is the default constructor
	 */
	public MigrationTaskPanel() {
		// initialize must build the component tree first, because customInit reaches the same
		// widgets through their getters and only adds models, verifiers and group memberships to
		// them.
		super();
		initialize();
		customInit();
	}

	/**
	 * Three radio groups are set up here: task, task group and client; absolute and relative date;
	 * and the four selection buttons. Choosing one button in a group clears the others in that
	 * group only.
	 */
	private void customInit()
	{
		getButtonGroupTask().add(getRadioButtonAuftrag());
		getButtonGroupTask().add(getRadioButtonAuftragsgruppe());
		getButtonGroupTask().add(getRadioButtonClient());
		getButtonGroupDate().add(getRadioButtonAbsSicherungstag());
		getButtonGroupDate().add(getRadioButtonRelSicherungstag());
		// The copy count starts at 0 and stays within 0 to 999 in steps of 1. At 999 the up arrow
		// has no next value, so the spinner stays at 999.
		SpinnerNumberModel modelSavesetcount = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerSavesetcount().setModel(modelSavesetcount);
		// Both date spinners start at 0 and accept only values from -9999 up to 0, so a relative
		// range is given as zero or negative numbers, for example start -7 and end 0.
		SpinnerNumberModel modelSichtagEnd = new SpinnerNumberModel(0, -9999, 0, 1);
		getSpinnerSichtagEnd().setModel(modelSichtagEnd);
		// Replacing the model here gives the start spinner the same range as the end spinner;
		// before this it has the default unbounded integer model.
		SpinnerNumberModel modelSichtagStart = new SpinnerNumberModel(0, -9999, 0, 1);
		getSpinnerSichtagStart().setModel(modelSichtagStart);
		// Swing asks an InputVerifier when focus tries to leave the field, and if verify returns
		// false the focus stays in the field. The accepted format is decided by
		// DateStringInputVerifier.
		getTextFieldBegin().setInputVerifier(new DateStringInputVerifier());
		getTextFieldEnd().setInputVerifier(new DateStringInputVerifier());
		// radioButtonMediaPool is created already selected, and ButtonGroup.add keeps a selected
		// button as the group's selection when the group has none yet. Adding it first therefore
		// makes it the initial choice, and the three later buttons join unselected.
		getButtonGroupSelection().add(getRadioButtonMediaPool());
		getButtonGroupSelection().add(getRadioButtonMedia());
		getButtonGroupSelection().add(getRadioButtonSaveset());
		getButtonGroupSelection().add(getRadioButtonExpert());
	}
	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize()
	{
		// The two source labels must exist before getPanelParameter runs below, because
		// getPanelQuelle adds these fields directly. Creating them after that call would hand null
		// to add.
		labelSourcedrive = new JLabel();
		labelSourcedrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive"));
		labelSourcedrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourcedrive.setName("labelSourcedrive");
		// Both labels are 122 wide and right aligned at x 6, so their text ends next to the combo
		// boxes that start at x 131 on the same rows, 16 for pool and 72 for drive.
		labelSourcedrive.setSize(new Dimension(122, 25));
		labelSourcedrive.setLocation(new Point(6, 72));
		labelSourcedrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelSourcepool = new JLabel();
		labelSourcepool.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelSourcepool.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourcepool.setName("labelSourcepool");
		labelSourcepool.setSize(new Dimension(122, 25));
		labelSourcepool.setLocation(new Point(6, 16));
		labelSourcepool.setText(LocalStrings.getString("MigrationTaskPanel.Pool"));
		this.setSize(616, 561);
		// With a null layout the container never sizes its children, so any child added without
		// explicit size and location would stay zero by zero and not show.
		this.setLayout(null);
		// The children are added in this order to the top-level panel. Each getter call also
		// builds that component's whole subtree on first use.
		this.add(getLabelMigrationTask(), null);
		this.add(getTextFieldMigrationTask(), null);
		this.add(getPanelFilter(), null);
		this.add(getPanelParameter(), null);
		this.add(getPanelNotizen(), null);
		// The dropdown is given the same rectangle as the name text field added above it, at x
		// 158, y 10, 269 by 25.
		this.add(getComboBoxMigrationTaskNames(), null);
	}
	/**
	 * This method initializes labelMigrationTask
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelMigrationTask()
	{
		if (labelMigrationTask == null)
		{
			labelMigrationTask = new JLabel();
			labelMigrationTask.setText(LocalStrings.getString("MigrationTaskPanel.Name"));
			labelMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelMigrationTask.setSize(new Dimension(60, 25));
			labelMigrationTask.setLocation(new Point(92, 10));
			labelMigrationTask.setName("labelMigrationTask");
			labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
			labelMigrationTask.setPreferredSize(new Dimension(60, 25));
		}
		return labelMigrationTask;
	}
	/**
	 * This method initializes jButtonGroupPanelDatum
	 *
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	JButtonGroupPanel getJButtonGroupPanelDatum()
	{
		if (jButtonGroupPanelDatum == null)
		{
			labelBis = new JLabel();
			labelBis.setBounds(new Rectangle(303, 48, 17, 16));
			labelBis.setForeground(Color.black);
			labelBis.setText(LocalStrings.getString("MigrationTaskPanel.Label_to"));
			labelBis.setName("labelBis");
			labelBis.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelBis1 = new JLabel();
			labelBis1.setBounds(new Rectangle(303, 19, 17, 16));
			labelBis1.setForeground(Color.black);
			labelBis1.setText(LocalStrings.getString("MigrationTaskPanel.Label_to"));
			labelBis1.setName("labelBis1");
			labelBis1.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jButtonGroupPanelDatum = new JButtonGroupPanel();
			jButtonGroupPanelDatum.setLayout(null);
			jButtonGroupPanelDatum.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// The preferred size matters only to a layout manager. panelParameter has a null
			// layout, so the 557 by 76 size set below is what counts.
			jButtonGroupPanelDatum.setPreferredSize(new Dimension(484, 67));
			jButtonGroupPanelDatum.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Date"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			jButtonGroupPanelDatum.setSize(new Dimension(557, 76));
			jButtonGroupPanelDatum.setLocation(new Point(13, 157));
			jButtonGroupPanelDatum.add(getRadioButtonAbsSicherungstag(), null);
			jButtonGroupPanelDatum.add(getTextFieldBegin(), null);
			jButtonGroupPanelDatum.add(labelBis1, null);
			jButtonGroupPanelDatum.add(getTextFieldEnd(), null);
			jButtonGroupPanelDatum.add(getRadioButtonRelSicherungstag(), null);
			jButtonGroupPanelDatum.add(getSpinnerSichtagStart(), null);
			jButtonGroupPanelDatum.add(labelBis, null);
			jButtonGroupPanelDatum.add(getSpinnerSichtagEnd(), null);
			jButtonGroupPanelDatum.add(getButtonBegin(), null);
			jButtonGroupPanelDatum.add(getButtonEnd(), null);
		}
		return jButtonGroupPanelDatum;
	}
	/**
	 * This method initializes radioButtonAbsSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonAbsSicherungstag()
	{
		if (radioButtonAbsSicherungstag == null)
		{
			radioButtonAbsSicherungstag = new JRadioButton();
			radioButtonAbsSicherungstag.setLocation(new Point(8, 16));
			radioButtonAbsSicherungstag.setEnabled(true);
			radioButtonAbsSicherungstag.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonAbsSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonAbsSicherungstag.setText(LocalStrings.getString("MigrationTaskPanel.Button_backup_day"));
			radioButtonAbsSicherungstag.setName("radioButtonAbsSicherungstag");
			radioButtonAbsSicherungstag.setSize(new Dimension(144, 24));
		}
		return radioButtonAbsSicherungstag;
	}
	/**
	 * This method initializes textFieldBegin
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldBegin()
	{
		if (textFieldBegin == null)
		{
			textFieldBegin = new JTextField();
			textFieldBegin.setLocation(new Point(165, 15));
			textFieldBegin.setEnabled(true);
			textFieldBegin.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textFieldBegin.setPreferredSize(new Dimension(106, 24));
			textFieldBegin.setName("textFieldBegin");
			textFieldBegin.setSize(new Dimension(106, 24));
			textFieldBegin.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRadioButtonAbsSicherungstag().setSelected(true);
				}
			});
		}
		return textFieldBegin;
	}
	/**
	 * This method initializes textFieldEnd
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldEnd()
	{
		if (textFieldEnd == null)
		{
			textFieldEnd = new JTextField();
			textFieldEnd.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textFieldEnd.setPreferredSize(new Dimension(106, 24));
			textFieldEnd.setSize(new Dimension(106, 24));
			textFieldEnd.setLocation(new Point(325, 15));
			textFieldEnd.setName("textFieldEnd");
			textFieldEnd.setEnabled(true);
			textFieldEnd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRadioButtonAbsSicherungstag().setSelected(true);
				}
			});
		}
		return textFieldEnd;
	}
	/**
	 * This method initializes radioButtonRelSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonRelSicherungstag()
	{
		if (radioButtonRelSicherungstag == null)
		{
			radioButtonRelSicherungstag = new JRadioButton();
			radioButtonRelSicherungstag.setLocation(new Point(8, 44));
			radioButtonRelSicherungstag.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonRelSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonRelSicherungstag.setText(LocalStrings.getString("MigrationTaskPanel.Button_relative_backup_day"));
			radioButtonRelSicherungstag.setMnemonic(KeyEvent.VK_UNDEFINED);
			radioButtonRelSicherungstag.setName("radioButtonRelSicherungstag");
			radioButtonRelSicherungstag.setSize(new Dimension(152, 24));
		}
		return radioButtonRelSicherungstag;
	}
	/**
	 * This method initializes spinnerSichtagStart
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSichtagStart()
	{
		if (spinnerSichtagStart == null)
		{
			spinnerSichtagStart = new JSpinner();
			spinnerSichtagStart.setFont(new Font("Tahoma", Font.PLAIN, 11));
			spinnerSichtagStart.setSize(new Dimension(106, 25));
			spinnerSichtagStart.setLocation(new Point(165, 44));
			spinnerSichtagStart.setName("spinnerSichtagStart");
			spinnerSichtagStart.setEnabled(true);
			spinnerSichtagStart.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagStart;
	}
	/**
	 * This method initializes spinnerSichtagEnd
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSichtagEnd()
	{
		if (spinnerSichtagEnd == null)
		{
			spinnerSichtagEnd = new JSpinner();
			spinnerSichtagEnd.setFont(new Font("Tahoma", Font.PLAIN, 11));
			spinnerSichtagEnd.setSize(new Dimension(106, 25));
			spinnerSichtagEnd.setLocation(new Point(325, 44));
			spinnerSichtagEnd.setName("spinnerSichtagEnd");
			spinnerSichtagEnd.setEnabled(true);
			spinnerSichtagEnd.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagEnd;
	}
	/**
	 * This method initializes buttonBegin
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonBegin()
	{
		if (buttonBegin == null)
		{
			ImageIcon buttonIcon = new ImageIcon(getImageIcons().getImage("arrowdown"));
			buttonBegin = new JButton();
			buttonBegin.setBounds(new Rectangle(276, 16, 22, 22));
			buttonBegin.setBackground(Color.gray);
			buttonBegin.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonBegin.setPreferredSize(new Dimension(22, 22));
			buttonBegin.setName("buttonBegin");
			buttonBegin.setIcon(buttonIcon);
			buttonBegin.setSize(new Dimension(22, 22));
		}
		return buttonBegin;
	}
	/**
	 * This method initializes imageIcons
	 *
	 * @return de.dorrora.sesam.gui.client.ImageIcons
	 */
	private ImageIcons getImageIcons()
	{
		if (imageIcons == null)
		{
			imageIcons = ImageIcons.getInstance();
		}
		return imageIcons;
	}
	/**
	 * This method initializes buttonEnd
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonEnd()
	{
		if (buttonEnd == null)
		{
			ImageIcon buttonIcon = new ImageIcon(getImageIcons().getImage("arrowdown"));
			buttonEnd = new JButton();
			buttonEnd.setBounds(new Rectangle(436, 16, 22, 22));
			buttonEnd.setBackground(Color.gray);
			buttonEnd.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonEnd.setPreferredSize(new Dimension(22, 22));
			buttonEnd.setName("buttonEnd");
			buttonEnd.setIcon(buttonIcon);
			buttonEnd.setSize(new Dimension(22, 22));
		}
		return buttonEnd;
	}
	/**
	 * This method initializes panelFDI
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFDI()
	{
		if (panelFDI == null)
		{
			panelFDI = new JPanel();
			panelFDI.setLayout(null);
			panelFDI.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Backup_type"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			panelFDI.setSize(new Dimension(197, 48));
			panelFDI.setLocation(new Point(374, 16));
			panelFDI.add(getCheckBoxC(), null);
			panelFDI.add(getCheckBoxF(), null);
			panelFDI.add(getCheckBoxD(), null);
			panelFDI.add(getCheckBoxI(), null);
			panelFDI.add(getCheckBoxG(), null);
		}
		return panelFDI;
	}
	/**
	 * This method initializes checkBoxC
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxC()
	{
		if (checkBoxC == null)
		{
			checkBoxC = new JCheckBox();
			checkBoxC.setToolTipText("copy");
			checkBoxC.setText("C");
			checkBoxC.setSize(new Dimension(34, 22));
			checkBoxC.setLocation(new Point(8, 16));
			checkBoxC.setPreferredSize(new Dimension(34, 22));
			checkBoxC.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return checkBoxC;
	}
	/**
	 * This method initializes checkBoxF
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxF()
	{
		if (checkBoxF == null)
		{
			checkBoxF = new JCheckBox();
			checkBoxF.setLocation(new Point(44, 16));
			checkBoxF.setFont(new Font("Tahoma", Font.PLAIN, 11));
			checkBoxF.setToolTipText("full");
			checkBoxF.setText("F");
			checkBoxF.setPreferredSize(new Dimension(34, 22));
			checkBoxF.setSize(new Dimension(34, 22));
		}
		return checkBoxF;
	}
	/**
	 * This method initializes checkBoxD
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxD()
	{
		if (checkBoxD == null)
		{
			checkBoxD = new JCheckBox();
			checkBoxD.setLocation(new Point(80, 16));
			checkBoxD.setFont(new Font("Tahoma", Font.PLAIN, 11));
			checkBoxD.setToolTipText("diff");
			checkBoxD.setText("D");
			checkBoxD.setPreferredSize(new Dimension(34, 22));
			checkBoxD.setSize(new Dimension(34, 22));
		}
		return checkBoxD;
	}
	/**
	 * This method initializes checkBoxI
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxI()
	{
		if (checkBoxI == null)
		{
			checkBoxI = new JCheckBox();
			checkBoxI.setLocation(new Point(116, 16));
			checkBoxI.setFont(new Font("Tahoma", Font.PLAIN, 11));
			checkBoxI.setToolTipText("inc");
			checkBoxI.setText("I");
			checkBoxI.setPreferredSize(new Dimension(34, 22));
			checkBoxI.setSize(new Dimension(34, 22));
		}
		return checkBoxI;
	}
	/**
	 * This method initializes checkBoxG
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxG()
	{
		if (checkBoxG == null)
		{
			checkBoxG = new JCheckBox();
			checkBoxG.setFont(new Font("Tahoma", Font.PLAIN, 11));
			checkBoxG.setToolTipText(LocalStrings.getString("MigrationTaskPanel.Tooltip_generation"));
			checkBoxG.setText("G");
			checkBoxG.setPreferredSize(new Dimension(34, 22));
			checkBoxG.setLocation(new Point(152, 16));
			checkBoxG.setSize(new Dimension(34, 22));
			checkBoxG.setVisible(true);
		}
		return checkBoxG;
	}
	/**
	 * This method initializes textFieldMigrationTask
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldMigrationTask()
	{
		if (textFieldMigrationTask == null)
		{
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setSize(new Dimension(269, 25));
			textFieldMigrationTask.setName("textFieldMigrationTask");
			textFieldMigrationTask.setLocation(new Point(158, 10));
		}
		return textFieldMigrationTask;
	}
	/**
	 * This method initializes panelQuelle
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelQuelle()
	{
		if (panelQuelle == null)
		{
			panelQuelle = new JPanel();
			panelQuelle.setLayout(null);
			panelQuelle.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Media_pool"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			labelSaveset = new JLabel();
			labelSaveset.setText(LocalStrings.getString("MigrationTaskPanel.Saveset"));
			labelSaveset.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSaveset.setSize(new Dimension(122, 25));
			labelSaveset.setLocation(new Point(6, 100));
			labelSaveset.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelLabel = new JLabel();
			labelLabel.setText(LocalStrings.getString("MigrationTaskPanel.Starting_on_media"));
			labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLabel.setSize(new Dimension(122, 25));
			labelLabel.setLocation(new Point(6, 44));
			labelLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			panelQuelle.setSize(new Dimension(305, 134));
			// At (13, 18) and 305 wide, the panel ends at x 318, just left of panelZiel at x 323.
			panelQuelle.setLocation(new Point(13, 18));
			panelQuelle.add(labelSourcepool, null);
			panelQuelle.add(labelSourcedrive, null);
			panelQuelle.add(getComboBoxSourcepool(), null);
			panelQuelle.add(getComboBoxSourcedrive(), null);
			panelQuelle.add(labelLabel, null);
			panelQuelle.add(getComboBoxLabel(), null);
			panelQuelle.add(labelSaveset, null);
			panelQuelle.add(getComboBoxSaveset(), null);
		}
		return panelQuelle;
	}
	/**
	 * This method initializes comboBoxSourcepool
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxSourcepool()
	{
		if (comboBoxSourcepool == null)
		{
			comboBoxSourcepool = new JComboBox<>();
			comboBoxSourcepool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxSourcepool.setLocation(new Point(131, 16));
			comboBoxSourcepool.setSize(new Dimension(160, 25));
			comboBoxSourcepool.setName("comboBoxSourcepool");
		}
		return comboBoxSourcepool;
	}
	/**
	 * This method initializes comboBoxSourcedrive
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxSourcedrive()
	{
		if (comboBoxSourcedrive == null)
		{
			comboBoxSourcedrive = new JComboBox<>();
			comboBoxSourcedrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxSourcedrive.setLocation(new Point(131, 72));
			comboBoxSourcedrive.setSize(new Dimension(160, 25));
			comboBoxSourcedrive.setName("comboBoxSourcedrive");
		}
		return comboBoxSourcedrive;
	}
	/**
	 * This method initializes panelZiel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelZiel()
	{
		if (panelZiel == null)
		{
			labelTargetdrive = new JLabel();
			labelTargetdrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive"));
			labelTargetdrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetdrive.setSize(new Dimension(64, 25));
			labelTargetdrive.setLocation(new Point(8, 44));
			labelTargetdrive.setName("labelTargetdrive");
			labelTargetdrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelTargetpool = new JLabel();
			labelTargetpool.setText(LocalStrings.getString("MigrationTaskPanel.Pool"));
			labelTargetpool.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetpool.setSize(new Dimension(64, 25));
			labelTargetpool.setLocation(new Point(8, 16));
			labelTargetpool.setName("labelTargetpool");
			labelTargetpool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelIName = new JLabel();
			labelIName.setText(LocalStrings.getString("MigrationTaskPanel.Interface"));
			labelIName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelIName.setSize(new Dimension(64, 25));
			labelIName.setLocation(new Point(8, 72));
			labelIName.setFont(new Font("Tahoma", Font.PLAIN, 11));
			panelZiel = new JPanel();
			panelZiel.setLayout(null);
			panelZiel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Destination"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			panelZiel.setSize(new Dimension(248, 134));
			panelZiel.setLocation(new Point(323, 18));
			panelZiel.add(labelTargetpool, null);
			panelZiel.add(labelTargetdrive, null);
			panelZiel.add(getComboBoxTargetpool(), null);
			panelZiel.add(getComboBoxTargetdrive(), null);
			panelZiel.add(labelIName, null);
			panelZiel.add(getComboBoxIName(), null);
		}
		return panelZiel;
	}
	/**
	 * This method initializes comboBoxTargetpool
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxTargetpool()
	{
		if (comboBoxTargetpool == null)
		{
			comboBoxTargetpool = new JComboBox<>();
			comboBoxTargetpool.setSize(new Dimension(160, 25));
			comboBoxTargetpool.setName("comboBoxTargetpool");
			comboBoxTargetpool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxTargetpool.setLocation(new Point(76, 16));
		}
		return comboBoxTargetpool;
	}
	/**
	 * This method initializes comboBoxTargetdrive
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxTargetdrive()
	{
		if (comboBoxTargetdrive == null)
		{
			comboBoxTargetdrive = new JComboBox<>();
			comboBoxTargetdrive.setSize(new Dimension(160, 25));
			comboBoxTargetdrive.setName("comboBoxTargetdrive");
			comboBoxTargetdrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxTargetdrive.setLocation(new Point(76, 44));
		}
		return comboBoxTargetdrive;
	}
	/**
	 * This method initializes panelClient
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getPanelClient()
	{
		if (panelClient == null)
		{
			panelClient = new JPanel();
			panelClient.setLayout(null);
			panelClient.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Client"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
		}
		return panelClient;
	}
	/**
	 * This method initializes comboBoxClient
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxClient()
	{
		if (comboBoxClient == null)
		{
			comboBoxClient = new JComboBox<>();
			comboBoxClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxClient.setBounds(new Rectangle(120, 72, 218, 25));
		}
		return comboBoxClient;
	}
	/**
	 * This method initializes comboBoxIName
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxIName()
	{
		if (comboBoxIName == null)
		{
			comboBoxIName = new JComboBox<>();
			comboBoxIName.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxIName.setSize(new Dimension(160, 25));
			comboBoxIName.setLocation(new Point(76, 72));
		}
		return comboBoxIName;
	}
	/**
	 * This method initializes comboBoxLabel
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxLabel()
	{
		if (comboBoxLabel == null)
		{
			comboBoxLabel = new JComboBox<>();
			comboBoxLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxLabel.setLocation(new Point(131, 44));
			comboBoxLabel.setSize(new Dimension(160, 25));
		}
		return comboBoxLabel;
	}
	/**
	 * This method initializes comboBoxSaveset
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxSaveset()
	{
		if (comboBoxSaveset == null)
		{
			comboBoxSaveset = new JComboBox<>();
			comboBoxSaveset.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxSaveset.setLocation(new Point(130, 100));
			comboBoxSaveset.setSize(new Dimension(160, 25));
		}
		return comboBoxSaveset;
	}
	/**
	 * This method initializes panelTask
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getPanelTask()
	{
		if (panelTask == null)
		{
			panelTask = new JPanel();
			panelTask.setLayout(null);
			panelTask.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Object"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			panelTask.setSize(new Dimension(348, 113));
			panelTask.setLocation(new Point(8, 72));
			panelTask.add(getComboBoxTask(), null);
			panelTask.add(getComboBoxTaskgroup(), null);
			panelTask.add(getRadioButtonAuftrag(), null);
			panelTask.add(getComboBoxClient(), null);
			panelTask.add(getRadioButtonAuftragsgruppe(), null);
			panelTask.add(getRadioButtonClient(), null);
		}
		return panelTask;
	}
	/**
	 * This method initializes comboBoxTask
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxTask()
	{
		if (comboBoxTask == null)
		{
			comboBoxTask = new JComboBox<>();
			comboBoxTask.setSize(new Dimension(218, 25));
			comboBoxTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxTask.setLocation(new Point(120, 16));
		}
		return comboBoxTask;
	}
	/**
	 * This method initializes comboBoxTaskgroup
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxTaskgroup()
	{
		if (comboBoxTaskgroup == null)
		{
			comboBoxTaskgroup = new JComboBox<>();
			comboBoxTaskgroup.setSize(new Dimension(218, 25));
			comboBoxTaskgroup.setFont(new Font("Tahoma", Font.PLAIN, 11));
			comboBoxTaskgroup.setLocation(new Point(120, 44));
		}
		return comboBoxTaskgroup;
	}
	/**
	 * This method initializes radioButtonAuftrag
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonAuftrag()
	{
		if (radioButtonAuftrag == null)
		{
			radioButtonAuftrag = new JRadioButton();
			radioButtonAuftrag.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonAuftrag.setSize(new Dimension(112, 22));
			radioButtonAuftrag.setLocation(new Point(6, 16));
			radioButtonAuftrag.setPreferredSize(new Dimension(102, 22));
			radioButtonAuftrag.setText(LocalStrings.getString("MigrationTaskPanel.Task"));
		}
		return radioButtonAuftrag;
	}
	/**
	 * This method initializes radioButtonAuftragsgruppe
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonAuftragsgruppe()
	{
		if (radioButtonAuftragsgruppe == null)
		{
			radioButtonAuftragsgruppe = new JRadioButton();
			radioButtonAuftragsgruppe.setText(LocalStrings.getString("MigrationTaskPanel.Task_group"));
			radioButtonAuftragsgruppe.setSize(new Dimension(112, 22));
			radioButtonAuftragsgruppe.setLocation(new Point(6, 44));
			radioButtonAuftragsgruppe.setPreferredSize(new Dimension(102, 22));
			radioButtonAuftragsgruppe.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return radioButtonAuftragsgruppe;
	}
	/**
	 * This method initializes panelFilter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFilter()
	{
		if (panelFilter == null)
		{
			panelFilter = new JPanel();
			panelFilter.setLayout(null);
			panelFilter.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Filter"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.blue));
			panelFilter.setSize(new Dimension(583, 196));
			panelFilter.setLocation(new Point(14, 284));
			panelFilter.add(getPanelTask(), null);
			panelFilter.add(getPanelFDI(), null);
			panelFilter.add(getPanelCount(), null);
			panelFilter.add(getPanelState(), null);
		}
		return panelFilter;
	}
	/**
	 * The label is created with no text at (9, 41), directly below the copy count spinner, which
	 * spans y 16 to 41 in panelCount.
	 */
	public JLabel getLabelUnlimited() {
		if (lblUnlimited == null) {
			lblUnlimited = new JLabel();
			lblUnlimited.setBounds(new Rectangle(9, 41, 105, 23));
			lblUnlimited.setFont(new Font("Tahoma", Font.PLAIN, 11));
			lblUnlimited.setText("");
		}
		return lblUnlimited;
	}
	/**
	 * This method initializes panelParameter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelParameter()
	{
		if (panelParameter == null)
		{
			panelParameter = new JPanel();
			panelParameter.setLayout(null);
			panelParameter.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Parameter"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.blue));
			panelParameter.setSize(new Dimension(583, 240));
			panelParameter.setLocation(new Point(14, 39));
			panelParameter.add(getPanelQuelle(), null);
			panelParameter.add(getPanelZiel(), null);
			panelParameter.add(getJButtonGroupPanelDatum(), null);
		}
		return panelParameter;
	}
	/**
	 * This method initializes panelNotizen
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNotizen()
	{
		if (panelNotizen == null)
		{
			panelNotizen = new JPanel();
			panelNotizen.setLayout(new BorderLayout());
			panelNotizen.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Notes"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.blue));
			panelNotizen.setLocation(new Point(14, 488));
			panelNotizen.setSize(new Dimension(583, 64));
			panelNotizen.add(getScrollPaneNotizen(), BorderLayout.CENTER);
		}
		return panelNotizen;
	}
	/**
	 * This method initializes scrollPaneNotizen
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneNotizen()
	{
		if (scrollPaneNotizen == null)
		{
			scrollPaneNotizen = new JScrollPane();
			scrollPaneNotizen.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPaneNotizen.setViewportView(getTextAreaUserComment());
		}
		return scrollPaneNotizen;
	}
	/**
	 * This method initializes textAreaUserComment
	 *
	 * @return javax.swing.JTextArea
	 */
	JTextArea getTextAreaUserComment() {
		if (textAreaUserComment == null) {
			textAreaUserComment = new JTextArea();
			textAreaUserComment.setSize(new Dimension(691, 53));
		}
		return textAreaUserComment;
	}
	/**
	 * This method initializes panelCount
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCount()
	{
		if (panelCount == null)
		{
			panelCount = new JPanel();
			panelCount.setLayout(null);
			panelCount.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Number_of_copies"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			panelCount.setLocation(new Point(442, 67));
			panelCount.setSize(new Dimension(129, 68));
			panelCount.add(getSpinnerSavesetcount(), null);
			panelCount.add(getLabelUnlimited(), null);
		}
		return panelCount;
	}
	/**
	 * This method initializes spinnerSavesetcount
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSavesetcount()
	{
		if (spinnerSavesetcount == null)
		{
			spinnerSavesetcount = new JSpinner();
			spinnerSavesetcount.setSize(new Dimension(106, 25));
			spinnerSavesetcount.setFont(new Font("Tahoma", Font.PLAIN, 11));
			spinnerSavesetcount.setLocation(new Point(8, 16));
		}
		return spinnerSavesetcount;
	}
	/**
	 * This method initializes buttonGroupTask
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroupTask()
	{
		if (buttonGroupTask == null)
		{
			buttonGroupTask = new ButtonGroup();
		}
		return buttonGroupTask;
	}
	/**
	 * This method initializes buttonGroupDate
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroupDate()
	{
		if (buttonGroupDate == null)
		{
			buttonGroupDate = new ButtonGroup();
		}
		return buttonGroupDate;
	}
	/**
	 * This method initializes comboBoxMigrationTaskNames
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getComboBoxMigrationTaskNames()
	{
		if (comboBoxMigrationTaskNames == null)
		{
			comboBoxMigrationTaskNames = new JComboBox<>();
			comboBoxMigrationTaskNames.setBounds(new Rectangle(158, 10, 269, 25));
			comboBoxMigrationTaskNames.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						getTextFieldMigrationTask().setText((String) comboBoxMigrationTaskNames.getSelectedItem());
					}
				}
			});
		}
		return comboBoxMigrationTaskNames;
	}
	/**
	 * This method initializes panelState
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getPanelState()
	{
		if (panelState == null)
		{
			panelState = new JPanel();
			panelState.setLayout(null);
			panelState.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Backup_state"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			panelState.setLocation(new Point(8, 16));
			panelState.setSize(new Dimension(348, 48));
			panelState.add(getComboBoxBackupState(), null);
		}
		return panelState;
	}
	/**
	 * This method initializes comboBoxBackupState
	 *
	 * @return de.dorrora.sesam.gui.client.migration.BackupStateComboBox
	 */
	BackupStateComboBox getComboBoxBackupState()
	{
		if (comboBoxBackupState == null)
		{
			comboBoxBackupState = new BackupStateComboBox();
			comboBoxBackupState.setLocation(new Point(120, 16));
			comboBoxBackupState.setSize(new Dimension(218, 25));
		}
		return comboBoxBackupState;
	}
	/**
	 * This method initializes panelSelection
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSelection()
	{
		if (panelSelection == null)
		{
			panelSelection = new JPanel();
			panelSelection.setLayout(new BoxLayout(getPanelSelection(),BoxLayout.Y_AXIS));
			panelSelection.setBorder(BorderFactory.createTitledBorder(null, "Migrationsart", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11), Color.blue));
			panelSelection.add(getRadioButtonMediaPool(), null);
			panelSelection.add(getRadioButtonMedia(), null);
			panelSelection.add(getRadioButtonSaveset(), null);
			panelSelection.add(getRadioButtonExpert(), null);
		}
		return panelSelection;
	}
	/**
	 * This method initializes radioButtonMediaPool
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonMediaPool()
	{
		if (radioButtonMediaPool == null)
		{
			radioButtonMediaPool = new JRadioButton();
			radioButtonMediaPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonMediaPool.setPreferredSize(new Dimension(120, 22));
			radioButtonMediaPool.setSelected(true);
			radioButtonMediaPool.setText("Medienpool");
		}
		return radioButtonMediaPool;
	}
	/**
	 * This method initializes radioButtonMedia
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonMedia()
	{
		if (radioButtonMedia == null)
		{
			radioButtonMedia = new JRadioButton();
			radioButtonMedia.setText("Medium");
			radioButtonMedia.setPreferredSize(new Dimension(120, 22));
			radioButtonMedia.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return radioButtonMedia;
	}
	/**
	 * This method initializes radioButtonSaveset
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonSaveset()
	{
		if (radioButtonSaveset == null)
		{
			radioButtonSaveset = new JRadioButton();
			radioButtonSaveset.setText("Saveset");
			radioButtonSaveset.setPreferredSize(new Dimension(120, 22));
			radioButtonSaveset.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return radioButtonSaveset;
	}
	/**
	 * This method initializes radioButtonExpert
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonExpert()
	{
		// setSelected(false) matches the JRadioButton default, so this button starts unselected
		// like radioButtonMedia and radioButtonSaveset.
		if (radioButtonExpert == null)
		{
			radioButtonExpert = new JRadioButton();
			radioButtonExpert.setText("Expert Mode");
			radioButtonExpert.setPreferredSize(new Dimension(120, 22));
			radioButtonExpert.setSelected(false);
			radioButtonExpert.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return radioButtonExpert;
	}
	/**
	 * This method initializes buttonGroupSelection
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroupSelection()
	{
		if (buttonGroupSelection == null)
		{
			buttonGroupSelection = new ButtonGroup();
		}
		return buttonGroupSelection;
	}
	public void setCFDIVisible(boolean aFlag) {
		getCheckBoxC().setVisible(aFlag);
		getCheckBoxF().setVisible(aFlag);
		getCheckBoxD().setVisible(aFlag);
		getCheckBoxI().setVisible(aFlag);
	}
	/**
	 * Uses the labelLabel field directly, so it may be called only after getPanelQuelle has run;
	 * the constructor guarantees that, and before it the call would throw NullPointerException.
	 */
	public void setStartingOnMediaVisible(boolean aFlag) {
		getComboBoxLabel().setVisible(aFlag);
		labelLabel.setVisible(aFlag);
	}
	/**
	 * Like setStartingOnMediaVisible, it needs labelSaveset, which getPanelQuelle creates, and it
	 * toggles the label together with its combo box.
	 */
	public void setSavesetVisible(boolean aFlag) {
		getComboBoxSaveset().setVisible(aFlag);
		labelSaveset.setVisible(aFlag);
	}
	/**
	 * This method initializes radioButtonClient
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonClient()
	{
		if (radioButtonClient == null)
		{
			radioButtonClient = new JRadioButton();
			radioButtonClient.setPreferredSize(new Dimension(102, 22));
			radioButtonClient.setText(LocalStrings.getString("MigrationTaskPanel.Client"));
			radioButtonClient.setSize(new Dimension(112, 22));
			radioButtonClient.setLocation(new Point(6, 72));
			radioButtonClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return radioButtonClient;
	}
}
