/*
 * Runnable that starts a read of one characteristic on the owner's gatt. It stores only whether
 * the request was accepted in opSucceeded; the value arrives later through
 * GattCallback.onCharacteristicRead.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

class ReadCharacteristicTask implements Runnable {
    final GattSession owner;

    private final BluetoothGattCharacteristic characteristic;

    ReadCharacteristicTask(GattSession owner, BluetoothGattCharacteristic characteristic) {
        this.owner = owner;
        this.characteristic = characteristic;
    }

    @Override
    public void run() {
        owner.opSucceeded = owner.gatt.readCharacteristic(characteristic);
    }
}
