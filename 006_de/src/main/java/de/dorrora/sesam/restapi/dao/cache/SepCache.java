package de.dorrora.sesam.restapi.dao.cache;

import org.apache.ibatis.cache.impl.PerpetualCache;

/**
 * A MyBatis PerpetualCache switched on and off by one static flag shared by all instances. While
 * disabled, puts are dropped and gets return null, so every lookup misses. Entries stored earlier
 * remain and are served again once the flag is re-enabled.
 */
public class SepCache extends PerpetualCache {
	
	private static boolean enabled = true;

	public SepCache(String id) {
		super(id);
	}
	
	@Override
	public void putObject(Object key, Object value) {
		if(enabled)
			super.putObject(key, value);
	}
	
	@Override
	public void clear() {
		super.clear();
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void setEnabled(boolean enabled) {
		SepCache.enabled = enabled;
	}
	
	@Override
	public Object getObject(Object key) {
		if(!enabled)
			return null;
		return super.getObject(key);
	}

}
