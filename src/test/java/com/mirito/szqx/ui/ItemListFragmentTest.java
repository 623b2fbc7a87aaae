/*
 * Drives the life-index screen against the shared local weather server. It opens MainActivity,
 * clicks a menu id and polls until the fragment's items arrive. It then checks the adapter count,
 * the date header and the first row's icon, name, level and content. Finally it feeds an empty
 * list straight into LoadItemsTask.showItems and checks that the list stays empty after the user
 * leaves the module and reopens it.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The life index lists the server's indexes under their date, each row with icon, name, level and content. */
@RunWith(RobolectricTestRunner.class)
public class ItemListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called only for its side effect, so that the server is up before any test in the class
        // loads data; the returned object is not kept.
        WeatherServer.shared();
    }

    @Test
    public void listsTheIndexesWithIconLevelAndContentUnderTheirDate() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, 2131296454);
        ItemListFragment index = (ItemListFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.index");
        // The load runs off the main thread. Each pass sleeps and then idles the main looper so
        // that a posted result can set items. After 50 passes of 100 ms (5 s) the loop gives up,
        // and the assertions below fail instead of the test hanging.
        for (int i = 0; i < 50 && index.items == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(14, index.adapter.getCount());
        assertTrue(index.messageView.isShown());
        // The header must read as a date with a four-digit year and a one- or two-digit month and
        // day, each followed by its Chinese unit character.
        assertTrue(index.messageView.getText().toString().matches("\\d{4}年\\d{1,2}月\\d{1,2}日"));
        View row = ((ListView) index.getView().findViewById(R.id.listView)).getChildAt(0);
        TextView name = (TextView) row.findViewById(R.id.nameView);
        assertEquals("穿衣指数", name.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, so this checks that an icon sits
        // to the left of the name.
        assertNotNull(name.getCompoundDrawables()[0]);
        assertEquals("冷", ((TextView) row.findViewById(R.id.subtitleView)).getText().toString());
        assertEquals("天气较冷，建议着棉衣、皮夹克加羊毛衫等冬季服装。", ((TextView) row.findViewById(R.id.extraView)).getText().toString());

        // an empty index list empties the list and keeps the screen, also when the menu shows it again
        new LoadItemsTask(index).showItems(new ArrayList());
        assertEquals(0, index.adapter.getCount());
        // Going home and then back through the menu must leave the emptied adapter at 0 rather
        // than refilling it.
        MainActivityTest.click(main, R.id.button_home);
        MainActivityTest.click(main, 2131296454);
        assertTrue(MainActivityTest.shows(main, "index"));
        assertEquals(0, index.adapter.getCount());
    }
}
