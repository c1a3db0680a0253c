// Stand-in for com.symantec.itools.javax.swing.ListChooserEventListener (Symantec Visual Cafe runtime, not served by
// Maven Central): receives the events of a list chooser. Written from this project's callers.
package com.symantec.itools.javax.swing;

import java.util.EventListener;

public interface ListChooserEventListener extends EventListener {

	void handleEvent(ListChooserEvent event);
}
