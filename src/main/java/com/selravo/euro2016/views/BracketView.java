/*
 * Draws a four-column knockout bracket from text rows given to setData, which stores each row's
 * games by row position. onDraw lays out 8, 4, 2 and 1 games per column and joins each pair with
 * lines that lead toward the next column. It also writes the fifth row's game near the final. All
 * positions come from the size saved in onMeasure.
 */
package com.selravo.euro2016.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.selravo.euro2016.R;
import com.selravo.euro2016.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BracketView extends View {

    private int width;
    private int height;

    private static final int COLUMNS = 4;
    private static final int[] labels = {  R.string.round_16 ,R.string.quarts, R.string.semis, R.string.finale, R.string.third_place };

    private static final int MARGIN_X = 25;
    private static final int MARGIN_Y = 140;

    private Paint paint;
    private Paint boldPaint;

    /**
     * Games per round, keyed by row position in the last setData input; onDraw reads keys 0 to 4.
     */
    private SparseArray<List<String>> rounds = new SparseArray<>();

    public BracketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configurePainters();
    }

    private void configurePainters () {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setTextSize(Utils.dpiToPixels(getContext(), 14f));
        paint.setColor(Color.parseColor("#3F51B5"));

        boldPaint = new Paint(paint);
        boldPaint.setTextSize(Utils.dpiToPixels(getContext(), 15f));
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The first ';' field of each line is skipped. The remaining fields become the games of the
     * round at that line's position, in place of those of an earlier load. Null or empty input
     * leaves the view unchanged.
     */
    public void setData(List<String> data){
        if (data != null && !data.isEmpty()) {
            rounds.clear();
            int index = 0;
            for (String s : data) {
                String[] tmp = s.split(";");
                for (int i = 1; i < tmp.length; i++) {
                    List<String> val = rounds.get(index);
                    if (val == null) val = new ArrayList<>();
                    val.add(tmp[i]);
                    rounds.put(index, val);
                }
                // Incremented for every row, even one with no field after the first, so a key
                // always equals its row position and such a row leaves that key absent.
                index++;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the measure mode.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rounds != null && rounds.size() != 0) {

            int widthForUse = width - (MARGIN_X * 2);
            int sizeX = widthForUse / COLUMNS;

            int heightForUse = height - MARGIN_Y;
            int[] gamesPerColumn = {8, 4, 2, 1};
            // Y baselines of the current column's games, filled from the previous column's pair
            // midpoints; each write at index k lands behind the indices still to be read.
            int[] nextSizeY = new int[8];
            int[] oldPointY = new int[8];

            for (int i = 0; i < COLUMNS; i++) {
                canvas.drawText(getContext().getString(labels[i]), (i * sizeX) + MARGIN_X, (MARGIN_X * 2), boldPaint);
                int sizeY = heightForUse / gamesPerColumn[i];
                int k = 0;
                List<String> games = rounds.get(i);
                for (int j = 0; j < gamesPerColumn[i]; j++) {
                    // Each round must hold at least as many games as its column shows, or get
                    // throws.
                    String lbl = games.get(j);
                    int length = (int) paint.measureText(lbl);
                    canvas.drawText(lbl, (i * sizeX) + MARGIN_X, i == 0 ? (j * sizeY) + MARGIN_Y : nextSizeY[j], paint);

                    if (i != 3) {
                        int arrowX = i * sizeX + MARGIN_X + length + 20;
                        int endArrowX = ((i + 1) * sizeX + MARGIN_X + (arrowX - 20)) / 2;
                        // Lines sit 7 px above the baseline the label is drawn on.
                        int lineY = i == 0 ? (j * sizeY) + MARGIN_Y - 7 : nextSizeY[j] - 7;

                        canvas.drawLine(arrowX, lineY, endArrowX, lineY, paint);
                        oldPointY[j] = lineY;
                        // On the second game of each pair, a vertical line joins the two stubs,
                        // and a line from their midpoint runs halfway on toward the next column.
                        if (j % 2 == 1) {
                            canvas.drawLine(endArrowX, oldPointY[j - 1], endArrowX, oldPointY[j], paint);
                            int valY = (oldPointY[j - 1] + oldPointY[j]) / 2;
                            // draw arrow
                            int newEndX = ((i + 1) * sizeX + MARGIN_X + endArrowX) / 2;
                            canvas.drawLine(endArrowX, valY, newEndX, valY, paint);
                        }
                    }

                    if (i == 3) {
                        // In the final column, the first game of the fifth row is written at the
                        // final's height, 40 px right of the third column's start.
                        canvas.drawText(rounds.get(4).get(0), (2 * sizeX) + MARGIN_X + 40, nextSizeY[j], paint);
                    }

                    if (j % 2 == 1) {
                        // Example: height 940 leaves 800 usable, so first-column spacing is 100,
                        // games 0 and 1 sit at 140 and 240, and their midpoint 190 becomes the
                        // next column's first baseline.
                        nextSizeY[k++] = i == 0 ? ((j * sizeY) + MARGIN_Y + ((j - 1) * sizeY + MARGIN_Y)) / 2 : (nextSizeY[j] + nextSizeY[j - 1]) / 2;
                    }
                }
            }
        }
    }
}
