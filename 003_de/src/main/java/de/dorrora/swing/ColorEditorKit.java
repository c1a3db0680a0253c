package de.dorrora.swing;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/** An implementation of EditorKit that creates a ColorView for every element
    of the document.
*/
public class ColorEditorKit extends DefaultEditorKit implements ViewFactory {
	
	/**
	 * Returns itself, so every element of any kind gets a ColorView from create.
	 */
	public ViewFactory getViewFactory()	{ 
		return this; 		
	}

	public View create(Element elem) {
		return new ColorView( elem );
	}
		
}
