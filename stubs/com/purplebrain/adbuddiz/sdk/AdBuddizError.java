package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for AdBuddiz's error type; the stand-in never fails.
 */
public enum AdBuddizError {
}
