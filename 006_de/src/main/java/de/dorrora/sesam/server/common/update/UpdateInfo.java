/*
 * Holds the data that an update check sends back: a recommendation, brand information for both
 * client and server, the files to update and a message, with accessors generated by Lombok.
 */
package de.dorrora.sesam.server.common.update;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.update.UpdateRecommendation;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class UpdateInfo extends AbstractSerializableObject {

	/** Constant <code>serialVersionUID=-5062715033802985697L</code> */
	@JsonIgnore
	private static final long serialVersionUID = -5062715033802985697L;

	/**
	 * Unless set, the recommendation defaults to UPDATE_TO_WEB_UI.
	 */
	private UpdateRecommendation updateRecommendation = UpdateRecommendation.UPDATE_TO_WEB_UI;
	private BrandInfo clientBrandInfo;
	private BrandInfo serverBrandInfo;
	private List<String> filesToUpdate;
	private String message;
}
