/*
 * Serves incoming remote calls on a RemotePermissionServer by mapping each call to one of four
 * methods, reading that method's arguments, invoking it on the target object and writing its
 * result back. A call either carries a negative opnum with a per-method hash, or an index into
 * operations checked against interfaceHash. Argument reading always releases the input stream
 * before the target method runs. Failures while reading or writing become UnmarshalException or
 * MarshalException.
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

public final class RemotePermissionServer_Skel implements Skeleton {
    /**
     * The position of each entry is the opnum that dispatch handles for that method, from 0 to 3.
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String getAllowedClients(java.lang.String)"),
	new Operation("java.lang.String isAvailable()"),
	new Operation("boolean isOperator(java.lang.String)"),
	new Operation("boolean isRestoreAllowed(java.lang.String, java.lang.String)")
    };
    
    /**
     * Checked only when the caller supplies a non-negative opnum.
     */
    private static final long interfaceHash = 3219977347890353594L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the method is identified by its own hash, which is translated to the
	// matching index; an unknown hash is rejected.
	if (opnum < 0) {
	    if (hash == 1145921770155591184L) {
		opnum = 0;
	    } else if (hash == 5187254409692156871L) {
		opnum = 1;
	    } else if (hash == 4115769127461059044L) {
		opnum = 2;
	    } else if (hash == 4215502602036886295L) {
		opnum = 3;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // An index is trusted only if the caller's interface hash matches this one.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if obj does not implement RemotePermissionServer.
	RemotePermissionServer server = (RemotePermissionServer) obj;
	switch (opnum) {
	case 0:
	{
	    String user;
	    try {
		ObjectInput in = call.getInputStream();
	        user = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Runs even when reading fails, so the stream is freed on every path before the server
		// method is called.
		call.releaseInputStream();
	    }
	    String result = server.getAllowedClients(user);
	    try {
		// Passing true marks a normal return; an exception from the server method leaves dispatch
		// before this point.
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:
	{
	    // isAvailable takes no arguments, so the stream is released straight away.
	    call.releaseInputStream();
	    String result = server.isAvailable();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2:
	{
	    String user;
	    try {
		ObjectInput in = call.getInputStream();
	        user = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean result = server.isOperator(user);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// Written as a primitive boolean, so the caller must read it back with readBoolean.
		out.writeBoolean(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3:
	{
	    String user;
	    String client;
	    try {
		ObjectInput in = call.getInputStream();
	        // Arguments must be read in the order the caller wrote them: user first, then client.
	        user = (String) in.readObject();
		client = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean result = server.isRestoreAllowed(user, client);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	// Reached by an index above 3.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations() {
	try {
	    // Cloning gives each caller its own array, so the static array cannot be altered through
	    // the result.
	    return (Operation[]) operations.clone();
	} catch (Throwable $ex) {
	    throw rethrow($ex);
	}
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	// The unchecked cast is erased, so the throwable is thrown as is and never wrapped.
	throw (T) thrown;
    }
    
}
