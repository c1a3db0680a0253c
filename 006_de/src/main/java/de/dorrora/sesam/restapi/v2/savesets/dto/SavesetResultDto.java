/*
 * Carries the outcome of a saveset request as a Jackson-serialized object, and merges several such
 * results into lists for display. Jackson builds instances through the Lombok builder, whose
 * "with" setter prefix matches Jackson's default builder prefix. The static merge helper walks the
 * results in order and collects labels and results until it meets one holding a locked backup.
 * From then on it collects only locked backups. It then removes duplicates in place from the
 * caller's lists.
 */
package de.dorrora.sesam.restapi.v2.savesets.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with", builderClassName = "SavesetResultDtoBuilder")
@JsonDeserialize(builder = SavesetResultDto.SavesetResultDtoBuilder.class)
@Schema(description  = "Saveset result")
public class SavesetResultDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 6812099056933989715L;

    @Schema(description  = "The ID of the selected saveset.", example = "saveset1")
    private String selectedID;

    @Schema(description  = "Information message.", example = "Saveset.")
    private String infoMessage;

    @Schema(description  = "Information message key.", example = "LastSavesetOfTheTask")
    private String messageKey;

    @Schema(description  = "Locked Message.", example = "lockedMessage")
    private String lockedMessage;

    @Schema(description  = "If true, all savesets belonging to the respective backup are being deleted. If false, only\nthe given saveset is being deleted (and its corresponding dependencies).", example = "true")
    private Boolean isBackupChain;

    @Schema(description  = "List of all the savesets in the backup chain.", example = "savesetChain")
    private List<Results> savesetChain;

    @Schema(description  = "Any backup in the backup chain that is locked and therefore prevents deletion.", example = "lockedBackups")
    private List<Results> lockedBackups;

    @Schema(description  = "List of all the savesets in the backup group.", example = "groupResults")
    private List<Results> groupResults;

    @Schema(description  = "If the provided saveset is the result of a backup chain, contains all results in this chain.", example = "groupResultsSavesetChain")
    private List<Results> groupResultsSavesetChain;

    @Schema(description  = "The savesets that would be deleted", example = "resultLbls")
    private List<ResultLbls> resultLbls;

    @Schema(description  = "The savesets that would be deleted, if the complete saveset/backup chain should be\ndeleted.", example = "savesetChainLbls")
    private List<ResultLbls> savesetChainLbls;

    @Schema(description  = "The command result, if a command result has been provided.", example = "commandResult")
    private Results commandResult;

    @Schema(description  = "Contains all the information provided as input to this endpoint.", example = "infoDto")
    private SavesetInfoDto infoDto;

    @Schema(description  = "The name of the task.", example = "taskName")
    private String taskName;

    @Schema(description  = "The name of the data store.", example = "dataStoreName")
    private String datastore;

    @Schema(description  = "Flag to say if it is failed.", example = "true")
    private Boolean isFailed;

    /**
     * Returns true when any entry of lockedBackups or savesetChain has getLocked() equal to
     * Boolean.TRUE; a null list or a null locked flag counts as not locked.
     */
    @JsonIgnore
    public boolean containsAnyLockedBackup() {
        boolean isLockedBackup = lockedBackups != null
                                 && lockedBackups.stream().anyMatch(result -> Boolean.TRUE.equals(result.getLocked()));

        boolean isLockedBackupInSavesetChain = savesetChain != null
                                               && savesetChain
                                                       .stream()
                                                       .anyMatch(result -> Boolean.TRUE.equals(result.getLocked()));

        return isLockedBackup || isLockedBackupInSavesetChain;
    }

    /**
     * Appends to the three caller-owned lists rather than returning new ones, so they must be
     * non-null and mutable, and resultDtos must be non-null.
     */
    public static void fillSavesetListsToShow( List<SavesetResultDto> resultDtos,
                                               List<ResultLbls> allResultLbls,
                                               List<Results> allResults,
                                               List<Results> lockedBackups,
                                               boolean showSavesetChain ) {

        // Once set, this flag stays true for the rest of the loop, so every later entry takes the
        // else branch even if it has no lock. For entries A (unlocked), B (locked) and C
        // (unlocked), only A adds labels and results; B and C add only their locked backups.
        boolean foundLockedBackup = false;

        for (var resultDto : resultDtos) {

            if (!resultDto.containsAnyLockedBackup() && !foundLockedBackup) {

                // Plain labels are taken only when the chain is not shown; in chain mode the chain
                // labels below replace them.
                if (CollectionUtils.isNotEmpty(resultDto.getResultLbls()) && !showSavesetChain) {
                    allResultLbls.addAll(resultDto.getResultLbls());
                }

                // Group results are added in both modes; in chain mode the chain's group results
                // are added as well.
                if (CollectionUtils.isNotEmpty(resultDto.getGroupResults())) {
                    allResults.addAll(resultDto.getGroupResults());
                }

                if (showSavesetChain) {
                    if (CollectionUtils.isNotEmpty(resultDto.getSavesetChainLbls())) {
                        allResultLbls.addAll(resultDto.getSavesetChainLbls());
                    }

                    if (CollectionUtils.isNotEmpty(resultDto.getGroupResultsSavesetChain())) {
                        allResults.addAll(resultDto.getGroupResultsSavesetChain());
                    }
                }

                // The command result is a single Results object, so it is added on its own rather
                // than through addAll.
                if (resultDto.getCommandResult() != null) {
                    allResults.add(resultDto.getCommandResult());
                }
            } else {
                // Results from this entry are not collected, and neither are those from any later
                // entry.
                foundLockedBackup = true;

                // An entry may reach this branch only because of a locked savesetChain element or
                // an earlier flagged entry, so its lockedBackups list may be empty or null.
                if (CollectionUtils.isNotEmpty(resultDto.getLockedBackups())) {
                    lockedBackups.addAll(resultDto.getLockedBackups());
                }
            }
        }

        // Make lists distinct to avoid duplicates
        List<ResultLbls> distinctResultLbls = allResultLbls
                .stream()
                .distinct()
                .collect(Collectors.toList());
        // Clearing and refilling keeps the caller's list object. Duplicates are found by the
        // element types' equals, the first occurrence keeps its place, and entries already in the
        // list before the call are deduplicated too.
        allResultLbls.clear();
        allResultLbls.addAll(distinctResultLbls);

        List<Results> distinctResults = allResults
                .stream()
                .distinct()
                .collect(Collectors.toList());
        // Same in-place deduplication for results, where group results, chain results and command
        // results from several entries may coincide.
        allResults.clear();
        allResults.addAll(distinctResults);

        List<Results> distinctLockedBackups = lockedBackups
                .stream()
                .distinct()
                .collect(Collectors.toList());
        // Locked backups gathered from several entries may repeat, so they are deduplicated the
        // same way.
        lockedBackups.clear();
        lockedBackups.addAll(distinctLockedBackups);
    }

}
