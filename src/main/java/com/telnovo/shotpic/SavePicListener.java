/*
 * A callback that gets the outcome of a pick-crop-save as a status code and a file path.
 */
package com.telnovo.shotpic;

public interface SavePicListener {
    /** code 0: saved at path; -1: cancelled or not saved */
    void status(int code, String path);
}
