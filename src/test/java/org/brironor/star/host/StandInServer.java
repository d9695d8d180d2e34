package org.brironor.star.host;

import java.io.File;

import taskserver.TaskServer;

/**
 * Starts the game's server stand-in (stubs/taskserver) on 127.0.0.1:80 and :443, where build/hosts
 * points the app's server names. Each Robolectric sandbox loads its own copy of the server class, so
 * the running instance is kept in the system properties and stopped there, whichever sandbox made it.
 */
public final class StandInServer {
    private static final String KEY = "taskserver.instance";

    private StandInServer() {
    }

    /** Stops any running stand-in and starts a new one, with no users, coins or records. */
    public static TaskServer fresh() {
        stop();
        try {
            TaskServer server = TaskServer.start(80, 443, new File(TaskServer.KEY_FILE));
            System.getProperties().put(KEY, server);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("the server stand-in could not start", e);
        }
    }

    /** Stops the running stand-in, if any: the app's requests then find no server. */
    public static void stop() {
        Object running = System.getProperties().remove(KEY);
        if (running != null) {
            try {
                running.getClass().getMethod("stop").invoke(running);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
