package com.GalriDex;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background0=0x7f020000;
        public static final int background1=0x7f020001;
        public static final int background2=0x7f020002;
        public static final int background3=0x7f020003;
        public static final int background5=0x7f020004;
        public static final int background6=0x7f020005;
        public static final int casillas=0x7f020006;
        public static final int gameover=0x7f020007;
        public static final int help=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon1=0x7f02000a;
        public static final int level=0x7f02000b;
        public static final int menu=0x7f02000c;
        public static final int settings=0x7f02000d;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bip=0x7f040000;
        public static final int game_started=0x7f040001;
        public static final int generator_on=0x7f040002;
        public static final int level_completed=0x7f040003;
        public static final int menu_select=0x7f040004;
        public static final int path_broken=0x7f040005;
        public static final int path_ok=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
