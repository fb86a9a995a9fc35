/*
 * Checks the two category tabs against the sample catalog: each lists its categories with
 * pictures, and tapping one starts the category screen with that category's items. It also checks
 * what each tab shows when there is no network and when the server answers nothing.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Cartoon and Cartoon 2 tabs and the category screens they open. */
public class CartoonTabsTest extends AppTestBase {

	/** The tab page's list of categories, once loaded */
	private static ListView categories(MainTabActivity activity, int page) {
		// Both category tabs use the same list id, so the lookup is scoped to the tab page's
		// layout first.
		ListView list = (ListView) activity.findViewById(page).findViewById(R.id.lsv_cartoon);
		// The adapter is set only when the background load ends, so a null adapter means the list
		// is still loading.
		waitFor("categories", () -> list.getAdapter() != null);
		return list;
	}

	/** Waits until the image view of the row's id in the list shows a picture */
	private static void imageShown(ListView list, int position, int id) {
		// row builds a fresh view with no convertView, which starts that view's image load; the
		// wait then watches its drawable.
		ImageView image = (ImageView) row(list.getAdapter(), position).findViewById(id);
		waitFor("the image", () -> image.getDrawable() != null);
	}

	/** Taps the category at position, then opens the screen it starts. */
	private static ListView openCategory(MainTabActivity activity, ListView list, int position, String title,
			Class<? extends Activity> screen) {
		list.performItemClick(null, position, 0);
		// getNextStartedActivity removes the intent it returns, so each category tap is checked
		// against its own started screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Robolectric records started activities without launching them, so the intent is replayed
		// into a built activity.
		Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
		assertEquals(title, text(opened.getWindow().getDecorView(), R.id.text_newstitle));
		ListView items = (ListView) opened.findViewById(R.id.lsv_cartooncat_item);
		waitFor("items", () -> items.getAdapter() != null);
		return items;
	}

	@Test
	public void cartoonTabListsCategoriesAndOpensTheirItems() {
		MainTabActivity activity = start();
		ListView list = categories(activity, R.id.mainLayout1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Funny Strips", text(row(list.getAdapter(), 0), R.id.txt_allcartoon_categty));
		imageShown(list, 0, R.id.img_cat);

		ListView items = openCategory(activity, list, 1, "Folk Tales", Cartoon_Fragment.class);
		// Tapping a category stores its id in the static Constants.CATEGORY_IDD; the second
		// Cartoon category has id 2, and the first photo category has id 3.
		assertEquals(2, Constants.CATEGORY_IDD);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Golden Hintha", text(row(items.getAdapter(), 1), R.id.txt_cartoonlistheading));
		imageShown(items, 1, R.id.img_cartoonlist);
	}

	@Test
	public void photoTabListsCategoriesAndOpensTheirItems() {
		MainTabActivity activity = start();
		ListView list = categories(activity, R.id.mainLayout2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Lakes", text(row(list.getAdapter(), 1), R.id.txt_allcartoon_categty));
		imageShown(list, 1, R.id.img_cat);

		ListView items = openCategory(activity, list, 0, "Pagodas", Cartoon2_Fragment.class);
		assertEquals(3, Constants.CATEGORY_IDD);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Shwedagon at Dusk", text(row(items.getAdapter(), 0), R.id.txt_cartoonlistheading));
		imageShown(items, 0, R.id.img_cartoonlist);
	}

	@Test
	public void withoutNetworkEachTabToastsAndShowsTheErrorDialog() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees no connection at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		start();
		// There is one toast and one dialog for each of the two category tabs.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("No Network Connection!!!"));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void whenTheServerAnswersNothingEachTabToastsNoData() {
		// With the server stopped before the screen starts, every load gets no body. Those loads
		// run on background threads, so the test waits for both toasts.
		server.stop();
		start();
		waitFor("two toasts", () -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.showedToast("No data found from web!!!"));
	}
}
