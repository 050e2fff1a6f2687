// Stand-in for the Google mobile ads SDK's internal result of one native ad slot (the decompiled
// SDK copies in the app package use it): a marker type of the ad objects a slot can give.
package com.velvoro.camera.editor.master;

public interface CustomTemplateAd {
}
