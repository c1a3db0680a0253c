/*
 * Builds a Swing panel with two titled sections: a priority row holding a spinner and a disabled
 * checkbox, and an execution section with name, client, user and command inputs plus a search
 * button. Next to the editable execution inputs sit hidden, disabled origin components (a command
 * combo box and client, user and command fields) that hold a source command's values.
 * transferOriginToExec copies those, along with the widget-less origin owner, type and options,
 * onto the execution side. Each component is created lazily by its getter and cached in a field,
 * so the layouts can call a getter several times and still get one instance. Callers fill the
 * origin side through the public getters and setters, then call transferOriginToExec.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CommandEventsPanel extends JPanel {

	private static final long serialVersionUID = -1174522274010229493L;
	/**
	 * Holds the priority spinner and the suppress checkbox; the origin components are laid out
	 * inside execPanel, not here.
	 */
	private JPanel originParmsPanel;
	private JLabel prioLabel;
	private JSpinner levelAdjuster;
	private JCheckBox suppressCB;
	private JTextField originClient;
	private JTextField originUser;
	private JTextArea originCommand;
	private JButton btnBrowse;
	private SepComboBox<Commands> originNameCB;
	private JPanel execPanel;
	private JLabel labelExecName;
	private JTextField execName;
	private JLabel labelExecClient;
	private SepComboBox<Clients> execClientCB;
	private JLabel labelExecUser;
	private JTextField execUser;
	private JLabel labelExecCommand;
	private JScrollPane execCommandPane;
	private JTextArea execCommand;

	/**
	 * Values with no widget of their own, null until a setter runs; transferOriginToExec
	 * overwrites the exec ones with the origin ones.
	 */
	private CommandType execType;
	private CommandType originType;
	private String execOwner;
	private String originOwner;

	/**
	 * Options strings kept beside the widgets in the same way and copied origin to exec by
	 * transferOriginToExec.
	 */
	private String execOptions;
	private String originOptions;

	/**
	 * Create the panel.
	 */
	public CommandEventsPanel() {
		// Both sections start at 430 wide and stretch to the full width. Each getter is called
		// once for the horizontal group and once for the vertical group. GroupLayout needs every
		// component in both dimensions, and the lazy caching ensures both calls return the same
		// instance.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(getExecPanel(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
						.addComponent(getOriginParmsPanel(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE))
					.addContainerGap())
		);
		// The priority section is fixed at 56 pixels high. The execution section starts at 230 and
		// takes all remaining height, leaving a 13-pixel gap at the bottom.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getOriginParmsPanel(), GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getExecPanel(), GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
					.addGap(13))
		);
		setLayout(groupLayout);
	}
	/**
	 * Lays out label (46), spinner (50) and checkbox (120) in one row with fixed gaps of 29 and
	 * 63. A trailing container gap of at least 100 grows to absorb any extra width.
	 */
	private JPanel getOriginParmsPanel() {
		if (originParmsPanel == null) {
			originParmsPanel = new JPanel();
			originParmsPanel.setBorder(new TitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.TRAILING, TitledBorder.TOP, new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE), null));
			GroupLayout gl_originParmsPanel = new GroupLayout(originParmsPanel);
			gl_originParmsPanel.setHorizontalGroup(
				gl_originParmsPanel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_originParmsPanel.createSequentialGroup()
						.addContainerGap()
						.addComponent(getPrioLabel(), GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
						.addGap(29)
						.addComponent(getLevelAdjuster(), GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addGap(63)
						.addComponent(getSuppressCB(), GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(100, Short.MAX_VALUE))
			);
			// The three components share a baseline, and the spinner is held at 25 pixels high.
			gl_originParmsPanel.setVerticalGroup(
				gl_originParmsPanel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_originParmsPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_originParmsPanel.createParallelGroup(Alignment.BASELINE)
							.addComponent(getLevelAdjuster(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getSuppressCB())
							.addComponent(getPrioLabel()))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			originParmsPanel.setLayout(gl_originParmsPanel);
		}
		return originParmsPanel;
	}
	private JLabel getPrioLabel() {
		if (prioLabel == null) {
			prioLabel = new JLabel();
			prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			prioLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return prioLabel;
	}
	/**
	 * No model is set here, so the spinner uses Swing's default unbounded integer model starting
	 * at 0; any range limits are up to the callers.
	 */
	public JSpinner getLevelAdjuster() {
		if (levelAdjuster == null) {
			levelAdjuster = new JSpinner();
			levelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return levelAdjuster;
	}
	public JCheckBox getSuppressCB() {
		if (suppressCB == null) {
			suppressCB = new JCheckBox();
			suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
			suppressCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Created disabled, and nothing in this class enables it.
			suppressCB.setEnabled(false);
		}
		return suppressCB;
	}
	/**
	 * The origin components are invisible as well as disabled. With GroupLayout's default of
	 * honouring visibility, they take up no space in the execution section while hidden.
	 */
	public JTextField getOriginClient() {
		if (originClient == null) {
			originClient = new JTextField();
			originClient.setVisible(false);
			originClient.setEnabled(false);
			originClient.setColumns(10);
		}
		return originClient;
	}
	public JTextField getOriginUser() {
		if (originUser == null) {
			originUser = new JTextField();
			originUser.setVisible(false);
			originUser.setEnabled(false);
		}
		return originUser;
	}
	public JTextArea getOriginCommand() {
		if (originCommand == null) {
			originCommand = new JTextArea();
			originCommand.setVisible(false);
			originCommand.setEnabled(false);
		}
		return originCommand;
	}
	/**
	 * No action listener is attached here; a caller has to add one for the button to do anything.
	 */
	public JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton(LocalStrings.getString("Dialog.Button_Search")); //$NON-NLS-1$
		}
		return btnBrowse;
	}
	/**
	 * Autocompleting combo box over Commands. Its selected label becomes the execution name in
	 * transferOriginToExec.
	 */
	public SepComboBox<Commands> getOriginNameCB() {
		if (originNameCB == null) {
			originNameCB = new SepComboBox<Commands>(SepComboBoxType.AUTOCOMPLETE,"originNameCB");
			originNameCB.setVisible(false);
		}
		return originNameCB;
	}
	/**
	 * In the left column, the client, user and name labels share a non-resizable group with an
	 * 80-pixel default, and the command label sits in its own group below them. The right column
	 * has the hidden origin row on top. Beneath it, the four execution inputs start at 237 and
	 * stretch, with the 71-pixel browse button at their right.
	 */
	private JPanel getExecPanel() {
		if (execPanel == null) {
			execPanel = new JPanel();
			execPanel.setBorder(new TitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.TRAILING, TitledBorder.TOP, new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE), null));
			GroupLayout gl_execPanel = new GroupLayout(execPanel);
			gl_execPanel.setHorizontalGroup(
				gl_execPanel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_execPanel.createSequentialGroup()
						.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_execPanel.createSequentialGroup()
								.addGap(10)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING, false)
									.addComponent(getLabelExecClient(), GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
									.addComponent(getLabelExecUser(), GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
									.addComponent(getLabelExecName(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
							.addGroup(gl_execPanel.createSequentialGroup()
								.addContainerGap()
								.addComponent(getLabelExecCommand(), GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_execPanel.createSequentialGroup()
								.addComponent(getOriginNameCB(), GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(getOriginClient(), GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(getOriginUser(), GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(getOriginCommand(), GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
							.addGroup(Alignment.TRAILING, gl_execPanel.createSequentialGroup()
								.addGroup(gl_execPanel.createParallelGroup(Alignment.TRAILING)
									.addComponent(getExecUser(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
									.addComponent(getExecName(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
									.addComponent(getExecCommandPane(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
									.addComponent(getExecClientCB(), Alignment.LEADING, 0, 237, Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(getBtnBrowse(), GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap())
			);
			// The browse button and name field are top-aligned after a 14-pixel gap, and each
			// later row is baseline-aligned. The command pane starts at 39 and absorbs extra
			// height. The name label sits in a separate branch with a 20-pixel gap so it lines up
			// with the name field.
			gl_execPanel.setVerticalGroup(
				gl_execPanel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_execPanel.createSequentialGroup()
						.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_execPanel.createSequentialGroup()
								.addGap(14)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING)
									.addComponent(getBtnBrowse(), GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
									.addComponent(getExecName(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.BASELINE)
									.addComponent(getExecClientCB(), GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
									.addComponent(getLabelExecClient(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.BASELINE)
									.addComponent(getExecUser(), GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(getLabelExecUser(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.BASELINE)
									.addComponent(getExecCommandPane(), GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
									.addComponent(getLabelExecCommand()))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_execPanel.createParallelGroup(Alignment.LEADING)
									.addComponent(getOriginNameCB(), GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
									.addComponent(getOriginClient(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(getOriginUser(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(getOriginCommand(), GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
							.addGroup(gl_execPanel.createSequentialGroup()
								.addGap(20)
								.addComponent(getLabelExecName())))
						.addGap(23))
			);
			// Linking gives the button, user and name fields one common height, the largest of
			// their preferred heights.
			gl_execPanel.linkSize(SwingConstants.VERTICAL, new Component[] {getBtnBrowse(), getExecUser(), getExecName()});
			// The four hidden origin components are given one common height in the same way.
			gl_execPanel.linkSize(SwingConstants.VERTICAL, new Component[] {getOriginNameCB(), getOriginClient(), getOriginUser(), getOriginCommand()});
			execPanel.setLayout(gl_execPanel);
		}
		return execPanel;
	}

	/**
	 * Calling this also creates the origin combo box on first use, because it goes through the
	 * lazy getter.
	 */
	public LabelComboBoxModel<Commands> getOriginNameCBModel() {
		return getOriginNameCB().model();
	}
	private JLabel getLabelExecName() {
		if (labelExecName == null) {
			labelExecName = new JLabel();
			labelExecName.setText(LocalStrings.getString("CommandTableDialog.Element_Name")); //$NON-NLS-1$
			labelExecName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelExecName;
	}
	public JTextField getExecName() {
		if (execName == null) {
			execName = new JTextField();
		}
		return execName;
	}
	private JLabel getLabelExecClient() {
		if (labelExecClient == null) {
			labelExecClient = new JLabel();
			labelExecClient.setText(LocalStrings.getString("CommandTableDialog.Element_Client")); //$NON-NLS-1$
			labelExecClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelExecClient;
	}
	/**
	 * transferOriginToExec selects an entry here by its label, taken from the origin client text
	 * field.
	 */
	public SepComboBox<Clients> getExecClientCB() {
		if (execClientCB == null) {
			execClientCB = new SepComboBox<Clients>(SepComboBoxType.AUTOCOMPLETE,"execClientCB");
		}
		return execClientCB;
	}
	private JLabel getLabelExecUser() {
		if (labelExecUser == null) {
			labelExecUser = new JLabel();
			labelExecUser.setText(LocalStrings.getString("CommandTableDialog.Element_User")); //$NON-NLS-1$
			labelExecUser.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelExecUser;
	}
	public JTextField getExecUser() {
		if (execUser == null) {
			execUser = new JTextField();
		}
		return execUser;
	}
	private JLabel getLabelExecCommand() {
		if (labelExecCommand == null) {
			labelExecCommand = new JLabel(LocalStrings.getString("CommandTableDialog.Element_Command")); //$NON-NLS-1$
		}
		return labelExecCommand;
	}
	/**
	 * Calling getExecCommand here creates the text area on first use and wraps it in this pane.
	 * Later calls to getExecCommand return that same wrapped area.
	 */
	public JScrollPane getExecCommandPane() {
		if (execCommandPane == null) {
			execCommandPane = new JScrollPane();
			execCommandPane.setViewportView(getExecCommand());
		}
		return execCommandPane;
	}
	public JTextArea getExecCommand() {
		if (execCommand == null) {
			execCommand = new JTextArea();
		}
		return execCommand;
	}

	public CommandType getExecType() {
		return execType;
	}

	public void setExecType(CommandType type) {
		this.execType = type;
	}

	public String getExecOwner() {
		return execOwner;
	}

	public void setExecOwner(String owner) {
		this.execOwner = owner;
	}

	public CommandType getOriginType() {
		return originType;
	}

	public void setOriginType(CommandType type) {
		this.originType = type;
	}

	public String getOriginOwner() {
		return originOwner;
	}

	public void setOriginOwner(String owner) {
		this.originOwner = owner;
	}
	/**
	 * @return the execOptions
	 */
	public String getExecOptions() {
		return execOptions;
	}



	/**
	 * @param execOptions the execOptions to set
	 */
	public void setExecOptions(String execOptions) {
		this.execOptions = execOptions;
	}



	/**
	 * @return the originOptions
	 */
	public String getOriginOptions() {
		return originOptions;
	}



	/**
	 * @param originOptions the originOptions to set
	 */
	public void setOriginOptions(String originOptions) {
		this.originOptions = originOptions;
	}

	/**
	 * Overwrites every execution value with its origin counterpart, so any edits already made on
	 * the execution side are lost. For example, if the origin combo shows "backup" and the origin
	 * client field holds "host1", the name field becomes "backup" and the client combo is asked to
	 * select the label "host1".
	 */
	public void transferOriginToExec() {
		getExecName().setText(getOriginNameCBModel().getSelectedLabel());
		setExecOwner(getOriginOwner());
		setExecType(getOriginType());
		// The client is matched by label text rather than by a Clients object, because the origin
		// side holds the client only as plain text.
		getExecClientCB().setSelectedLabel(getOriginClient().getText());
		getExecUser().setText(getOriginUser().getText());
		getExecCommand().setText(getOriginCommand().getText());
		setExecOptions(getOriginOptions());
	}
}
