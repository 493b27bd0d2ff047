package com.jaldenia.fleet.View.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.jaldenia.fleet.View.renderer.shapes.MeterRing;
import com.jaldenia.fleet.View.renderer.shapes.ProgressRing;
import com.jaldenia.fleet.View.renderer.shapes.StartButtonRing;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Class responsible to draw meter rings, progress rings and start button rings
 */
public class GLMeterRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "GLMeterRender";

    /**
     * Duration of one zigzag sweep in ms. A full iteration takes two sweeps, 1000 ms.
     */
    private static final int ANIM_METER_DELAY = 500;

    private ProgressRing            mProgressRing;
    private MeterRing               mMeterRing;
    private StartButtonRing         mStartButtonRing;

    private Context                 mCtx;

    private long                    mMoveMeterStartTs;
    private int                     mMoveMeterFromAngle;
    private int                     mMoveMeterToAngle;
    /**
     * This stays -1 until moveMeterFromTo is called. It is only read while mMoveMeterStartTs is
     * non-zero.
     */
    private int                     mMoveMeterDelayMs = -1;

    private long                    mMoveProgressStartTs;
    private int                     mMoveProgressFromAngle;
    private int                     mMoveProgressToAngle;
    private int                     mMoveProgressDelayMs = -1;

    private final float[]           mMVPMatrix = new float[16];
    private final float[]           mProjectionMatrix = new float[16];
    private final float[]           mViewMatrix = new float[16];
    private final float[]           mRotationMatrix = new float[16];

    // Meter animation dimension for conversion speed/angle
    private static final double[] MBPS_TO_ANGLE_SCALE_BITRATES = {
        0.0, 5.0, 20.0, 100.0, 1000.0, 10000.0
    };
    /**
     * This is a piecewise linear scale with Mbit/s breakpoints paired with degrees. Both arrays
     * must have the same length and be ascending. For example, 10 Mbps lies between 5 and 20,
     * giving 60 + 6 * 5 = 90 degrees.
     */
    private static final float[] MBPS_TO_ANGLE_SCALE_DEGREE = {
        0, 60, 150, 270, 285, 300
    };

    private boolean                 mAnimProgress = false;
    private boolean                 mAnimStartButton = false;
    private boolean                 mAnimMeter = false;
    private long                    mAnimMeterStartTs;
    /**
     * true means the 0 to 300 sweep, false means the return sweep.
     */
    private boolean                 mAnimMeterWay = true;
    private int                     mAnimMeterIterations;

    private boolean                 mHideAll = false;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public GLMeterRenderer(final Context context) {
        mCtx = context;
    }

    /**
     * Called when a frame is being drawn
     * @param unused GL10
     */
    @Override
    public void onDrawFrame(GL10 unused) {
        float[]  scratch = new float[16];

        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (!mHideAll) {
            // Set the camera position (View matrix)
            Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, -3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

            // Calculate the projection and view transformation
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

            // Meter move animation
            if (mMoveMeterStartTs > 0) {
                // A non-zero start timestamp marks a running move. A delay of 0 makes pos infinite
                // or NaN, so the meter jumps straight to the target.
                double num = (SystemClock.uptimeMillis() - mMoveMeterStartTs);

                double pos = num / mMoveMeterDelayMs;

                if (pos < 1.0) {
                    // Have prio for this animation
                    mAnimProgress = false;

                    mAnimStartButton = false;
                    mAnimMeter = false;
                    // This is linear interpolation. For example, from 0 to 300 over 1000 ms gives
                    // 75 degrees at 250 ms.
                    int next_angle = (int) (mMoveMeterFromAngle + Math.round((mMoveMeterToAngle - mMoveMeterFromAngle) * pos));
                    mMeterRing.setMoveToAngle(next_angle);
                } else {
                    // The last frame snaps exactly to the target, then the move ends.
                    mMeterRing.setMoveToAngle(mMoveMeterToAngle);
                    mMoveMeterStartTs = 0;
                }
            }

            // Progress move animation
            if (mMoveProgressStartTs > 0) {
                double num = (SystemClock.uptimeMillis() - mMoveProgressStartTs);

                double pos = num / mMoveProgressDelayMs;

                if (pos < 1.0) {
                    mAnimProgress = false;

                    mAnimStartButton = false;
                    mAnimMeter = false;
                    int next_angle = (int) (mMoveProgressFromAngle + Math.round((mMoveProgressToAngle - mMoveProgressFromAngle) * pos));
                    mProgressRing.setMoveToAngle(next_angle);
                } else {
                    mProgressRing.setMoveToAngle(mMoveProgressToAngle);
                    mMoveProgressStartTs = 0;
                }
            }

            // All rings automatic animations

            float angle = 0;
            if (mAnimProgress) {
                mProgressRing.setMoveToAngle(90);

                int time = (int) (SystemClock.uptimeMillis() % 4000L); // 4 seconds per whole circle = 360 degrees...
                // 0.09 degrees per ms times 4000 ms gives 360. For example, time 1000 gives 90
                // degrees.
                angle = 0.09f * time;
                mAnimMeter = false;
            } else if (mMoveProgressStartTs == 0 && mMoveProgressToAngle == 0) {
                mProgressRing.setMoveToAngle(0);
            }

            // The start button animation takes over the rotation angle
            if (mAnimStartButton) {
                mStartButtonRing.setMoveToAngle(45);

                int time = (int) (SystemClock.uptimeMillis() % 1000L);
                angle = 0.36f * time;
            } else {
                mStartButtonRing.setMoveToAngle(0);
            }

            // The iteration count drops only after the return sweep, so one iteration is a full 0
            // to 300 to 0 trip.
            if (mAnimMeter && mAnimMeterIterations > 0) {
                double num = (SystemClock.uptimeMillis() - mAnimMeterStartTs);

                double pos = num / ANIM_METER_DELAY;

                if (pos < 1.0) {
                    int next_angle = (int) ((mAnimMeterWay ?
                        Math.round(pos * 300) : Math.round(pos * -300) + 300));
                    mMeterRing.setMoveToAngle(next_angle);
                } else {
                    if (!mAnimMeterWay) {
                        mAnimMeterIterations--;
                    }
                    mAnimMeterWay = !mAnimMeterWay;
                    mAnimMeterStartTs = SystemClock.uptimeMillis();
                }
            } else if (mAnimMeter || mAnimProgress) {
                mMeterRing.setMoveToAngle(0);
                mAnimMeter = false;
            }

            // Draw meter ring
            mMeterRing.draw(mMVPMatrix);

            // Create a rotation transformation for the progress ring
            Matrix.setRotateM(mRotationMatrix, 0, angle, 0, 0, 1.0f);

            // Combine the rotation matrix with the projection and camera view
            // Note that the mMVPMatrix factor *must be first* in order
            // for the matrix multiplication product to be correct.
            Matrix.multiplyMM(scratch, 0, mMVPMatrix, 0, mRotationMatrix, 0);

            // Draw progress ring
            mProgressRing.draw(scratch);

            // Draw start button ring
            mStartButtonRing.draw(scratch);
        }
    }

    /**
     * Called when something has changed in the rendering
     * @param unused GL10
     * @param width Screen width
     * @param height Screen height
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // Scaling x by the aspect ratio keeps the rings round on a non-square surface.
        float ratio = (float) width / height;

        // this projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 2.999999f, 7);
    }

    /**
     * Called when the renderer is created
     * @param gl GL10
     * @param config EGLConfig
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Create the rings
        mProgressRing = new ProgressRing(mCtx);
        mMeterRing = new MeterRing(mCtx);
        mStartButtonRing = new StartButtonRing(mCtx);
    }

    /**
     * Start or stop the progress ring rotation animation. Cancels any pending meter or
     * progress move.
     * @param anim_active Is the progress ring animation active
     */
    public void setAnimProgress(boolean anim_active) {
        mMoveProgressStartTs = 0;
        mMoveMeterStartTs = 0;
        mAnimProgress = anim_active;
    }

    public void setAnimMeter(boolean anim_active) {
        // A single iteration is one round trip across the meter.
        setAnimMeter(anim_active, 1);
    }

    /**
     * Method used to make the meter ring perform a zigzag movement across the whole meter ring.
     * Cancels any pending meter or progress move.
     * @param anim_active Is the meter ring animation active
     * @param num_iterations Number of back and forth movements
     */
    public void setAnimMeter(boolean anim_active, int num_iterations) {
        mMoveProgressStartTs = 0;
        mMoveMeterStartTs = 0;
        mAnimMeter = anim_active;
        // The timer restarts so the first sweep begins at 0 degrees.
        mAnimMeterStartTs = SystemClock.uptimeMillis();
        mAnimMeterIterations = num_iterations;
    }

    /**
     * Start or stop the start button ring rotation animation. Cancels any pending meter or
     * progress move.
     * @param anim_active Is the start button ring animation active
     */
    public void setAnimStartButton(boolean anim_active) {
        mMoveProgressStartTs = 0;
        mMoveMeterStartTs = 0;
        mAnimStartButton = anim_active;
    }

    /**
     * Utility method for compiling a OpenGL shader.
     *
     * @param type - Vertex or fragment shader type.
     * @param shaderCode - String containing the shader code.
     * @return - Returns an id for the shader.
     */
    public static int loadShader(int type, String shaderCode) {
        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);
        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Utility method called after OpenGL calls. Pending OpenGL errors are cleared without being
     * reported.
     *
     * @param glOperation - Name of the OpenGL call to check.
     */
    public static void checkGlError(String glOperation) {
        // glGetError returns one flag per call, so it is looped until every pending flag is
        // drained.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            // Clear
        }
    }

    /**
     * Convert speed to a meter angle
     * @param speed Speed in bits/sec
     * @return Angle in degrees
     */
    private static int speedToAngle(long speed) {
        // Bits per second are converted to Mbit/s. A negative speed extrapolates the first segment
        // to a negative angle.
        double mbps = speed / 1000000.0;

        for (int i = 1; i < MBPS_TO_ANGLE_SCALE_BITRATES.length; i++) {
            // The first breakpoint above the speed selects the segment. At 10000 Mbps and above
            // the loop falls through to the last angle, 300.
            if (mbps < MBPS_TO_ANGLE_SCALE_BITRATES[i]) {
                double q = (MBPS_TO_ANGLE_SCALE_DEGREE[i] - MBPS_TO_ANGLE_SCALE_DEGREE[i - 1]) /
                        (MBPS_TO_ANGLE_SCALE_BITRATES[i] - MBPS_TO_ANGLE_SCALE_BITRATES[i - 1]);
                // The int cast truncates toward zero.
                return (int) (MBPS_TO_ANGLE_SCALE_DEGREE[i - 1] +
                    (q * (mbps - MBPS_TO_ANGLE_SCALE_BITRATES[i - 1])));
            }
        }
        return (int) MBPS_TO_ANGLE_SCALE_DEGREE[MBPS_TO_ANGLE_SCALE_DEGREE.length - 1];
    }

    /**
     * Dynamically move the meter to an angle depending on the speed
     * @param from_speed Speed in bits per second. Converted to an angle from 0 to 300 based on
     *                   the speed scale
     * @param to_speed Speed in bits per second. Converted to an angle from 0 to 300 based on
     *                 the speed scale
     * @param delay_ms Delay of animation
     */
    public void moveMeterFromTo(long from_speed, long to_speed, int delay_ms) {
        mMoveMeterFromAngle = speedToAngle(from_speed);
        mMoveMeterToAngle = speedToAngle(to_speed);
        mMoveMeterDelayMs = delay_ms;
        mMoveMeterStartTs = SystemClock.uptimeMillis();
    }

    /**
     * Dynamically move the progress ring to an angle depending on the percentage
     * @param from_percent Progress in percent. Converted to an angle from 0 to 360 based on it
     * @param to_percent Progress in percent. Converted to an angle from 0 to 360 based on it
     * @param delay_ms Delay of animation
     */
    public void moveProgressFromTo(int from_percent, int to_percent, int delay_ms) {
        // 3.6 degrees per percent, so 50 gives 180. Values are not clamped, so 150 gives 540.
        mMoveProgressFromAngle = (int) (3.6f * from_percent);
        mMoveProgressToAngle = (int) (3.6f * to_percent);
        mMoveProgressDelayMs = delay_ms;
        mMoveProgressStartTs = SystemClock.uptimeMillis();
    }

    /**
     * Method to hide all rings together
     * @param b Hide all yes/no ?
     */
    public void setHideAll(boolean b) {
        // While hidden, frames are still cleared to transparent. Move timers keep running on
        // uptime, so an unfinished move resumes at its current position once shown again.
        mHideAll = b;
    }
}
