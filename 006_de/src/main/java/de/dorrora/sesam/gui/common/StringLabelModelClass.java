package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Tipo de datos generico que presenta solo un String. Implementamos IDisplayLabelProvider p ara
 * suministrar de Etiquetas alos componentes.
 */
public class StringLabelModelClass implements IDisplayLabelProvider {

	/**
	 * Cadena que se muestra.
	 */
	private final String value;

	/**
	 * Constructor que solo necesita el valor a mostrar.
	 *
	 * @param value
	 */
	public StringLabelModelClass(String value) {
		// Blank values are rejected only when assertions are enabled. Otherwise null or blank text
		// is stored as is.
		assert StringUtils.isNotBlank(value);
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StringLabelModelClass)) {
			return false;
		}
		return StringUtils.equals(value, ((StringLabelModelClass) obj).value);
	}

	@Override
	public int hashCode() {
		// Hash and equals both depend only on value, so instances with equal text are
		// interchangeable in sets and maps.
		return (new HashCodeBuilder(19, 3)).append(value).build();
	}

	@Override
	public String toString() {
		return (new ToStringBuilder(this)).append(value).build();
	}

	@Override
	public String getDisplayLabel() {
		return value;
	}

}
