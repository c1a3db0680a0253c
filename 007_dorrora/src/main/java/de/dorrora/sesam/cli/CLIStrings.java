/*
 * Static text helpers for command-line objects: they print objects to standard output, build
 * comma-separated identifier lists from typed arrays of marked objects, pick one identifier for a
 * single object and normalize file paths. Every method is static and keeps no state, so callers
 * use them without an instance, and unknown types yield the placeholder "NOT SUPPORTED YET".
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
     * Prints only the type; the only overload that is not deprecated.
     */
    protected static void listObject(String objectType) {
        System.out.println(objectType);
    }
    /**
     * lists informations about an cli object this can be useful for debugging of Cli communication
     * @param objectType type of the object
     * @param objectName name of the object
     * @param o additional information
     *
     */
    @Deprecated
    protected static void listObject(String objectType, String objectName, String o) {
        System.out.println(objectType + " " + objectName + " " + o);
    }

    @Deprecated
    protected static void listObject(String optionName, String optionArgs) {
        System.out.println(optionName + " " + optionArgs);
    }

    @Deprecated
    protected static String formatObjectType(String command) {
         // Example: "backup" gives "Object: 'backup'".
         return new String("Object: '"+command+"'");
     }



    @Deprecated
    protected static String formatOptions(String optionName) {
        // Example: "n1" gives ". Name: 'n1'. Options :"; appended to formatObjectType's result it
        // reads "Object: 'x'. Name: 'n1'. Options :".
        return new String(". Name: '" + optionName + "'. Options :");
     }

    /**
     * Print the identifier of logical objects. It use the name of the object or the attribute task
     * @param cliObject
     * @return
     */
    protected static String printPrimaryKeyOfArray(Markable[] cliObject) {
        // A null or empty array returns the literal "NULL" instead of an empty string.
        if (cliObject != null && cliObject.length != 0) {
            StringBuffer sb = new StringBuffer();
            // instanceof tests the array's runtime component type, so an array created as
            // Markable[] matches no branch even if every element is a Client, and the method
            // returns "NOT SUPPORTED YET".
            if (cliObject instanceof Client[]) {
                Client[]clients = (Client[])cliObject;
                for (int i = 0;i<clients.length;i++) {
                    // ", " follows every element except the last, e.g. names a, b, c give "a, b,
                    // c".
                    if (i == clients.length-1) {
                        sb.append(clients[i].getName());
                    }else
                        sb.append(clients[i].getName()+", ");
                }
            }

            // Tasks are identified by getTask rather than by a name.
            if (cliObject instanceof Task[]) {
                Task[]task = (Task[])cliObject;
                for (int i = 0;i<task.length;i++) {
                    if (i == task.length-1) {
                        sb.append(task[i].getTask());
                    }else
                        sb.append(task[i].getTask()+", ");
                }
            }

            if (cliObject instanceof HwDrive[]) {
                HwDrive[]drive = (HwDrive[])cliObject;
                for (int i = 0;i<drive.length;i++) {
                    if (i == drive.length-1) {
                        sb.append(drive[i].getName());
                    }else
                        sb.append(drive[i].getName()+", ");
                }
            }

            if (cliObject instanceof HwLoader[]) {
                HwLoader[]loader = (HwLoader[])cliObject;
                for (int i = 0;i<loader.length;i++) {
                    if (i == loader.length-1) {
                        sb.append(loader[i].getName());
                    }else
                        sb.append(loader[i].getName()+", ");
                }
            }

            if (cliObject instanceof Location[]) {
                Location[]location = (Location[])cliObject;
                for (int i = 0;i<location.length;i++) {
                    if (i == location.length-1) {
                        sb.append(location[i].getName());
                    }else
                        sb.append(location[i].getName()+", ");
                }
            }

            // Every event type here is identified by getId, which is turned into text by string
            // concatenation.
            if (cliObject instanceof TaskEvent[]) {
                TaskEvent[]taskEvents = (TaskEvent[])cliObject;
                for (int i = 0;i<taskEvents.length;i++) {
                    if (i == taskEvents.length-1) {
                        sb.append(taskEvents[i].getId());
                    }else
                        sb.append(taskEvents[i].getId()+", ");
                }
            }

            // Media are identified by their label.
            if (cliObject instanceof Media[]) {
                Media[]medias = (Media[])cliObject;
                for (int i = 0;i<medias.length;i++) {
                    if (i == medias.length-1) {
                        sb.append(medias[i].getLabel());
                    }else
                        sb.append(medias[i].getLabel()+", ");
                }
            }

            if (cliObject instanceof CommandEvent[]) {
                CommandEvent[]commandEvents = (CommandEvent[])cliObject;
                for (int i = 0;i<commandEvents.length;i++) {
                    if (i == commandEvents.length-1) {
                        sb.append(commandEvents[i].getId());
                    }else
                        sb.append(commandEvents[i].getId()+", ");
                }
            }

            if (cliObject instanceof MediapoolsEvent[]) {
                MediapoolsEvent[]mediaPoolsEvents = (MediapoolsEvent[])cliObject;
                for (int i = 0;i<mediaPoolsEvents.length;i++) {
                    if (i == mediaPoolsEvents.length-1) {
                        sb.append(mediaPoolsEvents[i].getId());
                    }else
                        sb.append(mediaPoolsEvents[i].getId()+", ");
                }
            }

            if (cliObject instanceof MigrationEvent[]) {
                MigrationEvent[]migrationEvents = (MigrationEvent[])cliObject;
                for (int i = 0;i<migrationEvents.length;i++) {
                    if (i == migrationEvents.length-1) {
                        sb.append(migrationEvents[i].getId());
                    }else
                        sb.append(migrationEvents[i].getId()+", ");
                }
            }

            if (cliObject instanceof RestoreEvent[]) {
                RestoreEvent[]restoreEvents = (RestoreEvent[])cliObject;
                for (int i = 0;i<restoreEvents.length;i++) {
                    if (i == restoreEvents.length-1) {
                        sb.append(restoreEvents[i].getId());
                    }else
                        sb.append(restoreEvents[i].getId()+", ");
                }
            }

            String result = sb.toString();
            // toString never returns null; the string is empty when no branch matched, so the
            // placeholder marks an unsupported array type.
            if (result == null || result.length() == 0)
                return "NOT SUPPORTED YET";

            return result;
      }
      return "NULL";
}


    /**
     * Print the identifier of logical objects. It use the name of the object or the attribute task
     * @param cliObject
     * @return
     */
    protected static String printPrimaryKey(Markable cliObject) {
        // A Client is identified by getClientId here, while the array form uses getName; a null
        // argument matches no instanceof test and falls through to the placeholder.
        if (cliObject instanceof Client) {
            Client client = (Client)cliObject;
            return client.getClientId();
        }
        if (cliObject instanceof Task) {
            Task task = (Task)cliObject;
            return task.getTask();
        }
        if (cliObject instanceof HwDrive) {
            HwDrive drive = (HwDrive)cliObject;
            return drive.getName();
        }
        if (cliObject instanceof HwLoader) {
            HwLoader loader = (HwLoader)cliObject;
            return loader.getName();
        }
        // Only the four types above are handled, so events, media and locations also get the
        // placeholder.
        return "NOT SUPPORTED YET";
    }



    /**
     * Converts every occurrence of backslash in path with an slash.
     * Removes the slash at the end of the string
     * @param path
     * @return
     */
    protected static String formatPath(String path) {
        // Backslashes become slashes, and a null path throws NullPointerException here.
        path = path.replace('\\', '/');
        int length = path.length();
        // Inputs shorter than two characters, such as "" or "/", give null rather than a path.
        if (length < 2)
            return null;
        String lastChar = path.substring(length - 1,length);
        // Only one trailing slash is removed: "C:\data\" becomes "C:/data", while "a//" becomes
        // "a/".
        if (lastChar.matches("/"))
            path = path.substring(0,length - 1);
        return path;
    }
}
