/*
 * Runs a consumer thread that feeds queued strings to the MessageParser one at a time, so parsing
 * happens off the threads that post them. postMessage queues with offerReplacing, which returns an
 * entry it displaced. start creates a thread only if none is alive, and stop wakes a blocked take
 * with an empty string.
 */
package app.ble;

/**
 * Message pump implementation
 */
public class MessagePump implements Runnable {
    private MessageParser parser = null;

    private BoundedQueue buffer = null;
    private Thread thread = null;
    private volatile boolean running = false;

    public MessagePump(MessageParser parser) {
        this.parser = parser;
        this.buffer = new BoundedQueue(30);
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

    public void postMessage(String n) {
        // A non-null result is a message dropped to make room; it is only logged.
        String s = buffer.offerReplacing(n);
        if (s != null)
            System.out.println("Message deleted: " + s);
    }

    public void stop() {
        running = false;
        buffer.offer("");
    }

    public boolean isRunning() {
        boolean result = false;
        if (thread != null) {
            result = thread.isAlive();
        }
        return (result);
    }

    // parse messages from the buffered queue
    @Override
    public void run() {
        System.out.println("MessageBuffer Started");
        String message = null;
        while (running) {
            try {
                try {
                    Thread.sleep(2L);
                } catch (InterruptedException e) {
                }
                // this blocks until there is an item
                message = buffer.take();
                parser.parseMessage(message);
                Thread.yield();
            } catch (Exception e) {
                // Any exception, including one thrown by the parser, ends the loop; the pump stays
                // stopped until start is called again.
                System.out.println(e.getMessage());
                running = false;
            }
        }
        System.out.println("MessageBuffer Stopped");
    }
}
