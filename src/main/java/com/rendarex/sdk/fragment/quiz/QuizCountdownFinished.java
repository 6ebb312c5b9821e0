/*
 * Declares a single no-argument callback, onFinished, and extends Serializable so that
 * implementations can be serialized.
 */
package com.rendarex.sdk.fragment.quiz;

import java.io.Serializable;

public interface QuizCountdownFinished extends Serializable {
    void onFinished();
}
