-- PostgreSQL schema of the server database (GUIServerImpl over MyBatis).
-- Tables and columns as the mapper SQL in de.dorrora.sesam.restapi.mapper and the model classes name them.

CREATE TABLE accounts (
    account_name varchar NOT NULL,
    customer varchar,
    smtp_email_address varchar,
    smtp_server varchar,
    smtp_port bigint,
    ssl_options varchar,
    mail_username varchar,
    mail_password varchar,
    mail_to varchar,
    mail_cc varchar,
    mail_bcc varchar,
    service_location varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (account_name)
);

CREATE TABLE alert_types (
    name varchar NOT NULL,
    severity varchar,
    enabled varchar,
    user_enabled varchar,
    email_enabled varchar,
    threshold1 double precision,
    threshold2 double precision,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (name)
);

CREATE TABLE alerts (
    id varchar NOT NULL,
    type varchar,
    creation_time timestamp,
    deprecated varchar,
    severity bigint,
    method varchar,
    sample_size bigint,
    task varchar,
    task_uuid varchar,
    client varchar,
    client_id integer,
    client_uuid varchar,
    schedule varchar,
    calculated_deviation double precision,
    saveset varchar,
    reference_saveset varchar,
    backup_id varchar,
    reference_backup_id varchar,
    start_time timestamp,
    reference_start_time timestamp,
    total_size bigint,
    reference_total_size bigint,
    eol timestamp,
    data_store varchar,
    capacity double precision,
    high_water_mark double precision,
    filled double precision,
    stored double precision,
    overflow_time bigint,
    acknowledged varchar,
    ack_by varchar,
    ack_date timestamp,
    ack_comment varchar,
    resolved_date timestamp,
    resolved_by varchar,
    resubmission_date timestamp,
    comment varchar,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE cal_sheets (
    id varchar NOT NULL,
    start timestamp,
    end_time timestamp,
    end_time_set timestamp,
    termination_time timestamp,
    sesam_date timestamp,
    ev_type varchar,
    ev_id bigint,
    schedule varchar,
    priority bigint,
    state varchar,
    object varchar,
    suppress varchar,
    msg varchar,
    options varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE calendar_events (
    uuid varchar NOT NULL,
    calendar_uuid varchar,
    summary varchar,
    date_start timestamp,
    date_end timestamp,
    active_flag varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (uuid)
);

CREATE TABLE calendars (
    uuid varchar NOT NULL,
    name varchar,
    summary varchar,
    date_created timestamp,
    active_flag varchar,
    user_comment varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (uuid)
);

CREATE TABLE capacities (
    drive_type varchar NOT NULL,
    media_type varchar NOT NULL,
    size bigint,
    protection varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (drive_type, media_type)
);

CREATE TABLE client_location_relations (
    location_id bigint NOT NULL,
    client_id bigint NOT NULL,
    client_order bigint,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (location_id, client_id)
);

CREATE TABLE clients (
    client_id bigint NOT NULL,
    name varchar,
    location bigint,
    os varchar,
    net_prot varchar,
    mac_address varchar,
    accessmode varchar,
    access_state varchar,
    msg varchar,
    user_comment varchar,
    exec bigint,
    wol_flag varchar,
    update_flag varchar,
    credential_id bigint,
    credential_uuid varchar,
    user_name varchar,
    password varchar,
    os_credential_id bigint,
    os_credential_uuid varchar,
    os_user varchar,
    os_password varchar,
    access_options varchar,
    stpd_port bigint,
    stpd_options varchar,
    stpd_http_port bigint,
    stpd_http_options varchar,
    stpd_https_port bigint,
    stpd_https_options varchar,
    sshd_port bigint,
    sshd_options varchar,
    version_number bigint,
    exclude_type varchar,
    hw_platform varchar,
    package varchar,
    cores bigint,
    data_mover varchar,
    vm_host varchar,
    vm_host_type varchar,
    vm_name varchar,
    vm_server_type varchar,
    license_level varchar,
    date_changed timestamp,
    date_created timestamp,
    changed_by varchar,
    auto_generated integer,
    jar_version varchar,
    jar_version_number bigint,
    jar_available_version varchar,
    jar_available_number bigint,
    jar_update_date timestamp,
    sesam_version varchar,
    available_version varchar,
    version_id varchar,
    available_number bigint,
    servicepack_number bigint,
    servicepack_available_number bigint,
    servicepack_package varchar,
    installation_date timestamp,
    servicepack_date timestamp,
    update_date timestamp,
    update_state varchar,
    update_message varchar,
    access_time timestamp,
    access_success timestamp,
    sbc_version varchar,
    module_versions varchar,
    creation_time timestamp,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    permit varchar,
    PRIMARY KEY (client_id)
);

CREATE TABLE command_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    eol bigint,
    schedule varchar,
    priority bigint,
    suppress varchar,
    follow_up varchar,
    owner varchar,
    type varchar,
    client_id bigint,
    host varchar,
    user_name varchar,
    command varchar,
    command_name varchar,
    options varchar,
    reference_type varchar,
    reference_ssid varchar,
    server_options varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE commands (
    name varchar NOT NULL,
    owner varchar,
    type varchar,
    host varchar,
    user_name varchar,
    command varchar,
    abort_command varchar,
    exit_options varchar,
    options varchar,
    server_options varchar,
    comment varchar,
    user_comment varchar,
    object varchar,
    mtime timestamp DEFAULT now(),
    duration varchar,
    lifetime varchar,
    PRIMARY KEY (name)
);

CREATE TABLE credentials (
    id bigint NOT NULL,
    name varchar,
    auto_generated integer,
    type varchar,
    enabled varchar,
    access_name varchar,
    os_access_name varchar,
    secret varchar,
    private_key varchar,
    public_key varchar,
    hostname varchar,
    port bigint,
    store_name varchar,
    path varchar,
    external_validation varchar,
    timeout bigint,
    rank bigint,
    user_comment varchar,
    PRIMARY KEY (id)
);

CREATE TABLE data_store_types (
    name varchar NOT NULL,
    generic_type varchar,
    vendor_type varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE data_stores (
    name varchar NOT NULL,
    user_comment varchar,
    options varchar,
    calculation varchar,
    data_store_type varchar,
    capacity double precision,
    low_water_mark double precision,
    high_water_mark double precision,
    min_free double precision,
    access_mode varchar,
    exec bigint,
    credential_id bigint,
    retention_eol bigint,
    retention_flags varchar,
    uuid varchar,
    creation_time timestamp,
    msg varchar,
    filled double precision,
    stored double precision,
    trash double precision,
    total double precision,
    used double precision,
    free double precision,
    last_action varchar,
    timestamp timestamp,
    status varchar,
    message varchar,
    clone_status varchar,
    sanity_status varchar,
    mtime timestamp DEFAULT now(),
    sesam_server varchar,
    path varchar,
    sms_cnts bigint,
    credential_uuid varchar,
    disk_msg varchar,
    PRIMARY KEY (name)
);

CREATE TABLE defaults (
    user_name varchar NOT NULL,
    "key" varchar NOT NULL,
    "value" varchar,
    host varchar,
    protection varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (user_name, "key")
);

CREATE TABLE drive_groups (
    grp_id bigint NOT NULL,
    grp_name varchar,
    sms_flag varchar,
    default_i_name varchar,
    encryption_capable varchar,
    user_comment varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (grp_id)
);

CREATE TABLE drive_types (
    drive_type varchar NOT NULL,
    generic_type varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (drive_type)
);

CREATE TABLE groups (
    id bigint NOT NULL,
    name varchar,
    enabled varchar,
    comment varchar,
    user_comment varchar,
    date_changed timestamp,
    date_created timestamp,
    changed_by varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE hw_drives (
    drive_num bigint NOT NULL,
    device varchar,
    client_id bigint,
    drive_type varchar,
    vendor varchar,
    product varchar,
    serial_number varchar,
    identifier varchar,
    name varchar,
    loader_num bigint,
    compress varchar,
    sts varchar,
    msg varchar,
    occupy varchar,
    access_mode varchar,
    exec bigint,
    done bigint,
    run bigint,
    waiting bigint,
    throughput varchar,
    grp_id bigint,
    sms_cnts bigint,
    label varchar,
    last_label varchar,
    timeout bigint,
    media_timeout bigint,
    clean_bit varchar,
    loader_drive bigint,
    path varchar,
    device_path varchar,
    index_path varchar,
    data_store varchar,
    eject_flag varchar,
    mount_cmd varchar,
    umount_cmd varchar,
    online_cmd varchar,
    load_cmd varchar,
    unload_cmd varchar,
    credential_uuid varchar,
    credential_id bigint,
    user_name varchar,
    password varchar,
    storage_server varchar,
    eject_cmd varchar,
    block_size bigint,
    sms_nr bigint,
    segment_size bigint,
    listen_port bigint,
    listen_tls_port bigint,
    listen_admin_port bigint,
    options varchar,
    qm_options varchar,
    encryption_capable varchar,
    encryption_password varchar,
    previous_password varchar,
    comment varchar,
    user_comment varchar,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (drive_num)
);

CREATE TABLE hw_loaders (
    loader_num bigint NOT NULL,
    device varchar,
    client_id bigint,
    name varchar,
    loader_type varchar,
    vendor varchar,
    product varchar,
    serial_number varchar,
    identifier varchar,
    ctrl varchar,
    slots bigint,
    max_slots bigint,
    drives bigint,
    ports bigint,
    transport bigint,
    first_slot bigint,
    last_slot bigint,
    autounload varchar,
    barcode varchar,
    load_cmd varchar,
    unload_cmd varchar,
    user_comment varchar,
    msg varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (loader_num)
);

CREATE TABLE interfaces (
    i_name varchar NOT NULL,
    client_id bigint,
    i_flags varchar,
    i_order bigint,
    i_type varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (i_name)
);

CREATE TABLE loader_contents (
    loader bigint NOT NULL,
    object varchar NOT NULL,
    number bigint NOT NULL,
    lbl varchar,
    barcode varchar,
    check_lbl varchar,
    checkedlbl varchar,
    from_object varchar,
    from_number bigint,
    to_object varchar,
    to_number bigint,
    location varchar,
    drive_num bigint,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (loader, object, number)
);

CREATE TABLE loader_devices (
    loader_num bigint NOT NULL,
    slot bigint NOT NULL,
    device_path varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (loader_num, slot)
);

CREATE TABLE locations (
    id bigint NOT NULL,
    name varchar,
    parent bigint,
    describe varchar,
    contact varchar,
    comment varchar,
    credential_id bigint,
    credential_uuid varchar,
    os_credential_id bigint,
    os_credential_uuid varchar,
    os_user varchar,
    os_password varchar,
    user_id bigint,
    group_id bigint,
    date_changed timestamp,
    date_created timestamp,
    changed_by varchar,
    location_type varchar,
    user_comment varchar,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE media (
    label varchar NOT NULL,
    barcode varchar,
    pool varchar,
    id bigint,
    external_id bigint,
    locked varchar,
    sesam_date timestamp,
    eol timestamp,
    eol_changedby varchar,
    eol_changedby_user_name varchar,
    eol_changedby_msg varchar,
    drive_num bigint,
    init_drive bigint,
    sequence bigint,
    previous_label varchar,
    next_label varchar,
    media_type varchar,
    loader bigint,
    slot bigint,
    block_size bigint,
    capacity bigint,
    free bigint,
    filled bigint,
    eom_state varchar,
    first_init timestamp,
    last_init timestamp,
    close_tape varchar,
    init_flag varchar,
    error bigint,
    error_delt bigint,
    use_count bigint,
    location varchar,
    duplflag varchar,
    msg varchar,
    purge_flag varchar,
    user_comment varchar,
    readcheck_state varchar,
    readcheck_msg varchar,
    crypt_key_media varchar,
    crypt_hash_base64_media varchar,
    crypt_flag_media varchar,
    encryption_capable varchar,
    contains_encrypted_blocks varchar,
    unique_cartridge_identity varchar,
    serial_number varchar,
    uuid varchar,
    object varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (label)
);

CREATE TABLE media_actions (
    name varchar NOT NULL,
    type varchar,
    owner varchar,
    action varchar,
    data_store varchar,
    pool varchar,
    label varchar,
    drive bigint,
    suppress varchar,
    low_water_mark bigint,
    high_water_mark bigint,
    check_flag varchar,
    sub_action varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE media_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    schedule varchar,
    follow_up varchar,
    priority bigint,
    suppress varchar,
    owner varchar,
    grp_flag varchar,
    eol bigint,
    action varchar,
    loader bigint,
    data_store varchar,
    drive_num bigint,
    pool varchar,
    label varchar,
    m_count bigint,
    type varchar,
    slot_range varchar,
    emergency varchar,
    init_flags varchar,
    check_flag varchar,
    media_type varchar,
    options varchar,
    low_water_mark bigint,
    high_water_mark bigint,
    device_name varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE media_pools (
    name varchar NOT NULL,
    pool_id bigint,
    pool_type varchar,
    user_comment varchar,
    drive_grp bigint,
    failover_pool varchar,
    media_strg varchar,
    media_chg varchar,
    close_on_init varchar,
    close_on_init_grp varchar,
    access_mode varchar,
    inactive varchar,
    is_available varchar,
    exec bigint,
    disk_capac bigint,
    disk_dir varchar,
    eol bigint,
    accept_empty varchar,
    accept_eol varchar,
    accept_spare varchar,
    accept_other varchar,
    allow_move varchar,
    use_storagepools varchar,
    readcheck_limit bigint,
    purge_flag varchar,
    readcheck_repeatrate bigint,
    readcheck_overdue bigint,
    crypt_key_media varchar,
    crypt_flag_media varchar,
    crypt_savekey_flag_media varchar,
    mtime timestamp DEFAULT now(),
    loader_num bigint,
    loader_name varchar,
    occupation double precision,
    PRIMARY KEY (name)
);

CREATE TABLE media_results (
    id varchar NOT NULL,
    client varchar,
    client_id bigint,
    drive_num bigint,
    msg varchar,
    pid bigint,
    priority bigint,
    sesam_date timestamp,
    session_id varchar,
    size bigint,
    state varchar,
    start_time timestamp,
    stop_time timestamp,
    throughput double precision,
    action varchar,
    sub_action varchar,
    run bigint,
    check_flag varchar,
    data_store varchar,
    pool varchar,
    label varchar,
    barcode varchar,
    device varchar,
    device_name varchar,
    loader bigint,
    slot_range varchar,
    blocks bigint,
    capacity double precision,
    high_water_mark double precision,
    low_water_mark double precision,
    filled double precision,
    stored double precision,
    total double precision,
    used double precision,
    free double precision,
    drive_type varchar,
    media_type varchar,
    uuid varchar,
    duration bigint,
    eol timestamp,
    schedule varchar,
    sesam_version varchar,
    sbc_start timestamp,
    termination_time timestamp,
    username varchar,
    progress double precision,
    message varchar,
    long_message varchar,
    options varchar,
    ssdd_flag varchar,
    user_comment varchar,
    mtime timestamp DEFAULT now(),
    client_os varchar,
    task varchar,
    PRIMARY KEY (id)
);

CREATE TABLE media_types (
    media_type varchar NOT NULL,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (media_type)
);

CREATE TABLE mediapool_locations (
    name varchar NOT NULL,
    path varchar,
    comment varchar,
    capacity bigint,
    low_water_mark bigint,
    high_water_mark bigint,
    load_cmd varchar,
    unload_cmd varchar,
    access_mode varchar,
    status varchar,
    device_path varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE mediapool_relations (
    mediapool varchar,
    mediapool_location varchar,
    priority bigint,
    comment varchar,
    mtime timestamp DEFAULT now()
);

CREATE TABLE mediapools_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    eol bigint,
    schedule varchar,
    priority bigint,
    suppress varchar,
    follow_up varchar,
    owner varchar,
    grp_flag varchar,
    action varchar,
    drive bigint,
    m_count bigint,
    label varchar,
    loader bigint,
    slot_range varchar,
    emergency varchar,
    init_flags varchar,
    check_flag varchar,
    media_type varchar,
    options varchar,
    device_name varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE migration_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    eol bigint,
    schedule varchar,
    follow_up varchar,
    priority bigint,
    suppress varchar,
    owner varchar,
    saveset varchar,
    grpflag varchar,
    task varchar,
    task_group varchar,
    saveset_cnt bigint,
    target_drive bigint,
    target_pool varchar,
    i_name varchar,
    srv_i_name varchar,
    migrated_flag varchar,
    absolute_flag varchar,
    delete_flag varchar,
    date_start varchar,
    date_end varchar,
    cfdi_type varchar,
    state varchar,
    label varchar,
    client varchar,
    client_id bigint,
    listmode varchar,
    submit_flag varchar,
    options varchar,
    visible varchar,
    data_mover varchar,
    data_mover_id bigint,
    migration_cmd varchar,
    reference_type varchar,
    reference_id varchar,
    migration_id varchar,
    user_comment varchar,
    drive_num bigint,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE migration_results (
    migration_id varchar NOT NULL,
    user_comment varchar,
    replication_type varchar,
    state varchar,
    migration_task varchar,
    target_saveset varchar,
    cfdi_type varchar,
    task varchar,
    backup_id varchar,
    start_time timestamp,
    client varchar,
    client_id bigint,
    duration bigint,
    eol timestamp,
    external_id varchar,
    msg varchar,
    pid bigint,
    priority bigint,
    saveset varchar,
    schedule varchar,
    sesam_date timestamp,
    sesam_version varchar,
    session_id varchar,
    size bigint,
    ssdd_flag varchar,
    progress double precision,
    sbc_start timestamp,
    stop_time timestamp,
    termination_time timestamp,
    throughput double precision,
    user_name varchar,
    source_pool varchar,
    target_pool varchar,
    source_drive bigint,
    target_drive bigint,
    from_date varchar,
    to_date varchar,
    grpflag varchar,
    saveset_name varchar,
    saveset_date timestamp,
    migrated_flag varchar,
    saveset_cnt bigint,
    backup_state varchar,
    filter varchar,
    options varchar,
    genmode varchar,
    listmode varchar,
    subtask_flag varchar,
    parent varchar,
    transferred bigint,
    transferred_brutto bigint,
    speedup double precision,
    migration_cmd varchar,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    reference_type varchar,
    reference_id varchar,
    parent_task varchar,
    client_os varchar,
    PRIMARY KEY (migration_id)
);

CREATE TABLE migration_tasks (
    name varchar NOT NULL,
    replication_type varchar,
    source_pool varchar,
    target_pool varchar,
    source_drive bigint,
    target_drive bigint,
    sesam_date timestamp,
    saveset_cnt bigint,
    date_start varchar,
    date_end varchar,
    absolute_flag varchar,
    saveset varchar,
    grpflag varchar,
    task varchar,
    task_group varchar,
    backup_state varchar,
    cfdi_type varchar,
    label varchar,
    genmode varchar,
    delete_flag varchar,
    migrated_flag varchar,
    original varchar,
    client varchar,
    i_name varchar,
    source_i_name varchar,
    filter varchar,
    submit_flag varchar,
    make_stamp timestamp,
    eol bigint,
    migration_cmd varchar,
    options varchar,
    comment varchar,
    user_comment varchar,
    generated integer,
    object varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE mtimes (
    table_name varchar NOT NULL,
    modification_time timestamp,
    PRIMARY KEY (table_name)
);

CREATE TABLE newday_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    eol bigint,
    schedule varchar,
    priority bigint,
    suppress varchar,
    options varchar,
    stop_flags varchar,
    suppress_flags varchar,
    follow_up varchar,
    owner varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE notifications (
    id varchar NOT NULL,
    module varchar,
    sesam_date timestamp,
    version_constraint varchar,
    sesam_version varchar,
    version_number bigint,
    timestamp timestamp,
    severity bigint,
    object_type varchar,
    type varchar,
    object varchar,
    host varchar,
    action varchar,
    state varchar,
    acknowledged varchar,
    ack_by varchar,
    ack_date timestamp,
    ack_comment varchar,
    resolved_date timestamp,
    resolved_by varchar,
    resubmission_date timestamp,
    pid bigint,
    message_id varchar,
    message varchar,
    user_comment varchar,
    msg varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE oper_systems (
    os varchar NOT NULL,
    platform varchar,
    type varchar,
    login_type varchar,
    proxy varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (os)
);

CREATE TABLE params_fix (
    customer varchar NOT NULL,
    rest_eol bigint,
    min_free bigint,
    type varchar,
    version varchar,
    inst_date varchar,
    inst_cryp varchar,
    update_date varchar,
    val1 varchar,
    val2 varchar,
    val3 varchar,
    val4 varchar,
    serialnumber varchar,
    server_id varchar,
    sts varchar,
    msg varchar,
    sesam_date timestamp,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (customer)
);

CREATE TABLE performance (
    id bigint NOT NULL,
    time timestamp,
    state varchar,
    throughput double precision,
    done bigint,
    running bigint,
    waiting bigint,
    mtime timestamp DEFAULT now(),
    perf_object_id bigint,
    perf_object varchar,
    perf_type varchar,
    PRIMARY KEY (id)
);

CREATE TABLE preferences (
    pref_node varchar NOT NULL,
    pref_user varchar NOT NULL,
    pref_key varchar NOT NULL,
    pref_value varchar,
    profile_name varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (pref_node, pref_user, pref_key)
);

CREATE TABLE profiles (
    "key" varchar NOT NULL,
    name varchar NOT NULL,
    node varchar NOT NULL,
    user_name varchar NOT NULL,
    "value" varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY ("key", name, node, user_name)
);

CREATE TABLE replication_types (
    name varchar NOT NULL,
    generic_type varchar,
    vendor_type varchar,
    description varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE restore_events (
    id bigint NOT NULL,
    name varchar,
    object varchar,
    exec varchar,
    eol bigint,
    schedule varchar,
    priority bigint,
    suppress varchar,
    follow_up varchar,
    owner varchar,
    drive_num bigint,
    i_name varchar,
    srv_i_name varchar,
    listmode varchar,
    absolute_flag varchar,
    saveset_start bigint,
    saveset_end bigint,
    min_max varchar,
    date_start varchar,
    date_end varchar,
    state varchar,
    cfdi_type varchar,
    media_pools varchar,
    media_tolerance varchar,
    media_preference varchar,
    data_mover varchar,
    data_mover_id bigint,
    use_saveset varchar,
    restore_cmd varchar,
    options varchar,
    reference_type varchar,
    reference_id varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    client_id bigint,
    life_time bigint,
    duration bigint,
    mtime timestamp DEFAULT now(),
    grp_flag varchar,
    PRIMARY KEY (id)
);

CREATE TABLE restore_results (
    restore_id varchar NOT NULL,
    client varchar,
    client_id bigint,
    drive_num bigint,
    i_name varchar,
    msg varchar,
    pid bigint,
    saveset varchar,
    saveset_exist varchar,
    sesam_date timestamp,
    size bigint,
    ssdd_flag varchar,
    start_time timestamp,
    state varchar,
    stop_time timestamp,
    termination_time timestamp,
    throughput double precision,
    user_comment varchar,
    saveset_used varchar,
    task varchar,
    r_task varchar,
    saveset_date timestamp,
    cnt bigint,
    restore_type varchar,
    genmode varchar,
    listmode varchar,
    map_mode varchar,
    tree_type varchar,
    mode varchar,
    recover varchar,
    onlinemode varchar,
    target varchar,
    subtask_flag varchar,
    user_name varchar,
    parent_task varchar,
    location varchar,
    filter varchar,
    reloc_source varchar,
    media_pool varchar,
    restore_size bigint,
    options varchar,
    uuid varchar,
    duration bigint,
    eol timestamp,
    priority bigint,
    schedule varchar,
    sesam_version varchar,
    session_id varchar,
    overwrite varchar,
    rename varchar,
    original varchar,
    startmode varchar,
    data_mover varchar,
    attach_client varchar,
    target_server varchar,
    target_store varchar,
    target_folder varchar,
    target_network varchar,
    target_resource varchar,
    dump_flag varchar,
    path_flag varchar,
    verify varchar,
    mount_path varchar,
    data_size double precision,
    mtime timestamp DEFAULT now(),
    progress double precision,
    sbc_start timestamp,
    client_os varchar,
    PRIMARY KEY (restore_id)
);

CREATE TABLE restore_tasks (
    r_task varchar NOT NULL,
    saveset varchar,
    task varchar,
    saveset_date timestamp,
    cnt bigint,
    restore_type varchar,
    genmode varchar,
    listmode varchar,
    map_mode varchar,
    tree_type varchar,
    mode varchar,
    overwrite varchar,
    rename varchar,
    original varchar,
    recover varchar,
    onlinemode varchar,
    startmode varchar,
    attach_client varchar,
    client_id bigint,
    client varchar,
    data_mover varchar,
    data_mover_id bigint,
    immutable_flags varchar,
    mount_path varchar,
    target varchar,
    target_server varchar,
    target_store varchar,
    target_folder varchar,
    target_network varchar,
    target_resource varchar,
    template varchar,
    dump_flag varchar,
    path_flag varchar,
    subtask_flag varchar,
    verify varchar,
    parent_task varchar,
    location varchar,
    drive_num bigint,
    i_name varchar,
    media_pools varchar,
    filter varchar,
    reloc_source varchar,
    exclude varchar,
    r_prepost varchar,
    make_stamp timestamp,
    eol bigint,
    results_eol bigint,
    restore_cmd varchar,
    options varchar,
    srv_options varchar,
    crypt_flag varchar,
    crypt_key varchar,
    user_name varchar,
    username varchar,
    password varchar,
    credentials_id bigint,
    credential_uuid varchar,
    comment varchar,
    user_comment varchar,
    object varchar,
    name varchar,
    backup_type varchar,
    mtime timestamp DEFAULT now(),
    saveset_id varchar,
    PRIMARY KEY (r_task)
);

CREATE TABLE result_lbls (
    saveset varchar NOT NULL,
    num bigint NOT NULL,
    saveset_count bigint NOT NULL,
    backup_id varchar,
    label varchar,
    pool varchar,
    id bigint,
    segment varchar,
    location varchar,
    cfdi_type varchar,
    checksum varchar,
    creation_time timestamp,
    eol timestamp,
    eol_changedby varchar,
    eol_changedby_user_name varchar,
    eol_changedby_msg varchar,
    flags varchar,
    saveset_state varchar,
    sesam_date timestamp,
    cnt bigint,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (saveset, num, saveset_count)
);

CREATE TABLE results (
    saveset varchar NOT NULL,
    client varchar,
    client_id bigint,
    drive_num bigint,
    duration bigint,
    i_name varchar,
    msg varchar,
    priority bigint,
    sesam_date timestamp,
    session_id varchar,
    ssdd_flag varchar,
    start_time timestamp,
    state varchar,
    stop_time timestamp,
    termination_time timestamp,
    throughput varchar,
    user_comment varchar,
    task varchar,
    task_uuid varchar,
    cnt bigint,
    fdi_type varchar,
    fdi_type_set varchar,
    media_pool varchar,
    lbl_cnt bigint,
    drive_num_set bigint,
    client_os varchar,
    data_mover varchar,
    vclient_uuid varchar,
    sesam_version varchar,
    sbc_version varchar,
    sms_version varchar,
    location varchar,
    source varchar,
    source_uuid varchar,
    additional_source_info varchar,
    exclude varchar,
    exclude_type varchar,
    version_id bigint,
    locked varchar,
    eol timestamp,
    blocks bigint,
    estimated_size bigint,
    data_size bigint,
    skipped_size bigint,
    stored_size bigint,
    total_size bigint,
    sms_flag varchar,
    sbc_start timestamp,
    saveset_exist varchar,
    backup_cmd varchar,
    backup_type varchar,
    sub_type varchar,
    interpreter varchar,
    backup_options varchar,
    restore_options varchar,
    bsr_flag varchar,
    extern_flag varchar,
    online_flag varchar,
    subtask_flag varchar,
    compress_flag varchar,
    crypt_flag varchar,
    crypt_key varchar,
    verify_state varchar,
    verify_date varchar,
    checksum varchar,
    original_saveset varchar,
    copy_from varchar,
    reference_type varchar,
    reference_ssid varchar,
    based_on_full varchar,
    based_on varchar,
    multi_source varchar,
    processed bigint,
    notprocessed bigint,
    excluded bigint,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    taskgroup varchar,
    PRIMARY KEY (saveset)
);

CREATE TABLE schedules (
    name varchar NOT NULL,
    cyc_flag varchar,
    abs_flag varchar,
    p_count bigint,
    p_base varchar,
    p_sub_count bigint,
    p_sub_base varchar,
    mo varchar,
    tu varchar,
    we varchar,
    th varchar,
    fr varchar,
    sa varchar,
    su varchar,
    day_of_mth bigint,
    mth_of_yea bigint,
    wk_of_mth bigint,
    day_of_wk varchar,
    start_date timestamp,
    end_date timestamp,
    exec varchar,
    start_time varchar,
    end_time varchar,
    duration varchar,
    life_time varchar,
    day_offset bigint,
    sepcomment varchar,
    generated integer,
    calendar_uuid varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    next_exec timestamp,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name)
);

CREATE TABLE servers (
    name varchar NOT NULL,
    os varchar,
    ip_address varchar,
    rmi_port bigint,
    ctrl_port bigint,
    db_port bigint,
    db_name varchar,
    db_alias varchar,
    db_type varchar,
    connect varchar,
    id bigint,
    user_name varchar,
    user_comment varchar,
    accepted varchar,
    access_state varchar,
    access_time timestamp,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (name)
);

CREATE TABLE sesam_events (
    uuid varchar NOT NULL,
    event_id varchar,
    object_type varchar,
    object varchar,
    object_id varchar,
    object_uuid varchar,
    object_sub_type varchar,
    action varchar,
    action_type varchar,
    action_sub_type varchar,
    session_id varchar,
    reference_type varchar,
    reference_id varchar,
    reference_uuid varchar,
    sesam_version varchar,
    sesam_date timestamp,
    start_time timestamp,
    stop_time timestamp,
    delete_time timestamp,
    action_start_time timestamp,
    duration bigint,
    eol timestamp,
    state varchar,
    msg varchar,
    severity bigint,
    priority bigint,
    locked varchar,
    entry bigint,
    schedule varchar,
    saveset varchar,
    size bigint,
    source varchar,
    source_uuid varchar,
    target varchar,
    target_uuid varchar,
    client_id bigint,
    client varchar,
    client_uuid varchar,
    client_os varchar,
    task varchar,
    task_uuid varchar,
    task_type varchar,
    task_sub_type varchar,
    pool varchar,
    label varchar,
    drive_num bigint,
    storage varchar,
    storage_type varchar,
    user_comment varchar,
    user_name varchar,
    total_size bigint,
    subtask_flag varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (uuid)
);

CREATE TABLE syntaxes (
    os varchar NOT NULL,
    command varchar NOT NULL,
    syntax varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (os, command)
);

CREATE TABLE task_events (
    id bigint NOT NULL,
    schedule varchar,
    object varchar,
    client_id bigint,
    drive_num bigint,
    data_mover varchar,
    name varchar,
    i_name varchar,
    srv_i_name varchar,
    exec varchar,
    eol bigint,
    priority bigint,
    suppress varchar,
    follow_up varchar,
    grp_flag varchar,
    owner varchar,
    fdi_type varchar,
    media_pool varchar,
    data_mover_id bigint,
    max_since_full varchar,
    enforce_full varchar,
    migration_task varchar,
    backup_id varchar,
    reference_type varchar,
    reference_ssid varchar,
    online_flag varchar,
    ssdd_flag varchar,
    options varchar,
    comment varchar,
    user_comment varchar,
    visible varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE task_group_relations (
    grp_name varchar NOT NULL,
    task varchar NOT NULL,
    task_order bigint,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (grp_name, task)
);

CREATE TABLE task_groups (
    grp_name varchar NOT NULL,
    auto_generated integer,
    msg varchar,
    concurrency bigint,
    prepost varchar,
    prepost_switch varchar,
    exec varchar,
    options varchar,
    backup_type varchar,
    group_type varchar,
    data_mover varchar,
    data_mover_id bigint,
    data_mover_group_id bigint,
    client_group_id bigint,
    client_id bigint,
    folder varchar,
    exclude varchar,
    include varchar,
    app_attributes varchar,
    task_prefix varchar,
    user_comment varchar,
    results_sts varchar,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    comment varchar,
    PRIMARY KEY (grp_name)
);

CREATE TABLE task_sources (
    task varchar NOT NULL,
    version_id bigint NOT NULL,
    source varchar,
    timestamp varchar,
    user_name varchar,
    PRIMARY KEY (task, version_id)
);

CREATE TABLE task_types (
    backup_type varchar NOT NULL,
    min_version bigint NOT NULL,
    min_app_version bigint NOT NULL,
    display_name varchar,
    short_name varchar,
    backup_cmd varchar,
    backup_options varchar,
    prepost varchar,
    prepost_cmd varchar,
    restore_cmd varchar,
    restore_options varchar,
    r_prepost varchar,
    r_prepost_cmd varchar,
    source_prefix varchar,
    platform varchar,
    oper_systems varchar,
    is_hypervisor varchar,
    proxy varchar,
    flags varchar,
    protection varchar,
    comment varchar,
    interpreter varchar,
    multi_source varchar,
    backup_extern varchar,
    restore_extern varchar,
    external_tool varchar,
    restore_as_path varchar,
    restore_selective varchar,
    restore_plain varchar,
    restore_reloc varchar,
    restore_recover varchar,
    restore_online varchar,
    restore_start varchar,
    restore_targetstore varchar,
    source_match_allow varchar,
    source_match_deny varchar,
    source_all varchar,
    subtask_flag varchar,
    subtask_types varchar,
    backup_online varchar,
    missing_cfdi varchar,
    crypt_capable varchar,
    login_flag varchar,
    login_type varchar,
    task_name_template varchar,
    PRIMARY KEY (backup_type, min_version, min_app_version)
);

CREATE TABLE tasks (
    task varchar NOT NULL,
    backup_type varchar,
    sub_type varchar,
    client_id bigint,
    source varchar,
    exclude varchar,
    exclude_type varchar,
    msg varchar,
    task_sts varchar,
    auto_generated integer,
    backup_cmd varchar,
    backup_options varchar,
    backup_srv_options varchar,
    restore_options varchar,
    restore_srv_options varchar,
    prepost varchar,
    r_prepost varchar,
    nfs_mount varchar,
    multi_source varchar,
    multi_source_type varchar,
    filesystem varchar,
    granularity varchar,
    bsr_flag varchar,
    compress_flag varchar,
    crypt_flag varchar,
    crypt_key varchar,
    crypt_savekey_flag varchar,
    snapshot_flags varchar,
    data_mover varchar,
    data_mover_id bigint,
    vclient_uuid varchar,
    node_flag varchar,
    preferred_mode varchar,
    allow_other_mode varchar,
    credential_id bigint,
    credential_uuid varchar,
    user_name varchar,
    password varchar,
    exec varchar,
    user_comment varchar,
    uuid varchar,
    object varchar,
    name varchar,
    source_encoding varchar,
    source_uuid varchar,
    results_sts varchar,
    last_full_backup varchar,
    last_diff_backup varchar,
    last_incr_backup varchar,
    last_fdi_backup varchar,
    last_copy_backup varchar,
    creation_time timestamp,
    mtime timestamp DEFAULT now(),
    task_order bigint,
    comment varchar,
    PRIMARY KEY (task)
);

CREATE TABLE terms (
    id bigint NOT NULL,
    schedule varchar,
    type varchar,
    event varchar,
    next_exec timestamp,
    next_end timestamp,
    visible varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_acls (
    id bigint NOT NULL,
    object varchar,
    origin varchar,
    "value" varchar,
    label varchar,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_external_groups (
    id bigint NOT NULL,
    external_id varchar,
    enabled varchar,
    user_comment varchar,
    type varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE ui_group_external_group_relations (
    id bigint NOT NULL,
    group_id bigint,
    ui_external_group_id bigint,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_group_role_relations (
    id bigint NOT NULL,
    group_id bigint,
    ui_role_id bigint,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_permissions (
    id bigint NOT NULL,
    name varchar,
    enabled varchar,
    user_comment varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE ui_role_permission_relations (
    id bigint NOT NULL,
    ui_role_id bigint,
    ui_permission_id bigint,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_roles (
    id bigint NOT NULL,
    name varchar,
    enabled varchar,
    user_comment varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

CREATE TABLE ui_user_allowed_hosts (
    id bigint NOT NULL,
    user_id bigint,
    host bigint,
    from_java_policy varchar,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (id)
);

CREATE TABLE ui_user_group_relations (
    user_id bigint NOT NULL,
    group_id bigint NOT NULL,
    mtime timestamp DEFAULT now(),
    uuid varchar,
    PRIMARY KEY (user_id, group_id)
);

CREATE TABLE user_scheds (
    name varchar NOT NULL,
    date_name varchar NOT NULL,
    date_pattern varchar,
    next_exec varchar,
    notices varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (name, date_name)
);

CREATE TABLE users (
    id bigint NOT NULL,
    name varchar,
    password varchar,
    account_expired varchar,
    locked varchar,
    password_expired varchar,
    password_expire_date timestamp,
    enabled varchar,
    origin varchar,
    allow_host_auth varchar,
    from_java_policy varchar,
    email varchar,
    comment varchar,
    user_comment varchar,
    date_changed timestamp,
    date_created timestamp,
    changed_by varchar,
    salt varchar,
    thumbprint varchar,
    api_access_key varchar,
    mfa_type varchar,
    mfa_secret varchar,
    mfa_registration_done varchar,
    uuid varchar,
    mtime timestamp DEFAULT now(),
    PRIMARY KEY (id)
);

-- Views read through AllEventsMapper, AllResultsMapper and TasksClientsMapper.

-- all_events: every event table in one list; next_exec comes from terms, whose id is the event id.
CREATE VIEW all_events AS
    SELECT e.id, e.name, CASE WHEN e.grp_flag = '1' THEN 'G' || coalesce(e.fdi_type, '') ELSE e.fdi_type END AS type,
           NULL::varchar AS task, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           e.grp_flag, e.media_pool AS media, NULL::varchar AS action, e.drive_num, e.i_name AS interface,
           e.migration_task, e.data_mover, t.next_exec
    FROM task_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'R', NULL, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           '0', e.media_pools, NULL, e.drive_num, e.i_name, NULL, e.data_mover, t.next_exec
    FROM restore_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'M', NULL, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           e.grp_flag, e.object, e.action, e.drive::bigint, NULL, NULL, NULL, t.next_exec
    FROM mediapools_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'M', NULL, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           e.grp_flag, e.pool, e.action, e.drive_num, NULL, NULL, NULL, t.next_exec
    FROM media_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'X', NULL, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           '0', NULL, NULL, NULL, NULL, NULL, NULL, t.next_exec
    FROM command_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'N', NULL, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           '0', NULL, NULL, NULL, NULL, NULL, NULL, t.next_exec
    FROM newday_events e LEFT JOIN terms t ON t.id = e.id
    UNION ALL
    SELECT e.id, e.name, 'c', e.task, e.object, e.schedule, e.exec, e.eol, e.priority, e.suppress, e.follow_up, e.owner,
           e.grpflag, e.target_pool, NULL, e.drive_num, e.i_name, e.object, e.data_mover, t.next_exec
    FROM migration_events e LEFT JOIN terms t ON t.id = e.id;

-- all_results: backup, restore, migration and media results in one list.
CREATE VIEW all_results AS
    SELECT r.saveset AS id, r.fdi_type AS type, r.state, r.task AS object, r.task, r.start_time, r.stop_time, r.sesam_date,
           r.saveset, r.client, r.client_id, r.drive_num, r.data_size::double precision AS size,
           r.estimated_size::double precision AS estimated_size, r.blocks::double precision AS blocks, NULL::bigint AS pid, r.throughput::varchar AS throughput,
           r.duration, r.session_id, r.original_saveset, r.media_pool, r.msg, r.user_comment, r.ssdd_flag,
           NULL::varchar AS schedule, r.source AS task_source, r.eol, r.extern_flag, r.termination_time,
           r.subtask_flag::varchar AS subtask_flag, r.mtime
    FROM results r
    UNION ALL
    SELECT r.restore_id, 'R', r.state, r.r_task, r.task, r.start_time, r.stop_time, r.sesam_date,
           r.saveset, r.client, r.client_id, r.drive_num, r.size::double precision,
           r.restore_size::double precision, NULL, r.pid, r.throughput::varchar,
           r.duration, r.session_id, NULL, r.media_pool, r.msg, r.user_comment, r.ssdd_flag,
           r.schedule, NULL, r.eol, NULL, r.termination_time,
           r.subtask_flag::varchar, r.mtime
    FROM restore_results r
    UNION ALL
    SELECT r.migration_id, CASE WHEN coalesce(r.replication_type, '') <> '' THEN 'r' ELSE 'c' END, r.state, r.migration_task, r.task, r.start_time, r.stop_time, r.sesam_date,
           r.saveset, r.client, r.client_id, r.source_drive, r.size::double precision,
           NULL, NULL, r.pid, r.throughput::varchar,
           r.duration, r.session_id, NULL, r.target_pool, r.msg, r.user_comment, r.ssdd_flag,
           r.schedule, NULL, r.eol, NULL, r.termination_time,
           r.subtask_flag::varchar, r.mtime
    FROM migration_results r
    UNION ALL
    SELECT r.id, 'm', r.state, r.label, NULL, r.start_time, r.stop_time, r.sesam_date,
           NULL, r.client, r.client_id, r.drive_num, r.size::double precision,
           NULL, r.blocks::double precision, r.pid, r.throughput::varchar,
           r.duration, r.session_id, NULL, r.pool, r.msg, r.user_comment, r.ssdd_flag,
           r.schedule, NULL, r.eol, NULL, r.termination_time,
           NULL, r.mtime
    FROM media_results r;

-- tasks_clients: each task with its client, the client's location and operating system.
CREATE VIEW tasks_clients AS
    SELECT t.task, t.backup_type, t.sub_type, t.client_id, t.source, t.exclude, t.msg AS comment, t.results_sts,
           t.backup_cmd, t.backup_options, t.restore_options, t.prepost, t.r_prepost, t.nfs_mount, t.multi_source,
           t.multi_source_type, t.filesystem, t.granularity, t.bsr_flag, t.compress_flag, t.crypt_flag, t.crypt_key,
           t.crypt_savekey_flag, t.snapshot_flags, t.data_mover, t.user_name, t.password, t.exclude_type, t.task_sts,
           c.name, c.location, c.os, c.net_prot, c.mac_address, c.accessmode, c.access_state, c.access_time,
           c.msg AS clients_comment, c.user_comment, NULL::varchar AS permit, c.wol_flag, c.update_flag,
           c.user_name AS clients_username, c.password AS clients_password, c.access_options, c.stpd_port,
           c.stpd_options, c.stpd_http_port, c.stpd_http_options, c.stpd_https_port, c.stpd_https_options, c.sshd_port,
           c.sshd_options, c.sbc_version, c.sesam_version, c.available_version, c.version_number, c.available_number,
           c.module_versions, c.exclude_type AS clients_exclude_type, c.hw_platform, c.package, c.cores,
           c.data_mover AS clients_data_mover, c.vm_host, c.vm_name, c.vm_server_type, c.license_level,
           NULL::varchar AS sesam_passwd, c.os_user, c.os_password, l.id, l.name AS locations_name, l.parent,
           l.describe, l.contact, l.comment AS locations_comment, o.platform
    FROM tasks t
    LEFT JOIN clients c ON c.client_id = t.client_id
    LEFT JOIN locations l ON l.id = c.location
    LEFT JOIN oper_systems o ON o.os = c.os;

-- mtime upkeep: the mappers never write mtime; the caches compare it (per row) and read the per-table
-- modification time from mtimes (CacheTimeHandler, CacheUpdateHandlerServer).
CREATE FUNCTION set_mtime() RETURNS trigger AS $$
BEGIN
    NEW.mtime := now();
    RETURN NEW;
END;
$$ LANGUAGE plpgsql;

CREATE FUNCTION touch_mtimes() RETURNS trigger AS $$
BEGIN
    INSERT INTO mtimes (table_name, modification_time) VALUES (TG_TABLE_NAME, now())
        ON CONFLICT (table_name) DO UPDATE SET modification_time = EXCLUDED.modification_time;
    RETURN NULL;
END;
$$ LANGUAGE plpgsql;

DO $$
DECLARE
    t record;
BEGIN
    FOR t IN SELECT c.table_name FROM information_schema.columns c
             JOIN information_schema.tables b ON b.table_name = c.table_name AND b.table_schema = c.table_schema
             WHERE c.table_schema = current_schema() AND c.column_name = 'mtime' AND b.table_type = 'BASE TABLE'
    LOOP
        EXECUTE format('CREATE TRIGGER %I BEFORE INSERT OR UPDATE ON %I FOR EACH ROW EXECUTE FUNCTION set_mtime()',
                       t.table_name || '_mtime', t.table_name);
    END LOOP;
    FOR t IN SELECT table_name FROM information_schema.tables
             WHERE table_schema = current_schema() AND table_type = 'BASE TABLE' AND table_name <> 'mtimes'
    LOOP
        EXECUTE format('CREATE TRIGGER %I AFTER INSERT OR UPDATE OR DELETE ON %I FOR EACH STATEMENT EXECUTE FUNCTION touch_mtimes()',
                       t.table_name || '_mtimes', t.table_name);
    END LOOP;
END;
$$;

-- Rows the server checks at start or the code looks up by id or name.

-- Location 0: ClientsDaoImpl falls back to it for a client without a location.
INSERT INTO locations (id, name, user_comment) VALUES (0, 'LOCAL', 'Default location');

-- The operating system of client 0 (the code reads client.getOperSystem().getPlatform() unchecked).
-- Named 'LINUX': ClientsDaoImpl gives a new client without one the OS "LINUX", ServersDaoImpl looks "Linux" up as "LINUX".
INSERT INTO oper_systems (os, platform) VALUES ('LINUX', 'LINUX');
-- The operating system of an ESX host (OperatingSystemType.ESX_SERVER, the name OperSystems.fromOsName gives "ESX"):
-- VirtualMachinesServiceUtils.makeConnectable gives a client with it and a user name a vSphere connection (v2/vms).
-- Platform of the hypervisor clients (OperSystems.PLATFORM_HYPERVISOR).
INSERT INTO oper_systems (os, platform) VALUES ('ESX-Server', 'HYPERVISOR');

-- Client 0 is the server itself; GUIServerImpl stops when ClientsDao.get(0L) finds nothing.
-- The name should be the server's host name. Its sesam version ("server,<version>" as in conf/sm.ini [SETUP]) marks it
-- as a server: HwDrivesDaoImpl.checkRDS refuses drives on a device server without one.
INSERT INTO clients (client_id, name, location, os, exec, sesam_version, date_created)
    VALUES (0, 'localhost', 0, 'LINUX', 1, 'server,5.0.0', now());

-- ConsistencyCheckService.checkDB: permission 1 must be SUPERUSER. The other names are the ones the
-- @RestMethod permissions of the services use.
INSERT INTO ui_permissions (id, name, enabled) VALUES
    (1, 'SUPERUSER', '1'),
    (2, 'ADMIN_CREATE', '1'), (3, 'ADMIN_READ', '1'), (4, 'ADMIN_UPDATE', '1'), (5, 'ADMIN_DELETE', '1'), (6, 'ADMIN_EXECUTE', '1'),
    (7, 'COMMON_CREATE', '1'), (8, 'COMMON_READ', '1'), (9, 'COMMON_UPDATE', '1'), (10, 'COMMON_DELETE', '1'), (11, 'COMMON_EXECUTE', '1'),
    (12, 'BACKUP_CREATE', '1'), (13, 'BACKUP_UPDATE', '1'), (14, 'BACKUP_DELETE', '1'), (15, 'BACKUP_EXECUTE', '1'),
    (16, 'RESTORE_CREATE', '1'), (17, 'RESTORE_UPDATE', '1'), (18, 'RESTORE_DELETE', '1'), (19, 'RESTORE_EXECUTE', '1'),
    (20, 'DEFAULTS_CREATE', '1'), (21, 'DEFAULTS_READ', '1'), (22, 'DEFAULTS_UPDATE', '1'), (23, 'DEFAULTS_DELETE', '1');

-- Roles looked up by name: RolesDaoServer.getByName("SuperUser" / "All" / "Backup") in the group
-- checks at start, hasAnyRole("SuperUser", "All", "ReadOnly", "Restore", "Backup") in the DAOs.
INSERT INTO ui_roles (id, name, enabled) VALUES
    (1, 'SuperUser', '1'), (2, 'All', '1'), (3, 'Backup', '1'), (4, 'Restore', '1'), (5, 'ReadOnly', '1');

INSERT INTO ui_role_permission_relations (id, ui_role_id, ui_permission_id)
    SELECT row_number() OVER (ORDER BY r.id, p.id), r.id, p.id
    FROM ui_roles r JOIN ui_permissions p ON
        (r.name = 'SuperUser' AND p.name = 'SUPERUSER')
     OR (r.name = 'All' AND p.name <> 'SUPERUSER')
     OR (r.name = 'Backup' AND (p.name LIKE 'BACKUP\_%' OR p.name = 'COMMON_READ'))
     OR (r.name = 'Restore' AND (p.name LIKE 'RESTORE\_%' OR p.name = 'COMMON_READ'))
     OR (r.name = 'ReadOnly' AND p.name = 'COMMON_READ');

-- Groups: the start checks create or update SUPERUSER, ADMIN and BACKUP and set their roles;
-- DefaultAclProvider refers to the RESTORE group as id 3.
INSERT INTO groups (id, name, enabled, user_comment, date_created) VALUES
    (1, 'SUPERUSER', '1', 'Automatically generated super user group', now()),
    (2, 'ADMIN', '1', 'Automatically generated administration group', now()),
    (3, 'RESTORE', '1', NULL, now()),
    (4, 'BACKUP', '1', 'Automatically generated backup group', now());

INSERT INTO ui_group_role_relations (id, group_id, ui_role_id) VALUES (1, 1, 1), (2, 2, 2), (3, 3, 4), (4, 4, 3);

-- System users. ConsistencyCheckService.checkSystemUsers cannot create them in an empty table (its
-- resetPassword looks the user up first), so they are seeded without a password: the start check
-- gives "sesam" a generated one; "Administrator" gets its password from an administrator (the
-- server refuses to start with authentication on and no administrator password).
INSERT INTO users (id, name, enabled, locked, account_expired, password_expired, origin, user_comment, date_created) VALUES
    (1, 'Administrator', '1', '0', '0', '0', 'SYSTEM', 'Administrator user', now()),
    (2, 'sesam', '1', '0', '0', '0', 'INTERNAL', 'Internal System user', now());

-- ConsistencyCheckService.checkSuperUserGroup puts "Administrator" and "sesam" into SUPERUSER; it runs
-- after checkSystemUsers, which stops at the missing password key (EncryptUtils), so the members are seeded.
INSERT INTO ui_user_group_relations (user_id, group_id) VALUES (1, 1), (2, 1);

-- Password rules read by ConsistencyCheckService when it generates the "sesam" password at start.
INSERT INTO defaults (user_name, "key", "value", protection) VALUES
    ('sesam', 'gui.auth.pw.min_chars', '8', 'w'),
    ('sesam', 'gui.auth.pw.max_chars', '32', 'w'),
    ('sesam', 'gui.auth.pw.min_lowercase', '1', 'w'),
    ('sesam', 'gui.auth.pw.min_uppercase', '1', 'w'),
    ('sesam', 'gui.auth.pw.min_numbers', '1', 'w'),
    ('sesam', 'gui.auth.pw.min_special_chars', '1', 'w'),
    ('sesam', 'gui.auth.pw.special_chars', '~!@#$%^&*()-_=+\|/[]{},;:.<>?', 'w'),
    ('sesam', 'gui.auth.pw.allow_space', '0', 'w'),
    ('sesam', 'gui.auth.pw.password_expire_in_days', '0', 'w');

-- Task type of the backup type "Path": TasksDaoImpl gives a task without a backup type PATH and
-- refuses a task whose backup type has no task_types row (fillTaskType/validateTaskType). Its protection
-- (TaskTypesProtectionType, hex bits: 2 unix, 4 windows) says which clients the GUI offers it for.
INSERT INTO task_types (backup_type, min_version, min_app_version, display_name, protection) VALUES ('Path', 0, 0, 'Path', '6');

-- Drive types the code names (model DriveTypes: DISK_STORE, SNAP_STORE and the disk tests DISK_HARD, DISK_CHNG;
-- HwDrivesDaoImpl gives a drive without a type DISK_STORE and refuses a type without a row). Generic type only where
-- the code states it (DriveTypes.isSnap: "SNAP").
INSERT INTO drive_types (drive_type, generic_type) VALUES
    ('DISK_STORE', NULL), ('DISK_HARD', NULL), ('DISK_CHNG', NULL), ('SNAP_STORE', 'SNAP');

-- Data store types the code names (model DataStoreTypes constants; DatastoresServiceImpl defaults "Path" and the Si3
-- stores; DataStoresDaoImpl refuses a type without a row). Generic types of DatastoreGenericType where the type's name
-- is that kind (Path, Archive, DeDup); the others have none in the code.
INSERT INTO data_store_types (name, generic_type) VALUES
    ('Path', 'Path'),
    ('SEP EasyArchive', 'Archive'),
    ('SEP Si3 Deduplication Store', 'DeDup'),
    ('SEP Si3 NG Deduplication Store', 'DeDup'),
    ('NetApp Snap Store', NULL),
    ('HPE StoreOnce', NULL),
    ('HPE Cloud Bank Store', NULL),
    ('Dell Data Domain', NULL);

-- System setting read with Long.valueOf when a migration task is stored (MigrationTasksDaoImpl); its other reader
-- takes a missing value as 0 (DefaultsUtil.toInt(..., 0)), so 0.
INSERT INTO defaults (user_name, "key", "value", protection) VALUES
    ('sesam', 'gui.enable.data_store_replication_features', '0', 'w');

-- The server's parameter set "SEP-SESAM": a newday event started without an object takes it and is refused when the
-- row is missing (NewdayEventsDaoImpl.createStart). Only the key: installation data comes from the installation.
INSERT INTO params_fix (customer) VALUES ('SEP-SESAM');

-- Media type of data store media (the GUI's media dialogs name "DISK-STORE"); a medium is initialized only with a
-- media type that has a row (MediaDaoImpl.initialize).
INSERT INTO media_types (media_type) VALUES ('DISK-STORE');
