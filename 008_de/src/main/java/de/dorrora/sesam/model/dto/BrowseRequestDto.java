/*
 * Carries the parameters of one browse request: the user, client and task type, the start path,
 * flags for listing all VMs, DCs and vApps, whether to show path elements, and optional VM and
 * file filters. It holds data only, so all checks and all use of these values happen in the
 * callers.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.restapi.dao.filter.BrowseFilter;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;

import java.io.Serializable;

public class BrowseRequestDto implements Serializable {
	private static final long serialVersionUID = 7524843308053116456L;

	/**
	 * All string and client fields start null, and nothing here checks that they are set before
	 * use.
	 */
	private String user = null;
	private Clients client = null;
	private String taskType = null;
	private String path = null;

	/**
	 * The boxed Booleans start as false, but their setters accept null, so callers of the getters
	 * should be ready for null.
	 */
	@Attributes(description = "Model.Dto.BrowseRequestDto.Description.FilterPath")
	@SesamField(shortFields = "p")
	private Boolean filterPath = false;
	private Boolean listAllVM = false;
	private Boolean listAllDC = false;
	private Boolean listAllVApps = false;

	/**
	 * This is a primitive, so it defaults to false and can never be null, unlike the boxed flags
	 * above.
	 */
	private boolean showPathElements;

	/**
	 * Both filters start null, and the getters pass them to callers unchanged.
	 */
	private VMFilter vmFilter = null;
	private BrowseFilter fileFilter = null;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Clients getClient() {
		return client;
	}

	public void setClient(Clients client) {
		this.client = client;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Boolean getFilterPath() {
		return filterPath;
	}

	public void setFilterPath(Boolean filterPath) {
		this.filterPath = filterPath;
	}

	public Boolean getListAllVM() {
		return listAllVM;
	}

	public void setListAllVM(Boolean listAllVM) {
		this.listAllVM = listAllVM;
	}

	public Boolean getListAllDC() {
		return listAllDC;
	}

	public void setListAllDC(Boolean listAllDC) {
		this.listAllDC = listAllDC;
	}

	public Boolean getListAllVApps() {
		return listAllVApps;
	}

	public void setListAllVApps(Boolean listAllVApps) {
		this.listAllVApps = listAllVApps;
	}

	public boolean isShowPathElements() {
		return showPathElements;
	}

	public void setShowPathElements(boolean showPathElements) {
		this.showPathElements = showPathElements;
	}

	public VMFilter getVmFilter() {
		return vmFilter;
	}

	public void setVmFilter(VMFilter vmFilter) {
		this.vmFilter = vmFilter;
	}

	public BrowseFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(BrowseFilter fileFilter) {
		this.fileFilter = fileFilter;
	}
}
