package com.garvotia.Client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.Client.Activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host here (not part of the normal test run; see the README):
 * starts the back-end replacement, grants the permissions and puts a position near the seeded
 * kitchens into the phone's location service (MainActivity saves it), launches MainActivity,
 * prints the texts on screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void run() throws Exception {
		// Set before launch, so MainActivity finds the permissions and a position as it starts.
		Backend.givePhoneLocation(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_home_fragment);
		// More than 2 rows means kitchens beyond the header and footer.
		Backend.waitFor(() -> list.getAdapter() != null && list.getCount() > 2);
		View root = activity.getWindow().getDecorView();
		Shot.save(root, "screenshot-home");
		printTexts(root);
		System.out.println("screenshot: target/screenshot-home.png");
	}

	/**
	 * Skips invisible and gone views with all their children. Prints non-empty texts depth-first,
	 * in child order.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
