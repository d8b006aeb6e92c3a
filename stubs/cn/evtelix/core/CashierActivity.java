/*
 * Stand-in for the core SDK's cashier screen: no payment service is rebuilt, so it answers
 * unpaid (RESULT_CANCELED) at once.
 */
package cn.evtelix.core;

import android.app.Activity;
import android.os.Bundle;

public class CashierActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
