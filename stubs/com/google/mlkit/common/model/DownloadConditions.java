package com.google.mlkit.common.model;

/** Stand-in for ML Kit's DownloadConditions: none are set, so a download may use any network. */
public final class DownloadConditions {
    private DownloadConditions() {
    }

    public static final class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
