/*
 * Maps each size kind to a display size, read from and written back as a comma-separated
 * "type=size" string. The string constructor fills the map through fillWithData, and toString
 * writes only the block, byte and throughput entries, in that fixed order.
 */
package de.dorrora.sesam.gui.client.status;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds the size display type per kind of size (block, byte, throughput).
 */
public class SizeConverter
{
	private static final String COMMA = ",";

	public static final String BLOCK_TYPE = "block";
	public static final String BYTE_TYPE = "byte";
	public static final String THROUGHPUT_TYPE = "throughput";
	
	private HashMap<String, String> map = new HashMap<String, String>(); // <Size type, size>
	
	public SizeConverter()
	{
	}

	public SizeConverter(String sizeTypes)
	{
		fillWithData(sizeTypes);
	}
	
	private void fillWithData(String sizeTypes)
	{
		if(sizeTypes == null || !sizeTypes.contains("="))
			return;
		
		// Splits on both commas and equals signs, so tokens alternate type and size:
		// "block=KB,byte=MB" gives four tokens and two entries.
		StringTokenizer st = new StringTokenizer(sizeTypes, ",=");
		// With "=" present but fewer than two tokens, as in "block=", the whole raw string is
		// stored under the block kind.
		if(st.countTokens() < 2)
		{
			map.put(BLOCK_TYPE, sizeTypes);
		}
		
		// An odd last token is dropped.
		while(st.countTokens() >= 2)
		{
			String type = st.nextToken();
			String size = st.nextToken();
			map.put(type, size);
		}
	}
		
	/**
	 * Returns a String representing the size.
	 * @param type
	 * @return String size
	 */
	public String getData(String type)
	{
		return map.get(type);
	}
	
	public void addData(String type, String size)
	{
		// A null or empty size is ignored, so any earlier entry stays.
		if(size != null && size.length() > 0)
			map.put(type, size);	
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		String blockType = map.get(BLOCK_TYPE);
		if(blockType != null)
		{
			sb.append(BLOCK_TYPE).append("=").append(blockType).append(COMMA);
		}
		
		String byteType = map.get(BYTE_TYPE);
		if(byteType != null)
		{
			sb.append(BYTE_TYPE).append("=").append(byteType).append(COMMA);
		}
		
		String throughputType = map.get(THROUGHPUT_TYPE);
		if(throughputType != null)
		{
			sb.append(THROUGHPUT_TYPE).append("=").append(throughputType);
		}
		
		String retVal = sb.toString();
		// Trims the trailing comma left when no throughput entry exists.
		if (retVal.endsWith(COMMA))
		{
			retVal = retVal.substring(0, retVal.length() -1);
		}
		
		return retVal;
	}

}
