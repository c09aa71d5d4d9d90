package au.com.dortelio.ui.view.barchart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.charts.BarChartModel;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.gingerbreadkindergarten.R;

/**
 * A simple horizontal bar chart: one labelled bar a row, its length after the value. A tap on a
 * bar reports its model to onBarClickListener.
 */
public class BarChart extends LinearLayout {

    /** Told which bar was tapped. */
    public interface OnBarClickListener {
        void onBarClick(BarChartModel model);
    }

    public OnBarClickListener onBarClickListener;
    public final List<BarChartModel> bars = new ArrayList<>();

    public BarChart(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBars(List<BarChartModel> models) {
        bars.clear();
        bars.addAll(models);
        removeAllViews();
        float max = 0f;
        for (BarChartModel model : models) {
            max = Math.max(max, model.value);
        }
        for (BarChartModel model : models) {
            TextView bar = new TextView(getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setText(model.label + " " + model.value);
            bar.setBackgroundResource(R.color.colorPrimary);
            bar.setTextColor(Color.WHITE);
            int width = max <= 0f ? 0 : (int) (model.value / max * 100);
            bar.setTag(width);
            bar.setOnClickListener(new ClickDispatchListener(this, model));
            addView(bar);
        }
    }

    /** Each bar takes its share (the tag, in percent of the largest value) of the chart's width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int full = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().width = full * (Integer) getChildAt(i).getTag() / 100;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
