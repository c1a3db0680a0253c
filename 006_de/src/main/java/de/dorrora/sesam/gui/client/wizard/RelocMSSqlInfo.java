/*
 * Parses one relocation entry of the form source=target into source, target, its last path segment
 * and an optional one-letter type, all in the constructor. Without '=' the entry stays invalid and
 * all parts null.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelocMSSqlInfo {
	boolean valid = false;
	String fullContent = null;
	private String source;
	private String target;
	private String sourceItem;
	private String targetItem;
	String type = null;
	
	public RelocMSSqlInfo(String fullContent) {
		this.fullContent  = fullContent;
		initialization();
	}
	
	private void initialization() {
		if(fullContent.contains("=")) {
			source = fullContent.substring(0, fullContent.indexOf("="));
			target = fullContent.substring(fullContent.indexOf("=")+1);
			valid = true;
			// A quoted form overrides the first split: for "/db/a=b" d the plain split gives
			// source "/db/a and target b" d, while the match gives /db/a, b and type d. Greedy
			// groups put every '=' but the last into the source.
			String patternString = "\"(.*)=(.*)\" ([a-z]).*";

			Pattern pattern = Pattern.compile(patternString);
	          Matcher matcher = pattern.matcher(fullContent);
	          if (matcher.find())
	          {
	              source = matcher.group(1);
	              target = matcher.group(2);
	              type = matcher.group(3);
	          }
	          // Text after the last '/', or the whole source when none: /db/a gives a.
	          sourceItem = source.substring(source.lastIndexOf("/")+1);
	          targetItem = target;
		}
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}
	
	public String getType() {
		return type;
	}

	public String getSourceItem() {
		return sourceItem;
	}
	
	public String getTargetItem() {
		return targetItem;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	

}
