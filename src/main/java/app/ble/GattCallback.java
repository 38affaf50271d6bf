/*
 * Forwards Android GATT events to the GattSession that owns this callback, updating its shared
 * fields and waking threads blocked on its latches. Once connected, it starts service discovery.
 * Discovery finds the service named by owner.serviceName and queues each characteristic that
 * supports notify or indicate. Those queued characteristics are then enabled one descriptor write
 * at a time. When the queue is empty the session is marked open, connectLatch is released and the
 * listener gets onReady. A disconnect, or any failed status, clears the session and releases both
 * latches so that no caller stays blocked.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.List;
import java.util.UUID;

class GattCallback extends BluetoothGattCallback {
    final GattSession owner;

    GattCallback(GattSession owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any failure status is handled as a disconnect, so cleanup and latch release also run on
        // errors.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            System.out.println("GATT FAILED");
            newState = BluetoothGatt.STATE_DISCONNECTED;
        }

        switch (newState) {
            case BluetoothGatt.STATE_CONNECTED:
                owner.listener.onConnected();
                // Discovery results arrive later in onServicesDiscovered, which sets up
                // notifications.
                gatt.discoverServices();
                break;

            case BluetoothGatt.STATE_CONNECTING:
                owner.listener.onConnecting();
                break;

            case BluetoothGatt.STATE_DISCONNECTED:
                owner.open = false;
                owner.listener.onDisconnected();
                // The closed gatt is dropped from the session, and onGattOpened(null) lets the
                // session react to losing it.
                gatt.close();

                //--- housekeeping

                owner.onGattOpened(null);
                owner.gattService = null;
                owner.gatt = null;

                //--- wake up any pending requests

                if (owner.opLatch != null) {
                    owner.opLatch.countDown();
                }

                if (owner.connectLatch != null) {
                    owner.connectLatch.countDown();
                }
                break;

            case BluetoothGatt.STATE_DISCONNECTING:
                owner.listener.onDisconnecting();
                break;

            default:
                System.out.println("STATE_???????");
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        System.out.println("Event onServicesDiscovered(" + gatt + "," + status + ")");

        if (status != BluetoothGatt.GATT_SUCCESS) {
            System.out.println("GATT FAILED");
            // The disconnect should lead back to onConnectionStateChange, which performs the
            // cleanup.
            gatt.disconnect();
            return;
        }

        owner.gatt = gatt;
        owner.gattService = owner.gatt.getService(java.util.UUID.fromString(owner.serviceName));

        if (owner.gattService != null) {
            GattSession.logCharacteristics(owner.gattService);
            // The session is told about the gatt before any notification is enabled, so it can
            // work with the gatt as soon as the service is found.
            owner.onGattOpened(owner.gatt);

            //--- populate list of pending operations

            List<BluetoothGattCharacteristic> characteristics = owner.gattService.getCharacteristics();

            for (BluetoothGattCharacteristic ch : characteristics) {
                int charaProp = ch.getProperties();
                // Only characteristics that support notify or indicate are queued; each one needs
                // its own descriptor write.
                boolean notify = (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
                boolean indicate = (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;

                if (notify || indicate) {
                    owner.pendingOps.add(ch);
                }
            }
        }

        //--- process list of pending operations

        onDescriptorWrite(null, null, 0);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The waiter is released before the value is forwarded, so it may resume while
        // onCharacteristicChanged is still running.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (owner.opLatch != null) {
                owner.opLatch.countDown();
            }
            owner.onCharacteristicChanged(characteristic);
        }
        else if (owner.opLatch != null) {
            // Failure is reported through opSucceeded, and the latch is still counted down so the
            // waiter does not hang.
            owner.opSucceeded = false;
            owner.opLatch.countDown();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (owner.opLatch != null) {
                owner.opLatch.countDown();
            }
            owner.onCharacteristicChanged(characteristic);
        }
        else if (owner.opLatch != null) {
            owner.opSucceeded = false;
            owner.opLatch.countDown();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        owner.onCharacteristicChanged(characteristic);
    }

    /**
     * Each completed descriptor write starts the next one, so only one is in flight at a time. The
     * status is not checked, so a failed write still moves the chain on.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (!owner.pendingOps.isEmpty()) {
            BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) owner.pendingOps.remove(0);
            int charaProp = ch.getProperties();
            boolean notify = (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
            boolean indicate = (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;

            if (notify || indicate) {
                owner.gatt.setCharacteristicNotification(ch, true);

                BluetoothGattDescriptor clientConfig = ch.getDescriptor(java.util.UUID.fromString("02902-0000-1000-8000-00805f9b34fb"));
                // When a characteristic supports both, indication is chosen over notification.
                if (indicate) {
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                else if (notify) {
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                owner.gatt.writeDescriptor(clientConfig);
            }
        }
        else {
            // Reached once the queue is empty; setting open before counting down connectLatch
            // means a woken waiter sees the session open.
            owner.open = true;
            owner.connectLatch.countDown();
            owner.listener.onReady();
        }
    }
}
