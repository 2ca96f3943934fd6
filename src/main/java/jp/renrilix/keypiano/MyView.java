/*
 * Draws a keyboard of eight white and six black key areas across the view and plays one sound
 * sample per key under each finger, with several fingers at once. onMeasure turns the view size
 * into key boundaries, and onDraw, mySoundPlay and mySoundStop all test points against those same
 * fields, so a touch lights and sounds the same key. onTouchEvent keeps each finger's position in
 * myPoints, calls mySoundPlay on down and move and mySoundStop on lift, then invalidates so onDraw
 * repaints the pressed keys. The last note per pointer lives in oldSound and the latest stream per
 * note in soundsId, both shared by those methods. Every boundary is zero until onMeasure has run.
 */
package jp.renrilix.keypiano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A custom View built through the two-argument constructor used when inflating from layout XML; it
 * holds all touch state, drawing and playback, and answers true to every touch event so it
 * receives the whole gesture.
 */
class MyView extends View {

    /**
     * One Paint shared by every draw call; its colour, stroke width and style carry over from one
     * step to the next, so each block sets what it needs before drawing.
     */
    private Paint paint = new Paint();
    /**
     * Pointer id mapped to the last position of each finger that is down; onTouchEvent fills and
     * clears it and onDraw reads it to shade pressed keys. Keying by id, not by index, keeps a
     * finger's entry stable when other fingers lift and indices shift.
     */
    private HashMap<Integer, PointF> myPoints = new HashMap<Integer, PointF>();
    /**
     * Last touch coordinates, truncated to int; onTouchEvent reuses them as scratch before each
     * play or stop call.
     */
    int x;
    int y;
    int xLine;
    int lineHeight;
    /**
     * View size in pixels from onMeasure; heightSize is the length of the white keys and widthSize
     * the right edge of the last white key and of the half black key.
     */
    int widthSize;
    int heightSize;
    /**
     * White-key boundaries at k eighths of the width, with the integer division done first: for
     * widthSize 1084 each step is 135, so xLine7 is 945 and the last white key takes the 4-pixel
     * remainder up to 1084.
     */
    int xLine1, xLine2, xLine3, xLine4, xLine5, xLine6, xLine7;
    /**
     * Left and right x of each black key; a point is on a black key when bkLineL <= x <= bkLineR,
     * inclusive on both sides, while the white gaps between them use strict bounds. bkLineL6 pairs
     * with widthSize instead of a sixth right edge.
     */
    int bkLineL1, bkLineR1, bkLineL2, bkLineR2, bkLineL3, bkLineR3, bkLineL4, bkLineR4, bkLineL5, bkLineR5, bkLineL6;
    /**
     * Bottom y of the black keys; a y equal to it still counts as black-key height, and only a
     * greater y is in the band where every point is a white key.
     */
    int keyBlackUnder;
    /**
     * Distance from a white boundary to each edge of the black key on it, one third of a white key
     * width: for widthSize 800 it is 100 / 3 = 33.
     */
    int keyBlackWidthHalf;
    /**
     * Id of the pointer whose index the current action carries; reset on every touch event.
     */
    int myPointerId;

    // SEの最大数
    private final int SE_MAX = 14;
    /**
     * Static pool holding all samples; each constructor replaces it with a new pool.
     */
    public static SoundPool soundPool = null;

    // SE の ID 持っとく用
    private int[] sounds = new int[SE_MAX];
    /**
     * Stream id returned by the latest play of each note, indexed like SE_TYPE. There is one slot
     * per note shared by all pointers, and each play overwrites it with the newest stream.
     */
    private int[] soundsId = new int[SE_MAX];
    // SE の種類(ドの音～ド#)
    private final int SE_TYPE[] = { R.raw.c, R.raw.c_, R.raw.d, R.raw.d_, R.raw.e, R.raw.f, R.raw.f_ , R.raw.g, R.raw.g_, R.raw.a, R.raw.a_, R.raw.b, R.raw.cc, R.raw.cc_ };

    // ポインタごとに鳴らしている音
    String oldSound[] = {"noSound", "noSound", "noSound", "noSound", "noSound", "noSound", "noSound", "noSound"};


    /**
     * Loads each sample in SE_TYPE order, so sounds[i] is the load id for the note SE_TYPE[i];
     * SoundPool.load returns at once and decodes in the background.
     */
    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x = 0;
        y = 0;

        this.setFocusable(true);

        // Up to SE_MAX streams can sound together, one per note; STREAM_MUSIC follows the media
        // volume and the last argument is the sample-rate converter quality, left at 0.
        soundPool = new SoundPool(SE_MAX, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < SE_MAX; i++) {
            // Every sample is loaded with priority 1.
            sounds[i] = soundPool.load(context, SE_TYPE[i], 1);
        }

    }
    /**
     * Takes the size the parent offers and derives every key boundary from it; all hit tests and
     * drawing depend on these fields, so a layout change has to recompute them here before onDraw
     * or touch handling uses them. For 800 x 400, xLine1 to xLine7 are 100 to 700, keyBlackUnder
     * is 210 and the first two black keys span 67 to 135 and 167 to 235.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize returns the size whatever the spec mode, so even under an AT_MOST limit the view
        // claims the whole space it is offered.
        widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // onMeasure must call this; the View framework throws IllegalStateException if it is not
        // called.
        setMeasuredDimension(widthSize , heightSize);
        // 白鍵 第1線
        xLine1 = widthSize/8*1;
        xLine2 = widthSize/8*2;
        xLine3 = widthSize/8*3;
        xLine4 = widthSize/8*4;
        xLine5 = widthSize/8*5;
        xLine6 = widthSize/8*6;
        xLine7 = widthSize/8*7;
        // 黒鍵の領域
        keyBlackUnder = heightSize/2+10;
        // Black keys end 10 pixels below half height, 210 for a height of 400. Each black key edge
        // sits one third of a white key from its boundary.
        keyBlackWidthHalf = (xLine2-xLine1)/3;
        bkLineL1 = xLine1 - keyBlackWidthHalf;
        bkLineL2 = xLine2 - keyBlackWidthHalf;
        // No black key sits on xLine3 or xLine7, so the third and fourth black keys move to xLine4
        // and xLine5, as on a piano keyboard between e and f and between b and the high c.
        bkLineL3 = xLine4 - keyBlackWidthHalf;
        bkLineL4 = xLine5 - keyBlackWidthHalf;
        bkLineL5 = xLine6 - keyBlackWidthHalf;
        // The sixth black key starts one offset left of the right edge and runs to widthSize, so
        // only its left part is on screen.
        bkLineL6 = widthSize - keyBlackWidthHalf;
        // Right edges get 2 extra pixels, so each black key is 2 * offset + 2 wide: 68 pixels for
        // an offset of 33.
        bkLineR1 = xLine1 + keyBlackWidthHalf+2;
        bkLineR2 = xLine2 + keyBlackWidthHalf+2;
        bkLineR3 = xLine4 + keyBlackWidthHalf+2;
        bkLineR4 = xLine5 + keyBlackWidthHalf+2;
        bkLineR5 = xLine6 + keyBlackWidthHalf+2;

    }

    /**
     * Paints in layers whose order matters: background and white-key lines, then shading of
     * pressed white keys, then the black keys over it, then shading of pressed black keys on top.
     * The white shading must come first so the black keys cover the part of it that lies under
     * them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The opaque background fill that follows clears the previous frame before any layer is
        // drawn.
        paint.setAntiAlias(true);
        // 背景色
        canvas.drawColor(Color.argb(255, 230, 230, 230));
        // 白鍵
        // 白鍵境界ライン
        paint.setStrokeWidth(2);
        // A grey border at each white boundary plus one at widthSize - 1, so the right-edge stroke
        // stays inside the view.
        paint.setColor(Color.argb(255, 200, 200, 200));
        canvas.drawLine(xLine1, 0, xLine1, heightSize, paint);
        canvas.drawLine(xLine2, 0, xLine2, heightSize, paint);
        canvas.drawLine(xLine3, 0, xLine3, heightSize, paint);
        canvas.drawLine(xLine4, 0, xLine4, heightSize, paint);
        canvas.drawLine(xLine5, 0, xLine5, heightSize, paint);
        canvas.drawLine(xLine6, 0, xLine6, heightSize, paint);
        canvas.drawLine(xLine7, 0, xLine7, heightSize, paint);
        canvas.drawLine(widthSize-1, 0, widthSize-1, heightSize, paint);
        // 白鍵ハイライトライン
        paint.setStrokeWidth(2);
        paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawLine(1, 0, 1, heightSize, paint);
        canvas.drawLine(xLine1+2, 0, xLine1+2, heightSize, paint);
        canvas.drawLine(xLine2+2, 0, xLine2+2, heightSize, paint);
        canvas.drawLine(xLine3+2, 0, xLine3+2, heightSize, paint);
        canvas.drawLine(xLine4+2, 0, xLine4+2, heightSize, paint);
        canvas.drawLine(xLine5+2, 0, xLine5+2, heightSize, paint);
        canvas.drawLine(xLine6+2, 0, xLine6+2, heightSize, paint);
        canvas.drawLine(xLine7+2, 0, xLine7+2, heightSize, paint);
        // 白鍵ハイライト(反射光のような)
        paint.setStrokeWidth(1);
        // A translucent line and a faint grey band across the bottom 15 pixels of every white key.
        paint.setColor(Color.argb(120, 255, 255, 255));
        canvas.drawLine(0, heightSize-17, widthSize, heightSize-17, paint);
        paint.setColor(Color.argb(3, 80, 80, 80));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, heightSize-15, widthSize, heightSize, paint);

        // タッチした点を表示
        paint.setColor(Color.argb(255, 255, 255, 255));
        // Both touch loops walk this same key set; each pointer matches at most one branch per
        // loop, since the white and black tests split on y > keyBlackUnder.
        Set<Integer> keySet = myPoints.keySet();
        Iterator<Integer> iter = keySet.iterator();
        while(iter.hasNext()) {
            Integer key = iter.next();
            PointF point = myPoints.get(key);
            // Below the black keys the whole width is white keys, so only the seven xLine
            // boundaries decide which key is shaded.
            if (point.y > keyBlackUnder) { // 白鍵:どの白鍵領域か
                if (point.x < xLine1) { //白1
                    // Alpha 3 of 255 lays a very faint grey over the pressed key, over its full
                    // height, including the part the black keys later cover.
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, xLine1, heightSize, paint) ;
                } else if (point.x < xLine2) { //白2
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine1, 0, xLine2, heightSize, paint) ;
                } else if (point.x < xLine3) { //白3
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine2, 0, xLine3, heightSize, paint) ;
                } else if (point.x < xLine4) { //白4
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine3, 0, xLine4, heightSize, paint) ;
                } else if (point.x < xLine5) { //白5
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine4, 0, xLine5, heightSize, paint) ;
                } else if (point.x < xLine6) { //白6
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine5, 0, xLine6, heightSize, paint) ;
                } else if (point.x < xLine7) { //白7
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine6, 0, xLine7, heightSize, paint) ;
                } else {
                    // Any x at or past xLine7, even beyond widthSize, shades the last white key.
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine7, 0, widthSize, heightSize, paint) ;
                }
            }else{ // 黒鍵の高さ:黒鍵の間の白鍵領域か
                // 白鍵の領域　その1
                if (point.x < bkLineL1) {
                    // At black-key height only the gaps between black keys shade a white key;
                    // points on a black key match none of these tests and are shaded by the second
                    // loop. For width 800, x = 150 lies between 135 and 167, so the second white
                    // key is shaded.
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, xLine1, heightSize, paint) ;
                } else if(bkLineR1 < point.x  &&  point.x < bkLineL2) { // 白鍵領域 その2
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine1, 0, xLine2, heightSize, paint);
                } else if(bkLineR2 < point.x  &&  point.x < xLine3) { // 白鍵領域 その3
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine2, 0, xLine3, heightSize, paint);
                } else if(xLine3 <= point.x  &&  point.x < bkLineL3) { // 白鍵領域 その4
                    // Reached for xLine3 <= x < bkLineL3; the previous branch uses a strict < at
                    // xLine3, so the two keys split that boundary with no black key between them.
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine3, 0, xLine4, heightSize, paint);
                } else if(bkLineR3 < point.x  &&  point.x < bkLineL4) { // 白鍵領域 その5
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine4, 0, xLine5, heightSize, paint);
                } else if(bkLineR4 < point.x  &&  point.x < bkLineL5) { // 白鍵領域 その6
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine5, 0, xLine6, heightSize, paint);
                } else if(bkLineR5 < point.x  &&  point.x < xLine7) { // 白鍵領域 その7
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine6, 0, xLine7, heightSize, paint);
                } else if(xLine7 <= point.x  &&  point.x < bkLineL6) { // 白鍵領域 その8
                    // This white area ends at bkLineL6, where the half black key begins.
                    paint.setColor(Color.argb(3, 80, 80, 80));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(xLine7, 0, widthSize, heightSize, paint);
                }
            }

        }

        // 黒鍵
        paint.setColor(Color.argb(255, 0, 0, 0));
        // Black keys are painted after the white shading so they sit on top, each from the top
        // edge down to keyBlackUnder.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL1, 0, bkLineR1, keyBlackUnder, paint) ;
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL2, 0, bkLineR2, keyBlackUnder, paint) ;
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL3, 0, bkLineR3, keyBlackUnder, paint) ;
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL4, 0, bkLineR4, keyBlackUnder, paint) ;
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL5, 0, bkLineR5, keyBlackUnder, paint) ;
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        // The sixth black key is cut off at widthSize, so only its left part shows.
        canvas.drawRect(bkLineL6, 0, widthSize, keyBlackUnder, paint) ;


        // 黒鍵ラインハイライト
        paint.setStrokeWidth(2);
        // A lighter line just inside each black key's left edge and a darker one inside the right
        // edge; the sixth key gets no right-edge line because its right side is the view border.
        paint.setColor(Color.argb(255, 120, 120, 120));
        canvas.drawLine(bkLineL1+1, 0, bkLineL1+1, keyBlackUnder, paint);
        canvas.drawLine(bkLineL2+1, 0, bkLineL2+1, keyBlackUnder, paint);
        canvas.drawLine(bkLineL3+1, 0, bkLineL3+1, keyBlackUnder, paint);
        canvas.drawLine(bkLineL4+1, 0, bkLineL4+1, keyBlackUnder, paint);
        canvas.drawLine(bkLineL5+1, 0, bkLineL5+1, keyBlackUnder, paint);
        canvas.drawLine(bkLineL6+1, 0, bkLineL6+1, keyBlackUnder, paint);
        // 黒鍵ライン影
        paint.setStrokeWidth(2);
        paint.setColor(Color.argb(255, 60, 60, 60));
        canvas.drawLine(bkLineR1-1, 0, bkLineR1-1, keyBlackUnder, paint);
        canvas.drawLine(bkLineR2-1, 0, bkLineR2-1, keyBlackUnder, paint);
        canvas.drawLine(bkLineR3-1, 0, bkLineR3-1, keyBlackUnder, paint);
        canvas.drawLine(bkLineR4-1, 0, bkLineR4-1, keyBlackUnder, paint);
        canvas.drawLine(bkLineR5-1, 0, bkLineR5-1, keyBlackUnder, paint);
        // 黒鍵ハイライト(反射光のような)
        paint.setColor(Color.argb(50, 255, 255, 255));
        // A translucent white band over the bottom 10 pixels of each black key.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL1, keyBlackUnder-10, bkLineR1,keyBlackUnder, paint) ;
        paint.setColor(Color.argb(50, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL2,keyBlackUnder-10, bkLineR2,keyBlackUnder, paint) ;
        paint.setColor(Color.argb(50, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL3,keyBlackUnder-10, bkLineR3,keyBlackUnder, paint) ;
        paint.setColor(Color.argb(50, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL4,keyBlackUnder-10, bkLineR4,keyBlackUnder, paint) ;
        paint.setColor(Color.argb(50, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL5,keyBlackUnder-10, bkLineR5,keyBlackUnder, paint) ;
        paint.setColor(Color.argb(50, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bkLineL6,keyBlackUnder-10, widthSize,keyBlackUnder, paint) ;

        // 黒鍵をタッチしたときの処理
        Iterator<Integer> iter2 = keySet.iterator();
        // Second pass over the same pointers, after the black keys are painted, so the translucent
        // white over a pressed black key lands on its black fill. The inclusive tests match
        // mySoundPlay, so a finger on a black key's edge both lights and sounds that key.
        while(iter2.hasNext()) {
            Integer key = iter2.next();
            PointF point = myPoints.get(key);
            if (point.y <= keyBlackUnder) { // 黒鍵領域にあったとき
                if(bkLineL1 <= point.x  &&  point.x <= bkLineR1) { // 黒鍵領域　その1
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL1, 0, bkLineR1, keyBlackUnder, paint);
                } else if(bkLineL2 <= point.x  &&  point.x <= bkLineR2) { //　黒鍵領域 その2
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL2, 0, bkLineR2, keyBlackUnder, paint);
                } else if(bkLineL3 <= point.x  &&  point.x <= bkLineR3) { // 黒鍵領域 その3
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL3, 0, bkLineR3, keyBlackUnder, paint);
                } else if(bkLineL4 <= point.x  &&  point.x <= bkLineR4) { // 黒鍵領域 その4
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL4, 0, bkLineR4, keyBlackUnder, paint);
                } else if(bkLineL5 <= point.x  &&  point.x <= bkLineR5) { // 黒鍵領域 その5
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL5, 0, bkLineR5, keyBlackUnder, paint);
                } else if(bkLineL6 <= point.x  &&  point.x <= widthSize) { // 黒鍵領域 その6
                    paint.setColor(Color.argb(50, 255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bkLineL6, 0, widthSize, keyBlackUnder, paint);
                }
            }
        }

    }

    /**
     * タッチイベントを検出します。
     *
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // getAction packs the action type into the low byte and, for pointer down and up, the
        // index of the pointer that changed into the bits above it.
        int action = event.getAction();
        // This is a pointer index taken from the action bits, not a pointer id. For ACTION_MOVE
        // these bits are zero, so the move case updates the other fingers first, then index 0.
        int n = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        // The index is turned into the pointer id used as the key in myPoints and oldSound.
        myPointerId = event.getPointerId(n);
        // ACTION_MASK keeps only the low byte, so pointer-down and pointer-up events match their
        // cases whatever index they carry.
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // 最初のタッチは0番目のポインタ
                x = (int)event.getX(0);
                // The first finger down is the only pointer, so n is 0 here as well.
                y = (int)event.getY(0);
                // The entry is what onDraw shades; mySoundPlay then starts the note and records it
                // in oldSound for this id.
                myPoints.put(myPointerId, new PointF(x, y));
                mySoundPlay(x, y, myPointerId);
                break;
            // The last finger up and any other finger up share this handling, with n as the index
            // of the lifting pointer.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                x = (int)event.getX(n);
                y = (int)event.getY(n);
                // The note to stop is found from the lift position, not from oldSound; the entry
                // and last note are then cleared, so a later finger with this id starts from
                // noSound.
                mySoundStop(x, y);
                myPoints.remove(myPointerId);
                oldSound[myPointerId] = "noSound";
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends with no lifts, so every finger's note stops as if it lifted.
                for (Integer id : myPoints.keySet()) {
                    PointF point = myPoints.get(id);
                    mySoundStop((int)point.x, (int)point.y);
                    oldSound[id] = "noSound";
                }
                // Cleared after the loop, because removing entries inside a for-each over keySet
                // would throw ConcurrentModificationException.
                myPoints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Every finger except index 0 gets its position refreshed and mySoundPlay called,
                // which does nothing while the finger stays over the same note.
                for (int i = 1; i < event.getPointerCount(); i++) {
                    x = (int)event.getX(i);
                    y = (int)event.getY(i);
                    // Each index above 0 is turned into its own pointer id, so every finger keeps
                    // a separate entry and last note.
                    myPoints.put(event.getPointerId(i), new PointF(x, y));
                    mySoundPlay(x, y, event.getPointerId(i));
                }
                // Falls through to update index 0.
            case MotionEvent.ACTION_POINTER_DOWN:
                // For a second or later finger going down, n is its index, so the put adds it to
                // myPoints and mySoundPlay starts its note.
                x = (int)event.getX(n);
                y = (int)event.getY(n);
                myPoints.put(myPointerId, new PointF(x, y));
                mySoundPlay(x, y, myPointerId);
                break;
        }
        // 再描画させる
        invalidate();
        // Returning true claims the gesture, so later moves and lifts are sent to this view.
        return true;

    }


    /**
     * Maps a point to one of 14 notes with the same boundaries onDraw uses and plays it for
     * pointer myId. While the note under the finger equals oldSound[myId], nothing happens, so
     * moves within one key do not restart it. When the note changes, each branch checks a fixed
     * set of earlier notes, the neighbouring keys; on a match that note's stream in soundsId is
     * stopped before the new note plays and oldSound[myId] is replaced. A point past widthSize at
     * black-key height matches no branch.
     */
    public void mySoundPlay(int x, int y, int myId){
        // For width 800 and height 400, a finger sliding at y = 300 from x = 150 to x = 250 has
        // oldSound d, takes the x < xLine3 branch, stops soundsId[2], plays sounds[4] and leaves
        // oldSound e.
        if(y > keyBlackUnder){ // 白鍵
            if (x < xLine1) {
                // Each play uses full left and right volume, priority 1, no loop and normal rate;
                // the returned stream id replaces that note's slot in soundsId.
                if(oldSound[myId] != "c" ){
                    if(oldSound[myId] == "c_" ){
                        soundPool.stop(soundsId[1]);
                    }else if (oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }
                    //cの音を鳴らす
                    soundsId[0] = soundPool.play(sounds[0], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "c";
                }
            } else if (x < xLine2) {
                if(oldSound[myId] != "d" ){
                    if(oldSound[myId] == "c" ){
                        soundPool.stop(soundsId[0]);
                    }else if(oldSound[myId] == "c_" ){
                        soundPool.stop(soundsId[1]);
                    }else if(oldSound[myId] == "d_" ){
                        soundPool.stop(soundsId[3]);
                    }else if(oldSound[myId] == "e" ){
                        soundPool.stop(soundsId[4]);
                    }
                    //dの音を鳴らす
                    soundsId[2] = soundPool.play(sounds[2], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "d";
                }
            } else if (x < xLine3) {
                if(oldSound[myId] != "e" ){
                    if(oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }else if(oldSound[myId] == "d_" ){
                        soundPool.stop(soundsId[3]);
                    }else if(oldSound[myId] == "f" ){
                        soundPool.stop(soundsId[5]);
                    }
                    //eの音を鳴らす
                    soundsId[4] = soundPool.play(sounds[4], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "e";
                }
            } else if(x < xLine4){
                if(oldSound[myId] != "f" ){
                    if(oldSound[myId] == "e" ){
                        soundPool.stop(soundsId[4]);
                    }else if(oldSound[myId] == "f_" ){
                        soundPool.stop(soundsId[6]);
                    }else if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }
                    //fの音を鳴らす
                    soundsId[5] = soundPool.play(sounds[5], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "f";
                }
            } else if(x < xLine5){
                if(oldSound[myId] != "g" ){
                    if(oldSound[myId] == "f" ){
                        soundPool.stop(soundsId[5]);
                    }else if(oldSound[myId] == "f_" ){
                        soundPool.stop(soundsId[6]);
                    }else if(oldSound[myId] == "g_" ){
                        soundPool.stop(soundsId[8]);
                    }else if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }
                    //gの音を鳴らす
                    soundsId[7] = soundPool.play(sounds[7], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "g";
                }
            } else if(x < xLine6){
                if(oldSound[myId] != "a" ){
                    if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }else if(oldSound[myId] == "g_" ){
                        soundPool.stop(soundsId[8]);
                    }else if(oldSound[myId] == "a_" ){
                        soundPool.stop(soundsId[10]);
                    }else if(oldSound[myId] == "b" ){
                        soundPool.stop(soundsId[11]);
                    }
                    //aの音を鳴らす
                    soundsId[9] = soundPool.play(sounds[9], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "a";
                }
            } else if(x < xLine7){
                if(oldSound[myId] != "b" ){
                    if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }else if(oldSound[myId] == "a_" ){
                        soundPool.stop(soundsId[10]);
                    }else if(oldSound[myId] == "cc" ){
                        soundPool.stop(soundsId[12]);
                    }
                    //bの音を鳴らす
                    soundsId[11] = soundPool.play(sounds[11], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "b";
                }
            } else{
                // The highest white key: x at or past xLine7 lands here, with b and the high c# as
                // the neighbours checked.
                if(oldSound[myId] != "cc" ){
                    if(oldSound[myId] == "b" ){
                        soundPool.stop(soundsId[11]);
                    }else if(oldSound[myId] == "cc_" ){
                        soundPool.stop(soundsId[13]);
                    }
                    //高いcの音を鳴らす
                    soundsId[12] = soundPool.play(sounds[12], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "cc";
                }
            }

        }else{// 黒鍵エリア
            // At black-key height the tests alternate white gaps and black keys from left to
            // right, inclusive on the black keys, so with the boundaries in increasing order every
            // x up to widthSize matches exactly one branch.
            if(x < bkLineL1 ){// 白1
                if(oldSound[myId] != "c" ){
                    if(oldSound[myId] == "c_" ){
                        soundPool.stop(soundsId[1]);
                    }else if (oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }
                    //cの音を鳴らす
                    soundsId[0] = soundPool.play(sounds[0], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "c";
                }
            }else if(bkLineL1<= x  &&  x <=bkLineR1 ){// c#
                // A c# press stops only a c or d stream from this finger, the keys beside it.
                if(oldSound[myId] != "c_" ){
                    if(oldSound[myId] == "c" ){
                        soundPool.stop(soundsId[0]);
                    }else if (oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }
                    //c#の音を鳴らす
                    soundsId[1] = soundPool.play(sounds[1], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "c_";
                }
            }else if(bkLineR1 < x  &&  x < bkLineL2){// 白2
                if(oldSound[myId] != "d" ){
                    if(oldSound[myId] == "c" ){
                        soundPool.stop(soundsId[0]);
                    }else if(oldSound[myId] == "c_" ){
                        soundPool.stop(soundsId[1]);
                    }else if(oldSound[myId] == "d_" ){
                        soundPool.stop(soundsId[3]);
                    }else if(oldSound[myId] == "e" ){
                        soundPool.stop(soundsId[4]);
                    }
                    //dの音を鳴らす
                    soundsId[2] = soundPool.play(sounds[2], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "d";
                }
            } else if(bkLineL2<= x  &&  x <=bkLineR2 ){// d#
                if(oldSound[myId] != "d_" ){
                    if(oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }else if(oldSound[myId] == "e" ){
                        soundPool.stop(soundsId[4]);
                    }
                    //d#の音を鳴らす
                    soundsId[3] = soundPool.play(sounds[3], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "d_";
                }
            }else if(bkLineR2 < x  &&  x < xLine3){// 白3
                if(oldSound[myId] != "e" ){
                    if(oldSound[myId] == "d" ){
                        soundPool.stop(soundsId[2]);
                    }else if(oldSound[myId] == "d_" ){
                        soundPool.stop(soundsId[3]);
                    }else if(oldSound[myId] == "f" ){
                        soundPool.stop(soundsId[5]);
                    }
                    //eの音を鳴らす
                    soundsId[4] = soundPool.play(sounds[4], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "e";
                }
            } else if(xLine3<= x  &&  x <bkLineL3 ){// 白4
                if(oldSound[myId] != "f" ){
                    if(oldSound[myId] == "e" ){
                        soundPool.stop(soundsId[4]);
                    }else if(oldSound[myId] == "f_" ){
                        soundPool.stop(soundsId[6]);
                    }else if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }
                    //fの音を鳴らす
                    soundsId[5] = soundPool.play(sounds[5], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "f";
                }
            } else if(bkLineL3<= x  &&  x <=bkLineR3 ){// f#
                if(oldSound[myId] != "f_" ){
                    if(oldSound[myId] == "f" ){
                        soundPool.stop(soundsId[5]);
                    }else if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }
                    //f#の音を鳴らす
                    soundsId[6] = soundPool.play(sounds[6], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "f_";
                }
            }else if(bkLineR3 < x  &&  x < bkLineL4){// 白5
                if(oldSound[myId] != "g" ){
                    if(oldSound[myId] == "f" ){
                        soundPool.stop(soundsId[5]);
                    }else if(oldSound[myId] == "f_" ){
                        soundPool.stop(soundsId[6]);
                    }else if(oldSound[myId] == "g_" ){
                        soundPool.stop(soundsId[8]);
                    }else if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }
                    //gの音を鳴らす
                    soundsId[7] = soundPool.play(sounds[7], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "g";
                }
            } else if(bkLineL4<= x  &&  x <=bkLineR4 ){// g#
                if(oldSound[myId] != "g_" ){
                    if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }else if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }
                    //g#の音を鳴らす
                    soundsId[8] = soundPool.play(sounds[8], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "g_";
                }
            }else if(bkLineR4 < x  &&  x < bkLineL5){// 白6
                if(oldSound[myId] != "a" ){
                    if(oldSound[myId] == "g" ){
                        soundPool.stop(soundsId[7]);
                    }else if(oldSound[myId] == "g_" ){
                        soundPool.stop(soundsId[8]);
                    }else if(oldSound[myId] == "a_" ){
                        soundPool.stop(soundsId[10]);
                    }else if(oldSound[myId] == "b" ){
                        soundPool.stop(soundsId[11]);
                    }
                    //aの音を鳴らす
                    soundsId[9] = soundPool.play(sounds[9], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "a";
                }
            } else if(bkLineL5<= x  &&  x <=bkLineR5 ){// a#
                if(oldSound[myId] != "a_" ){
                    if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }else if(oldSound[myId] == "b" ){
                        soundPool.stop(soundsId[11]);
                    }
                    //a#の音を鳴らす
                    soundsId[10] = soundPool.play(sounds[10], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "a_";
                }
            }else if(bkLineR5 < x  &&  x <xLine7){// 白7
                if(oldSound[myId] != "b" ){
                    if(oldSound[myId] == "a" ){
                        soundPool.stop(soundsId[9]);
                    }else if(oldSound[myId] == "a_" ){
                        soundPool.stop(soundsId[10]);
                    }else if(oldSound[myId] == "cc" ){
                        soundPool.stop(soundsId[12]);
                    }
                    //bの音を鳴らす
                    soundsId[11] = soundPool.play(sounds[11], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "b";
                }
            }else if(xLine7<= x  &&  x <bkLineL6){// 白8
                if(oldSound[myId] != "cc" ){
                    if(oldSound[myId] == "b" ){
                        soundPool.stop(soundsId[11]);
                    }else if(oldSound[myId] == "cc_" ){
                        soundPool.stop(soundsId[13]);
                    }
                    //高いcの音を鳴らす
                    soundsId[12] = soundPool.play(sounds[12], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "cc";
                }
            }else if(bkLineL6<= x  &&  x <=widthSize ) {// 高いc#
                // The half black key at the right edge has only the high c as its neighbour.
                if (oldSound[myId] != "cc_") {
                    if (oldSound[myId] == "cc") {
                        soundPool.stop(soundsId[12]);
                    }
                    //高いc#の音を鳴らす
                    soundsId[13] = soundPool.play(sounds[13], 1.0f, 1.0f, 1, 0, 1.0f);
                    oldSound[myId] = "cc_";
                }

            }
        }

    }

    /**
     * Stops the stream of whichever note lies under (x, y), using the same regions as mySoundPlay;
     * it neither reads nor resets oldSound, which the caller clears. With one soundsId slot per
     * note, this stops that note's most recent stream. A point past widthSize at black-key height
     * stops nothing.
     */
    public void mySoundStop(int x, int y){
        if(y > keyBlackUnder) { // 白鍵
            // Below the black keys seven boundaries split the width into eight white notes, stored
            // at soundsId indices 0, 2, 4, 5, 7, 9, 11 and 12.
            if (x < xLine1) { // 白1
                soundPool.stop(soundsId[0]);
            } else if (x < xLine2) { // 白2
                soundPool.stop(soundsId[2]);
            } else if (x < xLine3) { // 白3
                soundPool.stop(soundsId[4]);
            } else if (x < xLine4) { // 白4
                soundPool.stop(soundsId[5]);
            } else if (x < xLine5) { // 白5
                soundPool.stop(soundsId[7]);
            } else if (x < xLine6) { // 白6
                soundPool.stop(soundsId[9]);
            } else if (x < xLine7) { // 白7
                soundPool.stop(soundsId[11]);
            } else { // 白8
                soundPool.stop(soundsId[12]);
            }
        }else{ // 黒鍵
            // Same alternating order of white gaps and inclusive black keys as in mySoundPlay,
            // with the same soundsId index for each region.
            if (x < bkLineL1) { // 白1
                soundPool.stop(soundsId[0]);
            }else if(bkLineL1 <= x  &&  x <= bkLineR1) { // 黒鍵　その1
                soundPool.stop(soundsId[1]);
            }else if(bkLineR1 < x  &&  x < bkLineL2) { // 白2
                soundPool.stop(soundsId[2]);
            }else if(bkLineL2 <= x  &&  x <= bkLineR2) { // 黒鍵　その2
                soundPool.stop(soundsId[3]);
            }else if(bkLineR2 < x  &&  x < xLine3) { // 白3
                soundPool.stop(soundsId[4]);
            }else if(xLine3 <= x  &&  x < bkLineL3) { // 白4
                soundPool.stop(soundsId[5]);
            }else if(bkLineL3 <= x  &&  x <= bkLineR3) { // 黒鍵　その3
                soundPool.stop(soundsId[6]);
            }else if(bkLineR3 < x  &&  x < bkLineL4) { // 白5
                soundPool.stop(soundsId[7]);
            }else if(bkLineL4 <= x  &&  x <= bkLineR4) { // 黒鍵　その4
                soundPool.stop(soundsId[8]);
            }else if(bkLineR4 < x  &&  x < bkLineL5) { // 白6
                soundPool.stop(soundsId[9]);
            }else if(bkLineL5 <= x  &&  x <= bkLineR5) { // 黒鍵　その5
                soundPool.stop(soundsId[10]);
            }else if(bkLineR5 < x  &&  x < xLine7) { // 白7
                soundPool.stop(soundsId[11]);
            }else if(xLine7 <= x  &&  x < bkLineL6) { // 白8
                soundPool.stop(soundsId[12]);
            }else if(bkLineL6 <= x  &&  x <= widthSize) { // 黒鍵　その6
                soundPool.stop(soundsId[13]);
            }
        }

    }

}
