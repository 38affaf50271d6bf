package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceWrapper extends GattSession {
	private BluetoothGattCharacteristic driveMap;
	private BluetoothGattCharacteristic ll;
	private BluetoothGattCharacteristic lc;
	private BluetoothGattCharacteristic cc;
	private BluetoothGattCharacteristic cr;
	private BluetoothGattCharacteristic rr;
	private BluetoothGattCharacteristic ref;
	private BluetoothGattCharacteristic gain;
	private BluetoothGattCharacteristic deadband;
	private BluetoothGattCharacteristic xcorr;
	private BluetoothGattCharacteristic rsa;
	private BluetoothGattCharacteristic zs;
	private BluetoothGattCharacteristic rs;
	private BluetoothGattCharacteristic rsf;
	private BluetoothGattCharacteristic rangeGain;
	private BluetoothGattCharacteristic efix;
	private BluetoothGattCharacteristic speed;
	private BluetoothGattCharacteristic jxy;
	private BluetoothGattCharacteristic srp;
	private BluetoothGattCharacteristic pinCode;
	private BluetoothGattCharacteristic dispatch;
	private BluetoothGattCharacteristic notify;
	private BluetoothGattCharacteristic hardware;
	private BluetoothGattCharacteristic software;
	private BluetoothGattCharacteristic firmware;
	private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	public ServiceWrapper(String deviceName, Context context,
			String macAddress, String serviceName,
			ConnectionListener callbackFunc) {
		super(deviceName, context, macAddress, serviceName, callbackFunc);
		this.driveMap = null;
		this.ll = null;
		this.lc = null;
		this.cc = null;
		this.cr = null;
		this.rr = null;
		this.ref = null;
		this.gain = null;
		this.deadband = null;
		this.xcorr = null;
		this.rsa = null;
		this.zs = null;
		this.rs = null;
		this.rsf = null;
		this.rangeGain = null;
		this.efix = null;
		this.speed = null;
		this.jxy = null;
		this.srp = null;
		this.pinCode = null;
		this.dispatch = null;
		this.notify = null;
		this.hardware = null;
		this.software = null;
		this.firmware = null;
	}

	public String readFirmwareVersion() {
		return this.firmware.getStringValue(0).replace('\u0000', ' ').trim();
	}

	public boolean requestDriveMap() {
		return readCharacteristic(driveMap);
	}

	public boolean requestLl() {
		return (readCharacteristic(ll));
	}

	public boolean requestLc() {
		return (readCharacteristic(lc));
	}

	public boolean requestCc() {
		return (readCharacteristic(cc));
	}

	public boolean requestCr() {
		return (readCharacteristic(cr));
	}

	public boolean requestRr() {
		return (readCharacteristic(rr));
	}

	public boolean requestRef() {
		return (readCharacteristic(ref));
	}

	public boolean requestGain() {
		return (readCharacteristic(gain));
	}

	public boolean requestDeadband() {
		return (readCharacteristic(deadband));
	}

	public boolean requestXcorr() {
		return (readCharacteristic(xcorr));
	}

	public boolean requestRsa() {
		return (readCharacteristic(rsa));
	}

	public boolean requestZs() {
		return (readCharacteristic(zs));
	}

	public boolean requestRs() {
		return (readCharacteristic(rs));
	}

	public boolean requestRsf() {
		return (readCharacteristic(rsf));
	}

	public boolean requestRangeGain() {
		return (readCharacteristic(rangeGain));
	}

	public boolean requestEfix() {
		return (readCharacteristic(efix));
	}

	public boolean requestSpeed() {
		return (readCharacteristic(speed));
	}

	public boolean requestJxy() {
		return (readCharacteristic(jxy));
	}

	public boolean requestSrp() {
		return (readCharacteristic(srp));
	}

	public boolean requestHardware() {
		return readCharacteristic(hardware);
	}

	public boolean requestSoftware() {
		return readCharacteristic(software);
	}

	public boolean requestFirmware() {
		return readCharacteristic(firmware);
	}

	public boolean isEfixAvailable() {
		return (efix != null);
	}

	public boolean isJxyAvailable() {
		return (jxy != null);
	}

	protected void notifyDriveMap() {
		Iterator j = listeners.iterator();

		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportDriveMap();
		}
	}

	public synchronized void addListener(CharacteristicListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onGattOpened(BluetoothGatt gatt) {
		if (gatt == null) {
			System.out.println("ServiceWrapper::loadCharacteristicList(with null)");
			this.driveMap = null;
			this.ll = null;
			this.lc = null;
			this.cc = null;
			this.cr = null;
			this.rr = null;
			this.ref = null;
			this.gain = null;
			this.deadband = null;
			this.xcorr = null;
			this.rsa = null;
			this.zs = null;
			this.rs = null;
			this.rsf = null;
			this.rangeGain = null;
			this.efix = null;
			this.speed = null;
			this.jxy = null;
			this.srp = null;
			this.pinCode = null;
			this.dispatch = null;
			this.notify = null;
			this.hardware = null;
			this.software = null;
			this.firmware = null;
		} else {
			System.out.println("ServiceWrapper::loadCharacteristicList(bluetoothGatt)");
			java.util.UUID vssServiceUuid = UUID
					.fromString("534B5400-0000-4000-8000-726F6D657254");
			BluetoothGattService service = gatt.getService(vssServiceUuid);

			this.driveMap = service.getCharacteristic(UUID
					.fromString("534B5401-0000-4000-8000-726F6D657254"));
			this.ll = service.getCharacteristic(UUID
					.fromString("534B5402-0000-4000-8000-726F6D657254"));
			this.lc = service.getCharacteristic(UUID
					.fromString("534B5403-0000-4000-8000-726F6D657254"));
			this.cc = service.getCharacteristic(UUID
					.fromString("534B5404-0000-4000-8000-726F6D657254"));
			this.cr = service.getCharacteristic(UUID
					.fromString("534B5405-0000-4000-8000-726F6D657254"));
			this.rr = service.getCharacteristic(UUID
					.fromString("534B5406-0000-4000-8000-726F6D657254"));
			this.ref = service.getCharacteristic(UUID
					.fromString("534B5407-0000-4000-8000-726F6D657254"));
			this.gain = service.getCharacteristic(UUID
					.fromString("534B5408-0000-4000-8000-726F6D657254"));
			this.deadband = service.getCharacteristic(UUID
					.fromString("534B5409-0000-4000-8000-726F6D657254"));
			this.xcorr = service.getCharacteristic(UUID
					.fromString("534B540a-0000-4000-8000-726F6D657254"));
			this.rsa = service.getCharacteristic(UUID
					.fromString("534B540b-0000-4000-8000-726F6D657254"));
			this.zs = service.getCharacteristic(UUID
					.fromString("534B540c-0000-4000-8000-726F6D657254"));
			this.rs = service.getCharacteristic(UUID
					.fromString("534B540d-0000-4000-8000-726F6D657254"));
			this.rsf = service.getCharacteristic(UUID
					.fromString("534B540e-0000-4000-8000-726F6D657254"));
			this.rangeGain = service.getCharacteristic(UUID
					.fromString("534B540f-0000-4000-8000-726F6D657254"));
			this.efix = service.getCharacteristic(UUID
					.fromString("534B5410-0000-4000-8000-726F6D657254"));
			this.speed = service.getCharacteristic(UUID
					.fromString("534B5411-0000-4000-8000-726F6D657254"));
			this.jxy = service.getCharacteristic(UUID
					.fromString("534B5480-0000-4000-8000-726F6D657254"));
			this.srp = service.getCharacteristic(UUID
					.fromString("534B5481-0000-4000-8000-726F6D657254"));
			this.pinCode = service.getCharacteristic(UUID
					.fromString("534B54f0-0000-4000-8000-726F6D657254"));
			this.dispatch = service.getCharacteristic(UUID
					.fromString("534B54f8-0000-4000-8000-726F6D657254"));
			this.notify = service.getCharacteristic(UUID
					.fromString("534B54ff-0000-4000-8000-726F6D657254"));
			this.hardware = service.getCharacteristic(UUID
					.fromString("00002A27-0000-1000-8000-00805F9B34FB"));
			this.software = service.getCharacteristic(UUID
					.fromString("00002A28-0000-1000-8000-00805F9B34FB"));
			this.firmware = service.getCharacteristic(UUID
					.fromString("00002A26-0000-1000-8000-00805F9B34FB"));

			if (this.driveMap == null) {
				System.out
						.println("Error characteristic_DriveMap is NULL !!!");
			}
			if (this.ll == null) {
				System.out.println("Error characteristic_LL is NULL !!!");
			}
			if (this.lc == null) {
				System.out.println("Error characteristic_LC is NULL !!!");
			}
			if (this.cc == null) {
				System.out.println("Error characteristic_CC is NULL !!!");
			}
			if (this.cr == null) {
				System.out.println("Error characteristic_CR is NULL !!!");
			}
			if (this.rr == null) {
				System.out.println("Error characteristic_RR is NULL !!!");
			}
			if (this.ref == null) {
				System.out.println("Error characteristic_Ref is NULL !!!");
			}
			if (this.gain == null) {
				System.out.println("Error characteristic_Gain is NULL !!!");
			}
			if (this.deadband == null) {
				System.out.println("Error characteristic_Deadband is NULL !!!");
			}
			if (this.xcorr == null) {
				System.out.println("Error characteristic_XCorr is NULL !!!");
			}
			if (this.rsa == null) {
				System.out.println("Error characteristic_RSA is NULL !!!");
			}
			if (this.zs == null) {
				System.out.println("Error characteristic_ZS is NULL !!!");
			}
			if (this.rs == null) {
				System.out.println("Error characteristic_RS is NULL !!!");
			}
			if (this.rsf == null) {
				System.out.println("Error characteristic_RSF is NULL !!!");
			}
			if (this.rangeGain == null) {
				System.out
						.println("Error characteristic_RangeGain is NULL !!!");
			}
			if (this.efix == null) {
				System.out.println("Note: characteristic_EFIX is NULL !!!");
			}
			if (this.speed == null) {
				System.out.println("Note: characteristic_Speed is NULL !!!");
			}
			if (this.jxy == null) {
				System.out.println("Error characteristic_JXY is NULL !!!");
			}
			if (this.srp == null) {
				System.out.println("Note: characteristic_SRP is NULL !!!");
			}
			if (this.pinCode == null) {
				System.out.println("Error characteristic_PinCode is NULL !!!");
			}
			if (this.dispatch == null) {
				System.out.println("Error characteristic_Dispatch is NULL !!!");
			}
			if (this.notify == null) {
				System.out.println("Error characteristic_Notify is NULL !!!");
			}
			if (this.hardware == null) {
				System.out.println("Error characteristic_Hardware is NULL !!!");
			}
			if (this.software == null) {
				System.out.println("Error characteristic_Software is NULL !!!");
			}
			if (this.firmware == null) {
				System.out.println("Error characteristic_Firmware is NULL !!!");
			}
		}
	}

	@Override
	protected void onCharacteristicChanged(
			BluetoothGattCharacteristic characteristic) {
		if (characteristic == null) {
			System.out.println("ERROR characteristic is NULL !!!!!");
		} else if (characteristic.equals(this.driveMap)) {
			notifyDriveMap();
		} else if (characteristic.equals(this.ll)) {
			notifyLl();
		} else if (characteristic.equals(this.lc)) {
			notifyLc();
		} else if (characteristic.equals(this.cc)) {
			notifyCc();
		} else if (characteristic.equals(this.cr)) {
			notifyCr();
		} else if (characteristic.equals(this.rr)) {
			notifyRr();
		} else if (characteristic.equals(this.ref)) {
			notifyRef();
		} else if (characteristic.equals(this.gain)) {
			notifyGain();
		} else if (characteristic.equals(this.deadband)) {
			notifyDeadband();
		} else if (characteristic.equals(this.xcorr)) {
			notifyXcorr();
		} else if (characteristic.equals(this.rsa)) {
			notifyRsa();
		} else if (characteristic.equals(this.zs)) {
			notifyZs();
		} else if (characteristic.equals(this.rs)) {
			notifyRs();
		} else if (characteristic.equals(this.rsf)) {
			notifyRsf();
		} else if (characteristic.equals(this.rangeGain)) {
			notifyRangeGain();
		} else if (characteristic.equals(this.efix)) {
			notifyEfix();
		} else if (characteristic.equals(this.speed)) {
			notifySpeed();
		} else if (characteristic.equals(this.jxy)) {
			notifyJxy();
		} else if (characteristic.equals(this.srp)) {
			notifySrp();
		} else if (characteristic.equals(this.pinCode)) {
			notifyPinCode();
		} else if (characteristic.equals(this.dispatch)) {
			notifyDispatch();
		} else if (characteristic.equals(this.notify)) {
			notifyNotify();
		} else if (characteristic.equals(this.hardware)) {
			notifyHardware();
		} else if (characteristic.equals(this.software)) {
			notifySoftware();
		} else if (characteristic.equals(this.firmware)) {
			notifyFirmware();
		} else {
			System.out.println("Unknown Characteristic:"
					+ characteristic.toString());
		}
	}

	public boolean writeDriveMap(int value) {
		this.driveMap.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.driveMap);
	}

	public boolean writeDriveMapText(String value) {
		return false;
	}

	protected void notifyLl() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportLL();
		}
	}

	protected void notifyLc() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportLC();
		}
	}

	protected void notifyCc() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportCC();
		}
	}

	protected void notifyCr() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportCR();
		}
	}

	protected void notifyRr() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRR();
		}
	}

	protected void notifyRef() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRef();
		}
	}

	protected void notifyGain() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportGain();
		}
	}

	protected void notifyDeadband() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportDeadband();
		}
	}

	protected void notifyXcorr() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportXCorr();
		}
	}

	protected void notifyRsa() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRSA();
		}
	}

	protected void notifyZs() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportZS();
		}
	}

	protected void notifyRs() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRS();
		}
	}

	protected void notifyRsf() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRSF();
		}
	}

	protected void notifyRangeGain() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportRangeGain();
		}
	}

	protected void notifyEfix() {
		if (this.efix == null) return;
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportEFIX();
		}
	}

	protected void notifySpeed() {
		if (this.speed == null) return;
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportSpeed();
		}
	}

	protected void notifyJxy() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportJXY();
		}
	}

	protected void notifySrp() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportSRP();
		}
	}

	protected void notifyPinCode() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportPinCode();
		}
	}

	protected void notifyDispatch() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportDispatch();
		}
	}

	protected void notifyNotify() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportNotify();
		}
	}

	protected void notifyHardware() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportHardware();
		}
	}

	protected void notifySoftware() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportSoftware();
		}
	}

	protected void notifyFirmware() {
		Iterator j = listeners.iterator();
		while (j.hasNext()) {
			CharacteristicListener listener = (CharacteristicListener) j.next();
			listener.reportFirmware();
		}
	}

	public synchronized void removeListener(CharacteristicListener listener) {
		listeners.remove(listener);
	}

	public boolean writeLl(int value) {
		this.ll.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.ll);
	}

	public boolean writeLlText(String value) {
		return false;
	}

	public int readDriveMap() {
		return this.driveMap.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeLc(int value) {
		this.lc.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.lc);
	}

	public boolean writeLcText(String value) {
		return false;
	}

	public int readLl() {
		return this.ll.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeCc(int value) {
		this.cc.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.cc);
	}

	public boolean writeCcText(String value) {
		return false;
	}

	public int readLc() {
		return this.lc.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeCr(int value) {
		this.cr.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.cr);
	}

	public boolean writeCrText(String value) {
		return false;
	}

	public int readCc() {
		return this.cc.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeRr(int value) {
		this.rr.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.rr);
	}

	public int readCr() {
		return this.cr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeRef(int value) {
		this.ref.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.ref);
	}

	public int readRr() {
		return this.rr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeGain(int value) {
		this.gain.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT16, 0);

		return writeCharacteristic(this.gain);
	}

	public int readRef() {
		return this.ref.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeDeadband(int value) {
		this.deadband.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.deadband);
	}

	public int readGain() {
		return this.gain.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	public boolean writeXcorr(int value) {
		this.xcorr.setValue(value, 33, 0);

		return writeCharacteristic(this.xcorr);
	}

	public int readDeadband() {
		return this.deadband.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeRsa(int value) {
		this.rsa.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.rsa);
	}

	public int readXcorr() {
		return this.xcorr.getIntValue(33, 0);
	}

	public boolean writeRsf(int value) {
		this.rsf.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.rsf);
	}

	public int readRsa() {
		return this.rsa.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeRs(int value) {
		this.rs.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.rs);
	}

	public int readZs() {
		return this.zs.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeZs(int value) {
		this.zs.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.zs);
	}

	public int readRs() {
		return this.rs.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeRangeGain(int value) {
		this.rangeGain.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.rangeGain);
	}

	public int readRsf() {
		return this.rsf.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeEfix(int value) {
		this.efix.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.efix);
	}

	public int readRangeGain() {
		return this.rangeGain.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeSpeed(int value) {
		this.speed.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		return writeCharacteristic(this.speed);
	}

	public int readEfix() {
		return this.efix.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writePinCode(int value) {
		this.pinCode.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT16, 0);

		return writeCharacteristic(this.pinCode);
	}

	public int readSpeed() {
		return this.speed.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean writeDispatch(int value) {
		this.dispatch.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT16, 0);

		return writeCharacteristic(this.dispatch);
	}

	public String readJxyText() {
		return this.jxy.getStringValue(0).replace('\u0000', ' ').trim();
	}

	public boolean writeSrpUnsupported(int value) {
		return false;
	}

	public boolean writeJxyText(String value) {
		this.jxy.setValue(value);

		return writeCharacteristic(this.jxy);
	}

	public boolean writeSrpText(String value) {
		this.srp.setValue(value);

		return writeCharacteristic(this.srp);
	}

	public String readSrpText() {
		return this.srp.getStringValue(0).replace('\u0000', ' ').trim();
	}

	public int readPinCode() {
		return this.pinCode.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	public int readDispatch() {
		return this.dispatch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	public boolean writeNotify(int value) {
		this.notify.setValue(value, BluetoothGattCharacteristic.FORMAT_SINT32, 0);

		return writeCharacteristic(this.notify);
	}

	public int readNotify() {
		return this.notify.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT32, 0);
	}

	public boolean writeHardwareVersion(String value) {
		this.hardware.setValue(value);

		return writeCharacteristic(this.hardware);
	}

	public boolean writeSoftwareVersion(String value) {
		this.software.setValue(value);

		return writeCharacteristic(this.software);
	}

	public boolean writeFirmwareVersion(String value) {
		this.firmware.setValue(value);

		return writeCharacteristic(this.firmware);
	}

	public String readHardwareVersion() {
		return this.hardware.getStringValue(0).replace('\u0000', ' ').trim();
	}

	public String readSoftwareVersion() {
		return this.software.getStringValue(0).replace('\u0000', ' ').trim();
	}
}
