/*
 * Robolectric tests that launch MainActivity, take the first child of the content frame as a
 * MyView and lay it out at exactly 1085x800. Touch events go straight into dispatchTouchEvent.
 * Checks then read three things: how often each raw sound was played on the static
 * MyView.soundPool, which streams were stopped, and RGB pixels from drawing the view with native
 * graphics. The StreamSoundPool shadow returns a distinct stream id for each play and records each
 * stop, so a test can match each stop to the play that caused it. The @Before method builds a
 * fresh activity for every test.
 */
package jp.renrilix.keypiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.StreamSoundPool.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** ShadowSoundPool that gives each play a stream of its own and records stops. */
    @Implements(SoundPool.class)
    public static class StreamSoundPool extends ShadowSoundPool {
        /**
         * Counter behind the returned stream ids, starting at 0 so the first play gets 1; tests
         * read it right after a play to learn that note's stream.
         */
        int lastStream;
        List<Integer> stopped = new ArrayList<Integer>();

        /**
         * This override applies only when running at SDK 34 or higher.
         */
        @Implementation(minSdk = 34)
        @Override
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
            // Calling the base shadow keeps the playback recorded, so getResourcePlaybacks still
            // counts it.
            super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
            return ++lastStream;
        }

        @Implementation
        protected void stop(int streamID) {
            // Records the stop instead of forwarding it, keeping call order and duplicates.
            stopped.add(streamID);
        }
    }

    /**
     * The expected geometry values in the first test hold only for this size.
     */
    private static final int WIDTH = 1085;
    private static final int HEIGHT = 800;
    /**
     * WHITE_Y lies below keyBlackUnder (410), so only white keys are hit there; BLACK_Y lies
     * within the black-key rows.
     */
    private static final int WHITE_Y = 700;
    private static final int BLACK_Y = 100;

    private MyView view;

    @Before
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast relies on the layout's root view being a MyView.
        view = (MyView) content.getChildAt(0);
        // EXACTLY specs force the size regardless of the default display, and layout assigns the
        // bounds that getWidth and getHeight report.
        content.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, WIDTH, HEIGHT);
    }

    private StreamSoundPool pool() {
        // soundPool is static, so every test reads the shadow from that one pool.
        return (StreamSoundPool) Shadow.extract(MyView.soundPool);
    }

    private int played(int res) {
        return pool().getResourcePlaybacks(res).size();
    }

    private void touch(int action, float x, float y) {
        // A single-pointer event with pointer id 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A second finger, pointer id 1 at index 1, goes down, moves or goes up beside pointer 0. */
    private void secondFinger(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // POINTER_DOWN and POINTER_UP carry the pointer index in their upper bits, e.g.
        // ACTION_POINTER_DOWN 5 becomes 5 | 0x100 for index 1; MOVE carries no index.
        int index = action == MotionEvent.ACTION_MOVE ? 0 : 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Two pointers, with precision 1 and every other field 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | index,
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private int pixel(int x, int y) {
        // Each call redraws the whole view, so the read reflects the current pressed state.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Masking off alpha lets results compare with plain RGB values such as 0xe6e6e6.
        return bitmap.getPixel(x, y) & 0xffffff;
    }

    @Test
    public void openShowsTheKeyboardFillingTheContent() {
        assertTrue(view.isShown());
        assertEquals(WIDTH, view.getWidth());
        assertEquals(HEIGHT, view.getHeight());

        // Pins the geometry the view derives for this size; the later x positions are chosen
        // against these values.
        assertEquals(135, view.xLine1);
        assertEquals(410, view.keyBlackUnder);
        assertEquals(90, view.bkLineL1);
        assertEquals(182, view.bkLineR1);
        assertEquals(1040, view.bkLineL6);
        assertEquals(0xe6e6e6, pixel(60, WHITE_Y));
        assertEquals(0x000000, pixel(136, BLACK_Y));
        assertEquals(0xc8c8c8, pixel(view.xLine2, WHITE_Y));
    }

    @Test
    public void touchPlaysTheKeyUnderIt() {
        int[] whiteX = { 60, 200, 340, 470, 610, 740, 880, 1010 };
        int[] whiteNote = { R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.a, R.raw.b, R.raw.cc };
        for (int i = 0; i < whiteX.length; i++) {
            tap(whiteX[i], WHITE_Y);
            assertEquals("white key " + i, 1, played(whiteNote[i]));
        }
        // 1060 lies right of bkLineL6 (1040), so it hits the last black key.
        int[] blackX = { 136, 271, 541, 676, 811, 1060 };
        int[] blackNote = { R.raw.c_, R.raw.d_, R.raw.f_, R.raw.g_, R.raw.a_, R.raw.cc_ };
        for (int i = 0; i < blackX.length; i++) {
            tap(blackX[i], BLACK_Y);
            assertEquals("black key " + i, 1, played(blackNote[i]));
        }
        // At BLACK_Y these x values fall between black keys, so the white key below must sound,
        // giving each white note its second playback after the first loop.
        int[] gapX = { 40, 200, 340, 430, 610, 740, 900, 1000 };
        for (int i = 0; i < gapX.length; i++) {
            tap(gapX[i], BLACK_Y);
            assertEquals("gap " + i, 2, played(whiteNote[i]));
        }

        // The finger is held without an up, so the key under it should be drawn differently while
        // an untouched key keeps the plain fill.
        touch(MotionEvent.ACTION_DOWN, 200, WHITE_Y);
        assertTrue(pixel(200, WHITE_Y) != 0xe6e6e6);
        assertEquals(0xe6e6e6, pixel(60, WHITE_Y));
        touch(MotionEvent.ACTION_DOWN, 271, BLACK_Y);
        assertTrue(pixel(271, BLACK_Y) != 0x000000);
        assertEquals(0x000000, pixel(136, BLACK_Y));
    }

    @Test
    public void slidePlaysEachNewKeyOnce() {
        touch(MotionEvent.ACTION_DOWN, 60, WHITE_Y);
        // Captured before the moves, since those start new streams.
        int cStream = pool().lastStream;
        touch(MotionEvent.ACTION_MOVE, 200, WHITE_Y);
        // Staying on D must not replay it, so both counts remain 1, and leaving C stops C's
        // stream.
        touch(MotionEvent.ACTION_MOVE, 210, WHITE_Y);
        assertEquals(1, played(R.raw.c));
        assertEquals(1, played(R.raw.d));
        assertTrue(pool().stopped.contains(cStream));
    }

    @Test
    public void liftStopsTheNoteUnderIt() {
        touch(MotionEvent.ACTION_DOWN, 200, WHITE_Y);
        int dStream = pool().lastStream;
        assertTrue(pixel(200, WHITE_Y) != 0xe6e6e6);
        touch(MotionEvent.ACTION_UP, 200, WHITE_Y);
        // List equality demands exactly one stop, the D stream.
        assertEquals(List.of(dStream), pool().stopped);
        assertEquals(0xe6e6e6, pixel(200, WHITE_Y));
        // After a lift, pressing the same key sounds it again.
        touch(MotionEvent.ACTION_DOWN, 200, WHITE_Y);
        assertEquals(2, played(R.raw.d));
    }

    @Test
    public void severalFingersPlayTogether() {
        touch(MotionEvent.ACTION_DOWN, 60, WHITE_Y);
        // Pointer 0 stays on C while pointer 1 lands on G.
        secondFinger(MotionEvent.ACTION_POINTER_DOWN, 60, WHITE_Y, 610, WHITE_Y);
        assertEquals(1, played(R.raw.c));
        assertEquals(1, played(R.raw.g));
        int gStream = pool().lastStream;
        secondFinger(MotionEvent.ACTION_POINTER_UP, 60, WHITE_Y, 610, WHITE_Y);
        // Only G stops, so C keeps playing under pointer 0.
        assertEquals(List.of(gStream), pool().stopped);

        // Cleared so that the next assertion sees only this round's stops.
        pool().stopped.clear();
        secondFinger(MotionEvent.ACTION_POINTER_DOWN, 60, WHITE_Y, 610, WHITE_Y);
        gStream = pool().lastStream;
        // Pointer 1 slides from G to A. The slide stops G and the lift then stops A, in that
        // order.
        secondFinger(MotionEvent.ACTION_MOVE, 60, WHITE_Y, 740, WHITE_Y);
        assertEquals(1, played(R.raw.a));
        int aStream = pool().lastStream;
        secondFinger(MotionEvent.ACTION_POINTER_UP, 60, WHITE_Y, 740, WHITE_Y);
        assertEquals(List.of(gStream, aStream), pool().stopped);
        // Pointer 0 appearing in every event never replays C.
        assertEquals(1, played(R.raw.c));
    }

    @Test
    public void gapOnAWhiteKeysLeftLineIsShadedAsThatKey() {
        // Touching exactly on xLine3 in the black-key row must play F and shade the area right of
        // that line.
        touch(MotionEvent.ACTION_DOWN, view.xLine3, BLACK_Y);
        assertEquals(1, played(R.raw.f));
        assertTrue(pixel(view.xLine3 + 20, BLACK_Y) != 0xe6e6e6);
        touch(MotionEvent.ACTION_UP, view.xLine3, BLACK_Y);
        touch(MotionEvent.ACTION_DOWN, view.xLine7, BLACK_Y);
        assertEquals(1, played(R.raw.cc));
        assertTrue(pixel(view.xLine7 + 20, BLACK_Y) != 0xe6e6e6);
    }

    @Test
    public void blackKeyBoundsIncludeBothEdgesAndReachTheRightEdge() {
        // bkLineR1 is inside the C# key while one pixel right falls to D; keyBlackUnder is
        // likewise inclusive on y.
        tap(view.bkLineR1, BLACK_Y);
        assertEquals(1, played(R.raw.c_));
        tap(view.bkLineR1 + 1, BLACK_Y);
        assertEquals(1, played(R.raw.d));

        tap(136, view.keyBlackUnder);
        assertEquals(2, played(R.raw.c_));
        tap(136, view.keyBlackUnder + 1);
        assertEquals(2, played(R.raw.d));

        // The last pixel column must still hit the last black key, shade it, and stop its stream
        // on lift.
        touch(MotionEvent.ACTION_DOWN, WIDTH - 1, BLACK_Y);
        assertEquals(1, played(R.raw.cc_));
        assertTrue(pixel(WIDTH - 1, BLACK_Y) != 0x000000);
        int ccStream = pool().lastStream;
        touch(MotionEvent.ACTION_UP, WIDTH - 1, BLACK_Y);
        assertTrue(pool().stopped.contains(ccStream));
    }
}
