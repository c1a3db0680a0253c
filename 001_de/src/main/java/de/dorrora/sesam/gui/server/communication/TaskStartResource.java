/*
 * Handles POST requests by starting a backup through CliMain against the local server. The task,
 * media pool and FDI type fields inherited from FdiTypeResource fill in the optional CLI
 * arguments. The response is the CLI's object name or an exception message; any other body is only
 * echoed back with a descriptive prefix.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.cli.CliMain;

import java.util.Vector;

import org.restlet.resource.Post;

public class TaskStartResource extends FdiTypeResource {

    @Override
    public void doInit() {
        super.doInit();
    }

	@Post
    public String postMethod(String arg) {
        String result = "TaskStartResource.postMethod: arg = " + arg;
        System.out.println(result);
        // Only a body equal to exactly "start" launches a backup.
        if ("start".equals(arg)) {
            StringBuffer sb = new StringBuffer();
            sb.append("Starting");
            if (taskName != null) {
                sb.append(" task '");
                sb.append(taskName);
                sb.append("'");
            }
            if (mediaPoolName != null) {
                sb.append(" on mediapool '");
                sb.append(mediaPoolName);
                sb.append("'");
            }
            if (fdiTypeName != null) {
                sb.append(" with FDI Type '");
                sb.append(fdiTypeName);
                sb.append("'");
            }
            System.out.println(sb.toString());
            try {
                // On success the result becomes the object name reported by CliMain; on failure it
                // becomes the exception's message.
                result = runCli("backup", createParameter());
            } catch (Exception e) {
                e.printStackTrace();
                result = e.getMessage();
            }
        } else {
            System.out.println(result);
        }
        return result;
    }

    /**
     * The action string is used only in the log line. Any failure is rethrown wrapped in a new
     * Exception.
     */
    private String runCli(String action, String[] cliArgs) throws Exception {
        try {
        	CliMain cliMain = new CliMain();
            cliMain.runCli(cliArgs);
            return cliMain.getObjectName();
        } catch (Exception e) {
            System.out.println("[" + action + "] Exception: " + e.getMessage());
            throw new Exception(e);
        }
    }

    /**
     * Builds the argument list in a fixed order, appending only the options whose field is
     * non-null. For example, with taskName "t1" and the others null the result is [-s, localhost,
     * -p, 11401, backup, -j, t1].
     */
    private String[] createParameter() {
        Vector<String> v = new Vector<String>();
        v.add("-s");
        v.add("localhost");
        v.add("-p");
        v.add("11401");
        v.add("backup");

        if (taskName != null) {
            v.add("-j");
            v.add(taskName);
        }
        if (mediaPoolName != null) {
            v.add("-m");
            v.add(mediaPoolName);
        }
        if (fdiTypeName != null) {
            v.add("-l");
            v.add(fdiTypeName);
        }
        return v.toArray(new String[v.size()]);
    }
}
