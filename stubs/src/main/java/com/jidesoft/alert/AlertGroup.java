// Stand-in for JIDE's commercial com.jidesoft.alert.AlertGroup: a group of alerts of which only one shows at a time; showing
// one hides the others.
package com.jidesoft.alert;

import java.util.ArrayList;
import java.util.List;

public class AlertGroup {

    private final List<Alert> alerts = new ArrayList<>();

    public void add(Alert alert) {
        alerts.add(alert);
        alert.setGroup(this);
    }

    public void remove(Alert alert) {
        alerts.remove(alert);
        alert.setGroup(null);
    }

    void showing(Alert alert) {
        for (Alert a : new ArrayList<>(alerts)) {
            if (a != alert && a.isPopupVisible()) {
                a.hidePopupImmediately();
            }
        }
        alerts.removeIf(a -> a != alert && !a.isPopupVisible());
    }
}
