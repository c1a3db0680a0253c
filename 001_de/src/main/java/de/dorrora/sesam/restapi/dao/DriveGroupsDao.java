package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.example.DriveGroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Drive groups and their drives. A group and its drives are written together, so persist and
 * remove touch both tables.
 */
@Service("driveGroupsDao")
@RestDao(alias = "driveGroups")
public class DriveGroupsDao extends GenericLongDao<DriveGroups, DriveGroupsExample> {
	
	private DriveGroupsMapper driveGroupsMapper;
	@Autowired
	private HwDrivesMapper hwDrivesMapper;
	
	@SuppressWarnings("unused")
	@Autowired
	private HwDrivesDao hwDrivesDao;
		
	@Autowired
	public void setDriveGroupsMapper(DriveGroupsMapper driveGroupsMapper) {
		this.driveGroupsMapper=driveGroupsMapper;
		super.setMapper(driveGroupsMapper);
	}

	@Transactional
	@Override
	public DriveGroups persist(DriveGroups driveGroup) throws ServiceException {
		validate(driveGroup);
		// drives: if there is no drive list, create an empty one
		if (driveGroup.getDrives()==null) {
			driveGroup.setDrives(new ArrayList<HwDrives>());
		}
		// if there's a restore drive, and if it isn't (yet) in the drives list, add it now:
		if (driveGroup.getRestoreDrive() != null) {
			boolean found=false;
			for (HwDrives drive : driveGroup.getDrives()) {
				// The identity check comes first so a restore drive that is one of the list's own
				// instances is found even when neither has an id yet. Otherwise ids are compared.
				if ( drive ==  driveGroup.getRestoreDrive() ) {
					found=true;
					break;
				}
				if (drive.getId() != null && driveGroup.getRestoreDrive()!=null &&
						drive.getId().equals(driveGroup.getRestoreDrive().getId())) {
					found = true;
					break;
				}
			}
			// Appending keeps the restore drive among the group's drives, so it is stored with
			// them and the group's reference to it can resolve.
			if (!found) {
				driveGroup.getDrives().add(driveGroup.getRestoreDrive());
			}
		}
		// now persist. this is the first time we can get an id if there wasn't one set already:
		if (driveGroup.getId()==null) {
			// The group gets its id before any insert because each drive row is inserted with this
			// group id.
			driveGroup.setId(getNextId());
			HwDrives restoreDrive= driveGroup.getRestoreDrive();
			// for the initial persisting of the group, we must avoid trying to set the restore-drive
			// or the foreign key constraint will make us fail, since the drives are not stored yet:
			driveGroup.setRestoreDrive(null);
			driveGroupsMapper.insert(driveGroup);
			// On this path every listed drive gets a fresh id, even one that already had one. Each
			// id is max plus one, read just before its insert: with a max of 7, two drives get 8
			// and 9.
			for (HwDrives drive: driveGroup.getDrives()) {
				// a restore drive matched by id is replaced by the listed instance, so it gets the new id:
				if (restoreDrive != null && restoreDrive != drive && restoreDrive.getId() != null
						&& restoreDrive.getId().equals(drive.getId())) {
					restoreDrive = drive;
				}
				// set the driveID, then do the insert:
				drive.setId(hwDrivesMapper.selectMaxId()+1);
				hwDrivesMapper.insertWithGroup(drive, driveGroup.getId());
			}
			// now restore the restoreDrive, and update the dbase:
			driveGroup.setRestoreDrive(restoreDrive);
			// This second write stores the restore drive reference, now that its drive row exists.
			driveGroupsMapper.updateByPrimaryKey(driveGroup);
		} else {
			// These are the ids linked before this save. Any not met again below belong to drives
			// dropped from the group.
			List<Long> oldDrives = hwDrivesMapper.selectIdsByForeignKey(driveGroup.getId());
			HashSet<Long> ids= new HashSet<Long>();
			// we have an id, we update the group and the drives, then remove every drive still in
			// oldDrives that we haven't touched (i.e. is no longer linked):
			for (HwDrives drive : driveGroup.getDrives()) {
				if (drive.getId()==null) {
					// drive does not have an id -> new drive, persist:
					drive.setId(hwDrivesMapper.selectMaxId()+1);
					hwDrivesMapper.insertWithGroup(drive, driveGroup.getId());
				} else {
					// Only drives that arrived with an id are recorded. Drives inserted above were
					// not linked before, so they never appear in oldDrives.
					ids.add(drive.getId());
					hwDrivesMapper.updateByPrimaryKey(drive);
				}
			}
			// remove all drives that were not updated:
			for (Long drive : oldDrives) {
				if (!ids.contains(drive)) {
					hwDrivesMapper.deleteByPrimaryKey(drive);
				}
			}
			// The group row is written last, so its restore drive reference points at drive rows
			// already inserted or kept.
			driveGroupsMapper.updateByPrimaryKey(driveGroup);
		}
		return driveGroup;
	}

	@Override
	public DriveGroups get(Long id) {
		DriveGroups driveGroup = super.get(id);
		// The restore drive is swapped for the identical instance from the drives list, so the
		// identity check in persist matches it.
		if ( driveGroup != null && driveGroup.getRestoreDrive() != null ) {
			// point the restoreDrive to the identical drive instance in the group
			for ( HwDrives drive : driveGroup.getDrives()) {
				if (drive.getId().equals(driveGroup.getRestoreDrive().getId())) {
					driveGroup.setRestoreDrive(drive);
					break;
				}
			}
		}
		return driveGroup;
	}

	@Override
	@Transactional
	public void remove(DriveGroups driveGroup) throws OperationNotPossibleException {
		// Drive rows go first, since they reference the group row.
		hwDrivesMapper.deleteByForeignKey(driveGroup.getId());
		driveGroupsMapper.deleteByPrimaryKey(driveGroup.getId());
	}

	public List<DriveGroups> getDriveGroup(Long value) {
		Example<DriveGroupsExample> example = new Example<DriveGroupsExample>(DriveGroupsExample.class);
		example.createCriteria().andIdEqualTo(value);
		return driveGroupsMapper.selectByExample(example);
	}
	public Integer getDriveGroupCount( ){
		Example<DriveGroupsExample> example = new Example<DriveGroupsExample>(DriveGroupsExample.class);
		example.createCriteria().andIdIsNotNull();
		return driveGroupsMapper.countByExample(example);
	}
	@RestMethod(description="count the currently available entities")
	public int count() {
        // A null example puts no condition on the count, so every row is counted.
        return driveGroupsMapper.countByExample(null);
	}

	public Long selectMaxId() {
		return driveGroupsMapper.selectMaxId();
	}
}
