// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): state of a session.
package com.arthenica.ffmpegkit;

public enum SessionState { CREATED, RUNNING, FAILED, COMPLETED }
