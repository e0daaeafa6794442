/*
 * Base for the app's simple full-screen pages: it inflates a layout with a title, a close button
 * and a vertical list, and lets subclasses fill the list with lines whose taps go out as commands
 * through CommandRouter. Closing removes the fragment immediately, and back presses route to
 * close, which always reports the press as handled. As a DeeplinkHandler it ignores every link
 * unless a subclass overrides onDeeplink.
 */
package app.game.ui.page;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.caltano.hwxny.a.R;

import app.game.data.command.CommandRouter;
import app.main.page.DeeplinkHandler;

public class BaseRewardPage extends Fragment implements DeeplinkHandler {
    public String title;

    /**
     * A subclass may return another layout, but it must still contain title, close and list views,
     * since onViewCreated and addItem look them up.
     */
    public int getLayoutResId() {
        return R.layout.page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        view.findViewById(R.id.close).setOnClickListener(v -> close());
    }

    /** Adds a line to the page's list that sends its command when tapped. */
    public TextView addItem(String text, String command) {
        // Needs getView() to be non-null, so call it only once the view exists, as the subclasses
        // do from onViewCreated.
        TextView item = new TextView(getActivity());
        item.setText(text);
        item.setTextSize(18);
        item.setPadding(16, 16, 16, 16);
        // With a null command the line gets no listener, so callers can attach their own, as
        // NetFailedFragment and FarmFragment do.
        if (command != null) item.setOnClickListener(v -> CommandRouter.send(v.getContext(), command));
        ((LinearLayout) getView().findViewById(R.id.list)).addView(item);
        return item;
    }

    @Override
    public void onDeeplink(android.net.Uri uri, String search) {
    }

    public boolean close() {
        // isAdded guards against removing the page twice; the state-loss variant lets this run
        // even after the activity has saved its state.
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        return true;
    }

    public boolean onBackPressed() {
        return close();
    }
}
