/*
 * Lists the contents of a path on a client by running a remote "dir" command and turning each line
 * of its output into a LisInfo item. browse submits doBrowse to a lazily created fixed thread pool
 * and blocks until it finishes. The pool size comes from setMaxThreads, or 24 if unset, and cannot
 * change once the pool exists. doBrowse rewrites the path and backup type, calls the remote
 * access, skips noise lines, turns error lines into deduplicated error items, and finishes with
 * postProcessItems, which subclasses may override and which by default applies filterItems. Empty
 * results come back as null rather than an empty list.
 */
package de.dorrora.sesam.buffer.generic.connection;

import static de.dorrora.sesam.common.text.TextUtils.normalizeSpecial;
import static org.apache.commons.lang3.Strings.CI;
import static org.apache.commons.lang3.Strings.CS;

import de.dorrora.sesam.buffer.core.browser.BrowserItemFilterDelegate;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferExternalBrowser;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferItemFilterDelegate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.impl.RemoteAccessNew;
import de.dorrora.sesam.exec.core.impl.StaticRemoteAccessInstanceHolder;
import de.dorrora.sesam.model.core.AbstractAdaptable;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implementation for an external browser
 */
public abstract class AbstractBufferExternalBrowser extends AbstractAdaptable implements IBufferExternalBrowser {

    /**
     * One delegate is shared by every browser instance. filterItems applies it as its last step.
     */
    private static final IBufferItemFilterDelegate filterDelegate = new BrowserItemFilterDelegate();
    /**
     * Created on first use by getRemoteAccess through doCreateRemoteAccessInstance, then reused
     * for every browse.
     */
    private RemoteAccessNew remoteAccess;
    /**
     * Null means the default of 24 threads is used when the pool is built.
     */
    private Integer maxThreads;
    /**
     * Built on the first getExecutorService call. A later setMaxThreads does not resize an
     * existing pool.
     */
    private ExecutorService executor;

    /**
     * Sets the maximum number of threads that should be used for browsing
     *
     * @param maxThreads
     */
    public final void setMaxThreads(Integer maxThreads) {
        // Null is accepted and restores the default. Zero or a negative value throws, because a
        // fixed pool needs at least one thread.
        if (maxThreads != null && maxThreads <= 0) {
            throw new IllegalArgumentException("maxThreads must be greater than zero");
        }
        this.maxThreads = maxThreads;
    }

    /**
     * Return an internal executor service for the browser
     *
     * @return ExecutorService
     */
    protected final ExecutorService getExecutorService() {
        if (executor == null) {
            // The local variable shadows the field; it falls back to 24 when the field is null.
            int maxThreads = this.maxThreads != null ? this.maxThreads : 24;
            executor = Executors.newFixedThreadPool(maxThreads);
        }
        assert executor != null;
        return executor;
    }

    /**
     * The remote access instance
     *
     * @return RemoteAccess
     */
    protected RemoteAccessNew getRemoteAccess() {
        if (remoteAccess == null) {
            // Subclasses can override doCreateRemoteAccessInstance to supply another instance. The
            // result is kept for the rest of the browser's life.
            remoteAccess = doCreateRemoteAccessInstance();
        }
        assert remoteAccess != null;
        return remoteAccess;
    }

    /**
     * Creates the remote access instance. using the provided method
     *
     * @return RemoteAccess
     */
    protected RemoteAccessNew doCreateRemoteAccessInstance() {
        // Prefers the shared static instance when one has been set, and otherwise builds a new
        // one.
        return StaticRemoteAccessInstanceHolder.remoteAccessInstance != null ?
                StaticRemoteAccessInstanceHolder.remoteAccessInstance : new RemoteAccessNew(true);
    }

    /**
     * Builds an item from a one-line listing in the same quoted-path form that regular output
     * lines start with. The path and message must not be blank, and the item's first constructor
     * argument is null.
     */
    public final LisInfo makeErrorItem(final String path, final String message, final String clientName) {
        assert StringUtils.isNotBlank(path);
        assert StringUtils.isNotBlank(message);

        // The message is trimmed, each ..". sequence becomes a period, and every double quote is
        // removed so it cannot break the quoting. For example, path /a and message Access "x"
        // denied give "/a" fE - - - - 0 - ,msg=Access x denied.
        String data = "\"" + path + "\" fE - - - - 0 - ,msg=" + CS.remove(CS.replace(StringUtils.trim(message), "..\".", "."), "\"");

        //TODO parse the error message in order to provide better and more detailed information to the user
        return new LisInfo(null, data, clientName);
    }

    @Override
    public final List<LisInfo> browse(final IBrowsableEntity entity, final BrowserPathDetails details, final BrowserFilter filter) {
        assert entity != null;
        assert details != null;
        assert filter != null;

        ExecutorService executor = getExecutorService();
        assert executor != null;

        // The caller waits on the future, so the pool bounds how many browse calls on this browser
        // run at once, not the work within one call.
        Future<List<LisInfo>> future = executor.submit(() -> doBrowse(entity, details, filter));
        assert future != null;

        List<LisInfo> items = null;
        try {
            // If doBrowse throws or the wait is interrupted, items stays null and the method
            // returns null.
            items = future.get();
        } catch (ExecutionException | InterruptedException e) {
        }

        // Keeps the contract that no items means null, never an empty list.
        return CollectionUtils.isNotEmpty(items) ? items : null;
    }

    /**
     * Errors from the remote call or in its output become items rather than exceptions. The result
     * is null when nothing is left after post-processing.
     */
    private List<LisInfo> doBrowse(final IBrowsableEntity entity, final BrowserPathDetails details, final BrowserFilter filter) {
        assert entity != null;
        assert details != null;
        assert filter != null;

        List<LisInfo> items = new ArrayList<>();

        // Flags that are null count as false.
        boolean isRestoreMode = Boolean.TRUE.equals(filter.getRestoreMode());
        boolean isRecursive = Boolean.TRUE.equals(filter.getRecursive());
        String backupType = details.getBackupType() != null ? details.getBackupType().toString() : null;

        String additionalOptions = null;
        // Disk-free mode passes the extra option df to the remote command.
        if (Boolean.TRUE.equals(filter.getDiskFreeMode())) {
            additionalOptions = "df";
        }

        String path = details.getPath();
        // UNC-style paths get a NETWORK: prefix. For example, \\srv\share becomes //srv\share and
        // then NETWORK:srv\share, and //srv/share becomes NETWORK:srv/share.
        if (CS.startsWithAny(path, "\\\\", "//")) {
            path = CS.replace(path, "\\\\", "//").replace("//", "NETWORK:");
        }

        // Some backup type names map to shorter path prefixes: OpenNebula to ONE, KVM-QEMU to KVM
        // and Azure-VM to AZURE. Any other type is used unchanged.
        String prefix = backupType;
        if (CS.equals(backupType, "OpenNebula")) {
            prefix = "ONE";
        } else if (CS.equals(backupType, "KVM-QEMU")) {
            prefix = "KVM";
        } else if (CS.equals(backupType, "Azure-VM")) {
            prefix = "AZURE";
        }
        // In VM-only mode the prefix is prepended to the original details path unless that path
        // already has it, which also replaces any NETWORK: rewrite. For example, KVM-QEMU with
        // path / gives KVM:/, and the trailing slash is cut to leave KVM:.
        if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly()) && StringUtils.isNotBlank(prefix)
                && !CS.startsWith(details.getPath(), prefix + ":")) {
            path = prefix + ":" + details.getPath();
            if (CS.endsWith(path, ":/")) {
                path = StringUtils.substring(path, 0, StringUtils.length(path) - 1);
            }
        }

        // When the path already carries the prefix, the path conveys the type, so no separate
        // backup type is sent. With a null prefix the test compares against the text null:.
        if (CS.startsWith(path, prefix + ":")) {
            backupType = null;
        }

        ArrayList<String> options = new ArrayList<String>();
        if (isRecursive) {
            options.add("recursive");
        }
        if (isRestoreMode) {
            options.add("restore");
        }
        // The text before the first colon, or the whole path if there is no colon, is looked up as
        // a backup type. Virtual types add the details option.
        if (BackupType.fromString(StringUtils.substringBefore(path, ":")).isVirtual()) {
            options.add("details");
        }
        // Options are comma-joined, for example recursive,restore. With no options, null is sent.
        String option = CollectionUtils.isNotEmpty(options) ? Joiner.on(',').join(options) : null;

        List<String> taskSources = new ArrayList<>();
        ExeInfo exeInfo = null;
        try {
            // On a ServiceException an error item is added for the path, or for / when the path is
            // blank. exeInfo then stays null, so only that item reaches post-processing.
            exeInfo = getRemoteAccess().executeSMSho(true, "dir", filter.getTaskName(), filter.getSavesetId(), backupType,
                    filter.getBackupTypeOptions(), option, entity.getName(), path, null, null, filter.getCredentialsId(), additionalOptions);
        } catch (ServiceException e) {
            items.add(makeErrorItem(StringUtils.isNotBlank(path) ? path : "/", e.getLongMessage(), entity.getName()));
        }

        if (exeInfo != null) {
            String retVal = StringUtils.isNotBlank(exeInfo.getRetVal()) ? exeInfo.getRetVal() : "";

            // At the root of a vCenter or ESX entity, a synthetic /VMware vSphere: entry line is
            // put in front of the output unless the output already contains that text.
            if (CS.equals(path, "/")
                    && !CS.containsAny(retVal, "VMware vSphere:")
                    && (VmServerType.V_CENTER.equals(entity.getVmServerType())
                    || VmServerType.ESX_SERVER.equals(entity.getVmServerType())
                    || OperatingSystemType.ESX_SERVER.equals(entity.getOperatingSystemType()))
            ) {
                retVal = "\"/VMware vSphere:\" d_ - - - - 0 - ,\n" + retVal;
            }

            // For NetWare entities or paths starting with /NetWare (any case), every kept item
            // gets the browsed path as its parent path.
            boolean prefixWithParentPath = OperatingSystemType.NETWARE.equals(entity.getOperatingSystemType()) || CI.startsWith(path, "/NetWare");
            List<String> seenErrors = new ArrayList<>();
            // Both CR and LF split lines, and StringTokenizer returns no empty tokens.
            // Whitespace-only lines can still arrive.
            StringTokenizer st = new StringTokenizer(StringUtils.isNotBlank(retVal) ? retVal : "", "\n\r");
            while (st.hasMoreTokens()) {
                String line = st.nextToken();

                // Lines skipped here: a bare traceback header, the all-local-file-systems entry in
                // its localized or English label, lines ending with the scz-1007 failure text, and
                // unquoted non-error lines outside mount-point mode. In mount-point mode, lines
                // starting with ID= or STATUS= and blank lines are also skipped.
                if (CI.equals(StringUtils.trim(line), "Traceback (most recent call last):")
                        || CS.startsWith(line, "\"/all:\" dm ") && CS.containsAny(line,
                        "," + I18n.get("BrowserMethods.Label.AllLocalFileSystems"),
                        ",All local file systems")
                        || CS.endsWith(line, "scz-1007: Error:    Operation failed")
                        || StringUtils.isNotBlank(line) && !CS.startsWith(line, "\"")
                        && !Boolean.TRUE.equals(filter.getIncludeMountPointsOnly())
                        && !CS.containsAny(line,
                        "STATUS=ERROR MSG=",
                        "MSG=Error:",
                        ": Error: ",
                        "Traceback ")
                        || StringUtils.isNotBlank(line)
                        && Boolean.TRUE.equals(filter.getIncludeMountPointsOnly())
                        && CS.startsWithAny(line, "ID=", "STATUS=")
                        || StringUtils.isBlank(line)
                        && Boolean.TRUE.equals(filter.getIncludeMountPointsOnly())) {
                    continue;
                }

                LisInfo item = null;
                // The message is taken from after the first marker found, checked in this order:
                // STATUS=ERROR MSG=, MSG=Error:, Traceback (which keeps the word), then : Error:.
                if (CS.containsAny(line,
                        "STATUS=ERROR MSG=",
                        "MSG=Error:",
                        ": Error: ",
                        "Traceback ")) {

                    String errorMsg = "";
                    if (CS.contains(line, "STATUS=ERROR MSG=")) {
                        errorMsg = StringUtils.substringAfter(line, "STATUS=ERROR MSG=");
                    } else if (CS.contains(line, "MSG=Error:")) {
                        errorMsg = StringUtils.substringAfter(line, "MSG=Error:");
                    } else if (CS.contains(line, "Traceback ")) {
                        errorMsg = "Traceback " + StringUtils.substringAfter(line, "Traceback ");
                    } else {
                        errorMsg = StringUtils.substringAfter(line, ": Error:");
                    }

                    int idx = StringUtils.indexOfAny(errorMsg, new char[]{'\r', '\n'});
                    if (idx > 0) {
                        errorMsg = StringUtils.substring(errorMsg, 0, idx);
                    }

                    errorMsg = StringUtils.trim(errorMsg);
                    // WIN32 API errors from GetFileInfoByName are dropped by clearing the message,
                    // so they produce no item.
                    if (CS.startsWith(errorMsg, "GetFileInfoByName")
                            && CS.contains(errorMsg, "returned WIN32 API error:")) {
                        errorMsg = null;
                    }

                    // seenErrors lives for one call only, so a message repeated on several lines
                    // yields a single error item.
                    if (StringUtils.isNotBlank(errorMsg)
                            && !CollectionUtils.containsAny(seenErrors, errorMsg)
                    ) {
                        seenErrors.add(errorMsg);
                        item = makeErrorItem(path, errorMsg, entity != null && StringUtils.isNotBlank(entity.getName()) ? entity.getName() : null);
                        assert item != null;
                    }
                } else {
                    // Regular list entry
                    item = new LisInfo("", StringUtils.trim(line), entity.getName());
                }

                // Drops lines that produced no item and items whose parsed name and path are both
                // blank.
                if (item != null && StringUtils.isBlank(item.getName()) && StringUtils.isBlank(item.getPath())
                        || item == null) {
                    continue;
                }

                item.setPrefixWithClient(filter.getPrefixWithClient());
                item.setBackupType(details.getBackupType());

                // The item keeps its own parent path only when it already equals the browsed path.
                if (prefixWithParentPath && !CS.equalsAny(item.getParentPath(), path)) {
                    item.setParentPath(path);
                }

                // In VM-only mode, only items typed dv, fv, db or fE are kept.
                if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())
                        && !CS.equalsAny(item.getType(), "dv", "fv", "db", "fE")) {
                    continue;
                }

                // Distinct names of kept items are collected for postProcessItems. In other modes
                // that list stays empty.
                if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())
                        && !taskSources.contains(item.getName())) {
                    taskSources.add(item.getName());
                }

                items.add(item);
            }
        }

        // This is the subclass hook; by default it only runs filterItems.
        items = postProcessItems(items, details, filter, taskSources);

        return CollectionUtils.isNotEmpty(items) ? items : null;
    }

    /**
     * The default ignores taskSources. Overriders receive the distinct item names gathered in
     * VM-only mode.
     */
    protected List<LisInfo> postProcessItems(final List<LisInfo> items, final BrowserPathDetails details, final BrowserFilter filter, final List<String> taskSources) {
        return filterItems(items, details, filter);
    }

    public final List<LisInfo> filterItems(List<LisInfo> items, final BrowserPathDetails details, final BrowserFilter filter) {
        assert details != null;
        assert filter != null;

        // Regex filtering runs only when there are items and at least one of the four filters is
        // still non-blank after normalizeSpecial.
        if (CollectionUtils.isNotEmpty(items)
                && (StringUtils.isNotBlank(normalizeSpecial(filter.getNameRegexIncludeFilter()))
                || StringUtils.isNotBlank(normalizeSpecial(filter.getNameRegexExcludeFilter()))
                || StringUtils.isNotBlank(normalizeSpecial(filter.getItemTypeRegexIncludeFilter()))
                || StringUtils.isNotBlank(normalizeSpecial(filter.getAttributeRegexIncludeFilter())))
        ) {
            // String.matches must match the whole value. Name include keeps items whose normalized
            // name matches. Name exclude drops matching names but keeps unnamed items. Type
            // include needs a non-blank matching type. Each pattern first loses its surrounding
            // single quotes, so 'foo.*' becomes foo.*.
            items = items.stream()
                    .filter(i -> !(StringUtils.isNotBlank(normalizeSpecial(filter.getNameRegexIncludeFilter()))) ||
                            StringUtils.isNotBlank(i.getNormalizedName())
                                    && i.getNormalizedName().matches(normalizeRegexIncludeFilter(filter.getNameRegexIncludeFilter()))
                    )
                    .filter(i -> !(StringUtils.isNotBlank(normalizeSpecial(filter.getNameRegexExcludeFilter()))) ||
                            !StringUtils.isNotBlank(i.getNormalizedName())
                                    || !i.getNormalizedName().matches(normalizeRegexIncludeFilter(filter.getNameRegexExcludeFilter()))
                    )
                    .filter(i -> !(StringUtils.isNotBlank(normalizeSpecial(filter.getItemTypeRegexIncludeFilter()))) ||
                            StringUtils.isNotBlank(i.getType())
                                    && i.getType().matches(normalizeRegexIncludeFilter(filter.getItemTypeRegexIncludeFilter()))
                    )
                    .filter(i -> {
                        boolean matches = true;
                        // The raw filter is checked for a NOT(...) wrapper, which inverts the
                        // result. The rest is split at the first = or : into a key pattern and a
                        // value pattern, and a blank side matches anything. For example, size=1.*
                        // passes an item that has a pair with key size and value 100.
                        if (StringUtils.isNotBlank(normalizeSpecial(filter.getAttributeRegexIncludeFilter()))) {
                            List<LisInfoKeyValuePair> pairs = i.getKeyValuePairs();
                            if (CollectionUtils.isNotEmpty(pairs)) {
                                String f = filter.getAttributeRegexIncludeFilter();
                                boolean negate = CS.startsWith(f, "NOT(") && CS.endsWith(f, ")");
                                if (negate) {
                                    f = CS.removeEnd(CS.removeStart(f, "NOT("), ")");
                                }
                                String[] parts = StringUtils.split(normalizeRegexIncludeFilter(f), "=:", 2);
                                String keyFilter = ArrayUtils.getLength(parts) > 0 ? parts[0] : null;
                                String valueFilter = ArrayUtils.getLength(parts) > 1 ? parts[1] : null;
                                matches = negate != pairs.stream()
                                        .filter(p -> StringUtils.isBlank(keyFilter)
                                                || StringUtils.isNotBlank(p.getKey())
                                                && p.getKey().matches(keyFilter)
                                        )
                                        .anyMatch(p -> StringUtils.isBlank(valueFilter)
                                                || StringUtils.isNotBlank(p.getValue()) &&
                                                p.getValue().matches(valueFilter)
                                        );
                                // This branch is reached exactly when no key-value pair matched,
                                // in both plain and negated mode. The attribute pairs are then
                                // tested the same way, and if there are none the first result
                                // stands.
                                if (matches == negate) {
                                    List<LisInfoKeyValuePair> attributes = i.getAttributesAsKeyValuePairs();
                                    if (CollectionUtils.isNotEmpty(attributes)) {
                                        matches = negate != attributes.stream()
                                                .filter(p -> StringUtils.isBlank(keyFilter)
                                                        || StringUtils.isNotBlank(p.getKey())
                                                        && p.getKey().matches(keyFilter)
                                                )
                                                .anyMatch(p -> StringUtils.isBlank(valueFilter)
                                                        || StringUtils.isNotBlank(p.getValue()) &&
                                                        p.getValue().matches(valueFilter)
                                                );
                                    }
                                }
                            } else {
                                // Items with no key-value pairs fail the attribute filter, even
                                // when it is wrapped in NOT(...).
                                matches = false;
                            }
                        }

                        return matches;
                    })
                    .collect(Collectors.toList());
        }

        if (CollectionUtils.isNotEmpty(items)) {
            // The shared delegate applies its own rules last, and runs even when no regex filter
            // was set.
            items = filterDelegate.filterItems(items, filter);
        }
        return items;
    }

    private String normalizeRegexIncludeFilter(final String filter) {
        // After normalizeSpecial, one trailing and then one leading single quote are removed and
        // the result is trimmed, so 'a.*' gives a.*.
        return StringUtils.trim(CS.removeStart(CS.removeEnd(normalizeSpecial(filter), "'"), "'"));
    }
}
