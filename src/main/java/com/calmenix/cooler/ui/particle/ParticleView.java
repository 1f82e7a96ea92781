/*
 * Draws short-lived bitmap particles that fly along curved paths above the layout's children.
 * startParticles picks one of three bitmap sets (state 0, 1 or 2) and starts a Handler loop that
 * spawns one particle every 200 ms. Each particle is driven by its own ValueAnimator through
 * QuadraticParticleEvaluator. Update listeners put the current Particle into a shared SparseArray
 * and request a redraw, dispatchDraw paints every entry, and end or cancel listeners drop the
 * entry. After the loop's last tick, the AdFailureListener receives the chosen state and the loop
 * stops.
 */
package com.calmenix.cooler.ui.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.calmenix.cooler.AdFailureListener;
import com.calmenix.cooler.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleView extends FrameLayout {
    /**
     * One entry per live animator, keyed by that animator's PositionUpdateListener hash.
     */
    private final SparseArray<Particle> particles = new SparseArray<>();
    private final ArrayList<Animator> animators = new ArrayList<>();
    private int viewHeight;
    private List<Bitmap> bubbleBitmaps = new ArrayList<>();
    private List<Bitmap> balloonBitmaps = new ArrayList<>();
    private Bitmap dandelionBitmap;
    private Paint paint;
    private Random random;
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Display density, used to place the off-screen start and end points in pixels.
     */
    private float density;
    private int viewWidth;
    /**
     * 0 draws from bubbleBitmaps, 1 from balloonBitmaps, anything else the single dandelionBitmap.
     */
    private int state;
    private int tickCount;
    private boolean animEnd;
    /**
     * Must be set before the loop's 51st tick, which calls it without a null check.
     */
    private AdFailureListener adCallback;



    public ParticleView(Context context) {
        super(context);
        init();
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void spawnParticle() {
        // Before the first measure both sizes are 0, so the screen size is used instead; nextInt
        // also needs a positive bound.
        if (viewHeight == 0||viewWidth == 0) {
            viewHeight = getResources().getDisplayMetrics().heightPixels;
            viewWidth = getResources().getDisplayMetrics().widthPixels;
        }

        PointF startPoint = new PointF();
        // For a width of 1080 this is 270 + nextInt(720), so the control point's x lies in
        // 270..989; y uses the same middle band of the height.
        startPoint.x = viewWidth / 4 + random.nextInt(viewWidth * 2 / 3);
        startPoint.y = viewHeight /4+ random.nextInt(viewHeight * 2 / 3);

        ValueAnimator animator;
        if (state==0){
            Bitmap bitmap = bubbleBitmaps.get(random.nextInt(bubbleBitmaps.size()));
            QuadraticParticleEvaluator evaluator = new QuadraticParticleEvaluator(viewWidth, viewHeight, bitmap, startPoint);
            float closeMinScale = 0.7f;
            float scaleRange = 0.2f;
            // Bubble and dandelion scales fall in 0.7 to 0.9; balloons below use 1.0 to 1.3.
            float scale = (float) (Math.random() * scaleRange) + closeMinScale;
            Particle start = evaluator.createRisingParticle(density, scale);
            Particle end = evaluator.createFallingParticle(density);
            animator = ValueAnimator.ofObject(evaluator, start, end);
        }else if (state==1){
            Bitmap bitmap = balloonBitmaps.get(random.nextInt(balloonBitmaps.size()));
            QuadraticParticleEvaluator evaluator = new QuadraticParticleEvaluator(viewWidth, viewHeight, bitmap, startPoint);
            float closeMinScale = 1f;
            float scaleRange = 0.3f;
            float scale = (float) (Math.random() * scaleRange) + closeMinScale;
            Particle start = evaluator.createRisingParticle(density, scale);
            Particle end = evaluator.createFallingParticle(density);
            animator = ValueAnimator.ofObject(evaluator, start, end);
        }else {
            Bitmap bitmap = dandelionBitmap;
            QuadraticParticleEvaluator evaluator = new QuadraticParticleEvaluator(viewWidth, viewHeight, bitmap, startPoint);
            float closeMinScale = 0.7f;
            float scaleRange = 0.2f;
            float scale = (float) (Math.random() * scaleRange) + closeMinScale;
            Particle start = evaluator.createRisingParticle(density, scale);
            Particle end = evaluator.createFallingParticle(density);
            animator = ValueAnimator.ofObject(evaluator, start, end);
        }

       // Factor 0.8 makes particles start slowly and speed up toward the end point.
       animator.setInterpolator(new AccelerateInterpolator(0.8f));
        PositionUpdateListener positionUpdateListener = new PositionUpdateListener();
        animator.addUpdateListener(positionUpdateListener);
        // The RemoveListener gets the same hashCode that PositionUpdateListener uses as its
        // SparseArray key, so ending or cancelling removes exactly this particle.
        animator.addListener(new RemoveListener(positionUpdateListener.hashCode()));
        animator.setDuration(2000);
        animator.start();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        random = new Random();
        float scale = getResources().getDisplayMetrics().density;
        density = scale;

        bubbleBitmaps.add(loadBitmap(R.drawable.bubble_one));
        bubbleBitmaps.add(loadBitmap(R.drawable.bubble_two));
        bubbleBitmaps.add(loadBitmap(R.drawable.bubble_three));
        bubbleBitmaps.add(loadBitmap(R.drawable.bubble_four));
        bubbleBitmaps.add(loadBitmap(R.drawable.bubble_five));

        //气球图片
        balloonBitmaps.add(loadBitmap(R.drawable.balloon_one));
        balloonBitmaps.add(loadBitmap(R.drawable.balloon_two));
        balloonBitmaps.add(loadBitmap(R.drawable.balloon_three));
        balloonBitmaps.add(loadBitmap(R.drawable.balloon_four));

        //蒲公英图
        dandelionBitmap = loadBitmap(R.drawable.dandelion_icon);

        // Reused every frame so dispatchDraw allocates nothing.
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    public void startParticles() {

        // nextInt(3) yields 0, 1 or 2.
        state = random.nextInt(3);
        tickCount = 0;
        animEnd = false;
        // The first tick runs as soon as the message is handled; later ticks are posted 200 ms
        // apart.
        tickHandler.sendEmptyMessage(1);


    }

    public void stop() {
        // Only queued ticks are removed; running particle animators continue, so particles in
        // flight finish their 2000 ms path and are removed by their own listeners.
        animEnd = true;
        if (tickHandler!=null){
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the view.
     */
    private Handler tickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                tickCount++;

                spawnParticle();

                // Ticks 1 to 50 each reschedule, so about 10 s of spawning; tick 51 still spawns,
                // then ends the loop below.
                if (!animEnd && tickCount<=50) {
                    tickHandler.sendEmptyMessageDelayed(1, 200);
                }
                if (tickCount>50){
                    adCallback.onAdFailed(state);
                    stop();
                }
            }
            // Returning true marks the message as handled.
            return true;
        }
    });


    class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Particle particle = (Particle) animation.getAnimatedValue();
            // hashCode() here is the listener's own, so each animator keeps overwriting the same
            // single slot.
            particles.put(hashCode(), particle);
            postInvalidate();
        }
    }

    class RemoveListener extends AnimatorListenerAdapter {
        private final int particleId;

        public RemoveListener(int particleId) {
            this.particleId = particleId;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            particles.remove(particleId);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            particles.remove(particleId);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so particles appear on top of them.
        super.dispatchDraw(canvas);
        Log.d("ParticleView", "particle size--->" + particles.size());
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.valueAt(i);
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = particle.bitmap.getWidth();
            srcRect.bottom = particle.bitmap.getHeight();

            dstRect.left = (int) particle.posX;
            dstRect.top = (int) particle.posY;
            // A 100x80 bitmap at scale 0.8 placed at (50, 200) fills (50, 200) to (130, 264).
            dstRect.right = (int) (dstRect.left + particle.scale * particle.bitmap.getWidth());
            dstRect.bottom = (int) (dstRect.top + particle.scale * particle.bitmap.getHeight());

            canvas.drawBitmap(particle.bitmap, srcRect, dstRect, paint);
        }
    }

    public int getCurrentState(){
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is stored for the next spawnParticle call.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAdCallback( AdFailureListener adCallback) {
        this.adCallback = adCallback;
    }

    public void setAnimEnd(boolean animEnd) {
        this.animEnd = animEnd;
        // stop() runs whatever value was passed and leaves animEnd true.
        stop();
    }
}
