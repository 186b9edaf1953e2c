package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig); it holds none. */
public class FirebaseRemoteConfigSettings {
}
