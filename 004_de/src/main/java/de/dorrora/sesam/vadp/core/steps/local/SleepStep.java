/*
 * Pauses the run for the whole number of seconds given in the step's configuration. A blank
 * configuration fails with an ExecutionException. A non-numeric, zero or negative value is only
 * logged, and the step does nothing. An interrupt during the pause ends it early and is reported
 * by clearing the continue signal, not by throwing.
 */
package de.dorrora.sesam.vadp.core.steps.local;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.stepper.AbstractStep;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
public class SleepStep extends AbstractStep {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return "sleep";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayTitle() {
        return "Sleep";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {

        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert runtimeState.getSignals() != null;

        //
        // 0. check the action parameter
        //
        if (StringUtils.isBlank(getConfiguration())) {
            throw new ExecutionException("Sleep action parameter not defined.", true);
        }

        // The value stays 0 when parsing fails, so "abc" and "-5" both take the skip branch.
        long sleep = 0;
        try {
            sleep = Long.parseLong(getConfiguration());
        } catch (final NumberFormatException e) {}
        if (sleep <= 0) {
            runtimeState.getLogger().info("Invalid number of seconds (" + getConfiguration() + ") to sleep. Skip sleep action.");
        } else {
            runtimeState.getLogger().info("Going to sleep for " + sleep + " seconds.");
            try {
                // Seconds become milliseconds, so a configuration of "30" sleeps 30000 ms.
                Thread.sleep(sleep * 1000);
            } catch (final InterruptedException e) {
                runtimeState.getSignals().setContinueSignal(false);
            }
        }
    }
}
