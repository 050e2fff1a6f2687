// Stand-in for the AdMob SDK's ad web view configuration handed to new ad web views.
package com.velvoro.camera.editor.master;

public class AdConfig {
}
