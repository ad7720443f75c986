/*
 * A callback that receives the result of a CPU score run as one JSON string when it finishes.
 */
package com.meldelix.basic.interfaces;

public interface BaiscSDKCPUScoreListener {
    /** json: {"times": n, "avgCostMS": ms} */
    void finish(String json);
}
