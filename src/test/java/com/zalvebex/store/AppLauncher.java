/*
 * Runs the app under Robolectric from its first screen, switching to each started activity for up
 * to 20 steps. It then writes the final screen's visible texts to standard output and renders its
 * decor view into a PNG.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvebex.store.main.FirstActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (README): starts the shop server stand-in, launches
 * main.FirstActivity, follows the app to the screen it reaches, prints that screen's name and
 * texts and saves a screenshot to target/screen.png. Not a test: mvn test does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Test
	public void launch() throws Exception {
		// setup drives the activity through create, start and resume, so it can start its next
		// screen.
		Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// Each step either switches to a newly started activity or, when none is pending, runs the
		// main looper one second ahead and lets the server settle. The 20 steps bound how long the
		// chase can go on.
		for (int step = 0; step < 20; step++) {
			android.content.Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				// The started intent must name its component; the intent itself is passed on, so
				// the next screen gets its extras.
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				continue;
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			ShopServerRule.settle();
		}
		System.out.println("Screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// createBitmap rejects zero sizes, so an unmeasured root still gets a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode makes this draw produce real pixels.
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// for the stream to open.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their whole subtree, so texts under an invisible
		// parent are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; buttons and edit fields are TextViews, so their texts print as
		// well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
