/*
 * Holds the views of one plant progress row and fills them from a plant id, a count and a total.
 * The id picks the name and icon from FarmData, and the count is drawn on a bar and as
 * "count/total".
 */
package app.task.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.hwxny.a.R;

import app.game.data.farm.FarmData;

public class TaskRow {
        public View root;
        public TextView nameView;
        public ImageView iconView;
        public ProgressBar progressBar;
        public TextView countView;

        public TaskRow(View root) {
            this.root = root;
            nameView = root.findViewById(R.id.tl);
            iconView = root.findViewById(R.id.cv);
            progressBar = root.findViewById(com.kwad.sdk.R.id.progress);
            countView = root.findViewById(R.id.uu);
        }

        /**
         * plantId must be a valid index into both FarmData.plantNames and plantIcons. The count is
         * clamped to 0..total, so count 5 with total 3 shows "3/3", and -2 with total 3 shows
         * "0/3".
         */
        public void updateProgress(int plantId, int count, int total) {
            if (count < 0) count = 0;
            else if (count > total) count = total;
            nameView.setText(FarmData.plantNames[plantId]);
            iconView.setImageResource(FarmData.plantIcons[plantId]);
            progressBar.setMax(total);
            progressBar.setProgress(count);
            countView.setText(count + "/" + total);
        }

        public void setVisible(boolean visible) {
            // INVISIBLE hides the row but keeps its space, so the card layout does not shift.
            root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
