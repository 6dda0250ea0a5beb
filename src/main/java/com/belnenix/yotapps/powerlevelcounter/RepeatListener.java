package com.belnenix.yotapps.powerlevelcounter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

/**
 * A touch listener for the + and - buttons: a tap calls the click listener once,
 * a press held down keeps calling it, first after the initial interval and then
 * every normal interval, until the finger is lifted.
 */
public class RepeatListener implements OnTouchListener {
	/**
	 * The Handler binds to the looper of the thread that builds this listener, so repeats run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private int initialInterval;
	private int normalInterval;
	private OnClickListener clickListener;
	private View touchedView;

	private Runnable repeat = new Runnable() {
		@Override
		public void run() {
			// Queues the next repeat before clicking, so holding keeps clicking every
			// normalInterval until an up or cancel removes it.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(touchedView);
		}
	};

	public RepeatListener(int initialInterval, int normalInterval, OnClickListener clickListener) {
		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears a repeat left by an earlier press, so two chains never run at once.
			handler.removeCallbacks(repeat);
			touchedView = view;
			view.setPressed(true);
			handler.postDelayed(repeat, initialInterval);
			clickListener.onClick(view);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			view.setPressed(false);
			break;
		default: break;
		}
		// Consuming every event keeps the view's own click handling from also firing; clicks come
		// only from clickListener.
		return true;
	}
}
