package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A virtual machine folder of a vSphere server: its name and the folder names from the top
 * folder down to it.
 */
@Getter
@Setter
@NoArgsConstructor
public class VMFolderDto implements Serializable {

	private static final long serialVersionUID = 1L;

	// null entries and entries without a name sort first
	@JsonIgnore
	private static final Comparator<VMFolderDto> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null || o1.getName() == null) {
			return (o2 == null || o2.getName() == null) ? 0 : -1;
		}
		if (o2 == null || o2.getName() == null) {
			return 1;
		}
		return o1.getName().compareTo(o2.getName());
	};

	@JsonIgnore
	public static Comparator<VMFolderDto> sorter() {
		return comparator;
	}

	private String name;

	private List<String> path;
}
