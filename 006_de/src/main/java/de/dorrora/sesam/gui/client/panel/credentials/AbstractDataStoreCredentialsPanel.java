/*
 * Adds a block of data-store options to the shared credentials panel: a UUID field, an object-lock
 * checkbox with an info icon, and a retention-time field. It also stops a credential set from
 * being offered, saved or deleted while other data stores use it. doInitializeCustomWidgets builds
 * every widget hidden, and subclasses reveal the object-lock group through setObjectLockVisible.
 * initializeListener wires the checkbox, so it relies on the widgets already existing. The add,
 * save and delete hooks all share getCredentialSetUsedBy, which scans the connection's data stores
 * and skips the one the container is editing.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractDataStoreCredentialsPanel extends AbstractCredentialsPanel {

	private static final long serialVersionUID = 5380854479852809332L;

	/**
	 * Upper bound handed to the UUID field's document, read from the max of the Length annotation
	 * on DataStores.uuid so the field follows the model's limit.
	 */
	protected final static int MAX_DS_UUID_LENGTH;

	static {
		// 40 stays in place when the uuid field cannot be found or reflection is refused.
		int length = 40;
		try {
			Field f = DataStores.class.getDeclaredField("uuid");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_DS_UUID_LENGTH = length;
	}

	private SectionHeaderLabel lblHeader;
	private JTextField tfUuid;
	private JCheckBox cbObjectLock;
	private LabelWithIcon lblObjectLockIcon;
	private JLabel lblRetentionTime;
	private JTextField tfRetentionTime;

	public AbstractDataStoreCredentialsPanel(ICredentialsPanelContainer container) {
		super(container);
	}

	@Override
	protected boolean hasCustomWidgets() {
		return true;
	}

	@Override
	protected void doInitializeCustomWidgets(final JPanel panel) {
		super.doInitializeCustomWidgets(panel);
		JPanel contentPanel = UIFactory.createJPanel();
		panel.add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Seven columns and seven rows. Column 4 carries all horizontal weight, so the text fields
		// in it stretch. Column 1 is a 15 px indent, and row 5 (weight 1.0) soaks up spare
		// vertical space so the rows above stay packed at the top.
		gbl_panel.columnWidths = new int[] { 0, 15, 0, 0, 0, 5, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 5, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_panel);

		lblHeader = UIFactory.createSectionHeaderLabel(getI18nText("AbstractDataStoreCredentialsPanel.Label.AdditionalOptions"));
		// Every widget starts hidden; setObjectLockVisible shows the object-lock group when a
		// subclass asks for it.
		lblHeader.setVisible(false);
		GridBagConstraints gbc_lblHeader = new GridBagConstraints();
		gbc_lblHeader.gridwidth = 5;
		gbc_lblHeader.fill = GridBagConstraints.BOTH;
		gbc_lblHeader.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeader.gridx = 0;
		gbc_lblHeader.gridy = 0;
		contentPanel.add(lblHeader, gbc_lblHeader);

		JLabel lblMessage = UIFactory.createJLabel(getI18nText("AbstractDataStoreCredentialsPanel.Message.AdditionalOptions"),
				ImageRegistry.getInstance().getImageIcon("info"));
		lblMessage.setHorizontalAlignment(SwingConstants.LEADING);
		lblMessage.setVisible(false);
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.gridwidth = 3;
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 2;
		gbc_lblMessage.gridy = 1;
		contentPanel.add(lblMessage, gbc_lblMessage);

		SepLabel lblUuid = UIFactory.createSepLabel(getI18nText("AbstractDataStoreCredentialsPanel.Label.UUID"));
		lblUuid.setVisible(false);
		GridBagConstraints gbc_lblType = new GridBagConstraints();
		gbc_lblType.gridwidth = 2;
		gbc_lblType.fill = GridBagConstraints.BOTH;
		gbc_lblType.insets = new Insets(0, 0, 5, 5);
		gbc_lblType.gridx = 2;
		gbc_lblType.gridy = 2;
		contentPanel.add(lblUuid, gbc_lblType);

		tfUuid = UIFactory.createJTextField();
		// The document is built with MAX_DS_UUID_LENGTH so typed UUIDs follow the model's length
		// constraint.
		tfUuid.setDocument(new LimitedStringControlDocument(MAX_DS_UUID_LENGTH));
		tfUuid.setVisible(false);
		GridBagConstraints gbc_tfUuid = new GridBagConstraints();
		gbc_tfUuid.insets = new Insets(0, 0, 5, 5);
		gbc_tfUuid.fill = GridBagConstraints.BOTH;
		gbc_tfUuid.gridx = 4;
		gbc_tfUuid.gridy = 2;
		contentPanel.add(tfUuid, gbc_tfUuid);

		cbObjectLock = UIFactory.createJCheckBox(getI18nText("AbstractDataStoreCredentialsPanel.Label.ObjectLock"));
		cbObjectLock.setVisible(false);
		GridBagConstraints gbc_cbObjectLock = new GridBagConstraints();
		gbc_cbObjectLock.fill = GridBagConstraints.BOTH;
		gbc_cbObjectLock.insets = new Insets(0, 0, 5, 5);
		gbc_cbObjectLock.gridx = 2;
		gbc_cbObjectLock.gridy = 3;
		contentPanel.add(cbObjectLock, gbc_cbObjectLock);

		lblObjectLockIcon = UIFactory.createLabelWithIcon();
		lblObjectLockIcon.setToolTipText(getI18nText("Tooltip.Label.RetentionTime",
				ProgramExecuter.getHelpTagUrl(DataStoreFrame.class, "retentiontime")));
		lblObjectLockIcon.setVisible(false);
		GridBagConstraints gbc_lblObjectLockIcon = new GridBagConstraints();
		gbc_lblObjectLockIcon.gridwidth = 2;
		gbc_lblObjectLockIcon.fill = GridBagConstraints.BOTH;
		gbc_lblObjectLockIcon.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectLockIcon.gridx = 3;
		gbc_lblObjectLockIcon.gridy = 3;
		contentPanel.add(lblObjectLockIcon, gbc_lblObjectLockIcon);

		lblRetentionTime = UIFactory.createSepLabel(getI18nText("AbstractDataStoreCredentialsPanel.Label.RetentionTime"));
		// The retention label and field start disabled and only become editable while cbObjectLock
		// is checked, via the listener in initializeListener.
		lblRetentionTime.setEnabled(false);
		lblRetentionTime.setVisible(false);
		GridBagConstraints gbc_lblRetentionTime = new GridBagConstraints();
		gbc_lblRetentionTime.gridwidth = 2;
		gbc_lblRetentionTime.fill = GridBagConstraints.BOTH;
		gbc_lblRetentionTime.insets = new Insets(0, 15, 5, 5);
		gbc_lblRetentionTime.gridx = 2;
		gbc_lblRetentionTime.gridy = 4;
		contentPanel.add(lblRetentionTime, gbc_lblRetentionTime);

		tfRetentionTime = UIFactory.createJTextField();
		// The pattern given to the document matches every non-digit character.
		tfRetentionTime.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
		tfRetentionTime.setEnabled(false);
		tfRetentionTime.setVisible(false);
		GridBagConstraints gbc_tfRetentionTime = new GridBagConstraints();
		gbc_tfRetentionTime.insets = new Insets(0, 0, 5, 5);
		gbc_tfRetentionTime.fill = GridBagConstraints.BOTH;
		gbc_tfRetentionTime.gridx = 4;
		gbc_tfRetentionTime.gridy = 4;
		contentPanel.add(tfRetentionTime, gbc_tfRetentionTime);
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		cbObjectLock.addItemListener(e -> {
			// State change 1 is ItemEvent.SELECTED, so checking the box enables both retention
			// widgets and unchecking disables them again.
			lblRetentionTime.setEnabled(1 == e.getStateChange());
			tfRetentionTime.setEnabled(1 == e.getStateChange());
		});
	}

	/**
	 * Shows or hides the header, checkbox, icon and retention widgets together but leaves their
	 * enabled state alone. It needs doInitializeCustomWidgets to have run, because the fields are
	 * dereferenced without null checks.
	 */
	protected final void setObjectLockVisible(final boolean visible) {
		lblHeader.setVisible(visible);
		cbObjectLock.setVisible(visible);
		lblObjectLockIcon.setVisible(visible);
		lblRetentionTime.setVisible(visible);
		tfRetentionTime.setVisible(visible);
	}

	/**
	 * Returns null when the field was never built or holds only whitespace; otherwise returns the
	 * text as typed, without trimming.
	 */
	public final String getDatastoreUuid() {
		return tfUuid != null && StringUtils.isNotBlank(tfUuid.getText()) ? tfUuid.getText() : null;
	}

	/**
	 * Non-blank input is trimmed (" abc " becomes "abc"); null or whitespace-only input clears the
	 * field. It does nothing before the widgets exist.
	 */
	public final void setDatastoreUuid(final String uuid) {
		if (tfUuid != null) {
			tfUuid.setText(StringUtils.isNotBlank(uuid) ? StringUtils.trim(uuid) : "");
		}
	}

	/**
	 * Yields a value only while the box is checked and the field is non-blank, so text left in the
	 * field after unchecking reads as null.
	 */
	public final String getObjectLockRetentionTime() {
		return cbObjectLock != null && cbObjectLock.isSelected() && tfRetentionTime != null && StringUtils.isNotBlank(tfRetentionTime.getText())
				? tfRetentionTime.getText()
				: null;
	}

	public final void setObjectLockRetentionTime(final String retentionTime) {
		if (cbObjectLock != null) {
			// The box is checked exactly when retentionTime is non-blank. If the state changes,
			// the item listener fires and enables or disables the retention field to match.
			cbObjectLock.setSelected(StringUtils.isNotBlank(retentionTime));
		}
		if (tfRetentionTime != null) {
			tfRetentionTime.setText(retentionTime);
		}
	}

	/**
	 * Keeps the superclass verdict. When filtering is on and c is already persisted (non-null id),
	 * it also rejects sets used by another data store. Unsaved credentials skip the lookup, which
	 * would otherwise call equals on a null id.
	 */
	@Override
	protected boolean onPreAddToCredentialSetCB(Credentials c) {
		assert c != null;
		boolean canAdd = super.onPreAddToCredentialSetCB(c);
		if (canAdd && c.getId() != null && isFilterUsedCredentialSetsOnAdd()) {
			LocalDBConns connection = getConnection();
			assert connection != null;
			assert connection.getAccess() != null;
			List<DataStores> usedBy = getCredentialSetUsedBy(connection, c);
			canAdd = usedBy.size() == 0;
		}
		return canAdd;
	}

	/**
	 * Subclasses return false here to list credential sets even when other data stores already use
	 * them.
	 */
	protected boolean isFilterUsedCredentialSetsOnAdd() {
		return true;
	}

	/**
	 * Blocks saving while other data stores use the set. With showError, it lists their labels in
	 * an error dialog, or asks for confirmation when the change touches access or location.
	 * Without showError, only the usage check decides and the superclass is never consulted.
	 */
	@Override
	protected boolean onPreCredentialSetSave(LocalDBConns connection, Credentials original, Credentials c, boolean showError) {
		assert connection != null;
		assert original != null;
		assert c != null;
		List<DataStores> usedByDS = getCredentialSetUsedBy(connection, c);
		boolean canSave = usedByDS.size() == 0;
		if (showError) {
			if (!canSave) {
				// Joins display labels with ", ", for example stores A and B give "A, B", and
				// passes the count so the plural label can match.
				StringBuilder names = new StringBuilder();
				boolean first = true;
				for (DataStores ds : usedByDS) {
					if (!first) {
						names.append(", ");
					}
					names.append(ds.getDisplayLabel());
					first = false;
				}
				JXOptionPane.showMessageDialog(getParent(),
						getI18nText("AbstractDataStoreCredentialsPanel.Text.CannotSave", ModelUtils.getLabel(c),
								getI18nText("AbstractDataStoreCredentialsPanel.Label.Datastores", usedByDS.size()), names.toString()),
						getI18nText("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else {
				String cause = "";
				// Access counts as unchanged only if the access names match case-sensitively,
				// neither side gained or lost a secret, and the decrypted secrets are equal. For
				// example, a blank original secret with a newly entered one fails the second
				// clause and gives "AccessChanged".
				if (Strings.CS.equals(original.getAccessName(), c.getAccessName())
						&& !(StringUtils.isBlank(original.getSecret()) && StringUtils.isNotBlank(c.getSecret()))
						&& !(StringUtils.isNotBlank(original.getSecret()) && StringUtils.isBlank(c.getSecret())) && Strings.CS.equals(
								EncryptUtils.getInstance().decrypt(original.getSecret()), EncryptUtils.getInstance().decrypt(c.getSecret()))) {
					// With the same access, a different hostname, store name or path gives
					// "LocationChanged"; if nothing differs, cause stays empty.
					if (!Strings.CS.equals(original.getHostname(), c.getHostname())
							|| !Strings.CS.equals(original.getStoreName(), c.getStoreName())
							|| !Strings.CS.equals(original.getPath(), c.getPath())) {
						cause = "LocationChanged";
					}
				} else {
					cause = "AccessChanged";
				}
				// A non-blank cause picks the ConfirmSave key suffix, and only a Yes answer allows
				// the save; with no cause, the superclass decides.
				if (showError && StringUtils.isNotBlank(cause)) {
					int answer = JXOptionPane.showConfirmDialog(getParent(),
							getI18nText("AbstractDataStoreCredentialsPanel.Text.ConfirmSave." + cause, ModelUtils.getLabel(c),
									getI18nText("AbstractDataStoreCredentialsPanel.Label.Store")),
							getI18nText("Common.Title.Save"), JOptionPane.YES_NO_OPTION);
					canSave = JOptionPane.YES_OPTION == answer;
				} else {
					canSave = super.onPreCredentialSetSave(connection, original, c, showError);
				}
			}
		}
		return canSave;
	}

	/**
	 * Uses the same usage rule as saving: with showError, other users of the set are named in an
	 * error dialog, otherwise the superclass decides. Without showError, only the usage check
	 * counts.
	 */
	@Override
	protected boolean onPreCredentialSetDelete(LocalDBConns connection, Credentials c, boolean showError) {
		assert connection != null;
		assert c != null;
		List<DataStores> usedByDS = getCredentialSetUsedBy(connection, c);
		boolean canDelete = usedByDS.size() == 0;
		if (showError) {
			if (!canDelete) {
				StringBuilder names = new StringBuilder();
				boolean first = true;
				for (DataStores ds : usedByDS) {
					if (!first) {
						names.append(", ");
					}
					names.append(ds.getDisplayLabel());
					first = false;
				}
				JXOptionPane.showMessageDialog(getParent(),
						getI18nText("AbstractDataStoreCredentialsPanel.Text.CannotDelete", ModelUtils.getLabel(c),
								getI18nText("AbstractDataStoreCredentialsPanel.Label.Datastores", usedByDS.size()), names.toString()),
						getI18nText("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			} else {
				canDelete = super.onPreCredentialSetDelete(connection, c, showError);
			}
		}
		return canDelete;
	}

	/**
	 * Collects the data stores whose credential id equals c's id, leaving out the store whose PK
	 * is the container's current data object, so a set used only by the store being edited counts
	 * as free. For example, with stores A and B both on credential 7, editing A, and c's id 7, the
	 * result is [B]. It needs c.getId() to be non-null.
	 */
	private List<DataStores> getCredentialSetUsedBy(LocalDBConns connection, Credentials c) {
		assert connection != null;
		assert c != null;
		ICredentialsPanelContainer container = getParentContainer();
		assert container != null;
		ArrayList<DataStores> usedByDS = new ArrayList<>();
		List<DataStores> datastores = connection.getAccess().getDataStores();
		for (DataStores ds : datastores) {
			if (!ds.getPK().equals(container.getDataObjectPK()) && c.getId().equals(ds.getCredentialId())) {
				usedByDS.add(ds);
			}
		}
		return usedByDS;
	}

}
