/*
 * Converts notification display types between the enum, a text code and a number starting at -1.
 * fromNum falls back to UNDEFINED instead of null, so every fromString call ends in a constant.
 */
package de.dorrora.sesam.model.type;

public enum NotificationsType {
    UNDEFINED(-1, "undefined"),
    NEWDAY(0, "newday"),
    TICKER(1, "ticker"),
    POPUP(2, "popup"),
    DIALOG(3, "dialog"),
    CONFIRM(4, "confirm"),
    BROWSE(5, "browse"),
    LOG(6, "log");

    private String type;
    private int num;

    NotificationsType(int num, String type) {
        this.num = num;
        this.type = type;
    }

    /**
     * Text codes and constant names match ignoring case. Otherwise a numeric string goes to
     * fromNum, so "2" gives POPUP and "9" gives UNDEFINED.
     */
    public static NotificationsType fromString(String s) {
        if (s == null)
        	{return UNDEFINED;}
        for (NotificationsType st : NotificationsType.values()) {
        	if (st.type.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
        		return st;
        	}
        }
        try{
        	int isev = Integer.parseInt(s);
            return fromNum(isev);
         }catch (Exception e){
        	 return UNDEFINED;
         }
    }

    public static NotificationsType fromNum(Number num) {
        for (NotificationsType entry : NotificationsType.values()) {
            if (entry.num == num.intValue()) {
                return entry;
            }
        }
        return UNDEFINED;
    }

	public String toString() {
        if (this == UNDEFINED)
            return null;
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return type;
    }
}
