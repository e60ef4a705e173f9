/*
 * Reports whether debug mode is on; isDebug always returns false.
 */
package net.cyneza.credit;

public class DebugFlag {

    public boolean isDebug() {
    	return false;
    }
}
