/*
 * Defines the model index of each component topology column as a chain, with each constant one
 * more than the one before. The chain runs from nameCol at 0 to licenseLevelCol at 55, giving 56
 * columns. The sequence must match the label order in ComponentTopologyColumns, and the column
 * lists in ComponentTopologyBase refer to these names, so reordering here changes which label each
 * index gets.
 */
package de.dorrora.sesam.gui.client.topology.tree;

public interface ComponentTopologyConstants {

	/**
	 * Anchor of the chain, from which every later value is derived. Inserting a constant shifts
	 * all that follow: adding one after sshdOptionsCol (27) would move sbcVersionCol from 28 to
	 * 29.
	 */
	int nameCol = 0;
	int serverCol = nameCol + 1;
	int locationCol = serverCol + 1;
	int operatingSystemCol = locationCol + 1;
	int netProtCol = operatingSystemCol + 1;
	int macAddressCol = netProtCol + 1;
	int accessmodeCol = macAddressCol + 1;
	int accessStateCol = accessmodeCol + 1;
	int accessTimeCol = accessStateCol + 1;
	int accessSuccessCol = accessTimeCol + 1;
	int sepCommentCol = accessSuccessCol + 1;
	int userCommentCol = sepCommentCol + 1;
	int permitCol = userCommentCol + 1;
	int wolFlagCol = permitCol + 1;
	int updateModeCol = wolFlagCol + 1;
	int osUserCol = updateModeCol + 1;
	int osPasswordCol = osUserCol + 1;
	int userNameCol = osPasswordCol + 1;
	int passwordCol = userNameCol + 1;
	int accessOptionsCol = passwordCol + 1;
	int stpdPortCol = accessOptionsCol + 1;
	int stpdOptionsCol = stpdPortCol + 1;
	int stpdHttpPortCol = stpdOptionsCol + 1;
	int stpdHttpOptionsCol = stpdHttpPortCol + 1;
	int stpdHttpsPortCol = stpdHttpOptionsCol + 1;
	int stpdHttpsOptionsCol = stpdHttpsPortCol+ 1;
	int sshdPortCol = stpdHttpsOptionsCol + 1;
	int sshdOptionsCol = sshdPortCol + 1;
	int sbcVersionCol = sshdOptionsCol + 1;
	/**
	 * The jar columns (29 to 33) come before sesamVersionCol (34) here, while the column order
	 * lists place sesamVersionCol first, so display order and index order are independent.
	 */
	int jarVersionCol = sbcVersionCol + 1;
	int jarVersionNumberCol = jarVersionCol + 1;
	int jarAvailableVersionCol = jarVersionNumberCol + 1;
	int jarAvailableNumberCol = jarAvailableVersionCol + 1;
	int jarUpdateDateCol = jarAvailableNumberCol + 1;
	int sesamVersionCol = jarUpdateDateCol + 1;
	int availableVersionCol = sesamVersionCol + 1;
	int versionNumberCol = availableVersionCol + 1;
	int availableNumberCol = versionNumberCol + 1;
	int servicepackNumberCol = availableNumberCol + 1;
	int servicepackAvailableNumberCol = servicepackNumberCol + 1;
	int genPackCol = servicepackAvailableNumberCol + 1;
	int installationDateCol = genPackCol + 1;
	int servicepackGenPackCol = installationDateCol + 1;
	int servicepackDateCol = servicepackGenPackCol + 1;
	int updateDateCol = servicepackDateCol + 1;
	int updateStateCol = updateDateCol + 1;
	int updateMessageCol = updateStateCol + 1;
	int moduleVersionsCol = updateMessageCol + 1;
	int excludeTypeCol = moduleVersionsCol + 1;
	int hwPlatformCol = excludeTypeCol + 1;
	int coresCol = hwPlatformCol + 1;
	int dataMoverCol = coresCol + 1;
	int vmHostCol = dataMoverCol + 1;
	int vmNameCol = vmHostCol + 1;
	int vmServerTypeCol = vmNameCol + 1;
	/**
	 * Last index. The label list in ComponentTopologyColumns has 56 entries, one for each index
	 * from 0 to 55.
	 */
	int licenseLevelCol = vmServerTypeCol + 1;

}
