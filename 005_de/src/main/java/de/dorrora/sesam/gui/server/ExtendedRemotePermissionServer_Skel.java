/*
 * Dispatches remote method calls on a server object: each call arrives either with a negative
 * operation number plus a per-method hash, or with a non-negative number that must come with the
 * interface hash. The resolved number selects one of five branches. Each branch reads its
 * arguments from the call's input stream, releases that stream, invokes the matching server
 * method, and writes the return value to the result stream. Stream failures are wrapped as
 * unmarshal or marshal exceptions, while exceptions from the server method itself leave dispatch
 * unwrapped.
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

/**
 * RMI skeleton for the interface de.dorrora.sesam.gui.server.ExtendedRemotePermissionServer.
 * Dispatches incoming remote calls, identified by method number or method hash,
 * to the server implementation and marshals the results back.
 */
public final class ExtendedRemotePermissionServer_Skel
implements Skeleton {

	/**
	 * Positions here must match the case numbers in dispatch, because both hash resolution and
	 * callers of getOperations rely on this order.
	 */
	private static final Operation[] operations = {
		new Operation("java.lang.String getAllowedClients(java.lang.String, java.lang.String)"),
		new Operation("boolean isAdmin(java.lang.String, java.lang.String)"),
		new Operation("java.lang.String isAvailable()"),
		new Operation("boolean isOperator(java.lang.String, java.lang.String)"),
		new Operation("boolean isRestoreAllowed(java.lang.String, java.lang.String)")
	};
	
	/**
	 * Checked only on the numbered-operation path; on the hash path each method is identified by
	 * its own hash instead.
	 */
	private static final long interfaceHash = 952510997297626573L;

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)

		throws Exception
	{
		// A negative opnum means the caller identifies the method by hash, and each known hash
		// maps to the index of that method in operations, so the second hash becomes 1, which is
		// isAdmin.
		if (opnum < 0) {
			if (hash == 4567024878387831905L) {
				opnum = 0;
			} else if (hash == 8403736188709200299L) {
				opnum = 1;
			} else if (hash == 5187254409692156871L) {
				opnum = 2;
			} else if (hash == 2695204863648493697L) {
				opnum = 3;
			} else if (hash == 4215502602036886295L) {
				opnum = 4;
			} else {
				// An unknown hash is rejected before any argument is read or the server is
				// touched.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The cast happens before the switch, so an object that does not implement the interface
		// fails here for every operation.
		ExtendedRemotePermissionServer server = (ExtendedRemotePermissionServer)obj;
		switch (opnum) {
			case 0: // getAllowedClients(String, String)
			{
				java.lang.String firstArg;
				String secondArg;
				java.lang.String result;
		
				try {
					// Arguments are read in declaration order; a non-String object in the stream
					// fails the cast with ClassCastException, which the catches below do not wrap.
					ObjectInput in = call.getInputStream();
					firstArg = (String)in.readObject();
					secondArg = (String)in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					// The input stream is released in every outcome and always before the server
					// method runs.
					call.releaseInputStream();
				}

				// Nothing has been written to the result stream yet, so an exception here
				// propagates out of dispatch as is.
				result = server.getAllowedClients(firstArg, secondArg);
		
				try {
					// Passing true requests the stream for a normal return rather than for an
					// exception.
					ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
		
				break;
			}
			case 1: // isAdmin(String, String)
			{
				String firstArg;
				String secondArg;
				boolean result;
		
				try {
					ObjectInput in = call.getInputStream();
					firstArg = (String)in.readObject();
					secondArg = (String)in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}

				result = server.isAdmin(firstArg, secondArg);
		
				try {
					ObjectOutput out = call.getResultStream(true);
					// The boolean is written as a primitive, not as an object.
					out.writeBoolean(result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
		
				break;
			}
			case 2: // isAvailable()
			{
				String result;
		
				// There are no arguments to read, so the input stream is released straight away.
				call.releaseInputStream();

				result = server.isAvailable();
		
				try {
					ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
		
				break;
			}
			case 3: // isOperator(String, String)
			{
				String firstArg;
				String secondArg;
				boolean result;
		
				try {
					ObjectInput in = call.getInputStream();
					firstArg = (String)in.readObject();
					secondArg = (String)in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}

				result = server.isOperator(firstArg, secondArg);
		
				try {
					ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
		
				break;
			}
			case 4: // isRestoreAllowed(String, String)
			{
				String firstArg;
				String secondArg;
				boolean result;
		
				try {
					ObjectInput in = call.getInputStream();
					firstArg = (String)in.readObject();
					secondArg = (String)in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}

				result = server.isRestoreAllowed(firstArg, secondArg);
		
				try {
					ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
		
				break;
			}
			// Reachable only through the numbered path with a value above 4, because hash
			// resolution always yields 0 to 4.
			default:
				throw new UnmarshalException("invalid method number");
		}

	}

	public Operation[] getOperations() {
		// The clone stops callers from replacing entries in the shared static array; the Operation
		// objects themselves are still shared.
		return (Operation[]) operations.clone();
	}
}
