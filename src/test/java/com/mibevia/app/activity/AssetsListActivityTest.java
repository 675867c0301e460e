/*
 * Robolectric tests for the asset breakdown screen, which reads one account answer and fills two
 * sets of balances. open sets AppState.userType and the isDepositOpenedAccount extra before
 * opening. Those two values choose whether fields show the plain amounts, the cg amounts or
 * dashes. Amounts are shown with two decimals and grouping, so 12345.6 becomes "12,345.60".
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rx;
import static com.mibevia.app.AccountScreens.text;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetsListActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // The plain and cg balances differ (100 vs 200.5, 10 vs 20), so each assertion shows which
        // source filled a field.
        app.backend.answer("/appAccount/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"totalAmount\":12345.6,"
                + "\"availableAmount\":100,\"availableAmountcg\":200.5,\"freezeAmount\":10,\"freezeAmountcg\":20,"
                + "\"incomeAllAmount\":88.8,\"incomeByFriend\":3,\"unIncomeInterest\":40.25,\"unincomeCapital\":960}}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * userType is a static field that must be set before each open; tests that open twice set it
     * again.
     */
    AssetsListActivity open(int userType, String depositOpened) {
        AppState.userType = userType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetsListActivity.class);
        intent.putExtra("isDepositOpenedAccount", depositOpened);
        AssetsListActivity screen = app.open(AssetsListActivity.class, intent);
        // Waits until the used-capital field has text, which it gets either from the answer or,
        // after a failure, from the defaults.
        until(app, () -> text(screen, R.id.tv_used_capital).length() > 0);
        return screen;
    }

    @Test
    public void showsTheAssetBreakdownOfBothAccounts() {
        AssetsListActivity screen = open(0, "1");
        assertEquals("u1", app.backend.last("/appAccount/findAccount.mxd").fields.get("userId"));
        assertEquals("12,345.60", text(screen, R.id.tv_assets_total));
        assertEquals("960.00", text(screen, R.id.tv_wait_principal));
        assertEquals("40.25", text(screen, R.id.tv_wait_harvest));
        assertEquals("88.80", text(screen, R.id.tv_acquired_income));
        assertEquals("3.00", text(screen, R.id.tv_invite_income));
        assertEquals("100.00", text(screen, R.id.tv_used_capital));
        assertEquals("10.00", text(screen, R.id.tv_frozen_capital));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_old_account).getVisibility());
        assertEquals("200.50", text(screen, R.id.tv_deposit_used_capital));
        assertEquals("20.00", text(screen, R.id.tv_deposit_frozen_capital));
    }

    @Test
    public void custodyOnlyUserSeesOneRowAndDashesUntilOpened() {
        // With userType 1 the old-account row is hidden and the main fields show the cg balances.
        AssetsListActivity screen = open(1, "1");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_old_account).getVisibility());
        assertEquals("200.50", text(screen, R.id.tv_used_capital));
        assertEquals("20.00", text(screen, R.id.tv_frozen_capital));
        // With userType 2 and the extra "0", the main fields show the plain balances and the
        // deposit fields show "--".
        screen = open(2, "0");
        assertEquals("100.00", text(screen, R.id.tv_used_capital));
        assertEquals("--", text(screen, R.id.tv_deposit_used_capital));
        assertEquals("--", text(screen, R.id.tv_deposit_frozen_capital));
    }

    @Test
    public void failedLoadReportsTheNetworkAndKeepsDefaults() {
        // A body that is not JSON leaves the amounts at "0.00" and shows the network toast.
        app.backend.answer("/appAccount/findAccount.mxd", "Bad Gateway");
        AssetsListActivity screen = open(0, "1");
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(screen, R.id.tv_used_capital));
        assertEquals("0.00", text(screen, R.id.tv_deposit_used_capital));
    }
}
