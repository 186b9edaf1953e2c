package com.google.mlkit.common.model;

/** Stand-in for ML Kit's RemoteModel: a model that is downloaded before use. */
public abstract class RemoteModel {
}
