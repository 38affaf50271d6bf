/*
 * Turns text command lines into calls on the connection's service. A line either asks for values
 * (Ping, List, or a bare JXY, SRP or Notification) or sets a value with a keyword followed
 * directly by a decimal number. accept is the only entry point, and it drops every line while
 * owner.connected is false. Query lines trigger service notify calls or a Pong reply. Setting
 * lines call the matching service write method with the parsed value. Lines that match no keyword,
 * or whose number does not parse, are dropped without any reply or error.
 */
package app.ble;

/**
 * Parses text command lines and applies them to the service.
 */

class CommandParser implements LineListener
{
    /**
     * The connection whose connected flag gates every command and whose service and inputStream
     * receive the resulting calls.
     */
    final BleConnection owner;


	/**
	 * Instantiate text command parser. 
	 */
	CommandParser(BleConnection owner)
	{		
        this.owner = owner;
	}

	/**
	 * Ping, List and everything else form a three-way if/else, so only the last branch can run
	 * more than one command block for a single line.
	 */
	@Override
	public void accept(String line)
	{
        // This is checked first, so a line that arrives while the connection is down causes no
        // service call and no reply.
        if (!owner.connected) return;

		// Only an exact match counts. "Ping " with a trailing space, or "ping", falls through to
		// the last branch, where no keyword matches, so nothing is sent.
		if (line.equals("Ping"))
		{
            if (owner.connected) owner.inputStream.send("Pong");
		}
		else
		if (line.equals("List"))
		{
			//this triggers notifications on the characteristics

			owner.service.notifyDriveMap();
            owner.service.notifyLl();
            owner.service.notifyLc();
            owner.service.notifyCc();
            owner.service.notifyCr();
            owner.service.notifyRr();
            owner.service.notifyRef();
            owner.service.notifyGain();
            owner.service.notifyDeadband();
            owner.service.notifyXcorr();
            owner.service.notifyRsa();
            owner.service.notifyZs();
            owner.service.notifyRs();
            owner.service.notifyRsf();
            owner.service.notifyRangeGain();
            owner.service.notifyEfix();
            owner.service.notifySpeed();
            // Unlike the zero-flag Notification command further down, List also notifies the
            // hardware, software and firmware version values.
            owner.service.notifyHardware();
            owner.service.notifySoftware();
            owner.service.notifyFirmware();
		}
		else		
		{
			// From here on the blocks are separate if statements, not an else-if chain, so one
			// line can enter several blocks. For example, "RSF3" enters both the RSF block and the
			// RS block below.
			if (line.equals("Default"))
			{
                // Default is a fixed form of a dispatch write of 100, the same as the line
                // "Dispatch100".
                owner.service.writeDispatch(100);
			}

			if (line.startsWith("DriveMap"))
			{
				// Each numeric command takes the text right after its keyword. For "DriveMap12"
				// the remainder is "12", and writeDriveMap receives 12.
				final int LTH = "DriveMap".length();
				try
				{
					// parseInt accepts an optional sign but no spaces. So "DriveMap 12" and a bare
					// "DriveMap" throw NumberFormatException, which is swallowed, and nothing is
					// written.
					final int DRIVE_MAP = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeDriveMap(DRIVE_MAP);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}
			
			
			if (line.startsWith("LL"))
			{
				final int LTH = "LL".length();
				try
				{
					final int LL = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeLl(LL);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("LC"))
			{
				final int LTH = "LC".length();
				try
				{
					final int LC = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeLc(LC);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("CC"))
			{
				final int LTH = "CC".length();
				try
				{
					final int CC = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeCc(CC);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("CR"))
			{
				final int LTH = "CR".length();
				try
				{
					final int CR = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeCr(CR);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RR"))
			{
				final int LTH = "RR".length();
				try
				{
					final int RR = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeRr(RR);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Ref"))
			{
				final int LTH = "Ref".length();
				try
				{
					final int REF = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeRef(REF);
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
					owner.service.writeGain(STEER_GAIN);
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
					owner.service.writeDeadband(STEER_DEADBAND);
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
					owner.service.writeXcorr(CORRECTION);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RSA"))
			{
				final int LTH = "RSA".length();
				try
				{
					// RSA is a switch, not a number: only a trimmed remainder of exactly "1"
					// writes 1. "RSA1" and "RSA 1" write 1, while "RSA", "RSA0" and "RSA2" all
					// write 0.
					boolean rsa = line.substring(LTH).trim().equals("1");

					owner.service.writeRsa(rsa ? 1 : 0);
				}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("ZS"))
			{
				final int LTH = "ZS".length();
				try
				{
					final int ZS = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeZs(ZS);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("RSF"))
			{
				final int LTH = "RSF".length();
				try
				{
					final int RSF = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeRsf(RSF);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			// Lines such as "RSF3" or "RSA1" also reach this block, but their remainders "F3" and
			// "A1" fail to parse, so writeRs is only called for lines like "RS7".
			if (line.startsWith("RS"))
			{
				final int LTH = "RS".length();
				try
				{
					final int RS = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeRs(RS);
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
					owner.service.writeRangeGain(RANGE_GAIN);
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
					owner.service.writeEfix(EFIX);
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
					owner.service.writeSpeed(MAX_SPEED);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("JXY"))
			{
				// JXY and SRP carry free text. A non-empty trimmed remainder is written as text,
				// while a bare keyword, or one followed only by spaces, makes the service notify
				// the current value instead.
				final String JXY = line.substring("JXY".length()).trim();
				if (JXY.length() > 0)
				{
                    owner.service.writeJxyText(JXY);
				}
				else
				{
                    owner.service.notifyJxy();
				}
			}

			if (line.startsWith("SRP"))
			{
				final String SRP = line.substring("SRP".length()).trim();
				if (SRP.length() > 0)
				{
                    owner.service.writeSrpText(SRP);
				}
				else
				{
                    owner.service.notifySrp();
				}
			}

			if (line.startsWith("PinCode"))
			{
				final int LTH = "PinCode".length();
				try
				{
					final int PIN_CODE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writePinCode(PIN_CODE);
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
					owner.service.writeDispatch(DISPATCH_CODE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			// Notify writes a number, while Notification below triggers notifications.
			// "Notification12" does not start with "Notify", so the two blocks never both run.
			if (line.startsWith("Notify"))
			{
				final int LTH = "Notify".length();
				try
				{
					final int NOTIFICATION_CODE = Integer.parseInt(line.substring(LTH), 10);
					owner.service.writeNotify(NOTIFICATION_CODE);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
			}

			if (line.startsWith("Hardware"))
			{
				// The version commands write the trimmed remainder as it is, so a bare "Hardware"
				// writes an empty string.
				String HARDWARE = line.substring("Hardware".length()).trim();
				owner.service.writeHardwareVersion(HARDWARE);
			}

			if (line.startsWith("Software"))
			{
				String SOFTWARE = line.substring("Software".length()).trim();
				owner.service.writeSoftwareVersion(SOFTWARE);
			}

			if (line.startsWith("Firmware"))
			{
				String FIRMWARE = line.substring("Firmware".length()).trim();
				owner.service.writeFirmwareVersion(FIRMWARE);
			}

			if (line.startsWith("Notification"))
			{
				final int LTH = "Notification".length();
				// The value stays 0 when the number is missing or does not parse, and 0 selects
				// the notify-all branch below.
				int notification = 0;
				try
				{
					notification = Integer.parseInt(line.substring(LTH), 10);
				}
				catch (NumberFormatException nfe) {}
				catch (StringIndexOutOfBoundsException sioobe) {}
				// Zero notifies all 17 settings from DriveMap to Speed, but none of the version
				// values.
				if (notification == 0)
				{
					//no flags given: notify every flagged characteristic
					owner.service.notifyDriveMap();
		            owner.service.notifyLl();
		            owner.service.notifyLc();
		            owner.service.notifyCc();
		            owner.service.notifyCr();
		            owner.service.notifyRr();
		            owner.service.notifyRef();
		            owner.service.notifyGain();
		            owner.service.notifyDeadband();
		            owner.service.notifyXcorr();
		            owner.service.notifyRsa();
		            owner.service.notifyZs();
		            owner.service.notifyRs();
		            owner.service.notifyRsf();
		            owner.service.notifyRangeGain();
		            owner.service.notifyEfix();
		            owner.service.notifySpeed();
				}
				else
				{
					// Otherwise each bit picks one setting, from bit 0 (DriveMap) up to bit 16
					// (Speed). For example, "Notification5" has the bits 1 and 4 set and notifies
					// DriveMap and LC only.
					if ((notification & 1) > 0)
					{
						owner.service.notifyDriveMap();
					}
					if ((notification & 2) > 0)
					{
						owner.service.notifyLl();
					}
					if ((notification & 4) > 0)
					{
						owner.service.notifyLc();
					}
					if ((notification & 8) > 0)
					{
						owner.service.notifyCc();
					}
					if ((notification & 16) > 0)
					{
						owner.service.notifyCr();
					}
					if ((notification & 32) > 0)
					{
						owner.service.notifyRr();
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
						owner.service.notifyXcorr();
					}
					if ((notification & 1024) > 0)
					{
						owner.service.notifyRsa();
					}
					if ((notification & 2048) > 0)
					{
						owner.service.notifyZs();
					}
					if ((notification & 4096) > 0)
					{
						owner.service.notifyRs();
					}
					if ((notification & 8192) > 0)
					{
						owner.service.notifyRsf();
					}
					if ((notification & 16384) > 0)
					{
						owner.service.notifyRangeGain();
					}
					if ((notification & 32768) > 0)
					{
						owner.service.notifyEfix();
					}
					// 0x10000 is 65536, the bit after 32768. Bits above it select nothing.
					if ((notification & 0x10000) > 0)
					{
						owner.service.notifySpeed();
					}
				}
			}
		}
	}
}
