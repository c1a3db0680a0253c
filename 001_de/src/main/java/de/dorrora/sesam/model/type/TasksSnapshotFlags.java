/*
 * Maps snapshot flag codes to constants. Matching ignores case, so "VSS" and "lvm" work even
 * though the stored codes differ in case. Null or unknown text gives NONE, which prints as null.
 */
package de.dorrora.sesam.model.type;

public enum TasksSnapshotFlags{
    VSS("vss"),
    LVM("LVM"),
    NONE("");

    private String snapshotFlags;

    TasksSnapshotFlags(String snapshotFlags){
        this.snapshotFlags = snapshotFlags;
    }

    public static TasksSnapshotFlags fromString(String s){
        if(s == null)
            return NONE;
        for(TasksSnapshotFlags st : TasksSnapshotFlags.values()){
            if(st.snapshotFlags.equalsIgnoreCase(s)){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return snapshotFlags;
    }
}
