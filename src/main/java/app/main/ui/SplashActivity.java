/*
 * Shows a plain full-screen welcome text that finishes the activity when tapped; there is no
 * timer, so it stays until touched.
 */
package app.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("欢迎回到农场");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
