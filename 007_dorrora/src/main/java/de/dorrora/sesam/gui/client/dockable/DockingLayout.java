/*
 * Stores named docking layouts as Base64 text: one slot for "MainFrame", one for
 * "CenterAreaDocumentPane", and a list for every other name. The byte[] overload encodes to Base64
 * before storing, and the String overload stores the text as given, so both end up in the same
 * form. Getters return either the stored text or bytes decoded from it. The main-frame and
 * center-area getters read their slot directly, so they throw NullPointerException unless a
 * matching addLayout call came first.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.utils.Base64;

import java.util.Iterator;
import java.util.Vector;

public class DockingLayout {

	/**
	 * Holds the layouts whose names are neither "MainFrame" nor "CenterAreaDocumentPane", in the
	 * order they were added.
	 */
	Vector<LayoutData> vInternalPanelData = new Vector<LayoutData>();
	LayoutData mainFrameData = null;
	LayoutData centerAreaData = null;

	public void addLayout(String name, byte[] bytes) {
		String data = Base64.encodeBytes(bytes);
		// A second layout with the same special name replaces the first. Any other name is
		// appended, so a repeated name gives a second list entry.
		if (name.equals("MainFrame")) {
			mainFrameData = new LayoutData(name, data);
		} else if (name.equals("CenterAreaDocumentPane")) {
			centerAreaData = new LayoutData(name, data);
		} else {
			vInternalPanelData.addElement(new LayoutData(name, data));
		}

	}

	public void addLayout(String name, String data) {
		if (name.equals("MainFrame")) {
			mainFrameData = new LayoutData(name, data);
		} else if (name.equals("CenterAreaDocumentPane")) {
			centerAreaData = new LayoutData(name, data);
		} else {
			vInternalPanelData.addElement(new LayoutData(name, data));
		}
	}

	public String getMainFrameData() {
		return mainFrameData.getData();
	}

	public String getMainFrameName() {
		return mainFrameData.getName();
	}

	public byte[] getMainFrameBytes() {
		return mainFrameData.getBytes();
	}

	public String getCenterAreaData() {
		return centerAreaData.getData();
	}

	public String getCenterAreaName() {
		return centerAreaData.getName();
	}

	public byte[] getCenterAreaBytes() {
		return centerAreaData.getBytes();
	}

	public int getLayoutCount() {
		return vInternalPanelData.size();
	}

	/**
	 * pos indexes the list of other layouts, from 0 to getLayoutCount() - 1.
	 */
	public String getTypAt(int pos) {
		return vInternalPanelData.get(pos).getName();
	}

	public byte[] getLayoutAt(int pos) {
		String str = vInternalPanelData.get(pos).getData();
		byte[] ret = Base64.decode(str);
		return ret;
	}

	public String getLayoutStringAt(int pos) {
		return vInternalPanelData.get(pos).getData();
	}

	class LayoutData {
		private String name;
		private String data;

		public LayoutData(String name, String data) {
			this.name = name;
			this.data = data;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}

		public byte[] getBytes() {
			byte[] bytes = Base64.decode(data);
			return bytes;
		}
	}

	/**
	 * Scans the list in order and decodes the first entry whose name is equal. It returns null
	 * when there is no match, including for the two special names, because those are never put in
	 * the list.
	 */
	public byte[] getLayoutByName(String name) {
		Iterator<LayoutData> it = vInternalPanelData.iterator();
		while (it.hasNext()) {
			LayoutData data = it.next();
			if (data.getName().equals(name)) {

				byte[] ret = Base64.decode(data.getData());
				return ret;
			}
		}
		return null;
	}

}
