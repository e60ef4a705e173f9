package com.ray.ibasket;

public final class R {
    public static final class anim {
        public static final int hyperspace_in=0x7f040000;
        public static final int hyperspace_out=0x7f040001;
        public static final int push_left_in=0x7f040002;
        public static final int push_left_out=0x7f040003;
        public static final int push_up_in=0x7f040004;
        public static final int push_up_out=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int dianjin_backnavigationbg=0x7f020001;
        public static final int dianjin_blueback=0x7f020002;
        public static final int dianjin_bluebacked=0x7f020003;
        public static final int dianjin_defaulticon=0x7f020004;
        public static final int dianjin_install=0x7f020005;
        public static final int dianjin_installed=0x7f020006;
        public static final int dianjin_listviewbackground=0x7f020007;
        public static final int dianjin_sdk_icon=0x7f020008;
        public static final int dianjin_style_bluebuttonback=0x7f020009;
        public static final int dianjin_style_installbutton=0x7f02000a;
        public static final int dianjin_wallbg=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int icon=0x7f02000d;
    }
    public static final class id {
        public static final int dianjin_applist=0x7f060010;
        public static final int dianjin_banner_app_desc=0x7f060008;
        public static final int dianjin_banner_app_icon=0x7f060005;
        public static final int dianjin_banner_app_name=0x7f060006;
        public static final int dianjin_banner_install=0x7f060004;
        public static final int dianjin_banner_reward=0x7f060007;
        public static final int dianjin_bannerview_background=0x7f06000b;
        public static final int dianjin_bannerview_foreground=0x7f06000a;
        public static final int dianjin_install=0x7f060003;
        public static final int dianjin_itemImage=0x7f060000;
        public static final int dianjin_itemText=0x7f060002;
        public static final int dianjin_itemTitle=0x7f060001;
        public static final int dianjin_offerappback=0x7f06000f;
        public static final int dianjin_progress_num=0x7f06000e;
        public static final int dianjin_progress_percent=0x7f06000d;
        public static final int dianjin_progressbar=0x7f06000c;
        public static final int flipper=0x7f060009;
        public static final int start=0x7f060011;
    }
    public static final class layout {
        public static final int dianjin_applistview_item=0x7f030000;
        public static final int dianjin_banner_overlay=0x7f030001;
        public static final int dianjin_bannerview=0x7f030002;
        public static final int dianjin_bannerview_container=0x7f030003;
        public static final int dianjin_download_progress_dialog_layout=0x7f030004;
        public static final int dianjin_showlistapp=0x7f030005;
        public static final int main=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int app_start=0x7f050023;
        public static final int dianjin_activition_failure=0x7f05001f;
        public static final int dianjin_banner_default_app_desc=0x7f05001c;
        public static final int dianjin_banner_default_app_name=0x7f05001b;
        public static final int dianjin_banner_earn_immediately=0x7f050019;
        public static final int dianjin_banner_more_app=0x7f05001a;
        public static final int dianjin_banner_tip=0x7f050018;
        public static final int dianjin_duplication_activition=0x7f05001e;
        public static final int dianjin_duplication_install=0x7f050020;
        public static final int dianjin_exception_network=0x7f050008;
        public static final int dianjin_exception_no_handle=0x7f05000a;
        public static final int dianjin_exception_no_title=0x7f050009;
        public static final int dianjin_exception_paramter=0x7f050003;
        public static final int dianjin_exception_state=0x7f050004;
        public static final int dianjin_install_failure=0x7f050021;
        public static final int dianjin_normal_autoopenfailure=0x7f050014;
        public static final int dianjin_normal_loading=0x7f050013;
        public static final int dianjin_normal_progress=0x7f050015;
        public static final int dianjin_normal_sdcarderror=0x7f050017;
        public static final int dianjin_normal_seemore=0x7f050016;
        public static final int dianjin_offerapp_back=0x7f05000f;
        public static final int dianjin_offerapp_cancel=0x7f050010;
        public static final int dianjin_offerapp_confirm=0x7f05000e;
        public static final int dianjin_offerapp_install=0x7f05000d;
        public static final int dianjin_offerapp_installed=0x7f05000c;
        public static final int dianjin_offerapp_ioerror=0x7f050005;
        public static final int dianjin_offerapp_navigation=0x7f050002;
        public static final int dianjin_offerapp_nofreespace=0x7f050012;
        public static final int dianjin_offerapp_notifymakeinfo=0x7f050011;
        public static final int dianjin_offerapp_reportacitivefailure=0x7f050007;
        public static final int dianjin_offerapp_reportinstallfailure=0x7f050006;
        public static final int dianjin_offerapp_version=0x7f05000b;
        public static final int dianjin_reward_success=0x7f05001d;
        public static final int dianjin_unknow_error=0x7f050022;
        public static final int hello=0x7f050000;
    }
}
