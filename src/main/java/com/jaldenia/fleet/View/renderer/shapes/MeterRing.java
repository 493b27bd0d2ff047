/*
 * Builds and draws a flat arc in OpenGL ES 2.0 out of one-degree trapezoids, each coloured from a
 * seven-stop gradient. The constructor calls generateRing to fill the static vertex, index and
 * colour arrays, copies them into direct native-order buffers, and links a shader program that
 * passes each vertex's colour through to the fragment. draw binds those buffers and renders only
 * the leading part of the index list that matches the value given to setMoveToAngle, so the arc
 * grows from its start as that value rises. Because the arrays are static, each construction
 * rebuilds them for the whole class.
 */
package com.jaldenia.fleet.View.renderer.shapes;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.jaldenia.fleet.View.renderer.GLMeterRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class MeterRing {
    static final float METER_RING_CENTER_X = 0.0f;
    static final float METER_RING_CENTER_Y = 0.0f;
    /**
     * The band between these radii (0.305 wide) is in the same units as the vertices before the
     * MVP matrix is applied.
     */
    static final float METER_RING_INNER_RADIUS = 0.49f;
    static final float METER_RING_OUTER_RADIUS = 0.795f;
    /*
     * Angle from right horizontal line that will be the start of the circle drawing
     */
    static final int METER_RING_START_ANGLE_OFFSET = 30;
    /*
     * Angle from zero that we draw the circle from
     */
    static final int METER_RING_START_ANGLE = 0;
    /**
     * Used both as the segment count passed to generateRing and as the divisor in draw, so 300
     * one-degree segments cover the full arc.
     */
    static final int METER_RING_END_ANGLE = 300;
    /**
     * Stops in segment degrees, ascending, one per colour below; each adjacent pair bounds a band
     * whose colour is blended from the colour at the same index toward the next one.
     */
    static final int METER_RING_GRADIENT_DEGREE_SCALE[] = {0, 60, 105, 150, 195, 240, METER_RING_END_ANGLE};
    static final int METER_RING_GRADIENT_COLORS[] = {
            Color.parseColor("#0D609E"),
            Color.parseColor("#4BBCC5"),
            Color.parseColor("#43AB35"),
            Color.parseColor("#F0B233"),
            Color.parseColor("#ED6C21"),
            Color.parseColor("#E63611"),
            Color.parseColor("#E40D2B")
    };

    /**
     * Floats per vertex and per colour; the byte strides below are these times 4.
     */
    static final int COORDS_PER_VERTEX = 3;
    static final int COORDS_PER_COLOR = 4;
    /**
     * Shared by every instance and replaced on each generateRing call; the buffers built in the
     * constructor hold copies taken at that moment.
     */
    private static float mVertices[];
    private static short mDrawOrder[];
    private static float mColors[];

    /**
     * vColor is copied to the varying wColor so each vertex colour reaches the fragment shader;
     * the names vPosition, vColor and uMVPMatrix must match the lookups in draw.
     */
    private final String mVertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
                    "varying vec4 wColor;" +
                    "attribute vec4 vPosition, vColor;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "  wColor = vColor; }";

    private final String mFragmentShaderCode =
            "precision mediump float;" +
                    "varying lowp vec4 wColor; " +
                    "void main() {" +
                    "  gl_FragColor = wColor;}";

    private final FloatBuffer mVertexBuffer;
    private ShortBuffer mDrawListBuffer;
    private final FloatBuffer mColorBuffer;

    private final int mProgram;

    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    private final int mVertexStride = COORDS_PER_VERTEX * 4;
    private final int mColorStride = COORDS_PER_COLOR * 4;


    private Context mCtx;

    /**
     * Number of one-degree segments draw renders: 0 draws nothing, 300 draws the whole arc;
     * nothing here clamps it.
     */
    private int mMoveToAngle = 0;

    public MeterRing(Context ctx) {
        mCtx = ctx;

        Arrays.toString(mDrawOrder);
        // Must run before the allocations below, which take their sizes from the arrays it
        // creates.
        generateRing(METER_RING_CENTER_X, METER_RING_CENTER_Y, METER_RING_INNER_RADIUS, METER_RING_OUTER_RADIUS, METER_RING_START_ANGLE, METER_RING_END_ANGLE);
        // GL reads this client memory directly, so the buffer is direct and in native byte order
        // at 4 bytes per float; position(0) rewinds it after put so reading starts at the first
        // vertex.
        ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());

        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(mVertices);
        mVertexBuffer.position(0);

        // Two bytes per short index.
        ByteBuffer dlb = ByteBuffer.allocateDirect(mDrawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());

        mDrawListBuffer = dlb.asShortBuffer();
        mDrawListBuffer.put(mDrawOrder);
        mDrawListBuffer.position(0);

        ByteBuffer bb2 = ByteBuffer.allocateDirect(mColors.length * 4);
        bb2.order(ByteOrder.nativeOrder());

        mColorBuffer = bb2.asFloatBuffer();
        mColorBuffer.put(mColors);
        mColorBuffer.position(0);

        int vertexShader = GLMeterRenderer.loadShader(GLES20.GL_VERTEX_SHADER, mVertexShaderCode);
        int fragmentShader = GLMeterRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShaderCode);

        // Needs a current GL context on the calling thread; the linked program is reused by every
        // draw.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
    }


    /**
     * For each segment a from 0 to endAngle-1 it writes four vertices: inner and outer at angle
     * a+30, then outer and inner at a+31. x = cx + r·sin θ and y = cy − r·cos θ, so θ = 0 lies
     * straight below the centre and θ = 90 to its right. For a = 0, θ = 30: inner x = 0.49·0.5 =
     * 0.245, y = −0.49·0.866 ≈ −0.424.
     */
    public static void generateRing(float centerX, float centerY, float innerRadius, float outerRadius, int startAngle, int endAngle) {
        //Below are the vertices for the 2D coordinate system
        // In a counter clockwise order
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
        // Segment a owns indices 4a to 4a+3; they fit in a short while 4·endAngle ≤ 32768, and 300
        // segments reach at most 1199.
        mDrawOrder = new short[endAngle * 6]; // number of angles * triangles per angle * indices per triangle
        mColors = new float[endAngle * 16]; //angles * vertices per angle * rgb + alpha

        for (int a = 0, i = 0, j = 0; a < endAngle; a++, i += 4, j += 6) {
            //using two triangles to form the trapezoid
            //1st triangle
            mDrawOrder[j] = (short) (i);
            // The two triangles split the quad (inner a, outer a, outer a+1, inner a+1) along the
            // diagonal from inner a to outer a+1.
            mDrawOrder[j + 1] = (short) (i + 1);
            mDrawOrder[j + 2] = (short) (i + 2);

            //2nd triangle
            mDrawOrder[j + 3] = (short) (i);
            mDrawOrder[j + 4] = (short) (i + 2);
            mDrawOrder[j + 5] = (short) (i + 3);
        }

        //triangle of draw order = [0,1,2,0,2,3,4,5,6,4,6,7,8,9,10,8,10,11]

        for (int a = 0, k = 0, l = 0; a < endAngle; a++, k += 12, l += 16) {
            //determine what gradient color to be used

            for (int clrCtr = 0, clrIndx = l; clrCtr < 4; clrCtr++, clrIndx += 4) {
                // All four vertices of a segment get the same colour. The search runs from the
                // second-to-last stop down, so i+1 stays in range, and picks the highest stop not
                // above a; the first stop is 0, so a match is always found.
                for (int i = METER_RING_GRADIENT_DEGREE_SCALE.length - 2; i >= 0; i--) {
                    if (a >= METER_RING_GRADIENT_DEGREE_SCALE[i]) {
                        // Linear blend: for a = 80, i = 1 and t = (80−60)/(105−60) ≈ 0.44, so the
                        // channel is c1 + 0.44·(c2 − c1), then divided by 255 into 0..1.
                        mColors[clrIndx] = (float) ((Color.red(METER_RING_GRADIENT_COLORS[i]) + ((float) (a - METER_RING_GRADIENT_DEGREE_SCALE[i]) / (float) (METER_RING_GRADIENT_DEGREE_SCALE[i + 1] - METER_RING_GRADIENT_DEGREE_SCALE[i])) * (Color.red(METER_RING_GRADIENT_COLORS[i + 1]) - Color.red(METER_RING_GRADIENT_COLORS[i]))) / 255.0);
                        mColors[clrIndx + 1] = (float) ((Color.green(METER_RING_GRADIENT_COLORS[i]) + ((float) (a - METER_RING_GRADIENT_DEGREE_SCALE[i]) / (float) (METER_RING_GRADIENT_DEGREE_SCALE[i + 1] - METER_RING_GRADIENT_DEGREE_SCALE[i])) * (Color.green(METER_RING_GRADIENT_COLORS[i + 1]) - Color.green(METER_RING_GRADIENT_COLORS[i]))) / 255.0);
                        mColors[clrIndx + 2] = (float) ((Color.blue(METER_RING_GRADIENT_COLORS[i]) + ((float) (a - METER_RING_GRADIENT_DEGREE_SCALE[i]) / (float) (METER_RING_GRADIENT_DEGREE_SCALE[i + 1] - METER_RING_GRADIENT_DEGREE_SCALE[i])) * (Color.blue(METER_RING_GRADIENT_COLORS[i + 1]) - Color.blue(METER_RING_GRADIENT_COLORS[i]))) / 255.0);
                        break;
                    }
                }

                // Fixed alpha for every vertex.
                mColors[clrIndx + 3] = 0.8f;
            }

            //Calculate vertex positions
            if ((a + 1) == 360) {
                //Draw last vertical line against the circle's origin
                //For the purpose of closing the drawn shape
                mVertices[k + 6] = mVertices[3];
                // Reached only when a segment hits 359, so only when endAngle is at least 360; the
                // far edge then reuses segment 0's outer and inner points so the ring closes with
                // no seam.
                mVertices[k + 7] = mVertices[4];
                mVertices[k + 8] = 0.0f;

                mVertices[k + 9] = mVertices[0];
                mVertices[k + 10] = mVertices[1];
                mVertices[k + 11] = 0.0f;
            }

            // (a/360)·360 is a up to float rounding, so θ = a + 30 degrees.
            mVertices[k] = (float) (centerX + innerRadius * Math.sin(Math.toRadians(((((float) a / (float) 360) * (float) 360) + METER_RING_START_ANGLE_OFFSET))));
            mVertices[k + 1] = (float) (centerY - innerRadius * Math.cos(Math.toRadians(((((float) a / (float) 360) * (float) 360) + METER_RING_START_ANGLE_OFFSET))));
            mVertices[k + 2] = 0.0f;

            mVertices[k + 3] = (float) (centerX + outerRadius * Math.sin(Math.toRadians(((((float) a / (float) 360) * (float) 360) + METER_RING_START_ANGLE_OFFSET))));
            mVertices[k + 4] = (float) (centerY - outerRadius * Math.cos(Math.toRadians(((((float) a / (float) 360) * (float) 360) + METER_RING_START_ANGLE_OFFSET))));
            mVertices[k + 5] = 0.0f;

            // The far edge at a+1 is computed with the same formula as the next segment's near
            // edge, so neighbouring trapezoids meet without a gap.
            if ((a + 1) != 360) {
                mVertices[k + 6] = (float) (centerX + outerRadius * Math.sin(Math.toRadians(((((a + 1.0) / 360) * 360.0) + METER_RING_START_ANGLE_OFFSET))));
                mVertices[k + 7] = (float) (centerY - outerRadius * Math.cos(Math.toRadians(((((a + 1.0) / 360) * 360.0) + METER_RING_START_ANGLE_OFFSET))));
                mVertices[k + 8] = 0.0f;

                mVertices[k + 9] = (float) (centerX + innerRadius * Math.sin(Math.toRadians(((((a + 1.0) / 360) * 360.0) + METER_RING_START_ANGLE_OFFSET))));
                mVertices[k + 10] = (float) (centerY - innerRadius * Math.cos(Math.toRadians(((((a + 1.0) / 360) * 360.0) + METER_RING_START_ANGLE_OFFSET))));
                mVertices[k + 11] = 0.0f;
            }
        }
    }

    /**
     * Looks up locations and binds the position, colour and matrix inputs on every call, then
     * draws the leading part of the index buffer.
     */
    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(mProgram);

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(
                mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                mVertexStride, mVertexBuffer);

        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        GLES20.glEnableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttribPointer(
                mColorHandle, COORDS_PER_COLOR,
                GLES20.GL_FLOAT, false,
                mColorStride, mColorBuffer);

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        GLMeterRenderer.checkGlError("glGetUniformLocation");

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLMeterRenderer.checkGlError("glUniformMatrix4fv");

        try {
            // Count = round(mMoveToAngle/300 × 1800) = 6·mMoveToAngle indices, i.e. that many
            // whole segments from the start; 150 gives 900 indices, the first 150 degrees. Any
            // exception from this call is discarded, so the disable below still runs.
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, Math.round(((float) mMoveToAngle / (float) METER_RING_END_ANGLE) * (float) mDrawOrder.length),
                    GLES20.GL_UNSIGNED_SHORT, mDrawListBuffer);
        } catch (Exception e) {
        }

        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    public int getMoveToAngle() {
        return mMoveToAngle;
    }

    /**
     * Stored as given and used on the next draw.
     */
    public void setMoveToAngle(int mMoveToAngle) {
        this.mMoveToAngle = mMoveToAngle;
    }
}
