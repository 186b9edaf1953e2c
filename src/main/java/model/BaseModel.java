package model;

/** Base of the app's plain value models. */
public abstract class BaseModel {
}
