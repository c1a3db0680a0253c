/*
 * Client-side proxy for RemoteLRService: each interface method forwards its arguments over Java
 * RMI through the inherited RemoteRef ref and returns the server's int or String result. A static
 * initializer picks one path once for all instances. If RemoteRef offers the four-argument
 * reflective invoke and every interface Method resolves, calls go through that single invoke.
 * Otherwise they use the RemoteCall sequence: newCall, write the arguments, invoke(call), read the
 * result, then done. Both paths rethrow RuntimeException and RemoteException unchanged and wrap
 * any other exception in UnexpectedException.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemoteLRService;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

public final class RemoteLRServer_Stub extends RemoteStub 
	implements RemoteLRService, Remote
{
    /**
     * Operation table for the RemoteCall path; each method passes its own index into this array
     * (actionLR 0 through refresh 5), so the entries must keep this order and match the interface
     * signatures.
     */
    private static final Operation[] operations = new Operation[] {
	new Operation("int actionLR(de.dorrora.sesam.gui.common.LRObject, int)"),
	new Operation("java.lang.String getErrorText()"),
	new Operation("int getInternalError()"),
	new Operation("int getStateLR(de.dorrora.sesam.gui.common.LRObject)"),
	new Operation("java.lang.String isAvailable()"),
	new Operation("int refresh()")
    };
    
    /**
     * Sent with every RemoteCall-path call together with the operation index; the reflective path
     * does not use it.
     */
    private static final long interfaceHash = -8772884217563098257L;

    private static final long serialVersionUID = 2;
    
    /**
     * Shared by all instances and fixed once by the static block; true selects the reflective
     * invoke path.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective path; a handle can stay null when a lookup fails, which is
     * harmless because useNewInvoke is then false.
     */
    private static java.lang.reflect.Method $method_actionLR_0;
    private static java.lang.reflect.Method $method_getErrorText_1;
    private static java.lang.reflect.Method $method_getInternalError_2;
    private static java.lang.reflect.Method $method_getStateLR_3;
    private static java.lang.reflect.Method $method_isAvailable_4;
    private static java.lang.reflect.Method $method_refresh_5;
    
    static {
    	try {
			// Probes for the reflective invoke; if it is absent, NoSuchMethodException skips to
			// the catch and useNewInvoke stays false.
			java.rmi.server.RemoteRef.class.getMethod("invoke",
				new java.lang.Class[] {
				    java.rmi.Remote.class,
				    java.lang.reflect.Method.class,
				    java.lang.Object[].class,
				    long.class
			    });
		    // Set before the interface lookups, so a failure in any of them below still resets the
		    // flag to false in the catch.
		    useNewInvoke = true;
		    $method_actionLR_0 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("actionLR", new java.lang.Class[] {de.dorrora.sesam.gui.common.LRObject.class, int.class});
		    $method_getErrorText_1 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("getErrorText", new java.lang.Class[] {});
		    $method_getInternalError_2 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("getInternalError", new java.lang.Class[] {});
		    $method_getStateLR_3 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("getStateLR", new java.lang.Class[] {de.dorrora.sesam.gui.common.LRObject.class});
		    $method_isAvailable_4 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("isAvailable", new java.lang.Class[] {});
		    $method_refresh_5 = de.dorrora.sesam.gui.remote.RemoteLRService.class.getMethod("refresh", new java.lang.Class[] {});
		} catch (NoSuchMethodException e) {
		    useNewInvoke = false;
		}
	}

    // constructors
    public RemoteLRServer_Stub() {
	super();
    }
    /**
     * The given reference becomes the inherited ref field that every method below calls through.
     */
    public RemoteLRServer_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    // implementation of actionLR(LRObject, int)
    public int actionLR(de.dorrora.sesam.gui.common.LRObject $param_LRObject_1, int $param_int_2)
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // The int argument is boxed because invoke takes an Object array, the long is the method
	    // hash passed as invoke's final argument, and the Integer result is unboxed.
	    Object $result = ref.invoke(this, $method_actionLR_0, new java.lang.Object[] {$param_LRObject_1, new java.lang.Integer($param_int_2)}, 8517263084146656362L);
	    return ((java.lang.Integer) $result).intValue();
	} else {

	    // Index 0 selects actionLR in the operations table.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		// Arguments are written in declaration order, the int raw with writeInt rather than boxed.
		out.writeObject($param_LRObject_1);
		out.writeInt($param_int_2);
	    } catch (java.io.IOException e) {
		// A write failure aborts before invoke, so no call is sent and done is never reached.
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    int $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs whether reading succeeded or failed, releasing the call once the result has
		// been handled.
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	// RuntimeException and RemoteException are rethrown unchanged; they must be caught before
	// Exception, which would otherwise wrap them too.
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	// Any other checked exception is not declared by actionLR, so it is wrapped in
	// UnexpectedException.
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }

    // implementation of getErrorText()
    public java.lang.String getErrorText()
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // With no arguments, null is passed instead of an array; the String result is cast
	    // directly.
	    Object $result = ref.invoke(this, $method_getErrorText_1, null, 2998303681506501741L);
	    return ((java.lang.String) $result);
	} else {
	    // There is nothing to marshal, so the call with index 1 is invoked right after creation.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    java.lang.String $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		// readObject can also fail to resolve the result class; both failures become
		// UnmarshalException.
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }

    // implementation of getInternalError()
    public int getInternalError()
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // Same reflective pattern as actionLR without arguments; the Integer result is unboxed.
	    Object $result = ref.invoke(this, $method_getInternalError_2, null, -2576417224599022096L);
	    return ((java.lang.Integer) $result).intValue();
	} else {
	    // Index 2 selects getInternalError; the int result is read raw with readInt.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }

    // implementation of getStateLR(LRObject)
    public int getStateLR(de.dorrora.sesam.gui.common.LRObject $param_LRObject_1)
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // The single LRObject argument travels in a one-element array.
	    Object $result = ref.invoke(this, $method_getStateLR_3, new java.lang.Object[] {$param_LRObject_1}, 6738461580422175103L);
	    return ((java.lang.Integer) $result).intValue();
	} else {
	    // Index 3 selects getStateLR; only the object argument is written before invoke.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject($param_LRObject_1);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    int $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }

    // implementation of isAvailable()
    public java.lang.String isAvailable()
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // The String result is cast directly, as in getErrorText.
	    Object $result = ref.invoke(this, $method_isAvailable_4, null, 5187254409692156871L);
	    return ((java.lang.String) $result);
	} else {
	    // Index 4 selects isAvailable.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
	    ref.invoke(call);
	    java.lang.String $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }

    // implementation of refresh()
    public int refresh()
	throws java.rmi.RemoteException
    {
    try {
	if (useNewInvoke) {
	    // refresh takes no arguments, and its Integer result is unboxed.
	    Object $result = ref.invoke(this, $method_refresh_5, null, 1216748610972465855L);
	    return ((java.lang.Integer) $result).intValue();
	} else {
	    // Index 5, the last entry in operations, selects refresh.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Released in finally, as in the other RemoteCall-path methods.
		ref.done(call);
	    }
	    return $result;
	}
    } catch (RuntimeException e) {
	throw e;
    } catch (java.rmi.RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
    }
}
