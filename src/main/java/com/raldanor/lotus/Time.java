/*
 * Measures the time between successive Update calls, for use as a frame delta.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.utils.Tools;

public class Time {
    private float deltaTime = 0;
    private long last_time = System.nanoTime();

    private boolean clampTime = false;
    private boolean calcDeltaTime = true;

    public void Update() {
        if (calcDeltaTime) {
            long time = System.nanoTime();
            // Dividing nanoseconds by 1000000 gives whole milliseconds and drops the fraction.
            // When enabled, the clamp keeps the result between 0 and 60.
            deltaTime = (int) ((time - last_time) / 1000000);
            last_time = time;

            if (clampTime) {
                deltaTime = Tools.ClampVar(deltaTime, 0, 60);
            }
        }
    }

    public float DeltaTime() {
        return deltaTime;
    }
}
