/*
 * Animation callback for the splash picture: only the end event acts, handing control to
 * SplashActivity.startMainActivity.
 */
package com.galtator.android.ui;

import android.view.animation.Animation;

/** Ends the splash: when the welcome picture has faded in, the main screen opens. */
final class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.startMainActivity();
	}
}
