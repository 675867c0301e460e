/*
 * Tests SelectCityActivity opened with city_index 1 and top_info "天津". They check that the
 * province's cities are listed and that tapping row 2 starts SelectCountyActivity with that row
 * index, the province index and a combined header. They also check that only a result code of 1
 * from the county screen makes the city screen return a value and finish.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city step of the region picker: a province's cities, then the county screen, then city and county returned. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void picksACityThenItsCounty() {
        // city_index 1 picks the province whose cities begin with "和平区"; top_info is shown under
        // the "选择市" label.
        SelectCityActivity screen = app.open(SelectCityActivity.class, new Intent().putExtra("city_index", 1).putExtra("top_info", "天津"));
        ListView cities = (ListView) screen.findViewById(R.id.ll_sheng_shi_qu);
        assertTrue(rows(cities), rows(cities).startsWith("和平区\n河西区\n南开区\n"));
        assertTrue(AppDriver.texts(screen).contains("选择市\n天津\n"));
        cities.performItemClick(null, 2, 0);
        Intent county = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCountyActivity.class.getName(), county.getComponent().getClassName());
        // index is the tapped position (2, i.e. "南开区"), province_index carries city_index 1
        // forward, and top_info is the incoming "天津", a space, then the tapped city.
        assertEquals(2, county.getIntExtra("index", -1));
        assertEquals(1, county.getIntExtra("province_index", -1));
        assertEquals("天津 南开区", county.getStringExtra("top_info"));

        // A result code of 0 with no data is ignored and the screen stays open, so the user can
        // pick another city.
        shadowOf(screen).receiveResult(county, 0, null);
        assertTrue(!screen.isFinishing());
        shadowOf(screen).receiveResult(county, 1, new Intent().putExtra("county", "王顶堤"));
        // With code 1, the city name and the returned county are joined with no separator, "南开区" +
        // "王顶堤", and the screen passes code 1 on before finishing.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("南开区王顶堤", shadowOf(screen).getResultIntent().getStringExtra("city_and_county"));
        assertTrue(screen.isFinishing());
    }
}
