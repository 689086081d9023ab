/*
 * Runs FFmpeg and FFprobe commands asynchronously for video work: grabbing a frame, trimming and
 * merging a video with an extra audio track and watermark overlays, probing resolution, frame
 * rate, codecs and duration, and adding a silent audio track. Each method builds a command string,
 * starts a session with executeAsync, registers it with add, and the session's completion callback
 * calls remove, which drops the session from the shared list and cancels it. Results reach the
 * caller only through the passed listener or callback. getFrame, compoundVideo and getDuration
 * deliver on the UI thread through ThreadUtils; the other probes call back on the FFmpegKit
 * callback thread. cancelAll stops every session still registered.
 */
package com.tang.main.utils.rxffmpeg

import android.media.MediaCodecList
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.FFprobeSession
import com.arthenica.ffmpegkit.Level
import com.arthenica.ffmpegkit.ReturnCode
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.main.utils.DrawMapUtils
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import java.io.File

class FFmpegKitUtils {
    /**
     * Log tag used by most methods here; some calls log under literal tags instead.
     */
    val TAG = "FFmpegKitUtils"

    //session集合 全局变量，用完了记得 清理 防止 泄露
    private val sessionList = mutableListOf<Any>()

    /**
     * Called right after executeAsync returns, so a session stays listed until its own completion
     * callback calls remove or cancelAll clears it.
     */
    @Synchronized
    fun add(session: Any) {
        sessionList.add(session)
    }

    /**
     * Removal from the list happens before the cancel call, so the list is updated even if cancel
     * throws; any exception is only logged.
     */
    @Synchronized
    fun remove(session: Any) {
        sessionList.remove(session)
        try {
            when (session) {
                is FFmpegSession -> {
                    session.cancel()
                }

                is FFprobeSession -> {
                    session.cancel()
                }

                else -> {
                    LogUtil.w("FFmpegSessionManager", "Unknown session type: $session")
                }
            }
        } catch (e: Exception) {
            LogUtil.w("FFmpegSessionManager", "Error closing session: $e")
        }
    }

    /**
     * Cancels every listed session and empties the list. If a cancelled session's completion
     * callback later calls remove, the list no longer holds it, so only the cancel call repeats.
     */
    @Synchronized
    fun cancelAll() {
        sessionList.forEach { session ->
            when (session) {
                is FFmpegSession -> {
                    session.cancel()
                }

                is FFprobeSession -> {
                    session.cancel()
                }

                else -> {
                    LogUtil.w("FFmpegSessionManager", "Unknown session type: $session")
                }
            }
        }
        // Clearing after the loop avoids modifying the list while forEach iterates it.
        sessionList.clear()
    }

    /**
     * FFmpegKit 只输出错误级别日志
     */
    fun initLog() {
        // The log level is global to FFmpegKit, so it affects every session started afterwards,
        // not just those from this class.
        FFmpegKitConfig.setLogLevel(Level.AV_LOG_ERROR)
    }


    /**
     * Only logs whether the encoder list contains hevc_mediacodec; nothing is returned or stored,
     * so callers cannot act on the result.
     */
    fun checkHevcMediaCodecSupport() {
        val session = FFmpegKit.executeAsync("-encoders") { session ->
            val returnCode = session.returnCode
            val output = session.output
            if (ReturnCode.isSuccess(returnCode)) {
                // A plain case-insensitive substring test on the whole encoder listing printed by
                // "-encoders".
                if (output.contains("hevc_mediacodec", ignoreCase = true)) {
                    LogUtil.d("FFmpegSupport", "支持 hevc_mediacodec 编码器")
                } else {
                    LogUtil.d("FFmpegSupport", "不支持 hevc_mediacodec 编码器")
                }
            } else {
                LogUtil.e("FFmpegSupport", "执行 FFmpeg 命令失败: ${session.failStackTrace}")
            }
            //移除当前任务
            remove(session)
        }
        //记录任务
        add(session)

    }

    //获取某一帧
    fun getFrame(
        isForever: Boolean,
        videoPath: String?,
        time: String,
        listener: (
            flag: Int?,//状态
            reason: String?,//原因
            progress: Int?,//进度
            statisticsSize: Long?,//进度Size
            path: String?//文件
        ) -> Unit

    ): FFmpegSession? {
        // Returns null when videoPath is null or empty, or when building or starting the command
        // throws; otherwise it returns the running session so the caller can cancel it.
        try {
            if (!videoPath.isNullOrEmpty()) {
                // The argument passed to FileUtils.getThumbnailFile depends on isForever; a null
                // result leaves an empty directory, so the frame path becomes just
                // "/<millis>.jpg".
                var framePath = if (isForever) FileUtils.getThumbnailFile(2)
                    ?.path.orEmpty() else FileUtils.getThumbnailFile(0)?.path.orEmpty()
                // A millisecond timestamp names the file, so two grabs in the same millisecond
                // into the same directory would share a path.
                framePath += "/${System.currentTimeMillis()}.jpg"
                // The extension check is a case-insensitive substring match, so any extension
                // containing "ts" takes the keyframe branch, where the select filter keeps only
                // I-frames and the first one at or after the seek point is written.
                val command = if (FileUtils.getExtensionName(videoPath)
                        .contains("ts", ignoreCase = true)
                ) {
                    "-ss $time -i \"$videoPath\" -vf \"select='eq(pict_type\\,I)'\" -frames:v 1 \"$framePath\""
                } else {
                    "-ss $time -i \"$videoPath\" -frames:v 1 \"$framePath\""
                }
                LogUtil.d(TAG, "getFrame  command = $command")
                // Because -ss comes before -i, the seek happens on the input; the time string is
                // passed through unchanged, so it must already be in a format ffmpeg accepts.
                val session = FFmpegKit.executeAsync(command) { session ->
                    ThreadUtils.runOnUiThread({
                        val returnCode = session.returnCode
                        if (ReturnCode.isSuccess(returnCode)) {
                            // Listener flags used here: 0 means success with the frame path, 3
                            // means cancelled, and 1 means failure with the fail stack trace as
                            // the reason; progress and size are always 0.
                            listener(0, "", 0, 0, framePath)
                            LogUtil.d("FFmpegKit", "获取帧图成功，path:$framePath")
                        } else if (ReturnCode.isCancel(returnCode)) {
                            listener(3, "", 0, 0, "")
                            LogUtil.d("FFmpegKit", "获取帧图被取消")
                        } else {
                            listener(1, session.failStackTrace, 0, 0, "")
                            LogUtil.d(
                                "FFmpegKit", String.format(
                                    "获取帧图失败 Command failed with state %s and rc %s.%s",
                                    session.state,
                                    session.returnCode,
                                    session.failStackTrace
                                )
                            )
                        }
                    })
                    // remove runs on the callback thread right after posting to the UI thread, so
                    // the listener may still be pending when the session is already unregistered.
                    remove(session)
                }
                //记录任务
                add(session)
                return session
            }
        } catch (ex: Exception) {
            LogUtil.e("FFmpegKit 获取帧图失败", ex)
        }
        return null

    }

    /**
     * Reports through the listener with flag 2 for progress, 0 for success, 3 for cancel and 1 for
     * failure, and passes the output path with every flag, including failures. It returns null if
     * building or starting the command throws.
     */
    fun compoundVideo(
        videoCodec: String?,
        virtualFile: File,//输出文件
        inputVideo: String,//视频
        inputAudio: String? = null,//音频
        isMute: Boolean? = null,//混合本地视频与音频 true 消音视频本音
        startTime: Long,//单位毫秒
        endTime: Long,//单位毫秒
        waterList: ArrayList<DrawMapUtils.LocalPng>?,//水印图片
        waterMultiple: Double,//水印大小
        fps:Int?,//视频fps
        listener: (
            flag: Int?,//状态
            reason: String?,//原因
            progress: Int?,//进度
            statisticsSize: Double?,//进度Size
            path: String?//文件
        ) -> Unit
    ): FFmpegSession? {

        // Trimmed length in milliseconds, used as the 100% mark for progress. Zero or negative
        // lengths make progress stay at 0.
        val duration = endTime - startTime

        try {
            val command = getFFmpegCompound(
                videoCodec,
                inputVideo,
                inputAudio,
                isMute,
                startTime,
                endTime,
                virtualFile.path,
                waterList,
                waterMultiple,
                fps
            )

            LogUtil.i("FFmpegKit", "command命令：$command")

            // The three lambdas are the completion, log and statistics callbacks. Log lines go
            // straight to Logcat, while completion and statistics results are posted to the UI
            // thread.
            val session = FFmpegKit.executeAsync(command.toString(), { session ->
                ThreadUtils.runOnUiThread({
                    val output = session.output
                    LogUtil.d("FFmpegOutput", output)
                    val returnCode = session.returnCode
                    if (ReturnCode.isSuccess(returnCode)) {
                        listener(0, null, null, null, virtualFile.path)
                        LogUtil.d("FFmpegKit", "合成视频成功，path:${virtualFile.path}")
                    } else if (ReturnCode.isCancel(returnCode)) {
                        listener(3, null, null, null, virtualFile.path)
                        LogUtil.d("FFmpegKit", "合成视频被取消")
                    } else {
                        listener(1, null, null, null, virtualFile.path)
                        LogUtil.d(
                            "FFmpegKit", String.format(
                                "合成视频失败 Command failed with state %s and rc %s.%s",
                                session.state,
                                session.returnCode,
                                session.failStackTrace
                            )
                        )
                    }
                })
                //移除当前任务
                remove(session)
            }, { log ->
                Log.d("FFmpegKit", "日志输出: ${log.message}")
            }, { statistics ->
                ThreadUtils.runOnUiThread({
                    // statistics.time is the encoded time in milliseconds, so with startTime 2000
                    // and endTime 12000 the duration is 10000, and a time of 2500 gives 25.0,
                    // reported as 25.
                    val progress = if (duration > 0) {
                        statistics.time.toFloat() / duration * 100
                    } else {
                        0.0f
                    }
                    // The raw statistics time is passed as statisticsSize, so that slot carries
                    // milliseconds encoded, not bytes.
                    listener(2, null, progress.toInt(), statistics.time, virtualFile.path)

                    LogUtil.d("FFmpegKit", "合成进度: $progress%")
                })
            })

            // Registered only after executeAsync returns; the caller gets the same session and can
            // cancel it directly.
            add(session)

            return session

        } catch (ex: Exception) {
            LogUtil.e(TAG, ex)
            return null
        }

    }

    /**
     * 拼接合成视频的 FFmpeg 命令：裁剪、混音/消音、水印叠加、编码参数
     */
    private fun getFFmpegCompound(
        videoCodec: String?,
        inputVideo: String,
        inputAudio: String? = null,
        isMute: Boolean? = null,
        startTime: Long,
        endTime: Long,
        output: String,
        waterList: ArrayList<DrawMapUtils.LocalPng>?,//水印图片
        waterMultiple: Double,//水印大小
        fps: Int?,
    ): StringBuilder {

        // 获取 CPU 核心数
        val cpuCores = Runtime.getRuntime().availableProcessors()
        // 设置线程数，通常建议为 CPU 核心数，但不超过 8
        val threadCount = minOf(cpuCores, 8)
        // 转换为与FFmpeg相匹配的时间格式
        val startTimeStr = CoreUtils.longToStrVideoTime(startTime)
        // Both times come from CoreUtils.longToStrVideoTime, so their format depends on that
        // helper. The two values are placed before the first -i and apply to the main video input
        // only.
        val endTimeStr = CoreUtils.longToStrVideoTime(endTime)

        // Input order fixes the stream indexes that the filter graph below depends on: the video
        // is input 0, the extra audio is input 1 when present, and watermark images follow.
        val command = StringBuilder()

        //视频剪切
        command.append("-ss").append(" ").append(startTimeStr).append(" ")
        command.append("-to").append(" ").append(endTimeStr).append(" ")
        // Only the main video path is quoted; the audio and watermark paths are appended bare, so
        // paths with spaces work only for the video.
        command.append("-i").append(" ").append("\"").append(inputVideo).append("\"").append(" ")
        //音频
        if (inputAudio != null) {
            command.append("-i").append(" ").append(inputAudio).append(" ")
        }
        //水印
        if (!waterList.isNullOrEmpty()) {
            // Adds one -i per watermark, in list order, which is the same order the overlay chain
            // uses.
            waterList.forEachIndexed { index, it ->

                //水印
                command.append("-i").append(" ").append("${it.path}").append(" ")
            }
        }

        // Collects the audio and overlay filter chains; it is quoted and appended only when
        // something was added to it.
        var commandFilter = ""

        //音频  主要处理 混声 or 消音
        if (inputAudio != null || !waterList.isNullOrEmpty()) {
            // The filter graph is needed only when there is a second audio input to mix or
            // watermarks to overlay. Otherwise, mute is handled with -an below.
            command.append("-filter_complex").append(" ")
            /**
             * 关于音频
             * aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo 统一音频格式
             * volume=0 音量
             */
            if (inputAudio != null) {
                // Both tracks are converted to 44.1 kHz stereo float so amix can combine them.
                // isMute true sets the video's own track to volume 0. duration=first ends the mix
                // with the video's audio, and the result is labelled [aout].
                commandFilter += "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + (if (isMute == true) "0" else "1") + "[a0];" +
                        "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + "1" + "[a1];" +
                        "[a0][a1]amix=inputs=2:duration=first[aout];"
            } else if (isMute != true) {
                // Without extra audio, and when not muted, the original track is passed through
                // the same format conversion to produce [aout], so the later [aout] mapping still
                // finds audio.
                commandFilter += "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + "1" + "[aout];"
            }

            // 水印逐个叠加，每张水印显示 fps 帧
            if (!waterList.isNullOrEmpty()) {
                // Each overlay takes the previous stage's output, so watermarks stack onto one
                // chain that starts from the raw video.
                var lastOutput = "[0:v]" // 初始输入是视频
                waterList.forEachIndexed { index, it ->
                    val name = "[${if (inputAudio == null) index + 1 else index + 2}:v]" // 模块输入
                    // The label of the last stage, temp(n-1), is what gets mapped as the output
                    // video.
                    val outputName = "[temp${index}]" // 模块输出

                    // 如果不是第一个模块，需要用分号分隔
                    if (index > 0) {
                        // Separates overlay stages; the audio part already ends with its own
                        // semicolon, so the first stage needs none.
                        commandFilter += ";"
                    }

                    //开始帧数(n)
                    val overlayStartFrame =
                        if (index == 0) {
                            0
                        } else {
                            // Each watermark gets its own frame window: with fps 30, index 0
                            // covers frames 0–30, index 1 covers 31–60 and index 2 covers 61–90.
                            // fps must be non-null whenever watermarks are given. With audio
                            // present and two images, the inputs are [2:v] and [3:v].
                            index * fps!! + 1
                        }
                    //结束帧数(n)
                    val overlayEndFrame =
                        (index + 1) * fps!!
                    // 将当前模块叠加到前一个输出
                    commandFilter += "$lastOutput$name" + "overlay=0:" + "0" + ":enable='between(n,${overlayStartFrame},${overlayEndFrame})'" + outputName

                    // The next watermark overlays onto this stage's result rather than the
                    // original [0:v].
                    lastOutput = outputName // 更新last输出为当前模块的输出

                }
            }
            // Can be empty, for example with watermarks absent, extra audio absent and isMute
            // true, yet -filter_complex has already been appended by then.
            if (commandFilter.isNotEmpty()) {
                command.append("\"" + commandFilter + "\"").append(" ")
            }
        }

        //指定视频编码器
        if (!videoCodec.isNullOrEmpty()) {
            // Any non-empty videoCodec selects libx264; the value itself is not used.
            command.append("-c:v").append(" ").append("libx264")
                .append(" ")
        }

        if (!waterList.isNullOrEmpty()) {
            // Once a filter graph is in use, outputs must be mapped explicitly; this selects the
            // final overlay label as the video stream.
            command.append("-map [temp${waterList.size - 1}] ")
        }

        // Checks the finished command text, so audio is mapped exactly when one of the audio
        // chains above produced [aout].
        if (command.toString().contains(
                "[aout]",
                ignoreCase = true
            )
        ) {
            command.append("-map [aout] ")

        }
        //混音时输出双声道，无水印时映射第一个输入的视频流
        if (inputAudio != null) {
            // Forces stereo output when mixing.
            command.append("-ac").append(" ").append("2").append(" ")
            // Without watermarks the graph outputs only audio, so the original video stream 0:v:0
            // must be mapped, or the explicit -map [aout] would leave the output without video.
            if (waterList.isNullOrEmpty()) command.append("-map").append(" ").append("0:v:0").append(" ")
        }
        //消音
        if (inputAudio == null && isMute == true) {
            // -an is used only when muting with no extra audio track; with extra audio, muting is
            // done by volume=0 inside the mix instead.
            command.append("-an").append(" ")
        }

        // Thread count is the CPU core count capped at 8, so a 12-core device uses 8 threads.
        command.append("-threads").append(" ").append(threadCount).append(" ")
        // Fixed quality and speed settings; the output path goes last and is quoted.
        command.append("-crf").append(" ").append("23").append(" ").append("-preset ultrafast").append(" ")
            .append("\"").append(output).append("\"")

        return command
    }

    //获取视频宽高
    fun getVideoResolution(
        filePath: String,
        callback: (Pair<Long, Long>) -> Unit,
    ): FFprobeSession {
        // With csv=p=0 the first video stream prints as "width,height", for example "1920,1080".
        val command =
            "-loglevel quiet -select_streams v:0 -show_entries stream=width,height -of csv=p=0 \"$filePath\""

        // The callback runs on the FFprobe callback thread, not the UI thread, and it is called on
        // failure too.
        val session = FFprobeKit.executeAsync(command) { session ->

            val output = session.output
            LogUtil.d(TAG, "command : $command")
            LogUtil.d(TAG, "output : $output")

            // Only the first output line is parsed; it must split into exactly two numeric parts,
            // or width and height stay null.
            val resolution = output?.lineSequence()?.firstOrNull()?.trim()
            var width: Long? = null
            var height: Long? = null
            if (resolution != null) {
                val resolutionInfo = resolution?.split(",") ?: emptyList()
                if (resolutionInfo.size == 2) {
                    width = resolutionInfo[0].toLongOrNull()
                    height = resolutionInfo[1].toLongOrNull()
                }
            }
            LogUtil.d(TAG, "width : $width" + "height : $height")
            // Any parse failure, including a failed probe with empty output, reports the fixed
            // fallback 1080 by 720.
            callback(
                if (width == null || height == null) Pair(
                    1080L,
                    720L
                ) else Pair(width, height)
            )
            remove(session)

        }

        add(session)

        return session

    }

    /**
     * Always calls back once, with 30 as the fallback when the probe fails or prints nothing
     * usable.
     */
    fun getFps(inputVideo: String, callback: (Int) -> Unit): FFprobeSession {

        val command =
            "-loglevel quiet -select_streams v:0 -show_entries stream=avg_frame_rate -of default=noprint_wrappers=1:nokey=1 \"$inputVideo\""

        // avg_frame_rate is printed as a fraction, such as "30000/1001" or "25/1".
        val session = FFprobeKit.executeAsync(command) { session ->
            val returnCode = session.returnCode
            if (ReturnCode.isSuccess(returnCode)) {
                val output = session.output
                if (output != null) {
                    val fpsOutput = output.trim()

                    // 尝试解析 FPS
                    val fpsList = fpsOutput.split("\n").filter { it.isNotBlank() }
                    if (fpsList.isNotEmpty()) {
                        val fps = fpsList[0].trim()

                        // 处理分数形式的 FPS（如 30000/1001）
                        val fpsValue = if (fps.contains("/")) {
                            // Destructuring takes the first two parts, so "30000/1001" gives
                            // 29.97…, which toInt truncates to 29. A "0/0" rate gives NaN, which
                            // becomes 0.
                            val (numerator, denominator) = fps.split("/")
                            numerator.toDouble() / denominator.toDouble()
                        } else {
                            // A non-numeric value without a slash becomes 0.0, so the callback can
                            // receive 0 rather than the fallback 30.
                            fps.toDoubleOrNull() ?: 0.0
                        }

                        LogUtil.d(TAG, "帧率 (FPS): $fpsValue")
                        // The fractional part is dropped, never rounded up.
                        callback(fpsValue.toInt())
                    } else {
                        LogUtil.e(TAG, "未找到帧率数据")
                        // Fallback when the probe succeeded but printed only blank lines.
                        callback(30)
                    }
                } else {
                    callback(30)
                }
            } else {
                LogUtil.e(TAG, "获取帧率失败: $returnCode")
                callback(30)
            }

            // 移除会话
            remove(session)
        }

        // 将新会话加入列表
        add(session)

        return session
    }

    //对视频格式判断
    fun getVideoAndAudioCodec(inputVideo: String, callback: (String?) -> Unit): FFprobeSession {
        // Runs two probes in sequence: the first reads the codec of the first video stream, and
        // the second, started from its callback, reads the codec of the first audio stream.
        val commandVideo =
            "-loglevel quiet -select_streams v:0 -show_entries stream=codec_name -of default=noprint_wrappers=1:nokey=1 \"$inputVideo\""
        val commandAudio =
            "-loglevel quiet -select_streams a:0 -show_entries stream=codec_name -of default=noprint_wrappers=1:nokey=1 \"$inputVideo\""

        // The returned session covers only the video probe; the chained audio probe is registered
        // separately, so cancelling the returned session does not stop it.
        val session = FFprobeKit.executeAsync(commandVideo) { session ->
            val returnCode = session.returnCode
            val output = session.output?.trim()?.orEmpty() ?: ""

            // On failure the callback receives an empty string and the audio probe never starts.
            if (!ReturnCode.isSuccess(returnCode)) {
                LogUtil.i(TAG, "原视频的视频编码格式获取失败")
                callback("") // 获取失败返回空字符串
                remove(session)
                return@executeAsync
            }

            // Only codecs in validCodecs are reported; anything else, such as an unlisted codec,
            // yields an empty string while the audio probe still runs.
            val videoCodec = if (output.lineSequence().firstOrNull() in validCodecs) {
                output.lineSequence().first()
            } else ""

            remove(session)

            // Started after the video probe's session has been removed, so the two probes never
            // run at the same time.
            val session2 = FFprobeKit.executeAsync(commandAudio) { session ->
                val returnCodeAudio = session.returnCode
                val audioCodec = session.output?.trim()?.orEmpty() ?: ""

                LogUtil.i(
                    TAG,
                    "原视频的视频编码格式：videoCodec: $videoCodec " +
                            "音频编码格式：audioCodec：$audioCodec"
                )

                // Empty output means there is no audio stream, so one is added before the caller
                // is told the codec. The callback then arrives only after the remux finishes.
                if (audioCodec.isEmpty()) {
                    addSilentAudioTrack(inputVideo, videoCodec, callback)
                } else {
                    callback(videoCodec)
                }

                remove(session)
            }

            // Registers the audio probe so cancelAll can stop it.
            add(session2)
        }

        // Registers the video probe; the audio probe's session is added later, from inside this
        // probe's callback.
        add(session)

        return session
    }

    /**
     * Names as printed by ffprobe's codec_name; matching is exact and case-sensitive.
     */
    private val validCodecs = listOf("h264", "hevc", "mpeg4", "vp9", "av1")

    //给没有音频的视频添加静音音轨
    fun addSilentAudioTrack(
        inputVideo: String,
        videoCodec: String?,
        callback: (String?) -> Unit,
    ) {
        // Replaces the input file in place, so any other holder of that path sees the new file
        // after a successful run.
        LogUtil.i(
            TAG, "开始添加静音音轨"
        )
        // For example, "/x/clip.mov" becomes "/x/clip__temp<millis>.mp4"; the temp file is always
        // an mp4 even when the original extension differs.
        val tempOutputVideo = inputVideo.substringBeforeLast('.') + "__temp" + System.currentTimeMillis() + ".mp4"

        // anullsrc generates silent 44.1 kHz stereo, the video stream is copied without
        // re-encoding, and -shortest stops the output when the video ends, since the silent source
        // is endless.
        val session = FFmpegKit.executeAsync(
            "-f lavfi -i anullsrc=r=44100:cl=stereo -i \"$inputVideo\" -c:v copy -c:a aac -shortest -y \"$tempOutputVideo\""
        ) { session ->
            if (ReturnCode.isSuccess(session.returnCode)) {
                LogUtil.i(TAG, "添加静音音轨成功")
                // The original is deleted first and then replaced by the temp file under the
                // original name; the results of delete and renameTo are not checked.
                File(inputVideo).delete()
                File(tempOutputVideo).renameTo(File(inputVideo))
                callback(videoCodec)
            } else {
                LogUtil.e(TAG, "添加静音音轨失败")
                File(tempOutputVideo).delete()
                // On failure the original is left untouched and the partial temp file is removed,
                // yet the same callback runs, so callers cannot tell success from failure.
                callback(videoCodec)
            }
            remove(session)
        }

        add(session)
    }

    //对设备编码格式判断
    fun isHardwareEncoderSupported(mimeType: String): Boolean {
        // Runs synchronously on the calling thread and scans every codec on the device.
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        for (codecInfo in mediaCodecList.codecInfos) {
            if (codecInfo.isEncoder) {
                for (type in codecInfo.supportedTypes) {
                    if (type.equals(mimeType, ignoreCase = true)) {
                        // 检查是否为硬件编码器
                        val codecName = codecInfo.name
                        // Returns true at the first encoder for the MIME type, such as
                        // "video/hevc", whose name does not look like a software codec. Any name
                        // containing "sw" anywhere is treated as software.
                        if (!codecName.contains("software", ignoreCase = true) &&
                            !codecName.contains("sw", ignoreCase = true) &&
                            !codecName.startsWith("OMX.google.", ignoreCase = true) &&
                            !codecName.startsWith("c2.android.", ignoreCase = true)
                        ) {
                            LogUtil.d(TAG, "设备支持硬件加速的编码器: $mimeType")
                            return true
                        }
                    }
                }
            }
        }
        LogUtil.d(TAG, "设备不支持硬件加速的编码器: $mimeType")
        return false
    }


    /**
     * Reports the container duration in milliseconds on the UI thread, and reports 0 for failure,
     * cancellation or unparsable output.
     */
    fun getDuration(
        videoPath: String, listener: (Long) -> Unit
    ) {
        // format=duration prints seconds with a fraction, such as "12.345000".
        val command = String.format(
            "-v error -show_entries format=duration -of default=noprint_wrappers=1:nokey=1 \"%s\"", videoPath
        )
        val session = FFprobeKit.executeAsync(command) { session ->
            ThreadUtils.runOnUiThread({
                // Handle the result
                val returnCode = session.returnCode
                if (ReturnCode.isSuccess(returnCode)) {
                    val output = session.output
                    LogUtil.d("FFmpegKit", "FFprobe output: $output")
                    try {
                        listener((CoreUtils.toDouble(extractNumbers(output)) * 1000).toLong())
                    } catch (ex: Exception) {
                        // Handle parsing error
                        LogUtil.e("FFmpegKit", "Failed to parse duration: ${ex.message}")
                        // Parsing errors are swallowed, so the caller sees 0, the same as a failed
                        // probe.
                        listener(0L)
                    }
                } else if (ReturnCode.isCancel(returnCode)) {
                    LogUtil.e("FFmpegKit", "FFmpegKit任务被取消")
                    listener(0L)
                } else {
                    LogUtil.e(
                        "FFmpegKit", String.format(
                            "FFmpegKit报错 Command failed with state %s and rc %s.%s", session.state, session.returnCode, session.failStackTrace
                        )
                    )
                    listener(0L)
                }
            })
            //移除当前任务
            remove(session)
        }

        //记录任务
        add(session)
    }

    /**
     * Returns the first unsigned decimal number in the text, or an empty string when there is
     * none.
     */
    fun extractNumbers(input: String): String {
        // 正则表达式匹配第一段数字（含小数部分）
        val regex = Regex("\\d+(\\.\\d+)?")
        val matchResult = regex.find(input)
        // Any text before or after the first number is ignored.
        return matchResult?.value ?: ""
    }

}
