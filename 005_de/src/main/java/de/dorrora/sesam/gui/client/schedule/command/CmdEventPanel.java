/*
 * Builds a Swing form for a scheduled command event: a "sequence control" box with a priority
 * spinner and a disabled blocking checkbox, and an "execution parameter" box with a name combo, a
 * list button, and command, client and user fields. Each component is created lazily by its getter
 * on first call and cached in its field, so layout code and outside callers share the same
 * instances. Both boxes use absolute positioning, so every placement comes from the hard-coded
 * rectangles. The constructors run layout first and then `customInit`, which puts a bounded model
 * on the priority spinner.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.db.CommandChecker;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CmdEventPanel extends JPanel  {

	private static final long serialVersionUID = -4824766862871471942L;
	/**
	 * Every component field starts null and is filled by its getter on the first call; later calls
	 * return the cached instance.
	 */
	private JPanel cmdLevelPanel = null;
	private JSpinner cmdLevelAdjuster = null;
	private JCheckBox cmdSuppressCB = null;
	private JLabel cmdPrioLabel = null;
	private JPanel cmdParmsPanel = null;
	private JLabel cmdObjectLabel = null;
	private JTextField cmdName = null;
	private JLabel cmdCommandLabel = null;
	private JTextField cmdCommand = null;
	private JLabel cmdUserLabel = null;
	private JTextField cmdUser = null;
	private JLabel cmdClientLabel = null;
	private JComboBox cmdClientCB = null;
	private StringComboBoxModel cmdClientCBModel = null;
	private JButton buttonPickList = null;
	private JLabel labelOwner = null;
	private JLabel labelType = null;
	private JTextField cmdOwner = null;
	private JTextField cmdType = null;
	private ListComboBox cmdNameCB = null;
	private StringComboBoxModel cmdNameCBModel = null;
	private JTextField cmdClient = null;

	/**
	 * Lays out both boxes before `customInit`, so the spinner `customInit` configures is the one
	 * already added to the level box.
	 */
	public CmdEventPanel() {
		this.initialize();
		customInit();
	}

	/**
	 * @param init whether the panel components are created and laid out
	 */
	public CmdEventPanel(boolean init) {
		// When init is false, nothing is added to this panel, but the public getters still build
		// components on demand for the caller to place elsewhere.
		if (init)
			this.initialize();
		// Runs even when init is false; `getCmdLevelAdjuster` then creates the spinner just to
		// give it its model.
		customInit();
	}

	private void customInit() {
		// Initial value 0, minimum 0, maximum 99, step 1: at 99 the up arrow leaves the value at
		// 99, and at 0 the down arrow leaves it at 0.
		SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0,0,99,1);
		// Needed because `getCmdLevelAdjuster` creates the spinner with the default `JSpinner`
		// model, which has no bounds.
		this.getCmdLevelAdjuster().setModel(cmdLevelModel);

	}

	private void initialize() {
		// With a null layout, each child appears only where its `setBounds` rectangle puts it; a
		// child without bounds has zero size.
		this.setLayout(null);
		// The height covers both boxes: the level box spans y 12 to 84 and the parameter box spans
		// y 86 to 246.
		this.setSize(new Dimension(557, 282));
		this.add(getCmdLevelPanel(), null);
		this.add(getCmdParmsPanel(), null);
	}

	private JPanel getCmdLevelPanel() {
		if (this.cmdLevelPanel == null) {
			this.cmdPrioLabel = new JLabel();
			this.cmdPrioLabel.setBounds(new Rectangle(8, 27, 80, 25));
			this.cmdPrioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
			// The font given here is bold, but the next line replaces the title font with the
			// plain one, so the title is drawn plain.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE), Color.black);
			titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdLevelPanel = new JPanel();
			this.cmdLevelPanel.setLayout(null);
			this.cmdLevelPanel.setBounds(new Rectangle(9, 12, 541, 72));
			this.cmdLevelPanel.setBorder(titledBorder);
			// Adding through the getter creates the spinner here, so `customInit` later finds it
			// already placed.
			this.cmdLevelPanel.add(this.getCmdLevelAdjuster(), null);
			this.cmdLevelPanel.add(this.getCmdSuppressCB(), null);
			this.cmdLevelPanel.add(this.cmdPrioLabel, null);
		}
		return this.cmdLevelPanel;
	}

	public JSpinner getCmdLevelAdjuster() {
		if (this.cmdLevelAdjuster == null) {
			this.cmdLevelAdjuster = new JSpinner();
			this.cmdLevelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
			this.cmdLevelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdLevelAdjuster.setOpaque(false);
		}
		return this.cmdLevelAdjuster;
	}

	public JCheckBox getCmdSuppressCB() {
		if (this.cmdSuppressCB == null) {
			this.cmdSuppressCB = new JCheckBox();
			this.cmdSuppressCB.setBounds(new Rectangle(258, 27, 120, 25));
			this.cmdSuppressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The checkbox is created disabled, and nothing in this class enables it; a caller
			// must use the returned instance to change that.
			this.cmdSuppressCB.setEnabled(false);
			this.cmdSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
		}
		return this.cmdSuppressCB;
	}

	private JPanel getCmdParmsPanel() {
		if (this.cmdParmsPanel == null) {
			this.labelType = new JLabel();
			this.labelType.setBounds(new Rectangle(411, 132, 43, 22));
			this.labelType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The owner and type labels share row y 132 with the other hidden controls and stay
			// hidden until a caller makes them visible.
			this.labelType.setDisplayedMnemonic(0);
			this.labelType.setText("type");
			this.labelType.setVisible(false);
			this.labelOwner = new JLabel();
			this.labelOwner.setBounds(new Rectangle(283, 132, 43, 22));
			this.labelOwner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.labelOwner.setText("owner");
			this.labelOwner.setVisible(false);
			this.cmdClientLabel = new JLabel();
			this.cmdClientLabel.setBounds(new Rectangle(8, 81, 80, 22));
			this.cmdClientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdClientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client"));
			this.cmdUserLabel = new JLabel();
			this.cmdUserLabel.setBounds(new Rectangle(8, 106, 80, 22));
			this.cmdUserLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User"));
			this.cmdCommandLabel = new JLabel();
			this.cmdCommandLabel.setBounds(new Rectangle(8, 56, 80, 22));
			this.cmdCommandLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdCommandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command"));
			this.cmdObjectLabel = new JLabel();
			this.cmdObjectLabel.setBounds(new Rectangle(8, 31, 80, 22));
			this.cmdObjectLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdObjectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
			this.cmdParmsPanel = new JPanel();
			this.cmdParmsPanel.setLayout(null);
			// Starts at y 86, just below the level box, which ends at y 84 (12 + 72).
			this.cmdParmsPanel.setBounds(new Rectangle(8, 86, 541, 160));
			this.cmdParmsPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE), Color.black));
			this.cmdParmsPanel.add(this.cmdObjectLabel, null);
			// Visible rows run top to bottom as name combo (y 31), command (56), client (81) and
			// user (106); the controls added at y 132 are hidden.
			this.cmdParmsPanel.add(this.getCmdName(), null);
			this.cmdParmsPanel.add(this.cmdCommandLabel, null);
			this.cmdParmsPanel.add(this.getCmdCommand(), null);
			this.cmdParmsPanel.add(this.cmdUserLabel, null);
			this.cmdParmsPanel.add(this.getCmdUser(), null);
			this.cmdParmsPanel.add(this.cmdClientLabel, null);
			this.cmdParmsPanel.add(this.getCmdClientCB(), null);
			this.cmdParmsPanel.add(this.getButtonPickList(), null);
			this.cmdParmsPanel.add(this.labelOwner, null);
			this.cmdParmsPanel.add(this.labelType, null);
			this.cmdParmsPanel.add(this.getCmdOwner(), null);
			this.cmdParmsPanel.add(this.getCmdType(), null);
			this.cmdParmsPanel.add(this.getCmdNameCB(), null);
			this.cmdParmsPanel.add(this.getCmdClient(), null);
		}
		return this.cmdParmsPanel;
	}

	public JTextField getCmdName() {
		if (this.cmdName == null) {
			this.cmdName = new JTextField();
			this.cmdName.setBounds(new Rectangle(176, 132, 86, 22));
			this.cmdName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Hidden; the visible name entry is `cmdNameCB` at y 31, so this field holds text
			// without showing it.
			this.cmdName.setVisible(false);

			LimitedStringControlDocument document = new LimitedStringControlDocument();
			// The regex matches any single character other than an ASCII letter, digit, underscore
			// or hyphen; in "a b" it matches the space.
			document.setFilter("[^a-zA-Z0-9_-]");
			document.setMode(0);
			// The length limit comes from `CommandChecker`, so this field's limit is the
			// command-name maximum that class reports.
			document.setLimit(CommandChecker.getMAX_COMMAND_NAME_LENGTH());
			this.cmdName.setDocument(document);

		}
		return this.cmdName;
	}

	public JTextField getCmdCommand() {
		if (this.cmdCommand == null) {
			this.cmdCommand = new JTextField();
			this.cmdCommand.setBounds(new Rectangle(101, 56, 419, 22));
			this.cmdCommand.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Read-only for the user; text reaches it only through `setText` from code.
			this.cmdCommand.setEditable(false);
		}
		return this.cmdCommand;
	}

	public JTextField getCmdUser() {
		if (this.cmdUser == null) {
			this.cmdUser = new JTextField();
			this.cmdUser.setBounds(new Rectangle(101, 106, 419, 22));
			this.cmdUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdUser.setEditable(false);

			LimitedStringControlDocument document = new LimitedStringControlDocument();
			document.setFilter("[^a-zA-Z0-9_-]");
			document.setMode(0);
			// Uses the same character pattern as the name field, but with the username maximum
			// from `CommandChecker`.
			document.setLimit(CommandChecker.getMAX_COMMAND_USERNAME_LENGTH());
			this.cmdUser.setDocument(document);
		}
		return this.cmdUser;
	}

	JComboBox getCmdClientCB() {
		if (this.cmdClientCB == null) {
			this.cmdClientCB = new JComboBox();
			this.cmdClientCB.setBounds(new Rectangle(21, 132, 134, 22));
			this.cmdClientCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdClientCB.setVisible(false);
			// The combo takes whatever `getCmdClientCBModel` returns at creation, so a model set
			// through `setCmdClientCBModel` before the first call here is the one used.
			this.cmdClientCB.setModel(this.getCmdClientCBModel());
		}
		return this.cmdClientCB;
	}

	StringComboBoxModel getCmdClientCBModel() {
		if (this.cmdClientCBModel == null) {
			this.cmdClientCBModel = new StringComboBoxModel();
		}
		return this.cmdClientCBModel;
	}

	public void setCmdClientCBModel(StringComboBoxModel model) {
		// Only replaces the stored model; the combo's own model is set just once, when
		// `getCmdClientCB` first creates it.
		this.cmdClientCBModel = model;
	}

	public JButton getButtonPickList() {
		if (this.buttonPickList == null) {
			this.buttonPickList = new JButton();
			this.buttonPickList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonPickList.setEnabled(true);
			// The parent panel has a null layout, so the 80x22 bounds on the next line decide the
			// size and this preferred size is not used there.
			this.buttonPickList.setPreferredSize(new java.awt.Dimension(199, 27));
			this.buttonPickList.setBounds(new Rectangle(440, 31, 80, 22));
			this.buttonPickList.setText(LocalStrings.getString("ScheduleDialog.Label_List"));
		}
		return this.buttonPickList;
	}

	public JTextField getCmdOwner() {
		if (this.cmdOwner == null) {
			this.cmdOwner = new JTextField();
			this.cmdOwner.setBounds(new Rectangle(347, 132, 43, 22));
			this.cmdOwner.setEditable(false);
			this.cmdOwner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdOwner.setVisible(false);
		}
		return this.cmdOwner;
	}

	public JTextField getCmdType() {
		if (this.cmdType == null) {
			this.cmdType = new JTextField();
			this.cmdType.setBounds(new Rectangle(475, 132, 43, 22));
			this.cmdType.setEditable(false);
			this.cmdType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cmdType.setVisible(false);
		}
		return this.cmdType;
	}

	public ListComboBox getCmdNameCB() {
		if (this.cmdNameCB == null) {
			this.cmdNameCB = new ListComboBox();
			this.cmdNameCB.setBounds(new Rectangle(101, 31, 326, 22));
			// Binds the combo to the cached model, so items put into `getCmdNameCBModel()` show up
			// in this list.
			this.cmdNameCB.setModel(getCmdNameCBModel());
			this.cmdNameCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Not editable, so the user can only choose an entry already in the model.
			this.cmdNameCB.setEditable(false);
		}
		return this.cmdNameCB;
	}

	public StringComboBoxModel getCmdNameCBModel() {
		if (this.cmdNameCBModel == null) {
			this.cmdNameCBModel = new StringComboBoxModel();
		}
		return this.cmdNameCBModel;
	}

	/**
	 * Replaces the field and the model shown by the cmdNameCB combo.
	 */
	public void setCmdNameCBModel(StringComboBoxModel model) {
		// Both steps are needed: the field keeps `getCmdNameCBModel` consistent, and the second
		// line points the combo at the new model. If model is null, `getCmdNameCBModel` builds a
		// fresh empty one and the combo gets that.
		this.cmdNameCBModel = model;
		getCmdNameCB().setModel(getCmdNameCBModel());
	}

	public JTextField getCmdClient() {
		if (this.cmdClient == null) {
			this.cmdClient = new JTextField();
			this.cmdClient.setBounds(new Rectangle(101, 81, 419, 20));
			this.cmdClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Read-only like the command and user fields, so only code can change the client text.
			this.cmdClient.setEditable(false);

			LimitedStringControlDocument document = new LimitedStringControlDocument();
			// Like the name pattern but also lets a dot through, escaped so it counts as a literal
			// dot: in "a.b-1" nothing matches, while in "a/b" the slash does.
			document.setFilter("[^a-zA-Z0-9_\\.-]");
			document.setMode(0);
			// The limit is the host-length maximum from `CommandChecker`, separate from the name
			// and username maximums.
			document.setLimit(CommandChecker.getMAX_COMMAND_HOST_LENGTH());
			this.cmdClient.setDocument(document);
		}
		return this.cmdClient;
	}

}
