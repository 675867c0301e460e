/*
 * Robolectric tests for the account-center tab of MainActivity across user types 0, 1 and 2, with
 * and without an opened custody account. open() stubs the account-type and recharge-switch
 * answers, opens the tab by tapping its icon, and waits until the fragment is found and the
 * account type is applied. It then refreshes once more and clears any pending start. The small
 * helpers read views from the fragment's rootView, tap them, and wait for the dialog or screen a
 * tap brings up. The tests check formatted figures, where each button leads and the dialogs for
 * unopened or dual accounts.
 */
package com.mibevia.app.fragment;

import static com.mibevia.app.AccountScreens.next;
import static com.mibevia.app.AccountScreens.rx;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.started;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterFragmentTest {
    /**
     * The center field is set by center(), which open() calls while waiting. The helpers below
     * rely on it being set before they run.
     */
    AppDriver app;
    MainActivity main;
    AccountCenterFragment center;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // Worked values for myAccountShowsIncomeAssetsAndSignIn: unincomeAmount 1000 is the one
        // shown as total "1,000.00", not totalAmount, and the four asset cells take freezeAmount,
        // availableAmount, freezeAmountcg and availableAmountcg in that order.
        app.backend.answer("/appAccount/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"totalAmount\":12345.6,"
                + "\"availableAmount\":100,\"availableAmountcg\":200.5,\"freezeAmount\":10,\"freezeAmountcg\":20,"
                + "\"incomeAllAmount\":88.8,\"unincomeAmount\":1000,\"yestdayIncome\":1.23}}"));
        app.backend.answer("/user/findUserByEmailandPhone.mxd", "{\"result\":\"1\",\"data\":{\"userId\":\"u1\",\"mobilePhone\":\"13800001111\"}}");
        app.backend.answer("/userSign/sendJfandTicketByUserSign.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":1,\"sign\":1}}"));
        app.backend.answer("/couponTicket/findCouponCount.mxd", "{\"result\":\"1\",\"data\":{\"count\":\"0\"}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the tab as the user does, and pulls to refresh once the account type is in (the first answers race). */
    void open(int userType, String opened, int rechargeOff) {
        app.backend.answer("/app/accountCard/findAccountCartMsg.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"1\",\"userType\":"
                + userType + ",\"isOpenedAccount\":\"" + opened + "\",\"isOnCard\":\"1\",\"isTransPwd\":\"1\"}}"));
        app.backend.answer("/depositSwitch/toCheckRechargeSwitch.mxd", rx("{\"result\":\"1\",\"data\":{\"isoff\":" + rechargeOff + "}}"));
        main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.iv_nav_account_center).performClick();
        // Waits on the global AppState.userType and a filled asset label, not only on the
        // fragment, because the startup answers can arrive in any order.
        until(app, () -> center() != null && center.mibeviaFragment.rootView != null && AppState.userType == userType
                && text(R.id.tv_asset_name3).length() > 0);
        // A second refresh once the type is known redraws the tab with every answer in place.
        center.onRefresh(null);
        settle(app);
        // Consumes any start made while opening, so tap() later reports only the screen its own
        // click started.
        started(main);
    }

    /**
     * Scans the added fragments and keeps the last match. It returns null until the tab's fragment
     * is added, which the wait in open() relies on.
     */
    AccountCenterFragment center() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountCenterFragment) {
                center = (AccountCenterFragment) f;
            }
        }
        return center;
    }

    String text(int id) {
        return ((TextView) center.rootView.findViewById(id)).getText().toString();
    }

    void click(int id) {
        center.rootView.findViewById(id).performClick();
    }

    /**
     * Returns the simple name of the screen the click started, or null if none was started.
     */
    String tap(int id) {
        click(id);
        return started(main);
    }

    /** Taps a view that answers with a dialog, once a dialog holding that view is up. */
    void tapForDialog(int id, int inDialog) {
        // Remembering the previous dialog keeps a dialog left over from an earlier tap from ending
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        click(id);
        until(app, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(inDialog) != null);
    }

    String tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Waits for the screen the dialog button starts and returns its name.
        return next(app, main);
    }

    String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsIncomeAssetsAndSignIn() {
        open(0, "1", 0);
        assertEquals("1.23", text(R.id.tv_yesterday_money));
        // 13800001111 is masked to 138****1111. The account figures follow the answer:
        // incomeAllAmount 88.8 becomes "88.80" and availableAmountcg 200.5 becomes "200.50".
        assertEquals("138****1111", text(R.id.tv_account));
        assertEquals("1,000.00", text(R.id.tv_total_asset));
        assertEquals("88.80", text(R.id.tv_acquired_income));
        assertEquals("10.00", text(R.id.tv_asset_info0));
        assertEquals("100.00", text(R.id.tv_asset_info1));
        assertEquals("20.00", text(R.id.tv_asset_info2));
        assertEquals("200.50", text(R.id.tv_asset_info3));
        assertEquals(View.GONE, center.rootView.findViewById(R.id.iv_sign_myticket).getVisibility());
        assertEquals("u1", app.backend.last("/appAccount/findAccount.mxd").fields.get("userId"));
        assertEquals("0", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("status"));
        assertEquals("1", app.backend.last("/couponTicket/findCouponCount.mxd").fields.get("status"));

        click(R.id.iv_topbar_left);
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mibevia.app.activity.TaskAndSignActivity", sign.getComponent().getClassName());
        // The sign answer's sign 1 is passed on as todayIsSign 1.
        assertEquals(1, sign.getIntExtra("todayIsSign", 0));
        assertEquals("YesterdayIncomeActivity", tap(R.id.tv_yesterday_money));
        assertEquals("AccumulativeIncomeActivity", tap(R.id.tv_acquired_income));
        click(R.id.tv_total_asset);
        Intent assets = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mibevia.app.activity.AssetsListActivity", assets.getComponent().getClassName());
        // isOpenedAccount "1" from the account-type answer is passed as isDepositOpenedAccount.
        assertEquals("1", assets.getStringExtra("isDepositOpenedAccount"));
        assertEquals("MyArchActivity", tap(R.id.rl_myticket));
        assertEquals("ScoreAccountActivity", tap(R.id.rl_score_manager));
        assertEquals("AddFriendActivity", tap(R.id.rl_money));
        assertEquals("TransactionManagementActivity", tap(R.id.rl_invest_manager));
    }

    @Test
    public void legacyAccountRoutes() {
        open(0, "1", 1);
        assertEquals("RechargeManageActivity", tap(R.id.btn_recharge));
        // Both available-amount cells open the same kind of screen, told apart by isMXD: 1 for the
        // legacy cell and 2 for the custody cell.
        click(R.id.tv_asset_info1);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("isMXD", 0));
        click(R.id.tv_asset_info3);
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("isMXD", 0));

        // The withdraw button checks two answers, each nested with its own inner result. With both
        // at "1" it opens WithdrawManageActivity.
        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"1\"}}"));
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        click(R.id.btn_withdraw_deposit);
        assertEquals("WithdrawManageActivity", next(app, main));
        assertEquals("u1", app.backend.last("/bankCard/findOnlyOneCardInfo.mxd").fields.get("userId"));
        // A card answer with inner result "0" brings up a dialog whose right button leads to
        // MaintainBankCardActivity.
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\"}}");
        tapForDialog(R.id.btn_withdraw_deposit, R.id.bt_right);
        assertEquals("MaintainBankCardActivity", tapDialog(R.id.bt_right));
        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"今日不可提现\"}}"));
        click(R.id.btn_withdraw_deposit);
        until(app, () -> "今日不可提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日不可提现", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", rx("{\"result\":\"0\",\"errorMsg\":\"系统繁忙\"}"));
        click(R.id.btn_withdraw_deposit);
        until(app, () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void custodyAccountNotOpenedAsksToOpenIt() {
        // Type 1 with no account opened: the custody cells show "--", the first cell is hidden and
        // tapping a placeholder starts nothing.
        open(1, "0", 0);
        assertEquals("冻结金额", text(R.id.tv_asset_name1));
        assertEquals("--", text(R.id.tv_asset_info1));
        assertEquals("--", text(R.id.tv_asset_info3));
        assertEquals(View.GONE, center.rootView.findViewById(R.id.tv_asset_info0).getVisibility());
        assertNull(tap(R.id.tv_asset_info1));
        // Recharge and withdraw both show the open-an-account dialog, and its button leads to
        // DepositAppRegistAuthActivity.
        tapForDialog(R.id.btn_recharge, R.id.tv_content);
        assertEquals("请先进行开户", dialogText(R.id.tv_content));
        assertEquals("DepositAppRegistAuthActivity", tapDialog(R.id.btn_me));
        tapForDialog(R.id.btn_withdraw_deposit, R.id.btn_me);
        assertEquals("DepositAppRegistAuthActivity", tapDialog(R.id.btn_me));
    }

    @Test
    public void bothAccountsLetTheUserChoose() {
        open(2, "1", 1);
        // Type 2 asks which account to use, showing each balance: 200.50 from availableAmountcg
        // for custody, 100.00 from availableAmount for the old account.
        tapForDialog(R.id.btn_withdraw_deposit, R.id.jiangxi_deposit);
        assertEquals("银行存管账户(￥200.50)", dialogText(R.id.jiangxi_deposit));
        assertEquals("民信贷旧账户(￥100.00)", dialogText(R.id.mibevia));
        // Confirming the default choice for withdrawal goes to the custody screen. Choosing
        // ll_mibevia first sends recharge to the legacy screen.
        assertEquals("DepositWithdrawManageActivity", tapDialog(R.id.btn_determine));
        tapForDialog(R.id.btn_recharge, R.id.ll_mibevia);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_mibevia).performClick();
        assertEquals("RechargeManageActivity", tapDialog(R.id.btn_determine));
    }

    @Test
    public void incomeRuleDialogAndItsErrors() {
        open(0, "1", 0);
        View income = center.rootView.findViewById(R.id.rl_yesterday_income);
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", "{\"result\":\"1\",\"data\":{\"ruleContent\":\"收益次日到账\"}}");
        tapForDialog(R.id.rl_yesterday_income, R.id.tv_content);
        // The row is disabled while its rule is loading and shown, so repeated taps cannot stack
        // dialogs. Closing the dialog enables it again.
        assertFalse(income.isEnabled());
        // The yesterday-income rule is requested with borrowType "6".
        assertEquals("6", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        assertEquals("收益次日到账", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        assertTrue(income.isEnabled());
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", "{\"result\":\"0\",\"errorMsg\":\"x\"}");
        income.performClick();
        // A failed rule answer also enables the row again, so it can still be tapped.
        until(app, income::isEnabled);
        assertTrue(income.isEnabled());
    }

    @Test
    public void fundPageShowsTheFundAssets() {
        open(0, "1", 0);
        app.backend.answer("/finance/assetsQuery/findAssetsQuery.mxd",
                "{\"result\":\"1\",\"data\":{\"total_assets\":5000,\"profit_yesterday\":0.42,\"profit_total\":36.5}}");
        click(R.id.btn_fund);
        // The fund page takes over the header: yesterday money becomes the fund's 0.42, and
        // total_assets 5000 is shown as "5000.00", without the grouping used for "1,000.00".
        until(app, () -> "0.42".equals(text(R.id.tv_yesterday_money)) && "5000.00".equals(text(R.id.tv_fund_total_asset)));
        assertEquals("u1", app.backend.last("/finance/assetsQuery/findAssetsQuery.mxd").fields.get("userId"));
        assertEquals("5000.00", text(R.id.tv_fund_total_asset));
        assertEquals("0.42", text(R.id.tv_fund_yesterday_profit));
        assertEquals("36.50", text(R.id.tv_fund_total_profit));
        assertEquals("0.42", text(R.id.tv_yesterday_money));
        // On the fund page the income-rule row stays disabled.
        assertFalse(center.rootView.findViewById(R.id.rl_yesterday_income).isEnabled());
        assertEquals("MyFundInfoActivity", tap(R.id.bt_my_fund));
        app.backend.answer("/finance/assetsQuery/findAssetsQuery.mxd", "Bad Gateway");
        // Switches away and back so the fund page reloads. The non-JSON answer then produces the
        // fund-update failure toast.
        click(R.id.btn_minixindai);
        click(R.id.btn_fund);
        until(app, () -> "基金账户数据更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("基金账户数据更新失败", ShadowToast.getTextOfLatestToast());
    }
}
