/*
 * Serializes an object to JSON after shrinking its related entities to key-only copies. Fields
 * marked with RestPostRule keyOnly are read through bean properties. An entity with a primary key
 * is replaced by a fresh instance holding just that key; otherwise it is replaced by one holding
 * only the keyAlternative property. The object passed in is modified in place before JsonUtil
 * renders it.
 */
package de.dorrora.sesam.client.rest.json;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.core.interfaces.IChangeableEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.restapi.util.RestPostRule;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public class JsonHttpPostUtil {

  public static String postJson(final Object obj) throws IOException {

    if (obj == null) return "null";

    final Class<?> clazz = obj.getClass();
    // Only fields declared on the concrete class are inspected, not inherited ones.
    for (final Field f : clazz.getDeclaredFields()) {
      final RestPostRule rule = f.getAnnotation(RestPostRule.class);
      if (rule == null) continue;
      if (!rule.keyOnly()) continue;

      try {
        final Object val = PropertyUtils.getProperty(obj, f.getName());
        if (val == null) continue;
        if (!(val instanceof IEntity<?>)) continue;

        final IEntity<?> e = (IEntity<?>)val;
        if (e.getPK() != null) {
          // Needs a public no-argument constructor; otherwise the exception below is printed and
          // the field is left unchanged.
          final IEntity<?> newObj = (IEntity<?>)val.getClass().newInstance();
          if (val instanceof ILongEntity) {
            ((ILongEntity)newObj).setPK((Long)e.getPK());
          } else if (val instanceof IStringEntity) {
            ((IChangeableEntity<String>)newObj).setPK((String)e.getPK());
          } else {
            continue; // We omit all other PK types!
          }
          PropertyUtils.setProperty(obj, f.getName(), newObj);
        } else if (rule.keyAlternative().length() > 0) {
          // Example: keyAlternative name with value x yields a new instance with name set to x and
          // nothing else copied from the original.
          final Object key = PropertyUtils.getProperty(val, rule.keyAlternative());
          if (key == null) {
            // A missing alternative key clears the field entirely.
            PropertyUtils.setProperty(obj, f.getName(), null);
          } else {
            final Object newObj = val.getClass().newInstance();
            PropertyUtils.setProperty(newObj, rule.keyAlternative(), key);
            PropertyUtils.setProperty(obj, f.getName(), newObj);
          }
        }
      }
      catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
        e.printStackTrace();
      }
    }

    return JsonUtil.getString(obj);
  }

}
