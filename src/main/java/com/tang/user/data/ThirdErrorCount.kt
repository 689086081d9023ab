/*
 * Holds mutable error counters per sign-in method, each starting at zero.
 */
package com.tang.user.data

class ThirdErrorCount {
    var googleErrorCount = 0
    var facebookErrorCount = 0
    var twitterErrorCount = 0
    var emailErrorCount = 0
}
