/*
 * Edits one user permission entry, made of a user, a client and a role, on behalf of a parent
 * UsersDialog, either creating a new entry or changing an existing one. When the window opens, a
 * background thread reads the user and client lists from the parent's policy. The three combo
 * boxes are then filled on the event thread, and the stored values are selected. Edits set the
 * shared changed flag. Apply validates the input, builds a trimmed PolicyDataDto and passes it to
 * the parent's addEntry or modifyEntry, which leaves the dialog in edit mode with that entry as
 * its saved state. OK applies and then closes, Delete removes the saved entry and closes, and
 * every close saves the window bounds first.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SingleUsersDialog extends JDialog {

	private static final long serialVersionUID = -1832564655421821321L;

	/**
	 * Logger used only by the key listeners to trace typed characters.
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	private JButton btnHelp;
	private JButton buttonApply;
	private JButton buttonDelete;
	private JButton buttonOK;
	private JCancelButton buttonCancel;
	private JComboBox<String> comboBoxClient;
	private JComboBox<String> comboBoxPermission;
	private JComboBox<String> comboBoxUser;
	private JPanel buttonPanel;
	private JPanel centerPanel;
	private JPanel jContentPane;
	private JPanel panelSouth;
	private JPanel panelSouthEast;
	private JPanel panelSouthWest;
	/**
	 * The entry as last saved: the key passed to the parent's modifyEntry and removeEntry. It
	 * stays null in insert mode until the first successful apply.
	 */
	private PolicyDataDto oldPolicyData;
	private SepLabel labelClient;
	private SepLabel labelPermission;
	private SepLabel labelUser;

	/**
	 * Client to select once the lists are filled; it is refreshed after each successful apply.
	 */
	private String client;

	private String permissionType;

	private String user;

	private StringComboBoxModel stringComboBoxModelClient;

	private StringComboBoxModel stringComboBoxModelPermission;

	private StringComboBoxModel stringComboBoxModelUser;
	/**
	 * Parent dialog that owns the policy: it supplies the user and client lists and receives the
	 * added, modified and removed entries.
	 */
	private UsersDialog father;

	/**
	 * Set by any item change or key typed in the combo boxes and cleared after a successful apply.
	 * While it is false, doApply skips validation and saving and returns true.
	 */
	boolean changed = false;
	/**
	 * True only while creating a new entry; the first successful apply switches it to false, so
	 * later applies call modifyEntry instead of addEntry.
	 */
	private boolean isInsertMode = false;

	private final String labelApply = I18n.get("Button.Apply");
	private final String labelCancel = I18n.get("Button.Cancel");
	private final String labelDelete = I18n.get("Button.Delete");
	private final String labelOK = I18n.get("Button.Ok");

	private final String stringClient = I18n.get("SingleUsersDialog.String.Client");
	private final String stringPermission = I18n.get("Label.Role");
	private final String stringUser = I18n.get("Label.User");
	protected SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
	protected String typedItem;

	/**
	 * Edit mode: policyData must be non-null because its user, client and role are read at once as
	 * the values to preselect.
	 */
	public SingleUsersDialog(UsersDialog father, PolicyDataDto policyData) throws HeadlessException {
		super(father);
		this.father = father;
		this.oldPolicyData = policyData;
		setUser(policyData.getUser());
		setClient(policyData.getClient());
		setPermissionType(policyData.getPerm());
		this.isInsertMode = false;
		this.setTitle(I18n.get("SingleUsersDialog.Title.UsersPermission"));
		this.setName(getTitle());
		this.initialize();
	}

	/**
	 * Insert mode: no saved entry exists yet, so Delete is disabled. Calling the lazy getter here
	 * creates the button early, and getButtonPanel later reuses that same instance.
	 */
	public SingleUsersDialog(Window parent, UsersDialog father) {
		super(parent);
		this.father = father;
		this.isInsertMode = true;
		this.setTitle(I18n.get("SingleUsersDialog.Title.NewUsersPermission"));
		this.setName(getTitle());
		this.getButtonDelete().setEnabled(false);
		this.initialize();
	}

	/**
	 * Registers the open and close handling and restores the saved bounds, falling back to
	 * centring on screen when none can be retrieved.
	 */
	private void initialize() {
		this.setMinimumSize(new Dimension(400, 240));
		this.setContentPane(getJContentPane());
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// The lists are read off the event thread so the dialog can paint while the
				// parent's policy is queried. fillComboboxes then moves the model updates back
				// onto the event thread.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						fillComboboxes();
					}
				});
				t.start();
				// Focus goes to the user box only when the title starts with the localized text
				// for Button.New; every other title puts focus on Cancel.
				if (getTitle().startsWith(I18n.get("Button.New")))
					getComboBoxUser().requestFocus();
				else
					getButtonCancel().requestFocus();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Routes the window close through the same path as Cancel, so the bounds are saved
				// before disposal.
				doDisposeAction();
			}
		});

		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getJPanel() {
		if (centerPanel == null) {
			centerPanel = UIFactory.createJPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Six columns: two 10-pixel margins on the left, the label column, the combo column
			// and a 10-pixel right margin. Only the combo column has weight 1.0, so it alone
			// absorbs extra width.
			gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 10, 0 };
			// Row 0 is a 20-pixel top spacer and row 5 a 10-pixel bottom spacer. The header sits
			// in row 1, and user, client and role occupy rows 2 to 4.
			gridBagLayout.rowHeights = new int[] { 20, 0, 10, 0, 0, 10, 0 };
			gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			centerPanel.setLayout(gridBagLayout);
			GridBagConstraints gbc_lblProperties = new GridBagConstraints();
			gbc_lblProperties.fill = GridBagConstraints.HORIZONTAL;
			// The header spans columns 1 to 3, wider than the label and combo pairs below it.
			gbc_lblProperties.gridwidth = 3;
			gbc_lblProperties.insets = new Insets(0, 0, 5, 5);
			gbc_lblProperties.gridx = 1;
			gbc_lblProperties.gridy = 1;
			centerPanel.add(lblProperties, gbc_lblProperties);

			labelUser = UIFactory.createSepLabel(stringUser);
			GridBagConstraints gbc_labelUser = new GridBagConstraints();
			gbc_labelUser.fill = GridBagConstraints.VERTICAL;
			gbc_labelUser.anchor = GridBagConstraints.EAST;
			gbc_labelUser.insets = new Insets(0, 0, 5, 5);
			gbc_labelUser.gridx = 2;
			gbc_labelUser.gridy = 2;
			centerPanel.add(labelUser, gbc_labelUser);
			GridBagConstraints gbc_comboBoxUser = new GridBagConstraints();
			gbc_comboBoxUser.fill = GridBagConstraints.BOTH;
			gbc_comboBoxUser.insets = new Insets(0, 0, 5, 5);
			gbc_comboBoxUser.gridx = 3;
			gbc_comboBoxUser.gridy = 2;
			centerPanel.add(getComboBoxUser(), gbc_comboBoxUser);

			labelClient = UIFactory.createSepLabel(stringClient);
			GridBagConstraints gbc_labelClient = new GridBagConstraints();
			gbc_labelClient.anchor = GridBagConstraints.EAST;
			gbc_labelClient.fill = GridBagConstraints.VERTICAL;
			gbc_labelClient.insets = new Insets(0, 0, 5, 5);
			gbc_labelClient.gridx = 2;
			gbc_labelClient.gridy = 3;
			centerPanel.add(labelClient, gbc_labelClient);
			GridBagConstraints gbc_comboBoxClient = new GridBagConstraints();
			gbc_comboBoxClient.fill = GridBagConstraints.BOTH;
			gbc_comboBoxClient.insets = new Insets(0, 0, 5, 5);
			gbc_comboBoxClient.gridx = 3;
			gbc_comboBoxClient.gridy = 3;
			centerPanel.add(getComboBoxClient(), gbc_comboBoxClient);

			labelPermission = UIFactory.createSepLabel(stringPermission);
			GridBagConstraints gbc_labelPermission = new GridBagConstraints();
			gbc_labelPermission.fill = GridBagConstraints.VERTICAL;
			gbc_labelPermission.anchor = GridBagConstraints.EAST;
			gbc_labelPermission.insets = new Insets(0, 0, 5, 5);
			gbc_labelPermission.gridx = 2;
			gbc_labelPermission.gridy = 4;
			centerPanel.add(labelPermission, gbc_labelPermission);
			GridBagConstraints gbc_comboBoxPermission = new GridBagConstraints();
			gbc_comboBoxPermission.insets = new Insets(0, 0, 5, 5);
			gbc_comboBoxPermission.fill = GridBagConstraints.BOTH;
			gbc_comboBoxPermission.gridx = 3;
			gbc_comboBoxPermission.gridy = 4;
			centerPanel.add(getComboBoxPermission(), gbc_comboBoxPermission);
		}
		return centerPanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UIFactory.createJPanel();
			// panelSouthEast is created and given a layout here but is never added to any
			// container.
			panelSouthEast = UIFactory.createJPanel();
			panelSouthEast.setLayout(new BorderLayout(0, 0));
			buttonPanel.add(getButtonOK(), null);
			buttonPanel.add(getButtonApply(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * Help button on the left, action buttons on the right.
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = UIFactory.createJPanel();
			panelSouth.setLayout(new BorderLayout(0, 0));
			panelSouth.add(getPanelSouthWest(), BorderLayout.WEST);
			panelSouth.add(getButtonPanel(), BorderLayout.EAST);
		}
		return panelSouth;
	}

	public JPanel getPanelSouthWest() {
		if (panelSouthWest == null) {
			panelSouthWest = UIFactory.createJPanel();
			panelSouthWest.add(getBtnHelp());
		}
		return panelSouthWest;
	}

	private JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = UIFactory.createJButton(labelApply);
			buttonApply.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doApply();
				}
			});
		}
		return buttonApply;
	}

	/**
	 * Returns false when validation fails, which doOK uses to keep the dialog open. User and
	 * client are checked for null or empty text, and the role only for a selection index of at
	 * least zero. Each failure shows an error, resets the wait cursor and leaves all state
	 * unchanged.
	 */
	protected boolean doApply() {
		if (!this.changed)
			return true;
		this.getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String s = (String) this.getComboBoxUser().getSelectedItem();
		if ((s == null) || (s.length() == 0)) {
			JXOptionPane.showMessageDialog(SingleUsersDialog.this, I18n.get("SingleUsersDialog.PleaseSelectOrEnterUser"),
					getTitle(), JXOptionPane.ERROR_MESSAGE);
			this.getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		s = (String) this.getComboBoxClient().getSelectedItem();
		if (s == null || s.length() == 0) {
			JXOptionPane.showMessageDialog(SingleUsersDialog.this,
					I18n.get("SingleUsersDialog.PleaseSelectOrEnterClient"), getTitle(), JXOptionPane.ERROR_MESSAGE);
			this.getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		if (this.getComboBoxPermission().getSelectedIndex() < 0) {
			JXOptionPane.showMessageDialog(SingleUsersDialog.this,
					I18n.get("SingleUsersDialog.PleaseSelectPermission"), getTitle(), JXOptionPane.ERROR_MESSAGE);
			this.getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		// A fresh DTO is built rather than mutating oldPolicyData, because the parent still needs
		// the old entry to find what to modify. For example, an entered client "host1 " is stored
		// as "host1".
		PolicyDataDto policyData = new PolicyDataDto();
		String client = (String) this.getComboBoxClient().getSelectedItem();
		policyData.setClient(client.trim());
		policyData.setUser(((String) this.getComboBoxUser().getSelectedItem()).trim());
		policyData.setPerm(((String) this.getComboBoxPermission().getSelectedItem()).trim());
		// After the first add, the dialog turns into an edit dialog for the entry it just created.
		// The title changes and Delete becomes available, so a second Apply modifies that entry
		// rather than adding a duplicate.
		if (isInsertMode) {
			this.father.addEntry(policyData);
			this.isInsertMode = false;
			this.setTitle(I18n.get("SingleUsersDialog.Title.UsersPermission"));
			this.setName(getTitle());
			this.getButtonDelete().setEnabled(true);
		} else {
			this.father.modifyEntry(this.oldPolicyData, policyData);
		}
		// The stored values follow the saved entry, so a later refill of the lists reselects what
		// was last applied.
		setPermissionType(policyData.getPerm());
		setUser(policyData.getUser());
		setClient(policyData.getClient());
		this.oldPolicyData = policyData;
		this.changed = false;
		this.getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;

	}

	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createJButton(labelDelete);
			buttonDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doDelete();
				}
			});
		}
		return buttonDelete;
	}

	/**
	 * The dialog closes after the question whichever answer is given; only a confirming answer
	 * removes the entry.
	 */
	private void doDelete() {
		this.getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String yes = I18n.get("SingleUsersDialog.Yes");
		String no = I18n.get("Label.No");
		Object[] options = { yes, no };
		int answer = JXOptionPane.showOptionDialog(this,
				I18n.get("SingleUsersDialog.Dialog.DoYouReallyWantToDeleteThisPermission"),
				this.getTitle() + I18n.get("SingleUsersDialog.Dialog.Delete"), JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, null, options, no);
		if (answer == JXOptionPane.OK_OPTION) {
			// The entry to remove is the one last saved (oldPolicyData), so unsaved edits do not
			// change which entry is targeted.
			this.father.removeEntry(this.oldPolicyData);
		}
		this.getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.doDisposeAction();
	}

	JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = UIFactory.createCancelButton();
			buttonCancel.setText(labelCancel);
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * Saving the bounds before dispose lets initialize restore the same size and position the next
	 * time the dialog opens. Any exception from either step is discarded.
	 */
	void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = UIFactory.createJButton(labelOK);
			buttonOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doOK();
				}
			});
		}
		return buttonOK;
	}

	/**
	 * Closes only when doApply succeeds. With no changes, doApply returns true at once, so OK
	 * simply closes.
	 */
	protected void doOK() {
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (doApply()) {
			this.doDisposeAction();
		}
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private JComboBox<String> getComboBoxPermission() {
		if (comboBoxPermission == null) {
			comboBoxPermission = UIFactory.createJComboBox();
			// Shows up to seven rows before scrolling; the role list has only four items.
			comboBoxPermission.setMaximumRowCount(7);
			comboBoxPermission.setModel(getStringComboBoxModelPermission());
			comboBoxPermission.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					changed = true;
				}
			});
		}
		return comboBoxPermission;
	}

	JComboBox<String> getComboBoxUser() {
		if (comboBoxUser == null) {
			comboBoxUser = UIFactory.createJComboBox();
			comboBoxUser.setMaximumRowCount(7);
			// Editable, so a user not yet in the policy's list can be typed in. The key listener
			// marks such typing as a change.
			comboBoxUser.setEditable(true);
			comboBoxUser.setModel(getStringComboBoxModelUser());
			comboBoxUser.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					changed = true;
				}
			});
			// Overrides the shared SymKey handler with its own debug message; both set changed.
			comboBoxUser.addKeyListener(new SymKey() {
				@Override
				public void keyTyped(KeyEvent event) {
					final String method = "keyTyped";
					log.debug(method, "comboBoxUser keyTyped " + event.getKeyChar());
					changed = true;
				}
			});
		}
		return comboBoxUser;
	}

	private JComboBox<String> getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = UIFactory.createJComboBox();
			comboBoxClient.setMaximumRowCount(7);
			comboBoxClient.setEditable(true);
			comboBoxClient.setModel(getStringComboBoxModelClient());
			comboBoxClient.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					changed = true;
				}
			});
			// The client box uses SymKey's hook but overrides it without logging.
			comboBoxClient.addKeyListener(new SymKey() {
				@Override
				public void keyTyped(KeyEvent event) {
					changed = true;
				}
			});
			// The editor component is cast to JTextField to replace its document. The new document
			// is limited to ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH and given a pattern that
			// matches any character other than letters, digits, underscore, dot and hyphen.
			Component c = comboBoxClient.getEditor().getEditorComponent();
			((JTextField) c)
					.setDocument(new LimitedStringControlDocument(ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH, 0,
							"[^a-zA-Z0-9_\\.-]"));
		}
		return comboBoxClient;
	}

	/**
	 * Fills the lists and then selects the stored values in a thread of its own, as the window
	 * listener does when the dialog opens (for the listener split out of the older dialog).
	 */
	void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fillComboboxes();
			}
		}).start();
	}

	/**
	 * Must run after the models are filled, otherwise the stored values have no matching items to
	 * select. In insert mode all three stored values are null.
	 */
	private void setSelectedValues() {
		getComboBoxClient().setSelectedItem(getClient());
		getComboBoxUser().setSelectedItem(getUser());
		getComboBoxPermission().setSelectedItem(getPermissionType());
	}

	/**
	 * The two list reads run on the calling background thread. All Swing model changes are queued
	 * to the event thread in one runnable, so the filling and the final selection happen in that
	 * order.
	 */
	private void fillComboboxes() {
		final List<String> users = father.getPolicy().getUsers();
		final List<String> clients = father.getPolicy().getClients();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillComboboxPermission();
				fillComboboxUser(users);
				fillComboboxClient(clients);
				setSelectedValues();
			}
		});
	}

	private void fillComboboxClient(List<String> vector) {
		// Unlike the user list, this list is not checked for null or empty before conversion.
		String[] items = vector.toArray(new String[vector.size()]);
		getStringComboBoxModelClient().setItems(items);
	}

	private void fillComboboxUser(List<String> vector) {
		// An empty or missing user list leaves the user model as it is. The box stays editable, so
		// a name can still be typed.
		if (vector == null || vector.isEmpty())
			return;
		String[] items = vector.toArray(new String[vector.size()]);
		getStringComboBoxModelUser().setItems(items);
	}

	/**
	 * The four roles are fixed in this order, independent of the policy data.
	 */
	private void fillComboboxPermission() {
		String[] items = new String[4];
		items[0] = "admin";
		items[1] = "operator";
		items[2] = "restore";
		items[3] = "backup";
		getStringComboBoxModelPermission().setItems(items);
	}

	private StringComboBoxModel getStringComboBoxModelPermission() {
		if (stringComboBoxModelPermission == null) {
			stringComboBoxModelPermission = new StringComboBoxModel();
		}
		return stringComboBoxModelPermission;
	}

	private StringComboBoxModel getStringComboBoxModelUser() {
		if (stringComboBoxModelUser == null) {
			stringComboBoxModelUser = new StringComboBoxModel();
		}
		return stringComboBoxModelUser;
	}

	private StringComboBoxModel getStringComboBoxModelClient() {
		if (stringComboBoxModelClient == null) {
			stringComboBoxModelClient = new StringComboBoxModel();
		}
		return stringComboBoxModelClient;
	}

	public JButton getBtnHelp() {
		if (btnHelp == null) {
			// The info button is built for this class, so its help is tied to this dialog.
			btnHelp = UIFactory.createInfoButton(getClass());
			btnHelp.setSize(new Dimension(131, 22));
			btnHelp.setLocation(new Point(228, 87));
			// This call replaces the size and location set on the two lines before it.
			btnHelp.setBounds(196, 15, 22, 22);
			btnHelp.setText(null);
		}
		return btnHelp;
	}

	private String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	private String getPermissionType() {
		return permissionType;
	}

	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	private String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Shared key listener: logs each typed character and marks the dialog as changed. The combo
	 * boxes subclass it to vary the logging.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			final String method = "keyTyped";
			log.debug(method, "SymKey keyTyped " + event.getKeyChar());
			changed = true;
		}
	}
}
