/*
 * Builds the restore wizard window: a modeless JIDE wizard dialog that creates its pages lazily,
 * each page getting this dialog as its owner. The page sequence is set up once in setupWizard, and
 * the setupFor* methods later trim it and redirect the next page. setVisible checks access before
 * the dialog appears: when the server requires a login for the restore wizard, a user without
 * super-user rights must log in and belong to a group named "RESTORE". Closing, from the window or
 * from Cancel, saves the window bounds and then disposes both this dialog and its hidden owner
 * frame.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.logon.AuthenticationCredentialsDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public class RestoreWizardDialog extends WizardDialog implements RestoreWizardInterface {

	private static final long serialVersionUID = -2524958041408199386L;

	private final ContextLogger logger = new ContextLogger(getClass());

	/**
	 * Static, so all instances share it; every setVisible call replaces it with the current master
	 * connection, and getDbConnection returns null until the first such call.
	 */
	private static LocalDBConns connection;

	private RestoreWizard rwParent;

	private PageList pageList;

	private JButton storeButton;
	private JButton storeAsTemplateButton;
	private JButton startButton;
	private JButton uMountExchangeButton;

	private IntroPage introPage;
	private FilterPage filterPage;
	private TasksPage tasksPage;
	private VMDKPage vmdkPage;
	private FilesPage filesPage;
	private PatternPage patternPage;
	private StartPage startPage;
	private SummaryPage summaryPage;
	private LogPage logPage;

	private RWComponents rwComponents;

	private NeverVisibleFrame dummyFrame;

	/**
	 * The dialog is modeless, so other windows stay usable while it is open. This constructor adds
	 * no pages; only the three-argument constructor calls setupWizard.
	 */
	public RestoreWizardDialog(NeverVisibleFrame dummyFrame, String title) {
		super(dummyFrame, title);
		this.dummyFrame = dummyFrame;
		setResizable(true);
		setModalityType(Dialog.ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * The parent is stored before setupWizard runs, so pages created there can already reach it
	 * through getRWParent.
	 */
	public RestoreWizardDialog(RestoreWizard parent, NeverVisibleFrame dummyFrame, String title) {
		this(dummyFrame, title);
		setRwParent(parent);
		setupWizard();
	}

	private void adjustSize() {

		setMinimumSize(UIFactory.verifyDimension(new Dimension(1000, 860)));

		// Saved bounds take precedence; the dialog is centered only when none could be restored.
		if (Placer.retrieveBounds(this) == false) {
			Placer.centerScreen(this);
		}

		this.requestFocus();
	}

	private void setupWizard() {

		// This is a static call on WizardStyle rather than a setting on this dialog, and it runs
		// before any page is appended.
		WizardStyle.setStyle(2);
		this.setTitle(LuceneSearchStrings.DIALOG_TITLE);
		this.setName(LuceneSearchStrings.DIALOG_TITLE);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		adjustSize();

		// The window-close path and the Cancel action both go through doDisposeAction, so the
		// bounds are saved however the wizard is closed.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});

		// Initial order is intro, filter, tasks, files, start, summary; the VMDK, pattern and log
		// pages are not in the list and exist only once their getters are called.
		getPageList().append(getIntroPage());
		getPageList().append(getFilterPage());
		getPageList().append(getTasksPage());

		getPageList().append(getFilesPage());

		getPageList().append(getStartPage());
		getPageList().append(getSummaryPage());
		setPageList(getPageList());
		// With the steps pane locked, pages can only be changed with the Back and Next buttons.
		setStepsPaneNavigable(false);
		// Next from the intro leads to the filter page unless a setupFor* method later points it
		// at the start page.
		setNextPage(getFilterPage());

		setCancelAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText", getLocale())) {
			private static final long serialVersionUID = -8985717484005474067L;

			@Override
			public void actionPerformed(ActionEvent e) {
				doDisposeAction();
			}
		});

		this.setResizable(true);
	}

	/**
	 * Bounds are saved before disposal. An exception from either call is printed and swallowed,
	 * and if saveBounds throws, onDispose is not reached.
	 */
	public void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			onDispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ButtonPanel getButtonPanel() {
		return super.getButtonPanel();
	}

	@Override
	public PageList getPageList() {
		if (pageList == null) {
			pageList = new PageList();
		}
		return pageList;
	}

	@Override
	public IntroPage getIntroPage() {
		// The description given to the page is the base intro text followed by localized
		// paragraphs separated by blank lines, with a space joining sentences in the same
		// paragraph; the plain description assigned first is overwritten.
		if (introPage == null) {
			String title = RestoreWizardStrings.TITLE_INTRO_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_INTRO_PAGE;
			StringBuilder sb = new StringBuilder();
			sb.append(RestoreWizardStrings.DESCRIPTION_INTRO_PAGE);
			sb.append("\n");
			sb.append("\n");
			sb.append(I18n.get("RestoreWizard.Intro_17") + " ");
			sb.append(I18n.get("RestoreWizard.Intro_19"));
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			sb.append(I18n.get("RestoreWizard.Intro_21"));
			sb.append("\n");
			sb.append("\n");
			sb.append(I18n.get("RestoreWizard.Intro_23") + " ");
			sb.append(I18n.get("RestoreWizard.Intro_25") + " ");
			sb.append(I18n.get("RestoreWizard.Intro_27"));
			sb.append("\n");
			sb.append("\n");
			sb.append(I18n.get("RestoreWizard.Intro_29") + " ");
			sb.append(I18n.get("RestoreWizard.Intro_31"));
			sb.append("\n");
			sb.append("\n");
			sb.append(I18n.get("RestoreWizard.Intro_33") + " ");
			sb.append(I18n.get("RestoreWizard.Intro_35"));
			sb.append("\n");
			sb.append("\n");
			description = sb.toString();

			introPage = new IntroPage(title, description);
		}
		return introPage;
	}

	@Override
	public FilterPage getFilterPage() {
		if (filterPage == null) {
			String title = RestoreWizardStrings.TITLE_FILTER_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_FILTER_PAGE;
			filterPage = new FilterPage(this, title, description);
		}
		return filterPage;
	}

	@Override
	public TasksPage getTasksPage() {
		if (tasksPage == null) {
			String title = RestoreWizardStrings.TITLE_TASKS_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_TASKS_PAGE;
			tasksPage = new TasksPage(this, title, description);
		}
		return tasksPage;
	}

	@Override
	public VMDKPage getVMDKPage() {
		if (vmdkPage == null) {
			String title = RestoreWizardStrings.TITLE_VMDK_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_VMDK_PAGE;
			vmdkPage = new VMDKPage(this, title, description);
		}
		return vmdkPage;
	}

	@Override
	public FilesPage getFilesPage() {
		if (filesPage == null) {
			String title = RestoreWizardStrings.TITLE_FILES_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_FILES_PAGE;
			filesPage = new FilesPage(this, title, description);
		}
		return filesPage;
	}

	@Override
	public PatternPage getPatternPage() {
		if (patternPage == null) {
			String title = RestoreWizardStrings.TITLE_PATTERN_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_PATTERN_PAGE;
			patternPage = new PatternPage(this, title, description);
		}
		return patternPage;
	}

	@Override
	public StartPage getStartPage() {
		if (startPage == null) {
			String title = RestoreWizardStrings.TITLE_START_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_START_PAGE;
			startPage = new StartPage(this, title, description);
		}
		return startPage;
	}

	@Override
	public SummaryPage getSummaryPage() {
		if (summaryPage == null) {
			String title = RestoreWizardStrings.TITLE_SUMMARY_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_SUMMARY_PAGE;
			summaryPage = new SummaryPage(this, title, description);
		}
		return summaryPage;
	}

	@Override
	public LogPage getLogPage() {
		if (logPage == null) {
			String title = RestoreWizardStrings.TITLE_LOG_PAGE;
			// The log page is the only page created with an empty description.
			logPage = new LogPage(this, title, "");
		}
		return logPage;
	}

	@Override
	public RestoreWizard getRWParent() {
		return rwParent;
	}

	private void setRwParent(RestoreWizard rwParent) {
		this.rwParent = rwParent;
	}

	@Override
	public RWComponents getRWComponents() {
		if (rwComponents == null) {
			rwComponents = new RWComponents();
		}
		return rwComponents;
	}

	@Override
	public LocalDBConns getDbConnection() {
		return connection;
	}

	public JButton getStoreButton() {
		if (storeButton == null) {
			storeButton = UIFactory.createJButton(I18n.get("RestoreWizard.Sichern"));
		}
		return storeButton;
	}

	public JButton getStoreAsTemplateButton() {
		if (storeAsTemplateButton == null) {
			storeAsTemplateButton = UIFactory.createJButton(I18n.get("RestoreWizard.SichernAsTemplate"));
		}
		return storeAsTemplateButton;
	}

	public JButton getStartButton() {
		if (startButton == null) {
			startButton = UIFactory.createJButton(I18n.get("RestoreWizard.Starten"));
		}
		return startButton;
	}

	public JButton getUMountExchangeButton() {
		if (uMountExchangeButton == null) {
			// Der Finish / Exit Button
			uMountExchangeButton = UIFactory.createJButton(I18n.get("RestoreWizard.Button_Finish"));
		}
		return uMountExchangeButton;
	}

	public JButton getNextButton() {
		ButtonPanel buttonPanel = getButtonPanel();
		// Buttons are found by their panel names "NEXT", "CANCEL" and "BACK" and cast to JButton.
		JButton nextButton = (JButton) buttonPanel.getButtonByName("NEXT");
		return nextButton;
	}

	public JButton getCancelButton() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton cancelButton = (JButton) buttonPanel.getButtonByName("CANCEL");
		return cancelButton;
	}

	public JButton getBackwardButton() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton backButton = (JButton) buttonPanel.getButtonByName("BACK");
		return backButton;
	}

	public void setupForFilesAndStartPage() {
		// Afterwards the sequence is intro, files, start, summary, and Next from the intro goes to
		// the start page.
		getPageList().remove(getFilterPage());
		getPageList().remove(getTasksPage());
		setNextPage(getStartPage());
	}

	public void setupForTasksPage() {
		// Leaves the page list as it is and only points Next back at the filter page.
		setNextPage(getFilterPage());
	}

	@Override
	public void setNextPage(AbstractDialogPage arg0) {
		super.setNextPage(arg0);
	}

	public void setupForFilesAndVMDKPage() {
		// Same steps as setupForFilesAndStartPage.
		getPageList().remove(getFilterPage());
		getPageList().remove(getTasksPage());
		setNextPage(getStartPage());
	}

	public void setupForStartPageOnly() {
		getPageList().remove(getFilterPage());
		getPageList().remove(getTasksPage());
		// getVMDKPage creates the page if it does not exist yet, only so that it can be passed to
		// remove.
		getPageList().remove(getVMDKPage());
		getPageList().remove(getFilesPage());
		setNextPage(getStartPage());
	}

	public String getTitleOfActiveTab() {
		return getCurrentPage().getTitle();
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}

	@Override
	public Container getParent() {
		return super.getParent();
	}

	/**
	 * Setting the frame field to null means a second call disposes the dialog again but no longer
	 * touches the frame.
	 */
	public final void onDispose() {
		super.dispose();
		if (dummyFrame != null) {
			dummyFrame.setVisible(false);
			dummyFrame.dispose();
			dummyFrame = null;
		}

	}

	private void informFailed(String message) {
		Component parentComponent = this;
		String title = I18n.get("RestoreWizard.informFailed.title");
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		// Error dialog with no custom options; the trailing 3 is passed to TimedJOptionPane as its
		// timeout argument.
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, 3);
	}

	/**
	 * Runs on every call, including setVisible(false). With mandatory login enabled and no
	 * super-user permission, even hiding the dialog first opens the credentials dialog.
	 */
	@Override
	public void setVisible(boolean b) {
		connection = ServerConnectionManager.getMasterConnection();
		// The assert only runs when assertions are enabled; otherwise a null connection fails on
		// the next line.
		assert (connection != null);
		boolean enableRwMandatoryLogin = connection.getSystemSettings().getEnableRwMandatoryLogin();
		if (!enableRwMandatoryLogin) {
			super.setVisible(b);
		} else {
			// Super users skip the credentials dialog and are let through at once.
			boolean letPass = LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER);
			String username = LocalGuiSettings.get().getUser();
			String password = null;
			String certificateFile = null;

			if (!letPass) {
				AuthenticationCredentialsDialog dlg = new AuthenticationCredentialsDialog(connection, username, password, certificateFile);
				dlg.setTitle(I18n.get("RestoreWizard.Title"));
				dlg.setVisible(true);

				// Cancelling the login disposes the wizard, which also disposes its owner frame,
				// and nothing is shown.
				if (dlg.isCancelled()) { // user cancelled login
					logger.info("setVisible", I18n.get("RestoreWizard.informFailed.message"), username);
					doDisposeAction();
					return;
				}
				// Password and username are entered
				username = dlg.getUsername();
				password = dlg.getPassword();
				certificateFile = dlg.getCertificateFile();
				String sessionId = null;

				RMIDataAccess access = new RMIDataAccess(connection);
				try {
					LoginDto dto = new LoginDto();
					dto.setUsername(username);
					dto.setSecret(password);
					// The certificate file chosen in the credentials dialog is encoded through the
					// connection and sent with the username and password.
					dto.setCertificateEncoded(connection.getCertificateEncoded(certificateFile));
					LoginResponseDto responseDto = access.getAuthService().login(dto);
					// A null response leaves sessionId null, which the empty check below treats as
					// a failed login.
					if (responseDto != null) {
						sessionId = responseDto.getSessionId();
					}

				} catch (ServiceException e) {
					// On a failed login an error is shown and the method returns; the dialog is
					// neither shown nor disposed.
					informFailed("Got a ServiceException: login failed");
					return;
				}

				if (StringUtils.isEmpty(sessionId)) {
					informFailed("Got an empty session ID: login failed");
					return;
				}

				// "Read" access rights
				List<Users> userList = access.getAllUsers();

				Users user;
				List<Groups> groupsList;
				Groups group;
				access.getAllUsers();
				if (userList != null) {
					// Example: a user "bob" in groups ADMIN and RESTORE sets letPass to true once
					// RESTORE is reached. The break leaves only the inner group loop; the outer
					// loop keeps scanning the remaining users.
					for (int i = 0; i < userList.size(); i++) {
						user = userList.get(i);
						if (username.equals(user.getName())) {
							groupsList = access.getGroupsByUser(user);
							for (Groups group2 : groupsList) {
								group = group2;
								if ("RESTORE".equals(group.getName())) {
									letPass = true;
									break;
								}
							}

						}
					}
				}
			}

			// Only a super user or a member of a "RESTORE" group reaches super.setVisible;
			// everyone else gets a timed access-denied message that names the username.
			if (letPass) {
				super.setVisible(b);
			} else {
				informFailed(I18n.get("RestoreWizard.Message.AccessDenied", username));
			}
		}
	}
}
