package de.dorrora.sesam.gui.common;

/**
 * This class provides some JVM properties in a convenient way.
 *
 */
public final class PropertyStrings {

	/**
	 * Get a description of the Java runtime
	 * @return a description of the Java runtime.
	 */
	public static String getRuntime() {
		// A missing property is appended as the text "null" and causes no failure.
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("java.runtime.name"));
		// Result e.g. "OpenJDK Runtime Environment (build 17.0.2+8)".
		sb.append(" (build ");
		sb.append(System.getProperty("java.runtime.version"));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Get a description of the Java virtual machine.
	 * @return a description of the Java virtual machine.
	 */
	public static String getVm() {
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("java.vm.name"));
		sb.append(" (build ");
		sb.append(System.getProperty("java.vm.version"));
		sb.append(", ");
		sb.append(System.getProperty("java.vm.info"));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Get a description of the Java virtual machine vendor.
	 * @return a description of the Java virtual machine vendor.
	 */
	public static String getVendor() {
		// Unlike the other getters, this returns null itself when the property is unset.
		return System.getProperty("java.vm.vendor");
	}

	/**
	 * Get a description of the operating system.
	 * @return a description of the operating system.
	 */
	public static String getOs() {
		StringBuilder sb = new StringBuilder();
		sb.append("OS: ");
		sb.append(System.getProperty("os.name"));
		sb.append(" (");
		sb.append(System.getProperty("os.arch"));
		sb.append(", ");
		// The value after the architecture is java.vm.info, e.g. "OS: Linux (amd64, mixed mode)".
		sb.append(System.getProperty("java.vm.info"));
		sb.append(")");
		return sb.toString();
	}

}
