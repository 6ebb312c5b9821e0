/*
 * Single-method callback that receives one asset record and may fail with a DiceShieldError.
 */
package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DiceShieldError;

@FunctionalInterface
interface AssetConsumer {
  void accept(AssetData data) throws DiceShieldError;
}
