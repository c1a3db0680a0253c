/*
 * Defines notification severities, each with a number in steps of 100, a title and a highlight
 * flag, and resolves them from a number or from a name, title or numeric string.
 */
package de.dorrora.sesam.model.type;

public enum NotificationSeverity {
    UNDEFINED(0, "undefined"),
    INFO(100, "info"),
    PROMOTION(200, "promotion"),
    RECOMMENDED(300, "recommended"),
    STRICTLY_RECOMMENDED(400, "strictly recommended", true),
    SECURITY(500, "security", true),
    SESAM_INFO(600, "sesam info"),
    IGNORE(700, "ignore"),
    WARNING(800, "warning"),
    CRITICAL(900, "critical");

    private int num;
    private boolean highlight;
    private String title;

    private NotificationSeverity(int num, String title) {
        this.num = num;
        this.title = title;
    }

    /**
     * Only STRICTLY_RECOMMENDED and SECURITY use this constructor; the other one leaves highlight
     * at its default false.
     */
    private NotificationSeverity(int num, String title, boolean highlight) {
        this.num = num;
        this.title = title;
        this.highlight = highlight;
    }

    /**
     * Compares the int value against each severity's number; a number not among 0, 100, up to 900,
     * e.g. 250, gives null.
     */
    public static NotificationSeverity fromNum(Number num) {
        for (NotificationSeverity entry : NotificationSeverity.values()) {
            if (entry.num == num.intValue())
                return entry;
        }
        return null;
    }

    /**
     * Null gives UNDEFINED. Otherwise each constant is checked against its name, then its title,
     * ignoring case, so "strictly_recommended" and "strictly recommended" both work; failing that,
     * the string is parsed as an integer, so "500" gives SECURITY, while an unknown number or
     * non-numeric text gives null.
     */
    public static NotificationSeverity fromString(String s) {
        if (s == null) {
            return UNDEFINED;
        }
        for (NotificationSeverity entry : NotificationSeverity.values()) {
            if (entry.name().equalsIgnoreCase(s))
                return entry;
            else if (entry.getTitle().equalsIgnoreCase(s))
                return entry;
        }
        try {
            int isev = Integer.parseInt(s);
            return fromNum(isev);
        } catch (Exception e) {
            return null;
        }
    }

    public int toNum() {
        return num;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public String getTitle() {
        return title;
    }
    
}
