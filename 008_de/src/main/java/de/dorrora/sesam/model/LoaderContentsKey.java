/*
 * Composite key that names a loader content entry by its loader, the kind of object and a number.
 * All three parts are marked NotNull for OVal validation and required in the schema attributes.
 */
package de.dorrora.sesam.model;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.LoaderContentsObject;

import net.sf.oval.constraint.NotNull;

public class LoaderContentsKey extends AbstractSerializableObject {

	private static final long serialVersionUID = -4813926633258767444L;

	@NotNull
	@Attributes(required = true)
	private HwLoaders loader;

	@NotNull
	@Attributes(required = true)
	private LoaderContentsObject object;

	/**
	 * LoaderContents uses this number as its display label and as its sort key.
	 */
	@NotNull
	@Attributes(required = true)
	private Long number;

	public HwLoaders getLoader() {
		return loader;
	}

	public void setLoader(HwLoaders loader) {
		this.loader = loader;
	}

	public LoaderContentsObject getObject() {
		return object;
	}

	public void setObject(LoaderContentsObject object) {
		this.object = object;
	}

	public Long getNumber() {
		return number;
	}

	public void setNumber(Long number) {
		this.number = number;
	}
}
