/*
 * Builds MainActivity through its whole start-up and prints its title, the title of the browser
 * container it opens on, and each side-menu entry, marking the selected one.
 */
package megabyte.fvd.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freeappdownload.managersmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import megabyte.fvd.viewcontainer.BaseViewContainer;

/**
 * Not part of the suite: the README's start command. Launches MainActivity in Robolectric and
 * prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Started " + activity.getTitle() + ", showing " + ((BaseViewContainer) activity.browserContainer).getTitle());
        // The side-menu entries are found as the children of menuBrowser's parent; each child is
        // cast to TextView, so the loop expects only text items there.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.menuBrowser).getParent();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            System.out.println("  side menu: " + ((TextView) item).getText() + (item.isSelected() ? " (shown)" : ""));
        }
    }
}
