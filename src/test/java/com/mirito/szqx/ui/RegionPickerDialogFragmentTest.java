/*
 * Opens the registration activity and taps the city field to show the "city_picker" dialog
 * fragment, then drives its two lists. Picking a province reloads the second list with that
 * province's cities. OK writes the province and the city, joined by a space, into the city field.
 * This class starts no weather server.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The region picker of the registration screen: province, then city, OK fills the city field. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerDialogFragmentTest {

    @Test
    public void okShowsTheChosenProvinceAndCity() {
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        register.findViewById(R.id.edit_city).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) register.getSupportFragmentManager()
                .findFragmentByTag("city_picker")).getDialog();
        ListView provinces = (ListView) dialog.findViewById(R.id.region_list1);
        ListView cities = (ListView) dialog.findViewById(R.id.region_list2);
        assertEquals("苏州市", provinces.getItemAtPosition(0));
        assertEquals("姑苏区", cities.getItemAtPosition(0));
        // Selecting the second province must mark both the list's checked position and the row's
        // Checkable state, and must swap the city list so that it starts with that province's
        // first city.
        shadowOf(provinces).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, provinces.getCheckedItemPosition());
        assertTrue(((Checkable) provinces.getChildAt(1)).isChecked());
        assertEquals("梁溪区", cities.getItemAtPosition(0));
        // Province 1 with city 2 is the pair whose names the field must show after OK.
        shadowOf(cities).performItemClick(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("无锡市 惠山区", ((TextView) register.findViewById(R.id.edit_city)).getText().toString());
    }
}
