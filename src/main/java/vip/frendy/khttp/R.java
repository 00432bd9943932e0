package vip.frendy.khttp;

public final class R {
    public static final class string {
        /**
         * Application name
         * @chs 应用程序名称
         * @id 0x7f080023
         */
        public static final int app_name=0x7f080023;
    }
}
