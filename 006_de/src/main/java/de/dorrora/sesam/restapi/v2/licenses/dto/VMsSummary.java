/*
 * Holds eight host and VM totals for a license summary, copies them by property name from a buffer
 * summary object, and prints them one per line.
 */
package de.dorrora.sesam.restapi.v2.licenses.dto;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.beanutils.BeanUtils;

@Getter
@Setter
@NoArgsConstructor
public class VMsSummary extends AbstractSerializableObject {

    private static final long serialVersionUID = -6407716265185803582L;

    private long totalDC;
    private long totalStandaloneESX;
    private long totalESX;
    private long totalMemory;
    private long totalCpuCount;
    private long totalSocketCount;
    private long totalVmCount;
    private long totalRunningVmCount;

    /**
     * copyProperties copies each readable source property into the writable property of the same
     * name here. Totals with no counterpart stay 0, and an access or invocation failure is
     * swallowed, which can leave the object partly filled.
     */
    public VMsSummary(IBufferLicenseInfoSummaryObject summaryObject) {
        super();

        try {
            BeanUtils.copyProperties(this, summaryObject);
        }catch (IllegalAccessException | InvocationTargetException ignore){}
    }

    @Override
    public String toString() {
        // getDeclaredFields also returns the static serialVersionUID, so it is filtered out; the
        // order follows getDeclaredFields, which the JVM does not guarantee.
        Field[] fields = Stream.of(this.getClass().getDeclaredFields())
                .filter(field -> !"serialVersionUID".equals(field.getName()))
                .toArray(Field[]::new);

        StringBuilder sb = new StringBuilder();

        for (Field field : fields) {
            try {
                Object value = field.get(this);
                // With totalDC at 3 this appends "totalDC: 3" and a newline; fields that cannot be
                // read are skipped silently.
                sb.append(field.getName()).append(": ").append(value).append("\n");
            } catch (IllegalAccessException ignore) {
            }
        }

        return sb.toString();
    }
}
