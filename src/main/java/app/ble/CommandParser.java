package app.ble;

/**
 * Parses text command lines and applies them to the service.
 */

class CommandParser implements LineListener
{
    final BleConnection owner;


	/**
	 * Instantiate text command parser. 
	 */
	CommandParser(BleConnection owner)
	{		
        this.owner = owner;
	}

	@Override
	public void accept(String line)
	{
        if (!owner.connected) return;

		if (line.equals("Ping"))
		{
            if (owner.connected) owner.inputStream.send("Pong");
		}
		else
		if (line.equals("List"))
		{
			//this triggers notifications on the characteristics

			owner.service.notifyDriveMap();
            owner.service.notifyLL();
            owner.service.notifyLC();
            owner.service.notifyCC();
            owner.service.notifyCR();
            owner.service.notifyRR();
            owner.service.notifyRef();
            owner.service.notifyGain();
            owner.service.notifyDeadband();
            owner.service.notifyXCorr();
            owner.service.notifyRSA();
            owner.service.notifyZS();
            owner.service.notifyRS();
            owner.service.notifyRSF();
            owner.service.notifyRangeGain();
            owner.service.notifyEFIX();
            owner.service.notifySpeed();
            owner.service.notifyHardware();
            owner.service.notifySoftware();
            owner.service.notifyFirmware();
		}
		else		
		{
			if (line.equals("Default"))
			{
                owner.service.setDispatch(100);
			}

			if (line.startsWith("DriveMap"))
			{
				final int LTH = "DriveMap".length();
				try
				{
					final int DRIVE_MAP = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setDriveMap(DRIVE_MAP);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}
			
			
			if (line.startsWith("LL"))
			{
				final int LTH = "LL".length();
				try
				{
					final int LED_LEVEL = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setLL(LED_LEVEL);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("LC"))
			{
				final int LTH = "LC".length();
				try
				{
					final int LED_COLOR = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setLC(LED_COLOR);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("CC"))
			{
				final int LTH = "CC".length();
				try
				{
					final int CHARGE_CURRENT = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setCC(CHARGE_CURRENT);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("CR"))
			{
				final int LTH = "CR".length();
				try
				{
					final int CYCLE_RATE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setCR(CYCLE_RATE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RR"))
			{
				final int LTH = "RR".length();
				try
				{
					final int RECOVERY_RATE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setRR(RECOVERY_RATE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Ref"))
			{
				final int LTH = "Ref".length();
				try
				{
					final int STEP_REFERENCE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setRef(STEP_REFERENCE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Gain"))
			{
				final int LTH = "Gain".length();
				try
				{
					final int STEER_GAIN = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setGain(STEER_GAIN);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Deadband"))
			{
				final int LTH = "Deadband".length();
				try
				{
					final int STEER_DEADBAND = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setDeadband(STEER_DEADBAND);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("XCorr"))
			{
				final int LTH = "XCorr".length();
				try
				{
					final int CORRECTION = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setXCorr(CORRECTION);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RSA"))
			{
				final int LTH = "RSA".length();
				try
				{
					boolean rsa = line.substring(LTH).trim().equals("1");

					owner.service.setRSA(rsa ? 1 : 0);
				}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("ZS"))
			{
				final int LTH = "ZS".length();
				try
				{
					final int ZERO_STEER = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setZS(ZERO_STEER);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RSF"))
			{
				final int LTH = "RSF".length();
				try
				{
					final int RATE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setRSF(RATE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RS"))
			{
				final int LTH = "RS".length();
				try
				{
					final int TIMEOUT = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setRS(TIMEOUT);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RangeGain"))
			{
				final int LTH = "RangeGain".length();
				try
				{
					final int RANGE_GAIN = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setRangeGain(RANGE_GAIN);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("EFIX"))
			{
				final int LTH = "EFIX".length();
				try
				{
					final int EFIX = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setEFIX(EFIX);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Speed"))
			{
				final int LTH = "Speed".length();
				try
				{
					final int MAX_SPEED = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setSpeed(MAX_SPEED);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("JXY"))
			{
				final String JXY = line.substring("JXY".length()).trim();
				if (JXY.length() > 0)
				{
                    owner.service.setJXY(JXY);
				}
				else
				{
                    owner.service.notifyJXY();
				}
			}

			if (line.startsWith("SRP"))
			{
				final String SRP = line.substring("SRP".length()).trim();
				if (SRP.length() > 0)
				{
                    owner.service.setSRP(SRP);
				}
				else
				{
                    owner.service.notifySRP();
				}
			}

			if (line.startsWith("PinCode"))
			{
				final int LTH = "PinCode".length();
				try
				{
					final int PIN_CODE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setPinCode(PIN_CODE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}
			
			if (line.startsWith("Dispatch"))
			{
				final int LTH = "Dispatch".length();
				try
				{
					final int DISPATCH_CODE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setDispatch(DISPATCH_CODE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Notify"))
			{
				final int LTH = "Notify".length();
				try
				{
					final int NOTIFICATION_CODE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.setNotify(NOTIFICATION_CODE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Hardware"))
			{
				String HARDWARE = line.substring("Hardware".length()).trim();
				owner.service.setHardware(HARDWARE);
			}

			if (line.startsWith("Software"))
			{
				String SOFTWARE = line.substring("Software".length()).trim();
				owner.service.setSoftware(SOFTWARE);
			}

			if (line.startsWith("Firmware"))
			{
				String FIRMWARE = line.substring("Firmware".length()).trim();
				owner.service.setFirmware(FIRMWARE);
			}

			if (line.startsWith("Notification"))
			{
				final int LTH = "Notification".length();
				int notification = 0;
				try
				{
					notification = Integer.parseInt(line.substring(LTH), 10);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
				if (notification == 0)
				{
					//no flags given: notify every flagged characteristic
					owner.service.notifyDriveMap();
		            owner.service.notifyLL();
		            owner.service.notifyLC();
		            owner.service.notifyCC();
		            owner.service.notifyCR();
		            owner.service.notifyRR();
		            owner.service.notifyRef();
		            owner.service.notifyGain();
		            owner.service.notifyDeadband();
		            owner.service.notifyXCorr();
		            owner.service.notifyRSA();
		            owner.service.notifyZS();
		            owner.service.notifyRS();
		            owner.service.notifyRSF();
		            owner.service.notifyRangeGain();
		            owner.service.notifyEFIX();
		            owner.service.notifySpeed();
				}
				else
				{
					if ((notification & 1) > 0)
					{
						owner.service.notifyDriveMap();
					}
					if ((notification & 2) > 0)
					{
						owner.service.notifyLL();
					}
					if ((notification & 4) > 0)
					{
						owner.service.notifyLC();
					}
					if ((notification & 8) > 0)
					{
						owner.service.notifyCC();
					}
					if ((notification & 16) > 0)
					{
						owner.service.notifyCR();
					}
					if ((notification & 32) > 0)
					{
						owner.service.notifyRR();
					}
					if ((notification & 64) > 0)
					{
						owner.service.notifyRef();
					}
					if ((notification & 128) > 0)
					{
						owner.service.notifyGain();
					}
					if ((notification & 256) > 0)
					{
						owner.service.notifyDeadband();
					}
					if ((notification & 512) > 0)
					{
						owner.service.notifyXCorr();
					}
					if ((notification & 1024) > 0)
					{
						owner.service.notifyRSA();
					}
					if ((notification & 2048) > 0)
					{
						owner.service.notifyZS();
					}
					if ((notification & 4096) > 0)
					{
						owner.service.notifyRS();
					}
					if ((notification & 8192) > 0)
					{
						owner.service.notifyRSF();
					}
					if ((notification & 16384) > 0)
					{
						owner.service.notifyRangeGain();
					}
					if ((notification & 32768) > 0)
					{
						owner.service.notifyEFIX();
					}
					if ((notification & 0x10000) > 0)
					{
						owner.service.notifySpeed();
					}
				}
			}
		}
	}
}
