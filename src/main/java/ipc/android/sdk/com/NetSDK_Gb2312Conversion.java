/*
 * Converts text to a lowercase hex string and back. Characters with codes up to 128 become two hex
 * digits of their code, other characters become the hex of their GB2312 bytes, and stringToGb2312
 * reads the digits in pairs to rebuild the text.
 */
package ipc.android.sdk.com;

import java.io.UnsupportedEncodingException;

public class NetSDK_Gb2312Conversion {
	public static String gb2312ToString(String value) {
		String hex = "";
		for (int i = 0; i < value.length(); i++) {
			String str = value.substring(i, i + 1);
			String charHex = stringToHexString(str);
			hex = hex + charHex;
		}
		return hex;
	}

	public static String stringToHexString(String strPart) {
		String dst = "";
		String temp = "";
		// For example, 'A' is 65: 65 / 16 = 4 and 65 % 16 = 1, giving "41".
		long dTen =strPart.charAt(0);
		if ((dTen >= 0) && (dTen <= 128)) {
			dst = asciiToHexString(dTen % 16);
			temp = asciiToHexString(dTen / 16);
			dst = temp + dst;
		} else {
			try {
				byte[] gb2312Bytes = strPart.getBytes("gb2312");
				for (byte bin : gb2312Bytes) {
					int value = bin;
					if (value < 0)
						value += 256;
					String hexB = Integer.toHexString(value);
					dst += hexB;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return dst;
	}

	public static String asciiToHexString(long dTen) {
		String str = "";
		char dst;
		if ((dTen >= 0) && (dTen < 10)) {
			dst = (char) (dTen + 48);
			str = Character.toString(dst);
		} else {
			dst = (char) (dTen - 10 + 97);
			str = String.valueOf(dst);
		}
		return str;
	}

	public static String stringToGb2312(String gb2312) {
		String result = "";
		int[] dTen = new int[gb2312.length() / 2];
		// Pairs are stored back to front and then read from the last index down, so the second
		// loop sees them in input order. A code above 128 takes the following pair as its second
		// byte, and i-- skips that pair.
		for (int i = 0; i < gb2312.length(); i += 2) {
			int high = chToHexInt(gb2312.charAt(i));
			int low = chToHexInt(gb2312.charAt(i + 1));
			int dst = high * 16 + low;
			dTen[(gb2312.length() / 2 - 1 - i / 2)] = dst;
		}
		for (int i = gb2312.length()  / 2 - 1; i >= 0; i--) {
			int ch = dTen[i];
			if ((ch >= 0) && (ch <= 128)) {
				result = result + Character.toString((char) ch);
			} else {
				byte[] bt = new byte[2];
				bt[0] = ((byte) dTen[i]);
					bt[1] = ((byte) dTen[(i - 1)]);
					try {
						result =result +(new String(bt, "GB2312"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					i--;
				}
		}
		return result;
	}

	/**
	 * Only lowercase letters and digits are read, so 'A' maps to 0.
	 */
	public static int chToHexInt(char ch) {
		int dTen = 0;
		if ((ch >= 'a') && (ch <= 'z'))
			dTen = ch + 10 - 97;
		else if ((ch >= '0') && (ch <= '9')) {
			dTen = ch - '0';
		}
		return dTen;
	}
}
