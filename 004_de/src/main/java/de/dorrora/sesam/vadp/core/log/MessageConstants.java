/*
 * Defines message ids as four-digit strings. Logger passes them to Messages.get to fetch text, and
 * stores them under the MDC key logMsgId to tag each entry. Logger itself uses a few of them
 * directly: per-level defaults for untagged messages, the termination and exception ids for
 * errors, and the success and warnings ids for the final state. No two constants here share a
 * value, so each id selects a single message text, and a new constant must keep its value distinct
 * for that to hold. The comment blocks group the ids by the operation they belong to.
 */
package de.dorrora.sesam.vadp.core.log;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class MessageConstants {

    /**
     * Each value is a four-digit string, the same key shape that MessageParser writes as the id of
     * each id=message line it builds from the SBC messages file.
     */
    public static final String Item_Excluded_P1 	    	   = "3014";
    
    /**
     * logFinalState tags the state line, and a non-blank exit message, with this id when the final
     * exit code is 0.
     */
    public static final String Operation_Successful             = "3007";
    public static final String Operation_Failed 		= "3053";
    public static final String Creating_snapshot             = "3900";
    public static final String Extracting_backup             = "3901";
    public static final String Execute_Command_with_parameter_P1     = "3902";
    public static final String Dumb_folter_already_exists_P1 = "3903";
    public static final String Program_PID     			    = "3100";
    public static final String Create_dump_folder_P1     = "3904";
    public static final String Exit_code_P3 			     = "3905";
    public static final String Deleting_snapshot                  = "3906";
    public static final String Sbc_version_P1   = "3907";
    public static final String Deleting_dump_directory_P1 = "3908";
    
    public static final String Execute_VM_With_Parameter_P1     = "3909";
    public static final String Sesam_Work_directory_P1     = "3910";
    public static final String Restore_VM_with_parameter_P1     = "3911";
    public static final String Sesam_GUI_Version_P1     = "3930";
    public static final String Set_Level_P1     = "3931";
    
    // RESTORE
    public static final String Copying_VM_To_Host = "3935";
    public static final String Copying_The_VM_To_Host_Done = "3936";
    public static final String Registering_The_VM =  "3937";
    public static final String No_host_found_in_datacenter_to_register_the_VM_P1 = "3938";
    public static final String VM_Created_Sucessfully = "3939";
    public static final String ReConfigure_The_VM = "3940";
    public static final String ReConfigure_The_VM_Done = "3941";
    public static final String Putting_VM_File_P1 = "3942";
    /**
     * Lookups go by value, not by where a constant is declared, so an id such as this one, which
     * lies outside the range of its neighbours, still resolves on its own.
     */
    public static final String Restore_with_new_name = "3122";

    // OVERWRITE
    public static final String Prepare_VM_overwriting_P1 = "3945";
    public static final String Remove_VM_directory_P2 = "3946";
    public static final String Remove_VM_directory_Done_P2 = "3947";
    public static final String Remove_VM_P1 = "3948";
    public static final String Remove_VM_Done_P1 = "3949";
    public static final String Remove_VM_snapshots_P1 = "3950";
    public static final String Remove_VM_snapshots_done_P1 = "3951";
    public static final String Overwrite_VM_P1 = "3952";
           
    /**
     * Its value lies in the 29xx range even though it is declared among 39xx ids; only the value
     * decides which text it selects.
     */
    public static final String Deleting_dump_directory_failed = "2903";

    // BACKUP            
    public static final String Downloading_Virtual_Machine_Snapshot_Complete = "3955";
    public static final String Downloading_Virtual_Disks = "3956";
    public static final String Downloading_Virtual_Disks_Complete = "3957";
    public static final String Downloading_VM_File_P1 = "3958";
    
    public static final String No_Snapshots_found = "3960";
    public static final String Snapshot_Name_P1 = "3961";
    public static final String Operation_Sucessful_P1 = "3962";
    public static final String Downloading_Virtual_Machine_VMX_Configuration_File = "3963";
    public static final String Downloading_Virtual_Machine_VMX_Configuration_File_Complete = "3964";
    public static final String Downloading_Virtual_Machine_Configuration_Directory = "3965";
    public static final String Downloading_Virtual_Machine_Configuration_Directory_Complete = "3966";
    public static final String Not_able_to_find_P1 = "3967";
    public static final String Downloading_Virtual_Machine_Snapshot = "3968";
    public static final String Already_Downloaded_P2 = "3969";

    /**
     * The default id that log assigns to untagged entries at any level other than WARN and ERROR,
     * so INFO, DEBUG and TRACE all receive it.
     */
    public static final String System_Out = "3980";

	public static final String Current_VM_MOREF_P1 = "3983";
	public static final String Current_SnapShot_MOREF_P1 = "3984";
	public static final String Current_VM_with_SnapShot_P2 = "3985";
	
	public static final String LogAllVmData_P1 = "3986";
	public static final String Create_Snapshot_P3 = "3987";
	public static final String Required_informations_for_CBT_P3 = "3988";
	public static final String Change_Id_P2 = "3989";
	public static final String Write_VMDK_change_blocks_to_file_P1 = "3990";
	public static final String Execute_failed_command_again_P1 = "3991";
	public static final String No_used_blocks_found_for_vmdk_P1 = "3992";
	public static final String IndependentDiskFoundRestore = "3993";
	public static final String FullBasedOnChangeId = "3994";
	public static final String FullChangedBlocks = "3995";
	public static final String RetryCreateSnapshot = "3996";
	public static final String SKIP_BACKUP_VMDK = "3998";

	/**
	 * logFinalState uses this id when the exit code is 1, including the case where a logged
	 * warning has raised 0 to 1.
	 */
	public static final String OPERATION_DONE_WITH_WARNINGS = "2032";

    public static final String Toplevel_key_not_resolved_P1     = "2900";
    public static final String Registry_Error_P2 = "2901";
    public static final String Value_does_not_exists_P1 = "2902";
    
    public static final String Remove_VM_directory_failed_P2 = "2930";
    public static final String Remove_VM_failed_P1 = "2931";
    public static final String Remove_VM_snapshots_failed_P1 = "2932";
    
    public static final String Cannot_Restore_VM = "2950";
    
    //BACKUP
    public static final String VM_Not_Found_P1 = "2960";
    public static final String Snapshot_not_found = "2961";
    public static final String Snapshot_named_not_found_P2 = "2962";
    public static final String Snapshot_not_found_for_VM_P1 = "2963";
    public static final String Create_Snapshot_failed_P1 = "2966";
    public static final String Create_Snapshot_quiesce_flag = "2967";
	public static final String ResetCBTAndRestartBackup = "2968";
	public static final String IndependentDiskFound = "2971";
	public static final String RawVMDKFoundWithPhysicalMode = "2972";
	public static final String RawVMDKFoundWithVirtualMode = "2973";

    /**
     * The default id that log assigns to untagged WARN entries; it shares the ending 980 with
     * System_Out and Error_System_Out, and the leading digit differs.
     */
    public static final String Warn_System_Out   = "2980";
	public static final String Unable_to_remove_snapshot   = "2983";
	
	public static final String Create_snapshot_no_qui   = "2990";
	
    public static final String Backup_source_not_found = "1120";
    /**
     * log puts this id on untagged ERROR entries while the shutdown hook thread set on Logger is
     * alive.
     */
    public static final String Termination_signal_received     		= "1028";
    public static final String VM_Error_P1 = "1900";
    /**
     * handleException falls back to this id when the exception is not an ExecutionException or has
     * a blank message code, and logFinalState logs both failure lines under it when the exit code
     * is above 1.
     */
    public static final String VM_Exception_P1   = "1901";
    public static final String Invalid_VMTyp_Parameter = "1902";
    	
    public static final String URL_Not_unique     			= "1903";
    public static final String Missing_Parameter_A_P2     	= "1904";
    public static final String gv_rm_work_entry_not_found_in_sm_ini     = "1905";
    public static final String Argument_of__parameter_invalid_P3     = "1906";
    
    //RESTORE
    public static final String There_are_no_VM_Directories_available_on_Specified_locations = "1930";
	public static final String VM_could_not_be_created = "1931";
	public static final String No_host_in_datacenter_got_the_specified_datastore_and_free_space = "1932";
	public static final String Some_Exception_While_Reconfiguring_The_VM_P1 = "1933";
	public static final String Localpath_not_Exist = "1934";
	public static final String Specified_Datastore_not_found_in_specified_Datacenter_P2 = "1935";
	public static final String No_Datastore_found_in_specified_Datacenter_P1 = "1936";
	public static final String Specified_Datacenter_Not_Found_P1 = "1937";
	public static final String Deprecated_VM_is_running_cancel_restore_operation_P1 = "1938";
	public static final String VM_already_exists_P1 = "1939";
	public static final String Overwrite_flag_not_set_vm_in_use = "1940";
	
    //BACKUP
    public static final String SnapshotName_and_Description_Mandantory = "1960";
    public static final String SnapshotName_and_Removechild_Mandantory = "1961";
    public static final String Value_removechild_must_0_or_1 = "1962";
    public static final String Revert_operation_SnapshotName_is_Mandatory = "1963";
    public static final String Invalid_operation = "1964";
    /**
     * The default id for untagged ERROR entries when no shutdown hook thread is set or that thread
     * is no longer alive.
     */
    public static final String Error_System_Out   = "1980";
    public static final String Allocate_VMDK_failed  = "1983";
    public static final String NDS_server_does_not_support_MOUNT_version_3 = "1984";
    public static final String Unable_to_create_snapshot = "1990";

    /**
     * Logger never sets this id itself; untagged DEBUG entries receive System_Out instead, so this
     * value reaches MDC only when a caller passes it to a W variant or an L variant.
     */
    public static final String Debug_System_Out   = "9999";
      
}
