/*
 * Runs the tap-timing game drawn on top of a ring: a diamond bitmap and a red stick are each
 * rotated around the screen center, and a tap scores only if their rotated shapes overlap. init
 * builds the geometry, the sounds and the ring settings of the CustomLowerImageView; init must run
 * before anything draws, since onDraw returns until it has. onDraw rebuilds the rotated temp paths
 * that onTouchEvent and isOverlapping then hit-test, so a hit test always sees the last drawn
 * frame. The stick's motion comes from the activity's stickRunnable, which freeze, pause, resume,
 * playerOut and the restart paths stop or repost. playerOut hands the score to
 * PlayerOutActivityPopLock after a one-second delay.
 */
package com.game.poplock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.threeinone.StaticVariablesGames;
import com.him.devv.camera.effects.R;

import java.util.Random;

public class CustomUpperImageView extends ImageView {

    /**
     * init sets radius_bada as the outer edge and radius_chota as the inner edge of the ring band,
     * two ball radii apart.
     */
    float radius_bada;
    float radius_chota;

    /**
     * Centre of the ball and stick before rotation: horizontally centered, at the top of the ring
     * band.
     */
    float bx;
    float by;

    /**
     * Unrotated shapes in screen coordinates; they are never changed after init and are copied
     * into temp_ball and temp_stick each frame.
     */
    Path ball;
    Path stick;

    /**
     * Scratch objects reused by every hit test; r1 is overwritten by the intersection result.
     */
    Region r1;
    Region r2;
    RectF rectF;
    GameActivityPopLock activity;

    /**
     * In level mode, level N needs N hits; balls_left counts down from level to 0.
     */
    int level = 1;
    int balls_left = 1;
    int balls_hit = 0;
    int screenWidth;
    int screenHeight;
    float stick_height;

    /**
     * Rotation angles in degrees around the screen center; DEFAULT_stick_angle is where the stick
     * restarts after a reset.
     */
    float stick_angle = 0;
    float ball_angle = 0;
    float DEFAULT_stick_angle = 0;

    float ball_radius = 0;
    float stick_width = 0;

    /**
     * Either 1 or -1; each hit flips it, and getUpdatedBallAngle moves the ball that way.
     */
    int direction = 1;

    /**
     * Rewritten by getUpdatedBallAngle: the jump is the constant plus a random value below the
     * mode.
     */
    int angle_threshold_constant = 45;
    int angle_threshold_mode = 180;

    float angle_increment_constant = 2.5f;
    MediaPlayer tapPlayer;
    MediaPlayer gameOverPlayer;
    MediaPlayer levelUpPlayer;

    Paint paint_ball;
    Paint paint_stick;

    /**
     * Rotated copies rebuilt in onDraw; the hit tests read these, not ball and stick.
     */
    Path temp_ball;
    Path temp_stick;

    Matrix matrix_ball;
    Matrix matrix_stick;

    Bitmap ball_bitmap;
    CustomLowerImageView lowerView;
    /**
     * In level mode levelSpeeds returns this value unchanged, so 1.2 stays unless code elsewhere
     * sets it.
     */
    float level_speed_multiplier = 1.2f;
    float textSize = 1;
    Rect bounds = new Rect();
    /**
     * Set by freeze; while true the next tap restarts the round instead of hit-testing.
     */
    boolean freezed = false;
    int death = 0;
    String modeType = "levels";
    int highest = 0;

    public CustomUpperImageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Returns until init has run and after release has cleared the bitmap.
        if (matrix_ball == null || matrix_stick == null || ball_bitmap == null)
            return;


        // Starting from the unrotated paths each frame keeps the rotations from adding up over
        // frames.
        temp_ball.set(ball);
        temp_stick.set(stick);


        matrix_ball.reset();
        matrix_ball.postRotate(ball_angle, screenWidth / 2, screenHeight / 2);

        matrix_stick.reset();
        matrix_stick.postRotate(stick_angle, screenWidth / 2, screenHeight / 2);

        temp_ball.transform(matrix_ball);
        temp_stick.transform(matrix_stick);

        // Position the diamond bitmap on the ball path, then rotate it around the screen center
        matrix_ball.reset();
        // The scaled bitmap is 1.2 ball radii wide, so shifting by 0.6 ball radius centers it on
        // (bx, by), matching the circle in ball.
        matrix_ball.postTranslate(bx - ball_radius * 0.6f, by - ball_radius * 0.6f);
        matrix_ball.postRotate(ball_angle, screenWidth / 2, screenHeight / 2);

        canvas.drawBitmap(ball_bitmap, matrix_ball, null);
        canvas.drawPath(temp_stick, paint_stick);


    }


    /**
     * Must run before the first draw or touch; it also reads lowerView.ringTop, which must already
     * hold a bitmap.
     */
    public void init(int screenWidth, int screenHeight, GameActivityPopLock activity, CustomLowerImageView lowerView, int level) {

        tapPlayer = MediaPlayer.create(getContext(), R.raw.diamond_tap);
        gameOverPlayer = MediaPlayer.create(getContext(), R.raw.diamond_game_over);
        levelUpPlayer = MediaPlayer.create(getContext(), R.raw.diamond_up);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.activity = activity;
        this.lowerView = lowerView;
        this.level = level;
        this.balls_left = level;
        balls_hit = 0;
        // Called before modeType can change here, so with the default mode this keeps the existing
        // multiplier.
        this.level_speed_multiplier = levelSpeeds();

        matrix_ball = new Matrix();
        matrix_stick = new Matrix();

        paint_ball = new Paint();
        paint_ball.setAntiAlias(true);
        paint_ball.setStyle(Paint.Style.FILL);
        paint_ball.setFilterBitmap(true);

        paint_stick = new Paint();
        paint_stick.setColor(Color.RED);
        paint_stick.setAntiAlias(true);



        // For a 1080 px wide screen: radius_bada 297, ball_radius 54, stick_width 28.8,
        // radius_chota 189, stick_height 91.8.
        radius_bada = (float) (screenWidth / 2.0 / 2.0) * 1.1f;
        ball_radius = screenWidth / 20.0f;
        stick_width = screenWidth / 37.5f;
        radius_chota = radius_bada - (ball_radius * 2.0f);

        stick_height = ((radius_bada - radius_chota) * 0.85f);

        // by is the top of the outer circle plus one ball radius, so the ball's center is
        // radius_bada minus ball_radius (243 px in the example) above the screen center.
        bx = screenWidth / 2;
        by = (screenHeight - radius_bada * 2.0f) / 2.0f + ball_radius;

        ball = new Path();
        temp_ball = new Path();

        ball.addCircle(bx, by, ball_radius * 0.6f, Path.Direction.CW);

        ball_bitmap = BitmapFactory
                .decodeResource(getResources(),
                        R.drawable.small_diamond);
        ball_bitmap = Bitmap.createScaledBitmap(ball_bitmap,
                (int) (ball_radius * 0.6f * 2.0f), (int) (ball_radius * 0.6f * 2.0f), true);

        stick_angle = DEFAULT_stick_angle;

        Random r = new Random();

        // Starting ball angle is 60 to 299 degrees, so it never begins within 60 degrees of the
        // stick at angle 0.
        int val = r.nextInt(240);
        ball_angle = val + 60;


        // The stick rectangle is centered on the same point as the ball, so both share a radius
        // and only their angles decide overlap.
        float left = bx - stick_width / 2.0f;
        float right = bx + stick_width / 2.0f;
        float top = by - (stick_height / 2.0f);
        float bottom = by + (stick_height / 2.0f);

        stick = new Path();

        stick.moveTo(left, top);
        stick.lineTo(right, top);
        stick.lineTo(right, bottom);
        stick.lineTo(left, bottom);
        stick.close();

        temp_stick = new Path();


        r1 = new Region();
        r2 = new Region();
        rectF = new RectF();


        lowerView.cx = screenWidth / 2;
        lowerView.cy = screenHeight / 2;
        lowerView.paint = new Paint();
        lowerView.paint.setColor(Color.argb(255, 250, 197, 39));
        // The stroke is centered on its radius, so radius 243 with width 108 paints the band from
        // 189 to 297, exactly the track of the ball.
        lowerView.radius = radius_chota + (radius_bada - radius_chota) / 2.0f;
        lowerView.paint.setStyle(Paint.Style.STROKE);
        lowerView.paint.setAntiAlias(true);
        lowerView.paint.setStrokeWidth(radius_bada - radius_chota);

        // Width is a third of the screen and height a 21st (1080 px gives 360 by about 51).
        lowerView.ringTop = Bitmap.createScaledBitmap(lowerView.ringTop, (int) (screenWidth / 3.0), (int) (screenWidth * 1.0 / 7.0 / 3.0), true);

        textSize = radius_chota * 0.85f;

        balls_left = level;
        activity.balls_left.setText("" + balls_left);
        activity.balls_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the gesture; taps are ignored until init
        // and after release.
        if (activity == null) {
            return true;
        }
        if (activity.inAnimation) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A visible prompt on a running game (the first tap, or after pause or levelUp) is
                // dismissed without a hit test.
                if (activity != null && activity.tapVisible && !freezed) {
                    activity.tapVisible = false;
                    activity.tap.setVisibility(TextView.INVISIBLE);
                    activity.animateRing(0, 100);

                    break;
                }

                // Same reset as unFreeze plus a ring fade-in; in either mode the tap returns true
                // without a hit test.
                if (freezed) {
                    Random r = new Random();

                    int val = r.nextInt(240);
                    ball_angle = val + 60;

                    stick_angle = DEFAULT_stick_angle;
                    freezed = false;
                    balls_hit = 0;
                    balls_left = level;
                    if (modeType.equalsIgnoreCase("endless")) {
                        activity.balls_left.setText("" + (balls_hit * StaticVariablesGames.popLock_ScoreMultiplier));
                        level_speed_multiplier = levelSpeeds();
                    } else
                        activity.balls_left.setText("" + balls_left);
                    if (activity != null)
                        activity.angle_equal = false;
                    if (activity != null)
                        activity.handle.postDelayed(activity.stickRunnable, 16);
                    if (activity != null) {
                        activity.tapVisible = false;
                        activity.tap.setVisibility(TextView.INVISIBLE);
                    }

                    activity.alphaAnimateRing(1, 300);
                    if (modeType.equalsIgnoreCase("endless"))
                        break;


                    return true;

                }

                // Hit test: does the ball overlap the rotating stick at the moment of the tap?
                rectF.setEmpty();

                // Each region is the path clipped to its own bounds; setPath needs a clip region.
                temp_ball.computeBounds(rectF, true);
                r1.setPath(temp_ball, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

                rectF.setEmpty();

                temp_stick.computeBounds(rectF, true);
                r2.setPath(temp_stick, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


                // op replaces r1 with the intersection and returns true when it is not empty.
                if (r1.op(r2, Region.Op.INTERSECT)) {
                    tapPlayer.start();
                    // Flipping before getUpdatedBallAngle makes the new ball position jump in the
                    // reversed direction.
                    direction = -direction;
                    ball_angle = getUpdatedBallAngle();
                    if (modeType.equalsIgnoreCase("endless")) {
                        // Incremented after the new angle is chosen, so getUpdatedBallAngle used
                        // the previous hit count.
                        balls_hit++;
                        activity.balls_left.setText("" + (balls_hit * StaticVariablesGames.popLock_ScoreMultiplier));
                        level_speed_multiplier = levelSpeeds();
                    } else {
                        balls_left--;
                        activity.balls_left.setText("" + balls_left);
                        // Reaching zero ends the level; levelUp resets the counters and shows the
                        // Next Level prompt.
                        if (balls_left == 0) {
                            levelUp();
                        }

                    }
                    if (activity != null)
                        activity.angle_equal = false;
                } else {
                    playerOut();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            case MotionEvent.ACTION_MOVE:


                break;
            case MotionEvent.ACTION_UP:


                break;
        }


        return true;
    }

    /**
     * Stops the stick and shows the prompt; with freezed set, the next tap takes the restart path
     * in onTouchEvent.
     */
    public void freeze() {
        freezed = true;
        if (activity != null)
            activity.angle_equal = false;
        if (activity != null) {
            activity.tapVisible = true;
            activity.tap.setVisibility(TextView.VISIBLE);
        }
        if (activity != null)
            activity.handle.removeCallbacks(activity.stickRunnable);
    }

    /**
     * Restarts a round from the current level: new random ball angle, stick back to the default
     * angle, counters cleared, stick runnable reposted.
     */
    public void unFreeze() {
        Random r = new Random();

        int val = r.nextInt(240);
        ball_angle = val + 60;

        stick_angle = DEFAULT_stick_angle;
        freezed = false;
        balls_hit = 0;
        balls_left = level;
        if (activity != null)
            activity.angle_equal = false;
        if (activity != null)
            activity.handle.postDelayed(activity.stickRunnable, 16);
        if (activity != null) {
            activity.tapVisible = false;
            activity.tap.setVisibility(TextView.INVISIBLE);
            if (modeType.equalsIgnoreCase("endless")) {
                activity.balls_left.setText("" + (balls_hit * StaticVariablesGames.popLock_ScoreMultiplier));
                level_speed_multiplier = levelSpeeds();
            } else
                activity.balls_left.setText("" + balls_left);
        }
    }

    /**
     * Removing the callback stops the stick; the visible prompt makes the next tap only dismiss
     * it.
     */
    public void pause() {
        if (activity != null) {
            activity.handle.removeCallbacks(activity.stickRunnable);
            activity.tapVisible = true;
            activity.tap.setText("Tap");
            activity.tap.setVisibility(TextView.VISIBLE);
        }
    }

    public void resume() {
        // Calling pause first removes any pending stickRunnable, so resuming never leaves two
        // copies queued.
        pause();
        if (!freezed) {
            if (activity != null)
                activity.handle.postDelayed(activity.stickRunnable, 16);
        }
    }

    /**
     * Same test as a tap, using the paths from the last onDraw; it also overwrites r1.
     */
    public boolean isOverlapping() {


        rectF.setEmpty();


        temp_ball.computeBounds(rectF, true);
        r1.setPath(temp_ball, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

        rectF.setEmpty();

        temp_stick.computeBounds(rectF, true);
        r2.setPath(temp_stick, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


        return r1.op(r2, Region.Op.INTERSECT);
    }

    /**
     * The new level needs one more hit; tapVisible makes the next tap only dismiss the prompt, and
     * direction restarts at 1.
     */
    public void levelUp() {
        level++;
        balls_left = level;
        balls_hit = 0;
        levelUpPlayer.start();
        if (activity != null) {

            activity.text.setText("LEVEL : " + level);
            activity.text.invalidate();

            activity.tapVisible = true;
            activity.tap.setText("Next Level");
            activity.tap.setVisibility(TextView.VISIBLE);
            if (modeType.equalsIgnoreCase("endless")) {
                activity.balls_left.setText("" + (balls_hit * StaticVariablesGames.popLock_ScoreMultiplier));
            } else
                activity.balls_left.setText("" + balls_left);
            activity.animateRing(-screenHeight / 15, 750);
        }
        stick_angle = DEFAULT_stick_angle;

        Random r = new Random();

        int val = r.nextInt(240);
        ball_angle = val + 60;
        direction = 1;
        level_speed_multiplier = levelSpeeds();

    }

    // Endless mode speeds up with the number of hits; level mode keeps the current multiplier
    public float levelSpeeds() {
        // Thresholds are inclusive: 12 hits gives 1.0, 13 gives 1.1, 27 gives 1.2, 61 or more
        // gives 1.4.
        if (modeType.equalsIgnoreCase("endless")) {
            if (balls_hit <= 12)
                return 1.0f;
            if (balls_hit <= 26)
                return 1.1f;
            if (balls_hit <= 40)
                return 1.2f;
            if (balls_hit <= 60)
                return 1.3f;
            return 1.4f;
        } else
            return level_speed_multiplier;
    }

    /**
     * Picks how far the ball jumps after a hit; higher levels narrow the range, and endless mode
     * replaces the level ranges with ones based on hits.
     */
    public float getUpdatedBallAngle() {
        Random r = new Random();
        int val = r.nextInt(1000);
        if (level < 6) {
            angle_threshold_mode = 180;
            angle_threshold_constant = 45;
        } else if (level <= 10) {
            angle_threshold_mode = 160;
            angle_threshold_constant = 45;
        } else if (level < 20) {
            angle_threshold_mode = 140;
            angle_threshold_constant = 40;
        } else {
            angle_threshold_mode = 120;
            angle_threshold_constant = 40;
        }
        if (modeType.equalsIgnoreCase("endless")) {
            if (balls_hit <= 12) {
                angle_threshold_mode = 100;
                angle_threshold_constant = 80;
            } else if (balls_hit <= 26) {
                angle_threshold_mode = 100;
                angle_threshold_constant = 60;
            } else if (balls_hit <= 40) {
                angle_threshold_mode = 100;
                angle_threshold_constant = 50;
            } else {
                angle_threshold_mode = 100;
                angle_threshold_constant = 40;
            }

        }
        // Level 1 gives a jump of 45 to 224 degrees; endless mode with 12 hits or fewer gives 80
        // to 179.
        val = (val % angle_threshold_mode) + angle_threshold_constant;

        // Move the ball in the current direction and keep it away from the top position
        float x = (ball_angle + val * direction) % 360;
        // Java's % keeps the sign, so ball_angle 100, direction -1 and jump 150 give -50, which
        // becomes 310.
        if (x < 0)
            x += 360;
        // Clamping to 11..349 keeps the ball off the 0-degree angle.
        if (x <= 10)
            x = 11;
        if (x >= 350)
            x = 349;
        return x;
    }

    /**
     * Clearing activity makes onTouchEvent and a pending playerOutRunnable do nothing; clearing
     * the bitmap makes onDraw return early.
     */
    public void release() {
        stick = null;
        temp_stick = null;
        ball = null;
        temp_ball = null;
        if (ball_bitmap != null) {
            ball_bitmap.recycle();
            ball_bitmap = null;
        }
        activity = null;
        lowerView = null;
        if (tapPlayer != null) {
            tapPlayer.release();
            tapPlayer = null;
        }
        if (gameOverPlayer != null) {
            gameOverPlayer.release();
            gameOverPlayer = null;
        }

        if (levelUpPlayer != null) {
            levelUpPlayer.release();
            levelUpPlayer = null;
        }


    }

    /**
     * Stops the stick, shows Try Again and fades the ring, then leaves the game after one second.
     */
    public void playerOut() {

        if (activity != null) {
            activity.angle_equal = false;
            activity.tapVisible = true;
            activity.tap.setVisibility(TextView.VISIBLE);
        }
        if (activity != null) {
            activity.alphaAnimateRing(0, 300);
            activity.tap.setText("Try Again");
        }
        gameOverPlayer.start();
        death++;

        if (activity != null)
            activity.handle.removeCallbacks(activity.stickRunnable);

        // A Handler made without a Looper binds to the calling thread, here the UI thread that
        // delivered the touch.
        Handler handle = new Handler();
        handle.postDelayed(playerOutRunnable, 1000);


    }

    /**
     * Checks activity so a call to release during the one-second delay cancels the switch.
     */
    Runnable playerOutRunnable = new Runnable() {

        @Override
        public void run() {
            if (activity != null) {
                Intent i = new Intent(activity,
                        PlayerOutActivityPopLock.class);
                // Only the endless branch of onTouchEvent increments balls_hit, so in level mode
                // this score is 0.
                i.putExtra("score", balls_hit);
                i.putExtra(GameActivityPopLock.EXTRA_MODE, modeType);
                activity.startActivity(i);
                activity.finish();

            }
        }
    };

}
