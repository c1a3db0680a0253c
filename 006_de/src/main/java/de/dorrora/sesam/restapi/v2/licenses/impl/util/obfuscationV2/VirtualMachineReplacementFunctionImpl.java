package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides virtual machine search clause and increments a counter for each hit.<br>
 *
 * @see de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.StringReplacementFunction
 */
public class VirtualMachineReplacementFunctionImpl implements StringReplacementFunction{

    /**
     * Starts at zero; each apply hands out the next number, so reusing one instance keeps numbers
     * distinct.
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

        return "virtual_machine-";
    }
}
