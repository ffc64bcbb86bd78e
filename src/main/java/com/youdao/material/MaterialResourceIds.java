/*
 * Holds fixed integer identifiers in nested classes of constants, one class per kind: view ids,
 * layouts, a style and a styleable attribute set. Callers read the fields directly, and nothing is
 * computed or changed at run time. The Styleable class pairs an attribute array with index
 * constants into that array.
 */
package com.youdao.material;

public final class MaterialResourceIds {
    public static final class Id {
        public static final int contentView = 2131296313;
        public static final int material_background = 2131296381;
        public static final int message = 2131296386;
        public static final int message_content_root = 2131296387;
        public static final int message_content_view = 2131296388;
        public static final int progress_wheel = 2131296408;
        public static final int title = 2131296472;
        public static final int tv_loading = 2131296495;
        public static final int btn_n = 2131296296;
        public static final int btn_p = 2131296298;
        public static final int buttonLayout = 2131296299;
    }

    public static final class Layout {
        public static final int lv_material_dialog = 2131427376;
        public static final int lv_material_loading_dialog = 2131427377;
    }

    public static final class Style {
        public static final int DialogTheme = 2131624114;
    }

    public static final class Styleable {
        /**
         * Order matters here: each WYProgressView_ index below names a position in this ten-entry
         * array, so inserting or reordering entries would make those indices select the wrong
         * attribute.
         */
        public static final int[] WYProgressView = {
                2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825,
                2130968826, 2130968827, 2130968828
        };
        /**
         * Indices run 0 to 9 in array order; for example WYProgressView_matProg_barWidth, 2,
         * selects the third entry, 2130968821.
         */
        public static final int WYProgressView_matProg_barColor = 0; // 0x0
        public static final int WYProgressView_matProg_barSpinCycleTime = 1; // 0x1
        public static final int WYProgressView_matProg_barWidth = 2; // 0x2
        public static final int WYProgressView_matProg_circleRadius = 3; // 0x3
        public static final int WYProgressView_matProg_fillRadius = 4; // 0x4
        public static final int WYProgressView_matProg_linearProgress = 5; // 0x5
        public static final int WYProgressView_matProg_progressIndeterminate = 6; // 0x6
        public static final int WYProgressView_matProg_rimColor = 7; // 0x7
        public static final int WYProgressView_matProg_rimWidth = 8; // 0x8
        public static final int WYProgressView_matProg_spinSpeed = 9; // 0x9
    }
}
