/*
 * Serves remote calls for a RemoteIniServer on the receiving side. Each call names its method
 * either by an index or by a per-method hash. The arguments are read from the call's input stream,
 * and the matching server method is invoked. The result is then written to the call's result
 * stream. The operations table and the dispatch switch use the same index order, and every case
 * releases the input stream before it asks for the result stream.
 */
package de.dorrora.sesam.gui.server;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteIniServer_Skel implements Skeleton {

    /**
     * Each entry's position equals the opnum that the switch in dispatch uses for that method, so
     * reordering this array would send indexed calls to the wrong method.
     */
    private static final Operation[] operations = { new Operation("java.lang.String get(java.lang.String, java.lang.String)"),
            new Operation("java.lang.String getErrorText()"), new Operation("java.util.Hashtable getHashtable(java.lang.String)"),
            new Operation("int getInternalError()"), new Operation("java.lang.String isAvailable()") };

    /**
     * Compared only when the caller supplies a non-negative opnum. A mismatch means the caller
     * expects a different interface, and no method is invoked.
     */
    private static final long interfaceHash = -8258034001367711784L;

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the method is identified by its hash instead of an index. Each
        // known hash is mapped to the same index as its entry in operations, and an unknown hash
        // rejects the call.
        if (opnum < 0) {
            if (hash == -7579255382176767355L) {
                opnum = 0;
            } else if (hash == 2998303681506501741L) {
                opnum = 1;
            } else if (hash == -7892286980903907505L) {
                opnum = 2;
            } else if (hash == -2576417224599022096L) {
                opnum = 3;
            } else if (hash == 5187254409692156871L) {
                opnum = 4;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // Throws ClassCastException before any argument is read if obj does not implement
        // RemoteIniServer.
        RemoteIniServer server = (RemoteIniServer) obj;
        switch (opnum) {
            case 0: // get(String, String)
            {
                java.lang.String _arg1;
                java.lang.String _arg2;
                java.lang.String _result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _arg1 = (java.lang.String) in.readObject();
                    _arg2 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Runs whether reading succeeds or fails, so the input stream is released
                    // before any unmarshalling exception propagates.
                    call.releaseInputStream();
                }
                // Any exception thrown here leaves dispatch before a result stream is requested,
                // so nothing is written for this call.
                _result = server.get(_arg1, _arg2);
                try {
                    // Passing true requests the result stream for a normal return.
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 1: // getErrorText()
            {
                // Even with no arguments to read, the input stream is released before the server
                // method runs, matching the order used by the cases that take arguments.
                call.releaseInputStream();
                java.lang.String _result = server.getErrorText();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 2: // getHashtable(String)
            {
                java.lang.String _arg1;
                java.util.Hashtable _result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _arg1 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                _result = server.getHashtable(_arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 3: // getInternalError()
            {
                call.releaseInputStream();
                int _result = server.getInternalError();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The int result is written as a primitive with writeInt, not boxed through
                    // writeObject, so the receiving side must read it with readInt.
                    out.writeInt(_result);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 4: // isAvailable()
            {
                call.releaseInputStream();
                java.lang.String _result = server.isAvailable();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            default:
                // Reached only when a non-negative opnum outside zero to four arrives with a
                // matching interface hash, because every known hash maps to a valid case.
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Returns a copy so callers cannot reorder or replace entries of the shared static table.
        // The copy is shallow, so the Operation objects themselves are shared.
        return (Operation[]) operations.clone();
    }
}
