/*
 * Truncates the dialog's loader type and loader name fields to 32 characters whenever their caret
 * moves, logging each cut at debug level. caretUpdate picks the field by event source, and
 * doTextFieldUpdate defers the length check to the event thread.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LoaderCaretListener implements CaretListener {
	LoaderDialogVE dialog;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public LoaderCaretListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	public void caretUpdate(CaretEvent event) {
		Object object = event.getSource();
		// Let's cut Text at any caretUpdate if String is too long:
		if (object == dialog.getLoaderType()){
			updateLoaderType(event);
		} else if (object == dialog.getLoaderName()){
			updateLoaderName(event);	
		}
	}
	private void updateLoaderType(CaretEvent event){
		 int max = 32;
		 doTextFieldUpdate(
				 dialog.getLoaderType(), 
				 max);			
	}
	private void updateLoaderName(CaretEvent event){
		 int max = 32;
		 doTextFieldUpdate(
				 dialog.getLoaderName(), 
				 max);			
	}
	/**
	 * The text is changed later through invokeLater rather than while the caret event is still
	 * being delivered; the setText fires a further caret event, which then finds the text short
	 * enough. For example, 40 characters become the first 32.
	 */
	protected void doTextFieldUpdate(final JTextField field, final int maxLength) {
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    	String s = field.getText();
		    	if (s.length() > maxLength) {
		    		s = s.substring(0, maxLength);
		    		field.setText(s);
		    		sesamLogger.debug("LoaderCaretListener: Cut " + field.getName() + " to " + maxLength + " chars.");
		    	}
		    }
		  });
	}	
		


}
