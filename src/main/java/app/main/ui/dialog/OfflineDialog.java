/*
 * A plain dialog with a fixed title and message that dismisses itself when the text is tapped.
 */
package app.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class OfflineDialog extends Dialog {

    public OfflineDialog(Context context) {
        super(context);
        setTitle("欢迎回来");
        TextView text = new TextView(context);
        text.setText("离开期间作物仍在生长，快去看看吧");
        text.setPadding(32, 32, 32, 32);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}
