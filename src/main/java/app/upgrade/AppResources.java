/*
 * Groups Android resource ids by resource type into nested holder classes of static int fields, so
 * the upgrade code can name a style, layout or string by field. The fields are not final, so any
 * code can overwrite them at run time, and every later reader sees the new value. Each number is
 * passed where the platform expects a resource id, so it must name an existing entry of that type
 * in the packaged app or the lookup fails.
 */
package app.upgrade;

/**
 * Has no members of its own; all ids live in the nested classes, each named after the Android
 * resource type of its values.
 */
public final class AppResources {

    /**
     * Animation resource id.
     */
    public static final class AnimRes{
        public static int anim1 = 2131099752;
    }

    /**
     * Dimension resource ids. In name order, dimen1 to dimen28 run one apart, though dimen27 and
     * dimen28 are declared first.
     */
    public static final class DimenRes{
        public static int dimen27 = 2131165621;
        public static int dimen28 = 2131165622;
        public static int dimen1 = 2131165595;
        public static int dimen2 = 2131165596;
        public static int dimen3 = 2131165597;
        public static int dimen4 = 2131165598;
        public static int dimen5 = 2131165599;
        public static int dimen6 = 2131165600;
        public static int dimen7 = 2131165601;
        public static int dimen8 = 2131165602;
        public static int dimen9 = 2131165603;
        public static int dimen10 = 2131165604;
        public static int dimen11 = 2131165605;
        public static int dimen12 = 2131165606;
        public static int dimen13 = 2131165607;
        public static int dimen14 = 2131165608;
        public static int dimen15 = 2131165609;
        public static int dimen16 = 2131165610;
        public static int dimen17 = 2131165611;
        public static int dimen18 = 2131165612;
        public static int dimen19 = 2131165613;
        public static int dimen20 = 2131165614;
        public static int dimen21 = 2131165615;
        public static int dimen22 = 2131165616;
        public static int dimen23 = 2131165617;
        public static int dimen24 = 2131165618;
        public static int dimen25 = 2131165619;
        public static int dimen26 = 2131165620;
    }

    /**
     * Drawable resource ids; drawable2 to drawable11 hold ten consecutive values, while drawable1
     * stands apart.
     */
    public static final class DrawableRes{
        public static int drawable1 = 2131230866;
        public static int drawable2 = 2131231024;
        public static int drawable3 = 2131231025;
        public static int drawable4 = 2131231026;
        public static int drawable5 = 2131231027;
        public static int drawable6 = 2131231028;
        public static int drawable7 = 2131231029;
        public static int drawable8 = 2131231030;
        public static int drawable9 = 2131231031;
        public static int drawable10 = 2131231032;
        public static int drawable11 = 2131231033;
    }

    /**
     * Ids of the id resource type.
     */
    public static final class IdRes{
        public static int id1 = 2131361922;
        public static int id2 = 2131361946;
        public static int id3 = 2131362062;
        public static int id4 = 2131362120;
        public static int id5 = 2131362121;
        public static int id6 = 2131362122;
        public static int id7 = 2131362123;
        public static int id8 = 2131362124;
        public static int id9 = 2131362405;
        public static int id10 = 2131362409;
        public static int id11 = 2131362426;
        public static int id12 = 2131362427;
        public static int id13 = 2131362533;
        public static int id14 = 2131362534;
        public static int id15 = 2131362535;
        public static int id16 = 2131362536;
        public static int id17 = 2131362537;
        public static int id18 = 2131362538;
        public static int id19 = 2131362539;
        public static int id20 = 2131362614;
        public static int id21 = 2131362615;
        public static int id22 = 2131362616;
        public static int id23 = 2131362617;
    }

    /**
     * Layout resource ids; layout3 is inflated as the content of the full-screen loading dialog
     * that UpgradeChecker shows during a non-silent check.
     */
    public static final class LayoutRes{
        public static int layout1 = 2131558586;
        public static int layout2 = 2131558587;
        public static int layout3 = 2131558588;
    }

    /**
     * String resource ids. UpgradeManager shows string8 in a toast when a downloaded file fails
     * checking or installing, and string5 when the download reports an error.
     */
    public static final class StringRes{
        public static int string1 = 2131886183;
        public static int string2 = 2131886667;
        public static int string3 = 2131886668;
        public static int string4 = 2131886669;
        public static int string5 = 2131886670;
        public static int string6 = 2131886671;
        public static int string7 = 2131886672;
        public static int string8 = 2131886673;
        public static int string9 = 2131886674;
        public static int string10 = 2131886675;
        public static int string11 = 2131886676;
        public static int string12 = 2131886677;
        public static int string13 = 2131886678;
        public static int string14 = 2131886679;
        public static int string15 = 2131886680;
        public static int string16 = 2131886681;
        public static int string17 = 2131886682;
        public static int string18 = 2131886683;
        public static int string19 = 2131886684;
        public static int string20 = 2131886685;
        public static int string21 = 2131886686;
    }

    /**
     * Style resource id; UpgradeChecker passes style1 as the theme of the loading dialog.
     */
    public static final class StyleRes{
        public static int style1 = 2131952135;
    }

    /**
     * Boolean resource id.
     */
    public static final class BoolRes{
        public static int bool1 = 2132082688;
    }
}
