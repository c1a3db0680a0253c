package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

/**
 * A 4 character string controlling the pre/post backup behavior.<br/>
 * <h2>The expected syntax is the following:</h2>
 * <ol>
 * <li>If activatePreInterface is set to <strong>n</strong> (no), only a simple backup is done.</li>
 * <li>If activatePreInterface is set to <strong>y</strong> (yes), a scheduler preinterface
 * is called prior to the backup. On success of the return code,  the backup is started.</li>
 * </ol>
 * The second subfield ({@link #executeBackupDespitePreError}) controls if an error of the scheduler
 * pre-interface call is ignored (executeBackupDespitePreError field set to y) or not.
 * </p>
 * <ol>
 * <li>If the third column (activatePostInterface) is <strong>n</strong>,  no post-interface call is executed.</li>
 * <li>Otherwise (column=<strong>y</strong>), the post-backup interface is called.</li>
 * </ol>
 * The fourth column (executePostDespiteBackupError) controls if the backup post-call is made in case that the backup itself
 * exited with any deviation from OK state (warning, error), or not (column  = <strong>y</strong> or <strong>n</strong> ).
 *
 */
@StringCapable
@Schema(description = "A 4 character string controlling the pre/post backup behavior. The valid values for each character are 'y' (yes) or 'n' (no).")
public final class PrePost extends AbstractSerializableObject {

	private static final long serialVersionUID = 918507100300348448L;

	@Schema(description = "Activates pre interface.", example = "true", defaultValue = "false")
	private boolean activatePreInterface = false;
	@Schema(description = "Execute Backup despite pre error.", example = "true", defaultValue = "false")
	private boolean executeBackupDespitePreError = false;
	@Schema(description = "Activate post interface.", example = "true", defaultValue = "false")
	private boolean activatePostInterface = false;
	@Schema(description = "Execute post despite backup error.", example = "true", defaultValue = "false")
	private boolean executePostDespiteBackupError = false;

	/**
	 * All flags start false, so toString gives "nnnn".
	 */
	public PrePost () {
	}

	/**
	 * Creates the object from the trimmed value.<br>
	 * A <code>null</code> or invalid value leaves all flags <code>false</code>.
	 *
	 * @param prePost
	 *            The prepost value
	 */
	public PrePost (final String prePost) {
		// Only the constructor trims; setValue itself rejects " yyyy". A null value stays null and
		// is ignored.
		this.setValue (StringUtils.trim (prePost));
	}

	public void setValue(final String prePost) {
		// Only exactly four lowercase y/n characters are accepted. Anything else, such as "YYNN"
		// or "yyn", is ignored and leaves the current flags unchanged instead of resetting them.
		if (StringUtils.isNotBlank (prePost) && prePost.matches ("[yn]{4}")) {
			final char[] cPrePost = prePost.toCharArray ();
			// Character position picks the field: 0 is pre, 1 is backup despite pre error, 2 is
			// post, 3 is post despite backup error. The pattern fixes the length at 4, so the
			// default branch is never taken.
			for (int i = 0; i < cPrePost.length; i++) {
				final char currentChar = cPrePost[i];
				switch (i) {
					case 0:
						this.activatePreInterface = currentChar == 'y' ? true : false;
						break;
					case 1:
						this.executeBackupDespitePreError = currentChar == 'y' ? true : false;
						break;
					case 2:
						this.activatePostInterface = currentChar == 'y' ? true : false;
						break;
					case 3:
						this.executePostDespiteBackupError = currentChar == 'y' ? true : false;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * This delegates to toString, so the value is always four characters that setValue accepts
	 * again.
	 */
	public String getValue() {
		return toString ();
	}

	/**
	 * @return the activatePreInterface
	 */
	public boolean isActivatePreInterface () {
		return activatePreInterface;
	}

	/**
	 * @return the executeBackupDespitePreError
	 */
	public boolean isExecuteBackupDespitePreError () {
		return executeBackupDespitePreError;
	}

	/**
	 * @return the activatePostInterface
	 */
	public boolean isActivatePostInterface () {
		return activatePostInterface;
	}

	/**
	 * @return the executePostDespiteBackupError
	 */
	public boolean isExecutePostDespiteBackupError () {
		return executePostDespiteBackupError;
	}

	/**
	 * @param activatePreInterface
	 *            the activatePreInterface to set
	 */
	public void setActivatePreInterface (final boolean activatePreInterface) {
		this.activatePreInterface = activatePreInterface;
	}

	/**
	 * @param executeBackupDespitePreError
	 *            the executeBackupDespitePreError to set
	 */
	public void setExecuteBackupDespitePreError (final boolean executeBackupDespitePreError) {
		this.executeBackupDespitePreError = executeBackupDespitePreError;
	}

	/**
	 * @param activatePostInterface
	 *            the activatePostInterface to set
	 */
	public void setActivatePostInterface (final boolean activatePostInterface) {
		this.activatePostInterface = activatePostInterface;
	}

	/**
	 * @param executePostDespiteBackupError
	 *            the executePostDespiteBackupError to set
	 */
	public void setExecutePostDespiteBackupError (final boolean executePostDespiteBackupError) {
		this.executePostDespiteBackupError = executePostDespiteBackupError;
	}

	@Override
	public String toString () {
		final StringBuilder sbPrePost = new StringBuilder ();
		// The order must match the indexes in setValue. For example, pre active plus post despite
		// error gives "ynny".
		sbPrePost.append (this.activatePreInterface ? "y" : "n");
		sbPrePost.append (this.executeBackupDespitePreError ? "y" : "n");
		sbPrePost.append (this.activatePostInterface ? "y" : "n");
		sbPrePost.append (this.executePostDespiteBackupError ? "y" : "n");
		return sbPrePost.toString ();
	}

}
