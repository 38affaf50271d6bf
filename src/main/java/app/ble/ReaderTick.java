/*
 * PollListener that makes the PortReader reconnect on timeout, but only while it runs.
 */
package app.ble;

class ReaderTick implements PollListener {

    final PortReader reader;

    ReaderTick(PortReader reader) {
        this.reader = reader;
    }

    @Override
    public void onTimeout() {
        if (reader.running) {
            reader.reconnect();
        }
    }

}
