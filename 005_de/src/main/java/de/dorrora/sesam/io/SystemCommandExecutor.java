package de.dorrora.sesam.io;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.server.notification.RemoteNotificationServer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * <p>
 * Helps execute system commands from inside a Java application.</p>
 *
 * <p>
 * To run a system command, create an instance of this class by passing your
 * command list to the class constructor. Then execute the command. Then when
 * the command has finished running, you can check the exit code, get the
 * standard output from the command, and get the standard error from the
 * command.</p>
 */
public class SystemCommandExecutor {

    private List<String> commandInformation;
    private String adminPassword;

    private String encoding = "UTF-8";

    private ThreadedStreamHandler errorStreamHandler;
    private InputStream inputStream;
    private InputStream errorStream;
    private StringBuilder output;

    private boolean streamOutput = false;

    private String logToFile; // currently not used

    /**
     * Pass in the system command you want to run, as a list of Strings. This
     * is the same as the parameters you would use in the ProcessBuilder class.
     *
     * @param commandInformation The command you want to run.
     */
    public SystemCommandExecutor(final List<String> commandInformation) {
        // A null encoding falls back to the UTF-8 default in the main constructor.
        this(commandInformation, (String) null, false, null);
    }

    /**
     * Pass in the system command you want to run, as a list of Strings. This
     * is the same as the parameters you would use in the ProcessBuilder class.
     *
     * @param commandInformation The command you want to run.
     * @param encoding charset for the command's standard input; UTF-8 if null or empty
     * @param streamOutput passed on to the error stream handler
     * @param logToFile stored only
     */
    public SystemCommandExecutor(final List<String> commandInformation,
            String encoding,
            boolean streamOutput,
            String logToFile) {
        // Rejected before any field is set, so a constructed executor always has a command list.
        if (commandInformation == null) {
            throw new NullPointerException("The commandInformation is required.");
        } else {
            this.commandInformation = commandInformation;
            this.adminPassword = null;
            this.streamOutput = streamOutput;
            this.logToFile = logToFile;
        }
        if (encoding != null && !encoding.isEmpty()) {
            this.encoding = encoding;
        }
    }

    /**
     * Execute the command
     */
    public int executeCommand() throws IOException, InterruptedException {
        return executeCommand(null);
    }

    /**
     * Execute the command. Any failure is swallowed and the exit value
     * reached so far (-99 if none) is returned.
     */
    public int executeCommand(String input) throws IOException, InterruptedException {
        // Stays -99 when the process fails to start or anything throws before waitFor returns.
        int exitValue = -99;

        try {

            ProcessBuilder pb = new ProcessBuilder(commandInformation);
            Process process = pb.start();

            OutputStream stdOutput = process.getOutputStream();

            // The encoding applies only to what is written to the command's standard input; stdout
            // is read as raw bytes.
            PrintWriter pwStdOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(stdOutput, encoding)));

            inputStream = process.getInputStream();
            errorStream = process.getErrorStream();

            /*
             * Send Input to command
             */
            if (input != null) {
                try {
                    // This decoded copy is used only for the log line; the command receives input
                    // through pwStdOut.
                    String input_utf8 = new String(input.getBytes(), encoding);
                    SesamLogger.getInstance().info("stdout (" + encoding + "): " + input_utf8.length() + " characters");
                } catch (UnsupportedEncodingException e) {
                    SesamLogger.getInstance().info("Failed to encode (" + encoding + ")");
                    e.printStackTrace();
                    throw e;
                }
                pwStdOut.println(input);
            }
            // Closing stdin before reading stdout lets a command that reads to end of input finish
            // instead of waiting for more.
            pwStdOut.close();

            // Attach thread for handling error messages
            errorStreamHandler = new ThreadedStreamHandler(errorStream, streamOutput);
            // stderr is drained on its own thread while this thread reads stdout, so neither pipe
            // can fill up and stall the command.
            errorStreamHandler.start();

            // get the output from the command
            output = getOutputStreamOfCommand();

            // Wait for command to finish
            exitValue = process.waitFor();

            // Clean up if any output in the error stream
            errorStreamHandler.interrupt();
            // Waits for the handler thread to end, so the stderr buffer is complete before
            // getStandardErrorFromCommand reads it.
            errorStreamHandler.join();

            process.destroy();
            // done
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Returning from finally discards any exception rethrown above, so callers get the
            // exit value or -99, never an exception.
            return exitValue;
        }

    }

    /**
     * Get the standard output (stdout) from the command you just exec'd.
     */
    public StringBuilder getStandardOutputFromCommand() {
        // Null until executeCommand has reached the stdout read.
        return output;
    }

    public byte[] getStandardOutputAsByte() {
        return bos.toByteArray();
    }

    /**
     * Get the standard error (stderr) from the command you just exec'd.
     */
    public StringBuilder getStandardErrorFromCommand() {
        // Before any execution this returns an empty builder rather than null.
        return errorStreamHandler == null ? new StringBuilder() : errorStreamHandler.getOutputBuffer();
    }

    /**
     * Receives the raw stdout bytes alongside the char copy in getOutputStreamOfCommand.
     */
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    public StringBuilder getOutputStreamOfCommand() {

        StringBuilder outputBuffer = new StringBuilder();
        int c;
        // Counts interrupted reads; the fifth one ends the loop after a 10 ms pause each.
        int countTries = 0;

        while (true) {
            try {

                try {

                    // input buffer from the command that returns the real output;
                    // after the stream is closed, the next pass fails and ends the loop
                    while ((c = inputStream.read()) >= 0) {
                        bos.write(c);
                        // Each byte becomes one char, so multibyte output is not decoded here; use
                        // getStandardOutputAsByte for the exact bytes.
                        outputBuffer.append((char) c);
                    }

                } catch (java.io.InterruptedIOException e) {

                    // read operation was interrupted
                    final int bytesTransferred = e.bytesTransferred;
                    SesamLogger.getInstance().info("bytes transferred = " + String.valueOf(bytesTransferred));
                    SesamLogger.getInstance().info(e.getMessage());
                    try {
                        Thread.currentThread().sleep(10);
                        countTries++;
                        SesamLogger.getInstance().info("countTries = " + String.valueOf(countTries));
                        if (countTries == 5) {
                            break;
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                } catch (java.io.IOException ioe) {
                    break;

                } catch (Throwable t) {
                    break;

                } // end try catch
            } finally {
                try {
                    // Runs after every pass, so the stream is closed once the first read reaches
                    // end of stream.
                    inputStream.close();
                } catch (IOException ioClose) {
                    ioClose.printStackTrace();
                }

            } // end finally
        } // end while true

        SesamLogger.getInstance().info(outputBuffer.toString());
        return outputBuffer;
    }

    private void notifyClient(String line) throws UnknownHostException {
        // Tags the notification with this host's name; the message is the given line.
        String serverName = InetAddress.getLocalHost().getHostName();
        NotificationInfo info = new NotificationInfo(serverName, 6, null);
        info.setMessage(line);
        RemoteNotificationServer.notify(info);
    }

}
