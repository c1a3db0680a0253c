/*
 * Shows per-drive status text fetched from the server in a dockable panel. The constructor builds
 * a toolbar with a drive selector and Refresh, Help and Print buttons, places a read-only
 * monospaced text area below it, then starts a background thread. That thread loads the hardware
 * drives and puts a synthetic all-drives entry with id -1 first. It then enables the buttons and
 * clicks Refresh. Refresh turns the selection into a drive id or "*", asks the drives service for
 * status lines and shows them one per line.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.client.rest.impl.v2.service.DrivesServiceRestImpl;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MonitoringDrives extends DockableCenterPanel<CommandBar, JPanel> implements Runnable {

	private static final long serialVersionUID = -1508218696210111330L;
	/**
	 * One size is used as the minimum, preferred and maximum, so the combo box keeps a fixed
	 * 130x25 footprint in the toolbar.
	 */
	private Dimension cbSize = new Dimension(130, 25);
	private JButton btnHelp;
	private JPanel panel ;
	/**
	 * start only creates a thread while this is null; stop just clears the reference, so a later
	 * start can create a new thread.
	 */
	private Thread runner;
	private ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private ImageIcon listIcon = ImageRegistry.getInstance().getImageIcon("refresh");
	private ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
	private JButton btnPrint = UIFactory.createJButton(I18n.get("Label.Print"));
	private JButton btnShow; 
	private JLabel lblDriveNumber;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	
	private SepComboBox<HwDrives> drivesCB = UIFactory.createSepComboBox();
	
	public MonitoringDrives(Window parent){
		super(parent);
		panel = UIFactory.createJPanel();
		btnShow = UIFactory.createJButton(I18n.get("Button.Refresh"));
		btnHelp = UIFactory.createJButton(I18n.get("Button.Help"));
		scrollPane = UIFactory.createJScrollPane();
		lblDriveNumber = UIFactory.createJLabel(I18n.get("Column.DriveNumber"));
		textArea = UIFactory.createJTextArea();
		
		
		
        setAlignmentY(0.0F);
        setAlignmentX(0.0F);
		SymAction lSymAction = new SymAction();
		setLayout(new BorderLayout(0, 0));
		setSize(544,305);
		getToolbar().setFloatable(false);
		add(BorderLayout.NORTH, getToolbar());
		{
			lblDriveNumber.setHorizontalAlignment(SwingConstants.CENTER);
			lblDriveNumber.setBounds(24, 6, 117, 25);
			getToolbar().add(lblDriveNumber);
		}
		drivesCB.setMinimumSize(cbSize);
		drivesCB.setPreferredSize(cbSize);
		drivesCB.setMaximumSize(cbSize);
		drivesCB.model().setComparator(HwDrives.sorter());
		getToolbar().add(drivesCB);
		btnShow.setActionCommand(I18n.get("Button.Refresh"));
		btnShow.setRequestFocusEnabled(false);
		// The buttons start disabled and run enables them after the combo box has its items, so
		// Refresh cannot fire against an empty selector.
		btnShow.setEnabled(false);
		btnShow.setBorderPainted(false);
		btnShow.setBounds(281, 6, 87, 25);
		getToolbar().add(btnShow);
		btnHelp.setActionCommand(I18n.get("Button.Help"));
		
		btnHelp.setRequestFocusEnabled(false);
		btnHelp.setMnemonic(KeyEvent.VK_H);
		btnHelp.setEnabled(false);
		btnHelp.setBorderPainted(false);
		btnHelp.setBounds(373, 6, 59, 25);
		getToolbar().add(btnHelp);
		btnPrint.setActionCommand(I18n.get("Label.Print"));
		
		btnPrint.setRequestFocusEnabled(false);
		btnPrint.setMnemonic(KeyEvent.VK_P);
		btnPrint.setEnabled(false);
		btnPrint.setBorderPainted(false);
		btnPrint.setBounds(437, 6, 83, 25);
		// Print is added to the toolbar but kept invisible; SymAction has no branch for it.
		btnPrint.setVisible(false);
		getToolbar().add(btnPrint);
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBounds(0, 0+37, 544, 268);
		panel.add(BorderLayout.CENTER, scrollPane);
		add(BorderLayout.CENTER, panel);
		textArea.setEditable(false);
		textArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		textArea.setBounds(0, 0, 541, 265);
		scrollPane.setOpaque(true);
		scrollPane.setBounds(0, 0, 544, 268);
		scrollPane.setViewportView(textArea);
		
        // The tooltip shows the same help URL that Help_actionPerformed opens.
        btnHelp.setToolTipText(ProgramExecuter.getHelpTagUrl(this.getClass()));
		
		btnShow.setIcon(listIcon);
		btnHelp.setIcon(helpIcon);
		btnPrint.setIcon(printIcon);
		
		 

		btnShow.addActionListener(lSymAction);
		btnHelp.addActionListener(lSymAction);
		// Loading begins as soon as construction finishes, so the panel fills itself without a
		// separate call.
		start();
	}

	@Override
	protected CommandBar doCreateToolbar() {
		return new CommandBar();
	}
	
	@Override
	protected String getComponentTitleKey() {
		return "MonitoringDrives.Title.MonitoringDrives";
	}
	
	public void start  () {

		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MonitoringDrives.runner");
			runner.start();
		}

	}
	
	public void stop()  {
		
		if (runner != null) {
			runner = null;
			
		}
	}
	

	@Override
	public void run() {
		// This runs on the runner thread, and the returned list must accept insertion because the
		// all-drives entry is added to it at index 0.
		List<HwDrives> drives = getDataAccess().getHwDrives();
		// entry with id -1 stands for all drives
		HwDrives star = new HwDrives(new Long(-1));
		// Inserting at index 0 and then selecting index 0 makes all drives the default choice.
		drives.add(0,star);
		drivesCB.setItems(drives);
		drivesCB.setSelectedIndex(0);
		btnShow.setEnabled(true);
		btnHelp.setEnabled(true);
		btnPrint.setEnabled(true);
		
		repaint();
		// doClick goes through SymAction to Show_actionPerformed, so the first load fetches "*"
		// for the all-drives entry.
		btnShow.doClick();

				
		
	}
	 
	 /**
	  * Dispatches clicks by comparing the event source with the button fields; sources other than
	  * Refresh and Help are ignored.
	  */
	 private class SymAction implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == btnShow)
					Show_actionPerformed(event);
				else if (object == btnHelp)
					Help_actionPerformed(event);
			}
		}


	private void Show_actionPerformed(ActionEvent event) {

		// The wait cursor is set on the button only, and it is reset after the try block, so it is
		// also restored after a ServiceException.
		btnShow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		 DrivesServiceRestImpl access = getServerConnection().getAccess().getDrivesService();
		try {
			HwDrives selected = drivesCB.getSelected();
			String drive;
			// Example: a drive with id 5 gives "5"; the -1 entry, no selection or a null id all
			// give "*".
			if (selected != null && selected.getId() != null && !Long.valueOf(-1L).equals(selected.getId())){
				drive = selected.getId().toString();
			} else {
				drive = "*";
			}
			List<String> retVal = access.getDriveStsByDrive(drive);
			Joiner joiner = Joiner.on('\n');
			// Example: status lines ["a", "b"] become the text "a\nb".
			textArea.setText(joiner.join(retVal));
		} catch (ServiceException e) {
			// On a ServiceException the text area keeps whatever it showed before.
			ExceptionHandler.handleException(e);
		}
		btnShow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Help_actionPerformed(ActionEvent event) {
		// Opens the help URL for this class in an external browser component.
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(this.getClass()), (String[]) null);
	}

}
