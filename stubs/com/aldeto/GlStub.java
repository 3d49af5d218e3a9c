package com.aldeto;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0 renderer (the renderer itself is not rebuilt): it takes
 * every GL10 call and draws nothing. It hands out fresh texture ids, answers GL_MAX_TEXTURE_SIZE
 * with 2048 and glGetError with 0 (or a code a run sets), and counts the quads drawn per frame and
 * the textures alive.
 */
public final class GlStub {
    private int nextTexture = 1;
    private int quads;
    /** Quads drawn in the last finished frame. */
    public volatile int lastQuads;
    /** Textures generated and not yet deleted. */
    public volatile int textures;
    /** Answered once by the next glGetError, then 0 again. */
    public volatile int error;
    /** Makes the next GL call throw, as a failing driver would. */
    public volatile boolean fail;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> call(method.getName(), args));

    /** Ends a frame: the quads counted so far become lastQuads. */
    public void endFrame() {
        lastQuads = quads;
        quads = 0;
    }

    private Object call(String name, Object[] args) {
        if (fail) {
            fail = false;
            throw new IllegalStateException("GL stand-in: forced failure in " + name);
        }
        switch (name) {
            case "glGenTextures":
                int n = (Integer) args[0];
                for (int i = 0; i < n; i++) {
                    if (args[1] instanceof int[]) {
                        ((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
                    } else {
                        ((IntBuffer) args[1]).put(nextTexture++);
                    }
                }
                textures += n;
                return null;
            case "glDeleteTextures":
                // Real glDeleteTextures ignores zero and names that are not textures; this stub
                // subtracts n whatever the ids are.
                textures -= (Integer) args[0];
                return null;
            case "glGetIntegerv":
                // A real driver reports its own limit; this stub always answers 2048 and writes
                // nothing for other queries.
                if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                    if (args[1] instanceof int[]) {
                        ((int[]) args[1])[(Integer) args[2]] = 2048;
                    } else {
                        ((IntBuffer) args[1]).put(0, 2048);
                    }
                }
                return null;
            case "glGetError":
                int code = error;
                error = 0;
                return code;
            case "glDrawElements":
            case "glDrawArrays":
                quads += (Integer) args[name.equals("glDrawArrays") ? 2 : 1] / 6;
                return null;
            default:
                return null;
        }
    }
}
