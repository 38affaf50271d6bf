/*
 * PollListener that makes the PortWriter send a NUL on timeout while running.
 */
package app.ble;

class WriterTick implements PollListener {

    final PortWriter writer;

    WriterTick(PortWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onTimeout() {
        if (writer.running) {
            writer.flushNul();
        }
    }

}
