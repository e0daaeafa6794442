/*
 * Holds one task card for the order list: it inflates the card layout, looks up its text views,
 * and wraps four plant rows. Only the button has a listener. A click shows a popup chosen from the
 * bound task's state and records an order click; it does not change the task.
 */
package app.task.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;

import base.android.view.util.ViewUtils;
import app.game.data.farm.RewardTracker;
import app.main.page.PopupShower;

public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, button;
        public TextView detailView;
        public TextView priceView;

        /**
         * Exactly four rows, tied to ids u5 through u8 in the constructor.
         */
        public TaskRow[] rows = new TaskRow[4];
        public TaskItem task;

        public TaskViewHolder(ViewGroup parent) {
            super(ViewUtils.inflate(parent, net.caltano.hwxny.a.R.layout.bf));
            title = itemView.findViewById(R.id.title);
            button = itemView.findViewById(net.caltano.hwxny.a.R.id.aj);
            detailView=itemView.findViewById(net.caltano.hwxny.a.R.id.wt);
            priceView=itemView.findViewById(net.caltano.hwxny.a.R.id.v3);

            rows[0] = new TaskRow(itemView.findViewById(net.caltano.hwxny.a.R.id.u5));
            rows[1] = new TaskRow(itemView.findViewById(net.caltano.hwxny.a.R.id.u6));
            rows[2] = new TaskRow(itemView.findViewById(net.caltano.hwxny.a.R.id.u7));
            rows[3] = new TaskRow(itemView.findViewById(net.caltano.hwxny.a.R.id.u8));
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String message;
            // task must be bound before any click, since it is read here. Claimed is checked
            // before in-progress, so a task that is both shows the claimed message, and every
            // other case gets the message about finishing earlier orders first.
            if (task.isClaimed()) {
                message = "已领取～";
            } else if (task.isInProgress()) {
                message = "订单进行中，快去完成吧～";
            } else {
                message = "请先完成靠前的订单～";
            }
            PopupShower.show(message);
            RewardTracker.get(v.getContext()).orderClicked();
        }
    }
