/*
 * Draws a thin single-colour ring in OpenGL ES 2.0 that fills from the point straight above its
 * centre as its angle rises. The constructor takes the colour from the app's primary colour
 * resource, calls generateRing to fill the static vertex and index arrays with 360 one-degree
 * segments, copies them into direct native-order buffers and links a program whose fragment colour
 * is a uniform. draw does nothing while the angle is 0; otherwise it renders the first
 * mMoveToAngle segments. The arrays are static, so each construction rebuilds them for the whole
 * class.
 */
package com.jaldenia.fleet.View.renderer.shapes;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.renderer.GLMeterRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class ProgressRing {
    static final float CENTER_X = 0.0f;
    static final float CENTER_Y = 0.0f;
    /**
     * This band (0.41 to 0.44) lies just inside MeterRing's inner radius of 0.49.
     */
    static final float INNER_RADIUS = 0.41f;
    static final float OUTER_RADIUS = 0.44f;
    /**
     * With θ = 180, y = cy − r·cos 180 = cy + r, so segment 0 starts straight above the centre.
     */
    static final int START_ANGLE_OFFSET = 180;
    static final int START_ANGLE = 0;
    /**
     * A full circle of one-degree segments; also the divisor in draw.
     */
    static final int END_ANGLE = 360;

    static final int COORDS_PER_VERTEX = 3;
    static final int COORDS_PER_COLOR = 4;
    private static float mVertices[];
    private static short mDrawOrder[];

    /**
     * No per-vertex colour: the fragment shader paints every fragment with the vColor uniform.
     */
    private final String mVertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "}";

    private final String mFragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

    private final FloatBuffer mVertexBuffer;
    private ShortBuffer mDrawListBuffer;

    private final int mProgram;

    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    private final int mVertexStride = COORDS_PER_VERTEX * 4;
    /**
     * Only the alpha of 1.0 survives; the constructor overwrites the three colour channels.
     */
    float[] color = {0.63671875f, 0.76953125f, 0.22265625f, 1.0f};

    private Context mCtx;

    private int mMoveToAngle = 0;

    public ProgressRing(Context ctx) {
        mCtx = ctx;

        // getColor returns a packed ARGB int; each channel is pulled out and scaled to 0..1.
        color[0] = (float)Color.red(mCtx.getResources().getColor(R.color.primary))/255.0f;
        color[1] = (float)Color.green(mCtx.getResources().getColor(R.color.primary))/255.0f;
        color[2] = (float)Color.blue(mCtx.getResources().getColor(R.color.primary))/255.0f;


        Arrays.toString(mDrawOrder);
        // Fills the static arrays before the allocations below read their lengths.
        generateRing(CENTER_X, CENTER_Y, INNER_RADIUS, OUTER_RADIUS, START_ANGLE, END_ANGLE);
        // Direct, native-order memory that GL reads in place; 4 bytes per float, rewound after put
        // so reading starts at index 0.
        ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());

        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(mVertices);
        mVertexBuffer.position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(mDrawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());

        mDrawListBuffer = dlb.asShortBuffer();
        mDrawListBuffer.put(mDrawOrder);
        mDrawListBuffer.position(0);

        int vertexShader = GLMeterRenderer.loadShader(GLES20.GL_VERTEX_SHADER, mVertexShaderCode);
        int fragmentShader = GLMeterRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShaderCode);

        // Needs a current GL context on the calling thread.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
    }


    /**
     * Same layout as in MeterRing: segment a holds inner and outer points at θ = a+180, then outer
     * and inner at θ = a+181, with x = cx + r·sin θ and y = cy − r·cos θ.
     */
    public static void generateRing(float centerX, float centerY, float innerRadius, float outerRadius, int startAngle, int endAngle) {
        //Below are the vertices for the 2D coordinate system
        // 1,3----2
        // |      |
        // |      |
        // 3,4---  4,1
        //
        //Gotta flatten this shape into a list.
        //setting vertex position for counter clockwise shape.
        //0 = x element of first point, so on for the next 11
        // 3-----0
        // |     |
        // |     |
        // 2-----1

        mVertices = new float[endAngle * 12]; // number of angles * number of points per angles * number of dimensions per point
        // Highest index is 4·360 − 1 = 1439, well inside the short range.
        mDrawOrder = new short[endAngle * 6]; // number of angles * triangles per angle * indices per triangle

        for (int a = 0, i = 0, j = 0; a < endAngle; a++, i += 4, j += 6) {
            //using two triangles to form the trapezoid
            //1st triangle
            mDrawOrder[j] = (short) (i);
            // Triangles (i, i+1, i+2) and (i, i+2, i+3) cover the quad for segment i/4.
            mDrawOrder[j + 1] = (short) (i + 1);
            mDrawOrder[j + 2] = (short) (i + 2);

            //2nd triangle
            mDrawOrder[j + 3] = (short) (i);
            mDrawOrder[j + 4] = (short) (i + 2);
            mDrawOrder[j + 5] = (short) (i + 3);
        }

        //triangle of draw order = [0,1,2,0,2,3,4,5,6,4,6,7,8,9,10,8,10,11]

        for (int a = 0, k = 0; a < endAngle; a++, k += 12) {

            //Calculate vertex positions

            //inner1. (x1)
            mVertices[k] = (float) (centerX + innerRadius * Math.sin(Math.toRadians(((((float) a / (float) END_ANGLE) * (float) END_ANGLE) + START_ANGLE_OFFSET))));
            //inner1. (y1)
            mVertices[k + 1] = (float) (centerY - innerRadius * Math.cos(Math.toRadians(((((float) a / (float) END_ANGLE) * (float) END_ANGLE) + START_ANGLE_OFFSET))));
            //inner1. (z1)
            mVertices[k + 2] = 0.0f;

            //outer1 (x2)
            mVertices[k + 3] = (float) (centerX + outerRadius * Math.sin(Math.toRadians(((((float) a / (float) END_ANGLE) * (float) END_ANGLE) + START_ANGLE_OFFSET))));
            //outer1. (y2)
            mVertices[k + 4] = (float) (centerY - outerRadius * Math.cos(Math.toRadians(((((float) a / (float) END_ANGLE) * (float) END_ANGLE) + START_ANGLE_OFFSET))));
            //outer1. (z2)
            mVertices[k + 5] = 0.0f;

            // On segment 359 the far edge copies segment 0's outer and inner points, so the ring
            // closes exactly; the test is keyed on END_ANGLE, not the endAngle argument.
            if ((a + 1) == END_ANGLE) {
                //Draw last vertical line against the circle's origin
                //For the purpose of closing the drawn shape
                //outer2 (x3)
                mVertices[k + 6] = mVertices[3];
                //outer2. (y3)
                mVertices[k + 7] = mVertices[4];
                //outer2. (z3)
                mVertices[k + 8] = 0.0f;

                //inner2. (x4)
                mVertices[k + 9] = mVertices[0];
                //inner2. (y4)
                mVertices[k + 10] = mVertices[1];
                //inner2. (z4)
                mVertices[k + 11] = 0.0f;
            } else {//New vertical line on the ring
                //outer2 (x3)
                mVertices[k + 6] = (float) (centerX + outerRadius * Math.sin(Math.toRadians(((((a + 1.0) / END_ANGLE) * (double) END_ANGLE) + START_ANGLE_OFFSET))));
                //outer2 (y3)
                mVertices[k + 7] = (float) (centerY - outerRadius * Math.cos(Math.toRadians(((((a + 1.0) / END_ANGLE) * (double) END_ANGLE) + START_ANGLE_OFFSET))));
                //outer2 (z3)
                mVertices[k + 8] = 0.0f;

                //inner2 (x4)
                mVertices[k + 9] = (float) (centerX + innerRadius * Math.sin(Math.toRadians(((((a + 1.0) / END_ANGLE) * (double) END_ANGLE) + START_ANGLE_OFFSET))));
                //inner2 (y4)
                mVertices[k + 10] = (float) (centerY - innerRadius * Math.cos(Math.toRadians(((((a + 1.0) / END_ANGLE) * (double) END_ANGLE) + START_ANGLE_OFFSET))));
                //inner2 (z4)
                mVertices[k + 11] = 0.0f;
            }
        }
    }

    /**
     * Binds the position buffer, colour uniform and matrix on each call, then draws the leading
     * part of the index buffer.
     */
    public void draw(float[] mvpMatrix) {
        // An angle of 0 skips everything, including glUseProgram.
        if(mMoveToAngle != 0) {
            GLES20.glUseProgram(mProgram);

            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(
                    mPositionHandle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false,
                    mVertexStride, mVertexBuffer);

            mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
            // The colour is uploaded on every draw, so changes to the color array take effect on
            // the next call.
            GLES20.glUniform4fv(mColorHandle, 1, color, 0);

            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
            GLMeterRenderer.checkGlError("glGetUniformLocation");

            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
            GLMeterRenderer.checkGlError("glUniformMatrix4fv");

            // Count = round(mMoveToAngle/360 × 2160) = 6·mMoveToAngle indices; 90 gives 540, the
            // first quarter of the ring. Nothing catches exceptions here.
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, Math.round(((float) mMoveToAngle / (float) END_ANGLE) * (float) mDrawOrder.length),
                    GLES20.GL_UNSIGNED_SHORT, mDrawListBuffer);

            GLES20.glDisableVertexAttribArray(mPositionHandle);
        }
    }

    public int getMoveToAngle() {
        return mMoveToAngle;
    }

    /**
     * Stored as given; draw reads it on its next call.
     */
    public void setMoveToAngle(int mMoveToAngle) {
        this.mMoveToAngle = mMoveToAngle;
    }
}
