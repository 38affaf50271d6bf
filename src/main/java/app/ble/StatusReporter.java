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
        owner.inputStream.send("DriveMap:" + owner.service.getDriveMap());
	}

	@Override
	public void reportLL()
	{
        owner.inputStream.send("LL:" + owner.service.getLL());
	}

	@Override
	public void reportLC()
	{
        owner.inputStream.send("LC:" + owner.service.getLC());
	}

	@Override
	public void reportCC()
	{
        owner.inputStream.send("CC:" + owner.service.getCC());
	}

	@Override
	public void reportCR()
	{
        owner.inputStream.send("CR:" + owner.service.getCR());
	}

	@Override
	public void reportRR()
	{
        owner.inputStream.send("RR:" + owner.service.getRR());
	}

	@Override
	public void reportRef()
	{
        owner.inputStream.send("Ref:" + owner.service.getRef());
	}

	@Override
	public void reportGain()
	{
        int gain_X256 = owner.service.getGain();
        int int_part = gain_X256 / 10;
        int decimal_part = gain_X256 % 10;
        owner.inputStream.send("Gain:" + int_part + "." + decimal_part);
	}

	@Override
	public void reportDeadband()
	{
        owner.inputStream.send("Deadband:" + owner.service.getDeadband());
	}

	@Override
	public void reportXCorr()
	{
        int size = owner.service.getXCorr();
        owner.inputStream.send("XCorr:" + size);
	}

	@Override
	public void reportRSA()
	{
        owner.inputStream.send("RSA:" + owner.service.getRSA());
	}

	@Override
	public void reportZS()
	{
        owner.inputStream.send("ZS:" + owner.service.getZS());
	}

	@Override
	public void reportRS()
	{
        owner.inputStream.send("RS:" + owner.service.getRS());
	}

	@Override
	public void reportRSF()
	{
        owner.inputStream.send("RSF:" + owner.service.getRSF());
	}

	@Override
	public void reportRangeGain()
	{
        owner.inputStream.send("RangeGain:" + owner.service.getRangeGain());
	}

	@Override
	public void reportEFIX()
	{
        owner.inputStream.send("EFIX:" + owner.service.getEFIX());
	}

	@Override
	public void reportSpeed()
	{
        owner.inputStream.send("Speed:" + owner.service.getSpeed());
	}

	@Override
	public void reportJXY()
	{
        owner.inputStream.send("JXY:" + owner.service.getJXY());
	}

	@Override
	public void reportSRP()
	{
        owner.inputStream.send("SRP:" + owner.service.getSRP());
	}
	
	@Override
	public void reportPinCode()
	{
        owner.inputStream.send("PinCode:" + owner.service.getPinCode());
	}
	
	@Override
	public void reportDispatch()
	{
        owner.inputStream.send("Dispatch:" + owner.service.getDispatch());
	}
	
	@Override
	public void reportNotify()
	{
        owner.inputStream.send("Notify:" + owner.service.getNotify());
	}
	
	@Override
	public void reportHardware()
	{
        owner.inputStream.send("Hardware:" + owner.service.getHardware());
	}
	
	@Override
	public void reportSoftware()
	{
        owner.inputStream.send("Software:" + owner.service.getSoftware());
	}

	@Override
	public void reportFirmware()
	{
        owner.inputStream.send("Firmware:" + owner.service.getFirmware());
	}
}
