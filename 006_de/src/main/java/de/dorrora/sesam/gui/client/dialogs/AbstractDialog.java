/*
 * Builds a Swing dialog whose subclasses supply the content panel, an optional icon and the button
 * settings through overridable hooks. The constructor runs initialize (icon WEST, content CENTER,
 * buttons SOUTH), then onInitializeDone, initializeListener and initializeWindowListener. It then
 * restores saved bounds through Placer, or centers the dialog on screen. When the window opens,
 * the title and focus are set, and with a connection an AbstractDataMessagePanel content is
 * filled. OK, Cancel and the window close all end in doDisposeAction, which saves the bounds
 * before disposing. The cancelled flag records how the dialog was left, so callers can read it
 * afterwards.
 */
package de.dorrora.sesam.gui.client.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import lombok.Getter;
import lombok.Setter;

/**
 * T is the concrete content panel type, so getContentPanel returns it without a cast.
 */
public abstract class AbstractDialog<T extends JPanel> extends JDialog implements IInitialFocusProvider {

	private static final long serialVersionUID = 1720391071599115007L;

	private T contentPanel;
	private JPanel iconPanel;
	@Getter @Setter
	private JLabel lblIcon;
	protected JPanel buttonPanel;
	/**
	 * Being transient, the connection is null after deserialization, and fillDialog then does
	 * nothing.
	 */
	private transient LocalDBConns connection;
	/**
	 * Starts false; the window closing event and Cancel set it true, OK sets it false.
	 */
	private boolean cancelled;


	public AbstractDialog() {
		// With no owner the dialog gets the application icons, and with no connection fillDialog
		// skips loading data.
		this(null, null);
	}

	public AbstractDialog(Window owner, LocalDBConns connection) {
		super(owner);
		// Stored before initialize because subclasses read getConnection() inside
		// doCreateContentPanel, as CapsDialog does.
		this.connection = connection;
		// These hooks run inside the superclass constructor, before subclass field initializers,
		// so overrides must not rely on subclass instance fields.
		initialize();
		onInitializeDone();
		initializeListener();
		initializeWindowListener();

		// When Placer restores no stored bounds, the dialog falls back to the screen center.
		if (!Placer.retrieveBounds(this)) {
			// Default position for dialog ...
			Placer.centerScreen(this);
		}
	}

	protected void initialize() {
		// A modal dialog uses DEFAULT_MODALITY_TYPE; otherwise input to other windows is not
		// blocked.
		setModalityType(isCreateDialogModal() ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
		setResizable(isCreateDialogResizable());
		if (getOwner() == null) {
			setIconImages(UIFactory.getAppIcons());
		}

		setMinimumSize(UIFactory.verifyDimension(getDefaultMinimumSize()));
		setPreferredSize(UIFactory.verifyDimension(getDefaultPreferredSize()));

		// The constructor's Placer call afterwards replaces this placement.
		setLocationRelativeTo(getOwner());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel contentPane = UIFactory.createJPanel();
		contentPane.setLayout(new BorderLayout(0, 0));

		// The icon panel exists only when getInitialIcon is non-null; setIcon can add it later.
		boolean hasIconPanel = getInitialIcon() != null;
		if (hasIconPanel) {
			iconPanel = doCreateIconPanel();
			assert iconPanel != null;
			contentPane.add(iconPanel, BorderLayout.WEST);
		}
		contentPanel = doCreateContentPanel();
		assert contentPanel != null;
		contentPane.add(contentPanel, BorderLayout.CENTER);

		buttonPanel = doCreateButtonPanel();
		assert buttonPanel != null;
		// Listeners are wired even if the panel is hidden below, so OK and Cancel still work when
		// triggered from code.
		configureButtonPanel(buttonPanel);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		buttonPanel.setVisible(isButtonPanelVisible());

		setContentPane(contentPane);
	}

	protected void onInitializeDone() {
	}

	protected void initializeListener() {
		// NOP (override if needed ...)
	}

	protected void initializeWindowListener() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				doOpenAction(e);
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// The flag is set before doClosingAction, so it is true even when
				// DO_NOTHING_ON_CLOSE stops the dispose.
				cancelled = true;
				doClosingAction(e);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				doClosedAction(e);
			}
		});
	}

	protected void initializeDialogTitle() {
		String title = getDialogTitle();
		assert title != null;
		setTitle(title);
	}

	protected void initializeFocus() {
		T contentPanel = getContentPanel();
		Component c = null;
		if (contentPanel instanceof IInitialFocusProvider) { // The content panel's own focus component takes precedence
			c = ((IInitialFocusProvider) contentPanel).getInitialFocusComponent();
		}
		// Fallback is the dialog's own choice, by default the OK button.
		if (c == null) {
			c = getInitialFocusComponent();
		}
		if (c != null) {
			c.requestFocusInWindow();
		}
	}

	@Override
	public Component getInitialFocusComponent() {
		Component c = null;
		// Only a DefaultButtonPanel is known here; any other button panel yields null and no focus
		// is requested.
		if (getButtonPanel() instanceof DefaultButtonPanel) {
			c = ((DefaultButtonPanel) getButtonPanel()).getButtonOk();
		}
		return c;
	}

	protected Dimension getDefaultMinimumSize() {
		return new Dimension(320, 240);
	}

	protected Dimension getDefaultPreferredSize() {
		return null;
	}

	protected String getDialogTitle() {
		return I18n.get("AbstractDialog.Title");
	}

	protected boolean isCreateDialogModal() {
		return false;
	}

	protected boolean isCreateDialogResizable() {
		return true;
	}

	protected abstract T doCreateContentPanel();

	public final T getContentPanel() {
		return contentPanel;
	}

	/**
	 * Besides returning the panel, this assigns iconPanel itself; its GridBag layout has one cell
	 * whose row takes all extra height.
	 */
	protected JPanel doCreateIconPanel() {
		iconPanel = UIFactory.createJPanel();
		GridBagLayout gbl_iconPanel = new GridBagLayout();
		gbl_iconPanel.columnWidths = new int[] { 0, 0 };
		gbl_iconPanel.rowHeights = new int[] { 0, 0 };
		gbl_iconPanel.columnWeights = new double[]{ 0.0, Double.MIN_VALUE };
		gbl_iconPanel.rowWeights = new double[]{ 1.0, Double.MIN_VALUE };
		iconPanel.setLayout(gbl_iconPanel);

		doCreateIconLabel(iconPanel);
		return iconPanel;
	}

	public final JPanel getIconPanel() {
		return iconPanel;
	}

	protected void doCreateIconLabel(JPanel iconPanel) {
		assert iconPanel != null;
		lblIcon = UIFactory.createJLabel(getInitialIcon());
		lblIcon.setBorder(null);
		lblIcon.setHorizontalAlignment(getIconHorizontalAlignment());
		lblIcon.setVerticalAlignment(getIconVerticalAlignment());
		// A 32 by 32 icon pins the label's minimum and maximum size to 32 by 32, so the layout
		// neither stretches nor shrinks it.
		if (lblIcon.getIcon() != null) {
			Dimension d = new Dimension(lblIcon.getIcon().getIconWidth(), lblIcon.getIcon().getIconHeight());
			lblIcon.setMaximumSize(d);
			lblIcon.setMinimumSize(d);
		}
		GridBagConstraints gbc_icon = new GridBagConstraints();
		// Default insets are 20 pixels at the top and 10 on the left.
		gbc_icon.insets = getIconInsets();
		gbc_icon.fill = GridBagConstraints.BOTH;
		gbc_icon.gridx = 0;
		gbc_icon.gridy = 0;
		iconPanel.add(lblIcon, gbc_icon);
	}

	protected Icon getInitialIcon() {
		return null;
	}

	public void setIcon(Icon icon) {
		// A null icon with no panel is a no-op; a non-null icon on a dialog built without one
		// creates the panel on demand and adds it WEST.
		if (iconPanel == null && icon == null) {
			return;
		}
		if (iconPanel == null) {
			iconPanel = doCreateIconPanel();
			assert iconPanel != null;
			assert getContentPanel() != null;
			getContentPane().add(iconPanel, BorderLayout.WEST);
		}
		// lblIcon stays null if an override of doCreateIconPanel skips doCreateIconLabel; a null
		// icon shrinks the label to 0 by 0.
		if (lblIcon != null) {
			lblIcon.setIcon(icon);
			Dimension d = icon != null ? new Dimension(icon.getIconWidth(), icon.getIconHeight()) : new Dimension(0, 0);
			assert d != null;
			lblIcon.setMaximumSize(d);
			lblIcon.setMinimumSize(d);
		}
		// pack resizes the dialog to the new icon width.
		pack();
	}

	protected int getIconHorizontalAlignment() {
		return SwingConstants.CENTER;
	}

	protected int getIconVerticalAlignment() {
		return SwingConstants.TOP;
	}

	protected Insets getIconInsets() {
		return new Insets(20, 10, 0, 0);
	}

	protected JPanel doCreateButtonPanel() {
		return new DefaultButtonPanel(getDefaultButtonPanelConfiguration());
	}

	protected void configureButtonPanel(JPanel buttonPanel) {
		assert buttonPanel != null;
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel defaultButtonPanel = (DefaultButtonPanel) buttonPanel;
			// Only a DefaultButtonPanel is wired here; other button panels must attach their own
			// listeners.
			defaultButtonPanel.getButtonCancel().addActionListener(this::onCancelButtonClicked);
			defaultButtonPanel.getButtonOk().addActionListener(this::onOkButtonClicked);
		}
	}

	protected int[] getDefaultButtonPanelConfiguration() {
		return new int[] { 4, 5 };
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	protected boolean isButtonPanelVisible() {
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	protected void onCancelButtonClicked(ActionEvent e) {
		// The flag is set before dispose, so a caller reading isCancelled after a modal dialog
		// returns sees the final state.
		setCancelled(true);
		doDisposeAction(e);
	}

	protected void onOkButtonClicked(ActionEvent e) {
		setCancelled(false);
		doDisposeAction(e);
	}

	/**
	 * The title is set on open, not in the constructor, so getDialogTitle overrides can use
	 * subclass state.
	 */
	protected void doOpenAction(WindowEvent e) {
		initializeDialogTitle();
		initializeFocus();

		if (getContentPanel() instanceof AbstractMessagePanel) {
			((AbstractMessagePanel) getContentPanel()).doOpenAction(e);
		}

		fillDialog();
	}

	protected void doClosingAction(AWTEvent e) {
		// Under DO_NOTHING_ON_CLOSE the panel hook and dispose are skipped and closing is left to
		// other code.
		if (WindowConstants.DO_NOTHING_ON_CLOSE == getDefaultCloseOperation()) {
			return;
		}

		if (getContentPanel() instanceof AbstractMessagePanel) {
			((AbstractMessagePanel) getContentPanel()).doClosingAction(e);
		}
		doDisposeAction(e);
	}

	protected void doClosedAction(WindowEvent e) {
		if (getContentPanel() instanceof AbstractMessagePanel) {
			((AbstractMessagePanel) getContentPanel()).doClosedAction(e);
		}
	}

	protected void doDisposeAction(AWTEvent e) {
		// Bounds are saved first, so the next dialog of this kind restores them in its
		// constructor.
		Placer.saveBounds(this);
		dispose();
	}

	protected final void setConnection(LocalDBConns connection) {
		this.connection = connection;
	}

	protected final LocalDBConns getConnection() {
		return connection;
	}

	protected void fillDialog() {
		LocalDBConns connection = getConnection();
		// Without a connection nothing is loaded; otherwise an AbstractDataMessagePanel content
		// receives it and then fills itself.
		if (connection == null) {
			return;
		}
		T contentPanel = getContentPanel();
		if (contentPanel instanceof AbstractDataMessagePanel) {
			((AbstractDataMessagePanel) contentPanel).setConnection(connection);
			((AbstractDataMessagePanel) contentPanel).fillPanel();
		}
	}
}
