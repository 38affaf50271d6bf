/*
 * Answers characteristic report callbacks by reading the current value from owner.service and
 * sending it as one text line through owner.inputStream. Each line has the form Name:value and
 * uses the keywords that CommandParser accepts, for example "RR:" followed by the number readRr
 * returns. The gain value is the only one reformatted before it is sent.
 */
package app.ble;

/**
 * Sends the current value of a setting as a text line, one method per setting.
 */

class StatusReporter implements CharacteristicListener
{
    final BleConnection owner;


	/**
	 * Instantiate the value writer. 
	 */
	StatusReporter(BleConnection owner)
	{		
        this.owner = owner;
	}

	@Override
	public void reportDriveMap()
	{
        // Unlike CommandParser.accept, there is no connected check here, so the send happens
        // whenever the callback fires.
        owner.inputStream.send("DriveMap:" + owner.service.readDriveMap());
	}

	@Override
	public void reportLL()
	{
        owner.inputStream.send("LL:" + owner.service.readLl());
	}

	@Override
	public void reportLC()
	{
        owner.inputStream.send("LC:" + owner.service.readLc());
	}

	@Override
	public void reportCC()
	{
        owner.inputStream.send("CC:" + owner.service.readCc());
	}

	@Override
	public void reportCR()
	{
        owner.inputStream.send("CR:" + owner.service.readCr());
	}

	@Override
	public void reportRR()
	{
        owner.inputStream.send("RR:" + owner.service.readRr());
	}

	@Override
	public void reportRef()
	{
        owner.inputStream.send("Ref:" + owner.service.readRef());
	}

	@Override
	public void reportGain()
	{
        // The raw value is shown with one decimal place by splitting it by 10. For example, 57
        // gives int_part 5 and decimal_part 7 and is sent as "Gain:5.7", while 120 is sent as
        // "Gain:12.0".
        int gain_X256 = owner.service.readGain();
        int int_part = gain_X256 / 10;
        int decimal_part = gain_X256 % 10;
        owner.inputStream.send("Gain:" + int_part + "." + decimal_part);
	}

	@Override
	public void reportDeadband()
	{
        owner.inputStream.send("Deadband:" + owner.service.readDeadband());
	}

	@Override
	public void reportXCorr()
	{
        int size = owner.service.readXcorr();
        owner.inputStream.send("XCorr:" + size);
	}

	@Override
	public void reportRSA()
	{
        owner.inputStream.send("RSA:" + owner.service.readRsa());
	}

	@Override
	public void reportZS()
	{
        owner.inputStream.send("ZS:" + owner.service.readZs());
	}

	@Override
	public void reportRS()
	{
        owner.inputStream.send("RS:" + owner.service.readRs());
	}

	@Override
	public void reportRSF()
	{
        owner.inputStream.send("RSF:" + owner.service.readRsf());
	}

	@Override
	public void reportRangeGain()
	{
        owner.inputStream.send("RangeGain:" + owner.service.readRangeGain());
	}

	@Override
	public void reportEFIX()
	{
        owner.inputStream.send("EFIX:" + owner.service.readEfix());
	}

	@Override
	public void reportSpeed()
	{
        owner.inputStream.send("Speed:" + owner.service.readSpeed());
	}

	@Override
	public void reportJXY()
	{
        // Text values are appended as they are returned. By string concatenation, a null text
        // would be sent as "JXY:null".
        owner.inputStream.send("JXY:" + owner.service.readJxyText());
	}

	@Override
	public void reportSRP()
	{
        owner.inputStream.send("SRP:" + owner.service.readSrpText());
	}
	
	@Override
	public void reportPinCode()
	{
        owner.inputStream.send("PinCode:" + owner.service.readPinCode());
	}
	
	@Override
	public void reportDispatch()
	{
        owner.inputStream.send("Dispatch:" + owner.service.readDispatch());
	}
	
	@Override
	public void reportNotify()
	{
        owner.inputStream.send("Notify:" + owner.service.readNotify());
	}
	
	@Override
	public void reportHardware()
	{
        // The version text is sent unchanged after the "Hardware:" prefix. Software and Firmware
        // follow the same pattern.
        owner.inputStream.send("Hardware:" + owner.service.readHardwareVersion());
	}
	
	@Override
	public void reportSoftware()
	{
        owner.inputStream.send("Software:" + owner.service.readSoftwareVersion());
	}

	@Override
	public void reportFirmware()
	{
        owner.inputStream.send("Firmware:" + owner.service.readFirmwareVersion());
	}
}
