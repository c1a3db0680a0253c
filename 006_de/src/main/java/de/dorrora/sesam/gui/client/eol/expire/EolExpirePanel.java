/*
 * Swing content panel for the expire dialogs: an HTML message pane above a grid of
 * hidden-by-default choices and a bold question pane. The choices are remove immediately or on
 * purge, and complete chain or selected savesets. Each component is created lazily by its getter,
 * and doInitialize places them in fixed grid rows. The constructor taking a connection also adds,
 * at the bottom, a list area: two header labels, a tree of the savesets or locked backups, and
 * checkboxes for delayed deletion and metadata removal. updateTreeModel rebuilds the tree and the
 * result lists, and callers read the lists through the getters.
 */
package de.dorrora.sesam.gui.client.eol.expire;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialogNew.EolExpireDialogType;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class EolExpirePanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {

	private static final long serialVersionUID = -3775294737097009906L;
	private JPanel panel;
	private JTextPane paneQuestion;
	private JLabel lblChooseTime;
	private JLabel lblChooseContext;
	private JRadioButton btnRemoveImmediately;
	private JRadioButton btnRemoveOnPurge;
	private JRadioButton btnComplete;
	private JRadioButton btnSelected;
	private JPanel savesetsPanel;
	private JLabel lblFollowingSavesets;
	private JLabel lblFollowingSavesetsAreLocked;
	private JTree savesetsTree;
	private JCheckBox cbDelayDeletion;
	private JCheckBox btnRemoveMetaData;
	private JCheckBox btnRemoveMetaDataWithInit;
	/**
	 * The three lists are filled by updateTreeModel and cleared at the start of each call, so they
	 * hold only the latest collection.
	 */
	private final List<ResultLbls> allResultLbls = new ArrayList<>();
	private final List<Results> allResults = new ArrayList<>();
	private final List<Results> lockedBackups = new ArrayList<>();

	/**
	 * Create the panel.
	 */
	public EolExpirePanel() {
		initialize();
	}

	/**
	 * The panel of EolExpireDialogNew: below the choices it lists the savesets the deletion takes
	 * (or the locked backups that prevent it) and offers the delayed deletion and, for media, the
	 * removal of the media metadata.
	 */
	public EolExpirePanel(final LocalDBConns connection) {
		this();
		setConnection(connection);
		add(getSavesetsPanel(), BorderLayout.SOUTH);
	}
	
	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}
	
	@Override
	protected String getInitialTextPaneContentType() {
		return "text/html"; //$NON-NLS-1$
	}
	
	@Override 
	protected int getInitialMessageComponentRows() {
		// The message pane starts five rows high.
		return 5;
	}
	
	@Override
	protected void doInitialize() {
		super.doInitialize();
		
		setLayout(new BorderLayout(0, 0));
		
		panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows: row 0 is a 10 px top margin, rows 1 to 8 hold components, and row 9 (5 px) is
		// the only row with weight, so it takes all extra height and keeps the content at the top.
		gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0, 0, 5};
		// Columns 0 and 4 are 10 px margins. Labels start in column 1 and radio buttons in column
		// 2, so the buttons are indented by column 1's 15 px; column 3 alone has weight and takes
		// extra width.
		gridBagLayout.columnWidths = new int[] {10, 15, 20, 0, 10};
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0};
		panel.setLayout(gridBagLayout);

        GridBagConstraints gbc_messageComponent = new GridBagConstraints();
        gbc_messageComponent.fill = GridBagConstraints.BOTH;
        gbc_messageComponent.insets = new Insets(0, 0, 5, 0);
        // Spanning columns 1 to 3 lets the message use the full width between the margins.
        gbc_messageComponent.gridwidth = 3;
        gbc_messageComponent.gridx = 1;
        gbc_messageComponent.gridy = 1;
        
        panel.add(getMessageComponent(), gbc_messageComponent);

		GridBagConstraints gbc_lblChooseTime = new GridBagConstraints();
		gbc_lblChooseTime.fill = GridBagConstraints.BOTH;
		gbc_lblChooseTime.insets = new Insets(10, 0, 5, 0);
		gbc_lblChooseTime.gridwidth = 3;
		gbc_lblChooseTime.gridx = 1;
		gbc_lblChooseTime.gridy = 2;
		panel.add(getLblChooseTime(), gbc_lblChooseTime);
		
		GridBagConstraints gbc_btnRemoveImmediately = new GridBagConstraints();
		gbc_btnRemoveImmediately.fill = GridBagConstraints.BOTH;
		gbc_btnRemoveImmediately.insets = new Insets(0, 0, 5, 0);
		gbc_btnRemoveImmediately.gridwidth = 2;
		gbc_btnRemoveImmediately.gridx = 2;
		gbc_btnRemoveImmediately.gridy = 3;
		panel.add(getBtnRemoveImmediately(), gbc_btnRemoveImmediately);
		
		GridBagConstraints gbc_btnRemoveOnPurge = new GridBagConstraints();
		gbc_btnRemoveOnPurge.fill = GridBagConstraints.BOTH;
		gbc_btnRemoveOnPurge.insets = new Insets(0, 0, 5, 0);
		gbc_btnRemoveOnPurge.gridwidth = 2;
		gbc_btnRemoveOnPurge.gridx = 2;
		gbc_btnRemoveOnPurge.gridy = 4;
		panel.add(getBtnRemoveOnPurge(), gbc_btnRemoveOnPurge);
		
		// The two removal-time buttons share one group, so only one of them can be selected.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(getBtnRemoveImmediately());
		btnGroup.add(getBtnRemoveOnPurge());
		
		GridBagConstraints gbc_lblChooseContext = new GridBagConstraints();
		gbc_lblChooseContext.fill = GridBagConstraints.BOTH;
		gbc_lblChooseContext.insets = new Insets(10, 0, 5, 0);
		gbc_lblChooseContext.gridwidth = 3;
		gbc_lblChooseContext.gridx = 1;
		gbc_lblChooseContext.gridy = 5;
		panel.add(getLblChooseContext(), gbc_lblChooseContext);
		
		GridBagConstraints gbc_btnComplete = new GridBagConstraints();
		gbc_btnComplete.gridwidth = 2;
		gbc_btnComplete.fill = GridBagConstraints.BOTH;
		gbc_btnComplete.insets = new Insets(10, 0, 5, 0);
		gbc_btnComplete.gridwidth = 2;
		gbc_btnComplete.gridx = 2;
		gbc_btnComplete.gridy = 6;
		panel.add(getBtnComplete(), gbc_btnComplete);
		
		GridBagConstraints gbc_btnSelected = new GridBagConstraints();
		gbc_btnSelected.gridwidth = 2;
		gbc_btnSelected.insets = new Insets(0, 0, 5, 0);
		gbc_btnSelected.fill = GridBagConstraints.BOTH;
		gbc_btnSelected.gridwidth = 2;
		gbc_btnSelected.gridx = 2;
		gbc_btnSelected.gridy = 7;
		panel.add(getBtnSelected(), gbc_btnSelected);
		
		// A second, separate group holds the context buttons, so the time and the context are
		// chosen independently.
		btnGroup = new ButtonGroup();
		btnGroup.add(getBtnComplete());
		btnGroup.add(getBtnSelected());
		
		GridBagConstraints gbc_paneQuestion = new GridBagConstraints();
		gbc_paneQuestion.fill = GridBagConstraints.BOTH;
		gbc_paneQuestion.insets = new Insets(10, 0, 5, 0);
		gbc_paneQuestion.gridwidth = 3;
		gbc_paneQuestion.gridx = 1;
		gbc_paneQuestion.gridy = 8;
		panel.add(getPaneQuestion(), gbc_paneQuestion);
	}

	protected JTextPane getPaneQuestion() {
		if (paneQuestion == null) {
			paneQuestion = UIFactory.createJTextPane();
			// Bold derived font and the option-pane background make the question read like part of
			// the dialog rather than an input field.
			FontUtils.applyDerivedFont(paneQuestion, Font.BOLD);
			paneQuestion.setEditable(false);
			paneQuestion.setBackground(UIManager.getColor("OptionPane.background")); //$NON-NLS-1$
		}
		return paneQuestion;
	}
	
	protected JLabel getLblChooseTime() {
		if (lblChooseTime == null) {
			lblChooseTime = UIFactory.createSepLabel(I18n.get("EolUtils.Message.ChooseTime")); //$NON-NLS-1$
			// Hidden like the removal-time buttons; callers must show the label and buttons
			// together.
			lblChooseTime.setVisible(false);
		}
		return lblChooseTime;
	}
	
	protected JRadioButton getBtnRemoveImmediately() {
		if (btnRemoveImmediately == null) {
			btnRemoveImmediately = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.RemoveImmediately")); //$NON-NLS-1$
			btnRemoveImmediately.setVisible(false);
		}
		
		return btnRemoveImmediately;
	}
	
	protected JRadioButton getBtnRemoveOnPurge() {
		if (btnRemoveOnPurge == null) {
			btnRemoveOnPurge = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.RemoveOnPurge")); //$NON-NLS-1$
			// Preselected, so the default removal time is at the next purge.
			btnRemoveOnPurge.setSelected(true);
			btnRemoveOnPurge.setVisible(false);
		}
		
		return btnRemoveOnPurge;
	}
	
	protected JLabel getLblChooseContext() {
		if (lblChooseContext == null) {
			// Visible by default, unlike the buttons below it; the dialog hides or shows it
			// together with them.
			lblChooseContext = UIFactory.createSepLabel(I18n.get("EolUtils.Message.ChooseContext")); //$NON-NLS-1$
		}
		return lblChooseContext;
	}
	
	protected JRadioButton getBtnComplete() {
		if (btnComplete == null) {
			btnComplete = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.ReduceBackupEOLForComplete", 1)); //$NON-NLS-1$
			// Preselected, so unless the user switches, the complete chain is the chosen context.
			btnComplete.setSelected(true);
			btnComplete.setVisible(false);
		}
		
		return btnComplete;
	}
	
	protected JRadioButton getBtnSelected() {
		if (btnSelected == null) {
			btnSelected = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.ReduceBackupEOLForSelected", 1)); //$NON-NLS-1$
			btnSelected.setVisible(false);
		}
		
		return btnSelected;
	}

	private JPanel getSavesetsPanel() {
		if (savesetsPanel == null) {
			savesetsPanel = UIFactory.createJPanel(new GridBagLayout());
			final GridBagLayout layout = (GridBagLayout) savesetsPanel.getLayout();
			// Three columns: 10 px margins on both sides, with the middle column taking all extra
			// width.
			layout.columnWidths = new int[] { 10, 0, 10 };
			layout.columnWeights = new double[] { 0.0, 1.0, 0.0 };
			int row = 0;
			savesetsPanel.add(getLblFollowingSavesets(), constraints(row++));
			savesetsPanel.add(getLblFollowingSavesetsAreLocked(), constraints(row++));
			final GridBagConstraints gbcTree = constraints(row++);
			// ipady adds 120 px to the scroll pane's minimum height, so the tree keeps room for
			// several lines even when empty.
			gbcTree.ipady = 120;
			savesetsPanel.add(UIFactory.createJScrollPane(getSavesetsTree()), gbcTree);
			savesetsPanel.add(getCbDelayDeletion(), constraints(row++));
			savesetsPanel.add(getBtnRemoveMetaData(), constraints(row++));
			savesetsPanel.add(getBtnRemoveMetaDataWithInit(), constraints(row++));
		}
		return savesetsPanel;
	}

	/**
	 * Every component in the list area goes in column 1 of its given row, filling the cell, with a
	 * 5 px gap below.
	 */
	private static GridBagConstraints constraints(final int row) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.gridx = 1;
		gbc.gridy = row;
		return gbc;
	}

	/**
	 * Texts of the two list headers for the type of the deletion; a command result has its own
	 * wording.
	 */
	public void setTextlblFollowingSavesets(final EolExpireDialogType type, final boolean isCommand) {
		// The key suffix is "Command" for a command result, otherwise the enum constant's name.
		// For example, isCommand true gives "EolExpirePanel.Label.FollowingSavesets.Command". type
		// is only dereferenced when isCommand is false.
		final String kind = isCommand ? "Command" : type.name();
		getLblFollowingSavesets().setText(I18n.get("EolExpirePanel.Label.FollowingSavesets." + kind));
		getLblFollowingSavesetsAreLocked().setText(I18n.get("EolExpirePanel.Label.FollowingSavesetsAreLocked." + kind));
	}

	public JLabel getLblFollowingSavesets() {
		if (lblFollowingSavesets == null) {
			lblFollowingSavesets = UIFactory.createSepLabel("");
		}
		return lblFollowingSavesets;
	}

	public JLabel getLblFollowingSavesetsAreLocked() {
		if (lblFollowingSavesetsAreLocked == null) {
			lblFollowingSavesetsAreLocked = UIFactory.createSepLabel("");
			// The locked-backups header is drawn in the look-and-feel's "Sesam.Color.Red" to set
			// it apart.
			lblFollowingSavesetsAreLocked.setForeground(UIManager.getColor("Sesam.Color.Red"));
		}
		return lblFollowingSavesetsAreLocked;
	}

	private JTree getSavesetsTree() {
		if (savesetsTree == null) {
			savesetsTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
			// The root is hidden, so its children appear as a flat list.
			savesetsTree.setRootVisible(false);
		}
		return savesetsTree;
	}

	/**
	 * Collects the savesets the deletion takes from the results (the whole saveset chain with
	 * showSavesetChain, else the selected savesets and their dependants) and shows them, one node
	 * per result and per saveset (with its media pool); when a backup of the chain is locked, the
	 * locked backups are shown instead.
	 */
	public void updateTreeModel(final List<SavesetResultDto> resultDtos, final boolean showSavesetChain) throws ServiceException {
		// The lists are cleared first so repeated calls do not accumulate entries. A null
		// resultDtos leaves them empty and yields an empty tree.
		allResultLbls.clear();
		allResults.clear();
		lockedBackups.clear();
		if (resultDtos != null) {
			SavesetResultDto.fillSavesetListsToShow(resultDtos, allResultLbls, allResults, lockedBackups, showSavesetChain);
		}
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// Locked backups take precedence: if any exist, only their names are listed, and the
		// results and savesets are not.
		if (!lockedBackups.isEmpty()) {
			for (final Results locked : lockedBackups) {
				root.add(new DefaultMutableTreeNode(locked.getName()));
			}
		} else {
			for (final Results result : allResults) {
				root.add(new DefaultMutableTreeNode(result.getName()));
			}
			for (final ResultLbls saveset : allResultLbls) {
				// Savesets follow the results, each shown as its name with its pool in
				// parentheses, e.g. "name (pool)".
				root.add(new DefaultMutableTreeNode(saveset.getName() + " (" + saveset.getPool() + ")"));
			}
		}
		// A fresh model replaces the old one, which drops any previous expansion or selection.
		getSavesetsTree().setModel(new DefaultTreeModel(root));
	}

	/**
	 * The savesets (labels) the last {@link #updateTreeModel(List, boolean)} collected.
	 */
	public List<ResultLbls> getAllResultLbls() {
		// This returns the panel's own list, not a copy, so its contents change at the next
		// updateTreeModel.
		return allResultLbls;
	}

	/**
	 * The results the last {@link #updateTreeModel(List, boolean)} collected.
	 */
	public List<Results> getAllResults() {
		return allResults;
	}

	/**
	 * Unticked, the savesets are removed immediately; ticked, at the next purge.
	 */
	public JCheckBox getCbDelayDeletion() {
		if (cbDelayDeletion == null) {
			cbDelayDeletion = UIFactory.createJCheckBox(I18n.get("EolUtils.Button.RemoveOnPurge"));
		}
		return cbDelayDeletion;
	}

	public JCheckBox getBtnRemoveMetaData() {
		if (btnRemoveMetaData == null) {
			btnRemoveMetaData = UIFactory.createJCheckBox(I18n.get("EolExpirePanel.Checkbox.RemoveMetaData"));
			btnRemoveMetaData.setVisible(false);
		}
		return btnRemoveMetaData;
	}

	public JCheckBox getBtnRemoveMetaDataWithInit() {
		if (btnRemoveMetaDataWithInit == null) {
			btnRemoveMetaDataWithInit = UIFactory.createJCheckBox(I18n.get("EolExpirePanel.Checkbox.RemoveMetaDataWithInit"));
			btnRemoveMetaDataWithInit.setVisible(false);
		}
		return btnRemoveMetaDataWithInit;
	}
}
