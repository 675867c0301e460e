/*
 * Runs the city and county screens end to end. The region tree is not a canned backend answer
 * here: it is saved into the app's LiteOrm store. The saved tree holds one province with two
 * cities. Tapping city row 1 opens the county screen, and tapping county row 1 sets that screen's
 * result. The test then hands that result back to the city screen with receiveResult, and checks
 * the combined value the city screen returns.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.response.AddressCodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts SelectCityActivity: it is opened from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountyActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * tap asks the adapter for a real row view (no recycled view) so a click listener that reads
     * from the view gets one. It passes the row as both position and id; in these lists row 0 is
     * the first entry.
     */
    private static void tap(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.ll_sheng_shi_qu);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void picksACountyOfTheChosenCity() throws Exception {
        // The screens read their provinces, cities and counties from this stored AddressCodeInfo,
        // so city_index 0 below selects "北京市" and its two cities.
        MinxinApplication.getInstance().getLiteOrm().save(new Gson().fromJson("{\"data\":{\"codeList\":[{\"province\":\"北京市\",\"children\":["
                + "{\"city\":\"东城区\",\"children\":[{\"county\":\"东华门街道\"}]},{\"city\":\"西城区\",\"children\":[{\"county\":\"西长安街街道\"},"
                + "{\"county\":\"什刹海街道\"}]}]}]}}", AddressCodeInfo.class));
        SelectCityActivity city = app.open(SelectCityActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra("city_index", 0).putExtra("top_info", "北京"));
        // Row 1 is the second city, "西城区", which has two counties.
        tap(city, 1);
        Activity county = app.next(city);
        // The county header joins the incoming "北京", a space and the tapped city, followed by that
        // city's counties in stored order.
        assertTrue(AppDriver.texts(county).contains("北京 西城区\n西长安街街道\n什刹海街道\n"));
        tap(county, 1);
        assertEquals("什刹海街道", shadowOf(county).getResultIntent().getStringExtra("county"));
        // The request intent is taken from getNextStartedActivityForResult so the result reaches
        // the city screen as the answer to that request; code 1 makes it combine "西城区" and
        // "什刹海街道".
        shadowOf(city).receiveResult(shadowOf(city).getNextStartedActivityForResult().intent, 1, shadowOf(county).getResultIntent());
        assertEquals("西城区什刹海街道", shadowOf(city).getResultIntent().getStringExtra("city_and_county"));
    }
}
