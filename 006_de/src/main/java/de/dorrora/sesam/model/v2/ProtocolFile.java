package de.dorrora.sesam.model.v2;

/**
 * A window of a protocol file: the text read and the length of the file (for its caller
 * restapi.v2.RestoresServiceImpl.getProtocol).
 */
public class ProtocolFile {

    private final String content;

    private final long length;

    public ProtocolFile(String content, long length) {
        this.content = content;
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public long getLength() {
        return length;
    }
}
