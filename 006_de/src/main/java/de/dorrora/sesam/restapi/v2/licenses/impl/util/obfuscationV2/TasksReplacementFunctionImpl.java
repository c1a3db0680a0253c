package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides tasks search clause and increments a counter for each hit.<br>
 *
 * @see de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.StringReplacementFunction
 */
public class TasksReplacementFunctionImpl implements StringReplacementFunction{

    /**
     * Starts at zero, so the first task hit gets 1; reuse the instance to keep numbering
     * continuous.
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

        return "task-";
    }
}
