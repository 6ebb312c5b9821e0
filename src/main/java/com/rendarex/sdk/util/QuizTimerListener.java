/*
 * Single callback that receives a timer's seconds value so a view can refresh.
 */
package com.rendarex.sdk.util;

public interface QuizTimerListener {

    void updateView(int timerSeconds);
}
