/*
 * Callbacks that an observer of a ServiceWrapper implements, one per characteristic. None takes an
 * argument or returns a value, so an implementation learns only which value changed and must fetch
 * the new value itself.
 */
package app.ble;

/**
 * Listener for changes of the characteristics of a ServiceWrapper
 */
public interface CharacteristicListener
{
	void reportDriveMap();

	void reportLL();

	void reportLC();

	void reportCC();

	void reportCR();

	void reportRR();

	void reportRef();

	void reportGain();

	void reportDeadband();

	void reportXCorr();

	void reportRSA();

	void reportZS();

	void reportRS();

	void reportRSF();

	void reportRangeGain();

	void reportEFIX();

	void reportSpeed();

	void reportJXY();

	void reportSRP();

	void reportPinCode();

	void reportDispatch();

	void reportNotify();

	void reportHardware();

	void reportSoftware();

	void reportFirmware();
}
