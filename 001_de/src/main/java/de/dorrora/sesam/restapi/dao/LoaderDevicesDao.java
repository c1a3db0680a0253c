/*
 * Saves loader device records, one per loader, keyed by the loader's id. persist validates the
 * record and swaps the given loader for the stored one. It then inserts or updates, depending on
 * whether a record for that loader id already exists.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.HwLoadersMapper;
import de.dorrora.sesam.restapi.mapper.LoaderDevicesMapper;
import de.dorrora.sesam.restapi.mapper.example.LoaderDevicesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("loaderDevicesDao")
@RestDao(alias = "loaderDevices")
public class LoaderDevicesDao extends GenericLongDao<LoaderDevices, LoaderDevicesExample> {

	private LoaderDevicesMapper loaderDevicesMapper;
	@Autowired
	private HwLoadersMapper hwLoadersMapper;

	@Autowired
	public void setLoaderDevicesMapper(LoaderDevicesMapper loaderDevicesMapper) {
		this.loaderDevicesMapper=loaderDevicesMapper;
		super.setMapper(this.loaderDevicesMapper);
	}

	@Override
	@Transactional
	public LoaderDevices persist(LoaderDevices loaderDevice) throws ServiceException {
		validate(loaderDevice);
		if ( loaderDevice.getLoader() != null ) {
			Long loaderId=loaderDevice.getLoader().getId();
			loaderDevice.setLoader(hwLoadersMapper.selectByPrimaryKey(loaderId));
			if (loaderDevice.getLoader() == null) {
				// The error names the loader number field and the id that was not found.
				throw new ObjectNotFoundException("hwLoader.loader_num",loaderId);
			}
		}
		// Works as an upsert keyed by the loader id: a second persist for the same loader updates
		// the existing record instead of adding another.
		LoaderDevices entity = loaderDevicesMapper.selectByPrimaryKey(loaderDevice.getLoader().getId());
		if( entity == null ) {
			// insert
			loaderDevicesMapper.insert(loaderDevice);
		} else {
			// update
			loaderDevicesMapper.updateByPrimaryKey(loaderDevice);
		}
		return loaderDevice;
	}
	@RestMethod(description = "count the currently available entities")
	public int count() {
        // A null example applies no criteria, so every row is counted.
        return loaderDevicesMapper.countByExample(null);
	}
}
