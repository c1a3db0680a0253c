package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 * Interface providing the job cancel method.
 */
public interface ICancelableRestService<F extends AbstractFilter> {

    /**
     * Cancel a job with filter.
     *
     * @param data
     *            the parameters required to identify the job.
     * @return the result of the cancel request
     *
     * @throws ServiceException
     */
    public Boolean cancel(final F data) throws ServiceException;

}
