/*
 * Turns a remote server state, made of an optional buffer state and an optional connection state,
 * into yes-or-no answers for health, lost connection, failed login and busy. Every check returns
 * false for a null state instead of throwing. The checks are independent, so one state can satisfy
 * several at once, for example both isOK and isBusy while refreshing.
 */
package de.dorrora.sesam.restapi.v2.vms.utils;

import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.IBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.restapi.v2.vms.dto.RemoteServerStateDto;

import java.util.List;
import java.util.stream.Collectors;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
@SuppressWarnings("unused")
public class RemoteServerStateUtils {

	/**
	 * Needs at least one of the two parts. A buffer state must be OK, REFRESHING or INITIALIZING
	 * with no error detail, and a connection state, if present, must be CONNECTED. For example,
	 * REFRESHING with no error plus CONNECTION_LOST gives false.
	 */
	public static boolean isOK(final RemoteServerStateDto state) {
		var ok = false;
		if (state != null && (state.getBufferState() != null || state.getConnectionState() != null)) {
			if (state.getBufferState() != null) {
				ok = (IBufferState.State.OK.equals(state.getBufferState().getState())
						|| IBufferState.State.REFRESHING.equals(state.getBufferState().getState())
						|| IBufferState.State.INITIALIZING.equals(state.getBufferState().getState()))
						&& state.getBufferState().getErrorDetail() == null;
			} else {
				// With no buffer state, the connection state alone decides the result.
				ok = true;
			}
			if (ok && state.getConnectionState() != null) {
				ok = IBufferConnectionState.State.CONNECTED.equals(state.getConnectionState().getState());
			}
		}
		return ok;
	}

	/**
	 * The connection-lost flag in the error detail is checked first, and a null flag counts as
	 * false; only then is a CONNECTION_LOST connection state checked.
	 */
	public static boolean isConnectionLost(final RemoteServerStateDto state) {
		var connectionLost = false;
		if (state != null && (state.getBufferState() != null || state.getConnectionState() != null)) {
			if (state.getBufferState() != null && state.getBufferState().getErrorDetail() != null) {
				connectionLost |= Boolean.TRUE.equals(state.getBufferState().getErrorDetail().getConnectionLostEvent());
			}
			if (!connectionLost && state.getConnectionState() != null) {
				connectionLost |= IBufferConnectionState.State.CONNECTION_LOST.equals(state.getConnectionState().getState());
			}
		}
		return connectionLost;
	}

	/**
	 * A login failure is recognised by an error detail whose type ends with ".InvalidLogin"
	 * (case-sensitive), or else by ".InvalidLogin:" inside the error message.
	 */
	public static boolean isAuthenticationFailed(final RemoteServerStateDto state) {
		var authenticationFailed = false;
		if (state != null && state.getBufferState() != null && state.getBufferState().getErrorDetail() != null) {
			List<IBufferStateErrorDetails> details = state.getBufferState().getErrorDetail().getErrorDetails();
			if (CollectionUtils.isNotEmpty(details)) {
				details = details.stream()
						.filter(d -> Strings.CS.endsWith(d.getType(), ".InvalidLogin"))
						.collect(Collectors.toList());
			}
			// A null or empty details list, or one with no match, leaves this false, so the
			// message fallback runs.
			authenticationFailed |= CollectionUtils.isNotEmpty(details);
			if (!authenticationFailed && StringUtils.isNotBlank(state.getBufferState().getErrorDetail().getMessage())) {
				authenticationFailed |= Strings.CS.contains(state.getBufferState().getErrorDetail().getMessage(), ".InvalidLogin:");
			}
		}
		return authenticationFailed;
	}

	/**
	 * Busy means synchronizing, or a buffer state of REFRESHING or INITIALIZING.
	 */
	public static boolean isBusy(final RemoteServerStateDto state) {
		var busy = false;
		if (state != null) {
			busy |= state.isSynchronizing();
			if (!busy && state.getBufferState() != null) {
				busy |= IBufferState.State.REFRESHING.equals(state.getBufferState().getState())
						|| IBufferState.State.INITIALIZING.equals(state.getBufferState().getState());
			}
		}
		return busy;
	}

}
