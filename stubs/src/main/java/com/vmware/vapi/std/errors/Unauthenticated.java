// Stand-in for the vSphere Automation SDK class com.vmware.vapi.std.errors.Unauthenticated: the automation API
// refused a call for want of valid credentials or session.

package com.vmware.vapi.std.errors;

public class Unauthenticated extends Error {
}
