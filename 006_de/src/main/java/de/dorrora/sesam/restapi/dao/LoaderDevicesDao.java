/*
 * Manages the device rows attached to hardware loaders. Each row is keyed by a loader number plus
 * a slot. Plain CRUD comes from the generic base once the setter has registered the mapper. The
 * DAO adds lookup and bulk deletion by loader, and set replaces all rows of one loader in a single
 * transaction. pkFromString turns the REST string key into the composite key.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.HwLoadersMapper;
import de.dorrora.sesam.restapi.mapper.LoaderDevicesMapper;
import de.dorrora.sesam.restapi.mapper.example.LoaderDevicesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("loaderDevicesDao")
@RestDao(alias = "loaderDevices")
public class LoaderDevicesDao extends GenericDao<LoaderDevices, LoaderDevicesKey, LoaderDevicesExample> {
    private LoaderDevicesMapper loaderDevicesMapper;

    @Autowired
    private HwLoadersMapper hwLoadersMapper;

    @Autowired
    public void setLoaderDevicesMapper(LoaderDevicesMapper loaderDevicesMapper) {
        this.loaderDevicesMapper = loaderDevicesMapper;
        super.setMapper(loaderDevicesMapper, LoaderDevicesExample.class);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return loaderDevicesMapper.countByExample(null);
    }

    /**
     * Returns every device row whose loader id equals the given loader, as one query.
     */
    public List<LoaderDevices> getByLoader(Long loader) {
        Example<LoaderDevicesExample> examples = new Example<>(LoaderDevicesExample.class);
        examples.createCriteria().andLoaderIdEqualTo(loader);
        return loaderDevicesMapper.selectByExample(examples);
    }

    @Transactional
    public Boolean set(List<LoaderDevices> loaderDevices) throws ServiceException {
        Example<LoaderDevicesExample> example = new Example<>(LoaderDevicesExample.class);
        example.createCriteria().andLoaderIdEqualTo(loaderDevices.get(0).getLoader());
        loaderDevicesMapper.deleteByExample(example);
        for( LoaderDevices dev: loaderDevices) {
            create(dev);
        }
        return true;
    }

    @Override
    void validate(LoaderDevices entry) throws ServiceException {
        if (entry.getLoader() == null) {
            throw new ObjectNotFoundException("hwLoader.loader_num", entry.getLoader());
        }
        super.validate(entry);
    }

    @Transactional
    @RestMethod(isGet = true, description = "Removing a loaderdevice")
    public boolean removeByLoader(Long loaderNum) throws ServiceException {
        // True only when at least one row was deleted; an unknown loader number gives false rather
        // than an exception.
        return loaderDevicesMapper.deleteByLoader(loaderNum) > 0;
    }

    @Override
    public LoaderDevices create(LoaderDevices entry) throws ServiceException {
        return super.create(entry);
    }

	@Override
	public LoaderDevicesKey pkFromString(String skey) {
		String[] keyParts = skey.split(";");
		if (keyParts.length != 2) {
			return null;
		}
		LoaderDevicesKey key = new LoaderDevicesKey();
		key.setLoader(Long.parseLong(keyParts[0]));
		key.setSlot(Long.parseLong(keyParts[1]));
		return key;
	}
}
