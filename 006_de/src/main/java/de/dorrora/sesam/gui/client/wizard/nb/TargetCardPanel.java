/*
 * Container that stacks the restore target panels as cards in a CardLayout and shows one at a
 * time, each card registered under a name from PanelName. Each panel comes from a lazy getter, so
 * the constructor builds the six cards it adds, and other code reaches a panel's fields through
 * the same getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class TargetCardPanel extends JPanel {

	private static final long serialVersionUID = 6876734850679243422L;
	private TargetMailPanelNB targetMailPanelNB;	
	private TargetDBRecoveryPanelNB targetDBRecoveryPanelNB;	
	private TargetPathPanelNB targetPathPanelNB;
	private TargetHyperVPanelNB targetPathHyperVPanelNB;
	private TargetVMPanelNB targetVMPanelNB;
	private TargetDumpfilePanelNB targetDumpfilePanelNB;
	private RawVMDKPanel rawVMDKPanel;
	private LogPanel logPanel;


	/**
	 * Card names for CardLayout.show; TARGET_RAW_VMDK_PANEL and R2_TEXT_FIELD_PANEL have no card
	 * added by the constructor, and calling show with a name that has no card does nothing.
	 */
	public interface PanelName {
		public static final String TARGET_VM_PANEL = "TargetVMPanel";
		public static final String TARGET_PATH_PANEL = "TargetPathPanel";
		public static final String TARGET_EXCHANGE_PANEL = "TargetExchangePanel";
		public static final String TARGET_MAIL_PANEL = "TargetMailPanel";
		public static final String R2_TEXT_FIELD_PANEL = "R2TextFieldPanel";
		public static final String TARGET_DUMPFILE_PANEL = "TargetDumpfilePanel";
		public static final String TARGET_RAW_VMDK_PANEL = "RawVMDKPanel";
		public static final String TARGET_HYPER_V_PANEL = "TargetHyperVPanel";
	}

	public TargetCardPanel() {
		
		setLayout(new CardLayout(0, 0));
		
		// The first card added, the VM panel, is the one visible after construction.
		add(getTargetVMPanelNB(), PanelName.TARGET_VM_PANEL);
		add(getTargetPathPanelNB(), PanelName.TARGET_PATH_PANEL);
		add(getTargetHyperVPanelNB(), PanelName.TARGET_HYPER_V_PANEL);
		// The exchange name maps to the database recovery panel.
		add(getTargetDBRecoveryPanelNB(), PanelName.TARGET_EXCHANGE_PANEL);
		add(getTargetMailPanelNB(), PanelName.TARGET_MAIL_PANEL);
		add(getTargetDumpFilePanelNB(), PanelName.TARGET_DUMPFILE_PANEL);
	}
		
	TargetMailPanelNB getTargetMailPanelNB() {
		if (targetMailPanelNB == null) {
			targetMailPanelNB = new TargetMailPanelNB();
		}
		return targetMailPanelNB;
	}
	
	public TargetDBRecoveryPanelNB getTargetDBRecoveryPanelNB() {
		if (targetDBRecoveryPanelNB == null) {
			targetDBRecoveryPanelNB = new TargetDBRecoveryPanelNB();
		}
		return targetDBRecoveryPanelNB;
	}
	
	public TargetPathPanelNB getTargetPathPanelNB() {
		if (targetPathPanelNB == null) {
			targetPathPanelNB = new TargetPathPanelNB();
		}
		return targetPathPanelNB;
	}
	
	public TargetHyperVPanelNB getTargetHyperVPanelNB() {
		if (targetPathHyperVPanelNB == null) {
			targetPathHyperVPanelNB = new TargetHyperVPanelNB();
		}
		return targetPathHyperVPanelNB;
	}

	public TargetVMPanelNB getTargetVMPanelNB() {
		if (targetVMPanelNB == null) {
			targetVMPanelNB = new TargetVMPanelNB();
		}
		return targetVMPanelNB;
	}
	
	public TargetDumpfilePanelNB getTargetDumpFilePanelNB() {
		if (targetDumpfilePanelNB == null) {
			targetDumpfilePanelNB = new TargetDumpfilePanelNB();
		}
		return targetDumpfilePanelNB;
	}
	
	/**
	 * Not added as a card in the constructor, so this panel and the log panel are first built when
	 * their getter is called.
	 */
	public RawVMDKPanel getRawVMDKPanel() {
		if (rawVMDKPanel == null) {
			rawVMDKPanel = new RawVMDKPanel();
		}
		return rawVMDKPanel;
	}
	
	public LogPanel getLogPanel() {
		if (logPanel == null) {
			logPanel = new LogPanel();
		}
		return logPanel;
	}
}
