/*
 * Wraps one ContextLogger with its own level threshold and tags each logged entry through the
 * SLF4J MDC, with a message id under logMsgId and the level name under vadpLvl. Text passes
 * through ContextLogger.maskPassword before output. The L variants resolve an id to text through
 * Messages and drop text that matches the DO_NOT_LOG patterns; the W variants take text plus an
 * explicit id. handleException reports each distinct exception once and stores the exit message in
 * RuntimeState, which logFinalState later reads; any warning logged in between turns exit code 0
 * into 1 in that summary. MDC is per thread and log never removes logMsgId, so an id set by one
 * call stays for later calls on that thread until it is replaced.
 */
package de.dorrora.sesam.vadp.core.log;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.vadp.core.MainImpl;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;
import org.slf4j.MDC;

public final class Logger {

    /**
     * Banner width: texts of up to 86 characters are centred in a 90-character line of dashes, and
     * longer texts are logged unpadded.
     */
    private static final int MAX_HEADER_LOG_LINE_LENGTH = 90;

    private static final String DELIMETER = "-";
    /**
     * Matches a digit or space, then :dd:dd, then ':' or '#', as in '5:07:09:'; resolved message
     * text that contains such a run is dropped by isFiltered.
     */
    private static final Pattern DO_NOT_LOG = Pattern.compile("[0-9 ]:[0-9][0-9]:[0-9][0-9][:#]");
    /**
     * The wider form is two digits or spaces, :dd:dd, any one character, three digits, then ':' or
     * '#', as in '12:07:09.123#'.
     */
    private static final Pattern DO_NOT_LOG_2 = Pattern.compile("[0-9 ]{2}:[0-9]{2}:[0-9]{2}.[0-9]{3}[:#]");
    /**
     * align right-pads labels shorter than this with spaces so that the colons line up.
     */
    private static final int MAX_ALIGN_WIDTH = 35;


    private final ContextLogger logger;
    /**
     * Own threshold, checked in log after ContextLogger.isEnabled; entries whose level number is
     * greater than this level's number are dropped.
     */
    @Getter private SepLogLevel level = SepLogLevel.INFO;
    /**
     * While this thread is alive, ERROR entries without an id are tagged
     * Termination_signal_received instead of Error_System_Out.
     */
    @Setter private java.lang.Thread shutdownHookThread;
    /**
     * Holds the keys (class name plus message hash) of exceptions already reported by
     * handleException. It only grows, so this instance never logs the same kind and message twice.
     */
    private final List<String> exceptionsLogged = new ArrayList<>();
    /**
     * Set by every warn that passes ContextLogger.isEnabled, even if the own threshold then drops
     * the entry; logFinalState reads it to report exit code 1 instead of 0.
     */
    private boolean warningLogFlagSet;

    /**
     * The class argument is only asserted to be non-null; the wrapped logger is always created for
     * MainImpl, so all instances log under one category.
     */
    public Logger(final Class<?> clazz) {
        assert clazz != null;
        this.logger =  new ContextLogger(MainImpl.class);
    }

    /**
     * Replaces the threshold that log uses; the mapping from string to level is the one in
     * SepLogLevel.fromString.
     */
    public void setLevel(final String logLevel) {
        this.level = SepLogLevel.fromString(logLevel);
    }

    /**
     * Common sink for all level methods: it applies the threshold, fills in a default id if none
     * is set, then hands the masked message to ContextLogger.
     */
    public void log(final SepLogLevel level, final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        assert level != null;
        assert this.level != null;
        if (level.getNum() > this.getLevel().getNum())
            return;

        final String id = MDC.get("logMsgId");
        // An id already in MDC, whether from a W or L variant or from an earlier call on this
        // thread, wins over the defaults below.
        if (StringUtils.isBlank(id)) {
            if (level == SepLogLevel.WARN)
                MDC.put("logMsgId", MessageConstants.Warn_System_Out);
            else if (level == SepLogLevel.ERROR) {
                // Errors logged while the shutdown hook thread is running get the termination id.
                if (shutdownHookThread != null && shutdownHookThread.isAlive())
                    MDC.put("logMsgId", MessageConstants.Termination_signal_received);
                else
                    MDC.put("logMsgId", MessageConstants.Error_System_Out);
            } else
                MDC.put("logMsgId", MessageConstants.System_Out);
        }

        MDC.put("vadpLvl", level.getCustomName());
        // The masked message is wrapped in a SimpleMessage and the parameters go along separately;
        // the L and W variants pass null parameters because their text is already complete.
        logger.log(level, "", LogGroup.SUB, new SimpleMessage(logger.maskPassword(msg)), throwable, parameter);
    }

    /**
     * Puts the id into logMsgId before the lookup, so the id stays in MDC even when the text is
     * then dropped. It formats with String.format only when parameters are given, and it returns
     * null for blank ids or filtered text.
     */
    private String resolveMessageL(final String id, final boolean keepSbcMessages, final Object... parameter) {
        if (StringUtils.isBlank(id))
            return null;

        MDC.put("logMsgId", id);
        String text = Messages.get(id);
        if (ArrayUtils.isNotEmpty(parameter))
            text = String.format(text, parameter);

        // Filtered text is kept only when keepSbcMessages is true and the text contains lowercase
        // 'sbc' (the check is case-sensitive). For example, 'sbc 5:07:09: start' survives infoL
        // but is dropped by warnL.
        if (isFiltered(text) && (!keepSbcMessages || !Strings.CS.contains(text, "sbc")))
            return null;
        return text;
    }

    /**
     * Blank text never counts as filtered; otherwise a match of either pattern anywhere in the
     * text filters it.
     */
    private boolean isFiltered(final String s) {
        if (StringUtils.isBlank(s))
            return false;

        Matcher m = DO_NOT_LOG.matcher(s);
        Matcher m2 = DO_NOT_LOG_2.matcher(s);
        return m.find() || m2.find();
    }

    /**
     * Centres text between runs of dashes with one space on each side, and an odd remainder goes
     * to the left. For example, 'Final state' (11 characters) leaves 79 to fill: 40 on the left
     * (39 dashes and a space) and 39 on the right (a space and 38 dashes), 90 in total. Blank text
     * gives 45 plus 45 dashes with no spaces.
     */
    private void logHeadOrTail(String text, final boolean isTail) {
        if (StringUtils.isBlank(text))
            text = "";

        int length = StringUtils.length(text);

        StringBuilder sb = new StringBuilder();
        if (length > MAX_HEADER_LOG_LINE_LENGTH - 4) {
            sb.append(text);
        }
        else {
            int requiredLines = MAX_HEADER_LOG_LINE_LENGTH - length;
            int prelineCount = requiredLines / 2;
            int postlineCont = requiredLines / 2;
            if (requiredLines % 2 != 0)
                prelineCount++;

            for (int i = 0; i < prelineCount; i++) {
                if (i == prelineCount - 1 && length > 0)
                    sb.append(" ");
                else
                    sb.append(DELIMETER);
            }
            sb.append(text);
            for (int i = 0; i < postlineCont; i++) {
                if (i == 0 && length > 0)
                    sb.append(" ");
                else
                    sb.append(DELIMETER);
            }
        }

        String message = sb.toString();
        // Tails, and any banner that contains 'finished' or 'completed' (case-sensitive), get the
        // blank line before them; all other banners get it after.
        if (isTail || Strings.CS.containsAny(message, "finished", "completed")) {
            String logMsgId = MDC.get("logMsgId");
            // The blank line is logged without the saved id, which is put back before the banner
            // line so that the banner keeps it.
            MDC.put("logMsgId", null);
            info("");
            MDC.put("logMsgId", logMsgId);
            info(message);
        }
        else  {
            info(message);
            info("");
        }
    }

    public void head(final String text) {
        logHeadOrTail(text, false);
    }
    /**
     * WordUtils.capitalizeFully lowercases the rest of each word, so 'FINAL state' becomes 'Final
     * State'.
     */
    public void headCap(final String text) {
        logHeadOrTail(WordUtils.capitalizeFully(text), false);
    }
    /**
     * Logs nothing when the id is blank, when the id resolves to blank text, or when the text is
     * filtered.
     */
    public void headL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            head(text);
    }
    public void headLCap(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            headCap(text);
    }

    public void tail(final String text) {
        logHeadOrTail(text, true);
    }
    public void tailL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            tail(text);
    }

    public void info(final String text, final Object... parameter) {
        info(text, null, parameter);
    }
    /**
     * The only variant that passes keepSbcMessages as true, so filtered text that contains 'sbc'
     * still reaches INFO.
     */
    public void infoL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, true, parameter);
        if (StringUtils.isNotBlank(text))
            info(text, null, (Object[])null);
    }
    /**
     * Puts the given id in MDC first, so log keeps it instead of choosing a default.
     */
    public void infoW(final String text, final String id) {
        MDC.put("logMsgId", id);
        info(text, null, (Object[])null);
    }
    /**
     * Two gates apply: ContextLogger.isEnabled here, then the own threshold in log.
     */
    public void info(final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        if(!logger.isEnabled(SepLogLevel.INFO))
            return;

        log(SepLogLevel.INFO, msg, throwable, parameter);
    }

    public void warn(final String text, final Object... parameter) {
        warn(text, null, parameter);
    }
    public void warnL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            warn(text, null, (Object[])null);
    }
    public void warnW(final String text, final String id) {
        MDC.put("logMsgId", id);
        warn(text, null, (Object[])null);
    }
    public void warn(final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        if(!logger.isEnabled(SepLogLevel.WARN))
            return;
        // Set before log applies the own threshold, so a warning that the threshold drops still
        // counts in the final state.
        warningLogFlagSet = true;
        log(SepLogLevel.WARN, msg, throwable, parameter);
    }

    public void error(final String text, final Object... parameter) {
        error(text, null, parameter);
    }
    public void errorL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            error(text, null, (Object[])null);
    }
    /**
     * Same as the errorL above, but it attaches the throwable so that its stack trace is logged.
     */
    public void errorL(final String id, final Throwable throwable, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            error(text, throwable, (Object[])null);
    }
    public void errorW(final String text, final String id) {
        MDC.put("logMsgId", id);
        error(text, null, (Object[])null);
    }
    public void errorW(final String text, final Throwable throwable, final String id) {
        MDC.put("logMsgId", id);
        error(text, throwable, (Object[])null);
    }
    public void error(final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        if(!logger.isEnabled(SepLogLevel.ERROR))
            return;
        log(SepLogLevel.ERROR, msg, throwable, parameter);
    }

    public void debug(final String text, final Object... parameter) {
        debug(text, null, parameter);
    }
    public void debugL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            debug(text, null, (Object[])null);
    }
    public void debugW(final String text, final String id) {
        MDC.put("logMsgId", id);
        debug(text, null, (Object[])null);
    }
    public void debug(final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        if(!logger.isEnabled(SepLogLevel.DEBUG))
            return;
        log(SepLogLevel.DEBUG, msg, throwable, parameter);
    }

    public void trace(final String msg, final Object... parameter) {
        trace(msg, null, parameter);
    }
    public void traceL(final String id, final Object... parameter) {
        String text = resolveMessageL(id, false, parameter);
        if (StringUtils.isNotBlank(text))
            trace(text, null, (Object[])null);
    }
    public void trace(final String msg, final Throwable throwable, final Object... parameter) {
        assert this.logger != null;
        if(!logger.isEnabled(SepLogLevel.TRACE))
            return;
        log(SepLogLevel.TRACE, msg, throwable, parameter);
    }

    /**
     * Pads the part before the first colon to 35 characters, re-adds the colon and keeps the rest
     * as it is. For example, 'Size: 10' becomes 'Size', 31 spaces and ': 10', while 'Ready', which
     * has no colon, becomes 'Ready', 30 spaces and ':'. Labels of 35 characters or more are not
     * cut, and blank input is returned unchanged.
     */
    public String align(final String msg) {
        if (StringUtils.isBlank(msg))
            return msg;
        String m = msg;
        String r = null;

        if (Strings.CS.contains(m, ":")) {
            r = StringUtils.substringAfter(m, ':');
            m = StringUtils.trim(StringUtils.substringBefore(m, ':'));
        }
        if (StringUtils.length(m) < MAX_ALIGN_WIDTH)
            m += StringUtils.repeat(' ', MAX_ALIGN_WIDTH - StringUtils.length(m));

        return m + ":" + (StringUtils.isNotBlank(r) ? r : "");
    }

    /**
     * Reports an exception once. It unwraps one level of BufferException, skips repeats, stores
     * 'message [type]' as the exit message, and logs that at ERROR through the state's logger
     * under the chosen message id.
     */
    public void handleException(final RuntimeState runtimeState, final Exception exception) {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        if (exception == null)
            return;
        Exception e = exception;
        // Unwrap the cause of a buffer exception
        if (e instanceof BufferException && e.getCause() instanceof Exception)
            e = (Exception) exception.getCause();

        assert e != null;
        // The key is the simple class name, '@@' and the hash of the message; for example, an
        // IOException with 'disk full' gives 'IOException@@' plus that hash. All blank messages of
        // one class share a key.
        final String id = e.getClass().getSimpleName() + "@@" + (StringUtils.isNotBlank(e.getLocalizedMessage()) ? e.getLocalizedMessage().hashCode() : "".hashCode());
        if (CollectionUtils.containsAny(exceptionsLogged, id))
            return;

        exceptionsLogged.add(id);

        // An ExecutionException decides for itself; any other exception skips the trace only when
        // its message starts with 'Exit code from', ignoring case.
        boolean skipStackTrace = e instanceof ExecutionException ? ((ExecutionException)e).isSkipStackTrace()
                : Strings.CI.startsWith(e.getLocalizedMessage(), "Exit code from");
        String messageCode = e instanceof ExecutionException && StringUtils.isNotBlank(((ExecutionException)e).getMessageCode()) ? ((ExecutionException)e).getMessageCode() : MessageConstants.VM_Exception_P1;
        String type = e instanceof ExecutionException && StringUtils.isNotBlank(((ExecutionException)e).getType()) ? ((ExecutionException)e).getType() : e.getClass().getSimpleName();

        // A NullPointerException named in the message, or present as the direct cause, always
        // brings the stack trace back.
        if (skipStackTrace && (Strings.CS.contains(e.getLocalizedMessage(), "NullPointerException") || e.getCause() instanceof NullPointerException))
            skipStackTrace = false;
        // For example, 'disk full [IOException]'; a blank message gives 'Operation failed.
        // [IOException]'. For an unwrapped BufferException, the cause's message and type are used.
        runtimeState.getExitCodes().setMessage(MessageFormat.format("{0} [{1}]", StringUtils.isNotBlank(e.getLocalizedMessage()) ? e.getLocalizedMessage() : "Operation failed.", type));

        runtimeState.getLogger().info("");
        // The stack trace is attached only when it is not skipped, and errorW makes messageCode
        // the logMsgId of this entry.
        runtimeState.getLogger().errorW(runtimeState.getExitCodes().getMessage(), skipStackTrace ? null : e, messageCode);
    }

    /**
     * Summarises the run from the exit code and message held in RuntimeState, so a failure text
     * stored earlier by handleException appears here.
     */
    public void logFinalState(final RuntimeState runtimeState) {
        assert runtimeState != null;
        runtimeState.getLogger().info("");
        head("Final state");
        int exitCode = runtimeState.getExitCodes().getExitCode();
        String message = runtimeState.getExitCodes().getMessage();

        // A logged warning turns 0 into 1 only for this summary; the exit code in RuntimeState is
        // left unchanged.
        if (exitCode == 0 && warningLogFlagSet)
            exitCode = 1;

        // A code of 1 reads 'successful with warnings.', anything above 1 reads 'failed.', and
        // every other value reads 'successful.'.
        String state = "Operation " + (exitCode == 1 ? "successful with warnings." : exitCode > 1 ? "failed." : "successful.");

        // Failures log both lines at ERROR under VM_Exception_P1. Otherwise the message line is
        // skipped when blank, and both lines share the success id or the warnings id.
        if (exitCode > 1) {
            errorW(state, MessageConstants.VM_Exception_P1);
            errorW(message, MessageConstants.VM_Exception_P1);
        }
        else {
            infoW(state, exitCode == 1 ? MessageConstants.OPERATION_DONE_WITH_WARNINGS : MessageConstants.Operation_Successful);
            if (StringUtils.isNotBlank(message))
                infoW(message, exitCode == 1 ? MessageConstants.OPERATION_DONE_WITH_WARNINGS : MessageConstants.Operation_Successful);
        }

        // For example, 'Final exit code: 1' after a warning; as a tail, this line gets its blank
        // line before it.
        tail("Final exit code: " + exitCode);
        info("");
    }

}
