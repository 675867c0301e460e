/*
 * Tests the shipping-address list screen against canned backend answers: listing two addresses,
 * setting one as default, deleting, editing, adding, and handing a picked address back to the
 * screen that asked for it. Every test starts from setUp's logged-in user "u1" and a two-address
 * list answer. The private open helper waits until the list adapter holds both rows before a test
 * touches them. The option helper clicks a row and then taps a button of the dialog shown last, so
 * each management action is a row click followed by a dialog tap.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShipAddressActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        // The first address has id 11 and defaultFlag "1", the second id 12 and "0"; later asserts
        // rely on row 0 being address 11 and row 1 being address 12.
        app.backend.answer("/jfAddress/findJfAddressVoList.mxd", ok("{\"list\":["
                + "{\"id\":11,\"name\":\"张三\",\"phone\":\"13812345678\",\"province\":\"北京市\",\"address\":\"朝阳路1号\",\"defaultFlag\":\"1\"},"
                + "{\"id\":12,\"name\":\"李四\",\"phone\":\"13900001111\",\"province\":\"上海市\",\"address\":\"南京路2号\",\"defaultFlag\":\"0\"}]}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * A null request opens the screen with no extras; "2" opens it in the mode where picking a row
     * returns that address to the caller, as the second test shows.
     */
    private ShipAddressActivity open(String request) {
        Bundle extras = null;
        if (request != null) {
            extras = new Bundle();
            extras.putString("request", request);
        }
        ShipAddressActivity screen = SettingsApp.open(app, ShipAddressActivity.class, extras);
        // Steps the app in 100 ms slices, at most 300 times, until the adapter counts 2 rows; if
        // the answer never arrives the helper still returns and the later asserts fail instead.
        SettingsApp.until(app, () -> ((ListView) screen.findViewById(R.id.lv_ship_address)).getAdapter().getCount() == 2);
        return screen;
    }

    /**
     * The toast is reset after the row click so that a wait on getTextOfLatestToast sees only the
     * toast this action produces, not one left over from an earlier step; tap then runs the app
     * for 500 ms.
     */
    private void option(ShipAddressActivity screen, int row, int option) {
        shadowOf((ListView) screen.findViewById(R.id.lv_ship_address)).performItemClick(row);
        ShadowToast.reset();
        SettingsApp.tap(app, option);
    }

    @Test
    public void listsTheAddressesAndManagesThem() {
        ShipAddressActivity screen = open(null);
        String texts = AppDriver.texts(screen);
        // The province and the street are expected to be shown joined with no separator.
        for (String shown : new String[]{"收货地址", "添加地址", "张三", "13812345678", "北京市朝阳路1号", "李四", "上海市南京路2号"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        assertEquals("u1", app.backend.last("/jfAddress/findJfAddressVoList.mxd").fields.get("userId"));

        app.backend.answer("/jfAddress/setDefaultJfAddressVo.mxd", ok("{}"));
        // Row 1 is address 12, so the default request must carry addressId "12" together with the
        // user id.
        option(screen, 1, R.id.tv_set_default_address);
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设置默认成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/jfAddress/setDefaultJfAddressVo.mxd").fields;
        assertEquals("12", sent.get("addressId"));
        assertEquals("u1", sent.get("userId"));

        app.backend.answer("/jfAddress/deleteJfAddressVo.mxd", ok("{}"));
        // Row 0 is address 11, the one deleted here.
        option(screen, 0, R.id.tv_delete_address);
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11", app.backend.last("/jfAddress/deleteJfAddressVo.mxd").fields.get("addressId"));

        // Editing needs no backend answer: it only starts the edit screen with requestCode "2" and
        // the row's address item as a serializable extra.
        option(screen, 1, R.id.tv_edit_address);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("requestCode"));
        assertEquals(12, ((FindJfAddressVoListResp.AddressItem) edit.getSerializableExtra("address")).id);
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("ShipAddressAddActivity", started(screen));
    }

    @Test
    public void anExchangeGetsThePickedOrTheDefaultAddress() {
        // In request "2" mode, clicking row 1 sets result code 2 with address 12 and finishes the
        // screen.
        ShipAddressActivity screen = open("2");
        shadowOf((ListView) screen.findViewById(R.id.lv_ship_address)).performItemClick(1);
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals(12, ((FindJfAddressVoListResp.AddressItem) shadowOf(screen).getResultIntent().getSerializableExtra("address")).id);
        assertTrue(screen.isFinishing());

        // Leaving through the back arrow without a pick still returns an address: the one flagged
        // default, id 11.
        ShipAddressActivity back = open("2");
        back.findViewById(R.id.iv_topbar_left).performClick();
        assertEquals(11, ((FindJfAddressVoListResp.AddressItem) shadowOf(back).getResultIntent().getSerializableExtra("address")).id);
    }

    @Test
    public void addsAndEditsAnAddress() throws Exception {
        ShipAddressActivity list = open(null);
        list.findViewById(R.id.tv_topbar_right).performClick();
        Activity add = app.next(list);
        // Saving with all fields empty shows the validation toast and sends no add request.
        add.findViewById(R.id.bt_ship_save).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.et_ship_name, R.id.et_ship_phone, R.id.et_ship_province, R.id.et_ship_address};
        String[] values = {"王五", "13700001111", "广东省", "天河路3号"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) add.findViewById(fields[i])).setText(values[i]);
        }
        app.backend.answer("/jfAddress/addJfAddressVo.mxd", ok("{}"));
        add.findViewById(R.id.bt_ship_save).performClick();
        // The add answer is "ok", after which the add screen finishes; until returns as soon as
        // isFinishing is true.
        SettingsApp.until(app, add::isFinishing);
        Map<String, String> sent = app.backend.last("/jfAddress/addJfAddressVo.mxd").fields;
        assertEquals("王五", sent.get("name"));
        assertEquals("天河路3号", sent.get("address"));
        // A newly added address is sent as non-default, defaultFlag "0".
        assertEquals("0", sent.get("defaultFlag"));

        // Back on the list, row 1 (address 12) opens the edit screen with its name already filled
        // in.
        option(list, 1, R.id.tv_edit_address);
        Activity edit = app.next(list);
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_ship_name)).getText().toString());
        app.backend.answer("/jfAddress/editJfAddressVo.mxd", ok("{}"));
        edit.findViewById(R.id.bt_ship_save).performClick();
        SettingsApp.until(app, edit::isFinishing);
        assertEquals("12", app.backend.last("/jfAddress/editJfAddressVo.mxd").fields.get("addressId"));
    }
}
