/*
 * Owns the Transport and a reader thread that splits incoming characters into lines. It also
 * creates and drives the PortWriter that sends queued lines out. Lines starting CLOCK: are put on
 * the writer's outgoing queue, so they are sent back to the port; all other lines go to the
 * MessagePump. The reader reads only while holding readLock, the writer writes only while holding
 * writeLock, and reconnect takes both before swapping streams. The ticker is restarted on each
 * full line, and its ReaderTick listener calls reconnect.
 */
package app.ble;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class PortReader implements Runnable {
    private MessagePump pump = null;
    private Transport connection = null;
    private java.io.BufferedReader input = null;
    protected java.io.PrintStream output = null;
    private Thread thread = null;
    volatile boolean running = false;
    protected volatile boolean connected = false;
    private PortWriter writer = null;

    private BoundedQueue buffer = null;
    private StringBuilder line = new StringBuilder();
    private PollListener readerTick = new ReaderTick(this);
    private final boolean alertOnFailure;

    /**
     * Plain flags, not locks: holders set them with compareAndSet and clear them with set(false).
     * PortWriter reads writeLock, connected and output directly.
     */
    protected AtomicBoolean readLock;
    protected AtomicBoolean writeLock;
    private PollTimer ticker;

    public PortReader(MessagePump msgs, BoundedQueue out, Transport port, long timeout, boolean showAlerts) throws java.io.IOException {
        pump = msgs;
        connection = port;
        buffer = out;
        alertOnFailure = showAlerts;
        // Streams are set up only if the transport is already connected; otherwise run calls
        // reconnect before reading.
        if (port.isConnected()) {
            InputStream in = port.getInputStream();
            OutputStream out2 = port.getOutputStream();
            input = new java.io.BufferedReader(new java.io.InputStreamReader(in));
            // A PrintStream without autoflush over a 32-byte buffer, so PortWriter flushes after
            // every write.
            output = new java.io.PrintStream(new java.io.BufferedOutputStream(out2, 32));
            connected = true;
        }

        readLock = new AtomicBoolean(false);
        writeLock = new AtomicBoolean(false);

        ticker = new PollTimer(readerTick, timeout);
        writer = new PortWriter(this, out, showAlerts);
        if (connected) {
            pump.postMessage("PORT_IS_OPEN");
        }
    }

    /**
     * synchronized keeps two reconnects from interleaving. It spins, yielding, until it holds both
     * flags, so neither thread touches a stream while it is closed and replaced. The flags are
     * released only at the end, whether connect succeeded or not.
     */
    public synchronized void reconnect() {
        boolean wasOpen = connected;
        boolean readLocked = readLock.compareAndSet(false, true);
        boolean writeLocked = writeLock.compareAndSet(false, true);
        while (!readLocked || !writeLocked) {
            if (!readLocked)
                readLocked = readLock.compareAndSet(false, true);
            if (!writeLocked)
                writeLocked = writeLock.compareAndSet(false, true);
            try {
                Thread.yield();
            } catch (Exception e) {
            }
        }
        connected = false;
        connection.close();
        if (output != null) {
            output.close();
        }
        if (input != null) {
            try {
                input.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // PORT_IS_CLOSED is posted only if a connection was actually up, so a failed retry doesn't
        // repeat it.
        if (wasOpen) {
            pump.postMessage("PORT_IS_CLOSED");
        }
        try {
            connection.connect();
            InputStream in = connection.getInputStream();
            OutputStream out2 = connection.getOutputStream();
            output = new java.io.PrintStream(new java.io.BufferedOutputStream(out2, 32));
            input = new java.io.BufferedReader(new java.io.InputStreamReader(in));
            connected = true;
        } catch (Exception e) {
            // On failure, connected stays false, and the reader loop keeps taking readLock but
            // reads nothing.
            if (alertOnFailure)
                pump.postMessage("Alert:Connection attempt failed");
            System.out.println(e.getMessage());
        }
        // The outgoing queue is cleared before PORT_IS_OPEN is posted. This drops lines queued for
        // the old connection but keeps anything queued in answer to the new one.
        buffer.clear();
        if (connected) {
            pump.postMessage("PORT_IS_OPEN");
        }
        readLock.set(false);
        writeLock.set(false);
    }

    public void start() {
        if (thread != null) {
            if (!thread.isAlive()) {
                thread = null;
            }
        }
        if (thread == null) {
            thread = new Thread(this);
            running = true;
            thread.start();
        }
    }

    /**
     * Stops the timer first so no reconnect starts during shutdown, and waits for the writer
     * thread to end. It then lets the read loop exit, and run does the closing.
     */
    public void stop() {
        ticker.stop();
        writer.stop();
        while (writer.isRunning()) {
            try {
                Thread.yield();
            } catch (Exception e) {
            }
        }
        running = false;
    }

    public boolean isRunning() {
        boolean result = false;
        if (thread != null) {
            result = thread.isAlive();
        }
        return (result);
    }

    @Override
    public void run() {
        if (!connected) {
            reconnect();
        }

        System.out.println("IOPortReader Started");
        writer.start();
        while (running) {
            try {
                // If reconnect holds readLock, the loop sleeps 2 ms and tries again instead of
                // waiting.
                if (readLock.compareAndSet(false, true)) {
                    try {
                        if (connected) {
                            // ready() is checked before each read so the loop never blocks inside
                            // read while holding readLock. CR and LF are both dropped and LF ends
                            // the line, so "LL:5\r\n" and "LL:5\n" both give "LL:5".
                            while (input.ready()) {
                                int i;
                                i = input.read();
                                char ch;
                                if (i != -1) {
                                    ch = (char) i;
                                    if (ch != '\n' && ch != '\r') {
                                        line.append(ch);
                                    }
                                    if (ch == '\n') {
                                        String s = line.toString();
                                        line.setLength(0);
                                        ticker.restart();
                                        if (s.startsWith("CLOCK:")) {
                                            buffer.offer(s);
                                        } else {
                                            pump.postMessage(s);
                                        }
                                        Thread.yield();
                                    }
                                }
                            }
                        }
                        readLock.set(false);
                    } catch (java.io.IOException ex) {
                        // Released before rethrowing so a reconnect waiting on the flag isn't left
                        // spinning.
                        readLock.set(false);
                        throw (ex);
                    }
                } else {
                    try {
                        Thread.sleep(2L);
                    } catch (InterruptedException e) {
                    }
                }
                Thread.yield();
            } catch (Exception e) {
                // Any exception ends the reader; a null message is replaced just so something is
                // printed.
                if (e.getMessage() == null) {
                    e = new Exception("Unknown Error Message");
                }
                System.out.println(e.getMessage());
                running = false;
            }
        }

        // Teardown mirrors stop: the timer is stopped before the streams are closed.
        // PORT_IS_CLOSED is posted even if the port was never connected.
        ticker.stop();
        writer.stop();
        while (writer.isRunning()) {
            try {
                Thread.yield();
            } catch (Exception e) {
            }
        }
        if (input != null) {
            try {
                input.close();
            } catch (java.io.IOException ex2) {
            }
        }
        if (output != null) {
            output.close();
        }
        connection.close();
        pump.postMessage("PORT_IS_CLOSED");
        System.out.println("IOPortReader Stopped");
    }
}
