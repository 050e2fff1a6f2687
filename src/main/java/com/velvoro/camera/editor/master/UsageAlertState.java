package com.velvoro.camera.editor.master;

/**
 * True while the usage access alert is open, so a recreated activity does not show a second one.
 */
final class UsageAlertState {
    static boolean shown;

    private UsageAlertState() {
    }
}
