package com.rentevo.jackpotmadness.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import alnovio.DynamicLink;
import alnovio.UiComponent;
import alnovio.UiGroup;
import com.telletia.infra.engine.components.StageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the device for the app under Robolectric: launches the manifest's launcher activity, runs the main
 * looper as the app goes, starts each activity the app asks for, taps what a user would tap, and saves a PNG of
 * each screen reached under target/screens/. The app's own classes do the rest.
 */
public final class AppDriver {
	private final File screens = new File("target/screens");
	private ActivityController<? extends Activity> controller;
	/** The activities under the current one, as the task's back stack holds them (stopped). */
	private final Deque<ActivityController<? extends Activity>> backStack = new ArrayDeque<ActivityController<? extends Activity>>();
	private int shots;
	private Bitmap frame;

	/** Starts the launcher activity named by the manifest, as the home screen would. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	public Activity current() {
		return controller == null ? null : controller.get();
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("[driver] starting " + type.getName() + " " + intent.getExtras());
		ActivityController<? extends Activity> previous = controller;
		if (previous != null && previous.get().isDestroyed()) { // the app ended before: a start from the launcher
			previous = null;
		}
		if (previous != null) {
			previous.pause(); // as on a device: the activity in front pauses before the next one starts
		}
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				&& backStack.stream().anyMatch(c -> c.get().getClass() == type);
		if (clearTop && singleTop(type)) { // the activities over the task's instance go, and it takes the intent
			previous.get().finish();
			previous.stop().destroy();
			while (backStack.peek().get().getClass() != type) {
				backStack.peek().get().finish();
				backStack.pop().destroy();
			}
			controller = backStack.pop();
			controller.newIntent(intent).restart().resume();
			return controller.get();
		}
		controller = Robolectric.buildActivity(type, intent).setup();
		if (clearTop) { // the activities over the task's instance of type go, and (standard launch mode) it too
			previous.get().finish();
			previous.stop().destroy();
			for (ActivityController<? extends Activity> c = null; c == null || c.get().getClass() != type;) {
				c = backStack.pop();
				c.get().finish();
				c.destroy();
			}
		} else if (previous != null && previous.get().isFinishing()) {
			previous.stop().destroy();
		} else if (previous != null) {
			previous.stop();
			backStack.push(previous);
		}
		return controller.get();
	}

	/** Whether the manifest starts the activity singleTop: a start with CLEAR_TOP hands its instance the intent. */
	private static boolean singleTop(Class<? extends Activity> type) {
		Application app = RuntimeEnvironment.getApplication();
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode
					== ActivityInfo.LAUNCH_SINGLE_TOP;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The current activity has finished: it goes, and the one under it comes back to the front. */
	private void back() {
		ActivityController<? extends Activity> finished = controller;
		controller = backStack.pop();
		finished.pause().stop().destroy();
		while (controller.get().isFinishing() && !backStack.isEmpty()) {
			controller.destroy();
			controller = backStack.pop();
		}
		System.out.println("[driver] back to " + controller.get().getClass().getName());
		controller.restart().resume();
	}

	/** Home, a second away, then back to the app: the activity in front stops and comes back with its window's focus. */
	public void homeAndBack() {
		controller.pause().windowFocusChanged(false).stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		controller.restart().resume().windowFocusChanged(true);
	}

	/**
	 * Runs the app for up to timeoutMs of device time, following the activities it starts, until the condition
	 * holds for the current activity. Saves a screen each time the activity changes. Returns whether it held.
	 */
	public boolean runUntil(Predicate<Activity> condition, long timeoutMs) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		for (long spent = 0; spent < timeoutMs; spent += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			drawFrame();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				if (current() != null) { // none yet when something outside the UI starts the app
					saveScreen();
				}
				start(next);
				continue;
			}
			if (current() != null && current().isFinishing() && !backStack.isEmpty()) {
				saveScreen();
				back();
				continue;
			}
			if (current() != null && current().isFinishing() && !current().isDestroyed()) {
				System.out.println("[driver] the task's last activity " + current().getClass().getName() + " finished");
				controller.pause().stop().destroy();
			}
			if (current() != null && condition.test(current())) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** The device draws the current screen, as each frame would. */
	private void drawFrame() {
		View root = current() == null ? null : current().getWindow().getDecorView();
		if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
			frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		}
		root.draw(new Canvas(frame));
	}

	/** The view of the current activity with this id name, or null. */
	public View find(String idName) {
		Activity activity = current();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return id == 0 ? null : activity.findViewById(id);
	}

	/** A shown text view of the current screen whose text holds this text, or null. */
	public TextView shownText(String text) {
		return shownText(current().getWindow().getDecorView(), text);
	}

	private static TextView shownText(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = shownText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown view of the current screen that the test wants, or null. */
	public View shownView(Predicate<View> wanted) {
		return shownView(current().getWindow().getDecorView(), wanted);
	}

	private static View shownView(View view, Predicate<View> wanted) {
		if (wanted.test(view) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shownView(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The lobby button of the server's dynamic link with this id (its row carries the link as tag). */
	public View lobbyButton(String linkId) {
		return shownView(v -> v.getTag() instanceof DynamicLink && linkId.equals(((DynamicLink) v.getTag()).id));
	}

	/** The slot lobby's grid of slots, if shown. */
	public GridView slotGrid() {
		return (GridView) shownView(v -> v instanceof GridView);
	}

	// The games are drawn on a StageView (a scene of UiComponents named by key): a tap goes to its place there.

	public StageView stageView() {
		return (StageView) shownView(v -> v instanceof StageView);
	}

	/** The components of the shown stage with this key, in the scene's order. */
	public List<UiComponent> stageComponents(String key) {
		List<UiComponent> found = new ArrayList<UiComponent>();
		StageView stage = stageView();
		if (stage != null) {
			collect(stage.stage, key, found);
		}
		return found;
	}

	/** The first component of the shown stage with this key, or null. */
	public UiComponent stageComponent(String key) {
		List<UiComponent> found = stageComponents(key);
		return found.isEmpty() ? null : found.get(0);
	}

	@SuppressWarnings("unchecked")
	private static void collect(UiComponent c, String key, List<UiComponent> found) {
		if (key.equals(c.getKey())) {
			found.add(c);
		}
		if (c instanceof UiGroup) {
			try {
				Field children = UiGroup.class.getDeclaredField("children");
				children.setAccessible(true);
				for (UiComponent child : (List<UiComponent>) children.get(c)) {
					collect(child, key, found);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A finger's tap in the middle of the component, where the stage finds it (StageGroup.hitTest). */
	public void tapStage(UiComponent c) throws IOException {
		float x = c.positionX + c.getScaledWidth() / 2, y = c.positionY + c.getScaledHeight() / 2;
		for (UiComponent p = c.getParent(); p != null; p = p.getParent()) {
			x += p.positionX * p.scaleX;
			y += p.positionY * p.scaleY;
		}
		StageView view = stageView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		runUntil(a -> false, 300);
	}

	/** A user's tap on the view. */
	public void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A shown text view of the dialog (popup) over the current screen whose text holds this text, or null. */
	public TextView dialogText(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : shownText(dialog.getWindow().getDecorView(), text);
	}

	/** A user's tap on the shown row of a list (ListView, Gallery...) whose text holds this text. */
	public void tapRow(String text) {
		View row = shownText(text);
		while (row != null && !(row.getParent() instanceof android.widget.AdapterView)) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		if (row == null) {
			throw new IllegalStateException("no shown row with " + text);
		}
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the current screen into target/screens/NN-Activity.png (Robolectric's native graphics draw it). */
	public File saveScreen() throws IOException {
		Activity activity = current();
		return save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
	}

	/** Draws a dialog over the screen into target/screens/NN-name.png. */
	public File saveDialog(Dialog dialog, String name) throws IOException {
		return save(dialog.getWindow().getDecorView(), name);
	}

	private File save(View root, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		screens.mkdirs();
		File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
