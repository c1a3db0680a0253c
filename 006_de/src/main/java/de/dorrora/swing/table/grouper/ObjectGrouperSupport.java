/*
 * Sets up JIDE's default groupers and then registers the application's groupers with
 * ObjectGrouperManager. Each grouper is keyed by a value class and a GrouperContext, so a column
 * with a matching class and context is grouped by that grouper's value.
 */
package de.dorrora.swing.table.grouper;

import com.jidesoft.grouper.ObjectGrouperManager;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

public final class ObjectGrouperSupport {

	@SuppressWarnings("deprecation")
	public static void registerGrouper() {
		// Runs first so that the registrations below are added to the freshly set-up defaults.
		ObjectGrouperManager.initDefaultGrouper();

		ObjectGrouperManager.registerGrouper(IDisplayLabelProvider.class,new LabelModelClassGrouper(),LabelModelClassGrouper.CONTEXT);
		// String is registered under the three state contexts and the replication context. The
		// context set on a column decides which grouper applies, and StateGrouper itself tells
		// media result strings apart by their m:: prefix.
		ObjectGrouperManager.registerGrouper(String.class,new StateGrouper(),StateGrouper.CONTEXT_STATE);
		// The enum classes are registered beside String, so columns holding either the raw string
		// or the parsed value are grouped the same way.
		ObjectGrouperManager.registerGrouper(StateType.class,new StateGrouper(),StateGrouper.CONTEXT_STATE);
		ObjectGrouperManager.registerGrouper(String.class,new StateGrouper(),StateGrouper.CONTEXT_MEDIA_READCHECK_STATE);
		ObjectGrouperManager.registerGrouper(String.class,new StateGrouper(),StateGrouper.CONTEXT_MEDIA_RESULT_STATE);
		ObjectGrouperManager.registerGrouper(MediaReadCheckState.class,new StateGrouper(),StateGrouper.CONTEXT_MEDIA_READCHECK_STATE);
		ObjectGrouperManager.registerGrouper(MediaResultState.class,new StateGrouper(),StateGrouper.CONTEXT_MEDIA_RESULT_STATE);
		ObjectGrouperManager.registerGrouper(AllEventFlag.class,new TypeGrouper(),TypeGrouper.CONTEXT_TYPE);
		ObjectGrouperManager.registerGrouper(String.class,new ReplicationTypeGrouper(),ReplicationTypeGrouper.CONTEXT_REPLICATION);

	}

}
