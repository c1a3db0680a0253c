/*
 * Dispatches incoming remote calls onto a RemoteMailServer. dispatch first settles an operation
 * number, either from the given opnum or by mapping a method hash. It then reads that operation's
 * arguments in a fixed order from the call's input stream, releases the stream, invokes the
 * matching server method and opens the result stream; only isAvailable writes a value into it.
 * Errors while reading arguments become UnmarshalException, errors while opening or writing the
 * result become MarshalException, and exceptions thrown by the server methods propagate out of
 * dispatch unchanged.
 */
package de.dorrora.sesam.gui.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.HashSet;

/**
 * Holds no state of its own: the operation table and interface hash are static constants, and each
 * call works only on the object and call passed in.
 */
public final class RemoteMailServer_Skel implements Skeleton {
    /**
     * The position of each entry is the operation number that dispatch switches on, so reordering
     * entries would route numbers to different server methods.
     */
    private static final Operation[] operations = {
	new Operation("void doSend(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)"),
	new Operation("java.lang.String isAvailable()"),
	new Operation("void sendFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void sendFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void sendFileMore(java.lang.String, java.lang.String, java.lang.String, java.util.HashSet, java.lang.String, java.lang.String)"),
	new Operation("void sendMail(java.lang.String, java.lang.String)"),
	new Operation("void sendMail(java.lang.String, java.lang.String, java.lang.String, java.lang.String)")
    };
    
    /**
     * Only checked when the caller sends an operation index; it must match, or the skeleton
     * refuses the call.
     */
    private static final long interfaceHash = -5692501508190338641L;
    
    public Operation[] getOperations() {
	// Hands out a copy so callers cannot replace entries in the shared static table.
	return (Operation[]) operations.clone();
    }
    
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by hash instead of by index. Each known
	// hash maps to its position in operations, and any other hash is rejected before the server is
	// touched.
	if (opnum < 0) {
	    if (hash == 6082165068760670355L)
		opnum = 0;
	    else if (hash == 5187254409692156871L)
		opnum = 1;
	    else if (hash == -2727454582728370870L)
		opnum = 2;
	    else if (hash == -4829985650732412575L)
		opnum = 3;
	    else if (hash == 5061864523683663379L)
		opnum = 4;
	    else if (hash == -2644380389189609676L)
		opnum = 5;
	    else if (hash == -6507591655003093527L)
		opnum = 6;
	    else
		throw new UnmarshalException("invalid method hash");
	} else {
	    // With a non-negative index, the hash sent must equal interfaceHash; otherwise the call
	    // fails with SkeletonMismatchException.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	// Throws ClassCastException if obj is not a RemoteMailServer.
	RemoteMailServer server = (RemoteMailServer) obj;
	switch (opnum) {
	case 0:
	    {
		String to;
		String cc;
		String bcc;
		String from;
		String host;
		String subject;
		String message;
		String filename;
		String username;
		String password;
		boolean debug;
		// Arguments must be read in exactly the order the caller wrote them. The ten strings come
		// first via readObject, then debug via readBoolean because it travels as a primitive.
		try {
		    ObjectInput in = call.getInputStream();
		    to = (String) in.readObject();
		    cc = (String) in.readObject();
		    bcc = (String) in.readObject();
		    from = (String) in.readObject();
		    host = (String) in.readObject();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		    filename = (String) in.readObject();
		    username = (String) in.readObject();
		    password = (String) in.readObject();
		    debug = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    // Runs in finally, so the input stream is released even when unmarshalling fails, and
		    // before the server method runs.
		    call.releaseInputStream();
		}
		// the old operation gives no SMTP port; ssl mode 0 is no SSL/TLS
		server.doSend(to, cc, bcc, from, host, subject, message, filename,
			      username, password, null, 0, debug);
		try {
		    // Void operations still open the result stream with true to report a normal return,
		    // with nothing written to it.
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 1:
	    {
		// isAvailable takes no arguments, so the input stream is released without reading
		// anything.
		call.releaseInputStream();
		String $result = server.isAvailable();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The only case that writes a return value. For example, the caller receives the
		    // string "remote Mail service is available."
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 2:
	    {
		String subject;
		String message;
		String gvPath;
		String fileName;
		try {
		    ObjectInput in = call.getInputStream();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		    gvPath = (String) in.readObject();
		    fileName = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.sendFile(subject, message, gvPath, fileName);
		try {
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 3:
	    {
		String subject;
		String message;
		String gvPath;
		String fileName;
		String username;
		String password;
		try {
		    ObjectInput in = call.getInputStream();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		    gvPath = (String) in.readObject();
		    fileName = (String) in.readObject();
		    username = (String) in.readObject();
		    password = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.sendFile(subject, message, gvPath, fileName, username, password);
		try {
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 4:
	    {
		String account;
		String subject;
		String message;
		HashSet attachments;
		String username;
		String password;
		try {
		    ObjectInput in = call.getInputStream();
		    account = (String) in.readObject();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		    // A ClassCastException from these casts is not caught by either handler, so it
		    // propagates out of dispatch rather than becoming UnmarshalException.
		    attachments = (HashSet) in.readObject();
		    username = (String) in.readObject();
		    password = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// the old operation gives no recipient, copies or SMTP port; ssl mode 0 is no SSL/TLS
		server.sendFileMore(account, subject, null, null, null, message, attachments, username, password, null, 0);
		try {
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 5:
	    {
		String subject;
		String message;
		try {
		    ObjectInput in = call.getInputStream();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.sendMail(subject, message);
		try {
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	case 6:
	    {
		String subject;
		String message;
		String username;
		String password;
		try {
		    ObjectInput in = call.getInputStream();
		    subject = (String) in.readObject();
		    message = (String) in.readObject();
		    username = (String) in.readObject();
		    password = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.sendMail(subject, message, username, password);
		try {
		    call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	default:
	    // Reached when a non-negative opnum above 6 arrives together with the correct interface
	    // hash.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
