/*
 * Dispatches incoming remote calls to a RemoteTimeServer implementation and writes each result
 * back to the caller. dispatch first resolves the operation. A negative opNumber is replaced by
 * looking up the per-method hash, while a non-negative one is accepted only if the hash equals
 * interfaceHash. The resolved index, 0 to 5, follows the order of the operations array. Each case
 * releases the argument stream, calls the matching no-argument server method and serializes its
 * return value.
 */
package de.dorrora.sesam.gui.server;

import java.util.GregorianCalendar;

/**
 * Remote skeleton class for RemoteTimeServer.
 * 
 */
public final class RemoteTimeServer_Skel implements java.rmi.server.Skeleton {
	/** dispatch signature */
	@SuppressWarnings("unused")
	public void dispatch(java.rmi.Remote remoteObject,
			java.rmi.server.RemoteCall remoteCall, int opNumber, long hash)
			throws java.lang.Exception {
		// a negative operation number means the method is identified by its hash
		if (opNumber < 0) {
			// Example: opNumber -1 with this hash becomes 0, which the switch routes to
			// currentDateTime. A hash matching none of the six branches ends the call with
			// UnmarshalException.
			if (hash == 541053513418472050L) {
				opNumber = 0;
			} else if (hash == -3960671347009405573L) {
				opNumber = 1;
			} else if (hash == -7806234212145249554L) {
				opNumber = 2;
			} else if (hash == -4527242782496437225L) {
				opNumber = 3;
			} else if (hash == 2130042558372372812L) {
				opNumber = 4;
			} else if (hash == 5187254409692156871L) {
				opNumber = 5;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else if (hash != RemoteTimeServer_Skel.interfaceHash) {
			throw new java.rmi.server.SkeletonMismatchException(
					"interface hash mismatch");
		}

		// The cast throws ClassCastException if the remote object is not a RemoteTimeServer.
		RemoteTimeServer server = (RemoteTimeServer) remoteObject;
		switch (opNumber) {
		case 0:
			// None of the six methods takes arguments, so the input stream is released before the
			// server is invoked, with nothing read from it.
			remoteCall.releaseInputStream();
			String str1 = server.currentDateTime();
			try {
				// Passing true requests a stream for a normal return. An IOException while writing
				// is rethrown as MarshalException with the cause attached.
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(str1);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		case 1:
			remoteCall.releaseInputStream();
			GregorianCalendar calendar = server.currentGregorianCalendar();
			try {
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(calendar);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		case 2:
			remoteCall.releaseInputStream();
			String str3 = server.getCurrentGLBVDay();
			try {
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(str3);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		case 3:
			remoteCall.releaseInputStream();
			String str4 = server.getGLBVYesterday();
			try {
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(str4);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		case 4:
			remoteCall.releaseInputStream();
			String str5 = server.getUniqueTimeStamp();
			try {
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(str5);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		case 5:
			remoteCall.releaseInputStream();
			String str6 = server.isAvailable();
			try {
				java.io.ObjectOutput out = remoteCall.getResultStream(true);
				out.writeObject(str6);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			return;
		// Reached only for a non-negative opNumber above 5 that came with the matching interface
		// hash.
		default:
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}

	/** operations array */
	private static final java.rmi.server.Operation[] operations;
	static {
		operations = new java.rmi.server.Operation[] {
				new java.rmi.server.Operation(
						"java.lang.String currentDateTime()"),
				new java.rmi.server.Operation(
						"java.util.GregorianCalendar currentGregorianCalendar()"),
				new java.rmi.server.Operation(
						"java.lang.String getCurrentGLBVDay()"),
				new java.rmi.server.Operation(
						"java.lang.String getGLBVYesterday()"),
				new java.rmi.server.Operation(
						"java.lang.String getUniqueTimeStamp()"),
				new java.rmi.server.Operation(
						"java.lang.String isAvailable()") };
	}

	/** interface hash */
	private static final long interfaceHash = 6034363628531248598L;

	/** return array of operations */
	public java.rmi.server.Operation[] getOperations() {
		// Returns a copy, so a caller that replaces entries cannot alter the shared static array.
		return ((java.rmi.server.Operation[]) (operations.clone()));
	}
}
