/*
 * Maps tasks_clients rows, keyed by a String id, to TasksClients records. It adds one inline query
 * that finds tasks with no entry in the results table. The unannotated methods resolve to mapped
 * statements registered under their method ids.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.TasksClients;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.mapper.example.TasksClientsExample;

import java.util.List;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

/**
 * Rows are keyed by a String id. countByExample and deleteByExample here take a TasksClients
 * record instead of an Example.
 */
public interface TasksClientsMapper extends GenericMapper<TasksClients,String> {
	List<TasksClients> selectByExample(Example<TasksClientsExample> example);

	int deleteByPrimaryKey(String id);

	/**
	 * Returns null when no row has that id.
	 */
	TasksClients selectByPrimaryKey(String id);

	int updateByPrimaryKey(TasksClients record);

	int insert(TasksClients record);

	int countByExample(TasksClients record);

	int deleteByExample(TasksClients record);

	/**
	 * A task counts as unstarted when its value never appears in results.task. For example, with
	 * tasks A and B and only A in results, only B is returned. The long column list is bound to
	 * TasksClients fields through BaseResultMap.
	 */
	@Select({
			"select ",
			"task,backup_type,sub_type,client_id,source,exclude,comment,results_sts,backup_cmd,backup_options,restore_options,prepost, ",
			"r_prepost,nfs_mount,multi_source,multi_source_type,filesystem,granularity,bsr_flag,compress_flag,crypt_flag,crypt_key, ",
			"crypt_savekey_flag,snapshot_flags,data_mover,user_name,password,exclude_type,task_sts,name,location,os,net_prot,mac_address, ",
			"accessmode,access_state,access_time,clients_comment,user_comment,permit,wol_flag,update_flag,clients_username,clients_password, ",
			"access_options,stpd_port,stpd_options,stpd_http_port,stpd_http_options,stpd_https_port,stpd_https_options,sshd_port,sshd_options, ",
			"sbc_version,sesam_version,available_version,version_number,available_number,module_versions,clients_exclude_type,hw_platform,package, ",
			"cores,clients_data_mover,vm_host,vm_name,vm_server_type,license_level,sesam_passwd,os_user,os_password,id,locations_name, ",
			"parent,describe,contact,locations_comment,platform",
			" from tasks_clients WHERE task NOT IN (select DISTINCT task FROM results)"
	})
	@ResultMap("BaseResultMap")
	List<TasksClients> selectUnstartedTasks();
}
