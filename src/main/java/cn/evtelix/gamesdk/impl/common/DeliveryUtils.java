/*
 * Records delivered purchases in private SharedPreferences. Each purchase token gets one entry
 * under "token_" plus the token, holding the product id, and a "gems" counter rises by one for
 * each new delivery. deliverProduct checks the token first, so a token is delivered at most once
 * through this path.
 */
package cn.evtelix.gamesdk.impl.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 华为 IAP 发货记录：按 purchaseToken 记录已发货商品，每次发货计 1 个
 */
public class DeliveryUtils {
    private static final String PREFS = "evtelix_huawei_delivery";
    private static final String GEMS = "gems";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String purchaseToken) {
        return prefs(context).contains("token_" + purchaseToken);
    }

    /**
     * @return 记录成功为 true；已发货过为 false
     */
    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        if (isDelivered(context, purchaseToken)) {
            return false;
        }
        SharedPreferences sp = prefs(context);
        // Both values go through one editor and one commit, so the token entry and the counter are
        // written together, and the method returns commit's result. For example, with the counter
        // at 4, a new token writes 5 and returns true. Repeating that token returns false at the
        // check above and leaves the counter at 5.
        return sp.edit().putString("token_" + purchaseToken, productId)
                .putInt(GEMS, sp.getInt(GEMS, 0) + 1).commit();
    }

    public static int getCountOfGems(Context context) {
        return prefs(context).getInt(GEMS, 0);
    }
}
