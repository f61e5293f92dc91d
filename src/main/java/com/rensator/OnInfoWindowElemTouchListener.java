/*
 * Swaps a view's background between a pressed and a normal drawable as touches go down and up. On
 * release it calls the subclass's onClickConfirmed with the view and the marker given last through
 * setMarker.
 */
package com.rensator;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a control inside a marker's info window: shows the pressed background while
 * touched and confirms the click for the marker when the touch is let go.
 */
public abstract class OnInfoWindowElemTouchListener implements OnTouchListener {
	private final View view;
	private final Drawable bgDrawableNormal;
	private final Drawable bgDrawablePressed;
	/**
	 * Null until setMarker is called; while it is null, a release only restores the normal
	 * background.
	 */
	private Marker marker;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal,
			Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			view.setBackground(bgDrawablePressed);
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			view.setBackground(bgDrawableNormal);
			if (marker != null) {
				onClickConfirmed(view, marker);
			}
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still sees
		// the event.
		return false;
	}

	protected abstract void onClickConfirmed(View v, Marker marker);
}
