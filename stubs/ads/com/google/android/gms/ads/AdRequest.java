// Stand-in for the ads SDK, which is not rebuilt here (see README, "Stand-ins").
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request, which is not rebuilt here. It carries nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
