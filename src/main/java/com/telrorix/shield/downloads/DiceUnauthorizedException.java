/*
 * Subclasses IOException, so code that catches IOException also catches it; it carries only a
 * message.
 */
package com.telrorix.shield.downloads;

import java.io.IOException;

/**
 * The backend answered 401: the auth token has expired.
 */
class DiceUnauthorizedException extends IOException {
  DiceUnauthorizedException(String message) {
    super(message);
  }
}
