/*
 * Image cut modes; ConfigModel falls back to UNKNOWN when it is given null.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Enums.Images;

public enum EImageCut {
    UNKNOWN,
    FIT_CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    CIRCLE_CROP
}
