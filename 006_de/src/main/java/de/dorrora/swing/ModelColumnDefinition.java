package de.dorrora.swing;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;

import java.beans.PropertyDescriptor;

/**
 * Definition of a table column.
 */
public final class ModelColumnDefinition {
	/**
	 * Describes one table column: its label, the field it reads, an optional column class, and
	 * optional converter and editor contexts. The three-argument constructors differ only in the
	 * type of the third argument, so a bare null there is ambiguous and needs a cast.
	 */
	private String label;
	private String field;
	private PropertyDescriptor descriptor;
	private ConverterContext converterContext;
	private EditorContext editorContext;
	private Class<?> customClass;
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String field) {
		this(label, field, null, (ConverterContext)null,(EditorContext) null);
	}
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String fieldName,
			Class<?> customClass) {
		this(label, fieldName, customClass, (ConverterContext)null,(EditorContext)null);
	}
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String field,
			ConverterContext ccontext) {
		this(label, field, null, ccontext,(EditorContext) null);
	}
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String fieldName,
			Class<?> customClass,
			ConverterContext ccontext) {
		this(label, fieldName, customClass, ccontext, (EditorContext)null);
	}
	
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String field,
			EditorContext econtext) {
		this(label, field, null, (ConverterContext)null, econtext);
	}
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String fieldName,
			Class<?> customClass,
			EditorContext econtext) {
		this(label, fieldName, customClass, (ConverterContext)null, econtext);
	}
	
	/**
	 * Constructor ModelColumnDefinition()
	 */
	public ModelColumnDefinition(
			String label,
			String field,
			ConverterContext ccontext,
			EditorContext econtext) {
		this(label, field, null, ccontext, econtext);
	}
	
	/**
	 * Constructor ModelColumnDefinition()
	 * @param label
	 * @param fieldName
	 * @param customClass
	 * @param ccontext
	 * @param econtext
	 * 
	 */
	public ModelColumnDefinition(
			String label,
			String fieldName,
			Class<?> customClass,
			ConverterContext ccontext,
			EditorContext econtext) {
		super();
		// label and fieldName must not be null, but this is checked only when assertions are
		// enabled. The other arguments may be null.
		assert label != null;
		assert fieldName != null;
		this.label = label;
		this.field = fieldName;
		this.customClass = customClass;
		this.converterContext = ccontext;
		this.editorContext = econtext;
	}
	/**
	 * Getter for label.
	 * @return the label
	 * 
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * Setter for label.
	 * @param 	label	the label to set
	 * 
	 */
	public void setLabel(
			String label) {
		// Same non-null rule as in the constructor, again enforced only by assertion.
		assert label != null;
		this.label = label;
	}
	/**
	 * Getter for field.
	 * @return the field
	 * 
	 */
	public String getField() {
		return field;
	}
	/**
	 * Setter for field.
	 * @param 	field	the field to set
	 * 
	 */
	public void setField(
			String field) {
		assert field != null;
		this.field = field;
	}
	/**
	 * Returns whether the column is editable, i.e. an editor context is set.
	 */
	public boolean isEditable() {
		// Editability depends only on the editor context, so setEditorContext(null) makes this
		// return false.
		return (editorContext != null);
	}
	/**
	 * Setter for descriptor.
	 * @param pd
	 *            the descriptor to set
	 */
	public void setDescriptor(
			PropertyDescriptor pd) {
		// No constructor sets the descriptor, so it stays null until set here.
		descriptor = pd;
	}
	/**
	 * Getter for descriptor.
	 * @return the descriptor
	 * 
	 */
	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}
	/**
	 * Getter for converterContext.
	 * @return the converterContext
	 * 
	 */
	public ConverterContext getConverterContext() {
		return converterContext;
	}
	/**
	 * Setter for converterContext.
	 * @param 	converterContext	the converterContext to set
	 * 
	 */
	public void setConverterContext(
			ConverterContext converterContext) {
		this.converterContext = converterContext;
	}
	/**
	 * Getter for editorContext.
	 * @return the editorContext
	 * 
	 */
	public EditorContext getEditorContext() {
		return editorContext;
	}
	/**
	 * Setter for editorContext.
	 * @param 	editorContext	the editorContext to set
	 * 
	 */
	public void setEditorContext(
			EditorContext editorContext) {
		this.editorContext = editorContext;
	}
	/**
	 * Getter for customClass.
	 * @return the customClass
	 * 
	 */
	public Class<?> getColumnClass() {
		// Null unless a class was passed to a constructor or to setColumnClass.
		return customClass;
	}
	/**
	 * Setter for customClass.
	 * @param 	customClass	the customClass to set
	 * 
	 */
	public void setColumnClass(
			Class<?> customClass) {
		this.customClass = customClass;
	}

	
	
}
