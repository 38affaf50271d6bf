/*
 * Serves queued text lines as a byte-at-a-time input stream. send puts a string on a bounded
 * queue, and available and read take the next string only when the current one is used up. Each
 * taken string gets CRLF appended, and its chars are copied into an array that readPos steps
 * through. Both take methods are synchronized, since they share readPos, length and chars.
 */
package app.ble;

import java.io.InputStream;

public class LineInputStream extends InputStream {
    private BoundedQueue buffer = new BoundedQueue(40);

    private int readPos = 0;
    private int length = 0;
    private int[] chars = new int[1024];

    public LineInputStream() {
        super();
    }

    public boolean send(String line) {
        // A false result means the line was not queued and will never be read.
        boolean result = buffer.offer(line);
        if (!result)
            System.out.println("try_put(s) FAILED !!!");
        return result;
    }

    @Override
    public synchronized int available() {
        if (readPos == length) {
            String s = buffer.poll();
            readPos = 0;
            length = s != null ? s.length() : 0;
            // Only non-empty strings get CRLF, so an empty string yields no bytes rather than a
            // blank line. For example, "List" becomes six chars.
            if (length > 0) {
                s += "\r\n";
                length = s.length();
                for (int i = 0; i < length; i++) {
                    chars[i] = s.charAt(i);
                }
            }
        }
        return (length - readPos);
    }

    @Override
    public boolean markSupported() {
        return (false);
    }

    @Override
    public synchronized int read() {
        if (readPos == length) {
            String s = buffer.poll();
            if (s == null)
                s = "";
            readPos = 0;
            length = s.length();
            if (length > 0) {
                s += "\r\n";
                length = s.length();
                for (int i = 0; i < length; i++) {
                    chars[i] = s.charAt(i);
                }
            }
        }
        int result = -1;
        if (readPos < length) {
            result = chars[readPos];
            readPos++;
        }
        return (result);
    }
}
