/*
 * Stand-in for the ad SDK's library (the SDK is not served by any registry). It reaches no ad
 * server and serves no banner, so the game shows its own "Upgrade Free" link.
 */
package com.smaato.soma;

import javax.microedition.lcdui.Display;

public class SomaLibrary {

	private static SomaLibrary instance = null;

	public static synchronized SomaLibrary getInstance(long publisherId, long applicationId, long[] spaceIds,
			Display display, SomaActionCallback callback, boolean cacheBanners) {
		if (instance == null) {
			instance = new SomaLibrary();
		}
		return instance;
	}

	public void setNumberOfCachedBanners(int count) {
	}

	public void setServerLiveMode(boolean live) {
	}

	// No banner is served: always null.
	public BannerItem getBanner(long spaceId) throws SynchronizationException {
		return null;
	}

	public void handleBannerAction(BannerItem banner) {
	}
}
