/*
 * Shows the server's services file as plain text in a dockable panel. Each start call launches a
 * new thread. That thread shows a "getting data" message under a wait cursor, fetches the SERVICES
 * file through a ServerFileFilter and replaces the text with the result. A dockable tree refresh
 * calls start again, so each refresh triggers a fresh fetch.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MonitoringProcess extends DockableCenterPanel<CommandBar, JPanel> implements Runnable {
	
	private static final long serialVersionUID = 6880960640375104238L;
	private Thread runner;
	private JPanel panel	;
	private JScrollPane scrollPane;
	private JTextArea textArea;


	public MonitoringProcess(Window parent) {
		super(parent);

		panel = UIFactory.createJPanel();
		scrollPane = UIFactory.createJScrollPane();
		textArea = UIFactory.createJTextArea();

		setLayout(new BorderLayout(0, 0));
		setSize(578, 303);

		panel.setLayout(new BorderLayout(0, 0));
		add(BorderLayout.CENTER, panel);
		panel.setBounds(0,0, 578, 303);

		scrollPane.setOpaque(true);
		panel.add(BorderLayout.CENTER, scrollPane);
		scrollPane.setBounds(0, 0, 578, 303);

		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		textArea.setBounds(0, 0, 575, 300);
		
	}
	
	@Override
	protected String getComponentTitleKey() {
		return "MonitoringProcess.Title.MonitoringProzesses";
	}
	

	@Override
	protected CommandBar doCreateToolbar() {
		return new CommandBar();
	}
	
	
	ImageIcon imageIcon1 = ImageRegistry.getInstance().getImageIcon("schedule");
	/**
	 * Unlike MonitoringDrives.start there is no null check: each call creates and starts a new
	 * thread and overwrites runner.
	 */
	public void start(){
		runner = new Thread(this);
		runner.setName("MonitoringProcess.runner");
		runner.start();

	}

	public void stop  () {
		
		if (runner != null) {
			runner = null;
			
		}
	}


	 @Override
	 public void run()
	 {

		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The placeholder names the server and stays visible until the fetch returns.
		textArea.setText(I18n.get("ByStatusInternalFrame.Label.GettingDataFromServer",1,getServerConnection().getServerName()));
		
		ServerFileFilter filter = new ServerFileFilter();
		filter.setType(ServerFileType.SERVICES);
		// On failure (reported by the data access) result is null, and setText(null) below
		// empties the area.
		String result = getServerConnection().getAccess().view(filter);

		textArea.setText(result);
		// The cursor is reset after the text is set, including when the result is null.
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		repaint();

	 }

	@Override
	protected void doUpdateTreeContent(final DockableRefreshMode mode)
	{
		super.doUpdateTreeContent(mode);
		// The fetch runs again after the superclass has updated the tree content.
		start();

	}

}
