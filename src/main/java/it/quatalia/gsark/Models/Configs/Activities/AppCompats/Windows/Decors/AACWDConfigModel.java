/*
 * Decor setting; SystemUiVisibility is an Integer and starts as null.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Windows.Decors;

public class AACWDConfigModel {
    public Integer SystemUiVisibility;
}
