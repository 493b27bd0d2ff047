/*
 * Builds and draws a partial ring with OpenGL ES 2.0, as a band of one-degree quads shaded from a
 * dark to a light blue along its sweep. The constructor calls generateRing to fill the shared
 * static vertex, color and index arrays, copies them into native-order direct buffers and links a
 * pass-through shader program. draw then renders only as many indices as the current sweep angle
 * covers, so setMoveToAngle sets how far the ring is filled, and 0 draws nothing. The constructor
 * and draw both make GL calls, so both need a current GL context.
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

public class StartButtonRing {

    /**
     * Transforms each position by uMVPMatrix and passes the per-vertex color to the fragment stage
     * through wColor, which is interpolated across each triangle.
     */
    private final String mVertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
                            "varying vec4 wColor;" +
                            "attribute vec4 vPosition, vColor;" +
                            "void main() {" +
                            "  gl_Position = uMVPMatrix * vPosition;" +
                            "  wColor = vColor; " +
                            "}";

    /**
     * Writes the interpolated color unchanged, so the 0.8 alpha from the color data reaches the
     * output as is.
     */
    private final String mFragmentShaderCode =
            "precision mediump float;" +
                            "varying lowp vec4 wColor; " +
                            "void main() {" +
                            "  gl_FragColor = wColor;" +
                            "}";

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mColorBuffer;
    private ShortBuffer mDrawListBuffer;
    private final int mProgram;
    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    /**
     * Byte distance between consecutive entries: 3 floats of 4 bytes gives 12, and a 4-float color
     * gives 16. Positions and colors live in separate, tightly packed buffers.
     */
    private final int mVertexStride = COORDS_PER_VERTEX * 4;
    private final int mColorStride = COORDS_PER_COLOR * 4;

    // ring parameters
    static final float CENTER_X = 0.0f;
    static final float CENTER_Y = 0.0f;
    /**
     * Radii in model units, so the band is 0.03 thick.
     */
    static final float INNER_RADIUS = 0.41f;
    static final float OUTER_RADIUS = 0.44f;
    static final int START_ANGLE = 0;
    /**
     * END_ANGLE sets the number of one-degree segments and the degree where the gradient reaches
     * its second stop. draw also divides by it to map the sweep onto indices.
     */
    static final int END_ANGLE = 45;
    /**
     * Adding 180 degrees flips both sin and cos, so degree 0 lands at (0, r), the top of the ring.
     * Larger degrees move toward negative x.
     */
    static final int START_ANGLE_OFFSET = 180;                  // offset for draw the ring
    /**
     * Gradient stops in degrees, matched index for index with GRADIENT_COLORS. They must be
     * ascending and the same length as the colors.
     */
    static final int[] GRADIENT_DEGREE_SCALE = {
            START_ANGLE,
            END_ANGLE
    };
    static final int COORDS_PER_VERTEX = 3;
    static final int COORDS_PER_COLOR = 4;

    static int[] GRADIENT_COLORS = {                           // 低 -> 高
            Color.parseColor("#0D609E"),
            Color.parseColor("#99ccf0"),
    };

    /**
     * These are static, so every instance shares them, and each call to generateRing overwrites
     * them.
     */
    private static float[] mVertices; // vertices of Progress Bar
    private static float[] mColors; // color of Progress Bar
    private static short[] mDrawOrder; // draw order of Progress Bar

    /**
     * Current sweep in degrees. The default of 0 means nothing is drawn until it is set.
     */
    private int mMoveToAngle = 0;

    /**
     * Fills mVertices, mColors and mDrawOrder with endAngle segments, one per degree starting at
     * 0. Each segment is a quad of four vertices (inner and outer at the degree, then outer and
     * inner at the next degree) drawn as two triangles.
     */
    public static void generateRing(
            float centerX,
            float centerY,
            float innerRadius,
            float outterRadius,
            int startAngle,
            int endAngle) {

        // one segment per degree, counted from 0 up to endAngle
        int numCount = endAngle;

        // Vertices
        mVertices = new float[numCount * COORDS_PER_VERTEX * 4];

        // Draw order
        mDrawOrder = new short[numCount * 2 * 3];
        // ring_vertex is the first vertex of the current quad and steps by 4 because quads share
        // no vertices. Triangles (v, v+1, v+2) and (v, v+2, v+3) cover the quad; for example,
        // segment 2 uses vertices 8 to 11 and indices 12 to 17.
        int order = 0, ring_vertex = 0;
        for (int i = 0; i < numCount; i ++) {
            mDrawOrder[order++] = (short)ring_vertex;
            mDrawOrder[order++] = (short)(ring_vertex + 1);
            mDrawOrder[order++] = (short)(ring_vertex + 2);
            mDrawOrder[order++] = (short)(ring_vertex);
            mDrawOrder[order++] = (short)(ring_vertex + 2);
            mDrawOrder[order++] = (short)(ring_vertex + 3);

            ring_vertex += 4;
        }

        // Colors
        int vertexPerRing = 4, coord = 0, col = 0;
        // Four RGBA floats per vertex, in the same vertex order as mVertices.
        mColors = new float[numCount * vertexPerRing * COORDS_PER_COLOR];

        for (int degree = 0; degree < numCount; degree ++) {

            // Gradient color depend on progress
            for (int v = 0; v < vertexPerRing; v ++) {
                // Searches downward for the last stop not above degree, then linearly blends each
                // channel between that stop's color and the next one, divided by 255 to get GL's 0
                // to 1 range. With stops {0, 45}, degree 9 gives a blend of 9/45 = 0.2, and degree
                // 44 gives 44/45. All four vertices take their segment's starting degree, so each
                // quad is one flat color.
                for (int i = GRADIENT_DEGREE_SCALE.length - 2; i >= 0; i --) {
                    if (degree >= GRADIENT_DEGREE_SCALE[i]) {

                        // red
                        mColors[col++] = ((float)Color.red(GRADIENT_COLORS[i])
                                + (float)(Color.red(GRADIENT_COLORS[i + 1]) - Color.red(GRADIENT_COLORS[i])) * (((float)degree - (float)GRADIENT_DEGREE_SCALE[i]) / ((float)GRADIENT_DEGREE_SCALE[i + 1] - (float)GRADIENT_DEGREE_SCALE[i])))
                                / 255;

                        // green
                        mColors[col++] = ((float)Color.green(GRADIENT_COLORS[i])
                                + (float)(Color.green(GRADIENT_COLORS[i + 1]) - Color.green(GRADIENT_COLORS[i])) * (((float)degree - (float)GRADIENT_DEGREE_SCALE[i]) / ((float)GRADIENT_DEGREE_SCALE[i + 1] - (float)GRADIENT_DEGREE_SCALE[i])))
                                / 255;

                        // blue
                        mColors[col++] = ((float)Color.blue(GRADIENT_COLORS[i])
                                + (float)(Color.blue(GRADIENT_COLORS[i + 1]) - Color.blue(GRADIENT_COLORS[i])) * (((float)degree - (float)GRADIENT_DEGREE_SCALE[i]) / ((float)GRADIENT_DEGREE_SCALE[i + 1] - (float)GRADIENT_DEGREE_SCALE[i])))
                                / 255;

                        // alpha
                        mColors[col++] = 0.8f;

                        // Stops at the first matching stop; lower stops would otherwise write
                        // extra colors and push col out of step with the vertices.
                        break;
                    }
                }
            }

            // SQUARE
            // Note: Vertices must calculated in counterclockwise for OpenGL
            mVertices[coord++] = (float) (centerX + innerRadius * Math.sin(Math.toRadians(degree / 360.0f * 360.0f + START_ANGLE_OFFSET)));
            // degree / 360 * 360 equals degree. For example, degree 0 with inner radius 0.41 gives
            // x ≈ 0 and y = 0 - 0.41 * cos(180°) = 0.41.
            mVertices[coord++] = (float) (centerY - innerRadius * Math.cos(Math.toRadians(degree / 360.0f * 360.0f + START_ANGLE_OFFSET)));
            mVertices[coord++] = 0;

            mVertices[coord++] = (float) (centerX + outterRadius * Math.sin(Math.toRadians(degree / 360.0f * 360.0f + START_ANGLE_OFFSET)));
            mVertices[coord++] = (float) (centerY - outterRadius * Math.cos(Math.toRadians(degree / 360.0f * 360.0f + START_ANGLE_OFFSET)));
            mVertices[coord++] = 0;

            if (degree + 1 == 360) {
                // last section
                mVertices[coord++] = mVertices[3];
                mVertices[coord++] = mVertices[4];
                mVertices[coord++] = 0;

                mVertices[coord++] = mVertices[0];
                mVertices[coord++] = mVertices[1];
                mVertices[coord++] = 0;

            } else {
                // These two vertices use degree + 1, so each quad's far edge coincides with the
                // next quad's near edge.
                mVertices[coord++] = (float) (centerX + outterRadius * Math.sin(Math.toRadians((degree + 1.0) / 360.0f * 360.0 + START_ANGLE_OFFSET)));
                mVertices[coord++] = (float) (centerY - outterRadius * Math.cos(Math.toRadians((degree + 1.0) / 360.0f * 360.0 + START_ANGLE_OFFSET)));
                mVertices[coord++] = 0;

                mVertices[coord++] = (float) (centerX + innerRadius * Math.sin(Math.toRadians((degree + 1.0) / 360.0f * 360.0 + START_ANGLE_OFFSET)));
                mVertices[coord++] = (float) (centerY - innerRadius * Math.cos(Math.toRadians((degree + 1.0) / 360.0f * 360.0 + START_ANGLE_OFFSET)));
                mVertices[coord++] = 0;
            }
        }
    }

    private Context mCtx;

    public StartButtonRing (Context context) {

        mCtx = context;

        Arrays.toString(mDrawOrder);

        // generate data ring
        generateRing(
                CENTER_X,
                CENTER_Y,
                INNER_RADIUS,
                OUTER_RADIUS,
                START_ANGLE,
                END_ANGLE);

        // vertices
        ByteBuffer gridBuffer = ByteBuffer.allocateDirect(mVertices.length * 4);
        // GL reads the raw bytes, so the buffer needs native byte order. Sizes are 4 bytes per
        // float here and 2 bytes per short below.
        gridBuffer.order(ByteOrder.nativeOrder());

        mVertexBuffer = gridBuffer.asFloatBuffer();
        mVertexBuffer.put(mVertices);
        // put advanced the position, so it is reset to 0 for GL to read from the start.
        mVertexBuffer.position(0);

        // draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(mDrawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        mDrawListBuffer = dlb.asShortBuffer();
        mDrawListBuffer.put(mDrawOrder);
        mDrawListBuffer.position(0);

        // color buffer
        ByteBuffer cb = ByteBuffer.allocateDirect(mColors.length * 4);
        cb.order(ByteOrder.nativeOrder());
        mColorBuffer = cb.asFloatBuffer();
        mColorBuffer.put(mColors);
        mColorBuffer.position(0);

        // prepare shaders and OpenGL program
        int vertexShader = GLMeterRenderer.loadShader(GLES20.GL_VERTEX_SHADER, mVertexShaderCode);
        int fragmentShader = GLMeterRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShaderCode);

        // Shaders are compiled through GLMeterRenderer.loadShader. The program is linked once and
        // reused on every draw.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
    }

    public void draw(
            float[] mvpMatrix) {

        // A zero sweep skips all GL work.
        if (mMoveToAngle == 0) {
            return;
        }

        GLES20.glUseProgram(mProgram);

        // get reference to vertex shader's vPosition member
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(
                mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                mVertexStride, mVertexBuffer);

        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        GLES20.glEnableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttribPointer(
                mColorHandle,
                COORDS_PER_COLOR,
                GLES20.GL_FLOAT, false,
                mColorStride,
                mColorBuffer);

        // get handle to shape's transformation matrix
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        GLMeterRenderer.checkGlError("glGetUniformLocation");

        // apply the projection and view transformation
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLMeterRenderer.checkGlError("glUniformMatrix4fv");

        // draw the ring
        int numToDroms = Math.round(((float) mMoveToAngle / END_ANGLE) * mDrawOrder.length);
        // Each degree owns 6 indices, so the count above takes moveToAngle / END_ANGLE of the 270
        // indices. For example, 30 gives round(30 / 45 * 270) = 180 indices, which is 60 triangles
        // or the first 30 segments. The float cast keeps 30 / 45 from truncating to 0.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES,
                numToDroms,
                GLES20.GL_UNSIGNED_SHORT,
                mDrawListBuffer);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    public int getMoveToAngle() {
        return mMoveToAngle;
    }

    public void setMoveToAngle(int moveToAngle) {
        // Sets the sweep used by the next draw; 0 hides the ring.
        mMoveToAngle = moveToAngle;
    }
}
