/*
 * Extends the mustache factory with a map of named string conversions and with partial lookup from
 * an in-memory map of bytes instead of the default resource lookup. The constructor fills the map
 * with default conversions: formatting epoch milliseconds as date or time, binary byte sizes, case
 * changes, prefixes, truncation, host-name cutting and durations. The visitor this factory creates
 * is handed the factory itself. The three-argument compile stores its byte map in a field that
 * getReader then consults, so every later partial lookup on this factory uses the map from the
 * most recent such call.
 */
package de.dorrora.sesam.gui.server.communication.render;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.github.mustachejava.MustacheVisitor;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomMustacheFactory extends DefaultMustacheFactory {
	/**
	 * Keyed by conversion name; public and replaceable through setConversions, so the defaults
	 * hold only until it is replaced.
	 */
	public Map<String, MustacheTypeConversion> conversions;
	{
		conversions = new HashMap<String, MustacheTypeConversion>();
	}
	
	@Override
	public MustacheVisitor createMustacheVisitor()
	{
		return new CustomMustacheVisitor(this);
	}

	public final static String DATE_FORMAT = "dd.MM.yyyy";
	public final static String TIME_FORMAT = "HH:mm";
	public final static String DATETIME_FORMAT = DATE_FORMAT+" "+TIME_FORMAT;
	
	/**
	 * The three formatters are shared static instances, and each conversion locks the one it uses
	 * because SimpleDateFormat keeps mutable state while formatting.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATETIME_FORMAT);
	


	protected void addDefaultConversions() {
		conversions.put("date", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				long number;
				// The value is read as epoch milliseconds; null yields an empty string and any
				// non-Number throws.
				if(value instanceof Number) {
					number = ((Number) value).longValue();
				} else {
					throw new IllegalArgumentException("Dates must be numbers.");
				}
				synchronized (dateFormat) { return dateFormat.format(new Date(number)); }
			}
		});

		conversions.put("time", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				long number;
				if(value instanceof Number) {
					number = ((Number) value).longValue();
				} else {
					throw new IllegalArgumentException("Times must be numbers.");
				}				
				synchronized (timeFormat) { return timeFormat.format(new Date(number)); }
			}
		});
		
		conversions.put("datetime", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				long number;
				if(value instanceof Number) {
					number = ((Number) value).longValue();
				} else {
					throw new IllegalArgumentException("Times must be numbers.");
				}
				synchronized (dateTimeFormat) { return dateTimeFormat.format(new Date(number)); }
			}
		});

		// human readable size with binary (1024) units
		conversions.put("byte", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				long number;
				if(value instanceof Number) {
					number = ((Number) value).longValue();
				} else {
					throw new IllegalArgumentException("Times must be numbers.");
				}
				
				
				// Values under 1024 print as plain bytes, negatives included; otherwise exp picks
				// the unit, e.g. 1536 gives exp 1, 'K' and 1536/1024 = "1.5 KB", and 1048576 gives
				// "1.0 MB"; String.format uses the default locale's decimal separator.
				int unit = 1024;
			    if (number < unit) return number + " B";
			    int exp = (int) (Math.log(number) / Math.log(unit));
			    String pre = ("KMGTPE").charAt(exp-1) + "B";
			    return String.format("%.1f %s", number / Math.pow(unit, exp), pre);
			    
			}
		});
		
		conversions.put("toLower", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				String string;
				if(value instanceof String) {
					string = (String) value;
				} else {
					throw new IllegalArgumentException("Only works with strings");
				}
				return string.toLowerCase();
			}
		});		
		conversions.put("dashPrefix", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				// An empty value yields an empty string rather than a lone dash, e.g. "x" becomes
				// "-x" but "" stays "".
				if(String.valueOf(value).isEmpty()) {
					return "";
				}
				return "-"+value;
			}
		});
		conversions.put("dotPrefix", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				return "."+value;
			}
		});
		conversions.put("underPrefix", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				return "_"+value;
			}
		});

		
		conversions.put("toUpper", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				String string;
				if(value instanceof String) {
					string = (String) value;
				} else {
					throw new IllegalArgumentException("Only works with strings");
				}
				return string.toUpperCase();
			}
		});		

		conversions.put("maxString20", new MustacheTypeConversion() {
			private final int limit = 20;
			public String convert(Object value) {
				if(value == null)
					return "";
				String string;
				if(value instanceof String) {
					string = (String) value;
				} else {
					throw new IllegalArgumentException("Only works with strings");
				}
				// A 25-character string is cut to its first 20 characters; anything shorter passes
				// through unchanged.
				if(string.length() < limit) {
					return string;
				} else {
					return string.substring(0, limit);
				}
			}
		});		
		conversions.put("maxString12", new MustacheTypeConversion() {
			private final int limit = 12;
			public String convert(Object value) {
				if(value == null)
					return "";
				String string;
				if(value instanceof String) {
					string = (String) value;
				} else {
					throw new IllegalArgumentException("Only works with strings");
				}
				if(string.length() < limit) {
					return string;
				} else {
					return string.substring(0, limit);
				}
			}
		});		
		conversions.put("hostName", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				String string;
				if(value instanceof String) {
					string = (String) value;
				} else {
					throw new IllegalArgumentException("Only works with strings");
				}
				// Keeps the text before the first dot, e.g. "db01.local" becomes "db01"; text
				// without a dot is returned whole.
				if(string.indexOf('.')!= -1) {
					return string.substring(0, string.indexOf('.'));
				} else {
					return string;
				}
			}
		});		
		
		conversions.put("timespan", new MustacheTypeConversion() {
			public String convert(Object value) {
				if(value == null)
					return "";
				long number;
				if(value instanceof Number) {
					number = ((Number) value).longValue();
				} else {
					throw new IllegalArgumentException("Times must be numbers.");
				}
				int h, m, s;
				// Splits milliseconds into hours, minutes, seconds and a millisecond remainder,
				// e.g. 3723500 gives h=1, m=2, s=3, remainder 500.
				h = (int) (number / (60*60*1000));
				number = number - (h * 60*60*1000);
				m = (int)  (number / (60*1000));
				number = number - (m * 60*1000);
				s = (int)  (number / (1000));
				number = number - (s * 1000);
				
				StringBuilder out = new StringBuilder();
				if(h > 0) {
					out.append(h)
					  .append("h ");
					// With hours present only hours and minutes are shown, so 3723500 prints "1h
					// 2m"; minutes clear the milliseconds, so 65000 prints "1m 5s", and 450 prints
					// "450ms".
					s = 0; number = 0;
				}
				if(m > 0) {
					out.append(m)
					  .append("m ");
					number = 0;					
				}
				if(s > 0) {
					out.append(s)
					  .append("s ");	
					number = 0;
				}
				if(number > 0) {
					out.append(number)
					  .append("ms");	
				}
				
				
				// Trimming removes the trailing space after the last unit; zero milliseconds gives
				// an empty string.
				return out.toString().trim();
			}
		});
	
		conversions.put("template", new MustacheTypeConversion() {
			@Override
			public String convert(Object value) {
				return null;		// ATTENTION DON'T CHANGE THIS.
			}
		});
	}

	public CustomMustacheFactory()
	{
		// Defaults are installed at construction, so a new factory is ready for templates without
		// further setup.
		addDefaultConversions();
	}

	/**
	 * @return the conversions
	 */
	public Map<String, MustacheTypeConversion> getConversions() {
		return conversions;
	}

	/**
	 * @param conversions the conversions to set
	 */
	public void setConversions(Map<String, MustacheTypeConversion> conversions) {
		this.conversions = conversions;
	}
	
	private Map<String, byte[]> readerMap = null;
	public Mustache compile(Reader reader, String name, HashMap<String, byte[]> readerMap) {
		// The map remains in the field after compilation, so partials resolved later through
		// getReader still see it.
		this.readerMap = readerMap;
		return compile(reader, name, "{{", "}}");
	}
	@Override
	public Reader getReader(String resourceName) {
		if(readerMap != null) {
			// The file extension is removed before lookup, e.g. "header.mustache" and
			// "header.htmlm" both look up the key "header".
			if(resourceName.endsWith(".htmlm")) {
				resourceName = resourceName.substring(0, resourceName.length()-6);
			} else if(resourceName.endsWith(".mustache")) {
				resourceName = resourceName.substring(0, resourceName.length()-9);
			}
			byte[] bytes = readerMap.get(resourceName);
			// A name missing from the map gives a null reader instead of falling back to the
			// default lookup.
			if(bytes == null)
				return null;
			// InputStreamReader without a charset decodes the bytes with the platform default
			// encoding.
			return new InputStreamReader(new ByteArrayInputStream(bytes));
		}
		return super.getReader(resourceName);
	}
	
}
