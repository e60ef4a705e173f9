/*
 * A lazily created singleton that holds signing keys for RequestSigner. The constructor reads
 * lines from the mnotifyicon.png resource through MyImageLocator and stores them in pairs under
 * the names m1 to m7. The first line of each pair goes to keys1 and the second to keys2. When
 * loaded is true, each getKeyN builds a KeyMixer from the first part and returns mix of the
 * second; otherwise it returns a fixed string. getConstantI and getConstantJ always return fixed
 * strings.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.HashMap;

public class SigningKeys {
	/**
	 * First part of each key, by key name.
	 */
	private HashMap keys1 = null;
	/**
	 * Second part of each key, by key name.
	 */
	private HashMap keys2 = null;
	/**
	 * Decides, in every getKeyN, between the mixed parts and the fixed strings.
	 */
	private boolean loaded = false;
	private static SigningKeys instance = null;

	public static SigningKeys getInstance() {
		if (instance == null) {
			instance = new SigningKeys();
		}

		return instance;
	}


	private SigningKeys() {
		MyImageLocator igLocator = new MyImageLocator();
		try {
			ArrayList lines = igLocator.readLines("mnotifyicon.png");
			// When no lines are read, both maps stay null.
			if (lines == null || lines.size() == 0) {
				return;
			}

			keys1 = new HashMap();
			keys2 = new HashMap();

			String lastKey = null;

			// lines alternate: first part and second part of each key
			for (int i = 0; i < lines.size(); i++) {
				if (lastKey == null) {
					lastKey = (String) lines.get(i);
					// If the line count is odd, the last name gets no second part, and its getter
					// returns null once loaded.
					keys1.put(keyNames[i / 2], lastKey);
				} else {
					// A fifteenth line would index past keyNames. That exception ends the loop in
					// the silent catch, and the entries stored so far are kept.
					String curKey = (String) lines.get(i);
					keys2.put(keyNames[i / 2], curKey);
					lastKey = null;
				}
			}
		} catch (Exception e) {
			// silent
		}
	}

	public String getKey1() {
		if (loaded) {
			String firstpart = (String) keys1.get("m1");
			String second = (String) keys2.get("m1");

			// Both parts are required; if either one is missing, the loaded branch returns null.
			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_1";
		}
	}

	public String getKey2() {
		if (loaded) {
			String firstpart = (String) keys1.get("m2");
			String second = (String) keys2.get("m2");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_2";
		}
	}

	public String getKey3() {
		if (loaded) {
			String firstpart = (String) keys1.get("m3");
			String second = (String) keys2.get("m3");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		}
		return "YOUR_SIGN_KEY_3";
	}

	public String getKey4() {
		if (loaded) {
			String firstpart = (String) keys1.get("m4");
			String second = (String) keys2.get("m4");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_4";
		}
	}

	public String getKey5() {
		if (loaded) {
			String firstpart = (String) keys1.get("m5");
			String second = (String) keys2.get("m5");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_5";
		}
	}

	public String getKey6() {
		if (loaded) {
			String firstpart = (String) keys1.get("m6");
			String second = (String) keys2.get("m6");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_6";
		}
	}

	public String getKey7() {
		if (loaded) {
			String firstpart = (String) keys1.get("m7");
			String second = (String) keys2.get("m7");

			if (firstpart != null && second != null) {
				KeyMixer mixer = new KeyMixer(firstpart);
				return mixer.mix(second);
			}

			return null;
		} else {
			return "YOUR_SIGN_KEY_7";
		}
	}

	public String getConstantI() {
		return "YOUR_SIGN_KEY_I";
	}

	public String getConstantJ() {
		return "YOUR_SIGN_KEY_J";
	}

	/**
	 * Instance initializers run before the constructor body, so keyNames is already set when the
	 * loop reads it, even though it is declared last.
	 */
	private String [] keyNames = {"m1", "m2", "m3", "m4", "m5", "m6", "m7"};
}
