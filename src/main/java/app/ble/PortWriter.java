/*
 * Runs the thread that takes lines from the outgoing queue, prints each one to the PortReader's
 * output stream and flushes at once. It writes only while holding the reader's writeLock and while
 * connected; otherwise the line is kept and retried every 2 ms. The ticker is restarted after
 * every sent line, and its WriterTick listener calls flushNul.
 */
package app.ble;

class PortWriter implements Runnable {
    private PortReader reader = null;
    private Thread thread = null;
    volatile boolean running = false;

    private PollTimer ticker;
    private PollListener writerTick = new WriterTick(this);
    private BoundedQueue buffer;

    public PortWriter(PortReader ior, BoundedQueue out, boolean alerts) {
        reader = ior;
        buffer = out;
        ticker = new PollTimer(writerTick, 0);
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

    public void stop() {
        ticker.stop();
        running = false;
        // The empty string wakes a thread blocked in take; run then sees that running is false and
        // discards it unsent.
        buffer.offer("");
    }

    public boolean isRunning() {
        boolean result = false;
        if (thread != null) {
            result = thread.isAlive();
        }
        return (result);
    }

    public void flushNul() {
        // Gives up at once if writeLock is held rather than waiting; otherwise it prints a single
        // NUL char and flushes.
        if (reader.writeLock.compareAndSet(false, true)) {
            if (reader.connected) {
                reader.output.print((char) 0);
                reader.output.flush();
            }
            reader.writeLock.set(false);
        }
    }

    @Override
    public void run() {
        System.out.println("IOPortWriter Started");
        String line = null;
        while (running) {
            try {
                // take next line if none pending
                if (line == null)
                    line = buffer.take();

                // put it out if running
                if (running) {
                    // A line already taken is held in line, outside the queue, so reconnect's
                    // buffer.clear does not drop it; it is sent once the connection is back.
                    if (reader.writeLock.compareAndSet(false, true)) {
                        if (reader.connected) {
                            reader.output.println(line);
                            reader.output.flush();
                            ticker.restart();
                            // signal line was sent
                            line = null;
                        }
                        reader.writeLock.set(false);
                    }
                    // if line was not sent (connection was down or writeLock held), sleep 2 ms
                    if (line != null) {
                        try {
                            Thread.sleep(2L);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                Thread.yield();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                running = false;
            }
        }
        ticker.stop();
    }
}
