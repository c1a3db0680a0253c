/*
 * Data-access service for data stores that also provisions a drive group, a media pool and a
 * drive, each named after the store. persist first replaces the type, drive and media pool
 * references with stored rows and validates the store and its name. It then either updates an
 * existing store, adjusting or creating its drive, or inserts a new store with all three
 * companions. Finally it may trigger a remote drive configuration. New ids are the current maximum
 * plus one, and names get numeric suffixes when already taken.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.DataStoreTypesMapper;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.example.DataStoresExample;
import de.dorrora.sesam.restapi.mapper.example.DriveGroupsExample;
import de.dorrora.sesam.restapi.mapper.example.HwDrivesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.net.SocketException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("dataStoresDao")
@RestDao(alias = "dataStores")
public class DataStoresDao extends GenericStringDao<DataStores, DataStoresExample> {

    /**
     * Also handed to the generic parent through setMapper, so inherited operations and the code
     * here use the same mapper.
     */
    private DataStoresMapper dataStoresMapper;

    @Autowired
    private DriveGroupsMapper driveGroupsMapper;

    @Autowired
    private HwDrivesMapper hwDrivesMapper;

    @Autowired
    private MediaPoolsMapper mediaPoolsMapper;

    @Autowired
    private DataStoreTypesMapper dataStoreTypesMapper;

    /**
     * Created eagerly; setRemoteAccess can replace it.
     */
    private RemoteAccessNew remoteAccess = new RemoteAccessNew();

    @Autowired
    public void setDataStoresMapper(DataStoresMapper dataStoresMapper) {
        this.dataStoresMapper = dataStoresMapper;
        super.setMapper(this.dataStoresMapper);
    }


    @Transactional
    @Override
    public DataStores persist(DataStores dataStore) throws ServiceException {
        // Incoming references may hold only a key. Each one is swapped for the stored row, and an
        // unknown key aborts with ObjectNotFoundException before anything is written.
        if (dataStore.getType() != null) {
            String typeName = dataStore.getType().getName();
            dataStore.setType(dataStoreTypesMapper.selectByPrimaryKey(typeName));
            if (dataStore.getType() == null) {
                throw new ObjectNotFoundException("dataStore.type", typeName);
            }
        }

        if (dataStore.getDrive() != null) {
            Long driveId = dataStore.getDrive().getId();
            dataStore.setDrive(hwDrivesMapper.selectByPrimaryKey(driveId));
            if (dataStore.getDrive() == null) {
                throw new ObjectNotFoundException("dataStore.drive", driveId);
            }
        }

        if (dataStore.getMediaPool() != null) {
            String mpName = dataStore.getMediaPool().getName();
            dataStore.setMediaPool(mediaPoolsMapper.selectByPrimaryKey(mpName));
            if (dataStore.getMediaPool() == null) {
                throw new ObjectNotFoundException("dataStore.mediaPool", mpName);
            }
        }

        validate(dataStore);

        // Only letters, digits, underscore and hyphen are allowed, and because the pattern ends in
        // *, an empty name passes; the name is later embedded in generated drive group, media pool
        // and drive names.
        if (!dataStore.getName().matches("[a-zA-Z0-9_-]*")) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "data_stores.name");
        }

        // An existing row with this name selects the update branch; otherwise the store is
        // inserted.
        DataStores dataStoreEntity = dataStoresMapper.selectByPrimaryKey(dataStore.getName());
        if (dataStoreEntity != null) {
            dataStoresMapper.updateByPrimaryKey(dataStore);

            // An existing store without a linked drive gets the full drive group, media pool and
            // drive set, just like a new store.
            HwDrives drive = getDataStoreDrive(dataStore);
            if (drive == null) {
                DriveGroups driveGroup = generateNewDriveGroup(dataStore.getName());

                generateNewMediaPool(dataStore.getName(), dataStore.getEol(), driveGroup);

                generateNewDrive(dataStore, driveGroup);
            } else {
                // Only non-null values overwrite the drive's settings, and the drive row is
                // written only when at least one of them was given.
                if (dataStore.getSmsCnts() != null) {
                    drive.setSmsCnts(dataStore.getSmsCnts());
                }
                if (dataStore.getPath() != null) {
                    drive.setPath(dataStore.getPath());
                }

                if (dataStore.getSmsCnts() != null || dataStore.getPath() != null) {
                    hwDrivesMapper.updateByPrimaryKey(drive);
                }
            }
        } else {
            dataStoresMapper.insert(dataStore);

            DriveGroups driveGroup = generateNewDriveGroup(dataStore.getName());

            generateNewMediaPool(dataStore.getName(), dataStore.getEol(), driveGroup);

            generateNewDrive(dataStore, driveGroup);
        }

        // The remote call gets a null drive number, and its result is ignored; a SocketException
        // is printed and swallowed, so persist still returns the saved store.
        if (dataStore.getConfigDrive()) {
            try {
                configDrive(null);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        return dataStore;
    }

    /**
     * Creates and inserts a drive group for the store and returns it so the media pool and drive
     * can link to it.
     */
    private DriveGroups generateNewDriveGroup(String dataStoreName) {
        int count = 1;
        DriveGroups driveGroup = new DriveGroups();

        // The next id is the largest existing one plus one; with a current maximum of 7, the new
        // group gets 8.
        Long grpId = driveGroupsMapper.selectMaxId() + 1L;
        driveGroup.setId(grpId);

        String driveGrpName = "ds-" + dataStoreName;
        Example<DriveGroupsExample> dgExample = new Example<>(DriveGroupsExample.class);
        do {
            DriveGroupsExample criteria = dgExample.createCriteria();
            criteria.andGrpNameEqualTo(driveGrpName);
            criteria.andIdNotEqualTo(driveGroup.getId());

            if (driveGroupsMapper.countByExample(dgExample) > 0) {
                // A taken name gets "_" plus the counter appended to its current value, so
                // repeated clashes give ds-x_1, then ds-x_1_2.
                driveGrpName += "_" + count;
            }
            count++;
        } while (driveGroupsMapper.countByExample(dgExample) > 0);

        driveGroup.setGrpName(driveGrpName);
        driveGroupsMapper.insert(driveGroup);
        return driveGroup;
    }

    /**
     * Creates a media pool tied to the new drive group, with strategy values OLD and TIME and the
     * store's eol only when one is given.
     */
    private void generateNewMediaPool(String dataStoreName, Long eol, DriveGroups driveGroup) {
        int count = 1;
        MediaPools mediaPool = new MediaPools();
        Long mpPoolId = mediaPoolsMapper.selectMaxPoolId() + 1L;
        mediaPool.setPoolId(mpPoolId);
        mediaPool.setDriveGroup(driveGroup);
        mediaPool.setMediaStrg("OLD");
        mediaPool.setMediaChg("TIME");
        if (eol != null) {
            mediaPool.setEol(eol);
        }

        String mediaPoolName = "ds-" + dataStoreName;
        // Only one alternative is tried: if ds-x exists as a primary key, ds-x_1 is used as is.
        if (mediaPoolsMapper.selectByPrimaryKey(mediaPoolName) != null) {
            mediaPoolName += "_" + count;
            count++;
        }
        mediaPool.setName(mediaPoolName);
        mediaPoolsMapper.insert(mediaPool);
    }

    /**
     * Creates a drive named DS@<store>, with suffixes appended as for drive groups, and links it
     * to the new drive group and to the store.
     */
    private void generateNewDrive(DataStores dataStore, DriveGroups driveGroup) {
        int count = 1;
        HwDrives drive = new HwDrives();
        Long hwDrivesId = hwDrivesMapper.selectMaxId() + 1L;
        drive.setId(hwDrivesId);

        String driveName = "DS@" + dataStore.getName();
        Example<HwDrivesExample> driveExample = new Example<>(HwDrivesExample.class);
        do {
            HwDrivesExample criteria = driveExample.createCriteria();
            criteria.andNameEqualTo(driveName);
            criteria.andGrpIdNotEqualTo(hwDrivesId);

            if (hwDrivesMapper.countByExample(driveExample) > 0) {
                driveName += "_" + count;
            }
            count++;
        } while (hwDrivesMapper.countByExample(driveExample) > 0);

        drive.setDevice(driveName);
        drive.setGroup(driveGroup);
        drive.setDataStore(dataStore);
        hwDrivesMapper.insert(drive);
    }

    /**
     * Passes a null user and sync mode "A" to the remote drive configuration and returns its
     * result string.
     */
    private String configDrive(String driveNum) throws SocketException {
        String user = null;
        String sync = "A";
        String result = remoteAccess.executeSMConfigDrives(user, sync, driveNum).getRetVal();

        return result;
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example applies no filter, so all data stores are counted.
        return dataStoresMapper.countByExample(null);
    }

    /**
     * Reads every drive and compares store names case-insensitively; if several drives match, the
     * last one in list order wins, and null means none matched.
     */
    public HwDrives getDataStoreDrive(DataStores dataStore) {
        Example<HwDrivesExample> driveExample = new Example<>(HwDrivesExample.class);
        List<HwDrives> hwDrivesList = hwDrivesMapper.selectByExample(driveExample);
        HwDrives drive = null;
        for (HwDrives hwDrive : hwDrivesList) {
            if (hwDrive.getDataStore() != null
                    && hwDrive.getDataStore().getName().equalsIgnoreCase(dataStore.getName())) {
                drive = hwDrive;
            }
        }

        return drive;
    }

    public void setRemoteAccess(RemoteAccessNew remoteAccess) {
        this.remoteAccess = remoteAccess;
    }
}
