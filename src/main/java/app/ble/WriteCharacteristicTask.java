/*
 * Runnable that starts a write of one characteristic on the owner's gatt. It records whether the
 * request was accepted in opSucceeded, and the outcome arrives later through
 * GattCallback.onCharacteristicWrite.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

class WriteCharacteristicTask implements Runnable {
    final GattSession owner;

    private final BluetoothGattCharacteristic characteristic;

    WriteCharacteristicTask(GattSession owner, BluetoothGattCharacteristic characteristic) {
        this.owner = owner;
        this.characteristic = characteristic;
    }

    @Override
    public void run() {
        owner.opSucceeded = owner.gatt.writeCharacteristic(characteristic);
    }
}
