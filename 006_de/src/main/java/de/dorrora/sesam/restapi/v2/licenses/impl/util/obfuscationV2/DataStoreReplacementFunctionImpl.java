package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides data store search clause and increments a counter for each hit.<br>
 *
 * @see de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.StringReplacementFunction
 */
public class DataStoreReplacementFunctionImpl implements StringReplacementFunction{

    /**
     * Starts at zero so numbering begins at 1; the atomic increment keeps numbers distinct across
     * threads.
     */
    private AtomicInteger counter =  new AtomicInteger(0);

    @Override
    public Integer apply() {

        return counter.addAndGet(1);
    }

    @Override
    public int length() {

        return String.valueOf(counter.get()).length();
    }

    @Override
    public String searchString() {

        return "data_store-";
    }
}
