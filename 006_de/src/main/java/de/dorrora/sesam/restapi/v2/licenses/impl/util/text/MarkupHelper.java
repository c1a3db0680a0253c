/*
 * Builds placeholder names such as client-xxx, whose run of x characters is as long as the digit
 * count of the total number of list entries in a license DTO. calculateTemplates counts the
 * entries by reflection and stores the four templates in static fields; the getters return them,
 * or fixed defaults while calculateTemplates has not run yet.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.util.text;

import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class MarkupHelper {
    /**
     * Shared static state: each calculateTemplates call overwrites all four templates for every
     * caller.
     */
    private static String clientsTamplate;
    private static String tasksTemplate;
    private static String virtualMachineTemplate;
    private static String dataStoresTemplate;

    /**
     * Builds the name templates with as many placeholder characters as the total number of list entries of the dto has
     * digits.
     */
    public static void calculateTemplates(LicenseInfoDto dto ) {
        // Keeps fields declared as List or a supertype of it; a field typed ArrayList would not
        // match.
        List<Field> fields = Stream.of(dto.getClass().getDeclaredFields())
                                     .filter(field -> field.getType().isAssignableFrom(List.class))
                                     .collect(Collectors.toList());

        int total = 0;
        for( Field field : fields ) {
            try {
                field.setAccessible(true);
                List list = (List)field.get(dto);
                // Null lists add nothing to the total.
                if( list == null ) continue;
                total += list.size();
                field.setAccessible(false);
            } catch (IllegalAccessException e) {
                // unreadable field is skipped
            }
        }

        // A total of 0 gives "x", and 137 gives "xxx" and thus client-xxx.
        int length = String.valueOf(total).length();
        String repeat = StringUtils.repeat("x", length);

        clientsTamplate = "client-"+repeat;
        tasksTemplate = "task-"+repeat;
        virtualMachineTemplate = "virtual_machine-"+repeat;
        dataStoresTemplate = "data_store-"+repeat;
    }

    public static String getClientsTamplate() {
        return clientsTamplate == null ? "client-x" : clientsTamplate;
    }

    public static String getTasksTemplate() {
        return tasksTemplate == null ? "task-x" : tasksTemplate;
    }

    public static String getVirtualMachineTemplate() {
        return virtualMachineTemplate == null ? "virtual_machine-x" : virtualMachineTemplate;
    }

    public static String getDataStoresTemplate() {
        return dataStoresTemplate == null ? "data_store-" : dataStoresTemplate;
    }
}
