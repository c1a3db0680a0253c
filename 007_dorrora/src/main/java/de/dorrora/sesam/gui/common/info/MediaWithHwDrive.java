/*
 * Extends Media with an attached HwDrive; getMedia returns the object itself, and getHwDrive
 * creates an empty HwDrive on first use, also after setHwDrive(null).
 */
package de.dorrora.sesam.gui.common.info;

/**
 * 
 *  This class represents a Media jointed with a HwDrive
 */
public class MediaWithHwDrive extends Media {

	private static final long serialVersionUID = -8261723927982420540L;

	private HwDrive hwDrive = null;
	
	public Media getMedia() {
		return this;
	}
	
	public HwDrive getHwDrive() {
		if (hwDrive == null) {
			hwDrive = new HwDrive();
		}
		return hwDrive;
	}

	public void setHwDrive(HwDrive hwDrive) {
		this.hwDrive = hwDrive;
	} 
	
	

}
