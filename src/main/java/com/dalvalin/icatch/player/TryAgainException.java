package com.dalvalin.icatch.player;

/** No frame is ready yet. */
public class TryAgainException extends Exception {
}
