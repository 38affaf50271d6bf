/*
 * Thread-safe first-in first-out queue of strings holding at most capacity items, guarded by the
 * object's monitor. Consumers block in take until an item arrives. Producers either fail with
 * offer when the queue is full or evict the oldest item with offerReplacing. Waiters are notified
 * only on the change from empty and the change from full.
 */
package app.ble;

import java.util.Vector;

public class BoundedQueue {
    private Vector items = new Vector();
    private int capacity = 10;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean offer(String obj) {
        if (items.size() == capacity) {
            return false;
        }

        int c = items.size();
        items.addElement(obj);

        // Only an empty queue can have threads waiting in take, so waking them is needed only on
        // that change.
        if (c == 0) {
            notifyAll();
        }

        return true;
    }

    public synchronized String take() throws InterruptedException {
        // The loop checks again after each wake-up, because another consumer may have taken the
        // item first.
        while (items.size() == 0) {
            wait();
        }

        int c = items.size();
        String result = (String) items.elementAt(0);
        items.removeElementAt(0);

        if (c == capacity) {
            notifyAll();
        }

        return result;
    }

    /**
     * Never rejects. When full, it drops and returns the oldest item, otherwise null; example:
     * capacity 2 holding "a","b", offering "c" returns "a" and leaves "b","c".
     */
    public synchronized String offerReplacing(String obj) {
        int c = items.size();
        String result = null;

        if (items.size() == capacity) {
            result = (String) items.elementAt(0);
            items.removeElementAt(0);
        }

        items.addElement(obj);

        if (c == 0) {
            notifyAll();
        }

        return result;
    }

    public synchronized String poll() {
        if (items.size() == 0) {
            return null;
        }

        int c = items.size();
        String result = (String) items.elementAt(0);
        items.removeElementAt(0);

        if (c == capacity) {
            notifyAll();
        }

        return result;
    }

    public synchronized int count() {
        return items.size();
    }

    public synchronized void clear() {
        int c = items.size();
        items.removeAllElements();

        if (c == capacity) {
            notifyAll();
        }
    }
}
