/*
 * Server-side RMI dispatcher for ExtendedRemotePermissionServer. dispatch works out which of the
 * five remote methods a call names, reads that method's String arguments from the call's input
 * stream, and invokes the method on the target object. It then writes the result to the call's
 * result stream. Operation numbers 0 to 4 follow the order of the operations array, which
 * getOperations hands out as a copy. In every case the input stream is released before the upcall,
 * and the result stream is opened only after the upcall returns.
 */
package de.dorrora.sesam.gui.server;

public final class ExtendedRemotePermissionServer_Skel implements java.rmi.server.Skeleton {
	/**
	 * The position of each entry is its operation number, and dispatch's switch cases and hash
	 * mapping rely on this order.
	 */
	private static final java.rmi.server.Operation[] operations = { 
		new java.rmi.server.Operation("java.lang.String getAllowedClients(java.lang.String, java.lang.String)"), 
		new java.rmi.server.Operation("boolean isAdmin(java.lang.String, java.lang.String)"), 
		new java.rmi.server.Operation("java.lang.String isAvailable()"), 
		new java.rmi.server.Operation("boolean isOperator(java.lang.String, java.lang.String)"), 
		new java.rmi.server.Operation("boolean isRestoreAllowed(java.lang.String, java.lang.String)") 
	};
	
	/**
	 * Checked only when the caller sends a non-negative opnum; any other value makes dispatch
	 * reject the call before touching the target object.
	 */
	private static final long interfaceHash = -2962801879130291096L;

	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
			throws Exception
	{
		// A negative opnum means the call is identified by hash instead of index. Each known hash
		// maps to the index of the matching entry in operations; for example, opnum -1 with the
		// first hash runs case 0, getAllowedClients.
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
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}

		// Throws ClassCastException if obj does not implement ExtendedRemotePermissionServer.
		ExtendedRemotePermissionServer server = (ExtendedRemotePermissionServer) obj;
		switch (opnum) {
		case 0: // getAllowedClients(String, String)
		{
			// get arguments
			String $param_String_1;
			String $param_String_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Released in finally so the input stream is given back even when reading or
				// casting an argument fails.
				call.releaseInputStream();
			}

			// make upcall
			String $result;
			// Any exception from the server method leaves dispatch unwrapped, before a result
			// stream is requested.
			$result = server.getAllowedClients($param_String_1, $param_String_2);

			// marshal result
			try {
				// Passing true to getResultStream marks this as a normal return rather than an
				// exceptional one.
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}

		case 1: // isAdmin(String, String)
		{
			// get arguments
			String $param_String_1;
			String $param_String_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			// make upcall
			boolean $result;
			$result = server.isAdmin($param_String_1, $param_String_2);

			// marshal result
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				// Boolean results go out as a primitive through writeBoolean while String results
				// use writeObject, so the reading side must use the matching calls.
				out.writeBoolean($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}

		case 2: // isAvailable()
		{
			// isAvailable takes no arguments, but the input stream is still released before the
			// upcall, as in the other cases.
			call.releaseInputStream(); // nothing to unmarshal

			// make upcall
			String $result;
			$result = server.isAvailable();

			// marshal result
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}

		case 3: // isOperator(String, String)
		{
			// get arguments
			String $param_String_1;
			String $param_String_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			// make upcall
			boolean $result;
			$result = server.isOperator($param_String_1, $param_String_2);

			// marshal result
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeBoolean($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}

		case 4: // isRestoreAllowed(String, String)
		{
			// get arguments
			String $param_String_1;
			String $param_String_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			// make upcall
			boolean $result;
			$result = server.isRestoreAllowed($param_String_1, $param_String_2);

			// marshal result
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeBoolean($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}

		default:
			// Reached only when a non-negative opnum outside 0 to 4 passes the interface hash
			// check.
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}

	public java.rmi.server.Operation[] getOperations() {
		try {
			// Returns a clone, so callers cannot change the shared static array that defines the
			// operation numbering.
			return (java.rmi.server.Operation[]) operations.clone();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Rethrows any Throwable unchecked through the generic cast, and the RuntimeException return
	 * type lets the call site read throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
