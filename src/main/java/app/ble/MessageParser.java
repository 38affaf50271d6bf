/*
 * Turns each incoming device line into calls on DeviceState and queues replies on the BoundedQueue
 * it is given. Port-state and control messages (null, PORT_IS_OPEN, PORT_IS_CLOSED, Alert:, Pong)
 * are handled first and are never logged or filtered. Any other line is appended to the optional
 * log file and then skipped if it equals the previous one, except JXY: readings. Otherwise it is
 * matched against every known prefix in turn. Values that fail to parse are ignored silently,
 * leaving the device state as it was.
 */
package app.ble;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageParser {
    private final boolean verbose = false;
    /**
     * Last non-control message acted on, used to drop exact repeats. It is reset on port open or
     * close so the first message of a new session always goes through.
     */
    private String lastMessage = "";
    /**
     * Puts a bracketed timestamp before each log line; the next format puts a bracketed timestamp
     * into the log file name.
     */
    private SimpleDateFormat logTimeFormat = new SimpleDateFormat("[EEE MMM dd HH:mm:ss.SSS yyyy]", Locale.ENGLISH);
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("[yyyy-MM-dd-HH-mm-ss]", Locale.ENGLISH);
    /**
     * Built during field initialization, before the constructor body runs, so the ticker created
     * there can use it.
     */
    private PollListener logTick = new PingSender(this);


    DeviceState device;
    BoundedQueue buffer;
    private PollTimer ticker;
    private PrintWriter logWriter;

    public MessageParser(DeviceState device, BoundedQueue buffer, long pingInterval, boolean bWriteLogfile) {
        this.device = device;
        this.buffer = buffer;
        // pingInterval is handed straight to the timer; ticker.restart is called only when Pong
        // arrives.
        ticker = new PollTimer(logTick, pingInterval);
        if (bWriteLogfile) {
            try {
                // The file name is VFD, the bracketed timestamp, then .log, under a relative
                // logfiles directory, opened in append mode. If it can't be opened, logWriter
                // stays null and logging is skipped for the parser's life.
                String s = "VFD" + fileNameFormat.format(new Date()) + ".log";
                logWriter = new PrintWriter(new FileWriter("logfiles/" + s, true));
                System.out.println("Write to: \"" + s + "\"");
            } catch (IOException e) {
                System.out.println("Failed to create logfile");
                logWriter = null;
            }
        } else
            logWriter = null;
    }

    /**
     * The null case is checked first so the equals and startsWith calls below never see null; a
     * null message counts as a port error.
     */
    public void parseMessage(String message) {
        // Check for blocking port state messages
        if (message == null) {
            // Signal port error
            device.setConnectionState(-1);
        } else if (message.equals("PORT_IS_OPEN")) {
            //Serial Port Opened
            lastMessage = "";
            // A fresh connection sets state 0, then queues the pin-code command and a List
            // request, in that order. The int is appended as decimal digits.
            device.setConnectionState(0);
            buffer.offer("PinCode" + 743);
            buffer.offer("List");

        } else if (message.equals("PORT_IS_CLOSED")) {
            lastMessage = "";
            device.setConnectionState(-1);

        } else if (message.startsWith("Alert:")) {
            // The text after Alert: is trimmed, so "Alert:Connection attempt failed", as
            // PortReader posts it, broadcasts "Connection attempt failed".
            int i = "Alert:".length();
            String s = message.substring(i).trim();
            device.broadcastMessage(s);
        } else if (message.equals("Pong")) {
            // Pong is consumed here, so it never reaches the log or the repeat check.
            ticker.restart();
        } else {
            int i;
            // Every remaining line is logged, repeats included, and flushed at once so the file
            // stays current if the program stops.
            if (logWriter != null) {
                logWriter.print(logTimeFormat.format(new Date()));
                logWriter.print(' ');
                logWriter.println(message);
                logWriter.flush();
            }
            // JXY: bypasses the repeat check so identical readings still reach setSnapshot;
            // lastMessage is updated for it as well.
            if (!message.equals(lastMessage) || message.startsWith("JXY:")) {
                lastMessage = message;
                // Each prefix is tested with its own if, not else-if. Prefixes include the colon,
                // so RS:, RSA: and RSF: can't match each other.
                if (message.startsWith("DriveMap:")) {
                    // Integer fields use everything after the first colon, untrimmed. "DriveMap:2"
                    // gives 2 and "DriveMap:-1" gives -1, while "DriveMap: 2" fails to parse and
                    // is dropped.
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setDriveMapMode(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("LL:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setLeftLeft(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("LC:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setLeftCenter(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("CC:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setCenterCenter(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("CR:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setCenterRight(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("RR:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setRightRight(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Ref:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setRef(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Gain:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        double d;
                        // The check looks for a dot anywhere in the message. With one, the value
                        // is taken as written ("Gain:1.5" gives 1.5). Without one, it counts
                        // tenths ("Gain:15" gives 1.5).
                        if (message.indexOf('.') > 0) {
                            d = Double.parseDouble(s);
                            device.setGain(d);
                        } else {
                            i = Integer.parseInt(s, 10);
                            d = 0.1 * (double) i;
                            device.setGain(d);
                        }
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Deadband:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setDeadband(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("XCorr:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setXCorr(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("RSA:")) {
                    i = message.indexOf(':');
                    try {
                        // The value is trimmed and lower-cased. Only 1, on, yes and true set true;
                        // any other text, unknown words included, gives false. For example, "RSA:
                        // ON" gives true.
                        String s = message.substring(i + 1).trim().toLowerCase();
                        boolean b = false;
                        if (s.equals("0")) b = false;
                        if (s.equals("off")) b = false;
                        if (s.equals("no")) b = false;
                        if (s.equals("false")) b = false;
                        if (s.equals("1")) b = true;
                        if (s.equals("on")) b = true;
                        if (s.equals("yes")) b = true;
                        if (s.equals("true")) b = true;
                        device.setRsaActivated(b);
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("ZS:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setZs(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("RS:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setRs(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("RSF:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setRsf(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("RangeGain:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setRangeGain(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("EFIX:")) {
                    i = message.indexOf(':');
                    try {
                        // Same flag rules as RSA:, so "EFIX:Yes" gives true and "EFIX:2" gives
                        // false.
                        String s = message.substring(i + 1).trim().toLowerCase();
                        boolean b = false;
                        if (s.equals("0")) b = false;
                        if (s.equals("off")) b = false;
                        if (s.equals("no")) b = false;
                        if (s.equals("false")) b = false;
                        if (s.equals("1")) b = true;
                        if (s.equals("on")) b = true;
                        if (s.equals("yes")) b = true;
                        if (s.equals("true")) b = true;
                        device.setEfix(b);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Speed:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        i = Integer.parseInt(s, 10);
                        device.setSpeed(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Notify:")) {
                    int noteNum;
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        noteNum = Integer.parseInt(s, 10);
                        // A numeric code becomes a queued request, so "Notify:3" queues
                        // "Notification3"; the device state is not touched.
                        String note = "Notification" + Integer.toString(noteNum);
                        buffer.offer(note);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("JXY:")) {
                    boolean valid = true;
                    int j, l, k;
                    i = message.indexOf(':') + 1;
                    // After trimming, the payload must be exactly 16 hex digits, read as four
                    // 4-digit fields. Any other length is ignored without updating the snapshot.
                    String s = message.substring(i).trim();
                    if (s.length() == 16) {
                        try {
                            String sx = s.substring(0, 4);
                            String sy = s.substring(4, 8);
                            String sz = s.substring(8, 12);
                            String sw = s.substring(12, 16);
                            i = Integer.parseInt(sx, 16);
                            j = Integer.parseInt(sy, 16);
                            l = Integer.parseInt(sz, 16);
                            k = Integer.parseInt(sw, 16);
                            // Each field is a 16-bit two's-complement value: FF9C is 65436, and
                            // subtracting 0x10000 gives -100.
                            if (i >= 0x8000)
                                i -= 0x10000;
                            if (j >= 0x8000)
                                j -= 0x10000;
                            if (l >= 0x8000)
                                l -= 0x10000;
                            if (k >= 0x8000)
                                k -= 0x10000;
                            // use magic values to signal vector valid / invalid
                            if ((i == -0x8000 && j == -0x8000) || (l == -0x8000 && k == -0x8000)) {
                                // 8000 in both of the first two fields, or in both of the last
                                // two, marks the reading invalid. All four values are then zeroed,
                                // not just the pair that carried the marker.
                                valid = false;
                                i = j = 0;
                                l = k = 0;
                            }
                            // scale integers by 1/100
                            double x = (double) i * 0.01d;
                            double y = (double) j * 0.01d;
                            double z = (double) l * 0.01d;
                            double w = (double) k * 0.01d;
                            device.setSnapshot(valid, x, y, z, w);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (message.startsWith("SRP:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i);
                    try {
                        // SRP is read in base 16, unlike the decimal fields: "SRP:1F" gives 31.
                        i = Integer.parseInt(s, 16);
                        device.setSrp(i);
                    } catch (NumberFormatException e) {
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                }
                if (message.startsWith("Hardware:")) {
                    i = message.indexOf(':') + 1;
                    // Identity strings are passed on trimmed and unparsed, so they never fail.
                    String s = message.substring(i).trim();
                    device.setHardware(s);
                }
                if (message.startsWith("Software:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i).trim();
                    device.setSoftware(s);
                }
                if (message.startsWith("Firmware:")) {
                    i = message.indexOf(':') + 1;
                    String s = message.substring(i).trim();
                    device.setFirmware(s);
                }
            }
        }
    }
}
