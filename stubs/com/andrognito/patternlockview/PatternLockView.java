// Stand-in for the PatternLockView library (not served): a dotCount x dotCount grid of dots on which
// the user draws an unlock pattern with a finger.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public static class AspectRatio {
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    public static class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int WRONG = 2;
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean[] selected = new boolean[9];
    private int dotCount = 3;
    private int dotNormalSize = 12;
    private int dotSelectedSize = 24;
    private int pathWidth = 6;
    private int normalColor = Color.WHITE;
    private int correctColor = Color.WHITE;
    private int wrongColor = Color.RED;
    private int viewMode = PatternViewMode.CORRECT;
    private int aspectRatio;
    private int dotAnimationDuration;
    private int pathEndAnimationDuration;
    private boolean aspectRatioEnabled;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private boolean drawing;
    private float lastX;
    private float lastY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height-bias ratio changes measurement here, making the view as wide as its
        // measured height; the library also has square and width-bias ratios, which this stub
        // measures as a plain view.
        if (!aspectRatioEnabled || aspectRatio != AspectRatio.ASPECT_RATIO_HEIGHT_BIAS) return;
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = dotCount;
        float cw = getWidth() / (float) n;
        float ch = getHeight() / (float) n;
        int active = viewMode == PatternViewMode.WRONG ? wrongColor : correctColor;
        if (!inStealthMode) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(pathWidth);
            paint.setColor(active);
            for (int i = 1; i < pattern.size(); i++) {
                Dot a = pattern.get(i - 1);
                Dot b = pattern.get(i);
                canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch,
                        (b.column + 0.5f) * cw, (b.row + 0.5f) * ch, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                boolean sel = selected[r * n + c] && !inStealthMode;
                paint.setColor(sel ? active : normalColor);
                canvas.drawCircle((c + 0.5f) * cw, (r + 0.5f) * ch,
                        (sel ? dotSelectedSize : dotNormalSize) / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                selected = new boolean[dotCount * dotCount];
                drawing = true;
                lastX = event.getX();
                lastY = event.getY();
                Dot first = hit(lastX, lastY);
                if (first != null) add(first);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    moveTo(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    if (!pattern.isEmpty()) {
                        List<Dot> copy = new ArrayList<>(pattern);
                        for (PatternLockViewListener l : listeners) l.onComplete(copy);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                return true;
            default:
                return true;
        }
    }

    /** Adds every dot the finger crosses on its way from the last point to (x, y). */
    private void moveTo(float x, float y) {
        float step = Math.max(1f, 0.2f * Math.min(getWidth(), getHeight()) / dotCount);
        int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / step);
        for (int i = 1; i <= steps; i++) {
            Dot dot = hit(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            if (dot != null && !selected[dot.row * dotCount + dot.column]) add(dot);
        }
        lastX = x;
        lastY = y;
    }

    private Dot hit(float x, float y) {
        int n = dotCount;
        float cw = getWidth() / (float) n;
        float ch = getHeight() / (float) n;
        if (cw <= 0 || ch <= 0) return null;
        int col = (int) Math.floor(x / cw);
        int row = (int) Math.floor(y / ch);
        if (row < 0 || col < 0 || row >= n || col >= n) return null;
        double d = Math.hypot(x - (col + 0.5f) * cw, y - (row + 0.5f) * ch);
        return d <= 0.4f * Math.min(getWidth(), getHeight()) / n ? new Dot(row, col) : null;
    }

    /** The stroke starts at the first dot the finger reaches. */
    private void add(Dot dot) {
        if (pattern.isEmpty()) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            for (PatternLockViewListener l : listeners) l.onStarted();
        }
        selected[dot.row * dotCount + dot.column] = true;
        pattern.add(dot);
        if (tactileFeedbackEnabled) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        List<Dot> copy = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) l.onProgress(copy);
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        selected = new boolean[dotCount * dotCount];
        drawing = false;
        for (PatternLockViewListener l : listeners) l.onCleared();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        pattern.clear();
        selected = new boolean[dotCount * dotCount];
        invalidate();
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
        invalidate();
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
        invalidate();
    }

    public void setPathWidth(int width) {
        pathWidth = width;
        invalidate();
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * The stub only stores this duration and ignores it: the stub redraws dots and path at once,
     * while the library animates dot size changes and the end of the path over these durations.
     */
    public void setDotAnimationDuration(int duration) {
        dotAnimationDuration = duration;
    }

    public void setPathEndAnimationDuration(int duration) {
        pathEndAnimationDuration = duration;
    }

    public void setCorrectStateColor(int color) {
        correctColor = color;
        invalidate();
    }

    public void setNormalStateColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setWrongStateColor(int color) {
        wrongColor = color;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }
}
