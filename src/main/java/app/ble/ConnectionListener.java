/*
 * Lifecycle callbacks that GattCallback invokes as a GATT connection changes state.
 */
package app.ble;

public interface ConnectionListener {
    void onConnecting();

    void onConnected();

    void onReady();

    void onDisconnecting();

    void onDisconnected();
}
