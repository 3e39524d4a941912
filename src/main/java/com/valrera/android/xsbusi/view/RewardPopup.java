/*
 * Shows an alert dialog on ServiceManager's activity with the value and config's doublevalue as
 * the multiplier. It needs start to have run and must be called on the main thread; the button
 * with no listener only dismisses it.
 */
package com.valrera.android.xsbusi.view;

import android.app.AlertDialog;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardConfig;

/** The popup that shows the value won after a video claim. */
public class RewardPopup {

    public static void showRewardPopup(RedPacketRewardConfig config, int value) {
        new AlertDialog.Builder(ServiceManager.getActivity())
                .setTitle("恭喜获得红包")
                .setMessage("+" + value + "（" + config.doublevalue + "倍）")
                .setPositiveButton("确定", null)
                .show();
    }
}
