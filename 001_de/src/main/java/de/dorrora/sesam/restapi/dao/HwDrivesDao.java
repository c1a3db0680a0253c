/*
 * Reads and writes hardware drive records together with their client, drive type, loader and data
 * store references. get loads the drive through the base class and swaps its loader and type for
 * the complete objects from their own DAOs. persist first replaces each given reference with the
 * stored row looked up by its key. It fails with ObjectNotFoundException when a key has no row,
 * and only then inserts or updates the drive inside one transaction. The remaining methods pass
 * straight through to drive mapper queries.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.mapper.DriveTypesMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.HwLoadersMapper;
import de.dorrora.sesam.restapi.mapper.example.HwDrivesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("hwDrivesDao")
@RestDao(alias="hwDrives")
public class HwDrivesDao extends GenericLongDao<HwDrives, HwDrivesExample> {

	/**
	 * Kept alongside the base-class copy for the drive-specific queries at the end of the class.
	 */
	private HwDrivesMapper hwDrivesMapper;
	@Autowired
	private ClientsMapper clientsMapper;
	@Autowired
	private DriveTypesMapper driveTypesMapper;
	@Autowired
	private HwLoadersMapper hwLoadersMapper;
	@Autowired
	private HwLoadersDao hwLoadersDao;
	@Autowired
	private DataStoresMapper dataStoresMapper;
	@Autowired
	private DriveTypesDao driveTypesDao;

	@Autowired
	public void setHwDrivesMapper(HwDrivesMapper hwDrivesMapper) {
		this.hwDrivesMapper=hwDrivesMapper;
		super.setMapper(hwDrivesMapper);
	}

	@Override
	public HwDrives get(Long id) {
		HwDrives entity = super.get(id);
		if (entity != null){
			// If the loader or type DAO finds nothing, the reference loaded by the base class
			// stays unchanged.
			if (entity.getLoader() != null && entity.getLoader().getId() !=null){
				HwLoaders loader = hwLoadersDao.get(entity.getLoader().getId());
				if (loader != null)
					entity.setLoader(loader);
			}
			if (entity.getType() != null && entity.getType().getName() !=null){
				DriveTypes type = driveTypesDao.get(entity.getType().getName());
				if (type != null)
					entity.setDriveType(type);
			}
		}
		return entity;
	}

	@Override
	@Transactional
	public HwDrives persist(HwDrives hwDrive) throws ServiceException {
		// Only the id of the incoming client is used. The object is replaced by the stored client,
		// so any other client fields sent by the caller are ignored.
		if (hwDrive.getClient()!=null) {
			Long clientId = hwDrive.getClient().getId();
			hwDrive.setClient(clientsMapper.selectByPrimaryKey(clientId));
			if (hwDrive.getClient()==null) {
				// The exception names the field path and the key that had no row, for example
				// hwDrive.client together with the client id.
				throw new ObjectNotFoundException("hwDrive.client",clientId);
			}
		}
		// The drive type is looked up by its name, not by an id.
		if (hwDrive.getType()!=null && hwDrive.getType().getName()!=null) {
			String typeName = hwDrive.getType().getName();
			hwDrive.setDriveType(driveTypesMapper.selectByPrimaryKey(typeName));
			if (hwDrive.getType()==null) {
				throw new ObjectNotFoundException("hwDrive.type",typeName);
			}
		}
		if (hwDrive.getLoader()!=null && hwDrive.getLoader().getId()!=null) {
			Long loaderId = hwDrive.getLoader().getId();
			hwDrive.setLoader(hwLoadersMapper.selectByPrimaryKey(loaderId));
			if (hwDrive.getLoader()==null) {
				throw new ObjectNotFoundException("hwDrive.loader",loaderId);
			}
		}
		if (hwDrive.getDataStore()!=null) {
			String dataStoreName = hwDrive.getDataStore().getName();
			hwDrive.setDataStore(dataStoresMapper.selectByPrimaryKey(dataStoreName));
			if (hwDrive.getDataStore()==null) {
				throw new ObjectNotFoundException("hwDrive.dataStore",dataStoreName);
			}
		}

		// A drive without an id gets the next id from getNextId before validation and insert. A
		// drive with an id is updated in place.
		if (hwDrive.getId()==null) {
			hwDrive.setId(getNextId());
			validate(hwDrive);
			hwDrivesMapper.insert(hwDrive);
		} else {
			validate(hwDrive);
			hwDrivesMapper.updateByPrimaryKey(hwDrive);
		}
		return hwDrive;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
        return hwDrivesMapper.countByExample(null);
	}

	public Long selectMaxId() {
		return hwDrivesMapper.selectMaxId();
	}

	public List<HwDrives> selectDriveNumsForDiskHardDriveType(Long driveNum) {
		return hwDrivesMapper.selectDriveNumsForDiskHardDriveType(driveNum);
	}

	public Long getCountOfDriveNum(String driveNum) {
		return hwDrivesMapper.getCountOfDriveNum(driveNum);
	}
}
