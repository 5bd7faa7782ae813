/*
 * Tests advert loading through AdHelper, BrandConfig's request queue and AdParser against a
 * StubServer that each test starts and stops. fetch turns the callback into a blocking call that
 * returns image URLs and ends on success or error alike. The tests cover two spaces served
 * separately, answers that last after the server stops, cancelling a request the server holds
 * back, an empty space, and the parser's filtering by time, category and activation.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import ads.AdHelper;
import ads.BrandConfig;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fetches a space through ads.AdHelper and waits for the answer. */
    private List<String> fetch(String asId) throws Exception {
        List<String> urls = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, because Java inner classes
        // may capture only effectively final locals.
        boolean[] done = {false};
        AdHelper.INSTANCE.loadAds(asId, new AdHelper.AdCallback() {
            @Override public void onAdsLoaded(List<? extends Advert> ads) {
                for (Advert advert : ads) urls.add(advert.getImageUrl());
                done[0] = true;
            }
            // Errors also end the wait, so a failed fetch returns whatever URLs were collected and
            // fails on the equality check, not on the timeout.
            @Override public void onError(Exception e) { done[0] = true; }
        });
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
        // With the server stopped, fetching OBD001 again must still give the first answer, a and
        // b.
        server.stop();
        assertEquals(expected, fetch("OBD001"));
    }

    @Test
    public void aRequestCancelledByItsSpaceIsNotAnswered() throws Exception {
        server.setAdverts("OBD001", "https://img.example/a.png");
        boolean[] answered = {false};
        // adListGate holds back the server's answer to the ad-list request until it is counted
        // down, so the cancel lands while the request is waiting.
        server.adListGate = new java.util.concurrent.CountDownLatch(1);
        // built as the manager's usage example shows, without a tag
        BrandConfig.getConfig().requestAd(new AdManager.AdRequest.AdRequestBuilder("OBD001").setCallback(new http.Callback<AdvertisingSpace>() {
            @Override public void onSuccess(AdvertisingSpace space) { answered[0] = true; }
            @Override public void onFailure(Exception e) { answered[0] = true; }
        }));
        // cancelled while the request waits for its answer
        assertTrue(AppStart.idleUntil(() -> server.adListRequests.get() == 1));
        BrandConfig.getConfig().cancelAdRequest("OBD001");
        // Releasing the gate lets the server answer; neither onSuccess nor onFailure may run after
        // that.
        server.adListGate.countDown();
        // The flag must stay false, so idleUntil has to give up, and this test waits out its whole
        // timeout.
        assertFalse(AppStart.idleUntil(() -> answered[0]));
    }

    @Test
    public void aSpaceWithoutAdvertsAnswersEmpty() throws Exception {
        // No adverts were set for OBD003, so the fetch ends with an empty list, not an error.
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
    public void keepsOnlyRunningAdvertsOfKnownCategoriesAndSkipsOneWithABadTime() throws Exception {
        // Of these five entries only "campaign" may land in the first list and "base" in the
        // second; "ended" with its end time, "other" with category banner and "activated" with
        // activation set are all dropped.
        JSONArray list = new JSONArray().put(ad("ended", "default", "", "20000101000000"))
                .put(ad("campaign", "marketing", "20000101000000", "")).put(ad("base", "default", "", ""))
                .put(ad("other", "banner", "", "")).put(ad("activated", "default", "", "").put("activation", true));
        // parseAdverts returns a pair: first holds the marketing entries and second the default
        // ones, as the assertions below show.
        Pair<List<Advert>, List<Advert>> adverts = AdParser.parseAdverts(BrandConfig.config, "normal", list);
        assertEquals(List.of("campaign"), urls(adverts.first));
        assertEquals(List.of("base"), urls(adverts.second));
        // A start time of "tomorrow" cannot be read, so this entry is skipped and "base" stays the
        // only default advert.
        list.put(ad("bad", "default", "tomorrow", ""));
        assertEquals(List.of("base"), urls(AdParser.parseAdverts(BrandConfig.config, "normal", list).second));
    }
}
