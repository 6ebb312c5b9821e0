/*
 * Callback with no arguments or result that may fail with a DiceShieldError.
 */
package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.DiceShieldError;

@FunctionalInterface
interface ThrowingAction {
  void run() throws DiceShieldError;
}
