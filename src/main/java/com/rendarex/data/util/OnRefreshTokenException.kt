package com.rendarex.data.util

/**
 * The stored refresh token was refused; the user has been signed out.
 */
class OnRefreshTokenException : RuntimeException("The refresh token is no longer valid")
