/*
 * Holds named layout blobs as Base64 strings: one main-frame slot and an ordered list of document
 * entries. An entry named exactly "MainFrame" replaces the main-frame slot, and any other name is
 * appended, keeping duplicates. The index-based getters read only the document list, so positions
 * outside zero to getLayoutCount minus one throw IndexOutOfBoundsException.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.utils.Base64;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public final class DockingLayout {
	
	private static class LayoutData {
		
		@Getter private String name;
		@Getter private String data;
		
		public LayoutData(String name, String data) {
			this.name = name;
			this.data = data;
		}
		
		/**
		 * Decodes again on every call; no decoded bytes are cached.
		 */
		public byte[] getBytes() {
			return Base64.decode(data);
		}
		
	}
	
	private LayoutData mainFrameData;
	private final List<LayoutData> vInternalPanelData = new ArrayList<>();
	
	private String activeDocumentName;
	
	public String getActiveDocumentName() {
		return activeDocumentName;
	}
	
	public void setActiveDocumentName(String activeDocumentName) {
		this.activeDocumentName = activeDocumentName;
	}
	
	public void addLayout(String name, byte[] bytes) {
		String data = Base64.encodeBytes(bytes);
		if (name.equals("MainFrame")) {
			mainFrameData = new LayoutData(name, data);
		} else {
			vInternalPanelData.add(new LayoutData(name, data));
		}
	}
	
	/**
	 * Takes data that is already Base64-encoded, such as text loaded from storage, and stores it
	 * unchanged.
	 */
	public void addLayout(String name, String data) {
		if (name.equals("MainFrame")) {
			mainFrameData = new LayoutData(name, data);
		} else {
			vInternalPanelData.add(new LayoutData(name, data));
		}
	}
	
	public String getMainFrameData() {
		return mainFrameData == null ? null : mainFrameData.getData();
	}
	
	public String getMainFrameName() {
		return mainFrameData == null ? null : mainFrameData.getName();
	}
	
	public byte[] getMainFrameBytes() {
		return mainFrameData == null ? null : mainFrameData.getBytes();
	}
	
	public int getLayoutCount() {
		return vInternalPanelData.size();
	}
	
	/**
	 * Returns the same value as getLayoutNameAt: the stored name doubles as the document type.
	 */
	public String getTypAt(int pos) {
		return vInternalPanelData.get(pos) == null ? null : vInternalPanelData.get(pos).getName();
	}
	
	public byte[] getLayoutAt(int pos) {
		return vInternalPanelData.get(pos) == null ? null : vInternalPanelData.get(pos).getBytes();
	}
	
	public String getLayoutStringAt(int pos) {
		return vInternalPanelData.get(pos) == null ? null : vInternalPanelData.get(pos).getData();
	}
	
	public String getLayoutNameAt(int pos) {
		return vInternalPanelData.get(pos) == null ? null : vInternalPanelData.get(pos).getName();		
	}
	
}
