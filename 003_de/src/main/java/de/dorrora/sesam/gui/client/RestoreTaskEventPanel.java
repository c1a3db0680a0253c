/*
 * A Swing form panel, placed with fixed pixel bounds, lets the user pick a restore task from the
 * database and set its restore options: a fixed-versus-selection mode, a MIN/MAX choice,
 * tolerance, preference, C/F/D/I type letters, a multi-select pool list and a status. Every
 * constructor calls initialize, which builds the labels, adds lazily created controls, registers
 * one item listener and then runs customInit. customInit first fills the models (task names and
 * pools from queries over dbConnection, the fixed lists from LocalStrings) and then resets all
 * selections. Paired public getters and setters translate between the controls and stored string
 * codes, such as "1"/"0" for the mode, letter strings for types, space-separated pool names and
 * "MAX", " " or "MIN" for the selection. getSavesetStart, getSavesetEnd, getSichtagStart and
 * getSichtagEnd return the empty string regardless of their boxes.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import com.symantec.itools.javax.swing.models.StringListModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class RestoreTaskEventPanel extends JPanel {
	private static final long serialVersionUID = -6803339439211969676L;
	private JLabel jLabelRuecksicherungauftrag = null;
	private JRadioButton jRadioButtonfixerRestore = null;
	private JRadioButton jRadioButtonAuswahl = null;
	private JLabel jLabelSavesetEingrenzung = null;
	private JComboBox jComboBoxSavesetStart = null;
	private JLabel jLabelBis = null;
	private JLabel jLabelVon = null;
	private JComboBox jComboBoxSavesetEnd = null;
	private JLabel jLabelSelektion = null;
	private JComboBox jComboBoxMinMax = null;
	private JLabel jLabelSichtag = null;
	private JComboBox jComboBoxSichtagStart = null;
	private JLabel jLabelFDITyp = null;
	private JCheckBox jCheckBoxF = null;
	private JCheckBox jCheckBoxD = null;
	private JCheckBox jCheckBoxC = null;
	private JCheckBox jCheckBoxI = null;
	private JLabel jLabelPoolEinschraenkung = null;
	private JLabel jLabelToleranz = null;
	private JComboBox jComboBoxToleranz = null;
	private JLabel jLabelPreferenz = null;
	private JComboBox jComboBoxPreferenz = null;
	private StringComboBoxModel stringComboBoxModelSavesetStart = null;
	private StringComboBoxModel stringComboBoxModelSavesetEnd = null;
	/**
	 * Model shown by jComboBoxMinMax; its three positions are mapped to MAX, a single space and
	 * MIN by getMinMax.
	 */
	private StringComboBoxModel stringComboBoxModelSelektion = null;
	private StringComboBoxModel stringComboBoxModelSichtagStart = null;
	private StringComboBoxModel stringComboBoxModelSichtagEnd = null;
	private StringComboBoxModel stringComboBoxModelToleranz = null;
	private StringComboBoxModel stringComboBoxModelPreferenz = null;
	private JComboBox jComboBoxRestoreTaskname = null;
	/**
	 * Model shown by jComboBoxRestoreTaskname and reached through
	 * getStringComboBoxModelRestoreTaskID; whether it is empty decides whether setRestoreTaskname
	 * adds the given name first.
	 */
	private StringComboBoxModel stringComboBoxModelRestoreTaskname = null;
	/**
	 * Passed to the query helpers when the task box and pool list are filled; only the
	 * LocalDBConns constructor sets it, and the other four constructors leave it null.
	 */
	private LocalDBConns dbConnection = null;
	private JComboBox jComboBoxSichtagEnd = null;
	/**
	 * Holds the two restore-mode radio buttons, lined up by its own FlowLayout.
	 */
	private JButtonGroupPanel jButtonGroupPanel = null;
	private JComboBox jComboBoxStatus = null;
	private StringComboBoxModel stringComboBoxModelStatus = null;
	private JLabel jLabelStatus = null;
	private JScrollPane jScrollPanePools = null;
	private JList jListPools = null;
	/**
	 * Holds the pool names read from the database; getPools and setPools match against its
	 * elements by string equality.
	 */
	private StringListModel stringListModelPools = null;
	private JLabel jLabelListMode = null;
	private JComboBox jComboBoxListMode = null;

	public RestoreTaskEventPanel() {
		super();
		initialize();
	}

	public RestoreTaskEventPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public RestoreTaskEventPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public RestoreTaskEventPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}
	
	/**
	 * The connection is stored before initialize because initialize, through fillModels, runs the
	 * task and pool queries with it.
	 */
	public RestoreTaskEventPanel(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
		initialize();
	}
	

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The panel uses no layout manager, so each label is placed with setBounds. A gray
		// foreground marks the labels whose controls are created disabled.
		jLabelListMode = new JLabel();
		jLabelListMode.setBounds(new java.awt.Rectangle(393,129,106,16));
		jLabelListMode.setText("List-Mode");
		jLabelListMode.setForeground(Color.gray);
		jLabelListMode.setFont(new java.awt.Font("SansSerif",Font.PLAIN,12));
		jLabelStatus = new JLabel();
		jLabelStatus.setBounds(new Rectangle(241, 234, 98, 16));
		jLabelStatus.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelStatus.setText(LocalStrings.getString("RestoreTaskEventPanel.0")); //$NON-NLS-1$
		jLabelPreferenz = new JLabel();
		jLabelPreferenz.setBounds(new Rectangle(241, 185, 127, 16));
		jLabelPreferenz.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelPreferenz.setText(LocalStrings.getString("RestoreTaskEventPanel.3")); //$NON-NLS-1$
		jLabelToleranz = new JLabel();
		jLabelToleranz.setBounds(new Rectangle(393, 185, 106, 16));
		jLabelToleranz.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelToleranz.setText(LocalStrings.getString("RestoreTaskEventPanel.5")); //$NON-NLS-1$
		jLabelPoolEinschraenkung = new JLabel();
		jLabelPoolEinschraenkung.setBounds(new Rectangle(54, 192, 127, 16));
		jLabelPoolEinschraenkung.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelPoolEinschraenkung.setText(LocalStrings.getString("RestoreTaskEventPanel.7")); //$NON-NLS-1$
		jLabelFDITyp = new JLabel();
		jLabelFDITyp.setBounds(new Rectangle(53, 129, 127, 16));
		jLabelFDITyp.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelFDITyp.setText(LocalStrings.getString("RestoreTaskEventPanel.9")); //$NON-NLS-1$
		jLabelSichtag = new JLabel();
		jLabelSichtag.setBounds(new Rectangle(54, 104, 127, 16));
		jLabelSichtag.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelSichtag.setForeground(Color.gray);
		jLabelSichtag.setText(LocalStrings.getString("RestoreTaskEventPanel.11")); //$NON-NLS-1$
		jLabelSelektion = new JLabel();
		jLabelSelektion.setBounds(new Rectangle(242, 129, 127, 16));
		jLabelSelektion.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelSelektion.setText(LocalStrings.getString("RestoreTaskEventPanel.13")); //$NON-NLS-1$
		jLabelVon = new JLabel();
		jLabelVon.setBounds(new Rectangle(196, 76, 31, 16));
		jLabelVon.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelVon.setForeground(Color.gray);
		jLabelVon.setText(LocalStrings.getString("RestoreTaskEventPanel.15")); //$NON-NLS-1$
		jLabelBis = new JLabel();
		jLabelBis.setBounds(new Rectangle(355, 76, 31, 16));
		jLabelBis.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelBis.setForeground(Color.gray);
		jLabelBis.setText(LocalStrings.getString("RestoreTaskEventPanel.17")); //$NON-NLS-1$
		jLabelSavesetEingrenzung = new JLabel();
		jLabelSavesetEingrenzung.setBounds(new Rectangle(54, 76, 127, 16));
		jLabelSavesetEingrenzung.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelSavesetEingrenzung.setForeground(Color.gray);
		jLabelSavesetEingrenzung.setText(LocalStrings.getString("RestoreTaskEventPanel.19")); //$NON-NLS-1$
		jLabelRuecksicherungauftrag = new JLabel();
		jLabelRuecksicherungauftrag.setText(LocalStrings.getString("RestoreTaskEventPanel.20")); //$NON-NLS-1$
		jLabelRuecksicherungauftrag.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jLabelRuecksicherungauftrag.setBounds(new Rectangle(54, 9, 147, 16));
		// With a null layout each child appears only at the bounds set on it, so a new control
		// needs its own setBounds call or it stays at zero size.
		this.setLayout(null);
		this.setSize(new Dimension(557, 282));
		this.add(jLabelRuecksicherungauftrag, null);
		this.add(jLabelSavesetEingrenzung, null);
		// Controls come from lazy getters that create each one on first call and return the same
		// instance afterwards, so these add calls and the listener registrations below touch the
		// same objects.
		this.add(getJComboBoxSavesetStart(), null);
		this.add(jLabelBis, null);
		this.add(jLabelVon, null);
		this.add(getJComboBoxSavesetEnd(), null);
		this.add(jLabelSelektion, null);
		this.add(getJComboBoxMinMax(), null);
		this.add(jLabelSichtag, null);
		this.add(getJComboBoxSichtagStart(), null);
		this.add(jLabelFDITyp, null);
		this.add(getJCheckBoxF(), null);
		this.add(getJCheckBoxD(), null);
		this.add(getJCheckBoxC(), null);
		this.add(getJCheckBoxI(), null);
		this.add(jLabelPoolEinschraenkung, null);
		this.add(jLabelToleranz, null);
		this.add(getJComboBoxToleranz(), null);
		this.add(jLabelPreferenz, null);
		this.add(getJComboBoxPreferenz(), null);
		this.add(getJComboBoxRestoreTaskname(), null);
		this.add(getJComboBoxSichtagEnd(), null);
		// The button group panel pulls in both radio buttons, so they already exist when they get
		// their listener below.
		this.add(getJButtonGroupPanel(), null);
		this.add(getJComboBoxStatus(), null);
		this.add(jLabelStatus, null);
		this.add(getJScrollPanePools(), null);
		this.add(jLabelListMode, null);
		this.add(getJComboBox(), null);
		// One shared listener instance goes to the combo boxes, check boxes and radio buttons. The
		// pool list and the list-mode box get none.
		SymItem lSymItem = new SymItem();
		getJComboBoxSavesetStart().addItemListener(lSymItem);
		getJComboBoxSavesetEnd().addItemListener(lSymItem);
		getJComboBoxMinMax().addItemListener(lSymItem);
		getJComboBoxSichtagStart().addItemListener(lSymItem);
		getJCheckBoxF().addItemListener(lSymItem);
		getJCheckBoxD().addItemListener(lSymItem);
		getJCheckBoxC().addItemListener(lSymItem);
		getJCheckBoxI().addItemListener(lSymItem);
		getJComboBoxToleranz().addItemListener(lSymItem);
		getJComboBoxPreferenz().addItemListener(lSymItem);
		getJComboBoxRestoreTaskname().addItemListener(lSymItem);
		getJComboBoxSichtagEnd().addItemListener(lSymItem);
		getJComboBoxStatus().addItemListener(lSymItem);
		getJRadioButtonfixerRestore().addItemListener(lSymItem);
		getJRadioButtonAuswahl().addItemListener(lSymItem);
		// Runs last, so models are filled and selections set only after every control exists and
		// is attached to the panel.
		customInit();
	}

	/**
	 * Eigene Initialisierungen
	 */
	private void customInit() {
		// Filling must come before the reset. resetSelectedIndices selects by index on the MinMax,
		// tolerance and preference boxes, and JComboBox.setSelectedIndex throws for an index
		// beyond an empty model.
		fillModels();
		resetSelectedIndices(); 
	}

	/**
	 * Listen und Auswahlfelder zum Befuellen
	 */
	private void fillModels() {
		// Each fill method attaches its model to its control. The task box and the pool list read
		// from the database; the fixed lists come from LocalStrings.
		fillJComboBoxRestoreTaskname();
		fillJComboBoxSavesetStart();
		fillJComboBoxSavesetEnd();
		fillJComboBoxSelektion();
		fillJComboBoxSicherungstag();
		fillFDICheckboxen();
		fillJListPools();
		fillJComboBoxToleranz();
		fillJComboBoxPreferenz();
		fillJComboBoxStatus();
	}
	
	/**
	 * Zuruecksetzen der ausgewaehlten Items in den JComboBoxen
	 */
	public void resetSelectedIndices() {
		// The empty string drives each setter to its fallback: selection mode on the radio
		// buttons, the middle MinMax entry, no type letters, no pools, and the first tolerance and
		// preference entries. setStatus matches none of its codes, so the status box keeps its
		// current entry, which after fillJComboBoxStatus is the first. The saveset and Sichtag
		// setters change the selection only if a model holds an empty entry.
		String emptyFlag = "";
		this.setAbsoluteFlag(emptyFlag);
		this.setSavesetStart(emptyFlag);
		this.setSavesetEnd(emptyFlag);
		this.setMinMax(emptyFlag);
		this.setSichtagStart(emptyFlag);
		this.setSichtagEnd(emptyFlag);
		this.setStatus(emptyFlag);
		this.setCFDITtypes(emptyFlag);
		this.setPools(emptyFlag);
		this.setToleranz(emptyFlag);
		this.setPreferenz(emptyFlag);
	}

	/**
	 * Befuellung der JComboxBox fuer die Ruecksicherungsauftraege.
	 */
	private void fillJComboBoxRestoreTaskname() {
		Select lSelect = new Select();
		// Select supplies the query text, and ComboBox loads the rows into the shared model over
		// dbConnection.
		String query = lSelect.restoreTasksIDs();
		ComboBox lComboBox = new ComboBox(dbConnection);
		lComboBox.fill(getStringComboBoxModelRestoreTaskID(),query, false);
		getJComboBoxRestoreTaskname().setModel(getStringComboBoxModelRestoreTaskID());
		// Guarded because setSelectedIndex(0) on an empty model throws. With no tasks in the
		// database the box stays without a selection.
		if(!getStringComboBoxModelRestoreTaskID().isEmpty())
			getJComboBoxRestoreTaskname().setSelectedIndex(0);
	}
	
	/**
	 * Befuellung fuer die Saveset-Eingrenzung (Start)
	 */
	private void fillJComboBoxSavesetStart() {
		// Four localized entries. The box is created disabled, so the user cannot move off the
		// first entry preselected below, although setSavesetStart can.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.23"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.24"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.25") ,//$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.26") //$NON-NLS-1$
									  };
		getStringComboBoxSavesetStart().setItems(items);
		getJComboBoxSavesetStart().setModel(getStringComboBoxSavesetStart());
		getJComboBoxSavesetStart().setSelectedIndex(0);
	}

	/**
	 * Befuellung fuer die Saveset-Eingrenzung (Ende)
	 */
	private void fillJComboBoxSavesetEnd() {
		// Follows the same pattern as the start box: four localized entries, the first
		// preselected, and the box disabled.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.27"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.28"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.29") ,//$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.30") //$NON-NLS-1$
				  					  };
		getStringComboBoxSavesetEnd().setItems(items);
		getJComboBoxSavesetEnd().setModel(getStringComboBoxSavesetEnd());
		getJComboBoxSavesetEnd().setSelectedIndex(0);
	}

	/**
	 * Befuellung der JComboBox fuer die Selektion
	 */
	private void fillJComboBoxSelektion() {
		// Index order matters. getMinMax maps position 0 to MAX, 1 to a single space and 2 to MIN,
		// and setMinMax relies on the same positions.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.31"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.32"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.33") //$NON-NLS-1$
									  };
		getStringComboBoxModelSelektion().setItems(items);
		getJComboBoxMinMax().setModel(getStringComboBoxModelSelektion());
		// Selecting items[1] picks the middle entry, so an untouched form reports a single space
		// from getMinMax.
		getJComboBoxMinMax().setSelectedItem(items[1]);
	}
	
	/**
	 * Befuellung der JComboBoxen fuer die Sichtage
	 */
	private void fillJComboBoxSicherungstag() {
		// Only attaches the two models to their disabled boxes; no entries are added here.
		getJComboBoxSichtagStart().setModel(getStringComboBoxModelSichtagStart());
		getJComboBoxSichtagEnd().setModel(getStringComboBoxModelSichtagEnd());
	}

	/**
	 * Befuellung der JCheckBoxen fuer die FDI-Typen.
	 */
	private void fillFDICheckboxen() {
		// Clears all four boxes so that the panel starts from a blank state.
		getJCheckBoxC().setSelected(false);
		getJCheckBoxF().setSelected(false);
		getJCheckBoxD().setSelected(false);
		getJCheckBoxI().setSelected(false);
	}
			
	/**
	 * Befuellung der Pool liste. 
	 */
	private void fillJListPools() {
		Select lSelect = new Select();
		// Pool names are loaded through List over dbConnection. The model is attached afterwards,
		// and setPools later matches stored names against it.
		String query = lSelect.pools();
		List list = new List(dbConnection);
		list.fill(getStringListModelPools(), query);
		getJListPools().setModel(getStringListModelPools());
	}

	/**
	 * Befuellung der JComboBox fuer Toleranz
	 */
	private void fillJComboBoxToleranz() {
		// Index order matters to getToleranz and setToleranz, which translate positions 0 to 2
		// into stored codes.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.34"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.2"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.36") //$NON-NLS-1$
									  };
		getStringComboBoxModelToleranz().setItems(items);
		getJComboBoxToleranz().setModel(getStringComboBoxModelToleranz());
		getJComboBoxToleranz().setSelectedIndex(0);
	}
	
	/**
	 * Befuellung der JComboBox fuer Preferenz
	 */
	private void fillJComboBoxPreferenz() {
		// getPreferenz and setPreferenz translate positions 0 to 2; setPreferenz puts "media" at
		// position 1 and "clone" at position 2.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.37"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.38"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.39") //$NON-NLS-1$
									  };
		getStringComboBoxModelPreferenz().setItems(items);
		getJComboBoxPreferenz().setModel(getStringComboBoxModelPreferenz());
		getJComboBoxPreferenz().setSelectedIndex(0);
	}
	
	/**
	 * Befuellung der JComboBox fuer den Status
	 */
	private void fillJComboBoxStatus() {
		// Four entries whose positions getStatus maps to "0,1", "0", "1" and "2" in that order.
		String[] items = new String[] { LocalStrings.getString("RestoreTaskEventPanel.40"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.41"),  //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.1"), //$NON-NLS-1$
										LocalStrings.getString("RestoreTaskEventPanel.43") //$NON-NLS-1$
									  };
		getStringComboBoxModelStatus().setItems(items);
		getJComboBoxStatus().setModel(getStringComboBoxModelStatus());
		getJComboBoxStatus().setSelectedIndex(0);//eigentlich Alle Status vorauswahl
	}

	/**
	 * This method initializes jRadioButtonfixerRestore	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonfixerRestore() {
		// Created unselected on first call and reused afterwards. initialize reaches it first
		// through getJButtonGroupPanel and again when adding the listener; setAbsoluteFlag decides
		// its state.
		if (jRadioButtonfixerRestore == null) {
			jRadioButtonfixerRestore = new JRadioButton();
			jRadioButtonfixerRestore.setText(LocalStrings.getString("RestoreTaskEventPanel.44")); //$NON-NLS-1$
			jRadioButtonfixerRestore.setSelected(false);
			jRadioButtonfixerRestore.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jRadioButtonfixerRestore.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
		}
		return jRadioButtonfixerRestore;
	}

	/**
	 * This method initializes jRadioButtonAuswahl	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonAuswahl() {
		if (jRadioButtonAuswahl == null) {
			jRadioButtonAuswahl = new JRadioButton();
			jRadioButtonAuswahl.setActionCommand(LocalStrings.getString("RestoreTaskEventPanel.46")); //$NON-NLS-1$
			jRadioButtonAuswahl.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jRadioButtonAuswahl.setText(LocalStrings.getString("RestoreTaskEventPanel.48")); //$NON-NLS-1$
		}
		return jRadioButtonAuswahl;
	}

	/**
	 * This method initializes jComboBoxSavesetStart	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSavesetStart() {
		// Created disabled; setSavesetStart can still change its selection in code.
		if (jComboBoxSavesetStart == null) {
			jComboBoxSavesetStart = new JComboBox();
			jComboBoxSavesetStart.setBounds(new Rectangle(242, 72, 106, 25));
			jComboBoxSavesetStart.setEnabled(false);
			jComboBoxSavesetStart.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxSavesetStart;
	}

	/**
	 * This method initializes jComboBoxSavesetEnd	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSavesetEnd() {
		if (jComboBoxSavesetEnd == null) {
			jComboBoxSavesetEnd = new JComboBox();
			jComboBoxSavesetEnd.setBounds(new Rectangle(393, 72, 106, 25));
			jComboBoxSavesetEnd.setEnabled(false);
			jComboBoxSavesetEnd.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxSavesetEnd;
	}

	/**
	 * This method initializes jComboBoxMinMax	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxMinMax() {
		if (jComboBoxMinMax == null) {
			jComboBoxMinMax = new JComboBox();
			jComboBoxMinMax.setBounds(new Rectangle(242, 152, 106, 25));
			jComboBoxMinMax.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxMinMax;
	}

	/**
	 * This method initializes jComboBoxSichtagStart	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSichtagStart() {
		// Created disabled like its end counterpart on the same row.
		if (jComboBoxSichtagStart == null) {
			jComboBoxSichtagStart = new JComboBox();
			jComboBoxSichtagStart.setBounds(new Rectangle(242, 100, 106, 25));
			jComboBoxSichtagStart.setEnabled(false);		
			jComboBoxSichtagStart.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxSichtagStart;
	}

	/**
	 * This method initializes jCheckBoxF	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxF() {
		if (jCheckBoxF == null) {
			jCheckBoxF = new JCheckBox();
			jCheckBoxF.setBounds(new Rectangle(102, 149, 40, 21));
			jCheckBoxF.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jCheckBoxF.setText("F"); //$NON-NLS-1$
		}
		return jCheckBoxF;
	}

	/**
	 * This method initializes jCheckBoxD	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxD() {
		if (jCheckBoxD == null) {
			jCheckBoxD = new JCheckBox();
			jCheckBoxD.setBounds(new Rectangle(149, 149, 40, 21));
			jCheckBoxD.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jCheckBoxD.setText("D"); //$NON-NLS-1$
		}
		return jCheckBoxD;
	}

	/**
	 * This method initializes jCheckBoxC	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxC() {
		if (jCheckBoxC == null) {
			jCheckBoxC = new JCheckBox();
			// C sits leftmost at x 53, ahead of F, D and I, which matches the letter order that
			// getCFDITtypes writes.
			jCheckBoxC.setBounds(new Rectangle(53, 149, 40, 21));
			jCheckBoxC.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jCheckBoxC.setText("C"); //$NON-NLS-1$
		}
		return jCheckBoxC;
	}
	
	/**
	 * Zusammenfuehren der ausgewaehlten Optionen fuer FDI-Typen.
	 * @return die Buchstaben der ausgewaehlten Typen (C, F, D, I)
	 */
	public String getCFDITtypes() {
		StringBuffer buffy = new StringBuffer();
		if(getJCheckBoxC().isSelected())
			buffy.append("C"); //$NON-NLS-1$
		if(getJCheckBoxF().isSelected())
			buffy.append("F"); //$NON-NLS-1$
		if(getJCheckBoxD().isSelected())
			buffy.append("D"); //$NON-NLS-1$
		if(getJCheckBoxI().isSelected())
			buffy.append("I"); //$NON-NLS-1$
		return buffy.toString();
	}
	
	/**
	 * Ermitteln der geigneten Eintraege.
	 * @param CFDIString
	 */
	public void setCFDITtypes(String CFDIString) {
		// Each letter is tested on its own with indexOf, so order and repeats don't matter: "DC"
		// checks C and D and clears F and I. Matching is case-sensitive, so "c" checks nothing. An
		// empty string clears all four boxes, and a null argument throws NullPointerException.
		getJCheckBoxC().setSelected(CFDIString.indexOf("C") > -1); //$NON-NLS-1$
		getJCheckBoxF().setSelected(CFDIString.indexOf("F") > -1); //$NON-NLS-1$
		getJCheckBoxD().setSelected(CFDIString.indexOf("D") > -1); //$NON-NLS-1$
		getJCheckBoxI().setSelected(CFDIString.indexOf("I") > -1); //$NON-NLS-1$
	}
	
	/**
	 * This method initializes jCheckBoxI	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxI() {
		if (jCheckBoxI == null) {
			jCheckBoxI = new JCheckBox();
			jCheckBoxI.setBounds(new Rectangle(196, 149, 40, 21));
			jCheckBoxI.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jCheckBoxI.setText("I"); //$NON-NLS-1$

		}
		return jCheckBoxI;
	}

	/**
	 * This method initializes jComboBoxToleranz	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxToleranz() {
		if (jComboBoxToleranz == null) {
			jComboBoxToleranz = new JComboBox();
			jComboBoxToleranz.setBounds(new Rectangle(393, 203, 106, 25));
			jComboBoxToleranz.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxToleranz;
	}

	/**
	 * This method initializes jComboBoxPreferenz	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxPreferenz() {
		if (jComboBoxPreferenz == null) {
			jComboBoxPreferenz = new JComboBox();
			jComboBoxPreferenz.setBounds(new Rectangle(241, 203, 106, 25));
			jComboBoxPreferenz.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxPreferenz;
	}

	/**
	 * This method initializes stringComboBoxModelSavesetStart	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxSavesetStart() {
		// Models are created lazily like the controls, so the fill methods and the setters share
		// one instance per box.
		if (stringComboBoxModelSavesetStart == null) {
			stringComboBoxModelSavesetStart = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetStart;
	}

	/**
	 * This method initializes stringComboBoxModelSavesetEnd	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxSavesetEnd() {
		if (stringComboBoxModelSavesetEnd == null) {
			stringComboBoxModelSavesetEnd = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetEnd;
	}

	/**
	 * This method initializes stringComboBoxModelSelektion	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelSelektion() {
		if (stringComboBoxModelSelektion == null) {
			stringComboBoxModelSelektion = new StringComboBoxModel();
		}
		return stringComboBoxModelSelektion;
	}

	/**
	 * This method initializes stringComboBoxModelSichtagStart	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelSichtagStart() {
		if (stringComboBoxModelSichtagStart == null) {
			stringComboBoxModelSichtagStart = new StringComboBoxModel();
		}
		return stringComboBoxModelSichtagStart;
	}

	/**
	 * This method initializes stringComboBoxModelSichtagEnd	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelSichtagEnd() {
		if (stringComboBoxModelSichtagEnd == null) {
			stringComboBoxModelSichtagEnd = new StringComboBoxModel();
		}
		return stringComboBoxModelSichtagEnd;
	}

	/**
	 * This method initializes stringComboBoxModelToleranz	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelToleranz() {
		if (stringComboBoxModelToleranz == null) {
			stringComboBoxModelToleranz = new StringComboBoxModel();
		}
		return stringComboBoxModelToleranz;
	}

	/**
	 * This method initializes stringComboBoxModelPreferenz	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelPreferenz() {
		if (stringComboBoxModelPreferenz == null) {
			stringComboBoxModelPreferenz = new StringComboBoxModel();
		}
		return stringComboBoxModelPreferenz;
	}

	/**
	 * Receives item events from every control registered in initialize.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
		}
	}

	/**
	 * This method initializes jComboBoxRestoreTaskname	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getJComboBoxRestoreTaskname() {
		// Package-visible, unlike the other control getters, so code in the same package can reach
		// the task box directly.
		if (jComboBoxRestoreTaskname == null) {
			jComboBoxRestoreTaskname = new JComboBox();
			jComboBoxRestoreTaskname.setBounds(new Rectangle(241, 5, 258, 25));
			jComboBoxRestoreTaskname.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxRestoreTaskname;
	}

	/**
	 * This method initializes stringComboBoxModelRestoreTaskname	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelRestoreTaskID() {
		// Returns the model stored in stringComboBoxModelRestoreTaskname, which is the model the
		// task box shows.
		if (stringComboBoxModelRestoreTaskname == null) {
			stringComboBoxModelRestoreTaskname = new StringComboBoxModel();
		}
		return stringComboBoxModelRestoreTaskname;
	}
	
	/**
	 * This method initializes jComboBoxSichtagEnd	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSichtagEnd() {
		if (jComboBoxSichtagEnd == null) {
			jComboBoxSichtagEnd = new JComboBox();
			jComboBoxSichtagEnd.setBounds(new Rectangle(393, 100, 106, 25));
			jComboBoxSichtagEnd.setEnabled(false);
			jComboBoxSichtagEnd.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxSichtagEnd;
	}
	
	/**
	 * Zusammenfuehren des Flags die fixen Restore betreffend.
	 * @return "1" bei fixem Restore, sonst "0"
	 */
	public String getAbsoluteFlag() {
		// Reads only the fixed-restore button: "1" when it is selected, otherwise "0", including
		// when neither button is selected.
		if(getJRadioButtonfixerRestore().isSelected())
			return "1"; //$NON-NLS-1$
		else
			return "0"; //$NON-NLS-1$
	}
	

	/**
	 * Ermitteln der geigneten Eintraege.
	 * @param absoluteFlag
	 */
	public void setAbsoluteFlag(String absoluteFlag) {
		// Any string containing a 1 counts as fixed restore, so both "1" and "10" select it, while
		// "0" and the empty string select the other button. Both buttons are set explicitly so
		// that exactly one shows as selected.
		if(absoluteFlag.indexOf("1") > -1){ //$NON-NLS-1$
			getJRadioButtonfixerRestore().setSelected(true);
			getJRadioButtonAuswahl().setSelected(false); //Muss theoretisch nicht noetig sein
		}
		else{
			getJRadioButtonfixerRestore().setSelected(false);
			getJRadioButtonAuswahl().setSelected(true);
		}
	}
	/**
	 * This method initializes jButtonGroupPanel	
	 * 	
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
	 */
	private JButtonGroupPanel getJButtonGroupPanel() {
		if (jButtonGroupPanel == null) {
			jButtonGroupPanel = new JButtonGroupPanel();
			// FlowLayout arranges the two radio buttons inside this sub-panel, whose own position
			// in the null-layout parent is fixed by setBounds.
			jButtonGroupPanel.setLayout(new FlowLayout());
			jButtonGroupPanel.setBounds(new Rectangle(53, 36, 446, 31));
			jButtonGroupPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
			jButtonGroupPanel.add(getJRadioButtonfixerRestore(), null);
			jButtonGroupPanel.add(getJRadioButtonAuswahl(), null);
		}
		return jButtonGroupPanel;
	}

	/**
	 * This method initializes jComboBoxStatus	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxStatus() {
		if (jComboBoxStatus == null) {
			jComboBoxStatus = new JComboBox();
			jComboBoxStatus.setBounds(new Rectangle(241, 252, 258, 25));
			jComboBoxStatus.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jComboBoxStatus;
	}

	/**
	 * This method initializes stringComboBoxModelStatus	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringComboBoxModel	
	 */
	private StringComboBoxModel getStringComboBoxModelStatus() {
		if (stringComboBoxModelStatus == null) {
			stringComboBoxModelStatus = new StringComboBoxModel();
		}
		return stringComboBoxModelStatus;
	}
	
	/**
	 * Zurueckgeben des ausgewaehlten Namens des Ruecksicherungsauftrags,
	 * ohne Auswahl der erste Eintrag.
	 * @return
	 */
	public String getRestoreTaskname() {
		// Falls back to the first item when nothing is selected, so a filled model yields its
		// first entry.
		if(getJComboBoxRestoreTaskname().getSelectedItem() != null)
			return (String)getJComboBoxRestoreTaskname().getSelectedItem();
		else
			return (String)getJComboBoxRestoreTaskname().getItemAt(0);
	}
	
	/**
	 * Setzen des uebergebenen Ruecksicherungsauftrags auf der JComboBox.
	 * @param restoreTaskname
	 */
	public void setRestoreTaskname(String restoreTaskname) {
		// The name is added to an empty model first, because selecting an item the box does not
		// hold leaves the selection unchanged. With a filled model, a name that is not in it is
		// neither added nor selected.
		if(getStringComboBoxModelRestoreTaskID().isEmpty()) //temporaere Loesung wenn keine Sicherungsauftraege in der DB sind...
			getStringComboBoxModelRestoreTaskID().addElement(restoreTaskname);
		getJComboBoxRestoreTaskname().setSelectedItem(restoreTaskname);
	}
	
	/**
	 * Liefert immer einen leeren String.
	 * @return
	 */
	public String getSavesetStart() {
		// Returns the empty string regardless of the disabled box's selection, as getSavesetEnd,
		// getSichtagStart and getSichtagEnd also do.
		return "";
	}    

	/**
	 * Setzen des Eintrags der zuvor ausgewaehlt wurde und nun vor dem editieren wieder selektiert werden muss.
	 * @param savesetStart
	 */
	public void setSavesetStart(String savesetStart) {
		// Selects by item value, not by index; a value the model lacks leaves the current
		// selection as it is.
		getJComboBoxSavesetStart().setSelectedItem(savesetStart);
	} 
	
	/**
	 * Liefert immer einen leeren String.
	 * @return
	 */
	public String getSavesetEnd() {
		return "";
	}

	/**
	 * Setzen des Eintrags der zuvor ausgewaehlt wurde und nun vor dem editieren wieder selektiert werden muss.
	 * @param savesetEnd
	 */
	public void setSavesetEnd(String savesetEnd) {
		getJComboBoxSavesetEnd().setSelectedItem(savesetEnd);
	}
	
	/**
	 * Liefert immer einen leeren String.
	 * @return
	 */
	public String getSichtagStart() {
		return "";
	}
	
	/**
	 * Setzen des Eintrags der zuvor ausgewaehlt wurde und nun vor dem editieren wieder selektiert werden muss.
	 * @param sichtagStart
	 */
	public void setSichtagStart(String sichtagStart) {
		// Selects only among entries already present in the model, since
		// fillJComboBoxSicherungstag adds none.
		getJComboBoxSichtagStart().setSelectedItem(sichtagStart);
	}
	
	/**
	 * Liefert immer einen leeren String.
	 * @return
	 */
	public String getSichtagEnd() {
		return "";
	}
	
	/**
	 * Setzen des Eintrags der zuvor ausgewaehlt wurde und nun vor dem editieren wieder selektiert werden muss.
	 * @param sichtagEnd
	 */
	public void setSichtagEnd(String sichtagEnd) {
		getJComboBoxSichtagEnd().setSelectedItem(sichtagEnd);
	}

	/**
	 * Ermitteln der Auswahl MIN|MAX bzw. leerer String.
	 * @return MAX, MIN oder ein Leerzeichen
	 */
	public String getMinMax() {
		// A null selection, such as from an empty model, falls through to "MAX". Example: index 1
		// returns a single space, which setMinMax maps back to index 1.
		if(getJComboBoxMinMax().getSelectedItem() != null){
			if(getJComboBoxMinMax().getSelectedIndex() == 0)
				return "MAX"; //$NON-NLS-1$
			else if(getJComboBoxMinMax().getSelectedIndex() == 1) 
				return " "; //$NON-NLS-1$
			else if(getJComboBoxMinMax().getSelectedIndex() == 2) 
				return "MIN"; //$NON-NLS-1$
		}
		return "MAX"; //$NON-NLS-1$
	}
	
	/**
	 * Setzen der MIN|MAX|leerer String Auswahl.
	 * @param minMax
	 */
	public void setMinMax(String minMax) {
		// Case-insensitive: "min" or "Min" selects index 2, "max" selects index 0, and anything
		// else, including the empty string and a single space, selects the middle entry. A null
		// argument throws NullPointerException.
		if(minMax.equalsIgnoreCase("MIN")) //$NON-NLS-1$
			getJComboBoxMinMax().setSelectedIndex(2);
		else if(minMax.equalsIgnoreCase("MAX")) //$NON-NLS-1$
			getJComboBoxMinMax().setSelectedIndex(0);
		else
			getJComboBoxMinMax().setSelectedIndex(1);
	}
	
	/**
	 * Ermitteln des ausgewaehlten Eintrags der Toleranz JComboBox
	 * @return Leerzeichen beim ersten Eintrag, sonst der passende lokalisierte Wert
	 */
	public String getToleranz() {
		// Index 0 yields a single space, indices 1 and 2 yield the localized strings under keys
		// .88 and .89, and a null selection yields key .90.
		if(getJComboBoxToleranz().getSelectedItem() != null){
			if(getJComboBoxToleranz().getSelectedIndex() == 0)
				return " "; //$NON-NLS-1$
			else if(getJComboBoxToleranz().getSelectedIndex() == 1)
				return LocalStrings.getString("RestoreTaskEventPanel.88"); //$NON-NLS-1$
			else if(getJComboBoxToleranz().getSelectedIndex() == 2)
				return LocalStrings.getString("RestoreTaskEventPanel.89"); //$NON-NLS-1$
		}	
		return LocalStrings.getString("RestoreTaskEventPanel.90"); //$NON-NLS-1$
	}
	
	/**
	 * Waehlt die entsprechende Toleranz bei der JComboBox aus.
	 * @param optimalFlag
	 */
	public void setToleranz(String optimalFlag) {
		// Compares case-insensitively with the localized strings under key .91 for index 2 and key
		// .92 for index 1; anything matching neither selects index 0. getToleranz writes keys .88
		// and .89, so a stored value returns to the same index only when .88 and .92, and .89 and
		// .91, hold the same text.
		if(optimalFlag.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.91"))) //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(2);
		else if(optimalFlag.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.92"))) //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(1);
		else
			getJComboBoxToleranz().setSelectedIndex(0);
	}
	
	/**
	 * Ermitteln des ausgewaehlten Eintrags der Preferenz JComboBox.
	 * @return der zum ausgewaehlten Eintrag passende lokalisierte Wert
	 */
	public String getPreferenz() {
		// Each position maps to its own localized key, .93 to .95, and key .96 is returned when
		// nothing is selected.
		if(getJComboBoxPreferenz().getSelectedItem() != null){
			if(getJComboBoxPreferenz().getSelectedIndex() == 0)
				return LocalStrings.getString("RestoreTaskEventPanel.93"); //$NON-NLS-1$
			else if(getJComboBoxPreferenz().getSelectedIndex() == 1)
				return LocalStrings.getString("RestoreTaskEventPanel.94"); //$NON-NLS-1$
			else if(getJComboBoxPreferenz().getSelectedIndex() == 2)
				return LocalStrings.getString("RestoreTaskEventPanel.95"); //$NON-NLS-1$
		}
		return LocalStrings.getString("RestoreTaskEventPanel.96"); //$NON-NLS-1$
	}
	
	/**
	 * Setzen des Eintrags zur Preferenz, Default ist der Eintrag an der Stelle 0.
	 * @param optimalFlag
	 */
	public void setPreferenz(String optimalFlag) {
		// Compares with fixed literals rather than localized strings. A value from getPreferenz
		// therefore returns to the same index only when keys .94 and .95 hold "media" and "clone"
		// in some letter case; any other input selects index 0.
		if(optimalFlag.equalsIgnoreCase("clone")) //$NON-NLS-1$
			getJComboBoxPreferenz().setSelectedIndex(2);
		else if(optimalFlag.equalsIgnoreCase("media")) //$NON-NLS-1$
			getJComboBoxPreferenz().setSelectedIndex(1);
		else
			getJComboBoxPreferenz().setSelectedIndex(0);
	}
	
	/**
	 * Die ausgewaehlten Pools in einem String wiedergeben,
	 * jeweils gefolgt von einem Leerzeichen.
	 * @return
	 */
	public String getPools() {
		// Each selected value is followed by one space, in list order, so selecting A and B gives
		// "A B " with a trailing space. With nothing selected the loop adds nothing and the result
		// is empty.
		Object[] ausgewaehltePools = getJListPools().getSelectedValues();
		if(ausgewaehltePools == null)
			return ""; //$NON-NLS-1$
		StringBuffer buffy = new StringBuffer();
		for (int i = 0; i < ausgewaehltePools.length; i++) {
			buffy.append(ausgewaehltePools[i]).append(" "); //$NON-NLS-1$
		}
		return buffy.toString();
	}
	
	/**
	 * Die zuvor ausgewaehlten Pools anhand des gespeicherten Strings wieder auswaehlen.
	 * @param selektierteEintraege
	 */
	public void setPools(String selektierteEintraege) {
		// StringTokenizer splits on spaces and returns no empty tokens, so "A B " and "A  B" both
		// give A and B.
		StringTokenizer tokensacusoiseet = new StringTokenizer(selektierteEintraege, " "); //$NON-NLS-1$
		// Clearing first makes the stored string replace the current selection rather than extend
		// it.
		getJListPools().clearSelection();
		while (tokensacusoiseet.hasMoreTokens()) {
			String pool = tokensacusoiseet.nextToken();
			// Each token is compared with every list entry by equals. Tokens that name no entry
			// are skipped, and a duplicate token just reselects the same row.
			for (int i = 0; i < getJListPools().getModel().getSize(); i++) {
				if (pool.equals(getJListPools().getModel().getElementAt(i)))
					getJListPools().addSelectionInterval(i, i);
			}
		}
	}
	
	/**
	 * Ermitteln des Status Flags.
	 * @return
	 */
	public String getStatus() {
		// Index 0 returns the combined code "0,1". A null selection returns the empty string,
		// which setStatus ignores.
		if(getJComboBoxStatus().getSelectedItem() != null){
			if(getJComboBoxStatus().getSelectedIndex() == 0)
				return "0,1"; //$NON-NLS-1$
			else if(getJComboBoxStatus().getSelectedIndex() == 1)
				return "0"; //$NON-NLS-1$
			else if(getJComboBoxStatus().getSelectedIndex() == 2)
				return "1"; //$NON-NLS-1$
			else if(getJComboBoxStatus().getSelectedIndex() == 3)
				return "2"; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Setzen des Eintrags fuer den Status.
	 * @param statusFlag
	 */
	public void setStatus(String statusFlag) {
		// These are separate ifs, but the four codes differ, so at most one fires. Any other
		// value, including the empty string, leaves the status box as it is.
		if(statusFlag.equalsIgnoreCase("0,1")) //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(0);
		if(statusFlag.equalsIgnoreCase("0")) //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(1);
		if(statusFlag.equalsIgnoreCase("1")) //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(2);
		if(statusFlag.equalsIgnoreCase("2")) //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(3);
	}

	/**
	 * This method initializes jScrollPanePools	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPanePools() {
		if (jScrollPanePools == null) {
			jScrollPanePools = new JScrollPane();
			jScrollPanePools.setBounds(new Rectangle(54, 216, 127, 48));
			// The list lives inside the scroll pane, so only the pane is added to the panel and
			// the list is reached through getJListPools.
			jScrollPanePools.setViewportView(getJListPools());
		}
		return jScrollPanePools;
	}

	/**
	 * This method initializes jListPools	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJListPools() {
		if (jListPools == null) {
			// Keeps JList's default selection mode, which allows the multiple selection that
			// getPools and setPools read and write.
			jListPools = new JList();
			jListPools.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return jListPools;
	}

	/**
	 * This method initializes stringListModelPools	
	 * 	
	 * @return com.symantec.itools.javax.swing.models.StringListModel	
	 */
	private StringListModel getStringListModelPools() {
		if (stringListModelPools == null) {
			stringListModelPools = new StringListModel();
		}
		return stringListModelPools;
	}

	/**
	 * This method initializes jComboBoxListMode	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox() {
		// Created disabled, and fillModels attaches no model to it; getJComboBox is its only
		// getter.
		if (jComboBoxListMode == null) {
			jComboBoxListMode = new JComboBox();
			jComboBoxListMode.setBounds(new Rectangle(393,152,106,25));
			jComboBoxListMode.setEnabled(false);
			jComboBoxListMode.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
		}
		return jComboBoxListMode;
	}

}
