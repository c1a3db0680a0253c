/*
 * Collects VMDK paths to exclude or include, parsing exclude input on commas and include input
 * before each " [" datastore prefix, then renders either list as one comma-joined string. Entries
 * accumulate across calls and are never removed.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class VMDKManager {

        private final List<String> exclude = new ArrayList<>();
        private final List<String> include = new ArrayList<>();
        
        public void addExcludeVMDK(String vmdks) {
        	List<String> items = new ArrayList<>();
        	if (StringUtils.isNotBlank(vmdks)) {
        		// A path that itself contains a comma is cut into separate entries here.
        		String[] candidates = vmdks.split(",");
        		if (ArrayUtils.isNotEmpty(candidates)) {
        			items.addAll(List.of(candidates));
        		}
        	}
        	if (CollectionUtils.isNotEmpty(items)) {
        		exclude.addAll(items);
        	}
        }
        
        public void addIncludeVMDK(String vmdks) {
        	List<String> items = new ArrayList<>();
        	if (StringUtils.isNotBlank(vmdks)) {
        		// paths look like "[datastore] dir/disk.vmdk", so split before each " [" and restore the bracket
        		String[] candidates = vmdks.split(" \\[");
        		if (ArrayUtils.isNotEmpty(candidates)) {
        			// Example: "[ds1] a.vmdk [ds2] b.vmdk" splits into "[ds1] a.vmdk" and "ds2]
        			// b.vmdk"; removeStart drops the first bracket, so each entry gets exactly one
        			// "[" back.
        			List.of(candidates).forEach(c -> items.add("[" + StringUtils.removeStart(c, "[")));
        		}
        	}
        	if (CollectionUtils.isNotEmpty(items)) {
        		include.addAll(items);
        	}
        }

		public List<String> getExclude() {
			// Returns the live list, so caller changes affect later builds.
			return exclude;
		}
		
		public String buildExcludeList() {
			return buildList(exclude);
		}
		
		public String buildIncludeList() {
			return buildList(include);
		}

		private String buildList(List<String> list) {
			StringBuilder sb = new StringBuilder();
			Iterator<String> it = list.iterator();
			while (it.hasNext()) {
				// Entries are stored encoded and decoded only here. An empty list yields "".
				String elem = VMUtilities.urlDecode(it.next());
				elem = elem.replaceAll("\"", "");
				sb.append(elem);
				if (it.hasNext()) {
					sb.append(",");
				}
			}
			return sb.toString();
		}
}
