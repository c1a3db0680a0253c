package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.SMRobot;
import de.dorrora.sesam.gui.common.info.Schedule;

import java.text.ParseException;
import java.util.Date;

/**
 * Sends commands to the server through SesamRemoteShell in mode "A". Every call uses a new shell
 * instance.
 */
public class CliSrs {
	LocalDBConns localDBConns = null;

	public CliSrs(LocalDBConns localDBConns) {
		this.localDBConns = localDBConns;
	}

	public void getNewClientText(Client client) {
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		sesamRemoteShell.makeCommandString("A", "newClient", client.getName(), client.getOs(), client.getLocation(), "", client.getAccessmode(), "", "", "");
		sesamRemoteShell.callRemoteShel();
	}

	/**
	 * makeCommandString takes the mode, the command type and eight positional argument slots, with
	 * "" for unused slots. The schedule name goes in the fourth slot.
	 */
	public void scheduleCalender(Schedule schedule) throws ParseException {

		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		TimeService timeService = new CajoTimeAccess(localDBConns);
		// The server's current time is parsed here; a malformed value throws ParseException before
		// any command is sent.
		Date date = DateUtils.varStrToDate(timeService.currentDateTime());
		DateUtils.dateToDateStr(date);

		sesamRemoteShell.makeCommandString("A", "dailySchedule", "", "", "", schedule.getName(), "", "", "", "");
		sesamRemoteShell.callRemoteShel();

	}

	/**
	 * Diese Rückruffunktion für den Startwunsch eines Inventarvorganges ist
	 * allgemein gehalten. Sie erhält den Kommandozeilennamen und gegebenenfalls
	 * noch Argumente dazu über eine SesamRemoteShell-Instanz an den SM_Server
	 * durchgereicht und nimmt das Ergebnis zur Kontrolle entgegen.
	 * 
	 * @param smCommand
	 *            ist die Kommandozeile für den Inventarjob auf dem SM-Server.
	 */
	public String startInventory(String smCommand) {

		String info;
		String mode = "A";
		String commandType = "inventory";
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		sesamRemoteShell.setCommandString(mode, commandType, smCommand);

		info = sesamRemoteShell.callRemoteShel();
		return info;
	}

	/**
	 * Diese Rückruffunktion für den Startwunsch des Robotersteuerung ist
	 * allgemein gehalten. Sie erhält den Kommandozeilennamen und gegebenenfalls
	 * noch Argumente dazu über eine SesamRemoteShell-Instanz an den SM_Server
	 * durchgereicht und nimmt das Ergebnis zur Kontrolle entgegen.
	 * 
	 * @param smRobot
	 *            ist das SMRobot-Objekt aus der GUI
	 */
	public String startSMRobot(final SMRobot smRobot) {

		String info;
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		String mode = "A";
		String commandType = "inventory";

		String loaderNumber = smRobot.getLoaderNumber();
		String driveGroup = smRobot.getDriveGroup() == null ? null : "\"" + smRobot.getDriveGroup() + "\"";
		String action = smRobot.getAction();

		String volumeType = smRobot.getVolumeType() == null ? null : "\"" + smRobot.getVolumeType() + "\"";
		String slotArea = smRobot.getSlotArea();

		String poolName = smRobot.getMediaPool();
		// The pool location is carried as an -L option inside the pool argument: pool "P1" with
		// location "L2" becomes "P1 -L L2".
		if (smRobot.getStoragePoolLocation() != null) {
			poolName = poolName + " -L " + smRobot.getStoragePoolLocation();
		}
		String labelOption = "";
		// The label option is added only when the flag is exactly "yes".
		if ("yes".equals(smRobot.getLabelFlag())) {
			labelOption = " -c yes ";
		}
		String driveNumber = smRobot.getDriveNumber();

		// --- Plausibilitäten ---
		if (loaderNumber == null) {
			// A missing value becomes "", so every slot receives a string.
			loaderNumber = new String("");
		}
		if (driveGroup == null) {
			driveGroup = new String("");
		}
		if (action == null) {
			action = new String("");
		}

		if (volumeType == null) {
			volumeType = new String("");
		}
		if (slotArea == null) {
			slotArea = new String("");
		}

		if (poolName == null) {
			poolName = new String("");
		}
		if (labelOption == null) {
			labelOption = new String("");
		}
		if (driveNumber == null) {
			driveNumber = new String("");
		}

		// Kommandostring zusammensetzen
		sesamRemoteShell.makeCommandString(mode, commandType, loaderNumber, driveGroup, action, volumeType, slotArea, poolName, labelOption, driveNumber);

		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	public static void main(String[] args) throws Exception {
		// Standalone entry point: sends an inventory command for loader 0 and drive 1 to the host
		// and port given here.
		LocalDBConns localDBConns = new LocalDBConns("sesam-host.example", 11403);

		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		sesamRemoteShell.makeCommandString("A", "inventory", "0", "", "", "", "", "", "", "1");
		sesamRemoteShell.callRemoteShel();
	}

	/**
	 * Return: true: Datei geschrieben, false: Fehler
	 */
	public boolean writeSelFileForRestoreTask(String sFileName, String sInfo) {
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		// Returns true if the file was written, false on failure.
		boolean resultOK = sesamRemoteShell.writeFile(sFileName, sInfo);

		return resultOK;
	}

	public String startArch(String smCommand) {
		String info;
		String mode = "A";
		String commandType = "arch";
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		sesamRemoteShell.setCommandString(mode, commandType, smCommand);

		info = sesamRemoteShell.callRemoteShel();
		return info;
	}

	public String configDrive(String driveNum) {
		String info;
		String mode = "A";
		String commandType = "configDrives";
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		// make command string
		if (driveNum == null) {
			// Without a drive number, a single space is sent in the first slot instead of "".
			sesamRemoteShell.makeCommandString(mode, commandType, " ", "", "", "", "", "", "", "");
		} else {
			sesamRemoteShell.makeCommandString(mode, commandType, driveNum, "", "", "", "", "", "", "");
		}
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	public String configLoader(String actLoader) {
		String info;
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		sesamRemoteShell.makeCommandString("A", "configLoaders", actLoader, "", "", "", "", "", "", "");
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	/**
	 * mountDrive
	 * mountet das Laufwerk mit der Nummer driveNum, die dem SM-Server bekannt sein muß.
	 * 
	 * @param driveNum
	 *            Nummer des Laufwerkes
	 */
	public String mountDrive(String driveNum) {
		String info;
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		sesamRemoteShell.makeCommandString("A", "smDrive", "", "", "mount", driveNum, "", "", "", "");
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	/**
	 * dismountDrive
	 * dismountet das Laufwerk mit der Nummer driveNum, die dem SM-Server bekannt sein muß.
	 * 
	 * @param driveNum
	 *            Nummer des Laufwerkes
	 */
	public String dismountDrive(String driveNum) {
		String info;
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		sesamRemoteShell.makeCommandString("A", "smDrive", "", "", "dismount", driveNum, "", "", "", "");
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	/**
	 * unloadDrive
	 * unloadet das Laufwerk mit der Nummer driveNum, die dem SM-Server bekannt sein muß.
	 * 
	 * @param driveNum
	 *            Nummer des Laufwerkes
	 */
	public String unloadDrive(String driveNum) {

		String info;
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		// unloadet das Laufwerk mit der Nummer driveNum
		sesamRemoteShell.makeCommandString("A", "smDrive", "", "", "dismount", driveNum, "unload", "", "", "");
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	public String loaderAction(String loaderNumber, String action, String driveNo, String slotNo) {

		String info = new String("");
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);

		// The fifth slot always holds the fixed "***".
		sesamRemoteShell.makeCommandString("A", "loaderAction", loaderNumber, action, driveNo, slotNo, "***", "", "", "");
		info = sesamRemoteShell.callRemoteShel();

		return info;
	}

	/**
	 * startSmtp
	 * 
	 */
	public String startSmtp(String smCommand) {
		String info;
		String mode = "A";
		String commandType = "smtp";
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		sesamRemoteShell.setCommandString(mode, commandType, smCommand);

		info = sesamRemoteShell.callRemoteShel();
		return info;
	}
}
