/*
 * Opens the collected-investment detail with a hand-built record in the extras, plus a "request"
 * extra naming where it came from. The figures come from that record, and the income list comes
 * from a request keyed by its investId and depositoryFlag.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.InvestRecordResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The older collected-investment detail: its figures, either way it is opened, and the income records. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveDetailsActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Worked figures: interest 10500 - 10000 is shown as "￥500.00", unIncomeAmount 0.456 as
     * "￥0.46", and period 3 with type "0" as "3个月".
     */
    private RetrieveDetailsActivity open(String request) {
        InvestRecordResp.Data.InvestRecordInfo record = new InvestRecordResp.Data.InvestRecordInfo();
        record.investId = "55";
        record.borrowTitle = "优选标A";
        record.investAmount = "10000";
        record.totalAmount = "10500";
        record.unIncomeAmount = "0.456";
        record.loanPeriod = "3";
        record.loanPeriodType = "0";
        record.repaymentedTime = "";
        record.disThirdNo = "JX001";
        record.depositoryFlag = 1;
        return app.open(RetrieveDetailsActivity.class, new Intent().putExtra("investRecordInfo", record).putExtra("request", request));
    }

    @Test
    public void showsTheInvestmentAndItsIncomeRecords() {
        app.backend.answer("/investRecord/incomeRecordListCg.mxd", "{\"result\":\"1\",\"data\":{\"list\":["
                + "{\"periods\":\"1/3\",\"incomeAmount\":\"25.00\",\"status\":\"已还\"}]}}");
        RetrieveDetailsActivity screen = open("BidFragment");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The income list loads asynchronously, so the check waits for its row.
        until(app, () -> rows(list).contains("25.00"));
        assertTrue(rows(list), rows(list).contains("1/3\n25.00\n"));
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"回收详情", "优选标A", "￥10000.00", "￥0.46", "应收利息", "3个月", "￥500.00", "JX001"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        Map<String, String> sent = app.backend.last("/investRecord/incomeRecordListCg.mxd").fields;
        assertEquals("55", sent.get("investId"));
        assertEquals("1", sent.get("depositoryFlag"));

        // Opened with "RetrievedFragment", the same record shows a maturity-date label and
        // received interest instead.
        String retrieved = AppDriver.texts(open("RetrievedFragment"));
        assertTrue(retrieved, retrieved.contains("到期日期：") && retrieved.contains("已收利息"));
    }
}
