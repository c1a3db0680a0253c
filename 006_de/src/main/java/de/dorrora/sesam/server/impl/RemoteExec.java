package de.dorrora.sesam.server.impl;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.io.SystemCommandExecutor;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Provides an interface for launching a user's command.
 */
public class RemoteExec {
  private ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

  /**
   * If this is set to false, the launching of user's commands is
   * effectively disabled.
   */
  private boolean doExec = true;
  
  /**
   * When doExec is false, every execute method returns an ExeInfo holding only the command (and
   * input) and starts nothing.
   */
  public RemoteExec(boolean doExec) {
    this.doExec = doExec;
  }

  /**
   * Convenience method for
   * {@link #executeProcess(String, List, long, String, String, boolean, String)}
   * called with a null input string.
   */
  public   ExeInfo     
       executeProcess (String host, List<String> cmd, long timeout, String encoding) throws ServiceException {
      return executeProcess (host, cmd, timeout, encoding, (String)null, false, null);
  }


  /**
   * Execute a command
   * @param host not evaluated
   * @param cmd the command to execute as list of strings (first element is the
   *            command itself)
   * @param timeout not evaluated
   * @param encoding specify char sets for command
   * @param input data to be written to the process
   * @param logToFile if is specified, then each process output line is
   *                    written to the log file
   * @return return information from execution
   */
  public   ExeInfo     
       executeProcess (String host, List<String> cmd, long timeout, String encoding, String input, boolean streamOutput, 
           String logToFile) throws ServiceException {
    String method = "executeProcess";

    ExeInfo  data = new ExeInfo();
    data.setCommand(cmd);
    data.setInput(input);
    if (!doExec)
      return data;

    log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));

    
    SystemCommandExecutor commandExecutor =
            new SystemCommandExecutor(cmd, encoding, streamOutput, logToFile);

    // -99 stays the exit code if executeCommand throws. Output is still collected afterwards in
    // that case.
    int result = -99;
    try 
    {
      result = commandExecutor.executeCommand(input);
    }   
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    catch (InterruptedException e) 
    {
      e.printStackTrace();
    }

    final String stdout = commandExecutor.getStandardOutputFromCommand();
    final String stderr = commandExecutor.getStandardErrorFromCommand();
   
    data.setExitCode(result);
    data.setErrorMessage(stderr);
    // A null stdout leaves retVal at whatever ExeInfo starts with.
    if(stdout != null)
      data.setRetVal(stdout);
    
    byte[] outputAsByteArray = commandExecutor.getStandardOutputAsByte();
    data.setOutputAsByteArray(outputAsByteArray);
    
    return data;
  }
  
  /**
   * Execute a command
   * @param host not evaluated
   * @param cmd the command to execute as list of strings (first element is the
   *            command itself)
   * @param timeout not evaluated
   * @param encoding specify char sets for command
   * @param input data to be written to the process
   * @param logToFile if is specified, then each process output line is
   *                    written to the log file
   * @return return information from execution
   * @throws ServiceException
   */
  public   ExeInfo executeProcess (String host, List<String> cmd, long timeout, String encoding, String input, 
           String logToFile, StreamOutputConsumer consumer) throws ServiceException {
    String method = "executeProcess";

    ExeInfo  data = new ExeInfo();
    data.setCommand(cmd);
    data.setInput(input);
    if (!doExec)
      return data;

    log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));

    
    SystemCommandExecutor commandExecutor =
            new SystemCommandExecutor(cmd, encoding, logToFile, consumer);

    int result = -99;
    try 
    {
      result = commandExecutor.executeCommand(input);
    }   
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    catch (InterruptedException e) 
    {
      e.printStackTrace();
    }

    final String stdout = commandExecutor.getStandardOutputFromCommand();
    final String stderr = commandExecutor.getStandardErrorFromCommand();
   
    data.setExitCode(result);
    data.setErrorMessage(stderr);
    if(stdout != null)
      data.setRetVal(stdout);
    
    byte[] outputAsByteArray = commandExecutor.getStandardOutputAsByte();
    data.setOutputAsByteArray(outputAsByteArray);
    
    return data;
  }


  /**
   * Drains stderr on its own thread so the child cannot stall on a full error pipe while stdin is
   * being written. Each line is also echoed to System.err.
   */
  class ErrorStreamThread extends Thread {
    private String line;
    private StringBuilder sbErrorLog = new StringBuilder();

    private BufferedReader errBr = null;
    public ErrorStreamThread(BufferedReader errBr) {
      this.errBr = errBr;
    }

    @Override
    public void run() {
      try {
        while ((line = errBr.readLine()) != null) {
          sbErrorLog.append(line + "\n");
          System.err.println(line);
        }
      } catch (IOException e) {
      }
    }

    public String getErrorMessage() {
      return sbErrorLog.toString();
    }

  }
  
  /**
   * Feeds fileContent to the process's standard input, waits for it to exit and returns the exit
   * code plus stderr. fileContent must not be null, because StringReader rejects null.
   */
  public ExeInfo executeWriteProcess(List<String> cmd, String fileContent) {
    String method = "executeWriteProcess";

    ExeInfo  data = new ExeInfo();
    data.setCommand(cmd);
    if (!doExec)
      return data;
    
    log.info(method, String.format("Process started [command=%s]", data.getQuotedCommand()));
    
      String encoding = GUIServerImpl.encoding;
      // Stays 2 if waitFor is interrupted.
      int retsbcValue = 2;

      ProcessBuilder pb = new ProcessBuilder(cmd);
      pb.redirectErrorStream(false);
      Process p = null;
      try {
        p = pb.start();
      } catch (IOException e1) {
        e1.printStackTrace();
        // If start fails, the returned ExeInfo has no exit code set.
        return data;
      }

      InputStream is = p.getInputStream();
      InputStream errIs = p.getErrorStream();
      OutputStream os = p.getOutputStream();
      BufferedReader br = null;
      BufferedReader errBr = null;
      
      // With no encoding configured, the platform default charset is used.
      if (encoding != null) {
        br = new BufferedReader(new InputStreamReader(is, Charset.forName(encoding)));
        errBr = new BufferedReader(new InputStreamReader(errIs, Charset.forName(encoding)));
      } else {
        br = new BufferedReader(new InputStreamReader(is));
        errBr = new BufferedReader(new InputStreamReader(errIs));
      }

      StringReader buf = new StringReader(fileContent);
      BufferedReader in = new BufferedReader(buf);

      final ErrorStreamThread errorStreamThread = new ErrorStreamThread(errBr);
      errorStreamThread.start();
      // standard output is drained too, so the process cannot block on a full pipe
      Thread outDrain = new Thread(() -> { try { is.transferTo(OutputStream.nullOutputStream()); } catch (IOException e) { } });
      outDrain.start();

      int b = 0;
      try {
        while ((b = in.read()) != -1) {
          os.write(b);
        }

      } catch (IOException e1) {

        e1.printStackTrace();
      } finally {
        buf.close();
        // Closing stdin signals end of input. Without it, a process that reads until EOF never
        // exits and waitFor blocks.
        try {
          os.flush();
          os.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      try {
        retsbcValue = p.waitFor();
        outDrain.join();
        errorStreamThread.join();
      } catch (InterruptedException e) {

      } finally {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      data.setExitCode(retsbcValue);
      data.setErrorMessage(errorStreamThread.getErrorMessage());

      log.info(method, String.format("Process finished: [command=%s, exitcode=%s]", data.getQuotedCommand(), data.getExitCode()));
      return data;
  }
  
}
