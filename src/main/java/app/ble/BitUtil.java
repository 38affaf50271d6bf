/*
 * Extracts single 4-bit nibbles from an int, e.g. 0x0ABC gives 0xA, 0xB, 0xC.
 */
package app.ble;

public class BitUtil {
	public static int getNibble2(int value) {
		return ((value >> 8) & 0x000F);
	}

	public static int getNibble1(int value) {
		return ((value >> 4) & 0x000F);
	}

	public static int getNibble0(int value) {
		return ((value >> 0) & 0x000F);
	}
}
