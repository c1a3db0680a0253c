/*
 * Serves REST requests by running the command-line client in the same process and returning its
 * printed output as plain text. handle takes the object from the last URI segment, the action from
 * the request body and extra options from the query string. convertToCliAction maps the action to
 * a CLI verb. parseCLIParameter builds the argument array, runs CliMain through CliThread on the
 * Swing event thread and returns what it printed into an OStream buffer.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.cli.CliMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;

public class CliRestlet extends Restlet {
	
	public static PrintStream sysout = null;
	public static PrintStream log4j = null;
	boolean locked = true;
	
  public void handle(Request request, Response response) {
    Form form = request.getResourceRef().getQueryAsForm();
    String object = request.getResourceRef().getLastSegment();
    String action = request.getEntityAsText();

    
    action = convertToCliAction(action);
    
    // Example: body "delete" on /sep/sesam/client?name=x gives the arguments -s host -p port
    // remove client name x.
    String ret = parseCLIParameter(form, action, object);
    response.setEntity(ret,MediaType.TEXT_PLAIN);
  }    
  
  /**
   * Only "delete" maps to "remove"; a null body, "get" and any other text all map to "list".
   */
  private String convertToCliAction(String action){
  	String retVal = "list";
  	if (action == null || action.equals("get"))
  			retVal = "list";
  	else if (action.equals("delete"))
  		retVal = "remove";
  	return retVal;
  }
  
  /**
   * Host and port come from the guiserver.hostname and guiserver.port system properties; the
   * object name "cli" replaces action and object with the single word help.
   */
  private String parseCLIParameter(Form form, String cliAction, String cliObject) {
    Vector<String> vArgs = new Vector<String>();

    vArgs.addElement("-s");
    vArgs.addElement(System.getProperty("guiserver.hostname"));
    vArgs.addElement("-p");
    vArgs.addElement(System.getProperty("guiserver.port"));
    if (cliObject.equals("cli"))
    	vArgs.addElement("help");
    else {
    	vArgs.addElement(cliAction);
    	vArgs.addElement(cliObject);
    }
    for (Parameter parameter : form) {
      String param = parameter.getName();
      String arg = parameter.getValue();
      
      // matches must cover the whole name, so only parameters named exactly action or object are
      // dropped; the rest pass through as name/value pairs in query order.
      if (!param.matches("action|object")){
        vArgs.addElement(param);
        vArgs.addElement(arg);
      }
    }
    String[] argsArray = new String[vArgs.size()];
    argsArray = (String[]) vArgs.toArray(argsArray);

    
    OStream oStream = new OStream();

    PrintStream pStream = new PrintStream(oStream);
    
    // invokeAndWait blocks until run has finished, so the buffer is complete when it is read
    // below; it throws an Error if handle is itself running on the event thread.
    try {
			// runs the CLI on the event dispatch thread and waits for it
			SwingUtilities.invokeAndWait(new CliThread(argsArray, pStream));
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    
  	
    // After an interruption or a failure, whatever output was written so far is returned, possibly
    // empty, decoded with the platform default charset.
    return oStream.toString();
  }
  
  /**
   * Used only as a Runnable: invokeAndWait calls run on the event thread, so no separate thread is
   * ever started.
   */
  class CliThread extends Thread{

  	OutputStream systemOut = new PrintStream(System.out);
  	PrintStream outstream = new PrintStream(systemOut);

  	private String[] args;
  	public CliThread(String[] args, PrintStream stream){
  		this.args = args;
  		outstream = stream;
  	}

  	@Override
  	public void run() {
  		try{
  			new CliMain().runCli(args, outstream);
  		}catch (Exception e){
  			e.printStackTrace();
  		}
  	}

  	public PrintStream getOutstream() {
  		return outstream;
  	}
  }
  
  
  
  /**
   * Collects every byte the PrintStream writes so the whole CLI output can be returned as one
   * string.
   */
  private class OStream extends OutputStream{

  	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  	
  	@Override
  	public void write(int b) throws IOException {
  		bytes.write(b);
  	}
  	
  	@Override
  	public String toString(){
  		return bytes.toString();
  	}
  	
  }
}
