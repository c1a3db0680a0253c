/*
 * A client-side proxy for the preference service: each interface method sends its arguments over
 * RMI to the remote object and returns the server's answer. A static initializer picks one of two
 * call paths once, when the class loads. If RemoteRef offers invoke(Remote, Method, Object[],
 * long), calls pass a reflected Method and a per-method hash. Otherwise calls fall back to
 * newCall/invoke/done, which name the method by its index in the operations table plus the
 * interface hash, and write arguments and read results in a fixed order.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemotePreferenceService;

/**
 * Stub class for RemotePreferenceServer.
 */

public final class RemotePreferenceServer_Stub
    extends java.rmi.server.RemoteStub
    implements RemotePreferenceService, java.rmi.Remote
{
    /**
     * Signature table used only by the fallback path. A method's position here is the index it
     * passes to newCall (getBoolean 0 through tearDown 9), so reordering entries also requires
     * changing those indexes.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("boolean getBoolean(java.lang.String)"),
	new java.rmi.server.Operation("int getInt(java.lang.String)"),	
	new java.rmi.server.Operation("java.lang.Object getProperty(java.lang.String)"),
	new java.rmi.server.Operation("void initConfig(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String isAvailable()"),
	new java.rmi.server.Operation("boolean setProperty(java.lang.String, int)"),	
	new java.rmi.server.Operation("boolean setProperty(java.lang.String, java.lang.Object)"),	
	new java.rmi.server.Operation("boolean setProperty(java.lang.String, boolean)"),	
	new java.rmi.server.Operation("boolean setUp()"),
	new java.rmi.server.Operation("boolean tearDown()")
    };
    
    /**
     * Identifies the whole interface in fallback calls only. The reflective path sends a separate
     * hash for each method instead.
     */
    private static final long interfaceHash = 4311790850218156357L;
    
    /**
     * Serialization version of the stub itself, separate from interfaceHash.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer and read by every method. When it ends up true, the try
     * block finished without an exception, so every Method field below has been resolved.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_getBoolean_0;
    private static java.lang.reflect.Method $method_getInt_1;    
    private static java.lang.reflect.Method $method_getProperty_2;
    private static java.lang.reflect.Method $method_initConfig_3;
    private static java.lang.reflect.Method $method_isAvailable_4;
    private static java.lang.reflect.Method $method_setProperty_5;
    private static java.lang.reflect.Method $method_setProperty_6;    
    private static java.lang.reflect.Method $method_setProperty_7;        
    private static java.lang.reflect.Method $method_setUp_8;
    private static java.lang.reflect.Method $method_tearDown_9;

    /**
     * Lazily filled Class caches. Each one is loaded through loadClass the first time it is needed
     * inside the static initializer and then reused by later expressions.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class remotePreferenceServiceClass;
    static java.lang.Class stringClass;
    static java.lang.Class objectClass;
    
    static {
	// When RemoteRef lacks the newer invoke variant, getMethod throws NoSuchMethodException and
	// control jumps straight to the catch.
	try {
	    // probe for the RemoteRef.invoke(Remote, Method, Object[], long) variant
	    ((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new java.lang.Class[] {(remoteClass != null) ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")), (methodClass != null) ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")), (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")), long.class});
	    
	    // This is set before the Method lookups. A NoSuchMethodException from any lookup below
	    // also lands in the catch, which switches every method back to the fallback path.
	    useNewInvoke = true;

	    // Each Method is resolved from the service interface by name and exact parameter types, so
	    // changing a signature in the interface makes the lookup fail.
	    $method_getBoolean_0 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("getBoolean", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});

	    $method_getInt_1 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("getInt", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});

	    $method_getProperty_2 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("getProperty", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});

	    $method_initConfig_3 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("initConfig", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});

	    $method_isAvailable_4 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("isAvailable", new java.lang.Class[] {});

	    // The three setProperty overloads differ only in their second parameter type: int here,
	    // then Object, then boolean.
	    $method_setProperty_5 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("setProperty", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE});

	    $method_setProperty_6 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("setProperty", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))});

	    $method_setProperty_7 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("setProperty", new java.lang.Class[] {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE});
	    
	    $method_setUp_8 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("setUp", new java.lang.Class[] {});

	    $method_tearDown_9 = ((remotePreferenceServiceClass != null) ? remotePreferenceServiceClass : (remotePreferenceServiceClass = loadClass("de.dorrora.sesam.gui.remote.RemotePreferenceService"))).getMethod("tearDown", new java.lang.Class[] {});


	} catch (java.lang.NoSuchMethodException e) {
	    // In this case the Method fields are not used; only operations and interfaceHash are.
	    useNewInvoke = false;
	}
}

// constructors
    public RemotePreferenceServer_Stub() {
	super();
    }

    /**
     * Supplies the inherited ref field that every method calls through. The no-argument
     * constructor passes no reference.
     */
    public RemotePreferenceServer_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    // implementation of getBoolean(String)
    public boolean getBoolean(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// Arguments travel as an Object array, and the long names this method to the server. The
		// reply comes back boxed, so it is cast to Boolean and unboxed.
		Object $result = ref.invoke(this, $method_getBoolean_0, new java.lang.Object[] {$param_String_1}, -1640992992330807345L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $call;
		
		// Fallback path: index 0 selects the getBoolean entry of operations. Each call is released
		// with done once the reply has been read.
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    // A failure writing the arguments surfaces as MarshalException, and a failure reading
		    // the reply as UnmarshalException, so callers can tell which side of the exchange
		    // failed.
		    $stream.writeObject($param_String_1);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		// Sends the written arguments. The result stream is read only after this returns.
		ref.invoke($call);
		boolean $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    // The reply is read as a primitive boolean, matching the return type listed in
		    // operations.
		    $result = $stream.readBoolean();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    // done runs in finally, so the call is released even when reading the reply fails.
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    // Runtime and remote exceptions pass through unchanged. Any other checked exception is not
	    // declared by this method, so it is wrapped in UnexpectedException.
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    
    // implementation of getInt(String)
    public int getInt(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// Same pattern as getBoolean, with index 1 in the fallback. The boxed Integer is unboxed
		// to int.
		Object $result = ref.invoke(this, $method_getInt_1, new java.lang.Object[] {$param_String_1}, 6551869032578983177L);
		return ((Integer) $result).intValue();
	    } else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    $stream.writeObject($param_String_1);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		int $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    $result = $stream.readInt();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    
    // implementation of getProperty(String)
public java.lang.Object getProperty(String $param_String_1) throws java.rmi.RemoteException
{
	try {
	    if (useNewInvoke) {
		// An Object result is returned without a cast, so a null reply stays null.
		Object $result = ref.invoke(this, $method_getProperty_2, new Object[] {$param_String_1}, 712322043793611882L);
		return $result;
	    }else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    $stream.writeObject($param_String_1);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		Object $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    // readObject can also throw ClassNotFoundException when the reply's class cannot be
		    // loaded here. It is reported as UnmarshalException, the same as I/O errors.
		    $result = $stream.readObject();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} catch (java.lang.ClassNotFoundException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    // implementation of initConfig(String, String)
    public void initConfig(java.lang.String $param_String_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// A void method, so whatever the reflective invoke returns is ignored.
		ref.invoke(this, $method_initConfig_3, new java.lang.Object[] {$param_String_1, $param_String_2}, -6768202285108132108L);
	    } else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    // Both strings are written in parameter order, and the receiving side must read them
		    // in that same order.
		    $stream.writeObject($param_String_1);
		    $stream.writeObject($param_String_2);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		// Nothing is read back for a void method, so the call is released right after invoke.
		ref.done($call);
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    // implementation of isAvailable()
    public java.lang.String isAvailable()
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// A method with no parameters passes null instead of an argument array.
		Object $result = ref.invoke(this, $method_isAvailable_4, null, 5187254409692156871L);
		return ((java.lang.String) $result);
	    } else {
		java.rmi.server.RemoteCall $call;
		
		// No arguments are written, so invoke follows newCall directly.
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
		ref.invoke($call);
		java.lang.String $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    $result = (java.lang.String) $stream.readObject();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} catch (java.lang.ClassNotFoundException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    
    // implementation of setProperty(String, int)
    public boolean setProperty(java.lang.String $param_String_1, int $param_int_2)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// The primitive int is boxed into an Integer for the reflective path, while the fallback
		// below writes it raw with writeInt.
		Object $result = ref.invoke(this, $method_setProperty_5 ,new Object[] {$param_String_1, new Integer($param_int_2)}, 3729997379932983664L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    $stream.writeObject($param_String_1);
		    // The int is written after the key string, so the receiving side must read an object
		    // and then an int.
		    $stream.writeInt($param_int_2);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		boolean $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    $result = $stream.readBoolean();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    // implementation of setProperty(String, java.lang.Object)
    public boolean setProperty(java.lang.String $param_String_1, java.lang.Object $param_Object_2)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_setProperty_6, new java.lang.Object[] {$param_String_1, $param_Object_2}, 9120649145827242029L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    $stream.writeObject($param_String_1);
		    // writeObject needs a serializable value. Otherwise it throws an IOException, which
		    // becomes MarshalException here.
		    $stream.writeObject($param_Object_2);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		boolean $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    $result = $stream.readBoolean();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    // implementation of setProperty(String, boolean)
    public boolean setProperty(java.lang.String $param_String_1, boolean $param_boolean_2)
	throws java.rmi.RemoteException
    {

	try {
	    if (useNewInvoke) {
		// The boolean is boxed for the reflective path and written raw with writeBoolean in the
		// fallback. This primitive second parameter is what separates this overload from
		// setProperty(String, Object).
		Object $result = ref.invoke(this, $method_setProperty_7, new java.lang.Object[] {$param_String_1, new Boolean($param_boolean_2)}, 7758174985967040987L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $call;
		
		$call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput $stream = $call.getOutputStream();
		    $stream.writeObject($param_String_1);
		    $stream.writeBoolean($param_boolean_2);
		} catch (java.io.IOException $e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", $e);
		}
		ref.invoke($call);
		boolean $result;
		try {
		    java.io.ObjectInput $stream = $call.getInputStream();
		    $result = $stream.readBoolean();
		} catch (java.io.IOException $e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
		} finally {
		    ref.done($call);
		}
		return $result;
	    }
	} catch (RuntimeException $e) {
	    throw $e;
	} catch (java.rmi.RemoteException $e) {
	    throw $e;
	} catch (java.lang.Exception $e) { 
	    throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
	}
}

    // implementation of setUp()
    public boolean setUp()
	throws java.lang.Exception, java.rmi.RemoteException
    {

	// There is no exception-wrapping try here. setUp declares Exception, so anything invoke throws
	// reaches the caller unchanged.
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_setUp_8, null, 914175436937065888L);
	    return ((Boolean) $result).booleanValue();
	} else {
	    java.rmi.server.RemoteCall $call;
	    
	    $call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
	    ref.invoke($call);
	    boolean $result;
	    try {
		java.io.ObjectInput $stream = $call.getInputStream();
		$result = $stream.readBoolean();
	    } catch (java.io.IOException $e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done($call);
	    }
	    return $result;
	}
}

    // implementation of tearDown()
    public boolean tearDown()
	throws java.lang.Exception, java.rmi.RemoteException
    {

	// Like setUp, this declares Exception, so failures propagate without being wrapped.
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_tearDown_9, null, -4234128858378991816L);
	    return ((Boolean) $result).booleanValue();
	} else {
	    java.rmi.server.RemoteCall $call;
	    
	    $call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
	    ref.invoke($call);
	    boolean $result;
	    try {
		java.io.ObjectInput $stream = $call.getInputStream();
		$result = $stream.readBoolean();
	    } catch (java.io.IOException $e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done($call);
	    }
	    return $result;
	}
    }

    /**
     * Turns a missing class into NoClassDefFoundError. That is an Error, so the catch for
     * NoSuchMethodException does not handle it, and it makes the static initializer fail.
     */
    static java.lang.Class loadClass( String className ) {
	try {
	    return java.lang.Class.forName( className );
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

}
