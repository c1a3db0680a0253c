/*
 * Dispatches incoming RMI calls to a RemoteLRServer. It works out which method the client invoked
 * from an operation number or a method hash, reads the arguments from the call's input stream, and
 * invokes the server. The result is then written to the call's result stream. The operations table
 * and the switch cases share the same numbering, 0 through 5.
 */
package de.dorrora.sesam.gui.server;

public final class RemoteLRServer_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Listed in the order of the opnum values used by dispatch, so index 3 is getStateLR; the
     * entries are sorted by method name, so inserting a method would shift the numbers after it.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("int actionLR(de.dorrora.sesam.gui.common.LRObject, int)"),
	new java.rmi.server.Operation("java.lang.String getErrorText()"),
	new java.rmi.server.Operation("int getInternalError()"),
	new java.rmi.server.Operation("int getStateLR(de.dorrora.sesam.gui.common.LRObject)"),
	new java.rmi.server.Operation("java.lang.String isAvailable()"),
	new java.rmi.server.Operation("int refresh()")
    };
    
    /**
     * Same value as the literal that dispatch compares against for calls that send an operation
     * number.
     */
    private static final long interfaceHash = -8772884217563098257L;
    
    /**
     * Returns a copy so callers cannot alter the shared table.
     */
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the client sent a per-method hash, which is mapped to the case
	// number, and an unknown hash ends with UnmarshalException. A non-negative opnum is used
	// directly once the interface hash matches.
	if (opnum < 0) {
	    // map the method hash to the operation number
	    if (hash == 8517263084146656362L) {
		opnum = 0;
	    } else if (hash == 2998303681506501741L) {
		opnum = 1;
	    } else if (hash == -2576417224599022096L) {
		opnum = 2;
	    } else if (hash == 6738461580422175103L) {
		opnum = 3;
	    } else if (hash == 5187254409692156871L) {
		opnum = 4;
	    } else if (hash == 1216748610972465855L) {
		opnum = 5;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != -8772884217563098257L) {
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    }
	}
	
	// The cast fails with ClassCastException if the dispatched object is not a RemoteLRServer.
	RemoteLRServer server = (RemoteLRServer) obj;
	switch (opnum)
	{
	case 0:		// actionLR(de.dorrora.sesam.gui.common.LRObject, int)
	    {
		de.dorrora.sesam.gui.common.LRObject $param_LRObject_1;
		int $param_int_2;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Arguments are read in the order they were written: the LRObject first, then the int
		    // action.
		    $param_LRObject_1 = (de.dorrora.sesam.gui.common.LRObject) in.readObject();
		    $param_int_2 = in.readInt();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Released in finally, so the input stream is freed whether or not unmarshalling
		    // succeeded, and before the server method runs.
		    call.releaseInputStream();
		}
		int $result;
		$result = server.actionLR($param_LRObject_1, $param_int_2);
		try {
		    // true marks a normal return; exceptions thrown by the server method propagate out of
		    // dispatch instead.
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	case 1:		// getErrorText()
	    {
		// There are no arguments to read, so the input stream is released at once.
		call.releaseInputStream();
		java.lang.String $result;
		$result = server.getErrorText();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // String results are written as objects, while int results use writeInt.
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	case 2:		// getInternalError()
	    {
		call.releaseInputStream();
		int $result;
		$result = server.getInternalError();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	case 3:		// getStateLR(de.dorrora.sesam.gui.common.LRObject)
	    {
		de.dorrora.sesam.gui.common.LRObject $param_LRObject_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_LRObject_1 = (de.dorrora.sesam.gui.common.LRObject) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		int $result;
		$result = server.getStateLR($param_LRObject_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	case 4:		// isAvailable()
	    {
		call.releaseInputStream();
		java.lang.String $result;
		$result = server.isAvailable();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	case 5:		// refresh()
	    {
		call.releaseInputStream();
		int $result;
		$result = server.refresh();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
	    }
	    break;
	    
	default:
	    // Reached when a non-negative opnum lies outside 0 to 5.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
