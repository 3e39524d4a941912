/*
 * Robolectric tests of the red packet flow against a local GameServer answering from the
 * stubs/server/data files, with a fresh module for each test. Outcomes are read from four places:
 * the bridge callbacks, the server's list of posts, GameDataService's stored counters, and the log
 * lines ShadowLog keeps under the UnityNative, XSAdSdk and TrackingIOHelper tags. Replies come
 * back on request threads and run only when the main looper is idled, so every wait goes through
 * waitFor.
 */
package com.valrera.android.xsbusi.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrera.android.xsbusi.BridgeHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardConfig;
import com.valrera.android.xsbusi.module.RedPacketItem;
import com.valrera.android.xsbusi.utils.Utils;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RedPacketServiceTest {

    /**
     * One "name json" entry per bridge call, in arrival order.
     */
    private final List<String> callbacks = new ArrayList<>();
    private GameServer server;
    private RedPacketService service;

    @Before
    public void startModule() throws Exception {
        // The ad flags are static, so they are reset before each test or an earlier test's setting
        // would carry over.
        XSAdSdk.noFill = false;
        XSAdSdk.cooldown = false;
        server = new GameServer(0, new File("stubs/server/data"));
        start(server.port());
        // Both config requests must have been answered before any offer; config is protected and
        // visible here because the test shares its package.
        waitFor(() -> service.config != null && init().config != null);
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    private void start(int port) {
        // Replaces the services, so service has to be read again after each start.
        ServiceManager.start(Robolectric.buildActivity(Activity.class).setup().get(), "http://127.0.0.1:" + port + "/");
        BridgeHelper.setBridge((name, json) -> callbacks.add(name + " " + json));
        service = ServiceManager.getService(RedPacketService.class);
    }

    private static InitConfigService init() {
        return ServiceManager.getService(InitConfigService.class);
    }

    /**
     * Polls every 10 ms for up to 5 s, idling the main looper so posted replies run. idle runs
     * only tasks that are due now, so delayed ones need idleFor.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static long events(String text) {
        return ShadowLog.getLogsForTag("UnityNative").stream().filter(item -> item.msg.contains(text)).count();
    }

    /**
     * Entries read "action body", so a text can match an action such as red/beans or a body field
     * such as "type":101.
     */
    private long posts(String text) {
        return server.posts.stream().filter(post -> post.contains(text)).count();
    }

    /** Claims and waits for the game's callback; gives it. */
    private String claim(RedPacketRewardConfig config, boolean video) throws InterruptedException {
        int before = callbacks.size();
        service.getRedPacketReward(config.configId, video);
        waitFor(() -> callbacks.size() > before);
        return callbacks.get(before);
    }

    /**
     * The tests edit the returned item and expect later offers to follow it, so it has to be the
     * config's own object.
     */
    private RedPacketItem item(int id) {
        return service.getRedPacketItemById(id);
    }

    @Test
    public void startLoadsBothConfigsFromTheServer() {
        // The data files are expected to hold seven items and these init values.
        assertEquals(7, service.config.data.baseTvConfig.size());
        assertTrue(init().isFloatOpen());
        assertEquals(3, init().getKeyLevel());
    }

    @Test
    public void offerDrawsValueTypeAndVideoValue() {
        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(1, 9);
        // For source 1 the data is expected to give a value from 10 to 20 and a video value of
        // twice the value; rid is passed through, and each offer gets its own id.
        assertTrue(offer.value >= 10 && offer.value <= 20);
        assertEquals(1, offer.type);
        assertEquals(offer.value * 2, offer.videovalue);
        assertEquals(9, offer.rid);
        assertTrue(offer.closeable);
        assertTrue(offer.configId != null && !offer.configId.equals(service.getRedPacketRewardConfig(1, 0).configId));

        // Source 99 has no item, so the offer is null and a not-found event is logged once.
        assertNull(service.getRedPacketRewardConfig(99, 0));
        assertEquals(1, events("GETREWARD_ERROR_SOURCENOTFOUND:99"));
    }

    @Test
    public void videoClaimPostsDoubledValueAndCallsBack() throws Exception {
        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(1, 0);
        // Expects the doubled value posted as a string with task type 101 (1 plus 100 for video),
        // the gain stored for source 1 and the popup shown. A second claim of the spent offer is
        // refused with -1.
        String got = claim(offer, true);
        assertTrue(got, got.startsWith("redpacket_got {\"code\":0,"));
        assertEquals(1, posts("\"amount\":\"" + offer.videovalue + "\""));
        assertEquals(1, posts("\"type\":101"));
        assertEquals(offer.videovalue, GameDataService.getTodayGain(1));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(claim(offer, true).contains("\"code\":-1"));
    }

    @Test
    public void freeClaimPlaysFullScreenThenPostsValue() throws Exception {
        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(4, 0);
        // A free claim from source 4 logs FullAD and PopFree once and posts the exact body with
        // type 4.
        assertTrue(claim(offer, false).contains("\"code\":0"));
        assertEquals(1, events("FullAD"));
        assertEquals(1, events("PopFree"));
        assertEquals(1, posts("{\"amount\":\"" + offer.value + "\",\"type\":4}"));
        assertEquals(offer.value, GameDataService.getTodayGain());

        // An ad in cooldown answers onAdCD, and the claim still succeeds.
        XSAdSdk.cooldown = true;
        assertTrue(claim(service.getRedPacketRewardConfig(4, 0), false).contains("\"code\":0"));
    }

    @Test
    public void openShowsInterstitialLaterAndCloseDropsAllButFloating() throws Exception {
        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(4, 0);
        assertEquals(2, offer.type);
        service.onRedPacketOpen(offer.configId);
        // The interstitial is not shown at open; after 500 ms of looper time it is logged for
        // source 4.
        assertEquals(1, events("PopOpen"));
        assertEquals(0, ShadowLog.getLogsForTag("XSAdSdk").size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowLog.getLogsForTag("XSAdSdk").get(0).msg.startsWith("interstitial source 4"));

        // Closing drops this type 2 offer, so claiming it fails, while the floating source 7 offer
        // survives its close.
        service.onRedPacketClosed(offer.configId);
        assertEquals(1, events("PopClose"));
        assertTrue(claim(offer, true).contains("\"code\":-1"));
        RedPacketRewardConfig floating = service.getRedPacketRewardConfig(7, 0);
        service.onRedPacketClosed(floating.configId);
        assertTrue(claim(floating, false).contains("\"code\":0"));
    }

    @Test
    public void woodRewardIsRecorded() {
        // The wood reward is drawn from 10 to 20 and counted both as a source 1 gain and in
        // amount.
        int value = service.getWoodReward();
        assertTrue(value >= 10 && value <= 20);
        assertEquals(value, GameDataService.getTodayGain(1));
        assertEquals(value, ServiceManager.getService(GameDataService.class).getAmount());
    }

    @Test
    public void cdTimesComeFromTheirSources() {
        assertEquals(120, service.getAirDropCDTime());
        assertEquals(60, service.getFloatCDTime());
        assertEquals(300, service.getCDRewardCD());
    }

    @Test
    public void levelReportPostsAndSendsKeyEventFromKeyLevel() throws Exception {
        // Two posts to gate/num are expected, each carrying its level as gateNumber. Only level 3,
        // the keyLevel in the init data, sends a key event.
        service.reportLevel(2);
        service.reportLevel(3);
        waitFor(() -> posts("gate/num") == 2);
        assertEquals(1, posts("\"gateNumber\":3"));
        assertEquals(1, events("level:2"));
        assertEquals(1, ShadowLog.getLogsForTag("TrackingIOHelper").size());
        assertEquals("keyEvent:3", ShadowLog.getLogsForTag("TrackingIOHelper").get(0).msg);
    }

    @Test
    public void newGameDropsFloatingPacketsAndClaimsUnderWay() throws Exception {
        RedPacketRewardConfig floating = service.getRedPacketRewardConfig(7, 0);
        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(1, 0);
        // In claimErrors, a repeated claim while the first is under way posts nothing. Here
        // onGameCreate in between lets the repeat post too, and the floating offer made before it
        // is refused.
        service.getRedPacketReward(offer.configId, true);
        service.onGameCreate();
        service.getRedPacketReward(offer.configId, true);
        waitFor(() -> callbacks.size() == 2);
        assertEquals(2, posts("red/beans"));
        assertTrue(claim(floating, false).contains("\"code\":-1"));
    }

    @Test
    public void valueRangeAndExcessPastDailyLimits() {
        // A single number is taken as it is; "9,3", with its min above its max, gives 9.
        item(1).baseBeans = "25";
        assertEquals(25, service.getRedPacketRewardConfig(1, 0).value);
        item(1).baseBeans = "9,3";
        assertEquals(9, service.getRedPacketRewardConfig(1, 0).value);

        // With 10 already gained for source 1, a limit of 10 leaves an offer worth 1. That holds
        // whether the limit is the item's redBeanLimit or, with redBeanLimit at 0, the data's
        // totalLimit.
        ServiceManager.getService(GameDataService.class).onReward(1, 10);
        item(1).redBeanLimit = 10;
        assertEquals(1, service.getRedPacketRewardConfig(1, 0).value);
        item(1).redBeanLimit = 0;
        service.config.data.totalLimit = 10;
        assertEquals(1, service.getRedPacketRewardConfig(1, 0).value);
    }

    @Test
    public void randomSourcesComeOnTheirRule() {
        // Source 2 is refused on the first call, which counts 1, and offered on the second, which
        // resets the count. Source 5 is refused with sceneParmas 0 and offered with 100.
        assertNull(service.getRedPacketRewardConfig(2, 0));
        assertEquals(1, GameDataService.getRandomCount(2));
        assertNotNull(service.getRedPacketRewardConfig(2, 0));
        assertEquals(0, GameDataService.getRandomCount(2));

        item(5).sceneParmas = 0;
        assertNull(service.getRedPacketRewardConfig(5, 0));
        item(5).sceneParmas = 100;
        assertNotNull(service.getRedPacketRewardConfig(5, 0));
    }

    @Test
    public void floatingPacketsFollowInitConfigAndLimits() {
        // The weights "0,1" always draw index 1. The first floating offer keeps type 1, the next
        // two come as type 2 and the fourth is refused, as the redPackets counts in the data are
        // expected to cause.
        item(7).types = "0,1";
        assertEquals(1, service.getRedPacketRewardConfig(7, 0).type);
        assertEquals(2, service.getRedPacketRewardConfig(7, 0).type);
        assertEquals(2, service.getRedPacketRewardConfig(7, 0).type);
        assertNull(service.getRedPacketRewardConfig(7, 0));

        // After a new game clears them, floatOpen 0 refuses the offer without logging an error
        // event.
        service.onGameCreate();
        init().config.data.floatOpen = 0;
        assertNull(service.getRedPacketRewardConfig(7, 0));
        assertEquals(0, events("GETREWARD_ERROR_VORT"));
    }

    @Test
    public void claimErrors() throws Exception {
        RedPacketRewardConfig unknown = new RedPacketRewardConfig();
        // A config the service never issued is refused with -1. Two claims of one offer give two
        // callbacks but only one post, no ad fill gives -2, and an unreachable server gives -1.
        assertTrue(claim(unknown, true).contains("\"code\":-1"));

        RedPacketRewardConfig offer = service.getRedPacketRewardConfig(1, 0);
        service.getRedPacketReward(offer.configId, true);
        service.getRedPacketReward(offer.configId, true);
        waitFor(() -> callbacks.size() == 2);
        assertEquals(1, posts("red/beans"));

        XSAdSdk.noFill = true;
        assertTrue(claim(service.getRedPacketRewardConfig(1, 0), true).contains("\"code\":-2"));

        XSAdSdk.noFill = false;
        server.http.stop(0);
        assertTrue(claim(service.getRedPacketRewardConfig(1, 0), true).contains("\"code\":-1"));
    }

    @Test
    public void fullScreenOnEverySecondClose() {
        // Source 6 shows a full screen ad only on the second close.
        service.onRedPacketClosed(service.getRedPacketRewardConfig(6, 0).configId);
        assertEquals(0, events("FullAD"));
        service.onRedPacketClosed(service.getRedPacketRewardConfig(6, 0).configId);
        assertEquals(1, events("FullAD"));
    }

    @Test
    public void callsBeforeTheConfigsGiveNothingAndReportIt() throws Exception {
        // The restart's config requests fail, and since the looper is never idled no config
        // arrives; each of the three calls below is expected to log one CONFIG_ERROR.
        server.http.stop(0);
        start(server.port());
        assertNull(service.getRedPacketRewardConfig(1, 0));
        assertEquals(0, service.getWoodReward());
        assertEquals(Integer.MAX_VALUE, service.getFloatCDTime());
        assertEquals(3, events("CONFIG_ERROR:base/tv/config/v3"));
    }

    @Test
    public void utilsOnEmptyAndBadInput() {
        assertEquals(0, Utils.getIntValue(""));
        assertEquals(0, Utils.getIntValue("x"));
        assertEquals(7, Utils.getIntValue(" 7"));
        // An empty string splits into one empty part with weight 0, so it gives -1; in "x,0,3"
        // only the last weight counts, so the result is 2 every time.
        assertEquals(-1, Utils.randomArrayIndex(""));
        assertEquals(-1, Utils.randomArrayIndex("0,0"));
        assertEquals(2, Utils.randomArrayIndex("x,0,3"));
    }
}
