/* Stand-in for the Datecs printer SDK (com.datecs.api.printer): a plain printer that writes what it
 * is sent, as text, to the stream it was given, and keeps it for reading back. */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {
    private final InputStream in;
    private final OutputStream out;

    public ProtocolAdapter(InputStream in, OutputStream out) throws IOException {
        this.in = in;
        this.out = out;
    }

    /** The plain stand-in speaks no framing protocol. */
    public boolean isProtocolEnabled() {
        return false;
    }

    public Channel getChannel(int channel) throws IOException {
        return new Channel();
    }

    public InputStream getRawInputStream() {
        return in;
    }

    public OutputStream getRawOutputStream() {
        return out;
    }

    public void release() {
    }

    public class Channel {
        public InputStream getInputStream() {
            return in;
        }

        public OutputStream getOutputStream() {
            return out;
        }
    }
}
