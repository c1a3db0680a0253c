/*
 * Form for entering a new group's name, role and comment, laid out in a GridBagLayout below a
 * message row. Key releases in the name field and role selection changes both schedule checkGroup
 * on the event thread. checkGroup validates the input, shows a message with an icon and sets the
 * host's OK button state. The host supplies that button and the data access through
 * INewGroupPanelContainer. Components are created lazily by their getters, which both the layout
 * code and the host dialog use to read input.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;

public class NewGroupPanel extends AbstractMessagePanel {
	private static final long serialVersionUID = -7540466812863510949L;

	private SepLabel lblGroupName;

	private SepLabel lblRole;

	private SepLabel lblUserComment;

	private JTextField tfGroupName;

	private SepComboBox<Roles> cbRoles;

	private JTextArea tfUserComment;

	/**
	 * Required non-null. It is read only when listeners fire and inside checkGroup.
	 */
	private final INewGroupPanelContainer container;

	public NewGroupPanel(INewGroupPanelContainer container) {
		assert container != null;
		this.container = container;
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		// Columns 0 and 3 are 5px margins, and column 2, which holds the input fields, takes all
		// extra width. Row 1 (20px) holds the message. Row 5 has the only nonzero weight, so extra
		// height collects below the form and keeps it at the top.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 5, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 5, 20, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		// The message spans the label and field columns, 1 and 2.
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		add(getMessageComponent(), gbc_lblMessage);
		GridBagConstraints gbc_lblNameEternalGroup = new GridBagConstraints();
		gbc_lblNameEternalGroup.fill = GridBagConstraints.BOTH;
		gbc_lblNameEternalGroup.insets = new Insets(0, 0, 5, 5);
		gbc_lblNameEternalGroup.gridx = 1;
		gbc_lblNameEternalGroup.gridy = 2;
		// Label and field pairs go in column 1 and column 2: the name in row 2, the role in row 3
		// and the comment in row 4.
		add(getLblGroupName(), gbc_lblNameEternalGroup);
		GridBagConstraints gbc_tfNameExternalGroup = new GridBagConstraints();
		gbc_tfNameExternalGroup.fill = GridBagConstraints.BOTH;
		gbc_tfNameExternalGroup.insets = new Insets(0, 0, 5, 5);
		gbc_tfNameExternalGroup.gridx = 2;
		gbc_tfNameExternalGroup.gridy = 2;
		add(getTfGroupName(), gbc_tfNameExternalGroup);
		GridBagConstraints gbc_lblNameInternalGroup = new GridBagConstraints();
		gbc_lblNameInternalGroup.fill = GridBagConstraints.BOTH;
		gbc_lblNameInternalGroup.insets = new Insets(0, 0, 5, 5);
		gbc_lblNameInternalGroup.gridx = 1;
		gbc_lblNameInternalGroup.gridy = 3;
		add(getLblRole(), gbc_lblNameInternalGroup);
		GridBagConstraints gbc_cbNameInternalGroup = new GridBagConstraints();
		gbc_cbNameInternalGroup.fill = GridBagConstraints.BOTH;
		gbc_cbNameInternalGroup.insets = new Insets(0, 0, 5, 5);
		gbc_cbNameInternalGroup.gridx = 2;
		gbc_cbNameInternalGroup.gridy = 3;
		add(getCbRoles(), gbc_cbNameInternalGroup);
		GridBagConstraints gbc_lblUserComment = new GridBagConstraints();
		gbc_lblUserComment.fill = GridBagConstraints.BOTH;
		gbc_lblUserComment.insets = new Insets(0, 0, 5, 5);
		gbc_lblUserComment.gridx = 1;
		gbc_lblUserComment.gridy = 4;
		add(getLblUserComment(), gbc_lblUserComment);
		GridBagConstraints gbc_tfUserComment = new GridBagConstraints();
		gbc_tfUserComment.insets = new Insets(0, 0, 5, 5);
		gbc_tfUserComment.fill = GridBagConstraints.BOTH;
		gbc_tfUserComment.gridx = 2;
		gbc_tfUserComment.gridy = 4;
		add(getTaUserComment(), gbc_tfUserComment);
	}

	@Override
	protected void initializeListener() {
		// keyReleased is used so the field text already includes the key. The check is deferred
		// with invokeLater until current event processing finishes.
		getTfGroupName().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						container.getOKButton().setEnabled(checkGroup());

					}
				});

			}
		});

		getCbRoles().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The tooltip shows the selected role's user comment, or is cleared when
						// nothing is selected.
						getCbRoles().setToolTipText(getCbRoles().getSelected() != null ? ((Roles) getCbRoles().getSelected()).getUsercomment() : null);
						container.getOKButton().setEnabled(checkGroup());

					}
				});

			}
		});
	}

	public JLabel getLblGroupName() {
		if (lblGroupName == null) {
			lblGroupName = UIFactory.createSepLabel(I18n.get("Label.GroupName"));
			lblGroupName.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblGroupName;
	}

	public JLabel getLblRole() {
		if (lblRole == null) {
			lblRole = UIFactory.createSepLabel(I18n.get("Label.Role"));
			lblRole.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRole;
	}

	public JLabel getLblUserComment() {
		if (lblUserComment == null) {
			lblUserComment = UIFactory.createSepLabel(I18n.get("Label.Comment"));
			// The comment label is aligned to the top so it lines up with the first line of the
			// multi-line text area.
			lblUserComment.setHorizontalAlignment(SwingConstants.TRAILING);
			lblUserComment.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblUserComment;
	}

	public SepComboBox<Roles> getCbRoles() {
		if (cbRoles == null) {
			// The autocomplete combo is not editable, so only listed roles can be chosen.
			cbRoles = UIFactory.createSepComboBox(SepComboBoxType.AUTOCOMPLETE, "cbRole");
			cbRoles.setEditable(false);
		}
		return cbRoles;
	}

	public JTextField getTfGroupName() {
		if (tfGroupName == null) {
			tfGroupName = UIFactory.createJTextField();
			tfGroupName.setColumns(10);
		}
		return tfGroupName;
	}

	public JTextArea getTaUserComment() {
		if (tfUserComment == null) {
			tfUserComment = UIFactory.createJTextArea();
			tfUserComment.setColumns(10);
			tfUserComment.setBorder(new LineBorder(Color.lightGray));
		}
		return tfUserComment;
	}

	/**
	 * Validates the group name and role selection, shows the result message and
	 * enables the OK button accordingly.
	 *
	 * @return whether the input is valid
	 */
	private boolean checkGroup() {
		// Checks run in order: duplicate name (error icon), then blank name (info icon), then
		// missing role. Each later check needs valid to still be true, so only the first failure
		// is reported. When input is valid, the empty message and null icon clear the previous
		// message.
		boolean valid = true;
		String message = "";
		Icon icon = null;

		String groupName = getTfGroupName().getText();
		// Asks the data access on every call with the name exactly as typed, untrimmed. A non-null
		// result means the name is taken.
		if (container.getDataAccess().getGroupByName(groupName) != null) {
			message = I18n.get("NewGroupPanel.Error.IdAlreadyInUse");
			icon = ImageRegistry.getInstance().getImageIcon("error");
			valid = false;
		}
		if (valid && StringUtils.isBlank(getTfGroupName().getText())) {
			message = I18n.get("NewGroupPanel.Message.MissingGroupName");
			icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			valid = false;
		}

		// Reported as missing only when there is both no selected index and no selected item.
		if (valid && getCbRoles().getSelectedIndex() == -1 && getCbRoles().getSelectedItem() == null) {
			message = I18n.get("NewGroupPanel.Message.MissingRole");
			icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			valid = false;
		}
		setMessage(message, icon);
		container.getOKButton().setEnabled(valid);
		return valid;
	}

	/**
	 * Implemented by the hosting dialog to hand over its OK button and the data access used for
	 * the duplicate-name lookup.
	 */
	public interface INewGroupPanelContainer {

		JButton getOKButton();

		RMIDataAccess getDataAccess();
	}
}
