/*
 * Names the zero-based column positions of the media status table, one constant per entry in the
 * MediaByStatusColumns vectors and in the same order.
 */
package de.dorrora.sesam.gui.client.status.media;

public class MediaByStatusConstants {

	/**
	 * Values run from 0 to 26 without gaps. Each must equal the index of its column in
	 * getColumnNames and getFieldNames, so inserting a column shifts every later constant.
	 */
	public		static	final	int		labelCol			=	0;
	public		static	final	int		stateCol			=	1;
	public		static	final	int		actionCol			=	2;
	public		static	final	int		startTimeCol		=	3;
	public		static	final	int		stopTimeCol			=	4;
	public		static	final	int		clientCol			=	5;
	public		static	final	int		driveNumCol			=	6;
	public		static	final	int		sesamDateCol		=	7;
	public		static	final	int		messageCol			=	8;
	public		static	final	int		serverCol			=	9;
	public		static	final	int		throughputCol		=	10;
	public		static	final	int		poolCol				=	11;
	public		static	final	int		blocksCol			=	12;
	public		static	final	int		runCol				=	13;
	public		static	final	int		priorityCol			=	14;
	public		static	final	int		sessionIdCol		=	15;
	public		static	final	int		deviceCol			=	16;
	public		static	final	int		deviceNameCol		=	17;
	public		static	final	int		idCol				=	18;
	public		static	final	int		checkFlagCol		=	19;
	public		static	final	int		dataStoreCol		=	20;
	public		static	final	int		barcodeCol			=	21;
	public		static	final	int		loaderCol			=	22;
	public		static	final	int		slotRangeCol		=	23;
	public		static	final	int		sizeCol				=	24;
	public		static	final	int		driveTypeCol		=	25;
	public		static	final	int		mediaTypeCol		=	26;

}
