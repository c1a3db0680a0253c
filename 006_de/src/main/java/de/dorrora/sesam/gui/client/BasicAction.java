/*
 * Extends the base Action class with typed accessors for a short description, a long description
 * and a "Default" string, all kept in the inherited putValue/getValue map, and relays action
 * events to listeners registered here. The listener field holds an AWTEventMulticaster chain;
 * actionPerformed re-fires each incoming event to that chain with this action as its source. Each
 * getter catches any Throwable, such as a ClassCastException when a non-String was stored under
 * its key, prints the stack trace and returns null.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.actions.Action;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

//*********************************************************************************************************************
//	Basic Action fuer die verschiedenen Bereiche.
//*********************************************************************************************************************

public
class BasicAction extends Action
	implements Serializable
	{
//*********************************************************************************************************************
//	VARIABLES ( 200 )
//*********************************************************************************************************************

  private static final long serialVersionUID = -8829337672777351538L;


//*********************************************************************************************************************
//	CONSTRUCTORS ( 300 )
//*********************************************************************************************************************
public
BasicAction()
	{
	super();
	
	// The action is explicitly enabled here, so controls bound to it are usable without a later
	// setEnabled call.
	setEnabled(true);
	}
//*********************************************************************************************************************
//	OTHER METHODS ( 700 )
//*********************************************************************************************************************
//----------------------------------------------------------------------------------------------------------------------
//  short Description
//----------------------------------------------------------------------------------------------------------------------

//--- set (short Description)
public void setShortDescription(String s)
	{
	// Stored under the inherited SHORT_DESCRIPTION key, the same entry getShortDescription reads
	// back.
	putValue(Action.SHORT_DESCRIPTION,s);
	}
//--- get (short Description)
public String getShortDescription()
	{
	try
		{
		// The cast throws ClassCastException if a non-String was put under this key through
		// putValue directly; the catch below turns that into a null result.
		return (String)getValue(Action.SHORT_DESCRIPTION);
		}
	catch(Throwable t2)
		{
		t2.printStackTrace();
		return null;
		}
	}


//----------------------------------------------------------------------------------------------------------------------
//  long Description
//----------------------------------------------------------------------------------------------------------------------

//--- set (long Description)
public void setLongDescription(String s)
	{
	putValue(Action.LONG_DESCRIPTION,s);
	}
//--- get (long Description)
public String getLongDescription()
	{
	try
		{
		return (String)getValue(Action.LONG_DESCRIPTION);
		}
	catch(Throwable t3)
		{
		t3.printStackTrace();
		return null;
		}
	}


//----------------------------------------------------------------------------------------------------------------------
//  Default
//----------------------------------------------------------------------------------------------------------------------

//--- set (default Value)
public void setDefaultValue(String s)
	{
	// "Default" is a plain string key rather than a predefined Action constant, so getDefaultValue
	// must use exactly the same literal.
	putValue("Default", s);
	}
//--- get (default Value)
public String getDefaultValue()
	{
	try
		{
		return (String)getValue("Default");
		}
	catch(Throwable t6)
		{
		t6.printStackTrace();
		return null;
		}
	}


//----------------------------------------------------------------------------------------------------------------------
//  ActionListener
//----------------------------------------------------------------------------------------------------------------------

//  method actionPerformed()
//----------------------------------------------------------------------------------------------------------------------

public void actionPerformed(ActionEvent e)
	{
	// With no listener registered the event is dropped without notice.
	if (listener == null)
		{
		return;
		}
	
	// A new event is built so listeners see this action as the source instead of the component
	// that fired; only the command string is carried over, not modifiers or timestamp.
	listener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,e.getActionCommand()));

	}
//----------------------------------------------------------------------------------------------------------------------
//  method addActionListener
//----------------------------------------------------------------------------------------------------------------------

public
synchronized void addActionListener(ActionListener nel)
	{
	// AWTEventMulticaster.add returns the other argument when one side is null, so the first
	// listener is stored as is and later ones are chained; synchronized keeps concurrent add and
	// remove calls from overwriting each other.
	listener = AWTEventMulticaster.add(listener,nel);
	}
//----------------------------------------------------------------------------------------------------------------------
//  method removeActionListener
//----------------------------------------------------------------------------------------------------------------------

public
synchronized void removeActionListener(ActionListener nel)
	{
	// When the last listener is removed the chain becomes null, which actionPerformed checks
	// before dispatching.
	listener = AWTEventMulticaster.remove(listener,nel);
	}

	/**
	 * Head of the multicaster chain; null while no listener is registered.
	 */
	ActionListener	listener = null;
	}
