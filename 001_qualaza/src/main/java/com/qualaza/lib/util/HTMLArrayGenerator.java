/*
 * Builds a vertical bar chart as an HTML table of stretched blue.gif images, with one bar and one
 * legend cell per slot, and writes it to a file. Values, legends, title and width are set through
 * the constructors or setters before exportHTML, which scales every bar against a 200-pixel
 * height. The header and legend row colour is a static field shared by all instances. In
 * percentage mode the axis is labelled 100, and bars scale against the configured maximum when it
 * exceeds the data.
 */
package com.qualaza.lib.util;

import java.io.File;
import java.io.IOException;

public class HTMLArrayGenerator
{

    private String mArrayTitle;
    private String mArraySubTitle;
    private int mArraySize;
    private int mArrayWidth;
    private int[] mArrayValue;
    /**
     * -1 keeps the per-bar percentage text out of the alt attribute until a positive maximum is
     * set.
     */
    private int mArrayMaxValue = -1;
    private boolean mPercentage;
    private String[] mArrayLegend;
    /**
     * Appended right after '#' in both coloured rows; a null value is written as the text null.
     */
    public static String arrayColor;

    public HTMLArrayGenerator(int size)
    {
        // Defaults each bar to 12 pixels wide.
        this(size, 12);
    }

    public HTMLArrayGenerator(int size, int width)
    {
        mArraySize = size;
        mArrayWidth = width;
        mArrayValue = new int[mArraySize];
        mArrayLegend = new String[mArraySize];
        mArrayTitle = "";
        mArraySubTitle = "";
        mPercentage = false;
    }

    public HTMLArrayGenerator(int size, int width, int maxValue, String title, String subTitle, int[] values, int valueOffset)
    {
        mArraySize = size;
        mArrayWidth = width;
        mArrayValue = new int[mArraySize];
        mArrayLegend = new String[mArraySize];
        mArrayTitle = "";
        mArraySubTitle = "";
        mPercentage = false;
        setArrayMaxValue(maxValue);
        setArrayTitle(title);
        setArraySubTitle(subTitle);
        // A non-null values array must hold at least size entries; a null array leaves every value
        // at zero. With valueOffset 8 and size 3 the legends read 8, 9, 10.
        for (int i = 0; i < mArraySize; i++)
        {
            if (values != null)
            {
                setArrayValueAt(i, values[i]);
            }
            // Each legend is valueOffset plus the slot index.
            setArrayLegendAt(i, Integer.toString(valueOffset + i));
        }
    }

    public void setArrayTitle(String title)
    {
        mArrayTitle = title;
    }

    public void setArraySubTitle(String subTitle)
    {
        mArraySubTitle = subTitle;
    }

    public static void setArrayColor(String color)
    {
        arrayColor = color;
    }

    public void setArrayValueAt(int pos, int value)
    {
        mArrayValue[pos] = value;
    }

    public void setArrayValues(int[] values)
    {
        for (int i = 0; i < mArraySize; i++)
        {
            mArrayValue[i] = values[i];
        }
    }

    public void setArrayLegendAt(int pos, String legend)
    {
        mArrayLegend[pos] = legend;
    }

    public void setArrayWidth(int width)
    {
        mArrayWidth = width;
    }

    public void setArrayMaxValue(int value)
    {
        mArrayMaxValue = value;
    }

    public void setPercentage(boolean percentage)
    {
        mPercentage = percentage;
    }

    public void exportHTML(File file) throws IOException
    {
        int arrayHeight = 200;

        StringBuffer buf = new StringBuffer();

        // Starting at 1 keeps the divisor positive even when every value is zero or negative.
        int arrayMaxValue = 1;
        for (int i = 0; i < mArraySize; i++)
        {
            arrayMaxValue = Math.max(mArrayValue[i], arrayMaxValue);
        }

        if (mPercentage)
        {
            // Si arrayMaxValue <= 0
            if (arrayMaxValue <= 0)
            {
                mArrayMaxValue = arrayMaxValue;
            }
            // With values up to 20 and a maximum of 50 the scale becomes 50, so a bar of 20 is 80
            // pixels high.
            arrayMaxValue = Math.max(arrayMaxValue, mArrayMaxValue);
        }

        buf.append("<table border=1 cellpadding=1 cellspacing=2><tr bgcolor=#");
        buf.append(arrayColor);
        buf.append(">");
        buf.append("<th>");
        buf.append(mArrayTitle);
        buf.append("<br><font size=-1>");
        buf.append(mArraySubTitle);
        buf.append("</font></th></tr>");

        if (mPercentage)
        {
            buf.append("<tr><td><table cellspacing=1 cellpadding=0><tr valign=bottom bgcolor=B0B0B0><td align=right><font size=-1>");
            buf.append("100");
            buf.append("</font><br><img src=black.gif width=10 height=1><br><img src=black.gif height=");
            buf.append(Integer.toString(arrayHeight - 1));
            buf.append(" width=1></td>");
        }
        else
        {
            buf.append("<tr><td><table cellspacing=1 cellpadding=0><tr valign=bottom bgcolor=#B0B0B0><td align=right><font size=-1>");
            buf.append(Integer.toString(arrayMaxValue));
            buf.append("</font><br><img src=black.gif width=10 height=1><br><img src=black.gif height=");
            buf.append(Integer.toString(arrayHeight - 1));
            buf.append(" width=1></td>");
        }

        for (int i = 0; i < mArraySize; i++)
        {
            // Integer division truncates: with a scale maximum of 30, a value of 10 gives
            // 10*200/30 = 66 pixels.
            int value = mArrayValue[i] * arrayHeight / arrayMaxValue;

            buf.append("<td><img src=blue.gif width=");
            buf.append(mArrayWidth);
            buf.append(" height=");
            buf.append(Integer.toString(value));
            buf.append(" alt=\"");

            if (mArrayMaxValue > 0)
            {
                buf.append(Integer.toString(mArrayValue[i]));
                buf.append(" - ");
                float val = mArrayValue[i] * 100f / mArrayMaxValue;
                // Value 1 of maximum 3 gives 33.33; times 10 and truncated that is 333, shown as
                // 33.3%.
                int valint = (int) (val * 10);
                // garder 1 chiffre après la virgule
                val = valint / 10f;
                buf.append(Float.toString(val));
                buf.append("%");
            }
            else
            {
                buf.append(Integer.toString(mArrayValue[i]));
            }

            buf.append("\"></td>");
        }

        buf.append("</tr><tr bgcolor=#");
        buf.append(arrayColor);
        buf.append("><td>&nbsp;</td>");

        for (int i = 0; i < mArraySize; i++)
        {
            buf.append("<td><span class=\"gensmall\">");
            // Slots never given a legend are written as null.
            buf.append(mArrayLegend[i]);
            buf.append("</span></td>");
        }

        buf.append("</tr></table></td></tr></table>\n");

        FileHelper.writeString(buf.toString(), file);
    }

}
