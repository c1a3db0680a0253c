/*
 * Turns CLI objects into short key strings and normalizes path text. printPrimaryKeyOfArray joins
 * the key of each element of a typed array, printPrimaryKey returns the key of one object, and
 * formatPath turns backslashes into slashes and strips one trailing slash. The methods share no
 * state.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;

public class CLIStrings {
	/**
	 * Picks the key by the array's runtime type, not by the classes of its elements: a Markable[]
	 * holding Client objects matches none of the checks below and yields "NOT SUPPORTED YET". Null
	 * or empty input gives "NULL". Keys are joined with ", ", so clients named a and b give "a,
	 * b".
	 */
	protected static String printPrimaryKeyOfArray(Markable cliObject[]){
		StringBuffer sb = new StringBuffer();
		if(cliObject == null || cliObject.length == 0) return "NULL";
		if(cliObject instanceof Client[]){
			Client[] clients = (Client[])cliObject;
			for(int i = 0; i<clients.length;i++){
				// The last element gets no trailing separator; the same pattern repeats for each
				// type below.
				if(i == clients.length-1){
					sb.append(clients[i].getName());
				}else{
					sb.append(clients[i].getName()+ ", ");
				}
			}
		}
		if(cliObject instanceof Task[]){
			Task[] task = (Task[])cliObject;
			for(int i = 0; i<task.length;i++){
				if(i == task.length-1){
					sb.append(task[i].getTask());
				}else{
					sb.append(task[i].getTask()+ ", ");
				}
			}
		}
		// Drives are keyed by drive number here, while printPrimaryKey keys a single drive by its
		// name.
		if(cliObject instanceof HwDrive[]){
			HwDrive[] drive = (HwDrive[])cliObject;
			for(int i = 0; i<drive.length;i++){
				if(i == drive.length-1){
					sb.append(drive[i].getDriveNum());
				}else{
					sb.append(drive[i].getDriveNum()+ ", ");
				}
			}
		}
		if(cliObject instanceof HwLoader[]){
			HwLoader[] loader = (HwLoader[])cliObject;
			for(int i = 0; i<loader.length;i++){
				if(i == loader.length-1){
					sb.append(loader[i].getName());
				}else{
					sb.append(loader[i].getName()+ ", ");
				}
			}
		}
		if(cliObject instanceof Location[]){
			Location[] location = (Location[])cliObject;
			for(int i = 0; i<location.length;i++){
				if(i == location.length-1){
					sb.append(location[i].getName());
				}else{
					sb.append(location[i].getName()+ ", ");
				}
			}
		}
		if(cliObject instanceof TaskEvent[]){
			TaskEvent[] taskEvents = (TaskEvent[])cliObject;
			for(int i = 0; i<taskEvents.length;i++){
				if(i == taskEvents.length-1){
					sb.append(taskEvents[i].getId());
				}else{
					sb.append(taskEvents[i].getId()+ ", ");
				}
			}
		}
		if(cliObject instanceof Media[]){
			Media[] medias = (Media[])cliObject;
			for(int i = 0; i<medias.length;i++){
				if(i == medias.length-1){
					sb.append(medias[i].getLabel());
				}else{
					sb.append(medias[i].getLabel()+ ", ");
				}
			}
		}
		if(cliObject instanceof CommandEvent[]){
			CommandEvent[] commandEvents = (CommandEvent[])cliObject;
			for(int i = 0; i<commandEvents.length;i++){
				if(i == commandEvents.length-1){
					sb.append(commandEvents[i].getId());
				}else{
					sb.append(commandEvents[i].getId()+ ", ");
				}
			}
		}
		if(cliObject instanceof MediapoolsEvent[]){
			MediapoolsEvent[] mediaPoolsEvents = (MediapoolsEvent[])cliObject;
			for(int i = 0; i<mediaPoolsEvents.length;i++){
				if(i == mediaPoolsEvents.length-1){
					sb.append(mediaPoolsEvents[i].getId());
				}else{
					sb.append(mediaPoolsEvents[i].getId()+ ", ");
				}
			}
		}
		if(cliObject instanceof MigrationEvent[]){
			MigrationEvent[] migrationEvents = (MigrationEvent[])cliObject;
			for(int i = 0; i<migrationEvents.length;i++){
				if(i == migrationEvents.length-1){
					sb.append(migrationEvents[i].getId());
				}else{
					sb.append(migrationEvents[i].getId()+ ", ");
				}
			}
		}
		if(cliObject instanceof RestoreEvent[]){
			RestoreEvent[] restoreEvents = (RestoreEvent[])cliObject;
			for(int i = 0; i<restoreEvents.length;i++){
				if(i == restoreEvents.length-1){
					sb.append(restoreEvents[i].getId());
				}else{
					sb.append(restoreEvents[i].getId()+ ", ");
				}
			}
		}
		String result = sb.toString();
		// An empty buffer means that no type matched, or that every key appended was empty, such
		// as a single client with an empty name.
		if(result == null || result.length() == 0 ) return "NOT SUPPORTED YET";
		
		return result;
	}
	
	
	
	/**
	 * A client is keyed by its client id here, not by its name as in the array variant. Null or
	 * any other type, including Location and the event types, falls through to "NOT SUPPORTED
	 * YET".
	 */
	protected static String printPrimaryKey(Markable cliObject){
		if(cliObject instanceof Client){
			Client client = (Client)cliObject;
			return client.getClientId();
		}
		if(cliObject instanceof Task){
			Task task = (Task)cliObject;
			return task.getTask();
		}
		if(cliObject instanceof HwDrive){
			HwDrive drive = (HwDrive)cliObject;
			return drive.getName();
		}
		if(cliObject instanceof HwLoader){
			HwLoader loader = (HwLoader)cliObject;
			return loader.getName();
		}
		
		
		
		return "NOT SUPPORTED YET";
		
	}
	
	/**
	 * A null path throws on this first call. Paths shorter than two characters, such as an empty
	 * path or a lone slash, return null.
	 */
	protected static String formatPath(String path){
		path =path.replace('\\', '/');
        int length = path.length();
        if( length < 2 ){
            return null;
        }
        // Only one trailing slash is dropped: C:\data\ becomes C:/data, but a// becomes a/.
        String lastChar = path.substring(length-1, length);
        if(lastChar.matches("/")){
            path = path.substring(0, length-1);
        }
        return path;
	}
}
