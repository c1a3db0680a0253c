/*
 * Null-tolerant helpers that read the power state of a buffered object and test it against fixed
 * sets of states.
 */
package de.dorrora.sesam.restapi.v2.vms.utils;

import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;
import de.dorrora.sesam.model.core.types.PowerStateType;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.ArrayUtils;

@UtilityClass
public class PowerStateUtils {

	/**
	 * A null object yields null rather than an exception.
	 */
	public static PowerStateType getPowerState(final IBufferPowerStateProvider object) {
		return object != null ? object.getPowerState() : null;
	}

	public static boolean isPoweredOff(final IBufferPowerStateProvider object) {
		return doCheckState(object, PowerStateType.off);
	}

	public static boolean isPoweredOn(final IBufferPowerStateProvider object) {
		return doCheckState(object, PowerStateType.on);
	}

	/**
	 * Both suspended and standby count as suspended.
	 */
	public static boolean isSuspended(final IBufferPowerStateProvider object) {
		return doCheckState(object, PowerStateType.suspended, PowerStateType.standby);
	}

	/**
	 * Returns false when the object, its state or the expected set is null or empty; for example,
	 * state standby against {suspended, standby} gives true.
	 */
	private static boolean doCheckState(final IBufferPowerStateProvider object, final PowerStateType... powerStateTypes) {
		if (object != null && object.getPowerState() != null && !ArrayUtils.isEmpty(powerStateTypes)) {
			return ArrayUtils.contains(powerStateTypes, object.getPowerState());
		}
		return false;
	}

}
