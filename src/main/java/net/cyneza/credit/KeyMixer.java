/*
 * KeyMixer would join the two hidden halves of a signing key that SigningKeys reads from
 * images/mnotifyicon.png. That file and its decoding are not part of this project: nothing sets
 * SigningKeys.loaded, so mix is never reached, and it is left without a decoder on purpose.
 */
package net.cyneza.credit;

public class KeyMixer {

	public KeyMixer(String firstPart) {
	}

	public String mix(String secondPart) {
		throw new UnsupportedOperationException("hidden signing keys are not decoded here");
	}
}
