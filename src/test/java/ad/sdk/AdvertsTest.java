package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppStart;
import http.Callback;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    private StubServer server;
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        AppStart.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // as ads.BrandConfig configures it, on the hosts ApiConfig gives outside China
        manager = new AdManager(new AdManager.AdConfig() {
            @Override public String getAdListUrl() { return "http://overseas.next.gateway.example/ad/getAdvertisementList"; }
            @Override public Pair<String, String> getAppSignature() { return new Pair<>("YOUR_GLOBAL_ACCESS_KEY", "YOUR_GLOBAL_SECRET_KEY"); }
            @Override public String getChannelType() { return "alrato"; }
            @Override public String getStatsUrl() { return "http://overseas.next.gateway.example/ad/uploadDateLogs"; }
        });
    }

    @After
    public void tearDown() {
        manager.stop();
        server.stop();
    }

    /** Requests a space as ads.AdHelper.loadAds does and waits for the answer. */
    private List<String> fetch(String asId) throws Exception {
        List<String> urls = new ArrayList<>();
        boolean[] done = {false};
        new AdManager.AdRequest.AdRequestBuilder(asId).setCallback(new Callback<AdvertisingSpace>() {
            @Override public void onSuccess(AdvertisingSpace space) {
                for (Advert advert : space.getDefaultAdverts()) urls.add(advert.getImageUrl());
                done[0] = true;
            }
            @Override public void onFailure(Exception e) { }
        }).setAllowFallback(false).setTag("ADHelper").submit(manager);
        assertTrue("no answer for " + asId, AppStart.idleUntil(() -> done[0]));
        return urls;
    }

    @Test
    public void fetchesTheAdvertsOfASpaceAndKeepsThemWhenTheServerIsDown() throws Exception {
        server.setAdverts("OBD001", "https://img.example/a.png", "https://img.example/b.png");
        server.setAdverts("OBD002", "https://img.example/c.png");
        List<String> expected = List.of("https://img.example/a.png", "https://img.example/b.png");
        assertEquals(expected, fetch("OBD001"));
        assertEquals(List.of("https://img.example/c.png"), fetch("OBD002"));
        server.stop();
        assertEquals(expected, fetch("OBD001"));
    }

    @Test
    public void aSpaceWithoutAdvertsAnswersEmpty() throws Exception {
        assertEquals(List.of(), fetch("OBD003"));
    }

    private static JSONObject ad(String url, String category, String start, String end) throws Exception {
        return new JSONObject().put("imageUrl", url).put("categoryType", category).put("startTime", start).put("endTime", end);
    }

    private static List<String> urls(List<Advert> adverts) {
        List<String> urls = new ArrayList<>();
        for (Advert advert : adverts) urls.add(advert.getUrl());
        return urls;
    }

    @Test
    public void keepsOnlyRunningAdvertsOfKnownCategoriesAndDropsAllOnABadTime() throws Exception {
        JSONArray list = new JSONArray().put(ad("ended", "default", "", "20000101000000"))
                .put(ad("campaign", "marketing", "20000101000000", "")).put(ad("base", "default", "", ""))
                .put(ad("other", "banner", "", "")).put(ad("activated", "default", "", "").put("activation", true));
        Pair<List<Advert>, List<Advert>> adverts = AdParser.parseAdverts(manager, "normal", list);
        assertEquals(List.of("campaign"), urls(adverts.first));
        assertEquals(List.of("base"), urls(adverts.second));
        list.put(ad("bad", "default", "tomorrow", ""));
        assertEquals(List.of(), urls(AdParser.parseAdverts(manager, "normal", list).second));
    }
}
