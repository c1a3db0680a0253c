package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides client search clause and increments a counter for each hit.<br>
 *
 * @see de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.StringReplacementFunction
 */
public class ClientsReplacementFunctionImpl implements StringReplacementFunction{

    /**
     * Counter starts at zero, so the first hit is numbered 1; one instance numbers all hits of a
     * run.
     */
    private AtomicInteger counter =  new AtomicInteger(0);

    @Override
    public Integer apply() {

        return counter.addAndGet(1);
    }

    @Override
    public int length() {

        // Digit count of the last number handed out, e.g. 9 gives 1 and 10 gives 2.
        return String.valueOf(counter.get()).length();
    }

    @Override
    public String searchString() {

        return "client-";
    }
}
