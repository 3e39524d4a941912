/*
 * Hands out in-game red-packet rewards from a per-source config table fetched from
 * "base/tv/config/v3". The game asks getRedPacketRewardConfig for a source id. The service then
 * rolls an amount and a reward type, stores the result in rewardConfigMap under its configId, and
 * returns it. Later the game passes that configId back to getRedPacketReward, onRedPacketOpen or
 * onRedPacketClosed. Claiming may first show a rewarded or full-screen ad, then posts the new
 * total to "red/beans" and reports the outcome through the bridge callback "redpacket_got". Every
 * public entry point except reportLevel checks that the config is loaded before touching it.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.BridgeHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardConfig;
import com.valrera.android.xsbusi.module.BaseRespBean;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.module.RedPacketItem;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;
import com.valrera.android.xsbusi.view.RewardPopup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class RedPacketService extends BaseService<RedPacketConfigV2> {

    /**
     * Starts true and only turns false after a successful config update, so isExpired reports true
     * until the first fetch succeeds.
     */
    private boolean expired = true;
    /**
     * Reward configs handed to the game and not yet claimed, keyed by configId. Source 7 entries
     * stay here after closing so getRewardType can count them against their limit.
     */
    private Map<String,RedPacketRewardConfig> rewardConfigMap = new HashMap<>();
    /**
     * ConfigIds whose claim is in flight. Entries leave through sendGetRewardCallback, onAdCD of
     * the rewarded video, or onGameCreate.
     */
    private Set<String> rewardDoingSet = new HashSet<>();
    /**
     * Bound to the main looper, so the delayed interstitial in showIntersitialDelay runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v3";
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
    }

    private RedPacketRewardConfig getRewardConfig(int source)
    {
       return getRewardConfig(source,0);
    }

    private RedPacketRewardConfig getRewardConfig(int source,int rid)
    {
        return getRewardConfig(source,rid,0);
    }

    /**
     * Builds a reward config for one source and registers it in rewardConfigMap. It returns null,
     * without registering anything, when the source is unknown, the rolled value is 0 or no type
     * can be chosen.
     */
    private RedPacketRewardConfig getRewardConfig(int source,int rid,int index)
    {
        RedPacketItem item = getRedPacketItemById(source);
        if(item == null)
        {
            UnityNative.OnEvent("GETREWARD_ERROR_SOURCENOTFOUND:"+source);
            return null;
        }

        RedPacketRewardConfig config = new RedPacketRewardConfig();
        config.value = getRewardValue(item);
        config.type = getRewardType(item);
        // Only types 1 and 3 get a video value, the base value multiplied by isdouble, for example
        // 15 * 2 = 30 when claimed with a video.
        if(config.type == 3||config.type == 1)
        {
            config.videovalue = config.value * item.isdouble;
        }
        config.rid = rid;
        config.closeable = item.hasClose==1;
        config.sourceId = source;
        config.index = index;
        config.doublevalue = item.isdouble;
        // Type 2 forces the doubling factor to 1, after it was copied from the item just above.
        if(config.type == 2)
        {
            config.doublevalue = 1;
        }

        // A null for source 7 is not logged, because getRewardType returns -1 there whenever the
        // floating feature is off or the floating limit is reached.
        if(config.value == 0 || config.type == -1)
        {
            if(config.sourceId != 7) {
                UnityNative.OnEvent("GETREWARD_ERROR_VORT:" + config.value + ":" + config.type);
            }
            return null;
        }

        rewardConfigMap.put(config.configId,config);
        return config;
    }

    /**
     * Picks the bean amount for an item. When today's overall gain has reached totalLimit (if
     * totalLimit and excess are both set), or this item's own gain has reached redBeanLimit, it
     * returns excess. Otherwise it reads baseBeans as a single value or a "min,max" range. It
     * returns 0 when baseBeans is empty.
     */
    private int getRewardValue(RedPacketItem item)
    {
        if(config.data.totalLimit != 0 && item.excess != 0 && GameDataService.getTodayGain() >= config.data.totalLimit)
        {
            return item.excess;
        }
        // Unlike the check above, this branch does not test whether excess is nonzero, so it can
        // return 0 and make getRewardConfig reject the reward.
        if(item.redBeanLimit != 0 && GameDataService.getTodayGain(item.id) >= item.redBeanLimit)
        {
            return item.excess;
        }
        if(!TextUtils.isEmpty(item.baseBeans))
        {
            String[] strings = item.baseBeans.split(",");
            if(strings.length == 1)
            {
                return Utils.getIntValue(strings[0]);
            }
            else if(strings.length > 1)
            {
                int min = Utils.getIntValue(strings[0]);
                int max = Utils.getIntValue(strings[1]);
                if(min >= max)
                {
                    return min;
                }
                else
                {
                    // nextInt is exclusive, hence the +1: "10,20" gives nextInt(11), so a result
                    // from 10 to 20 inclusive. "30,30" returns 30 through the min >= max branch.
                    return min + new Random().nextInt(max-min+1);
                }
            }
        }
        return 0;
    }

    /**
     * Linear search of baseTvConfig by id. It expects the config to be loaded, which the public
     * callers check first with isConfigDataReady.
     */
    public RedPacketItem getRedPacketItemById(int id)
    {
        for(RedPacketItem item : config.data.baseTvConfig)
        {
            if(item.id == id)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Drops all floating (source 7) configs and clears in-flight claims, so a new game starts with
     * a zero floating count. Keys are collected first because removing inside the entrySet loop
     * would throw ConcurrentModificationException.
     */
    public void onGameCreate()
    {
        Set<String> removeSet = new HashSet<>();
        for(Map.Entry<String,RedPacketRewardConfig> entry : rewardConfigMap.entrySet())
        {
            if (entry.getValue().sourceId == 7)
            {
                removeSet.add(entry.getKey());
            }
        }
        for(String configId : removeSet)
        {
            rewardConfigMap.remove(configId);
        }

        rewardDoingSet.clear();
    }

    /**
     * Picks a random type from item.types through Utils.randomArrayIndex and returns -1 if none is
     * chosen. Source 7 adds limits on how many floating packets can exist at once.
     */
    private int getRewardType(RedPacketItem item)
    {
        int type = Utils.randomArrayIndex(item.types);
        if(type == -1)
        {
            return -1;
        }

        if(item.id == 7)
        {
            InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
            if(!initConfigService.isFloatOpen())
            {
                return -1;
            }

            // Counts floating configs still in rewardConfigMap, both in total and with type 1.
            int floatCount = 0;
            int invite = 0;
            for(Map.Entry<String,RedPacketRewardConfig> entry : rewardConfigMap.entrySet()) {

                if(entry.getValue().sourceId == 7)
                {
                    if(entry.getValue().type == 1)
                    {
                        invite ++;
                    }
                    floatCount ++;
                }

            }
            // redPackets: "<max floating packets>,<max type-1 packets>"
            if(!TextUtils.isEmpty(item.redPackets))
            {
                String[] strings = item.redPackets.split(",");
                // Example with "3,1": with 2 floating packets and 1 of type 1 already out, a roll
                // of type 1 is turned into type 2. With 3 floating packets already out, the result
                // is -1. A malformed value also gives -1.
                if(strings.length == 2 && floatCount < Utils.getIntValue(strings[0]))
                {
                    if(invite >= Utils.getIntValue(strings[1]) && type == 1)
                    {
                        type = 2;
                    }
                    return type;
                }
            }
            return -1;
        }
        else
        {
            return type;
        }
    }


    /**
     * Rolls the amount for source 1 and records it in GameDataService at once through onReward,
     * with no server request. It returns 0 if the config is missing or the item is unknown.
     */
    public int getWoodReward()
    {
        if(!isConfigDataReady())
        {
            return 0;
        }
        RedPacketItem item = getRedPacketItemById(1);
        if(item == null)
        {
            UnityNative.OnEvent("GETREWARD_ERROR_SOURCENOTFOUND:"+1);
            return 0;
        }
        int ret = getRewardValue(item);
        GameDataService gameDataService = ServiceManager.getService(GameDataService.class);
        gameDataService.onReward(1,ret);
        return ret;
    }

    public long getAirDropCDTime()
    {
        return getCDRewardCD(4);
    }

    public long getFloatCDTime()
    {
        return getCDRewardCD(7);
    }

    public long getCDRewardCD()
    {
        return getCDRewardCD(6);
    }

    /**
     * Returns the item's cd, widened to long. When the config is not ready, the source is missing
     * or cd is 0, it returns Integer.MAX_VALUE. Only the missing or zero case is logged here; the
     * not-ready case is reported by isConfigDataReady.
     */
    private long getCDRewardCD(int source)
    {
        if(isConfigDataReady())
        {
            RedPacketItem item = getRedPacketItemById(source);
            if (item != null && item.cd != 0) {
                return item.cd;
            }
            UnityNative.OnEvent("GETCD_ERROR_SOURCE:" + source);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Sends the key-level tracking event once the level reaches the configured key level, then
     * posts the level to "gate/num" and ignores every response.
     */
    public void reportLevel(int level)
    {
        InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
        if(level >= initConfigService.getKeyLevel())
        {
            TrackingIOHelper.reportKeyEvent(level);
        }
        Map<String,Object> params = new HashMap<>();
        params.put("gateNumber",level);
        params.put("starts",0);
        postRequest("gate/num", params, new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String action, BaseRespBean data, String reqData) {

            }

            @Override
            public void onPostRequestFail(String action, int errCode, String errMsg) {

            }

            @Override
            public void onPostRequestServerError(String action, String errMsg, String rawData) {

            }
        });
        UnityNative.OnEvent("level:"+level);
    }

    public RedPacketRewardConfig getRedPacketRewardConfig(int sourceId,int rid)
    {
        if(!isConfigDataReady())
        {
            return null;
        }

        // Sources 2, 3 and 5 do not give a reward on every request; getRandomRewardConfig decides
        // whether one is offered this time.
        if(sourceId == 2 || sourceId == 3 || sourceId == 5)
        {
            return getRandomRewardConfig(sourceId);
        }
        return getRewardConfig(sourceId,rid);
    }



    /**
     * Decides whether a reward is offered. Scene 1 offers one every sceneParmas-th call, using a
     * persisted counter. Scene 2 offers one with sceneParmas percent probability. Any other scene
     * offers none.
     */
    private RedPacketRewardConfig getRandomRewardConfig(int sourceId)
    {
        RedPacketItem item = getRedPacketItemById(sourceId);
        if(item == null)
        {
            return null;
        }

        // For sources 2 and 5 a positive count from InitConfigService overwrites item.sceneParmas
        // on the shared config item, so later calls also see the new threshold.
        if(item.scene == 1)
        {
            if(sourceId == 2)
            {
                int combine = ServiceManager.getService(InitConfigService.class).getCombineCount();
                if(combine > 0)
                {
                    item.sceneParmas = combine;
                }
            }
            else if(sourceId == 5)
            {
                int random = ServiceManager.getService(InitConfigService.class).getRandomCount();
                if(random > 0)
                {
                    item.sceneParmas = random;
                }
            }
            // With sceneParmas 3, the counter goes 1 then 2, returning null both times. The third
            // call reaches 3, resets the counter to 0 and builds the reward. Source 3 counts the
            // same way, but its threshold comes only from the item.
            int count = GameDataService.getRandomCount(sourceId) + 1;
            if(count >= item.sceneParmas)
            {
                GameDataService.setRandomCount(sourceId,0);
                return getRewardConfig(sourceId);
            }
            else
            {
                GameDataService.setRandomCount(sourceId,count);
                return null;
            }
        }else if(item.scene == 2)
        {
            // nextInt(100) is 0 to 99, so sceneParmas 30 passes about 30% of the time.
            int random = new Random().nextInt(100);
            if(random < item.sceneParmas)
            {
                return getRewardConfig(sourceId);
            }
        }
        return null;
    }

    /**
     * Claims a stored reward, either by watching a rewarded video (the video value applies for
     * types 1 and 3) or without one (the base value). The result reaches the game only through
     * sendGetRewardCallback.
     */
    public void getRedPacketReward(String configId,boolean playvideo)
    {
        if(!isConfigDataReady())
        {
            return;
        }
        RedPacketRewardConfig rewardConfig = rewardConfigMap.get(configId);
        if(rewardConfig == null)
        {
            sendGetRewardCallback(-1,"未找到对应的红包配置",configId);
            return;
        }
        // REWARD_START is logged before the duplicate check, so repeated taps on a claim in flight
        // are still counted.
        onRewardEvent(rewardConfig,"REWARD_START",playvideo);
        // Ignores a second claim for the same configId until the first one finishes or fails.
        if(rewardDoingSet.contains(configId))
        {
            return;
        }
        rewardDoingSet.add(configId);
        if(playvideo)
        {
            //播放视频
            AdData data = new AdData();
            data.setId(""+rewardConfig.sourceId);
            data.setSource(""+rewardConfig.sourceId);
            data.setType("reward_video");
            XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {
                @Override
                public void onAdOver() {
                    int value = rewardConfig.value;
                    // The playvideo test always passes here, because this callback is only created
                    // on the video path.
                    if((rewardConfig.type == 3||rewardConfig.type == 1)&&playvideo)
                    {
                        value = rewardConfig.videovalue;
                    }
                    reward(rewardConfig,true,value);
                }

                @Override
                public void onAdOver(String msg) {

                }

                @Override
                public void onAdError() {
                    // sendGetRewardCallback also clears the in-flight entry, so the player can
                    // retry the claim.
                    sendGetRewardCallback(-2,"视频播放失败，请重试领取",configId);
                }

                @Override
                public void onAdCD() {
                    // An ad on cooldown releases the claim without notifying the game, so a later
                    // call can try again.
                    rewardDoingSet.remove(configId);
                }

                @Override
                public void onAdPlay() {
                }
            });
        }
        else
        {
            // Without a video, a full-screen ad may be shown first. The reward is granted once,
            // either when the ad ends or when it fails, and a cooldown counts as a failure. The
            // hasReward flag keeps the two paths from both paying out.
            if(isRedPackClosePlayFullVideo(rewardConfig.sourceId))
            {
                playCloseFullVideo(rewardConfig.sourceId, new RewardFullVideoCallback(){
                    @Override
                    public void onAdOver() {
                        if(!hasReward)
                        {
                            reward(rewardConfig, false, rewardConfig.value);
                            hasReward = true;
                        }
                    }

                    @Override
                    public void onAdError() {
                        if(!hasReward)
                        {
                            reward(rewardConfig, false, rewardConfig.value);
                            hasReward = true;
                        }
                    }

                    @Override
                    public void onAdCD() {
                        onAdError();
                    }
                });
            }
            else
            {
                reward(rewardConfig, false, rewardConfig.value);
            }
            onRedPacketEvent("PopFree",rewardConfig.sourceId);
        }
    }

    /**
     * Decides whether closing a packet, or claiming it without a video, shows a full-screen ad.
     * Mode 1 triggers on every fullScreenparams-th call and resets the persisted count; mode 2
     * triggers with fullScreenparams percent probability. Mode 1 updates its counter on every
     * call, so each call counts as one step.
     */
    private boolean isRedPackClosePlayFullVideo(int sourceId)
    {
        RedPacketItem item = getRedPacketItemById(sourceId);
        if(item != null)
        {
            if(item.fullScreen == 1)
            {
                int clickcount = GameDataService.getRedPacketCloseCount(item.id) + 1;
                if(clickcount >= item.fullScreenparams)
                {
                    GameDataService.clearRedPacketCloseCount(item.id);
                    return true;
                }
                else
                {
                    GameDataService.setRedPacketCloseCount(item.id,clickcount);
                }
            }
            else if(item.fullScreen == 2)
            {
                int random = new Random().nextInt(100);
                if(item.fullScreenparams > random)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closing discards the stored config, except for source 7, which stays until claimed or until
     * onGameCreate. It may then show a full-screen ad that grants nothing, because the callback is
     * null.
     */
    public void onRedPacketClosed(String configId)
    {
        if(!isConfigDataReady())
        {
            return;
        }
        RedPacketRewardConfig config = rewardConfigMap.get(configId);
        if(config == null)
        {
            return;
        }
        if(config.sourceId != 7)
        {
            rewardConfigMap.remove(configId);
        }
        if(isRedPackClosePlayFullVideo(config.sourceId))
        {
            playCloseFullVideo(config.sourceId, null);
        }
        onRedPacketEvent("PopClose",config.sourceId);
    }

    public void onRedPacketOpen(String configId)
    {
        if(!isConfigDataReady())
        {
            return;
        }
        RedPacketRewardConfig config = rewardConfigMap.get(configId);
        if(config == null)
        {
            return;
        }
        // Only type 2 packets may schedule an interstitial, with probability getRandomBefore
        // percent.
        if(config.type == 2)
        {
            int random = new Random().nextInt(100);
            int before = ServiceManager.getService(InitConfigService.class).getRandomBefore();
            if(random < before)
            {
                showIntersitialDelay(config.sourceId);
            }
        }
        onRedPacketEvent("PopOpen",config.sourceId);
    }

    /**
     * Does nothing on every event. Subclasses override only what they need. hasReward is shared
     * between their overrides so a reward is granted at most once per ad.
     */
    private class RewardFullVideoCallback implements XSAdSdk.VideoRewardCallback
    {
        public boolean hasReward;
        @Override
        public void onAdPlay() {

        }

        @Override
        public void onAdOver() {

        }

        @Override
        public void onAdOver(String msg) {

        }

        @Override
        public void onAdError() {

        }

        @Override
        public void onAdCD() {

        }
    }

    /**
     * Shows an interstitial 500 ms later on the main thread and ignores all of its outcomes.
     */
    public void showIntersitialDelay(int sourceId)
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdData data = new AdData();
                data.setId(""+sourceId);
                data.setSource(""+sourceId);
                data.setType("interstitial");
                XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {
                    @Override
                    public void onAdPlay() {

                    }

                    @Override
                    public void onAdOver() {

                    }

                    @Override
                    public void onAdOver(String msg) {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdCD() {

                    }
                });
            }
        },500);
    }

    /**
     * Shows a full-screen ad for the source and forwards each event to the callback when one is
     * given. onAdPlay also logs a "FullAD" event with the source.
     */
    private void playCloseFullVideo(int sourceId,XSAdSdk.VideoRewardCallback callback)
    {
        AdData data = new AdData();
        data.setId(""+sourceId);
        data.setSource(""+sourceId);
        data.setType("full_video");
        XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {
            @Override
            public void onAdPlay() {
                if(callback != null)
                {
                    callback.onAdPlay();
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", "" + sourceId);
                    UnityNative.OnEventString("FullAD", jsonObject.toString());
                }
                catch (Exception e){}
            }

            @Override
            public void onAdOver() {
                if(callback != null)
                {
                    callback.onAdOver();
                }
            }

            @Override
            public void onAdOver(String msg) {

            }

            @Override
            public void onAdError() {
                if(callback != null)
                {
                    callback.onAdError();
                }
            }

            @Override
            public void onAdCD() {
                if(callback != null)
                {
                    callback.onAdCD();
                }
            }
        });
    }


    /**
     * Posts the new running total to "red/beans", using the server task id for the source and the
     * video mode. For example, value 20 with a stored amount of 100 sends "120". Only a success
     * removes the config and records the gain locally.
     */
    private void reward(RedPacketRewardConfig config,boolean videoDouble,int value)
    {
        try {
            int serverTaskId = Constant.getServerTaskId(config.sourceId, videoDouble);
            Map<String,Object> param = new HashMap<>();
            GameDataService gameDataService = ServiceManager.getService(GameDataService.class);
            param.put("amount",""+(value+gameDataService.getAmount()));
            param.put("type",serverTaskId);
            // The "double" flag is sent only for types 1 and 3, the only types that have a video
            // value.
            if(config.type == 3||config.type == 1)
            {
                param.put("double", videoDouble);
            }
            postRequest("red/beans", param, new RequestHandler<BaseRespBean>() {
                @Override
                public void onPostRequestSuccess(String action, BaseRespBean data, String reqData) {
                    rewardConfigMap.remove(config.configId);
                    ServiceManager.getService(GameDataService.class).onReward(config.sourceId,value);
                    sendGetRewardCallback(0, "领取成功", config.configId);
                    onRewardEvent(config,"REWARD_OVER",videoDouble);
                    int random = new Random().nextInt(100);
                    // After a video claim, a reward popup is shown with getRandomRewardPage
                    // percent probability.
                    if(videoDouble && random < ServiceManager.getService(InitConfigService.class).getRandomRewardPage())
                    {
                        RewardPopup.showRewardPopup(config,value);
                    }
                }

                @Override
                public void onPostRequestFail(String action, int errCode, String errMsg) {
                    sendGetRewardCallback(errCode,errMsg,config.configId);
                }

                @Override
                public void onPostRequestServerError(String action, String errMsg, String rawData) {
                    sendGetRewardCallback(-1,rawData,config.configId);
                }
            });
        }catch (Exception e)
        {
            // An exception thrown while building or sending the request is only logged. The claim
            // then stays in rewardDoingSet until onGameCreate clears it.
            XSSDKDebug.onError("ERROR_RedPacketService_reward",e);
        }
    }

    /**
     * Single exit for every claim result: it frees the configId for another attempt, then sends
     * code, msg and configId to the game. Any nonzero code is also logged as REWARD_ERROR.
     */
    private void sendGetRewardCallback(int code,String msg,String configId)
    {
        try {
            rewardDoingSet.remove(configId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("configId", configId);
            BridgeHelper.getBridge().XSSdkCallback("redpacket_got", jsonObject.toString());
            if(code != 0)
            {
                UnityNative.OnEvent("REWARD_ERROR:"+configId+":"+msg);
            }
        }
        catch (Exception e){}
    }

    /**
     * Reports a config error on every failed check, so each public call made before the config
     * loads is logged separately.
     */
    private boolean isConfigDataReady()
    {
        if(config == null || config.data == null || config.data.baseTvConfig==null)
        {
            reportConfigError();
            return false;
        }
        return true;
    }

    private void onRewardEvent(RedPacketRewardConfig config,String event,boolean video)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cfgId",""+config.configId);
            jsonObject.put("source","" + config.sourceId);
            jsonObject.put("video",""+(video?1:0));
            UnityNative.OnEventString(event, jsonObject.toString());
        }
        catch (Exception e) {}
    }

    private void onRedPacketEvent(String event,int source)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source","" + source);
            UnityNative.OnEventString(event, jsonObject.toString());
        }
        catch (Exception e) {}
    }
}
