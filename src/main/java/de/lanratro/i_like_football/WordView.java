/*
 * Custom view that draws one stored string in white 35 px text at (25, 40) and keeps a second
 * string alongside it that is never drawn. changeText replaces the drawn string and calls
 * invalidate so onDraw repaints it; the other string only passes through its setter and getter.
 */
package de.lanratro.i_like_football;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class WordView extends View {

    Canvas pCanvas = null;
    String word = "";
    String machWord = "";
    Context context;

    public WordView(Context context) {
        super(context);
        this.context = context;
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // The fill is fully transparent, so drawing it leaves the background visible instead of
        // clearing it to a colour.
        paint.setColor(0x00000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(35);
        canvas.drawText(word, 25, 40, paint);
        pCanvas = canvas;
    }

    public void changeText(String neu) {

        word = neu;
        invalidate();
    }

    public void setMachWord(String mWord) {
        this.machWord = mWord;
    }

    public String getCurrentWord() {
        return word;
    }

    public String getMachWord() {
        return machWord;
    }
}
