/*
 * Holds int constants, grouped in the nested Dimen class, with no behavior of its own.
 */
package com.velvoro.camera.editor.master;

/**
 * Constants with resource IDs.
 */
public final class ResourceIds {

    public static final class Dimen {
        /**
         * Fields with a literal initializer are compile-time constants, so Java copies their
         * values into each class that reads them. A change here takes effect there only after that
         * code is compiled again.
         */
        public static final int compat_button_inset_horizontal_material = 2131165414;
        public static final int compat_button_inset_vertical_material = 2131165415;
        public static final int compat_button_padding_horizontal_material = 2131165416;
        public static final int compat_button_padding_vertical_material = 2131165417;
        public static final int compat_control_corner_material = 2131165418;
        public static final int compat_notification_large_icon_max_height = 2131165419;
        public static final int compat_notification_large_icon_max_width = 2131165420;
        public static final int notification_action_icon_size = 2131165743;
        public static final int notification_action_text_size = 2131165744;
        public static final int notification_big_circle_margin = 2131165745;
        public static final int notification_content_margin_start = 2131165752;
        public static final int notification_large_icon_height = 2131165753;
        public static final int notification_large_icon_width = 2131165754;
        public static final int notification_main_column_padding_top = 2131165755;
        public static final int notification_media_narrow_margin = 2131165757;
        public static final int notification_right_icon_size = 2131165759;
        public static final int notification_right_side_padding_top = 2131165760;
        public static final int notification_small_icon_background_padding = 2131165761;
        public static final int notification_small_icon_size_as_large = 2131165762;
        public static final int notification_subtext_size = 2131165763;
        public static final int notification_top_pad = 2131165777;
        public static final int notification_top_pad_large_text = 2131165778;
        /**
         * These two are blank finals set in the static block, so they are not compile-time
         * constants. Readers load them at run time, which also initializes Dimen, and they see a
         * change without being recompiled.
         */
        public static final int browser_actions_context_menu_max_width;
        public static final int browser_actions_context_menu_min_padding;

        static {
            browser_actions_context_menu_max_width = 2131165346;
            browser_actions_context_menu_min_padding = 2131165347;
        }
    }
}
