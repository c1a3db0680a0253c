package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.Builder;

/**
 * Immutable summary of one network. Instances come from the builder because the constructor is
 * package-private.
 */
public class DefaultBufferNetworkSummaryObject extends AbstractSerializableAdaptable implements IBufferNetworkSummaryObject, IDisplayLabelProvider {

	@JsonIgnore
	private static final long serialVersionUID = 4402967154718206311L;
	private final String id;
	private final String name;
	private final String type;
	private final String datacenter;

	@Builder(setterPrefix = "with")
	DefaultBufferNetworkSummaryObject(String id, String name, String type, String datacenter) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.datacenter = datacenter;
	}

	/**
	 * Excluded from JSON so the label is not written as an extra property. It is null when no name
	 * was set.
	 */
	@JsonIgnore
	@Override
	public final String getDisplayLabel() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getDatacenter() {
		return datacenter;
	}

	/**
	 * The name: the restore wizard compares the selected network by its text with the network
	 * name of the restore task.
	 */
	@Override
	public String toString() {
		return name;
	}
}
