package com.belnenix.yotapps.powerlevelcounter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The start: Robolectric hosts the app, taps go in as a person's would, and each screen is printed.
 * mvn -q test -Dtest=Start -Dtaps="tvStart ivPersonalHeightAdd ivPersonalInfoNext"
 * A word of taps is a view id name to tap, name=text to type into that EditText, yes or no
 * for the open dialog's buttons, or restart. The last screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private ActivityController<PowerLevelCounter> controller;

	@Test
	public void start() throws Exception {
		controller = launch();
		show("start");
		// An empty property splits into one empty word, which the next line skips.
		for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
			if (word.isEmpty()) continue;
			act(word);
			show(word);
		}
		View root = controller.get().getWindow().getDecorView();
		// Drawing real pixels rests on the native graphics mode set on this class.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Starts the app as a new process does, with the statics at their first values. */
	static ActivityController<PowerLevelCounter> launch() throws Exception {
		// Statics outlive a test in this JVM, so each launch sets them back to their first values.
		Settings.firstRun = true;
		Settings.soundEnabled = true;
		Settings.isMetricUnits = true;
		ActivityController<PowerLevelCounter> controller = Robolectric.buildActivity(PowerLevelCounter.class).setup();
		// as a device does, tell the SoundPool that its sounds have loaded
		sounds().notifyResourceLoaded(R.raw.scouter, true);
		sounds().notifyResourceLoaded(R.raw.dit, true);
		return controller;
	}

	static ShadowSoundPool sounds() throws Exception {
		// The pool is a private static field, hence reflection and a null receiver.
		Field pool = Audio.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap: touch down and up, then the main looper runs; the calculating animation is waited for. */
	static void tap(View view) throws InterruptedException {
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		// the animation runs on its own thread, in real time
		View calculating = root.findViewById(R.id.rlCalculating);
		// Waits at most 50 times 100 ms, five seconds, then goes on without failing.
		for (int i = 0; i < 50 && calculating != null && calculating.isShown(); i++) {
			Thread.sleep(100);
			idle();
		}
	}

	private void act(String word) throws Exception {
		if (word.equals("restart")) {
			controller.pause().stop().destroy();
			controller = launch();
			return;
		}
		if (word.equals("yes") || word.equals("no")) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// yes or no with no open dialog stops the run.
			if (dialog == null || !dialog.isShowing()) fail("no dialog is open");
			dialog.getButton(word.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			return;
		}
		// A limit of 2 lets the typed text itself hold an equals sign.
		String[] parts = word.split("=", 2);
		PowerLevelCounter activity = controller.get();
		// getIdentifier gives 0 for an unknown name.
		int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view == null || !view.isShown()) fail(parts[0] + " is not on the screen");
		if (parts.length == 2) {
			((EditText) view).setText(parts[1]);
			return;
		}
		tap(view);
	}

	private void show(String step) throws Exception {
		StringBuilder out = new StringBuilder("== " + step + "\n");
		collect(controller.get().getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("-- dialog\n");
			collect(dialog.getWindow().getDecorView(), out);
		}
		if (sounds().wasResourcePlayed(R.raw.scouter)) out.append("(sound: scouter)\n");
		if (sounds().wasResourcePlayed(R.raw.dit)) out.append("(sound: dit)\n");
		// Clearing makes each step list only the sounds it played.
		sounds().clearPlayed();
		System.out.print(out);
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ListView) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			// Rows come from the adapter, so rows scrolled off the screen are printed too.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				collect(adapter.getView(i, null, (ViewGroup) view), row);
				out.append("| ").append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		} else if (view instanceof Checkable) {
			out.append(((Checkable) view).isChecked() ? "[x] " : "[ ] ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
	}
}
