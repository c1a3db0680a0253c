/*
 * Sets up JIDE's default cell renderers and then registers the application's renderers with
 * CellRendererManager, each paired with a value class and an EditorContext. A cell whose class and
 * context match a registration is drawn by that renderer, so one class, such as Boolean, String or
 * Double, can be drawn differently in each context. A single renderer instance serves every cell
 * of its registrations, which is why the renderers reset their text and icon on each call.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellRendererManager;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.media.model.EolDate;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.editors.DecoratedBooleanCheckBoxCellEditor;
import de.dorrora.swing.table.editors.OnOffCellEditor;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;

public final class CellRendererSupport {

	public static void registerRenderers() {
		CellRendererManager.initDefaultRenderer();
		// Reused for each renderer in turn. Every registration keeps its own reference, so
		// reassigning the variable does not change registrations made earlier.
		TableCellRenderer cellRenderer = null;
		// Boolean cell renderer
		cellRenderer = new OnOffCellRenderer();
		CellRendererManager.registerRenderer(Boolean.class,cellRenderer,OnOffCellEditor.CONTEXT);
		// Both the wrapper class and the primitive class are registered, since a column may report
		// either one.
		CellRendererManager.registerRenderer(boolean.class,cellRenderer,OnOffCellEditor.CONTEXT);
		// Registering String under the on/off context lets string-valued columns use the same
		// renderer.
		CellRendererManager.registerRenderer(String.class,cellRenderer,OnOffCellEditor.CONTEXT);

		// Removing cell renderer
		cellRenderer = new DecoratedBooleanCheckBoxCellRenderer() {
			
			private static final long serialVersionUID = -7209896174420475316L;

			@Override
			protected ImageIcon getImageIcon() {
				return ImageRegistry.getInstance().getImageIcon("delete_small", 0); //$NON-NLS-1$
			}
		};
		CellRendererManager.registerRenderer(Boolean.class,cellRenderer,DecoratedBooleanCheckBoxCellEditor.CONTEXT_REMOVE);
		CellRendererManager.registerRenderer(boolean.class,cellRenderer,DecoratedBooleanCheckBoxCellEditor.CONTEXT_REMOVE);

		// Adding cell renderer
		cellRenderer = new DecoratedBooleanCheckBoxCellRenderer() {
		
			private static final long serialVersionUID = -3106815185100839628L;

			@Override
			protected ImageIcon getImageIcon() {
				return ImageRegistry.getInstance().getImageIcon("add_small", 0); //$NON-NLS-1$
			}
		};
		CellRendererManager.registerRenderer(Boolean.class,cellRenderer,DecoratedBooleanCheckBoxCellEditor.CONTEXT_ADD);
		CellRendererManager.registerRenderer(boolean.class,cellRenderer,DecoratedBooleanCheckBoxCellEditor.CONTEXT_ADD);

		// progress cell renderer
		cellRenderer = new ProgressCellRenderer();
		// Double is registered under both the progress and the utilization contexts, and the
		// context of the column picks the renderer.
		CellRendererManager.registerRenderer(Double.class,cellRenderer,ProgressCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(double.class,cellRenderer,ProgressCellRenderer.CONTEXT);

		// utilization cell renderer
		cellRenderer = new UtilizationCellRenderer();
		CellRendererManager.registerRenderer(Double.class,cellRenderer,UtilizationCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(double.class,cellRenderer,UtilizationCellRenderer.CONTEXT);

		// combined state cell renderer
		cellRenderer = new CombinedStateCellRenderer();
		CellRendererManager.registerRenderer(CombinedStateCellRenderer.CombinedStateList.class,cellRenderer,CombinedStateCellRenderer.CONTEXT);

		// eol date cell renderer
		cellRenderer = new EolDateCellRenderer();
		CellRendererManager.registerRenderer(EolDate.class,cellRenderer,EolDateCellRenderer.CONTEXT);
		
		// update state cell rendered
		cellRenderer = new UpdateStateCellRenderer();
		CellRendererManager.registerRenderer(UpdateState.class,cellRenderer,UpdateStateCellRenderer.CONTEXT);
		
		// access state cell rendered
		cellRenderer = new AccessStateCellRenderer();
		// Integer cells use the access state renderer only under its own context.
		CellRendererManager.registerRenderer(Integer.class,cellRenderer,AccessStateCellRenderer.CONTEXT);
		
		// state cell renderer
		cellRenderer = new StateCellRenderer();
		// Both media state enums share one StateCellRenderer instance.
		CellRendererManager.registerRenderer(MediaReadCheckState.class,cellRenderer,StateCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(MediaResultState.class,cellRenderer,StateCellRenderer.CONTEXT);
		
		// file row cell renderer
		cellRenderer = new FileRowCellRenderer();
		CellRendererManager.registerRenderer(AbstractRow.class,cellRenderer,FileRowCellRenderer.CONTEXT);
		
		// hypertext link renderer
		cellRenderer = new HyperLinkCellRenderer();
		// String is also registered under the on/off context above, and the hyperlink context
		// keeps the two apart.
		CellRendererManager.registerRenderer(String.class,cellRenderer,HyperLinkCellRenderer.CONTEXT);
	}

}
