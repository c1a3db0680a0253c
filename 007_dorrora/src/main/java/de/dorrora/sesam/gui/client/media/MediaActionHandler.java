/*
 * Translates in both directions between the action radio buttons of a MediaEventPanel and
 * lowercase action keywords, so a chosen action can be kept as a string and restored onto the
 * panel later.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;

import javax.swing.JRadioButton;

public final class MediaActionHandler { 
	/**
	 * Checks the buttons in a fixed order and returns the keyword of the first selected one; with
	 * none selected the result stays "init". The archive-adjustment button maps to "inventory",
	 * not to a keyword echoing its own name.
	 */
	public static String getSelectedRbAction(MediaEventPanel panel){
		String result = "init";
		if (panel.getRbInit().isSelected()){
			result = "init";
		}else if (panel.getRbReadCheck().isSelected()){
			result = "readcheck";
		}else if (panel.getRbCloseTape().isSelected()){
			result = "closetape";
		}else if (panel.getRbReclaimSpace().isSelected()){
			result = "reclaimspace";
		}else if (panel.getRbShredder().isSelected()){
			result = "shredder";
		}else if (panel.getRbRecover().isSelected()){
			result = "recover";
		}else if (panel.getRbSetWriteProtect().isSelected()){
			result = "setwriteprotect";
		}else if (panel.getRbUnsetWriteProtect().isSelected()){
			result = "unsetwriteprotect";
		}else if (panel.getRbUnload().isSelected()){
			result = "unload";						
		}else if (panel.getRbArchivAdjustment().isSelected()){
			result = "inventory";	
		}else if (panel.getRbIntroduce().isSelected()){
			result = "introduce";	
		}
		return result;
	}
	
	/**
	 * Matching ignores case, so "ReadCheck" selects the read-check button; a null or unknown
	 * action matches no branch and the init button preset in rb is selected.
	 */
	public static void setActionRadiobutton(MediaEventPanel panel, String action){
		JRadioButton rb = panel.getRbInit();
		if ("init".equalsIgnoreCase(action)){
			rb = panel.getRbInit();
		}else if ("readcheck".equalsIgnoreCase(action)){
			rb = panel.getRbReadCheck();
		}else if ("closetape".equalsIgnoreCase(action)){
			rb = panel.getRbCloseTape();
		}else if ("reclaimspace".equalsIgnoreCase(action)){
			rb = panel.getRbReclaimSpace();
		}else if ("shredder".equalsIgnoreCase(action)){
			rb = panel.getRbShredder();
		}else if ("recover".equalsIgnoreCase(action)){
			rb = panel.getRbRecover();
		}else if ("setwriteprotect".equalsIgnoreCase(action)){
			rb = panel.getRbSetWriteProtect();
		}else if ("unsetwriteprotect".equalsIgnoreCase(action)){
			rb = panel.getRbUnsetWriteProtect();
		}else if ("unload".equalsIgnoreCase(action)){
			rb = panel.getRbUnload();						
		}else if ("inventory".equalsIgnoreCase(action)){
			rb = panel.getRbArchivAdjustment();	
		}else if ("introduce".equalsIgnoreCase(action)){
			rb = panel.getRbIntroduce();	
		}
		rb.setSelected(true);
	}
}
