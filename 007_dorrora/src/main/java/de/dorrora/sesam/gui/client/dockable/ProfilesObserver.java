/*
 * Observable that registers the frame menu bar from DockingController when it is constructed. It
 * then sends that menu bar a LayoutObserverContainer whenever a profile is added, removed or
 * refreshed as the active one.
 */
package de.dorrora.sesam.gui.client.dockable;

import java.util.Observable;

/**
 * <pre>
 * Observable Klasse fuer die Main Menu Bar
 * </pre>
 */
public class ProfilesObserver extends Observable {

	public ProfilesObserver() {
		// The menu bar must already exist when this object is built, since it is registered right
		// here.
		addObserver(DockingController.getFrameMenuBar());
	}

	public void notifyObserversForAddProfile(String profileName) {
		// Without setChanged, Observable.notifyObservers would return without calling any
		// observer.
		setChanged();
		super.notifyObservers(new LayoutObserverContainer(profileName,
				LayoutObserverContainer.ACTION_NEW_LAYOUT));
	}

	public void notifyObserversForRemoveProfile(String profileName) {
		setChanged();
		super.notifyObservers(new LayoutObserverContainer(profileName,
				LayoutObserverContainer.ACTION_REMOVE_LAYOUT));
	}

	public void notifyObserversForRefreshActiveProfile(String profileName) {
		setChanged();
		super.notifyObservers(new LayoutObserverContainer(profileName,
				LayoutObserverContainer.ACTION_REFRESH_ACTIVE_LAYOUT));
	}

}
