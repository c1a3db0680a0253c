/*
 * Shows the server's license information in a dialog whose single LicensePanel supplies a code
 * editor, a cancel button and a send-mail button. Opening the window starts a worker thread that
 * runs the server info command, decodes the reply as UTF-8, strips status lines, then folds brace
 * blocks and marks in red each text run that starts at a "!". Cancelling or closing saves the
 * dialog bounds and disposes it, while send-mail copies the title, master server name and editor
 * text into a mail dialog. Every text pane and button access goes through the lazily created
 * LicensePanel, so all of them refer to the same components.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.folding.FoldingSpan;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LicenseDialog extends JDialog implements Runnable {
	
	private static final long serialVersionUID = 8416845536263757918L;
	private JPanel jContentPane = null;
	/**
	 * Holds the worker thread; start() creates one only while this is null, and stop() clears it
	 * so a later start() can create a fresh thread.
	 */
	private Thread runner;
	private LicensePanel licensePanel = null;
	private static final char LF = '\n';
	
	/**
	 * Creates the dialog with the given parent frame
	 */
	public LicenseDialog(SepFrame parent) {
		super(parent);
		setTitle(LocalStrings.getString("LicenseDialog.Title_SEP_sesam_license_info")); //$NON-NLS-1$
		setName(LocalStrings.getString("LicenseDialog.Title_SEP_sesam_license_info")); //$NON-NLS-1$
		this.setContentPane(getjContentPane());
		setSize(698, 520);
		// setSize must come first because centring uses the current bounds; saved bounds from
		// Placer, when present, override both size and position.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// One action listener serves both buttons and tells them apart by event source in
		// SymAction.
		SymAction symAction = new SymAction();
		getButtonCancel().addActionListener(symAction);
		getButtonSendMail().addActionListener(symAction);
		SymWindow symWindow = new SymWindow();
		this.addWindowListener(symWindow);
	}

	public LicenseDialog() {
		this((SepFrame)null);
	}

	public LicenseDialog(String sTitle){
		// Delegates to the no-arg constructor, which passes a null parent, then replaces the
		// localized title and name with the given text.
		this();
		setTitle(sTitle);
		setName(sTitle);
	}

	public void centerScreen() {
		 Dimension dim = this.getToolkit().getScreenSize();
		 Rectangle abounds = this.getBounds();
		 // Example: on a 1920x1080 screen a 698x520 dialog goes to (611, 280), half the spare
		 // width and height.
		 this.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		 this.requestFocus();
	 }
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getjContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.add(getLicensePanel(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * A simple test routine
	 * @param args
	 */
	public static void main(String[] args) {
		new LicenseDialog().setVisible(true);
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("LicenseDialog.runner");
			runner.start();
		}
	}

	@SuppressWarnings("deprecation")
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	public void run() {
		String message = LocalStrings.getString("LicenseDialog.Message_Getting_info");
		getTextPane().setText(getTextPane().getText()+"\n"+message); //$NON-NLS-1$
		// The wait cursor stays on the content pane from here until the final line of run, which
		// restores the default cursor even after a decoding failure.
		this.getjContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ExeDataAccess exeDataAccess = new ExeDataAccess(ServerConnectionManager.getConnectionFromServerCB());
		byte[] array = exeDataAccess.executeSMInfoAsByteArray(true, "c", null, null); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Java requires every platform to support UTF-8, so the catch below is there to
			// satisfy the checked exception.
			String content = new String(array, "UTF-8");
			if (content.contains("STATUS=SUCCESS MSG=")) //$NON-NLS-1$
				content = content.replaceAll("STATUS=SUCCESS MSG=[^\n\r]*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			getTextPane().setText(content);
			addFoldingSpansToTextPane(content);
			// Markers are added while the model is flagged as adjusting and released once the
			// style is in place.
			getTextPane().getMarkerModel().setAdjusting(true);
			String stringToMark = "!"; //$NON-NLS-1$
			addMarkerToTextPane(content, stringToMark);
			SyntaxStyle style = new com.jidesoft.editor.SyntaxStyle();
			style.setForeground(Color.red);
			style.setEffect(4);
			style.setEffectColor(Color.red);
			// Style id 128 is the one passed to each marker in addMarkerToTextPane, so marked text
			// is drawn in red.
			getTextPane().getStyles().addStyle(128, style);
			getTextPane().setShowToolTipOverMarkedText(true);
			getTextPane().getMarkerModel().setAdjusting(false);
		}
		catch (UnsupportedEncodingException e) {
			ExceptionHandler.handleException(e);
		}
		getTextPane().repaint();
		this.getjContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Pairs the i-th opening brace with the i-th closing brace by position, and only when both
	 * counts match and are non-zero. Example: in " {a{b}c}" the '{' offsets are 1 and 3 and the
	 * '}' offsets are 5 and 7, giving spans (0,6) and (2,8).
	 */
	public void addFoldingSpansToTextPane(String content){
		Integer [] startOffsets = getOffsets(content, '{');
		Integer [] endOffsets = getOffsets(content, '}');
		if (startOffsets.length > 0 && endOffsets.length > 0 && startOffsets.length == endOffsets.length){
			getTextPane().getFoldingModel().setAdjusting(true);
			String description ="";
			for (int i=0; i<startOffsets.length; i++){
				int startOffset = startOffsets[i];
				if (content.charAt(startOffset) == '\n')
					startOffset--;
				int endOffset = endOffsets[i];
				// Each span is widened by one character on both sides of the brace pair before it
				// is added.
				getTextPane().getFoldingModel().addFoldingSpan(startOffset-1, endOffset+1, description);
			}
			// collapse all spans
			FoldingSpan[] foldingSpans = getTextPane().getFoldingModel().getFoldingSpans();
			for (FoldingSpan foldingSpan : foldingSpans) {
				foldingSpan.setExpanded(false);
			}
			getTextPane().getFoldingModel().setAdjusting(false);
		}
	}
	
	/**
	 * Marks from each occurrence of the string to the character before the next line break.
	 * Example: in "ab!cd\n" index is 2, fromIndex becomes 3, toIndex is 5, so a marker covers 2 to
	 * 4.
	 */
	public void addMarkerToTextPane(String text, String stringToMark){
		String markerTooltip = LocalStrings.getString("LicenseDialog.Tooltip_check_license"); //$NON-NLS-1$
    	int fromIndex = 0;
    	while (fromIndex < text.length()) {
    		int index = text.indexOf(stringToMark, fromIndex);
    		if (index < 0)
    			break;
    		// Moving fromIndex past the match makes each indexOf call find the next occurrence, so
    		// the loop ends when none remain.
    		fromIndex = index + stringToMark.length();
			int toIndex = text.indexOf('\n', fromIndex-1);
			getTextPane().getMarkerModel().addMarker(index, toIndex-1, 128, markerTooltip);
    	}
	}
	
	@SuppressWarnings({ "boxing" })
	private Integer[] getOffsets(String content, char ch){
		Vector<Integer> v = new Vector<Integer>();
		// indexOf returns -1 once no further character exists, ending the loop; the condition
		// offset > 0 also leaves out a match at position 0.
		for (int offset=content.indexOf(ch); offset>0; offset=content.indexOf(ch, offset+1))
			v.add(new Integer(offset));
		Integer[] result = (Integer [])v.toArray(new Integer[v.size()]);
		return result;
	}
	
	
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonCancel())
				buttonCancel_actionPerformed(event);
			if (object == getButtonSendMail())
				buttonSendMail_actionPerformed(event);
		}
	}

	void buttonCancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	public void buttonSendMail_actionPerformed(java.awt.event.ActionEvent event) {
		// The subject joins the dialog title with the master server name in quotes.
		String subject = getTitle()+" - Server '"+SepFrame.getArgMasterServer()+ "'"; //$NON-NLS-1$ //$NON-NLS-2$
		String message = getTextPane().getText();
		MailSend mailSendNew = new MailSend(null);
		mailSendNew.getPanelMailData().getTfSubject().setText(subject);
		mailSendNew.getPanelMailData().getTaMailText().setText(message);
		mailSendNew.resetViewPosition();
		// The mail dialog is switched into license-info mode before it is shown.
		mailSendNew.setLicenseInfoMode(true);
		mailSendNew.setVisible(true);
	}
	
   class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseDialog.this)
				LicenseDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseDialog.this)
				LicenseDialog_windowClosing(event);
		}
	}

	void LicenseDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			// start() runs on each window-opened event, but the runner check inside it keeps a
			// second thread from starting while one is recorded.
			this.start();
		}
		catch (Exception ex) {}
		try {
			this.getButtonCancel().requestFocus();
		}
		catch (Exception ex) {}
	}

	void LicenseDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Saves the bounds before dispose so the next dialog can restore them through
	 * Placer.retrieveBounds in the constructor.
	 */
	private void doDisposeAction(){
		try {
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * This method initializes LicensePanel
	 * 
	 * @return de.dorrora.sesam.gui.client.LicensePanel
	 */
	public LicensePanel getLicensePanel() {
		// Built on first use; the constructor triggers it through getjContentPane, so every
		// delegate below shares this one panel.
		if (licensePanel == null) {
			licensePanel = new LicensePanel();
		}
		return licensePanel;
	}
	/**
	 * This method delegates to getLicensePanel().getTextPane()
	 * 
	 * @return com.jidesoft.editor.CodeEditor
	 */
	public CodeEditor getTextPane() {
		return getLicensePanel().getTextPane();
	}
	/**
	 * This method delegates to getLicensePanel().getButtonCancel()
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	public JCancelButton getButtonCancel(){
		return getLicensePanel().getButtonCancel();
	}
	/**
	 * This method delegates to getLicensePanel().getButtonSendMail()
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSendMail(){
		return getLicensePanel().getButtonSendMail();
	}

}
