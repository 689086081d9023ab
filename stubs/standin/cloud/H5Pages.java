/*
 * Stand-in for the app's cloud web pages (H5 under Constants.baseH5Url): tiny own pages, not the vendor's.
 * They use the JS bridge the app adds to its WebView (an object whose name ends in "JSBridge"):
 * queryUserToken -> window.onSuccess("queryUserToken", "{token}"), tokenExpired, closeCrtWebView.
 */
package standin.cloud;

final class H5Pages {
    private H5Pages() {
    }

    private static final String BRIDGE = "<script>function bridge(){var n=Object.getOwnPropertyNames(window);"
            + "for(var i=0;i<n.length;i++){if(/JSBridge$/.test(n[i]))return window[n[i]];}return null;}"
            + "function closePage(){var b=bridge();if(b)b.closeCrtWebView();}</script>";

    static String get(String name, String baseUrl) {
        String body;
        switch (name) {
            case "registration-help.html":
                body = "<h3>Account help</h3><p>After creating an account we send you an email with a link. "
                        + "Open it to verify your email, then log in. No email? Check the spam folder or resend it "
                        + "from the log-in screen (up to 3 times).</p>";
                break;
            case "policy-android.html":
                body = "<h3>Terms and privacy</h3><p>Your account keeps your name, email, country and the cameras you "
                        + "add. Feedback you send includes the app logs you choose to upload.</p>";
                break;
            case "help.html":
                body = "<h3>Help</h3><p>Connect your phone to the camera's Wi-Fi, then tap the camera on Home.</p>";
                break;
            case "warranty-info.html":
                body = "<h3>Warranty</h3><p id='who'>Loading...</p><p>Cameras carry a 12-month warranty from purchase.</p>"
                        + "<script>var api='" + baseUrl + "';"
                        + "window.onSuccess=function(m,r){if(m!=='queryUserToken')return;var t=JSON.parse(r).token;"
                        + "if(!t){bridge().tokenExpired();return;}"
                        + "fetch(api+'user/info',{headers:{Authorization:'Bearer '+t}}).then(function(x){return x.json();})"
                        + ".then(function(j){if(j.code==='200'){document.getElementById('who').textContent='Account: '+j.data.email;}"
                        + "else if(['401','410','411','1020','1021','1023'].indexOf(j.code)>=0){bridge().tokenExpired();}});};"
                        + "window.onload=function(){var b=bridge();if(b)b.queryUserToken();};</script>";
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + BRIDGE + "</head><body>" + body + "<p><button onclick='closePage()'>Close</button></p></body></html>";
    }
}
