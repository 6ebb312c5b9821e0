package com.telrorix.shield.downloads.entity;

/**
 * The value an operation of the download provider emits when it succeeded.
 */
public class Ok {
}
