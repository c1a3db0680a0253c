/*
 * Shows a dialog listing, as text, the ids of the drives that the data access reports for one
 * loader number, with message labels and a single OK button. The three-argument constructors build
 * the layout through the parentless constructor, store the connection, set a title that depends on
 * ServerConnectionManager's no-master mode, and then fill the list. The connection must therefore
 * be stored before the list is filled. Pressing OK and closing the window both end in
 * doDisposeAction, which saves the bounds through Placer that the layout constructor reads back.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Dialog listing the drives that are still assigned to a loader.
 */
public class LoaderDelDialog extends JDialog
{
 
    private static final long serialVersionUID = -7918569977777302804L;

    private JButton OK = UIFactory.createOkButton();
	private JLabel entfernenLabel = UIFactory.createJLabel(I18n.get("Message.RemoveActiveEntries"));
	private JLabel laderLabel = UIFactory.createJLabel(I18n.get("LoaderDelDialog.Label.ActiveEntries"));
	private JLabel laderLabel2 = UIFactory.createJLabel(I18n.get("LoaderDelDialog.Label.ThisLoaderHasStill"));
	private JLabel lwLabel = UIFactory.createJLabel(I18n.get("Label.Drives"));
    private JList<String> laderList = UIFactory.createJList();
	private JPanel mainPanel = UIFactory.createJPanel();
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JScrollPane scrollPane = UIFactory.createJScrollPane();
    /**
     * Source of the data access used to fill the drive list; it stays null when only the layout
     * constructors run, so getDataAccess cannot be used until setServerConnection is called.
     */
    private LocalDBConns dbConnection;

    /**
     * Constructor. Builds the dialog layout. The parent may be null.
     */
    public LoaderDelDialog(Window parent) {
      super(parent);
      setMinimumSize(new Dimension(400, 320));
      // This goes through the setVisible override below, which moves the dialog only when showing
      // it, so nothing is repositioned during construction.
      setVisible(false);

      // Columns 0 and 2 are fixed 10-pixel margins and only column 1 takes extra width; only row
      // 3, holding the bordered drive panel, takes extra height, so resizing grows the list while
      // the labels and buttons keep their height.
      GridBagLayout gridBagLayout = new GridBagLayout();
      gridBagLayout.columnWidths = new int[]{10, 0, 10, 0};
      gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0};
      gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
      gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
      getContentPane().setLayout(gridBagLayout);

      // Populate this form with gui components
      laderLabel2.setHorizontalAlignment(SwingConstants.CENTER);
      GridBagConstraints gbc_laderLabel2 = new GridBagConstraints();
      gbc_laderLabel2.fill = GridBagConstraints.BOTH;
      gbc_laderLabel2.insets = new Insets(0, 0, 5, 5);
      gbc_laderLabel2.gridx = 1;
      gbc_laderLabel2.gridy = 1;
      getContentPane().add(laderLabel2, gbc_laderLabel2);

      laderLabel.setHorizontalAlignment(SwingConstants.CENTER);
      GridBagConstraints gbc_laderLabel = new GridBagConstraints();
      gbc_laderLabel.fill = GridBagConstraints.BOTH;
      gbc_laderLabel.insets = new Insets(0, 0, 5, 5);
      gbc_laderLabel.gridx = 1;
      gbc_laderLabel.gridy = 2;
      getContentPane().add(laderLabel, gbc_laderLabel);

      mainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
      GridBagConstraints gbc_JPanel1 = new GridBagConstraints();
      gbc_JPanel1.fill = GridBagConstraints.BOTH;
      gbc_JPanel1.insets = new Insets(0, 0, 5, 5);
      gbc_JPanel1.gridx = 1;
      gbc_JPanel1.gridy = 3;
      getContentPane().add(mainPanel, gbc_JPanel1);
      // Inner grid of the bordered panel with 5-pixel margins: the drives label is in row 1 and
      // the scroll pane in row 2, the only row that grows.
      GridBagLayout gbl_JPanel1 = new GridBagLayout();
      gbl_JPanel1.columnWidths = new int[]{5, 0, 5, 0};
      gbl_JPanel1.rowHeights = new int[]{5, 0, 0, 5, 0};
      gbl_JPanel1.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
      gbl_JPanel1.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
      mainPanel.setLayout(gbl_JPanel1);

      GridBagConstraints gbc_lwLabel = new GridBagConstraints();
      gbc_lwLabel.fill = GridBagConstraints.BOTH;
      gbc_lwLabel.insets = new Insets(0, 0, 5, 5);
      gbc_lwLabel.gridx = 1;
      gbc_lwLabel.gridy = 1;
      mainPanel.add(lwLabel, gbc_lwLabel);

      // With the vertical bar always present, the list's width does not change when the drive ids
      // start to overflow.
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      scrollPane.setOpaque(true);
      GridBagConstraints gbc_JScrollPane1 = new GridBagConstraints();
      gbc_JScrollPane1.insets = new Insets(0, 0, 5, 5);
      gbc_JScrollPane1.fill = GridBagConstraints.BOTH;
      gbc_JScrollPane1.gridx = 1;
      gbc_JScrollPane1.gridy = 2;
      mainPanel.add(scrollPane, gbc_JScrollPane1);

      laderList.setBounds(0, 0, 85, 86);
      scrollPane.setViewportView(laderList);

      entfernenLabel.setHorizontalAlignment(SwingConstants.CENTER);
      GridBagConstraints gbc_entfernenLabel = new GridBagConstraints();
      gbc_entfernenLabel.fill = GridBagConstraints.BOTH;
      gbc_entfernenLabel.insets = new Insets(0, 0, 5, 5);
      gbc_entfernenLabel.gridx = 1;
      gbc_entfernenLabel.gridy = 4;
      getContentPane().add(entfernenLabel, gbc_entfernenLabel);

      // The button panel spans columns 1 and 2 and right-aligns its buttons, so OK sits at the
      // right edge.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
      gbc_buttonPanel.gridwidth = 2;
      gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
      gbc_buttonPanel.fill = GridBagConstraints.BOTH;
      gbc_buttonPanel.gridx = 1;
      gbc_buttonPanel.gridy = 5;
      getContentPane().add(buttonPanel, gbc_buttonPanel);

      OK.setBounds(244, 5, 51, 25);
      buttonPanel.add(OK);

      // restore saved bounds, otherwise center on screen
      if (!Placer.retrieveBounds(this)) {
        Placer.centerScreen(this);
      }

      SymAction lSymAction = new SymAction();
      OK.addActionListener(lSymAction);
      SymWindow aSymWindow = new SymWindow();
      addWindowListener(aSymWindow);

    }

    /**
     * Creates the dialog without a parent.
     */
    public LoaderDelDialog() {
      this((JFrame) null);
    }

    /**
     * The layout comes from the parentless constructor; the connection is assigned before it is
     * read, because the title outside no-master mode calls getServerName and populateScrollPanes
     * goes through getDataAccess.
     */
    public LoaderDelDialog(Window parent, Long iconValue, LocalDBConns dbConnection) {
      this();
      this.dbConnection = dbConnection;
      if (ServerConnectionManager.isNoMasterMode()) {
          // In no-master mode the title shows only the loader number; otherwise it reports that
          // deleting is denied and names the connection's server.
          setTitle(I18n.get("Label.Loader", iconValue));
      } else {
      setTitle(I18n.get("LoaderDelDialog.TitleDeletingDenied", iconValue, dbConnection.getServerName()));
      }
      this.setName(I18n.get("Label.Loader", ""));
      populateScrollPanes(iconValue);
    }

    /**
     * The older form, with the loader number as text.
     */
    public LoaderDelDialog(Window parent, String iconValue, LocalDBConns dbConnection) {
      // The text must parse as a long, for example "3" becomes 3L; other text makes Long.valueOf
      // throw NumberFormatException before any layout is built.
      this(parent, Long.valueOf(iconValue), dbConnection);
    }

    @Override
	public void setVisible(boolean b) {
  	// Each time the dialog is shown it is first moved to 50,50, so this replaces the location set
  	// through Placer in the constructor while keeping the size.
  	if (b) {
  	   setLocation(50,50);
  	}
  	super.setVisible(b);
    }

  private
    void populateScrollPanes(Long loaderNum) {
  	  // Shows each returned drive's id as a string in list order, for example drives with ids 2
  	  // and 5 give the entries "2" and "5"; a null result leaves the list untouched, which is
  	  // empty when called from the constructor.
  	  List<HwDrives> v = getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
        if (v != null) {
  		  String[] driveNums = new String[v.size()];
  		  for (int i=0; i < v.size(); i++)
  			driveNums[i] = v.get(i).getId().toString();
  		  laderList.setListData(driveNums);
  	    }
    }


    private class SymAction implements ActionListener {
      @Override
	public void actionPerformed(ActionEvent event) {
        // Only OK is registered here, and the source check keeps any other source from closing the
        // dialog.
        Object object = event.getSource();
        if (OK.equals(object))
          OK_actionPerformed(event);
      }
    }

    void OK_actionPerformed(ActionEvent event) {
      doDisposeAction();
    }

    class SymWindow extends WindowAdapter {
      @Override
	public void windowOpened(WindowEvent event) {
        Object object = event.getSource();
        if (object == LoaderDelDialog.this)
          LoaderDelDialog_windowOpened(event);
      }

      @Override
	public void windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == LoaderDelDialog.this)
          LoaderDelDialog_windowClosing(event);
      }
    }

    void LoaderDelDialog_windowOpened(WindowEvent event) {
      // Gives OK the keyboard focus once the window is open; any exception from requestFocus is
      // ignored and the dialog stays open.
      try {
        // Try to set focus on OK button
        OK.requestFocus();
      } catch (Exception e) {
      }
    }

    void LoaderDelDialog_windowClosing(WindowEvent event) {
      // Closing through the window frame takes the same path as OK, so the bounds are saved either
      // way.
      doDisposeAction();
    }

    private void doDisposeAction() {
      // Bounds are saved before dispose so a later dialog can restore them through
      // Placer.retrieveBounds in the layout constructor.
      Placer.saveBounds(this);
      dispose();
    }



    /**
     * Throws NullPointerException while no connection has been set.
     */
    public RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Only later getDataAccess calls use the new connection; the drive list already shown is not
	 * reloaded.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
	}



}
