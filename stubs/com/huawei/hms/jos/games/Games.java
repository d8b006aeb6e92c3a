/* Stand-in for Huawei HMS Games: hands out the players client and the buoy (float window) client. */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {
    public static PlayersClientImpl getPlayersClient(Activity activity) { return new PlayersClientImpl(); }

    public static BuoyClient getBuoyClient(Activity activity) { return new BuoyClient(); }
}
