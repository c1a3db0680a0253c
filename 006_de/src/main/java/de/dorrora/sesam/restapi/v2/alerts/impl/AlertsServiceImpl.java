package de.dorrora.sesam.restapi.v2.alerts.impl;

import de.dorrora.sesam.model.AlertTypes;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.dao.AlertTypesDaoServer;
import de.dorrora.sesam.restapi.dao.AlertsDaoServer;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Implementation of the AlertsService interface.
 * 
 * <p>
 * This class provides concrete implementations for all methods defined in the
 * AlertsService interface, delegating to the appropriate DAO classes for data
 * access operations.
 * </p>
 * 
 */
@Service
public class AlertsServiceImpl extends AbstractWritableRestServiceImpl<Alerts, String>
		implements AlertsServiceServer {

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to convert the string
	 * into a primary key.
	 * </p>
	 */
	@Override
	public String pkFromString(final String pk) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).pkFromString(pk);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation returns the Alerts class.
	 * </p>
	 */
	@Override
	public Class<Alerts> getEntityClass() {
		return Alerts.class;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to retrieve the alert
	 * by its primary key.
	 * </p>
	 */
	@Override
	public Alerts get(final String pk) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).get(pk);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to retrieve all alerts
	 * from the database.
	 * </p>
	 */
	@Override
	public List<Alerts> getAll() throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).getAll();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to create a new alert.
	 * </p>
	 */
	@Override
	public Alerts create(final Alerts object) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).create(object);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation retrieves the existing alert by ID, updates its
	 * properties with the values from the provided entity, and then persists the
	 * changes to the database.
	 * </p>
	 *
	 */
	@Override
	public Alerts update(final Alerts object) throws ServiceException {
		// This assert only runs when assertions are enabled. Without them, a null argument fails
		// with a NullPointerException on the next line instead.
		assert object != null;
		// data stays null when the incoming alert has no ID or when no stored alert matches that
		// ID.
		Alerts data = object.getId() != null ? get(object.getId()) : null;
		if (data != null) {
			// Merges the incoming values onto the stored alert. The stored instance, not the
			// request object, is then the one written.
			ModelUtils.updateProperties(data, object);
		}
		// When no stored alert was found, the incoming object is passed to the DAO update
		// unchanged. What happens to an unknown ID is left to the DAO.
		return getDaos().getService(AlertsDaoServer.class).update(data != null ? data : object);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to remove the alert from
	 * the database.
	 * </p>
	 */
	@Override
	public String delete(final String pk) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).remove(pk);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to find alerts matching
	 * the filter criteria.
	 * </p>
	 */
	@Override
	public List<Alerts> find(final AlertsFilter filter) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).filter(filter);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertsDaoServer to count alerts matching
	 * the filter criteria.
	 * </p>
	 */
	@Override
	public Integer count(final AlertsFilter filter) throws ServiceException {
		return getDaos().getService(AlertsDaoServer.class).count(filter);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation delegates to the AlertTypesDaoServer to retrieve all
	 * available alert types.
	 * </p>
	 */
	@Override
	public List<AlertTypes> getAlertTypes() throws ServiceException {
		// Alert types come from their own DAO, not from the alerts DAO used by the other methods.
		return getDaos().getService(AlertTypesDaoServer.class).getAll();
	}
}
