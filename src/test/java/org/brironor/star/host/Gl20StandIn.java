package org.brironor.star.host;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * The host's GPU and GL thread: a GL20 that draws nothing and reports shaders and programs as built,
 * and frames rendered as the device's GL thread would.
 */
public final class Gl20StandIn {
    private Gl20StandIn() {
    }

    public static void install() {
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 1;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.graphics.getGL20();
    }

    /** Renders frames of 0.1 s each, running what they post to the main looper. */
    public static void frames(ApplicationListener game, int count) {
        try {
            Field delta = Gdx.graphics.getClass().getDeclaredField("deltaTime");
            delta.setAccessible(true);
            delta.setFloat(Gdx.graphics, 0.1f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < count; i++) {
            game.render();
            ShadowLooper.idleMainLooper();
        }
    }
}
