package com.Telsalor.neonbutterflies;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	static boolean awaitingItem;
	static AudioItem currentItem;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	
	// Action handed to showAd, run once the ad flow allows it
	private Runnable pendingAction;
	boolean canShow = true;
	
	/**
	 * Clearing the field before running means each action handed to showAd runs at most once, even
	 * if both the close and fail callbacks fire, and an action that the run itself hands to showAd
	 * stays pending.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			Runnable action = pendingAction;
			pendingAction = null;
			action.run();
		}
	}
	
	protected abstract boolean isAvailable();
	
	protected abstract boolean isReadyFor(Activity activity);
	
	protected abstract boolean isClosed();
	
	protected abstract int getState();
	
	protected abstract void load();
	
	protected abstract boolean isLoaded();
	
	protected final void onAdClosed() {
		if (getState() == AdState.RUN_ON_CLOSE || getState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdBanner.refresh();
	}
	
	protected final void onAdFailed() {
		if (getState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdBanner.refresh();
	}
	
	/**
	 * Returns isAvailable(). When it is false, the action runs at once, so a caller is not left
	 * waiting for a close callback that will not come.
	 */
	public final boolean showAd(Runnable action) {
		// Replaces any action still pending from an earlier call, so that older action never runs.
		pendingAction = action;
		
		if (getState() == AdState.RUN_BEFORE_SHOW) {
			runPendingAction();
			AdBanner.refresh();
		}
		
		boolean shown = isAvailable();
		
		// If RUN_BEFORE_SHOW already ran the action, the field is now null and this call does
		// nothing.
		if (!shown || getState() == AdState.RUN_AFTER_SHOW) {
			runPendingAction();
			AdBanner.refresh();
		}
		
		return shown;
	}
	
	
	public String getDebugTag() {
		return "developer_forgot_about_this_one";
	}
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String result = intent.getStringExtra("");
				switch (AudioService.PlaybackState.valueOf(result)) {
					case Paused:
						if (awaitingItem) {
							currentItem = intent.getParcelableExtra("");
							awaitingItem = false;
						}
						break;
				}
			}
		}
	}
}
