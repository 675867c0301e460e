/*
 * Runs SyncService, which sends four requests: bank types, system config, dictionaries and areas.
 * It stores the bank types in LiteOrm and the dictionaries and areas on the application, then
 * stops itself. The first test scripts all four answers and checks both the request fields and
 * what was stored. The second scripts none, so every request fails, and it follows the retry
 * timing on the looper clock until the service stops.
 */
package com.mibevia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.litesuits.orm.LiteOrm;
import com.mibevia.AppDriver;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.consume.beans.response.QueryCodelistResp.CodeInfo.CodeListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    /**
     * The four paths SyncService requests; sent counts only requests to these.
     */
    static final String BANKS = "/bankCard/findBankNameListOfYeePay.mxd";
    static final String CONFIG = "/ln/system/getLoanSysConfig.mxd";
    static final String DICTS = "/ln/applyLoan/dictionariesCodeList.mxd";
    static final String AREAS = "/ln/applyLoan/addressCodeList.mxd";
    private AppDriver app;
    private MinxinApplication context;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        context = MinxinApplication.getInstance();
        // The user id "7" must appear in the dictionary and area requests.
        context.setUserId("7");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * A stored dictionary entry with only type and version, whose version SyncService reports back
     * to the server.
     */
    private static CodeListInfo dict(String type, String version) {
        CodeListInfo dict = new CodeListInfo();
        dict.type = type;
        dict.version = version;
        return dict;
    }

    /**
     * Counts every recorded request to the four paths, first sends and retries alike, so it grows
     * by one for each attempt.
     */
    private int sent() {
        int n = 0;
        for (server.BackendStandIn.Request r : app.backend.requests()) {
            n += r.path.equals(BANKS) || r.path.equals(CONFIG) || r.path.equals(DICTS) || r.path.equals(AREAS) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void storesBankTypesDictionariesAndAreasThenStops() {
        LiteOrm db = context.getLiteOrm();
        // Stored versions 3 and 5 must be sent as "3;5", joined with ';' in the same order as the
        // types "edu;job".
        db.save(dict("edu", "3"));
        db.save(dict("job", "5"));
        app.backend.answer(BANKS, "{\"result\":\"1\",\"data\":{\"list\":[{\"id\":3,\"name\":\"工商银行\",\"bankImageUrl\":\"icbc.png\"}]}}");
        app.backend.answer(CONFIG, "{\"result\":\"1\",\"data\":{\"homePageH5Url\":\"home.html\",\"helpPageH5Url\":\"help.html\"}}");
        // edu comes back at version 4 with one code, and job at version 6 with an empty codeList;
        // the test expects edu4本科 stored and no job6 entry.
        app.backend.answer(DICTS, "{\"result\":\"1\",\"data\":{\"dictList\":[{\"type\":\"edu\",\"typeName\":\"学历\",\"version\":\"4\","
                + "\"codeList\":[{\"code\":\"1\",\"name\":\"本科\"}]},{\"type\":\"job\",\"typeName\":\"职业\",\"version\":\"6\",\"codeList\":[]}]}}");
        // The area version "9" sits at the top level of the answer, outside data, yet must end up
        // as getAddressCode().version.
        app.backend.answer(AREAS, "{\"result\":\"1\",\"version\":\"9\",\"data\":{\"result\":\"1\",\"codeList\":[{\"id\":\"10\",\"province\":\"北京市\",\"children\":[]}]}}");

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // Polls for at most 10 s of answers until the service has stopped itself.
        BackgroundApp.until(app, () -> shadowOf(service).isStoppedBySelf());

        assertEquals("bank", app.backend.last(BANKS).fields.get("type"));
        Map<String, String> dicts = app.backend.last(DICTS).fields;
        assertEquals("edu;job", dicts.get("dictType"));
        assertEquals("3;5", dicts.get("dictVersion"));
        assertEquals("1", dicts.get("resultType"));
        assertEquals("7", dicts.get("userId"));
        Map<String, String> areas = app.backend.last(AREAS).fields;
        assertEquals("7", areas.get("userId"));
        // The area request carries the user id but no dictVersion.
        assertNull(areas.get("dictVersion"));

        List<GetBankCardTypeResp.Data.BankCardType> banks = db.query(GetBankCardTypeResp.Data.BankCardType.class);
        assertEquals("工商银行", banks.get(0).name);
        StringBuilder stored = new StringBuilder();
        for (CodeListInfo d : context.getCodeList()) {
            // Renders each stored entry as type, version and first code name, such as "edu4本科 ";
            // an entry with a null codeList adds no name.
            stored.append(d.type).append(d.version).append(d.codeList == null ? "" : d.codeList.get(0).name).append(' ');
        }
        assertTrue(stored.toString(), stored.toString().contains("edu4本科"));
        assertFalse(stored.toString(), stored.toString().contains("job6"));
        assertEquals("9", context.getAddressCode().version);
        assertEquals("北京市", context.getAddressCode().data.codeList.get(0).province);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void retriesFailedRequestsOnOneSharedBudgetOfSixThenStops() {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        app.run(300);
        assertEquals(4, sent());
        BackgroundApp.later(app, 29000);
        assertEquals(4, sent());
        BackgroundApp.later(app, 1000);
        assertEquals(8, sent());
        assertFalse(shadowOf(service).isStoppedBySelf());
        BackgroundApp.later(app, 30000);
        assertEquals(10, sent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        BackgroundApp.later(app, 60000);
        assertEquals(10, sent());
    }
}
