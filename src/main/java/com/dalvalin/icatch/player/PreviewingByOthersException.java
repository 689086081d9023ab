package com.dalvalin.icatch.player;

/** The camera's stream is already taken by another viewer. */
public class PreviewingByOthersException extends Exception {
}
