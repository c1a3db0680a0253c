/*
 * Declares the REST service registered under the name scheduling. Both of its calls need
 * COMMON_READ: one lists upcoming events and the other lists the tasks for a given event.
 */
package de.dorrora.sesam.restapi.v2.scheduling;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;

import java.util.List;

@RestService(name = "scheduling")
public interface SchedulingService extends IRestService {

    @RestMethod(permissions = "COMMON_READ")
    List<AllEvents> nextEvents() throws ServiceException;

    /**
     * The alias tasks exposes getTasks under that shorter name.
     */
    @RestMethod(alias = "tasks", permissions = "COMMON_READ")
    List<Tasks> getTasks(AllEvents event) throws ServiceException;
}
