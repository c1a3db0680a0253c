package de.dorrora.sesam.cli;

public class CliGetOptParam {

	// first: parameter pre action ("TASK_")
	public final String TASK_REMOVE_PRE_PARAMS="F:";

	// second: parameter action  ("ACTION_NAME")
	public interface ACTION {
		String ADD = "";
	}

	// third: parameter post action
	public final String TASK_ADD_POST_PARAMS=
		"t:s:x:i:o:r:P:R:N:f:b:C:E:k::I:c:V:S:O:p:y:G:";

	/**
	 * Empty placeholder method.
	 */
	public static void test(){}

	public interface PRE {
	}

	public interface POST {
	}
}
