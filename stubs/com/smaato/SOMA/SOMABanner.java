/*
 * Stand-in for the ad SDK's banner view, which no package registry serves. It is a plain View
 * that layout main inflates, with only the members that MelviRia calls: it keeps what it is told
 * and fetches no ad.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SOMABanner extends View {

	private String pubID, adID;
	private int backgroundColor, fontColor;
	private boolean hideWhenError = true, autoRefresh, animationOn = true;
	private int fetches, nextAdSeconds;

	public SOMABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPubID(String pubID) {
		this.pubID = pubID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public void setSOMABackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setFontColor(int color) {
		fontColor = color;
	}

	public void setHideWhenError(boolean hide) {
		hideWhenError = hide;
	}

	public void setAutoRefresh(boolean on) {
		autoRefresh = on;
	}

	public void setAnimationOn(boolean on) {
		animationOn = on;
	}

	/** Counts the requests; no ad is fetched. */
	public void fetchDrawableOnThread() {
		fetches++;
	}

	public void nextAd(int seconds) {
		nextAdSeconds = seconds;
	}

}
