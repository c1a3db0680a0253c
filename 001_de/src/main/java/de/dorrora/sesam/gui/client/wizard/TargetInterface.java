/*
 * Holds integer codes for how backup results are identified, with -1 meaning undefined.
 */
package de.dorrora.sesam.gui.client.wizard;

/**
 * Konstanten für die Sicherungsdatentypen.
 */
public class TargetInterface {
	public interface ResultsBackupType {
		int UNDEFINED = -1;
		int AS_PATH = 0;
		int AS_BACKUP_TYPE = 1;
		int AS_DUMP = 2;
	}
}
