/*
 * Records which internal frames are open and keeps that record per user. saveInternalFrameBounds
 * turns an array of frames into a space-separated list of short class names, adding a suffix for
 * two frame classes, and passes each frame to Placer.saveBounds on the way. saveOpenFrameList
 * stores that string under the open_frame_list default of a user, and getOpenFrameList reads the
 * same key back.
 */
package de.dorrora.swing.scrollabledesktop;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.Protocol;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.status.TaskByStatus;

import javax.swing.JInternalFrame;

public class OpenFrameList {
    public static String saveInternalFrameBounds(JInternalFrame [] internalFrames) {

        System.out.println("Open frame list:");

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < internalFrames.length; i++) {

            JInternalFrame internalFrame = internalFrames[i];

            String s = internalFrame.getClass().getName();

            // Keeps only the text after the last dot; a name with no dot gives -1 + 1 = 0, so it
            // stays whole.
            s = s.substring(s.lastIndexOf(".") + 1);

            sb.append(s);

            // Special Case: TaskByStatus
            if ("TaskByStatus".equals(s)) {
                if (((TaskByStatus) internalFrame).getTaskType() == 'B') {
                    sb.append("B");
                }
                if (((TaskByStatus) internalFrame).getTaskType() == 'R') {
                    sb.append("R");
                }
                if (((TaskByStatus) internalFrame).getTaskType() == 'C') {
                    sb.append("C");
                }
            }
            // Special Case: Protocol
            if ("Protocol".equals(s)) {
                if (((Protocol) (Object) internalFrame).serverFileType.equals("Sesam")) {
                    sb.append("Sesam");
                }
                if (((Protocol) (Object) internalFrame).serverFileType
                        .equals("Status")) {
                    sb.append("Status");
                }
            }

            // Every entry, the last one included, ends in a space: a TaskByStatus frame of type
            // 'R' plus a Protocol frame of type Status give "TaskByStatusR ProtocolStatus ".
            sb.append(" ");

            Placer.saveBounds(internalFrame);

        }

        System.out.println(sb.toString());

        return sb.toString();
    }

    public static boolean saveOpenFrameList(LocalDBConns dbConn, String actuser, String oflString) {

        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConn);

        String parameter = "open_frame_list";
        // The old entry is always deleted first; a null or empty list is never inserted, so it
        // only clears the entry and the delete result is returned.
        boolean result = dataAccess.deleteDefault(parameter, actuser);
        if (oflString != null && oflString.length() > 0) {
        	result = dataAccess.insertDefault(parameter, oflString, actuser);
        }
        return result;
    }

    public static String getOpenFrameList(LocalDBConns dbInfo, String actuser) {

        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbInfo);

        String parameter = "open_frame_list";
        String value = dataAccess.getDefault(parameter, actuser);
        return value;
    }
}
