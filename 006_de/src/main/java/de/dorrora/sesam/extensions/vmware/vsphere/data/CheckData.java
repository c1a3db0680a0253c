/*
 * Parses a check specification string into conditions and options. Text before a final bracket
 * holds '#'-separated conditions (powerstate, vmtoolsstate, ip), and the bracketed text holds
 * '#'-separated options (wait, timeout, onerror). Each token is split at its operator characters
 * into key and value, keys match case-insensitively, and unknown keys are skipped. The operator of
 * the last token read is kept as the operation, and toString returns the raw input.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.data;

import de.dorrora.sesam.common.core.VMException;

import inet.ipaddr.IPAddressString;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CheckData {
    
    private String input;
    private IPAddressString ip;
    private String powerState;
    private String vmToolsState;
    /**
     * Default timeout; a missing, negative or unparsable timeout option leaves it unchanged.
     */
    private int timeout = 120;
    private String onError;
    private boolean wait;
    private String operation;
    
    /**
     * A blank input leaves every other field at its default.
     */
    public CheckData(final String input) throws VMException {
        this.input = input;
        parse(input);
    }
    
    private void parse(final String parseString) throws VMException {
        if (StringUtils.isBlank(parseString)) {
            return;
        }
        
        StringTokenizer st;
        // Split into the part outside and the part inside the square brackets
        Pattern pattern = Pattern.compile("(.*)\\[(.*)\\]");
        Matcher matcher = pattern.matcher(parseString); 
        String out = null;
        String in = null;
        // The greedy first group splits at the last '[' that is followed by a ']'. For example,
        // "powerstate=on#ip=10~0~0~1[wait#timeout=60]" gives out "powerstate=on#ip=10~0~0~1" and
        // in "wait#timeout=60". Text after the final ']' is dropped, and without brackets
        // everything is condition text.
        if (matcher.find()) {
            out = matcher.group(1);
            in = matcher.group(2);
        }else {
            out = parseString;
        }
        
            String delimiter = "#";
            st = new StringTokenizer(out, delimiter);
            
            String op = new String();
            
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                String arg = null;
                String val = null;

                // Keeps only the operator characters, so "powerstate=on" yields "=" and is split
                // with it, as a regular expression, into "powerstate" and "on". "a=b=c" yields
                // "==", which does not split it into two parts, so that token is ignored.
                op = token.replaceAll("[^<>=%]","");
                String[] tokens;
                if (op != null) {
                    tokens = token.split(op);
                    // In this loop a key is set only together with its value, so the switch never
                    // sees a null value.
                    if (tokens.length == 2) {
                        arg = tokens[0];
                        val = tokens[1];
                    }
                } else {
                    arg = token;
                }


                if( token.matches("[<>=]") ) {
                    op += token;
                }

                if (StringUtils.isNotBlank(arg)) {
                    switch( arg.toLowerCase() ) {
                        case "powerstate":
                            setPowerState(val);
                            break;
                        case "vmtoolsstate":
                            setVmToolsState(val);
                            break;
                        case "ip":
                            val = StringUtils.replace(val, "~", ".");
                            IPAddressString ip = new IPAddressString(val);
                            assert(ip != null);
                            setIp(ip);
                            break;
                        default:
                            break;
                    }
                }
            }
            
            if (StringUtils.isNotBlank(in)) {
                delimiter = "#";
                st = new StringTokenizer(in, delimiter);
                
                op = new String();
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    
                    String arg = null;
                    String val = null;
                    // Unlike the condition loop, '%' is not an operator here. A token without an
                    // operator, or one whose split does not give two parts, such as "wait" or
                    // "timeout=", is taken whole as the key.
                    op = token.replaceAll("[^<>=]","");
                    if (StringUtils.isNotBlank(op)) {
                        String[] tokens = token.split(op);
                        if (tokens.length == 2) {
                            arg = tokens[0];
                            val = tokens[1];
                        }else {
                            arg = token;
                        }
                    }else {
                        arg = token;
                    }
                    
                    if (StringUtils.isNotBlank(arg)) {
                        switch (arg.toLowerCase()) {
                            case "wait":
                                // Any token whose key is wait turns waiting on; its value is not
                                // read.
                                setWait(true);
                                break;
                            case "timeout":
                                int timeout = -1;
                                try {
                                    if (val != null) {
                                        // Integer.decode also accepts hex, so "0x3C" gives 60.
                                        timeout = Integer.decode(val);
                                    }
                                } catch(NumberFormatException e) {}
                                if (timeout >= 0) {
                                    setTimeout(timeout);
                                }
                                break;
                            case "onerror":
                                setOnError(val);
                                break;
                            case "Running":
                                setPowerState(val);
                                break;
                            default:
                            break;
                        }
                    }
                }
            } 
            // Holds the operator characters of the last token read. These come from the bracket
            // options when that part is non-blank (empty if it has no tokens), otherwise from the
            // last condition, for example "=" for "powerstate=on".
            setOperation(op);
    }
    
    @Override
    public String toString() {
        return input;
    }

    public String getInput() {
        return input;
    }

    public IPAddressString getIp() {
        return ip;
    }

    public String getPowerState() {
        return powerState;
    }

    public String getVmToolsState() {
        return vmToolsState;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getOnError() {
        return onError;
    }

    public boolean isWait() {
        return wait;
    }

    public String getOperation() {
        return operation;
    }

    public void setInput( String input ) {
        this.input = input;
    }

    public void setIp( IPAddressString ip ) {
        this.ip = ip;
    }

    public void setPowerState( String powerState ) {
        this.powerState = powerState;
    }

    public void setVmToolsState( String vmToolsState ) {
        this.vmToolsState = vmToolsState;
    }

    public void setTimeout( int timeout ) {
        this.timeout = timeout;
    }

    public void setOnError( String onError ) {
        this.onError = onError;
    }

    public void setWait( boolean wait ) {
        this.wait = wait;
    }

    public void setOperation( String operation ) {
        this.operation = operation;
    }

    /**
     * Leaves every field at its default: timeout 120, wait false, the rest null.
     */
    public CheckData() {
        
    }
    
    
}
