package de.dorrora.sesam.gui.common.db;

public class TaskEventChecker {

    /**
     * check if fdi typ is correct
     * @param fdiTyp
     * @return
     */
    public static boolean checkFdiTyp(String fdiTyp) {
        return fdiTyp.toUpperCase().matches("[FCDI]");
    }

    /**
     * check if priority is between 0 and 99
     * @param priority
     * @return
     * @throws NumberFormatException
     */
    public static boolean checkPriority(String priority) throws NumberFormatException {
        try {
            int prio = Integer.parseInt(priority);
            return prio >= 0 && prio <= 99;
        }catch(NumberFormatException e) {
            return false;
        }
    }
}
