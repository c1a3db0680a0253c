// Stand-in for com.symantec.itools.javax.swing.models.StringListModel (Symantec Visual Cafe runtime, not served by
// Maven Central): a Swing list model of strings, raw typed like the pre-generics code that uses it. Written from this
// project's callers.
package com.symantec.itools.javax.swing.models;

import javax.swing.DefaultListModel;

@SuppressWarnings("rawtypes")
public class StringListModel extends DefaultListModel {

	private static final long serialVersionUID = 1L;

	public StringListModel() {
		super();
	}
}
