package de.dorrora.sesam.gui.client.access;

/**
 * The data access that the LiveRecovery dialogs (SlrDialog, SlrNew) hold for their server; they
 * keep it through getDataAccess/setDataAccess and call none of its members.
 */
public class SlrDataAccess {
}
