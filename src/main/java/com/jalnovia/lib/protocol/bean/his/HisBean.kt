package com.jalnovia.lib.protocol.bean.his

/** A His CGI reply: [success] unless it says SvrFuncResult="-1" or is empty; [data] its text or its var map. */
data class HisBean<T>(val success: Boolean, val data: T)
