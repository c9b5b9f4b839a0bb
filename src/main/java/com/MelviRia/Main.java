/*
 * Shows a menu screen of six image buttons, each giving a 50 ms vibration before it acts. One
 * opens the clip player screen, two open the same publisher search in a store app, and three open
 * store web pages for single listings. The only state kept is the vibrator service, fetched once
 * in onCreate and shared by every click handler.
 */
package com.MelviRia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class Main extends Activity {

	/**
	 * Set in onCreate before any listener is attached, so every handler finds it assigned.
	 */
	private Vibrator vibrator;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must hold all six ids used below; findViewById returns null for an absent id,
		// and the listener setup that follows would then throw.
		setContentView(R.layout.main2);

		ImageButton start, wb, more, one, two, three;

		start = (ImageButton) findViewById(R.id.start);
		wb = (ImageButton) findViewById(R.id.wb);
		more = (ImageButton) findViewById(R.id.more);
		one = (ImageButton) findViewById(R.id.one);
		two = (ImageButton) findViewById(R.id.two);
		three = (ImageButton) findViewById(R.id.three);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				vibrator.vibrate(50);
				// An explicit intent to the player screen, which opens above this menu, so closing
				// it returns here.
				Intent i = new Intent(Main.this, MelviRia.class);
				startActivity(i);

			}
		});

		wb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrator.vibrate(50);
				// The market scheme is resolved to a store app rather than to a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:\"Example Developer\""));
				// with no store app to open the market link, the press does no more than vibrate
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}

			}
		});

		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:\"Example Developer\""));
				// with no store app to open the market link, the press does no more than vibrate
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}

			}
		});

		one.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrator.vibrate(50);
				// An https link resolves to whichever app the system picks for ACTION_VIEW on it,
				// a browser or a store app.
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri
								.parse("https://market.android.com/details?id=com.Accordi&feature=search_result"));
				startActivity(intent);
			}
		});

		two.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri
								.parse("https://market.android.com/details?id=com.wb.Torcia&feature=search_result"));
				startActivity(intent);
			}
		});

		three.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri
								.parse("https://market.android.com/details?id=com.wb.MosquitoKiller&feature=search_result"));
				startActivity(intent);
			}
		});

	}

}
