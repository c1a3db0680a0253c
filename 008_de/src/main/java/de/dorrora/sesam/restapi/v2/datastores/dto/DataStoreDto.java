/*
 * Collects in one request object what is needed to set up a datastore with its drive, drive group
 * and media pool, and splits it into those model objects. toDataStores, toHwDrives, toDriveGroups
 * and toMediaPools each build a fresh object from the fields, and name feeds three of them.
 * Several fields start with defaults that apply until a setter overwrites them: low water mark 0,
 * smsCnts 5, configDrive true, eol 7, calculation CAPACITY and createSecondDrive false.
 */
package de.dorrora.sesam.restapi.v2.datastores.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.model.type.HwDriveAccessMode;

import java.io.Serializable;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class DataStoreDto implements Serializable {

	private static final long serialVersionUID = 7524843308053116456L;

	/**
	 * Name of the datastore
	 */
	@NotNull
	@Length(max = 32)
	@Attributes(required = true, description = "Model.DataStores.Description.Name")
	private String name;

	/**
	 * Any text here. Limited to 255 characters.
	 */
	@Length(max = 255)
	@Attributes(description = "Model.DataStores.Description.Usercomment")
	@SesamField(shortFields = "i")
	private String usercomment;

	/**
	 * Capacity of the datastore.
	 */
	@Attributes(description = "Model.DataStores.Description.Capacity")
	@SesamField(shortFields = "c")
	private Double capacity;

	/**
	 * Low water mark, defaults to 0
	 */
	@Attributes(description = "Model.DataStores.Description.LowWaterMark")
	@SesamField(shortFields = "l")
	private Double lowWaterMark = 0.;

	/**
	 * Has no default and no check against lowWaterMark; it is copied to DataStores only when set.
	 */
	@Attributes(description = "Model.DataStores.Description.HighWaterMark")
	@SesamField(shortFields = "h")
	private Double highWaterMark;

	@Attributes(description = "Model.DataStores.Description.Type")
	@SesamField(shortFields = "t")
	private String typeId;

	/**
	 * What path should hold the filesystem data.
	 */
	@NotNull
	@Length(max = 255)
	@Attributes(required = true, description = "Model.DataStores.Description.Path")
	@SesamField(shortFields = "p")
	private String path;

	/**
	 * Defaults to 5 and goes to the drive, not to the DataStores object.
	 */
	@Attributes(description = "Model.DataStores.Description.SmsCnts")
	@SesamField(shortFields = "n")
	private Long smsCnts = 5L;


	/**
	 * Passed to the drive as its id when set; toDataStores does not read it.
	 */
	@Attributes(description = "Cli.Dto.DataStoresDto.Description.Id")
	@SesamField(shortFields = "d")
	private Long id;

	/**
	 * Defaults to true; toHwDrives copies it without a null check, so setting it to null reaches
	 * the drive as null.
	 */
	@Attributes(description = "Cli.Dto.DataStoresDto.Description.ConfigDrive", required = true )
	@SesamField(shortFields = "o")
	private Boolean configDrive = true;


	@NotNull
	@Attributes(required = true, description = "Cli.Dto.DataStoresDto.Description.RdsClient")
	@SesamField(shortFields = "S", target = "name")
	private Clients rdsClient;

	/**
	 * At most 50 characters; when blank, toDriveGroups derives a group name from the datastore
	 * name instead.
	 */
	@Length(max = 50)
	@Attributes(description = "Cli.Dto.DataStoresDto.Description.DriveGroupName")
	@SesamField(shortFields = "G")
	private String driveGroupName;

	/**
	 * Media pool name
	 */
	@Length(max = 16)
	@Attributes(required = true, description = "Cli.Dto.DataStoresDto.Description.MediaPoolName")
	@SesamField(shortFields = "m")
	private String mediaPoolName;

	/**
	 * Defaults to 7 and is read only by toMediaPools, as the new pool's eol.
	 */
	@NotNull
	@Attributes(description = "Model.Description.Eol", required = true)
	@SesamField(shortFields = "e")
	private Long eol = 7L;

	/**
	 * Defaults to CAPACITY, so toDataStores sets a calculation unless this was set to null.
	 */
	@Attributes(description = "Model.DataStores.Description.Calculation")
	@SesamField(shortFields = "C")
	private DatastoreCalculation calculation = DatastoreCalculation.CAPACITY;

	@Attributes(description = "Cli.Dto.DataStoresDto.Description.CreateSecondDrive")
	@SesamField(shortFields = "D")
	private Boolean createSecondDrive = false;


	/**
	 * Copied to DataStores when set; the drive does not receive it.
	 */
	@Attributes(description = "Cli.Dto.DataStoresDto.Description.CredentialsIdName")
	@SesamField(shortFields = "Z")
	private String credentialIdName;

	/** Additional options (meta data) */
	@Length(max = 1024)
	@SesamField(shortFields = "a")
	@Attributes(description = "Cli.Dto.DataStoresDto.Description.Options")
	private String options;

	/**
	 * Builds a DataStores from the datastore-level fields, copying each one only when it is not
	 * null so the new object keeps its own values for the rest. With untouched defaults, low water
	 * mark 0.0 and calculation CAPACITY are copied even if the caller set nothing.
	 */
	public DataStores toDataStores()
	{
		var ds = new DataStores();
		if( name != null )
		{
			ds.setName(name);
		}
		if( usercomment != null )
		{
			ds.setUsercomment(usercomment);
		}
		if( capacity != null )
		{
			ds.setCapacity(capacity);
		}
		if( lowWaterMark != null )
		{
			ds.setLowWaterMark(lowWaterMark);
		}
		if( highWaterMark != null )
		{
			ds.setHighWaterMark(highWaterMark);
		}
		if( typeId != null )
		{
			ds.setTypeId(typeId);
		}
		if( calculation != null )
		{
			ds.setCalculation(calculation);
		}
		if( credentialIdName != null )
		{
			ds.setCredentialIdName(credentialIdName);
		}
		return ds;
	}

	/**
	 * Builds the drive behind the datastore: path, smsCnts, id and options are copied only when
	 * not null, while group name and configDrive are copied as they are.
	 */
	public HwDrives toHwDrives()
	{
		var drive = new HwDrives();
		if( path != null )
		{
			drive.setPath(path);
		}
		if( smsCnts != null )
		{
			drive.setSmsCnts(smsCnts);
		}
		if( id != null )
		{
			drive.setId(id);
		}
		// No blank check here, so a null or blank driveGroupName reaches the drive unchanged.
		drive.setGroupName(driveGroupName);
		drive.setConfigDrive(configDrive);
		// The access mode is fixed and does not depend on any field of this object.
		drive.setAccessMode(HwDriveAccessMode.READWRITE);
		if( options != null )
		{
			drive.setOptions(options);
		}
		// Without an rdsClient the drive gets a Clients built with id 0 rather than no client.
		if( rdsClient != null )
		{
			drive.setClient(rdsClient);
		}
		else
		{
			drive.setClient(new Clients(0L));
		}
		// The name passes through a fresh DataStores, and the drive stores only the name read back
		// from it as a string, not the object.
		var dataStores = new DataStores();
		dataStores.setName(name);
		drive.setDataStore(dataStores.getName());
		return drive;
	}

	public DriveGroups toDriveGroups()
	{
		var driveGroups = new DriveGroups();
		// isBlank treats null, empty and whitespace alike: with name "ds1" and driveGroupName null
		// or " ", the group is "dg-ds1"; a null name gives "dg-null" through string concatenation.
		if( StringUtils.isBlank(driveGroupName) )
		{
			driveGroups.setName("dg-" + name);
		}
		else
		{
			driveGroups.setName(driveGroupName);
		}
		return driveGroups;
	}

	public MediaPools toMediaPools()
	{
		// A null, empty or whitespace pool name means no pool, so callers get null and must check
		// for it; the field is marked required in its schema but has no @NotNull.
		if( StringUtils.isBlank(mediaPoolName) )
		{
			return null;
		}
		var mediaPools = new MediaPools();
		// Otherwise the pool takes this name and eol, for example "pool1" with the default eol 7.
		mediaPools.setName(mediaPoolName);
		mediaPools.setEol(eol);
		return mediaPools;
	}

	public String getName()
	{
		return name;
	}

	public String getUsercomment()
	{
		return usercomment;
	}

	public Double getCapacity()
	{
		return capacity;
	}

	public Double getLowWaterMark()
	{
		return lowWaterMark;
	}

	public Double getHighWaterMark()
	{
		return highWaterMark;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public String getPath()
	{
		return path;
	}

	public Long getSmsCnts()
	{
		return smsCnts;
	}

	public Long getId()
	{
		return id;
	}

	public Boolean getConfigDrive()
	{
		return configDrive;
	}

	public Clients getRdsClient()
	{
		return rdsClient;
	}

	public String getDriveGroupName()
	{
		return driveGroupName;
	}

	public String getMediaPoolName()
	{
		return mediaPoolName;
	}

	public Long getEol()
	{
		return eol;
	}

	public DatastoreCalculation getCalculation()
	{
		return calculation;
	}

	public Boolean getCreateSecondDrive()
	{
		return createSecondDrive;
	}

	public String getCredentialIdName()
	{
		return credentialIdName;
	}

	public String getOptions()
	{
		return options;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUsercomment(String usercomment)
	{
		this.usercomment = usercomment;
	}

	public void setCapacity(Double capacity)
	{
		this.capacity = capacity;
	}

	public void setLowWaterMark(Double lowWaterMark)
	{
		this.lowWaterMark = lowWaterMark;
	}

	public void setHighWaterMark(Double highWaterMark)
	{
		this.highWaterMark = highWaterMark;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setSmsCnts(Long smsCnts)
	{
		this.smsCnts = smsCnts;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setConfigDrive(Boolean configDrive)
	{
		this.configDrive = configDrive;
	}

	public void setRdsClient(Clients rdsClient)
	{
		this.rdsClient = rdsClient;
	}

	public void setDriveGroupName(String driveGroupName)
	{
		this.driveGroupName = driveGroupName;
	}

	public void setMediaPoolName(String mediaPoolName)
	{
		this.mediaPoolName = mediaPoolName;
	}

	public void setEol(Long eol)
	{
		this.eol = eol;
	}

	public void setCalculation(DatastoreCalculation calculation)
	{
		this.calculation = calculation;
	}

	public void setCreateSecondDrive(Boolean createSecondDrive)
	{
		this.createSecondDrive = createSecondDrive;
	}

	public void setCredentialIdName(String credentialIdName)
	{
		this.credentialIdName = credentialIdName;
	}

	public void setOptions(String options)
	{
		this.options = options;
	}
}
