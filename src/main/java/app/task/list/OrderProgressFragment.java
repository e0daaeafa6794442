/*
 * Shows progress toward an order target read from AccountData: the finished task count against the
 * total orders, as text, a counter and a progress bar. Once the count reaches the total, finished
 * is set, and both buttons send "unfreeze" instead of closing the page. Otherwise the buttons and
 * the back key close the page, and every close first sends "show_inter&reset=true".
 */
package app.task.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.hwxny.a.R;

import base.android.view.util.ViewUtils;
import lib.text.builder.util.TextBuilder;
import app.game.data.command.CommandRouter;
import app.harvest.api.AccountData;
import app.game.ui.page.BaseRewardPage;

public class OrderProgressFragment extends BaseRewardPage implements View.OnClickListener {

    /**
     * Set only when the finished count reaches the total. It turns both buttons into an unfreeze
     * command instead of closing.
     */
    public boolean finished;

    @Override
    public int getLayoutResId() {
        return R.layout.av;
    }

    @Override
    public boolean onBackPressed() {
        // Back always delegates to close, which returns true, so the press is always consumed.
        return close();
    }

    @Override
    public boolean close() {
        CommandRouter.send(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ah || id == net.caltano.reward.R.id.close) {
            // When the target is reached, no close happens here, and the page stays open after
            // sending unfreeze.
            if (finished) {
                CommandRouter.send(v.getContext(), "unfreeze");
            } else {
                close();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        ProgressBar bar = view.findViewById(com.kwad.sdk.R.id.progress);
        TextView actionBtn = view.findViewById(R.id.ah);
        AccountData accountData = AccountData.get(context);
        int finishedCount = accountData.getTaskStatus().getFinished();
        int totalOrders = accountData.getTotalOrders();
        int current = finishedCount;
        // Example: 7 finished of 10 shows 7 done and 3 left, "7 / 10", and a bar at 7 of 10. With
        // 12 of 10, the counter is capped to "10 / 10". A total of 0 also takes this branch.
        if (finishedCount >= totalOrders) {
            this.finished = true;
            ViewUtils.setText(view, R.id.uw, "目标已达成");
            ViewUtils.setText(actionBtn, "前往活动");
            // progress never shows more than the target
            current = totalOrders;
        } else {
            // With finished 4 and total 9, the remaining figure appended here is 5.
            String progressText = TextBuilder.of("已完成<font color='red'>", finishedCount, "个</font>订单，还差")
                    .append(totalOrders - finishedCount).append("个</font>订单")
                    .toString();
            ViewUtils.setText(view, R.id.uw, progressText);
        }
        ViewUtils.setText(view, R.id.uu, current + " / " + totalOrders);
        ViewUtils.setText(view, R.id.tx, "累计完成<font color='red'>" + totalOrders + "个</font>订单");
        // The max is set before the progress, so the progress is measured against the new total.
        bar.setMax(totalOrders);
        bar.setProgress(current);
        view.findViewById(net.caltano.reward.R.id.close).setOnClickListener(this);
        actionBtn.setOnClickListener(this);
        ViewUtils.startAnimation(actionBtn);
    }
}
