/*
 * Writes an entity as a JSON object whose single field is its primary key. The field name is fixed
 * for each class when the serializer is constructed.
 */
package de.dorrora.sesam.gui.common.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.IOException;
import java.lang.reflect.Method;

public class EntityFilterSerializer<E extends IEntity<?>> extends StdSerializer<E> {
	private static final long serialVersionUID = -1347586968238619108L;
	private final String key;
	/**
	 * Takes the key from an EntityPkName annotation on getPK if present, else "name" when getPK
	 * returns String and "id" otherwise. If getPK cannot be looked up, the key is "id".
	 */
	public EntityFilterSerializer(Class<E> clazz) {
		super(clazz);
		Method m = null;
		try {
			m = clazz.getMethod("getPK");
		} catch (NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		if(m!=null){
			EntityPkName en = m.getAnnotation(EntityPkName.class);
			if(en!=null){
				key = en.value();
			}else{
				if(m.getReturnType()==String.class){
					key = "name";
				}else
					key = "id";
			}
		}else{
			key = "id";
		}
	}

	@Override 
	public void serialize (E value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException{
		jgen.writeStartObject();
		// The output looks like {"id": 7}.
		provider.defaultSerializeField(key, value.getPK(), jgen);
		jgen.writeEndObject();		
	}
	
	
}
