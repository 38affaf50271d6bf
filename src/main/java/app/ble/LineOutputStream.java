/*
 * Collects written bytes into text lines and hands each finished line to a LineListener. Each byte
 * is taken as one char, and carriage returns and NULs are dropped. A newline delivers the
 * collected text and clears it. Bytes after the last newline wait in the builder.
 */
package app.ble;

import java.io.OutputStream;

public class LineOutputStream extends OutputStream {

    private StringBuilder line = new StringBuilder();
    private LineListener listener;

    public LineOutputStream(LineListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(int b) {
        char ch = (char) (b & 0xFF);
        switch (ch) {
            case '\r':
            case '\0':
                // ignore control characters
                break;
            case '\n':
                // deliver line on EOL
                String s = line.toString();
                // Cleared before the callback, so a listener that writes back into this stream
                // starts a fresh line.
                line.setLength(0);
                listener.accept(s);
                break;
            default:
                // other characters simply accumulate
                line.append(ch);
                break;
        }
    }

    @Override
    public void write(byte[] b) {
        int i;
        for (i = 0; i < b.length; i++)
            write(b[i]);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off + len > b.length)
            throw new IndexOutOfBoundsException();
        for (int i = off; i < off + len; i++)
            write(b[i]);
    }
}
