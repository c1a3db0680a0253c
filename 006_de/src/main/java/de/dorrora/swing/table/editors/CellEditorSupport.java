/*
 * Registers JIDE cell editor factories with CellEditorManager, each keyed by a value class plus an
 * EditorContext, so a column whose type and context match gets a fresh editor from its factory.
 * Boolean and String each have several entries that differ only by context. registerEditors has to
 * run before tables look up editors for these contexts.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;

import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;

public final class CellEditorSupport {

	/** Registers all known CellEditors to the {@link CellEditorManager} */
	public static void registerEditors() {

		// IMPORTANT! A CellEditorFactory is needed, otherwise multiple
		// cells share
		// the same editor, if used multiple times!

		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new OnOffCellEditor();
			}
		}, OnOffCellEditor.CONTEXT);
		// String under OnOffCellEditor.CONTEXT gets the same on/off editor as Boolean, so
		// string-typed columns can use it too.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new OnOffCellEditor();
			}
		}, OnOffCellEditor.CONTEXT);
		CellEditorManager.registerEditor(Date.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new DateTimeCellEditor();
			}
		}, DateTimeCellEditor.DATE_TIME_CONTEXT);
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				// The remove and add variants are anonymous subclasses that differ only in the
				// icon key fetched from ImageRegistry.
				return new DecoratedBooleanCheckBoxCellEditor() {
					private static final long serialVersionUID = -6446199677059030534L;

					@Override
					protected ImageIcon getImageIcon() {
						return ImageRegistry.getInstance().getImageIcon("delete_small", 0);
					}
				};
			}
		}, DecoratedBooleanCheckBoxCellEditor.CONTEXT_REMOVE);
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new DecoratedBooleanCheckBoxCellEditor() {
					private static final long serialVersionUID = -6446199677059030534L;

					@Override
					protected ImageIcon getImageIcon() {
						return ImageRegistry.getInstance().getImageIcon("add_small", 0);
					}
				};
			}
		}, DecoratedBooleanCheckBoxCellEditor.CONTEXT_ADD);
		CellEditorManager.registerEditor(UpdateMode.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new UpdateModeCellEditor();
			}
		}, UpdateModeCellEditor.UPDATE_MODE_CONTEXT);
		// A second String entry, told apart from the on/off one only by
		// FilterTableCellEditor.CONTEXT.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new FilterTableCellEditor();
			}
		}, FilterTableCellEditor.CONTEXT);
	}

}
