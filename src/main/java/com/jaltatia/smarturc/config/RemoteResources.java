/*
 * Static lookup tables of drawable and string names for device icons and remote-control keys. The
 * class has no methods, and arrays in one family line up by position. The physical-key family,
 * keyCodes, buttonBackgrounds and remoteKeyLabels, has 30 entries laid out five per row. For
 * example, index 12 gives keyCode "3", background "btn_chadd_bg1" and label "频道+". null marks an
 * empty grid slot at indices 5, 9, 11, 16 and 28 of keyCodes and buttonBackgrounds, and the digit
 * keys have empty-string labels. The diy family, diyKeyLabels, diyKeySelectors and keyIconNames,
 * has 26 entries, the same length as remoteKeyIds. An insert in one array must go at the same
 * position in its partners.
 */
package com.jaltatia.smarturc.config;

/**
 * Every table is public static final, which fixes only the array reference; writing to an element
 * changes the value for every reader.
 */
public class RemoteResources {

    // 默认图标
    public final static String[] acDeviceIcon = {"tp_icon_dev_ac"};
    /**
     * Each device icon table holds a single drawable name, so index 0 is the only valid position.
     */
    public final static String[] tvDeviceIcon = {"tp_icon_dev_tv"};
    /**
     * deviceIconFallback1 through deviceIconFallback6 hold the same generic icon name, each in its
     * own array object, so comparing two of them with == is false even though their contents
     * match.
     */
    public static final String[] deviceIconFallback1 = new String[]{"tp_icon_dev_unknown"};
    public static final String[] deviceIconFallback2 = new String[]{"tp_icon_dev_unknown"};
    public static final String[] deviceIconFallback3 = new String[]{"tp_icon_dev_unknown"};
    public static final String[] deviceIconFallback4 = new String[]{"tp_icon_dev_unknown"};
    public static final String[] deviceIconFallback5 = new String[]{"tp_icon_dev_unknown"};
    public final static String[] mediaBoxDeviceIcon = {"tp_icon_dev_mb"};
    public final static String[] satelliteDeviceIcon = {"tp_icon_dev_sat"};
    public static final String[] deviceIconFallback6 = new String[]{"tp_icon_dev_unknown"};
    /**
     * Like the other device icon tables, this holds one name at index 0.
     */
    public final static String[] diyDeviceIcon = {"tp_icon_dev_diy"};

    // // // // // // FOR REMOTE BEGIN // // // // // //
    // 所有物理按键的keyCode，五个为一组
    public final static String[] keyCodes = {
            // 0
            "1",
            "23",
            "41",
            "55",
            "43",
            // 1
            null,
            "42",
            "45",
            "44",
            null,
            // 2
            "46",
            null,
            "3",
            "25",
            "5",
            // 3
            "2",
            null,
            "4",
            "14",
            "15",
            // 4
            "16",
            "17",
            "18",
            "19",
            "20",
            // 5
            "21",
            "22",
            "27",
            null,
            "13",
    };
    // 所有物理按键的背景图片，五个为一组
    public final static String[] buttonBackgrounds = {
            // 0
            "btn_power_bg1",
            "btn_menu_bg1",
            "btn_exit_bg1",
            "btn_back_bg1",
            "btn_top_bg1",
            // 1
            null,
            "btn_left_bg1",
            "btn_ok_bg1",
            "btn_right_bg1",
            null,
            // 2
            "btn_down_bg1",
            null,
            "btn_chadd_bg1",
            "btn_input_bg1",
            "btn_voladd_bg1",
            // 3
            "btn_chminus_bg1",
            null,
            "btn_volminus_bg1",
            "btn_one_bg1",
            "btn_two_bg1",
            // 4
            "btn_three_bg1",
            "btn_four_bg1",
            "btn_five_bg1",
            "btn_six_bg1",
            "btn_seven_bg1",
            // 5
            "btn_eight_bg1",
            "btn_nine_bg1",
            "btn_prech_bg1",
            null,
            "btn_zero_bg1",
    };
    // 物理按键显示名称
    public static final String[] remoteKeyLabels = new String[]{
            "开/关",
            "菜单",
            "退出",
            "返回",
            "上",

            null,
            "左",
            "确认",
            "右",
            null,

            "下",
            null,
            "频道+",
            "输入源",
            "音量+",

            "频道-",
            null,
            "音量-",
            "",
            "",

            "",
            "",
            "",
            "",
            "",

            "",
            "",
            "上个频道",
            "",
            "",

    };
    // 按键id
    public static final String[] remoteKeyIds = new String[]{
            "31001",
            "31002",
            "31003",
            "31004",
            "31005",
            "31006",
            "31007",
            "31008",
            "31009",
            "31010",
            "31011",
            "31012",
            "31013",
            "31014",
            "31015",
            "31016",
            "31017",
            "31018",
            "31019",
            "31020",
            "31021",
            "31022",
            "31023",
            "31024",
            "31025",
            "31000",
    };
    // keyDiy对应的用户友好显示名称
    public static final String[] diyKeyLabels = new String[]{
            "开关",
            "返回",
            "上",
            "静音",
            "音量+",
            "左",
            "确认",
            "右",
            "音量-",
            "设置",
            "下",
            "菜单",
            "风量",
            "摇头",
            "定时",
            "播放",
            "暂停",
            "停止",
            "快退",
            "快进",
            "加",
            "减",
            "主页",
            "输入源",
            "上一频道",
            "自定义",
    };
    // keyDiy对应的资源名称
    public static final String[] diyKeySelectors = new String[]{
            "tp_selector_diy_power",
            "tp_selector_diy_back",
            "tp_selector_diy_up",
            "tp_selector_diy_mute",
            "tp_selector_diy_vol_add",
            "tp_selector_diy_left",
            "tp_selector_diy_ok",
            "tp_selector_diy_right",
            "tp_selector_diy_vol_mins",
            "tp_selector_diy_setting",
            "tp_selector_diy_down",
            "tp_selector_diy_menu",
            "tp_selector_diy_fan",
            "tp_selector_diy_swing",
            "tp_selector_diy_timer",
            "tp_selector_diy_play",
            "tp_selector_diy_pause",
            "tp_selector_diy_stop",
            "tp_selector_diy_backward",
            "tp_selector_diy_forward",
            "tp_selector_diy_increase",
            "tp_selector_diy_decrease",
            "tp_selector_diy_home",
            "tp_selector_diy_input",
            "tp_selector_diy_prech",
            "tp_selector_diy_empty",
    };

    /**
     * Aligned with diyKeyLabels and diyKeySelectors: index 3 gives "静音", "tp_selector_diy_mute"
     * and "tp_icon_btn_mute", and remoteKeyIds[3] is "31004". The last position, 25, pairs "自定义"
     * and the empty selector with an empty icon name and id "31000", so a lookup that resolves an
     * icon from this table gets an empty name there.
     */
    public static final String[] keyIconNames = new String[]{
            "tp_icon_btn_power",
            "tp_icon_btn_back",
            "tp_icon_btn_up",
            "tp_icon_btn_mute",
            "tp_icon_btn_vol_add",
            "tp_icon_btn_left",
            "tp_icon_btn_ok",
            "tp_icon_btn_right",
            "tp_icon_btn_vol_mins",
            "tp_icon_btn_setting",
            "tp_icon_btn_down",
            "tp_icon_btn_menu",
            "tp_icon_btn_fan",
            "tp_icon_btn_swing",
            "tp_icon_btn_timer",
            "tp_icon_btn_play",
            "tp_icon_btn_pause",
            "tp_icon_btn_stop",
            "tp_icon_btn_fastbackward",
            "tp_icon_btn_fastforward",
            "tp_icon_btn_increase",
            "tp_icon_btn_decrease",
            "tp_icon_btn_home",
            "tp_icon_btn_input",
            "tp_icon_btn_prech",
            "",
    };
    // // // // // // FOR REMOTE END // // // // // //
}
