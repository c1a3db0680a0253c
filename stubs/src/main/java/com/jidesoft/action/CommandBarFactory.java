// Stand-in for JIDE's commercial com.jidesoft.action.CommandBarFactory: the base of the classes that make the command bars of
// an application.
package com.jidesoft.action;

public class CommandBarFactory {
}
