/*
 * DAO base for String-keyed result entities. It turns on date-time filter range adjustment when
 * the system default gui.enable.rewrite_results_sesam_data_filter is "1". Both the stop-time lower
 * boundary and the start-time upper boundary use the new-day setting.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.mapper.GenericMapper;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;

import org.apache.commons.lang3.Strings;

public class AbstractResultsDaoImpl<T extends IAclEntity<String>, M extends GenericMapper<T, String>>
		extends GenericStringDao<T, M> {

	@Override
	protected boolean isAdjustSesamDateTimeFilterRange() {
		// Unit test mode disables the adjustment outright, and a failed defaults lookup falls back
		// to the superclass setting.
		if (LoginServiceImpl.isUnitTestMode()) {
			return false;
		}
		try {
			final String value = getDaos().getService(DefaultsDaoServer.class)
					.getSystemDefault("gui.enable.rewrite_results_sesam_data_filter");
			return Strings.CS.equals(value, "1");
		} catch (final ServiceException e) {
			// ignore
		}
		return super.isAdjustSesamDateTimeFilterRange();
	}

	@Override
	protected boolean useSesamNewdayForStopTimeLowerBoundary() {
		return true;
	}

	@Override
	protected boolean useSesamNewdayForStartTimeUpperBoundary() {
		return true;
	}
}
