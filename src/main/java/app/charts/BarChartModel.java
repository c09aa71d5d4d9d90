package app.charts;

import java.io.Serializable;

/** One bar of a bar chart: its label and value. */
public class BarChartModel implements Serializable {
    public String label;
    public float value;

    public BarChartModel(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
