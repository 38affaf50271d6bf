/*
 * Logs each lifecycle event of a BleConnection's gatt session as one line on standard output,
 * prefixed with "BleConnection:", and does nothing else in response to it.
 */
package app.ble;

/**
 * Receives the connection events of the gatt session of a BleConnection.
 */
class ConnectionEventHandler implements ConnectionListener {
    /**
     * Final and set once in the constructor, so each handler stays bound to a single connection.
     */
    final BleConnection owner;

    ConnectionEventHandler(BleConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onConnecting() {
        System.out.println("BleConnection: connecting");
    }

    @Override
    public void onConnected() {
        System.out.println("BleConnection: connected");
    }

    @Override
    public void onReady() {
        System.out.println("BleConnection: ready");
    }

    @Override
    public void onDisconnecting() {
        System.out.println("BleConnection: disconnecting");
    }

    @Override
    public void onDisconnected() {
        System.out.println("BleConnection: disconnected");
    }
}
