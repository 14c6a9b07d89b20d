/*
 * Stand-in for the ad SDK's callback type (the SDK is not served by any registry). The MIDlet
 * implements it; it has no methods.
 */
package com.smaato.soma;

public interface SomaActionCallback {
}
