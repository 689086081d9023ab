package com.tang.main

import com.tang.core.data_cam.XmlBaseData
import com.tang.core.data_cam.XmlBaseMMCardData
import com.tang.core.data_cam.XmlCmdList
import com.tang.core.data_cam.XmlCommenu
import com.tang.core.data_cam.XmlFileListData
import com.tang.core.data_cam.XmlMenuListData
import com.tang.core.data_cam.XmlSsidData
import com.tang.main.data_cam.XmlMovieUrlData

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface NvtApi {
        /****************************************************************************
         * usage     : interface for camera
         * ****************************************************************************
         * command    : get cammenu.XML
         * G command  :
         *  01 25
         *  02 01 01 02 02 17 20 22 25 28 29 30 31 51 52 512 513 514 515 54 60 519 539 1539 516 20 516
         *  03 01 31 02 31 03 31
         *  04 01 31 02 01 02 64 03 64 04 64
         *             1 1 1
         *  05 01 04 20 31  600 602 604 800 803 1718 1 1000
         *  06 01 21 09 21  637 638 639 640 646 664 667 675 734 731 1
         * P command    :
         * S command    :
         *  01 1 1
         *  02 010 011 120 130 140 150 160 170
         *
         *api --------------------------------------------------
         url = "cammenu.xml"
         *
         */
        @GET
        @Headers("Accept:application/xml")
        fun cammenu_S(@Url param:String):Flowable<XmlCommenu>

        /****************************************************************************
         * 3001 Set Camera Mode
         * ****************************************************************************
         * description : Change Camera Mode
         *
         * value 0 ---> Change to Movie mode.(default(Note!!!!!))
         * value 1 ---> Change to Capture mode.
         * value 2 ---> Change to Playback mode.
         * value 3.... ---> Add  more exter mode.
         * Value 255 --> SPEC setting for Raw
        value 267 --> SPEC setting for YUV
        value 1000 --> SPEC setting for
         *
         * note none"
         *
         */
        @GET("?custom=1&cmd=3001")
        @Headers("Accept:application/xml")
        fun modeChange(@Query("par") value:String):Flowable<XmlBaseData>

        /****************************************************************************
         * 2002 Set Video Resolution
         * ****************************************************************************
         * description : Set video resolution.
         *
         *Note: Need to support (Note!!!)
         *For Multiple REC Group 1
        value (Recording 1):
        FFFF FFFF 00 00 00 0A --> 1920x1080 30P
        FFFF FFFF 00 00 00 09 --> 1920x1080 25P
        FFFF FFFF 00 00 00 06 --> 1920x1080 60P
        FFFF FFFF 00 00 00 02 --> 1920x1080 24P
        FFFF FFFF 00 00 00 03 --> 1280*0720p
        FFFF FFFF 00 00 00 01 --> 640*0400 NTSC
        FFFF FFFF 00 00 00 00 --> 640*0400 PAL
        FFFF FFFF 00 00 00 07 --> 3840x2160 60P
        FFFF FFFF 00 00 00 08 --> 3840x2160 30P
        FFFF FFFF 00 00 00 0B --> 3840x2160 25P
        FFFF FFFF 00 00 00 17 --> 2880*1620 30P
        FFFF FFFF 00 00 00 1B --> 2880*1620 25P
         *
         *
         */
        @GET("?custom=1&cmd=2002")
        @Headers("Accept:application/xml")
        fun setResolution(@Query("par") par:String):Flowable<XmlBaseData>

        /****************************************************************************
         * 2003 Set Video File Duration (*)
         * ****************************************************************************
         * description : Set video file duration.
         * value  (off/min)
        1Hour  3600 .
        30Min  1800
        20Min  1200
        10Min  600
        5Min  300
        3Min  180
        2Min  120
        1Min  60  (Default)

         *
         *
         */
        @GET("?custom=1&cmd=2003")
        @Headers("Accept:application/xml")
        fun setVideoFileDuration(@Query("par") par:String):Flowable<XmlBaseData>

        /****************************************************************************
         *2007	Set Audio
         * ****************************************************************************
         * description :Set audio
         * value 0  --->  Disable audio.
         * value 1 --->  Enable audio. (Default)
         * note : None" (*)

         *
         *
         */
        @GET("?custom=1&cmd=2007")
        @Headers("Accept:application/xml")
        fun changeAudio(@Query("par") par:String):Flowable<XmlBaseData>

        /****************************************************************************
         *2008	Set Time Watermark
         * ****************************************************************************
         * description : Recording with Date/Time Watermark
        value:0 --> Off.
        value:1 --> Date/time watermark, exparams:
        Note: maximun 4 bytes
         *
         *
         */
        @GET("?custom=1&cmd=2008")
        @Headers("Accept:application/xml")
        fun setTimeWatermark(@Query("par") par:String):Flowable<XmlBaseData>

        /****************************************************************************
         *2011	Set Sensor Mode
         * ****************************************************************************
         * description : Set sensor mode.
         *
        value 0 --> Front sensor for recording, and front/rear sensors for playback.
        value 1 --> Rear sensor for recording, and front/rear sensors for playback.
        value 3 --> Dual sensors for recording.(Default)
        value 4 --> Right sensor for recording, and front/rear/left/right sensors for playback.
        value 0x08 --> Parking mode for front sensor.
        value 0x09 --> Parking mode for rear sensor.
        value 0x0A --> Parking mode for dual sensor.
        value 0x0B --> Parking mode for right sensor.
         *
         *
         */
        @GET("?custom=1&cmd=2011")
        @Headers("Accept:application/xml")
        fun setSensor(@Query("par") par:String):@JvmSuppressWildcards Flowable<XmlBaseData>

        /****************************************************************************
         *2015	Live View
         * ****************************************************************************
         * description :
        value 0 <---> Streaming.
        value 1 <---> No streaming.
         *
         *
         */
        @GET("?custom=1&cmd=2015")
        @Headers("Accept:application/xml")
       fun changeLiveView(@Query("par") par:String):@JvmSuppressWildcards  Flowable<XmlBaseData>


        /****************************************************************************
         *2016	Get Recording Time
         * ****************************************************************************
         * description : Get current recording time (sec. based).
         * XML format:
         * <Function>
         *      <Cmd>2016</Cmd>
         *      <Status>
         *              <Result>0</Result>
         *      </Status>
        </Function>
        *
         *
         */
        @GET("?custom=1&cmd=2016")
        @Headers("Accept:application/xml")
        fun getRecordingTime():Flowable<XmlBaseData>

        /****************************************************************************
         *2017	Photo
         * ****************************************************************************
         * description : take photo.
         * XML format:
         * <Function>
         *      <Cmd>2017</Cmd>
         *      <Status>
         *              <Result>0</Result>
         *      </Status>
        </Function>
        *
         *
         */
        @GET("?custom=1&cmd=2017")
        @Headers("Accept:application/xml")
        fun photo():Flowable<XmlBaseData>




                /****************************************************************************
                 *2001	Set Record
                 * ****************************************************************************
                 * description : AP executes record behavior
                 *
                0 -> Stop Record
                1 -> Start Record
                 *
                 */
                @GET("?custom=1&cmd=2001")
                @Headers("Accept:application/xml")
                fun changeRecord(@Query("par") par:String):Flowable<XmlBaseData>


                /****************************************************************************
                 * 2019	Get Media info
                 * ****************************************************************************
                 * description : Get latest recording or playback media file infomation(include Rear-cam).
                 *  <Cmd>2019</Cmd>
                <Status>
                <Result>string,string,string,string</Result>    -> <result>,<url>,<thumbnail-url>,<file-size>
                </Status>
                XML format:
                <MediaInfo>
                <Cmd>string</Cmd>
                <Status>
                <result>int</result> -->             0 --> Success.-1 --> system error.-1 --> system error.-1000 --> Param error, still support cmd:8039.-1001 --> Can't get front camera media info.-1002 --> Front camera is not exist.-1003 --> Invalid front file type.-1004 --> Invalid front file thumbnail.-2001 --> Can't get rear camera media info.-2002 --> Rear camera is not exist.-2003 --> Invalid rear file type.-2004 --> Invalid rear file thumbnail.
                <FrontFileType>string</FrontFileType> -->N -->(Photo): jpg/ushort/ufloat/"unknown"/null
                MO -->(Movie): avi/mpg/ts/mp4/mov/thm/"unknown"/null
                </FrontFileType>
                <FrontFile>string</FrontFile> -->Full webpage URL
                <FrontFileThumbnail>string</FrontFileThumbnail> -->Full webpage URL
                <FrontFileSize>unsigned int</FrontFileSize> --> (Bytes)
                <RearFileType>string</RearFileType> -->N -->(Photo): jpg/ushort/ufloat/null
                MO -->(Movie): avi/mpg/ts/mp4/mov/thum/null
                </RearFileType>
                <RearFile>string</RearFile> -->Full webpage URL
                <RearFileThumbnail>string</RearFileThumbnail> -->Full webpage URL
                <RearFileSize>unsigned int</RearFileSize> --> (Bytes)
                </Status

                 *
                 */
       @GET("?custom=1&cmd=2019")
       @Headers("Accept:application/xml")
       fun getVideoUrl():Flowable<XmlMovieUrlData>


        //==============================================================================================================
        /**
         * timelaps in photo mode
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1")
        fun setTimelapsePowerOff(@Query("cmd") cmd:String,@Query("par") par:String):@JvmSuppressWildcards  Flowable<XmlBaseData>

        /**
         * msf mode
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3028")
        fun changeMultipleCameras(@Query("par") par:String?):@JvmSuppressWildcards  Flowable<XmlBaseData>

        /****************************************************************************
         *3002
         * ****************************************************************************
         * description : Cmd List。
        par：null/list
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3002")
        fun getCmdList():Flowable<XmlCmdList>

        /****************************************************************************
         *3003
         * ****************************************************************************
         * description : Set SSID。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3003")
        fun setSsid(@Query("str") par:String):Flowable<XmlBaseData>
        /**
         * get:
         * <Function>
        //    <Cmd>3029</Cmd>
        //    <Status>
        //    <Result>0</Result>
        //    <SSID>string</SSID>
        //    <Passphrase>string</Passphrase>
        //    </Status>
        //    </Function>
         *
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3029")
        fun getSsidPassphrase():Flowable<XmlSsidData>

        /****************************************************************************
         *3004
         * ****************************************************************************
         * description : Set password。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3004")
        fun setPass(@Query("str") par:String):Flowable<XmlBaseData>
        /****************************************************************************
         *3005
         * ****************************************************************************
         * description :Set device's Date。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3005")
        fun setDeviceDay(@Query("str") par:String): Flowable<XmlBaseData>
        /****************************************************************************
         *3006
         * ****************************************************************************
         * description : Set device's Time。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3006")
        fun setDeviceTime(@Query("str") par:String): Flowable<XmlBaseData>

        /****************************************************************************
         *3008
         * ****************************************************************************
         * description : Set system language。
        str：
        Note : None.
         *
         */

        @GET("?custom=1&cmd=3008")
        @Headers("Accept:application/xml")
        fun setLanguage(@Query("par") par:String): Flowable<XmlBaseData>

        /****************************************************************************
         *3010
         * ****************************************************************************
         * description :Format memory card disk。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3010")
        fun formatMemory(@Query("par") value:String): Flowable<XmlBaseData>
        /****************************************************************************
         *3011
         * ****************************************************************************
         * description : System reset。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3011")
        fun systemReset(): Flowable<XmlBaseData>
        /****************************************************************************
         *3012
         * ****************************************************************************
         * description : Get API version。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3012")
        fun getDeviceVersion(): Flowable<XmlBaseData>

        /****************************************************************************
         *3013
         * ****************************************************************************
         * description :Ota update。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3013")
        fun otaUpdate(): Flowable<XmlBaseData>

        /****************************************************************************
         *3014
         * ****************************************************************************
         * description :Get device's status。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3014")
        fun deviceStatus(): Flowable<Response<ResponseBody>>

        /****************************************************************************
         *3015
         * ****************************************************************************
         * description :Device file listing。
        str：
        Note : None.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3015")
        fun getFileList(): Flowable<XmlFileListData>

        /****************************************************************************
         *3016
         * ****************************************************************************
         * description :Heartbeat。
        str：
        Note : None.
         *
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3016")
        fun heartbeat(): Flowable<XmlBaseData>

        /****************************************************************************
         *3053 1\0
         * ****************************************************************************
         * description :Set adas。
        str：
        Note : None.
         *
         */

       @Headers("Accept:application/xml")
       @GET("?custom=1")
       fun setAdas(@Query("cmd") cmd:String,@Query("par") par:String): Flowable<XmlBaseData>
        /****************************************************************************
         *8019 memory card operation (***)
         * ****************************************************************************
         * description : Change the default memory card。
                value 0 --> Off/Change the default memory card to internal memory.
                value 1 --> On/Change the default memory card to external memory card.
         *
         */

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=8019")
        fun changeMemoryCardType(@Query("par")value:String): Flowable<XmlBaseData>

        /****************************************************************************
         *8018 Memory card count in camera (***)
         * ****************************************************************************
         * description : Memory card count in camera。
         * device_count: 1 // Device count.
        Storage device information: internal memory and external memory card information,
        单文档夹
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=8018")
        fun getFlashMemoryCardList():Flowable<XmlBaseMMCardData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9203")
        fun getCameraNum(): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3019")
        fun getCurrentBatteryStatus(): Flowable<XmlBaseData>

        /**
         * 镜像
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9142")
        fun mirror():Flowable<XmlBaseData>

        /**
         * get device capability
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9143")
        fun getDeviceCapability():Flowable<XmlBaseData>

        /**
         * get cammond response
         */
        @Headers("Accept:application/xml")
        @GET
        fun sendCopy(@Url url: String): Flowable<XmlBaseData>


        /**
         * set live view volume
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9024")
        fun setVolume(@Query("par")value:String):Flowable<XmlBaseData>

        /**
         * set speed
         */
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9129")
        fun setSpeed(@Query("par")value:String):Flowable<XmlBaseData>

        @Multipart
        @POST
        fun sendFile(@Url url:String , @Part photo: MultipartBody.Part):Flowable<XmlBaseData>
        @Headers("Accept:application/xml")
        @GET
        fun deleteFile(@Url url: String): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3017")
        fun getDiskFreeSpace(): Flowable<Response<ResponseBody>>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3024")
        fun getFlashMemoryCardStatusStatus(): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3031&str=all")
        fun getMenuItem(): Flowable<XmlMenuListData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3021")
        fun saveAllSet(): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3026")
        fun getFwPath(): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=3018")
        fun reconnectWifi(): Flowable<XmlBaseData>

        @GET("?custom=1&cmd=9948")
        @Headers("Accept:application/xml")
        fun getCopyProgress(): Flowable<XmlBaseData>
        @GET("?custom=1")
        @Headers("Accept:application/xml")
//cmd=9000 cmd=2017
        fun login(@Query("cmd") value: String): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9947")
        fun checkTFCard(): Flowable<XmlBaseData>

        @GET("?custom=1&cmd=9091")
        @Headers("Accept:application/xml")
        fun getDeviceId(): Flowable<XmlBaseData>
        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9090")
        fun getCameraInfo(): Flowable<XmlBaseData>

        @Headers("Accept:application/xml")
        @GET("?custom=1&cmd=9096")
        fun getDeviceOtaVersion(): Flowable<XmlBaseData>
}
