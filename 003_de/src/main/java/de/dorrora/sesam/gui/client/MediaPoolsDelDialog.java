/*
 * Shows why a media pool cannot be deleted by listing what still refers to it. It fills five lists
 * of a MediaPoolsDelPanel with media labels, locations, schedules, task events and restore events,
 * all read through a MediaPoolDataAccess bound to the dialog's LocalDBConns. The three-argument
 * constructor stores the connection before populating, because the data access is built lazily
 * from whatever connection is current. The OK button and the window's close both store the bounds
 * through Placer and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * MediaPoolsDelDialog
 */
public class MediaPoolsDelDialog extends JDialog {

	private static final long serialVersionUID = 8511801559669667823L;
	/**
	 * Connection that getDataAccess uses when it first builds the data access.
	 */
	LocalDBConns dbConnection;
	/**
	 * Cached data access; null means the next getDataAccess call builds a new one from
	 * dbConnection.
	 */
	private MediaPoolDataAccess dataAccess = null;
	MediaPoolsDelPanel mediaPoolsDelPanel;

	String serverName = null;

  /**
   * Builds the panel and wires listeners but leaves dbConnection null, so populateScrollPanes
   * needs a connection set first. Saved bounds are restored when Placer has them; otherwise the
   * dialog is centered.
   */
  public MediaPoolsDelDialog(JFrame parent) {
    super(parent);
    getContentPane().setLayout(null);
    setSize(764,284);
    setVisible(false);
    getContentPane().add(getMediaPoolsDelPanel());

    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    getOK().addActionListener(lSymAction);
    if (! Placer.retrieveBounds(this)) {
      centerScreen();
    }
  }

  public MediaPoolsDelDialog() {
    this ((SepFrame)null);
  }




  /**
   * Stores the connection before populateScrollPanes, since that call creates the data access from
   * it.
   */
  public MediaPoolsDelDialog(final JFrame parent, final String itemName,
			final LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		// With the literal first, a null from Globals.getClipped falls to the else branch instead
		// of throwing. The else title also names the server and closes with "]".
		if ("0".equals(Globals.getClipped("masterMode"))) {
			this.setTitle(LocalStrings
					.getString("MediaPoolsDelDialog.Title_Media_pool")
					+ itemName
					+ LocalStrings
							.getString("MediaPoolsDelDialog.Title_Deleting_denied"));
		} else {
			this.setTitle(LocalStrings
					.getString("MediaPoolsDelDialog.Title_Media_pool")
					+ itemName
					+ LocalStrings
							.getString("MediaPoolsDelDialog.Title_Deleting_denied_server")
					+ dbConnection.getServerName() + "]");
		}
		populateScrollPanes(itemName);
  }

  public void setVisible(final boolean b) {
    super.setVisible(b);
  }

  /**
   * Example: on a 1280x1024 screen, this 764x284 dialog goes to (258, 370).
   */
  public void centerScreen() {
    final Dimension dim = getToolkit().getScreenSize();
    final Rectangle abounds = getBounds();

    setLocation((dim.width - abounds.width) / 2,
    (dim.height - abounds.height) / 2);

   	this.requestFocus();
  }

  /**
   * The constructor's size is meant as the content size. Once the peer exists the insets are
   * known, so the size is grown by them. The flag makes this happen only on the first addNotify.
   */
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    final Dimension size = getSize();

    super.addNotify();

    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets
    final Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
        + size.height);
  }

  // Used by addNotify
  boolean frameSizeAdjusted = false;

  /**
   * The first three results go straight into their lists. The task and restore lists are set only
   * when the query returns non-null, so a null result leaves that list as it was.
   */
  public void populateScrollPanes(final String mediaPool) {
  	 final String[] labels = getDataAccess().getLabelsFromMedia(
				mediaPool);
		getMediaList().setListData(labels);
  	 final String[] locations = getDataAccess()
				.getMediapoolLocationsFromMediapoolRelations(mediaPool);
		getLocationsList().setListData(locations);
  	 final String[] schedules = getDataAccess()
				.getSchedulesFromMediapoolsEvents(mediaPool);
		getMediaEventsList().setListData(schedules);
		final TaskEvent[] taskEvents = getDataAccess().getTaskEventsByMediaPool(
				mediaPool);
		if (taskEvents != null) {
			final String[] infos = retrieveTaskEventInfos(taskEvents);
			getTaskEventsList().setListData(infos);
		}
		final RestoreEvent[] restoreEvents = getDataAccess()
				.getRestoreEventsByMediaPool(mediaPool);
		if (restoreEvents != null) {
			final String[] infos = retrieveRestoreEventInfos(restoreEvents);
			getRestoreEventsList().setListData(infos);
		}
  }

  /**
   * Each entry reads "schedule object". A null event leaves a null slot at the same index, so
   * positions match the input array.
   */
  private String[] retrieveTaskEventInfos(final TaskEvent[] taskEvents) {
		final String[] infos = new String[taskEvents.length];
		if (infos == null) {
			return null;
		}
		for (int i = 0; i < taskEvents.length; i++) {
			final TaskEvent event = taskEvents[i];
			if (event != null) {
				infos[i] = event.getSchedule() + " " + event.getObject();
			}
		}
		return infos;
	}

	/**
	 * Same formatting as retrieveTaskEventInfos, applied to restore events.
	 */
	private String[] retrieveRestoreEventInfos(
			final RestoreEvent[] restoreEvents) {
		final String[] infos = new String[restoreEvents.length];
		if (infos == null) {
			return null;
		}
		for (int i = 0; i < restoreEvents.length; i++) {
			final RestoreEvent event = restoreEvents[i];
			if (event != null) {
				infos[i] = event.getSchedule() + " " + event.getObject();
			}
		}
		return infos;
	}

	/**
	 * Static, so it holds the dialog explicitly. It reacts only to events whose source is that
	 * dialog.
	 */
	static class SymWindow extends WindowAdapter {
    private final MediaPoolsDelDialog outer;

    SymWindow(final MediaPoolsDelDialog outer) {
      this.outer = outer;
    }

    public void windowOpened(final WindowEvent event) {
      final Object object = event.getSource();
      if (object == outer)
        outer.MediaPoolsDelDialog_windowOpened(event);
    }

    public void windowClosing(final WindowEvent event) {
      final Object object = event.getSource();
      if (object == outer)
        outer.MediaPoolsDelDialog_windowClosing(event);
    }
  }

  /**
   * Puts focus on OK when the window opens; any exception is ignored.
   */
  void MediaPoolsDelDialog_windowOpened(final WindowEvent event) {
    try {   getOK().requestFocus();
    } catch (final Exception ex){
    }
  }

  void MediaPoolsDelDialog_windowClosing(final WindowEvent event) {
    doDisposeAction ();
  }

  /**
   * getOK returns the cached panel's single button, so the identity comparison matches the button
   * the listener was added to.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(final ActionEvent event) {
      final Object object = event.getSource();
      if (object == getOK())
        OK_actionPerformed(event);
    }
  }

  void OK_actionPerformed(final ActionEvent event) {
    doDisposeAction();
  }

  /**
   * Bounds are saved before dispose, so the next dialog built by the base constructor can restore
   * them through Placer.
   */
  private void doDisposeAction() {
    try {
      Placer.saveBounds(this);
      dispose();
    } catch (final Exception ex) {
    }
  }



	String getCVSId() {

		return "$Id: MediaPoolsDelDialog.java,v 1.19 2008/07/25 11:37:40 dev Exp $";
	}


	/**
	 * Built on first use with the current connection, which is still null if none has been set
	 * yet.
	 */
	public MediaPoolDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaPoolDataAccess(getServerConnection());
		}

		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached data access makes the next getDataAccess call rebuild it against the new
	 * connection.
	 */
	public void setServerConnection(final LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(final MediaPoolDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Created once, so the constructor, the list getters and getOK all work on the same panel.
	 */
	public MediaPoolsDelPanel getMediaPoolsDelPanel() {
			if (mediaPoolsDelPanel == null) {
				mediaPoolsDelPanel = new MediaPoolsDelPanel();
			}
			return mediaPoolsDelPanel;
		}

	/**
	 * Each list getter hands back the panel's component, so setListData on it updates the visible
	 * list.
	 */
	public JList getLocationsList() {
		return getMediaPoolsDelPanel().getLocationsList();
	}

	public JList getMediaEventsList() {
		return getMediaPoolsDelPanel().getMediaEventsList();
	}

	public JList getTaskEventsList() {
		return getMediaPoolsDelPanel().getTaskEventsList();
	}

	public JList getRestoreEventsList() {
		return getMediaPoolsDelPanel().getRestoreEventsList();
	}

	public JList getMediaList() {
		return getMediaPoolsDelPanel().getMediaList();
	}

	public JButton getOK() {
		return getMediaPoolsDelPanel().getOK();
	}

}
