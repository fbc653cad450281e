/*
 * Builds the views of a grid of challenge periods in code: text cells, a checkbox cell, spacer
 * rows and a divider line. The cells share the text colour, background colour and text size set in
 * the constructor, and dp sizes pass through convertDpToPixel. GridLayOutSpaceSeperator places
 * four blank cells straight into a given GridLayout row. The other builders return views for the
 * caller to add.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicViews {
    Context ctx;
    int m_colorInt;
    int m_backgroundcolor;
    int m_nTextSize;

    /**
     * Text size 20 applies to every cell except SetColx, which uses 12. The background comes from
     * the grey_100 colour resource.
     */
    public DynamicViews(Context ctx) {
        this.ctx = ctx;
        m_nTextSize = 20;
        m_colorInt = Color.BLACK;

        m_backgroundcolor = ctx.getResources().getColor(R.color.grey_100);
    }


    public TextView SetColx(Context ctx, String s){
        TextView tvGrid = new TextView(ctx);
        tvGrid.setTextColor(m_colorInt);
        tvGrid.setBackgroundColor(m_backgroundcolor);
        tvGrid.setText(s);
        tvGrid.setTextSize(12);
        tvGrid.setMaxLines(3);
        tvGrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        return tvGrid;
    }

    /**
     * Uses the shared size and colour and centres the text; SetColx is the same without gravity
     * and at size 12.
     */
    public TextView SetCol1(Context ctx, String s){
        TextView tvGrid = new TextView(ctx);
        tvGrid.setTextColor(m_colorInt);
        tvGrid.setBackgroundColor(m_backgroundcolor);
        tvGrid.setText(s);
        tvGrid.setTextSize(m_nTextSize);
        tvGrid.setMaxLines(3);
        tvGrid.setGravity(Gravity.CENTER);
        tvGrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        return tvGrid;
    }

    /**
     * Unlike the other cells, this one carries LinearLayout params and a left padding of 10dp.
     */
    public TextView SetCol2(Context ctx, String s){
        TextView tvGrid = new TextView(ctx);
        tvGrid.setTextColor(m_colorInt);
        tvGrid.setBackgroundColor(m_backgroundcolor);
        tvGrid.setText(s);
        tvGrid.setGravity(Gravity.CENTER);
       tvGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvGrid.setTextSize(m_nTextSize);
        tvGrid.setMaxLines(3);
        tvGrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        tvGrid.setPadding(this.convertDpToPixel(10),0,0,0);

        return tvGrid;
    }

    /**
     * The given ID becomes the view id, which the click listener logs together with the checked
     * state. The left padding is converted from 20dp, while the right padding of 20 is given in
     * pixels.
     */
    public CheckBox SetCol3(Context ctx, int ID){
        CheckBox checkBox = new CheckBox(ctx);
        checkBox.setPadding(this.convertDpToPixel(20), 0, 20, 0);
        checkBox.setId(ID);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("kk ", "ID= " + checkBox.getId() + "Checked=" + checkBox.isChecked());

                if (checkBox.isChecked()) {
                    checkBox.getId();
                }
            }
        });
        return checkBox;
    }

    public TextView SetCol4(Context ctx, String s){
        TextView tvGrid = new TextView(ctx);
        tvGrid.setTextColor(m_colorInt);
        tvGrid.setBackgroundColor(m_backgroundcolor);
        tvGrid.setTextSize(m_nTextSize);
        tvGrid.setGravity(Gravity.RIGHT);
        // Spaces on both sides keep the text away from the cell edges.
        tvGrid.setText(" " + s + " ");
        tvGrid.setMaxLines(3);
        tvGrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        return tvGrid;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, using the system display metrics rather than
     * ctx. Example: a densityDpi of 480 gives a factor of 3, so 10dp becomes 30 pixels; 2.5dp at
     * 240 dpi gives 3.75, which rounds to 4.
     */
    public int convertDpToPixel(float dp){
        return Math.round(dp*(Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }


    /**
     * Adds four empty cells in row nRow, one per column (day, money, checkbox, accumulate), as a
     * spacer row. Each cell is a quarter of screenWidth wide and gets its own copy of the
     * LayoutParams, which differ only in columnSpec.
     */
    public void GridLayOutSpaceSeperator(Context ctx, int screenWidth, GridLayout mLayout, int nRow) {
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();

        // Example: a screenWidth of 1080 gives cells 270 pixels wide.
        param.width = (int) ( 0.25 *screenWidth);
        param.setGravity(Gravity.RIGHT);
        param.rowSpec = GridLayout.spec(nRow);

        param.columnSpec = GridLayout.spec(0);
        mLayout.addView(SetColx(ctx, ""), param);  //DAY
        // addView keeps the params object it was given, so changing columnSpec on that object
        // would also move the cell already added; the copy avoids that.
        param = new GridLayout.LayoutParams(param);
        param.columnSpec = GridLayout.spec(1);
        mLayout.addView(SetColx(ctx, ""), param);  //Money
        param = new GridLayout.LayoutParams(param);
        param.columnSpec = GridLayout.spec(2);
        mLayout.addView(SetColx(ctx, ""), param);   //Checkbox
        param = new GridLayout.LayoutParams(param);
        param.columnSpec = GridLayout.spec(3);
        mLayout.addView(SetColx(ctx,""), param);  //accumulate


    }
    public LinearLayout addLineSeperator(Context ctx){
        LinearLayout line = new LinearLayout(ctx);
        line.setBackgroundColor(ctx.getResources().getColor(R.color.grey_900));
        // The line fills the full width, is 2 pixels tall and has 5dp of margin above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        params.setMargins(0, convertDpToPixel(5), 0, convertDpToPixel(5));
        line.setLayoutParams(params);

        return line;
    }



}
