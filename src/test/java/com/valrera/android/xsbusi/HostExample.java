/*
 * Runs the whole module once against a local GameServer and prints each step instead of asserting.
 * It loads the configs, takes offers from four sources, claims one by video and one free, reads
 * the wood and CD values, reports a level and starts a new game. Replies reach Robolectric's main
 * looper, which runs posted tasks only when it is idled, so every step that waits on the server is
 * followed by settle.
 */
package com.valrera.android.xsbusi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valrera.android.xsbusi.gamemodule.RedPacketRewardConfig;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketService;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part (README: mvn -B test -Dtest=HostExample); its name keeps it out of the test run. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the system pick a free port, read back with port(); the data path is
        // relative to the working directory.
        GameServer server = new GameServer(0, new File("stubs/server/data"));
        ServiceManager.start(Robolectric.buildActivity(Activity.class).setup().get(), "http://127.0.0.1:" + server.port() + "/");
        // Setting the bridge after start is fine, since callbacks only run when settle idles the
        // looper.
        BridgeHelper.setBridge((name, json) -> System.out.println("bridge " + name + " " + json));
        RedPacketService service = ServiceManager.getService(RedPacketService.class);
        settle();
        System.out.println("configs loaded: " + server.posts + ", floating open "
                + ServiceManager.getService(InitConfigService.class).isFloatOpen());

        RedPacketRewardConfig video = null;
        RedPacketRewardConfig floating = null;
        // Source 1 is kept for the video claim. 4, 6 and 7 are opened and closed, and closing
        // drops all but floating packets, so only the last one, from source 7, stays claimable.
        for (int source : new int[] {1, 4, 6, 7}) {
            RedPacketRewardConfig offer = service.getRedPacketRewardConfig(source, 0);
            System.out.println("offer source " + source + ": id " + offer.configId + " value " + offer.value
                    + " type " + offer.type + " video value " + offer.videovalue);
            if (source == 1) {
                video = offer;
            } else {
                floating = offer;
                service.onRedPacketOpen(offer.configId);
                service.onRedPacketClosed(offer.configId);
            }
        }
        service.getRedPacketReward(video.configId, true);
        settle();
        service.getRedPacketReward(floating.configId, false);
        settle();
        System.out.println("wood reward: " + service.getWoodReward());
        System.out.println("CD: air drop " + service.getAirDropCDTime() + ", float " + service.getFloatCDTime()
                + ", CD reward " + service.getCDRewardCD());
        service.reportLevel(5);
        service.onGameCreate();
        settle();
        System.out.println("posted: " + server.posts);
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.http.stop(0);
    }

    /** Lets the server's replies and delayed ads reach the main looper, as the game's own loop would. */
    private static void settle() throws InterruptedException {
        // Each round gives the request threads 30 ms of real time, then advances the looper clock
        // 100 ms so due replies and delayed ads run. Ten rounds cover the interstitial, which the
        // tests wait 500 ms of looper time for.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
