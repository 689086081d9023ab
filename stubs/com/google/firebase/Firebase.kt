// Stand-in for Firebase's Kotlin entry object (firebase-common-ktx is not served); see com.google.firebase.auth.
package com.google.firebase

object Firebase
